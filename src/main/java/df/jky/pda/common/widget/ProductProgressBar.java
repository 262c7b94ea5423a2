/*
 * Draws a grey rounded track, a green rounded fill proportional to mProgress, and the rounded
 * percentage text after the track. setProgress clamps the value and redraws. onMeasure takes the
 * height from the text size. onDraw first reserves room for the text and then splits the rest
 * between the track and the fill.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A horizontal progress bar (0 to 100) with the percentage written at the end of the filled part.
 */
public class ProductProgressBar extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public ProductProgressBar(Context context) {
        this(context, null);
    }

    public ProductProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(Color.parseColor("#E0E0E0"));
        mProgressPaint.setColor(Color.parseColor("#2E7D32"));
        mTextPaint.setColor(Color.BLACK);
        // 10 sp converted to pixels with scaledDensity, so the text follows the user's font scale.
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets the progress in percent; values outside 0..100 are clamped. */
    public void setProgress(float progress) {
        // For example, 120 becomes 100 and -5 becomes 0. invalidate schedules onDraw with the new
        // value.
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    /** The text drawn beside the bar, e.g. "40%". */
    public String getTextString() {
        // Rounds half up, so 39.5 shows "40%" and 39.4 shows "39%".
        return Math.round(mProgress) + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is 1.6 times the text size plus vertical padding: 30 px text gives 48
        // px. resolveSize lets an exact or smaller parent limit win.
        int h = (int) (mTextPaint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getTextString();
        float textWidth = mTextPaint.measureText(text);
        // The track gets the content width minus the text width and an 8 px gap. For example, 300
        // px of content and a 30 px wide "40%" leave 262 px.
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 8;
        // The track is a third of the view height but never under 4 px, and it is centred
        // vertically. Using half its height as the corner radius gives fully round ends.
        float barHeight = Math.max(4f, getHeight() / 3f);
        float top = (getHeight() - barHeight) / 2f;
        float r = barHeight / 2f;
        mRect.set(getPaddingLeft(), top, getPaddingLeft() + barWidth, top + barHeight);
        canvas.drawRoundRect(mRect, r, r, mBgPaint);
        // Reuses the track rectangle and moves only the right edge. At 40% of 262 px the fill ends
        // 104.8 px from the left; at 0 it has zero width.
        mRect.right = getPaddingLeft() + barWidth * mProgress / 100f;
        canvas.drawRoundRect(mRect, r, r, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The text starts 8 px past the track. Subtracting half of ascent plus descent (ascent is
        // negative) centres the text vertically on the view.
        canvas.drawText(text, getPaddingLeft() + barWidth + 8, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
