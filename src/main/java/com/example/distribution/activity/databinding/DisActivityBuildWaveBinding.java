/*
 * Binds the dis_activity_build_wave layout, a LinearLayout root holding a container FrameLayout
 * and a generateType TextView. inflate builds the view tree, and bind looks up both children and
 * fails if either one is missing.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityBuildWaveBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout container;
    public final TextView generateType;

    private DisActivityBuildWaveBinding(LinearLayout rootView,
            FrameLayout container,
            TextView generateType) {
        this.rootView = rootView;
        this.container = container;
        this.generateType = generateType;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DisActivityBuildWaveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached and then added by hand, so passing true with a null
     * parent throws NullPointerException.
     */
    public static DisActivityBuildWaveBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dis_activity_build_wave, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DisActivityBuildWaveBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of the labeled block leaves
        // the id of the first missing view for the error message.
        missingId: {
            id = R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.generateType;
            TextView generateType = rootView.findViewById(id);
            if (generateType == null) {
                break missingId;
            }

            return new DisActivityBuildWaveBinding((LinearLayout) rootView, container,
                    generateType);
        }
        // The id is turned into its resource name so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
