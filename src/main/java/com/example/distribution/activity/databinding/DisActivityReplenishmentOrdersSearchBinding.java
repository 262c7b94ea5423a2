/*
 * Binds the dis_activity_replenishment_orders_search layout. Its LinearLayout root holds a submit
 * button, three CheckBoxes, a ScrollView, two TextView and MaxHeightRecyclerView pairs, a
 * wave-type TextView and an included title section. bind walks the eleven ids in field order and
 * stops at the first one that is absent. For the included section it stores a
 * RouterActivitySearchBinding built from the found view rather than the view itself. Both inflate
 * overloads end in bind, and the private constructor receives only resolved references, so callers
 * can use every field without null checks.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

/**
 * A view binding class for the layout dis_activity_replenishment_orders_search.xml.
 * This class provides direct access to views without using findViewById.
 */
public final class DisActivityReplenishmentOrdersSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnSubmit;

    @NonNull
    public final CheckBox cbAssigned;

    @NonNull
    public final CheckBox cbCompleted;

    @NonNull
    public final CheckBox cbToBeAssigned;

    @NonNull
    public final ScrollView filterContent;

    @NonNull
    public final TextView repairAreaMore;

    @NonNull
    public final MaxHeightRecyclerView repairAreaRecyclerView;

    @NonNull
    public final TextView sourceAreaMore;

    @NonNull
    public final MaxHeightRecyclerView sourceAreaRecyclerView;

    /**
     * Holds a nested binding for the included layout, so its children are reached as
     * titleContent.someField rather than through this class.
     */
    @NonNull
    public final RouterActivitySearchBinding titleContent;

    @NonNull
    public final TextView tvWaveType;

    private DisActivityReplenishmentOrdersSearchBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnSubmit, @NonNull CheckBox cbAssigned,
            @NonNull CheckBox cbCompleted, @NonNull CheckBox cbToBeAssigned,
            @NonNull ScrollView filterContent, @NonNull TextView repairAreaMore,
            @NonNull MaxHeightRecyclerView repairAreaRecyclerView,
            @NonNull TextView sourceAreaMore,
            @NonNull MaxHeightRecyclerView sourceAreaRecyclerView,
            @NonNull RouterActivitySearchBinding titleContent, @NonNull TextView tvWaveType) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.cbAssigned = cbAssigned;
        this.cbCompleted = cbCompleted;
        this.cbToBeAssigned = cbToBeAssigned;
        this.filterContent = filterContent;
        this.repairAreaMore = repairAreaMore;
        this.repairAreaRecyclerView = repairAreaRecyclerView;
        this.sourceAreaMore = sourceAreaMore;
        this.sourceAreaRecyclerView = sourceAreaRecyclerView;
        this.titleContent = titleContent;
        this.tvWaveType = tvWaveType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityReplenishmentOrdersSearchBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to derive layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityReplenishmentOrdersSearchBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while always inflating with attach false lets the root take the
        // parent's layout params, while inflate still returns this layout's root. The manual
        // addView below then attaches it once. attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View view = inflater.inflate(R.layout.dis_activity_replenishment_orders_search, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisActivityReplenishmentOrdersSearchBinding bind(@NonNull View rootView) {
        int id;
        // Every step first stores its id, so a break exits with id naming the first missing view
        // in this order; views after it are never looked up.
        missingId: {
            id = R.id.btn_submit;
            AppCompatButton btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.cbAssigned;
            CheckBox cbAssigned = rootView.findViewById(id);
            if (cbAssigned == null) {
                break missingId;
            }

            id = R.id.cbCompleted;
            CheckBox cbCompleted = rootView.findViewById(id);
            if (cbCompleted == null) {
                break missingId;
            }

            id = R.id.cbToBeAssigned;
            CheckBox cbToBeAssigned = rootView.findViewById(id);
            if (cbToBeAssigned == null) {
                break missingId;
            }

            id = R.id.filterContent;
            ScrollView filterContent = rootView.findViewById(id);
            if (filterContent == null) {
                break missingId;
            }

            id = R.id.repairAreaMore;
            TextView repairAreaMore = rootView.findViewById(id);
            if (repairAreaMore == null) {
                break missingId;
            }

            id = R.id.repairAreaRecyclerView;
            MaxHeightRecyclerView repairAreaRecyclerView = rootView.findViewById(id);
            if (repairAreaRecyclerView == null) {
                break missingId;
            }

            id = R.id.sourceAreaMore;
            TextView sourceAreaMore = rootView.findViewById(id);
            if (sourceAreaMore == null) {
                break missingId;
            }

            id = R.id.sourceAreaRecyclerView;
            MaxHeightRecyclerView sourceAreaRecyclerView = rootView.findViewById(id);
            if (sourceAreaRecyclerView == null) {
                break missingId;
            }

            id = R.id.title_content;
            // Looked up as a plain View because only the nested binding built from it is kept.
            View titleContent = rootView.findViewById(id);
            if (titleContent == null) {
                break missingId;
            }
            // Runs before tvWaveType is checked, so this nested binding is built even if the next
            // lookup fails and the whole call throws.
            RouterActivitySearchBinding binding_titleContent = RouterActivitySearchBinding.bind(titleContent);

            id = R.id.tvWaveType;
            TextView tvWaveType = rootView.findViewById(id);
            if (tvWaveType == null) {
                break missingId;
            }

            // The bound view must be the LinearLayout root of this layout; any other view class
            // makes this cast throw ClassCastException.
            return new DisActivityReplenishmentOrdersSearchBinding((LinearLayout) rootView, btnSubmit,
                    cbAssigned, cbCompleted, cbToBeAssigned, filterContent, repairAreaMore,
                    repairAreaRecyclerView, sourceAreaMore, sourceAreaRecyclerView,
                    binding_titleContent, tvWaveType);
        }
        // For example, if repairAreaRecyclerView is absent, id still holds
        // R.id.repairAreaRecyclerView and the message ends in ":id/repairAreaRecyclerView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
