/*
 * Lets the user pick one return order from a list handed over by start() and opens
 * OrderReturnToWarehouseActivity for it. start() stores the list in a static field before
 * launching, and init() closes the page if that field is empty. A tap marks exactly one bean as
 * checked. Submit then either passes that bean on directly or first fetches the order by its main
 * postid through SearchSaleBillModel. The owner id comes from the intent extra, falling back to
 * the cached member id.
 */
package com.example.distribution.aftersale.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.adapter.CheckHistoryAdapter;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.model.SearchSaleBillModel;

import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * 出库历史
 */
public class CheckHistoryActivity extends BaseActivity {

    private List<SearchReturnOrderBean> orderList;
    private CheckHistoryAdapter mAdapter;
    // 由 start() 传入，不经过 intent
    private static List<SearchReturnOrderBean> sOrderBeans;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_check_history;
    }

    @Override
    public void init() {

        // The static field keeps the list until the page is finished (onDestroy), so a page
        // recreated after a rotation reads it again; a page restored without it closes.
        List<SearchReturnOrderBean> orderList = sOrderBeans;
        if (orderList == null) {
            finish();
            return;
        }

        String ownerIdExtra = getIntent().getStringExtra("owner_id");
        // start() always puts the extra, but it may hold null, and getStringExtra then returns
        // null, so the cached member id is used.
        String owner_id = ownerIdExtra == null ? DFCacheHelper.getMemberId() : ownerIdExtra;
        this.orderList = orderList;

        setTitleText(getString(R.string.dis_choose_outbound_order));

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        AppCompatButton btnSubmit = findViewById(R.id.btn_submit);

        mAdapter = new CheckHistoryAdapter(orderList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//创建布局管理
        recyclerView.setAdapter(mAdapter);
        // Single selection: every flag is cleared before the tapped one is set. For example,
        // tapping position 2 while 0 is checked leaves only 2 checked. setNewData then redraws the
        // list with the new flags.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < orderList.size(); i++) {
                orderList.get(i).setCheck(false);
            }
            SearchReturnOrderBean returnOrderBean = orderList.get(position);
            returnOrderBean.setCheck(true);
            mAdapter.setNewData(orderList);

        });

        btnSubmit.setOnClickListener(v -> {
            SearchReturnOrderBean searchReturnOrderBean = null;
            // Takes the first checked bean; null means nothing was picked.
            for (SearchReturnOrderBean itemReturnOrderBean : orderList) {
                if (itemReturnOrderBean.isCheck()) {
                    searchReturnOrderBean = itemReturnOrderBean;
                    break;
                }
            }

            if (searchReturnOrderBean == null) {
                ToastUtil.toastFail(getString(R.string.dis_ass_return_choose_order_tip));
            } else {
                // Orders that already carry goods lines open directly with an empty context id.
                // Others must be fetched by main postid, so a missing postid stops here with a
                // toast.
                if (searchReturnOrderBean.getTradeAfterGoodsDtoArr() != null) {
                    Util.playSuccess();
                    OrderReturnToWarehouseActivity.start(getActivity(), searchReturnOrderBean, owner_id, "");
                } else {
                    if (searchReturnOrderBean.getMainPostid() == null) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_logistics_number_can_not_be_empty));
                    } else {
                        getOtherList(searchReturnOrderBean.getMainPostid(), owner_id);
                    }
                }
            }

        });
    }

    private void getOtherList(String mainPostid, String owner_id) {
        SearchSaleBillModel.getReturnList(mainPostid, owner_id, new DFHttpCallBack<DFResponse<SearchReturnOrderBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<SearchReturnOrderBean> searchReturnOrderBeanDFResponse) {
                if (searchReturnOrderBeanDFResponse.getCode() == 200) {

                    // If getResult() is null, the exception is caught and data stays null, so the
                    // response is reported as no data instead of crashing.
                    SearchReturnOrderBean data = null;
                    try {
                        data = searchReturnOrderBeanDFResponse.getResult().getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (data == null) {
                        Util.playFail();
                        ToastUtil.toastFail(ResponseUtil.error(R.string.dis_no_data, searchReturnOrderBeanDFResponse));
                    } else {
                        // The context id comes from the same result that supplied data, which is
                        // non-null on this branch.
                        Util.playSuccess();
                        //跳转入库页面
                        OrderReturnToWarehouseActivity.start(CheckHistoryActivity.this.getActivity(),
                                data, owner_id,
                                searchReturnOrderBeanDFResponse.getResult().getContextId());
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(searchReturnOrderBeanDFResponse));
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.toastFailNoSpeak(message);
            }

            @Override
            public void onComplete() {
                // Clears the progress indicator once the request finishes, whether it succeeded or
                // failed.
                CheckHistoryActivity.this.showProgress(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page destroyed for a configuration change keeps the list for its recreated instance.
        // The identity check stops a finishing older page from clearing a list that a newer
        // start() call has put there.
        if (isFinishing() && sOrderBeans == orderList) {
            sOrderBeans = null;
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    public static void start(Activity activity, List<SearchReturnOrderBean> orderBeans, String owner_id) {
        // Must be set before startActivity, because the new page's init() reads it instead of an
        // intent extra.
        CheckHistoryActivity.sOrderBeans = orderBeans;
        Intent intent = new Intent(activity, CheckHistoryActivity.class);
        intent.putExtra("owner_id", owner_id);
        activity.startActivity(intent);
    }
}
