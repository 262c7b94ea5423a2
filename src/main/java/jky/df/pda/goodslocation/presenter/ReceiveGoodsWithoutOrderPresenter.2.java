package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for the receive-without-order screen. It builds the inbound type list, toggles the
 * receipt information rows and binds the goods list. It is also registered as the scan listener.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    private PrintTagManager printTagManager;
    private ReceivePrintBean settingBean;
    private String mBarcode;
    private TextView etCheckedCount;
    private Map<String, List<MenuBean>> inBoundTypeMap;
    private String entryType;
    private String ownerId;
    private boolean showAll;
    private boolean enableReceive;
    private boolean isExist;
    private boolean serialCheck;
    private ReceiveGoods mGoods;
    private List<UserOwnerBean> ownerList;
    private List<MenuBean> popInStorageTypeArray;
    private LogisticDetailBean mLogisticDetailBean;
    private List<MenuBean> menuBeanList;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private boolean allowSelectStorageUnit;
    private final GoodsAttrSetResult mGoodsConfig;

    /**
     * Fills popInStorageTypeArray and picks the current entryType. When receiving without order is
     * enabled ("1") and a comma-separated type limit is set, only matching types are offered.
     * Receiving is enabled only if at least one of them matches. If none match, all types are
     * shown, enableReceive stays false and the label stays empty. menuBeanList must not be empty,
     * or get(0) below throws.
     */
    private void initInstorageDefaultType() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ENABLE_RECEIVE_WITHOUTORDER))) {
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_RECEIVE_WITHOUTORDER_BY_TYPE);
            if (!TextUtils.isEmpty(cfgValue)) {
                String[] limitType = cfgValue.split(",");
                for (String value : limitType) {
                    for (MenuBean bean : menuBeanList) {
                        // Matching ignores case. A value repeated in the limit list adds the same
                        // bean twice.
                        if (value.equalsIgnoreCase(bean.getValue())) {
                            popInStorageTypeArray.add(bean);
                        }
                    }
                }
                if (popInStorageTypeArray.size() > 0) {
                    enableReceive = true;
                } else {
                    popInStorageTypeArray.addAll(menuBeanList);
                }
            } else {
                enableReceive = true;
                popInStorageTypeArray.addAll(menuBeanList);
            }
        } else {
            popInStorageTypeArray.addAll(menuBeanList);
        }
        //获取货主list
        ownerList = OwnerUtil.getAllOwner();
        for (UserOwnerBean ownerBean : ownerList) {
            // Every owner maps to the same list instance, so a change to it shows up for all
            // owners.
            inBoundTypeMap.put(ownerBean.getName(), popInStorageTypeArray);
        }
        MenuBean instorageType = null;
        //获取上次缓存的入库类型
        entryType = DFCacheHelper.getString("location_without_instorage_type", "101");
        // There is no break, so the last matching entry wins.
        for (MenuBean bean : popInStorageTypeArray) {
            if (bean.getValue().equalsIgnoreCase(entryType)) {
                instorageType = bean;
            }
        }
        if (instorageType == null) {
            instorageType = popInStorageTypeArray.get(0);
        }
        // entryType takes the menu's own value, so a cached value in other casing is normalized
        // here.
        entryType = instorageType.getValue();
        // entryType is set even when receiving is disabled; only the label is blanked.
        if (enableReceive) {
            getView().getInStorageTypeTxt().setText(instorageType.getName());
        } else {
            getView().getInStorageTypeTxt().setText("");
        }
    }

    /**
     * Receipt information rows. With showAll off, the four logistics rows are hidden. If input is
     * enabled but none of the four row flags is set, their visibility is left as it was.
     */
    private void initReceiptInformationSetting() {
        if (showAll) {
            getView().getPositionLi().setVisibility(View.VISIBLE);
            getView().getSupplierLi().setVisibility(View.VISIBLE);
            getView().getInReasonLi().setVisibility(View.VISIBLE);
        } else {
            getView().getPositionLi().setVisibility(View.GONE);
            getView().getSupplierLi().setVisibility(View.GONE);
            getView().getInReasonLi().setVisibility(View.GONE);
        }
        if (settingBean.isInputReceiptInformation()) {
            View[] view = new View[]{getView().getLlLogsticNo(), getView().getLlLogisticsCompany(), getView().getLlRemarks(), getView().getLlPostage()};
            if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage()) {
                if (!showAll) {
                    for (View v : view) {
                        v.setVisibility(View.GONE);
                    }
                } else {
                    if (settingBean.isInputLogisticNo()) {
                        getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlLogsticNo().setVisibility(View.GONE);
                    }
                    if (settingBean.isInputLogisticsCompany()) {
                        getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlLogisticsCompany().setVisibility(View.GONE);
                    }
                    if (settingBean.isInputRemarks()) {
                        getView().getLlRemarks().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlRemarks().setVisibility(View.GONE);
                    }
                    if (settingBean.isInputPostage()) {
                        getView().getLlPostage().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlPostage().setVisibility(View.GONE);
                    }
                }
            }
        } else {
            getView().getLlLogsticNo().setVisibility(View.GONE);
            getView().getLlLogisticsCompany().setVisibility(View.GONE);
            getView().getLlRemarks().setVisibility(View.GONE);
            getView().getLlPostage().setVisibility(View.GONE);
            mLogisticDetailBean = null;
            getView().getTvLogisticsCompany().setText("");
            getView().getEtRemarks().setText("");
            getView().getEtLogsticNo().setText("");
            getView().getEtPostage().setText("");
        }
    }

    /**
     * Builds the goods list adapter. Each bind re-registers the row's click handlers against that
     * row's item.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<ReceiveGoods, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods item) {
                // 设置显示配置
                setGoodsInfoShowSetting(helper);
                // This must run before the count click listener below. It stores this row's count
                // view in etCheckedCount.
                setViewData(helper, item);
                // 商品属性显示设置
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                if (item.getBatchList() == null || item.getBatchList().size() <= 0) {
                    helper.setVisible(R.id.ll_batch, false);
                } else {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView listView = helper.getView(R.id.recycleview);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
                    listView.setLayoutManager(layoutManager);
                    // initBatchAdapter replaces the shared adapter field, so each nested list gets
                    // the adapter just built for this item.
                    initBatchAdapter(item);
                    listView.setAdapter(adapter);
                }
                etCheckedCount.setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    // Batch-managed goods with an open batch ignore the tap, which matches the
                    // gray count background. Otherwise the item is recorded in mGoods and the
                    // add-batch page opens with request code 1.
                    if (item.getIsBatchManagement() == 1) {
                        if (!goodsHasOpenBatch(item)) {
                            isExist = true;
                            mGoods = item;
                            ARouter.getInstance().build("/common/addBatch").withString("skuId", mGoods.getSkuId())
                                    .withString("shelfLife", mGoods.getShelfLife())
                                    .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                    .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                    .withString("ownerId", ownerId)
                                    .withBoolean("ReceiptActivity", true)
                                    .withString("goodsNo", mGoods.getGoodsNo())
                                    .withString("goodsName", mGoods.getGoodsName())
                                    .withString("skuName", mGoods.getSkuName())
                                    .withString("goodsId", mGoods.getGoodsId())
                                    .navigation(getView().getActivity(), 1);
                        }
                    } else if (item.getIsSerailManagement() == 1) {//商品是否需要序列号 1：需要 0:不需要
                        // When serial scanning is required, the count cannot be typed and the user
                        // is told to scan serials instead.
                        if (serialCheck) { //是否扫码校验序列号
                            ToastUtil.toastFail(Util.getString(R.string.location_scan_serial));
                        } else {
                            showDialog(item);
                        }
                    } else {
                        showDialog(item);
                    }
                });
                TextView textView = helper.getView(R.id.tv_unit);
                helper.getView(R.id.tv_unit).setOnClickListener(v -> {
                    // The unit popup opens only when unit info exists and something has been
                    // counted.
                    if (item.getUnitinfo() != null && item.getPickedCount() > 0) {
                        showGoodsUnitPopWindow(item, textView, false, helper.getAdapterPosition());
                    }
                });
                // The SN flag shows only for serial-managed goods that are not batch-managed.
                helper.setVisible(R.id.snFlag, (1 == item.getIsSerailManagement() && item.getIsBatchManagement() != 1));
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    isExist = true;
                    goToAddSnPage(item);
                });
                TextView tv_check_goods_hw = helper.getView(R.id.tv_check_goods_hw);
                tv_check_goods_hw.setOnClickListener((v) -> {
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });
                helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks),
                            item.getGoodsRemarks(), 200, content -> {
                                item.setGoodsRemarks(content);
                                // The position is read when the dialog returns, so it points at
                                // the row's current place in the list.
                                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                                Util.playSuccess();
                            });
                });
                TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
                helper.getView(R.id.ll_storage_unit).setOnClickListener(v -> {
                    // Unlike the unit popup above, choosing a storage unit needs no counted
                    // quantity. The true flag distinguishes the two popups.
                    if (item.getUnitinfo() != null) {
                        showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
                    }
                });
            }
        };
    }


    /**
     * Fills one goods row. Missing names, numbers, specs and barcodes show as empty text.
     */
    private void setViewData(BaseViewHolder helper, ReceiveGoods item) {
        helper.setText(R.id.tv_count_des, Util.getString(R.string.location_goods_received_count));
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView ivImage = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(ivImage, ImageBeanUtil.getUrl(item.getImg()));
        ivImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
        // The first row gets the orange highlight background; all others get the standard item
        // background.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
        helper.setText(R.id.tv_unit, TextUtils.isEmpty(item.getUnit()) ? "" : item.getUnit());
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        final CopyTextView tvCopyGoodsCode = helper.getView(R.id.tv_goods_barcode);
        tvCopyGoodsCode.setText(!TextUtils.isEmpty(item.getSkuBarcode()) ? item.getSkuBarcode() : "");
        helper.setVisible(R.id.tv_goods_amount, false);
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
        helper.setText(R.id.tv_receive_hw, Util.getString(R.string.location_goods_recommend_hw_tag) + item.getRecommandHw());
        // The field is overwritten on every bind and always refers to the most recently bound row.
        etCheckedCount = helper.getView(R.id.et_checked_count);
        // Gray marks a batch-managed item that already has an open batch, whose count tap does
        // nothing.
        if (1 == item.getIsBatchManagement() && goodsHasOpenBatch(item)) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow())); //辅助单位
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks())); //备注
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit())); //入库单位
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow())); //辅助单位
        // 是否显示封装单位
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit()
                && !settingBean.isUnitSwitch()); //封装单位
        // 显示单位切换
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit()
                && settingBean.isUnitSwitch());
        // 是否显示推荐货位
        helper.setVisible(R.id.tv_receive_hw, !TextUtils.isEmpty(item.getRecommandHw()));
        // Goods remarks appear only when both receipt information input and goods remarks input
        // are enabled.
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation()
                && settingBean.isInputGoodsRemarks()); //商品备注
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit); // 显示入库单位
        helper.addOnClickListener(R.id.iv_goods_image);
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
        final LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
        // Prints a barcode label for the row's SKU after closing the swipe menu.
        btnLayoutPrintLabel.setOnClickListener(view -> {
            swipeMenuLayout.smoothClose();
            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
            // The label count follows the counted quantity, but a zero result is raised to 1 so at
            // least one label prints.
            printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
            printBarCodeBean.setFunctionName("收货");
            printBarCodeBean.setGoodsNo(item.getGoodsNo());
            printBarCodeBean.setSkuName(item.getSkuName());
            printBarCodeBean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null, printBarCodeBean);
        });

    }

}
