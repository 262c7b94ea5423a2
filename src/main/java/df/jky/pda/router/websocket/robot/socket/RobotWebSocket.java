/*
 * Keeps one OkHttp WebSocket to the robot and turns each send into a callback result. sendData
 * writes to the open socket if there is one; otherwise connect opens a socket and, once it is
 * open, calls sendData again with the same request. Each send arms a shared 5 s timeout through
 * mRunnable, and any incoming frame, close or failure cancels it. Text frames are forwarded to the
 * OnMessageListener. Listener events arrive on OkHttp threads and are posted to the main looper
 * through mHandler before any callback runs.
 */
package df.jky.pda.router.websocket.robot.socket;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

import df.jky.pda.router.R;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.HandlerHelper;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.callback.RetryRunnable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 机器人 socket
 */
public class RobotWebSocket {
    /**
     * 30 000 ms, used as OkHttp's ping interval to keep idle connections alive.
     */
    private static final long HEART_BEAT_RATE = 30 * 1000;
    private static final String TAG = "robot";
    /**
     * HTTP 101 (Switching Protocols), the status returned by a successful WebSocket upgrade.
     */
    private static final int WEB_SOCKET_OK = 101;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RetryRunnable mRunnable = new RetryRunnable();
    private final OnMessageListener mMessageListener;
    private final OkHttpClient mHttpClient;
    private String mSocketUrl;
    private WebSocket mWebSocket;

    public RobotWebSocket(OnMessageListener messageListener) {
        mMessageListener = messageListener;
        mHttpClient = new OkHttpClient.Builder()
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .pingInterval(HEART_BEAT_RATE, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 设置Socket的url
     *
     * @param socketUrl url
     */
    public void setSocketUrl(String socketUrl) {
        // Setting the same URL keeps the current connection; a different one cancels it and clears
        // mWebSocket so the next sendData reconnects to the new address.
        if (!ObjectUtil.equals(mSocketUrl, socketUrl)) {
            mSocketUrl = socketUrl;
            // 地址变了，移除连接
            if (mWebSocket != null) {
                mWebSocket.cancel();
            }
            mWebSocket = null;
        }
    }

    /**
     * 长连接
     */
    private void connect(final ReqDataBean<?> dataBean, final CallBack<Object> callBack) {
        final Request request = new Request.Builder().url("ws://" + mSocketUrl).build();
        Logger.d(TAG + ":connect");
        Logger.d(TAG + ":connect url:ws://" + mSocketUrl);
        mHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, final Response response) {
                Logger.d(TAG + ":onOpen:" + response.code());
                if (response.code() == WEB_SOCKET_OK) {
                    // Storing the socket before re-calling sendData makes that call take the
                    // connected branch instead of connecting again.
                    mWebSocket = webSocket;
                    if (dataBean != null && callBack != null) {
                        // 连接成功，发送数据
                        sendData(dataBean, callBack);
                    }
                } else {
                    if (callBack != null) {
                        mHandler.post(() -> callBack.onFail(
                                ContextHolder.getString(R.string.router_connect_robot_fail) + ":code = " + response.code()));
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                Logger.d(TAG + ":PDA(Receive):" + text);
                // Any text frame cancels the pending timeout, whether or not it answers the latest
                // request.
                cancelCallBack();
                if (mMessageListener != null) {
                    mHandler.post(() -> mMessageListener.onMessage(text));
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                cancelCallBack();
                Logger.d(TAG + ":PDA(Receive):bytes");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Logger.d(TAG + ":onClosing:" + reason);
                cancelCallBack();
                // Clearing the field makes the next sendData open a new connection; the failure
                // goes to the callback of the request that opened this connection.
                mWebSocket = null;
                if (callBack != null) {
                    mHandler.post(() -> callBack.onFail("onClosing:" + reason));
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Logger.d(TAG + ":onClosed:" + reason);
                cancelCallBack();
                mWebSocket = null;
                if (callBack != null) {
                    mHandler.post(() -> callBack.onFail("onClosed:" + reason));
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
                Logger.d(TAG + ":onFailure:" + t.getMessage());
                if (callBack != null) {
                    mHandler.post(() -> callBack.onFail(ContextHolder.getString(R.string.router_failed_to_connect_to_service)));
                }
                cancelCallBack();
                mWebSocket = null;
            }
        });
    }

    /**
     * 普通请求数据，需要主访问服务端
     *
     * @param dataBean 数据
     * @param callBack 回调
     */
    public void sendData(final ReqDataBean<?> dataBean, final CallBack<Object> callBack) {
        // callBack is dereferenced here, so it must not be null; subcode "0" is reset on every
        // attempt.
        callBack.setSubCode("0");
        // Read once into a local so that a listener thread clearing mWebSocket cannot change which
        // branch this call takes midway.
        final WebSocket webSocket = mWebSocket;
        if (webSocket != null) {
            final String json = GsonUtil.toJson(dataBean);
            Logger.d(TAG + ":PDA(send):" + json);
            // 因为服务端无法主动返回失败告诉我们，所以定时移除请求（超时）
            HandlerHelper.delay(mRunnable, 5 * 1000L);
            // OkHttp's send only enqueues the frame: true means it was queued, and false means the
            // socket is closing, closed or its outgoing buffer is full.
            final boolean result = webSocket.send(json);
            Logger.d(TAG + ":PDA(sendSuccess):" + result);
            mHandler.post(() -> {
                if (result) {
                    // Setting the timeout body here means an accepted send reports onSuccess at
                    // once. Unless a frame arrives within 5 s to cancel the timeout, the same
                    // callback later gets onFail with subcode "1".
                    mRunnable.setRunnable(() -> {
                        callBack.setSubCode("1");
                        callBack.onFail("PDA未获取到响应(超过5s)");
                    });
                    callBack.onSuccess(true);
                } else {
                    // A rejected send cancels the timeout at once and fails with subcode "1".
                    cancelCallBack();
                    callBack.setSubCode("1");
                    callBack.onFail("PDA发送数据失败");
                }
            });
        } else {
            Logger.d(TAG + ":send:connect");
            try {
                // Exceptions thrown while starting the connection, such as an invalid URL, are
                // reported synchronously on the caller's thread with subcode "2".
                connect(dataBean, callBack);
            } catch (Exception e) {
                callBack.setSubCode("2");
                callBack.onFail(ContextHolder.getString(R.string.router_send_data_to_robot_fail) + "(" + e.getMessage() + ")");
            }
        }
    }

    /**
     * 相应到了，取消回调
     */
    public void cancelCallBack() {
        Logger.d(TAG + ":cancelCallBack");
        // Called on every received frame, close and failure, and by RobotManager when a callback
        // is unregistered.
        HandlerHelper.removeCallBack(mRunnable);
    }

    /**
     * 清空
     */
    public void release() {
        Logger.d(TAG + ":release");
        if (mWebSocket != null) {
            mWebSocket.cancel();
        }
        // Drops every callback still queued on mHandler, including pending onSuccess, onFail and
        // onMessage deliveries.
        mHandler.removeCallbacksAndMessages(null);
        // 移除异常处理
        HandlerHelper.removeCallBack(mRunnable);
    }

}
