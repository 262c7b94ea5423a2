/*
 * Collects scanned return orders into one list for a single owner, up to 100 entries, and then
 * submits them together to start a summary return. Each scan sends the text to the model along
 * with the queryType remembered from the last successful scan. Returned orders must pass a limit
 * check, a duplicate check and an owner check before they are inserted at the top of mOrderBeans.
 * That list backs both the adapter and the count label. Starting the return numbers the orders and
 * sends them with isContinue 0. If only some orders come back as errors, a dialog offers to resend
 * the rest with isContinue 1. When the server returns positions, the order ids and owner go into
 * SummaryReturnHolder, the list is cleared and the detail screen opens.
 */
package com.example.distribution.features.returngoods.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.features.returngoods.adapter.ReturnBySummaryAdapter;
import com.example.distribution.features.returngoods.bean.ReturnOrderInfoBean;
import com.example.distribution.features.returngoods.bean.ReturnSummaryErrorBean;
import com.example.distribution.features.returngoods.bean.ReturnSummaryPositionBean;
import com.example.distribution.features.returngoods.bean.StartSummaryReturnBean;
import com.example.distribution.features.returngoods.bean.StartSummaryReturnResultBean;
import com.example.distribution.features.returngoods.model.ReturnBySummaryModel;
import com.example.distribution.features.returngoods.presenter.ReturnGoodsBySummaryPresenter;
import com.example.distribution.features.returngoods.util.SummaryReturnHolder;

import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/dis/return_goods_by_summary")
public class ReturnGoodsBySummaryActivity extends BaseActivity {

    /**
     * Limits the combined size in onGetOrderSuccess, and a batch that would exceed it is rejected
     * whole. For example, 98 held orders plus 3 scanned gives 101, so none of the 3 are added.
     */
    private static final int MAX_COUNT = 100;

    private TextView mOrderCount;
    private ScanEditText mScanEditText;
    private RecyclerView mRecyclerView;
    private ReturnBySummaryAdapter mAdapter;
    /**
     * Starts as null, then takes the query type of the first order from each successful non-empty
     * scan and is sent with every later scan; resetData does not clear it.
     */
    private Integer queryType;

    /**
     * Shared with the adapter, so every change must be followed by an adapter notify and
     * onDataSetChanged, or the rows and the count label drift apart.
     */
    private final List<ReturnOrderInfoBean> mOrderBeans = new ArrayList<>();
    private final ReturnBySummaryModel mModel = new ReturnBySummaryModel();

    @Override
    public ReturnGoodsBySummaryPresenter getPresenter() {
        return new ReturnGoodsBySummaryPresenter();
    }

    @Override
    public int renderUi() {
        return R.layout.dis_activity_return_by_summary;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_return_on_summary);
        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mOrderCount = findViewById(R.id.tvCount);
        TextView tvReset = findViewById(R.id.tvReset);
        mRecyclerView = findViewById(R.id.recyclerView);
        Button btStartReturn = findViewById(R.id.btStartReturn);

