package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.dialogs.AddrAndLogsticUpdateDialog;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private OutStoreGoodsBean mOrder;
    private String orderNo = null;
    private boolean needToSelectGoods;
    private String needSelectGoodsBarcode;
    /**
     * Row of mGoodsList that the current scan or result applies to.
     */
    private int index;
    /**
     * -1 means no serial input is pending.
     */
    private int snGoodsIndex;
    /**
     * 系统商品条码拦截规则，出库验货中扫描的商品条码按此规则截取
     */
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private boolean isContainGift;
    private boolean isContainSerizGoods;
    private double checkAmount;
    /**
     * 存在skuId为"0"的商品时置为true
     */
    private boolean stockManagerClose;
    /**
     * 配置限定的货主、出库类型、店铺或物流与当前订单不匹配时置为false
     */
    private boolean unExistSeriaUnCheckOut;

    /**
     * 商品按照批次信息重新赋值
     */
    private void batchListGoodsToGoods() {

        // 将含有多个批次的商品按批次进行拆分
        List<OutStoreGoodsBean.GoodsListBean> mGoodsBeans = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            if (TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                // Null or empty barcodes become "", so later string calls on this field do not
                // meet null.
                goodsListBean.setSkuBarcode("");
            }
            goodsListBean.setImg(GsonUtil.fromJson(goodsListBean.getImgUrl(), ImageBean.class));
            if ("1".equals(goodsListBean.getIsSn())) {
                isContainSerizGoods = true;
            }
            if ("0".equals(goodsListBean.getSkuId())) {
                stockManagerClose = true;
            }
            if (goodsListBean.getIsGift() == 1) {
                isContainGift = true;
            }
            if (goodsListBean.getBatchList() != null) {
                if (goodsListBean.getBatchList().size() == 1) {
                    goodsListBean.setBatchNo(goodsListBean.getBatchList().get(0).getBatchNo());
                    goodsListBean.setBatchId(goodsListBean.getBatchList().get(0).getBatchId());
                    goodsListBean.setPositionId(goodsListBean.getBatchList().get(0).getPositionId());
                    if (!TextUtils.isEmpty(goodsListBean.getBatchList().get(0).getPositionName())) {
                        // Shown as "(position)xcount" for the single batch.
                        goodsListBean.setPositionName("(" + goodsListBean.getBatchList().get(0).getPositionName() + ")x" + CountUtil.countToStr(goodsListBean.getBatchList().get(0).getBatchCount()));
                    }
                } else if (goodsListBean.getBatchList().size() > 1) {
                    // Cleared before cloning, so no batch row inherits the check count of the
                    // whole goods.
                    goodsListBean.setCheckCount(null);
                    mGoodsBeans.add(goodsListBean); // 加入多批次拆分列表
                }
            }
        }
        if (mGoodsBeans.size() > 0) {
            // Split rows are taken out first, so the search below only finds rows that were not
            // split.
            mGoodsList.removeAll(mGoodsBeans);
            for (OutStoreGoodsBean.GoodsListBean mGoodsBean : mGoodsBeans) {
                OutStoreGoodsBean.GoodsListBean goodsListBeanRemove = null;
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (goodsListBean.getSkuId().equals(mGoodsBeans.get(0).getSkuId())) {
                        goodsListBeanRemove = goodsListBean;
                        break;
                    }
                }
                // A row of the same SKU still in the list is moved so that it follows the batch
                // rows.
                if (goodsListBeanRemove != null) {
                    mGoodsList.remove(goodsListBeanRemove);
                }
                List<OutStoreGoodsBean.GoodsListBean> GoodsListBeans = new ArrayList<>();
                for (OutStoreGoodsBean.GoodsListBean.BatchListBean batchBean : mGoodsBean.getBatchList()) {
                    OutStoreGoodsBean.GoodsListBean goodsListBeanClone = mGoodsBean.clone();
                    goodsListBeanClone.setBatchNo(batchBean.getBatchNo());
                    goodsListBeanClone.setBatchId(batchBean.getBatchId());
                    goodsListBeanClone.setPositionId(batchBean.getPositionId());
                    if (!TextUtils.isEmpty(batchBean.getPositionName())) {
                        goodsListBeanClone.setPositionName("(" + batchBean.getPositionName() + ")x" + CountUtil.countToStr(batchBean.getBatchCount()));
                    }
                    // Each batch row sells only its own batch count. Example: batches of 3 and 2
                    // give two rows selling 3 and 2.
                    goodsListBeanClone.setSellCount(NumberUtil.parseDouble(batchBean.getBatchCount()));
                    goodsListBeanClone.setUnitAssistShow(batchBean.getUnitAssistShow());
                    GoodsListBeans.add(goodsListBeanClone);
                }
                OutStoreGoodsBean.GoodsListBean[] arr = GoodsListBeans.toArray(new OutStoreGoodsBean.GoodsListBean[0]);
                Arrays.sort(arr, new BatchNoComparator());
                GoodsListBeans.clear();
                GoodsListBeans.addAll(Arrays.asList(arr));
                /**
                 * 将无批次数据从集合中剔除，然后添至集合最后
                 */
                OutStoreGoodsBean.GoodsListBean noBatchInfoItem = null;
                // Only the first row with an empty batch number is moved to the end.
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : GoodsListBeans) {
                    if (TextUtils.isEmpty(goodsListBean.getBatchNo())) {
                        noBatchInfoItem = goodsListBean;
                        break;
                    }
                }
                if (noBatchInfoItem != null) {
                    GoodsListBeans.remove(noBatchInfoItem);
                    GoodsListBeans.add(noBatchInfoItem);
                }

                // All rows here are clones of one source, so the first row's gift fields stand for
                // all of them.
                if (GoodsListBeans.get(0).getIsGift() == 1 && !TextUtils.isEmpty(GoodsListBeans.get(0).getGiftCount())) {
                    batchAndGiftGoodsDeal(GoodsListBeans);
                }
                mGoodsList.addAll(GoodsListBeans);
                if (goodsListBeanRemove != null) {
                    mGoodsList.add(goodsListBeanRemove);
                }
            }
        }
    }

    /**
     * 将赠品数量依次分配到各批次商品上，批次数量未用完时拆分出新的赠品商品
     */
    private void batchAndGiftGoodsDeal(List<OutStoreGoodsBean.GoodsListBean> goodsListBeans) {
        double giftcount = NumberUtil.parseDouble(goodsListBeans.get(0).getGiftCount());
        OutStoreGoodsBean.GoodsListBean goodsListBeanclone = null; // 拆分赠品后，含有赠品属性的新商品
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : goodsListBeans) {
            // Batch rows take the gift count in list order until it runs out. Example: a gift
            // count of 4 over rows selling 3 and 2 gives row one giftCount 3. Row two then keeps 1
            // as a normal row, and a clone carries the other 1 as gift.
            if (giftcount < goodsListBean.getSellCount()) {
                if (giftcount > 0) {
                    // Cloned before the row is changed, so the clone keeps the gift flag. At most
                    // one clone is made, because the remainder drops to zero here.
                    goodsListBeanclone = goodsListBean.clone();
                    goodsListBean.setGiftCount("0");
                    goodsListBean.setIsGift(0);
                    goodsListBean.setSellCount(DoubleUtil.sub(goodsListBean.getSellCount(), giftcount));
                    goodsListBeanclone.setGiftCount(giftcount + "");
                    goodsListBeanclone.setSellCount(giftcount);
                    giftcount = 0;
                } else {
                    // Once the gift count is used up, every later batch row is plain stock.
                    goodsListBean.setIsGift(0);
                    goodsListBean.setGiftCount("0");
                }
            } else {
                // The whole batch row is gift, and its full sell count is taken from what remains.
                giftcount = DoubleUtil.sub(giftcount, goodsListBean.getSellCount());
                goodsListBean.setGiftCount(goodsListBean.getSellCount() + "");
            }
        }
        if (goodsListBeanclone != null) {
            goodsListBeans.add(goodsListBeanclone);
        }
    }


    /**
     * 将赠品数量从商品中拆分为单独的赠品商品，并转换商品辅助单位
     */
    private void giftGoodsDeal() {
        StringBuilder stringBuilderGiftToGoods = new StringBuilder();
        List<OutStoreGoodsBean.GoodsListBean> goodsGiftList = new ArrayList<>(); // 拆分赠品后，含有赠品属性的新商品
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            // Only a row selling more than its gift count is split. When the two are equal, the
            // row stays whole as a gift row. Example: sell 5 with gift 2 leaves this row 3 as
            // normal stock and adds a gift row of 2.
            if (goodsListBean.getIsGift() == 1 && !TextUtils.isEmpty(goodsListBean.getGiftCount()) && goodsListBean.getSellCount() > NumberUtil.parseDouble(goodsListBean.getGiftCount())) {
                double giftcount = NumberUtil.parseDouble(goodsListBean.getGiftCount());
                OutStoreGoodsBean.GoodsListBean goodsListBeanclone = goodsListBean.clone();
                goodsListBean.setSellCount(DoubleUtil.sub(goodsListBean.getSellCount(), giftcount));
                goodsListBean.setIsGift(0);
                goodsListBean.setGiftCount("0");
                goodsListBeanclone.setSellCount(giftcount);
                goodsListBeanclone.setGiftCount(giftcount + "");
                goodsGiftList.add(goodsListBeanclone);
            }
            // Every row's skuId is joined in list order, comma separated, so rows sharing a SKU
            // add it more than once. The gift rows added below reuse SKUs already listed.
            if (TextUtils.isEmpty(stringBuilderGiftToGoods.toString())) {
                stringBuilderGiftToGoods.append(goodsListBean.getSkuId());
            } else {
                stringBuilderGiftToGoods.append(",").append(goodsListBean.getSkuId());
            }
        }
        if (goodsGiftList.size() > 0) {
            mGoodsList.addAll(goodsGiftList);
        }

        /**
         * 赠品拆分完成后，转换商品辅助单位
         */
        assistUnitListConvert(stringBuilderGiftToGoods.toString());
    }

    /**
     * Only narrows the flag: it can be cleared here but never set. Each non-empty setting is a
     * comma list that must contain the order's value. An empty setting sets no limit. Entries are
     * matched exactly, with no trimming.
     */
    private void verifyOrderSerialCheckEnable() {
        if (unExistSeriaUnCheckOut) {
            //限定的货主
            String cfgLimitOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER);
            //限定的出库类型
            String cfgLimitOutType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE);
            //限定的店铺，"none"表示无店铺
            String cfgLimitOutShop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTSHOP);
            //限定的物流
            String cfgLimitOutLogistic = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTLOGISTIC);
            if (!TextUtils.isEmpty(cfgLimitOwner)) {
                List<String> strings = Arrays.asList(cfgLimitOwner.split(","));
                if (!strings.contains(mOrder.getOwnerId())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(cfgLimitOutType)) {
                List<String> strings = Arrays.asList(cfgLimitOutType.split(","));
                if (!strings.contains(mOrder.getOrderType())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(cfgLimitOutShop)) {
                if (!TextUtils.isEmpty(mOrder.getShopId())) {
                    List<String> strings = Arrays.asList(cfgLimitOutShop.split(","));
                    if (!strings.contains(mOrder.getShopId())) {
                        unExistSeriaUnCheckOut = false;
                    }
                }
                // An order with no shop passes only if the list holds "none".
                if (TextUtils.isEmpty(mOrder.getShopId())) {
                    List<String> strings = Arrays.asList(cfgLimitOutShop.split(","));
                    if (!strings.contains("none")) {
                        unExistSeriaUnCheckOut = false;
                    }
                }
            }
            if (!TextUtils.isEmpty(cfgLimitOutLogistic)) {
                List<String> strings = Arrays.asList(cfgLimitOutLogistic.split(","));
                if (!strings.contains(mOrder.getLogisticId())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
        }

    }

    /**
     * 辅助码转换数量
     * 传入辅助码和商品信息，设置转换后的已验货数量
     */
    private void getAssistBarcodeConvert(final String barcode, final OutStoreGoodsBean.GoodsListBean processSubmitData) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList) {
                // An empty or missing result goes through the failure path.
                if (assistBarcodeConvertBeanList == null || assistBarcodeConvertBeanList.size() <= 0) {
                    onFail("");
                    return;
                }
                List<AssistBarcodeConvertBean> assists = new ArrayList<>();
                for (AssistBarcodeConvertBean item : assistBarcodeConvertBeanList) {
                    // Only the first conversion entry for this row's SKU is kept.
                    if (item.getSkuId().equals(processSubmitData.getSkuId())) {
                        assists.add(item);
                        break;
                    }
                }
                if (assists.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                    return;
                }
                double convertCount = BarcodeUtil.getAssistCodeConvert(assists, processSubmitData.getUnit());
                // A zero conversion means this barcode has no conversion for the row's unit.
                if (convertCount == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                } else {
                    // The converted quantity adds to what is already picked and is refused if the
                    // total would pass the sell count. Example: 12 per scan against a sell count
                    // of 24 accepts two scans and refuses the third.
                    convertCount = DoubleUtil.doubleAdd(convertCount, processSubmitData.getPickedCount());
                    if (convertCount <= processSubmitData.getSellCount()) {
                        processSubmitData.setPickedCount(CountUtil.countToDouble(convertCount));
                        processSubmitData.setScanBarcoded(true);
                        refreshData(true);
                        // Material rows get a stock check after the count is updated.
                        if ("1".equals(processSubmitData.getIsMaterial())) {
                            checkPmStock(processSubmitData);
                        }
                    } else {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    }

                }
            }

            @Override
            public void onFail(String dfErrorMsg) {
                // A sub code selects the coded failure toast. Otherwise only a non-null message is
                // shown.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    Util.playFail();
                    if (dfErrorMsg != null) {
                        PrintUtil.toastMakeText(dfErrorMsg);
                    }
                }

            }
        });
    }


    /**
     * 地址或物流变更提示弹框
     */
    private void showAddrOrLogsticUpdatePromote(AddrAndLogsticBean addrAndLogsticBean, final String briefNoAfterAdd, final DFResponse<OutStoreGoodsBean> addOnThisorderRes) {
        AddrAndLogsticUpdateDialog alertDialog = new AddrAndLogsticUpdateDialog(
                getView().getActivity());
        alertDialog.setAddrOrLogsticUpdateData(addrAndLogsticBean);
        alertDialog.show();
        alertDialog.setTitle(Util.getString(R.string.location_addr_or_logstic_change_promote));
        // Confirming continues with the added order data. Cancelling resets the screen.
        alertDialog.setSubmitOnclicklistener(v -> {
            dealData(briefNoAfterAdd, addOnThisorderRes);
            alertDialog.dismiss();
        });
        alertDialog.setCancelOnclicklistener(v -> {
            resetData();
            alertDialog.dismiss();
        });
    }

    /**
     * 设置验货进度
     *
     * @param progress
     */
    private void setProgressBar(float progress) {
        getView().getPbProgress().setProgress(progress);
    }

    private static class BatchNoComparator implements Comparator<OutStoreGoodsBean.GoodsListBean> {

        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            // Plain String order, case-sensitive and character by character, so "10" sorts before
            // "9" and "B2" sorts before "a1".
            return o1.getBatchNo().compareTo(o2.getBatchNo());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the activity closes only through processBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void processBack() {
        // Leaving asks for confirmation only once something has been checked.
        if (checkAmount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_cancle_outbound_inspection_prompt), (v) -> {
                getView().getActivity().finish();
            });
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 根据输入单号匹配的单号类型设置订单标签
     */
    private void setOrderTag(OutStoreGoodsBean orderBean) {
        String tag = Util.getString(R.string.location_out_order_tag);
        // Matched case-insensitively in this order: out order number, ERP order number, platform
        // order number, logistic number. The first match sets the tag, and no match leaves the out
        // order tag. orderNo must be set before this is called.
        if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBean.getOrderNo()) ? "" : orderBean.getOrderNo().toUpperCase())) {
            tag = Util.getString(R.string.location_out_order_tag);
        } else {
            if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBean.getErporderNo()) ? "" : orderBean.getErporderNo().toUpperCase())) {
                tag = Util.getString(R.string.location_order_tag);
            } else {
                if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBean.getPlatOrderNo()) ? "" : orderBean.getPlatOrderNo().toUpperCase())) {
                    tag = Util.getString(R.string.location_order_tag);
                } else {
                    if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBean.getLogisticNo()) ? "" : orderBean.getLogisticNo().toUpperCase())) {
                        tag = Util.getString(R.string.location_logistic_order_tag);
                    }
                }
            }
        }
        getView().getOrderTag().setText(tag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "print_success":
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
                case "print_failue":
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;
                case "print_connect_failue":
                    // The connect failure toast shows once, then stays silent until isConnect is
                    // set to true again.
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
            }
            // Sticky events are cleared after every non-null event, including actions not handled
            // above.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Results for this request carry the returned serials in snList and snAndSn2List.
            if (requestCode == 2) {
                if (!CollectionUtil.isEmpty(mGoodsList)) {
                    // A pending serial row (-1 when none) replaces index, so the returned serials
                    // go to the row that opened serial input.
                    if (snGoodsIndex > -1 && snGoodsIndex != index) {
                        index = snGoodsIndex;
                        snGoodsIndex = -1;
                    }
                    List<String> snList = data.getStringArrayListExtra("snList");
                    ArrayList snAndSn2List = data.getParcelableArrayListExtra("snAndSn2List");
                    OutStoreGoodsBean.GoodsListBean outGoodsBean = mGoodsList.get(index);
                    // Batch goods with serials go to the batch serial handler. An empty list falls
                    // through and resets the row to zero picked.
                    if ("1".equals(outGoodsBean.getIsBatch()) && snList.size() != 0) {
                        batchAndSnGoodsDealSn(snAndSn2List, outGoodsBean, false);
                    } else {
                        outGoodsBean.setLastDeal(true);
                        outGoodsBean.setPickedCount(snList.size());
                        outGoodsBean.setSerialList(snList);
                        // When a current list already exists, a copy is stored, so serialList and
                        // currentSnList do not share one list.
                        if (snList.size() == 0 || outGoodsBean.getCurrentSnList() == null) {
                            outGoodsBean.setCurrentSnList(snList);
                        } else {
                            outGoodsBean.setCurrentSnList(new ArrayList<>(snList));
                        }
                        outGoodsBean.setCurrentPickedCount(snList.size());
                        outGoodsBean.setSnAndSn2List(snAndSn2List);
                        if (!CollectionUtil.isEmpty(outGoodsBean.getGoodsBoxInfos())) {
                            List<String> removueList = new ArrayList<>();
                            // Serials that were not returned are dropped from each box, and the
                            // box count follows. Example: a box holding s1, s2, s3 with s1 and s3
                            // returned keeps two.
                            for (OutStoreGoodsBean.GoodsBoxBean goodsBoxBean : outGoodsBean.getGoodsBoxInfos()) {
                                if (!CollectionUtil.isEmpty(goodsBoxBean.getSnList())) {
                                    removueList.clear();
                                    for (String sn : goodsBoxBean.getSnList()) {
                                        if (!snList.contains(sn)) {
                                            removueList.add(sn);
                                        }
                                    }
                                    if (removueList.size() > 0) {
                                        goodsBoxBean.getSnList().removeAll(removueList);
                                    }
                                    goodsBoxBean.setSkuCount(goodsBoxBean.getSnList().size());
                                }
                            }
                        }
                        refreshData(true);
                    }
                }
            } else if (requestCode == 1089) {
                String selectGiftsSkuId = data.getStringExtra("SELECT_GOODS");
                // The first row of the chosen SKU that is not yet full takes the scan. Full rows
                // are passed over.
                for (int i = 0; i < mGoodsList.size(); i++) {
                    OutStoreGoodsBean.GoodsListBean goodsListBean = mGoodsList.get(i);
                    if (goodsListBean.getSkuId().equals(selectGiftsSkuId)) {
                        if (goodsListBean.getPickedCount() < goodsListBean.getSellCount()) {
                            index = i;
                            List<String> skuBarcodes = null;
                            if (!TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                                skuBarcodes = new ArrayList<>();
                                String[] barcodes = goodsListBean.getSkuBarcode().toUpperCase().split(",");
                                for (String barcode : barcodes) {
                                    skuBarcodes.add(InterceptUtil.getSystemInterceptBarcode(barcode, systemGoodsBarcodeIntercept));
                                }
                                // The first barcode is dropped, leaving only the other barcodes of
                                // the goods.
                                skuBarcodes.remove(0); // 其它条码
                            }
                            if ("1".equals(goodsListBean.getIsSn())) {
                                // Serial goods open serial input with their first barcode after
                                // interception.
                                String newSystemBarcode =  InterceptUtil.getSystemInterceptBarcode(goodsListBean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                                jumpSerialInput(newSystemBarcode, null); // 跳转到sn录入界面
                            } else if (skuBarcodes != null && !TextUtils.isEmpty(needSelectGoodsBarcode) && skuBarcodes.contains(needSelectGoodsBarcode)) {
                                getAssistBarcodeConvert(needSelectGoodsBarcode, goodsListBean);
                            } else {
                                goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1d));
                                goodsListBean.setScanBarcoded(true);
                                refreshData(true);
                            }
                            return;
                        }
                    }
                }
                // With no unfilled row for the chosen SKU, the pending barcode is tried as a batch
                // number, case-insensitively, on rows not yet full.
                if (needToSelectGoods) {
                    boolean select = false;
                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                        if (!TextUtils.isEmpty(goodsListBean.getBatchNo())
                                && goodsListBean.getSellCount() > goodsListBean.getPickedCount()
                                && goodsListBean.getBatchNo().equalsIgnoreCase(needSelectGoodsBarcode)) {
                            select = true;
                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(goodsListBean);
                            refreshData(true);
                            break;
                        }
                    }
                    if (!select) {
                        // Box numbers already scanned are read from the first row only.
                        if (!CollectionUtil.isEmpty(mGoodsList) && mGoodsList.get(0).getBoxNoList() != null) {
                            if (mGoodsList.get(0).getBoxNoList().contains(needSelectGoodsBarcode.toUpperCase())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                                Util.playFail();
                                return;
                            }
                        }
                        verifyBoxNo(needSelectGoodsBarcode);
                    }
                }
            }
        }
    }
}
