/*
 * Wraps the inflated box-info list item and holds direct references to its thirteen views, so
 * callers can skip repeated lookups. Either inflate method builds the view tree from the layout
 * resource and hands it to bind, which searches the tree once for each of the twelve required
 * children and builds the immutable holder. bind is public, so it can also be called alone on a
 * view created elsewhere. A missing child stops construction with an exception naming that ID, so
 * a successful binding guarantees every public field is non-null.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

public final class LocationItemBoxInfoBinding implements ViewBinding {
    /**
     * Outermost view of the item and the value getRoot returns; it is the same object as
     * goodsHeader.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not looked up by ID: bind casts the root itself to LinearLayout and stores it here, so
     * changes made through goodsHeader affect the whole item.
     */
    @NonNull
    public final LinearLayout goodsHeader;

    @NonNull
    public final ImageView ivChecked;

    @NonNull
    public final LinearLayout layoutBoxLabels;

    @NonNull
    public final LinearLayout layoutBoxList;

    @NonNull
    public final LinearLayout layoutBoxPosition;

    @NonNull
    public final LinearLayout layoutDelBox;

    /**
     * SwipeMenuLayout from the shared common widget package; bind throws a ClassCastException if
     * the view with ID swipe is not of this type.
     */
    @NonNull
    public final SwipeMenuLayout swipe;

    @NonNull
    public final TextView tvBoxNo;

    @NonNull
    public final TextView tvBoxPosition;

    @NonNull
    public final TextView tvBoxingDate;

    @NonNull
    public final TextView tvGoodSummary;

    @NonNull
    public final TextView tvPrintBoxLabels;

    @NonNull
    public final TextView tvPrintLabel;

    /**
     * Private, so instances come only from bind, after every reference has been checked against
     * null.
     */
    private LocationItemBoxInfoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout goodsHeader, @NonNull ImageView ivChecked,
            @NonNull LinearLayout layoutBoxLabels, @NonNull LinearLayout layoutBoxList,
            @NonNull LinearLayout layoutBoxPosition, @NonNull LinearLayout layoutDelBox,
            @NonNull SwipeMenuLayout swipe, @NonNull TextView tvBoxNo,
            @NonNull TextView tvBoxPosition, @NonNull TextView tvBoxingDate,
            @NonNull TextView tvGoodSummary, @NonNull TextView tvPrintBoxLabels,
            @NonNull TextView tvPrintLabel) {
        this.rootView = rootView;
        this.goodsHeader = goodsHeader;
        this.ivChecked = ivChecked;
        this.layoutBoxLabels = layoutBoxLabels;
        this.layoutBoxList = layoutBoxList;
        this.layoutBoxPosition = layoutBoxPosition;
        this.layoutDelBox = layoutDelBox;
        this.swipe = swipe;
        this.tvBoxNo = tvBoxNo;
        this.tvBoxPosition = tvBoxPosition;
        this.tvBoxingDate = tvBoxingDate;
        this.tvGoodSummary = tvGoodSummary;
        this.tvPrintBoxLabels = tvPrintBoxLabels;
        this.tvPrintLabel = tvPrintLabel;
    }

    /**
     * Satisfies ViewBinding; the returned view is the one a caller attaches to a parent or a list.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * parent until something adds it to one.
     */
    @NonNull
    public static LocationItemBoxInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the root is then added with
     * parent.addView and a null parent throws a NullPointerException there.
     */
    @NonNull
    public static LocationItemBoxInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while always inflating with false lets the inflater build layout
        // parameters from the parent without attaching. Attachment then happens only in the next
        // step, and bind always receives the item's own root rather than the parent.
        View root = inflater.inflate(R.layout.location_item_box_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks each required child in a fixed order and returns a holder only when all twelve are
     * found; the root must be a LinearLayout or the casts throw a ClassCastException.
     */
    @NonNull
    public static LocationItemBoxInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Leaving this labeled block early skips the constructor and falls through to the error
        // path, with id still holding the ID that was just searched for.
        missingId: {
            LinearLayout goodsHeader = (LinearLayout) rootView;

            // Here id is set before every search, so after a break it names the view that was not
            // found. For example, if tv_box_no is absent, the exception names that ID even though
            // the later views were never checked.
            id = R.id.ivChecked;
            ImageView ivChecked = rootView.findViewById(id);
            if (ivChecked == null) {
                break missingId;
            }

            id = R.id.layout_box_labels;
            LinearLayout layoutBoxLabels = rootView.findViewById(id);
            if (layoutBoxLabels == null) {
                break missingId;
            }

            id = R.id.layout_box_list;
            LinearLayout layoutBoxList = rootView.findViewById(id);
            if (layoutBoxList == null) {
                break missingId;
            }

            id = R.id.layout_box_position;
            LinearLayout layoutBoxPosition = rootView.findViewById(id);
            if (layoutBoxPosition == null) {
                break missingId;
            }

            id = R.id.layout_del_box;
            LinearLayout layoutDelBox = rootView.findViewById(id);
            if (layoutDelBox == null) {
                break missingId;
            }

            id = R.id.swipe;
            SwipeMenuLayout swipe = rootView.findViewById(id);
            if (swipe == null) {
                break missingId;
            }

            id = R.id.tv_box_no;
            TextView tvBoxNo = rootView.findViewById(id);
            if (tvBoxNo == null) {
                break missingId;
            }

            id = R.id.tv_box_position;
            TextView tvBoxPosition = rootView.findViewById(id);
            if (tvBoxPosition == null) {
                break missingId;
            }

            id = R.id.tv_boxing_date;
            TextView tvBoxingDate = rootView.findViewById(id);
            if (tvBoxingDate == null) {
                break missingId;
            }

            id = R.id.tv_good_summary;
            TextView tvGoodSummary = rootView.findViewById(id);
            if (tvGoodSummary == null) {
                break missingId;
            }

            id = R.id.tv_print_box_labels;
            TextView tvPrintBoxLabels = rootView.findViewById(id);
            if (tvPrintBoxLabels == null) {
                break missingId;
            }

            id = R.id.tv_print_label;
            TextView tvPrintLabel = rootView.findViewById(id);
            if (tvPrintLabel == null) {
                break missingId;
            }

            return new LocationItemBoxInfoBinding((LinearLayout) rootView, goodsHeader, ivChecked,
                    layoutBoxLabels, layoutBoxList, layoutBoxPosition, layoutDelBox, swipe,
                    tvBoxNo, tvBoxPosition, tvBoxingDate, tvGoodSummary, tvPrintBoxLabels,
                    tvPrintLabel);
        }
        // getResourceName turns the numeric ID into a readable package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown to report a missing required view; no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
