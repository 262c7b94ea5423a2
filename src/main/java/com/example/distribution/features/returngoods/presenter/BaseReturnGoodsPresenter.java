/*
 * Adds a menu button that opens a popup listing three return modes, so the user can move between
 * the return activities. Each popup entry pairs a localized label with the target activity's class
 * string. When an entry is tapped, its string is compared with the current activity's class, and
 * choosing the screen already shown does nothing. Otherwise the current activity is finished, the
 * target is started, and the mode's name is stored through LabelCacheHelper. Subclasses get this
 * menu by calling super.init().
 */
package com.example.distribution.features.returngoods.presenter;

import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.features.returngoods.activity.ReturnByGoodsActivity;
import com.example.distribution.features.returngoods.activity.ReturnByOrderActivity;
import com.example.distribution.features.returngoods.activity.ReturnGoodsBySummaryActivity;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the view type, so each return screen's presenter can reuse the same mode-switch
 * menu.
 */
public class BaseReturnGoodsPresenter<V extends AppBaseView> extends BasePresenter<V> {

    @Override
    public void init() {
        List<PopupMenu<String>> datas = new ArrayList<>();
        String goGoodsReturn = getString(R.string.dis_return_on_delivery);
        String goOrderReturn = getString(R.string.dis_return_on_order);
        String goSummaryReturn = getString(R.string.dis_return_on_summary);
        // Class.toString() yields "class " plus the fully qualified name, which serves as a unique
        // key per entry and can be compared with the running activity's class.
        String goodsValue = ReturnByGoodsActivity.class.toString();
        String orderValue = ReturnByOrderActivity.class.toString();
        String summaryValue = ReturnGoodsBySummaryActivity.class.toString();
        datas.add(new PopupMenu<>(goGoodsReturn, goodsValue));
        datas.add(new PopupMenu<>(goOrderReturn, orderValue));
        datas.add(new PopupMenu<>(goSummaryReturn, summaryValue));
        // The click lambda captures datas and the three keys, so the entry list is built once per
        // init rather than on every tap.
        getView().addRightButton(R.mipmap.common_ic_menu, view -> {
            // The popup width is 140 dp converted to pixels for the current activity; idx is the
            // tapped entry's position in datas.
            DialogUtil.popupNew(datas, view, DimenUtil.dp2px(getView().getActivity(), 140), idx -> {
                String value = datas.get(idx).getValue();
                // Picking the mode of the screen already showing returns early, so the activity is
                // not finished and restarted.
                if (value.equals(getView().getActivity().getClass().toString())) {
                    return;
                }
                if (goodsValue.equals(value)) {
                    goGoodsReturn();
                } else if (orderValue.equals(value)) {
                    goOrderReturn();
                } else if (summaryValue.equals(value)) {
                    goSummaryReturn();
                }
            });
        });
    }

    /**
     * 按货归还
     */
    private void goGoodsReturn() {
        // finish() only requests closing, so the same activity reference can still launch the next
        // screen on the following line.
        getView().getActivity().finish();
        getView().getActivity().startActivity(new Intent(getView().getActivity(), ReturnByGoodsActivity.class));
        // Records which return mode was chosen under the fixed name for that mode.
        LabelCacheHelper.setPickUpReturnModel("按货归还");
    }

    /**
     * 按单归还
     */
    private void goOrderReturn() {
        getView().getActivity().finish();
        getView().getActivity().startActivity(new Intent(getView().getActivity(), ReturnByOrderActivity.class));
        LabelCacheHelper.setPickUpReturnModel("按单归还");
    }

    /**
     * 汇总
     */
    private void goSummaryReturn() {
        getView().getActivity().finish();
        getView().getActivity().startActivity(new Intent(getView().getActivity(), ReturnGoodsBySummaryActivity.class));
        LabelCacheHelper.setPickUpReturnModel("发货单汇总归还");
    }
}
