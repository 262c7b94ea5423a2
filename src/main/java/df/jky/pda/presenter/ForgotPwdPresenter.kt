/*
 * Runs a password reset screen in three steps: a picture captcha, a request for an SMS code, a
 * server check of that code, then a new password. init reads the member and mobile from the
 * launching intent and routes four click targets to onClick, which picks a step by view id. Each
 * network step shows progress and reports non-200 codes or errors as toasts. It hides progress in
 * onComplete. The steps share lateinit fields, so setPassword depends on values that earlier
 * successful steps stored.
 */
package df.jky.pda.presenter

import android.text.TextUtils
import android.view.View
import df.jky.pda.R
import df.jky.pda.bean.CheckSmsBean
import df.jky.pda.bean.GetSmsBean
import df.jky.pda.common.util.ImageUtil
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.common.util.Util
import df.jky.pda.model.ForgotPwdModel
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.DFHttpCallBack
import df.jky.pda.router.util.DeviceUtil
import df.jky.pda.router.util.MD5Util
import df.jky.pda.router.util.ResponseUtil
import df.jky.pda.util.CountDownTimerUtils
import df.jky.pda.util.HostUtil
import df.jky.pda.view.ForgotPwdView
import java.util.Locale

class ForgotPwdPresenter : BasePresenter<ForgotPwdView>(), View.OnClickListener {

    val model: ForgotPwdModel = ForgotPwdModel()

    /**
     * Reading a lateinit field before it is assigned throws. init assigns userMobile and
     * memberName. The step methods assign the other three.
     */
    private lateinit var userMobile: String
    private lateinit var memberName: String
    private lateinit var imageCode: String
    private lateinit var validateCode: String
    private lateinit var userId: String

    /**
     * A new timer is created on each successful SMS request. onDestroy releases only the most
     * recent one.
     */
    private var smsText: CountDownTimerUtils? = null

    override fun init() {
        //初始化图片
        initPic()
        view?.apply {

            // Falling back to an empty string keeps both lateinit fields assigned even when an
            // extra is absent.
            memberName = activity.intent.getStringExtra("MEMBER_CODE") ?: ""
            userMobile = activity.intent.getStringExtra("USER_MOBILE") ?: ""
            etNumber.setText(memberName)
            etUserName.setText(userMobile)
            tvGetSms.setOnClickListener(this@ForgotPwdPresenter)
            btnNext.setOnClickListener(this@ForgotPwdPresenter)
            btnSubmit.setOnClickListener(this@ForgotPwdPresenter)
            ivGetSms.setOnClickListener(this@ForgotPwdPresenter)
        }
    }

    private fun initPic() {

        // The device serial goes in as the nodeId query parameter. Tapping the image calls this
        // again, which reloads the captcha.
        val url = "${HostUtil.imageValidateCodeUrl()}?nodeId=${DeviceUtil.getSerialNo()}"
        ImageUtil.setImageRefresh(view!!.ivGetSms, url)
    }

    /**
     * A null view or an id not listed here falls through, and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_sms ->//获取短信
                getValidateCode()
            R.id.btn_next ->//下一步
                checkValidateCode()
            R.id.btn_submit ->//提交
                setPassword()
            R.id.iv_pic_code ->//更新验证码
                initPic()
        }
    }

    /**
     * 获取短信验证码
     */
    private fun getValidateCode() {
        imageCode = view?.etPicCode?.text.toString()
        // An empty captcha stops the request before any network call is made or progress is shown.
        if (TextUtils.isEmpty(imageCode)) {//未获取到图形验证码
            ToastUtil.toastFail(getString(R.string.app_check_pic_hint))
            return
        }
        view?.showProgress(true)
        model.getValidateCode(
            memberName,
            userMobile,
            imageCode,
            object : DFHttpCallBack<DFResponse<GetSmsBean>>(view!!.activity) {
                override fun onSuccess(response: DFResponse<GetSmsBean>) {
                    // Success is decided by the body's code field. Transport failures arrive in
                    // onError instead.
                    if (response.code == 200) {
                        Util.playSuccess()

                        //倒计时
                        smsText = CountDownTimerUtils(view?.tvGetSms)
                        smsText?.start()
                        //返回的短信手机号
                        view?.tvSendPrompt?.apply {
                            visibility = View.VISIBLE
                            val prompt = getString(R.string.app_send_prompt)
                            // A missing mobile becomes an empty string before it is masked.
                            val mobile = response.result.data?.mobile ?: ""
                            //拼接显示
                            text = prompt + Util.getStarMobile(mobile)
                        }
                    } else {
                        ToastUtil.toastFailNoSpeak(response.msg)
                    }
                }

                override fun onError(msg: String?) {
                    super.onError(msg)
                    ToastUtil.toastFailNoSpeak(msg)
                }

                override fun onComplete() {
                    super.onComplete()
                    view?.showProgress(false)
                }
            })
    }

