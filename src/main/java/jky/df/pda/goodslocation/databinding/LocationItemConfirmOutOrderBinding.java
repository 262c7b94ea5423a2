/*
 * Binds the confirm-out-order list item, a LinearLayout root holding one TextView, tvOrderNo. Both
 * inflate methods inflate the layout resource and pass its root to bind. bind returns a holder
 * only when tv_order_no is found, and otherwise throws an exception carrying that ID's name.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemConfirmOutOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOrderNo;

    /**
     * Private; bind is the only caller, so tvOrderNo is never null in a built instance.
     */
    private LocationItemConfirmOutOrderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvOrderNo) {
        this.rootView = rootView;
        this.tvOrderNo = tvOrderNo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationItemConfirmOutOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent; the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationItemConfirmOutOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated without attaching, so the value handed to bind is the item root and not
        // the parent.
        View root = inflater.inflate(R.layout.location_item_confirm_out_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocationItemConfirmOutOrderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            TextView tvOrderNo = rootView.findViewById(R.id.tv_order_no);
            if (tvOrderNo == null) {
                id = R.id.tv_order_no;
                break missingId;
            }

            // The root cast throws a ClassCastException if the view passed to bind is not a
            // LinearLayout.
            return new LocationItemConfirmOutOrderBinding((LinearLayout) rootView, tvOrderNo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
