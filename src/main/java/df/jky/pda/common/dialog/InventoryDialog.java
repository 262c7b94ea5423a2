/*
 * Shows a count-entry dialog with two linked number fields: a total count, and a current-pass
 * count whose row can be hidden. Each field has minus and plus buttons. The constructor copies
 * limits, defaults and tips from an InventoryConfigBean, usually filled through the nested
 * Builder. onCreate binds the views and fills in the defaults, and show then moves focus after a
 * delay. Two text watchers keep the fields in step, so a change of N in one field adds N to the
 * other, with showCount and showThisCount as the last-known values. Confirm validates both fields,
 * hands the counts to the listener and closes the dialog.
 */
package df.jky.pda.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.common.bean.InventoryConfigBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;

public class InventoryDialog extends Dialog implements View.OnClickListener {

    private final Activity mContext;
    /** 默认的最大数量 */
    private final double maxCount;
    /** 默认的最小数量 */
    private final double minCount;
    /** 默认的最大数量 */
    private final double maxThisCount;
    /** 默认的最小数量 */
    private final double minThisCount;
    /** 默认的数量 */
    private final double defaultThisCount;
    /** 默认的数量 */
    private final double defaultCount;
    /** 是否显示默认值 */
    private final boolean showDefaultVal;
    /** 小于最小值提示 */
    private final String lessTip;
    /** 大于最大值提示 */
    private final String largeTip;
    /** 小于最小值提示 */
    private final String lessTipThis;
    /** 大于最大值提示 */
    private final String largeTipThis;
    /** 点击确认的监听 */
    private final OnThisButtonClickListener mOnThisbuttonClickListener;
    private TextView mSub;
    private TextView mAdd;
    private TextView mCancel;
    private TextView mOk;
    private ScanEditText mEditText;
    private LinearLayout mLayoutThis;
    private TextView switchShowLayout;
    private TextView mThisSub;
    private ScanEditText mEtCountThis;
    private TextView mThisAdd;
    /**
     * Whether the current-count row is shown. It is read from the cache at construction and
     * written back each time the switch toggles it.
     */
    private Boolean mShowThisLayout;

    private ObjectAnimator animator;
    /**
     * Runs the delayed focus task from show. dismiss clears and nulls it, and show recreates it,
     * so the same dialog can be shown again.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last-known numeric values of the two fields. A watcher measures a field's change as its new
     * value minus this baseline.
     */
    private double showCount;
    private double showThisCount;
    /**
     * The plus and minus buttons clear this, and each watcher pass sets it again at its end. While
     * it is false, a watcher pass does not copy the other field's text back into that field's
     * baseline.
     */
    private boolean isEnter = true;

    public InventoryDialog(Activity context, InventoryConfigBean config) {
        super(context, R.style.Theme_setCountDialog);
        mContext = context;
        maxCount = config.getMaxCount();
        minCount = config.getMinCount();
        maxThisCount = config.getMaxThisCount();
        minThisCount = config.getMinThisCount();
        defaultThisCount = config.getDefaultThisCount();
        defaultCount = config.getDefaultCount();
        showDefaultVal = config.isShowDefaultVal();
        lessTip = config.getLessTip();
        largeTip = config.getLargeTip();
        lessTipThis = config.getLessThisTip();
        largeTipThis = config.getLargeThisTip();
        mOnThisbuttonClickListener = config.getOnThisButtonClickListener();
        // This cached flag keeps the current-count row's visibility the same from one dialog to
        // the next.
        mShowThisLayout =DFCacheHelper.isShowCurrentCount();
    }

