/*
 * Wraps the dis_layout_single_pick_item_swipe_menu layout: a LinearLayout root with three
 * TextViews. inflate creates the layout and calls bind, which finds the three children by id in
 * order and throws on the first missing one, naming its resource.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisLayoutSinglePickItemSwipeMenuBinding implements ViewBinding {
    @NonNull
    public final TextView addWorkTask;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvInventory;
    @NonNull
    public final TextView tvRepRegister;

    /**
     * Only bind calls this constructor, after all three children have been found, so no field is
     * ever null.
     */
    private DisLayoutSinglePickItemSwipeMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView addWorkTask, @NonNull TextView tvInventory, @NonNull TextView tvRepRegister) {
        this.rootView = rootView;
        this.addWorkTask = addWorkTask;
        this.tvInventory = tvInventory;
        this.tvRepRegister = tvRepRegister;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DisLayoutSinglePickItemSwipeMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisLayoutSinglePickItemSwipeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dis_layout_single_pick_item_swipe_menu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisLayoutSinglePickItemSwipeMenuBinding bind(@NonNull View rootView) {
        int id = R.id.addWorkTask;
        TextView addWorkTask = (TextView) rootView.findViewById(id);
        if (addWorkTask != null) {
            id = R.id.tv_inventory;
            TextView tvInventory = (TextView) rootView.findViewById(id);
            if (tvInventory != null) {
                id = R.id.tvRepRegister;
                TextView tvRepRegister = (TextView) rootView.findViewById(id);
                if (tvRepRegister != null) {
                    // The root is cast to LinearLayout directly in this call; a root of another
                    // type throws a ClassCastException here instead of reaching the
                    // NullPointerException below.
                    return new DisLayoutSinglePickItemSwipeMenuBinding((LinearLayout) rootView, addWorkTask, tvInventory, tvRepRegister);
                }
            }
        }
        // id names the first missing view; if addWorkTask and tv_inventory exist but tvRepRegister
        // does not, the message reports R.id.tvRepRegister.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
