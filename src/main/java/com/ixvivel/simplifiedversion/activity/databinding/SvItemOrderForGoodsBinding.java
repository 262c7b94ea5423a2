/*
 * Binds the sv_item_order_for_goods layout, whose root is a SwipeMenuLayout with four TextViews
 * inside. Either inflate overload builds the layout and passes it to bind. bind casts the root,
 * finds each TextView by id, and creates the binding only if all four were found. Otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

/**
 * Instances come only from bind, so every public field is non-null once an object exists.
 */
public final class SvItemOrderForGoodsBinding implements ViewBinding {
    @NonNull
    private final SwipeMenuLayout rootView;

    /**
     * Refers to the same object as rootView and getRoot; it is not a child found by id.
     */
    @NonNull
    public final SwipeMenuLayout swipe;

    @NonNull
    public final TextView tvCreateTime;

    @NonNull
    public final TextView tvLogisticsName;

    @NonNull
    public final TextView tvLogisticsNum;

    @NonNull
    public final TextView tvPrint;

    private SvItemOrderForGoodsBinding(@NonNull SwipeMenuLayout rootView,
            @NonNull SwipeMenuLayout swipe, @NonNull TextView tvCreateTime,
            @NonNull TextView tvLogisticsName, @NonNull TextView tvLogisticsNum,
            @NonNull TextView tvPrint) {
        this.rootView = rootView;
        this.swipe = swipe;
        this.tvCreateTime = tvCreateTime;
        this.tvLogisticsName = tvLogisticsName;
        this.tvLogisticsNum = tvLogisticsNum;
        this.tvPrint = tvPrint;
    }

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SvItemOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; otherwise parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static SvItemOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching, if asked, is the addView call
        // that follows.
        View root = inflater.inflate(R.layout.sv_item_order_for_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SvItemOrderForGoodsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        missingId:
        {
            // The cast comes before any lookup, so a root of another type fails with
            // ClassCastException even when all four children exist.
            SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

            // Lookup order decides which id is reported: if both tv_create_time and tv_print are
            // missing, only tv_create_time is named.
            id = R.id.tv_create_time;
            TextView tvCreateTime = rootView.findViewById(id);
            if (tvCreateTime == null) {
                break missingId;
            }

            id = R.id.tv_logistics_name;
            TextView tvLogisticsName = rootView.findViewById(id);
            if (tvLogisticsName == null) {
                break missingId;
            }

            id = R.id.tv_logistics_num;
            TextView tvLogisticsNum = rootView.findViewById(id);
            if (tvLogisticsNum == null) {
                break missingId;
            }

            id = R.id.tv_print;
            TextView tvPrint = rootView.findViewById(id);
            if (tvPrint == null) {
                break missingId;
            }

            // All four TextViews were found; the root is passed both as rootView and as swipe.
            return new SvItemOrderForGoodsBinding((SwipeMenuLayout) rootView, swipe, tvCreateTime,
                    tvLogisticsName, tvLogisticsNum, tvPrint);
        }
        // id still holds the id of the lookup that failed, because each step assigns it just
        // before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
