/*
 * Holds direct references to the views of the sv_item_order layout, so callers can fill a row
 * without repeated lookups. inflate builds the layout from resources and passes the resulting tree
 * to bind, and bind can also be called alone on a tree that already exists. bind treats the root
 * as a LinearLayout and finds each of the sixteen TextViews by id. Only then does it call the
 * private constructor, so an instance exists only when every view was found. A missing view ends
 * in a NullPointerException that names its id, instead of a half-filled object.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

/**
 * The constructor is private and only bind calls it, after every lookup succeeded, so each public
 * final field is a non-null view for the life of the object.
 */
public final class SvItemOrderBinding implements ViewBinding {
    /**
     * Same instance as layout_2; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not looked up by id: it is the root view itself cast to LinearLayout, so it and getRoot
     * always refer to one object.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final TextView tvCreatDate;

    @NonNull
    public final TextView tvGoodsNum;

    @NonNull
    public final TextView tvGoodsType;

    @NonNull
    public final TextView tvInReason;

    @NonNull
    public final TextView tvInType;

    @NonNull
    public final TextView tvInTypeTag;

    @NonNull
    public final TextView tvMemo;

    @NonNull
    public final TextView tvMemoTag;

    @NonNull
    public final TextView tvOrder;

    @NonNull
    public final TextView tvOrderNo;

    @NonNull
    public final TextView tvOrderNum;

    @NonNull
    public final TextView tvOrderStatus;

    @NonNull
    public final TextView tvRelNo;

    @NonNull
    public final TextView tvRelNoTag;

    @NonNull
    public final TextView tvSupply;

    @NonNull
    public final TextView tvSupplyTag;

    /**
     * Performs no checks of its own; the non-null guarantee rests entirely on bind having tested
     * each argument first.
     */
    private SvItemOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout_2,
            @NonNull TextView tvCreatDate, @NonNull TextView tvGoodsNum,
            @NonNull TextView tvGoodsType, @NonNull TextView tvInReason,
            @NonNull TextView tvInType, @NonNull TextView tvInTypeTag, @NonNull TextView tvMemo,
            @NonNull TextView tvMemoTag, @NonNull TextView tvOrder, @NonNull TextView tvOrderNo,
            @NonNull TextView tvOrderNum, @NonNull TextView tvOrderStatus,
            @NonNull TextView tvRelNo, @NonNull TextView tvRelNoTag, @NonNull TextView tvSupply,
            @NonNull TextView tvSupplyTag) {
        this.rootView = rootView;
        this.layout_2 = layout_2;
        this.tvCreatDate = tvCreatDate;
        this.tvGoodsNum = tvGoodsNum;
        this.tvGoodsType = tvGoodsType;
        this.tvInReason = tvInReason;
        this.tvInType = tvInType;
        this.tvInTypeTag = tvInTypeTag;
        this.tvMemo = tvMemo;
        this.tvMemoTag = tvMemoTag;
        this.tvOrder = tvOrder;
        this.tvOrderNo = tvOrderNo;
        this.tvOrderNum = tvOrderNum;
        this.tvOrderStatus = tvOrderStatus;
        this.tvRelNo = tvRelNo;
        this.tvRelNoTag = tvRelNoTag;
        this.tvSupply = tvSupply;
        this.tvSupplyTag = tvSupplyTag;
    }

    /**
     * Returns the root of the bound tree; callers add this view to a container or hand it to an
     * activity or holder.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no container from which to build the root's layout
     * params, and nothing is attached.
     */
    @NonNull
    public static SvItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only so it can build the root's layout params; attaching
     * is done separately below. When attachToParent is true the parent must be non-null, or
     * parent.addView throws NullPointerException.
     */
    @NonNull
    public static SvItemOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here keeps the inflater from attaching, so the single addView below is the only
        // place the root joins the parent.
        View root = inflater.inflate(R.layout.sv_item_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view throws only after the root has
        // already been added to the parent.
        return bind(root);
    }

    /**
     * Accepts any already-inflated tree whose root is a LinearLayout; any other root type fails
     * with ClassCastException at the first step, before a single id is looked up.
     */
    @NonNull
    public static SvItemOrderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        missingId:
        {
            LinearLayout layout_2 = (LinearLayout) rootView;

            // findViewById searches the root and all of its descendants; if two views share an id,
            // the first one met in the traversal is bound.
            id = R.id.tv_creat_date;
            TextView tvCreatDate = rootView.findViewById(id);
            if (tvCreatDate == null) {
                break missingId;
            }

            // Example: if tv_creat_date exists but tv_goods_num does not, id holds
            // R.id.tv_goods_num when the block is left, so the message names tv_goods_num.
            id = R.id.tv_goods_num;
            TextView tvGoodsNum = rootView.findViewById(id);
            if (tvGoodsNum == null) {
                break missingId;
            }

            id = R.id.tv_goods_type;
            TextView tvGoodsType = rootView.findViewById(id);
            if (tvGoodsType == null) {
                break missingId;
            }

            id = R.id.tv_in_reason;
            TextView tvInReason = rootView.findViewById(id);
            if (tvInReason == null) {
                break missingId;
            }

            id = R.id.tv_in_type;
            TextView tvInType = rootView.findViewById(id);
            if (tvInType == null) {
                break missingId;
            }

            id = R.id.tv_in_type_tag;
            TextView tvInTypeTag = rootView.findViewById(id);
            if (tvInTypeTag == null) {
                break missingId;
            }

            id = R.id.tv_memo;
            TextView tvMemo = rootView.findViewById(id);
            if (tvMemo == null) {
                break missingId;
            }

            id = R.id.tv_memo_tag;
            TextView tvMemoTag = rootView.findViewById(id);
            if (tvMemoTag == null) {
                break missingId;
            }

            id = R.id.tv_order;
            TextView tvOrder = rootView.findViewById(id);
            if (tvOrder == null) {
                break missingId;
            }

            id = R.id.tv_order_no;
            TextView tvOrderNo = rootView.findViewById(id);
            if (tvOrderNo == null) {
                break missingId;
            }

            id = R.id.tv_order_num;
            TextView tvOrderNum = rootView.findViewById(id);
            if (tvOrderNum == null) {
                break missingId;
            }

            id = R.id.tv_order_status;
            TextView tvOrderStatus = rootView.findViewById(id);
            if (tvOrderStatus == null) {
                break missingId;
            }

            id = R.id.tv_rel_no;
            TextView tvRelNo = rootView.findViewById(id);
            if (tvRelNo == null) {
                break missingId;
            }

            id = R.id.tv_rel_no_tag;
            TextView tvRelNoTag = rootView.findViewById(id);
            if (tvRelNoTag == null) {
                break missingId;
            }

            id = R.id.tv_supply;
            TextView tvSupply = rootView.findViewById(id);
            if (tvSupply == null) {
                break missingId;
            }

            id = R.id.tv_supply_tag;
            TextView tvSupplyTag = rootView.findViewById(id);
            if (tvSupplyTag == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned non-null; the root is passed twice,
            // once as rootView and once as layout_2.
            return new SvItemOrderBinding((LinearLayout) rootView, layout_2, tvCreatDate,
                    tvGoodsNum, tvGoodsType, tvInReason, tvInType, tvInTypeTag, tvMemo, tvMemoTag,
                    tvOrder, tvOrderNo, tvOrderNum, tvOrderStatus, tvRelNo, tvRelNoTag, tvSupply,
                    tvSupplyTag);
        }
        // getResourceName gives the full package:type/entry form, so the message ends in something
        // like id/tv_goods_num.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means no caller ever receives a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
