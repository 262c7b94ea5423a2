/*
 * Screen for picking quality-inspection defects and their counts, which returns the picks as JSON
 * to the caller. Each onResume requests defect types. DeviceTypesCallBack then fills
 * defectTypeList with defectTypeAll first and selects it, which runs loadData, and DefectsCallBack
 * appends the fetched defects to contentList and merges them with checkedDefectList. Searching or
 * picking a type clears the rows before reloading. Checking a row or editing its count updates
 * checkedDefectList and the total in the bottom bar, and the count dialog's upper bound comes from
 * maxCount minus the counts already chosen.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import df.jky.pda.common.util.DialogUtil
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.net.i.withContextId
import df.jky.pda.router.util.GsonUtil
import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.databinding.LocationActivityDefectListBinding
import jky.df.pda.goodslocation.mrp_material_qc.defect.fragment.CommonTypeContentFragment
import jky.df.pda.goodslocation.mrp_material_qc.defect.model.DefectModel
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.ShowChooseItemPopupWindow
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText

class DefectListActivity :
    BaseViewBindingActivity<LocationActivityDefectListBinding>(),
    View.OnClickListener {


    /**
     * Created in init; both callbacks call setTypeData on it, so it must exist before any response
     * arrives.
     */
    lateinit var fragment: CommonTypeContentFragment<DefectTypeBean>

    private var mDeviceType: DefectTypeBean? = null //当前选中具体设备大类 列出该类型的所有设备

    /**
     * Sample size passed in under maxCount, defaulting to 0.0, in which case a fresh selection
     * gets an input bound of 0.
     */
    private var maxCount = 0.0
    val contentList = mutableListOf<DefectBean>() //缺陷列表项
    val contentAdapter = DefectListAdapter(contentList)

    private val model = DefectModel()
    /**
     * DefectsCallBack swaps entries here for freshly loaded objects with the same id, so edits
     * made on the rows act on the selection itself.
     */
    val checkedDefectList = mutableListOf<DefectBean>() //已选的缺陷
    /**
     * Non-empty only while a search is active; DefectsCallBack uses it to pick its empty-result
     * message and to re-mark a type after a search.
     */
    var searchKey = ""

    val defectTypeList = mutableListOf<DefectTypeBean>()
    /**
     * Entry with an empty id; loadData treats it like null and queries every real type id.
     */
    val defectTypeAll = DefectTypeBean("", "全部")

    override fun init() {
        setTitleText("选择质检缺陷")
        // Restores a selection passed back in under the same key that doSubmit writes; blank input
        // leaves the selection empty.
        intent.getStringExtra("DATA_BEAN").let {
            if (!TextUtils.isEmpty(it)) {
                val list = GsonUtil.jsonToList(it, DefectBean::class.java)
                if (list.isNotEmpty()) {
                    checkedDefectList.addAll(list)
                    setSelectedDefectCount()
                }
            }
        }
        maxCount = intent.getDoubleExtra("maxCount", 0.0)
        fragment = CommonTypeContentFragment()
        fragment.setSearchHint("请输入缺陷名称")
        // A search drops the type filter, so loadData sends all type ids together with the key;
        // null input is ignored.
        fragment.setOnSearchListener {
            if (it != null) {
                mDeviceType = null
                searchKey = it
                contentList.clear()
                contentAdapter.notifyDataSetChanged()
                loadData()
            }
        }
        fragment.setOnTypeChecked {
            searchKey = ""
            getDevicesByType(it)
        }
        // Each load replaces the whole list, so paging is off.
        contentAdapter.setEnableLoadMore(false)
        fragment.setContentAdapter(contentAdapter)
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment).commitAllowingStateLoss()

        setOnDeviceListAdapterItemClick()

        viewBinding?.apply {
            btnConfirm.setOnClickListener(this@DefectListActivity)
            chooseDevIv.setOnClickListener(this@DefectListActivity)
            layoutDes.visibility = View.GONE
        }
    }

    //选择具体设备大类展开显示该类型的所有设备
    fun getDevicesByType(deviceType: DefectTypeBean) {
        loadDevices(deviceType)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen; the types response resets the filter to all types
        // and reloads the defects.
        getDeviceTypes()
    }

    // 获取缺陷类型
    private fun getDeviceTypes() {
        showProgress(true)
        model.getTypes(DeviceTypesCallBack(this, null, null, this))
    }

    //具体设备大类
    fun loadDevices(deviceType: DefectTypeBean) {
        contentList.clear()
        contentAdapter.notifyDataSetChanged()
        mDeviceType = deviceType
        loadData()
    }

    private fun loadData() {
        // Until the types response has arrived there are no ids to send, so no request is made.
        if (defectTypeList.isEmpty()) return
        // 如果选择的是全部分类则传入所有的分类ID
        val idList = if ((mDeviceType == null) || (mDeviceType == defectTypeAll)) {
            // Example: types [all with id "", A, B] give idList [A, B], with the all entry dropped
            // by its empty id.
            defectTypeList.filter { it.id.isNotEmpty() }.map { it.id }
        } else {
            listOf(mDeviceType!!.id)
        }
        showProgress(true)
        model.getDefects(
            idList, searchKey, DefectsCallBack(this, { code, _, flag ->
                contentAdapter.loadMoreComplete()
                ToastUtil.toastFail(withContextId(code, flag))
            }, null, this)
        )
    }

    /*设备列表的点击事件*/
    private fun setOnDeviceListAdapterItemClick() {
        contentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = contentList[position]
            when {
                view.id == R.id.layoutCount -> {
                    // 点击数量输入框，手动输入数量
                    DialogUtil.setCount(this,
                        item.testCount,
                        canInputMaxCount(item.testCount),
                        0.0,
                        "输入数量不能小于0",
                        "选择缺陷数量总和不能大于样本数量") {
                        // Only a changed value is applied; updateSelectedDefectCount with false
                        // drops the item when the new count is 0.
                        if (item.testCount != it) {
                            item.testCount = it
                            contentAdapter.notifyItemChanged(position)
                            updateSelectedDefectCount(false, item)
                        }
                    }
                }
                view.id == R.id.iv_checked -> {
                    // Checking resets the count to 0.0 and adds the item before the dialog opens,
                    // so the bound is maxCount minus the other selections.
                    item.isChecked = true
                    item.testCount = 0.0
                    contentAdapter.notifyItemChanged(position)
                    updateSelectedDefectCount(true, item)
                    DialogUtil.setCount(this,
                        item.testCount,
                        canInputMaxCount(item.testCount),
                        0.0,
                        "输入数量不能小于0",
                        "选择缺陷数量总和不能大于样本数量") {
                        if (item.testCount != it) {
                            item.testCount = it
                            contentAdapter.notifyItemChanged(position)
                            updateSelectedDefectCount(false, item)
                        }
                    }


                }
            }
        }
    }

    //可输入的最大数量
    private fun canInputMaxCount(curTestCount: Double): Double {
        // Sums every selected count and adds back the current item's own count. Example: maxCount
        // 10, selected counts 3 and 4, editing the item holding 4 gives 10 - 7 + 4 = 7.
        return maxCount - checkedDefectList.map { it.testCount }.sum() + curTestCount
    }

    // 更新选中缺陷的缺陷数在底部view的展示
    private fun updateSelectedDefectCount(sparePartChecked: Boolean, defectBean: DefectBean) {
        if (sparePartChecked) {
            // A defect is added at most once per id.
            if (checkedDefectList.any { it.id == defectBean.id }) return
            checkedDefectList.add(defectBean)

            val sparePartCount = checkedDefectList.filter { it.id != null }.map { it.id.toString() }
                .toSet().size   //已选缺陷数量
        } else {
            // A count of zero removes the defect from the selection before the label is set to the
            // sum of the remaining counts.
            if (defectBean.testCount == 0.0) {
                checkedDefectList.remove(defectBean)
            }
            val sparePartCount = checkedDefectList.map { it.testCount }.sum()
            viewBinding?.tvSparePartCount?.text = sparePartCount.plainText()
        }
    }

    //设置缺陷数量
    private fun setSelectedDefectCount() {
        val sparePartCount = checkedDefectList.filter { it.id != null }.map { it.id.toString() }
            .toSet().size
        // The bottom label shows the sum of counts, not the number of defects.
        var testCount: Double = 0.0
        checkedDefectList.forEach {
            testCount += it.testCount
        }
        viewBinding?.tvSparePartCount?.text = testCount.plainText()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnConfirm -> doSubmit()
            R.id.chooseDevIv ->  // 点击箭头
                viewBinding?.run {
                    // The popup edits checkedDefectList; on change the label is recomputed and any
                    // row no longer in the selection is unchecked.
                    showChooseItemListDialog("已选缺陷",
                        bottomLayout,
                        checkedDefectList,
                        ChooseItemDescribeBean("内容：", "缺陷等级：")) {
                        setSelectedDefectCount()
                        contentList.forEach {
                            if (!checkedDefectList.contains(it)) {
                                //已勾选的item需要取消勾选
                                it.isChecked = false
                            }
                        }
                        contentAdapter.notifyDataSetChanged()
                    }
                }
        }

    }

    private fun <T : IChooseItem> showChooseItemListDialog(
        leftTitle: String, anchor: View, list: List<T>,
        bean: ChooseItemDescribeBean, onDataChangeListener: ShowChooseItemPopupWindow.OnDataChangeListener?
    ) {
        ShowChooseItemPopupWindow(leftTitle,
            anchor.context,
            list,
            bean,
            onDataChangeListener).show(anchor)
    }

    private fun doSubmit() {
        val intent = Intent()
        // Written under the same key that init reads, so the caller can pass the result back in to
        // restore the selection.
        intent.putExtra("DATA_BEAN", GsonUtil.gsonString(checkedDefectList))
        setResult(Activity.RESULT_OK, intent)
        finish()


    }
}
