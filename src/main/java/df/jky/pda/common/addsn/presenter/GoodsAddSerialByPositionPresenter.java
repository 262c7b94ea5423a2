/*
 * Drives a screen where serial numbers for one SKU are scanned, checked by the server and
 * collected into one list, or, in dual-code mode, into two side-by-side columns, before they are
 * handed back to the calling activity. init copies the launch bundle into the presenter's fields.
 * It then builds either a single vertical adapter over snList or a horizontal adapter whose two
 * items are snList and snAnotherList. Codes arrive through onScan, through RFID and auto-create
 * results in onActivityResult, and through server extraction; every one of these paths runs
 * through validSn, whose success path calls addSnToList. snList, snAnotherList, allSnList and
 * batchBeanList are shared state changed by adds, deletes and batch pick counting, and
 * dualUniqueCodeMode decides which column receives new codes. Confirming merges both columns into
 * one JSON extra and finishes with RESULT_OK.
 */
package df.jky.pda.common.addsn.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.SerailIdentifySettingActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.addsn.divider.SingleDividerDecoration;
import df.jky.pda.common.addsn.view.GoodsAddSerialView;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.UnUsableDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.rfid.util.RFIDCacheUtil;
import df.jky.pda.rfid.vo.RFIDSetVo;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The presenter is passed to the scan field as its OnScanListener, so each completed scan reaches
 * onScan. It is also set as the click listener of the confirm button and the dual-code checkbox,
 * whose clicks arrive in onClick.
 */
public class GoodsAddSerialByPositionPresenter extends BasePresenter<GoodsAddSerialView> implements ScanEditText.OnScanListener {
    public static final String EXTRA_SN_GOODS_BEAN = "SnGoodsBean";
    public static final String EXTRA_TITLE = "title";
    /**
     * Request codes that onActivityResult uses to tell the settings screen and the RFID screen
     * apart.
     */
    private static final int SERAILIDENTIFYSETTING = 199;
    private static final int RFIDREQUESTCODE = 99;
    public static final String EXTRA_SKU_ID = "skuId";
    public static final String EXTRA_BATCH_NO = "batchNo";
    public static final String EXTRA_BATCH_LIST = "batchList";
    public static final String EXTRA_POSITION_ID = "positionId";
    public static final String EXTRA_ALL_SN_LIST = "allSnList";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_EXTRA_COUNT = "extraCount";
    public static final String EXTRA_LARGE_TIP = "largeTip";
    public static final String EXTRA_MORE_PICK = "morePick";
    public static final String EXTRA_SN2_LIST = "sn2List";
    public static final String EXTRA_SN_LIST = "snList";
    public static final String EXTRA_SN_INFO = "snInfo";
    public static final String EXTRA_GOODS_ID = "goodsId";
    public static final String IS_OUT_SN_ONLY = "isOutSnOnly";
    public static final int EXTRA_COUNT_MAX = -2;
    public static final String EXTRA_OWNERID = "ownerId";
    public static final String EXTRA_FUNCTION_TYPE = "functionType";
    public static final String EXTRA_GOODS_BARCODE = "goodsBarcode";
    /**
     * Values compared against functionType. The inventory type skips the residual-quantity checks
     * in validSn. The wave-pick type switches batch validation to batchBeanList and turns on pick
     * counting in addSnToList and releaseBatchPick.
     */
    public static final String EXTRA_FUNCTION_TYPE_SHELF = "上架";
    public static final String EXTRA_FUNCTION_TYPE_INVENTORY = "盘点";
    public static final String EXTRA_FUNCTION_TYPE_MOVE_STOCK = "移库";
    public static final String EXTRA_FUNCTION_TYPE_WAVE_PICK = "波次配货";


    /**
     * Compared against the EXTRA_FUNCTION_TYPE_* constants and inserted into the wrong-position
     * toast text.
     */
    private String functionType;
    private String title, skuId, ownerId;
    private String goodsId;
    private double extraCount;
    private String largeTip;
    /**
     * Upper bound on the combined size of both columns plus the codes being added; validSn shows
     * largeTip when the bound is exceeded.
     */
    private double maxCount;
    private boolean morePick;
    private List<String> popArray;
    private HeadPopupWindow popupWindow;
    private String positionId;
    private String batchNo;

    /**
     * Outer horizontal adapter whose two items are the column lists held in newSnList; each item
     * builds its own nested adapter.
     */
    private BaseQuickAdapter<List<SerialAndSerial2Bean>, BaseViewHolder> newAdapter;
    /**
     * Single-column adapter that is backed directly by snList, so changes made to snList appear
     * after notifyDataSetChanged.
     */
    private BaseQuickAdapter<SerialAndSerial2Bean, BaseViewHolder> sourceAdapter;
    /**
     * Codes passed in by the caller that count as already taken. They are used only for duplicate
     * filtering and RFID pre-selection, and are trimmed when a matching code is deleted here.
     */
    private List<SerialAndSerial2Bean> allSnList = new ArrayList<>();
    /**
     * Wave-pick batches whose batchPick counter goes up in addSnToList and down in
     * releaseBatchPick, so the amount check in validSn sees picks made on this screen.
     */
    private List<BatchBean> batchBeanList;
    /**
     * Holds references to snList and snAnotherList, not copies, so anything added to those lists
     * shows up in the nested column adapters. Index 0 is the first column and index 1 is the
     * second.
     */
    private final List<List<SerialAndSerial2Bean>> newSnList = new ArrayList<>();
    public static final String RFID = "RFID";
    private final List<String> unAvailableSnList = new ArrayList<>();

