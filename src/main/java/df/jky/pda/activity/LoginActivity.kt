/*
 * Login screen that hands its buttons and input fields to a LoginPresenter through the LoginView
 * getters, so the presenter handles the clicks and reads or changes the views while the activity
 * only builds the layout. init wires the click listeners, builds the agreement text with tappable
 * links and restores the agreement checkbox. Every getter dereferences viewBinding with !!, so the
 * presenter must not call them before the binding exists. Touch events outside input views hide
 * the keyboard. User interaction also refreshes the last-operation time kept by AutoSignHelper.
 */
package df.jky.pda.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import df.jky.pda.R
import df.jky.pda.databinding.AppActivityNewLoginBinding
import df.jky.pda.presenter.LoginPresenter
import df.jky.pda.router.autosignout.AutoSignHelper
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.storage.DFCacheHelper
import df.jky.pda.router.util.InputMethodUtil
import df.jky.pda.view.LoginView

@Route(path = "/app/login")
class LoginActivity : BaseViewBindingActivity<AppActivityNewLoginBinding>(), LoginView {

    override fun init() {
        setTitleText(getString(R.string.app_login_login))
        // The back button is hidden and swipe-back is off, so the system back button is the only
        // built-in way to leave this screen.
        getBack().visibility = View.INVISIBLE
        setSwipeBackEnable(false) // 不允许右滑退出
        isCanShowFloatingBall = false

        viewBinding?.apply {
            // The presenter must implement View.OnClickListener, or this cast throws; it tells the
            // four clicked views apart itself.
            btLogin.setOnClickListener(presenter as View.OnClickListener)
            btnShowUser.setOnClickListener(presenter as View.OnClickListener)
            btnShowMember.setOnClickListener(presenter as View.OnClickListener)
            tvForgetPwd.setOnClickListener(presenter as View.OnClickListener)

            initProtocol(protocolText)
            // Tapping anywhere on the agreement text toggles the checkbox, as if the box itself
            // were tapped.
            protocolText.setOnClickListener {
                protocolCb.performClick()
            }

            // 保持之前登录时隐私协议同意的状态
            val userName = DFCacheHelper.getMemberName()
            val currentUserName = DFCacheHelper.getLoginName()
            // The checkbox starts checked only when both a cached member name and a cached login
            // name are non-empty; if either is null or empty it keeps its layout default.
            if (!userName.isNullOrEmpty() && !currentUserName.isNullOrEmpty()) {
                protocolCb.isChecked = true
            }
        }
    }

    override fun getPresenter(): LoginPresenter = LoginPresenter()

    override fun getLoginBt(): View = viewBinding!!.btLogin

    override fun getUserName(): String = viewBinding!!.etUsername.text.toString()

    override fun getPassWord(): String = viewBinding!!.etPassword.text.toString()

    override fun getUserMember(): String = viewBinding!!.etUserMember.text.toString()

    override fun getEtUserMember(): EditText = viewBinding!!.etUserMember

    override fun getUserEdit(): EditText = viewBinding!!.etUsername

    override fun getPwdEdit(): EditText = viewBinding!!.etPassword

    override fun getCheckRememberPwd(): CheckBox = viewBinding!!.cbRemPw

    override fun getIvLoginQrCode(): ImageView = viewBinding!!.ivLoginQrCode

    override fun getcbWeChat(): CheckBox = viewBinding!!.cbWeChat

    override fun getLayoutQrCode(): LinearLayout = viewBinding!!.layoutQrCode

    override fun getLayoutAccountNum(): LinearLayout = viewBinding!!.layoutAccountNum

    override fun getLayoutUser(): LinearLayout = viewBinding!!.layoutUser

    override fun getLayoutMember(): LinearLayout = viewBinding!!.layoutMember

    override fun getIcIcon(): ImageView = viewBinding!!.icIcon

    override fun getProtocolCb(): CheckBox = viewBinding!!.protocolCb

    /**
     * Android calls Activity.onTouchEvent only for touches that no view consumed, so tapping empty
     * space hides the keyboard.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        InputMethodUtil.hideInput(viewBinding!!.etUsername)
        return super.onTouchEvent(event)
    }

    /**
     * Every key or touch event reaching the activity records the current time in milliseconds as
     * the latest operation.
     */
    override fun onUserInteraction() {
        AutoSignHelper.onlyUpdateLatestOperateTime(System.currentTimeMillis())
    }

    // 不需要去检测更新
    override fun isShowUpdateInfo() = false

    /**
     * Turns each agreement name inside the formatted sentence into a link that opens
     * WebViewActivity with that bean's url and its text as the title. If the sentence places a
     * name at index 6 and the name is 4 characters long, the click span and the theme-colored span
     * both cover 6 to 10.
     */
    private fun initProtocol(protocolTv: TextView) {
        val spanBeans = arrayOf(
            ProtocolSpanBean(getString(R.string.app_user_agreement), "https://m.vendor.example/static/rule.html?docId=560B0111FEF58189B64FCB3520C4AB67"),
            ProtocolSpanBean(getString(R.string.app_privacy_agreement), "https://m.vendor.example/static/rule.html?docId=D83F18792104EE7445B3C5719D926AE5")
        )
        val text = getString(R.string.app_user_privacy_agreement_format).format(getString(R.string.app_user_agreement), getString(R.string.app_privacy_agreement))
        val spannableString = SpannableStringBuilder(text)
        for (bean in spanBeans) {
            try {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebViewActivity.open(getActivity() as Activity, bean.url, bean.text)
                    }
                }
                // If the name is not found, indexOf returns -1 and setSpan throws; the catch skips
                // that bean, so its name stays plain text while the other link still works.
                val start = text.indexOf(bean.text)
                val end = start + bean.text.length
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                val clickableColor = ContextCompat.getColor(getActivity()!!, R.color.router_theme_color)
                spannableString.setSpan(ForegroundColorSpan(clickableColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // LinkMovementMethod is what makes ClickableSpan taps reach onClick; without it the text
        // would only be colored.
        protocolTv.movementMethod = LinkMovementMethod.getInstance()
        protocolTv.text = spannableString
    }

    private data class ProtocolSpanBean(val text: String, val url: String)
}
