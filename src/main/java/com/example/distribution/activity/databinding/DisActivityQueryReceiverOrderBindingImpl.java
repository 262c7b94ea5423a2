/*
 * Binds a screen layout that has no data variables. The constructor has mapBindings gather the
 * tagged root and six views with ids into a seven-slot array, hands the child views to the
 * superclass, and then invalidates to schedule a first pass. Dirty state lives in one long guarded
 * by the instance lock: invalidateAll sets it, hasPendingBindings reports it, and executeBindings
 * only clears it, because there are no expressions to evaluate.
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

import com.example.distribution.activity.R;

/**
 * Binds the query-receiver-order screen. The layout declares no variables, so every view is found
 * by its id and nothing is written from a bound expression.
 */
public class DisActivityQueryReceiverOrderBindingImpl extends DisActivityQueryReceiverOrderBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the tagged root; the views with ids follow it.
        sViewsWithIds = new SparseIntArray();
        // Each number is an index into the array from mapBindings and must match the index the
        // constructor reads for that view.
        sViewsWithIds.put(R.id.time_from, 1);
        sViewsWithIds.put(R.id.time_end, 2);
        sViewsWithIds.put(R.id.operator, 3);
        sViewsWithIds.put(R.id.query, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.commit, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public DisActivityQueryReceiverOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the array size: slot 0 holds the root and slots 1 to 6 come from sViewsWithIds,
        // so adding a view with an id means raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DisActivityQueryReceiverOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields, and there are none here. Each cast must match
        // its view's class, such as slot 6 (commit) as an AppCompatButton, or construction throws
        // a ClassCastException.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[6]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it; setRootTag then stores this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means a pass is pending, and the field's initial all-ones
                // value already counts as dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock executeBindings uses, so a reset made on another thread is
            // seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared by this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notice can ever request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole pass; after it, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
