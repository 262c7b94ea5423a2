/*
 * Generic holder for the response's result node: data typed by T and the contextId string. Both
 * stay null when the node lacks them.
 */
package df.jky.pda.router.net;

/**
 * 服务端返回的 result 节点：{"data": ..., "contextId": "..."}
 */
public class DFResponseResult<T> {

    /**
     * Its type is fixed by the caller's T; nothing here checks that the parsed data matches it.
     */
    private T data;

    /**
     * 服务端本次请求的上下文id, 用于排查问题
     */
    private String contextId;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
