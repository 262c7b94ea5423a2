/*
 * Binds the views of the dis_item_combine_order layout, a row whose root is a SwipeMenuLayout, to
 * typed final fields so callers reach each child without their own lookups. Callers can use
 * inflate, which inflates the layout and hands the root to bind, or they can call bind on a root
 * they already hold. bind resolves the child ids in a fixed order and builds the holder only when
 * every one is found. The first id that resolves to null ends the search, and bind throws a
 * NullPointerException naming that resource.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class DisItemCombineOrderBinding implements ViewBinding {
    @NonNull
    private final SwipeMenuLayout rootView;

    @NonNull
    public final TextView delete;

    @NonNull
    public final ImageView ivWaveStateMany;

    @NonNull
    public final ImageView ivWaveStateSingle;

    /**
     * This is not a child lookup: bind fills it with the root itself, so swipe and getRoot()
     * return one instance.
     */
    @NonNull
    public final SwipeMenuLayout swipe;

    @NonNull
    public final TextView tvCreateTime;

    @NonNull
    public final TextView tvGoodsNum;

    @NonNull
    public final TextView tvGoodsType;

    @NonNull
    public final TextView tvLogistics;

    @NonNull
    public final TextView tvOwnerName;

    @NonNull
    public final TextView tvWaveCode;

    @NonNull
    public final TextView tvWaveIndex;

    @NonNull
    public final TextView tvWaveType;

    /**
     * The constructor is private, so a holder only comes from bind, which has already checked that
     * every view argument exists.
     */
    private DisItemCombineOrderBinding(@NonNull SwipeMenuLayout rootView, @NonNull TextView delete,
            @NonNull ImageView ivWaveStateMany, @NonNull ImageView ivWaveStateSingle,
            @NonNull SwipeMenuLayout swipe, @NonNull TextView tvCreateTime, @NonNull TextView tvGoodsNum,
            @NonNull TextView tvGoodsType, @NonNull TextView tvLogistics, @NonNull TextView tvOwnerName,
            @NonNull TextView tvWaveCode, @NonNull TextView tvWaveIndex, @NonNull TextView tvWaveType) {
        this.rootView = rootView;
        this.delete = delete;
        this.ivWaveStateMany = ivWaveStateMany;
        this.ivWaveStateSingle = ivWaveStateSingle;
        this.swipe = swipe;
        this.tvCreateTime = tvCreateTime;
        this.tvGoodsNum = tvGoodsNum;
        this.tvGoodsType = tvGoodsType;
        this.tvLogistics = tvLogistics;
        this.tvOwnerName = tvOwnerName;
        this.tvWaveCode = tvWaveCode;
        this.tvWaveIndex = tvWaveIndex;
        this.tvWaveType = tvWaveType;
    }

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemCombineOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's XML layout attributes are not applied until the row is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemCombineOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the layout root rather than
        // parent, while passing parent still lets layout params fit it. Attaching is done by hand
        // below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dis_item_combine_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisItemCombineOrderBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            id = R.id.delete;
            // findViewById checks the root and its descendants and returns the first match. If the
            // view with this id is of another type, this assignment throws ClassCastException
            // rather than taking the missing-view path.
            TextView delete = rootView.findViewById(id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.iv_wave_state_many;
            ImageView ivWaveStateMany = rootView.findViewById(id);
            if (ivWaveStateMany == null) {
                break missingId;
            }

            id = R.id.iv_wave_state_single;
            ImageView ivWaveStateSingle = rootView.findViewById(id);
            if (ivWaveStateSingle == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root of another type throws
            // ClassCastException here, after the first three lookups have succeeded.
            SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

            id = R.id.tv_create_time;
            TextView tvCreateTime = rootView.findViewById(id);
            if (tvCreateTime == null) {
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

            id = R.id.tv_logistics;
            TextView tvLogistics = rootView.findViewById(id);
            if (tvLogistics == null) {
                break missingId;
            }

            id = R.id.tv_owner_name;
            TextView tvOwnerName = rootView.findViewById(id);
            if (tvOwnerName == null) {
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

            id = R.id.tv_wave_type;
            TextView tvWaveType = rootView.findViewById(id);
            if (tvWaveType == null) {
                break missingId;
            }

            return new DisItemCombineOrderBinding((SwipeMenuLayout) rootView, delete, ivWaveStateMany,
                    ivWaveStateSingle, swipe, tvCreateTime, tvGoodsNum, tvGoodsType, tvLogistics,
                    tvOwnerName, tvWaveCode, tvWaveIndex, tvWaveType);
        }
        // This is reached only by break, so id holds the first lookup above that returned null.
        // For example, if tv_goods_num is absent, the four lookups before it pass and the message
        // names tv_goods_num.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
