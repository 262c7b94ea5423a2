/*
 * Binds the dis_activity_return_by_order_detail layout: a LinearLayout root with a confirm button,
 * a ProductProgressBar, a RecyclerView, an included title section and four TextViews. bind
 * resolves the eight ids in field order and wraps the included view in a
 * RouterActivitySearchBinding. The first id that findViewById cannot find stops the walk and is
 * named in a NullPointerException. The inflate overloads only build the view tree and delegate to
 * bind, so every field of a returned instance is set.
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

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

/**
 * A view binding class for the layout dis_activity_return_by_order_detail.xml.
 * This class provides direct access to views without using findViewById.
 */
public final class DisActivityReturnByOrderDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btConfirm;

    @NonNull
    public final ProductProgressBar pbProgress;

    @NonNull
    public final RecyclerView recyclerview;

    /**
     * Holds the binding of the included title_content layout rather than the included view itself.
     */
    @NonNull
    public final RouterActivitySearchBinding titleContent;

    @NonNull
    public final TextView tvNextPosition;

    @NonNull
    public final TextView tvOnLocation;

    @NonNull
    public final TextView tvResetPosition;

    @NonNull
    public final TextView tvReturnPosition;

    private DisActivityReturnByOrderDetailBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btConfirm, @NonNull ProductProgressBar pbProgress,
            @NonNull RecyclerView recyclerview, @NonNull RouterActivitySearchBinding titleContent,
            @NonNull TextView tvNextPosition, @NonNull TextView tvOnLocation,
            @NonNull TextView tvResetPosition, @NonNull TextView tvReturnPosition) {
        this.rootView = rootView;
        this.btConfirm = btConfirm;
        this.pbProgress = pbProgress;
        this.recyclerview = recyclerview;
        this.titleContent = titleContent;
        this.tvNextPosition = tvNextPosition;
        this.tvOnLocation = tvOnLocation;
        this.tvResetPosition = tvResetPosition;
        this.tvReturnPosition = tvReturnPosition;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisActivityReturnByOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut that yields a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisActivityReturnByOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and attaches by hand afterwards, because inflating with
        // attach true would return the parent and break the LinearLayout cast in bind. When
        // attachToParent is true, parent must be non-null.
        View view = inflater.inflate(R.layout.dis_activity_return_by_order_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisActivityReturnByOrderDetailBinding bind(@NonNull View rootView) {
        int id;
        // id carries the latest lookup's id out of the labeled block on a break, and the code
        // after the block reports it.
        missingId: {
            id = R.id.bt_confirm;
            AppCompatButton btConfirm = rootView.findViewById(id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.pb_progress;
            ProductProgressBar pbProgress = rootView.findViewById(id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = rootView.findViewById(id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.title_content;
            View titleContent = rootView.findViewById(id);
            if (titleContent == null) {
                break missingId;
            }
            // Built before the four TextViews are checked; if one of them is missing, this nested
            // binding is dropped when the exception is thrown.
            RouterActivitySearchBinding binding_titleContent = RouterActivitySearchBinding.bind(titleContent);

            id = R.id.tv_next_position;
            TextView tvNextPosition = rootView.findViewById(id);
            if (tvNextPosition == null) {
                break missingId;
            }

            id = R.id.tv_on_location;
            TextView tvOnLocation = rootView.findViewById(id);
            if (tvOnLocation == null) {
                break missingId;
            }

            id = R.id.tv_reset_position;
            TextView tvResetPosition = rootView.findViewById(id);
            if (tvResetPosition == null) {
                break missingId;
            }

            id = R.id.tv_return_position;
            TextView tvReturnPosition = rootView.findViewById(id);
            if (tvReturnPosition == null) {
                break missingId;
            }

            // The cast needs the layout's LinearLayout root; binding another view type throws
            // ClassCastException.
            return new DisActivityReturnByOrderDetailBinding((LinearLayout) rootView, btConfirm,
                    pbProgress, recyclerview, binding_titleContent, tvNextPosition, tvOnLocation,
                    tvResetPosition, tvReturnPosition);
        }
        // With tv_on_location absent, for example, id still holds R.id.tv_on_location and the
        // message ends in ":id/tv_on_location".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
