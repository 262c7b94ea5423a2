package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private StockInOrderBean orderBean;
    private ReceivePrintBean settingBean;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    /**
     * 添加序列号到当前批次内
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean bean) {
        snList.add(bean.getSerialNo());
        // An empty second serial is not added, so sn2List can be shorter than snList and the two
        // lists do not line up by index.
        if (!TextUtils.isEmpty(bean.getSerialNo2())) {
            sn2List.add(bean.getSerialNo2());
        }
        // Batch-and-SN goods keep their serials on the current batch item; other goods keep them
        // on the goods row.
        if (goodsIsBatchAndSn()) {
            //保存序列号到当前批次数据
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] snArray = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            //关联设置SN
            mGoods.setSnList(snArray);
        }
        resetBatch(null, 2);
    }

    private void setCameraOsd(String logsticNo) {
        // The OSD is sent only when the camera function is on, the camera type matches, the video
        // position and aisle are set, and the stored position JSON gives a channel name and a
        // name.
        if (settingBean.isOpenCameraFunction() && "海康录像机".equals(settingBean.getCameraType())) {
            if (!TextUtils.isEmpty(settingBean.getVideoPosition()) && !TextUtils.isEmpty(settingBean.getAisle())) {
                CameraPositionBean bean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getChannelName()) && !TextUtils.isEmpty(bean.getName())) {
                    bean.setOsdStr(logsticNo);//录像机屏显示的物流号
                    ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(bean), getView().getActivity().getLocalClassName(), 1);
                }
            }
        }
    }

    /**
     * 通过skuId获取有多单位的商品
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean bean1 : erpGoodsBeanList) {
                        // SkuIds match case-insensitively. If several results match, the last
                        // one's unit list is kept.
                        if (bean.getSkuId().equalsIgnoreCase(bean1.getSkuId()))
                            bean.setUnitList(bean1.getUnitList());
                    }
                    // The selected unit becomes the row's unit name even when no unit list was
                    // found for its skuId.
                    bean.setSelectUnit(bean.getUnitName());
                }
            }

            @Override
            public void onFail(String message) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may already be detached when the call ends, so nothing touches it after
                // that.
                if (getView() == null) return;
                getView().showProgress(false);
                // The adapter is built only after the unit lists have been merged into
                // initOrderGoods.
                initAdapter();
            }
        });
    }

    /**
     * 获取商品关联货位上的所有存储单元
     */
    private void getGoodsPositionStorageUnitList(String skuIds, String positionId) {
        // The order's owner is used when it has one; otherwise the logged-in member id is used.
        String userId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        getView().showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(userId, DFCacheHelper.getStore(), skuIds, positionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                // Responses with any other code change no rows and skip verifyCommitData.
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> positionStorageUnitList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(positionStorageUnitList)) {
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            // With no storage units returned, rows with a picked count above zero
                            // lose their position storage unit. Rows with nothing picked keep
                            // theirs.
                            if (bean.getPickedCount() > 0) {
                                bean.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> positionStorageUnitBeanMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : positionStorageUnitList) {
                            //获取商品对应的货位存储单元
                            if (!positionStorageUnitBeanMap.containsKey(bean.getSkuId())) {
                                positionStorageUnitBeanMap.put(bean.getSkuId(), bean);
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (bean.getPickedCount() > 0) {
                                GoodsPositionStorageUnitBean positionStorageUnitBean = positionStorageUnitBeanMap.get(bean.getSkuId());
                                String positionStorageUnit = null;
                                if (positionStorageUnitBean != null && !CollectionUtil.isEmpty(positionStorageUnitBean.getBatchNoStorageUnitList())) {
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitBean : positionStorageUnitBean.getBatchNoStorageUnitList()) {
                                        // The first non-empty storage unit that differs from the
                                        // row's own unit wins. For example, with the row on "A"
                                        // and the batches holding "", "A" and "B", the result is
                                        // "B". If every batch holds "A" or nothing, the row's own
                                        // unit is kept.
                                        if (!TextUtils.isEmpty(batchNoStorageUnitBean.getStorageUnit()) && !batchNoStorageUnitBean.getStorageUnit().equals(bean.getStorageUnit())) {
                                            positionStorageUnit = batchNoStorageUnitBean.getStorageUnit();
                                            break;
                                        }
                                    }
                                    if (positionStorageUnit == null) {
                                        positionStorageUnit = bean.getStorageUnit();
                                    }
                                    bean.setPositionStorageUnit(positionStorageUnit);
                                } else {
                                    bean.setPositionStorageUnit(null);
                                }
                            }
                        }
                    }
                    // Runs only on code 200, after the position units have been set, so the check
                    // sees the updated rows.
                    verifyCommitData(false);
                }
            }

            @Override
            public void onError(String e) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

}
