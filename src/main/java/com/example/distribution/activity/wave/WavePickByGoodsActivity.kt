/*
 * Shows the wave picking-by-goods screen and hands its bound widgets to a presenter. The activity
 * inflates DisActivityWavePickByGoodsBinding and implements WavePickByGoodsView by returning those
 * widgets from getters. getPresenter creates a WavePickByGoodsPresenter. init sets the barcode
 * field's hint and the title.
 */
package com.example.distribution.activity.wave

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.example.distribution.activity.R
import com.example.distribution.activity.databinding.DisActivityWavePickByGoodsBinding
import com.example.distribution.presenter.wave.WavePickByGoodsPresenter
import com.example.distribution.view.WavePickByGoodsView

import df.jky.pda.common.util.Util
import df.jky.pda.common.widget.ProductProgressBar
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.router.widget.ScanEditText

/**
 * 波次按商品拣货
 */
class WavePickByGoodsActivity :
    BaseViewBindingActivity<DisActivityWavePickByGoodsBinding>(),
    WavePickByGoodsView {

    override fun init() {
        // The hint joins two string resources, the scan-goods-barcode prompt and then the
        // field-number text, with no separator between them.
        viewBinding.edtGoodsBarcode.hint =
            Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number)
        setTitleText(Util.getString(R.string.dis_picking))
    }

    /**
     * A new WavePickByGoodsPresenter is built on each call. It is typed as
     * BasePresenter<WavePickByGoodsView>, so it works only with this view interface.
     */
    override fun getPresenter(): BasePresenter<WavePickByGoodsView> =
        WavePickByGoodsPresenter()

    override fun getPbProgress(): ProductProgressBar = viewBinding.pbProgress

    override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView

    override fun getWaveNo(): TextView = viewBinding.tvWaveNo

    override fun getTvProgress(): TextView = viewBinding.tvProgress

    override fun getTvReset(): TextView = viewBinding.tvReset

    override fun getScanEditText(): ScanEditText = viewBinding.edtGoodsBarcode

    override fun getLayoutProgress(): LinearLayout = viewBinding.layoutProgress

    override fun getBtnPickOk(): AppCompatButton = viewBinding.btnPickOk

    override fun getIcMore(): ImageView = viewBinding.icMore


    /**
     * Despite the getter's name, this returns the view bound as tvNextPosition.
     */
    override fun getTvTextPosition(): TextView = viewBinding.tvNextPosition

    override fun getLayoutScan(): LinearLayout = viewBinding.layoutScan

    override fun getLayoutCurrent(): LinearLayout = viewBinding.layoutCurrent
}
