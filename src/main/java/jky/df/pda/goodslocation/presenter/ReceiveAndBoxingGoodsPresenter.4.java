package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.dialog.ScanInputSelectDialog;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxAsReceiveBean;
import jky.df.pda.goodslocation.bean.BoxCreateReqBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveAndBoxingSetVo          settingBean;
    private List<String>                   existedBoxList;
    // All goods lists shown in the adapter
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    // Goods of the order that are not yet completely boxed
    private List<StockInOrderBean.StockInDetailViewsBean>       initOrderGoods   = new ArrayList<>();
    private Set<String>                    requestIds;
    private List<LogisticDetailBean> logisticList;
    private LogisticDetailBean       mLogisticDetailBean;
    private ReceiveGoodsModel        model;
    private List<BoxAsReceiveBean>   mBoxGoodsList;
    private PrintTypeSetBean printTypeSetBean;
    private PrintCheckUtil   printCheckUtil;
    private PrintByPcManager printByPcManager;
    /**
     * Goods whose remaining count has been completely picked
     */
    private List<StockInOrderBean.StockInDetailViewsBean> boxFinishGoodsList;
    private StockInOrderBean orderBean;
    private boolean          notCompletely;

    /**
     * Display logistics selection pop-up window
     */
    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), position -> {
            // The selected carrier is kept in mLogisticDetailBean as well as shown, since only the
            // stored bean carries the full details.
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * Click submit
     *
     * @param isModifyWhenCountEmpty false: verify the counts first; true: build the box request and submit it
     */
    private void verifyCommitData(boolean isModifyWhenCountEmpty) {
        // Verify box quantity
        if (!isModifyWhenCountEmpty) {
            verifyCount();
            return;
        }

        // Get the goods to commit
        BoxCreateReqBean commitReceiveGoods = getCommitGoods();
        // A null commit request means there is nothing to submit.
        if (commitReceiveGoods == null) {
            return;
        }
        // Existing box codes are required but none is available
        if (existedBoxList.size() == 0 && "BoxTypeExist".equals(settingBean.getGenBoxType())) {
            ToastUtil.toastFail("不存在可用的已有箱码！");
            return;
        }
        // Request for goods details to fill in item weight
        processWeight(commitReceiveGoods);
    }

    private void processWeight(BoxCreateReqBean commitReceiveGoods){
        // A set keeps each SKU id only once in the lookup, however many details carry it.
        Set<String> skuIds = new HashSet<>(16);
        for (BoxCreateReqBean.BoxDetailBean boxDetailBean : commitReceiveGoods.getBoxDetailList()) {
            skuIds.add(boxDetailBean.getSkuId());
        }

        getView().showProgress(true);
        CommonModel.getGoodsDetailBySkuId(StringUtil.listToString(skuIds), new DFHttpCallBack<DFResponse<List<ErpGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpGoodsBean>> data) {
                // The view may already be detached when the response arrives, so the callback
                // stops here instead of touching it.
                if(getView() == null) return;
                if (data.getCode() != 200) {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                    return;
                }
                List<ErpGoodsBean> goodsInfoBeanLists = data.getResult().getData();
                if (!CollectionUtil.isEmpty(goodsInfoBeanLists)) {
                    for (ErpGoodsBean g : goodsInfoBeanLists) {
                        // Several box details can share one SKU, so every matching detail gets the
                        // same weight.
                        for (BoxCreateReqBean.BoxDetailBean boxDetailBean : commitReceiveGoods.getBoxDetailList()) {
                            if (g.getSkuId().equals(boxDetailBean.getSkuId())) {
                                // A missing weight is stored as 0.0 so the detail always receives
                                // a numeric string such as "0.0" instead of a null.
                                if(g.getSkuWeight() == null){
                                    g.setSkuWeight(0.0);
                                }
                                boxDetailBean.setSkuWeight(g.getSkuWeight().toString());
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(String errorStr) {
                PrintUtil.toastMakeText(errorStr);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if(getView() == null) return;
                getView().showProgress(false);
                // Submission is driven from the completion callback, not the success branch, so
                // goods whose SKU is absent from the response keep whatever weight they already
                // had.
                if ("BoxTypeAuto".equals(settingBean.getGenBoxType())) {
                    // Automatically generate box number when receiving goods and boxing
                    commitReceiveGoods.setIsAuto(1);
                    commitData(GsonUtil.gsonString(commitReceiveGoods));
                    return;
                }

                commitReceiveGoods.setIsAuto(0);

                // The box code must be one of existedBoxList; any other input clears the field and
                // the dialog stays open.
                new ScanInputSelectDialog(getView().getActivity(), "选择箱码", "请选择/扫描箱码", existedBoxList, (dialog, editText, outValue) -> {
                            for (String s : existedBoxList) {
                                // The match ignores case, but the box number is stored exactly as
                                // entered.
                                if (s.equalsIgnoreCase(outValue)) {
                                    commitReceiveGoods.setBoxNo(outValue);
                                    return;
                                }
                            }

                            editText.setText("");
                            ToastUtil.toastFail("当前扫描的箱码不符合当前入库申请单关联的箱码！");
                        },
                        (dialog, editText, resultResource) -> {
                            if (TextUtils.isEmpty(resultResource)) {
                                // No box number scanned
                                Util.playFail();
                                PrintUtil.toastMakeText(getString(R.string.location_boxing_scan_box_no));
                                return;
                            }
                            for (String s : existedBoxList) {
                                if (s.equalsIgnoreCase(resultResource)) {
                                    // Only the first existing box goods entry is compared with the
                                    // first detail being committed, and this needs mBoxGoodsList
                                    // to hold at least one entry.
                                    if (mBoxGoodsList.get(0).getIsCertified() != commitReceiveGoods.getBoxDetailList().get(0).getIsCertified()) {
                                        ToastUtil.toastFail("正品和次品不能混装！");
                                        return;
                                    }
                                    commitReceiveGoods.setBoxNo(resultResource);
                                    commitData(GsonUtil.gsonString(commitReceiveGoods));
                                    dialog.dismiss();
                                    return;
                                }
                            }

                            editText.setText("");
                            ToastUtil.toastFail("当前扫描的箱码不符合当前入库申请单关联的箱码！");
                        })
                        .show();
            }
        });
    }

    /**
     * Submit the filled goods after processing
     */
    private void commitData(String params) {
        // The request key is an MD5 of the serialized payload, so an identical box request cannot
        // be sent again while one with the same content is still in flight; a changed payload gets
        // a new key.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(params));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }

        // The key is added before the call and removed on both error and completion, so the same
        // payload can be submitted again once the previous attempt has finished.
        requestIds.add(pdaRequestId);
        model.createbox(params, new DFHttpCallBack<DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>> data) {
                if(getView() == null) return;
                if (data.getCode() != 200) {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                    return;
                }
                // Announce and show the boxing success
                DFSpeeckUtil.speeck(Util.getString(R.string.location_boxing_success));
                PrintUtil.toastMakeText(Util.getString(R.string.location_boxing_success));

                // After boxing, print order
                if (settingBean.isPrintOrder() && "封箱后".equals(settingBean.getPrintOpp())) {
                    List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans = data.getResult().getData();
                    if (!CollectionUtil.isEmpty(boxBeans)) {
                        printOrder(boxBeans);
                    }
                }

                // The box relation list is reloaded after every successful submission, whether or
                // not anything was printed.
                getBoxBusinessRelListInfo(orderBean, true, true);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                if(getView() == null) return;
                PrintUtil.toastMakeText(errorStr);
                Util.playFail();
                // Request failed, remove key
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if(getView() == null) return;
                getView().showProgress(false);
                // Request processing is complete and the key is removed
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * Print box marks and/or box lists for the created boxes
     */
    private void printOrder(final List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans) {
        printTypeSetBean = PrintTypeCache.getPrint();
        if (!BluetoothSetCache.getPrint().isOpen()) {
            // Bluetooth settings are not turned on
            if (printTypeSetBean.isPrintByPc()) {
                // With Bluetooth printing off and PC printing chosen but no print service serial
                // number set, printing is skipped entirely.
                if (TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
                    Intent intent = new Intent();
                    intent.setAction(getView().getActivity().getPackageName() + ".set_pc");
                    intent.addCategory("android.intent.category.DEFAULT");
                    return;
                }
            }
        }

        final int printType;
        final String printCategory = settingBean.getOrderType();
        // Maps the configured order type to 0 for box marks, 1 for box lists and 2 for both; any
        // other value falls back to box marks.
        if ("Box_Mark".equals(printCategory)) {
            printType = 0;
        } else if ("Box_List".equals(printCategory)) {
            printType = 1;
        } else if ("Box_All".equals(printCategory)) {
            printType = 2;
        } else {
            printType = 0;
        }

        heartBeatTest(boxBeans, printType);
    }

    /**
     * Check print set is or not printed by PC
     *
     * @param ids   print IDs (single print | multiple print)
     * @param Ptype print type: 6 or 7
     */
    private void printPackByPc(String ids, final int Ptype) {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(ids);
        // 6 maps to the "shipping" template and 7 to "boxlist"; any other type leaves the class
        // name unset.
        switch (Ptype) {
            case 6:
                printByPcBean.setClassName("shipping");
                break;
            case 7:
                printByPcBean.setClassName("boxlist");
                break;
            default:
        }
        printByPcBean.setBillType("pack");
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    private void heartBeatTest(final List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans, final int printType) {
        // Print on a worker thread: 0 box marks, 1 box lists, 2 both
        Runnable runnable = () -> {
            // Type 2 prints box marks (6) and then box lists (7) one after the other on the same
            // worker thread; any value outside 0 to 2 prints nothing.
            if (printType == 0) {
                printBoxInfo(boxBeans, 6);
            } else if (printType == 1) {
                printBoxInfo(boxBeans, 7);
            } else if (printType == 2) {
                printBoxInfo(boxBeans, 6);
                printBoxInfo(boxBeans, 7);
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    private void printBoxInfo(final List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans, int printType) {
        List<String> boxIds = new ArrayList<>();
        for (CheckBoxGoodsBean.DataBean.BoxBean boxBean : boxBeans) {
            boxIds.add(boxBean.getBoxId());
        }
        // A true result from the print check ends this print job before anything is sent.
        if (printCheckUtil.printPacking(GsonUtil.gsonString(boxIds), printType)) return;

        if (printTypeSetBean.isPrintByPc()) {
            printPackByPc(GsonUtil.gsonString(boxIds), printType);
        } else {
            String printResult = PrintUtil.printBoxMark(boxIds.toArray(new String[0]), String.valueOf(printType));
            // A reply that cannot be parsed is reported the same way as a non-200 code.
            PrintConnectBean printConnectBean = GsonUtil.gsonToBean(printResult, PrintConnectBean.class);
            if (printConnectBean != null) {
                if (printConnectBean.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                } else {
                    PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                    Util.playFail();
                }
            } else {
                PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        }
    }

    /**
     * Refresh inventory
     */
    private void refreshGoodsStock() {
        // Delete cached data
        RealmUtil.deleteString(getCacheDataKey());
        // While goods are still left to box, the page stays open and the picked counts are
        // deducted; otherwise it returns result 1 to the caller and closes.
        if (notCompletely) {
            deductionGoodsPicked();
        } else {
            // Exit the page and return the processing results
            getView().getActivity().setResult(1);
            getView().getActivity().finish();
        }
    }

    /**
     * Deduct the picked counts from the order goods
     */
    private void deductionGoodsPicked() {
        // Finished goods are collected first and removed after the loop, because removing them
        // from initOrderGoods while iterating it would throw ConcurrentModificationException.
        List<StockInOrderBean.StockInDetailViewsBean> waitDeletes = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {
                double pickCount = bean.getPickedCount();
                // A pick that reaches or exceeds the remaining count finishes the line. For
                // example, remaining 10 with 10 picked moves it to boxFinishGoodsList.
                if (pickCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    waitDeletes.add(bean);
                } else {
                    // Reduce the remaining count by the picked count
                    double leftPickCount = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), pickCount);
                    bean.setUninnerCount(CountUtil.countToStr(leftPickCount));
                    // The assisted unit display is rebuilt from the unit conversion rates so it
                    // shows the new remaining count, not the old one.
                    if (null != bean.getUnitBean()) {
                        List<ErpSkuUnitInfo> allBarcodeIds = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : bean.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo erpSkuUnitInfo = new ErpSkuUnitInfo(
                                    unitListBean.getUnitName(),
                                    new BigDecimal(unitListBean.getCountRate()),
                                    unitListBean.getGoodsId(),
                                    unitListBean.getPBaseUnit(),
                                    unitListBean.getSkuId());

                            allBarcodeIds.add(erpSkuUnitInfo);
                        }
                        // Without any unit conversion entries the previous assisted unit text is
                        // kept.
                        if (allBarcodeIds.size() > 0) {
                            bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(allBarcodeIds, new BigDecimal(leftPickCount), bean.getUnitName()));
                        }
                    }
                }
            }
        }
        if (waitDeletes.size() > 0) {
            initOrderGoods.removeAll(waitDeletes);
            // Refresh the picked data
            boxFinishGoodsList.addAll(waitDeletes);
        }

        // The adapter is refreshed only when lists are loaded, but resetAll runs in every case.
        if (null != allGoodsLists && allGoodsLists.size() > 0)
            // Refresh list data
            setAdapterData();
        resetAll();
    }

}
