/*
 * Binds the dis_activity_owner_warehouse_list layout, a LinearLayout root holding a button, a
 * RecyclerView and a TextView. inflate builds the tree and passes it to bind, which checks all
 * three ids before building the holder. A missing view produces an exception that names it.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityOwnerWarehouseListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btSure;

    @NonNull
    public final RecyclerView rvMenuList;

    @NonNull
    public final TextView tvSelectStore;

    private DisActivityOwnerWarehouseListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btSure,
            @NonNull RecyclerView rvMenuList, @NonNull TextView tvSelectStore) {
        this.rootView = rootView;
        this.btSure = btSure;
        this.rvMenuList = rvMenuList;
        this.tvSelectStore = tvSelectStore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityOwnerWarehouseListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityOwnerWarehouseListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always left to the addView call below, so the parent only supplies layout
        // params; a true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.dis_activity_owner_warehouse_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisActivityOwnerWarehouseListBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // The id variable is set before each lookup, so when a break fires it holds the id that
        // failed. If rv_menu_list is absent, for example, the message names rv_menu_list and
        // tv_select_store is never looked up.
        missingId: {
            id = R.id.bt_sure;
            AppCompatButton btSure = rootView.findViewById(id);
            if (btSure == null) {
                break missingId;
            }

            id = R.id.rv_menu_list;
            RecyclerView rvMenuList = rootView.findViewById(id);
            if (rvMenuList == null) {
                break missingId;
            }

            id = R.id.tv_select_store;
            TextView tvSelectStore = rootView.findViewById(id);
            if (tvSelectStore == null) {
                break missingId;
            }

            // The cast needs the root to be a LinearLayout; any other root type throws
            // ClassCastException even when all three children exist.
            return new DisActivityOwnerWarehouseListBinding((LinearLayout) rootView, btSure, rvMenuList,
                    tvSelectStore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
