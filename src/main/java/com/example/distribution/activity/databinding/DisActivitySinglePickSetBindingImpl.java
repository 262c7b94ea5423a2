/*
 * Keeps the single-pick settings screen and a SinglePickLocalSetVo in sync in both directions, and
 * sends the screen's click targets to SinglePickSetActivity.onClick. Setting vo or activity, or a
 * property change reported by the observed vo, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, calls only the vo getters whose bits are set,
 * and writes toggle states, texts, visibilities and the voice list to the views. In the other
 * direction, each toggle and the three quick-code text fields carry an InverseBindingListener,
 * installed on the first full pass, that copies the widget's current value back into vo through
 * the matching setter. mDirtyFlags is the shared state between these paths and is read and written
 * under the instance lock.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.singlepick.SinglePickSetActivity;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

import java.util.List;

/**
 * Bit layout of mDirtyFlags: 0x1 is the whole vo, 0x2 is activity, 0x4000000 is a full rebind, and
 * 0x4 through 0x1000000 are single vo properties as mapped in onChangeVo. Every vo block in
 * executeBindings tests the full-rebind bit, the whole-vo bit and its own property bit, so any one
 * of the three refreshes it.
 */
public class DisActivitySinglePickSetBindingImpl extends DisActivitySinglePickSetBinding  {

