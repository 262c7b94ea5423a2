/*
 * Watches its own page changes to report which way the user dragged. While the state is dragging,
 * each onPageScrolled compares the pixel offset with the previous one to set the left or right
 * flag. When the state turns to settling, the flags are passed to the callback once and then
 * cleared.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CustomViewPager extends NoPreloadViewPager {

	/**
	 * Indicates that the pager is settling to a final position after a scroll.
	 */
	public static final int STATE_FINISH = 2;
	/**
	 * Indicates that the pager is currently being dragged by the user.
	 */
	public static final int STATE_SCROLLING = 1;

	private SlideCallback sCallback;
	private boolean isLeft = false;
	private boolean isRight = false;
	private boolean isScrolling = false;
	/**
	 * Previous positionOffsetPixels, updated on every scroll event, even while not dragging.
	 */
	private int lastValue = -1;

	public CustomViewPager(Context context) {
		super(context);
		setOnPageChangeListener(pcListener);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(pcListener);
	}

	public void setsCallback(SlideCallback callback){
		this.sCallback = callback;
	}

	protected final NoPreloadViewPager.OnPageChangeListener pcListener = new NoPreloadViewPager.OnPageChangeListener() {

		public void onPageSelected(int currentPageIndex) {
			if(sCallback != null){
				sCallback.getCurrentPageIndex(currentPageIndex);
			}
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (isScrolling) {
				// Example: offsets 120 then 80 set isRight, 80 then 120 set isLeft, and equal
				// values clear both.
				if (lastValue > positionOffsetPixels) {
					// 递减，向右侧滑动
					isRight = true;
					isLeft = false;
				} else if (lastValue < positionOffsetPixels) {
					// 递增，向左侧滑动
					isRight = false;
					isLeft = true;
				} else if (lastValue == positionOffsetPixels) {
					isRight = isLeft = false;
				}
			}
			lastValue = positionOffsetPixels;
		}

		public void onPageScrollStateChanged(int state) {
			// Only the dragging state lets onPageScrolled change the flags, so settling motion
			// after release cannot flip the reported direction.
			isScrolling = state == STATE_SCROLLING;
			if(state == STATE_FINISH){
				if(sCallback != null){
					sCallback.changeView(isLeft, isRight);
				}
				isRight = isLeft = false;
			}
		}
	};
	
	public interface SlideCallback{
		
		public void changeView(boolean isLeftSlide, boolean isRightSlide);

		public void getCurrentPageIndex(int currentPageIndex);
	}
}
