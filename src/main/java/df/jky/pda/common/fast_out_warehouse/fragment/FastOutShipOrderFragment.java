/*
 * Lists outbound ship orders for the current warehouse page by page, and turns a scanned or tapped
 * number into a fast stock-out. loadData fetches pages through FastOutShipOrderModel and hands
 * them to addData, or calls loadDataFailed on any error. onScan and onItemClicked both feed
 * scanOrder. scanOrder asks the server to resolve the number, then either opens goToDoFastOut or
 * narrows a candidate list and scans again.
 */
package df.jky.pda.common.fast_out_warehouse.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.FastStockOutOrderDTO;
import df.jky.pda.common.fast_out_warehouse.bean.OutShipOrderBean;
import df.jky.pda.common.fast_out_warehouse.bean.ShipOrderScanResultBean;
import df.jky.pda.common.fast_out_warehouse.model.FastOutShipOrderModel;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速出库
 */
public class FastOutShipOrderFragment extends BaseFastOutOrderFragment<OutShipOrderBean> {
    private final FastOutShipOrderModel model = new FastOutShipOrderModel();

    /**
     * Each row shows order number, status, owner, out type, related number, original number and
     * creation time, and every field except status is prefixed with its label string resource.
     */
    @Override
    protected BaseQuickAdapter<OutShipOrderBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<OutShipOrderBean, BaseViewHolder>(R.layout.common_item_fast_out_ship_order) {
            @Override
            protected void convert(BaseViewHolder helper, OutShipOrderBean item) {
                helper.setText(R.id.orderNo, Util.getString(R.string.common_ship_order_no) + StringUtil.val(item.getOrderNo()));
                helper.setText(R.id.orderStatus, StringUtil.val(item.getOrderStatusName()));
                helper.setText(R.id.owner, Util.getString(R.string.common_owner) + StringUtil.val(item.getOwnerName()));
                helper.setText(R.id.outType, Util.getString(R.string.common_out_type) + StringUtil.val(item.getOrderTypeName()));
                helper.setText(R.id.relOrderNo, Util.getString(R.string.common_rel_no) + StringUtil.val(item.getErporderNo()));
                helper.setText(R.id.rawNo, Util.getString(R.string.common_original_no) + StringUtil.val(item.getPlatOrderNo()));
                helper.setText(R.id.createTime, Util.getString(R.string.common_create_time) + StringUtil.val(item.getGmtCreate()));
            }
        };
    }

    @Override
    protected void loadData(final int pageIndex, final int pageSize) {
        // Progress is shown here and hidden only in onComplete below.
        showProgress(true);
        model.getOrderList(pageIndex, pageSize, new DFHttpCallBack<DFResponse<List<OutShipOrderBean>>>(getContext()) {
            @Override
            public void onSuccess(DFResponse<List<OutShipOrderBean>> response) {
                // onSuccess can still receive a response whose isSuccess is false. That case is
                // turned into a message by ResponseUtil.error and sent through this callback's
                // onError, so it toasts and calls loadDataFailed like a request failure.
                if (response.isSuccess()) {
                    List<OutShipOrderBean> data = response.getResult().getData();
                    // The page list is passed on together with the response's context id.
                    addData(data, response.getContextId());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
                loadDataFailed();
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /**
     * A scanned code and a tapped row both go through scanOrder, so scanning an order number
     * behaves the same as picking that order from the list.
     */
    @Override
    public void onScan(String key) {
        scanOrder(key);
    }

    /**
     * 列表项点击
     */
    @Override
    protected void onItemClicked(OutShipOrderBean data) {
        scanOrder(data.getOrderNo());
    }

    /**
     * Ends in one of three ways. A direct order detail goes to goToDoFastOut, a one-entry
     * candidate list is rescanned with that entry's number, and a longer list is offered in a
     * dialog whose choice is rescanned.
     */
    private void scanOrder(final String orderNo) {
        showProgress(true);
        model.scanOrder(orderNo, new DFHttpCallBack<DFResponse<ShipOrderScanResultBean>>(getContext(), false) {
            @Override
            public void onSuccess(DFResponse<ShipOrderScanResultBean> response) {
                if (response.isSuccess()) {
                    ShipOrderScanResultBean data = response.getResult().getData();
                    // A successful response with no data body is reported through
                    // ResponseUtil.errorNoData.
                    if (data == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    FastStockOutOrderDTO fastStockOutOrderDTO = data.getFastStockOutOrderDTO();
                    // A non-null FastStockOutOrderDTO takes precedence over any order list in the
                    // same response.
                    if (fastStockOutOrderDTO != null) {
                        // 扫描得到 单据详情
                        Util.playSuccess();
                        // Summary lines for the next step: original number, sales channel,
                        // logistics company, remark taken from getFlagIds, and a build date-time
                        // label with no value appended.
                        List<String> dataItemList = new ArrayList<>();
                        dataItemList.add(Util.getString(R.string.common_origin_no) + StringUtil.val(fastStockOutOrderDTO.getPlatOrderNo()));
                        dataItemList.add(Util.getString(R.string.common_sale_channel) + StringUtil.val(fastStockOutOrderDTO.getShopName()));
                        dataItemList.add(Util.getString(R.string.common_logistics_company_tag) + StringUtil.val(fastStockOutOrderDTO.getLogisticName()));
                        dataItemList.add(Util.getString(R.string.common_remark) + StringUtil.val(fastStockOutOrderDTO.getFlagIds()));
                        dataItemList.add(Util.getString(R.string.common_build_date_time));
                        // The fixed source tag WMS is passed along with the lines and the DTO
                        // itself.
                        goToDoFastOut("WMS", dataItemList, fastStockOutOrderDTO);
                        return;
                    }
                    List<ShipOrderScanResultBean.OrderList> orderList = data.getOrderList();
                    // Without a DTO, a null or empty candidate list is reported as a no-data
                    // error.
                    if (orderList == null || orderList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    // With exactly one candidate no dialog is shown, and scanOrder runs again with
                    // that candidate's order number, so this case costs a second request.
                    if (orderList.size() == 1) {
                        scanOrder(orderList.get(0).getOrderNo());
                    } else {
                        // Several candidates play the fail sound and open a list dialog, and the
                        // tapped index i picks the order number to scan next.
                        Util.playFail();
                        DialogUtil.showList(getActivity(), orderList
                                , Util.getString(R.string.common_fast_out_choose_ship_order)
                                , (adapter, view, i) -> {
                                    scanOrder(orderList.get(i).getOrderNo());
                                });
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    @Override
    public String getHint() {
        return Util.getString(R.string.common_fast_out_ship_order_hint);
    }
}
