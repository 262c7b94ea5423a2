/*
 * ARouter-routed screen at /app/setGichika that keeps the isOpenGichika flag on a ServiceUrlBean
 * and shows the PC-setting panel while it is on. The bean is read from ServiceUrlCache when the
 * activity is constructed, and that same instance is passed to GichikaPresenter with the "GICHIKA"
 * key. The view properties give that presenter the host text, check button, barcode field, print
 * toggle and list from the nested layoutSetPc binding. Subclasses can hide the panel or the button
 * row through the two protected setters.
 */
package df.jky.pda.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.zcw.togglebutton.ToggleButton
import df.jky.pda.R
import df.jky.pda.common.bean.print.ServiceUrlBean
import df.jky.pda.common.bean.print.ServiceUrlCache
import df.jky.pda.common.util.Util
import df.jky.pda.databinding.AppActivityGichikaBinding
import df.jky.pda.presenter.GichikaPresenter
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.widget.ScanEditText
import df.jky.pda.view.SetGichikaView

@Route(path = "/app/setGichika")
open class GichikaActivity : BaseViewBindingActivity<AppActivityGichikaBinding>(), SetGichikaView {
    /**
     * A single instance per activity: the toggle handler changes this object and saves it, so it
     * stays the same reference the presenter received.
     */
    private val urlBean: ServiceUrlBean = ServiceUrlCache.getServiceUrl()

    override fun getPresenter(): BasePresenter<*> {
        return GichikaPresenter("GICHIKA", urlBean)
    }

    override val tvHost: TextView
        get() = viewBinding.layoutSetPc.tvHost

    override val btnCheck: AppCompatButton
        get() = viewBinding.layoutSetPc.btnCheck

    override val scanEditText: ScanEditText
        get() = viewBinding.layoutSetPc.edtGoodsBarcode

    override val toggleButton: ToggleButton
        get() = viewBinding.layoutSetPc.btnPrint

    override val recyclerView: RecyclerView
        get() = viewBinding.layoutSetPc.recyclerview

    protected fun setSetIpLayoutVisible(visible: Int) {
        viewBinding.layoutSetPc.root.visibility = visible
    }

    protected fun setGichikaLayoutVisible(visible: Int) {
        viewBinding.layoutBtn.visibility = visible
    }

    override fun init() {
        setTitleText(Util.getString(R.string.app_special_gichika_setting))

        // Only the on state is restored here. When the flag is off, the panel keeps the visibility
        // declared in the layout.
        if (urlBean.isOpenGichika) {
            viewBinding.layoutSetPc.root.visibility = View.VISIBLE
            viewBinding.btnGichika.setToggleOn()
        }
        viewBinding.btnGichika.setOnToggleChanged { isOn: Boolean ->
            viewBinding.layoutSetPc.root.visibility = if (isOn) View.VISIBLE else View.GONE
            urlBean.isOpenGichika = isOn
            // The whole bean is written back to the cache on every toggle change, with no separate
            // save step.
            ServiceUrlCache.putServiceUrl(urlBean)
        }
    }

}
