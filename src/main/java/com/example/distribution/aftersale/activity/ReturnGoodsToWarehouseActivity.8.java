package com.example.distribution.aftersale.activity;

import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnGoodsToWBinding;
import com.example.distribution.aftersale.adapter.ReturnGoodsToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.PackageInfoGoods;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.ReturnGoodsToWarehouseModel;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.TaskHelper;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This screen returns after-sale goods to the warehouse. It accepts SN scans, batch selection and
 * recommended positions, and checks storage units before submitting.
 */
public class ReturnGoodsToWarehouseActivity extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding> implements View.OnClickListener {

    private final ReturnGoodsToWarehouseModel mModel = new ReturnGoodsToWarehouseModel();

    private ReturnGoodsToWarehouseAdapter mAdapter;//适配器

    private final List<TradeAfterGoodsDtoArrBean> goodsList = new ArrayList<>();
    private String ownerId;
    private boolean isSnOnly = false;

    /**
     * 是否可以选择单位入库
     */
    private boolean allowSelectStorageUnit = false;
    /**
     * 售后订单需要的库存单位与物流商品的存储单位不一致的报错提示
     */
    private String goodsStorageUnitDiffError;

    /**
     * This holds every SN added on this screen.
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    /**
     * 将包裹中的商品，弄到可以退货的列表
     */
    private List<TradeAfterGoodsDtoArrBean> packageInfoGoodsToReturnGoods(List<PackageInfoGoods> packageInfoGoods) {
        List<TradeAfterGoodsDtoArrBean> list = new ArrayList<>();
        for (PackageInfoGoods goods : packageInfoGoods) {
            TradeAfterGoodsDtoArrBean bean = new TradeAfterGoodsDtoArrBean();
            bean.setId(goods.getId());
            bean.setGoodsId(goods.getGoodsId());
            bean.setGoodsNo(goods.getGoodsNo());
            bean.setGoodsName(goods.getGoodsName());
            bean.setSpecId(goods.getSkuId());
            bean.setSpecName(goods.getSkuProperitesName());
            bean.setUnit(goods.getUnitName());
            bean.setBarcode(goods.getSkuBarcode());
            // The int flags become "1"/"0" strings, and all later checks compare them against "1".
            bean.setIsBatch("" + goods.getIsBatchManagement());
            bean.setIsSn("" + goods.getIsSerailManagement());
            bean.setMainBarcode(goods.getMainBarcode());
            bean.setImgUrl(goods.getImgUrl());
            bean.setFromFit(1);
            bean.setSubTradeId(goods.getSubTradeId());

            //需要sn，或者，批次的，直接默认是0，由用户自己扫，
            if ("1".equals(bean.getIsSn()) || "1".equals(bean.getIsBatch())) {
                bean.setReturnCount(0d);
            } else {
                //不需要sn和批次的，直接给他默认加上
                bean.setReturnCount(goods.getGoodsAmount());
            }

            // The count text is followed directly by the unit name with no space.
            // getItemAssistUnit later replaces it with the assist-unit form when one is available.
            bean.setUnitAssistShow(CountUtil.countToStr(bean.getReturnCount()) + bean.getUnit());

            list.add(bean);
        }

        return list;
    }

