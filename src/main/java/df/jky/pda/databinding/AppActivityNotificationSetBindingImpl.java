/*
 * Keeps the notification-settings views in step with a NotificationSetVo in both directions, and
 * routes clicks on the second toggle to the NotificationSetActivity. Replacing vo or activity, or
 * a property change reported by the registered vo, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose mask they
 * touch. In the other direction, each of the four ToggleButtons has an InverseBindingListener that
 * copies its checked state back into the matching vo setter. The toggle listeners are installed
 * only on a full invalidation, which the constructor triggers.
 */
package df.jky.pda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.R;
import df.jky.pda.activity.NotificationSetActivity;
import df.jky.pda.bean.NotificationSetVo;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class AppActivityNotificationSetBindingImpl extends AppActivityNotificationSetBinding {

    /**
     * No included layouts. sViewsWithIds gives layout_speech_speed the fixed slot 6 in the
     * bindings array; this binding holds that view but never updates it.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_speech_speed, 6);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ToggleButton mboundView1;
    @NonNull
    private final ToggleButton mboundView2;
    @NonNull
    private final ToggleButton mboundView3;
    @NonNull
    private final ToggleButton mboundView4;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1checkedAttrChanged = new InverseBindingListener() {
        // Runs when toggle 1 changes: it reads the checked state and stores it through vo.setOpen.
        // mVo is read at call time, so the current vo receives the value; if no vo is set, the
        // change is dropped and only the view holds it.
        @Override
        public void onChange() {
            // Inverse of vo.open
            //         is vo.setOpen((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView1);
            // vo != null
            boolean voJavaLangObjectNull = false;
            NotificationSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setOpen(callbackArg_0);
            }
        }
    };
    /**
     * Toggles 2 to 4 follow the same pattern as toggle 1, writing to setOpenfloatBall,
     * setRightBack and setCacheOperateData respectively, and doing nothing while vo is null.
     */
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.openfloatBall
            //         is vo.setOpenfloatBall((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView2);
            // vo != null
            boolean voJavaLangObjectNull = false;
            NotificationSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setOpenfloatBall(callbackArg_0);
            }
        }
    };
    private InverseBindingListener mboundView3checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.rightBack
            //         is vo.setRightBack((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView3);
            // vo != null
            boolean voJavaLangObjectNull = false;
            NotificationSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setRightBack(callbackArg_0);
            }
        }
    };
    private InverseBindingListener mboundView4checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.cacheOperateData
            //         is vo.setCacheOperateData((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView4);
            // vo != null
            boolean voJavaLangObjectNull = false;
            NotificationSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setCacheOperateData(callbackArg_0);
            }
        }
    };
    public static class OnClickListenerImpl implements View.OnClickListener {
        private NotificationSetActivity value;

        /**
         * Returns null when the activity is null, so the caller can pass the result straight to
         * setOnClickListener and clear the listener; otherwise it returns this same instance.
         */
        public OnClickListenerImpl setValue(NotificationSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards every click to the activity stored by the last setValue call.
            this.value.onClick(arg0); 
        }
    }

    /**
     * Bits of pending work: 0x1 vo replaced, 0x2 activity replaced, 0x4 to 0x40 the single vo
     * properties open, openfloatBall, rightBack, cacheOperateData and toastStyleText, and 0x80 a
     * full rebind. It starts as all ones, so a binding counts as pending even before the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public AppActivityNotificationSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot view array that the private constructor unpacks by index;
        // slot 6 comes from the sViewsWithIds entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AppActivityNotificationSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the vo is the only observable this binding registers, in slot 0.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[6]
                , (TextView) bindings[5]
                );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on each view once it is captured; the root instead receives the binding's
        // own tag through setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ToggleButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ToggleButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ToggleButton) bindings[4];
        this.mboundView4.setTag(null);
        this.toastStyle.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings reads all vo values and installs
        // the toggle listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask tested in executeBindings includes 0x80, so
                // 0x80 alone already covers any other pending bits.
                mDirtyFlags = 0x80L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // vo
            if (210 == variableId) {
                setVo((NotificationSetVo) variable);
            }
            // activity
            else if (1 == variableId) {
                setActivity((NotificationSetActivity) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setVo(@Nullable NotificationSetVo vo) {
        // Moves the change registration in local slot 0 to the new vo, so property notifications
        // reach onFieldChange from the new object instead of the old one.
        updateRegistration(0, vo);
        this.mVo = vo;
        synchronized(this) {
            // 0x1 alone selects every vo-dependent view in executeBindings, because each vo mask
            // includes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(210);
        super.requestRebind();
    }
    /**
     * The activity is not registered for changes. Only replacing it marks 0x2, which refreshes
     * just the click listener on toggle 2.
     */
    public void setActivity(@Nullable NotificationSetActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVo((NotificationSetVo) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id reported by the vo to its dirty bit. Id 0 means all properties and marks
     * 0x1, which refreshes every vo-backed view; returning false tells the caller that the
     * property does not affect this layout.
     */
    private boolean onChangeVo(NotificationSetVo Vo, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // open
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // openfloatBall
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // rightBack
        else if (fieldId == 154) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // cacheOperateData
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // toastStyleText
        else if (fieldId == 203) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock. Bits set by setters while the views are
            // being updated then stay in mDirtyFlags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean voRightBack = false;
        boolean voOpen = false;
        boolean voCacheOperateData = false;
        String voToastStyleText = null;
        boolean voOpenfloatBall = false;
        // With a null vo every read below is skipped, so the views receive false and null: the
        // toggles are unchecked and the text is cleared.
        NotificationSetVo vo = mVo;
        NotificationSetActivity activity = mActivity;

        // 0xfd is every bit except 0x2, so a change to the activity alone skips all vo reads.
        if ((dirtyFlags & 0xfdL) != 0) {

            // Example: a rightBack change sets 0x10, which matches 0x91 here and at the toggle 3
            // update but no other mask, so only rightBack is read and only toggle 3 is refreshed.
            if ((dirtyFlags & 0x91L) != 0) {
                if (vo != null) {
                    // read vo.rightBack
                    voRightBack = vo.isRightBack();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (vo != null) {
                    // read vo.open
                    voOpen = vo.isOpen();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (vo != null) {
                    // read vo.cacheOperateData
                    voCacheOperateData = vo.isCacheOperateData();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (vo != null) {
                    // read vo.toastStyleText
                    voToastStyleText = vo.getToastStyleText();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (vo != null) {
                    // read vo.openfloatBall
                    voOpenfloatBall = vo.isOpenfloatBall();
                }
            }
        }
        if ((dirtyFlags & 0x85L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView1, voOpen);
        }
        // Installed only on a full rebind. The listeners read mVo when they fire instead of
        // capturing a vo, so a later setVo needs no rewiring.
        if ((dirtyFlags & 0x80L) != 0) {

            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView1, (ToggleButton.OnToggleChanged)null, mboundView1checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (ToggleButton.OnToggleChanged)null, mboundView2checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView3, (ToggleButton.OnToggleChanged)null, mboundView3checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView4, (ToggleButton.OnToggleChanged)null, mboundView4checkedAttrChanged);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // Reuses one listener object. A null activity clears the click listener through
            // setValue's null return; otherwise the same instance now forwards to the new
            // activity.
            this.mboundView2.setOnClickListener(((activity == null) ? (View.OnClickListener)null : (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(activity))));
        }
        if ((dirtyFlags & 0x89L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView2, voOpenfloatBall);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView3, voRightBack);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView4, voCacheOperateData);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // toastStyle is the only text view updated here; its text follows vo.getToastStyleText
            // and becomes null when vo is null.
            TextViewBindingAdapter.setText(this.toastStyle, voToastStyleText);
        }
    }
}
