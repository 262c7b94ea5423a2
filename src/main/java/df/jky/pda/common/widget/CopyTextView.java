/*
 * Shows a single line of text. Tapping it copies the current content to the clipboard, plays the
 * success sound and shows a copied toast. The text view comes from an inflated layout that is
 * added as the only child.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.router.util.ClipboardUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.widget.R;

/**
 * @desc: 复制文本视图
 */
public class CopyTextView extends LinearLayout {

    private TextView textView;

    public CopyTextView(Context context) {
        this(context, null);
    }

    public CopyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout is added afterwards by addView with this
        // LinearLayout's default parameters.
        View view = inflate(getContext(), R.layout.widget_copy_textview, null);
        this.textView = view.findViewById(R.id.tv_barcode);
        textView.setOnClickListener(v -> {
            ClipboardUtil.copyText(getContext(), textView.getText().toString());
            SoundUtil.playSuccess();
            DFToast.toast(R.string.widget_copy_successfully);
        });
        this.addView(view);
    }

    public void setText(CharSequence content){
        // Empty or null content hides the text view entirely, leaving nothing to tap and copy.
        if (TextUtils.isEmpty(content)){
            this.textView.setVisibility(View.GONE);
        } else {
            this.textView.setVisibility(View.VISIBLE);
        }
        if (this.textView!=null){
            this.textView.setText(content);
        }
    }
}
