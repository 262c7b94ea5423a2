/*
 * Popup that lists ErpSkuUnitInfo entries by their unit name and opens at the anchor's width.
 */
package df.jky.pda.common.popupwindow;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;
import df.jky.pda.router.bean.ErpSkuUnitInfo;

import java.util.List;

public class GoodsUnitPopupWindow extends BasePopupWindow<ErpSkuUnitInfo> {

    public GoodsUnitPopupWindow(List<ErpSkuUnitInfo> list) {
        super(list);
        setBackgroundRes(R.drawable.common_bg_assist_code_add);
    }

    @Override
    protected BaseQuickAdapter<ErpSkuUnitInfo, BaseViewHolder> getAdapter(List<ErpSkuUnitInfo> list) {
        return new BaseQuickAdapter<ErpSkuUnitInfo, BaseViewHolder>(R.layout.dialog_item_unit_text, list) {
            @Override
            protected void convert(BaseViewHolder helper, ErpSkuUnitInfo item) {
                // Only the unit name is shown; no other field of the entry is displayed.
                helper.setText(R.id.tv_context, item.getUnitName());
            }
        };
    }

    @Override
    public void show(View anchor) {
        // Uses anchor.getWidth(), which is 0 if the anchor has not been laid out yet.
        show(anchor, anchor.getWidth());
    }
}
