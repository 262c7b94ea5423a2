/*
 * Two-way binds the two toggle buttons of the order-for-goods settings screen to the bean's
 * pieceByPiece and printTag flags. setBean registers the bean as observed slot 0, and the bean's
 * property notifications reach onFieldChange, which sets one dirty bit per property.
 * executeBindings then copies only the dirty properties to the toggles. In the other direction,
 * the inverse listeners attached on a full invalidate read each toggle's checked state and write
 * it back into the bean.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.orderforgoods.OrderForGoodsSetActivity;
import com.example.distribution.bean.orderforgoods.OrderForGoodsSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class DisActivityOrderForGoodsSetBindingImpl extends DisActivityOrderForGoodsSetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 3 and 4 are keyed by id. Slots 0 to 2 (a layout and the two toggles) are
        // filled by mapBindings without this map.
        sViewsWithIds.put(R.id.layout_document_type, 3);
        sViewsWithIds.put(R.id.tv_document_type, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ToggleButton mboundView1;
    @NonNull
    private final ToggleButton mboundView2;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.pieceByPiece
            //         is bean.setPieceByPiece((boolean) callbackArg_0)
            boolean callbackArg0 = ToggleButtonBindingAdapter.getChecked(mboundView1);
            // localize variables for thread safety
            OrderForGoodsSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = false;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                // With a null bean the toggle change is dropped. Otherwise it is written back, and
                // if the bean then notifies BR.pieceByPiece, bit 0x4 is set and the next pass sets
                // the toggle to the same value.
                bean.setPieceByPiece(callbackArg0);
            }
        }
    };
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.printTag
            //         is bean.setPrintTag((boolean) callbackArg_0)
            boolean callbackArg0 = ToggleButtonBindingAdapter.getChecked(mboundView2);
            // localize variables for thread safety
            OrderForGoodsSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = false;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                // Same as the first listener, but for the second toggle and bean.printTag.
                bean.setPrintTag(callbackArg0);
            }
        }
    };

    public DisActivityOrderForGoodsSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: index 0 is a LinearLayout, 1 and 2 are the toggles, 3 and 4 are the id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DisActivityOrderForGoodsSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, slot 0, which setBean fills with the bean.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ToggleButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer value with 0x10. The first pass therefore attaches the
        // listeners and reads the bean, or unchecks both toggles if no bean is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of both read masks, so a full invalidate refreshes both toggles as
                // well as reattaching the listeners.
                mDirtyFlags = 0x10L;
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
        // bean and activity are the only ids accepted. Anything else returns false, and a value of
        // the wrong type throws ClassCastException at the cast.
        if (BR.bean == variableId) {
            setBean((OrderForGoodsSetBean) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((OrderForGoodsSetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable OrderForGoodsSetBean Bean) {
        // Points observed slot 0 at the new bean so its later property changes reach
        // onFieldChange.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x1 is in every read mask, so both toggles are refreshed from the new bean.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its bean variable changed, then schedules a pass.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    public void setActivity(@Nullable OrderForGoodsSetActivity Activity) {
        // Stored only. No flag is set, so this triggers no rebind.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, registered by setBean.
                return onChangeBean((OrderForGoodsSetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(OrderForGoodsSetBean Bean, int fieldId) {
        // BR._all means the whole bean changed, so bit 0x1 makes both properties be reread. A
        // single property sets only its own bit.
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
        // Any other property id reports false, so it causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets new
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean beanPieceByPiece = false;
        boolean beanPrintTag = false;
        OrderForGoodsSetBean bean = mBean;
        // 0x1d is bits 0x1, 0x4, 0x8 and 0x10 together. Example: only printTag changed, so flags
        // are 0x8. Then 0x8 & 0x15 is 0 and pieceByPiece is not read, while 0x8 & 0x19 is nonzero
        // and only the second toggle is set.
        if ((dirtyFlags & 0x1dL) != 0) {

                // A null bean leaves both values false, so the toggles are shown unchecked.
                if ((dirtyFlags & 0x15L) != 0 && bean != null) {
                    // read bean.pieceByPiece
                    beanPieceByPiece = bean.isPieceByPiece();
                }
                if ((dirtyFlags & 0x19L) != 0 && bean != null) {
                    // read bean.printTag
                    beanPrintTag = bean.isPrintTag();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.mboundView1, beanPieceByPiece);
        }
        // Listeners are attached only on a full invalidate, not on each bean change. The null
        // OnToggleChanged means the inverse listener is the only callback handed to the adapter.
        if ((dirtyFlags & 0x10L) != 0) {
            ToggleButton.OnToggleChanged androidDatabindingAdapterToggleButtonBindingAdapterToggleOn = (ToggleButton.OnToggleChanged)null;
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView1, androidDatabindingAdapterToggleButtonBindingAdapterToggleOn
            , mboundView1checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, androidDatabindingAdapterToggleButtonBindingAdapterToggleOn
            , mboundView2checkedAttrChanged);
        }
        // 0x19 covers the bean, printTag and full-invalidate bits, so a pieceByPiece-only change
        // leaves the second toggle alone.
        if ((dirtyFlags & 0x19L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.mboundView2, beanPrintTag);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 2 (0x4L): bean.pieceByPiece
        flag 3 (0x8L): bean.printTag
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
