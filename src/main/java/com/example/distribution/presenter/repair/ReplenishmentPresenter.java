/*
 * Sets up the replenishment screen's header menu and back button once the view is available, since
 * every step goes through getView().getActivity(). A four-entry HeadPopupWindow opens from a
 * right-hand menu button, and the clicked entry's position picks the screen to open. The back
 * button first closes an open search layout before it leaves the screen.
 */
package com.example.distribution.presenter.repair;

import android.content.Intent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.replenishment.RepairSetActivity;
import com.example.distribution.activity.replenishment.ReplenishmentMergeActivity;
import com.example.distribution.activity.replenishment.SearchReplenishmentOrdersActivity;
import com.example.distribution.view.ReplenishmentView;

import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ReplenishmentPresenter extends BasePresenter<ReplenishmentView> {
    private HeadPopupWindow headPopupWindow;

    @Override
    public void init() {
        // The order of these adds fixes the positions the click listener switches on: 0 local
        // configuration, 1 repair orders, 2 merge, 3 search. Reordering the list means reordering
        // the cases too.
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.dis_local_configuration));
        strings.add(getString(R.string.dis_repair_orders));
        strings.add(getString(R.string.dis_merge_repair));
        strings.add(getString(R.string.dis_search_repair));
        headPopupWindow = new HeadPopupWindow(strings);
        headPopupWindow.initPope();

        getView().getActivity().addRightButton(R.mipmap.common_ic_menu, v -> {
            headPopupWindow.show(v);
        });
        headPopupWindow.setOnItemClicklistener(position -> {
            switch (position) {
                case 0:
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), RepairSetActivity.class));
                    break;
                case 1: //补货单列表
                    // Position 1 has no action, so choosing it starts no screen.
                    break;
                case 2:
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), ReplenishmentMergeActivity.class));
                    break;
                case 3://查询补货单
                    // The replenishment model label is stored before the search screen starts.
                    // This activity is then finished, so back from the search screen does not
                    // return here.
                    LabelCacheHelper.setReplenishmentModel("补货单查询");
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), SearchReplenishmentOrdersActivity.class));
                    getView().getActivity().finish();
                    break;
            }
        });
        //头部返回按钮
        getView().getActivity().getBack().setOnClickListener(v -> {
            // Back goes one step at a time. If the search layout is showing, it is hidden and the
            // fragment view is restored. The activity is finished only when search is not visible.
            if (getView().getLayoutSearch().getVisibility() == View.VISIBLE) {
                getView().getLayoutSearch().setVisibility(View.GONE);
                getView().getFragment().setVisibility(View.VISIBLE);
            } else {
                getView().getActivity().finish();
            }

        });
    }
}
