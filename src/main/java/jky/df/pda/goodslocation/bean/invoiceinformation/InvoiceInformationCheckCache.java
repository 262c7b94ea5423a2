/*
 * Keeps two separately stored selection lists, each a JSON list under its own StringCache key, and
 * each rebuilt and saved from the same three localized names (refund, freeze and abnormal orders)
 * when its stored value is empty or an empty array. The lists differ only in tags: the
 * voice-broadcast list tags the names with the refund, freeze and abnormal constants, while the
 * other list tags them with the customer-note, service-note and additional-note constants. No
 * default entry has setCheck called. clean removes only the first key, leaving the voice-broadcast
 * list stored.
 */
package jky.df.pda.goodslocation.bean.invoiceinformation;

import android.text.TextUtils;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jky.df.pda.goodslocation.R;

public class InvoiceInformationCheckCache extends StringCache {

    private static final String KEY = "INVOICE_INFORMATION_CHECK";

    /**
     * Tag values compared by InvoiceInformationAdapter.getGroupNameStr, which labels rows from the
     * tag, not from the stored name.
     */
    public static final String LOCATION_REFUND_ORDER = "退款";
    public static final String LOCATION_FREEZE_ORDER = "冻结";
    public static final String LOCATION_ABNORMAL_ORDER = "异常单";
    public static final String LOCATION_CUSTOMER_NOTE = "客户备注";
    public static final String LOCATION_CUSTOMER_SERVICE_NOTES = "客服备注";
    public static final String LOCATION_ADDITIONAL_NOTES = "追加备注";



    public static void putInvoiceInformation(List<InvoiceInformationBean> invoiceInformationBean) {
        // Replaces the stored list under KEY with its GsonUtil serialization.
        put(KEY, GsonUtil.gsonString(invoiceInformationBean));
    }

    public static List<InvoiceInformationBean> getInvoiceInformation() {
        String json = get(KEY);
        // An empty array counts as no data, so an empty saved list is replaced by the three
        // defaults.
        if (TextUtils.isEmpty(json) || "[]".equals(json)) {
            return newInvoiceInformation();
        }
        return GsonUtil.jsonToList(json, InvoiceInformationBean.class);
    }

    private static List<InvoiceInformationBean> newInvoiceInformation() {
        List<InvoiceInformationBean> jsonList = new ArrayList<>();
        List<String> lists = new ArrayList<>();
        Collections.addAll(lists, Util.getString(R.string.location_refund_order),
                Util.getString(R.string.location_freeze_order),
                Util.getString(R.string.location_abnormal_order));
        for (int i = 0; i < lists.size(); i++) {
            InvoiceInformationBean json = new InvoiceInformationBean();
            json.setGroupName(lists.get(i));
            // Index 0, 1 and 2 get the customer-note, service-note and additional-note tags, so a
            // row built from this list and shown by InvoiceInformationAdapter carries those tags'
            // labels rather than the refund, freeze and abnormal names held in groupName.
            switch (i) {
                case 0:
                    json.setGroupTag(LOCATION_CUSTOMER_NOTE);
                    break;
                case 1:
                    json.setGroupTag(LOCATION_CUSTOMER_SERVICE_NOTES);
                    break;
                case 2:
                    json.setGroupTag(LOCATION_ADDITIONAL_NOTES);
                    break;
            }
            jsonList.add(json);

        }
        // Saving the defaults means later reads parse the stored copy.
        putInvoiceInformation(jsonList);
        return jsonList;
    }

    /**
     * A second, independent key; clean does not touch it.
     */
    private static final String VOICEBROAD_KEY = "INVOICE_VOICEBROAD";

    public static void putInvoiceVoicebroad(List<InvoiceInformationBean> invoiceInformationBean) {
        put(VOICEBROAD_KEY, GsonUtil.gsonString(invoiceInformationBean));
    }

    public static List<InvoiceInformationBean> getInvoiceVoicebroad() {
        String json = get(VOICEBROAD_KEY);
        // Same fallback as getInvoiceInformation: an empty string or empty array rebuilds and
        // re-saves the three defaults.
        if (TextUtils.isEmpty(json) || "[]".equals(json)) {
            return newInvoiceVoicebroad();
        }
        return GsonUtil.jsonToList(json, InvoiceInformationBean.class);
    }

    private static List<InvoiceInformationBean> newInvoiceVoicebroad() {
        List<InvoiceInformationBean> jsonList = new ArrayList<>();
        List<String> lists = new ArrayList<>();
        Collections.addAll(lists, Util.getString(R.string.location_refund_order),
                Util.getString(R.string.location_freeze_order),
                Util.getString(R.string.location_abnormal_order));
        for (int i = 0; i < lists.size(); i++) {
            InvoiceInformationBean json = new InvoiceInformationBean();
            json.setGroupName(lists.get(i));
            // Tags follow the addAll order, so index 0 refund, 1 freeze and 2 abnormal match their
            // display names.
            switch (i) {
                case 0:
                    json.setGroupTag(LOCATION_REFUND_ORDER);
                    break;
                case 1:
                    json.setGroupTag(LOCATION_FREEZE_ORDER);
                    break;
                case 2:
                    json.setGroupTag(LOCATION_ABNORMAL_ORDER);
                    break;
            }
            jsonList.add(json);

        }
        putInvoiceVoicebroad(jsonList);
        return jsonList;
    }

    public static boolean clean() {
        // Returns the base class remove result for KEY only.
        return remove(KEY);
    }
}
