/*
 * Keeps the list of barcode types that outbound shipping may scan; each entry is an
 * InvoiceInformationBean with a display name, a tag and an enabled flag. getScanedCodeType reads
 * the stored JSON list, or builds, saves and returns six default types, all enabled.
 * codeCanScanByType then looks up a scanned code's type tag in that list. clean deletes the stored
 * list, so the next read rebuilds the defaults.
 */
package jky.df.pda.goodslocation.cache;

import android.text.TextUtils;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;

/**
 * @description： 发货
 */

public class OutStockBarcodeTypeCache extends StringCache {

    private static final String KEY = "OUTSTOCK_BARCODE_TYPE";

    /**
     * These tag constants are what codeCanScanByType compares against. The group names shown to
     * users come from string resources and can differ from the tags, so matching must go through
     * the tags.
     */
    public static final String LOCATION_BARCODE = "条码/辅助条码";

    public static final String LOCATION_MAIN_BARCODE = "主条码";

    public static final String LOCATION_BATCH_NO = "批次号";

    public static final String LOCATION_SERIAL = "唯一码";

    public static final String LOCATION_BOX_CODE = "箱码";

    public static final String LOCATION_MATERIAL = "包材";

    public static void putScanedCodeType(List<InvoiceInformationBean> invoiceInformationBean) {
        put(KEY, GsonUtil.gsonString(invoiceInformationBean));
    }

    public static List<InvoiceInformationBean> getScanedCodeType() {
        String obj = get(KEY);
        // The literal "[]" is treated like no data. A saved empty list is therefore replaced by
        // the enabled defaults rather than blocking every type.
        if (!TextUtils.isEmpty(obj) && !"[]".equals(obj)) {
            return GsonUtil.jsonToList(obj, InvoiceInformationBean.class);
        } else {
           return newScanedCodeType();
        }
    }

    private static List<InvoiceInformationBean> newScanedCodeType() {
        List<InvoiceInformationBean> bean = new ArrayList<>();
        List<String> strList = new ArrayList<>();
        // Position matters: entry i of this list is paired with a tag by index in the switch
        // below. Adding or reordering names here needs the same change there, or names and tags
        // will mismatch.
        Collections.addAll(strList, Util.getString(R.string.common_barcode_assist_code), Util.getString(R.string.common_mainbarcode), Util.getString(R.string.common_batch_no), Util.getString(R.string.util_serial_no),
                Util.getString(R.string.common_boxing_box_no), Util.getString(R.string.common_material));
        for (int i = 0; i < strList.size(); i++) {
            InvoiceInformationBean outStockBarcodeTypeBean = new InvoiceInformationBean();
            outStockBarcodeTypeBean.setGroupName(strList.get(i));
            // Every default type starts enabled, so a fresh install accepts all six kinds of code.
            outStockBarcodeTypeBean.setCheck(true);
            switch (i) {
                case 0:
                    outStockBarcodeTypeBean.setGroupTag(OutStockBarcodeTypeCache.LOCATION_BARCODE);
                    break;
                case 1:
                    outStockBarcodeTypeBean.setGroupTag(OutStockBarcodeTypeCache.LOCATION_MAIN_BARCODE);
                    break;
                case 2:
                    outStockBarcodeTypeBean.setGroupTag(OutStockBarcodeTypeCache.LOCATION_BATCH_NO);
                    break;
                case 3:
                    outStockBarcodeTypeBean.setGroupTag(OutStockBarcodeTypeCache.LOCATION_SERIAL);
                    break;
                case 4:
                    outStockBarcodeTypeBean.setGroupTag(OutStockBarcodeTypeCache.LOCATION_BOX_CODE);
                    break;
                case 5:
                    outStockBarcodeTypeBean.setGroupTag(OutStockBarcodeTypeCache.LOCATION_MATERIAL);
                    break;
                // Unreachable while strList holds exactly six names; an extra name would be stored
                // with no tag and never matched.
                default:
                    break;
            }
            bean.add(outStockBarcodeTypeBean);
        }
        // The defaults are written straight back, so later reads parse the stored list instead of
        // rebuilding it, and user changes are made on top of it.
        OutStockBarcodeTypeCache.putScanedCodeType(bean);
        return bean;
    }

    /**
     * @param codeType     扫描条码的编码类型
     * @param codeTypeList 已存储编码类型信息
     * @return 是否可以扫描此类型的条码
     */
    public static boolean codeCanScanByType(String codeType, List<InvoiceInformationBean> codeTypeList) {

        // Returns the enabled flag of the first entry whose tag equals codeType; later duplicates
        // are ignored. codeType must be non-null because equals is called on it.
        for (InvoiceInformationBean codeTypeBean : codeTypeList) {
            if (codeType.equals(codeTypeBean.getGroupTag())) {
                return codeTypeBean.isCheck();
            }
        }
        // A type not found in the list, which includes every type when the list is empty, is
        // allowed. For example, "箱码" against a list holding only a disabled "批次号" entry returns
        // true.
        return true;
    }

    /**
     * Passes on the result of StringCache.remove. Afterwards, getScanedCodeType rebuilds and
     * stores the six enabled defaults.
     */
    public static boolean clean() {
        return remove(KEY);
    }
}
