/*
 * Drives an activity-bound allocation screen by wrapping the base model's stock check and confirm
 * calls. It shows the activity's progress indicator before each request, hides it on either
 * outcome, and turns the reply into a CallBack result. On a successful confirm it tags every
 * returned stock-in and stock-out message with bill type "4". It then opens
 * WarehouseClassificationActivity, whose list data is set through static setters before the intent
 * is started. The presenter holds only the view and a model it creates itself.
 */
package com.example.distribution.stockallocate.presenter;

import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.bean.FastAllocateResult;
import com.example.distribution.stockallocate.bean.FastTransferRequestBean;
import com.example.distribution.stockallocate.model.BaseAllocateModel;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllocateChoosedGoodsPresenter {

    private final BaseAllocateModel mModel;
    private final BaseActivity mView;


    public AllocateChoosedGoodsPresenter(BaseActivity view) {
        this.mView = view;
        mModel = new BaseAllocateModel();
    }

    public void checkAllocateInPosition(FastTransferRequestBean requestBean, final CallBack<String> callBack) {
        mView.showProgress(true);
        // ResponseUtil.process decides whether the reply reaches callBack as a success or a
        // failure; progress is cleared first on both paths.
        mModel.checkAllocateInPosition(requestBean, new DFHttpCallBack<DFResponse<String>>(mView, false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                mView.showProgress(false);
                ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String e) {
                mView.showProgress(false);
                callBack.onFail(e);
            }
        });
    }


    public void doConfirmAllocate(FastTransferRequestBean requestBean, final CallBack<Object> callBack) {
        // The bean is serialized once. The same JSON is sent through the model and also wrapped in
        // params. params is never sent here; it is serialized again and passed to
        // WarehouseClassificationActivity as its request string.
        String gsonString = GsonUtil.toJson(requestBean);
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pdaFastTransferRequestStr", gsonString);
        mView.showProgress(true);
        mModel.doConfirmAllocate(gsonString, new DFHttpCallBack<DFResponse<FastAllocateResult>>(mView) {
            @Override
            public void onSuccess(DFResponse<FastAllocateResult> response) {
                mView.showProgress(false);
                if (response.getCode() == 200) {
                    FastAllocateResult result = response.getResult().getData();
                    if (null != result) {
                        List<ClassificationBean> asInMsgList = result.getStockInMsg();
                        List<ClassificationBean> asOutMsgList = result.getStockOutMsg();

                        // Null lists are replaced with empty ones so the tagging loops and size
                        // comparisons below need no null checks.
                        if (null == asInMsgList) {
                            asInMsgList = new ArrayList<>();
                        }
                        if (null == asOutMsgList) {
                            asOutMsgList = new ArrayList<>();
                        }

                        for (ClassificationBean in : asInMsgList) {
                            in.setBillType("4");
                        }
                        for (ClassificationBean out : asOutMsgList) {
                            out.setBillType("4");
                        }

                        List<ClassificationBean> goodsList = new ArrayList<>();
                        goodsList.addAll(asInMsgList);
                        goodsList.addAll(asOutMsgList);

                        // Branch choice by counts. With 3 stock-in and 0 stock-out entries,
                        // goodsList has 3, which equals the in size, so the in title is used. With
                        // 0 in and 2 out, it matches the out size. With 3 in and 2 out (5),
                        // neither matches, so both lists are passed separately, out list first.
                        // When both are empty, nothing is launched.
                        if (goodsList.size() > 0) {
                            Intent intent = new Intent(mView, WarehouseClassificationActivity.class);
                            if (goodsList.size() == asInMsgList.size()) {
                                // The list data reaches WarehouseClassificationActivity through
                                // its static setter, not through the intent; only the title
                                // travels as an extra.
                                WarehouseClassificationActivity.setGoodsList(goodsList, GsonUtil.gsonString(params), "QUICK_ALLOCATE");

                                intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss_by_in));

                            } else if (goodsList.size() == asOutMsgList.size()) {
                                WarehouseClassificationActivity.setGoodsList(goodsList, GsonUtil.gsonString(params), "QUICK_ALLOCATE");

                                intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss_by_out));

                            } else {
                                WarehouseClassificationActivity.setTwoGoodsList(asOutMsgList, asInMsgList, GsonUtil.gsonString(params), "QUICK_ALLOCATE");

                                intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss_by_out));
                            }
                            mView.startActivity(intent);
                        }
                    }
                    // Success is reported for every 200 reply, even when the data is null, and
                    // only after any activity launch.
                    callBack.onSuccess(response.getResult().getData());

                } else {
                    // A non-200 reply is routed through this callback's own onError, so progress
                    // is cleared and callBack.onFail receives the formatted error.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String e) {
                mView.showProgress(false);
                callBack.onFail(e);
            }
        });
    }
}
