package jky.df.pda.goodslocation.presenter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DataHolder;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean.GoodsListBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for delivery supplementary inspection. It matches scanned barcodes and sn QR codes to
 * order rows and keeps picked counts within sell counts.
 */
public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    /**
     * Position in goods list
     */
    private int index;
    /**
     * Read with contains("2") whenever unExistSeriaUnCheckOut is true, so it must be set then.
     */
    private String judgeSerialType;
    /**
     * Row whose sn are being edited on the serial input screen.
     */
    private int snGoodsIndex;
    private OutStoreGoodsBean mOrder;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;

    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;

    /**
     * Passed to the serial input screen as unExistSerialAbleCheckOut.
     */
    private boolean unExistSeriaUnCheckOut;


    /**
     * Whether the last barcode scanned is a batch number
     */
    private boolean lastBarcodeIsBatchNo;


    private String unitAssistBatchA;


    /**
     * Sn from the latest QR scan. It is replaced on every scan.
     */
    private List<String> serialList;
    /**
     * Applied to each goods barcode before it is compared with a scan.
     */
    private InterceptSetBean systemGoodsBarcodeIntercept;

    /**
     * Supports goods where sn is lot and sn is 1-to-many, scans sn to increase the number of goods
     *
     * @param snInfo sn information
     */
    private void snBatchGoodsAddSnByQr(List<SerizDetailBean> snInfo, OutStoreGoodsBean.GoodsListBean goods) {
        double add = 0;
        double total = 0;
        for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
            if (goods.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                add = DoubleUtil.doubleAdd(add, temp.getPickedCount());
                total = DoubleUtil.doubleAdd(total, temp.getSellCount());
            }
        }
        // The limit is summed over every row of the same sku, not just this one. Example: rows
        // selling 5 and 3 with 4 and 2 picked, scanning 3 sn gives 6 + 3 = 9 > 8, so nothing is
        // added.
        if (DoubleUtil.doubleAdd(add, snInfo.size()) > total) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            return;
        }
        for (SerizDetailBean serizDetailBean : snInfo) {
            // One repeated sn stops the whole scan before anything is added.
            if (isSnRepeat(serizDetailBean)) return;
        }
        List<SerialAndSerial2Bean> addedSnAndSn2 = new ArrayList<>();
        for (SerizDetailBean serial : snInfo) {
            // Carries the residual quantity, unlike the three-value constructor used for plain sn
            // goods.
            addedSnAndSn2.add(new SerialAndSerial2Bean(serial.getSerialNo(), serial.getSerialNo2(), serial.getBatchNo(), serial.getResidualQuantity()));
        }
        batchAndSnGoodsDealSn(addedSnAndSn2, goods, true);
    }


    /**
     * Releases listeners and remembers whether the last barcode was a batch number
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global print flag when the screen goes away.
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        // Clears every sticky event on the default bus, not only this presenter's.
        EventBus.getDefault().removeAllStickyEvents();
        // Saved under this key so the batch-number state outlives the presenter.
        BooleanCache.putBoolean("SCAN_DELIVERY_SUPPLEMENTARY_INSPECTION", lastBarcodeIsBatchNo);
    }

    /**
     * @param barcode         Scan goods barcode
     * @param templiistbeans  Current goods
     */
    private void jumpSerialInput(String barcode, GoodsListBean templiistbeans) {
        Bundle bundle = new Bundle();

        //Save all sn data, excluding the sn which needs to be added
        ArrayList<String> allSnList = new ArrayList<>();

        //Current sn data needs to be input
        ArrayList<String> snList = new ArrayList<>();

        double totalCount = 0;

        //Whether a target goods can still be chosen
        boolean isSkuIdAdd = true;
        // totalCount becomes the target's sell count plus the room left on the other rows with the
        // same barcode. Example: target sells 5, another row sells 4 and holds 1 sn, so totalCount
        // is 5 + 3 = 8. allSnList gathers the sn and non-empty sn2 of every other sn row so they
        // count as used.
        for (int i = 0; i < mGoodsList.size(); i++) {
            GoodsListBean temp = mGoodsList.get(i);

            //Goods without sn do not operate
            if (!"1".equals(temp.getIsSn())) {
                continue;
            }

            //Save their own sku codes
            List<String> goodBarcode = new ArrayList<>();
            if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                //Divide goods barcode into arrays
                String[] arr = BarcodeUtil.barcodes(temp.getSkuBarcode(), true);
                for (String barcode1 : arr) {
                    goodBarcode.add(InterceptUtil.getSystemInterceptBarcode(barcode1, systemGoodsBarcodeIntercept));
                }
            }

            //If scanned this sku code
            if (goodBarcode.contains(barcode.toUpperCase())) {
                //The current item is the item scanned this time
                if (templiistbeans == temp) {
                    index = i;
                    totalCount = DoubleUtil.doubleAdd(totalCount, temp.getSellCount());
                    isSkuIdAdd = false;
                } else {
                    //The first matching goods that is not yet full becomes the target
                    if (isSkuIdAdd && temp.getPickedCount() < temp.getSellCount()) {
                        index = i;
                        totalCount = DoubleUtil.doubleAdd(totalCount, temp.getSellCount());
                        isSkuIdAdd = false;
                    } else {
                        //Other matching goods: their sn count as used, only their remaining quantity is added
                        if (temp.getSerialList() != null && temp.getSerialList().size() > 0) {
                            allSnList.addAll(temp.getSerialList());
                            //Add the saved sn2 data
                            if (temp.getSnAndSn2List() != null) {
                                allSnList.addAll(getSn2List(temp.getSnAndSn2List(), true));
                            }
                            totalCount = DoubleUtil.doubleAdd(totalCount, temp.getSellCount() - temp.getSerialList().size());
                        } else {
                            totalCount = DoubleUtil.doubleAdd(totalCount, temp.getSellCount());
                        }
                    }
                }
            } else {
                //Sn of other goods are already used
                if (temp.getSerialList() != null && temp.getSerialList().size() > 0) {
                    allSnList.addAll(temp.getSerialList());
                    //Add the saved sn2 data
                    if (temp.getSnAndSn2List() != null) {
                        allSnList.addAll(getSn2List(temp.getSnAndSn2List(), true));
                    }
                }
            }
        }

        //A target goods was found
        if (index > -1) {
            //Without a barcode only the given goods' sell count applies
            if (templiistbeans != null && TextUtils.isEmpty(barcode)) {
                // With an empty barcode, only the given row's sell count applies.
                totalCount = templiistbeans.getSellCount();
            }
            snGoodsIndex = index;
            //Current goods sn data
            if (mGoodsList.get(snGoodsIndex).getSerialList() != null) {
                snList.addAll(mGoodsList.get(index).getSerialList());
            }

            // Lists over 200 entries go through DataHolder instead of the Bundle, keeping the
            // navigation extras small. The keys are the same on both paths, so the receiving
            // screen has to look in both places.
            if (allSnList.size() > 200 || snList.size() > 200) {
                DataHolder.getInstance().setData("allSnList", allSnList);
                DataHolder.getInstance().setData("snList", snList);
                DataHolder.getInstance().setData("snAndSn2List", mGoodsList.get(index).getSnAndSn2List());
            } else {
                bundle.putStringArrayList("allSnList", allSnList);
                bundle.putStringArrayList("snList", snList);
                // The cast requires the row's snAndSn2List to be an ArrayList.
                bundle.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) mGoodsList.get(index).getSnAndSn2List());
            }

            //The current goods id and code
            bundle.putString("skuId", mGoodsList.get(index).getSkuId());
            bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(mGoodsList.get(index).getSkuBarcode()));
            // A double turned into text, e.g. 8 becomes "8.0".
            bundle.putString("totalCount", totalCount + "");
            bundle.putBoolean("unExistSerialAbleCheckOut", unExistSeriaUnCheckOut);
            bundle.putString("ownerId", mOrder.getOwnerId());
            bundle.putString("goodsId", mGoodsList.get(index).getGoodsId());
            bundle.putString("warehouseId", mOrder.getWarehouseId());
            bundle.putString("sourceActivity", "OutStoreCheckActivity");

            // The result returns to the activity with request code 2.
            ARouter.getInstance()
                    .build("/common/stockout_addSerial")
                    .withBundle("snInfo", bundle)
                    .navigation(getView().getActivity(), 2);
        }
    }

    /**
     * Splits the scanned qr code into sn, verifies them with the server and adds them
     *
     * @param qrcode qr code
     */
    private void analysisQrCode(String qrcode) {
        // Besides checking, this call fills serialList, which the request below sends.
        if (verifyQrCodeIsScaned(qrcode)) {
            return;
        }
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                // The view may have been detached while the request ran.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<SerizDetailBean> data = response.getResult().getData();
                // An empty answer is reported against the first scanned sn only.
                if (data == null || data.size() == 0) {
                    //Failure to verify sn through interface is considered that sn doesn't belong to current goods
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + serialList.get(0) + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                } else {
                    // When counts differ, the first scanned sn missing from the answer is reported
                    // and nothing is added.
                    if (data.size() != serialList.size()) {
                        //Some sn were not returned
                        for (String qr : serialList) {
                            boolean isContain = false;
                            for (SerizDetailBean serizDetailBean : data) {
                                if (qr.equals(serizDetailBean.getSerialNo())) {
                                    isContain = true;
                                    break;
                                }
                            }
                            if (!isContain) {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + qr + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                                return;
                            }
                        }
                    }
                    addQrCode(data);
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(err);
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

    private boolean verifyQrCodeIsScaned(String qrcode) {
        //Intercept
        qrcode = InterceptUtil.interceptSnBarcode(qrcode);
        //Two-dimensional code segmentation
        String[] arr = new String[]{};
        try {
            // A split failure leaves the array empty, so the scan is dropped without a message.
            arr = SnUtil.codeToSerialBySplit(qrcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Arrays.asList gives a fixed-size list; serialList cannot be added to or removed from.
        serialList = Arrays.asList(arr);
        if (serialList.size() == 0) {
            return true;
        }
        //Repeated entry verification
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < serialList.size(); i++) {
            String target = serialList.get(i);
            for (String str : serialList) {
                // Reference inequality skips comparing an entry with itself. Duplicates are found
                // case-insensitively. Example: "A1,a1,B2" reports "A1,a1".
                if (target != str) {
                    if (target.equalsIgnoreCase(str)) {
                        if (TextUtils.isEmpty(sb.toString())) {
                            sb.append(target);
                        } else {
                            // contains is a substring test on the joined text, not a test on whole
                            // sn.
                            if (!sb.toString().contains(target)) {
                                sb.append(",");
                                sb.append(target);
                            }
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", sb.toString() + Util.getString(R.string.common_add_sn_sn_scaned));
            return true;
        }
        //Check if the sn has been scanned before
        for (String str : serialList) {
            for (GoodsListBean mGood : mGoodsList) {
                if ("1".equals(mGood.getIsSn())) {
                    if (mGood.getSerialList() != null && mGood.getSerialList().size() > 0) {
                        //Scanned sn verification judgment
                        if (isSnRepeat(mGood, str)) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", str + Util.getString(R.string.common_add_sn_sn_scaned));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Add qr code information, the non-repeated part can be added
     *
     * @param serizDetails List<SerizDetailBean>
     */
    private void addQrCode(List<SerizDetailBean> serizDetails) {
        //Verify qr code
        SerizDetailBean serizDetail = null;
        for (SerizDetailBean temp : serizDetails) {
            boolean flag = false;
            for (GoodsListBean goodsListBean : mGoodsList) {
                if ("1".equals(goodsListBean.getIsSn()) && goodsListBean.getSkuId().equals(temp.getSkuId())) {
                    // This test does not depend on the row, so an sn from a warehouse other than
                    // the order's never sets flag and is reported below as belonging to other
                    // goods.
                    if (!mOrder.getWarehouseId().equals(temp.getWarehouseId())) {
                        continue;
                    }
                    // With this flag set and a serial type containing "2", only sn whose residual
                    // quantity is exactly 1 may go out.
                    if (unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(temp.getResidualQuantity()) != 1f) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.common_add_serial_serial_no) + temp.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out));
                        return;
                    }
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                serizDetail = temp;
                break;
            }
            // Locked status 1 blocks the scan even when the goods match.
            if (1 == temp.getLockedStatus()) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", temp.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }
        }
        if (serizDetail != null) {
            //Qr code contains sn of other goods
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + serizDetail.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
        } else {
            //Check if there is a batch of goods that need to be added
            GoodsListBean batchGoods = null;


            // The batch path is chosen by the first returned sn's sku only. It takes the first
            // sn-and-batch row not yet full.
            for (int i = 0; i < mGoodsList.size(); i++) {
                GoodsListBean temp = mGoodsList.get(i);
                //Goods with sn and batch
                if (!"1".equals(temp.getIsSn()) || !"1".equals(temp.getIsBatch()) || !temp.getSkuId().equals(serizDetails.get(0).getSkuId())) {
                    continue;
                }

                //Judge the pick number is smaller than delivery
                if (temp.getPickedCount() < temp.getSellCount()) {
                    batchGoods = temp;
                    break;
                }
            }
            //Place qr code information into sn list
            if (batchGoods != null) {
                snBatchGoodsAddSnByQr(serizDetails, batchGoods);
            } else {
                //Add each sn to the first sn goods of the same sku
                List<SerialAndSerial2Bean> addedSnAndSn2 = new ArrayList<>();
                // Each sn goes to the first sn row of its sku, full or not. Counts are staged in
                // the current fields and copied to the picked fields only when every sn fits; one
                // full row aborts the whole scan.
                boolean isSkuFull = false;
                for (SerizDetailBean serizDetailBean : serizDetails) {
                    for (int i = 0; i < mGoodsList.size(); i++) {
                        GoodsListBean temp = mGoodsList.get(i);
                        if (!"1".equals(temp.getIsSn()) || !temp.getSkuId().equals(serizDetailBean.getSkuId())) {
                            continue;
                        }
                        index = i;
                        List<String> currentSnList = temp.getCurrentSnList();
                        if (currentSnList == null) {
                            currentSnList = new ArrayList<>();
                        }
                        // Example: sell count 3 and current picked 3 gives 1 + 3 = 4 > 3, so the
                        // scan is rejected.
                        if (DoubleUtil.doubleAdd(1.0, temp.getCurrentPickedCount()) > temp.getSellCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                            isSkuFull = true;
                        } else {
                            currentSnList.add(serizDetailBean.getSerialNo());
                            addedSnAndSn2.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo()));
                            temp.setCurrentPickedCount(DoubleUtil.doubleAdd(1.0, temp.getCurrentPickedCount()));
                            temp.setCurrentSnList(currentSnList);
                        }
                        break;
                    }
                    if (isSkuFull) {
                        break;
                    }
                }
                if (isSkuFull) {
                    return;
                }
                //Apply the added sn to the goods whose count changed
                for (GoodsListBean temp : mGoodsList) {
                    // Rows are changed only when their staged count differs from the picked count.
                    // Every such row gets the whole list of sn added by this scan appended.
                    if ("1".equals(temp.getIsSn()) && temp.getCurrentPickedCount() != temp.getPickedCount()) {
                        List<SerialAndSerial2Bean> snAndSn2List;
                        if (temp.getSnAndSn2List() == null) {
                            snAndSn2List = new ArrayList<>();
                        } else {
                            snAndSn2List = temp.getSnAndSn2List();
                        }
                        // Copied, so serialList and currentSnList are separate lists.
                        ArrayList<String> serials = new ArrayList<>(temp.getCurrentSnList());
                        temp.setPickedCount(temp.getCurrentPickedCount());
                        temp.setSerialList(serials);
                        snAndSn2List.addAll(addedSnAndSn2);
                        temp.setSnAndSn2List(snAndSn2List);
                    }
                }
                refreshData(true);
            }
        }
    }

    /**
     * Perform assist unit conversion
     *
     * @param needAddGoods goodslistbean
     */
    private void assistUnitConvert(final GoodsListBean needAddGoods) {
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), needAddGoods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> result) {
                if (!CollectionUtil.isEmpty(result)) {
                    List<ErpSkuUnitInfo> unitInfos = new ArrayList<>(result);
                    if (unitInfos.size() > 0) {
                        // Every row of the sku gets the units and its own assist text from its
                        // sell count. unitAssistBatchA ends holding the last row's text.
                        for (GoodsListBean mGoodsListBean : mGoodsList) {
                            if (mGoodsListBean.getSkuId().equalsIgnoreCase(needAddGoods.getSkuId())) {
                                mGoodsListBean.setUnitInfos(unitInfos);
                                unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(unitInfos, BigDecimal.valueOf(mGoodsListBean.getSellCount()), mGoodsListBean.getUnit());
                                mGoodsListBean.setUnitAssistShow(unitAssistBatchA);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String result) {
                PrintUtil.toastMakeText(result);
            }

            // Refresh, scroll, success sound and the confirm check happen here rather than in
            // onSuccess.
            @Override
            public void onComplete() {
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                checkAndComfirm();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Get multi-unit, multi-unit conversion rate and bar code information
     *
     * @param skuId Product id
     */
    private void getGoodsInfosBySkuIds(String skuId) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuId, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (GoodsListBean temp : mGoodsList) {
                    for (AssistBarcodeAndUnitCountRateBean assistBarcodeAndUnitCountRateBean : erpGoodsBeanList) {
                        if (temp.getSkuId().equalsIgnoreCase(assistBarcodeAndUnitCountRateBean.getSkuId())) {
                            temp.setUnitList(assistBarcodeAndUnitCountRateBean.getUnitList());
                        }
                    }
                    //Base unit is storage unit
                    temp.setStorageUnit(temp.getUnit());
                }
            }

            @Override
            public void onFail(String error) {
                // Progress is hidden here and again in onComplete.
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                simpleAdapter.setNewData(mGoodsList);
                //Recalculate data
                reCaculateData();
            }
        });
    }

    /**
     * is this sn repeated
     *
     * @param bean goods
     * @param str sn to check
     * @return sn is repeated
     */
    private boolean isSnRepeat(GoodsListBean bean, String str) {
        // Expects snAndSn2List to be non-null. Matches on sn or sn2, ignoring case.
        for (SerialAndSerial2Bean serialAndSerial2Bean : bean.getSnAndSn2List()) {
            if (str.equalsIgnoreCase(serialAndSerial2Bean.getSn()) || str.equalsIgnoreCase(serialAndSerial2Bean.getSn2())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get sn2 data list
     * @param serialAndSerial2Beans Collection of sn data
     * @param addSn2List true for non-empty sn2 values, false for sn values
     * @return Sn2 list
     */
    private List<String> getSn2List(List<SerialAndSerial2Bean> serialAndSerial2Beans, boolean addSn2List) {
        List<String> sn2List = new ArrayList<>();
        for (SerialAndSerial2Bean serialAndSerial2Bean : serialAndSerial2Beans) {
            // true gives only non-empty sn2 values; false gives every sn, empty ones included.
            if (addSn2List) {
                if (!TextUtils.isEmpty(serialAndSerial2Bean.getSn2())) {
                    sn2List.add(serialAndSerial2Bean.getSn2());
                }
            } else {
                sn2List.add(serialAndSerial2Bean.getSn());
            }
        }
        return sn2List;
    }

    /**
     * Sort by batch number
     */
    private static class BatchNoComparator implements Comparator<GoodsListBean> {

        @Override
        public int compare(GoodsListBean o1, GoodsListBean o2) {
            // Batch numbers must be non-null. String order, so "B10" sorts before "B2".
            return o1.getBatchNo().compareTo(o2.getBatchNo());
        }
    }

    public static class ComparatorSort implements Comparator<GoodsListBean> {
        @Override
        public int compare(GoodsListBean o1, GoodsListBean o2) {
            // Ascending goodsSeq. Equal values return 0, so a stable list sort keeps their order.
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
