package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.PrintOrderBean;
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
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import java.util.ArrayList;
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

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private String orderNo;//订单号

    //需要选择商品时扫描的条码
    private String needSelectGoodsBarcode;
    //是否需要选择(激活)商品
    private boolean needToSelectGoods;

    /**
     * Goods lines of the loaded order; index and snGoodsIndex point into this list.
     */
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;

    /**
     * Compared with the inspection-complete text to decide whether packing prints run.
     */
    private String printOpp;
    private PrintBean settingBean;
    private PrintOrderBean printOrderBean;
    private String orderType;
    private PrintCheckUtil printCheckUtil;

    //当前验货金额
    private double checkAmount;

    //是否获取称重
    private boolean weightFlag;

    /**
     * Looked up by skuId and batch number when a scanned batch has no matching line.
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;//该订单对应商品的所有批次和个数

    //选择商品时是否按批次号匹配
    private boolean selectGoodsByBatchNo;

    //当前选择商品的索引
    private int index;

    //当前需要回调商品的索引
    private int snGoodsIndex;

    /**
     * Matched against batch numbers when goods are selected by batch.
     */
    private String scanBarcode;
    //是否获取推荐包材
    private boolean isShowMaterials;
    private InterceptSetBean systemGoodsBarcodeIntercept;

    //是否不填写序列号
    private boolean notFillingInSerial;

    /**
     * Adds the converted quantity of a scanned assist barcode to the line. Only the first
     * conversion with the line's skuId is used. The result must not exceed sellCount: picked 3
     * plus conversion 12 against sellCount 12 gives 15, so the scan is rejected and the count
     * stays 3.
     */
    private void getAssistBarcodeConvert(String barcode, final OutStoreGoodsBean.GoodsListBean bean) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> list) {
                if (list != null && list.size() > 0) {
                    List<AssistBarcodeConvertBean> appList = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean2 : list) {
                        if (bean2.getSkuId().equals(bean.getSkuId())) {
                            appList.add(bean2);
                            break;
                        }
                    }
                    if (appList.size() == 0) {
                        // 辅助单位不存在
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    double countConvert = BarcodeUtil.getAssistCodeConvert(appList, bean.getUnit());
                    // A zero conversion is treated as a missing unit rather than adding nothing.
                    if (countConvert == 0) {
                        // 辅助单位不存在
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    } else {
                        //拣货数量加上扫码的辅助单位转换数量
                        double pickCout = DoubleUtil.doubleAdd(countConvert, bean.getPickedCount());
                        // Reaching exactly sellCount is allowed.
                        if (pickCout > bean.getSellCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                            return;
                        } else {
                            bean.setPickedCount(CountUtil.countToDouble(pickCout));
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            // 包材商品校验库存
                            if ("1".equals(bean.getIsMaterial())) {
                                checkPmStock(bean);
                            }
                        }
                    }
                } else {
                    // A null or empty result goes through the same failure path with an empty
                    // message.
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                // With a sub code the toast utility handles it; otherwise a fail sound plays and
                // any non-null message is shown.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    Util.playFail();
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                }
            }
        });
    }

    /**
     * Submit goes on with the loaded response, fetching recommended materials first when
     * isShowMaterials is set; cancel discards it through resetData.
     */
    private void showAddrOrLogsticUpdatePromote(AddrAndLogsticBean updateData, final String barcode, final boolean isNotsearch, final DFResponse<OutStoreGoodsBean> dfResponse, String orderId) {
        final AddrAndLogsticUpdateDialog dialog = new AddrAndLogsticUpdateDialog(getView().getActivity());
        dialog.setAddrOrLogsticUpdateData(updateData);
        dialog.show();
        dialog.setTitle(Util.getString(R.string.location_addr_or_logstic_change_promote));
        dialog.setSubmitOnclicklistener(v -> {
            if (!isShowMaterials) {
                dealData(barcode, isNotsearch, dfResponse);
            } else {
                getOrderRecommondMaterials(orderId, barcode, isNotsearch, dfResponse, true);
            }
            dialog.dismiss();
        });
        dialog.setCancelOnclicklistener(v -> {
            resetData();
            dialog.dismiss();
        });
    }

    /**
     * 设置进度条
     */
    private void setProgressBar(float num) {
        getView().getPbProgress().setProgress(num);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // Back is always consumed so the activity only closes through processBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void processBack() {
        // A positive checkAmount means inspection has started, so leaving needs confirmation.
        if (checkAmount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_cancle_outbound_inspection_prompt), v -> ((OutStoreCheckView) getView()).getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * The label follows which number the entered order number matched, ignoring case; with no
     * match it keeps the outbound order label.
     */
    private void setOrderTag(OutStoreGoodsBean bean) {
        String prefix = Util.getString(R.string.location_out_order_tag);
        if (orderNo.equalsIgnoreCase(bean.getOrderNo())) {
            prefix = Util.getString(R.string.location_out_order_tag);
        } else if (orderNo.equalsIgnoreCase(bean.getErporderNo())) {
            prefix = Util.getString(R.string.location_order_tag);
        } else if (orderNo.equalsIgnoreCase(bean.getPlatOrderNo())) {
            prefix = Util.getString(R.string.location_order_tag);
        } else if (orderNo.equalsIgnoreCase(bean.getLogisticNo())) {
            prefix = Util.getString(R.string.location_logistic_order_tag);
        }
        getView().getOrderTag().setText(prefix);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "get_print_ip_success":
                    printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                    // Packing box and list are printed only when the print operation is inspection
                    // completion.
                    if ("验货完成".equals(printOpp)) {
                        printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                    }
                    break;


                case "print_connect_failue":
                    // Resetting isConnect shows the connection failure once until it is set again.
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;


                case "print_failue":
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;

                case "print_success":
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
                default:
                    break;
            }
            // Every sticky event is removed after any non-null message, including ones not handled
            // above, so none is redelivered.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the result-code check, so the order reloads whatever the result. The
        // order number is read from the view before resetData runs.
        if (666 == requestCode) {
            String orderNo = getView().getOrderNo();
            resetData();
            getOrderInfo(orderNo, true);
            return;
        }


        // -1 is Activity.RESULT_OK; any other result is ignored for the remaining requests.
        if (resultCode != -1) {
            return;
        }

        // Every request below indexes into mGoodsList, so an empty list ends here.
        if (CollectionUtil.isEmpty(mGoodsList)) {
            return;
        }

        if (requestCode == 2) {
            // A pending serial-callback index that differs from the current one becomes current
            // and is cleared; if it equals index it stays set.
            if (snGoodsIndex > -1) {
                if (snGoodsIndex != index) {
                    index = snGoodsIndex;
                    snGoodsIndex = -1;
                }
            }


            List<String> snList = data.getStringArrayListExtra("snList");
            ArrayList snAndSn2List = data.getParcelableArrayListExtra("snAndSn2List");
            OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(index);
            //  批次商品操作处理序列号
            if ("1".equals(bean.getIsBatch()) && snList.size() != 0) {
                //  批次和序列号的操作流程
                batchAndSnGoodsDealSn(snAndSn2List, bean, false);
            } else {
                bean.setLastDeal(true);
                bean.setPickedCount(snList.size());
                bean.setSerialList(snList);
                bean.setCurrentSnList(new ArrayList<>(snList));
                // 记录当前实际添加的序列号数量
                bean.setCurrentPickedCount(snList.size());
                bean.setSnAndSn2List(snAndSn2List);
                //更新每箱序列号
                if (!CollectionUtil.isEmpty(bean.getGoodsBoxInfos())) {
                    List<String> tempSnList = new ArrayList<>();
                    for (OutStoreGoodsBean.GoodsBoxBean boxInfo : bean.getGoodsBoxInfos()) {
                        if (!CollectionUtil.isEmpty(boxInfo.getSnList())) {
                            tempSnList.clear();
                            for (String tempSn : boxInfo.getSnList()) {
                                if (!snList.contains(tempSn)) {
                                    tempSnList.add(tempSn);
                                }
                            }
                            if (tempSnList.size() > 0) {
                                boxInfo.getSnList().removeAll(tempSnList);
                            }
                            boxInfo.setSkuCount(boxInfo.getSnList().size());
                        }
                    }
                }

                refreshData(true);
            }
        } else if (requestCode == 1089) {
            String goodsId = data.getStringExtra("SELECT_GOODS");
            OutStoreGoodsBean.GoodsListBean local = null;
            for (int i = 0; i < mGoodsList.size(); i++) {
                local = mGoodsList.get(i);
                if (local.getSkuId().equals(goodsId)) {
                    // Several lines can share a skuId; a full line is skipped and the search goes
                    // on to the next line with quantity left.
                    if (local.getPickedCount() < local.getSellCount()) {
                        index = i;

                        List<String> assistList = null;
                        if (!TextUtils.isEmpty(local.getSkuBarcode())) {
                            assistList = new ArrayList<>();
                            // skuBarcode is comma-separated with the main barcode first; each code
                            // is upper-cased and passed through the system intercept.
                            String[] assists = local.getSkuBarcode().toUpperCase().split(",");
                            for (String assist : assists) {
                                assistList.add(InterceptUtil.getSystemInterceptBarcode(assist, systemGoodsBarcodeIntercept));
                            }
                            // Removing the main barcode leaves only the assist barcodes.
                            assistList.remove(0);
                        }

                        // 不按批次匹配时，序列号商品跳转序列号录入界面
                        if (!selectGoodsByBatchNo) {
                            if ("1".equals(local.getIsSn()) && !notFillingInSerial) {
                                jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(local.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), local);
                            } else {
                                // A scanned assist barcode adds its converted quantity; anything
                                // else adds one unit.
                                if (assistList != null && !TextUtils.isEmpty(needSelectGoodsBarcode) && assistList.contains(needSelectGoodsBarcode)) {
                                    getAssistBarcodeConvert(needSelectGoodsBarcode, local);
                                } else {
                                    local.setPickedCount(DoubleUtil.doubleAdd(local.getPickedCount(), 1));
                                    local.setScanBarcoded(true);
                                    refreshData(true);
                                }
                            }
                            return;
                        }
                        // With batch matching, the first line with quantity left is kept in local
                        // and handled below.
                        break;
                    }
                }
            }

            // A line of the same sku whose batch number equals the scan is tried first. Otherwise
            // only the first matching entry in batchList is passed on, and the list may be empty.
            if (selectGoodsByBatchNo && local != null && !TextUtils.isEmpty(scanBarcode)) {
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (local.getSkuId().equals(bean.getSkuId())) {
                        if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(scanBarcode)) {
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            return;
                        }
                    }
                }

                List<BatchSerialInfoBean.BatchinfoBean> dataList = new ArrayList<>();
                for (BatchSerialInfoBean.BatchinfoBean bean : batchList) {
                    if (bean.getSkuId().equalsIgnoreCase(local.getSkuId()) && bean.getBatchNo().equalsIgnoreCase(scanBarcode)) {
                        dataList.add(bean);
                        break;
                    }
                }

                dealBatchNo(dataList, scanBarcode);

                return;
            }

            // This fallback matches the barcode against batch numbers of any sku, then checks it
            // as a box number.
            if (needToSelectGoods) {
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(needSelectGoodsBarcode)) {
                        bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(bean);
                        refreshData(true);
                        return;
                    }
                }

                if (!CollectionUtil.isEmpty(mGoodsList)) {
                    // Box numbers already scanned are read from the first goods line only.
                    List<String> boxNOs = mGoodsList.get(0).getBoxNoList();
                    if (boxNOs != null && boxNOs.contains(needSelectGoodsBarcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                        return;
                    }
                }
                verifyBoxNo(needSelectGoodsBarcode);
            }
        } else if (requestCode == 99) {
            // The flag is set before reading the balance weight.
            weightFlag = true;
            getBlueBlanceWeight();
        } else if (requestCode == 17) {
            // Codes already used are collected as repeats; only new ones are validated. With none
            // new, a tip lists the repeats.
            List<String> passList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(passList)) {
                List<String> begins = new ArrayList<>();
                List<String> passed = new ArrayList<>();
                for (String sn : passList) {
                    if (isSnRepeat(sn)) {
                        begins.add(sn);
                    } else {
                        passed.add(sn);
                    }
                }
                if (passed.size() > 0) {
                    validSn(passed, begins);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("当前不存在可用的唯一码\r\n");
                    if (begins.size() > 0) {
                        sb.append("以下唯一码重复：" + StringUtil.listToString(begins));
                    }
                    DialogUtil.tip(getView().getActivity(), sb.toString());
                }
            }
        }
    }
}
