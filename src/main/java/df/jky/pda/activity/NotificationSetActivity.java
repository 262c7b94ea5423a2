/*
 * Shows the notification settings screen, with its switches two-way bound to a NotificationSetVo.
 * init fills the Vo from the presenter's saved values. The user then changes it through the layout
 * and the floating-ball click handler. onPause writes every field back to the presenter, so
 * changes are saved when the screen is left, not as they happen. init dereferences mPresenter, so
 * getPresenter must already have run when init is called.
 */
package df.jky.pda.activity;

import android.content.Intent;
import android.view.View;

import df.jky.pda.R;
import df.jky.pda.bean.NotificationSetVo;
import df.jky.pda.databinding.AppActivityNotificationSetBinding;
import df.jky.pda.presenter.NotificationSetPresenter;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;

public class NotificationSetActivity extends BaseDataBindingActivity<AppActivityNotificationSetBinding> implements View.OnClickListener {
    /**
     * Assigned only in getPresenter; init and onPause both use it without a null check.
     */
    private NotificationSetPresenter mPresenter;
    private NotificationSetVo mVo;

    @Override
    public void init() {
        setTitleText(R.string.app_system_set_notity);
        mVo = new NotificationSetVo();
        mVo.setRightBack(mPresenter.isRightBack());
        mVo.setOpen(mPresenter.isOpenNotification());
        mVo.setOpenfloatBall(mPresenter.isOpenfloatBall());
        mVo.setCacheOperateData(mPresenter.isCacheOperateData());
        mBinding.setVo(mVo);
        // Exposes this activity to the layout's binding expressions, next to the Vo.
        mBinding.setActivity(this);
        mBinding.toastStyle.setOnClickListener(v -> startActivity(new Intent(this, ToastStyleSetActivity.class)));
    }

    @Override
    public NotificationSetPresenter getPresenter() {
        mPresenter = new NotificationSetPresenter();
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in init, so the label updates after returning
        // from ToastStyleSetActivity.
        if (DFToast.loadConfig().isStyleDefault()) {
            mVo.setToastStyleText(getString(R.string.app_toast_style_default));
        } else {
            mVo.setToastStyleText(getString(R.string.app_toast_style_custom));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.setOpenNotification(mVo.isOpen());
        mPresenter.setOpenRightBack(mVo.isRightBack());
        mPresenter.setOpenfloatBall(mVo.isOpenfloatBall());
        mPresenter.setCacheOperateData(mVo.isCacheOperateData());
        // The right-back flag is also cached separately as the string "1" or "0", besides the
        // presenter setter above.
        DFCacheHelper.setRightBack(mVo.isRightBack() ? "1" : "0");
    }

    @Override
    public void onClick(View v) {
        // Acts on the current state before flipping it: an open ball is hidden and a closed one is
        // created. The flag is then inverted and notifyChange refreshes the bound views.
        if (mVo.isOpenfloatBall( )){
            hideFloatingBall();
        }else {
            initBall();
        }
        mVo.setOpenfloatBall(!mVo.isOpenfloatBall());
        mVo.notifyChange();
    }
}
