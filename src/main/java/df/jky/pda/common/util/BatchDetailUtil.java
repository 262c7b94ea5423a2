/*
 * Opens a batch-detail dialog for a batch number right away, then loads that batch's details for
 * the given SKU and owner and fills the dialog with the first record that comes back.
 */
package df.jky.pda.common.util;

import android.app.Activity;
import android.text.TextUtils;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.BatchDetailBean;
import df.jky.pda.common.dialog.BatchDetailDialog;
import df.jky.pda.router.callback.CallBack;

import java.util.List;

public class BatchDetailUtil {


    public static void showBatchDetail(Activity activity, String batch, String skuId, String ownerId) {
        // No dialog is shown for a missing or finishing activity or for an empty batch number.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(batch)) {
            return;
        }


        BatchDetailDialog dialog = new BatchDetailDialog(activity);
        dialog.setBatchNo(batch);
        dialog.show();

        CommonPresenter.getBatchDetail(activity, batch, skuId, ownerId, new CallBack<List<BatchDetailBean>>() {
            @Override
            public void onSuccess(List<BatchDetailBean> batchDetailBeans) {
                // A null or empty result leaves the dialog showing only the batch number. Failures
                // are shown through ToastUtil.toastFailNoSpeak.
                if (batchDetailBeans != null && batchDetailBeans.size() > 0) {
                    dialog.setBatchDetail(batchDetailBeans.get(0));
                }
            }

            @Override
            public void onFail(String des) {
                ToastUtil.toastFailNoSpeak(des);
            }
        });
    }
}
