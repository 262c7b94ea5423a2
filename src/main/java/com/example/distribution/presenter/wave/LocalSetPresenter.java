/*
 * Runs the wave-picking settings screen. `initView` loads `PickSetBean` and `PrintBean` from their
 * caches and shows their values in the view's rows, toggles, text fields and chip lists. Each user
 * change is written back into those beans. Popup pickers opened through `onClick`, toggle
 * listeners and text watchers update the beans, and many of them persist to `PickSetCache` or
 * `PrintCache` at once. Four chip lists copy their checked flags into bean fields by tag. Leaving
 * through the back arrow or back key checks the quick codes, the picking-records count and the
 * voice options before saving and finishing, while `onPause` saves and finishes without those
 * checks.
 */
package com.example.distribution.presenter.wave;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.example.distribution.activity.R;
import com.example.distribution.cache.CacheResUtil;
import com.example.distribution.view.LocalSetView;
import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.cache.PrintCache;
import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InputFilterMinMax;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.QuickCodeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the twelve selector rows registered in `initView`; `onClick`
 * sends each row id to the method that builds that row's popup.
 */
public class LocalSetPresenter extends BasePresenter<LocalSetView> implements View.OnClickListener {

    /**
     * Replaced each time a selector opens, so it only ever holds the most recently shown popup.
     */
    private HeadPopupWindow headPopupWindow;
    /**
     * Shared by every text selector: each picker clears and refills it before building its popup,
     * so the entries added in `init` are replaced the first time any picker opens.
     */
    private List<String> styleList;
    /**
     * Entries are padded with leading spaces for display in the popup; `initPaneSize` strips every
     * space before parsing the chosen entry to an int.
     */
    private List<String> paneList;
    /**
     * Rebuilt in place by `setVoiceList`; the voice adapter keeps a reference to this same list,
     * so `clear()` and `add()` here are what the adapter displays.
     */
    private List<GroupingConditionBean> voiceList;
    /**
     * Filled once in `initWaveDetail`; chip order is display order only, because `setWaveCache`
     * matches chips by tag, not by position.
     */
    private List<GroupingConditionBean> waveList;
    /**
     * Holds two or three chips depending on `DFCacheHelper.isStoreAccurate()`; see
     * `initWaveGoodsDetail`.
     */
    private List<GroupingConditionBean> waveGoodsList;
    private List<GroupingConditionBean> simplifiedDisplayList;
    /**
     * Adapter for `voiceList`; it is null until the first `setVoiceList` call creates it through
     * `initVoiceAdapter`.
     */
    private GroupingConditionAdapter<GroupingConditionBean> adapter;
    private GroupingConditionAdapter<GroupingConditionBean> waveAdapter;
    private GroupingConditionAdapter<GroupingConditionBean> simplifiedDisplayAdapter;
    private GroupingConditionAdapter<GroupingConditionBean> waveGoodsAdapter;
    /**
     * Assigned in `initView` from `PickSetCache`; every other init step and listener reads or
     * writes this one instance, which is saved back on exit and by many listeners.
     */
    private PickSetBean pickSetBean;
    /**
     * Assigned in `initView` from `PrintCache`; the print-related pickers and the print toggle
     * write it back with `PrintCache.putPrint`.
     */
    private PrintBean printBean;

    /**
     * Tags for the voice chips. `setVoiceList` stores each as a chip's group tag, and
     * `setVoiceCache` switches on the same constants, so a tag with no matching case is silently
     * ignored.
     */
    private static final String LOCATION = "拣货货位";
    private static final String NEEDPICK = "应拣货量";
    private static final String UNIT = "单位";
    private static final String FIELD = "栏位";

    /**
     * Tags for the wave-detail chips built in `initWaveDetail` and matched again in
     * `setWaveCache`.
     */
    private static final String WAREHOUSE_AREA = "库区";
    private static final String WAVE_STRATEGY = "波次策略";
    private static final String OWNER = "货主";
    private static final String SALES_CHANNELS = "销售渠道";
    private static final String CREATION_TIME = "创建时间";
    private static final String MARK = "标记";
    private static final String RECOMMENDED_MATERIALS_SUMMARY = "推荐包材摘要";
    private static final String WAVE_INFORMATION = "波次信息";
    private static final String PICKING_PROGRESS = "拣货进度条";

    /**
     * Tags for the wave-goods chips matched in `setWaveGoodsCache`.
     */
    private static final String INVENTORY_QUANTITY = "库存数量";
    private static final String ITEM_NUMBER = "货品序号";
    private static final String NEED_PICKED = "应拣>>已拣";
    private static final String GOODS_INFORMATION = "货品信息";

    /**
     * Tags for the simplified-display chips; `SEARCH_BAR`, `WAVE_INFORMATION` and
     * `GOODS_INFORMATION` are matched in `setSimplifiedDisplayCache`.
     */
    private static final String SEARCH_BAR = "扫描框";

