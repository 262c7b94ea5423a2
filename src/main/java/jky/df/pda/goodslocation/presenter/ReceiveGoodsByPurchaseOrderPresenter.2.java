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
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for receiving goods against a purchase order. It drives a ReceiveGoodsWithoutOrderView
 * and listens for scans. Each goods row can hold a nested list of its batches.
 */
public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private final GoodsAttrSetResult mGoodsConfig;

    private boolean showAll;

    private UserOwnerBean ownerBean;

    private ReceiveGoods mGoods;

    private ReceiveGoods.BatchInfoBean mBatchItem;

    private String mBarcode;


    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    private boolean isExist;
    private TextView etCheckedCount;
    private TextView tvBatchDetail;
    private TextView tvBatchAmount;
    private TextView tvSnFlag;
    private ImageView ivGoodsLocked;

    private String ownerId;
    private List<UserOwnerBean> ownerList;

    private PrintTagManager printTagManager;
    private ReceivePrintBean settingBean;


    private LogisticDetailBean mLogisticDetailBean;

    /**
     * Position, supplier and reason rows follow showAll. Logistics rows show only when showAll is
     * set and each row's own setting is on.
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
            // If receipt input is enabled but none of the four fields is, the logistics rows keep
            // whatever visibility they had.
            if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage()) {
                if (!showAll) {
                    getView().getLlLogsticNo().setVisibility(View.GONE);
                    getView().getLlLogisticsCompany().setVisibility(View.GONE);
                    getView().getLlRemarks().setVisibility(View.GONE);
                    getView().getLlPostage().setVisibility(View.GONE);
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
            // With receipt input off, the logistics detail and all logistics fields are cleared,
            // so hidden rows keep no earlier input.
            mLogisticDetailBean = null;
            getView().getTvLogisticsCompany().setText("");
            getView().getEtRemarks().setText("");
            getView().getEtLogsticNo().setText("");
            getView().getEtPostage().setText("");
        }
    }


    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;

    private boolean serialCheck;

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<ReceiveGoods, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods item) {

                setGoodsInfoShowSetting(helper);
                setViewData(helper, item);

                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), ReceiveGoodsByPurchaseOrderPresenter.this.mGoodsConfig.isShowMainBarcode());

                List<ReceiveGoods.BatchInfoBean> batchList = item.getBatchList();
                // A null or empty batch list hides the batch section.
                if (batchList != null && item.getBatchList().size() > 0) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycleview);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item);
                    // The shared batch adapter is rebuilt for each goods row and attached at once.
                    // The field only ever holds the adapter of the last bound row, so the recycler
                    // must take it here and not read it later.
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }

                etCheckedCount.setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    // Batch-managed goods with no open batch go to the add-batch page (request
                    // code 1). When a batch is open, tapping the row count does nothing: counts
                    // are then entered per batch, and the button is drawn gray.
                    if (item.getIsBatchManagement() == 1) {
                        if (!goodsHasOpenBatch(item)) {
                            // Records which goods the add-batch page was opened for.
                            isExist = true;
                            mGoods = item;
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", mGoods.getSkuId())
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
                    } else if (item.getIsSerailManagement() == 1) {
                        // With serial check on, serial goods cannot be counted by hand; the user
                        // is told to scan serials instead.
                        if (!serialCheck) {
                            showDialog(item);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.location_scan_serial));
                        }
                    } else {
                        showDialog(item);
                    }
                });

                TextView tvUnit = (TextView) helper.getView(R.id.tv_unit);
                helper.getView(R.id.tv_unit).setOnClickListener(v -> {
                    // The unit picker opens only when unit info exists and something has already
                    // been received.
                    if (item.getUnitinfo() != null && item.getPickedCount() > 0) {
                        showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
                    }
                });

                // The goods-level serial flag appears only for serial goods without batch
                // management. Batch plus serial goods show it on each batch row.
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() != 1);
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    isExist = true;
                    goToAddSnPage(item);
                });
                TextView tvCheckGoodsHw = (TextView) helper.getView(R.id.tv_check_goods_hw);
                tvCheckGoodsHw.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        };
    }

    private void setViewData(BaseViewHolder helper, ReceiveGoods item) {
        helper.setText(R.id.tv_count_des, Util.getString(R.string.location_goods_received_count));
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView ivImage = (ImageView) helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(ivImage, ImageBeanUtil.getUrl(item.getImg()));
        ivImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
        // The first row gets the orange background to set it apart from the rest.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
        helper.setText(R.id.tv_unit, StringUtil.val(item.getUnit()));
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(!TextUtils.isEmpty(item.getSkuBarcode()) ? item.getSkuBarcode() : "");
        helper.setVisible(R.id.tv_goods_amount, false);
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(Double.valueOf(item.getPickedCount())));
        helper.setText(R.id.tv_receive_hw, Util.getString(R.string.location_goods_recommend_hw_tag) + item.getRecommandHw());
        // Shared field, reassigned on every bind so it points at the row being bound. convert
        // attaches the count click listener to it right after this call, so setViewData must run
        // first or the listener lands on the previous row's view.
        etCheckedCount = helper.getView(R.id.et_checked_count);
        if (1 == item.getIsBatchManagement() && goodsHasOpenBatch(item)) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));
        // These two override the visibility set in setGoodsInfoShowSetting, which convert calls
        // first. When units are shown, the switch selects either the selectable unit row or the
        // plain unit text, never both.
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit() && settingBean.isUnitSwitch());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit() && !settingBean.isUnitSwitch());
        helper.setVisible(R.id.tv_receive_hw, !TextUtils.isEmpty(item.getRecommandHw()));


        helper.addOnClickListener(R.id.iv_goods_image);
        SwipeMenuLayout swipeMenu = helper.getView(R.id.swipe);
        //打印标签
        LinearLayout btnLayoutPrintLabel = (LinearLayout) helper.getView(R.id.btn_layout_print_label);
        btnLayoutPrintLabel.setOnClickListener(v -> {
            // The menu closes even when a repeat click is ignored below.
            swipeMenu.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            // Label count follows the received count. A result of 0 (nothing received yet) still
            // prints one label.
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
            bean.setPrintCount(printCount == 0 ? 1 : printCount);
            bean.setFunctionName("收货");
            bean.setGoodsNo(item.getGoodsNo());
            bean.setSkuName(item.getSkuName());
            bean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null, bean);
        });

        //商品变码
        LinearLayout btnLayoutUpdateBarcode = (LinearLayout) helper.getView(R.id.btn_layout_update_barcode);
        btnLayoutUpdateBarcode.setOnClickListener(v -> {
            swipeMenu.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            getFunByUserId(item);
        });

        // The storage-unit row is always hidden here, though its click handler is still wired.
        helper.setVisible(R.id.ll_storage_unit, false);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
        TextView tv_storage_unit = (TextView) helper.getView(R.id.tv_storage_unit);
        View ll_storage_unit = helper.getView(R.id.ll_storage_unit);
        ll_storage_unit.setOnClickListener(v -> {
            // The storage-unit picker needs a unit list; without one the tap is ignored.
            if (item.getUnitList() != null) {
                showGoodsUnitPopWindow(item, tv_storage_unit, true, helper.getAdapterPosition());
            }
        });
    }


    private void initBatchAdapter(final ReceiveGoods item) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() == 1);
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                // Like etCheckedCount, these fields are overwritten per batch row and are only
                // valid for the listeners attached just below.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                // With no owner chosen, the logged-in member id is used as owner.
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
                tvBatchAmount.setOnClickListener(v -> {
                    mGoods = item;
                    mBarcode = item.getSkuBarcode();
                    isExist = true;
                    if (!goodsHasOpenBatch(item)) {
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", mGoods.getSkuId())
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
                    } else {
                        // Remembers the batch the quantity or serials will be entered for.
                        mBatchItem = batchItem;
                        // Batch plus serial goods go to the serial page when serial check is on.
                        // Otherwise the quantity is typed into a dialog for the remembered batch.
                        if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog();
                        }
                    }
                });
                tvSnFlag.setOnClickListener(v -> {
                    isExist = true;
                    // Picking a batch for serial input locks every other batch of this goods and
                    // unlocks the chosen one. At most one batch stays unlocked.
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = (ImageView) helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(v -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    // Other batches are forced locked and only the tapped one toggles. Tapping the
                    // single open batch again leaves all of them locked.
                    batchItem.setLocked(!batchItem.isLocked());
                    // Refreshes this goods row's batch list only, so every lock icon is redrawn.
                    notifyDataSetChanged();
                });

            }
        };
    }

    /**
     * Base visibility from the goods display config. setViewData later refines the two unit views.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * Picks the current owner. An empty or null list blanks the owner name and leaves ownerId
     * unchanged.
     */
    private void ownerLayout() {
        ownerList = OwnerUtil.getAllOwner();
        getView().getLayoutOwner().setVisibility(View.VISIBLE);
        if (ownerList == null || ownerList.size() == 0) {
            getView().getTvOwnerName().setText("");
        } else {
            // A single owner that is the logged-in member needs no choice, so the owner row is
            // hidden.
            if (ownerList.size() == 1 && ownerList.get(0).getId().equalsIgnoreCase(DFCacheHelper.getMemberId())) {
                getView().getLayoutOwner().setVisibility(View.GONE);
            }
            // The member's own entry is preferred. The first owner is used only when ownerBean is
            // still null, so a value set by an earlier call is kept.
            for (UserOwnerBean bean : ownerList) {
                if (bean.getId().equals(DFCacheHelper.getMemberId())) {
                    ownerBean = bean;
                    break;
                }
            }
            if (ownerBean == null) {
                ownerBean = ownerList.get(0);
            }
            ownerId = ownerBean.getId();
            getView().getTvOwnerName().setText(ownerBean.getName());
        }
    }

}
