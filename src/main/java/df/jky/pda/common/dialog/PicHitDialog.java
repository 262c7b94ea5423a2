/*
 * Shows a full-screen dialog whose root layout's background is an image set by the caller, and
 * closes when its single button is tapped.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;

/**
 * 图片提示对话框  点击按钮关闭对话框
 */
public class PicHitDialog extends BaseDialog {

    private RelativeLayout layout;

    public PicHitDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the dialog fills the screen in both width
        // and height.
        setContentView(R.layout.dialog_pic_hint, -1, -1);
        setGravity(Gravity.CENTER);
        layout = findViewById(R.id.layout);
        TextView btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * res is a drawable resource id. The layout field is only set in onCreate, so this method
     * needs onCreate to have run first.
     */
    public void setBackGround(int res) {
        layout.setBackgroundResource(res);
    }


}
