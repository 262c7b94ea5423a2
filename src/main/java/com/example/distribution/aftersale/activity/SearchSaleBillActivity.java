/*
 * Shows either the after-sale list or the arrival-notice list in one container, chosen by the
 * cached return-to-warehouse setting, and offers a menu that switches to other return modes. init
 * builds the menu, reads the cached setting into mSetVo and places the matching fragment. onResume
 * re-reads the cache and swaps the fragment only when the return type has changed, for example
 * after coming back from the settings screen opened from the menu.
 */
package com.example.distribution.aftersale.activity;

import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.combineoriginalreturn.CombineReturnGoodsByOriginalOrderActivity;
import com.example.distribution.aftersale.fragment.AfterSaleListFragment;
import com.example.distribution.aftersale.fragment.ArrivalOrderListFragment;
import com.example.distribution.aftersale.summary.SummaryReturnGoodsActivity;
import com.example.distribution.aftersale.util.MenuUtil;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.util.List;

/**
 * @describe 查询销售单
 */

public class SearchSaleBillActivity extends BaseActivity {

    private OrderReturnToWarehouseSetVo mSetVo;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_search_sale_bill;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_search_sale_bill_title));
        // Picking a return mode stores it with LabelCacheHelper, so a later launch through
        // TradeReturnMainActivity opens that mode, and then finishes this screen. "setting" keeps
        // this screen open so onResume can pick up the changes.
        addRightButton(R.mipmap.common_ic_menu, anchor -> {
            // The menu entries depend on the result of isAccurateLogicWarehouse.
            List<MenuBean> menuList = MenuUtil.getMenus(MenuUtil.isAccurateLogicWarehouse());
            DialogUtil.popupNew(menuList, anchor, DimenUtil.dp2px(this, 140), position -> {
                String value = menuList.get(position).getValue();
                if ("noOrder".equals(value)) {
                    LabelCacheHelper.setTradeReturnModel("noOrder");
                    startActivity(new Intent(this, ReturnGoodsToWarehouseActivity.class));
                    finish();
                } else if ("OrderSummary".equals(value)) {
                    LabelCacheHelper.setTradeReturnModel("summaryReturn");
                    startActivity(new Intent(this, SummaryReturnGoodsActivity.class));
                    finish();
                } else if ("byOriginal".equals(value)) {
                    LabelCacheHelper.setTradeReturnModel("originalOrder");
                    startActivity(new Intent(this, CombineReturnGoodsByOriginalOrderActivity.class));
                    finish();
                } else if ("setting".equals(value)) {
                    startActivity(new Intent(this, OrderReturnToWarehouseSetActivity.class));
                }
            });
        });
        mSetVo = OrderReturnCacheUtil.getVo();
        showFragmentByType();
    }

    private void showFragmentByType() {
        BaseFragment fragment;
        // Any return type other than "after_sale", including null, selects the arrival-notice
        // list.
        if ("after_sale".equals(mSetVo.getReturnType())) {
            fragment = new AfterSaleListFragment();
        } else {
            fragment = new ArrivalOrderListFragment();
        }
        // replace discards the previous fragment, and commitAllowingStateLoss lets the swap run
        // from onResume without throwing if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The old type is read before the assignment inside the call replaces mSetVo with the
        // fresh cache, so old and new values are compared; for example, "after_sale" before and
        // another type after triggers a swap. Right after init the types match, so nothing is
        // redone.
        if (!ObjectUtil.equals(mSetVo.getReturnType(), (mSetVo = OrderReturnCacheUtil.getVo()).getReturnType())) {
            showFragmentByType();
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

}
