/*
 * Lets the user pick a time range and one or more receiving operators, queries the receiving
 * orders for them, shows the results as a checkable list, and returns the goods detail lines of
 * every checked order to the caller as JSON. The operator list is loaded lazily: first the
 * positions, then the users of the first position whose name contains the receiving keyword, and
 * the result is cached in allOperators. The "no limit" entry and real operators are mutually
 * exclusive within chooseOperators. The pickers keep the start time no later than the end time,
 * and commit needs at least one checked row.
 */
package com.example.distribution.buildwave.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityQueryReceiverOrderBinding;
import com.example.distribution.buildwave.adapter.QueryReceiverOrderAdapter;
import com.example.distribution.buildwave.bean.GoodsBean;
import com.example.distribution.buildwave.bean.ReceiverOrderBean;
import com.example.distribution.buildwave.presenter.QueryReceiverOrderPresenter;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.dialog.TimePickDialog;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QueryReceiverOrderActivity extends BaseDataBindingActivity<DisActivityQueryReceiverOrderBinding>
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Key under which commit stores the JSON goods list; ChooseGoodsContract reads the result back
     * with this same key.
     */
    public static final String EXTRA_DATA = "data";
    private List<ReceiverOrderBean> mList;
    private QueryReceiverOrderAdapter mAdapter;
    /**
     * Millisecond bounds of the query range; each picker rejects a value that would put the start
     * after the end.
     */
    private long startTime, endTime;
    private TextView chooseAll;
    /**
     * Matched with contains against position names, so the first position whose name includes it
     * is the one used.
     */
    private static final String ROLE_RECEIVER = "收货";
    /**
     * User id of the "no limit" entry; queryReceiveOrders skips it, so choosing only this entry
     * sends an empty id list.
     */
    private static final String UNLIMIT_USER_ID = "-1";
    //选中的操作员信息
    private final Set<RoleDetailBean> chooseOperators = new LinkedHashSet<>();
    //所有操作员列表
    private List<RoleDetailBean> allOperators;
    //全部操作员（不限制人员）
    private RoleDetailBean mOperatorUnLimit;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_query_receiver_order;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_bw_query_order_title));
        chooseAll = new TextView(this);
        chooseAll.setText(R.string.dis_bw_choose_all);
        chooseAll.setGravity(Gravity.CENTER);
        chooseAll.setTextColor(Color.WHITE);
        addRightButton(chooseAll);
        chooseAll.setOnClickListener(this);

        mBinding.timeFrom.setOnClickListener(this);
        mBinding.timeEnd.setOnClickListener(this);
        mBinding.operator.setOnClickListener(this);
        mBinding.query.setOnClickListener(this);
        mBinding.commit.setOnClickListener(this);

        // Starts with "no limit" selected, so the first query runs for all operators.
        mOperatorUnLimit = new RoleDetailBean(getString(R.string.dis_bw_no_limit),UNLIMIT_USER_ID);
        chooseOperators.add(mOperatorUnLimit);
        mBinding.operator.setText(setToString(chooseOperators));
        mList = new ArrayList<>();
        mAdapter = new QueryReceiverOrderAdapter(mList);
        mAdapter.setOnItemClickListener(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter);


        // Start defaults to midnight today (milliseconds are not cleared) and end defaults to now;
        // opening the screen at 14:30 gives today 00:00 to 14:30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        startTime = calendar.getTimeInMillis();
        endTime = System.currentTimeMillis();

        mBinding.timeFrom.setText(TimePickDialog.getDateToString(startTime));
        mBinding.timeEnd.setText(TimePickDialog.getDateToString(endTime));
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }



    @Override
    public void onClick(View view) {
        if (view == mBinding.commit) {
            commit();
        } else if (view == chooseAll) {
            // Only sets checks and never clears them; single rows are unchecked through
            // onItemClick.
            if (mList != null && mList.size() > 0) {
                for (ReceiverOrderBean bean : mList) {
                    bean.setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            }

        } else if (view == mBinding.timeFrom) {
            TimePickDialog dialog = new TimePickDialog(startTime);
            dialog.setOnDateSelectedListener((dateLong, dateString) -> {
                // Compared against the current endTime; an invalid pick leaves both startTime and
                // the label unchanged.
                if (dateLong > endTime) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_start_time_cannot_large_end);
                    return;
                }
                startTime = dateLong;
                mBinding.timeFrom.setText(dateString);

            });
            dialog.show(this);

        } else if (view == mBinding.timeEnd) {
            TimePickDialog dialog = new TimePickDialog(endTime);
            dialog.setOnDateSelectedListener((dateLong, dateString) -> {
                if (dateLong < startTime) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_end_time_cannot_smaller_start);
                    return;
                }
                endTime = dateLong;
                mBinding.timeEnd.setText(dateString);

            });
            dialog.show(this);

        } else if (view == mBinding.operator) {
            chooseOperator();
        } else if (view == mBinding.query) {
            queryReceiveOrders();
        }
    }

    private void chooseOperator() {
        // Once loaded, the cached list is reused, so the server is not asked again while this
        // activity instance lives.
        if (allOperators != null && allOperators.size() > 0) {
            showChooseDialog(allOperators);
            return;
        }
        CommonPresenter.getPositionList(this, new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> positionRoleBeans) {
                String positionId = null;
                for (PositionRoleBean bean : positionRoleBeans) {
                    if (bean.getPositionName() != null && bean.getPositionName().contains(ROLE_RECEIVER)) {
                        positionId = bean.getPositionId();
                        break;
                    }
                }
                // With no matching position, only the "no limit" entry is offered.
                if (TextUtils.isEmpty(positionId)) {
                    if (allOperators == null) {
                        allOperators = new ArrayList<>();
                    }
                    allOperators.clear();
                    allOperators.add(mOperatorUnLimit);
                    showChooseDialog(allOperators);
                    return;
                }
                CommonPresenter.getUserIdAndRealNameByPositionIds(QueryReceiverOrderActivity.this, positionId, new CallBack<List<RoleDetailBean>>() {
                    @Override
                    public void onSuccess(List<RoleDetailBean> data) {
                        // Appends the "no limit" entry to the end of the fetched list, which then
                        // becomes the cache.
                        data.add(mOperatorUnLimit);
                        allOperators = data;
                        showChooseDialog(allOperators);
                    }
                });
            }
        });
    }

    private void queryReceiveOrders() {
        // The query sends the label text rather than startTime/endTime, so both values are in
        // TimePickDialog.getDateToString's format.
        String timeFrom = mBinding.timeFrom.getText().toString();
        String timeEnd = mBinding.timeEnd.getText().toString();
        List<String> userIds = null;
        // showChooseDialog always adds the picked entry after any clear or remove, so this set is
        // never empty and userIds is never null; selecting only "no limit" yields an empty list.
        if(chooseOperators.size()>0) {
            userIds = new ArrayList<>();
            for(RoleDetailBean bean:chooseOperators){
                if(!TextUtils.isEmpty(bean.getUserId()) && !UNLIMIT_USER_ID.equals(bean.getUserId())){
                    userIds.add(bean.getUserId());
                }
            }
        }
        showProgress(true);
        QueryReceiverOrderPresenter.getOrderInfo(timeFrom, timeEnd,userIds, new DFHttpCallBack<DFResponse<List<ReceiverOrderBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<ReceiverOrderBean>> response) {
                ResponseUtil.process(response, new CallBack<List<ReceiverOrderBean>>() {
                    @Override
                    public void onSuccess(List<ReceiverOrderBean> data) {
                        // A null or empty result is routed to onFail with a "no data" message,
                        // which ends in onError; the previous rows stay on screen in that case.
                        if (data != null && data.size() > 0) {
                            showProgress(false);
                            Util.playSuccess();
                            mList.clear();
                            mList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        onError(message);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // Runs the base callback's handling first, then hides progress and toasts the
                // message, for both network errors and failed responses.
                super.onError(msg);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void showChooseDialog(List<RoleDetailBean> datas){
        // Picking "no limit" (matched by identity) clears the other selections, and picking a real
        // operator removes "no limit". LinkedHashSet keeps insertion order, so the label lists
        // names in the order they were picked.
        DialogUtil.popupNew(datas,mBinding.operator,(position) ->{
            RoleDetailBean bean = datas.get(position);
            //当选择不限制时，清除已经选择的项
            if(mOperatorUnLimit == bean){
                chooseOperators.clear();
            }else {
                chooseOperators.remove(mOperatorUnLimit);
            }
            chooseOperators.add(bean);
            mBinding.operator.setText(setToString(chooseOperators));
        });
    }

    /**
     * Joins real names with commas, so {A, B} becomes "A,B"; a null or empty set gives "".
     */
    private String setToString(Set<RoleDetailBean> set){
        if(set == null || set.size() == 0){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(RoleDetailBean bean:set){
            sb.append(bean.getRealName());
            sb.append(",");
        }
        // Drops the trailing comma; after the non-empty check above this always applies.
        if(sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }





    private void commit() {
        if (mList == null || mList.size() == 0) {
            PrintUtil.toastMakeText(R.string.dis_bw_no_receive_order);
            return;
        }
        boolean hasSelect = false;
        //返回数据
        List<GoodsBean> goodsBeanList = new ArrayList<>();
        // Concatenates the detail lists of all checked orders in list order; an order counts as
        // selected even when its detail list is empty.
        for (ReceiverOrderBean bean : mList) {
            if (bean.isCheck()) {
                hasSelect = true;
                goodsBeanList.addAll(bean.getReceiveDetailList());
            }
        }
        if (!hasSelect) {
            PrintUtil.toastMakeText(R.string.dis_bw_choose_receive_order);
            return;
        }
        Intent intent = new Intent();
        // Serialised to JSON so that ChooseGoodsContract can rebuild the list with
        // GsonUtil.jsonToList.
        intent.putExtra(EXTRA_DATA, GsonUtil.gsonString(goodsBeanList));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips the check on one row, then redraws the whole list rather than only that item.
        ReceiverOrderBean bean = mList.get(position);
        bean.setCheck(!bean.isCheck());
        mAdapter.notifyDataSetChanged();
    }
}
