/*
 * Binds the dis_item_return_by_summary layout, whose root is a SwipeMenuLayout, into a holder of
 * seven looked-up children plus the root itself. Inflation goes through the two inflate overloads
 * and ends in bind, which checks the ids in order and throws on the first one absent. Unlike the
 * other fields, swipe is not found by id. It is the root view, so swipe and getRoot return the
 * same object.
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

/**
 * 按汇总退货
 */
public final class DisItemReturnBySummaryBinding implements ViewBinding {
    /**
     * Same object as swipe; both come from the one rootView argument in bind.
     */
    @NonNull
    private final SwipeMenuLayout rootView;

    @NonNull
    public final TextView delete;

    @NonNull
    public final SwipeMenuLayout swipe;

    @NonNull
    public final TextView tvCreateTime;

    @NonNull
    public final TextView tvGoodsNum;

    @NonNull
    public final TextView tvModifyTime;

    @NonNull
    public final TextView tvReturnCode;

    @NonNull
    public final TextView tvReturnIndex;

    @NonNull
    public final TextView tvReturnType;

    /**
     * Called only from bind, with the root passed twice: once as rootView and once as swipe.
     */
    private DisItemReturnBySummaryBinding(@NonNull SwipeMenuLayout rootView,
            @NonNull TextView delete, @NonNull SwipeMenuLayout swipe,
            @NonNull TextView tvCreateTime, @NonNull TextView tvGoodsNum,
            @NonNull TextView tvModifyTime, @NonNull TextView tvReturnCode,
            @NonNull TextView tvReturnIndex, @NonNull TextView tvReturnType) {
        this.rootView = rootView;
        this.delete = delete;
        this.swipe = swipe;
        this.tvCreateTime = tvCreateTime;
        this.tvGoodsNum = tvGoodsNum;
        this.tvModifyTime = tvModifyTime;
        this.tvReturnCode = tvReturnCode;
        this.tvReturnIndex = tvReturnIndex;
        this.tvReturnType = tvReturnType;
    }

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemReturnBySummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemReturnBySummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so root is this layout's top view. The parent, when given,
        // only supplies layout params.
        View root = inflater.inflate(R.layout.dis_item_return_by_summary, parent, false);
        // Attaching calls addView on parent directly, so true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisItemReturnBySummaryBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks here to the throw with id left at the failed lookup. For example, if
        // tv_modify_time alone is absent, delete, tv_create_time and tv_goods_num pass and the
        // message names tv_modify_time.
        missingId: {
            id = R.id.delete;
            TextView delete = (TextView) rootView.findViewById(id);
            if (delete == null) {
                break missingId;
            }

            // Taken from the root itself rather than by id, so no missing-id check applies. A root
            // that is not a SwipeMenuLayout throws ClassCastException here, after the delete
            // lookup has already succeeded.
            SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

            id = R.id.tv_create_time;
            TextView tvCreateTime = (TextView) rootView.findViewById(id);
            if (tvCreateTime == null) {
                break missingId;
            }

            id = R.id.tv_goods_num;
            TextView tvGoodsNum = (TextView) rootView.findViewById(id);
            if (tvGoodsNum == null) {
                break missingId;
            }

            id = R.id.tv_modify_time;
            TextView tvModifyTime = (TextView) rootView.findViewById(id);
            if (tvModifyTime == null) {
                break missingId;
            }

            id = R.id.tv_return_code;
            TextView tvReturnCode = (TextView) rootView.findViewById(id);
            if (tvReturnCode == null) {
                break missingId;
            }

            id = R.id.tv_return_index;
            TextView tvReturnIndex = (TextView) rootView.findViewById(id);
            if (tvReturnIndex == null) {
                break missingId;
            }

            id = R.id.tv_return_type;
            TextView tvReturnType = (TextView) rootView.findViewById(id);
            if (tvReturnType == null) {
                break missingId;
            }

            // All seven lookups have succeeded. The root is cast again for the rootView parameter.
            return new DisItemReturnBySummaryBinding((SwipeMenuLayout) rootView, delete, swipe,
                    tvCreateTime, tvGoodsNum, tvModifyTime, tvReturnCode, tvReturnIndex,
                    tvReturnType);
        }
        // Resolves the failed id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
