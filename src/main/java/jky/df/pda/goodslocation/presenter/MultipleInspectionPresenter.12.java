package jky.df.pda.goodslocation.presenter;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.dialogs.AddrAndLogsticUpdateDialog;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private OutStoreGoodsBean mOrder;
    private int index;
    private int snGoodsIndex;
    private double checkAmount;
    private String orderNo = null;
    private boolean printAuto;
    private boolean isShowMaterials;
    private PrintBean settingBean;
    private String orderType;
    private String printOpp;
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private PrintCheckUtil printCheckUtil;
    private boolean weightFlag;
    private String needSelectGoodsBarcode;
    private PrintOrderBean printOrderBean;
    private boolean unExistSeriaUnCheckOut;
    private String platformCode;
    private boolean needToSelectGoods;


    /***
     * 验证当前订单主体、类型是否有缺失序列号验货的权限
     */
    private void verifyOrderSerialCheckEnable() {
        // This flag can only be narrowed here, never set back to true. Each non-empty config list
        // is a comma-separated filter, and an empty list means no limit on that field. The order
        // must match every non-empty filter to keep the flag.
        if (unExistSeriaUnCheckOut) {
            String ownerList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER);
            String orderTypeList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE);
            String shopList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTSHOP);
            String logisticList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTLOGISTIC);
            if (!TextUtils.isEmpty(ownerList)) {
                if (!Arrays.asList(ownerList.split(",")).contains(mOrder.getOwnerId())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(orderTypeList)) {
                if (!Arrays.asList(orderTypeList.split(",")).contains(mOrder.getOrderType())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(shopList)) {
                if (!TextUtils.isEmpty(mOrder.getShopId())) {
                    if (!Arrays.asList(shopList.split(",")).contains(mOrder.getShopId())) {
                        unExistSeriaUnCheckOut = false;
                    }
                }
                // An order with no shop passes the shop filter only when the list contains the
                // entry "none".
                if (TextUtils.isEmpty(mOrder.getShopId())) {
                    if (!Arrays.asList(shopList.split(",")).contains("none")) {
                        unExistSeriaUnCheckOut = false;
                    }
                }
            }
            if (!TextUtils.isEmpty(logisticList)) {
                if (!Arrays.asList(logisticList.split(",")).contains(mOrder.getLogisticId())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
        }
    }
    /**
     * 根据订单号查询订单物流信息
     */
    private void getListorderLogistic(String orderId, boolean isRefreshData) {
        // The order id is sent wrapped as a one-element list.
        CommonModel.getListorderLogistic("[" + orderId + "]", new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                if (response.getCode() == 200) {
                    // Only the first logistic record's platform code is used.
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        platformCode = response.getResult().getData().get(0).getPlatformCode();
                        printCheckUtil.setPlatformCode(platformCode);
                        // Auto-print runs only on the first load, not on a refresh. It also needs
                        // the print timing to be locating the document or starting inspection.
                        if (!isRefreshData && printAuto) {
                            if (printOpp.equals("定位单据") || printOpp.equals("开始验货")) {
                                printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                            }
                        }
                    } else {
                        // Empty data is routed to onError so the user sees a toast. Codes other
                        // than 200 are not handled here.
                        onError(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 获取辅助条码对应规格
     *
     * @param barcode 辅助条码
     */
    private void getAssistBarcodeConvert(final String barcode, final OutStoreGoodsBean.GoodsListBean goods) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> list) {
                if (!CollectionUtil.isEmpty(list)) {
                    List<AssistBarcodeConvertBean> listDel = new ArrayList<>();
                    // Only the first conversion whose skuId matches this row is kept. Conversions
                    // for other SKUs are ignored.
                    for (AssistBarcodeConvertBean convertBean : list) {
                        if (convertBean.getSkuId().equals(goods.getSkuId())) {
                            listDel.add(convertBean);
                            break;
                        }
                    }
                    if (listDel.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    double num = BarcodeUtil.getAssistCodeConvert(listDel, goods.getUnit());
                    //规格不存在或者查询失败
                    if (num == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // The converted unit count is added to what has already been picked. For
                    // example, 2 picked plus a code worth 6 gives 8. With a sell count of 6 this
                    // is rejected and the row stays at 2.
                    num = DoubleUtil.doubleAdd(num, goods.getPickedCount());
                    if (num > goods.getSellCount()) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    } else {
                        goods.setPickedCount(CountUtil.countToDouble(num));
                        goods.setScanBarcoded(true);
                        refreshData(true);
                        // Material goods check packing-material stock after each accepted scan.
                        if ("1".equals(goods.getIsMaterial())) {
                            checkPmStock(goods);
                        }
                    }
                } else {
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                if (this.getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }
            }
        });
    }

    private void showAddrOrLogsticUpdatePromote(AddrAndLogsticBean addrAndLogsticBean, final String number, final boolean isRefreshData, final DFResponse<OutStoreGoodsBean> response, String orderId) {
        AddrAndLogsticUpdateDialog addrAndLogsticUpdateDialog = new AddrAndLogsticUpdateDialog(getView().getActivity());
        addrAndLogsticUpdateDialog.setAddrOrLogsticUpdateData(addrAndLogsticBean);
        addrAndLogsticUpdateDialog.show();
        addrAndLogsticUpdateDialog.setTitle(Util.getString(R.string.location_addr_or_logstic_change_promote));
        addrAndLogsticUpdateDialog.setSubmitOnclicklistener(view -> {
            // Confirming continues with the same response. When materials are shown, recommended
            // materials are fetched before the data is handled. Cancel resets the page instead.
            if (!isShowMaterials) {
                dealData(number, isRefreshData, response);
            } else {
                getOrderRecommondMaterials(orderId, number, isRefreshData, response, true);
            }
            addrAndLogsticUpdateDialog.dismiss();
        });
        addrAndLogsticUpdateDialog.setCancelOnclicklistener(view -> {
            resetData();
            addrAndLogsticUpdateDialog.dismiss();
        });
    }

    private void setProgressBar(float rate) {
        getView().getPbProgress().setProgress(rate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so processBack can ask for confirmation first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按键处理
     */
    private void processBack() {

        // Leaving with any checked amount needs confirmation, so inspection progress is not lost
        // by accident.
        if (checkAmount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_cancle_outbound_inspection_prompt), view -> {
                ((OutStoreCheckView) getView()).getActivity().finish();
            });
        } else {
            getView().getActivity().finish();
        }
    }

    private void setOrderTag(OutStoreGoodsBean orderBarcodeInfo) {
        String orderTag = Util.getString(R.string.location_out_order_tag);
        // Checks run in order and the first match wins. The comparison ignores case, and an empty
        // field is compared as "". ERP and platform order numbers share the order tag, and no
        // match keeps the outbound tag.
        if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBarcodeInfo.getOrderNo()) ? "" : orderBarcodeInfo.getOrderNo().toUpperCase())) {
            orderTag = Util.getString(R.string.location_out_order_tag);
        } else if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBarcodeInfo.getErporderNo()) ? "" : orderBarcodeInfo.getErporderNo().toUpperCase())) {
            orderTag = Util.getString(R.string.location_order_tag);
        } else if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBarcodeInfo.getPlatOrderNo()) ? "" : orderBarcodeInfo.getPlatOrderNo().toUpperCase())) {
            orderTag = Util.getString(R.string.location_order_tag);
        } else if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBarcodeInfo.getLogisticNo()) ? "" : orderBarcodeInfo.getLogisticNo().toUpperCase())) {
            orderTag = Util.getString(R.string.location_logistic_order_tag);
        }
        getView().getOrderTag().setText(orderTag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "print_connect_failue"://连接打印服务失败
                    // The toast shows only while isConnect is true, then clears it. Repeated
                    // connection failures produce a single toast.
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
                case "print_failue"://打印服务失败
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;
                case "print_success"://发送请求打印成功
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
                case "get_print_ip_success"://获取的IP成功
                    printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                    // Logistics and invoice print on every IP success. Pack box and pack list
                    // print only when the print timing is inspection complete.
                    if ("验货完成".equals(printOpp)) {
                        printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                    }
                    break;
            }
            // Runs for every non-null message, including actions not listed above, so all sticky
            // events are cleared each time.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // With no goods loaded, no result can be applied to a row.
            if (CollectionUtil.isEmpty(mGoodsList)) {
                return;
            }
            if (requestCode == 2) {//序列号扫描或者输入
                // The serial screen may have been opened for a different row than the current one.
                // In that case, switch to that row and mark snGoodsIndex as used with -1.
                if (snGoodsIndex > -1 && snGoodsIndex != index) {
                    index = snGoodsIndex;
                    snGoodsIndex = -1;
                }
                List<String> snList = data.getStringArrayListExtra("snList");
                final ArrayList snAndSn2List = data.getParcelableArrayListExtra("snAndSn2List");
                OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(index);
                // Batch goods that return at least one serial take the batch path. Otherwise the
                // picked count is replaced by the serial count, not added to it.
                if ("1".equals(temp.getIsBatch()) && snList.size() != 0) {
                    batchAndSnGoodsDealSn(snAndSn2List, temp, false);
                } else {
                    temp.setLastDeal(true);
                    temp.setPickedCount(snList.size());
                    temp.setSerialList(snList);
                    // The returned list is shared when it is empty or no current list exists yet.
                    // Otherwise the current list gets its own copy, separate from serialList.
                    if (snList.size() == 0 || temp.getCurrentSnList() == null) {
                        temp.setCurrentSnList(snList);
                    } else {
                        temp.setCurrentSnList(new ArrayList<String>(snList));
                    }
                    temp.setCurrentPickedCount(snList.size());
                    temp.setSnAndSn2List(snAndSn2List);
                    refreshData(true);
                }
            } else if (requestCode == 1089) {//选择物品
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (int i = 0; i < mGoodsList.size(); i++) {
                    OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(i);
                    // Takes the first row with this SKU that still has room, so rows that are
                    // already full are skipped.
                    if (temp.getSkuId().equals(skuId) && temp.getPickedCount() < temp.getSellCount()) {
                        index = i;
                        List<String> list = null;
                        if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                            list = new ArrayList<>();
                            // Every barcode of the row is upper-cased and passed through the
                            // system intercept. The first entry is then dropped, so only the
                            // remaining barcodes are compared with the scanned code.
                            String[] str = temp.getSkuBarcode().toUpperCase().split(",");
                            for (String string : str) {
                                String barcode = InterceptUtil.getSystemInterceptBarcode(string, systemGoodsBarcodeIntercept);
                                list.add(barcode);
                            }
                            list.remove(0);
                        }
                        if ("1".equals(temp.getIsSn())) {//商品是否有序列号
                            // Serial goods go to serial input with the intercepted first barcode.
                            jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(temp.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), null);
                        } else if (list != null && !TextUtils.isEmpty(needSelectGoodsBarcode) && list.contains(needSelectGoodsBarcode)) {//辅助条码处理
                            getAssistBarcodeConvert(needSelectGoodsBarcode, temp);
                        } else {
                            //数量+1
                            temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                            temp.setScanBarcoded(true);
                            refreshData(true);
                        }
                        return;
                    }
                }
                //检查批次
                if (needToSelectGoods) {
                    for (final OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                        if (!TextUtils.isEmpty(temp.getBatchNo())) {
                            if (temp.getSellCount() > temp.getPickedCount() && temp.getBatchNo().equalsIgnoreCase(needSelectGoodsBarcode)) {
                                temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                                index = mGoodsList.indexOf(temp);
                                refreshData(true);
                                return;
                            }
                        }
                    }

                    if (!CollectionUtil.isEmpty(mGoodsList)) {
                        //混包箱号验证
                        List<String> localBoxNoList = mGoodsList.get(0).getBoxNoList();
                        if (localBoxNoList != null && localBoxNoList.contains(needSelectGoodsBarcode.toUpperCase())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                            Util.playFail();
                            return;
                        }
                    }

                    verifyBoxNo(needSelectGoodsBarcode);
                }
            } else if (requestCode == 99) {//获取蓝牙秤地址
                // The flag is set before reading so the weight request knows a scale address was
                // just chosen.
                weightFlag = true;
                this.getBlueBlanceWeight();
            } else if (requestCode == 17) {//返回扫描的RFID
                List<String> snList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(snList)) {
                    List<String> repeatSnList = new ArrayList<>();
                    List<String> newSnList = new ArrayList<>();
                    // New and repeated RFID codes are split. Only new codes are validated, and the
                    // repeats are passed along for reporting.
                    for (String serial : snList) {
                        if (isSnRepeat(serial)) {
                            repeatSnList.add(serial);
                        } else {
                            newSnList.add(serial);
                        }
                    }
                    if (newSnList.size() > 0) {
                        validSn(newSnList, repeatSnList);
                    } else {
                        StringBuilder ret = new StringBuilder();
                        ret.append("当前不存在可用的唯一码\r\n");
                        if (repeatSnList.size() > 0) {
                            ret.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                        }
                        DialogUtil.tip(getView().getActivity(), ret.toString());
                    }
                }
            }
        }
    }
}
