/*
 * Lets the user scan pick tasks into a list and then start boxing for all of them at once. init
 * sets up the scan field, the owner selector and the list, in that order. Each scanned task must
 * pass a duplicate check, a cap of 50 and a same-taskFrom rule before it is put at the top of
 * mList. The button sends every listed task id with the current owner id. When that returns goods,
 * the list is cleared and the goods are handed to PickTaskBoxingActivity.
 */
package com.example.distribution.boxing;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.adapter.PickTaskListAdapter;
import com.example.distribution.boxing.bean.PickTaskGoodsBean;
import com.example.distribution.boxing.bean.PickTaskListBean;
import com.example.distribution.boxing.model.PickTaskListModel;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

public class PickTaskSearchActivity extends BaseActivity {
    private ScanEditText mScanEditText;
    /**
     * Scanned tasks, newest first and backing mAdapter. The scan handler, the owner switch and the
     * boxing request all change it, and each change is followed by an adapter notification.
     */
    private final List<PickTaskListBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private PickTaskListAdapter mAdapter;
    /**
     * Owner whose id goes with every scan and boxing request. It starts as the "self" owner
     * holding the cached member id and is replaced when the user picks an owner.
     */
    private UserOwnerBean mOwnerBean;

    private final PickTaskListModel mModel = new PickTaskListModel();

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public int renderUi() {
        return R.layout.dis_activity_boxing_pick_task_search;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_boxing_by_pick_task_search);
        // initAdapter uses mRecyclerView found in initView, and loadPickTask reads mOwnerBean set
        // in initOwner, so this order matters.
        initView();
        initOwner();
        initAdapter();
    }

    private void initView() {
        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mRecyclerView = findViewById(R.id.recycleview);

        mScanEditText.setHint(getString(R.string.dis_boxing_by_pick_task_search_scan_hint));
        mScanEditText.setOnScanListener(result -> {
            // Empties the field right away so the next scan starts blank while the request for
            // this code runs.
            mScanEditText.setText("");
            loadPickTask(result);
            return false;
        });

        findViewById(R.id.button).setOnClickListener(v -> startBoxing());
    }

    private void loadPickTask(String result) {
        showProgress(true);
        // The progress shown here is hidden again in both the success path and onError.
        mModel.scanPickTask(result, mOwnerBean.getId(), new DFHttpCallBack<DFResponse<PickTaskListBean>>(this) {
            @Override
            public void onSuccess(DFResponse<PickTaskListBean> response) {
                showProgress(false);
                ResponseUtil.process(response, new DataCallBack<PickTaskListBean>() {
                    @Override
                    public void onSuccess(PickTaskListBean bean) {
                        // A task equal to one already listed, by PickTaskListBean.equals, is
                        // rejected with the fail sound.
                        if (mList.contains(bean)) {
                            Util.playFail();
                            DFToast.toast(R.string.dis_boxing_by_pick_task_search_already_scan);
                            return;
                        }
                        // Each accepted scan adds exactly one task, so this equality check keeps
                        // the list at no more than 50 tasks.
                        if (mList.size() == 50) {
                            Util.playFail();
                            DFToast.toast(R.string.dis_boxing_by_pick_task_search_order_count_limit);
                            return;
                        }
                        // Every listed task already shares one taskFrom, so comparing with index 0
                        // is enough. For example, if the first task has taskFrom 1, a scan with
                        // taskFrom 2 is refused.
                        if (mList.size() > 0) {
                            int taskFrom = mList.get(0).getTaskFrom();
                            if (bean.getTaskFrom() != taskFrom) {
                                Util.playFail();
                                DFToast.toast(Util.getString(R.string.dis_same_origin_tasks));
                                return;
                            }
                        }
                        Util.playSuccess();
                        // Inserting at 0 keeps the latest scan on top, and notifyItemInserted(0)
                        // redraws only that row.
                        mList.add(0, bean);
                        mAdapter.notifyItemInserted(0);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Sends failures reported by ResponseUtil to the outer onError, so the
                        // sound and toast are handled in one place.
                        onError(msg);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * When ownerView is hidden, the "self" owner with the cached member id stays in use for every
     * request.
     */
    private void initOwner() {
        OwnerView ownerView = findViewById(R.id.ownerView);
        mOwnerBean = new UserOwnerBean();
        mOwnerBean.setName(getString(R.string.common_owner_self));
        mOwnerBean.setId(DFCacheHelper.getMemberId());

        if (PdaTypeUtil.isWdgjNormal()) {
            ownerView.setVisibility(View.GONE);
        } else {
            ownerView.setText(mOwnerBean.getName());
            ownerView.setHint(getString(R.string.dis_choice_owner));
            final List<UserOwnerBean> allOwner = OwnerUtil.getAllOwner();
            // Picking an owner empties the scanned list, so tasks scanned under one owner are
            // never sent with another owner's id.
            ownerView.setOnClickListener(v -> {
                DialogUtil.popupNew(allOwner, ownerView.getOwnerNameTextView(), position -> {
                    mOwnerBean = allOwner.get(position);
                    ownerView.setText(mOwnerBean.getName());
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                });
            });
            // When exactly one owner is available, it replaces the "self" default without user
            // action.
            if (allOwner.size() == 1) {
                mOwnerBean = allOwner.get(0);
                ownerView.setText(mOwnerBean.getName());
            }
        }
    }

    private void initAdapter() {
        mAdapter = new PickTaskListAdapter(mList, false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // Opens the task detail screen, passing the tapped task as JSON under the key DATA_BEAN.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            PickTaskListBean bean = mList.get(position);
            Intent intent = new Intent(getActivity(), PickTaskDetailActivity.class);
            intent.putExtra("DATA_BEAN", GsonUtil.gsonString(bean));
            startActivity(intent);
        });
    }

    /**
     * 开始装箱
     */
    public void startBoxing() {
        // With nothing scanned, boxing is refused with the fail sound and a toast.
        if (mList.size() == 0) {
            Util.playFail();
            DFToast.toast(R.string.dis_scan_number);
        } else {
            getBoxingGoodsByTasks(mList);
        }
    }

    /**
     * 根据拣货任务Id获取对应的商品详情列表
     */
    private void getBoxingGoodsByTasks(List<PickTaskListBean> choosedList) {
        // Task ids are taken in list order, newest first. They are sent as a JSON array, and the
        // same list is passed on to PickTaskBoxingActivity.
        List<String> taskIdList = new ArrayList<>();
        for (PickTaskListBean bean : choosedList) {
            taskIdList.add(bean.getTaskId());
        }
        showProgress(true);
        mModel.getBoxingGoodsByTasks(mOwnerBean.getId(), GsonUtil.toJson(taskIdList), new DFHttpCallBack<DFResponse<List<PickTaskGoodsBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PickTaskGoodsBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<PickTaskGoodsBean> data = response.getResult().getData();
                    // Only a non-empty goods list moves on. A null or empty result is reported
                    // through errorNoData.
                    if (data != null && data.size() != 0) {
                        // The list is cleared before leaving, so this screen is empty when the
                        // user comes back.
                        mList.clear();
                        mAdapter.notifyDataSetChanged();

                        // The next screen gets its own UserOwnerBean holding only the current id
                        // and name.
                        UserOwnerBean ownerBean = new UserOwnerBean();
                        ownerBean.setId(mOwnerBean.getId());
                        ownerBean.setName(mOwnerBean.getName());

                        PickTaskBoxingActivity.start(getActivity(), taskIdList, data, ownerBean);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }
}
