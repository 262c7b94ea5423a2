// Stand-in for SwipeBackLayout's SwipeBackLayout: a frame around an activity's content that follows
// a drag from the enabled screen edge, tells its listeners, and finishes the activity when the
// drag passes the threshold.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;
    /**
     * EDGE_BOTTOM is declared, but edgeAt tests only the left and right edges, so in this stub a
     * drag from the bottom edge is never tracked. The library can track a bottom-edge swipe.
     */
    public static final int EDGE_BOTTOM = 1 << 3;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int edgeSize;
    private final int touchSlop;
    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    private int trackingEdge;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean overThreshold;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Moves the activity's content from its decor view into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                trackingEdge = edgeAt(downX);
                dragging = false;
                overThreshold = false;
                if (trackingEdge != 0) {
                    for (SwipeListener l : new ArrayList<>(listeners)) {
                        l.onEdgeTouch(trackingEdge);
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (trackingEdge != 0 && !dragging && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled || contentView == null || trackingEdge == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(ev.getX() - downX) <= touchSlop) {
                        return true;
                    }
                    startDrag();
                }
                float dx = trackingEdge == EDGE_LEFT ? Math.max(0, ev.getX() - downX) : Math.min(0, ev.getX() - downX);
                contentView.setTranslationX(dx);
                float percent = getWidth() == 0 ? 0 : Math.abs(dx) / getWidth();
                notifyState(STATE_DRAGGING, percent);
                // Once the drag passes 30%, overThreshold stays set for the rest of the gesture,
                // so dragging back under 30% still closes the page on release. The library decides
                // from the position at release, and it can report the threshold again after the
                // drag falls back under it.
                if (!overThreshold && percent >= SCROLL_THRESHOLD) {
                    overThreshold = true;
                    for (SwipeListener l : new ArrayList<>(listeners)) {
                        l.onScrollOverThreshold();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                trackingEdge = 0;
                return true;
            default:
                return true;
        }
    }

    private int edgeAt(float x) {
        if ((edgeFlags & EDGE_LEFT) != 0 && x < edgeSize) {
            return EDGE_LEFT;
        }
        if ((edgeFlags & EDGE_RIGHT) != 0 && x > getWidth() - edgeSize) {
            return EDGE_RIGHT;
        }
        return 0;
    }

    private void startDrag() {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        notifyState(STATE_DRAGGING, 0);
    }

    private void release() {
        dragging = false;
        // This stub ignores how fast the finger was moving. In the library, a quick fling toward
        // the closing side finishes the activity even when the drag is short of the threshold.
        final boolean finish = overThreshold && enabled;
        float target = finish ? (trackingEdge == EDGE_LEFT ? getWidth() : -getWidth()) : 0;
        notifyState(STATE_SETTLING, finish ? 1 : 0);
        contentView.animate().translationX(target).setDuration(200).withEndAction(() -> {
            notifyState(STATE_IDLE, finish ? 1 : 0);
            if (finish && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }).start();
    }

    private void notifyState(int state, float percent) {
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onScrollStateChange(state, percent);
        }
    }

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }
}
