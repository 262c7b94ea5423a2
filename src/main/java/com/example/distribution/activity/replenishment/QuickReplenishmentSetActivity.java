/*
 * Settings screen for quick replenishment. It loads a QuickReplenishmentSetBean from
 * QuickReplenishmentSetCache, binds it to the layout, and writes it back on every pause. A
 * property callback keeps the two count options, calReplenishCountByLack and
 * oneDefaultReplenishCount, from being on together, and shows a tip when the lack-based option
 * changes.
 */
package com.example.distribution.activity.replenishment;

import android.view.Gravity;

import androidx.databinding.Observable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityQuickReplenishmentSetBinding;
import com.example.distribution.cache.QuickReplenishmentSetBean;
import com.example.distribution.cache.QuickReplenishmentSetCache;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;

public class QuickReplenishmentSetActivity extends BaseDataBindingActivity<DisActivityQuickReplenishmentSetBinding> {

    private QuickReplenishmentSetBean mConfig;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_quick_replenishment_set;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_set);

        mConfig = QuickReplenishmentSetCache.getConfig();
        mBinding.setConfig(mConfig);

        // The explicit notify calls below re-enter this callback but stop after one round.
        // Example: with calReplenishCountByLack on, turning oneDefaultReplenishCount on clears
        // calReplenishCountByLack and notifies. The re-entry sees it off while
        // oneDefaultReplenishCount is still on, so no tip is shown.
        mConfig.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.calReplenishCountByLack) {
                    if (mConfig.isCalReplenishCountByLack()) {
                        DialogUtil.tip(getActivity(),
                                getString(R.string.dis_quick_replenishment_set_count_by_lack_tip),
                                null, Gravity.START, null);

                        if(mConfig.isOneDefaultReplenishCount()) {
                            mConfig.setOneDefaultReplenishCount(false);
                            mConfig.notifyPropertyChanged(BR.oneDefaultReplenishCount);
                        }

                    } else if (!mConfig.isOneDefaultReplenishCount()) {
                        // Reached when the lack-based option is switched off while the single
                        // default count is also off, which leaves neither count option enabled.
                        DialogUtil.tip(getActivity(),
                                getString(R.string.dis_quick_replenishment_set_count_by_lack_tip_1));
                    }

                } else if (propertyId == BR.oneDefaultReplenishCount) {

                    if(mConfig.isCalReplenishCountByLack() && mConfig.isOneDefaultReplenishCount()) {
                        mConfig.setCalReplenishCountByLack(false);
                        mConfig.notifyPropertyChanged(BR.calReplenishCountByLack);
                    }
                }
            }
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here persists the config whenever the screen loses focus, not only when it
        // finishes.
        QuickReplenishmentSetCache.saveConfig(mConfig);
    }
}
