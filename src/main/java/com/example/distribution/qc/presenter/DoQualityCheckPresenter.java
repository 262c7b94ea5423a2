/*
 * Drives the quality-check screen: it loads an order's goods and can add unit lists to them, saves
 * the check result, and loads or searches defective positions. Results and progress go back
 * through IDoQualityCheckView. Every request shows the progress indicator when it starts and hides
 * it in a later callback. Saves are deduplicated through mReqSet, keyed by an MD5 of the payload
 * and receive id, until the request completes. A saved result that carries stock-in messages with
 * warehouses hands them, with a JSON copy of the request parameters, to
 * WarehouseClassificationActivity.
 */
package com.example.distribution.qc.presenter;

import android.app.Activity;
import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.qc.bean.GoodsBean;
import com.example.distribution.qc.bean.PositionBean;
import com.example.distribution.qc.model.DoQualityCheckModel;
import com.example.distribution.qc.view.IDoQualityCheckView;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.QcResultBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoQualityCheckPresenter {
    private final IDoQualityCheckView mView;
    private final DoQualityCheckModel mModel;
    /**
     * Ids of save requests still in flight. An id is added just before the model call and removed
     * in that call's onComplete.
     */
    private final Set<String> mReqSet;

    public DoQualityCheckPresenter(IDoQualityCheckView view) {
        mView = view;
        mModel = new DoQualityCheckModel();
        mReqSet = new HashSet<>(16);
    }


    /**
     * Progress is hidden on success before branching. With allowSelectStorageUnit the goods go
     * through a second lookup that fills in unit lists before the view gets them; otherwise they
     * go straight to loadGoodsSuccess. getContextId() here reads the callback's own context id.
     */
    public void loadOrderGoods(final Activity activity, Long receiveId, final boolean isDoConfirmQc, final boolean allowSelectStorageUnit) {
        mView.showProgress(true);
        mModel.loadOrderGoods(activity, receiveId, new CallBack<List<GoodsBean>>() {
            @Override
            public void onSuccess(List<GoodsBean> goodsBeans) {
                mView.showProgress(false);
                if (allowSelectStorageUnit) {
                    getGoodsInfosBySkuIds(activity, goodsBeans, isDoConfirmQc, getContextId());
                } else {
                    mView.loadGoodsSuccess(goodsBeans, isDoConfirmQc, getContextId());
                }
            }

            @Override
            public void onFail(String msg) {
                mView.showProgress(false);
                mView.loadGoodsFail(msg);
            }
        });
    }

    public void saveQc(final Activity activity, final Long receiveId, final String saveData) {

        // The key hashes the payload joined with the receive id. For example, saveData "[]" with
        // receiveId 12 hashes the string "[]12", and a null receiveId adds the text "null".
        String reqId = MD5Util.getMd5Value(saveData + receiveId);
        // A repeat submission while the same save is pending returns silently, without touching
        // progress or the view.
        if (mReqSet.contains(reqId)) {
            return;
        }
        mReqSet.add(reqId);
        mView.showProgress(true);
        //构建要转发的数据
        final Map map = new HashMap(16);
        map.put("receiveId", String.valueOf(receiveId));
        map.put("saveData", saveData);
        mModel.saveQc(activity, receiveId, saveData, new CallBack<QcResultBean>() {
            @Override
            public void onSuccess(QcResultBean result) {
                mView.showProgress(false);
                // A result code of "500" first shows a tip dialog and reaches qualityOk only from
                // the dialog's callback. Any other code, or a null result, goes straight to
                // qualityOk.
                if (result != null && String.valueOf(500).equals(result.getResultCode())) {
                    DialogUtil.tip(activity,
                            Util.getString(R.string.dis_qc_tip),
                            "", dialog -> qualityOk(result)
                    );
                } else {
                    qualityOk(result);
                }

            }

            // Reports success to the view first, then either opens the classification screen or
            // shows the success toast.
            private void qualityOk(QcResultBean result) {
                mView.saveQualityCheckSuccess("");
                if (result != null && !CollectionUtil.isEmpty(result.getStockInMsg())) {
                    List<ClassificationBean> stockInMsg = result.getStockInMsg();
                    // Every stock-in entry is tagged with bill type "0" before it is handed on.
                    for (ClassificationBean bean : stockInMsg) {
                        bean.setBillType("0");
                    }
                    // Only the first entry's warehouse list decides whether the classification
                    // screen opens. When it is empty, the plain success toast is shown instead.
                    if (!CollectionUtil.isEmpty(stockInMsg.get(0).getWarehouseList())) {

                        //分货成功时传过去订单平台的分货信息
                        map.put("originErpStockInDetailData", result.getOriginErpStockInDetailData());

                        // The list, the request JSON and the source tag are handed over through a
                        // static setter, so this must run before startActivity.
                        WarehouseClassificationActivity.setGoodsList(stockInMsg,
                                GsonUtil.gsonString(map),
                                "QUALITY_INSPECTION");
                        Intent intent = new Intent(activity, WarehouseClassificationActivity.class);
                        intent.putExtra("TITLE", ContextHolder.getString(R.string.common_distribution_of_profit_and_loss));
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_quality_inspection_success));
                    }
                } else {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_quality_inspection_success));
                }
            }

            @Override
            public void onFail(String msg) {
                mView.showProgress(false);
                mView.saveQualityCheckFail(msg);
            }

            @Override
            public void onComplete() {
                // Releases the request id so the same payload can be submitted again.
                mReqSet.remove(reqId);
            }
        });
    }

    /**
     * 根据skuIds获取包装规格的集合
     *
     * @param activity      上下文
     * @param goodsBeans    商品集合
     * @param isDoConfirmQc 是否可编辑
     * @param contextId     返回查询的contextId
     */
    private void getGoodsInfosBySkuIds(final Activity activity, final List<GoodsBean> goodsBeans, final boolean isDoConfirmQc, final String contextId) {
        // Collapses duplicate sku ids so that each one is requested once.
        Set<String> set = new HashSet<>(16);
        for (GoodsBean bean : goodsBeans) {
            set.add(bean.getSkuId());
        }
        mView.showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(activity, StringUtil.listToString(set), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // Goods are matched by sku id, and if several entries share a sku id the last
                // one's unit list wins. Each goods bean needs a non-null sku id because equals is
                // called on it.
                for (GoodsBean bean1 : goodsBeans) {
                    for (AssistBarcodeAndUnitCountRateBean bean2 : erpGoodsBeanList) {
                        if (bean1.getSkuId().equals(bean2.getSkuId())) {
                            bean1.setUnitList(bean2.getUnitList());
                        }
                    }
                    // The selected unit defaults to the goods' own unit name, whether or not a
                    // match was found.
                    bean1.setSelectUnit(bean1.getUnitName());
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            // The goods reach the view from here rather than from onSuccess. Goods with no
            // matching entry keep whatever unit list they already had.
            @Override
            public void onComplete() {
                super.onComplete();
                mView.showProgress(false);
                mView.loadGoodsSuccess(goodsBeans, isDoConfirmQc, getContextId());
            }
        });
    }

    /**
     * 获取商品次品位
     */
    public void loadDefectivePositions(final Activity activity, final CallBack<List<PositionBean>> callBack) {
        mView.showProgress(true);
        mModel.loadDefectivePositions(new DFHttpCallBack<DFResponse<List<PositionBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<PositionBean>> response) {
                // Only code 200 counts as success. Any other code is turned into a message by
                // ResponseUtil and sent through onError to the caller's onFail.
                if (response.getCode() == 200) {
                    callBack.setContextId(response.getContextId());
                    List<PositionBean> positionBeans = new ArrayList<>();
                    List<PositionBean> data = response.getResult().getData();
                    // Null or empty data yields an empty list. Otherwise entries whose
                    // isSysPosition is 1 are dropped.
                    if (data != null && data.size() > 0) {
                        for (PositionBean bean : data) {
                            if (bean.getIsSysPosition() != 1) {
                                positionBeans.add(bean);
                            }
                        }
                    }
                    callBack.onSuccess(positionBeans);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                // Hides progress and forwards completion to the caller's callback.
                mView.showProgress(false);
                callBack.onComplete();
            }
        });
    }


    public void searchDefectivePosition(final Activity activity, final String positionsName, final CallBack<List<PositionBean>> callBack) {
        mView.showProgress(true);
        mModel.searchDefectivePosition(positionsName, new DFHttpCallBack<DFResponse<List<PositionBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<PositionBean>> response) {
                if (response.getCode() == 200) {
                    callBack.setContextId(response.getContextId());
                    List<PositionBean> positionBeans = response.getResult().getData();
                    if (positionBeans != null && positionBeans.size() > 0) {
                        List<PositionBean> positionBeanList = new ArrayList<>();
                        for (PositionBean bean : positionBeans) {
                            // Only positions of type 4 are kept; with none left, the caller gets
                            // an empty list.
                            if (4 == bean.getPosiType()) {
                                positionBeanList.add(bean);
                            }
                        }
                        callBack.onSuccess(positionBeanList);
                    } else {
                        // When data is null or empty it is passed on unchanged, so the caller can
                        // receive null here.
                        callBack.onSuccess(positionBeans);
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                mView.showProgress(false);
                callBack.onComplete();
            }
        });
    }
}
