/*
 * Pairs a string action with a payload of a caller-chosen type; both fields stay mutable, and the
 * empty constructor leaves them null.
 */
package df.jky.pda.common.bean;

public class EventMsg<T> {
    private String action;
    private T data;

    public EventMsg() {
    }

    public EventMsg(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
