package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.presenter.helper.DealBarCodeHelper;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Checks outbound goods by scanning against the order's goods list. Confirmation writes a scan log
 * and then resets the screen for the next order.
 */
public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;
    private String orderNo = null;
    private LinearLayout printLabel;

    private boolean mainBarcodeAutoAssign;
    private boolean allowSelectStorageUnit;
    private boolean countStrictCheck;

    private List<SelectGoodsBean> mList;
    private Set<String> goodsSet;//存储需要选择的商品id，用于判断视商品是否属于一个id

    private int index;
    private double checkAmount;
    private double totalAmount;
    private String orderId;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean,
            BaseViewHolder> simpleAdapter;
    private String vedioStartTime;
    private PrintBean settingBean;
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private boolean stockManagerClose;//仓库管理未启用
    private OutStoreGoodsBean mOrder;
    private String needSelectGoodsBarcode;
    private boolean isContainSerizGoods;
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;
    private boolean unExistSeriaUnCheckOut;//序列号校验限制
    /**
     * Handles a barcode that the goods lookup matched to one or more SKUs. One SKU is counted
     * against the order, several open a selection screen.
     */
    private void barcodeMoreGoodsToSelect(String barcode, List<ReceiveGoods> browseList) {
        if (mGoodsList == null || mGoodsList.size() == 0)
            return;
        if (browseList.size() == 1) {
            boolean isComplete = false;//此SKU是否完成品操作
            for (OutStoreGoodsBean.GoodsListBean bean1 : mGoodsList) {
                if (bean1.getSkuId().equals(browseList.get(0).getSkuId())) {
                    if (bean1.getPickedCount() < bean1.getSellCount()) {
                        // An empty string lets the split calls below run on goods that have no SKU
                        // barcode.
                        if (bean1.getSkuBarcode() == null)
                            bean1.setSkuBarcode("");
                        if ("1".equals(bean1.getIsSn())) {
                            index = mGoodsList.indexOf(bean1);
                            String systemInterceptBarcode =
                                    InterceptUtil.getSystemInterceptBarcode(bean1.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                            jumpSerialInput(systemInterceptBarcode, null);
                            return;
                        }
                        if (!TextUtils.isEmpty(bean1.getSkuBarcode())) {
                            List<String> barcodes = new ArrayList<>();
                            String[] split = bean1.getSkuBarcode().toUpperCase().split(",");
                            for (String s : split) {
                                barcodes.add(InterceptUtil.getSystemInterceptBarcode(s, systemGoodsBarcodeIntercept));
                            }
                            // The first entry of the comma list is the SKU's own barcode. Only the
                            // entries after it count as assist barcodes that need unit conversion.
                            barcodes.remove(0);
                            if (barcodes.contains(barcode)) {
                                getAssistBarcodeConvert(barcode, bean1);
                                return;
                            }
                        }
                        bean1.setPickedCount(DoubleUtil.doubleAdd(bean1.getPickedCount(), 1));
                        index = mGoodsList.indexOf(bean1);
                        bean1.setScanBarcoded(true);
                        refreshData(true);
                        return;
                    } else {
                        // Packing material may be scanned past its sell count. Every extra scan
                        // adds one and runs a stock check for that material.
                        if ("1".equals(bean1.getIsMaterial())) {
                            bean1.setPickedCount(DoubleUtil.doubleAdd(bean1.getPickedCount(), 1));
                            index = mGoodsList.indexOf(bean1);
                            bean1.setScanBarcoded(true);
                            refreshData(true);
                            checkPmStock(bean1);
                            return;
                        }
                        // This is set only for non-material rows that are already full. It is the
                        // only case that stops here; otherwise the scan falls through to the batch
                        // and box checks.
                        isComplete = true;
                    }
                }
            }

            if (isComplete) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                return;
            }
            //校验批次号
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                // A scan equal to an unfinished row's batch number counts one for that row. Case
                // is ignored.
                if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                    //与批次号相同
                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                    index = mGoodsList.indexOf(bean);
                    refreshData(true);
                    return;
                }
            }
            // Box numbers are read from the first row only. The scan is upper-cased before it is
            // compared.
            List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
            if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            verifyBoxNo(barcode);
        } else {
            // Several SKUs share this barcode, so the user must pick one. The barcode is kept
            // while the selection screen is open.
            List<SelectGoodsBean> list = new ArrayList<>();
            for (ReceiveGoods bean : browseList) {
                ImageBean imageBean = null;
                if (!TextUtils.isEmpty(bean.getImgUrl()))
                    imageBean = GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class);
                list.add(new SelectGoodsBean(imageBean, bean.getMainBarcode(), bean.getGoodsNo(),
                        bean.getGoodsName(), bean.getSkuId(), null, BarcodeUtil.baseBarcode(bean.getSkuBarcode()), null, bean.getSkuName(), null, null, mOrder.getOwnerName()));
            }
            needSelectGoodsBarcode = barcode;
            SelectGoodsActivity.start(getView().getActivity(), list);
        }
    }

    /**
     * 重新计算确认/总数
     */
    private boolean reCaculateData() {
        checkAmount = 0;
        totalAmount = 0;
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            // Packing material is left out of both the checked and the total count.
            if (!"1".equals(bean.getIsMaterial())) {
                // Counts are converted to the storage unit so rows with different units can be
                // summed.
                if (allowSelectStorageUnit) {
                    checkAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickedCount());
                    totalAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getSellCount());
                } else {
                    checkAmount += bean.getPickedCount();
                    totalAmount += bean.getSellCount();
                }
            }
        }
        getView().setCheckedCount(CountUtil.countToStr(checkAmount) + "/" + CountUtil.countToStr(totalAmount));
        // The progress bar takes a percentage: 3 checked of 4 gives 75.
        setProgressBar((float) (checkAmount / totalAmount) * 100);
        // True when the checked count equals the total, compared through DoubleUtil rather than
        // ==.
        return DoubleUtil.e(checkAmount, totalAmount);
    }

    @Override
    public void onClick(View v) {
        // Drops repeated clicks so reset or confirm cannot fire twice in a row.
        if (!OnClickUtils.isFirstClick()) return;
        int id = v.getId();
        if (id == R.id.tv_reset) {
            showResetDialog();
        } else if (id == R.id.bt_confirm) {
            confirmOrder();
        }
    }

    private void confirmOrder() {
        if (!verifyPickecCountIsEnough())
            return;
        if (mOrder == null)
            return;

        getView().showProgress(true);

        //-----------------------------扫描日志Start------------------------------

        model.createlog(orderNo, orderId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                // The callback may arrive after the screen is gone, so the view is checked before
                // any UI work.
                if (getView() == null)
                    return;
                DFSpeeckUtil.speeck(Util.getString(R.string.location_check_out_success));
                PrintUtil.toastMakeText(Util.getString(R.string.location_check_out_success));
                // A label is printed only when printing is on and set to run at inspection
                // completion.
                if (settingBean.isPrintLabel() && settingBean.getPrintLabelOpp().equals("验货完成")) {
                    printLabel();
                }
                resetData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;

                getView().showProgress(false);
                getView().getScanEdit().setEnabled(true);
                getView().getScanEdit().requestFocus();

            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null)
                    return;
                if (errMsg != null)
                    PrintUtil.toastMakeText(errMsg);
            }
        });

    }

    private boolean verifyPickecCountIsEnough() {
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            //外包材和非SN类型的验货数不一样不处理
            if (!"1".equals(bean.getIsMaterial()) && "1".equals(bean.getIsSn()))
                if (bean.getPickedCount() != bean.getSellCount() || (bean.getSnAndSn2List() == null || bean.getPickedCount() != bean.getSnAndSn2List().size())) {
                    PrintUtil.toastMakeText(bean.getGoodsName() + "(" + StringUtil.val(bean.getSkuName()) + ")" + Util.getString(R.string.location_serial_goods_picked_limit));
                    Util.playFail();
                    getView().getList().smoothScrollToPosition(mGoodsList.indexOf(bean));
                    return false;
                }
        }
        // With strict checking on, the summed checked count must equal the total. This call also
        // refreshes the shown count.
        if (countStrictCheck) { //验货数量校验
            if (!reCaculateData()) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_picked_unequal_to_count));
                Util.playFail();
                return false;
            }
        }
        return true;
    }

    private List<CameraCommitBean> getCameraInfo() {
        // Returns null when the camera function is off. Otherwise it returns one entry tagged with
        // this device's serial number.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraCommitBeen = new ArrayList<>();
            CameraCommitBean commitBean = new CameraCommitBean();
            commitBean.setOperateStep("出库");//出库流程名字
            commitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());//deviceId
            CameraUtil.setCameraStands(settingBean, commitBean);
            commitBean.setStartTime(vedioStartTime);//开始时间
            cameraCommitBeen.add(commitBean);
            return cameraCommitBeen;
        }
        return null;
    }

    private void checkPmStock(OutStoreGoodsBean.GoodsListBean fixPackMaterialBean) {
        List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeen = new ArrayList<>();
        fixPackMaterialBeen.add(fixPackMaterialBean);
        checkPmStock(fixPackMaterialBeen);
    }

    /**
     * Sends the current checked counts of the given rows, for the loaded order only. Does nothing
     * when no order is loaded.
     */
    private void checkPmStock(final List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans) {
        if (mOrder == null)
            return;
        List<CheckPmStockBean> checkPmStockBeen = new ArrayList<>();
        List<String> orderIds = new ArrayList<>();

        for (OutStoreGoodsBean.GoodsListBean bean : fixPackMaterialBeans) {
            checkPmStockBeen.add(new CheckPmStockBean(bean.getSkuId(), bean.getPickedCount(), bean.getSkuName(), bean.getGoodsNo(), bean.getGoodsName(), bean.getUnit(), bean.getSkuBarcode(), bean.getGoodsId(),bean.getIsPackageInfo()));
        }

        orderIds.add(mOrder.getOrderId());
        CheckPackMaterialStockHelper.checkPmStock(getView().getActivity(), checkPmStockBeen, orderIds);
    }

    private void resetData() {
        mOrder = null;
        batchList = null;
        stockManagerClose = false;
        orderNo = null;
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        // -1 means no row is current.
        index = -1;
        // On the emptied list this gives a total of 0, shown as "0/0".
        reCaculateData();
        getView().setCheckedCount("0/" + CountUtil.countToStr(totalAmount));
        getView().setOrderNo("");
        getView().getLayoutProgress().setVisibility(View.GONE);//隐藏进度条
        getView().getButtonLayout().setVisibility(View.GONE);

        getView().getOrderTag().setText(Util.getString(R.string.location_out_order_tag));

        // The serial restriction applies when the switch is "1" and the warehouse list is empty or
        // contains the current store. An empty list means every warehouse.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT))) {
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            unExistSeriaUnCheckOut = TextUtils.isEmpty(cfgValue) || (Arrays.asList(cfgValue.split(",")).contains(DFCacheHelper.getStore()));
        }

        Util.playSuccess();
        getView().getScanEdit().setHint(HintUtil.hint(Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED));
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();//请求焦点
    }

    //重置功能
    private void showResetDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), view -> resetData());
    }


    private boolean lastBarcodeIsBatchNo;

    /**
     * 处理商品条码
     */
    private void dealGoodNo(String barcode) {
        // While this flag is set, the next scan is read as a batch number and none of the goods
        // matching below runs.
        if (lastBarcodeIsBatchNo) {
            isBatchNo(barcode);
            return;
        }
        lastBarcodeIsBatchNo = false;
        //截取条码
        String s = InterceptUtil.interceptBarcode(barcode);
        // QR parsing is tried only when the order holds serial goods. Otherwise a QR code goes
        // through normal matching.
        if (isContainSerizGoods && Util.isQrCode(s)) {
            analysisQrCode(s);
            return;
        }
        // Negative results are codes, not positions: -1 not found, -2 serial, -3 main barcode, -99
        // already complete, -101 would exceed the total.
        index = dealCode.barCodeIndex(getView().getActivity(), s, barcode, systemGoodsBarcodeIntercept, true);
        //未找到商品对应index=-1
        if (index == -1) {
            //非当前单箱号 或 箱号与SN码混合录入
            List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
            if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            verifyBoxNo(barcode);
        } else if (index == -3) {//index=-3,该码为市面码，需要处理
            mainBarcodeLogic(s);
        } else if (index == -2) {//-2为序列号
            jumpSerialInput(s, null);
        } else if (index == -99) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
        } else if (index == -101) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
        } else {
            OutStoreGoodsBean.GoodsListBean goods = mGoodsList.get(index);
            // Assist barcodes go through unit conversion instead of the plain scanned mark.
            if (dealCode.getIsAssistBarcode()) {
                getAssistBarcodeConvert(s, goods);
                return;
            }
            goods.setScanBarcoded(true);
            refreshData(true);
        }
    }

    /**
     * 判断是否是市面码，如是市面码则分业务处理
     *
     * @param barcode barcode
     */
    private void mainBarcodeLogic(String barcode) {
        List<OutStoreGoodsBean.GoodsListBean> beanList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!TextUtils.isEmpty(bean.getMainBarcode()) && bean.getMainBarcode().equalsIgnoreCase(barcode)) {
                // Non-material rows match only while unfinished. Material rows always match
                // because they may exceed their count.
                if (!"1".equals(bean.getIsMaterial()) && (bean.getPickedCount() < bean.getSellCount()))
                    beanList.add(bean);
                else if ("1".equals(bean.getIsMaterial()))
                    beanList.add(bean);
            }
        }
        if (beanList.size() == 0) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
        } else if (beanList.size() == 1 || mainBarcodeAutoAssign) {
            OutStoreGoodsBean.GoodsListBean bean = beanList.get(0);
            if ("1".equals(bean.getIsSn())) {
                index = mGoodsList.indexOf(bean);
                String systemInterceptBarcode =
                        InterceptUtil.getSystemInterceptBarcode(bean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                jumpSerialInput(systemInterceptBarcode, bean);
            } else {
                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                index = mGoodsList.indexOf(bean);
                bean.setScanBarcoded(true);
                refreshData(true);
            }
        } else {
            // Cleared on each scan so the set holds only the SKUs matched by this barcode.
            goodsSet.clear();
            for (OutStoreGoodsBean.GoodsListBean bean : beanList) {
                goodsSet.add(bean.getSkuId());
            }

            // Several rows of one SKU need no choice, so the first row is used.
            if (goodsSet.size() == 1) {
                OutStoreGoodsBean.GoodsListBean goods = beanList.get(0);
                if ("1".equals(goods.getIsSn())) {
                    index = mGoodsList.indexOf(goods);
                    String systemInterceptBarcode =
                            InterceptUtil.getSystemInterceptBarcode(goods.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    jumpSerialInput(systemInterceptBarcode, null);
                } else {
                    goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), 1));
                    index = mGoodsList.indexOf(goods);
                    goods.setScanBarcoded(true);
                    refreshData(true);
                }
                return;
            }
            mList.clear();
            // The selection list gets one entry per SKU, built from the first row of that SKU.
            for (String id : goodsSet) {
                for (OutStoreGoodsBean.GoodsListBean bean : beanList) {
                    if (id.equals(bean.getSkuId())) {
                        ImageBean imageBean = null;
                        if (!TextUtils.isEmpty(bean.getImgUrl()))
                            imageBean = GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class);
                        mList.add(new SelectGoodsBean(imageBean, bean.getMainBarcode(),
                                bean.getGoodsNo(), bean.getGoodsName(),
                                bean.getSkuId(), null, bean.getSkuBarcode(), null, bean.getSkuName(), null, null, null));
                        break;
                    }
                }
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    private void refreshData(boolean flag) {
        // The scanned row is swapped with the top row rather than moved, so the rest keep their
        // places. With [A,B,C,D] and index 3 the list becomes [D,B,C,A].
        if (mGoodsList.size() > 1 && index > 0 && flag) {
            OutStoreGoodsBean.GoodsListBean oldGoodsBean = mGoodsList.get(0);
            OutStoreGoodsBean.GoodsListBean goodsBean = mGoodsList.get(index);
            mGoodsList.remove(goodsBean);
            mGoodsList.add(0, goodsBean);
            mGoodsList.remove(oldGoodsBean);
            mGoodsList.add(index, oldGoodsBean);
            simpleAdapter.notifyItemChanged(index);
            // If the row pushed down from the top is fully checked, it swaps places with the last
            // unfinished row. In [D,B,C,A] with A done, B open and C done, B is found at 1 and the
            // list becomes [D,A,C,B].
            if (oldGoodsBean.getPickedCount() == oldGoodsBean.getSellCount()) {
                //验货完成则放到最后
                //找到当前列表中最后一个未验货完成的商品并将当前已完成商品和该商品交换位置
                int indexOfinUnFinishedGoods = -1;
                // The loop stops before position 0, so the freshly scanned top row is never picked
                // as the swap partner.
                for (int i = mGoodsList.size() - 1; i > 0; i--) {
                    if (mGoodsList.get(i) != oldGoodsBean && mGoodsList.get(i).getPickedCount() < mGoodsList.get(i).getSellCount()) {
                        indexOfinUnFinishedGoods = i;
                        break;
                    }
                }
                if (indexOfinUnFinishedGoods > 0) {
                    OutStoreGoodsBean.GoodsListBean unFinishedGoods = mGoodsList.get(indexOfinUnFinishedGoods);
                    mGoodsList.remove(oldGoodsBean);
                    mGoodsList.add(indexOfinUnFinishedGoods, oldGoodsBean);
                    mGoodsList.remove(unFinishedGoods);
                    mGoodsList.add(index, unFinishedGoods);
                    //刷新被交换位置的两个条目
                    simpleAdapter.notifyItemChanged(index);
                    simpleAdapter.notifyItemChanged(indexOfinUnFinishedGoods);
                }
            }
        }
        // A scan-driven refresh scrolls to the top and plays the success sound. Otherwise only the
        // row at index is redrawn.
        if (flag) {
            getView().getList().smoothScrollToPosition(0);
            simpleAdapter.notifyItemChanged(0);
            Util.playSuccess();
            checkAndComfirm();
        } else {
            simpleAdapter.notifyItemChanged(index);
        }

        // The button area is shown after any refresh, even one that moved no row.
        getView().getButtonLayout().setVisibility(View.VISIBLE);
    }

}
