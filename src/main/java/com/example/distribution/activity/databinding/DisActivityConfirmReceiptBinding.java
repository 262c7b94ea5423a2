/*
 * Holds typed references to the views of the confirm-receipt layout, found by id. inflate creates
 * the layout and hands it to bind. bind looks up each required view in turn and either builds the
 * binding or throws, naming the first id it did not find. The tv_context view is wrapped in its
 * own nested RouterActivitySearchBinding.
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

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityConfirmReceiptBinding  implements ViewBinding{
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatButton btConfirm;//确认收货按钮
    @NonNull
    public final RecyclerView recyclerView;//商品列表
    /**
     * Nested binding for an included layout, created by RouterActivitySearchBinding.bind on the
     * view found under tv_context.
     */
    @NonNull
    public final RouterActivitySearchBinding tvContext;
    @NonNull
    public final TextView tvGoodsAmount;//商品件数
    @NonNull
    public final TextView tvOrderNo;//订单号
    @NonNull
    public final TextView tvReceiveAll;//全部收货按钮

    private DisActivityConfirmReceiptBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btConfirm,
            @NonNull RecyclerView recyclerView,
            @NonNull RouterActivitySearchBinding tvContext,
            @NonNull TextView tvGoodsAmount,
            @NonNull TextView tvOrderNo,
            @NonNull TextView tvReceiveAll) {
        this.rootView = rootView;
        this.btConfirm = btConfirm;
        this.recyclerView = recyclerView;
        this.tvContext = tvContext;
        this.tvGoodsAmount = tvGoodsAmount;
        this.tvOrderNo = tvOrderNo;
        this.tvReceiveAll = tvReceiveAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityConfirmReceiptBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so no parent-supplied layout params are
        // applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityConfirmReceiptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached and added by hand only when asked.
        // attachToParent set to true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dis_activity_confirm_receipt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisActivityConfirmReceiptBinding bind(@NonNull View rootView) {

        int id;
        // Each lookup stores its id before searching. On a break, id still holds the missing
        // view's id for the message below.
        missingId: {
            id = R.id.bt_confirm;
            AppCompatButton btConfirm = rootView.findViewById(id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_context;
            View tvContext = rootView.findViewById(id);
            if (tvContext == null) {
                break missingId;
            }
            RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

            id = R.id.tv_goods_amount;
            TextView tvGoodsAmount = rootView.findViewById(id);
            if (tvGoodsAmount == null) {
                break missingId;
            }

            id = R.id.tv_order_no;
            TextView tvOrderNo = rootView.findViewById(id);
            if (tvOrderNo == null) {
                break missingId;
            }

            id = R.id.tv_receive_all;
            TextView tvReceiveAll = rootView.findViewById(id);
            if (tvReceiveAll == null) {
                break missingId;
            }

            // The root view must be a LinearLayout, or this cast throws ClassCastException.
            return new DisActivityConfirmReceiptBinding((LinearLayout) rootView, btConfirm,
                    recyclerView, binding_tvContext, tvGoodsAmount, tvOrderNo, tvReceiveAll);
        }
        // Resolves the id to its resource name for the message. Lookups stop at the first failure,
        // so only one missing view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
