/*
 * Two-way binding between an OccupyPositionSetVo and two ToggleButtons in a LinearLayout:
 * vo.showPositionGoods drives mboundView1 and vo.selectStorageUnit drives mboundView2. setVo and
 * the vo's property notifications set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and pushes only the affected values into the
 * toggles. Inverse listeners, attached on a full invalidation, write toggle changes back into the
 * vo.
 */
package jky.df.pda.goodslocation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

import jky.df.pda.goodslocation.BR;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyPositionSetVo;

public class LocationActivityOccupyLocationSetBindingImpl extends LocationActivityOccupyLocationSetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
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
            // Inverse of vo.showPositionGoods
            //         is vo.setShowPositionGoods((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView1);
            // vo
            OccupyPositionSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setShowPositionGoods(callbackArg_0);
            }
        }
    };
    /**
     * Same round trip for mboundView2 into vo.selectStorageUnit, dropped when no vo is set.
     */
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.selectStorageUnit
            //         is vo.setSelectStorageUnit(callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView2);
            // vo
            OccupyPositionSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setSelectStorageUnit(callbackArg_0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = -1L;

    public LocationActivityOccupyLocationSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of bound views (the root and two toggles), returned by mapBindings in a
        // bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LocationActivityOccupyLocationSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields; slot 0 is the vo, registered in setVo.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.zcw.togglebutton.ToggleButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.zcw.togglebutton.ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Flag 0x8 matches every mask used in executeBindings (0x8 & 0xb and 0x8 & 0xd are
        // non-zero), so the first pass reads both vo values, sets both toggles and attaches both
        // inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already triggers every update.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vo is recognised; other ids return false, and a value of another type for BR.vo
        // throws ClassCastException.
        if (BR.vo == variableId) {
            setVo((OccupyPositionSetVo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVo(@Nullable OccupyPositionSetVo Vo) {
        // Moves observation in slot 0 to the new vo so its property notifications reach
        // onFieldChange.
        updateRegistration(0, Vo);
        this.mVo = Vo;
        synchronized(this) {
            // 0x1 lies in both masks 0xb and 0xd, so a new vo, or null, refreshes both toggles.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVo((OccupyPositionSetVo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVo(OccupyPositionSetVo Vo, int fieldId) {
        // _all is treated like replacing the vo. showPositionGoods sets 0x2, matched only by mask
        // 0xb (toggle 1), and selectStorageUnit sets 0x4, matched only by 0xd (toggle 2).
        // Returning true asks for a rebind; other fields return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showPositionGoods) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.selectStorageUnit) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock keeps changes that arrive during this pass
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean voShowPositionGoods = false;
        boolean voSelectStorageUnit = false;
        OccupyPositionSetVo vo = mVo;

        // Example: with only 0x4 set, 0x4 & 0xd is non-zero but 0x4 & 0xb is zero, so only
        // selectStorageUnit is read and only mboundView2 changes. A null vo leaves both values
        // false, which unchecks the toggles.
        if ((dirtyFlags & 0xfL) != 0) {

                if (((dirtyFlags & 0xdL) != 0)) {
                        if (vo != null) {
                            // read vo.selectStorageUnit
                            voSelectStorageUnit = vo.isSelectStorageUnit();
                        }
                }
                if (((dirtyFlags & 0xbL) != 0)) {
                        if (vo != null) {
                            // read vo.showPositionGoods
                            voShowPositionGoods = vo.isShowPositionGoods();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView1, voShowPositionGoods);
        }
        // No separate OnToggleChanged is passed, only the inverse listeners, so toggle changes
        // reach the vo.
        if ((dirtyFlags & 0x8L) != 0) {

            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView1, ((com.zcw.togglebutton.ToggleButton.OnToggleChanged)null)
            , this.mboundView1checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, ((com.zcw.togglebutton.ToggleButton.OnToggleChanged)null)
            , this.mboundView2checkedAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView2, voSelectStorageUnit);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vo
        flag 1 (0x2L): vo.showPositionGoods
        flag 2 (0x4L): vo.selectStorageUnit
        flag 3 (0x8L): null
    flag mapping end*/
}
