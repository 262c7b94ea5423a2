/*
 * Wraps one inflated copy of the location_activity_out_strore_check layout and keeps a typed
 * reference to each required child view, so callers reach them as fields instead of repeating id
 * lookups. Both inflate overloads lead into bind. bind looks up the ids one by one, casts each
 * result to its declared type, and only then calls the private constructor that stores them. The
 * fields are final and set once, so a binding belongs to a single view tree, and inflating the
 * layout again needs a new binding. A missing view stops construction with a NullPointerException
 * that names that view's resource id.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

/**
 * Meets the ViewBinding getRoot contract with a LinearLayout return type. bind casts the given
 * root to LinearLayout, so the layout's top element must be a LinearLayout or a subclass of it.
 */
public final class LocationActivityOutStroreCheckBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot. It is the same object that was passed to
     * bind, so attaching or detaching it also changes the view the caller already holds.
     */
    private final LinearLayout rootView;

    /**
     * Each public view field is non-null once construction succeeds, because bind returns only
     * after every lookup has found a view. Callers can use them without null checks.
     */
    public final AppCompatButton btAddPack;

    public final AppCompatButton btConfirm;

    public final AppCompatButton btHangOrder;

    public final AppCompatButton btTakeOrders;

    public final LinearLayout buttonLayout;

    public final RecyclerView goodsList;

    public final ImageView ivShowCancle;

    public final ImageView ivShowMore;

    public final LinearLayout layoutProgress;

    public final LinearLayout layoutRegistPacker;

    public final LinearLayout layoutRegistPicker;

    public final LinearLayout llAdditionalNotes;

    public final LinearLayout llAssistInfoDisplay;

    public final LinearLayout llCollectionPosition;

    public final LinearLayout llCustomerNote;

    public final LinearLayout llCustomerServiceNotes;

    public final LinearLayout llFlag;

    public final LinearLayout llInspectionedOrderCount;

    public final LinearLayout llPicker;

    public final LinearLayout llRecommondMaterials;

    public final LinearLayout llSpecialReminder;

    public final LinearLayout llWeight;

    /**
     * The declared field type is also the cast type in bind. If this layout element is changed to
     * a class that is neither MaxHeightRecyclerView nor a subclass of it, bind throws
     * ClassCastException rather than the missing-view NullPointerException.
     */
    public final MaxHeightRecyclerView orderFlagRecyclerView;

    /**
     * The same rule applies here: the packageWeight element must be an InputEditText or a subclass
     * of it for bind to succeed.
     */
    public final InputEditText packageWeight;

    public final ProductProgressBar pbProgress;

    public final LinearLayout pendingOrderLayout;

    public final TextView tvAdditionalNotes;

    public final TextView tvCheckCount;

    public final TextView tvClearCount;

    public final TextView tvCollectionPosition;

    public final TextView tvCustomerNote;

    public final TextView tvCustomerServiceNotes;

    public final TextView tvInspectionCount;

    public final TextView tvMaterials;

    public final TextView tvOrderNo;

    public final TextView tvOrderTag;

    public final TextView tvPicker;

    public final TextView tvRegistPacker;

    public final TextView tvRegistPicker;

    public final TextView tvReset;

    public final TextView tvSpecialReminder;

    public final TextView tvWeightUnit;

    /**
     * Private, so the only way to get an instance is bind, which has already checked that every
     * argument exists and has the right type. Keep this parameter order identical to the argument
     * order in bind's return. Many neighbouring parameters share a type, so a swap would still
     * compile but would store the wrong view in a field.
     */
    private LocationActivityOutStroreCheckBinding(LinearLayout rootView, AppCompatButton btAddPack,
            AppCompatButton btConfirm, AppCompatButton btHangOrder, AppCompatButton btTakeOrders,
            LinearLayout buttonLayout, RecyclerView goodsList, ImageView ivShowCancle, ImageView ivShowMore,
            LinearLayout layoutProgress, LinearLayout layoutRegistPacker, LinearLayout layoutRegistPicker,
            LinearLayout llAdditionalNotes, LinearLayout llAssistInfoDisplay, LinearLayout llCollectionPosition,
            LinearLayout llCustomerNote, LinearLayout llCustomerServiceNotes, LinearLayout llFlag,
            LinearLayout llInspectionedOrderCount, LinearLayout llPicker, LinearLayout llRecommondMaterials,
            LinearLayout llSpecialReminder, LinearLayout llWeight, MaxHeightRecyclerView orderFlagRecyclerView,
            InputEditText packageWeight, ProductProgressBar pbProgress, LinearLayout pendingOrderLayout,
            TextView tvAdditionalNotes, TextView tvCheckCount, TextView tvClearCount,
            TextView tvCollectionPosition, TextView tvCustomerNote, TextView tvCustomerServiceNotes,
            TextView tvInspectionCount, TextView tvMaterials, TextView tvOrderNo, TextView tvOrderTag,
            TextView tvPicker, TextView tvRegistPacker, TextView tvRegistPicker, TextView tvReset,
            TextView tvSpecialReminder, TextView tvWeightUnit) {
        // These are plain stores with no checks, because all validation has already happened in
        // bind.
        this.rootView = rootView;
        this.btAddPack = btAddPack;
        this.btConfirm = btConfirm;
        this.btHangOrder = btHangOrder;
        this.btTakeOrders = btTakeOrders;
        this.buttonLayout = buttonLayout;
        this.goodsList = goodsList;
        this.ivShowCancle = ivShowCancle;
        this.ivShowMore = ivShowMore;
        this.layoutProgress = layoutProgress;
        this.layoutRegistPacker = layoutRegistPacker;
        this.layoutRegistPicker = layoutRegistPicker;
        this.llAdditionalNotes = llAdditionalNotes;
        this.llAssistInfoDisplay = llAssistInfoDisplay;
        this.llCollectionPosition = llCollectionPosition;
        this.llCustomerNote = llCustomerNote;
        this.llCustomerServiceNotes = llCustomerServiceNotes;
        this.llFlag = llFlag;
        this.llInspectionedOrderCount = llInspectionedOrderCount;
        this.llPicker = llPicker;
        this.llRecommondMaterials = llRecommondMaterials;
        this.llSpecialReminder = llSpecialReminder;
        this.llWeight = llWeight;
        this.orderFlagRecyclerView = orderFlagRecyclerView;
        this.packageWeight = packageWeight;
        this.pbProgress = pbProgress;
        this.pendingOrderLayout = pendingOrderLayout;
        this.tvAdditionalNotes = tvAdditionalNotes;
        this.tvCheckCount = tvCheckCount;
        this.tvClearCount = tvClearCount;
        this.tvCollectionPosition = tvCollectionPosition;
        this.tvCustomerNote = tvCustomerNote;
        this.tvCustomerServiceNotes = tvCustomerServiceNotes;
        this.tvInspectionCount = tvInspectionCount;
        this.tvMaterials = tvMaterials;
        this.tvOrderNo = tvOrderNo;
        this.tvOrderTag = tvOrderTag;
        this.tvPicker = tvPicker;
        this.tvRegistPacker = tvRegistPacker;
        this.tvRegistPicker = tvRegistPicker;
        this.tvReset = tvReset;
        this.tvSpecialReminder = tvSpecialReminder;
        this.tvWeightUnit = tvWeightUnit;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no LayoutParams from a container and is attached nowhere;
     * the caller decides where it goes.
     */
    public static LocationActivityOutStroreCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent supplies LayoutParams for the root even when attachToParent is false. When
     * attachToParent is true, parent must be non-null, because it is dereferenced for addView.
     */
    public static LocationActivityOutStroreCheckBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false. With true, LayoutInflater would return the
        // parent instead of the layout's own root, and bind would then search from and cast the
        // wrong view.
        View root = inflater.inflate(R.layout.location_activity_out_strore_check, parent, false);
        // Attaching by hand after inflation has the same effect as letting the inflater attach,
        // and root still points at the layout's own top element.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if bind throws here, root has already been added to
        // parent.
        return bind(root);
    }

    /**
     * findViewById searches rootView itself and all of its descendants, so a required id may sit
     * at any depth. If an id occurs more than once, the first match found is the one bound.
     */
    public static LocationActivityOutStroreCheckBinding bind(View rootView) {
        // Every view is required; the first one missing ends the lookup and its id is reported.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call straight to the
        // error path. Control can leave the block only through a break, because its last statement
        // returns.
        missingId: {
            // id is set before each lookup so that after a break it still holds the id that
            // failed. For example, if ll_flag is absent, the lookups from bt_add_pack through
            // ll_customer_service_notes succeed, id becomes R.id.ll_flag, the null check breaks,
            // and the message names ll_flag.
            id = R.id.bt_add_pack;
            // A null result passes the cast unchanged and reaches the null check below. A view of
            // a different class throws ClassCastException here, before any check runs.
            AppCompatButton btAddPack = (AppCompatButton) rootView.findViewById(id);
            if (btAddPack == null) {
                break missingId;
            }

            // Lookups run in this fixed order, so when several views are missing only the first
            // one in the sequence is reported. Restoring it and binding again can then expose the
            // next missing view.
            id = R.id.bt_confirm;
            AppCompatButton btConfirm = (AppCompatButton) rootView.findViewById(id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.bt_hang_order;
            AppCompatButton btHangOrder = (AppCompatButton) rootView.findViewById(id);
            if (btHangOrder == null) {
                break missingId;
            }

            id = R.id.bt_take_orders;
            AppCompatButton btTakeOrders = (AppCompatButton) rootView.findViewById(id);
            if (btTakeOrders == null) {
                break missingId;
            }

            id = R.id.buttonLayout;
            LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.goods_list;
            RecyclerView goodsList = (RecyclerView) rootView.findViewById(id);
            if (goodsList == null) {
                break missingId;
            }

            id = R.id.iv_show_cancle;
            ImageView ivShowCancle = (ImageView) rootView.findViewById(id);
            if (ivShowCancle == null) {
                break missingId;
            }

            id = R.id.iv_show_more;
            ImageView ivShowMore = (ImageView) rootView.findViewById(id);
            if (ivShowMore == null) {
                break missingId;
            }

            id = R.id.layout_progress;
            LinearLayout layoutProgress = (LinearLayout) rootView.findViewById(id);
            if (layoutProgress == null) {
                break missingId;
            }

            id = R.id.layout_regist_packer;
            LinearLayout layoutRegistPacker = (LinearLayout) rootView.findViewById(id);
            if (layoutRegistPacker == null) {
                break missingId;
            }

            id = R.id.layout_regist_picker;
            LinearLayout layoutRegistPicker = (LinearLayout) rootView.findViewById(id);
            if (layoutRegistPicker == null) {
                break missingId;
            }

            id = R.id.ll_additional_notes;
            LinearLayout llAdditionalNotes = (LinearLayout) rootView.findViewById(id);
            if (llAdditionalNotes == null) {
                break missingId;
            }

            id = R.id.ll_assist_info_display;
            LinearLayout llAssistInfoDisplay = (LinearLayout) rootView.findViewById(id);
            if (llAssistInfoDisplay == null) {
                break missingId;
            }

            id = R.id.ll_collection_position;
            LinearLayout llCollectionPosition = (LinearLayout) rootView.findViewById(id);
            if (llCollectionPosition == null) {
                break missingId;
            }

            id = R.id.ll_customer_note;
            LinearLayout llCustomerNote = (LinearLayout) rootView.findViewById(id);
            if (llCustomerNote == null) {
                break missingId;
            }

            id = R.id.ll_customer_service_notes;
            LinearLayout llCustomerServiceNotes = (LinearLayout) rootView.findViewById(id);
            if (llCustomerServiceNotes == null) {
                break missingId;
            }

            id = R.id.ll_flag;
            LinearLayout llFlag = (LinearLayout) rootView.findViewById(id);
            if (llFlag == null) {
                break missingId;
            }

            id = R.id.ll_inspectioned_order_count;
            LinearLayout llInspectionedOrderCount = (LinearLayout) rootView.findViewById(id);
            if (llInspectionedOrderCount == null) {
                break missingId;
            }

            id = R.id.ll_picker;
            LinearLayout llPicker = (LinearLayout) rootView.findViewById(id);
            if (llPicker == null) {
                break missingId;
            }

            id = R.id.ll_recommond_materials;
            LinearLayout llRecommondMaterials = (LinearLayout) rootView.findViewById(id);
            if (llRecommondMaterials == null) {
                break missingId;
            }

            id = R.id.ll_special_reminder;
            LinearLayout llSpecialReminder = (LinearLayout) rootView.findViewById(id);
            if (llSpecialReminder == null) {
                break missingId;
            }

            id = R.id.ll_weight;
            LinearLayout llWeight = (LinearLayout) rootView.findViewById(id);
            if (llWeight == null) {
                break missingId;
            }

            id = R.id.orderFlagRecyclerView;
            // The cast requires a MaxHeightRecyclerView or a subclass; a plain RecyclerView with
            // this id would fail with ClassCastException, not with the missing-view message.
            MaxHeightRecyclerView orderFlagRecyclerView = (MaxHeightRecyclerView) rootView.findViewById(id);
            if (orderFlagRecyclerView == null) {
                break missingId;
            }

            id = R.id.packageWeight;
            InputEditText packageWeight = (InputEditText) rootView.findViewById(id);
            if (packageWeight == null) {
                break missingId;
            }

            id = R.id.pb_progress;
            // As above, the pb_progress element must be a ProductProgressBar or a subclass of it.
            ProductProgressBar pbProgress = (ProductProgressBar) rootView.findViewById(id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.pendingOrderLayout;
            LinearLayout pendingOrderLayout = (LinearLayout) rootView.findViewById(id);
            if (pendingOrderLayout == null) {
                break missingId;
            }

            id = R.id.tv_additional_notes;
            TextView tvAdditionalNotes = (TextView) rootView.findViewById(id);
            if (tvAdditionalNotes == null) {
                break missingId;
            }

            id = R.id.tv_check_count;
            TextView tvCheckCount = (TextView) rootView.findViewById(id);
            if (tvCheckCount == null) {
                break missingId;
            }

            id = R.id.tv_clear_count;
            TextView tvClearCount = (TextView) rootView.findViewById(id);
            if (tvClearCount == null) {
                break missingId;
            }

            id = R.id.tv_collection_position;
            TextView tvCollectionPosition = (TextView) rootView.findViewById(id);
            if (tvCollectionPosition == null) {
                break missingId;
            }

            id = R.id.tv_customer_note;
            TextView tvCustomerNote = (TextView) rootView.findViewById(id);
            if (tvCustomerNote == null) {
                break missingId;
            }

            id = R.id.tv_customer_service_notes;
            TextView tvCustomerServiceNotes = (TextView) rootView.findViewById(id);
            if (tvCustomerServiceNotes == null) {
                break missingId;
            }

            id = R.id.tv_inspection_count;
            TextView tvInspectionCount = (TextView) rootView.findViewById(id);
            if (tvInspectionCount == null) {
                break missingId;
            }

            id = R.id.tv_materials;
            TextView tvMaterials = (TextView) rootView.findViewById(id);
            if (tvMaterials == null) {
                break missingId;
            }

            id = R.id.tv_order_no;
            TextView tvOrderNo = (TextView) rootView.findViewById(id);
            if (tvOrderNo == null) {
                break missingId;
            }

            id = R.id.tv_order_tag;
            TextView tvOrderTag = (TextView) rootView.findViewById(id);
            if (tvOrderTag == null) {
                break missingId;
            }

            id = R.id.tv_picker;
            TextView tvPicker = (TextView) rootView.findViewById(id);
            if (tvPicker == null) {
                break missingId;
            }

            id = R.id.tv_regist_packer;
            TextView tvRegistPacker = (TextView) rootView.findViewById(id);
            if (tvRegistPacker == null) {
                break missingId;
            }

            id = R.id.tv_regist_picker;
            TextView tvRegistPicker = (TextView) rootView.findViewById(id);
            if (tvRegistPicker == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView tvReset = (TextView) rootView.findViewById(id);
            if (tvReset == null) {
                break missingId;
            }

            id = R.id.tv_special_reminder;
            TextView tvSpecialReminder = (TextView) rootView.findViewById(id);
            if (tvSpecialReminder == null) {
                break missingId;
            }

            // This is the last lookup, so reaching the return below means every required view was
            // found and cast.
            id = R.id.tv_weight_unit;
            TextView tvWeightUnit = (TextView) rootView.findViewById(id);
            if (tvWeightUnit == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all lookups. A missing id is
            // therefore reported before a root of the wrong type, which fails at this point with
            // ClassCastException.
            return new LocationActivityOutStroreCheckBinding((LinearLayout) rootView, btAddPack, btConfirm,
                    btHangOrder, btTakeOrders, buttonLayout, goodsList, ivShowCancle, ivShowMore,
                    layoutProgress, layoutRegistPacker, layoutRegistPicker, llAdditionalNotes,
                    llAssistInfoDisplay, llCollectionPosition, llCustomerNote, llCustomerServiceNotes,
                    llFlag, llInspectionedOrderCount, llPicker, llRecommondMaterials, llSpecialReminder,
                    llWeight, orderFlagRecyclerView, packageWeight, pbProgress, pendingOrderLayout,
                    tvAdditionalNotes, tvCheckCount, tvClearCount, tvCollectionPosition, tvCustomerNote,
                    tvCustomerServiceNotes, tvInspectionCount, tvMaterials, tvOrderNo, tvOrderTag,
                    tvPicker, tvRegistPacker, tvRegistPicker, tvReset, tvSpecialReminder, tvWeightUnit);
        }
        // getResourceName gives the full package:type/entry form of the id, so the message
        // identifies the exact view. It throws Resources.NotFoundException instead if the id has
        // no name in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so an obtained binding never holds null fields, and
        // the failure names the absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
