/*
 * Lists sales orders page by page and turns a scanned or tapped trade number into a fast stock-out
 * request. When the view is created, the flag dictionary is loaded into flagDataMap, which
 * getFlagNames uses to turn comma-separated flag ids into names for list rows and for the extra
 * info passed on. onScan fetches one order with its goods and accepts it only for status 4110 or
 * 4130, or for 4112 when system flag "25" is present and "32" is not. It then converts each line
 * with an unsent quantity into base units inside a FastStockOutOrderDTO tagged "OMS" and calls
 * goToDoFastOut. loadData feeds addData or loadDataFailed, and onItemClicked re-enters onScan.
 */
package df.jky.pda.common.fast_out_warehouse.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastStockOutOrderDTO;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.fast_out_warehouse.bean.SaleOrderBean;
import df.jky.pda.common.fast_out_warehouse.bean.SaleOrderScanResultBean;
import df.jky.pda.common.fast_out_warehouse.model.FastOutSaleOrderModel;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastOutSaleOrderFragment extends BaseFastOutOrderFragment<SaleOrderBean> {
    private final FastOutSaleOrderModel model = new FastOutSaleOrderModel();
    /**
     * Maps a flag id to its name, flattened across all groups in the flag response. It is filled
     * asynchronously, so rows bound before the response arrives show no flag names. An id that
     * appears in two groups keeps the name from the group iterated last.
     */
    private final Map<String, String> flagDataMap = new HashMap<>();

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag request starts after the base class has set up the view, independently of the
        // first page load.
        loadFlagData();
    }

    private void loadFlagData() {
        // This callback is built with the fragment itself, while the list and scan callbacks are
        // built with the context.
        model.getFlags(new DFHttpCallBack<DFResponse<Map<String, List<FlagDataBean>>>>(this) {
            @Override
            public void onSuccess(final DFResponse<Map<String, List<FlagDataBean>>> result) {
                if (result.isSuccess()) {
                    Map<String, List<FlagDataBean>> flagMap = result.getResult().getData();
                    // The map is cleared only when the response succeeds. A failed response keeps
                    // whatever names were loaded before.
                    flagDataMap.clear();
                    if (flagMap != null && flagMap.size() > 0) {
                        Collection<List<FlagDataBean>> list = flagMap.values();
                        if (list.size() > 0) {
                            for (List<FlagDataBean> lst : list) {
                                for (FlagDataBean bean : lst) {
                                    flagDataMap.put(bean.getFlagId(), bean.getFlagName());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter<SaleOrderBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<SaleOrderBean, BaseViewHolder>(R.layout.common_item_fast_out_sale_order) {
            @Override
            protected void convert(BaseViewHolder helper, SaleOrderBean item) {
                // The trade order may be null. In that case the else branch writes bare labels and
                // empty status text, so a reused row does not keep the previous order's values.
                SaleOrderBean.TradeOrder order = item.getTradeOrder();
                if (order != null) {
                    helper.setText(R.id.orderNo, Util.getString(R.string.common_sale_no) + StringUtil.val(order.getTradeNo()));
                    helper.setText(R.id.orderStatus, StringUtil.val(order.getTradeStatusExplain()));
                    // The colour comes from the numeric status, while the text is the server's
                    // explanation string.
                    helper.setTextColor(R.id.orderStatus, getColorByStatus(order.getTradeStatus()));
                    helper.setText(R.id.saleChannel, Util.getString(R.string.common_sale_channel) + StringUtil.val(order.getShopName()));
                    helper.setText(R.id.logistic, Util.getString(R.string.common_logistics_company_tag) + StringUtil.val(order.getLogisticName()));
                    helper.setText(R.id.mark, Util.getString(R.string.common_remark) + getFlagNames(order.getFlagIds()));
                    helper.setText(R.id.rawNo, Util.getString(R.string.common_original_no) + StringUtil.val(order.getOnlineTradeNo()));
                    helper.setText(R.id.createTime, Util.getString(R.string.common_build_date_time) + StringUtil.val(order.getTradeTime()));
                } else {
                    helper.setText(R.id.orderNo, Util.getString(R.string.common_sale_no));
                    helper.setText(R.id.orderStatus, "");
                    helper.setText(R.id.saleChannel, Util.getString(R.string.common_sale_channel));
                    helper.setText(R.id.logistic, Util.getString(R.string.common_logistics_company_tag));
                    helper.setText(R.id.mark, Util.getString(R.string.common_remark));
                    helper.setText(R.id.rawNo, Util.getString(R.string.common_original_no));
                    helper.setText(R.id.createTime, Util.getString(R.string.common_build_date_time));
                }
            }
        };
    }

    /**
     * Only 4130, 4110 and 4112 get their own colours, the same three codes onScan accepts. Every
     * other status is drawn in black.
     */
    private int getColorByStatus(final int status) {
        int color;
        if (status == 4130) {
            color = Color.parseColor("#82CC7D");
        } else if (status == 4110) {
            color = Color.parseColor("#71C5E2");
        } else if (status == 4112) {
            color = Color.parseColor("#6EC4AE");
        } else {
            color = Color.BLACK;
        }
        return color;
    }

    /**
     * Resolves each comma-separated id through flagDataMap and skips ids whose name comes back
     * empty. For "1,3" named Urgent and Gift, the builder holds "Urgent,Gift," and the trailing
     * comma is removed to give "Urgent,Gift". A null input returns "".
     */
    private String getFlagNames(final String flagIds) {
        if (flagIds != null) {
            StringBuilder sb = new StringBuilder();
            for (String flagId : flagIds.split(",")) {
                String flagName = StringUtil.val(flagDataMap.get(flagId));
                if (!TextUtils.isEmpty(flagName)) {
                    sb.append(flagName).append(",");
                }
            }
            // This guard matters when no name was appended, because deleteCharAt(-1) on an empty
            // builder would throw.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    protected void loadData(final int pageIndex, final int pageSize) {
        showProgress(true);
        model.getOrderList(pageIndex, pageSize, new DFHttpCallBack<DFResponse<List<SaleOrderBean>>>(getContext()) {
            @Override
            public void onSuccess(DFResponse<List<SaleOrderBean>> result) {
                if (result.isSuccess()) {
                    List<SaleOrderBean> orderList = result.getResult().getData();
                    addData(orderList, result.getContextId());
                } else {
                    // A server-side failure goes through onError, so it also calls loadDataFailed.
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(final String error) {
                ToastUtil.toastFail(error);
                loadDataFailed();
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    @Override
    public void onScan(final String scanResult) {
        showProgress(true);
        // The scan returns a single order with its goods, not a list, so there is no choice dialog
        // here.
        model.scanTradeNo(scanResult, new DFHttpCallBack<DFResponse<SaleOrderScanResultBean>>(getContext()) {
            @Override
            public void onSuccess(final DFResponse<SaleOrderScanResultBean> result) {
                if (result.isSuccess()) {
                    SaleOrderScanResultBean response = result.getResult().getData();
                    if (response == null) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        SaleOrderScanResultBean.TradeOrderBean order = response.getTradeOrder();
                        List<SaleOrderScanResultBean.TradeOrderGoodsArrBean> goodsList
                                = response.getTradeOrderGoodsArr();
                        // Both the header and the goods list are required. If either is missing,
                        // the scan is reported as abnormal data.
                        if (order != null && goodsList != null) {
                            boolean isStatusValid = false;
                            // 4110 and 4130 are always accepted. 4112 is accepted only by the
                            // system-flag test, and every other status is rejected.
                            switch (order.getTradeStatus()) {
                                case 4110:
                                case 4130:
                                    isStatusValid = true;
                                    break;
                                case 4112:
                                    // 系统旗标含 25 且不含 32 时也可出库
                                    List<String> sysFlagList = new ArrayList<>(Arrays.asList(
                                            StringUtil.val(order.getSysFlagIds(), "")
                                                    .split(",")));
                                    // The split gives exact tokens, so "125" does not count as
                                    // "25". For "25,40" the order is accepted, and for "25,32" it
                                    // is rejected.
                                    if (sysFlagList.contains("25") && !sysFlagList.contains("32")) {
                                        isStatusValid = true;
                                    }
                                    break;
                            }
                            // A rejected order shows the check tip together with the server
                            // context and stops before any request is built.
                            if (!isStatusValid) {
                                ToastUtil.toastFail(ResponseUtil.error(Util.getString(
                                        R.string.common_fast_out_sale_no_check_tip), result));
                                return;
                            }

                            String memberId = DFCacheHelper.getMemberId();

                            FastStockOutOrderDTO fastStockOutOrderDTO = new FastStockOutOrderDTO();
                            // The numeric trade type is turned into a String by concatenating it
                            // with "".
                            fastStockOutOrderDTO.setOrderType(order.getTradeType() + "");
                            fastStockOutOrderDTO.setOrderNo(order.getTradeNo());
                            fastStockOutOrderDTO.setOrderId(order.getTradeId());
                            fastStockOutOrderDTO.setOrderFrom("OMS");
                            //线上单号
                            fastStockOutOrderDTO.setPlatOrderNo(order.getOnlineTradeNo());
                            fastStockOutOrderDTO.setErporderNo(null);
                            fastStockOutOrderDTO.setShopName(order.getShopName());
                            fastStockOutOrderDTO.setShopId(order.getShopId());
                            fastStockOutOrderDTO.setOwnerId(memberId);
                            fastStockOutOrderDTO.setWarehouseName(order.getWarehouseName());
                            fastStockOutOrderDTO.setWarehouseId(order.getWarehouseId());
                            fastStockOutOrderDTO.setLogisticName(order.getLogisticName());
                            fastStockOutOrderDTO.setLogisticId(order.getLogisticId());
                            // Sales orders supply no logistic code, and the tracking number comes
                            // from the main post id.
                            fastStockOutOrderDTO.setLogisticCode(null);
                            fastStockOutOrderDTO.setLogisticNo(order.getMainPostid());
                            //旗标无需转码
                            fastStockOutOrderDTO.setFlagIds(order.getFlagIds());

                            List<FastOutGoodsBean> fastStockOutGoodsList = new ArrayList<>();
                            for (SaleOrderScanResultBean.TradeOrderGoodsArrBean orderGoods : goodsList) {
                                // Only lines with quantity still unsent are carried over. The
                                // remainder is sellCount minus batchSendCount, for example 10 − 4
                                // = 6.
                                if (orderGoods.getSellCount() > orderGoods.getBatchSendCount()) {
                                    FastOutGoodsBean goods = new FastOutGoodsBean();

                                    goods.setGoodsNo(orderGoods.getGoodsNo());
                                    // Sales lines are always marked certified, while apply-order
                                    // lines copy the value from the order.
                                    goods.setIsCertified(1);
                                    goods.setDetailId(orderGoods.getSubTradeId());
                                    goods.setIsBatch(orderGoods.getIsBatchManagement());

                                    goods.setCateName(orderGoods.getCateName());
                                    goods.setCateCode(orderGoods.getCateCode());
                                    goods.setImgUrl(orderGoods.getSkuImgUrl());
                                    goods.setSkuName(orderGoods.getSpecName());

                                    goods.setIsSn(orderGoods.getIsSerailManagement());
                                    //数量换算为基准单位
                                    SaleOrderScanResultBean.TradeOrderGoodsArrBean.UnitInfosBean baseUnit = null;
                                    List<SaleOrderScanResultBean.TradeOrderGoodsArrBean.UnitInfosBean> unitList = orderGoods.getUnitInfos();
                                    double rate = 1;
                                    if (unitList != null) {
                                        for (SaleOrderScanResultBean.TradeOrderGoodsArrBean.UnitInfosBean unit : unitList) {
                                            if (unit.getIsBaseUnit() == 1) {
                                                baseUnit = unit;
                                            } else {
                                                if (StringUtil.equalsIgnoreCase(orderGoods.getUnit(), unit.getUnitName())) {
                                                    rate = unit.getCountRate();
                                                }
                                            }
                                        }
                                    }
                                    // The order's own unit is kept here whether or not the
                                    // quantity is converted below.
                                    goods.setOriginalUnit(orderGoods.getUnit());

                                    // Example: order unit "box" with countRate 12, base unit
                                    // "pcs", remainder 6. This gives sellCount 72, unit "pcs" and
                                    // countRate 12. If the order unit is itself the base unit, the
                                    // rate stays 1.
                                    if (baseUnit != null) {
                                        goods.setCountRate(rate);
                                        goods.setSellCount((orderGoods.getSellCount() - orderGoods.getBatchSendCount()) * rate);
                                        goods.setUnit(baseUnit.getUnitName());
                                    } else { // 没有基准单位时保持原单位
                                        goods.setSellCount(orderGoods.getSellCount() - orderGoods.getBatchSendCount());
                                        goods.setUnit(orderGoods.getUnit());
                                    }

                                    // This is built after the conversion, so it shows the
                                    // base-unit count and unit name, for example 72 "pcs" rather
                                    // than 6 "box".
                                    goods.setUnitAssistShow(CountUtil.countToStr(goods.getSellCount()) + goods.getUnit());
                                    goods.setSkuBarcode(orderGoods.getSkuBarcode());
                                    goods.setGoodsName(orderGoods.getGoodsName());
                                    goods.setSkuId(orderGoods.getSpecId());
                                    goods.setGoodsId(orderGoods.getGoodsId());
                                    goods.setOwnerId(memberId);

                                    fastStockOutGoodsList.add(goods);
                                }
                            }
                            // If every line is already fully sent, the user gets a failure toast
                            // and no navigation happens.
                            if (fastStockOutGoodsList.isEmpty()) {
                                ToastUtil.toastFail("单据中所有货品都已出库！");
                                return;
                            }
                            fastStockOutOrderDTO.setOrderDetailList(fastStockOutGoodsList);

                            // The extra info repeats the row's fields without the trade number and
                            // status. Flag names are resolved from whatever flagDataMap holds at
                            // this moment.
                            List<String> extraInfoList = new ArrayList<>();
                            extraInfoList.add(Util.getString(R.string.common_origin_no) + StringUtil.val(order.getOnlineTradeNo()));
                            extraInfoList.add(Util.getString(R.string.common_sale_channel) + StringUtil.val(order.getShopName()));
                            extraInfoList.add(Util.getString(R.string.common_logistics_company_tag) + StringUtil.val(order.getLogisticName()));
                            extraInfoList.add(Util.getString(R.string.common_remark) + getFlagNames(order.getFlagIds()));
                            extraInfoList.add(Util.getString(R.string.common_build_date_time) + StringUtil.val(order.getTradeTime()));

                            // "OMS" is passed as the source, which matches the orderFrom set on
                            // the DTO.
                            goToDoFastOut("OMS", extraInfoList, fastStockOutOrderDTO);
                        } else {
                            onError(ResponseUtil.error(R.string.common_abnormal_data, result));
                        }
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(final String error) {
                // A scan error only shows a toast and does not touch the list or paging state.
                ToastUtil.toastFail(error);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    @Override
    protected void onItemClicked(final SaleOrderBean itemData) {
        SaleOrderBean.TradeOrder order = itemData.getTradeOrder();
        // Both the nested trade order and its trade number must be present before the row can be
        // looked up again.
        if (order != null && order.getTradeNo() != null) {
            onScan(order.getTradeNo());
        } else {
            ToastUtil.toastFail(R.string.common_fast_out_sale_order_info_abnormal);
        }
    }

    @Override
    public String getHint() {
        return Util.getString(R.string.common_fast_out_sale_order_hint);
    }
}
