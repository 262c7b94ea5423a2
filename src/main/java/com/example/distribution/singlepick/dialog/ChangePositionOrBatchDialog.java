/*
 * Lets the user replace a pick's batch number and position, either by scanning into a field or by
 * picking from a list, and hands the final values to OnSubmitListener. batchNo, positionName and
 * positionsId are the dialog's working state. Scans and list buttons only notify
 * OnSearchOrChooseListener. That listener does the lookup and receives this dialog, so it answers
 * through setScanBatches, setChooseBatches, setScanPositions or setChoosePositions, and may wrap
 * the work in showProgress. Those setters write the fields and the text boxes together, and submit
 * reads the fields, never the raw box text.
 */
package com.example.distribution.singlepick.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

/**
 * 描述：更换货位或批号弹框
 */
public class ChangePositionOrBatchDialog extends BaseDialog {

    private ScanEditText positionEditText;
    private ScanEditText batchNoEditText;

    private final OnSearchOrChooseListener onSearchOrChooseListener;
    private final OnSubmitListener mSubmitListener;

    private View progressContent;

    private String batchNo;
    private String positionName;
    private String positionsId;

    public ChangePositionOrBatchDialog(final Activity activity,
                                       final String batchNo,
                                       final String positionName,
                                       final String positionsId,
                                       final OnSearchOrChooseListener onSearchOrChooseListener,
                                       final OnSubmitListener onSubmitListener) {
        // initView runs straight after the super constructor and calls findViewById, so the layout
        // set in onCreate must already be attached by then.
        super(activity);
        setCanceledOnTouchOutside(false);

        this.batchNo = batchNo;
        this.positionName = positionName;
        this.positionsId = positionsId;

        this.onSearchOrChooseListener = onSearchOrChooseListener;
        mSubmitListener = onSubmitListener;
        initView();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_change_position_or_batch);
        setGravity(Gravity.CENTER);
    }

    private void initView() {
        progressContent = findViewById(df.jky.pda.router.R.id.progress_content);
        batchNoEditText = findViewById(R.id.batchNoEditText);
        setBatchNo(batchNo);
        // A rescan of the current batch, compared ignoring case, is ignored. Any other code clears
        // the box and goes to the listener together with the current positionsId. batchNo itself
        // is unchanged until a setter is called.
        batchNoEditText.setOnScanListener(scanCode -> {
            if (StringUtil.equalsIgnoreCase(scanCode, batchNo)) { // 扫描的批号没有变化
                return true;
            }
            batchNoEditText.setText("");
            onSearchOrChooseListener.onScanBatch(this, scanCode, positionsId);
            return true;
        });

        // Drops any batch or position whose box no longer matches its stored value before asking
        // for choices, so the lookup uses a positionsId that may now be null.
        findViewById(R.id.chooseBatch).setOnClickListener(v -> {
            updatePositionBatch();
            onSearchOrChooseListener.onChooseBatch(this, positionsId);
        });

        positionEditText = findViewById(R.id.edt_goods_barcode);
        setPositionName(positionName);
        // Unlike the batch field, the listener hears every position scan, even one equal to the
        // current positionName; the box is cleared only when the scan differs.
        positionEditText.setOnScanListener(scanCode -> {
            onSearchOrChooseListener.onScanPosition(this, batchNo, scanCode);
            if (StringUtil.equalsIgnoreCase(scanCode, positionName)) { // 扫描的货位没有变化
                return true;
            }
            positionEditText.setText("");
            return true;
        });

        findViewById(R.id.choosePosition).setOnClickListener(v -> {
            updatePositionBatch();
            onSearchOrChooseListener.onChoosePosition(this, batchNo);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Checks the stored fields rather than the box text, so typing without a scan or list
            // pick does not change what is submitted; the dialog closes only on success.
            if (TextUtils.isEmpty(batchNo)) {
                ToastUtil.toastFail(R.string.dis_choose_or_scan_other_batch_no);
            } else if (TextUtils.isEmpty(positionName)) {
                ToastUtil.toastFail(getContext().getString(R.string.dis_choose_or_scan_other_binded_location));
            } else {
                mSubmitListener.onSubmit(batchNo, positionName, positionsId);
                dismiss();
            }
        });
    }

    /**
     * Reconciles the stored values with the boxes: a value survives only if its box is non-empty
     * and equal to it ignoring case. For example, batchNo "B01" with box "b01" stays and the box
     * is rewritten to "B01", while a box showing "B0" or "" sets batchNo to null. A rejected
     * position also clears positionsId, and writing the fields back empties the boxes of rejected
     * values.
     */
    private void updatePositionBatch() {
        String batchNoEdText = batchNoEditText.getText().toString();
        if (TextUtils.isEmpty(batchNoEdText)
                || !StringUtil.equalsIgnoreCase(batchNo, batchNoEdText)) {
            batchNo = null;
        }

        String positionEdText = positionEditText.getText().toString();
        if (TextUtils.isEmpty(positionEdText)
                || !StringUtil.equalsIgnoreCase(positionName, positionEdText)) {
            positionName = null;
            positionsId = null;
        }

        setPositionName(positionName);
        setBatchNo(batchNo);
    }

    public void showProgress(boolean isShow) {
        // findViewById can return null for this shared id, in which case the call does nothing.
        if (progressContent == null) {
            return;
        }
        progressContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置扫描到的批号
     */
    public void setScanBatches(final List<String> positionBeans) {
        // Exactly one match is applied at once with the success sound. Zero or several matches go
        // to the popup, so an empty list opens an empty popup. The popup is anchored under the
        // position box and matches its width.
        if (positionBeans.size() == 1) {
            Util.playSuccess();
            setBatchNo(StringUtil.val(positionBeans.get(0)));
        } else {
            // 弹出列表选择
            HeadPopupWindow window = new HeadPopupWindow(positionBeans);
            window.setOnItemClicklistener(position -> {
                Util.playSuccess();
                setBatchNo(StringUtil.val(positionBeans.get(position)));
            });
            window.show(positionEditText, positionEditText.getWidth());
        }
    }

    /**
     * 设置可选择的批号
     */
    public void setChooseBatches(final List<String> positionBeans) {
        // 弹出列表选择
        HeadPopupWindow window = new HeadPopupWindow(positionBeans);
        // Always shows the list, even for one entry; the clicked index reads straight from
        // positionBeans.
        window.setOnItemClicklistener(position -> {
            Util.playSuccess();
            setBatchNo(StringUtil.val(positionBeans.get(position)));
        });
        window.show(positionEditText, positionEditText.getWidth());
    }

    public void setBatchNo(final String batchNo) {
        this.batchNo = batchNo;
        batchNoEditText.setText(batchNo);
        // A null value empties the box, and the cursor moves to the end only when there is text.
        if (batchNo != null) {
            batchNoEditText.setSelection(batchNo.length());
        }
    }

    /**
     * 设置扫描到的货位
     */
    public void setScanPositions(final List<ChangePickPositionBean> positionBeans) {
        // Same single-match rule as setScanBatches; rows show batch numbers because choosing a
        // position also sets the batch.
        if (positionBeans.size() == 1) {
            Util.playSuccess();
            setPositionBean(positionBeans.get(0));
        } else {
            // 弹出列表选择
            TwoItemPopupWindow window = new TwoItemPopupWindow(positionBeans, true);
            window.setOnItemClicklistener(position -> {
                Util.playSuccess();
                setPositionBean(positionBeans.get(position));
            });
            window.show(positionEditText, positionEditText.getWidth());
        }
    }

    /**
     * 设置可选择的货位
     */
    public void setChoosePositions(final List<ChangePickPositionBean> positionBeans) {
        // 弹出列表选择
        TwoItemPopupWindow window = new TwoItemPopupWindow(positionBeans, true);
        window.setOnItemClicklistener(position -> {
            Util.playSuccess();
            setPositionBean(positionBeans.get(position));
        });
        window.show(positionEditText, positionEditText.getWidth());
    }

    /**
     * Overwrites all three fields, so the batch becomes the one stored with the chosen position
     * even if another batch had been scanned.
     */
    private void setPositionBean(final ChangePickPositionBean positionBean) {
        positionsId = positionBean.getPositionId();
        setPositionName(StringUtil.val(positionBean.getPositionName()));
        setBatchNo(StringUtil.val(positionBean.getBatchNo()));
    }

    /**
     * Sets only the name; callers that change the position also set positionsId, as
     * setPositionBean does.
     */
    private void setPositionName(final String positionName) {
        this.positionName = positionName;
        positionEditText.setText(positionName);

        if (positionName != null) {
            positionEditText.setSelection(positionName.length());
        }
    }

    /**
     * 扫描或选择批号、货位的监听
     */
    public interface OnSearchOrChooseListener {

        void onScanBatch(final ChangePositionOrBatchDialog dialog, String batchNoCode, final String positionsId);
        void onScanPosition(final ChangePositionOrBatchDialog dialog, final String batchNoCode, final String positionCode);
        void onChooseBatch(final ChangePositionOrBatchDialog dialog, final String positionsId);
        void onChoosePosition(final ChangePositionOrBatchDialog dialog, final String batchNo);
    }

    /**
     * 提交选择的数据
     */
    public interface OnSubmitListener {

        void onSubmit(String batchNoCode, String positionCode, String positionsId);
    }
}
