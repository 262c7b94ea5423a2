/*
 * Runs the quality-check registration screen for an order that has no inspection items. The order
 * arrives as JSON in the "data" extra, and its detail is then loaded from the server. Every
 * on-screen value lives in a MutableLiveData: the click handlers in initEvent post new values, and
 * the observers in initShowData write them to the views and reset dependent values. Server replies
 * from DoQcModel update the same LiveData. Saving checks the sample totals and the result first,
 * may ask to switch the result, and then doSave checks the process choice and sends a one-element
 * JSON list.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import df.jky.pda.common.util.DialogUtil
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.net.i.data
import df.jky.pda.router.storage.DFCacheHelper
import df.jky.pda.router.util.GsonUtil
import jky.df.pda.goodslocation.databinding.LocationActivityMrpMaterialQcWithoutItemsBinding
import jky.df.pda.goodslocation.mrp_material_qc.QcOrderBean
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.getNotnullVal
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.keepNumbers
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.OrderDetailBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.SaveQcBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.model.DoQcModel
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.QcCacheHelper
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.buildUnPassProcessResult
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.qcResultToResult
import jky.df.pda.goodslocation.mrp_material_qc.select.QcOperatorBean
import jky.df.pda.goodslocation.mrp_material_qc.select.SamplePlanBean
import jky.df.pda.goodslocation.mrp_material_qc.select.contract.SelectQcOperatorContract
import jky.df.pda.goodslocation.mrp_material_qc.select.contract.SelectSamplePlanContract

/**
 * 质检执行-无检验项目
 */
class DoQcWithOutItemsActivity : BaseViewBindingActivity<LocationActivityMrpMaterialQcWithoutItemsBinding>() {
    /**
     * 数据请求模型
     */
    private val model = DoQcModel()

    /**
     * 抽样方案选择的请求
     */
    private lateinit var selectSamplePlan: ActivityResultLauncher<Unit>

    /**
     * 质检人员选择的请求
     */
    private lateinit var selectQcOperator: ActivityResultLauncher<Unit>

    /**
     * 检测任务详情
     */
    var orderDetailBean: OrderDetailBean? = null

    /**
     * 检测类型-选择部分
     */
    private val detectionTypePartData = MutableLiveData<Boolean>(false)

    /**
     * 抽样方案
     */
    private val sampleData = MutableLiveData<SamplePlanBean>()

    /**
     * 抽样数量
     */
    internal val sampleQtyData = MutableLiveData<Double>(0.0)

    /**
     * 样本合格数量
     */
    private val samplePassQtyData = MutableLiveData<Double>(0.0)

    /**
     * 样本不合格数量
     */
    private val sampleUnPassQtyData = MutableLiveData<Double>(0.0)

    /**
     * 质检人员,默认取登录人员信息
     */
    private val qcOperatorData =
            MutableLiveData<QcOperatorBean>()

    /**
     * 检测结果
     */
    internal val qcResultData = MutableLiveData<Int>(0)

    /**
     * 合格数量
     */
    private val passQtyData = MutableLiveData<Double>(0.0)

    /**
     * 不合格数量
     */
    private val unPassQtyData = MutableLiveData<Double>(0.0)

    /**
     * 不合格处理结果
     */
    private val qcUnPassProcessResultData = MutableLiveData<Int>(0)

