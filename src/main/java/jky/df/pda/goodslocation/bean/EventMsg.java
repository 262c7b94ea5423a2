package jky.df.pda.goodslocation.bean;

/**
 * EventBus message between the check pages: an action name ("hw_refresh", "pull_down",
 * "wave_refresh" ...) and its data.
 */
public class EventMsg {
    private String action;
    private Object data;

    public EventMsg(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
