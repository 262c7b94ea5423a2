/*
 * Lists stock-out application orders page by page and turns a scanned or tapped order number into
 * a fast stock-out request. loadData fetches a page through the model and hands it to the base
 * class with addData, or calls loadDataFailed when the request fails. onItemClicked sends the
 * row's order number through onScan. onScan asks the model for matching orders: one match goes
 * straight to buildDoFastOutOrder, and several matches open a choice dialog first.
 * buildDoFastOutOrder copies the order header and each line with an outstanding count into a
 * FastStockOutOrderDTO and passes it, tagged "ERP", to goToDoFastOut.
 */
package df.jky.pda.common.fast_out_warehouse.fragment;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.ApplyOrderBean;
import df.jky.pda.common.fast_out_warehouse.bean.ApplyOrderScanResultBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastStockOutOrderDTO;
import df.jky.pda.common.fast_out_warehouse.model.FastOutApplyOrderModel;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ApplyOrderBean to the paged base fragment, so the type argument fixes what addData
 * receives and what onItemClicked is given.
 */
public class FastOutApplyOrderFragment extends BaseFastOutOrderFragment<ApplyOrderBean> {
    /**
     * Serves both the paged list request and the scan lookup for this fragment.
     */
    private final FastOutApplyOrderModel model = new FastOutApplyOrderModel();

    @Override
    protected BaseQuickAdapter<ApplyOrderBean, BaseViewHolder> getAdapter() {
        // Each row shows a localized label followed by the bean's value. The status view is
        // handled by showOrderStatusName so that its colour follows the status code.
        return new BaseQuickAdapter<ApplyOrderBean, BaseViewHolder>(R.layout.common_item_fast_out_apply_order) {
            @Override
            protected void convert(BaseViewHolder helper, ApplyOrderBean item) {
                helper.setText(R.id.orderNo, Util.getString(R.string.common_apply_out_order_no) + StringUtil.val(item.getOutNo()));
                showOrderStatusName(helper, item.getOutStatus());
                helper.setText(R.id.type, Util.getString(R.string.common_out_type) + StringUtil.val(item.getOutTypeName()));
                helper.setText(R.id.supplier, Util.getString(R.string.common_supplier1) + StringUtil.val(item.getVendName()));
                helper.setText(R.id.relOrderNo, Util.getString(R.string.common_rel_no) + StringUtil.val(item.getRelDataId()));
                helper.setText(R.id.auditor, Util.getString(R.string.common_audit_user) + StringUtil.val(item.getAuditUserName()));
                // The audit date is a timestamp, so it is formatted by TimeUtil.stampToDetailDate
                // instead of being passed through StringUtil.val.
                helper.setText(R.id.auditTime, Util.getString(R.string.common_audit_date) + TimeUtil.stampToDetailDate(item.getAuditDate()));
            }
        };
    }

    /**
     * Maps status codes 1, 2 and 3 to a localized status text and a fixed colour. Any other code
     * gets empty text, and the default branch sets no colour.
     */
    private void showOrderStatusName(final BaseViewHolder helper, final int orderStatus) {
        String statusText;
        switch (orderStatus) {
            case 1:
                statusText = Util.getString(R.string.common_order_status_be_out);
                helper.setTextColor(R.id.orderStatus, Color.parseColor("#F9BCA2"));
                break;
            case 2:
                statusText = Util.getString(R.string.common_order_status_part_out);
                helper.setTextColor(R.id.orderStatus, Color.parseColor("#82CC7D"));
                break;
            case 3:
                statusText = Util.getString(R.string.common_order_status_all_out);
                helper.setTextColor(R.id.orderStatus, Color.parseColor("#93EFBF"));
                break;
            default:
                statusText = "";
        }
        // The text is written after the switch so that every branch updates the view, including
        // the default branch with its empty text.
        helper.setText(R.id.orderStatus, statusText);
    }

