/*
 * Runs a screen that collects serial numbers for goods packed in a box and returns them to the
 * calling activity. A scan enters through onScan and goes to scanSearch. Barcodes of more than 40
 * characters are first sent to the server for extraction by getSerialByExtracting. The serials are
 * then checked against the already added lists by isSnRepeat, verified on the server by validSn
 * for position and batch, checked against the current warehouse by checkSnAvailable, and finally
 * inserted by addSnToList. All steps share snList, sn2List, allSnList, maxCount and the two mode
 * flags. init must run first because it loads these from the launching intent and builds the list
 * adapter.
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
import df.jky.pda.common.cache.BooleanCache;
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
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 箱内商品序列号扫描与校验。
 * {@link #onScan(String)}
 * {@link #addSnToList(List)}
 */

public class BoxGoodsCheckSerialPresenter extends BasePresenter<GoodsAddSerialView> implements ScanEditText.OnScanListener {

    /**
     * 已添加的SN用于排除重复SN
     */
    private List<String> snList = new ArrayList<>();
    /**
     * 第二唯一码的集合
     */
    private List<String> sn2List = new ArrayList<>();
    /**
     * Keys of the Bundle that init reads from the launching intent; EXTRA_SN_INFO has the same
     * value as the literal init passes to getBundleExtra. The list and position keys are also used
     * for the result intent built when the confirm button is clicked.
     */
    public static final String EXTRA_SN_INFO = "snInfo";
    public static final String EXTRA_SN_LIST = "snList";
    public static final String EXTRA_SN2_LIST = "sn2List";
    public static final String EXTRA_ALL_SN_LIST = "allSnList";
    public static final String EXTRA_POSITION_ID = "positionId";
    public static final String EXTRA_GOODS_ID = "goodsId";
    public static final String EXTRA_OWNER_ID = "ownerId";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_BATCH_NO = "batchNo";
    /**
     * scroll to right the logic
     */
    private static final int RIGHT_SLIDING_DISTANCE = 30;
    /**
     * Scroll to the left logic,logic move the list
     */
    private static final int LEFT_SLIDING_DISTANCE = -30;
    /**
     * Read from BooleanCache under "SERAIL_IDENTIFY_MODE" in init and again after the settings
     * screen returns; when true the list shows two columns, first codes and second codes.
     */
    private boolean serailIdentify;
    /**
     * Decides which column new scans feed in two-column mode: true adds to snList, false adds to
     * sn2List. init sets it to true and showRightUniqueCode switches it.
     */
    private boolean dualUniqueCodeMode;
    /**
     * 已添加的所Sn，用于排除重复点添加
     */
    private List<String> allSnList = new ArrayList<>();
    /**
     * 箱子所在库位，未传入时取首个带库位的序列号的库位
     */
    private String mPositionId;
    /**
     * Only filled by validSn when no position was passed in; returned to the caller as
     * "positionName" on confirm.
     */
    private String mPositionName;
    /**
     * Compared case-insensitively in validSn with each returned batch number; when it is null, any
     * returned serial that carries a batch number counts as a mismatch, because
     * equalsIgnoreCase(null) is false.
     */
    private String mBatchNo;
    /**
     * Sent with an over-long barcode to the extraction request.
     */
    private String goodsId;
    /**
     * 可添加序列号的最大数量
     */
    private int maxCount;

    /**
     * Passed to the server verification in validSn; may be null when the bundle has no owner.
     */
    private String ownerId;

    /**
     * Raw X of the first ACTION_MOVE of a drag; 0 means not yet captured, and ACTION_UP resets it
     * to 0.
     */
    private float startX;
    private float finishX;
    /**
     * Barcodes longer than this many characters are resolved by the server instead of being split
     * locally.
     */
    private static final int SEQUENCE_NUMBER_EXTRACTION_LENGTH = 40;
    /**
     * Request code for the settings screen; onActivityResult reacts only to this code.
     */
    private static final int SERIAL_IDENTIFY_SETTING = 0xC7;

