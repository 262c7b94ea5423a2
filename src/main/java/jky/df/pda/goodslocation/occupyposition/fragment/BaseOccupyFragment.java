/*
 * Base fragment for the occupy-position screens. It owns one presenter and offers a guarded
 * release of a single goods-to-shelf binding. releasePositionGoods checks the goods locally first:
 * nonzero stock, nonzero occupied stock or a non-positive id gets a fail sound and a toast, and no
 * request is sent. Only after those checks does it show progress and send the request through the
 * presenter. A reply marked successful can still carry a release error text, which goes into the
 * same error path; only a clean reply toasts success and calls the caller's callback with null.
 */
package jky.df.pda.goodslocation.occupyposition.fragment;

import android.text.TextUtils;

import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ResponseUtil;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyGoodsBean;
import jky.df.pda.goodslocation.occupyposition.presenter.OccupyPositionPresenter;

/**
 * 占位相关Fragment的父类
 */

public class BaseOccupyFragment extends BaseFragment {
    /**
     * Shared with subclasses; each fragment instance gets its own presenter, which in turn holds
     * its own model.
     */
    protected final OccupyPositionPresenter mPresenter = new OccupyPositionPresenter();

    /**
     * 解绑货架请求，服务端接收集合，这里只传单个id；库存和占用库存都为0时才能解绑
     */
    protected final void releasePositionGoods(final OccupyGoodsBean goods, final CallBack<Object> callBack) {
        // Both counts must be exactly zero; for example, stock 0 with occupied stock 2 still
        // blocks the release and nothing is sent.
        if (goods.getStock() != 0 || goods.getOccupyStock() != 0) {
            Util.playFail();
            DFToast.toast(R.string.location_goods_stock_not_empty_cannot_release);
        } else {
            int id = goods.getId();
            // Ids of zero or below are rejected before any request, and the message carries the
            // fixed suffix "(id:0)".
            if (id <= 0) {
                Util.playFail();
                DFToast.toast(getString(R.string.location_id_args_err_cannot_release_position_goods) + "(id:0)");
            } else {
                showProgress(true);
                // Progress is turned off at the start of both onSuccess and onError, so every
                // outcome path hides the spinner that was shown above.
                mPresenter.release(id, new DFHttpCallBack<DFResponse<RleaseResultBean>>(this, false) {
                    @Override
                    public void onSuccess(DFResponse<RleaseResultBean> response) {
                        showProgress(false);
                        if (response.isSuccess()) {
                            // A successful envelope can still report a failure in getReleaseError;
                            // that text, with the response context id, is routed to onError, so
                            // the caller's callback is not invoked.
                            if (response.getResult().getData() != null && !TextUtils.isEmpty(response.getResult().getData().getReleaseError())) {
                                onError(ResponseUtil.error(response.getResult().getData().getReleaseError(), response.getResult().getContextId()));
                            } else {
                                ToastUtil.toastSuccess(Util.getString(R.string.location_goods_release_success));
                                callBack.onSuccess(null);
                            }
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(msg);
                    }
                });
            }
        }
    }

    /**
     * The default reports no unsaved changes; subclasses may override it.
     */
    public boolean hasDataChange() {
        return false;
    }
}
