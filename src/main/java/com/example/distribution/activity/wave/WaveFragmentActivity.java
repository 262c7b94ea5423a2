/*
 * Opens the wave distribution screen at the ARouter path /dis/wavePick. init places a
 * WaveTypeFragment in fl_container and adds a right-hand menu button that shows a HeadPopupWindow.
 * The click listener handles menu items by index, so the order of the list built in init must stay
 * in step with the switch cases.
 */
package com.example.distribution.activity.wave;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.fragment.wave.WaveTypeFragment;

import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.List;

@FuncActivity
@Route(path = "/dis/wavePick")
public class WaveFragmentActivity extends BaseActivity {

    @Override
    public int renderUi() {
        return R.layout.dis_activity_wave_fragment;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_wave_distribution));
        findViewById(R.id.layout_search).setVisibility(View.GONE);
        WaveTypeFragment fragment = new WaveTypeFragment();
        replaceFragment(R.id.fl_container, fragment);

        List<String> list = new ArrayList<>();
        list.add(getString(R.string.dis_local_configuration));
        list.add(getString(R.string.dis_wave_distribution));
        // The search entry is added only when the cached member name is not "180088". Without it
        // the list has two items, so position 2 cannot be clicked and case 2 never runs.
        if (!"180088".equals(DFCacheHelper.getMemberName())) {
            list.add(getString(R.string.dis_wave_distribution_search));
        }
        HeadPopupWindow headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();
        getActivity().addRightButton(R.mipmap.common_ic_menu, headPopupWindow::show);
        headPopupWindow.setOnItemClicklistener(position -> {
            // Position 1, the entry named after this screen, falls to default and does nothing.
            // Position 0 opens LocalSetActivity, and position 2 navigates to the search route and
            // then stores the pick model label in LabelCacheHelper.
            switch (position) {
                case 0:
                    getActivity().startActivity(new Intent(getActivity(), LocalSetActivity.class));
                    break;
                case 2:
                    ARouter.getInstance().build("/dis/search/wavePick").navigation(getActivity());
                    LabelCacheHelper.setWavePickModel("波次单查询");
                    break;
                default:
                    break;
            }
        });

    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
