/*
 * Shows a list of orders in a centered dialog through InvoiceDetailAdapter. The orders given to
 * the constructor fill the list when onCreate builds the adapter. setNewData later replaces them
 * and needs that adapter to exist, so it works only after onCreate.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.InvoiceDetailAdapter;
import com.example.distribution.bean.OrderBean;

import df.jky.pda.base.dialog.BaseDialog;

import java.util.List;

public class InvoiceDialog extends BaseDialog {

    private final List<OrderBean> orderBeanList;
    /**
     * Kept to give the layout manager its context.
     */
    private final Activity activity;
    private RecyclerView recyclerView;
    private InvoiceDetailAdapter adapter;

    public InvoiceDialog(Activity activity, List<OrderBean> orderBeanList) {
        super(activity);
        this.orderBeanList = orderBeanList;
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_invoice, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        recyclerView = findViewById(R.id.recyclerView);

        initAdapter();
    }

    private void initAdapter() {
        adapter = new InvoiceDetailAdapter(orderBeanList);
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManage);
        recyclerView.setAdapter(adapter);
    }

    public void setNewData(List<OrderBean> order_list) {
        adapter.setNewData(order_list);
    }
}
