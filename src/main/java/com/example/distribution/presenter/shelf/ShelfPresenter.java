/*
 * Drives the shelf-order screens by pairing a ShelfView with a ShelfModel. Each public method
 * follows the same pattern: it shows progress if needed and calls the matching model request with
 * a DFHttpCallBack bound to the context. It then sends the reply to a view callback. A code of 200
 * counts as success, other codes show a failure toast with the server message and context id, and
 * transport errors go to onError, which toasts the message. The last order list loaded is kept in
 * orderList.
 */
package com.example.distribution.presenter.shelf;

import android.content.Context;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ReceiveDetailBean;
import com.example.distribution.bean.shelf.ShelfOrderBean;
import com.example.distribution.model.shelf.ShelfModel;
import com.example.distribution.view.ShelfView;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class ShelfPresenter {

    private final ShelfModel shelfModel;
    private final ShelfView shelfByOrderView;
    /**
     * Replaced, not appended, by each successful getShelfOrder. Loading page 2 therefore drops
     * page 1 from this field, and it holds whatever the server returned, null included.
     */
    private List<ShelfOrderBean> orderList = new ArrayList<>();
    private final Context context;

    public ShelfPresenter(ShelfView shelfByOrderView, ShelfModel shelfModel, Context context) {
        this.shelfByOrderView = shelfByOrderView;
        this.shelfModel = shelfModel;
        this.context = context;
    }

    /**
     * 查询上架单列表
     *
     * @param type      类型
     * @param pageIndex 页码
     */
    public void getShelfOrder(final int type, final int pageIndex) {
        // Progress is turned on here and turned off in onSuccess, onError and onComplete, so
        // turning it off more than once must stay harmless for the view.
        shelfByOrderView.showProgress(true);
        shelfModel.getShelfOrder(type, pageIndex, new DFHttpCallBack<DFResponse<List<ShelfOrderBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<ShelfOrderBean>> response) {
                shelfByOrderView.showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    orderList = response.getResult().getData();

                    // The view gets the list before the empty check. A null or empty result still
                    // reaches loadOrdersSuccess, and the no-data toast comes on top of it.
                    shelfByOrderView.loadOrdersSuccess(orderList);
                    if (orderList == null || orderList.isEmpty()) {
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    // On a non-200 code only a toast is shown; loadOrdersFailed is called only
                    // from onError.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                shelfByOrderView.showProgress(false);
                shelfByOrderView.loadOrdersFailed(errMsg);
                // Here super.onError runs after the view has been updated, while the other methods
                // in this class call it first.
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
    public void bindingInsertcar(final String positionsName) {
        // No progress is shown for binding, and failures never reach the view; only the success
        // path calls bindingInsertcar.
        shelfModel.bindingInsertcar(positionsName, new DFHttpCallBack<DFResponse<String>>(context) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    // Concatenating with "" turns a null payload into the text "null" rather than
                    // passing a null reference to the view.
                    shelfByOrderView.bindingInsertcar(true, "" + response.getResult().getData(), positionsName);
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
        // No onComplete override here, so progress is cleared only in onSuccess or onError.
        shelfModel.endOfListing(receiveId, new DFHttpCallBack<DFResponse<String>>(context) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                shelfByOrderView.showProgress(false);
                if (response.getCode() == 200) {
                    // The view only ever receives true from this method; failures show a toast and
                    // leave the view unchanged.
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successfully_terminated));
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
    public void getReceiveStatus(String receiveId) {
        shelfByOrderView.showProgress(true);
        shelfModel.getReceiveStatus(receiveId, new DFHttpCallBack<DFResponse<ReceiveDetailBean>>(context) {
            @Override
            public void onSuccess(DFResponse<ReceiveDetailBean> response) {
                // A non-200 reply is ignored: no toast and no view call. The spinner is cleared
                // only by onComplete, which this callback overrides.
                if (response.getCode() == 200) {
                    ReceiveDetailBean data = response.getResult().getData();
                    shelfByOrderView.getReceiveDetail(data);
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                // Uses toastFailNoSpeak and plays no fail sound, unlike the other error handlers
                // here.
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
