/*
 * Hosts the stock allocation screen behind the "/dis/stockAllocate" route and picks its fragment
 * from the store setting. Stores with accurate positions get the position-based fragment, other
 * stores the one without positions, and the matching user action is logged on entry. The title
 * back button and the back key share one exit check, which asks for confirmation while the
 * fragment holds data. A menu button opens the local settings screen.
 */
package com.example.distribution.stockallocate;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.KeyEvent;

import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.fragment.BaseAllocateFragment;
import com.example.distribution.stockallocate.fragment.PositionAllocateFragment;
import com.example.distribution.stockallocate.fragment.WithoutPositionsAllocateFragment;

import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;

@Route(path = "/dis/stockAllocate")
public class StockAllocateActivity extends BaseActivity {
    /**
     * Kept so the exit check can ask the active fragment whether it holds data. It is typed as the
     * shared base class so either variant fits.
     */
    private BaseAllocateFragment mFragment;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_stock_allocate;
    }


    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_stock_allocate));
        UserAction userAction;
        // The fragment and the logged action are chosen together, so the recorded event always
        // matches the variant shown.
        if (DFCacheHelper.isStoreAccurate()){
            mFragment = new PositionAllocateFragment();
            userAction = UserAction.POSITION_PDA_ENTER_STOCK_ALLOCATE;
        }else {
            mFragment = new WithoutPositionsAllocateFragment();
            userAction = UserAction.IMPRECESS_PDA_ENTER_STOCK_ALLOCATE;
        }
        UserEventManager.getInstance().saveUserAction(userAction);
        replaceFragment(R.id.fragmentContainer, mFragment);

        getBack().setOnClickListener(view -> doBack());
        addRightButton(R.mipmap.common_ic_menu, true, view -> {
            startActivity(new Intent(this,StockAllocateSetActivity.class));
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            // The key is consumed so the default back handling cannot finish the activity before
            // the confirmation dialog is answered.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack()
    {
        // Confirmation is needed only when the fragment reports data; finish then runs from the
        // dialog's confirm action. A null fragment or an empty one exits directly.
        if (mFragment != null && mFragment.hasData()){
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_allot_prompt), view -> finish());
        }else{
            finish();
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
