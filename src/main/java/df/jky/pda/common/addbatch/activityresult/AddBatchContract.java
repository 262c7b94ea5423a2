/*
 * Lets a caller start GoodsAddBatchActivity through the Activity Result API. createIntent copies
 * the five AddBatchParamBean fields into intent extras, and parseResult turns the returned intent
 * back into a BatchInfoBean.
 */
package df.jky.pda.common.addbatch.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;

import df.jky.pda.common.addbatch.GoodsAddBatchActivity;
import df.jky.pda.common.bean.ReceiveGoods;

public class AddBatchContract extends ActivityResultContract<AddBatchParamBean, ReceiveGoods.BatchInfoBean> {

    @Override
    public Intent createIntent(Context context, AddBatchParamBean input) {
        Intent intent = new Intent(context, GoodsAddBatchActivity.class);
        // The extra keys are plain string literals with no shared constant, so the receiving side
        // must use exactly the same spellings, including shelfLiftUnit.
        intent.putExtra("skuId", input.getSkuId());
        intent.putExtra("isPeriodManage", input.getIsPeriodManage());
        intent.putExtra("shelfLife", input.getShelfLife());
        intent.putExtra("shelfLiftUnit", input.getShelfLiftUnit());
        intent.putExtra("ownerId", input.getOwnerId());
        return intent;
    }

    @Override
    public ReceiveGoods.BatchInfoBean parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled or failed result, or a missing intent, yields null. A RESULT_OK intent that
        // lacks a "batch" extra also yields null, so callers must always null-check.
        return (intent != null && resultCode == Activity.RESULT_OK)
                ? intent.getParcelableExtra("batch")
                : null;
    }
}
