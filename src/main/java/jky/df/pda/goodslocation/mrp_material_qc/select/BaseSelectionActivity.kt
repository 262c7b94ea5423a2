/*
 * Shows a searchable list of SelectBean items with a first-letter side bar, and returns the tapped
 * item to the caller. Subclasses give the title, hint and loadData. onResume keeps the loaded list
 * in mRawData and copies it into mList, and search text rebuilds mList through onSearch. mList is
 * shared by the adapter, the side-bar lookup and the click handler, so their positions agree.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.util.GsonUtil
import jky.df.pda.goodslocation.databinding.LocationActivityQcSelectionBinding
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.textChangeFlow
import jky.df.pda.goodslocation.mrp_material_qc.select.adapter.SortAdapter
import jky.df.pda.goodslocation.mrp_material_qc.select.bean.SelectBean
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

abstract class BaseSelectionActivity<T : SelectBean> : BaseViewBindingActivity<LocationActivityQcSelectionBinding>() {

    abstract fun getTitleText(): String
    abstract fun getScanHint(): String
    abstract fun loadData(success: (List<T>) -> Unit)

    private val mList = mutableListOf<T>()
    private val lettersList: MutableList<String> = ArrayList()
    private lateinit var adapter: SortAdapter<T>
    private var mRawData: List<T> = mutableListOf()

    override fun init() {
        setTitleText(getTitleText())
        viewBinding?.apply {
            searchLayout.edtGoodsBarcode.hint = getScanHint()
            // Waits for 800 ms without typing, so typing "ab" quickly runs one search for "ab"
            // instead of two.
            val flow = searchLayout.edtGoodsBarcode.textChangeFlow().debounce(800)
            lifecycleScope.launch {
                flow.collect { key -> onSearch(key) }
            }

            adapter = SortAdapter(activity, mList)
            listView.adapter = adapter
            // Scrolls to the first row whose firstLetter matches the tapped letter, ignoring case.
            // With no match the list stays where it is.
            sideBar.setOnStrSelectCallBack { _, selectStr ->
                for (i in 0..mList.size - 1) {
                    if (selectStr.equals(mList[i].firstLetter, ignoreCase = true)) {
                        listView.setSelection(i) // 选择到首字母出现的位置
                        return@setOnStrSelectCallBack
                    }
                }
            }
            // Returns the bean as JSON under DATA_BEAN with RESULT_OK, so the caller must parse it
            // back into the same subclass.
            listView.setOnItemClickListener { parent, view, position, id ->
                val bean = mList[position]
                val render = Intent()
                render.putExtra("DATA_BEAN", GsonUtil.toJson(bean))
                setResult(RESULT_OK, render)
                finish()
            }

        }
    }

    /**
     * An empty key restores every row. Otherwise only rows whose itemName contains the key with
     * matching case are kept, and a null itemName matches nothing.
     */
    internal fun onSearch(key: CharSequence) {
        mList.clear()
        adapter.notifyDataSetChanged()
        if (key.isEmpty()) {
            mList.addAll(mRawData)
        } else {
            //根据输入的key匹配筛选数据
            for (mBean in mRawData) {
                val borrowerName: String = mBean.itemName ?: ""
                if (borrowerName.contains(other = key, ignoreCase = false)
                )
                    mList.add(mBean)
            }
        }
        if (mList.isNotEmpty()) {
            initLetterData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume and resets the list, whatever the search box holds.
        loadData { list ->
            mRawData = list
            mList.clear()
            mList.addAll(mRawData)
            adapter.notifyDataSetChanged()
            if (mList.isNotEmpty()){
                initLetterData()
            }
        }
    }

    private fun initLetterData() {
        // Sorts by SelectBean's natural ordering so rows sharing a first letter sit together,
        // which the side-bar lookup relies on.
        mList.sort()
        for (bean in mList) {
            lettersList.add(bean.firstLetter ?: "#")
        }
        //获取所有分类，去掉重复字段
        val tempSet: MutableSet<String> = HashSet()
        tempSet.addAll(lettersList)
        val letters: MutableList<String> = ArrayList()
        letters.addAll(tempSet)
        letters.sort()
        // String order puts "#" before letters, so it is moved to the end: ["#","A","B"] becomes
        // ["A","B","#"].
        if (letters.contains("#")) {
            letters.remove("#")
            letters.add(letters.size, "#")
        }
        viewBinding?.apply {
            sideBar.setDataResource(letters.toTypedArray())

        }
        adapter.notifyDataSetChanged()
    }
}
