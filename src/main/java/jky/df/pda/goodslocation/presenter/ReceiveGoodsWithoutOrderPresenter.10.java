package jky.df.pda.goodslocation.presenter;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.dialog.AddReasonDialog;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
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
import df.jky.pda.router.util.MD5Util;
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
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * 盲收Presenter
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private ReceiveGoodsModel model;

    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    /**
     * 请求id
     */
    private Set<String> requestIds;

    private final Handler mHandler;

    private ReceivePrintBean settingBean;
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private final List<ErpDictionaryBean> inReasonBeanList;
    private ErpDictionaryBean inReasonBean;
    private AddReasonDialog addReasonDialog;

    private String ownerId;

    private ReceiveGoods mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean isExist;
    private boolean lastBarcodeIsSn;
    private String unitAssist;
    private String lastGetRecommendPositionGoodsSku;

    /**
     * The request id is the MD5 of the serialized reason, so identical reason content sent again
     * while the first is in flight is dropped. The id is released on error or completion so the
     * same reason can be sent again.
     */
    private void addReason(final ErpDictionaryBean reasonBean) {
        // 以原因内容的MD5作为请求id，防止重复提交
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(reasonBean));
        // A duplicate in-flight submission returns with no toast or sound.
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        model.addReason(reasonBean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // 新原因插入到列表最后一项之前
                    inReasonBeanList.add(inReasonBeanList.size() - 1, reasonBean);
                    inReasonBean = reasonBean;
                    getView().getInReasonEdt().setText(reasonBean.getText());
                    listPopupWindow.refreshData();
                    addReasonDialog.setEtReason("");
                    addReasonDialog.setScanEdit("");
                    addReasonDialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // onError and onComplete both remove the id; removing an id that is absent from
                // the set has no effect.
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 校验序列号，并将其归入已扫描的商品或查询对应商品
     */
    private void validSn(String serialNo, String interceptBarcode, boolean goodsIsSearched) {
        // The local check runs before any network call. It compares case-insensitively against
        // every serial-managed row in the list.
        if (isSnRepeat(serialNo)) {
            PrintUtil.toastMakeText(serialNo + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List list = new ArrayList<>();
        list.add(serialNo);
        CommonModel.checkSerialNos(GsonUtil.gsonString(list), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean bean = result.getData().get(0);
                        // Only a residual quantity of 0 or 3 lets the scan continue. Any other
                        // value is reported as an existing serial and stops here.
                        if (bean.getResidualQuantity() != 0 && bean.getResidualQuantity() != 3) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist),
                                    result.getContextId());
                            return;
                        }
                        // 查找列表中已存在的同sku商品
                        Iterator iterator = simpleAdapter.getData().iterator();
                        ReceiveGoods goods;
                        do {
                            if (!iterator.hasNext()) {
                                goods = null;
                                break;
                            }
                            goods = (ReceiveGoods) iterator.next();
                        } while (!goods.getSkuId().equals(bean.getSkuId()));
                        if (goods != null) {
                            lastBarcodeIsSn = true;
                            isExist = true;
                            mGoods = goods;
                            // For batch-managed goods the serial is added to the first unlocked
                            // batch. If there are no batches, or all are locked, the add-batch
                            // screen opens with request code 1 and the serial is not stored yet.
                            if (1 == goods.getIsBatchManagement()) {
                                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                    mBatchItem = null;
                                    // 序列号加入第一个未锁定的批次
                                    for (ReceiveGoods.BatchInfoBean batchBean : goods.getBatchList()) {
                                        if (batchBean.isLocked()) {
                                            continue;
                                        }
                                        mBatchItem = batchBean;
                                        List<String> list1;
                                        if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                            list1 = new ArrayList<>();
                                        } else {
                                            list1 = mBatchItem.getBatchSnList();
                                        }
                                        list1.add(bean.getSerialNo());
                                        mBatchItem.setBatchSnList(list1);
                                        // The secondary serial is stored only when present. The
                                        // secondary list can then be shorter than the primary one,
                                        // and their positions do not pair up.
                                        if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                                            List<String> list2;
                                            if (CollectionUtil.isEmpty(mBatchItem.getBatchSn2List())) {
                                                list2 = new ArrayList<>();
                                            } else {
                                                list2 = mBatchItem.getBatchSn2List();
                                            }
                                            list2.add(bean.getSerialNo2());
                                            mBatchItem.setBatchSn2List(list2);
                                        }
                                        break;
                                    }
                                    // mBatchItem is non-null only when an unlocked batch took the
                                    // serial.
                                    if (mBatchItem != null) {
                                        resetBatch(mBatchItem, 2);
                                        return;
                                    }
                                    ARouter.getInstance().build("/common/addBatch")
                                            .withString("skuId", mGoods.getSkuId())
                                            .withString("shelfLife", mGoods.getShelfLife())
                                            .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                            .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                            .withString("ownerId", ownerId)
                                            .withBoolean("ReceiptActivity", true)
                                            .withString("goodsNo", goods.getGoodsNo())
                                            .withString("goodsName", goods.getGoodsName())
                                            .withString("skuName", goods.getSkuName())
                                            .withString("goodsId", goods.getGoodsId())
                                            .navigation(getView().getActivity(), 1);
                                    return;
                                }
                                ARouter.getInstance().build("/common/addBatch")
                                        .withString("skuId", mGoods.getSkuId())
                                        .withString("shelfLife", mGoods.getShelfLife())
                                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                        .withString("ownerId", ownerId)
                                        .withBoolean("ReceiptActivity", true)
                                        .withString("goodsNo", goods.getGoodsNo())
                                        .withString("goodsName", goods.getGoodsName())
                                        .withString("skuName", goods.getSkuName())
                                        .withString("goodsId", goods.getGoodsId())
                                        .navigation(getView().getActivity(), 1);
                                return;
                            }
                            // The array is fixed size, so it is copied into a list, extended and
                            // written back as a new array. For example, ["A","B"] plus "C" becomes
                            // ["A","B","C"].
                            List list1 = new ArrayList<>();
                            if (goods.getSnList() != null) {
                                list1.addAll(Arrays.asList(goods.getSnList()));
                            }
                            list1.add(bean.getSerialNo());
                            mGoods.setSnList((String[]) list1.toArray(new String[0]));
                            if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                                List list2 = new ArrayList<>();
                                if (goods.getSn2List() != null) {
                                    list2.addAll(Arrays.asList(goods.getSn2List()));
                                }
                                list2.add(bean.getSerialNo2());
                                mGoods.setSn2List((String[]) list2.toArray(new String[0]));
                            }
                            resetBatch(null, 2);
                            return;
                        }
                        // No row in the list has this sku but the server knows it, so the goods
                        // are fetched by sku.
                        if (!TextUtils.isEmpty(bean.getSkuId())) {
                            lastBarcodeIsSn = true;
                            getGoodsBySkuId(bean.getSkuId(), bean);
                            return;
                        }
                        // A flag value of true means a goods lookup was already done for this
                        // scan, so an error is shown instead of a second lookup.
                        if (goodsIsSearched) {
                            onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                            return;
                        }
                        getGoodsDetail(interceptBarcode, serialNo, true);
                        return;
                    }
                    // A 200 response with empty data is also treated as an error.
                    onError(ResponseUtil.error(response));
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
     * 序列号是否已在列表商品中扫描过
     */
    private boolean isSnRepeat(String serialNo) {
        for (ReceiveGoods goods : simpleAdapter.getData()) {
            if (1 == goods.getIsSerailManagement()) {
                List list = new ArrayList<>();
                String[] ss = null;
                if (goods.getSnList() != null) {
                    list.addAll(Arrays.asList(goods.getSnList()));
                }
                if (goods.getIsBatchManagement() == 1) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        List<String> sn2List = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                            if (bean.getBatchSnList() != null) {
                                list.addAll(bean.getBatchSnList());
                            }
                            if (bean.getBatchSn2List() != null) {
                                sn2List.addAll(bean.getBatchSn2List());
                            }
                        }
                        ss = sn2List.toArray(new String[0]);
                    }
                } else {
                    ss = goods.getSn2List();
                }
                if (!StringUtil.containsIgnoreCase(list, serialNo) && !StringUtil.containsIgnoreCase(ss, serialNo)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * csb supplies the serials, which are used only for non-batch serial goods. Batch goods are
     * not added to the list here; the add-batch screen opens with request code 1 instead.
     */
    private void getGoodsBySkuId(final String skuId, CheckSerialBean csb) {
        getView().showProgress(true);
        model.getGoodsDetail(skuId, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The view may already be detached when the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> data = (List) response.getResult().getData();
                if (data != null && data.size() > 0) {
                    ReceiveGoods goods = data.get(0);
                    // The server fields are copied into the fields that the list rows and unit
                    // display read.
                    goods.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));
                    goods.setErpSkuUnitInfo(goods.getUnitList());
                    goods.setUnit(goods.getUnitName());
                    if (!TextUtils.isEmpty(goods.getImgUrl())) {
                        goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
                    }
                    List<ReceiveGoods.UnitInfo> list = new ArrayList<>();
                    // getUnitList() must be non-null here because the loop dereferences it.
                    for (ErpSkuUnitInfo info : goods.getUnitList()) {
                        list.add(new ReceiveGoods.UnitInfo(info.getUnitId(), info.getUnitName(), info.getCountRate()));
                    }
                    goods.setUnitinfo(list);
                    mGoods = goods;
                    if (goods.getIsBatchManagement() == 1) {
                        ARouter.getInstance().build("/common/addBatch").withString("skuId", goods.getSkuId())
                                .withString("shelfLife", goods.getShelfLife())
                                .withString("shelfLiftUnit", goods.getShelfLiftUnit())
                                .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                .withString("ownerId", ownerId)
                                .withBoolean("ReceiptActivity", true).withString("goodsNo", goods.getGoodsNo())
                                .withString("goodsName", goods.getGoodsName()).withString("skuName", goods.getSkuName())
                                .withString("goodsId", goods.getGoodsId())
                                .navigation(getView().getActivity(), 1);
                    } else {
                        if (goods.getIsSerailManagement() == 1) {
                            List list1 = new ArrayList<>();
                            list1.add(csb.getSerialNo());
                            List list2 = new ArrayList<>();
                            // The secondary list always gets one entry here, even when csb carries
                            // no secondary serial.
                            list2.add(csb.getSerialNo2());
                            mGoods.setSnList((String[]) list1.toArray(new String[0]));
                            mGoods.setSn2List((String[]) list2.toArray(new String[0]));
                        }
                        // A new row starts at count 1 and is placed at the top of the list.
                        goods.setPickedCount(1.0);
                        simpleAdapter.getData().add(0, goods);
                        unitAssist = UnitAssistShowUtil.calcUnitShow(goods.getErpSkuUnitInfo(),
                                BigDecimal.valueOf(goods.getPickedCount()), goods.getUnit());
                        goods.setUnitAssistShow(unitAssist);
                        simpleAdapter.notifyItemChanged(0);
                        Util.playSuccess();
                        // A value of 0 is View.VISIBLE.
                        getView().getLayoutBtn().setVisibility(0);
                        // 同一sku连续扫描时延迟获取推荐仓位
                        if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(() -> getRecommendPosition(goods), 1500L);
                        } else {
                            lastGetRecommendPositionGoodsSku = goods.getSkuId();
                            getRecommendPosition(goods);
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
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
     * This does nothing unless the camera function is on, the camera type equals the fixed value,
     * video position and aisle are set, and the stored JSON parses to a bean with a channel name
     * and a name. It then passes logsticNo as the OSD text with request code 1.
     */
    private void setCameraOsd(String logsticNo) {
        if (!settingBean.isOpenCameraFunction() || !"\u6d77\u5eb7\u5f55\u50cf\u673a".equals(settingBean.getCameraType())) {
            return;
        }
        if (TextUtils.isEmpty(settingBean.getVideoPosition()) || TextUtils.isEmpty(settingBean.getAisle())) {
            return;
        }
        CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
        if (cameraPositionBean == null || TextUtils.isEmpty(cameraPositionBean.getChannelName()) || TextUtils.isEmpty(cameraPositionBean.getName())) {
            return;
        }
        cameraPositionBean.setOsdStr(logsticNo);
        ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(cameraPositionBean), getView().getActivity().getLocalClassName(), 1);
    }

    /**
     * 获取商品在仓位上的存储单位，然后校验提交数据
     */
    private void getGoodsPositionStorageUnitList(List<String> skuIdList, String positionId) {
        // An empty ownerId falls back to the cached member id.
        String memberId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        getView().showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(memberId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIdList),
                positionId,
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> data = (List) response.getResult().getData();
                    // An empty result clears the position storage unit on every picked row.
                    if (CollectionUtil.isEmpty(data)) {
                        for (ReceiveGoods goods : simpleAdapter.getData()) {
                            if (goods.getPickedCount() > 0.0) {
                                goods.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        // 每个sku只取第一条记录
                        Map map = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : data) {
                            if (!map.containsKey(bean.getSkuId())) {
                                map.put(bean.getSkuId(), bean);
                            }
                        }
                        for (ReceiveGoods goods : simpleAdapter.getData()) {
                            if (goods.getPickedCount() > 0.0) {
                                GoodsPositionStorageUnitBean bean = (GoodsPositionStorageUnitBean) map.get(goods.getSkuId());
                                if (bean != null && !CollectionUtil.isEmpty(bean.getBatchNoStorageUnitList())) {
                                    Iterator<GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean> iterator = bean.getBatchNoStorageUnitList()
                                            .iterator();
                                    // 优先取与商品存储单位不同的仓位存储单位
                                    String storageUnit;
                                    // This picks the first non-empty position storage unit that
                                    // differs from the goods' own storage unit, and falls back to
                                    // the goods' own unit if there is none. For example, goods
                                    // stored in "box" with position units [box, piece] get
                                    // "piece", and with [box] they get "box".
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            storageUnit = null;
                                            break;
                                        }
                                        GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean unitBean = iterator.next();
                                        if (!TextUtils.isEmpty(unitBean.getStorageUnit())
                                                && !unitBean.getStorageUnit().equals(goods.getStorageUnit())) {
                                            storageUnit = unitBean.getStorageUnit();
                                            break;
                                        }
                                    }
                                    if (storageUnit == null) {
                                        storageUnit = goods.getStorageUnit();
                                    }
                                    goods.setPositionStorageUnit(storageUnit);
                                    continue;
                                }
                                // A row with no record, or with no batch storage units, gets its
                                // position storage unit cleared.
                                goods.setPositionStorageUnit(null);
                            }
                        }
                    }
                    verifyCommitData();
                } else {
                    onError(ResponseUtil.error(response));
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }
}
