/*
 * Binds the sv_item_package_goods layout, whose SwipeMenuLayout root holds button layouts, an
 * image, several LinearLayouts and many TextViews. inflate builds the tree and passes it to bind,
 * which can also be used on its own. bind finds twenty required children by id, casts the root to
 * SwipeMenuLayout midway, and also tries one optional TextView without failing if it is absent. A
 * missing required view throws a NullPointerException naming it. Otherwise the private constructor
 * stores every view, leaving only tvAddAssistCode possibly null.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

/**
 * Only bind creates instances, so every field marked NonNull holds a view; tvAddAssistCode is the
 * one field callers must check for null.
 */
public final class SvItemPackageGoodsBinding implements ViewBinding {
    /**
     * Same object as swipe; getRoot returns it.
     */
    @NonNull
    private final SwipeMenuLayout rootView;

    @NonNull
    public final LinearLayout btnLayout;

    @NonNull
    public final LinearLayout btnLayoutPrintLabel;

    @NonNull
    public final LinearLayout btnLayoutUpdatePictrue;

    @NonNull
    public final TextView itemDetail;

    @NonNull
    public final ImageView ivGoods;

    @NonNull
    public final LinearLayout llBatch;

    @NonNull
    public final LinearLayout llGoodsInfo;

    @NonNull
    public final LinearLayout llStoreCount;

    @NonNull
    public final TextView locationGoodsBarcode;

    /**
     * The root itself after a cast, not a child found by id.
     */
    @NonNull
    public final SwipeMenuLayout swipe;

    /**
     * Null when the inflated layout has no view with id tv_add_assist_code; callers must test
     * before use.
     */
    @Nullable
    public final TextView tvAddAssistCode;

    /**
     * Bound from tv_assist_unit; the field tvAssistunit below comes from the separate id
     * tv_assistunit, and both must exist.
     */
    @NonNull
    public final TextView tvAssistUnit;

    @NonNull
    public final TextView tvAssistunit;

    @NonNull
    public final TextView tvBatchDetail;

    @NonNull
    public final TextView tvBatchNo;

    @NonNull
    public final TextView tvGoodName;

    @NonNull
    public final TextView tvGoodStockTag;

    @NonNull
    public final TextView tvGoodUnit;

    @NonNull
    public final TextView tvGoodsNo;

    @NonNull
    public final TextView tvPickingPosition;

    @NonNull
    public final TextView tvSpecGoods;

    @NonNull
    public final TextView tvStock;

