/*
 * Shows a centered hint with a title, content text and two buttons. The roles of the buttons are
 * fixed when the dialog is built: confirmAtLeft decides which layout button acts as submit and
 * which as cancel, and each gets the matching background and text color. All views are looked up
 * in the constructor, so the setters work as soon as the dialog is constructed. Both button
 * setters close the dialog before passing the click to the caller's listener.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;

/**
 * 仅提示的对话框，confirmAtLeft 决定确定按钮在左侧还是右侧
 */
public class JustHintDialog extends BaseDialog {

    private final TextView       tvTitle;
    private final TextView       tvContent;
    private final TextView       submit;
    private final TextView       cancel;

    public JustHintDialog(Activity activity, boolean confirmAtLeft) {
        super(activity);
        setContentView(R.layout.dialog_just_hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        TextView leftBtn = findViewById(R.id.leftBtn);
        TextView rightBtn = findViewById(R.id.rightBtn);
        // When confirmAtLeft is true, leftBtn becomes submit and rightBtn becomes cancel; when it
        // is false the roles swap. Callers therefore address the buttons by role, not by position.
        submit = confirmAtLeft ? leftBtn : rightBtn;
        cancel = confirmAtLeft ? rightBtn : leftBtn;
        submit.setBackgroundResource(R.drawable.common_bg_dialog_submit);
        submit.setTextColor(ContextCompat.getColor(getContext(), R.color.router_text_white));
        cancel.setBackgroundResource(R.drawable.common_bg_dialog_cancel);
        cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.router_tv_black_666));

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Left empty because the layout and views are already set up in the constructor.
     */
    @Override
    protected void onCreate() {

    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    public void setSubmitButton(CharSequence text, final View.OnClickListener listener) {
        submit.setText(text);
        // Dismissing first means the listener runs after the dialog is already closing, and it
        // receives the clicked view.
        submit.setOnClickListener(view -> {
            dismiss();
            listener.onClick(view);
        });
    }

    public void setCancelButton(CharSequence text, final View.OnClickListener listener) {
        cancel.setText(text);
        cancel.setOnClickListener(view -> {
            dismiss();
            listener.onClick(view);
        });
    }


}
