/*
 * Wraps the dis_layout_position layout: a LinearLayout root holding an ImageView and four
 * TextViews. inflate creates the layout and passes it to bind, which finds each child by id, stops
 * at the first one that is missing and throws with its resource name, so a returned binding has
 * every view set.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisLayoutPositionBinding implements ViewBinding {
    @NonNull
    public final ImageView btnShowPosition;
    @NonNull
    public final TextView icDisPickUp;
    @NonNull
    public final LinearLayout layoutCurrent;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvOnLocation;
    @NonNull
    public final TextView tvResetPosition;

    private DisLayoutPositionBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnShowPosition, @NonNull TextView icDisPickUp, @NonNull LinearLayout layoutCurrent, @NonNull TextView tvCount, @NonNull TextView tvOnLocation, @NonNull TextView tvResetPosition) {
        this.rootView = rootView;
        this.btnShowPosition = btnShowPosition;
        this.icDisPickUp = icDisPickUp;
        this.layoutCurrent = layoutCurrent;
        this.tvCount = tvCount;
        this.tvOnLocation = tvOnLocation;
        this.tvResetPosition = tvResetPosition;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DisLayoutPositionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisLayoutPositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; attachment happens below so that view
        // stays the layout root for bind.
        View view = inflater.inflate(R.layout.dis_layout_position, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisLayoutPositionBinding bind(@NonNull View rootView) {
        int id = R.id.btn_show_position;
        ImageView btnShowPosition = (ImageView) rootView.findViewById(id);
        if (btnShowPosition != null) {
            id = R.id.ic_dis_pick_up;
            TextView icDisPickUp = (TextView) rootView.findViewById(id);
            if (icDisPickUp != null) {
                // layoutCurrent is the root itself, not a child found by id, so it can never be
                // null here; the root must be a LinearLayout or this cast throws.
                LinearLayout layoutCurrent = (LinearLayout) rootView;
                id = R.id.tv_count;
                TextView tvCount = (TextView) rootView.findViewById(id);
                if (tvCount != null) {
                    id = R.id.tv_on_location;
                    TextView tvOnLocation = (TextView) rootView.findViewById(id);
                    if (tvOnLocation != null) {
                        id = R.id.tv_reset_position;
                        TextView tvResetPosition = (TextView) rootView.findViewById(id);
                        if (tvResetPosition != null) {
                            // layoutCurrent is passed twice because it fills both rootView and the
                            // layoutCurrent field, so getRoot and layoutCurrent return the same
                            // view.
                            return new DisLayoutPositionBinding(layoutCurrent, btnShowPosition, icDisPickUp, layoutCurrent, tvCount, tvOnLocation, tvResetPosition);
                        }
                    }
                }
            }
        }
        // id still holds the last id looked up; if tv_count is missing, for instance, the message
        // names R.id.tv_count and not any later view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
