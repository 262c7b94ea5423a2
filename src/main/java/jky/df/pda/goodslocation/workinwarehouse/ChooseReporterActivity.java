/*
 * Lets the user pick one or more reporters from a list fetched from the server, filter it by
 * typing part of a name, and return the checked entries as JSON in the result intent. The starting
 * intent may carry earlier choices as JSON; after a successful load, each fetched entry whose real
 * name matches one of them is pre-checked. mAllList holds the full fetched list and mList is the
 * visible subset the adapter draws, rebuilt on each search from the same bean objects, so a bean's
 * checked flag is shared whichever list reaches it. Confirming needs at least one checked entry,
 * while back returns whatever is checked.
 */
package jky.df.pda.goodslocation.workinwarehouse;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.databinding.LocationActivityChooseReporterBinding;
import jky.df.pda.goodslocation.workinwarehouse.adapter.ReporterAdapter;
import jky.df.pda.goodslocation.workinwarehouse.bean.ReporterBean;
import jky.df.pda.goodslocation.workinwarehouse.model.ChooseReporterModel;

/**
 * 工序报第选择报工人员
 */
public class ChooseReporterActivity extends BaseViewBindingActivity<LocationActivityChooseReporterBinding> {

    private final ChooseReporterModel mModel = new ChooseReporterModel();
    private ReporterAdapter mAdapter;
    /**
     * Backs the adapter, which holds this exact instance, so it is cleared and refilled in place
     * and never reassigned.
     */
    private final List<ReporterBean> mList = new ArrayList<>();
    /**
     * Full fetched list, empty until a load succeeds; while it is empty a non-empty search changes
     * nothing and an empty search shows nothing.
     */
    private List<ReporterBean> mAllList = new ArrayList<>();

    /**
     * 已选中的数据
     */
    public static final String EXTRA_CHOOSED_DATA = "choosedData";

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.location_in_warehouse_procedure_choose_reporter);
        // A missing extra means nothing is preselected; the parsed list is only used by loadData
        // to restore checks.
        String choosedJsonData = getIntent().getStringExtra(EXTRA_CHOOSED_DATA);
        List<ReporterBean> lastChoosedProcedures = null;
        if (choosedJsonData != null) {
            lastChoosedProcedures = GsonUtil.jsonToList(choosedJsonData, ReporterBean.class);
        }

        viewBinding.searchEt.setHint(getString(R.string.location_in_warehouse_procedure_scan_reporter_name));
        viewBinding.searchEt.addTextChangedListener(new TextWatcherImpl() {

            @Override
            public void afterTextChanged(Editable s) {
                onSearch(s.toString());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ReporterAdapter(mList);
        viewBinding.recyclerView.setAdapter(mAdapter);

        // Confirm insists on a checked reporter, while the toolbar back goes through the same path
        // without that check, so leaving by back also finishes with RESULT_OK and the current
        // picks.
        viewBinding.button.setOnClickListener(v -> onChooseBack(true));
        getBack().setOnClickListener(v -> onChooseBack(false));
        //加载数据
        loadData(lastChoosedProcedures);
    }

    /**
     * 选择返回
     */
    private void onChooseBack(boolean checkData) {
        //查找选中的数据
        List<ReporterBean> checkedData = new ArrayList<>();
        // The full list is scanned, so checked entries hidden by an active search filter are
        // still returned.
        for (ReporterBean bean : mAllList) {
            if (bean.isChecked()) {
                checkedData.add(bean);
            }
        }
        // Example: nothing checked and confirm pressed plays the fail sound, shows the tip and
        // stays open; the same state reached via back finishes with an empty JSON list.
        if (checkData && checkedData.size() == 0) {
            Util.playFail();
            DFToast.toast(R.string.location_in_warehouse_procedure_choose_reporter_tip);
            return;
        }
        String jsonData = GsonUtil.toJson(checkedData);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHOOSED_DATA, jsonData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 加载数据
     *
     * @param lastChoosedProcedures 上一次已选中的数据
     */
    private void loadData(final List<ReporterBean> lastChoosedProcedures) {
        // Clears the visible list before the request so nothing stale shows while it runs.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        showProgress(true);
        mModel.loadData(new DFHttpCallBack<DFResponse<List<ReporterBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<ReporterBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<ReporterBean> data = response.getResult().getData();
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        // The response list itself becomes mAllList, and the same beans are added
                        // to mList below.
                        mAllList = data;
                        //复原用户之前的选择
                        if (lastChoosedProcedures != null && lastChoosedProcedures.size() > 0) {
                            //加载临时数据
                            Map<String, Boolean> tempData = new HashMap<>(16);
                            for (ReporterBean bean : lastChoosedProcedures) {
                                // Matching is by real name, not user id, so if two fetched
                                // reporters share a name, both are checked when either was chosen
                                // before.
                                tempData.put(bean.getRealName(), true);
                            }
                            //对比已选中的数据
                            for (ReporterBean bean : mAllList) {
                                if (tempData.get(bean.getRealName()) != null) {
                                    bean.setChecked(true);
                                }
                            }
                        }
                        mList.addAll(data);
                    }
                    // The refresh also runs on the no-data path, redrawing the list that was
                    // cleared before the request.
                    mAdapter.notifyDataSetChanged();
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

    /**
     * 执行搜索
     *
     * @param key 关键字
     */
    private void onSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            mList.clear();
            mList.addAll(mAllList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (mAllList.size() > 0) {
                List<ReporterBean> filterList = new ArrayList<>();
                for (ReporterBean bean : mAllList) {
                    // String.contains is a case-sensitive substring test, and entries without a
                    // real name never match.
                    if (bean.getRealName() != null && bean.getRealName().contains(key)) {
                        filterList.add(bean);
                    }
                }
                mList.clear();
                mList.addAll(filterList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routing the hardware back key through the toolbar back button makes it return the
            // checked reporters instead of closing without a result.
            getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
