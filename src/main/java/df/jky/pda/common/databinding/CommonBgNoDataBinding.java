/*
 * Inflates or wraps a layout with a RelativeLayout root holding one required ImageView and exposes
 * both through typed accessors. inflate always routes through bind, which either returns a
 * complete binding or throws naming the missing ID.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonBgNoDataBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivNoData;

    private CommonBgNoDataBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNoData) {
        this.rootView = rootView;
        this.ivNoData = ivNoData;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonBgNoDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonBgNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachment off so the returned view is the layout root. When
        // attachToParent is true, the root is then added by hand, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.common_bg_no_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonBgNoDataBinding bind(@NonNull View rootView) {
        // Looks up the required view; if it is missing, it is reported by its ID.
        int id;
        missingId: {
            id = R.id.iv_no_data;
            ImageView ivNoData = rootView.findViewById(id);
            if (ivNoData == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout. Any other root class throws
            // ClassCastException here, even though the image view was found.
            return new CommonBgNoDataBinding((RelativeLayout) rootView, ivNoData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
