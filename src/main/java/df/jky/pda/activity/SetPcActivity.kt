/*
 * Screen for choosing a PC connection whose behavior lives in SetPcPresenter. The activity only
 * sets the title and exposes its layout views through the SetPcView properties for the presenter
 * to fill and refresh. Each property reads viewBinding on every access with !!, so the presenter
 * must use them only after the binding exists.
 */
package df.jky.pda.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import df.jky.pda.R
import df.jky.pda.databinding.AppActivitySetPcBinding
import df.jky.pda.presenter.SetPcPresenter
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.view.SetPcView

@Route(path = "/app/setPc")
open class SetPcActivity : BaseViewBindingActivity<AppActivitySetPcBinding>(), SetPcView {

    override val layoutPcService: LinearLayout
        get() = viewBinding!!.layoutPcService

    override val tvConnectDevice: TextView
        get() = viewBinding!!.tvConnectDevice

    override val tvRefresh: ImageView
        get() = viewBinding!!.tvRefresh

    override val swipeRefresh: SwipeRefreshLayout
        get() = viewBinding!!.swipeRefresh

    override val recyclerViewPc: RecyclerView
        get() = viewBinding!!.recyclerViewPc

    /**
     * Declared as BasePresenter<*>, so callers here see only the base type, not SetPcPresenter.
     */
    override fun getPresenter(): BasePresenter<*> = SetPcPresenter()

    override fun init() {
        setTitleText(getString(R.string.app_setpc_title))
    }
}
