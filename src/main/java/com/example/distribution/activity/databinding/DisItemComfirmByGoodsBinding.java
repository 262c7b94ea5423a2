/*
 * Binds the dis_item_comfirm_by_goods layout, a LinearLayout row with a CheckBox and four
 * TextViews, to typed final fields. inflate inflates the layout and passes its root to bind. bind
 * looks up the five children in order and returns the holder, or throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemComfirmByGoodsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbBatchLock;

    @NonNull
    public final TextView tvAllNum;

    @NonNull
    public final TextView tvBatch;

    @NonNull
    public final TextView tvGoodsNum;

    @NonNull
    public final TextView tvNumber;

    /**
     * The constructor is private: bind is the only caller, and it passes only views it has already
     * checked for null.
     */
    private DisItemComfirmByGoodsBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbBatchLock, @NonNull TextView tvAllNum, @NonNull TextView tvBatch,
            @NonNull TextView tvGoodsNum, @NonNull TextView tvNumber) {
        this.rootView = rootView;
        this.cbBatchLock = cbBatchLock;
        this.tvAllNum = tvAllNum;
        this.tvBatch = tvBatch;
        this.tvGoodsNum = tvGoodsNum;
        this.tvNumber = tvNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemComfirmByGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemComfirmByGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the row root. When attachToParent is
        // true the root is added by hand, and parent must then be non-null.
        View root = inflater.inflate(R.layout.dis_item_comfirm_by_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisItemComfirmByGoodsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            id = R.id.cb_batch_lock;
            // If cb_batch_lock resolves to a view that is not a CheckBox, this assignment throws
            // ClassCastException instead of reporting a missing id.
            CheckBox cbBatchLock = rootView.findViewById(id);
            if (cbBatchLock == null) {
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

            id = R.id.tv_goods_num;
            TextView tvGoodsNum = rootView.findViewById(id);
            if (tvGoodsNum == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = rootView.findViewById(id);
            if (tvNumber == null) {
                break missingId;
            }

            // Unlike the swipe rows, no child field aliases the root here. The cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            return new DisItemComfirmByGoodsBinding((LinearLayout) rootView, cbBatchLock, tvAllNum,
                    tvBatch, tvGoodsNum, tvNumber);
        }
        // This is reached only by break. For example, if tv_number is missing, the four earlier
        // lookups succeed and the message names tv_number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
