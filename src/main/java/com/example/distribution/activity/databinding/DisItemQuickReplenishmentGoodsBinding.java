/*
 * Wraps one inflated list item whose root is a SwipeMenuLayout, holding direct references to its
 * views so callers can set text and images without searching the tree again. Instances come only
 * from inflate or bind. inflate builds the view tree from the layout resource and hands it to
 * bind, which resolves every field once and throws if any expected view is absent. All fields are
 * final and set only by the private constructor, so a binding stays tied to the one tree it was
 * built from.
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
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

/**
 * A view binding class for the layout dis_item_quick_replenishment_goods.xml
 *
 * Provides access to the views within this layout without using findViewById lookups.
 */
public final class DisItemQuickReplenishmentGoodsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, so the ViewBinding contract returns the exact
     * SwipeMenuLayout instance that bind received.
     */
    @NonNull
    private final SwipeMenuLayout rootView;

    @NonNull
    public final TextView etCheckedCount;

    @NonNull
    public final LinearLayout itemContain;

    @NonNull
    public final ImageView ivDissatisfaction;

    @NonNull
    public final ImageView ivGoodsImage;

    @NonNull
    public final LinearLayout layoutDel;

    @NonNull
    public final LinearLayout layoutInventory;

    @NonNull
    public final LinearLayout llUnit;

    @NonNull
    public final TextView savePositionStock;

    @NonNull
    public final TextView showBatchStock;

    @NonNull
    public final TextView stockToReplenish;

    /**
     * Same object as the root: bind casts rootView instead of searching for a child, so swipe and
     * getRoot() always return one instance.
     */
    @NonNull
    public final SwipeMenuLayout swipe;

    @NonNull
    public final TextView tranPositionStock;

    @NonNull
    public final TextView tvAssistunit;

    @NonNull
    public final TextView tvCountDes;

    @NonNull
    public final TextView tvGoodsBarcode;

    @NonNull
    public final TextView tvGoodsName;

    @NonNull
    public final TextView tvGoodsNo;

    @NonNull
    public final TextView tvGoodsSpec;

    @NonNull
    public final TextView tvGoodsUnit;

    @NonNull
    public final TextView tvPosition;

    @NonNull
    public final TextView tvSelectUnit;

    @NonNull
    public final TextView tvStock;

    /**
     * Private so every instance passes through bind's null checks first; it only stores its
     * arguments and does no checks of its own.
     */
    private DisItemQuickReplenishmentGoodsBinding(@NonNull SwipeMenuLayout rootView,
            @NonNull TextView etCheckedCount, @NonNull LinearLayout itemContain,
            @NonNull ImageView ivDissatisfaction, @NonNull ImageView ivGoodsImage,
            @NonNull LinearLayout layoutDel, @NonNull LinearLayout layoutInventory,
            @NonNull LinearLayout llUnit, @NonNull TextView savePositionStock,
            @NonNull TextView showBatchStock, @NonNull TextView stockToReplenish,
            @NonNull SwipeMenuLayout swipe, @NonNull TextView tranPositionStock,
            @NonNull TextView tvAssistunit, @NonNull TextView tvCountDes,
            @NonNull TextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
            @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsSpec,
            @NonNull TextView tvGoodsUnit, @NonNull TextView tvPosition,
            @NonNull TextView tvSelectUnit, @NonNull TextView tvStock) {
        this.rootView = rootView;
        this.etCheckedCount = etCheckedCount;
        this.itemContain = itemContain;
        this.ivDissatisfaction = ivDissatisfaction;
        this.ivGoodsImage = ivGoodsImage;
        this.layoutDel = layoutDel;
        this.layoutInventory = layoutInventory;
        this.llUnit = llUnit;
        this.savePositionStock = savePositionStock;
        this.showBatchStock = showBatchStock;
        this.stockToReplenish = stockToReplenish;
        this.swipe = swipe;
        this.tranPositionStock = tranPositionStock;
        this.tvAssistunit = tvAssistunit;
        this.tvCountDes = tvCountDes;
        this.tvGoodsBarcode = tvGoodsBarcode;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsNo = tvGoodsNo;
        this.tvGoodsSpec = tvGoodsSpec;
        this.tvGoodsUnit = tvGoodsUnit;
        this.tvPosition = tvPosition;
        this.tvSelectUnit = tvSelectUnit;
        this.tvStock = tvStock;
    }

    /**
     * Returns the narrowed SwipeMenuLayout type rather than View, so callers can use swipe-menu
     * methods without a cast.
     */
    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes have no container to build layout
     * params from; use the three-argument form when the target container is known.
     */
    @NonNull
    public static DisItemQuickReplenishmentGoodsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Pass the container the item will live in as parent, so the root receives layout params that
     * match it even when it is not attached yet.
     */
    @NonNull
    public static DisItemQuickReplenishmentGoodsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because LayoutInflater returns the parent, not the new
        // root, when it attaches; adding the view separately keeps root pointing at the item
        // itself.
        View root = inflater.inflate(R.layout.dis_item_quick_replenishment_goods, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment, so the lookups see the same complete inflated tree in
        // both cases.
        return bind(root);
    }

    /**
     * Resolves each expected ID beneath rootView with findViewById and builds the binding only
     * when every one is found. For example, if tv_goods_spec is missing, id holds
     * R.id.tv_goods_spec when the break fires, and the exception message names that resource.
     */
    @NonNull
    public static DisItemQuickReplenishmentGoodsBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported by its ID.
        int id;
        // Labeled block: any break skips the return and falls through to the error path with id
        // still holding the ID that failed, so no separate flag or variable is needed.
        missingId: {
            id = R.id.et_checked_count;
            TextView etCheckedCount = rootView.findViewById(id);
            if (etCheckedCount == null) {
                break missingId;
            }

            id = R.id.item_contain;
            LinearLayout itemContain = rootView.findViewById(id);
            if (itemContain == null) {
                break missingId;
            }

            id = R.id.iv_dissatisfaction;
            ImageView ivDissatisfaction = rootView.findViewById(id);
            if (ivDissatisfaction == null) {
                break missingId;
            }

            id = R.id.iv_goods_image;
            ImageView ivGoodsImage = rootView.findViewById(id);
            if (ivGoodsImage == null) {
                break missingId;
            }

            id = R.id.layout_del;
            LinearLayout layoutDel = rootView.findViewById(id);
            if (layoutDel == null) {
                break missingId;
            }

            id = R.id.layout_inventory;
            LinearLayout layoutInventory = rootView.findViewById(id);
            if (layoutInventory == null) {
                break missingId;
            }

            id = R.id.ll_unit;
            LinearLayout llUnit = rootView.findViewById(id);
            if (llUnit == null) {
                break missingId;
            }

            id = R.id.savePositionStock;
            TextView savePositionStock = rootView.findViewById(id);
            if (savePositionStock == null) {
                break missingId;
            }

            id = R.id.showBatchStock;
            TextView showBatchStock = rootView.findViewById(id);
            if (showBatchStock == null) {
                break missingId;
            }

            id = R.id.stockToReplenish;
            TextView stockToReplenish = rootView.findViewById(id);
            if (stockToReplenish == null) {
                break missingId;
            }

            // The root is the swipe layout itself, so there is no lookup or null check here; if
            // the root is another type, this cast throws ClassCastException before any later ID is
            // checked.
            SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

            id = R.id.tranPositionStock;
            TextView tranPositionStock = rootView.findViewById(id);
            if (tranPositionStock == null) {
                break missingId;
            }

            id = R.id.tv_assistunit;
            TextView tvAssistunit = rootView.findViewById(id);
            if (tvAssistunit == null) {
                break missingId;
            }

            id = R.id.tv_count_des;
            TextView tvCountDes = rootView.findViewById(id);
            if (tvCountDes == null) {
                break missingId;
            }

            id = R.id.tv_goods_barcode;
            TextView tvGoodsBarcode = rootView.findViewById(id);
            if (tvGoodsBarcode == null) {
                break missingId;
            }

            id = R.id.tv_goods_name;
            TextView tvGoodsName = rootView.findViewById(id);
            if (tvGoodsName == null) {
                break missingId;
            }

            id = R.id.tv_goods_no;
            TextView tvGoodsNo = rootView.findViewById(id);
            if (tvGoodsNo == null) {
                break missingId;
            }

            id = R.id.tv_goods_spec;
            TextView tvGoodsSpec = rootView.findViewById(id);
            if (tvGoodsSpec == null) {
                break missingId;
            }

            id = R.id.tv_goods_unit;
            TextView tvGoodsUnit = rootView.findViewById(id);
            if (tvGoodsUnit == null) {
                break missingId;
            }

            id = R.id.tv_position;
            TextView tvPosition = rootView.findViewById(id);
            if (tvPosition == null) {
                break missingId;
            }

            id = R.id.tv_select_unit;
            TextView tvSelectUnit = rootView.findViewById(id);
            if (tvSelectUnit == null) {
                break missingId;
            }

            id = R.id.tv_stock;
            TextView tvStock = rootView.findViewById(id);
            if (tvStock == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so each argument meets the constructor's
            // non-null annotations.
            return new DisItemQuickReplenishmentGoodsBinding((SwipeMenuLayout) rootView,
                    etCheckedCount, itemContain, ivDissatisfaction, ivGoodsImage, layoutDel,
                    layoutInventory, llUnit, savePositionStock, showBatchStock, stockToReplenish,
                    swipe, tranPositionStock, tvAssistunit, tvCountDes, tvGoodsBarcode,
                    tvGoodsName, tvGoodsNo, tvGoodsSpec, tvGoodsUnit, tvPosition, tvSelectUnit,
                    tvStock);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // identifies which view the layout lacks instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised when the item is bound rather than later, when a null field would
        // first be dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
