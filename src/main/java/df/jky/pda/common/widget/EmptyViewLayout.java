/*
 * A frame that switches between its content and a built-in no-data view. The empty view is added
 * first and hidden. After construction, the frame hooks the first child that reports data counts
 * and then shows either the empty view or all the other children.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import df.jky.pda.common.R;

/**
 * 空白视图
 */
public class EmptyViewLayout extends FrameLayout {

    private View emptyView;

    public EmptyViewLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        emptyView = inflate(context, R.layout.common_bg_no_data, null);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(emptyView, lp);
        emptyView.setVisibility(GONE);
        // Posted so that the scan runs later and sees children added after the constructor, such
        // as those declared inside this layout in XML.
        post(() -> {
            // The count is fixed here, so children added after this scan are not toggled by the
            // listener.
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof IDataChangeListenable) {
                    ((IDataChangeListenable) childAt).setDataChangeListener(dataCount -> {
                        // Example: a list reporting 3 hides the empty view and shows the rest;
                        // reporting 0 does the reverse.
                        if (dataCount > 0) {
                            for (int j = 0; j < count; j++) {
                                View child = getChildAt(j);
                                child.setVisibility(child == emptyView ? GONE : VISIBLE);
                            }
                        } else {
                            for (int j = 0; j < count; j++) {
                                View child = getChildAt(j);
                                child.setVisibility(child == emptyView ? VISIBLE : GONE);
                            }
                        }
                    });
                    // Only the first listenable child is hooked.
                    break;
                }
            }
        });
    }
}
