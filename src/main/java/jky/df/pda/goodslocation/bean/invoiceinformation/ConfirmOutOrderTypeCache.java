/*
 * Persists the list of order-number types offered when confirming an outbound order, as a JSON
 * string under one StringCache key, and the last chosen type as a plain string under a second key.
 * Reading the list falls back to building and saving a four-entry default when the stored value is
 * empty or an empty JSON array, so the first read seeds the cache. Each default entry pairs a
 * localized display name with a fixed tag constant, and InvoiceInformationAdapter builds its row
 * label from that tag.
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

public class ConfirmOutOrderTypeCache extends StringCache {

    private static final String KEY = "OUT_ORDER_TYPE";

    /**
     * Tag values stored in each bean's groupTag; InvoiceInformationAdapter.getGroupNameStr
     * compares against the same literals, so a tag changed here alone would get an empty label
     * there.
     */
    public static final String LOCATION_SHIPMENT_NUMBER = "发货单号";
    public static final String LOCATION_LOGSTIC_NUMBER = "物流单号";
    public static final String LOCATION_ASSOCIATED_ORDER_NUMBER = "关联单号";
    public static final String LOCATION_APACKAGE_NUMBER = "包裹号";

    public static void putConfirmOutOrderTypes(List<InvoiceInformationBean> invoiceInformationBean) {
        // Serializes the whole list with GsonUtil and overwrites whatever was stored under KEY.
        put(KEY, GsonUtil.gsonString(invoiceInformationBean));
    }

    public static List<InvoiceInformationBean> getConfirmOutOrderTypes() {
        String json = get(KEY);
        // An empty array counts as no data, so saving an empty list cannot stick: the next read
        // rebuilds and re-saves the defaults.
        if (TextUtils.isEmpty(json) || "[]".equals(json)) {
            return newConfirmOutOrderTypes();
        }
        return GsonUtil.jsonToList(json, InvoiceInformationBean.class);
    }

    private static List<InvoiceInformationBean> newConfirmOutOrderTypes() {
        List<InvoiceInformationBean> jsonList = new ArrayList<>();
        List<String> lists = new ArrayList<>();
        // Tags are assigned by list index, so the switch cases below must follow this addAll
        // order.
        Collections.addAll(lists, Util.getString(R.string.util_sender_no),
                Util.getString(R.string.location_logistics_number),
                Util.getString(R.string.util_associated_single_number),
                Util.getString(R.string.util_packer_no));
        for (int i = 0; i < lists.size(); i++) {
            InvoiceInformationBean json = new InvoiceInformationBean();
            json.setGroupName(lists.get(i));
            json.setCheck(true);
            switch (i) {
                case 0:
                    json.setGroupTag(LOCATION_SHIPMENT_NUMBER);
                    break;
                case 1:
                    json.setGroupTag(LOCATION_LOGSTIC_NUMBER);
                    break;
                case 2:
                    json.setGroupTag(LOCATION_ASSOCIATED_ORDER_NUMBER);
                    break;
                case 3:
                    json.setGroupTag(LOCATION_APACKAGE_NUMBER);
                    // Overrides the setCheck(true) above, so the package-number entry is the only
                    // default that starts unchecked while the other three start checked.
                    json.setCheck(false);
                    break;
            }
            jsonList.add(json);

        }
        // Saving the defaults means later reads parse the stored copy instead of rebuilding it.
        putConfirmOutOrderTypes(jsonList);
        return jsonList;
    }


    private static final String LAST_OUT_ORDER_KEY = "LAST_OUT_ORDER_TYPE";

    public static void putLastConfirmOutOrderType(String lastOrderType) {
        put(LAST_OUT_ORDER_KEY, lastOrderType);
    }

    public static String getLastConfirmOutOrderType() {
        // Returns an empty string when no type has been saved yet.
        return get(LAST_OUT_ORDER_KEY, "");
    }
}
