/*
 * Wraps the views of the dis_item_wave_task_pick layout in one object: a LinearLayout root holding
 * three RecyclerViews, a divider View, an ImageView, several LinearLayout groups and many
 * TextViews. Callers either use inflate, which inflates the layout and hands the result to bind,
 * or call bind on a view they already inflated. bind looks up every child by id in a fixed order
 * and stops at the first one it cannot find, throwing with that id's resource name, so any
 * instance it returns has every field filled. All state is final view references set once in the
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

/**
 * Each public field is set once by bind and never reassigned, so callers reach the row's views
 * through these fields instead of repeating findViewById lookups.
 */
public final class DisItemWaveTaskPickBinding implements ViewBinding {
    @NonNull
    public final TextView assistUnit;
    @NonNull
    public final RecyclerView batchRecycleview;
    @NonNull
    public final RecyclerView boxGoodsDetails;
    @NonNull
    public final View boxGoodsDetailsLine;
    @NonNull
    public final RecyclerView detailRecyclerView;
    @NonNull
    public final TextView etGoodsNum;
    @NonNull
    public final ImageView ivGoodsPic;
    /**
     * Holds the same LinearLayout as rootView, because bind passes the cast root for both
     * parameters; it is not a separate child found by id.
     */
    @NonNull
    public final LinearLayout layout_2;
    @NonNull
    public final LinearLayout llPosition;
    @NonNull
    public final LinearLayout llPositionAndStock;
    @NonNull
    public final LinearLayout llUnit;
    /**
     * Private and reachable only through getRoot, which is the accessor the ViewBinding interface
     * defines.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView snBatchFlag;
    @NonNull
    public final TextView switchPickPosition;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView tvAllNum;
    @NonNull
    public final TextView tvCompany;
    /**
     * Declared as CopyTextView rather than TextView, so bind casts to that class and the view with
     * id tv_goods_barcode in the layout must be of that type or the cast fails.
     */
    @NonNull
    public final CopyTextView tvGoodsBarcode;
    @NonNull
    public final TextView tvGoodsName;
    @NonNull
    public final TextView tvGoodsNo;
    @NonNull
    public final TextView tvGoodsSerialNumber;
    @NonNull
    public final TextView tvGoodsStock;
    @NonNull
    public final TextView tvPickingLocation;
    @NonNull
    public final TextView tvPositionName;
    @NonNull
    public final TextView tvRule;
    @NonNull
    public final TextView tvSelectUnit;
    @NonNull
    public final TextView tvStock;
    @NonNull
    public final TextView tvTemporaryLocation;

    /**
     * Only bind calls this constructor, after checking every view is non-null; the argument order
     * must match the call at the end of bind, since swapping two TextView arguments would still
     * compile but wire the wrong views.
     */
    private DisItemWaveTaskPickBinding(@NonNull LinearLayout rootView, @NonNull TextView assistUnit, @NonNull RecyclerView batchRecycleview, @NonNull RecyclerView boxGoodsDetails, @NonNull View boxGoodsDetailsLine, @NonNull RecyclerView detailRecyclerView, @NonNull TextView etGoodsNum, @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout, @NonNull LinearLayout llPosition, @NonNull LinearLayout llPositionAndStock, @NonNull LinearLayout llUnit, @NonNull TextView snBatchFlag, @NonNull TextView switchPickPosition, @NonNull TextView text, @NonNull TextView tvAllNum, @NonNull TextView tvCompany, @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsSerialNumber, @NonNull TextView tvGoodsStock, @NonNull TextView tvPickingLocation, @NonNull TextView tvPositionName, @NonNull TextView tvRule, @NonNull TextView tvSelectUnit, @NonNull TextView tvStock, @NonNull TextView tvTemporaryLocation) {
        this.rootView = rootView;
        this.assistUnit = assistUnit;
        this.batchRecycleview = batchRecycleview;
        this.boxGoodsDetails = boxGoodsDetails;
        this.boxGoodsDetailsLine = boxGoodsDetailsLine;
        this.detailRecyclerView = detailRecyclerView;
        this.etGoodsNum = etGoodsNum;
        this.ivGoodsPic = ivGoodsPic;
        // The parameter named layout is stored as layout_2; bind always supplies the root view
        // here.
        this.layout_2 = layout;
        this.llPosition = llPosition;
        this.llPositionAndStock = llPositionAndStock;
        this.llUnit = llUnit;
        this.snBatchFlag = snBatchFlag;
        this.switchPickPosition = switchPickPosition;
        this.text = text;
        this.tvAllNum = tvAllNum;
        this.tvCompany = tvCompany;
        this.tvGoodsBarcode = tvGoodsBarcode;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsNo = tvGoodsNo;
        this.tvGoodsSerialNumber = tvGoodsSerialNumber;
        this.tvGoodsStock = tvGoodsStock;
        this.tvPickingLocation = tvPickingLocation;
        this.tvPositionName = tvPositionName;
        this.tvRule = tvRule;
        this.tvSelectUnit = tvSelectUnit;
        this.tvStock = tvStock;
        this.tvTemporaryLocation = tvTemporaryLocation;
    }

