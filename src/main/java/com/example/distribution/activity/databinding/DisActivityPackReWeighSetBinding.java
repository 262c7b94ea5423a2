/*
 * Declares the public view fields and static factory methods for the pack re-weigh settings
 * layout, and leaves setViewModel abstract for a concrete subclass. The inflate overloads build
 * the view tree from that layout and bind it. The bind overloads wrap an existing view that was
 * inflated from the same layout. The view model sits in mViewModel, and getViewModel returns
 * whatever is stored there.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.R;
import com.example.distribution.packreweight.viewmodel.PackReWeightSetViewModel;
import com.zcw.togglebutton.ToggleButton;

public abstract class DisActivityPackReWeighSetBinding extends ViewDataBinding {

    @NonNull
    public final ToggleButton btnPrint;

    @NonNull
    public final TextView getPackMaterialType;

    @NonNull
    public final TextView getWeightType;

    @NonNull
    public final LinearLayout layoutPrint;

    @NonNull
    public final LinearLayout layoutPrintTime;

    @NonNull
    public final CheckBox logisticCB;

    @NonNull
    public final CheckBox packBoxCB;

    @NonNull
    public final CheckBox packListCB;

    @NonNull
    public final CheckBox postCB;

    @NonNull
    public final TextView recordPostFeeType;

    @NonNull
    public final TextView registeredvolume;

    @NonNull
    public final TextView tvPrintingTime;

    @NonNull
    public final TextView weightUnitType;

    @Bindable
    protected PackReWeightSetViewModel mViewModel;

    /**
     * Each view field is final and assigned once here from the views a subclass locates.
     * _localFieldCount is passed straight through as the number of observables the subclass may
     * register.
     */
    protected DisActivityPackReWeighSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ToggleButton btnPrint, TextView getPackMaterialType, TextView getWeightType,
        LinearLayout layoutPrint, LinearLayout layoutPrintTime, CheckBox logisticCB,
        CheckBox packBoxCB, CheckBox packListCB, CheckBox postCB, TextView recordPostFeeType,
        TextView registeredvolume, TextView tvPrintingTime, TextView weightUnitType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPrint = btnPrint;
        this.getPackMaterialType = getPackMaterialType;
        this.getWeightType = getWeightType;
        this.layoutPrint = layoutPrint;
        this.layoutPrintTime = layoutPrintTime;
        this.logisticCB = logisticCB;
        this.packBoxCB = packBoxCB;
        this.packListCB = packListCB;
        this.postCB = postCB;
        this.recordPostFeeType = recordPostFeeType;
        this.registeredvolume = registeredvolume;
        this.tvPrintingTime = tvPrintingTime;
        this.weightUnitType = weightUnitType;
    }

    public abstract void setViewModel(@Nullable PackReWeightSetViewModel viewModel);

    @Nullable
    public PackReWeightSetViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default DataBindingComponent. With attachToRoot true the inflated layout is added
     * to root; when it is false, root only supplies layout parameters.
     */
    @NonNull
    public static DisActivityPackReWeighSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DisActivityPackReWeighSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DisActivityPackReWeighSetBinding>inflateInternal(inflater, R.layout.dis_activity_pack_re_weigh_set, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the caller has to add the returned root
     * view itself.
     */
    @NonNull
    public static DisActivityPackReWeighSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DisActivityPackReWeighSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DisActivityPackReWeighSetBinding>inflateInternal(inflater, R.layout.dis_activity_pack_re_weigh_set, null, false, component);
    }
    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static DisActivityPackReWeighSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DisActivityPackReWeighSetBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding created for the dis_activity_pack_re_weigh_set layout id is cast to this
        // type, so the view has to come from that layout.
        return (DisActivityPackReWeighSetBinding)bind(component, view, R.layout.dis_activity_pack_re_weigh_set);
    }
}
