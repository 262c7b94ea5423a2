/*
 * Builds the assist-functions menu as a list of labelled entries with icons, and routes each tap
 * by the entry's code: some entries open other screens, others run a task in place. Config refresh
 * is a chain: the config list is fetched and applied, then the user's permissions are fetched,
 * then all permission config is reloaded, with a progress indicator around the network steps. The
 * update check asks for the latest version and, when an upgrade is offered, shows a dialog whose
 * dismissability follows the force flag. Results are reported by toast together with a success or
 * failure sound.
 */
package df.jky.pda.activity

import android.content.Intent
import df.jky.pda.R
import df.jky.pda.adapter.AssistFuncAdapter
import df.jky.pda.base.PdaTypeUtil
import df.jky.pda.common.uploadlog.UploadLogManager
import df.jky.pda.common.util.PrintUtil
import df.jky.pda.common.util.Util
import df.jky.pda.databinding.AppActivityAssistFuncBinding
import df.jky.pda.label.permission.PDAPermissionHelper
import df.jky.pda.label.permission.model.PDAPermissionModel
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BasePresenterImpl
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.bean.ConfigBean
import df.jky.pda.router.callback.CallBack
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.DFHttpCallBack
import df.jky.pda.router.speech.DFSpeeckUtil
import df.jky.pda.router.storage.DFCacheHelper
import df.jky.pda.router.upgrade.UpgradeManager
import df.jky.pda.router.upgrade.UpgradeUrlUtil
import df.jky.pda.router.upgrade.VersionCallBack
import df.jky.pda.router.upgrade.bean.VersionBean
import df.jky.pda.router.upgrade.dialog.UpgradeDialog
import df.jky.pda.router.upgrade.model.UpgradeModel
import df.jky.pda.router.util.DFToast
import df.jky.pda.router.util.ResponseUtil
import df.jky.pda.router.util.SoundUtil
import df.jky.pda.router.websocket.ConfigUtil

class AssistFuncActivity : BaseViewBindingActivity<AppActivityAssistFuncBinding>() {

    /**
     * Each code tags one menu entry, and the click handler switches on it. An added entry
     * therefore needs a matching branch, or tapping it does nothing.
     */
    companion object {
        const val CODE_CHECK_UPDATE = "code_check_update"
        const val CODE_CHECK_NETWORK = "code_check_network"
        const val CODE_REFRESH_PERMISSION = "code_refresh_permission"
        const val CODE_CHECK_BARCODE = "code_check_barcode"
        const val CODE_UPLOAD_LOG = "code_upload_log"
        const val CODE_CLEAR_BLUETOOTH_ADDR = "code_clear_bluetooth_addr"
        const val CODE_HIDDEN_FUNCTION = "code_hidden_function"
    }

    override fun getPresenter(): BasePresenter<*> = BasePresenterImpl()

