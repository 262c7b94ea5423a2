package df.jky.pda.activity

import df.jky.pda.R
import df.jky.pda.base.PdaTypeUtil
import df.jky.pda.common.uploadlog.UploadLogManager
import df.jky.pda.common.util.PrintUtil
import df.jky.pda.common.util.Util
import df.jky.pda.databinding.AppActivityAboutBinding
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BasePresenterImpl
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.speech.DFSpeeckUtil
import df.jky.pda.router.upgrade.UpgradeManager
import df.jky.pda.router.upgrade.UpgradeUrlUtil
import df.jky.pda.router.upgrade.VersionCallBack
import df.jky.pda.router.upgrade.bean.VersionBean
import df.jky.pda.router.upgrade.model.UpgradeModel
import df.jky.pda.router.util.AppUtil
import df.jky.pda.router.util.DFToast

import java.util.Calendar

class AboutActivity : BaseViewBindingActivity<AppActivityAboutBinding>() {

    override fun init() {
        setTitleText(getString(R.string.app_about_about_us))
        // The label is the app name followed by " [V", the version name and "]". For example,
        // version name 2.1.0 gives "<app name> [V2.1.0]".
        var versionName =
            getString(R.string.app_name) + " [V" + AppUtil.getVersionName(this) + "]"
        viewBinding.tvVersion.text = versionName
        // The local version is prefixed with "Build_", so a local version of 57 shows "Build_57".
        var build = "Build_" + AppUtil.getLocalVersion(this)
        viewBinding.tvBuild.text = build
        viewBinding.copyRight.text = buildAuthority()

        viewBinding.tvDownloadTheLatest.setOnClickListener {
            UpgradeModel.getVersion(this, object : VersionCallBack() {
                override fun onStart() {
                    showProgress(true)
                }

                // The isGray flag is ignored, so a full release and a minor release both take the
                // same install path.
                override fun onNewVersion(versionBean: VersionBean, isGray: Boolean) {
                    installNewVersion(versionBean)
                }

                override fun onNewMinorVersion(versionBean: VersionBean) {
                    installNewVersion(versionBean)
                }

                override fun currentIsLatest(versionBean: VersionBean) {
                    PrintUtil.toastMakeText(R.string.app_main_version_latest)
                    // When the app is already current, the user gets both a toast and a spoken
                    // message.
                    DFSpeeckUtil.speeck(this@AboutActivity.getString(R.string.app_main_version_latest))
                }

                override fun onError(msg: String?) {
                    // A failure plays the fail sound and toasts the message, which may be null.
                    Util.playFail()
                    DFToast.toast(msg)
                }

                override fun onComplete() {
                    showProgress(false)
                }
            })
        }
    }

    /**
     * The logs are cleared before the download starts. The URL comes from UpgradeUrlUtil, and the
     * target version is passed with it.
     */
    fun installNewVersion(versionBean: VersionBean) {
        UploadLogManager.clearLogs()
        val url = UpgradeUrlUtil.buildUrl()
        UpgradeManager.getInstance().loadPdaApk(this, url, versionBean.version)
    }

    /**
     * 版权信息
     */
    private fun buildAuthority(): String {
        val sb: StringBuilder = StringBuilder()
        sb.append(this.getString(R.string.app_copyright))
            .append("©").append(" ")
            .append(this.getString(R.string.app_about_host)).append(" ")
            .append(this.getString(R.string.app_about_start_time))
            .append("-")
            .append(Calendar.getInstance().get(Calendar.YEAR))
            .append(" \n")

        val isJyk: Boolean = PdaTypeUtil.isJyk()
        // After the newline, one of two fixed filing strings is appended, chosen by
        // PdaTypeUtil.isJyk().
        if (isJyk) {
            sb.append("浙ICP备18019426号-22A")
        } else {
            sb.append("浙ICP备18019426号-23A")
        }

        return sb.toString()
    }

    /**
     * This screen needs no special presenter, so it returns a plain BasePresenterImpl.
     */
    override fun getPresenter(): BasePresenter<*> {
        return BasePresenterImpl()
    }
}
