/*
 * Runs a stock-count screen for one count sheet whose goods arrive from the server in pages of SKU
 * groups, each group holding batch rows. init reads the sheet from the launching intent, loads
 * goods and progress, and sends each scan through search, which finds the SKU page or batch row
 * and ends in setCount or setBoxGoodsCount. Those update the shown goodsList and the page lists in
 * allGoodsList, refresh progress and, when enabled, cache the counted rows in Realm under
 * warehouseId + pdId. Back, hang-up and complete all rebuild updateGoodsList from rows marked
 * counted before submitting or storing it.
 */
package com.ixvivel.simplifiedversion.presenter.inventory;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.bean.inventory.ConfirmInventoryBean;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryBean;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryGoodsBean;
import com.ixvivel.simplifiedversion.bean.inventory.ProgressBean;
import com.ixvivel.simplifiedversion.model.inventory.HaveListModel;
import com.ixvivel.simplifiedversion.view.inventory.HaveListView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.CheckSnBean;
import df.jky.pda.common.bean.inventory.ImpreciseInventoryUpdateBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.NoPreloadViewPager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {
    /**
     * Tag set on hintDialog so its submit button runs back(false), which submits without
     * completing the count.
     */
    private static final String TAG_INVENTORY = "TAG_INVENTORY";
    /**
     * Tag set on hintDialog by the reset button so its submit button runs resultPosition.
     */
    private static final String TAG_RESET = "TAG_RESET";
    /**
     * Suffix added to the Realm key warehouseId + pdId to form a second key, which holds the pages
     * of goods added during this count.
     */
    private static final String TAG_ADD_GOODS = "ADDING_GOODS";
    /**
     * Request code for the serial-number screen; its result is read in onActivityResult against
     * thisGoodsBean.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * Request code for the add-batch screen; its result either counts a batch row from
     * thisBatchList or creates a new row through getGoodsInfo.
     */
    private static final int REQUEST_CODE_ADD_BATCH = 4;
    /**
     * Rows requested per getGoodsList call; onPageSelected asks for the next page only once the
     * loaded page count has reached this size.
     */
    private static final int PAGE_SIZE = 2000;
    /**
     * Marks a plain scan; both checkSn methods and setGoodsSn treat any other type string as JSON
     * of a serial-number bean.
     */
    private final String searchType = "search";
    private final HaveListModel haveListModel;
    private BaseQuickAdapter<InventoryGoodsBean.GoodslistBean, BaseViewHolder> adapter;
    private ListAdapter pagerAdapter;
    private RecyclerView activityRecycleView;
    /**
     * Lower-cased box codes already counted, including those restored from the Realm cache; search
     * and searchBoxCode reject a box code found here.
     */
    private volatile List<String> boxList;
    /**
     * One map per SKU page, with "name" holding the page's base barcode and "check" set to "yes"
     * only for the page being shown.
     */
    private List<Map<String, String>> popupList;
    /**
     * One entry per SKU page; its goods list holds the batch rows, and the pager shows one page
     * per entry.
     */
    private List<InventoryGoodsBean> allGoodsList;
    private int pageIndex;
    /**
     * Row list of the page being shown; it is passed to the adapter and repointed whenever the
     * pager shows another page or a lookup inserts one.
     */
    private List<InventoryGoodsBean.GoodslistBean> goodsList;
    /**
     * Batch rows offered in the batch dialog; the create-batch button and the add-batch result
     * also read it.
     */
    private List<InventoryGoodsBean.GoodslistBean> thisBatchList;
    /**
     * Counts sides newly counted in this session, so progress is (finish + newNum) / pdAll.
     */
    private int newNum;
    /**
     * Finished count reported by the server in getPdProgress.
     */
    private int finish;
    /**
     * Total to count, from the server; getGoodsInfo raises it by one for each added row.
     */
    private int pdAll;
    /**
     * Rebuilt from counted rows by setPdGoodsList before each submit or cache write; cleared when
     * a submit finishes.
     */
    private List<ImpreciseInventoryUpdateBean> updateGoodsList;
    /**
     * Filled by completeInventory with the uncounted rows that stop completion, at zero count.
     */
    private List<ImpreciseInventoryUpdateBean> noUpdateGoodsList;
    private ListPopupWindow listPopupWindow;
    private InventoryBean pDdataBean;
    private HintDialog hintDialog;
    private BatchDialog<InventoryGoodsBean.GoodslistBean> batchDialog;
    /**
     * Total stock as display text; getGoodsInfo parses it and adds the stock of each added row.
     */
    private String allStock;
    /**
     * Amount already counted on the server; refreshPdAmount adds the session counts to it.
     */
    private double allPdAmount;
    /**
     * Count added per scan; search resets it to 1 and an assist-barcode conversion may replace it
     * for the scanned unit.
     */
    private double convert = 1;
    private HeadPopupWindow headPopupWindow;
    private GoodsAttrSetResult config;
    /**
     * Taken from user config; when true, completing counts as the default mode and the completion
     * dialog shows no checkbox.
     */
    private boolean isDefaultInventory;
    /**
     * Enables creating rows for goods not on the sheet, the create-batch button and the
     * added-goods cache.
     */
    private boolean allowToAddGoods;
    /**
     * Chooses the side a count goes to: true for certified counts, false for defective counts; the
     * checkbox in init sets it.
     */
    private boolean isAuthentic = true;
    /**
     * MD5 hashes of submitted payloads, so updateList sends the same payload only once until it
     * fails.
     */
    private Set<String> requestIds;
    /**
     * Row whose serial screen is open; onActivityResult matches the returned serial lists against
     * it.
     */
    private InventoryGoodsBean.GoodslistBean thisGoodsBean;
    /**
     * When true, rows need a scan before manual input; when false, each page's rows are marked
     * confirmed as soon as they are shown.
     */
    private boolean isNeedConfirmationGoods = false;
    /**
     * Pages created for goods not on the sheet; cached under the TAG_ADD_GOODS key and restored in
     * front of allGoodsList.
     */
    private List<InventoryGoodsBean> allAddGoodsList = new ArrayList<>();
    /**
     * SKUs inserted at the front by a barcode lookup; getGoodsList drops them from later pages so
     * each appears once.
     */
    private List<String> skuIds;
    /**
     * True only when the sheet's isStockHide is "0"; otherwise stock shows as "XXX" and count
     * dialogs start at zero.
     */
    private boolean isShowStock;
    /**
     * Read once; when false, savePdGoods writes nothing to Realm.
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    /**
     * Barcode kept across the add-batch screen so the result can look the goods up again in
     * getGoodsInfo.
     */
    private String batchGoodsBarcode;
    /**
     * Residual-quantity value that makes checkSn(String) reject a scanned serial number.
     */
    private final String mSnStatus0 = "0";
    /**
     * Second residual-quantity value that makes checkSn(String) reject a scanned serial number.
     */
    private final String mSnStatus2 = "2";
    /**
     * Local settings; onResume assigns it, and the adapter reads it while binding rows, so
     * onResume must have run before rows bind.
     */
    private InventorySetBean inventorySetBean;

    public HaveListInventoryPresenter(HaveListModel haveListModel) {
        this.haveListModel = haveListModel;
    }

    @Override
    public void init() {
        // The sheet arrives as JSON in the DATA_BEAN extra; if it cannot be parsed the screen
        // closes, since every request needs its pdId and ownerId.
        pDdataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATA_BEAN"), InventoryBean.class);
        if (pDdataBean == null) {
            getView().getActivity().finish();
            return;
        }
        // Opened here and closed in onDestroy; all cache reads and writes in between depend on it.
        RealmUtil.open();

        // Stock is shown only when isStockHide is exactly "0"; empty or other values hide it.
        isShowStock = !TextUtils.isEmpty(pDdataBean.getIsStockHide()) && "0".equals(pDdataBean.getIsStockHide());
        isDefaultInventory = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0));
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_IS_ALLOW_ADDGOODS_FORINVENTORY))) {
            allowToAddGoods = true;
        }

        // initView has to run first: it creates the lists, the adapter and the pager adapter that
        // the loading callbacks use.
        initView();
        getGoodsList();
        getPdProgress();
        // Scanned text is cut by InterceptUtil before search; empty scans are skipped, and the
        // listener returns false.
        getView().getScanEditText().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                search(searchType, InterceptUtil.interceptBarcode(s));
            }
            return false;
        });

        getView().getBtnSubmit().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);
        addButtonView();
        getView().getCheckBoxOkNg().setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAuthentic = isChecked;
        });
        // Decides whether rows need a scan first; initAdapter and ListAdapter read it when marking
        // rows confirmed.
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares references, so rows rebind only when the cache hands back a different settings
        // object, as after the local settings screen.
        if (inventorySetBean != InventorySetCache.getInventorySet()) {
            inventorySetBean = InventorySetCache.getInventorySet();
            adapter.notifyDataSetChanged();
        }
    }

    private void addButtonView() {
        // Menu positions matter: 0 opens local settings, 1 hangs the count up, 2 submits counts,
        // and any other position completes the count.
        List<String> popupList = new ArrayList<>();
        popupList.add(Util.getString(R.string.common_local_setting));
        popupList.add(ContextHolder.getString(R.string.common_hang_up));
        popupList.add(ContextHolder.getString(R.string.sv_inventory_inventory));
        popupList.add(ContextHolder.getString(R.string.common_complete_inventory));
        headPopupWindow = new HeadPopupWindow(popupList);

        headPopupWindow.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, v -> {
            headPopupWindow.show(v);
        });
        headPopupWindow.setOnItemClicklistener(position -> {
            if (position == 0) {
                ARouter.getInstance().build("/common/inventorySet").navigation(getView().getActivity());
                return;
            }
            if (position == 1) {
                // Hang-up asks first; isFirstClick stops a double tap from storing twice.
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_suspend_prompt), view1 -> {
                    if (OnClickUtils.isFirstClick()) {
                        doPendingOrder();
                    }
                });
            } else if (position == 2) {
                if (OnClickUtils.isFirstClick()) {
                    // Submits counted rows without completing the sheet and without the cancel
                    // prompt.
                    back(false);
                }
            } else {
                if (OnClickUtils.isFirstClick()) {
                    completeInventory();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key submits counted rows after a confirm prompt, and returns true so the
        // activity does not close by itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(true);
            return true;
        }
        return false;
    }

    private void initView() {
        // These lists are created before initAdapter because the adapter is built on goodsList.
        updateGoodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        popupList = new ArrayList<>();
        goodsList = new ArrayList<>();
        allGoodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        noUpdateGoodsList = new ArrayList<>();
        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        pagerAdapter = new ListAdapter();

        requestIds = new HashSet<>();
        skuIds = new ArrayList<>();
        initAdapter();
        initDialog();
        listPopupWindow.setOnItemClicklistener(position -> getView().getViewPager().setCurrentItem(position));
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        // The submit and next buttons start hidden; getGoodsList shows next only when more than
        // one page is loaded.
        getView().getBtnSubmit().setVisibility(View.GONE);
        getView().getTvNextPosition().setVisibility(View.GONE);
        setOnItemClick();
        AddPagination();
    }

    private void setOnItemClick() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes goodsList, the adapter's data for the page shown.
            InventoryGoodsBean.GoodslistBean itemBean = goodsList.get(position);
            if (view.getId() == R.id.iv_batch_lock) {
                // One locked row per page: locking a row unlocks all others, and a locked batch
                // row takes scans without the batch dialog in inventoryGoods.
                if (itemBean.isLock()) {
                    itemBean.setLock(false);
                } else {
                    for (InventoryGoodsBean.GoodslistBean bean : goodsList) {
                        bean.setLock(false);
                    }
                    itemBean.setLock(true);
                }
                this.adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), itemBean.getImgUrl());
            } else if (view.getId() == R.id.et_goods_num) {
                // Manual entry needs the row to be confirmed by a scan, or the row to have no
                // barcode to scan.
                if (itemBean.isConfirmGoods() || TextUtils.isEmpty(itemBean.getSkuBarcode())) {
                    double originCount = 0;
                    // The dialog starts at the current count only when stock is shown; otherwise
                    // it starts at zero.
                    if (isShowStock && itemBean.getCertifiedCount() != null) {
                        originCount = itemBean.getCertifiedCount();
                    }
                    DialogUtil.showInventoryDialog(getView().getActivity(), originCount, (dialog, content) -> {
                        // setCount adds to an existing count, so it is zeroed first and the
                        // entered value replaces it; for example 5 becomes 0 and then 0 + 3 = 3. A
                        // null count stays null, so setCount counts the side as new.
                        if (itemBean.getCertifiedCount() != null) {
                            itemBean.setCertifiedCount(0.0);
                        }
                        setCount(itemBean, content, true);
                    });
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                }
            } else if (view.getId() == R.id.tv_defective_goods_num) {
                if (itemBean.isConfirmGoods()) {
                    double originCount = 0;
                    if (isShowStock && itemBean.getDefectiveCount() != null) {
                        originCount = itemBean.getDefectiveCount();
                    }
                    // Same replace logic for the defective side, with a range of 0 to
                    // Double.MAX_VALUE; only rows confirmed by a scan may be edited.
                    DialogUtil.setCount(getView().getActivity(), originCount, Double.MAX_VALUE, 0.0, ContextHolder.getString(R.string.sv_inventory_less_tip), "", str -> {
                        if (itemBean.getDefectiveCount() != null) {
                            itemBean.setDefectiveCount(0d);
                        }
                        setCount(itemBean, str, false);
                    });
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.sv_order_inventory_hint));
                }
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), itemBean.getBatchNo(), itemBean.getSkuId(),
                        pDdataBean.getOwnerId());
            } else if (view.getId() == R.id.btn_serial) {
                if (!OnClickUtils.isFirstClick()) {
                    return;
                }
                // checkStock blocks the side the row's quality flag does not allow before the
                // serial screen opens.
                if (checkStock(itemBean, isAuthentic)) {
                    return;
                }
                // Kept so onActivityResult can match the returned serial lists to this row.
                thisGoodsBean = itemBean;
                toSerialActivity(itemBean);
            } else if (view.getId() == R.id.tv_remarks) {
                // Remarks are limited to 100 characters; saving also writes the operation cache.
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks),
                        itemBean.getDetailRemark(), 100, content -> {
                            itemBean.setDetailRemark(content);
                            this.adapter.notifyDataSetChanged();
                            Util.playSuccess();
                            savePdGoods();
                        });
            }
        });
    }

    private void toSerialActivity(InventoryGoodsBean.GoodslistBean bean) {
        ArrayList<String> alreadyScannedList = new ArrayList<>();
        ArrayList<String> snList;
        ArrayList<String> sn2List;
        // The lists for the active side go to the serial screen as the ones to edit; all four
        // lists go as already scanned.
        if (isAuthentic) {
            snList = bean.getSnList();
            sn2List = bean.getSn2List();
        } else {
            snList = bean.getSnDefectiveList();
            sn2List = bean.getSn2DefectiveList();
        }
        alreadyScannedList.addAll(bean.getSnList());
        alreadyScannedList.addAll(bean.getSn2List());
        alreadyScannedList.addAll(bean.getSnDefectiveList());
        alreadyScannedList.addAll(bean.getSn2DefectiveList());

        // The base barcode is sent, and the result returns to onActivityResult under
        // REQUEST_CODE_ADD_SERIAL.
        GoodsAddSerialActivity.start(getView().getActivity(), Util.getString(R.string.common_unique_code_inventory), bean.getBatchNo(),
                BarcodeUtil.baseBarcode(bean.getSkuBarcode()), bean.getSkuId(), bean.getGoodsId(),
                snList, alreadyScannedList, sn2List, pDdataBean.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    @Override
    public void onClick(View v) {
        // Reset asks first through hintDialog; the TAG_RESET tag makes its submit run
        // resultPosition.
        if (v.getId() == R.id.tv_reset_position) {
            hintDialog.setTitle(ContextHolder.getString(R.string.sv_inventory_reset_tip));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (v.getId() == R.id.tv_next_position) {
            nextPosition();
        } else if (v.getId() == R.id.tv_on_location) {
            listPopupWindow.show(getView().getTvOnLocation());
        } else if (v.getId() == R.id.btn_submit) {
            if (OnClickUtils.isFirstClick()) {
                back(false);
            }
        } else if (v.getId() == R.id.title_left_base) {
            back(true);
        }

        // Calls the base presenter's handler after the screen's own cases.
        super.onClick(v);
    }

    private void AddPagination() {
        getView().getViewPager().setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loads the next page when the last loaded page is selected and at least PAGE_SIZE
                // pages are loaded; for example, selecting index 1999 of 2000 raises pageIndex to
                // 1.
                if (position + 1 == allGoodsList.size() && allGoodsList.size() >= PAGE_SIZE) {
                    pageIndex++;
                    getGoodsList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initDialog() {
        batchDialog = new BatchDialog<>(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        // hintDialog is shared, so its tag decides what submit does.
        hintDialog.setSubmitOnclicklistener(v -> {
            hintDialog.dismiss();
            switch (v.getTag().toString()) {
                case TAG_RESET:
                    resultPosition();

                    break;
                case TAG_INVENTORY:
                    back(false);
                    break;
                default:
                    break;
            }
        });

        // Creating a new batch is offered only when adding goods is allowed.
        batchDialog.getBatchCreatView().setVisibility(allowToAddGoods ? View.VISIBLE : View.GONE);
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            // Finds the chosen row in goodsList by skuId + batchNo, applies any serial carried by
            // the dialog tag, and counts 1 rather than convert.
            InventoryGoodsBean.GoodslistBean bean0 = thisBatchList.get(position);
            for (InventoryGoodsBean.GoodslistBean bean : goodsList) {
                if ((bean.getSkuId() + bean.getBatchNo()).equals(bean0.getSkuId() + bean0.getBatchNo())) {
                    // A true result from checkSn means the serial was already scanned, so the
                    // count is skipped.
                    if (checkSn(bean, batchDialog.getTag())) {
                        return;
                    }
                    setCount(bean, 1, isAuthentic);
                    break;
                }
            }
        });
        batchDialog.getBatchCreatView().setOnClickListener(v -> {
            batchDialog.dismiss();
            // Uses the first candidate's barcode and SKU; the barcode is kept for getGoodsInfo
            // after the add-batch screen returns.
            batchGoodsBarcode = BarcodeUtil.baseBarcode(thisBatchList.get(0).getSkuBarcode());
            getGoodsDetail(thisBatchList.get(0).getSkuBarcode(), thisBatchList.get(0).getSkuId());
        });
    }

    private void getGoodsDetail(String barcode, String skuId) {
        // Looks goods up by base barcode and owner, picks the entry with the wanted skuId, and
        // opens the add-batch screen with its batch and shelf-life settings.
        CommonModel.getGoodsDetail(BarcodeUtil.baseBarcode(barcode), pDdataBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> listDFResponse) {
                // The screen may have closed while the request ran.
                if (getView() == null) return;
                if (listDFResponse.getCode() == 200) {
                    List<ReceiveGoods> data = listDFResponse.getResult().getData();
                    if (data != null && data.size() > 0) {
                        ReceiveGoods receiveGoods = null;
                        for (ReceiveGoods bean : data) {
                            if (skuId.equals(bean.getSkuId())) {
                                receiveGoods = bean;
                                break;
                            }
                        }
                        // If no entry has the SKU, nothing happens and no message is shown.
                        if (receiveGoods != null) {
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", receiveGoods.getSkuId())
                                    .withInt("isPeriodManage", receiveGoods.getIsPeriodManage())
                                    .withString("shelfLife", receiveGoods.getShelfLife())
                                    .withString("shelfLiftUnit", receiveGoods.getShelfLiftUnit())
                                    .withString("ownerId", pDdataBean.getOwnerId())
                                    .withBoolean("filterFreeze", true)
                                    .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(listDFResponse));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(listDFResponse));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    private void search(final String type, final String barCode) {
        // The scan field is cleared and convert reset to 1, so each scan starts from one unit.
        getView().getScanEditText().setText("");
        convert = 1;
        // The scan matches the current page when it equals the location label, which holds the
        // page's barcode or popup name.
        boolean isMain = getView().getTvOnLocation().getText().toString().equals(barCode);
        if (isMain) {
            int match = 0;
            InventoryGoodsBean.GoodslistBean goodslistBean = null;
            // The copy taken here is what gets counted, even if goodsList is repointed before the
            // conversion callback runs.
            List<InventoryGoodsBean.GoodslistBean> list = new ArrayList<>(goodsList);
            for (InventoryGoodsBean.GoodslistBean bean : goodsList) {
                // The first row whose barcode matches is confirmed; goodslistBean is set whenever
                // match is non-zero.
                match = BarcodeUtil.match(bean.getSkuBarcode(), barCode);
                if (match != 0) {
                    bean.setConfirmGoods(true);
                    goodslistBean = bean;
                    break;
                }
            }
            // A match result of 2 fetches a conversion for the row's unit before counting; any
            // other result counts with convert 1.
            if (match == 2) {
                InventoryGoodsBean.GoodslistBean finalGoodsBean = goodslistBean;
                CommonPresenter.getAssistBarcodeConvert(barCode, goodslistBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> convertBeanList) {
                        convert = BarcodeUtil.getAssistCodeConvert(convertBeanList, finalGoodsBean.getUnitName());

                        inventoryGoods(list, convert, type);
                    }
                });
            } else {
                inventoryGoods(list, convert, type);
            }
        } else {
            // Box codes already counted are rejected before any lookup.
            if (boxList.contains(barCode.toLowerCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }
            int match = 0;
            InventoryGoodsBean inventoryGoodsBean = null;
            List<InventoryGoodsBean.GoodslistBean> list = new ArrayList<>();
            for (int i = 0; i < allGoodsList.size(); i++) {
                // Each page is matched on its first row's barcode; a hit moves the pager there and
                // confirms that row.
                match = BarcodeUtil.match(allGoodsList.get(i).getGoodslist().get(0).getSkuBarcode(), barCode);
                if (match != 0) {
                    inventoryGoodsBean = allGoodsList.get(i);
                    getView().getViewPager().setCurrentItem(i);
                    allGoodsList.get(i).getGoodslist().get(0).setConfirmGoods(true);
                    list.addAll(allGoodsList.get(i).getGoodslist());
                    break;
                } else {
                    // Fallback: an exact skuId or a goods name containing the scanned text selects
                    // the page without confirming any row, treated as match 1.
                    if (allGoodsList.get(i).getSkuId().equals(barCode) || (!TextUtils.isEmpty(allGoodsList.get(i).getGoodsName()) && allGoodsList.get(i).getGoodsName().contains(barCode))) {
                        inventoryGoodsBean = allGoodsList.get(i);
                        getView().getViewPager().setCurrentItem(i);
                        list.addAll(allGoodsList.get(i).getGoodslist());
                        match = 1;
                        break;
                    }
                }
            }

            if (match == 2) {
                InventoryGoodsBean finalGoodsBean = inventoryGoodsBean;
                CommonPresenter.getAssistBarcodeConvert(barCode, inventoryGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> convertBeanList) {
                        convert = BarcodeUtil.getAssistCodeConvert(convertBeanList, list.get(0).getUnitName());
                        inventoryGoods(finalGoodsBean.getGoodslist(), convert, type);
                    }
                });
            } else if (match == 1) {
                    inventoryGoods(inventoryGoodsBean.getGoodslist(), convert, type);
            } else {
                List<InventoryGoodsBean.GoodslistBean> goodsBeanList = new ArrayList<>();
                // No page matched: rows whose main barcode equals the scan, ignoring case, are
                // collected with one row per skuBarcode.
                for (InventoryGoodsBean goodsBean : allGoodsList) {
                    for (InventoryGoodsBean.GoodslistBean gBean : goodsBean.getGoodslist()) {
                        if (barCode.equalsIgnoreCase(gBean.getMainBarcode())) {
                            if (CollectionUtil.isEmpty(goodsBeanList)) {
                                goodsBeanList.add(gBean);
                            } else {
                                Set<String> barCodeSet = new HashSet<>();
                                for (InventoryGoodsBean.GoodslistBean bean : goodsBeanList) {
                                    barCodeSet.add(bean.getSkuBarcode());
                                }
                                if (!barCodeSet.contains(gBean.getSkuBarcode())) {
                                    goodsBeanList.add(gBean);
                                }
                            }
                        }
                    }
                }
                if (goodsBeanList.size() > 0) {
                    // One candidate searches again with its own barcode; several open the goods
                    // picker, whose result comes back under StringKey.REQUESTCODE.
                    if (goodsBeanList.size() == 1) {
                        search(searchType, BarcodeUtil.baseBarcode(goodsBeanList.get(0).getSkuBarcode()));
                    } else {
                        SelectGoodsActivity.start(getView().getActivity(), goodsBeanList);
                        return;
                    }
                }
                // Only the several-candidate case returns above; the empty and single cases go on
                // to the serial or box lookup below.
                if (searchType.equals(type)) {
                    checkSn(barCode);
                } else {
                    searchBoxCode(barCode);
                }
            }
        }
    }

    private void searchBoxCode(final String barCode) {
        // With no box string configured, the scan goes straight to the goods lookup.
        if(TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            getGoods(barCode);
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), barCode, new CallBack<BoxInfoBean>() {
            @Override
            public void onSuccess(BoxInfoBean boxGoodsBeans) {
                for (BoxGoodsBean b : boxGoodsBeans.getDetailList()) {
                    // A null batch becomes "" so keys compare as skuId + "" and not skuId +
                    // "null".
                    if (b.getBatchNo() == null) {
                        b.setBatchNo("");
                    }
                }
                // A box from another owner is rejected.
                if (!pDdataBean.getOwnerId().equals(boxGoodsBeans.getBox().getOwnerId())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                    return;
                }
                int match = 0;
                // Counts detail lines matching a row on any page by skuId + batchNo; the box is
                // accepted only when that count equals the number of lines, e.g. 3 lines each
                // matching one row gives 3.
                for (BoxGoodsBean bean : boxGoodsBeans.getDetailList()) {
                    for (InventoryGoodsBean bean0 : allGoodsList) {
                        for (InventoryGoodsBean.GoodslistBean bean1 : bean0.getGoodslist()) {
                            if ((bean.getSkuId() + bean.getBatchNo()).equals(bean1.getSkuId() + bean1.getBatchNo())) {
                                match++;
                            }
                        }
                    }
                }
                if (match == boxGoodsBeans.getDetailList().size()) {
                    // Checked again because the box lookup is asynchronous.
                    if (boxList.contains(barCode.toLowerCase())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                        return;
                    } else {
                        Util.playSuccess();
                        boxList.add(barCode.toLowerCase());
                        for (BoxGoodsBean bean : boxGoodsBeans.getDetailList()) {
                            // temp is the 1-based index of the page being walked, so temp - 1
                            // moves the pager to the page holding the matched row.
                            int temp = 0;
                            for (InventoryGoodsBean bean0 : allGoodsList) {
                                temp++;
                                for (InventoryGoodsBean.GoodslistBean bean1 : bean0.getGoodslist()) {
                                    if ((bean.getSkuId() + bean.getBatchNo()).equals(bean1.getSkuId() + bean1.getBatchNo())) {
                                        bean1.getBoxIdList().add(bean.getBoxId());
                                        bean1.getBoxNoList().add(barCode);
                                        // Adds the box's count for the line to the row; goodsList
                                        // is repointed to that page afterwards.
                                        setBoxGoodsCount(bean1, bean.getBoxCount(), isAuthentic);
                                        goodsList = bean0.getGoodslist();
                                        getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(bean0.getSkuBarcode()));
                                        getView().getViewPager().setCurrentItem(temp - 1);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.sv_inventory_goods_not_in_list));
                }
            }

            // A failed box lookup falls back to treating the scan as a goods barcode.
            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                getGoods(barCode);
            }
        });
    }

    /**
     * Works like setCount with a box count, but does not move the row to the top or play the
     * success tone; the box count adds to any existing count, e.g. certified 2 plus a box of 6
     * gives 8.
     */
    private void setBoxGoodsCount(InventoryGoodsBean.GoodslistBean bean, double num, boolean isAuthentic) {
        if (checkStock(bean, isAuthentic)) {
            return;
        }
        // newNum grows only the first time a side is counted, when its count is still null.
        if (isAuthentic) {
            if (bean.getCertifiedCount() == null) {
                newNum++;
            } else {
                num += bean.getCertifiedCount();
            }
        } else {
            if (bean.getDefectiveCount() == null) {
                newNum++;
            } else {
                num += bean.getDefectiveCount();
            }
        }

        // Updates the matching row in goodsList; a batch row is locked so later scans reach it
        // directly, and every other row is unlocked.
        for (InventoryGoodsBean.GoodslistBean bean1 : goodsList) {
            if ((bean.getSkuId() + bean.getBatchNo()).equals(bean1.getSkuId() + bean1.getBatchNo())) {
                if (isAuthentic) {
                    bean1.setCertifiedCount(num);
                } else {
                    bean1.setDefectiveCount(num);
                }
                if ("1".equals(bean.getIsBatch())) {
                    bean1.setLock(true);
                }
            } else {
                bean1.setLock(false);
            }
        }
        // Mirrors the count onto the same row in allGoodsList and marks it counted, since only
        // rows with pd 1 are submitted.
        for (InventoryGoodsBean bean0 : allGoodsList) {
            if (bean0.getSkuId().equals(bean.getSkuId())) {
                for (InventoryGoodsBean.GoodslistBean bean1 : bean0.getGoodslist()) {
                    if ((bean1.getSkuId() + bean1.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                        if (isAuthentic) {
                            bean1.setCertifiedCount(num);
                        } else {
                            bean1.setDefectiveCount(num);
                        }
                        bean1.setPd(1);
                        break;
                    }
                }
            }
        }
        setProgress(finish + newNum);
        adapter.notifyDataSetChanged();
        if (activityRecycleView != null) {
            activityRecycleView.scrollToPosition(0);
        }
        savePdGoods();
    }

    private void inventoryGoods(List<InventoryGoodsBean.GoodslistBean> list, double count, final String type) {
        boolean isInventory = false;
        // Batch goods with several rows, or any batch goods when adding goods is allowed, use the
        // locked row if there is one; otherwise the batch dialog lists the rows.
        if ("1".equals(list.get(0).getIsBatch())) {
            if (list.size() != 1 || allowToAddGoods) {
                thisBatchList.clear();
                for (InventoryGoodsBean.GoodslistBean bean : list) {
                    if (bean.isLock()) {
                        if (checkSn(bean, type)) {
                            return;
                        }

                        setCount(bean, count, isAuthentic);
                        isInventory = true;
                        break;
                    } else {
                        // Rows before a locked one are gathered, and with no locked row every row
                        // is; the dialog then lists them.
                        thisBatchList.add(bean);
                    }
                }
                if (!isInventory) {
                    batchDialog.setAdapter(thisBatchList);
                    // The type travels as the dialog tag so a serial scan still reaches checkSn
                    // after the user picks a batch.
                    batchDialog.setTag(type);
                    batchDialog.show();
                }
            } else {
                // A single batch row with adding goods off is counted at once, with no dialog.
                InventoryGoodsBean.GoodslistBean bean = list.get(0);
                if (checkSn(bean, type)) {
                    return;
                }

                setCount(bean, count, isAuthentic);
            }
        } else {
            // Non-batch goods count the page's first row.
            InventoryGoodsBean.GoodslistBean bean = list.get(0);
            if (checkSn(bean, type)) {
                return;
            }
            setCount(bean, count, isAuthentic);
        }
    }

    /**
     * For non-plain types, parses type as a CheckSnBean and appends its serial number to the row's
     * snList, starting a new list when it is empty.
     */
    private void setGoodsSn(String type, InventoryGoodsBean.GoodslistBean bean) {
        if (!searchType.equals(type)) {
            CheckSnBean checkSnBean = GsonUtil.gsonToBean(type, CheckSnBean.class);
            if (checkSnBean != null) {
                if (CollectionUtil.isEmpty(bean.getSnList())) {
                    bean.setSnList(CollectionUtil.toArrayList(checkSnBean.getSerialNo()));
                } else {
                    bean.getSnList().add(checkSnBean.getSerialNo());
                }
            }
        }
    }

    private void initAdapter() {
        // Attribute display settings are read once when the adapter is built.
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        adapter = new BaseQuickAdapter<InventoryGoodsBean.GoodslistBean, BaseViewHolder>(R.layout.sv_item_inventory_goods, goodsList) {

            @Override
            protected void convert(final BaseViewHolder helper, final InventoryGoodsBean.GoodslistBean item) {
                helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
                helper.setVisible(R.id.tv_goods_name, config.isShowName());
                helper.setVisible(R.id.tv_goods_no, config.isShowNo());
                helper.setVisible(R.id.tv_rule, config.isShowSpec());
                helper.setVisible(R.id.tv_company, config.isShowUnit());
                helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
                // Quality flag "0" hides the certified block and "1" hides the defective block;
                // other values show both.
                helper.setVisible(R.id.layout_authentic, !"0".equals(item.getQualityFlag()));
                helper.setVisible(R.id.layout_defective, !"1".equals(item.getQualityFlag()));
                ImageUtil.setImage(helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
                helper.addOnClickListener(R.id.iv_goods_pic);
                helper.setText(R.id.tv_goods_name, item.getGoodsName() == null ? "" : item.getGoodsName());
                helper.setText(R.id.tv_rule, ContextHolder.getString(R.string.sv_order_for_goods_spec) +
                        (item.getSkuName() == null ? "" : item.getSkuName()));
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.sv_goods_number) + Util.getText(item.getGoodsNo()));
                if (!TextUtils.isEmpty(item.getGoodsWeight())) {
                    helper.setVisible(R.id.tv_weight, true);
                    helper.setText(R.id.tv_weight, Util.getString(R.string.common_weight) + "：" + CountUtil.countToStr(item.getGoodsWeight()) + " g");
                }
                helper.setText(R.id.tv_company, ContextHolder.getString(R.string.sv_unit_colon) + (item.getUnitName() == null ? "" : item.getUnitName()));
                helper.setText(R.id.tv_position, item.getPositionsName());
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
                // isWdgjNormal hides batch, batch lock and serial controls.
                if (!PdaTypeUtil.isWdgjNormal()) {
                    helper.setVisible(R.id.tv_batch, true);
                }
                helper.setText(R.id.tv_batch, ContextHolder.getString(R.string.sv_batch_colon) + item.getBatchNo());

                if (!PdaTypeUtil.isWdgjNormal() && "1".equals(item.getIsBatch())) {
                    helper.setVisible(R.id.iv_batch_lock, true);
                    if (!TextUtils.isEmpty(item.getBatchNo())) {
                        helper.setVisible(R.id.tv_batch_detail, true);
                    }
                } else {
                    helper.setVisible(R.id.tv_batch, false);
                    helper.setVisible(R.id.iv_batch_lock, false);
                    helper.setVisible(R.id.tv_batch_detail, false);
                }
                if (!PdaTypeUtil.isWdgjNormal() && "1".equals(item.getIsSn())) {
                    helper.setVisible(R.id.btn_serial, true);
                } else {
                    helper.setVisible(R.id.btn_serial, false);
                }
                if (item.isLock()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                // The top row is highlighted; setCount moves the last counted row there.
                if (helper.getAdapterPosition() == 0) {
                    helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
                } else {
                    helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
                }
                helper.addOnClickListener(R.id.iv_batch_lock);
                helper.addOnClickListener(R.id.et_goods_num);
                helper.addOnClickListener(R.id.tv_defective_goods_num);
                helper.addOnClickListener(R.id.tv_batch_detail);
                helper.addOnClickListener(R.id.btn_serial);
                // Counts appear only after a row is counted and the side is non-null; blank means
                // not yet counted.
                if (item.isPd() == 1 && item.getCertifiedCount() != null) {
                    helper.setText(R.id.et_goods_num, CountUtil.countToStr(item.getCertifiedCount()));
                } else {
                    helper.setText(R.id.et_goods_num, "");
                }
                if (item.isPd() == 1 && item.getDefectiveCount() != null) {
                    helper.setText(R.id.tv_defective_goods_num, CountUtil.countToStr(item.getDefectiveCount()));
                } else {
                    helper.setText(R.id.tv_defective_goods_num, "");
                }
                // Stock is masked as "XXX" unless isShowStock.
                helper.setText(R.id.tv_all_num, " / " + (isShowStock ? CountUtil.countToStr(item.getCertifiedStock()) : "XXX"));
                helper.setText(R.id.tv_all_defective_num, " / " + (isShowStock ? CountUtil.countToStr(item.getDefectiveStock()) : "XXX"));
                helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                helper.setBackgroundRes(R.id.tv_defective_goods_num, R.drawable.common_bg_red_circle);
                // Rows that have a barcode but are not yet confirmed get gray count fields,
                // matching the scan-first rule in the click handler.
                if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                    helper.setBackgroundRes(R.id.tv_defective_goods_num, R.drawable.common_btn_gray);
                }

                // Reads the settings set in onResume; remarks are shown and editable only when
                // that setting asks for them.
                if (inventorySetBean.isInputRemark()) {
                    helper.setVisible(R.id.layout_remarks, true);
                    helper.addOnClickListener(R.id.tv_remarks);
                    helper.setText(R.id.tv_remarks, item.getDetailRemark());

                } else {
                    helper.setVisible(R.id.layout_remarks, false);
                }
            }
        };
    }

    /**
     * Returns true, with a toast, when the chosen side is not allowed: flag "1" allows only
     * certified counts, "0" only defective, other values both. A null flag throws, since switch on
     * a null String does.
     */
    private boolean checkStock(InventoryGoodsBean.GoodslistBean goodslistBean, boolean isAuthentic) {
        switch (goodslistBean.getQualityFlag()) {
            case "1":
                if (!isAuthentic) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_inventory_no_defective));
                    return true;
                }
                break;
            case "0":
                if (isAuthentic) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_inventory_no_authentic));
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Adds num to the side's existing count, e.g. a null certified count with num 1 becomes 1 and
     * raises newNum; the next scan makes it 2 and leaves newNum as is.
     */
    private void setCount(InventoryGoodsBean.GoodslistBean bean, double num, boolean isAuthentic) {
        if (checkStock(bean, isAuthentic)) {
            return;
        }
        if (isAuthentic) {
            if (bean.getCertifiedCount() == null) {
                newNum++;
            } else {
                num += bean.getCertifiedCount();
            }
        } else {
            if (bean.getDefectiveCount() == null) {
                newNum++;
            } else {
                num += bean.getDefectiveCount();
            }
        }

        // The counted row is set and locked if batch-managed, while every other row in the page is
        // unlocked.
        for (InventoryGoodsBean.GoodslistBean bean1 : goodsList) {
            if ((bean.getSkuId() + bean.getBatchNo()).equals(bean1.getSkuId() + bean1.getBatchNo())) {
                if (isAuthentic) {
                    bean1.setCertifiedCount(num);
                } else {
                    bean1.setDefectiveCount(num);
                }
                if ("1".equals(bean.getIsBatch())) {
                    bean1.setLock(true);
                }
            } else {
                bean1.setLock(false);
            }
        }
        // Moves the counted row to the top so the view, scrolled to 0, shows it; the break right
        // after the move stops the loop over the changed list.
        if (goodsList.size() > 1) {
            for (InventoryGoodsBean.GoodslistBean bean1 : goodsList) {
                if ((bean.getSkuId() + bean.getBatchNo()).equals(bean1.getSkuId() + bean1.getBatchNo())) {
                    goodsList.remove(bean1);
                    goodsList.add(0, bean1);
                    break;
                }
            }
        }
        // Mirrors the count onto the row in allGoodsList, marks it counted and moves it to the top
        // of its page; when that list is goodsList itself, the row is already first.
        for (InventoryGoodsBean bean0 : allGoodsList) {
            if (bean0.getSkuId().equals(bean.getSkuId())) {
                for (InventoryGoodsBean.GoodslistBean bean1 : bean0.getGoodslist()) {
                    if ((bean1.getSkuId() + bean1.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                        if (isAuthentic) {
                            bean1.setCertifiedCount(num);
                        } else {
                            bean1.setDefectiveCount(num);
                        }
                        bean1.setPd(1);
                        bean0.getGoodslist().remove(bean1);
                        bean0.getGoodslist().add(0, bean1);
                        break;
                    }
                }
            }
        }
        Util.playSuccess();
        setProgress(finish + newNum);
        adapter.notifyDataSetChanged();
        if (activityRecycleView != null) {
            activityRecycleView.scrollToPosition(0);
        }
        // Writes the counted rows to the cache after each change.
        savePdGoods();
    }

    private void back(boolean promptCancel) {
        // With no counted rows there is nothing to submit, so the screen simply closes.
        setPdGoodsList();
        if (updateGoodsList != null && updateGoodsList.size() > 0) {
            if (promptCancel) {
                // When cancelling with counted rows, the confirm clears both cache keys and then
                // submits without completing the sheet.
                DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.common_cancle_inventory_prompt), view -> {
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
                    updateList(updateGoodsList, false, false);
                });
            } else {
                updateList(updateGoodsList, false, false);
            }
        } else {
            getView().getActivity().finish();
        }
    }

    private void completeInventory() {
        boolean completeIt = true;
        for (InventoryGoodsBean bean : allGoodsList) {
            for (InventoryGoodsBean.GoodslistBean bean1 : bean.getGoodslist()) {
                // An uncounted row blocks completion, except that when adding goods is allowed
                // only rows with isNew other than 0 block it.
                if (bean1.isPd() != 1 && (!allowToAddGoods || bean1.getIsNew() != 0)) {
                    completeIt = false;
                    ImpreciseInventoryUpdateBean updateBean = new ImpreciseInventoryUpdateBean();
                    updateBean.setSkuId(bean1.getSkuId());
                    updateBean.setId(bean1.getId());
                    updateBean.setGoodsName(bean1.getGoodsName());
                    updateBean.setCertifiedStock(bean1.getCertifiedStock());
                    updateBean.setDefectiveStock(bean1.getDefectiveStock());
                    // Rows that block completion are recorded with a zero count on both sides.
                    updateBean.setCertifiedPdAmount(0.0);
                    updateBean.setDefectivePdAmount(0.0);
                    updateBean.setUnitId(bean1.getUnitId());
                    updateBean.setUnitName(bean1.getUnitName());
                    updateBean.setBatchNo(bean1.getBatchNo());
                    updateBean.setGoodsNo(bean1.getGoodsNo());
                    updateBean.setBoxIdList(bean1.getBoxIdList());
                    updateBean.setBoxNoList(bean1.getBoxNoList());
                    updateBean.setSkuBarcode(bean1.getSkuBarcode());
                    updateBean.setSkuName(bean1.getSkuName());
                    updateBean.setDetailRemark(bean1.getDetailRemark());
                    noUpdateGoodsList.add(updateBean);
                }
            }
        }

        setPdGoodsList();

        if (!completeIt) {
            HintDialog hintDialog = new HintDialog(getView().getActivity());
            hintDialog.setTitle(Util.getString(R.string.common_complete_inventory));
            hintDialog.setContent(Util.getString(R.string.common_complete_inventory_prompt));
            // Without the default-inventory config the dialog shows a checkbox, and its state
            // picks the completion mode.
            if (!isDefaultInventory) {
                hintDialog.setCheckBoxLayout();
            }
            hintDialog.show();
            hintDialog.setSubmitOnclicklistener(view -> {
                hintDialog.dismiss();
                // Submits counted rows and then completes; with nothing counted, updateList
                // completes straight away.
                updateList(updateGoodsList, true, isDefaultInventory || hintDialog.getChecked());
            });
        } else {
            updateList(updateGoodsList, true, false);
        }
    }

    private void doPendingOrder() {
        setPdGoodsList();
        if (updateGoodsList != null && updateGoodsList.size() > 0) {
            // Stores counted rows as JSON under warehouseId + pdId so the count can be resumed.
            boolean saved = RealmUtil.insetString(pDdataBean.getWarehouseId() + pDdataBean.getPdId(), GsonUtil.gsonString(updateGoodsList));
            if (saved) {
                ToastUtil.toastSuccess(getString(R.string.common_hang_up_success));
                getView().getActivity().finish();
            } else {
                // On a failed write the user may confirm, which reopens Realm and tries again.
                DialogUtil.confirm(getView().getActivity(), getString(R.string.common_hang_up_fail), view -> {
                    RealmUtil.open();
                    doPendingOrder();
                });
            }

        } else {
            getView().getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with RealmUtil.open in init.
        RealmUtil.close();
    }

    private void resultPosition() {
        // Clears all local state and both cache keys, then reloads page 0 and progress; pageIndex
        // is reset before getGoodsList so the first page is fetched.
        allGoodsList.clear();
        allAddGoodsList.clear();
        pagerAdapter.notifyDataSetChanged();
        pageIndex = 0;
        goodsList.clear();
        adapter.notifyDataSetChanged();
        newNum = 0;
        skuIds.clear();
        RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
        RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
        thisBatchList.clear();
        updateGoodsList.clear();
        popupList.clear();
        boxList.clear();
        getGoodsList();
        getPdProgress();
        getView().getBtnSubmit().setVisibility(View.GONE);
        // Shows the server amounts held at the moment of reset; getPdProgress refreshes them when
        // it answers.
        getView().getTvGoodsAmount().setText(Util.getString(R.string.sv_inventory_stock) + CountUtil.countToStr(allPdAmount) + "/" +
                CountUtil.countToStr(allStock));
    }

    private void nextPosition() {
        // On the last page the user is told by toast and speech that no next goods exist.
        if (getView().getViewPager().getCurrentItem() + 1 >= allGoodsList.size()) {
            PrintUtil.toastMakeText(R.string.sv_inventory_no_next_goods);
            DFSpeeckUtil.speeck(ContextHolder.getString(R.string.sv_inventory_no_next_goods));
        } else {
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        }
    }

    private void setPdGoodsList() {
        // Rebuilt from scratch on every call, so only rows now marked counted are sent.
        updateGoodsList.clear();
        for (InventoryGoodsBean bean : allGoodsList) {
            for (InventoryGoodsBean.GoodslistBean bean1 : bean.getGoodslist()) {
                if (bean1.isPd() == 1) {
                    ImpreciseInventoryUpdateBean updateBean = new ImpreciseInventoryUpdateBean();
                    updateBean.setSkuId(bean1.getSkuId());
                    updateBean.setId(bean1.getId());
                    updateBean.setGoodsName(bean1.getGoodsName());
                    updateBean.setCertifiedStock(bean1.getCertifiedStock());
                    updateBean.setDefectiveStock(bean1.getDefectiveStock());
                    // A side never counted holds null (see getGoodsList) and is sent as 0.
                    updateBean.setCertifiedPdAmount(bean1.getCertifiedCount() == null ? 0 : bean1.getCertifiedCount());
                    updateBean.setDefectivePdAmount(bean1.getDefectiveCount() == null ? 0 : bean1.getDefectiveCount());
                    updateBean.setUnitId(bean1.getUnitId());
                    updateBean.setUnitName(bean1.getUnitName());
                    updateBean.setBatchNo(bean1.getBatchNo());
                    updateBean.setGoodsNo(bean1.getGoodsNo());
                    updateBean.setBoxIdList(bean1.getBoxIdList());
                    updateBean.setBoxNoList(bean1.getBoxNoList());
                    updateBean.setSkuBarcode(bean1.getSkuBarcode());
                    updateBean.setSkuName(bean1.getSkuName());
                    updateBean.setDetailRemark(bean1.getDetailRemark());
                    updateBean.setIsNew(bean1.getIsNew());
                    updateBean.setSnList(bean1.getSnList());
                    updateGoodsList.add(updateBean);
                }
            }
        }
    }

    private void savePdGoods() {
        // Caching is off unless CacheOperateDataHelper enables it.
        if (cacheOperateData) {
            setPdGoodsList();
            if (updateGoodsList != null && updateGoodsList.size() > 0) {
                RealmUtil.saveOperateData(pDdataBean.getWarehouseId() + pDdataBean.getPdId(), updateGoodsList);
            }
            // Added pages are cached only when adding goods is allowed and some exist.
            if (allowToAddGoods && !CollectionUtil.isEmpty(allAddGoodsList)) {
                RealmUtil.saveOperateData(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS, allAddGoodsList);
            }

        }
    }

    private void checkSn(final String type) {
        // Looks the scanned code up as a serial number for the owner; if nothing comes back the
        // code is tried as a box.
        haveListModel.snSkuIds(type, pDdataBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<InventoryGoodsBean.GoodslistBean>>>(
                getView().getActivity()) {
            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }

            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean.GoodslistBean>> listDFResponse) {
                Util.playSuccess();
                InventoryGoodsBean.GoodslistBean bean = null;
                if (!CollectionUtil.isEmpty(listDFResponse.getResult().getData())) {
                    bean = listDFResponse.getResult().getData().get(0);
                }
                if (bean != null) {
                    // Residual values "0" and "2" reject the serial with a message.
                    if (mSnStatus0.equals(bean.getResidualQuantity()) || mSnStatus2.equals(bean.getResidualQuantity())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + type +
                                Util.getString(R.string.common_add_serial_serial_no_existed), listDFResponse.getResult().getContextId());
                        return;
                    }
                    boolean isHasBatchNo = false;
                    for (InventoryGoodsBean dtOsBean2 : allGoodsList) {
                        for (int j = 0; j < dtOsBean2.getGoodslist().size(); j++) {
                            InventoryGoodsBean.GoodslistBean itemBean = dtOsBean2.getGoodslist().get(j);

                            // Every row on any page with the serial's skuId + batchNo is confirmed
                            // and counted by convert; the serial bean goes as JSON so checkSn can
                            // record it.
                            if ((itemBean.getSkuId() + itemBean.getBatchNo())
                                    .equals(bean.getSkuId() + bean.getBatchNo())) {
                                itemBean.setConfirmGoods(true);
                                isHasBatchNo = true;
                                if (checkSn(itemBean, GsonUtil.gsonString(bean))) {
                                    return;
                                }
                                setCount(itemBean, convert, isAuthentic);
                            }

                        }
                    }
                    // No batch matched: if the SKU is on the page shown, a message names the
                    // missing batch; otherwise the goods are looked up by barcode.
                    if (!isHasBatchNo) {
                        boolean isHas = false;
                        for (InventoryGoodsBean.GoodslistBean bean1 : goodsList) {
                            if (bean.getSkuId().equals(bean1.getSkuId())) {
                                isHas = true;
                                bean1.setConfirmGoods(true);
                                break;
                            }
                        }
                        if (!isHas) {
                            getGoods(BarcodeUtil.baseBarcode(bean.getSkuBarcode()));
                            return;
                        }
                        String batchNo = bean.getBatchNo();
                        if (TextUtils.isEmpty(batchNo)) {
                            // An empty batch number is replaced by a fixed placeholder before it
                            // goes into the message.
                            batchNo = "空";
                        }
                        ToastUtil.toastFail(String.format(getString(R.string.common_batch_no_inventory_format), batchNo));
                    }
                } else {
                    //盘点箱
                    searchBoxCode(type);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

        });
    }

    /**
     * Returns true to stop the count when the serial is already present; duplicates are checked
     * against snList.
     */
    private boolean checkSn(InventoryGoodsBean.GoodslistBean item, String snNo) {
        if (!searchType.equals(snNo)) {
            InventoryGoodsBean.GoodslistBean snBean = GsonUtil.gsonToBean(snNo, InventoryGoodsBean.GoodslistBean.class);
            if (snBean != null) {
                //判断是否已添加sn码
                if (CollectionUtil.isEmpty(item.getSnList())) {
                    // The first serial starts the list for the active side.
                    if (isAuthentic) {
                        item.setSnList(CollectionUtil.toArrayList(snBean.getSerialNo()));
                    } else {
                        item.setSnDefectiveList(CollectionUtil.toArrayList(snBean.getSerialNo()));
                    }
                } else {
                    if (item.getSnList().contains(snBean.getSerialNo())) {
                        ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_sn_scaned_format));
                        return true;
                    } else {
                        if (isAuthentic) {
                            item.getSnList().add(snBean.getSerialNo());
                        } else {
                            item.getSnDefectiveList().add(snBean.getSerialNo());
                        }
                    }
                }
            }
        }
        return false;
    }

    private void getGoodsList() {
        // Fetches page pageIndex of the sheet; progress is hidden in onComplete and also in
        // onSuccess.
        getView().showProgress(true);
        haveListModel.getGoodsList(pDdataBean.getPdId(), pageIndex, PAGE_SIZE, new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(
                getView().getActivity()) {

            @Override
            public void onComplete() {

                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }

            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> listDFResponse) {
                getView().showProgress(false);
                if (listDFResponse.getCode() == 200) {
                    List<InventoryGoodsBean> data = listDFResponse.getResult().getData();

                    if (!CollectionUtil.isEmpty(data)) {

                        //已添加的商品剔除
                        if (!CollectionUtil.isEmpty(skuIds)) {
                            // SKUs already inserted at the front by a lookup are dropped from
                            // incoming pages.
                            for (String skuId : skuIds) {
                                InventoryGoodsBean bean;
                                for (int i = 0; i < data.size(); i++) {
                                    bean = data.get(i);
                                    if (skuId.equals(bean.getSkuId())) {
                                        data.remove(bean);
                                    }
                                }
                            }
                        }
                        for (InventoryGoodsBean bean : data) {
                            // Each page takes its barcode and name from its first row; counts are
                            // nulled so setCount sees them as new and rows show blank.
                            bean.setSkuBarcode(BarcodeUtil.baseBarcode(bean.getGoodslist().get(0).getSkuBarcode()));
                            bean.setGoodsName(bean.getGoodslist().get(0).getGoodsName());
                            for (InventoryGoodsBean.GoodslistBean bean1 : bean.getGoodslist()) {
                                bean1.setCertifiedCount(null);
                                bean1.setDefectiveCount(null);
                            }
                        }
                        // Later pages restore their own cached counts before being appended; page
                        // 0 restores after appending, over the whole list, and also picks up added
                        // goods.
                        if (pageIndex > 0) {
                            getRealmCache(data);
                        }
                        allGoodsList.addAll(data);
                    }

                    // An empty sheet leaves the screen without pages.
                    if (allGoodsList == null || allGoodsList.size() == 0) {
                        return;
                    }
                    if (allGoodsList.size() > 1) {
                        getView().getTvNextPosition().setVisibility(View.VISIBLE);
                    } else {
                        getView().getTvNextPosition().setVisibility(View.GONE);
                    }

                    if (pageIndex == 0) {
                        getRealmCache(allGoodsList);
                    }
                    setPopupList(allGoodsList);

                    // Only the first page picks the current SKU and attaches the pager adapter.
                    // Later pages are appended, and the pager is told of them.
                    if (pageIndex == 0) {
                        Util.playSuccess();
                        goodsList = allGoodsList.get(0).getGoodslist();
                        if (!isNeedConfirmationGoods) {
                            for (InventoryGoodsBean.GoodslistBean bean : goodsList) {
                                bean.setConfirmGoods(true);
                            }
                        }
                        getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(goodsList.get(0).getSkuBarcode()));
                        if (popupList != null && popupList.size() > 0) {
                            // The first page is marked as checked in the location popup.
                            popupList.get(0).put("check", "yes");
                            getView().getTvOnLocation().setText(popupList.get(0).get("name"));
                        }
                        adapter.setNewData(goodsList);
                        getView().getViewPager().setAdapter(pagerAdapter);
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                    }

                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void getGoods(final String barCode) {
        // Asks the server for sheet entries matching the barcode.
        getView().showProgress(true);
        haveListModel.getGoods(pDdataBean.getPdId(), barCode, new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }

            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> listDFResponse) {
                getView().showProgress(false);
                if (listDFResponse.getCode() == 200) {
                    if (listDFResponse.getResult().getData() != null) {
                        List<InventoryGoodsBean> data = listDFResponse.getResult().getData();
                        if (CollectionUtil.isEmpty(data)) {
                            return;
                        }
                        if (data.size() == 1) {
                            InventoryGoodsBean bean = listDFResponse.getResult().getData().get(0);
                            // Each returned entry is inserted at the front, so with several the
                            // last one is shown first.
                            setSearchGoods(bean);
                        } else {
                            for (InventoryGoodsBean bean : data) {
                                setSearchGoods(bean);
                            }
                        }

                        Util.playSuccess();
                        // Every row of the front page is marked counted and confirmed, then
                        // counted by the assist-barcode conversion for the scanned code.
                        goodsList = allGoodsList.get(0).getGoodslist();
                        for (InventoryGoodsBean.GoodslistBean bean : goodsList) {
                            bean.setIsPd(1);
                            bean.setConfirmGoods(true);
                            final InventoryGoodsBean.GoodslistBean finalBean = bean;
                            CommonPresenter.getAssistBarcodeConvert(barCode, bean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                                @Override
                                public void onSuccess(List<AssistBarcodeConvertBean> convertBeanList) {
                                    convert = BarcodeUtil.getAssistCodeConvert(convertBeanList, finalBean.getUnitName());
                                    setCount(finalBean, convert, isAuthentic);
                                }
                            });
                        }

                        setPopupList(allGoodsList);
                        getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(allGoodsList.get(0).getSkuBarcode()));
                        if (popupList != null && popupList.size() > 0) {
                            popupList.get(0).put("check", "yes");
                            getView().getTvOnLocation().setText(popupList.get(0).get("name"));
                        }
                        adapter.setNewData(goodsList);

                    }
                    if (allGoodsList.size() > 1) {
                        getView().getTvNextPosition().setVisibility(View.VISIBLE);
                    } else {
                        getView().getTvNextPosition().setVisibility(View.GONE);
                    }
                } else {
                    // A failed lookup creates a new row through getGoodsInfo when adding goods is
                    // allowed; otherwise it is a failure.
                    if (allowToAddGoods) {
                        getGoodsInfo(barCode, null);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(listDFResponse));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    /**
     * Prepares a page like getGoodsList does, restores its cached counts, inserts it first and
     * records its SKU so later pages skip it.
     */
    private void setSearchGoods(InventoryGoodsBean bean) {
        bean.setSkuBarcode(BarcodeUtil.baseBarcode(bean.getGoodslist().get(0).getSkuBarcode()));
        bean.setGoodsName(bean.getGoodslist().get(0).getGoodsName());
        for (InventoryGoodsBean.GoodslistBean bean1 : bean.getGoodslist()) {
            bean1.setCertifiedCount(null);
            bean1.setDefectiveCount(null);
        }
        getRealmCacheByGoods(bean);
        allGoodsList.add(0, bean);
        skuIds.add(bean.getSkuId());
        pagerAdapter.notifyDataSetChanged();
    }

    private void getGoodsInfo(final String barCode, final String batchNo) {
        // Looks the barcode up as goods in the current warehouse, type "1".
        Map<String, String> hashMap = new ArrayMap<>();
        String id = DFCacheHelper.getStore();

        hashMap.put("barCode", barCode);
        hashMap.put("warehouseId", id);
        hashMap.put("type", "1");

        getView().showProgress(true);
        CommonModel.checkGoodsInaccurate(hashMap, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> stringDFResponse) {

                if (stringDFResponse.getCode() == 200) {

                    CheckGoodsWrapperBean checkGoodsWrapperBean = stringDFResponse.getResult().getData();
                    if (checkGoodsWrapperBean != null) {
                        if (checkGoodsWrapperBean.getType() == 1) {
                            CheckGoodsBean checkGoodsBean =
                                    CheckGoodsWrapperUtil.wrapperToBean(checkGoodsWrapperBean, CheckGoodsBean.class);
                            if (checkGoodsBean == null || CollectionUtil.isEmpty(checkGoodsBean.getData())) {
                                ToastUtil.toastFail(ResponseUtil.errorNoData(stringDFResponse.getResult().getContextId()));
                                return;
                            }
                            CheckGoodsBean.DataBean dataBean = null;
                            for (CheckGoodsBean.DataBean bean2 : checkGoodsBean.getData()) {
                                // Only an entry owned by the sheet's owner is used, and its
                                // warehouse name must equal the current warehouse.
                                if (bean2.getGoodsDTO().getOwnerId().equals(pDdataBean.getOwnerId())) {
                                    dataBean = bean2;
                                    break;
                                }
                            }
                            if (dataBean == null) {
                                ToastUtil.toastFail("当前货主不存在该货品", stringDFResponse.getResult().getContextId());
                                return;
                            }
                            if (TextUtils.isEmpty(dataBean.getGoodsDTO().getWarehouseName()) ||
                                    !dataBean.getGoodsDTO().getWarehouseName().equals(DFCacheHelper.getStoreName())) {
                                ToastUtil.toastFail("当前仓库不存在该货品！", stringDFResponse.getResult().getContextId());
                                return;
                            }

                            // Batch-managed goods without a batch number open the add-batch screen
                            // first; the result calls back here with the chosen batch.
                            if (TextUtils.isEmpty(batchNo)
                                    && Util.getString(R.string.common_one).equals(dataBean.getGoodsDTO().getIsBatchManagement())) {
                                batchGoodsBarcode = barCode;
                                ARouter.getInstance().build("/common/addBatch")
                                        .withString("skuId", dataBean.getGoodsDTO().getSkuId())
                                        .withInt("isPeriodManage", dataBean.getGoodsDTO().getIsPeriodManage())
                                        .withString("shelfLife", dataBean.getGoodsDTO().getShelfLife())
                                        .withString("shelfLiftUnit", dataBean.getGoodsDTO().getShelfLiftUnit())
                                        .withString("ownerId", pDdataBean.getOwnerId())
                                        .withBoolean("filterFreeze", true)
                                        .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                                return;
                            }

                            final InventoryGoodsBean.GoodslistBean bean1 = new InventoryGoodsBean.GoodslistBean();
                            bean1.setGoodsName(dataBean.getGoodsDTO().getGoodsName());
                            bean1.setGoodsId(dataBean.getGoodsDTO().getGoodsId());
                            bean1.setGoodsNo(dataBean.getGoodsDTO().getGoodsNo());
                            bean1.setUnitName(dataBean.getGoodsDTO().getBaseUnitName());
                            bean1.setSkuBarcode(dataBean.getGoodsDTO().getSkuBarcode());
                            bean1.setMainBarcode(dataBean.getGoodsDTO().getMainBarcode());
                            bean1.setSkuId(dataBean.getGoodsDTO().getSkuId());
                            bean1.setSkuName(dataBean.getGoodsDTO().getSkuName());
                            bean1.setIsBatch(dataBean.getGoodsDTO().getIsBatchManagement());
                            bean1.setIsSn(dataBean.getGoodsDTO().getIsSerailManagement());
                            bean1.setGoodsWeight(dataBean.getGoodsDTO().getSkuWeight());
                            bean1.setBatchNo(batchNo);
                            // Certified stock is the goods quantity, replaced by the batch amount
                            // when a batch number matches.
                            bean1.setCertifiedStock(NumberUtil.parseDouble(dataBean.getGoodsDTO().getResidualQuantity()));
                            if (!TextUtils.isEmpty(batchNo) && !CollectionUtil.isEmpty(dataBean.getBatchInfoDTO())) {
                                for (CheckGoodsBean.DataBean.BatchInfoDTO batchInfoDTO : dataBean.getBatchInfoDTO()) {
                                    if (batchNo.equalsIgnoreCase(batchInfoDTO.getBatchNo())) {
                                        bean1.setCertifiedStock(batchInfoDTO.getBatchAmount());
                                    }
                                }
                            }
                            allStock = CountUtil.countToStr(NumberUtil.doubleAdd(NumberUtil.parseDouble(allStock), bean1.getCertifiedStock()));
                            // With a batch number or no defective stock, only certified counts are
                            // allowed (flag "1"); otherwise both sides are (flag "2") and
                            // defective stock adds to the total.
                            if (!TextUtils.isEmpty(batchNo) || NumberUtil.parseDouble(dataBean.getGoodsDTO().getDefectiveQuanity()) <= 0) {
                                bean1.setQualityFlag("1");
                            } else {
                                bean1.setDefectiveStock(NumberUtil.parseDouble(dataBean.getGoodsDTO().getDefectiveQuanity()));
                                bean1.setQualityFlag("2");
                                allStock = CountUtil.countToStr(NumberUtil.doubleAdd(NumberUtil.parseDouble(allStock), bean1.getDefectiveStock()));
                            }
                            if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                                bean1.setImgUrl(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                            }
                            bean1.setId(0);
                            bean1.setPdId(pDdataBean.getPdId());
                            bean1.setConfirmGoods(true);
                            // The new row is marked new, counted, confirmed and locked, and the
                            // total to count rises by one.
                            bean1.setIsNew(1);
                            bean1.setLock(true);
                            bean1.setIsPd(1);
                            pdAll++;
                            // If the page shown holds the same SKU, the row joins it; otherwise a
                            // new page is built, cached as added goods and put in front.
                            if (goodsList.get(0).getSkuId().equals(bean1.getSkuId())) {
                                goodsList.add(0, bean1);
                            } else {
                                InventoryGoodsBean bean = new InventoryGoodsBean();
                                bean.setGoodsName(bean1.getGoodsName());
                                bean.setSkuBarcode(bean1.getSkuBarcode());
                                bean.setSkuId(bean1.getSkuId());
                                List<InventoryGoodsBean.GoodslistBean> list = new ArrayList<>();
                                list.add(bean1);
                                bean.setGoodslist(list);
                                allAddGoodsList.add(bean);
                                setSearchGoods(bean);
                                goodsList = allGoodsList.get(0).getGoodslist();

                            }
                            Util.playSuccess();
                            // Counts the new row by convert on the active side.
                            setCount(bean1, convert, isAuthentic);
                            setPopupList(allGoodsList);
                            getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(allGoodsList.get(0).getSkuBarcode()));
                            if (popupList != null && popupList.size() > 0) {
                                popupList.get(0).put("check", "yes");
                                getView().getTvOnLocation().setText(popupList.get(0).get("name"));
                            }
                            adapter.setNewData(goodsList);
                        } else {
                            onError(ResponseUtil.error(R.string.sv_order_for_goods_hint, stringDFResponse));
                        }
                        if (allGoodsList.size() > 1) {
                            getView().getTvNextPosition().setVisibility(View.VISIBLE);
                        } else {
                            getView().getTvNextPosition().setVisibility(View.GONE);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(stringDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);

            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * Restores counts saved under warehouseId + pdId onto the given rows (a later page's own rows
     * once page 0 is loaded), matching by skuId + batchNo. Each restored row adds one to newNum.
     * Goods added during the count come from the TAG_ADD_GOODS key and are placed in front of
     * allGoodsList with page 0, but only when adding goods is allowed.
     */
    private void getRealmCache(List<InventoryGoodsBean> goods) {
        List<ImpreciseInventoryUpdateBean> list =
                GsonUtil.jsonToList(RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId()),
                        ImpreciseInventoryUpdateBean.class);
        if (!CollectionUtil.isEmpty(list)) {
            for (ImpreciseInventoryUpdateBean bean : list) {
                for (InventoryGoodsBean bean0 : goods) {
                    for (InventoryGoodsBean.GoodslistBean bean1 : bean0.getGoodslist()) {
                        if ((bean.getSkuId() + bean.getBatchNo()).equals(bean1.getSkuId() + bean1.getBatchNo())) {
                            bean1.setIsPd(1);
                            bean1.setCertifiedCount(bean.getCertifiedPdAmount());
                            bean1.setDefectiveCount(bean.getDefectivePdAmount());
                            bean1.setBoxIdList(new HashSet<>(bean.getBoxIdList()));
                            bean1.setSnList(bean.getSnList());
                            boxList.addAll(new ArrayList<>(bean.getBoxNoList()));
                            newNum++;
                        }
                    }
                }
            }
            setProgress(finish + newNum);
        }
        // goods added during this inventory
        List<InventoryGoodsBean> addGoodsList = GsonUtil.jsonToList(RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId()
                + TAG_ADD_GOODS), InventoryGoodsBean.class);
        if (pageIndex == 0 && allowToAddGoods && !CollectionUtil.isEmpty(addGoodsList)) {
            for (InventoryGoodsBean bean : addGoodsList) {
                // Each row of a cached added page counts as newly counted; for example pages of 1
                // and 2 rows add 3 to newNum.
                newNum += bean.getGoodslist().size();
            }
            setProgress(finish + newNum);
            allAddGoodsList.addAll(addGoodsList);
            allGoodsList.addAll(0, allAddGoodsList);
        }
    }

    /**
     * Restores cached counts, box ids, serials and box codes onto one page inserted by a lookup,
     * matching rows by skuId + batchNo.
     */
    private void getRealmCacheByGoods(InventoryGoodsBean bean) {
        List<ImpreciseInventoryUpdateBean> list =
                GsonUtil.jsonToList(RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId()),
                        ImpreciseInventoryUpdateBean.class);
        if (!CollectionUtil.isEmpty(list)) {
            for (ImpreciseInventoryUpdateBean bean0 : list) {
                for (InventoryGoodsBean.GoodslistBean bean1 : bean.getGoodslist()) {
                    if ((bean0.getSkuId() + bean0.getBatchNo()).equals(bean1.getSkuId() + bean1.getBatchNo())) {
                        bean1.setIsPd(1);
                        bean1.setCertifiedCount(bean0.getCertifiedPdAmount());
                        bean1.setDefectiveCount(bean0.getDefectivePdAmount());
                        bean1.setBoxIdList(new HashSet<>(bean0.getBoxIdList()));
                        bean1.setSnList(bean0.getSnList());
                        boxList.addAll(new ArrayList<>(bean0.getBoxNoList()));
                        newNum++;
                    }
                }
            }
            setProgress(finish + newNum);
        }
    }

    /**
     * One view per SKU page; every page's RecyclerView shares the single adapter, so showing a
     * page repoints goodsList and resets the adapter data.
     */
    private class ListAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return allGoodsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Marks the shown page's barcode as checked in the location popup and all others as
            // unchecked.
            for (int i = 0; i < popupList.size(); i++) {
                if (ObjectUtil.equals(allGoodsList.get(position).getSkuBarcode(), popupList.get(i).get("name"))) {
                    popupList.get(i).put("check", "yes");
                } else {
                    popupList.get(i).put("check", "no");
                }
            }
            listPopupWindow.setNewData(popupList);
            getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(allGoodsList.get(position).getSkuBarcode()));
            View fragmentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.sv_pick_fragment, null);
            // activityRecycleView keeps the list of the page most recently built; setCount scrolls
            // it to the top.
            activityRecycleView = fragmentView.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getView().getActivity(),
                    RecyclerView.VERTICAL, false);
            activityRecycleView.setLayoutManager(layoutManager);
            activityRecycleView.setAdapter(adapter);
            goodsList = allGoodsList.get(position).getGoodslist();
            // Without the scan-first setting, rows are confirmed as soon as their page is shown.
            if (!isNeedConfirmationGoods) {
                for (InventoryGoodsBean.GoodslistBean bean : goodsList) {
                    bean.setConfirmGoods(true);
                }
            }
            adapter.setNewData(goodsList);
            Util.playSuccess();
            container.addView(fragmentView);
            return fragmentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Rebuilds the popup from the pages, one entry per page, all unchecked; callers then mark the
     * shown one.
     */
    private void setPopupList(List<InventoryGoodsBean> allGoodsList) {
        popupList.clear();
        if (allGoodsList != null) {
            for (InventoryGoodsBean bean : allGoodsList) {
                Map<String, String> map = new HashMap<>(16);
                map.put("name", BarcodeUtil.baseBarcode(bean.getSkuBarcode()));
                map.put("check", "no");
                popupList.add(map);
            }
        }
        listPopupWindow.setNewData(popupList);
    }

    private void setProgress(int finish) {
        // Percent done, e.g. finish 30 + newNum 10 over pdAll 80 gives 50; with pdAll 0 the bar
        // shows 100.
        if (pdAll != 0) {
            getView().getProgressBar().setProgress(finish * 1f / pdAll * 100);
        } else {
            getView().getProgressBar().setProgress(100);
        }
        refreshPdAmount();
    }

    /**
     * Sums both sides of every row, treating null as 0; both branches give the same sum, e.g. rows
     * with 2 + 1 and 3 + 0 give 6.
     */
    private void refreshPdAmount() {
        double pdAmount = 0;
        for (InventoryGoodsBean bean : allGoodsList) {
            for (InventoryGoodsBean.GoodslistBean bean1 : bean.getGoodslist()) {
                double defectiveCount = bean1.getDefectiveCount() == null ? 0 : bean1.getDefectiveCount();
                double certifiedCount = bean1.getCertifiedCount() == null ? 0 : bean1.getCertifiedCount();
                if (pdAmount == 0) {
                    pdAmount = defectiveCount + certifiedCount;
                } else {
                    pdAmount = pdAmount + certifiedCount + defectiveCount;
                }
            }
        }
        // Shows session counts plus the server's counted amount over total stock.
        getView().getTvGoodsAmount().setText(Util.getString(R.string.sv_inventory_stock) + CountUtil.countToStr(pdAmount + allPdAmount) +
                "/" + CountUtil.countToStr(allStock));
    }

    private void updateList(List<ImpreciseInventoryUpdateBean> updateGoodsList, boolean isOk, boolean isDefaultInventory) {
        // With nothing to send and completion asked for, the count is completed directly.
        if (CollectionUtil.isEmpty(updateGoodsList) && isOk) {
            doCompleteInventory(isDefaultInventory);
            return;
        }
        // The MD5 of the payload identifies the request; an identical payload already sent is
        // ignored, and an error removes the hash so it can be retried.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(updateGoodsList));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        ConfirmInventoryBean confirmInventoryBean = new ConfirmInventoryBean(updateGoodsList, pDdataBean.getOwnerId(),
                pDdataBean.getPdId(), pDdataBean.getPdNo(), DFCacheHelper.getStore());
        haveListModel.getUpdateList(GsonUtil.gsonString(confirmInventoryBean),
                new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> stringDFResponse) {
                getView().showProgress(false);
                if (stringDFResponse.getCode() == 200) {
                    // Completion follows only a successful submit.
                    if (isOk) {
                        doCompleteInventory(isDefaultInventory);
                    }

                    List<ClassificationBean> classificationBeanList = stringDFResponse.getResult().getData();
                    if (CollectionUtil.isEmpty(classificationBeanList)) {
                        ToastUtil.toastSuccess(getString(R.string.sv_inventory_success));
                    } else {
                        for (ClassificationBean classificationBean : classificationBeanList) {
                            // Bill type "4" is set on each entry before the allocation screen may
                            // use it.
                            classificationBean.setBillType("4");
                        }

                        // If the first entry has warehouse data, the profit-and-loss allocation
                        // screen opens with the payload; otherwise a success toast is shown.
                        if (CollectionUtil.isEmpty(classificationBeanList.get(0).getWarehouseList())) {
                            ToastUtil.toastSuccess(getString(R.string.sv_inventory_success));
                        } else {

                            WarehouseClassificationActivity.setGoodsList(classificationBeanList,
                                    GsonUtil.gsonString(confirmInventoryBean), "IMPRECISE_ORDER_INVENTORY");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss));
                            getView().getActivity().startActivity(intent);
                        }
                    }
                    // After success both cache keys are removed and the screen closes.
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
                    getView().getActivity().finish();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(stringDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                requestIds.remove(pdaRequestId);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                // Cleared after each request ends; callers rebuild it before the next submit.
                HaveListInventoryPresenter.this.updateGoodsList.clear();
                super.onComplete();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_SERIAL) {
            // The serial screen returns both lists; with neither there is nothing to change.
            ArrayList<String> snList = data.getStringArrayListExtra("snList");
            ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");
            if (snList == null && sn2List == null) {
                return;
            }

            for (InventoryGoodsBean.GoodslistBean bean : goodsList) {
                if ((bean.getSkuId() + bean.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                    double inventoryCount = 0;
                    if (isAuthentic) {
                        if (snList != null) {
                            // The count changes by the difference in list sizes, e.g. 3 stored and
                            // 5 returned adds 2, while removals give a negative change.
                            inventoryCount += snList.size() - bean.getSnList().size();
                        }
                        if (sn2List != null) {
                            inventoryCount += sn2List.size() - bean.getSn2List().size();
                        }
                        bean.setSnList(snList);
                        bean.setSn2List(sn2List);
                    } else {
                        if (snList != null) {
                            inventoryCount += snList.size() - bean.getSnDefectiveList().size();
                        }
                        if (sn2List != null) {
                            inventoryCount += sn2List.size() - bean.getSn2DefectiveList().size();
                        }
                        bean.setSnDefectiveList(snList);
                        bean.setSn2DefectiveList(sn2List);
                    }
                    // setCount adds the difference to the active side, then the returned lists
                    // replace the stored ones.
                    setCount(bean, inventoryCount, isAuthentic);
                    break;
                }
            }
        } else if (requestCode == StringKey.REQUESTCODE) {
            // The picked SKU comes back from the goods picker and is searched by its base barcode.
            String skuId = data.getStringExtra("SELECT_GOODS");
            for (InventoryGoodsBean bean : allGoodsList) {
                for (InventoryGoodsBean.GoodslistBean bean1 : bean.getGoodslist()) {
                    if (bean1.getSkuId().equals(skuId)) {
                        search(searchType, BarcodeUtil.baseBarcode(bean1.getSkuBarcode()));
                        break;
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_BATCH) {
            ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
            if (batch != null) {
                // A null batch number becomes a string through StringUtil.val, so it compares with
                // candidate rows the same way.
                String batchNo = StringUtil.val(batch.getBatchNo());
                String goodsId = batch.getSkuId();
                InventoryGoodsBean.GoodslistBean canConfirm = null;
                if (!CollectionUtil.isEmpty(thisBatchList)) {
                    for (InventoryGoodsBean.GoodslistBean bean0 : thisBatchList) {
                        if ((bean0.getSkuId() + StringUtil.val(bean0.getBatchNo())).equals(goodsId + batchNo)) {
                            canConfirm = bean0;
                            break;
                        }
                    }
                }
                // A batch that matches a candidate row is counted 1; otherwise a new row is
                // created with the kept barcode and the batch.
                if (canConfirm != null) {
                    setCount(canConfirm, 1, isAuthentic);
                } else {
                    getGoodsInfo(batchGoodsBarcode, batchNo);
                }
            }
        }
    }

    private void doCompleteInventory(boolean isDefaultInventory) {

        // Sends "1" for default-inventory completion and "0" otherwise.
        String type = isDefaultInventory ? "1" : "0";
        getView().showProgress(true);
        haveListModel.completeInventory(pDdataBean.getPdId(), type, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    // The screen closes only on code 200; other codes leave it open.
                    ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    private void getPdProgress() {
        haveListModel.getPdProgress(pDdataBean.getPdId(), new DFHttpCallBack<DFResponse<ProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<ProgressBean> response) {
                if (response.getCode() == 200) {
                    ProgressBean progressBean = response.getResult().getData();
                    if (progressBean != null) {
                        // Sets the total, finished count, stock text and counted amount that
                        // setProgress and refreshPdAmount use.
                        pdAll = progressBean.getPdAll();
                        finish = progressBean.getFinish();
                        allStock = CountUtil.countToStr(progressBean.getStock());
                        allPdAmount = progressBean.getPdAmount();
                        setProgress(finish);
                    } else {
                        // A missing body or a non-200 code is shown through onError, which only
                        // toasts.
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }
}
