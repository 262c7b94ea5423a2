/*
 * Loads one page of quality-check orders for a warehouse and order type through
 * QualityCheckTypeModel and reports them to IQualityCheckTypeView. Progress is shown during the
 * request and hidden on success or failure. On success the callback's context id is passed along
 * with the orders.
 */
package com.example.distribution.qc.presenter;

import android.content.Context;

import com.example.distribution.qc.bean.OrderBean;
import com.example.distribution.qc.model.QualityCheckTypeModel;
import com.example.distribution.qc.view.IQualityCheckTypeView;

import df.jky.pda.router.callback.CallBack;

import java.util.List;

public class QualityCheckTypePresenter {

    private final IQualityCheckTypeView mView;

    public QualityCheckTypePresenter(IQualityCheckTypeView view) {
        mView = view;
    }

    private final QualityCheckTypeModel mModel = new QualityCheckTypeModel();

    /**
     * pageIndex and pageSize are forwarded unchanged to the model.
     */
    public void loadOrders(Context context, String warehouseId, Integer type, int pageIndex, int pageSize) {
        mView.showProgress(true);
        mModel.loadOrders(context, warehouseId, type, pageIndex, pageSize, new CallBack<List<OrderBean>>() {
            @Override
            public void onSuccess(List<OrderBean> orderBeans) {
                mView.showProgress(false);
                mView.loadOrdersSuccess(orderBeans,getContextId());
            }

            @Override
            public void onFail(String msg) {
                mView.showProgress(false);
                mView.loadOrdersFailed(msg);
            }
        });
    }
}
