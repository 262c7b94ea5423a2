package com.example.distribution.aftersale.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.decrypt.DecTextView;
import df.jky.pda.common.util.decrypt.DyHelper;
import df.jky.pda.common.util.decrypt.bean.DecResultBean;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements ModifyLogisticDialog.OnOkListener, AppBaseView {
    /**
     * Holds the list from the latest start call so the opened screen can read it; it is shared by
     * every instance and replaced on each start.
     */
    private static List<SearchReturnOrderBean> sDataBeans;

    private SearchReturnOrderBean mDataBean;
    private String ownerId;
    private boolean backToOrderList;

    private boolean isOrderPositionAccurate = false;

    private String goodsStorageUnitDiffError;

    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();

    private void getGoodsInfosBySkuIds(final List<TradeAfterGoodsDtoArrBean> goodsList) {
        // The set sends each spec ID only once, however many goods lines share it.
        Set<String> skuIds = new HashSet<>(16);
        for (TradeAfterGoodsDtoArrBean data : goodsList) {
            skuIds.add(data.getSpecId());
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(this, StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // 填充数据
                for (TradeAfterGoodsDtoArrBean data : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeanList) {
                        // Spec IDs match case-insensitively. If several results match one line,
                        // the last match's unit list is kept.
                        if (data.getSpecId().equalsIgnoreCase(erpGoodsBean.getSkuId())) {
                            data.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }
                    // The selected unit is reset to the line's own unit even when no result
                    // matched.
                    data.setSelectUnit(data.getUnit());
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);

                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);

                // The goods are shown from onComplete, not onSuccess, so the list is built without
                // a success-only step.
                buildShowGoods(goodsList, false);
            }
        });
    }

    private void verifyStorageUnitDiff(Long positionId) {
        List<String> skuIds = new ArrayList<>(16);
        for (TradeAfterGoodsDtoArrBean data : mList) {
            // Only lines actually being returned are checked, and each spec ID appears once, in
            // first-seen order.
            if (data.getReturnCount() > 0 && !skuIds.contains(data.getSpecId())) {
                skuIds.add(data.getSpecId());
            }
        }
        // Clears any error from an earlier check before this request starts.
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }

    private void getGoodsPositionStorageUnitList(String skuIds, Long positionId) {
        // Uses the member ID when no owner ID was passed in.
        String ownerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;
        showProgress(true);
        // positionId must not be null, because it is converted with toString().
        CommonModel.getGoodsPositionStorageUnitList(ownerId, mDataBean.getNewReturnWarehouseId(), skuIds, positionId.toString(), new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                // Any code other than 200 leaves every line unchanged and skips buildCommitData.
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> list = response.getResult().getData();
                    // With no data for the position, every line loses its position unit, including
                    // lines not being returned.
                    if (CollectionUtil.isEmpty(list)) {
                        for (TradeAfterGoodsDtoArrBean data : mList) {
                            data.setPositionStorageUnit(null);
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> skuMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : list) {
                            // When the position has several entries for one SKU, the first one
                            // wins.
                            if (!skuMap.containsKey(bean.getSkuId())) {
                                skuMap.put(bean.getSkuId(), bean);
                            }
                        }

                        for (TradeAfterGoodsDtoArrBean data : mList) {
                            // 不退货不检查，通过交接
                            if (data.getReturnCount() <= 0
                                    || (isReceiveByRecommendPosition() && !TextUtils.isEmpty(data.getRecommandHw()))
                                    || (TextUtils.isEmpty(String.valueOf(positionId)) && isOrderPositionAccurate)) {
                                // Skipped lines keep the position unit from any earlier check.
                                continue;
                            }
                            GoodsPositionStorageUnitBean bean = skuMap.get(data.getSpecId());
                            // A SKU with no batch units on this position has its position unit
                            // cleared.
                            if (bean == null || CollectionUtil.isEmpty(bean.getBatchNoStorageUnitList())) {
                                data.setPositionStorageUnit(null);
                                continue;
                            }
                            // 取库位上第一个与商品单位不一致的单位，没有则用商品自身单位
                            String storageUnit = null;
                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean tmpBean : bean.getBatchNoStorageUnitList()) {
                                if (!TextUtils.isEmpty(tmpBean.getStorageUnit()) && !tmpBean.getStorageUnit().equals(data.getStorageUnit())) {
                                    storageUnit = tmpBean.getStorageUnit();
                                    break;
                                }
                            }
                            // Example: if the line's unit is "box" and every batch on the position
                            // is also "box" or blank, "box" is used.
                            if (storageUnit == null) {
                                storageUnit = data.getStorageUnit();
                            }
                            data.setPositionStorageUnit(storageUnit);
                        }
                    }

                    // The commit data is only built after the position units have been refreshed.
                    buildCommitData(positionId);
                }
            }

            @Override
            public void onError(String errMsg) {
                showProgress(false);

                Util.playFail();
                DFToast.toast(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }

    @Override
    public void finish() {
        // Reopens the order search in "order" mode before closing, if that was requested at start.
        if (backToOrderList) {
            LabelCacheHelper.setTradeReturnModel("order");
            startActivity(new Intent(this, SearchSaleBillActivity.class));
        }
        super.finish();
    }

    public static void start(Context context, SearchReturnOrderBean dataBean, String ownerId, String contextId) {
        start(context, CollectionUtil.toArrayList(dataBean), ownerId, contextId);
    }

    public static void start(Context context, List<SearchReturnOrderBean> dataBeans, String ownerId, String contextId) {
        start(context, dataBeans, ownerId, contextId, false);
    }

    public static void start(Context context, List<SearchReturnOrderBean> dataBeans, String ownerId, String contextId, final boolean backToOrderList) {
        // Must be set before the activity starts, because both target screens read it.
        sDataBeans = dataBeans;
        Intent intent;
        // 根据第一条判断是否是QC退货
        if (dataBeans != null && dataBeans.size() > 0 && dataBeans.get(0).getIsQcTestingNo() == 1) { // 走质检退货页面
            intent = new Intent(context, OrderReturnToWarehouseByQualityCheckActivity.class);
        } else { // 走普通退货页面
            intent = new Intent(context, OrderReturnToWarehouseActivity.class);
        }
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("context_id", StringUtil.val(contextId));
        intent.putExtra("backToOrderList", backToOrderList);
        context.startActivity(intent);
    }

    /**
     * Defaults to true; subclasses can override it.
     */
    protected boolean isCertified() {
        return true;
    }

    /**
     * 是否是QC退货
     *
     * @return true：QC退货
     */
    protected boolean isQcReturn() {
        return false;
    }

    /**
     * Tapping a masked field decrypts it for the given orders and shows the plain text in
     * decTextView.
     */
    private abstract class AbstractDecFuzzyListener implements DecTextView.OnDecFuzzyClickListener {
        private final List<String> fields;
        private final List<String> platOrderNos;
        private final DecTextView decTextView;

        public AbstractDecFuzzyListener(List<String> fields, List<String> platOrderNos, DecTextView decTextView) {
            this.fields = fields;
            this.platOrderNos = platOrderNos;
            this.decTextView = decTextView;
        }

        @Override
        public void onDecFuzzyClick(DecTextView view) {
            showProgress(true);
            DyHelper.decSelfOrder(getActivity(), platOrderNos, fields, false, new CallBack<List<DecResultBean>>() {
                @Override
                public void onSuccess(List<DecResultBean> decResultBeans) {
                    // Only the first result is used. A null or empty result leaves the masked text
                    // as it is.
                    if (decResultBeans != null && decResultBeans.size() > 0) {
                        DecResultBean decResultBean = decResultBeans.get(0);
                        String fieldValue = getNoFuzzyText(decResultBean);
                        decTextView.setText(fieldValue);
                    }
                }

                @Override
                public void onComplete() {
                    showProgress(false);
                }
            });
        }

        protected abstract String getNoFuzzyText(final DecResultBean decResultBean);
    }
}
