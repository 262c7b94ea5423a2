/*
 * Declares typed fields for the views of the dis_activity_pack_re_weigh layout, plus three
 * bindable variables: a PackReWeighSetBean config, a post-fee visibility flag and an ObservableInt
 * of weigh order numbers. The class is abstract, so its setters have no body here and a subclass
 * must supply them; the getters just return the protected fields. Instances come from the inflate
 * and bind overloads. All of them route through ViewDataBinding, using DataBindingUtil's default
 * component unless the caller passes one.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.packreweight.bean.PackReWeighSetBean;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;
import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Extends ViewDataBinding rather than implementing ViewBinding, so the root view, inflation and
 * binding lookup are handled by the base class instead of by fields and findViewById calls here.
 */
public abstract class DisActivityPackReWeighBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btConfirm;

    @NonNull
    public final TextView clearNums;

    @NonNull
    public final TextView estimateTV;

    @NonNull
    public final TextView estimateVolumeTV;

    @NonNull
    public final TextView estimateWeightUnit;

    @NonNull
    public final TextView logisticNameTV;

    @NonNull
    public final InputEditText packageVolume;

    @NonNull
    public final InputEditText packageWeight;

    @NonNull
    public final TextView pmChoose;

    @NonNull
    public final RecyclerView pmChooseListView;

    @NonNull
    public final ScanEditText pmScan;

    @NonNull
    public final RecyclerView pmScanListView;

    @NonNull
    public final TextView postFeeFieldTv;

    @NonNull
    public final InputEditText postageET;

    @NonNull
    public final TextView recommendPackMaterial;

    /**
     * Typed as another binding, not a view, so the views of that nested layout are reached through
     * this field.
     */
    @NonNull
    public final RouterActivitySearchBinding tvContext;

    @NonNull
    public final TextView tvOrderNum;

    @NonNull
    public final TextView volumeOffset;

    @NonNull
    public final TextView weightOffset;

    @NonNull
    public final TextView weightUnit;

    /**
     * Each of the three variables starts at its Java default (null or false) until its setter
     * runs, which is why getConfig and getWeighOrderNumbers can return null.
     */
    @Bindable
    protected PackReWeighSetBean mConfig;

    @Bindable
    protected boolean mPostFeeVisible;

    @Bindable
    protected ObservableInt mWeighOrderNumbers;

    /**
     * Protected, with no null checks; the arguments are taken as given and stored in the final
     * fields.
     */
    protected DisActivityPackReWeighBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btConfirm, TextView clearNums, TextView estimateTV, TextView estimateVolumeTV,
            TextView estimateWeightUnit, TextView logisticNameTV, InputEditText packageVolume,
            InputEditText packageWeight, TextView pmChoose, RecyclerView pmChooseListView, ScanEditText pmScan,
            RecyclerView pmScanListView, TextView postFeeFieldTv, InputEditText postageET,
            TextView recommendPackMaterial, RouterActivitySearchBinding tvContext, TextView tvOrderNum,
            TextView volumeOffset, TextView weightOffset, TextView weightUnit) {
        // _localFieldCount is passed unchanged to ViewDataBinding, which sizes its table of
        // observed fields from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.btConfirm = btConfirm;
        this.clearNums = clearNums;
        this.estimateTV = estimateTV;
        this.estimateVolumeTV = estimateVolumeTV;
        this.estimateWeightUnit = estimateWeightUnit;
        this.logisticNameTV = logisticNameTV;
        this.packageVolume = packageVolume;
        this.packageWeight = packageWeight;
        this.pmChoose = pmChoose;
        this.pmChooseListView = pmChooseListView;
        this.pmScan = pmScan;
        this.pmScanListView = pmScanListView;
        this.postFeeFieldTv = postFeeFieldTv;
        this.postageET = postageET;
        this.recommendPackMaterial = recommendPackMaterial;
        this.tvContext = tvContext;
        this.tvOrderNum = tvOrderNum;
        this.volumeOffset = volumeOffset;
        this.weightOffset = weightOffset;
        this.weightUnit = weightUnit;
    }

    /**
     * Abstract, so storing the value and refreshing the views is left to a subclass. getConfig
     * reads only mConfig, so it reflects a call here only if that subclass writes the field.
     */
    public abstract void setConfig(@Nullable PackReWeighSetBean config);

    @Nullable
    public PackReWeighSetBean getConfig() {
        return mConfig;
    }

    public abstract void setWeighOrderNumbers(@Nullable ObservableInt weighOrderNumbers);

    /**
     * Returns the ObservableInt instance itself, so reading or changing its value affects whatever
     * the layout observes through it.
     */
    @Nullable
    public ObservableInt getWeighOrderNumbers() {
        return mWeighOrderNumbers;
    }

    public abstract void setPostFeeVisible(boolean postFeeVisible);

    public boolean getPostFeeVisible() {
        return mPostFeeVisible;
    }

    @NonNull
    public static DisActivityPackReWeighBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Passes the default component, so callers who need a different one must use the
        // deprecated overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisActivityPackReWeighBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Unlike the ViewBinding classes above, attaching to root is handled inside
        // inflateInternal, and no per-view null check happens here.
        return ViewDataBinding.<DisActivityPackReWeighBinding>inflateInternal(inflater, R.layout.dis_activity_pack_re_weigh, root, attachToRoot, component);
    }

    @NonNull
    public static DisActivityPackReWeighBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisActivityPackReWeighBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Always inflates with a null parent and no attachment, so the root gets no layout params
        // from a container.
        return ViewDataBinding.<DisActivityPackReWeighBinding>inflateInternal(inflater, R.layout.dis_activity_pack_re_weigh, null, false, component);
    }

    /**
     * Uses the default component. Unlike inflate, this method has no NonNull mark on its result.
     */
    public static DisActivityPackReWeighBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DisActivityPackReWeighBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes the same layout id as the inflate overloads and casts the base result to this
        // type.
        return (DisActivityPackReWeighBinding)bind(component, view, R.layout.dis_activity_pack_re_weigh);
    }
}
