/*
 * Settings screen for the goods-ordering document type. init loads the saved OrderForGoodsSetBean
 * from OrderForGoodsSetCache, binds it and shows its order type. Tapping the document-type row
 * opens a popup of three choices; each choice writes a fixed order-type string into the bean and
 * refreshes the label. onPause writes the bean back to the cache, so edits are saved whenever the
 * screen leaves the foreground.
 */
package com.example.distribution.activity.orderforgoods;

import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderForGoodsSetBinding;
import com.example.distribution.bean.orderforgoods.OrderForGoodsSetBean;
import com.example.distribution.bean.orderforgoods.OrderForGoodsSetCache;
import com.example.distribution.cache.CacheResUtil;

import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订货设置
 */
public class OrderForGoodsSetActivity extends BaseDataBindingActivity<DisActivityOrderForGoodsSetBinding>
        implements View.OnClickListener {

    private HeadPopupWindow headPopupWindow;

    /**
     * Popup entries, in the order the item-click switch expects: index 0 is logistics only, 1 is
     * shipping order only, 2 is both.
     */
    private final List<String> orderList = new ArrayList<>(Arrays.asList(Util.getString(R.string.dis_logistics_only),
            Util.getString(R.string.dis_shipping_order_only),
            Util.getString(R.string.dis_logistics_or_shipping_order)));

    private OrderForGoodsSetBean orderForGoodsSetBean;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_order_for_goods_set;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_set));
        orderForGoodsSetBean = OrderForGoodsSetCache.getOrderForGoodsSet();
        mBinding.setBean(orderForGoodsSetBean);
        mBinding.setActivity(this);
        // The stored order type is a raw string; CacheResUtil.getResString turns it into the shown
        // text, the same conversion applied when a popup item is picked.
        mBinding.tvDocumentType.setText(CacheResUtil.getResString(orderForGoodsSetBean.getOrderType()));
        initView();
        isLocalSettingActivity = true;
    }

    private void initView() {
        // The popup is built from orderList, so the position passed to the item listener is an
        // index into that list.
        headPopupWindow = new HeadPopupWindow(orderList);
        headPopupWindow.initPope();
        mBinding.layoutDocumentType.setOnClickListener(this);
        headPopupWindow.setOnItemClicklistener(position -> {
            // Positions outside 0 to 2 match no case and leave the bean and label unchanged. For
            // example, picking the second entry gives position 1, stores 仅发货单 in the bean and
            // shows its resource text.
            switch (position) {
                case 0:
                    PrintUtil.toastMakeText("仅物流单");
                    orderForGoodsSetBean.setOrderType("仅物流单");
                    mBinding.tvDocumentType.setText(CacheResUtil.getResString("仅物流单"));
                    break;
                case 1:
                    PrintUtil.toastMakeText("仅发货单");
                    orderForGoodsSetBean.setOrderType("仅发货单");
                    mBinding.tvDocumentType.setText(CacheResUtil.getResString("仅发货单"));
                    break;
                case 2:
                    PrintUtil.toastMakeText("物流单与发货单");
                    orderForGoodsSetBean.setOrderType("物流单与发货单");
                    mBinding.tvDocumentType.setText(CacheResUtil.getResString("物流单与发货单"));
                    break;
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
        // The cache is written only here, not on each pick, so a choice is saved once the activity
        // pauses; the bean saved is the same instance bound in init.
        OrderForGoodsSetCache.putOrderForGoodsSet(orderForGoodsSetBean);
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.layoutDocumentType) {
            headPopupWindow.show(mBinding.tvDocumentType);
        }
    }
}
