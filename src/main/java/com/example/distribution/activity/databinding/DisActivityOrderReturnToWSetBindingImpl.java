/*
 * Keeps a settings screen and an OrderReturnToWarehouseSetVo in step in both directions, and
 * routes clicks on several layouts to an OrderReturnToWarehouseSetActivity. Setting the vo or the
 * activity, or a property-change notice from the vo, sets bits in mDirtyFlags under a lock and
 * requests a rebind. executeBindings then takes and clears those bits, reads only the vo
 * properties whose bits are set, and pushes them into toggles, texts, visibilities and lists. In
 * the other direction, one InverseBindingListener per editable toggle or text view copies the
 * view's current value back into the vo. Bit 0x4000 means rebind everything, and it is also the
 * only pass that attaches those listeners.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.activity.OrderReturnToWarehouseSetActivity;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

import java.util.List;

/**
 * Dirty bits used throughout: 0x1 vo replaced, 0x2 activity replaced, 0x4 to 0x2000 one per
 * observed vo property (see onChangeVo), 0x4000 full rebind; bits 0x8000 and up exist only inside
 * executeBindings.
 */
public class DisActivityOrderReturnToWSetBindingImpl extends DisActivityOrderReturnToWSetBinding  {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; mapBindings files them at the given indices
     * so they still reach the base class fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Index 19 and, below, index 20 are the two highest of the 21 slots 0 to 20 that the
        // constructor asks mapBindings to fill.
        sViewsWithIds.put(R.id.btnVideoFunction, 19);
        sViewsWithIds.put(R.id.cameraPosition, 20);
    }
    // views
    private final android.widget.ScrollView mboundView0;
    // variables
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener btnCameracheckedAttrChanged = new InverseBindingListener() {
        // Fires when the camera toggle is flipped by the user: reads its checked state and stores
        // it in vo.openCamera, doing nothing while no vo is set.
        @Override
        public void onChange() {
            // Inverse of vo.openCamera
            //         is vo.setOpenCamera((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(btnCamera);
            // localize variables for thread safety
            OrderReturnToWarehouseSetVo vo = mVo;

            // vo was copied from mVo into a local first, so the null check and the setter act on
            // the same object even if setVo swaps mVo in between.
            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setOpenCamera(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for the multiple-positions toggle, writing its checked state into
     * vo.multiplePositions.
     */
    private InverseBindingListener btnMultiplePositionscheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.multiplePositions
            //         is vo.setMultiplePositions((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(btnMultiplePositions);
            // localize variables for thread safety
            OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setMultiplePositions(callbackArg_0);
            }
        }
    };
    /**
     * Text counterpart of the toggle listeners: getTextString reads the cameraType view's text as
     * a String and stores it in vo.cameraType.
     */
    private InverseBindingListener cameraTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.cameraType
            //         is vo.setCameraType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(cameraType);
            // localize variables for thread safety
            com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                vo.setCameraType(callbackArg_0);
            }
        }
    };
    /**
     * Copies the checked state of toggle index 14 into vo.noOrderReturnRecordPhone.
     */
    private InverseBindingListener mboundView14checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.noOrderReturnRecordPhone
            //         is vo.setNoOrderReturnRecordPhone((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView14);
            // localize variables for thread safety
            OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setNoOrderReturnRecordPhone(callbackArg_0);
            }
        }
    };
    /**
     * Copies the checked state of toggle index 15 into vo.receiveByRecommendPosition.
     */
    private InverseBindingListener mboundView15checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.receiveByRecommendPosition
            //         is vo.setReceiveByRecommendPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView15);
            // localize variables for thread safety
            OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setReceiveByRecommendPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies the checked state of toggle index 16 into vo.recordReturnInfo.
     */
    private InverseBindingListener mboundView16checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.recordReturnInfo
            //         is vo.setRecordReturnInfo((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView16);
            // localize variables for thread safety
            OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setRecordReturnInfo(callbackArg_0);
            }
        }
    };
    /**
     * Copies the checked state of toggle index 2 into vo.showAfterAaleInformation.
     */
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.showAfterAaleInformation
            //         is vo.setShowAfterAaleInformation((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView2);
            // localize variables for thread safety
            OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setShowAfterAaleInformation(callbackArg_0);
            }
        }
    };
    /**
     * Copies the checked state of toggle index 4 into vo.autoFillCount.
     */
    private InverseBindingListener mboundView4checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.autoFillCount
            //         is vo.setAutoFillCount((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView4);
            // localize variables for thread safety
            OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setAutoFillCount(callbackArg_0);
            }
        }
    };
    /**
     * Copies the aisle text view's text into vo.aisle as a String.
     */
    private InverseBindingListener tvCameraAisleandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.aisle
            //         is vo.setAisle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(tvCameraAisle);
            // localize variables for thread safety
            com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                vo.setAisle(callbackArg_0);
            }
        }
    };
    /**
     * Copies the video-position text view's text into vo.videoPosition as a String.
     */
    private InverseBindingListener tvCameraVideoPositionandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.videoPosition
            //         is vo.setVideoPosition((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(tvCameraVideoPosition);
            // localize variables for thread safety
            com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo vo = mVo;

            boolean voJavaLangObjectNull = false;
            // vo != null
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                vo.setVideoPosition(callbackArg_0);
            }
        }
    };
    // End Inverse Binding Event Handlers

    @Nullable
    private final com.zcw.togglebutton.ToggleButton mboundView14;
    /**
     * Toggles 14, 15, 16, 2 and 4 have no base class field, so they are held here; each pairs with
     * the inverse listener of the same index above.
     */
    @Nullable
    private final com.zcw.togglebutton.ToggleButton mboundView15;
    @Nullable
    private final com.zcw.togglebutton.ToggleButton mboundView16;
    @Nullable
    private final com.zcw.togglebutton.ToggleButton mboundView2;
    /**
     * Grouping list that executeBindings shows or hides with vo.showAfterAaleInformation and fills
     * with vo.showAfterSaleInfoList.
     */
    @Nullable
    private final df.jky.pda.common.groupingcondition.GroupRecyclerView mboundView3;
    @Nullable
    private final com.zcw.togglebutton.ToggleButton mboundView4;
    /**
     * Starts with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll replaces the value with 0x4000.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and returns an array of 21 views by index; index 0 is
     * the root ScrollView kept in mboundView0.
     */
    public DisActivityOrderReturnToWSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private DisActivityOrderReturnToWSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only vo, as id 0, is watched for changes.
        // Array indices must line up with the base class constructor's parameter order.
        super(bindingComponent, root, 1
            , (com.zcw.togglebutton.ToggleButton) bindings[5]
            , (com.zcw.togglebutton.ToggleButton) bindings[18]
            , (com.zcw.togglebutton.ToggleButton) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (df.jky.pda.common.groupingcondition.GroupRecyclerView) bindings[17]
            );
        // Clears the layout tags mapBindings used to locate each bound view, so the views carry no
        // leftover tag.
        this.btnCamera.setTag(null);
        this.btnMultiplePositions.setTag(null);
        this.cameraPositionLayout.setTag(null);
        this.cameraType.setTag(null);
        this.cameraTypeLayout.setTag(null);
        this.layoutCameraAisle.setTag(null);
        this.layoutCameraVideoPosition.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (com.zcw.togglebutton.ToggleButton) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (com.zcw.togglebutton.ToggleButton) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (com.zcw.togglebutton.ToggleButton) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (com.zcw.togglebutton.ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (df.jky.pda.common.groupingcondition.GroupRecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.zcw.togglebutton.ToggleButton) bindings[4];
        this.mboundView4.setTag(null);
        this.returnType.setTag(null);
        this.tvCameraAisle.setTag(null);
        this.tvCameraVideoPosition.setTag(null);
        this.tvPreview.setTag(null);
        this.voiceRecyclerView.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the root.
        setRootTag(root);
        // Forces the first full bind, which also attaches all inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: every mask tested in executeBindings includes 0x4000,
                // so this one bit alone makes every block run and other pending bits add nothing.
                mDirtyFlags = 0x4000L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This layout has no child bindings, so any non-zero dirty bit is the whole answer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare; a known id with an object
        // of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((com.example.distribution.aftersale.activity.OrderReturnToWarehouseSetActivity) variable);
        }
        else if (BR.vo == variableId) {
            setVo((com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.example.distribution.aftersale.activity.OrderReturnToWarehouseSetActivity activity) {
        // The activity is not registered for change notices, so only replacing it (bit 0x2)
        // refreshes the click listeners.
        this.mActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    @Override
    public void setVo(@Nullable com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo vo) {
        // Registers vo as observed field 0 and drops the registration of any previous vo, so later
        // property notices from it arrive in onFieldChange with id 0.
        updateRegistration(0, vo);
        this.mVo = vo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the new vo to anyone observing this binding object itself, before the rebind
        // is requested.
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (vo) is registered, so any other id returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVo((com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVo(com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo Vo, int fieldId) {
        // A notice for all properties at once is treated like replacing the vo: bit 0x1 is part of
        // every vo mask in executeBindings, so every vo-driven view refreshes.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Each known property sets one bit. For example, BR.openCamera sets 0x40, and in the next
        // pass only the 0x4041 blocks match, so btnCamera is re-checked and nothing else is
        // touched.
        if (fieldId == BR.returnTypeText) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.showAfterAaleInformation) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.showAfterSaleInfoList) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.autoFillCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.openCamera) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.openCameraFunction) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.cameraType) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.noOrderReturnRecordPhone) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.receiveByRecommendPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.recordReturnInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.returnInfoList) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.multiplePositions) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }

        // A notice for any property without a branch here, such as aisle or videoPosition, returns
        // false and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them under the same lock the setters use, so a change
        // arriving during this pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Works from local copies of both variables so the whole pass sees one activity and one
        // vo.
        OrderReturnToWarehouseSetActivity activity = mActivity;
        com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo vo = mVo;
        OnClickListenerImpl activityOnClickAndroidViewViewOnClickListener = null;
        java.lang.String voVideoPosition = null;
        java.lang.String voAisle = null;
        java.lang.String voCameraType = null;
        java.lang.String returnTypeText = null;
        List<GroupingConditionBean> voReturnInfoList = null;
        List<GroupingConditionBean> voShowAfterSaleInfoList = null;
        boolean voOpenCameraFunction = false;
        boolean voShowAfterAaleInformation = false;
        boolean voNoOrderReturnRecordPhone = false;
        boolean voRecordReturnInfo = false;
        boolean voOpenCamera = false;
        boolean voMultiplePositions = false;
        boolean voAutoFillCount = false;
        boolean voReceiveByRecommendPosition = false;
        int voOpenCameraFunctionViewVISIBLEViewGONE = 0;
        int voShowAfterAaleInformationViewVISIBLEViewGONE = 0;
        int voRecordReturnInfoViewVISIBLEViewGONE = 0;

        // Runs when the activity changed or on a full rebind. One OnClickListenerImpl is reused
        // and retargeted rather than a new one made each time; with a null activity the local
        // stays null, so the layouts below get a null click listener.
        if ((dirtyFlags & 0x4002L) != 0 && activity != null) {
            // reuse the cached click listener
            OnClickListenerImpl cachedListener = mActivityOnClickAndroidViewViewOnClickListener;
            if (cachedListener == null) {
                cachedListener = new OnClickListenerImpl();
                mActivityOnClickAndroidViewViewOnClickListener = cachedListener;
            }
            activityOnClickAndroidViewViewOnClickListener = cachedListener.setValue(activity);
        }

        // 0x7ffd is every bit from 0x1 to 0x4000 except 0x2, so a pass caused only by a new
        // activity skips all vo reads.
        if ((dirtyFlags & 0x7ffdL) != 0) {


            // Example: vo replaced (0x1) with openCameraFunction true gives View.VISIBLE for
            // cameraTypeLayout; with a null vo the boolean keeps its default false and the layout
            // becomes View.GONE.
            if ((dirtyFlags & 0x4081L) != 0) {

                    if (vo != null) {
                        // read vo.openCameraFunction
                        voOpenCameraFunction = vo.isOpenCameraFunction();
                    }
                if((dirtyFlags & 0x4081L) != 0) {
                    if(voOpenCameraFunction) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                // read vo.openCameraFunction ? View.VISIBLE : View.GONE
                voOpenCameraFunctionViewVISIBLEViewGONE = ((voOpenCameraFunction) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same visibility rule for showAfterAaleInformation, which drives both toggle index 2
            // and the grouping list mboundView3.
            if ((dirtyFlags & 0x4009L) != 0) {

                    if (vo != null) {
                        // read vo.showAfterAaleInformation
                        voShowAfterAaleInformation = vo.isShowAfterAaleInformation();
                    }
                if((dirtyFlags & 0x4009L) != 0) {
                    if(voShowAfterAaleInformation) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                // read vo.showAfterAaleInformation ? View.VISIBLE : View.GONE
                voShowAfterAaleInformationViewVISIBLEViewGONE = ((voShowAfterAaleInformation) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Read only when vo is replaced, on a full rebind, or on its own notice (0x200); with
            // a null vo the toggle is set unchecked.
            if ((dirtyFlags & 0x4201L) != 0) {

                    if (vo != null) {
                        // read vo.noOrderReturnRecordPhone
                        voNoOrderReturnRecordPhone = vo.isNoOrderReturnRecordPhone();
                    }
            }
            // recordReturnInfo sets toggle index 16 and also the visibility of voiceRecyclerView,
            // VISIBLE only when true.
            if ((dirtyFlags & 0x4801L) != 0) {

                    if (vo != null) {
                        // read vo.recordReturnInfo
                        voRecordReturnInfo = vo.isRecordReturnInfo();
                    }
                if((dirtyFlags & 0x4801L) != 0) {
                    if(voRecordReturnInfo) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                // read vo.recordReturnInfo ? View.VISIBLE : View.GONE
                voRecordReturnInfoViewVISIBLEViewGONE = ((voRecordReturnInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // aisle and videoPosition have no property bit of their own, so their texts refresh
            // only when the vo is replaced or on a full rebind, not on a property notice.
            if ((dirtyFlags & 0x4001L) != 0) {

                    if (vo != null) {
                        // read vo.videoPosition
                        voVideoPosition = vo.getVideoPosition();
                        // read vo.aisle
                        voAisle = vo.getAisle();
                    }
            }
            // With a null vo the list stays null and is passed to voiceRecyclerView as null.
            if ((dirtyFlags & 0x5001L) != 0) {

                    if (vo != null) {
                        // read vo.returnInfoList
                        voReturnInfoList = vo.getReturnInfoList();
                    }
            }
            if ((dirtyFlags & 0x4041L) != 0) {

                    if (vo != null) {
                        // read vo.openCamera
                        voOpenCamera = vo.isOpenCamera();
                    }
            }
            if ((dirtyFlags & 0x6001L) != 0) {

                    if (vo != null) {
                        // read vo.multiplePositions
                        voMultiplePositions = vo.isMultiplePositions();
                    }
            }
            if ((dirtyFlags & 0x4101L) != 0) {

                    if (vo != null) {
                        // read vo.cameraType
                        voCameraType = vo.getCameraType();
                    }
            }
            // returnTypeText is shown in the returnType view; a null vo leaves it null.
            if ((dirtyFlags & 0x4005L) != 0) {

                    if (vo != null) {
                        // read vo.returnTypeText
                        returnTypeText = vo.getReturnTypeText();
                    }
            }
            if ((dirtyFlags & 0x4011L) != 0) {

                    if (vo != null) {
                        // read vo.showAfterSaleInfoList
                        voShowAfterSaleInfoList = vo.getShowAfterSaleInfoList();
                    }
            }
            if ((dirtyFlags & 0x4021L) != 0) {

                    if (vo != null) {
                        // read vo.autoFillCount
                        voAutoFillCount = vo.isAutoFillCount();
                    }
            }
            if ((dirtyFlags & 0x4401L) != 0) {

                    if (vo != null) {
                        // read vo.receiveByRecommendPosition
                        voReceiveByRecommendPosition = vo.isReceiveByRecommendPosition();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4041L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.btnCamera, voOpenCamera);
        }
        // Listener wiring happens only on a full rebind; the first such pass comes from the
        // constructor, so user edits flow back into the vo from then on.
        if ((dirtyFlags & 0x4000L) != 0) {

            // The null OnToggleChanged slot means no extra callback; only the inverse listener is
            // attached.
            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnCamera, (ToggleButton.OnToggleChanged) (null), btnCameracheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnMultiplePositions, (ToggleButton.OnToggleChanged) (null), btnMultiplePositionscheckedAttrChanged);
            // Only the after-change hook of the text watcher is the inverse listener; the three
            // explicit callbacks are null.
            TextViewBindingAdapter.setTextWatcher(this.cameraType
                , (TextViewBindingAdapter.BeforeTextChanged) (null)
                , (TextViewBindingAdapter.OnTextChanged) (null)
                , (TextViewBindingAdapter.AfterTextChanged) (null)
                , cameraTypeandroidTextAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView14, (ToggleButton.OnToggleChanged) (null), mboundView14checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView15, (ToggleButton.OnToggleChanged) (null), mboundView15checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView16, (ToggleButton.OnToggleChanged) (null), mboundView16checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (ToggleButton.OnToggleChanged) (null), mboundView2checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView4, (ToggleButton.OnToggleChanged) (null), mboundView4checkedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvCameraAisle
                , (TextViewBindingAdapter.BeforeTextChanged) (null)
                , (TextViewBindingAdapter.OnTextChanged) (null)
                , (TextViewBindingAdapter.AfterTextChanged) (null)
                , tvCameraAisleandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvCameraVideoPosition
                , (TextViewBindingAdapter.BeforeTextChanged) (null)
                , (TextViewBindingAdapter.OnTextChanged) (null)
                , (TextViewBindingAdapter.AfterTextChanged) (null)
                , tvCameraVideoPositionandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.btnMultiplePositions, voMultiplePositions);
        }
        // Same mask as the listener setup above, so these six views always receive the listener
        // prepared in this pass, or null when there is no activity.
        if ((dirtyFlags & 0x4002L) != 0) {

            this.cameraPositionLayout.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.cameraTypeLayout.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutCameraAisle.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutCameraVideoPosition.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.returnType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.tvPreview.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4101L) != 0) {

            TextViewBindingAdapter.setText(this.cameraType, voCameraType);
        }
        // Uses the visibility computed from openCameraFunction; only cameraTypeLayout depends on
        // it.
        if ((dirtyFlags & 0x4081L) != 0) {

            this.cameraTypeLayout.setVisibility(voOpenCameraFunctionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4201L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView14, voNoOrderReturnRecordPhone);
        }
        if ((dirtyFlags & 0x4401L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView15, voReceiveByRecommendPosition);
        }
        // One property drives two views here: the toggle's checked state and the list's
        // visibility.
        if ((dirtyFlags & 0x4801L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView16, voRecordReturnInfo);
            this.voiceRecyclerView.setVisibility(voRecordReturnInfoViewVISIBLEViewGONE);
        }
        // Toggle index 2 and the visibility of list mboundView3 both follow
        // showAfterAaleInformation.
        if ((dirtyFlags & 0x4009L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView2, voShowAfterAaleInformation);
            this.mboundView3.setVisibility(voShowAfterAaleInformationViewVISIBLEViewGONE);
        }
        // The list contents use their own bit (0x10), separate from its visibility bit (0x8), so
        // either can change alone.
        if ((dirtyFlags & 0x4011L) != 0) {

                this.mboundView3.setList(voShowAfterSaleInfoList);
        }
        if ((dirtyFlags & 0x4021L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView4, voAutoFillCount);
        }
        if ((dirtyFlags & 0x4005L) != 0) {

            TextViewBindingAdapter.setText(this.returnType, returnTypeText);
        }
        // Both text views are refreshed together because their values were read together under the
        // same mask.
        if ((dirtyFlags & 0x4001L) != 0) {

            TextViewBindingAdapter.setText(this.tvCameraAisle, voAisle);
            TextViewBindingAdapter.setText(this.tvCameraVideoPosition, voVideoPosition);
        }
        // Mask 0x5001 covers returnInfoList's own bit 0x1000 plus vo replacement and full rebind.
        if ((dirtyFlags & 0x5001L) != 0) {

            this.voiceRecyclerView.setList(voReturnInfoList);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * Activity that receives clicks; set through setValue before the listener is handed to any
         * view.
         */
        private OrderReturnToWarehouseSetActivity value;
        /**
         * Returns null rather than itself when given a null activity, so a caller that passes the
         * result to setOnClickListener clears the listener instead of leaving one that points at
         * nothing.
         */
        public OnClickListenerImpl setValue(OrderReturnToWarehouseSetActivity value) {
            this.value = value;
            return value == null ? null : this;}
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the activity's onClick. In this class the listener
            // only reaches views after setValue received a non-null activity, so value is set
            // whenever a view can call this.
            this.value.onClick(arg0); 
        }
    }
}
