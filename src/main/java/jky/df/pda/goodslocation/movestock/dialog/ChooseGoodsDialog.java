/*
 * Lists goods in a selection dialog. Rows come from the shared list-dialog base, and each row is
 * drawn by the adapter built here. A row shows the goods name, then the spec, barcode and
 * attribute, each after a localized label.
 */
package jky.df.pda.goodslocation.movestock.dialog;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.dialog.BaseListDialog;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;

/**
 * Bounded by GoodsBean, so any subtype can be listed, and each row reads only the GoodsBean
 * getters.
 */
public class ChooseGoodsDialog<T extends GoodsBean> extends BaseListDialog<T> {

    public ChooseGoodsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getListAdapter(List<T> mList) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.location_dialog_choose_goods, mList) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.name, item.getGoodsName());
                helper.setText(R.id.spec, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSpecName()));
                // Shows the result of BarcodeUtil.baseBarcode instead of the raw barcode.
                helper.setText(R.id.barcode, Util.getString(R.string.location_goods_barcode) + BarcodeUtil.baseBarcode(item.getBarcode()));
                // Only the value 1 is shown as authentic. Any other value, including 0, shows as
                // defective.
                helper.setText(R.id.attr, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
            }
        };
    }
}
