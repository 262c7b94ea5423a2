/*
 * Forwards swap-stock requests unchanged to a SwapStockModel it creates itself. It touches no
 * view, so each caller supplies the DFHttpCallBack and handles progress, success and failure
 * there.
 */
package jky.df.pda.goodslocation.movestock.presenter;

import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.Map;

import jky.df.pda.goodslocation.movestock.bean.MoveSaveResultBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;
import jky.df.pda.goodslocation.movestock.model.SwapStockModel;

public class SwapStockPresenter {
    private final SwapStockModel model;

    public SwapStockPresenter() {
        this.model = new SwapStockModel();
    }

    public void loadGoodsList(String barcode, String wuhId, int page, int count, DFHttpCallBack<DFResponse<OwnerGoodsListBean>> callBack) {
        this.model.loadSwapGoodsList(barcode, wuhId, page, count, callBack);
    }

    public void doSwap(Map<String, String> params, DFHttpCallBack<DFResponse<MoveSaveResultBean>> callBack) {
        this.model.doSwap(params, callBack);
    }

    /**
     * Both position arguments go to the model in the order given, and the caller's callback
     * receives the PositionPlanningDetailBean response.
     */
    public void checkSwapPositionStock(String _oSPosiotn, String _iSPositon, DFHttpCallBack<DFResponse<PositionPlanningDetailBean>> callBack) {
        this.model.checkSwapPositionStock(_oSPosiotn, _iSPositon, callBack);
    }


}
