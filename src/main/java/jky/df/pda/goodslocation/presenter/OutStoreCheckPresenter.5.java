package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.dialog.InputBoxCodeDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OrderHangMaterialReqBean;
import jky.df.pda.goodslocation.bean.OrderHangReqBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PendingOrderBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.dialogs.HangOrderSelectDialog;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private String needSelectGoodsBarcode;//需要在选择商品弹框中选择的商品条码

    private PrintBean settingBean;

    private boolean allowSelectStorageUnit;//是否允许选择大小包装

    private boolean isShowMaterials;//是否显示推荐的包材

    private RecommondMaterial recommondMaterial;//推荐的包材

    private boolean notFillingInSerial;//是否不填写序列号

    private List<RoleDetailBean> packerList;//打包人列表

    private List<RoleDetailBean> pickerList;//配货人列表

    private InterceptSetBean systemGoodsBarcodeIntercept;//系统商品条码规则

    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private double checkAmount, totalAmount;
    private int inspectionCount;//抽检个数
    private HangOrderSelectDialog hangOrderSelectDialog;//挂单列表对话框
    private String orderId;
    private String orderNo;
    private List<PendingOrderBean> hangList;//挂单列表
    private int index;
    private OutStoreGoodsBean mOrder;
    private OutStoreCheckModel model;

    private String packerId; //打包人id
    private String pickerId; //配货人id
    private int isChangeBatchNo; //是否换批次

    private void barcodeMoreGoodsToSelect(String barcode, List<ReceiveGoods> data) {
        if (mGoodsList == null || mGoodsList.size() == 0) {
            return;
        }
        if (data.size() == 1) {
            boolean isMoreThanAmount = false;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (goodsListBean.getSkuId().equals(data.get(0).getSkuId())) {
                    // The loop returns on the first line of this SKU that still has quantity left.
                    // When an order holds the same SKU on several lines, earlier lines fill first,
                    // and later lines are only reached once earlier ones are complete.
                    if (goodsListBean.getPickedCount() < goodsListBean.getSellCount()) {
                        if (goodsListBean.getSkuBarcode() == null) {
                            goodsListBean.setSkuBarcode("");
                        }
                        if ("1".equals(goodsListBean.getIsSn()) && !notFillingInSerial) {//有序列号且需要填写序列号的商品
                            index = mGoodsList.indexOf(goodsListBean);
                            // Serial-numbered goods go to serial entry with the first (main)
                            // barcode, after the system intercept rule. Their count is not raised
                            // here.
                            jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(goodsListBean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), goodsListBean);
                            return;
                        }
                        if (!TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                            List<String> stringList = new ArrayList<>();
                            String[] list = goodsListBean.getSkuBarcode().toUpperCase().split(",");
                            for (String barcod : list) {
                                stringList.add(InterceptUtil.getSystemInterceptBarcode(barcod, systemGoodsBarcodeIntercept));
                            }
                            // The first comma-separated barcode is the main one and is dropped
                            // here, so only auxiliary barcodes are routed to unit conversion. A
                            // non-empty string always splits into at least one entry, so this
                            // removal has something to remove.
                            stringList.remove(0);
                            if (stringList.contains(barcode)) {
                                getAssistBarcodeConvert(barcode, goodsListBean);
                                return;
                            }
                        }
                        goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(goodsListBean);
                        goodsListBean.setScanBarcoded(true);
                        refreshData(true);
                        return;
                    } else {
                        // Packing material may be scanned beyond its sell count. Each extra scan
                        // still adds 1, and stock is then checked for that material.
                        if ("1".equals(goodsListBean.getIsMaterial())) {
                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(goodsListBean);
                            goodsListBean.setScanBarcoded(true);
                            refreshData(true);
                            checkPmStock(goodsListBean);
                            return;
                        }
                        isMoreThanAmount = true;
                    }
                }
            }
            // The flag stays true only when every line of this SKU is already fully picked and
            // none is packing material. If any line had room, the loop above has already returned.
            if (isMoreThanAmount) {//当商品数量超量, 并且不是包材时
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                return;
            } else {//按批次号匹配
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (!TextUtils.isEmpty(goodsListBean.getBatchNo()) && goodsListBean.getSellCount() > goodsListBean.getPickedCount()
                            && goodsListBean.getBatchNo().equalsIgnoreCase(barcode)) {
                        goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(goodsListBean);
                        refreshData(true);
                        return;
                    }
                }
            }
            // Box numbers are read from the first goods line only, and the scan is upper-cased
            // before comparison. A box already in that list is refused; anything else is sent on
            // for box verification.
            List<String> boxList = mGoodsList.get(0).getBoxNoList();
            if (boxList != null) {
                if (boxList.contains(barcode.toUpperCase())) {//箱单已扫
                    PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                    Util.playFail();
                    return;
                }
            }
            verifyBoxNo(barcode);
        } else {
            // More than one SKU shares this barcode, so the user must choose one before anything
            // is counted.
            List<SelectGoodsBean> selectGoodsBeans = new ArrayList<>();
            for (ReceiveGoods receiveGoods : data) {
                ImageBean imageBean = null;
                if (!TextUtils.isEmpty(receiveGoods.getImgUrl())) {
                    imageBean = GsonUtil.fromJson(receiveGoods.getImgUrl(), ImageBean.class);
                }
                selectGoodsBeans.add(new SelectGoodsBean(imageBean, receiveGoods.getMainBarcode(), receiveGoods.getGoodsNo(), receiveGoods.getGoodsName()
                        , receiveGoods.getSkuId(), null, BarcodeUtil.baseBarcode(receiveGoods.getSkuBarcode()), null, receiveGoods.getSkuName()
                        , null, null, mOrder.getOwnerName()));
            }
            // The scanned barcode is kept so the item picked in the selection screen can be
            // matched back to this scan.
            needSelectGoodsBarcode = barcode;
            SelectGoodsActivity.start(getView().getActivity(), selectGoodsBeans);
        }
    }

    /**
     * Sums picked and required counts over non-material lines, converted to the storage unit when
     * that is allowed. For example, 3 picked of 5 shows "3/5" with a 60% bar. Returns true only
     * when both totals are equal, meaning the order is fully checked.
     */
    private boolean reCaculateData() {
        checkAmount = 0;
        totalAmount = 0;
        for (OutStoreGoodsBean.GoodsListBean item : mGoodsList) {
            if (!"1".equals(item.getIsMaterial())) {
                if (allowSelectStorageUnit) {
                    checkAmount += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount());
                    totalAmount += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSellCount());
                } else {
                    checkAmount += item.getPickedCount();
                    totalAmount += item.getSellCount();
                }
            }
        }

        getView().setCheckedCount(CountUtil.countToStr(checkAmount) + "/" + CountUtil.countToStr(totalAmount));
        setProgressBar((float) (checkAmount / totalAmount) * 100);
        return DoubleUtil.e(checkAmount, totalAmount);
    }

    private InputBoxCodeDialog boxCodeDialog;

    @Override
    public void onClick(View v) {
        // Repeated taps within the debounce window are ignored, so requests are not sent twice.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_reset) {//重置
            showResetDialog();
        } else if (id == R.id.bt_confirm) {//完成出库
            confirmOrder(1, 1);
        } else if (id == R.id.bt_add_pack) {//创建包裹
            if (mGoodsList != null && mGoodsList.size() > 0) {
                // If everything is already checked, creating a package completes the order instead
                // of opening a new package.
                if (reCaculateData()) {
                    confirmOrder(1, 1);
                } else {
                    // With manual package creation the user enters a box code in the dialog;
                    // otherwise the package is created with no code.
                    if (settingBean.getPackageCreateType().equalsIgnoreCase("手工录入")) {//录入
                        boxCodeDialog.show();
                    } else {
                        doAddPack(null, null);
                    }
                }
            }
        } else if (id == R.id.tv_clear_count) { //清空抽检数量
            // Only the on-screen inspection counter is reset; no picked quantities change.
            inspectionCount = 0;
            getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
            Util.playSuccess();
        } else if (id == R.id.bt_hang_order) {//挂单
            if (mGoodsList != null && mGoodsList.size() > 0) {
                boolean isPiking = false;
                for (OutStoreGoodsBean.GoodsListBean item : mGoodsList) {
                    // Holding an order needs at least one line with a picked quantity. Orders
                    // whose batch was changed cannot be held.
                    if (item.getPickedCount() > 0) {
                        isPiking = true;
                        break;
                    }
                }
                if (isPiking) {
                    if (isChangeBatchNo == 1) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_hang_order_error_by_exchange_batch));
                        return;
                    }
                    hangOrder();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_hang_order_error));
                    return;
                }
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_scan_order_first_error));
                return;
            }
        } else if (id == R.id.bt_take_orders) {//取单
            if (hangList == null || hangList.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_no_hang_orders_error));
            } else {
                // A loaded order would be replaced, so confirmation is asked first. A single held
                // order is taken directly; otherwise the list is fetched into the dialog.
                if (mGoodsList.size() > 0) {
                    showSureTakeOrdersDialog();
                } else {
                    if (hangList.size() == 1) {
                        takeOrderDetail(hangList.get(0).getOrderId(), hangList.get(0).getOrderNo());
                    } else {
                        takeOrders(false);
                    }
                }
            }
        } else if (id == R.id.tv_regist_picker) {//配货人
            // Role lists are cached after the first fetch, so later taps open the popup without a
            // request.
            if (pickerList.size() > 0)
                showPopupChooseRole(getView().getRegistPickerView(), pickerList, false);
            else getRoles("配货", getView().getRegistPickerView(), false);
        } else if (id == R.id.tv_regist_packer) {//打包人
            if (packerList.size() > 0)
                showPopupChooseRole(getView().getRegistPackerView(), packerList, true);
            else getRoles("打包", getView().getRegistPackerView(), true);
        }
    }

    /**
     * 通过接口获取角色相关数据
     */
    private void getRoles(final String roleName, final TextView v, final boolean isPacker) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> positionRoleBeans) {
                // The first position whose name contains roleName is used. No match means no user
                // list is requested.
                String PositionID = null;
                for (PositionRoleBean bean : positionRoleBeans) {
                    if (bean.getPositionName() != null) {
                        if (bean.getPositionName().contains(roleName)) {
                            PositionID = bean.getPositionId();
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(PositionID)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                } else {
                    CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity()
                            , PositionID, new CallBack<List<RoleDetailBean>>() {
                                @Override
                                public void onSuccess(List<RoleDetailBean> roleDetailBeans) {
                                    // The cached list is replaced in place, not reassigned.
                                    if (isPacker) {
                                        packerList.clear();
                                        packerList.addAll(roleDetailBeans);
                                    } else {
                                        pickerList.clear();
                                        pickerList.addAll(roleDetailBeans);
                                    }
                                    showPopupChooseRole(v, roleDetailBeans, isPacker);
                                }
                            });
                }
            }
        });
    }

    /**
     * 显示角色popupwindow
     */
    private void showPopupChooseRole(final TextView v, final List<RoleDetailBean> roleBeans, final boolean isPacker) {
        DialogUtil.popupSearch(roleBeans, v, bean -> {
            v.setText(bean.getRealName());
            if (isPacker) {
                // Under the "remember last choice" setting, the name and id are cached for the
                // next session. The id is always kept for the current order.
                if (settingBean.getRegisterPackerType().equals("记住上次选择")) {
                    StringCache.put("STOCK_OUT_LAST_PACKER", bean.getRealName());
                    StringCache.put("STOCK_OUT_LAST_PACKER_ID", bean.getUserId());
                }
                packerId = bean.getUserId();
            } else {
                if (settingBean.getRegisterShipperType().equals("记住上次选择")) {
                    StringCache.put("STOCK_OUT_LAST_PICKER", bean.getRealName());
                    StringCache.put("STOCK_OUT_LAST_PICKER_ID", bean.getUserId());
                }
                pickerId = bean.getUserId();
            }
        });
    }

    /**
     * 挂单
     */
    private void hangOrder() {
        OrderHangReqBean orderHangReqBean = getOrderHangReqBean();
        List<OrderHangMaterialReqBean> orderHangMaterialReqBeans = null;
        // Materials are sent only when a non-empty recommendation exists; otherwise null is
        // passed.
        if (recommondMaterial != null && recommondMaterial.getPackMaterialList() != null && recommondMaterial.getPackMaterialList().size() > 0) {
            orderHangMaterialReqBeans = getOrderHangMaterialReqBeans();
        }
        model.hangOrder(GsonUtil.gsonString(orderHangReqBean), orderHangMaterialReqBeans == null ? null : GsonUtil.gsonString(orderHangMaterialReqBeans),
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_save_success));
                            // The held order is added locally so the take-orders counter updates
                            // without another request. resetData then clears the screen for the
                            // next order.
                            if (hangList != null) {
                                hangList.add(new PendingOrderBean(orderId, orderNo));
                                getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                            }
                            resetData();
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        getView().showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(message);
                    }
                });
    }

    private OrderHangReqBean getOrderHangReqBean() {
        OrderHangReqBean bean = new OrderHangReqBean();
        bean.setOrderId(orderId);
        bean.setOrderNo(orderNo);
        bean.setOwnerId(mOrder.getOwnerId());
        List<OrderHangReqBean.GoodsListBean> goodsListBeans = new ArrayList<>();
        OrderHangReqBean.GoodsListBean goodsListBean;
        for (OutStoreGoodsBean.GoodsListBean listBean : mGoodsList) {
            // The picked count is sent as text, and a missing batch flag is sent as 0.
            goodsListBean = new OrderHangReqBean.GoodsListBean(listBean.getSkuId(), listBean.getId(), listBean.getPickedCount() + "", listBean.getUnit()
                    , listBean.getIsBatch() == null ? 0 : NumberUtil.parseInt(listBean.getIsBatch()), listBean.getBatchId(), listBean.getBatchNo()
                    , listBean.getDetailId(), listBean.getSnAndSn2List());
            goodsListBeans.add(goodsListBean);
        }
        bean.setGoodsList(goodsListBeans);
        return bean;
    }

    private List<OrderHangMaterialReqBean> getOrderHangMaterialReqBeans() {
        List<OrderHangMaterialReqBean> list = new ArrayList<>();
        for (RecommondMaterial.MaterialBean materialBean : recommondMaterial.getPackMaterialList()) {
            list.add(new OrderHangMaterialReqBean(orderId, materialBean.getSkuId(), materialBean.getSkuCount() + "", materialBean.getGoodsNo()
                    , materialBean.getGoodsName(), materialBean.getSkuBarcode(), materialBean.getSkuName(), materialBean.getUnitName()));
        }

        return list;
    }

    /**
     * 获取挂单列表
     */
    private void takeOrders(final boolean firstLoadData) {
        // When firstLoadData is true, this only loads the pending count: no dialog update and no
        // empty-list message. A null or empty result becomes an empty list so later size() calls
        // and the button label work.
        model.takeOrders(new DFHttpCallBack<DFResponse<List<PendingOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PendingOrderBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    hangList = response.getResult().getData();
                    if (hangList != null && hangList.size() > 0) {
                        if (!firstLoadData) {
                            hangOrderSelectDialog.setData(hangList);
                        }
                    } else {
                        hangList = new ArrayList<>();
                        if (!firstLoadData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_no_hang_orders_error));
                        }
                    }
                    getView().getPendingOrderLayout().setVisibility(View.VISIBLE);
                    getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * 取出挂单详情
     */
    private void takeOrderDetail(String orderId, final String orderNo) {
        model.takeOrderDetail(orderId, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> response) {
                getView().showProgress(false);
                // A response without order data is treated as an error. Removing from the list and
                // breaking at once keeps the for-each loop from continuing over a modified list.
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    hangOrderSelectDialog.cancel();
                    for (PendingOrderBean bean : hangList) {
                        if (orderNo.equalsIgnoreCase(bean.getOrderNo())) {
                            hangList.remove(bean);
                            break;
                        }
                    }
                    // With recommended materials enabled, the materials are loaded before the
                    // order is shown.
                    if (!isShowMaterials) {
                        dealData(orderNo, false, response);
                    } else {
                        getOrderRecommondMaterials(response.getResult().getData().getOrderId(), orderNo, false, response, true);
                    }
                    getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                    return;
                }
                onError(ResponseUtil.error(response));
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * 挂单列表对话框的确定事件
     */
    private void setHangOrderDialogListen() {
        // The dialog is created once; the listener is set again on every call.
        if (hangOrderSelectDialog == null) {
            hangOrderSelectDialog = new HangOrderSelectDialog(getView().getActivity());
        }
        // Only the first checked order is taken. With none checked, a prompt is shown.
        hangOrderSelectDialog.setSubmitOnclicklistener(view -> {
            for (PendingOrderBean bean : hangOrderSelectDialog.getGoodsAdapter().getData()) {
                if (bean.isChecking()) {
                    takeOrderDetail(bean.getOrderId(), bean.getOrderNo());
                    return;
                }
            }
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_take_orders_promote));
        });
    }

    /**
     * 确认取单对话框
     */
    private void showSureTakeOrdersDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_take_orders_to_sure), view -> {
            if (hangList.size() == 1) {
                takeOrderDetail(hangList.get(0).getOrderId(), hangList.get(0).getOrderNo());
            } else {
                takeOrders(false);
            }
        });
    }

}
