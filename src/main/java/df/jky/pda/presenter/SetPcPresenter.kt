/*
 * Lists print services fetched through PrintModel and lets the user pick one; the chosen
 * DevicesBean is stored in PrintServiceCache and its sn is shown. Each fetch, whether from init,
 * pull-to-refresh or the refresh text, replaces servicesList and the adapter data. It then checks
 * whether the cached service is still listed and clears the cache if not. Errors, non-200
 * responses and an empty list all go through onError, which empties the list and marks the service
 * disconnected. The toolbar back button and the back key both go through goBack, which asks before
 * leaving when no service is stored.
 */
package df.jky.pda.presenter

import android.text.TextUtils
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import df.jky.pda.R
import df.jky.pda.adapter.PrintServiceAdapter
import df.jky.pda.common.printManager.bean.DevicesBean
import df.jky.pda.common.printManager.model.PrintModel
import df.jky.pda.common.printManager.util.PrintServiceCache
import df.jky.pda.common.util.CollectionUtil
import df.jky.pda.common.util.DialogUtil
import df.jky.pda.common.util.PrintUtil
import df.jky.pda.common.util.Util
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.DFHttpCallBack
import df.jky.pda.router.util.DFToast
import df.jky.pda.router.util.ResponseUtil
import df.jky.pda.view.SetPcView

/**
 * @des 打印服务设置
 */
class SetPcPresenter : BasePresenter<SetPcView>() {
    /**
     * Reassigned by every fetch; the click listener reads this property at click time, so a
     * position refers to the latest list given to the adapter.
     */
    lateinit var servicesList: List<DevicesBean>
    lateinit var adapter: PrintServiceAdapter

    override fun init() {
        servicesList = ArrayList()
        initAdapter()
        view.swipeRefresh.setOnRefreshListener {
            getPcSocketDevices()
            // The refresh spinner is stopped right away, and showProgress covers the wait instead.
            view.swipeRefresh.isRefreshing = false
        }
        view.tvRefresh.setOnClickListener {
            getPcSocketDevices()
        }
        view.activity.back.setOnClickListener {
            goBack()
        }
        getPcSocketDevices()
    }

    private fun initAdapter() {
        view.recyclerViewPc.layoutManager = LinearLayoutManager(view.activity)
        adapter = PrintServiceAdapter(servicesList)
        view.recyclerViewPc.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = servicesList[position]
            PrintServiceCache.putPrintService(bean)
            view.tvConnectDevice.text = bean.sn
            Util.playSuccess()
        }
    }

    /**
     * The back key is consumed here so that it runs the same exit check as the toolbar back
     * button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun goBack() {
        val data = PrintServiceCache.getPrintService()
        if (TextUtils.isEmpty(data.sn)) {
            DialogUtil.confirm(view.activity, getString(R.string.app_print_pc_service_exit_prompt)) {
                view.activity.finish()
            }
        } else {
            view.activity.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // printAlive is lowered when this screen is destroyed.
        PrintUtil.printAlive = false
    }

    private fun getPcSocketDevices() {
        view.showProgress(true)
        PrintModel.getPcSocketDevices(object : DFHttpCallBack<DFResponse<List<DevicesBean>>>(view.activity, false) {
            override fun onSuccess(response: DFResponse<List<DevicesBean>>) {
                if (response.code == 200) {
                    view.showProgress(false)
                    servicesList = response.result.data ?: ArrayList()
                    if (!CollectionUtil.isEmpty(servicesList)) {
                        Util.playSuccess()
                        adapter.setNewData(servicesList)
                        adapter.notifyDataSetChanged()
                        // The selection is kept only if the cached sn appears in the new list.
                        // With a cached "A1", the list [A0, A1] shows A1, while the list [A0]
                        // shows disconnected and clears the cache.
                        val bean = PrintServiceCache.getPrintService()
                        var flag = false
                        for (item in servicesList) {
                            if (item.sn == bean.sn) {
                                view.tvConnectDevice.text = bean.sn
                                flag = true
                                break
                            }
                        }
                        if (!flag) {
                            view.tvConnectDevice.text = getString(R.string.common_print_service_disconnected)
                            PrintServiceCache.clearPrintService()
                        }
                    } else {
                        onError(ResponseUtil.error(Util.getString(R.string.app_no_print_services), response))
                    }

                } else {
                    onError(ResponseUtil.error(response))
                }
            }

            override fun onError(msg: String) {
                view.showProgress(false)
                Util.playFail()
                DFToast.toast(msg)
                view.tvConnectDevice.text = getString(R.string.common_print_service_disconnected)
                PrintServiceCache.clearPrintService()
                // The list is emptied so that stale rows cannot be clicked and stored after a
                // failed fetch.
                servicesList = ArrayList()
                adapter.setNewData(servicesList)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
