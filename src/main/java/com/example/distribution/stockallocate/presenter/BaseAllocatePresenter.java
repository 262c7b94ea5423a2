/*
 * Fragment-side presenter for the allocation screens, wrapping the base model's warehouse list,
 * warehouse detail, stock check and confirm calls. Each reply is turned into a CallBack result,
 * and the check and confirm calls show and hide the view's progress. Confirm requests are
 * de-duplicated through mReqSet, keyed by an MD5 of the serialized request, so an identical
 * payload is not sent again until the earlier call completes. After a successful confirm, the
 * stock-in and stock-out messages are tagged and handed to WarehouseClassificationActivity.
 * Subclasses add scan queries with their own model and view fields.
 */
package com.example.distribution.stockallocate.presenter;

import android.content.Context;
import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.bean.FastAllocateResult;
import com.example.distribution.stockallocate.bean.FastTransferRequestBean;
import com.example.distribution.stockallocate.model.BaseAllocateModel;
import com.example.distribution.stockallocate.view.BaseAllocateFragmentView;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseAllocatePresenter {

    private final BaseAllocateModel mModel;
    private final BaseAllocateFragmentView mView;

    /**
     * Holds MD5 keys of confirm payloads. A key is added before the request goes out and removed
     * only in that request's onComplete.
     */
    private final Set<String> mReqSet;

    public BaseAllocatePresenter(BaseAllocateFragmentView view) {
        mModel = new BaseAllocateModel();
        this.mView = view;
        mReqSet = new HashSet<>(16);
    }

    /**
     * 获取所有仓库
     *
     * @param context  context
     * @param index    index
     * @param pageSize pageSize
     * @param callBack callBack
     */
    public void getAllWarehouse(Context context, int index, int pageSize, final CallBack<List<WareHouseBean>> callBack) {
        // The context is only given to DFHttpCallBack; warehouse lookups do not toggle the view's
        // progress.
        mModel.getAllWarehouse(index, pageSize, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                if (response.getCode() == 200) {
                    List<WareHouseBean> wareHouseBeanList = response.getResult().getData();
                    // A 200 reply with a null or empty list is reported as a failure carrying the
                    // no-warehouse message, not as an empty success. A non-empty list is delivered
                    // after WarehouseFilterUtil.warehouseFilter, not as received.
                    if (wareHouseBeanList != null && wareHouseBeanList.size() > 0) {
                        //仓库过滤
                        List<WareHouseBean> list = WarehouseFilterUtil.warehouseFilter(wareHouseBeanList);
                        callBack.onSuccess(list);
                    } else {
                        callBack.onFail(ResponseUtil.error(Util.getString(R.string.dis_allocate_no_self_use_warehouse), response));
                    }
                } else {
                    // Non-200 replies reuse onError, so every failure reaches callBack.onFail as a
                    // single string.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String e) {
                callBack.onFail(e);
            }
        });
    }


    /**
     * 获取仓库详情(调入仓库)
     *
     * @param context  context
     * @param callBack callBack
     */
    public void getWarehouseInfo(String warehouseId, Context context, final CallBack<WareHouseBean> callBack) {
        mModel.getWarehouseInfo(warehouseId, new DFHttpCallBack<DFResponse<WareHouseBean>>(context) {
            @Override
            public void onSuccess(DFResponse<WareHouseBean> response) {
                if (response.getCode() == 200) {
                    WareHouseBean warehouse = response.getResult().getData();
                    // A 200 reply without data becomes a failure carrying the missing-detail
                    // message.
                    if (null != warehouse) {
                        callBack.onSuccess(warehouse);
                    } else {
                        callBack.onFail(ResponseUtil.error(Util.getString(R.string.dis_allocate_no_warehouse_detail), response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String e) {
                callBack.onFail(e);
            }
        });
    }

    /*
    * 确认快速调拨
    * */
    public void doConfirmAllocate(FastTransferRequestBean requestBean, final CallBack<Object> callBack) {
        String gsonString = GsonUtil.toJson(requestBean);
        // Identical beans serialize to the same JSON and hence the same MD5. A repeat with
        // unchanged content therefore returns here silently, without progress and without either
        // callback; changing any field yields a new key and the request is sent.
        final String reqId = MD5Util.getMd5Value(gsonString);
        if (mReqSet.contains(reqId)) {
            return;
        }
        mReqSet.add(reqId);

        // params is not sent. It is serialized and given to WarehouseClassificationActivity as the
        // request string, carrying the same JSON under pdaFastTransferRequestStr.
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pdaFastTransferRequestStr", gsonString);
        mView.showProgress(true);
        mModel.doConfirmAllocate(gsonString, new DFHttpCallBack<DFResponse<FastAllocateResult>>(mView.getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<FastAllocateResult> response) {
                mView.showProgress(false);
                if (response.getCode() == 200) {
                    FastAllocateResult result = response.getResult().getData();
                    if (null != result) {
                        List<ClassificationBean> asInMsgList = result.getStockInMsg();
                        List<ClassificationBean> asOutMsgList = result.getStockOutMsg();

                        // Null lists become empty so the tagging loops and size comparisons below
                        // work without null checks.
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

                        // Branch choice by counts. 2 in and 0 out gives size 2, equal to the in
                        // size, so the in title is used. 0 in and 4 out gives the out title. 2 in
                        // and 4 out matches neither, so both lists go to setTwoGoodsList, out list
                        // first, with the out title. No entries means no launch.
                        if (goodsList.size() > 0) {
                            Intent intent = new Intent(mView.getBaseActivity(), WarehouseClassificationActivity.class);
                            if (goodsList.size() == asInMsgList.size()) {
                                WarehouseClassificationActivity.setGoodsList(goodsList, GsonUtil.gsonString(params), "QUICK_ALLOCATE");

                                intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss_by_in));

                            } else if (goodsList.size() == asOutMsgList.size()) {
                                WarehouseClassificationActivity.setGoodsList(goodsList, GsonUtil.gsonString(params), "QUICK_ALLOCATE");

                                intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss_by_out));

                            } else {
                                WarehouseClassificationActivity.setTwoGoodsList(asOutMsgList, asInMsgList, GsonUtil.gsonString(params), "QUICK_ALLOCATE");

                                intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss_by_out));
                            }
                            mView.getBaseActivity().startActivity(intent);
                        }
                    }
                    // Success is reported for every 200 reply, including null data, and only after
                    // any activity launch.
                    callBack.onSuccess(response.getResult().getData());

                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String e) {
                mView.showProgress(false);
                callBack.onFail(e);
            }

            @Override
            public void onComplete() {
                // The key is released only here, not in onSuccess or onError; until this runs,
                // repeats of the same payload are ignored.
                mReqSet.remove(reqId);
            }
        });
    }

    /**
     * 调拨校验库存
     */
    public void checkAllocateInPosition(FastTransferRequestBean requestBean, final CallBack<String> callBack) {
        mView.showProgress(true);
        // Unlike confirm, the stock check has no duplicate guard. Progress is cleared on both
        // paths, and ResponseUtil.process routes the reply to callBack.
        mModel.checkAllocateInPosition(requestBean, new DFHttpCallBack<DFResponse<String>>(mView.getBaseActivity()) {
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

}
