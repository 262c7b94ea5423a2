/*
 * Adds the position scan to the base allocation presenter. It keeps its own PositionAllocateModel
 * and view references because the parent's fields are private. The inherited warehouse, check and
 * confirm calls still go through the parent's BaseAllocateModel.
 */
package com.example.distribution.stockallocate.presenter;

import com.example.distribution.stockallocate.bean.PositionGoodsBean;
import com.example.distribution.stockallocate.model.PositionAllocateModel;
import com.example.distribution.stockallocate.view.BaseAllocateFragmentView;

import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

public class PositionAllocatePresenter extends BaseAllocatePresenter {


    private final PositionAllocateModel mModel;
    private final BaseAllocateFragmentView mView;

    public PositionAllocatePresenter(BaseAllocateFragmentView view) {
        super(view);
        mModel = new PositionAllocateModel();
        this.mView = view;
    }

    public void searchGoodsPosition(String ownerId, String number, final CallBack<PositionGoodsBean> callBack) {
        mView.showProgress(true);
        mModel.searchGoodsPosition(ownerId, number, new DFHttpCallBack<DFResponse<PositionGoodsBean>>(mView.getBaseActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PositionGoodsBean> response) {
                mView.showProgress(false);
                // subCode and contextId are copied onto callBack before ResponseUtil.process runs,
                // so they are already set when it calls onSuccess or onFail.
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
