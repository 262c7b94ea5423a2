package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CameraPositionBean;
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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    ReceiveGoodsModel model;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private boolean isExist = false;
    private boolean lastBarcodeIsSn = false;
    private String unitAssist;
    private ReceiveGoods mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * SKU of the last recommended-position request, used to debounce repeated scans of the same
     * SKU.
     */
    private String lastGetRecommendPositionGoodsSku;
    private String ownerId;
    private ReceivePrintBean settingBean;
    /**
     * Bound to the main looper so delayed recommended-position requests run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 校验sn
     */
    private void validSn(String sn, String obj, boolean isSnAssist) {
        // The duplicate check runs locally before any request, so a serial number already held by
        // any row is rejected without a network call.
        if (isSnRepeat(sn)) {
            PrintUtil.toastMakeText(sn + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        // The progress indicator shown here is hidden on error and on completion.
        getView().showProgress(true);
        List<String> snList = new ArrayList<>();
        snList.add(sn);
        // The server takes a JSON array even though only one serial number is sent; only the first
        // element of the reply is read.
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                // A code other than 200 falls through with no toast or sound from this method.
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    // An empty or missing data list is treated as a failure and goes through
                    // onError, so the fail sound and toast still happen.
                    if (result.getData() == null || result.getData().size() <= 0) {
                        onError(ResponseUtil.error(response));
                        return;
                    }
                    CheckSerialBean bean = result.getData().get(0);
                    // Any residual quantity other than 0 or 3 rejects the serial number as already
                    // existing.
                    if (bean.getResidualQuantity() != 0 && bean.getResidualQuantity() != 3) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                        return;
                    }
                    ReceiveGoods foundGoods = null;
                    List<ReceiveGoods> goodsList = simpleAdapter.getData();
                    // Rows are matched by SKU id; the first matching row in the list wins.
                    for (ReceiveGoods goods : goodsList) {
                        if (goods.getSkuId().equals(bean.getSkuId())) {
                            foundGoods = goods;
                            break;
                        }
                    }
                    // When the SKU is already in the list, the serial number is added to that row
                    // instead of creating a new one.
                    if (foundGoods != null) {
                        lastBarcodeIsSn = true;
                        isExist = true;

                        ReceiveGoods goods = foundGoods;
                        mGoods = goods;
                        if (1 == goods.getIsBatchManagement()) {
                            if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                // Cleared first so that a batch chosen by an earlier scan is not
                                // reused when every batch here is locked.
                                mBatchItem = null;
                                // The serial number goes to the first unlocked batch only; locked
                                // batches are skipped.
                                for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                                    if (!item.isLocked()) {
                                        mBatchItem = item;
                                        // An empty or missing list is replaced by a new one;
                                        // otherwise the batch's existing list is appended to.
                                        List<String> bSnList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                        bSnList.add(bean.getSerialNo());
                                        mBatchItem.setBatchSnList(bSnList);

                                        // The second serial number is recorded only when the
                                        // server returned one.
                                        if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                                            List<String> bSn2List = CollectionUtil.isEmpty(mBatchItem.getBatchSn2List()) ? new ArrayList<>() : mBatchItem.getBatchSn2List();
                                            bSn2List.add(bean.getSerialNo2());
                                            mBatchItem.setBatchSn2List(bSn2List);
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
                                            .withString("goodsNo", mGoods.getGoodsNo())
                                            .withString("goodsName", mGoods.getGoodsName())
                                            .withString("skuName", mGoods.getSkuName())
                                            .withString("goodsId", mGoods.getGoodsId())
                                            .navigation(getView().getActivity(), 1);
                                }
                            } else {
                                ARouter.getInstance().build("/common/addBatch")
                                        .withString("skuId", mGoods.getSkuId())
                                        .withString("shelfLife", mGoods.getShelfLife())
                                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                        .withString("ownerId", ownerId)
                                        .withBoolean("ReceiptActivity", true)
                                        .withString("goodsNo", mGoods.getGoodsNo())
                                        .withString("goodsName", mGoods.getGoodsName())
                                        .withString("skuName", mGoods.getSkuName())
                                        .withString("goodsId", mGoods.getGoodsId())
                                        .navigation(getView().getActivity(), 1);
                            }
                        } else {
                            // The row keeps serial numbers as an array, so it is copied into a
                            // list, extended and written back as a new array.
                            List<String> sn1List = new ArrayList<>();
                            if (goods.getSnList() != null)
                                sn1List.addAll(Arrays.asList(goods.getSnList()));
                            sn1List.add(bean.getSerialNo());
                            mGoods.setSnList(sn1List.toArray(new String[0]));
                            if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                                List<String> sn2List = new ArrayList<>();
                                if (goods.getSn2List() != null)
                                    sn2List.addAll(Arrays.asList(goods.getSn2List()));
                                sn2List.add(bean.getSerialNo2());
                                mGoods.setSn2List(sn2List.toArray(new String[0]));
                            }
                            resetBatch(null, 2);
                        }
                    } else {
                        // The SKU is not in the list yet but the server knows it, so the goods are
                        // fetched and added as a new row.
                        if (!TextUtils.isEmpty(bean.getSkuId())) {
                            lastBarcodeIsSn = true;
                            getGoodsBySkuId(bean.getSkuId(), bean);
                        } else {
                            // Without a SKU an assist-barcode scan is reported as not found, while
                            // other scans fall back to a goods lookup by the scanned text.
                            if (isSnAssist) {
                                onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                            } else {
                                getGoodsDetail(obj, sn, true);
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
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
     * Only serial-managed rows are checked; the match ignores case and covers both first and
     * second serial numbers.
     */
    private boolean isSnRepeat(String sn) {
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        for (ReceiveGoods item : goodsList) {
            if (1 == item.getIsSerailManagement()) {
                List<String> snList = new ArrayList<>();
                String[] sn2s = null;
                if (item.getSnList() != null) {
                    snList.addAll(Arrays.asList(item.getSnList()));
                }

                // Batch-managed rows keep their serial numbers per batch, so those lists are
                // gathered instead of the row's own second list.
                if (item.getIsBatchManagement() == 1) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                snList.addAll(batchInfoBean.getBatchSnList());
                            }

                            if (batchInfoBean.getBatchSn2List() != null) {
                                sn2s = batchInfoBean.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2s = item.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(snList, sn) || StringUtil.containsIgnoreCase(sn2s, sn)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 根据SKUID获取商品
     *
     * @param skuId
     */
    private void getGoodsBySkuId(final String skuId, final CheckSerialBean csb) {
        getView().showProgress(true);
        model.getGoodsDetail(skuId, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The view may already be gone when the reply arrives, so nothing is touched then.
                if (getView() == null)
                    return;
                if (response.getCode() == 200) {
                    List<ReceiveGoods> goodsList = response.getResult().getData();
                    if (goodsList != null && goodsList.size() > 0) {
                        ReceiveGoods goods = goodsList.get(0);
                        goods.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));
                        goods.setErpSkuUnitInfo(goods.getUnitList());
                        goods.setUnit(goods.getUnitName());
                        if (!TextUtils.isEmpty(goods.getImgUrl())) {
                            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
                        }
                        // Unit entries are converted to the row's own unit type, keeping id, name
                        // and count rate.
                        List<ReceiveGoods.UnitInfo> list = new ArrayList<>();
                        for (ErpSkuUnitInfo item : goods.getUnitList()) {
                            list.add(new ReceiveGoods.UnitInfo(item.getUnitId(), item.getUnitName(), item.getCountRate()));
                        }
                        goods.setUnitinfo(list);
                        mGoods = goods;
                        // Batch-managed goods are not added to the list here; the add-batch page
                        // is opened first with request code 1.
                        if (goods.getIsBatchManagement() ==1) {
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
                        }else {
                            // A serial-managed row starts with exactly the one scanned serial
                            // number and its second number.
                            if (goods.getIsSerailManagement()==1){
                                List<String> S1List = new ArrayList<>();
                                S1List.add(csb.getSerialNo());
                                List<String> S2List = new ArrayList<>();
                                S2List.add(csb.getSerialNo2());

                                mGoods.setSnList(S1List.toArray(new String[0]));
                                mGoods.setSn2List(S2List.toArray(new String[0]));
                            }
                            // A new row always starts with a picked count of 1 and is placed at
                            // the top of the list.
                            goods.setPickedCount(1.0);
                            simpleAdapter.getData().add(0, goods);
                            // The assist-unit text is derived from the unit list and the picked
                            // count, here 1.
                            unitAssist = UnitAssistShowUtil.calcUnitShow(goods.getErpSkuUnitInfo(), BigDecimal.valueOf(goods.getPickedCount()), goods.getUnit());
                            goods.setUnitAssistShow(unitAssist);
                            simpleAdapter.notifyItemChanged(0);
                            // The button area becomes visible once the list holds at least one
                            // row.
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                            Util.playSuccess();

                            // Repeated scans of the same SKU are debounced: pending requests are
                            // dropped and only one fetch runs 1500 ms after the last scan. A
                            // different SKU is fetched at once.
                            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                                // 先删除所有的其他消息
                                mHandler.removeCallbacksAndMessages(null);
                                // 延时重新获取推荐货位
                                mHandler.postDelayed(()-> getRecommendPosition(goods), 1500);
                            } else {
                                lastGetRecommendPositionGoodsSku = goods.getSkuId();
                                getRecommendPosition(goods);
                            }
                        }

                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;
                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);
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
     * 开启海康录像机时，将物流单号叠加到录像画面上
     *
     * @param logsticNo
     */
    private void setCameraOsd(String logsticNo) {
        // The overlay is set only when the camera function is on, the camera type matches, and
        // video position, aisle, channel name and name are all present; otherwise it returns
        // silently.
        if (!settingBean.isOpenCameraFunction()) {
            return;
        }
        if (!"海康录像机".equals(settingBean.getCameraType())) {
            return;
        }
        if (TextUtils.isEmpty(settingBean.getVideoPosition())) {
            return;
        }
        if (TextUtils.isEmpty(settingBean.getAisle())) {
            return;
        }
        // The camera position is stored as a JSON string; a string that fails to parse ends the
        // call.
        CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
        if (cameraPositionBean == null) {
            return;
        }
        if (TextUtils.isEmpty(cameraPositionBean.getChannelName())) {
            return;
        }
        if (TextUtils.isEmpty(cameraPositionBean.getName())) {
            return;
        }
        cameraPositionBean.setOsdStr(logsticNo);
        ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(cameraPositionBean), getView().getActivity().getLocalClassName(), 1);
    }
}