    override fun init() {
        setTitleText(getString(R.string.app_main_menu_assist_func))
        // Entries are added in display order, so a list position maps directly to an adapter row.
        val dataList: ArrayList<AssistFuncBean> = arrayListOf()
        dataList.add(
            AssistFuncBean(
                getString(R.string.app_main_menu_check_update),
                R.mipmap.app_ic_update,
                CODE_CHECK_UPDATE
            )
        )
        dataList.add(
            AssistFuncBean(
                getString(R.string.app_system_set_ping_netword),
                R.mipmap.app_ic_check_net,
                CODE_CHECK_NETWORK
            )
        )
        dataList.add(
            AssistFuncBean(
                getString(R.string.app_barcode_test),
                R.mipmap.router_ic_scan,
                CODE_CHECK_BARCODE
            )
        )
        dataList.add(
            AssistFuncBean(
                getString(R.string.app_refresh_permission),
                R.mipmap.app_refresh_permission,
                CODE_REFRESH_PERMISSION
            )
        )
        dataList.add(
            AssistFuncBean(
                getString(R.string.app_clear_bluetooth_addr),
                R.mipmap.app_ic_clean_bl,
                CODE_CLEAR_BLUETOOTH_ADDR
            )
        )
        // The hidden-function entry appears only when both checks pass, and it shifts the rows
        // after it. With it, upload log sits at position 6; without it, upload log sits at
        // position 5.
        if (PdaTypeUtil.isJyk() && PdaTypeUtil.accountTypeJky()) {
            dataList.add(
                AssistFuncBean(
                    getString(R.string.app_hidden_function),
                    R.mipmap.app_hidden_function,
                    CODE_HIDDEN_FUNCTION
                )
            )
        }
        dataList.add(
            AssistFuncBean(
                getString(R.string.app_upload_log),
                R.mipmap.app_ic_upload_log,
                CODE_UPLOAD_LOG
            )
        )
        viewBinding.listView.adapter = AssistFuncAdapter(this, dataList)
        // Dispatch goes through the entry's code rather than its position, so the conditional row
        // above cannot send a tap to the wrong action.
        viewBinding.listView.setOnItemClickListener { _, _, position, _ ->
            val bean = dataList[position]
            when (bean.code) {
                CODE_CHECK_UPDATE -> getVersion()
                CODE_CHECK_NETWORK -> startActivity(
                    Intent(
                        this,
                        PingNetWorkActivity::class.java
                    )
                )
                CODE_CHECK_BARCODE -> startActivity(
                    Intent(
                        this,
                        BarcodeTestActivity::class.java
                    )
                )
                CODE_REFRESH_PERMISSION -> refreshConfig()
                CODE_UPLOAD_LOG -> {
                    // Progress is turned on before the upload and turned off in onComplete, so it
                    // is cleared whichever of success or failure runs.
                    showProgress(true)
                    UploadLogManager.tryUploadLog(object : CallBack<Void?>() {
                        override fun onSuccess(t: Void?) {
                            Util.playSuccess()
                            DFToast.toast(getString(R.string.app_upload_log_success))
                        }

                        override fun onFail(msg: String?) {
                            Util.playFail()
                            DFToast.toast(msg)
                        }

                        override fun onComplete() {
                            showProgress(false)
                        }
                    })
                }
                CODE_CLEAR_BLUETOOTH_ADDR -> {
                    UploadLogManager.clearLogs()
                    // Blanking the stored Bluetooth address and reporting success both happen
                    // synchronously, with no confirmation step.
                    DFCacheHelper.setBlueAddr("")
                    PrintUtil.toastMakeText(Util.getString(R.string.app_success))
                    Util.playSuccess()
                }
                CODE_HIDDEN_FUNCTION -> {
                    startActivity(Intent(this, HiddenFunctionActivity::class.java))
                }
            }
        }

    }

    /**
     * This is the first stage of the permission refresh. The config list must be applied before
     * the user's permissions are loaded, so getByUserId is called only from the success path. A
     * non-200 or null response is turned into an error message and sent to the same onError, which
     * ends the progress display.
     */
    private fun refreshConfig() {
        showProgress(getString(R.string.app_refresh_permission))
        ConfigUtil.getConfigList(object : DFHttpCallBack<DFResponse<List<ConfigBean>>>(this@AssistFuncActivity) {
            override fun onSuccess(response: DFResponse<List<ConfigBean>>?) {
                if (response?.code == 200) {
                    ConfigUtil.processConfigs(response.result.data)
                    getByUserId()
                } else {
                    onError(ResponseUtil.error(response))
                }
            }
            override fun onError(msg: String?) {
                showProgress(false)
                Util.playFail()
                DFToast.toast(msg)
            }
        })
        // The logistic list request starts right after the config request, without waiting for its
        // result, so it does not depend on the refresh succeeding.
        ConfigUtil.getLogisticList()
    }

