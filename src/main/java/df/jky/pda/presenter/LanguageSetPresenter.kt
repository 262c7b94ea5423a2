/*
 * Shows four language names in a list and, when one is tapped, switches the app locale through
 * I18nUtils. Each item position maps to a language type one higher, so the first entry gives type
 * 1 and the fourth gives type 4. toSetLanguage uses that type both to compare with the current
 * language and to store it.
 */
package df.jky.pda.presenter

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import df.jky.pda.R
import df.jky.pda.activity.MainActivity
import df.jky.pda.adapter.LanguageAdapter
import df.jky.pda.common.util.PrintUtil
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.cache.StringCache
import df.jky.pda.router.util.I18nUtils
import df.jky.pda.view.LanguageSetView

/**
 * 语言设置
 */
class LanguageSetPresenter : BasePresenter<LanguageSetView>() {
    /**
     * The order must match the position-to-type mapping in the click listener; reordering the
     * entries changes which type each name selects.
     */
    private lateinit var languageList: List<String>
    private lateinit var adapter: LanguageAdapter
    override fun init() {
        languageList = arrayListOf(
                getString(R.string.app_chinese),
                getString(R.string.app_english),
                getString(R.string.app_orang_indonesia),
                getString(R.string.app_japanese)
        )
        val manager = LinearLayoutManager(view?.activity)
        view.recyclerView.layoutManager = manager
        adapter = LanguageAdapter(languageList)

        view.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            PrintUtil.toastMakeText(languageList[position])
            when (position) {
                0 -> toSetLanguage(1)
                1 -> toSetLanguage(2)
                2 -> toSetLanguage(3)
                3 -> toSetLanguage(4)
            }
        }
    }

    private fun toSetLanguage(type: Int) {
        // Choosing a different language applies and persists the locale, starts MainActivity in a
        // new cleared task and removes two cached strings. Choosing the current language only
        // stores the type again.
        if (!I18nUtils.isSameLanguage(view.activity, type)) {
            I18nUtils.setLocale(view.activity, type)
            I18nUtils.putLanguageType(view.activity, type)
            toMainActivity()
            StringCache.remove("ACHIEVEMENTS_NUMBER")
            StringCache.remove("GROUPING_CONDITION")
        } else {
            I18nUtils.putLanguageType(view.activity, type)
        }
    }

    private fun toMainActivity() {
        val intent = Intent(view.activity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        view.activity.startActivity(intent)
    }


}
