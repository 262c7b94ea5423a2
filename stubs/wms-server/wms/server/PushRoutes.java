package wms.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Server pushes (websocket) to the app; rows of wms-data-push.json. Part of the WMS server stand-in. The login answer
 * names address() as host.webSocket; the app connects to address()/memberId/userId/equipmentNo/token/extJson (okhttp's
 * MockWebServer on loopback serves the upgrade). While a socket is open, a watcher looks at the server's data every
 * 100 ms and pushes, in the SendMessageBean form (title, content, actionType), what a change implies: a changed
 * "configs" row, changed "logistics", a new row of "waves" or "singlePickOrders" (content: contentType and warehouseId),
 * a new row of "pushTips" (actionType 100, a tip on the current page) and of "pcPrintResults" (a PC print service's
 * result); tips and print results naming a userId go to that user's sockets only. Open sockets are rows of
 * "pushChannels".
 */
final class PushRoutes extends Routes {
    /** The path the app's webSocket address names (its own segments follow). */
    static final String PATH = "pda-message";
    /** Titles and contents the app's listener (WebSocketManager) tells apart. */
    static final String PDA_SEND = "PDA推送";
    static final String SETTING = "作业配置";
    static final String LOGISTICS_SETTINGS = "LOGISTICS_SETTINGS";
    static final String PRINT_BY_PC = "PDA Print Result";
    static final int TIP = 100;

    private final MockWebServer sockets = new MockWebServer();
    /** Each open socket with its row of "pushChannels". */
    private final Map<WebSocket, JsonObject> open = new ConcurrentHashMap<>();
    private final ScheduledExecutorService watcher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "wms-push");
        t.setDaemon(true);
        return t;
    });
    /** What the watcher last saw: the configs and logistics as text, the rows of the other collections. */
    private String configs;
    private String logistics;
    private final Set<JsonObject> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    PushRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
        // The websocket: accepted only on PATH for a session of "sessions" whose user and member the path names; the
        // extJson's accessToken must be the same token. Anything else is refused (404 / 401) and the app's connect fails.
        sockets.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                List<String> seg = request.getRequestUrl().pathSegments();
                if (seg.size() < 6 || !PATH.equals(seg.get(0))) {
                    return new MockResponse().setResponseCode(404);
                }
                JsonObject channel = accept(seg.get(1), seg.get(2), seg.get(3), seg.get(4),
                        String.join("/", seg.subList(5, seg.size())));
                return channel == null ? new MockResponse().setResponseCode(401)
                        : new MockResponse().withWebSocketUpgrade(listener(channel));
            }
        });
        try {
            sockets.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        watcher.scheduleWithFixedDelay(this::watch, 100, 100, TimeUnit.MILLISECONDS);
    }

    /** The login answer's host.webSocket: host, port and path without a scheme (the app puts "ws://" before it). */
    String address() {
        return "127.0.0.1:" + sockets.getPort() + "/" + PATH;
    }

    void stop() {
        watcher.shutdownNow();
        try {
            sockets.shutdown();
        } catch (IOException e) {
            // its threads are daemons
        }
    }

    /** The channel row of a path's session, or null when the token, user or member is not the session's. */
    private JsonObject accept(String memberId, String userId, String equipmentNo, String token, String extJson) {
        synchronized (server) {
            JsonObject session = first("sessions", row -> !token.isEmpty() && token.equals(s(row, "access_token")));
            JsonObject user = session == null ? null : first("users", u -> s(u, "userId").equals(s(session, "userId")));
            JsonObject member = user == null ? null : first("members", m -> s(m, "memberName").equals(s(user, "memberName")));
            if (member == null || !userId.equals(s(user, "userId")) || !memberId.equals(s(member, "memberId"))) {
                return null;
            }
            JsonObject ext;
            try {
                ext = JsonParser.parseString(extJson).getAsJsonObject();
            } catch (RuntimeException e) {
                return null;
            }
            if (!token.equals(s(ext, "accessToken"))) {
                return null;
            }
            return obj("memberId", memberId, "userId", userId, "equipmentNo", equipmentNo, "access_token", token,
                    "clientSn", s(ext, "clientSn"), "deviceName", s(ext, "deviceName"), "heartBeats", 0);
        }
    }

    /** Server side of one socket: stores its channel row while open and counts the app's heart-beat frames. */
    private WebSocketListener listener(JsonObject channel) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (server) {
                    if (open.isEmpty()) {
                        look(null);
                    }
                    table("pushChannels").add(channel);
                    open.put(webSocket, channel);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                synchronized (server) {
                    channel.addProperty("heartBeats", channel.get("heartBeats").getAsInt() + 1);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                drop(webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                drop(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                drop(webSocket);
            }
        };
    }

    private void drop(WebSocket webSocket) {
        synchronized (server) {
            JsonObject channel = open.remove(webSocket);
            if (channel != null) {
                table("pushChannels").remove(channel);
            }
        }
    }

    /** One look of the watcher: the pushes the data's changes since the last look imply, sent to the open sockets. */
    private void watch() {
        try {
            if (open.isEmpty()) {
                return;
            }
            List<JsonObject> pushes = new ArrayList<>();
            synchronized (server) {
                look(pushes);
            }
            for (JsonObject push : pushes) {
                String to = s(push, "userId");
                push.remove("userId");
                String text = WmsServer.GSON.toJson(push);
                open.forEach((socket, channel) -> {
                    if (to.isEmpty() || to.equals(s(channel, "userId"))) {
                        socket.send(text);
                    }
                });
            }
        } catch (RuntimeException e) {
            // a failed look is tried again on the next tick
        }
    }

    /**
     * Compares the data with the last look (under the server's lock), adds the pushes it implies and remembers it;
     * pushes null: only remembers (the first socket's start).
     */
    private void look(List<JsonObject> pushes) {
        String nowConfigs = table("configs").toString();
        if (pushes != null && !nowConfigs.equals(configs)) {
            pushes.add(message(PDA_SEND, SETTING, 0, ""));
        }
        configs = nowConfigs;
        String nowLogistics = table("logistics").toString();
        if (pushes != null && !nowLogistics.equals(logistics)) {
            pushes.add(message(PDA_SEND, LOGISTICS_SETTINGS, 0, ""));
        }
        logistics = nowLogistics;
        boolean first = pushes == null;
        Set<JsonObject> now = Collections.newSetFromMap(new IdentityHashMap<>());
        for (String name : new String[]{"waves", "singlePickOrders", "pushTips", "pcPrintResults"}) {
            for (JsonObject row : rows(name)) {
                now.add(row);
                if (first || seen.contains(row)) {
                    continue;
                }
                if ("waves".equals(name) || "singlePickOrders".equals(name)) {
                    String content = WmsServer.GSON.toJson(obj("contentType", "waves".equals(name) ? "wave" : "order",
                            "warehouseId", s(row, "warehouseId")));
                    pushes.add(message(PDA_SEND, content, 0, ""));
                } else if ("pushTips".equals(name)) {
                    pushes.add(message(s(row, "title"), s(row, "content"), TIP, s(row, "userId")));
                } else {
                    pushes.add(message(PRINT_BY_PC, s(row, "content"), 0, s(row, "userId")));
                }
            }
        }
        seen.clear();
        seen.addAll(now);
    }

    /** A SendMessageBean (userId: the only user it goes to, "" for all; not sent). */
    private static JsonObject message(String title, String content, int actionType, String userId) {
        return obj("title", title, "content", content, "actionType", actionType, "userId", userId);
    }
}
