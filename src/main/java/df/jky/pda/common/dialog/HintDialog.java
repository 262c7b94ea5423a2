/*
 * A general prompt dialog whose optional parts stay in the layout and are turned on by setters.
 * These parts are a check button, a checkbox row, an extra submit button, a delete icon, a scan
 * field with a delivery area label, a collection slot line and a box-count field. The scan
 * listener and the Enter key both copy the scanned text onto the submit and extra buttons under
 * the SERVEN key, then click submit, so the submit listener can read the text from the view's tag.
 * The box-count field clamps what is typed into a range and exposes the result through
 * getBoxCount.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.widget.ScanEditText;

public class HintDialog extends BaseDialog {
    private LinearLayout layoutDefaultInventory;
    private TextView btnCancel;
    private TextView btnSubmit;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnCheck;
    private CheckBox checkbox;
    private TextView tvDeliveryArea;
    private RelativeLayout rlScanEditText;
    private ScanEditText edtGoodsBarcode;
    private ImageView icDelete;
    private EditText boxCountView;
    /**
     * -1 means the field is empty; otherwise it holds the last parsed value.
     */
    private int boxCount = -1;
    private TextView tvCollectPosition;
    /**
     * Lower bound for typed box counts; setMinBoxCount keeps it within 0..maxBoxCount.
     */
    private int minBoxCount = 0;
    private final int maxBoxCount = 200;
    private TextView tvSubmitTwoPick;
    /**
     * Tag key under which the scanned text is stored on btnSubmit and tvSubmitTwoPick.
     */
    private static final int SERVEN = (0x7 << 24);

    public HintDialog(Activity activity) {
        super(activity);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_hint);
        setGravity(Gravity.CENTER);

        btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        icDelete = findViewById(R.id.icDelete);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnCheck = findViewById(R.id.btn_check);
        checkbox = findViewById(R.id.checkbox);
        tvDeliveryArea = findViewById(R.id.tvDeliveryArea);
        rlScanEditText = findViewById(R.id.rlScanEditText);
        layoutDefaultInventory = findViewById(R.id.layoutDefaultInventory);
        tvSubmitTwoPick = findViewById(R.id.tv_submit_two_pick);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        tvCollectPosition = findViewById(R.id.tvCollectPosition);
        boxCountView = findViewById(R.id.boxCount);
        boxCountView.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Typing 250 parses 250, which is above 200, so the text is replaced by "200".
                // That setText runs this watcher again, parses 200 and leaves boxCount at 200. A
                // value below minBoxCount is raised the same way.
                if (s != null && s.length() > 0) {
                    try {
                        boxCount = Integer.parseInt(s.toString());
                        if (boxCount > maxBoxCount) {
                            String countText = String.valueOf(maxBoxCount);
                            boxCountView.setText(countText);
                            boxCountView.setSelection(countText.length());
                        } else if (boxCount < minBoxCount) {
                            String countText = String.valueOf(minBoxCount);
                            boxCountView.setText(countText);
                            boxCountView.setSelection(countText.length());
                        }
                    } catch (Exception e) {
                    }
                } else {
                    boxCount = -1;
                }
            }
        });

        btnCancel.setOnClickListener(view -> dismiss());

        // Stores the field text on both buttons before clicking submit, so the submit listener can
        // read it with getTag(SERVEN).
        edtGoodsBarcode.setOnScanListener(barCode -> {
            btnSubmit.setTag(SERVEN, getSearchText());
            tvSubmitTwoPick.setTag(SERVEN, getSearchText());
            btnSubmit.performClick();
            return false;
        });
    }

    public void setCheckText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            btnCheck.setText(text);
            btnCheck.setVisibility(View.VISIBLE);
        } else {
            btnCheck.setVisibility(View.GONE);
        }
    }

    public void setCheckBoxLayout() {
        layoutDefaultInventory.setVisibility(View.VISIBLE);
    }

    public boolean getChecked() {
        return checkbox.isChecked();
    }

    public void setAttachText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            tvSubmitTwoPick.setText(text);
            tvSubmitTwoPick.setVisibility(View.VISIBLE);
        } else {
            tvSubmitTwoPick.setVisibility(View.GONE);
        }
    }

    public void setSubmitText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            btnSubmit.setText(text);
        }
    }

    /**
     * Replaces the listener only. The scan and Enter paths also call this listener through
     * performClick.
     */
    public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
        btnSubmit.setOnClickListener(onclicklistener);
    }

    /**
     * The icon's visibility follows whether a listener is given: shown for non-null, hidden for
     * null.
     */
    public void setDeleteClickListener(View.OnClickListener onClickListener) {
        icDelete.setOnClickListener(onClickListener);
        if (onClickListener != null) {
            icDelete.setVisibility(View.VISIBLE);
        } else {
            icDelete.setVisibility(View.GONE);
        }
    }

    public void setCancelText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            btnCancel.setText(text);
        }
    }

    public void setCancelOnclicklistener(View.OnClickListener onclicklistener) {
        btnCancel.setOnClickListener(onclicklistener);
    }

    public void setCheckOnclicklistener(View.OnClickListener onclicklistener) {
        btnCheck.setOnClickListener(onclicklistener);
    }

    public void setAttachOnclickListener(View.OnClickListener onclicklistener) {
        tvSubmitTwoPick.setOnClickListener(onclicklistener);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * Shows the line even when content is empty; in that case it keeps its previous or layout
     * text.
     */
    public void setCollectPosition(String content) {
        tvCollectPosition.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(content))
            tvCollectPosition.setText(ContextHolder.getString(R.string.dialog_recommended_collection_slots) + content);
    }

    public void setBoxCountVisible(boolean visible) {
        boxCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clamps to 0..200, for example -5 becomes 0 and 300 becomes 200. Text already in the field is
     * not checked again until it changes.
     */
    public void setMinBoxCount(int minBoxCount) {
        if (minBoxCount < 0) {
            this.minBoxCount = 0;
        } else {
            this.minBoxCount = Math.min(minBoxCount, maxBoxCount);
        }
    }

    public int getBoxCount() {
        return boxCount;
    }

    public void setContent(CharSequence text) {
        tvContent.setText(text);
        tvContent.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the tag on the submit button, not on the dialog.
     */
    public void setTag(String tag) {
        btnSubmit.setTag(tag);
    }

    public void setTag(int key, String tag) {
        btnSubmit.setTag(key, tag);
    }

    /**
     * Shows the scan row. The delivery area label is shown only for non-empty text and is not
     * hidden here otherwise.
     */
    public void setRlScanEditText(CharSequence deliverArea) {
        rlScanEditText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(deliverArea)) {
            tvDeliveryArea.setVisibility(View.VISIBLE);
            tvDeliveryArea.setText(deliverArea);
        }
    }

    public void setRlScanEditTextGone() {
        rlScanEditText.setVisibility(View.GONE);
        tvDeliveryArea.setVisibility(View.GONE);
    }

    /**
     * Returns an empty string when the field has no text, never null.
     */
    public String getSearchText() {
        String mSearchText = "";
        if (edtGoodsBarcode.getText() != null) {
            mSearchText = edtGoodsBarcode.getText().toString();
        }
        return mSearchText;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release triggers submit and is consumed. The key press passes to the
        // default handling, so one Enter keystroke causes one submit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                btnSubmit.setTag(SERVEN, getSearchText());
                tvSubmitTwoPick.setTag(SERVEN, getSearchText());
                btnSubmit.performClick();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setTitleVisibility(boolean visibility) {

        tvTitle.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }
}
