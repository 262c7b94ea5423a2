/*
 * Keeps one push-message WebSocket per process and reacts to server messages. getInstance lazily
 * builds the singleton with an OkHttp client that pings every 50 s and a single-thread scheduler.
 * init builds the URL from the cached server address, account and device data, then schedules a
 * task that runs after 10 s and every 50 s after that. Each run connects when no socket is held or
 * a reconnect was requested; otherwise it sends an empty text frame as a probe. Listener callbacks
 * set mWebSocket and isConnect on open, clear them on closing, close or failure, and route
 * incoming text to config refreshes, spoken alerts, dialogs or toasts.
 */
package df.jky.pda.router.websocket;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.bean.SendMessageBean;
import df.jky.pda.router.bean.SendMsgContentBean;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ActivityManager;
import df.jky.pda.router.util.DFThreadFactory;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 消息推送连接管理
 */
public final class WebSocketManager {

    private static final String TAG = "WEB_SOCKET:";
    private static final String HTTPS_AGREEMENT = "wss:";

    private static final String ACTION_TYPE_WAVE = "wave";
    private static final String ACTION_TYPE_ORDER = "order";
    private static final String LOGISTICS_SETTINGS = "LOGISTICS_SETTINGS";
    /** 重连的最大次数 */
    private static final int MAX_NUM = 5;

    /**
     * Attempts counted by connect; cleared only by resetConnectNum inside its time windows.
     */
    public static int connectNum = 0;
    /** 发送消息和重连接的时间 50s */
    private static final long HEART_BEAT_RATE = 50 * 1000L;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile WebSocketManager manager;

    /**
     * actionType value that selects the dialog branch in onMessage.
     */
    private final int TYPE_100 = 100;
    private final OkHttpClient client;
    private final ScheduledExecutorService scheduledThreadPool;
    /**
     * Built by init from initUrl and reused by every connect attempt.
     */
    private Request request;
    /**
     * Set by onOpen; null before opening and after any closing, close or failure.
     */
    private WebSocket mWebSocket;
    private boolean isConnect = false;
    /**
     * Asks the next scheduled run to reconnect even while a socket is held; each run clears it.
     */
    public boolean activeReconnection = false;

    private static final String SETTING = "作业配置";
    private static final String PDA_SEND = "PDA推送";
    private static final String PRINT_BY_PC = "PDA Print Result";

    private WebSocketManager() {
        // pingInterval makes OkHttp send protocol ping frames on its own, alongside the
        // scheduler's empty text frames.
        client = new OkHttpClient.Builder()
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .pingInterval(HEART_BEAT_RATE, TimeUnit.MILLISECONDS)
                .build();

        // One thread means runs never overlap; a 50 s sleep inside connect also delays the
        // following run.
        scheduledThreadPool = Executors.newScheduledThreadPool(1, DFThreadFactory.instance("WebSocket"));
    }

    public static WebSocketManager getInstance() {
        if (manager == null) {
            synchronized (WebSocketManager.class) {
                if (manager == null) {
                    manager = new WebSocketManager();
                }
            }
        }
        return manager;
    }

    public void init() {
        String webSocket = DFCacheHelper.getWebSocket();
        // With no cached address nothing is scheduled and the request is not built.
        if (TextUtils.isEmpty(webSocket)) {
            return;
        }
        String url = initUrl(webSocket);
        request = new Request.Builder().url(url).build();
        scheduledThreadPool.scheduleAtFixedRate(() -> {
            // Read once into a local so a listener callback clearing the field cannot change it
            // between the check and the send.
            WebSocket socket = mWebSocket;
            // Example: a socket is held, isConnect is false and activeReconnection is false, so
            // the probe send runs instead of connect.
            if (socket == null || (!isConnect && activeReconnection)) {
                connect();
            } else {
                try {
                    socket.send("");
                } catch (Exception e) {
                    e.printStackTrace();
                    isConnect = false;
                    mWebSocket = null;
                    init();
                }
            }
            // Cleared after every run, so a reconnect request applies to one run only.
            activeReconnection = false;
        }, 10 * 1000, HEART_BEAT_RATE, TimeUnit.MILLISECONDS);
    }

    private String initUrl(String webSocket) {
        if (!webSocket.contains(HTTPS_AGREEMENT)) {
            webSocket = "ws://" + webSocket;
        }
        String loginDevice = "pdaMsgChannel";
        String clientSn = DFCacheHelper.getClientSn();
        String type = "message";
        String appId = "jackyun_personal_digital_assistant";
        String deviceName = Build.MODEL;
        Map<String, String> map = new HashMap<>(16);
        map.put("loginDevice", loginDevice);
        map.put("type", type);
        map.put("appId", appId);
        // Without a cached client serial number, memberId plus "-ZAJG-PDA" is used.
        map.put("clientSn", TextUtils.isEmpty(clientSn) ? DFCacheHelper.getMemberId() + "-ZAJG-PDA" : clientSn);
        map.put("accessToken", DFCacheHelper.getToken());
        map.put("deviceName", deviceName);
        String extJson = GsonUtil.gsonString(map).trim();
        String memberId = DFCacheHelper.getMemberId();
        String uid = DFCacheHelper.getUserId();
        String equipmentNo = DeviceUtil.getSerialNo();
        return webSocket + "/" + memberId + "/" + uid + "/" + equipmentNo + "/" + DFCacheHelper.getToken() + "/" + extJson;
    }

