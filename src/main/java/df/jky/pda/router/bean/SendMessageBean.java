/*
 * Holds one server-pushed message: a title, a content string and an int action type, each with a
 * plain getter and setter.
 */
package df.jky.pda.router.bean;

/**
 * 服务端 webSocket 推送的消息
 */
public class SendMessageBean {

    private String title;
    private String content;
    /**
     * A plain int, so a message without this value reads 0.
     */
    private int actionType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
