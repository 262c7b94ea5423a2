/*
 * Adapts the goods picker to the Activity Result API. createIntent writes the same extras as the
 * static start methods, and parseResult turns the returned extras into a SelectGoodsResultBean.
 * The selectOne and selectMore factories fix, per instance, whether the picker runs in single or
 * multi select.
 */
package df.jky.pda.common.selectgoods.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;

/**
 * 选择商品Contract
 */
public class SelectGoodsContract extends ActivityResultContract<List<?>, SelectGoodsResultBean> {

    /**
     * Sent as ACTIVITY_NAME: true writes a non-empty value, which the picker reads as multi
     * select.
     */
    private final boolean selectMore; // 是否可多选商品

    private SelectGoodsContract(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public static SelectGoodsContract selectOne() {
        return new SelectGoodsContract(false);
    }

    public static SelectGoodsContract selectMore() {
        return new SelectGoodsContract(true);
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, List<?> goodsList) {
        Intent intent = new Intent(context, SelectGoodsActivity.class);
        intent.putExtra("SELECT_GOODS_LIST", GsonUtil.gsonString(goodsList));
        if (selectMore) {
            intent.putExtra("ACTIVITY_NAME", "ACTIVITY_NAME");
        } else {
            intent.putExtra("ACTIVITY_NAME", "");
        }
        return intent;
    }

    @Override
    public SelectGoodsResultBean parseResult(int resultCode, Intent intent) {
        SelectGoodsResultBean resultBean = new SelectGoodsResultBean();
        // A cancelled or empty result yields a bean whose fields are all null, never a null bean,
        // so callers must check the fields.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return resultBean;
        }
        String goods = intent.getStringExtra("SELECT_GOODS");
        String barcode = intent.getStringExtra("SELECT_GOODS_BARCODE");
        String uniqueKey = intent.getStringExtra("SELECT_GOODS_UNIQUE_KEY");
        // In multi select this holds comma-joined skuIds such as "11,23"; in single select it
        // holds one skuId.
        resultBean.setSkuid(goods);
        resultBean.setBarcode(barcode);
        resultBean.setUniqueKey(uniqueKey);
        return resultBean;
    }
}
