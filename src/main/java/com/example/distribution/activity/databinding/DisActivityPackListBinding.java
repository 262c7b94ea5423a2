/*
 * Binds the dis_activity_pack_list layout: a LinearLayout root holding a SwipeRefreshLayout and a
 * RecyclerView. The inflate overloads build the tree and bind checks both ids, returning the
 * holder or throwing with the name of the first id it could not find.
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

public final class DisActivityPackListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwipeRefreshLayout pullToRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    private DisActivityPackListBinding(@NonNull LinearLayout rootView,
            @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.pullToRefresh = pullToRefresh;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityPackListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityPackListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root to parent only on request; that path
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dis_activity_pack_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisActivityPackListBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // pull_to_refresh is looked up first, so if both views are absent the exception names
        // pull_to_refresh, not recyclerView.
        missingId: {
            id = R.id.pull_to_refresh;
            SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
            if (pullToRefresh == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Both children are non-null at this point; the cast still requires the root to be a
            // LinearLayout.
            return new DisActivityPackListBinding((LinearLayout) rootView, pullToRefresh, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
