/*
 * Runs the imprecise fast outbound flow, where stock is tracked per warehouse and batch instead of
 * per storage position, so the position layout is hidden. On init it requests warehouse stock for
 * the SKU of every bean in mBeans. On success it appends batch and quantity entries to each
 * matching bean's stock list and sets isLoadStockOk. Until that flag is set, scans, count input
 * and every item action except viewing positions or the image retry the stock load instead of
 * acting. Picking ends in inputDetailCount, which bounds the entered count and passes the change
 * to doPickGoods; commit skips the stock pre-check.
 */
package df.jky.pda.common.fast_out_warehouse;

import android.view.View;

import df.jky.pda.common.R;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.fast_out_warehouse.adapter.BaseDoFastOutWarehouseAdapter;
import df.jky.pda.common.fast_out_warehouse.adapter.DoPreciseFastOutWarehouseAdapter;
import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.fast_out_warehouse.bean.GoodsStockBean;
import df.jky.pda.common.fast_out_warehouse.bean.GoodsStockDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.GoodsStockListBean;
import df.jky.pda.common.fast_out_warehouse.bean.GoodsWarehouseStockBean;
import df.jky.pda.common.fast_out_warehouse.bean.SkuStockBean;
import df.jky.pda.common.fast_out_warehouse.dialog.SkuPositionOccupyDialog;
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
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速出库(非精准出库) 操作
 */
public class DoImpreciseFastOutWarehouseActivity extends BaseDoFastOutWarehouseActivity {

    /**
     * Adapter over mBeans, rebuilt by initAdapter each time getAdapter is called.
     */
    private DoPreciseFastOutWarehouseAdapter mAdapter;
    /**
     * Becomes true only after warehouse stock has been merged into the beans, and it never goes
     * back to false. It gates scanning, picking and count input.
     */
    private boolean isLoadStockOk = false;

