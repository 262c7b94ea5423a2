/*
 * Callbacks through which a shelf-task list is given loaded pages, failures, end-of-list and
 * progress flags, binding outcomes and receive details; it does not extend AppBaseView.
 */
package com.example.distribution.view;

import com.example.distribution.bean.shelf.ReceiveDetailBean;
import com.example.distribution.bean.shelftask.ShelfTaskBean;

import java.util.List;

public interface ShelfTaskView {
    void loadOrdersSuccess(List<ShelfTaskBean> info, boolean firstPage);

    void loadOrdersFailed(String msg);

    void endOfListing(boolean flag);

    void showProgress(boolean flag);
    void bindingInsertcar(boolean isSuccess, String erroeCode, String errorMsg);
    void getReceiveDetail(ReceiveDetailBean receiveDetailBean);
}
