/*
 * Binds the dis_activity_return_by_order layout: a LinearLayout root holding a SwipeRefreshLayout,
 * a RecyclerView and an included section exposed as a RouterActivitySearchBinding. Inflation
 * always ends in bind. bind checks the three ids in order and throws on the first one missing. The
 * included view is wrapped in its own binding before the private constructor stores everything.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

/**
 * A view binding class for the layout dis_activity_return_by_order.xml.
 * This class provides direct access to views without using findViewById.
 */
public final class DisActivityReturnByOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwipeRefreshLayout pullToRefresh;

    @NonNull
    public final RecyclerView recyclerview;

    /**
     * Nested binding built from the view with id tv_context; the included layout's children are
     * reached through it.
     */
    @NonNull
    public final RouterActivitySearchBinding tvContext;

    private DisActivityReturnByOrderBinding(@NonNull LinearLayout rootView,
            @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView recyclerview,
            @NonNull RouterActivitySearchBinding tvContext) {
        this.rootView = rootView;
        this.pullToRefresh = pullToRefresh;
        this.recyclerview = recyclerview;
        this.tvContext = tvContext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityReturnByOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityReturnByOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params, and inflate returns this layout's root.
        // The addView below does the attaching and needs a non-null parent when attachToParent is
        // true.
        View view = inflater.inflate(R.layout.dis_activity_return_by_order, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisActivityReturnByOrderBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so a break leaves the failing id for the error path
        // after this block.
        missingId: {
            id = R.id.pull_to_refresh;
            SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
            if (pullToRefresh == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = rootView.findViewById(id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.tv_context;
            // Fetched as a plain View because only the nested binding built from it is kept.
            View tvContext = rootView.findViewById(id);
            if (tvContext == null) {
                break missingId;
            }
            RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

            // The cast requires the layout's LinearLayout root; any other view type throws
            // ClassCastException.
            return new DisActivityReturnByOrderBinding((LinearLayout) rootView, pullToRefresh,
                    recyclerview, binding_tvContext);
        }
        // A missing pull_to_refresh, for instance, gives a message ending in
        // ":id/pull_to_refresh".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
