/*
 * Binds the dis_activity_replenishment_merge layout, whose root is a RelativeLayout, and exposes a
 * bottom LinearLayout, a CheckBox, a Button, an OwnerView, a SwipeRefreshLayout and a RecyclerView
 * as final fields. Both inflate overloads create the tree and finish through bind. bind checks the
 * six ids in a fixed order and throws on the first one that is absent. Only a fully resolved
 * lookup reaches the private constructor, so none of the fields is null.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.OwnerView;

/**
 * A view binding class for the layout dis_activity_replenishment_merge.xml.
 * This class provides direct access to views without using findViewById.
 */
public final class DisActivityReplenishmentMergeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final CheckBox checkUnCheckAll;

    @NonNull
    public final Button mergeOrder;

    @NonNull
    public final OwnerView ownerView;

    @NonNull
    public final SwipeRefreshLayout pullToRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    private DisActivityReplenishmentMergeBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout bottomLayout, @NonNull CheckBox checkUnCheckAll,
            @NonNull Button mergeOrder, @NonNull OwnerView ownerView,
            @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.checkUnCheckAll = checkUnCheckAll;
        this.mergeOrder = mergeOrder;
        this.ownerView = ownerView;
        this.pullToRefresh = pullToRefresh;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityReplenishmentMergeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent and no attachment; the returned root
        // is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityReplenishmentMergeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater, so inflate returns this layout's root
        // and not the parent. Attaching is done by hand below, which requires a non-null parent
        // whenever the flag is true.
        View view = inflater.inflate(R.layout.dis_activity_replenishment_merge, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisActivityReplenishmentMergeBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before the lookup, so a break leaves id pointing at the missing view.
        // The ids are checked in the order listed: if both checkUnCheckAll and mergeOrder are
        // absent, the error names checkUnCheckAll.
        missingId: {
            id = R.id.bottomLayout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.checkUnCheckAll;
            CheckBox checkUnCheckAll = rootView.findViewById(id);
            if (checkUnCheckAll == null) {
                break missingId;
            }

            id = R.id.mergeOrder;
            Button mergeOrder = rootView.findViewById(id);
            if (mergeOrder == null) {
                break missingId;
            }

            id = R.id.ownerView;
            // The result of findViewById is cast to OwnerView on assignment, so a view of another
            // class under this id throws ClassCastException here rather than a missing-view error.
            OwnerView ownerView = rootView.findViewById(id);
            if (ownerView == null) {
                break missingId;
            }

            // The id resource is pull_to_refresh while the field is pullToRefresh; renaming the id
            // in the XML requires changing this reference.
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

            // The cast requires the bound view to be the layout's RelativeLayout root; binding a
            // child view instead throws ClassCastException.
            return new DisActivityReplenishmentMergeBinding((RelativeLayout) rootView, bottomLayout,
                    checkUnCheckAll, mergeOrder, ownerView, pullToRefresh, recyclerView);
        }
        // Reached only through a break; the message carries the full resource name, for example
        // ending in ":id/mergeOrder".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
