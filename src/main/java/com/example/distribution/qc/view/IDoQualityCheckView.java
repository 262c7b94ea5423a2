/*
 * Callbacks that DoQualityCheckPresenter drives. The third loadGoodsSuccess argument, named msg,
 * receives the request's context id.
 */
package com.example.distribution.qc.view;

import com.example.distribution.qc.bean.GoodsBean;

import java.util.List;

public interface IDoQualityCheckView {
    void showProgress(boolean isShow);

    void loadGoodsSuccess(List<GoodsBean> orderBeans, boolean isDoConfirmQc, String msg);

    void loadGoodsFail(String msg);

    void saveQualityCheckSuccess(String msg);

    void saveQualityCheckFail(String msg);
}
