/*
 * Wraps each call of CombineReturnGoodsByOriginalOrderModel so that the activity's progress
 * indicator is shown for the whole request and the DFResponse is reduced to CallBack.onSuccess or
 * onFail. Each anonymous DFHttpCallBack hides the progress first in both handlers, and every
 * rejected result is sent through that callback's own onError, which makes onError the single path
 * to the caller's onFail. loadOrder treats null data as a failure, and the two list methods also
 * reject an empty list. A single server sub-code in loadOrder shows a dialog instead of reporting
 * back.
 */
package com.example.distribution.aftersale.combineoriginalreturn.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoCombineReturnGoodsBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoStartReturnBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.OriginalOrderBean;
import com.example.distribution.aftersale.combineoriginalreturn.model.CombineReturnGoodsByOriginalOrderModel;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * 合并退货根据原单退货页面
 */
public class CombineReturnGoodsByOriginalOrderPresenter {

    /** 模型 */
    private final CombineReturnGoodsByOriginalOrderModel mModel = new CombineReturnGoodsByOriginalOrderModel();

    /**
     * 根据原单号加载订单列表
     *
     * @param baseActivity base活动分类
     * @param num 原单号
     * @param callBack 结果回调
     */
    public void loadOrder(final BaseActivity baseActivity, final String num, final CallBack<OriginalOrderBean> callBack) {
        // Progress is shown before the request, and each path below hides it again.
        baseActivity.showProgress(true);
        mModel.loadOrder(num, new DFHttpCallBack<DFResponse<OriginalOrderBean>>(baseActivity, false) {
            @Override
            public void onSuccess(final DFResponse<OriginalOrderBean> response) {
                baseActivity.showProgress(false);
                if (response.isSuccess()) {
                    OriginalOrderBean data = response.getResult().getData();
                    if (data == null) {
                        // Calling this callback's own onError hides the progress and forwards the
                        // no-data message to the caller's onFail.
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        callBack.onSuccess(data);
                    }
                } else {
                    // 特定错误子码：截取提示首句并提示到PC端继续处理
                    if("0051310034".equals(response.getSubCode())) {
                        Util.playFail();
                        String msg = response.getMsg();
                        msg = msg == null ? "" : msg;
                        // The message is cut just after its first full-width comma, which is kept:
                        // "A，B" becomes "A，" and the resource text is then appended. With no such
                        // comma the whole message is kept, and a null message becomes an empty
                        // one.
                        int i = msg.indexOf("，");
                        if(i != -1) {
                            msg = msg.substring(0, i + 1);
                        }
                        msg += Util.getString(R.string.dis_trade_return_go_pc_continue);
                        DialogUtil.tip(baseActivity,msg);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                baseActivity.showProgress(false);
                // Both network failures and the rejections redirected above end here, so the
                // caller gets exactly one onFail for them.
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 开始退货
     * @param baseActivity 基地活动
     * @param orderBeans 原单获取的订单信息
     * @param callBack 回调
     */
    public void startReturn(final BaseActivity baseActivity, final List<DoStartReturnBean> orderBeans, final CallBack<List<String>> callBack) {
        baseActivity.showProgress(true);
        mModel.startReturn(orderBeans, new DFHttpCallBack<DFResponse<List<String>>>(baseActivity, false) {
            @Override
            public void onSuccess(final DFResponse<List<String>> response) {
                baseActivity.showProgress(false);
                if (response.isSuccess()) {
                    List<String> data = response.getResult().getData();
                    // A null list or an empty list is reported as no data, so onSuccess always
                    // receives at least one item.
                    if(data != null && data.size() != 0) {
                        callBack.onSuccess(data);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                baseActivity.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 获取货位上的商品
     * @param baseActivity 基础活动
     * @param orderBeans 订单信息列表
     * @param callBack 回调
     */
    public void getPositionGoods(final BaseActivity baseActivity, final List<DoStartReturnBean> orderBeans, final CallBack<List<DoCombineReturnGoodsBean>> callBack) {
        baseActivity.showProgress(true);
        mModel.getPositionGoods(orderBeans, new DFHttpCallBack<DFResponse<List<DoCombineReturnGoodsBean>>>(baseActivity, false) {
            @Override
            public void onSuccess(final DFResponse<List<DoCombineReturnGoodsBean>> response) {
                baseActivity.showProgress(false);
                if (response.isSuccess()) {
                    List<DoCombineReturnGoodsBean> data = response.getResult().getData();
                    // Same rule as in startReturn: only a non-empty list reaches the caller.
                    if(data != null && data.size() != 0) {
                        callBack.onSuccess(data);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                baseActivity.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }

}
