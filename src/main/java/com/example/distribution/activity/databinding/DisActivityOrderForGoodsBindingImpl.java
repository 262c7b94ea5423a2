/*
 * Binds the order-for-goods screen's view tree to typed fields. The constructor has mapBindings
 * collect 23 view slots and casts each one into a base-class field. The barcode and search
 * sub-layouts are wrapped in their own binding classes. Only the activity variable is accepted,
 * and it is stored without marking anything dirty. invalidateAll, hasPendingBindings and
 * executeBindings share one dirty-flag field, and executeBindings only clears it and writes
 * nothing to the views.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.orderforgoods.OrderForGoodsActivity;

import df.jky.pda.common.databinding.CommonViewMainBarcodeBinding;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public class DisActivityOrderForGoodsBindingImpl extends DisActivityOrderForGoodsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 22 are looked up by view id. Slots 0, 1 and 2 have no entry here, so
        // mapBindings fills them without this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainBarcodeLayout, 3);
        sViewsWithIds.put(R.id.layout_current, 4);
        sViewsWithIds.put(R.id.tv_on_location, 5);
        sViewsWithIds.put(R.id.tv_reset_position, 6);
        sViewsWithIds.put(R.id.layout, 7);
        sViewsWithIds.put(R.id.iv_goods_pic, 8);
        sViewsWithIds.put(R.id.tv_goods_name, 9);
        sViewsWithIds.put(R.id.tv_goods_no, 10);
        sViewsWithIds.put(R.id.tv_rule, 11);
        sViewsWithIds.put(R.id.tv_company, 12);
        sViewsWithIds.put(R.id.tv_goods_barcode, 13);
        sViewsWithIds.put(R.id.assistUnit, 14);
        sViewsWithIds.put(R.id.layout_batch, 15);
        sViewsWithIds.put(R.id.tv_batch, 16);
        sViewsWithIds.put(R.id.btn_change_batch, 17);
        sViewsWithIds.put(R.id.tv_out_order_num, 18);
        sViewsWithIds.put(R.id.tv_all_num, 19);
        sViewsWithIds.put(R.id.tv_order_num, 20);
        sViewsWithIds.put(R.id.recyclerView, 21);
        sViewsWithIds.put(R.id.btn_submit, 22);
    }
    // views
    @NonNull
    private final LinearLayout mboundView01;
    @Nullable
    private final RouterActivitySearchBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public DisActivityOrderForGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the slot count, one past the highest index (22) read in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private DisActivityOrderForGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange never has
        // anything to route.
        super(bindingComponent, root, 0
            , (TextView) bindings[14]
            , (TextView) bindings[17]
            , (AppCompatButton) bindings[22]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[4]
            , (bindings[3] != null ? CommonViewMainBarcodeBinding.bind((View) bindings[3]) : null)
            , (RecyclerView) bindings[21]
            , (TextView) bindings[19]
            , (TextView) bindings[16]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[20]
            , (TextView) bindings[18]
            , (TextView) bindings[6]
            , (TextView) bindings[11]
            );
        // Slot 2 may be absent, and then the search binding stays null. The barcode binding in
        // slot 3 gets the same null check in the super call.
        this.mboundView0 = (bindings[2] != null) ? RouterActivitySearchBinding.bind((View) bindings[2]) : null;
        this.mboundView01 = (LinearLayout) bindings[0];
        // Clearing the tag once the view is captured drops the marker that mapBindings used to
        // find it.
        this.mboundView01.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // This runs after the field initializer at the bottom, so the all-ones starting value of
        // mDirtyFlags is replaced by 0x2 before any pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class ever sets. requestRebind then schedules
                // executeBindings, which resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, not those of the included search or
            // barcode bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false. A value of another type throws ClassCastException at the
        // cast.
        if (BR.activity == variableId) {
            setActivity((OrderForGoodsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable OrderForGoodsActivity Activity) {
        // No dirty bit is set and no rebind is requested, so assigning the activity changes
        // nothing on screen by itself.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields no change can be routed here, so every call reports false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the same lock as invalidateAll makes hasPendingBindings return false
        // after the first pass. No view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
