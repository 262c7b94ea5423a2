/*
 * Fetches the storage positions of one SKU in a warehouse and shows them in a dialog. Parameters
 * are built, the progress indicator is shown, and CommonModel.checkGoodsPositions is given a
 * callback. Code 200 with a non-empty list opens the dialog; any other code, an empty list, or a
 * request failure ends in onError, which plays the failure sound and shows a toast. onComplete
 * hides the progress indicator again.
 */
package df.jky.pda.common.util;

import androidx.collection.ArrayMap;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.GoodsPositionsBean;
import df.jky.pda.common.dialog.PositionAndStockDialog;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;
import java.util.Map;

/**
 * @Description :查看商品库位信息
 */

public class ShowGoodsPositionAndStockUtil {

    /**
     * Uses the warehouse held by DFCacheHelper.getStore() when the caller gives none.
     */
    public static void showGoodsPositions(String skuId, BaseActivity activity) {
        showGoodsPositions(DFCacheHelper.getStore(), skuId, activity);
    }
    public static void showGoodsPositions(String warehouseId, String skuId, BaseActivity activity) {
        Map<String, String> params = new ArrayMap<>();
        params.put("skuId", skuId);
        params.put("warehouseId", warehouseId);
        activity.showProgress(true);
        CommonModel.checkGoodsPositions(params, new DFHttpCallBack<DFResponse<List<GoodsPositionsBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionsBean>> data) {
                if (data.getCode() == 200) {
                    List<GoodsPositionsBean> response = data.getResult().getData();
                    if (!CollectionUtil.isEmpty(response)) {
                        PositionAndStockDialog dialog = new PositionAndStockDialog(activity);
                        dialog.setData(response);
                        dialog.setTitle(Util.getString(R.string.common_goods_position));
                        dialog.setBottomTextViewContent(Util.getString(R.string.common_close));
                        dialog.show();
                        // The listener is attached after show(); pressing the bottom button only
                        // dismisses the dialog.
                        dialog.setOkClickListener(v -> dialog.dismiss());
                    } else {
                        // Calls this callback's own onError so an empty result gets the same sound
                        // and toast as a failed request.
                        this.onError(ResponseUtil.errorNoData(data));
                    }
                } else {
                    this.onError(ResponseUtil.error(data));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                activity.showProgress(false);
            }
        });
    }
}
