/*
 * Drives the shelf-task screens by pairing a ShelfTaskView with a ShelfTaskModel. It follows the
 * same call, callback and toast pattern as the shelf-order presenter. Binding takes a task id as
 * well as the position name and succeeds only when the returned result reports a successful bind.
 * The task list is passed to the view with a fixed false second argument. The last list loaded is
 * kept in orderList and replaced on each successful load.
 */
package com.example.distribution.presenter.shelftask;

import android.content.Context;

import com.example.distribution.activity.R;
import com.example.distribution.bean.ShelfTaskPickCarBindResult;
import com.example.distribution.bean.shelf.ReceiveDetailBean;
import com.example.distribution.bean.shelftask.ShelfTaskBean;
import com.example.distribution.model.shelftask.ShelfTaskModel;
import com.example.distribution.view.ShelfTaskView;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class ShelfTaskPresenter {

    private final ShelfTaskModel shelfModel;
    private final ShelfTaskView shelfByOrderView;
    /**
     * Holds the most recent task list exactly as returned, which may be null; loading a new page
     * overwrites it.
     */
    private List<ShelfTaskBean> orderList = new ArrayList<>();
    private final Context context;

    public ShelfTaskPresenter(ShelfTaskView shelfByOrderView, ShelfTaskModel shelfModel, Context context) {
        this.shelfByOrderView = shelfByOrderView;
        this.shelfModel = shelfModel;
        this.context = context;
    }

    /**
     * 查询上架任务列表
     *
     * @param type      类型
     * @param pageIndex 页码
     */
    public void getShelfOrder(final int type, final int pageIndex) {
        // Progress is hidden in onSuccess, onError and onComplete alike, so the view must accept
        // being told to hide more than once.
        shelfByOrderView.showProgress(true);
        shelfModel.getShelfTaskList(type, pageIndex, new DFHttpCallBack<DFResponse<List<ShelfTaskBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<ShelfTaskBean>> response) {
                shelfByOrderView.showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    orderList = response.getResult().getData();

                    // The list reaches the view before the empty check. A null or empty page is
                    // still delivered, and the no-data toast follows it.
                    shelfByOrderView.loadOrdersSuccess(orderList, false);
                    if (orderList == null || orderList.isEmpty()) {
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    // Non-200 codes only toast; the view hears of failure only through
                    // loadOrdersFailed in onError.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                shelfByOrderView.showProgress(false);
                shelfByOrderView.loadOrdersFailed(errMsg);
                super.onError(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                shelfByOrderView.showProgress(false);
            }
        });
    }

    /**
     * 绑定推车挂车
     */
    public void bindingInsertcar(final String positionsName, String taskId) {
        // Both the position name and the task id go to the model. No progress is shown during
        // binding.
        shelfModel.bindingInsertcar(positionsName, taskId, new DFHttpCallBack<DFResponse<ShelfTaskPickCarBindResult>>(context) {
            @Override
            public void onSuccess(DFResponse<ShelfTaskPickCarBindResult> response) {
                // The payload is read before the code is checked. Success needs all three
                // conditions: code 200, non-null data and isBindSuccess. For example, code 200
                // with a false bind flag takes the failure branch and toasts the server message.
                ShelfTaskPickCarBindResult data = response.getResult().getData();
                if (response.getCode() == 200 && data != null && data.isBindSuccess()) {
                    // The view gets the bound position id from the result, converted by
                    // StringUtil.val, together with the positionsName this method was given.
                    shelfByOrderView.bindingInsertcar(true, StringUtil.val(data.getPositionId()), positionsName);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
            }
        });
    }

    /**
     * 终止上架任务
     */
    public void endOfListing(String receiveId) {
        shelfByOrderView.showProgress(true);
        // No onComplete override, so progress is cleared only in onSuccess or onError.
        shelfModel.endOfListing(receiveId, new DFHttpCallBack<DFResponse<String>>(context) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                shelfByOrderView.showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successfully_terminated));
                    // Only true is ever passed to the view here; every failure path ends in a
                    // toast instead.
                    shelfByOrderView.endOfListing(true);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                shelfByOrderView.showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
            }
        });
    }

    /**
     * 上架状态查询
     */
    public void getReceiveStatus(String taskId) {
        shelfByOrderView.showProgress(true);
        // A task id is passed to getReceiveStatus, where the shelf-order presenter passes a
        // receive id.
        shelfModel.getReceiveStatus(taskId, new DFHttpCallBack<DFResponse<ReceiveDetailBean>>(context) {
            @Override
            public void onSuccess(DFResponse<ReceiveDetailBean> response) {
                // Non-200 replies are dropped silently; only a 200 reply reaches getReceiveDetail,
                // even when its data is null.
                if (response.getCode() == 200) {
                    ReceiveDetailBean data = response.getResult().getData();
                    shelfByOrderView.getReceiveDetail(data);
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                // No fail sound is played, unlike the other error handlers in this class.
                ToastUtil.toastFailNoSpeak(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                shelfByOrderView.showProgress(false);
            }
        });
    }

}
