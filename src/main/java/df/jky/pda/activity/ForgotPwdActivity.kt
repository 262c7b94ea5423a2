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
     * Touches that no child view consumed land here and hide the soft keyboard, using etUsername
     * as the anchor view; the event still goes on to the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        InputMethodUtil.hideInput(viewBinding.etUsername)
        return super.onTouchEvent(event)
    }

    override fun getEtUserName(): EditText {
        return viewBinding.etUsername
    }

    override fun getEtPicCode(): EditText {
        return viewBinding.etPicCode
    }

    override fun getEtSmsCode(): EditText {
        return viewBinding.etSmsCode
    }

    override fun getBtnNext(): Button {
        return viewBinding.btnNext
    }

    /**
     * Backed by etUserMember, not a field named for a number.
     */
    override fun getEtNumber(): EditText {
        return viewBinding.etUserMember
    }

    /**
     * Despite the name, this returns the picture-code image ivPicCode, not an SMS view.
     */
    override fun getIvGetSms(): ImageView {
        return viewBinding.ivPicCode
    }

    override fun getTvGetSms(): TextView {
        return viewBinding.tvGetSms
    }

    override fun getTvSendPrompt(): TextView {
        return viewBinding.tvSendPrompt
    }

    override fun getLayoutCheckCode(): LinearLayout {
        return viewBinding.layoutCheckCode
    }

    override fun getLayoutSetPwd(): LinearLayout {
        return viewBinding.layoutSetPwd
    }

    override fun getEtNewPwd(): EditText {
        return viewBinding.etNewPwd
    }

    override fun getEtNewPwdTwo(): EditText {
        return viewBinding.etNewPwdTwo
    }

    override fun getBtnSubmit(): Button {
        return viewBinding.btnSubmit
    }
}
