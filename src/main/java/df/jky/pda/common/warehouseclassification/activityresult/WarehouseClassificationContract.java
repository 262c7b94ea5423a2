/*
 * Launches the classification screen as a receive-goods operation and maps its result back to the
 * same request object. createIntent puts the goods into the activity's static fields and passes
 * the title and channel id as extras. parseResult then fills in the returned warehouse string.
 */
package df.jky.pda.common.warehouseclassification.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import df.jky.pda.common.R;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;

public class WarehouseClassificationContract extends ActivityResultContract<ReturnClassificationBean, ReturnClassificationBean> {


    /**
     * Holds the most recent input so parseResult can return that same object; a result is always
     * matched to the last launch made through this contract.
     */
    private ReturnClassificationBean input;

    @Override
    public Intent createIntent(final Context context, final ReturnClassificationBean input) {
        this.input = input;
        if (input.isAssOrderReturn()) {
            // Both branches clear updateData to "" and choose RECEIVE_GOODS; only the source
            // differs, and the else branch resets it to null.
            WarehouseClassificationActivity.setGoodsList(input.getClassificationBeans(), "", WarehouseClassificationActivity.RECEIVE_GOODS, WarehouseClassificationActivity.FROM_ASS_ORDER_RETURN);
        } else {
            WarehouseClassificationActivity.setGoodsList(input.getClassificationBeans(), "", WarehouseClassificationActivity.RECEIVE_GOODS);
        }

        Intent intent = new Intent(context, WarehouseClassificationActivity.class);
        intent.putExtra("need_return_data", true);
        intent.putExtra("TITLE", context.getString(R.string.common_distribution_of_profit_and_loss));
        intent.putExtra("channelId", input.getChannelId());
        return intent;
    }

    @Override
    public ReturnClassificationBean parseResult(final int resultCode, final Intent intent) {
        // Any non-OK code, cancel included, yields null. An OK result with no intent returns the
        // input with stockWarehouseStr left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                input.setStockWarehouseStr(intent.getStringExtra("DATA_BEAN"));
            }
            return input;
        } else {
            return null;
        }
    }
}
