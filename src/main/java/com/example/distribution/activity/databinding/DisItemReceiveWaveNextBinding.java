/*
 * Binds a layout made of a single TextView: the root and tvOperateType are the same object, so
 * bind needs no child lookups and reports no missing IDs.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * A view binding class for the layout dis_item_receive_wave_next.xml
 *
 * Provides access to the views within this layout without using findViewById lookups.
 */
public final class DisItemReceiveWaveNextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvOperateType;

    private DisItemReceiveWaveNextBinding(@NonNull TextView rootView,
            @NonNull TextView tvOperateType) {
        this.rootView = rootView;
        this.tvOperateType = tvOperateType;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemReceiveWaveNextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemReceiveWaveNextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dis_item_receive_wave_next, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisItemReceiveWaveNextBinding bind(@NonNull View rootView) {
        // The explicit check throws a NullPointerException with a named message; without child
        // lookups, nothing else would dereference rootView before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the text view itself; a root of any other type throws ClassCastException
        // here.
        TextView tvOperateType = (TextView) rootView;

        return new DisItemReceiveWaveNextBinding((TextView) rootView, tvOperateType);
    }
}
