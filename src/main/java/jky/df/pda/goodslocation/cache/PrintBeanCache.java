/*
 * Stores PrintBean settings as JSON under a key chosen by the caller, so each screen keeps its own
 * copy, and reads them back with defaults. getPrint returns a preset bean when nothing is stored,
 * and fills in a missing package create type on beans with boxing on. removeCamera reads the
 * OUTSTORE_KEY copy, clears its camera fields and writes it back.
 */
package jky.df.pda.goodslocation.cache;

import android.text.TextUtils;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import jky.df.pda.goodslocation.R;

public class PrintBeanCache extends StringCache {

    /**
     * Three known keys, each holding an independent PrintBean, so changing one screen's settings
     * leaves the others untouched.
     */
    public static final String OUTSTORE_KEY = "OUTSTORE_PRINT";
    public static final String DELIVERY_SUPPLEMENTARY_INSPECTION_KEY = "DELIVERY_SUPPLEMENTARY_INSPECTION_KEY";
    public static final String MULTIPLE_INSPECTION_KEY = "MULTIPLE_INSPECTION_KEY";

    public static void putPrintBean(String key, PrintBean user) {
        put(key, GsonUtil.gsonString(user));
    }

    public static PrintBean getPrint(String key) {
        String obj = get(key);
        if (!TextUtils.isEmpty(obj)) {

            PrintBean printBean = GsonUtil.gsonToBean(obj, PrintBean.class);
            // Only beans with boxing on get this default. For example, addPack true with an empty
            // type reads back as "自动生成" plus its resource name. The change is not saved here, so
            // it is reapplied on every read. A null parse result skips the check and is returned
            // as null.
            if (printBean != null && printBean.isAddPack() && TextUtils.isEmpty(printBean.getPackageCreateType())) {
                printBean.setPackageCreateType("自动生成");
                printBean.setPackageCreateTypeName(Util.getString(R.string.common_batch_autogeneration));
            }

            return printBean;
        } else {
            return newPrintBean();
        }
    }

    private static PrintBean newPrintBean() {
        PrintBean printBean = new PrintBean();
        //报表打印
        printBean.setPrintOpp("开始验货");
        printBean.setPrintOrderType("仅物流单");
        printBean.setPackageCreateType("自动生成");
        printBean.setPackageCreateTypeName(Util.getString(R.string.common_batch_autogeneration));
        return printBean;
    }

    /**
     * Read-modify-write on OUTSTORE_KEY only: camera position, aisle, target position, video JSON
     * and video position are nulled and the camera switch is turned off. Everything else is
     * written back unchanged, along with any defaults getPrint filled in, such as the package
     * create type. aisleId and cameraType are not cleared.
     */
    public static void removeCamera() {
        PrintBean printBean = PrintBeanCache.getPrint(PrintBeanCache.OUTSTORE_KEY);
        printBean.setCameraPosition(null);
        printBean.setAisle(null);
        printBean.setToCameraPosition(null);
        printBean.setCameraVideoPositionBeanJsonStr(null);
        printBean.setVideoPosition(null);
        printBean.setOpenCameraFunction(false);
        PrintBeanCache.putPrintBean(PrintBeanCache.OUTSTORE_KEY, printBean);
    }
}
