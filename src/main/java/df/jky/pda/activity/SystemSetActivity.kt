/*
 * Shows the system settings page: its ListView is exposed through SystemSetView,
 * SystemSetPresenter is the presenter, and init sets the title and raises a base-class flag.
 */
package df.jky.pda.activity

import android.widget.ListView

import df.jky.pda.R
import df.jky.pda.databinding.AppActivitySystemSetBinding
import df.jky.pda.presenter.SystemSetPresenter
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.view.SystemSetView

/**
 * <pre>
 *     desc  : 系统设置.
 *
 * </pre>
 */
class SystemSetActivity : BaseViewBindingActivity<AppActivitySystemSetBinding>(), SystemSetView {

    override val listView: ListView
        get() = viewBinding.listView

    override fun init() {
        setTitleText(getString(R.string.app_system_set_title))
        // Flag declared in the base activity; this screen sets it to true during init.
        isSystemSettingActivity = true
    }

    override fun getPresenter(): BasePresenter<*> {
        return SystemSetPresenter()
    }
}
