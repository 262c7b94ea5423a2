/*
 * Presenter for building waves from linked order numbers: it looks up orders through
 * BuildWaveModel and reports the outcome to LinkOrderView, showing progress around the request. A
 * result counts as found only with code 200 and a non-empty data list. Wave generation shows
 * progress and then leaves the response, and hiding the progress, to the caller's callback.
 */
package com.example.distribution.buildwave.presenter;

import com.example.distribution.buildwave.bean.OrderInfoBean;
import com.example.distribution.buildwave.model.BuildWaveModel;
import com.example.distribution.buildwave.view.LinkOrderView;

import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;
import java.util.Map;

/**
 * 关联有单号
 */
public class LinkOrderPresenter {
    private final LinkOrderView mView;
    private final BuildWaveModel mModel;

    public LinkOrderPresenter(LinkOrderView view) {
        mView = view;
        mModel = new BuildWaveModel();
    }

    public void queryOrder(String erporderNo, String warehouseId) {
        mView.showProgress(true);
        mModel.queryOrder(erporderNo, warehouseId, new DFHttpCallBack<DFResponse<List<OrderInfoBean>>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderInfoBean>> response) {
                // Progress is hidden before branching, because both the success and the failure
                // paths below end the request.
                mView.showProgress(false);
                if (response != null && response.getCode() == 200) {
                    List<OrderInfoBean> list = response.getResult().getData();
                    // A 200 response with a null or empty list is treated as a failure with a
                    // no-data message, so querySuccess never gets an empty list.
                    if (list != null && list.size() > 0) {
                        mView.querySuccess(list);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                mView.showProgress(false);
                mView.queryFail(errorMsg);
            }
        });
    }

    public void generateWave(Map<String, String> map, DFHttpCallBack<DFResponse<Object>> callBack) {
        // Progress is switched on here, but this presenter never switches it off for this request;
        // the passed callback has to do it.
        mView.showProgress(true);
        mModel.generateWave(map, callBack);
    }

}
