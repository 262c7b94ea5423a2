/*
 * Keeps the receive-and-boxing settings screen in step with its vo and its activity. Setters and
 * vo change callbacks set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears that mask, reads only the vo properties whose bits are set, and writes text, checked
 * state and visibility into the views. In the other direction, the inverse listeners copy view
 * text and the toggle state back into the vo. Clicks on the rows and text views all reach the
 * activity's onClick through one reused OnClickListenerImpl.
 */
package df.jky.pda.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import df.jky.pda.common.BR;
import df.jky.pda.common.R;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

/**
 * Holds the root scroll view, the print toggle and the two print-dependent layouts, which the
 * superclass does not keep as named fields. The bound variables mVo and mActivity come from the
 * superclass and are read here.
 */
public class CommonActivityReceiveBoxingSetBindingImpl extends CommonActivityReceiveBoxingSetBinding  {

    /**
     * Stays null because this layout has no included layouts, so mapBindings creates no child
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the two views that have ids but no binding expression their slots in the bindings
        // array. The private constructor casts those slots to the video-function toggle (16) and
        // the camera position text view (17).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_video_function, 16);
        sViewsWithIds.put(R.id.tv_camera_position, 17);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Print toggle, bound both ways to vo.printOrder: setChecked in executeBindings and
     * mboundView3checkedAttrChanged in the other direction.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView3;
    /**
     * This layout and mboundView6 share one visibility value: VISIBLE when vo.printOrder is true,
     * GONE otherwise.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // variables
    private df.jky.pda.common.databinding.CommonActivityReceiveBoxingSetBindingImpl.OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;
    // listeners
    private InverseBindingListener assignBoxTypeandroidTextAttrChanged = new InverseBindingListener() {
        // Runs through the text watcher that executeBindings installs on assignBoxType under flag
        // 0x800. It reads the view's current text as a String.
        @Override
        public void onChange() {
            // Inverse of vo.genBoxTypeStr
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(assignBoxType);
            // localize variables for thread safety
            // vo
            df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;



            // Reads mVo into a local once, so the null test and the setter below act on the same
            // object.
            voJavaLangObjectNull = (vo) != (null);
            // With no vo bound, the edited text is dropped and nothing is kept for a vo set later.
            if (voJavaLangObjectNull) {




                vo.setGenBoxTypeStr(callbackArg_0);
            }
        }
    };
    /**
     * Registered on the toggle by ToggleButtonBindingAdapter.setOnToggleChanged in
     * executeBindings; it fires when the toggle changes state.
     */
    private InverseBindingListener mboundView3checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.printOrder


