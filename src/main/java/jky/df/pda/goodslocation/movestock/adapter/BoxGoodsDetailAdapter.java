/*
 * Binds unbox detail rows, each showing box number, batch number, a chosen count and the box's
 * count. When allowSelectStorageUnit is true, both counts are converted with goodsBean's unit
 * list, unit and storage unit before formatting; otherwise the raw counts are shown. The pick
 * count gets a red or green background depending on whether the box is fully chosen, and taps on
 * it go to the adapter's child-click listener.
 */
package jky.df.pda.goodslocation.movestock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxDetailBean;

/**
 * 拆箱明细适配器
 */
public class BoxGoodsDetailAdapter extends BaseQuickAdapter<UnboxDetailBean, BaseViewHolder> {

    private final boolean allowSelectStorageUnit;//是否允许选择仓储单位
    /**
     * Read only when allowSelectStorageUnit is true.
     */
    private final GoodsBean goodsBean;

    public BoxGoodsDetailAdapter(List<UnboxDetailBean> data, boolean allowSelectStorageUnit, GoodsBean goodsBean) {
        super(R.layout.location_item_move_stock_box_detail, data);
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.goodsBean = goodsBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, UnboxDetailBean item) {
        helper.setText(R.id.boxNo, StringUtil.val(item.getBoxNo()));
        helper.setText(R.id.batchNo, StringUtil.val(item.getBatchNo()));
        String commonCountStr = allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(),
                goodsBean.getStorageUnit(), item.getChooseCount())) : CountUtil.countToStr(item.getChooseCount());
        helper.setText(R.id.pickCount, commonCountStr);
        String baseCountStr = allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(),
                goodsBean.getStorageUnit(), item.getBoxCount())) : CountUtil.countToStr(item.getBoxCount());
        helper.setText(R.id.goodsCount, baseCountStr);

        // Red when the chosen count is below the box count, for example 3 of 10; 10 of 10, or
        // more, gives green.
        if (item.getChooseCount() < item.getBoxCount()) {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_red_circle);
        } else {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_green_circle);
        }
        helper.addOnClickListener(R.id.pickCount);
    }
}