    /**
     * Parses the order, registers both picker launchers, picks a default inspector, wires
     * observers and listeners, then loads the detail. A missing or unparsable extra finishes the
     * screen before anything is registered.
     */
    override fun init() {
        setTitleText("质检登记")
        val qcOrderBean = GsonUtil.fromJson(intent.getStringExtra("data"),
                QcOrderBean::class.java)
        if (qcOrderBean == null) {
            ToastUtil.toastFail("参数错误")
            finish()
            return
        }

        // Picking a plan asks the server for a new sample quantity for that plan. If the detail
        // has not loaded yet, the detection quantity sent is 0.0.
        selectSamplePlan =
                registerForActivityResult(SelectSamplePlanContract()) { result ->
                    if (result != null) {
                        // 重新计算样本数量
                        result.id?.let { getSimpleQty(it, orderDetailBean?.detectionQty ?: 0.0) }
                        sampleData.postValue(result)
                    }
                }

        selectQcOperator =
                registerForActivityResult(SelectQcOperatorContract()) { result ->
                    if (result != null) {
                        qcOperatorData.postValue(result)
                        // Caching the chosen inspector makes it the default the next time this
                        // screen opens.
                        QcCacheHelper.saveQcOperator(result)
                    }
                }

        // A cached inspector takes priority; otherwise a new bean is filled from the login name
        // and user id.
        var operator = QcCacheHelper.getQcOperator()
        if (operator == null) {
            operator = QcOperatorBean()
            operator.userName = DFCacheHelper.getLoginName()
            operator.userId = DFCacheHelper.getUserId()
        }
        qcOperatorData.postValue(operator)

        initShowData(viewBinding)
        initEvent(viewBinding)

        // With a null order id nothing is loaded, and the fields keep their initial LiveData
        // values.
        qcOrderBean.id?.let { loadOrderInfo(it) }
    }

    private fun loadOrderInfo(id: String) {
        model.getOrderInfo(id, object : HttpCallBack<DFResponse<OrderDetailBean?>>(this@DoQcWithOutItemsActivity) {
            override fun success(result: DFResponse<OrderDetailBean?>) {
                // The stored detail is read again later by every quantity bound and by doSave, so
                // it must be set before initData runs.
                orderDetailBean = result.data()
                initData()
            }
        })
    }

    /**
     * 获取抽样数量
     */
    private fun getSimpleQty(planId: String, detectionQty: Double) {
        // The detection quantity is sent as its Double string form, for example "50.0".
        model.getSimpleQty(planId, detectionQty.toString(), object : HttpCallBack<DFResponse<Double?>>(this@DoQcWithOutItemsActivity) {
            override fun success(result: DFResponse<Double?>) {
                // A null reply becomes 0.0. It is written into the detail so that switching back
                // to part detection restores this quantity.
                orderDetailBean?.sampleQty = result.data() ?: 0.0
                sampleQtyData.postValue(orderDetailBean?.sampleQty)
            }
        })

    }

    /**
     * 根据订单信息初始化数据
     */
    internal fun initData() {
        orderDetailBean?.let {
            viewBinding.goodsNo.text = it.goodsNo.getNotnullVal()
            viewBinding.goodsName.text = it.goodsName.getNotnullVal()
            viewBinding.goodsSpec.text = it.skuName.getNotnullVal()
            viewBinding.detectionQty.text = it.detectionQty.plainText()

            // The code "02" marks part detection here, and doSave writes "02" or "01" back from
            // the toggle.
            val isPart = it.detectionType == "02"
            detectionTypePartData.postValue(isPart)

            val sample = SamplePlanBean()
            sample.name = it.sampleName
            // A null plan id becomes "", which the save check treats as no plan chosen.
            sample.id = it.sampleId ?: ""
            sampleData.postValue(sample)

            // Whole detection uses the full detection quantity as the sample. For example,
            // detectionQty 50 with a type other than "02" gives a sample quantity of 50.
            if (it.detectionType == "02") sampleQtyData.postValue(it.sampleQty) else sampleQtyData.postValue(
                    it.detectionQty
            )
            // Resets the result and the process choice to 0, the unselected value that the save
            // checks reject.
            qcResultData.postValue(0)
            qcUnPassProcessResultData.postValue(0)

        }
    }

