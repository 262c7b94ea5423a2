/*
 * Inflates or wraps a layout with a LinearLayout root and resolves eight child views: one nested
 * LinearLayout, a CheckBox and six TextViews. Both inflate overloads end in bind, which checks the
 * IDs one by one inside a labeled block. It calls the private constructor only after all eight are
 * found. The first null lookup breaks out, and its ID becomes a resource name in the thrown
 * exception, so no partly filled binding is returned.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonDialogAddrChangeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout found inside the root and distinct from rootView; bind locates it by
     * R.id.buyerRawAddr rather than reusing the root.
     */
    @NonNull
    public final LinearLayout buyerRawAddr;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvPlatform;

    @NonNull
    public final TextView tvRaw;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvSubmit;

    /**
     * The parameters after rootView follow the argument order in bind. Six of them are TextView,
     * so a reordering would still compile but swap which view each field holds.
     */
    private CommonDialogAddrChangeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout buyerRawAddr, @NonNull CheckBox checkbox, @NonNull TextView titleTv,
            @NonNull TextView tvCancel, @NonNull TextView tvPlatform, @NonNull TextView tvRaw,
            @NonNull TextView tvSubTitle, @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.buyerRawAddr = buyerRawAddr;
        this.checkbox = checkbox;
        this.titleTv = titleTv;
        this.tvCancel = tvCancel;
        this.tvPlatform = tvPlatform;
        this.tvRaw = tvRaw;
        this.tvSubTitle = tvSubTitle;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonDialogAddrChangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonDialogAddrChangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only informs layout params; attaching happens below so that bind receives the
        // inflated root. A true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.common_dialog_addr_change, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonDialogAddrChangeBinding bind(@NonNull View rootView) {
        // Looks up each required view in order; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.buyerRawAddr;
            LinearLayout buyerRawAddr = rootView.findViewById(id);
            if (buyerRawAddr == null) {
                break missingId;
            }

            id = R.id.checkbox;
            CheckBox checkbox = rootView.findViewById(id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_platform;
            TextView tvPlatform = rootView.findViewById(id);
            if (tvPlatform == null) {
                break missingId;
            }

            id = R.id.tv_raw;
            TextView tvRaw = rootView.findViewById(id);
            if (tvRaw == null) {
                break missingId;
            }

            // ID names mix camelCase (titleTv, buyerRawAddr) and snake_case (tv_subTitle). Each
            // lookup must use the exact R.id constant; for example, a missing tv_subTitle leaves
            // id at R.id.tv_subTitle, and the message names that entry.
            id = R.id.tv_subTitle;
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = rootView.findViewById(id);
            if (tvSubmit == null) {
                break missingId;
            }

            return new CommonDialogAddrChangeBinding((LinearLayout) rootView, buyerRawAddr, checkbox,
                    titleTv, tvCancel, tvPlatform, tvRaw, tvSubTitle, tvSubmit);
        }
        // Only reached by a break; id names the first view, in the order above, that the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
