/*
 * Builds a one-row picker field: a label on the left, a value text that stretches over the
 * remaining width, and an optional icon on the right. The label text, label icon, colors and right
 * icon come from XML attributes read once in the constructor, and init then creates the child
 * views in that fixed order. Callers set the chosen value through setText or setHint and may keep
 * an id in the view tag, which getTag returns as text.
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

import df.jky.pda.widget.R;

public class ChooseItemView extends LinearLayout {
    /**
     * Fallback color for both the label and the value when their attributes are absent.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#7970FE");


    /**
     * Created in init only when a right icon drawable was supplied; otherwise it stays null.
     */
    private ImageView mIconRight;
    private final Drawable mRightDrawable;
    private final int mRightIconSize;

    private final Drawable leftDrawable;
    private final String leftText;
    private final int leftTextColor,textColor;

    private TextView mTextView;

    public ChooseItemView(Context context) {
        this(context, null);
    }

    public ChooseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default right icon size: 15 dp in pixels, rounded by adding 0.5 before truncation; at
        // density 1.5 that is 22.5 + 0.5 = 23 px.
        int dimen = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()) + 0.5f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChooseItemView);

        leftDrawable = typedArray.getDrawable(R.styleable.ChooseItemView_civLeftIcon);
        leftText = typedArray.getString(R.styleable.ChooseItemView_civLeftText);
        leftTextColor = typedArray.getColor(R.styleable.ChooseItemView_civLeftTextColor, DEFAULT_TEXT_COLOR);
        textColor = typedArray.getColor(R.styleable.ChooseItemView_civTextColor, DEFAULT_TEXT_COLOR);
        
        mRightDrawable = typedArray.getDrawable(R.styleable.ChooseItemView_civRightIcon);
        // getDimension already returns pixels; the cast drops any fraction.
        mRightIconSize = (int) typedArray.getDimension(R.styleable.ChooseItemView_civRightIconSize, dimen);

        // Recycled only after every attribute has been read, because the array cannot be used
        // afterwards.
        typedArray.recycle();
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView textView = new TextView(this.getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(leftText);
        textView.setTextColor(leftTextColor);
        if (leftDrawable!=null){
            textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            // Gap of 4 raw pixels between the label icon and its text, not scaled by density.
            textView.setCompoundDrawablePadding(4);
        }
        addView(textView);

        mTextView = new TextView(getContext());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setTextColor(textColor);
        // Zero width with weight 1 lets the value text take all the space left after the label and
        // icon, which pins the icon to the right edge.
        LayoutParams lp1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp1.weight = 1;
        mTextView.setLayoutParams(lp1);
        addView(mTextView);


        if (mRightDrawable != null) {
            mIconRight = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(mRightIconSize, mRightIconSize);
            mIconRight.setLayoutParams(lp);
            mIconRight.setImageDrawable(mRightDrawable);
            addView(mIconRight);
        }
    }

    public void setText(CharSequence charSequence) {
        mTextView.setText(charSequence);
    }

    public void setText(int id) {
        mTextView.setText(id);
    }

    public void setHint(CharSequence charSequence) {
        mTextView.setHint(charSequence);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * The icon setters and the click listener setter below act on mIconRight, so they depend on
     * civRightIcon having been set.
     */
    public void setIconRight(int resId) {
        mIconRight.setImageResource(resId);
    }

    public void setIconRight(Drawable drawable) {
        mIconRight.setImageDrawable(drawable);
    }

    public void setIconRightVisible(int visibility) {
        mIconRight.setVisibility(visibility);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public ImageView getIconRight() {
        return mIconRight;
    }

    public void setIconRightClickListener(OnClickListener onClickListener) {
        mIconRight.setOnClickListener(onClickListener);
    }

    /**
     * The id a chooser stored with setTag, as text (null when nothing is chosen).
     */
    @Override
    public String getTag() {
        // Any stored object is turned into text with String.valueOf, so an Integer 42 comes back
        // as "42".
        Object tag = super.getTag();
        return tag == null ? null : String.valueOf(tag);
    }
}