    @Override
    protected void loadData(final int pageIndex, final int pageSize) {
        showProgress(true);
        model.getOrderList(pageIndex, pageSize, new DFHttpCallBack<DFResponse<List<ApplyOrderBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ApplyOrderBean>> result) {
                // On success the page and its context id go to addData. Otherwise the failure is
                // routed into onError, so a server-side failure also calls loadDataFailed, just
                // like a transport error.
                if (result.isSuccess()) {
                    List<ApplyOrderBean> orderList = result.getResult().getData();
                    addData(orderList, result.getContextId());
                } else {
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
        model.scanOrder(scanResult, new DFHttpCallBack<DFResponse<List<ApplyOrderScanResultBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(final DFResponse<List<ApplyOrderScanResultBean>> result) {
                if (result.isSuccess()) {
                    final List<ApplyOrderScanResultBean> data = result.getResult().getData();
                    // A null or empty match list is reported through errorNoData and builds no
                    // request.
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        if (data.size() == 1) {
                            buildDoFastOutOrder(data.get(0), result);
                        } else {
                            // With several matches the user must pick one. The chosen position
                            // indexes into the same data list, and the original result is kept for
                            // error messages.
                            Util.playFail();
                            DialogUtil.showList(getActivity(), data,
                                    Util.getString(R.string.common_fast_out_choose_out_order), (adapter, view, position) -> {
                                        buildDoFastOutOrder(data.get(position), result);
                                    });
                        }
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(final String error) {
                // Unlike loadData, a scan error only shows a toast and leaves the list and paging
                // state alone.
                ToastUtil.toastFail(error);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /**
     * The result argument is used only to build error messages. The request is built only from the
     * chosen order.
     */
    private void buildDoFastOutOrder(ApplyOrderScanResultBean order, DFResponse<List<ApplyOrderScanResultBean>> result) {
        List<ApplyOrderScanResultBean.StockOutDetailViewsBean> goodsList = order.getStockOutDetailViews();
        // A null line list is treated as abnormal data and aborts. An empty list instead falls
        // through to the "everything shipped" check below.
        if (goodsList == null) {
            ToastUtil.toastFail(ResponseUtil.error(R.string.common_abnormal_data, result));
            return;
        }
        String memberId = DFCacheHelper.getMemberId();
        FastStockOutOrderDTO fastStockOutOrderDTO = new FastStockOutOrderDTO();
        // The numeric out type is turned into a String by concatenating it with "".
        fastStockOutOrderDTO.setOrderType(order.getOutType() + "");
        fastStockOutOrderDTO.setOrderNo(order.getOutNo());
        fastStockOutOrderDTO.setOrderId(order.getOutId());
        fastStockOutOrderDTO.setOrderFrom("ERP");
        //线上单号
        fastStockOutOrderDTO.setPlatOrderNo(order.getOriginalBillNo());
        // Apply orders carry no ERP order number or shop, so these fields stay null. The
        // sale-order fragment fills the shop fields.
        fastStockOutOrderDTO.setErporderNo(null);
        fastStockOutOrderDTO.setShopName(null);
        fastStockOutOrderDTO.setShopId(null);
        // The cached member id is used both as the order owner and as the owner of each goods
        // line.
        fastStockOutOrderDTO.setOwnerId(memberId);
        fastStockOutOrderDTO.setWarehouseName(order.getOutWarehouseName());
        fastStockOutOrderDTO.setWarehouseId(order.getOutWarehouseId());
        fastStockOutOrderDTO.setLogisticName(StringUtil.val(order.getLogisticName()));
        // The logistic id gets "0" as the second argument to StringUtil.val, while the name uses
        // the one-argument form.
        fastStockOutOrderDTO.setLogisticId(StringUtil.val(order.getLogisticId(), "0"));
        fastStockOutOrderDTO.setLogisticCode(order.getLogisticCode());
        fastStockOutOrderDTO.setLogisticNo(order.getLogisticNo());
        //旗标无需转码
        fastStockOutOrderDTO.setFlagIds(order.getFlagData());
        //出库原因
        fastStockOutOrderDTO.setOutReason(order.getOutReason());

        List<FastOutGoodsBean> fastStockOutGoodsList = new ArrayList<>();
        for (ApplyOrderScanResultBean.StockOutDetailViewsBean orderGoods : goodsList) {
            // Only lines with an unshipped count above zero are carried over. For example, a line
            // with unoutedCount 4 becomes a goods line with sellCount 4, and a line with 0 is
            // skipped.
            if (orderGoods.getUnoutedCount() > 0) {
                FastOutGoodsBean goods = new FastOutGoodsBean();

                goods.setGoodsNo(orderGoods.getGoodsNo());
                goods.setIsCertified(orderGoods.getIsCertified());
                goods.setDetailId(orderGoods.getOutDetailId());
                goods.setIsBatch(orderGoods.getIsBatch());

                goods.setCateName(orderGoods.getCateName());
                goods.setCateCode(orderGoods.getCateCode());
                goods.setImgUrl(orderGoods.getImgUrl());
                goods.setSkuName(orderGoods.getSkuName());

                goods.setIsSn(orderGoods.getIsSerial());
                goods.setSellCount(orderGoods.getUnoutedCount());
                goods.setUnit(orderGoods.getUnitName());
                // The display text is the count formatted by CountUtil followed directly by the
                // unit name, for example the text for 4 followed by "box".
                goods.setUnitAssistShow(CountUtil.countToStr(goods.getSellCount()) + goods.getUnit());
                goods.setSkuBarcode(orderGoods.getSkuBarcode());
                goods.setGoodsName(orderGoods.getGoodsName());
                goods.setSkuId(orderGoods.getSkuId());
                goods.setGoodsId(orderGoods.getGoodsId());
                goods.setOwnerId(memberId);

                fastStockOutGoodsList.add(goods);
            }
        }
        // If every line is fully shipped, the user gets a failure toast and no navigation happens.
        if (fastStockOutGoodsList.isEmpty()) {
            ToastUtil.toastFail("单据中所有货品都已出库！");
            return;
        }
        fastStockOutOrderDTO.setOrderDetailList(fastStockOutGoodsList);

        // The extra info repeats the list row's label and value pairs, without the order number
        // and status.
        List<String> extraInfoList = new ArrayList<>();
        extraInfoList.add(Util.getString(R.string.common_out_type) + StringUtil.val(order.getOutTypeName()));
        extraInfoList.add(Util.getString(R.string.common_supplier1) + StringUtil.val(order.getVendName()));
        extraInfoList.add(Util.getString(R.string.common_rel_no) + StringUtil.val(order.getRelDataId()));
        extraInfoList.add(Util.getString(R.string.common_audit_user) + StringUtil.val(order.getAuditUserName()));
        extraInfoList.add(Util.getString(R.string.common_audit_date) + TimeUtil.stampToDetailDate(order.getAuditDate()));

        // "ERP" is passed as the source, which matches the orderFrom set on the DTO.
        goToDoFastOut("ERP", extraInfoList, fastStockOutOrderDTO);
    }

    @Override
    protected void onItemClicked(final ApplyOrderBean itemData) {
        // A row without an order number cannot be looked up, so it only shows an error.
        if (itemData.getOutNo() != null) {
            onScan(itemData.getOutNo());
        } else {
            ToastUtil.toastFail(R.string.common_fast_out_apply_order_info_abnormal);
        }
    }

    @Override
    public String getHint() {
        return Util.getString(R.string.common_fast_out_apply_order_hint);
    }
}
