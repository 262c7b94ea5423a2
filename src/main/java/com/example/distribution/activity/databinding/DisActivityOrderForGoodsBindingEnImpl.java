/*
 * Concrete binding for the dis_activity_order_for_goods layout. The public constructor has
 * mapBindings collect the layout's views into a 23-slot array: sViewsWithIds places views by id,
 * and slots 0 to 2 are filled without it. The private constructor then passes those slots to the
 * superclass fields and to its own. It evaluates no binding expressions: executeBindings only
 * clears the dirty flags that invalidateAll sets, and setActivity only stores the value.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public class DisActivityOrderForGoodsBindingEnImpl extends DisActivityOrderForGoodsBinding  {

    /**
     * Null means mapBindings gets no table of included layouts, so the included views in slots 2
     * and 3 are wrapped in their bindings by hand in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; for example, R.id.btn_submit maps
        // to 22, so bindings[22] becomes btnSubmit. The highest slot is 22, which is why the array
        // holds 23 entries.
        sViewsWithIds = new android.util.SparseIntArray();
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
    /**
     * Starts at -1, which has every bit set and is nonzero, so bindings count as pending until the
     * first executeBindings run; all reads and writes lock on this.
     */
    private long mDirtyFlags = -1L;
    /**
     * Null when slot 2 was not filled, because it is wrapped only if the view exists.
     */
    @Nullable
    private final RouterActivitySearchBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public DisActivityOrderForGoodsBindingEnImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the slot count, one more than the highest mapped index, 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private DisActivityOrderForGoodsBindingEnImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observables are registered. The arguments follow the
        // superclass parameter order, not slot order: slot 7 (R.id.layout) becomes layout_2, and
        // slot 3 is wrapped with CommonViewMainBarcodeBinding.bind only when present, otherwise
        // null is passed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatButton) bindings[22]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (bindings[3] != null) ? df.jky.pda.common.databinding.CommonViewMainBarcodeBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (bindings[2] != null) ? df.jky.pda.router.databinding.RouterActivitySearchBinding.bind((android.view.View) bindings[2]) : null;
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the view after mapping, so the tag is free for the app to use.
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can return
        // it later.
        setRootTag(root);
        // Runs last, after every field is assigned, so the scheduled pass never sees a half-built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true; requestRebind then
                // schedules executeBindings, which resets the flags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Looks only at this binding's own flags; it checks no included binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.activity is recognised; any other id returns false and changes nothing. A value
        // of the wrong type throws a ClassCastException at the cast.
        if (BR.activity == variableId) {
            setActivity((com.example.distribution.activity.orderforgoods.OrderForGoodsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.example.distribution.activity.orderforgoods.OrderForGoodsActivity Activity) {
        // Sets no dirty flag and does not call requestRebind, so a new activity causes no rebind.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered and a change never needs a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, which ends the pending state; no view is updated.
            mDirtyFlags = 0;
        }
    }
}
