package df.jky.pda.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that builds only the page shown: no neighbour page is created ahead of time, so a
 * page's view (or fragment) is made when the user moves to it. Its OnPageChangeListener is
 * ViewPager's. The adapter set is wrapped: a neighbour page stays an empty slot until it becomes
 * the primary item, and the page shown before is then given back, so a page is made anew each time
 * the user moves to it; getAdapter() answers the adapter that was set.
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new Lazy(adapter));
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof Lazy ? ((Lazy) adapter).real : adapter;
    }

    /** A page slot: the real adapter's object once the page has been shown. */
    private static final class Slot {
        Object page;
        boolean made;
    }

    private static final class Lazy extends PagerAdapter {
        final PagerAdapter real;
        /** The slot shown last, and its position. */
        Slot shown;
        int shownPosition;

        Lazy(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return real.getCount();
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            real.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Slot slot = new Slot();
            if (((ViewPager) container).getCurrentItem() == position) {
                slot.page = real.instantiateItem(container, position);
                slot.made = true;
            }
            return slot;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Slot slot = (Slot) object;
            if (shown != null && shown != slot && shown.made) {
                real.destroyItem(container, shownPosition, shown.page);
                shown.made = false;
            }
            shown = slot;
            shownPosition = position;
            if (!slot.made) {
                slot.page = real.instantiateItem(container, position);
                slot.made = true;
            }
            real.setPrimaryItem(container, position, slot.page);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Slot slot = (Slot) object;
            if (slot.made) {
                real.destroyItem(container, position, slot.page);
                slot.made = false;
            }
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            Slot slot = (Slot) object;
            return slot.made && real.isViewFromObject(view, slot.page);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            Slot slot = (Slot) object;
            return slot.made ? real.getItemPosition(slot.page) : POSITION_UNCHANGED;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return real.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return real.getPageWidth(position);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
