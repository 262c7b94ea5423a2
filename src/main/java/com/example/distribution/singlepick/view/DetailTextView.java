package com.example.distribution.singlepick.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.distribution.activity.R;

/**
 * 显示完整的TextView.
 */

public final class DetailTextView extends LinearLayout {

    /**
     * Single-line text that is cut with an ellipsis at the end.
     */
    private TextView mTextView;
    private TextView mDetailButton;
    private OnClickListener mOnDetailClickListener;

    public DetailTextView(Context context) {
        this(context, null);
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Builds the row in code: the text on the left, then the "more" button. Any child views from
     * XML are removed first.
     */
    private void init(final Context context, final AttributeSet attrs) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailTextView);
        final float textSize = typedArray.getDimension(R.styleable.DetailTextView_textSize, 16f);
        final int buttonColor = typedArray.getColor(R.styleable.DetailTextView_buttonTextColor, Color.BLUE);
        final int textColor = typedArray.getColor(R.styleable.DetailTextView_contextTextColor, Color.parseColor("#666666"));
        String buttonText = typedArray.getString(R.styleable.DetailTextView_buttonText);
        if (buttonText == null) {
            buttonText = getContext().getString(R.string.common_detail_more);
        }
        typedArray.recycle();
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mTextView.setTextColor(textColor);
        // Whether the text is cut is only known after a layout pass, so the check runs after every
        // layout, including ones caused by size or width changes.
        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkShowDetail());
        // Width 0 with weight 1 gives the text whatever width the button leaves, so the button is
        // never pushed off the row.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(mTextView, params);
        mDetailButton = new TextView(context);
        mDetailButton.setText(buttonText);
        mDetailButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mDetailButton.setTextColor(buttonColor);
        mDetailButton.setOnClickListener(v -> {
            if (mOnDetailClickListener != null) mOnDetailClickListener.onClick(v);
        });
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mDetailButton, params);
        // 最开始不显示详情按钮，在检查完成后再决定是否显示
        mDetailButton.setVisibility(INVISIBLE);
    }

    public void setText(final CharSequence text) {
        mTextView.setText(text);
        checkShowDetail();
    }

    public void setTextSize(final float size) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mDetailButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private void checkShowDetail() {
        Layout layout = mTextView.getLayout();
        int lines = 0;
        if (layout != null) {
            lines = layout.getEllipsisCount(0);
        }
        // INVISIBLE keeps the button's width reserved, so toggling it does not change the width
        // left for the text.
        mDetailButton.setVisibility(lines > 0 ? VISIBLE : INVISIBLE);
    }

    public void setOnDetailClickListener(final OnClickListener l) {
        mOnDetailClickListener = l;
    }
}