    /**
     * Every argument except tvAddAssistCode has already been null-checked by bind; this
     * constructor checks nothing itself.
     */
    private SvItemPackageGoodsBinding(@NonNull SwipeMenuLayout rootView,
            @NonNull LinearLayout btnLayout, @NonNull LinearLayout btnLayoutPrintLabel,
            @NonNull LinearLayout btnLayoutUpdatePictrue, @NonNull TextView itemDetail,
            @NonNull ImageView ivGoods, @NonNull LinearLayout llBatch,
            @NonNull LinearLayout llGoodsInfo, @NonNull LinearLayout llStoreCount,
            @NonNull TextView locationGoodsBarcode, @NonNull SwipeMenuLayout swipe,
            @Nullable TextView tvAddAssistCode, @NonNull TextView tvAssistUnit,
            @NonNull TextView tvAssistunit, @NonNull TextView tvBatchDetail,
            @NonNull TextView tvBatchNo, @NonNull TextView tvGoodName,
            @NonNull TextView tvGoodStockTag, @NonNull TextView tvGoodUnit,
            @NonNull TextView tvGoodsNo, @NonNull TextView tvPickingPosition,
            @NonNull TextView tvSpecGoods, @NonNull TextView tvStock) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.btnLayoutPrintLabel = btnLayoutPrintLabel;
        this.btnLayoutUpdatePictrue = btnLayoutUpdatePictrue;
        this.itemDetail = itemDetail;
        this.ivGoods = ivGoods;
        this.llBatch = llBatch;
        this.llGoodsInfo = llGoodsInfo;
        this.llStoreCount = llStoreCount;
        this.locationGoodsBarcode = locationGoodsBarcode;
        this.swipe = swipe;
        this.tvAddAssistCode = tvAddAssistCode;
        this.tvAssistUnit = tvAssistUnit;
        this.tvAssistunit = tvAssistunit;
        this.tvBatchDetail = tvBatchDetail;
        this.tvBatchNo = tvBatchNo;
        this.tvGoodName = tvGoodName;
        this.tvGoodStockTag = tvGoodStockTag;
        this.tvGoodUnit = tvGoodUnit;
        this.tvGoodsNo = tvGoodsNo;
        this.tvPickingPosition = tvPickingPosition;
        this.tvSpecGoods = tvSpecGoods;
        this.tvStock = tvStock;
    }

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout params are not built from a container and nothing is
     * attached.
     */
    @NonNull
    public static SvItemPackageGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null or parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static SvItemPackageGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps attaching out of the inflater; the addView below does it, and bind runs
        // after either way.
        View root = inflater.inflate(R.layout.sv_item_package_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order, and the root cast sits between the ninth and tenth, so which
     * exception a broken tree produces depends on where the first problem lies.
     */
    @NonNull
    public static SvItemPackageGoodsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        missingId:
        {
            // If btn_layout is missing, it is reported even when later views are missing too,
            // because the first failure leaves the block.
            id = R.id.btn_layout;
            LinearLayout btnLayout = rootView.findViewById(id);
            if (btnLayout == null) {
                break missingId;
            }

            id = R.id.btn_layout_print_label;
            LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
            if (btnLayoutPrintLabel == null) {
                break missingId;
            }

            id = R.id.btn_layout_update_pictrue;
            LinearLayout btnLayoutUpdatePictrue = rootView.findViewById(id);
            if (btnLayoutUpdatePictrue == null) {
                break missingId;
            }

            id = R.id.item_detail;
            TextView itemDetail = rootView.findViewById(id);
            if (itemDetail == null) {
                break missingId;
            }

            id = R.id.iv_goods;
            ImageView ivGoods = rootView.findViewById(id);
            if (ivGoods == null) {
                break missingId;
            }

            id = R.id.ll_batch;
            LinearLayout llBatch = rootView.findViewById(id);
            if (llBatch == null) {
                break missingId;
            }

            id = R.id.ll_goods_info;
            LinearLayout llGoodsInfo = rootView.findViewById(id);
            if (llGoodsInfo == null) {
                break missingId;
            }

            id = R.id.ll_store_count;
            LinearLayout llStoreCount = rootView.findViewById(id);
            if (llStoreCount == null) {
                break missingId;
            }

            id = R.id.location_goods_barcode;
            TextView locationGoodsBarcode = rootView.findViewById(id);
            if (locationGoodsBarcode == null) {
                break missingId;
            }

            // Done after nine lookups, so a missing earlier view throws NullPointerException
            // before a wrong root type could cause ClassCastException.
            SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

            // Optional view: not present in every layout variant, so it may stay null.
            TextView tvAddAssistCode = rootView.findViewById(R.id.tv_add_assist_code);

            // The optional lookup above never assigns id, so a missing tv_add_assist_code can
            // neither stop binding nor appear in the exception message.
            id = R.id.tv_assist_unit;
            TextView tvAssistUnit = rootView.findViewById(id);
            if (tvAssistUnit == null) {
                break missingId;
            }

            // Differs from tv_assist_unit only in the underscore; a layout lacking either one
            // fails here or at the step above.
            id = R.id.tv_assistunit;
            TextView tvAssistunit = rootView.findViewById(id);
            if (tvAssistunit == null) {
                break missingId;
            }

            id = R.id.tv_batch_detail;
            TextView tvBatchDetail = rootView.findViewById(id);
            if (tvBatchDetail == null) {
                break missingId;
            }

            id = R.id.tv_batch_no;
            TextView tvBatchNo = rootView.findViewById(id);
            if (tvBatchNo == null) {
                break missingId;
            }

            id = R.id.tv_good_name;
            TextView tvGoodName = rootView.findViewById(id);
            if (tvGoodName == null) {
                break missingId;
            }

            id = R.id.tv_good_stock_tag;
            TextView tvGoodStockTag = rootView.findViewById(id);
            if (tvGoodStockTag == null) {
                break missingId;
            }

            id = R.id.tv_good_unit;
            TextView tvGoodUnit = rootView.findViewById(id);
            if (tvGoodUnit == null) {
                break missingId;
            }

            id = R.id.tv_goods_no;
            TextView tvGoodsNo = rootView.findViewById(id);
            if (tvGoodsNo == null) {
                break missingId;
            }

            id = R.id.tv_picking_position;
            TextView tvPickingPosition = rootView.findViewById(id);
            if (tvPickingPosition == null) {
                break missingId;
            }

            id = R.id.tv_spec_goods;
            TextView tvSpecGoods = rootView.findViewById(id);
            if (tvSpecGoods == null) {
                break missingId;
            }

            id = R.id.tv_stock;
            TextView tvStock = rootView.findViewById(id);
            if (tvStock == null) {
                break missingId;
            }

            // Reached only after all twenty required lookups succeeded; the root is passed as both
            // rootView and swipe, and tvAddAssistCode may still be null.
            return new SvItemPackageGoodsBinding((SwipeMenuLayout) rootView, btnLayout,
                    btnLayoutPrintLabel, btnLayoutUpdatePictrue, itemDetail, ivGoods, llBatch,
                    llGoodsInfo, llStoreCount, locationGoodsBarcode, swipe, tvAddAssistCode,
                    tvAssistUnit, tvAssistunit, tvBatchDetail, tvBatchNo, tvGoodName,
                    tvGoodStockTag, tvGoodUnit, tvGoodsNo, tvPickingPosition, tvSpecGoods, tvStock);
        }
        // id holds the last required id assigned, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the full resource name, such as one ending in id/tv_stock, so the
        // missing view can be found in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