    /**
     * The lists are allocated first because `initView` reaches `setVoiceList` through
     * `setLayoutField` and fills `voiceList`. `initView` must run before the three chip-list
     * builders, because those read `pickSetBean`, which `initView` assigns.
     */
    @Override
    public void init() {
        styleList = new ArrayList<>();
        paneList = new ArrayList<>();
        voiceList = new ArrayList<>();
        waveList = new ArrayList<>();
        waveGoodsList = new ArrayList<>();
        simplifiedDisplayList = new ArrayList<>();
        styleList.add(Util.getString(R.string.dis_pane_distribution));
        styleList.add(Util.getString(R.string.dis_text_distribution));
        // Pane sizes 3 through 8, in order; the popup position maps to these entries by index.
        paneList.add("                3");
        paneList.add("                4");
        paneList.add("                5");
        paneList.add("                6");
        paneList.add("                7");
        paneList.add("                8");
        initView();
        initWaveDetail();
        initWaveGoodsDetail();
        initSimplifiedDisplay();
        
        // Same validation chain as `onKeyDown`, checked in this order: duplicate quick codes, then
        // an empty records count while history is shown, then the voice rule. Example of the voice
        // rule: voice on with location and unit ticked, need-pick and field unticked, fails the
        // third check. Nothing is saved unless all three pass. The typed count itself is copied
        // into the bean only in `onPause`.
        getView().getActivity().getBack().setOnClickListener(view -> {
            if (isQuickCodeUnique()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_order_pick_set_quick_code_should_unique));
            } else if (pickSetBean.isShowPickingHistory() && TextUtils.isEmpty(EditTextUtil.getString(getView().getEtPickingRecordsNum()))) { // 展示拣货记录框时，波次拣货件数不能为空；
                ToastUtil.toastFail(Util.getString(R.string.dis_picking_records_num_empty_error));
            } else if (pickSetBean.isVoiceBroadcast() && pickSetBean.isUnit() && !pickSetBean.isNeedPick() && !pickSetBean.isField()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_picking_voice_condition_error));
            } else {
                PickSetCache.putPickSetBean(pickSetBean);
                getView().getActivity().finish();
            }
        });
    }

    /**
     * The inventory-quantity chip exists only for accurate-stock stores, so the list holds two or
     * three chips. Each chip starts checked or unchecked from the matching `pickSetBean` flag.
     */
    private void initWaveGoodsDetail() {
        if (DFCacheHelper.isStoreAccurate()) {
            waveGoodsList.add(new GroupingConditionBean(Util.getString(R.string.dis_inventory_quantity), INVENTORY_QUANTITY, pickSetBean.isShowWaveQuantity()));
        }
        waveGoodsList.add(new GroupingConditionBean(Util.getString(R.string.dis_item_number), ITEM_NUMBER, pickSetBean.isShowWaveNumber()));
        waveGoodsList.add(new GroupingConditionBean(Util.getString(R.string.dis_picked_need), NEED_PICKED, pickSetBean.isShowPickedNeed()));

        // Builds the adapter at once, so the goods toggle's null check normally finds it already
        // created.
        initWaveGoodsAdapter();
    }

    /**
     * Each chip's initial check comes from the matching hide flag on `pickSetBean`;
     * `setSimplifiedDisplayCache` writes them back by tag.
     */
    private void initSimplifiedDisplay() {
        simplifiedDisplayList.add(new GroupingConditionBean(Util.getString(R.string.dis_hide_search_bar), SEARCH_BAR, pickSetBean.isHideSearchBar()));
        simplifiedDisplayList.add(new GroupingConditionBean(Util.getString(R.string.dis_hide_wave_information), WAVE_INFORMATION, pickSetBean.isHideWaveInfo()));
        simplifiedDisplayList.add(new GroupingConditionBean(Util.getString(R.string.dis_hide_goods_information), GOODS_INFORMATION, pickSetBean.isHideGoodsInfo()));
        initSimplifiedDisplayAdapter();
    }

    /**
     * Nine chips, each seeded from its `pickSetBean` show flag; changes flow back through
     * `setWaveCache`.
     */
    private void initWaveDetail() {
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dis_wave_strategy), WAVE_STRATEGY, pickSetBean.isShowWaveStrategy()));
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dis_wave_owner), OWNER, pickSetBean.isShowWaveOwner()));
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dis_sales_channels), SALES_CHANNELS, pickSetBean.isShowWaveChannels()));
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dis_creation_time1), CREATION_TIME, pickSetBean.isShowWaveTime()));
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dis_mark), MARK, pickSetBean.isShowWaveMark()));
        // This chip's tag is a string literal rather than a constant; `setWaveCache` matches the
        // same literal, so the two must change together.
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dis_product_summary), "货品摘要", pickSetBean.isShowWaveSummary()));
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dis_recommended_materials_summary), RECOMMENDED_MATERIALS_SUMMARY, pickSetBean.isShowMaterialsSummary()));
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dis_picking_progress_bar), PICKING_PROGRESS, pickSetBean.isPickingProgress()));
        waveList.add(new GroupingConditionBean(Util.getString(R.string.dialog_area), WAREHOUSE_AREA, pickSetBean.isShowWarehouseArea()));
        initWaveDetailAdapter();
    }

    /**
     * Registers the selector rows, loads both beans, fills in missing defaults and shows every
     * stored value. Only after all that does it attach toggle and text listeners, so the initial
     * state is shown before any listener exists.
     */
    private void initView() {
        getView().getLayoutWindowStyle().setOnClickListener(this);
        getView().getLayoutPickStyleSame().setOnClickListener(this);
        getView().getLayoutPaneSize().setOnClickListener(this);
        getView().getLayoutPrintTime().setOnClickListener(this);
        getView().getLayoutDocumentType().setOnClickListener(this);
        getView().getLayoutPickStyle().setOnClickListener(this);
        getView().getLayoutGoodsScan().setOnClickListener(this);
        getView().getLayoutPositionJump().setOnClickListener(this);
        getView().getLayoutPrintType().setOnClickListener(this);
        getView().getLayoutWaveType().setOnClickListener(this);
        getView().getLayoutPickSubmit().setOnClickListener(this);
        getView().getLayoutPickMode().setOnClickListener(this);

        // Hides the wave-layout row for stores without accurate stock; the toggle inside it is
        // still set from the bean below.
        if (!DFCacheHelper.isStoreAccurate()) {
            getView().getLayoutShowWaveLayout().setVisibility(View.GONE);
        }

        // Both beans are read here and kept for the whole screen; nothing reloads them later.
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        if (TextUtils.isEmpty(pickSetBean.getWavePickStyleSame())) {
            pickSetBean.setWavePickStyleSame("先拣后分");
        }
        // Shows the stored integer directly, without the padding used by the popup entries.
        getView().getTvPaneSize().setText(pickSetBean.getPaneSize() + "");
        getView().getTvWindowStyle().setText(CacheResUtil.getResString(pickSetBean.getPickStyle()));
        getView().getTvPrintingTime().setText(CacheResUtil.getResString(printBean.getWavePrintTime()));
        getView().getTvDocumentType().setText(CacheResUtil.getResString(printBean.getWaveBillType()));
        getView().getTvPickStyle().setText(CacheResUtil.getResString(pickSetBean.getWavePickStytle()));
        getView().getTvPickStyleSame().setText(CacheResUtil.getResString(pickSetBean.getWavePickStyleSame()));
        getView().getTvGoodsScan().setText(CacheResUtil.getResString(pickSetBean.getGoodsScanType()));
        getView().getTvPositionJump().setText(CacheResUtil.getResString(pickSetBean.getPositionJumpType()));
        getView().getTvPrintType().setText(CacheResUtil.getResString(printBean.getWavePrintMode()));
        // Defaults the submit mode before display, so the text view never resolves an empty value.
        if (TextUtils.isEmpty(pickSetBean.getPickSubmit())){ // 默认按货确认
            pickSetBean.setPickSubmit(Util.getString(R.string.dis_confirm_by_goods));
        }
        // `CacheResUtil.getResString` turns each stored value into its display text.
        getView().getTvPickSubmit().setText(CacheResUtil.getResString(pickSetBean.getPickSubmit()));
        getView().getTvWaveType().setText(CacheResUtil.getResString(pickSetBean.getWaveType()));

        //初始化波次快捷码
        if (pickSetBean.getCompletePicking() == null) {
            pickSetBean.setCompletePicking("JOK");
            pickSetBean.setEnableQuickCode(true);
        }
        // The quick-code block follows the enable flag here and in the quick-code toggle listener.
        if (pickSetBean.isEnableQuickCode()) {
            getView().getLayoutQuickCode().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutQuickCode().setVisibility(View.GONE);
        }

        if (pickSetBean.isShowPickingHistory()) {
            getView().getLayoutPickingRecordsNum().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutPickingRecordsNum().setVisibility(View.GONE);
        }
        // Shows the stored count; edits reach the bean only in `onPause`.
        getView().getEtPickingRecordsNum().setText(pickSetBean.getPickingRecordsNum());

        // Each remaining quick code is defaulted independently and only when null, so a partly
        // configured bean keeps its existing codes.
        if (pickSetBean.getSuspendedPicking() == null) {
            pickSetBean.setSuspendedPicking("JKYZTJH");
        }
        if (pickSetBean.getReset() == null) {
            pickSetBean.setReset("JKYCZ");
        }
        //设置物流快捷码
        if (pickSetBean.getLogisticsBill() == null) {
            pickSetBean.setLogisticsBill("JKYWLD");
        }
        //设置发货单快捷码
        if (pickSetBean.getInvoice() == null) {
            pickSetBean.setInvoice("JKYFHD");
        }

        // Toggles are only switched on here, never off. Their change listeners are attached later
        // in `initToggleChanged`, so these calls run before any listener is registered.
        if (pickSetBean.isSwitchPosition()) {
            getView().getBtnSwitchPosition().setToggleOn();
        }

        if (pickSetBean.isManuallyMark()) {
            getView().getBtnManuallyMark().setToggleOn();
        }

        if (pickSetBean.isEnableQuickCode()) {
            getView().getBtnQuickCode().setToggleOn();
        }

        if (pickSetBean.isStorageSpace()) {
            getView().getBtnStorageSpace().setToggleOn();
        }

        if (pickSetBean.isScanCurrentPosition()) {
            getView().getBtnScanCurrentPosition().setToggleOn();
        }

        if (pickSetBean.isHideConfirmationPopup()) {
            getView().getBtnConfirmationPopup().setToggleOn();
        }

        if (pickSetBean.isAutoFillCount()) {
            getView().getBtnAutoFillCount().setToggleOn();
        }

        if (pickSetBean.isShowWaveLayout()) {
            getView().getBtnShowWaveLayout().setToggleOn();
        }

        if (pickSetBean.isJumpBitByBit()) {
            getView().getBtnJumpBitByBit().setToggleOn();
        }

        if (pickSetBean.isShowPickingHistory()) {
            getView().getBtnShowPickingHistory().setToggleOn();
        }

        if (pickSetBean.isAutomaticPicking()) {
            getView().getBtnAutomaticPicking().setToggleOn();
        }

        if (pickSetBean.isHideQueryWaveCondition()) {
            getView().getBtnHideQueryWaveCondition().setToggleOn();
        }

        // Fills the five quick-code fields before `initTextChangeListener` and
        // `initPrintTextChangeListener` attach watchers, so this setText does not write back into
        // the bean.
        getView().getEtCompletePicking().setText(pickSetBean.getCompletePicking());
        getView().getEtSuspendedPicking().setText(pickSetBean.getSuspendedPicking());
        getView().getEtLogisticsBill().setText(pickSetBean.getLogisticsBill());
        getView().getEtInvoice().setText(pickSetBean.getInvoice());
        getView().getEtReset().setText(pickSetBean.getReset());

        if (printBean.isWaveSetBtn()) {
            getView().getBtnPrint().setToggleOn();
        }

        // Either flag turns the goods toggle on and shows its chip list. Switching the toggle
        // later writes only `showWaveGoodsDetail`.
        if (pickSetBean.isShowSerial() || pickSetBean.isShowWaveGoodsDetail()) {
            getView().getBtnSerialNumber().setToggleOn();
            getView().getWaveGoodsRecyclerView().setVisibility(View.VISIBLE);
        }

        // The print settings block is shown only while the wave print switch in `printBean` is on;
        // the print toggle listener keeps this in step afterwards.
        if (printBean.isWaveSetBtn()) {
            getView().getLayoutPrint().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutPrint().setVisibility(View.GONE);
        }

        //库存和波次详情
        if (pickSetBean.getShowStock() == 1 || pickSetBean.isShowWaveDetail()) {
            getView().getBtnStock().setToggleOn();
            getView().getWaveRecyclerView().setVisibility(View.VISIBLE);
        }

        // Must run after `pickSetBean` is loaded, because it branches on the stored pick mode.
        setSimplifiedDisplay();

        getView().getTvPickMode().setText(CacheResUtil.getResString(pickSetBean.getWavePickMode()));
        // Draws the voice toggle and voice chips from the stored voice flag.
        setLayoutField();

        // Listeners are attached only here, after every initial value above has been shown.
        initToggleChanged();
        initSetGroup();
        initTextChangeListener();
        initPrintTextChangeListener();

        // Limits the records-count field to the range 1 to 5 given to `InputFilterMinMax`.
        getView().getEtPickingRecordsNum().setFilters(new InputFilter[]{new InputFilterMinMax(1, 5)});

    }

    /**
     * Shows the simplified-display row only when the pick mode is `"byGoods"`. Inside it, the chip
     * list and the item-click row appear only when simplified display is on. Any other mode hides
     * all three views. It is called from `initView` and again from each pick-mode choice.
     */
    private void setSimplifiedDisplay() {
        if (pickSetBean.getWavePickMode().equals("byGoods")) {
            getView().getLayoutSimplifiedDisplay().setVisibility(View.VISIBLE);
            if (pickSetBean.isSimplifiedDisplay()) {
                getView().getBtnSimplifiedDisplay().setToggleOn();
                getView().getRvSimplifiedDisplay().setVisibility(View.VISIBLE);
                getView().getLayoutItemOnclick().setVisibility(View.VISIBLE);
                if (pickSetBean.isAddBackgroundColor()) {
                    getView().getBtnItemOnclick().setToggleOn();
                }
            } else {
                getView().getRvSimplifiedDisplay().setVisibility(View.GONE);
                getView().getLayoutItemOnclick().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutSimplifiedDisplay().setVisibility(View.GONE);
            getView().getRvSimplifiedDisplay().setVisibility(View.GONE);
            getView().getLayoutItemOnclick().setVisibility(View.GONE);
        }
    }

    /**
     * Five collapsible sections share one pattern. The stored flag picks the section's visibility
     * and its arrow rotation: 0 when open, 180 when closed. A click on the arrow flips the flag
     * and re-applies both. Because the flags live in `pickSetBean`, each section's open state is
     * saved along with the other settings.
     */
    private void initSetGroup() {
        getView().getPickModeSetLayout().setVisibility(pickSetBean.isShowPickModeSet() ? View.VISIBLE : View.GONE);
        getView().getPickModeSetShowHide().setRotation(pickSetBean.isShowPickModeSet() ? 0 : 180);

        getView().getPickFuncSetLayout().setVisibility(pickSetBean.isShowPickFuncSet() ? View.VISIBLE : View.GONE);
        getView().getPickFuncSetShowHide().setRotation(pickSetBean.isShowPickFuncSet() ? 0 : 180);

        getView().getWaveDisplaySetLayout().setVisibility(pickSetBean.isShowWaveDisplaySet() ? View.VISIBLE : View.GONE);
        getView().getWaveDisplaySetShowHide().setRotation(pickSetBean.isShowWaveDisplaySet() ? 0 : 180);

        getView().getWavePrintSetLayout().setVisibility(pickSetBean.isShowWavePrintSet() ? View.VISIBLE : View.GONE);
        getView().getWavePrintSetShowHide().setRotation(pickSetBean.isShowWavePrintSet() ? 0 : 180);

        getView().getOtherSetLayout().setVisibility(pickSetBean.isShowOtherSet() ? View.VISIBLE : View.GONE);
        getView().getOtherSetShowHide().setRotation(pickSetBean.isShowOtherSet() ? 0 : 180);

        // The new value is computed once and used for the flag and the rotation, so the arrow and
        // the layout cannot disagree.
        getView().getPickModeSetShowHide().setOnClickListener(view -> {
            boolean showPickModeSet = !pickSetBean.isShowPickModeSet();
            pickSetBean.setShowPickModeSet(showPickModeSet);

            getView().getPickModeSetShowHide().setRotation(showPickModeSet ? 0 : 180);
            getView().getPickModeSetLayout().setVisibility(pickSetBean.isShowPickModeSet() ? View.VISIBLE : View.GONE);
        });

        getView().getPickFuncSetShowHide().setOnClickListener(view -> {
            boolean showPickFuncSet = !pickSetBean.isShowPickFuncSet();
            pickSetBean.setShowPickFuncSet(showPickFuncSet);

            getView().getPickFuncSetShowHide().setRotation(showPickFuncSet ? 0 : 180);
            getView().getPickFuncSetLayout().setVisibility(pickSetBean.isShowPickFuncSet() ? View.VISIBLE : View.GONE);
        });

        getView().getWaveDisplaySetShowHide().setOnClickListener(view -> {
            boolean showWaveDisplaySet = !pickSetBean.isShowWaveDisplaySet();
            pickSetBean.setShowWaveDisplaySet(showWaveDisplaySet);

            getView().getWaveDisplaySetShowHide().setRotation(showWaveDisplaySet ? 0 : 180);
            getView().getWaveDisplaySetLayout().setVisibility(pickSetBean.isShowWaveDisplaySet() ? View.VISIBLE : View.GONE);
        });

        getView().getWavePrintSetShowHide().setOnClickListener(view -> {
            boolean showWavePrintSet = !pickSetBean.isShowWavePrintSet();
            pickSetBean.setShowWavePrintSet(showWavePrintSet);

            getView().getWavePrintSetShowHide().setRotation(showWavePrintSet ? 0 : 180);
            getView().getWavePrintSetLayout().setVisibility(pickSetBean.isShowWavePrintSet() ? View.VISIBLE : View.GONE);
        });

        getView().getOtherSetShowHide().setOnClickListener(view -> {
            boolean showOtherSet = !pickSetBean.isShowOtherSet();
            pickSetBean.setShowOtherSet(showOtherSet);

            getView().getOtherSetShowHide().setRotation(showOtherSet ? 0 : 180);
            getView().getOtherSetLayout().setVisibility(pickSetBean.isShowOtherSet() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * The records count is copied into the bean only when history is shown and the field is
     * non-empty, so an empty field keeps the previously stored count. The bean is then saved and
     * the screen finished, without the checks run on back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pickSetBean.isShowPickingHistory() && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtPickingRecordsNum()))) {
            pickSetBean.setPickingRecordsNum(EditTextUtil.getString(getView().getEtPickingRecordsNum()));
        }
        PickSetCache.putPickSetBean(pickSetBean);
        getView().getActivity().finish();
    }

    /**
     * Back is always consumed (returns true), even when a check fails, so a failed check leaves
     * the user on this screen with a toast. All other keys return false and are left to default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isQuickCodeUnique()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_order_pick_set_quick_code_should_unique));
            } else if (pickSetBean.isShowPickingHistory() && TextUtils.isEmpty(EditTextUtil.getString(getView().getEtPickingRecordsNum()))) { // 展示拣货记录框时，波次拣货件数不能为空；
                ToastUtil.toastFail(Util.getString(R.string.dis_picking_records_num_empty_error));
            } else if (pickSetBean.isVoiceBroadcast() && pickSetBean.isUnit() && !pickSetBean.isNeedPick() && !pickSetBean.isField()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_picking_voice_condition_error));
            } else {
                PickSetCache.putPickSetBean(pickSetBean);
                getView().getActivity().finish();
            }
            return true;
        } else {
            return false;
        }
    }

    // 快捷码存在重复时返回 true
    private boolean isQuickCodeUnique() {
        return !QuickCodeUtil.isQuickCodeUnique(
                pickSetBean.getCompletePicking()
                , pickSetBean.getSuspendedPicking()
                , pickSetBean.getReset()
                , pickSetBean.getLogisticsBill()
                , pickSetBean.getInvoice());
    }

    /**
     * Each watcher stores the trimmed text after every edit, so `pickSetBean` always holds the
     * current codes for `isQuickCodeUnique`. Nothing is persisted here; the codes reach the cache
     * when the screen is left.
     */
    private void initTextChangeListener() {

        getView().getEtCompletePicking().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pickSetBean.setCompletePicking(s.toString().trim());
            }
        });

        getView().getEtSuspendedPicking().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pickSetBean.setSuspendedPicking(s.toString().trim());
            }
        });

        getView().getEtReset().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pickSetBean.setReset(s.toString().trim());
            }
        });
    }

    /**
     * The logistics and invoice codes follow the same pattern: trimmed on every edit and persisted
     * only with the rest of the bean.
     */
    private void initPrintTextChangeListener() {

        getView().getEtLogisticsBill().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pickSetBean.setLogisticsBill(s.toString().trim());
            }
        });

        getView().getEtInvoice().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pickSetBean.setInvoice(s.toString().trim());
            }
        });
    }

    /**
     * Some toggles persist immediately through `PickSetCache` or `PrintCache`. Others only update
     * `pickSetBean` and rely on the save done when the screen is left.
     */
    private void initToggleChanged() {

        // The print switch lives in `printBean`, so this toggle saves `PrintCache` right away and
        // shows or hides the print block to match.
        getView().getBtnPrint().setOnToggleChanged(on -> {
            if (on) {
                printBean.setWaveSetBtn(true);
                getView().getLayoutPrint().setVisibility(View.VISIBLE);
            } else {
                printBean.setWaveSetBtn(false);
                getView().getLayoutPrint().setVisibility(View.GONE);
            }
            PrintCache.putPrint(printBean);
        });

        // Turning voice on rebuilds the voice chips from the bean before showing them. Turning it
        // off only hides them, so their stored flags remain.
        getView().getBtnField().setOnToggleChanged(on -> {
            if (on) {
                getView().getVoiceRecyclerView().setVisibility(View.VISIBLE);
                setVoiceList();
                pickSetBean.setVoiceBroadcast(true);
            } else {
                pickSetBean.setVoiceBroadcast(false);
                getView().getVoiceRecyclerView().setVisibility(View.GONE);
            }
            PickSetCache.putPickSetBean(pickSetBean);
        });

        // Both the block visibility and `enableQuickCode` follow the toggle, and the bean is saved
        // at once.
        getView().getBtnQuickCode().setOnToggleChanged(on -> {
            if (on) {
                getView().getLayoutQuickCode().setVisibility(View.VISIBLE);
            } else {
                getView().getLayoutQuickCode().setVisibility(View.GONE);
            }
            pickSetBean.setEnableQuickCode(on);
            PickSetCache.putPickSetBean(pickSetBean);
        });

        // Creates the goods adapter only if it is still missing; `init` has normally built it
        // already.
        getView().getBtnSerialNumber().setOnToggleChanged(on -> {
            if (on) {
                if (waveGoodsAdapter == null) {
                    initWaveGoodsAdapter();
                }
                getView().getWaveGoodsRecyclerView().setVisibility(View.VISIBLE);
            } else {
                getView().getWaveGoodsRecyclerView().setVisibility(View.GONE);
            }
            pickSetBean.setShowWaveGoodsDetail(on);
        });

        // On shows the simplified-display chips and the item-click row; off hides both. The
        // item-click flag itself is kept by its own toggle.
        getView().getBtnSimplifiedDisplay().setOnToggleChanged(on -> {
            if (on) {
                if (waveGoodsAdapter == null) {
                    initSimplifiedDisplayAdapter();
                }
                getView().getRvSimplifiedDisplay().setVisibility(View.VISIBLE);
                getView().getLayoutItemOnclick().setVisibility(View.VISIBLE);
                getView().getLayoutItemOnclick().setVisibility(View.VISIBLE);
            } else {
                getView().getRvSimplifiedDisplay().setVisibility(View.GONE);
                getView().getLayoutItemOnclick().setVisibility(View.GONE);
                getView().getLayoutItemOnclick().setVisibility(View.GONE);
            }
            pickSetBean.setSimplifiedDisplay(on);
        });
        getView().getBtnItemOnclick().setOnToggleChanged(on -> {
            pickSetBean.setAddBackgroundColor(on);
        });

        // Creates the wave-detail adapter only if it is missing, and records only
        // `showWaveDetail`; `showStock` is not changed here.
        getView().getBtnStock().setOnToggleChanged(on -> {
            if (on) {
                if (waveAdapter == null) {
                    initWaveDetailAdapter();
                }
                getView().getWaveRecyclerView().setVisibility(View.VISIBLE);
            } else {
                getView().getWaveRecyclerView().setVisibility(View.GONE);
            }
            pickSetBean.setShowWaveDetail(on);
        });

        // These three toggles persist the whole bean on every change.
        getView().getBtnJumpBitByBit().setOnToggleChanged(on -> {
            pickSetBean.setJumpBitByBit(on);
            PickSetCache.putPickSetBean(pickSetBean);
        });

        getView().getBtnAutomaticPicking().setOnToggleChanged(on -> {
            pickSetBean.setAutomaticPicking(on);
            PickSetCache.putPickSetBean(pickSetBean);
        });

        getView().getBtnHideQueryWaveCondition().setOnToggleChanged(on -> {
            pickSetBean.setHideQueryWaveCondition(on);
            PickSetCache.putPickSetBean(pickSetBean);
        });

        // Switch-position and manual-mark only update the bean; they are saved on exit.
        getView().getBtnSwitchPosition().setOnToggleChanged(on -> pickSetBean.setSwitchPosition(on));

        getView().getBtnManuallyMark().setOnToggleChanged(on -> pickSetBean.setManuallyMark(on));

        // The tip dialog appears only when switching on. The flag is stored in both directions
        // regardless.
        getView().getBtnStorageSpace().setOnToggleChanged(on -> {
            if (on) {
                DialogUtil.tip(getView().getActivity(), getString(R.string.dis_open_collection_space_tip));
            }
            pickSetBean.setStorageSpace(on);
        });

        // The records-count row follows the toggle. A user event is recorded only when it is
        // switched on.
        getView().getBtnShowPickingHistory().setOnToggleChanged(on -> {

            // 控制拣货记录框
            getView().getLayoutPickingRecordsNum().setVisibility(on ? View.VISIBLE : View.GONE);
            pickSetBean.setShowPickingHistory(on);

            // 保存开关操作事件
            if (on) {
                UserEventManager.getInstance().saveUserAction(UserAction.WAVE_PICK_SET_SHOW_HISTORY);
            }
        });

        getView().getBtnScanCurrentPosition().setOnToggleChanged(on -> pickSetBean.setScanCurrentPosition(on));

        getView().getBtnConfirmationPopup().setOnToggleChanged(on -> pickSetBean.setHideConfirmationPopup(on));

        // Same pattern as the storage-space toggle: a tip when enabling, the flag stored either
        // way.
        getView().getBtnAutoFillCount().setOnToggleChanged(on -> {
            if (on) {
                DialogUtil.tip(getView().getActivity(), getString(R.string.dis_open_auto_fill_tip));
            }
            pickSetBean.setAutoFillCount(on);
        });

        // A user event is recorded only on enabling; the flag is saved on exit.
        getView().getBtnShowWaveLayout().setOnToggleChanged(on -> {
            pickSetBean.setShowWaveLayout(on);
            // 保存开关操作事件
            if (on) {
                UserEventManager.getInstance().saveUserAction(UserAction.WAVE_PICK_SHOW_GOODS_LAYOUT);
            }
        });
    }

    /**
     * `FlexboxLayoutManager` wraps the chips across lines. The click handler reads the chip by
     * adapter position from `waveGoodsList`, which is the list the adapter was built with, so
     * positions line up.
     */
    private void initWaveGoodsAdapter() {
        waveGoodsAdapter = new GroupingConditionAdapter<>(waveGoodsList);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getView().getActivity());
        getView().getWaveGoodsRecyclerView().setLayoutManager(manager);
        getView().getWaveGoodsRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getWaveGoodsRecyclerView().setAdapter(waveGoodsAdapter);
        // When a chip is about to be checked, `checkOnclick` may veto it: the row's checkbox is
        // unticked and nothing is stored. Otherwise the check flips and the whole list is copied
        // into the bean. Example: an unticked item-number chip is clicked, its check becomes true,
        // and `setWaveGoodsCache` calls `setShowWaveNumber(true)`.
        waveGoodsAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            GroupingConditionBean groupingConditionBean = waveGoodsList.get(i);
            if (!groupingConditionBean.isCheck()) {
                if (checkOnclick(groupingConditionBean)) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    checkBox.setChecked(false);
                    return;
                }
            }
            groupingConditionBean.setCheck(!groupingConditionBean.isCheck());
            setWaveGoodsCache();
        });
    }

    //简洁展示适配器
    private void initSimplifiedDisplayAdapter() {
        simplifiedDisplayAdapter = new GroupingConditionAdapter<>(simplifiedDisplayList);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getView().getActivity());
        getView().getRvSimplifiedDisplay().setLayoutManager(manager);
        getView().getRvSimplifiedDisplay().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getRvSimplifiedDisplay().setAdapter(simplifiedDisplayAdapter);
        simplifiedDisplayAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            GroupingConditionBean groupingConditionBean = simplifiedDisplayList.get(i);
            if (!groupingConditionBean.isCheck()) {
                if (checkOnclick(groupingConditionBean)) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    checkBox.setChecked(false);
                    return;
                }
            }

            groupingConditionBean.setCheck(!groupingConditionBean.isCheck());
            setSimplifiedDisplayCache();
        });
    }


    /**
     * Same flow for the nine wave-detail chips, ending in `setWaveCache`.
     */
    private void initWaveDetailAdapter() {
        waveAdapter = new GroupingConditionAdapter<>(waveList);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getView().getActivity());
        getView().getWaveRecyclerView().setLayoutManager(manager);
        getView().getWaveRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getWaveRecyclerView().setAdapter(waveAdapter);
        waveAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            GroupingConditionBean groupingConditionBean = waveList.get(i);
            if (!groupingConditionBean.isCheck()) {
                if (checkOnclick(groupingConditionBean)) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    checkBox.setChecked(false);
                    return;
                }
            }

            groupingConditionBean.setCheck(!groupingConditionBean.isCheck());
            setWaveCache();
        });


    }

    /**
     * `super.onClick` runs first, then the view id picks one picker. An id not listed falls
     * through with no action.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.layout_window_style) {
            initWindowStyle();
        } else if (view.getId() == R.id.layout_pane_size) {
            initPaneSize();
        } else if (view.getId() == R.id.layout_print_time) {
            initPrintTime();
        } else if (view.getId() == R.id.layout_document_type) {
            initPrintType();
        } else if (view.getId() == R.id.layout_pick_style) {
            initPickStyle();
        } else if (view.getId() == R.id.layout_pick_style_same) {
            initPickStyleSame();
        } else if (view.getId() == R.id.layout_goods_scan) {
            initScan();
        } else if (view.getId() == R.id.layout_position_jump) {
            initJump();
        } else if (view.getId() == R.id.layout_print_type) {
            initPrint();
        } else if (view.getId() == R.id.layout_wave_type) {
            initWaveType();
        } else if (view.getId() == R.id.layout_pick_submit) {
            initPickSubmit();
        } else if (view.getId() == R.id.layout_pick_mode) {
            initWaveMode();
        }
    }

    /**
     * Offers the two pick-style-same options. The second also resets `fieldBroadcast` to 0 and
     * `field` to false. Then the voice chips are redrawn and the bean is saved. Which voice chips
     * appear is decided by the pick-style text view, read in `setVoiceList`.
     */
    private void initPickStyleSame() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_side_picking));
        styleList.add(Util.getString(R.string.dis_first_pick_up_later));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPickStyleSame());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setWavePickStyleSame("边拣边分");
                    getView().getTvPickStyleSame().setText(Util.getString(R.string.dis_side_picking));
                    break;
                case 1:
                    pickSetBean.setWavePickStyleSame("先拣后分");
                    getView().getTvPickStyleSame().setText(Util.getString(R.string.dis_first_pick_up_later));
                    pickSetBean.setFieldBroadcast(0);
                    pickSetBean.setField(false);

                    break;
                default:
                    break;
            }
            setLayoutField();
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * Stores the chosen submit mode in `pickSetBean`, then saves `printBean` to `PrintCache`. The
     * submit value reaches `PickSetCache` through the next save of `pickSetBean`.
     */
    private void initPickSubmit() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_confirm_by_column));
        styleList.add(Util.getString(R.string.dis_confirm_by_goods));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPickSubmit());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setPickSubmit("按栏确认");
                    getView().getTvPickSubmit().setText(Util.getString(R.string.dis_confirm_by_column));
                    break;
                case 1:
                    pickSetBean.setPickSubmit("按货确认");
                    getView().getTvPickSubmit().setText(Util.getString(R.string.dis_confirm_by_goods));
                    break;
                default:
                    break;
            }
            PrintCache.putPrint(printBean);
        });
    }

    /**
     * Three wave-type options, stored as the literal values below. A position outside 0 to 2
     * changes nothing, but the bean is still saved.
     */
    private void initWaveType() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_only_a_single_product));
        styleList.add(Util.getString(R.string.dis_one_single_product));
        styleList.add(Util.getString(R.string.dis_all_wave));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvWaveType());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setWaveType("仅一单一品波次");
                    getView().getTvWaveType().setText(Util.getString(R.string.dis_only_a_single_product));
                    break;
                case 1:
                    pickSetBean.setWaveType("仅一单多品波次");
                    getView().getTvWaveType().setText(Util.getString(R.string.dis_one_single_product));
                    break;
                case 2:
                    pickSetBean.setWaveType("所有波次");
                    getView().getTvWaveType().setText(Util.getString(R.string.dis_all_wave));
                    break;
            }
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * Choosing by-goods on an accurate-stock store first shows a tip. The mode change,
     * `switchPickMode`, the display update and the save all happen only in the dialog's button
     * callback, and the `return` skips the immediate path. In every other case the change is
     * applied and saved at once, and `setSimplifiedDisplay` re-evaluates the row for the new mode.
     */
    private void initWaveMode() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_single_pick_by_goods));
        styleList.add(Util.getString(R.string.dis_single_pick_by_position));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPickMode());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    if (DFCacheHelper.isStoreAccurate()) {
                        DialogUtil.tip(getView().getActivity()
                                , getString(R.string.dis_single_pick_by_goods_tip)
                                , getString(R.string.common_i_know)
                                , dialog -> {
                                    dialog.dismiss();
                                    pickSetBean.setSwitchPickMode(true);
                                    pickSetBean.setWavePickMode("byGoods");
                                    getView().getTvPickMode().setText(Util.getString(R.string.dis_single_pick_by_goods));
                                    setSimplifiedDisplay();
                                    PickSetCache.putPickSetBean(pickSetBean);
                                });
                        return;
                    }
                    pickSetBean.setWavePickMode("byGoods");
                    getView().getTvPickMode().setText(Util.getString(R.string.dis_single_pick_by_goods));
                    setSimplifiedDisplay();
                    PickSetCache.putPickSetBean(pickSetBean);
                    break;
                case 1:
                    pickSetBean.setWavePickMode("byPosition");
                    getView().getTvPickMode().setText(Util.getString(R.string.dis_single_pick_by_position));
                    setSimplifiedDisplay();
                    PickSetCache.putPickSetBean(pickSetBean);
                    break;
                default:

                    break;
            }
        });
    }

    /**
     * Stores the print mode in `printBean` and saves `PrintCache`. The first option also assigns a
     * value to the static `PrintUtil.host`.
     */
    private void initPrint() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_automatic_printing));
        styleList.add(Util.getString(R.string.dis_sweep_code_printing));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPrintType());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    printBean.setWavePrintMode("自动打印");
                    getView().getTvPrintType().setText(Util.getString(R.string.dis_automatic_printing));
                    PrintUtil.host = "http://";
                    break;
                case 1:
                    printBean.setWavePrintMode("扫码打印");
                    getView().getTvPrintType().setText(Util.getString(R.string.dis_sweep_code_printing));
                    break;
                default:
                    break;
            }
            PrintCache.putPrint(printBean);
        });
    }

    /**
     * Stores the chosen jump type and saves the bean. The second option passes the resource id
     * straight to `setText`.
     */
    private void initJump() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_automatic_skip));
        styleList.add(Util.getString(R.string.dis_scanning_cargo_position_jump));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPositionJump());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setPositionJumpType("自动跳转");
                    getView().getTvPositionJump().setText(Util.getString(R.string.dis_automatic_skip));
                    break;
                case 1:
                    pickSetBean.setPositionJumpType("扫描货位跳转");
                    getView().getTvPositionJump().setText(R.string.dis_scanning_cargo_position_jump);
                    break;
                default:
                    break;
            }
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * After storing the scan type, the voice toggle and chips are redrawn from the bean before
     * saving.
     */
    private void initScan() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_piece_by_piece));
        styleList.add(Util.getString(R.string.dis_scan_only_once));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvGoodsScan());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setGoodsScanType("逐件扫描");
                    getView().getTvGoodsScan().setText(Util.getString(R.string.dis_piece_by_piece));
                    break;
                case 1:
                    pickSetBean.setGoodsScanType("仅扫描一次");
                    getView().getTvGoodsScan().setText(Util.getString(R.string.dis_scan_only_once));
                    break;

                default:
                    break;
            }
            setLayoutField();
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * The second option clears `fieldBroadcast` and `field`. The text view is updated before
     * `setLayoutField`, so `setVoiceList` sees the new text and leaves out the field chip, giving
     * three voice chips. Choosing the first option brings the field chip back.
     */
    private void initPickStyle() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_side_picking));
        styleList.add(Util.getString(R.string.dis_first_pick_up_later));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPickStyle());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setWavePickStytle("边拣边分");
                    getView().getTvPickStyle().setText(Util.getString(R.string.dis_side_picking));
                    break;
                case 1:
                    pickSetBean.setWavePickStytle("先拣后分");
                    getView().getTvPickStyle().setText(Util.getString(R.string.dis_first_pick_up_later));
                    pickSetBean.setFieldBroadcast(0);
                    pickSetBean.setField(false);
                    break;

                default:
                    break;
            }
            setLayoutField();
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * Each choice shows a toast, updates the text and stores one of three bill-type values in
     * `printBean`, which is then saved to `PrintCache`.
     */
    private void initPrintType() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_logistics_only));
        styleList.add(Util.getString(R.string.dis_shipping_order_only));
        styleList.add(Util.getString(R.string.dis_logistics_or_shipping_order));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvDocumentType());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_logistics_only));
                    getView().getTvDocumentType().setText(Util.getString(R.string.dis_logistics_only));
                    printBean.setWaveBillType("仅物流单");
                    break;
                case 1:
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_shipping_order_only));
                    getView().getTvDocumentType().setText(Util.getString(R.string.dis_shipping_order_only));
                    printBean.setWaveBillType("仅发货单");
                    break;
                case 2:
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_logistics_or_shipping_order));
                    getView().getTvDocumentType().setText(Util.getString(R.string.dis_logistics_or_shipping_order));
                    printBean.setWaveBillType("物流单与发货单");
                    break;
                default:
                    break;
            }
            PrintCache.putPrint(printBean);
        });
    }

    /**
     * Stores when printing happens, at pick start or at pick completion, and saves `PrintCache`.
     */
    private void initPrintTime() {
        styleList.clear();
        styleList.add(Util.getString(R.string.common_start_picking));
        styleList.add(Util.getString(R.string.common_picking_up));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPrintingTime());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    getView().getTvPrintingTime().setText(Util.getString(R.string.common_start_picking));
                    printBean.setWavePrintTime("开始拣货");
                    break;
                case 1:
                    getView().getTvPrintingTime().setText(Util.getString(R.string.common_picking_up));
                    printBean.setWavePrintTime("拣货完成");
                    break;
                default:
                    break;
            }
            PrintCache.putPrint(printBean);
        });
    }

    /**
     * Uses `paneList` instead of `styleList`, so the padded entries are shown. Example: position 2
     * gives `"                5"`; removing the spaces leaves `"5"`, which is stored as pane size
     * 5 and saved.
     */
    private void initPaneSize() {
        headPopupWindow = new HeadPopupWindow(paneList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvPaneSize());
        headPopupWindow.setOnItemClicklistener(position -> {
            String s = paneList.get(position);
            getView().getTvPaneSize().setText(s);
            pickSetBean.setPaneSize(NumberUtil.parseInt(s.replace(" ", "")));
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }


    /**
     * Rebuilds `styleList` with the same two entries set in `init`, then stores the chosen window
     * style and saves.
     */
    private void initWindowStyle() {
        styleList.clear();
        styleList.add(Util.getString(R.string.dis_pane_distribution));
        styleList.add(Util.getString(R.string.dis_text_distribution));
        headPopupWindow = new HeadPopupWindow(styleList);
        headPopupWindow.initPope();
        headPopupWindow.show(getView().getTvWindowStyle());
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    pickSetBean.setPickStyle("窗格分布");
                    getView().getTvWindowStyle().setText(Util.getString(R.string.dis_pane_distribution));
                    break;
                case 1:
                    pickSetBean.setPickStyle("文字分布");
                    getView().getTvWindowStyle().setText(Util.getString(R.string.dis_text_distribution));
                    break;
                default:
                    break;
            }
            PickSetCache.putPickSetBean(pickSetBean);
        });
    }

    /**
     * Mirrors the stored voice flag onto the toggle and the chip list. When voice is on, the chips
     * are rebuilt from the current bean flags.
     */
    private void setLayoutField() {
        if (pickSetBean.isVoiceBroadcast()) {
            getView().getBtnField().setToggleOn();
            getView().getVoiceRecyclerView().setVisibility(View.VISIBLE);
            setVoiceList();
        } else {
            getView().getBtnField().setToggleOff();
            getView().getVoiceRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the voice chips from the bean on every call. Location, need-pick and unit are
     * always present. The field chip is added only while the pick-style text is not the second
     * option, and a `fieldBroadcast` of 1 forces `field` true before that chip is built.
     */
    private void setVoiceList() {

        voiceList.clear();
        voiceList.add(new GroupingConditionBean(Util.getString(R.string.dis_voice_location), LOCATION, pickSetBean.isLocation()));
        voiceList.add(new GroupingConditionBean(Util.getString(R.string.dis_need_pick), NEEDPICK, pickSetBean.isNeedPick()));
        voiceList.add(new GroupingConditionBean(Util.getString(R.string.common_g_unit), UNIT, pickSetBean.isUnit()));

        if (!getView().getTvPickStyle().getText().toString().equals(Util.getString(R.string.dis_first_pick_up_later))) {
            if (pickSetBean.getFieldBroadcast() == 1) pickSetBean.setField(true);
            voiceList.add(new GroupingConditionBean(Util.getString(R.string.dis_field), FIELD, pickSetBean.isField()));
        }


        // The adapter is created on first use only. Later calls refresh it because the list was
        // changed in place.
        if (adapter == null) {
            initVoiceAdapter();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same click flow as the other chip lists, ending in `setVoiceCache`. The adapter position
     * indexes `voiceList`, whose order is rebuilt by `setVoiceList`.
     */
    private void initVoiceAdapter() {
        adapter = new GroupingConditionAdapter<>(voiceList);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getView().getActivity());
        getView().getVoiceRecyclerView().setLayoutManager(manager);
        getView().getVoiceRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getVoiceRecyclerView().setAdapter(adapter);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            GroupingConditionBean groupingConditionBean = voiceList.get(i);
            if (!groupingConditionBean.isCheck()) {
                if (checkOnclick(groupingConditionBean)) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    checkBox.setChecked(false);
                    return;
                }
            }

            groupingConditionBean.setCheck(!groupingConditionBean.isCheck());
            setVoiceCache();
        });
    }

    /**
     * Writes every voice chip's state into the bean by tag. When the field chip is absent, `field`
     * keeps whatever value it already had.
     */
    private void setVoiceCache() {
        if (CollectionUtil.isEmpty(voiceList)) {
            return;
        }
        for (GroupingConditionBean groupingConditionBean : voiceList) {
            switch (groupingConditionBean.getGroupTag()) {
                case LOCATION:
                    pickSetBean.setLocation(groupingConditionBean.isCheck());
                    break;
                case NEEDPICK:
                    pickSetBean.setNeedPick(groupingConditionBean.isCheck());
                    break;
                case UNIT:
                    pickSetBean.setUnit(groupingConditionBean.isCheck());
                    break;
                case FIELD:
                    pickSetBean.setField(groupingConditionBean.isCheck());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies all nine wave-detail chips into their show flags; a tag with no case is skipped.
     */
    private void setWaveCache() {
        if (CollectionUtil.isEmpty(waveList)) {
            return;
        }
        for (GroupingConditionBean groupingConditionBean : waveList) {
            switch (groupingConditionBean.getGroupTag()) {
                case WAVE_STRATEGY:
                    pickSetBean.setShowWaveStrategy(groupingConditionBean.isCheck());
                    break;
                case OWNER:
                    pickSetBean.setShowWaveOwner(groupingConditionBean.isCheck());
                    break;
                case SALES_CHANNELS:
                    pickSetBean.setShowWaveChannels(groupingConditionBean.isCheck());
                    break;
                case CREATION_TIME:
                    pickSetBean.setShowWaveTime(groupingConditionBean.isCheck());
                    break;
                case MARK:
                    pickSetBean.setShowWaveMark(groupingConditionBean.isCheck());
                    break;
                case "货品摘要":
                    pickSetBean.setShowWaveSummary(groupingConditionBean.isCheck());
                    break;
                case RECOMMENDED_MATERIALS_SUMMARY:
                    pickSetBean.setShowMaterialsSummary(groupingConditionBean.isCheck());
                    break;
                case PICKING_PROGRESS:
                    pickSetBean.setPickingProgress(groupingConditionBean.isCheck());
                    break;

                case WAREHOUSE_AREA:
                    pickSetBean.setShowWarehouseArea(groupingConditionBean.isCheck());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the two or three goods chips; on stores without the inventory chip,
     * `showWaveQuantity` is left unchanged.
     */
    private void setWaveGoodsCache() {
        if (CollectionUtil.isEmpty(waveGoodsList)) {
            return;
        }
        for (GroupingConditionBean groupingConditionBean : waveGoodsList) {
            switch (groupingConditionBean.getGroupTag()) {
                case INVENTORY_QUANTITY:
                    pickSetBean.setShowWaveQuantity(groupingConditionBean.isCheck());
                    break;
                case ITEM_NUMBER:
                    pickSetBean.setShowWaveNumber(groupingConditionBean.isCheck());
                    break;
                case NEED_PICKED:
                    pickSetBean.setShowPickedNeed(groupingConditionBean.isCheck());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the three simplified-display chips into the bean's hide flags.
     */
    private void setSimplifiedDisplayCache() {
        if (CollectionUtil.isEmpty(simplifiedDisplayList)) {
            return;
        }
        for (GroupingConditionBean groupingConditionBean : simplifiedDisplayList) {
            switch (groupingConditionBean.getGroupTag()) {
                case WAVE_INFORMATION:
                    pickSetBean.setHideWaveInfo(groupingConditionBean.isCheck());
                    break;
                case GOODS_INFORMATION:
                    pickSetBean.setHideGoodsInfo(groupingConditionBean.isCheck());
                    break;
                case SEARCH_BAR:
                    pickSetBean.setHideSearchBar(groupingConditionBean.isCheck());
                    break;
                default:
                    break;
            }
        }
    }

    // 目前所有条件都允许选中
    private boolean checkOnclick(GroupingConditionBean groupingConditionBean) {
        return false;
    }

}
