/*
 * Runs a stock count taken without an order on a scanner screen, keeping the scanned lines in
 * goodsList, which the list adapter shows directly. Each scan goes through searchMethod: a barcode
 * already on the list is counted at once, otherwise the server is asked for the goods' owner and
 * then for that owner's goods; non-200 answers lead on to a package lookup, or to a box lookup and
 * then a serial-number lookup. Every count passes through setInventoryGoods or setBoxGoodsCount,
 * which add to the certified or defective figure picked by the checkbox, lock the counted line and
 * refresh the totals. Saving turns the list into update records, sends each distinct payload once
 * and, on success, clears the session, including the owner fixed by the first goods lookup.
 */
package com.ixvivel.simplifiedversion.presenter.inventory;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.adapter.inventory.NoListInventoryAdapter;
import com.ixvivel.simplifiedversion.bean.inventory.CheckGoodsOwnerBean;
import com.ixvivel.simplifiedversion.bean.inventory.OwnerGoodsBean;
import com.ixvivel.simplifiedversion.model.inventory.NoListModel;
import com.ixvivel.simplifiedversion.view.inventory.NoListView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.ImpreciseInventoryUpdateBean;
import df.jky.pda.common.cache.PicHintBean;
import df.jky.pda.common.cache.PicHintCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the click listener for the submit, back, reset and change-type views registered in
 * initView, and receives the screen's key, resume, pause and activity-result callbacks through its
 * overrides.
 */
public class NoListInventoryPresenter extends BasePresenter<NoListView> {
    /**
     * Set on the batch dialog while it lists owners; an item click then loads the chosen owner's
     * goods for the saved barcode.
     */
    private static final String TAG_OWNER = "TAG_OWNER";
    /**
     * Set on the hint dialog by both back paths; the dialog's confirm button saves and finishes
     * the activity only when it sees this tag.
     */
    private static final String TAG_CLOSE = "TAG_CLOSE";
    /**
     * Set on the batch dialog by checkBatch while it lists batches of one SKU; an item click then
     * counts the chosen batch.
     */
    private static final String TAG_BATCH = "TAG_BATCH";
    /**
     * Both request codes tell the serial-number screen and the batch-creation screen apart in
     * onActivityResult, so they only need to differ.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_ADD_BATCH = 3;
    /**
     * Built over goodsList itself, so changes to that list show up after notifyDataSetChanged or
     * setNewData(goodsList).
     */
    private NoListInventoryAdapter adapter;
    /**
     * Scanned lines, one per skuId + batchNo; setInventoryGoods moves the last counted line to
     * index 0.
     */
    private List<OwnerGoodsBean> goodsList;
    /**
     * Options shown in the batch dialog under TAG_BATCH; the dialog's item position indexes this
     * list.
     */
    private List<BatchBean> thisBatchList;
    /**
     * Replaced by each owner lookup; under TAG_OWNER the dialog position indexes it, and with one
     * owner only entry 0 is used.
     */
    private List<BatchBean> ownerList;
    /**
     * Latest goods returned for a scan; the batch dialog and batch creation pick their lines from
     * it, so it must belong to the barcode that opened the dialog.
     */
    private List<OwnerGoodsBean> searchGoodsList;
    /**
     * Rebuilt from goodsList before every save and back check; a non-empty list means there are
     * lines to send.
     */
    private List<ImpreciseInventoryUpdateBean> updateGoodsList;
    /**
     * Box codes already taken this session, stored upper-cased so a rescan in another letter case
     * is still rejected.
     */
    private List<String> boxList;
    private HeadPopupWindow headPopupWindow;
    private HintDialog hintDialog;
    private BatchDialog<BatchBean> batchDialog;
    private NoListModel noListModel;
    /**
     * Barcode that triggered the owner picker, reused when an owner is chosen.
     */
    private String searchSkuBarcode;
    /**
     * When true, the totals line and the adapter hide the book stock.
     */
    private boolean isHideStock;
    /**
     * Loaded in onResume only; updateList reads it without a null check, so a save relies on
     * onResume having run first.
     */
    private InventorySetBean inventorySetBean;
    /**
     * Count document id returned by the first successful save and sent with later saves; an empty
     * value is sent as "0".
     */
    private String pdId = "";
    /**
     * Line that a child dialog or screen works on, so onActivityResult and getGoodsDetail know
     * which SKU and batch to use.
     */
    private OwnerGoodsBean thisGoodsBean;
    /**
     * Quantity one scan adds; reset to 1 by each scan and replaced by the unit conversion when an
     * assist barcode is matched.
     */
    private double convert = 1;
    /**
     * Cleared by every scan; judgeGoodsBatch only stores it as a serial number when it is not
     * empty.
     */
    private String searchSn = "";
    /**
     * Owner used for lookups and records; when null, the member id from the cache stands in.
     */
    private BatchBean ownerBean;
    /**
     * Hashes of payloads already sent, used by updateList to drop a repeated submit.
     */
    private Set<String> requestIds;
    /**
     * True counts into the certified figures and serial lists, false into the defective ones;
     * follows the checkbox.
     */
    private boolean isAuthentic = true;
    /**
     * Compared with residualQuantity in checkSn(String); either value rejects the serial as
     * already present.
     */
    private final String snStatus0 = "0"; //单据sn状态
    private final String snStatus2 = "2"; //单据sn状态
    /**
     * A box whose status equals this value is refused in searchBoxCode.
     */
    private final int boxStatus = 3; //装箱状态
    /**
     * Owner fixed by the first goods lookup of a session; getOwnerGoods rejects any other owner
     * until a save succeeds and clears it.
     */
    private String ownerId;
    /**
     * Set just before box counts so setInventoryGoods skips its success sound once;
     * setInventoryGoods clears it again on every call.
     */
    private boolean isBoxGoods = false;
    /**
     * Detail lines of the last scanned box; cleared by each new scan, so getOwnerGoods only takes
     * the box path for the box being processed.
     */
    private List<BoxGoodsBean> boxGoodsBeans = new ArrayList<>();