    private fun initShowData(binding: LocationActivityMrpMaterialQcWithoutItemsBinding) {
        qcOperatorData.observe(this) {
            binding.qcOperator.setText(it.userName.getNotnullVal())
        }

        detectionTypePartData.observe(this) {
            binding.samplePlanLayout.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                // Changes the radio button only when its state differs from the new value.
                if (!binding.detectionTypePart.isChecked) binding.detectionTypePart.isChecked = true
                // Switching the type swaps the sample quantity between the detail's sampleQty and
                // detectionQty. The sample pass and unpass counts are left unchanged.
                sampleQtyData.postValue(orderDetailBean?.sampleQty)
            } else {
                if (!binding.detectionTypeAll.isChecked) binding.detectionTypeAll.isChecked = true
                sampleQtyData.postValue(orderDetailBean?.detectionQty)
            }
        }

        sampleData.observe(this) {
            binding.sampleName.setText(it.name.getNotnullVal())
        }

        sampleQtyData.observe(this) {
            binding.sampleQty.text = it.plainText()
        }

        samplePassQtyData.observe(this) {
            binding.samplePassQty.text = it.plainText()
        }

        sampleUnPassQtyData.observe(this) {
            binding.sampleUnPassQty.text = it.plainText()
        }

        qcResultData.observe(this) {
            // Calls setResult only when the view shows a different value, so a change that came
            // from the view itself is not written back to it.
            if (binding.qcResultView.getResult() != it || it == null) {
                binding.qcResultView.setResult(it)
            }
            // The process-choice row shows for results 2 and 3, while the pass and unpass quantity
            // rows show only for result 2.
            binding.qcUnPassProcessLayout.visibility =
                    if (it == 2 || it == 3) View.VISIBLE else View.GONE
            binding.passQtyLayout.visibility = if (it == 2) View.VISIBLE else View.GONE
            binding.unPassQtyLayout.visibility = if (it == 2) View.VISIBLE else View.GONE

            // Every result change overwrites both quantities. With detectionQty 100, result 3
            // gives 0 and 100, result 1 gives 100 and 0, and any other value gives 0 and 0. Counts
            // typed under result 2 are therefore lost when the result changes.
            if (it == 3) {
                passQtyData.postValue(0.0)
                unPassQtyData.postValue(orderDetailBean?.detectionQty ?: 0.0)
            } else if (it == 1) {
                passQtyData.postValue(orderDetailBean?.detectionQty ?: 0.0)
                unPassQtyData.postValue(0.0)
            } else {
                passQtyData.postValue(0.0)
                unPassQtyData.postValue(0.0)
            }
        }

        passQtyData.observe(this) {
            binding.passQty.text = it.plainText()
        }

        unPassQtyData.observe(this) {
            binding.unPassQty.text = it.plainText()
        }

