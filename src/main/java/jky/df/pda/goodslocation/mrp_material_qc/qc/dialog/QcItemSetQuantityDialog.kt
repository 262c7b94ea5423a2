/*
 * Shows a modal list of QC measurement rows for one inspection item and lets the operator enter a
 * value for each. Tapping a value opens a numeric input. The entered number is written back into
 * the caller's items list, judged against the item's limits by updateResult, and that row is
 * redrawn. Closing calls onSet so the caller can read the updated list, then dismisses the dialog.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import df.jky.pda.base.dialog.BaseDialog
import df.jky.pda.common.util.DialogUtil
import df.jky.pda.router.util.SoundUtil
import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.doubleVal
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QcQuantityDetailBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QualityOrderBean

class QcItemSetQuantityDialog(activity: Activity, private val qualityOrderBean: QualityOrderBean,
                              private val items: MutableList<QcQuantityDetailBean>,
                              private val onSet: () -> Unit) : BaseDialog(activity) {

    init {
        // Touching outside cannot dismiss the dialog, so the close button, which fires onSet, is
        // the way shown to leave it.
        setCanceledOnTouchOutside(false)
        initView()
    }

    override fun onCreate() {
        setContentView(R.layout.location_dialog_qc_item_set_quantity, MATCH_PARENT, WRAP_CONTENT)
        setGravity(Gravity.CENTER)
    }

    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = DoQcItemAdapter(items).also { adapter ->
            adapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.value -> {
                        DialogUtil.setCount(context, Double.MIN_VALUE, Double.MAX_VALUE,
                            0.0, "", "") { double ->
                            SoundUtil.playSuccess()
                            // items is the caller's own list, so the caller sees this write after
                            // onSet. The value is stored as text.
                            items[position].testValue = double.plainText()
                            updateResult(items[position])
                            // Rebinds only this row so it shows the new value, colour and label.
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        findViewById<View>(R.id.close).setOnClickListener {
            onSet()
            dismiss()
        }
    }

    /** Pass when the test value lies within the given limits, or equals the standard value if no limit is set. */
    private fun updateResult(item: QcQuantityDetailBean) {
        val doubleVal = item.testValue.doubleVal(0.0)
        val valueLowerLimit = qualityOrderBean.valueLowerLimit
        val valueUpperLimit = qualityOrderBean.valueUpperLimit
        val standardValue = qualityOrderBean.standardValue
        val doubleStandardVal = standardValue.doubleVal()
        // Example: with limits 5 and 10, a value of 7 passes and 10.5 fails. With only a lower
        // limit of 5, a value of 4 fails. A null test value is judged using the 0.0 default passed
        // to doubleVal.
        if (valueLowerLimit != null && valueUpperLimit != null) {
            item.isTestPass = doubleVal >= valueLowerLimit && doubleVal <= valueUpperLimit
        } else if (valueLowerLimit == null && valueUpperLimit == null) {
            // With no limits the check is exact double equality, so a standard of "3" passes 3.0
            // but fails 3.0001.
            item.isTestPass = doubleVal == doubleStandardVal
        } else if (valueLowerLimit != null) {
            item.isTestPass = doubleVal >= valueLowerLimit
        } else if (valueUpperLimit != null) {
            item.isTestPass = doubleVal <= valueUpperLimit
        }
    }
}
