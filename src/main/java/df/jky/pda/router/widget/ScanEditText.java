/*
 * Edit text that reports barcodes to an OnScanListener on two triggers. Releasing Enter reports
 * the current text. Inserting two or more characters at the start of the field without replacing
 * anything reports the whole text. Both triggers go through processOnScan, which trims, strips
 * character code 29 and drops empty results. While the hosting context is an IProgress that
 * reports progress, such an insertion clears the field instead of reporting.
 */
package df.jky.pda.router.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import df.jky.pda.widget.IProgress;

/**
 * PDA自带输入框控件，有更方便的监听
 */
public class ScanEditText extends BaseEditText {
    private OnScanListener mOnScanListener;

    public ScanEditText(Context context) {
        super(context);
        init();
    }

    public ScanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 监听键盘，处理扫描触发
        setOnKeyListener((v, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                        && !TextUtils.isEmpty(((ScanEditText) v).getText()));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 扫描后就会回车，所以我们监听到有这个操作，就处理
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            // An Enter release is consumed here even with no listener or empty text, so super
            // never sees it; key-down and other keys go to super.
            if (mOnScanListener != null) {
                hideInput(ScanEditText.this);
                final Editable text = getText();
                if (text != null) {
                    processOnScan(text);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // This check also ends the nested call caused by setText("") below.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 扫描一次一般会变动2次以上
        if (start == 0 && lengthBefore == 0 && lengthAfter > 1) {
            // E.g. an empty field receiving "12345" gives start 0, lengthBefore 0 and lengthAfter
            // 5, and reports "12345"; typing one key gives lengthAfter 1 and is ignored.
            final Context context = getContext();
            if (context instanceof IProgress && ((IProgress) context).isProgressing()) {
                // 处理中...,输入框清空
                setText("");
                return;
            }
            if (mOnScanListener != null) {
                processOnScan(text);
            }
        }
    }

    /**
     * mOnScanListener is used here without a null check; both callers test it first.
     */
    private void processOnScan(CharSequence text) {
        String data = text.toString().trim();
        // trim already removes character 29 at either end, since it is below the space character,
        // so this loop only affects interior ones, e.g. "AB", 29, "CD" becomes "ABCD".
        if (data.indexOf(29) != -1) {
            // 处理很迷的 ",1D," 自动多出来，
            StringBuilder sb = new StringBuilder();
            for (char aChar : data.toCharArray()) {
                if (aChar != 29) {
                    sb.append(aChar);
                }
            }
            data = sb.toString();
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        hideInput(ScanEditText.this);
        // 有条形码数据
        mOnScanListener.onScan(data);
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
}
