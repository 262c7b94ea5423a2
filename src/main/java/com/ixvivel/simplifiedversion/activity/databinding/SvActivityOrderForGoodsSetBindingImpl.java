/*
 * Binds an order-for-goods settings bean two ways to a layout with two toggle buttons and a
 * document-type text view. Setting the bean or a bean property change sets bits in mDirtyFlags,
 * and requestRebind later runs executeBindings, which copies only the flagged values into the
 * widgets. In the other direction, three InverseBindingListener fields read a widget's current
 * value and write it back into the bean. executeBindings attaches those listeners only on a full
 * invalidation, which the constructor triggers. The activity variable is stored but never read
 * here.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixvivel.simplifiedversion.activity.BR;
import com.ixvivel.simplifiedversion.activity.OrderForGoodsSetActivity;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class SvActivityOrderForGoodsSetBindingImpl extends SvActivityOrderForGoodsSetBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the id of a view that carries no binding expression to slot 4 of the bindings
        // array, so mapBindings still finds it and the superclass can expose it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_document_type, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView1;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView2;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.pieceByPiece
            //         is bean.setPieceByPiece((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView1);
            // localize variables for thread safety
            // bean
            com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean bean = mBean;
            // bean != null
            boolean beanPieceByPieceJavaLangObjectNull = false;

            beanPieceByPieceJavaLangObjectNull = (bean) != (null);
            if (beanPieceByPieceJavaLangObjectNull) {




                bean.setPieceByPiece(callbackArg_0);
            }
        }
    };
    /**
     * Writes the second toggle's checked state back into printTag. It is skipped when mBean is
     * null.
     */
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.printTag
            //         is bean.setPrintTag((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView2);
            // localize variables for thread safety
            // bean
            OrderForGoodsSetBean bean = mBean;
            // bean != null
            boolean beanPrintTagJavaLangObjectNull = false;

            beanPrintTagJavaLangObjectNull = (bean) != (null);
            if (beanPrintTagJavaLangObjectNull) {




                bean.setPrintTag(callbackArg_0);
            }
        }
    };
    /**
     * Writes the document-type text back into orderTyep after each text change. It is skipped when
     * mBean is null.
     */
    private InverseBindingListener tvDocumentTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.orderTyep
            //         is bean.setOrderTyep((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(tvDocumentType);
            // localize variables for thread safety
            // bean
            OrderForGoodsSetBean bean = mBean;
            // bean != null
            boolean beanOrderTyepJavaLangObjectNull = false;

            beanOrderTyepJavaLangObjectNull = (bean) != (null);
            if (beanOrderTyepJavaLangObjectNull) {




                bean.setOrderTyep(callbackArg_0);
            }
        }
    };
    // Long for change tracking
    private long mDirtyFlags = -1L;

    public SvActivityOrderForGoodsSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array: slots 0 to 3 hold the bound views, and slot 4 holds
        // the view registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SvActivityOrderForGoodsSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects. Only the bean is observed, under local id 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.zcw.togglebutton.ToggleButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.zcw.togglebutton.ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        this.tvDocumentType.setTag(null);
        setRootTag(root);
        // Sets 0x20 so the first executeBindings both fills every widget and attaches the inverse
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 already selects every widget update in
                // executeBindings.
                mDirtyFlags = 0x20L;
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
        // Returns false for any id other than bean or activity, so callers can tell that the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.bean == variableId) {
            setBean((com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((com.ixvivel.simplifiedversion.activity.OrderForGoodsSetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean Bean) {
        // Moves the property-change observation from the previous bean to the new one under local
        // id 0. A null bean just ends observation.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.ixvivel.simplifiedversion.activity.OrderForGoodsSetActivity Activity) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so setting it
        // changes nothing on screen.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed object, registered in setBean. Other ids report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed bean property to its dirty bit and returns true so a rebind is scheduled.
     * BR._all sets 0x1, which every widget mask in executeBindings includes. Unknown properties
     * return false and cause no rebind.
     */
    private boolean onChangeBean(com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean Bean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.pieceByPiece) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.printTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.orderTyep) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and clears them under the lock. A change that arrives while binding
        // runs sets fresh bits and is handled on the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean bindingFlag0 = false;
        boolean bindingFlag1 = false;
        java.lang.String beanOrderTyep = null;
        boolean bindingFlag2 = false;
        // When bean is null, the values below keep their defaults, so both toggles go unchecked
        // and the text is set to null.
        com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean bean = mBean;
        // bind data
        if ((dirtyFlags & 0x3dL) != 0) {



            // read bean != null
            bindingFlag0 = (bean) != (null);
            // Example: if only printTag changed, the flags are 0x8, and 0x8 & 0x29 is nonzero, so
            // only isPrintTag is read. Later only mboundView2 is updated.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (bindingFlag0) {
                        // read bean.printTag
                        bindingFlag1 = bean.isPrintTag();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (bindingFlag0) {
                        // read bean.pieceByPiece
                        bindingFlag2 = bean.isPieceByPiece();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (bindingFlag0) {
                        // read bean.orderTyep
                        beanOrderTyep = bean.getOrderTyep();
                    }
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView1, bindingFlag2);
        }
        // Listeners are attached only on a full invalidation, so ordinary property changes do not
        // add them again.
        if ((dirtyFlags & 0x20L) != 0) {

            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView1, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView1checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView2checkedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvDocumentType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvDocumentTypeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView2, bindingFlag1);
        }
        // The mask 0x31 is 0x20|0x10|0x1: a full invalidation, an orderTyep change, or a new bean.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.tvDocumentType, beanOrderTyep);
        }
    }
}
