package com.example.distribution.presenter.inventory;

import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.DFToast;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {
    private String snGoodsBarcode;//扫描的商品SN码或唯一盘点的商品条码
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;


    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;//绑定的商品
    private InventorySetBean inventorySetBean;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsList;//已盘点的商品
    private boolean firstSnGoodsBarcode;
    //有片码请确认盘点数量开关按钮
    private boolean isNeedConfirmationGoods = false;
    private String pdType;

    private void getGoodsInfosBySkuIds(String positionName) {
        // The set removes repeated skuIds, so each SKU is requested once.
        Set<String> set = new HashSet<>(16);
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            set.add(bean.getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(set), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean bean1 : erpGoodsBeanList) {
                        // There is no break, so if several results share a skuId, the last one's
                        // unit list wins.
                        if (bean.getSkuId().equals(bean1.getSkuId())) {
                            bean.setUnitList(bean1.getUnitList());
                        }
                    }
                    // Rows without a storage unit fall back to their base unit.
                    if (TextUtils.isEmpty(bean.getStorageUnit())) {
                        bean.setStorageUnit(bean.getUnit());
                    }
                }
            }


            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                getView().getTvOnLocation().setText(positionName);
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                }
                getView().getScanEditText().requestFocus();
                getView().getSearchIv().setVisibility(View.VISIBLE);
                getView().getScanIv().setVisibility(View.GONE);

                // With pdType "2" every loaded row is bound. In unique-code mode only rows whose
                // SKU barcode matches the scanned code are bound.
                if ("2".equals(pdType) || "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    if (goodsList != null && goodsList.size() > 0) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOsBean : goodsList) {
                            // Every bound row starts as not yet counted.
                            goodsInFoDTOsBean.setIsPd(0);
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                if (BarcodeUtil.barcodeMatch(goodsInFoDTOsBean.getSkuBarcode(), snGoodsBarcode)) {
                                    bindingGoodsList.add(goodsInFoDTOsBean);
                                }
                            } else {
                                bindingGoodsList.add(goodsInFoDTOsBean);
                            }
                        }
                    }
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && bindingGoodsList.size() == 0) {
                        DFToast.toast("当前处于唯一码货品盘点模式，该货位下不存在唯一码货品！");
                    }
                    refreshAdapter(bindingGoodsList);

                    if (!TextUtils.isEmpty(snGoodsBarcode) && firstSnGoodsBarcode) {//加载完商品信息后，自动搜索添加。只在第一次扫描进来时，自动搜索
                        searchMethod(snGoodsBarcode);
                    }
                    // This is cleared after every load, so the automatic search on the scanned
                    // code happens only on the first load.
                    firstSnGoodsBarcode = false;
                } else {
                    // In the other modes a row is bound automatically only when the location holds
                    // exactly one; otherwise nothing is bound here.
                    if (goodsList.size() == 1) {
                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean = goodsList.get(0);
                        if (isNeedConfirmationGoods) {//有片码请确认盘点数量  开
                            // With the confirmation switch on, even the single auto-bound row must
                            // be confirmed before it counts.
                            bean.setConfirmGoods(false);
                        }
                        bindingGoodsList.add(bean);
                        refreshAdapter(bindingGoodsList);
                    }
                }

                if (!CollectionUtil.isEmpty(preGoodsList)) {
                    //如果加载的商品里有正在盘点的商品，那么需要对原来盘点的商品，更新库存、货主ID等信息
                    HashMap<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preMap = new HashMap<>();//sku_id  + 批次号
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : preGoodsList) {
                        // Rows are matched by skuId followed by batch number. The same SKU in
                        // different batches stays separate, and rows without a batch use the
                        // StringUtil.val form of the batch number.
                        preMap.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
                    }
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOsBean : goodsList) {
                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean tempBean = preMap.get(goodsInFoDTOsBean.getSkuId() + StringUtil.val(goodsInFoDTOsBean.getBatchNo()));
                        if (tempBean != null) {
                            // Only stock, owner and id are taken from the fresh load. The counted
                            // row keeps its other fields.
                            tempBean.setStock(goodsInFoDTOsBean.getStock());
                            tempBean.setOwnerId(goodsInFoDTOsBean.getOwnerId());
                            tempBean.setId(goodsInFoDTOsBean.getId());
                        }
                    }
                    if (!CollectionUtil.isEmpty(bindingGoodsList)) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOsBean : bindingGoodsList) {
                            // Newly bound rows whose sku-plus-batch key is already counted are
                            // dropped, so the merged list never holds that key twice.
                            if (preMap.get(goodsInFoDTOsBean.getSkuId() + StringUtil.val(goodsInFoDTOsBean.getBatchNo())) == null) {
                                preGoodsList.add(goodsInFoDTOsBean);
                            }
                        }
                    }
                    // Earlier counted rows become the list shown, so their entered quantities
                    // survive the reload. Nulling preGoodsList makes this merge run only once, for
                    // the first load after it was set.
                    bindingGoodsList = preGoodsList;
                    refreshAdapter(bindingGoodsList);
                    preGoodsList = null;
                }
            }
        });
    }

}
