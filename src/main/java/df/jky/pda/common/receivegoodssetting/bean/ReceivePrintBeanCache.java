/*
 * Saves ReceivePrintBean as a JSON string under a key through the StringCache put, get and remove
 * calls. getPrint never returns null. A missing or empty entry, or JSON that parses to null, gives
 * a bean of default values, and that bean is not written back. removeCamera reads the bean stored
 * under RECEIVE_KEY, clears its camera fields and saves it again.
 */
package df.jky.pda.common.receivegoodssetting.bean;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class ReceivePrintBeanCache extends StringCache {
    /**
     * Key that removeCamera uses. The other methods accept any key.
     */
    public final static String RECEIVE_KEY = "RECEIVE_PRINT";

    /**
     * Overwrites whatever is stored under the key with the whole bean.
     */
    public static void putReceivePrintBean(String key, ReceivePrintBean user) {
        put(key, GsonUtil.gsonString(user));
    }

    public static ReceivePrintBean getPrint(String key) {
        // Example: with nothing stored, result is empty, parsing is skipped, printBean stays null
        // and defaults are returned.
        ReceivePrintBean printBean = null;
        String result = get(key);
        if (!TextUtils.isEmpty(result)) {
            printBean = GsonUtil.gsonToBean(result, ReceivePrintBean.class);
        }
        if (printBean == null) {
            printBean = newPrintBean();
        }
        return printBean;
    }

    /**
     * 因缓存为空，则返回默认值
     */
    private static ReceivePrintBean newPrintBean() {
        // Only these values are set. unitSwitch, printTagLabel and the first four show flags keep
        // their field defaults of true.
        ReceivePrintBean printBean = new ReceivePrintBean();
        /*打印时机*/
        printBean.setPrintOpp("收货完成");
        /*打印单据*/
        printBean.setPrintOrderType("仅收货单");
        /*收货类型*/
        printBean.setReceiveType("入库申请单");
        /*是否启用摄像机*/
        printBean.setOpenCamera(false);
        /*是否输入收货信息*/
        printBean.setInputReceiptInformation(false);
        return printBean;
    }

    /**
     * Passes on the boolean that StringCache.remove returns.
     */
    public static boolean clean(String key) {
        return remove(key);
    }


    /**
     * 去掉摄像机缓存信息
     */
    public static void removeCamera() {
        // With no cached settings this gets defaults, so the call below stores a default bean.
        ReceivePrintBean printBean = getPrint(RECEIVE_KEY);
        // Only these six values and the camera-function flag are reset. Camera type, style type
        // and the print flags keep their values.
        printBean.setCameraPosition(null);
        printBean.setAisle(null);
        printBean.setAisleId(null);
        printBean.setToCameraPosition(null);
        printBean.setCameraVideoPositionBeanJsonStr(null);
        printBean.setVideoPosition(null);
        printBean.setOpenCameraFunction(false);
        putReceivePrintBean(RECEIVE_KEY,printBean);
    }

}
