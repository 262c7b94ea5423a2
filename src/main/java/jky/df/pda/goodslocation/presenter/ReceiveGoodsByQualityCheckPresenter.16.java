package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods by quality check: adding serial numbers, camera OSD display,
 * and loading goods info and storage units.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;

    private boolean certifiedGoodsMode = true;
    private ReceiveGoods.BatchInfoBean mBatchItem;                //当前收货商品批次
    private StockInOrderBean.StockInDetailViewsBean mGoods;//当前收货商品

    /***
     * 将序列号添加到商品或者批次信息中
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        snList.add(csb.getSerialNo());
        // The second serial is added only when present, so sn2List can be shorter than snList and
        // their indices need not line up.
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }
        // Batch-and-serial goods store serials on the current batch, so mBatchItem must be set.
        // Other goods store them on the goods as arrays.
        if (goodsIsBatchAndSn()) {
            // An empty second-serial list is stored as null, not as an empty list.
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] strings = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(strings);
        }
        resetBatch(null, 2);
    }


    private void setCameraOsd(String logsticNo) {

        // OSD is set only when the camera function is on, the camera type matches the recorder
        // type string, and both video position and aisle are configured.
        if(!settingBean.isOpenCameraFunction() || !"海康录像机".equals(settingBean.getCameraType()) ||
                TextUtils.isEmpty(settingBean.getVideoPosition()) || TextUtils.isEmpty(settingBean.getAisle())){
            return;
        }

        CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean( settingBean.getCameraVideoPositionBeanJsonStr(),CameraPositionBean.class);

        // Without a parsed position that has a channel name and a name, nothing is sent.
        if(cameraPositionBean == null || TextUtils.isEmpty(cameraPositionBean.getChannelName()) || TextUtils.isEmpty(cameraPositionBean.getName()))
            return;

        cameraPositionBean.setOsdStr(logsticNo);
        //传动运单号给海康app修改osd通道信息
        ToHikAppUtil.toHik(getView().getActivity(),"SET_OSD",GsonUtil.gsonString(cameraPositionBean),getView().getActivity().getLocalClassName(),1);
    }


    /***
     * 根据ID集合获取商品单位列表
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                //查找商品
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoods : erpGoodsBeanList) {
                        // SKU ids are compared ignoring case. If several entries match, the last
                        // one's unit list wins.
                        if (goods.getSkuId().equalsIgnoreCase(erpGoods.getSkuId())) {
                            goods.setUnitList(erpGoods.getUnitList());
                        }
                    }
                    // The selected unit is reset to the goods' unit name for every goods, matched
                    // or not.
                    goods.setSelectUnit(goods.getUnitName());
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may already be detached when the request finishes.
                if (getView() == null) return;
                getView().showProgress(false);
                initAdapter();
                //处理指定的序列号
                if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                    // 验证序列号
                    validSn(orderBean.getAppointedSerialNo(), true);
                    // Cleared so the appointed serial is validated only once.
                    orderBean.setAppointedSerialNo(null);
                }

            }
        });
    }

    /**
     * desc：根据货品Id集合获取货品库位、批次和储存单位
     */
    private void getGoodsPositionStorageUnitList(String skuIds, String position) {
        // Falls back to the logged-in member id when the order has no owner.
        String customerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        getView().showProgress(true);
        CommonPresenter.getGoodsPositionStorageUnitList(getView().getActivity(), skuIds, customerId, orderBean.getInWarehouseId(), position, new CallBack<List<GoodsPositionStorageUnitBean>>() {
            @Override
            public void onSuccess(List<GoodsPositionStorageUnitBean> list) {
                // Only the first entry per SKU is kept; later entries with the same SKU are
                // ignored.
                Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                for (GoodsPositionStorageUnitBean goodsStorageUnitBean : list) {
                    if (!map.containsKey(goodsStorageUnitBean.getSkuId())) {
                        map.put(goodsStorageUnitBean.getSkuId(), goodsStorageUnitBean);
                    }
                }
                for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
                    GoodsPositionStorageUnitBean eb = map.get(stockInDetailViewsBean.getSkuId());
                    // Goods with no match or no batch storage units are left unchanged.
                    if (eb == null || CollectionUtil.isEmpty(eb.getBatchNoStorageUnitList())) {
                        continue;
                    }

                    // In certified mode every goods with storage-unit data gets a position storage
                    // unit. Only certified goods (isCertified == 1) look for a different unit; the
                    // rest keep their own.
                    if (certifiedGoodsMode) {    //合格品模式
                        String unit = null;
                        if (stockInDetailViewsBean.getIsCertified() == 1) {//合格品优先取与当前单位不同的储存单位
                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean bean : eb.getBatchNoStorageUnitList()) {
                                // Takes the first non-empty unit that differs from the current
                                // one. For example, current "box" and list ["box", "", "piece"]
                                // give "piece". If none differs, it falls back to the current
                                // unit.
                                if (!TextUtils.isEmpty(bean.getStorageUnit()) && !bean.getStorageUnit().equals(stockInDetailViewsBean.getStorageUnit())) {
                                    unit = bean.getStorageUnit();
                                    break;
                                }
                            }
                        }
                        if (unit == null) {
                            unit = stockInDetailViewsBean.getStorageUnit();
                        }
                        stockInDetailViewsBean.setPositionStorageUnit(unit);
                    } else { //非合格品模式
                        // In non-certified mode only non-certified goods are updated; certified
                        // goods keep their previous position storage unit.
                        if (stockInDetailViewsBean.getIsCertified() != 1) {//非合格品优先取与当前单位不同的储存单位
                            String unit = null;
                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean bean : eb.getBatchNoStorageUnitList()) {
                                if (!TextUtils.isEmpty(bean.getStorageUnit()) && !bean.getStorageUnit().equals(stockInDetailViewsBean.getStorageUnit())) {
                                    unit = bean.getStorageUnit();
                                    break;
                                }
                            }
                            if (unit == null) {
                                unit = stockInDetailViewsBean.getStorageUnit();
                            }
                            stockInDetailViewsBean.setPositionStorageUnit(unit);
                        }
                    }
                }
                // simpleAdapter must already exist here; it is created in initAdapter after the
                // unit lists load.
                simpleAdapter.notifyDataSetChanged();
                saveReceiveGoods();
            }

            @Override
            public void onFail(String code) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(code);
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