    /**
     * Builds the lists, dialogs and adapter first, because the listeners wired below all use them,
     * then connects the menu, scanner, memo field and good/defective checkbox.
     */
    @Override
    public void init() {
        initView();
        initHitDialog();
        initBatchDialog();
        // Menu positions follow the list built in initView: 0 opens local settings, 1 switches to
        // the order-based count, 3 saves; 2 leads to no action here.
        headPopupWindow.setOnItemClicklistener(position -> {
            if (position == 0) {
                ARouter.getInstance().build("/common/inventorySet")
                        .withString("DATA_TYPE", "0")
                        .navigation(getView().getActivity());
            } else if (position == 1) {
                // Confirms before leaving only when lines exist, since leaving drops them without
                // saving.
                if (!CollectionUtil.isEmpty(goodsList)) {
                    DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.sv_inventory_without_order_back_tip), v -> {
                        ARouter.getInstance().build("/sv/inventory").navigation();
                        getView().getActivity().finish();
                    });
                } else {
                    ARouter.getInstance().build("/sv/inventory").navigation();
                    getView().getActivity().finish();
                }
            } else if (position == 3) {
                // Drops fast repeated taps so the same save is not started twice.
                if (!OnClickUtils.isFirstClick()) return;
                saveInventoryData(false);
            }
        });
        // Empties the field before searching so the next scan starts from a blank field.
        getView().getScanEditText().setOnScanListener(value -> {
            getView().getScanEditText().setText("");
            searchMethod(value);
            return false;
        });
        // Shows the picture hint only on the first count ever; the flag is stored before the
        // dialog opens, so it never shows again.
        if (!PicHintCache.getPicHintBean().isFristPd()) {
            PicHintBean picHintBean = PicHintCache.getPicHintBean();
            picHintBean.setFristPd(true);
            PicHintCache.putPicHintBean(picHintBean);
            DialogUtil.setPicDialog(getView().getActivity(), R.mipmap.common_ic_no_order_inventroy);
        }
        // Any finishing keyboard action hides the keyboard and sends focus back to the scan field
        // so scanning can go on.
        getView().getMemoEt().setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodUtil.hideInput(getView().getMemoEt());
                getView().getScanEditText().requestFocus();
                handled = true;
            }
            return handled;
        });
        getView().getMemoClear().setOnClickListener(v -> {
            getView().getMemoEt().setText("");
            Util.playSuccess();
        });
        // Only changes the target of later counts; lines already counted keep their figures.
        getView().getCheckBoxOkNg().setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAuthentic = isChecked;
        });
    }

    /**
     * Rebuilds the update records from the current lines and sends them; nothing is sent when the
     * list is empty. isClose makes a successful save also finish the activity.
     */
    private void saveInventoryData(final boolean isClose) {
        setInventoryGoodsList(goodsList);
        if (updateGoodsList != null && updateGoodsList.size() > 0) {
            String memo = EditTextUtil.getString(getView().getMemoEt());
            // A blank memo leaves the records' memo unset; any text is copied onto every record.
            if (!TextUtils.isEmpty(memo)) {
                for (ImpreciseInventoryUpdateBean bean : updateGoodsList) {
                    bean.setMemo(memo);
                }
            }
            updateList(GsonUtil.gsonString(updateGoodsList), isClose);
        }
    }

    /**
     * Handles a pick in the shared batch dialog; the tag set when it was opened decides whether
     * the position is a batch or an owner.
     */
    private void initBatchDialog() {
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            switch (batchDialog.getTag()) {
                // Looks for the picked skuId + batchNo among the search results; for example sku 7
                // with batch B1 counts convert on the B1 line already listed, or adds the B1
                // result at index 0 and counts it there.
                case TAG_BATCH:
                    boolean isHasGoods = false;
                    BatchBean batchBean = thisBatchList.get(position);
                    for (OwnerGoodsBean goodsBean : searchGoodsList) {
                        if (goodsBean.getSkuId().equals(batchBean.getSkuId())) {
                            // Only batch-managed results are compared by batch; the first matching
                            // result ends the loop once it is counted.
                            if ("1".equals(goodsBean.getIsBatch())) {
                                if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(batchBean.getSkuId() + batchBean.getBatchNo())) {
                                    boolean isAreadyHas = false;
                                    for (OwnerGoodsBean thisGoodsBean : goodsList) {
                                        if ((batchBean.getSkuId() + batchBean.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                                            setInventoryGoods(thisGoodsBean, convert, isAuthentic);
                                            isAreadyHas = true;
                                            isHasGoods = true;
                                            break;
                                        }
                                    }
                                    if (!isAreadyHas) {
                                        goodsList.add(0, goodsBean);
                                        setInventoryGoods(goodsBean, convert, isAuthentic);
                                        isHasGoods = true;
                                        break;
                                    }
                                }
                            } else {
                                // Results without batch management are put at the top without
                                // being counted here.
                                goodsList.add(0, goodsBean);
                            }
                        }
                    }
                    // Counts the picked batch on a listed line when no search result led to a
                    // count.
                    if (!isHasGoods) {
                        for (OwnerGoodsBean lhis : goodsList) {
                            if ((lhis.getSkuId() + lhis.getBatchNo()).equals(batchBean.getSkuId() + batchBean.getBatchNo())) {
                                setInventoryGoods(lhis, convert, isAuthentic);
                                break;
                            }
                        }
                    }
                    break;
                // Loads goods for the barcode saved when the owner picker opened, under the picked
                // owner.
                case TAG_OWNER:
                    ownerBean = ownerList.get(position);
                    getOwnerGoods(Collections.singletonList(searchSkuBarcode), ownerBean.getOwnerId());
                    break;
            }
        });
    }

    /**
     * Reloads the count settings each time the screen returns, so edits made on the settings page
     * apply to the next save and to the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refreshSet();
        }
        inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * Creates every shared list before anything can use them, then builds the menu, dialogs, model
     * and adapter and registers this presenter as click listener.
     */
    private void initView() {
        goodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        ownerList = new ArrayList<>();
        searchGoodsList = new ArrayList<>();
        updateGoodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        requestIds = new HashSet<>();
        // Order of these entries fixes the positions checked in the menu listener in init.
        List<String> poplist = new ArrayList<>();
        poplist.add(Util.getString(R.string.common_local_setting));
        poplist.add(ContextHolder.getString(R.string.sv_inventory_with_order));
        poplist.add(ContextHolder.getString(R.string.sv_inventory_without_order));
        poplist.add(ContextHolder.getString(R.string.common_complete_inventory));
        headPopupWindow = new HeadPopupWindow(poplist);
        headPopupWindow.initPope();
        hintDialog = new HintDialog(getView().getActivity());
        batchDialog = new BatchDialog<>(getView().getActivity());
        noListModel = new NoListModel();
        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));
        // Stock is hidden only when the config value is exactly "1".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCK_CHECK))) {
            isHideStock = true;
        } else {
            isHideStock = false;
        }
        adapter = new NoListInventoryAdapter(getView().getActivity(), goodsList, isHideStock);
        initAdapterOnClick();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getBtnSubmit().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);
        getView().getTvReset().setOnClickListener(this);
        getView().getLayoutChangeType().setOnClickListener(this);
        // Keeps the dialog's empty view shown, so an empty batch list still offers the
        // create-batch entry.
        batchDialog.getEmptView().setVisibility(View.VISIBLE);
        // Create-batch closes the dialog and opens batch creation for thisGoodsBean, set by
        // checkBatch.
        batchDialog.getBatchCreatView().setOnClickListener(v -> {
            batchDialog.dismiss();
            getGoodsDetail();
        });
    }

    /**
     * Dispatches the views registered in initView by id; super.onClick still runs for every click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            if (OnClickUtils.isFirstClick()) {
                saveInventoryData(false);
            }
        } else if (id == R.id.title_left_base) {
            setInventoryGoodsList(goodsList);
            if (updateGoodsList != null && updateGoodsList.size() > 0) {
                hintDialog.setTitle(ContextHolder.getString(R.string.common_cancle_inventory_prompt));
                hintDialog.setTag(TAG_CLOSE);
                hintDialog.show();
            } else {
                getView().getActivity().finish();
            }
        } else if (id == R.id.tv_reset) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_inventory_reset_tip), v1 -> {
                Util.playSuccess();
                getView().getTvGoodsAmount().setVisibility(View.GONE);
                getView().getBtnSubmit().setVisibility(View.GONE);
                goodsList.clear();
                adapter.notifyDataSetChanged();
            });
        } else if (id == R.id.layoutChangeType) {
            showChangeTypePopView();
        }
        super.onClick(v);
    }

    /**
     * Lets the user pick the count type; the chosen text is read again by updateList, which sends
     * the change flag only when it equals the change entry.
     */
    private void showChangeTypePopView() {
        List<String> shippingStrList = new ArrayList<>();
        shippingStrList.add(Util.getString(R.string.common_inventory));
        shippingStrList.add(Util.getString(R.string.common_change));

        DialogUtil.popupWindow(shippingStrList, getView().getTvChangeType(), position -> {
            getView().getTvChangeType().setText(shippingStrList.get(position));
            // Choosing the plain count type shows an extra notice about the two types.
            if (position == 0) {
                String tip1 = Util.getString(R.string.common_inventory_change_type_promote);
                String tip2 = Util.getString(R.string.common_inventory_change_type_promote2);
                DialogUtil.tip(getView().getActivity(), tip1 + tip2, Util.getString(R.string.common_know_it), 3, null);
            }
        });
    }

    /**
     * Handles taps inside a list row; the row position indexes goodsList, which the adapter shows
     * directly.
     */
    private void initAdapterOnClick() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            OwnerGoodsBean bean = goodsList.get(position);
            if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), goodsList.get(position).getImgUrl());
            } else if (view.getId() == R.id.iv_batch_lock) {
                if (goodsList.get(position).isLock()) {
                    goodsList.get(position).setLock(false);
                } else {
                    for (OwnerGoodsBean goodsBean : goodsList) {
                        if (goodsList.get(position).getSkuBarcode().equals(goodsBean.getSkuBarcode())) {
                            goodsBean.setLock(false);
                        }
                    }
                    goodsList.get(position).setLock(true);
                }
                NoListInventoryPresenter.this.adapter.setNewData(goodsList);
            } else if (view.getId() == R.id.tv_goods_num) {
                // Dialog starts at the current certified count, or 1 when none; the callback's
                // second value becomes the new count.
                double appSetNum = bean.getCertifiedNum() == null ? 0 : bean.getCertifiedNum();
                if (appSetNum == 0) {
                    appSetNum = 1;
                }
                DialogUtil.showInventoryDialog(getView().getActivity(), appSetNum, (oldNum, appOldNum) -> {
                    // Clearing the count first makes setInventoryGoods store the entered value
                    // instead of adding it, for example old 5, entered 8 gives 8, not 13.
                    goodsList.get(position).setCertifiedNum(null);
                    setInventoryGoods(goodsList.get(position), appOldNum, true);
                });
            } else if (view.getId() == R.id.tv_defective_goods_num) {
                // Defective edits always write the defective figure, whatever the checkbox says.
                double appSetNum = bean.getDefectiveNum() == null ? 0 : bean.getDefectiveNum();
                DialogUtil.showInventoryDialog(getView().getActivity(), appSetNum, (oldNum, appOldNum) -> {
                    goodsList.get(position).setDefectiveNum(null);
                    setInventoryGoods(goodsList.get(position), appOldNum, false);
                });
            } else if (view.getId() == R.id.btn_layout) {
                // After confirmation, clears the figure picked by the checkbox and unlocks every
                // row sharing the row's batch and barcode, then removes the tapped row and
                // recounts the totals.
                DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.sv_inventory_is_delete_goods), v -> {
                    for (OwnerGoodsBean dta : goodsList) {
                        if ((dta.getBatchNo() + dta.getSkuBarcode()).equals(goodsList.get(position).getBatchNo() + goodsList.get(position).getSkuBarcode())) {
                            if (isAuthentic) {
                                dta.setCertifiedNum(null);
                            } else {
                                dta.setDefectiveNum(null);
                            }
                            dta.setLock(false);
                        }
                    }
                    goodsList.remove(position);
                    if (goodsList.size() == 0) {
                        getView().getBtnSubmit().setVisibility(View.GONE);
                    }
                    refreshSchedule();
                    this.adapter.notifyDataSetChanged();
                });
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), bean.getBatchNo(), bean.getSkuId(), getOwnerId());
            } else if (view.getId() == R.id.btn_serial) {
                if (!OnClickUtils.isFirstClick()) return;
                thisGoodsBean = bean;
                ArrayList<String> snList;
                ArrayList<String> sn2List;
                ArrayList<String> allSnList = new ArrayList<>();
                if (isAuthentic) {
                    snList = bean.getSnList();
                    sn2List = bean.getSn2List();
                } else {
                    snList = bean.getSnDefectiveList();
                    sn2List = bean.getSn2DefectiveList();
                }
                // Passes all four lists as the full set, so the serial screen can see numbers
                // already used in either mode.
                allSnList.addAll(bean.getSnList());
                allSnList.addAll(bean.getSn2List());
                allSnList.addAll(bean.getSnDefectiveList());
                allSnList.addAll(bean.getSn2DefectiveList());
                GoodsAddSerialActivity.start(getView().getActivity(), Util.getString(R.string.common_unique_code_inventory),
                        bean.getBatchNo(), BarcodeUtil.baseBarcode(bean.getSkuBarcode()), bean.getSkuId(),
                        bean.getGoodsId(), snList, allSnList, sn2List, ownerId,
                        REQUEST_CODE_ADD_SERIAL);
            } else if (view.getId() == R.id.tv_remarks) {
                // Stores the remark on the row in memory only; it is sent with the next save
                // through setInventoryGoodsList.
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), bean.getDetailRemark(), 100,
                        content -> {
                            bean.setDetailRemark(content);
                            this.adapter.notifyDataSetChanged();
                            Util.playSuccess();
                        });
            }
        });
    }

    /**
     * Saves and closes only for the close tag; a hint shown under any other tag just dismisses.
     */
    private void initHitDialog() {
        hintDialog.setSubmitOnclicklistener(v -> {
            hintDialog.dismiss();
            if (TAG_CLOSE.equals(v.getTag().toString())) {
                saveInventoryData(true);
            }
        });
    }

    /**
     * Consumes every back key: with lines it asks before saving and closing, otherwise it
     * finishes; other keys return false so normal handling goes on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setInventoryGoodsList(goodsList);
            if (updateGoodsList != null && updateGoodsList.size() > 0) {
                hintDialog.setTitle(ContextHolder.getString(R.string.common_cancle_inventory_prompt));
                hintDialog.setTag(TAG_CLOSE);
                hintDialog.show();
            } else {
                getView().getActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Starts handling one scan: empty input is ignored, and per-scan state is reset before any
     * lookup.
     */
    private void searchMethod(String value) {
        if (!TextUtils.isEmpty(value)) {
            searchSn = "";
            String searchKey = InterceptUtil.interceptBarcode(value);
            // Each scan counts 1 unless an assist barcode sets a conversion below.
            convert = 1;
            boxGoodsBeans.clear();
            if (goodsList.size() > 0) {
                int i = 0;
                OwnerGoodsBean thisGoodsBean = null;
                // Stops at the first row the barcode matches; with no match, or an empty list, i
                // ends as 0 and the server search runs.
                for (OwnerGoodsBean goodsBean : goodsList) {
                    i = BarcodeUtil.match(goodsBean.getSkuBarcode(), searchKey);
                    if (i != 0) {
                        thisGoodsBean = goodsBean;
                        break;
                    }
                }
                // A match of 2 is handled as an assist barcode: the server gives the conversion
                // for the row's unit, and that amount is counted.
                if (i == 2) {
                    final OwnerGoodsBean finalGoodsBean = thisGoodsBean;
                    CommonPresenter.getAssistBarcodeConvert(searchKey, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> convertBeanList) {
                            convert = BarcodeUtil.getAssistCodeConvert(convertBeanList, finalGoodsBean.getUnitName());
                            setInventoryGoods(finalGoodsBean, convert, isAuthentic);
                        }
                    });
                } else if (i == 1) {
                    // For a batch row, a locked row of the same SKU takes the count; otherwise the
                    // owner's goods are fetched again so a batch can be chosen.
                    if (!TextUtils.isEmpty(thisGoodsBean.getBatchNo())) {
                        if (isHasOpen(thisGoodsBean).isLock()) {
                            setInventoryGoods(isHasOpen(thisGoodsBean), convert, isAuthentic);
                        } else {
                            getOwnerGoods(Collections.singletonList(BarcodeUtil.baseBarcode(thisGoodsBean.getSkuBarcode())), getOwnerId());
                        }
                    } else {
                        setInventoryGoods(thisGoodsBean, convert, isAuthentic);
                    }
                } else {
                    // A barcode not yet on the list goes through the owner lookup.
                    getSearchGoods(searchKey);
                }
            } else {
                getSearchGoods(searchKey);
            }
        }
    }

    /**
     * Returns the locked row with the same skuId if one exists, else the bean passed in.
     */
    private OwnerGoodsBean isHasOpen(OwnerGoodsBean bean) {
        OwnerGoodsBean batchBean = bean;
        for (OwnerGoodsBean goodsBean : goodsList) {
            if (bean.getSkuId().equals(goodsBean.getSkuId())) {
                if (goodsBean.isLock()) {
                    batchBean = goodsBean;
                    break;
                }
            }
        }
        return batchBean;
    }

    /**
     * Owner of the chosen owner bean, or the cached member id when none is set.
     */
    private String getOwnerId() {
        return ownerBean == null ? DFCacheHelper.getMemberId() : ownerBean.getOwnerId();
    }

    /**
     * Asks the server which owners hold the scanned code; a non-200 answer treats the code as a
     * possible box code.
     */
    private void getSearchGoods(final String searchKey) {
        getView().showProgress(true);
        noListModel.getCheckOwnerId(searchKey, new DFHttpCallBack<DFResponse<CheckGoodsOwnerBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsOwnerBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    if (response.getResult().getData() != null) {
                        ownerList = GsonUtil.jsonToList(GsonUtil.gsonString(response.getResult().getData().getOwneridList()), BatchBean.class);
                        searchSkuBarcode = searchKey;
                        // An isOwner of 1 makes the user pick an owner; the batch-create entry is
                        // hidden because the list holds owners.
                        if (response.getResult().getData().getIsOwner() == 1) {
                            batchDialog.setTitle(ContextHolder.getString(R.string.sv_choose_owner));
                            thisBatchList.clear();
                            batchDialog.setAdapter(ownerList);
                            batchDialog.getBatchCreatView().setVisibility(View.GONE);
                            batchDialog.setTag(TAG_OWNER);
                            batchDialog.show();
                        } else {
                            // With no picker the first owner is used; the change-type control
                            // appears only before a session owner is fixed.
                            ownerBean = ownerList.get(0);
                            if (TextUtils.isEmpty(ownerId)) {
                                if (ownerBean.getIsShipperFlag() == 1) {
                                    getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString())) {
                                        getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                                    }
                                } else {
                                    getView().getLayoutChangeType().setVisibility(View.GONE);
                                }
                            }
                            getOwnerGoods(Collections.singletonList(searchKey), ownerBean.getOwnerId());
                        }
                    } else {
                        ToastUtil.toastFail(ContextHolder.getString(R.string.sv_get_owner_info_fail));
                    }
                } else {
                    // A box already taken this session is refused before any box lookup.
                    if (boxList.contains(searchKey.toUpperCase())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                        return;
                    }
                    searchBoxCode(searchKey);
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Treats the scan as a serial number: the server returns the goods it belongs to under the
     * current owner.
     */
    private void checkSn(final String searchKey) {
        String ownerId = ownerBean == null ? DFCacheHelper.getMemberId() : ownerBean.getOwnerId();
        noListModel.snSkuId(searchKey, ownerId, new DFHttpCallBack<DFResponse<List<OwnerGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OwnerGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    OwnerGoodsBean thisGoodsBean = null;
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        thisGoodsBean = response.getResult().getData().get(0);
                    }
                    if (thisGoodsBean != null) {
                        // A residualQuantity of snStatus0 or snStatus2 means the serial is already
                        // in stock, so it is not counted.
                        if (snStatus0.equals(thisGoodsBean.getResidualQuantity()) || snStatus2.equals(thisGoodsBean.getResidualQuantity())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed), response.getResult().getContextId());
                        } else {
                            boolean isHasGoods = false;
                            if (goodsList.size() > 0) {
                                for (OwnerGoodsBean goodsBean : goodsList) {
                                    if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                                        isHasGoods = true;
                                    }
                                }
                            }
                            if (isHasGoods) {
                                matchingGoods(thisGoodsBean);
                            } else {
                                // Goods not yet listed are appended at the end; matchingGoods then
                                // moves the counted row to the top.
                                goodsList.add(thisGoodsBean);
                                matchingGoods(thisGoodsBean);
                            }
                        }
                    } else {
                        // An empty answer means the code is neither a barcode nor a known serial.
                        ToastUtil.toastFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn));
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Counts one unit for a serial number on the row of its SKU, and of its batch when it has one,
     * unless the serial was already recorded there.
     */
    private void matchingGoods(OwnerGoodsBean skuList) {
        boolean isBatch = !TextUtils.isEmpty(skuList.getBatchNo());
        boolean isGoods = false;
        for (int i = 0; i < goodsList.size(); i++) {
            OwnerGoodsBean bean = goodsList.get(i);
            // For batch goods every row is visited: matching rows are counted and all others are
            // unlocked; for other goods the first row of the SKU ends the loop.
            if (isBatch) {
                if (bean.getSkuId().equals(skuList.getSkuId()) &&
                        bean.getBatchNo().equals(skuList.getBatchNo())) {
                    if (checkSn(bean, skuList.getSerialNo())) {
                        return;
                    }
                    isGoods = true;
                    setInventoryGoods(bean, 1, isAuthentic);
                } else {
                    bean.setLock(false);
                }
            } else {
                if (bean.getSkuId().equals(skuList.getSkuId())) {
                    if (checkSn(bean, skuList.getSerialNo())) {
                        return;
                    }
                    isGoods = true;
                    setInventoryGoods(bean, 1, isAuthentic);
                    break;
                }
            }
        }
        // No row counted means the goods were not found on the list.
        if (!isGoods) {
            ToastUtil.toastFail(R.string.sv_goods_not_exist);
        }
    }

    /**
     * Returns true when the serial is already in any of the row's four lists; otherwise records it
     * in the certified or defective list and returns false.
     */
    private boolean checkSn(OwnerGoodsBean bean, String serialNo) {
        // When both first lists are empty a new one-item list is set instead of adding to a
        // possibly empty one.
        if (CollectionUtil.isEmpty(bean.getSnList()) && CollectionUtil.isEmpty(bean.getSnDefectiveList())) {
            if (isAuthentic) {
                bean.setSnList(CollectionUtil.toArrayList(serialNo));
            } else {
                bean.setSnDefectiveList(CollectionUtil.toArrayList(serialNo));
            }
        } else {
            if (bean.getSnList().contains(serialNo) ||
                    bean.getSnDefectiveList().contains(serialNo) ||
                    bean.getSn2List().contains(serialNo) ||
                    bean.getSn2DefectiveList().contains(serialNo)) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_sn_scaned_format));
                return true;
            } else {
                if (isAuthentic) {
                    if (bean.getSnList().size() > 0) {
                        bean.getSnList().add(serialNo);
                    } else {
                        bean.setSnList(CollectionUtil.toArrayList(serialNo));
                    }
                } else {
                    if (bean.getSnDefectiveList().size() > 0) {
                        bean.getSnDefectiveList().add(serialNo);
                    } else {
                        bean.setSnDefectiveList(CollectionUtil.toArrayList(serialNo));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads an owner's goods for one or more barcodes; the first owner seen fixes the session
     * owner, and a different owner is refused until a save clears it.
     */
    private void getOwnerGoods(List<String> skuBarcode, String ownerId) {
        if (!TextUtils.isEmpty(this.ownerId)) {
            if (!this.ownerId.equals(ownerId)) {
                ToastUtil.toastFail(Util.getString(R.string.common_no_such_product_please_rescan));
                return;
            }
        } else {
            this.ownerId = ownerId;
        }
        noListModel.getSearchGoods(skuBarcode, ownerId, new DFHttpCallBack<DFResponse<List<OwnerGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<OwnerGoodsBean>> response) {
                if (response.getCode() == 200) {
                    if (response.getResult().getData() != null) {
                        searchGoodsList = response.getResult().getData();
                        for (OwnerGoodsBean bean : searchGoodsList) {
                            // A null batch number becomes "" so the skuId + batchNo keys used
                            // across this presenter stay the same on every path.
                            if (bean.getBatchNo() == null) {
                                bean.setBatchNo("");
                            }
                        }
                        // Box contents not already on the list are matched to the results by skuId
                        // + batchNo, added and counted by their box quantity, with one success
                        // sound for the whole box.
                        if (!CollectionUtil.isEmpty(boxGoodsBeans)) {
                            for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                                if (!boxGoodsBean.isOrderGoods()) {
                                    for (OwnerGoodsBean bean : searchGoodsList) {
                                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                                            bean.getBoxIdList().add(boxGoodsBean.getBoxId());
                                            goodsList.add(bean);
                                            isBoxGoods = true;
                                            setInventoryGoods(bean, boxGoodsBean.getBoxCount(), isAuthentic);
                                        }
                                    }
                                }
                            }
                            Util.playSuccess();
                        } else {
                            // A plain scan goes on to batch handling for the first barcode sent.
                            judgeGoodsBatch(searchGoodsList, skuBarcode.get(0));
                        }
                    } else {
                        if (PdaTypeUtil.isWdgjNormal()) {
                            ToastUtil.toastFail(ContextHolder.getString(R.string.sv_order_for_goods_hint) +
                                    BoxUtil.getBoxStr());
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.sv_order_inventory_hint) + BoxUtil.getBoxStr());
                        }
                    }
                } else {
                    // A non-200 answer treats the code as a package barcode.
                    searchPack(skuBarcode.get(0), ownerId);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * Looks the code up as a package; each returned line is counted by its goodsAmount.
     */
    private void searchPack(final String searchKey, final String ownerId) {
        noListModel.getSearchPack(searchKey, ownerId, new DFHttpCallBack<DFResponse<List<OwnerGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OwnerGoodsBean>> response) {
                if (response.getCode() == 200) {
                    if (response.getResult().getData() != null) {
                        searchGoodsList = response.getResult().getData();
                        for (OwnerGoodsBean bean : searchGoodsList) {
                            if (bean.getBatchNo() == null) {
                                bean.setBatchNo("");
                            }
                        }
                        // With an empty list every package line is added and counted.
                        if (CollectionUtil.isEmpty(goodsList)) {
                            for (OwnerGoodsBean bean : searchGoodsList) {
                                goodsList.add(bean);
                                setInventoryGoods(bean, bean.getGoodsAmount(), isAuthentic);
                            }
                        } else {
                            // A package line adds its amount to every listed row with the same
                            // skuId and is marked so it is not added again; unmarked lines are
                            // appended and counted.
                            for (OwnerGoodsBean bean : searchGoodsList) {
                                for (int i = 0; i < goodsList.size(); i++) {
                                    OwnerGoodsBean bean1 = goodsList.get(i);
                                    if (bean.getSkuId().equals(bean1.getSkuId())) {
                                        bean.setAddData(true);
                                        setInventoryGoods(bean1, bean.getGoodsAmount(), isAuthentic);
                                    }
                                }
                            }
                            for (OwnerGoodsBean bean : searchGoodsList) {
                                if (!bean.isAddData()) {
                                    goodsList.add(bean);
                                    setInventoryGoods(bean, bean.getGoodsAmount(), isAuthentic);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        Util.playSuccess();
                    } else {
                        if (PdaTypeUtil.isWdgjNormal()) {
                            ToastUtil.toastFail(ContextHolder.getString(R.string.sv_order_for_goods_hint) + BoxUtil.getBoxStr());
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.sv_order_inventory_hint) + BoxUtil.getBoxStr());
                        }
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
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
            }
        });
    }

    /**
     * Without a configured box prefix a box lookup is skipped and the code is taken as a serial
     * number.
     */
    private void searchBoxCode(final String boxCode) {
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            checkSn(boxCode);
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), boxCode, new CallBack<BoxInfoBean>() {
            @Override
            public void onSuccess(BoxInfoBean response) {
                // A box whose status equals boxStatus is refused.
                if (response.getBox().getBoxStatus() == boxStatus) {
                    ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                    return;
                }
                NoListInventoryPresenter.this.boxGoodsBeans = response.getDetailList();
                // A box must belong to the chosen owner; with no owner yet, the box's owner
                // becomes the owner.
                if (ownerBean != null) {
                    if (!ownerBean.getOwnerId().equals(response.getBox().getOwnerId())) {
                        ToastUtil.toastFail(ContextHolder.getString(R.string.common_invalid_box_code), getContextId());
                        return;
                    }
                } else {
                    ownerBean = new BatchBean();
                    ownerBean.setOwnerId(response.getBox().getOwnerId());
                }
                // Box contents already listed are counted in place with setBoxGoodsCount, which
                // leaves row order as it is, and are marked so the next step skips them.
                for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                    for (OwnerGoodsBean bean : goodsList) {
                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                            bean.getBoxIdList().add(boxGoodsBean.getBoxId());
                            boxGoodsBean.setOrderGoods(true);
                            isBoxGoods = true;
                            // Both the detail's box id and the box's own id are recorded on the
                            // row and later sent with the update record.
                            bean.getBoxIdList().add(response.getBox().getBoxId());
                            setBoxGoodsCount(bean, boxGoodsBean.getBoxCount(), isAuthentic);
                        }
                    }
                }
                // Contents not yet listed are loaded under the box owner; getOwnerGoods then
                // counts them from boxGoodsBeans.
                List<String> barcode = new ArrayList<>();
                for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                    if (!boxGoodsBean.isOrderGoods()) {
                        barcode.add(boxGoodsBean.getSkuBarcode());
                    }
                }
                if (!CollectionUtil.isEmpty(barcode)) {
                    isBoxGoods = true;
                    getOwnerGoods(barcode, response.getBox().getOwnerId());
                }
                Util.playSuccess();
                // The box code is remembered only after a successful lookup, so a failed box can
                // be scanned again.
                boxList.add(boxCode.toUpperCase());
            }

            // When the box lookup fails the code is tried as a serial number.
            @Override
            public void onFail(String message) {
                super.onFail(message);
                checkSn(boxCode);
            }
        });
    }

    /**
     * Adds a box quantity to the row with the same skuId + batchNo and locks it; unlike
     * setInventoryGoods it keeps the row where it is and plays no sound.
     */
    private void setBoxGoodsCount(OwnerGoodsBean bean, double count, boolean isAuthentic) {
        if (isAuthentic) {
            if (bean.getCertifiedNum() != null) {
                count += bean.getCertifiedNum();
            }
        } else {
            if (bean.getDefectiveNum() != null) {
                count += bean.getDefectiveNum();
            }
        }
        for (OwnerGoodsBean goodsBean : goodsList) {
            if (bean.getSkuId().equals(goodsBean.getSkuId())) {
                goodsBean.setLock(false);
            }
        }
        for (OwnerGoodsBean goodsBean : goodsList) {
            if ((bean.getSkuId() + bean.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                if (isAuthentic) {
                    goodsBean.setCertifiedNum(count);
                } else {
                    goodsBean.setDefectiveNum(count);
                }
                goodsBean.setLock(true);
                break;
            }
        }
        adapter.setNewData(goodsList);
        getView().getRecyclerView().scrollToPosition(0);
        if (goodsList.size() > 0) {
            getView().getBtnSubmit().setVisibility(View.VISIBLE);
        }
        refreshSchedule();
    }

    /**
     * Chooses the row to count for goods the server returned: batch goods without a locked row go
     * to the batch picker, other goods add one unit to a row that still has room in stock.
     */
    private void judgeGoodsBatch(List<OwnerGoodsBean> skuList, String searchKey) {
        OwnerGoodsBean thisGoodsBean = null;
        if (goodsList.size() > 0) {
            // Batch goods: a locked row of the SKU takes one unit; if no row of the SKU is listed
            // the batch picker opens.
            if ("1".equals(skuList.get(0).getIsBatch())) {
                boolean isLock = false;
                for (OwnerGoodsBean bean : goodsList) {
                    if (bean.getSkuId().equals(skuList.get(0).getSkuId())) {
                        if (bean.isLock()) {
                            isLock = true;
                            setInventoryGoods(bean, 1, isAuthentic);
                            break;
                        } else {
                            isLock = true;
                            checkBatch(skuList);
                        }
                    }
                }
                if (!isLock) {
                    checkBatch(skuList);
                }
            } else {
                boolean isHasGoods = false;
                for (OwnerGoodsBean bean : goodsList) {
                    if (bean.getSkuId().equals(skuList.get(0).getSkuId())) {
                        // Picks the first row whose count plus one stays within stock; for example
                        // certified count 4 and certified stock 5 gives 5 ≤ 5, so that row is
                        // used.
                        double appSetNum = isAuthentic ? bean.getCertifiedNum() == null ? 0 : bean.getCertifiedNum() : bean.getDefectiveStock();
                        if ((appSetNum + 1) <= (isAuthentic ? bean.getCertifiedStock() : bean.getDefectiveStock())) {
                            isHasGoods = true;
                            thisGoodsBean = bean;
                            break;
                        } else {
                            isHasGoods = true;
                        }
                    }
                }
                // If the SKU is not listed all results are added and the first one counts.
                if (!isHasGoods) {
                    goodsList.addAll(skuList);
                    thisGoodsBean = skuList.get(0);
                }
                // When every row of the SKU is already at stock, the first row of the SKU is
                // counted anyway.
                if (thisGoodsBean == null) {
                    for (OwnerGoodsBean bean : goodsList) {
                        if (skuList.get(0).getSkuId().equals(bean.getSkuId())) {
                            thisGoodsBean = bean;
                            break;
                        }
                    }
                }
                if (thisGoodsBean != null) {
                    setInventoryGoods(thisGoodsBean, 1, isAuthentic);
                }
            }
        } else {
            // On an empty list non-batch results are added and the row is chosen the same way,
            // then the scan decides the amount.
            if (!"1".equals(skuList.get(0).getIsBatch())) {
                goodsList.addAll(skuList);
                for (OwnerGoodsBean bean : goodsList) {
                    if (skuList.get(0).getSkuId().equals(bean.getSkuId())) {
                        double appSetNum = isAuthentic ? bean.getCertifiedNum() == null ? 0 : bean.getCertifiedNum() : bean.getDefectiveStock();
                        if ((appSetNum + 1) <= (isAuthentic ? bean.getCertifiedStock() : bean.getDefectiveStock())) {
                            thisGoodsBean = bean;
                            break;
                        }
                    }
                }
                if (thisGoodsBean == null) {
                    for (OwnerGoodsBean bean : goodsList) {
                        if (skuList.get(0).getSkuId().equals(bean.getSkuId())) {
                            thisGoodsBean = bean;
                            break;
                        }
                    }
                }
                if (thisGoodsBean == null) return;
                // An assist barcode with no serial asks the server for the conversion and counts
                // that amount; with a serial it counts one and stores the serial.
                if (BarcodeUtil.match(thisGoodsBean.getSkuBarcode(), searchKey) == 2) {
                    if (TextUtils.isEmpty(searchSn)) {
                        final OwnerGoodsBean finalThisGoodsBean = thisGoodsBean;
                        CommonPresenter.getAssistBarcodeConvert(searchKey, thisGoodsBean.getSkuId(),getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                            @Override
                            public void onSuccess(List<AssistBarcodeConvertBean> convertBeanList) {
                                convert = BarcodeUtil.getAssistCodeConvert(convertBeanList, finalThisGoodsBean.getUnitName());
                                setInventoryGoods(finalThisGoodsBean, convert, isAuthentic);
                            }
                        });
                        return;
                    } else {
                        if (isAuthentic) {
                            thisGoodsBean.setSnList(CollectionUtil.toArrayList(searchSn));
                        } else {
                            thisGoodsBean.setSnDefectiveList(CollectionUtil.toArrayList(searchSn));
                        }
                        setInventoryGoods(thisGoodsBean, 1, isAuthentic);
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(searchSn)) {
                        if (isAuthentic) {
                            thisGoodsBean.setSnList(CollectionUtil.toArrayList(searchSn));
                        } else {
                            thisGoodsBean.setSnDefectiveList(CollectionUtil.toArrayList(searchSn));
                        }
                    }
                    setInventoryGoods(thisGoodsBean, 1, isAuthentic);
                    return;
                }
            } else {
                // Batch goods on an empty list always open the batch picker.
                checkBatch(skuList);
            }
        }
    }

    /**
     * Central count step: adds count to the row's certified or defective figure, treating null as
     * none, so certified 3 plus a scan of 1 gives 4; the row with the same skuId + batchNo is
     * locked and moved to the top.
     */
    private void setInventoryGoods(OwnerGoodsBean dta, double count, boolean isAuthentic) {
        if (isAuthentic) {
            if (dta.getCertifiedNum() != null) {
                count += dta.getCertifiedNum();
            }
        } else {
            if (dta.getDefectiveNum() != null) {
                count += dta.getDefectiveNum();
            }
        }
        // Unlocks every row of the SKU first, so after the call only the counted batch is locked.
        for (OwnerGoodsBean goodsBean : goodsList) {
            if (dta.getSkuId().equals(goodsBean.getSkuId())) {
                goodsBean.setLock(false);
            }
        }
        for (OwnerGoodsBean goodsBean : goodsList) {
            // The new figure is written to the listed row matching dta's key, which need not be
            // the same object as dta.
            if ((dta.getSkuId() + dta.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                if (isAuthentic) {
                    goodsBean.setCertifiedNum(count);
                } else {
                    goodsBean.setDefectiveNum(count);
                }
                goodsBean.setLock(true);
                // The loop stops right after the move, so the list is not iterated after being
                // changed.
                goodsList.remove(goodsBean);
                goodsList.add(0, goodsBean);
                break;
            }
        }
        // Box counts skip this sound; the flag is cleared here so only one call is silent.
        if (!isBoxGoods) {
            Util.playSuccess();
        }
        isBoxGoods = false;
        adapter.setNewData(goodsList);
        getView().getRecyclerView().scrollToPosition(0);
        if (goodsList.size() > 0) {
            getView().getBtnSubmit().setVisibility(View.VISIBLE);
        }
        refreshSchedule();
    }

    /**
     * Totals counted figures and book stock over all rows; for rows counted 2 certified + 1
     * defective with stock 5 + 0, and 3 + 0 with stock 4 + 1, the text shows 6/10.
     */
    private void refreshSchedule() {
        double certifiedCount = 0;
        double pdaAmount = 0;
        double certified;
        double defective;
        for (OwnerGoodsBean bean : goodsList) {
            defective = bean.getDefectiveNum() == null ? 0 : bean.getDefectiveNum();
            certified = bean.getCertifiedNum() == null ? 0 : bean.getCertifiedNum();
            if (certifiedCount == 0) {
                certifiedCount = certified + defective;
            } else {
                certifiedCount = certifiedCount + certified + defective;
            }
            if (pdaAmount == 0) {
                pdaAmount = bean.getCertifiedStock() + bean.getDefectiveStock();
            } else {
                pdaAmount = pdaAmount + bean.getCertifiedStock() + bean.getDefectiveStock();
            }
        }
        if (getView().getTvGoodsAmount().getVisibility() == View.GONE) {
            getView().getTvGoodsAmount().setVisibility(View.VISIBLE);
        }
        // With stock hidden the stock part is masked and only the counted total is shown.
        if (isHideStock) {
            getView().getTvGoodsAmount().setText(Util.getString(R.string.sv_inventory_stock) +
                    CountUtil.countToStr(certifiedCount) + "/XXX");
        } else {
            getView().getTvGoodsAmount().setText(Util.getString(R.string.sv_inventory_stock) +
                    CountUtil.countToStr(certifiedCount) + "/" + CountUtil.countToStr(pdaAmount));
        }
    }

    /**
     * Fills the batch dialog from the returned lines and keeps the first as thisGoodsBean, so the
     * create-batch entry knows which SKU to create for.
     */
    private void checkBatch(List<OwnerGoodsBean> checkList) {
        thisGoodsBean = checkList.get(0);
        thisBatchList.clear();
        for (OwnerGoodsBean goodsBean : checkList) {
            BatchBean bean = new BatchBean();
            bean.setLocking(goodsBean.isLock());
            bean.setBatchId(goodsBean.getBatchId());
            bean.setBatchNo(goodsBean.getBatchNo());
            bean.setSkuId(goodsBean.getSkuId());
            bean.setSkuBarcode(goodsBean.getSkuBarcode());
            thisBatchList.add(bean);
        }
        // A single line with no batch number and no position stock yields an empty list, leaving
        // only the create-batch entry to use.
        if (checkList.size() == 1 && TextUtils.isEmpty(checkList.get(0).getBatchNo())) {
            if (checkList.get(0).getPdaPositionsStocks() == null ||
                    checkList.get(0).getPdaPositionsStocks().size() == 0) {
                thisBatchList.clear();
            }
        }
        batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
        batchDialog.setAdapter(thisBatchList);
        batchDialog.setTag(TAG_BATCH);
        batchDialog.show();
    }

    /**
     * Turns each row into an update record with its stock, counted figures, owner, warehouse,
     * positions, box ids and remark; the argument is always goodsList here.
     */
    private void setInventoryGoodsList(List<OwnerGoodsBean> goodsList) {
        updateGoodsList.clear();
        List<String> positionsList = new ArrayList<>();
        for (OwnerGoodsBean bean : goodsList) {
            ImpreciseInventoryUpdateBean bean1 = new ImpreciseInventoryUpdateBean();
            bean1.setCertifiedStock(bean.getCertifiedStock());
            bean1.setDefectiveStock(bean.getDefectiveStock());
            bean1.setCertifiedPdAmount(bean.getCertifiedNum());
            bean1.setDefectivePdAmount(bean.getDefectiveNum());
            bean1.setSkuId(bean.getSkuId());
            bean1.setBatchNo(bean.getBatchNo());
            bean1.setWarehouseId(DFCacheHelper.getStore());
            bean1.setOwnerId(ownerBean == null ? DFCacheHelper.getMemberId() : ownerBean.getOwnerId());
            bean1.setPdId("".equals(pdId) ? "0" : pdId);
            // The position list is reused for every row and cleared first, so each record gets
            // only its own row's positions.
            if (positionsList.size() > 0) {
                positionsList.clear();
            }
            if (bean.getPdaPositionsStocks() != null && bean.getPdaPositionsStocks().size() > 0) {
                for (OwnerGoodsBean.PdaPositionsStocksBean bean2 : bean.getPdaPositionsStocks()) {
                    positionsList.add(bean2.getPositionsName());
                }
            }
            bean1.setBoxIdList(bean.getBoxIdList());
            bean1.setPositionsName(StringUtil.listToString(positionsList));
            bean1.setDetailRemark(bean.getDetailRemark());
            updateGoodsList.add(bean1);
        }
    }

    /**
     * Sends the update records; a hash of the payload is stored first, so sending the same payload
     * again is ignored until an error removes it.
     */
    private void updateList(final String goodsInfo, final boolean isClose) {
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(goodsInfo));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        String inventoryType;
        // The type is "3" only when the inventory mode equals the fixed mode text compared here,
        // otherwise "0".
        if ("多人盘点".equals(inventorySetBean.getInventoryMode())) {
            inventoryType = "3";
        } else {
            inventoryType = "0";
        }
        String chShipperFlag;
        // The change flag is "1" only when the change-type control is shown and set to the change
        // entry.
        if (getView().getLayoutChangeType().getVisibility() == View.VISIBLE
                && Util.getString(R.string.common_change).equals(getView().getTvChangeType().getText().toString())) {
            chShipperFlag = "1";
        } else {
            chShipperFlag = "0";
        }

        // With multi-person counting switched on every save sends pdId "0".
        if (inventorySetBean.isOpenMultiPersonInventory()){
            pdId = "0" ;
        }
        noListModel.getUpdateList(goodsInfo, !TextUtils.isEmpty(pdId) ? pdId : "0", inventoryType, chShipperFlag, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        // The first returned record's pdId is kept and sent with later saves of
                        // this screen.
                        pdId = response.getResult().getData().get(0).getPdId() + "";
                    }
                    getView().getMemoEt().setText("");
                    // A successful save clears the lines, search results, box contents, session
                    // owner, memo and views, so the next scan starts a new session.
                    goodsList.clear();
                    searchGoodsList.clear();
                    boxGoodsBeans.clear();
                    adapter.setNewData(goodsList);
                    ownerId = "";
                    getView().getLayoutChangeType().setVisibility(View.GONE);
                    getView().getTvGoodsAmount().setVisibility(View.GONE);
                    getView().getBtnSubmit().setVisibility(View.GONE);
                    List<ClassificationBean> classificationBeanList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(classificationBeanList)) {
                        for (ClassificationBean classificationBean : classificationBeanList){
                            classificationBean.setBillType("4");
                        }
                        // Records with warehouse lists open the profit-and-loss distribution
                        // screen with the sent payload; otherwise a success message is shown.
                        if (CollectionUtil.isEmpty(classificationBeanList.get(0).getWarehouseList())) {
                            ToastUtil.toastSuccess(getString(R.string.sv_inventory_success));
                        } else {
                            WarehouseClassificationActivity.setGoodsList(classificationBeanList, goodsInfo, "IMPRECISE_NO_ORDER_INVENTORY");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss));
                            getView().getActivity().startActivity(intent);
                        }
                    } else {
                        ToastUtil.toastSuccess(getString(R.string.sv_inventory_success));
                    }
                    // Close is applied only after a successful save, so a failed save keeps the
                    // screen and its lines.
                    if (isClose) {
                        getView().getActivity().finish();
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // An error frees the payload hash so the same data can be sent again.
                requestIds.remove(pdaRequestId);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Stores this screen's count type in the label cache when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LabelCacheHelper.setInventoryType("无单盘点");
    }

    /**
     * Fetches goods details for thisGoodsBean under the chosen owner and opens batch creation for
     * the matching SKU; it needs ownerBean to be set.
     */
    private void getGoodsDetail() {
        if (thisGoodsBean == null) {
            return;
        }
        // Only the first of several comma-separated barcodes is sent.
        String skuBarcode = thisGoodsBean.getSkuBarcode().split(",")[0];
        CommonModel.getGoodsDetail(skuBarcode, ownerBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity
                ()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The screen may have gone before the answer arrives, so nothing is shown then.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<ReceiveGoods> list = response.getResult().getData();
                    if (list != null && list.size() > 0) {
                        ReceiveGoods receiveGoods = null;
                        for (ReceiveGoods goods : list) {
                            if (thisGoodsBean.getSkuId().equals(goods.getSkuId())) {
                                receiveGoods = goods;
                                break;
                            }
                        }
                        if (receiveGoods != null) {
                            //跳转到批次创建页面
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", receiveGoods.getSkuId())
                                    .withInt("isPeriodManage", receiveGoods.getIsPeriodManage())
                                    .withString("shelfLife", receiveGoods.getShelfLife())
                                    .withString("shelfLiftUnit", receiveGoods.getShelfLiftUnit())
                                    .withString("ownerId", ownerBean.getOwnerId())
                                    .withBoolean("filterFreeze",true)
                                    .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Handles only successful returns from batch creation and serial-number entry, both started
     * from this presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_BATCH) {
                if (thisGoodsBean == null) {
                    return;
                }
                ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
                if (batch != null) {
                    String batchNo = batch.getBatchNo();
                    String skuId = batch.getSkuId();
                    boolean isAlreadyExist = false;
                    // Looks for the new batch among the search results, ignoring letter case.
                    for (OwnerGoodsBean bean : searchGoodsList) {
                        if ((bean.getSkuId() + bean.getBatchNo()).equalsIgnoreCase(skuId + batchNo)) {
                            isAlreadyExist = true;
                            break;
                        }
                    }
                    //本地没有要创建的批次，需要克隆
                    if (!isAlreadyExist) {
                        // A batch not in the results is added by copying the first result with
                        // stock and counts set to zero, so it can be listed and counted like the
                        // others.
                        OwnerGoodsBean cloneGoods = searchGoodsList.get(0).clone();
                        cloneGoods.setPdaPositionsStocks(null);
                        cloneGoods.setCertifiedStock(0.0);
                        cloneGoods.setDefectiveStock(0.0);
                        cloneGoods.setCertifiedNum(0.0);
                        cloneGoods.setDefectiveNum(0.0);
                        cloneGoods.setBatchNo(batchNo);
                        searchGoodsList.add(0, cloneGoods);
                    }
                    // Counts the new batch on its listed row, or adds it to the top and counts it,
                    // with the same steps as a batch pick.
                    for (OwnerGoodsBean goodsBean : searchGoodsList) {
                        if (goodsBean.getSkuId().equals(batch.getSkuId())) {
                            if ("1".equals(goodsBean.getIsBatch())) {
                                if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(batch.getSkuId() + batch.getBatchNo())) {
                                    boolean isAreadyHas = false;
                                    for (OwnerGoodsBean thisGoodsBean : goodsList) {
                                        if ((batch.getSkuId() + batch.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                                            setInventoryGoods(thisGoodsBean, convert, isAuthentic);
                                            isAreadyHas = true;
                                            break;
                                        }
                                    }
                                    if (!isAreadyHas) {
                                        goodsList.add(0, goodsBean);
                                        setInventoryGoods(goodsBean, convert, isAuthentic);
                                        break;
                                    }
                                }
                            } else {
                                goodsList.add(0, goodsBean);
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // Serial entry returns full lists; both null means nothing changed.
                ArrayList<String> snList = data.getStringArrayListExtra("snList");
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");
                if (snList == null && sn2List == null) {
                    return;
                }
                if (thisGoodsBean == null) {
                    return;
                }
                OwnerGoodsBean bean = null;
                for (OwnerGoodsBean goods : goodsList) {
                    if ((goods.getSkuId() + goods.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                        bean = goods;
                        break;
                    }
                }
                if (bean == null) {
                    return;
                }
                // Counts the change in list sizes; for example 2 serials becoming 5 and 1 second
                // serial becoming 0 adds 3 − 1 = 2 units.
                double countChange = 0;
                if (isAuthentic) {
                    if (snList != null) {
                        countChange += (snList.size() - bean.getSnList().size());
                    }
                    if (sn2List != null) {
                        countChange += (sn2List.size() - bean.getSn2List().size());
                    }
                    bean.setSnList(snList);
                    bean.setSn2List(sn2List);
                } else {
                    if (snList != null) {
                        countChange += (snList.size() - bean.getSnDefectiveList().size());
                    }
                    if (sn2List != null) {
                        countChange += (sn2List.size() - bean.getSn2DefectiveList().size());
                    }
                    bean.setSnDefectiveList(snList);
                    bean.setSn2DefectiveList(sn2List);
                }
                setInventoryGoods(bean, countChange, isAuthentic);
            }
        }
    }

}
