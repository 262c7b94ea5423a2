/*
 * Keeps a row's title TextView and ToggleButton in step with a GoodsAttrSetBean in both
 * directions. setConfig and the bean's change notifications set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits and pushes only the affected values
 * into the views. A toggle listener attached on the first pass writes the checked state back
 * through config.setShow. Every read and write of mDirtyFlags happens under this object's lock, so
 * a flag set during a bind pass is not lost.
 */
package df.jky.pda.common.databinding;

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

import df.jky.pda.common.BR;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetBean;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class CommonRouterItemGoodsAttrSetBindingImpl extends CommonRouterItemGoodsAttrSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView2;
    // listeners
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.show
            //         is config.setShow((value))
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView2);
            // config != null
            boolean configJavaLangObjectNull = false;
            // config
            GoodsAttrSetBean config = mConfig;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {


                config.setShow(callbackArg_0);
            }
        }
    };

    public CommonRouterItemGoodsAttrSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 3 tagged views (root, text, toggle) into the array read below;
        // no includes or extra ID-only views are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CommonRouterItemGoodsAttrSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only config, at slot 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.zcw.togglebutton.ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets flag 3 so the first bind pass both reads config and attaches the toggle listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, yet masks 0xb and 0xd both contain it, so a full invalidate
                // still refreshes text and toggle.
                mDirtyFlags = 0x8L;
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
        if (BR.config == variableId) {
            setConfig((GoodsAttrSetBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfig(@Nullable GoodsAttrSetBean Config) {
        // Moves the change observer from the old bean to the new one at slot 0 before storing it,
        // so the new bean's property changes reach onFieldChange.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((GoodsAttrSetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfig(GoodsAttrSetBean Config, int fieldId) {
        // Maps bean notifications to dirty bits: whole bean 0x1, attrName 0x2, show 0x4. Returning
        // true asks for a rebind, and other field IDs are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.attrName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.show) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags set after this point stay in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // config
        GoodsAttrSetBean config = mConfig;
        // config != null
        boolean configJavaLangObjectNull = false;
        // config.attrName
        String configAttrName = null;
        // config.show
        boolean configShow = false;



        if ((dirtyFlags & 0xfL) != 0) {



                // config != null
                configJavaLangObjectNull = (config) != (null);
            // 0xb = 0x1|0x2|0x8. For example, a show-only change gives 0x4, and 0x4 & 0xb is 0, so
            // the text is left alone.
            if ((dirtyFlags & 0xbL) != 0) {

                if (configJavaLangObjectNull) {
                    // read config.attrName
                    configAttrName = config.getAttrName();
                }
            }
            // 0xd = 0x1|0x4|0x8, so the toggle refreshes on a new bean, a show change or a full
            // invalidate.
            if ((dirtyFlags & 0xdL) != 0) {

                if (configJavaLangObjectNull) {
                    // read config.show
                    configShow = config.isShow();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // With no bean bound, the text gets null and the toggle false, so the views are reset
            // rather than left showing the previous row.
            TextViewBindingAdapter.setText(this.mboundView1, configAttrName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView2, configShow);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only passes with flag 3 set reach this, and setConfig does not set it, so rebinding
            // a row keeps the listener already attached.
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (null), mboundView2checkedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): config
        flag 1 (0x2L): config.attrName
        flag 2 (0x4L): config.show
        flag 3 (0x8L): null
    flag mapping end*/
}
