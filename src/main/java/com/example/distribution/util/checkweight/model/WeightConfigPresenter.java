/*
 * Fetches the seven outbound weight-check config keys for an order in one request. It folds the
 * returned key/value entries into a WeightConfigBean and passes it to the caller's CallBack, or
 * passes an error message to onFail.
 */
package com.example.distribution.util.checkweight.model;

import android.content.Context;

import com.example.distribution.activity.R;
import com.example.distribution.util.checkweight.bean.WeightConfigBean;

import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

public class WeightConfigPresenter {
    /**
     * The keys are passed as one comma-separated string. A key missing from the response leaves
     * its bean field at the default, false or null, which WeightConfigUtil then handles: a null
     * rule goes to the deviation test, and a null type fails it.
     */
    public static void getWeightConfig(final Context context, String order_id, final CallBack<WeightConfigBean> callBack) {
        WeightConfigModel.getWeightConfig("Cfg_StockProc_StockOut_bWeightVLD," +
                "Cfg_StockProc_StockOut_WeightVLDRule," +
                "Cfg_StockProc_StockOut_WeightVLDRuleData," +
                "Cfg_StockProc_StockOut_WeightVLDPercent," +
                "Cfg_StockProc_StockOut_WeightVLDFixed," +
                "Cfg_StockProc_StockOut_WeightVLDType," +
                "Cfg_StockProc_StockOut_WeightVLDDirection", order_id, new DFHttpCallBack<DFResponse<List<ConfigBean>>>(context, false) {
            @Override
            public void onSuccess(DFResponse<List<ConfigBean>> t) {
                // Context id and sub code are copied onto the callback before the status check, so
                // they are set even when the call ends in onFail.
                callBack.setContextId(t.getResult().getContextId());
                callBack.setSubCode(t.getSubCode());
                // Only code 200 is parsed. Any other code becomes an error message through
                // onError.
                if (t.getCode() == 200) {
                    List<ConfigBean> list = t.getResult().getData();
                    // A null or empty list is reported as a no-data error rather than an empty
                    // bean, so the caller gets onFail instead of a pass with validation off.
                    if (list != null && list.size() != 0) {
                        WeightConfigBean configBean = new WeightConfigBean();
                        // Entries are matched by exact key and unknown keys are ignored. If a key
                        // repeats, the later entry overwrites the earlier.
                        for (ConfigBean config : list) {
                            if ("Cfg_StockProc_StockOut_bWeightVLD".equals(config.getCfgKey())) {
                                // Validation is enabled only when the value equals "1".
                                configBean.setVldEnable(WeightConfigBean.VLD_OPEN_VAL.equals(config.getCfgValue()));
                            } else if ("Cfg_StockProc_StockOut_WeightVLDRule".equals(config.getCfgKey())) {
                                configBean.setVldRule(config.getCfgValue());
                            } else if ("Cfg_StockProc_StockOut_WeightVLDRuleData".equals(config.getCfgKey())) {
                                configBean.setVldLogisticRuleData(config.getCfgValue());
                            } else if ("Cfg_StockProc_StockOut_WeightVLDType".equals(config.getCfgKey())) {
                                configBean.setWeightType(config.getCfgValue());
                            } else if ("Cfg_StockProc_StockOut_WeightVLDPercent".equals(config.getCfgKey())) {
                                configBean.setPercentKey(config.getCfgValue());
                            } else if ("Cfg_StockProc_StockOut_WeightVLDFixed".equals(config.getCfgKey())) {
                                configBean.setFixedKey(config.getCfgValue());
                            } else if ("Cfg_StockProc_StockOut_WeightVLDDirection".equals(config.getCfgKey())) {
                                configBean.setCheckDirection(config.getCfgValue());
                            }
                        }
                        callBack.onSuccess(configBean);
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, t));
                    }
                } else {
                    onError(ResponseUtil.error(t));
                }
            }

            @Override
            public void onError(String msg) {
                // Every failure path, including the no-data and non-200 cases above, reaches the
                // caller here.
                callBack.onFail(msg);
            }
        });
    }
}
