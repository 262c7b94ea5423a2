package com.example.distribution.aftersale.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnGoodsToWBinding;
import com.example.distribution.aftersale.adapter.ReturnGoodsToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.PackageInfoGoods;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.model.ReturnGoodsToWarehouseModel;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// This file is an excerpt of ReturnGoodsToWarehouseActivity. This part covers adding scanned goods
// to the return list, including SN, batch and package handling, and refreshing goods attributes.
// Members used here but declared elsewhere in the class:
//   private void reCalReturnCount()
//   private void addGoodsNo(final TradeAfterGoodsDtoArrBean goodsBean, final double addNo)
//   private void goToChooseBatch(TradeAfterGoodsDtoArrBean goodsBean, double addNo)
//   private void goToAddBatchSn(TradeAfterGoodsDtoArrBean goodsBean, BatchBean batchBean)
//   private void goToAddSnPage(final TradeAfterGoodsDtoArrBean dtoArrBean)
//   private void checkIsBox(final String origin)
//   private List<TradeAfterGoodsDtoArrBean> packageInfoGoodsToReturnGoods(List<PackageInfoGoods> packageInfoGoods)
//   private void getSkuIdBySn(final String origin)
//   private void getItemAssistUnit(final TradeAfterGoodsDtoArrBean dataBean, final BatchBean batchBean)
//   private void getGoodsInfosBySkuIds(final TradeAfterGoodsDtoArrBean dtoArrBean, final double convert)
public class ReturnGoodsToWarehouseActivity extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding>
        implements View.OnClickListener {

    private ReturnGoodsToWarehouseAdapter mAdapter;

    private ScanEditText scanEditText;


    private String ownerId;
    private OrderReturnToWarehouseSetVo vo = OrderReturnCacheUtil.getVo();

    private final ReturnGoodsToWarehouseModel mModel = new ReturnGoodsToWarehouseModel();
    private final List<TradeAfterGoodsDtoArrBean> goodsList = new ArrayList<>();


    private ActivityResultLauncher<List<?>> selectGoodsLauncher;

    private boolean isSnOnly = false;

    private String vedioStartTime;

    private boolean allowSelectStorageUnit = false;

    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();

    /**
     * Builds one new row per distinct SKU from the scanned box entries and folds every entry of
     * that SKU into it. Rows come from a HashSet, so their order follows hash iteration, not scan
     * order.
     */
    private void addNewSnGoods(List<ReceiveBoxBean> addGoods, final Map<String, GoodsAttrBean> goodsAttrMap) {
        Set<String> skuIds = new HashSet<>();
        List<TradeAfterGoodsDtoArrBean> newSnGoods = new ArrayList<>();
        for (ReceiveBoxBean addGood : addGoods) {
            skuIds.add(addGood.getSkuId());
        }
        // Each new row starts with only its SKU id, which the loop below uses to match entries.
        for (String skuId : skuIds) {
            TradeAfterGoodsDtoArrBean afterGoodsDtoArrBean = new TradeAfterGoodsDtoArrBean();
            afterGoodsDtoArrBean.setSpecId(skuId);
            newSnGoods.add(afterGoodsDtoArrBean);
        }
        for (TradeAfterGoodsDtoArrBean newSnGood : newSnGoods) {
            for (ReceiveBoxBean addGood : addGoods) {
                // Entries of the same SKU overwrite the descriptive fields, so the last matching
                // entry wins. Counts and SNs accumulate instead.
                if (newSnGood.getSpecId().equals(addGood.getSkuId())) {
                    newSnGood.setSpecId(addGood.getSkuId());
                    newSnGood.setGoodsName(addGood.getGoodsName());
                    newSnGood.setGoodsNo(addGood.getGoodsNo());
                    newSnGood.setBarcode(addGood.getSkuBarcode());
                    newSnGood.setSpecName(addGood.getSkuName());
                    newSnGood.setMainBarcode(addGood.getMainBarcode());
                    newSnGood.setIsBatch("" + addGood.getIsBatch());
                    newSnGood.setIsSn("" + addGood.getIsSn());
                    newSnGood.setUnit(addGood.getUnit());
                    newSnGood.setIsPeriodManage(addGood.getIsPeriodManage());
                    newSnGood.setShelfLife(addGood.getShelfLife());
                    newSnGood.setShelfLiftUnit(addGood.getShelfLifeUnit());
                    newSnGood.setGoodsId(addGood.getGoodsId());
                    if (!TextUtils.isEmpty(addGood.getImgUrl())) {
                        ImageBean imageBean = GsonUtil.fromJson(addGood.getImgUrl(), ImageBean.class);
                        newSnGood.setImgUrl(imageBean);
                    }
                    List<SerialAndSerial2Bean> snList = new ArrayList<>();
                    if (addGood.getSnInoutList() != null) {
                        for (BoxBean.SnBean sn : addGood.getSnInoutList()) {
                            // Each SN is tagged with the entry's batch number and also goes into
                            // mUsedSNs, so a later scan of the same SN is rejected in
                            // getGoodsError.
                            SerialAndSerial2Bean curSn = new SerialAndSerial2Bean(sn.getSn(), sn.getSn2(), addGood.getBatchNo());
                            snList.add(curSn);
                            mUsedSNs.add(curSn);
                        }
                    }
                    if (addGood.getIsBatch() == 1) {
                        List<BatchBean> batchBeans = newSnGood.getBatchInfoList();
                        BatchBean batchBean = new BatchBean();
                        batchBean.setBatchNo(addGood.getBatchNo());
                        // The probe carries only the batch number. A match therefore depends on
                        // BatchBean equality, and entries with the same batch merge into one batch
                        // row.
                        int index = batchBeans.indexOf(batchBean);
                        if (index == -1) {
                            batchBean.setContain(0);
                            batchBean.setProductDate(addGood.getProductDate());
                            batchBean.setExpireDate(addGood.getExpireDate());
                            batchBean.setShelfLife(addGood.getShelfLife());
                            batchBean.setShelfLifeUnit(addGood.getShelfLifeUnit());
                            batchBean.setBatchNumber(null);
                            batchBean.setLock(false);
                            batchBeans.add(batchBean);
                        } else {
                            batchBean = batchBeans.get(index);
                        }
                        // Box counts add up per batch, and the row total adds up across all
                        // batches. Example: two boxes of batch A with counts 3 and 2 give a batch
                        // chooseCount of 5 and a row returnCount of 5.
                        batchBean.setChooseCount(batchBean.getChooseCount() + NumberUtil.parseDouble(addGood.getBoxCount()));
                        batchBean.getSnList().addAll(snList);
                    }else {
                        // Without batch management, SNs attach directly to the row.
                        newSnGood.getChooseSnList().addAll(snList);
                    }
                    newSnGood.setReturnCount(DoubleUtil.doubleAdd(newSnGood.getReturnCount(), NumberUtil.parseDouble(addGood.getBoxCount())));
                }
            }
        }
        // New rows go to the top of the list, ahead of earlier goods.
        goodsList.addAll(0, newSnGoods);

        mAdapter.notifyDataSetChanged();

        // Assist units are requested per row only after the rows are in goodsList and the adapter
        // has been refreshed.
        for (TradeAfterGoodsDtoArrBean newSnGood : newSnGoods) {
            getItemAssistUnit(newSnGood, null);
        }
        Util.playSuccess();

        // Runs last, so the attribute map overrides the fields copied from the box entries.
        updateSnGoodsAttr(newSnGoods,goodsAttrMap);
    }

    /**
     * Overwrites row fields from the attribute map keyed by SKU id. Rows whose SKU is absent from
     * the map keep their current values.
     */
    private void updateSnGoodsAttr(final List<TradeAfterGoodsDtoArrBean> goodsBeans, final Map<String, GoodsAttrBean> goodsAttrMap) {
        for (TradeAfterGoodsDtoArrBean goodsBean : goodsBeans) {
            GoodsAttrBean goodsAttrBean = goodsAttrMap.get(goodsBean.getSpecId());
            if (goodsAttrBean != null) {
                goodsBean.setGoodsName(goodsAttrBean.getGoodsName());
                goodsBean.setGoodsNo(goodsAttrBean.getGoodsNo());
                goodsBean.setSpecName(goodsAttrBean.getSkuName());
                goodsBean.setMainBarcode(goodsAttrBean.getMainBarcode());
                goodsBean.setUnit(goodsAttrBean.getUnitName());
                goodsBean.setUnitList(goodsAttrBean.getUnitList());
                goodsBean.setGoodsId(goodsAttrBean.getGoodsId());
                goodsBean.setImgUrl(goodsAttrBean.getImgUrl());
                goodsBean.setIsSn(""+goodsAttrBean.getIsSerailManagement());
                goodsBean.setIsBatch(""+goodsAttrBean.getIsBatchManagement());
                goodsBean.setIsPeriodManage(goodsAttrBean.getIsPeriodManage());
                goodsBean.setShelfLife(goodsAttrBean.getShelfLife());
                goodsBean.setSelectUnit(goodsAttrBean.getShelfLiftUnit());

                // Existing batch rows take the SKU's shelf life, so batch dates are computed from
                // the current attributes.
                List<BatchBean> batchBeans = goodsBean.getBatchInfoList();
                if (batchBeans.size() > 0) {
                    for (BatchBean batchBean : batchBeans) {
                        batchBean.setShelfLife(goodsAttrBean.getShelfLife());
                        batchBean.setShelfLifeUnit(goodsAttrBean.getShelfLiftUnit());
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Settings are re-read on every resume, so changes made while another screen was open take
        // effect here.
        vo = OrderReturnCacheUtil.getVo();
        if (vo.isReceiveByRecommendPosition()) {
            viewBinding.btSure.setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            viewBinding.btSure.setText(Util.getString(R.string.dis_confirm_return));
        }
        // Per-goods remarks show only when both return-info recording and goods-remark recording
        // are enabled.
        mAdapter.setRecordGoodsRemark(vo.isRecordReturnInfo() && vo.isRecordGoodsRemark());
    }



    /**
     * Returns null, not an empty list, when the camera function is off, so callers must handle
     * null.
     */
    private List<CameraCommitBean> getCameraInfo(final OrderReturnToWarehouseSetVo vo) {
        if (vo.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<CameraCommitBean>();
            CameraCommitBean item = new CameraCommitBean();
            item.setOperateStep("无单退货");
            // The camera is identified by the device serial number with a fixed "PDA_" prefix.
            item.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(vo, item);
            item.setStartTime(vedioStartTime);
            list.add(item);
            return list;
        } else {
            return null;
        }
    }

    /**
     * Looks up goods by a scanned barcode within the current owner and store. A non-200 reply is
     * handed to getGoodsError with the raw scan, which may be an SN or a box code rather than a
     * barcode.
     */
    private void getGoods(final String skuBarcode, final String origin) {
        showProgress(true);
        mModel.searchGoods(skuBarcode, ownerId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> responseDisAfterObjectResult) {
                showProgress(false);
                if (responseDisAfterObjectResult.getCode() == 200) {
                    List<TradeAfterGoodsDtoArrBean> resultList = responseDisAfterObjectResult.getResult().getData();
                    if (resultList != null && resultList.size() != 0) {
                        if (resultList.size() == 1) {
                            TradeAfterGoodsDtoArrBean dtoArrBean = resultList.get(0);
                            // Finding an existing row relies on TradeAfterGoodsDtoArrBean
                            // equality, not on reference identity.
                            int index = goodsList.indexOf(dtoArrBean);
                            if (index == -1) {
                                addNewGoods(dtoArrBean, skuBarcode);
                            } else {
                                TradeAfterGoodsDtoArrBean old = goodsList.get(index);
                                // In SN-only mode, rescanning an SN-managed item opens SN entry
                                // instead of raising the count.
                                if (isSnOnly && "1".equals(old.getIsSn())) {
                                    if ("1".equals(old.getIsBatch())) {
                                        List<BatchBean> batchInfoList = old.getBatchInfoList();
                                        BatchBean chooseBean = null;
                                        // SNs go to the first unlocked batch. If every batch is
                                        // locked, batch selection opens with nothing added.
                                        for (BatchBean batchBean : batchInfoList) {
                                            if (!batchBean.isLock()) {
                                                chooseBean = batchBean;
                                                break;
                                            }
                                        }
                                        if (chooseBean != null) {
                                            goToAddBatchSn(old, chooseBean);
                                        } else {
                                            goToChooseBatch(old, 0);
                                        }
                                    } else {
                                        goToAddSnPage(old);
                                    }
                                } else {
                                    addExistGoodsNum(old, skuBarcode);
                                }
                            }
                        } else {
                            // Several matches let the user pick one. mainBeanList keeps the
                            // candidates passed to the picker.
                            mainBeanList.clear();
                            mainBeanList.addAll(resultList);
                            selectGoodsLauncher.launch(mainBeanList);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_return_get_no_goods, responseDisAfterObjectResult));
                    }
                } else {
                    getGoodsError(responseDisAfterObjectResult, origin);
                }
            }

            @Override
            public void onError(String errorInfo) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(errorInfo);
                super.onError(errorInfo);
            }

            @Override
            public void onComplete() {
                showProgress(false);
                // Focus returns to the scan field after every reply, so the next scan can follow
                // without a tap.
                scanEditText.requestFocus();
                super.onComplete();
            }
        });
    }

    private void getGoodsError(DFResponse<List<TradeAfterGoodsDtoArrBean>> responseDisAfterObjectResult, String origin) {
        // These two sub codes mean the scan matched no goods barcode. It is then tried as an SN,
        // but only when the list already holds SN-managed goods, and otherwise as a box code.
        if ("0051410009".equals(responseDisAfterObjectResult.getSubCode()) || "0051610032".equals(responseDisAfterObjectResult.getSubCode())) {
            boolean isContainsSnGoods = false;
            for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
                if ("1".equals(goodsBean.getIsSn())){
                    isContainsSnGoods = true;
                    break;
                }
            }
            if (isContainsSnGoods){
                // An SN already taken on this screen is refused here, before any lookup.
                if (SnUtil.isSnExists(mUsedSNs, origin)){
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_return_sn_scaned);
                }else {
                    getSkuIdBySn(origin);
                }
            }else {
                checkIsBox(origin);
            }

        } else {
            Util.playFail();
            PrintUtil.toastMakeText(ResponseUtil.error(responseDisAfterObjectResult));
        }
    }

    /**
     * Raises the count of a row that is already listed. A main barcode (compared
     * case-insensitively) adds 1. Any other barcode adds the conversion factor that applies to the
     * row's unit.
     */
    private void addExistGoodsNum(final TradeAfterGoodsDtoArrBean finalDtoArrBean, final String skuBarcode) {
        if (skuBarcode.equalsIgnoreCase(finalDtoArrBean.getMainBarcode())) {
            addGoodsNo(finalDtoArrBean, 1.0);
        } else {
            CommonPresenter.getAssistBarcodeConvert(skuBarcode, finalDtoArrBean.getSpecId(), ReturnGoodsToWarehouseActivity.this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> unitList) {
                    double unitConvert = BarcodeUtil.getAssistCodeConvert(unitList, finalDtoArrBean.getUnit());
                    addGoodsNo(finalDtoArrBean, unitConvert);
                }
            });
        }
    }

    private void addNewGoods(final TradeAfterGoodsDtoArrBean dtoArrBean, String skuBarcode) {
        // Package goods are expanded into their component goods instead of being added as one row.
        if (dtoArrBean.getIsPackageInfo() == 1) {
            addPackageInfoGoods(dtoArrBean);
        } else {
            // For a main barcode scan, the conversion is queried with the base of the row's
            // barcode and the factor is fixed at 1. Either way, the row's unit becomes the base
            // unit from the reply.
            final boolean isMainBarcodeScan = skuBarcode.equalsIgnoreCase(dtoArrBean.getMainBarcode());
            CommonPresenter.getAssistBarcodeConvert(isMainBarcodeScan ? BarcodeUtil.baseBarcode(dtoArrBean.getBarcode()) : skuBarcode, dtoArrBean.getSpecId(), ReturnGoodsToWarehouseActivity.this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> unitList) {
                    String assistCodeBaseUnit = BarcodeUtil.getAssistCodeBaseUnit(unitList);
                    double unitConvert;
                    if (isMainBarcodeScan) {
                        unitConvert = 1.0;
                    } else {
                        unitConvert = BarcodeUtil.getAssistCodeConvert(unitList, assistCodeBaseUnit);
                    }
                    dtoArrBean.setUnit(assistCodeBaseUnit);
                    // The batch list is reset, so batch selection on a new row starts empty.
                    dtoArrBean.setBatchInfoList(new ArrayList<>());
                    // The new row sits at index 0, which is why the calls below reach it through
                    // goodsList.get(0).
                    goodsList.add(0, dtoArrBean);
                    mAdapter.notifyDataSetChanged();

                    Util.playSuccess();
                    if (allowSelectStorageUnit) {
                        // When a storage unit can be chosen, the count is left to
                        // getGoodsInfosBySkuIds together with the factor.
                        getGoodsInfosBySkuIds(goodsList.get(0), unitConvert);
                    } else {

                        // SN-only SN goods get no preset count, because SN entry sets it.
                        if (isSnOnly && "1".equals(dtoArrBean.getIsSn())) {
                            if ("1".equals(dtoArrBean.getIsBatch())) {
                                goToChooseBatch(dtoArrBean, 0);
                            } else {
                                goToAddSnPage(dtoArrBean);
                            }
                        } else {
                            if ("1".equals(dtoArrBean.getIsBatch())) {
                                goToChooseBatch(dtoArrBean, unitConvert);
                            } else {
                                // The count is set, not added, because the row is new.
                                dtoArrBean.setReturnCount(unitConvert);
                                reCalReturnCount();
                                mAdapter.notifyItemChanged(0);
                                getItemAssistUnit(goodsList.get(0), null);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds the components of a package. Components already listed only raise the count of plain
     * goods. Listed batch or SN components are skipped, because their counts come from batch or SN
     * entry.
     */
    private void addPackageInfoGoods(final TradeAfterGoodsDtoArrBean dtoArrBean) {
        showProgress(true);
        OrderReturnToWarehouseModel.getPackageInfoGoodsDetail(dtoArrBean.getGoodsId(), new DFHttpCallBack<DFResponse<List<PackageInfoGoods>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<PackageInfoGoods>> responseDisAfterObjectResponse) {
                showProgress(false);
                if (responseDisAfterObjectResponse.getCode() == 200) {
                    List<PackageInfoGoods> infoGoodsList = responseDisAfterObjectResponse.getResult().getData();
                    if (infoGoodsList != null && infoGoodsList.size() != 0) {
                        List<TradeAfterGoodsDtoArrBean> curPackageGoodsList = packageInfoGoodsToReturnGoods(infoGoodsList);
                        List<TradeAfterGoodsDtoArrBean> notExistGoodsList = new ArrayList<>();
                        for (TradeAfterGoodsDtoArrBean curPackageGoods : curPackageGoodsList) {
                            int index = goodsList.indexOf(curPackageGoods);
                            if (index == -1) {
                                notExistGoodsList.add(curPackageGoods);
                            } else {
                                if (!"1".equals(curPackageGoods.getIsBatch()) && !"1".equals(curPackageGoods.getIsSn())) {
                                    TradeAfterGoodsDtoArrBean containPackage = goodsList.get(index);
                                    containPackage.setReturnCount(containPackage.getReturnCount() + curPackageGoods.getReturnCount());
                                    // The display text is rebuilt from the new total, for example
                                    // 5 plus 2 shows as 7 followed by the unit name.
                                    containPackage.setUnitAssistShow(CountUtil.countToStr(containPackage.getReturnCount()) + containPackage.getUnit());
                                }
                            }
                        }
                        // Keyed by SKU id, so duplicate SKUs among the new batch goods keep only
                        // the last bean.
                        Map<String, TradeAfterGoodsDtoArrBean> batchGoodsMap = new HashMap<>(16);
                        for (TradeAfterGoodsDtoArrBean goodsBean : notExistGoodsList) {
                            if ("1".equals(goodsBean.getIsBatch())) {
                                batchGoodsMap.put(goodsBean.getSpecId(), goodsBean);
                            }
                        }
                        // Without batch goods, the new rows are added at once. Otherwise
                        // shelf-life data is fetched before adding.
                        if (batchGoodsMap.size() == 0) {
                            goodsList.addAll(0, notExistGoodsList);
                            mAdapter.notifyDataSetChanged();
                            Util.playSuccess();
                            viewBinding.recyclerview.scrollToPosition(0);
                        } else {
                            loadBatchGoodsMoreInfo(notExistGoodsList, batchGoodsMap);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, responseDisAfterObjectResponse));
                    }

                } else {
                    onError(ResponseUtil.error(responseDisAfterObjectResponse));
                }
            }

            @Override
            public void onError(String errorInfo) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorInfo);
            }
        });
    }

    /**
     * Fills in period and shelf-life fields for the batch goods, then adds all pending rows to the
     * top of the list.
     */
    private void loadBatchGoodsMoreInfo(List<TradeAfterGoodsDtoArrBean> toBeAddGoods, Map<String, TradeAfterGoodsDtoArrBean> batchGoodsMap) {
        String skuIds = StringUtil.listToString(batchGoodsMap.keySet());
        showProgress(true);
        mModel.getGoodsDetail(skuIds, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> responseDisAfterObjectResult) {
                if (responseDisAfterObjectResult.getCode() == 200) {
                    List<ReceiveGoods> resultList = responseDisAfterObjectResult.getResult().getData();
                    if (resultList != null && resultList.size() != 0) {
                        for (ReceiveGoods receiveGoods : resultList) {
                            // The map holds the same objects as toBeAddGoods, so updating them
                            // here updates the rows about to be added.
                            TradeAfterGoodsDtoArrBean goodsBean = batchGoodsMap.get(receiveGoods.getSkuId());
                            goodsBean.setIsPeriodManage(receiveGoods.getIsPeriodManage());
                            goodsBean.setShelfLife(receiveGoods.getShelfLife());
                            goodsBean.setShelfLiftUnit(receiveGoods.getShelfLiftUnit());
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, responseDisAfterObjectResult));
                    }
                }
            }

            @Override
            public void onError(String errorInfo) {
                Util.playSuccess();
                DFToast.toast(errorInfo);
            }

            @Override
            public void onComplete() {
                // Rows are added here and not in onSuccess. A non-200 or empty detail reply
                // therefore still adds the goods, just without the shelf-life fields.
                showProgress(false);
                goodsList.addAll(0, toBeAddGoods);
                mAdapter.notifyDataSetChanged();
                Util.playSuccess();
                viewBinding.recyclerview.scrollToPosition(0);
            }
        });

    }
}
