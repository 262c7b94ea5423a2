/*
 * Edits one qualitative QC item picked from a list of QualityOrderBean. The list is handed over
 * through a static companion field and the item index through the intent. The screen tracks
 * sample, pass and fail counts, with the fail count summed from the chosen defects. When pass plus
 * fail equals the sample count, it shows the result picker and may fetch a decision result from
 * DoQcModel. The pre, next and save buttons first write the edits back into the shared bean, then
 * move to another item or close.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import df.jky.pda.common.util.DialogUtil
import df.jky.pda.common.util.OnClickUtils
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.net.i.data
import df.jky.pda.router.net.log.IExceptionLog
import df.jky.pda.router.util.DFToast
import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.databinding.LocationActivityMaterialQualityProjectRegisterByQualitativeBinding
import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectBean
import jky.df.pda.goodslocation.mrp_material_qc.defect.contract.SelectDefectBean
import jky.df.pda.goodslocation.mrp_material_qc.defect.contract.SelectDefectContract
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.notnullVal
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QualityOrderBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.model.DoQcModel
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.qcResultToResult
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.resultToQcResult
import jky.df.pda.goodslocation.mrp_material_qc.select.contract.SelectSamplePlanContract
import kotlin.properties.Delegates

/**
 * 定性质检
 */
