/*
 * Collects serial numbers (unique codes) for one SKU from a scan field, an RFID reading screen or
 * an auto-generation screen, and hands the result back to the calling screen. init reads the
 * caller's bundle and builds one of two layouts: a single vertical list, or a horizontal two-page
 * pager for the first and second code lists. Scanned and RFID codes pass through checkOutSns and
 * then validSn. Generated codes go straight to validSn. validSn asks the server about each code,
 * applies status and count rules, and then calls addSnToList. snList, snAnotherList and allSnList
 * are shared by every step, and confirming returns deduplicated copies of the first two.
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

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.addsn.AutoCreatSnActivity;
import df.jky.pda.common.addsn.SerailIdentifySettingActivity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.divider.SingleDividerDecoration;
import df.jky.pda.common.addsn.view.GoodsAddSerialView;
import df.jky.pda.common.bean.ErpGoodsBean;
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
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 货品序列号添加页面
 */
public class GoodsAddSerialPresenter extends BasePresenter<GoodsAddSerialView> implements ScanEditText.OnScanListener {
    /**
     * Keys read from the EXTRA_SN_INFO bundle in init. EXTRA_SN_LIST, EXTRA_SN2_LIST and
     * EXTRA_MORE_PICK are also the keys written into the result intent on confirm and read back
     * from the auto-generation screen.
     */
    public static final String EXTRA_SN2_LIST = "sn2List";
    public static final String EXTRA_ALL_SN_LIST = "allSnList";
    public static final String EXTRA_FUNCTION_TYPE = "functionType";
    public static final String EXTRA_SKU_ID = "skuId";
    public static final String EXTRA_OWNERID = "ownerId";
    public static final String EXTRA_OUT_SN_LIST = "outSns";
    public static final String EXTRA_SN_LIST = "snList";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BATCH_NO = "batchNo";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_EXTRA_COUNT = "extraCount";
    public static final String EXTRA_LARGE_TIP = "largeTip";
    public static final String EXTRA_MORE_PICK = "morePick";
    //是否必须存在出库单里的SN码
    public static final String IS_OUT_SN_ONLY = "isOutSnOnly";
    public static final String EXTRA_SN_GOODS_BEAN = "SnGoodsBean";
    //序列号采集结合信息
    public static final String EXTRA_SN_INFO = "snInfo";
    public static final String RFID = "RFID";
    public static final String EXTRA_GOODS_ID = "goodsId";
    public static final String EXTRA_GOODS_BARCODE = "goodsBarcode";
    //最大数量不限
    public static final int EXTRA_COUNT_MAX = -2;
    /**
     * Request codes that let onActivityResult tell apart the settings screen, the RFID screen and
     * the auto-generation screen.
     */
    private static final int SERAILIDENTIFYSETTING = 199;
    private static final int RFIDREQUESTCODE = 99;
    private static final int AUTO_CREATE_SN = 101;
    /**
     * Swipe thresholds in raw pixels used by touchList. A release more than 30 px from the first
     * move point switches pages; a shorter drag snaps back to the current page.
     */
    private static final int LEFT_SLIDING_DISTANCE = -30;
    private static final int RIGHT_SLIDING_DISTANCE = 30;
    /**
     * Scanned text longer than 40 characters is treated as a sequence number and resolved by the
     * server in getSerialByExtracting. Shorter text is split locally by SnUtil.
     */
    private static final int SEQUENCE_NUMBER_EXTRACTION_LENGTH = 40;

    /**
     * Status values from CheckSerialBean.getResidualQuantity that validSn reports as an
     * already-existing code when a manually scanned code is rejected.
     */
    private static final int SN_IN_ERP = 1;
    private static final int SN_IN_WMS = 2;
    /**
     * 外单出库流水号
     */
    private List<String> outSns = new ArrayList<>();
    /**
     * Backing list of the first-code adapter, and page 0 of newSnList in dual-code mode. It is
     * changed in place (clear/addAll) and never reassigned after init, so the adapters keep seeing
     * the same object.
     */
    private List<String> snList = new ArrayList<>();
    //第二个唯一码数据
    private List<String> snAnotherList = new ArrayList<>();
    /**
     * Codes collected elsewhere for this order. They are only used to reject duplicates and are
     * removed alongside a deleted first-list code. An incoming code that matches one of them gets
     * a different toast from one that matches this screen's own lists.
     */
    private List<String> allSnList = new ArrayList<>();
    private String goodsId;
    private String skuId;
    private String skuBarcode;
    private String title;
    private boolean morePick;
    private String functionType;
    private String batchNo;
    private String largeTip;
    private String ownerId;
    private boolean isOutSnOnly;
    private RFIDSetVo mSetVo;
    private BaseQuickAdapter<String, BaseViewHolder> sourceAdapter;
    private BaseQuickAdapter<List<String>, BaseViewHolder> newAdapter;
    private List<String> popArray;
    private HeadPopupWindow popupWindow;
    /**
     * Both default to 0 when the caller does not supply them. validSn compares the collected count
     * plus the new batch against maxCount, and against maxCount + extraCount.
     */
    private double maxCount;
    private double extraCount;
    private UnUsableDialog unUsableDialog;
    //双唯一码模式
    private boolean serailIdentify;
    /**
     * True means accepted codes go into snList, false means they go into snAnotherList. init sets
     * it true whatever the settings say, and showRightUniqueCode toggles it.
     */
    private boolean dualUniqueCodeMode;
    //横向滑动的距离
    private float startX, finishX;
    /**
     * One-shot flag so the global layout listener added in setNewAdapter styles the two pages only
     * on the first layout after setup.
     */
    private boolean initializingFinish;
    /**
     * Set by the item click on a pager page so showExceptionDialog knows whether the clicked
     * position belongs to snList or snAnotherList.
     */
    private boolean tappedFirstColumn;
    //新采集序列号（双唯一码）
    private final List<List<String>> newSnList = new ArrayList<>();
    //不可用的SN
    private final List<String> unAvailableSnList = new ArrayList<>();
    /**
     * When true, a code the server reports as status 3 for a different SKU is still accepted.
     * validSn rejects it only when this is false.
     */
    private boolean isAllowSnChangeGoods = true;
    /**
     * Scratch flag reused for each server item in validSn, checking the item's two codes against
     * the list currently being filled.
     */
    private boolean snIsRepeat;