    @Override
    public void show() {
        super.show();
        // mLayoutThis is bound only in onCreate, which super.show() triggers on the first show, so
        // this line must come after it.
        mLayoutThis.setVisibility(mShowThisLayout ? View.VISIBLE : View.GONE);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // After 300 ms the fields are refilled, with the whole default selected so that typing
        // replaces it. The visible field then takes focus and opens the soft keyboard: the
        // current-count field when its row is shown, otherwise the total field.
        mHandler.postDelayed(() -> {
            if (mEtCountThis != null) {
                if (showDefaultVal) {
                    setEditTextThisOnly(CountUtil.countToStr(showThisCount), true);
                } else {
                    mEtCountThis.setText("");
                }
                if (mShowThisLayout) {
                    mEtCountThis.setFocusableInTouchMode(true);
                    mEtCountThis.requestFocus();
                    InputMethodUtil.showInput(mEtCountThis);
                }
            }
            if (mEditText != null) {
                if (showDefaultVal) {
                    setEditTextOnly(CountUtil.countToStr(showCount), true);
                } else {
                    mEditText.setText("");
                }
                if (!mShowThisLayout) {
                    mEditText.setFocusableInTouchMode(true);
                    mEditText.requestFocus();
                    InputMethodUtil.showInput(mEditText);
                }
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dialog_inventory);
        mSub = findViewById(R.id.tv_minus);
        mAdd = findViewById(R.id.tv_add);
        mCancel = findViewById(R.id.btn_cancel);
        mOk = findViewById(R.id.btn_ok);
        switchShowLayout = findViewById(R.id.switchShowLayout);
        mEditText = findViewById(R.id.et_count);
        mLayoutThis = findViewById(R.id.layout_this);
        mThisSub = findViewById(R.id.tv_minus_this);
        mEtCountThis = findViewById(R.id.et_count_this);
        mThisAdd = findViewById(R.id.tv_add_this);
        // Each default falls back in order: the configured default if it is non-zero, else the
        // maximum unless it is Integer.MAX_VALUE or Double.MAX_VALUE, else 0. For example, default
        // 0 and max 20 give 20, while default 0 and max Integer.MAX_VALUE give 0.
        if (showDefaultVal) {
            //默认值
            showCount = defaultCount != 0 ? defaultCount
                    : (maxCount != Integer.MAX_VALUE && maxCount != Double.MAX_VALUE)
                    ? maxCount : 0;
            mEditText.setText(CountUtil.countToStr(showCount));
            mEditText.setSelection(EditTextUtil.getString(mEditText).length());
            showThisCount = defaultThisCount != 0 ? defaultThisCount
                    : (maxThisCount != Integer.MAX_VALUE && maxThisCount != Double.MAX_VALUE)
                    ? maxThisCount : 0;
            mEtCountThis.setText(CountUtil.countToStr(showThisCount));
            mEtCountThis.setSelection(EditTextUtil.getString(mEtCountThis).length());
        } else {
            mEditText.setText("");
            mEtCountThis.setText("");
        }

        // The watchers are attached only after the defaults are written, so filling the fields
        // above does not start a linked update.
        mEditText.addTextChangedListener(textWatcher);
        mEtCountThis.addTextChangedListener(thisTextWatcher);
        mSub.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mThisSub.setOnClickListener(this);
        mThisAdd.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
        switchShowLayout.setOnClickListener(this);
        // On focus the whole text is reselected with the watcher detached, so the next digit
        // replaces the old value without changing the other field.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Editable editable = mEditText.getText();
                if (editable != null) {
                    setEditTextOnly(editable, true);
                }
            }
        });
        mEtCountThis.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Editable editable = mEtCountThis.getText();
                if (editable != null) {
                    setEditTextThisOnly(editable, true);
                }
            }
        });
    }

    /**
     * Re-reads both fields into the baselines before a button moves them by one; empty or
     * unparsable text goes through NumberUtil.parseDouble.
     */
    private void getEditTextCount() {
        showCount = NumberUtil.parseDouble(EditTextUtil.getString(mEditText));
        showThisCount = NumberUtil.parseDouble(EditTextUtil.getString(mEtCountThis));
    }

    /**
     * Writes both baselines back to the fields with the watchers detached, so the buttons and the
     * over-length path do not start another linked update.
     */
    private void setEditTextCount() {
        setEditTextOnly(CountUtil.countToStr(showCount), false);
        setEditTextThisOnly(CountUtil.countToStr(showThisCount), false);
    }


    /**
     * Replaces the total field's text while its watcher is removed. With sel true all the text is
     * selected; with sel false the caret goes to the end.
     */
    private void setEditTextOnly(CharSequence string, boolean sel) {
        mEditText.removeTextChangedListener(textWatcher);
        mEditText.setText(string);
        if (sel) {
            mEditText.setSelection(0, string.length());
        } else {
            mEditText.setSelection(string.length());
        }
        mEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Same as setEditTextOnly, for the current-count field and its own watcher.
     */
    private void setEditTextThisOnly(CharSequence string, boolean sel) {
        mEtCountThis.removeTextChangedListener(thisTextWatcher);
        mEtCountThis.setText(string);
        if (sel) {
            mEtCountThis.setSelection(0, string.length());
        } else {
            mEtCountThis.setSelection(string.length());
        }
        mEtCountThis.addTextChangedListener(thisTextWatcher);
    }

    @Override
    public void onClick(View v) {
         // Each plus or minus button moves both counts by one in the same direction, but checks
         // only the limits of its own field. On a breach the step is undone and the tip is given.
         // For example, with a total of 5 and minCount 5, minus makes 4, which is below the
         // minimum, so the total goes back to 5 and the current count stays unchanged.
         if (v == mSub) {
            getEditTextCount();
            if (DoubleUtil.small(--showCount, minCount)) {
                smallThanMin();
                ++showCount;
                return;
            }

            --showThisCount;
            // Clearing isEnter affects the next watcher pass, not this update, because
            // setEditTextCount writes with the watchers removed.
            isEnter = false;
            setEditTextCount();
        } else if (v == mAdd) {
            getEditTextCount();
            if (DoubleUtil.large(++showCount, maxCount)) {
                largeThanMax();
                --showCount;
                return;
            }
            ++showThisCount;
            isEnter = false;
            setEditTextCount();
        } else if (v == mThisSub) {
            getEditTextCount();
            if (DoubleUtil.small(--showThisCount, minThisCount)) {
                smallThanMinThis();
                ++showThisCount;
                return;
            }
            --showCount;
            isEnter = false;
            setEditTextCount();
        } else if (v == mThisAdd) {
            getEditTextCount();
            if (DoubleUtil.large(++showThisCount, maxThisCount)) {
                largeThanMaxThis();
                --showThisCount;
                return;
            }
            ++showCount;
            isEnter = false;
            setEditTextCount();
        } else if (v == mCancel) {
            dismiss();
        } else if (v == mOk) {
            if (mOnThisbuttonClickListener != null) {
                try {
                    if(mEditText.getText()==null|| TextUtils.isEmpty(mEditText.getText().toString())){
                        SoundUtil.playFail();
                        DFToast.toast( R.string.common_please_input_count);
                        DFSpeeckUtil.speeck(ContextHolder.getString( R.string.common_please_input_count));
                        return;
                    }
                    showCount = NumberUtil.parseDouble(mEditText.getText().toString());
                    if (DoubleUtil.small(showCount, minCount)) {
                        smallThanMin();
                        return;
                    }
                    if (DoubleUtil.large(showCount, maxCount)) {
                        largeThanMax();
                        return;
                    }
                    if(mEtCountThis.getText()==null|| TextUtils.isEmpty(mEtCountThis.getText().toString())){
                        SoundUtil.playFail();
                        DFToast.toast( R.string.common_please_input_count);
                        DFSpeeckUtil.speeck(ContextHolder.getString( R.string.common_please_input_count));
                        return;
                    }
                    showThisCount = NumberUtil.parseDouble(mEtCountThis.getText().toString());
                    if (DoubleUtil.large(showThisCount, maxThisCount)) {
                        largeThanMaxThis();
                        return;
                    }
                    // The listener receives the current count first and the total second.
                    mOnThisbuttonClickListener.onButtonClick(showThisCount, showCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no listener set, confirm skips every check and just closes the dialog.
            dismiss();
        } else if (v == switchShowLayout) {
            switchShowLayout();
        }
    }

    /**
     * Toggles the current-count row with a 500 ms alpha fade and stores the new choice in the
     * cache. Clicks during a running fade are ignored, so a fade is never reversed partway.
     */
    private void switchShowLayout() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        mShowThisLayout = !mShowThisLayout;
        float start = mShowThisLayout ? 0f : 1f;
        float end = mShowThisLayout ? 1f : 0f;
        // The row must be made visible before it fades in. When hiding, it is set to GONE only
        // once the fade-out ends.
        if (mShowThisLayout) {
            mLayoutThis.setVisibility(View.VISIBLE);
        }
        animator = ObjectAnimator.ofFloat(mLayoutThis, "alpha", start, end).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mShowThisLayout) {
                    mLayoutThis.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
        DFCacheHelper.setShowCurrentCount(mShowThisLayout);
    }

    @Override
    public void dismiss() {
        // Cancelling a running fade also ends it, so the end listener still hides the row if it
        // was fading out.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        super.dismiss();
        // Removing the callbacks drops any delayed task still pending from show, so that task
        // never touches the fields after the dialog closes.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void smallThanMinThis() {
        SoundUtil.playFail();
        toast(lessTipThis);
    }
    private void largeThanMaxThis() {
        SoundUtil.playFail();
        toast(largeTipThis);
    }
    private void smallThanMin() {
        SoundUtil.playFail();
        toast(lessTip);
    }

    private void largeThanMax() {
        SoundUtil.playFail();
        toast(largeTip);
    }

    /**
     * An empty or null tip shows and speaks nothing, although the callers have already played the
     * fail sound. Any error from the toast or the speech is swallowed.
     */
    private void toast(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                DFToast.toast(msg);
                DFSpeeckUtil.speeck(msg);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Watcher on the total field. It adds every change in the total onto the current-count field.
     */
    private final TextWatcher textWatcher = new TextWatcherImpl() {
        // Values longer than 12 characters are cut to their first 12. An insertion of 3 or more
        // characters at once, such as a scanned value, must be confirmed first.
        private static final int MAX_LENGTH = 12;
        private static final int MAX_SCAN_NUMBER_COUNT = 3;
        private boolean skipChange = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(skipChange) {
                return;
            }

            // count is the number of characters just inserted, and skipChange holds off
            // afterTextChanged until the user answers. Accepting applies the text as it is.
            // Rejecting keeps only the text before the insertion point, and because skipChange is
            // still set, that rewrite is ignored by this watcher.
            if(count >= MAX_SCAN_NUMBER_COUNT) {
                SoundUtil.playFail();
                skipChange = true;
                DialogUtil.confirm(mContext,
                        String.format(getContext().getString(df.jky.pda.dialog.R.string.dialog_set_count_scan_number_format), s), view -> {
                                    doAfterTextChanged(s);

                                    skipChange = false;
                                },
                        view -> {
                                    CharSequence displaySeq = s.subSequence(0, start);
                                    mEditText.setText(displaySeq);
                                    mEditText.setSelection(displaySeq.length());

                                    skipChange = false;
                                });
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(skipChange) {
                return;
            }
            doAfterTextChanged(s);
        }
        // 处理数量值
        private void doAfterTextChanged(CharSequence s) {
            // Over-length branch: the first 12 characters become the total and both fields are
            // rewritten. For example, with a baseline total of 10 and a current count of 4, the
            // value 100000000000 is a change of 99999999990 and gives a current count of
            // 99999999994.
            if (s.toString().length() > MAX_LENGTH) {
                ToastUtil.toastFail(ContextHolder.getString( R.string.common_inventory_input_number_too_large));
                double countText = NumberUtil.parseDouble(s.toString().substring(0, MAX_LENGTH));
                double dis = countText - showCount;
                showCount = countText;
                showThisCount = NumberUtil.parseDouble(EditTextUtil.getString(mEtCountThis)) + dis;
                setEditTextCount();
            } else {
                // Normal branch: the change is measured against showCount. For example, with a
                // total of 10 and a current count of 4, typing the total up to 15 is a change of
                // 5, and the current field becomes 9.
                double dis = NumberUtil.parseDouble(s.toString()) - showCount;
                // 避免多次调用textWatcher,导致的异常
                mEditText.removeTextChangedListener(textWatcher);
                mEditText.setSelection(EditTextUtil.getString(mEditText).length());

                // 本次
                mEtCountThis.removeTextChangedListener(thisTextWatcher);
                // The current field is rewritten with its own watcher detached, so the change is
                // not echoed back into the total.
                mEtCountThis.setText(CountUtil.countToStr(
                        NumberUtil.parseDouble(EditTextUtil.getString(mEtCountThis)) + dis));
                mEtCountThis.setSelection(EditTextUtil.getString(mEtCountThis).length());
                mEtCountThis.addTextChangedListener(thisTextWatcher);

                mEditText.addTextChangedListener(textWatcher);
                // The new total becomes the baseline for the next change.
                showCount = NumberUtil.parseDouble(s.toString());
                if (isEnter) {
                    showThisCount = NumberUtil.parseDouble(EditTextUtil.getString(mEtCountThis));
                }
                isEnter = true;
            }
        }
    };

    /**
     * Mirror of the total watcher for the current-count field: every change in the current count
     * is added to the total. It uses the same 12-character cut and the same confirmation for
     * insertions of several characters.
     */
    private final TextWatcher thisTextWatcher = new TextWatcherImpl() {
        private static final int MAX_LENGTH = 12;
        private static final int MAX_SCAN_NUMBER_COUNT = 3;
        private boolean skipChange = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(skipChange) {
                return;
            }

            if(count >= MAX_SCAN_NUMBER_COUNT) {
                SoundUtil.playFail();
                skipChange = true;
                DialogUtil.confirm(mContext,
                        String.format(getContext().getString(R.string.dialog_set_count_scan_number_format), s), view -> {
                                    doAfterTextChanged(s);

                                    skipChange = false;
                                },
                        view -> {
                                    CharSequence displaySeq = s.subSequence(0, start);
                                    mEtCountThis.setText(displaySeq);
                                    mEtCountThis.setSelection(displaySeq.length());

                                    skipChange = false;
                                });
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(skipChange) {
                return;
            }
            doAfterTextChanged(s);
        }

        private void doAfterTextChanged(CharSequence s) {
            if (s.toString().length() > MAX_LENGTH) {
                ToastUtil.toastFail(ContextHolder.getString( R.string.common_inventory_input_number_too_large));
                double countText = NumberUtil.parseDouble(s.toString().substring(0, MAX_LENGTH));
                double dis = countText - showThisCount;
                showThisCount = countText;
                showCount = NumberUtil.parseDouble(EditTextUtil.getString(mEditText)) + dis;
                setEditTextCount();
            } else {
                // For example, with a current count of 4 and a total of 10, typing the current
                // count down to 2 is a change of -2, and the total becomes 8.
                double dis = NumberUtil.parseDouble(s.toString()) - showThisCount;
                // 避免多次调用 textWatcher,导致的异常
                mEtCountThis.removeTextChangedListener(thisTextWatcher);
                mEtCountThis.setSelection(EditTextUtil.getString(mEtCountThis).length());

                // 总件数
                mEditText.removeTextChangedListener(textWatcher);
                mEditText.setText(CountUtil.countToStr(NumberUtil.parseDouble(EditTextUtil.getString(mEditText)) + dis));
                mEditText.setSelection(EditTextUtil.getString(mEditText).length());
                mEditText.addTextChangedListener(textWatcher);

                mEtCountThis.addTextChangedListener(thisTextWatcher);
                // The total is re-read into its baseline only while isEnter is set. The typed
                // value always becomes the new current-count baseline.
                if (isEnter) {
                    showCount = NumberUtil.parseDouble(EditTextUtil.getString(mEditText));
                }
                showThisCount = NumberUtil.parseDouble(s.toString());
                isEnter = true;
            }
        }
    };


    /**
     * Receives both counts after a validated confirm, with the current count first.
     */
    public interface OnThisButtonClickListener {
        void onButtonClick(Double thisCount, Double count);
    }

    /**
     * Collects the settings into one InventoryConfigBean. The dialog copies the bean's values in
     * its constructor, so setter calls made after build reach only dialogs built later.
     */
    public static class Builder {

        private final Activity mContext;
        private final InventoryConfigBean mConfig;

        public Builder(Activity context) {
            mContext = context;
            mConfig = new InventoryConfigBean();
        }
        /**
         * 设置最大值
         */
        public Builder setMaxCountThis(Double maxCountThis) {
            // Each numeric setter stores a null argument as 0, not as the Integer.MAX_VALUE or
            // Double.MAX_VALUE that onCreate treats as having no usable maximum.
            mConfig.setMaxThisCount(maxCountThis == null ? 0.0d : maxCountThis);
            return this;
        }

        /**
         * 设置最小值
         */
        public Builder setMinCountThis(Double minCountThis) {
            mConfig.setMinThisCount(minCountThis == null ? 0d : minCountThis);
            return this;
        }

        public Builder setDefaultCountThis(Double defaultCountThis) {
            mConfig.setDefaultThisCount(defaultCountThis == null ? 0d : defaultCountThis);
            return this;
        }

        public Builder setMaxCount(Double maxCount) {
            mConfig.setMaxCount(maxCount == null ? 0.0d : maxCount);
            return this;
        }

        public Builder setMinCount(Double minCount) {
            mConfig.setMinCount(minCount == null ? 0d : minCount);
            return this;
        }

        public Builder setDefaultCount(Double defaultCount) {
            mConfig.setDefaultCount(defaultCount == null ? 0d : defaultCount);
            return this;
        }

        /**
         * 设置是否显示默认值
         */
        public Builder setShowDefaultVal(boolean showDefaultVal) {
            mConfig.setShowDefaultVal(showDefaultVal);
            return this;
        }

        /**
         * 设置 小于最小值提示
         */
        public Builder setLessTip(String lessTip) {
            mConfig.setLessTip(lessTip);
            return this;
        }

        /**
         * 设置 大于最大值提示
         */
        public Builder setLargeTip(String largeTip) {
            mConfig.setLargeTip(largeTip);
            return this;
        }

        /**
         * 设置 小于最小值提示
         */
        public Builder setLessTipThis(String lessTip) {
            mConfig.setLessThisTip(lessTip);
            return this;
        }

        /**
         * 设置 大于最大值提示
         */
        public Builder setLargeTipThis(String largeTip) {
            mConfig.setLargeThisTip(largeTip);
            return this;
        }

        /**
         * 设置 点击确认的监听
         */
        public Builder setOnThisButtonClickListener(OnThisButtonClickListener onThisButtonClickListener) {
            mConfig.setOnThisButtonClickListener(onThisButtonClickListener);
            return this;
        }

        public InventoryDialog build() {
            return new InventoryDialog(mContext, this.mConfig);
        }

    }

}
