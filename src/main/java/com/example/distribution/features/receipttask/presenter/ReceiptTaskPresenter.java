/*
 * Loads one page of background receipt tasks through the model and reports the result to the view.
 * The view's progress indicator is turned on before the request, and each callback path turns it
 * off again. On a 200 code the returned list goes to the view, with an extra toast when it is null
 * or empty. A non-200 code only toasts the server message, while a transport error plays the fail
 * sound, toasts, and calls loadOrdersFailed.
 */
package com.example.distribution.features.receipttask.presenter;

import android.content.Context;

import com.example.distribution.activity.R;
import com.example.distribution.features.receipttask.bean.ReceiptTaskBean;
import com.example.distribution.features.receipttask.mode.ReceiptTaskModel;
import com.example.distribution.features.receipttask.view.ReceiptTaskView;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: ReceiptTaskPresenter
 * @Description: 订单数据后台主动收件-presenter
 */
public class ReceiptTaskPresenter {

	private final ReceiptTaskView receiptTaskView;
	private final ReceiptTaskModel taskModel;
	private final Context context;
	/**
	 * Holds the list from the latest successful response and is replaced, not appended, on each
	 * load, so it reflects only the last page requested.
	 */
	private List<ReceiptTaskBean> orderList = new ArrayList<>();

	public ReceiptTaskPresenter(ReceiptTaskView shelfByOrderView, ReceiptTaskModel taskModel, Context context){
		this.receiptTaskView = shelfByOrderView;
		this.taskModel = taskModel;
		this.context = context;
	}


	/**
	 * 拉取数据后台主动收件-列表
	 * @param type
	 * @param pageIndex
	 */
	public void getReceiptTaskList(int type, int pageIndex){
		receiptTaskView.showProgress(true);
		taskModel.getReceiptTaskList(type, pageIndex, new DFHttpCallBack<DFResponse<List<ReceiptTaskBean>>>(context) {
			@Override
			public void onSuccess(DFResponse<List<ReceiptTaskBean>> response) {
				receiptTaskView.showProgress(false);
				if(response.getCode() == 200){
					Util.playSuccess();
					// The data may be null here, and the view receives it before the empty check,
					// so loadOrdersSuccess has to tolerate a null list.
					orderList = response.getResult().getData();
					receiptTaskView.loadOrdersSuccess(orderList);
					if (orderList == null || orderList.isEmpty()){
						PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
					}
				} else {
					// A non-200 code does not call loadOrdersFailed, so the view keeps whatever
					// list it showed before.
					ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
				}
			}

			@Override
			public void onError(String msg) {
				Util.playFail();
				PrintUtil.toastMakeText(msg);
				receiptTaskView.showProgress(false);
				receiptTaskView.loadOrdersFailed(msg);
				super.onError(msg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				receiptTaskView.showProgress(false);
			}
		});
	}
}
