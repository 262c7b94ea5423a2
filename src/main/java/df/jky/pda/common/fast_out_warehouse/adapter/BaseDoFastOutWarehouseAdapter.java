/*
 * Binds one goods row of the fast out-warehouse pick list, shared by the position-based and the
 * document-based pick screens. It chooses the row background from the selection flag and shows or
 * hides the image, name, number, spec, unit and barcode views according to the goods display
 * config. It shows the picked and required counts and registers child clicks for the row. It then
 * calls initDetails so each subclass can fill the nested box and batch list. Subclasses give tap
 * handling in that nested list to the OnDetailClickListener set through setOnDetailClickListener.
 */
package df.jky.pda.common.fast_out_warehouse.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;

import java.util.List;

/**
 * 抽象类，不管按照单据还是库位拣货，商品都有共同的操作，实现共同代码提高复用率
 */

public abstract class BaseDoFastOutWarehouseAdapter extends BaseQuickAdapter<FastOutGoodsBean, BaseViewHolder> {
    /**
     * Set through setOnDetailClickListener and read by the subclasses' nested-list click handlers;
     * it may be null, so callers check it before use.
     */
    protected OnDetailClickListener mOnDetailClickListener;
    /**
     * Goods display settings, read once when the adapter is constructed and then used for every
     * row bind.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

    public BaseDoFastOutWarehouseAdapter( List<FastOutGoodsBean> data) {
        super(R.layout.common_item_do_position_fast_out, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FastOutGoodsBean item) {
        // Selected rows get the orange background; all others get the normal item background.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_wave_item);
        }

        // The image is loaded only when images are shown, but its visibility is set on every bind,
        // so a recycled row cannot keep an image that the config hides.
        if (config.isShowImage()) {
            ImageUtil.setImage(helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
        }
        helper.setVisible(R.id.name, config.isShowName());
        helper.setVisible(R.id.goodsNo, config.isShowNo());

        helper.setVisible(R.id.spec, config.isShowSpec());
        helper.setVisible(R.id.unit, config.isShowUnit());
        helper.setVisible(R.id.barcode, config.isShowBarcode());
        helper.setVisible(R.id.image, config.isShowImage());
        // The SN marker is shown only when getIsSn() is exactly 1.
        helper.setVisible(R.id.snFlag, item.getIsSn() == 1);

        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, Util.getString(R.string.common_goods_no) + StringUtil.val(item.getGoodsNo()));

        helper.setText(R.id.spec, Util.getString(R.string.common_goods_spec) + StringUtil.val(item.getSkuName()));

        helper.setText(R.id.unit, Util.getString(R.string.common_goods_unit) + item.getUnit());
        CopyTextView btnCopyNo = helper.getView(R.id.barcode);
        btnCopyNo.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));

        // The picked count turns green once it reaches the required count: with 3 of 3 picked it
        // is green, with 2 of 3 it is red.
        helper.setText(R.id.picked, CountUtil.countToStr(item.getPickCount()));
        helper.setText(R.id.shouldPick, CountUtil.countToStr(item.getSellCount()));
        if (item.getPickCount() >= item.getSellCount()) {
            helper.setBackgroundRes(R.id.picked, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.picked, R.drawable.common_bg_red_circle);
        }

        // These views raise BaseQuickAdapter item-child clicks, which go to the host's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.snFlag);
        helper.addOnClickListener(R.id.picked);
        helper.addOnClickListener(R.id.image);
        helper.addOnClickListener(R.id.viewAllPosition);

        // Runs last, after the shared fields are bound, so the subclass only has to handle the
        // nested details list.
        initDetails(helper, item);
    }

    /**
     * Must set the visibility of R.id.boxGoodsDetails on every bind, because recycled rows keep
     * whatever state the last bind left.
     */
    protected abstract void initDetails(final BaseViewHolder helper, final FastOutGoodsBean item);

    public final void setOnDetailClickListener(final OnDetailClickListener onDetailClickListener) {
        this.mOnDetailClickListener = onDetailClickListener;
    }
}
