/*
 * Fetches recommended target positions for goods being allocated and writes them back onto those
 * goods. The public list method builds one request item per goods. The private callback wrapper
 * shows progress and unwraps the server response, and the lowest method posts the items as JSON.
 * On success, results are matched to goods by skuId and the adapter is redrawn. The single-goods
 * overload wraps its argument in a list and takes the same path.
 */
package com.example.distribution.stockallocate.util;

import com.example.distribution.stockallocate.adapter.BaseAllocateAdapter;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.ReqRecommendParamBean;
import com.example.distribution.stockallocate.view.BaseAllocateFragmentView;

import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐库位工具类
 */
public final class RecommendPositionUtil {

    private RecommendPositionUtil() {
    }

    /**
     * 获取推荐库位
     *
     * @param inWareHouse 目标仓库
     * @param tempGoods   可转移商品
     */
    public static void getRecommendPosition(final BaseAllocateFragmentView mView, final WareHouseBean inWareHouse, AllocateGoodsBean tempGoods, final BaseAllocateAdapter adapter) {
        getRecommendPosition(mView, inWareHouse, CollectionUtil.toArrayList(tempGoods), adapter);
    }

    /**
     * 获取推荐库位
     *
     * @param inWareHouse 目标仓库
     * @param tempGoods   可转移商品
     */
    public static void getRecommendPosition(final BaseAllocateFragmentView mView, final WareHouseBean inWareHouse, final List<AllocateGoodsBean> tempGoods, final BaseAllocateAdapter adapter) {

        // Empty input returns before any progress indicator or request.
        if (tempGoods.size() == 0) {
            return;
        }

        List<ReqRecommendParamBean> goodinfo = new ArrayList<>();

        String targetWarehouse = inWareHouse.getWarehouseId();
        String memberId = DFCacheHelper.getMemberId();

        for (AllocateGoodsBean goodsBean : tempGoods) {
            // Each request item carries the goods' current position, the target warehouse, the
            // cached member id, the SKU and the chosen count as text.
            goodinfo.add(new ReqRecommendParamBean(goodsBean.getPositionsId(), targetWarehouse, memberId, goodsBean.getSkuId(), goodsBean.getChooseCount() + "", "1", null));
        }

        getRecommendPosition(mView, goodinfo, new CallBack<List<RecommendPositionBean>>() {
            @Override
            public void onSuccess(List<RecommendPositionBean> recommendPositionBeans) {

                // Results are indexed by skuId. If two results share a SKU the later one wins, and
                // goods that share a SKU all get the same recommendation.
                Map<String, RecommendPositionBean> map = new HashMap<>(16);
                for (RecommendPositionBean positionBean : recommendPositionBeans) {
                    map.put(positionBean.getSkuId(), positionBean);
                }

                for (AllocateGoodsBean goodsBean : tempGoods) {
                    RecommendPositionBean positionBean = map.get(goodsBean.getSkuId());
                    // Goods without a matching result keep whatever recommendation they already
                    // had.
                    if (positionBean != null) {
                        goodsBean.setRecommendPositionName(positionBean.getRecommendPostionName());
                        goodsBean.setRecommendPositionId(positionBean.getRecommendPostionId());
                    }
                }

                // The goods were changed in place, so the adapter must be told to redraw.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                // Failures are only logged, and the goods and adapter stay unchanged.
                LogUtil.e(errorMsg);
            }
        });
    }

    private static void getRecommendPosition(final BaseAllocateFragmentView mView, final List<ReqRecommendParamBean> recommendBeans, final CallBack<List<RecommendPositionBean>> callBack) {
        // Progress is shown here and hidden again on both the success and the error path.
        mView.showProgress(true);
        getRecommendPosition(recommendBeans, new DFHttpCallBack<DFResponse<List<RecommendPositionBean>>>(mView.getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<RecommendPositionBean>> response) {
                mView.showProgress(false);
                // A non-success response or null data is routed through onError, so the caller
                // receives onFail with a message.
                if (response.isSuccess()) {
                    List<RecommendPositionBean> data = response.getResult().getData();
                    if (data != null)
                        callBack.onSuccess(data);
                    else
                        onError(ResponseUtil.errorNoData(response));
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                mView.showProgress(false);
                callBack.onFail(errorMsg);
            }
        });
    }


    private static void getRecommendPosition(final List<ReqRecommendParamBean> recommendBeans, final DFHttpCallBack<DFResponse<List<RecommendPositionBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The whole item list is sent as one JSON string under the goodinfo form parameter.
        params.put("goodinfo", GsonUtil.toJson(recommendBeans));
        DFHttp.post("wms-wis/pda/fast/transfer/recommend/position", params, callBack);
    }

}
