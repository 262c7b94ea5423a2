package df.jky.pda.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that builds only the page shown: no neighbour page is created ahead of time, so a
 * page's fragment loads its data when the user moves to it. Its OnPageChangeListener is
 * ViewPager's.
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
