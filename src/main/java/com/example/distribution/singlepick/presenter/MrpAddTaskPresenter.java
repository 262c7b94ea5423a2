/*
 * Wraps the calls that build a purchase inbound task, each handing its arguments to one shared
 * MrpAddTaskModel and, for most calls, turning the typed DFResponse into a plain CallBack or
 * DataCallBack result. A response that fails the success test becomes a ResponseUtil message and
 * is routed through the anonymous callback's own onError, so the caller's onFail is the one
 * failure path. Apart from the model the presenter stores nothing, so the methods can be called in
 * any order. createInwareScan differs: it passes the caller's DFHttpCallBack straight to the model
 * and leaves all response handling to the caller.
 */
package com.example.distribution.singlepick.presenter;

import android.content.Context;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.GoodsWarehouseStockErrBean;
import com.example.distribution.singlepick.bean.MrpCreateInWarehouseTaskBean;
import com.example.distribution.singlepick.bean.MrpCreateInwareScanBean;
import com.example.distribution.singlepick.bean.MrpCreateProcessFlagBean;
import com.example.distribution.singlepick.model.MrpAddTaskModel;

import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * @Desc 新增采购单Presenter
 */
public class MrpAddTaskPresenter {

    /**
     * One model instance serves every request this presenter makes; it is created with the
     * presenter and never replaced.
     */
    private final MrpAddTaskModel mModel = new MrpAddTaskModel();

    /**
     * 获取所有仓库
     *
     */
    public void getAllWarehouse(Context context, int pageIndex,int pageSize, final CallBack<List<WareHouseBean>> callBack) {
        // pageIndex and pageSize go to the model as given; a null or empty page is reported as a
        // failure with the no-self-use-warehouse text, so onSuccess never receives an empty list.
        mModel.getAllWarehouse(pageIndex,pageSize, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                // Success here is tested by code 200 rather than isSuccess, unlike the other
                // response checks in this class.
                if (response.getCode() == 200) {
                    List<WareHouseBean> list = response.getResult().getData();
                    if (list != null && list.size() > 0) {
                        callBack.onSuccess(list);
                    } else {
                        callBack.onFail(ResponseUtil.error(Util.getString(R.string.dis_allocate_no_self_use_warehouse), response));
                    }
                } else {
                    // Calling onError keeps failure reporting in one place, since it forwards the
                    // message to callBack.onFail.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 获取仓库信息
     */
    public void getWarehouseInfo(Context context, String warehouseId, DataCallBack<Integer> callBack) {
        mModel.getWarehouseInfo(warehouseId, new DFHttpCallBack<DFResponse<WareHouseBean>>(context) {
            @Override
            public void onSuccess(DFResponse<WareHouseBean> response) {
                if (response.isSuccess()) {
                    WareHouseBean data = response.getResult().getData();
                    if (data != null) {
                        // Only the warehouse's position-stock flag is passed on, as an Integer,
                        // not the whole WareHouseBean.
                        callBack.onSuccess(data.getIsPositonStock());
                    } else {
                        // A successful response with no data still counts as a failure, using
                        // ResponseUtil's no-data message.
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 扫描生成入库单
     *
     * @param code          编码
     * @param ownerId       owner_id
     * @param warehouseId   仓库id
     * @param positionsId   库位id
     */
    public void createInwareScan(String code, String ownerId, String warehouseId,
                                 String positionsId, DFHttpCallBack<DFResponse<MrpCreateInwareScanBean>> callBack) {
        // The caller's DFHttpCallBack goes to the model unchanged, so the caller must check
        // success and extract the MrpCreateInwareScanBean itself.
        mModel.createInwareScan(code, ownerId, warehouseId, positionsId, callBack);
    }

    /**
     * 检测仓库库存
     */
    public void checkGoodsWarehouseStock(Context context, final String goods, CallBack<GoodsWarehouseStockErrBean> callBack) {
        mModel.checkGoodsWarehouseStock(goods, new DFHttpCallBack<DFResponse<GoodsWarehouseStockErrBean>>(context, false) {
            @Override
            public void onSuccess(DFResponse<GoodsWarehouseStockErrBean> response) {
                if (response.isSuccess()) {
                    // A passing stock check carries no payload: onSuccess always receives null, so
                    // the caller can use it only as a go signal.
                    callBack.onSuccess(null);
                } else {
                    GoodsWarehouseStockErrBean data = response.getResult().getData();
                    // When the failed response lists offending lines, StringUtil.listToString
                    // joins them into the message, so a result with two lines gives one error
                    // built from both; null data, a null list or an empty list falls back to the
                    // plain response error.
                    String errMsg = data != null && data.getLines() != null && data.getLines().size() > 0 ? ResponseUtil.error(StringUtil.listToString(data.getLines()), response) : ResponseUtil.error(response);
                    onError(errMsg);
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 生成采购流程
     */
    public void createInwareProcedure(Context context, MrpCreateInWarehouseTaskBean task, CallBack<Object> callBack) {
        mModel.createInwareProcedure(task, new DFHttpCallBack<DFResponse<Object>>(context, false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.isSuccess()) {
                    // The server's data is forwarded untyped as Object.
                    callBack.onSuccess(response.getResult().getData());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 更改入库标记
     */
    public void createProcessFlag(Context context, List<MrpCreateProcessFlagBean> processFlag, CallBack<Object> callBack) {
        mModel.createProcessFlag(processFlag, new DFHttpCallBack<DFResponse<Object>>(context, false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getResult().getData());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            // Only this method forwards onComplete, so its caller learns when the HTTP callback
            // reports completion, whatever the outcome.
            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }
}