    /**
     * Incoming list in dual-code mode; init splits it into snList and snAnotherList by its search
     * flags.
     */
    private List<SerialAndSerial2Bean> sn1AndSn2List = new ArrayList<>();

    /**
     * First column in dual-code mode, or the only list otherwise. New entries are inserted at
     * index 0, so the newest code is on top.
     */
    private List<SerialAndSerial2Bean> snList = new ArrayList<>();
    private List<SerialAndSerial2Bean> snAnotherList = new ArrayList<>();

    private boolean isOutSnOnly;
    /**
     * Raw X of the first MOVE event in a swipe; 0 means no move has been recorded yet, and it is
     * reset to 0 on UP.
     */
    private float startX;
    private float finishX;
    /**
     * Dual-code layout flag, read from BooleanCache under "SERAIL_IDENTIFY_MODE". It decides which
     * adapter is built and whether the checkbox is visible.
     */
    private boolean serailIdentify;
    /**
     * True while new codes go to snList (first column); false while they go to snAnotherList.
     * showRightUniqueCode is the only method that changes it after init.
     */
    private boolean dualUniqueCodeMode;
    private boolean snIsRepeat; // 用于区分是否是扫描后重复的SN码
    /**
     * True from setNewAdapter until the first global layout pass has highlighted the column at
     * child index 1.
     */
    private boolean initializingFinish; // 当前页面是否初始化完
    /**
     * Set by a nested row click just before showExceptionDialog, so the delete knows which column
     * the index belongs to.
     */
    private boolean tappedFirstColumn;
    private RFIDSetVo mSetVo;
    private String skuBarcode;
    private UnUsableDialog unUsableDialog;

    @Override
    public void init() {
        getView().getSerialNo().setHint(R.string.common_add_sn_hint);
        // Must be read before parsing, because it decides whether the incoming list is split into
        // two columns or used directly as snList.
        serailIdentify = BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false);
        Intent intent = getView().getActivity().getIntent();
        Bundle bundleExtra = intent.getBundleExtra(EXTRA_SN_INFO);
        // Without the bundle there is nothing to edit, so the activity is finished (see the else
        // branch).
        if (bundleExtra != null) {
            goodsId = bundleExtra.getString(EXTRA_GOODS_ID, "");
            if (serailIdentify) {
                // In non-dual mode sn1AndSn2List keeps its empty initial value, so the split loop
                // below does nothing.
                sn1AndSn2List = GsonUtil.jsonToList(bundleExtra.getString(EXTRA_SN_LIST), SerialAndSerial2Bean.class);
            } else {
                snList = (GsonUtil.jsonToList(bundleExtra.getString(EXTRA_SN_LIST), SerialAndSerial2Bean.class));
            }
            if (CollectionUtil.isNotEmpty(sn1AndSn2List)) {
                for (SerialAndSerial2Bean bean : sn1AndSn2List) {
                    // Example: a bean with searchSn1 set goes to the first column, a bean with
                    // only searchSn2 set goes to the second, and a bean with neither flag falls
                    // back to the first.
                    if (bean.isSearchSn1()) {
                        snList.add(bean);
                    } else {
                        if (bean.isSearchSn2()) {
                            snAnotherList.add(bean);
                        } else {
                            snList.add(bean);
                        }
                    }
                }
            }
            title = bundleExtra.getString(EXTRA_TITLE);
            skuId = bundleExtra.getString(EXTRA_SKU_ID);
            batchNo = bundleExtra.getString(EXTRA_BATCH_NO);
            // batchBeanList stays an empty list when the JSON extra is missing or empty.
            batchBeanList = new ArrayList<>();
            String batchListJson = bundleExtra.getString(EXTRA_BATCH_LIST);
            if (StringUtil.isNotEmpty(batchListJson)) {
                batchBeanList = GsonUtil.jsonToList(batchListJson, BatchBean.class);
            }
            positionId = bundleExtra.getString(EXTRA_POSITION_ID);
            allSnList = GsonUtil.jsonToList(bundleExtra.getString(EXTRA_ALL_SN_LIST), SerialAndSerial2Bean.class);
            maxCount = bundleExtra.getDouble(EXTRA_MAX_COUNT, 0);
            largeTip = bundleExtra.getString(EXTRA_LARGE_TIP, "");
            extraCount = bundleExtra.getDouble(EXTRA_EXTRA_COUNT, 0);
            morePick = bundleExtra.getBoolean(EXTRA_MORE_PICK, false);
            isOutSnOnly = bundleExtra.getBoolean(IS_OUT_SN_ONLY, false);
            ownerId = bundleExtra.getString(EXTRA_OWNERID);
            functionType = bundleExtra.getString(EXTRA_FUNCTION_TYPE);
            skuBarcode = bundleExtra.getString(EXTRA_GOODS_BARCODE);
            if (!TextUtils.isEmpty(title)) {
                getView().getActivity().setTitleText(title);
            }
            // With no owner in the bundle, the cached member id is used as ownerId for server
            // verification.
            if (TextUtils.isEmpty(ownerId)) {
                ownerId = DFCacheHelper.getMemberId();
            }
            // Any null list is replaced with an empty one so later size() calls and contains loops
            // can run.
            if (snList == null) {
                snList = new ArrayList<>();
            }
            if (snAnotherList == null) {
                snAnotherList = new ArrayList<>();
            }
            if (allSnList == null) {
                allSnList = new ArrayList<>();
            }
            getView().getSnTotal().setText(Util.getString(R.string.common_count_sum) + snList.size());
            // Adds the columns in fixed order; showExceptionDialog and the layout highlighting
            // depend on index 0 being snList.
            if (serailIdentify) {
                newSnList.add(snList);
                newSnList.add(snAnotherList);
                setNewAdapter();
            } else {
                setOnlyUniqueCodeAdapter();
            }
            getView().getSerialNo().requestFocus();
            getView().getSerialNo().setOnScanListener(this);
            // Keeps the soft keyboard hidden while the field holds focus for scanner input.
            InputMethodUtil.hideInput(getView().getSerialNo());
            getView().getConfirmBtn().setOnClickListener(this);
            if (serailIdentify) {
                getView().getCheckBoxDualUniqueCode().setVisibility(View.VISIBLE);
            }
            // Starts in first-column mode, which matches the checkbox being treated as checked in
            // onClick.
            dualUniqueCodeMode = true;
            getView().getCheckBoxDualUniqueCode().setOnClickListener(this);
            mSetVo = RFIDCacheUtil.getRFIDConfig();
            // When RFID is enabled and the last session flag is stored, the RFID screen opens
            // right away. It receives the codes already in both columns; the HashSet drops beans
            // that compare equal.
            if (RFIDManager.isRFIDConfigOpen() && mSetVo.isLastRfiDone()) {
                Set<SerialAndSerial2Bean> snsSet = new HashSet<>();
                if (snList != null) {
                    snsSet.addAll(snList);
                }
                if (snAnotherList != null) {
                    snsSet.addAll(snAnotherList);
                }
                List<String> scannedList = new ArrayList<>();
                for (SerialAndSerial2Bean serialAndSerial2Bean :
                        snsSet) {
                    scannedList.add(serialAndSerial2Bean.getSn());
                }
                RFIDActivity.startActivityForResult(getView().getActivity(), skuId, scannedList, RFIDREQUESTCODE);
            }
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * Binds snList to a vertical list. Each row shows its 1-based position and the bean's sn, and
     * tapping a row asks to delete that position.
     */
    private void setOnlyUniqueCodeAdapter() {
        sourceAdapter = new BaseQuickAdapter<SerialAndSerial2Bean, BaseViewHolder>(R.layout.common_item_serial, snList) {

            @Override
            protected void convert(BaseViewHolder helper, SerialAndSerial2Bean item) {
                helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                helper.setText(R.id.tv_batch_no, item.getSn());
            }
        };
        getView().getSerialList().addItemDecoration(ItemDecorationUtil.snDivider());
        getView().getSerialList().setAdapter(sourceAdapter);
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));

