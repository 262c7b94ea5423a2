/*
 * Presents the move-by-position screen with the same request flow as the batch presenter above,
 * minus the container check. Each method shows progress, calls the model it owns, and maps the
 * response onto the view. Code 200 goes to the success method and selected subcodes go to
 * dedicated view methods or a null result. All other responses go through the callback's onError,
 * so progress is hidden and the view's failure method runs. A set of in-flight save keys stops an
 * identical move payload from being submitted twice at once.
 */
package jky.df.pda.goodslocation.movestock.presenter;

import android.app.Activity;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.MoveSaveResultBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;
import jky.df.pda.goodslocation.movestock.model.MoveStockByPositionModel;
import jky.df.pda.goodslocation.movestock.view.MoveStockByPositionView;

public class MoveStockByPositionPresenter {
    /**
     * Subcodes matched against the response; any subcode not named in a branch below is treated as
     * a plain error.
     */
    private static final String SUBCODE_POSITION_NOT_EXIST = "0050210019"; // 库位不存在
    private static final String POSITION_NO_GOODS = "0052710004"; // 库位没有库存
    private static final String POSITION_NO_GOODS_1 = "0050210004"; // 库位没有库存
    private static final String POSITION_NO_AVAILABLE_GOODS = "0050290005";

    private final MoveStockByPositionView mView;
    private final MoveStockByPositionModel mModel;
    /**
     * Holds the MD5 of each save payload between sending it and its onComplete callback.
     */
    private final Set<String> mReqSet = new HashSet<>();


    public MoveStockByPositionPresenter(MoveStockByPositionView view) {
        this.mView = view;
        this.mModel = new MoveStockByPositionModel();
    }

    public void loadGoodsList(Activity activity, final String positionsName, String wuhId, final int index, int count) {
        mView.showProgress(true);
        mModel.loadGoodsList(positionsName, wuhId, index, count, new DFHttpCallBack<DFResponse<OwnerGoodsListBean>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<OwnerGoodsListBean> response) {
                mView.showProgress(false);
                DFResponseResult<OwnerGoodsListBean> dfResponseResult = response.getResult();
                if (response.getCode() == 200) {
                    mView.loadGoodsListSuccess(response, dfResponseResult.getData(), positionsName);
                } else if (POSITION_NO_GOODS_1.equals(response.getSubCode())) {
                    // A later page (index > 0) carrying the no-goods subcode is handed to the view
                    // as a normal page, possibly with null data. On page 0 the view is told the
                    // position has no data instead.
                    if (index > 0) {
                        mView.loadGoodsListSuccess(response, dfResponseResult.getData(), positionsName);
                    } else {
                        mView.positionHasNoData(response);
                    }
                } else if ("0051610034".equals(response.getSubCode())) {
                    OwnerGoodsListBean goodsListBean = response.getResult().getData();
                    // The failed response's data is still inspected. With posiType 10 the user
                    // gets a sound and a toast, and no view method runs. A null bean or any other
                    // type goes to the error path.
                    if (goodsListBean != null && goodsListBean.getPosiType() == 10) {
                        // position type 10: show the scan prompt instead of the server error
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_collection_pisition_scan_promote), response.getContextId()));
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }

            }

            @Override
            public void onError(String errorMsg) {
                // Progress is hidden again because onError is reached both from the framework and
                // from the branches of onSuccess, where it was already hidden.
                super.onError(errorMsg);
                mView.showProgress(false);
                mView.loadGoodsListFail(errorMsg);
            }
        });
    }

    public void getPositionId(Activity activity, final String positionCode, String wuhId) {
        mView.showProgress(true);
        mModel.getPositionId(positionCode, wuhId, new DFHttpCallBack<DFResponse<String>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                mView.showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<String> dfResponseResult = response.getResult();
                    mView.getPositionIdSuccess(positionCode, dfResponseResult.getData());
                } else if (SUBCODE_POSITION_NOT_EXIST.equals(response.getSubCode())) {
                    mView.positionNoExists(positionCode, ResponseUtil.error(response));
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                mView.showProgress(false);
                mView.getPositionIdFail(errorMsg);
            }
        });
    }

    public void moveStockSave(Activity activity, final String posiData) {
        // Keying by the payload's MD5 means two different posiData strings can both be pending
        // while an identical resend is refused.
        final String reqId = MD5Util.getMd5Value(posiData);
        // A duplicate returns before anything is shown, so the view gets neither progress nor a
        // result for it.
        if (mReqSet.contains(reqId)) {
            return;
        }
        mReqSet.add(reqId);
        mView.showProgress(true);
        mModel.moveStockSave(posiData, new DFHttpCallBack<DFResponse<MoveSaveResultBean>>(activity) {
            @Override
            public void onSuccess(DFResponse<MoveSaveResultBean> response) {
                mView.showProgress(false);
                if (response.getCode() == 200) {
                    MoveSaveResultBean result = response.getResult().getData();

                    List<ClassificationBean> list = null;
                    if (result != null) {
                        list = result.getInoutMsg();
                    }
                    // A non-empty inout message list sends the list and the original payload to
                    // the view for a follow-up step. A null result or an empty list counts as a
                    // completed move.
                    if (list != null && list.size() > 0) {
                        mView.checkSaveWarehouse(list, posiData);
                    } else {
                        mView.saveSuccess(Util.getString(R.string.location_move_success));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                mView.showProgress(false);
                mView.saveFail(errorMsg);
            }

            @Override
            public void onComplete() {
                // Removing the key here lets the same payload be saved again once this request has
                // finished.
                mReqSet.remove(reqId);
            }
        });
    }

    public void checkBarcodeFromServer(Activity activity, String wuhId, String ownerId, String posiId, final String barcode, final String originLogin) {
        mView.showProgress(true);
        mModel.checkBarcodeFromServer(wuhId, ownerId, posiId, barcode, new DFHttpCallBack<DFResponse<List<GoodsBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsBean>> response) {
                mView.showProgress(false);
                if (response.getCode() == 200) {
                    List<GoodsBean> list = response.getResult().getData();
                    mView.onCheckBarcodeFromServer(list, barcode, originLogin);
                } else if (response.getCode() == 500) {
                    if (POSITION_NO_AVAILABLE_GOODS.equals(response.getSubCode()) || POSITION_NO_GOODS.equals(response.getSubCode())) {
                        mView.onCheckBarcodeFromServer(null, barcode, originLogin);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                mView.showProgress(false);
                // Lookup failures are surfaced through saveFail rather than a lookup-specific
                // method.
                mView.saveFail(errorMsg);
            }
        });
    }


}
