/*
 * Keeps the package-register settings screen in step with a PackageRegisterConfigBean in both
 * directions. The public constructor finds the layout's views and calls invalidateAll. After that,
 * setBean, setActivity and bean property notifications (arriving through onFieldChange and
 * onChangeBean) OR bits into mDirtyFlags, and executeBindings later copies and clears those bits
 * and refreshes the views whose bits are set. Bean values flow out to TextViews and ToggleButtons
 * and decide which LinearLayouts are shown. User edits flow back through the
 * InverseBindingListener fields into whatever bean is current, and taps on the selector views
 * reach the bound activity's onClick through one reused OnClickListenerImpl.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.packageregister.activity.PackageRegisterSetActivity;
import com.example.distribution.packageregister.bean.PackageRegisterConfigBean;
import com.example.distribution.packageregister.util.PackageRegisterUtil;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.groupingcondition.GroupRecyclerView;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

/**
 * Holds the layout's views and the dirty-flag state that executeBindings consumes. The typed view
 * fields it does not declare itself, such as assignOwnerType or tvPreview, come from the base
 * class through the super call in the private constructor.
 */
public class DisActivityPackageRegisterSetBindingImpl extends DisActivityPackageRegisterSetBinding  {

    /**
     * The layout brings in no included layouts, so mapBindings has nothing to bind on their
     * behalf.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that carry an id but no binding expression;
     * mapBindings finds them by id and stores them at the given index of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 38 to 40 are the last three of the 41 passed to mapBindings. They reach the base
        // class untouched: no setTag, text, visibility or listener is ever applied to them here.
        sViewsWithIds.put(R.id.btnVideoFunction, 38);
        sViewsWithIds.put(R.id.cameraPositionLayout, 39);
        sViewsWithIds.put(R.id.canScanTypes, 40);
    }
    // views
    private final ScrollView scrollView;
    /**
     * Its visibility is set only on a full rebind, from PdaTypeUtil.isWdgjNormal, never from the
     * bean.
     */
    private final LinearLayout wdgjNormalLayout;
    /**
     * Shown or hidden by PackageRegisterUtil.isShowScanReplaceMaterial, which is fed the bean's
     * recordPackMaterial flag and packMaterialType.
     */
    private final LinearLayout scanReplaceLayout;
    /**
     * Each ToggleButton field is two-way: executeBindings pushes the bean flag into it with
     * setChecked, and the matching InverseBindingListener copies user toggles back into the bean.
     */
    private final ToggleButton scanAndReplaceMaterialToggle;
    private final ToggleButton recordWeightToggle;
    /**
     * Shares one visibility value with weightUnitLayout, both following the bean's recordWeight
     * flag.
     */
    private final LinearLayout weightLayout;
    private final LinearLayout weightUnitLayout;
    private final ToggleButton registeredVolumeToggle;
    /**
     * Visible only while registeredVolume is true; refreshed together with registeredVolumeToggle.
     */
    private final LinearLayout registeredVolumeLayout;
    private final ToggleButton assignOwnerToggle;
    /**
     * Shown only when the bean's calVolumeType equals the second string literal in
     * executeBindings.
     */
    private final LinearLayout directRegisterLayout;
    /**
     * Shown only when calVolumeType equals the first string literal, so at most one of this and
     * directRegisterLayout is visible at a time.
     */
    private final LinearLayout lengthWidthHeightLayout;
    private final ToggleButton recordPostFeeToggle;
    /**
     * Follows the bean's recordPostFee flag, the same flag that sets recordPostFeeToggle.
     */
    private final LinearLayout recordPostFeeLayout;
    private final ToggleButton showLogisticsInfoToggle;
    private final ToggleButton autoConfirmToggle;
    /**
     * Follows the bean's assignOwner flag; refreshed in the same step as assignOwnerToggle.
     */
    private final LinearLayout assignOwnerLayout;
    private final ToggleButton autoCleatOrderNumsToggle;
    private final ToggleButton recordDistributionToggle;
    private final ToggleButton recommendPackMaterialToggle;
    private final ToggleButton recordPackMaterialToggle;
    /**
     * Hidden only when recordPackMaterial is false; it is left visible in every other case.
     */
    private final LinearLayout packMaterialLayout;
    // listeners
    private OnClickListenerImpl activityClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener assignOwnerTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString turns the view's current text into a String for the bean setter.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(assignOwnerType);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            // With no bean bound the edit is dropped; the view keeps the text but nothing records
            // it.
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBean.setAssignOwnerTypeName(callbackArg_0);
            }
        }
    };
    /**
     * Writes text typed or set into cameraType back through setCameraType, the same property that
     * executeBindings reads into cameraTypeText.
     */
    private InverseBindingListener cameraTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(cameraType);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBean.setCameraType(callbackArg_0);
            }
        }
    };
    /**
     * Copies the getPackMaterialType view's text into the bean's pack material type name.
     */
    private InverseBindingListener getPackMaterialTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(getPackMaterialType);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBean.setPackMaterialTypeName(callbackArg_0);
            }
        }
    };
    /**
     * Copies the getWeightType view's text into the bean's weight type name.
     */
    private InverseBindingListener getWeightTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(getWeightType);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBean.setGetWeightTypeName(callbackArg_0);
            }
        }
    };
    /**
     * Reverse direction for the scan-and-replace toggle: the checked state read from the view
     * becomes the bean's scanAndReplaceMaterial flag.
     */
    private InverseBindingListener scanAndReplaceMaterialandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // ToggleButtonBindingAdapter.getChecked supplies the toggle's current on or off state.
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(scanAndReplaceMaterialToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsScanAndReplaceMaterial = false;
            boolean activityBeanIsScanAndReplaceMaterialCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                // The two intermediate locals are plain copies, so the setter receives exactly the
                // value read from the toggle; every other toggle listener below follows the same
                // shape.
                activityBeanIsScanAndReplaceMaterialCallbackArg0 = callbackArg_0;
                activityBeanIsScanAndReplaceMaterial = activityBeanIsScanAndReplaceMaterialCallbackArg0;
                activityBean.setScanAndReplaceMaterial(activityBeanIsScanAndReplaceMaterial);
            }
        }
    };
    /**
     * Writes the recordWeight toggle state into the bean. If the bean then reports
     * BR.recordWeight, the next pass shows or hides weightLayout and weightUnitLayout to match.
     */
    private InverseBindingListener recordWeightandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(recordWeightToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsRecordWeight = false;
            boolean activityBeanIsRecordWeightCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsRecordWeightCallbackArg0 = callbackArg_0;
                activityBeanIsRecordWeight = activityBeanIsRecordWeightCallbackArg0;
                activityBean.setRecordWeight(activityBeanIsRecordWeight);
            }
        }
    };
    /**
     * Writes the registered-volume toggle state into the bean, which in turn decides
     * registeredVolumeLayout visibility on a later pass.
     */
    private InverseBindingListener registeredVolumeandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(registeredVolumeToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsRegisteredVolume = false;
            boolean activityBeanIsRegisteredVolumeCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsRegisteredVolumeCallbackArg0 = callbackArg_0;
                activityBeanIsRegisteredVolume = activityBeanIsRegisteredVolumeCallbackArg0;
                activityBean.setRegisteredVolume(activityBeanIsRegisteredVolume);
            }
        }
    };
    /**
     * Writes the assign-owner toggle state into the bean; assignOwnerLayout visibility follows
     * from that flag.
     */
    private InverseBindingListener assignOwnerandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(assignOwnerToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsAssignOwner = false;
            boolean activityBeanIsAssignOwnerCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsAssignOwnerCallbackArg0 = callbackArg_0;
                activityBeanIsAssignOwner = activityBeanIsAssignOwnerCallbackArg0;
                activityBean.setAssignOwner(activityBeanIsAssignOwner);
            }
        }
    };
    /**
     * Writes the post-fee toggle state into the bean; recordPostFeeLayout visibility follows from
     * that flag.
     */
    private InverseBindingListener recordPostFeeandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(recordPostFeeToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsRecordPostFee = false;
            boolean activityBeanIsRecordPostFeeCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsRecordPostFeeCallbackArg0 = callbackArg_0;
                activityBeanIsRecordPostFee = activityBeanIsRecordPostFeeCallbackArg0;
                activityBean.setRecordPostFee(activityBeanIsRecordPostFee);
            }
        }
    };
    /**
     * Writes the logistics-info toggle state into the bean. No layout depends on this flag, only
     * the toggle itself.
     */
    private InverseBindingListener showLogisticsInfoandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(showLogisticsInfoToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsShowLogisticsInfo = false;
            boolean activityBeanIsShowLogisticsInfoCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsShowLogisticsInfoCallbackArg0 = callbackArg_0;
                activityBeanIsShowLogisticsInfo = activityBeanIsShowLogisticsInfoCallbackArg0;
                activityBean.setShowLogisticsInfo(activityBeanIsShowLogisticsInfo);
            }
        }
    };
    /**
     * Writes the auto-confirm toggle state into the bean; it drives only autoConfirmToggle.
     */
    private InverseBindingListener autoConfirmandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(autoConfirmToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsAutoConfirm = false;
            boolean activityBeanIsAutoConfirmCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsAutoConfirmCallbackArg0 = callbackArg_0;
                activityBeanIsAutoConfirm = activityBeanIsAutoConfirmCallbackArg0;
                activityBean.setAutoConfirm(activityBeanIsAutoConfirm);
            }
        }
    };
    /**
     * Writes the autoCleatOrderNums toggle state into the bean through the setter of that exact
     * name.
     */
    private InverseBindingListener autoCleatOrderNumsandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(autoCleatOrderNumsToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsAutoCleatOrderNums = false;
            boolean activityBeanIsAutoCleatOrderNumsCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsAutoCleatOrderNumsCallbackArg0 = callbackArg_0;
                activityBeanIsAutoCleatOrderNums = activityBeanIsAutoCleatOrderNumsCallbackArg0;
                activityBean.setAutoCleatOrderNums(activityBeanIsAutoCleatOrderNums);
            }
        }
    };
    /**
     * Writes the record-distribution toggle state into the bean.
     */
    private InverseBindingListener recordDistributionandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(recordDistributionToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsRecordDistribution = false;
            boolean activityBeanIsRecordDistributionCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsRecordDistributionCallbackArg0 = callbackArg_0;
                activityBeanIsRecordDistribution = activityBeanIsRecordDistributionCallbackArg0;
                activityBean.setRecordDistribution(activityBeanIsRecordDistribution);
            }
        }
    };
    /**
     * Writes the recommend-pack-material toggle state into the bean.
     */
    private InverseBindingListener recommendPackMaterialandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(recommendPackMaterialToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsRecommendPackMaterial = false;
            boolean activityBeanIsRecommendPackMaterialCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsRecommendPackMaterialCallbackArg0 = callbackArg_0;
                activityBeanIsRecommendPackMaterial = activityBeanIsRecommendPackMaterialCallbackArg0;
                activityBean.setRecommendPackMaterial(activityBeanIsRecommendPackMaterial);
            }
        }
    };
    /**
     * Writes the record-pack-material toggle state into the bean. That flag controls
     * packMaterialLayout and is also an input to the scan-replace visibility check.
     */
    private InverseBindingListener recordPackMaterialandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(recordPackMaterialToggle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            boolean activityBeanIsRecordPackMaterial = false;
            boolean activityBeanIsRecordPackMaterialCallbackArg0 = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBeanIsRecordPackMaterialCallbackArg0 = callbackArg_0;
                activityBeanIsRecordPackMaterial = activityBeanIsRecordPackMaterialCallbackArg0;
                activityBean.setRecordPackMaterial(activityBeanIsRecordPackMaterial);
            }
        }
    };
    /**
     * Copies the recordPostFeeType view's text into the bean's post-fee type name.
     */
    private InverseBindingListener recordPostFeeTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(recordPostFeeType);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBean.setRecordPostFeeTypeName(callbackArg_0);
            }
        }
    };
    /**
     * Copies tvCameraAisle's text into the bean through setAisle; the outward direction for this
     * view refreshes only on bean-wide changes.
     */
    private InverseBindingListener tvCameraAisleandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvCameraAisle);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBean.setAisle(callbackArg_0);
            }
        }
    };
    /**
     * Copies tvCameraVideoPosition's text into the bean through setVideoPosition.
     */
    private InverseBindingListener tvCameraVideoPositionandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvCameraVideoPosition);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBean.setVideoPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies weightUnitType's text into the bean's weight unit type name.
     */
    private InverseBindingListener weightUnitTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(weightUnitType);
            // localize variables for thread safety
            PackageRegisterConfigBean activityBean = mBean;
            boolean activityBeanJavaLangObjectNull = false;
            activityBeanJavaLangObjectNull = (activityBean) != (null);
            if (activityBeanJavaLangObjectNull) {
                activityBean.setWeightUnitTypeName(callbackArg_0);
            }
        }
    };

    /**
     * Bit layout: 0x1 means the bean was replaced or reported BR._all, and 0x2 means the activity
     * changed. Bits 0x4 through 0x1000000 each stand for one bean property (see onChangeBean), and
     * 0x2000000 asks for a full rebind. Starting at -1L sets every bit until the constructor's
     * invalidateAll narrows it. Access is guarded by synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * Inflated root view in, finished binding out. mapBindings walks the hierarchy into a 41-slot
     * array, indices 0 to 40, and the private constructor assigns the slots to fields.
     */
    public DisActivityPackageRegisterSetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to super is the number of observable slots; only slot 0, the bean, is ever
     * registered. Each bindings index must match the position the layout gave that view, or the
     * casts fail.
     */
    private DisActivityPackageRegisterSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (ToggleButton) bindings[38]
            , (TextView) bindings[19]
            , (TextView) bindings[31]
            , (LinearLayout) bindings[39]
            , (TextView) bindings[30]
            , (LinearLayout) bindings[29]
            , (GroupRecyclerView) bindings[40]
            , (TextView) bindings[9]
            , (TextView) bindings[23]
            , (TextView) bindings[14]
            , (LinearLayout) bindings[34]
            , (LinearLayout) bindings[32]
            , (TextView) bindings[26]
            , (TextView) bindings[21]
            , (TextView) bindings[35]
            , (TextView) bindings[33]
            , (TextView) bindings[36]
            , (TextView) bindings[16]
            );
        // mapBindings has already located each view, so the layout tag it used is cleared. Code
        // that wants its own tag on these views must set it after construction.
        this.assignOwnerType.setTag(null);
        this.calVolumeType.setTag(null);
        this.cameraPosition.setTag(null);
        this.cameraType.setTag(null);
        this.cameraTypeLayout.setTag(null);
        this.getPackMaterialType.setTag(null);
        this.getVolSizeType.setTag(null);
        this.getWeightType.setTag(null);
        this.layoutCameraAisle.setTag(null);
        this.layoutCameraVideoPosition.setTag(null);
        // Slot 0 is the root ScrollView of the layout.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.wdgjNormalLayout = (LinearLayout) bindings[1];
        this.wdgjNormalLayout.setTag(null);
        this.scanReplaceLayout = (LinearLayout) bindings[10];
        this.scanReplaceLayout.setTag(null);
        this.scanAndReplaceMaterialToggle = (ToggleButton) bindings[11];
        this.scanAndReplaceMaterialToggle.setTag(null);
        this.recordWeightToggle = (ToggleButton) bindings[12];
        this.recordWeightToggle.setTag(null);
        this.weightLayout = (LinearLayout) bindings[13];
        this.weightLayout.setTag(null);
        this.weightUnitLayout = (LinearLayout) bindings[15];
        this.weightUnitLayout.setTag(null);
        this.registeredVolumeToggle = (ToggleButton) bindings[17];
        this.registeredVolumeToggle.setTag(null);
        this.registeredVolumeLayout = (LinearLayout) bindings[18];
        this.registeredVolumeLayout.setTag(null);
        this.assignOwnerToggle = (ToggleButton) bindings[2];
        this.assignOwnerToggle.setTag(null);
        this.directRegisterLayout = (LinearLayout) bindings[20];
        this.directRegisterLayout.setTag(null);
        this.lengthWidthHeightLayout = (LinearLayout) bindings[22];
        this.lengthWidthHeightLayout.setTag(null);
        this.recordPostFeeToggle = (ToggleButton) bindings[24];
        this.recordPostFeeToggle.setTag(null);
        this.recordPostFeeLayout = (LinearLayout) bindings[25];
        this.recordPostFeeLayout.setTag(null);
        this.showLogisticsInfoToggle = (ToggleButton) bindings[27];
        this.showLogisticsInfoToggle.setTag(null);
        this.autoConfirmToggle = (ToggleButton) bindings[28];
        this.autoConfirmToggle.setTag(null);
        this.assignOwnerLayout = (LinearLayout) bindings[3];
        this.assignOwnerLayout.setTag(null);
        this.autoCleatOrderNumsToggle = (ToggleButton) bindings[37];
        this.autoCleatOrderNumsToggle.setTag(null);
        this.recordDistributionToggle = (ToggleButton) bindings[5];
        this.recordDistributionToggle.setTag(null);
        this.recommendPackMaterialToggle = (ToggleButton) bindings[6];
        this.recommendPackMaterialToggle.setTag(null);
        this.recordPackMaterialToggle = (ToggleButton) bindings[7];
        this.recordPackMaterialToggle.setTag(null);
        this.packMaterialLayout = (LinearLayout) bindings[8];
        this.packMaterialLayout.setTag(null);
        this.recordPostFeeType.setTag(null);
        this.registeredvolume.setTag(null);
        this.tvCameraAisle.setTag(null);
        this.tvCameraVideoPosition.setTag(null);
        this.tvPreview.setTag(null);
        this.weightUnitType.setTag(null);
        // Attaches this binding to the root view so the data binding library can look it up from
        // that view later.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first executeBindings pass never
        // meets an unset field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: pending bits are dropped, but every mask tested
                // in executeBindings includes 0x2000000, so no refresh is lost.
                mDirtyFlags = 0x2000000L;
        }
        // Binding happens later; requestRebind only schedules it.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((PackageRegisterSetActivity) variable);
        }
        else if (BR.bean == variableId) {
            setBean((PackageRegisterConfigBean) variable);
        }
        else {
            // Unknown ids leave everything unchanged and return false, so callers can tell the
            // variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(PackageRegisterSetActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that its activity property changed, separately from
        // scheduling the rebind.
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    @Override
    public void setBean(PackageRegisterConfigBean Bean) {
        // Registering slot 0 before the field is assigned moves observation to the new bean and
        // drops the listener on the previous one. A null bean only unregisters.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered slot, so every notification for the bean arrives here.
            case 0 :
                return onChangeBean((PackageRegisterConfigBean) object, fieldId);
        }
        return false;
    }
    /**
     * Turns one bean property id into one dirty bit. Example: a BR.recordWeight notification sets
     * 0x400, and the next pass re-runs only the blocks whose masks contain 0x400. That refreshes
     * recordWeightToggle, weightLayout and weightUnitLayout.
     */
    private boolean onChangeBean(PackageRegisterConfigBean Bean, int fieldId) {
        // BR._all marks the same bit as replacing the bean, so every bean-derived view is
        // recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.assignOwner) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.assignOwnerTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.recordDistribution) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.recommendPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.recordPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.packMaterialTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.packMaterialType) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.scanAndReplaceMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.recordWeight) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.getWeightTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.weightUnitTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.registeredVolume) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.calVolumeTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.calVolumeType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.registeredVolumeTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.getVolumeSizeTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.recordPostFee) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.recordPostFeeTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.showLogisticsInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.autoConfirm) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.openCameraFunction) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.cameraType) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == BR.autoCleatOrderNums) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // A field id not listed above returns false and causes no rebind. A bean property without
        // a case here only reaches the screen on a bean-wide change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen under one lock. A change arriving mid-pass ORs fresh bits into
        // mDirtyFlags and triggers another pass instead of being wiped by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pass works from one reading of mActivity and mBean even if a setter runs while views
        // are being updated.
        PackageRegisterSetActivity activity = mActivity;
        PackageRegisterConfigBean bean = mBean;
        OnClickListenerImpl activityOnClickListener = null;
        // Visibility values use 0 for View.VISIBLE and 8 for View.GONE. When the bean is null,
        // each flag stays false and each name stays null, so dependent layouts end up hidden and
        // texts cleared.
        int scanReplaceVisibility = 0;
        boolean registeredVolume = false;
        boolean assignOwner = false;
        int cameraTypeLayoutVisibility = 0;
        boolean recordPostFee = false;
        int packMaterialVisibility = 0;
        String calVolumeTypeName = null;
        String packMaterialTypeName = null;
        boolean showLogisticsInfo = false;
        String cameraTypeText = null;
        boolean recommendPackMaterial = false;
        boolean recordDistribution = false;
        boolean autoCleatOrderNums = false;
        String aisle = null;
        String videoPosition = null;
        String weightUnitTypeName = null;
        String registeredVolumeTypeName = null;
        String recordPostFeeTypeName = null;
        int registeredVolumeVisibility = 0;
        int directRegisterVisibility = 0;
        int recordPostFeeVisibility = 0;
        int lengthWidthHeightVisibility = 0;
        boolean recordPackMaterial = false;
        int assignOwnerVisibility = 0;
        String getVolumeSizeTypeName = null;
        String assignOwnerTypeName = null;
        boolean autoConfirm = false;
        String getWeightTypeName = null;
        boolean recordWeight = false;
        boolean scanAndReplaceMaterial = false;
        int recordWeightVisibility = 0;

        // The test passes only on a full rebind. The OR changes only the local copy, and
        // mDirtyFlags is not touched.
        if ((dirtyFlags & 0x2000000L) != 0) {
            dirtyFlags |= PdaTypeUtil.isWdgjNormal() ? 0x200000000L : 0x100000000L;
        }
        // Built once and reused. setValue points the listener at the current activity on each
        // activity change instead of allocating a new one.
        if ((dirtyFlags & 0x2000002L) != 0 && activity != null) {
            OnClickListenerImpl listener = this.activityClickListener;
            if (listener == null) {
                listener = new OnClickListenerImpl();
                this.activityClickListener = listener;
            }
            // setValue returns null for a null activity; with the activity != null test here, a
            // missing activity leaves activityOnClickListener null.
            activityOnClickListener = listener.setValue(activity);
        }
        // 0x3fffffd covers bit 0, bits 2 through 24 and bit 25, leaving out only bit 1. An
        // activity-only change therefore skips every bean read.
        if ((dirtyFlags & 0x3fffffdL) != 0) {
            // Each read follows one pattern: its own property bit, the bean bit 0x1 or the full
            // bit 0x2000000. Here 0x200 is scanAndReplaceMaterial.
            if ((dirtyFlags & 0x2000201L) != 0 && bean != null) {
                scanAndReplaceMaterial = bean.isScanAndReplaceMaterial();
            }
            // Example: a calVolumeType equal to the first literal makes calVolumeBySize true,
            // giving lengthWidthHeightVisibility 0 and directRegisterVisibility 8. A value equal
            // to neither literal, including null when there is no bean, hides both layouts.
            if ((dirtyFlags & 0x2008001L) != 0) {
                String calVolumeType = null;
                if (bean != null) {
                    calVolumeType = bean.getCalVolumeType();
                }
                // volume from length x width x height, or entered directly
                boolean calVolumeBySize = "\u957f\u5bbd\u9ad8\u8ba1\u7b97".equals(calVolumeType);
                // equals is called on the literal, so a null calVolumeType yields false instead of
                // throwing.
                boolean calVolumeDirect = "\u76f4\u63a5\u767b\u8bb0".equals(calVolumeType);
                dirtyFlags |= calVolumeBySize ? 0x8000000000L : 0x4000000000L;
                dirtyFlags |= calVolumeDirect ? 0x8000000L : 0x4000000L;
                lengthWidthHeightVisibility = calVolumeBySize ? 0 : 8;
                directRegisterVisibility = calVolumeDirect ? 0 : 8;
            }
            if ((dirtyFlags & 0x2200001L) != 0 && bean != null) {
                autoConfirm = bean.isAutoConfirm();
            }
            // 0x4 is assignOwner. With a null bean the flag stays false and assignOwnerLayout is
            // hidden.
            if ((dirtyFlags & 0x2000005L) != 0) {
                if (bean != null) {
                    assignOwner = bean.isAssignOwner();
                }
                dirtyFlags |= assignOwner ? 0x200000000000L : 0x100000000000L;
                assignOwnerVisibility = assignOwner ? 0 : 8;
            }
            // 0x400000 is openCameraFunction. It is read only for cameraTypeLayout visibility and
            // is not kept for any toggle.
            if ((dirtyFlags & 0x2400001L) != 0) {
                boolean openCameraFunction = false;
                if (bean != null) {
                    openCameraFunction = bean.isOpenCameraFunction();
                }
                dirtyFlags |= openCameraFunction ? 0x80000000000L : 0x40000000000L;
                cameraTypeLayoutVisibility = openCameraFunction ? 0 : 8;
            }
            // 0x40000 is recordPostFee, which yields both the toggle state and recordPostFeeLayout
            // visibility.
            if ((dirtyFlags & 0x2040001L) != 0) {
                if (bean != null) {
                    recordPostFee = bean.isRecordPostFee();
                }
                dirtyFlags |= recordPostFee ? 0x20000000000L : 0x10000000000L;
                recordPostFeeVisibility = recordPostFee ? 0 : 8;
            }
            if ((dirtyFlags & 0x2000801L) != 0 && bean != null) {
                getWeightTypeName = bean.getGetWeightTypeName();
            }
            // 0x400 is recordWeight; one visibility value serves both weight layouts.
            if ((dirtyFlags & 0x2000401L) != 0) {
                if (bean != null) {
                    recordWeight = bean.isRecordWeight();
                }
                dirtyFlags |= recordWeight ? 0x2000000000L : 0x1000000000L;
                recordWeightVisibility = recordWeight ? 0 : 8;
            }
            // 0x2000141 adds packMaterialType (0x100) to recordPackMaterial (0x40). Example: a
            // lone BR.packMaterialType change re-runs isShowScanReplaceMaterial, but the inner
            // 0x2000041 tests fail. In that case packMaterialLayout and recordPackMaterialToggle
            // are left as they are.
            if ((dirtyFlags & 0x2000141L) != 0) {
                String packMaterialType = null;
                if (bean != null) {
                    // Both values are read whenever this block runs, even when only one changed,
                    // because the scan-replace check needs both.
                    recordPackMaterial = bean.isRecordPackMaterial();
                    packMaterialType = bean.getPackMaterialType();
                }
                if ((dirtyFlags & 0x2000041L) != 0) {
                    dirtyFlags |= recordPackMaterial ? 0x80000000L : 0x40000000L;
                }
                // packMaterialVisibility starts at 0, so the layout is visible unless
                // recordPackMaterial is false.
                if ((dirtyFlags & 0x2000041L) != 0 && !recordPackMaterial) {
                    packMaterialVisibility = 8;
                }
                // Runs even when bean is null, receiving false and null; whatever that returns
                // still sets scanReplaceLayout visibility.
                boolean showScanReplaceMaterial = PackageRegisterUtil.isShowScanReplaceMaterial(recordPackMaterial, packMaterialType);
                dirtyFlags |= showScanReplaceMaterial ? 0x800000000L : 0x400000000L;
                scanReplaceVisibility = showScanReplaceMaterial ? 0 : 8;
            }
            if ((dirtyFlags & 0x2004001L) != 0 && bean != null) {
                calVolumeTypeName = bean.getCalVolumeTypeName();
            }
            if ((dirtyFlags & 0x2000081L) != 0 && bean != null) {
                packMaterialTypeName = bean.getPackMaterialTypeName();
            }
            if ((dirtyFlags & 0x2100001L) != 0 && bean != null) {
                showLogisticsInfo = bean.isShowLogisticsInfo();
            }
            if ((dirtyFlags & 0x2800001L) != 0 && bean != null) {
                cameraTypeText = bean.getCameraType();
            }
            if ((dirtyFlags & 0x2000021L) != 0 && bean != null) {
                recommendPackMaterial = bean.isRecommendPackMaterial();
            }
            if ((dirtyFlags & 0x2000011L) != 0 && bean != null) {
                recordDistribution = bean.isRecordDistribution();
            }
            // 0x1000000 is autoCleatOrderNums, the highest property bit, which is why this mask
            // reads 0x3000001 rather than 0x2xxxxxx.
            if ((dirtyFlags & 0x3000001L) != 0 && bean != null) {
                autoCleatOrderNums = bean.isAutoCleatOrderNums();
            }
            if ((dirtyFlags & 0x2020001L) != 0 && bean != null) {
                getVolumeSizeTypeName = bean.getGetVolumeSizeTypeName();
            }
            // aisle and videoPosition have no bit in onChangeBean. They refresh only when the bean
            // is replaced, reports BR._all, or a full rebind runs.
            if ((dirtyFlags & 0x2000001L) != 0 && bean != null) {
                aisle = bean.getAisle();
                videoPosition = bean.getVideoPosition();
            }
            if ((dirtyFlags & 0x2000009L) != 0 && bean != null) {
                assignOwnerTypeName = bean.getAssignOwnerTypeName();
            }
            if ((dirtyFlags & 0x2001001L) != 0 && bean != null) {
                weightUnitTypeName = bean.getWeightUnitTypeName();
            }
            if ((dirtyFlags & 0x2010001L) != 0 && bean != null) {
                registeredVolumeTypeName = bean.getRegisteredVolumeTypeName();
            }
            if ((dirtyFlags & 0x2080001L) != 0 && bean != null) {
                recordPostFeeTypeName = bean.getRecordPostFeeTypeName();
            }
            // 0x2000 is registeredVolume, which yields both the toggle state and
            // registeredVolumeLayout visibility.
            if ((dirtyFlags & 0x2002001L) != 0) {
                if (bean != null) {
                    registeredVolume = bean.isRegisteredVolume();
                }
                dirtyFlags |= registeredVolume ? 0x20000000L : 0x10000000L;
                registeredVolumeVisibility = registeredVolume ? 0 : 8;
            }
        }

        // A null activityOnClickListener here clears the click listeners on all thirteen views, so
        // taps do nothing while no activity is bound.
        if ((dirtyFlags & 0x2000002L) != 0) {
            this.assignOwnerType.setOnClickListener(activityOnClickListener);
            this.calVolumeType.setOnClickListener(activityOnClickListener);
            this.cameraPosition.setOnClickListener(activityOnClickListener);
            this.cameraTypeLayout.setOnClickListener(activityOnClickListener);
            this.getPackMaterialType.setOnClickListener(activityOnClickListener);
            this.getVolSizeType.setOnClickListener(activityOnClickListener);
            this.getWeightType.setOnClickListener(activityOnClickListener);
            this.layoutCameraAisle.setOnClickListener(activityOnClickListener);
            this.layoutCameraVideoPosition.setOnClickListener(activityOnClickListener);
            this.recordPostFeeType.setOnClickListener(activityOnClickListener);
            this.registeredvolume.setOnClickListener(activityOnClickListener);
            this.tvPreview.setOnClickListener(activityOnClickListener);
            this.weightUnitType.setOnClickListener(activityOnClickListener);
        }
        // Written outward only when 0x8 or a bean-wide bit is set; the inverse listener handles
        // the other direction.
        if ((dirtyFlags & 0x2000009L) != 0) {
            TextViewBindingAdapter.setText(this.assignOwnerType, assignOwnerTypeName);
        }
        // Runs only on a full rebind: the inverse listeners are fixed fields, so installing them
        // once per invalidateAll is enough and ordinary passes leave them in place.
        if ((dirtyFlags & 0x2000000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.assignOwnerType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, assignOwnerTypeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cameraType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, cameraTypeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.getPackMaterialType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, getPackMaterialTypeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.getWeightType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, getWeightTypeandroidTextAttrChanged);
            // Inverted test: isWdgjNormal returning true hides the layout. Because this line runs
            // only on a full rebind, a later change in that result shows up only after
            // invalidateAll.
            this.wdgjNormalLayout.setVisibility(PdaTypeUtil.isWdgjNormal() ? 8 : 0);
            // A null OnToggleChanged means each toggle reports only through its inverse listener,
            // with no extra callback.
            ToggleButton.OnToggleChanged onToggleChangedNull = (ToggleButton.OnToggleChanged)null;
            ToggleButtonBindingAdapter.setOnToggleChanged(this.scanAndReplaceMaterialToggle, onToggleChangedNull, scanAndReplaceMaterialandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.recordWeightToggle, onToggleChangedNull, recordWeightandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.registeredVolumeToggle, onToggleChangedNull, registeredVolumeandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.assignOwnerToggle, onToggleChangedNull, assignOwnerandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.recordPostFeeToggle, onToggleChangedNull, recordPostFeeandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.showLogisticsInfoToggle, onToggleChangedNull, showLogisticsInfoandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.autoConfirmToggle, onToggleChangedNull, autoConfirmandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.autoCleatOrderNumsToggle, onToggleChangedNull, autoCleatOrderNumsandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.recordDistributionToggle, onToggleChangedNull, recordDistributionandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.recommendPackMaterialToggle, onToggleChangedNull, recommendPackMaterialandroidCheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.recordPackMaterialToggle, onToggleChangedNull, recordPackMaterialandroidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.recordPostFeeType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, recordPostFeeTypeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvCameraAisle, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvCameraAisleandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvCameraVideoPosition, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvCameraVideoPositionandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.weightUnitType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, weightUnitTypeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x2004001L) != 0) {
            TextViewBindingAdapter.setText(this.calVolumeType, calVolumeTypeName);
        }
        if ((dirtyFlags & 0x2800001L) != 0) {
            TextViewBindingAdapter.setText(this.cameraType, cameraTypeText);
        }
        if ((dirtyFlags & 0x2400001L) != 0) {
            this.cameraTypeLayout.setVisibility(cameraTypeLayoutVisibility);
        }
        if ((dirtyFlags & 0x2000081L) != 0) {
            TextViewBindingAdapter.setText(this.getPackMaterialType, packMaterialTypeName);
        }
        if ((dirtyFlags & 0x2020001L) != 0) {
            TextViewBindingAdapter.setText(this.getVolSizeType, getVolumeSizeTypeName);
        }
        if ((dirtyFlags & 0x2000801L) != 0) {
            TextViewBindingAdapter.setText(this.getWeightType, getWeightTypeName);
        }
        // Mask matches the computing block, 0x2000141, so scanReplaceLayout also updates on a lone
        // packMaterialType change.
        if ((dirtyFlags & 0x2000141L) != 0) {
            this.scanReplaceLayout.setVisibility(scanReplaceVisibility);
        }
        if ((dirtyFlags & 0x2000201L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.scanAndReplaceMaterialToggle, scanAndReplaceMaterial);
        }
        // One flag sets three views. Example: recordWeight false unchecks the toggle and sets both
        // weightLayout and weightUnitLayout to 8.
        if ((dirtyFlags & 0x2000401L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.recordWeightToggle, recordWeight);
            this.weightLayout.setVisibility(recordWeightVisibility);
            this.weightUnitLayout.setVisibility(recordWeightVisibility);
        }
        if ((dirtyFlags & 0x2002001L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.registeredVolumeToggle, registeredVolume);
            this.registeredVolumeLayout.setVisibility(registeredVolumeVisibility);
        }
        if ((dirtyFlags & 0x2000005L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.assignOwnerToggle, assignOwner);
            this.assignOwnerLayout.setVisibility(assignOwnerVisibility);
        }
        // Applied together because both come from the same calVolumeType comparison; at most one
        // ends up visible.
        if ((dirtyFlags & 0x2008001L) != 0) {
            this.directRegisterLayout.setVisibility(directRegisterVisibility);
            this.lengthWidthHeightLayout.setVisibility(lengthWidthHeightVisibility);
        }
        if ((dirtyFlags & 0x2040001L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.recordPostFeeToggle, recordPostFee);
            this.recordPostFeeLayout.setVisibility(recordPostFeeVisibility);
        }
        if ((dirtyFlags & 0x2100001L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.showLogisticsInfoToggle, showLogisticsInfo);
        }
        if ((dirtyFlags & 0x2200001L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.autoConfirmToggle, autoConfirm);
        }
        if ((dirtyFlags & 0x3000001L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.autoCleatOrderNumsToggle, autoCleatOrderNums);
        }
        if ((dirtyFlags & 0x2000011L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.recordDistributionToggle, recordDistribution);
        }
        if ((dirtyFlags & 0x2000021L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.recommendPackMaterialToggle, recommendPackMaterial);
        }
        // The narrower 0x2000041 keeps this in step with the inner tests above, so
        // packMaterialVisibility is never applied on a pass that did not compute it.
        if ((dirtyFlags & 0x2000041L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.recordPackMaterialToggle, recordPackMaterial);
            this.packMaterialLayout.setVisibility(packMaterialVisibility);
        }
        if ((dirtyFlags & 0x2080001L) != 0) {
            TextViewBindingAdapter.setText(this.recordPostFeeType, recordPostFeeTypeName);
        }
        if ((dirtyFlags & 0x2010001L) != 0) {
            TextViewBindingAdapter.setText(this.registeredvolume, registeredVolumeTypeName);
        }
        // These two texts share the bean-wide mask, matching the single read of aisle and
        // videoPosition above.
        if ((dirtyFlags & 0x2000001L) != 0) {
            TextViewBindingAdapter.setText(this.tvCameraAisle, aisle);
            TextViewBindingAdapter.setText(this.tvCameraVideoPosition, videoPosition);
        }
        if ((dirtyFlags & 0x2001001L) != 0) {
            TextViewBindingAdapter.setText(this.weightUnitType, weightUnitTypeName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The activity that receives every click; set only through setValue.
         */
        private PackageRegisterSetActivity value;
        /**
         * Stores the activity, even null. It returns this only for a non-null activity, so callers
         * get no listener to attach when there is no activity.
         */
        public OnClickListenerImpl setValue(PackageRegisterSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the tapped view unchanged to the activity's onClick.
            this.value.onClick(arg0); 
        }
    }
}