    /**
     * 校验验证码
     */
    private fun checkValidateCode() {
        // Both fields are read first. The captcha is then checked before the SMS code, so an empty
        // captcha shows its own hint first.
        validateCode = view?.etSmsCode?.text.toString()
        imageCode = view?.etPicCode?.text.toString()
        if (TextUtils.isEmpty(imageCode)) {//未获取到图形验证码
            ToastUtil.toastFail(getString(R.string.app_check_pic_hint))
            return
        }
        if (TextUtils.isEmpty(validateCode)) {//未获取到短信 验证码
            ToastUtil.toastFail(getString(R.string.app_check_sms_hint))
            return
        }
        view?.showProgress(true)
        model.checkValidateCode(
            memberName,
            userMobile,
            imageCode,
            validateCode,
            object : DFHttpCallBack<DFResponse<CheckSmsBean>>(view!!.activity) {
                override fun onSuccess(response: DFResponse<CheckSmsBean>) {
                    if (response.code == 200) {
                        Util.playSuccess()
                        //隐藏短信验证码  显示密码界面
                        view?.layoutCheckCode?.visibility = View.GONE
                        view?.layoutSetPwd?.visibility = View.VISIBLE

                        // userId and memberName from the response replace the earlier values.
                        // userId only gets a value here, and getMd5Pwd needs it.
                        userId = response.result.data?.userId ?: ""
                        memberName = response.result.data?.memberName ?: ""

                        view?.activity?.setTitleText(getString(R.string.app_set_pwd))
                    } else {
                        // This branch builds its message with ResponseUtil.error, while the other
                        // steps show response.msg.
                        ToastUtil.toastFailNoSpeak(ResponseUtil.error(response))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    view?.showProgress(false)
                }

                override fun onError(msg: String?) {
                    super.onError(msg)
                    ToastUtil.toastFailNoSpeak(msg)
                }
            })

    }

    /**
     * 设置密码
     */
    private fun setPassword() {
        val newPwd = view?.etNewPwd?.text.toString()
        val newPwdT = view?.etNewPwdTwo?.text.toString()

        //密码不能少于6位
        if (newPwd.length < 6) {
            var str = getString(R.string.app_new_pwd_hint_1)
            // The first two characters of the hint are dropped before it is shown. A hint shorter
            // than two characters would throw.
            str = str.substring(2, str.length)
            ToastUtil.toastFail(str)
            return
        }
        //密码必须为数字+字母
        if (!Util.isLetterDigit(newPwd)) {
            var str = getString(R.string.app_new_pwd_hint_3)
            str = str.substring(2, str.length)
            ToastUtil.toastFail(str)
            return
        }
        //两次密码输入不一致
        if (newPwd != newPwdT) {
            ToastUtil.toastFail(getString(R.string.app_pwd_inconsistent))
            return
        }

        view?.showProgress(true)
        // Only the hash is sent, never the plain text.
        val md5Pwd = getMd5Pwd(newPwd)
        // imageCode and validateCode are the values stored by the earlier steps. They are not read
        // from the fields again.
        model.setPassword(memberName, userMobile, imageCode, validateCode, md5Pwd,
            object : DFHttpCallBack<DFResponse<String>>(view!!.activity) {
                override fun onSuccess(response: DFResponse<String>) {
                    if (response.code == 200) {
                        ToastUtil.toastSuccess(getString(R.string.app_set_pwd_ok))
                        // Closing the activity ends the flow once the server accepts the password.
                        view?.activity?.finish()
                    } else {
                        // The failure toast also receives the contextId from the response.
                        ToastUtil.toastFail(response.msg, response.result.contextId)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    view?.showProgress(false)
                }

                override fun onError(msg: String?) {
                    super.onError(msg)
                    ToastUtil.toastFailNoSpeak(msg)
                }
            })
    }

    private fun getMd5Pwd(passWord: String): String {
        // The hash input is userId followed by the password, so for userId "u1" and password
        // "abc123" it is "u1abc123". Locale.ROOT keeps the uppercasing of the hex digits the same
        // in every device locale.
        return MD5Util.getMd5Value(userId + passWord).uppercase(Locale.ROOT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the timer stops the countdown from touching the button after the screen is
        // destroyed.
        smsText?.release()
    }
}
