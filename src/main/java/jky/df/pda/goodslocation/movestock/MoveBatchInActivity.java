/*
 * Hosts one MoveBatchInFragment for moving stock in by batch, and sends back presses to it first.
 * start() puts a container string into the intent. init() passes the whole extras bundle to the
 * fragment as its arguments. The title-bar back button and the hardware back key both ask the
 * fragment to handle back, and only finish the activity or fall through to the default when it
 * declines.
 */
package jky.df.pda.goodslocation.movestock;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.fragment.MoveBatchInFragment;

public class MoveBatchInActivity extends BaseActivity {
    /**
     * Key under which start() stores the container string; the fragment reads it from its
     * arguments bundle.
     */
    public static final String EXTRA_CONTAINER = "container";

    private MoveBatchInFragment mFragment;

    @Override
    public int renderUi() {
        return R.layout.location_activity_move_batch_in;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.location_move_in_batchs));

        mFragment = new MoveBatchInFragment();
        // The intent extras are passed on unchanged, so EXTRA_CONTAINER reaches the fragment
        // through getArguments().
        mFragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.container, mFragment);

        getBack().setOnClickListener(v -> {
            if (!doBack()) {
                finish();
            }
        });
    }


    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (doBack()) return true;
            else return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 内部Fragment自处理返回事件
     */
    private boolean doBack() {
        // Returns false when no fragment exists, so back then finishes the activity.
        return null != mFragment && mFragment.doBack();
    }

    public static void start(Context context, String container) {
        Intent intent = new Intent(context, MoveBatchInActivity.class);
        intent.putExtra(EXTRA_CONTAINER, container);
        context.startActivity(intent);
    }
}