    /**
     * There are no included layouts, so mapBindings needs no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found through this table by id.
        // canScanTypes lands in slot 31, which the constructor passes to the base class as a
        // GroupRecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.canScanTypes, 31);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    /**
     * Views known only by their slot in the bindings array. mboundView11 is the toggle two-way
     * bound to vo.isAutomaticPicking(), and each other toggle here is paired with one vo boolean
     * by its inverse listener below.
     */
    @NonNull
    private final ToggleButton mboundView11;
    /**
     * Its visibility follows vo.isStoreAccurate(), together with layoutAutomaticPicking, so the
     * two always show or hide together.
     */
    @Nullable
    private final android.view.View mboundView12;
    @NonNull
    private final ToggleButton mboundView13;
    @NonNull
    private final ToggleButton mboundView14;
    /**
     * Shown only while vo.isQuickCodeEnable() is true. With no vo it gets View.GONE, because the
     * boolean defaults to false.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    /**
     * mboundView16, 17 and 18 hold the finish-pick, pause-pick and reset quick codes. Each is set
     * from vo by setText and written back to vo through a text watcher.
     */
    @NonNull
    private final df.jky.pda.router.widget.InputEditText mboundView16;
    @NonNull
    private final df.jky.pda.router.widget.InputEditText mboundView17;
    @NonNull
    private final df.jky.pda.router.widget.InputEditText mboundView18;
    @NonNull
    private final ToggleButton mboundView20;
    /**
     * Shown only while vo.isAutoPrint() is true, in the same pass that sets the mboundView20
     * toggle.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView21;
    @NonNull
    private final ToggleButton mboundView24;
    /**
     * Hidden when vo.isPackPick() is true and shown otherwise. This is the reverse of the other
     * visibility rules, and layoutStorageSpace follows the same value.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView27;
    @NonNull
    private final ToggleButton mboundView28;
    @NonNull
    private final ToggleButton mboundView30;
    @NonNull
    private final ToggleButton mboundView4;
    @NonNull
    private final ToggleButton mboundView5;
    /**
     * Shown with the voice-broadcast toggle. It shares its visibility value with
     * voiceRecyclerView.
     */
    @Nullable
    private final android.view.View mboundView7;
    @NonNull
    private final ToggleButton mboundView8;
    // variables
    private DisActivitySinglePickSetBindingImpl.OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener btnStorageSpacecheckedAttrChanged = new InverseBindingListener() {
        // Runs when btnStorageSpace changes state. It reads the checked state through
        // ToggleButtonBindingAdapter.getChecked and stores it with vo.setStorageSpace. Every
        // inverse listener below follows the same pattern for one widget and one vo setter.
        @Override
        public void onChange() {
            // Inverse of vo.isStorageSpace()
            //         is vo.setStorageSpace((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(btnStorageSpace);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            // mVo is read once into a local so the check and the call use the same reference. If
            // no vo is bound, the change is dropped; when a vo is set later, bit 0x1 makes the
            // next pass overwrite the toggle with the vo value.
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                // If the setter notifies BR.storageSpace, onChangeVo sets 0x200000, and the next
                // pass writes the same value back to this toggle.
                vo.setStorageSpace(callbackArg_0);
            }
        }
    };
    /**
     * Copies the mboundView11 toggle into vo.setAutomaticPicking. The value flows back to the
     * toggle when the 0x200 bit or the whole-vo bit is set.
     */
    private InverseBindingListener mboundView11checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isAutomaticPicking()
            //         is vo.setAutomaticPicking((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView11);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            // With vo null the toggle change is lost, as in every listener here.
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setAutomaticPicking(callbackArg_0);
            }
        }
    };
    /**
     * Copies the mboundView13 toggle into vo.setShowStock. The forward direction is driven by bit
     * 0x400.
     */
    private InverseBindingListener mboundView13checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isShowStock()
            //         is vo.setShowStock((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView13);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setShowStock(callbackArg_0);
            }
        }
    };
    /**
     * Copies the mboundView14 toggle into vo.setQuickCodeEnable. If the setter notifies
     * BR.quickCodeEnable (0x800), the next pass also switches mboundView15 between VISIBLE and
     * GONE.
     */
    private InverseBindingListener mboundView14checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isQuickCodeEnable()
            //         is vo.setQuickCodeEnable((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView14);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setQuickCodeEnable(callbackArg_0);
            }
        }
    };
    /**
     * Fires on text edits in mboundView16 once setTextWatcher has installed it. getTextString
     * gives the current text as a String, which is stored with setFinishPickQuickCode.
     */
    private InverseBindingListener mboundView16androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.getFinishPickQuickCode()
            //         is vo.setFinishPickQuickCode((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView16);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;


            // An edit made before any vo is set is dropped. The field keeps its text until a
            // rebind writes vo's value over it.
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {


                vo.setFinishPickQuickCode(callbackArg_0);
            }
        }
    };
    /**
     * Same as the finish-pick field, for mboundView17 and setPausePickQuickCode. The forward
     * direction is driven by bit 0x2000.
     */
    private InverseBindingListener mboundView17androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.getPausePickQuickCode()
            //         is vo.setPausePickQuickCode((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView17);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;


            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {


                vo.setPausePickQuickCode(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for mboundView18 and setResetQuickCode. The forward direction is driven by bit
     * 0x4000.
     */
    private InverseBindingListener mboundView18androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.getResetQuickCode()
            //         is vo.setResetQuickCode((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView18);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;


            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {


                vo.setResetQuickCode(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView20 into vo.setAutoPrint. A BR.autoPrint notification (0x10000) then also
     * toggles the visibility of mboundView21.
     */
    private InverseBindingListener mboundView20checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isAutoPrint()
            //         is vo.setAutoPrint((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView20);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setAutoPrint(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView24 into vo.setFinishPickAfterPickOver. The forward direction is driven by
     * bit 0x80000.
     */
    private InverseBindingListener mboundView24checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isFinishPickAfterPickOver()
            //         is vo.setFinishPickAfterPickOver((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView24);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setFinishPickAfterPickOver(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView28 into vo.setStorageBoxCount. The forward direction is driven by bit
     * 0x400000.
     */
    private InverseBindingListener mboundView28checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isStorageBoxCount()
            //         is vo.setStorageBoxCount((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView28);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setStorageBoxCount(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView30 into vo.setFinishOrderAfterPickOver. The forward direction is driven by
     * bit 0x1000000.
     */
    private InverseBindingListener mboundView30checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isFinishOrderAfterPickOver()
            //         is vo.setFinishOrderAfterPickOver((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView30);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setFinishOrderAfterPickOver(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView4 into vo.setChangePickPosition. The forward direction is driven by bit
     * 0x20.
     */
    private InverseBindingListener mboundView4checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isChangePickPosition()
            //         is vo.setChangePickPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView4);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setChangePickPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView5 into vo.setVoiceBroadcast. A BR.voiceBroadcast notification (0x40) also
     * shows or hides mboundView7 and voiceRecyclerView.
     */
    private InverseBindingListener mboundView5checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isVoiceBroadcast()
            //         is vo.setVoiceBroadcast((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView5);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setVoiceBroadcast(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView8 into vo.setShowOrderInfo. A BR.showOrderInfo notification (0x100) also
     * shows or hides groupRecyclerView.
     */
    private InverseBindingListener mboundView8checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.isShowOrderInfo()
            //         is vo.setShowOrderInfo((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView8);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            SinglePickLocalSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {

                vo.setShowOrderInfo(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the root view and fills an array of 32 slots, indices 0 to 31. It uses
     * sViewsWithIds for the id-only view, then hands the array to the private constructor.
     */
    public DisActivitySinglePickSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private DisActivitySinglePickSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding can register. vo takes local field
        // id 0 in setVo, and onFieldChange dispatches on that id.
        super(bindingComponent, root, 1
            , (ToggleButton) bindings[26]
            , (df.jky.pda.common.groupingcondition.GroupRecyclerView) bindings[31]
            , (android.widget.TextView) bindings[29]
            , (df.jky.pda.common.groupingcondition.GroupRecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (df.jky.pda.common.groupingcondition.GroupRecyclerView) bindings[6]
            );
        // mapBindings found these views by the binding tags in the layout. Each tag is reset to
        // null once the reference is stored, so views carry no leftover layout tag.
        this.btnStorageSpace.setTag(null);
        this.goodsSortType.setTag(null);
        this.groupRecyclerView.setTag(null);
        this.layoutAutomaticPicking.setTag(null);
        this.layoutStorageSpace.setTag(null);
        // The casts must match the view types in the layout for each slot. A layout change that
        // moves a view to another index breaks these casts at run time.
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (ToggleButton) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ToggleButton) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ToggleButton) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (df.jky.pda.router.widget.InputEditText) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (df.jky.pda.router.widget.InputEditText) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (df.jky.pda.router.widget.InputEditText) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView20 = (ToggleButton) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.LinearLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView24 = (ToggleButton) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView27 = (android.widget.LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (ToggleButton) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView30 = (ToggleButton) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView4 = (ToggleButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ToggleButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ToggleButton) bindings[8];
        this.mboundView8.setTag(null);
        this.pickGoodsType.setTag(null);
        this.pickOrderType.setTag(null);
        this.printTime.setTag(null);
        this.printType.setTag(null);
        this.tvGoodsScan.setTag(null);
        this.tvPrintMode.setTag(null);
        this.voiceRecyclerView.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first full pass. Bit 0x4000000 is also the only bit that installs the
        // inverse listeners, so they are set up here and again only if invalidateAll is called
        // later.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. 0x4000000 is part of every mask in executeBindings,
                // including the activity mask 0x4000002, so this single bit refreshes every view,
                // listener and text.
                mDirtyFlags = 0x4000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. The flags are cleared only at the start of
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable by its BR id. A wrong object type for a known id fails with
        // ClassCastException in the cast.
        if (BR.activity == variableId) {
            setActivity((SinglePickSetActivity) variable);
        }
        else if (BR.vo == variableId) {
            setVo((com.example.distribution.singlepick.bean.SinglePickLocalSetVo) variable);
        }
        else {
            // Any other id is not part of this layout. Returning false lets the caller know
            // nothing was set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable SinglePickSetActivity Activity) {
        // activity is not registered for change notifications. Only bit 0x2 marks it, and that bit
        // only affects the click listeners.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    @Override
    public void setVo(@Nullable com.example.distribution.singlepick.bean.SinglePickLocalSetVo Vo) {
        // Registering before the field is assigned moves the observer from the old vo to the new
        // one under local id 0. That way only the current vo's property changes reach
        // onFieldChange. Passing null just drops the registration.
        updateRegistration(0, Vo);
        this.mVo = Vo;
        synchronized(this) {
            // Bit 0x1 is in every vo mask, so a new vo, or null, refreshes all vo-backed views in
            // one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, the vo registered in setVo. Other ids fall
        // through and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVo((com.example.distribution.singlepick.bean.SinglePickLocalSetVo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVo(com.example.distribution.singlepick.bean.SinglePickLocalSetVo Vo, int fieldId) {
        // A BR._all notification is treated like setting a new vo: bit 0x1 makes every vo block
        // re-read.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.pickOrderTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.pickGoodsTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.scanTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.changePickPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.voiceBroadcast) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.voiceList) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.showOrderInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.automaticPicking) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.showStock) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.quickCodeEnable) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.finishPickQuickCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.pausePickQuickCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.resetQuickCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.printModeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.autoPrint) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.printTimeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.printTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.finishPickAfterPickOver) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.pickOrderType) {
            // pickOrderType and packPick share bit 0x100000. Either notification re-reads
            // isPackPick and reapplies the GONE or VISIBLE value to layoutStorageSpace and
            // mboundView27.
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.packPick) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.storageSpace) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.storageBoxCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.goodsSortTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == BR.finishOrderAfterPickOver) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // An unknown field id returns false, so no rebind is requested for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the pending bits and clears them under the lock. Changes that arrive while
            // views are being updated set fresh bits and cause another pass, rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        java.lang.String vogetResetQuickCode = null;
        // Defaults are null for strings, false for booleans and 0 for visibility ints. A
        // visibility int is only applied inside a block with the same mask as the block that
        // computes it, so its default 0 is never written to a view.
        java.lang.String vogetPickGoodsTypeName = null;
        java.lang.String vogetPrintTimeName = null;
        java.lang.String vogetPrintModeName = null;
        boolean voisShowStock = false;
        int voisQuickCodeEnableViewVISIBLEViewGONE = 0;
        boolean voisChangePickPosition = false;
        java.lang.String vogetScanTypeName = null;
        int voisPackPickViewGONEViewVISIBLE = 0;
        boolean voisPackPick = false;
        int voisStoreAccurateViewVISIBLEViewGONE = 0;
        boolean voisStoreAccurate = false;
        boolean voisFinishPickAfterPickOver = false;
        // mActivity and mVo are copied into locals so the whole pass uses one reference each, even
        // if a setter runs during it.
        SinglePickSetActivity Activity = mActivity;
        DisActivitySinglePickSetBindingImpl.OnClickListenerImpl activityOnClickAndroidViewViewOnClickListener = null;
        java.lang.String vogetGoodsSortTypeName = null;
        int voisVoiceBroadcastViewVISIBLEViewGONE = 0;
        boolean voisVoiceBroadcast = false;
        boolean voisQuickCodeEnable = false;
        List<GroupingConditionBean> voGetVoiceList = null;
        boolean voisStorageSpace = false;
        java.lang.String vogetPrintTypeName = null;
        boolean voisAutomaticPicking = false;
        java.lang.String vogetFinishPickQuickCode = null;
        java.lang.String vogetPickOrderTypeName = null;
        boolean voisStorageBoxCount = false;
        java.lang.String vogetPausePickQuickCode = null;
        boolean voisFinishOrderAfterPickOver = false;
        com.example.distribution.singlepick.bean.SinglePickLocalSetVo vo = mVo;
        boolean voisShowOrderInfo = false;
        int voisShowOrderInfoViewVISIBLEViewGONE = 0;
        int voisAutoPrintViewVISIBLEViewGONE = 0;
        boolean voisAutoPrint = false;

        // Worked example: after setActivity alone, dirtyFlags is 0x2. 0x2 & 0x4000002 is nonzero,
        // so this block runs, while 0x2 & 0x7fffffd is 0, so no vo getter is called.
        if ((dirtyFlags & 0x4000002L) != 0) {

            if ((Activity) != (null)) {
                // read activity::onClick
                if (mActivityOnClickAndroidViewViewOnClickListener == null) {
                    // One listener object is created lazily and reused on each pass; only its
                    // target activity is replaced.
                    mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns null when Activity is null, which leaves this local null. The
                // eight clickable views then get a null listener.
                activityOnClickAndroidViewViewOnClickListener = mActivityOnClickAndroidViewViewOnClickListener.setValue(Activity);
            }
        }
        // 0x7fffffd covers bits 0 through 26 except 0x2. Every vo change enters here, while an
        // activity-only change skips all vo reads.
        if ((dirtyFlags & 0x7fffffdL) != 0) {


            // Each block mask is 0x4000000, 0x1 and one property bit. Here 0x4000801 means a full
            // rebind, a whole-vo change, or quickCodeEnable (0x800).
            if ((dirtyFlags & 0x4000801L) != 0) {

                    // read vo.isQuickCodeEnable()
                    voisQuickCodeEnable = false;
                // With vo null the flag stays false, so mboundView15 becomes GONE and the toggle
                // unchecked.
                if ((vo) != (null)) {
                    // read vo.isQuickCodeEnable()
                    voisQuickCodeEnable = vo.isQuickCodeEnable();
                }
                if ((dirtyFlags & 0x4000801L) != 0) {
                    if (voisQuickCodeEnable) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }


                    // read voisQuickCodeEnable ? View.VISIBLE : View.GONE
                    voisQuickCodeEnableViewVISIBLEViewGONE = ((voisQuickCodeEnable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // getGoodsSortTypeName refreshes on 0x800000. With no vo the text is set to null.
            if ((dirtyFlags & 0x4800001L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getGoodsSortTypeName()
                        vogetGoodsSortTypeName = vo.getGoodsSortTypeName();
                }
            }
            if ((dirtyFlags & 0x4008001L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getPrintModeName()
                        vogetPrintModeName = vo.getPrintModeName();
                }
            }
            // voiceBroadcast controls three views: toggle mboundView5, mboundView7 and
            // voiceRecyclerView. All of them are updated under the same mask 0x4000041.
            if ((dirtyFlags & 0x4000041L) != 0) {

                    // read vo.isVoiceBroadcast()
                    voisVoiceBroadcast = false;
                if ((vo) != (null)) {
                    // read vo.isVoiceBroadcast()
                    voisVoiceBroadcast = vo.isVoiceBroadcast();
                }
                if ((dirtyFlags & 0x4000041L) != 0) {
                    if (voisVoiceBroadcast) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                    // read voisVoiceBroadcast ? View.VISIBLE : View.GONE
                    voisVoiceBroadcastViewVISIBLEViewGONE = ((voisVoiceBroadcast) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4020001L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getPrintTimeName()
                        vogetPrintTimeName = vo.getPrintTimeName();
                }
            }
            // Reads the reset quick code for mboundView18 on bit 0x4000. The same field is written
            // back by the text watcher on mboundView18.
            if ((dirtyFlags & 0x4004001L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getResetQuickCode()
                        vogetResetQuickCode = vo.getResetQuickCode();
                }
            }
            if ((dirtyFlags & 0x4000011L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getScanTypeName()
                        vogetScanTypeName = vo.getScanTypeName();
                }
            }
            // Bit 0x20 or a whole-vo change re-reads changePickPosition for the mboundView4
            // toggle.
            if ((dirtyFlags & 0x4000021L) != 0) {

                    // read vo.isChangePickPosition()
                    voisChangePickPosition = false;
                if ((vo) != (null)) {
                    // read vo.isChangePickPosition()
                    voisChangePickPosition = vo.isChangePickPosition();
                }
            }
            // 0x5000001 is 0x4000000, 0x1000000 and 0x1. The bit for finishOrderAfterPickOver is
            // the highest property bit used.
            if ((dirtyFlags & 0x5000001L) != 0) {

                    // read vo.isFinishOrderAfterPickOver()
                    voisFinishOrderAfterPickOver = false;
                if ((vo) != (null)) {
                    // read vo.isFinishOrderAfterPickOver()
                    voisFinishOrderAfterPickOver = vo.isFinishOrderAfterPickOver();
                }
            }
            // autoPrint drives both the mboundView20 toggle and the visibility of mboundView21
            // from a single read.
            if ((dirtyFlags & 0x4010001L) != 0) {

                    // read vo.isAutoPrint()
                    voisAutoPrint = false;
                if ((vo) != (null)) {
                    // read vo.isAutoPrint()
                    voisAutoPrint = vo.isAutoPrint();
                }
                if ((dirtyFlags & 0x4010001L) != 0) {
                    if (voisAutoPrint) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }


                    // read voisAutoPrint ? View.VISIBLE : View.GONE
                    voisAutoPrintViewVISIBLEViewGONE = ((voisAutoPrint) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // showOrderInfo drives the mboundView8 toggle and the visibility of groupRecyclerView
            // from a single read.
            if ((dirtyFlags & 0x4000101L) != 0) {

                    // read vo.isShowOrderInfo()
                    voisShowOrderInfo = false;
                if ((vo) != (null)) {
                    // read vo.isShowOrderInfo()
                    voisShowOrderInfo = vo.isShowOrderInfo();
                }
                if ((dirtyFlags & 0x4000101L) != 0) {
                    if (voisShowOrderInfo) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }


                    // read voisShowOrderInfo ? View.VISIBLE : View.GONE
                    voisShowOrderInfoViewVISIBLEViewGONE = ((voisShowOrderInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // isStoreAccurate has no property bit of its own; its mask is only the full-rebind and
            // whole-vo bits. Its views change only when vo is replaced, BR._all is notified, or
            // invalidateAll runs.
            if ((dirtyFlags & 0x4000001L) != 0) {

                    // read vo.isStoreAccurate()
                    voisStoreAccurate = false;
                if ((vo) != (null)) {
                    // read vo.isStoreAccurate()
                    voisStoreAccurate = vo.isStoreAccurate();
                }
                if ((dirtyFlags & 0x4000001L) != 0) {
                    if (voisStoreAccurate) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }


                    // read voisStoreAccurate ? View.VISIBLE : View.GONE
                    voisStoreAccurateViewVISIBLEViewGONE = ((voisStoreAccurate) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4040001L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getPrintTypeName()
                        vogetPrintTypeName = vo.getPrintTypeName();
                }
            }
            if ((dirtyFlags & 0x4002001L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getPausePickQuickCode()
                        vogetPausePickQuickCode = vo.getPausePickQuickCode();
                }
            }
            // Bit 0x80 covers voiceList. With no vo the list passed to voiceRecyclerView.setList
            // is null.
            if ((dirtyFlags & 0x4000081L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getVoiceList()
                        voGetVoiceList = vo.getVoiceList();
                }
            }
            // 0x4000005 ties the pickOrderType text to BR.pickOrderTypeName (0x4).
            if ((dirtyFlags & 0x4000005L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getPickOrderTypeName()
                        vogetPickOrderTypeName = vo.getPickOrderTypeName();
                }
            }
            // Bit 0x100000 is shared by BR.packPick and BR.pickOrderType, so either notification
            // re-reads this flag.
            if ((dirtyFlags & 0x4100001L) != 0) {

                    // read vo.isPackPick()
                    voisPackPick = false;
                // Unlike the other visibility flags this one is inverted: with vo null, isPackPick
                // stays false, and the storage-space views end up VISIBLE.
                if ((vo) != (null)) {
                    // read vo.isPackPick()
                    voisPackPick = vo.isPackPick();
                }
                if ((dirtyFlags & 0x4100001L) != 0) {
                    if (voisPackPick) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read voisPackPick ? View.GONE : View.VISIBLE
                    voisPackPickViewGONEViewVISIBLE = ((voisPackPick) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x6000001L) != 0) {

                if ((vo) != (null)) {
                    // read vo.getPickOrderType()
                    vo.getPickOrderType();
                }
            }
            if ((dirtyFlags & 0x4000401L) != 0) {

                    // read vo.isShowStock()
                    voisShowStock = false;
                if ((vo) != (null)) {
                    // read vo.isShowStock()
                    voisShowStock = vo.isShowStock();
                }
            }
            // storageSpace feeds the btnStorageSpace toggle. That toggle is checked first in the
            // apply phase below.
            if ((dirtyFlags & 0x4200001L) != 0) {

                    // read vo.isStorageSpace()
                    voisStorageSpace = false;
                if ((vo) != (null)) {
                    // read vo.isStorageSpace()
                    voisStorageSpace = vo.isStorageSpace();
                }
            }
            // Bit 0x200 re-reads automaticPicking for mboundView11. Its containing row is shown or
            // hidden by isStoreAccurate instead.
            if ((dirtyFlags & 0x4000201L) != 0) {

                    // read vo.isAutomaticPicking()
                    voisAutomaticPicking = false;
                if ((vo) != (null)) {
                    // read vo.isAutomaticPicking()
                    voisAutomaticPicking = vo.isAutomaticPicking();
                }
            }
            // 0x4000009 ties the pickGoodsType text to BR.pickGoodsTypeName (0x8).
            if ((dirtyFlags & 0x4000009L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getPickGoodsTypeName()
                        vogetPickGoodsTypeName = vo.getPickGoodsTypeName();
                }
            }
            // Bit 0x400000 re-reads storageBoxCount for the mboundView28 toggle.
            if ((dirtyFlags & 0x4400001L) != 0) {

                    // read vo.isStorageBoxCount()
                    voisStorageBoxCount = false;
                if ((vo) != (null)) {
                    // read vo.isStorageBoxCount()
                    voisStorageBoxCount = vo.isStorageBoxCount();
                }
            }
            // Bit 0x1000 re-reads the finish-pick quick code for mboundView16.
            if ((dirtyFlags & 0x4001001L) != 0) {

                if ((vo) != (null)) {

                        // read vo.getFinishPickQuickCode()
                        vogetFinishPickQuickCode = vo.getFinishPickQuickCode();
                }
            }
            // Bit 0x80000 re-reads finishPickAfterPickOver for the mboundView24 toggle.
            if ((dirtyFlags & 0x4080001L) != 0) {

                    // read vo.isFinishPickAfterPickOver()
                    voisFinishPickAfterPickOver = false;
                if ((vo) != (null)) {
                    // read vo.isFinishPickAfterPickOver()
                    voisFinishPickAfterPickOver = vo.isFinishPickAfterPickOver();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4200001L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.btnStorageSpace, voisStorageSpace);
        }
        // Only the full-rebind bit reaches here, so the inverse listeners are attached on the
        // first pass after construction and not on later partial passes. Only the inverse listener
        // is supplied to each toggle; the OnToggleChanged argument is null.
        if ((dirtyFlags & 0x4000000L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.btnStorageSpace, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, btnStorageSpacecheckedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView11, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView11checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView13, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView13checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView14, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView14checkedAttrChanged);
            // The text watcher gets only the inverse listener. The before, on and after text
            // callbacks are passed as null, so each edit just triggers the copy into vo.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView16, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView16androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView17, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView17androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView18, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView18androidTextAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView20, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView20checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView24, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView24checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView28, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView28checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView30, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView30checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView4, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView4checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView5, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView5checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView8, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView8checkedAttrChanged);
        }
        // The same listener, or null when no activity is set, goes to all eight clickable views.
        // SinglePickSetActivity.onClick has to tell them apart by the View it receives.
        if ((dirtyFlags & 0x4000002L) != 0) {
            // api target 1

            this.goodsSortType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutStorageSpace.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.pickGoodsType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.pickOrderType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.printTime.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.printType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.tvGoodsScan.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.tvPrintMode.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4800001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsSortType, vogetGoodsSortTypeName);
        }
        // groupRecyclerView visibility and the mboundView8 toggle are applied together from the
        // same read of isShowOrderInfo.
        if ((dirtyFlags & 0x4000101L) != 0) {
            // api target 1

            this.groupRecyclerView.setVisibility(voisShowOrderInfoViewVISIBLEViewGONE);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView8, voisShowOrderInfo);
        }
        // Both views get the same value. For example, isStoreAccurate false gives View.GONE for
        // layoutAutomaticPicking and mboundView12.
        if ((dirtyFlags & 0x4000001L) != 0) {
            // api target 1

            this.layoutAutomaticPicking.setVisibility(voisStoreAccurateViewVISIBLEViewGONE);
            this.mboundView12.setVisibility(voisStoreAccurateViewVISIBLEViewGONE);
        }
        // Worked example: isPackPick true gives View.GONE, so layoutStorageSpace and mboundView27
        // both disappear. The same layoutStorageSpace also receives a click listener in the
        // activity block.
        if ((dirtyFlags & 0x4100001L) != 0) {
            // api target 1

            this.layoutStorageSpace.setVisibility(voisPackPickViewGONEViewVISIBLE);
            this.mboundView27.setVisibility(voisPackPickViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x4000201L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView11, voisAutomaticPicking);
        }
        if ((dirtyFlags & 0x4000401L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView13, voisShowStock);
        }
        // Checking the mboundView14 toggle and showing mboundView15 come from one value, so the
        // quick-code row follows the toggle after each rebind.
        if ((dirtyFlags & 0x4000801L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView14, voisQuickCodeEnable);
            this.mboundView15.setVisibility(voisQuickCodeEnableViewVISIBLEViewGONE);
        }
        // setText is applied on bit 0x1000. If vo's value was produced by the inverse listener
        // from this same field, the text written back matches what the user typed.
        if ((dirtyFlags & 0x4001001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, vogetFinishPickQuickCode);
        }
        if ((dirtyFlags & 0x4002001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, vogetPausePickQuickCode);
        }
        if ((dirtyFlags & 0x4004001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, vogetResetQuickCode);
        }
        // The mboundView20 toggle and the visibility of mboundView21 come from one read of
        // isAutoPrint.
        if ((dirtyFlags & 0x4010001L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView20, voisAutoPrint);
            this.mboundView21.setVisibility(voisAutoPrintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4080001L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView24, voisFinishPickAfterPickOver);
        }
        if ((dirtyFlags & 0x4400001L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView28, voisStorageBoxCount);
        }
        if ((dirtyFlags & 0x5000001L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView30, voisFinishOrderAfterPickOver);
        }
        if ((dirtyFlags & 0x4000021L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView4, voisChangePickPosition);
        }
        // The voice toggle and the visibility of mboundView7 and voiceRecyclerView share one
        // value. Turning voice broadcast off hides both views.
        if ((dirtyFlags & 0x4000041L) != 0) {
            // api target 1

            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView5, voisVoiceBroadcast);
            this.mboundView7.setVisibility(voisVoiceBroadcastViewVISIBLEViewGONE);
            this.voiceRecyclerView.setVisibility(voisVoiceBroadcastViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4000009L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pickGoodsType, vogetPickGoodsTypeName);
        }
        if ((dirtyFlags & 0x4000005L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pickOrderType, vogetPickOrderTypeName);
        }
        if ((dirtyFlags & 0x4020001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printTime, vogetPrintTimeName);
        }
        if ((dirtyFlags & 0x4040001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printType, vogetPrintTypeName);
        }
        // tvGoodsScan shows vo.getScanTypeName(), refreshed on bit 0x10. It is also one of the
        // eight views that forward clicks to the activity.
        if ((dirtyFlags & 0x4000011L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodsScan, vogetScanTypeName);
        }
        if ((dirtyFlags & 0x4008001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrintMode, vogetPrintModeName);
        }
        // voiceRecyclerView receives the vo's voice list on bit 0x80 or a whole-vo change. With no
        // vo it receives null.
        if ((dirtyFlags & 0x4000081L) != 0) {
            // api target 1

            this.voiceRecyclerView.setList(voGetVoiceList);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that clicks are forwarded to. It is replaced on each pass in which bit 0x2
         * or the full-rebind bit is set and the activity is non-null.
         */
        private SinglePickSetActivity value;
        public OnClickListenerImpl setValue(SinglePickSetActivity value) {
            this.value = value;
            // Returning null for a null activity lets executeBindings pass a null listener to the
            // views instead of one that would forward to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Every view click lands here and is passed on, with the clicked view, to
            // SinglePickSetActivity.onClick.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
