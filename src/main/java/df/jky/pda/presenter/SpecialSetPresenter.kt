/*
 * Shows two setting entries in the view's RecyclerView and opens an activity for the one tapped.
 * The entry list is fixed when the presenter is built. init() binds it through SpecialSetAdapter
 * and maps the tapped entry's code to GichikaActivity or TransitActivity.
 */
package df.jky.pda.presenter

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import df.jky.pda.R
import df.jky.pda.activity.GichikaActivity
import df.jky.pda.activity.TransitActivity
import df.jky.pda.adapter.SpecialSetAdapter
import df.jky.pda.bean.SystemSetBean
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.view.SpecialSetView

/**
 * 特殊设置: the Gichika (sorting light) host and the pick-and-send transit host.
 */
class SpecialSetPresenter : BasePresenter<SpecialSetView>() {

    private val settings = arrayListOf(
        SystemSetBean(R.string.app_special_gichika_setting, R.mipmap.app_ic_set_gichika, CODE_GICHIKA),
        SystemSetBean(R.string.app_set_pc_addr, R.mipmap.app_ic_set_transit, CODE_TRANSIT)
    )

    override fun init() {
        val activity = view.activity
        val adapter = SpecialSetAdapter(settings)
        view.recyclerView.layoutManager = LinearLayoutManager(activity)
        view.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val target = if (settings[position].code == CODE_GICHIKA) GichikaActivity::class.java else TransitActivity::class.java
            activity.startActivity(Intent(activity, target))
        }
    }

    companion object {
        const val CODE_GICHIKA = "gichika"
        const val CODE_TRANSIT = "transit"
    }
}
