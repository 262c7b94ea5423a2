/*
 * Static helpers that wrap CommonModel requests for barcode conversion, unit conversion, goods,
 * positions, boxes, inventory tasks and trace codes, and turn each server reply into calls on a
 * CallBack. Each request passes an anonymous DFHttpCallBack whose onSuccess checks the response
 * code (or isSuccess), unwraps getResult().getData(), and then either calls callBack.onSuccess or
 * sends the failure to its own onError, which is where callBack.onFail is usually reached. Many
 * methods also toggle the view's progress indicator and copy the response's context id, sub code
 * or message onto the callback before handing over data. Three static caches, shared by every
 * caller, let barcode and unit conversions skip the network on repeat lookups. getAssistUnitShow
 * builds on getAssistUnitConvert and depends on its onComplete arriving after onSuccess.
 */
package df.jky.pda.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchDetailBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.CacheInstanceBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.DistributionChannelBean;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.GoodsCountCompareBean;
import df.jky.pda.common.bean.GoodsPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.GoodsSkuInfoBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.SnGoodsInfoBean;
import df.jky.pda.common.bean.inventory.InventoryTaskGenerateConfigBean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.IShowProgress;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonPresenter {

    /**
     * Caches conversion lists for the skuId-filtered lookup, keyed by the upper-cased barcode plus
     * "##" plus skuId. The field is static, so entries are shared by every caller, and nothing in
     * this class removes them.
     */
    private static final CacheInstanceBean<String, List<AssistBarcodeConvertBean>> CACHE_CONVERT_LIST = new CacheInstanceBean<>();
    /**
     * Cache for the unfiltered barcode lookup, keyed only by the upper-cased barcode, so its
     * entries are kept apart from CACHE_CONVERT_LIST even for the same barcode.
     */
    private static final CacheInstanceBean<String, List<AssistBarcodeConvertBean>> CACHE_BARCODE_CONVERT_LIST = new CacheInstanceBean<>();
    /**
     * Unit conversion lists keyed by the raw skuId string. Only non-empty lists are stored here,
     * so a sku whose reply was empty is fetched again on the next call.
     */
    private static final CacheInstanceBean<String, List<ErpSkuUnitInfo>> CACHE_UNIT_LIST = new CacheInstanceBean<>();

    /**
     * Resolves a scanned barcode to its assist conversion entries, narrowed to one skuId when
     * skuId is non-empty. Answers come from the cache when present, otherwise from a request.
     * Request failures play the fail sound and show a toast before callBack.onFail.
     */
    public static void getAssistBarcodeConvert(final String barcode,
                                               final String skuId,
                                               final AppBaseView view,
                                               final CallBack<List<AssistBarcodeConvertBean>> callBack) {
        // A null view is treated as a destroyed screen. Both guards fail synchronously, with no
        // request, no progress change and no onComplete.
        if (view == null) {
            callBack.onFail("Activity has been destroyed !");
        } else if (barcode == null) {
            callBack.onFail("barcode is null");
        } else {
            // Upper-casing makes the key case-insensitive: "ab12" and "AB12" with skuId "77" both
            // map to "AB12##77". A null skuId gives "AB12##null", which is a separate entry from
            // an empty skuId "AB12##". The request itself still sends the barcode exactly as
            // scanned.
            final String key = barcode.toUpperCase() + "##" + skuId;
            final List<AssistBarcodeConvertBean> list = CACHE_CONVERT_LIST.get(key);
            // A cache hit answers synchronously and calls neither callBack.onComplete nor the
            // progress indicator.
            if (list != null) {
                callBack.onSuccess(list);
            } else {
                view.showProgress(true);

                // Any failure found inside onSuccess is sent to this object's own onError, so
                // hiding progress, the sound, the toast and onFail are all handled in one place.
                CommonModel.getAssistBarcodeConvert(barcode, new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(view.getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> bodyDFResponse) {
                        view.showProgress(false);
                        if (bodyDFResponse.getCode() == 200) {
                            List<AssistBarcodeConvertBean> responseList = bodyDFResponse.getResult().getData();
                            // A null or empty reply is treated as a failure and is not cached, so
                            // the next scan of the same barcode sends a new request.
                            if (responseList != null && responseList.size() != 0) {
                                // With a skuId, entries are kept by String equality against
                                // bean.getSkuId(). Without one, the full response list is cached
                                // and returned unchanged.
                                if (skuId != null && skuId.length() > 0) {
                                    final List<AssistBarcodeConvertBean> selfList = new ArrayList<>();//有些skuId的辅条码有多个辅单位
                                    for (AssistBarcodeConvertBean bean : responseList) {
                                        if (skuId.equals(bean.getSkuId())) {
                                            selfList.add(bean);
                                            // Every response entry whose skuId matches is kept. If
                                            // none matches, an empty list is cached under the key
                                            // and returned on every later lookup without a new
                                            // request.
                                        }
                                    }
                                    CACHE_CONVERT_LIST.put(key, selfList);
                                    callBack.onSuccess(selfList);
                                } else {
                                    CACHE_CONVERT_LIST.put(key, responseList);
                                    callBack.onSuccess(responseList);
                                }
                            } else {
                                // R.string.common_get_assist_unit_failed is passed with the
                                // response to ResponseUtil.error to form the message for an empty
                                // result.
                                onError(ResponseUtil.error(R.string.common_get_assist_unit_failed, bodyDFResponse));
                            }
                        } else {
                            onError(ResponseUtil.error(bodyDFResponse));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        view.showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(message);
                        callBack.onFail(message);
                    }

                    @Override
                    public void onComplete() {
                        // Progress is cleared here as well as in onSuccess and onError, so the
                        // indicator is hidden whichever of these callbacks is the last to run.
                        view.showProgress(false);
                        callBack.onComplete();
                    }
                });
            }
        }
    }

    /**
     * Unfiltered variant that returns every conversion entry for the barcode. Unlike the skuId
     * variant, it accepts an empty list as success and leaves any sound or toast to the caller.
     */
    public static void getAssistBarcodeConvert(final String barcode,
                                               final AppBaseView view,
                                               final CallBack<List<AssistBarcodeConvertBean>> callBack) {
        if (view == null) {
            callBack.onFail("Activity has been destroyed !");
        } else if (barcode == null) {
            callBack.onFail("barcode is null");
        } else {
            final String key = barcode.toUpperCase();
            final List<AssistBarcodeConvertBean> list = CACHE_BARCODE_CONVERT_LIST.get(key);
            if (list != null) {
                callBack.onSuccess(list);
            } else {
                view.showProgress(true);

                CommonModel.getAssistBarcodeConvert(barcode, new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(view.getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> bodyDFResponse) {
                        view.showProgress(false);
                        // Message, context id and sub code are copied before the code check, so
                        // the caller can read them in onFail as well as in onSuccess.
                        callBack.setMessage(bodyDFResponse.getMsg());
                        callBack.setContextId(bodyDFResponse.getContextId());
                        callBack.setSubCode(bodyDFResponse.getSubCode());
                        if (bodyDFResponse.getCode() == 200) {
                            List<AssistBarcodeConvertBean> responseList = bodyDFResponse.getResult().getData();
                            // Any non-null list is cached, including an empty one, so a barcode
                            // that converted to nothing is answered from the cache later. A null
                            // list is passed to onSuccess without being cached.
                            if (responseList != null) {
                                CACHE_BARCODE_CONVERT_LIST.put(key, responseList);
                            }
                            callBack.onSuccess(responseList);
                        } else {
                            onError(ResponseUtil.error(bodyDFResponse));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // This handler only hides progress and forwards the message; it plays no
                        // sound and shows no toast.
                        view.showProgress(false);
                        callBack.onFail(message);
                    }

                    @Override
                    public void onComplete() {
                        view.showProgress(false);
                        callBack.onComplete();
                    }
                });
            }
        }
    }

    /**
     * Loads the position list; a null or empty result becomes an error built by
     * ResponseUtil.errorNoData. There is no null-view guard here, so view must be non-null.
     */
    public static void getPositionList(final AppBaseView view, final CallBack<List<PositionRoleBean>> callBack) {
        view.showProgress(true);
        CommonModel.getPositionList(new DFHttpCallBack<DFResponse<List<PositionRoleBean>>>(view.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionRoleBean>> bodyDFResponse) {
                view.showProgress(false);
                if (bodyDFResponse.getCode() == 200) {
                    List<PositionRoleBean> list = bodyDFResponse.getResult().getData();
                    if (list != null && list.size() > 0) {
                        callBack.onSuccess(list);
                    } else {
                        onError(ResponseUtil.errorNoData(bodyDFResponse));
                    }
                } else {
                    onError(ResponseUtil.error(bodyDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                // super.onError runs before the local handling, so the base DFHttpCallBack
                // handling happens in addition to the sound, toast and onFail below.
                super.onError(message);
                view.showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.showProgress(false);
                callBack.onComplete();
            }
        });
    }

    /**
     * Same flow as getPositionList, fetching the users for a positionIds string that is passed to
     * CommonModel unchanged.
     */
    public static void getUserIdAndRealNameByPositionIds(final AppBaseView view, String positionIds, final CallBack<List<RoleDetailBean>> callBack) {
        view.showProgress(true);
        CommonModel.getUserIdAndRealNameByPositionIds(positionIds, new DFHttpCallBack<DFResponse<List<RoleDetailBean>>>(view.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<RoleDetailBean>> bodyDFResponse) {
                view.showProgress(false);
                if (bodyDFResponse.getCode() == 200) {
                    List<RoleDetailBean> list = bodyDFResponse.getResult().getData();
                    if (list != null && list.size() > 0) {
                        callBack.onSuccess(list);
                    } else {
                        onError(ResponseUtil.errorNoData(bodyDFResponse));
                    }
                } else {
                    onError(ResponseUtil.error(bodyDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                view.showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.showProgress(false);
                callBack.onComplete();
            }
        });

    }

    /**
     * 获取箱子信息
     */
    public static void getBoxInfo(final AppBaseView view, String warehouseId, String ownerId, String boxNo, final CallBack<List<BoxGoodsBean>> callBack) {
        // Box lookup by warehouse, owner and box number. Whether the reply reaches onSuccess or
        // onFail is left to ResponseUtil.process.
        view.showProgress(true);
        CommonModel.getBoxInfo(warehouseId, ownerId, boxNo, new DFHttpCallBack<DFResponse<List<BoxGoodsBean>>>(view.getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxGoodsBean>> bodyDFResponse) {
                view.showProgress(false);
                // The context id is read from getResult() rather than from the response itself, so
                // getResult() must be non-null for every reply that reaches onSuccess.
                callBack.setContextId(bodyDFResponse.getResult().getContextId());
                callBack.setSubCode(bodyDFResponse.getSubCode());
                ResponseUtil.process(bodyDFResponse, callBack);
            }

            @Override
            public void onError(String message) {
                view.showProgress(false);
                callBack.onFail(message);
            }
        });
    }

    /**
     * 获取箱子信息
     */
    public static void getBoxInfo(final AppBaseView view, String boxNo, final CallBack<BoxInfoBean> callBack) {
        // Single-box variant, keyed only by box number and returning one BoxInfoBean; its handling
        // otherwise matches the list variant above.
        view.showProgress(true);
        CommonModel.getBoxInfo(boxNo, new DFHttpCallBack<DFResponse<BoxInfoBean>>(view.getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<BoxInfoBean> bodyDFResponse) {
                view.showProgress(false);
                callBack.setContextId(bodyDFResponse.getResult().getContextId());
                callBack.setSubCode(bodyDFResponse.getSubCode());
                ResponseUtil.process(bodyDFResponse, callBack);
            }

            @Override
            public void onError(String message) {
                view.showProgress(false);
                callBack.onFail(message);
            }
        });
    }

    /**
     * Asks the server whether putting goodsList on a position exceeds its limits, and turns the
     * first position's flags into a confirmation text set through callBack.setMessage. An empty
     * message means nothing is exceeded; null data means the reply had no detail or a non-200
     * code.
     */
    public static void checkPositionStock(AppBaseView view, String ownerId, String warehouseId, List<CheckPositionStockBean> goodsList, CallBack<PositionPlanningDetailBean> callBack) {
        view.showProgress(true);
        CommonModel.inventoryJudgment(ownerId, warehouseId, goodsList, new DFHttpCallBack<DFResponse<PositionPlanningDetailBean>>(view.getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionPlanningDetailBean> bodyDFResponse) {
                view.showProgress(false);
                if (bodyDFResponse.getCode() == 200) {
                    PositionPlanningDetailBean detailBean = bodyDFResponse.getResult().getData();
                    // Both this missing-data branch and the non-200 branch below report success
                    // with null data and an empty message, so the caller sees no warning rather
                    // than an error.
                    if (detailBean == null) {
                        callBack.setMessage("");
                        callBack.onSuccess(null);
                    } else {
                        List<PositionPlanningDetailBean.PositionInfoDTOsBean> list = detailBean.getPositionInfoDTOs();
                        if (!CollectionUtil.isEmpty(list)) {
                            // Only the first position is examined here; checkPositionsStock below
                            // goes through every position.
                            PositionPlanningDetailBean.PositionInfoDTOsBean dto = list.get(0);
                            String msgStr = "";
                            String weight = "";
                            String qty = "";
                            //是否超过最大数量
                            boolean isExceedMaxKetQty = dto.isExceedMaxAmount();
                            if (isExceedMaxKetQty) {
                                qty = Util.getString(R.string.common_quantity);
                            }
                            //是否超过最大重量
                            boolean isExceedMaxWeight = dto.isExceedMaxWeight();
                            if (isExceedMaxWeight) {
                                // A later label gets a "、" prefix only when an earlier one is
                                // present, so the labels form a list with no leading separator.
                                // Example: quantity and volume exceeded but not weight gives qty =
                                // quantity label, weight = "", volume = "、" + volume label.
                                if (TextUtils.isEmpty(qty)) {
                                    weight = Util.getString(R.string.common_weight);
                                } else {
                                    weight = "、" + Util.getString(R.string.common_weight);
                                }
                            }
                            //是否超过最大体积
                            String volume = "";
                            boolean isExceedMaxVol = dto.isExceedMaxVol();
                            if (isExceedMaxVol) {
                                if (TextUtils.isEmpty(qty)
                                        && TextUtils.isEmpty(weight)) {
                                    volume = Util.getString(R.string.common_volume);
                                } else {
                                    volume = "、" + Util.getString(R.string.common_volume);
                                }
                            }
                            // The joined labels appear twice, once after the goods-on-location
                            // text and once after the larger-than text. With the example above the
                            // message reads: name, goods-on-location, quantity、volume,
                            // larger-than, quantity、volume, whether-to-continue.
                            msgStr = dto.getPositionName()
                                    + Util.getString(R.string.common_goods_on_the_location)
                                    + qty
                                    + weight
                                    + volume
                                    + Util.getString(R.string.common_larger_than_cargo_space)
                                    + qty
                                    + weight
                                    + volume
                                    + Util.getString(R.string.common_whether_to_continue);
                            // The built string is dropped when no flag is set, because it would
                            // still contain the position name and the fixed texts.
                            if (TextUtils.isEmpty(qty)
                                    && TextUtils.isEmpty(weight)
                                    && TextUtils.isEmpty(volume)) {
                                callBack.setMessage("");
                            } else {
                                callBack.setMessage(msgStr);
                            }
                        } else {
                            callBack.setMessage("");
                        }
                        callBack.onSuccess(detailBean);
                    }
                } else {
                    callBack.setMessage("");
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(String message) {
                // Request errors only show a toast without speech; callBack gets neither onSuccess
                // nor onFail on this path.
                view.showProgress(false);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * Multi-position form of checkPositionStock: each exceeding position adds one clause, and the
     * whether-to-continue text is appended once at the end.
     */
    public static void checkPositionsStock(AppBaseView view, String ownerId, String warehouseId, List<CheckPositionStockBean> goodsList, CallBack<PositionPlanningDetailBean> callBack) {
        view.showProgress(true);
        CommonModel.inventoryJudgment(ownerId, warehouseId, goodsList, new DFHttpCallBack<DFResponse<PositionPlanningDetailBean>>(view.getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionPlanningDetailBean> bodyDFResponse) {
                view.showProgress(false);
                if (bodyDFResponse.getCode() == 200) {
                    PositionPlanningDetailBean detailBean = bodyDFResponse.getResult().getData();
                    if (detailBean == null) {
                        callBack.setMessage("");
                        callBack.onSuccess(null);
                    } else {
                        List<PositionPlanningDetailBean.PositionInfoDTOsBean> list = detailBean.getPositionInfoDTOs();
                        if (!CollectionUtil.isEmpty(list)) {
                            StringBuilder msgStringBuilder = new StringBuilder();

                            for (PositionPlanningDetailBean.PositionInfoDTOsBean dto : list) {
                                String weight = "";
                                String qty = "";
                                //是否超过最大数量
                                boolean isExceedMaxKetQty = dto.isExceedMaxAmount();
                                if (isExceedMaxKetQty) {
                                    qty = Util.getString(R.string.common_quantity);
                                }
                                //是否超过最大重量
                                boolean isExceedMaxWeight = dto.isExceedMaxWeight();
                                if (isExceedMaxWeight) {
                                    if (TextUtils.isEmpty(qty)) {
                                        weight = Util.getString(R.string.common_weight);
                                    } else {
                                        weight = "、" + Util.getString(R.string.common_weight);
                                    }
                                }
                                //是否超过最大体积
                                String volume = "";
                                boolean isExceedMaxVol = dto.isExceedMaxVol();
                                if (isExceedMaxVol) {
                                    if (TextUtils.isEmpty(qty)
                                            && TextUtils.isEmpty(weight)) {
                                        volume = Util.getString(R.string.common_volume);
                                    } else {
                                        volume = "、" + Util.getString(R.string.common_volume);
                                    }
                                }

                                // Positions with no exceeded limit add nothing, so the message can
                                // stay empty even when the list is not empty.
                                if (!(TextUtils.isEmpty(qty)
                                        && TextUtils.isEmpty(weight)
                                        && TextUtils.isEmpty(volume))) {
                                    // Clauses after the first are separated by ",\n"; for example,
                                    // exceeding positions A and B give A's clause, ",\n", B's
                                    // clause, then the continue prompt.
                                    if (!TextUtils.isEmpty(msgStringBuilder.toString())) {
                                        msgStringBuilder.append(",\n");
                                    }
                                    msgStringBuilder.append(dto.getPositionName());
                                    msgStringBuilder.append(Util.getString(R.string.common_goods_on_the_location));
                                    msgStringBuilder.append(qty);
                                    msgStringBuilder.append(weight);
                                    msgStringBuilder.append(volume);
                                    msgStringBuilder.append(Util.getString(R.string.common_larger_than_cargo_space));
                                    msgStringBuilder.append(qty);
                                    msgStringBuilder.append(weight);
                                    msgStringBuilder.append(volume);
                                }
                            }

                            if (!TextUtils.isEmpty(msgStringBuilder.toString())) {
                                // The continue prompt is appended only when at least one clause
                                // was written.
                                msgStringBuilder = msgStringBuilder.append(Util.getString(R.string.common_whether_to_continue));
                                callBack.setMessage(msgStringBuilder.toString());
                            } else {
                                callBack.setMessage("");
                            }
                        } else {
                            callBack.setMessage("");
                        }
                        callBack.onSuccess(detailBean);
                    }
                } else {
                    callBack.setMessage("");
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(String message) {
                view.showProgress(false);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * Fetches batch details for the given batch numbers and sku ids, passed to CommonModel as
     * strings. Only a 200 reply with a non-empty list reaches callBack.onSuccess.
     */
    public static void getBatchDetail(Activity activity, String batchNos, String skuIds, String ownerId, final CallBack<List<BatchDetailBean>> callBack) {
        CommonModel.getBatchDetail(batchNos, skuIds, ownerId, new DFHttpCallBack<DFResponse<List<BatchDetailBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<BatchDetailBean>> bodyDFResponse) {
                if (bodyDFResponse.getCode() == 200) {
                    List<BatchDetailBean> list = bodyDFResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        callBack.onSuccess(list);
                    }
                }
            }

            @Override
            public void onError(String message) {
                callBack.onFail(message);
            }
        });
    }

    /**
     * 通过商品goodsId获取skuInfo
     */
    public static void getGoodsSkuInfo(final Activity activity, String goodsId, final CallBack<GoodsSkuInfoBean> callBack) {
        ((IShowProgress) activity).showProgress(true);
        // The Activity must implement IShowProgress; the cast above and the casts in the callbacks
        // throw ClassCastException otherwise.
        CommonModel.getGoodsSkusInfo(goodsId, new DFHttpCallBack<DFResponse<GoodsSkuInfoBean>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<GoodsSkuInfoBean> bodyDFResponse) {
                ((IShowProgress) activity).showProgress(false);
                if (bodyDFResponse.getCode() == 200) {
                    GoodsSkuInfoBean bean = bodyDFResponse.getResult().getData();
                    // A 200 reply without data is turned into an errorNoData failure.
                    if (bean != null) {
                        callBack.onSuccess(bean);
                    } else {
                        onError(ResponseUtil.errorNoData(bodyDFResponse));
                    }
                } else {
                    onError(ResponseUtil.error(bodyDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                ((IShowProgress) activity).showProgress(false);
                callBack.onFail(message);
            }
        });
    }

    //通过商品skuId获取商品信息,可以同时请求多个
    public static void getGoodsDetailBySkuId(final Context context, final String skuIds, final CallBack<List<ErpGoodsBean>> callBack) {
        // Every ErpGoodsBean in a successful reply has its volume and weight filled in before the
        // list is delivered, so callers get non-null values for both.
        CommonModel.getGoodsDetailBySkuId(skuIds, new DFHttpCallBack<DFResponse<List<ErpGoodsBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<ErpGoodsBean>> listDFResponse) {
                callBack.setContextId(listDFResponse.getResult().getContextId());
                callBack.setSubCode(listDFResponse.getSubCode());
                if (listDFResponse.getCode() == 200) {
                    List<ErpGoodsBean> list = listDFResponse.getResult().getData();
                    if (list != null && list.size() != 0) {
                        //处理体积和重量空值
                        for (ErpGoodsBean erpGoodsBean : list) {
                            //如果体积没值，则判断长宽高是否有值，若有，则计算体积，并修改单位，没有值则体积为0
                            if (erpGoodsBean.getVolume() == null) {
                                // Volume is derived only when length, width and height are all
                                // present, and is set to 0 otherwise. A volume the server already
                                // supplied is left untouched.
                                if (erpGoodsBean.getSkuLength() != null && erpGoodsBean.getSkuWidth() != null && erpGoodsBean.getSkuHeight() != null) {
                                    //单位cm
                                    double volume = erpGoodsBean.getSkuLength() * erpGoodsBean.getSkuWidth() * erpGoodsBean.getSkuHeight();
                                    // The product is converted to cubic centimetres according to
                                    // the length unit's prefix. Examples: 10 × 20 × 30 in "mm" is
                                    // 6000 / 1000 = 6; 1 × 2 × 3 in "m" is 6 × 1,000,000; in "dm"
                                    // it is 6 × 1000. A null, blank, "cm" or unknown unit leaves
                                    // the raw product.
                                    String lengthUnit = erpGoodsBean.getSkuLengthUnit();
                                    if (lengthUnit != null && lengthUnit.trim().length() != 0) {
                                        // The "mm" test must come before the "m" test, because
                                        // "mm" also starts with "m". "dm" does not start with "m",
                                        // so its place after the "m" test is harmless.
                                        if (lengthUnit.startsWith("mm")) {
                                            volume = volume / 1000;
                                        } else if (lengthUnit.startsWith("m")) {
                                            volume = volume * 1000 * 1000;
                                        } else if (lengthUnit.startsWith("dm")) {
                                            volume = volume * 1000;
                                        } else if (lengthUnit.startsWith("cm")) {
                                        } else { //默认cm
                                        }
                                    }
                                    erpGoodsBean.setVolume(volume);
                                } else {
                                    erpGoodsBean.setVolume((double) 0);
                                }
                            }
                            //判断重量有没有值，若无，则为0
                            if (erpGoodsBean.getSkuWeight() == null) {
                                erpGoodsBean.setSkuWeight((double) 0);
                            }
                        }

                        callBack.onSuccess(list);
                    } else {
                        // An empty or null list is reported through onError using the no-data
                        // string.
                        onError(ResponseUtil.error(R.string.net_no_data_available, listDFResponse));
                    }
                } else {
                    onError(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                callBack.onFail(message);
            }
        });
    }

    /**
     * 获取当前盘点单已经盘点了多少数据
     */
    public static void getInventoryDetailCount(Context context, String pdId, CallBack<Integer> callBack) {
        // Returns how many entries have been recorded for the inventory order pdId. A successful
        // reply with no data is reported as 0 rather than as a failure.
        CommonModel.getInventoryDetailCount(pdId, new DFHttpCallBack<DFResponse<Integer>>(context) {
            @Override
            public void onSuccess(DFResponse<Integer> bodyDFResponse) {
                callBack.setContextId(bodyDFResponse.getContextId());
                callBack.setSubCode(bodyDFResponse.getSubCode());
                // Success here is decided by isSuccess() rather than by comparing the code with
                // 200.
                if (bodyDFResponse.isSuccess()) {
                    Integer integer = bodyDFResponse.getResult().getData();
                    if (integer != null) {
                        callBack.onSuccess(integer);
                    } else {
                        callBack.onSuccess(0);
                    }
                } else {
                    onError(ResponseUtil.error(bodyDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    /**
     * 生成盘点单任务
     */
    public static void generateInventoryTask(Context context, String pdNo, String pdId, InventoryTaskGenerateConfigBean configBean, CallBack<Object> callBack) {
        // Generates tasks for the inventory order identified by pdId; pdNo is used only in the
        // error text.
        CommonModel.generateInventoryTask(pdId, configBean, new DFHttpCallBack<DFResponse<List<String>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<String>> bodyDFResponse) {
                callBack.setContextId(bodyDFResponse.getContextId());
                callBack.setSubCode(bodyDFResponse.getSubCode());
                if (bodyDFResponse.isSuccess()) {
                    List<String> data = bodyDFResponse.getResult().getData();
                    // A null or empty id list is the success case. A non-empty list becomes a
                    // failure whose text is pdNo followed by the has-built-tasks string.
                    if (data == null || data.size() == 0) {
                        // onSuccess receives a new placeholder Object, since the callback type
                        // carries no real data.
                        callBack.onSuccess(new Object());
                    } else {
                        onError(ResponseUtil.error(pdNo + Util.getString(R.string.common_inventory_order_has_build_tasks), bodyDFResponse));
                    }
                } else {
                    onError(ResponseUtil.error(bodyDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    /**
     * Looks up the assist units of one sku, answering from CACHE_UNIT_LIST when it holds a
     * non-empty list. On a cache hit, onSuccess and then onComplete are called synchronously,
     * which is the order getAssistUnitShow relies on.
     */
    public static void getAssistUnitConvert(final Context context, final String skuId, final CallBack<List<ErpSkuUnitInfo>> callBack) {
        final List<ErpSkuUnitInfo> list = CACHE_UNIT_LIST.get(skuId);
        if (list != null && list.size() > 0) {
            callBack.onSuccess(list);
            callBack.onComplete();
        } else {
            CommonModel.getAssistUnitConvert(skuId, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(context, false) {
                @Override
                public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> bodyDFResponse) {
                    callBack.setContextId(bodyDFResponse.getContextId());
                    callBack.setSubCode(bodyDFResponse.getSubCode());
                    callBack.setMessage(bodyDFResponse.getMsg());
                    if (bodyDFResponse.getCode() == 200) {
                        List<ErpSkuUnitInfo> data = bodyDFResponse.getResult().getData();
                        // Only non-empty lists are cached; a null or empty list is still passed to
                        // onSuccess.
                        if (data != null && data.size() > 0) {
                            CACHE_UNIT_LIST.put(skuId, data);
                        }
                        callBack.onSuccess(data);
                    } else {
                        onError(ResponseUtil.error(bodyDFResponse));
                    }
                }

                @Override
                public void onError(String message) {
                    callBack.onFail(message);
                }

                @Override
                public void onComplete() {
                    callBack.onComplete();
                }
            });
        }
    }

    /**
     * Formats count and unit for display using the sku's assist units. The text is delivered
     * through callBack.onSuccess from inside the inner onComplete.
     */
    public static void getAssistUnitShow(Context context, final String skuId, final double count, final String unit, final DataCallBack<String> callBack) {
        getAssistUnitConvert(context, skuId, new CallBack<List<ErpSkuUnitInfo>>() {
            // Holds the formatted text between onSuccess and onComplete. Each call creates its own
            // anonymous callback, so results are never shared between calls.
            String result = null;

            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> list) {
                if (list != null && list.size() > 0) {
                    // count is boxed with Double.valueOf and turned into a BigDecimal before
                    // UnitAssistShowUtil.calcUnitShow formats it against the unit list.
                    result = UnitAssistShowUtil.calcUnitShow(list, NumberUtil.toBigDecimal(Double.valueOf(count)), unit);
                }
            }

            @Override
            public void onComplete() {
                // A null or empty result, including when onSuccess never ran or the list was
                // empty, falls back to plain concatenation. For example, count 3.0 with unit "box"
                // gives "3.0box", because the double prints as 3.0.
                if (TextUtils.isEmpty(result)) {
                    result = count + unit;
                }

                callBack.onSuccess(result);
            }
        });
    }


    /**
     * 追溯码校验
     */
    public static void checkSerialNo(final Activity activity, String traceCode, String ownerId,
                                     String warehouseId, final CallBack<List<CheckSerialBean>> callBack) {

        // When the trace-source gray-scale flag is off, the code is rejected at once with the
        // scan-correct-barcode text, and no request is sent.
        if (!GrayScaleCache.isTraceSourceCode()) {
            callBack.onFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn));
            return;
        }

        CommonModel.checkSerialNo(traceCode, ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> bodyDFResponse) {
                if (bodyDFResponse.getCode() == 200) {
                    List<CheckSerialBean> test = bodyDFResponse.getResult().getData();
                    // An empty result is reported through onError with the same
                    // scan-correct-barcode text used by the gray-scale check.
                    if (test != null && test.size() > 0) {
                        callBack.onSuccess(test);
                    } else {
                        onError(ResponseUtil.error(R.string.common_please_scan_correct_barcode_or_sn, bodyDFResponse));
                    }
                }


            }

            @Override
            public void onError(String message) {
                callBack.onFail(message);
            }
        });
    }

    /**
     * 追溯码查找商品信息
     */
    public static void getGoodsInfoBySerialNo(final AppBaseView baseView, String serialNo, final DataCallBack<SnGoodsInfoBean> callBack) {
        // Looks up goods by serial number and delivers only the first match. With a null baseView,
        // nothing is requested and no callback is called.
        if (baseView != null) {
            baseView.showProgress(true);
            CommonModel.getGoodsInfoBySerialNo(serialNo, new DFHttpCallBack<DFResponse<List<SnGoodsInfoBean>>>(baseView.getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<SnGoodsInfoBean>> bodyDFResponse) {
                    callBack.setContextId(bodyDFResponse.getContextId());
                    callBack.setSubCode(bodyDFResponse.getSubCode());
                    callBack.setMessage(bodyDFResponse.getMsg());
                    if (bodyDFResponse.isSuccess()) {
                        List<SnGoodsInfoBean> list = bodyDFResponse.getResult().getData();
                        if (list != null && list.size() > 0) {
                            // Only the first entry is delivered, even if several goods share the
                            // serial number.
                            callBack.onSuccess(list.get(0));
                        } else {
                            onError(ResponseUtil.errorNoData(bodyDFResponse));
                        }
                    } else {
                        onError(ResponseUtil.error(bodyDFResponse));
                    }
                }

                @Override
                public void onError(String message) {
                    callBack.onFail(message);
                }

                @Override
                public void onComplete() {
                    callBack.onComplete();
                    // Progress is hidden only here, not in onSuccess or onError, so it stays
                    // visible until onComplete is called.
                    baseView.showProgress(false);
                }
            });
        }
    }

    /**
     * 通过skuId检查是否可以换算成非零整数辅单位
     *
     * @param callBack onSuccess(data): data为null表示所有skuId都可以成功转成非零整数辅单位！
     */
    public static void checkCountIntegermultipleToAuxiliaryUnit(List<? extends GoodsCountCompareBean> goodsList, final AppBaseView view, final CallBack<GoodsCountCompareBean> callBack) {
        // Collects distinct skuIds so that each is requested only once. For example, items with
        // skuIds 101, 205 and 101 give "101,205" or "205,101", because HashSet iteration order is
        // not fixed.
        Set<Long> skuIdSet = new HashSet<>();
        for (GoodsCountCompareBean dto : goodsList) {
            skuIdSet.add(dto.getSkuId());
        }
        StringBuilder skuIdStr = new StringBuilder();
        for (Long skuId : skuIdSet) {
            if (TextUtils.isEmpty(skuIdStr.toString())) {
                skuIdStr.append(skuId);
            } else {
                skuIdStr.append(",");
                skuIdStr.append(skuId);
            }
        }

        view.showProgress(true);
        //不用各自页面的presenter重写，判断是否可以拿换算成非零整数辅单位
        CommonModel.getAssistUnitListConvert(skuIdStr.toString(), new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(view.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> listDFResponse) {
                view.showProgress(false);
                if (listDFResponse.getCode() == 200) {
                    List<ErpSkuUnitInfo> list = listDFResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        //把查出的辅单位信息根据skuId归类
                        //获取所有skuId
                        Set<String> skuIdSet = new HashSet<>();
                        for (ErpSkuUnitInfo info : list) {
                            skuIdSet.add(info.getSkuId());
                        }
                        //生成Map，初始化map集合
                        Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuIdSet.size());
                        for (String skuId : skuIdSet) {
                            map.put(skuId, new ArrayList<ErpSkuUnitInfo>());
                        }
                        //把每个辅单位添加到map中
                        for (ErpSkuUnitInfo info : list) {
                            List<ErpSkuUnitInfo> itemList = map.get(info.getSkuId());
                            if (itemList != null) {
                                itemList.add(info);
                            }
                        }
                        // temp ends up as the first goods item whose count cannot be expressed as
                        // a non-zero whole number of assist units, or null when every item can;
                        // the loop stops at the first failure.
                        GoodsCountCompareBean temp = null;
                        for (GoodsCountCompareBean dto : goodsList) {//判断是否可以换算成辅单位

                            // Units are looked up by the Long skuId's toString to match the String
                            // keys from the response. A sku with no returned units gets null from
                            // map.get, which is passed to Util.goodsCountMultipleToAssistUnit as
                            // it is.
                            if (!(Util.goodsCountMultipleToAssistUnit(map.get(dto.getSkuId().toString()), dto.getCount(), dto.getUnit()))) {//无法换算操作
                                temp = dto;
                                break;
                            }
                        }
                        callBack.onSuccess(temp);
                    } else {
                        // An empty unit list fails the whole check instead of returning null, so
                        // null in onSuccess keeps meaning that every item converts.
                        onError(ResponseUtil.error(R.string.common_get_assist_unit_failed, listDFResponse));
                    }
                } else {
                    onError(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                view.showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.showProgress(false);
                callBack.onComplete();
            }
        });
    }

    public static void getDistributionChannel(final AppBaseView view, final CallBack<List<DistributionChannelBean>> callBack) {
        // Loads distribution channels and leaves the choice between success and failure to
        // ResponseUtil.process. onComplete calls super.onComplete first, while onError does not
        // call super.
        view.showProgress(true);
        CommonModel.getDistributionChannelList(new DFHttpCallBack<DFResponse<List<DistributionChannelBean>>>(view.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<DistributionChannelBean>> bodyDFResponse) {
                view.showProgress(false);
                callBack.setContextId(bodyDFResponse.getResult().getContextId());
                callBack.setSubCode(bodyDFResponse.getSubCode());
                ResponseUtil.process(bodyDFResponse, callBack);
            }

            @Override
            public void onError(String message) {
                view.showProgress(false);
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.showProgress(false);
                callBack.onComplete();
            }
        });
    }

    //通过商品skuId获取商品包装信息,支持多个同时请求
    public static void getGoodsInfosBySkuId(final Context context, final String skuIds, final CallBack<List<AssistBarcodeAndUnitCountRateBean>> callBack) {
        // Fetches packing data (assist barcodes and unit rates) for one or more skuIds; a null or
        // empty result becomes a no-data failure.
        CommonModel.getGoodsInfosBySkuId(skuIds, new DFHttpCallBack<DFResponse<List<AssistBarcodeAndUnitCountRateBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeAndUnitCountRateBean>> listDFResponse) {
                callBack.setContextId(listDFResponse.getResult().getContextId());
                callBack.setSubCode(listDFResponse.getSubCode());
                if (listDFResponse.getCode() == 200) {
                    List<AssistBarcodeAndUnitCountRateBean> list = listDFResponse.getResult().getData();
                    if (list != null && list.size() != 0) {
                        callBack.onSuccess(list);
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, listDFResponse));
                    }
                } else {
                    onError(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callBack.onComplete();
            }
        });
    }

    //获取商品货位
    public static void getGoodsPositionsBySkuIds(final Context context, final String skuIds, String ownerId, String warehouseId,final CallBack<List<GoodsPositionBean>> callBack) {
        // Same shape as getGoodsInfosBySkuId, for goods positions filtered by owner and warehouse.
        // CommonModel takes ownerId, warehouseId, skuIds in that order, which differs from this
        // method's parameter order.
        CommonModel.getGoodsPositionList(ownerId, warehouseId, skuIds, new DFHttpCallBack<DFResponse<List<GoodsPositionBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionBean>> dfResponse) {
                callBack.setContextId(dfResponse.getResult().getContextId());
                callBack.setSubCode(dfResponse.getSubCode());
                if (dfResponse.getCode() == 200) {
                    List<GoodsPositionBean> list = dfResponse.getResult().getData();
                    if (list != null && list.size() != 0) {
                        callBack.onSuccess(list);
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, dfResponse));
                    }
                } else {
                    onError(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String message) {
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callBack.onComplete();
            }
        });
    }

    //获取商品货位存储单位
    public static void getGoodsPositionStorageUnitList(final Context context, final String skuIds, String ownerId, String warehouseId, String positionsId, final CallBack<List<GoodsPositionStorageUnitBean>> callBack) {
        // Storage units per goods position. positionsId goes last to CommonModel, after skuIds,
        // and the argument order again differs from this method's signature.
        CommonModel.getGoodsPositionStorageUnitList(ownerId, warehouseId, skuIds, positionsId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> dfResponse) {
                callBack.setContextId(dfResponse.getResult().getContextId());
                callBack.setSubCode(dfResponse.getSubCode());
                if (dfResponse.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> list = dfResponse.getResult().getData();
                    if (list != null && list.size() != 0) {
                        callBack.onSuccess(list);
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, dfResponse));
                    }
                } else {
                    onError(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String message) {
                callBack.onFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callBack.onComplete();
            }
        });
    }

}
