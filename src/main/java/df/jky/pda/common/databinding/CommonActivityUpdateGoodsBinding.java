/*
 * Inflates or wraps a layout and resolves its child views into typed, final public fields so
 * callers read them without repeated lookups. Both inflate overloads end in bind, which runs one
 * findViewById per required ID inside a labeled block. It hands the results to the private
 * constructor only after every lookup succeeds. A failed lookup leaves the block with its ID still
 * held in a local, and the tail turns that ID into a resource name for the exception.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;
import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class CommonActivityUpdateGoodsBinding implements ViewBinding {
    /**
     * Kept private and returned only through getRoot, which narrows the type to LinearLayout; bind
     * supplies it by casting the view it was given.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the project's MaxHeightRecyclerView rather than plain RecyclerView, so the layout
     * must declare that class at this ID or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MaxHeightRecyclerView assistUnitRecyclerView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnSave;

    @NonNull
    public final RecyclerView goodsFlagRecyclerView;

    /**
     * The hide and show icons come in four pairs (flag, info, pic, unit). Each icon is bound as a
     * separate required view, so both views of a pair must exist in the layout.
     */
    @NonNull
    public final ImageView ivGoodsFlagHide;

    @NonNull
    public final ImageView ivGoodsFlagShow;

    @NonNull
    public final ImageView ivGoodsInfoHide;

    @NonNull
    public final ImageView ivGoodsInfoShow;

    @NonNull
    public final ImageView ivGoodsPicHide;

    @NonNull
    public final ImageView ivGoodsPicShow;

    @NonNull
    public final ImageView ivGoodsUnitHide;

    @NonNull
    public final ImageView ivGoodsUnitShow;

    /**
     * Not looked up by ID: bind fills it with the root view itself, so layoutContent and getRoot()
     * return the same object.
     */
    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout llAssistUnit;

    @NonNull
    public final LinearLayout llBasicUnit;

    @NonNull
    public final LinearLayout llGoodsFlag;

    @NonNull
    public final LinearLayout llGoodsInfo;

    @NonNull
    public final LinearLayout llPic;

    @NonNull
    public final LinearLayout llSpecFlag;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView specFlagRecyclerView;

    /**
     * The TextViews form name and name-Count pairs for high, length, volume, weight and width,
     * plus tvBasicUnit and two unit-of views; every one is required by bind.
     */
    @NonNull
    public final TextView tvBasicUnit;

    @NonNull
    public final TextView tvHigh;

    @NonNull
    public final TextView tvHighCount;

    @NonNull
    public final TextView tvLength;

    @NonNull
    public final TextView tvLengthCount;

    @NonNull
    public final TextView tvUnitOfLength;

    @NonNull
    public final TextView tvUnitOfWeight;

    @NonNull
    public final TextView tvVolume;

    @NonNull
    public final TextView tvVolumeCount;

    @NonNull
    public final TextView tvWeight;

    @NonNull
    public final TextView tvWeightCount;

    @NonNull
    public final TextView tvWidth;

    @NonNull
    public final TextView tvWidthCount;

    /**
     * Private, so an instance can only be built through bind, which guarantees every argument was
     * found first. Parameter order must match the argument order at the call in bind: many
     * parameters share a type, so a swap would still compile but wire the wrong view into a field.
     */
    private CommonActivityUpdateGoodsBinding(@NonNull LinearLayout rootView, @NonNull MaxHeightRecyclerView assistUnitRecyclerView, @NonNull AppCompatButton btnCancel,
            @NonNull AppCompatButton btnSave, @NonNull RecyclerView goodsFlagRecyclerView, @NonNull ImageView ivGoodsFlagHide,
            @NonNull ImageView ivGoodsFlagShow, @NonNull ImageView ivGoodsInfoHide, @NonNull ImageView ivGoodsInfoShow,
            @NonNull ImageView ivGoodsPicHide, @NonNull ImageView ivGoodsPicShow, @NonNull ImageView ivGoodsUnitHide,
            @NonNull ImageView ivGoodsUnitShow, @NonNull LinearLayout layoutContent, @NonNull LinearLayout llAssistUnit,
            @NonNull LinearLayout llBasicUnit, @NonNull LinearLayout llGoodsFlag, @NonNull LinearLayout llGoodsInfo,
            @NonNull LinearLayout llPic, @NonNull LinearLayout llSpecFlag, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView specFlagRecyclerView, @NonNull TextView tvBasicUnit, @NonNull TextView tvHigh,
            @NonNull TextView tvHighCount, @NonNull TextView tvLength, @NonNull TextView tvLengthCount, @NonNull TextView tvUnitOfLength,
            @NonNull TextView tvUnitOfWeight, @NonNull TextView tvVolume, @NonNull TextView tvVolumeCount,
            @NonNull TextView tvWeight, @NonNull TextView tvWeightCount, @NonNull TextView tvWidth, @NonNull TextView tvWidthCount) {
        this.rootView = rootView;
        this.assistUnitRecyclerView = assistUnitRecyclerView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.goodsFlagRecyclerView = goodsFlagRecyclerView;
        this.ivGoodsFlagHide = ivGoodsFlagHide;
        this.ivGoodsFlagShow = ivGoodsFlagShow;
        this.ivGoodsInfoHide = ivGoodsInfoHide;
        this.ivGoodsInfoShow = ivGoodsInfoShow;
        this.ivGoodsPicHide = ivGoodsPicHide;
        this.ivGoodsPicShow = ivGoodsPicShow;
        this.ivGoodsUnitHide = ivGoodsUnitHide;
        this.ivGoodsUnitShow = ivGoodsUnitShow;
        this.layoutContent = layoutContent;
        this.llAssistUnit = llAssistUnit;
        this.llBasicUnit = llBasicUnit;
        this.llGoodsFlag = llGoodsFlag;
        this.llGoodsInfo = llGoodsInfo;
        this.llPic = llPic;
        this.llSpecFlag = llSpecFlag;
        this.recyclerView = recyclerView;
        this.specFlagRecyclerView = specFlagRecyclerView;
        this.tvBasicUnit = tvBasicUnit;
        this.tvHigh = tvHigh;
        this.tvHighCount = tvHighCount;
        this.tvLength = tvLength;
        this.tvLengthCount = tvLengthCount;
        this.tvUnitOfLength = tvUnitOfLength;
        this.tvUnitOfWeight = tvUnitOfWeight;
        this.tvVolume = tvVolume;
        this.tvVolumeCount = tvVolumeCount;
        this.tvWeight = tvWeight;
        this.tvWeightCount = tvWeightCount;
        this.tvWidth = tvWidth;
        this.tvWidthCount = tvWidthCount;
    }

    /**
     * Returns the same LinearLayout passed to bind, typed as LinearLayout instead of View, ready
     * for setContentView or addView.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so LayoutInflater does not turn the XML root's
     * layout_* attributes into layout params.
     */
    @NonNull
    public static CommonActivityUpdateGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static CommonActivityUpdateGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes parent so LayoutInflater can build matching layout params, but never attaches
        // here. With attachment on, inflate would return the parent instead of the new root, and
        // bind needs the new root.
        View root = inflater.inflate(R.layout.common_activity_update_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonActivityUpdateGoodsBinding bind(@NonNull View rootView) {
        // Looks up each required view in order; the first missing one is reported by its ID.
        int id;
        // The labeled block acts as a forward jump: a failed lookup breaks out with id still set
        // to that ID, skipping every later lookup and the constructor. For example, if btnCancel
        // is found but btnSave is not, id ends as R.id.btnSave even if later views are also
        // absent.
        missingId: {
            id = R.id.assistUnitRecyclerView;
            // findViewById searches the root and its descendants. Its generic result is cast to
            // the declared type on assignment, so a view of another class at this ID throws
            // ClassCastException here rather than being reported as missing.
            MaxHeightRecyclerView assistUnitRecyclerView = rootView.findViewById(id);
            if (assistUnitRecyclerView == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            AppCompatButton btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSave;
            AppCompatButton btnSave = rootView.findViewById(id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.goodsFlagRecyclerView;
            RecyclerView goodsFlagRecyclerView = rootView.findViewById(id);
            if (goodsFlagRecyclerView == null) {
                break missingId;
            }

            // Snake_case IDs map to camelCase fields (iv_goods_flag_hide to ivGoodsFlagHide). Both
            // naming styles appear in this layout, so renaming an ID in the XML changes the R.id
            // constant referenced here.
            id = R.id.iv_goods_flag_hide;
            ImageView ivGoodsFlagHide = rootView.findViewById(id);
            if (ivGoodsFlagHide == null) {
                break missingId;
            }

            id = R.id.iv_goods_flag_show;
            ImageView ivGoodsFlagShow = rootView.findViewById(id);
            if (ivGoodsFlagShow == null) {
                break missingId;
            }

            id = R.id.iv_goods_info_hide;
            ImageView ivGoodsInfoHide = rootView.findViewById(id);
            if (ivGoodsInfoHide == null) {
                break missingId;
            }

            id = R.id.iv_goods_info_show;
            ImageView ivGoodsInfoShow = rootView.findViewById(id);
            if (ivGoodsInfoShow == null) {
                break missingId;
            }

            id = R.id.iv_goods_pic_hide;
            ImageView ivGoodsPicHide = rootView.findViewById(id);
            if (ivGoodsPicHide == null) {
                break missingId;
            }

            id = R.id.iv_goods_pic_show;
            ImageView ivGoodsPicShow = rootView.findViewById(id);
            if (ivGoodsPicShow == null) {
                break missingId;
            }

            id = R.id.iv_goods_unit_hide;
            ImageView ivGoodsUnitHide = rootView.findViewById(id);
            if (ivGoodsUnitHide == null) {
                break missingId;
            }

            id = R.id.iv_goods_unit_show;
            ImageView ivGoodsUnitShow = rootView.findViewById(id);
            if (ivGoodsUnitShow == null) {
                break missingId;
            }

            // There is no lookup or null check here: the root itself is cast to LinearLayout. A
            // root of another class throws ClassCastException at this point, and only after the
            // twelve lookups above have succeeded.
            LinearLayout layoutContent = (LinearLayout) rootView;

            id = R.id.llAssistUnit;
            LinearLayout llAssistUnit = rootView.findViewById(id);
            if (llAssistUnit == null) {
                break missingId;
            }

            id = R.id.llBasicUnit;
            LinearLayout llBasicUnit = rootView.findViewById(id);
            if (llBasicUnit == null) {
                break missingId;
            }

            id = R.id.llGoodsFlag;
            LinearLayout llGoodsFlag = rootView.findViewById(id);
            if (llGoodsFlag == null) {
                break missingId;
            }

            id = R.id.ll_goods_info;
            LinearLayout llGoodsInfo = rootView.findViewById(id);
            if (llGoodsInfo == null) {
                break missingId;
            }

            id = R.id.ll_pic;
            LinearLayout llPic = rootView.findViewById(id);
            if (llPic == null) {
                break missingId;
            }

            id = R.id.llSpecFlag;
            LinearLayout llSpecFlag = rootView.findViewById(id);
            if (llSpecFlag == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.specFlagRecyclerView;
            RecyclerView specFlagRecyclerView = rootView.findViewById(id);
            if (specFlagRecyclerView == null) {
                break missingId;
            }

            id = R.id.tvBasicUnit;
            TextView tvBasicUnit = rootView.findViewById(id);
            if (tvBasicUnit == null) {
                break missingId;
            }

            id = R.id.tvHigh;
            TextView tvHigh = rootView.findViewById(id);
            if (tvHigh == null) {
                break missingId;
            }

            id = R.id.tvHighCount;
            TextView tvHighCount = rootView.findViewById(id);
            if (tvHighCount == null) {
                break missingId;
            }

            id = R.id.tvLength;
            TextView tvLength = rootView.findViewById(id);
            if (tvLength == null) {
                break missingId;
            }

            id = R.id.tvLengthCount;
            TextView tvLengthCount = rootView.findViewById(id);
            if (tvLengthCount == null) {
                break missingId;
            }

            id = R.id.tvUnitOfLength;
            TextView tvUnitOfLength = rootView.findViewById(id);
            if (tvUnitOfLength == null) {
                break missingId;
            }

            id = R.id.tvUnitOfWeight;
            TextView tvUnitOfWeight = rootView.findViewById(id);
            if (tvUnitOfWeight == null) {
                break missingId;
            }

            id = R.id.tvVolume;
            TextView tvVolume = rootView.findViewById(id);
            if (tvVolume == null) {
                break missingId;
            }

            id = R.id.tvVolumeCount;
            TextView tvVolumeCount = rootView.findViewById(id);
            if (tvVolumeCount == null) {
                break missingId;
            }

            id = R.id.tvWeight;
            TextView tvWeight = rootView.findViewById(id);
            if (tvWeight == null) {
                break missingId;
            }

            id = R.id.tvWeightCount;
            TextView tvWeightCount = rootView.findViewById(id);
            if (tvWeightCount == null) {
                break missingId;
            }

            id = R.id.tvWidth;
            TextView tvWidth = rootView.findViewById(id);
            if (tvWidth == null) {
                break missingId;
            }

            id = R.id.tvWidthCount;
            TextView tvWidthCount = rootView.findViewById(id);
            if (tvWidthCount == null) {
                break missingId;
            }

            // rootView is cast again for the rootView field, so it and layoutContent hold one
            // reference. The arguments must stay in the constructor's parameter order.
            return new CommonActivityUpdateGoodsBinding((LinearLayout) rootView, assistUnitRecyclerView,
                    btnCancel, btnSave, goodsFlagRecyclerView, ivGoodsFlagHide, ivGoodsFlagShow, ivGoodsInfoHide,
                    ivGoodsInfoShow, ivGoodsPicHide, ivGoodsPicShow, ivGoodsUnitHide, ivGoodsUnitShow,
                    layoutContent, llAssistUnit, llBasicUnit, llGoodsFlag, llGoodsInfo, llPic, llSpecFlag,
                    recyclerView, specFlagRecyclerView, tvBasicUnit, tvHigh, tvHighCount, tvLength,
                    tvLengthCount, tvUnitOfLength, tvUnitOfWeight, tvVolume, tvVolumeCount, tvWeight,
                    tvWeightCount, tvWidth, tvWidthCount);
        }
        // Reached only by a break, with id holding the first ID whose lookup returned null.
        // getResourceName gives the package:type/entry form, so the btnSave case above ends in
        // "id/btnSave". An ID unknown to these resources makes getResourceName throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The binding is never half-built: callers get either every field set or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