    /**
     * Worked trace: connectNum 0 opens at once, becomes 1 and returns without reset; values 1
     * through 5 wait 50 s, open and increment; at 6 no attempt is made until resetConnectNum
     * clears the counter.
     */
    public void connect() {
        if (connectNum == 0) {
            client.newWebSocket(request, createListener());
            connectNum++;
            return;
        } else if (connectNum <= MAX_NUM) {
            try {
                Thread.sleep(HEART_BEAT_RATE);
                client.newWebSocket(request, createListener());
                connectNum++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        resetConnectNum();
    }

    private void resetConnectNum() {
        Calendar instance = Calendar.getInstance();
        int h = instance.get(Calendar.HOUR_OF_DAY);
        int m = instance.get(Calendar.MINUTE);
        // Windows are minutes 0 to 7 of hours 9, 13, 18 and 22 in device local time.
        if ((h == 9 || h == 13 || h == 18 || h == 22) && m < 8) {
            connectNum = 0;
        }
    }

    public boolean isConnect() {
        try {
            // A null socket throws here too, so the catch covers both a missing and a failed
            // socket; true needs a held socket plus a 101 handshake.
            mWebSocket.send("");
        } catch (Exception e) {
            isConnect = false;
            mWebSocket = null;
        }
        return mWebSocket != null && isConnect;
    }

    public void close() {
        // The failure callback clears mWebSocket once cancel fails the socket, so the socket is
        // held here.
        WebSocket socket = mWebSocket;
        if (isConnect() && socket != null) {
            socket.cancel();
            // 1001 is the WebSocket "going away" close status.
            socket.close(1001, "客户端主动关闭连接");
        }
        if (scheduledThreadPool != null) {
            // After shutdown this instance cannot schedule again; a later init would be rejected
            // by the executor.
            scheduledThreadPool.shutdown();
        }
    }

    private WebSocketListener createListener() {
        return new WebSocketListener() {
            /**
             * 连接成功
             */
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LogUtil.i(TAG, "open:" + response);
                // Only the 101 Switching Protocols handshake status counts as connected.
                isConnect = response.code() == 101;
                mWebSocket = webSocket;
                LogUtil.i(TAG, "连接成功");
            }

            /**
             * 接收到消息了 可根据业务进行逻辑判断 进行通知或者其他服务的开启
             */
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                LogUtil.i(TAG, text);
                SendMessageBean bean = GsonUtil.gsonToBean(text, SendMessageBean.class);
                // Text that does not parse into the bean is ignored.
                if (bean == null) {
                    return;
                }
                // Routing order: the push title is checked first, then actionType 100, then the
                // print result title.
                if (PDA_SEND.equals(bean.getTitle())) {
                    if (SETTING.equals(bean.getContent())) {
                        ConfigUtil.getConfigList();
                    } else if (LOGISTICS_SETTINGS.equals(bean.getContent())) {
                        ConfigUtil.getLogisticList();
                    } else {
                        // Spoken alerts need both speech and push-message settings on, and only
                        // fire for the device's current warehouse.
                        if (TtsSetCache.getOpenSpeech() && TtsSetCache.getPushMessage()) {
                            SendMsgContentBean contentBean = GsonUtil.gsonToBean(bean.getContent(), SendMsgContentBean.class);
                            if (contentBean != null) {
                                if (ACTION_TYPE_WAVE.equals(contentBean.getContentType())) {
                                    if (DFCacheHelper.getStore().equals(contentBean.getWarehouseId())) {
                                        DFSpeeckUtil.speeck("有新波次，请及时领取！");
                                    }
                                } else if (ACTION_TYPE_ORDER.equals(contentBean.getContentType())) {
                                    if (DFCacheHelper.getStore().equals(contentBean.getWarehouseId())) {
                                        DFSpeeckUtil.speeck("按单拣货有新的单据，请及时领取！");
                                    }
                                }
                            }
                        }
                    }
                } else if (bean.getActionType() == TYPE_100) {
                    Activity activity = ActivityManager.getAppManager().currentActivity();
                    // Listener callbacks run on an OkHttp thread, so the dialog is posted to the
                    // UI thread.
                    activity.runOnUiThread(() -> DialogUtil.tip(ActivityManager.getAppManager().currentActivity(), bean.getContent()));
                } else if (PRINT_BY_PC.equals(bean.getTitle())) {
                    ToastUtil.toastSuccess(bean.getContent());
                }
            }

            /**
             * 接收到二进制消息
             */
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames get no handling beyond the base class.
                super.onMessage(webSocket, bytes);
            }

            /**
             * 关闭连接
             */
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                // Clearing on closing lets the next scheduled run call connect without waiting for
                // onClosed.
                mWebSocket = null;
                isConnect = false;
                LogUtil.i(TAG, "关闭成功");
            }

            /**
             * 关闭连接
             */
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                mWebSocket = null;
                isConnect = false;
                LogUtil.i(TAG, "关闭成功");
            }

            /**
             * 连接失败
             */
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // A response exists only when the handshake got an HTTP reply; otherwise the
                // throwable's message is used.
                if (response != null) {
                    webLog("connect failed：" + response.message());
                } else {
                    webLog("connect failed throwable：" + t.getMessage());
                }
                // Clearing the socket makes the next scheduled run take the connect branch.
                mWebSocket = null;
                isConnect = false;
            }
        };
    }

    private void webLog(String info) {
    }
}
