/*
 * Handles focus on a count input. On focus gain it records the row position from the view tag and
 * clears the field. On focus loss it parses the entry; if the entry does not exceed the row's
 * available stock, it becomes the row count and the matching source-location row is reduced.
 * setSorcePosition must be called before an entry is committed, and the refresh listener is
 * notified after each source update.
 */
package jky.df.pda.goodslocation.presenter.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

import jky.df.pda.goodslocation.bean.PositionGoodsBean;
import jky.df.pda.goodslocation.bean.SourcePositionBean;
import jky.df.pda.goodslocation.fragment.ShelvesGoodsFragment;

public class PositionCountChangeListener implements View.OnFocusChangeListener {
    private final GoodsShelvesAdapter adapter;
    private SourcePositionBean sorcePosition;
    private ShelvesGoodsFragment.OnRefreshListener refreshListener;
    /**
     * Set on focus gain and read on focus loss, so a view must gain focus before losing it for the
     * right row to be updated.
     */
    private int adapterPosition;

    public PositionCountChangeListener(GoodsShelvesAdapter adapter) {
        this.adapter = adapter;
    }

    public void setRefreshListener(ShelvesGoodsFragment.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setSorcePosition(SourcePositionBean sorcePosition) {
        this.sorcePosition = sorcePosition;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            // The view tag must hold the row position as an Integer.
            adapterPosition = (int) v.getTag();
            editText.setText("");
        } else {
            try {
                if (!TextUtils.isEmpty(editText.getText())) {
                    double count = NumberUtil.parseDouble(editText.getText().toString());
                    // Example: available stock 5; entering 7 is rejected and the field goes back
                    // to the previous count, while entering 3 sets the count and leaves 2 on the
                    // matching source row.
                    if (count <= NumberUtil.parseFloat(adapter.getData().get(adapterPosition).getAvailableStock())) {
                        adapter.getData().get(adapterPosition).setCount(count);
                        sourcePositionChange(adapter.getData().get(adapterPosition));
                    }
                }
                // Runs whether or not the entry was accepted, so the field ends up showing the
                // stored count; exceptions in this branch are printed and swallowed.
                editText.setText(CountUtil.countToStr(adapter.getData().get(adapterPosition).getCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the adapter's sourcePositionChange, this copies no serial list, removes an emptied
     * row inside the loop, keeps the count on an appended copy, and then notifies the refresh
     * listener.
     */
    private void sourcePositionChange(PositionGoodsBean checkGoods) {
        String batchNo = TextUtils.isEmpty(checkGoods.getBatchNo()) ? "" : checkGoods.getBatchNo();
        double changeCount = checkGoods.getCount();
        boolean isChange = false;
        List<PositionGoodsBean> designList = sorcePosition.getGoodsList();
        for (PositionGoodsBean goodsListBean : designList) {
            // Like the adapter's version, the source row is matched by SKU id plus batch number.
            if (checkGoods.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId()) && batchNo.equals(goodsListBean.getBatchNo())) {
                isChange = true;
                goodsListBean.setAvailableStock(DoubleUtil.sub(NumberUtil.parseDouble(checkGoods.getAvailableStock()), changeCount) + "");
                if (NumberUtil.parseFloat(goodsListBean.getAvailableStock()) <= 0) {
                    // Breaking right after the removal means the loop never continues over the
                    // changed list.
                    designList.remove(goodsListBean);
                }
                break;
            }
        }
        if (!isChange && changeCount < NumberUtil.parseFloat(checkGoods.getAvailableStock())) {
            PositionGoodsBean goodsListBean = checkGoods.clone();
            goodsListBean.setAvailableStock(DoubleUtil.sub(NumberUtil.parseDouble(goodsListBean.getAvailableStock()), changeCount) + "");
            designList.add(goodsListBean);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

}
