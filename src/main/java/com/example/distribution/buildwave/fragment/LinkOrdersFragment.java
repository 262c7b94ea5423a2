/*
 * Lets the operator build a wave from scanned orders. Each scan asks LinkOrderPresenter for
 * matching orders, and the presenter answers through the LinkOrderView methods querySuccess and
 * queryFail. Matches are added to the front of mList, with a chooser dialog when more than one
 * order matches, and orders already listed are rejected. An adapter observer keeps the order count
 * and the button's enabled state current. Pressing the button sends the order ids, with the saved
 * build settings, to generateWave and clears the list on success.
 */
package com.example.distribution.buildwave.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.adapter.LinkOrderAdapter;
import com.example.distribution.buildwave.bean.OrderInfoBean;
import com.example.distribution.buildwave.dialog.ChooseBuildWaveOrderDialog;
import com.example.distribution.buildwave.presenter.LinkOrderPresenter;
import com.example.distribution.buildwave.util.BuildWaveCache;
import com.example.distribution.buildwave.view.LinkOrderView;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinkOrdersFragment extends BaseBuildWaveFragment implements LinkOrderView, ScanEditText.OnScanListener, View.OnClickListener {

    private LinkOrderPresenter mPresenter;
    private List<OrderInfoBean> mList;
    private LinkOrderAdapter mAdapter;
    private AppCompatButton mButton;
    private TextView orderNum;
    private ScanEditText mScanEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_link_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        RecyclerView recyclerView = view.findViewById(R.id.dis_lo_recyclerView);
        mButton = view.findViewById(R.id.dis_lo_btn);
        orderNum = view.findViewById(R.id.orderNum);
        mScanEditText.setHint(Util.getString(R.string.dis_scan_invoice_original_invoice_associated));

        // The presenter holds this fragment as its view, so query results come back through
        // querySuccess and queryFail.
        mPresenter = new LinkOrderPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        mAdapter = new LinkOrderAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mScanEditText.setOnScanListener(this);
        mButton.setOnClickListener(this);
        // Delete confirms with the order number before removing; ic_open toggles the row's
        // expanded state. Both redraw and trigger the count observer.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            int id = view1.getId();
            OrderInfoBean bean = mList.get(position);
            if (id == R.id.delete) {
                DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_determine_to_remove) + "【" + StringUtil.val(bean.getOrderNo()) + "】?", v -> {
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                });
            } else if (id == R.id.ic_open) {
                bean.setOpen(!bean.isOpen());
                mAdapter.notifyDataSetChanged();
            }
        });

        // Runs on each notifyDataSetChanged: it shows the order count and enables the button only
        // while at least one order is listed.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                orderNum.setText(String.valueOf(mList == null ? 0 : mList.size()));
                mButton.setEnabled(mList != null && mList.size() > 0);
            }
        });
        // Initial call so the count reads 0 and the button starts disabled.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onScan(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // The field is cleared before querying so the next scan starts empty; false is returned in
        // both branches.
        mScanEditText.setText("");
        getOrderInfo(code);
        return false;
    }

    private void getOrderInfo(String erporderNo) {
        // The query is scoped to the current store, and its result arrives through querySuccess or
        // queryFail.
        String store = DFCacheHelper.getStore();
        mPresenter.queryOrder(erporderNo, store);
    }

    @Override
    public void onClick(View v) {
        if (v == mButton) {
            // isFirstClick debounces repeated taps.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            // An empty list plays the fail sound and shows a prompt without sending any request.
            if (mList == null || mList.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_number));
                return;
            }
            List<String> orderIds = new ArrayList<>();
            for (OrderInfoBean bean : mList) {
                orderIds.add(bean.getOrderId());
            }
            // Starts from the saved build settings. For two listed orders, orderIds becomes a JSON
            // array of their two ids.
            Map<String, String> map = BuildWaveCache.getBuildSettings();
            map.put("orderIds", GsonUtil.gsonString(orderIds));
            map.put("warehouseId", DFCacheHelper.getStore());
            map.put("sortType", "0");
            mPresenter.generateWave(map, new DFHttpCallBack<DFResponse<Object>>(getActivity(), false) {
                @Override
                public void onSuccess(final DFResponse<Object> response) {
                    ResponseUtil.process(response, new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            showProgress(false);
                            Util.playSuccess();
                            // Clearing the list and notifying makes the observer reset the count
                            // to 0 and disable the button.
                            mList.clear();
                            mAdapter.notifyDataSetChanged();

                            String msg = response.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                msg = Util.getString(R.string.dis_successful_operation);
                            }
                            PrintUtil.toastMakeText(msg);
                            DFSpeeckUtil.speeck(msg);
                        }

                        @Override
                        public void onFail(String error) {
                            // One specific sub-code calls showOpenWmsEnhancedTip; all other
                            // failures go to onError.
                            if ("0059310036".equals(response.getSubCode())) {
                                showOpenWmsEnhancedTip();
                            } else {
                                onError(error);
                            }
                        }
                    });

                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    showProgress(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(error);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Progress is hidden on completion as well, covering the sub-code branch,
                    // which does not hide it itself.
                    showProgress(false);
                }
            });
        }
    }

    @Override
    public void querySuccess(final List<OrderInfoBean> orderInfoList) {
        // The success sound plays for any result, even a null or empty one, which then adds
        // nothing.
        Util.playSuccess();
        if (orderInfoList != null && orderInfoList.size() > 0) {
            // A single match is added directly, while repeats, judged by OrderInfoBean equality,
            // get the fail sound and a toast.
            if (orderInfoList.size() == 1) {
                OrderInfoBean bean = orderInfoList.get(0);
                if (mList.contains(bean)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_repetition_of_invoice));
                } else {
                    // New orders are inserted at index 0, so the latest scan shows at the top.
                    mList.add(0, bean);
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                FragmentActivity activity = getActivity();
                // The chooser is shown only while the activity exists and is not finishing;
                // otherwise the result is only logged.
                if (activity != null && !activity.isFinishing()) {

                    ChooseBuildWaveOrderDialog mDialog = new ChooseBuildWaveOrderDialog(activity, orderInfoList, (dialog, bean) -> {
                        // The dialog closes first, then the chosen order goes through the same
                        // duplicate rule as a single match.
                        dialog.dismiss();
                        if (mList.contains(bean)) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_repetition_of_invoice));
                        } else {
                            mList.add(0, bean);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    mDialog.show();
                } else {
                    LogUtil.e(getClass().getName(), "activity is null or finished");
                }

            }

        }
    }

    @Override
    public void queryFail(String msg) {
        Util.playFail();
        // The fail sound always plays; the toast shows only for a non-empty message.
        if (!TextUtils.isEmpty(msg)) {
            PrintUtil.toastMakeText(msg);
        }
    }

    @Override
    public boolean hasDataChange() {
        // Counts as unsaved work whenever at least one order is listed.
        return mList != null && mList.size() != 0;
    }

    public static BaseBuildWaveFragment newInstance() {
        return new LinkOrdersFragment();
    }
}