        qcUnPassProcessResultData.observe(this) {
            if (binding.qcUnPassProcessView.getResult() != it || it == null) {
                binding.qcUnPassProcessView.setResult(it)
            }
        }
    }

    private fun initEvent(binding: LocationActivityMrpMaterialQcWithoutItemsBinding) {
        binding.qcOperator.setOnClickListener {
            selectQcOperator.launch(Unit)
        }

        // Any change in the group posts whether the part button is checked.
        binding.detectionType.setOnCheckedChangeListener { _, _ ->
            detectionTypePartData.postValue(binding.detectionTypePart.isChecked)
        }

        binding.sampleName.setOnClickListener { selectSamplePlan.launch(Unit) }

        // The dialog bounds the input to the range 0 to the sample quantity, and the complement
        // becomes the unpass count. For example, a sample of 10 and a pass count of 7 give an
        // unpass count of 3, which is then sent for a result decision.
        binding.samplePassQty.setOnClickListener {
            val qty = sampleQtyData.value ?: 0.0
            DialogUtil.setCount(
                    this, samplePassQtyData.value ?: 0.0,
                    qty, 0.0, "输入数量不能小于0", "输入数量不能大于样本数量"
            ) {
                samplePassQtyData.postValue(it.keepNumbers())
                val unPass = (qty - it).keepNumbers()
                sampleUnPassQtyData.postValue(unPass)
                getDecisionResult(unPass)
            }
        }

        // Mirrors the pass-count handler: the entered unpass count drives both the complement and
        // the decision request.
        binding.sampleUnPassQty.setOnClickListener {
            val qty = sampleQtyData.value ?: 0.0
            DialogUtil.setCount(this, sampleUnPassQtyData.value ?: 0.0,
                    qty, 0.0, "输入数量不能小于0", "输入数量不能大于样本数量") {
                sampleUnPassQtyData.postValue(it.keepNumbers())
                samplePassQtyData.postValue((qty - it).keepNumbers())
                getDecisionResult(it.keepNumbers())
            }
        }

        binding.qcResultView.setOnCheckChangeListener { result ->
            qcResultData.postValue(result)
        }

        // The bound is the whole detection quantity, not the sample. For example, entering 60
        // against 100 sets the unpass quantity to 40.
        binding.passQty.setOnClickListener {
            val qty = orderDetailBean?.detectionQty ?: 0.0
            DialogUtil.setCount(this, passQtyData.value ?: 0.0,
                    qty, 0.0, "输入数量不能小于0", "输入数量不能大于检测数量") {
                passQtyData.postValue(it.keepNumbers())
                unPassQtyData.postValue((qty - it).keepNumbers())
            }
        }

        binding.unPassQty.setOnClickListener {
            val qty = orderDetailBean?.detectionQty ?: 0.0
            DialogUtil.setCount(this, unPassQtyData.value ?: 0.0,
                    qty, 0.0, "输入数量不能小于0", "输入数量不能大于检测数量") {
                unPassQtyData.postValue(it.keepNumbers())
                passQtyData.postValue((qty - it).keepNumbers())
            }
        }

        binding.qcUnPassProcessView.setOnCheckChangeListener {
            qcUnPassProcessResultData.postValue(it)
        }

        binding.save.setOnClickListener {
            // Part detection needs a real plan id, and both "" and "0" count as no plan. Whole
            // detection skips this check.
            if ((detectionTypePartData.value == true) && (sampleData.value?.id.isNullOrEmpty() || sampleData.value?.id == "0")) {
                ToastUtil.toastFail("请选择抽样方案")
                return@setOnClickListener
            }
            val passQty = samplePassQtyData.value ?: 0.0
            val unPassQty = sampleUnPassQtyData.value ?: 0.0
            val sampleQty = sampleQtyData.value ?: 0.0
            // The two sample counts must add up to the sample quantity, compared at two decimals.
            // Both start at 0.0, so saving is blocked until a count is entered, unless the sample
            // quantity is itself 0.
            if ((passQty + unPassQty).keepNumbers() != sampleQty.keepNumbers()) {
                ToastUtil.toastFail("请填写样本合格数量、样本不合格数量；")
                return@setOnClickListener
            }
            // A null or 0 result means none has been chosen.
            if (qcResultData.value == null || qcResultData.value == 0) {
                ToastUtil.toastFail("请选择检测结果")
                return@setOnClickListener
            }

            // Only result 2 has its pass and unpass totals checked here, because the observer
            // fills them itself for results 1 and 3.
            if (qcResultData.value == 2) {
                val passQty2 = passQtyData.value ?: 0.0
                val unPassQty2 = unPassQtyData.value ?: 0.0
                val ddd = orderDetailBean?.detectionQty ?: 0.0
                // For result 2, pass plus unpass must equal the detection quantity at two
                // decimals, e.g. 60 + 40 for 100.
                if ((passQty2 + unPassQty2).keepNumbers() != ddd.keepNumbers()) {
                    ToastUtil.toastFail("请填写合格数量、不合格数量")
                    return@setOnClickListener
                }
                // If every unit is unpass or every unit is pass, the user confirms and the result
                // switches to 3 or 1. Declining the dialog leaves the result at 2 and saves
                // nothing.
                if (passQty2 == 0.0) {
                    DialogUtil.confirm(this, "检测总数全部不合格，检测结果将自动切换为不合格。") {
                        // Uses setValue rather than postValue, so the value is changed at once and
                        // doSave reads 3. The observer's follow-up posts match the quantities
                        // already entered.
                        qcResultData.value = 3
                        doSave()
                    }
                } else if (unPassQty2 == 0.0) {
                    DialogUtil.confirm(this, "检测总数全部合格，检测结果将自动切换为合格。") {
                        qcResultData.value = 1
                        doSave()
                    }
                } else doSave()
                return@setOnClickListener
            }
            // Results 1 and 3 go straight to doSave, with quantities that come from the observer.
            doSave()
        }
    }

    /**
     * 保存
     */
    private fun doSave() {
        // Results 2 and 3 both require a process choice, and null or 0 means none has been chosen.
        if (qcResultData.value == 2 || qcResultData.value == 3) {
            if (qcUnPassProcessResultData.value == null) {
                ToastUtil.toastFail("请选择不合格品处理方式")
                return
            }
            if (qcUnPassProcessResultData.value == 0) {
                ToastUtil.toastFail("请选择不合格品处理方式")
                return
            }
        }

        val bean = SaveQcBean()
        bean.id = orderDetailBean?.id
        bean.inspectionId = orderDetailBean?.inspectionId
        // The type comes from the current toggle, not from the loaded detail.
        bean.detectionType = if (detectionTypePartData.value == true) "02" else "01"
        bean.detectionQty = orderDetailBean?.detectionQty ?: 0.0
        bean.passQty = passQtyData.value ?: 0.0
        bean.unpassQty = unPassQtyData.value ?: 0.0
        // The process choice and the result are converted by buildUnPassProcessResult and
        // qcResultToResult before sending.
        bean.unpassJudgeResult = buildUnPassProcessResult(qcUnPassProcessResultData.value)

        bean.sampleId = sampleData.value?.id
        bean.sampleName = sampleData.value?.name
        bean.sampleQty = sampleQtyData.value ?: 0.0
        bean.samplePassQty = samplePassQtyData.value ?: 0.0
        bean.sampleUnpassQty = sampleUnPassQtyData.value ?: 0.0
        bean.result = qcResultToResult(qcResultData.value)

        bean.testerId = qcOperatorData.value?.userId
        bean.testerName = qcOperatorData.value?.userName

        // The bean is sent wrapped in a one-element list.
        val json = GsonUtil.toJson(listOf(bean))

        model.save(json, "false", object : HttpCallBack<DFResponse<Any?>>(this@DoQcWithOutItemsActivity) {
            override fun success(result: DFResponse<Any?>) {
                // On success the server message is shown and the screen closes. Failures are left
                // to HttpCallBack.
                ToastUtil.toastSuccess(result.getMsgAndContextId())
                finish()
            }
        })
    }

    /**
     * 获取系统决定结果
     */
    private fun getDecisionResult(sampleUnpassQty: Double) {

        // Only orders loaded with type "02" and a selected plan id request a decision. The check
        // uses the loaded detail, not the toggle, and in all other cases the result is left as it
        // is.
        if (orderDetailBean?.detectionType == "02") {
            sampleData.value?.id?.let {
                val detectionQty = orderDetailBean?.detectionQty ?: 0.0


                model.getDecisionResult(it, detectionQty.toString(), sampleUnpassQty.toString(),
                        object : HttpCallBack<DFResponse<Int?>>(this@DoQcWithOutItemsActivity) {
                            override fun success(result: DFResponse<Int?>) {
                                val resultData: Int? = result.data()
                                // A reply of 0 sets result 3 and a reply of 1 sets result 1. Any
                                // other reply, including null, sets 0, so the user must pick a
                                // result before saving. For example, an unpass count of 3 answered
                                // with 0 leads the observer to set pass 0 and unpass equal to the
                                // detection quantity.
                                if (resultData == 0) {
                                    qcResultData.postValue(3)
                                } else if (resultData == 1) {
                                    qcResultData.postValue(1)
                                } else {
                                    qcResultData.postValue(0)
                                }
                            }
                        },

                        )
            }
        }
    }

}
