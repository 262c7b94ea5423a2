/*
 * Shows a drawable through an image matrix that starts as a centred fit and is then changed in
 * place by gestures. Every touch event goes to both a ScaleGestureDetector, which scales the
 * matrix about the pinch focus, and a GestureDetector, which pans on scroll once zoomed and refits
 * on double tap. mScale holds the zoom relative to the fit and is the only bound the gestures
 * check. fit() sets it back to 1 whenever the drawable or the view size changes.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be zoomed with two fingers (1x to 4x), dragged while
 * zoomed, and reset by a double tap.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Zoom relative to the fitted size. onScale keeps it within 1 to MAX_SCALE, and fit() sets it
     * back to 1.
     */
    private float mScale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type makes the view draw through setImageMatrix, so fitting is done by
        // fit() rather than by another scale type.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the product, and the next line turns the clamped target back into the
                // step actually applied. At mScale 3.5, a pinch factor of 1.5 gives 5.25, which is
                // clamped to 4, so the applied factor is 4 / 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // distanceX and distanceY are the old position minus the new one, so they are
                    // negated to move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fit();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set a drawable from attributes before this class's fields
        // are initialised, while mMatrix is still null.
        if (mMatrix != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a size change discards any zoom and pan.
        fit();
    }

    /** Fits the whole image in the view, centred. */
    private void fit() {
        Drawable d = getDrawable();
        mScale = 1f;
        mMatrix.reset();
        // With no drawable, no laid-out size or no intrinsic size (a ColorDrawable reports -1),
        // the matrix stays identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Takes the smaller ratio so the whole image fits. A 400x200 image in a 200x200 view
            // gives min(0.5, 1.0) = 0.5, which draws it at 200x100.
            float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            mMatrix.postScale(s, s);
            // Splits the leftover space evenly. Continuing the example, the offset is (200 - 200)
            // / 2 = 0 across and (200 - 100) / 2 = 50 down.
            mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f, (getHeight() - d.getIntrinsicHeight() * s) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so its later events keep arriving here. The
        // superclass touch handling, including clicks, is not run.
        return true;
    }
}