    @Override
    public void init() {
        getView().getSerialNo().setHint(R.string.common_add_sn_hint);
        Intent intent = getView().getActivity().getIntent();
        // Without the bundle there is nothing to edit, so the activity is finished and no
        // listeners or adapters are set up.
        Bundle bundle = intent.getBundleExtra("snInfo");
        serailIdentify = BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false);
        if (bundle != null) {
            // Each list may come back null from the bundle and is then replaced by an empty one.
            // The lists from the bundle are ArrayList instances, which lets onClick cast them back
            // for the result intent.
            snList = bundle.getStringArrayList(EXTRA_SN_LIST);
            sn2List = bundle.getStringArrayList(EXTRA_SN2_LIST);
            allSnList = bundle.getStringArrayList(EXTRA_ALL_SN_LIST);
            goodsId = bundle.getString(EXTRA_GOODS_ID, "");
            // Defaults to Integer.MAX_VALUE, so without the extra the count check in addSnToList
            // never trips.
            maxCount = bundle.getInt(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
            mBatchNo = bundle.getString(EXTRA_BATCH_NO, null);
            mPositionId = bundle.getString(EXTRA_POSITION_ID, null);
            ownerId = bundle.getString(EXTRA_OWNER_ID, null);
            if (snList == null) {
                snList = new ArrayList<>();
            }
            if (allSnList == null) {
                allSnList = new ArrayList<>();
            }
            if (sn2List == null) {
                sn2List = new ArrayList<>();
            }
        } else {
            getView().getActivity().finish();
            return;
        }

        // The total counts only first codes, here and in both adapter observers.
        getView().getSnTotal().setText(Util.getString(R.string.common_count_sum) + snList.size());
        if (serailIdentify) {
            // newSnList holds the field lists themselves, not copies, so later adds and removes on
            // snList and sn2List appear in the columns after a notify.
            newSnList.add(snList);
            newSnList.add(sn2List);
            setNewAdapter();
        } else {
            setOnlyUniqueCodeAdapter();
        }
        getView().getSerialNo().requestFocus();
        getView().getSerialNo().setOnScanListener(this);
        // The scan field keeps focus, but the soft keyboard is hidden because input comes from the
        // scanner.
        InputMethodUtil.hideInput(getView().getSerialNo());
        getView().getConfirmBtn().setOnClickListener(this);
        if (serailIdentify) {
            getView().getCheckBoxDualUniqueCode().setVisibility(View.VISIBLE);
        }
        // Set whether or not two-column mode is on, so scans start out filling the first column.
        dualUniqueCodeMode = true;
        getView().getCheckBoxDualUniqueCode().setOnClickListener(this);
    }

    private BaseQuickAdapter<String, BaseViewHolder> sourceAdapter;

