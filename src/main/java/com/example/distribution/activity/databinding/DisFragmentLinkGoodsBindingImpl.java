/*
 * Keeps a LinkGoodsVo bean and the link-goods views in step in both directions. Changes come from
 * three sources: setVo replaces the bean, the bean's property events arrive through onFieldChange,
 * and edits to orderType or waveNoLimit fire inverse listeners that write the text back into the
 * bean. Each source only sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits and refreshes only the views whose mask they match. Every read or
 * write of mDirtyFlags is done under the instance lock.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.LinkGoodsVo;
import com.example.distribution.buildwave.util.InverseMethodUtil;

public class DisFragmentLinkGoodsBindingImpl extends DisFragmentLinkGoodsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps ids of untagged views to fixed slots 6 to 11 in the bindings array. Slots 0 to 5
        // are filled from tagged views, whose tags the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scanLayout, 6);
        sViewsWithIds.put(R.id.buildWave, 7);
        sViewsWithIds.put(R.id.scroll, 8);
        sViewsWithIds.put(R.id.bySendOrder, 9);
        sViewsWithIds.put(R.id.byLastGoods, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // Inverse Binding Event Handlers
    private InverseBindingListener orderTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textViewValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(orderType);
            LinkGoodsVo VoGetOrderTypeName = mVo;

            if (VoGetOrderTypeName != null) {
                VoGetOrderTypeName.setOrderTypeName(textViewValue);
            }
        }
    };
    /**
     * Same as the orderType listener, except that the text is turned into an int by
     * InverseMethodUtil.stringToInt before being stored with setWaveNoLimit.
     */
    private InverseBindingListener waveNoLimitandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textViewValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(waveNoLimit);
            LinkGoodsVo Vo = mVo;

            if (Vo != null) {
                // read InverseMethodUtil.stringToInt(textViewValue)
                InverseMethodUtil.stringToInt(textViewValue);
                Vo.setWaveNoLimit(InverseMethodUtil.stringToInt(textViewValue));
            }
        }
    };
    /**
     * Pending-work bits: 0x1 bean replaced, 0x2 orderTypeName, 0x4 set, 0x8 waveNoLimit, 0x10
     * goodsNum, 0x20 full refresh. The field starts with every bit set, and the constructor's
     * invalidateAll then narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;

    public DisFragmentLinkGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots, because the highest index used below is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DisFragmentLinkGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field: the bean, registered later as local field 0.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatButton) bindings[7]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (bindings[6] != null) ? df.jky.pda.router.databinding.RouterActivitySearchBinding.bind((android.view.View) bindings[6]) : null
                , (android.widget.ScrollView) bindings[8]
                , (df.jky.pda.router.widget.InputEditText) bindings[4]
        );
        // Clears the binding tags the layout used to locate these views.
        this.goodsNum.setTag(null);
        this.logisticsType.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.orderType.setTag(null);
        this.waveNoLimit.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; the views show no bean data until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x20 is part of every mask in executeBindings, so one pass
            // sets all four texts and also installs the text watchers, which no other bit does.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.vo is accepted. Any other id leaves the binding untouched and returns false,
        // telling the caller the variable does not belong to this layout.
        if (BR.vo == variableId) {
            setVo((com.example.distribution.buildwave.bean.LinkGoodsVo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVo(@Nullable LinkGoodsVo Vo) {
        // Registers this bean as local field 0 so that its property events are delivered to
        // onFieldChange.
        updateRegistration(0, Vo);
        this.mVo = Vo;
        synchronized (this) {
            // Bit 0x1 is in every text mask but is not 0x20, so a new bean refreshes all four
            // texts without adding the watchers again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 is ever registered, so any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeVo((com.example.distribution.buildwave.bean.LinkGoodsVo) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVo(LinkGoodsVo Vo, int fieldId) {
        // BR._all, meaning every property changed, sets the same bit as replacing the bean. Each
        // named property sets only its own bit. Unknown ids return false and leave the flags
        // untouched.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.orderTypeName) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.set) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.waveNoLimit) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.goodsNum) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a bit set while this pass runs is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vogetOrderTypeName = null;
        // The bean is read once. When it is null every value falls back to its default below, so
        // goodsNum shows "0" and waveNoLimit shows intToString(0).
        com.example.distribution.buildwave.bean.LinkGoodsVo Vo = mVo;
        int voGetGoodsNum = 0;
        java.lang.String voGetGoodsNumJavaLangString = null;
        java.lang.String voGetWaveNoLimitIntToStringVoGetWaveNoLimit = null;
        java.lang.String voGetSetSetToString = null;
        int voWaveNoLimit = 0;

        // 0x3f covers all six bits, so the reads run only if at least one bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a goodsNum event alone gives flags 0x10. That matches 0x31 but not 0x29,
            // 0x23 or 0x25, so only goodsNum is read and only its text is set.
            if ((dirtyFlags & 0x29L) != 0) {
                // read InverseMethodUtil.intToString(Vo.waveNoLimit)
                if (Vo != null) {
                    voWaveNoLimit = Vo.getWaveNoLimit();
                }
                voGetWaveNoLimitIntToStringVoGetWaveNoLimit = com.example.distribution.buildwave.util.InverseMethodUtil.intToString(voWaveNoLimit);
            }
            if ((dirtyFlags & 0x31L) != 0) {

                if (Vo != null) {
                    // read Vo.goodsNum
                    voGetGoodsNum = Vo.getGoodsNum();
                }


                // read String.valueOf(Vo.goodsNum)
                voGetGoodsNumJavaLangString = java.lang.String.valueOf(voGetGoodsNum);
            }
            if ((dirtyFlags & 0x23L) != 0) {



                if (Vo != null) {
                    // read Vo.orderTypeName
                    vogetOrderTypeName = Vo.getOrderTypeName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                // read LogisticUtil.setToString(Vo.set)
                voGetSetSetToString = com.example.distribution.buildwave.util.LogisticUtil.setToString(Vo != null ? Vo.getSet() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsNum, voGetGoodsNumJavaLangString);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.logisticsType, voGetSetSetToString);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderType, vogetOrderTypeName);
        }
        // Watchers are installed only on a full refresh. After that, each inverse listener writes
        // edits into whatever bean mVo holds at that moment.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.orderType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, orderTypeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.waveNoLimit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, waveNoLimitandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waveNoLimit, voGetWaveNoLimitIntToStringVoGetWaveNoLimit);
        }
    }
}