    /**
     * Returns the LinearLayout that bind received, the same object stored in layout_2.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the root is inflated without layout params from any container and is
     * attached nowhere; the caller adds it where needed.
     */
    @NonNull
    public static DisItemWaveTaskPickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the parent must be non-null, because addView is called on it; a
     * null parent is only usable with attachToParent false.
     */
    @NonNull
    public static DisItemWaveTaskPickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while asking the inflater not to attach lets it build layout params
        // suited to that parent, leaving attachment to the step below.
        View view = inflater.inflate(R.layout.dis_item_wave_task_pick, parent, false);
        if (attachToParent) {
            // Attaching here, not through inflate, keeps view pointing at the inflated layout
            // root; inflate with attach enabled would return the parent instead, and bind would
            // then run on the wrong view.
            parent.addView(view);
        }
        // bind runs whether or not the view was attached, so a layout missing any required child
        // fails here before the caller gets a binding.
        return bind(view);
    }

    /**
     * Accepts any view, but the root must be a LinearLayout because it is cast below; a different
     * root type ends in a ClassCastException rather than the NullPointerException used for missing
     * children.
     */
    @NonNull
    public static DisItemWaveTaskPickBinding bind(@NonNull View rootView) {
        // Declared ahead of the lookups because it is assigned inside the if condition below,
        // where its lookup is combined with the check for boxGoodsDetails.
        View boxGoodsDetailsLine;
        // id is overwritten before each lookup, so when a lookup fails it still holds the id of
        // the missing view, which the throw at the end reports.
        int id = R.id.assistUnit;
        // findViewById searches rootView and all its descendants and returns the first match, so
        // each id should appear only once in this layout for the lookup to reach the intended
        // view.
        TextView assistUnit = (TextView) rootView.findViewById(id);
        if (assistUnit != null) {
            id = R.id.batch_recycleview;
            RecyclerView batchRecycleview = (RecyclerView) rootView.findViewById(id);
            if (batchRecycleview != null) {
                id = R.id.boxGoodsDetails;
                RecyclerView boxGoodsDetails = (RecyclerView) rootView.findViewById(id);
                // Short-circuit evaluation matters here: if boxGoodsDetails is null the divider
                // lookup is skipped and id stays R.id.boxGoodsDetails, while if only the divider
                // is missing id has just been set to R.id.boxGoodsDetailsLine.
                if (boxGoodsDetails != null && (boxGoodsDetailsLine = rootView.findViewById((id = R.id.boxGoodsDetailsLine))) != null) {
                    id = R.id.detailRecyclerView;
                    RecyclerView detailRecyclerView = (RecyclerView) rootView.findViewById(id);
                    if (detailRecyclerView != null) {
                        id = R.id.et_goods_num;
                        // A TextView cast also accepts an EditText, since EditText extends
                        // TextView.
                        TextView etGoodsNum = (TextView) rootView.findViewById(id);
                        if (etGoodsNum != null) {
                            id = R.id.iv_goods_pic;
                            ImageView ivGoodsPic = (ImageView) rootView.findViewById(id);
                            if (ivGoodsPic != null) {
                                // The root itself is taken here without a lookup, so this step has
                                // no null check and leaves id unchanged.
                                LinearLayout layout = (LinearLayout) rootView;
                                id = R.id.ll_position;
                                LinearLayout llPosition = (LinearLayout) rootView.findViewById(id);
                                if (llPosition != null) {
                                    id = R.id.ll_position_and_stock;
                                    LinearLayout llPositionAndStock = (LinearLayout) rootView.findViewById(id);
                                    if (llPositionAndStock != null) {
                                        id = R.id.ll_unit;
                                        LinearLayout llUnit = (LinearLayout) rootView.findViewById(id);
                                        if (llUnit != null) {
                                            id = R.id.snBatchFlag;
                                            TextView snBatchFlag = (TextView) rootView.findViewById(id);
                                            if (snBatchFlag != null) {
                                                id = R.id.switchPickPosition;
                                                TextView switchPickPosition = (TextView) rootView.findViewById(id);
                                                if (switchPickPosition != null) {
                                                    id = R.id.text;
                                                    TextView text = (TextView) rootView.findViewById(id);
                                                    if (text != null) {
                                                        id = R.id.tv_all_num;
                                                        TextView tvAllNum = (TextView) rootView.findViewById(id);
                                                        if (tvAllNum != null) {
                                                            id = R.id.tv_company;
                                                            TextView tvCompany = (TextView) rootView.findViewById(id);
                                                            if (tvCompany != null) {
                                                                id = R.id.tv_goods_barcode;
                                                                // Succeeds only if the view found at
                                                                // tv_goods_barcode is a CopyTextView or a subclass
                                                                // of it.
                                                                CopyTextView tvGoodsBarcode = (CopyTextView) rootView.findViewById(id);
                                                                if (tvGoodsBarcode != null) {
                                                                    id = R.id.tv_goods_name;
                                                                    TextView tvGoodsName = (TextView) rootView.findViewById(id);
                                                                    if (tvGoodsName != null) {
                                                                        id = R.id.tv_goods_no;
                                                                        TextView tvGoodsNo = (TextView) rootView.findViewById(id);
                                                                        if (tvGoodsNo != null) {
                                                                            id = R.id.tv_goods_serial_number;
                                                                            TextView tvGoodsSerialNumber = (TextView) rootView.findViewById(id);
                                                                            if (tvGoodsSerialNumber != null) {
                                                                                id = R.id.tv_goods_stock;
                                                                                TextView tvGoodsStock = (TextView) rootView.findViewById(id);
                                                                                if (tvGoodsStock != null) {
                                                                                    id = R.id.tv_picking_location;
                                                                                    TextView tvPickingLocation = (TextView) rootView.findViewById(id);
                                                                                    if (tvPickingLocation != null) {
                                                                                        id = R.id.tv_position_name;
                                                                                        TextView tvPositionName = (TextView) rootView.findViewById(id);
                                                                                        if (tvPositionName != null) {
                                                                                            id = R.id.tv_rule;
                                                                                            TextView tvRule = (TextView) rootView.findViewById(id);
                                                                                            if (tvRule != null) {
                                                                                                id = R.id.tv_select_unit;
                                                                                                TextView tvSelectUnit = (TextView) rootView.findViewById(id);
                                                                                                if (tvSelectUnit != null) {
                                                                                                    id = R.id.tv_stock;
                                                                                                    TextView tvStock = (TextView) rootView.findViewById(id);
                                                                                                    if (tvStock != null) {
                                                                                                        id = R.id.tv_temporary_location;
                                                                                                        TextView tvTemporaryLocation = (TextView) rootView.findViewById(id);
                                                                                                        if (tvTemporaryLocation != null) {
                                                                                                            // layout is passed twice because the root fills both
                                                                                                            // rootView and layout_2.
                                                                                                            return new DisItemWaveTaskPickBinding(layout, assistUnit, batchRecycleview, boxGoodsDetails, boxGoodsDetailsLine, detailRecyclerView, etGoodsNum, ivGoodsPic, layout, llPosition, llPositionAndStock, llUnit, snBatchFlag, switchPickPosition, text, tvAllNum, tvCompany, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsSerialNumber, tvGoodsStock, tvPickingLocation, tvPositionName, tvRule, tvSelectUnit, tvStock, tvTemporaryLocation);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if every view up to tv_rule
        // exists but tv_rule does not, id equals R.id.tv_rule and the message ends with that id's
        // full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
