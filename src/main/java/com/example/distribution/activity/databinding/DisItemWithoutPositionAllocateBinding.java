/*
 * Wraps the views of the dis_item_without_position_allocate layout, whose LinearLayout root holds
 * a RecyclerView, a divider View, an ImageView, two LinearLayout groups and a set of TextViews.
 * inflate creates the layout, optionally attaches it to a parent, and passes it to bind; bind can
 * also be called on an existing view. bind checks each child in order and throws on the first one
 * missing, so a returned instance never holds a null view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * All fields are final and filled once, so a holder built by bind keeps pointing at the same views
 * for its whole lifetime.
 */
public final class DisItemWithoutPositionAllocateBinding implements ViewBinding {
    @NonNull
    public final TextView assistUnit;
    @NonNull
    public final TextView barcode;
    @NonNull
    public final RecyclerView batches;
    @NonNull
    public final TextView chooseCount;
    @NonNull
    public final TextView countType;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView goodsNo;
    @NonNull
    public final ImageView image;
    /**
     * Refers to the root LinearLayout again, as bind passes the cast root view for both this field
     * and rootView.
     */
    @NonNull
    public final LinearLayout layout_2;
    @NonNull
    public final LinearLayout llStorageUnit;
    @NonNull
    public final LinearLayout llUnit;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView recommendPosition;
    @NonNull
    public final TextView sendCount;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView snFlag;
    @NonNull
    public final TextView spec;
    @NonNull
    public final TextView tvSelectUnit;
    @NonNull
    public final TextView tvStockAmount;
    @NonNull
    public final TextView tvStorageUnit;
    @NonNull
    public final TextView unit;

    /**
     * Called only from bind once every argument has been checked; arguments are matched by
     * position, so their order must follow the constructor call in bind exactly.
     */
    private DisItemWithoutPositionAllocateBinding(@NonNull LinearLayout rootView, @NonNull TextView assistUnit, @NonNull TextView barcode, @NonNull RecyclerView batches, @NonNull TextView chooseCount, @NonNull TextView countType, @NonNull View divider, @NonNull TextView goodsNo, @NonNull ImageView image, @NonNull LinearLayout layout, @NonNull LinearLayout llStorageUnit, @NonNull LinearLayout llUnit, @NonNull TextView name, @NonNull TextView recommendPosition, @NonNull TextView sendCount, @NonNull TextView snFlag, @NonNull TextView spec, @NonNull TextView tvSelectUnit, @NonNull TextView tvStockAmount, @NonNull TextView tvStorageUnit, @NonNull TextView unit) {
        this.rootView = rootView;
        this.assistUnit = assistUnit;
        this.barcode = barcode;
        this.batches = batches;
        this.chooseCount = chooseCount;
        this.countType = countType;
        this.divider = divider;
        this.goodsNo = goodsNo;
        this.image = image;
        // The layout parameter lands in layout_2 and always carries the root view.
        this.layout_2 = layout;
        this.llStorageUnit = llStorageUnit;
        this.llUnit = llUnit;
        this.name = name;
        this.recommendPosition = recommendPosition;
        this.sendCount = sendCount;
        this.snFlag = snFlag;
        this.spec = spec;
        this.tvSelectUnit = tvSelectUnit;
        this.tvStockAmount = tvStockAmount;
        this.tvStorageUnit = tvStorageUnit;
        this.unit = unit;
    }

