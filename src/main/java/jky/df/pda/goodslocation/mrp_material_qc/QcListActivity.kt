/*
 * Lists incoming-material QC orders in pages of 20, with a debounced search box, and opens a QC
 * page for the order the user taps. refreshData clears the shared list and requests page 0. Each
 * successful reply appends its rows and advances mPageIndex only when the page came back full;
 * scrolling to the end then requests that page. A server config flag, fetched on every resume,
 * chooses which QC activity opens.
 */
package jky.df.pda.goodslocation.mrp_material_qc

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.net.i.data
import df.jky.pda.router.net.i.withContextId
import df.jky.pda.router.util.GsonUtil
import df.jky.pda.router.util.ResponseUtil
import df.jky.pda.router.util.SoundUtil

import jky.df.pda.goodslocation.databinding.LocationActivityMrpMaterialQcListBinding
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.textChangeFlow
import jky.df.pda.goodslocation.mrp_material_qc.qc.DoQcWithItemsActivity
import jky.df.pda.goodslocation.mrp_material_qc.qc.DoQcWithOutItemsActivity

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce

@Route(path = "/material/qcRegister")
class QcListActivity : BaseViewBindingActivity<LocationActivityMrpMaterialQcListBinding>() {

    private val model = QcListModel()
    /**
     * This same list instance is handed to the adapter, so appending to it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    val mList = mutableListOf<QcOrderBean>()

    private var searchKey: String? = null
    val mPageSize = 20
    /**
     * Zero-based index of the next page to request; it only advances after a full page arrives.
     */
    var mPageIndex = 0
    lateinit var mAdapter: QcListAdapter
    /**
     * Set from the server config in getQcCfg; it stays false until that reply arrives, so a tap
     * before then opens the without-items page.
     */
    var enableQcItem = false

    override fun init() {
        setTitleText("来料质检")
        viewBinding?.apply {
            pullToRefresh.setOnRefreshListener {
                // The spinner is dismissed at once rather than when the reply arrives.
                pullToRefresh.isRefreshing = false
                refreshData()
            }
            searchLayout.edtGoodsBarcode.hint = "请扫描来源单号/质检单号"
            // A search fires only after the text has stayed unchanged for 800 ms, not on every
            // keystroke; lifecycleScope stops collecting when the activity is destroyed.
            lifecycleScope.launch { searchLayout.edtGoodsBarcode.textChangeFlow().debounce(800)
                .collect {
                    searchData(it.toString())
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(this@QcListActivity)
            mAdapter = QcListAdapter(mList)
            mAdapter.setOnItemClickListener { adapter, view, position ->
                goToDoQcPage(mList[position])
            }
            recyclerView.adapter = mAdapter
            mAdapter.run {
                setEnableLoadMore(true)
                setOnLoadMoreListener({ loadMore() }, recyclerView)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Both calls run on every return to the screen, so the list and the QC-item flag are
        // reloaded after a QC page closes.
        refreshData()
        getQcCfg()
    }

    fun searchData(searchKey: String) {
        this.searchKey = searchKey
        if (searchKey.isEmpty()) {
            refreshData()
        } else {
            mPageIndex = 0
            refreshData()
        }
    }

    private fun loadMore() {
        // A first page shorter than mPageSize means there is nothing more to load. For example, 20
        // loaded rows with mPageIndex already at 1 request page 1.
        if (mList.size >= mPageSize) {
            loadOrders(mPageIndex)
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    private fun refreshData() {
        mPageIndex = 0
        mList.clear()
        mAdapter.setNewData(mList)
        loadOrders(mPageIndex)
    }

    private fun loadOrders(pageIndex: Int) {
        model.loadOrders(searchKey, pageIndex, mPageSize,
            object : HttpCallBack<DFResponse<List<QcOrderBean>>>(this@QcListActivity, { msg, _, contextId ->
                if (pageIndex > 0) mAdapter.loadMoreFail()
                ToastUtil.toastFail(withContextId(msg, contextId))
            }, null) {
                override fun success(response: DFResponse<List<QcOrderBean>>) {
                    val thisData = data(response) ?: emptyList()
                    if (thisData.isEmpty()) {
                        ToastUtil.toastFail(ResponseUtil.errorNoData(response))
                    } else {
                        SoundUtil.playSuccess()
                        mList.addAll(thisData)
                        mAdapter.notifyDataSetChanged()
                    }
                    // A reply of 20 rows moves mPageIndex from 0 to 1 and allows another load; a
                    // reply of 12 rows ends loading.
                    if (thisData.size >= mPageSize) {
                        mPageIndex++
                        mAdapter.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }

    private fun getQcCfg() {
        model.getEnableQcItemCfg(object : HttpCallBack<DFResponse<List<QcCfgBean>>>(this@QcListActivity, null, null) {
            override fun success(response: DFResponse<List<QcCfgBean>>) {
                val firstVal = data(response)?.firstOrNull()?.value
                // Only a first entry whose value is exactly "1" enables QC items; a null list or
                // an empty list disables them.
                enableQcItem = firstVal == "1"
            }
        })
    }

    private fun goToDoQcPage(order: QcOrderBean) {
        val clazz = if (enableQcItem) {
            DoQcWithItemsActivity::class.java
        } else {
            DoQcWithOutItemsActivity::class.java
        }
        val intent = Intent(this@QcListActivity, clazz)
        intent.putExtra("data", GsonUtil.toJson(order))
        startActivity(intent)
    }
}
