/*
 * Callbacks QualityCheckTypePresenter uses to toggle progress and deliver orders or an error
 * message.
 */
package com.example.distribution.qc.view;

import com.example.distribution.qc.bean.OrderBean;

import java.util.List;

public interface IQualityCheckTypeView {
    void showProgress(boolean isShow);

    void loadOrdersSuccess(List<OrderBean> orderBeans, String contextId);

    void loadOrdersFailed(String msg);
}