    /**
     * Returns the root that was passed to bind, identical to layout_2.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and no attachment, so the inflated root carries no parent-derived
     * layout params until the caller adds it somewhere.
     */
    @NonNull
    public static DisItemWithoutPositionAllocateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since the parent is used for addView.
     */
    @NonNull
    public static DisItemWithoutPositionAllocateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root layout params matched to
        // that parent while keeping the returned view the layout root.
        View view = inflater.inflate(R.layout.dis_item_without_position_allocate, parent, false);
        if (attachToParent) {
            // Added manually so that view stays the inflated root that bind must receive, not the
            // parent inflate would return if asked to attach.
            parent.addView(view);
        }
        // Any missing required child makes this call throw, so inflate either returns a complete
        // binding or fails.
        return bind(view);
    }

    /**
     * The root must be a LinearLayout, because it is cast without a check; other root types cause
     * a ClassCastException.
     */
    @NonNull
    public static DisItemWithoutPositionAllocateBinding bind(@NonNull View rootView) {
        // Declared outside the nested blocks because it is assigned inside the combined if
        // condition below.
        View divider;
        // id always holds the id of the latest lookup, so the error raised at the end names the
        // first view that was not found.
        int id = R.id.assistUnit;
        TextView assistUnit = (TextView) rootView.findViewById(id);
        if (assistUnit != null) {
            id = R.id.barcode;
            TextView barcode = (TextView) rootView.findViewById(id);
            if (barcode != null) {
                id = R.id.batches;
                RecyclerView batches = (RecyclerView) rootView.findViewById(id);
                if (batches != null) {
                    id = R.id.chooseCount;
                    TextView chooseCount = (TextView) rootView.findViewById(id);
                    if (chooseCount != null) {
                        id = R.id.countType;
                        TextView countType = (TextView) rootView.findViewById(id);
                        // The divider lookup runs only if countType was found; if countType is
                        // missing id stays R.id.countType, and if only the divider is missing id
                        // has already moved to R.id.divider.
                        if (countType != null && (divider = rootView.findViewById((id = R.id.divider))) != null) {
                            id = R.id.goodsNo;
                            TextView goodsNo = (TextView) rootView.findViewById(id);
                            if (goodsNo != null) {
                                id = R.id.image;
                                ImageView image = (ImageView) rootView.findViewById(id);
                                if (image != null) {
                                    // The root is used directly, with no lookup and no null check,
                                    // and id keeps its previous value.
                                    LinearLayout layout = (LinearLayout) rootView;
                                    id = R.id.ll_storage_unit;
                                    LinearLayout llStorageUnit = (LinearLayout) rootView.findViewById(id);
                                    if (llStorageUnit != null) {
                                        id = R.id.ll_unit;
                                        LinearLayout llUnit = (LinearLayout) rootView.findViewById(id);
                                        if (llUnit != null) {
                                            id = R.id.name;
                                            TextView name = (TextView) rootView.findViewById(id);
                                            if (name != null) {
                                                id = R.id.recommendPosition;
                                                TextView recommendPosition = (TextView) rootView.findViewById(id);
                                                if (recommendPosition != null) {
                                                    id = R.id.sendCount;
                                                    TextView sendCount = (TextView) rootView.findViewById(id);
                                                    if (sendCount != null) {
                                                        id = R.id.snFlag;
                                                        TextView snFlag = (TextView) rootView.findViewById(id);
                                                        if (snFlag != null) {
                                                            id = R.id.spec;
                                                            TextView spec = (TextView) rootView.findViewById(id);
                                                            if (spec != null) {
                                                                id = R.id.tv_select_unit;
                                                                TextView tvSelectUnit = (TextView) rootView.findViewById(id);
                                                                if (tvSelectUnit != null) {
                                                                    id = R.id.tvStockAmount;
                                                                    TextView tvStockAmount = (TextView) rootView.findViewById(id);
                                                                    if (tvStockAmount != null) {
                                                                        id = R.id.tv_storage_unit;
                                                                        TextView tvStorageUnit = (TextView) rootView.findViewById(id);
                                                                        if (tvStorageUnit != null) {
                                                                            id = R.id.unit;
                                                                            TextView unit = (TextView) rootView.findViewById(id);
                                                                            if (unit != null) {
                                                                                // layout appears twice because it supplies both
                                                                                // rootView and layout_2.
                                                                                return new DisItemWithoutPositionAllocateBinding(layout, assistUnit, barcode, batches, chooseCount, countType, divider, goodsNo, image, layout, llStorageUnit, llUnit, name, recommendPosition, sendCount, snFlag, spec, tvSelectUnit, tvStockAmount, tvStorageUnit, unit);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if every view before spec exists but spec does not, the lookup loop stops
        // with id equal to R.id.spec and the message carries that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
