/*
 * Lets the user collect serial numbers for one goods item and returns them to the calling screen.
 * It is started with a bundle carrying the goods id, the serials already chosen, the serials
 * allowed and a maximum count. Each scan either confirms the list ("JOK"), or is turned into one
 * or more serials. Long codes are extracted by a server call and shorter ones are split locally.
 * The serials are then rejected if any is already collected or any is missing from the allowed
 * list, or if they would exceed the count. Accepted serials are put at the top and an arrival
 * update is sent for the first one. Confirm returns the list as the activity result. Tapping a row
 * removes it after a confirmation dialog.
 */
package com.example.distribution.presenter.pickandsend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.model.PickAndSendModel;
import com.example.distribution.view.PickAndSendSerialCheckOutView;

import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PickAndSendSnCheckOutPresenter extends BasePresenter<PickAndSendSerialCheckOutView> implements ScanEditText.OnScanListener {

    /**
     * Intent extra key for the bundle read in init.
     */
    public static final String EXTRA_SN_INFO = "snInfo";
    /**
     * Key for the collected serials, used both in the incoming bundle and in the result intent.
     */
    public static final String SN_LIST_STRING = "snList";
    public static final String ALL_SN_LIST_STRING = "allSnList";
    public static final String GOODS_ID_STRING = "goodsId";
    public static final String TOTAL_COUNT_TAG = "totalCount";

    private BaseQuickAdapter<String, BaseViewHolder> sourceAdapter;
    /**
     * Collected serials, newest first; it backs the adapter, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<String> snList = new ArrayList<>();
    /**
     * Serials the goods may use; validSn rejects any scan containing one not listed here.
     */
    private List<String> allSnList = new ArrayList<>();
    private String goodsId;
    /**
     * Serials produced by the latest scan; it is cleared and refilled per scan and read by
     * isSnRepeat, validSn and serialAdd in that order.
     */
    private final List<String> serialList = new ArrayList<>();
    /**
     * Scanning this word, in any case, confirms the list instead of adding a serial.
     */
    private static final String JOK = "JOK";
    private PickAndSendModel model;
    /**
     * MD5 keys of serials whose arrival update is still in flight, so the same serial is not sent
     * twice at once.
     */
    private Set<String> requestIds;
    /**
     * Upper bound on collected serials; if the bundle lacks it, it stays 0 and serialAdd refuses
     * every non-empty scan.
     */
    private int totalCount;

    @Override
    public void init() {
        getView().getSerialNo().setHint(Util.getString(R.string.dis_scan_sn));
        // Each value is read only when its key is present; missing keys keep the defaults above.
        Bundle bundle = getView().getActivity().getIntent().getBundleExtra(EXTRA_SN_INFO);
        if (bundle != null && bundle.containsKey(GOODS_ID_STRING)) {
            goodsId = bundle.getString(GOODS_ID_STRING);
        }
        if (bundle != null && bundle.containsKey(SN_LIST_STRING)) {
            snList = bundle.getStringArrayList(SN_LIST_STRING);
        }
        if (bundle != null && bundle.containsKey(ALL_SN_LIST_STRING)) {
            allSnList = bundle.getStringArrayList(ALL_SN_LIST_STRING);
        }
        if (bundle != null && bundle.containsKey(TOTAL_COUNT_TAG)) {
            totalCount = bundle.getInt(TOTAL_COUNT_TAG);
        }

        // getStringArrayList can return null, so empty lists are put back for the adapter and the
        // size checks.
        if (snList == null) {
            snList = new ArrayList<>();
        }
        if (allSnList == null) {
            allSnList = new ArrayList<>();
        }
        sourceAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, snList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Rows are numbered from 1 using the adapter position, e.g. "( 1 )" for the newest
                // serial.
                helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                helper.setText(R.id.tv_batch_no, item);
            }
        };
        getView().getSerialList().addItemDecoration(ItemDecorationUtil.snDivider());
        getView().getSerialList().setAdapter(sourceAdapter);
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        sourceAdapter.setOnItemClickListener(((adapter, view, position) -> showExceptionDialog(position)));
        getView().getSerialNo().requestFocus();
        getView().getSerialNo().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        // The total label starts from the serials passed in by the caller.
        getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
        model = new PickAndSendModel();
        requestIds = new HashSet<>();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm) {
            Intent result = new Intent();
            // The cast holds because snList comes from getStringArrayList or is created as an
            // ArrayList.
            result.putStringArrayListExtra(SN_LIST_STRING, (ArrayList<String>) snList);
            getView().getActivity().setResult(Activity.RESULT_OK, result);
            getView().getActivity().finish();
        }
    }

    private void scanSearch(String code) {
        // Forces the end of collection by reusing the confirm button's handler.
        if (JOK.equalsIgnoreCase(code)) {
            // 强制结束
            getView().getConfirmBtn().performClick();
            return;
        }
        // The raw scan is first intercepted; an empty result is dropped silently.
        String sBcode = InterceptUtil.interceptSnBarcode(code);
        if (TextUtils.isEmpty(sBcode)) return;
        // Codes over 40 characters, e.g. 41 characters, go to the server for extraction; codes of
        // 40 or fewer are split locally.
        if (sBcode.length() > 40) {
            // 长码需通过接口转码获取序列号
            getSerialByExtracting(sBcode);
        } else {
            // 直接本地拆分
            String[] serial = SnUtil.codeToSerialBySplit(sBcode);
            serialList.clear();
            serialList.addAll(Arrays.asList(serial));
            // A batch containing an already collected serial stops here, before validation.
            if (isSnRepeat(serialList)) {
                return;
            }
            validSn();
        }
    }

    @Override
    public boolean onScan(String s) {
        // The field is cleared after each non-empty scan so the next scan starts empty.
        if (!TextUtils.isEmpty(s)) {
            scanSearch(s);
            getView().getSerialNo().setText("");
        }
        return false;
    }

    /**
     * 删除单个sn提示框
     *
     * @param position 要删除的sn位置
     */
    private void showExceptionDialog(final int position) {
        DialogUtil.confirm(getView().getActivity(),
                Util.getString(R.string.common_add_sn_delete_sc_tip),
                v -> {
                    // Removes by the position tapped; cancelling only redraws the list.
                    snList.remove(position);
                    getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
                    sourceAdapter.notifyDataSetChanged();
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                },
                v -> {
                    sourceAdapter.notifyDataSetChanged();
                });
    }

    private void serialAdd() {
        // Example: with totalCount 5 and 4 collected, a scan yielding 2 serials (6 > 5) adds
        // nothing, while one yielding 1 serial (5) is accepted.
        if (serialList.size() + snList.size() > totalCount) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_pickedcount_nomore_totalcount));
            return;
        }
        // New serials are inserted at index 0, and the list scrolls there so they are visible.
        snList.addAll(0, serialList);
        getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
        sourceAdapter.notifyDataSetChanged();
        getView().getSerialList().smoothScrollToPosition(0);
        if (getView().getConfirmBtn().getVisibility() != View.VISIBLE) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
        Util.playSuccess();
        // Only the first serial of the batch triggers an arrival update.
        updateGoodsArrival(serialList.get(0));
    }

    /**
     * 根据条码转码获取序列号
     *
     * @param code 条码
     */
    private void getSerialByExtracting(final String code) {
        getView().showProgress(true);
        // The goods id is sent with the code so the server extracts serials for this item.
        GoodsSerialVerifyAvailableModel.getSerialListByExtraction(code, goodsId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> result) {
                if (result.getCode() == 200) {
                    List<String> data = result.getResult().getData();
                    if (data != null && data.size() > 0) {
                        serialList.clear();
                        // Blank entries are removed only when more than one serial comes back; if
                        // all are blank nothing is added.
                        if (data.size() > 1) {
                            List<String> emptyList = new ArrayList<>();
                            for (String snStr : data) {
                                if (TextUtils.isEmpty(snStr)) {
                                    emptyList.add(snStr);
                                }
                            }
                            if (!CollectionUtil.isEmpty(emptyList)) {
                                data.removeAll(emptyList);
                            }
                            if (data.isEmpty()) {
                                return;
                            }
                        }
                        // When the server returns just the input code, it is split locally like a
                        // short code.
                        if (data.size() == 1 && data.get(0).equalsIgnoreCase(code)) {
                            String[] serial = SnUtil.codeToSerialBySplit(data.get(0));
                            serialList.addAll(Arrays.asList(serial));
                        } else {
                            serialList.addAll(data);
                        }
                        if (isSnRepeat(serialList)) {
                            return;
                        }
                        validSn();
                    }
                } else {
                    // A failed reply shows its message with the context id and sub code.
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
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
                // The progress indicator is hidden on completion, whatever the outcome.
                getView().showProgress(false);
            }
        });
    }

    /**
     * 判断sn码是否是在列表中存在（忽略大小写）
     *
     * @param targetSnList 目标列表
     * @return true:目标列表中已有重复元素     false:目标列表中不存在重复元素
     */
    public boolean isSnRepeat(List<String> targetSnList) {
        boolean result = false;
        for (String item : targetSnList) {
            for (String currentSn : snList) {
                if (currentSn.equalsIgnoreCase(item)) {
                    result = true;
                    PrintUtil.toastMakeText(item + Util.getString(R.string.common_add_sn_sn_scaned));
                    Util.playFail();
                    break;
                }
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * 验证当前sn是否可用
     */
    private void validSn() {
        // One serial missing from allSnList, ignoring case, rejects the whole batch.
        for (String currentSn : serialList) {
            if (!StringUtil.containsIgnoreCase(allSnList, currentSn)) {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_sn_not_exist_error));
                Util.playFail();
                return;
            }
        }
        serialAdd();
    }

    private void updateGoodsArrival(String labelOrSn) {
        // The key is freed on completion or error, so the same serial can be sent again later.
        String pdaRequestId = MD5Util.getMd5Value(labelOrSn);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.updateLabelArrival(labelOrSn, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                // The screen may already be closed when the reply arrives; the callbacks then do
                // nothing.
                if (getView() == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_inspection_completed));
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // Freeing the key here allows a later update for the same serial.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                requestIds.remove(pdaRequestId);
            }
        });
    }
}
