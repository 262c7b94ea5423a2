package jky.df.pda.goodslocation.presenter;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.dialog.InputBoxCodeDialog;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.updategoods.model.UpdateGoodsMode;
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
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PackBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {
    private OutStoreCheckModel model;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private WaitDialog waitDialog;
    private boolean weightFlag;
    private PrintBean settingBean;
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> orderFlagAdapter;
    private InputBoxCodeDialog boxCodeDialog;
    private boolean allowSelectStorageUnit;
    private OutStoreGoodsBean mOrder;

    /**
     * 设置蓝牙重量
     */
    private void getBlueBlanceWeight() {
        //判断是否配置蓝牙地址
        if (!TextUtils.isEmpty(DFCacheHelper.getBlueAddr())) {//已配置
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // 判断蓝牙是否可用
            if (bluetoothAdapter == null) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_bluetooth_is_not_available));
                return;
            }
            //判断蓝牙是否开启
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The method returns without connecting after asking to enable Bluetooth, so
                // weighing has to be started again once it is on.
                getView().getActivity().startActivityForResult(intent, 99);
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_open));
                return;
            }
            // The wait dialog is created once and reused. Any broadcast received by MyBroadcast
            // dismisses it.
            if (this.waitDialog == null) {
                this.waitDialog = new WaitDialog(getView().getActivity());
            }
            waitDialog.show();
            BluetoothUtil.getInstance().connect();
        } else {//未配置
            // With no address configured, the device search screen opens with request code 1
            // instead of connecting.
            ARouter.getInstance().build("/goods/search_device").navigation(getView().getActivity(), 1);
        }
    }

    /**
     * 判断当前扫码的条码内容是否是快捷码
     */
    private boolean verifyBarcodeIsQuickCode(String code) {
        //判断是否显示快捷码
        if (!settingBean.isShowQuickCode()) {
            return false;
        }
        // Codes are compared without regard to case. Completion is checked before reset and
        // unpacking, so if two codes are equal, the earlier check wins.
        if (code.equalsIgnoreCase(settingBean.getCompleteCheckingCode())) { //判断是否是 完成验货操作
            getView().getBtnConfirm().performClick();
            return true;
        }
        if (code.equalsIgnoreCase(settingBean.getResetCode())) {//判断是否是 重置操作
            resetData();
            return true;
        }
        // The unpacking code is recognised only when adding packs is enabled.
        if (settingBean.isAddPack() && code.equalsIgnoreCase(settingBean.getUnpackingCode())) {//判断是否是 拆包操作
            getView().getBtAddPack().performClick();//拆包
            return true;
        }
        return false;
    }

    /**
     * 判断sn码或sn2码是否重复
     */
    private boolean isSnRepeat(OutStoreGoodsBean.GoodsListBean goods, String separateCode) {
        List<SerialAndSerial2Bean> snList = goods.getSnAndSn2List();
        for (SerialAndSerial2Bean serial : snList) {
            // A code that matches either the sn or the sn2 of any scanned serial counts as a
            // repeat, ignoring case.
            if (separateCode.equalsIgnoreCase(serial.getSn()) || separateCode.equalsIgnoreCase(serial.getSn2())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取sn2集合
     * isSn2 true sn2 false sn
     */
    private List<String> getSn2List(List<SerialAndSerial2Bean> snList, boolean isSn2) {
        List<String> tempSnList = new ArrayList<>();
        for (SerialAndSerial2Bean serial : snList) {
            // Empty sn2 values are skipped, while sn values are added as they are.
            if (isSn2) {
                if (!TextUtils.isEmpty(serial.getSn2())) {
                    tempSnList.add(serial.getSn2());
                }
            } else {
                tempSnList.add(serial.getSn());
            }
        }
        return tempSnList;
    }

    private void setCameraOsd(String trackingNumber) {
        // The OSD is sent only when the camera function is on, the camera type matches, the video
        // position and aisle are set, and the member name is not 660051.
        if ("660051".equals(DFCacheHelper.getMemberName())
                || !settingBean.isOpenCameraFunction()
                || !"海康录像机".equals(settingBean.getCameraType())
                || TextUtils.isEmpty(settingBean.getVideoPosition())
                || TextUtils.isEmpty(settingBean.getAisle())) return;
        CameraPositionBean videoPositionBean =
                GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
        // The stored camera JSON must give both a channel name and a name, otherwise nothing is
        // sent.
        if (videoPositionBean == null || TextUtils.isEmpty(videoPositionBean.getChannelName()) || TextUtils.isEmpty(videoPositionBean.getName())) {
            return;
        }
        videoPositionBean.setOsdStr(trackingNumber);
        ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(videoPositionBean)
                , getView().getActivity().getLocalClassName(), 1);
    }

    /***
     * 校验箱码，箱码已取消时提示重新扫描，否则添加箱码
     */
    private void verifyPackageNo(String packageNo) {
        getView().showProgress(true);
        model.verifyPackageNo(packageNo, new DFHttpCallBack<DFResponse<PackBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PackBean> stringDFResponse) {
                // The view may be detached before the response arrives, so nothing is touched
                // then.
                if (getView() == null) {
                    return;
                }
                if (stringDFResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(stringDFResponse));
                    Util.playFail();
                    return;
                }
                PackBean packBean = stringDFResponse.getResult().getData();
                if (packBean != null) {
                    // Status 8 marks the box code as cancelled. The dialog stays open so another
                    // code can be scanned.
                    if (packBean.getPackStatus() == 8) {//箱码位已取消了
                        Util.playFail();
                        ToastUtil.toastFail(String.format(getString(R.string.location_pack_canceled_scan_other_format), packageNo),
                                stringDFResponse.getContextId());
                    } else {
                        boxCodeDialog.dismiss();
                        doAddPack(packBean.getPackId(), packageNo);//添加箱码位
                    }
                } else {//没有箱码位
                    boxCodeDialog.dismiss();
                    // A box code with no existing pack is still added, with a null pack id.
                    doAddPack(null, packageNo);//添加箱码位
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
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

    //根据erpSkuId获取商品信息详情
    private void getGoodsInfosBySkuIds(String erpSkuIdStr) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), erpSkuIdStr, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    for (AssistBarcodeAndUnitCountRateBean item : erpGoodsBeanList) {
                        // Every goods must have a non-null sku id here. Sku ids are matched
                        // without regard to case.
                        if (goods.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                            goods.setUnitList(item.getUnitList());
                        }
                    }
                    // The storage unit is reset to the goods' own unit for every goods, including
                    // those that got no unit list.
                    goods.setStorageUnit(goods.getUnit());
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
                // The list is bound here, after success or failure, so the goods still show when
                // the unit lookup fails.
                simpleAdapter.setNewData(mGoodsList);
                reCaculateData();
            }
        });
    }

    /**
     * 标记旗帜
     */
    private void markFlag(String orderId, String skuId, String flagId, OutStoreGoodsBean.GoodsListBean goods) {
        CommonModel.markFlag(orderId, skuId, flagId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> objectDFResponse) {
                if (objectDFResponse.getCode() == 200) {
                    goods.setFlagIds(flagId);
                    // The row is found by the index of the same object in the current list.
                    simpleAdapter.notifyItemChanged(mGoodsList.indexOf(goods));
                    ToastUtil.toastSuccess("标记成功");
                } else {
                    // A non-200 code takes the same toast path as a network error.
                    onError(ResponseUtil.errorNoData(objectDFResponse));
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                PrintUtil.toastMakeText(s);
            }

        });
    }

    /**
     * 移除标记的旗帜
     */
    private void unMarkFlag(String orderId, String skuId, String flagId, OutStoreGoodsBean.GoodsListBean goods) {
        CommonModel.unMarkFlag(orderId, skuId, flagId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> objectDFResponse) {
                if (objectDFResponse.getCode() == 200) {
                    goods.setFlagIds(null);
                    simpleAdapter.notifyItemChanged(mGoodsList.indexOf(goods));
                    ToastUtil.toastSuccess("移除成功");
                } else {
                    onError(ResponseUtil.errorNoData(objectDFResponse));
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                PrintUtil.toastMakeText(s);
            }

        });
    }

    //获取发货单和商品对应的旗帜
    private void getFlagsMapping() {
        getView().showProgress(true);
        UpdateGoodsMode.getFlagsMapping(new DFHttpCallBack<DFResponse<List<FlagDataBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FlagDataBean>> listDFResponse) {
                if (getView() == null) {
                    return;
                }
                if (listDFResponse.getCode() != 200) {
                    ToastUtil.toastFail(listDFResponse.getMsg(), listDFResponse.getResult().getContextId());
                    return;
                }
                List<FlagDataBean> mappingList = listDFResponse.getResult().getData();
                //如果商品没有旗帜映射表，就不执行下面代码了
                if (CollectionUtil.isEmpty(mappingList)) {
                    return;
                }
                //1，给 Item 里面数据附上 旗帜
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    if (!TextUtils.isEmpty(goods.getFlagData())) {//如果有旗帜，就添加上去
                        List<FlagDataBean> mapping = new ArrayList<>();
                        // Flags follow the order of the comma-separated ids on the goods. An id
                        // missing from the mapping is dropped, and only the first matching mapping
                        // entry is used.
                        for (String flagId : goods.getFlagData().split(",")) {
                            for (FlagDataBean flagData : mappingList) {
                                if (flagId.equals(flagData.getFlagId())) {
                                    mapping.add(flagData);
                                    break;
                                }
                            }
                        }
                        goods.setGoodsFlagList(mapping);
                    }
                }
                //2，给订单设置旗帜分割线上面的旗帜
                if (mOrder != null && !TextUtils.isEmpty(mOrder.getFlagIds())) {
                    List<FlagDataBean> orderMapping = new ArrayList<>();
                    for (String flagId : mOrder.getFlagIds().split(",")) {
                        for (FlagDataBean flagData : mappingList) {
                            if (flagId.equals(flagData.getFlagId())) {
                                orderMapping.add(flagData);
                                break;
                            }
                        }
                    }
                    mOrder.setOrderFlagList(orderMapping);
                    // After the copy, truncating the list and appending the detail entry leave the
                    // full list stored on the order unchanged.
                    List<FlagDataBean> showFlagList = GsonUtil.jsonToList(GsonUtil.gsonString(orderMapping), FlagDataBean.class);//这里使用复制，导致后面改变变量的时候，不会同步改变
                    // At most six flags are shown, and a detail entry is added only when more than
                    // one is shown. For example, 9 flags give 6 plus detail, 2 flags give 2 plus
                    // detail, and 1 flag shows alone.
                    if (orderMapping.size() > 6) {//超过6个只显示前6个
                        showFlagList = showFlagList.subList(0, 6);
                    }
                    if (showFlagList.size() > 1) {
                        showFlagList.add(new FlagDataBean(Util.getString(R.string.common_detail), "#199EDB"));
                    }
                    orderFlagAdapter.setNewData(showFlagList);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                setInvoiceInfoShow();
                // This runs after success or failure, so the goods list is always bound. When unit
                // selection is allowed, binding waits for the unit lookup's own onComplete.
                if (!allowSelectStorageUnit) {
                    simpleAdapter.setNewData(mGoodsList);
                    reCaculateData();
                } else {//切换单位,根据erpSkuId获取商品信息详情
                    // The set removes repeated sku ids, so each sku is requested only once.
                    Set<String> mErpSkuId = new HashSet<>(16);
                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {//收集商品的erpSkuId
                        mErpSkuId.add(goods.getSkuId());
                    }
                    getGoodsInfosBySkuIds(StringUtil.listToString(mErpSkuId));
                }
            }
        });
    }

    /**
     * 校验唯一码所在货位
     * 返回 0 可以验货，1 超出可验数量，2 货位不在该商品的货位列表中
     */
    private int serialPositionIsOk(OutStoreGoodsBean.GoodsListBean temp, String positionId, String batchNo) {
        List<OutStoreGoodsBean.GoodsListBean.PositionListBean> positionList = temp.getPositionList();
        // A position id that parses to zero is not checked against the position list at all, so
        // the scan is allowed (returns 0).
        if (NumberUtil.parseDouble(positionId) == 0.0) {
            return 0;
        }
        OutStoreGoodsBean.GoodsListBean.PositionListBean position = null;
        for (OutStoreGoodsBean.GoodsListBean.PositionListBean item : positionList) {
            // Position and batch are compared as one joined key, so the same position with a
            // different batch number does not match and the method returns 2.
            if ((item.getPositionId() + StringUtil.val(item.getBatchNo()))
                    .equals(positionId + StringUtil.val(batchNo))) {
                position = item;
                break;
            }
        }
        if (position == null) {
            return 2;
        }
        // With no serials scanned yet for this goods, the scan is allowed without checking the
        // needed pick count or the sell count.
        List<SerialAndSerial2Bean> snList = temp.getSnAndSn2List();
        if (CollectionUtil.isEmpty(snList)) {
            return 0;
        }
        //统计该货位下已验货的唯一码数量
        int count = 0;
        // Only the position id is compared here, not the batch, so serials from every batch at
        // this position are counted together.
        for (SerialAndSerial2Bean serial : snList) {
            if (position.getPositionId().equals(serial.getPositionsId())) {
                count++;
            }
        }
        // The count includes the serial being scanned now. For example, with needPick 3 and two
        // serials already at this position, pickCount is 3, which is allowed if pickedCount + 1
        // does not exceed sellCount.
        double pickCount = count + 1;
        if (pickCount <= position.getNeedPick() && DoubleUtil.doubleAdd(temp.getPickedCount(), 1.0) <= temp.getSellCount()) {
            return 0;
        }
        // The per-position limit is checked first, so when both limits are exceeded only the
        // position message is shown.
        if (pickCount > position.getNeedPick()) {
            ToastUtil.toastFail("\u8be5\u8d27\u4f4d\u4e0b\u7684\u552f\u4e00\u7801\u5df2\u5168\u90e8\u9a8c\u8d27\uff01");
            return 1;
        }
        ToastUtil.toastFail(Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
        return 1;
    }

    /**
     * 校验箱码中的唯一码货位与数量是否都符合当前商品
     */
    private boolean isAllSerialOk(List<SerialAndSerial2Bean> tempSnList, OutStoreGoodsBean.GoodsListBean temp) {
        //找出货位与当前商品货位不一致的唯一码
        SerialAndSerial2Bean mismatchSerial = null;
        for (SerialAndSerial2Bean serial : tempSnList) {
            // Serials whose position id is not above zero skip the position match and are only
            // counted in the per-position check below.
            if (NumberUtil.parseDouble(serial.getPositionsId()) > 0.0) {
                boolean found = false;
                for (OutStoreGoodsBean.GoodsListBean.PositionListBean position : temp.getPositionList()) {
                    if ((serial.getPositionsId() + StringUtil.val(serial.getBatchNo()))
                            .equals(position.getPositionId() + StringUtil.val(position.getBatchNo()))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    mismatchSerial = serial;
                    // The first serial whose position and batch match none of the goods' positions
                    // rejects the whole box.
                    break;
                }
            }
        }
        if (mismatchSerial != null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                    String.format("\u5f53\u524d\u552f\u4e00\u7801%s\u6240\u5728\u8d27\u4f4d\u4e0e\u5f53\u524d\u8d27\u54c1\u8d27\u4f4d\u4e0d\u4e00\u81f4\uff0c\u65e0\u6cd5\u9a8c\u8d27\uff01",
                            mismatchSerial.getSn()));
            return false;
        }
        //每个货位下的唯一码数量不能超过需拣数量
        for (OutStoreGoodsBean.GoodsListBean.PositionListBean position : temp.getPositionList()) {
            int count = 0;
            // Serials are counted per position and batch. Any position holding more than its
            // needed pick count rejects the whole box, even if the other positions fit.
            for (SerialAndSerial2Bean serial : tempSnList) {
                if ((position.getPositionId() + StringUtil.val(position.getBatchNo()))
                        .equals(serial.getPositionsId() + StringUtil.val(serial.getBatchNo()))) {
                    count++;
                }
            }
            if (count > position.getNeedPick()) {
                ToastUtil.toastFail(String.format("\u8be5\u7bb1\u7801\u4e2d\u8d27\u54c1%s\u552f\u4e00\u7801\u6570\u91cf\u8d85\u8fc7\u53d1\u8d27\u5355\u8d27\u54c1\u5206\u914d\u8d27\u4f4d%s\u6307\u5b9a\u7684\u51fa\u5e93\u6570\u91cf\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf\uff01",
                        temp.getGoodsName(), position.getPositionName()));
                return false;
            }
        }
        return true;
    }

    private void addReductionBatchGoods(OutStoreGoodsBean.GoodsListBean goods,
            BatchSerialInfoBean.BatchinfoBean batchGoods) {
    }

    private static class BatchNoComparator implements Comparator<OutStoreGoodsBean.GoodsListBean> {
        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            // Both batch numbers must be non-null. Batches sort in plain string order.
            return o1.getBatchNo().compareTo(o2.getBatchNo());
        }
    }

    private class MyBroadcast extends BroadcastReceiver {
        private final static String UNIT_KG = "kg";        // 单位
        private final static String OPERATOR_PLUS = "+";    // 运算符加法
        private final static String CHAR_SPACE = "\\s";    // 字符空格

        @Override
        public void onReceive(Context context, Intent intent) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            String action = intent.getAction();
            // On disconnect the device search screen opens without a request code, and the
            // Bluetooth helper is cleared.
            if ("bluetooth_disconnect".equals(action)) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_connect_fail));
                ARouter.getInstance().build("/goods/search_device").navigation(getView().getActivity());
                BluetoothUtil.getInstance().clear();
            } else {
                if (weightFlag) {//如果有称重
                    // The flag is cleared before parsing, so each weighing request uses one
                    // reading. Later broadcasts are ignored until the flag is set again.
                    weightFlag = false;
                    String data = intent.getStringExtra("bluetooth_msg");
                    if (TextUtils.isEmpty(data)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.location_get_data_fail));
                        return;
                    }
                    if (!Util.isNumeric(data)) {
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.common_blooth_data_error), data));
                        return;
                    }
                    if (data.replace(CHAR_SPACE, "").contains(UNIT_KG)) {
                        // Everything from the last "kg" on is cut off. For example, "+1.250kg"
                        // becomes "+1.250" here, and then "1.250" once the plus sign is removed.
                        data = data.substring(0, data.lastIndexOf(UNIT_KG));
                    }
                    if (data.contains(OPERATOR_PLUS)) {
                        data = data.replace(OPERATOR_PLUS, "").trim();
                    }
                    // Kilograms are turned into grams. For example, "1.250" gives 1250.0. A zero
                    // or negative result shows a prompt instead of a weight.
                    double weight = NumberUtil.parseFloat(data) * 1000;
                    if (!TextUtils.isEmpty(data) && weight > 0) {
                        getView().getViewPackageWeight().setText(WeightUnitUtil.gramWeightShowStr(weight, settingBean.getWeightUnit()));
                    } else {
                        PrintUtil.toastMakeText(Util.getString(R.string.location_weight_zero_promote));
                    }
                }
            }
        }
    }

    //商品排序的规则，按照后台返回的商品排序字段 (规则，直接进行比较大小，比较小的序号在前面，大的在后面)
    public static class ComparatorSort implements Comparator<OutStoreGoodsBean.GoodsListBean> {
        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            // The result is only ever -1, 0 or 1, and the values are compared directly rather than
            // subtracted. Equal sequence numbers keep their relative order under a stable sort.
            if (o1.getGoodsSeq() > o2.getGoodsSeq()) {
                return 1;
            } else if (o1.getGoodsSeq() < o2.getGoodsSeq()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
