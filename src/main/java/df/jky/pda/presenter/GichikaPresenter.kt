/*
 * Lets the user scan or type a print service address in "IPv4:port" form, check it and save it
 * into the cached ServiceUrlBean under the field chosen by setType, or test a connection to the
 * address already saved. initView reads the current address, wires up the back button, scan field
 * and check button, and registers this presenter on the default EventBus. onMainEventBus then
 * receives the connection outcome as EventMsg actions and updates the shared isConnect and
 * printAlive flags on PrintUtil. onDestroy unregisters from the bus, lowers printAlive and clears
 * sticky events.
 */
package df.jky.pda.presenter

import android.app.Activity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import df.jky.pda.R
import df.jky.pda.common.bean.EventMsg
import df.jky.pda.common.bean.print.ServiceUrlBean
import df.jky.pda.common.bean.print.ServiceUrlCache
import df.jky.pda.common.util.DialogUtil
import df.jky.pda.common.util.OnClickUtils
import df.jky.pda.common.util.PrintUtil
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.common.util.Util
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.util.LogUtil
import df.jky.pda.view.SetGichikaView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 打印服务设置
 */
class GichikaPresenter @JvmOverloads constructor(private val setType: String, private val urlBean: ServiceUrlBean = ServiceUrlCache.getServiceUrl()) : BasePresenter<SetGichikaView>() {

    override fun init() {
        initView()
    }

    private fun initView() {
        // Any setType other than the two handled below shows and tests the tmService address, and
        // all the listeners below use the value read here.
        var ipAddress: String = urlBean.tmService
        if (setType == "PICK_AND_SEND") {
            ipAddress = urlBean.pickAndSend
            view.activity.setTitleText(getString(R.string.app_setpc_ip_address))
        } else if (setType == "GICHIKA") {
            ipAddress = urlBean.gichika
        }
        if (!TextUtils.isEmpty(ipAddress)) {
            view.tvHost.text = view.activity.getString(R.string.app_setpc_ip_address_format) + ipAddress
        }
        // Leaving with no saved address asks for confirmation first; otherwise the screen closes
        // directly.
        view.activity.back.setOnClickListener {
            if (TextUtils.isEmpty(ipAddress)) {
                DialogUtil.confirm(view.activity, getString(R.string.app_print_address_exit_prompt)) {
                    view.activity.finish()
                }
            } else {
                view.activity.finish()
            }
        }
        // A non-empty scan clears the field before validation, so a rejected scan does not stay in
        // the box.
        view.scanEditText.setOnScanListener { result: String ->
            if (!TextUtils.isEmpty(result)) {
                view.scanEditText.setText("")
                setServiceIp(result)
            }
            false
        }
        // Typed text takes precedence and is validated and saved like a scan; when the field is
        // empty, the saved address is tested instead.
        view.btnCheck.setOnClickListener {
            PrintUtil.toastMakeText(getString(R.string.app_checking_service_addr))
            if (!TextUtils.isEmpty(view.scanEditText.text.toString())) {
                setServiceIp(view.scanEditText.text.toString())
            } else {
                judgeTheConnect(ipAddress)
            }
        }
        EventBus.getDefault().register(this)
    }

    private fun setServiceIp(it: String) {
        // An accepted address is stored and persisted, and the screen finishes; a rejected one
        // only plays the fail sound and leaves the screen open.
        if (isIp(it)) {
            if (setType == "PICK_AND_SEND") {
                urlBean.pickAndSend = it
            } else if (setType == "GICHIKA") {
                urlBean.gichika = it
            }
            ServiceUrlCache.putServiceUrl(urlBean)
            ToastUtil.toastSuccess(getString(R.string.app_setpc_set_address_success))
            if (setType == "GICHIKA") {
                // Only the GICHIKA type reports RESULT_OK to the caller.
                view.activity.setResult(Activity.RESULT_OK)
            }
            view.activity.finish()
        } else {
            Util.playFail()
            PrintUtil.toastMakeText(getString(R.string.app_set_pc_ip_invalid))
        }
    }

    /**
     * 校验 "IPv4:端口" 格式
     */
    private fun isIp(text: String): Boolean {
        val list = text.split(":")
        if (list.size == 2) {
            val ip = list[0]
            val port = list[1]
            val ipRegex = Regex("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$")
            val portRegex = Regex("^([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-5]{2}[0-3][0-5])$")
            return ipRegex.matches(ip) && portRegex.matches(port)
        }
        return false
    }

    private fun judgeTheConnect(ipAddress: String?) {
        if (ipAddress != null) {
            try {
                PrintUtil.setHost(ipAddress)
                // printAlive is raised before connecting and lowered again by onMainEventBus on
                // any message, or by onDestroy.
                PrintUtil.printAlive = true
                PrintUtil().startPrintConnet()
            } catch (e: Exception) {
                // A failure to start is only logged, and no toast is shown.
                LogUtil.d(e.message)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEventBus(bean: EventMsg<*>?) {
        bean?.let {
            // Any non-null message lowers printAlive, including actions not matched below, which
            // change nothing else.
            PrintUtil.printAlive = false
            when (bean.action) {
                "print_connect_success" -> {
                    ToastUtil.toastSuccess(getString(R.string.app_setpc_set_address_success))
                    PrintUtil.isConnect = true
                }
                "print_connect_failue" -> {
                    ToastUtil.toastFail(getString(R.string.app_print_service_connection_failed))
                    PrintUtil.isConnect = false
                }
                "print_failue" -> {
                    ToastUtil.toastFail(getString(R.string.app_print_service_connection_failed))
                    PrintUtil.isConnect = false
                }
            }
            // After each message, sticky events on the default bus are cleared.
            EventBus.getDefault().removeAllStickyEvents()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PrintUtil.printAlive = false
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * On a touch-down, the soft keyboard is hidden when OnClickUtils says it should be for the
     * focused view; the event is then dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View? = view.activity.currentFocus
            if (OnClickUtils.isShouldHideKeyboard(v, ev)) {
                view.scanEditText.hideInput(v)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
