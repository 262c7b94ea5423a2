/*
 * Shows the results of a goods lookup on a stock-check screen. Each matched record becomes a
 * swipeable card with its stock figures, its positions grouped by type and its batches. Swipe
 * actions let the user count stock, bind or release positions, add an assist barcode, print labels
 * or open the goods editor. Results arrive through setData, which clears the shared lists, sorts
 * the records and appends them to the outer adapter; binding each card then rebuilds the inner
 * adapters held in fields. After a successful write, an "hw_refresh" EventBus message asks for the
 * lookup to run again. Several fields hold whichever card was bound or tapped last, and the
 * dialogs read those fields.
 */
package com.ixvivel.simplifiedversion.fragment.checkgoodsallocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.activity.checkgoodsallcation.CheckGoodsDetailActivity;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.InventoryHwBean;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.PositionBean;
import com.ixvivel.simplifiedversion.dialogs.ChoosePositionDialog;
import com.ixvivel.simplifiedversion.model.GoodsHwModel;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistCodeBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.bean.GoodsSkuInfoBean;
import df.jky.pda.common.bean.GroupMenuBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.common.bean.print.CheckGoodsCache;
import df.jky.pda.common.bean.print.CheckGoodsSetBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.bean.print.PrintPositionBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.AssistCodeAddDialog;
import df.jky.pda.common.dialog.GoodsOwnerOrSpecSelectDialog;
import df.jky.pda.common.dialog.HwBindEditTextDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.GoodsUnitPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.updategoods.UpdateGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ClipboardUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodsFragment extends BaseCheckGoodsFragment<CheckGoodsBean> implements View.OnClickListener {

    private static final String IS_BATCH = "1";
    /**
     * Reassigned by verifyGoodsDetail each time a card is bound, so it always points at the occupy
     * button of the most recently bound card; convert attaches its listener right after that
     * assignment.
     */
    private AppCompatButton btnOccupancy;
    private GoodsHwModel model;
    private AssistCodeAddDialog assistCodeAddDialog;
    private HwBindEditTextDialog editTextDialog;
    private ChoosePositionDialog choosePositionDialog;
    private GoodsOwnerOrSpecSelectDialog ownerOrSpecSelectDialog;
    /**
     * Sent with every stock count. It is replaced by the pdId in the first entry of a successful
     * count response, so later counts made in this fragment go under that returned plan.
     */
    private String pdId = "0";// 盘点计划id
    /**
     * Scratch list for the release dialog. It is cleared and refilled from the tapped card's stock
     * rows each time Release is pressed, then handed to choosePositionDialog.
     */
    private final List<PositionBean> positionBeanList = new ArrayList<>();
    /**
     * Rebuilt by getPosition for the card currently being bound. It holds at most four entries,
     * one per recognised position type, each with the names of that type joined by commas.
     */
    private final List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> positionList = new ArrayList<>();
    /**
     * Labels shown in the owner/spec selection dialog. Index i here matches group i in
     * allSpecList, so a tapped dialog position picks the matching group.
     */
    private final List<String> ownerOrSpecList = new ArrayList<>();
    /**
     * Not final because the owner/spec selection handler replaces it with the group the user
     * picked before appending it to the list.
     */
    private List<CheckGoodsBean.DataBean> dataBeanList = new ArrayList<>();
    private final List<CheckGoodsBean.DataBean> specList = new ArrayList<>();
    /**
     * Candidate groups of records offered by the owner/spec dialog. The selection handler reads
     * one group and then clears the list, so a group can be picked only once per fill.
     */
    private final List<List<CheckGoodsBean.DataBean>> allSpecList = new ArrayList<>();
    /**
     * Used as the outer adapter's data list. setNewData receives this list in onViewCreated and
     * later addData calls append to it, so click handlers can index it with a card's adapter
     * position.
     */
    private final List<CheckGoodsBean.DataBean> goodsList = new ArrayList<>();
    /**
     * Set from the response type in setResponseData. Together with barcodeScanType it decides
     * whether a refresh re-runs the lookup by barcode (type 3 or a scan) or by goods number, spec
     * and owner.
     */
    private int searchType;
    /**
     * Taken from thisGoodsBean each time the batch popup opens, with an "add batch" entry at index
     * 0. onActivityResult appends newly created batches to it.
     */
    private List<CheckGoodsBean.DataBean.BatchInfoDTO> batchList;
    /**
     * The card whose occupy action opened editTextDialog. The dialog's submit and scan handlers
     * and showPopView read the goods and batch data from it, so it must be set before the dialog
     * is shown.
     */
    private CheckGoodsBean.DataBean thisGoodsBean;
    /**
     * Stock-row adapter for a non-package card. initGoodsHwDetailAdapter creates a fresh one on
     * every such bind, so headers and footers added for one card do not carry over to the next.
     */
    private BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder> adapter;
    private RecyclerView rvGoodsList;
    /**
     * Goods picked from a swipe menu for assist-code or goods-update actions. The assist-code
     * dialog and the unit popup both read its unit list, which getGoodsUnitList fills before the
     * dialog opens.
     */
    private CheckGoodsBean.DataBean.GoodsDtoBean selectedGoods;
    /**
     * Request code for the add-batch screen opened from the batch popup; onActivityResult only
     * handles results that carry this code.
     */
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    private LinearLayout btnLayout;
    private LinearLayout btnLayoutPrintLabel;
    private LinearLayout btnLayoutUpdatePictrue;
    /**
     * True unless setData reports a non-scan search. When true, refreshes re-post the stored
     * barcode instead of a goods-number search.
     */
    private boolean barcodeScanType = true;
    /**
     * Barcode used for barcode refreshes. setData stores the scanned code, or the first record's
     * SKU barcode when the search was not a scan.
     */
    private String mBarcode;
    private BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder> simpleAdapter;
    /**
     * Recreated on every onResume. Each instance gets its own key: the fragment class name for
     * auto-printing, plus "goods" for per-goods labels and "position" for position labels.
     */
    private PrintTagManager printTagManager, printTagManagerByGoods, printTagManagerByPosition;
    /**
     * Last seen value of the hide-zero-stock preference. onResume compares it with the stored
     * setting to detect a change made elsewhere.
     */
    private boolean zeroStockHiding;
    /**
     * Snapshot of the cached check-goods settings (sort type, extra goods info, announce
     * position). onResume compares it with a fresh read to decide whether to redraw or re-sort,
     * then replaces it.
     */
    private CheckGoodsSetBean checkGoodsSetBean;
    private TextView tvGoodName;
    private TextView tvGoodsBarcode;
    private TextView tvGoodUnit;
    private TextView tvSpecGoods;
    private TextView locationGoodsBarcode;
    private ImageView ivGoods;

    /**
     * Goods attribute visibility settings, read once when the fragment is constructed and applied
     * to every card and package row.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private BaseQuickAdapter<CheckGoodsBean.DataBean.GoodsDtoBean, BaseViewHolder> packageGoodsadapter;
    /**
     * Swipe layout of the most recently bound card. The card's button handlers close it before
     * acting.
     */
    private SwipeMenuLayout wsSwipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sv_goods_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initAdapter must run before setAdapter below because it creates simpleAdapter; when the
        // activity is already gone or finishing, initAdapter returns without building it.
        model = new GoodsHwModel();
        checkGoodsSetBean = CheckGoodsCache.getPrint();
        zeroStockHiding = BooleanCache.getBoolean("hide_zero_stock_goods", false);
        choosePositionDialog = new ChoosePositionDialog(getBaseActivity());
        RecyclerView rv_owner_goods_list = view.findViewById(R.id.rv_owner_goods_list);
        rv_owner_goods_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        editTextDialog = new HwBindEditTextDialog(getBaseActivity());
        editTextDialog.setCancelText(getString(R.string.sv_location_dialog_cancel));
        List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> adapterList = new ArrayList<>();
        // A single empty stock entry serves as the inner list for every non-package card. Each
        // such card therefore renders exactly one stock-figures row, which reads its numbers from
        // the card's own record rather than from this entry.
        adapterList.add(new CheckGoodsBean.DataBean.PdaPositionsStocksBean());
        initAdapter(adapterList);

        rv_owner_goods_list.addItemDecoration(ItemDecorationUtil.spaceBottom());
        rv_owner_goods_list.setAdapter(simpleAdapter);
        // goodsList is still empty here; passing it to setNewData makes it the adapter's backing
        // list, which later addData calls fill.
        sortGoods(goodsList, checkGoodsSetBean.getSortType());
        simpleAdapter.setNewData(goodsList);
        initDialog();

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the hide-zero-stock setting changed while the fragment was away, and the fragment
        // is visible, the lookup is re-run so the results reflect the new filter.
        if (zeroStockHiding != BooleanCache.getBoolean("hide_zero_stock_goods", false)) {
            zeroStockHiding = BooleanCache.getBoolean("hide_zero_stock_goods", false);
            if (!isHidden()) {
                // Same refresh rule used after each write. Barcode scans and type-3 searches
                // re-post mBarcode. Other searches rebuild a search from the first card's goods
                // number, spec name and owner name.
                if (barcodeScanType || searchType == 3) {
                    EventBus.getDefault().post(new EventMsg("hw_refresh", mBarcode));
                } else {
                    CheckGoodsBean.DataBean.GoodsDtoBean bean = goodsList.get(0).getGoodsDTO();
                    EventBus.getDefault().post(new EventMsg("hw_refresh", new GoodsCodeSearchBean(bean.getGoodsNo(), bean.getSkuName(), bean.getOwnerName())));
                }
            }
        }
        // The print managers are rebuilt on each resume, so any printer state they read is picked
        // up again after returning from other screens.
        printTagManager = new PrintTagManager(getActivity());
        printTagManagerByGoods = new PrintTagManager(getActivity(), GoodsFragment.class.getName() + "goods");
        printTagManagerByPosition = new PrintTagManager(getActivity(), GoodsFragment.class.getName() + "position");

        // The extra goods-info rows are redrawn when that option was switched, or when it stays on
        // but its JSON list of chosen fields changed. Rebinding happens on the next layout pass,
        // after the snapshot is replaced below, so the cards see the new settings.
        if (checkGoodsSetBean.isShowGoodsInfo() != CheckGoodsCache.getPrint().isShowGoodsInfo()) {
            simpleAdapter.notifyDataSetChanged();
        } else if (CheckGoodsCache.getPrint().isShowGoodsInfo()) {
            if (!StringUtil.val(checkGoodsSetBean.getShowGoodsInfoJsonStr()).equals(CheckGoodsCache.getPrint().getShowGoodsInfoJsonStr())) {
                simpleAdapter.notifyDataSetChanged();
            }
        }
        // The assignment inside the condition always replaces the snapshot with the fresh
        // settings. A different sort type re-sorts both the shown list and the current owner/spec
        // group before redrawing.
        if (!ObjectUtil.equals(checkGoodsSetBean.getSortType(), (checkGoodsSetBean = CheckGoodsCache.getPrint()).getSortType())) {
            sortGoods(goodsList, checkGoodsSetBean.getSortType());
            sortGoods(dataBeanList, checkGoodsSetBean.getSortType());
            simpleAdapter.notifyDataSetChanged();
        }
    }


    private void initDialog() {
        initEditTextDialog();
        // Release submit: every chosen PositionBean id is turned into an Integer (a non-numeric id
        // throws NumberFormatException), and the release call only goes out when at least one
        // position was chosen.
        choosePositionDialog.setOnSubmitListener(positionBeans -> {
            List<Integer> list = new ArrayList<>();
            for (PositionBean positionBean : positionBeans) {
                list.add(Integer.valueOf(positionBean.getId()));
            }
            if (list.size() > 0) {
                release(list);
                choosePositionDialog.dismiss();
            } else ToastUtil.toastFail(getString(R.string.sv_location_choose_relese_position));
        });
        initAssistCodeAddDialog();
        initOwnerOrSpecSelectDialog();
        choosePositionDialog.setOnSubmitListener(positionBeans -> {
            List<Integer> list = new ArrayList<>();
            for (PositionBean positionBean : positionBeans) {
                list.add(Integer.valueOf(positionBean.getId()));
            }
            if (list.size() > 0) {
                release(list);
                choosePositionDialog.dismiss();
            } else ToastUtil.toastFail(getString(R.string.sv_location_choose_relese_position));
        });
    }

    private void initEditTextDialog() {
        // Cancelling also clears both text fields, so the next occupy starts blank.
        editTextDialog.setIgnoreOnclicklistener(v -> {
            editTextDialog.dismiss();
            editTextDialog.setEditTextNull();
        });
        editTextDialog.setSubmitOnclicklistener(v -> {
            // Ignores rapid repeat taps so one submit cannot start two position searches.
            if (!OnClickUtils.isFirstClick()) return;
            // 判断批次是否为空
            if ("1".equals(thisGoodsBean.getGoodsDTO().getIsBatchManagement())) {
                // For batch-managed goods ("1"), the batch must be filled in and must exactly
                // equal one of the card's batch numbers. The empty check trims, but the match does
                // not: " A1" passes the first test and then fails against "A1", and the field is
                // cleared.
                if (TextUtils.isEmpty(EditTextUtil.getString(editTextDialog.getBatchEdit()).trim())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.common_input_batch);
                    editTextDialog.getBatchEdit().requestFocus();
                    return;
                }
                boolean isExist = false;
                if (thisGoodsBean.getBatchInfoDTO() != null) {
                    for (CheckGoodsBean.DataBean.BatchInfoDTO batchInfoDTO : thisGoodsBean.getBatchInfoDTO()) {
                        if (EditTextUtil.getString(editTextDialog.getBatchEdit()).equals(batchInfoDTO.getBatchNo())) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.common_batch_no_exsit);
                    editTextDialog.getBatchEdit().setText("");
                    editTextDialog.getBatchEdit().requestFocus();
                    return;
                }
            }
            // With no position text entered, nothing is sent and the dialog stays open. Otherwise
            // the position barcode is looked up and bound, and the fields are cleared straight
            // away.
            if (!TextUtils.isEmpty(editTextDialog.getHwEdittext())) {
                searchPosition(editTextDialog.getHwEdittext(), EditTextUtil.getString(editTextDialog.getBatchEdit()));
                editTextDialog.setEditTextNull();
            }
        });
        // A scanned batch is accepted only when it equals a non-empty batch number of
        // thisGoodsBean. Focus then moves to the position field so the next scan fills it. Unknown
        // batches give a failure sound and clear the field.
        editTextDialog.getBatchEdit().setOnScanListener(barCode -> {
            if (TextUtils.isEmpty(barCode)) return false;
            boolean isExist = false;
            if (thisGoodsBean.getBatchInfoDTO() != null) {
                for (CheckGoodsBean.DataBean.BatchInfoDTO batchInfoDTO : thisGoodsBean.getBatchInfoDTO()) {
                    if (!TextUtils.isEmpty(batchInfoDTO.getBatchNo()) && barCode.equals(batchInfoDTO.getBatchNo())) {
                        isExist = true;
                        editTextDialog.getBatchEdit().setText(batchInfoDTO.getBatchNo());
                        editTextDialog.getHwEdit().requestFocus();
                        break;
                    }
                }
            }
            if (!isExist) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_batch_no_exsit);
                editTextDialog.getBatchEdit().setText("");
                return false;
            }
            return false;
        });
        // Opens the batch list popup, which also offers creating a new batch. The picker icon is
        // hidden on the PDA type checked by isWdgjNormal.
        editTextDialog.getIvBatchSelect().setOnClickListener(v -> showPopView());
        if (PdaTypeUtil.isWdgjNormal()) {
            editTextDialog.getIvBatchSelect().setVisibility(View.GONE);
        }
    }

    private void initAssistCodeAddDialog() {
        assistCodeAddDialog = new AssistCodeAddDialog(getBaseActivity());
        assistCodeAddDialog.setIgnoreOnclicklistener(v -> assistCodeAddDialog.dismiss());
        // Looks for the unit entry whose name matches the unit text on screen and sends an assist
        // code for the first match. If no unit name matches, nothing is sent and the dialog stays
        // open.
        assistCodeAddDialog.setSubmitOnclicklistener(v -> {
            String unitName = assistCodeAddDialog.getUnitText().getText().toString();
            String code = assistCodeAddDialog.getEditText();
            for (ErpSkuUnitInfo erpSkuUnitInfo : selectedGoods.getUnitinfo()) {
                if (ObjectUtil.equals(erpSkuUnitInfo.getUnitName(), unitName)) {
                    AssistCodeBean bean = new AssistCodeBean(selectedGoods.getGoodsId(),
                            selectedGoods.getGoodsName(), selectedGoods.getGoodsNo(),
                            selectedGoods.getSkuId(), selectedGoods.getSkuName(),
                            erpSkuUnitInfo.getUnitId(), erpSkuUnitInfo.getUnitName(), code);
                    assistCodeAddDialog.getScanEdit().setText("");
                    addGoodsAssistCode(bean);
                    break;
                }
            }
        });
        // The unit popup is only useful when the goods has more than one unit. With a single unit,
        // the base unit that getGoodsUnitList set stays selected.
        assistCodeAddDialog.setUnitPullDownOnclicklistener(v -> {
            if (selectedGoods != null && selectedGoods.getUnitinfo() != null && selectedGoods.getUnitinfo().size() > 1) {
                showUnitPopWindow();
            }
        });
        // A scan into the code field also opens the unit popup when several units exist, so the
        // user confirms which unit the scanned code belongs to.
        assistCodeAddDialog.getScanEdit().setOnScanListener(barCode -> {
            if (selectedGoods != null && selectedGoods.getUnitinfo() != null && selectedGoods.getUnitinfo().size() > 1) {
                showUnitPopWindow();
            }
            return false;
        });
    }

    private void initOwnerOrSpecSelectDialog() {
        ownerOrSpecSelectDialog = new GoodsOwnerOrSpecSelectDialog(requireActivity());
        // The tapped position picks a group from allSpecList, which is then cleared. For a spec
        // choice, the group's spec names are gathered. More than one entry regroups the records by
        // name and refills the dialog. Otherwise the group is sorted and appended to the card
        // list.
        ownerOrSpecSelectDialog.setOnItemClicklistener((position, isSpec) -> {
            ownerOrSpecSelectDialog.cancel();
            dataBeanList = allSpecList.get(position);
            allSpecList.clear();
            if (isSpec) {
                ownerOrSpecList.clear();
                specList.clear();
                for (CheckGoodsBean.DataBean dataBean : dataBeanList) {
                    ownerOrSpecList.add(dataBean.getGoodsDTO().getSkuName());
                }
                // The count is of records, not distinct names. Records with specs Red, Red, Blue
                // give three labels and three groups: Red(2), Red(2), Blue(1). Each label's index
                // still matches its group.
                if (ownerOrSpecList.size() > 1) {
                    for (String s : ownerOrSpecList) {
                        List<CheckGoodsBean.DataBean> group = new ArrayList<>();
                        for (CheckGoodsBean.DataBean dataBean : dataBeanList) {
                            if (ObjectUtil.equals(s, dataBean.getGoodsDTO().getSkuName())) {
                                group.add(dataBean);
                            }
                        }
                        if (group.size() > 0) {
                            allSpecList.add(group);
                        }
                    }
                    ownerOrSpecSelectDialog.setTitleText(getString(R.string.sv_location_choose_spec));
                    ownerOrSpecSelectDialog.setList(ownerOrSpecList, false);
                } else {
                    sortGoods(dataBeanList, checkGoodsSetBean.getSortType());
                    simpleAdapter.addData(dataBeanList);
                }
            } else {
                sortGoods(dataBeanList, checkGoodsSetBean.getSortType());
                simpleAdapter.addData(dataBeanList);
            }
        });
    }

    /**
     * Applies the global attribute settings to the six basic goods views; both the card binder and
     * the package-row binder use it.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_good_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_good_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.location_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods, mGoodsConfig.isShowImage());
    }

    /**
     * positionData is the one-entry placeholder list from onViewCreated, given to the stock-row
     * adapter of each non-package card.
     */
    private void initAdapter(final List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> positionData) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        simpleAdapter = new BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder>(R.layout.sv_item_goods_goods) {
            @Override
            protected void convert(final BaseViewHolder helper, final CheckGoodsBean.DataBean item) {
                // The call order in convert matters. getPosition fills positionList before
                // verifyGoodsDetail reads it. initGoodsHwDetailAdapter creates the inner adapter
                // before headers and footers are added and before it is attached below.
                // verifyGoodsDetail assigns btnOccupancy before its listener is set further down.
                wsSwipe = helper.getView(R.id.swipe);
                getPosition(item.getPdaPositionsStocks());
                initGoodsHwDetailAdapter(helper, item);
                setGoodsInfoShowAsSetting(helper, item);
                rvGoodsList = helper.getView(R.id.rv_goods_list);
                rvGoodsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                verifyGoodsDetail(activity, helper);
                verifyGoodsIsBatchManager(item);
                tvGoodName = helper.getView(R.id.tv_good_name);
                tvGoodsBarcode = helper.getView(R.id.tv_goods_no);
                tvGoodUnit = helper.getView(R.id.tv_good_unit);
                tvSpecGoods = helper.getView(R.id.tv_spec_goods);
                locationGoodsBarcode = helper.getView(R.id.location_goods_barcode);
                ivGoods = helper.getView(R.id.iv_goods);

                // A package goods (isPackageInfo 1) lists the component goods of its first
                // fit-goods entry, and lists nothing when there are none. Any other goods shows
                // the single stock-figures row.
                if (item.getGoodsDTO().getIsPackageInfo() == 1) {
                    if (!CollectionUtil.isEmpty(item.getFitGoodsList())) {
                        rvGoodsList.setAdapter(packageGoodsadapter);
                        packageGoodsadapter.setNewData(item.getFitGoodsList().get(0).getGoodsPackageInfoViews());
                    }
                } else {
                    rvGoodsList.setAdapter(adapter);
                    adapter.setNewData(positionData);
                }


                btnLayout = helper.getView(R.id.btn_layout);
                // Assist-code, print and picture actions are hidden on package cards; package rows
                // offer their own versions of these actions.
                helper.setVisible(R.id.btn_layout, item.getGoodsDTO().getIsPackageInfo() != 1);
                btnLayout.setOnClickListener((View v) -> {
                    wsSwipe.smoothClose();
                    // The goods is read from goodsList at the card's current adapter position when
                    // tapped, so it follows the card even after the list changes.
                    selectedGoods = goodsList.get(helper.getAdapterPosition()).getGoodsDTO();
                    getGoodsUnitList();
                });
                locationGoodsBarcode.setText(BarcodeUtil.baseBarcode(item.getGoodsDTO().getSkuBarcode()));
                helper.setText(R.id.tv_owner_name, item.getGoodsDTO().getOwnerName());
                tvGoodName.setText(item.getGoodsDTO().getGoodsName());
                tvGoodsBarcode.setText(getString(R.string.sv_goods_number) + (TextUtils.isEmpty(item.getGoodsDTO().getGoodsNo()) ? "" : item.getGoodsDTO().getGoodsNo()));
                tvSpecGoods.setText(getString(R.string.sv_spec_format) + StringUtil.val(item.getGoodsDTO().getSkuName()));
                tvGoodUnit.setText(getString(R.string.sv_unit_format) + StringUtil.val(item.getGoodsDTO().getUnitName()));
                helper.setText(R.id.tv_assist_unit, Util.getString(R.string.common_goods_assist_unit_tag) + item.getGoodsDTO().getAssistUnit());
                helper.setVisible(R.id.tv_assist_unit, !TextUtils.isEmpty(item.getGoodsDTO().getAssistUnit()));
                setGoodsInfoShowSetting(helper);

                GoodsAttrShowUtil.mainBarcode(helper, item.getGoodsDTO().getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                // Occupy opens the bind dialog for this card. The batch rule follows the card's
                // batch-management flag, and focus starts in the batch field.
                btnOccupancy.setOnClickListener((View v) -> {
                    thisGoodsBean = goodsList.get(helper.getAdapterPosition());
                    editTextDialog.setGoodsIsBatch(thisGoodsBean.getGoodsDTO().getIsBatchManagement());
                    editTextDialog.show();
                    editTextDialog.getBatchEdit().requestFocus();
                });

                btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
                helper.setVisible(R.id.btn_layout_print_label, item.getGoodsDTO().getIsPackageInfo() != 1);
                // Prints one label for this card's SKU with its assist barcode and an empty batch,
                // through the per-goods print manager.
                btnLayoutPrintLabel.setOnClickListener((View v) -> {
                    wsSwipe.smoothClose();
                    PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getGoodsDTO().getSkuId(),
                            BarcodeUtil.getAssistBarcode(item.getGoodsDTO().getAssistBarcodeList()), "");
                    printTagManagerByGoods.printGoodsDialog(null, printBarCodeBean);
                });
                ImageUtil.setImage(ivGoods, ImageBeanUtil.getUrl(item.getGoodsDTO().getImg()));
                // The thumbnail shows the small image URL, while the tag keeps the large URL that
                // a tap opens full screen.
                ivGoods.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getGoodsDTO().getImg()));
                ivGoods.setOnClickListener(v -> {
                    if (v.getTag() == null) return;
                    ShowImageActivity.startActivity(activity, (String) v.getTag(R.id.router_image_tag));
                });
                // Tapping the barcode copies the raw SKU barcode, not the formatted text shown, to
                // the clipboard.
                locationGoodsBarcode.setOnClickListener(v -> {
                    ClipboardUtil.copyText(getActivity(), item.getGoodsDTO().getSkuBarcode());
                    PrintUtil.toastMakeText(Util.getString(R.string.common_barcode_copy_success));
                });

                helper.setVisible(R.id.btn_layout_update_pictrue, item.getGoodsDTO().getIsPackageInfo() != 1);
                btnLayoutUpdatePictrue = helper.getView(R.id.btn_layout_update_pictrue);
                // The goods editor opens only after a permission check; getFunByUserId leads to
                // getGoosSkusInfo when the user may update goods.
                btnLayoutUpdatePictrue.setOnClickListener(v -> {
                    wsSwipe.smoothClose();
                    selectedGoods = goodsList.get(helper.getAdapterPosition()).getGoodsDTO();
                    getFunByUserId(selectedGoods.getGoodsId(), selectedGoods.getSkuId());
                });
            }
        };
    }

    private void setGoodsInfoShowAsSetting(BaseViewHolder helper, CheckGoodsBean.DataBean item) {
        // All seven optional rows are hidden first, so a recycled view never keeps rows from a
        // previous card. Rows are then shown only for checked settings whose value on this goods
        // is non-empty.
        helper.setVisible(R.id.tv_good_alias, false);
        helper.setVisible(R.id.tv_good_english_name, false);
        helper.setVisible(R.id.tv_good_weight, false);
        helper.setVisible(R.id.tv_good_length, false);
        helper.setVisible(R.id.tv_good_width, false);
        helper.setVisible(R.id.tv_good_height, false);
        helper.setVisible(R.id.tv_good_supplier, false);
        if (!checkGoodsSetBean.isShowGoodsInfo()) return;
        List<GroupMenuBean> groupMenuBeans = CheckGoodsCache.getShowGoodsInfos(checkGoodsSetBean.getShowGoodsInfoJsonStr());
        // Each configured group's tag picks one row. Any tag that is not one of the six compared
        // here falls to the last branch and controls the height row. Weight is shown with a " g"
        // suffix and the sizes with " cm".
        for (GroupMenuBean bean : groupMenuBeans) {
            if (bean.getGroupTag().equals("别名")) {
                if (bean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getGoodsAlias())) {
                    helper.setVisible(R.id.tv_good_alias, true);
                    helper.setText(R.id.tv_good_alias, Util.getString(R.string.common_goods_alias) + "：" + item.getGoodsDTO().getGoodsAlias());
                }
            } else if (bean.getGroupTag().equals("英文名")) {
                if (bean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getGoodsNameEn())) {
                    helper.setVisible(R.id.tv_good_english_name, true);
                    helper.setText(R.id.tv_good_english_name, Util.getString(R.string.common_goods_english_name) + "：" + item.getGoodsDTO().getGoodsNameEn());
                }
            } else if (bean.getGroupTag().equals("重量")) {
                if (bean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getSkuWeight())) {
                    helper.setVisible(R.id.tv_good_weight, true);
                    helper.setText(R.id.tv_good_weight, Util.getString(R.string.common_weight) + "：" + NumberUtil.removeZero(item.getGoodsDTO().getSkuWeight()) + " g");
                }
            } else if (bean.getGroupTag().equals("长")) {
                if (bean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getSkuLength())) {
                    helper.setVisible(R.id.tv_good_length, true);
                    helper.setText(R.id.tv_good_length, Util.getString(R.string.common_length_str) + "：" + NumberUtil.removeZero(item.getGoodsDTO().getSkuLength()) + " cm");
                }
            } else if (bean.getGroupTag().equals("宽")) {
                if (bean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getSkuWidth())) {
                    helper.setVisible(R.id.tv_good_width, true);
                    helper.setText(R.id.tv_good_width, Util.getString(R.string.common_width_str) + "：" + NumberUtil.removeZero(item.getGoodsDTO().getSkuWidth()) + " cm");
                }
            } else if (bean.getGroupTag().equals("默认供应商")) {
                if (bean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getDefaultVendName())) {
                    helper.setVisible(R.id.tv_good_supplier, true);
                    helper.setText(R.id.tv_good_supplier, Util.getString(R.string.common_default_supplier) + "：" + item.getGoodsDTO().getDefaultVendName());
                }
            } else {
                if (bean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getSkuHeight())) {
                    helper.setVisible(R.id.tv_good_height, true);
                    helper.setText(R.id.tv_good_height, Util.getString(R.string.common_height_str) + "：" + NumberUtil.removeZero(item.getGoodsDTO().getSkuHeight()) + " cm");
                }
            }
        }
    }

    private void initGoodsHwDetailAdapter(BaseViewHolder helper, CheckGoodsBean.DataBean data) {
        // Package goods get a component-row adapter; other goods get the stock-row adapter. Either
        // one is built anew on every bind and held in a field that convert reads straight after.
        if (data.getGoodsDTO().getIsPackageInfo() == 1) {
            packageGoodsadapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.GoodsDtoBean, BaseViewHolder>(R.layout.sv_item_package_goods) {
                @Override
                protected void convert(BaseViewHolder mhelper, CheckGoodsBean.DataBean.GoodsDtoBean item) {
                    ImageView ivGoods = mhelper.getView(R.id.iv_goods);
                    ImageUtil.setImage(ivGoods, ImageBeanUtil.getUrl(item.getImg()));
                    ivGoods.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                    ivGoods.setOnClickListener(v -> {
                        if (v.getTag() == null) return;
                        ShowImageActivity.startActivity(getActivity(), (String) v.getTag(R.id.router_image_tag));
                    });
                    mhelper.setText(R.id.location_goods_barcode, Util.getString(R.string.sv_goods_barcode) + StringUtil.val(item.getSkuBarcode()));
                    mhelper.setText(R.id.tv_good_name, item.getGoodsName());
                    mhelper.setText(R.id.tv_goods_no, Util.getString(R.string.sv_goods_number) + StringUtil.val(item.getGoodsNo()));
                    mhelper.setText(R.id.tv_stock, CountUtil.countToStr(item.getStock()));
                    mhelper.setText(R.id.tv_spec_goods, Util.getString(R.string.sv_goods_spec) + StringUtil.val(item.getSkuProperitesName()));
                    mhelper.setText(R.id.tv_good_unit, Util.getString(R.string.sv_order_inventory_unit) + StringUtil.val(item.getUnitName()));
                    mhelper.setText(R.id.tv_assist_unit, Util.getString(R.string.sv_goods_count) + CountUtil.countToStr(item.getGoodsAmount()));
                    mhelper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                    // The assist-unit text appears only when it is present and the component's
                    // stock is nonzero.
                    mhelper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && item.getStock() != 0);
                    // Package rows never show batch, store count or the detail entry, so those
                    // views are hidden on every bind.
                    mhelper.setVisible(R.id.ll_batch, false);
                    mhelper.setVisible(R.id.ll_store_count, false);
                    mhelper.setVisible(R.id.item_detail, false);
                    setGoodsInfoShowSetting(mhelper);
                    GoodsAttrShowUtil.mainBarcode(mhelper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                    SwipeMenuLayout swipeMenuLayout = mhelper.getView(R.id.swipe);
                    mhelper.getView(R.id.btn_layout_update_pictrue).setOnClickListener(v -> {
                        // The component's spec is copied into skuName before the editor or
                        // assist-code flow starts, because those flows read skuName from
                        // selectedGoods.
                        selectedGoods = item;
                        selectedGoods.setSkuName(selectedGoods.getSkuProperitesName());
                        getFunByUserId(selectedGoods.getGoodsId(), selectedGoods.getSkuId());
                        swipeMenuLayout.smoothClose();
                    });
                    mhelper.getView(R.id.btn_layout).setOnClickListener((View v) -> {
                        selectedGoods = item;
                        selectedGoods.setSkuName(selectedGoods.getSkuProperitesName());
                        swipeMenuLayout.smoothClose();
                        getGoodsUnitList();
                    });

                    mhelper.getView(R.id.btn_layout_print_label).setOnClickListener((View v) -> {
                        swipeMenuLayout.smoothClose();
                        PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(),
                                BarcodeUtil.getAssistBarcode(item.getAssistBarcodeList()), "");
                        printTagManagerByGoods.printGoodsDialog(null, printBarCodeBean);
                    });

                    View itemDetail = mhelper.getView(R.id.item_detail);
                    itemDetail.setOnClickListener( view -> {
                        // The SKU barcode is read from this adapter's data at the row's current
                        // position when tapped, then opens the check-goods detail screen.
                        String skuBarcode = getData().get(mhelper.getAdapterPosition()).getSkuBarcode();
                        CheckGoodsDetailActivity.start(mhelper.itemView.getContext(), skuBarcode);
                    });

                    TextView locationGoodsBarcode = mhelper.getView(R.id.location_goods_barcode);
                    locationGoodsBarcode.setOnClickListener(v -> {
                        ClipboardUtil.copyText(getActivity(), item.getSkuBarcode());
                        PrintUtil.toastMakeText(Util.getString(R.string.common_barcode_copy_success));
                    });
                }
            };
        } else {
            // Collects the swipe layout of each bound stock row. With the one-entry placeholder
            // list, the count action closes entry 0, which is this card's row.
            final List<SwipeMenuLayout> footerSwipeLayoutList = new ArrayList<>();
            adapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder>(R.layout.sv_goods_footer) {
                @Override
                protected void convert(BaseViewHolder mhelper, CheckGoodsBean.DataBean.PdaPositionsStocksBean item1) {
                    SwipeMenuLayout swipeMenuLayout = mhelper.getView(R.id.footer_swipe);
                    footerSwipeLayoutList.add(swipeMenuLayout);
                    // Swiping is switched off when the goods has batches, so counting then happens
                    // per batch in the footer rows instead.
                    swipeMenuLayout.setSwipeEnable(!(data.getBatchInfoDTO() != null && data.getBatchInfoDTO().size() != 0));
                    View svViewLine = mhelper.getView(R.id.sv_view_line);
                    View svViewLine1 = mhelper.getView(R.id.sv_view_line1);
                    // The divider lines show only when the outer card (found by the card's adapter
                    // position) has stock positions above this row.
                    if (goodsList.get(helper.getAdapterPosition()).getPdaPositionsStocks() != null && goodsList.get(helper.getAdapterPosition()).getPdaPositionsStocks().size() > 0) {
                        svViewLine.setVisibility(View.VISIBLE);
                        svViewLine1.setVisibility(View.VISIBLE);
                    } else {
                        svViewLine.setVisibility(View.GONE);
                        svViewLine1.setVisibility(View.GONE);
                    }
                    TextView inventory = mhelper.getView(R.id.tv_inventory);
                    TextView svTvStock = mhelper.getView(R.id.sv_tv_stock);
                    TextView svTvUserStock = mhelper.getView(R.id.sv_tv_user_stock);
                    TextView svTvPurchase = mhelper.getView(R.id.sv_tv_purchase);
                    TextView svTvDefectiveProuducts = mhelper.getView(R.id.sv_tv_defective_products);
                    TextView svTvReserveStock = mhelper.getView(R.id.sv_tv_reserve_stock);
                    TextView svTvLockBand = mhelper.getView(R.id.sv_tv_lock_band);
                    TextView svTvReturnOnTheWay = mhelper.getView(R.id.sv_tv_return_on_the_way);
                    TextView svTvTransfer = mhelper.getView(R.id.sv_tv_transfer);
                    TextView svTvProduceOnTheWay = mhelper.getView(R.id.sv_tv_produce_on_the_way);
                    TextView tvSevenDaySalesVolume = mhelper.getView(R.id.tv_seven_day_sales_volume);
                    TextView tvThirtyDaySalesVolume = mhelper.getView(R.id.tv_thirty_day_sales_volume);
                    // Every figure comes from the card's goods record; the placeholder row item
                    // carries no data of its own.
                    svTvStock.setText(String.format("%s%s", getString(R.string.sv_goods_stock_all), CountUtil.countToStr(data.getGoodsDTO().getResidualQuantity())));
                    svTvUserStock.setText(String.format("%s%s", getString(R.string.sv_goods_stock_available), CountUtil.countToStr(data.getGoodsDTO().getQuantity() + "")));
                    svTvPurchase.setText(String.format("%s%s", getString(R.string.sv_goods_stock_in_way), CountUtil.countToStr(data.getGoodsDTO().getPurchasingQuantity() + "")));
                    svTvDefectiveProuducts.setText(String.format("%s%s", getString(R.string.sv_goods_stock_not_well), CountUtil.countToStr(data.getGoodsDTO().getDefectiveQuanity() + "")));
                    svTvReserveStock.setText(String.format("%s%s", getString(R.string.sv_goods_stock_reserve), CountUtil.countToStr(data.getGoodsDTO().getBizStockQuantity() + "")));
                    svTvLockBand.setText(String.format("%s%s", getString(R.string.sv_goods_stock_lock), CountUtil.countToStr(data.getGoodsDTO().getLockingQuantity() + "")));
                    svTvReturnOnTheWay.setText(String.format("%s%s", getString(R.string.sv_goods_stock_return), CountUtil.countToStr(data.getGoodsDTO().getSalesReturnQuantity() + "")));
                    svTvTransfer.setText(String.format("%s%s", getString(R.string.sv_goods_stock_transfer), CountUtil.countToStr(data.getGoodsDTO().getAllocateQuantity())));
                    svTvProduceOnTheWay.setText(String.format("%s%s", getString(R.string.sv_goods_stock_produce), CountUtil.countToStr(data.getGoodsDTO().getProductingQuantity())));

                    tvSevenDaySalesVolume.setText(String.format("%s%s", getString(R.string.common_seven_day_sales_volume), CountUtil.countToStr(data.getSevenDaysSaleStock())));
                    tvThirtyDaySalesVolume.setText(String.format("%s%s", getString(R.string.common_thirty_day_sales_volume), CountUtil.countToStr(data.getThirtyDaysSaleStock())));
                    // 盘点
                    inventory.setOnClickListener(v -> {
                        if (PDAPermissionHelper.canNoListInventory()) {
                            footerSwipeLayoutList.get(0).smoothClose();
                            // The count dialog starts at the book quantity, or at 1 when that
                            // quantity is missing or parses to zero. For example, "12.5" starts at
                            // 12.5, while "0" or null starts at 1.
                            double stock = 1;
                            if (data.getGoodsDTO().getResidualQuantity() != null) {
                                if (NumberUtil.parseFloat(data.getGoodsDTO().getResidualQuantity()) != 0)
                                    stock = NumberUtil.parseDouble(data.getGoodsDTO().getResidualQuantity());
                            }
                            // Any count from 0 upward is accepted. The confirmed number is sent
                            // with the book quantity as certified stock, the defective quantity,
                            // the owner and no batch.
                            DialogUtil.setCount(getBaseActivity(), stock, Double.MAX_VALUE, 0.0, getString(R.string.sv_location_inventory_less_tip), "", number -> checkGoodsInventory(String.valueOf(number), data.getGoodsDTO().getSkuId(), CountUtil.countToStr(data.getGoodsDTO().getResidualQuantity()), data.getGoodsDTO().getDefectiveQuanity(), data.getGoodsDTO().getOwnerId(), null));
                        } else {
                            PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
                        }
                    });
                }
            };
        }
    }

    private void showUnitPopWindow() {
        // The chosen unit's name is written into the dialog's unit text. On submit, that name is
        // matched against the unit list again to find the unit id.
        GoodsUnitPopupWindow goodsUnitPopupWindow = new GoodsUnitPopupWindow(selectedGoods.getUnitinfo());
        goodsUnitPopupWindow.initPope();
        goodsUnitPopupWindow.setOnItemClicklistener(position -> {
            ErpSkuUnitInfo info = selectedGoods.getUnitinfo().get(position);
            assistCodeAddDialog.setUnitText(info.getUnitName());
        });
        goodsUnitPopupWindow.show(assistCodeAddDialog.getUnitText());
    }

    private void verifyGoodsDetail(FragmentActivity activity, BaseViewHolder helper) {
        // The record is fetched from goodsList by the card's adapter position, so it has to be the
        // same list the outer adapter shows.
        CheckGoodsBean.DataBean activityData = goodsList.get(helper.getAdapterPosition());
        // The position header is added only for non-package cards that have stock positions; cards
        // without them get just the occupy button.
        if (!CollectionUtil.isEmpty(activityData.getPdaPositionsStocks())) {
            if (activityData.getGoodsDTO().getIsPackageInfo() != 1) {
                // Added at index 0 of the adapter that initGoodsHwDetailAdapter just created for
                // this card, so only this card gets the header.
                adapter.addHeaderView(activity.getLayoutInflater().inflate(R.layout.sv_check_goods_position, null), 0);
                final SwipeMenuLayout swipeMenuLayout = adapter.getHeaderLayout().findViewById(R.id.swipe);
                TextView tvRelease = adapter.getHeaderLayout().findViewById(R.id.tv_release);
                TextView tvOccupy = adapter.getHeaderLayout().findViewById(R.id.tv_occupy);
                TextView tvPrint = adapter.getHeaderLayout().findViewById(R.id.tv_print);

                // Builds one unchecked entry per stock row. The id kept is the stock row's own id,
                // which the release call receives, while the position id and name are for display.
                tvRelease.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    positionBeanList.clear();
                    for (int i = 0; i < activityData.getPdaPositionsStocks().size(); i++) {
                        PositionBean positionBean = new PositionBean();
                        positionBean.setCheck(false);
                        positionBean.setPositionId(activityData.getPdaPositionsStocks().get(i).getPositionsId());
                        positionBean.setPositionName(activityData.getPdaPositionsStocks().get(i).getPositionsName());
                        positionBean.setId(activityData.getPdaPositionsStocks().get(i).getId());
                        positionBeanList.add(positionBean);
                    }
                    choosePositionDialog.setData(positionBeanList);
                    choosePositionDialog.show();
                });
                // Occupy sets thisGoodsBean so the bind dialog's batch checks and the bind request
                // use this card.
                tvOccupy.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    thisGoodsBean = activityData;
                    editTextDialog.setGoodsIsBatch(activityData.getGoodsDTO().getIsBatchManagement());
                    editTextDialog.show();
                });

                // 打印
                tvPrint.setOnClickListener(v -> {
                    // Position ids are parsed to ints and sent as a JSON array, with "1", to the
                    // position print manager.
                    List<Integer> list = new ArrayList<>();
                    for (CheckGoodsBean.DataBean.PdaPositionsStocksBean pdaPositionsStocksBean : activityData.getPdaPositionsStocks()) {
                        list.add(NumberUtil.parseInt(pdaPositionsStocksBean.getPositionsId()));
                    }
                    PrintPositionBean printPositionBean = new PrintPositionBean(GsonUtil.gsonString(list), "1");
                    printTagManagerByPosition.printGoodsDialog(printPositionBean, null);
                });

                final RecyclerView rv = adapter.getHeaderLayout().findViewById(R.id.sv_position_recycler);
                // Header rows list each position type with its joined position names, taken from
                // the grouped positionList.
                BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder>(R.layout.sv_item_check_goods_position) {
                    @Override
                    protected void convert(BaseViewHolder mhelper, CheckGoodsBean.DataBean.PdaPositionsStocksBean item2) {
                        mhelper.setText(R.id.sv_tv_goods_position_type, item2.getPositionsType() + "：");
                        mhelper.setText(R.id.sv_tv_goods_position, item2.getPositionsName());
                    }
                };
                rv.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
                rv.setAdapter(baseQuickAdapter);
                // positionList is a shared field that getPosition rebuilds for each row being
                // bound, so each header gets its own copy.
                baseQuickAdapter.setNewData(new ArrayList<>(positionList));
            }
        }
        btnOccupancy = helper.getView(R.id.btn_occupancy);
        // The standalone occupy button shows only when the card has no grouped positions and is
        // not a package. A card whose positions all have unrecognised types also gets it, because
        // getPosition drops those.
        if (positionList.size() <= 0 && activityData.getGoodsDTO().getIsPackageInfo() != 1) {
            btnOccupancy.setVisibility(View.VISIBLE);
        } else {
            btnOccupancy.setVisibility(View.GONE);
        }
    }

    private void verifyGoodsIsBatchManager(final CheckGoodsBean.DataBean goodsData) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        // A batch list footer is added to this card's stock-row adapter only when the goods has at
        // least one batch.
        if (goodsData.getBatchInfoDTO() != null && goodsData.getBatchInfoDTO().size() > 0) {
            adapter.addFooterView(activity.getLayoutInflater().inflate(R.layout.sv_footer_check_goods, null));
            RecyclerView svFooterRecycler = adapter.getFooterLayout().findViewById(R.id.sv_footer_recycler);
            final List<SwipeMenuLayout> footerSwipeLayoutList = new ArrayList<>();
            BaseQuickAdapter<CheckGoodsBean.DataBean.BatchInfoDTO, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.BatchInfoDTO, BaseViewHolder>(R.layout.sv_item_check_goods_batch) {
                @Override
                protected void convert(final BaseViewHolder mhelper, final CheckGoodsBean.DataBean.BatchInfoDTO item1) {
                    SwipeMenuLayout swipeMenuLayout = mhelper.getView(R.id.sv_footer_swipe);
                    footerSwipeLayoutList.add(swipeMenuLayout);
                    mhelper.setText(R.id.sv_tv_batch, Util.getText(item1.getBatchNo()));
                    mhelper.setText(R.id.sv_tv_batch_stock, CountUtil.countToStr(item1.getBatchAmount()));
                    TextView inventory = mhelper.getView(R.id.sv_tv_inventory);
                    inventory.setOnClickListener(v -> {
                        if (PDAPermissionHelper.canNoListInventory()) {
                            // Closes the swipe layout recorded at this row's position, which lines
                            // up when rows were first bound in order.
                            footerSwipeLayoutList.get(mhelper.getAdapterPosition()).smoothClose();
                            // Unlike the goods-level count, a batch amount of zero is kept as the
                            // starting value; only a missing amount falls back to 1.
                            double stock = 1;
                            if (goodsData.getBatchInfoDTO().get(mhelper.getAdapterPosition()).getBatchAmount() != null) {
                                stock = goodsData.getBatchInfoDTO().get(mhelper.getAdapterPosition()).getBatchAmount();
                            }
                            // The count is sent against the batch's amount as book stock and
                            // carries the batch number, so it applies to that batch only.
                            DialogUtil.setCount(getBaseActivity(), stock, Double.MAX_VALUE, 0.0, getString(R.string.sv_location_inventory_less_tip), "", number -> checkGoodsInventory(String.valueOf(number), goodsData.getGoodsDTO().getSkuId(), CountUtil.countToStr(goodsData.getBatchInfoDTO().get(mhelper.getAdapterPosition()).getBatchAmount()), goodsData.getGoodsDTO().getDefectiveQuanity(), goodsData.getGoodsDTO().getOwnerId(), item1.getBatchNo()));
                        } else {
                            PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
                        }
                    });
                    TextView svTvBatchTv = mhelper.getView(R.id.sv_tv_batch);
                    //为TextView添加下划线
                    svTvBatchTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    //设置抗锯齿
                    svTvBatchTv.getPaint().setAntiAlias(true);
                    // The underlined batch number opens the batch detail for this SKU and owner.
                    svTvBatchTv.setOnClickListener(v -> {
                        BatchDetailUtil.showBatchDetail(getActivity(), Util.getText(item1.getBatchNo()), goodsData.getGoodsDTO().getSkuId(), goodsData.getGoodsDTO().getOwnerId());
                    });
                }
            };
            svFooterRecycler.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            svFooterRecycler.setAdapter(baseQuickAdapter);
            baseQuickAdapter.setNewData(goodsData.getBatchInfoDTO());
        }
    }

    private void getPosition(List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> item) {
        // Cleared first, so a card with a null position list leaves positionList empty rather than
        // holding the previous card's groups.
        positionList.clear();
        if (item == null) return;
        CheckGoodsBean.DataBean.PdaPositionsStocksBean type1 = new CheckGoodsBean.DataBean.PdaPositionsStocksBean();
        CheckGoodsBean.DataBean.PdaPositionsStocksBean type2 = new CheckGoodsBean.DataBean.PdaPositionsStocksBean();
        CheckGoodsBean.DataBean.PdaPositionsStocksBean type3 = new CheckGoodsBean.DataBean.PdaPositionsStocksBean();
        CheckGoodsBean.DataBean.PdaPositionsStocksBean type4 = new CheckGoodsBean.DataBean.PdaPositionsStocksBean();
        // Four passes, one per recognised type, join names with commas in the order the rows
        // arrive. Rows A(first type), B(second), C(first) give "A,C" and "B". Rows of any other
        // type are ignored.
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item2 : item) {
            String stocksType = "拣货货位";
            if (stocksType.equals(item2.getPositionsType())) {
                type1.setPositionsType(stocksType);
                if (!TextUtils.isEmpty(type1.getPositionsName())) {
                    type1.setPositionsName(type1.getPositionsName() + "," + item2.getPositionsName());
                } else {
                    type1.setPositionsName(item2.getPositionsName());
                }
            }
        }
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item3 : item) {
            String stocksType = "暂存货位";
            if (stocksType.equals(item3.getPositionsType())) {
                type2.setPositionsType(stocksType);
                if (!TextUtils.isEmpty(type2.getPositionsName())) {
                    type2.setPositionsName(type2.getPositionsName() + "," + item3.getPositionsName());
                } else {
                    type2.setPositionsName(item3.getPositionsName());
                }
            }
        }
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item4 : item) {
            String stocksType = "中转货位";
            if (stocksType.equals(item4.getPositionsType())) {
                type3.setPositionsType(stocksType);
                if (!TextUtils.isEmpty(type3.getPositionsName())) {
                    type3.setPositionsName(type3.getPositionsName() + "," + item4.getPositionsName());
                } else {
                    type3.setPositionsName(item4.getPositionsName());
                }
            }
        }
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item5 : item) {
            String stocksType = "次品货位";
            if (stocksType.equals(item5.getPositionsType())) {
                type4.setPositionsType(stocksType);
                if (!TextUtils.isEmpty(type4.getPositionsName())) {
                    type4.setPositionsName(type4.getPositionsName() + "," + item5.getPositionsName());
                } else {
                    type4.setPositionsName(item5.getPositionsName());
                }
            }
        }
        // Groups are added in a fixed type order, and only those that collected at least one name.
        if (!TextUtils.isEmpty(type1.getPositionsName()))
            positionList.add(type1);
        if (!TextUtils.isEmpty(type2.getPositionsName()))
            positionList.add(type2);
        if (!TextUtils.isEmpty(type3.getPositionsName()))
            positionList.add(type3);
        if (!TextUtils.isEmpty(type4.getPositionsName()))
            positionList.add(type4);
    }

    @Override
    public void setData(CheckGoodsBean response, boolean barcodeScanType, GoodsCodeSearchBean bean, String barcode) {
        setResponseData(response, barcodeScanType, bean);
        // A non-scan search has no barcode of its own, so the first record's SKU barcode stands in
        // for later barcode-based actions.
        if (barcodeScanType)
            mBarcode = barcode;
        else
            mBarcode = response.getData().get(0).getGoodsDTO().getSkuBarcode();
    }

    private void setResponseData(CheckGoodsBean responseData, boolean barcodeScanType, GoodsCodeSearchBean bean) {
        showProgress(false);
        // All lists from the previous result are emptied, and the adapter is told right away so
        // the old cards disappear before the new records are appended.
        goodsList.clear();
        ownerOrSpecList.clear();
        specList.clear();
        allSpecList.clear();
        dataBeanList.clear();
        this.barcodeScanType = barcodeScanType;
        simpleAdapter.notifyDataSetChanged();
        searchType = responseData.getType();
        List<CheckGoodsBean.DataBean> data = responseData.getData();
        Util.getString(R.string.common_one).equals(DFCacheHelper.getWarehouseCategoryType());
        // 批次数量超过1000时清空批次数据
        if ("577522".contains(DFCacheHelper.getMemberName())) {
            if (!CollectionUtil.isEmpty(data)) {
                for (CheckGoodsBean.DataBean temp : data) {
                    if (temp.getBatchInfoDTO() != null) {
                        if (temp.getBatchInfoDTO().size() > 1000) {
                            temp.setBatchInfoDTO(new ArrayList<>());
                        }
                    }
                }
            }
        }
        // For a package result, each component's image JSON string is parsed into an ImageBean so
        // the component binder can read getImg.
        if (!CollectionUtil.isEmpty(data)){
            if (data.get(0).getGoodsDTO().getIsPackageInfo() == 1 && !CollectionUtil.isEmpty(data.get(0).getFitGoodsList())){
                List<CheckGoodsBean.DataBean.GoodsDtoBean> goodsPackageInfoViews = data.get(0).getFitGoodsList().get(0).getGoodsPackageInfoViews();
                for (CheckGoodsBean.DataBean.GoodsDtoBean bean1 : goodsPackageInfoViews){
                    if (!TextUtils.isEmpty(bean1.getImgUrl())){
                        bean1.setImg(GsonUtil.fromJson(bean1.getImgUrl(), ImageBean.class));
                    }
                }
            }
        }

        // Records are sorted by the configured sort type before they are appended, so the cards
        // appear in that order.
        sortGoods(data, checkGoodsSetBean.getSortType());
        simpleAdapter.addData(data);
        // Labels are auto-printed for non-package results while the stored flag is on. When the
        // flag is off, it is switched back on, so turning it off skips exactly one auto-print.
        if (DFCacheHelper.getIsCheckGoodsPrint() && !CollectionUtil.isEmpty(data)
                && data.get(0).getGoodsDTO().getIsPackageInfo() != 1) {
            printLabel(data);
        } else {
            DFCacheHelper.setIsCheckGoodsPrint(true);
        }

        // When announcing is enabled, the name of the first record's first position of the picking
        // type is spoken; package goods and records without positions are skipped.
        if (checkGoodsSetBean.isAnnouncePickingPosition()&&!CollectionUtil.isEmpty(data)) {
            if (data.get(0).getGoodsDTO().getIsPackageInfo() == 1) return;
            if (CollectionUtil.isEmpty(data.get(0).getPdaPositionsStocks())) return;
            for (CheckGoodsBean.DataBean.PdaPositionsStocksBean bean1 : data.get(0).getPdaPositionsStocks()) {
                if ("拣货货位".equals(bean1.getPositionsType())) {
                    DFSpeeckUtil.speeck(bean1.getPositionsName());
                    break;
                }
            }
        }
    }

    private void printLabel(List<CheckGoodsBean.DataBean> goodsList) {
        // One label request per record, each with its SKU, its assist barcode and an empty batch.
        // The same list is passed as both arguments to scanPrint.
        List<PrintBarCodeBean> barCodeBeanList = new ArrayList<>();
        for (CheckGoodsBean.DataBean item : goodsList) {
            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
            printBarCodeBean.setSkuId(item.getGoodsDTO().getSkuId());
            printBarCodeBean.setBatchNo("");
            printBarCodeBean.setSkuAssBarcode(BarcodeUtil.getAssistBarcode(item.getGoodsDTO().getAssistBarcodeList()));
            barCodeBeanList.add(printBarCodeBean);
        }
        printTagManager.scanPrint(barCodeBeanList, barCodeBeanList, null);
    }

    private void getErpStockAsHomeworkWarehouse(List<CheckGoodsBean.DataBean> mData) {
        // Only the first record is refreshed. Its ERP stock figures overwrite the goods values,
        // the weekly figure becomes seven-day sales and the "threeday" figure becomes thirty-day
        // sales, before the records are appended.
        CheckGoodsBean.DataBean data = mData.get(0);
        showProgress(true);
        model.getErpStockAsHomeworkWarehouse(data.getGoodsDTO().getSkuId(), new DFHttpCallBack<DFResponse<List<CheckGoodsBean.DataBean.GoodsDtoBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckGoodsBean.DataBean.GoodsDtoBean>> response) {
                if (response.getCode() == 200) {
                    List<CheckGoodsBean.DataBean.GoodsDtoBean> datas = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(datas)) {
                        data.getGoodsDTO().setResidualQuantity(datas.get(0).getCurrentQuantity());
                        data.getGoodsDTO().setQuantity(datas.get(0).getQuantity());
                        data.getGoodsDTO().setPurchasingQuantity(datas.get(0).getPurchasingQuantity());
                        data.getGoodsDTO().setDefectiveQuanity(datas.get(0).getDefectiveQuanity());
                        data.getGoodsDTO().setBizStockQuantity(datas.get(0).getDistrubuteQuantity());
                        data.getGoodsDTO().setLockingQuantity(datas.get(0).getLockingQuantity());
                        data.getGoodsDTO().setSalesReturnQuantity(datas.get(0).getSalesReturnQuantity());
                        data.getGoodsDTO().setAllocateQuantity(datas.get(0).getAllocateQuantity());
                        data.getGoodsDTO().setProductingQuantity(datas.get(0).getProductingQuantity());
                        data.setSevenDaysSaleStock(NumberUtil.parseDouble(datas.get(0).getWeekQuantity()));
                        data.setThirtyDaysSaleStock(NumberUtil.parseDouble(datas.get(0).getThreedayQuantity()));

                        // 批次数量超过1000时清空批次数据
                        if ("577522".contains(DFCacheHelper.getMemberName())) {
                            if (!CollectionUtil.isEmpty(mData)) {
                                for (CheckGoodsBean.DataBean temp : mData) {
                                    if (temp.getBatchInfoDTO() != null) {
                                        if (temp.getBatchInfoDTO().size() > 1000) {
                                            temp.setBatchInfoDTO(new ArrayList<>());
                                        }
                                    }
                                }
                            }
                        }

                        if (!CollectionUtil.isEmpty(mData)){
                            if (mData.get(0).getGoodsDTO().getIsPackageInfo() == 1 && !CollectionUtil.isEmpty(mData.get(0).getFitGoodsList())){
                                List<CheckGoodsBean.DataBean.GoodsDtoBean> goodsPackageInfoViews = mData.get(0).getFitGoodsList().get(0).getGoodsPackageInfoViews();
                                for (CheckGoodsBean.DataBean.GoodsDtoBean bean1 : goodsPackageInfoViews){
                                    if (!TextUtils.isEmpty(bean1.getImgUrl())){
                                        bean1.setImg(GsonUtil.fromJson(bean1.getImgUrl(), ImageBean.class));
                                    }
                                }
                            }
                        }

                        simpleAdapter.addData(mData);
                        sortGoods(mData, checkGoodsSetBean.getSortType());
                        if (DFCacheHelper.getIsCheckGoodsPrint() && !CollectionUtil.isEmpty(mData)
                                && mData.get(0).getGoodsDTO().getIsPackageInfo() != 1) {
                            printLabel(mData);
                        } else {
                            DFCacheHelper.setIsCheckGoodsPrint(true);
                        }
                        if (checkGoodsSetBean.isAnnouncePickingPosition()&&!CollectionUtil.isEmpty(mData)) {
                            if (mData.get(0).getGoodsDTO().getIsPackageInfo() == 1) return;
                            if (CollectionUtil.isEmpty(mData.get(0).getPdaPositionsStocks())) return;
                            for (CheckGoodsBean.DataBean.PdaPositionsStocksBean bean : mData.get(0).getPdaPositionsStocks()) {
                                if ("拣货货位".equals(bean.getPositionsType())) {
                                    DFSpeeckUtil.speeck(bean.getPositionsName());
                                    break;
                                }
                            }
                        }
                    } else {
                        // A successful response with no stock rows is treated as an error, giving
                        // a failure toast and sound.
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
            }
        });
    }

    @Override
    public void setBarCode(final String barCode) {
        // Writes into the barcode view of the most recently bound card.
        locationGoodsBarcode.setText(barCode);
    }

    private void checkGoodsInventory(String inventoryResultNum, String skuId, String batchNum, String badGoodsNum, String ownerId, String batch) {
        // Builds a one-entry request. The book quantity fills both certifiedStock and stock, the
        // count goes in certifiedPdAmount, defectivePdAmount stays empty and pdId is sent both in
        // the body and as an argument.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("certifiedStock", batchNum + "");
        map.put("defectiveStock", badGoodsNum);
        map.put("certifiedPdAmount", inventoryResultNum + "");
        map.put("defectivePdAmount", "");
        map.put("skuId", skuId);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("stock", batchNum);
        map.put("batchNo", batch);
        map.put("ownerId", ownerId);
        map.put("pdId", pdId);
        List<Map<String, String>> paramMap = new ArrayList<>();
        paramMap.add(map);
        showProgress(true);
        model.checkGoodsInventory(GsonUtil.gsonString(paramMap), pdId, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                if (response.getCode() == 200) {
                    // The returned plan id is kept for later counts, then the lookup is refreshed
                    // so the card shows the new stock.
                    if (response.getResult().getData() != null && response.getResult().getData().size() > 0)
                        pdId = response.getResult().getData().get(0).getPdId();
                    if (barcodeScanType || searchType == 3) {
                        EventBus.getDefault().post(new EventMsg("hw_refresh", mBarcode));
                    } else {
                        CheckGoodsBean.DataBean.GoodsDtoBean bean = goodsList.get(0).getGoodsDTO();
                        EventBus.getDefault().post(new EventMsg("hw_refresh", new GoodsCodeSearchBean(bean.getGoodsNo(), bean.getSkuName(), bean.getOwnerName())));
                    }
                    List<ClassificationBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        // Every returned entry is tagged with bill type "4". When the first one
                        // lists warehouses, the profit-and-loss distribution screen opens with
                        // these entries and the original request JSON.
                        for (ClassificationBean classificationBean : data) {
                            classificationBean.setBillType("4");
                        }
                        if (!CollectionUtil.isEmpty(data.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(data, GsonUtil.gsonString(paramMap), "IMPRECISE_CHECK_GOODS");
                            Intent intent = new Intent(getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss));
                            startActivity(intent);
                        } else {
                            ToastUtil.toastSuccess(getString(R.string.sv_inventory_success));
                        }
                    } else {
                        ToastUtil.toastSuccess(getString(R.string.sv_inventory_success));
                    }
                } else {
                    showProgress(false);
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                showProgress(false);
            }
        });
    }

    /**
     * 批次弹窗
     */
    public void showPopView() {
        // Puts an "add batch" entry at index 0 unless the list already starts with it, so opening
        // the popup again does not add a second one.
        batchList = thisGoodsBean.getBatchInfoDTO();
        if (batchList == null)
            batchList = new ArrayList<>();
        if (batchList.size() == 0 || !Util.getString(R.string.common_batch_add_title).equals(batchList.get(0).getBatchNo())) {
            batchList.add(0, new CheckGoodsBean.DataBean.BatchInfoDTO(Util.getString(R.string.common_batch_add_title)));// 添加
        }
        DialogUtil.popupNew(batchList, editTextDialog.getBatchEdit(), position -> {
            // Position 0 opens the add-batch route with the goods' SKU, shelf-life settings and
            // owner, and waits for REQUEST_CODE_ADD_BATCH. Other positions copy that batch number
            // into the batch field.
            if (position == 0) {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", thisGoodsBean.getGoodsDTO().getSkuId())
                        .withInt("isPeriodManage", thisGoodsBean.getGoodsDTO().getIsPeriodManage())
                        .withString("shelfLife", thisGoodsBean.getGoodsDTO().getShelfLife())
                        .withString("shelfLiftUnit", thisGoodsBean.getGoodsDTO().getShelfLiftUnit())
                        .withString("ownerId", thisGoodsBean.getGoodsDTO().getOwnerId())
                        .withBoolean("filterFreeze", true)
                        .navigation(getActivity(), REQUEST_CODE_ADD_BATCH);

            } else {
                editTextDialog.getBatchEdit().setText(batchList.get(position).getBatchNo());
            }
        });
    }

    private void searchPosition(String barcode, final String batch) {
        showProgress(true);
        // Looks up the scanned position barcode to get its id, then binds thisGoodsBean's SKU,
        // owner and batch to that position.
        model.getId(barcode, new DFHttpCallBack<DFResponse<InventoryHwBean>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<InventoryHwBean> response) {
                if (response.getCode() == 200) {
                    InventoryHwBean data = response.getResult().getData();
                    if (data != null) {
                        String positionId = data.getPositionsId() + "";
                        bindingPosition(thisGoodsBean.getGoodsDTO().getSkuId(), positionId, thisGoodsBean.getGoodsDTO().getOwnerId(), batch);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
            }
        });
    }

    private void bindingPosition(String skuId, String positionId, String ownerId, String batch) {
        // One binding entry with the SKU and batch, sent with the position id and owner.
        List<HashMap<String, String>> requestList = new ArrayList<>();
        HashMap<String, String> maptemp = new HashMap<>(16);
        maptemp.put("skuId", skuId);
        maptemp.put("batchNo", batch);
        requestList.add(maptemp);
        showProgress(true);
        model.bindingPosition(requestList, positionId, ownerId, new DFHttpCallBack<DFResponse<Object>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(getString(R.string.sv_bind_position_bind_success));
                    editTextDialog.dismiss();
                    if (barcodeScanType || searchType == 3) {
                        EventBus.getDefault().post(new EventMsg("hw_refresh", mBarcode));
                    } else {
                        CheckGoodsBean.DataBean.GoodsDtoBean bean = goodsList.get(0).getGoodsDTO();
                        EventBus.getDefault().post(new EventMsg("hw_refresh", new GoodsCodeSearchBean(bean.getGoodsNo(), bean.getSkuName(), bean.getOwnerName())));
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                    showProgress(false);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                showProgress(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    private void release(final List<Integer> idList) {
        showProgress(true);
        model.release(GsonUtil.gsonString(idList), new DFHttpCallBack<DFResponse<RleaseResultBean>>(getBaseActivity(), false) {
            @Override
            public void onSuccess(DFResponse<RleaseResultBean> response) {
                if (response.getCode() == 200) {
                    // A release error inside a 200 response is shown with its context id, and no
                    // refresh is posted, so the cards keep their current positions.
                    if (response.getResult().getData() != null && !TextUtils.isEmpty(response.getResult().getData().getReleaseError())) {
                        showProgress(false);
                        ToastUtil.toastFail(response.getResult().getData().getReleaseError(), response.getResult().getContextId());
                        return;
                    } else if (barcodeScanType || searchType == 3) {
                        EventBus.getDefault().post(new EventMsg("hw_refresh", mBarcode));
                    } else {
                        CheckGoodsBean.DataBean.GoodsDtoBean bean = goodsList.get(0).getGoodsDTO();
                        EventBus.getDefault().post(new EventMsg("hw_refresh", new GoodsCodeSearchBean(bean.getGoodsNo(), bean.getSkuName(), bean.getOwnerName())));
                    }
                    PrintUtil.toastMakeText(R.string.sv_release_success);
                    DFSpeeckUtil.speeck(getString(R.string.sv_release_success));
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    showProgress(false);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
                showProgress(false);
            }
        });
    }

    private void getGoodsUnitList() {
        showProgress(true);
        // Loads the SKU's unit list before the assist-code dialog opens. An empty list stops here
        // with a failure toast. Otherwise the list is stored on selectedGoods for the submit
        // handler and unit popup.
        CommonPresenter.getAssistUnitConvert(getBaseActivity(), selectedGoods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> list) {
                if (list == null || list.size() <= 0) {
                    PrintUtil.toastMakeText(R.string.sv_goods_goods_no_unit_info);
                    Util.playFail();
                    return;
                }
                selectedGoods.setUnitinfo(list);
                for (ErpSkuUnitInfo erpSkuUnitInfo : list) {
                    // Preselects the base unit ("1"). When no unit is marked as base, the unit
                    // text keeps whatever it held before.
                    if ("1".equals(erpSkuUnitInfo.getpBaseUnit())) {
                        assistCodeAddDialog.setUnitText(erpSkuUnitInfo.getUnitName());
                        break;
                    }
                }
                assistCodeAddDialog.show();
            }

            @Override
            public void onFail(String errorMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    private void addGoodsAssistCode(AssistCodeBean bean) {
        showProgress(true);
        CommonModel.addAssistCode(bean, new DFHttpCallBack<DFResponse<String>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                // Each callback checks getView so nothing touches the dialog or progress once the
                // fragment's view is gone.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                Util.playSuccess();
                PrintUtil.toastMakeText(R.string.sv_goods_assist_barcode_add_sucess);
                // A successful add clears the code and unit fields before dismissing, so the next
                // add starts empty.
                assistCodeAddDialog.getScanEdit().setText("");
                assistCodeAddDialog.getUnitText().setText("");
                assistCodeAddDialog.dismiss();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                showProgress(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_BATCH) {
                // A batch created in the add-batch screen is appended to the popup list and placed
                // in the batch field. Binding then accepts it only if thisGoodsBean's own batch
                // list contains it.
                ReceiveGoods.BatchInfoBean item = data.getParcelableExtra("batch");
                if (item != null) {
                    batchList.add(new CheckGoodsBean.DataBean.BatchInfoDTO(item.getBatchNo()));
                    editTextDialog.getBatchEdit().setText(item.getBatchNo());
                }
            }
        }
    }

    @Override
    public void addData(CheckGoodsBean responseData) {

    }


    private void getFunByUserId(String goodsId, String skuId) {
        showProgress(true);
        // Fetches the user's functions under "goods_managet_query". The editor opens only when one
        // of them has the update code (case-insensitive); an empty or non-matching list gives a
        // permission failure toast.
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                List<FuncBean> funcList = response.getResult().getData();
                if (!CollectionUtil.isEmpty(funcList)) {
                    for (FuncBean funcBean : funcList) {
                        if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                            getGoosSkusInfo(goodsId, skuId);
                            return;
                        }
                    }
                }
                ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                showProgress(false);
            }
        });
    }

    private void getGoosSkusInfo(String goodsId, String skuId) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        // Loads the goods' SKU info, serialises it to JSON and opens the editor with that JSON and
        // the SKU id to edit.
        CommonPresenter.getGoodsSkuInfo(activity, goodsId, new CallBack<GoodsSkuInfoBean>() {
            @Override
            public void onSuccess(GoodsSkuInfoBean goodsSkuInfoBean) {
                Intent intent = new Intent(activity, UpdateGoodsActivity.class);
                intent.putExtra("GOODSCHECK_FEATURES", GsonUtil.gsonString(goodsSkuInfoBean));
                intent.putExtra("UPDATED_GOODS_SKUID", skuId);
                activity.startActivity(intent);
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared print-alive flag in PrintUtil when the fragment is destroyed.
        PrintUtil.printAlive = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the goods image id is handled; its tag must carry the large image URL to open.
        if (id == R.id.iv_goods_image){
            ShowImageActivity.startActivity(getActivity(), (String) v.getTag(R.id.router_image_tag));
        }
    }
}
