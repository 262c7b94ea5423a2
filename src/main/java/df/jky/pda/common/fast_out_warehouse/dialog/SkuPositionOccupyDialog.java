/*
 * Shows a read-only popup naming one goods item and the positions that hold its stock; the OK
 * button closes it. The constructor passes the activity to BaseDialog and then fills the views at
 * once from the goods bean and the stock list, so it relies on the layout from onCreate being in
 * place when super(context) returns.
 */
package df.jky.pda.common.fast_out_warehouse.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.fast_out_warehouse.bean.SkuStockBean;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 商品占用弹窗
 */
public class SkuPositionOccupyDialog extends BaseDialog {

    private final FastOutGoodsBean goodsBean;

    public SkuPositionOccupyDialog(Activity context, final FastOutGoodsBean goodsBean, List<SkuStockBean> stockList) {
        super(context);
        this.goodsBean = goodsBean;
        setData(stockList);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.common_dialog_sku_position_occupy, -2, -2);
        setGravity(Gravity.CENTER);

        findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }

    /**
     * Returns early on an empty list, leaving every text view with its layout text. Only the first
     * stock entry is read. Its position names are joined with commas: A1 and B2 give "A1,B2,", and
     * the trailing comma is then cut to give "A1,B2".
     */
    private void setData(List<SkuStockBean> stockList) {
        if (stockList.size() <= 0) return;
        TextView goodsNoTv = (TextView) findViewById(R.id.goodsNo);
        TextView goodsNameTv = (TextView) findViewById(R.id.goodsName);
        TextView goodsSpecTv = (TextView) findViewById(R.id.goodsSpec);
        TextView goodsBarcodeTv = (TextView) findViewById(R.id.barcode);
        goodsNoTv.setText(Util.getString(R.string.common_goods_no1) + goodsBean.getGoodsNo());
        goodsNameTv.setText(Util.getString(R.string.common_goods_name1) + goodsBean.getGoodsName());
        goodsSpecTv.setText(Util.getString(R.string.common_specs) + goodsBean.getSkuName());
        goodsBarcodeTv.setText(Util.getString(R.string.common_goods_barcode) + goodsBean.getSkuBarcode());
        TextView positionView = (TextView) findViewById(R.id.positions);
        SkuStockBean stock = stockList.get(0);
        StringBuilder sb = new StringBuilder();
        List<SkuStockBean.SkuStockPositionBean> stockPositionList = stock.getStockPositionList();
        // With no position list, the positions row shows only its label.
        if (stockPositionList != null) {
            for (SkuStockBean.SkuStockPositionBean positionBean : stockPositionList) {
                sb.append(positionBean.getPositionsName());
                sb.append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        positionView.setText(Util.getString(R.string.common_position) + sb);
    }
}
