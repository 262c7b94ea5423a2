/*
 * Records quantity-based sample results for one quality-check item picked by index from a list of
 * items. `start` passes the list through a companion field, which `init` reads and clears, while
 * the index and detection quantity travel as Intent extras. One detail row is kept per sampled
 * unit. Each time a row is edited, `updateResultCount` recounts passed and failed rows and shows
 * the result view once every row has a value. For detection type "02" it can also fetch a decision
 * from the server. The previous, next and save buttons first write the counts, result and rows
 * back into the shared bean, then open the neighbouring item's screen or close.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import df.jky.pda.common.util.OnClickUtils
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.net.i.data
import df.jky.pda.router.net.log.IExceptionLog
import df.jky.pda.router.util.DFToast
import jky.df.pda.goodslocation.databinding.LocationActivityMaterialQuantityProjectRegisterByQualitativeBinding
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.notnullVal
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QcQuantityDetailBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QualityOrderBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.dialog.QcItemSetQuantityDialog
import jky.df.pda.goodslocation.mrp_material_qc.qc.model.DoQcModel
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.qcResultToResult
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.resultToQcResult
import jky.df.pda.goodslocation.mrp_material_qc.select.contract.SelectSamplePlanContract
import kotlin.properties.Delegates

class MaterialCheckByQuantityActivity : BaseViewBindingActivity<LocationActivityMaterialQuantityProjectRegisterByQualitativeBinding>() {

    /**
     * Position of the current item in `qualityOrderList`; the notNull delegate throws if it is
     * read before `init` assigns it.
     */
    private var dataIndex by Delegates.notNull<Int>()
    private var detectionQty = 0.0
    private lateinit var qualityOrderList: List<QualityOrderBean>
    private lateinit var qualityOrderBean: QualityOrderBean
    /**
     * Counts of rows with a test value, split by `isTestPass`; rebuilt from zero on every
     * `updateResultCount`.
     */
    private var samplePassQty = 0.0
    private var sampleUnpassQty = 0.0
    /**
     * One row per sampled unit. The set-quantity dialog edits this list in place, and `saveData`
     * stores this same list on the bean.
     */
    private val mList = ArrayList<QcQuantityDetailBean>()

    private val model = DoQcModel()
    private lateinit var selectSamplePlan: ActivityResultLauncher<Unit>

    override fun init() {
        viewBinding.apply {
            setTitleText("质检项目登记")
            dataIndex = intent.getIntExtra("DATA_BEAN", -1)
            detectionQty = intent.getDoubleExtra("detectionQty", 0.0)

            // The static hand-off is cleared right after it is read, so the companion stops
            // holding the list.
            val list = sQcList
            sQcList = null
            // If the list is null or the index falls outside it, a toast is shown and the screen
            // closes before any view is filled.
            qualityOrderBean = list?.getOrNull(dataIndex) ?: kotlin.run {
                DFToast.toast("质检项目不存在！")
                finish()
                return
            }
            qualityOrderList = list
            // Choosing a sample plan fetches the sample quantity for that plan and stores the
            // plan's name and id on the bean.
            selectSamplePlan = registerForActivityResult(SelectSamplePlanContract()) {
                if (it != null) {
                    it.id?.let { it1 -> getSimpleQty(it1, detectionQty) }
                    this.sampleName.text = it.name.notnullVal
                    qualityOrderBean.sampleName = it.name
                    qualityOrderBean.sampleId = it.id
                }
            }

            projectName.text = qualityOrderBean.name.notnullVal
            qcSampleType.text = qualityOrderBean.detectionTypeName.notnullVal

            samplePlanLayout.visibility = if (qualityOrderBean.detectionType == "02") View.VISIBLE else View.GONE
            sampleName.text = qualityOrderBean.sampleName.notnullVal
            // A null sample quantity becomes 0.0. With zero rows both counts and the total are 0,
            // which equals 0.0, so the result view is shown at once.
            if (qualityOrderBean.sampleQty == null) {
                qualityOrderBean.sampleQty = 0.0
            }
            // `toInt` truncates: a sampleQty of 5.7 builds 5 rows, whose total can never equal
            // 5.7, so the result view stays hidden.
            qualityOrderBean.sampleQty?.let { buildQcItems(it.toInt()) }
            sampleQty.text = qualityOrderBean.sampleQty.plainText
            sampleUnpassQty.text = this@MaterialCheckByQuantityActivity.sampleUnpassQty.plainText
            samplePassQty.text = this@MaterialCheckByQuantityActivity.samplePassQty.plainText
            qcResultView.result = resultToQcResult(qualityOrderBean.result)

            sampleName.setOnClickListener {
                selectSamplePlan.launch(Unit)
            }
            itemQcDetail.setOnClickListener {
                QcItemSetQuantityDialog(this@MaterialCheckByQuantityActivity, qualityOrderBean, mList) {
                    // Recounts with `needDecision` true, so a server decision is requested once
                    // the last row gets a value.
                    updateResultCount(true)
                }.show()
            }
            pre.setOnClickListener {
                // `isFirstClick` drops rapid repeat taps, so a double tap cannot open two screens.
                if (!OnClickUtils.isFirstClick()) return@setOnClickListener
                // Saving first keeps this item's edits on the bean inside `qualityOrderList`, and
                // that list is handed to the next screen.
                saveData()
                goPreItem(dataIndex - 1)
            }
            next.setOnClickListener {
                if (!OnClickUtils.isFirstClick()) return@setOnClickListener
                saveData()
                goNextItem(dataIndex + 1)
            }
            save.setOnClickListener {
                if (!OnClickUtils.isFirstClick()) return@setOnClickListener
                saveData()
                finish()
            }
        }
    }

    /**
     * Saved rows are reused only when their count equals `itemCount`. Otherwise blank rows replace
     * them and earlier entries are dropped; a negative count yields no rows.
     */
    fun buildQcItems(itemCount: Int, needDecision: Boolean = false) {
        mList.clear()
        val list = qualityOrderBean.itemResultCreateDTOS
        if (list != null && list.size == itemCount) {
            mList.addAll(list)
        } else {
            repeat(itemCount.coerceAtLeast(0)) { mList.add(QcQuantityDetailBean()) }
        }
        updateResultCount(needDecision)
    }

    /**
     * Rows with a null `testValue` are skipped. With sampleQty 3, two passes and one fail give a
     * total of 3, so the result view shows and the decision uses an unpass count of 1. With only
     * two rows filled, the view hides and the result resets to 0.
     */
    fun updateResultCount(needDecision: Boolean = false) {
        samplePassQty = 0.0
        sampleUnpassQty = 0.0
        for (bean in mList) {
            val testValue = bean.testValue
            if (testValue == null) {
                continue
            } else if (bean.isTestPass) {
                samplePassQty += 1
            } else {
                sampleUnpassQty += 1
            }
        }
        viewBinding.samplePassQty.text = samplePassQty.plainText
        viewBinding.sampleUnpassQty.text = sampleUnpassQty.plainText
        val totalQty = samplePassQty + sampleUnpassQty
        // This compares Doubles exactly; the counts are always whole numbers.
        if (totalQty == qualityOrderBean.sampleQty) {
            viewBinding.qcResultViewLayout.visibility = View.VISIBLE
            if (needDecision) {
                getDecisionResult(sampleUnpassQty)
            }
        } else {
            viewBinding.qcResultViewLayout.visibility = View.GONE
            viewBinding.qcResultView.result = 0
        }
    }

    /**
     * A null response becomes 0.0. Rows are then rebuilt with `needDecision` true, and saved rows
     * survive only if their count matches the new quantity.
     */
    private fun getSimpleQty(planId: String, detectionQty: Double) {
        model.getSimpleQty(planId, detectionQty.toString(), object : HttpCallBack<DFResponse<Double?>>(this@MaterialCheckByQuantityActivity, null, null) {
            override fun success(response: DFResponse<Double?>) {
                qualityOrderBean.sampleQty = response.data() ?: 0.0
                (qualityOrderBean.sampleQty)?.let { buildQcItems(it.toInt(), true) }
                viewBinding.sampleQty.text = qualityOrderBean.sampleQty.plainText
            }
        })
    }

    private fun getDecisionResult(sampleUnpassQty: Double) {
        // Runs only for detection type "02" when a sample id is set; otherwise the result view
        // keeps its current value.
        if (qualityOrderBean.detectionType != "02") return
        qualityOrderBean.sampleId?.let {
            model.getDecisionResult(it, detectionQty.toString(), sampleUnpassQty.toString(), object : HttpCallBack<DFResponse<Int?>>(this@MaterialCheckByQuantityActivity, null, null) {
                override fun success(response: DFResponse<Int?>) {
                    val data: Int? = response.data()
                    // The server value 0 becomes view result 3, and 1 becomes 1. Any other value,
                    // including null, becomes 0.
                    when (data) {
                        0 -> {
                            viewBinding.qcResultView.result = 3
                        }
                        1 -> {
                            viewBinding.qcResultView.result = 1
                        }
                        else -> {
                            viewBinding.qcResultView.result = 0
                        }
                    }
                }
            })
        }
    }

    /**
     * The bean is an element of `qualityOrderList`, so these writes are visible to every screen
     * that receives that list.
     */
    private fun saveData() {
        qualityOrderBean.samplePassQty = samplePassQty
        qualityOrderBean.sampleUnpassQty = sampleUnpassQty
        qualityOrderBean.result = qcResultToResult(viewBinding.qcResultView.result)
        qualityOrderBean.itemResultCreateDTOS = mList
    }

    /**
     * An index outside the list shows a toast and keeps this screen open.
     */
    private fun goPreItem(index: Int) {
        val qcBean = qualityOrderList.getOrNull(index)
        if (qcBean == null) {
            ToastUtil.toastFail("没有上一项目")
            return
        }
        goToQcAnotherItem(qcBean, index)
    }

    private fun goNextItem(index: Int) {
        val qcBean = qualityOrderList.getOrNull(index)
        if (qcBean == null) {
            ToastUtil.toastFail("没有下一项目")
            return
        }
        goToQcAnotherItem(qcBean, index)
    }

    /**
     * A `valueType` of 10 opens the qualitative screen, and any other value reopens this class.
     * The current screen is finished either way.
     */
    private fun goToQcAnotherItem(next: QualityOrderBean, anotherIndex: Int) {
        when (next.valueType) {
            10 -> MaterialCheckByQualitativeActivity.start(this, anotherIndex, qualityOrderList, detectionQty)
            else -> start(this, anotherIndex, qualityOrderList, detectionQty)
        }
        finish()
    }

    companion object {
        /**
         * Holds the item list from `start` until the new activity's `init` reads it.
         */
        private var sQcList: List<QualityOrderBean>? = null

        /**
         * The list goes through the static field, not the Intent, so the new screen edits the same
         * bean objects.
         */
        fun start(activity: Activity, dataIndex: Int, qualityOrderList: List<QualityOrderBean>, detectionQty: Double) {
            sQcList = qualityOrderList
            activity.startActivity(Intent(activity, MaterialCheckByQuantityActivity::class.java).apply {
                putExtra("DATA_BEAN", dataIndex)
                putExtra("detectionQty", detectionQty)
            })
        }
    }
}
