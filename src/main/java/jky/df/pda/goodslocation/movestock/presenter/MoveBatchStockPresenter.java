/*
 * Drives the batch stock-move screen: each public method shows the view's progress indicator,
 * sends one request through the model it creates, and turns the response into a call on the view.
 * Code 200 goes to the matching success method, a few known subcodes go to dedicated view methods
 * or become an empty result, and everything else goes through the callback's own onError, so
 * progress is cleared and the view's failure method runs on one path. The only state kept between
 * calls is the set of save requests still in flight.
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
import jky.df.pda.goodslocation.movestock.model.MoveBatchStockModel;
import jky.df.pda.goodslocation.movestock.view.MoveBatchStockView;

public class MoveBatchStockPresenter {
    /**
     * Subcodes compared against response.getSubCode(); each is checked only in the branches that
     * name it, so any other subcode falls through to the generic error path.
     */
    private static final String SUBCODE_POSITION_NOT_EXIST = "0050210019"; // 库位不存在
    private static final String POSITION_NO_GOODS = "0052710004"; // 库位没有库存
    private static final String POSITION_NO_GOODS_1 = "0050210004"; // 库位没有库存
    private static final String POSITION_NO_AVAILABLE_GOODS = "0050290005";

    private final MoveBatchStockView mView;
    private final MoveBatchStockModel mModel;
    /**
     * MD5 keys of move payloads whose save has been sent and whose onComplete has not yet run;
     * moveStockSave checks it to drop a repeated submission.
     */
    private final Set<String> mReqSet = new HashSet<>();


    public MoveBatchStockPresenter(MoveBatchStockView view) {
        this.mView = view;
        this.mModel = new MoveBatchStockModel();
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
                    if (index > 0) {
                        mView.loadGoodsListSuccess(response, dfResponseResult.getData(), positionsName);
                    } else {
                        mView.positionNoData(response);
                    }
                } else if ("0051610034".equals(response.getSubCode())) {
                    OwnerGoodsListBean goodsListBean = response.getResult().getData();
                    // The data bean is read even though the request failed. Only when it is
                    // present with posiType 10 is the failure replaced by a sound and a toast, and
                    // in that branch no view method runs: neither success nor loadGoodsListFail.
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

    public void moveStockSave(final Activity activity, final String posiData) {
        // The key is the MD5 of the whole payload, so only an identical posiData counts as a
        // duplicate; a changed payload is sent even while an earlier one is pending.
        final String reqId = MD5Util.getMd5Value(posiData);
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
                    // A non-empty inout message list takes precedence: the view gets the list plus
                    // the original payload instead of saveSuccess. A null result or an empty list
                    // both end in saveSuccess.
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
                // The key is freed only here, so an identical payload can be sent again once
                // onComplete has run.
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
                // Failures of this barcode lookup reach the view through saveFail, the same method
                // the save path uses.
                mView.saveFail(errorMsg);
            }
        });
    }

    /**
     * Every outcome of the container check ends in checkContainerResult, with a success flag and
     * either the returned data or the error text.
     */
    public void checkContainer(Activity activity, String barCode, String wuhId) {
        mView.showProgress(true);
        mModel.checkContainer(barCode, wuhId, new DFHttpCallBack<DFResponse<String>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                mView.showProgress(false);
                if (response.getCode() == 200) {
                    // String.valueOf turns null data into the text "null", so the view gets a
                    // non-null string on success.
                    mView.checkContainerResult(barCode, true, String.valueOf(response.getResult().getData()));
                } else {
                    mView.checkContainerResult(barCode, false, ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                mView.showProgress(false);
                mView.checkContainerResult(barCode, false, errorMsg);
            }
        });
    }


}
