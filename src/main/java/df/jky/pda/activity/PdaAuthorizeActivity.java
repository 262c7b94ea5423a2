/*
 * Binds the authorization screen's views and hands them to PdaAuthorizePresenter through the
 * PdaAuthorizeView getters. The presenter drives the member field and the buttons. The activity
 * itself only hides the keyboard on touch and turns off the floating ball and the update-info
 * display.
 */
package df.jky.pda.activity;

import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import df.jky.pda.R;
import df.jky.pda.presenter.PdaAuthorizePresenter;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.view.PdaAuthorizeView;

/**
 * 授权页面
 */
public class PdaAuthorizeActivity extends BaseActivity implements PdaAuthorizeView {

    public static final String EXTRA_MEMBER_NAME = "MEMBER";
    private Button authorization;
    private EditText etMember;
    private Button checkSerialNo;
    private TextView btnSetNet;

    @Override
    public void init() {
        authorization = (Button) bindView(R.id.bt_authorization);
        etMember = (EditText) bindView(R.id.et_member);
        checkSerialNo = (Button) bindView(R.id.bt_check_serial_no);
        // Unlike the other views this one is looked up with findViewById, not bindView.
        btnSetNet = (TextView) findViewById(R.id.btn_set_net);
        setTitleLeft(true);
        setTitleText(getString(R.string.app_member_setting_author_action));
        isCanShowFloatingBall = false;
    }

    /**
     * Runs only for touches that no child view consumed, so taps on empty screen space close the
     * keyboard of the member field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击输入框外的屏幕隐藏键盘
        InputMethodUtil.hideInput(etMember);
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean isShowUpdateInfo() {
        return false;
    }

    @Override
    public PdaAuthorizePresenter getPresenter() {
        return new PdaAuthorizePresenter();
    }

    @Override
    public EditText getMember() {
        return etMember;
    }

    @Override
    public Button getAuthBtn() {
        return authorization;
    }

    @Override
    public Button getCheckSn() {
        return checkSerialNo;
    }

    @Override
    public TextView getBtnSetNet() {
        return btnSetNet;
    }

    @Override
    public int renderUi() {
        return R.layout.app_activity_pda_authorize;
    }
}
