/*
 * Callbacks for an order query: the host Activity is fetched, then either the order list or a
 * failure message is reported.
 */
package com.example.distribution.buildwave.view;

import android.app.Activity;

import com.example.distribution.buildwave.bean.OrderInfoBean;

import df.jky.pda.router.base.IShowProgress;

import java.util.List;

public interface LinkOrderView extends IShowProgress {
    Activity getActivity();

    void querySuccess(List<OrderInfoBean> orderInfoBeans);

    void queryFail(String msg);
}
