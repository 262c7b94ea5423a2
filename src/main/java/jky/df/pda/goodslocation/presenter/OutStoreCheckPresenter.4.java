package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.RoundTextView;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.OutStockCheckSetActivity;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.dialogs.InspectionGoodsFlagListDialog;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.util.GoodsJobFlagUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;
    private String ownerId;
    private String orderId;
    private boolean isStoreAccurate;
    private OutStoreGoodsBean mOrder;

    /**
     * 商品适配器
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    /**
     * 批次适配器
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private boolean imageModel;

    /**
     * 选择拣货员
     */
    private List<RoleDetailBean> errorRegistPickerList;
    private int index;
    private String orderNo;

    private GoodsJobFlagUtil goodsJobFlagUtil;

    /**
     * 配置信息
     */
    private PrintBean settingBean;

    /**
     * 商品标记适配器
     */
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> goodsFlagAdapter;
    /**
     * 订单标记适配器
     */
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> orderFlagAdapter;

    private boolean allowSelectStorageUnit;

    private HeadPopupWindow popupWindow;
    private List<String> popArray;
    private boolean isAllGoodsToRfid;
    private boolean rfidRapidIdentification;
    private boolean hasScanedBoxNo;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;

    private InspectionGoodsFlagListDialog flagListDialog;

    /**
     * 初始化商品标记适配器
     */
    private void initGoodsFlagAdapter(OutStoreGoodsBean.GoodsListBean goods) {
        // The flags are rebuilt from JSON so that trimming and appending the detail chip change
        // only this list, not the goods' own flag list.
        List<FlagDataBean> list = GsonUtil.jsonToList(GsonUtil.gsonString(goods.getGoodsFlagList()), FlagDataBean.class);
        // At most five flags are shown. With more than one, a detail chip is appended, so eight
        // flags give 5 + 1 = 6 chips.
        if (goods.getGoodsFlagList().size() > 5) {
            list = list.subList(0, 5);
        }
        //如果标记多于一个，则添加查看详情
        if (list.size() > 1) {
            list.add(new FlagDataBean(Util.getString(R.string.common_detail), "#199EDB"));
        }

        goodsFlagAdapter = new BaseQuickAdapter<FlagDataBean, BaseViewHolder>(R.layout.location_item_mark, list) {
            @Override
            protected void convert(BaseViewHolder helper, FlagDataBean flag) {
                RoundTextView roundTextView = helper.getView(R.id.tv_mark_name);
                roundTextView.setText(flag.getFlagName());
                // With more than four chips, each is narrowed to 130 so the row still fits.
                if (getData().size() > 4) {
                    roundTextView.setMaxWidth(130);
                }
                roundTextView.setTextColor(Color.parseColor(flag.getFlagFontColor()));
                if (!TextUtils.isEmpty(flag.getFlagBgColor())) {
                    roundTextView.setBackgroungColor(Color.parseColor(flag.getFlagBgColor()));
                }
                // Only a chip named like the detail text with no background colour opens the full
                // list. It shows every flag of the goods, not just the five displayed.
                if (Util.getString(R.string.common_detail).equals(flag.getFlagName()) && TextUtils.isEmpty(flag.getFlagBgColor())) {
                    roundTextView.setOnClickListener(view -> {
                        flagListDialog.setData(goods.getGoodsFlagList());
                        flagListDialog.show();
                    });
                }
            }
        };
    }

    /**
     * 初始化订单标记适配器
     */
    private void initOrderFlagAdapter() {
        orderFlagAdapter = new BaseQuickAdapter<FlagDataBean, BaseViewHolder>(R.layout.location_item_mark) {
            @Override
            protected void convert(BaseViewHolder helper, FlagDataBean flag) {
                RoundTextView roundTextView = helper.getView(R.id.tv_mark_name);
                roundTextView.setText(flag.getFlagName());
                // More than six chips get 110, five or six get 130, and four or fewer keep their
                // natural width.
                if (getData().size() > 6) {
                    roundTextView.setMaxWidth(110);
                } else if (getData().size() > 4) {
                    roundTextView.setMaxWidth(130);
                }
                roundTextView.setTextColor(Color.parseColor(flag.getFlagFontColor()));
                if (!TextUtils.isEmpty(flag.getFlagBgColor())) {
                    roundTextView.setBackgroungColor(Color.parseColor(flag.getFlagBgColor()));
                }
                if (Util.getString(R.string.common_detail).equals(flag.getFlagName()) && TextUtils.isEmpty(flag.getFlagBgColor())) {
                    roundTextView.setOnClickListener(view -> {
                        // The detail chip lists the order's flags as they are at click time, read
                        // from mOrder.
                        flagListDialog.setData(mOrder.getOrderFlagList());
                        flagListDialog.show();
                    });
                }
            }
        };

    }

    /**
     * 根据设置获取商品显示名称
     */
    private String getShowedGoodsName(OutStoreGoodsBean.GoodsListBean item) {
        if (!settingBean.isShowGoodsNameType()) {
            return StringUtil.val(item.getGoodsName());
        } else {
            return "货品别名".equals(settingBean.getGoodsNameSource()) ? StringUtil.val(item.getGoodsAlias())
                    : "货品英文名称".equals(settingBean.getGoodsNameSource()) ? StringUtil.val(item.getGoodsNameEn())
                    : StringUtil.val(item.getGoodsName());
        }
    }

    /**
     * 显示拣货数量弹框
     */
    private void showDialog(final OutStoreGoodsBean.GoodsListBean item) {
        String count = CountUtil.countToStr(item.getPickedCount());
        double temp;
        // With nothing picked yet, the dialog starts from the sell count instead of zero.
        if (TextUtils.isEmpty(count) || count.equals(getString(R.string.common_zero))) {
            temp = item.getSellCount();
        } else {
            temp = item.getPickedCount();
        }
        double max;
        double virtual_max;
        // Dialog values are in the storage unit when unit selection is allowed. They are converted
        // back to the base unit in the callback.
        if (allowSelectStorageUnit) {
            max = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), temp);
        } else {
            max = temp;
        }
        double sellMax;
        // Material items have no upper limit: Integer.MAX_VALUE stands in for the cap, and the
        // over-sell check below is skipped for them.
        if ("1".equals(item.getIsMaterial())) {
            sellMax = Integer.MAX_VALUE;
            virtual_max = sellMax;
        } else {
            sellMax = item.getSellCount();
            if (allowSelectStorageUnit) {
                virtual_max = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), sellMax);
            } else {
                virtual_max = sellMax;
            }
        }

        final double max_final = max;
        final double virutalMax_final = virtual_max;
        DialogUtil.setCount(getView().getActivity(),
                max,
                virtual_max,
                0.0,
                "", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount), (num) -> {

                    if (allowSelectStorageUnit) {
                        // An unchanged default or maximum is mapped back to the exact base-unit
                        // value, so converting it again cannot round it.
                        if (num.doubleValue() == max_final) {
                            num = temp;
                        } else if (num.doubleValue() == virutalMax_final) {
                            num = sellMax;
                        } else {
                            // A non-integer entry with a non-zero default is treated as an offset
                            // from the default. The offset alone is converted to the base unit and
                            // added to temp.
                            if (max_final != 0 && !NumberUtil.isInteger(num)) {
                                double N = DoubleUtil.sub(num, max_final);
                                num =
                                        DoubleUtil.doubleAdd(temp, BarcodeUtil.countConvert(item.getUnitList(),item.getStorageUnit(),item.getUnit(),N));
                            } else {
                                num = BarcodeUtil.countConvert(item.getUnitList(),item.getStorageUnit(),item.getUnit(),num);
                            }
                        }
                    }

                    // This compares in the base unit, after any conversion above.
                    if (num > item.getSellCount() && !"1".equals(item.getIsMaterial())) {
                        ExceptionUtil.showException(
                                getView().getActivity(),
                                "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                        return;
                    }
                    // 拣货数量不能小于箱内的商品数量之和
                    double totalBoxCount = 0;
                    // The picked count may not fall below the units already packed into boxes.
                    // With boxes of 3 and 4, any entry under 7 is rejected.
                    if (!CollectionUtil.isEmpty(item.getGoodsBoxInfos())) {
                        for (OutStoreGoodsBean.GoodsBoxBean boxBean : item.getGoodsBoxInfos()) {
                            totalBoxCount += boxBean.getSkuCount();
                        }
                        if (num < totalBoxCount) {
                            ExceptionUtil.showException(
                                    getView().getActivity(),
                                    "OUTBOUND_EXAMINE",
                                    Util.getString(R.string.location_fill_in_box_count_promote));
                            return;
                        }
                    }

                    item.setPickedCount(num);
                    // Stores the changed row's position in index before refreshing.
                    index = mGoodsList.indexOf(item);
                    refreshData(true);
                    if ("1".equals(item.getIsMaterial())) {
                        // A material item's stock is checked after the new count is stored.
                        checkPmStock(item);
                    }

                });
    }

    /**
     * 展示箱内商品数量弹框
     */
    private void showBoxGoodsCountDialog(OutStoreGoodsBean.GoodsBoxBean item, OutStoreGoodsBean.GoodsListBean goods) {
        // The current box count is the dialog's lower bound, so a box can only be increased here.
        double min = item.getSkuCount();
        double max = item.getBoxMaxCount();
        if (allowSelectStorageUnit) {
            min = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), min);
            max = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), max);
        }
        DialogUtil.setCount(getView().getActivity(),
                min,
                max,
                0.0,
                "", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount), (num) -> {
                    if (allowSelectStorageUnit) {
                        num = BarcodeUtil.countConvert(goods.getUnitList(), goods.getStorageUnit(), goods.getUnit(), num);
                    }
                    double boxTotal = 0;
                    for (OutStoreGoodsBean.GoodsBoxBean boxBean : goods.getGoodsBoxInfos()) {
                        // 统计其他箱号的数量之和
                        if (boxBean != item) {
                            boxTotal += boxBean.getSkuCount();
                        }
                    }
                    // All boxes together may not exceed the sell count. For example, other boxes
                    // with 6, a new value of 5 and a sell count of 10 are rejected.
                    if (boxTotal + num > goods.getSellCount()) {
                        ExceptionUtil.showException(
                                getView().getActivity(),
                                "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                        return;
                    }

                    // 更改箱内商品数量，更新拣货数量
                    goods.setPickedCount(goods.getPickedCount() + num - item.getSkuCount());
                    item.setSkuCount(num);
                    index = mGoodsList.indexOf(goods);
                    refreshData(true);
                });
    }

    /**
     * 显示商品单位弹框
     */
    private void showGoodsUnitPopWindow(OutStoreGoodsBean.GoodsListBean item, View view, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), view, (position) -> {
            String unitName = item.getUnitList().get(position).getUnitName();
            // Picking the unit already in use does nothing, so no recalculation runs.
            if (!StringUtil.val(item.getStorageUnit()).equals(unitName)) {
                // 直接修改
                item.setStorageUnit(unitName);
                simpleAdapter.notifyItemChanged(goodsPosition);
                reCaculateData();
            }
        });
    }

    /**
     * 商品标记时弹出选择对话框
     */
    private void showGoodsFlagPopWindow(OutStoreGoodsBean.GoodsListBean goods, View view) {
        DialogUtil.popupNew(goodsJobFlagUtil.getAllJobFlagList(), view, (position) -> {
            String flagName = goodsJobFlagUtil.getAllJobFlagList().get(position).getFlagName();
            // A flag is sent only when the goods have none, or when the chosen flag differs from
            // the current one.
            if (TextUtils.isEmpty(goods.getFlagIds()) || !goodsJobFlagUtil.getFlagNameById(goods.getFlagIds()).equals(flagName)) {
                markFlag(orderId,
                        goods.getSkuId(),
                        goodsJobFlagUtil.getAllJobFlagList().get(position).getFlagId(), goods);
            }
        });
    }

    /**
     * 显示按钮popView
     */
    public void showPopView(View view) {
        // The menu is built once. Its mode text and the RFID entry reflect the state at first
        // open.
        if (popupWindow == null) {
            popArray = new ArrayList<>();
            popArray.add(Util.getString(R.string.location_checkgoods_local_setting));
            if (!imageModel) {
                popArray.add(Util.getString(R.string.location_goods_big_pic_mode));
            } else {
                popArray.add(Util.getString(R.string.location_goods_convention_mode));
            }
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                popArray.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                switch (position) {
                    case 0:
                        // Box numbers are read from the first goods row only.
                        hasScanedBoxNo = !CollectionUtil.isEmpty(mGoodsList) && !CollectionUtil.isEmpty(mGoodsList.get(0).getBoxIdList());
                        Intent intent = new Intent(getView().getActivity(), OutStockCheckSetActivity.class);
                        intent.putExtra("hasScanedBoxNo", hasScanedBoxNo);
                        getView().getActivity().startActivity(intent);
                        break;
                    case 1:
                        imageModel = !imageModel;
                        simpleAdapter.notifyDataSetChanged();
                        //重设文字
                        popArray.remove(1);
                        popArray.add(Util.getString(imageModel ? R.string.location_goods_convention_mode : R.string.location_goods_big_pic_mode));
                        // The chosen mode is persisted under this key.
                        BooleanCache.putBoolean("STOCK_OUT_CHECK_BIG_PIC", imageModel);
                        popupWindow.refreshData();
                        break;
                    case 2:
                        // The flag is set before launching, and the result comes back with request
                        // code 17.
                        isAllGoodsToRfid = true;
                        RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
                        break;
                }
            });
        }
        popupWindow.show(view);
    }

    /**
     * 获取拣货角色
     */
    private void getRoles(int goodsPosition) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {

            @Override
            public void onSuccess(List<PositionRoleBean> roleBeans) {
                String roleId = null;
                for (PositionRoleBean roleBean : roleBeans) {
                    // The first position whose name contains the picker keyword is used. Others
                    // are ignored.
                    if (roleBean.getPositionName() != null && roleBean.getPositionName().contains("配货")) {
                        roleId = roleBean.getPositionId();
                        break;
                    }
                }
                // With no such position, a failure sound and message are given and no user lookup
                // is made.
                if (TextUtils.isEmpty(roleId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                    return;
                }
                CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity(),
                        roleId,
                        new CallBack<List<RoleDetailBean>>() {
                            @Override
                            public void onSuccess(List<RoleDetailBean> roleDetailBeans) {
                                // The previous picker list is replaced, not merged.
                                errorRegistPickerList.clear();
                                errorRegistPickerList.addAll(roleDetailBeans);
                                // 显示拣货员选择列表
                                showPickerListDialog(goodsPosition);
                            }
                        });
            }
        });
    }

    /**
     * 显示拣货员选择列表
     */
    private void showPickerListDialog(int goodsPosition) {
        DialogUtil.showList(getView().getActivity(), errorRegistPickerList, getString(R.string.location_choose_picker), (adapter, view, position) -> {
            // The chosen picker is stored on the order. The wrong-remark mark on the goods row is
            // toggled, so choosing again clears it.
            mOrder.setPicker(errorRegistPickerList.get(position).getRealName());
            mOrder.setPickerId(errorRegistPickerList.get(position).getUserId());
            OutStoreGoodsBean.GoodsListBean goodsBean = mGoodsList.get(goodsPosition);
            goodsBean.setWrongRemarked(!goodsBean.isWrongRemarked());
            simpleAdapter.notifyItemChanged(goodsPosition);
        });
    }

    /**
     * 设置订单数据
     */
    private void setResponseData(DFResponse<OutStoreGoodsBean> response) {
        getView().setOrderNo(orderNo);
        this.mOrder = response.getResult().getData();
        // With no order data, the store counts as position-accurate.
        this.isStoreAccurate = true;
        if (mOrder != null) {
            orderId = mOrder.getOrderId();
            ownerId = this.mOrder.getOwnerId();
            // Position stock applies only when the order's flag equals 1.
            isStoreAccurate = mOrder.getIsPositionStock() == 1;
        }
    }

    /**
     * 根据条码扫描返回商品
     */
    private void getBarcodeAllGoods(final String barcode) {
        // A configured universal code is handled locally and never sent for lookup.
        if (settingBean.isOpenUniversalCode() && !TextUtils.isEmpty(settingBean.getUniversalCode()) && isUniversalCodeScaned(barcode)) {
            return;
        }
        getView().showProgress(true);
        model.getGoodsDetail(barcode, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The screen may have closed or the order cleared while the request ran.
                if (getView() == null || mOrder == null) {
                    return;
                }
                // With a non-200 code, the barcode is tried as a batch number and then as a box
                // number.
                if (response.getCode() != 200) {
                    // 按批次号匹配未拣完的商品
                    for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                        // Only rows with quantity still to pick match. The first such row with an
                        // equal batch number, ignoring case, gains one.
                        if (!TextUtils.isEmpty(bean.getBatchNo())
                                && bean.getSellCount() > bean.getPickedCount()
                                && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                            // 拣货数量+1
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1.0));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            return;
                        }
                    }
                    // 箱号已扫描过
                    List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                    if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                        return;
                    }
                    verifyBoxNo(barcode);
                    return;
                }
                List<ReceiveGoods> list = response.getResult().getData();
                if (list != null && list.size() > 0) {
                    List<ReceiveGoods> goodsList = new ArrayList<>();
                    for (ReceiveGoods receiveGoods : list) {
                        // When the order owner is the current member, only goods with owner type 0
                        // are kept. Otherwise the goods must have a non-zero owner type and the
                        // order's owner.
                        if (mOrder.getOwnerId().equals(DFCacheHelper.getMemberId())) {
                            if (receiveGoods.getOwnerType() == 0) {
                                goodsList.add(receiveGoods);
                            }
                        } else {
                            if (receiveGoods.getOwnerType() != 0 && receiveGoods.getOwnerId().equals(mOrder.getOwnerId())) {
                                goodsList.add(receiveGoods);
                            }
                        }
                    }
                    // Goods found but none owned by the order's owner produce a failure message
                    // and nothing is picked.
                    if (CollectionUtil.isEmpty(goodsList)) {
                        ToastUtil.toastFail("发货单货主对应的货品不存在！", response.getContextId());
                    } else {
                        barcodeMoreGoodsToSelect(barcode, goodsList);
                    }
                } else {
                    // 按批次号匹配未拣完的商品
                    for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                        if (!TextUtils.isEmpty(bean.getBatchNo())
                                && bean.getSellCount() > bean.getPickedCount()
                                && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                            // 拣货数量+1
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1.0));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            return;
                        }
                    }
                    // No goods rows means no box list to check, so the scan is dropped.
                    if (mGoodsList.size() == 0) {
                        return;
                    }
                    // 箱号已扫描过
                    List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                    if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                        return;
                    }
                    verifyBoxNo(barcode);
                }
            }

            @Override
            public void onError(String st) {
                super.onError(st);
                if (getView() == null) {
                    return;
                }
                // An empty error text gives only the failure sound.
                if (!TextUtils.isEmpty(st)) {
                    PrintUtil.toastMakeText(st);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // The progress indicator is hidden once, here, whichever way the request ended.
                getView().showProgress(false);
            }
        });
    }
}
