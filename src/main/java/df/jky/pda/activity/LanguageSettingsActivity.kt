/*
 * Language-settings screen that sets its title and hands its RecyclerView to LanguageSetPresenter
 * through LanguageSetView. The activity itself fills no list.
 */
package df.jky.pda.activity

import androidx.recyclerview.widget.RecyclerView
import df.jky.pda.R
import df.jky.pda.databinding.AppActivityLanguageSettingsBinding
import df.jky.pda.presenter.LanguageSetPresenter
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.view.LanguageSetView

/**
 * 语言设置
 */
class LanguageSettingsActivity : BaseViewBindingActivity<AppActivityLanguageSettingsBinding>(), LanguageSetView {

    override val recyclerView: RecyclerView
        get() = viewBinding.recyclerView

    override fun init() {
        setTitleText(getString(R.string.app_language))
    }

    override fun getPresenter(): BasePresenter<*> {
        return LanguageSetPresenter()
    }

}
