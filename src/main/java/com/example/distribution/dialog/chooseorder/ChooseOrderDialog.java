/*
 * Shows a list dialog for picking an order. The title comes from the caller or from a default
 * string resource, and each row is drawn by ChooseOrderAdapter from items that implement
 * ChooseOrderBean.
 */
package com.example.distribution.dialog.chooseorder;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.dialog.chooseorder.adapter.ChooseOrderAdapter;
import com.example.distribution.dialog.chooseorder.bean.ChooseOrderBean;

import df.jky.pda.common.dialog.BaseListDialog;

import java.util.List;

/**
 * 选择订单dialog
 */
public class ChooseOrderDialog<T extends ChooseOrderBean> extends BaseListDialog<T> {
    public ChooseOrderDialog(Activity context) {
        this(context, context.getString(R.string.dis_choose_order_dialog_title));
    }

    public ChooseOrderDialog(Activity context, String title) {
        super(context);
        setTitle(title);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getListAdapter(List<T> datas) {
        // BaseListDialog gets its row adapter through this hook, so the dialog only decides which
        // adapter renders the data.
        return new ChooseOrderAdapter<>(datas);
    }
}
