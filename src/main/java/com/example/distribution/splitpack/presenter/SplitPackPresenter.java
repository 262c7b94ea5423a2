/*
 * Sits between a view and SplitPackModel. Each call shows the view's progress indicator, runs the
 * model request, hides the indicator on success or on error, and reports the outcome to a
 * CallBack. Both calls copy the response's context id into the callback before reporting. The
 * package lookup checks the response code and data here, while the split result is handed to
 * ResponseUtil.process.
 */
package com.example.distribution.splitpack.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.splitpack.bean.PackInfoBean;
import com.example.distribution.splitpack.bean.ResultPackBean;
import com.example.distribution.splitpack.bean.SplitPackGoodsBean;
import com.example.distribution.splitpack.model.SplitPackModel;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * 包裹拆分功能Presenter
 */
public class SplitPackPresenter {

    /**
     * Created once in the constructor and reused for every request this presenter makes.
     */
    private final SplitPackModel mModel;

    public SplitPackPresenter() {
        mModel = new SplitPackModel();
    }

    /**
     * 根据扫描的单号获取包裹拆分信息
     */
    public void loadPackInfo(AppBaseView view, String no, String type, CallBack<PackInfoBean> callBack) {
        view.showProgress(true);
        mModel.loadPackInfo(no, type, new DFHttpCallBack<DFResponse<PackInfoBean>>(view.getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PackInfoBean> response) {
                view.showProgress(false);
                // getResult() is read before the code is checked, so even error responses are
                // expected to carry a result. The context id and sub-code are set before
                // branching, which makes them available to both onSuccess and onFail.
                callBack.setContextId(response.getResult().getContextId());
                callBack.setSubCode(response.getSubCode());
                // Only code 200 with non-null data reaches onSuccess. A 200 with null data fails
                // with the no-data message, and any other code fails with the error that
                // ResponseUtil builds from the response.
                if (response.getCode() == 200) {
                    PackInfoBean data = response.getResult().getData();
                    if (data != null)
                        callBack.onSuccess(data);
                    else
                        callBack.onFail(ResponseUtil.error(R.string.net_no_data_available, response));
                } else
                    callBack.onFail(ResponseUtil.error(response));
            }

            @Override
            public void onError(String msg) {
                // The indicator is hidden on transport errors as well, so it does not stay up
                // after a failed request.
                view.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }

    /***
     * 包裹拆分
     */
    public void doSplitPack(AppBaseView view, String splitPackId, List<SplitPackGoodsBean> oldGoodList,
                            List<SplitPackGoodsBean> newGoodList, CallBack<ResultPackBean> callBack) {
        view.showProgress(true);
        mModel.doSplitPack(splitPackId, oldGoodList, newGoodList, new DFHttpCallBack<DFResponse<ResultPackBean>>(view.getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ResultPackBean> response) {
                view.showProgress(false);
                callBack.setContextId(response.getResult().getContextId());
                // Unlike loadPackInfo, the code check and the success/fail dispatch are left to
                // ResponseUtil.process. Only the context id is copied here, not the sub-code.
                ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String msg) {
                view.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }
}
