/*
 * Sends print jobs and a periodic heartbeat to a print service whose base URL is held in the
 * shared static host field. Each print method first settles host, either from an address argument
 * or, while host is still only the bare scheme prefix, from the cached printer IP. It then builds
 * a map of form fields and passes it, with a path under host, to newPost, which records a print
 * user action, shows the print-service-failed toast and returns an empty string. printRequest also
 * queues a delayed upload of the print record through CommonModel when the print type is 2. While
 * printAlive is true, a heartbeat loop on the thread pool posts the device identity to host +
 * "heartbeat" and reports the outcome through EventBus and isConnect.
 */
package df.jky.pda.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.PrintDetailBean;
import df.jky.pda.common.bean.PrintServiceBean;
import df.jky.pda.common.bean.PrintUpdateBean;
import df.jky.pda.common.bean.PrintWaveBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 打印工具类
 **/
@SuppressWarnings("unchecked")
public class PrintUtil {
    public static String host = "http://";
    private static final String JSON_ARRAY_START = "[";
    private static final String HTTP_PREFIX = "http://";
    /**
     * Label type codes that printLabel matches on; the same number is also sent as the inner
     * print_type.
     */
    private static final int TAG = 1;
    private static final int BARCODE = 2;
    private static final int LOCATION = 3;
    /**
     * The printType value for which printRequest also uploads a print record.
     */
    private static final int PRINT_TYPE_ORDER_ONLY = 2;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Read once per heartbeat iteration, so clearing it stops the loop only after the current
     * sleep ends.
     */
    public static boolean printAlive; // 心跳循环标志，为false时停止心跳
    /**
     * Set true on a 200 heartbeat reply; nothing in this class sets it back to false.
     */
    public static boolean isConnect; // 是否连接上

    /** 打印用的是toast不播放提示音 */
    public static void toastMakeText(int resId) {
        toastMakeText(Util.getString(resId));
    }

    /** 打印用的是toast不播放提示音 */
    public static void toastMakeText(String message) {
        DFToast.toast(message);
    }

    /**
     * 设置打印地址
     *
     * @param ip 地址
     */
    public static void setHost(String ip) {
        host = HTTP_PREFIX + ip + "/jkyun/pda/";
        DFCacheHelper.setPrintIp(ip);
        LogUtil.d(host);
    }

