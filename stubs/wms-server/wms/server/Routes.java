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
 * One part's endpoints of the WMS server stand-in (a host program, not rebuilt here), in a file of its own: register()
 * adds them with wms(...) / on(...); the rows come from the server's data (wms-data.json and the part's
 * wms-data-&lt;part&gt;.json). The helpers hand on to the server's.
 */
abstract class Routes {
    final WmsServer server;

    Routes(WmsServer server) {
        this.server = server;
    }

    abstract void register();

    void on(String path, WmsServer.Route route) {
        server.on(path, route);
    }

    /** A path named by a string resource: /jkyun/wms/&lt;name&gt;. */
    void wms(String name, WmsServer.Route route) {
        server.wms(name, route);
    }

    JsonArray table(String name) {
        return server.table(name);
    }

    List<JsonObject> rows(String name) {
        return server.rows(name);
    }

    List<JsonObject> filter(String name, Predicate<JsonObject> test) {
        return server.filter(name, test);
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        return server.first(name, test);
    }

    /** The row whose field equals value, or an error envelope naming it. */
    JsonObject one(String name, String field, String value) {
        return server.one(name, field, value);
    }

    List<JsonObject> where(String name, WmsServer.Req r, String... fields) {
        return server.where(name, r, fields);
    }

    List<JsonObject> like(String name, String field, String text) {
        return server.like(name, field, text);
    }

    List<JsonObject> in(String name, String field, JsonElement values) {
        return server.in(name, field, values);
    }

    /** A new id of the given prefix ("wave-12"). */
    String nextId(String prefix) {
        return prefix + "-" + server.seq.incrementAndGet();
    }

    static boolean has(JsonElement values, String value) {
        return WmsServer.has(values, value);
    }

    static JsonArray keys(String text) {
        return WmsServer.keys(text);
    }

    static List<JsonObject> page(List<JsonObject> list, WmsServer.Req r) {
        return WmsServer.page(list, r);
    }

    static String s(JsonObject o, String key) {
        return WmsServer.s(o, key);
    }

    static JsonObject obj(Object... kv) {
        return WmsServer.obj(kv);
    }
}
