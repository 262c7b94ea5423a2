/*
 * Connects the build-wave settings layout to code. It exposes the layout's four limit text fields
 * and the grouped recycler view as final fields, and holds two bindable variables: the settings
 * bean and the owning activity. The setters are abstract, and the concrete subclass records each
 * change and schedules a rebind. The static inflate and bind factories either create the layout or
 * attach to a view that is already inflated. The overloads without a component argument pass the
 * default component from DataBindingUtil.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.activity.BuildWaveSetActivity;
import com.example.distribution.buildwave.bean.BuildWaveSetBean;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;

public abstract class DisActivityBuildWaveSetBinding extends ViewDataBinding {
    @NonNull
    public final TextView multiLimit;
    @NonNull
    public final TextView multiLimitLow;
    @NonNull
    public final TextView singleLimit;
    @NonNull
    public final TextView singleLimitLow;
    @NonNull
    public final GroupRecyclerView voiceRecyclerView;
    @Bindable
    protected BuildWaveSetBean mConfig;
    @Bindable
    protected BuildWaveSetActivity mActivity;

    protected DisActivityBuildWaveSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             TextView multiLimit, TextView multiLimitLow, TextView singleLimit,
                                             TextView singleLimitLow, GroupRecyclerView voiceRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.multiLimit = multiLimit;
        this.multiLimitLow = multiLimitLow;
        this.singleLimit = singleLimit;
        this.singleLimitLow = singleLimitLow;
        this.voiceRecyclerView = voiceRecyclerView;
    }

    /**
     * The implementation stores the bean, starts observing it for property changes and marks the
     * config-dependent views dirty for the next rebind.
     */
    public abstract void setConfig(@Nullable BuildWaveSetBean config);

    @Nullable
    public BuildWaveSetBean getConfig() {
        return mConfig;
    }

    /**
     * The activity is stored but not observed; it is used only to forward item-child clicks from
     * the recycler.
     */
    public abstract void setActivity(@Nullable BuildWaveSetActivity activity);

    @Nullable
    public BuildWaveSetActivity getActivity() {
        return mActivity;
    }

    @NonNull
    public static DisActivityBuildWaveSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisActivityBuildWaveSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fixed layout resource and returns its binding; root and
        // attachToRoot behave as in LayoutInflater.inflate.
        return ViewDataBinding.<DisActivityBuildWaveSetBinding>inflateInternal(inflater,
                R.layout.dis_activity_build_wave_set, root, attachToRoot, component);
    }

    @NonNull
    public static DisActivityBuildWaveSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisActivityBuildWaveSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller must add the returned root view to a hierarchy
        // itself.
        return ViewDataBinding.<DisActivityBuildWaveSetBinding>inflateInternal(inflater,
                R.layout.dis_activity_build_wave_set, null, false, component);
    }

    public static DisActivityBuildWaveSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DisActivityBuildWaveSetBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for a view that must already be the root of this layout.
        return (DisActivityBuildWaveSetBinding) bind(component, view, R.layout.dis_activity_build_wave_set);
    }
}
