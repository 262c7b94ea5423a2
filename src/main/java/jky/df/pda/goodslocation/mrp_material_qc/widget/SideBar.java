/*
 * Draws a vertical column of strings, each centred in an equal slice of the view's height, and
 * maps a touch's y position to the slice under it. setDataResource swaps the strings and redraws.
 * The callback set by setOnStrSelectCallBack hears of every touch event that lands on a slice,
 * except the finger lift.
 */
package jky.df.pda.goodslocation.mrp_material_qc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index bar beside a sorted list: draws the given letters top to bottom; touching one
 * hands its index and text to the callback.
 */
public class SideBar extends View {

    public interface OnStrSelectCallBack {
        void onStrSelect(int index, String selectStr);
    }

    /**
     * Starts empty so drawing and touches work before any data is set; a null passed to
     * setDataResource becomes an empty array again.
     */
    private String[] letters = new String[0];
    private OnStrSelectCallBack callBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28f);
    }

    public void setDataResource(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    public void setOnStrSelectCallBack(OnStrSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Each string gets height / length pixels: 10 strings on a 500 px view give 50 px cells,
        // with baselines 70% down each cell, at 35, 85, 135 and so on.
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell * 0.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) {
            // With nothing to choose, the touch is still consumed, and a zero height is never
            // divided by.
            return true;
        }
        // For y = 260 on a 500 px view with 10 strings: 260 / 500 * 10 = 5.2, cut to index 5. A
        // touch below the view gives length or more, which the range check drops.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (index >= 0 && index < letters.length && callBack != null
                && event.getAction() != MotionEvent.ACTION_UP) {
            callBack.onStrSelect(index, letters[index]);
        }
        return true;
    }
}
