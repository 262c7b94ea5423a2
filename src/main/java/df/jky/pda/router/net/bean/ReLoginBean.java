/*
 * Immutable event carrying a message and an int code. Both are set once in the constructor and
 * read through IMessageEvent.
 */
package df.jky.pda.router.net.bean;

import df.jky.pda.router.bean.IMessageEvent;

/**
 * EventBus 事件：code 1 刷新token, 2 跳转登录页, 3 切换host
 */
public class ReLoginBean implements IMessageEvent {

    private final String msg;
    private final int code;

    public ReLoginBean(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
