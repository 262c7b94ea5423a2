/*
 * Binds searched goods stock to swipe-menu rows for replenishment registration. Each row shows
 * attributes per the shared display config, the stock, and a status that is either a register
 * button or an icon. Batch items get a batch-stock link and cannot be swiped. Register, image,
 * inventory and batch-stock taps go to the adapter's child-click listener.
 */
package com.example.distribution.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.SearchPositionBean;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.SwipeMenuLayout;

import java.util.List;

/**
 * <pre>
 * 描述：配货商品登记adapter
 * </pre>
 */

public class RepairRegisterAdapter extends BaseQuickAdapter<SearchPositionBean, BaseViewHolder> {

    /**
     * This value of the item's integer batch flag marks a batch item.
     */
    private static final int IS_BATCH = 1;
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();


    public RepairRegisterAdapter(List<SearchPositionBean> data) {
        super(R.layout.dis_item_repair_register, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchPositionBean item) {

        // Base visibility comes from the shared config, and here the barcode setting controls the
        // location-barcode line.
        helper.setVisible(R.id.iv_goods_image, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, config.isShowSpec());
        helper.setVisible(R.id.tv_unit_goods, config.isShowUnit());
        helper.setVisible(R.id.tv_location_barcode, config.isShowBarcode());

        //主条码
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        // Any flag value other than IS_BATCH is treated as non-batch.
        boolean isBatch = false;
        if (IS_BATCH == item.getIsBatch()) {
            isBatch = true;
        }

        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
        // Each bind closes the menu first so a recycled row never appears already open, then
        // disables swiping for batch items.
        swipeMenuLayout.smoothClose();
        swipeMenuLayout.setSwipeEnable(!isBatch);

        //查看批次库存 是否当前商品为 批次商品
        helper.setVisible(R.id.showBatchStock, isBatch);

        helper.addOnClickListener(R.id.btn_register);
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.addOnClickListener(R.id.inventory);
        helper.addOnClickListener(R.id.showBatchStock);

        // The image URL is built from the item's PDA image DTO via ImageBeanUtil.
        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_image), ImageBeanUtil.getUrl(item.getPdaImageUrlDTO()));
        helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
        helper.setText(R.id.tv_spec_goods, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_location_barcode, Util.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.tv_unit_goods, Util.getString(R.string.dis_company) + Util.getText(item.getUnit()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_stock, CountUtil.countToStr(item.getStock()));
        //登记按钮和不领货按钮显示
        if (item.getCanBeReplenished() == 1) {
            // A replenishable flag of 1 shows the register button and hides the icon. A flag of 0
            // shows the not-replenishable icon instead. Any other value counts as already
            // registered and shows the registered icon.
            helper.setVisible(R.id.iv_dissatisfaction, false);
            helper.setVisible(R.id.btn_register, true);
        } else if (item.getCanBeReplenished() == 0) {
            helper.setVisible(R.id.iv_dissatisfaction, true);
            helper.setVisible(R.id.btn_register, false);
            helper.setImageResource(R.id.iv_dissatisfaction, R.mipmap.dis_ic_dissatisfaction);
        } else {
            //已登记状态
            helper.setVisible(R.id.iv_dissatisfaction, true);
            helper.setVisible(R.id.btn_register, false);
            helper.setImageResource(R.id.iv_dissatisfaction, R.mipmap.dis_ic_registered);
        }
    }
}
