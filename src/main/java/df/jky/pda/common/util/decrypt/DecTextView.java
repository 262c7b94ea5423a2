/*
 * Shows a line of text that may hold a masked ("fuzzy") value, with a lock icon on the left that
 * is visible only while such a value is shown. One dispatcher handles clicks on the whole row.
 * While the icon is visible, clicks go to the fuzzy-click listener; otherwise they go to the
 * ordinary click listener. setMaxLines either ellipsizes the text or, after layout, cuts it to the
 * given line count and appends a tappable "more" label that opens a dialog with the full text.
 */
package df.jky.pda.common.util.decrypt;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.common.R;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.SpannableUtil;

/**
 * 解密文字View
 */

public class DecTextView extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;
    private OnDecFuzzyClickListener mDecFuzzyClickListener;
    private OnClickListener mOnClickListener;

    public DecTextView(Context context) {
        this(context, null);
    }

    public DecTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Clears any children first, so the view always holds exactly the icon followed by the text.
     */
    private void init(Context context) {
        removeAllViews();
        setOrientation(HORIZONTAL);

        mImageView = new ImageView(context);
        // Converts 20dp to pixels and rounds to the nearest pixel; at density 2.625 this is 52.5 +
        // 0.5, truncated to 53.
        int px20 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources()
                .getDisplayMetrics()) + 0.5f);
        LayoutParams ivLp = new LayoutParams(px20, px20);
        ivLp.gravity = Gravity.CENTER_VERTICAL;
        addView(mImageView, ivLp);
        mImageView.setImageResource(R.mipmap.common_ic_lock_close);
        mImageView.setVisibility(View.GONE);

        mTextView = new TextView(context);
        LayoutParams tvLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mTextView, tvLp);

        // The row's real listener is set here on the superclass, and the overridden
        // setOnClickListener only stores the caller's listener for this dispatcher to call. Icon
        // visibility decides the route, so a fuzzy-click listener gets clicks only while
        // setFuzzyText has shown a masked value.
        super.setOnClickListener(view -> {
            if (mDecFuzzyClickListener != null) {
                if (mImageView.getVisibility() == View.VISIBLE) {
                    mDecFuzzyClickListener.onDecFuzzyClick(DecTextView.this);
                } else {
                    if (mOnClickListener != null) mOnClickListener.onClick(view);
                }
            } else {
                if (mOnClickListener != null) mOnClickListener.onClick(view);
            }
        });
    }

    public void setMaxLines(final int maxLines) {
        setMaxLines(maxLines, false);
    }

    /**
     * With real false, the text view simply ellipsizes at the end after maxLines. With real true,
     * the full text is laid out once and then replaced by a shortened copy with a "more" label.
     * This only works if the text is already set before the next draw.
     */
    public void setMaxLines(final int maxLines, final boolean real) {
        if (real) {
            mTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                    .OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once, so the check runs on one draw pass only and never shortens
                    // the already shortened text again.
                    mTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (mTextView.getLineCount() > maxLines) {
                        final String rawText = mTextView.getText().toString();
                        String detailStr = Util.getString(R.string.common_detail_more);
                        String fiveLineStr = getFiveLineStr(mTextView, maxLines, detailStr);
                        CharSequence text = SpannableUtil.buildDetailSpan(fiveLineStr, detailStr,
                                new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The dialog shows the full text captured before replacement; the
                                // cast requires this view's context to be an Activity.
                                DialogUtil.exception((Activity) getContext(), DecTextView.this
                                        .getContext().getString(R.string.common_detail),
                                        rawText, rawText, null);
                            }
                        });
                        mTextView.setText(text);
                        // Without this movement method the ClickableSpan would not receive taps.
                        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // Returning false cancels the current draw pass, so the view is drawn on the
                    // following pass with its new text.
                    return false;
                }
            });
        } else {
            mTextView.setMaxLines(maxLines);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Joins the text of the first max laid-out lines, then drops as many trailing characters as
     * detailStr has, to make room for the label. Five lines totalling 120 characters with a
     * 4-character label give the first 116 characters. Needs a finished layout with more than max
     * lines, which the caller checks.
     */
    private String getFiveLineStr(final TextView tv, final int max, final String detailStr) {
        Layout layout = tv.getLayout();
        String text = tv.getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < max; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            sb.append(line);
        }
        return sb.subSequence(0, sb.length() - detailStr.length()) + "";
    }

    /**
     * A null or empty value only hides the icon and leaves the previous text in place.
     */
    public void setFuzzyText(final String s) {
        if (s != null && s.length() > 0) {
            mTextView.setText(s);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Always hides the icon; a null or empty value keeps the current text.
     */
    public void setText(final String s) {
        mImageView.setVisibility(View.GONE);
        if (s != null && s.length() > 0) mTextView.setText(s);
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDecFuzzyClickListener(final OnDecFuzzyClickListener decFuzzyClickListener) {
        mDecFuzzyClickListener = decFuzzyClickListener;
    }

    public interface OnDecFuzzyClickListener {
        void onDecFuzzyClick(DecTextView v);
    }
}
