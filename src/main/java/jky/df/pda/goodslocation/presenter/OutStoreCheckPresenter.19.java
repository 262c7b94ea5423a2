package jky.df.pda.goodslocation.presenter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

import org.greenrobot.eventbus.EventBus;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {
    private List<String> serialList;//将要被检出的

    private int index;
    private int snGoodsIndex;
    private OutStoreGoodsBean mOrder;
    private boolean isAllGoodsToRfid;
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private boolean unExistSeriaUnCheckOut;
    private boolean rfidRapidIdentification;
    private String judgeSerialType;
    private String unitAssistBatchA;


    /**
     * Commits the given serials to the row. Picked and current counts both become the size of
     * snList, and the current list is a separate copy so that staging does not alter the committed
     * list.
     */
    private void updateGoodsSnAndSn2(List<SerialAndSerial2Bean> mSnAndSn2List, List<SerialAndSerial2Bean> addToGoodsList, OutStoreGoodsBean.GoodsListBean bean, List<String> snList) {
        if (addToGoodsList.size() > 0) {
            mSnAndSn2List.addAll(addToGoodsList);
        }
        if (addToGoodsList.size() > 0) {
            snList.addAll(getSn2List(addToGoodsList, false));
        }
        bean.setPickedCount(snList.size());
        bean.setSerialList(snList);
        bean.setCurrentSnList(new ArrayList<>(snList));
        bean.setCurrentPickedCount(snList.size());
        bean.setSnAndSn2List(mSnAndSn2List);
    }

    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;

    /**
     * 批次和唯一码同时开启扫码添加
     */
    private void snBatchGoodsAddSnByQr(List<SerizDetailBean> list, OutStoreGoodsBean.GoodsListBean temp, String snScanedTime) {
        // The same SKU may be split over several rows, so the limit is the sum over all of them.
        // For example, rows selling 3 and 2 with 4 already picked reject a scan of 2 serials,
        // since 4 + 2 > 5.
        double sameCurrentPickedCount = 0;
        double sameCount = 0;
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (temp.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                sameCurrentPickedCount = DoubleUtil.doubleAdd(sameCurrentPickedCount, bean.getPickedCount());
                sameCount = DoubleUtil.doubleAdd(sameCount, bean.getSellCount());
            }
        }
        if (DoubleUtil.doubleAdd(sameCurrentPickedCount, list.size()) > sameCount) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            return;
        }
        // One repeated serial aborts the whole scan before anything is added.
        for (SerizDetailBean bean : list) {
            if (isSnRepeat(bean)) return;
        }
        List<SerialAndSerial2Bean> addToGoodsList = new ArrayList<>();
        for (SerizDetailBean bean : list) {
            // This constructor takes serialNo first and skuId fifth, unlike the five-argument form
            // used in addQrCode.
            SerialAndSerial2Bean snAndSn2Bean = new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), bean.getBatchNo(), bean.getResidualQuantity(), bean.getSkuId(), bean.getPositionsId());
            snAndSn2Bean.setEntryTime(snScanedTime);
            addToGoodsList.add(snAndSn2Bean);
        }

        batchAndSnGoodsDealSn(addToGoodsList, temp, true);
    }

    private MyBroadcast myBroadcast;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private int isChangeBatchNo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        // This clears every sticky event on the default bus, not only those of this presenter.
        EventBus.getDefault().removeAllStickyEvents();
        // initBroadcast must have run before this, since unregistering a receiver that is not
        // registered throws.
        getView().getActivity().unregisterReceiver(myBroadcast);
        BluetoothUtil.getInstance().clear();
        setCameraOsd(""); //清除逻辑码显示
    }

    private OutStoreGoodsBean.GoodsListBean mGoods;

    /**
     * Picks the row to add serials to and builds the limit passed to the serial page. The chosen
     * row is beanGoods when its barcode matches, otherwise the first matching row still short of
     * its sellCount. index is not reset here, so the check below reflects this call only if the
     * caller set it to -1 first.
     */
    private void jumpSerialInput(String temp, OutStoreGoodsBean.GoodsListBean beanGoods) {
        Bundle bundle = new Bundle();
        ArrayList<String> allSnList = new ArrayList<>();
        ArrayList<String> snList = new ArrayList<>();
        double totalCount = 0;
        // 判断是否是当前商品
        boolean isThisGoods = true;
        List<String> barcodeList;
        for (int i = 0; i < mGoodsList.size(); i++) {
            OutStoreGoodsBean.GoodsListBean goodsListBean = mGoodsList.get(i);
            if ("1".equals(goodsListBean.getIsSn())) {
                barcodeList = new ArrayList<>();

                if (!TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                    String[] list = BarcodeUtil.barcodes(goodsListBean.getSkuBarcode(), true);
                    for (int j = 0; j < list.length; j++) {
                        String newBarcode = InterceptUtil.getSystemInterceptBarcode(list[j], systemGoodsBarcodeIntercept);
                        barcodeList.add(newBarcode);
                    }
                }

                // The input is upper-cased before lookup, so temp must not be null. The chosen row
                // adds its full sellCount, while other matching rows add what remains after their
                // scanned serials. For example, a chosen row of 5 plus another row of 3 with 1
                // serial gives 7.
                if (barcodeList.contains(temp.toUpperCase())) {
                    if (beanGoods == goodsListBean) {
                        index = i;
                        totalCount = DoubleUtil.doubleAdd(totalCount, goodsListBean.getSellCount());
                        isThisGoods = false;
                    } else if (isThisGoods && goodsListBean.getPickedCount() < goodsListBean.getSellCount()) {
                        index = i;
                        totalCount = DoubleUtil.doubleAdd(totalCount, goodsListBean.getSellCount());
                        isThisGoods = false;
                    } else if (goodsListBean.getSerialList() != null && goodsListBean.getSerialList().size() > 0) {
                        allSnList.addAll(goodsListBean.getSerialList());
                        if (goodsListBean.getSnAndSn2List() != null)
                            allSnList.addAll(getSn2List(goodsListBean.getSnAndSn2List(), true));
                        totalCount = DoubleUtil.doubleAdd(totalCount, goodsListBean.getSellCount() - goodsListBean.getSerialList().size());
                    } else {
                        totalCount = DoubleUtil.doubleAdd(totalCount, goodsListBean.getSellCount());
                    }
                } else if (goodsListBean.getSerialList() != null && goodsListBean.getSerialList().size() > 0) {
                    allSnList.addAll(goodsListBean.getSerialList());
                    if (goodsListBean.getSnAndSn2List() != null)
                        allSnList.addAll(getSn2List(goodsListBean.getSnAndSn2List(), true));
                }
            }
        }
        if (index > -1) {
            // Quick RFID identification replaces the serial page. The row is kept in mGoods for
            // the result of request code 17.
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                isAllGoodsToRfid = false;
                mGoods = mGoodsList.get(index);
                RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);

                return;
            }
            // With empty input and a given row, the limit is that row's sellCount alone.
            if (beanGoods != null && TextUtils.isEmpty(temp))
                totalCount = beanGoods.getSellCount();
            snGoodsIndex = index;
            if (null != mGoodsList.get(index).getSerialList()) {
                snList.addAll(mGoodsList.get(index).getSerialList());
            }
            bundle.putStringArrayList("allSnList", allSnList);
            bundle.putStringArrayList("snList", snList);
            // getSnAndSn2List must return an ArrayList or null, otherwise this cast throws
            // ClassCastException.
            bundle.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) mGoodsList.get(index).getSnAndSn2List());
            bundle.putString("skuId", mGoodsList.get(index).getSkuId());
            bundle.putString("goods", GsonUtil.gsonString(mGoodsList.get(index)));
            bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(mGoodsList.get(index).getSkuBarcode()));
            // The limit is passed as text, for example "7.0" for 7.
            bundle.putString("totalCount", "" + totalCount);
            bundle.putBoolean("unExistSerialAbleCheckOut", unExistSeriaUnCheckOut);
            bundle.putString("ownerId", mOrder.getOwnerId());
            bundle.putString("goodsId", mGoodsList.get(index).getGoodsId());
            bundle.putString("warehouseId", mOrder.getWarehouseId());
            bundle.putString("sourceActivity", "OutStoreCheckActivity");
            ARouter.getInstance().build("/common/inspect_stockout_addSerial")
                    .withBundle("snInfo", bundle)
                    .navigation(getView().getActivity(), 2);
        }
    }

    /**
     * 扫码添加唯一码
     *
     * @param qrCode 二维码内容
     */
    private void analysisQrCode(String qrCode) {
        if (verifyQrCodeIsScaned(qrCode)) return;

        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> bean) {
                // The response may arrive after the view has gone.
                if (getView() == null) return;

                if (bean.getCode() == 200) {
                    List<SerizDetailBean> list = bean.getResult().getData();
                    if (list != null && list.size() != 0) {
                        // When fewer serials come back than were sent, the first missing one is
                        // reported using a case-sensitive match, and nothing is added.
                        if (list.size() != serialList.size()) {
                            for (String s : serialList) {
                                boolean isContain = false;
                                for (SerizDetailBean serizBean : list) {
                                    if (s.equals(serizBean.getSerialNo())) {
                                        isContain = true;
                                        break;
                                    }
                                }
                                if (!isContain) {
                                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + s + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                                    return;
                                }
                            }
                        }
                        String snScanedTime = TimeUtil.contextIdToTime(bean.getResult().getContextId());
                        addQrCode(list, snScanedTime);
                    } else {
                        // An empty result is reported against the first scanned serial.
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + serialList.get(0) + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(bean));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;

                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;

                getView().showProgress(false);
            }
        });
    }

    /**
     * 解析二维码,验证重复与一致性
     *
     * @param qrCode 二维码
     */
    private boolean verifyQrCodeIsScaned(String qrCode) {
        qrCode = InterceptUtil.interceptSnBarcode(qrCode);
        String[] codes = new String[0];
        // A parse failure leaves the empty array, so the scan is dropped without a message.
        try {
            codes = SnUtil.codeToSerialBySplit(qrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Arrays.asList gives a fixed-size list, so adding to or removing from serialList throws.
        serialList = Arrays.asList(codes);
        if (serialList.size() == 0) return true;
        //-----检验是否扫码重复----
        StringBuilder repeatCode = new StringBuilder();
        for (int i = 0; i < serialList.size(); i++) {
            String code = serialList.get(i);
            for (String serial : serialList) {
                // The reference test skips comparing an element with itself, and duplicates are
                // matched ignoring case.
                if (code != serial && code.equalsIgnoreCase(serial)) {
                    if (TextUtils.isEmpty(repeatCode.toString())) {
                        repeatCode.append(code);
                    } else if (!repeatCode.toString().contains(code)) {
                        repeatCode.append(",").append(code);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(repeatCode.toString())) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", repeatCode.toString() + Util.getString(R.string.common_add_sn_sn_scaned));
            return true;
        }

        //------判断是否已扫描-----------
        for (String sn : serialList) {
            for (OutStoreGoodsBean.GoodsListBean findAddGoodsBean : mGoodsList) {
                //唯一码商品-已有唯一码扫描记录
                if ("1".equals(findAddGoodsBean.getIsSn())
                        && findAddGoodsBean.getSerialList() != null
                        && findAddGoodsBean.getSerialList().size() > 0) {
                    if (isSnRepeat(findAddGoodsBean, sn)) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", sn + Util.getString(R.string.common_add_sn_sn_scaned));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 二维码添加唯一码
     *
     * @param list         返回数据结果
     * @param snScanedTime 添加唯一码时间
     */
    private void addQrCode(List<SerizDetailBean> list, String snScanedTime) {
        //----按商品批次将唯一码分组
        boolean batchIsLocation = false;
        Map<String, List<SerialAndSerial2Bean>> map = new HashMap<>();
        for (SerizDetailBean detail : list) {
            // Each pass overwrites this flag, so only the last entry's positionsId decides whether
            // the location checks below apply.
            batchIsLocation = NumberUtil.parseDouble(detail.getPositionsId()) > 0;
            List<SerialAndSerial2Bean> snAndSn2List = map.get(detail.getSkuId() + StringUtil.val(detail.getBatchNo()));
            if (snAndSn2List == null) {
                snAndSn2List = new ArrayList<>();
            }
            snAndSn2List.add(new SerialAndSerial2Bean(detail.getSkuId(), detail.getSerialNo(), detail.getSerialNo2(), detail.getBatchNo(), detail.getPositionsId()));
            map.put(detail.getSkuId() + StringUtil.val(detail.getBatchNo()), snAndSn2List);
        }
        if (batchIsLocation) {
            Set<String> keySet = new HashSet<>();
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                keySet.add(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()));
            }
            // Only the number of distinct SKU+batch keys is compared. For example, three scanned
            // groups against two order keys is rejected, while two against two passes.
            if (keySet.size() < map.size()) {
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return;
            }
        }
        // 第一个找不到对应商品的唯一码
        SerizDetailBean firstSerial = null;
        for (SerizDetailBean detailBean : list) {
            boolean addToGoods = false;
            for (OutStoreGoodsBean.GoodsListBean beanUseSn : mGoodsList) {
                if ("1".equals(beanUseSn.getIsSn()) && beanUseSn.getSkuId().equals(detailBean.getSkuId()) &&
                        (mOrder.getWarehouseId().equals(detailBean.getWarehouseId()) || TextUtils.isEmpty(detailBean.getWarehouseId()))
                ) {
                    // With this switch on and judgeSerialType containing "2", a serial is accepted
                    // only when its residual quantity is exactly 1. judgeSerialType is read only
                    // when the switch is on.
                    if (unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(detailBean.getResidualQuantity()) != 1) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                Util.getString(R.string.common_add_serial_serial_no) + detailBean.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out));
                        return;
                    }
                    if (batchIsLocation && !"1".equals(beanUseSn.getIsBatch()) && StringUtil.val(detailBean.getBatchNo()).equals(StringUtil.val(beanUseSn.getBatchNo()))) {
                        int positionOk = serialPositionIsOk(beanUseSn, detailBean.getPositionsId(), null);
                        // When serialPositionIsOk returns 1, this method stops without a message
                        // of its own. A result of 2 means the serial's location differs from the
                        // row's.
                        if (positionOk == 1) {
                            return;
                        }
                        if (positionOk == 2) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", detailBean.getSerialNo()));
                            return;
                        }

                    }
                    addToGoods = true;
                    // Without location binding, one matching row is enough. With it, every row of
                    // the same SKU is visited so each one gets the position check.
                    if (!batchIsLocation) {
                        break;
                    }
                }
            }
            // An unmatched serial ends the loop before its lock check, so it is reported in
            // preference to a locked one. Entries after it are not checked.
            if (!addToGoods) {
                firstSerial = detailBean;
                break;
            }
            if (detailBean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", detailBean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }
        }
        if (firstSerial != null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + firstSerial.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
            return;
        }
        // Only the first returned entry's SKU is checked here. If a batch-managed serial row of
        // that SKU still has room, the whole scan goes through the batch path and the row-by-row
        // staging below is skipped.
        OutStoreGoodsBean.GoodsListBean canBatchAddSnByQrGoods = null;
        for (int i = 0; i < mGoodsList.size(); i++) {
            OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(i);
            if ("1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch())
                    && bean.getSkuId().equals(list.get(0).getSkuId())
                    && bean.getPickedCount() < bean.getSellCount()) {//一样的商品
                canBatchAddSnByQrGoods = bean;
                break;
            }
        }
        if (canBatchAddSnByQrGoods != null) {
            snBatchGoodsAddSnByQr(list, canBatchAddSnByQrGoods, snScanedTime);
            return;
        }

        List<SerialAndSerial2Bean> addToGoodsList = new ArrayList<>();
        OutStoreGoodsBean.GoodsListBean temp = null;
        boolean maxPick = false;
        // Serials are staged only in the current count and current list of the first serial row
        // with the same SKU. Picked count and serial list are set in the commit loop further down.
        for (SerizDetailBean beanAdd : list) {
            for (int i = 0; i < mGoodsList.size(); i++) {
                temp = mGoodsList.get(i);
                if (!"1".equals(temp.getIsSn()) || !temp.getSkuId().equals(beanAdd.getSkuId())) {
                    continue;
                }
                index = i;
                List<String> batchSnList = temp.getCurrentSnList();
                if (batchSnList == null) {
                    batchSnList = new ArrayList<>();
                }
                // A full first row stops the whole scan instead of trying another row of the same
                // SKU. For example, sellCount 2 with current count 2 gives 1 + 2 = 3 > 2.
                if (DoubleUtil.doubleAdd(1, temp.getCurrentPickedCount()) > temp.getSellCount()) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    maxPick = true;
                    break;
                }
                batchSnList.add(beanAdd.getSerialNo());
                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(beanAdd.getSkuId(), beanAdd.getSerialNo(), beanAdd.getSerialNo2(), beanAdd.getBatchNo(), beanAdd.getPositionsId());
                serialAndSerial2Bean.setEntryTime(snScanedTime);
                addToGoodsList.add(serialAndSerial2Bean);
                temp.setCurrentPickedCount(DoubleUtil.doubleAdd(1, temp.getCurrentPickedCount()));
                temp.setCurrentSnList(new ArrayList<>(batchSnList));
                break;
            }
            if (maxPick) {
                break;
            }
        }

        if (maxPick) return;

        // temp is the last row visited in the loop above. It can be null only when mGoodsList is
        // empty.
        if (temp != null && !isAllSerialOk(addToGoodsList, temp)) {
            return;
        }

        // Only rows whose staged current count differs from the committed picked count are
        // committed. The staged list is copied so that later staging leaves the committed list
        // alone.
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!"1".equals(bean.getIsSn())) {
                continue;
            }
            if (bean.getCurrentPickedCount() != bean.getPickedCount()) {
                List<SerialAndSerial2Bean> mSnAndSn2List;
                if (bean.getSnAndSn2List() == null) {
                    mSnAndSn2List = new ArrayList<>();
                } else {
                    mSnAndSn2List = bean.getSnAndSn2List();
                }
                List<String> snList = new ArrayList<>(bean.getCurrentSnList());
                bean.setPickedCount(bean.getCurrentPickedCount());
                bean.setSerialList(snList);
                mSnAndSn2List.addAll(addToGoodsList);
                bean.setSnAndSn2List(mSnAndSn2List);
            }
        }
        refreshData(true);
    }

    /**
     * 获取辅助单位转化
     */
    private void assistUnitConvert(OutStoreGoodsBean.GoodsListBean needAddGoods, boolean hasChangeBatchNo) {
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), needAddGoods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(List<ErpSkuUnitInfo> data) {
                if (!CollectionUtil.isEmpty(data)) {
                    List<ErpSkuUnitInfo> copy = new ArrayList<>(data);
                    if (copy.size() > 0) {
                        // Every row of the SKU, matched ignoring case, gets the same copied list.
                        // unitAssistBatchA ends up holding the text of the last such row.
                        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                            if (goodsBean.getSkuId().equalsIgnoreCase(needAddGoods.getSkuId())) {
                                goodsBean.setUnitInfos(copy);
                                unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(copy, BigDecimal.valueOf(goodsBean.getSellCount()), goodsBean.getUnit());
                                goodsBean.setUnitAssistShow(unitAssistBatchA);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                PrintUtil.toastMakeText(errorMsg);
            }

            @Override
            public void onComplete() {
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                // isChangeBatchNo is only set here and never cleared in this class. It is set
                // before checkAndComfirm runs.
                if (hasChangeBatchNo) {
                    isChangeBatchNo = 1;
                }

                checkAndComfirm();
                getView().showProgress(false);
            }

        });

    }

    /**
     * 初始化广播
     */
    private void initBroadcast() {
        // 动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is kept in a field because onDestroy unregisters it.
        myBroadcast = new MyBroadcast();
        intentFilter.addAction("bluetooth_disconnect");
        intentFilter.addAction("bluetooth_weight");
        getView().getActivity().registerReceiver(myBroadcast, intentFilter);
    }

}
