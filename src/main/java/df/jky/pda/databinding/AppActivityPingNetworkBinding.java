/*
 * Holds the TextView and RecyclerView of the app_activity_ping_network layout next to its
 * LinearLayout root, so callers use fields instead of id lookups. inflate creates the layout,
 * attaches it to a parent when asked, and passes the root to bind. bind throws rather than return
 * a binding with a missing view.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppActivityPingNetworkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView pingTip;

    @NonNull
    public final RecyclerView recyclerView;

    private AppActivityPingNetworkBinding(@NonNull LinearLayout rootView, @NonNull TextView pingTip,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.pingTip = pingTip;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppActivityPingNetworkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppActivityPingNetworkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout root. Attaching follows
        // only when attachToParent is true, and that case requires a non-null parent.
        View root = inflater.inflate(R.layout.app_activity_ping_network, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppActivityPingNetworkBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // pingTip is looked up before recyclerView, so if both are absent the message names
            // only pingTip.
            id = R.id.pingTip;
            TextView pingTip = rootView.findViewById(id);
            if (pingTip == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root cast expects a LinearLayout; any other root type throws ClassCastException.
            return new AppActivityPingNetworkBinding((LinearLayout) rootView, pingTip, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
