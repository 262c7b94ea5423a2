/*
 * Turns horizontal swipes into left and right side callbacks instead of handling them as normal
 * pager touches, and separately reports page selection and drag direction to an optional slide
 * callback. dispatchTouchEvent records where the touch went down, and onTouchEvent compares later
 * move positions with that point against criticalValue pixels. A static 500 ms gate, shared by all
 * instances, limits how often the side listener fires.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 控制可以设置左右滑动的监听
 */
public class NoSlidingViewpager extends NoPreloadViewPager {
    /**
     * 默认点击时间，小于0.5秒不触发点击
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the 500 ms gate is shared by every instance and carries over between gestures
     * until clearLastClickTime resets it.
     */
    private static long lastClickTime;
    private OnSideListener mOnSideListener;
    /**
     * Swipe distance in pixels that a move must exceed; 150 unless changed.
     */
    private int criticalValue;
    private int startX;

    public NoSlidingViewpager(Context context) {
        super(context);
        setOnPageChangeListener(pcListener);
        criticalValue = 150;
    }

    public NoSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(pcListener);
        criticalValue = 150;
    }

    /**
     * viewPager滑动状态：滑动结束
     */
    public static final int STATE_FINISH = 2;
    /**
     * viewPager滑动状态：正在滑动
     */
    public static final int STATE_SCROLLING = 1;
    private SlideCallback sCallback;
    private boolean isLeft = false;
    private boolean isRight = false;
    private boolean isScrolling = false;
    private int lastValue = -1;

    public void setsCallback(SlideCallback callback) {
        this.sCallback = callback;
    }

    /**
     * 设置侧滑监听器
     *
     * @param listener 监听器
     */
    public void setOnSideListener(OnSideListener listener) {
        mOnSideListener = listener;
    }

    /**
     * 设置侧滑灵敏度
     *
     * @param value 灵敏度
     */
    public void setCriticalValue(int value) {
        criticalValue = value;
    }

    protected final NoPreloadViewPager.OnPageChangeListener pcListener = new NoPreloadViewPager.OnPageChangeListener() {

        public void onPageSelected(int currentPageIndex) {
            if (sCallback != null) {
                sCallback.getCurrentPageIndex(currentPageIndex);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            if (isScrolling) {
                if (lastValue > positionOffsetPixels) {
                    // 递减，向右侧滑动
                    isRight = true;
                    isLeft = false;
                } else if (lastValue < positionOffsetPixels) {
                    // 递增，向左侧滑动
                    isRight = false;
                    isLeft = true;
                } else {
                    // 初始值时
                    isRight = isLeft = false;
                }
            }
            lastValue = positionOffsetPixels;
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            isScrolling = state == STATE_SCROLLING;
            if (state == STATE_FINISH) {
                if (sCallback != null) {
                    sCallback.changeView(isLeft, isRight);
                }
                isRight = isLeft = false;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here rather than in onTouchEvent, because dispatch sees the down event even
            // when a child view consumes it.
            startX = (int) ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //判断向右侧滑动
            if (startX - ev.getX() > criticalValue && mOnSideListener != null&&isFirstClick()) {
                mOnSideListener.onRightSide();
            }
            //判断向左侧滑动
            if (ev.getX() - startX > criticalValue && mOnSideListener != null&&isFirstClick()) {
                mOnSideListener.onLeftSide();
            }
        }
        // Every event is consumed here without being passed to the superclass.
        return true;
    }

    /**
     * 判断点击间隔
     * 
     * @return 是否符合要求
     */
    public static boolean isFirstClick() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // The timestamp is stored even when the check fails. A stream of qualifying moves arriving
        // less than 500 ms apart therefore keeps pushing the gate forward, and the listener fires
        // only once for that gesture.
        lastClickTime = currentClickTime;
        return elapsedTime >= MIN_CLICK_DELAY_TIME;
    }

    public static void clearLastClickTime() {
        // Zero makes the next elapsed time equal to the current epoch time, so the next check
        // passes.
        lastClickTime = 0;
    }

    public interface SlideCallback {

        void changeView(boolean isLeftSlide, boolean isRightSlide);

        void getCurrentPageIndex(int currentPageIndex);
    }

    /**
     * 侧滑监听器
     */
    public interface OnSideListener {
        /**
         * 向右侧滑
         */
        void onRightSide();

        /**
         * 向左侧滑
         */
        void onLeftSide();
    }
}
