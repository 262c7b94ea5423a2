/*
 * Wraps one inflated receipt-task row whose root is a LinearLayout, holding seven TextView
 * references so a caller can fill in the task fields without searching the tree again. inflate
 * creates the tree from the layout resource and passes it to bind. bind looks up each view once
 * and throws if any is absent. The private constructor only stores what bind found.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * A view binding class for the layout dis_item_receipt_task_order.xml
 *
 * Provides access to the views within this layout without using findViewById lookups.
 */
public final class DisItemReceiptTaskOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCreate;

    @NonNull
    public final TextView tvGoodsKindsNum;

    @NonNull
    public final TextView tvGoodsTotalNum;

    @NonNull
    public final TextView tvInstorageNo;

    @NonNull
    public final TextView tvTaskNo;

    @NonNull
    public final TextView tvTaskStatus;

    @NonNull
    public final TextView tvWaveNo;

    /**
     * Private so instances exist only after bind's checks have passed.
     */
    private DisItemReceiptTaskOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCreate,
            @NonNull TextView tvGoodsKindsNum, @NonNull TextView tvGoodsTotalNum,
            @NonNull TextView tvInstorageNo, @NonNull TextView tvTaskNo,
            @NonNull TextView tvTaskStatus, @NonNull TextView tvWaveNo) {
        this.rootView = rootView;
        this.tvCreate = tvCreate;
        this.tvGoodsKindsNum = tvGoodsKindsNum;
        this.tvGoodsTotalNum = tvGoodsTotalNum;
        this.tvInstorageNo = tvInstorageNo;
        this.tvTaskNo = tvTaskNo;
        this.tvTaskStatus = tvTaskStatus;
        this.tvWaveNo = tvWaveNo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemReceiptTaskOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes have no container to build params from; use
        // the three-argument form when a parent is available.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemReceiptTaskOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the row itself; when attachment is requested,
        // it is done by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.dis_item_receipt_task_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The LinearLayout cast happens only in the final return, so a missing child is reported
     * before a wrong root type would raise ClassCastException.
     */
    @NonNull
    public static DisItemReceiptTaskOrderBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported by its ID.
        int id;
        // A break from this block skips the return and lands on the error path with id still set
        // to the failed lookup, for example R.id.tv_task_no if that view is missing.
        missingId: {
            id = R.id.tv_create;
            TextView tvCreate = rootView.findViewById(id);
            if (tvCreate == null) {
                break missingId;
            }

            id = R.id.tv_goods_kinds_num;
            TextView tvGoodsKindsNum = rootView.findViewById(id);
            if (tvGoodsKindsNum == null) {
                break missingId;
            }

            id = R.id.tv_goods_total_num;
            TextView tvGoodsTotalNum = rootView.findViewById(id);
            if (tvGoodsTotalNum == null) {
                break missingId;
            }

            id = R.id.tv_instorage_no;
            TextView tvInstorageNo = rootView.findViewById(id);
            if (tvInstorageNo == null) {
                break missingId;
            }

            id = R.id.tv_task_no;
            TextView tvTaskNo = rootView.findViewById(id);
            if (tvTaskNo == null) {
                break missingId;
            }

            id = R.id.tv_task_status;
            TextView tvTaskStatus = rootView.findViewById(id);
            if (tvTaskStatus == null) {
                break missingId;
            }

            id = R.id.tv_wave_no;
            TextView tvWaveNo = rootView.findViewById(id);
            if (tvWaveNo == null) {
                break missingId;
            }

            return new DisItemReceiptTaskOrderBinding((LinearLayout) rootView, tvCreate,
                    tvGoodsKindsNum, tvGoodsTotalNum, tvInstorageNo, tvTaskNo, tvTaskStatus,
                    tvWaveNo);
        }
        // Converts the numeric id to its resource name, so the message identifies the missing view
        // by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