    /**
     * @param type               打印类型
     * @param typeWaveNumber     波次单号
     * @param typeOrdersNumber   订单编号
     * @param typeLogisticsModes 物流方式
     * @param onlinePlatTypeCode 平台编码
     * @param typeShopId         店铺id
     * @param printType          打印方式，2时打印后上传打印信息
     * @param url                打印地址
     * @return 打印返回
     */
    public static String printRequest(int type, String typeWaveNumber, String typeOrdersNumber, String typeLogisticsModes, String onlinePlatTypeCode, String typeShopId, int printType, String url) {
        // An empty url with host still unset appends the cached IP. A non-empty url replaces any
        // earlier host. A null url, or an empty url once host is set, leaves host as it is.
        if ("".equals(url) && HTTP_PREFIX.equals(host)) { // 打印地址为空 取本地 默认为http://
            if (!TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                host = host + DFCacheHelper.getPrintIp() + "/jkyun/pda/";
            }
        } else if (!TextUtils.isEmpty(url)) {
            host = HTTP_PREFIX + url + "/jkyun/pda/";
        }
        Map<String, String> printMap = new HashMap<>(16);
        printMap.put("print_type", printType + "");
        // The logistics mode is inserted raw, so the caller must pass a JSON value: "[1,2]" gives
        // {"logistics_mode":[1,2]}.
        printMap.put("logistics_mode", "{\"logistics_mode\":" + typeLogisticsModes + "}");
        // An empty shop id becomes the two-character literal "", otherwise for example
        // {"shopid":5}.
        printMap.put("shopid", TextUtils.isEmpty(typeShopId) ? "\"\"" : "{\"shopid\":" + typeShopId + "}");
        printMap.put("print_param", getPrintParam(typeOrdersNumber, type));
        printMap.put("servicename", "wms-rps");
        printMap.put("platformCode", TextUtils.isEmpty(onlinePlatTypeCode) ? "\"\"" : onlinePlatTypeCode);
        if (TextUtils.isEmpty(host)) {
            Util.playFail();
            return "";
        }
        if (printType == PRINT_TYPE_ORDER_ONLY) {
            PrintUpdateBean printUpdateBean = new PrintUpdateBean();
            // Type 0 means wave and anything else means order, but a non-empty wave number below
            // forces "wave" anyway.
            printUpdateBean.setBillType(type == 0 ? "wave" : "order");
            printUpdateBean.setPrintType(printType + "");
            List<String> ids = new ArrayList<>();
            if (!TextUtils.isEmpty(typeWaveNumber)) {
                ids.add(typeWaveNumber);
                printUpdateBean.setBillType("wave");
            } else {
                // The order number may be a JSON array of ids or a single id; when parsing yields
                // nothing, the raw string becomes the only id.
                ids = GsonUtil.jsonToList(typeOrdersNumber, String.class);
                if (CollectionUtil.isEmpty(ids)) {
                    ids = new ArrayList<>();
                    ids.add(typeOrdersNumber);
                }
                if (CollectionUtil.isEmpty(ids)) {
                    ids = new ArrayList<>();
                }
            }
            printUpdateBean.setBillIdList(ids);
            printUpdateBean.setOperator(DFCacheHelper.getRealName());
            printUpdateBean.setUserId(DFCacheHelper.getUserId());
            // Runs on a pool thread after a 2 s delay, without waiting for the print result; the
            // finally block makes the upload run even if the sleep is interrupted.
            ThreadPoolUtil.getInstance().execute(() -> {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    printUpdate(GSON.toJson(printUpdateBean));
                }
            });
        }
        // The result comes from newPost, so this method returns "" on every path.
        return newPost(host + "print", printMap);
    }

    /**
     * 批量打印
     *
     * @param printList 打印内容
     * @param url       打印地址
     * @return 返回
     */
    public static String printList(List<PrintWaveBean> printList, String url) {
        if ("".equals(url) && HTTP_PREFIX.equals(host)) { // 打印地址为空 取本地 默认为http://
            if (!TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                host = host + DFCacheHelper.getPrintIp() + "/jkyun/pda/";
            }
        } else if (!TextUtils.isEmpty(url)) {
            host = HTTP_PREFIX + url + "/jkyun/pda/";
        }
        List<PrintDetailBean> pbList = new ArrayList<>();
        // Each wave becomes one PrintDetailBean. Its id is serialized to JSON first, so
        // getPrintParam uses a serialized list as-is when it contains "[".
        for (PrintWaveBean printWaveBean : printList) {
            PrintDetailBean pdb = new PrintDetailBean();
            // Unlike printRequest, the shop key here is unquoted ({shopid:5}) and an empty shop id
            // stays an empty string.
            pdb.setShopid(TextUtils.isEmpty(printWaveBean.getShopid()) ? "" : "{shopid:" + printWaveBean.getShopid() + "}");
            pdb.setPrint_type(printWaveBean.getType());
            pdb.setLogistics_mode("{\"logistics_mode\":" + printWaveBean.getPrintLogsticList() + "}");
            pdb.setPlatformCode(TextUtils.isEmpty(printWaveBean.getOnlinePlatTypeCode()) ? "" : printWaveBean.getOnlinePlatTypeCode());
            pdb.setServicename("wms-rps");
            pdb.setPrint_param(getPrintParam(GsonUtil.gsonString(printWaveBean.getId()), printWaveBean.getOrderType()));
            pbList.add(pdb);
        }
        if (TextUtils.isEmpty(host)) {
            Util.playFail();
            return "";
        }
        Map<String, String> printMap = new HashMap<>(16);
        // The count and the JSON-encoded detail list travel as two separate form fields.
        printMap.put("printListCount", pbList.size() + "");
        printMap.put("printDetailsList", GsonUtil.gsonString(pbList));
        return newPost(host + "printlist", printMap);
    }

    /**
     * 打印后上传用户信息等信息
     *
     * @param printUpdate 打印更新信息json
     */
    private static void printUpdate(String printUpdate) {
        // Reports only failures: a reply code other than 200, or a transport error after the base
        // callback's own handling, shows a toast without speech.
        CommonModel.printUpdate(printUpdate, new DFHttpCallBack<DFResponse<Object>>(ContextHolder.getContext()) {

            @Override
            public void onSuccess(DFResponse<Object> dfResponse) {
                if (dfResponse.getCode() != 200) {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 选择打印内容打印
     *
     * @param printContent 打印内容
     * @param printTypeStr 打印标签类型（1、sku标，2、条码标，3、库位标）
     * @param printCount   打印份数
     * @return 打印结果
     */
    public static String printLabel(List<PrintBarCodeBean> printContent, int printTypeStr, int printCount) {
        // 打印份数不能超过1000
        if (printCount > 1000) {
            // A count of exactly 1000 is accepted; 1001 shows this toast and sends nothing.
            ToastUtil.toastFail(R.string.common_print_count_exceed_tip);
            return "";
        }
        // 首先设置打印地址
        if (HTTP_PREFIX.equals(host)) { // 未设置地址时取本地缓存
            if (!TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                host = host + DFCacheHelper.getPrintIp() + "/jkyun/pda/";
            }
        }
        List<PrintServiceBean> psbList = new ArrayList<>();
        for (PrintBarCodeBean printBarCodeBean : printContent) {
            PrintServiceBean psb = new PrintServiceBean();
            // A type other than 1, 2 or 3 leaves the context unset, but the entry is still added
            // with its copy count.
            if (printTypeStr == TAG) {
                psb.setContext(getPrintLabelParam(printBarCodeBean));
            } else if (printTypeStr == BARCODE) {
                psb.setContext(getPrintParamBarCode(printBarCodeBean));
            } else if (printTypeStr == LOCATION) {
                psb.setContext(getPrintPosition(printBarCodeBean.getPositionsId()));
            }
            psb.setCopies(printCount);
            psbList.add(psb);
        }
        Map<String, String> printMap = new HashMap<>(16);
        // For type 2 this gives {"print_param":[{"context":...,"copies":...}],"print_type":"2"},
        // while the outer print_type field is fixed at "10".
        printMap.put("print_param", "{\"print_param\":" + GSON.toJson(psbList) + ",\"print_type\":\"" + printTypeStr + "\"}");
        printMap.put("print_type", "10");
        printMap.put("logistics_mode", "0");
        printMap.put("platformcode", "0");
        printMap.put("shopid", "0");
        printMap.put("servicename", "wms-rps");
        return newPost(host + "print", printMap);
    }

    /**
     * 打印收货小票
     *
     * @param operateIds 操作id
     * @return 打印结果
     */
    public static String printReceipt(String operateIds) {
        // 首先设置打印地址
        if (HTTP_PREFIX.equals(host)) { // 未设置地址时取本地缓存
            if (!TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                host = host + DFCacheHelper.getPrintIp() + "/jkyun/pda/";
            }
        }
        Map<String, String> printMap = new HashMap<>(16);
        // The ids are bracketed verbatim: "1,2" becomes "[1,2]", so string ids must arrive already
        // quoted.
        printMap.put("print_param", "[" + operateIds + "]");
        printMap.put("print_type", "4");
        printMap.put("servicename", "wms-rps");
        printMap.put("logistics_mode", "0");
        printMap.put("platformcode", "0");
        printMap.put("shopid", "0");
        return newPost(host + "print", printMap);
    }

    /**
     * 打印汇总单
     *
     * @param operateIds  操作id
     * @param receiveType 物流方式
     * @return 打印结果
     */
    public static String printSummarySheet(String operateIds, String receiveType) {
        // 首先设置打印地址
        if (HTTP_PREFIX.equals(host)) { // 未设置地址时取本地缓存
            if (!TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                host = host + DFCacheHelper.getPrintIp() + "/jkyun/pda/";
            }
        }
        Map<String, String> printMap = new HashMap<>(16);
        // "1,2" becomes "value=[1,2]&type=1"; receiveType is sent as the logistics mode.
        printMap.put("print_param", "value=[" + operateIds + "]&type=1");
        printMap.put("print_type", "5");
        printMap.put("servicename", "wms-rps");
        printMap.put("logistics_mode", receiveType);
        printMap.put("platformcode", "0");
        printMap.put("shopid", "0");
        return newPost(host + "print", printMap);
    }

    /**
     * 打印箱唛
     *
     * @param printParam 打印参数
     * @param printType  打印类型
     * @return 打印结果
     */
    public static String printBoxMark(final String[] printParam, final String printType) {
        // 打印地址没配置取本地的
        if (HTTP_PREFIX.equals(host)) {
            if (!TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                host = host + DFCacheHelper.getPrintIp() + "/jkyun/pda/";
            }
        }
        Map<String, String> printMap = new HashMap<>(16);
        // The array is sent as a JSON string array: {"a","b"} becomes ["a","b"].
        printMap.put("print_param", GSON.toJson(printParam));
        printMap.put("print_type", printType);
        printMap.put("servicename", "wms-rps");
        printMap.put("logistics_mode", "0");
        printMap.put("platformcode", "0");
        printMap.put("shopid", "0");
        return newPost(host + "print", printMap);
    }

    /**
     * Single-box variant of printBoxMark. It wraps the one parameter in a one-element array so the
     * service receives the same array shape, and it also takes a logistics mode.
     */
    static String printPackBoxMark(final String printParam, final String printType, final String logisticsMode) {
        if (HTTP_PREFIX.equals(host)) {
            if (!TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                host = host + DFCacheHelper.getPrintIp() + "/jkyun/pda/";
            }
        }
        Map<String, String> printMap = new HashMap<>(16);
        String[] printParamArr = {printParam};
        printMap.put("print_param", GSON.toJson(printParamArr));
        printMap.put("print_type", printType);
        printMap.put("servicename", "wms-rps");
        printMap.put("logistics_mode", logisticsMode);
        printMap.put("platformcode", "0");
        printMap.put("shopid", "0");
        return newPost(host + "print", printMap);
    }

    /**
     * 打印标签参数设置 tag
     *
     * @return json
     */
    private static String getPrintLabelParam(PrintBarCodeBean data) {
        List<PrintBarCodeBean> forSubmitList = new ArrayList<>();
        forSubmitList.add(data);
        // Gives "skuIdInfoList=[{...}]&type=3", a one-element list for the one label.
        return "skuIdInfoList=" + GsonUtil.gsonString(forSubmitList) + "&type=3";
    }

    /**
     * 打印标签参数设置 barcode
     *
     * @return json
     */
    private static String getPrintParamBarCode(PrintBarCodeBean data) {
        List<PrintBarCodeBean> forSubmitList = new ArrayList<>();
        forSubmitList.add(data);
        // Gives "value=[{...}]&type=0" for a single barcode entry.
        return "value=" + GsonUtil.gsonString(forSubmitList) + "&type=0";
    }

    /**
     * 打印标签参数设置 location
     *
     * @return json
     */
    private static String getPrintPosition(String data) {
        // The positions id is inserted verbatim, so the caller supplies it in list form.
        return "positionList=" + data + "&type=1";
    }

    /**
     * 单号打印参数,如value=["xxxxxx"]&type=0
     *
     * @param printContent 打印内容（id串）
     * @param printType    打印类型
     */
    private static String getPrintParam(String printContent, int printType) {
        // 此处需要上传操作员信息以及用户id
        String userName = Base64.encodeToString(DFCacheHelper.getRealName().getBytes(), Base64.DEFAULT).trim();
        StringBuilder printParam = new StringBuilder();
        // 判断打印内容包含[使用当前格式 否则加上[]
        if(printContent.contains(JSON_ARRAY_START)){
            // The operator name was Base64-encoded and trimmed of the encoder's trailing line
            // break. Content containing "[" anywhere is taken as a ready JSON array: '["A1","A2"]'
            // with type 1 gives value=["A1","A2"]&type=1&operator=...&userId=....
            printParam.append("value=").append(printContent).append("&type=").append(printType)
                    .append("&operator=").append(userName).append("&userId=").append(DFCacheHelper.getUserId());
        } else {
            // A plain id is wrapped: "A1" with type 0 gives
            // value=["A1"]&type=0&operator=...&userId=....
            printParam.append("value=[\"").append(printContent).append("\"]&type=").append(printType)
                    .append("&operator=").append(userName).append("&userId=").append(DFCacheHelper.getUserId());
        }
        return printParam.toString();
    }

    /**
     * Does not set printAlive, so the caller must set it true first or the runnable exits at once;
     * each call starts one more loop.
     */
    public void startPrintConnet() {
        ThreadPoolUtil.getInstance().execute(new PrintRunnable());
    }

    static class PrintRunnable implements Runnable {

        @Override
        public void run() {
            while (printAlive) {
                Map<String, String> pots = new HashMap<>(16);
                pots.put("pda_user", DFCacheHelper.getMemberName());
                pots.put("pda_imei", DeviceUtil.getSerialNo());
                pots.put("pda_ip", getIpAddress(ContextHolder.getContext()));
                // Blocks this pool thread until the heartbeat reply arrives; result is null if the
                // request failed.
                String result = heartbeatPost(host + "heartbeat", pots);
                // 解析返回结果 code 200表示连接成功
                PrintConnectBean printConnectBean = GsonUtil.gsonToBean(result, PrintConnectBean.class);
                // A null parse result and a non-200 code both post the failure event; listeners
                // must match these event strings exactly.
                if (printConnectBean != null) {
                    if (printConnectBean.getCode() == 200) {
                        isConnect = true;
                        EventBus.getDefault().post(new EventMsg("print_connect_success", null));
                    } else {
                        EventBus.getDefault().post(new EventMsg("print_connect_failue", null));
                    }
                } else {
                    EventBus.getDefault().post(new EventMsg("print_connect_failue", null));
                }
                try {
                    // 每隔约100秒发送一次心跳
                    Thread.sleep(100010L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 记录打印埋点并提示打印服务失败
     *
     * @param url  链接
     * @param map  参数
     * @return 空字符串
     */
    private static String newPost(final String url, final Map<String, String> map) {
        // 打印埋点
        UserEventManager.getInstance().saveUserAction(UserAction.PRINT_BY_TM);
        // Every print method returns this value, so callers always receive "" after the action is
        // recorded and the failure toast is shown.
        toastMakeText(Util.getString(R.string.common_print_service_failed));
        return "";
    }

    /**
     * The request runs on the pool while the calling thread waits in future.get; any exception
     * there makes the result null.
     */
    private static String heartbeatPost(final String url, final Map<String, String> map) {
        String result = null;
        Callable<String> callable = new Callable<String>() {

            @Override
            public String call() throws Exception {
                // Builds an HTTP Basic Authorization header from a fixed credential string encoded
                // with Base64, trimmed of its trailing line break.
                String loginData = Base64.encodeToString("<client_id>:<client_secret>".getBytes(), Base64.DEFAULT).trim();
                Map<String, String> headers = new HashMap<>(16);
                headers.put("Authorization", "Basic " + loginData);
                Response<String> response = DFHttp.executePost(url, headers, map);
                // A successful response yields the body; otherwise the error body's toString is
                // returned.
                if (response.isSuccessful()) {
                    return response.body();
                } else {
                    return response.errorBody().toString();
                }
            }
        };
        Future<String> future = ThreadPoolUtil.getInstance().submit(callable);
        try {
            result = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 取当前网络（移动网络或WIFI）的IPv4地址
    private static String getIpAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not connected all give
        // "".
        if (networkinfo == null || !networkinfo.isConnected()) {
            return "";
        }
        if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                // On mobile data it returns the first non-loopback IPv4 address of any interface,
                // in enumeration order.
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }

        } else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // On Wi-Fi the address comes from WifiInfo as an int and is converted below; other
            // network types fall through to "".
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                return intIp2StringIp(wifiinfo.getIpAddress());
            }
        }
        return "";
    }

    private static String intIp2StringIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }
}
