/*
 * Wraps one inflated repair item whose root is a RelativeLayout, keeping references to its labels,
 * images, unit containers and a CopyTextView barcode field so callers can update a row without
 * repeated searches. inflate builds the tree from the layout resource and delegates to bind. bind
 * looks up every expected ID once and throws a NullPointerException naming the first ID it cannot
 * find. Fields are final and set only by the private constructor, so one binding serves one view
 * tree.
 */
package com.example.distribution.activity.databinding;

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

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

/**
 * A view binding class for the layout dis_item_repair.xml
 *
 * Provides access to the views within this layout without using findViewById lookups.
 */
public final class DisItemRepairBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView assistUnit;

    @NonNull
    public final TextView etGoodsNum;

    @NonNull
    public final ImageView ivBatchLock;

    @NonNull
    public final ImageView ivGoodsPic;

    /**
     * Holds the view found under R.id.layout; the field and parameter names differ from that ID,
     * so search for R.id.layout when editing the layout XML.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final RelativeLayout layoutCompany;

    @NonNull
    public final LinearLayout llStorageUnit;

    @NonNull
    public final LinearLayout llUnit;

    @NonNull
    public final TextView snBatchFlag;

    @NonNull
    public final TextView tvAllNum;

    @NonNull
    public final TextView tvBatch;

    @NonNull
    public final TextView tvCompany;

    /**
     * Typed as CopyTextView, so the view under tv_goods_barcode must be that class or a subclass;
     * a plain TextView makes the lookup in bind throw ClassCastException instead of being reported
     * as missing.
     */
    @NonNull
    public final CopyTextView tvGoodsBarcode;

    @NonNull
    public final TextView tvGoodsName;

    @NonNull
    public final TextView tvGoodsNo;

    @NonNull
    public final TextView tvPreFill;

    @NonNull
    public final TextView tvRule;

    @NonNull
    public final TextView tvSelectUnit;

    @NonNull
    public final TextView tvStorageUnit;

    /**
     * Private so every instance has passed bind's checks; the layout2 parameter is stored in
     * layout_2 unchanged.
     */
    private DisItemRepairBinding(@NonNull RelativeLayout rootView, @NonNull TextView assistUnit,
            @NonNull TextView etGoodsNum, @NonNull ImageView ivBatchLock,
            @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
            @NonNull RelativeLayout layoutCompany, @NonNull LinearLayout llStorageUnit,
            @NonNull LinearLayout llUnit, @NonNull TextView snBatchFlag, @NonNull TextView tvAllNum,
            @NonNull TextView tvBatch, @NonNull TextView tvCompany,
            @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
            @NonNull TextView tvGoodsNo, @NonNull TextView tvPreFill, @NonNull TextView tvRule,
            @NonNull TextView tvSelectUnit, @NonNull TextView tvStorageUnit) {
        this.rootView = rootView;
        this.assistUnit = assistUnit;
        this.etGoodsNum = etGoodsNum;
        this.ivBatchLock = ivBatchLock;
        this.ivGoodsPic = ivGoodsPic;
        this.layout_2 = layout2;
        this.layoutCompany = layoutCompany;
        this.llStorageUnit = llStorageUnit;
        this.llUnit = llUnit;
        this.snBatchFlag = snBatchFlag;
        this.tvAllNum = tvAllNum;
        this.tvBatch = tvBatch;
        this.tvCompany = tvCompany;
        this.tvGoodsBarcode = tvGoodsBarcode;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsNo = tvGoodsNo;
        this.tvPreFill = tvPreFill;
        this.tvRule = tvRule;
        this.tvSelectUnit = tvSelectUnit;
        this.tvStorageUnit = tvStorageUnit;
    }

    /**
     * Returns the RelativeLayout type, so callers can use its layout-specific API without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemRepairBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout attributes get no params from a
        // container; prefer the three-argument form when the item goes into a list.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemRepairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the item root; attaching through addView when
        // asked keeps that root, and in that case parent must be non-null.
        View root = inflater.inflate(R.layout.dis_item_repair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks IDs in a fixed order, from assistUnit through tv_storage_unit, and reports only the
     * first one missing; the RelativeLayout cast happens last, in the return.
     */
    @NonNull
    public static DisItemRepairBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported by its ID.
        int id;
        // Any break leaves this block past the return with id still set to the failed lookup; for
        // example, a missing iv_batch_lock gives a message with that resource's name.
        missingId: {
            id = R.id.assistUnit;
            TextView assistUnit = rootView.findViewById(id);
            if (assistUnit == null) {
                break missingId;
            }

            id = R.id.et_goods_num;
            TextView etGoodsNum = rootView.findViewById(id);
            if (etGoodsNum == null) {
                break missingId;
            }

            id = R.id.iv_batch_lock;
            ImageView ivBatchLock = rootView.findViewById(id);
            if (ivBatchLock == null) {
                break missingId;
            }

            id = R.id.iv_goods_pic;
            ImageView ivGoodsPic = rootView.findViewById(id);
            if (ivGoodsPic == null) {
                break missingId;
            }

            // Uses R.id.layout, whose result is stored as layout_2.
            id = R.id.layout;
            LinearLayout layout2 = rootView.findViewById(id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.layout_company;
            RelativeLayout layoutCompany = rootView.findViewById(id);
            if (layoutCompany == null) {
                break missingId;
            }

            id = R.id.ll_storage_unit;
            LinearLayout llStorageUnit = rootView.findViewById(id);
            if (llStorageUnit == null) {
                break missingId;
            }

            id = R.id.ll_unit;
            LinearLayout llUnit = rootView.findViewById(id);
            if (llUnit == null) {
                break missingId;
            }

            id = R.id.snBatchFlag;
            TextView snBatchFlag = rootView.findViewById(id);
            if (snBatchFlag == null) {
                break missingId;
            }

            id = R.id.tv_all_num;
            TextView tvAllNum = rootView.findViewById(id);
            if (tvAllNum == null) {
                break missingId;
            }

            id = R.id.tv_batch;
            TextView tvBatch = rootView.findViewById(id);
            if (tvBatch == null) {
                break missingId;
            }

            id = R.id.tv_company;
            TextView tvCompany = rootView.findViewById(id);
            if (tvCompany == null) {
                break missingId;
            }

            id = R.id.tv_goods_barcode;
            CopyTextView tvGoodsBarcode = rootView.findViewById(id);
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

            id = R.id.tv_pre_fill;
            TextView tvPreFill = rootView.findViewById(id);
            if (tvPreFill == null) {
                break missingId;
            }

            id = R.id.tv_rule;
            TextView tvRule = rootView.findViewById(id);
            if (tvRule == null) {
                break missingId;
            }

            id = R.id.tv_select_unit;
            TextView tvSelectUnit = rootView.findViewById(id);
            if (tvSelectUnit == null) {
                break missingId;
            }

            id = R.id.tv_storage_unit;
            TextView tvStorageUnit = rootView.findViewById(id);
            if (tvStorageUnit == null) {
                break missingId;
            }

            // Reached only when all lookups returned non-null, which meets the constructor's
            // non-null annotations.
            return new DisItemRepairBinding((RelativeLayout) rootView, assistUnit, etGoodsNum,
                    ivBatchLock, ivGoodsPic, layout2, layoutCompany, llStorageUnit, llUnit,
                    snBatchFlag, tvAllNum, tvBatch, tvCompany, tvGoodsBarcode, tvGoodsName,
                    tvGoodsNo, tvPreFill, tvRule, tvSelectUnit, tvStorageUnit);
        }
        // Maps the numeric id to its full resource name, so the failure names the view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
