/*
 * Adds the no-position product scan to the base allocation presenter. It uses its own
 * WithoutPositionAllocateModel and view fields because the parent's are private, while the
 * inherited calls keep using the parent's model. Progress is shown while the scan runs and hidden
 * on either outcome.
 */
package com.example.distribution.stockallocate.presenter;

import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.model.WithoutPositionAllocateModel;
import com.example.distribution.stockallocate.view.BaseAllocateFragmentView;

import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

public class WithoutPositionAllocatePresenter extends BaseAllocatePresenter {


    private final WithoutPositionAllocateModel mModel;
    private final BaseAllocateFragmentView mView;

    public WithoutPositionAllocatePresenter(BaseAllocateFragmentView view) {
        super(view);
        mModel = new WithoutPositionAllocateModel();
        this.mView = view;
    }

    /**
     * 扫描产品查询库存(无货位调拨)
     */
    public void loadGoods(String ownerId, String number, final CallBack<List<AllocateGoodsBean>> callBack) {
        mView.showProgress(true);
        mModel.loadGoods(ownerId, number, new DFHttpCallBack<DFResponse<List<AllocateGoodsBean>>>(mView.getBaseActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AllocateGoodsBean>> response) {
                mView.showProgress(false);
                // As in the position scan, subCode and contextId from the reply are set on
                // callBack before ResponseUtil.process delivers the list or the failure, so the
                // handlers can read them.
                callBack.setSubCode(response.getSubCode());
                callBack.setContextId(response.getResult().getContextId());
                ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String e) {
                mView.showProgress(false);
                callBack.onFail(e);
            }
        });
    }
}
