/*
 * Keeps, per page tag, the Retrofit calls a page has started so they can be cancelled together.
 * addCall appends to the tag's list, removeCall drops one call, and cancelCall takes the whole
 * list out of the map and cancels each call. All three methods lock the class, so the shared map
 * is never touched concurrently through them.
 */
package df.jky.pda.router.net.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 按页面标签管理请求，页面销毁时可统一取消
 */
public class RequestManager {

    /**
     * Shared by every page; a tag's entry stays until cancelCall removes it.
     */
    private static final Map<String, List<Call<?>>> REQUEST_MAP = new HashMap<>();

    /**
     * @param call    具体的请求
     * @param request 需要管理请求的页面，按其 pageTag 记录请求
     */
    public static synchronized void addCall(Call<?> call, final IManagerRequest request) {
        // Pages that return false from isManagerRequest are never tracked, so cancelCall finds
        // nothing to cancel for them.
        if (request == null || !request.isManagerRequest()) {
            return;
        }
        String pageTag = request.getPageTag();
        if (pageTag == null) {
            return;
        }
        List<Call<?>> calls = REQUEST_MAP.get(pageTag);
        if (calls == null) {
            calls = new ArrayList<>();
        }
        // A call added twice is stored twice, and each removeCall drops only one copy.
        calls.add(call);

        REQUEST_MAP.put(pageTag, calls);
    }

    /**
     * 释放掉当前界面的所有请求并清空请求序列
     */
    public static synchronized void cancelCall(final IManagerRequest request) {
        if (request == null) {
            return;
        }

        String pageTag = request.getPageTag();
        if (pageTag == null) {
            return;
        }
        // The list is removed before cancelling, so any call added for this tag afterwards starts
        // a fresh list.
        List<Call<?>> removeList = REQUEST_MAP.remove(pageTag);
        // 取消并移除队列
        if (removeList != null && removeList.size() > 0) {
            for (Call<?> call : removeList) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * 具体请求取消后移除请求内容
     * 异常取消或已完成请求
     */
    public static synchronized void removeCall(final IManagerRequest request, final Call<?> call) {
        if (request == null) {
            return;
        }
        String pageTag = request.getPageTag();
        if (pageTag == null) {
            return;
        }
        List<Call<?>> calls = REQUEST_MAP.get(pageTag);
        if (calls == null || calls.size() <= 0) {
            return;
        }
        calls.remove(call);
    }
}
