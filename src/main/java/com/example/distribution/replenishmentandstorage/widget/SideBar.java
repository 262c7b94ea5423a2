/*
 * Draws 27 entries, A to Z and then "#", in rows of equal height, and maps a touch position to a
 * row index. The selected field links drawing and touch: onTouchEvent sets it and requests a
 * redraw, and onDraw colours that row blue. Lifting or cancelling the touch resets it to -1.
 */
package com.example.distribution.replenishmentandstorage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index of letters beside a sorted list: touching or dragging over a letter hands that
 * letter to the callback, which scrolls the list to the first entry starting with it.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnStrSelectCallBack {
        void onSelectStr(int position, String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStrSelectCallBack callBack;
    private int selected = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStrSelectCallBack(OnStrSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On a 540 px bar each row is 20 px high; the text size is 80% of the row height or of the
        // width, whichever is smaller, so letters fit both ways.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            // The baseline sits a fifth of a row above each row's bottom edge; with 20 px rows,
            // row 0 draws at 16 px.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            invalidate();
            return true;
        }
        // With y = 105 on a 540 px bar, 105/540*27 = 5.25, which truncates to index 5, "F". A y at
        // or past the bottom gives 27 or more and is skipped by the range test.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // The index != selected test fires the callback only when the finger enters a new row, not
        // on every move inside the same row.
        if (index >= 0 && index < LETTERS.length && index != selected) {
            selected = index;
            invalidate();
            if (callBack != null) {
                callBack.onSelectStr(index, LETTERS[index]);
            }
        }
        // Returning true for every event keeps the rest of the gesture's moves coming to this
        // view.
        return true;
    }
}
