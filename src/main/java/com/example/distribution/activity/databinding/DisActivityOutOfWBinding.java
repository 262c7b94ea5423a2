/*
 * Gives typed access to the views of the dis_activity_out_of_w layout, whose root must be a
 * LinearLayout. The inflate overloads build the view tree from that layout and pass it to bind.
 * bind looks up each of the 18 required children by id, in a fixed order, and either returns one
 * holder of all of them or throws an exception naming the first id it could not find. Callers use
 * getRoot for the content view and the public final fields for the children; none of these can be
 * reassigned after construction.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * Implementing ViewBinding lets any code that holds a binding reach its root through getRoot.
 * Every field is final and set once by the private constructor, so instances come only from bind,
 * directly or through inflate.
 */
public final class DisActivityOutOfWBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it as a LinearLayout rather than a
     * plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnSubmit;

    @NonNull
    public final ImageView chooseSupplier;

    @NonNull
    public final TextView currentType;

    @NonNull
    public final TextView icDisPickUp;

    @NonNull
    public final LinearLayout layoutLocation;

    @NonNull
    public final LinearLayout layoutOwner;

    @NonNull
    public final TextView modifyType;

    @NonNull
    public final LinearLayout outReasonLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView showHideIv;

    @NonNull
    public final LinearLayout supplierLayout;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvOutStoreReason;

    @NonNull
    public final TextView tvOutType;

    @NonNull
    public final TextView tvOwnerName;

    @NonNull
    public final TextView tvReset;

    @NonNull
    public final TextView tvResetByGoods;

    /**
     * Declared as EditText, not TextView, so the view found under R.id.tvSupplier must be an
     * EditText; any other type fails at the assignment inside bind.
     */
    @NonNull
    public final EditText tvSupplier;

    /**
     * Private, so every argument has already passed bind's null checks, which is what makes the
     * NonNull marks hold.
     */
    private DisActivityOutOfWBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnSubmit,
            @NonNull ImageView chooseSupplier, @NonNull TextView currentType, @NonNull TextView icDisPickUp,
            @NonNull LinearLayout layoutLocation, @NonNull LinearLayout layoutOwner, @NonNull TextView modifyType,
            @NonNull LinearLayout outReasonLayout, @NonNull RecyclerView recyclerView, @NonNull ImageView showHideIv,
            @NonNull LinearLayout supplierLayout, @NonNull TextView tvLocation, @NonNull TextView tvOutStoreReason,
            @NonNull TextView tvOutType, @NonNull TextView tvOwnerName, @NonNull TextView tvReset,
            @NonNull TextView tvResetByGoods, @NonNull EditText tvSupplier) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.chooseSupplier = chooseSupplier;
        this.currentType = currentType;
        this.icDisPickUp = icDisPickUp;
        this.layoutLocation = layoutLocation;
        this.layoutOwner = layoutOwner;
        this.modifyType = modifyType;
        this.outReasonLayout = outReasonLayout;
        this.recyclerView = recyclerView;
        this.showHideIv = showHideIv;
        this.supplierLayout = supplierLayout;
        this.tvLocation = tvLocation;
        this.tvOutStoreReason = tvOutStoreReason;
        this.tvOutType = tvOutType;
        this.tvOwnerName = tvOwnerName;
        this.tvReset = tvReset;
        this.tvResetByGoods = tvResetByGoods;
        this.tvSupplier = tvSupplier;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityOutOfWBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityOutOfWBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false for attaching, even when a parent is given. The parent
        // still supplies layout params, and the inflated view itself becomes the root rather than
        // the parent. A true attachToParent needs a non-null parent, because addView is then
        // called on it.
        View root = inflater.inflate(R.layout.dis_activity_out_of_w, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisActivityOutOfWBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // Lookups run in field order and stop at the first null, so when several views are absent
        // only one is reported. For example, if btn_submit is found but chooseSupplier is not, id
        // still holds R.id.chooseSupplier at the break, and the 16 later lookups never run.
        missingId: {
            id = R.id.btn_submit;
            AppCompatButton btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.chooseSupplier;
            ImageView chooseSupplier = rootView.findViewById(id);
            if (chooseSupplier == null) {
                break missingId;
            }

            id = R.id.currentType;
            TextView currentType = rootView.findViewById(id);
            if (currentType == null) {
                break missingId;
            }

            id = R.id.ic_dis_pick_up;
            TextView icDisPickUp = rootView.findViewById(id);
            if (icDisPickUp == null) {
                break missingId;
            }

            id = R.id.layout_location;
            LinearLayout layoutLocation = rootView.findViewById(id);
            if (layoutLocation == null) {
                break missingId;
            }

            id = R.id.layout_owner;
            LinearLayout layoutOwner = rootView.findViewById(id);
            if (layoutOwner == null) {
                break missingId;
            }

            id = R.id.modifyType;
            TextView modifyType = rootView.findViewById(id);
            if (modifyType == null) {
                break missingId;
            }

            id = R.id.outReasonLayout;
            LinearLayout outReasonLayout = rootView.findViewById(id);
            if (outReasonLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.showHideIv;
            ImageView showHideIv = rootView.findViewById(id);
            if (showHideIv == null) {
                break missingId;
            }

            id = R.id.supplierLayout;
            LinearLayout supplierLayout = rootView.findViewById(id);
            if (supplierLayout == null) {
                break missingId;
            }

            id = R.id.tv_location;
            TextView tvLocation = rootView.findViewById(id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tv_out_store_reason;
            TextView tvOutStoreReason = rootView.findViewById(id);
            if (tvOutStoreReason == null) {
                break missingId;
            }

            id = R.id.tvOutType;
            TextView tvOutType = rootView.findViewById(id);
            if (tvOutType == null) {
                break missingId;
            }

            id = R.id.tv_owner_name;
            TextView tvOwnerName = rootView.findViewById(id);
            if (tvOwnerName == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView tvReset = rootView.findViewById(id);
            if (tvReset == null) {
                break missingId;
            }

            id = R.id.tv_reset_by_goods;
            TextView tvResetByGoods = rootView.findViewById(id);
            if (tvResetByGoods == null) {
                break missingId;
            }

            id = R.id.tvSupplier;
            EditText tvSupplier = rootView.findViewById(id);
            if (tvSupplier == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view, so no constructor argument can be
            // null here.
            return new DisActivityOutOfWBinding((LinearLayout) rootView, btnSubmit, chooseSupplier, currentType,
                    icDisPickUp, layoutLocation, layoutOwner, modifyType, outReasonLayout, recyclerView, showHideIv,
                    supplierLayout, tvLocation, tvOutStoreReason, tvOutType, tvOwnerName, tvReset, tvResetByGoods,
                    tvSupplier);
        }
        // getResourceName turns the stored integer back into its package:type/entry name. The
        // message then reads, for example, "Missing required view with ID:" followed by the
        // package and id/chooseSupplier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
