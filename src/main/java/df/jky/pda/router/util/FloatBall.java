/*
 * Adds a draggable ImageView to a page. The Builder collects the settings, and the constructor
 * anchors the ball at the parent's bottom-end through its margins and adds it. DragListener tells
 * taps from drags by touch slop. A tap calls performClick, so the builder's click listener runs. A
 * drag moves the ball by changing its margins, clamped to the parent, and on release stickToSide
 * animates the right margin to one edge. The position lives only in the ball's layout params.
 */
package df.jky.pda.router.util;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 页面内可拖动的悬浮球: 放在页面的 FrameLayout 右下角, 拖动后松手贴到最近的左右边, 点击触发回调
 */
public final class FloatBall {

    private final ImageView ball;
    private final ViewGroup parent;
    private final int duration;

    private FloatBall(Builder builder) {
        this.parent = builder.parent;
        // A ball passed to the builder is reused; otherwise a new ImageView is made on the
        // activity.
        this.ball = builder.ball != null ? builder.ball : new ImageView(builder.activity);
        this.duration = builder.duration;
        // A res of 0 leaves the ball's current image unchanged.
        if (builder.res != 0) {
            ball.setImageResource(builder.res);
        }
        ball.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Gravity BOTTOM|END anchors the ball at the bottom-end corner, so rightMargin and
        // bottomMargin measure its distance from those edges. The drag code changes only these two
        // margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(builder.width, builder.height,
                Gravity.BOTTOM | Gravity.END);
        lp.rightMargin = builder.rightMargin;
        lp.bottomMargin = builder.bottomMargin;
        ball.setLayoutParams(lp);
        // The touch listener consumes every event, so this listener runs only through performClick
        // on a tap.
        ball.setOnClickListener(builder.onClickListener);
        // Touch slop is the platform's minimum finger travel before a gesture counts as a drag.
        ball.setOnTouchListener(new DragListener(ViewConfiguration.get(builder.activity).getScaledTouchSlop()));
        // With a null parent the ball is built but not added; parentWidth and parentHeight then
        // return 0, so a drag clamps both margins to 0.
        if (parent != null) {
            parent.addView(ball);
        }
    }

    public View getBall() {
        return ball;
    }

    public void setVisibility(int visibility) {
        ball.setVisibility(visibility);
    }

    private final class DragListener implements View.OnTouchListener {
        private final int touchSlop;
        /**
         * downX and downY hold where the touch began, for the slop test; lastX and lastY hold the
         * previous event, for step-by-step moves.
         */
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        DragListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The cast relies on the margin-based params set in the constructor.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves; view-relative
                    // coordinates would shift with every step.
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    dragging = false;
                    // Returning true on DOWN is what makes the later MOVE and UP events arrive.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Dragging starts only once the finger leaves the down point by more than the
                    // slop on either axis, and then stays on until the next DOWN.
                    if (!dragging && (Math.abs(event.getRawX() - downX) > touchSlop
                            || Math.abs(event.getRawY() - downY) > touchSlop)) {
                        dragging = true;
                    }
                    if (dragging) {
                        // These limits keep the whole ball inside the parent; Math.max(0, …)
                        // covers a ball larger than the parent.
                        int maxRight = Math.max(0, parentWidth() - v.getWidth());
                        int maxBottom = Math.max(0, parentHeight() - v.getHeight());
                        // Moving right shrinks rightMargin, since it counts from the right edge.
                        // With rightMargin 100 and maxRight 600, a 30 px move right gives 70. A
                        // 150 px move right gives -50, which is clamped to 0.
                        lp.rightMargin = clamp(lp.rightMargin - (int) (event.getRawX() - lastX), maxRight);
                        lp.bottomMargin = clamp(lp.bottomMargin - (int) (event.getRawY() - lastY), maxBottom);
                        v.setLayoutParams(lp);
                    }
                    // Updated even before a drag starts, so the first drag step moves only by the
                    // distance since the last event and the ball does not jump by the slop.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        stickToSide(v, lp);
                    } else {
                        // performClick runs the click listener and sends the accessibility click
                        // event.
                        v.performClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture never clicks, but a drag in progress still snaps to an
                    // edge.
                    if (dragging) {
                        stickToSide(v, lp);
                    }
                    return true;
                default:
                    // Other actions, such as extra pointers, are not handled.
                    return false;
            }
        }
    }

    /**
     * 贴到离得近的一边
     */
    private void stickToSide(View v, ViewGroup.MarginLayoutParams lp) {
        int maxRight = Math.max(0, parentWidth() - v.getWidth());
        // Chooses the nearer edge by comparing with half the range, using integer division. With a
        // parent 720 wide and a ball 120 wide, maxRight is 600. rightMargin 350 is above 300, so
        // the ball goes to 600, the left edge. rightMargin 250 goes to 0, the right edge.
        int target = lp.rightMargin > maxRight / 2 ? maxRight : 0;
        ValueAnimator animator = ValueAnimator.ofInt(lp.rightMargin, target);
        // ValueAnimator rejects a negative duration, so it is floored at 0, which snaps at once.
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(animation -> {
            // Only rightMargin animates; bottomMargin stays where the drag left it.
            lp.rightMargin = (int) animation.getAnimatedValue();
            v.setLayoutParams(lp);
        });
        animator.start();
    }

    private int parentWidth() {
        // Also 0 before the parent is laid out, which clamps drags to margin 0.
        return parent == null ? 0 : parent.getWidth();
    }

    private int parentHeight() {
        return parent == null ? 0 : parent.getHeight();
    }

    private static int clamp(int value, int max) {
        // Clamps value into the range 0 to max; callers pass a max that is never negative.
        return Math.max(0, Math.min(value, max));
    }

    public static final class Builder {
        private final Activity activity;
        private final ViewGroup parent;
        private int bottomMargin;
        private int rightMargin;
        /**
         * WRAP_CONTENT by default, so the image's own size is used unless the builder sets one.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int res;
        /**
         * 0 by default, which makes the snap to an edge instant.
         */
        private int duration;
        private ImageView ball;
        private View.OnClickListener onClickListener;

        public Builder(Activity activity, ViewGroup parent) {
            this.activity = activity;
            this.parent = parent;
        }

        public Builder setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRes(int res) {
            this.res = res;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBall(ImageView ball) {
            this.ball = ball;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Each call builds a new ball and adds it to the parent, so calling build twice adds two
         * views.
         */
        public FloatBall build() {
            return new FloatBall(this);
        }
    }
}