        mScanEditText.setHint(HintUtil.hint(Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED));
        mOrderCount.setText(String.valueOf(mOrderBeans.size()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ReturnBySummaryAdapter(mOrderBeans);
        // A tap on a row's delete child removes the entry at that adapter position, refreshes all
        // rows and updates the count.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delete) {
                //删除列表
                mOrderBeans.remove(position);
                mAdapter.notifyDataSetChanged();
                onDataSetChanged();
                Util.playSuccess();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mScanEditText.setOnScanListener(s -> onScan(s));
        tvReset.setOnClickListener(v -> onReset(v));
        btStartReturn.setOnClickListener(v -> startReturn(v));
        UserEventManager.getInstance().saveUserAction(UserAction.RETURN_GOODS_BY_SUMMARY);
    }

    /**
     * Blank input is ignored, and the field is cleared before the request so the next scan starts
     * empty.
     */
    private boolean onScan(String result) {
        if (!TextUtils.isEmpty(result)) {
            mScanEditText.setText("");
            showProgress(true);
            // A non-200 code and a 200 with a null or empty list both go through this callback's
            // own onError, so each failure gives the same fail sound and toast.
            mModel.scanOrder(result, queryType, new DFHttpCallBack<DFResponse<List<ReturnOrderInfoBean>>>(this) {
                @Override
                public void onSuccess(DFResponse<List<ReturnOrderInfoBean>> response) {
                    showProgress(false);
                    if (response.getCode() == 200) {
                        List<ReturnOrderInfoBean> orderList = response.getResult().getData();
                        if (orderList != null && orderList.size() != 0) {
                            // The first returned order decides the query type used for later
                            // scans.
                            queryType = orderList.get(0).getQueryType();
                            onGetOrderSuccess(orderList);
                        } else {
                            onError(ResponseUtil.error(R.string.dis_no_data, response));
                        }
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String error) {
                    showProgress(false);
                    Util.playFail();
                    DFToast.toast(error);
                }
            });
        }
        return false;
    }

    private void onGetOrderSuccess(List<ReturnOrderInfoBean> orderList) {
        // Checked before duplicates or owner, so an oversized batch is refused even if it holds
        // repeats.
        if (mOrderBeans.size() + orderList.size() > MAX_COUNT) {
            Util.playFail();
            DFToast.toast(String.format(getString(R.string.dis_pick_return_order_count_limit_format), String.valueOf(MAX_COUNT)));
            return;
        }

        ReturnOrderInfoBean returnOrder;
        // Relies on ReturnOrderInfoBean.equals; the first returned order already in the list
        // aborts the whole batch, and the toast names its return number.
        for (int j = 0; j < orderList.size(); j++) {
            returnOrder = orderList.get(j);
            if (mOrderBeans.contains(returnOrder)) {
                Util.playFail();
                DFToast.toast(getString(R.string.dis_order_has_scan_added) + "(" + returnOrder.getReturnNo() + ")");
                return;
            }
        }
        // Only the owner of the first held order is compared with the owner of the first scanned
        // order; an empty list accepts any owner.
        if (mOrderBeans.size() > 0
                && !ObjectUtil.equals(mOrderBeans.get(0).getOwnerId(), orderList.get(0).getOwnerId())) {
            Util.playFail();
            DFToast.toast(R.string.dis_pick_return_check_is_same_owner_tip);
            return;
        }
        Util.playSuccess();
        // The batch goes in at index 0 in the order it was returned, so the newest scans sit at
        // the top, which is why the view scrolls to position 0.
        mOrderBeans.addAll(0, orderList);
        mAdapter.notifyItemRangeInserted(0, orderList.size());
        onDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    private void onReset(View v) {
        if (mOrderBeans.size() > 0) {
            // Nothing happens on an empty list; otherwise the data is cleared only after the user
            // confirms.
            DialogUtil.confirm(this, getString(R.string.dis_reset_scan_orders_tip), view -> resetData());
        }
    }

    private void resetData() {
        mOrderBeans.clear();
        mAdapter.notifyDataSetChanged();
        Util.playSuccess();
        onDataSetChanged();
    }

    private void startReturn(View v) {
        if (mOrderBeans.size() == 0) {
            Util.playFail();
            DFToast.toast(R.string.dis_check_data_set_tip);
        } else {
            List<StartSummaryReturnBean> returnOrders = new ArrayList<>();
            StartSummaryReturnBean returnOrder;
            int size = mOrderBeans.size();
            ReturnOrderInfoBean orderBean;
            for (int i = 0; i < size; i++) {
                orderBean = mOrderBeans.get(i);
                // Row numbers count down from the list size, so the top row gets size and the
                // bottom row gets 1. For example, three held orders are numbered 3, 2 and 1 from
                // top to bottom.
                returnOrder = new StartSummaryReturnBean(orderBean.getReturnId(), size - i);
                returnOrders.add(returnOrder);
            }
            // The first submission always passes isContinue 0.
            startSummaryReturn(returnOrders, 0);
        }

    }

    /**
     * Sends the orders as Gson JSON with isContinue and the cached real name. A null result is
     * treated as no data. An empty error list with positions opens the detail screen, and an empty
     * error list without positions is an error. An error count equal to the order count gives the
     * all-done dialog; any other count gives the partial dialog.
     */
    private void startSummaryReturn(List<StartSummaryReturnBean> returnOrders, int isContinue) {
        showProgress(true);
        mModel.startSummaryReturn(GsonUtil.gsonString(returnOrders), isContinue, DFCacheHelper.getRealName(), new DFHttpCallBack<DFResponse<StartSummaryReturnResultBean>>(this) {
            @Override
            public void onSuccess(DFResponse<StartSummaryReturnResultBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    StartSummaryReturnResultBean returnResult = response.getResult().getData();
                    if (returnResult == null) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                        return;
                    }
                    // A null error list is handled the same as an empty one.
                    List<ReturnSummaryErrorBean> errorList = returnResult.getErrorList();
                    if (errorList == null || errorList.size() == 0) {
                        //没有错误列表，返回正常的返回货位等信息
                        List<ReturnSummaryPositionBean> posList = returnResult.getPosList();
                        if (posList != null && posList.size() > 0) {
                            goToDoSummaryReturn(returnOrders, posList);
                        } else {
                            onError(ResponseUtil.error(R.string.dis_return_by_summary_start_retrun_no_position, response));
                        }
                    } else {
                        //返回错误列表
                        if (errorList.size() == returnOrders.size()) {
                            //所有的单子都无需退货，提示后清空列表
                            showAllOrderHasReturn();
                        } else {
                            //部分的单子已经完成，需要给出提示处理剩下的单子
                            showSomeOrderHasReturn(errorList, returnOrders);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });
    }

    /**
     * Orders with no error whose returnId matches go into finishList. Each matching error bean
     * gets the order's row number, so the message can refer to it. Confirming resends only
     * finishList with isContinue 1. For example, orders numbered 3, 2 and 1 where order 2 has an
     * error produce one line starting "2#" and a resend of orders 3 and 1.
     */
    private void showSomeOrderHasReturn(List<ReturnSummaryErrorBean> errorList, List<StartSummaryReturnBean> returnOrders) {
        List<StartSummaryReturnBean> finishList = new ArrayList<>();
        boolean hasError;
        for (StartSummaryReturnBean returnOrder : returnOrders) {
            hasError = false;
            for (ReturnSummaryErrorBean errorBean : errorList) {
                if (returnOrder.getReturnId().equals(errorBean.getReturnId())) {
                    hasError = true;
                    errorBean.setRowNo(returnOrder.getRowNo());
                    break;
                }
            }
            if (!hasError) {
                finishList.add(returnOrder);
            }
        }

        // Builds one line per error with row number, return number and status, then adds a closing
        // tip.
        StringBuilder buffer = new StringBuilder();
        for (ReturnSummaryErrorBean errorBean : errorList) {
            buffer.append(errorBean.getRowNo());
            buffer.append("#");
            buffer.append(getString(R.string.dis_return_by_summare_exclude_pick_order));
            buffer.append(errorBean.getReturnNo());
            buffer.append(getString(R.string.dis_return_by_summare_exclude_status));
            // Status 2 selects the finished text, and any other value selects the cancelled text.
            if (errorBean.getReturnStatus() == 2){
                buffer.append(getString(R.string.dis_return_by_summare_exclude_status_finished));
            }else {
                buffer.append(getString(R.string.dis_return_by_summare_exclude_canceled));
            }
            // Fullwidth comma, used as the separator.
            buffer.append("\uff0c");
            buffer.append(getString(R.string.dis_return_by_summare_exclude_neednot_do_return));
            buffer.append("\n");
        }
        buffer.append(getString(R.string.dis_return_by_summare_exclude_order_tip));
        DialogUtil.confirm(this, "", buffer, v -> startSummaryReturn(finishList, 1), null);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so its button, which clears the
     * list, is the only way out. The flags are set only when a dialog object came back.
     */
    private void showAllOrderHasReturn() {
        Dialog dialog = DialogUtil.tip(this, getString(R.string.dis_return_by_summare_exclude_all_finish_cancel),
                getString(R.string.dis_return_by_summare_exclude_all_submit), dialog1 -> {
                    resetData();
                }
        );
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The holder values must be set before resetData, because resetData empties mOrderBeans and
     * the owner id is read from its first entry.
     */
    private void goToDoSummaryReturn(List<StartSummaryReturnBean> returnOrders, List<ReturnSummaryPositionBean> positionBeans) {
        SummaryReturnHolder.setReturnIds(GsonUtil.gsonString(returnOrders));
        SummaryReturnHolder.setOwnerId(mOrderBeans.get(0).getOwnerId());
        resetData();
        ReturnGoodsBySummaryDetailActivity.start(this, positionBeans);
    }

    /**
     * Keeps the count label equal to the list size after any add, delete or clear.
     */
    private void onDataSetChanged() {
        mOrderCount.setText(String.valueOf(mOrderBeans.size()));
    }

}
