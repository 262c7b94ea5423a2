/*
 * Sits between the screens and OccupyPositionModel, forwarding each request. For the goods, shelf,
 * serial and binding calls, it turns the raw DFResponse into CallBack results. In those wrapped
 * calls, code 200 leads to onSuccess, while any other code or a transport error leads to onFail
 * with a message, and onComplete is passed straight through. Null data becomes an empty list or a
 * new bean for the goods and shelf lookups, whereas an empty serial lookup counts as a failure.
 * getSearchLocation and release hand the caller's DFHttpCallBack straight to the model, so those
 * callers read the envelope themselves.
 */
package jky.df.pda.goodslocation.occupyposition.presenter;

import android.app.Activity;

import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyCommitBean;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyGoodsBean;
import jky.df.pda.goodslocation.occupyposition.bean.PositionGoodsListBean;
import jky.df.pda.goodslocation.occupyposition.bean.PositionInfoBean;
import jky.df.pda.goodslocation.occupyposition.bean.SnGoodsBean;
import jky.df.pda.goodslocation.occupyposition.model.OccupyPositionModel;

public class OccupyPositionPresenter {
    /**
     * The presenter holds no state of its own besides this model.
     */
    private final OccupyPositionModel mModel = new OccupyPositionModel();

    /**
     * 根据商品条码、入库方ID查询
     *
     * @param barCode 商品条码
     * @param ownerId 入库方ID
     */
    public void getGoodsInfo(Activity activity, String barCode, String ownerId, final CallBack<List<OccupyGoodsBean>> callBack) {
        // This lookup passes false as the second DFHttpCallBack constructor argument, while the
        // shelf, serial and binding calls use the one-argument constructor.
        mModel.getGoodsInfo(barCode, ownerId, new DFHttpCallBack<DFResponse<List<OccupyGoodsBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<OccupyGoodsBean>> response) {
                // Only code 200 counts as success; for any other code, the failure text is built
                // from the response by ResponseUtil.error.
                if (response.getCode() == 200) {
                    List<OccupyGoodsBean> list = response.getResult().getData();
                    // Missing data becomes an empty list, so callers always receive a non-null
                    // list and see zero items when nothing matched.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    callBack.onSuccess(list);
                } else {
                    callBack.onFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    /**
     * 根据入库仓库ID及货架名称查询货架信息
     *
     * @param positionName 货架名称
     */
    public void getPositionInfo(Activity activity, String positionName, final CallBack<PositionInfoBean> callBack) {
        // The warehouse id is taken from the cached current store, so callers pass only the shelf
        // name.
        mModel.getPositionInfo(DFCacheHelper.getStore(), positionName, new DFHttpCallBack<DFResponse<PositionInfoBean>>(activity) {
            @Override
            public void onSuccess(DFResponse<PositionInfoBean> response) {
                if (response.getCode() == 200) {
                    PositionInfoBean info = response.getResult().getData();
                    // A null shelf result becomes a default PositionInfoBean instead of a failure,
                    // so callers see default field values for an unknown shelf.
                    if (info == null) {
                        info = new PositionInfoBean();
                    }
                    callBack.onSuccess(info);
                } else {
                    callBack.onFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    /**
     * 查询货架详情
     *
     * @param pageIndex     当前第几页
     * @param pageSize      每页几条数据
     * @param positionsName 货架名称
     */
    public void getSearchLocation(String positionsName, final int pageIndex, final int pageSize, final DFHttpCallBack<DFResponse<PositionGoodsListBean>> callBack) {
        // No wrapping is done here: the caller's DFHttpCallBack receives the raw response and does
        // its own code and null checks.
        mModel.getSearchLocation(positionsName, pageIndex, pageSize, callBack);
    }

    /**
     * 根据唯一序列号查询商品信息
     */
    public void getGoodsInfoBySerialNo(Activity activity, String serialno, final CallBack<List<SnGoodsBean>> callBack) {
        mModel.getGoodsInfoBySerialNo(serialno, new DFHttpCallBack<DFResponse<List<SnGoodsBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<SnGoodsBean>> response) {
                if (response.getCode() == 200) {
                    List<SnGoodsBean> list = response.getResult().getData();
                    // Unlike the goods lookup, a null or empty list is a failure carrying the
                    // not-found message together with the response details.
                    if (list == null || list.size() == 0) {
                        callBack.onFail(ResponseUtil.error(Util.getString(R.string.location_goods_or_serial_unexist), response));
                    } else {
                        callBack.onSuccess(list);
                    }
                } else {
                    callBack.onFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }


    public void occupyPosition(Activity activity, OccupyCommitBean commitBean, final CallBack<String> callBack) {
        // The commit bean is serialized to JSON here, and the model sends that string as the save
        // field.
        mModel.occupyPosition(GsonUtil.gsonString(commitBean), new DFHttpCallBack<DFResponse<Object>>(activity) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    // On code 200, the success callback receives the message text that
                    // ResponseUtil.error builds from the response.
                    callBack.onSuccess(ResponseUtil.error(response));
                } else {
                    callBack.onFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    /**
     * Like getSearchLocation, this passes the raw callback through; BaseOccupyFragment checks the
     * release-error field itself.
     */
    public void release(final int id, DFHttpCallBack<DFResponse<RleaseResultBean>> callBack) {
        mModel.release(id, callBack);
    }
}
