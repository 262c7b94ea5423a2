/*
 * Edit text that reports barcodes to an OnScanListener along two paths. A text watcher reports the
 * trimmed inserted text whenever a single change inserts more than one character. An editor-action
 * listener reports the whole trimmed text on done, search, send or unspecified actions. Both paths
 * hide the input first and skip empty results, and neither reports while no listener is set.
 * setTextNew changes the text without going through the watcher.
 */
package df.jky.pda.router.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;

/**
 * PDA自带输入框控件，有更方便的监听
 */
public class NewScanEditText extends BaseEditText {
    /**
     * A single instance is kept so setTextNew can detach and reattach the same watcher.
     */
    private final CustomTextWatcher mTextWatcher = new CustomTextWatcher();
    private OnScanListener mOnScanListener;

    public NewScanEditText(Context context) {
        super(context);
        init();
    }

    public NewScanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewScanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The key listener consumes an Enter release only while the field has text, which skips the
     * view's own key-up handling; with an empty field the release passes through.
     */
    private void init() {
        // 内容监听
        addTextChangedListener(mTextWatcher);
        // 扫到了回车
        setOnEditorActionListener((view, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && mOnScanListener != null) {
                hideInput(NewScanEditText.this);
                final Editable text = getText();
                if (text != null) {
                    String scanCode = text.toString().trim();
                    if (!TextUtils.isEmpty(scanCode)) {
                        // 有条形码数据
                        mOnScanListener.onScan(scanCode);
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the default editor-action handling
            // still runs after the scan is reported.
            return false;
        });
        // 监听到用户操作的回车, 处理 (避免监听不到bug出现, 双保险)
        setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP
                && !TextUtils.isEmpty(((NewScanEditText) v).getText()));
    }

    /**
     * 设置新的值，输入框监听不会走
     *
     * @param content 内容
     */
    public void setTextNew(@Nullable String content) {
        // Null or empty content leaves the field unchanged rather than clearing it.
        if (!TextUtils.isEmpty(content)) {
            // Detaching the watcher stops this programmatic text from being reported as a scan,
            // since it would count as a multi-character change.
            removeTextChangedListener(mTextWatcher);
            setText(content);
            // 光标至于最后
            setSelection(content.length());
            addTextChangedListener(mTextWatcher);
        }
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        mOnScanListener = onScanListener;
    }

    /**
     * 扫描输入监听
     */
    public interface OnScanListener {
        /**
         * 扫描到的值
         *
         * @param barcode 扫描值
         * @return true - 扫描操作完成，false - 此次操作未完成，扫描框需要清空
         */
        boolean onScan(String barcode);
    }

    private class CustomTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // 扫描一次一般会变动2次以上
            if (count > 1 && s != null && mOnScanListener != null) {
                hideInput(NewScanEditText.this);
                // Only the inserted part is taken, e.g. text "AB" receiving "123" at start 2 gives
                // "123"; typing one key (count 1) never reports.
                String scanCode = s.subSequence(start, start + count).toString().trim();
                if (!TextUtils.isEmpty(scanCode)) {
                    // 有条形码数据
                    mOnScanListener.onScan(scanCode);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
