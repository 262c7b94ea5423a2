/*
 * Shows a list of orders in a themed dialog and reports the one the user taps. The constructor
 * only stores the list and the listener, and onCreate builds a vertical RecyclerView whose
 * ChooseOrderAdapter is built over that same list. A tap passes the dialog itself and the tapped
 * bean to the listener, which decides whether to dismiss; only the cancel button closes the dialog
 * by itself.
 */
package com.example.distribution.buildwave.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.adapter.ChooseOrderAdapter;
import com.example.distribution.buildwave.bean.OrderInfoBean;

import java.util.List;

public class ChooseBuildWaveOrderDialog extends Dialog {

    private final List<OrderInfoBean> infoBeans;
    private final OnItemChooseListener listener;

    public ChooseBuildWaveOrderDialog(Context context, List<OrderInfoBean> infoBeans, OnItemChooseListener listener) {
        super(context, R.style.Theme_setCountDialog);
        this.infoBeans = infoBeans;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_dialog_choose_build_wave_order);
        RecyclerView view = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(layoutManager);
        ChooseOrderAdapter adapter = new ChooseOrderAdapter(infoBeans);
        view.setAdapter(adapter);
        // The adapter position can index infoBeans directly because the adapter was built over
        // this same list; with no listener a tap does nothing, and the dialog is never dismissed
        // here.
        adapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
            if (listener != null) {
                listener.onItemChoose(this, infoBeans.get(position));
            }
        });
        findViewById(R.id.dis_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Gets the dialog so the caller can dismiss it after handling the chosen order.
     */
    public interface OnItemChooseListener {
        void onItemChoose(final Dialog dialog, OrderInfoBean orderInfoBean);
    }
}
