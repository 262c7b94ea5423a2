/*
 * Binds a device-type item whose whole layout is a single TextView. No child lookup happens, and
 * the root is exposed both through getRoot and as tv.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemDeviceTypeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tv;

    /**
     * bind passes the same object for rootView and tv.
     */
    private LocationItemDeviceTypeBinding(@NonNull TextView rootView, @NonNull TextView tv) {
        this.rootView = rootView;
        this.tv = tv;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationItemDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationItemDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.location_item_device_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * There is no missing-ID path here. The only checks are the explicit null test and the cast,
     * which throws a ClassCastException if the root is not a TextView.
     */
    @NonNull
    public static LocationItemDeviceTypeBinding bind(@NonNull View rootView) {
        // A null argument gives a NullPointerException with the message rootView, before the cast
        // is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView tv = (TextView) rootView;
        return new LocationItemDeviceTypeBinding(tv, tv);
    }
}
