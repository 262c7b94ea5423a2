package df.jky.pda.router.net.interceptor;

import df.jky.pda.router.net.log.ReqTimeUtil;
import df.jky.pda.router.net.util.ReqTagUtil;
import df.jky.pda.router.util.LogUtil;

import java.io.IOException;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DFInterceptor implements Interceptor {

    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String LINE_PREFIX = "|";
    private static final String LINE_PARAM_PREFIX = "\t" + LINE_PREFIX;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 记录请求开始时间
        Request request = chain.request();
        // The Request object is the key, and getReqDuration removes it later. Recording before
        // proceed lets the duration cover the whole network round trip.
        ReqTimeUtil.recordTime(request, System.currentTimeMillis());
        // 打印请求信息
        logRequestInfo(request);

        // 正常请求拦截器
        setUpgradeConnection(request);
        Response response = chain.proceed(request);
        return response.newBuilder().removeHeader("Pragma").build();
    }

    private void setUpgradeConnection(Request request) {
        if (request == null) {
            return;
        }
        request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
    }

    /**
     * Synchronized on this interceptor, so the several lines logged for one request are not
     * interleaved with another request's lines from the same instance.
     */
    private synchronized void logRequestInfo(final Request request) {
        LogUtil.i("==============Request==============");
        final String method = request.method();
        final HttpUrl url = request.url();
        String tag = ReqTagUtil.tag(request);
        // The tag embeds the request's hash code, so these lines can be matched to other lines
        // printed for the same request.
        LogUtil.d(LINE_PREFIX + tag + "=>startTime：" + System.currentTimeMillis() + ", method:" + method + ", path:" + url.url().getPath());
        // 头
        Headers headers = request.headers();
        Set<String> headersKey = headers.names();
        StringBuilder headerStrBuilder = new StringBuilder();
        headerStrBuilder.append("{");
        for (String key : headersKey) {
            headerStrBuilder.append(key);
            headerStrBuilder.append(":");
            headerStrBuilder.append(headers.get(key));
            headerStrBuilder.append(",");
        }
        headerStrBuilder.append("}");
        LogUtil.i(LINE_PREFIX + "headers", headerStrBuilder.toString());

        // 参数
        if (POST.equals(method)) {
            RequestBody requestBody = request.body();
            // Only form-encoded bodies are logged field by field; any other POST body, such as
            // multipart, is skipped.
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                LogUtil.i(LINE_PREFIX + "body:");
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    LogUtil.i(LINE_PARAM_PREFIX + formBody.name(i), formBody.value(i));
                }
            }
        } else if (GET.equals(method)) {
            // queryParameter returns the first value of a repeated name, so a=1&a=2 logs a as 1.
            // Methods other than GET and POST log no parameters.
            Set<String> parameterKeys = url.queryParameterNames();
            LogUtil.i(LINE_PREFIX + "params:");
            for (String key : parameterKeys) {
                LogUtil.i(LINE_PARAM_PREFIX + key, url.queryParameter(key));
            }
        }
        LogUtil.i("============================");
    }

}
