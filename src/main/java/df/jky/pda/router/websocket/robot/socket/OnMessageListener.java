package df.jky.pda.router.websocket.robot.socket;

/**
 * socket 响应监听
 */
public interface OnMessageListener {
    /**
     * 消息回调
     *
     * @param data 对于的回调数据
     */
    void onMessage(String data);
}
