/*
 * Collects the goods for a shelving position in two chained server steps and reports the outcome
 * through a listener. getGoodsList fetches the stock rows for a receipt and position. It sets each
 * row's taken quantity to zero, then copies the quantity from any caller row with the same SKU,
 * batch and id. pickUpGoods then takes the rows with a positive taken quantity and, if there are
 * any, posts them as JSON with the position. The listener gets either the server's shelving id and
 * goods list, or the fetched list with an empty id when nothing was taken. goodsList and
 * pickUpGoodsBeanList are state shared across these steps. The listener must be set before
 * getGoodsList is called, because it is invoked without a null check.
 */
package com.example.distribution.activity.ontheshelf;

import android.app.Activity;
import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.CollectGoodsBean;
import com.example.distribution.bean.shelf.PickUpGoodsBean;
import com.example.distribution.bean.shelf.ShelfByOrderGoodsBean;
import com.example.distribution.bean.shelf.ShelfPickUpGoodsBean;
import com.example.distribution.model.shelf.ShelfCollectGoodsModel;

import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShelfCollectGoods {
    /**
     * The context is kept as an Activity so that isFinishing can stop requests once the screen is
     * closing.
     */
    private final Activity context;
    private final ShelfCollectGoodsModel collectGoodsModel;
    /**
     * This is a reusable buffer that getPickUpGoods clears and refills on every call.
     */
    private final List<ShelfPickUpGoodsBean> pickUpGoodsBeanList = new ArrayList<>();
    private final WaitDialog waitDialog;
    /**
     * A successful fetch replaces this list with the server's rows, and getPickUpGoods builds the
     * pick-up payload from it.
     */
    private List<CollectGoodsBean> goodsList = new ArrayList<>();
    private OnGetGoodsListener onGetGoodsListener;

    public ShelfCollectGoods(BaseActivity context) {

        this.context = context;
        collectGoodsModel = new ShelfCollectGoodsModel();
        waitDialog = new WaitDialog(context);

    }

    public void getGoodsList(List<ShelfByOrderGoodsBean> mShelfList,
                             String receiveId, String positionsId, String positionsName, String ownerId, int inType) {
        // Nothing is requested, and the wait dialog is not shown, when the activity is gone or
        // finishing.
        if (context == null || context.isFinishing()) return;
        waitDialog.show();
        collectGoodsModel.getInventoryLocation(receiveId, positionsId, "", new DFHttpCallBack<DFResponse<List<CollectGoodsBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<CollectGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    goodsList = response.getResult().getData();
                    // A null or empty stock list causes a toast and a spoken "insufficient stock"
                    // message, then an early stop. The listener is not called, and onComplete
                    // still dismisses the dialog.
                    if (goodsList == null || goodsList.isEmpty()){
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_insufficient_stock));
                        DFSpeeckUtil.speeck(Util.getString(R.string.dis_insufficient_stock));
                        return;
                    }
                    // Each row is reset to 0.0 and then overwritten by a match. Matching compares
                    // the concatenation of skuId, batchNo and id; for example, "S1" + "B2" + "9"
                    // gives "S1B29" on both sides. If several caller rows match, the last one's
                    // quantity is kept.
                    for (CollectGoodsBean collectGoodsBean : goodsList) {
                        collectGoodsBean.setHaveYaken(0.0);
                        for (ShelfByOrderGoodsBean item : mShelfList) {
                            if ((collectGoodsBean.getSkuId() + collectGoodsBean.getBatchNo() + collectGoodsBean.getId())
                                    .equals(item.getSkuId() + item.getBatchNo() + item.getId())) {
                                collectGoodsBean.setHaveYaken(item.getHaveYaken());
                            }
                        }
                    }
                    // The second step runs only after the quantities are merged, because it reads
                    // them back from goodsList.
                    pickUpGoods(receiveId, positionsId, positionsName, ownerId, inType);
                } else {
                    // For a non-200 code, the server message and its context id are shown as a
                    // failure toast.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFailNoSpeak(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Any exception raised while dismissing the dialog is caught and printed, so
                // completion cannot crash the caller.
                try {
                    waitDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pickUpGoods(String receiveId, String positionsId, String positionsName, String ownerId, int inType) {
        // When no row has a positive taken quantity, the listener is told of success at once, with
        // an empty shelving id and the fetched list, and no second request is made. getPickUpGoods
        // is called again below, which rebuilds the same JSON from the unchanged goodsList.
        if(TextUtils.isEmpty(getPickUpGoods(positionsId))){
            onGetGoodsListener.getGoods(true, "", goodsList);
            return;
        }

        if (context == null || context.isFinishing()) return;
        waitDialog.show();
        collectGoodsModel.pickUpGoods(getPickUpGoods(positionsId),getPositionMap(positionsId,positionsName), receiveId, new DFHttpCallBack<DFResponse<PickUpGoodsBean>>(context) {
            @Override
            public void onSuccess(DFResponse<PickUpGoodsBean> response) {
                if (response.getCode() == 200) {
                    PickUpGoodsBean bean = response.getResult().getData();
                    // A non-null result hands its shelving id and goods list to the listener. Null
                    // data or a non-200 code goes to onError with the matching error text.
                    if (bean != null) {
                        onGetGoodsListener.getGoods(true, bean.getOnshelfId(), bean.getGoodlist());
                    } else onError(ResponseUtil.errorNoData(response));
                } else onError(ResponseUtil.error(response));
            }


            @Override
            public void onError(String message) {
                // Failure only shows a toast without speech. The listener is not informed.
                ToastUtil.toastFailNoSpeak(message);
            }

            @Override
            public void onComplete() {
                // The wait dialog is dismissed here whether the request succeeded or failed.
                waitDialog.dismiss();
                super.onComplete();
            }
        });
    }
    /**
     * Builds the pick-up payload. Example: rows with taken quantities 2.0 and 0.0 produce one
     * entry with stock 2.0, tagged with the given position id. The method returns an empty string
     * when no row qualifies, and the caller treats that as "nothing to pick up".
     */
    private String getPickUpGoods(String positionId) {
        pickUpGoodsBeanList.clear();
        for (CollectGoodsBean bean : goodsList) {
            if (bean.getHaveYaken() > 0) {
                ShelfPickUpGoodsBean pickUpGoodsBean = new ShelfPickUpGoodsBean();
                pickUpGoodsBean.setBatchNo(bean.getBatchNo());
                pickUpGoodsBean.setPositionsId(positionId);
                pickUpGoodsBean.setSkuId(bean.getSkuId());
                pickUpGoodsBean.setId(bean.getId());
                pickUpGoodsBean.setStock(bean.getHaveYaken());
                pickUpGoodsBean.setUnit(bean.getUnitName());
                pickUpGoodsBean.setGoodsName(bean.getGoodsName());
                pickUpGoodsBean.setOnshelfDetailId(bean.getOnshelfDetailId());
                pickUpGoodsBean.setSkuBarcode(bean.getSkuBarcode());
                pickUpGoodsBeanList.add(pickUpGoodsBean);
            }
        }
        if (pickUpGoodsBeanList.size() > 0) {
            return GsonUtil.gsonString(pickUpGoodsBeanList);
        }
        return "";
    }

    private String getPositionMap(String positionId, String positionName) {
        // Serializes the position as a JSON object with the keys positionsId and positionsName, in
        // the form the pick-up request sends.
        Map<String, Object> map = new HashMap<>(16);
        map.put("positionsId", positionId);
        map.put("positionsName", positionName);
        return GsonUtil.gsonString(map);
    }

    public void setOnGetGoodsListener(OnGetGoodsListener listener) {
        onGetGoodsListener = listener;
    }

    /**
     * In the calls shown here, isSuccess is always true. Failures go only to toasts and never
     * reach this interface.
     */
    public interface OnGetGoodsListener {
        void getGoods(boolean isSuccess, String onshelfId, List<CollectGoodsBean> goodlist);
    }
}
