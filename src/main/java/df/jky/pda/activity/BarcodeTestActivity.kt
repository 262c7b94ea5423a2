/*
 * Shows how a scanned barcode gets split. Each scan fills in the raw code plus the product and
 * order parts cut out by InterceptUtil. It then clears the scan field and keeps focus on it with
 * the soft keyboard hidden, so the next scan lands in the same field.
 */
package df.jky.pda.activity

import df.jky.pda.R
import df.jky.pda.common.util.InterceptUtil
import df.jky.pda.common.util.Util
import df.jky.pda.databinding.AppActivityBarcodeTestBinding
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BasePresenterImpl
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.util.InputMethodUtil
import df.jky.pda.router.widget.ScanEditText

class BarcodeTestActivity : BaseViewBindingActivity<AppActivityBarcodeTestBinding>() {
    private lateinit var scanEditText: ScanEditText

    override fun getPresenter(): BasePresenter<*> = BasePresenterImpl()

    override fun init() {
        setTitleText(getString(R.string.app_barcode_test))
        scanEditText = findViewById(R.id.edt_goods_barcode)
        // The field is emptied before display so the next scan starts fresh; the raw value stays
        // visible in rawBarcode.
        scanEditText.setOnScanListener { barcode ->
            scanEditText.setText("")
            viewBinding.rawBarcode.setText(barcode)
            viewBinding.goodsSliceBarcode.setText(InterceptUtil.interceptBarcode(barcode))
            viewBinding.orderSliceBarcode.setText(InterceptUtil.interceptOrder(barcode))
            scanEditText.requestFocus()
            InputMethodUtil.hideInput(scanEditText)
            Util.playSuccess()
            false
        }
        scanEditText.setHint(getString(R.string.app_search_barcode))

    }

    /**
     * Focus returns to the scan field whenever the screen resumes. Because scanEditText is
     * lateinit, init must have assigned it before this runs.
     */
    override fun onResume() {
        super.onResume()
        scanEditText.requestFocus()
        InputMethodUtil.hideInput(scanEditText)
    }

}
