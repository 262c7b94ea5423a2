/*
 * Wraps SummaryReturnGoodsModel for an activity: each call shows the progress indicator, starts
 * the request, and on reply hides it again before passing data to a DataCallBack. Replies that
 * fail, or that carry no data, go through the anonymous callback's own onError, so the caller gets
 * onFail with a message. loadOrder treats only a null list as no data and accepts an empty one.
 * The other two methods reject empty lists as well.
 */
package com.example.distribution.aftersale.summary.presenter;

import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.summary.bean.SummaryOrderBean;
import com.example.distribution.aftersale.summary.model.SummaryReturnGoodsModel;

import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

public class SummaryReturnGoodsPresenter {
    /**
     * Supplies both the progress indicator and the context passed to each DFHttpCallBack.
     */
    private final BaseActivity mBaseActivity;
    private final SummaryReturnGoodsModel mModel;

    public SummaryReturnGoodsPresenter(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        mModel = new SummaryReturnGoodsModel();
    }

    /**
     * 按条件查询交易单
     *
     * @param number   条件
     * @param callBack 回调
     */
    public void loadOrder(final String number, final DataCallBack<List<SummaryOrderBean>> callBack) {
        // Every path out of the reply handler, success or error, calls showProgress(false), so the
        // indicator is always hidden again.
        mBaseActivity.showProgress(true);
        mModel.loadOrder(number, new DFHttpCallBack<DFResponse<List<SummaryOrderBean>>>(mBaseActivity, false) {
            @Override
            public void onSuccess(DFResponse<List<SummaryOrderBean>> response) {
                mBaseActivity.showProgress(false);
                // The context id is passed on before the success check, so the caller gets it even
                // when the request fails.
                callBack.setContextId(response.getContextId());
                if (response.isSuccess()) {
                    List<SummaryOrderBean> beans = response.getResult().getData();
                    // Only null counts as no data here; an empty list still reaches
                    // callBack.onSuccess, so the caller must handle zero orders.
                    if (beans == null) {
                        // Goes through this callback's own onError, so the failure reaches the
                        // caller through onFail like any other error.
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    callBack.onSuccess(beans);

                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                mBaseActivity.showProgress(false);
                callBack.onFail(error);
            }
        });
    }

    /**
     * 发起退货
     *
     * @param ownerId   货主ID
     * @param returnStr 货品数据
     * @param callBack  回调
     */
    public void startReturn(final String ownerId, final String returnStr, final DataCallBack<List<TradeAfterGoodsDtoArrBean>> callBack) {
        mBaseActivity.showProgress(true);
        // This callback is built with only the activity, while the other two also pass false.
        mModel.startReturn(ownerId, returnStr, new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(mBaseActivity) {
            @Override
            public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> response) {
                mBaseActivity.showProgress(false);
                if (response.isSuccess()) {
                    List<TradeAfterGoodsDtoArrBean> beans = response.getResult().getData();
                    // Unlike loadOrder, an empty result is reported as a failure, so onSuccess
                    // always gets at least one item.
                    if (beans == null || beans.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    callBack.onSuccess(beans);

                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                mBaseActivity.showProgress(false);
                callBack.onFail(error);
            }
        });
    }

    /**
     * 获取推荐货位列表
     *
     * @param reqBeans 货品数据
     * @param callBack 回调
     */
    public void getRecommendPositionList(List<RecommendReqBean> reqBeans,
                                         DataCallBack<List<RecommendPositionBean>> callBack) {
        mBaseActivity.showProgress(true);
        // Like startReturn, it rejects both null and empty lists, so the caller never sees an
        // empty list of positions.
        mModel.getRecommendPositionList(reqBeans, new DFHttpCallBack<DFResponse<List<RecommendPositionBean>>>(mBaseActivity, false) {
            @Override
            public void onSuccess(DFResponse<List<RecommendPositionBean>> response) {
                mBaseActivity.showProgress(false);
                if (response.isSuccess()) {
                    List<RecommendPositionBean> beans = response.getResult().getData();
                    if (beans == null || beans.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    callBack.onSuccess(beans);

                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                mBaseActivity.showProgress(false);
                callBack.onFail(error);
            }
        });
    }
}