    @Override
    public void init() {
        super.init();

        //非精准出库 不需要和库位相关
        viewBinding.positionLayout.setVisibility(View.GONE);

        viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS, Hint.SN) + BoxUtil.getBoxStr());

        //查询对应仓库下的库存
        loadWarehouseStock();
    }

    @Override
    protected BaseDoFastOutWarehouseAdapter getAdapter() {
        // Each call creates a new adapter with fresh listeners, so mAdapter always refers to the
        // one most recently returned.
        initAdapter();
        return mAdapter;
    }

    /**
     * 查询仓库库存
     */
    private void loadWarehouseStock() {
        // With no goods there are no SKUs to query, so no request is sent and isLoadStockOk stays
        // false.
        if (mBeans.size() == 0) {
            ToastUtil.toastFail(R.string.common_order_no_goods_detail);
            return;
        }

        List<String> skuIds = new ArrayList<>();
        // One SKU id is collected per bean, so beans that share a SKU send the same id more than
        // once.
        for (FastOutGoodsBean item : mBeans) {
            skuIds.add(item.getSkuId());
        }
        showProgress(true);
        mModel.loadWarehouseStockInfo(mData.getOwnerId(), skuIds, new DFHttpCallBack<DFResponse<GoodsStockDetailBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<GoodsStockDetailBean> dfResponse) {
                if (dfResponse.isSuccess()) {
                    GoodsStockDetailBean result = dfResponse.getResult().getData();
                    // A successful response with no data, or with an empty position stock list, is
                    // reported through onError with the store name. The flag stays false, so the
                    // next guarded action retries the load.
                    if (result == null || CollectionUtil.isEmpty(result.getSkuPositionStockList())) {
                        //没有库存数据，提示错误
                        onError(ResponseUtil.error(String.format(getString(R.string.common_warehouse_stock_unavailable), DFCacheHelper.getStoreName()), dfResponse));
                    } else {
                        //有库存数据，就缓存住
                        updateGoodsWarehouseStock(result.getSkuPositionStockList());
                    }
                } else {
                    onError(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.toastFail(message);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /**
     * 更新 商品的仓库对应的商品库存
     */
    private void updateGoodsWarehouseStock(final List<GoodsStockListBean> skuPositionStockList) {
        isLoadStockOk = true;
        Map<String, List<GoodsStockBean>> skuWarehouseStockMap = new HashMap<>();
        for (GoodsStockListBean item : skuPositionStockList) {
            // SKUs with null or empty warehouse stock get no map entry, so their beans' stock
            // lists are left as they were.
            if (item.getWarehouseStockList() != null && item.getWarehouseStockList().size() > 0) {
                //保存转化成统一数据结构的仓库库存列表
                skuWarehouseStockMap.put(item.getSkuId(), toStockList(item.getWarehouseStockList()));
            }
        }

        //将对应的库存集合添加到出库列表中
        List<GoodsStockBean> stockBeans;
        for (FastOutGoodsBean item : mBeans) {
            stockBeans = skuWarehouseStockMap.get(item.getSkuId());
            if (stockBeans != null) {
                // Entries are appended to the bean's existing stock list. Beans with the same SKU
                // receive the same GoodsStockBean objects.
                item.getStockList().addAll(stockBeans);
            }
        }

        Util.playSuccess();
    }

    /**
     * 将GoodsWarehouseStockBean集合 转成 GoodsStockBean 集合
     */
    private List<GoodsStockBean> toStockList(final List<GoodsWarehouseStockBean> warehouseStockList) {
        List<GoodsStockBean> stockBeans = new ArrayList<>();
        GoodsStockBean goodsStockBean;
        for (GoodsWarehouseStockBean item : warehouseStockList) {
            // Only the batch number and the warehouse quantity are copied; the other
            // GoodsStockBean fields keep their defaults.
            goodsStockBean = new GoodsStockBean();
            goodsStockBean.setBatchNo(item.getBatchNo());
            goodsStockBean.setStock(item.getWarehouseQuantity());//仓库库存
            stockBeans.add(goodsStockBean);
        }

        return stockBeans;
    }

    @Override
    protected void showPositionsInfo(FastOutGoodsBean fastOutGoodsBean, List<SkuStockBean> positionBeans) {
        new SkuPositionOccupyDialog(getActivity(), fastOutGoodsBean, positionBeans).show();
    }

    private void initAdapter() {
        mAdapter = new DoPreciseFastOutWarehouseAdapter(mBeans);
        // Taps on all-positions and the image work without stock data. Every other child click
        // needs the stock to be loaded first.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final FastOutGoodsBean goodsBean = mBeans.get(position);
            if (view.getId() == R.id.viewAllPosition) {
                viewAllPosition(goodsBean, goodsBean.getSkuId(), goodsBean.getOwnerId());
            } else if (view.getId() == R.id.image) {
                ShowImageActivity.startActivity(DoImpreciseFastOutWarehouseActivity.this, goodsBean.getImgUrl());
            } else {
                if (!isLoadStockOk) {
                    //没有库存数据，无法进行其他操作
                    loadWarehouseStock();
                    return;
                }

                if (view.getId() == R.id.picked) {
                    // Batch goods need a batch and count through inputBatchGoodsCount. SN goods
                    // can only be picked by scanning. All other goods pick a detail here.
                    if (goodsBean.getIsBatch() == 1) {
                        inputBatchGoodsCount(goodsBean, new DataCallBack<BoxGoodsDetailBean>() {
                            @Override
                            public void onSuccess(BoxGoodsDetailBean item) {
                                inputDetailCount(goodsBean, item);
                            }
                        });
                    } else if (goodsBean.getIsSn() == 1) {
                        ToastUtil.toastFail(R.string.common_scan_barcode_or_serial);
                    } else {
                        //选择 可以拣货的明细  (只需要选择之前可以拣货的明细，新的明细不需要记录)
                        List<BoxGoodsDetailBean> tempChoiceBeans = DetailUtil.getDetailList(mPositionBean, goodsBean);
                        // With no pickable detail, a new one is built from mPositionBean, unlocked
                        // and inserted first, and the row is redrawn before the count dialog
                        // opens. With exactly one, its count dialog opens at once. With two or
                        // more, the user chooses from a list.
                        if (tempChoiceBeans.size() == 0) {
                            BoxGoodsDetailBean boxDetail = DetailUtil.buildDetailList(mPositionBean);
                            DetailUtil.unLockDetail(goodsBean, boxDetail);
                            goodsBean.getBoxDetailList().add(0, boxDetail);
                            mAdapter.notifyItemChanged(position);
                            setGoodsCount(goodsBean, boxDetail);
                        } else if (tempChoiceBeans.size() == 1) {
                            setGoodsCount(goodsBean, tempChoiceBeans.get(0));
                        } else {
                            DialogUtil.showList(this, tempChoiceBeans, getString(R.string.common_choose_input_count_detail), (adapter1, mView, pos) -> setGoodsCount(goodsBean, tempChoiceBeans.get(pos)));
                        }
                    }
                } else if (view.getId() == R.id.snFlag) {
                    // Batch goods go to processBatchGoods with an empty code and 1; other goods go
                    // to processSnGoods.
                    if (goodsBean.getIsBatch() == 1) {
                        processBatchGoods("", 1, goodsBean);
                    } else {
                        processSnGoods(goodsBean);
                    }
                }
            }
        });
        // Tapping a detail row opens the count input for that detail.
        mAdapter.setOnDetailClickListener((goodsBean, boxDetail, position) -> inputDetailCount(goodsBean, boxDetail));
    }

    /**
     * 输入出库数量
     */
    private void inputDetailCount(FastOutGoodsBean goodsBean, BoxGoodsDetailBean boxDetail) {
        if (!isLoadStockOk) {
            //没有库存数据，无法进行其他操作
            loadWarehouseStock();
            return;
        }

        // SN goods are counted by adding serial numbers on a separate page instead of entering a
        // number.
        if (goodsBean.getIsSn() == 1) {
            goToAddSnPage(goodsBean, boxDetail);
        } else {
            double maxNum;
            String message;
            // A detail with a box number is capped at that box's count.
            if (boxDetail.getBoxNo() != null) {
                maxNum = boxDetail.getBoxCount();
                message = getString(R.string.common_input_can_not_large_box_count);
            } else {
                // When over-picking is allowed there is no upper bound, so the limit message is
                // empty.
                if (isAllowPickExceed) {
                    maxNum = Double.MAX_VALUE;
                    message = "";
                } else {
                    //能拣货数量是 订单数量 - 其他明细已经拣货的总数量
                    maxNum = goodsBean.getSellCount() - goodsBean.getPickCount() + boxDetail.getPickNum();
                    message = getString(R.string.common_pick_count_exceed);
                }
            }
            DialogUtil.setCount(getActivity(), boxDetail.getPickNum(), maxNum, 0D, getString(R.string.common_input_can_not_less_0), message, pickCount -> {
                // The dialog returns the new total, and doPickGoods receives only the difference.
                // For example, changing from 3 to 5 passes 2, and changing from 3 to 1 passes -2.
                double delta = pickCount - boxDetail.getPickNum();
                doPickGoods(goodsBean, boxDetail, delta);
            });
        }
    }

    @Override
    protected void onScan(String code) {
        // A scan made before stock is loaded is dropped, and the load is retried.
        if (!isLoadStockOk) {
            //没有库存数据，无法进行其他操作
            loadWarehouseStock();
            return;
        }

        // Scans are ignored while a request is in progress.
        if (isProgressing()) {
            return;
        }

        /**
         * 剔除商品条码中附加在其后的其它编码,得出正确的商品条码
         */
        String barcode = InterceptUtil.interceptBarcode(code);

        // Both the trimmed barcode and the raw scanned code are passed on.
        processScanGoods(barcode, code);
    }

    @Override
    protected void loadBoxFail(String code) {
        ToastUtil.toastFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn) + BoxUtil.getBoxStr());
    }

    @Override
    protected void checkStockBeforeCommit(List<FastOutGoodsBean> beans, CallBack<Object> callBack) {
        //该模式下 不需要在前校验
        callBack.onSuccess(null);
    }
}
