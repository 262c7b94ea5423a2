/*
 * Keeps the split-pack settings screen in two-way sync with a SplitPackSetVo. A toggle and three
 * check boxes mirror the vo's autoPrint, printLogistic, printBoxInfo and printBoxList flags, and a
 * container is shown only while autoPrint is true. Model changes enter through setVo or
 * onFieldChange, which set bits in mDirtyFlags and request a rebind. executeBindings then takes
 * those bits and refreshes only the views they cover. User changes flow back through the four
 * InverseBindingListener fields, which write each widget's checked state into the current vo.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.splitpack.vo.SplitPackSetVo;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class DisActivitySplitPackSetBindingImpl extends DisActivitySplitPackSetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.printTime, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ToggleButton mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final CheckBox mboundView3;
    @NonNull
    private final CheckBox mboundView4;
    @NonNull
    private final CheckBox mboundView5;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1checkedAttrChanged = new InverseBindingListener() {
        // Runs when the user flips the toggle and copies the toggle's state into autoPrint; while
        // no vo is bound the value is dropped.
        @Override
        public void onChange() {
            // Inverse of vo.autoPrint
            //         is vo.setAutoPrint((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView1);
            // localize variables for thread safety
            // vo
            SplitPackSetVo vo = mVo;

            if ((vo != null) ? true : false) {
                vo.setAutoPrint(callbackArg_0);
            }
        }
    };
    /**
     * Copies the first check box into printLogistic. Like the other listeners it reads mVo when
     * the event fires, so it follows whichever vo was set last.
     */
    private InverseBindingListener mboundView3androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.printLogistic
            //         is vo.setPrintLogistic((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView3.isChecked();
            // localize variables for thread safety
            // vo
            SplitPackSetVo vo = mVo;

            if ((vo != null) ? true : false) {
                vo.setPrintLogistic(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for printBoxInfo.
     */
    private InverseBindingListener mboundView4androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.printBoxInfo
            //         is vo.setPrintBoxInfo((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView4.isChecked();
            // localize variables for thread safety
            // vo
            SplitPackSetVo vo = mVo;

            if ((vo != null) ? true : false) {
                vo.setPrintBoxInfo(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for printBoxList.
     */
    private InverseBindingListener mboundView5androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.printBoxList
            //         is vo.setPrintBoxList((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView5.isChecked();
            // localize variables for thread safety
            // vo
            SplitPackSetVo vo = mVo;

            if ((vo != null) ? true : false) {
                vo.setPrintBoxList(callbackArg_0);
            }
        }
    };
    /**
     * Bits: 0x1 is the vo reference or all its properties, 0x2 autoPrint, 0x4 printLogistic, 0x8
     * printBoxInfo, 0x10 printBoxList, and 0x20 a full invalidate. The -1 start is replaced with
     * 0x20 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DisActivitySplitPackSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the inflated tree into 7 slots: 0 to 5 for the bound views and 6 for
        // printTime.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DisActivitySplitPackSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot; slot 0 holds the vo registered in setVo.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ToggleButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (CheckBox) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first full bind. Because it sets 0x20, that pass also attaches the change
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell the variable does not belong to this
        // layout.
        if (BR.vo == variableId) {
            setVo((SplitPackSetVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVo(@Nullable SplitPackSetVo Vo) {
        // Moves the property listener from the old vo to the new one, or drops it for null, so
        // later property changes reach onFieldChange as local field 0.
        updateRegistration(0, Vo);
        this.mVo = Vo;
        synchronized(this) {
            // 0x1 is inside every value mask, so a new vo refreshes all four widgets and the
            // container; it lacks 0x20, so listeners are not re-attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVo((SplitPackSetVo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVo(SplitPackSetVo Vo, int fieldId) {
        // A change to all properties sets the same bit as a new vo, so everything is re-read.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.autoPrint) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BR.printLogistic) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.printBoxInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == BR.printBoxList) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Other property ids return false and schedule no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits under the lock means a change that arrives mid-pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean voPrintBoxInfo = false;
        int androidBooleanVoAutoPrintViewVISIBLEViewGONE = 0;
        com.example.distribution.splitpack.vo.SplitPackSetVo vo = mVo;
        boolean voAutoPrint = false;
        boolean androidBooleanVoAutoPrint = false;
        boolean voPrintLogistic = false;
        boolean voPrintBoxList = false;

        // Each value mask is one property bit plus 0x1 and 0x20, for example 0x29 = 0x20|0x8|0x1
        // for printBoxInfo. Values whose bits are clear keep false and are skipped below by the
        // same masks.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x29L) != 0)) {
                    if (vo != null) {
                        // read vo.printBoxInfo
                        voPrintBoxInfo = vo.isPrintBoxInfo();
                    }
            }
            // Example: only autoPrint changed to true, so dirtyFlags is 0x2. 0x2 & 0x23 is
            // nonzero, the value is read, !true yields VISIBLE, and only the toggle and container
            // are touched, since 0x2 misses 0x25, 0x29 and 0x31.
            if (((dirtyFlags & 0x23L) != 0)) {
                // With vo null, voAutoPrint stays false, so the toggle shows off and the container
                // is GONE.
                if (vo != null) {
                    // read vo.autoPrint
                    voAutoPrint = vo.isAutoPrint();
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    if (voAutoPrint) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read !vo.autoPrint
                    androidBooleanVoAutoPrint = !voAutoPrint;


                    // read !vo.autoPrint ? View.GONE : View.VISIBLE
                    androidBooleanVoAutoPrintViewVISIBLEViewGONE = ((androidBooleanVoAutoPrint) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if (((dirtyFlags & 0x25L) != 0)) {
                    if (vo != null) {
                        // read vo.printLogistic
                        voPrintLogistic = vo.isPrintLogistic();
                    }
            }
            if (((dirtyFlags & 0x31L) != 0)) {
                    if (vo != null) {
                        // read vo.printBoxList
                        voPrintBoxList = vo.isPrintBoxList();
                    }
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.mboundView1, voAutoPrint);
            this.mboundView2.setVisibility(androidBooleanVoAutoPrintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on a full invalidate; the listeners read mVo at event time, so a vo
            // swap needs no new ones.
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView1, (ToggleButton.OnToggleChanged)null, mboundView1checkedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView3, (CompoundButton.OnCheckedChangeListener)null, mboundView3androidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView4, (CompoundButton.OnCheckedChangeListener)null, mboundView4androidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView5, (CompoundButton.OnCheckedChangeListener)null, mboundView5androidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // CompoundButtonBindingAdapter.setChecked only changes the box when the state differs,
            // so echoing a value the user just set does not fire the listener again.
            CompoundButtonBindingAdapter.setChecked(this.mboundView3, voPrintLogistic);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, voPrintBoxInfo);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView5, voPrintBoxList);
        }
    }
}
