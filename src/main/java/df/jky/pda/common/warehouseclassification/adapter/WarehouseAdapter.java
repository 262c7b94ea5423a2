/*
 * Lists one product's warehouses as rows, each showing the warehouse name, the allotted amount and
 * the available stock. A click listener is registered on the amount so the owner of this adapter
 * can handle taps on it. The stored stock quantity is shown only when the stock-pick flag is "1".
 */
package df.jky.pda.common.warehouseclassification.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 仓库adapter
 */
public class WarehouseAdapter extends BaseQuickAdapter<ClassificationBean.WarehouseListBean, BaseViewHolder> {
    /**
     * Flag passed from the parent bean; only the exact string "1" turns on the stock column.
     */
    private final String isStockPick;

    public WarehouseAdapter(final List<ClassificationBean.WarehouseListBean> data, final String isStockPick) {
        super(R.layout.common_item_warehouse, data);
        this.isStockPick = isStockPick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassificationBean.WarehouseListBean item) {
        helper.setText(R.id.tv_warehouse_name, Util.getText(item.getWarehouseName()));
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsAmount()));
        helper.setText(R.id.tvAvailStock, CountUtil.countToStr(item.getAvailStock()));
        // Registered here so taps reach the child-click listener that
        // WarehouseClassificationAdapter sets for editing the amount.
        helper.addOnClickListener(R.id.tv_goods_num);

        // Any other value, null included, skips this block, so tvStock keeps whatever visibility
        // the layout or an earlier bind gave it.
        if ("1".equals(isStockPick)) {
            helper.setVisible(R.id.tvStock, true);
            helper.setText(R.id.tvStock, CountUtil.countToStr(item.getWarehouseQuantity()));
        }
    }
}
