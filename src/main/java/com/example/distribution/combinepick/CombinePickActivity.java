/*
 * Hosts the summary picking screen and chooses between a wave-based and an order-based picking
 * fragment from the cached settings. init reads the config and builds the fragment. onResume reads
 * it again after the settings screen closes and swaps the fragment only when the combine type
 * changed and the current fragment holds no data. The menu tells the settings screen whether the
 * combine type may be changed, using the same no-data rule.
 */
package com.example.distribution.combinepick;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityCombinePickBinding;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.fragment.BaseCombinePickFragment;
import com.example.distribution.combinepick.fragment.CombineOrderPickFragment;
import com.example.distribution.combinepick.fragment.CombineWavePickFragment;
import com.example.distribution.combinepick.util.CombinePickSetCache;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.router.base.BaseViewBindingActivity;

import java.util.Collections;

/**
 * 描述：汇总配货
 *
 */

@Route(path = "/dis/combine_Pick")
public class CombinePickActivity extends BaseViewBindingActivity<DisActivityCombinePickBinding> {

    private BaseCombinePickFragment<?> mFragment;
    private String mCombineType;

    @Override
    public void init() {
        addRightButton(R.mipmap.common_ic_menu, view -> {
            DialogUtil.popupWindow(Collections.singletonList(getString(R.string.common_local_setting)), view, position -> {
                Intent intent = new Intent(this, CombinePickSetActivity.class);
                // The combine-type option is offered only when no fragment exists or it has no
                // data, so a type change cannot replace a fragment that is mid-pick.
                intent.putExtra(CombinePickSetActivity.EXTRA_SHOW_COMBINE_TYPE,
                        mFragment == null || !mFragment.hasData());
                startActivity(intent);
            });
        });
        CombinePickSetBean setBean = CombinePickSetCache.getConfig();
        mCombineType = setBean.getCombineType();
        initWithCombineType(setBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CombinePickSetBean newSet = CombinePickSetCache.getConfig();
        // A changed type is applied only when the current fragment is empty; otherwise the stored
        // type is kept and the check runs again on the next resume.
        if (!newSet.getCombineType().equals(mCombineType)
                && (mFragment == null || !mFragment.hasData())) {
            initWithCombineType(newSet);
        }
    }

    /**
     * 根据配置初始化
     */
    private void initWithCombineType(CombinePickSetBean setBean) {
        String type = setBean.getCombineType();
        // Only this exact string selects the wave layout; any other value, including null, falls
        // through to the order-based title and fragment.
        if ("按波次汇总配货".equals(type)) {
            this.setTitleText(R.string.dis_combine_pick_title_by_wave);
        } else {
            this.setTitleText(R.string.dis_combine_pick_title_by_order);
        }
        if ("按波次汇总配货".equals(type)) {
            mFragment = new CombineWavePickFragment();
        } else {
            mFragment = new CombineOrderPickFragment();
        }
        // Records the applied type so onResume compares new settings against what is actually
        // shown.
        mCombineType = type;
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(viewBinding.combinePickContainer.getId(), mFragment)
                .commitAllowingStateLoss();
    }
}
