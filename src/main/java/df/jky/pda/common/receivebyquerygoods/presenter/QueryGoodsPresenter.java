/*
 * Runs a paged search for goods by fuzzy name or number through QueryGoodsModel and shows the
 * calling fragment's progress indicator while the request is open. The server's reply is unwrapped
 * before the caller sees it. On success the DataCallBack gets the data list, or a new empty list
 * when the data is null or empty. A reply marked unsuccessful goes into the same onError path as a
 * transport error, so the progress indicator is hidden on every path.
 */
package df.jky.pda.common.receivebyquerygoods.presenter;

import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.model.QueryGoodsModel;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryGoodsPresenter {
    /**
     * Built once in the constructor; every search from this presenter goes through the same model.
     */
    private final QueryGoodsModel mModel;

    public QueryGoodsPresenter() {
        mModel = new QueryGoodsModel();
    }


    /**
     * 根据商品名称或编码查询商品
     */
    public void getGoodsByFuzzyNameOrNo(BaseFragment fragment, String searchKey, int limit, int offset, DataCallBack<List<FuzzyQueryGoodsBean>> callBack) {
        fragment.showProgress(true);
        // The model takes offset before limit, which is the reverse of this method's parameters,
        // so keep that order if either signature changes.
        mModel.getGoodsByFuzzyNameOrNo(offset, limit, searchKey, new DFHttpCallBack<DFResponse<List<FuzzyQueryGoodsBean>>>(fragment) {
            @Override
            public void onSuccess(DFResponse<List<FuzzyQueryGoodsBean>> response) {
                fragment.showProgress(false);
                if (response.isSuccess()) {
                    List<FuzzyQueryGoodsBean> data = response.getResult().getData();
                    // Null and empty data both reach the caller as an empty list, so an empty
                    // search result is still a success and never a null.
                    if (data != null && data.size() > 0) {
                        callBack.onSuccess(data);
                    } else {
                        callBack.onSuccess(new ArrayList<>());
                    }
                } else {
                    // Calls the onError below, which hides progress a second time and passes the
                    // message built by ResponseUtil to callBack.onFail.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMessage) {
                fragment.showProgress(false);
                callBack.onFail(errorMessage);
            }
        });
    }
}