            if (ToggleButtonBindingAdapter.getChecked(mboundView3)) {
                // localize variables for thread safety
                // vo
                df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
                // vo != null
                boolean voJavaLangObjectNull = false;


                // Each branch takes its own snapshot of mVo, so a toggle change made while no vo
                // is bound changes nothing.
                voJavaLangObjectNull = (vo) != (null);
                if (voJavaLangObjectNull) {




                    // The two branches write literal true or false, so vo.printOrder ends up equal
                    // to getChecked(mboundView3) at the time of the change.
                    vo.setPrintOrder(true);
                }
            }
            else {
                // localize variables for thread safety
                // vo
                df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
                // vo != null
                boolean voJavaLangObjectNull = false;


                voJavaLangObjectNull = (vo) != (null);
                if (voJavaLangObjectNull) {




                    vo.setPrintOrder(false);
                }
            }
        }
    };
    /**
     * Copies the printOpp view's text into vo.printOppStr; its watcher is installed under flag
     * 0x800 together with the others.
     */
    private InverseBindingListener printOppandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.printOppStr
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(printOpp);
            // localize variables for thread safety
            // vo
            df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;



            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                // After this write, any property-change notice the vo sends for printOppStr comes
                // back through onChangeVo as flag 0x20.
                vo.setPrintOppStr(callbackArg_0);
            }
        }
    };
    /**
     * Copies the printOrderType view's text into vo.orderTypeStr whenever the text changes.
     */
    private InverseBindingListener printOrderTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.orderTypeStr
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(printOrderType);
            // localize variables for thread safety
            // vo
            df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;



            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                vo.setOrderTypeStr(callbackArg_0);
            }
        }
    };
    /**
     * Copies the camera aisle text into vo.aisle; executeBindings writes the other direction under
     * mask 0xc01.
     */
    private InverseBindingListener tvCameraAisleandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.aisle
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCameraAisle);
            // localize variables for thread safety
            // vo
            df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;



            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                vo.setAisle(callbackArg_0);
            }
        }
    };
    /**
     * Copies the camera type text into vo.cameraType; the reverse write is under mask 0x901.
     */
    private InverseBindingListener tvCameraTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.cameraType
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCameraType);
            // localize variables for thread safety
            // vo
            df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;



            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                vo.setCameraType(callbackArg_0);
            }
        }
    };
    /**
     * Copies the video position text into vo.videoPosition; the reverse write is under mask 0xa01.
     */
    private InverseBindingListener tvCameraVideoPositionandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.videoPosition
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCameraVideoPosition);
            // localize variables for thread safety
            // vo
            df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;



            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                vo.setVideoPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies tvReceiveType's text into vo.orderModeStr; the reverse write is under mask 0x805.
     */
    private InverseBindingListener tvReceiveTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.orderModeStr
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvReceiveType);
            // localize variables for thread safety
            // vo
            df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;



            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {




                vo.setOrderModeStr(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the root view tree into an 18-slot array, indices 0 to 17, which the
     * private constructor then unpacks.
     */
    public CommonActivityReceiveBoxingSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CommonActivityReceiveBoxingSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observable locals this binding watches, matching the single
        // registration slot 0 that setVo uses. The casts pass the named views to the superclass
        // fields in its parameter order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (com.zcw.togglebutton.ToggleButton) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find each bound view, so the views do not keep
        // them.
        this.assignBoxType.setTag(null);
        this.layoutCameraAisle.setTag(null);
        this.layoutCameraPosition.setTag(null);
        this.layoutCameraType.setTag(null);
        this.layoutCameraVideoPosition.setTag(null);
        // Slots 0, 3, 4 and 6 are stored here because only this class refers to those views.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.zcw.togglebutton.ToggleButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.printOpp.setTag(null);
        this.printOrderType.setTag(null);
        this.tvCameraAisle.setTag(null);
        this.tvCameraType.setTag(null);
        this.tvCameraVideoPosition.setTag(null);
        this.tvPreview.setTag(null);
        this.tvReceiveType.setTag(null);
        // Ties this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Must come last. The first pass needs every view field assigned, and only the 0x800 bit
        // that invalidateAll sets installs the watchers and the toggle listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with bit 0x800 alone. Every mask tested in
                // executeBindings includes 0x800, so this single bit refreshes every view.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any nonzero mask, including bits a setter has set before the scheduled pass
            // has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point used when the variable is set by id. Known ids go to the typed setters, and the
     * cast fails if the object has the wrong type.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((df.jky.pda.common.receiveandboxingsetting.ReceiveAndBoxingSettingActivity) variable);
        }
        else if (BR.vo == variableId) {
            setVo((df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo) variable);
        }
        else {
            // Returning false tells the caller this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The activity is not registered for change events, so only this setter marks flag 0x2. That
     * bit rebuilds the click listener and nothing else.
     */
    public void setActivity(@Nullable df.jky.pda.common.receiveandboxingsetting.ReceiveAndBoxingSettingActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    public void setVo(@Nullable df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo Vo) {
        // Registers the new vo in observer slot 0, the slot onFieldChange handles. This makes the
        // vo's property notices reach onChangeVo.
        updateRegistration(0, Vo);
        this.mVo = Vo;
        synchronized(this) {
            // Bit 0x1 is part of every vo mask in executeBindings, so replacing the vo rereads all
            // of its properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the vo registered in setVo; no other slot is used.
        switch (localFieldId) {
            case 0 :
                return onChangeVo((df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVo(df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo Vo, int fieldId) {
        // BR._all means every property may have changed. It marks 0x1, which every vo read in
        // executeBindings tests.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.orderModeStr) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.genBoxTypeStr) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.printOrder) {
            // 0x10 matches mask 0x811, which refreshes the toggle's checked state and the
            // visibility of mboundView4 and mboundView6.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.printOppStr) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.orderTypeStr) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.openCameraFunction) {
            synchronized(this) {
                    // 0x80 matches mask 0x881, which recomputes layoutCameraType's visibility.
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
        else if (fieldId == BR.videoPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.aisle) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Property ids not listed here return false, so the change requests no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the mask and clears it under the same lock the setters use. Bits set while this
        // pass runs stay in mDirtyFlags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String voOrderModeStr = null;
        java.lang.String voGenBoxTypeStr = null;
        boolean voPrintOrder = false;
        java.lang.String voPrintOppStr = null;
        java.lang.String voOrderTypeStr = null;
        int vogetBindViewVisibilityOpenCameraFunctionVisibale = 0;
        java.lang.String voCameraType = null;
        boolean voOpenCameraFunction = false;
        int vogetBindImageViewReLidIcPrintOrderOpenPrintImageViewVisibilityPrintOrderVisibile = 0;
        java.lang.String voVideoPosition = null;
        java.lang.String voAisle = null;
        // Reads both variables into locals once, so every step of this pass sees the same activity
        // and vo even if a setter runs at the same time.
        df.jky.pda.common.receiveandboxingsetting.ReceiveAndBoxingSettingActivity mActivity = this.mActivity;
        df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo mVo = this.mVo;
        df.jky.pda.common.databinding.CommonActivityReceiveBoxingSetBindingImpl.OnClickListenerImpl activityOnClickAndroidViewViewOnClickListener = null;

        // 0x802 is the full-refresh bit plus the activity bit.
        if ((dirtyFlags & 0x802L) != 0) {



                // The listener instance is created once and reused; only its target activity is
                // replaced. With no activity the local stays null, and the later
                // setOnClickListener calls remove click handling.
                if (mActivity != null) {
                    // read activity::onClick
                    activityOnClickAndroidViewViewOnClickListener = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new df.jky.pda.common.databinding.CommonActivityReceiveBoxingSetBindingImpl.OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(mActivity));
                }
        }
        // 0x881 is full refresh, openCameraFunction and vo. For example, after setVo the mask is
        // 0x1; 0x1 & 0x881 is nonzero, so this block runs.
        if (((dirtyFlags & 0x881L) != 0)) {

                if (mVo != null) {
                    // read vo.openCameraFunction
                    voOpenCameraFunction = mVo.isOpenCameraFunction();
                }
            if((dirtyFlags & 0x881L) != 0) {
                if(voOpenCameraFunction) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                // read vo.openCameraFunction ? View.VISIBLE : View.GONE
                vogetBindViewVisibilityOpenCameraFunctionVisibale = ((voOpenCameraFunction) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x811 covers full refresh, printOrder and vo. A missing vo leaves voPrintOrder false,
        // which unchecks the toggle and hides both print layouts.
        if (((dirtyFlags & 0x811L) != 0)) {

                if (mVo != null) {
                    // read vo.printOrder
                    voPrintOrder = mVo.isPrintOrder();
                }
            if((dirtyFlags & 0x811L) != 0) {
                if(voPrintOrder) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read vo.printOrder ? View.VISIBLE : View.GONE
                vogetBindImageViewReLidIcPrintOrderOpenPrintImageViewVisibilityPrintOrderVisibile = ((voPrintOrder) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The text reads follow one pattern: each mask is 0x800, 0x1 and one property bit. If mVo
        // is null the local stays null, and the matching setText below clears that view.
        if ((dirtyFlags & 0x809L) != 0) {



                if (mVo != null) {
                    // read vo.genBoxTypeStr
                    voGenBoxTypeStr = mVo.getGenBoxTypeStr();
                }
        }
        if ((dirtyFlags & 0x841L) != 0) {



                if (mVo != null) {
                    // read vo.orderTypeStr
                    voOrderTypeStr = mVo.getOrderTypeStr();
                }
        }
        if ((dirtyFlags & 0x901L) != 0) {



                if (mVo != null) {
                    // read vo.cameraType
                    voCameraType = mVo.getCameraType();
                }
        }
        if ((dirtyFlags & 0xa01L) != 0) {



                if (mVo != null) {
                    // read vo.videoPosition
                    voVideoPosition = mVo.getVideoPosition();
                }
        }
        if ((dirtyFlags & 0x821L) != 0) {



                if (mVo != null) {
                    // read vo.printOppStr
                    voPrintOppStr = mVo.getPrintOppStr();
                }
        }
        // 0xc01 is 0x800, 0x400 (aisle) and 0x1.
        if ((dirtyFlags & 0xc01L) != 0) {



                if (mVo != null) {
                    // read vo.aisle
                    voAisle = mVo.getAisle();
                }
        }
        if ((dirtyFlags & 0x805L) != 0) {



                if (mVo != null) {
                    // read vo.orderModeStr
                    voOrderModeStr = mVo.getOrderModeStr();
                }
        }
        // The values are all read above and applied from here on, each under the same mask that
        // read it.
        if ((dirtyFlags & 0x802L) != 0) {

            // One listener serves all nine views, so the activity's onClick must use the View
            // argument to tell the click sources apart.
            this.assignBoxType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutCameraAisle.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutCameraPosition.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutCameraType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutCameraVideoPosition.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.printOpp.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.printOrderType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.tvPreview.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.tvReceiveType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assignBoxType, voGenBoxTypeStr);
        }
        // Only a full invalidation reaches this block, so the watchers and the toggle listener are
        // installed at construction or on a later invalidateAll, never on single-field changes.
        if ((dirtyFlags & 0x800L) != 0) {

            // The three null callbacks mean only the inverse listener reacts to text edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.assignBoxType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, assignBoxTypeandroidTextAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView3, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView3checkedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.printOpp, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, printOppandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.printOrderType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, printOrderTypeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCameraAisle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCameraAisleandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCameraType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCameraTypeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCameraVideoPosition, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCameraVideoPositionandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvReceiveType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvReceiveTypeandroidTextAttrChanged);
        }
        // Only the camera type row depends on openCameraFunction; the other camera layouts keep
        // their layout visibility.
        if ((dirtyFlags & 0x881L) != 0) {

            this.layoutCameraType.setVisibility(vogetBindViewVisibilityOpenCameraFunctionVisibale);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            // The checked state and both layout visibilities come from the same voPrintOrder
            // value, so the toggle and the layouts always change together.
            ToggleButtonBindingAdapter.setChecked(this.mboundView3, voPrintOrder);
            this.mboundView4.setVisibility(vogetBindImageViewReLidIcPrintOrderOpenPrintImageViewVisibilityPrintOrderVisibile);
            this.mboundView6.setVisibility(vogetBindImageViewReLidIcPrintOrderOpenPrintImageViewVisibilityPrintOrderVisibile);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            // The text writes that follow mirror the reads above: each view is updated only when
            // its own property bit, the vo bit or the full-refresh bit was set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printOpp, voPrintOppStr);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printOrderType, voOrderTypeStr);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCameraAisle, voAisle);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCameraType, voCameraType);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCameraVideoPosition, voVideoPosition);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReceiveType, voOrderModeStr);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that receives clicks; it is replaced on each pass where the activity bit is
         * set.
         */
        private df.jky.pda.common.receiveandboxingsetting.ReceiveAndBoxingSettingActivity value;
        public OnClickListenerImpl setValue(df.jky.pda.common.receiveandboxingsetting.ReceiveAndBoxingSettingActivity value) {
            this.value = value;
            // Returns null for a null activity, so a caller that uses the result clears the view's
            // listener instead of keeping one that points nowhere.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged, so the activity receives the exact view that
            // was clicked.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vo
        flag 1 (0x2L): activity
        flag 2 (0x4L): vo.orderModeStr
        flag 3 (0x8L): vo.genBoxTypeStr
        flag 4 (0x10L): vo.printOrder
        flag 5 (0x20L): vo.printOppStr
        flag 6 (0x40L): vo.orderTypeStr
        flag 7 (0x80L): vo.openCameraFunction
        flag 8 (0x100L): vo.cameraType
        flag 9 (0x200L): vo.videoPosition
        flag 10 (0x400L): vo.aisle
        flag 11 (0x800L): null
        flag 12 (0x1000L): IF !vo.printOrder
        flag 13 (0x2000L): IF vo.printOrder
        flag 14 (0x4000L): IF !vo.openCameraFunction
        flag 15 (0x8000L): IF vo.openCameraFunction
    flag mapping end*/
}
