/*
 * Wraps BuildWaveModel calls for wave building by rule and by short code, turning DFHttpCallBack
 * events into a DataCallBack. Server responses go through ResponseUtil.process, which routes them
 * to the caller's success or failure path. Transport errors reach the caller as onFail with the
 * error text.
 */
package com.example.distribution.buildwave.presenter;

import android.content.Context;

import com.example.distribution.buildwave.bean.GenWaveBean;
import com.example.distribution.buildwave.bean.WaveStrategyBean;
import com.example.distribution.buildwave.model.BuildWaveModel;

import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * 根据波次规则生单
 */
public class ByWavePolicyPresenter {
    private final BuildWaveModel mModel;

    public ByWavePolicyPresenter() {
        mModel = new BuildWaveModel();
    }

    public void getWaveRules(Context context, DataCallBack<List<WaveStrategyBean>> callBack) {
        // Passing the context alone uses the callback's default settings, unlike the short-code
        // call below, which passes false as well.
        mModel.getWaveRules(new DFHttpCallBack<DFResponse<List<WaveStrategyBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<WaveStrategyBean>> response) {
                ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String errorMsg) {
                callBack.onFail(errorMsg);
            }
        });
    }

    /**
     * 根据短码生成波次
     */
    public void genWaveByShortCode(Context context, String shortCode, String codeType, DataCallBack<List<GenWaveBean>> callBack) {

        mModel.genWaveByShortCode(shortCode, codeType, new DFHttpCallBack<DFResponse<List<GenWaveBean>>>(context, false) {
            @Override
            public void onSuccess(DFResponse<List<GenWaveBean>> response) {
                ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String errorMsg) {
                callBack.onFail(errorMsg);
            }

            // Only the short-code call forwards completion, so callers can clear their progress
            // state there whatever the outcome.
            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });

    }
}
