/*
 * Inflates or wraps a layout with a LinearLayout root and resolves a TextView and a
 * MaxHeightRecyclerView into final fields. Both inflate overloads funnel into bind, which finds
 * the two IDs in order and returns a binding only when both exist. Otherwise it throws with the
 * missing ID's resource name.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;
import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class CommonDialogCheckPositionStockErrBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ok;

    @NonNull
    public final MaxHeightRecyclerView recycleview;

    private CommonDialogCheckPositionStockErrBinding(@NonNull LinearLayout rootView, @NonNull TextView ok,
            @NonNull MaxHeightRecyclerView recycleview) {
        this.rootView = rootView;
        this.ok = ok;
        this.recycleview = recycleview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonDialogCheckPositionStockErrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonDialogCheckPositionStockErrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here. When attachToParent is true, the root is added to parent
        // afterward, so parent must then be non-null.
        View root = inflater.inflate(R.layout.common_dialog_check_position_stock_err, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonDialogCheckPositionStockErrBinding bind(@NonNull View rootView) {
        // Looks up each required view in order; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.ok;
            TextView ok = rootView.findViewById(id);
            if (ok == null) {
                break missingId;
            }

            // Assigned to the project's MaxHeightRecyclerView type, so a view of another class at
            // R.id.recycleview throws ClassCastException instead of being reported as missing. The
            // field keeps the recycleview spelling of its ID.
            id = R.id.recycleview;
            MaxHeightRecyclerView recycleview = rootView.findViewById(id);
            if (recycleview == null) {
                break missingId;
            }

            return new CommonDialogCheckPositionStockErrBinding((LinearLayout) rootView, ok, recycleview);
        }
        // id holds whichever of the two IDs failed. For instance, if the first lookup succeeds and
        // R.id.recycleview is absent, the message ends in id/recycleview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