        sourceAdapter.setOnItemClickListener((adapter, view, position) -> {
            showExceptionDialog(position);
        });
        // notifyDataSetChanged fires onChanged, which keeps the total label equal to the snList
        // size after each add or delete.
        sourceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                GoodsAddSerialByPositionPresenter.this.getView().getSnTotal().setText(ContextHolder.getString(R.string.common_count_sum) + snList.size());
            }
        });
    }

    /**
     * Builds the two-column horizontal layout. Each outer item gets a fresh nested adapter over
     * its own column list, whose rows show sn for first-code entries and sn2 otherwise. A swipe
     * handler is then attached to switch columns.
     */
    private void setNewAdapter() {
        newAdapter = new BaseQuickAdapter<List<SerialAndSerial2Bean>, BaseViewHolder>(R.layout.common_recyclerview_serial_item, newSnList) {

            @Override
            protected void convert(BaseViewHolder helper, List<SerialAndSerial2Bean> sns) {
                RecyclerView serialList = helper.getView(R.id.serial_list);
                // A new nested adapter is created on every bind of the outer item, so it always
                // reflects the current contents of that column list.
                BaseQuickAdapter adapter = new BaseQuickAdapter<SerialAndSerial2Bean, BaseViewHolder>(R.layout.common_item_serial, sns) {

                    @Override
                    protected void convert(BaseViewHolder helper, SerialAndSerial2Bean item) {
                        helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                        if (item.isSearchSn1()) {
                            helper.setText(R.id.tv_batch_no, item.getSn());
                        } else {
                            helper.setText(R.id.tv_batch_no, item.getSn2());
                        }
                    }
                };
                // Outer item views are reused on rebind, so the divider is added only once per
                // nested list.
                if (serialList.getItemDecorationCount() == 0) {
                    serialList.addItemDecoration(ItemDecorationUtil.snDivider());
                }
                serialList.setAdapter(adapter);
                serialList.setLayoutManager(new LinearLayoutManager(GoodsAddSerialByPositionPresenter.this.getView().getActivity(), RecyclerView.VERTICAL, false));

                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    // Reference comparison tells the columns apart: only the first column's list
                    // is the same object as snList.
                    tappedFirstColumn = sns == GoodsAddSerialByPositionPresenter.this.snList;
                    showExceptionDialog(position);
                });
            }
        };
        // 设置橙色分割线
        SingleDividerDecoration singleDividerDecoration = new SingleDividerDecoration(ContextHolder.getColor(R.color.common_color_orange));
        // The orange divider separates the two column items.
        getView().getSerialList().addItemDecoration(singleDividerDecoration);
        getView().getSerialList().setAdapter(newAdapter);
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.HORIZONTAL, false));
        initializingFinish = true;
        // Runs after each layout pass, but does work only on the first pass after setup because
        // initializingFinish is cleared afterwards. getChildAt addresses the currently attached
        // child views, not adapter positions.
        getView().getSerialList().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (serailIdentify && initializingFinish) {
                // 对index为一的那一项进行设置颜色和左箭头显示
                getView().getSerialList().getChildAt(1).setBackgroundResource(R.color.router_bg_color);
                getView().getSerialList().getChildAt(0).setBackgroundResource(R.color.router_bg_white);
                getView().getSerialList().getChildAt(1).findViewById(R.id.img_arrow_left).setVisibility(View.VISIBLE);
                initializingFinish = false;
            }
        });
        newAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The total counts only the first column, even when second-column codes change.
                GoodsAddSerialByPositionPresenter.this.getView().getSnTotal().setText(ContextHolder.getString(R.string.common_count_sum) + snList.size());
            }
        });
        touchList();
    }

    /**
     * Detects horizontal swipes on the column list. ACTION_DOWN records nothing, so startX is
     * taken from the first MOVE. Example: MOVE at 200 and UP at 150 gives -50, which is below -30,
     * so the second column becomes active. UP at 185 gives -15, so the list scrolls back to
     * position 0. Returning false lets the RecyclerView still handle its own scrolling.
     */
    private void touchList() {
        getView().getSerialList().setOnTouchListener((v, event) -> {
            if (serailIdentify) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        finishX = event.getRawX();
                        float distance = finishX - startX;
                        // A right swipe greater than +30 (for example +40) activates the first
                        // column; a smaller one (for example +10) scrolls to position 1.
                        if (distance < 0) {
                            if (distance < LEFT_SLIDING_DISTANCE) {
                                showRightUniqueCode(true);
                            } else {
                                getView().getSerialList().smoothScrollToPosition(0);
                            }
                        } else {
                            if (distance > RIGHT_SLIDING_DISTANCE) {
                                showRightUniqueCode(false);
                            } else {
                                getView().getSerialList().smoothScrollToPosition(1);
                            }
                        }
                        startX = 0;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float x1 = event.getRawX();
                        if (startX == 0) {
                            startX = x1 + 0f;
                        }
                        break;
                    }
                }
            }
            return false;
        });
    }

    /**
     * isLeft true switches input to the second column: it moves the highlight and arrows, scrolls
     * to position 1, unchecks the box, clears dualUniqueCodeMode and shows the second hint. false
     * restores first-column input with the checkbox checked. The child views changed are the
     * attached children 0 and 1.
     */
    private void showRightUniqueCode(boolean isLeft) {
        if (isLeft) {
            getView().getSerialList().getChildAt(1).setBackgroundResource(R.color.router_bg_white);
            getView().getSerialList().getChildAt(0).setBackgroundResource(R.color.router_bg_color);
            getView().getSerialList().getChildAt(0).findViewById(R.id.img_arrow_right).setVisibility(View.VISIBLE);
            getView().getSerialList().getChildAt(0).findViewById(R.id.img_arrow_left).setVisibility(View.GONE);
            getView().getSerialList().getChildAt(1).findViewById(R.id.img_arrow_left).setVisibility(View.GONE);
            getView().getSerialList().getChildAt(1).findViewById(R.id.img_arrow_right).setVisibility(View.GONE);
            getView().getSerialList().smoothScrollToPosition(1);
            getView().getCheckBoxDualUniqueCode().setChecked(false);
            dualUniqueCodeMode = false;
            getView().getSerialNo().setHint(R.string.common_add_sn_hint2);
        } else {
            getView().getSerialList().getChildAt(1).setBackgroundResource(R.color.router_bg_color);
            getView().getSerialList().getChildAt(0).setBackgroundResource(R.color.router_bg_white);
            getView().getSerialList().getChildAt(0).findViewById(R.id.img_arrow_right).setVisibility(View.GONE);
            getView().getSerialList().getChildAt(0).findViewById(R.id.img_arrow_left).setVisibility(View.GONE);
            getView().getSerialList().getChildAt(1).findViewById(R.id.img_arrow_right).setVisibility(View.GONE);
            getView().getSerialList().getChildAt(1).findViewById(R.id.img_arrow_left).setVisibility(View.VISIBLE);
            getView().getSerialList().smoothScrollToPosition(0);
            getView().getCheckBoxDualUniqueCode().setChecked(true);
            dualUniqueCodeMode = true;
            getView().getSerialNo().setHint(R.string.common_add_sn_hint);
        }
    }

    /**
     * Builds the popup once and reuses it after that. The RFID entry is included only if RFID was
     * enabled when the popup was first built.
     */
    public void showPopView(View view) {
        if (popupWindow == null) {
            popArray = new ArrayList<>();
            if (RFIDManager.isRFIDConfigOpen()) {
                popArray.add(RFID);
            }
            popArray.add(Util.getString(R.string.common_local_setting));
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (popArray.get(position).equals(RFID)) {
                    unAvailableSnList.clear();
                    // Pre-selects codes from snList and allSnList for the RFID screen;
                    // second-column codes are not added here.
                    Set<SerialAndSerial2Bean> snsSet = new HashSet<>();
                    if (snList != null) {
                        snsSet.addAll(snList);
                    }
                    if (allSnList != null) {
                        snsSet.addAll(allSnList);
                    }
                    // Stores the last-session flag so the next init opens the RFID screen
                    // automatically.
                    if (!mSetVo.isLastRfiDone()) {
                        mSetVo.setLastRfiDone(true);
                        RFIDCacheUtil.setRFIDConfig(mSetVo);
                    }
                    List<String> scannedList = new ArrayList<>();
                    for (SerialAndSerial2Bean serialAndSerial2Bean :
                            snsSet) {
                        scannedList.add(serialAndSerial2Bean.getSn());
                    }
                    RFIDActivity.startActivityForResult(getView().getActivity(), skuId, scannedList, RFIDREQUESTCODE);
                } else if (popArray.get(position).equals(Util.getString(R.string.common_local_setting))) {
                    // The settings result is handled under SERAILIDENTIFYSETTING, where a changed
                    // mode rebuilds the adapters.
                    getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), SerailIdentifySettingActivity.class), SERAILIDENTIFYSETTING);
                }
            });
        }
        popupWindow.show(view);
    }

    @Override
    public boolean onScan(String code) {
        if (!TextUtils.isEmpty(code)) {
            scanSearch(code);
            getView().getSerialNo().setText("");
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Merges the second column into snList in place, then removes duplicates with a HashSet.
        // The resulting order follows the set, not the order of scanning.
        if (id == R.id.bt_confirm) {
            Intent data = new Intent();
            List<SerialAndSerial2Bean> mergedList = new ArrayList<>();
            snList.addAll(snAnotherList);
            if (!CollectionUtil.isEmpty(snList)) {
                mergedList.addAll(new HashSet<>(snList));
            }

            data.putExtra(EXTRA_SN_LIST, GsonUtil.gsonString(mergedList));
            getView().getActivity().setResult(Activity.RESULT_OK, data);
            getView().getActivity().finish();
        } else if (id == R.id.cb_qc_unique_code) {
            showRightUniqueCode(!getView().getCheckBoxDualUniqueCode().isChecked());
        }
    }

    /**
     * Scanned codes longer than 40 characters go to the server for extraction instead of being
     * split locally.
     */
    private static final int SEQUENCE_NUMBER_EXTRACTION_LENGTH = 40;
    private static final int SN_IN_ERP = 1;
    private static final int SN_IN_WMS = 2;
    /**
     * Request code for an auto-created serial list, handled in onActivityResult.
     */
    private static final int AUTO_CREATE_SN = 101;
    /**
     * Swipe thresholds in raw pixels, compared with the UP minus MOVE distance in touchList.
     */
    private static final int RIGHT_SLIDING_DISTANCE = 30;
    private static final int LEFT_SLIDING_DISTANCE = -30;

    private void scanSearch(String code) {
        // Example: a 41-character code goes to getSerialByExtracting; a 40-character code is split
        // locally by SnUtil.
        if (code.length() > SEQUENCE_NUMBER_EXTRACTION_LENGTH) { // 自动序列号提取
            getSerialByExtracting(code);
        } else {
            // 将扫描码拆分为序列号后校验
            String[] codes = SnUtil.codeToSerialBySplit(code);
            List<String> snNeedCheck;
            snNeedCheck = new ArrayList<>(Arrays.asList(codes));
            // A duplicate anywhere in the split result rejects the whole scan before any server
            // call.
            if (isSnRepeat(snNeedCheck)) return;
            checkSns(snNeedCheck, false);
        }
    }

    /**
     * 校验本次扫描结果是否与snList、snAnotherList或allSnList中已扫描的结果重复
     */
    private boolean isSnRepeat(List<String> snNeedCheck) {
        // The three lists are checked in this order. The first matching code shows a toast, plays
        // the fail sound and returns true, so the later lists are not checked.
        for (String sn : snNeedCheck) {
            if (containsIgnoreCase(snList, sn)) {
                PrintUtil.toastMakeText(sn + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                Util.playFail();
                return true;
            }
        }
        for (String sn : snNeedCheck) {
            if (containsIgnoreCase(snAnotherList, sn)) {
                PrintUtil.toastMakeText(sn + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                Util.playFail();
                return true;
            }
        }
        for (String sn : snNeedCheck) {
            if (containsIgnoreCase(allSnList, sn)) {
                PrintUtil.toastMakeText(sn + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                Util.playFail();
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point shared by scan, extraction and RFID results; it forwards both arguments
     * unchanged.
     */
    private void checkSns(final List<String> needCheckSns, final boolean isSnListByRfid) {
        validSn(needCheckSns, isSnListByRfid);

    }

    /**
     * Verifies the codes on the server, then checks the returned beans one by one. The first
     * failing bean shows a toast and returns, so nothing from this batch is added. If all beans
     * pass, the count limits are applied and addSnToList stores them.
     */
    private void validSn(final List<String> needCheckSns, final boolean isSnListByRfid) {
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(needCheckSns, ownerId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> bean) {
                if (bean.getCode() == 200) {
                    List<SerizDetailBean> beans = bean.getResult().getData();
                    // A 200 response with no data is routed to onError, which hides the progress
                    // indicator and plays the fail sound.
                    if (beans == null || beans.size() == 0) {
                        onError(ResponseUtil.errorNoData(bean));
                    } else {
                        if (!CollectionUtil.isEmpty(beans)) {
                            for (SerizDetailBean serialBean : beans) {
                                // 盘点不管残货情况
                                if (!EXTRA_FUNCTION_TYPE_INVENTORY.equals(functionType)) {
                                    // Outside inventory, residual-quantity values "0" and "3" each
                                    // reject the batch with their own toast.
                                    if ("0".equals(serialBean.getResidualQuantity())) {
                                        ToastUtil.toastFail("该唯一码未入库");
                                        return;
                                    }
                                    if ("3".equals(serialBean.getResidualQuantity())) {
                                        ToastUtil.toastFail("该唯一码已出库");
                                        return;
                                    }
                                }
                                // 校验当前扫描唯一码的skuId是否相同
                                if (!ObjectUtil.equals(skuId, serialBean.getSkuId())) {
                                    ToastUtil.toastFail("该唯一码属于其它货品，请扫描正确的唯一码");
                                    return;
                                }
                                //判断唯一码所在货位是否有效
                                if (StringUtil.isNotEmpty(positionId) && StringUtil.isNotEmpty(serialBean.getPositionsId())
                                        && !positionId.equals(serialBean.getPositionsId())) {
                                    ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法" + functionType + "!", (serialBean.getPositionsName() == null) ? "为空" : serialBean.getPositionsName()));
                                    return;
                                }
                                //波次配货判断批次  其余判断唯一码货品所属批次
                                if (EXTRA_FUNCTION_TYPE_WAVE_PICK.equals(functionType)) {
                                    if (CollectionUtil.isNotEmpty(batchBeanList)) {
                                        boolean isMatchBatch = false;
                                        for (BatchBean batchBean : batchBeanList) {
                                            if (StringUtil.isNotEmpty(serialBean.getBatchNo()) && ObjectUtil.equals(batchBean.getBatchNo(), serialBean.getBatchNo())) {
                                                isMatchBatch = true;
                                                double pickNum = batchBean.getBatchPick() + 1 + countSameBatchBefore(beans, serialBean);
                                                //批次配货大于批次剩余数量
                                                if (pickNum > batchBean.getBatchAmount()) {
                                                    ToastUtil.toastFail("该批次已拣货完成，请扫描其它唯一码");
                                                    return;
                                                }
                                                break;
                                            }
                                        }
                                        if (!isMatchBatch) {
                                            ToastUtil.toastFail("该唯一码属于其它批次，请扫描正确的唯一码");
                                            return;
                                        }
                                    }
                                } else {
                                    //唯一码有批次时去判断批次
                                    if (StringUtil.isNotEmpty(serialBean.getBatchNo()) && !ObjectUtil.equals(batchNo, serialBean.getBatchNo())) {
                                        ToastUtil.toastFail("该唯一码属于其它批次，请扫描正确的唯一码");
                                        return;
                                    }
                                }
                                // 校验仓库是否正确, warehouseId为空时跳过
                                if (StringUtil.isNotEmpty(serialBean.getWarehouseId()) && !DFCacheHelper.getStore().equals(serialBean.getWarehouseId())) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn));
                                    return;
                                }
                                // The duplicate check applies only to the active column: snList in
                                // first-column mode, snAnotherList in second-column mode. It
                                // matches either of the bean's two serial numbers.
                                snIsRepeat = containsIgnoreCase(snList, serialBean.getSerialNo()) || containsIgnoreCase(snList, serialBean.getSerialNo2());
                                if (dualUniqueCodeMode && snIsRepeat) {
                                    PrintUtil.toastMakeText(serialBean.getSerialNo() + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                                    Util.playFail();
                                    return;
                                }
                                snIsRepeat = containsIgnoreCase(snAnotherList, serialBean.getSerialNo()) || containsIgnoreCase(snAnotherList, serialBean.getSerialNo2());
                                if (!dualUniqueCodeMode && snIsRepeat) {
                                    PrintUtil.toastMakeText(serialBean.getSerialNo() + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                                    Util.playFail();
                                    return;
                                }
                            }
                        }
                        // Counts the submitted codes, not the returned beans. Example: maxCount 10
                        // with 6 and 2 already listed, plus 3 new, gives 11 and is refused with
                        // largeTip.
                        int newSnSize = needCheckSns.size();
                        if (snList.size() + snAnotherList.size() + newSnSize > maxCount) {
                            ToastUtil.toastFail(largeTip);
                        } else {
                            if (serailIdentify && !dualUniqueCodeMode) {
                                // 第二唯一码的数量不能超过第一唯一码的数量
                                if (newSnSize + snAnotherList.size() > snList.size()) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.common_dual_unique_code2_count_limit));
                                } else {
                                    addSnToList(beans);
                                }
                            } else {
                                addSnToList(beans);
                            }
                        }
                    }
                } else {
                    onError(ResponseUtil.error(bean));
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                GoodsAddSerialByPositionPresenter.this.getView().showProgress(false);
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                GoodsAddSerialByPositionPresenter.this.getView().showProgress(false);
            }
        });
    }

    /**
     * Matches item against both serial fields of every bean, ignoring case. An empty list or a
     * null item returns false.
     */
    public static boolean containsIgnoreCase(List<SerialAndSerial2Bean> list, final String item) {
        if (CollectionUtil.isEmpty(list) || item == null) {
            return false;
        }
        for (SerialAndSerial2Bean serialAndSerial2Bean :list){
            if (item.equalsIgnoreCase(serialAndSerial2Bean.getSn()) || item.equalsIgnoreCase(serialAndSerial2Bean.getSn2())){
                return true;
            }
        }
        return false;
    }

    /**
     * Converts each verified bean into a list entry flagged for the active column and inserts the
     * batch at index 0 of that column. It then refreshes the adapter, adds one wave pick to the
     * first matching batch per bean, and plays the success sound. An empty list does nothing.
     */
    private void addSnToList(List<SerizDetailBean> list) {
        if (!CollectionUtil.isEmpty(list)) {
            List<SerialAndSerial2Bean> bean = new ArrayList<>(list.size());
            for (int i = 0; i < list.size(); i++) {
                SerizDetailBean sn = list.get(i);
                SerialAndSerial2Bean newSn = new SerialAndSerial2Bean(sn.getSerialNo(), sn.getSerialNo2(), sn.getBatchNo()
                        ,"", sn.getSkuId(),sn.getPositionsId());
                if (dualUniqueCodeMode) {
                    newSn.setSearchSn1(true);
                } else {
                    newSn.setSearchSn2(true);
                }
                bean.add(newSn);
            }
            if (serailIdentify) {
                if (dualUniqueCodeMode) {
                    // Only the outer adapter is notified; it rebinds both columns, which rebuilds
                    // their nested adapters from the updated lists.
                    snList.addAll(0, bean);
                } else {
                    snAnotherList.addAll(0, bean);
                }
                newAdapter.notifyDataSetChanged();
            } else {
                snList.addAll(0, bean);
                sourceAdapter.notifyDataSetChanged();
                getView().getSerialList().smoothScrollToPosition(0);
            }
            if (EXTRA_FUNCTION_TYPE_WAVE_PICK.equals(functionType) && CollectionUtil.isNotEmpty(batchBeanList)) {
                for (SerizDetailBean sn : list) {
                    for (BatchBean batchBean : batchBeanList) {
                        if (StringUtil.isNotEmpty(sn.getBatchNo()) && ObjectUtil.equals(batchBean.getBatchNo(), sn.getBatchNo())) {
                            batchBean.setBatchPick(batchBean.getBatchPick() + 1);
                            break;
                        }
                    }
                }
            }
            Util.playSuccess();
        }
    }

    /**
     * Counts beans before current in the response that share its batch, comparing with
     * ObjectUtil.equals. Example: batches [A, B, A] with current being the second A gives 1. The
     * loop stops at current by reference.
     */
    private static int countSameBatchBefore(List<SerizDetailBean> beans, SerizDetailBean current) {
        int count = 0;
        for (SerizDetailBean b : beans) {
            if (b == current) {
                break;
            }
            if (ObjectUtil.equals(b.getBatchNo(), current.getBatchNo())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Undoes one increment from addSnToList for the first batch matching the removed code, but
     * only for wave picking.
     */
    private void releaseBatchPick(SerialAndSerial2Bean sn) {
        if (EXTRA_FUNCTION_TYPE_WAVE_PICK.equals(functionType) && CollectionUtil.isNotEmpty(batchBeanList)) {
            for (BatchBean batchBean : batchBeanList) {
                if (StringUtil.isNotEmpty(sn.getBatchNo()) && ObjectUtil.equals(batchBean.getBatchNo(), sn.getBatchNo())) {
                    batchBean.setBatchPick(batchBean.getBatchPick() - 1);
                    break;
                }
            }
        }
    }

    /**
     * 弹框确认后删除指定位置的唯一码
     *
     * @param index 当前删除的唯一码的位置
     */
    private void showExceptionDialog(final int index) {
        // Ignores repeated taps before the confirm dialog opens.
        if (!OnClickUtils.isFirstClick()) return;
        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.common_add_sn_delete_sc_tip), view -> {
            if (serailIdentify) {
                // Deleting from the first column also removes the second-column entry at the same
                // index, so entries in the two columns stay paired by position. Deleting from the
                // second column leaves the first column as it is.
                if (tappedFirstColumn) {
                    SerialAndSerial2Bean removedSn = snList.get(index);
                    snList.remove(removedSn);
                    releaseBatchPick(removedSn);
                    if (allSnList != null) {
                        allSnList.remove(removedSn);
                    }
                    if (snAnotherList.size() > index) {
                        releaseBatchPick(snAnotherList.remove(index));
                    }
                } else {
                    SerialAndSerial2Bean removedSn = snAnotherList.get(index);
                    snAnotherList.remove(removedSn);
                    releaseBatchPick(removedSn);
                }
                newAdapter.notifyDataSetChanged();
            } else {
                // The adapter data here is snList itself, so removing from it also shrinks snList.
                SerialAndSerial2Bean removedSn = sourceAdapter.getData().get(index);
                sourceAdapter.getData().remove(removedSn);
                releaseBatchPick(removedSn);
                // 1+1去除多余的序列号数据
                if (snAnotherList.size() > index) {
                    releaseBatchPick(snAnotherList.remove(index));
                }
                if (allSnList != null) {
                    allSnList.remove(removedSn);
                }
                sourceAdapter.notifyDataSetChanged();
            }
            // The confirm button is shown after any delete.
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RFIDREQUESTCODE) {
                // RFID codes arrive under "RFID_LIST"; a missing or empty list is ignored.
                List<String> scannedList = data.getStringArrayListExtra("RFID_LIST");
                if (scannedList == null || scannedList.size() <= 0) {
                    return;
                }
                // Duplicate filtering runs synchronously, so progress is shown and hidden around
                // it; checkSns shows it again for the server call.
                getView().showProgress(true);
                getDelRepeatSnList(scannedList);
                getView().showProgress(false);
                // When filtering removed every code, all of them were already listed, so the
                // duplicate toast is shown instead of a server call.
                if (scannedList.size() == 0) {
                    PrintUtil.toastMakeText(ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                } else {
                    checkSns(scannedList, true);
                }
            } else if (requestCode == SERAILIDENTIFYSETTING) {
                // Reacts only when the cached mode differs from the current one, then rebuilds the
                // adapter that fits the new mode.
                if (serailIdentify != BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false)){
                    serailIdentify = BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false);
                    getView().getCheckBoxDualUniqueCode().setVisibility(serailIdentify ? View.VISIBLE : View.GONE);
                    if (serailIdentify) {
                        // newSnList is final and may already hold both columns from init, so they
                        // are added only when it is empty.
                        if (newSnList.size() == 0) {
                            newSnList.add(snList);
                            newSnList.add(snAnotherList);
                        }
                        setNewAdapter();
                    } else {
                        setOnlyUniqueCodeAdapter();
                    }
                }
            } else if (requestCode == AUTO_CREATE_SN) {
                // Auto-created codes arrive under EXTRA_SN_LIST, and this result also replaces
                // morePick.
                List<String> resultNewSnList = data.getStringArrayListExtra(EXTRA_SN_LIST);
                morePick = data.getBooleanExtra(EXTRA_MORE_PICK, false);
                getDelRepeatSnList(resultNewSnList);
                if (resultNewSnList.size() == 0) {
                    PrintUtil.toastMakeText(ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                } else {
                    validSn(resultNewSnList, true);
                }
            }
        }
    }

    /**
     * 过滤扫描列表中重复的SN码
     *
     * @param scannedList 扫描的SN码
     */
    private void getDelRepeatSnList(List<String> scannedList) {
        // Removes from scannedList, in place, every code that equals an sn or sn2 in snList,
        // snAnotherList or allSnList, ignoring case. Example: scanned ["A1","b2"] with "a1" in
        // snList leaves ["b2"]. Callers then check whether anything is left.
        List<String> delRepeatList = new ArrayList<>();
        for (String item : scannedList) {
            for (SerialAndSerial2Bean serialAndSerial2Bean :snList){
                if (item.equalsIgnoreCase(serialAndSerial2Bean.getSn()) || item.equalsIgnoreCase(serialAndSerial2Bean.getSn2())){
                    delRepeatList.add(item);
                    break;
                }
            }
            for (SerialAndSerial2Bean serialAndSerial2Bean :snAnotherList){
                if (item.equalsIgnoreCase(serialAndSerial2Bean.getSn()) || item.equalsIgnoreCase(serialAndSerial2Bean.getSn2())){
                    delRepeatList.add(item);
                    break;
                }
            }
        }
        if (allSnList.size() > 0) {
            for (String item : scannedList) {
                for (SerialAndSerial2Bean serialAndSerial2Bean :allSnList){
                    if (item.equalsIgnoreCase(serialAndSerial2Bean.getSn()) || item.equalsIgnoreCase(serialAndSerial2Bean.getSn2())){
                        delRepeatList.add(item);
                        break;
                    }
                }
            }
        }
        if (delRepeatList.size() > 0) {
            scannedList.removeAll(delRepeatList);
        }
    }

    /**
     * Sends the long code with goodsId to the server for extraction. When the server returns more
     * than one entry, blank ones are dropped. The remaining codes pass the same duplicate check
     * and validation as a short scan. An empty or missing result list does nothing beyond hiding
     * progress.
     */
    private void getSerialByExtracting(final String sourceCode) {
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.getSerialListByExtraction(sourceCode, goodsId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<String>> bean) {
                if (bean.getCode() == 200) {
                    List<String> serialnoList = bean.getResult().getData();
                    if (serialnoList != null && serialnoList.size() > 0){
                        if (serialnoList.size() > 1){
                            List<String> removedList = new ArrayList<>();
                            for (String str :serialnoList){
                                if (TextUtils.isEmpty(str)){
                                    removedList.add(str);
                                }
                            }
                            if (!CollectionUtil.isEmpty(removedList)){
                                serialnoList.removeAll(removedList);
                            }
                        }

                        // 这种情况是，用户扫描提取后的唯一码，进行处理
                        if (serialnoList.size() == 1 && serialnoList.get(0).equalsIgnoreCase(sourceCode)){
                            String[] codes = SnUtil.codeToSerialBySplit(serialnoList.get(0));
                            serialnoList.clear();
                            serialnoList.addAll(Arrays.asList(codes));
                        }

                        if (isSnRepeat(serialnoList)) return;
                        checkSns(serialnoList, false);
                    }
                } else {
                    // Non-200 replies show the server message together with its context id and sub
                    // code.
                    ToastUtil.toastFail(bean.getMsg(), bean.getResult().getContextId(), bean.getSubCode());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                PrintUtil.toastMakeText(error);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                GoodsAddSerialByPositionPresenter.this.getView().showProgress(false);
            }
        });
    }
}
