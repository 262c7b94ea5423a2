/*
 * Binds the sv_item_out_of_w layout, a LinearLayout root holding an image, a RelativeLayout, a
 * RecyclerView and twelve TextViews. inflate creates the tree and hands it to bind; bind can also
 * be called on a tree built elsewhere. bind looks up fifteen children by id, failing on the first
 * that is absent, and treats the root itself as the itemContain layout. The private constructor
 * runs only after every lookup succeeded, so all fields are non-null.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

/**
 * Public final fields are read directly by callers; none is ever reassigned after bind returns.
 */
public final class SvItemOutOfWBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView, so the view under et_checked_count may be a TextView or any subclass of
     * it.
     */
    @NonNull
    public final TextView etCheckedCount;

    /**
     * Not found by id: bind casts the root to LinearLayout, so this field and getRoot return one
     * object.
     */
    @NonNull
    public final LinearLayout itemContain;

    @NonNull
    public final ImageView ivGoodsImage;

    @NonNull
    public final TextView line1;

    @NonNull
    public final RelativeLayout llBatch;

    /**
     * bind only finds this RecyclerView; no adapter or layout manager is set on it here.
     */
    @NonNull
    public final RecyclerView recycleview;

    @NonNull
    public final TextView snFlag;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView tvAssistunit;

    @NonNull
    public final TextView tvCountDes;

    @NonNull
    public final TextView tvGoodsAmount;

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

    private SvItemOutOfWBinding(@NonNull LinearLayout rootView, @NonNull TextView etCheckedCount,
            @NonNull LinearLayout itemContain, @NonNull ImageView ivGoodsImage,
            @NonNull TextView line1, @NonNull RelativeLayout llBatch,
            @NonNull RecyclerView recycleview, @NonNull TextView snFlag, @NonNull TextView text,
            @NonNull TextView tvAssistunit, @NonNull TextView tvCountDes,
            @NonNull TextView tvGoodsAmount, @NonNull TextView tvGoodsBarcode,
            @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
            @NonNull TextView tvGoodsSpec, @NonNull TextView tvGoodsUnit) {
        this.rootView = rootView;
        this.etCheckedCount = etCheckedCount;
        this.itemContain = itemContain;
        this.ivGoodsImage = ivGoodsImage;
        this.line1 = line1;
        this.llBatch = llBatch;
        this.recycleview = recycleview;
        this.snFlag = snFlag;
        this.text = text;
        this.tvAssistunit = tvAssistunit;
        this.tvCountDes = tvCountDes;
        this.tvGoodsAmount = tvGoodsAmount;
        this.tvGoodsBarcode = tvGoodsBarcode;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsNo = tvGoodsNo;
        this.tvGoodsSpec = tvGoodsSpec;
        this.tvGoodsUnit = tvGoodsUnit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent: no container supplies layout params for the root, and nothing is attached.
     */
    @NonNull
    public static SvItemOutOfWBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since parent.addView is then called on it.
     */
    @NonNull
    public static SvItemOutOfWBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the inflater from adding the root, so the
        // addView below is the only attach.
        View root = inflater.inflate(R.layout.sv_item_out_of_w, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any existing tree for this layout; the root must be a LinearLayout, checked by the
     * cast after the first lookup.
     */
    @NonNull
    public static SvItemOutOfWBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        missingId:
        {
            // This lookup runs before the root cast, so a tree lacking et_checked_count throws
            // NullPointerException even when the root is not a LinearLayout; only with that view
            // present would a wrong root give ClassCastException.
            id = R.id.et_checked_count;
            TextView etCheckedCount = rootView.findViewById(id);
            if (etCheckedCount == null) {
                break missingId;
            }

            // A root of any other type throws ClassCastException here, after et_checked_count was
            // already found.
            LinearLayout itemContain = (LinearLayout) rootView;

            id = R.id.iv_goods_image;
            ImageView ivGoodsImage = rootView.findViewById(id);
            if (ivGoodsImage == null) {
                break missingId;
            }

            // Each step first sets id and then searches, so after a failed search id names exactly
            // the view that was not found.
            id = R.id.line1;
            TextView line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.ll_batch;
            RelativeLayout llBatch = rootView.findViewById(id);
            if (llBatch == null) {
                break missingId;
            }

            id = R.id.recycleview;
            RecyclerView recycleview = rootView.findViewById(id);
            if (recycleview == null) {
                break missingId;
            }

            id = R.id.snFlag;
            TextView snFlag = rootView.findViewById(id);
            if (snFlag == null) {
                break missingId;
            }

            // findViewById returns the first match in the root and its descendants, so if text is
            // reused as an id inside the tree, the first one found is bound.
            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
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

            id = R.id.tv_goods_amount;
            TextView tvGoodsAmount = rootView.findViewById(id);
            if (tvGoodsAmount == null) {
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

            // Reached only when all fifteen lookups succeeded; the root is passed twice, as
            // rootView and as itemContain.
            return new SvItemOutOfWBinding((LinearLayout) rootView, etCheckedCount, itemContain,
                    ivGoodsImage, line1, llBatch, recycleview, snFlag, text, tvAssistunit,
                    tvCountDes, tvGoodsAmount, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsSpec,
                    tvGoodsUnit);
        }
        // Gives the package:type/entry name of the failed id, for example one ending in
        // id/tv_goods_unit.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException replaces any partly built binding; callers never see one with a
        // missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
