/*
 * Drives a replenishment screen where a scanned location or goods barcode is sent to the server,
 * and the returned goods-position pairs are added to a list from which one replenishment bill is
 * created. One match is added at once; several goods open a paged goods dialog, several positions
 * open a position dialog, and several goods groups open a picker activity answered in
 * onActivityResult. Each new top row is checked by the server, and only rows that pass count
 * toward the 50-row limit. With storage-unit selection on, unit lists are fetched first and
 * quantities are converted for display and input. Rows also support no-list inventory counting
 * with a stock refresh.
 */
package com.example.distribution.presenter.repair;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.replenishment.PickUpActivity;
import com.example.distribution.activity.replenishment.QuickReplenishmentSetActivity;
import com.example.distribution.bean.ReplenishmentBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.repairgoods.CreatReplenishmentGoodsBean;
import com.example.distribution.bean.repairgoods.GoodsBatchStockBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.repairgoods.RepairSetBean;
import com.example.distribution.bean.repairgoods.RepairSetCache;
import com.example.distribution.bean.repairgoods.ReplenishmentGoodsAndPositions;
import com.example.distribution.cache.QuickReplenishmentSetBean;
import com.example.distribution.cache.QuickReplenishmentSetCache;
import com.example.distribution.dialog.GoodsSelectDialog;
import com.example.distribution.dialog.PositionsSelectDialog;
import com.example.distribution.dialog.ShowGoodsBatchStockDialog;
import com.example.distribution.model.repair.ReplenishmentBillingModel;
import com.example.distribution.model.repair.ReplenishmentModel;
import com.example.distribution.view.QuickReplenishmentView;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.InventoryBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 补货清单(快速补货)
 */

