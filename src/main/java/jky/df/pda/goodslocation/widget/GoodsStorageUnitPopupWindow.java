/*
 * Shows a popup list of unit entries for goods, each row displaying the unit's name, and opens it
 * under a target view at that view's width. The base popup receives the list in its constructor
 * and asks getAdapter for the row binding.
 */
package jky.df.pda.goodslocation.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.List;

/**
 * 商品存储单位弹窗
 */
public class GoodsStorageUnitPopupWindow extends BasePopupWindow<ReceiveGoods.UnitInfo> {

    public GoodsStorageUnitPopupWindow(List<ReceiveGoods.UnitInfo> list) {
        super(list);
        setBackgroundRes(R.drawable.common_bg_assist_code_add);
    }

    @Override
    protected BaseQuickAdapter<ReceiveGoods.UnitInfo, BaseViewHolder> getAdapter(List<ReceiveGoods.UnitInfo> list) {
        // Each row uses the single-text layout, and only the unit name is bound into it, so no
        // other unit field appears in the list.
        return new BaseQuickAdapter<ReceiveGoods.UnitInfo, BaseViewHolder>(R.layout.dialog_item_unit_text, list) {
            @Override
            protected void convert(BaseViewHolder helper, ReceiveGoods.UnitInfo item) {
                helper.setText(R.id.tv_context, item.getUnitName());
            }
        };
    }

    @Override
    public void show(View target) {
        // Passing the anchor's own width makes the popup exactly as wide as the view it opens
        // from.
        show(target, target.getWidth());
    }
}