class MaterialCheckByQualitativeActivity :
    BaseViewBindingActivity<LocationActivityMaterialQualityProjectRegisterByQualitativeBinding>() {

    /**
     * Position of the current item in qualityOrderList; the notNull delegate throws if it is read
     * before init assigns it.
     */
    private var dataIndex: Int by Delegates.notNull()
    private lateinit var qualityOrderList: List<QualityOrderBean>
    private lateinit var qualityOrderBean: QualityOrderBean
    /**
     * Passed as a string to both server calls and forwarded unchanged to the next item's activity.
     */
    private var detectionQty: Double = 0.0


    private val model = DoQcModel()

    /**
     * Taken from the bean on entry and replaced by the getSimpleQty response after a sample plan
     * is picked.
     */
    private var sampleQty: Double = 0.0

    //样本合格数
    private var samplePassQty: Double = 0.0

    //样本不合格数
    private var sampleUnpassQty: Double = 0.0

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged; saveData stores this instance in the bean.
     */
    private val checkedDefectList = mutableListOf<DefectBean>()

    private val listAdapter = ProjectDefectListAdapter(checkedDefectList)

    override fun init() {
        setTitleText("质检项目登记")

        // A missing extra gives -1, so getOrNull returns null and the screen closes.
        dataIndex = intent.getIntExtra("DATA_BEAN", -1)
        detectionQty = intent.getDoubleExtra("detectionQty", 0.0)

        // The static list is read once and cleared, so a second read gets null instead of an old
        // list.
        val list = sQcList
        sQcList = null
        val bean = list?.getOrNull(dataIndex)

        // A null list already makes bean null; the extra check also rejects an empty list.
        if (bean == null || list.isNullOrEmpty()) {
            DFToast.toast("质检作业单不存在！")
            finish()
            return
        }
        selectSamplePlan =
            registerForActivityResult(SelectSamplePlanContract()) {
                // The sample name and id are stored right away; the later count response calls
                // getDecisionResult, which reads the sampleId set here.
                if (it != null) {
                    it.id?.let { it1 -> getSimpleQty(it1, detectionQty) }
                    viewBinding.sampleName.text = it.name.notnullVal
                    qualityOrderBean.sampleName = it.name
                    qualityOrderBean.sampleId = it.id
                }
            }
        selectDefectLauncher =
            registerForActivityResult(SelectDefectContract()) {
                // The picker's result replaces the whole selection, and a null or empty result
                // clears it; the recount then requests a new decision.
                checkedDefectList.clear()
                if (!it.isNullOrEmpty()) {
                    checkedDefectList.addAll(it)
                }
                listAdapter.notifyDataSetChanged()
                refreshDefectCount(true)
            }

        qualityOrderBean = bean
        qualityOrderList = list
        // Restores previously saved defects and recounts without asking the server for a decision.
        val dbzjResultBeans = bean.itemResultOfDXCreateDTOS
        if (!dbzjResultBeans.isNullOrEmpty()) {
            checkedDefectList.addAll(dbzjResultBeans)
            refreshDefectCount(false)
        }

        viewBinding.projectName.setText(qualityOrderBean.name.notnullVal)
        viewBinding.qcSampleType.setText(qualityOrderBean.detectionTypeName.notnullVal)
        // The plan picker is shown only for detectionType "02", the same check that gates
        // getDecisionResult.
        viewBinding.samplePlanLayout.isVisible = qualityOrderBean.detectionType == "02"
        viewBinding.sampleName.text = qualityOrderBean.sampleName.notnullVal
        sampleQty = qualityOrderBean.sampleQty ?: 0.0
        samplePassQty = qualityOrderBean.samplePassQty ?: 0.0
        sampleUnpassQty = qualityOrderBean.sampleUnpassQty ?: 0.0

        viewBinding.sampleQty.text = sampleQty.plainText()
        viewBinding.samplePassQty.text = samplePassQty.plainText()
        viewBinding.sampleUnpassQty.text = sampleUnpassQty.plainText()
        // Visibility is settled first, then the stored result from the bean is applied to the
        // view.
        onSampleQtyChange()
        viewBinding.qcResultView.setResult(qualityOrderBean.result.resultToQcResult())

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        listAdapter.setEnableLoadMore(false)
        // Deleting a defect lowers the fail count, which can bring the counts back into balance
        // and trigger a decision request.
        listAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.delete) {
                checkedDefectList.removeAt(position)
                listAdapter.notifyDataSetChanged()
                refreshDefectCount(true)
            }
        }
        viewBinding.recyclerView.adapter = listAdapter
        viewBinding.sampleName.setOnClickListener {
            selectSamplePlan.launch(Unit)
        }
        viewBinding.samplePassQty.setOnClickListener {
            //上限是 样本数量-样本不合格数量
            val maxMaxCount = sampleQty - sampleUnpassQty
            DialogUtil.setCount(
                this, samplePassQty,
                maxMaxCount, 0.0, "输入数量不能小于0",
                "样本合格数量+样本不合格数量不能大于样本数量"
            ) {
                samplePassQty = it
                viewBinding.samplePassQty.text = samplePassQty.plainText()
                onSampleQtyChange(true)
            }
        }

        viewBinding.tvAddDefect.setOnClickListener {
            // A zero sample count stops defect selection, since the remaining count below would be
            // zero or negative.
            if (sampleQty <= 0) {
                DFToast.toast("样本数量为0!")
                return@setOnClickListener
            }
            // The picker gets the current selection and the count still open for failures; for
            // example, 10 samples with 7 passing leaves 3.
            selectDefectLauncher.launch(
                SelectDefectBean(
                    checkedDefectList, sampleQty - samplePassQty
                )
            )
        }
        viewBinding.pre.setOnClickListener {
            // Repeated taps are ignored unless OnClickUtils.isFirstClick returns true.
            if (OnClickUtils.isFirstClick().not()) {
                return@setOnClickListener
            }
            // Saving first puts the edits into the shared list before it is handed to the next
            // activity.
            saveData()
            goPreItem(dataIndex - 1)
        }
        viewBinding.next.setOnClickListener {
            if (OnClickUtils.isFirstClick().not()) {
                return@setOnClickListener
            }
            saveData()
            goNextItem(dataIndex + 1)
        }
        viewBinding.save.setOnClickListener {
            if (OnClickUtils.isFirstClick().not()) {
                return@setOnClickListener
            }
            saveData()
            finish()
        }
    }

    //当样本合格数/样本不合格数发生变化时调用
    private fun onSampleQtyChange(withDecisionResult: Boolean = false) {
        //样本合格数量+样本不合格数量==样本数量时可以修改质检判断结果
        if (sampleUnpassQty + samplePassQty == sampleQty) {
            // Doubles are compared exactly; for example, 7 + 3 == 10 shows the picker, while any
            // mismatch hides it and resets the view to 0, which saveData would then store.
            viewBinding.qcResultViewLayout.isVisible = true
            if (withDecisionResult) {
                getDecisionResult(sampleUnpassQty)
            }
        } else {
            viewBinding.qcResultViewLayout.isVisible = false
            viewBinding.qcResultView.setResult(0)
        }
    }

    /**
     * The returned count, or 0.0 when data is null, updates both the bean and the screen, then the
     * balance check may request a decision.
     */
    private fun getSimpleQty(planId: String, detectionQty: Double) {
        model.getSimpleQty(planId, detectionQty.toString(),
            object : HttpCallBack<DFResponse<Double?>>(this@MaterialCheckByQualitativeActivity, null, null) {
                override fun success(response: DFResponse<Double?>) {
                    qualityOrderBean.sampleQty = response.data() ?: 0.0
                    sampleQty = qualityOrderBean.sampleQty ?: 0.0
                    viewBinding.sampleQty.text = sampleQty.plainText()
                    onSampleQtyChange(true)
                }
            })
    }

    private fun getDecisionResult(sampleUnpassQty: Double) {
        // Does nothing unless detectionType is "02" and a sample plan id is set.
        if (qualityOrderBean.detectionType == "02") {
            val sampleId = qualityOrderBean.sampleId ?: return
            model.getDecisionResult(sampleId, detectionQty.toString(),
                sampleUnpassQty.toString(),
                object : HttpCallBack<DFResponse<Int?>>(this@MaterialCheckByQualitativeActivity, null, null) {
                    override fun success(response: DFResponse<Int?>) {
                        // map the returned decision code to the result view state
                        when (response.data() as Int?) {
                            1 -> {
                                viewBinding.qcResultView.setResult(1)
                            }
                            0 -> {
                                viewBinding.qcResultView.setResult(3)
                            }
                            else -> {
                                viewBinding.qcResultView.setResult(0)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Writes into the bean object inside qualityOrderList, so the next activity, which receives
     * the same list, sees these values.
     */
    private fun saveData() {
        qualityOrderBean.samplePassQty = samplePassQty
        qualityOrderBean.sampleUnpassQty = sampleUnpassQty
        // The view's result is converted back with qcResultToResult before storing.
        qualityOrderBean.result = viewBinding.qcResultView.result.qcResultToResult()

        qualityOrderBean.itemResultOfDXCreateDTOS = checkedDefectList
    }

    private fun goPreItem(index: Int) {
        // Out-of-range indexes give null, so the first and last items show a toast and stay on
        // screen.
        val bean = qualityOrderList.getOrNull(index)
        if (bean == null) {
            ToastUtil.toastFail("没有上一项目")
            return
        }
        goToQcAnotherItem(bean, index)
    }

    private fun goNextItem(index: Int) {
        val bean = qualityOrderList.getOrNull(index)
        if (bean == null) {
            ToastUtil.toastFail("没有下一项目")
            return
        }
        goToQcAnotherItem(bean, index)
    }

    private fun goToQcAnotherItem(bean: QualityOrderBean, index: Int) {
        // valueType 10 reopens this qualitative screen, any other value opens the quantity screen;
        // the current screen closes either way.
        if (bean.valueType == 10) {
            Companion.start(this, index, qualityOrderList, detectionQty)
        } else {
            jky.df.pda.goodslocation.mrp_material_qc.qc.MaterialCheckByQuantityActivity.start(
                this,
                index, qualityOrderList, detectionQty
            )
        }
        finish()
    }

    private fun refreshDefectCount(collectionResult: Boolean = false) {
        // The fail count is the sum of testCount over the chosen defects; for example, defects
        // with 2 and 1 give 3.
        sampleUnpassQty = 0.0
        checkedDefectList.forEach {
            sampleUnpassQty += it.testCount
        }
        viewBinding.sampleUnpassQty.text = sampleUnpassQty.plainText()
        onSampleQtyChange(collectionResult)
    }

    /**
     * Launchers are assigned in init before any click listener can use them.
     */
    private lateinit var selectSamplePlan: ActivityResultLauncher<Unit>

    private lateinit var selectDefectLauncher: ActivityResultLauncher<SelectDefectBean>

    companion object {
        // Holds the list between start and the new activity's init, since the list is not put into
        // the intent.
        private var sQcList: List<QualityOrderBean>? = null

        fun start(
            activity: Activity,
            dataIndex: Int, qualityOrderList: List<QualityOrderBean>, detectionQty: Double,
        ) {
            // The list must be set before startActivity so that init finds it.
            MaterialCheckByQualitativeActivity.sQcList = qualityOrderList
            val intent = Intent(activity, MaterialCheckByQualitativeActivity::class.java)
            intent.putExtra("DATA_BEAN", dataIndex)
            intent.putExtra("detectionQty", detectionQty)
            activity.startActivity(intent)
        }
    }
}
