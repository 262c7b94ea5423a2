/*
 * Turns raw move-stock responses into app-level callbacks. Each static method calls the matching
 * CommonMoveStockModel request with a DFHttpCallBack whose onSuccess checks the response code and
 * whose onError forwards the message to the caller's onFail. A non-200 code, missing data or a
 * broken rule is reported by calling onError from inside onSuccess, so each response handled in
 * onSuccess ends in exactly one of the caller's onSuccess or onFail. The box lookup carries most
 * of the logic, validating each box item against the box's position and stock before returning the
 * list. No state is kept between calls.
 */
package jky.df.pda.goodslocation.movestock.presenter;

import android.content.Context;
import android.text.TextUtils;

import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.BoxGoodsListBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.MoveStcokRecommendBean;
import jky.df.pda.goodslocation.movestock.model.CommonMoveStockModel;

public class CommonMoveStockPresenter {


    /**
     * 获取箱内商品
     *
     * @param context   Context
     * @param boxNo     货箱
     * @param warehouseId 仓库 ID
     * @param canUnbox  是否支持自动拆箱
     * @param callBack  回调接口
     */
    public static void getBoxInfo(final Context context, final String boxNo, final String warehouseId,
                                  final boolean canUnbox, final CallBack<List<GoodsBean>> callBack) {
        CommonMoveStockModel.getBoxInfo(boxNo, warehouseId,
                new DFHttpCallBack<DFResponse<BoxGoodsListBean>>(context, false) {

                    @Override
                    public void onSuccess(DFResponse<BoxGoodsListBean> response) {
                        // Context id and subcode are copied onto the caller's callback before the
                        // code is checked, so the caller has them on both success and failure
                        // paths.
                        callBack.setContextId(response.getResult().getContextId());
                        callBack.setSubCode(response.getSubCode());

                        if (response.getCode() == 200) {
                            // Every 200 response sets the abort flag up front, so any failure
                            // found below reaches the caller with the flag already set; after a
                            // non-200 response, only the two subcodes below set it.
                            callBack.setAbortProcess(true);

                            BoxGoodsListBean result = response.getResult().getData();
                            if (result != null) {
                                String positionsId = result.getPositionsId();
                                // A box with no bound position fails at once, because every later
                                // check compares against this position ID.
                                if(TextUtils.isEmpty(positionsId)) {
                                    onError(ResponseUtil.error(Util.getString(R.string.location_move_stock_box_no_bind_position), response));
                                }
                                else{
                                    if ((result.getTradeGoodsAfterList() != null) && (result.getTradeGoodsAfterList().size() > 0)) {
                                        List<GoodsBean> tradeGoodsList = new ArrayList<>();

                                        // Items with a box count of zero or less are dropped; e.g.
                                        // counts [0, 3, 2] keep the last two, and if none remain
                                        // the box is rejected.
                                        for(GoodsBean goods : result.getTradeGoodsAfterList()) {
                                            if(goods.getBoxCount() > 0) {
                                                tradeGoodsList.add(goods);
                                            }
                                        }
                                        if(tradeGoodsList.isEmpty()) {
                                            onError(ResponseUtil.error("箱中货品装箱数量都为0，请扫描其他箱码", response));
                                        }
                                        else {
                                            // 箱中货位与货品货位是否一致
                                            boolean hasError = false;
                                            // Kept items are checked in order; the first broken
                                            // rule reports one error and leaves this loop, so
                                            // later items are neither checked nor filled in.
                                            for (GoodsBean goods : tradeGoodsList) {
                                                // 1、判断唯一码的货位和箱货位是否一致
                                                List<SerialAndSerial2Bean> serialNos = goods.getSnInoutList();
                                                if (serialNos != null && serialNos.size() > 0) {
                                                    for (SerialAndSerial2Bean bean : serialNos) {
                                                        // A serial with no position ID passes, while one on
                                                        // a different position fails the whole box. The
                                                        // inner break only leaves the serial loop, so
                                                        // hasError is tested again to leave the item loop.
                                                        if (bean.getPositionsId() != null &&
                                                                !bean.getPositionsId().equals(positionsId)) {
                                                            onError(ResponseUtil.error(
                                                                    "唯一码" + bean.getSn() + "货位与箱货位" +
                                                                            result.getPositionsName() +
                                                                            "不一致，不能移库", response));
                                                            hasError = true;
                                                            break;
                                                        }
                                                    }
                                                    if (hasError) {
                                                        break;
                                                    }
                                                }

                                                // 2、判断货品  装箱数是否 大于 发货数，不允许拆箱，才提示
                                                if (!canUnbox && goods.getBoxCount() > goods.getSendCount()) {
                                                    // When unboxing is not allowed, a box count above
                                                    // the send count fails, e.g. box 5 against send 3,
                                                    // unless the box's position type is 10.
                                                    if (goods.getBoxCount() > goods.getSendCount()) {
                                                        if (result.getPosiType() != 10) {
                                                            onError(ResponseUtil.error(
                                                                    String.format(Util.getString(R.string.location_move_stock_stock_less_format),
                                                                            goods.getGoodsName(), result.getPositionsName()), response));
                                                            hasError = true;
                                                            break;
                                                        }
                                                    }
                                                }

                                                // 补充一些其他的信息
                                                goods.setOwnerId(result.getOwnerId() + "");
                                                goods.setOwnerName(result.getOwnerName());
                                                goods.setPositionsId(positionsId);
                                                goods.setPositionsName(result.getPositionsName());
                                                // Position type 4 gives a certified flag of 0; any
                                                // other type gives 1.
                                                goods.setIsCertified(result.getPosiType() == 4 ? 0 : 1);
                                                goods.setPosiType(result.getPosiType());

                                                // 3、判断批次的装箱数是否 大于 批次库存，不允许拆箱，停止校验商品
                                                List<BatchBean> batchList = goods.getBatchInfoNewList();
                                                // Batch checks run only when the item has a batch
                                                // list. With unboxing disallowed, a batch whose box
                                                // count exceeds its stock fails, e.g. batch box
                                                // count 4 against stock 3, unless the position type
                                                // is 10.
                                                if (batchList != null) {
                                                    boolean hasBatchError = false;
                                                    if (!canUnbox) {
                                                        for (BatchBean batch : batchList) {
                                                            if (batch.getBatchBoxCount() > batch.getStock()) {
                                                                if (result.getPosiType() != 10) {
                                                                    onError(ResponseUtil.error(
                                                                            String.format(Util.getString(R.string.location_move_stock_batch_stock_less_format),
                                                                                    goods.getGoodsName(), batch.getBatchNo(), goods.getPositionsName()), response));
                                                                    hasError = true;
                                                                    hasBatchError = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A batch failure leaves the item loop; otherwise
                                                    // the new batch list is copied into the item's batch
                                                    // info list.
                                                    if (hasBatchError) {
                                                        break;
                                                    }

                                                    if (!hasError) {
                                                        goods.setBatchInfoList(goods.getBatchInfoNewList());
                                                    } else {
                                                        break;
                                                    }
                                                }

                                            }
                                            // The caller receives only items with a positive box
                                            // count, each filled with box-level owner and position
                                            // data.
                                            if (!hasError) {
                                                callBack.onSuccess(tradeGoodsList);
                                            }
                                        }
                                    } else {
                                        // A 200 response whose item list is null or empty, or
                                        // whose data is missing entirely, is reported as no data.
                                        onError(ResponseUtil.errorNoData(response));
                                    }
                                }
                            } else {
                                onError(ResponseUtil.errorNoData(response));
                            }

                        } else {
                            // Only these two subcodes set the abort flag on a failed response;
                            // other failure codes leave the flag unchanged.
                            if ("0053410001".equals(response.getSubCode()) || "0053410039".equals(response.getSubCode())) {
                                callBack.setAbortProcess(true);
                            }
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Every failure raised in onSuccess above passes through here, so the
                        // caller handles all of them in onFail.
                        callBack.onFail(msg);
                    }

                });
    }

    /**
     * 获取推荐货位
     *
     * @param modelList 参数
     * @param callback  回调接口
     */
    public static void getRecommendPosition(Context context, List<MoveStcokRecommendBean> modelList,
                                            final CallBack<List<RecommendPositionBean>> callback) {
        CommonMoveStockModel.getRecommendPosition(modelList,
                new DFHttpCallBack<DFResponse<List<RecommendPositionBean>>>(context, false) {

                    @Override
                    public void onSuccess(DFResponse<List<RecommendPositionBean>> response) {
                        // On 200 the data list is passed through unchecked, so the caller may
                        // receive null or an empty list.
                        if (response.getCode() == 200) {
                            callback.onSuccess(response.getResult().getData());
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onFail(msg);
                    }
                }
        );
    }

    /**
     * 获取唯一码商品信息
     *
     * @param context  Context
     * @param sn       唯一码
     * @param callBack 回调接口
     */
    public static void getGoodsInfoBySerialNo(final Context context, final String sn, final DataCallBack<SerizDetailBean> callBack) {
        // The lookup goes through the shared serial verification request, using the cached member
        // ID and store.
        CommonMoveStockModel.getGoodsInfoBySerialNo(sn, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(context, false) {

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> list = response.getResult().getData();
                    // Only the first match is used. Its two flags record whether the scanned code
                    // equals the first or second serial number, ignoring case; e.g. scanning
                    // "sn01" against serial "SN01" sets the first flag true.
                    if (list != null && list.size() != 0) {
                        SerizDetailBean bean = list.get(0);
                        bean.setSearchSn1(sn.equalsIgnoreCase(bean.getSerialNo()));
                        bean.setSearchSn2(sn.equalsIgnoreCase(bean.getSerialNo2()));
                        callBack.onSuccess(bean);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    // A non-200 response reports the server message with its context id, rather
                    // than going through ResponseUtil.error as the other requests do.
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }


}
