/*
 * Binds a pack re-weigh settings screen to a PackReWeightSetViewModel and the PackReWeighSetBean
 * it returns from getRegisterBean, in both directions. Changes are recorded as bits in
 * mDirtyFlags: setViewModel, invalidateAll and onFieldChange each set bits and request a rebind.
 * executeBindings later takes the whole mask, clears it, and pushes into the views only the bean
 * values whose bits are set. User edits travel the other way through the InverseBindingListener
 * fields, which read a toggle or text view and write the value into the current bean. Five small
 * listener classes forward clicks on text views to view model methods.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.packreweight.bean.PackReWeighSetBean;
import com.example.distribution.packreweight.viewmodel.PackReWeightSetViewModel;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class DisActivityPackReWeighSetBindingImpl extends DisActivityPackReWeighSetBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts exist, so mapBindings receives null for them.
        sIncludes = null;
        // Views that are found by id and have no binding expression. Each value is the view's slot
        // in the array that mapBindings fills, here 22 to 26, after the views at slots 0 to 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_print_time, 22);
        sViewsWithIds.put(R.id.logisticCB, 23);
        sViewsWithIds.put(R.id.postCB, 24);
        sViewsWithIds.put(R.id.packListCB, 25);
        sViewsWithIds.put(R.id.packBoxCB, 26);
    }
    // views
    private final NestedScrollView mboundView0;
    /**
     * These views are kept only in this class. The constructor takes each from its slot in the
     * bindings array, and executeBindings sets their checked state or visibility.
     */
    private final ToggleButton recommendPackMaterialToggle;
    private final ToggleButton recordPackMaterialToggle;
    private final LinearLayout recordPackMaterialContainer;
    private final ToggleButton registeredVolumeToggle;
    private final LinearLayout registeredVolumeContainer;
    private final ToggleButton recordPostFeeToggle;
    private final LinearLayout recordPostFeeContainer;
    private final ToggleButton showLogisticsInfoToggle;
    private final ToggleButton autoClearOrderNumsToggle;
    private final LinearLayout autoPrintContainer;
    private final ToggleButton recordWeightToggle;
    private final LinearLayout recordWeightContainer;
    private final LinearLayout recordWeightDetailContainer;
    // listeners
    private OnClickListenerImpl weightUnitTypeClickListener;
    /**
     * Created lazily in executeBindings and then reused on later passes. Only the view model they
     * point to is swapped through setValue.
     */
    private OnClickListenerImpl1 registeredVolumeClickListener;
    private OnClickListenerImpl2 recordPackMaterialTypeClickListener;
    private OnClickListenerImpl3 recordPostFeeTypeClickListener;
    private OnClickListenerImpl4 getWeightTypeClickListener;
    /**
     * Two-way path for btnPrint. When the toggle reports a change, its checked state is stored as
     * the bean's autoPrint. If no view model or no bean is set, the value is dropped and the view
     * and the bean can disagree.
     */
    private InverseBindingListener btnPrintCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.autoPrint
            boolean checked = ToggleButtonBindingAdapter.getChecked(btnPrint);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setAutoPrint(checked);
                }
            }
        }
    };
    /**
     * Text counterpart of the toggle listeners. It reads getPackMaterialType's current text as a
     * String and stores it as packMaterialTypeName, with the same null guards on the view model
     * and the bean.
     */
    private InverseBindingListener packMaterialTypeTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.packMaterialTypeName
            String text = TextViewBindingAdapter.getTextString(getPackMaterialType);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setPackMaterialTypeName(text);
                }
            }
        }
    };
    /**
     * Copies recommendPackMaterialToggle's checked state into recommendPackMaterial. The edit is
     * dropped while the view model or the bean is null.
     */
    private InverseBindingListener recommendPackMaterialListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.recommendPackMaterial
            boolean checked = ToggleButtonBindingAdapter.getChecked(recommendPackMaterialToggle);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setRecommendPackMaterial(checked);
                }
            }
        }
    };
    /**
     * Copies recordPackMaterialToggle's state into recordPackMaterial. That same property also
     * drives recordPackMaterialContainer's visibility in executeBindings.
     */
    private InverseBindingListener recordPackMaterialListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.recordPackMaterial
            boolean checked = ToggleButtonBindingAdapter.getChecked(recordPackMaterialToggle);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setRecordPackMaterial(checked);
                }
            }
        }
    };
    /**
     * Copies registeredVolumeToggle's state into registeredVolume, which also decides whether
     * registeredVolumeContainer is shown.
     */
    private InverseBindingListener registeredVolumeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.registeredVolume
            boolean checked = ToggleButtonBindingAdapter.getChecked(registeredVolumeToggle);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setRegisteredVolume(checked);
                }
            }
        }
    };
    /**
     * Copies recordPostFeeToggle's state into recordPostFee, which also decides whether
     * recordPostFeeContainer is shown.
     */
    private InverseBindingListener recordPostFeeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.recordPostFee
            boolean checked = ToggleButtonBindingAdapter.getChecked(recordPostFeeToggle);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setRecordPostFee(checked);
                }
            }
        }
    };
    /**
     * Copies showLogisticsInfoToggle's state into showLogisticsInfo. This toggle has no visibility
     * effect on other views.
     */
    private InverseBindingListener showLogisticsInfoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.showLogisticsInfo
            boolean checked = ToggleButtonBindingAdapter.getChecked(showLogisticsInfoToggle);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setShowLogisticsInfo(checked);
                }
            }
        }
    };
    /**
     * Copies autoClearOrderNumsToggle's state into the bean through setAutoCleatOrderNums, the
     * setter name the bean uses.
     */
    private InverseBindingListener autoClearOrderNumsListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.autoCleatOrderNums
            boolean checked = ToggleButtonBindingAdapter.getChecked(autoClearOrderNumsToggle);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setAutoCleatOrderNums(checked);
                }
            }
        }
    };
    /**
     * Copies recordWeightToggle's state into recordWeight, which controls both
     * recordWeightContainer and recordWeightDetailContainer.
     */
    private InverseBindingListener recordWeightListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.recordWeight
            boolean checked = ToggleButtonBindingAdapter.getChecked(recordWeightToggle);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setRecordWeight(checked);
                }
            }
        }
    };
    /**
     * Reads the registeredvolume text view and stores its text as registeredVolumeTypeName.
     */
    private InverseBindingListener registeredVolumeTypeNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.registeredVolumeTypeName
            String text = TextViewBindingAdapter.getTextString(registeredvolume);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setRegisteredVolumeTypeName(text);
                }
            }
        }
    };
    /**
     * Reads tvPrintingTime's text and stores it as printOppText.
     */
    private InverseBindingListener printOppTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerBean.printOppText
            String text = TextViewBindingAdapter.getTextString(tvPrintingTime);
            PackReWeightSetViewModel viewModel = mViewModel;
            if (viewModel != null) {
                PackReWeighSetBean viewModelRegisterBean = viewModel.getRegisterBean();
                if (viewModelRegisterBean != null) {
                    viewModelRegisterBean.setPrintOppText(text);
                }
            }
        }
    };

    /**
     * mapBindings walks the root's view tree and fills an array of 27 slots. Tagged views go in by
     * their tag index and id-only views by sViewsWithIds, and the result is handed to the private
     * constructor.
     */
    public DisActivityPackReWeighSetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DisActivityPackReWeighSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the bean is the only one, with id 0. The
        // views that the base class keeps as fields are passed by position from the bindings
        // array, so these indices must match the slots mapBindings used.
        super(bindingComponent, root, 1
            , (ToggleButton) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[22]
            , (CheckBox) bindings[23]
            , (CheckBox) bindings[26]
            , (CheckBox) bindings[25]
            , (CheckBox) bindings[24]
            , (TextView) bindings[19]
            , (TextView) bindings[16]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            );
        // The tags used to locate views are cleared once the views are found, so the views' tag
        // slot is free again.
        this.btnPrint.setTag(null);
        this.getPackMaterialType.setTag(null);
        this.getWeightType.setTag(null);
        this.layoutPrint.setTag(null);
        // The root scroll view is kept only so its tag can be cleared here; no binding writes to
        // it.
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.recommendPackMaterialToggle = (ToggleButton) bindings[10];
        this.recommendPackMaterialToggle.setTag(null);
        this.recordPackMaterialToggle = (ToggleButton) bindings[11];
        this.recordPackMaterialToggle.setTag(null);
        this.recordPackMaterialContainer = (LinearLayout) bindings[12];
        this.recordPackMaterialContainer.setTag(null);
        this.registeredVolumeToggle = (ToggleButton) bindings[14];
        this.registeredVolumeToggle.setTag(null);
        this.registeredVolumeContainer = (LinearLayout) bindings[15];
        this.registeredVolumeContainer.setTag(null);
        this.recordPostFeeToggle = (ToggleButton) bindings[17];
        this.recordPostFeeToggle.setTag(null);
        this.recordPostFeeContainer = (LinearLayout) bindings[18];
        this.recordPostFeeContainer.setTag(null);
        this.showLogisticsInfoToggle = (ToggleButton) bindings[20];
        this.showLogisticsInfoToggle.setTag(null);
        this.autoClearOrderNumsToggle = (ToggleButton) bindings[21];
        this.autoClearOrderNumsToggle.setTag(null);
        this.autoPrintContainer = (LinearLayout) bindings[4];
        this.autoPrintContainer.setTag(null);
        this.recordWeightToggle = (ToggleButton) bindings[5];
        this.recordWeightToggle.setTag(null);
        this.recordWeightContainer = (LinearLayout) bindings[6];
        this.recordWeightContainer.setTag(null);
        this.recordWeightDetailContainer = (LinearLayout) bindings[8];
        this.recordWeightDetailContainer.setTag(null);
        this.recordPostFeeType.setTag(null);
        this.registeredvolume.setTag(null);
        this.tvPrintingTime.setTag(null);
        this.weightUnitType.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then replaces the all-ones
        // initial mask with the full-rebind bit, so the first pass fills every view and installs
        // the listeners.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any pending bits. 0x10000 is part of every
                // mask tested in executeBindings, so the next pass redoes everything those bits
                // would have covered.
                mDirtyFlags = 0x10000L;
        }
        // Only schedules the rebind; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the mask under the same lock the writers use. Any set bit, including the
            // all-ones initial value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only BR.viewModel is accepted. Any other id returns false and changes nothing, so the
        // caller can tell the variable does not belong to this layout. The object must be a
        // PackReWeightSetViewModel or null, or the cast throws.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PackReWeightSetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(PackReWeightSetViewModel ViewModel) {
        // The reference is stored before the bit is set. Bit 0x2 is in every mask that reads the
        // bean and in the click-listener mask, so a new view model rereads everything except the
        // listener installation.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear that viewModel changed; the views are updated later, in
        // the scheduled pass.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the bean that executeBindings registers through
        // updateRegistration(0, ...). No other local field exists, so any other id returns false
        // and nothing is redone.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRegisterBean((PackReWeighSetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRegisterBean(PackReWeighSetBean ViewModelRegisterBean, int fieldId) {
        // Maps bean property ids to mask bits: BR._all, meaning the whole bean changed, sets 0x1,
        // which every bean mask contains, and each named property sets one bit from 0x4 to 0x8000.
        // Returning true asks for a rebind; an unknown id returns false. For example, printOppText
        // sets 0x8, which in executeBindings matches only 0x1000b, so just tvPrintingTime is
        // reread and set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.autoPrint) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.printOppText) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.recordWeight) {
            // Bit 0x10 is matched only by 0x10013, which updates recordWeightToggle and both
            // recordWeight containers.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.getWeightTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.weightUnitTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.recommendPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.recordPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.packMaterialTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.registeredVolume) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.registeredVolumeTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.recordPostFee) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.recordPostFeeTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.showLogisticsInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.autoCleatOrderNums) {
            // Bit 0x8000 is matched only by 0x18003, which sets autoClearOrderNumsToggle.
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock. A change reported while views are being
        // updated sets fresh bits and schedules another pass instead of being wiped out by this
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, and the whole pass uses this local.
        PackReWeightSetViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelWeightUnitType = null;
        OnClickListenerImpl1 viewModelRegisteredVolume = null;
        OnClickListenerImpl2 viewModelRecordPackMaterialType = null;
        OnClickListenerImpl3 viewModelRecordPostFeeType = null;
        OnClickListenerImpl4 viewModelGetWeightType = null;
        // These defaults remain when the view model or the bean is null: null texts and unchecked
        // toggles. Each visibility is recomputed in the same branch whose mask later applies it.
        String viewModelRegisterBeanPackMaterialTypeName = null;
        String viewModelRegisterBeanRegisteredVolumeTypeName = null;
        String viewModelRegisterBeanWeightUnitTypeName = null;
        String viewModelRegisterBeanPrintOppText = null;
        String viewModelRegisterBeanGetWeightTypeName = null;
        String viewModelRegisterBeanRecordPostFeeTypeName = null;
        boolean viewModelRegisterBeanRegisteredVolume = false;
        boolean viewModelRegisterBeanAutoPrint = false;
        boolean viewModelRegisterBeanShowLogisticsInfo = false;
        boolean viewModelRegisterBeanAutoCleatOrderNums = false;
        boolean viewModelRegisterBeanRecordPostFee = false;
        boolean viewModelRegisterBeanRecommendPackMaterial = false;
        boolean viewModelRegisterBeanRecordPackMaterial = false;
        boolean viewModelRegisterBeanRecordWeight = false;
        int registeredVolumeVisibility = 0;
        int recordPackMaterialVisibility = 0;
        int recordPostFeeVisibility = 0;
        int autoPrintVisibility = 0;
        int recordWeightVisibility = 0;

        // 0x1ffff covers all 17 change bits from 0x1 to 0x10000. With none set, nothing is read
        // and the apply blocks below are all skipped.
        if ((dirtyFlags & 0x1ffffL) != 0) {

                // Click listeners depend only on the view model, so they are rebuilt only for a
                // new view model (0x2) or a full rebind (0x10000). With a null view model this
                // block is skipped, the locals stay null, and the click setters below remove any
                // earlier listeners.
                if ((dirtyFlags & 0x10002L) != 0 && viewModel != null) {
                    // read (new OnClickListenerImpl()).setValue(viewModel)
                    if (this.weightUnitTypeClickListener == null) {
                        this.weightUnitTypeClickListener = new OnClickListenerImpl();
                    }
                    viewModelWeightUnitType = this.weightUnitTypeClickListener.setValue(viewModel);
                    // read (new OnClickListenerImpl1()).setValue(viewModel)
                    if (this.registeredVolumeClickListener == null) {
                        this.registeredVolumeClickListener = new OnClickListenerImpl1();
                    }
                    viewModelRegisteredVolume = this.registeredVolumeClickListener.setValue(viewModel);
                    // read (new OnClickListenerImpl2()).setValue(viewModel)
                    if (this.recordPackMaterialTypeClickListener == null) {
                        this.recordPackMaterialTypeClickListener = new OnClickListenerImpl2();
                    }
                    viewModelRecordPackMaterialType = this.recordPackMaterialTypeClickListener.setValue(viewModel);
                    // read (new OnClickListenerImpl3()).setValue(viewModel)
                    if (this.recordPostFeeTypeClickListener == null) {
                        this.recordPostFeeTypeClickListener = new OnClickListenerImpl3();
                    }
                    viewModelRecordPostFeeType = this.recordPostFeeTypeClickListener.setValue(viewModel);
                    // read (new OnClickListenerImpl4()).setValue(viewModel)
                    if (this.getWeightTypeClickListener == null) {
                        this.getWeightTypeClickListener = new OnClickListenerImpl4();
                    }
                    viewModelGetWeightType = this.getWeightTypeClickListener.setValue(viewModel);
                }

                PackReWeighSetBean viewModelRegisterBean = null;
                if (viewModel != null) {
                    // read viewModel.registerBean
                    viewModelRegisterBean = viewModel.getRegisterBean();
                }
                // Runs on every pass that gets this far. It watches the current bean, or nothing
                // when it is null, as field 0, so its property changes reach onFieldChange. After
                // the view model or its bean is swapped, the old bean is no longer observed.
                updateRegistration(0, viewModelRegisterBean);

                // Each read block tests its own property bit plus 0x1, 0x2 and 0x10000. For
                // example, a registeredVolume change sets 0x400: that hits 0x10403, but 0x400 &
                // 0x10103 is zero, so recordPackMaterial is not reread.
                if ((dirtyFlags & 0x10403L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.registeredVolume
                            viewModelRegisterBeanRegisteredVolume = viewModelRegisterBean.isRegisteredVolume();
                        }
                        if(viewModelRegisterBeanRegisteredVolume) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }

                        // read viewModel.registerBean.registeredVolume ? View.VISIBLE : View.GONE
                        registeredVolumeVisibility = viewModelRegisterBeanRegisteredVolume ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x10103L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.recordPackMaterial
                            viewModelRegisterBeanRecordPackMaterial = viewModelRegisterBean.isRecordPackMaterial();
                        }
                        if(viewModelRegisterBeanRecordPackMaterial) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }

                        // read viewModel.registerBean.recordPackMaterial ? View.VISIBLE : View.GONE
                        recordPackMaterialVisibility = viewModelRegisterBeanRecordPackMaterial ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x11003L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.recordPostFee
                            viewModelRegisterBeanRecordPostFee = viewModelRegisterBean.isRecordPostFee();
                        }
                        if(viewModelRegisterBeanRecordPostFee) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }

                        // read viewModel.registerBean.recordPostFee ? View.VISIBLE : View.GONE
                        recordPostFeeVisibility = viewModelRegisterBeanRecordPostFee ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x10803L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.registeredVolumeTypeName
                            viewModelRegisterBeanRegisteredVolumeTypeName = viewModelRegisterBean.getRegisteredVolumeTypeName();
                        }
                }
                // autoPrint sets the checked state of btnPrint and also the visibility shared by
                // layoutPrint and autoPrintContainer.
                if ((dirtyFlags & 0x10007L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.autoPrint
                            viewModelRegisterBeanAutoPrint = viewModelRegisterBean.isAutoPrint();
                        }
                        if(viewModelRegisterBeanAutoPrint) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }

                        // read viewModel.registerBean.autoPrint ? View.VISIBLE : View.GONE
                        autoPrintVisibility = viewModelRegisterBeanAutoPrint ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x18003L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.autoCleatOrderNums
                            viewModelRegisterBeanAutoCleatOrderNums = viewModelRegisterBean.isAutoCleatOrderNums();
                        }
                }
                if ((dirtyFlags & 0x10203L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.packMaterialTypeName
                            viewModelRegisterBeanPackMaterialTypeName = viewModelRegisterBean.getPackMaterialTypeName();
                        }
                }
                // 0x10013 is full rebind, recordWeight (0x10), view model and whole bean; one read
                // feeds a toggle and two containers.
                if ((dirtyFlags & 0x10013L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.recordWeight
                            viewModelRegisterBeanRecordWeight = viewModelRegisterBean.isRecordWeight();
                        }
                        if(viewModelRegisterBeanRecordWeight) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }

                        // read viewModel.registerBean.recordWeight ? View.VISIBLE : View.GONE
                        recordWeightVisibility = viewModelRegisterBeanRecordWeight ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x12003L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.recordPostFeeTypeName
                            viewModelRegisterBeanRecordPostFeeTypeName = viewModelRegisterBean.getRecordPostFeeTypeName();
                        }
                }
                if ((dirtyFlags & 0x10083L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.recommendPackMaterial
                            viewModelRegisterBeanRecommendPackMaterial = viewModelRegisterBean.isRecommendPackMaterial();
                        }
                }
                if ((dirtyFlags & 0x10023L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.getWeightTypeName
                            viewModelRegisterBeanGetWeightTypeName = viewModelRegisterBean.getGetWeightTypeName();
                        }
                }
                if ((dirtyFlags & 0x14003L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.showLogisticsInfo
                            viewModelRegisterBeanShowLogisticsInfo = viewModelRegisterBean.isShowLogisticsInfo();
                        }
                }
                // 0x1000b is full rebind, printOppText (0x8), view model (0x2) and whole bean
                // (0x1).
                if ((dirtyFlags & 0x1000bL) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.printOppText
                            viewModelRegisterBeanPrintOppText = viewModelRegisterBean.getPrintOppText();
                        }
                }
                if ((dirtyFlags & 0x10043L) != 0) {

                        if (viewModelRegisterBean != null) {
                            // read viewModel.registerBean.weightUnitTypeName
                            viewModelRegisterBeanWeightUnitTypeName = viewModelRegisterBean.getWeightUnitTypeName();
                        }
                }
        }
        // Apply phase. Each block uses the same mask as its read block, so a view is written only
        // with a value that was just read in this pass.
        if ((dirtyFlags & 0x10007L) != 0) {

                // When autoPrint is false, btnPrint shows unchecked and both layoutPrint and
                // autoPrintContainer are GONE.
                ToggleButtonBindingAdapter.setChecked(this.btnPrint, viewModelRegisterBeanAutoPrint);
            this.layoutPrint.setVisibility(autoPrintVisibility);
            this.autoPrintContainer.setVisibility(autoPrintVisibility);
        }
        // Listeners are installed only on a full rebind. They read mViewModel when they fire, so a
        // new view model needs no reinstall. The null first argument leaves only the inverse
        // listener attached to each toggle.
        if ((dirtyFlags & 0x10000L) != 0) {

                ToggleButtonBindingAdapter.setOnToggleChanged(this.btnPrint, (ToggleButton.OnToggleChanged)null, btnPrintCheckedListener);
                // A text watcher with only the inverse listener: after each text change, the
                // current text is written to packMaterialTypeName.
                TextViewBindingAdapter.setTextWatcher(this.getPackMaterialType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, packMaterialTypeTextListener);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.recommendPackMaterialToggle, (ToggleButton.OnToggleChanged)null, recommendPackMaterialListener);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.recordPackMaterialToggle, (ToggleButton.OnToggleChanged)null, recordPackMaterialListener);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.registeredVolumeToggle, (ToggleButton.OnToggleChanged)null, registeredVolumeListener);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.recordPostFeeToggle, (ToggleButton.OnToggleChanged)null, recordPostFeeListener);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.showLogisticsInfoToggle, (ToggleButton.OnToggleChanged)null, showLogisticsInfoListener);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.autoClearOrderNumsToggle, (ToggleButton.OnToggleChanged)null, autoClearOrderNumsListener);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.recordWeightToggle, (ToggleButton.OnToggleChanged)null, recordWeightListener);
                TextViewBindingAdapter.setTextWatcher(this.registeredvolume, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, registeredVolumeTypeNameListener);
                TextViewBindingAdapter.setTextWatcher(this.tvPrintingTime, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, printOppTextListener);
        }
        // With a null view model, null is passed here, removing the listeners from the previous
        // view model.
        if ((dirtyFlags & 0x10002L) != 0) {

            this.getPackMaterialType.setOnClickListener(viewModelRecordPackMaterialType);
            this.getWeightType.setOnClickListener(viewModelGetWeightType);
            this.recordPostFeeType.setOnClickListener(viewModelRecordPostFeeType);
            this.registeredvolume.setOnClickListener(viewModelRegisteredVolume);
            this.weightUnitType.setOnClickListener(viewModelWeightUnitType);
        }
        if ((dirtyFlags & 0x10203L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // the watcher installed above does not fire for a value that came from the bean.
            TextViewBindingAdapter.setText(this.getPackMaterialType, viewModelRegisterBeanPackMaterialTypeName);
        }
        if ((dirtyFlags & 0x10023L) != 0) {

            TextViewBindingAdapter.setText(this.getWeightType, viewModelRegisterBeanGetWeightTypeName);
        }
        if ((dirtyFlags & 0x10083L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.recommendPackMaterialToggle, viewModelRegisterBeanRecommendPackMaterial);
        }
        if ((dirtyFlags & 0x10103L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.recordPackMaterialToggle, viewModelRegisterBeanRecordPackMaterial);
            this.recordPackMaterialContainer.setVisibility(recordPackMaterialVisibility);
        }
        // registeredVolume sets the toggle and shows or hides registeredVolumeContainer from the
        // same read.
        if ((dirtyFlags & 0x10403L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.registeredVolumeToggle, viewModelRegisterBeanRegisteredVolume);
            this.registeredVolumeContainer.setVisibility(registeredVolumeVisibility);
        }
        if ((dirtyFlags & 0x11003L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.recordPostFeeToggle, viewModelRegisterBeanRecordPostFee);
            this.recordPostFeeContainer.setVisibility(recordPostFeeVisibility);
        }
        if ((dirtyFlags & 0x14003L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.showLogisticsInfoToggle, viewModelRegisterBeanShowLogisticsInfo);
        }
        if ((dirtyFlags & 0x18003L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.autoClearOrderNumsToggle, viewModelRegisterBeanAutoCleatOrderNums);
        }
        if ((dirtyFlags & 0x10013L) != 0) {

            // One recordWeight value sets the toggle and both containers, so the two containers
            // are always shown or hidden together.
            ToggleButtonBindingAdapter.setChecked(this.recordWeightToggle, viewModelRegisterBeanRecordWeight);
            this.recordWeightContainer.setVisibility(recordWeightVisibility);
            this.recordWeightDetailContainer.setVisibility(recordWeightVisibility);
        }
        if ((dirtyFlags & 0x12003L) != 0) {

            TextViewBindingAdapter.setText(this.recordPostFeeType, viewModelRegisterBeanRecordPostFeeTypeName);
        }
        if ((dirtyFlags & 0x10803L) != 0) {

            TextViewBindingAdapter.setText(this.registeredvolume, viewModelRegisterBeanRegisteredVolumeTypeName);
        }
        // printOppText shows in tvPrintingTime, whose edits flow back through
        // printOppTextListener.
        if ((dirtyFlags & 0x1000bL) != 0) {

            TextViewBindingAdapter.setText(this.tvPrintingTime, viewModelRegisterBeanPrintOppText);
        }
        if ((dirtyFlags & 0x10043L) != 0) {

            TextViewBindingAdapter.setText(this.weightUnitType, viewModelRegisterBeanWeightUnitTypeName);
        }
    }
    // Listener stubs; setValue returns null without a view model so no click listener gets attached
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The view model to call on click. It is replaced on each setValue, so all views using
         * this instance follow the latest view model.
         */
        private PackReWeightSetViewModel value;
        /**
         * A single instance per field is kept by executeBindings, and only the view model it
         * points to is swapped here.
         */
        public OnClickListenerImpl setValue(PackReWeightSetViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to viewModel.weightUnitType. executeBindings attaches this
            // listener to the weightUnitType text view.
            this.value.weightUnitType(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private PackReWeightSetViewModel value;
        /**
         * Same contract as OnClickListenerImpl.setValue, for the registeredvolume view.
         */
        public OnClickListenerImpl1 setValue(PackReWeightSetViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Attached to registeredvolume; forwards the click to viewModel.registeredVolume.
            this.value.registeredVolume(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private PackReWeightSetViewModel value;
        public OnClickListenerImpl2 setValue(PackReWeightSetViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Attached to getPackMaterialType; forwards the click to
            // viewModel.recordPackMaterialType.
            this.value.recordPackMaterialType(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        private PackReWeightSetViewModel value;
        public OnClickListenerImpl3 setValue(PackReWeightSetViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Attached to recordPostFeeType; forwards the click to viewModel.recordPostFeeType.
            this.value.recordPostFeeType(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements View.OnClickListener{
        private PackReWeightSetViewModel value;
        public OnClickListenerImpl4 setValue(PackReWeightSetViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Attached to the getWeightType text view; forwards the click to
            // viewModel.getWeightType.
            this.value.getWeightType(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
