/*
 * Forgot-password screen. It supplies a ForgotPwdPresenter and exposes the bound inputs, buttons
 * and the check-code and set-password layouts through ForgotPwdView, so the presenter can read and
 * switch them. The activity itself only sets the title, turns off the floating ball and hides the
 * keyboard on touch.
 */
package df.jky.pda.activity

import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import df.jky.pda.R
import df.jky.pda.databinding.AppActivityForgotPwdBinding
import df.jky.pda.presenter.ForgotPwdPresenter
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.util.InputMethodUtil
import df.jky.pda.view.ForgotPwdView

/**
 * 找回密码
 */
class ForgotPwdActivity : BaseViewBindingActivity<AppActivityForgotPwdBinding>(), ForgotPwdView {

    override fun init() {
        setTitleText(getString(R.string.app_forgot_pwd))

        //设置为不显示悬浮球
        isCanShowFloatingBall = false
    }

    override fun getPresenter(): BasePresenter<*> {
        return ForgotPwdPresenter()
    }

    /**
     * Touches that reach the activity pass the username field to InputMethodUtil.hideInput before
     * normal handling. This closes the keyboard when the user taps outside the inputs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        InputMethodUtil.hideInput(viewBinding.etUsername)
        return super.onTouchEvent(event)
    }

    override val etUserName: EditText
        get() = viewBinding.etUsername

    override val etPicCode: EditText
        get() = viewBinding.etPicCode

    override val etSmsCode: EditText
        get() = viewBinding.etSmsCode

    override val btnNext: Button
        get() = viewBinding.btnNext

    /**
     * Some view names differ from the layout ids: etNumber maps to etUserMember, and ivGetSms maps
     * to the picture-code image ivPicCode.
     */
    override val etNumber: EditText
        get() = viewBinding.etUserMember

    override val ivGetSms: ImageView
        get() = viewBinding.ivPicCode

    override val tvGetSms: TextView
        get() = viewBinding.tvGetSms

    override val tvSendPrompt: TextView
        get() = viewBinding.tvSendPrompt

    override val layoutCheckCode: LinearLayout
        get() = viewBinding.layoutCheckCode

    override val layoutSetPwd: LinearLayout
        get() = viewBinding.layoutSetPwd

    override val etNewPwd: EditText
        get() = viewBinding.etNewPwd

    override val etNewPwdTwo: EditText
        get() = viewBinding.etNewPwdTwo

    override val btnSubmit: Button
        get() = viewBinding.btnSubmit
}
