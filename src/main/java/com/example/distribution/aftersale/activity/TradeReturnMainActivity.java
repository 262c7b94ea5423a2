/*
 * Routed entry point that reads the cached trade-return mode, defaulting to "order", opens the
 * matching screen and then finishes itself, so it never stays on screen. The "originalOrder" mode
 * falls back to the sale-bill search unless isAccurateLogicWarehouse is true.
 */
package com.example.distribution.aftersale.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;

import com.example.distribution.activity.databinding.DisActivityTradeReturnMainBinding;
import com.example.distribution.aftersale.combineoriginalreturn.CombineReturnGoodsByOriginalOrderActivity;
import com.example.distribution.aftersale.summary.SummaryReturnGoodsActivity;
import com.example.distribution.aftersale.util.MenuUtil;

import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BaseViewBindingActivity;

/**
 * 按缓存的退货模式跳转到对应页面
 */
@Route(path = "/dis/return_goods_to_warehouse")
public class TradeReturnMainActivity extends BaseViewBindingActivity<DisActivityTradeReturnMainBinding> {

    @Override
    public void init() {
        String model = LabelCacheHelper.getTradeReturnModel("order");
        // A cached mode that matches none of the cases opens nothing, but the activity still
        // finishes.
        switch (model){
            case "order":
                startActivity(new Intent(this, SearchSaleBillActivity.class));
                break;
            case "summaryReturn":
                startActivity(new Intent(this, SummaryReturnGoodsActivity.class));
                break;
            case "originalOrder":
                if(MenuUtil.isAccurateLogicWarehouse()){
                    startActivity(new Intent(this, CombineReturnGoodsByOriginalOrderActivity.class));
                }else{
                    startActivity(new Intent(this, SearchSaleBillActivity.class));
                }
                break;
            case "noOrder":
                startActivity(new Intent(this, ReturnGoodsToWarehouseActivity.class));
                break;

        }

        finish();
    }

}
