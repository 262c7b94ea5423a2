/*
 * Centered dialog that captures a handwritten signature on a LinePathView. Cancel dismisses it and
 * sign-again wipes the strokes. The save handler comes from the caller, who reads the drawing
 * through getSignatureView. hideView and reset toggle the title and button bar, and reset also
 * clears the drawing.
 */
package jky.df.pda.goodslocation.dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import df.jky.pda.base.dialog.BaseDialog;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.widget.LinePathView;

/**
 * 手写签名对话框
 */
public class HandWrittenSignatureDialog extends BaseDialog {

    private TextView     btnSubmit;
    private LinePathView signatureView;
    private TextView     tvTitle;
    private LinearLayout layoutBtn;

    public HandWrittenSignatureDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.location_dialog_handwritten_signature, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        TextView btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_save);
        signatureView = findViewById(R.id.signatureView);
        TextView tvSignAgain = findViewById(R.id.tv_sign_again);
        tvTitle = findViewById(R.id.tvTitle);
        layoutBtn = findViewById(R.id.layoutBtn);
        btnCancel.setOnClickListener(v -> dismiss());
        tvSignAgain.setOnClickListener(v -> signatureView.clear());

        // The dialog has no text fields, so the soft keyboard is kept hidden; getWindow can return
        // null, hence the check.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public void setSubmitOnclicklistener(View.OnClickListener listener) {
        btnSubmit.setOnClickListener(listener);
    }

    public LinePathView getSignatureView() {
        return signatureView;
    }

    /**
     * 重置
     */
    public void reset(){
        // Undoes hideView and erases any strokes drawn so far.
        signatureView.clear();
        tvTitle.setVisibility(View.VISIBLE);
        layoutBtn.setVisibility(View.VISIBLE);
    }

    /***
     * 屏幕适配，隐藏顶部标签和按钮
     */
    public void hideView(){
        // Hides the title and button bar so only the drawing area stays on screen. With the bar
        // gone, cancel, save and sign-again cannot be tapped until reset runs.
        tvTitle.setVisibility(View.GONE);
        layoutBtn.setVisibility(View.GONE);
    }
}
