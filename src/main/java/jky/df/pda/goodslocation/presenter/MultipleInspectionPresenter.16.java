package jky.df.pda.goodslocation.presenter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.dialog.InputBoxCodeDialog;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PackBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private boolean weightFlag;
    private OutStoreCheckModel model;
    private WaitDialog waitDialog;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private PrintBean settingBean;
    private InputBoxCodeDialog boxCodeDialog;


    private static class BatchNoComparator implements Comparator<OutStoreGoodsBean.GoodsListBean> {

        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            // Orders by batch number as text.
            return (o1.getBatchNo().compareTo(o2.getBatchNo()));
        }
    }

    public static class ComparatorSort implements Comparator<OutStoreGoodsBean.GoodsListBean> {

        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            // Orders by goodsSeq ascending.
            if (o1.getGoodsSeq() > o2.getGoodsSeq()) {
                return 1;
            }
            if (o1.getGoodsSeq() < o2.getGoodsSeq()) {
                return -1;
            }
            return 0;
        }
    }

    private boolean isSnRepeat(OutStoreGoodsBean.GoodsListBean tempGoodsBean, String currentSn) {
        List<SerialAndSerial2Bean> snAndSn2List = tempGoodsBean.getSnAndSn2List();
        for (SerialAndSerial2Bean bean : snAndSn2List) {
            // A code repeats if it equals either the first or the second serial of any entry,
            // ignoring case.
            if (currentSn.equalsIgnoreCase(bean.getSn()) || currentSn.equalsIgnoreCase(bean.getSn2())) {
                return true;
            }
        }
        return false;
    }

    private List<String> getSn2List(List<SerialAndSerial2Bean> snAndSn2List, boolean isSn2) {
        List<String> list = new ArrayList<>();
        for (SerialAndSerial2Bean bean : snAndSn2List) {
            // Second serials that are empty are left out; first serials are always added.
            if (isSn2) {
                if (!TextUtils.isEmpty(bean.getSn2())) {
                    list.add(bean.getSn2());
                }
            } else {
                list.add(bean.getSn());
            }
        }
        return list;
    }

    private class MyBroadcast extends BroadcastReceiver {
        private static final String CHAR_SPACE = "\\s";
        private static final String UNIT_KG = "kg";
        private static final String OPERATOR_PLUS = "+";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            if ("bluetooth_disconnect".equals(intent.getAction())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_connect_fail));
                // The device search screen is opened before the Bluetooth state is cleared.
                ARouter.getInstance().build("/goods/search_device").navigation(getView().getActivity());
                BluetoothUtil.getInstance().clear();
            } else {
                // weightFlag makes this a one-shot read: the first data broadcast after a weight
                // request clears it, so later scale messages do not overwrite the field.
                if (weightFlag) {
                    weightFlag = false;
                    String msg = intent.getStringExtra("bluetooth_msg");
                    if (TextUtils.isEmpty(msg)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.location_get_data_fail));
                    } else if (!Util.isNumeric(msg)) {
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.common_blooth_data_error), msg));
                    } else {
                        if (msg.replace(CHAR_SPACE, "").contains(UNIT_KG)) {
                            // Everything from the last "kg" onwards is dropped.
                            msg = msg.substring(0, msg.lastIndexOf(UNIT_KG));
                        }
                        if (msg.contains(OPERATOR_PLUS)) {
                            msg = msg.replace(OPERATOR_PLUS, "").trim();
                        }
                        // The scale value is read as kilograms and stored in grams, e.g. "1.25"
                        // becomes 1250.0.
                        double weightG = NumberUtil.parseFloat(msg) * 1000.0;
                        // A zero or negative weight is rejected rather than shown.
                        if (TextUtils.isEmpty(msg) || weightG <= 0) {//当重量为0时 提醒用户
                            PrintUtil.toastMakeText(Util.getString(R.string.location_weight_zero_promote));
                        } else {
                            getView().getViewPackageWeight().setText(WeightUnitUtil.gramWeightShowStr(weightG, settingBean.getWeightUnit()));

                        }
                    }
                }
            }
        }
    }

    private void setCameraOsd(String orderCode) {
        // The on-screen text is only sent when the camera is enabled, the camera type matches,
        // position and channel are configured, and the parsed position has both a channel name and
        // a name.
        if (settingBean.isOpenCameraFunction()) {
            if ("海康录像机".equals(settingBean.getCameraType())) {
                //海康
                if (!TextUtils.isEmpty(settingBean.getVideoPosition())) {
                    //位置配置
                    if (!TextUtils.isEmpty(settingBean.getAisle())) {
                        //通道
                        CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                        if (cameraPositionBean != null) {
                            //字段校验
                            if (!TextUtils.isEmpty(cameraPositionBean.getChannelName()) && !TextUtils.isEmpty(cameraPositionBean.getName())) {
                                // The order code becomes the text shown on the video.
                                cameraPositionBean.setOsdStr(orderCode);
                                ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(cameraPositionBean)
                                        , getView().getActivity().getLocalClassName(), 1);
                            }

                        }

                    }
                }
            }
        }
    }

    private void verifyPackageNo(final String packNo) {
        getView().showProgress(true);
        model.verifyPackageNo(packNo, new DFHttpCallBack<DFResponse<PackBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PackBean> respond) {
                // The response can arrive after the view has gone, so nothing touches the view
                // then.
                if (getView() == null) {
                    return;
                }
                if (respond.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(respond));
                    Util.playFail();
                } else {
                    PackBean packBean = respond.getResult().getData();
                    if (packBean != null) {
                        // A pack in status 8 is refused with the canceled-pack message and the
                        // dialog stays open for another scan.
                        if (packBean.getPackStatus() == 8) {
                            Util.playFail();
                            ToastUtil.toastFail(String.format(getString(R.string.location_pack_canceled_scan_other_format), packNo), respond.getContextId());
                        } else {
                            boxCodeDialog.dismiss();
                            doAddPack(packBean.getPackId(), packNo);
                        }
                    } else {
                        // When no pack data is returned, the pack number is still added, with a
                        // null pack id.
                        boxCodeDialog.dismiss();
                        doAddPack(null, packNo);
                    }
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    private void getGoodsInfosBySkuIds(String goodsCodes) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), goodsCodes, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                    for (AssistBarcodeAndUnitCountRateBean bean : erpGoodsBeanList) {
                        // Sku ids are compared ignoring case; every matching entry sets the unit
                        // list, so the last match wins.
                        if (temp.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                            temp.setUnitList(bean.getUnitList());
                        }
                    }
                    // The storage unit is reset to the unit for every goods, matched or not.
                    temp.setStorageUnit(temp.getUnit());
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // The list is redrawn and totals recalculated once the request has completed.
                simpleAdapter.setNewData(mGoodsList);
                reCaculateData();
            }
        });
    }

    /**
     * Returns 0 when the scan may be counted, 1 when it is refused (a toast has already been
     * shown) and 2 when this goods has no position with the given position id and batch.
     */
    private int
    serialPositionIsOk(OutStoreGoodsBean.GoodsListBean temp, String positionsId,
                       String batchNo) {
        List<OutStoreGoodsBean.GoodsListBean.PositionListBean> positionList = temp.getPositionList();
        // A position id that parses to 0 means the serial has no position, so no position limit
        // applies.
        if (NumberUtil.parseDouble(positionsId) == 0) {
            return 0;
        } else {
            OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBeanTemp = null;
            for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : positionList) {
                // Position and batch are matched as one concatenated string, so the same position
                // with a different batch counts as a different entry.
                if ((positionListBean.getPositionId() + StringUtil.val(positionListBean.getBatchNo())).equals(positionsId + StringUtil.val(batchNo))) {
                    positionListBeanTemp = positionListBean;
                    break;
                }
            }
            if (positionListBeanTemp != null) {//货位列表中存在当前货位+批次
                int count = 0;
                List<SerialAndSerial2Bean> snAndSn2List = temp.getSnAndSn2List();
                // With no serials recorded yet, the first one is accepted without the count checks
                // below.
                if (CollectionUtil.isEmpty(snAndSn2List)) {
                    return 0;
                }
                for (SerialAndSerial2Bean bean : snAndSn2List) {

                    // Serials are counted here by position id alone, whatever their batch.
                    if (positionListBeanTemp.getPositionId().equals(bean.getPositionsId())) {
                        count++;
                    }
                }
                //判断该货品数量是否超出
                boolean snCountOk = (count + 1) <= positionListBeanTemp.getNeedPick();
                if (snCountOk && DoubleUtil.doubleAdd(temp.getPickedCount(), 1.0) <= temp.getSellCount()) {
                    return 0;
                } else if (!snCountOk) {
                    ToastUtil.toastFail("该货位下的唯一码已全部验货！");
                    return 1;
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    return 1;
                }
            } else {
                return 2;
            }
        }
    }

    /**
     * Checks a whole set of serials at once: first that each serial with a position belongs to a
     * position and batch of this goods, then that no position and batch gets more serials than its
     * needPick.
     */
    private boolean isAllSerialOk(List<SerialAndSerial2Bean> tempSnList, OutStoreGoodsBean.GoodsListBean temp) {
        //唯一码所在货位是否属于当前货品的货位
        SerialAndSerial2Bean positionFlag = null;
        for (SerialAndSerial2Bean bean : tempSnList) {
            // Serials without a positive position id skip the membership check.
            if (NumberUtil.parseDouble(bean.getPositionsId()) > 0) {
                boolean positionIsOk = false;
                for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : temp.getPositionList()) {
                    if ((bean.getPositionsId()+StringUtil.val(bean.getBatchNo())).equals(positionListBean.getPositionId()+StringUtil.val(positionListBean.getBatchNo()))) {
                        positionIsOk = true;
                        break;
                    }
                }
                if (!positionIsOk) {
                    positionFlag = bean;
                    break;
                }
            }
        }
        // Only the first serial that fails to match is reported.
        if (positionFlag != null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", positionFlag.getSn()));
            return false;
        } else {
            for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : temp.getPositionList()) {
                int snCount = 0;
                for (SerialAndSerial2Bean serial2Bean : tempSnList) {
                    if ((positionListBean.getPositionId() + StringUtil.val(positionListBean.getBatchNo())).equals(serial2Bean.getPositionsId() + StringUtil.val(serial2Bean.getBatchNo()))) {
                        snCount++;
                    }
                }
                if (snCount > positionListBean.getNeedPick()) {
                    String format = String.format("该箱码中货品%s唯一码数量超过发货单货品分配货位%s指定的出库数量，请重新扫描！"
                            , temp.getGoodsName(), positionListBean.getPositionName());

                    ToastUtil.toastFail(format);
                    return false;
                }
            }
        }
        return true;
    }

}
