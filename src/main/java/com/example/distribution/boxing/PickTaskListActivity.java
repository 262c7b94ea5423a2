/*
 * Hosts a PickTaskListTypeFragment for boxing by task, filtered by the chosen owner. init calls
 * initOwner before showFragment because showFragment reads mOwnerBean's id and name. The owner
 * defaults to "self" with the cached member id. When the owner list holds exactly one entry, that
 * owner is used instead, and each new pick from the popup rebuilds the fragment. The bottom button
 * hands the start of boxing to the current fragment.
 */
package com.example.distribution.boxing;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.fragment.PickTaskListTypeFragment;
import com.example.distribution.boxing.util.BoxMenuUtil;
import com.example.distribution.boxing.util.BoxingSetCacheUtil;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;

/**
 * 按任务装箱页面
 */
public class PickTaskListActivity extends BaseActivity {
    private UserOwnerBean mOwnerBean;     // 货主
    private PickTaskListTypeFragment mFragment;

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public int renderUi() {
        return R.layout.dis_activity_boxing_pick_task_list;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_boxing_by_task));
        initMenu();
        initView();
        initOwner();
        showFragment();
    }

    private void showFragment() {
        // Each call builds a new fragment and replaces the one in the container.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        mFragment = PickTaskListTypeFragment.newInstance("2", mOwnerBean.getId(), mOwnerBean.getName());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mFragment)
                .commitAllowingStateLoss();
    }

    private void initMenu() {
        BoxMenuUtil.initMenu(this, DFCacheHelper.isStoreAccurate(), "boxingByTask");
        // The right-hand search button opens PickTaskSearchActivity.
        addRightButton(R.mipmap.common_ic_search, v -> startActivity(new Intent(this, PickTaskSearchActivity.class)));
    }

    private void initView() {
        Button button = findViewById(R.id.button);
        button.setOnClickListener(v -> {
            // The check covers taps made before showFragment has created the fragment.
            if (mFragment != null) {
                mFragment.startBoxing();
            }
        });
    }

    private void initOwner() {
        OwnerView ownerView = findViewById(R.id.ownerView);
        // The default owner is "self" with the cached member id, so mOwnerBean is never null when
        // showFragment runs.
        mOwnerBean = new UserOwnerBean();
        mOwnerBean.setName(getString(R.string.common_owner_self));
        mOwnerBean.setId(DFCacheHelper.getMemberId());
        // When this check is true the owner view is hidden and the default owner is kept.
        if (PdaTypeUtil.isWdgjNormal()) {
            ownerView.setVisibility(View.GONE);
        } else {
            ownerView.setText(mOwnerBean.getName());
            ownerView.setHint(getString(R.string.dis_choice_owner));
            List<UserOwnerBean> ownerBeans = OwnerUtil.getAllOwner();
            ownerView.setOnClickListener(v -> {
                DialogUtil.ownerPopupNew(ownerBeans, ownerView.getOwnerNameTextView(), ownerView.getOwnerNameTextView().getWidth(), ownerBean -> {
                    mOwnerBean = ownerBean;
                    ownerView.setText(mOwnerBean.getName());
                    showFragment();
                });
            });
            // With exactly one owner, that owner replaces the default. With zero or several,
            // "self" stays until the user picks one.
            if (ownerBeans.size() == 1) {
                mOwnerBean = ownerBeans.get(0);
                ownerView.setText(mOwnerBean.getName());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves "boxingByTask" as the boxing type each time this screen pauses.
        BoxingSetCacheUtil.setBoxingType("boxingByTask");
    }
}
