/*
 * Runs a quality-inspection registration screen for one order. It reads the order from the intent,
 * loads its detail, then loads the inspection items for the chosen scheme and merges them with
 * items already saved on the order. Each item is inspected on a separate screen. On resume, the
 * overall result is recomputed from the item results and pushed through LiveData fields whose
 * observers drive the result, quantity and unqualified-handling views. Save checks the scheme, the
 * quantities and the handling choice, then submits one SaveQcBean holding every item and its
 * defects.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import df.jky.pda.common.util.DialogUtil
import df.jky.pda.common.util.OnClickUtils
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.common.util.Util
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.net.i.data
import df.jky.pda.router.net.log.IExceptionLog
import df.jky.pda.router.storage.DFCacheHelper
import df.jky.pda.router.util.GsonUtil
import df.jky.pda.router.util.ResponseUtil
import jky.df.pda.goodslocation.databinding.LocationActivityMrpMaterialQcWithItemsBinding
import jky.df.pda.goodslocation.mrp_material_qc.QcOrderBean
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.getNotnullVal
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.keepNumbers
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.OrderDetailBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QualityOrderBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.SaveDefectBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.SaveOrderBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.SaveQcBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.model.DoQcModel
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.QcCacheHelper
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.buildUnPassProcessResult
import jky.df.pda.goodslocation.mrp_material_qc.qc.util.qcResultToResult
import jky.df.pda.goodslocation.mrp_material_qc.select.QcOperatorBean
import jky.df.pda.goodslocation.mrp_material_qc.select.QcPlanBean
import jky.df.pda.goodslocation.mrp_material_qc.select.contract.SelectQcOperatorContract
import jky.df.pda.goodslocation.mrp_material_qc.select.contract.SelectQcPlanContract

class DoQcWithItemsActivity : BaseViewBindingActivity<LocationActivityMrpMaterialQcWithItemsBinding>() {


    /**
     * Launched with the order's goodsId, or "" when there is none. A non-null plan it returns
     * replaces the scheme shown and reloads the items in change-plan mode.
     */
    private lateinit var selectQcPlan: ActivityResultLauncher<String>
    /**
     * Returns a chosen operator, which is both shown and cached through QcCacheHelper so the next
     * visit starts with it.
     */
    private lateinit var selectQcOperator: ActivityResultLauncher<Unit>

    private val model = DoQcModel()


    private val sampleData = MutableLiveData<QcPlanBean>()

    private val qcOperatorData = MutableLiveData<QcOperatorBean>()

    /**
     * Overall result code: 0 is unset, 1 means all items passed, 3 means all failed and 2 is
     * mixed, as showQcResult assigns them. The observer in initShowData maps each code to view
     * visibility and default quantities.
     */
    private val qcResultData = MutableLiveData(0)
    private val passQtyData = MutableLiveData(0.0)
    private val unPassQtyData = MutableLiveData(0.0)
    /**
     * Unqualified-goods handling choice. Values 2 and 3 of qcResultData require it to be non-zero
     * before doSave submits.
     */
    private val qcUnPassProcessResultData = MutableLiveData(0)

    var orderDetailBean: OrderDetailBean? = null
    /**
     * Shared list backing the adapter. After items load it is also assigned to
     * orderDetailBean.itemCreateDTOS, so doSave serialises exactly what the screen shows.
     */
    val qcItemList = mutableListOf<QualityOrderBean>()

    /**
     * Key is a defect's bugId and value is the defect record's original id. It is filled in
     * loadOrderInfo and read back in doSave.
     */
    val bugResultIdMap = mutableMapOf<Long?, Long?>()

    override fun init() {
        setTitleText("质检登记")
        // A null result, for example a missing "data" extra, closes the screen before any launcher
        // or observer is registered.
        val inbound =
            GsonUtil.fromJson(intent.getStringExtra("data"), QcOrderBean::class.java)
        if (inbound == null) {
            ToastUtil.toastFail("参数错误")
            finish()
            return
        }

        selectQcPlan = registerForActivityResult(SelectQcPlanContract()) { plan ->
            if (plan != null) {
                sampleData.postValue(plan)
                //重新加载质检项
                loadQcItems(plan.id, true)
            }
        }

        selectQcOperator = registerForActivityResult(SelectQcOperatorContract()) { operator ->
            if (operator != null) {
                qcOperatorData.postValue(operator)
                QcCacheHelper.saveQcOperator(operator)
            }
        }


        //加载已保存质检员
        var __qcOperatorData = QcCacheHelper.getQcOperator()
        // With no cached operator, the logged-in user's name and id are used instead.
        if (__qcOperatorData == null) {
            __qcOperatorData = QcOperatorBean()
            __qcOperatorData.userName = DFCacheHelper.getLoginName()
            __qcOperatorData.userId = DFCacheHelper.getUserId()
        }
        // postValue here lands before observers exist. LiveData still delivers the latest value
        // once initShowData registers them.
        qcOperatorData.postValue(__qcOperatorData)

        initShowData(viewBinding)
        initEvent(viewBinding)

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = QcItemAdapter(qcItemList)
        mAdapter.setOnItemClickListener { _, _, position ->
            doItemQc(qcItemList, position)
        }
        viewBinding.recyclerView.adapter = mAdapter

        // With a null order id nothing is loaded, and the screen keeps its empty item list.
        inbound.id?.let {
            loadOrderInfo(it)
        }


    }

    internal lateinit var mAdapter: QcItemAdapter
    private fun loadOrderInfo(id: String) {
        // On success, defect ids are swapped, then initData fills the header, and only then are
        // items loaded for the order's scheme.
        model.getOrderInfo(id, object : HttpCallBack<DFResponse<OrderDetailBean?>>(this@DoQcWithItemsActivity) {
            override fun success(response: DFResponse<OrderDetailBean?>) {
                orderDetailBean = data(response)

                bugResultIdMap.clear()
                // Each loaded defect's id is overwritten with its bugId, and the original id is
                // kept under that bugId. If two defects share a bugId, the later one's id is what
                // remains in the map.
                orderDetailBean?.itemCreateDTOS?.forEach {
                    it.itemResultOfDXCreateDTOS?.forEach {
                        bugResultIdMap[it.bugId] = it.id
                        it.id = it.bugId
                    }
                }


                initData()

                loadQcItems(orderDetailBean?.schemeId)
            }
        })
    }

    /**
     * @param schemeId 检测方案id
     */
    private fun loadQcItems(schemeId: String?, loadByChangePlan: Boolean = false) {
        val __schemeId = schemeId ?: ""
        val __detectionQty = orderDetailBean?.detectionQty ?: 0.0
        model.listInspectionItem(__schemeId, __detectionQty, object : HttpCallBack<DFResponse<MutableList<QualityOrderBean>?>>(this@DoQcWithItemsActivity) {
            override fun success(response: DFResponse<MutableList<QualityOrderBean>?>) {
                val list = data(response) as List<QualityOrderBean>?
                if (list.isNullOrEmpty()) {
                    ToastUtil.toastFail(ResponseUtil.errorNoData(response))
                } else {
                    Util.playSuccess()

                    //切换检测方案，清空原先检测项数据
                    if (loadByChangePlan) {
                        qcItemList.clear()
                        qcItemList.addAll(list)
                    } else {
                        //不是切换方案的情况
                        val orderItemCreates = orderDetailBean?.itemCreateDTOS
                        if (orderItemCreates.isNullOrEmpty()) {
                            // The non-change path appends without clearing, so it relies on
                            // qcItemList being empty at that point.
                            qcItemList.addAll(list)
                        } else {
                            //合并，该方案中存在的检测项，使用质检单
                            qcItemList.addAll(orderItemCreates)
                            //合并，该方案中存在、但质检单中不存在的检测项
                            list.forEach {
                                if (!orderItemCreates.contains(it)) {
                                    qcItemList.add(it)
                                }
                            }
                        }
                    }

                    // Pointing the order at the same list keeps later item edits visible to
                    // doSave.
                    orderDetailBean?.itemCreateDTOS = qcItemList
                    mAdapter.notifyDataSetChanged()

                    // Recomputed right away so the result views match the freshly loaded items.
                    showQcResult()

                }
            }
        })
    }


    /**
     * Fills the read-only header from the order and seeds the scheme selection with the order's
     * own scheme. Both result codes are reset to 0 until showQcResult runs.
     */
    fun initData() {
        orderDetailBean?.run {
            viewBinding.goodsNo.setText(getNotnullVal(goodsNo))
            viewBinding.goodsName.setText(getNotnullVal(goodsName))
            viewBinding.goodsSpec.setText(getNotnullVal(skuName))
            viewBinding.detectionQty.setText(plainText(detectionQty))

            sampleData.postValue(QcPlanBean().also {
                it.standardName = schemeName
                it.id = schemeId
            })

            qcResultData.postValue(0)
            qcUnPassProcessResultData.postValue(0)
        }
    }


    private fun initShowData(binding: LocationActivityMrpMaterialQcWithItemsBinding) {

        //操作人
        qcOperatorData.observe(this) {
            binding.qcOperator.setText(getNotnullVal(it.userName))
        }

        //质检方案
        sampleData.observe(this) {
            binding.sampleName.run {
                setText(getNotnullVal(it.standardName))
            }
        }

        //质检结果
        qcResultData.observe(this) {
            binding.qcResultView.run {
                // setResult is skipped when the view already shows the value, so a change that
                // came from the view itself is not pushed back into it.
                if (it == null || result != it)
                    setResult(it)
            }


            // The handling choice is shown for results 2 and 3. The two quantity fields are shown
            // only for 2, the one case where the user types them.
            binding.qcUnPassProcessLayout.visibility =
                if (it != 2 && it != 3) View.GONE else View.VISIBLE
            binding.passQtyLayout.visibility =
                if (it == 2) View.VISIBLE else View.GONE
            binding.unPassQtyLayout.visibility =
                if (it == 2) View.VISIBLE else View.GONE


            // Defaults follow the result: 3 puts all of detectionQty into unPassQty, and 1 puts it
            // all into passQty. Any other code zeroes both. Example with detectionQty 10: result 1
            // gives pass 10 and unpass 0.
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


        //合格数量
        passQtyData.observe(this) {
            binding.passQty.setText(plainText(it))
        }
        //不合格数量
        unPassQtyData.observe(this) {
            binding.unPassQty.setText(plainText(it))
        }
        //不合格品处理结果
        qcUnPassProcessResultData.observe(this) {
            binding.qcUnPassProcessView.run {
                if (it == null || result != it)
                    setResult(it)
            }
        }
    }


    private fun initEvent(binding: LocationActivityMrpMaterialQcWithItemsBinding) {
        binding.qcOperator.setOnClickListener {
            selectQcOperator.launch(Unit)
        }

        //选择质检方案
        binding.sampleName.setOnClickListener {

            // Any item that already has a result triggers a confirmation first, because picking a
            // plan replaces the whole item list.
            val hadCheckedRes =
                qcItemList.any { it.result != null }

            if (hadCheckedRes) {
                DialogUtil.confirm(this, "更换质检方案将清空当前质检项目记录，请确认是否继续") {
                    selectQcPlan.launch(orderDetailBean?.goodsId ?: "")
                }
            } else {
                selectQcPlan.launch(orderDetailBean?.goodsId ?: "")
            }

        }

        //质检结果
        binding.qcResultView.setOnCheckChangeListener {
            qcResultData.postValue(it)
            if (it == 2 || it == 3) {
                // Posted to the scroll view so the scroll runs after the newly shown layouts have
                // been laid out.
                binding.scrollView.post {
                    binding.scrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
        }


        binding.passQty.setOnClickListener {
            val detectionQty = orderDetailBean?.detectionQty ?: 0.0
            // The dialog bounds input to between 0 and detectionQty, and the other field is set to
            // the remainder. Example: detectionQty 10 and passQty 7.5 gives unPassQty 2.5.
            DialogUtil.setCount(
                this, passQtyData.value ?: 0.0, detectionQty, 0.0,
                "输入数量不能小于0", "输入数量不能大于检测总数"
            ) {
                passQtyData.postValue(it.keepNumbers())
                unPassQtyData.postValue((detectionQty - it).keepNumbers())
            }
        }
        binding.unPassQty.setOnClickListener {
            val detectionQty = orderDetailBean?.detectionQty ?: 0.0
            // The mirror of the pass-quantity dialog: the entered value becomes unPassQty and
            // passQty gets what is left of detectionQty.
            DialogUtil.setCount(
                this, unPassQtyData.value ?: 0.0, detectionQty, 0.0,
                "输入数量不能小于0", "输入数量不能大于检测总数"
            ) {
                unPassQtyData.postValue(it.keepNumbers())
                passQtyData.postValue((detectionQty - it).keepNumbers())
            }
        }

        binding.qcUnPassProcessView.setOnCheckChangeListener {
            qcUnPassProcessResultData.postValue(it)
        }

        binding.save.setOnClickListener {
            // Extra taps are dropped while the first-click check fails, so a fast double tap
            // cannot send two saves.
            if (!OnClickUtils.isFirstClick())
                return@setOnClickListener
            when {

                //校验1：检测方案
                sampleData.value?.id.isNullOrEmpty() || sampleData.value?.id == "0" -> {
                    ToastUtil.toastFail("请选择质检方案")
                    return@setOnClickListener
                }
            }
            when {
                //校验2：检测结果
                qcResultData.value == 2 -> {
                    val passQty = passQtyData.value ?: 0.0
                    val unPassQty = unPassQtyData.value ?: 0.0
                    // Compared at two decimals. With mixed results the two quantities must add up
                    // to detectionQty, e.g. 7.5 + 2.5 for 10.
                    if ((passQty + unPassQty).keepNumbers() != (orderDetailBean?.detectionQty ?: 0.0).keepNumbers()) {
                        ToastUtil.toastFail("请填写合格数量、不合格数量")
                        return@setOnClickListener
                    }
                    // A mixed result whose quantities are all on one side is converted after
                    // confirmation. Pass 0 becomes result 3 and unpass 0 becomes result 1. doSave
                    // then runs inside the dialog callback, which is why each branch returns
                    // instead of falling through.
                    when (passQty) {
                        0.0 -> {
                            DialogUtil.confirm(this, "检测总数全部不合格，检测结果将自动切换为不合格。") {
                                // setValue rather than postValue, so doSave, called on the next
                                // line, already reads the new code.
                                qcResultData.value = 3
                                doSave()
                            }
                            return@setOnClickListener
                        }
                        else -> {
                            when (unPassQty) {
                                0.0 -> {
                                    DialogUtil.confirm(this, "检测总数全部合格，检测结果将自动切换为合格。") {
                                        qcResultData.value = 1
                                        doSave()
                                    }
                                    return@setOnClickListener
                                }

                                else -> Unit
                            }
                        }
                    }
                }
                else -> Unit
            }
            doSave()
        }

    }

    /**
     * Builds and submits the save request. For results 2 or 3, a null or 0 handling choice stops
     * it with a toast. Header fields come from the order and the LiveData fields; the item list
     * comes from orderDetailBean.itemCreateDTOS.
     */
    private fun doSave() {
        if (qcResultData.value == 2 || qcResultData.value == 3) {
            when {
                qcUnPassProcessResultData.value == null -> {
                    ToastUtil.toastFail("请选择不合格品处理方式")
                    return
                }
                qcUnPassProcessResultData.value == 0 -> {
                    ToastUtil.toastFail("请选择不合格品处理方式")
                    return
                }
            }
        }


        val saveBean = SaveQcBean()
        saveBean.id = orderDetailBean?.id
        saveBean.inspectionId = orderDetailBean?.inspectionId
        saveBean.detectionType = orderDetailBean?.detectionType
        saveBean.detectionQty = orderDetailBean?.detectionQty ?: 0.0
        saveBean.passQty = passQtyData.value ?: 0.0
        saveBean.unpassQty = unPassQtyData.value ?: 0.0
        // Both codes pass through helper converters before sending, so the screen's codes are not
        // the values that are sent.
        saveBean.unpassJudgeResult = buildUnPassProcessResult(qcUnPassProcessResultData.value)
        saveBean.result = qcResultToResult(qcResultData.value)
        saveBean.schemeName = sampleData.value?.standardName
        saveBean.schemeId = sampleData.value?.id
        saveBean.testerId = qcOperatorData.value?.userId
        saveBean.testerName = qcOperatorData.value?.userName

        orderDetailBean?.itemCreateDTOS?.let {
            // Counts items that still have no result. Any such item marks the whole submission as
            // temporary storage.
            var tempSave = 0

            val itemSaveOrderList = mutableListOf<SaveOrderBean>()
            it.forEach {
                //判断是否是未完成
                if (it.result == null) {
                    tempSave++
                }

                val saveOrderBean = SaveOrderBean()
                saveOrderBean.id = it.id
                saveOrderBean.standardDetailId = it.standardDetailId
                saveOrderBean.name = it.name
                saveOrderBean.categorize = it.categorize
                saveOrderBean.qualityRequirement = it.qualityRequirement
                saveOrderBean.qcMethod = it.qcMethod
                saveOrderBean.sampleId = it.sampleId
                saveOrderBean.sampleName = it.sampleName
                saveOrderBean.sampleQty = it.sampleQty
                saveOrderBean.samplePassQty = it.samplePassQty
                saveOrderBean.sampleUnpassQty = it.sampleUnpassQty
                saveOrderBean.result = it.result
                saveOrderBean.detectionType = it.detectionType
                saveOrderBean.valueType = it.valueType
                saveOrderBean.standardValue = it.standardValue
                saveOrderBean.valueUpperLimit = it.valueUpperLimit
                saveOrderBean.valueLowerLimit = it.valueLowerLimit
                saveOrderBean.normalOption = it.normalOption
                saveOrderBean.abnormalOption = it.abnormalOption
                saveOrderBean.isMustCheck = it.isMustCheck
                saveOrderBean.itemResultCreateDTOS = it.itemResultCreateDTOS

                // Reverses the id swap done in loadOrderInfo. The defect's current id is its
                // bugId, and looking it up restores the original record id. A defect added after
                // loading has no map entry, so it is sent with a null id.
                it.itemResultOfDXCreateDTOS?.let { defects ->
                    saveOrderBean.itemResultOfDXCreateDTOS =
                        defects.map { defetBean ->
                            SaveDefectBean().also { saveDefectBean ->
                                saveDefectBean.id = bugResultIdMap[defetBean.id]
                                saveDefectBean.bugId = defetBean.id
                                saveDefectBean.testValue = defetBean.testValue
                                saveDefectBean.testCount = defetBean.testCount
                            }
                        }
                }
                itemSaveOrderList.add(saveOrderBean)
            }

            saveBean.itemCreateDTOS = itemSaveOrderList
            // Example: three items with results 1, null, 0 give tempSave 1, so tempStorage is 1.
            // If all three have results it is 0.
            saveBean.tempStorage = if (tempSave > 0) 1.toByte() else 0.toByte()

        }

        // The bean is sent as a one-element JSON list. On success the screen shows the server
        // message and closes.
        model.save(GsonUtil.toJson(listOf(saveBean)), "true", object : HttpCallBack<DFResponse<Any?>>(this@DoQcWithItemsActivity) {
            override fun success(response: DFResponse<Any?>) {
                ToastUtil.toastSuccess(response.msgAndContextId)
                finish()
            }
        })
    }

    /**
     * Each time the screen returns to the front, the list is redrawn and the overall result
     * recomputed from the items' current result fields.
     */
    override fun onResume() {
        super.onResume()
        mAdapter.notifyDataSetChanged()
        showQcResult()
    }


    //计算检测结果
    fun showQcResult() {
        var passCount = 0
        var unpassCount = 0

        qcItemList.forEach {
            if (it.result == 1) {
                passCount++
            } else if (it.result == 0) {
                unpassCount++
            }
        }
        //全部检测完成
        if ((passCount + unpassCount) == qcItemList.size) {
            viewBinding.qcResultViewLayout.visibility = View.VISIBLE
            when {
                passCount == qcItemList.size -> {
                    // setValue triggers the result observer at once, which then posts the default
                    // quantities for the new code.
                    qcResultData.value = 1
                }
                unpassCount == qcItemList.size -> {
                    qcResultData.value = 3
                }
                else -> {
                    qcResultData.value = 2
                }
            }
        } else {
            viewBinding.qcResultViewLayout.visibility = View.GONE
            //清除状态
            qcResultData.value = 0
            passQtyData.value = 0.0
            unPassQtyData.value = 0.0
            qcUnPassProcessResultData.value = 0
        }
    }


    private fun doItemQc(checkedProjectList: MutableList<QualityOrderBean>, position: Int) {
        // Items whose valueType is 10 open the qualitative screen and all others open the quantity
        // screen. Both screens receive the shared list, the tapped position and the order's
        // detectionQty, defaulting to 0.0.
        if (checkedProjectList[position].valueType == 10) {
            MaterialCheckByQualitativeActivity.start(
                this,
                position,
                checkedProjectList,
                orderDetailBean?.detectionQty ?: 0.0
            )
        } else {
            MaterialCheckByQuantityActivity.start(
                this,
                position,
                checkedProjectList,
                orderDetailBean?.detectionQty ?: 0.0
            )
        }
    }


}
