/*
 * Binds the dis_item_return_goods_by_summary_detail layout, a LinearLayout root holding twenty-one
 * required children, into a holder with one final field per view. Both inflate overloads inflate
 * without attaching, add the root to the parent by hand when asked, and finish in bind. bind looks
 * the ids up one by one in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so a holder is built only when every view exists. The layout_2 field is not looked
 * up by id but is the root view itself, so it and getRoot return the same object.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.example.distribution.widget.PaneDistView;
import com.example.distribution.widget.TextDistView;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemReturnGoodsBySummaryDetailBinding implements ViewBinding {
    /**
     * Same object as layout_2; bind passes the root for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView assistUnit;

    @NonNull
    public final TextView etGoodsNum;

    @NonNull
    public final ImageView ivBatchLock;

    @NonNull
    public final ImageView ivGoodsPic;

    /**
     * Holds the root view itself, so setting visibility or padding on it affects the whole item.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final LinearLayout llStorageUnit;

    @NonNull
    public final LinearLayout llUnit;

    /**
     * bind casts these ids, and tv_goods_barcode below, to the project classes PaneDistView,
     * TextDistView and CopyTextView, so the layout must use those classes for them.
     */
    @NonNull
    public final PaneDistView paneDistView;

    @NonNull
    public final FrameLayout rlLayout;

    @NonNull
    public final LinearLayout textDistLayout;

    @NonNull
    public final TextDistView textDistView;

    @NonNull
    public final TextView tvAllNum;

    @NonNull
    public final TextView tvBatch;

    @NonNull
    public final LinearLayout tvBatchLayout;

    @NonNull
    public final TextView tvCompany;

    @NonNull
    public final TextView tvDistribution;

    @NonNull
    public final CopyTextView tvGoodsBarcode;

    @NonNull
    public final TextView tvGoodsName;

    @NonNull
    public final TextView tvGoodsNo;

    @NonNull
    public final TextView tvRule;

    @NonNull
    public final TextView tvSelectUnit;

    @NonNull
    public final TextView tvStorageUnit;

    /**
     * Receives layout2 as the root and stores it under layout_2. Only bind calls this, with every
     * argument already checked for null.
     */
    private DisItemReturnGoodsBySummaryDetailBinding(@NonNull LinearLayout rootView,
            @NonNull TextView assistUnit, @NonNull TextView etGoodsNum,
            @NonNull ImageView ivBatchLock, @NonNull ImageView ivGoodsPic,
            @NonNull LinearLayout layout2, @NonNull LinearLayout llStorageUnit,
            @NonNull LinearLayout llUnit, @NonNull PaneDistView paneDistView,
            @NonNull FrameLayout rlLayout, @NonNull LinearLayout textDistLayout,
            @NonNull TextDistView textDistView, @NonNull TextView tvAllNum,
            @NonNull TextView tvBatch, @NonNull LinearLayout tvBatchLayout,
            @NonNull TextView tvCompany, @NonNull TextView tvDistribution,
            @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
            @NonNull TextView tvGoodsNo, @NonNull TextView tvRule, @NonNull TextView tvSelectUnit,
            @NonNull TextView tvStorageUnit) {
        this.rootView = rootView;
        this.assistUnit = assistUnit;
        this.etGoodsNum = etGoodsNum;
        this.ivBatchLock = ivBatchLock;
        this.ivGoodsPic = ivGoodsPic;
        this.layout_2 = layout2;
        this.llStorageUnit = llStorageUnit;
        this.llUnit = llUnit;
        this.paneDistView = paneDistView;
        this.rlLayout = rlLayout;
        this.textDistLayout = textDistLayout;
        this.textDistView = textDistView;
        this.tvAllNum = tvAllNum;
        this.tvBatch = tvBatch;
        this.tvBatchLayout = tvBatchLayout;
        this.tvCompany = tvCompany;
        this.tvDistribution = tvDistribution;
        this.tvGoodsBarcode = tvGoodsBarcode;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsNo = tvGoodsNo;
        this.tvRule = tvRule;
        this.tvSelectUnit = tvSelectUnit;
        this.tvStorageUnit = tvStorageUnit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Detached inflation: null parent and no attaching, so the root gets no parent layout params.
     */
    @NonNull
    public static DisItemReturnGoodsBySummaryDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemReturnGoodsBySummaryDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the inflater returns this layout's root. The parent, if
        // any, only supplies its layout params.
        View root = inflater.inflate(R.layout.dis_item_return_goods_by_summary_detail, parent,
                false);
        // When true, parent must be non-null since addView is called on it. The row is added as
        // the parent's last child before binding.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisItemReturnGoodsBySummaryDetailBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup in progress, so after a break it names the view that
        // was not found.
        int id;
        // Any miss breaks out of this block to the throw, while a full pass returns from inside
        // it. For example, with only tv_rule absent, eighteen lookups succeed first and the
        // message names tv_rule.
        missingId: {
            id = R.id.assistUnit;
            TextView assistUnit = (TextView) rootView.findViewById(id);
            if (assistUnit == null) {
                break missingId;
            }

            id = R.id.et_goods_num;
            // et_goods_num is cast to TextView, so any TextView subclass in the layout satisfies
            // it. The field exposes only the TextView API.
            TextView etGoodsNum = (TextView) rootView.findViewById(id);
            if (etGoodsNum == null) {
                break missingId;
            }

            id = R.id.iv_batch_lock;
            ImageView ivBatchLock = (ImageView) rootView.findViewById(id);
            if (ivBatchLock == null) {
                break missingId;
            }

            id = R.id.iv_goods_pic;
            ImageView ivGoodsPic = (ImageView) rootView.findViewById(id);
            if (ivGoodsPic == null) {
                break missingId;
            }

            // Taken from the root rather than by id, so it has no missing-id check. A root that is
            // not a LinearLayout fails this cast with ClassCastException after four lookups have
            // passed.
            LinearLayout layout2 = (LinearLayout) rootView;

            id = R.id.ll_storage_unit;
            LinearLayout llStorageUnit = (LinearLayout) rootView.findViewById(id);
            if (llStorageUnit == null) {
                break missingId;
            }

            id = R.id.ll_unit;
            LinearLayout llUnit = (LinearLayout) rootView.findViewById(id);
            if (llUnit == null) {
                break missingId;
            }

            id = R.id.paneDistView;
            PaneDistView paneDistView = (PaneDistView) rootView.findViewById(id);
            if (paneDistView == null) {
                break missingId;
            }

            id = R.id.rl_layout;
            // rl_layout must be a FrameLayout or a subclass of it for the cast to pass.
            FrameLayout rlLayout = (FrameLayout) rootView.findViewById(id);
            if (rlLayout == null) {
                break missingId;
            }

            id = R.id.textDistLayout;
            LinearLayout textDistLayout = (LinearLayout) rootView.findViewById(id);
            if (textDistLayout == null) {
                break missingId;
            }

            id = R.id.textDistView;
            TextDistView textDistView = (TextDistView) rootView.findViewById(id);
            if (textDistView == null) {
                break missingId;
            }

            id = R.id.tv_all_num;
            TextView tvAllNum = (TextView) rootView.findViewById(id);
            if (tvAllNum == null) {
                break missingId;
            }

            id = R.id.tv_batch;
            TextView tvBatch = (TextView) rootView.findViewById(id);
            if (tvBatch == null) {
                break missingId;
            }

            id = R.id.tv_batch_layout;
            LinearLayout tvBatchLayout = (LinearLayout) rootView.findViewById(id);
            if (tvBatchLayout == null) {
                break missingId;
            }

            id = R.id.tv_company;
            TextView tvCompany = (TextView) rootView.findViewById(id);
            if (tvCompany == null) {
                break missingId;
            }

            id = R.id.tv_distribution;
            TextView tvDistribution = (TextView) rootView.findViewById(id);
            if (tvDistribution == null) {
                break missingId;
            }

            id = R.id.tv_goods_barcode;
            CopyTextView tvGoodsBarcode = (CopyTextView) rootView.findViewById(id);
            if (tvGoodsBarcode == null) {
                break missingId;
            }

            id = R.id.tv_goods_name;
            TextView tvGoodsName = (TextView) rootView.findViewById(id);
            if (tvGoodsName == null) {
                break missingId;
            }

            id = R.id.tv_goods_no;
            TextView tvGoodsNo = (TextView) rootView.findViewById(id);
            if (tvGoodsNo == null) {
                break missingId;
            }

            id = R.id.tv_rule;
            TextView tvRule = (TextView) rootView.findViewById(id);
            if (tvRule == null) {
                break missingId;
            }

            id = R.id.tv_select_unit;
            TextView tvSelectUnit = (TextView) rootView.findViewById(id);
            if (tvSelectUnit == null) {
                break missingId;
            }

            // Last of the twenty-one lookups; passing it means every required child exists.
            id = R.id.tv_storage_unit;
            TextView tvStorageUnit = (TextView) rootView.findViewById(id);
            if (tvStorageUnit == null) {
                break missingId;
            }

            // The root is cast once more for the rootView parameter; it is the same object already
            // held as layout2.
            return new DisItemReturnGoodsBySummaryDetailBinding((LinearLayout) rootView, assistUnit,
                    etGoodsNum, ivBatchLock, ivGoodsPic, layout2, llStorageUnit, llUnit,
                    paneDistView, rlLayout, textDistLayout, textDistView, tvAllNum, tvBatch,
                    tvBatchLayout, tvCompany, tvDistribution, tvGoodsBarcode, tvGoodsName,
                    tvGoodsNo, tvRule, tvSelectUnit, tvStorageUnit);
        }
        // getResourceName turns the numeric id into a package:id/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an exception means callers never get a holder with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
