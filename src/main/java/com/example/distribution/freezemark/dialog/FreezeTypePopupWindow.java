/*
 * Shows a checkable list of OperateBean items in a popup and, when the popup closes, hands the
 * checked subset to a registered listener. Each row's check box writes its state straight into the
 * item's check flag. A row refuses to be unchecked when that would leave no item checked. The base
 * popup receives the list and builds rows through getAdapter, and the dismiss listener later reads
 * the same bean objects those rows changed.
 */
package com.example.distribution.freezemark.dialog;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.freezemark.bean.OperateBean;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FreezeTypePopupWindow extends BasePopupWindow<OperateBean> {
    /**
     * Set through setOnCheckResultListener; while it is null, dismissing the popup reports
     * nothing.
     */
    private OnCheckResultListener<OperateBean> mOnCheckResultListener;

    public FreezeTypePopupWindow(List<OperateBean> mOperateBeans) {
        super(mOperateBeans);
        setWidth(200);

        // Results are gathered only at dismiss time, so the listener sees the final states of
        // every item, kept in the original list order.
        setOnDismissListener(() -> {
            if (mOnCheckResultListener != null) {
                List<OperateBean> checkedList = new ArrayList<>();
                for (OperateBean bean : mOperateBeans) {
                    if (bean.isCheck()) {
                        checkedList.add(bean);
                    }
                }
                mOnCheckResultListener.itemClick(checkedList);
            }
        });
    }

    @Override
    protected BaseQuickAdapter<OperateBean, BaseViewHolder> getAdapter(List<OperateBean> list) {
        return new BaseQuickAdapter<OperateBean, BaseViewHolder>(R.layout.dialog_item_checkable_head_popupwindow, list) {
            @Override
            protected void convert(BaseViewHolder helper, OperateBean item) {
                TextView view = helper.getView(R.id.tv_context);
                CheckBox checkBox = helper.getView(R.id.checkbox);
                view.setText(item.getName());
                // The old listener is cleared before setChecked so that binding a recycled row
                // does not fire a listener left from its previous item and write this item's state
                // into it.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isCheck());
                checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    // On uncheck the flag is cleared first so the scan sees the new state. If
                    // nothing else is still checked, the change is rolled back with a fail sound
                    // and a toast. Example: A checked and B unchecked; unchecking A finds no
                    // checked item, so A is checked again.
                    if (!isChecked) {
                        boolean hasChecked = false;
                        item.setCheck(false);
                        for (OperateBean bean : list) {
                            if (bean.isCheck()) {
                                hasChecked = true;
                                break;
                            }
                        }
                        if (!hasChecked) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_freeze_mark_at_least_one_oprate));

                            item.setCheck(true);
                            // This setChecked(true) re-enters the listener with isChecked true,
                            // which only sets the flag again.
                            compoundButton.setChecked(true);
                            return;
                        }
                    } else {
                        item.setCheck(true);
                    }
                });

                // Tapping the label goes through performClick, so it runs the same listener and
                // the same last-item rule as tapping the box.
                view.setOnClickListener(v -> checkBox.performClick());
            }
        };
    }

    public void setOnCheckResultListener(OnCheckResultListener<OperateBean> clickListener) {
        mOnCheckResultListener = clickListener;
    }

    /**
     * Receives the checked items when the popup is dismissed.
     */
    public interface OnCheckResultListener<T> {
        void itemClick(List<T> list);
    }
}
