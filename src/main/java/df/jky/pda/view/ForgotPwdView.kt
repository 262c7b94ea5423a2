/*
 * Declares the widgets a forgot-password screen must expose. They sit in two groups, a check-code
 * layout and a set-password layout, so code holding this interface can drive the screen without
 * knowing its concrete class.
 */
package df.jky.pda.view

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import df.jky.pda.router.base.AppBaseView

interface ForgotPwdView: AppBaseView{
    val layoutCheckCode:LinearLayout
    val etUserName:EditText
    val etNumber:EditText
    val etSmsCode: EditText
    val etPicCode:EditText
    val ivGetSms: ImageView
    val tvSendPrompt:TextView
    val tvGetSms:TextView
    val btnNext: Button
    val layoutSetPwd:LinearLayout
    val etNewPwd:EditText
    val etNewPwdTwo:EditText
    val btnSubmit: Button
}
