/*
 * Binds the dis_item_return_batch layout, a LinearLayout root with six required children, into a
 * holder with one final field per child. Both inflate overloads inflate without attaching,
 * optionally add the root to the parent, and then call bind. bind checks the ids one after another
 * and throws as soon as one is absent, naming that id.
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

public final class DisItemReturnBatchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView batch;

    @NonNull
    public final TextView batchCount;

    @NonNull
    public final CheckBox batchLock;

    @NonNull
    public final TextView batchNo;

    @NonNull
    public final TextView detail;

    @NonNull
    public final TextView snBatchFlag;

    /**
     * Only bind calls this, after each view has passed its null check.
     */
    private DisItemReturnBatchBinding(@NonNull LinearLayout rootView, @NonNull TextView batch,
            @NonNull TextView batchCount, @NonNull CheckBox batchLock, @NonNull TextView batchNo,
            @NonNull TextView detail, @NonNull TextView snBatchFlag) {
        this.rootView = rootView;
        this.batch = batch;
        this.batchCount = batchCount;
        this.batchLock = batchLock;
        this.batchNo = batchNo;
        this.detail = detail;
        this.snBatchFlag = snBatchFlag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemReturnBatchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemReturnBatchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed to false here so the returned view is this layout's root. A parent only
        // contributes layout params.
        View root = inflater.inflate(R.layout.dis_item_return_batch, parent, false);
        // Needs a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisItemReturnBatchBinding bind(@NonNull View rootView) {
        int id;
        // A miss breaks to the throw below with id still set to the failed lookup. For example, if
        // only detail is absent, the first four lookups pass and the message names the detail id.
        missingId: {
            id = R.id.batch;
            TextView batch = (TextView) rootView.findViewById(id);
            if (batch == null) {
                break missingId;
            }

            id = R.id.batchCount;
            TextView batchCount = (TextView) rootView.findViewById(id);
            if (batchCount == null) {
                break missingId;
            }

            id = R.id.batchLock;
            // The batchLock id must sit on a CheckBox. Any other view type fails the cast with
            // ClassCastException before the null check is reached.
            CheckBox batchLock = (CheckBox) rootView.findViewById(id);
            if (batchLock == null) {
                break missingId;
            }

            id = R.id.batchNo;
            TextView batchNo = (TextView) rootView.findViewById(id);
            if (batchNo == null) {
                break missingId;
            }

            id = R.id.detail;
            TextView detail = (TextView) rootView.findViewById(id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.snBatchFlag;
            TextView snBatchFlag = (TextView) rootView.findViewById(id);
            if (snBatchFlag == null) {
                break missingId;
            }

            // The root is cast to LinearLayout without an id check, so a layout with a different
            // root type fails here.
            return new DisItemReturnBatchBinding((LinearLayout) rootView, batch, batchCount,
                    batchLock, batchNo, detail, snBatchFlag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
