/*
 * Callbacks the receipt-task presenter drives: switching a progress indicator and delivering
 * either a loaded task list or a failure message.
 */
package com.example.distribution.features.receipttask.view;

import com.example.distribution.features.receipttask.bean.ReceiptTaskBean;

import java.util.List;

/**
 * @FileName: ReceiptTaskView
 * @Description: 后台主动收件-view
 */
public interface ReceiptTaskView {

	void showProgress(boolean bool);

	void loadOrdersSuccess(List<ReceiptTaskBean> result);

	void loadOrdersFailed(String msg);

}