    /**
     * sourceAdapter for the single unique code list
     */
    private void setOnlyUniqueCodeAdapter() {
        // Backed directly by snList, so the inserts in addSnToList and the removals in
        // showExceptionDialog change what this adapter shows.
        sourceAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, snList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Shows a 1-based index; new serials are inserted at index 0, so the newest scan
                // is number 1.
                helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                helper.setText(R.id.tv_batch_no, item);
            }
        };
        getView().getSerialList().addItemDecoration(ItemDecorationUtil.snDivider());
        getView().getSerialList().setAdapter(sourceAdapter);
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        sourceAdapter.setOnItemClickListener((adapter, view, position) -> showExceptionDialog(position));
        // onChanged fires on notifyDataSetChanged, which is how additions and deletions keep the
        // count label current.
        sourceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                getView().getSnTotal().setText(ContextHolder.getString(R.string.common_count_sum) + snList.size());
            }
        });
    }

    /**
     * Outer horizontal adapter with one page per entry of newSnList: first codes at position 0 and
     * second codes at position 1.
     */
    private BaseQuickAdapter<List<String>, BaseViewHolder> newAdapter;

    /**
     * Filled with exactly two entries, snList then sn2List, by init or onActivityResult before
     * setNewAdapter runs.
     */
    private final List<List<String>> newSnList = new ArrayList<>();

    /**
     * One-shot flag so the global layout listener applies the starting column styles only once per
     * setNewAdapter call.
     */
    private boolean initializingFinish;

    /**
     * Set on each item tap in two-column mode so the delete dialog knows which list the tapped
     * position belongs to.
     */
    private boolean tappedFirstColumn;

    /**
     * newAdapter shows two columns: the first for the first unique code, the second for the second unique code
     */
    private void setNewAdapter() {
        newAdapter = new BaseQuickAdapter<List<String>, BaseViewHolder>(R.layout.common_recyclerview_serial_item, newSnList) {

            @Override
            protected void convert(BaseViewHolder helper, List<String> item) {
                RecyclerView recycler = helper.getView(R.id.serial_list);
                // A new inner adapter is built over the column's list each time the outer item is
                // bound, so a notify on newAdapter rebuilds both columns.
                BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, item) {
                    @Override
                    protected void convert(BaseViewHolder helper2, String item2) {
                        helper2.setText(R.id.tv_serail_no, "( " + (helper2.getAdapterPosition() + 1) + " )");
                        helper2.setText(R.id.tv_batch_no, item2);
                    }
                };
                recycler.addItemDecoration(ItemDecorationUtil.snDivider());
                recycler.setAdapter(adapter);
                recycler.setLayoutManager(new LinearLayoutManager(BoxGoodsCheckSerialPresenter.this.getView().getActivity(), LinearLayoutManager.VERTICAL, false));
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    // Identity comparison works because newSnList holds the snList object itself;
                    // true means the tap was in the first-code column.
                    tappedFirstColumn = item == BoxGoodsCheckSerialPresenter.this.snList;
                    showExceptionDialog(position);
                });
            }
        };
        SingleDividerDecoration itemDecoration = new SingleDividerDecoration(ContextHolder.getColor(R.color.common_color_orange));
        getView().getSerialList().addItemDecoration(itemDecoration);
        getView().getSerialList().setAdapter(newAdapter);
        // Horizontal layout puts the two columns side by side, so dragging or calling
        // smoothScrollToPosition moves between them.
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.HORIZONTAL, false));
        /**
         * 首次布局完成后设置两列的初始样式
         */
        initializingFinish = true;
        // Needs both columns laid out as children 0 and 1. The styling matches
        // showRightUniqueCode(false): column 1 gets router_bg_color and a left arrow, column 0 is
        // white. After it has run once the flag turns it into a no-op.
        getView().getSerialList().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (serailIdentify && initializingFinish) {
                getView().getSerialList().getChildAt(1).setBackgroundResource(R.color.router_bg_color);
                getView().getSerialList().getChildAt(0).setBackgroundResource(R.color.router_bg_white);
                getView()
                        .getSerialList()
                        .getChildAt(1)
                        .findViewById(R.id.img_arrow_left)
                        .setVisibility(View.VISIBLE);
                initializingFinish = false;
            }
        });
        newAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Counts snList only, so second codes do not raise the total.
                getView().getSnTotal().setText(ContextHolder.getString(R.string.common_count_sum) + snList.size());
            }
        });
        touchList();
    }

    /**
     * Manually drag the list
     */
    private void touchList() {
        // ACTION_DOWN is not handled, so the start point is taken from the first move event.
        // Returning false lets the RecyclerView still receive and scroll with the touch.
        getView().getSerialList().setOnTouchListener((v, event) -> {
            if (serailIdentify) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX();
                        // startX is 0 when unset, so only the first move of a gesture is recorded.
                        if (startX == 0) {
                            startX = startX + moveX;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        finishX = event.getRawX();
                        // Example: start 300, release 250 gives -50, below -30, so the second
                        // column is chosen; release 280 gives -20 and the list scrolls back to
                        // position 0. Going right, +50 selects the first column, while +10 scrolls
                        // to position 1.
                        float offsetX = finishX - startX;
                        if (offsetX < 0) {
                            if (offsetX < LEFT_SLIDING_DISTANCE) {
                                showRightUniqueCode(true);
                            } else {
                                getView().getSerialList().smoothScrollToPosition(0);
                            }
                        } else {
                            if (offsetX > RIGHT_SLIDING_DISTANCE) {
                                showRightUniqueCode(false);
                            } else {
                                getView().getSerialList().smoothScrollToPosition(1);
                            }
                        }
                        // Cleared so that the next gesture records a fresh start point.
                        startX = 0;
                        break;
                }
            }
            return false;
        });
    }

    /**
     * @param isPrimarySerialNumber true 切换到第二唯一码列，false 切换回第一唯一码列
     */
    private void showRightUniqueCode(boolean isPrimarySerialNumber) {
        // Both branches style children 0 and 1 of the list, so both columns must be attached.
        // Choosing the second column clears the checkbox and sets dualUniqueCodeMode to false, so
        // later scans go to sn2List; the other branch reverses this and feeds snList again.
        if (isPrimarySerialNumber) {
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

    @Override
    public void onClick(View v) {
        // Confirm returns both lists and the position, which validSn may have filled, with
        // RESULT_OK. The checkbox has already toggled its checked state when this runs, so passing
        // its negation makes showRightUniqueCode apply the column that matches the new state.
        int id = v.getId();
        if (id == R.id.bt_confirm) {
            Intent i = new Intent();
            i.putStringArrayListExtra(EXTRA_SN_LIST, (ArrayList<String>) snList);
            i.putStringArrayListExtra(EXTRA_SN2_LIST, (ArrayList<String>) sn2List);
            i.putExtra("positionName", mPositionName);
            i.putExtra(EXTRA_POSITION_ID, mPositionId);
            getView().getActivity().setResult(Activity.RESULT_OK, i);
            getView().getActivity().finish();
        } else if (id == R.id.cb_qc_unique_code) {
            //if has been selected so it is no longer selected,does not represent has been selected is dual Unique code
            showRightUniqueCode(!getView().getCheckBoxDualUniqueCode().isChecked());
        }
    }

    /**
     * 执行序列号校验
     * {@link #validSn(List)}
     *
     * @param barCode 扫描到的条码
     */
    private void scanSearch(String barCode) {
        // Example: a 41-character barcode goes to the server for extraction; a 40-character one is
        // split locally.
        if (barCode.length() > SEQUENCE_NUMBER_EXTRACTION_LENGTH) {
            //超长条码由后台接口提取序列号
            getSerialByExtracting(barCode);
            return;
        }

        List<String> serialNoList = new ArrayList<>();
        String[] strs = SnUtil.codeToSerialBySplit(barCode);
        serialNoList.addAll(Arrays.asList(strs));
        // A single already-added serial rejects the whole scan before any server call.
        if (isSnRepeat(serialNoList)) {
            return;
        }
        validSn(serialNoList);
    }

    /**
     * Compares case-insensitively against first codes, then second codes, then allSnList, which
     * gets a different message. The first match is reported with its serial and a fail sound, and
     * the method returns true. The parameter hides the field of the same name, so this.snList
     * refers to the added first codes.
     */
    private boolean isSnRepeat(List<String> snList) {
        for (String addedBarcode : this.snList) {
            for (String scanedBarcode : snList) {
                if (scanedBarcode.equalsIgnoreCase(addedBarcode)) {
                    PrintUtil.toastMakeText(scanedBarcode + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
        }
        for (String addedBarcode : this.sn2List) {
            for (String scanedBarcode : snList) {
                if (scanedBarcode.equalsIgnoreCase(addedBarcode)) {
                    PrintUtil.toastMakeText(scanedBarcode + ":" + ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
        }
        if (allSnList.size() > 0) {
            for (String allAddedBarcode : this.allSnList) {
                for (String scanedBarcode : snList) {
                    if (scanedBarcode.equalsIgnoreCase(allAddedBarcode)) {
                        PrintUtil.toastMakeText(scanedBarcode + ":" + ContextHolder.getString(R.string.common_sn_other_scaned_format));
                        Util.playFail();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void showPopView(View view) {
        List<String> data = new ArrayList<>();
        data.add(Util.getString(R.string.common_local_setting));
        // The popup has a single entry, so any selection opens the settings screen with
        // SERIAL_IDENTIFY_SETTING as request code.
        DialogUtil.popupWindow(data, view, position -> {
            Intent intent = new Intent(getView().getActivity(), SerailIdentifySettingActivity.class);
            getView().getActivity().startActivityForResult(intent, SERIAL_IDENTIFY_SETTING);
        });
    }

    /**
     * 向后台校验序列号，库位或批次不一致的先提示，其余再做仓库校验
     * {@link #checkSnAvailable(List)}
     *
     * @param serialList the list for you check  sn number exist or not
     */
    private void validSn(List<String> serialList) {
        // The progress indicator shown here is hidden in onComplete.
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, ownerId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                List<SerizDetailBean> serizDetailBeanList = response.getResult().getData();
                if (serizDetailBeanList == null || serizDetailBeanList.size() == 0) {
                    ToastUtil.toastFail(ResponseUtil.errorNoData(response));
                    return;
                }
                // Runs only when no position came from the bundle. The loop does not stop early,
                // so if several serials carry a position, the last one's position and name are
                // kept.
                if (mPositionId == null) {
                    for (SerizDetailBean serizDetailBean2 : serizDetailBeanList) {
                        if (serizDetailBean2.getPositionsId() != null) {
                            mPositionId = serizDetailBean2.getPositionsId();
                            mPositionName = serizDetailBean2.getPositionsName();
                        }
                    }
                }
                List<SerizDetailBean> serizDetailBeanList2 = new ArrayList<>();
                List<String> useOtherPositionSerialNoList = new ArrayList<>();
                List<String> useOtherBatchSerialNoList = new ArrayList<>();
                // Serials with no position skip both checks. A serial at another position goes to
                // the position list; one at the same position with a batch number not equal to
                // mBatchNo goes to the batch list. Example: box at P1 with batch B1 and serials
                // (P1,B1), (P2,B1) and (P1,B2) put one serial in each of the three lists.
                for (SerizDetailBean serizDetailBean : serizDetailBeanList) {
                    if (serizDetailBean.getPositionsId() != null) {
                        //判断一下库位
                        if (!serizDetailBean.getPositionsId().equals(mPositionId)) {
                            useOtherPositionSerialNoList.add(serizDetailBean.getSerialNo());
                            continue;
                        }else if(serizDetailBean.getBatchNo() != null){
                            //判断一下批次号码
                            if(!serizDetailBean.getBatchNo().equalsIgnoreCase(mBatchNo)){
                                useOtherBatchSerialNoList.add(serizDetailBean.getSerialNo());
                                continue;
                            }
                        }
                    }
                    serizDetailBeanList2.add(serizDetailBean);
                }

                // Mismatched serials are only shown, never added. The position tip comes first,
                // and dismissing it leads to the batch tip if there is one; then the remaining
                // serials go on to checkSnAvailable. When none remain, the scan ends with nothing
                // added.
                if (useOtherPositionSerialNoList.size() > 0) {
                    Util.playFail();
                    String serialindto = getString(R.string.common_sn_position_not_same_wiht_box_position);
                    String serialnolist = StringUtil.listToString(useOtherPositionSerialNoList);
                    DialogUtil.tip(getView().getActivity(), serialindto + "\n" + serialnolist, null, dialog -> {
                        if (useOtherBatchSerialNoList.size() > 0) {
                            Util.playFail();
                            String serialinBatchDis = getString(R.string.common_sn_batch_dis_match_tip);
                            String serialnoBatchDis = StringUtil.listToString(useOtherBatchSerialNoList);
                            DialogUtil.tip(getView().getActivity(), serialinBatchDis + "\n" + serialnoBatchDis, null, dialog1 -> {
                                if (serizDetailBeanList2.size() > 0) {
                                    checkSnAvailable(serizDetailBeanList2);
                                }
                            });
                        } else {
                            if (serizDetailBeanList2.size() > 0) {
                                checkSnAvailable(serizDetailBeanList2);
                            }
                        }
                    });
                } else if (useOtherBatchSerialNoList.size() > 0) {
                    Util.playFail();
                    String serialinDto2 = getString(R.string.common_sn_batch_dis_match_tip);
                    String serialnoList2 = StringUtil.listToString(useOtherBatchSerialNoList);
                    DialogUtil.tip(getView().getActivity(), serialinDto2 + "\n" + serialnoList2, null, dialog -> {
                        if (serizDetailBeanList2.size() > 0) {
                            checkSnAvailable(serizDetailBeanList2);
                        }
                    });
                } else {
                    if (serizDetailBeanList2.size() > 0) {
                        checkSnAvailable(serizDetailBeanList2);
                    }
                }
            }

            @Override
            public void onError(String errStr) {
                Util.playFail();
                PrintUtil.toastMakeText(errStr);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });

    }

    /**
     * 检查序列号是否属于当前仓库，全部通过后加入列表
     *
     * @param serizBeanList 已通过库位、批次校验的序列号
     */
    private void checkSnAvailable(final List<SerizDetailBean> serizBeanList) {
        // A single serial whose non-empty warehouse id differs, ignoring case, from the chosen
        // store rejects the whole batch. Serials with no warehouse id pass.
        String chosenWarehoseCode = DFCacheHelper.getStore();
        for (SerizDetailBean serizDetailBean : serizBeanList) {
            if (!TextUtils.isEmpty(serizDetailBean.getWarehouseId())
                    && !chosenWarehoseCode.equalsIgnoreCase(serizDetailBean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no)
                        + serizDetailBean.getSerialNo() + getString(R.string.common_sn_not_belong_current_warehouse));
                return;
            }
        }
        // These locals hide the fields of the same names; they collect first and second codes from
        // the same beans in the same order.
        List<String> snList = new ArrayList<>();
        List<String> sn2List = new ArrayList<>();//存第二唯一码
        for (SerizDetailBean serizDetailBean : serizBeanList) {
            snList.add(serizDetailBean.getSerialNo());
            sn2List.add(serizDetailBean.getSerialNo2());
        }
        // In two-column mode the column chosen by dualUniqueCodeMode decides which codes are
        // stored; the other codes from the server are dropped.
        if (serailIdentify) {
            if (dualUniqueCodeMode) {
                addSnToList(snList);
            } else {
                addSnToList(sn2List);
            }
        } else {
            addSnToList(snList);
        }
    }

    /**
     * 将检验过或扫描过的序列号加入到列表中.
     */
    private void addSnToList(List<String> snList) {

        if (snList != null) {
            // Only the first-code count plus the incoming batch is compared with maxCount, when
            // first codes are added. Example: maxCount 5, 4 already added, 2 scanned gives 6 > 5,
            // so nothing is added.
            if ((!serailIdentify || dualUniqueCodeMode) && (this.snList.size() + snList.size()) > maxCount) {
                Util.playFail();
                DFToast.toast(Util.getString(R.string.common_kuantitas_melebihi));
                return;
            }
            if (serailIdentify) {
                if (dualUniqueCodeMode) {
                    this.snList.addAll(0, snList);
                } else {
                    // The second column may never hold more codes than the first. Example: 3 first
                    // codes and 2 second codes, scanning 2 more gives 4 > 3, so the scan is
                    // rejected.
                    if ((sn2List.size() + snList.size()) > this.snList.size()) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_dual_unique_code2_count_limit));
                        return;
                    }
                    // New codes are inserted at the top of the list, like first codes.
                    this.sn2List.addAll(0, snList);
                }
                // Only the single-column branch scrolls back to the top after adding.
                newAdapter.notifyDataSetChanged();
            } else {
                this.snList.addAll(0, snList);
                sourceAdapter.notifyDataSetChanged();
                getView().getSerialList().smoothScrollToPosition(0);
            }

            Util.playSuccess();
        }
    }

    @Override
    public boolean onScan(String barCode) {
        // Empty input is ignored. After a scan the field is cleared, so the next scan starts with
        // empty text.
        if (!TextUtils.isEmpty(barCode)) {
            scanSearch(barCode);
            getView().getSerialNo().setText("");
        }
        return false;
    }

    /**
     * showExceptionDialog for the items sn remove confirm dialog
     *
     * @param position 要删除的序列号位置
     */
    private void showExceptionDialog(final int position) {
        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.common_add_sn_delete_sc_tip),
                view -> {
                    // Does nothing when OnClickUtils.isFirstClick() reports false.
                    if (!OnClickUtils.isFirstClick()) return;
                    if (serailIdentify) {
                        if (tappedFirstColumn) {
                            // Deleting a first code also drops the second code at the same index,
                            // which keeps the two columns paired by position. Deleting a second
                            // code leaves its first code in place. The index is applied to the
                            // column that was tapped.
                            String sn = snList.get(position);
                            // Removal by value drops the first equal entry, while sn2List is
                            // trimmed by the index position.
                            snList.remove(sn);
                            if (allSnList != null) {
                                allSnList.remove(sn);
                            }
                            if (sn2List.size() > position) {
                                sn2List.remove(position);
                            }
                        } else {
                            String sn = sn2List.get(position);
                            sn2List.remove(sn);
                        }
                        newAdapter.notifyDataSetChanged();
                    } else {
                        // The adapter's data is snList, so this removes the first code; the second
                        // code at the same index and the entry in allSnList are dropped as well.
                        String sn = sourceAdapter.getData().get(position);
                        sourceAdapter.getData().remove(sn);
                        if (sn2List.size() > position) {
                            sn2List.remove(position);
                        }
                        if (allSnList != null) {
                            allSnList.remove(sn);
                        }
                        sourceAdapter.notifyDataSetChanged();
                    }
                    // The confirm button is made visible after any deletion.
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                },
                view -> {
                    // Cancelling only redraws the list; no data changes.
                    if (serailIdentify) {
                        newAdapter.notifyDataSetChanged();
                    } else {
                        sourceAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SERIAL_IDENTIFY_SETTING) {
            // Nothing is rebuilt unless the stored mode differs from the current one.
            if (serailIdentify != BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false)) {
                serailIdentify = BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false);
                getView().getCheckBoxDualUniqueCode().setVisibility(serailIdentify ? View.VISIBLE : View.GONE);
                if (serailIdentify) {
                    // newSnList is filled only once, so switching to two-column mode again does
                    // not add the lists a second time.
                    if (newSnList.size() == 0) {
                        newSnList.add(snList);
                        newSnList.add(sn2List);
                    }
                    // initializingFinish is set to true again in setNewAdapter, so the starting
                    // column styles are applied after the new layout.
                    setNewAdapter();
                } else {
                    setOnlyUniqueCodeAdapter();
                }
            }
        }
    }

    private void getSerialByExtracting(final String code) {
        getView().showProgress(true);
        // The barcode is sent with goodsId; as in validSn, the progress indicator shown here is
        // hidden in onComplete.
        GoodsSerialVerifyAvailableModel.getSerialListByExtraction(code, goodsId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                List<String> sn = response.getResult().getData();
                // A null or empty result ends the scan with no message.
                if (sn != null && sn.size() > 0) {
                    if (sn.size() > 1) {
                        // Empty entries are collected first and removed afterwards, so the list is
                        // not changed while it is being iterated; this cleanup runs only when more
                        // than one serial came back.
                        List<String> ls = new ArrayList<>();


                        for (String serialNo : sn) {
                            if (TextUtils.isEmpty(serialNo)) {
                                ls.add(serialNo);
                            }
                        }
                        if (!CollectionUtil.isEmpty(ls)) {
                            sn.removeAll(ls);
                        }
                    }

                    // If the server returns only the scanned code itself, it is split locally the
                    // same way a short barcode is.
                    if (sn.size() == 1 && sn.get(0).equalsIgnoreCase(code)) {//业务没有返回序列号数据用本序列号
                        String[] strs = SnUtil.codeToSerialBySplit(sn.get(0));
                        sn.clear();
                        sn.addAll(Arrays.asList(strs));
                    }
                    // Extracted serials go through the same duplicate check and server
                    // verification as locally split ones.
                    if (isSnRepeat(sn)) return;
                    validSn(sn);
                }
            }

            @Override
            public void onError(String errStr) {
                PrintUtil.toastMakeText(errStr);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }
}
