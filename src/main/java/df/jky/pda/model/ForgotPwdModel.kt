/*
 * Builds request parameters for a three-step password reset: request a verification code, check
 * that code, then set a new password. Each method fills a fresh string map, adds the device serial
 * as nodeId and sends the map unsigned through DFHttp with the caller's callback. No state is kept
 * between calls, so the caller must pass the earlier values again at each step.
 */
package df.jky.pda.model

import df.jky.pda.bean.CheckSmsBean
import df.jky.pda.bean.GetSmsBean
import df.jky.pda.router.net.DFHttp
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.DFHttpCallBack
import df.jky.pda.router.util.DeviceUtil
import df.jky.pda.util.HostUtil

class ForgotPwdModel {

    /**
     * 获取验证码
     */
    fun getValidateCode(memberName: String,
                        userNameOrMobile: String,
                        imageCode: String,
                        callback: DFHttpCallBack<DFResponse<GetSmsBean>>) {
        // An initial capacity of 16 leaves room for the four entries without resizing.
        val tokenMap = HashMap<String, String>(16)
        tokenMap["memberName"] = memberName
        tokenMap["userNameOrMobile"] = userNameOrMobile
        tokenMap["nodeId"] = DeviceUtil.getSerialNo()
        tokenMap["imageCode"] = imageCode
        DFHttp.getWithoutSign(HostUtil.phoneValidateCodeUrl(), tokenMap, callback)
    }

    /**
     * 验证码校验
     */
    fun checkValidateCode(memberName: String,
                          userNameOrMobile: String,
                          imageCode: String,
                          validateCode: String,
                          callback: DFHttpCallBack<DFResponse<CheckSmsBean>>) {
        val tokenMap = HashMap<String, String>(16)
        tokenMap["memberName"] = memberName
        tokenMap["userNameOrMobile"] = userNameOrMobile
        tokenMap["nodeId"] = DeviceUtil.getSerialNo()
        tokenMap["imageCode"] = imageCode
        tokenMap["validateCode"] = validateCode
        // Sends the same fields as getValidateCode plus validateCode, to the check URL, and the
        // reply is parsed as CheckSmsBean.
        DFHttp.getWithoutSign(HostUtil.checkValidateCodeUrl(), tokenMap, callback)
    }

    /**
     * 设置密码
     */
    fun setPassword(memberName: String,
                    userName: String,
                    imageCode: String,
                    validateCode: String,
                    password: String,
                    callback: DFHttpCallBack<DFResponse<String>>) {
        val tokenMap = HashMap<String, String>(16)
        tokenMap["memberName"] = memberName
        // This step sends the account under the key userName, not userNameOrMobile as the two
        // earlier calls do.
        tokenMap["userName"] = userName
        tokenMap["password"] = password
        tokenMap["validateCode"] = validateCode
        tokenMap["imageCode"] = imageCode
        tokenMap["nodeId"] = DeviceUtil.getSerialNo()
        // Only this call uses POST; the two earlier ones go out as GET.
        DFHttp.postWithoutSign(HostUtil.setNewPwdUrl(), tokenMap, callback)
    }
}
