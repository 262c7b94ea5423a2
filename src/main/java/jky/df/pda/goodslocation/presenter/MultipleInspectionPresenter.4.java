package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PendingOrderBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    /*打印Bean*/
    private PrintBean settingBean;
    private String ownerId;
    /**
     * 打包员列表
     */
    private List<RoleDetailBean> packerList;
    /**
     * 拣货员列表
     */
    private List<RoleDetailBean> pickerList;
    /**
     * 错误登记的配货员列表
     */
    private List<RoleDetailBean> errorRegistPickerList;
    private int index;
    /**
     * 拣货进度
     */
    private double checkAmount;
    private double totalAmount;
    private String orderId;
    private String orderNo = null;
    /**
     * 拣货订单数量
     */
    private int inspectionCount;
    /**
     * 已经拣货的订单号
     */
    private List<String> inspectionedOrderList;
    private OutStoreCheckModel model;
    /**
     * 商品列表
     */
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    /**
     * 挂单数据
     */
    private List<PendingOrderBean> hangList;
    //箱号录入弹框
    private InputBoxCodeDialog boxCodeDialog;
    /**
     * 商品列表适配器
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    /**
     * 批次列表
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private String needSelectGoodsBarcode;
    private boolean allowSelectStorageUnit;
    private OutStoreGoodsBean mOrder;

    /**
     * Finds the first position whose name contains "配货", loads its users and opens the chooser for
     * the given goods row. It stops with a failure sound and toast when no such position exists.
     */
    private void getRoles(int itemIndex) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> data) {
                String positionId = null;
                for (PositionRoleBean bean : data) {
                    if (bean.getPositionName() != null && bean.getPositionName().contains("配货")) {
                        positionId = bean.getPositionId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(positionId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                    return;
                }
                CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity(), positionId, new CallBack<List<RoleDetailBean>>() {
                    @Override
                    public void onSuccess(List<RoleDetailBean> listBean) {
                        // The list is replaced rather than appended, so repeated lookups do not
                        // duplicate users.
                        errorRegistPickerList.clear();
                        errorRegistPickerList.addAll(listBean);
                        showPickerListDialog(itemIndex);
                    }
                });
            }
        });
    }

    private void showPickerListDialog(int itemIndex) {
        DialogUtil.showList(getView().getActivity(), errorRegistPickerList, getString(R.string.location_choose_picker), (adapter, view1, position) -> {
            mOrder.setPicker(errorRegistPickerList.get(position).getRealName());
            mOrder.setPickerId(errorRegistPickerList.get(position).getUserId());
            // This flips the row's wrong-remark flag instead of setting it, so choosing a picker
            // again for the same row clears it. The picker name and id are stored on the whole
            // order, not on the row.
            mGoodsList.get(itemIndex).setWrongRemarked(!mGoodsList.get(itemIndex).isWrongRemarked());
            simpleAdapter.notifyItemChanged(itemIndex);
        });
    }

    /**
     * The order number is shown from the field before the response is read. orderId and ownerId
     * keep their previous values when the response carries no data.
     */
    private void setResponseData(DFResponse<OutStoreGoodsBean> response) {
        getView().setOrderNo(orderNo);
        mOrder = response.getResult().getData();
        if (mOrder != null) {
            orderId = mOrder.getOrderId();
            ownerId = mOrder.getOwnerId();
        }
    }

    /**
     * 功能描述: 根据条码获取所有批次号商品
     *
     * @param barcode 条形码
     */
    private void getBarcodeAllGoods(final String barcode) {
        // When the universal code is enabled and set, isUniversalCodeScaned decides whether this
        // scan is handled here. If it returns true, no goods lookup is made.
        if (settingBean.isOpenUniversalCode() && !TextUtils.isEmpty(settingBean.getUniversalCode()) && isUniversalCodeScaned(barcode))
            return;
        getView().showProgress(true);
        model.getGoodsDetail(barcode, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> data) {
                // The view may already be gone when the response arrives.
                if (getView() == null)
                    return;
                // A non-200 code means no goods matched the barcode. The scan is then tried as a
                // batch number of an unfinished row, and after that as a box number.
                if (data.getCode() != 200) {//在没有找到的情况下，先判断是否为批次号
                    boolean isBatchNo = false;
                    for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                        // Only rows still short of their sell count accept a batch-number scan.
                        // Only the first matching row gets one unit, for example picked 2 of 3
                        // becomes 3 of 3.
                        if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                            isBatchNo = true;
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            break;
                        }
                    }
                    if (!isBatchNo) {
                        // Box numbers are read from the first goods row only and compared
                        // upper-cased. A number already in that list is rejected; anything else
                        // goes to verifyBoxNo.
                        List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                        if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                            Util.playFail();
                        } else {
                            verifyBoxNo(barcode);
                        }
                    }
                } else {
                    List<ReceiveGoods> result = data.getResult().getData();
                    if (result != null && result.size() > 0) {
                        List<ReceiveGoods> goodsList = new ArrayList<>();
                        for (ReceiveGoods goods : result) {
                            // When the order owner is the logged-in member, only goods with owner
                            // type 0 are kept. Otherwise only goods with a non-zero owner type and
                            // the same owner id as the order are kept.
                            if (mOrder.getOwnerId().equals(DFCacheHelper.getMemberId())) {
                                //如果是企业发货单，需要查询的是非货主的商品
                                if (goods.getOwnerType() == 0) {
                                    goodsList.add(goods);
                                }
                            } else {
                                //货主发货单，只取该货主的商品
                                if (goods.getOwnerType() != 0) {
                                    if (goods.getOwnerId().equals(mOrder.getOwnerId())) {
                                        goodsList.add(goods);
                                    }
                                }
                            }
                        }
                        if (CollectionUtil.isEmpty(goodsList)) {
                            ToastUtil.toastFail("发货单货主对应的货品不存在！", data.getContextId());
                        } else {
                            barcodeMoreGoodsToSelect(barcode, goodsList);
                        }
                    } else {
                        boolean isBatchNo = false;
                        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                            if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                                isBatchNo = true;
                                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                                index = mGoodsList.indexOf(bean);
                                bean.setScanBarcoded(true);
                                refreshData(true);
                                break;
                            }
                        }
                        // This runs after the batch loop and before the box lookup, which reads
                        // the first row, so an empty goods list stops here.
                        if (mGoodsList.size() == 0) return;
                        if (!isBatchNo) {
                            List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                            if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                                Util.playFail();
                            } else {
                                verifyBoxNo(barcode);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * 功能描述: 一个条码多个货品，弹框选择的情况
     *
     * @param barcode   条形码
     * @param goodsList 商品列表
     */
    private void barcodeMoreGoodsToSelect(String barcode, List<ReceiveGoods> goodsList) {
        if (mGoodsList == null || mGoodsList.size() == 0) return;
        // With exactly one candidate the scan is applied directly. With two or more, the user
        // picks one in SelectGoodsActivity and the barcode is kept in needSelectGoodsBarcode.
        if (goodsList.size() == 1) {//批次显示商品只有1个时
            boolean isPickedComplete = false;//条码对应的单品，是否已经拣货完成啦
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (bean.getSkuId().equals(goodsList.get(0).getSkuId())) {
                    if (bean.getPickedCount() < bean.getSellCount()) {//单品没有检验完成的情况
                        // A null sku barcode is replaced so that the split calls below cannot
                        // throw.
                        if (bean.getSkuBarcode() == null) {
                            bean.setSkuBarcode("");
                        }
                        // Serial-number goods are not counted here. They go to serial input with
                        // the first sku barcode after the system intercept.
                        if ("1".equals(bean.getIsSn())) {//是sn
                            index = mGoodsList.indexOf(bean);
                            String sysBarcode = InterceptUtil.getSystemInterceptBarcode(bean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                            jumpSerialInput(sysBarcode, null);
                            return;//还未找到序列号
                        }
                        //  获取辅助条码转换数量
                        if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                            List<String> assistList = new ArrayList<>();
                            String[] skuBarcodeSplit = bean.getSkuBarcode().toUpperCase().split(",");
                            for (String skuBarcode : skuBarcodeSplit) {
                                assistList.add(InterceptUtil.getSystemInterceptBarcode(skuBarcode, systemGoodsBarcodeIntercept));
                            }
                            // The first sku barcode is the main one. Only the others are assist
                            // barcodes, and scanning one of them goes to getAssistBarcodeConvert
                            // instead of adding one unit. For example, "A,B,C" gives an assist
                            // list of [B, C].
                            assistList.remove(0);
                            if (assistList.contains(barcode)) {
                                getAssistBarcodeConvert(barcode, bean);
                                return;
                            }
                        }
                        bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(bean);
                        bean.setScanBarcoded(true);
                        refreshData(true);
                        return;
                    } else {//单品检验完成啦
                        isPickedComplete = true;
                        // Material goods may be scanned past their sell count. Each extra scan
                        // still adds one and then checks stock through checkPmStock.
                        if ("1".equals(bean.getIsMaterial())) {
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            checkPmStock(bean);
                            return;
                        }
                    }
                }
            }
            // This is reached only when no row with this sku had room left. If a full row was
            // found and it was not material, the complete-exception is shown and nothing is
            // counted.
            if (isPickedComplete) {//查询单品已经是检验完成啦
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                return;
            } else {//不是单品，判断是否为批次号
                boolean isBatchNo = false;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                        isBatchNo = true;
                        bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(bean);
                        refreshData(true);
                        break;
                    }
                }
                if (!isBatchNo) {
                    List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                    if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                    } else {
                        verifyBoxNo(barcode);
                    }
                }
            }
        } else {//批次显示商品为两个以上时
            List<SelectGoodsBean> goodsList2 = new ArrayList<>();
            for (ReceiveGoods goodsItem : goodsList) {
                ImageBean bean = null;
                if (!TextUtils.isEmpty(goodsItem.getImgUrl()))
                    bean = GsonUtil.fromJson(goodsItem.getImgUrl(), ImageBean.class);
                SelectGoodsBean bean2 = new SelectGoodsBean(bean, goodsItem.getMainBarcode(), goodsItem.getGoodsNo(), goodsItem.getGoodsName(), goodsItem.getSkuId(), null, BarcodeUtil.baseBarcode(goodsItem.getSkuBarcode()), null, goodsItem.getSkuName(), null, null, mOrder.getOwnerName());
                goodsList2.add(bean2);
            }
            needSelectGoodsBarcode = barcode;
            SelectGoodsActivity.start(getView().getActivity(), goodsList2);
        }
    }

    /**
     * Sums picked and ordered counts over non-material rows only. When allowSelectStorageUnit is
     * set, both are converted into the storage unit first.
     */
    private boolean reCaculateData() {
        checkAmount = 0;
        totalAmount = 0;
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!"1".equals(bean.getIsMaterial()))
                if (allowSelectStorageUnit) {
                    checkAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickedCount());
                    totalAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getSellCount());
                } else {
                    checkAmount += bean.getPickedCount();
                    totalAmount += bean.getSellCount();
                }
        }
        getView().setCheckedCount(CountUtil.countToStr(checkAmount) + "/" + CountUtil.countToStr(totalAmount));
        setProgressBar((float) (checkAmount / totalAmount) * 100);
        // This is true only when every unit is picked and the total is not zero. For example,
        // picked 3 of 4 and 5 of 6 shows "8/10", sets the bar to 80 and returns false.
        return DoubleUtil.e(checkAmount, totalAmount) && !DoubleUtil.e(totalAmount, 0.0);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are ignored.
        if (!OnClickUtils.isFirstClick()) return;
        if (v.getId() == R.id.tv_reset) {
            showResetDialog();
        } else if (v.getId() == R.id.bt_confirm) {
            confirmOrder(1, 1);
        } else if (v.getId() == R.id.bt_add_pack) {
            if (mGoodsList == null || mGoodsList.size() <= 0) return;
            // Adding a pack to a fully picked order confirms the order instead. Otherwise a manual
            // package-create type asks for the box code, and any other type creates the pack
            // without one.
            if (reCaculateData()) {//分拣完成啦
                confirmOrder(1, 1);
            } else if (settingBean.getPackageCreateType().equalsIgnoreCase("手工录入")) {
                boxCodeDialog.show();
            } else {
                doAddPack(null, null);
            }
        } else if (v.getId() == R.id.tv_clear_count) {
            // Both the counter and the list of inspected order numbers are reset together.
            inspectionCount = 0;
            getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
            inspectionedOrderList.clear();
            Util.playSuccess();
        } else if (v.getId() == R.id.bt_hang_order) {
            if (mGoodsList == null || mGoodsList.size() <= 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_scan_order_first_error));
                return;
            }
            // An order can be hung only if at least one row has a picked count above zero.
            boolean isHang = false;
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (bean.getPickedCount() > 0) {
                    isHang = true;
                    break;
                }
            }
            if (isHang) {
                hangOrder();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_hang_order_error));
            }
        } else if (v.getId() == R.id.bt_take_orders) {
            if (hangList == null || hangList.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_no_hang_orders_error));
                return;
            }
            // If goods are already loaded, the user is asked before anything is replaced. With no
            // goods and a single hung order, that order is loaded directly; with more, the list is
            // opened.
            if (mGoodsList.size() > 0) {//如果出库单已经有条码数据了，提示是否需要重置，否则跳转挂单列表，或者查询这条挂单详情
                showSureTakeOrdersDialog();
            } else {
                if (hangList.size() == 1) {//如果只有一个挂单，直接查询详情
                    takeOrderDetail(hangList.get(0).getOrderId(), hangList.get(0).getOrderNo());
                } else {
                    takeOrders(false);
                }
            }
        } else if (v.getId() == R.id.tv_regist_picker) {
            // A cached role list is reused; the lookup runs only while the list is empty.
            if (pickerList.size() > 0) {
                showPopupChooseRole(getView().getRegistPickerView(), pickerList, false);
            } else {
                getRoles("配货", getView().getRegistPickerView(), false);
            }
        } else if (v.getId() == R.id.tv_regist_packer) {
            if (packerList.size() > 0) {
                showPopupChooseRole(getView().getRegistPackerView(), packerList, true);
            } else {
                getRoles("打包", getView().getRegistPackerView(), true);
            }
        }
    }

    /**
     * Uses the first position whose name contains roleName and fills either the packer or the
     * picker list. The failure toast is the picker message for both roles.
     */
    private void getRoles(final String roleName, final TextView v, final boolean isPacker) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> data) {
                String positionId = null;
                for (PositionRoleBean bean : data) {
                    if (bean.getPositionName() != null && bean.getPositionName().contains(roleName)) {
                        positionId = bean.getPositionId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(positionId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                    return;
                }
                CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity(), positionId, new CallBack<List<RoleDetailBean>>() {
                    @Override
                    public void onSuccess(List<RoleDetailBean> listBean) {
                        if (isPacker) {
                            packerList.clear();
                            packerList.addAll(listBean);
                        } else {
                            pickerList.clear();
                            pickerList.addAll(listBean);
                        }
                        showPopupChooseRole(v, listBean, isPacker);
                    }
                });
            }
        });
    }

    private void showPopupChooseRole(final TextView v, final List<RoleDetailBean> roleBeans, final boolean isPacker) {
        DialogUtil.popupSearch(roleBeans, v, bean -> {
            v.setText(bean.getRealName());
            if (isPacker) {
                // The chosen name is cached under a fixed key only when the setting is "记住上次选择",
                // with separate keys for packer and picker.
                if (settingBean.getRegisterPackerType().equals("记住上次选择")) {
                    StringCache.put("MULTIPLE_INSPECTION_LAST_PACKER", bean.getRealName());
                }
            } else {
                if (settingBean.getRegisterShipperType().equals("记住上次选择")) {
                    StringCache.put("MULTIPLE_INSPECTION_LAST_PICKER", bean.getRealName());
                }
            }
        });
    }

}
