/*
 * Binds the dis_activity_return_by_goods layout and exposes, under a LinearLayout root, a confirm
 * button, a CheckBox, a ScanEditText, two LinearLayout sections, a RecyclerView and two TextViews.
 * The inflate overloads build the tree and pass it to bind. bind resolves the eight ids one after
 * another and throws a NullPointerException naming the first one that is absent. The constructor
 * is private and is called only after every lookup succeeds, so each public field is non-null for
 * the binding's lifetime.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.ScanEditText;

/**
 * A view binding class for the layout dis_activity_return_by_goods.xml.
 * This class provides direct access to views without using findViewById.
 */
public final class DisActivityReturnByGoodsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btConfirm;

    /**
     * Maps to the id dis_qc_okNG; converting it to camel case keeps the okNG casing as written.
     */
    @NonNull
    public final CheckBox disQcOkNG;

    @NonNull
    public final ScanEditText edtReturnGoods;

    @NonNull
    public final LinearLayout layoutOwner;

    @NonNull
    public final LinearLayout layoutReturnSearch;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView tvOwnerName;

    @NonNull
    public final TextView tvReset;

    private DisActivityReturnByGoodsBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btConfirm, @NonNull CheckBox disQcOkNG,
            @NonNull ScanEditText edtReturnGoods, @NonNull LinearLayout layoutOwner,
            @NonNull LinearLayout layoutReturnSearch, @NonNull RecyclerView recyclerview,
            @NonNull TextView tvOwnerName, @NonNull TextView tvReset) {
        this.rootView = rootView;
        this.btConfirm = btConfirm;
        this.disQcOkNG = disQcOkNG;
        this.edtReturnGoods = edtReturnGoods;
        this.layoutOwner = layoutOwner;
        this.layoutReturnSearch = layoutReturnSearch;
        this.recyclerview = recyclerview;
        this.tvOwnerName = tvOwnerName;
        this.tvReset = tvReset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityReturnByGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that yields a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityReturnByGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so inflate returns this layout's root for bind
        // to cast. If attachToParent is true, the parent must be non-null, since addView is then
        // called on it.
        View view = inflater.inflate(R.layout.dis_activity_return_by_goods, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisActivityReturnByGoodsBinding bind(@NonNull View rootView) {
        int id;
        // A break jumps past the return to the error path with id still set to the failed lookup,
        // so exactly one id is reported: the first one missing in this order.
        missingId: {
            id = R.id.bt_confirm;
            AppCompatButton btConfirm = rootView.findViewById(id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.dis_qc_okNG;
            CheckBox disQcOkNG = rootView.findViewById(id);
            if (disQcOkNG == null) {
                break missingId;
            }

            id = R.id.edt_return_goods;
            ScanEditText edtReturnGoods = rootView.findViewById(id);
            if (edtReturnGoods == null) {
                break missingId;
            }

            id = R.id.layout_owner;
            LinearLayout layoutOwner = rootView.findViewById(id);
            if (layoutOwner == null) {
                break missingId;
            }

            id = R.id.layout_return_search;
            LinearLayout layoutReturnSearch = rootView.findViewById(id);
            if (layoutReturnSearch == null) {
                break missingId;
            }

            // Both the id and the field are spelled recyclerview in lower case, unlike
            // recyclerView in the merge layout's binding.
            id = R.id.recyclerview;
            RecyclerView recyclerview = rootView.findViewById(id);
            if (recyclerview == null) {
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

            // Requires rootView to be the LinearLayout at the top of this layout; a different view
            // type throws ClassCastException here.
            return new DisActivityReturnByGoodsBinding((LinearLayout) rootView, btConfirm, disQcOkNG,
                    edtReturnGoods, layoutOwner, layoutReturnSearch, recyclerview, tvOwnerName,
                    tvReset);
        }
        // If, say, tv_reset is missing, getResourceName gives a package:id/tv_reset string, and
        // that string ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
