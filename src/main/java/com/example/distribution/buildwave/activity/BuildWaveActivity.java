/*
 * Hosts the wave-building screen. It offers four build modes in a popup, shows each mode as its
 * own fragment in R.id.container, and remembers the last mode through BuildWaveCache. init builds
 * the menu, restores the cached mode and calls doSwitch; if the cached value matches nothing, it
 * falls back to the order-limit mode. A popup choice goes through switchByType, which asks for
 * confirmation first when the current fragment reports changed data. buildType is saved on pause
 * and on state save, and a back press also asks for confirmation before finish when data changed.
 */
package com.example.distribution.buildwave.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.fragment.BaseBuildWaveFragment;
import com.example.distribution.buildwave.fragment.ByWavePolicyFragment;
import com.example.distribution.buildwave.fragment.LinkGoodsFragment;
import com.example.distribution.buildwave.fragment.LinkOrdersFragment;
import com.example.distribution.buildwave.fragment.TopLimitFragment;
import com.example.distribution.buildwave.util.BuildWaveCache;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 建波
 */
@Route(path = "/dis/buildWave")
public class BuildWaveActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The list order is the popup order, because onClick indexes this list with the clicked
     * position.
     */
    private List<MenuBean> mList;//建波类型列表
    private TextView generateType;//建波选择tv

    //建波类型标识
    private static final String BUILD_WAVE_ORDER_TOP_LIMIT= "按订单上限";
    /**
     * These values are matched against the cached type and used as case labels in doSwitch.
     * Renaming one makes an older cached value fall back to the order-limit mode.
     */
    private static final String BUILD_WAVE_ORDER_SPECIFY = "按指定单据";
    private static final String BUILD_WAVE_GOODS_SPECIFY = "按指定货品";
    private static final String BUILD_WAVE_BY_POLICY_BARCODE = "按波次策略条码";


    /**
     * Null until the first doSwitch. It is checked through hasDataChange before switching modes or
     * leaving the screen.
     */
    private BaseBuildWaveFragment mFragment;
    private MenuBean mMenuBean;//当前选中建波item
    private String buildType;//当前选中建波类型

    @Override
    public int renderUi() {
        return R.layout.dis_activity_build_wave;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_build_wave));//设置title
        //右侧添加建波设置按钮
        addRightButton(R.mipmap.common_ic_set_blank, v -> startActivity(new Intent(this, BuildWaveSetActivity.class)));
        //添加建波类型
        mList = new ArrayList<>();
        MenuBean menuBean1 = new MenuBean(getString(R.string.dis_upper_order_limit), BUILD_WAVE_ORDER_TOP_LIMIT);
        MenuBean menuBean2 = new MenuBean(getString(R.string.dis_type_order_specify), BUILD_WAVE_ORDER_SPECIFY);
        MenuBean menuBean3 = new MenuBean(getString(R.string.dis_type_goods_specify), BUILD_WAVE_GOODS_SPECIFY);
        MenuBean menuBean4 = new MenuBean(getString(R.string.dis_type_by_wave_policy), BUILD_WAVE_BY_POLICY_BARCODE);
        mList.add(menuBean1);
        mList.add(menuBean2);
        mList.add(menuBean3);
        mList.add(menuBean4);
        //返回按钮点击事件
        getBack().setOnClickListener(view -> doBack());
        //生成类型选择
        generateType = findViewById(R.id.generateType);
        generateType.setOnClickListener(this);
        //上次选择的建波类型
        buildType = BuildWaveCache.getBuildType();
        // equals is called on the cached buildType itself, so this loop relies on getBuildType
        // returning a non-null value.
        for (MenuBean item : mList) {
            if(buildType.equals(item.getValue())){
                mMenuBean=item;
            }
        }
        //默认选择按订单上限建波
        if(mMenuBean==null){
            // The cached value matched no menu item, for example when it is empty or unknown, so
            // the first item, order-limit, is chosen.
            mMenuBean=menuBean1;
        }
        // buildType is reset from the chosen item, so an unmatched cached value is not carried
        // forward and saved again.
        buildType = mMenuBean.getValue();
        doSwitch(buildType);
    }

    /**
     * 重写以返回真正的presenter
     */
    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void onClick(View view) {
        if (view == generateType) {//选择建波类型
            DialogUtil.popupNew(mList, view, position -> {
                mMenuBean = mList.get(position);
                // mMenuBean is updated before the switch, so the setText at the end of doSwitch
                // shows the newly picked name.
                switchByType(mMenuBean.getValue());
            });
        }

    }

    /**
     * 缓存当前选择生成波次类型
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause lets the next launch of init reopen the same mode.
        BuildWaveCache.saveBuildType(buildType);
    }

    /**
     * 缓存当前选择生成波次类型
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BuildWaveCache.saveBuildType(buildType);
    }

    private void switchByType(String newType) {
        // Picking the mode already shown does nothing, so the fragment is not recreated and its
        // input is kept.
        if (newType.equals(buildType)) {
            return;
        }
        if (mFragment != null && mFragment.hasDataChange()) {
            // Only the confirm callback switches modes. Declining keeps both the current fragment
            // and buildType.
            DialogUtil.confirm(this, getString(R.string.dis_build_wave_switch_tip), v -> doSwitch(newType));
        } else {
            doSwitch(newType);
        }
    }

    /**
     * 生成类型切换
     */
    private void doSwitch(String newType) {
        // A null or empty type is treated as order-limit, and the default branch catches unknown
        // strings. For example, "" opens TopLimitFragment, and buildType becomes the order-limit
        // value.
        switch (TextUtils.isEmpty(newType) ? BUILD_WAVE_ORDER_TOP_LIMIT : newType) {
            case BUILD_WAVE_ORDER_TOP_LIMIT://按订单上限
                buildType = BUILD_WAVE_ORDER_TOP_LIMIT;
                switchFragment(TopLimitFragment.newInstance());
                break;
            case BUILD_WAVE_ORDER_SPECIFY://按指定单据
                buildType = BUILD_WAVE_ORDER_SPECIFY;
                switchFragment(LinkOrdersFragment.newInstance());
                break;
            case BUILD_WAVE_GOODS_SPECIFY://按指定货品
                buildType = BUILD_WAVE_GOODS_SPECIFY;
                switchFragment(LinkGoodsFragment.newInstance());
                break;
            case BUILD_WAVE_BY_POLICY_BARCODE://按波次策略条码
                buildType = BUILD_WAVE_BY_POLICY_BARCODE;
                switchFragment(ByWavePolicyFragment.newInstance());
                break;
            default:
                buildType = BUILD_WAVE_ORDER_TOP_LIMIT;
                switchFragment(TopLimitFragment.newInstance());
                break;
        }
        // The label is taken from mMenuBean, not from buildType.
        generateType.setText(mMenuBean.getName());
    }

    private void switchFragment(BaseBuildWaveFragment newFragment) {
        mFragment = newFragment;
        // mFragment is stored before the replace, so hasDataChange always queries the fragment
        // being shown.
        replaceFragment(R.id.container, newFragment);
    }


    /**
     * 返回操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through doBack so that it asks for the same confirmation
        // as the title bar button. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        if (mFragment != null && mFragment.hasDataChange()) {
            // finish runs only after the user confirms. Otherwise the screen stays open with its
            // data intact.
            DialogUtil.confirm(this, getString(R.string.dis_wew_wave_return_hint), v -> finish());
        } else {
            finish();
        }
    }

}
