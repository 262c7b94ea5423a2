/*
 * Keeps the freeze-mark screen's views in step with a FreezeMarkVo. Calling setVo, or a property
 * change on the Vo being held, sets bits in mDirtyFlags and asks for a rebind. executeBindings
 * then reads only the getters whose bits are set and writes the results into the views. The
 * freeze, exception and mark booleans decide whether their layouts are shown, and four strings
 * fill the operate-type and memo text views. The constructor maps the inflated tree into a 17-slot
 * array and ends with invalidateAll, so the first pass writes every view; after that, every read
 * and write of mDirtyFlags takes the instance lock.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.freezemark.bean.MarkMemoBean;

public class DisActivityFreezeMarkBindingImpl extends DisActivityFreezeMarkBinding {

    /**
     * Passed to mapBindings as null, so no included-layout table is supplied; the title block in
     * slot 9 is bound separately in the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 10–16 of the bindings array. For example, clearNums lands in slot 14
     * and becomes the first view argument passed to super.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.operatorLayout, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
        sViewsWithIds.put(R.id.packageNo, 12);
        sViewsWithIds.put(R.id.orderNums, 13);
        sViewsWithIds.put(R.id.clearNums, 14);
        sViewsWithIds.put(R.id.maskLayout, 15);
        sViewsWithIds.put(R.id.maskClickArea, 16);
    }
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @Nullable
    private final df.jky.pda.router.databinding.RouterActivitySearchBinding titleContent;
    /**
     * Bit layout: 0x1 means the Vo was replaced or all of its properties changed. 0x2 through 0x80
     * mark operateTypeVal, freeze, freezeMemo, exception, exceptionMemo, mark and markMemo in
     * turn. 0x100 means a full invalidation. The starting -1 is overwritten by invalidateAll
     * before the constructor returns.
     */
    private long mDirtyFlags = -1L;
    public DisActivityFreezeMarkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, so slots 0–16 match the highest index, 16, used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private DisActivityFreezeMarkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which matches the single id 0 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[14]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.view.View) bindings[16]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.LinearLayout) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        );
        // Once a bound view is held in a field, its tag is reset to null.
        this.exceptionLayout.setTag(null);
        this.exceptionMemoTv.setTag(null);
        this.freezeLayout.setTag(null);
        this.freezeMemoTv.setTag(null);
        this.markLayout.setTag(null);
        this.markMemoTv.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Null when slot 9 holds no view, which is why the field is @Nullable.
        this.titleContent = bindings[9] != null ? df.jky.pda.router.databinding.RouterActivitySearchBinding.bind((android.view.View) bindings[9]) : null;
        this.operateType.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind sees every field assigned and writes all seven view
        // properties.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Every mask in executeBindings includes 0x100, so one pass
            // refreshes all views whatever bits were pending.
            mDirtyFlags = 0x100L;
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
        // Returns false for any other variable id so the caller can tell that the variable was not
        // accepted. An object that is not a FreezeMarkVo fails the cast.
        if (BR.vo == variableId) {
            setVo((com.example.distribution.freezemark.vo.FreezeMarkVo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVo(@Nullable com.example.distribution.freezemark.vo.FreezeMarkVo Vo) {
        // Moves the property-change listener to the new Vo under local field 0, so later changes
        // on it reach onFieldChange.
        updateRegistration(0, Vo);
        this.mVo = Vo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. Returning true tells the base class that the change affects
        // the views.
        switch (localFieldId) {
            case 0:
                return onChangeVo((com.example.distribution.freezemark.vo.FreezeMarkVo) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVo(com.example.distribution.freezemark.vo.FreezeMarkVo Vo, int fieldId) {
        // A whole-object notification sets 0x1, the same bit as replacing the Vo, so every value
        // is read again on the next pass.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.operateTypeVal) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.freeze) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.freezeMemo) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.exception) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.exceptionMemo) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.mark) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.markMemo) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them under the lock. A change that arrives during the
        // pass sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.distribution.freezemark.vo.FreezeMarkVo Vo = mVo;
        // read Vo.getOperateTypeVal()
        String VoOperateTypeVal = null;
        // read isFreeze()
        boolean VoIsFreeze = false;
        // read isFreeze() ? 0 : 8
        int IsFreezeViewGONEViewVISIBLE8 = 0;
        // read isException()
        boolean VoIsException = false;
        // read isException() ? 0 : 8
        int IsExceptionViewGONEViewVISIBLE8 = 0;
        // read Vo.getFreezeMemo()
        String VoFreezeMemo = null;
        // read isMark()
        boolean VoIsMark = false;
        // read isMark() ? 0 : 8
        int IsMarkViewGONEViewVISIBLE8 = 0;
        // read Vo.getExceptionMemo()
        String VoExceptionMemo = null;
        // read getMarkMemo()
        MarkMemoBean VoMarkMemo = null;
        // read getMarkMemo() != null ? getMarkMemo().getFlagName() : null
        String VoMarkMemoFlagName = null;

        // 0x1ff covers all nine defined bits, so nothing is read when none is set.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Example: if only operateTypeVal changed, dirtyFlags is 0x2. 0x2 & 0x103 is non-zero,
            // so the operate type is read again, while 0x2 & 0x105 is zero, so the freeze values
            // are skipped.
            if ((dirtyFlags & 0x103L) != 0) {

                    if ((Vo) != (null)) {
                        // read Vo.getOperateTypeVal()
                        VoOperateTypeVal = Vo.getOperateTypeVal();
                    }
            }
            // Freeze visibility becomes 0 (View.VISIBLE) when isFreeze is true and 8 (View.GONE)
            // otherwise. With a null Vo, VoIsFreeze stays false, so the layout is hidden.
            if ((dirtyFlags & 0x105L) != 0) {

                    if ((Vo) != (null)) {
                        // read Vo.isFreeze()
                        VoIsFreeze = Vo.isFreeze();
                    }
                if((dirtyFlags & 0x105L) != 0) {
                    if(VoIsFreeze) {
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read isFreeze() ? 0 : 8
                    IsFreezeViewGONEViewVISIBLE8 = ((VoIsFreeze) ? (0) : (8));
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if ((Vo) != (null)) {
                        // read Vo.getFreezeMemo()
                        VoFreezeMemo = Vo.getFreezeMemo();
                    }
            }
            // Follows the same rule as freeze: the exception layout shows only for a non-null Vo
            // whose isException returns true.
            if ((dirtyFlags & 0x111L) != 0) {

                    if ((Vo) != (null)) {
                        // read Vo.isException()
                        VoIsException = Vo.isException();
                    }
                if((dirtyFlags & 0x111L) != 0) {
                    if(VoIsException) {
                            dirtyFlags |= 0x400L;
                    } else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read isException() ? 0 : 8
                    IsExceptionViewGONEViewVISIBLE8 = ((VoIsException) ? (0) : (8));
            }
            if ((dirtyFlags & 0x121L) != 0) {

                    if ((Vo) != (null)) {
                        // read Vo.getExceptionMemo()
                        VoExceptionMemo = Vo.getExceptionMemo();
                    }
            }
            // The mark layout follows the same 0-or-8 rule, driven by isMark.
            if ((dirtyFlags & 0x141L) != 0) {

                    if ((Vo) != (null)) {
                        // read Vo.isMark()
                        VoIsMark = Vo.isMark();
                    }
                if((dirtyFlags & 0x141L) != 0) {
                    if(VoIsMark) {
                            dirtyFlags |= 0x1000L;
                    } else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read isMark() ? 0 : 8
                    IsMarkViewGONEViewVISIBLE8 = ((VoIsMark) ? (0) : (8));
            }
            // There are two null checks: the flag name stays null when either the Vo or its
            // MarkMemoBean is null, which leaves the mark memo text empty.
            if ((dirtyFlags & 0x181L) != 0) {

                    if ((Vo) != (null)) {
                        // read Vo.getMarkMemo()
                        VoMarkMemo = Vo.getMarkMemo();
                    }
                    if ((VoMarkMemo) != (null)) {
                        // read getMarkMemo().getFlagName()
                        VoMarkMemoFlagName = VoMarkMemo.getFlagName();
                    }
            }
        }
        // Writes happen only after all reads. Each write uses the same mask as its read block, so
        // a view is touched only when its input may have changed.
        if ((dirtyFlags & 0x111L) != 0) {

            this.exceptionLayout.setVisibility(IsExceptionViewGONEViewVISIBLE8);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            // With a null Vo this sets null text. The adapter leaves the view alone when the text
            // has not changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exceptionMemoTv, VoExceptionMemo);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.freezeLayout.setVisibility(IsFreezeViewGONEViewVISIBLE8);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.freezeMemoTv, VoFreezeMemo);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.markLayout.setVisibility(IsMarkViewGONEViewVISIBLE8);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.markMemoTv, VoMarkMemoFlagName);
        }
        // The operate-type text uses mask 0x103, so it refreshes on a Vo swap, a full invalidation
        // or an operateTypeVal change.
        if ((dirtyFlags & 0x103L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.operateType, VoOperateTypeVal);
        }
    }
}