    /**
     * This is the second stage of the refresh: it fetches the permissions for the cached user id
     * and, on a 200 reply, reloads all permission config for this activity. Progress is hidden as
     * soon as the reply arrives, before the reload finishes. The reload then reports its own
     * result by sound and toast.
     */
    fun getByUserId() {
        val userId = DFCacheHelper.getUserId()
        showProgress(getString(R.string.app_refresh_permission))
        PDAPermissionModel.getByUserId(
            userId,
            object : DFHttpCallBack<DFResponse<Any?>>(this@AssistFuncActivity, false) {
                override fun onSuccess(response: DFResponse<Any?>) {
                    showProgress(false)
                    if (response.code == 200) {
                        PDAPermissionHelper.loadAllPermissionConfig(
                            this@AssistFuncActivity,
                            true,
                            object : CallBack<Boolean?>() {
                                override fun onSuccess(t: Boolean?) {
                                    SoundUtil.playSuccess()
                                    DFToast.toast(R.string.common_refresh_permission_success)
                                }

                                override fun onFail(msg: String?) {
                                    Util.playFail()
                                    DFToast.toast(msg)
                                }
                            })
                    } else {
                        onError(ResponseUtil.error(response))
                    }
                }

                override fun onError(msg: String?) {
                    showProgress(false)
                    Util.playFail()
                    PrintUtil.toastMakeText(msg)
                }
            }
        )
    }


    /**
     * Progress is shown when the request starts and hidden in each of the three outcomes. When a
     * newer version arrives, its gray-release flag is recorded before the dialog opens.
     */
    private fun getVersion() {
        UpgradeModel.getVersion(this,object : VersionCallBack(){
            override fun onStart() {
                showProgress(true)
            }

            override fun currentIsLatest(versionBean: VersionBean) {
                showProgress(false)
                //开发账号支持断点测试
                val accountNo = DFCacheHelper.getMemberName()
                // For accounts in this fixed list, the upgrade dialog opens even when the
                // installed version is already the latest. Every other account only gets the
                // up-to-date toast and spoken message.
                if (listOf("acme_dev","420001","420002","450001","450002").contains(accountNo)) {
                    DFToast.toast("测试断点续传")
                    updateApp(versionBean)
                }else{
                    PrintUtil.toastMakeText(R.string.app_main_version_latest)
                    DFSpeeckUtil.speeck(getString(R.string.app_main_version_latest))
                }
            }

            override fun onNewVersion(versionBean: VersionBean, isGray: Boolean) {
                showProgress(false)
                UpgradeManager.setIsGray(isGray)
                updateApp(versionBean)
            }

            override fun onError(msg: String?) {
                showProgress(false)
                PrintUtil.toastMakeText(msg)
            }

        })
    }
    /**
     * The download URL comes from UpgradeUrlUtil, not from the version bean. Only the version
     * string from the bean is passed on to the download along with it.
     */
    private fun updateApp(versionBean: VersionBean) {
        val url = UpgradeUrlUtil.buildUrl()
        val updateDialog = UpgradeDialog(getActivity())
        updateDialog.setContent(
            getString(R.string.app_find_version) +
                    getString(R.string.app_update_hints)
        )
        updateDialog.setPositiveListener {
            updateDialog.dismiss()
            UpgradeManager.getInstance().loadPdaApk(getActivity(), url, versionBean.version)
        }
        // A forced update can't be dismissed by the back key or an outside touch, and no negative
        // listener is set for it. Without that listener, the positive listener, which starts the
        // download, is the only action the dialog carries.
        if (versionBean.isForce) {
            updateDialog.setCancelable(false)
            updateDialog.setCanceledOnTouchOutside(false)
        } else {
            updateDialog.setCancelable(true)
            updateDialog.setCanceledOnTouchOutside(true)
            updateDialog.setNegativeListener { updateDialog.dismiss() }
        }
        updateDialog.show()
    }

}
