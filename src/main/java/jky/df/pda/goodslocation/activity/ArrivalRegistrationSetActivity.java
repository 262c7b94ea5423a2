/*
 * Edits the arrival registration type on a data-bound screen. It loads the cached config, fills in
 * the display text for its type and binds both the config and this activity into the layout.
 * regTypeClick offers the two types and sets the code and label together. The config is written
 * back to ArrivalRegistrationSetCache on each pause, so ArrivalRegistrationActivity.onResume sees
 * the change when the user comes back.
 */
package jky.df.pda.goodslocation.activity;

import android.view.View;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo;
import jky.df.pda.goodslocation.databinding.LocationActivityArrivalRegSetBinding;
import jky.df.pda.goodslocation.util.ArrivalRegistrationSetCache;

public class ArrivalRegistrationSetActivity extends BaseDataBindingActivity<LocationActivityArrivalRegSetBinding> {

    private ArrivalRegistrationSetVo mSetVo;

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public int renderUi() {
        return R.layout.location_activity_arrival_reg_set;
    }

    @Override
    public void init() {
        setTitleText(R.string.location_arrival_reg_set);

        mSetVo = ArrivalRegistrationSetCache.getConfig();
        // Only "afterSale" gets the after-sale label; any other value, null included, shows the
        // in-storage label.
        if ("afterSale".equals(mSetVo.getRegType())) {
            mSetVo.setRegTypeText(getString(R.string.common_after_sale_order));
        } else {
            mSetVo.setRegTypeText(getString(R.string.common_instorage_order_tag));
        }

        mBinding.setConfig(mSetVo);
        mBinding.setActivity(this);
    }

    public void regTypeClick(View v) {
        final List<MenuBean> dataList = new ArrayList<>();
        // Values "appOrder" and "afterSale" are the codes that ArrivalRegistrationActivity
        // switches on.
        dataList.add(new MenuBean(getString(R.string.common_instorage_order_tag), "appOrder"));
        dataList.add(new MenuBean(getString(R.string.common_after_sale_order), "afterSale"));

        DialogUtil.popupNew(dataList, v, item -> {
            MenuBean menuBean = dataList.get(item);
            // Code and display text are set from the same MenuBean, so the shown label always
            // matches the stored type.
            mSetVo.setRegType(menuBean.getValue());
            mSetVo.setRegTypeText(menuBean.getName());
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving in onPause runs before the previous activity's onResume, so the new type is
        // already cached when it is read there.
        ArrivalRegistrationSetCache.saveConfig(mSetVo);
    }
}
