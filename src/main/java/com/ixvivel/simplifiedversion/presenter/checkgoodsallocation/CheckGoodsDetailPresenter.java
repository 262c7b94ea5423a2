/*
 * Looks up a scanned barcode's goods for the cached store and shows the result in a detail
 * fragment that starts hidden. init must run first, because it creates that fragment and the
 * search callback uses it. searchData sends the query and shows a progress indicator. A 200
 * response carrying type 1 data is converted, each item's image JSON is parsed, and the fragment
 * is filled and shown. Every rejected response is routed through onError, which closes the
 * activity.
 */
package com.ixvivel.simplifiedversion.presenter.checkgoodsallocation;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.fragment.checkgoodsallocation.GoodsDetailFragment;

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

import java.util.Map;

/**
 * 商品详情查询 Presenter
 */

public class CheckGoodsDetailPresenter extends BasePresenter<AppBaseView> {

    /**
     * Created in init and used inside searchData's callback, so it is null if searchData runs
     * before init.
     */
    private GoodsDetailFragment mDetailFragment;

    @Override
    public void init() {
        mDetailFragment = new GoodsDetailFragment();
        // The fragment is added and then hidden at once, so it stays invisible until a successful
        // search calls showFragment.
        getView().addFragment(R.id.fl_content, mDetailFragment);
        getView().hideFragment(mDetailFragment);
    }

    public void searchData(final String barcode) {
        Map<String, String> map = new ArrayMap<>();
        String store = DFCacheHelper.getStore();
        map.put("barCode", barcode);
        map.put("warehouseId", store);
        map.put("type", "1");
        // Sends "1" only when hide_zero_stock_goods is cached as true; it sends "0" when the value
        // is false or was never saved.
        map.put("hide", !BooleanCache.getBoolean("hide_zero_stock_goods", false) ? "0" : "1");
        getView().showProgress(true);
        CommonModel.checkGoodsInaccurate(map, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                // Only code 200 counts as success; any other code is reported through
                // ResponseUtil.error.
                if (response.getCode() == 200) {

                    CheckGoodsWrapperBean checkBeen = response.getResult().getData();

                    if (checkBeen != null) {

                        // Only payload type 1 is converted to CheckGoodsBean; any other type
                        // reports the sv_goods_get_data_fail message.
                        if (checkBeen.getType() == 1) {

                            CheckGoodsBean goodsBeen = CheckGoodsWrapperUtil.wrapperToBean(checkBeen, CheckGoodsBean.class);

                            if (goodsBeen != null && goodsBeen.getData() != null) {

                                // 将 GoodsDTO 里面的img 属性解析出来单独用
                                for (CheckGoodsBean.DataBean dataBean : goodsBeen.getData()) {
                                    // imgUrl holds JSON text that is parsed into an ImageBean and
                                    // stored as img; a null or empty imgUrl leaves img unchanged.
                                    if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                                        dataBean.getGoodsDTO().setImg(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                                    }
                                }

                                mDetailFragment.setData(goodsBeen, true, null, barcode);
                                getView().showFragment(mDetailFragment);
                                Util.playSuccess();

                            } else {
                                // A conversion that gives no bean, or a bean with no item list, is
                                // reported as a no-data error.
                                onError(ResponseUtil.errorNoData(response));
                            }

                        } else {
                            onError(ResponseUtil.error(R.string.sv_goods_get_data_fail, response));
                        }

                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String e) {
                // The success branches also call this directly, so any rejected result plays the
                // fail sound, shows a toast and finishes the activity.
                super.onError(e);
                Util.playFail();
                PrintUtil.toastMakeText(e);
                getView().getActivity().finish();
            }

            @Override
            public void onComplete() {
                // Turns off the progress indicator that searchData turned on before the request.
                getView().showProgress(false);
            }
        });
    }
}
