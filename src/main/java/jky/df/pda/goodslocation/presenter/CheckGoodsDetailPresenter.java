/*
 * Presenter for the goods-detail lookup screen. init creates a GoodsDetailFragment and adds it to
 * the content container, and searchData later fills it with results. searchData sends the barcode,
 * the cached store id, a fixed type of 1 and the hide-zero-stock flag to CommonModel.checkGoods. A
 * 200 response of type 1 is unwrapped into CheckGoodsBean, each goods image JSON string is parsed
 * into an ImageBean, and the fragment receives the data along with a success sound. Every other
 * outcome goes through onError, which toasts, plays the fail sound and finishes the activity.
 */
package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.fragment.GoodsDetailFragment;

/**
 * 查询商品详情
 */
public class CheckGoodsDetailPresenter extends BasePresenter<AppBaseView> {
    /**
     * This is set only in init, so searchData has to run after init or setData would be called on
     * null.
     */
    private GoodsDetailFragment mDetailFragment;

    @Override
    public void init() {
        mDetailFragment = new GoodsDetailFragment();
        getView().addFragment(R.id.fl_content, mDetailFragment);
    }

    public void searchData(final String barcode) {
        Map<String, String> map = new ArrayMap<>();
        String store = DFCacheHelper.getStore();
        map.put("barCode", barcode);
        map.put("warehouseId", store);
        map.put("type", "1");
        // The hide-zero-stock setting defaults to false and is sent as "1" or "0".
        boolean hide = BooleanCache.getBoolean("hide_zero_stock_goods", false);
        map.put("hide", hide ? "1" : "0");

        getView().showProgress(true);
        CommonModel.checkGoods(map, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    CheckGoodsWrapperBean data = response.getResult().getData();
                    if (data != null) {
                        // Only type 1 is unwrapped into CheckGoodsBean; any other type is reported
                        // as a data fetch failure.
                        if (data.getType() == 1) {
                            CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(data, CheckGoodsBean.class);
                            if (checkGoodsBean != null) {
                                List<CheckGoodsBean.DataBean> mData = checkGoodsBean.getData();
                                if (mData != null) {
                                    for (CheckGoodsBean.DataBean bean : mData) {
                                        // imgUrl holds a JSON string that is parsed into an
                                        // ImageBean and stored with setImg; entries with an empty
                                        // imgUrl are left unchanged.
                                        if (!TextUtils.isEmpty(bean.getGoodsDTO().getImgUrl())) {
                                            bean.getGoodsDTO().setImg(GsonUtil.fromJson(bean.getGoodsDTO().getImgUrl(), ImageBean.class));
                                        }
                                    }
                                }
                                mDetailFragment.setData(checkGoodsBean, true, null, barcode);

                                Util.playSuccess();
                            } else {
                                // A null unwrap result is reported with the same data fetch
                                // failure message as an unexpected type.
                                onError(ResponseUtil.error(R.string.location_get_data_fail, response));
                            }
                        } else {
                            onError(ResponseUtil.error(R.string.location_get_data_fail, response));
                        }
                    } else {
                        // A 200 response with no data is still treated as an error, and the
                        // message is built by ResponseUtil.errorNoData.
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                // Any failure, including a lookup with no data, closes the hosting activity after
                // the toast and fail sound.
                getView().getActivity().finish();
            }
        });
    }
}
