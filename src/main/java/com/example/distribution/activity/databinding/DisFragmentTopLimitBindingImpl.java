/*
 * Renders a TopLimitVo into the top-limit layout and writes user edits back into it. setVo and the
 * vo's property notifications set bits in mDirtyFlags. requestRebind later runs executeBindings,
 * which snapshots and clears those bits and updates only the text views whose sources changed. Two
 * InverseBindingListeners, installed as text watchers on a full pass, copy the order type text and
 * the wave limit number back into the vo. Every read and write of mDirtyFlags happens under the
 * instance lock, so changes arriving during a rebind are kept for the next one.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.TopLimitVo;
import com.example.distribution.buildwave.util.InverseMethodUtil;
import com.example.distribution.buildwave.util.LogisticUtil;

import df.jky.pda.router.widget.InputEditText;

public class DisFragmentTopLimitBindingImpl extends DisFragmentTopLimitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of the views without expressions to their slots 4 to 6 in the bindings
        // array. Slots 0 to 3 hold the root and the three text views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll1, 4);
        sViewsWithIds.put(R.id.ll2, 5);
        sViewsWithIds.put(R.id.buildWave, 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener orderTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.orderTypeName
            //         is vo.setOrderTypeName((String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(orderType);
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            TopLimitVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setOrderTypeName(callbackArg_0);
            }
        }
    };
    /**
     * Does the same write-back for the wave limit input, converting the text with
     * InverseMethodUtil.stringToInt before calling setWaveNoLimit. With no vo the conversion is
     * skipped entirely.
     */
    private InverseBindingListener waveNoLimitandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.waveNoLimit
            //         is vo.setWaveNoLimit(com.example.distribution.buildwave.util.InverseMethodUtil.stringToInt((String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(waveNoLimit);
            // vo != null
            boolean voJavaLangObjectNull = false;
            // java.lang.String callbackArg_0
            java.lang.String callbackArg_0androidDatabindingAdaptersTextViewBindingAdapterGetTextStringWaveNoLimit = null;
            // com.example.distribution.buildwave.util.InverseMethodUtil.stringToInt((String) callbackArg_0)
            int voInverseMethodUtilStringToIntCallbackArg0InverseMethodUtilStringToIntCallbackArg0 = 0;
            // vo
            TopLimitVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                callbackArg_0androidDatabindingAdaptersTextViewBindingAdapterGetTextStringWaveNoLimit = callbackArg_0;
                voInverseMethodUtilStringToIntCallbackArg0InverseMethodUtilStringToIntCallbackArg0 = InverseMethodUtil.stringToInt(callbackArg_0androidDatabindingAdaptersTextViewBindingAdapterGetTextStringWaveNoLimit);

                vo.setWaveNoLimit(voInverseMethodUtilStringToIntCallbackArg0InverseMethodUtilStringToIntCallbackArg0);
            }
        }
    };
    // End Inverse Binding Event Handlers
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills 7 slots: the root at 0, orderType 1, logisticsType 2, waveNoLimit 3, ll1
     * 4, ll2 5 and buildWave 6, matching the casts in the private constructor.
     */
    public DisFragmentTopLimitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DisFragmentTopLimitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. vo is the only one, registered as id 0 in
        // setVo.
        super(bindingComponent, root, 1
, (AppCompatButton) bindings[6]
, (LinearLayout) bindings[4]
, (LinearLayout) bindings[5]
, (TextView) bindings[2]
, (TextView) bindings[1]
, (InputEditText) bindings[3]
);
        this.logisticsType.setTag(null);
        this.mboundView0 =
                (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.orderType.setTag(null);

        this.waveNoLimit.setTag(null);

        // The root is tagged with this binding. invalidateAll then marks everything dirty, so the
        // first rebind fills all views and installs the text watchers.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: flag 4 alone matches every mask in executeBindings
                // (0x19, 0x13, 0x15 and 0x10), so all views refresh.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vo variable is known. Any other id is left alone and reported with false.
        if (BR.vo == variableId) {
            setVo((TopLimitVo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVo(@Nullable TopLimitVo Vo) {
        // Moves observation from the previous vo to this one in slot 0 before storing it. It then
        // marks flag 0 so every vo-derived view refreshes, and notifies this binding's listeners
        // that vo changed.
        updateRegistration(0, Vo);
        this.mVo = Vo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVo((TopLimitVo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVo(TopLimitVo Vo, int fieldId) {
        // Maps each vo property to its dirty bit: _all to flag 0, orderTypeName to 1, set to 2,
        // waveNoLimit to 3. Returning true asks for a rebind; unknown properties return false and
        // are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.orderTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.set) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.waveNoLimit) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is cleared under the lock, so a property change raised while views are
            // being updated sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // InverseMethodUtil.intToString(vo != null ? vo.waveNoLimit : 0)
        java.lang.String voWaveNoLimitJavaLangObjectNullVoWaveNoLimitComExampleDistributionBuildwaveUtilInverseMethodUtilIntToStringVoWaveNoLimit = null;
        // vo.orderTypeName
        java.lang.String voOrderTypeName = null;
        // vo
        TopLimitVo vo = mVo;
        // LogisticUtil.setToString(vo != null ? vo.set : null)
        java.lang.String voSetJavaLangObjectNullVoSetComExampleDistributionBuildwaveUtilLogisticUtilSetToStringVoSet = null;

        // vo != null
        boolean voJavaLangObjectNull = false;
        // vo.waveNoLimit
        int voWaveNoLimit = 0;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is vo, vo.waveNoLimit or a full invalidation. With vo null the value stays 0
            // and intToString(0) is shown.
            if ((dirtyFlags & 0x19L) != 0) {


                    // read vo != null
                    voJavaLangObjectNull = (vo) != (null);
                    if (voJavaLangObjectNull) {


                        // read vo.waveNoLimit
                        voWaveNoLimit = vo.getWaveNoLimit();
                    }
                // read InverseMethodUtil.intToString(vo != null ? vo.waveNoLimit : 0)
                voWaveNoLimitJavaLangObjectNullVoWaveNoLimitComExampleDistributionBuildwaveUtilInverseMethodUtilIntToStringVoWaveNoLimit = InverseMethodUtil.intToString(voWaveNoLimit);
            }
            // 0x13 covers vo, vo.orderTypeName or a full invalidation; a null vo leaves the text
            // null.
            if ((dirtyFlags & 0x13L) != 0) {

                if(vo != null) {
                    // read vo.orderTypeName
                    voOrderTypeName = vo.getOrderTypeName();
                }
            }
            // 0x15 covers vo, vo.set or a full invalidation; setToString receives null when there
            // is no vo.
            if ((dirtyFlags & 0x15L) != 0) {


                    // read vo != null
                    voJavaLangObjectNull = (vo) != (null);
                // read LogisticUtil.setToString(vo != null ? vo.set : null)
                voSetJavaLangObjectNullVoSetComExampleDistributionBuildwaveUtilLogisticUtilSetToStringVoSet = LogisticUtil.setToString(voJavaLangObjectNull ? vo.getSet() : null);
            }
        }
        // Example: if only orderTypeName changed, dirtyFlags is 0x2. 0x2 & 0x13 is nonzero, so
        // orderType is updated. 0x2 & 0x15 and 0x2 & 0x19 are zero, so logisticsType and
        // waveNoLimit are not touched.
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.logisticsType, voSetJavaLangObjectNullVoSetComExampleDistributionBuildwaveUtilLogisticUtilSetToStringVoSet);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.orderType, voOrderTypeName);
        }
        // Watchers are attached only on a full invalidation, not on each vo change. They call the
        // inverse listeners when the user edits the text.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.orderType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, orderTypeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.waveNoLimit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, waveNoLimitandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.waveNoLimit, voWaveNoLimitJavaLangObjectNullVoWaveNoLimitComExampleDistributionBuildwaveUtilInverseMethodUtilIntToStringVoWaveNoLimit);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vo
        flag 1 (0x2L): vo.orderTypeName
        flag 2 (0x4L): vo.set
        flag 3 (0x8L): vo.waveNoLimit
        flag 4 (0x10L): null
    flag mapping end*/
}
