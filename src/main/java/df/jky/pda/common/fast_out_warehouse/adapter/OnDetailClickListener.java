/*
 * Callback for a tap on a detail row's pick count, giving the goods, the tapped detail and the
 * outer adapter position.
 */
package df.jky.pda.common.fast_out_warehouse.adapter;

import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;

public interface OnDetailClickListener {
    void onDetailClick(final FastOutGoodsBean goodsBean, final BoxGoodsDetailBean batchBean, final int position);
}
