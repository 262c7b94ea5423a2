package jky.df.pda.goodslocation.presenter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for receiving goods against a purchase order. It records scanned serial numbers on
 * rows or batches, adds goods found by sku, and fills in storage units per position. mGoods and
 * mBatchItem hold the row and batch touched by the latest scan.
 */
public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    private ReceivePrintBean settingBean;
    private boolean lastBarcodeIsSn;//上一次扫描的是否是sn码
    private boolean isExist = false;
    private ReceiveGoods mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;

    private String unitAssist;//辅助单位显示
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;

    private ReceiveGoodsModel model;

    private String ownerId;

    /**
     * The sku of the last recommend-position request, kept so that repeated scans of one sku are
     * delayed and merged.
     */
    private String lastGetRecommendPositionGoodsSku;

    /**
     * removeCallbacksAndMessages(null) clears every pending post on this handler, not only
     * recommend-position calls.
     */
    private final Handler mHandler;

    /**
     * 验证序列号是否存在
     *
     * @param sn               序列号
     * @param interceptBarcode 条码
     * @param snIsSearched     是否已经查询过商品
     */
    private void validSn(String sn, final String interceptBarcode, final boolean snIsSearched) {
        // isSnRepeat has already toasted and played the fail sound, so a plain return is enough,
        // and no progress or request starts.
        if (isSnRepeat(sn)) {
            return;
        }
        getView().showProgress(true);
        // The check endpoint takes a JSON array, so the single sn is wrapped in a list.
        List<String> paramter = new ArrayList<>();
        paramter.add(sn);
        CommonModel.checkSerialNos(GsonUtil.gsonString(paramter), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> result) {
                getView().showProgress(false);
                // Other codes do nothing here. Only onComplete hides the progress.
                if (result.getCode() == 200) {
                    final DFResponseResult<List<CheckSerialBean>> model = result.getResult();
                    // An empty result is treated as an unknown sn and reported through onError.
                    if (model.getData() != null && model.getData().size() > 0) {
                        // 若sn存在 则取得skuID查询goodsData相同sku作更新
                        CheckSerialBean csb = model.getData().get(0);
                        // Only a residual quantity of 0 or 3 lets the serial be received. Any
                        // other value shows the sn-exists message with the response context id.
                        if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                            ReceiveGoods goodsData = null;
                            // The first row with a matching sku wins, and later rows with that sku
                            // are left alone. Each row's skuId must be non-null, since equals is
                            // called on it.
                            for (ReceiveGoods g : simpleAdapter.getData()) {
                                if (g.getSkuId().equals(csb.getSkuId())) {
                                    goodsData = g;
                                    break;
                                }
                            }

                            if (goodsData != null) {
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = goodsData;
                                if (1 == goodsData.getIsBatchManagement()) {
                                    //判断是否已经添加批次号
                                    if (CollectionUtil.isEmpty(goodsData.getBatchList())) {
                                        // The sn is not stored on this path. Only the batch screen
                                        // is opened, with request code 1, and mGoods holds the
                                        // row.
                                        ARouter.getInstance().build("/common/addBatch")
                                                .withString("skuId", mGoods.getSkuId())
                                                .withString("shelfLife", mGoods.getShelfLife())
                                                .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                                .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                                .withString("ownerId", ownerId)
                                                .withBoolean("ReceiptActivity", true)
                                                .withString("goodsNo", goodsData.getGoodsNo())
                                                .withString("goodsName", goodsData.getGoodsName())
                                                .withString("skuName", goodsData.getSkuName())
                                                .withString("goodsId", goodsData.getGoodsId())
                                                .navigation(getView().getActivity(), 1);
                                    } else {
                                        // Cleared first so that if every batch is locked,
                                        // mBatchItem stays null and the batch screen opens
                                        // instead.
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean batchItem : goodsData.getBatchList()) {
                                            // The sn goes into the first unlocked batch only, and
                                            // the loop stops there.
                                            if (!batchItem.isLocked()) {
                                                mBatchItem = batchItem;
                                                List<String> snList;
                                                // An empty list is replaced as well, and the list is
                                                // set back on the batch, so the batch always ends
                                                // with a non-null list holding the sn.
                                                if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                                    snList = new ArrayList<>();
                                                } else {
                                                    snList = mBatchItem.getBatchSnList();
                                                }
                                                snList.add(csb.getSerialNo());
                                                mBatchItem.setBatchSnList(snList);
                                                // sn2 is appended only when present, so the sn2 list
                                                // can be shorter than the sn list and their
                                                // positions need not line up.
                                                if (!TextUtils.isEmpty(csb.getSerialNo2())) {
                                                    List<String> sn2List;
                                                    if (CollectionUtil.isEmpty(mBatchItem.getBatchSn2List())) {
                                                        sn2List = new ArrayList<>();
                                                    } else {
                                                        sn2List = mBatchItem.getBatchSn2List();
                                                    }
                                                    sn2List.add(csb.getSerialNo2());
                                                    mBatchItem.setBatchSn2List(sn2List);
                                                }
                                                break;
                                            }
                                        }
                                        if (mBatchItem != null) {
                                            resetBatch(mBatchItem, 2);
                                        } else {
                                            ARouter.getInstance().build("/common/addBatch")
                                                    .withString("skuId", mGoods.getSkuId())
                                                    .withString("shelfLife", mGoods.getShelfLife())
                                                    .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                                    .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                                    .withString("ownerId", ownerId)
                                                    .withBoolean("ReceiptActivity", true)
                                                    .withString("goodsNo", goodsData.getGoodsNo())
                                                    .withString("goodsName", goodsData.getGoodsName())
                                                    .withString("skuName", goodsData.getSkuName())
                                                    .withString("goodsId", goodsData.getGoodsId())
                                                    .navigation(getView().getActivity(), 1);
                                        }
                                    }
                                } else {
                                    // Arrays are fixed-size, so the existing sns are copied into a
                                    // list, the new one is appended, and the array is replaced.
                                    // For example, ["A","B"] plus "C" becomes a new three-element
                                    // array.
                                    List<String> snList = new ArrayList<>();
                                    if (goodsData.getSnList() != null) {
                                        snList.addAll(Arrays.asList(goodsData.getSnList()));
                                    }
                                    snList.add(csb.getSerialNo());
                                    mGoods.setSnList(snList.toArray(new String[0]));
                                    if (!TextUtils.isEmpty(csb.getSerialNo2())) {
                                        List<String> sn2List = new ArrayList<>();
                                        if (goodsData.getSn2List() != null) {
                                            sn2List.addAll(Arrays.asList(goodsData.getSn2List()));
                                        }
                                        sn2List.add(csb.getSerialNo2());
                                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                                    }
                                    resetBatch(null, 2);
                                }
                            } else {
                                // The serial is known but its sku is not in the list yet, so the
                                // goods are fetched by sku and the check result is passed along
                                // for its serial numbers.
                                if (!TextUtils.isEmpty(csb.getSkuId())) {
                                    lastBarcodeIsSn = true;
                                    // 若sn存在而商品未包含sn 则查询商品信息
                                    getGoodsBySkuId(csb.getSkuId(), csb);
                                } else {
                                    // snIsSearched stops a loop. After one goods search by
                                    // barcode, a second miss ends in the not-found error instead
                                    // of another search.
                                    if (snIsSearched) {
                                        onError(ResponseUtil.error(R.string.location_goods_onfind, result));
                                    } else {
                                        getGoodsDetail(interceptBarcode, sn, true);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), model.getContextId());
                        }
                    } else {
                        // sn不存在
                        onError(ResponseUtil.error(result));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Also called directly from onSuccess, so it hides the progress itself.
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * sn\batch重复验证
     *
     * @param sn 序列号
     * @return boolean
     */
    private boolean isSnRepeat(String sn) {
        // Only serial-managed rows are checked. Matching ignores case, so "abc" and "ABC" count as
        // the same serial. The first hit toasts, plays the fail sound and stops the scan.
        boolean isRepeat = false;//序列号重复
        for (ReceiveGoods goodsItem : simpleAdapter.getData()) {
            if (1 == goodsItem.getIsSerailManagement()) {
                // 判断sn是否存在或重复
                List<String> snList = new ArrayList<>();
                String[] sn2List = null;
                if (goodsItem.getSnList() != null) {
                    snList.addAll(Arrays.asList(goodsItem.getSnList()));
                }
                // Batch-managed rows add the serial numbers of every batch to the row's own array.
                if (goodsItem.getIsBatchManagement() == 1) {
                    if (!CollectionUtil.isEmpty(goodsItem.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsItem.getBatchList()) {
                            if (batchInfoBean.getBatchSnList()!=null){
                                snList.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List()!=null){
                                sn2List = batchInfoBean.getBatchSn2List().toArray(new String[0]);
                            }

                        }
                    }
                } else {
                    sn2List = goodsItem.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(snList, sn) || StringUtil.containsIgnoreCase(sn2List, sn)) {
                    PrintUtil.toastMakeText(
                            sn + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                    Util.playFail();
                    isRepeat = true;
                    break;
                }
            }
        }
        return isRepeat;
    }

    /**
     * 通过SkuId获取商品信息
     */
    private void getGoodsBySkuId(final String skuId, final CheckSerialBean bean) {
        getView().showProgress(true);
        model.getGoodsDetail(skuId, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                // The view may be gone by the time the response arrives, and then nothing is
                // touched.
                if (getView() == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    List<ReceiveGoods> goodsList = result.getResult().getData();
                    if (goodsList != null && goodsList.size() > 0) {
                        final ReceiveGoods goods = goodsList.get(0);
                        //辅助条码处理成用逗号隔开的字符串
                        goods.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));

                        // The unit list fills both erpSkuUnitInfo and unitinfo. getUnitList must
                        // be non-null for the loop below.
                        goods.setErpSkuUnitInfo(goods.getUnitList());
                        goods.setUnit(goods.getUnitName());
                        //规格赋值-图片
                        if (!TextUtils.isEmpty(goods.getImgUrl())) {
                            ImageBean img = GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class);
                            goods.setImg(img);
                        }
                        //单位赋值
                        List<ReceiveGoods.UnitInfo> unitList = new ArrayList<>();
                        for (ErpSkuUnitInfo unitItem : goods.getUnitList()) {
                            unitList.add(new ReceiveGoods.UnitInfo(unitItem.getUnitId(), unitItem.getUnitName(), unitItem.getCountRate()));
                        }
                        goods.setUnitinfo(unitList);

                        List<ReceiveGoods> goodsListSaved = simpleAdapter.getData();
                        mGoods = goods;
                        // Batch-managed goods are not added to the list here. mGoods keeps them
                        // for the batch screen opened with request code 1.
                        if (goods.getIsBatchManagement() == 1) {
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", goods.getSkuId())
                                    .withString("shelfLife", goods.getShelfLife())
                                    .withString("shelfLiftUnit", goods.getShelfLiftUnit())
                                    .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                    .withString("ownerId", ownerId)
                                    .withBoolean("ReceiptActivity", true)
                                    .withString("goodsNo", goods.getGoodsNo())
                                    .withString("goodsName", goods.getGoodsName())
                                    .withString("skuName", goods.getSkuName())
                                    .withString("goodsId", goods.getGoodsId())
                                    .navigation(getView().getActivity(), 1);
                        } else {
                            // Each array gets exactly one entry, and serialNo2 is added even when
                            // empty.
                            if (goods.getIsSerailManagement() == 1){
                                List<String> snList = new ArrayList<>();
                                snList.add(bean.getSerialNo());
                                List<String> sn2List = new ArrayList<>();
                                sn2List.add(bean.getSerialNo2());
                                mGoods.setSnList(snList.toArray(new String[0]));
                                mGoods.setSn2List(sn2List.toArray(new String[0]));
                            }
                            // A new row starts at a picked count of 1 for the scanned serial, and
                            // the assist-unit text is computed from that count.
                            goods.setPickedCount(1);
                            // 把商品加到列表最前面
                            goodsListSaved.add(0, goods);
                            unitAssist = UnitAssistShowUtil.calcUnitShow(goods.getErpSkuUnitInfo(),BigDecimal.valueOf(goods.getPickedCount()),goods.getUnit());
                            goods.setUnitAssistShow(unitAssist);
                            simpleAdapter.notifyItemChanged(0);
                            Util.playSuccess();
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);//按钮显示

                            //同一商品连续扫描时，延时1.5s再获取推荐库位
                            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.postDelayed(() -> getRecommendPosition(goods), 1500L);
                            } else {
                                lastGetRecommendPositionGoodsSku = goods.getSkuId();
                                getRecommendPosition(goods);
                            }
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(result));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // super.onError runs even when the view is gone.
                if (getView() == null) {
                    return;
                }
                // An empty message still plays the fail sound, but shows no toast.
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 把OSD信息抛送给海康app
     *
     * @param logsticNo 要显示的OSD内容
     */
    private void setCameraOsd(String logsticNo) {
        // 设置相机osd
        if (settingBean.isOpenCameraFunction()
                && "\u6d77\u5eb7\u5f55\u50cf\u673a".equals(settingBean.getCameraType())
                && !TextUtils.isEmpty(settingBean.getVideoPosition())
                && !TextUtils.isEmpty(settingBean.getAisle())) {
            // This runs only when the camera feature is on, the camera type equals the fixed name,
            // and both video position and aisle are set.
            CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(
                    settingBean.getCameraVideoPositionBeanJsonStr(),
                    CameraPositionBean.class);
            // Nothing is sent unless both the channel name and the name are non-empty. The OSD
            // text is set on the parsed bean before it is serialized.
            if (cameraPositionBean != null && !TextUtils.isEmpty(cameraPositionBean.getChannelName())) {
                if (!TextUtils.isEmpty(cameraPositionBean.getName())) {
                    cameraPositionBean.setOsdStr(logsticNo);
                    ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(cameraPositionBean), getView().getActivity().getLocalClassName(), 1);
                }
            }
        }
    }

    /**
     * 获取商品在货位上的存储单位列表
     *
     * @param skuIds     商品skuId列表
     * @param positionId 货位id
     */
    private void getGoodsPositionStorageUnitList(List<String> skuIds, String positionId) {
        // An empty ownerId falls back to the cached member id.
        String memberId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        getView().showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(memberId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIds), positionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> result) {
                if (result.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> dataList = result.getResult().getData();
                    // With no data, every row with a picked count above zero loses its position
                    // storage unit. Rows at zero are untouched.
                    if (CollectionUtil.isEmpty(dataList)) {
                        for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
                            if (receiveGoods.getPickedCount() > 0) {
                                receiveGoods.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        // 同skuId只取第一条数据
                        Map<String, GoodsPositionStorageUnitBean> unitBeanMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean unitBean : dataList) {
                            // containsKey keeps the first entry per sku. A plain put would keep
                            // the last one.
                            if (!unitBeanMap.containsKey(unitBean.getSkuId())) {
                                unitBeanMap.put(unitBean.getSkuId(), unitBean);
                            }
                        }

                        for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
                            if (receiveGoods.getPickedCount() > 0) {
                                GoodsPositionStorageUnitBean unitBean = unitBeanMap.get(receiveGoods.getSkuId());
                                if (unitBean == null || CollectionUtil.isEmpty(unitBean.getBatchNoStorageUnitList())) {
                                    receiveGoods.setPositionStorageUnit(null);
                                } else {
                                    String correctStorageUnit = null;
                                    // Takes the first non-empty storage unit that differs from the
                                    // row's own unit, and falls back to the row's unit only when
                                    // none differs. For example, row unit "BOX" with list
                                    // ["BOX","PCS"] gives "PCS", while list ["BOX"] gives "BOX".
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : unitBean.getBatchNoStorageUnitList()) {
                                        if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit())
                                                && !batchNoStorageUnitListBean.getStorageUnit().equals(receiveGoods.getStorageUnit())) {
                                            correctStorageUnit = batchNoStorageUnitListBean.getStorageUnit();
                                            break;
                                        }
                                    }
                                    if (correctStorageUnit == null) {
                                        correctStorageUnit = receiveGoods.getStorageUnit();
                                    }
                                    receiveGoods.setPositionStorageUnit(correctStorageUnit);
                                }
                            }
                        }
                    }
                    // Runs only after the storage units are set, for empty and non-empty data
                    // alike. Non-200 codes go to onError and skip it.
                    verifyCommitData();
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may be gone by the time the request completes.
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

}
