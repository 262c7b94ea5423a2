/*
 * Binds the dis_item_combine_pick_goods layout to typed final fields. Its root is a LinearLayout
 * holding text views, an image, a RecyclerView, a FrameLayout and the custom PaneDistView,
 * TextDistView and CopyTextView widgets. inflate inflates the layout and passes its root to bind,
 * and bind can also be called directly on an existing root. bind resolves the child ids one after
 * another and builds the holder only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first absent id. Every field is final, so a holder is a fixed
 * mapping from names to views.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.example.distribution.widget.PaneDistView;
import com.example.distribution.widget.TextDistView;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemCombinePickGoodsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView assistUnit;

    /**
     * This is a list nested inside the row. A RecyclerView shows nothing until it has an adapter
     * and a layout manager, and this holder sets neither.
     */
    @NonNull
    public final RecyclerView batchRecycleview;

    /**
     * The field is typed as TextView, so whatever carries et_goods_num must be a TextView or a
     * subclass such as EditText, or the assignment in bind fails.
     */
    @NonNull
    public final TextView etGoodsNum;

    @NonNull
    public final ImageView ivGoodsPic;

    /**
     * This is not a child lookup: bind assigns the root itself here, so layout_2 == getRoot(). The
     * field keeps its underscore while the constructor parameter is named layout2.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final LinearLayout layoutLocation;

    @NonNull
    public final LinearLayout llUnit;

    @NonNull
    public final PaneDistView paneDistView;

    @NonNull
    public final FrameLayout rlLayout;

    @NonNull
    public final TextView text;

    @NonNull
    public final LinearLayout textDistLayout;

    @NonNull
    public final TextDistView textDistView;

    @NonNull
    public final TextView tvAllNum;

    @NonNull
    public final TextView tvCompany;

    /**
     * This field uses CopyTextView from the common widget package, and bind only checks that the
     * view exists and has this type.
     */
    @NonNull
    public final CopyTextView tvGoodsBarcode;

    @NonNull
    public final TextView tvGoodsLocation;

    @NonNull
    public final TextView tvGoodsName;

    @NonNull
    public final TextView tvGoodsNo;

    @NonNull
    public final TextView tvRule;

    @NonNull
    public final TextView tvSelectUnit;

    @NonNull
    public final TextView tvShortage;

    /**
     * bind is the only caller, and it passes rootView twice: once as the root and once as layout2.
     */
    private DisItemCombinePickGoodsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView assistUnit, @NonNull RecyclerView batchRecycleview,
            @NonNull TextView etGoodsNum, @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
            @NonNull LinearLayout layoutLocation, @NonNull LinearLayout llUnit,
            @NonNull PaneDistView paneDistView, @NonNull FrameLayout rlLayout, @NonNull TextView text,
            @NonNull LinearLayout textDistLayout, @NonNull TextDistView textDistView,
            @NonNull TextView tvAllNum, @NonNull TextView tvCompany,
            @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsLocation,
            @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvRule,
            @NonNull TextView tvSelectUnit, @NonNull TextView tvShortage) {
        this.rootView = rootView;
        this.assistUnit = assistUnit;
        this.batchRecycleview = batchRecycleview;
        this.etGoodsNum = etGoodsNum;
        this.ivGoodsPic = ivGoodsPic;
        this.layout_2 = layout2;
        this.layoutLocation = layoutLocation;
        this.llUnit = llUnit;
        this.paneDistView = paneDistView;
        this.rlLayout = rlLayout;
        this.text = text;
        this.textDistLayout = textDistLayout;
        this.textDistView = textDistView;
        this.tvAllNum = tvAllNum;
        this.tvCompany = tvCompany;
        this.tvGoodsBarcode = tvGoodsBarcode;
        this.tvGoodsLocation = tvGoodsLocation;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsNo = tvGoodsNo;
        this.tvRule = tvRule;
        this.tvSelectUnit = tvSelectUnit;
        this.tvShortage = tvShortage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisItemCombinePickGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        // This is shorthand for inflating with no parent and no attach, so the root's XML layout
        // attributes have no container to produce layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisItemCombinePickGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the row root is returned rather than parent, and parent
        // is still passed so the layout params fit it. When attachToParent is true the root is
        // added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dis_item_combine_pick_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a child is missing the exception is thrown while
        // the root is already inside parent.
        return bind(root);
    }

    @NonNull
    public static DisItemCombinePickGoodsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            id = R.id.assistUnit;
            // Each id is searched independently across the whole tree, so the order of these
            // lookups decides only which missing id gets reported first.
            TextView assistUnit = rootView.findViewById(id);
            if (assistUnit == null) {
                break missingId;
            }

            id = R.id.batch_recycleview;
            RecyclerView batchRecycleview = rootView.findViewById(id);
            if (batchRecycleview == null) {
                break missingId;
            }

            id = R.id.et_goods_num;
            TextView etGoodsNum = rootView.findViewById(id);
            if (etGoodsNum == null) {
                break missingId;
            }

            id = R.id.iv_goods_pic;
            ImageView ivGoodsPic = rootView.findViewById(id);
            if (ivGoodsPic == null) {
                break missingId;
            }

            // The cast runs between lookups, so a root that is not a LinearLayout throws
            // ClassCastException only after the first four children have been found.
            LinearLayout layout2 = (LinearLayout) rootView;

            id = R.id.layout_location;
            LinearLayout layoutLocation = rootView.findViewById(id);
            if (layoutLocation == null) {
                break missingId;
            }

            id = R.id.ll_unit;
            LinearLayout llUnit = rootView.findViewById(id);
            if (llUnit == null) {
                break missingId;
            }

            id = R.id.paneDistView;
            // The view found must be a PaneDistView or a subclass of it; a plain View carrying
            // this id throws ClassCastException at this assignment.
            PaneDistView paneDistView = rootView.findViewById(id);
            if (paneDistView == null) {
                break missingId;
            }

            id = R.id.rl_layout;
            FrameLayout rlLayout = rootView.findViewById(id);
            if (rlLayout == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            id = R.id.textDistLayout;
            LinearLayout textDistLayout = rootView.findViewById(id);
            if (textDistLayout == null) {
                break missingId;
            }

            id = R.id.textDistView;
            // The same type rule applies to TextDistView, checked only after textDistLayout has
            // been found.
            TextDistView textDistView = rootView.findViewById(id);
            if (textDistView == null) {
                break missingId;
            }

            id = R.id.tv_all_num;
            TextView tvAllNum = rootView.findViewById(id);
            if (tvAllNum == null) {
                break missingId;
            }

            id = R.id.tv_company;
            TextView tvCompany = rootView.findViewById(id);
            if (tvCompany == null) {
                break missingId;
            }

            id = R.id.tv_goods_barcode;
            CopyTextView tvGoodsBarcode = rootView.findViewById(id);
            if (tvGoodsBarcode == null) {
                break missingId;
            }

            id = R.id.tv_goods_location;
            TextView tvGoodsLocation = rootView.findViewById(id);
            if (tvGoodsLocation == null) {
                break missingId;
            }

            id = R.id.tv_goods_name;
            TextView tvGoodsName = rootView.findViewById(id);
            if (tvGoodsName == null) {
                break missingId;
            }

            id = R.id.tv_goods_no;
            TextView tvGoodsNo = rootView.findViewById(id);
            if (tvGoodsNo == null) {
                break missingId;
            }

            id = R.id.tv_rule;
            TextView tvRule = rootView.findViewById(id);
            if (tvRule == null) {
                break missingId;
            }

            id = R.id.tv_select_unit;
            TextView tvSelectUnit = rootView.findViewById(id);
            if (tvSelectUnit == null) {
                break missingId;
            }

            id = R.id.tv_shortage;
            TextView tvShortage = rootView.findViewById(id);
            if (tvShortage == null) {
                break missingId;
            }

            return new DisItemCombinePickGoodsBinding((LinearLayout) rootView, assistUnit,
                    batchRecycleview, etGoodsNum, ivGoodsPic, layout2, layoutLocation, llUnit,
                    paneDistView, rlLayout, text, textDistLayout, textDistView, tvAllNum, tvCompany,
                    tvGoodsBarcode, tvGoodsLocation, tvGoodsName, tvGoodsNo, tvRule, tvSelectUnit,
                    tvShortage);
        }
        // This is reached only by break. For example, if tv_rule is absent, the seventeen lookups
        // before it succeed and getResourceName yields the full package:type/entry name of
        // tv_rule.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so inflate and bind declare nothing and callers need no
        // handler.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
