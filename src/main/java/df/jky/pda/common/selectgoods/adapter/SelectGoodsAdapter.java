/*
 * Binds each SelectGoodsBean to one row of the goods picker list: owner, number, name, barcodes,
 * specification, picture, and a background that marks whether the item is checked. It keeps no
 * state of its own; the picker changes the check flags and calls setNewData to redraw.
 */
package df.jky.pda.common.selectgoods.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * desc   : 选择商品adapter
 */
public class SelectGoodsAdapter extends BaseQuickAdapter<SelectGoodsBean, BaseViewHolder> {

    public SelectGoodsAdapter(List<SelectGoodsBean> data) {
        super(R.layout.common_item_select_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectGoodsBean item) {
        //货主
        if (!TextUtils.isEmpty(item.getOwnerName())) {
            helper.setVisible(R.id.tv_goods_owner, true);
            helper.setText(R.id.tv_goods_owner, item.getOwnerName());
        } else {
            // With no owner name the label is hidden, so rows without an owner show no blank line.
            helper.setVisible(R.id.tv_goods_owner, false);
        }
        // 商品编号、名称
        helper.setText(R.id.tv_goods_no, Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
        helper.setText(R.id.tv_main_barcode, Util.getString(R.string.common_main_barcode) + Util.getText(item.getMainBarcode()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.common_specs) + Util.getText(item.getSpecification()));

        // Shows the same BarcodeUtil.baseBarcode form that the picker returns as
        // SELECT_GOODS_BARCODE.
        helper.setText(R.id.tv_barcode, Util.getString(R.string.widget_barcode) + BarcodeUtil.baseBarcode(item.getGoodsBarcode()));

        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        // Registers the picture as a child click target, so taps on it reach the picker's child
        // click listener, which opens the image.
        helper.addOnClickListener(R.id.iv_goods_pic);

        // Checked rows get the orange background and all other rows the default item background;
        // this is the only visual mark of selection.
        if (item.getCheck()) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
    }
}
