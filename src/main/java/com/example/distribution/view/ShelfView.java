/*
 * Callbacks that hand a shelf order list its loaded orders, failures, end-of-list and progress
 * flags, binding outcomes and receive details, with no first-page flag.
 */
package com.example.distribution.view;

import com.example.distribution.bean.shelf.ReceiveDetailBean;
import com.example.distribution.bean.shelf.ShelfOrderBean;

import java.util.List;

public interface ShelfView {
    void loadOrdersSuccess(List<ShelfOrderBean> info);
    void loadOrdersFailed(String msg);
    void endOfListing(boolean flag);
    void showProgress(boolean flag);
    void bindingInsertcar(boolean isSuccess,String erroeCode,String errorMsg);
    void getReceiveDetail(ReceiveDetailBean receiveDetailBean);

}
