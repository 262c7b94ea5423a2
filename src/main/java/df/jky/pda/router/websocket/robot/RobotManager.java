/*
 * Central access point for the robot connection: one lazily created instance owns a
 * RobotWebSocket, parses each incoming text frame with GsonUtil.fromJson into a RespDataBean, maps
 * its operationType to OperateTypeEnum and hands the raw text to the callbacks registered for that
 * type. Outgoing requests go straight to the socket. The socket connects on first send using the
 * URL given to setSocketUrl, so that URL must be set first. The callback map is a plain HashMap
 * with no locking.
 */
package df.jky.pda.router.websocket.robot;

import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;

import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.bean.RespDataBean;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;
import df.jky.pda.router.websocket.robot.socket.RobotWebSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机器人 socket
 */
public class RobotManager {
    private final RobotWebSocket mWebSocket;
    private final Map<OperateTypeEnum, List<RespCallBack>> mHashMap = new HashMap<>(16);

    private RobotManager() {
        Logger.addLogAdapter(new DiskLogAdapter());
        mWebSocket = new RobotWebSocket(socketData -> {
            RespDataBean bean = GsonUtil.fromJson(socketData, RespDataBean.class);
            if (bean != null) {
                OperateTypeEnum operateType = null;
                try {
                    // valueOf matches constant names, so an unknown string throws
                    // IllegalArgumentException and a missing one throws NullPointerException; both
                    // leave operateType null and the message is dropped.
                    operateType = OperateTypeEnum.valueOf(bean.getOperationType());
                } catch (IllegalArgumentException | NullPointerException e) {
                    // 未知的操作类型，忽略
                }
                if (operateType != null) {
                    dispatchMessage(operateType, socketData);
                }
            }
        });
    }

    public static RobotManager getInstance() {
        return RobotSocketManagerHolder.SOCKET_MANAGER;
    }

    public void setSocketUrl(String socketUrl) {
        mWebSocket.setSocketUrl(socketUrl);
    }

    private void dispatchMessage(OperateTypeEnum operateType, String socketData) {
        List<RespCallBack> list = mHashMap.get(operateType);
        if (!CollectionUtil.isEmpty(list)) {
            // Iterates over a copy so a callback may register or unregister during onResp without
            // a ConcurrentModificationException on the live list.
            for (RespCallBack callBack : new ArrayList<>(list)) {
                callBack.onResp(operateType, socketData);
            }
        }
    }

    /**
     * 注册回调
     *
     * @param callBack   回调函数
     * @param operations 需要关注的操作类型
     */
    public void registerRespCallBack(final RespCallBack callBack, final List<OperateTypeEnum> operations) {
        if (callBack != null && operations != null) {
            for (OperateTypeEnum operateType : operations) {
                List<RespCallBack> list = mHashMap.get(operateType);
                if (list == null) {
                    list = new ArrayList<>();
                    mHashMap.put(operateType, list);
                }
                // There is no duplicate check: a callback registered twice for a type is called
                // twice per message, and unregistering removes only one occurrence per list.
                list.add(callBack);
            }
        }
    }

    /**
     * 注销
     *
     * @param callBack 回调
     */
    public void unRegisterRespCallBack(final RespCallBack callBack) {
        if (callBack != null) {
            for (List<RespCallBack> list : mHashMap.values()) {
                if (!CollectionUtil.isEmpty(list)) {
                    list.remove(callBack);
                    mWebSocket.cancelCallBack();
                }
            }
        }
    }

    /**
     * requestCallBack must not be null, since RobotWebSocket.sendData calls setSubCode on it
     * before anything else.
     */
    public void sendReqToRobot(final ReqDataBean<?> dataBean, final CallBack<Object> requestCallBack) {
        mWebSocket.sendData(dataBean, requestCallBack);
    }

    public void release() {
        mWebSocket.release();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and without explicit locking.
     */
    private static class RobotSocketManagerHolder {
        private static final RobotManager SOCKET_MANAGER = new RobotManager();
    }
}