public class QuickReplenishmentPresenter extends BasePresenter<QuickReplenishmentView> implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Upper bound on rows whose last server check passed, as counted by
     * getRegistSatisfedGoodsCount. Rows marked unsatisfied don't count, so the list itself can
     * hold more than 50 rows. The limit is checked before a scan is sent and before dialog
     * selections are added.
     */
    private static final int GOODS_COUNT_LIMIT = 50;
    /**
     * Page length that the load-more logic expects from a location search. It is not sent with the
     * request, so the code assumes the server pages in this size. A page of any other size is
     * treated as the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Groups from the last search that returned more than one group. They are kept so that
     * onActivityResult can find the group whose first goods SKU matches the picker's choice.
     */
    private List<ReplenishmentGoodsAndPositions> resultGoodsList;
    /**
     * Zero-based page of the current location search. It is reset to 0 on each new scan, raised by
     * onLoadMoreRequested and lowered again in searchLocation's onError when that page fails.
     */
    private int pageNo = 0;
    /**
     * Scanned text from the last type-1 search, reused by onLoadMoreRequested to fetch the next
     * page for the same scan.
     */
    private String searchPosition;
    /**
     * Picker entries rebuilt from resultGoodsList, one per group, and handed to
     * SelectGoodsActivity.
     */
    private List<SelectGoodsBean> mList;
    /**
     * Rows on screen and the source of the bill. The list is handed to the adapter in initAdapter;
     * afterwards rows are added through the adapter but read, reordered and removed through this
     * list, so the code depends on both referring to the same list. Index 0 is the highlighted
     * row.
     */
    private final List<ReplenishmentGoodsAndPositions.GoodsListBean> mGoodsList = new ArrayList<>();
    private BaseQuickAdapter<ReplenishmentGoodsAndPositions.GoodsListBean, BaseViewHolder> simpleAdapter;
    /**
     * Shows the goods found for one scan when there is more than one; its list pages through
     * onLoadMoreRequested.
     */
    private GoodsSelectDialog goodsSelectDialog;
    /**
     * Goods taken from a single-group search. With one position it is filled and added directly;
     * with several positions the position dialog clones it once for each checked position.
     */
    private ReplenishmentGoodsAndPositions.GoodsListBean mGoods;
    /**
     * Lets the user check one or more positions for mGoods when a search returned several.
     */
    private PositionsSelectDialog positionsSelectDialog;
    private final ReplenishmentBillingModel model = new ReplenishmentBillingModel();
    /**
     * Row whose count opened warehouse classification. onResume refreshes its stock once and then
     * clears this field.
     */
    private ReplenishmentGoodsAndPositions.GoodsListBean mRefreshGoods;
    /**
     * Asks for a pickup truck when no default truck is configured, or when the configured default
     * was rejected.
     */
    private EditTextDialog editTextDialog;
    /**
     * First bill returned by createReplenishmentBill. The truck dialog's submit uses its rep id,
     * and getPdaInsertcar stores the server's answer in it before opening PickUpActivity.
     */
    private ReplenishmentBean dataBean;
    /**
     * Pickup settings read once in init; they decide whether goToRepairGoods binds the default
     * truck without asking.
     */
    private RepairSetBean repairSetBean;
    /**
     * Snapshot of the local settings. searchLocation sends its by-lack flag, addReplenishmentGoods
     * uses its default-one flag, and onResume compares it with the cache to notice edits made in
     * QuickReplenishmentSetActivity.
     */
    private QuickReplenishmentSetBean mConfig;
    /**
     * Set to true only in init, and never set back. When true, plan and stock values stay in the
     * row's unit (getUnit) and are converted to the row's storage unit for display and from it on
     * input.
     */
    private boolean allowSelectStorageUnit;// 允许单位选择

    /**
     * Reads the settings snapshot up front, so onResume always has a value to compare against,
     * even before init.
     */
    public QuickReplenishmentPresenter() {
        mConfig = QuickReplenishmentSetCache.getConfig();
    }

    /**
     * Builds the list, adapter and dialogs first in initView, then reads configuration and
     * installs the menu and the scan handlers. The scan handlers rely on the adapter and dialogs
     * that initView has already created.
     */
    @Override
    public void init() {
        initView();
        // Unit selection needs both the multi-unit storage setting equal to "1" and an accurate
        // store; if either is missing, counts are shown unconverted.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE)) && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }
        //获取接车设置
        repairSetBean = RepairSetCache.getRepairSet();
        mList = new ArrayList<>();
        // Menu actions are matched by index: 0 opens the replenishment request route and 2 opens
        // the local settings screen. Index 1, billing, has no branch here because this screen is
        // the billing one.
        List<String> menuStrs = new ArrayList<>();
        menuStrs.add(Util.getString(R.string.dis_replenishment_request));
        menuStrs.add(Util.getString(R.string.dis_replenishment_billing));
        menuStrs.add(Util.getString(R.string.common_local_setting));
        HeadPopupWindow headPopupWindow = new HeadPopupWindow(menuStrs);
        headPopupWindow.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, headPopupWindow::show);
        headPopupWindow.setOnItemClicklistener(i -> {
            if (i == 0) {
                ARouter.getInstance().build("/dis/repairRegister").navigation();
            } else if (i == 2) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), QuickReplenishmentSetActivity.class));
            }
        });
        // Clears the field before searching, so the next scan starts empty. Each new scan restarts
        // paging at page 0; empty barcodes are ignored.
        getView().getScanEdit().setOnScanListener(barcode -> {
            getView().getScanEdit().setText("");
            if (!TextUtils.isEmpty(barcode)) {
                pageNo = 0;
                searchLocation(barcode);
            }
            return false;
        });
        // Handles typed input. Only the keyboard's search action triggers it; the text is trimmed,
        // the field is cleared and the keyboard hidden before a page-0 search.
        getView().getScanEdit().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String s = EditTextUtil.getString(getView().getScanEdit()).trim();
                getView().getScanEdit().setText("");
                InputMethodUtil.hideInput(getView().getScanEdit());
                if (!TextUtils.isEmpty(s)) {
                    pageNo = 0;
                    searchLocation(s);
                }
            }
            return false;
        });
    }

    private void initView() {
        // The adapter must exist before it is attached to the list below and before the
        // child-click listener is registered on it.
        initAdapter();
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        getView().getList().setAdapter(simpleAdapter);
        // A single listener serves every child view registered through addOnClickListener in
        // convert, branching on the clicked view id.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            } else if (view.getId() == R.id.stockToReplenish) {
                Util.playSuccess();
                // Fills the plan with the row's available save-position stock, or with "0" when
                // that stock is not positive. The value is turned into a string by concatenation,
                // so its form depends on the getter's numeric type.
                ReplenishmentGoodsAndPositions.GoodsListBean dataBean = simpleAdapter.getData().get(position);
                if (dataBean.getSavePositionStock() > 0) {
                    dataBean.setPlanCount(dataBean.getSavePositionStock() + "");
                } else {
                    dataBean.setPlanCount("0");
                }
                // Rechecks the new plan on the server. isSatisfy and the warning icon update when
                // the reply arrives.
                checkReplenishStock(dataBean, NumberUtil.parseDouble(dataBean.getPlanCount()));
                // Moves the edited row to the top, so that it gets the highlighted background of
                // position 0. With a single row there is nothing to move.
                if (mGoodsList.size() > 1) {
                    mGoodsList.remove(dataBean);
                    mGoodsList.add(0, dataBean);
                    getView().getList().smoothScrollToPosition(0);
                }
                simpleAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.layout_inventory) {
                UserEventManager.getInstance().saveUserAction(UserAction.QUICK_REPLENISHMENT_INVENTORY);
                // Indexes mGoodsList by adapter position, which only works while the adapter works
                // on this same list.
                doGoodsInventory(mGoodsList.get(position));
            } else if (view.getId() == R.id.showBatchStock) {
                showBatchStock(mGoodsList.get(position));
            } else if (view.getId() == R.id.layout_del) {
                // Removing through the adapter also shrinks mGoodsList, so the check below sees
                // the new size and hides the confirm button once no rows remain.
                if (!CollectionUtil.isEmpty(simpleAdapter.getData())) {
                    simpleAdapter.remove(position);
                    if (CollectionUtil.isEmpty(mGoodsList)) {
                        getView().getConfirmBtn().setVisibility(View.GONE);
                    }
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_delete_successful));
                }
            } else if (view.getId() == R.id.ll_unit) {
                // The unit text inside the clicked layout serves as the popup anchor and as the
                // source of the current unit name.
                TextView tvSelectUnit = view.findViewById(R.id.tv_select_unit);
                showGoodsUnitPopWindow(mGoodsList.get(position), tvSelectUnit, position);
            }
        });
        getView().getScanEdit().setHint(Util.getString(R.string.dis_scan_location_or_goods_barcode));
        initGoodsSelectDialog();
        initPositionSelectDialog();
        // The bill is built from every row in mGoodsList, whether its check passed or not.
        getView().getConfirmBtn().setOnClickListener(view -> createReplenishmentBill());
        editTextDialog = new EditTextDialog(getView().getActivity());
        editTextDialog.setCancelText(Util.getString(R.string.dis_cancel));
        // Submitting binds the typed truck to dataBean's bill; dataBean is set in goToRepairGoods
        // before this dialog can be shown. An empty entry keeps the dialog open and shows a prompt
        // instead.
        editTextDialog.setSubmitOnclicklistener(view -> {
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                getPdaInsertcar(dataBean.getRepId() + "", editTextDialog.getEdittext());
                editTextDialog.setEditText("");
                editTextDialog.dismiss();
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_input_pickup_truck));
            }
        });
        // Ignore clears the text, so the next time the dialog opens it starts empty.
        editTextDialog.setIgnoreOnclicklistener(v -> {
            editTextDialog.setEditText("");
            editTextDialog.dismiss();
        });
    }

    /**
     * Lets the user pick a storage unit from the row's unit list. Only storageUnit changes;
     * planCount stays in the row's unit, and the redraw converts it for display. Picking the unit
     * already shown does nothing.
     */
    private void showGoodsUnitPopWindow(ReplenishmentGoodsAndPositions.GoodsListBean dataBean, TextView tvSelectUnit, int position) {
        DialogUtil.popupNew(dataBean.getUnitList(), tvSelectUnit, positionSub -> {
            ReceiveGoods.UnitInfo unitInfo = dataBean.getUnitList().get(positionSub);
            String unitNameSelected = unitInfo.getUnitName();
            String unitNameSrc = StringUtil.val(tvSelectUnit.getText().toString());
            if (!unitNameSrc.equals(unitNameSelected)) {
                dataBean.setStorageUnit(unitNameSelected);
                simpleAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 商品列表
     */
    private void initGoodsSelectDialog() {
        // Selections are merged into the list on submit; paging the dialog's list runs another
        // location search.
        goodsSelectDialog = new GoodsSelectDialog(getView().getActivity());
        // Scrolling to the end of the dialog's list calls onLoadMoreRequested, which fetches the
        // next page for searchPosition.
        goodsSelectDialog.getGoodsAdapter().setOnLoadMoreListener(this, goodsSelectDialog.getRecyclerview());
        goodsSelectDialog.setSubmitOnclicklistener(view -> {
            List<ReplenishmentGoodsAndPositions.GoodsListBean> goodsBeanList = new ArrayList<>();
            for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : goodsSelectDialog.getGoodsAdapter().getData()) {
                if (goodsBean.isChecked()) {
                    goodsBeanList.add(goodsBean);
                }
            }
            // Drops selections whose SKU and position name, compared case-insensitively, are
            // already on screen. The inner loop breaks right after a removal, so the list it
            // iterates is not touched again in that pass. Duplicates are dropped silently.
            if (mGoodsList.size() > 0 && goodsBeanList.size() > 0) {
                for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : mGoodsList) {
                    for (ReplenishmentGoodsAndPositions.GoodsListBean goodsListBean : goodsBeanList) {
                        if (goodsBean.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId()) && goodsBean.getPositionsName().equalsIgnoreCase(goodsListBean.getPositionsName())) {
                            goodsBeanList.remove(goodsListBean);
                            break;
                        }
                    }
                }
            }
            // Counts satisfied rows already listed plus every new selection. For example, 48
            // satisfied rows plus 3 selections make 51, which is over 50, so nothing is added and
            // the dialog stays open.
            if (goodsBeanList.size() > 0) {
                if (getRegistSatisfedGoodsCount() + goodsBeanList.size() > GOODS_COUNT_LIMIT) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_replenishment_billing_goods_count_limit));
                    return;
                }
                // With unit selection the rows are added only after their unit lists arrive.
                // Otherwise they go to the top at once and the new top row is checked with a count
                // of 0.
                if (allowSelectStorageUnit) {
                    getGoodsInfosBySkuIds(goodsBeanList);
                } else {
                    simpleAdapter.addData(0, goodsBeanList);
                    getView().getList().smoothScrollToPosition(0);
                    if (getView().getConfirmBtn().getVisibility() == View.GONE) {
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                    }
                    if (!CollectionUtil.isEmpty(mGoodsList)) {
                        checkReplenishStock(mGoodsList.get(0), 0);
                    }
                }
            }
            // Reached when the limit was not hit, including when every selection turned out to be
            // a duplicate and nothing was added.
            goodsSelectDialog.cancel();
        });
    }

    /**
     * 货位列表选择
     */
    private void initPositionSelectDialog() {
        // On submit, each checked position becomes its own row built from mGoods.
        positionsSelectDialog = new PositionsSelectDialog(getView().getActivity());
        positionsSelectDialog.setSubmitOnclicklistener(view -> {
            List<ReplenishmentGoodsAndPositions.GoodsListBean> goodsBeanList = new ArrayList<>();
            for (ReplenishmentGoodsAndPositions.PositionsListBean positionsBean : positionsSelectDialog.getGoodsAdapter().getData()) {
                if (positionsBean.isChecked()) {
                    // A fresh clone per checked position keeps rows for different positions of the
                    // same goods separate. Position name, id, plan, stocks, assist text, id and
                    // storage unit are then taken from the position entry.
                    ReplenishmentGoodsAndPositions.GoodsListBean goods = mGoods.clone();
                    goods.setPositionsName(positionsBean.getPositionsName());
                    goods.setPositionsId(positionsBean.getPositionsId());
                    goods.setPlanCount(positionsBean.getPlanCount());
                    goods.setStock(positionsBean.getStock());
                    goods.setUnitAssistShow(positionsBean.getUnitAssistShow());
                    goods.setSavePositionStock(positionsBean.getSavePositionStock());
                    goods.setTranPositionStock(positionsBean.getTranPositionStock());
                    goods.setId(positionsBean.getId());
                    goods.setStorageUnit(positionsBean.getStorageUnit());
                    goodsBeanList.add(goods);
                }
            }
            // Unlike the goods dialog, one duplicate aborts the whole selection with a failure
            // sound and leaves the dialog open, so no row is added.
            if (mGoodsList.size() > 0 && goodsBeanList.size() > 0) {
                for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : mGoodsList) {
                    for (ReplenishmentGoodsAndPositions.GoodsListBean goodsListBean : goodsBeanList) {
                        if (goodsBean.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId()) && goodsBean.getPositionsName().equalsIgnoreCase(goodsListBean.getPositionsName())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(goodsListBean.getGoodsName() + "," + goodsListBean.getPositionsName() + Util.getString(R.string.dis_bind_position_goods_scaned));
                            return;
                        }
                    }
                }
            }
            if (goodsBeanList.size() > 0) {
                // Same limit as in the goods dialog: satisfied rows plus new rows must not exceed
                // 50, otherwise the dialog stays open.
                if (getRegistSatisfedGoodsCount() + goodsBeanList.size() > GOODS_COUNT_LIMIT) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_replenishment_billing_goods_count_limit));
                    return;
                }
                if (allowSelectStorageUnit) {
                    getGoodsInfosBySkuIds(goodsBeanList);
                } else {
                    simpleAdapter.addData(0, goodsBeanList);
                    // Only the new top row is checked, with a count of 0.
                    checkReplenishStock(mGoodsList.get(0), 0);
                    getView().getList().smoothScrollToPosition(0);
                    if (getView().getConfirmBtn().getVisibility() == View.GONE) {
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                    }
                }
            }
            positionsSelectDialog.cancel();
        });
    }

    private void initAdapter() {
        // Display settings are read once here and captured by convert, so they apply to every row
        // drawn by this adapter.
        GoodsAttrSetResult goodsAttrSetResult = GoodsAttrSetManager.getInstance().getAllConfig();
        simpleAdapter = new BaseQuickAdapter<ReplenishmentGoodsAndPositions.GoodsListBean, BaseViewHolder>(R.layout.dis_item_quick_replenishment_goods) {

            @Override
            protected void convert(final BaseViewHolder helper, final ReplenishmentGoodsAndPositions.GoodsListBean item) {
                // The row at adapter position 0 gets the orange background. New and edited rows
                // are placed at index 0, so the highlight marks the latest one.
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setVisible(R.id.tv_goods_name, goodsAttrSetResult.isShowName());
                helper.setVisible(R.id.tv_goods_no, goodsAttrSetResult.isShowNo());
                helper.setVisible(R.id.tv_goods_spec, goodsAttrSetResult.isShowSpec());
                helper.setVisible(R.id.tv_goods_unit, goodsAttrSetResult.isShowUnit());
                helper.setVisible(R.id.tv_goods_barcode, goodsAttrSetResult.isShowBarcode());
                helper.setVisible(R.id.iv_goods_image, goodsAttrSetResult.isShowImage());
                // The main barcode is drawn by the shared helper according to its own show flag.
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), goodsAttrSetResult.isShowMainBarcode());
                ImageView ivGoodsImage = helper.getView(R.id.iv_goods_image);
                // The thumbnail uses the normal URL, while the tag stores the large URL that the
                // image click opens in ShowImageActivity.
                ImageUtil.setImage(ivGoodsImage, ImageBeanUtil.getUrl(item.getImgUrl()));
                ivGoodsImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
                helper.setText(R.id.tv_goods_name, StringUtil.val(item.getGoodsName()));
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + StringUtil.val(item.getGoodsNo()));
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));
                helper.setText(R.id.tv_goods_barcode, Util.getString(R.string.dis_barcode) + StringUtil.val(item.getSkuBarcode()));
                // With unit selection the plan is converted from the row's unit to its storage
                // unit before formatting; otherwise it is formatted as stored.
                helper.setText(R.id.et_checked_count, allowSelectStorageUnit
                        ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(),
                        NumberUtil.parseDouble(item.getPlanCount())))
                        : CountUtil.countToStr(item.getPlanCount()));
                helper.setText(R.id.tv_position, Util.getString(R.string.dis_location) + StringUtil.val(item.getPositionsName()));
                // Stock is converted in the same way as the plan, so both are shown in the same
                // unit.
                helper.setText(R.id.tv_stock, Util.getString(R.string.dis_stock) + (allowSelectStorageUnit
                        ? CountUtil.countToStr(
                        BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), NumberUtil.parseDouble(item.getStock())))
                        : CountUtil.countToStr(item.getStock())));
                // The assist-unit line is shown only when the row has assist-unit text.
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));
                // Save-position stock is also converted when unit selection is on.
                helper.setText(R.id.savePositionStock, getString(R.string.dis_available_save_stock) + ":" + (allowSelectStorageUnit
                        ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSavePositionStock()))
                        : CountUtil.countToStr(item.getSavePositionStock())));
                // Transfer-position stock appears only when the plan is larger than the
                // save-position stock; for example, a plan of 10 with a save stock of 6 shows it.
                if (DoubleUtil.large(NumberUtil.parseDouble(item.getPlanCount()), item.getSavePositionStock())) {
                    helper.setVisible(R.id.tranPositionStock, true);
                    helper.setText(R.id.tranPositionStock, getString(R.string.dis_available_trans_stock) + ":" + (allowSelectStorageUnit
                            ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getTranPositionStock()))
                            : CountUtil.countToStr(item.getTranPositionStock())));
                } else {
                    helper.setVisible(R.id.tranPositionStock, false);
                }
                // The warning icon shows whenever the row's last server check marked it
                // unsatisfied.
                helper.getView(R.id.iv_dissatisfaction).setVisibility(item.isSatisfy() ? View.GONE : View.VISIBLE);
                // Batch stock can be shown only for goods with isBatch 1.
                helper.setVisible(R.id.showBatchStock, item.getIsBatch() == 1);
                // When units are shown, exactly one of the two unit views is visible: the plain
                // unit text when unit selection is off or the goods has at most one unit, and the
                // selectable layout when unit selection is on and there are two or more units.
                if (goodsAttrSetResult.isShowUnit()) {
                    helper.setVisible(R.id.tv_goods_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
                    helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
                    helper.addOnClickListener(R.id.ll_unit);
                }
                TextView tvCheckedCount = helper.getView(R.id.et_checked_count);
                // The count view gets its own click listener instead of an adapter child click; it
                // opens the quantity dialog for this item.
                tvCheckedCount.setOnClickListener(v -> showDialog(item));
                helper.addOnClickListener(R.id.iv_goods_image);
                // Each registered id is handled by the child-click listener set in initView.
                helper.addOnClickListener(R.id.stockToReplenish);
                helper.addOnClickListener(R.id.layout_del);
                helper.addOnClickListener(R.id.showBatchStock);
                helper.addOnClickListener(R.id.layout_inventory);
                // Row-level inventory is hidden for batch goods; those are counted per batch
                // through the batch stock dialog and doGoodsBatchInventory.
                helper.setVisible(R.id.layout_inventory, item.getIsBatch() == 1 ? false : true);
                ((SwipeMenuLayout) helper.getView(R.id.swipe)).smoothClose();
            }
        };
        // Hands mGoodsList to the adapter as its data; the rest of the class depends on the
        // adapter working on this list.
        simpleAdapter.setNewData(mGoodsList);
    }

    /**
     * Edits one row's plan through a count dialog and rechecks the row with the new value.
     */
    private void showDialog(final ReplenishmentGoodsAndPositions.GoodsListBean item) {
        String countStr = CountUtil.countToStr(item.getPlanCount());
        // A plan that is empty or formats to zero opens the dialog at 1; for example, a plan of
        // "0" opens with 1.
        final double doubleCount = !TextUtils.isEmpty(countStr) && !countStr.equals(getString(R.string.common_zero)) ? NumberUtil.parseDouble(countStr) : 1;
        // With unit selection, the default shown is converted to the storage unit, while
        // doubleCount keeps the value in the row's unit.
        final double defaultCount = allowSelectStorageUnit
                ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), doubleCount)
                : doubleCount;
        // Input is accepted from 0 up to Integer.MAX_VALUE.
        DialogUtil.setCount(getView().getActivity(), defaultCount, (double) Integer.MAX_VALUE, (double) 0, "", "", inputCount -> {
            double bottomCount;
            if (allowSelectStorageUnit) {
                // If the default is accepted unchanged, the stored value in the row's unit is
                // reused, so no conversion round trip can alter it.
                if (inputCount == defaultCount) { // 等于默认值,原逻辑不变
                    inputCount = doubleCount;
                } else if (defaultCount != 0 && !NumberUtil.isInteger(inputCount)) { // 输入了非整数,将默认数量+输入计数转换到基本单位之上
                    inputCount = DoubleUtil.sub(inputCount, defaultCount);
                    inputCount = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), inputCount);
                    inputCount = DoubleUtil.doubleAdd(doubleCount, inputCount);
                } else {
                    inputCount = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(),
                            inputCount);
                }
            }
            bottomCount = inputCount;
            // The plan is stored as the string form of a double; for example, 25.0 becomes "25.0".
            item.setPlanCount(inputCount + "");
            // The edited row moves to the top, as with the stock-to-replenish button.
            if (mGoodsList.size() > 1) {
                mGoodsList.remove(item);
                mGoodsList.add(0, item);
                getView().getList().smoothScrollToPosition(0);
            }
            // Checks the entered quantity, so isSatisfy reflects the new plan.
            checkReplenishStock(item, bottomCount);
            simpleAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Asks the server whether a quantity fits at the row's position. Only the data string "false"
     * marks the row unsatisfied; any other data on a 200 marks it satisfied. Other codes leave
     * isSatisfy unchanged. Unsatisfied rows don't count toward the limit, so this decides how many
     * more rows can be added.
     */
    private void checkReplenishStock(final ReplenishmentGoodsAndPositions.GoodsListBean item, double count) {
        getView().showProgress(true);
        // The quantity is sent as CountUtil's string form of the count.
        model.checkReplenishStock(item.getOwnerId(), item.getPositionsId(), item.getSkuId(), CountUtil.countToStr(count), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> result) {
                if (200 == result.getCode()) {
                    if ("false".equals(result.getResult().getData())) {
                        item.setSatisfy(false);
                        ToastUtil.toastFail(Util.getString(R.string.common_replenishment_location_strategy_dissatisfy));
                    } else {
                        Util.playSuccess();
                        item.setSatisfy(true);
                    }
                    simpleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                // The progress indicator is hidden here, whatever the outcome.
                getView().showProgress(false);
            }
        });
    }

    /**
     * 根据货位条码查询商品
     */
    private void searchLocation(final String positionName) {
        // No search is sent once 50 satisfied rows are listed. Load-more requests pass through
        // this check as well.
        if (getRegistSatisfedGoodsCount() >= GOODS_COUNT_LIMIT) {
            ToastUtil.toastFail(Util.getString(R.string.dis_replenishment_billing_goods_count_limit));
            return;
        }
        getView().showProgress(true);
        // The by-lack setting is sent as 1 when on and 0 when off.
        int isPurchase = mConfig.isCalReplenishCountByLack() ? 1 : 0;
        // The raw scan is passed through InterceptUtil before it is sent.
        model.searchLocationOrGoodsList(InterceptUtil.interceptBarcode(positionName), pageNo, isPurchase, new DFHttpCallBack<DFResponse<List<ReplenishmentGoodsAndPositions>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReplenishmentGoodsAndPositions>> result) {
                getView().showProgress(false);
                if (result.getCode() == 200) {
                    List<ReplenishmentGoodsAndPositions> data = result.getResult().getData();
                    // An empty result is routed through onError, which also steps back a load-more
                    // page.
                    if (CollectionUtil.isEmpty(data)) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        Util.playSuccess();
                        addReplenishmentGoods(data, positionName);
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            // After a failed load-more page, pageNo is stepped back so that a retry asks for the
            // same page, and the goods dialog is told the load failed. A failed first page only
            // shows the message.
            @Override
            public void onError(String errorMsg) {
                getView().showProgress(false);
                ToastUtil.toastFailNoSpeak(errorMsg);
                if (pageNo > 0) {
                    pageNo--;
                    goodsSelectDialog.getGoodsAdapter().loadMoreFail();
                }
            }
        });
    }

    /**
     * Only the first group's goods and positions are read here; the other groups matter only in
     * the multi-group picker branch below.
     */
    private void addReplenishmentGoods(final List<ReplenishmentGoodsAndPositions> replenishmentGoodsAndPositions, String positionName) {
        List<ReplenishmentGoodsAndPositions.GoodsListBean> goodsList = replenishmentGoodsAndPositions.get(0).getGoodsList();
        List<ReplenishmentGoodsAndPositions.PositionsListBean> positionsList = replenishmentGoodsAndPositions.get(0).getPositionsList();
        // 设置默认计划变化
        if (mConfig.isOneDefaultReplenishCount()) {
            // With the default-one setting on, every returned goods starts with a plan of "1",
            // replacing the server's value.
            for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : goodsList) {
                goodsBean.setPlanCount("1");
            }
        }
        // For type 1, every goods gets the scanned text as its position name and the first
        // returned position's id, and the scan is kept for paging.
        if (replenishmentGoodsAndPositions.get(0).getType() == 1) {
            for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : goodsList) {
                goodsBean.setPositionsName(positionName);
                goodsBean.setPositionsId(positionsList.get(0).getPositionsId());
            }
            searchPosition = positionName;
            // The first page either adds a single goods directly or opens the goods dialog; later
            // pages are appended to the already open dialog.
            if (pageNo == 0) {
                if (goodsList.size() == 1) {
                    // A single goods already listed with the same SKU and position name is
                    // rejected with a failure sound and a message.
                    if (mGoodsList.size() > 0) {
                        for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : mGoodsList) {
                            if (goodsBean.getSkuId().equalsIgnoreCase(goodsList.get(0).getSkuId())
                                    && goodsBean.getPositionsName().equalsIgnoreCase(goodsList.get(0).getPositionsName())) {
                                Util.playFail();
                                PrintUtil.toastMakeText(goodsList.get(0).getGoodsName() + "," + goodsList.get(0).getPositionsName() + Util.getString(R.string.dis_bind_position_goods_scaned));
                                return;
                            }
                        }
                    }
                    // With unit selection the row is added after its unit list loads. Load-more is
                    // ended here because this return skips the paging update below.
                    if (allowSelectStorageUnit) {
                        getGoodsInfosBySkuIds(goodsList);
                        goodsSelectDialog.getGoodsAdapter().loadMoreEnd();
                        return;
                    }
                    simpleAdapter.addData(0, goodsList);
                } else {
                    // Several goods replace the dialog's data and let the user check which ones to
                    // add.
                    goodsSelectDialog.setData(goodsList);
                    goodsSelectDialog.show();
                }
            } else {//是上拉加载更多
                goodsSelectDialog.addData(goodsList);
            }
            // Any page size other than PAGE_SIZE ends paging; for example, 7 items end it, while
            // exactly 10 allow another page.
            if (goodsList.size() != PAGE_SIZE) {
                goodsSelectDialog.getGoodsAdapter().loadMoreEnd();
            } else {
                goodsSelectDialog.getGoodsAdapter().loadMoreComplete();
            }
        } else {
            // For other types, the default-one setting also resets every position's plan to "1".
            if (mConfig.isOneDefaultReplenishCount()) {
                for (ReplenishmentGoodsAndPositions.PositionsListBean positionsBean : positionsList) {
                    positionsBean.setPlanCount("1");
                }
            }
            // With several groups, the user picks one goods in SelectGoodsActivity. Each picker
            // entry is built from the first goods of its group, and the choice returns in
            // onActivityResult.
            if (replenishmentGoodsAndPositions.size() != 1) {
                resultGoodsList = replenishmentGoodsAndPositions;
                mList.clear();
                for (ReplenishmentGoodsAndPositions replenishmentGoods : replenishmentGoodsAndPositions) {
                    ReplenishmentGoodsAndPositions.GoodsListBean goodsBean = replenishmentGoods.getGoodsList().get(0);
                    mList.add(new SelectGoodsBean(goodsBean.getImgUrl(), goodsBean.getMainBarcode(), goodsBean.getGoodsNo(),
                            goodsBean.getGoodsName(), goodsBean.getSkuId(), null, goodsBean.getSkuBarcode(), null, goodsBean.getSkuName(), null, null, null));
                }
                SelectGoodsActivity.start(getView().getActivity(), mList);
                return;
            }
            // A single group: with one position, its data is copied onto mGoods and the goods is
            // added; with several positions, the position dialog opens and later clones mGoods.
            mGoods = goodsList.get(0);
            if (positionsList.size() == 1) {
                mGoods.setStock(positionsList.get(0).getStock());
                mGoods.setPlanCount(positionsList.get(0).getPlanCount());
                mGoods.setPositionsName(positionsList.get(0).getPositionsName());
                mGoods.setPositionsId(positionsList.get(0).getPositionsId());
                mGoods.setId(positionsList.get(0).getId());
                // A goods already listed for the same position is rejected before anything is
                // added.
                if (mGoodsList.size() > 0) {
                    for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : mGoodsList) {
                        if (goodsBean.getSkuId().equalsIgnoreCase(mGoods.getSkuId()) && goodsBean.getPositionsName().equalsIgnoreCase(mGoods.getPositionsName())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(mGoods.getGoodsName() + "," + mGoods.getPositionsName() + Util.getString(R.string.dis_bind_position_goods_scaned));
                            return;
                        }
                    }
                }
                // With unit selection, adding is deferred until the unit lists arrive, and the
                // shared tail below is skipped.
                if (allowSelectStorageUnit) {
                    getGoodsInfosBySkuIds(goodsList);
                    return;
                }
                simpleAdapter.addData(0, goodsList);
            } else {
                positionsSelectDialog.setData(positionsList);
                positionsSelectDialog.show();
            }
        }
        // This shared tail is also reached after a dialog has only been opened, so the current top
        // row is checked again with count 0 even when nothing new was added.
        if ((mGoodsList.size() > 0) && getView().getConfirmBtn().getVisibility() == View.GONE) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
        if (!CollectionUtil.isEmpty(mGoodsList)) {
            checkReplenishStock(mGoodsList.get(0), 0);
        }
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the picker's result. Other request codes, or results that are not OK, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == StringKey.REQUESTCODE) {//选择商品的回传结果
            // The picker returns the chosen SKU id under "SELECT_GOODS".
            String selectedGoodsId = data.getStringExtra("SELECT_GOODS");
            // Does nothing when no multi-group search has been stored.
            if (!CollectionUtil.isEmpty(resultGoodsList)) {
                ReplenishmentGoodsAndPositions selectReplenishmentGoods = null;
                for (ReplenishmentGoodsAndPositions replenishmentGoods : resultGoodsList) {
                    // Finds the stored group whose first goods SKU equals the chosen id, compared
                    // case-insensitively; the first match wins.
                    if (replenishmentGoods.getGoodsList().get(0).getSkuId().equalsIgnoreCase(selectedGoodsId)) {
                        selectReplenishmentGoods = replenishmentGoods;
                        break;
                    }
                }
                if (selectReplenishmentGoods != null) {
                    List<ReplenishmentGoodsAndPositions.GoodsListBean> goodsList = selectReplenishmentGoods.getGoodsList();
                    List<ReplenishmentGoodsAndPositions.PositionsListBean> positionsList = selectReplenishmentGoods.getPositionsList();
                    // Follows the same single-group path as addReplenishmentGoods, except that the
                    // default-one setting resets both the goods and the position plans here.
                    if (mConfig.isOneDefaultReplenishCount()) {
                        for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : goodsList) {
                            goodsBean.setPlanCount("1");
                        }
                        for (ReplenishmentGoodsAndPositions.PositionsListBean positionsBean : positionsList) {
                            positionsBean.setPlanCount("1");
                        }
                    }
                    mGoods = goodsList.get(0);
                    if (positionsList.size() == 1) {
                        mGoods.setStock(positionsList.get(0).getStock());
                        mGoods.setPlanCount(positionsList.get(0).getPlanCount());
                        mGoods.setPositionsName(positionsList.get(0).getPositionsName());
                        mGoods.setPositionsId(positionsList.get(0).getPositionsId());
                        mGoods.setId(positionsList.get(0).getId());
                        // Rejects the goods when the same SKU and position name are already
                        // listed.
                        if (mGoodsList.size() > 0) {
                            for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : mGoodsList) {
                                if (goodsBean.getSkuId().equalsIgnoreCase(mGoods.getSkuId()) && goodsBean.getPositionsName().equalsIgnoreCase(mGoods.getPositionsName())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(mGoods.getGoodsName() + "," + mGoods.getPositionsName() + Util.getString(R.string.dis_bind_position_goods_scaned));
                                    return;
                                }
                            }
                        }
                        // With unit selection, the row is added in getGoodsInfosBySkuIds's
                        // completion instead.
                        if (allowSelectStorageUnit) {
                            getGoodsInfosBySkuIds(goodsList);
                            return;
                        }
                        simpleAdapter.addData(0, goodsList);
                        if (getView().getConfirmBtn().getVisibility() == View.GONE) {
                            getView().getConfirmBtn().setVisibility(View.VISIBLE);
                        }
                        // The new top row is checked with a count of 0, as in the other direct-add
                        // paths.
                        if (!CollectionUtil.isEmpty(mGoodsList)) {
                            checkReplenishStock(mGoodsList.get(0), 0);
                        }
                    } else {
                        // Several positions go to the position dialog, which clones mGoods for
                        // each checked position.
                        positionsSelectDialog.setData(positionsList);
                        positionsSelectDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Fetches unit lists for the distinct SKUs of the given rows and then inserts the rows at the
     * top. A set is used, so repeated SKUs are requested only once. Insertion happens in
     * onComplete, not in onSuccess.
     */
    private void getGoodsInfosBySkuIds(List<ReplenishmentGoodsAndPositions.GoodsListBean> selectedReplenishGoodsList) {
        Set<String> skuIdSet = new HashSet<>(16);
        for (ReplenishmentGoodsAndPositions.GoodsListBean replenishGoods : selectedReplenishGoodsList) {
            skuIdSet.add(replenishGoods.getSkuId());
        }
        getView().showProgress(true);
        // The SKU ids are joined into one string by StringUtil.listToString for a single request.
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIdSet), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (ReplenishmentGoodsAndPositions.GoodsListBean replenishGoods : selectedReplenishGoodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeanList) {
                        // Each matching entry overwrites the row's unit list, so the last match
                        // wins.
                        if (replenishGoods.getSkuId().equalsIgnoreCase(erpGoodsBean.getSkuId())) {
                            replenishGoods.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }
                    // A row without a storage unit falls back to its own unit; for such rows, unit
                    // conversion then starts with both units equal.
                    if (TextUtils.isEmpty(replenishGoods.getStorageUnit())) {
                        replenishGoods.setStorageUnit(replenishGoods.getUnit());
                    }
                }
            }

            @Override
            public void onFail(String strInfo) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(strInfo);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may be gone by the time the request finishes; in that case no rows are
                // added.
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // Adds the rows at the top, scrolls, shows the confirm button and checks the new
                // top row, as the direct-add paths do.
                simpleAdapter.addData(0, selectedReplenishGoodsList);
                getView().getList().smoothScrollToPosition(0);
                if (getView().getConfirmBtn().getVisibility() == View.GONE) {
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
                if (!CollectionUtil.isEmpty(mGoodsList)) {
                    checkReplenishStock(mGoodsList.get(0), 0);
                }
            }
        });
    }

    /**
     * Sends every row as one JSON request. On a 200 the list is cleared and the confirm button
     * hidden before the reply is inspected, so even a reply without bills empties the screen.
     */
    private void createReplenishmentBill() {
        getView().showProgress(true);
        model.createReplenishmentBill(getCreatReplenishmentGoodsList(),
                new DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<QuickCreateReplenishResultBean> result) {
                        getView().showProgress(false);
                        if (result.getCode() == 200) {
                            simpleAdapter.getData().clear();
                            simpleAdapter.notifyDataSetChanged();
                            getView().getConfirmBtn().setVisibility(View.GONE);
                            QuickCreateReplenishResultBean data = result.getResult().getData();
                            // When bills come back, the message dialog offers to go straight to
                            // picking the first bill, subject to the replenishment menu
                            // permission; the second button has no listener and simply lets the
                            // user keep scanning.
                            if (data != null && !CollectionUtil.isEmpty(data.getReplenishList())) {
                                Util.playSuccess();
                                final List<ReplenishmentBean> replenishments = data.getReplenishList();
                                String msg = data.getMessage();
                                DialogUtil.message(getView().getActivity(), "",
                                        msg + "," + getString(R.string.dis_go_to_repair_tip),
                                        getString(R.string.dis_go_to_repair),
                                        view -> {
                                            if (PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_REPLENISHMENT.getMenuCode())) {
                                                goToRepairGoods(replenishments);
                                            } else {
                                                PDAPermissionHelper.noPermissionTip();
                                            }
                                        },
                                        getString(R.string.dis_continue_quick_replenish),
                                        null);
                            } else {
                                // A 200 without bills is reported as a no-data error.
                                Util.playFail();
                                onError(ResponseUtil.errorNoData(result));
                            }
                        } else {
                            // Non-200 replies show the server message together with its context
                            // id.
                            ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        getView().showProgress(false);
                        ToastUtil.toastFailNoSpeak(errorMsg);
                    }
                });
    }


    /**
     * Only the first returned bill is used. A configured, non-empty default truck is bound at
     * once; otherwise the truck dialog asks for one.
     */
    private void goToRepairGoods(final List<ReplenishmentBean> replenishments) {
        dataBean = replenishments.get(0);
        if (repairSetBean.isDefaultCar() && !TextUtils.isEmpty(repairSetBean.getDefaultCarContent())) {
            getPdaInsertcar(dataBean.getRepId() + "", repairSetBean.getDefaultCarContent());
        } else {
            editTextDialog.show();
        }

    }

    /**
     * Binds a truck, given as the second argument, to the bill. On success, the returned data
     * becomes dataBean's positionsId and the bill is passed as JSON to PickUpActivity under
     * "DATABEAN".
     */
    private void getPdaInsertcar(String repId, final String positionName) {
        getView().showProgress(true);
        // This call uses its own ReplenishmentModel, separate from the model field.
        ReplenishmentModel model = new ReplenishmentModel();
        model.getPdaInsertcar(repId, positionName, new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> result) {
                if (result.getCode() == 200) {
                    Util.playSuccess();
                    dataBean.setPositionsId(result.getResult().getData());
                    Intent intent = new Intent(getView().getActivity(), PickUpActivity.class);
                    intent.putExtra("DATABEAN", GsonUtil.gsonString(dataBean));
                    getView().getActivity().startActivity(intent);
                } else {
                    // When the rejected truck is the configured default, compared
                    // case-insensitively, the dialog opens so that the user can type another
                    // truck.
                    if (repairSetBean.isDefaultCar() && positionName.equalsIgnoreCase(repairSetBean.getDefaultCarContent())) {
                        editTextDialog.show();
                    }
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                PrintUtil.toastMakeText(errorMsg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    /**
     * Turns each row into a CreatReplenishmentGoodsBean holding the current store, owner, SKU,
     * plan string and position id, then serialises the list to JSON. Plans are sent as stored, in
     * the row's unit.
     */
    private String getCreatReplenishmentGoodsList() {
        List<CreatReplenishmentGoodsBean> creatReplenishmentGoodsList = new ArrayList<>();
        for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : mGoodsList) {
            CreatReplenishmentGoodsBean bean = new CreatReplenishmentGoodsBean(DFCacheHelper.getStore(),
                    goodsBean.getOwnerId(), goodsBean.getSkuId(), goodsBean.getPlanCount(), goodsBean.getPositionsId());
            creatReplenishmentGoodsList.add(bean);
        }
        return GsonUtil.toJson(creatReplenishmentGoodsList);
    }


    /**
     * Reloads the settings on each resume and refreshes a counted row if one is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 设置变更时清空列表
        QuickReplenishmentSetBean latestSetBean = QuickReplenishmentSetCache.getConfig();
        // A change of the by-lack setting clears every row and hides the confirm button, because
        // the quantities on screen came from the old setting. A change in only the default-one
        // setting just replaces the snapshot.
        if (mConfig.isCalReplenishCountByLack() != latestSetBean.isCalReplenishCountByLack()) {
            if (simpleAdapter != null && simpleAdapter.getData() != null) {
                simpleAdapter.getData().clear();
                simpleAdapter.notifyDataSetChanged();
            }
            getView().getConfirmBtn().setVisibility(View.GONE);
            mConfig = latestSetBean;
        } else if (mConfig.isOneDefaultReplenishCount() != latestSetBean.isOneDefaultReplenishCount()) {
            mConfig = latestSetBean;
        }
        // A row counted through warehouse classification gets its stock refreshed once.
        // mRefreshGoods is cleared first, so later resumes don't repeat the refresh.
        if (simpleAdapter != null && simpleAdapter.getData().size() > 0) {
            ReplenishmentGoodsAndPositions.GoodsListBean bean = mRefreshGoods;
            mRefreshGoods = null;
            if (bean != null) {
                refreshGoodsCount(bean);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records this screen's replenishment type in the label cache whenever the screen is
        // paused.
        LabelCacheHelper.setReplenishmentType("补货开单");
    }

    /**
     * Load-more for the goods dialog: the next page for the last scanned location.
     * searchLocation's onError steps pageNo back if that page fails.
     */
    @Override
    public void onLoadMoreRequested() {
        pageNo++;
        searchLocation(searchPosition);
    }

    /**
     * 点击盘点按钮
     * 判断有是否有批次码，如果有批次码，判断是否多个批次
     */
    private void doGoodsInventory(final ReplenishmentGoodsAndPositions.GoodsListBean searchPositionBean) {
        // Counting without a list needs its own permission; without it only a message is shown.
        if (PDAPermissionHelper.canNoListInventory()) {
            checkGoodsHasBatches(searchPositionBean);
        } else {
            PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
        }
    }


    /**
     * 1.判断是否有批次
     * 2.判断批次是否大于一个
     * 3.如果大于1个，跳批次列表
     * 4.如果就1个，看下是否有批次码
     * 5.如果有批次码，直接跳数量选择弹框，选择数量后提交
     * 6.如果没有批次码，跳数量选择，决定是否添加批次码
     * 7.如果是没有批次，跳数量选择弹框
     */
    private void checkGoodsHasBatches(final ReplenishmentGoodsAndPositions.GoodsListBean searchPositionBean) {
        // Loads the batch stock of this goods at its position. An empty list is an error; a single
        // entry without a batch number counts the plain stock; every other case goes to the batch
        // path.
        getView().showProgress(true);
        model.getGoodsBatchStock("" + searchPositionBean.getOwnerId(),
                "" + searchPositionBean.getPositionsId(), "" + searchPositionBean.getSkuId(),
                new DFHttpCallBack<DFResponse<List<GoodsBatchStockBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsBatchStockBean>> result) {
                        getView().showProgress(false);
                        if (result.isSuccess()) {
                            List<GoodsBatchStockBean> data = result.getResult().getData();
                            if (data == null || data.size() == 0) {
                                this.onError(ResponseUtil.error(R.string.dis_position_has_no_bond_goods, result));
                                return;
                            }
                            if (data.size() == 1) {
                                GoodsBatchStockBean batchStockBean = data.get(0);
                                String batchNo = batchStockBean.getBatchNo();
                                if (TextUtils.isEmpty(batchNo)) {
                                    // The row is counted as a whole, with no batch involved.
                                    doNormalGoodsInventory(searchPositionBean);
                                } else {
                                    //判断是否有无批次码的商品 添加批次码
                                    doBatchListInventory(searchPositionBean, data);
                                }
                            } else {
                                //判断是否有无批次码的商品 添加批次码
                                doBatchListInventory(searchPositionBean, data);
                            }
                        } else {
                            this.onError(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        getView().showProgress(false);
                        Util.playFail();
                        DFToast.toast(errorMsg);
                    }
                });
    }

    /**
     * Prompts for the counted quantity, starting from the row's stock, and submits one inventory
     * entry built from the entered value, 0, the row id and the old stock.
     */
    private void doNormalGoodsInventory(final ReplenishmentGoodsAndPositions.GoodsListBean bean) {
        // The default is the row's stock, converted to the storage unit when unit selection is on.
        double defaultCount = allowSelectStorageUnit
                ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), CountUtil.countToDouble(bean.getStock()))
                : CountUtil.countToDouble(bean.getStock());
        DialogUtil.setCount(getView().getActivity(), defaultCount, (double) 0, "",
                num -> {
                    double inventoryValue;
                    if (allowSelectStorageUnit) {
                        // Conversion follows the same rule as in showDialog: an unchanged default
                        // reuses the stored stock, a fractional entry adds the converted
                        // difference, and any other entry is converted whole.
                        if (num == defaultCount) { // 等于默认值,原逻辑不变
                            inventoryValue = CountUtil.countToDouble(bean.getStock());
                        } else if (defaultCount != 0 && !NumberUtil.isInteger(num)) { // 输入了非整数,将默认数量+输入计数转换到基本单位之上
                            inventoryValue = DoubleUtil.sub(num, defaultCount);
                            inventoryValue = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), inventoryValue);
                            inventoryValue = CountUtil.countToDouble(bean.getStock()) + inventoryValue;
                        } else {
                            inventoryValue = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), num);
                        }
                    } else {
                        // Without unit selection, the entered number is used as it is.
                        inventoryValue = Double.valueOf(num);
                    }

                    noListInventory(bean, CollectionUtil.toArrayList(new InventoryBean(inventoryValue, 0,
                            "" + bean.getId(), "" + bean.getStock())));
                });
    }

    /**
     * Looks for the first batch entry without a batch number. If one exists, the count goes onto
     * it and every other batch is set to 0. Otherwise a binding is requested first, the count goes
     * onto the entry that comes back, and every listed batch is set to 0.
     */
    private void doBatchListInventory(final ReplenishmentGoodsAndPositions.GoodsListBean goodsBean, final List<GoodsBatchStockBean> data) {
        GoodsBatchStockBean tempBatchBean = null;
        for (GoodsBatchStockBean stockBean : data) {
            String batchNo = stockBean.getBatchNo();
            if (TextUtils.isEmpty(batchNo)) {
                tempBatchBean = stockBean;
                break;
            }
        }
        // A final copy so that the count-dialog lambda can capture it.
        final GoodsBatchStockBean offBatchBean = tempBatchBean;
        if (offBatchBean != null) {
            // The default count is the row's total stock, not the stock of that batch entry.
            double defaultCount = allowSelectStorageUnit
                    ? BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), CountUtil.countToDouble(goodsBean.getStock()))
                    : CountUtil.countToDouble(goodsBean.getStock());
            DialogUtil.setCount(getView().getActivity(), defaultCount, (double) 0, "", num -> {
                double inventoryValue;
                if (allowSelectStorageUnit) {
                    if (num == defaultCount) { // 等于默认值,原逻辑不变
                        inventoryValue = CountUtil.countToDouble(goodsBean.getStock());
                    } else if (defaultCount != 0 && !NumberUtil.isInteger(num)) { // 输入了非整数,将默认数量+输入计数转换到基本单位之上
                        inventoryValue = DoubleUtil.sub(num, defaultCount);
                        inventoryValue = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), inventoryValue);
                        inventoryValue = CountUtil.countToDouble(goodsBean.getStock()) + inventoryValue;
                    } else {
                        inventoryValue = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), num);
                    }
                } else {
                    inventoryValue = Double.valueOf(num);
                }
                List<InventoryBean> inventoryList = new ArrayList<>();
                inventoryList.add(new InventoryBean(inventoryValue, 0,
                        "" + offBatchBean.getId(), "" + offBatchBean.getStock()));
                for (GoodsBatchStockBean batchStockBean : data) {
                    // Compares references, so only that exact entry is skipped.
                    if (batchStockBean != offBatchBean) {
                        inventoryList.add(new InventoryBean(0, 0,
                                "" + batchStockBean.getId(), "" + batchStockBean.getStock()));
                    }
                }
                noListInventory(goodsBean, inventoryList);
            });
        } else {
            getView().showProgress(true);
            // Requests a binding for the goods at its position, with an empty fourth argument.
            model.setBindingGoods("" + goodsBean.getPositionsId(),
                    goodsBean.getSkuId(), "" + goodsBean.getOwnerId(), "",
                    new DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView()
                            .getActivity()) {
                        @Override
                        public void onSuccess(DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> result) {
                            getView().showProgress(false);
                            if (result.isSuccess()) {
                                final List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsInfoList = result.getResult().getData();
                                // Getting no binding back is reported as a no-data error.
                                if (goodsInfoList == null || goodsInfoList.size() == 0) {
                                    this.onError(ResponseUtil.errorNoData(result));
                                    return;
                                }
                                final InventorySearchLocationBean.StockPdGoodsInFoDTOsBean batchStockBean = goodsInfoList.get(0);
                                double defaultCount = allowSelectStorageUnit
                                        ? BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), CountUtil.countToDouble(goodsBean.getStock()))
                                        : CountUtil.countToDouble(goodsBean.getStock());
                                DialogUtil.setCount(getView().getActivity(), defaultCount, (double) 0, "", num -> {
                                    double inventoryValue;
                                    if (allowSelectStorageUnit) {
                                        if (num == defaultCount) { // 等于默认值,原逻辑不变
                                            inventoryValue = CountUtil.countToDouble(goodsBean.getStock());
                                        } else if (defaultCount != 0 && !NumberUtil.isInteger(num)) { // 输入了非整数,将默认数量+输入计数转换到基本单位之上
                                            inventoryValue = DoubleUtil.sub(num, defaultCount);
                                            inventoryValue = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), inventoryValue);
                                            inventoryValue = CountUtil.countToDouble(goodsBean.getStock()) + inventoryValue;
                                        } else {
                                            inventoryValue = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), num);
                                        }
                                    } else {
                                        inventoryValue = Double.valueOf(num);
                                    }
                                    List<InventoryBean> inventoryList = new ArrayList<>();
                                    // The bound entry is sent with an old stock of "0". Every
                                    // entry in data has a batch number here, and each is set to 0.
                                    inventoryList.add(new InventoryBean(inventoryValue, 0,
                                            "" + batchStockBean.getId(), "0"));
                                    for (GoodsBatchStockBean batchBean : data) {
                                        inventoryList.add(new InventoryBean(0, 0,
                                                "" + batchBean.getId(), "" + batchBean.getStock()));
                                    }
                                    noListInventory(goodsBean, inventoryList);
                                });
                            } else {
                                this.onError(ResponseUtil.error(result));
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            getView().showProgress(false);
                            Util.playFail();
                            DFToast.toast(errorMsg);
                        }
                    });
        }
    }

    /**
     * Loads the batches for the row and opens a dialog listing them; choosing one starts counting
     * that batch.
     */
    private void showBatchStock(final ReplenishmentGoodsAndPositions.GoodsListBean searchPositionBean) {
        getView().showProgress(true);
        model.getGoodsBatchStock("" + searchPositionBean.getOwnerId(),
                "" + searchPositionBean.getPositionsId(), "" + searchPositionBean.getSkuId(),
                new DFHttpCallBack<DFResponse<List<GoodsBatchStockBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsBatchStockBean>> result) {
                        getView().showProgress(false);
                        if (result.isSuccess()) {
                            List<GoodsBatchStockBean> data = result.getResult().getData();
                            if (data == null || data.size() == 0) {
                                // No batches gives its own message instead of an empty dialog.
                                this.onError(ResponseUtil.error(R.string.dis_no_batch_info, result));
                                return;
                            }
                            showBatchStockDialog(searchPositionBean, data);
                        } else {
                            this.onError(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        getView().showProgress(false);
                        Util.playFail();
                        DFToast.toast(errorMsg);
                    }
                });
    }

    /**
     * Each tap on a batch in the dialog leads to doGoodsBatchInventory for that batch.
     */
    private void showBatchStockDialog(ReplenishmentGoodsAndPositions.GoodsListBean goodsBean, final List<GoodsBatchStockBean> data) {
        ShowGoodsBatchStockDialog batchStockDialog = new ShowGoodsBatchStockDialog(
                getView().getActivity(), data, itemBean -> doGoodsBatchInventory(goodsBean, itemBean));
        batchStockDialog.show();
    }

    /**
     * Counts a single batch. The dialog starts from the batch's stock, converted to the storage
     * unit when unit selection is on, and one entry for that batch id with its old stock is
     * submitted.
     */
    private void doGoodsBatchInventory(ReplenishmentGoodsAndPositions.GoodsListBean goodsBean, GoodsBatchStockBean itemBean) {
        if (PDAPermissionHelper.canNoListInventory()) {
            double defaultCount = allowSelectStorageUnit
                    ? BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), itemBean.getStock())
                    : itemBean.getStock();
            DialogUtil.setCount(getView().getActivity(), defaultCount, (double) 0, "",
                    num -> {
                        double inventoryValue;
                        if (allowSelectStorageUnit) {
                            // Same conversion rule as in showDialog, with the batch stock as the
                            // stored value.
                            if (num == defaultCount) { // 等于默认值,原逻辑不变
                                inventoryValue = itemBean.getStock();
                            } else if (defaultCount != 0 && !NumberUtil.isInteger(num)) { // 输入了非整数,将默认数量+输入计数转换到基本单位之上
                                inventoryValue = DoubleUtil.sub(num, defaultCount);
                                inventoryValue = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), inventoryValue);
                                inventoryValue = itemBean.getStock() + inventoryValue;
                            } else {
                                inventoryValue = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), num);
                            }
                        } else {
                            inventoryValue = Double.valueOf(num);
                        }
                        noListInventory(goodsBean, CollectionUtil.toArrayList(new InventoryBean(inventoryValue, 0,
                                "" + itemBean.getId(), "" + itemBean.getStock())));
                    });
        } else {
            PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
        }
    }

    /**
     * Submits the counts. Empty classification data means the count is done, so a success message
     * is shown and the stock refreshed. Otherwise every entry is tagged with bill type "4" and,
     * when the first entry lists warehouses, WarehouseClassificationActivity opens with the data
     * and the counts as JSON.
     */
    private void noListInventory(ReplenishmentGoodsAndPositions.GoodsListBean goodsBean, final List<InventoryBean> inventoryList) {
        getView().showProgress(true);
        model.noListInventory(inventoryList, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> result) {
                getView().showProgress(false);
                if (result.getCode() == 200) {
                    List<ClassificationBean> data = result.getResult().getData();
                    if (CollectionUtil.isEmpty(data)) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                        refreshGoodsCount(goodsBean);
                    } else {
                        //需要走货位分类的
                        mRefreshGoods = goodsBean;
                        for (ClassificationBean classifyDTO : data) {
                            classifyDTO.setBillType("4");
                        }
                        if (CollectionUtil.isEmpty(data.get(0).getWarehouseList())) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                            refreshGoodsCount(goodsBean);
                            return;
                        }
                        WarehouseClassificationActivity.setGoodsList(data, GsonUtil.gsonString(inventoryList), "CHECK_GOODS");
                        Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                        intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss));
                        getView().getActivity().startActivity(intent);
                    }
                } else {
                    this.onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String errorMsg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
            }
        });
    }

    // 盘点等返回时刷新库存
    private void refreshGoodsCount(final ReplenishmentGoodsAndPositions.GoodsListBean goodsBean) {
        // Adds up the stock of every batch and compares the sum with the row's stock. For example,
        // batches of 4 and 6 against a stock of 12 set the stock to 10 and reload the assist-unit
        // text. When the position has no batches left, the row is removed.
        model.getGoodsBatchStock("" + goodsBean.getOwnerId(),
                "" + goodsBean.getPositionsId(), "" + goodsBean.getSkuId(),
                new DFHttpCallBack<DFResponse<List<GoodsBatchStockBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsBatchStockBean>> result) {
                        getView().showProgress(false);
                        if (result.isSuccess()) {
                            List<GoodsBatchStockBean> data = result.getResult().getData();
                            double countAll = 0;
                            if (data != null && data.size() != 0) {
                                for (GoodsBatchStockBean bean : data) {
                                    countAll += bean.getStock();
                                }
                                // 判断是否数量改变
                                if (!DoubleUtil.e(countAll, CountUtil.countToDouble(goodsBean.getStock()))) {
                                    goodsBean.setStock(CountUtil.countToStr(countAll));
                                    int position = -1;
                                    // Finds the row by reference, so only the exact object passed
                                    // in is redrawn.
                                    for (int i = 0; i < mGoodsList.size(); i++) {
                                        if (goodsBean == mGoodsList.get(i)) {
                                            position = i;
                                            break;
                                        }
                                    }
                                    if (position >= 0) {
                                        simpleAdapter.notifyItemChanged(position);
                                    } else {
                                        simpleAdapter.notifyDataSetChanged();
                                    }
                                    getItemAssistUnit(goodsBean, position);
                                } else {
                                    simpleAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // 移除
                                int position = mGoodsList.indexOf(goodsBean);
                                if (position != -1) {
                                    mGoodsList.remove(position);
                                }
                                simpleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            this.onError(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Util.playFail();
                        DFToast.toast(errorMsg);
                    }
                });
    }

    /**
     * Fetches the assist-unit text for the row's new stock in its unit. Then it redraws that row,
     * or the whole list when the position is -1.
     */
    private void getItemAssistUnit(final ReplenishmentGoodsAndPositions.GoodsListBean dataBean, final int position) {
        CommonPresenter.getAssistUnitShow(getView().getActivity(), dataBean.getSkuId(),
                CountUtil.countToDouble(dataBean.getStock()),
                dataBean.getUnit(), new DataCallBack<String>() {
                    @Override
                    public void onSuccess(final String unitAssistShow) {
                        dataBean.setUnitAssistShow(unitAssistShow);
                        if (position >= 0) {
                            simpleAdapter.notifyItemChanged(position);
                        } else {
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Counts only the rows whose last server check passed; for example, 50 rows with 3 unsatisfied
     * give 47, so 3 more rows can still be added.
     */
    private int getRegistSatisfedGoodsCount() {
        if (CollectionUtil.isEmpty(mGoodsList)) {
            return 0;
        }
        int count = 0;
        for (ReplenishmentGoodsAndPositions.GoodsListBean goodsBean : mGoodsList) {
            if (goodsBean.isSatisfy()) {
                count++;
            }
        }
        return count;
    }

}
