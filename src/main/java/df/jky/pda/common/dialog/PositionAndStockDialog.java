/*
 * Lists storage positions. Each row shows the position name, an optional batch number, the stock
 * count and an icon for the position type. The batch text is hidden when the item has no batch
 * number. Stock is shown only when DFCacheHelper reports an accurate store; this is checked again
 * each time a row is bound.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.bean.IPositionStock;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 货位和库存对话框
 */
public class PositionAndStockDialog<T extends IPositionStock> extends BaseListDialog<T> {

    /**
     * Type codes compared with getPositionsTypeCode. Any code not listed here gets the transfer
     * icon.
     */
    private static final int POSI_TYPE_PICK = 1;
    private static final int POSI_TYPE_TEMP = 2;
    private static final int POSI_TYPE_CONTAINER = 9;
    private static final int POSI_TYPE_DEFECTIVE = 4;

    public PositionAndStockDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getListAdapter(List<T> data) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_dialog_position_stock, data) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_location, StringUtil.val(item.getPositionsName()));
                // The batch label and the value are joined into one string, so hiding the view
                // below also hides the label when there is no batch.
                helper.setText(R.id.tv_batch_no, ContextHolder.getString(R.string.dialog_batch_no) + StringUtil.val(item.getBatchNo()));
                helper.setText(R.id.tv_stock, ContextHolder.getString(R.string.dialog_stock_tag) + CountUtil.countToStr(item.getStock()));
                helper.setVisible(R.id.tv_batch_no, !TextUtils.isEmpty(item.getBatchNo()));
                helper.setImageResource(R.id.iv_position_type, getGoodsPositionTypeImage(item.getPositionsTypeCode()));

                helper.setVisible(R.id.tv_stock, DFCacheHelper.isStoreAccurate());
            }
        };
    }

    /**
     * 根据货位类型设置对应图片
     */
    private int getGoodsPositionTypeImage(int positionType) {
        if (positionType == POSI_TYPE_PICK) {
            return R.mipmap.common_ic_posi_picking;
        }
        if (positionType == POSI_TYPE_TEMP) {
            return R.mipmap.common_ic_posi_temp;
        }
        if (positionType == POSI_TYPE_CONTAINER) {
            return R.mipmap.common_ic_posi_container;
        }
        if (positionType == POSI_TYPE_DEFECTIVE) {
            return R.mipmap.common_ic_posi_defective;
        }
        return R.mipmap.common_ic_posi_transfer;
    }
}
