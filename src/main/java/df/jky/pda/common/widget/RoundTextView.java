package df.jky.pda.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text label on a rounded, solid-coloured background (goods flags: the flag's own font and
 * background colours).
 */
public class RoundTextView extends AppCompatTextView {
    private final GradientDrawable mBackground = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackground.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        mBackground.setColor(Color.LTGRAY);
        setBackground(mBackground);
    }

    /** Sets the background colour, keeping the rounded corners. */
    public void setBackgroungColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }
}
