/*
 * Asks the user to confirm a list of goods before a submit action, showing their names and specs
 * in a scrolling list. The constructor wires the cancel and submit buttons, then turns the goods
 * into SkuDetailBean rows behind a header row and binds them. Like the other dialogs here, it
 * relies on the layout from onCreate being set by the time super(context) returns. Submit runs the
 * caller's listener and then dismisses the dialog; cancel only dismisses it.
 */
package df.jky.pda.common.fast_out_warehouse.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.IFastOutGoods;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SkuSupplierConfirmDialog<T extends IFastOutGoods> extends BaseDialog {
    private MaxHeightRecyclerView recyclerView;
    private final View.OnClickListener onSubmitClickListener;

    public SkuSupplierConfirmDialog(Activity context, final List<T> goodsList, final View.OnClickListener listener) {
        super(context);
        onSubmitClickListener = listener;

        initView();

        List<SkuDetailBean> goodsBeanList = new ArrayList<>();
        // The first row is a column header: id "0" with the localized name and spec labels, drawn
        // with the same item layout as the goods rows.
        goodsBeanList.add(new SkuDetailBean("0",Util.getString(R.string.common_g_name), Util.getString(R.string.common_g_spec)));
        // At most 20 goods are listed. With 35 goods the list holds 21 rows: the header plus the
        // first 20.
        int size = Math.min(20, goodsList.size());
        for (int i = 0; i < size;i++) {
            goodsBeanList.add(new SkuDetailBean(goodsList.get(i).getSkuId(), goodsList.get(i).getGoodsName(), goodsList.get(i).getGoodsSpec()));
        }
        setData(goodsBeanList);
    }

    /**
     * Builds and shows the dialog in one call.
     */
    public static <T extends IFastOutGoods> void show(Activity context, List<T> goodsList, final View.OnClickListener listener) {
        new SkuSupplierConfirmDialog<>(context, goodsList, listener).show();
    }

    private void initView() {
        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recycleview);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // The dialog is dismissed only after the listener returns, so it stays on screen while
            // the listener runs.
            onSubmitClickListener.onClick(v);
            dismiss();
        });
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.common_dialog_sku_supplier_confirm);
        setGravity(Gravity.CENTER);
    }

    private void setData(List<SkuDetailBean> goodsBeanList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(1));
        BaseQuickAdapter<SkuDetailBean, BaseViewHolder> adapter
                = new BaseQuickAdapter<SkuDetailBean, BaseViewHolder>(R.layout.common_dialog_item_sku_supplier, goodsBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, SkuDetailBean item) {
                helper.setText(R.id.goodsName, StringUtil.val(item.getGoodsName()));
                helper.setText(R.id.goodsSpec, StringUtil.val(item.getGoodsSpec()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Minimal IFastOutGoods holding only the three fields the list needs, so the header row and
     * the goods rows share one item type.
     */
    private static class SkuDetailBean implements IFastOutGoods {
        private final String skuId;
        private final String goodsName;
        private final String goodsSpec;

        public SkuDetailBean(String skuId, String goodsName, String goodsSpec) {
            this.skuId = skuId;
            this.goodsName = goodsName;
            this.goodsSpec = goodsSpec;
        }

        @Override
        public String getSkuId() {
            return skuId;
        }

        @Override
        public String getGoodsName() {
            return goodsName;
        }

        @Override
        public String getGoodsSpec() {
            return goodsSpec;
        }
    }
}
