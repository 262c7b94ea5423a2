/*
 * Static HTTP entry point built on Retrofit and OkHttp. init must run first: it creates the header
 * helper and two services that share one base URL and converter, a general service and a print
 * service whose client asks for each connection to be closed. The asynchronous get and post
 * methods check the general service, register the Call with RequestManager under the callback's
 * tag, and enqueue it. The signed variants pass parameters through SecurityHelper.signParams, and
 * the int variants resolve the URL with ContextHolder.getString. executePost runs synchronously on
 * the print service.
 */
package df.jky.pda.router.net;

import df.jky.pda.router.net.converter.ScalarsConverterFactory;
import df.jky.pda.router.net.header.DFNetHeaderHelper;
import df.jky.pda.router.net.header.INetHeaderHelper;
import df.jky.pda.router.net.i.BaseHttpCallBack;
import df.jky.pda.router.net.interceptor.DFInterceptor;
import df.jky.pda.router.net.lifecycle.RequestManager;
import df.jky.pda.router.net.log.IExceptionLog;
import df.jky.pda.router.net.service.JkyHttpService;
import df.jky.pda.router.net.service.JkyPrintService;
import df.jky.pda.router.net.util.MockWmsInterceptor;
import df.jky.pda.router.net.util.SecurityHelper;
import df.jky.pda.router.util.ContextHolder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public class DFHttp {

    /**
     * Both services stay null until init runs; the asynchronous methods test sHttpService to
     * report that state through the callback.
     */
    private static JkyHttpService sHttpService;
    private static JkyPrintService sPrintService;

    //请求头帮助类
    private static INetHeaderHelper<Map<String, String>> netHeaderHelper;

    /**
     * 必须先初始化
     *
     * @param baseUrl 基础链接
     * @param isDebug 是否开启调试模式, 用来添加mock拦截器
     */
    public static void init(final String baseUrl, final boolean isDebug) {
        // Created before either service, and this is its only assignment, so every request issued
        // after init can read headers from it.
        netHeaderHelper = new DFNetHeaderHelper();
        // Application interceptors run in the order they are added, so DFInterceptor sees each
        // request before MockWmsInterceptor does when debug is on.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                // connect time out
                .connectTimeout(30, TimeUnit.SECONDS)
                // read time out
                .readTimeout(60, TimeUnit.SECONDS)
                // write time out
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new DFInterceptor());

        if (isDebug) {
            //添加模拟拦截器
            okHttpBuilder.addInterceptor(new MockWmsInterceptor());
        }
        // This Retrofit builder is reused for both services and only the client differs, so the
        // base URL and ScalarsConverterFactory are shared.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create());
        // build() takes a snapshot of the OkHttp builder, so the network interceptor added below
        // affects only the print client.
        sHttpService = builder.client(okHttpBuilder.build()).build().create(JkyHttpService.class);
        // The print client keeps the same timeouts and interceptors and adds a network interceptor
        // that sets Connection: close on every request, asking the server to end the connection
        // after each exchange.
        sPrintService = builder.client(okHttpBuilder.addNetworkInterceptor(chain -> {
            //关闭连接
            Request newRequest = chain.request().newBuilder()
                    .addHeader("Connection", "close")
                    .build();
            return chain.proceed(newRequest);
        }).build()).build().create(JkyPrintService.class);
    }

    /**
     * 使用get请求后台数据<i>（未签名）</i>
     * 请注意这里是异步请求
     *
     * @param url      url路径
     * @param param    参数
     * @param callBack 回调
     * @param <T>
     */
    public static <T extends IExceptionLog> void getWithoutSign(
            final String url,
            final Map<String, String> param,
            final BaseHttpCallBack<T> callBack
    ) {
        // Without init, the callback gets onError and then onComplete, in that order, and nothing
        // is sent.
        if (sHttpService == null) {
            callBack.onError("网络初始化失败，请在在网络配置页面配置正确的网络地址");
            callBack.onComplete();
            return;
        }

        // Unsigned: param is passed as given, without SecurityHelper.signParams, along with the
        // current headers.
        final Call<String> call = sHttpService.get(url,
                param,
                netHeaderHelper.value());
        // The call is registered under the callback's request tag before it is enqueued, so
        // RequestManager knows of the call before it starts.
        RequestManager.addCall(call, callBack.getRequestTag());
        // Asynchronous: the callback receives the response or failure as a Retrofit Callback.
        call.enqueue(callBack);
    }

    /**
     * 使用post请求后台数据<i>（未签名）</i>
     * 请注意这里是异步请求
     *
     * @param url      url路径
     * @param param    参数
     * @param callBack 回调
     * @param <T>
     */
    public static <T extends IExceptionLog> void postWithoutSign(
            final String url,
            final Map<String, String> param,
            final BaseHttpCallBack<T> callBack) {

        if (sHttpService == null) {
            callBack.onError("网络初始化失败，请在在网络配置页面配置正确的网络地址");
            callBack.onComplete();
            return;
        }

        // The service's post takes headers before parameters, the reverse of the get argument
        // order.
        final Call<String> call = sHttpService.post(url,
                netHeaderHelper.value(),
                param);
        RequestManager.addCall(call, callBack.getRequestTag());
        call.enqueue(callBack);
    }


    /**
     * 使用get请求后台数据
     * 请注意这里是异步请求
     *
     * @param url      url路径
     * @param param    参数
     * @param callBack 回调
     * @param <T>
     */
    public static <T extends IExceptionLog> void get(
            final String url,
            final Map<String, String> param,
            final BaseHttpCallBack<T> callBack
    ) {

        if (sHttpService == null) {
            callBack.onError("网络初始化失败，请在在网络配置页面配置正确的网络地址");
            callBack.onComplete();
            return;
        }

        // Differs from getWithoutSign only in passing param through SecurityHelper.signParams.
        final Call<String> call = sHttpService.get(url,
                SecurityHelper.signParams(param),
                netHeaderHelper.value());
        RequestManager.addCall(call, callBack.getRequestTag());
        call.enqueue(callBack);

    }

    /**
     * <p>
     * 使用get请求后台数据
     * 请注意这里是异步请求
     * </p>
     *
     * @param urlRes   string的id
     * @param param    参数
     * @param callBack 回调
     * @param <T>
     */
    public static <T extends IExceptionLog> void get(
            final int urlRes,
            final Map<String, String> param,
            final BaseHttpCallBack<T> callBack
    ) {

        if (sHttpService == null) {
            callBack.onError("网络初始化失败，请在在网络配置页面配置正确的网络地址");
            callBack.onComplete();
            return;
        }

        // Same as the signed get above, except the URL comes from ContextHolder.getString(urlRes).
        final Call<String> call = sHttpService.get(ContextHolder.getString(urlRes),
                SecurityHelper.signParams(param),
                netHeaderHelper.value());
        RequestManager.addCall(call, callBack.getRequestTag());
        call.enqueue(callBack);
    }

    /**
     * 使用post请求后台数据
     * 请注意这里是异步请求
     *
     * @param url      url路径
     * @param param    参数
     * @param callBack 回调
     * @param <T>
     */
    public static <T extends IExceptionLog> void post(
            final String url,
            final Map<String, String> param,
            final BaseHttpCallBack<T> callBack) {

        if (sHttpService == null) {
            callBack.onError("网络初始化失败，请在在网络配置页面配置正确的网络地址");
            callBack.onComplete();
            return;
        }

        final Call<String> call = sHttpService.post(url,
                netHeaderHelper.value(),
                SecurityHelper.signParams(param));
        RequestManager.addCall(call, callBack.getRequestTag());
        call.enqueue(callBack);
    }

    /**
     * <p>
     * 使用post请求后台数据
     * 请注意这里是异步请求
     * </p>
     *
     * @param urlRes   string的id
     * @param param    参数
     * @param callBack 回调
     * @param <T>
     */
    public static <T extends IExceptionLog> void post(
            final int urlRes,
            final Map<String, String> param,
            final BaseHttpCallBack<T> callBack) {

        if (sHttpService == null) {
            callBack.onError("网络初始化失败，请在在网络配置页面配置正确的网络地址");
            callBack.onComplete();
            return;
        }

        // Resource-based URL with signed parameters, mirroring the int get.
        final Call<String> call = sHttpService.post(ContextHolder.getString(urlRes),
                netHeaderHelper.value(),
                SecurityHelper.signParams(param));
        RequestManager.addCall(call, callBack.getRequestTag());
        call.enqueue(callBack);
    }

    /**
     * 同步请求
     *
     * @param url
     * @param headerMap
     * @param param
     * @return
     */
    public static Response<String> executePost(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> param) {
        // Uses the print service directly, so init must have run; this request also carries
        // Connection: close.
        Call<String> call = sPrintService.post(url, headerMap, param);
        Response<String> stringResponse = null;
        try {
            // execute() blocks the calling thread until the response arrives, so this must not run
            // on Android's main thread.
            stringResponse = call.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when execute throws, since the stack trace is only printed; a non-null
        // response may still carry an HTTP error status.
        return stringResponse;
    }

    /**
     * 文件上传
     *
     * @param url      链接
     * @param callback 回调
     */
    public static void uploadFile(final String url,
                                  final RequestBody key,
                                  final RequestBody accessKeyId,
                                  final RequestBody policy,
                                  final RequestBody signature,
                                  final RequestBody xCallback,
                                  final RequestBody formComponent,

                                  final MultipartBody.Part multipartBody,
                                  final Callback<String> callback) {
        // Uses sHttpService directly, so init must have run; the call is not registered with
        // RequestManager.
        Call<String> call = sHttpService.uploadFile(url,
                key,
                accessKeyId,
                policy,
                signature,
                xCallback,
                formComponent,
                multipartBody);
        // Enqueued with a plain Retrofit Callback rather than a BaseHttpCallBack, so no request
        // tag is involved.
        call.enqueue(callback);
    }

}
