/*
 * Binds the dis_item_replenishment_merge layout, whose root is a FrameLayout, into a holder of
 * twenty-one child views. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass a view inflated elsewhere straight to bind. bind looks
 * up every child by id in a fixed order and builds the holder only once all are found. The first
 * absent id aborts with an exception naming it. All fields are final, so a holder keeps pointing
 * at the views found when it was bound.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.view.DetailTextView;

/**
 * 合并后的补货单列表项
 */
public final class DisItemReplenishmentMergeBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and handed out through getRoot. Its FrameLayout
     * type relies on the cast made in bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CheckBox checked;

    @NonNull
    public final LinearLayout layoutCargoArea;

    @NonNull
    public final LinearLayout layoutRepairArea;

    @NonNull
    public final LinearLayout layoutReplenishmentPriority;

    @NonNull
    public final LinearLayout layoutSummary;

    @NonNull
    public final DetailTextView tvAreaName;

    @NonNull
    public final TextView tvCargoArea;

    @NonNull
    public final TextView tvCreate;

    @NonNull
    public final TextView tvCreateTime;

    @NonNull
    public final TextView tvGoods;

    @NonNull
    public final TextView tvGoodsNum;

    @NonNull
    public final TextView tvGoodsType;

    @NonNull
    public final TextView tvLogistics;

    @NonNull
    public final TextView tvOrder;

    @NonNull
    public final TextView tvOrderNum;

    @NonNull
    public final TextView tvRepairArea;

    @NonNull
    public final TextView tvRepairName;

    @NonNull
    public final TextView tvReplenishmentPriority;

    @NonNull
    public final TextView tvSummary;

    @NonNull
    public final TextView tvWaveCode;

    @NonNull
    public final TextView tvWaveType;

    /**
     * Private, so every instance comes from bind, which passes only non-null views. The
     * constructor itself checks nothing and just stores each argument in the field of the same
     * name.
     */
    private DisItemReplenishmentMergeBinding(@NonNull FrameLayout rootView,
            @NonNull CheckBox checked,
            @NonNull LinearLayout layoutCargoArea,
            @NonNull LinearLayout layoutRepairArea,
            @NonNull LinearLayout layoutReplenishmentPriority,
            @NonNull LinearLayout layoutSummary, @NonNull DetailTextView tvAreaName,
            @NonNull TextView tvCargoArea, @NonNull TextView tvCreate,
            @NonNull TextView tvCreateTime, @NonNull TextView tvGoods,
            @NonNull TextView tvGoodsNum, @NonNull TextView tvGoodsType,
            @NonNull TextView tvLogistics, @NonNull TextView tvOrder,
            @NonNull TextView tvOrderNum, @NonNull TextView tvRepairArea,
            @NonNull TextView tvRepairName, @NonNull TextView tvReplenishmentPriority,
            @NonNull TextView tvSummary, @NonNull TextView tvWaveCode,
            @NonNull TextView tvWaveType) {
        this.rootView = rootView;
        this.checked = checked;
        this.layoutCargoArea = layoutCargoArea;
        this.layoutRepairArea = layoutRepairArea;
        this.layoutReplenishmentPriority = layoutReplenishmentPriority;
        this.layoutSummary = layoutSummary;
        this.tvAreaName = tvAreaName;
        this.tvCargoArea = tvCargoArea;
        this.tvCreate = tvCreate;
        this.tvCreateTime = tvCreateTime;
        this.tvGoods = tvGoods;
        this.tvGoodsNum = tvGoodsNum;
        this.tvGoodsType = tvGoodsType;
        this.tvLogistics = tvLogistics;
        this.tvOrder = tvOrder;
        this.tvOrderNum = tvOrderNum;
        this.tvRepairArea = tvRepairArea;
        this.tvRepairName = tvRepairName;
        this.tvReplenishmentPriority = tvReplenishmentPriority;
        this.tvSummary = tvSummary;
        this.tvWaveCode = tvWaveCode;
        this.tvWaveType = tvWaveType;
    }

    /**
     * Returns the same root object on every call. bind casts the root to FrameLayout, so the
     * layout's top-level element must be a FrameLayout or binding fails with a ClassCastException.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Detached inflation: passes a null parent and no attaching, so the root gets no layout params
     * from a parent.
     */
    @NonNull
    public static DisItemReplenishmentMergeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the row layout and binds it. parent may be null only when attachToParent is false,
     * because attaching calls parent.addView directly.
     */
    @NonNull
    public static DisItemReplenishmentMergeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed to false so the inflater returns this layout's own root rather than the
        // parent. A non-null parent still supplies layout params for that root.
        View root = inflater.inflate(R.layout.dis_item_replenishment_merge, parent, false);
        // Attaching is done by hand after inflation. For example, inflate(inflater, list, true)
        // adds the new row as the last child of list before binding it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs on the row root either way, never on the parent, so the lookups stay inside
        // this row.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds all the required ids, for example one inflated earlier.
     * It does no inflation itself.
     */
    @NonNull
    public static DisItemReplenishmentMergeBinding bind(@NonNull View rootView) {
        // Holds the id most recently looked up, so after a break it is exactly the id that was not
        // found.
        int id;
        // Labeled block: each failed lookup breaks out of it to the error path below. A full pass
        // returns from inside it, so the code after the block runs only on a miss.
        missingId: {
            // Lookups run in this fixed order and stop at the first miss. If both checked and
            // tv_wave_type are absent, only checked is reported.
            id = R.id.checked;
            // findViewById searches the root and its descendants. The cast assumes the view
            // carrying this id is a CheckBox; any other type throws ClassCastException instead of
            // the missing-id error.
            CheckBox checked = (CheckBox) rootView.findViewById(id);
            if (checked == null) {
                break missingId;
            }

            id = R.id.layout_cargo_area;
            LinearLayout layoutCargoArea = (LinearLayout) rootView.findViewById(id);
            if (layoutCargoArea == null) {
                break missingId;
            }

            id = R.id.layout_repair_area;
            LinearLayout layoutRepairArea = (LinearLayout) rootView.findViewById(id);
            if (layoutRepairArea == null) {
                break missingId;
            }

            id = R.id.layout_replenishment_priority;
            LinearLayout layoutReplenishmentPriority = (LinearLayout) rootView.findViewById(id);
            if (layoutReplenishmentPriority == null) {
                break missingId;
            }

            id = R.id.layout_summary;
            LinearLayout layoutSummary = (LinearLayout) rootView.findViewById(id);
            if (layoutSummary == null) {
                break missingId;
            }

            id = R.id.tv_area_name;
            // bind casts this id to DetailTextView, so the layout must declare it on that class
            // for the cast to pass.
            DetailTextView tvAreaName = (DetailTextView) rootView.findViewById(id);
            if (tvAreaName == null) {
                break missingId;
            }

            id = R.id.tv_cargo_area;
            TextView tvCargoArea = (TextView) rootView.findViewById(id);
            if (tvCargoArea == null) {
                break missingId;
            }

            id = R.id.tv_create;
            TextView tvCreate = (TextView) rootView.findViewById(id);
            if (tvCreate == null) {
                break missingId;
            }

            id = R.id.tv_create_time;
            TextView tvCreateTime = (TextView) rootView.findViewById(id);
            if (tvCreateTime == null) {
                break missingId;
            }

            id = R.id.tv_goods;
            TextView tvGoods = (TextView) rootView.findViewById(id);
            if (tvGoods == null) {
                break missingId;
            }

            id = R.id.tv_goods_num;
            TextView tvGoodsNum = (TextView) rootView.findViewById(id);
            if (tvGoodsNum == null) {
                break missingId;
            }

            id = R.id.tv_goods_type;
            TextView tvGoodsType = (TextView) rootView.findViewById(id);
            if (tvGoodsType == null) {
                break missingId;
            }

            id = R.id.tv_logistics;
            TextView tvLogistics = (TextView) rootView.findViewById(id);
            if (tvLogistics == null) {
                break missingId;
            }

            id = R.id.tv_order;
            TextView tvOrder = (TextView) rootView.findViewById(id);
            if (tvOrder == null) {
                break missingId;
            }

            id = R.id.tv_order_num;
            TextView tvOrderNum = (TextView) rootView.findViewById(id);
            if (tvOrderNum == null) {
                break missingId;
            }

            id = R.id.tv_repair_area;
            TextView tvRepairArea = (TextView) rootView.findViewById(id);
            if (tvRepairArea == null) {
                break missingId;
            }

            id = R.id.tv_repair_name;
            TextView tvRepairName = (TextView) rootView.findViewById(id);
            if (tvRepairName == null) {
                break missingId;
            }

            id = R.id.tv_replenishment_priority;
            TextView tvReplenishmentPriority = (TextView) rootView.findViewById(id);
            if (tvReplenishmentPriority == null) {
                break missingId;
            }

            id = R.id.tv_summary;
            TextView tvSummary = (TextView) rootView.findViewById(id);
            if (tvSummary == null) {
                break missingId;
            }

            id = R.id.tv_wave_code;
            TextView tvWaveCode = (TextView) rootView.findViewById(id);
            if (tvWaveCode == null) {
                break missingId;
            }

            id = R.id.tv_wave_type;
            TextView tvWaveType = (TextView) rootView.findViewById(id);
            if (tvWaveType == null) {
                break missingId;
            }

            // The root is cast, not looked up, so no id check covers it. Every child passed in is
            // non-null at this point.
            return new DisItemReplenishmentMergeBinding((FrameLayout) rootView, checked,
                    layoutCargoArea, layoutRepairArea, layoutReplenishmentPriority, layoutSummary,
                    tvAreaName, tvCargoArea, tvCreate, tvCreateTime, tvGoods, tvGoodsNum,
                    tvGoodsType, tvLogistics, tvOrder, tvOrderNum, tvRepairArea, tvRepairName,
                    tvReplenishmentPriority, tvSummary, tvWaveCode, tvWaveType);
        }
        // Turns the numeric id into its resource name, in the form package:id/entry, so the
        // message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // An absent view ends in an exception rather than a null result, so callers never receive
        // a partially filled holder.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
