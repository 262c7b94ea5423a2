package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.OwnerWarehouseBean;
import com.example.distribution.aftersale.bean.PackageInfoGoods;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.presenter.CommonReturnPresenter;
import com.example.distribution.aftersale.util.OrderReturnCallBack;
import com.example.distribution.aftersale.util.OrderReturnMultiPositionHelper;
import com.example.distribution.aftersale.util.OrderReturnUtil;
import com.example.distribution.dialog.ModifyLogisticDialog;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Return-to-warehouse screen for an after-sale order. Goods are scanned by barcode, position or
 * serial number against the order's return lines held in mList.
 */
public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding>
        implements ModifyLogisticDialog.OnOkListener, AppBaseView {

    private SearchReturnOrderBean mDataBean;

    private String ownerId;
    private String contextId;
    private boolean allowSelectStorageUnit;
    private boolean isMultiplePositions;
    private String vedioStartTime;
    private OrderReturnToWarehouseSetVo vo;
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    private boolean isOrderPositionAccurate = false;
    private final OrderReturnMultiPositionHelper returnMultiPositionHelper = new OrderReturnMultiPositionHelper();
    private boolean initSucceed = false;


    /**
     * Resolves the owner's warehouse before the return starts. An empty result closes the screen.
     * Exactly one warehouse is applied to the order directly. Several warehouses open a picker
     * instead of continuing here.
     */
    private void getOwnerWarehouse(final SearchReturnOrderBean dataBean) {
        showProgress(true);
        CommonReturnPresenter.getOwnerWarehouse(getActivity(), ownerId, DFCacheHelper.getStore(), new CallBack<List<OwnerWarehouseBean>>() {
            @Override
            public void onSuccess(List<OwnerWarehouseBean> data) {
                showProgress(false);
                Util.playSuccess();
                if (CollectionUtil.isEmpty(data)) {
                    finish();
                } else if (data.size() == 1) {
                    dataBean.setApplyWarehouseName(data.get(0).getOwnerWarehouseName());
                    dataBean.setApplyWarehouseId(data.get(0).getOwnerWarehouseId());
                    OrderReturnUtil.orderReturn(ownerId, dataBean, new OrderReturnCallBack() {
                        @Override
                        public void onNoWarehouse() {
                            finish();
                        }

                        @Override
                        public void onSuccess() {
                            startOrderReturn();
                        }
                    });
                } else {
                    //选择货主仓库
                    OwnerWarehouseListActivity.start(getActivity(), data);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
                finish();
            }
        });
    }

    /**
     * Requires mDataBean and vo to be set: initWarehouse reads vo.isMultiplePositions(). Lines
     * with a return count of zero or less are dropped. If none remain, the screen closes, and
     * initSucceed stays false.
     */
    private void startOrderReturn() {
        initWarehouse();
        List<TradeAfterGoodsDtoArrBean> dtoArrBean = mDataBean.getTradeAfterGoodsDtoArr();
        if (dtoArrBean == null || dtoArrBean.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_goods_information_cannot_be_empty, StringUtil.val(contextId)));
            finish();
        } else {
            viewBinding.tvAfterSaleNo.setText(mDataBean.getName());
            List<TradeAfterGoodsDtoArrBean> dtoArrs = new ArrayList<>();
            for (TradeAfterGoodsDtoArrBean dto : dtoArrBean) {
                if (dto.getReturnCount() > 0) {
                    dtoArrs.add(dto);
                }
            }
            // Filters in place rather than assigning a new list, so mDataBean keeps the same list
            // instance and sees only the kept lines.
            dtoArrBean.clear();
            dtoArrBean.addAll(dtoArrs);
            if (dtoArrBean.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_goods_information_cannot_be_empty, StringUtil.val(contextId)));
                finish();
                return;
            }

            initSucceed = true;
            initData();
            initEvent();
            viewBinding.rootLayout.setVisibility(View.GONE);
            setScanHint();
            viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
            viewBinding.scanLayout.edtGoodsBarcode.requestFocus();

            initWorkConfig();
            initRecyclerView();
            //兼容套件
            Map<String, TradeAfterGoodsDtoArrBean> packageInfoGoodsMap = new HashMap<>(16);
            for (TradeAfterGoodsDtoArrBean item : dtoArrBean) {
                if (item.getIsPackageInfo() == 1) {
                    packageInfoGoodsMap.put(item.getGoodsId(), item);
                }
            }
            // Runs on the order's own lines, before kit lines are swapped for their component
            // goods.
            returnMultiPositionHelper.markOrderAssignBatch(dtoArrBean);
            // With kits present, the goods are built only inside the async callback. On any error
            // there, nothing is built and the screen stays open.
            if (packageInfoGoodsMap.size() > 0) {
                showProgress(true);
                OrderReturnToWarehouseModel.getPackageInfoGoodsDetail(GsonUtil.toJson(packageInfoGoodsMap.keySet()), new DFHttpCallBack<DFResponse<List<PackageInfoGoods>>>(this) {
                    @Override
                    public void onSuccess(DFResponse<List<PackageInfoGoods>> dfResponse) {
                        showProgress(false);
                        if (dfResponse.getCode() == 200) {
                            List<PackageInfoGoods> goodsList = dfResponse.getResult().getData();
                            if (goodsList == null || goodsList.size() == 0) {
                                onError(ResponseUtil.error(R.string.dis_no_data, dfResponse));
                            } else {
                                TradeAfterGoodsDtoArrBean item;
                                for (PackageInfoGoods goods : goodsList) {
                                    // Components whose kit id is not in the map are left unscaled
                                    // and without trade ids, but they are still converted below.
                                    item = packageInfoGoodsMap.get(goods.getPackageGoodsId());
                                    if (item == null) {
                                        continue;
                                    }
                                    //以归还数量为主
                                    goods.setGoodsAmount(goods.getGoodsAmount() * item.getReturnCount());
                                    goods.setSubTradeId(item.getSubTradeId());
                                    goods.setTradeAfterId(item.getTradeAfterId());
                                    goods.setTradeAfterNo(item.getTradeAfterNo());
                                }
                                List<TradeAfterGoodsDtoArrBean> appendGoods = packageInfoGoodsToReturnGoods(goodsList);
                                // Kit rows are removed by equality with the mapped values and
                                // replaced by their component rows.
                                dtoArrBean.removeAll(packageInfoGoodsMap.values());
                                dtoArrBean.addAll(appendGoods);
                                buildShowGoods(dtoArrBean, allowSelectStorageUnit && isOrderPositionAccurate);
                            }
                        } else {
                            onError(ResponseUtil.error(dfResponse));
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(errorMsg);
                        showProgress(false);
                    }
                });
            } else {
                buildShowGoods(dtoArrBean, allowSelectStorageUnit && isOrderPositionAccurate);
            }

            // Runs right away, without waiting for the kit lookup to finish.
            vedioStartTime = TimeUtil.contextIdToTime(contextId);
            if (!TextUtils.isEmpty(mDataBean.getMainPostid())) {
                setCameraOsd(mDataBean.getMainPostid());
            }
            refreshAssCfg();
        }
    }

    /**
     * The box hint is offered only when a goods line is not split across multiple positions.
     */
    private void setScanHint() {
        if (PdaTypeUtil.isWdgjNormal()) {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS));
        } else {
            if (isMultiplePositions) {
                viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS, Hint.POSITION) + "/" + getString(R.string.util_serial_no));
            } else {
                viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS, Hint.POSITION) + BoxUtil.getBoxStr() + "/" + getString(R.string.util_serial_no));
            }
        }
    }

    /**
     * A missing or "0" warehouse id falls back to the current store, including its
     * position-accuracy flag. Multiple positions are only possible when positions are accurate and
     * the settings allow it. The target return warehouse starts as the order's warehouse.
     */
    private void initWarehouse() {
        String oldStoreId = mDataBean.getWarehouseId();
        if (TextUtils.isEmpty(oldStoreId) || "0".equals(oldStoreId)) {
            mDataBean.setWarehouseId(DFCacheHelper.getStore());
            mDataBean.setWarehouseName(DFCacheHelper.getStoreName());
            isOrderPositionAccurate = DFCacheHelper.isStoreAccurate();
        } else {
            isOrderPositionAccurate = mDataBean.getIsPositonStock() == 1;
        }
        isMultiplePositions = isOrderPositionAccurate && vo.isMultiplePositions();
        setScanHint();
        mDataBean.setNewReturnWarehouseName(mDataBean.getWarehouseName());
        mDataBean.setNewReturnWarehouseId(mDataBean.getWarehouseId());
    }

    /**
     * Builds return lines for kit components. setFromFit(1) marks them as coming from a kit. The
     * batch and serial flags are stored as strings. The display text is the return count followed
     * by the unit name.
     */
    private List<TradeAfterGoodsDtoArrBean> packageInfoGoodsToReturnGoods(List<PackageInfoGoods> packageInfoGoods) {
        List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
        TradeAfterGoodsDtoArrBean dtoArr;
        for (PackageInfoGoods goods : packageInfoGoods) {
            dtoArr = new TradeAfterGoodsDtoArrBean();
            dtoArr.setId(goods.getId());
            dtoArr.setGoodsId(goods.getGoodsId());
            dtoArr.setGoodsNo(goods.getGoodsNo());
            dtoArr.setGoodsName(goods.getGoodsName());
            dtoArr.setSpecId(goods.getSkuId());
            dtoArr.setSpecName(goods.getSkuProperitesName());
            dtoArr.setUnit(goods.getUnitName());
            dtoArr.setBarcode(goods.getSkuBarcode());
            dtoArr.setIsBatch(goods.getIsBatchManagement() + "");
            dtoArr.setIsSn(goods.getIsSerailManagement() + "");
            dtoArr.setMainBarcode(goods.getMainBarcode());
            dtoArr.setImgUrl(goods.getImgUrl());
            dtoArr.setFromFit(1);
            dtoArr.setSubTradeId(goods.getSubTradeId());
            dtoArr.setReturnCount(CountUtil.countToDouble(goods.getGoodsAmount()));
            dtoArr.setUnitAssistShow(CountUtil.countToDouble(dtoArr.getReturnCount()) + dtoArr.getUnit());
            dtoArr.setTradeAfterId(goods.getTradeAfterId());
            dtoArr.setTradeAfterNo(goods.getTradeAfterNo());
            dtoArrBeans.add(dtoArr);
        }
        return dtoArrBeans;
    }

    //已使用的sn列表
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    private BatchBean mSnBatchBean;
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;

    //处理RFID识别到的sn列表
    private void processRfidRapidIdentify(final List<String> snList) {
        List<String> used = new ArrayList<>();
        List<String> unUsed = new ArrayList<>();
        for (String sn : snList) {
            if (SnUtil.isSnExists(mUsedSNs, sn)) {
                used.add(sn);
            } else {
                unUsed.add(sn);
            }
        }
        if (unUsed.size() > 0) {
            getRfidSnInfo(used, unUsed);
        } else {
            DialogUtil.tip(this, getString(R.string.common_sn_reapeat) + StringUtil.listToString(used));
        }
    }

    /**
     * Serials are verified against the target return warehouse, not the order's original one. An
     * empty result is treated as an error.
     */
    private void getRfidSnInfo(final List<String> existSnList, final List<String> newSnList) {
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(newSnList, ownerId, mDataBean.getNewReturnWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> dfResponse) {
                showProgress(false);
                if (dfResponse.getCode() == 200) {
                    List<SerizDetailBean> beanList = dfResponse.getResult().getData();
                    if (beanList == null || beanList.size() <= 0) {
                        onError(ResponseUtil.errorNoData(dfResponse));
                        return;
                    }
                    checkSnAvailable(existSnList, beanList);
                } else {
                    onError(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String errorMessage) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(errorMessage);
            }
        });
    }

    /**
     * The pending goods and batch selection applies to this one result only. It is cleared before
     * use, so the next scan is unrestricted.
     */
    private void checkSnAvailable(final List<String> existSnList, final List<SerizDetailBean> beans) {
        TradeAfterGoodsDtoArrBean snGoodsBean = mSnGoodsBean;
        BatchBean snBatchBean = mSnBatchBean;
        mSnGoodsBean = null;
        mSnBatchBean = null;
        String allowSkuId = snGoodsBean == null ? null : snGoodsBean.getSpecId();
        String allowBatchNo = snBatchBean == null ? null : snBatchBean.getBatchNo();

        // Used as a set of the SKU ids present on the order lines.
        Map<String, String> goodsIds = new HashMap<>(16);
        for (TradeAfterGoodsDtoArrBean dto : mList) {
            goodsIds.put(dto.getSpecId(), dto.getSpecId());
        }

        final List<SerizDetailBean> beansAvailable = new ArrayList<>();
        final List<SerizDetailBean> beansUnAvailable = new ArrayList<>();
        for (SerizDetailBean bean : beans) {
            // With a pending SKU, serials carrying no SKU are assigned to that SKU and batch.
            // Serials with a different SKU are rejected.
            if (allowSkuId != null) {
                if (TextUtils.isEmpty(bean.getSkuId())) {
                    //商品id为空时归入当前指定的商品和批次
                    bean.setSkuId(allowSkuId);
                    bean.setBatchNo(allowBatchNo);
                    beansAvailable.add(bean);
                } else {
                    if (bean.getSkuId().equals(allowSkuId)) {
                        beansAvailable.add(bean);
                    } else {
                        beansUnAvailable.add(bean);
                    }
                }
            } else {
                // Without a pending SKU, a serial is accepted only if its SKU appears on an order
                // line.
                if (!TextUtils.isEmpty(bean.getSkuId()) && goodsIds.containsKey(bean.getSkuId())) {
                    beansAvailable.add(bean);
                } else {
                    beansUnAvailable.add(bean);
                }
            }
        }

        // Repeated and rejected serials are reported together. Accepted serials are matched only
        // after the dialog is dismissed.
        if (existSnList.size() > 0 || beansUnAvailable.size() > 0) {
            StringBuilder msg = new StringBuilder();
            if (existSnList.size() > 0) {
                msg.append(getString(R.string.common_sn_reapeat));
                msg.append(StringUtil.listToString(existSnList));
                msg.append("\n");
            }
            if (beansUnAvailable.size() > 0) {
                msg.append(getString(R.string.common_sn_identify_fail));
                for (SerizDetailBean bean : beansUnAvailable) {
                    msg.append(bean.getSerialNo());
                    // Each rejected serial is followed by a comma, including the last one.
                    msg.append(",");
                }
            }
            DialogUtil.tip(this, msg, null, dialog -> {
                if (beansAvailable.size() > 0) {
                    matchGoodsBySn(beansAvailable);
                }
            });
        } else {
            matchGoodsBySn(beansAvailable);
        }
    }

    /**
     * Groups accepted serials and order lines by SKU so that counts can be checked per SKU. One
     * SKU may span several order lines.
     */
    private void matchGoodsBySn(final List<SerizDetailBean> availableSnList) {
        //将相同sku的sn放在一起
        Map<String, List<SerizDetailBean>> snAvailableMap = new HashMap<>(16);
        //sn对应的商品条码
        Set<String> snGoodsBarcodes = new HashSet<>();

        for (SerizDetailBean item : availableSnList) {
            // Barcodes are upper-cased so later comparison ignores case. A null barcode goes
            // through StringUtil.val before the case change.
            snGoodsBarcodes.add(StringUtil.val(item.getSkuBarcode()).toUpperCase());

            List<SerizDetailBean> serizDetailBeans = snAvailableMap.get(item.getSkuId());
            if (serizDetailBeans == null) {
                serizDetailBeans = new ArrayList<>();
                snAvailableMap.put(item.getSkuId(), serizDetailBeans);
            }
            serizDetailBeans.add(item);
        }

        //将相同的商品的放在一起
        Map<String, List<TradeAfterGoodsDtoArrBean>> skuGoodsMap = new HashMap<>(16);
        for (TradeAfterGoodsDtoArrBean item : mList) {
            List<TradeAfterGoodsDtoArrBean> specGoodsList = skuGoodsMap.get(item.getSpecId());
            if (specGoodsList == null) {
                specGoodsList = new ArrayList<>();
                skuGoodsMap.put(item.getSpecId(), specGoodsList);
            }
            specGoodsList.add(item);
        }

        //判断sn还货数
        checkSnCountExceed(snAvailableMap, snGoodsBarcodes, skuGoodsMap);
    }

}
