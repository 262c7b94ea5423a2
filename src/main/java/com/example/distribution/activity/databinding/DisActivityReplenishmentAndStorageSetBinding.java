/*
 * Wraps the root LinearLayout of the dis_activity_replenishment_and_storage_set layout together
 * with three ToggleButtons, an inner LinearLayout and a TextView, so callers reach them through
 * fields. Both inflate overloads build the view tree and hand it to bind. bind looks up each child
 * by id and throws on the first one it cannot find. The private constructor is reached only
 * through bind, so every instance holds all five children.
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
import com.zcw.togglebutton.ToggleButton;

/**
 * A view binding class for the layout dis_activity_replenishment_and_storage_set.xml.
 * This class provides direct access to views without using findViewById.
 */
public final class DisActivityReplenishmentAndStorageSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToggleButton btnFour;

    @NonNull
    public final ToggleButton btnFourFive;

    @NonNull
    public final ToggleButton btnInvoice;

    /**
     * Filled from the view whose id is R.id.layout; there is no id named layout_2.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final TextView seeBTDevices;

    private DisActivityReplenishmentAndStorageSetBinding(@NonNull LinearLayout rootView,
            @NonNull ToggleButton btnFour, @NonNull ToggleButton btnFourFive,
            @NonNull ToggleButton btnInvoice, @NonNull LinearLayout layout2,
            @NonNull TextView seeBTDevices) {
        this.rootView = rootView;
        this.btnFour = btnFour;
        this.btnFourFive = btnFourFive;
        this.btnInvoice = btnInvoice;
        this.layout_2 = layout2;
        this.seeBTDevices = seeBTDevices;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityReplenishmentAndStorageSetBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is
        // attached nowhere; the caller must attach getRoot() itself, for example with
        // setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityReplenishmentAndStorageSetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes inflate return this layout's own root rather than the
        // parent, which the LinearLayout cast in bind relies on. The parent still supplies layout
        // params. When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View view = inflater.inflate(R.layout.dis_activity_replenishment_and_storage_set, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisActivityReplenishmentAndStorageSetBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the id of the latest lookup, so a break out of this block leaves it set to the
        // first missing child, which the code after the block reports.
        missingId: {
            id = R.id.btn_four;
            ToggleButton btnFour = rootView.findViewById(id);
            if (btnFour == null) {
                break missingId;
            }

            id = R.id.btn_four_five;
            ToggleButton btnFourFive = rootView.findViewById(id);
            if (btnFourFive == null) {
                break missingId;
            }

            id = R.id.btn_invoice;
            ToggleButton btnInvoice = rootView.findViewById(id);
            if (btnInvoice == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout2 = rootView.findViewById(id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.seeBTDevices;
            TextView seeBTDevices = rootView.findViewById(id);
            if (seeBTDevices == null) {
                break missingId;
            }

            // The bound view must itself be a LinearLayout, otherwise this cast throws
            // ClassCastException.
            return new DisActivityReplenishmentAndStorageSetBinding((LinearLayout) rootView, btnFour,
                    btnFourFive, btnInvoice, layout2, seeBTDevices);
        }
        // getResourceName returns a package:type/entry string, so a missing btn_four yields a
        // message ending in ":id/btn_four".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