    /**
     * The scanned text is tried as an SN first. A valid SN whose SKU is not in the list is
     * reported as an error. An empty result, an empty skuId, or the listed subCode falls through
     * to checkIsBox.
     */
    private void getSkuIdBySn(final String origin) {
        showProgress(true);

        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(Collections.singletonList(origin), ownerId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> data) {
                showProgress(false);
                if (data.getCode() == 200) {
                    List<SerizDetailBean> list = data.getResult().getData();
                    if (list != null && list.size() > 0) {
                        SerizDetailBean serizDetailBean = list.get(0);
                        String skuId = serizDetailBean.getSkuId();
                        if (!TextUtils.isEmpty(skuId)) {
                            boolean isBarcodeFound=false;
                            for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
                                if (skuId.equals(goodsBean.getSpecId())) {
                                    //如果是批次管理的
                                    if ("1".equals(goodsBean.getIsBatch())) {
                                        //找到最后一个未锁定的批次，没有就去选择
                                        BatchBean unChoosedBatch = null;
                                        // The loop runs to the end, so the last unlocked batch
                                        // wins. For example, with [locked, unlocked A, unlocked
                                        // B], the SN goes into B.
                                        for (BatchBean batchBean : goodsBean.getBatchInfoList()) {
                                            if (!batchBean.isLock()) {
                                                unChoosedBatch = batchBean;
                                                continue;
                                            }
                                        }

                                        //之前也填了批次，那么就直接累加
                                        if (unChoosedBatch != null) {
                                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
                                            unChoosedBatch.getSnList().add(serialAndSerial2Bean);
                                            // Every SN accepted on this screen is recorded here,
                                            // whether it goes into a batch or into the item's own
                                            // SN list.
                                            mUsedSNs.add(serialAndSerial2Bean);
                                            unChoosedBatch.setChooseCount(unChoosedBatch.getChooseCount() + 1);
                                            // Each SN counts as exactly one unit in both the batch
                                            // and the item total.
                                            goodsBean.setReturnCount(goodsBean.getReturnCount() + 1);

                                            // The break right after this remove/add ends the
                                            // for-each loop, so changing goodsList here does not
                                            // throw ConcurrentModificationException. Moving the
                                            // matched item to index 0 is what the later get(0) and
                                            // notifyItemChanged(0) calls rely on.
                                            goodsList.remove(goodsBean);
                                            goodsList.add(0, goodsBean);
                                            mAdapter.setNewData(goodsList);
                                            getItemAssistUnit(goodsList.get(0), null);
                                            Util.playSuccess();

                                        } else {
                                            // No unlocked batch is left, so the user picks one.
                                            // The SN is not added in this case.
                                            goToChooseBatch(goodsBean, 0);
                                        }
                                    } else {
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
                                        mUsedSNs.add(serialAndSerial2Bean);
                                        goodsBean.getChooseSnList().add(serialAndSerial2Bean);
                                        goodsBean.setReturnCount(goodsBean.getReturnCount() + 1);
                                        goodsList.remove(goodsBean);
                                        goodsList.add(0, goodsBean);
                                        mAdapter.setNewData(goodsList);
                                        getItemAssistUnit(goodsList.get(0),null);
                                        Util.playSuccess();
                                    }
                                    isBarcodeFound = true;
                                    break;
                                }
                            }

                            if (!isBarcodeFound) {
                                // This calls the overridden onError below, so a miss gets the same
                                // fail sound, toast and progress reset as a request error.
                                onError(ResponseUtil.error(Util.getString(R.string.dis_sn_incorrect), data));
                            }
                        } else {
                            checkIsBox(origin);
                        }
                    } else {
                        checkIsBox(origin);
                    }
                } else {
                    if ("0051310028".equals(data.getSubCode())) {
                        //SN不存在继续执行
                        checkIsBox(origin);
                    } else {
                        onError(ResponseUtil.error(data));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                showProgress(false);
            }
        });
    }

    /**
     * The assist-unit text and the recommended position are requested independently.
     * getRecommendPosition is called without waiting for the conversion result.
     */
    private void getItemAssistUnit(final TradeAfterGoodsDtoArrBean dataBean, final BatchBean batchBean) {
        CommonPresenter.getAssistUnitConvert(getActivity(), dataBean.getSpecId(), new CallBack<List<ErpSkuUnitInfo>>() {
            // The result is held between onSuccess and onComplete so that onComplete can fall back
            // when the conversion gave nothing.
            private String unit = null;

            @Override
            public void onSuccess(List<ErpSkuUnitInfo> erpSkuUnitInfos) {
                if (erpSkuUnitInfos != null && erpSkuUnitInfos.size() > 0) {
                    // The return count goes through its string form into BigDecimal, so the
                    // assist-unit calculation works on the displayed value.
                    unit = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, new BigDecimal(CountUtil.countToStr(dataBean.getReturnCount())), dataBean.getUnit());
                }
            }

            @Override
            public void onComplete() {
                //如果辅助单位显示获取失败，那么就使用入库时候的单位
                if (TextUtils.isEmpty(unit)) {
                    unit = CountUtil.countToStr(dataBean.getReturnCount()) + dataBean.getUnit();
                }

                dataBean.setUnitAssistShow(unit);
                mAdapter.notifyDataSetChanged();
            }
        });


        getRecommendPosition(dataBean, batchBean);

    }

    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();//请求可以取消的，所以，最后一次的请求结果最可靠

    private void getRecommendPosition(final TradeAfterGoodsDtoArrBean bean, final BatchBean batchBean) {
        // The task is keyed by specId.
        mTaskHelper.updateTask(bean.getSpecId(), () -> doGetRecommendPosition(bean, batchBean));
    }

    private void doGetRecommendPosition(TradeAfterGoodsDtoArrBean bean, BatchBean batchBean) {
        double returnCount = bean.getReturnCount();
        String batchNo = null;
        if (batchBean != null) {
            batchNo = batchBean.getBatchNo();
            //只为第一个批次请求推荐货位
            if (bean.getBatchInfoList().indexOf(batchBean) != 0) {
                return;
            } else {
                returnCount = batchBean.getChooseCount();
            }
        }


        String requestCount;
        if (allowSelectStorageUnit) {
            // When unit selection is on, the count is in the selected unit and is converted to the
            // basic unit before the request.
            requestCount = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitList(), bean.getSelectUnit(), returnCount));
        } else {
            requestCount = CountUtil.countToStr(returnCount);
        }

        showProgress(true);
        RecommendReqBean recommendReq;
        recommendReq = new RecommendReqBean(DFCacheHelper.getStore(), ownerId, bean.getSpecId(), requestCount, "105", NumberUtil.parseInt(bean.getIsBatch()), batchNo, "" + bean.getIsCertified());

        mModel.getRecommendPosition(recommendReq, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> data) {
                showProgress(false);
                if (data.getCode() == 200) {
                    RecommendPositionBean result = data.getResult().getData();
                    if (result != null && !TextUtils.isEmpty(result.getRecommendPostionName())) {
                        bean.setRecommandHw(result.getRecommendPostionName());
                        bean.setRecommandHwId(result.getRecommendPostionId());

                        // The submit button is shown, and the recommended storage unit stored,
                        // only when receiving by the recommended position is on and a position
                        // name came back.
                        if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition()) {
                            viewBinding.btSure.setVisibility(View.VISIBLE);
                            bean.setPositionStorageUnit(result.getStorageUnit());
                        }
                    }

                    // Only row 0 is refreshed, because callers move the scanned item to the front
                    // of goodsList before asking for its position.
                    mAdapter.notifyItemChanged(0);
                } else {
                    onError(ResponseUtil.error(data));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    private void setCameraOsd(String logsticNo) {
//        开启了摄像头的功能服务功能
        if (OrderReturnCacheUtil.getVo().isOpenCameraFunction()) {
            if ("\u6d77\u5eb7\u5f55\u50cf\u673a".equals(OrderReturnCacheUtil.getVo().getCameraType())) {
                //配置了包装和入库的通道
                if (!TextUtils.isEmpty(OrderReturnCacheUtil.getVo().getVideoPosition()) && !TextUtils.isEmpty(OrderReturnCacheUtil.getVo().getAisle())) {
                    CameraPositionBean positionBean = GsonUtil.gsonToBean(OrderReturnCacheUtil.getVo().getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                    if (positionBean != null) {
                        //如果通道信息不为空
                        if (!TextUtils.isEmpty(positionBean.getChannelName()) && !TextUtils.isEmpty(positionBean.getName())) {
                            positionBean.setOsdStr(logsticNo);
                            //设置录像画面上叠加显示的文字
                            ToHikAppUtil.toHik(this, "SET_OSD", GsonUtil.gsonString(positionBean), getLocalClassName(), 1);
                        }
                    }
                }
            }
        }
    }

    private void getGoodsInfosBySkuIds(final TradeAfterGoodsDtoArrBean dtoArrBean, final double convert) {
        showProgress(true);

        CommonPresenter.getGoodsInfosBySkuId(this, dtoArrBean.getSpecId(), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // The selected unit is reset to the item's own unit before the unit list is filled
                // in, so every scan starts from the base unit.
                dtoArrBean.setSelectUnit(dtoArrBean.getUnit());
                for (AssistBarcodeAndUnitCountRateBean skuBean : erpGoodsBeanList) {
                    if (dtoArrBean.getSpecId().equalsIgnoreCase(skuBean.getSkuId())) {
                        dtoArrBean.setUnitList(skuBean.getUnitList());
                        break;
                    }
                }
                // In SN-only mode, SN goods ignore the scanned quantity. Batch goods open the
                // batch chooser with 0, and the others open SN entry.
                if (isSnOnly && "1".equals(dtoArrBean.getIsSn())) {
                    if ("1".equals(dtoArrBean.getIsBatch())) {
                        goToChooseBatch(dtoArrBean, 0);
                    } else {
                        goToAddSnPage(dtoArrBean);
                    }
                } else {
                    //如果是批次
                    if ("1".equals(dtoArrBean.getIsBatch())) {
                        goToChooseBatch(dtoArrBean, convert);
                    } else {
                        // Non-batch goods take the converted quantity directly. The refresh that
                        // follows assumes this item is at index 0.
                        dtoArrBean.setReturnCount(convert);
                        reCalReturnCount();
                        mAdapter.notifyItemChanged(0);
                        getItemAssistUnit(goodsList.get(0),null);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                // This runs after both success and failure, so the adapter is rebuilt either way.
                initAdapter();
            }
        });
    }

    private void verifyStorageUnitDiff(String positionId) {
        //收集退货数量大于0的商品skuId，请求库区单位的接口
        List<String> skuIds = new ArrayList<>(16);
        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
            if (bean.getReturnCount() > 0 && !skuIds.contains(bean.getSpecId())) {
                skuIds.add(bean.getSpecId());
            }
        }
        if (CollectionUtil.isEmpty(skuIds)) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_refunds_cannot_be_empty));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_refunds_cannot_be_empty));
            if (goodsList.size() > 0) {
                viewBinding.recyclerview.scrollToPosition(0);
            }

            return;
        }
        // The previous mismatch message is cleared before a new check starts.
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }

    private void getGoodsPositionStorageUnitList(String skuIds, String positionId) {
        // 操作人ID（货主id）,门店 ,skuId
        String operatorId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(operatorId, DFCacheHelper.getStore(), skuIds, positionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> data) {
                if (data.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> result = data.getResult().getData();
                    if (CollectionUtil.isEmpty(result)) {
                        // An empty response clears the storage unit of every item being returned.
                        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
                            if (bean.getReturnCount() > 0) {
                                //清空商品的库区单位
                                bean.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                        for (GoodsPositionStorageUnitBean unitBean : result) {
                            // When the response has several entries for the same skuId, only the
                            // first one is used.
                            if (!map.containsKey(unitBean.getSkuId())) {
                                map.put(unitBean.getSkuId(), unitBean);
                            }
                        }
                        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
                            if (bean.getReturnCount() > 0) {
                                // Items received by the recommended position keep the storage unit
                                // set from the recommendation result, so they are not overwritten
                                // here.
                                if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                                    continue;
                                }
                                //入库货位为空且门店精确补货时跳过
                                if (TextUtils.isEmpty(positionId) && DFCacheHelper.isStoreAccurate()) {
                                    continue;
                                }
                                GoodsPositionStorageUnitBean storageUnitBean = map.get(bean.getSpecId());
                                if (storageUnitBean != null && !CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {
                                    //给商品设置上库区单位
                                    String positionStorageUnit = null;
                                    //找到与商品库存单位不一样的那个库区单位
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : storageUnitBean.getBatchNoStorageUnitList()) {
                                        // This takes the first non-empty storage unit that differs
                                        // from the goods' own unit. With the goods unit A and the
                                        // list [A, B], the result is B. With the list [A] only,
                                        // nothing differs, so A is kept below.
                                        if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit()) && !batchNoStorageUnitListBean.getStorageUnit().equals(bean.getStorageUnit())) {
                                            positionStorageUnit = batchNoStorageUnitListBean.getStorageUnit();
                                            break;
                                        }
                                    }

                                    if (positionStorageUnit == null) {
                                        positionStorageUnit = bean.getStorageUnit();
                                    }

                                    bean.setPositionStorageUnit(positionStorageUnit);
                                } else {
                                    // A SKU missing from the response, or with no batch storage
                                    // units, has its storage unit cleared.
                                    bean.setPositionStorageUnit(null);
                                }
                            }
                        }
                    }

                    // submitReturn runs only when the response code is 200. Any other code ends
                    // with only the progress indicator hidden.
                    submitReturn(positionId);

                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }
}
