/*
 * Leads the user through orders whose address and logistics, or logistics alone, changed, showing
 * one confirmation dialog at a time. The public entry filters the orders, and showOrderInfo shows
 * the head of the list. Submitting recurses on the rest, while cancelling calls onCancel and
 * stops. A null or empty list calls onAllContinue at once.
 */
package com.example.distribution.util;

import androidx.fragment.app.FragmentActivity;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import jky.df.pda.goodslocation.dialogs.AddrAndLogsticUpdateDialog;

public final class OrderInfoUpdateUtil {

    public static void showOrderInfoUpdate(final FragmentActivity activity, final List<AddrAndLogsticBean> changeOrders, final OrderInfoProcessCallBack callBack) {
        if (changeOrders != null) {
            // Filtering into a new list means the removes in showOrderInfo never change the
            // caller's list.
            List<AddrAndLogsticBean> orders = new ArrayList<>();
            for (AddrAndLogsticBean bean : changeOrders) {
                if (bean.isAddressAndLogisticUpdate() || bean.isLogisticUpdate()) {
                    orders.add(bean);
                }
            }
            showOrderInfo(activity, orders, callBack);
        } else {
            showOrderInfo(activity, null, callBack);
        }
    }

    private static void showOrderInfo(final FragmentActivity activity, final List<AddrAndLogsticBean> changeOrders, final OrderInfoProcessCallBack callBack) {
        // callBack must be non-null, since both branches call it.
        if (changeOrders == null || changeOrders.size() == 0) {
            callBack.onAllContinue();
        } else {
            // Removing the head shrinks the list on each submit, so the recursion ends in
            // onAllContinue.
            final AddrAndLogsticBean logisticBean = changeOrders.remove(0);
            final AddrAndLogsticUpdateDialog dialog = new AddrAndLogsticUpdateDialog(activity);
            dialog.setTitle(Util.getString(R.string.location_addr_or_logstic_change_promote));
            dialog.setCancelOnclicklistener(view -> {
                callBack.onCancel();
                dialog.dismiss();
            });
            dialog.setSubmitOnclicklistener(view -> {
                showOrderInfo(activity, changeOrders, callBack);
                dialog.dismiss();
            });
            dialog.show();
            dialog.setAddrOrLogsticUpdateData(logisticBean);
        }
    }


    public interface OrderInfoProcessCallBack {
        void onCancel();

        void onAllContinue();
    }
}
