/*
 * Binds the defect list item, whose root is a RelativeLayout with six required descendants found
 * by ID. Each inflate method feeds the inflated root to bind. bind searches in the order count,
 * iv_checked, layoutCount, level, method, name, and the first one missing ends the search with an
 * exception naming it. Callers then work with the public view fields directly.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemDefectListBinding implements ViewBinding {
    /**
     * The root type differs from most of the other item layouts here: getRoot and the constructor
     * use RelativeLayout, and bind casts to it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView count;

    @NonNull
    public final ImageView ivChecked;

    @NonNull
    public final LinearLayout layoutCount;

    @NonNull
    public final TextView level;

    @NonNull
    public final TextView method;

    @NonNull
    public final TextView name;

    /**
     * Parameter order must match the call in bind. Four parameters are TextView, so swapping two
     * of them would still compile but wire the wrong views.
     */
    private LocationItemDefectListBinding(@NonNull RelativeLayout rootView, @NonNull TextView count,
            @NonNull ImageView ivChecked, @NonNull LinearLayout layoutCount,
            @NonNull TextView level, @NonNull TextView method, @NonNull TextView name) {
        this.rootView = rootView;
        this.count = count;
        this.ivChecked = ivChecked;
        this.layoutCount = layoutCount;
        this.level = level;
        this.method = method;
        this.name = name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationItemDefectListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because the root is then added through
     * parent.addView.
     */
    @NonNull
    public static LocationItemDefectListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the item root; the parent is
        // passed only so that layout parameters come from it.
        View root = inflater.inflate(R.layout.location_item_defect_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocationItemDefectListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Order matters for the message: if both level and name are absent, only level is
        // reported, because the search stops at the first failure.
        missingId: {
            TextView count = rootView.findViewById(R.id.count);
            if (count == null) {
                id = R.id.count;
                break missingId;
            }

            // This layout is searched with the ID iv_checked, while the box-info binding looks up
            // ivChecked; the field name is the same in both bindings.
            ImageView ivChecked = rootView.findViewById(R.id.iv_checked);
            if (ivChecked == null) {
                id = R.id.iv_checked;
                break missingId;
            }

            LinearLayout layoutCount = rootView.findViewById(R.id.layoutCount);
            if (layoutCount == null) {
                id = R.id.layoutCount;
                break missingId;
            }

            TextView level = rootView.findViewById(R.id.level);
            if (level == null) {
                id = R.id.level;
                break missingId;
            }

            TextView method = rootView.findViewById(R.id.method);
            if (method == null) {
                id = R.id.method;
                break missingId;
            }

            TextView name = rootView.findViewById(R.id.name);
            if (name == null) {
                id = R.id.name;
                break missingId;
            }

            return new LocationItemDefectListBinding((RelativeLayout) rootView, count, ivChecked,
                    layoutCount, level, method, name);
        }
        // Converts the stored numeric ID into its resource name, so the exception says which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
