/*
 * Drives the replenishment receipt screen. It reads the chosen delivery note from the intent and
 * fetches its goods lines. The user raises picked counts by scanning, by editing a row's count in
 * a dialog, or by receiving everything at once. The goods list is shared with GoodsAdapter, so
 * each change edits list items in place and then calls setProgress to refresh the rows and the
 * picked/total summary. Confirming copies nonzero picked counts into inNum, posts the whole detail
 * bean as JSON and closes the screen on success.
 */
package com.example.distribution.replenishmentandstorage.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.adapter.GoodsAdapter;
import com.example.distribution.replenishmentandstorage.bean.GoodsDetailBean;
import com.example.distribution.replenishmentandstorage.bean.StoreInvoiceBean;
import com.example.distribution.replenishmentandstorage.model.ReplenishmentAndStorageModel;
import com.example.distribution.replenishmentandstorage.view.ConfirmReceiptView;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfirmReceiptPresenter extends BasePresenter<ConfirmReceiptView> implements View.OnClickListener {
    private ReplenishmentAndStorageModel model;
    private GoodsAdapter adapter;
    /**
     * Starts empty and is replaced by the server's list when the detail arrives; until then scans
     * match nothing and confirm is refused.
     */
    private List<GoodsDetailBean.PosSupplyInGoodsDtoArrBean> goodsList;/*货品*/
    /**
     * Null until the detail query succeeds; this is the object serialized and posted on confirm.
     */
    private GoodsDetailBean goodsDetailBean;
    private StoreInvoiceBean storeInvoiceBean;/*补货入库单*/

    @Override
    public void init() {
        model = new ReplenishmentAndStorageModel();
        goodsList = new ArrayList<>();
        storeInvoiceBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATA_BEAN"), StoreInvoiceBean.class);
        // Without a parsable note there are no order numbers to query, so the screen closes at
        // once.
        if (storeInvoiceBean == null) {
            DFToast.toast(R.string.common_no_arguments);
            getView().getActivity().finish();
            return;
        }
        getView().getTvOrderNo().setText(storeInvoiceBean.getOrderNo());
        // The onSuccess of this request calls adapter.setNewData, and the adapter is created by
        // initAdapter right after this call.
        getOrderPosDetail();
        initAdapter();
        //点击事件
        getView().getTvReceiveAll().setOnClickListener(this);//全部收货
        getView().getBtnConfirm().setOnClickListener(this);
        //扫码操作
        getView().getScanEditText().setOnScanListener(data -> {
            if (!TextUtils.isEmpty(data)) {
                searchGoods(data);
                // The field is cleared after each nonempty scan, so the next scan starts from
                // empty text.
                getView().getScanEditText().setText("");
            }
            return false;
        });
    }

    /**
     * @description：根据扫描的条码匹配货品
     */
    private void searchGoods(String data) {
        //是否找到匹配的货品
        boolean alreadyCan = false;
        for (final GoodsDetailBean.PosSupplyInGoodsDtoArrBean dataBean : goodsList) {
            // Barcode and goods number are matched ignoring case. Only the first matching row is
            // counted, because break ends the loop.
            if (dataBean.getBarcode().equalsIgnoreCase(data) || dataBean.getGoodsNo().equalsIgnoreCase(data)) {
                alreadyCan = true;
                //如果实际拣货数量 大于 应拣数量，不能进行扫描。
                if (dataBean.getPickCount() + 1 <= dataBean.getNeedPick()) {
                    dataBean.setPickCount(dataBean.getPickCount() + 1);
                    break;
                }
                /*数量超拣,提示*/
                ToastUtil.toastFail(Util.getString(R.string.dis_overcharge_reminder));
                break;
            }
        }
        if (alreadyCan) {
            setProgress();
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_corresponding_goods_found));
        }
    }

    private void initAdapter() {
        adapter = new GoodsAdapter(goodsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // Rows are looked up by position in goodsList, which lines up because the adapter was
            // given this same list.
            final GoodsDetailBean.PosSupplyInGoodsDtoArrBean dataBean = goodsList.get(position);
            if (id == R.id.tv_goods_num) {
                // The dialog gets the current count, needPick and the two messages; only its
                // callback changes the count, then it plays the success sound and refreshes the
                // progress.
                DialogUtil.setCount(getView().getActivity(), dataBean.getPickCount(), dataBean.getNeedPick(), 0.0, Util.getString(R.string.dis_must_be_greater_than_0), Util.getString(R.string.dis_overcharge_reminder), count -> {
                    Util.playSuccess();
                    dataBean.setPickCount(count);
                    setProgress();
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_receive_all) { /*全部收货*/
            for (GoodsDetailBean.PosSupplyInGoodsDtoArrBean dataBean : goodsList) {
                // Sets every row to its needPick and overwrites counts entered by scan or dialog.
                dataBean.setPickCount(dataBean.getNeedPick());
            }
            setProgress();
        } else if (id == R.id.bt_confirm) { /*确认收货*/
            confirmStorage();
        }
    }

    /**
     * @description：补货单信息查询
     */
    private void getOrderPosDetail() {
        getView().showProgress(true);
        model.getOrderPosDetail(storeInvoiceBean.getChannelType(), storeInvoiceBean.getChannelId(), storeInvoiceBean.getChannelName(), storeInvoiceBean.getOrderNo(), storeInvoiceBean.getErporderNo(), new DFHttpCallBack<DFResponse<GoodsDetailBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<GoodsDetailBean> response) {
                // Only code 200 is handled here; other codes leave the current list and summary as
                // they were.
                if (response.getCode() == 200) {
                    GoodsDetailBean result = response.getResult().getData();
                    if (result == null) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                        return;
                    }
                    goodsDetailBean = result;
                    // From here the presenter and adapter hold the same list object, so in-place
                    // edits to its items show after notifyDataSetChanged.
                    goodsList = goodsDetailBean.getPosSupplyInGoodsDtoArr();
                    // Channel id and name come from the delivery note and travel with the detail
                    // bean when it is posted on confirm.
                    goodsDetailBean.setChannelId(storeInvoiceBean.getChannelId());
                    goodsDetailBean.setChannelName(storeInvoiceBean.getChannelName());
                    adapter.setNewData(goodsList);
                    setProgress();
                }
            }

            @Override
            public void onError(String str) {
                super.onError(str);
                ToastUtil.toastFailNoSpeak(str);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view is checked before hiding progress, since it can already be detached
                // when the request finishes.
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * @description：设置进度
     */
    private void setProgress() {
        // Sums picked and needed counts over all rows; the zero checks assign the first value,
        // which equals adding it to zero. Example: rows at 2 of 5 and 3 of 3 show 5/8.
        double allCount = 0.0;
        double pickCount = 0.0;
        for (GoodsDetailBean.PosSupplyInGoodsDtoArrBean dataBean : goodsList) {
            if (pickCount == 0) {
                pickCount = dataBean.getPickCount();
            } else {
                pickCount += dataBean.getPickCount();
            }
            if (allCount == 0) {
                allCount = dataBean.getNeedPick();
            } else {
                allCount += dataBean.getNeedPick();
            }
        }
        adapter.notifyDataSetChanged();
        getView().getTvGoodsAmount().setText(CountUtil.countToStr(pickCount) + "/" + CountUtil.countToStr(allCount));
    }

    /**
     * @description：确认收货
     */
    private void confirmStorage() {
        // If the detail never loaded, goodsList is still empty and this check fails, so a null
        // detail bean is never posted.
        if (!getReceiptGoods()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_scan_receipt_goods));
            return;
        }
        getView().showProgress(true);
        model.confirmStorage(GsonUtil.gsonString(goodsDetailBean), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_goods_receive_success));
                    // The screen closes only on code 200; other codes leave it open with the
                    // counts kept.
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onError(String str) {
                super.onError(str);
                ToastUtil.toastFailNoSpeak(str);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * @description：根据扫描的货品装填货品收货数量
     */
    private boolean getReceiptGoods() {
        boolean alreadyCan = false;
        for (GoodsDetailBean.PosSupplyInGoodsDtoArrBean dataBean : goodsList) {
            // Rows with a zero count are skipped and keep their existing inNum; the result is true
            // when at least one row has a nonzero count.
            if (dataBean.getPickCount() != 0) {
                alreadyCan = true;
                dataBean.setInNum(dataBean.getPickCount());
            }
        }
        return alreadyCan;
    }
}
