/*
 * Debug interceptor that redirects requests for selected backend services to a mock host.
 * MOCK_SERVICE chooses the mode: null passes every request through, WMS_ALL tries each service in
 * enum order, and any other value checks only that service. A matching request gets a plain-http
 * URL on MOCK_HOST with the service's port. It also gets the headers that DebugHeaderHelper
 * supplied when the interceptor was built.
 */
package df.jky.pda.router.net.util;

import df.jky.pda.router.net.header.DebugHeaderHelper;
import df.jky.pda.router.util.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MockWmsInterceptor implements Interceptor {

    private static final MockService MOCK_SERVICE = null;

    private static final String MW_HOST = "192.168.5.83";
    private static final String YMN_HOST= "192.168.5.40";
    private static final String WJ_HOST = "192.168.5.73";
    private static final String LSF_HOST = "192.168.5.94";
    private static final String LJQ_HOST = "192.168.5.81";
    private static final String WYD_HOST = "192.168.5.50";
    private static final String DXL_HOST = "192.168.5.77";
    private static final String WSY_HOST = "192.168.5.92";
    private static final String HJT_HOST = "192.168.5.49";

    private static final String CX_HOST = "192.168.5.252";
    private static final String FYN_HOST = "";
    private static final String ZHY_HOST = "192.168.5.75";

    /**
     * Only this host constant enters the rewritten URLs.
     */
    private static final String MOCK_HOST = ZHY_HOST;
    private final Map<String, String> mHeaderMap;

    public MockWmsInterceptor() {
        // The header map is fetched once, at construction, and reused for every rewritten request.
        mHeaderMap = new DebugHeaderHelper().value();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (MOCK_SERVICE != null) {
            if (MOCK_SERVICE == MockService.WMS_ALL) {
                URL url = request.url().url();
                for (MockService ms : MockService.values()) {
                    // The trailing slashes in the service types keep prefixes distinct, so
                    // /jkyun/wms/ does not claim /jkyun/wms-wos/ paths. The first match wins.
                    if (url.getPath().startsWith("/jkyun" + ms.getServiceType())) {
                        request = buildRequest(request, ms.getServiceType(), ms.getPort(), url);
                        break;
                    }
                }
            } else {
                request = checkServiceAndBuildRequest(MOCK_SERVICE, request);
            }
        }
        return chain.proceed(request);
    }

    private Request checkServiceAndBuildRequest(final MockService mockService, Request request) {
        String serviceType = mockService.getServiceType();
        int mockServicePort = mockService.getPort();
        URL url = request.url().url();
        return url.getPath().startsWith("/jkyun" + serviceType) ? buildRequest(request, serviceType, mockServicePort, url) : request;
    }

    private Request buildRequest(Request request, final String serviceType, final int mockServicePort, URL url) {
        String urlStr = url.toString();
        String mockUrl = "http://" + MOCK_HOST + ":" + mockServicePort + urlStr.substring(urlStr.indexOf(serviceType));
        LogUtil.i("mock:" + mockUrl);
        Request.Builder builder = request.newBuilder().url(mockUrl);
        for (Map.Entry<String, String> entry : mHeaderMap.entrySet()) {
            // header replaces any existing value of that name instead of adding a second one.
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    enum MockService {
        WMS("/wms/", 8090),
        WMS_WOS("/wms-wos/",     8094),
        WMS_WIS("/wms-wis/",     8095),
        WMS_KERNEL("/wms-kernel/", 8097),
        WMS_CONFIG("/wms-config/", 8190),
        WMS_WPS("/wms-wps/",  8092),
        WMS_RPS("/wms-rps/",  8093),
        WMS_ASYNC("/wms-async/", 8098), // 异步
        /**
         * WMS_ALL selects the loop over all services in intercept.
         */
        WMS_ALL("/wms-all-service", 0);
        private final String serviceType;
        private final int port;

        MockService(String serviceType, int port) {
            this.serviceType = serviceType;
            this.port = port;
        }

        public String getServiceType() {
            return serviceType;
        }

        public int getPort() {
            return port;
        }
    }
}
