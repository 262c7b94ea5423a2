/*
 * Shows the special settings page: the RecyclerView from the binding is exposed through
 * SpecialSetView, SpecialSetPresenter is the presenter, and init sets the title.
 */
package df.jky.pda.activity

import androidx.recyclerview.widget.RecyclerView

import df.jky.pda.R
import df.jky.pda.databinding.AppActivitySetSpecialBinding
import df.jky.pda.presenter.SpecialSetPresenter
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.view.SpecialSetView

/**
 * <pre>
 *     desc  : 特殊设置页面.
 *
 * </pre>
 */
class SpecialSettingsActivity : BaseViewBindingActivity<AppActivitySetSpecialBinding>(),
    SpecialSetView {
    override val recyclerView: RecyclerView
        get() = viewBinding.recyclerView

    /**
     * Returns a fresh SpecialSetPresenter each time it is called.
     */
    override fun getPresenter(): BasePresenter<*> {
        return SpecialSetPresenter()
    }

    override fun init() {
        setTitleText(getString(R.string.app_special_setting))
    }
}
