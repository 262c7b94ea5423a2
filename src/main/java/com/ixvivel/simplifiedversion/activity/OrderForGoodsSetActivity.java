/*
 * Shows and edits the order-for-goods settings. init loads the cached settings bean, binds it and
 * this activity to the layout, then builds a header popup from the bean's orderList. Tapping the
 * document-type row opens the popup; picking an entry shows a toast, stores that label in the bean
 * and updates the visible text. onPause writes the bean back to the cache each time, so a choice
 * is kept when the screen is left or covered.
 */
package com.ixvivel.simplifiedversion.activity;

import android.view.View;

import com.ixvivel.simplifiedversion.activity.databinding.SvActivityOrderForGoodsSetBinding;
import com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetBean;
import com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetCache;

import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;

public class OrderForGoodsSetActivity extends BaseDataBindingActivity<SvActivityOrderForGoodsSetBinding> implements View.OnClickListener{

    /**
     * Shared by the binding, the popup listener and onPause. It is set in init and saved as a
     * whole in onPause.
     */
    OrderForGoodsSetBean orderForGoodsSetBean;

    HeadPopupWindow headPopupWindow;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_order_for_goods_set;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.sv_order_for_goods_set_title));
        isLocalSettingActivity = true;

        orderForGoodsSetBean= OrderForGoodsSetCache.getOrderForGoodsSet();
        mBinding.setBean(orderForGoodsSetBean);
        mBinding.setActivity(this);
        initView();
    }

    private void initView(){
        // The popup is built from the bean's orderList, so this must run after init has loaded the
        // bean.
        headPopupWindow=new HeadPopupWindow(orderForGoodsSetBean.orderList);
        headPopupWindow.initPope();
        mBinding.layoutDocumentType.setOnClickListener(this);
        // Indexes 0, 1 and 2 each write the same label to the bean and to tvDocumentType, so the
        // stored value and the shown text stay equal. For example, index 2 stores and shows the
        // third label.
        headPopupWindow.setOnItemClicklistener(i -> {
            switch (i){
                case 0:
                    PrintUtil.toastMakeText("仅物流单");
                    orderForGoodsSetBean.setOrderTyep("仅物流单");
                    mBinding.tvDocumentType.setText("仅物流单");
                    break;
                case 1:
                    PrintUtil.toastMakeText("仅发货单");
                    orderForGoodsSetBean.setOrderTyep("仅发货单");
                    mBinding.tvDocumentType.setText("仅发货单");
                    break;

                case 2:
                    PrintUtil.toastMakeText("物流单与发货单");
                    orderForGoodsSetBean.setOrderTyep("物流单与发货单");
                    mBinding.tvDocumentType.setText("物流单与发货单");
                    break;

                    // Any other index leaves the bean, the text and the toast untouched.
                    default:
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
        // Saving after super.onPause writes the current bean, including any popup choice, back to
        // the cache.
        OrderForGoodsSetCache.putOrderForGoodsSet(orderForGoodsSetBean);
    }


    @Override
    public void onClick(View v) {
        // Only the document-type row is handled here, and the popup is anchored to its text view.
        if (v==mBinding.layoutDocumentType){
            headPopupWindow.show(mBinding.tvDocumentType);

        }

    }
}
