/*
 * Builds a one-row owner field: a fixed owner label with its icon, a name text that stretches
 * across the remaining width, and a right-hand icon. Only the colors and the right icon can be set
 * from XML, and init always creates all three children in that order. Callers fill the name with
 * setText or setHint and can attach separate click handlers to the name text and the icon.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import df.jky.pda.widget.R;

public class OwnerView extends LinearLayout {
    /**
     * Fallback color for the label and the owner name when no color attribute is given.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#7970FE");


    private ImageView mIconRight;
    private final Drawable mRightDrawable;
    private final int mRightIconSize;

    private final int leftTextColor;
    private final int OwnerColor;

    private TextView mOwnerNameTextView;

    public OwnerView(Context context) {
        this(context, null);
    }

    public OwnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 15 dp in pixels, rounded by adding 0.5 before truncation; used when right_icon_size is
        // absent.
        int dimen = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()) + 0.5f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OwnerView);

        mRightDrawable = typedArray.getDrawable(R.styleable.OwnerView_right_icon);
        // getDimension returns pixels; the cast drops the fraction.
        mRightIconSize = (int) typedArray.getDimension(R.styleable.OwnerView_right_icon_size, dimen);
        leftTextColor = typedArray.getColor(R.styleable.OwnerView_leftTextColor, DEFAULT_TEXT_COLOR);
        OwnerColor = typedArray.getColor(R.styleable.OwnerView_ownerTextColor, DEFAULT_TEXT_COLOR);

        // Recycled after the last read, because the array cannot be used afterwards.
        typedArray.recycle();
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView textView = new TextView(this.getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(R.string.widget_owner);
        textView.setTextColor(leftTextColor);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.widget_ic_owner);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // 4 raw pixels between the owner icon and the label, not scaled by density.
        textView.setCompoundDrawablePadding(4);
        addView(textView);

        mOwnerNameTextView = new TextView(getContext());
        mOwnerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mOwnerNameTextView.setTextColor(OwnerColor);
        // Zero width plus weight 1 gives the name all the leftover space and keeps the icon at the
        // right edge.
        LayoutParams lp1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp1.weight = 1;
        mOwnerNameTextView.setLayoutParams(lp1);
        addView(mOwnerNameTextView);


        // The right icon is always created, so the icon setters and its click listener always have
        // a view to act on.
        mIconRight = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(mRightIconSize, mRightIconSize);
        mIconRight.setLayoutParams(lp);
        if (mRightDrawable != null) {
            mIconRight.setImageDrawable(mRightDrawable);
        } else {
            // Without a right_icon attribute, the platform down arrow is shown.
            mIconRight.setImageResource(android.R.drawable.arrow_down_float);
        }
        addView(mIconRight);
    }

    public void setText(CharSequence charSequence) {
        mOwnerNameTextView.setText(charSequence);
    }

    public void setText(int id) {
        mOwnerNameTextView.setText(id);
    }

    public void setHint(CharSequence charSequence) {
        mOwnerNameTextView.setHint(charSequence);
    }

    public CharSequence getOwnerName() {
        return mOwnerNameTextView.getText();
    }

    public void setIconRight(int resId) {
        mIconRight.setImageResource(resId);
    }

    public void setIconRight(Drawable drawable) {
        mIconRight.setImageDrawable(drawable);
    }

    public void setIconRightVisible(int visibility) {
        mIconRight.setVisibility(visibility);
    }

    public TextView getOwnerNameTextView() {
        return mOwnerNameTextView;
    }

    public ImageView getIconRight() {
        return mIconRight;
    }

    /**
     * The name text and the icon take click listeners separately; a tap on the label itself
     * reaches neither of them.
     */
    public void setOwnerNameClickListener(OnClickListener onClickListener) {
        mOwnerNameTextView.setOnClickListener(onClickListener);
    }

    public void setIconRightClickListener(OnClickListener onClickListener) {
        mIconRight.setOnClickListener(onClickListener);
    }
}
