/*
 * Stores the selected invoice-information fields for multiple inspection, as a JSON list under its
 * own StringCache key. A read with nothing or an empty array stored builds, saves and returns a
 * six-entry default whose picker entry is checked only when the multiple-inspection print settings
 * say to show invoice info. A stored list gets at most one entry appended per read and nothing is
 * written back, so a four-entry list comes back with five entries. clean removes the stored list
 * so the next read rebuilds the defaults.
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
import jky.df.pda.goodslocation.cache.PrintBeanCache;

public class MultipleInspectionInvoiceInformationCache extends StringCache {

    private static final String KEY = "MULTIPLE_INSPECTION_INVOICE_INFORMATION";

    /**
     * These tags must match the literals in InvoiceInformationAdapter.getGroupNameStr, and their
     * order follows the default positions 0 to 5.
     */
    public static final String LOCATION_PICKER = "配货员";
    public static final String LOCATION_CUSTOMER_NOTE = "客户备注";
    public static final String LOCATION_CUSTOMER_SERVICE_NOTES = "客服备注";
    public static final String LOCATION_ADDITIONAL_NOTES = "追加备注";
    public static final String LOCATION_SPECIAL_REMINDER = "特别提醒";
    public static final String LOCATION_COLLECTION_POSITION = "集货位";


    public static void putInvoiceInformation(List<InvoiceInformationBean> invoiceInformationBean) {
        // Replaces the whole stored list with its GsonUtil serialization.
        put(KEY, GsonUtil.gsonString(invoiceInformationBean));
    }

    public static List<InvoiceInformationBean> getInvoiceInformation() {
        String json = get(KEY);
        // An empty array is treated like no data, so an empty saved list is replaced by the
        // defaults.
        if (TextUtils.isEmpty(json) || "[]".equals(json)) {
            return newInvoiceInformation();
        }


        List<InvoiceInformationBean> jsonList = GsonUtil.jsonToList(json, InvoiceInformationBean.class);

        // Four entries get only the special reminder appended, giving five; this branch does not
        // also add collection position.
        if (jsonList.size() == 4) {
            // 特别提醒
            InvoiceInformationBean invoice = new InvoiceInformationBean();
            invoice.setGroupName(Util.getString(R.string.common_special_reminder));
            invoice.setGroupTag(LOCATION_SPECIAL_REMINDER);
            jsonList.add(invoice);
        } else if (jsonList.size() == 5) {
            // 集货位
            InvoiceInformationBean jihuo = new InvoiceInformationBean();
            jihuo.setGroupName(Util.getString(R.string.common_collection_position));
            jihuo.setGroupTag(LOCATION_COLLECTION_POSITION);
            jsonList.add(jihuo);
        }

        // The padded list is not saved, so the same padding runs on every read until
        // putInvoiceInformation stores a longer list.
        return jsonList;
    }

    private static List<InvoiceInformationBean> newInvoiceInformation() {
        List<InvoiceInformationBean> jsonList = new ArrayList<>();
        List<String> lists = new ArrayList<>();
        // Tags are assigned by index in the switch below, so these names and the cases must stay
        // in the same order.
        Collections.addAll(lists, Util.getString(R.string.location_show_picker),
                Util.getString(R.string.common_customer_note),
                Util.getString(R.string.common_customer_service_notes),
                Util.getString(R.string.common_additional_notes),
                Util.getString(R.string.common_special_reminder),
                Util.getString(R.string.common_collection_position));
        for (int i = 0; i < lists.size(); i++) {
            InvoiceInformationBean json = new InvoiceInformationBean();
            json.setGroupName(lists.get(i));
            switch (i) {
                case 0:
                    json.setGroupTag(LOCATION_PICKER);
                    //获取打印设置中发货单是否显示发货信息
                    if (PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowInvoiceInfo()) {
                        // Only the picker entry can start checked; the other five get no setCheck
                        // call.
                        json.setCheck(true);
                    }
                    break;
                case 1:
                    json.setGroupTag(LOCATION_CUSTOMER_NOTE);
                    break;
                case 2:
                    json.setGroupTag(LOCATION_CUSTOMER_SERVICE_NOTES);
                    break;
                case 3:
                    json.setGroupTag(LOCATION_ADDITIONAL_NOTES);
                    break;
                case 4:
                    json.setGroupTag(LOCATION_SPECIAL_REMINDER);
                    break;
                case 5:
                    json.setGroupTag(LOCATION_COLLECTION_POSITION);
                    break;
            }
            jsonList.add(json);

        }
        // Saving the defaults makes later reads take the parse path.
        putInvoiceInformation(jsonList);
        return jsonList;
    }

    public static boolean clean() {
        // Returns the base class remove result for KEY.
        return remove(KEY);
    }
}
