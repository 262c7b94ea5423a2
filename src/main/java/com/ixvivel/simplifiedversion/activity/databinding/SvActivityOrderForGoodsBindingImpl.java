/*
 * Concrete binding for sv_activity_order_for_goods. A static table maps view ids to slots in a
 * 17-entry array that mapBindings fills from the root. The private constructor reads those slots,
 * wraps the two included layouts in their own bindings, and passes the rest to the abstract
 * parent. Pending work is tracked in mDirtyFlags: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero; setActivity
 * only stores the activity, so no view is updated from it.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvivel.simplifiedversion.activity.BR;
import com.ixvivel.simplifiedversion.activity.R;

public class SvActivityOrderForGoodsBindingImpl extends SvActivityOrderForGoodsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // sIncludes is null, so mapBindings gets no include table for this layout.
        sIncludes = null;
        // Slots 3 to 16 are found by view id; slots 0 to 2 have no entry here and are filled by
        // mapBindings without an id lookup.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mainBarcodeLayout, 3);
        sViewsWithIds.put(R.id.layout, 4);
        sViewsWithIds.put(R.id.iv_goods_pic, 5);
        sViewsWithIds.put(R.id.tv_goods_name, 6);
        sViewsWithIds.put(R.id.tv_goods_no, 7);
        sViewsWithIds.put(R.id.tv_rule, 8);
        sViewsWithIds.put(R.id.tv_company, 9);
        sViewsWithIds.put(R.id.tv_goods_barcode, 10);
        sViewsWithIds.put(R.id.assistUnit, 11);
        sViewsWithIds.put(R.id.tv_out_order_num, 12);
        sViewsWithIds.put(R.id.tv_all_num, 13);
        sViewsWithIds.put(R.id.tv_order_num, 14);
        sViewsWithIds.put(R.id.recyclerView, 15);
        sViewsWithIds.put(R.id.btn_submit, 16);
    }
    /**
     * Starts with all bits set; the constructor's call to invalidateAll then replaces this value.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @Nullable
    private final df.jky.pda.router.databinding.RouterActivitySearchBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public SvActivityOrderForGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, covering slots 0 through 16, which matches the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SvActivityOrderForGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (bindings[3] != null) ? df.jky.pda.common.databinding.CommonViewMainBarcodeBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (bindings[2] != null) ? df.jky.pda.router.databinding.RouterActivitySearchBinding.bind((android.view.View) bindings[2]) : null;
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag this view carried from the layout, since mapBindings has already put the
        // view in its slot.
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Marks the root with this binding so that DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Forces a first pass: mDirtyFlags becomes nonzero and a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the value, so the initial all-ones value is replaced by
                // this single bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the activity variable is known here; any other id changes nothing and returns
        // false.
        if (BR.activity == variableId) {
            setActivity((com.ixvivel.simplifiedversion.activity.OrderForGoodsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.ixvivel.simplifiedversion.activity.OrderForGoodsActivity Activity) {
        // No dirty bit is set and no rebind is requested, so this call does not affect
        // hasPendingBindings.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given a local field count of 0, so no observable fields are registered
        // and a change is never reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to any view; this pass only clears the pending state, so
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
