/*
 * Shows one of two arrival-registration fragments in R.id.container, picked by the registration
 * type in the cached ArrivalRegistrationSetVo. The right-hand menu opens
 * ArrivalRegistrationSetActivity, where that type can be changed. init loads the config and shows
 * the first fragment. onResume reloads the config and swaps the fragment only if the type has
 * changed.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo;
import jky.df.pda.goodslocation.fragment.AfterSaleArrivalFragment;
import jky.df.pda.goodslocation.fragment.AppOrderArrivalFragment;
import jky.df.pda.goodslocation.util.ArrivalRegistrationSetCache;

/**
 * 到货登记
 */
@FuncActivity
@Route(path = "/goods/arrival_registration")
public class ArrivalRegistrationActivity extends BaseActivity {

    /**
     * Last config read from ArrivalRegistrationSetCache; onResume compares its regType with a
     * fresh read.
     */
    private ArrivalRegistrationSetVo mConfig;

    @Override
    public int renderUi() {
        return R.layout.location_activity_arrival_reg;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_arrival_registration));

        final List<MenuBean> menuBeanList = new ArrayList<>();
        // "settings" is the value the menu click handler matches on, not the label shown.
        menuBeanList.add(new MenuBean(getString(R.string.common_local_setting), "settings"));

        addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupNew(menuBeanList, v, DimenUtil.dp2px(getActivity(), 140.0F), item -> {
            MenuBean menuBean = menuBeanList.get(item);
            if ("settings".equals(menuBean.getValue())) {
                startActivity(new Intent(ArrivalRegistrationActivity.this, ArrivalRegistrationSetActivity.class));
            }
        }));

        // mConfig must be set here before onResume runs, because onResume dereferences it as
        // oldConfig.
        mConfig = ArrivalRegistrationSetCache.getConfig();
        showFragmentByType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrivalRegistrationSetVo oldConfig = mConfig;
        mConfig = ArrivalRegistrationSetCache.getConfig();
        // Comparing only regType means returning from settings with the same type keeps the
        // current fragment and its state.
        if (!ObjectUtil.equals(oldConfig.getRegType(), mConfig.getRegType())) {
            showFragmentByType();
        }
    }

    private void showFragmentByType() {
        // Any regType other than "appOrder", including null, gives the after-sale fragment, e.g.
        // "afterSale" → AfterSaleArrivalFragment.
        BaseFragment fragment = "appOrder".equals(mConfig.getRegType()) ? new AppOrderArrivalFragment() : new AfterSaleArrivalFragment();
        // replace drops whichever fragment was shown; commitAllowingStateLoss lets the swap go
        // through even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
