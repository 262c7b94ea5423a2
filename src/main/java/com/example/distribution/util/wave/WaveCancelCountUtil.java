/*
 * Fetches the cancelled orders of one wave from the server and shows them in a dialog.
 * showCancelWaveOrder posts the wave id and shows progress if the activity implements
 * IShowProgress. A successful response that has at least one order is passed on to showOrders. A
 * failed response or empty data goes to onError instead, which plays a fail sound and shows a
 * toast; onComplete hides the progress again under the same IShowProgress check.
 */
package com.example.distribution.util.wave;

import android.app.Activity;

import com.example.distribution.activity.R;
import com.example.distribution.dialog.ShowCancelWaveOrderDialog;

import df.jky.pda.common.bean.CancelOrderBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.IShowProgress;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 波次订单统计工具类
 */
public class WaveCancelCountUtil {

    /**
     * 只需要传入对应Activity即可
     */
    public static void showCancelWaveOrder(String waveId, final Activity activity) {
        // A null wave id, a null activity or a finishing activity ends the call quietly, with no
        // request sent and no progress shown.
        if (waveId == null || activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        if (activity instanceof IShowProgress) {
            ((IShowProgress) activity).showProgress(true);
        }
        DFHttp.post(R.string.dis_wave_query_cancel_bills, params, new DFHttpCallBack<DFResponse<List<CancelOrderBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<CancelOrderBean>> t) {
                if (t.isSuccess()) {
                    List<CancelOrderBean> beans = t.getResult().getData();
                    // A successful response with null or empty data is handled as a no-data error,
                    // so an empty dialog is never opened.
                    if (beans == null || beans.size() == 0) {
                        onError(ResponseUtil.errorNoData(t));
                        return;
                    }
                    showOrders(beans, activity);
                } else {
                    onError(ResponseUtil.error(t));
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                DFToast.toast(error);
            }

            @Override
            public void onComplete() {
                if (activity instanceof IShowProgress) {
                    ((IShowProgress) activity).showProgress(false);
                }
            }
        });
    }

    /**
     * 展示对话框
     */
    private static void showOrders(final List<CancelOrderBean> orderBeans, final Activity activity) {
        // Checked again because the activity may have begun finishing while the request was in
        // flight.
        if (activity.isFinishing()) {
            return;
        }
        new ShowCancelWaveOrderDialog(orderBeans, activity).show();
    }

}
