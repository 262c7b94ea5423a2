/*
 * Binds the dis_item_combine_return_by_original_order layout to typed final fields. The layout is
 * a row rooted in a SwipeMenuLayout with eight TextViews, one of them the delete view. inflate
 * inflates the layout and passes its root to bind, or bind takes a root the caller already has.
 * bind looks up each child in a fixed order and returns a holder only when all of them exist;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class DisItemCombineReturnByOriginalOrderBinding implements ViewBinding {
    @NonNull
    private final SwipeMenuLayout rootView;

    @NonNull
    public final TextView delete;

    /**
     * bind sets this to the root itself, so swipe and getRoot() are one object.
     */
    @NonNull
    public final SwipeMenuLayout swipe;

    @NonNull
    public final TextView tvAfterSaleNo;

    @NonNull
    public final TextView tvErpNo;

    @NonNull
    public final TextView tvGoodsNum;

    @NonNull
    public final TextView tvGoodsType;

    @NonNull
    public final TextView tvShippingTime;

    @NonNull
    public final TextView tvWaveCode;

    @NonNull
    public final TextView tvWaveIndex;

    private DisItemCombineReturnByOriginalOrderBinding(@NonNull SwipeMenuLayout rootView,
            @NonNull TextView delete, @NonNull SwipeMenuLayout swipe,
            @NonNull TextView tvAfterSaleNo, @NonNull TextView tvErpNo, @NonNull TextView tvGoodsNum,
            @NonNull TextView tvGoodsType, @NonNull TextView tvShippingTime,
            @NonNull TextView tvWaveCode, @NonNull TextView tvWaveIndex) {
        this.rootView = rootView;
        this.delete = delete;
        this.swipe = swipe;
        this.tvAfterSaleNo = tvAfterSaleNo;
        this.tvErpNo = tvErpNo;
        this.tvGoodsNum = tvGoodsNum;
        this.tvGoodsType = tvGoodsType;
        this.tvShippingTime = tvShippingTime;
        this.tvWaveCode = tvWaveCode;
        this.tvWaveIndex = tvWaveIndex;
    }

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemCombineReturnByOriginalOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater cannot build layout params, so the root's XML layout
        // attributes are dropped until the row is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemCombineReturnByOriginalOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the row root is returned, and parent only shapes the
        // layout params. Attaching is done by hand when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dis_item_combine_return_by_original_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisItemCombineReturnByOriginalOrderBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            id = R.id.delete;
            TextView delete = rootView.findViewById(id);
            if (delete == null) {
                break missingId;
            }

            // A root that is not a SwipeMenuLayout throws ClassCastException here, after delete
            // has already been found.
            SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

            id = R.id.tvAfterSaleNo;
            // These two ids are camelCase, unlike the snake_case ids around them, so renaming them
            // in the layout must keep this R.id spelling in step.
            TextView tvAfterSaleNo = rootView.findViewById(id);
            if (tvAfterSaleNo == null) {
                break missingId;
            }

            id = R.id.tvErpNo;
            TextView tvErpNo = rootView.findViewById(id);
            if (tvErpNo == null) {
                break missingId;
            }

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

            id = R.id.tv_shipping_time;
            TextView tvShippingTime = rootView.findViewById(id);
            if (tvShippingTime == null) {
                break missingId;
            }

            id = R.id.tv_wave_code;
            TextView tvWaveCode = rootView.findViewById(id);
            if (tvWaveCode == null) {
                break missingId;
            }

            id = R.id.tv_wave_index;
            TextView tvWaveIndex = rootView.findViewById(id);
            if (tvWaveIndex == null) {
                break missingId;
            }

            return new DisItemCombineReturnByOriginalOrderBinding((SwipeMenuLayout) rootView, delete,
                    swipe, tvAfterSaleNo, tvErpNo, tvGoodsNum, tvGoodsType, tvShippingTime,
                    tvWaveCode, tvWaveIndex);
        }
        // This is reached only by break. For example, if tv_shipping_time is missing, the five
        // earlier lookups succeed and the message names tv_shipping_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
