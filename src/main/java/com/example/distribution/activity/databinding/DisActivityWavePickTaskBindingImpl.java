/*
 * Keeps the widgets of a settings screen and a WaveTaskSetBean in sync in both directions. A bean
 * notification arrives through onFieldChange, and onChangeBean turns the changed property into a
 * bit in mDirtyFlags. executeBindings later takes and clears those bits under the lock, then
 * pushes only the affected bean values into toggles, text views and visibility. Widget edits flow
 * back through the InverseBindingListener fields, and each one reads one widget and calls the
 * matching bean setter when a bean is set. Those listeners are attached only on a full rebind (bit
 * 0x20000), which the constructor starts by calling invalidateAll as its last step.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;
import df.jky.pda.router.widget.InputEditText;

/**
 * Views that have a field in the parent class, such as btnStock or tvPickMode, are cast from the
 * bindings array in the constructor; views with no parent field are kept in the mboundView fields
 * below.
 */
public class DisActivityWavePickTaskBindingImpl extends DisActivityWavePickTaskBinding {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that carry an id but no binding expression. Each id maps to its slot in the array
        // that mapBindings fills, here slots 18 to 20, so those views exist in the array even
        // though no expression refers to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_pick_mode, 18);
        sViewsWithIds.put(R.id.layout_goods_scan, 19);
        sViewsWithIds.put(R.id.layout_stock, 20);
    }

    /**
     * Views bound by expressions but given no id in the layout, so they are reachable only through
     * their slot in the bindings array. The number in each name is the slot, e.g. mboundView11 is
     * cast from bindings[11].
     */
    private final NestedScrollView mboundView0;
    private final android.widget.LinearLayout mboundView10;
    private final com.zcw.togglebutton.ToggleButton mboundView11;
    private final com.zcw.togglebutton.ToggleButton mboundView12;
    private final com.zcw.togglebutton.ToggleButton mboundView4;
    private final com.zcw.togglebutton.ToggleButton mboundView6;

    /**
     * Reverse half of the two-way binding for btnDirectShipment: when the toggle flips, its
     * checked state is written into the bean's finishOrderAfterPickOver.
     */
    private InverseBindingListener btnDirectShipmentcheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // is bean.finishOrderAfterPickOver
            boolean beanFinishOrderAfterPickOver = ToggleButtonBindingAdapter.getChecked(btnDirectShipment);
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;

            // With no bean set, the toggle change is dropped. A later setBean sets bit 0x1, and
            // the next pass overwrites the toggle from that bean.
            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setFinishOrderAfterPickOver(beanFinishOrderAfterPickOver);
            }
        }
    };
    /**
     * Copies btnStock's checked state into showStock. When the bean then reports showStock as
     * changed, bit 0x80 makes the next pass set the same value back on btnStock.
     */
    private InverseBindingListener btnStockcheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // is bean.showStock
            boolean beanShowStock = ToggleButtonBindingAdapter.getChecked(btnStock);
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setShowStock(beanShowStock);
            }
        }
    };
    /**
     * Copies btnStorageSpace's checked state into taskStorageSpace, which is tracked by bit 0x100.
     */
    private InverseBindingListener btnStorageSpacecheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // is bean.taskStorageSpace
            boolean beanTaskStorageSpace = ToggleButtonBindingAdapter.getChecked(btnStorageSpace);
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setTaskStorageSpace(beanTaskStorageSpace);
            }
        }
    };
    /**
     * Reverse binding for the complete-picking code field: the text is stored as
     * finishPickQuickCode.
     */
    private InverseBindingListener etCompletePickingandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // etCompletePicking.getText()
            String etCompletePickingAndroidTextJavaLangObjectNull = null;
            // bean
            WaveTaskSetBean bean = mBean;
            // etCompletePicking
            InputEditText etCompletePicking = DisActivityWavePickTaskBindingImpl.this.etCompletePicking;

            // The text is read before the null check, so it is fetched even when there is no bean
            // to receive it.
            etCompletePickingAndroidTextJavaLangObjectNull = TextViewBindingAdapter.getTextString(etCompletePicking);
            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setFinishPickQuickCode(etCompletePickingAndroidTextJavaLangObjectNull);
            }
        }
    };
    /**
     * Reverse binding that stores etReset's text as resetQuickCode (bit 0x4000 on the way back).
     */
    private InverseBindingListener etResetandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // etReset.getText()
            String etResetAndroidTextJavaLangObjectNull = null;
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;
            // etReset
            InputEditText etReset = DisActivityWavePickTaskBindingImpl.this.etReset;

            etResetAndroidTextJavaLangObjectNull = TextViewBindingAdapter.getTextString(etReset);

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setResetQuickCode(etResetAndroidTextJavaLangObjectNull);
            }
        }
    };
    /**
     * Reverse binding that stores etSuspendedPicking's text as pausePickQuickCode (bit 0x2000 on
     * the way back).
     */
    private InverseBindingListener etSuspendedPickingandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // etSuspendedPicking.getText()
            String etSuspendedPickingAndroidTextJavaLangObjectNull = null;
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;
            // etSuspendedPicking
            InputEditText etSuspendedPicking = DisActivityWavePickTaskBindingImpl.this.etSuspendedPicking;

            etSuspendedPickingAndroidTextJavaLangObjectNull = TextViewBindingAdapter.getTextString(etSuspendedPicking);

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setPausePickQuickCode(etSuspendedPickingAndroidTextJavaLangObjectNull);
            }
        }
    };
    /**
     * Reverse binding for the toggle held only as mboundView11 (slot 11), feeding
     * changePickPosition.
     */
    private InverseBindingListener mboundView11checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // is bean.changePickPosition
            boolean beanChangePickPosition = ToggleButtonBindingAdapter.getChecked(mboundView11);
            // bean
            WaveTaskSetBean bean = mBean;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setChangePickPosition(beanChangePickPosition);
            }
        }
    };
    /**
     * Reverse binding for mboundView12, feeding quickCodeEnable. When the bean reports that
     * property, bit 0x800 updates both this toggle and whether layoutQuickCode is shown.
     */
    private InverseBindingListener mboundView12checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // is bean.quickCodeEnable
            boolean beanQuickCodeEnable = ToggleButtonBindingAdapter.getChecked(mboundView12);
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setQuickCodeEnable(beanQuickCodeEnable);
            }
        }
    };
    /**
     * Reverse binding for mboundView4, feeding voiceBroadcast. On the way back, bit 0x20 also
     * decides whether voiceRecyclerView is shown.
     */
    private InverseBindingListener mboundView4checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // is bean.voiceBroadcast
            boolean beanVoiceBroadcast = ToggleButtonBindingAdapter.getChecked(mboundView4);
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setVoiceBroadcast(beanVoiceBroadcast);
            }
        }
    };
    /**
     * Reverse binding for mboundView6, feeding orderField. On the way back, bit 0x40 also decides
     * whether orderFieldRecyclerView is shown.
     */
    private InverseBindingListener mboundView6checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // is bean.orderField
            boolean beanOrderField = ToggleButtonBindingAdapter.getChecked(mboundView6);
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setOrderField(beanOrderField);
            }
        }
    };
    /**
     * Reverse binding for the pickConfirmType text view. The text goes to pickConfirmTypeName, not
     * to pickConfirmType.
     */
    private InverseBindingListener pickConfirmTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;
            // pickConfirmType.getText()
            String pickConfirmTypeAndroidTextJavaLangObjectNullbeanPickConfirmTypeName = null;
            // pickConfirmType.getText()
            String pickConfirmTypeAndroidTextJavaLangObjectNull = null;

            // pickConfirmType
            TextView pickConfirmType = DisActivityWavePickTaskBindingImpl.this.pickConfirmType;

            pickConfirmTypeAndroidTextJavaLangObjectNull = TextViewBindingAdapter.getTextString(pickConfirmType);
            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                // The second local only holds the same string again before it is passed to the
                // setter.
                pickConfirmTypeAndroidTextJavaLangObjectNullbeanPickConfirmTypeName = pickConfirmTypeAndroidTextJavaLangObjectNull;
                bean.setPickConfirmTypeName(pickConfirmTypeAndroidTextJavaLangObjectNullbeanPickConfirmTypeName);
            }
        }
    };
    /**
     * Reverse binding that stores tvGoodsScan's text as scanTypeName (bit 0x8 on the way back).
     */
    private InverseBindingListener tvGoodsScanandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // tvGoodsScan.getText()
            String tvGoodsScanAndroidTextJavaLangObjectNull = null;
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            WaveTaskSetBean bean = mBean;
            // tvGoodsScan
            TextView tvGoodsScan = DisActivityWavePickTaskBindingImpl.this.tvGoodsScan;

            tvGoodsScanAndroidTextJavaLangObjectNull = TextViewBindingAdapter.getTextString(tvGoodsScan);
            beanJavaLangObjectNull = (bean) != (null);

            if (beanJavaLangObjectNull) {

                bean.setScanTypeName(tvGoodsScanAndroidTextJavaLangObjectNull);
            }
        }
    };
    /**
     * Reverse binding that stores tvPickMode's text as pickModeTypeName (bit 0x4 on the way back).
     */
    private InverseBindingListener tvPickModeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // tvPickMode.getText()
            String tvPickModeAndroidTextJavaLangObjectNull = null;
            // bean
            WaveTaskSetBean bean = mBean;

            // bean != null
            boolean beanJavaLangObjectNull = false;

            // tvPickMode
            TextView tvPickMode = DisActivityWavePickTaskBindingImpl.this.tvPickMode;

            tvPickModeAndroidTextJavaLangObjectNull = TextViewBindingAdapter.getTextString(tvPickMode);
            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {

                bean.setPickModeTypeName(tvPickModeAndroidTextJavaLangObjectNull);
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20000
     * before any binding runs. Bit 0x1 means a whole new bean, 0x4 to 0x8000 are single bean
     * properties as mapped in onChangeBean, and 0x20000 means a full rebind. Every access is
     * inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public DisActivityWavePickTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 21-slot array, using
        // sViewsWithIds to place the three id-only views in slots 18 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private DisActivityWavePickTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class how many observable slots to track; slot 0 is the bean
        // registered in setBean. Each cast picks a view by its slot, so the slot order must match
        // what mapBindings produced, or the cast throws a ClassCastException.
        super(bindingComponent, root, 1
                , (com.zcw.togglebutton.ToggleButton) bindings[17]
                , (com.zcw.togglebutton.ToggleButton) bindings[8]
                , (com.zcw.togglebutton.ToggleButton) bindings[9]
                , (df.jky.pda.router.widget.InputEditText) bindings[14]
                , (df.jky.pda.router.widget.InputEditText) bindings[16]
                , (df.jky.pda.router.widget.InputEditText) bindings[15]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[20]
                , (RecyclerView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (RecyclerView) bindings[5]
        );
        // Clears the layout tags that mapBindings used to find the bound views, so no binding
        // marker stays on them afterwards.
        this.btnDirectShipment.setTag(null);
        this.btnStock.setTag(null);
        this.btnStorageSpace.setTag(null);
        this.etCompletePicking.setTag(null);
        this.etReset.setTag(null);
        this.etSuspendedPicking.setTag(null);
        this.layoutQuickCode.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.zcw.togglebutton.ToggleButton) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.zcw.togglebutton.ToggleButton) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView4 = (com.zcw.togglebutton.ToggleButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (com.zcw.togglebutton.ToggleButton) bindings[6];
        this.mboundView6.setTag(null);
        this.orderFieldRecyclerView.setTag(null);
        this.pickConfirmType.setTag(null);
        this.tvGoodsScan.setTag(null);
        this.tvPickMode.setTag(null);
        this.voiceRecyclerView.setTag(null);
        // Links the root view back to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Must come last, after every view field is assigned. It sets bit 0x20000, the only bit
        // that attaches the inverse listeners, and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs the flags. Every mask in executeBindings includes
            // 0x20000, so this bit alone refreshes every view, and any pending single-property
            // bits add nothing.
            mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including one set by a notification that arrived after
        // the last pass took the flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Generic setter for the layout's variables. It returns false for any id other than
        // activity and bean, so the caller can tell that the variable is not part of this layout.
        // The casts throw if a non-null value has the wrong type.
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((com.example.distribution.activity.wavetask.WaveTaskSettingActivity) variable);
        } else if (BR.bean == variableId) {
            setBean((com.example.distribution.bean.wavetask.WaveTaskSetBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.example.distribution.activity.wavetask.WaveTaskSettingActivity Activity) {
        // Only stores the reference: it sets no dirty bit and requests no rebind, and
        // executeBindings never reads mActivity.
        mActivity = Activity;
    }

    @Override
    public void setBean(@Nullable com.example.distribution.bean.wavetask.WaveTaskSetBean Bean) {
        // Registers the bean in observable slot 0, so its property notifications reach
        // onFieldChange with localFieldId 0. The bean held before in that slot stops being
        // observed.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized (this) {
            // Bit 0x1 is part of every property mask in executeBindings, so a new bean, or null,
            // refreshes every bound value. The listener block keyed on 0x20000 alone does not run
            // again.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that its bean variable changed; the following
        // call schedules the view update.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the bean, is registered. The return value tells the base class whether to
        // schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeBean((WaveTaskSetBean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBean(WaveTaskSetBean Bean, int fieldId) {
        // BR._all means any property may have changed, so it sets the same bit as a new bean and
        // every view is refreshed. Unknown property ids fall through to false, so properties this
        // layout does not show cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.pickModeTypeName) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.scanTypeName) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.pickConfirmTypeName) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.voiceBroadcast) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.orderField) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.showStock) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.taskStorageSpace) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BR.pickConfirmType) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BR.showChangePickPosition) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BR.changePickPosition) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == BR.quickCodeEnable) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == BR.finishPickQuickCode) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == BR.pausePickQuickCode) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == BR.resetQuickCode) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == BR.finishOrderAfterPickOver) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Local snapshot of the flags; every decision below reads only this copy.
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared in one locked step. A notification arriving while
            // the views are being written sets fresh bits and gets its own later pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bean is read once. A null bean leaves the locals at their defaults, so toggles get
        // false, texts get null and each optional section becomes GONE.
        WaveTaskSetBean bean = mBean;
        int bindingBeanShowChangePickPositionViewGONEViewVISIBLE = 0;
        java.lang.String bindingBeanFinishPickQuickCode = null;
        java.lang.String bindingBeanResetQuickCode = null;
        java.lang.String bindingBeanPickModeTypeName = null;
        java.lang.String bindingBeanScanTypeName = null;
        boolean beanFinishOrderAfterPickOver = false;
        java.lang.String bindingBeanPickConfirmTypeName = null;
        boolean beanShowStock = false;
        int bindingBeanOrderFieldViewGONEViewVISIBLE = 0;
        java.lang.String bindingBeanPausePickQuickCode = null;
        boolean beanQuickCodeEnable = false;
        boolean beanChangePickPosition = false;
        boolean beanOrderField = false;
        int bindingBeanVoiceBroadcastViewGONEViewVISIBLE = 0;
        boolean beanVoiceBroadcast = false;
        boolean beanTaskStorageSpace = false;
        int bindingBeanQuickCodeEnableViewGONEViewVISIBLE = 0;
        boolean beanShowChangePickPosition = false;

        // 0x3fffd covers every bit except 0x2, which no method here sets, so any real change
        // enters the read phase.
        if ((dirtyFlags & 0x3fffdL) != 0) {


            // read bean.finishPickQuickCode
            if ((dirtyFlags & 0x21001L) != 0) {
                // Mask 0x21001 is full rebind, finishPickQuickCode and new bean. If only
                // finishPickQuickCode changed, dirtyFlags is 0x1000, so 0x1000 & 0x21001 = 0x1000
                // and this read runs, while 0x1000 & 0x24001 = 0 skips the reset code below.
                bindingBeanFinishPickQuickCode = bean != null ? bean.getFinishPickQuickCode() : null;
            }
            // read bean.resetQuickCode
            if ((dirtyFlags & 0x24001L) != 0) {
                bindingBeanResetQuickCode = bean != null ? bean.getResetQuickCode() : null;
            }
            // read bean.pausePickQuickCode
            if ((dirtyFlags & 0x22001L) != 0) {
                bindingBeanPausePickQuickCode = bean != null ? bean.getPausePickQuickCode() : null;
            }
            // read bean.showStock
            if ((dirtyFlags & 0x20081L) != 0) {
                // Runs for bit 0x80 (showStock), a new bean or a full rebind. The value only
                // drives btnStock's checked state.
                beanShowStock = (bean != null ? bean.isShowStock() : false);
            }
            // One read feeds two views: the mboundView6 toggle and orderFieldRecyclerView, which
            // is GONE when orderField is false.
            if ((dirtyFlags & 0x20041L) != 0) {
                // read bean.orderField
                beanOrderField = (bean != null ? bean.isOrderField() : false);
                // read bean.orderField ? View.VISIBLE : View.GONE
                bindingBeanOrderFieldViewGONEViewVISIBLE = beanOrderField ? View.VISIBLE : View.GONE;
            }
            // Bit 0x400 is the only property bit that leads here. The value feeds only
            // mboundView11's checked state.
            if ((dirtyFlags & 0x20401L) != 0) {
                // read bean.changePickPosition
                beanChangePickPosition = (bean != null ? bean.isChangePickPosition() : false);
            }
            // With bean null, quickCodeEnable stays false, so the block of quick-code fields is
            // hidden.
            if ((dirtyFlags & 0x20801L) != 0) {
                // read bean.quickCodeEnable
                beanQuickCodeEnable = (bean != null ? bean.isQuickCodeEnable() : false);


                if ((dirtyFlags & 0x20801L) != 0) {
                    // read bean.quickCodeEnable ? View.VISIBLE : View.GONE
                    bindingBeanQuickCodeEnableViewGONEViewVISIBLE = beanQuickCodeEnable ? View.VISIBLE : View.GONE;
                }
            }
            // Reached by bit 0x200, which both showChangePickPosition and pickConfirmType
            // notifications set.
            if ((dirtyFlags & 0x20201L) != 0) {
                // read bean.showChangePickPosition
                beanShowChangePickPosition = (bean != null ? bean.isShowChangePickPosition() : false);


                if ((dirtyFlags & 0x20201L) != 0) {
                    // read bean.showChangePickPosition ? View.VISIBLE : View.GONE
                    bindingBeanShowChangePickPositionViewGONEViewVISIBLE = beanShowChangePickPosition ? View.VISIBLE : View.GONE;
                }
            }
            // Mask 0x20005 = full rebind | pickModeTypeName (0x4) | new bean.
            if ((dirtyFlags & 0x20005L) != 0) {
                // read bean.pickModeTypeName
                bindingBeanPickModeTypeName = bean != null ? bean.getPickModeTypeName() : null;
            }
            // read bean.scanTypeName
            if ((dirtyFlags & 0x20009L) != 0) {
                // Mask 0x20009 adds bit 0x8, set when scanTypeName changes.
                bindingBeanScanTypeName = bean != null ? bean.getScanTypeName() : null;
            }
            // read bean.finishOrderAfterPickOver
            if ((dirtyFlags & 0x28001L) != 0) {
                // Bit 0x8000 is the single property bit tied to the direct-shipment toggle.
                beanFinishOrderAfterPickOver = (bean != null ? bean.isFinishOrderAfterPickOver() : false);
            }
            // read bean.pickConfirmTypeName
            if ((dirtyFlags & 0x20011L) != 0) {
                // Bit 0x10 covers pickConfirmTypeName, the string shown in the pickConfirmType
                // view.
                bindingBeanPickConfirmTypeName = bean != null ? bean.getPickConfirmTypeName() : null;
            }
            // As with orderField, one read sets both the mboundView4 toggle and
            // voiceRecyclerView's visibility.
            if ((dirtyFlags & 0x20021L) != 0) {
                // read bean.voiceBroadcast
                beanVoiceBroadcast = (bean != null ? bean.isVoiceBroadcast() : false);


                if ((dirtyFlags & 0x20021L) != 0) {
                    // read bean.voiceBroadcast ? View.VISIBLE : View.GONE
                    bindingBeanVoiceBroadcastViewGONEViewVISIBLE = beanVoiceBroadcast ? View.VISIBLE : View.GONE;
                }
            }
            // read bean.taskStorageSpace
            if ((dirtyFlags & 0x20101L) != 0) {
                // Bit 0x100 belongs to taskStorageSpace, which drives btnStorageSpace.
                beanTaskStorageSpace = (bean != null ? bean.isTaskStorageSpace() : false);
            }
            // read bean.pickConfirmType
            if ((dirtyFlags & 0x30001L) != 0) {
                if (bean != null) {
                    bean.getPickConfirmType();
                }
            }
        }
        // The write phase repeats each read's mask, so a view is touched only when its value was
        // read in this pass. For example, dirtyFlags 0x8000 matches only this mask and 0x3fffd, so
        // only btnDirectShipment changes.
        if ((dirtyFlags & 0x28001L) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.btnDirectShipment, beanFinishOrderAfterPickOver);
        }
        // Listener wiring runs only on a full invalidation: the first pass after the constructor
        // or after a later invalidateAll. The plain callbacks are passed as null; only the inverse
        // listener is attached, and it reports each edit back into the bean.
        if ((dirtyFlags & 0x20000L) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.btnDirectShipment, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, btnDirectShipmentcheckedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.btnStock, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, btnStockcheckedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.btnStorageSpace, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, btnStorageSpacecheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCompletePicking, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, etCompletePickingandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etReset, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, etResetandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSuspendedPicking, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, etSuspendedPickingandroidTextAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView11, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, mboundView11checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView12, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, mboundView12checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView4, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, mboundView4checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView6, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, mboundView6checkedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pickConfirmType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, pickConfirmTypeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvGoodsScan, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, tvGoodsScanandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvPickMode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, tvPickModeandroidTextAttrChanged);
        }
        // showStock to btnStock, gated by the same mask as its read above, so the local is never
        // stale here.
        if ((dirtyFlags & 0x20081L) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.btnStock, beanShowStock);
        }
        // taskStorageSpace to btnStorageSpace.
        if ((dirtyFlags & 0x20101L) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.btnStorageSpace, beanTaskStorageSpace);
        }
        // TextViewBindingAdapter.setText leaves the view alone when its text already matches. A
        // value that came from the user's own typing through the inverse listener therefore does
        // not re-fire the watcher.
        if ((dirtyFlags & 0x21001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCompletePicking, bindingBeanFinishPickQuickCode);
        }
        // resetQuickCode to etReset; a null bean clears the field.
        if ((dirtyFlags & 0x24001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etReset, bindingBeanResetQuickCode);
        }
        // pausePickQuickCode to etSuspendedPicking.
        if ((dirtyFlags & 0x22001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSuspendedPicking, bindingBeanPausePickQuickCode);
        }
        // One quickCodeEnable read sets both the mboundView12 toggle and whether layoutQuickCode
        // is shown. For example, false gives View.GONE, so the quick-code fields disappear.
        if ((dirtyFlags & 0x20801L) != 0) {

            this.layoutQuickCode.setVisibility(bindingBeanQuickCodeEnableViewGONEViewVISIBLE);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView12, beanQuickCodeEnable);
        }
        // mboundView10 is shown only while showChangePickPosition is true. The toggle inside it is
        // bound separately through bit 0x400.
        if ((dirtyFlags & 0x20201L) != 0) {

            this.mboundView10.setVisibility(bindingBeanShowChangePickPositionViewGONEViewVISIBLE);
        }
        // changePickPosition to the mboundView11 toggle.
        if ((dirtyFlags & 0x20401L) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView11, beanChangePickPosition);
        }
        // Bit 0x20 updates the voice toggle and the visibility of its list together, so the two
        // cannot disagree after a pass.
        if ((dirtyFlags & 0x20021L) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView4, beanVoiceBroadcast);

            this.voiceRecyclerView.setVisibility(bindingBeanVoiceBroadcastViewGONEViewVISIBLE);
        }
        // Same pairing for orderField: the toggle and orderFieldRecyclerView change together.
        if ((dirtyFlags & 0x20041L) != 0) {

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView6, beanOrderField);

            this.orderFieldRecyclerView.setVisibility(bindingBeanOrderFieldViewGONEViewVISIBLE);
        }
        // The view named pickConfirmType shows the pickConfirmTypeName string.
        if ((dirtyFlags & 0x20011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pickConfirmType, bindingBeanPickConfirmTypeName);
        }
        // scanTypeName to tvGoodsScan.
        if ((dirtyFlags & 0x20009L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsScan, bindingBeanScanTypeName);
        }
        // Last write, the pick-mode label. It refreshes on 0x4, 0x1 or 0x20000; for example,
        // dirtyFlags 0x4 gives 0x4 & 0x20005 = 0x4.
        if ((dirtyFlags & 0x20005L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickMode, bindingBeanPickModeTypeName);
        }
    }
}
