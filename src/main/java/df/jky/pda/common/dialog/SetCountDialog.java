/*
 * Asks the user for a number through a text field, minus and plus buttons, and OK and cancel
 * buttons. All settings are copied from a SetCountConfigBean at construction, usually filled by
 * the Builder. showCount is the one changing value, and the buttons, the text watcher and show all
 * share it. onCreate picks the first value and attaches the watcher; show then refocuses the field
 * after a delay and opens the keyboard. The watcher asks for confirmation when three or more
 * characters arrive at once and cuts text past eleven characters. OK checks the value against
 * minCount and maxCount before handing it to the listener.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;

public class SetCountDialog extends Dialog implements View.OnClickListener {

    /**
     * The longest input text the watcher keeps; longer text is cut to this many characters.
     */
    private static final int MAX_LENGTH = 11;

    private final Context mContext;
    private final double maxCount;
    private final double minCount;
    private double showCount;
    private final double defaultCount;
    private final boolean showDefaultVal;
    private final String title;
    private final String lessTip;
    private final String largeTip;
    private final int typeClass;
    private final OnButtonClickListener mOnButtonClickListener;
    private final boolean allowNull;

    private TextView mSub;
    private TextView mAdd;
    private TextView mCancel;
    private TextView mOk;
    /**
     * Runs the delayed focus step in show; dismiss clears it and sets it to null, so show
     * recreates it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ScanEditText mEditText;

    public SetCountDialog(Context context, SetCountConfigBean setCountConfigBean) {
        super(context, R.style.Theme_setCountDialog);
        this.mContext = context;

        maxCount = setCountConfigBean.getMaxCount();
        minCount = setCountConfigBean.getMinCount();
        defaultCount = setCountConfigBean.getDefaultCount();
        showDefaultVal = setCountConfigBean.isShowDefaultVal();
        title = setCountConfigBean.getTitle();
        lessTip = setCountConfigBean.getLessTip();
        largeTip = setCountConfigBean.getLargeTip();
        typeClass = setCountConfigBean.getTypeClass();
        mOnButtonClickListener = setCountConfigBean.getOnButtonClickListener();
        allowNull = setCountConfigBean.isAllowNull();
    }


    /**
     * Waits 300 ms after showing before filling and focusing the field. The delayed step rewrites
     * the text with the watcher detached. When a default is shown, it selects all of it, so the
     * first key typed replaces it.
     */
    @Override
    public void show() {
        super.show();
        // dismiss sets the handler to null, so a dialog shown again after dismissal needs a new
        // one.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(() -> {
            if (mEditText != null) {
                if (showDefaultVal) {
                    setEditTextThisOnly(CountUtil.countToStr(showCount));
                } else {
                    mEditText.setText("");
                }
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                InputMethodUtil.showInput(mEditText);
            }
        }, 300);
    }

    /**
     * The watcher is detached while the text is set, so a change made in code is not taken for
     * typed or scanned input; it is reattached afterwards.
     */
    private void setEditTextThisOnly(String text) {
        mEditText.removeTextChangedListener(textWatcher);
        mEditText.setText(text);
        mEditText.setSelection(0, text.length());
        mEditText.addTextChangedListener(textWatcher);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dialog_set_count);

        mSub = findViewById(R.id.tv_minus);
        mAdd = findViewById(R.id.tv_add);
        mCancel = findViewById(R.id.btn_cancel);
        mOk = findViewById(R.id.btn_ok);
        mEditText = findViewById(R.id.et_count);
        TextView titleTv = findViewById(R.id.title);

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        if (showDefaultVal) {
            // 第一次进来时显示值大小的优先级 defaultCount（或者{maxCount},0）
            // 有值时就取默认值
            if (defaultCount != 0) {
                showCount = defaultCount;
            } else {
                // A maxCount left at Integer.MAX_VALUE or Double.MAX_VALUE means no real limit, so
                // 0 is shown; otherwise the maximum itself is shown, e.g. default 0 with max 5
                // shows 5. A default of exactly 0 can never win over the maximum, since 0 is also
                // what the Builder stores for a null default.
                if (maxCount == Integer.MAX_VALUE || maxCount == Double.MAX_VALUE) {
                    showCount = 0;
                } else {
                    showCount = maxCount;
                }
            }
            // Set before the watcher is attached below, so this first text runs none of its
            // checks.
            mEditText.setText(CountUtil.countToStr(showCount));
        } else {
            mEditText.setText("");
        }
        mEditText.addTextChangedListener(textWatcher);

        mSub.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
        // Only the plain number class is applied; any other value leaves the field's input type
        // from the layout.
        if (typeClass == InputType.TYPE_CLASS_NUMBER) {
            mEditText.setInputType(typeClass);
        }
    }

    /**
     * Reads the field into showCount; what an empty or non-numeric field yields depends on
     * NumberUtil.parseDouble.
     */
    private void getEditTextCount() {
        showCount = NumberUtil.parseDouble(EditTextUtil.getString(mEditText));
    }

    /**
     * Rewrites the field from showCount with the watcher detached and puts the cursor at the end.
     */
    private void setEditTextCount() {
        mEditText.removeTextChangedListener(textWatcher);
        mEditText.setText(CountUtil.countToStr(showCount));
        mEditText.setSelection(EditTextUtil.getString(mEditText).length());
        mEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v == mSub) {
            getEditTextCount();
            // The value is changed before the check. When it would fall below minCount, the fail
            // tip plays and showCount is put back, leaving the field as it was. With minCount 1
            // and the field at 1, the step to 0 is refused and showCount returns to 1.
            if (DoubleUtil.small(--showCount, minCount)) {
                smallThanMin();
                showCount = showCount + 1;
            } else {
                setEditTextCount();
            }
        } else if (v == mAdd) {
            getEditTextCount();
            // Works like the minus case: with maxCount 10 and the field at 10, the step to 11 is
            // refused and the field keeps 10.
            if (DoubleUtil.large(++showCount, maxCount)) {
                largeThanMax();
                showCount = showCount - 1;
            } else {
                setEditTextCount();
            }
        } else if (v == mCancel) {
            dismiss();
        } else if (v == mOk) {
            // With no listener set, OK only dismisses.
            if (mOnButtonClickListener != null) {
                try {
                    // When the field is empty and allowNull is set, the listener gets null and the
                    // dialog closes. Otherwise it warns by sound, toast and speech and stays open
                    // for another try.
                    if ((mEditText.getText() == null || TextUtils.isEmpty(mEditText.getText().toString()))) {
                        if (allowNull) {
                            mOnButtonClickListener.onButtonClick(null);
                            dismiss();
                        } else {
                            SoundUtil.playFail();
                            DFToast.toast(R.string.common_please_input_count);
                            DFSpeeckUtil.speeck(ContextHolder.getString(R.string.common_please_input_count));
                        }
                        return;
                    }
                    String countStr = mEditText.getText().toString();
                    showCount = NumberUtil.parseDouble(countStr);
                    // Out-of-range values warn and return before the dismiss, so the dialog stays
                    // open with the entered text.
                    if (DoubleUtil.small(showCount, minCount)) {
                        smallThanMin();
                        return;
                    }
                    if (DoubleUtil.large(showCount, maxCount)) {
                        largeThanMax();
                        return;
                    }
                    mOnButtonClickListener.onButtonClick(showCount);
                } catch (Exception ignored) {

                }
            }
            // Reached after a successful callback or after a swallowed exception from parsing or
            // the listener; the early returns above keep the dialog open instead.
            dismiss();
        }
    }

    /**
     * Drops the pending delayed focus step so that it cannot run on a dismissed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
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
     * An empty tip is neither shown nor spoken, though the fail sound played by the callers still
     * sounds.
     */
    private void toast(String tip) {
        try {
            if (!TextUtils.isEmpty(tip)) {
                DFToast.toast(tip);
                DFSpeeckUtil.speeck(tip);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Shared by every step that rewrites the field; those steps detach it first so that their own
     * edits don't run it again.
     */
    private final TextWatcher textWatcher = new TextWatcherImpl() {

        // Three or more characters arriving in one change, for instance from a scanner, are
        // treated as suspect input.
        private static final int MAX_SCAN_NUMBER_COUNT = 3;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is how many characters the change inserted. The watcher stays detached while
            // the confirmation is open, and each choice reattaches it.
            if (count >= MAX_SCAN_NUMBER_COUNT) {
                SoundUtil.playFail();
                mEditText.removeTextChangedListener(this);
                // mContext is cast to Activity here, so the dialog must be built with an Activity
                // for this path.
                DialogUtil.confirm((Activity) mContext,
                        String.format(getContext().getString(R.string.dialog_set_count_scan_number_format), s),
                        v -> {
                            // Keeps the inserted text. The watcher is still detached here, so the
                            // length cut below sets the field directly.
                            doAfterTextChanged(s, false);
                            mEditText.addTextChangedListener(textWatcher);
                        }, v -> {
                            try {
                                String tmp;
                                // Removes just the inserted run: typing "345" at position 2 of
                                // "12" gives s "12345", start 2 and count 3. The result is "12"
                                // plus the empty tail from 5, i.e. "12", and the cursor goes back
                                // to 2.
                                if (start == 0) {
                                    tmp = "" + s.subSequence(count, s.length());
                                } else {
                                    tmp = "" + s.subSequence(0, start)
                                            + s.subSequence(count + start, s.length());
                                }
                                mEditText.setText(tmp);
                                mEditText.setSelection(start);
                                mEditText.addTextChangedListener(textWatcher);
                            } catch (Exception e) {
                            }
                        });
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            doAfterTextChanged(s, true);
        }

        private void doAfterTextChanged(CharSequence s, boolean isAfterTextChanged) {
            //长度限制处理
            if (s.toString().length() > MAX_LENGTH) {
                ToastUtil.toastFail(ContextHolder.getString(R.string.common_input_number_too_large));
                String newS = s.toString().substring(0, MAX_LENGTH);
                showCount = NumberUtil.parseDouble(newS);
                if (isAfterTextChanged) {
                    setEditTextCount();
                } else {
                    mEditText.setText(newS);
                    mEditText.setSelection(newS.length());
                }
            } else {
                // Otherwise only the cursor moves, so each edit leaves it after the last
                // character.
                mEditText.setSelection(s.length());
            }
        }
    };

    public interface OnButtonClickListener {
        /**
         * 点击确定按钮的事件，输入为空时，double返回值为null
         */
        void onButtonClick(Double mult);
    }

    /**
     * Collects settings in one SetCountConfigBean. The number setters turn null into 0, so passing
     * null for the maximum sets a limit of 0.
     */
    public static class Builder {

        private final Context mContext;
        private final SetCountConfigBean mConfig;

        public Builder(Context context) {
            this.mContext = context;
            this.mConfig = new SetCountConfigBean();
        }

        public Builder setTypeClass(int typeClass) {
            mConfig.setTypeClass(typeClass);
            return this;
        }

        public Builder setMaxCount(Double maxCount) {
            mConfig.setMaxCount(maxCount == null ? 0 : maxCount);
            return this;
        }

        public Builder setMinCount(Double minCount) {
            mConfig.setMinCount(minCount == null ? 0 : minCount);
            return this;
        }

        public Builder setDefaultCount(Double defaultCount) {
            mConfig.setDefaultCount(defaultCount == null ? 0 : defaultCount);
            return this;
        }

        public Builder setShowDefaultVal(boolean showDefaultVal) {
            mConfig.setShowDefaultVal(showDefaultVal);
            return this;
        }

        public Builder setTitle(String title) {
            mConfig.setTitle(title);
            return this;
        }

        public Builder setLessTip(String lessTip) {
            mConfig.setLessTip(lessTip);
            return this;
        }

        public Builder setLargeTip(String largeTip) {
            mConfig.setLargeTip(largeTip);
            return this;
        }

        public Builder setAllowNull(boolean allowNull) {
            mConfig.setAllowNull(allowNull);
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
            mConfig.setOnButtonClickListener(onButtonClickListener);
            return this;
        }

        /**
         * Each call makes a new dialog from the current settings, which the dialog copies in its
         * constructor.
         */
        public SetCountDialog build() {
            return new SetCountDialog(mContext, mConfig);
        }
    }

}
