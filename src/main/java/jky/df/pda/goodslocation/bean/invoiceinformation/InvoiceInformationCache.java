/*
 * Stores which invoice-information fields are selected, as a JSON list under one StringCache key.
 * A read with nothing or an empty array stored builds, saves and returns a seven-entry default;
 * otherwise it parses the stored list and pads a four-, five- or six-entry list to seven by
 * appending the missing trailing entries. In the default, the picker entry is checked only when
 * the outbound print settings say to show invoice info, and no other entry gets setCheck. clean
 * removes the stored list so the next read rebuilds the defaults.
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

public class InvoiceInformationCache extends StringCache {

    private static final String KEY = "INVOICE_INFORMATION";

    /**
     * These tags must match the literals in InvoiceInformationAdapter.getGroupNameStr, and their
     * order here follows the default list positions 0 to 6.
     */
    public static final String LOCATION_PICKER = "配货员";
    public static final String LOCATION_CUSTOMER_NOTE = "客户备注";
    public static final String LOCATION_CUSTOMER_SERVICE_NOTES = "客服备注";
    public static final String LOCATION_ADDITIONAL_NOTES = "追加备注";
    public static final String LOCATION_SPECIAL_REMINDER = "特别提醒";
    public static final String LOCATION_COLLECTION_POSITION = "集货位";
    public static final String LOCATION_ORDER_MARK = "标记";


    public static void putInvoiceInformation(List<InvoiceInformationBean> invoiceInformationBean) {
        // Replaces the whole stored list with its GsonUtil serialization.
        put(KEY, GsonUtil.gsonString(invoiceInformationBean));
    }

    public static List<InvoiceInformationBean> getInvoiceInformation() {
        String json = get(KEY);
        // An empty array is treated like no data, so an empty list saved earlier is replaced by
        // the defaults.
        if (TextUtils.isEmpty(json) || "[]".equals(json)) {
            return newInvoiceInformation();
        }


        // Padding only appends at the end, so it relies on the stored entries being the first
        // four, five or six defaults in their default order.
        List<InvoiceInformationBean> jsonList = GsonUtil.jsonToList(json, InvoiceInformationBean.class);

        // Append the entries missing from shorter cached lists
        if (jsonList.size() == 4) {
            // 特别提醒
            InvoiceInformationBean invoice = new InvoiceInformationBean();
            // Four entries end after the additional-notes entry, so special reminder, collection
            // position and mark are appended, giving seven; setCheck is not called on the added
            // beans.
            invoice.setGroupName(Util.getString(R.string.common_special_reminder));
            invoice.setGroupTag(LOCATION_SPECIAL_REMINDER);
            jsonList.add(invoice);

            // 集货位
            InvoiceInformationBean jihuo = new InvoiceInformationBean();
            jihuo.setGroupName(Util.getString(R.string.common_collection_position));
            jihuo.setGroupTag(LOCATION_COLLECTION_POSITION);
            jsonList.add(jihuo);

            //标记
            InvoiceInformationBean mark = new InvoiceInformationBean();
            mark.setGroupName(Util.getString(R.string.common_freeze_mark));
            mark.setGroupTag(LOCATION_ORDER_MARK);
            jsonList.add(mark);

        } else if (jsonList.size() == 5) {
            // 集货位
            InvoiceInformationBean jihuo = new InvoiceInformationBean();
            // Five entries already include the special reminder, so only collection position and
            // mark are added.
            jihuo.setGroupName(Util.getString(R.string.common_collection_position));
            jihuo.setGroupTag(LOCATION_COLLECTION_POSITION);
            jsonList.add(jihuo);

            //标记
            InvoiceInformationBean mark = new InvoiceInformationBean();
            mark.setGroupName(Util.getString(R.string.common_freeze_mark));
            mark.setGroupTag(LOCATION_ORDER_MARK);
            jsonList.add(mark);

        } else if (jsonList.size() == 6) {
            //标记
            InvoiceInformationBean mark = new InvoiceInformationBean();
            // Six entries lack only the mark entry.
            mark.setGroupName(Util.getString(R.string.common_freeze_mark));
            mark.setGroupTag(LOCATION_ORDER_MARK);
            jsonList.add(mark);
        }

        // Other sizes come back unchanged, and a padded list is not written back, so padding
        // repeats on each read until putInvoiceInformation saves a full list.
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
                Util.getString(R.string.common_collection_position),
                Util.getString(R.string.common_freeze_mark));
        for (int i = 0; i < lists.size(); i++) {
            InvoiceInformationBean json = new InvoiceInformationBean();
            json.setGroupName(lists.get(i));
            switch (i) {
                case 0:
                    json.setGroupTag(LOCATION_PICKER);
                    //获取打印设置中发货单是否显示发货信息
                    if (PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowInvoiceInfo()) {
                        // Only the picker entry can start checked; the other six are created
                        // without a setCheck call.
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
                case 6:
                    json.setGroupTag(LOCATION_ORDER_MARK);
                    break;
            }
            jsonList.add(json);

        }
        // Saving the defaults makes later reads take the parse path instead of rebuilding.
        putInvoiceInformation(jsonList);
        return jsonList;
    }

    public static boolean clean() {
        // Returns the base class remove result for KEY.
        return remove(KEY);
    }
}