    @Override
    public void init() {
        getView().getSerialNo().setHint(R.string.common_add_sn_hint);
        // The mode is persisted by the settings screen and read again in onActivityResult when
        // that screen returns.
        serailIdentify = BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false);
        Bundle bundle = getView().getActivity().getIntent().getBundleExtra(EXTRA_SN_INFO);
        // Without the info bundle there is nothing to collect against, so the activity closes
        // immediately.
        if (bundle != null) {
            goodsId = bundle.getString(EXTRA_GOODS_ID,"");
            outSns = bundle.getStringArrayList(EXTRA_OUT_SN_LIST);
            snList = bundle.getStringArrayList(EXTRA_SN_LIST);
            title = bundle.getString(EXTRA_TITLE);
            skuId = bundle.getString(EXTRA_SKU_ID);
            batchNo = bundle.getString(EXTRA_BATCH_NO);
            snAnotherList = bundle.getStringArrayList(EXTRA_SN2_LIST);
            allSnList = bundle.getStringArrayList(EXTRA_ALL_SN_LIST);
            maxCount = bundle.getDouble(EXTRA_MAX_COUNT, 0);
            largeTip = bundle.getString(EXTRA_LARGE_TIP, "");
            extraCount = bundle.getDouble(EXTRA_EXTRA_COUNT, 0);
            morePick = bundle.getBoolean(EXTRA_MORE_PICK, false);
            isOutSnOnly = bundle.getBoolean(IS_OUT_SN_ONLY, false);
            ownerId = bundle.getString(EXTRA_OWNERID);
            functionType = bundle.getString(EXTRA_FUNCTION_TYPE);
            skuBarcode = bundle.getString(EXTRA_GOODS_BARCODE);
            if (!TextUtils.isEmpty(title)) {
                getView().getActivity().setTitleText(title);
            }
            if (TextUtils.isEmpty(ownerId)) {
                ownerId = DFCacheHelper.getMemberId();
            }
            // Lists missing from the bundle are replaced with empty ones so later loops, adapters
            // and size checks need no null handling.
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
            // Both pages are the very list objects read from the bundle, so codes added later
            // appear on the page for the list they were added to.
            if (serailIdentify) {
                newSnList.add(snList);
                newSnList.add(snAnotherList);
                setNewAdapter();
            } else {
                setOnlyUniqueCodeAdapter();
            }
            getView().getSerialNo().requestFocus();
            getView().getSerialNo().setOnScanListener(this);
            InputMethodUtil.hideInput(getView().getSerialNo());
            getView().getConfirmBtn().setOnClickListener(this);
            if (serailIdentify) {
                getView().getCheckBoxDualUniqueCode().setVisibility(View.VISIBLE);
            }
            // Scans target the first list at start even when dual-code mode is off. In single mode
            // snAnotherList is then only trimmed by deletions.
            dualUniqueCodeMode = true;
            getView().getCheckBoxDualUniqueCode().setOnClickListener(this);
            mSetVo = RFIDCacheUtil.getRFIDConfig();
            // Opens the RFID screen straight away when RFID is enabled and the stored
            // isLastRfiDone flag is set. The RFID menu entry in showPopView sets that flag.
            if (RFIDManager.isRFIDConfigOpen() && mSetVo.isLastRfiDone()) {
                //设置去重已输入的SKU
                Set<String> set = new HashSet<>();
                if (snList != null) {
                    set.addAll(snList);
                }
                if (allSnList != null) {
                    set.addAll(allSnList);
                }
                ArrayList<String> snList = new ArrayList<>(set);
                RFIDActivity.startActivityForResult(getView().getActivity(), skuId, snList, RFIDREQUESTCODE);
            }
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 仅仅单个唯一码模式适配
     */
    private void setOnlyUniqueCodeAdapter() {
        // The adapter is backed directly by snList, so the list must be mutated in place and then
        // notified. Row labels are 1-based: the item at adapter position 0 shows "( 1 )".
        sourceAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, snList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                helper.setText(R.id.tv_batch_no, item);
            }
        };
        getView().getSerialList().addItemDecoration(ItemDecorationUtil.snDivider());
        getView().getSerialList().setAdapter(sourceAdapter);
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        sourceAdapter.setOnItemClickListener((adapter, view, position) -> showExceptionDialog(position));
        // onChanged fires for notifyDataSetChanged, which is the notification this class uses
        // after adding or deleting. That keeps the total equal to snList.size().
        sourceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                getView().getSnTotal().setText(ContextHolder.getString(R.string.common_count_sum) + snList.size());
            }
        });
    }

    private void setNewAdapter() {
        // Each of the two pager rows builds its own vertical RecyclerView over one list. convert
        // runs on every bind, so the inner adapters are rebuilt each time newAdapter is notified.
        newAdapter = new BaseQuickAdapter<List<String>, BaseViewHolder>(R.layout.common_recyclerview_serial_item, newSnList) {
            @Override
            protected void convert(BaseViewHolder viewHolder, List<String> list) {
                RecyclerView recyclerView = viewHolder.getView(R.id.serial_list);
                BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, list) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                        helper.setText(R.id.tv_batch_no, item);
                    }
                };
                recyclerView.addItemDecoration(ItemDecorationUtil.snDivider());
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    // Reference comparison: true only on the page whose list is the same object as
                    // the snList field, which is page 0.
                    tappedFirstColumn = list == GoodsAddSerialPresenter.this.snList;
                    showExceptionDialog(position);
                });
            }
        };
        SingleDividerDecoration decoration = new SingleDividerDecoration(ContextHolder.getColor(R.color.common_color_orange));
        getView().getSerialList().addItemDecoration(decoration);
        getView().getSerialList().setAdapter(newAdapter);
        // A horizontal layout puts the two pages side by side. touchList and showRightUniqueCode
        // decide which page is shown and which list receives scans.
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.HORIZONTAL, false));
        initializingFinish = true;
        // This styles the pages like showRightUniqueCode(false): first page white, second page
        // tinted with its left arrow shown. It needs both children to exist, which is why it waits
        // for a layout pass instead of running right away.
        getView().getSerialList().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!serailIdentify || !initializingFinish) {
                return;
            }
            getView().getSerialList().getChildAt(1).setBackgroundResource(R.color.router_bg_color);
            getView().getSerialList().getChildAt(0).setBackgroundResource(R.color.router_bg_white);
            getView().getSerialList().getChildAt(1).findViewById(R.id.img_arrow_left).setVisibility(View.VISIBLE);
            initializingFinish = false;
        });
        // The total always counts snList only, so adding to the second list leaves the displayed
        // sum unchanged.
        newAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                getView().getSnTotal().setText(ContextHolder.getString(R.string.common_count_sum) + snList.size());
            }
        });
        touchList();
    }

    /**
     * 滑动RecyclerView，触发左右滑动的动画以及数据的切换
     */
    private void touchList() {
        // ACTION_MOVE records the x of the first move, and ACTION_UP measures the drag from it.
        // Example: first move at x=300, release at 250 gives distance -50, below -30, so the
        // second list opens. A release at 280 gives -20, so the pager scrolls back to page 0.
        // Returning false leaves normal RecyclerView scrolling in place.
        getView().getSerialList().setOnTouchListener((v, event) -> {
            if (!serailIdentify) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX();
                    // Only the first move after a release sets startX, because startX is reset to
                    // 0 on every ACTION_UP.
                    if (startX == 0f) {
                        startX += x;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    finishX = event.getRawX();
                    float distance = finishX - startX;
                    if (distance < 0f) { //向左滑动
                        if (distance < LEFT_SLIDING_DISTANCE) {
                            showRightUniqueCode(true);
                        } else {
                            getView().getSerialList().smoothScrollToPosition(0);
                        }
                    } else {//向右滑动
                        if (distance > RIGHT_SLIDING_DISTANCE) {
                            showRightUniqueCode(false);
                        } else {
                            getView().getSerialList().smoothScrollToPosition(1);
                        }
                    }
                    startX = 0f;
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * toRight :向左划true
     */
    private void showRightUniqueCode(boolean toRight) {
        // true shows page 1 and routes scans to snAnotherList with the second hint; false shows
        // page 0 and routes scans to snList. The checkbox state is kept in step: unchecked means
        // second list. This assumes children 0 and 1 are both laid out.
        if (toRight) {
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


    public void showPopView(View v) {
        // The menu is built once on first open. Its items reflect the RFID setting and
        // functionType at that moment, and only RECEIVE_GOODS adds the auto-generation entry.
        if (popupWindow == null) {
            popArray = new ArrayList<>();
            if (RFIDManager.isRFIDConfigOpen()) {
                popArray.add(RFID);
            }
            popArray.add(Util.getString(R.string.common_local_setting));
            if ("RECEIVE_GOODS".equals(functionType)) {
                popArray.add(Util.getString(R.string.common_batch_autogeneration));
            }
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                // Items are matched by their label text. Any entry that is neither RFID nor local
                // setting is the auto-generation entry, which first loads goods details.
                if (popArray.get(position).equals(RFID)) {
                    //暂时没有使用新扫描到的商品
                    unAvailableSnList.clear();
                    //设置去重已输入的SKU
                    Set<String> set = new HashSet<>();
                    if (snList != null) {
                        set.addAll(snList);
                    }
                    if (allSnList != null) {
                        set.addAll(allSnList);
                    }
                    ArrayList<String> snList = new ArrayList<>(set);
                    // Persisting this flag makes init open the RFID screen automatically on the
                    // next visit.
                    if (!mSetVo.isLastRfiDone()) {
                        mSetVo.setLastRfiDone(true);
                        RFIDCacheUtil.setRFIDConfig(mSetVo);
                    }
                    RFIDActivity.startActivityForResult(getView().getActivity(), skuId, snList, RFIDREQUESTCODE);
                } else if (popArray.get(position).equals(Util.getString(R.string.common_local_setting))) {
                    Intent intent = new Intent(getView().getActivity(), SerailIdentifySettingActivity.class);
                    getView().getActivity().startActivityForResult(intent, SERAILIDENTIFYSETTING);
                } else {
                    getGoodsDetailInfo();
                }
            });
        }
        popupWindow.show(v);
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
        // Confirm removes exact (case-sensitive) duplicates from each list separately through a
        // HashSet, so the returned order is not the collection order. morePick is returned so the
        // caller knows whether over-receiving was accepted.
        if (id == R.id.bt_confirm) {
            Intent intent = new Intent();
            //去除重复序列号
            List<String> distinctSnList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(snList)) {
                Set<String> set = new HashSet<>();
                for (String s : snList) {
                    set.add(s);
                }
                distinctSnList.addAll(set);
            }
            List<String> distinctSn2List = new ArrayList<>();
            if (!CollectionUtil.isEmpty(snAnotherList)) {
                Set<String> set = new HashSet<>();
                for (String s : snAnotherList) {
                    set.add(s);
                }
                distinctSn2List.addAll(set);
            }
            intent.putStringArrayListExtra(EXTRA_SN_LIST, (ArrayList<String>) distinctSnList);
            intent.putStringArrayListExtra(EXTRA_SN2_LIST, (ArrayList<String>) distinctSn2List);
            intent.putExtra(EXTRA_MORE_PICK, morePick);
            getView().getActivity().setResult(Activity.RESULT_OK, intent);
            getView().getActivity().finish();
        } else if (id == R.id.cb_qc_unique_code) {
            // By the time onClick runs the checkbox has already toggled. Checked means the first
            // list, so the negated state is passed: a newly checked box calls
            // showRightUniqueCode(false).
            showRightUniqueCode(!getView().getCheckBoxDualUniqueCode().isChecked());
        }
    }

    /**
     * 序列号查询
     */
    private void scanSearch(String code) {
        // Example: a 41-character scan is resolved by the server. A 20-character scan is split by
        // SnUtil into one or more codes that must pass the local duplicate check before
        // checkOutSns.
        if (code.length() > SEQUENCE_NUMBER_EXTRACTION_LENGTH) {
            getSerialByExtracting(code);
        } else {
            String[] snArray = SnUtil.codeToSerialBySplit(code);
            List<String> list = new ArrayList<>(Arrays.asList(snArray));
            if (isSnRepeat(list)) {
                return;
            }
            checkOutSns(list, false);
        }
    }

    /**
     * Sn码是否重复
     */
    private boolean isSnRepeat(List<String> serialNos) {
        // All comparisons ignore case. The first hit toasts which code clashed, plays the fail
        // sound and stops the whole batch, so one duplicate rejects every code scanned with it.
        for (String sn : snList) {
            for (String s : serialNos) {
                if (s.equalsIgnoreCase(sn)) {
                    PrintUtil.toastMakeText(s + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
        }

        for (String sn : snAnotherList) {
            for (String s : serialNos) {
                if (s.equalsIgnoreCase(sn)) {
                    PrintUtil.toastMakeText(s + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
        }

        if (allSnList.size() > 0) {
            for (String sn : allSnList) {
                for (String s : serialNos) {
                    if (s.equalsIgnoreCase(sn)) {
                        PrintUtil.toastMakeText(s + ":" + ContextHolder.getString(R.string.common_sn_other_scaned_format));
                        Util.playFail();
                        return true;
                    }
                }
            }
        }
        for (String s : serialNos) {
            // equalsIgnoreCase returns false for a null argument, so a missing skuBarcode never
            // triggers this check.
            if (s.equalsIgnoreCase(skuBarcode)) {
                PrintUtil.toastMakeText(s + ":" + ContextHolder.getString(R.string.common_sn_same_as_goods_barcode_error));
                Util.playFail();
                return true;
            }
        }
        return false;
    }

    private void checkOutSns(final List<String> serialNos, final boolean isSnListByRfid) {
        // When an outbound list exists, every code must match one of its entries, ignoring case.
        // Example: outSns [A1, B2], scanned [a1, C3] gives snError [C3]. With isOutSnOnly the
        // batch is refused. Otherwise the user may confirm, and the whole batch, including C3,
        // goes on to validSn.
        if (outSns != null && outSns.size() > 0) {
            getView().showProgress(true);
            boolean serialNoExist;
            List<String> snError = new ArrayList<>();
            for (String result : serialNos) {
                serialNoExist = false;
                for (String snListSn : outSns) {
                    if (result.equalsIgnoreCase(snListSn)) {
                        serialNoExist = true;
                        break;
                    }
                }
                if (!serialNoExist) {
                    snError.add(result);
                }
            }
            getView().showProgress(false);
            if (snError.size() > 0) {
                if (isOutSnOnly) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no) + StringUtil.listToString(snError) + "非对应发货单出库时录入唯一码，不允许录入！");
                } else {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_add_serial_serial_no) + StringUtil.listToString(snError) + Util.getString(R.string.common_add_serial_not_order_sn), view -> validSn(serialNos, isSnListByRfid));
                }
            } else {
                validSn(serialNos, isSnListByRfid);
            }
        } else {
            validSn(serialNos, isSnListByRfid);
        }
    }

    /**
     * Sends the codes as a JSON array with ownerId and examines each returned CheckSerialBean. The
     * rules depend on the screen title: unique-code inventory, the plain add-serial title, or any
     * other title. Any early return rejects the whole batch. Only the "other title" branch can
     * mark codes as unusable.
     */
    private void validSn(final List<String> serialNos, final boolean isSnListByRfid) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(serialNos), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    // 序列号状态 : 1:已入库 != 0:未入库或者有库存
                    boolean isIn = true;
                    CheckSerialBean serialBean = null;
                    if (result.getData() != null && result.getData().size() > 0) {
                        for (CheckSerialBean item : result.getData()) {
                            // 唯一码盘点
                            if (!TextUtils.isEmpty(title) && title.equals(Util.getString(R.string.common_unique_code_inventory))) {
                                // 盘点时判断剩余数量
                                if (0 == item.getResidualQuantity()) {
                                    if (item.getResidualQuantity() == 0) {
                                        ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + item.getSerialNo() + Util.getString(R.string.common_add_serial_serial_no_existed), response.getResult().getContextId());
                                    }
                                    return;
                                } else {
                                    if (!item.getSkuId().equals(skuId)) {
                                        ToastUtil.toastFail(Util.getString(R.string.common_other_goods_unique_codes));
                                        return;
                                    }
                                    isIn = true;
                                    serialBean = item;
                                    if (!TextUtils.isEmpty(batchNo)) {
                                        if (!batchNo.equals(item.getBatchNo())) {
                                            String batchNo = item.getBatchNo();
                                            if (TextUtils.isEmpty(batchNo)) {
                                                batchNo = "空";
                                            }

                                            ToastUtil.toastFail(
                                                    String.format(getString(R.string.common_batch_no_inventory_format), batchNo)
                                            );
                                            return;
                                        }
                                    }
                                }
                            } else if (TextUtils.isEmpty(title) || !title.equals(Util.getString(R.string.common_add_serial_title))) {
                                if (item.getResidualQuantity() == 0 || item.getResidualQuantity() == 3) {
                                    // 当前插入的唯一码属于其他货品
                                    if (item.getResidualQuantity() == 3 && !isAllowSnChangeGoods && !TextUtils.isEmpty(item.getSkuId()) && !skuId.equalsIgnoreCase(item.getSkuId())) {
                                        PrintUtil.toastMakeText(item.getSerialNo() + ":唯一码已绑定其余货品！");
                                        Util.playFail();
                                        return;
                                    }
                                } else {
                                    if (isSnListByRfid) {
                                        // 发现无效序列号
                                        isIn = false;
                                        unAvailableSnList.add(item.getSerialNo());
                                    } else {
                                        serialBean = item;
                                        isIn = false;
                                        break;
                                    }
                                }
                            } else {
                                // Add-serial title: status 0 passes. Any other status must match
                                // this SKU and the batch, as in inventory.
                                if (item.getResidualQuantity() != 0) {
                                    if (!item.getSkuId().equals(skuId)) {
                                        ToastUtil.toastFail(Util.getString(R.string.common_other_goods_unique_codes));
                                        return;
                                    }
                                    isIn = true;
                                    serialBean = item;
                                    if (!TextUtils.isEmpty(batchNo)) {
                                        if (!batchNo.equals(item.getBatchNo())) {
                                            String batchNo = item.getBatchNo();
                                            if (TextUtils.isEmpty(batchNo)) {
                                                batchNo = "空";
                                            }
                                            ToastUtil.toastFail(
                                                    String.format(getString(R.string.common_batch_no_inventory_format), batchNo)
                                            );
                                            return;
                                        }
                                    }
                                }
                            }

                            /**
                             * 双模唯一码输入时：
                             * 该唯一码不能同时存在于唯一码1，唯一码2，
                             */
                            snIsRepeat = StringUtil.containsIgnoreCase(snList, item.getSerialNo()) || StringUtil.containsIgnoreCase(snList, item.getSerialNo2());
                            if (dualUniqueCodeMode && snIsRepeat) {
                                PrintUtil.toastMakeText(item.getSerialNo() + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                                Util.playFail();
                                return;
                            }
                            snIsRepeat = StringUtil.containsIgnoreCase(snAnotherList, item.getSerialNo()) || StringUtil.containsIgnoreCase(snAnotherList, item.getSerialNo2());
                            if (!dualUniqueCodeMode && snIsRepeat) {
                                PrintUtil.toastMakeText(item.getSerialNo() + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                                Util.playFail();
                                return;
                            }
                        }
                    }
                    if (isIn) {
                        // In second-list mode the second list may never outgrow the first.
                        // Example: snList 5, snAnotherList 4, adding 2 gives 6 > 5, which is
                        // refused. No maxCount check applies there.
                        int snSize = serialNos.size();
                        if (serailIdentify && !dualUniqueCodeMode) {
                            if ((snSize + snAnotherList.size()) > snList.size()) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.common_dual_unique_code2_count_limit));
                            } else {
                                addSnToList(serialNos);
                            }
                            return;
                        }
                        // Example with maxCount 10 and snList 9. With extraCount 2, adding 2 gives
                        // 11, within 12, so the user is asked once, and morePick then skips the
                        // question. Adding 4 gives 13 > 12, which is refused. With extraCount 0,
                        // largeTip is shown and spoken. With extraCount -2 there is no limit.
                        double snCount = snList.size() + snSize;
                        // 收货时叠加逻辑判断
                        if (extraCount != EXTRA_COUNT_MAX && snCount > maxCount) {
                            if (extraCount < 0) {
                                // 不允许多收，直接提示
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                            } else if (extraCount > 0) {
                                // 最大允许叠加extraCount个
                                if (snCount > (maxCount + extraCount)) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                } else {
                                    // 没有允许过叠加，提示后询问是否叠加
                                    if (!morePick) {
                                        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.common_is_allow_get_more), (View view) -> {
                                            // 允许叠加，直接添加入序列号列表
                                            morePick = true;
                                            addSnToList(serialNos);
                                        });
                                    } else {
                                        addSnToList(serialNos);
                                    }
                                }
                            } else {
                                // extraCount == 0, 不允许超过maxCount
                                Util.playFail();
                                PrintUtil.toastMakeText(largeTip);
                                DFSpeeckUtil.speeck(largeTip);
                            }
                        } else {
                            addSnToList(serialNos);
                        }
                    } else {
                        // RFID and generated batches list the unusable codes and offer to drop
                        // them. For a manual scan, serialBean is the first unusable item, and
                        // statuses 1 and 2 both report the code as existing.
                        Util.playFail();
                        if (isSnListByRfid) {
                            showUnUsableSnListDialog(serialNos, result.getData());
                        } else {
                            if (serialBean.getResidualQuantity() == SN_IN_ERP) { //序列号重复
                                PrintUtil.toastMakeText(Util.getString(R.string.common_add_sn_sn_exist));
                            } else if (serialBean.getResidualQuantity() == SN_IN_WMS) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_add_sn_sn_exist));
                            }
                        }

                    }
                } else {
                    // Non-200 responses reuse onError, so the user gets the same fail sound and
                    // toast as a transport error.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * New codes are put at the front so the newest show first. The first list is then deduplicated
     * ignoring case, keeping the first occurrence. Example: [B, A] plus [a, C] becomes [a, C, B,
     * A], then [a, C, B]. The parameter shadows the field, so this.snList is the stored list.
     */
    private void addSnToList(List<String> snList) {
        if (snList != null) {
            if (serailIdentify) {
                if (dualUniqueCodeMode) {
                    this.snList.addAll(0, snList);
                    // 双唯一码筛选重复
                    List<String> list = new ArrayList<>();
                    for (String sn : this.snList) {
                        if (!StringUtil.containsIgnoreCase(list, sn)) {
                            list.add(sn);
                        }
                    }
                    // clear/addAll instead of reassigning keeps the adapters and newSnList
                    // pointing at the same object.
                    this.snList.clear();
                    this.snList.addAll(list);
                } else {
                    // Second-list codes are prepended without deduplication. Duplicates were
                    // already refused in validSn.
                    this.snAnotherList.addAll(0, snList);
                }
                newAdapter.notifyDataSetChanged();
            } else {
                this.snList.addAll(0, snList);
                // 筛选重复
                List<String> list = new ArrayList<>();
                for (String sn : this.snList) {
                    if (!StringUtil.containsIgnoreCase(list, sn)) {
                        list.add(sn);
                    }
                }
                this.snList.clear();
                this.snList.addAll(list);
                sourceAdapter.notifyDataSetChanged();
                getView().getSerialList().smoothScrollToPosition(0);
            }
            Util.playSuccess();
        }
    }


    private void showExceptionDialog(final int position) {
        // The click guard ignores rapid repeated taps so only one delete dialog opens.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.common_add_sn_delete_sc_tip), (view) -> {
                    // Removal by value drops the first exact (case-sensitive) match. Edits write
                    // through to the page or adapter lists because they share the same objects.
                    if (serailIdentify) {
                        String value;
                        // The list edited is the page that was tapped. Removing a first-list code
                        // also removes the second-list code at the same position, keeping the
                        // pairs aligned by index.
                        if (tappedFirstColumn) {
                            value = snList.get(position);
                            snList.remove(value);
                            if (null != allSnList) {
                                allSnList.remove(value);
                            }
                            if (snAnotherList.size() > position) {
                                snAnotherList.remove(position);
                            }
                        } else {
                            value = snAnotherList.get(position);
                            snAnotherList.remove(value);
                        }
                        newAdapter.notifyDataSetChanged();
                    } else {
                        // In single mode the adapter data is snList itself. The same index is
                        // trimmed from snAnotherList to keep any pairs aligned.
                        String value = sourceAdapter.getData().get(position);
                        sourceAdapter.getData().remove(value);
                        if (snAnotherList.size() > position) {
                            snAnotherList.remove(position);
                        }
                        if (null != allSnList) {
                            allSnList.remove(value);
                        }
                        sourceAdapter.notifyDataSetChanged();
                    }
                    // Shows the confirm button after a deletion, so the edited lists can be
                    // returned.
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RFIDREQUESTCODE) {
                // RFID codes already collected here or in allSnList are dropped first. If nothing
                // is left, the duplicate toast is shown. Otherwise the batch is checked with the
                // RFID flag, so unusable codes go to the dialog instead of failing the batch.
                List<String> list = data.getStringArrayListExtra("RFID_LIST");
                if (list != null && list.size() > 0) {
                    getView().showProgress(true);
                    //去除重复数据
                    getDelRepeatSnList(list);

                    getView().showProgress(false);
                    if (list.size() == 0) {
                        PrintUtil.toastMakeText(ContextHolder.getString(R.string.common_sn_scaned_format));
                        Util.playFail();
                    } else {
                        // 校验是否外单出库时录入唯一码
                        checkOutSns(list, true);
                    }
                }
            } else if (requestCode == SERAILIDENTIFYSETTING) {
                // Layouts are rebuilt only if the setting actually changed. newSnList is filled
                // once, so switching back to dual mode reuses the same two list objects.
                if (serailIdentify != BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false)) {
                    serailIdentify = BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false);
                    getView().getCheckBoxDualUniqueCode().setVisibility(serailIdentify ? View.VISIBLE : View.GONE);
                    if (serailIdentify) {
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
                // Generated codes skip checkOutSns and go straight to validSn with the batch flag.
                // The generator's morePick overrides the local value, because the generator may
                // already have accepted over-receiving.
                List<String> snGeneratedList = data.getStringArrayListExtra(EXTRA_SN_LIST);
                morePick = data.getBooleanExtra(EXTRA_MORE_PICK, false);
                getDelRepeatSnList(snGeneratedList);
                if (snGeneratedList.size() == 0) {
                    PrintUtil.toastMakeText(ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return;
                }
                validSn(snGeneratedList, true);
            }
        }
    }

    /**
     * The dialog is created once and reused. Its delete action is hidden when every code in the
     * batch is unusable, since nothing would remain to add.
     */
    private void showUnUsableSnListDialog(final List<String> serialList, final List<CheckSerialBean> items) {
        if (null == unUsableDialog) {
            unUsableDialog = new UnUsableDialog(getView().getActivity());
        }
        if (serialList.size() == unAvailableSnList.size()) {
            unUsableDialog.getDeleteView().setVisibility(View.GONE);
        } else {
            unUsableDialog.getDeleteView().setVisibility(View.VISIBLE);
        }
        unUsableDialog.setAdapter(unAvailableSnList);
        unUsableDialog.setTitle(Util.getString(R.string.common_unusable_serial));
        unUsableDialog.setTotalCount(unAvailableSnList.size() + "");
        unUsableDialog.show();
        // Deleting removes the unusable codes from the passed list and applies the same limits as
        // validSn.
        unUsableDialog.getDeleteView().setOnClickListener(view -> {
            unUsableDialog.dismiss();
            // The loop walks backwards so removing index i does not shift entries not yet visited.
            // A code is dropped if it is listed as unusable itself, or if it is either code of a
            // server item whose first code is listed. The passed list is changed in place.
            for (int i = serialList.size() - 1; i >= 0; i--) {
                String sn = serialList.get(i);
                boolean unAvailable = StringUtil.containsIgnoreCase(unAvailableSnList, sn);
                for (CheckSerialBean item : items) {
                    if ((sn.equalsIgnoreCase(item.getSerialNo()) || sn.equalsIgnoreCase(item.getSerialNo2()))
                            && StringUtil.containsIgnoreCase(unAvailableSnList, item.getSerialNo())) {
                        unAvailable = true;
                    }
                }
                if (unAvailable) {
                    serialList.remove(i);
                }
            }
            // The same second-list limit and maxCount/extraCount rules as in validSn are applied
            // to what remains after removal.
            int snSize = serialList.size();
            if (serailIdentify && !dualUniqueCodeMode) {
                if ((snAnotherList.size() + snSize) > snList.size()) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_dual_unique_code2_count_limit));
                    return;
                }
                addSnToList(serialList);
                return;
            }
            double snCount = snList.size() + snSize;
            if (extraCount != EXTRA_COUNT_MAX && snCount > maxCount) {
                if (extraCount < 0) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                    return;
                }
                if (extraCount > 0) {
                    if (snCount > (maxCount + extraCount)) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                        return;
                    }
                    if (!morePick) {
                        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.common_is_allow_get_more), (View view1) -> {
                            morePick = true;
                            addSnToList(serialList);
                        });
                        return;
                    } else {
                        addSnToList(serialList);
                    }
                } else {
                    // extraCount == 0, 不允许超过maxCount
                    Util.playFail();
                    PrintUtil.toastMakeText(largeTip);
                    DFSpeeckUtil.speeck(largeTip);
                }
                return;
            }
            addSnToList(serialList);
        });
    }

    /**
     * 去除重复的sn码
     */
    private void getDelRepeatSnList(List<String> newSnList) {
        // Changes the passed list in place, removing codes that match snList, snAnotherList or
        // allSnList, ignoring case. Example: input [a1, X] with snList [A1] leaves [X]. Duplicates
        // within the input itself are kept.
        List<String> delSnList = new ArrayList<>();
        for (String sn : newSnList) {
            for (String s : snList) {
                if (sn.equalsIgnoreCase(s)) {
                    delSnList.add(sn);
                    break;
                }
            }
            for (String s : snAnotherList) {
                if (sn.equalsIgnoreCase(s)) {
                    delSnList.add(sn);
                    break;
                }
            }
        }
        if (allSnList.size() > 0) {
            for (String sn : newSnList) {
                for (String s : allSnList) {
                    if (sn.equalsIgnoreCase(s)) {
                        delSnList.add(sn);
                        break;
                    }
                }
            }
        }

        if (delSnList.size() > 0) {
            // removeAll uses exact equality, which works here because delSnList holds the very
            // strings taken from the input.
            newSnList.removeAll(delSnList);
        }
    }

    /**
     * 根据流水号提取序列号列表
     */
    private void getSerialByExtracting(final String sequenceNumber) {
        // The server turns a long code into a code list for goodsId. Blank entries are removed
        // when the server returns more than one code. A null or empty result does nothing beyond
        // hiding the progress.
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.getSerialListByExtraction(sequenceNumber, goodsId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    List<String> serialList = response.getResult().getData();
                    if (serialList != null && serialList.size() > 0) {
                        if (serialList.size() > 1) {
                            List<String> delSerialList = new ArrayList<>();
                            for (String serialNo : serialList) {
                                if (TextUtils.isEmpty(serialNo)) {
                                    delSerialList.add(serialNo);
                                }
                            }

                            if (!CollectionUtil.isEmpty(delSerialList)) {
                                serialList.removeAll(delSerialList);
                            }
                        }

                        // If the server returns only the scanned text itself, it is split locally,
                        // the same way short codes are in scanSearch.
                        if (serialList.size() == 1 && serialList.get(0).equalsIgnoreCase(sequenceNumber)) {
                            String[] snArray = SnUtil.codeToSerialBySplit(serialList.get(0));
                            serialList.clear();
                            serialList.addAll(Arrays.asList(snArray));
                        }

                        // The extracted codes then follow the same duplicate and outbound-order
                        // checks as a directly scanned short code.
                        if (isSnRepeat(serialList)) {
                            return;
                        }

                        checkOutSns(serialList, false);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 获得货品详细信息
     */
    private void getGoodsDetailInfo() {
        // Only the first returned goods record is used. With no records, the failure toast is
        // shown and the auto-generation screen is not opened.
        getView().showProgress(true);
        CommonModel.getGoodsDetailBySkuId(skuId, new DFHttpCallBack<DFResponse<List<ErpGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpGoodsBean>> response) {
                if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {
                    ErpGoodsBean goodsBean = response.getResult().getData().get(0);
                    unAvailableSnList.clear();

                    // This activity's own intent is retargeted, so the generator receives the
                    // caller's original bundle plus morePick and the goods JSON. The bundle is
                    // edited and stored back on that intent object.
                    Intent intent = getView().getActivity().getIntent();
                    intent.setClass(getView().getActivity(), AutoCreatSnActivity.class);
                    Bundle bundle = intent.getBundleExtra(EXTRA_SN_INFO);
                    bundle.putBoolean(EXTRA_MORE_PICK, morePick);
                    bundle.putString(EXTRA_SN_GOODS_BEAN, GsonUtil.gsonString(goodsBean));
                    // The second list is passed only in second-list mode, so in that mode the
                    // generator knows what is already collected. Otherwise any stale copy is
                    // removed from the bundle.
                    if (serailIdentify && !dualUniqueCodeMode) {
                        bundle.putStringArrayList(EXTRA_SN2_LIST, (ArrayList<String>) snAnotherList);
                    } else {
                        bundle.remove(EXTRA_SN2_LIST);
                    }
                    intent.putExtra(EXTRA_SN_INFO, bundle);
                    getView().getActivity().startActivityForResult(intent, AUTO_CREATE_SN);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }
}
