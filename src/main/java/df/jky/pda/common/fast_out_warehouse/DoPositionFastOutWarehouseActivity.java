/*
 * Runs fast outbound picking tied to one scanned storage position. Until a position is set, every
 * scan is looked up as a position; after that, scans go to the goods handling inherited from the
 * base activity. Loading a position fetches per-SKU stock for all order lines. Switching away from
 * a position already held first has the server check that the quantities picked there are still in
 * stock. The shared mPositionBean gates picking in the adapter click handlers, the count dialog
 * and the commit check, and getAdapter rebuilds mAdapter over mBeans.
 */
package df.jky.pda.common.fast_out_warehouse;

import android.view.View;

import df.jky.pda.common.R;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.fast_out_warehouse.adapter.DoPositionFastOutWarehouseAdapter;
import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.CheckGoodsPositionStockBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.fast_out_warehouse.bean.GoodsStockDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.GoodsStockListBean;
import df.jky.pda.common.fast_out_warehouse.bean.PositionBean;
import df.jky.pda.common.fast_out_warehouse.bean.SkuStockBean;
import df.jky.pda.common.fast_out_warehouse.dialog.CheckPositionStockErrDetailDialog;
import df.jky.pda.common.fast_out_warehouse.dialog.SkuPositionStockDialog;
import df.jky.pda.common.fast_out_warehouse.util.DetailUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoPositionFastOutWarehouseActivity extends BaseDoFastOutWarehouseActivity {
    /**
     * Built in initAdapter over mBeans; after each position load it is given the new position
     * through setCurPositionBean and fully refreshed.
     */
    private DoPositionFastOutWarehouseAdapter mAdapter;

    @Override
    public void init() {
        super.init();
        viewBinding.positionLayout.setVisibility(View.VISIBLE);
        // The hint depends on mPositionBean, so it is set here and refreshed again in
        // updateBeanStockInfo after each position change.
        updateScanHint();
    }

    private void updateScanHint() {
        // With no position yet only a position or box scan is useful, which matches onScan sending
        // every scan to position loading until one is set.
        if (mPositionBean != null) {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS, Hint.SN, Hint.POSITION) + BoxUtil.getBoxStr());
        } else {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.POSITION) + BoxUtil.getBoxStr());
        }
    }

    @Override
    public DoPositionFastOutWarehouseAdapter getAdapter() {
        // Every call builds a fresh adapter and listeners over the same mBeans, replacing
        // mAdapter, so callers should keep and use the returned instance.
        initAdapter();
        return mAdapter;
    }

    @Override
    protected void showPositionsInfo(final FastOutGoodsBean bean, final List<SkuStockBean> skuStockList) {
        new SkuPositionStockDialog(getActivity(), bean, skuStockList).show();
    }

    private void initAdapter() {
        mAdapter = new DoPositionFastOutWarehouseAdapter(mBeans);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The viewAllPosition and image clicks work without a position; every other child
            // click requires a scanned position first.
            FastOutGoodsBean bean = mBeans.get(position);
            if (view.getId() == R.id.viewAllPosition) {
                viewAllPosition(bean, bean.getSkuId(), bean.getOwnerId());
            } else if (view.getId() == R.id.image) {
                ShowImageActivity.startActivity(this, bean.getImgUrl());
            } else {
                if (mPositionBean == null) {
                    ToastUtil.toastFail(R.string.common_please_scan_location_first);
                    return;
                }
                if (view.getId() == R.id.picked) {
                    // Batch goods first ask for a batch and then open the count dialog for the
                    // resulting detail; serial-numbered goods cannot be counted here and must be
                    // scanned instead.
                    if (bean.getIsBatch() == 1) {
                        inputBatchGoodsCount(bean, new DataCallBack<BoxGoodsDetailBean>() {
                            @Override
                            public void onSuccess(BoxGoodsDetailBean data) {
                                inputDetailCount(bean, data);
                            }
                        });
                    } else if (bean.getIsSn() == 1) {
                        ToastUtil.toastFail(R.string.common_scan_barcode_or_serial);
                    } else {
                        // DetailUtil.getDetailList filters the line's details using the current
                        // position. With no match, a new unlocked detail is created; with one
                        // match it is counted directly; with several, the user picks which one to
                        // count.
                        List<BoxGoodsDetailBean> details = DetailUtil.getDetailList(mPositionBean, bean);
                        if (details.size() == 0) {
                            BoxGoodsDetailBean detail = DetailUtil.buildDetailList(mPositionBean);
                            DetailUtil.unLockDetail(bean, detail);
                            // The new detail is inserted at the head of the list and the row is
                            // refreshed before counting, so it is already visible when the dialog
                            // opens.
                            bean.getBoxDetailList().add(0, detail);
                            mAdapter.notifyItemChanged(position);
                            setGoodsCount(bean, detail);
                        } else if (details.size() == 1) {
                            setGoodsCount(bean, details.get(0));
                        } else {
                            DialogUtil.showList(this, details, getString(R.string.common_choose_input_count_detail), (detailAdapter, detailView, i) -> setGoodsCount(bean, details.get(i)));
                        }
                    }
                } else if (view.getId() == R.id.snFlag) {
                    // Batch goods go through processBatchGoods with an empty barcode and a count
                    // of 1; other goods go to serial-number handling.
                    if (bean.getIsBatch() == 1) {
                        processBatchGoods("", 1, bean);
                    } else {
                        processSnGoods(bean);
                    }
                }
            }
        });
        mAdapter.setOnDetailClickListener((bean, detail, position) -> inputDetailCount(bean, detail));
    }

    /**
     * Serial-numbered lines open the SN page for the detail; all others get a count dialog with a
     * lower bound of 0 and an upper bound chosen below.
     */
    private void inputDetailCount(FastOutGoodsBean item, BoxGoodsDetailBean detail) {
        if (mPositionBean == null) {
            ToastUtil.toastFail(R.string.common_please_scan_location_first);
            return;
        }
        if (item.getIsSn() == 1) {
            goToAddSnPage(item, detail);
        } else {
            double maxPick;
            String maxHint;
            // A box detail is capped at its box count. A loose detail is uncapped when
            // isAllowPickExceed is set; otherwise it may take what the line still needs plus its
            // own current pick. Example: sellCount 10, pickCount 7 in total and this detail at 3
            // gives a max of 10 - 7 + 3 = 6, so raising it to 6 brings the line to exactly 10.
            if (detail.getBoxNo() != null) {
                maxPick = detail.getBoxCount();
                maxHint = getString(R.string.common_input_can_not_large_box_count);
            } else {
                if (isAllowPickExceed) {
                    maxPick = Double.MAX_VALUE;
                    maxHint = "";
                } else {
                    maxPick = item.getSellCount() - item.getPickCount() + detail.getPickNum();
                    maxHint = getString(R.string.common_pick_count_exceed);
                }
            }
            DialogUtil.setCount(getActivity(), detail.getPickNum(), maxPick, 0.0, getString(R.string.common_input_can_not_less_0), maxHint, (count) -> {
                // The dialog returns the new absolute count, while doPickGoods takes a change. A
                // detail at 3 set to 5 passes +2; set to 1 it passes -2.
                double countChange = count - detail.getPickNum();
                doPickGoods(item, detail, countChange);
            });
        }
    }

    @Override
    protected void onScan(final String barcodeStr) {
        // Position loading runs even while progress is showing, and it passes isPositionScan true
        // so the box fallback on a sub-code can be taken.
        if (mPositionBean == null) {
            loadPositionInfo(barcodeStr, true);
            return;
        }
        if (isProgressing()) {
            return;
        }
        // Goods processing gets both the intercepted barcode and the raw scan.
        processScanGoods(InterceptUtil.interceptBarcode(barcodeStr), barcodeStr);
    }

    @Override
    protected void loadBoxFail(final String barcodeStr) {
        // After a failed box lookup, the barcode is retried as a position with isPositionScan
        // false, so this lookup cannot hand it back to checkIsBox.
        loadPositionInfo(barcodeStr, false);
    }

    @Override
    protected void checkStockBeforeCommit(List<FastOutGoodsBean> skuList, CallBack<Object> callBack) {
        // Without a position, nothing has been picked at one, so the commit proceeds without a
        // server check.
        if (mPositionBean != null) {
            checkPositionStockBeforeUpdate(mPositionBean, callBack);
        } else {
            callBack.onSuccess(null);
        }
    }

    @Override
    protected void loadPositionFromBoxInfo(String boxNo, String positionNo, List<BoxGoodsBean> beans) {
        // A box that names a position loads that position first; its goods are processed only
        // after the position is applied.
        loadPositionInfo(positionNo, false, boxNo, beans);
    }

    private void loadPositionInfo(final String positionNo, final boolean isPositionScan) {
        loadPositionInfo(positionNo, isPositionScan, null, null);
    }

    private void loadPositionInfo(final String positionNo, final boolean isPositionScan, final String boxNo, final List<BoxGoodsBean> beans) {
        // An order with no lines has no SKUs to request stock for, so no request is made.
        if (mBeans.size() == 0) {
            ToastUtil.toastFail(R.string.common_order_no_goods_detail);
            return;
        }
        // Every line's SKU is sent, duplicates included, so that stock comes back for all of them.
        List<String> skuIds = new ArrayList<>();
        for (FastOutGoodsBean bean : mBeans) {
            skuIds.add(bean.getSkuId());
        }
        showProgress(true);
        mModel.loadPositionInfo(mData.getOwnerId(), positionNo, skuIds, new DFHttpCallBack<DFResponse<GoodsStockDetailBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<GoodsStockDetailBean> response) {
                if (response.isSuccess()) {
                    GoodsStockDetailBean data = response.getResult().getData();
                    // A successful response without data is treated as an error.
                    if (data == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    PositionBean positionBean = data.getPosition();
                    List<GoodsStockListBean> skuPositionStockList = data.getSkuPositionStockList();
                    // A missing position or an empty stock list means the position cannot be used;
                    // mPositionBean stays as it was.
                    if (positionBean == null || CollectionUtil.isEmpty(skuPositionStockList)) {
                        onError(ResponseUtil.error(R.string.common_position_stock_unavailable, response));
                    } else {
                        updatePositionAndGoodsStock(positionBean, skuPositionStockList, boxNo, beans);
                    }
                } else {
                    // Only for direct position scans does this sub-code send the barcode to a box
                    // lookup instead of showing an error.
                    if (isPositionScan && "0050210018".equals(response.getSubCode())) {
                        checkIsBox(positionNo);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            // Errors only toast; the progress indicator is cleared in onComplete whatever the
            // outcome.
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

    private void updatePositionAndGoodsStock(final PositionBean positionBean,
                                             final List<GoodsStockListBean> skuPositionStockList,
                                             final String boxNo, final List<BoxGoodsBean> beans) {
        // The old position is captured before any change. A first position is applied at once. A
        // switch waits for the stock check on the old position; if that check finds shortages or
        // fails, the callback never runs and the old position stays.
        PositionBean oldPositionBean = mPositionBean;
        if (oldPositionBean == null) {
            updateBeanStockInfo(null, positionBean, skuPositionStockList);
            if (boxNo != null && beans != null) {
                processBoxGoodsData(beans, boxNo);
            }
        } else {
            checkPositionStockBeforeUpdate(oldPositionBean, new CallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    updateBeanStockInfo(oldPositionBean, positionBean, skuPositionStockList);
                    if (boxNo != null && beans != null) {
                        processBoxGoodsData(beans, boxNo);
                    }
                }
            });
        }
    }

    private void checkPositionStockBeforeUpdate(final PositionBean oldPositionBean, final CallBack<Object> callBack) {
        // One check entry is built for each detail with a positive pick at the old position,
        // matched by positions id, carrying the picked count as splitCount.
        List<CheckGoodsPositionStockBean> checkList = new ArrayList<>();
        for (FastOutGoodsBean bean : mBeans) {
            for (BoxGoodsDetailBean detail : bean.getBoxDetailList()) {
                if (detail.getPickNum() > 0 && ObjectUtil.equals(detail.getPositionsId(), oldPositionBean.getPositionsId())) {
                    CheckGoodsPositionStockBean checkBean = new CheckGoodsPositionStockBean();
                    checkBean.setSkuId(bean.getSkuId());
                    checkBean.setUnit(bean.getUnit());
                    checkBean.setPositionsId(detail.getPositionsId());
                    checkBean.setBatchNo(detail.getBatchNo());
                    checkBean.setSplitCount(detail.getPickNum());
                    checkBean.setGoodsNo(bean.getGoodsNo());
                    checkBean.setGoodsName(bean.getGoodsName());
                    checkBean.setSkuBarcode(bean.getSkuBarcode());
                    checkBean.setSkuName(bean.getSkuName());
                    checkList.add(checkBean);
                }
            }
        }
        // If nothing was picked at the old position, no request is sent and the callback runs
        // synchronously.
        if (checkList.size() > 0) {
            showProgress(true);
            mModel.checkStock(mData.getOwnerId(), GsonUtil.toJson(checkList), new DFHttpCallBack<DFResponse<List<CheckGoodsPositionStockBean>>>(this, false) {
                @Override
                public void onSuccess(DFResponse<List<CheckGoodsPositionStockBean>> response) {
                    if (response.isSuccess()) {
                        List<CheckGoodsPositionStockBean> errStockList = response.getResult().getData();
                        // The server returns only the entries that fail the check, so a null or
                        // empty list means every entry passed.
                        if (errStockList == null || errStockList.size() == 0) {
                            callBack.onSuccess(null);
                        } else {
                            // The callback is not invoked here, so the position switch or commit
                            // that asked for the check does not go ahead.
                            showErrStockDetail(errStockList);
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
        } else {
            callBack.onSuccess(null);
        }
    }

    private void showErrStockDetail(final List<CheckGoodsPositionStockBean> errStockList) {
        ToastUtil.toastFail(R.string.common_pick_count_large_stcok);
        new CheckPositionStockErrDetailDialog(this, errStockList).show();
    }

    private void updateBeanStockInfo(final PositionBean oldPositionBean, final PositionBean newPositionBean,
                                     final List<GoodsStockListBean> skuPositionStockList) {
        // mPositionBean must be assigned before updateScanHint, because that method reads it.
        viewBinding.curPosition.setText(newPositionBean.getPositionsName());
        mPositionBean = newPositionBean;
        updateScanHint();

        // The map is keyed by skuId; if the response repeats a SKU, the later entry overwrites the
        // earlier one.
        Map<String, List> stockMap = new HashMap<>();
        for (GoodsStockListBean bean : skuPositionStockList) {
            stockMap.put(bean.getSkuId(), bean.getStockPositionList());
        }
        // All stock lists are cleared first, so a line whose SKU got no entry ends up empty
        // instead of keeping the old position's stock; details are re-sorted only when replacing a
        // position.
        for (FastOutGoodsBean bean : mBeans) {
            bean.getStockList().clear();
            if (oldPositionBean != null) {
                DetailUtil.sortDetails(newPositionBean, bean);
            }
        }
        for (FastOutGoodsBean bean : mBeans) {
            List stockPositionList = stockMap.get(bean.getSkuId());
            if (stockPositionList != null) {
                bean.getStockList().addAll(stockPositionList);
            }
        }
        mAdapter.setCurPositionBean(newPositionBean);
        mAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    @Override
    protected boolean isStoreAccurate() {
        return true;
    }
}
