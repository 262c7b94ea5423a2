/*
 * Lets the user choose one or more procedures from a server-loaded list, filter them by text, and
 * return the checked ones as a JSON list under EXTRA_CHOOSED_PROCEDURES. A previous selection
 * comes in through the same extra, and after loading, beans with a matching id are pre-checked.
 * mAllList holds the full loaded list, and mList is the filtered subset the adapter shows. mList
 * holds the same bean objects as mAllList, so a checked flag set on a shown bean is seen when
 * onChooseBack scans mAllList.
 */
package com.example.distribution.singlepick;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityMrpChooseProcessBinding;
import com.example.distribution.adapter.MrpChooseAdapter;
import com.example.distribution.singlepick.bean.MrpProcedureBean;
import com.example.distribution.singlepick.model.MrpChooseProcessModel;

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

public class MrpChooseProcessActivity extends BaseViewBindingActivity<DisActivityMrpChooseProcessBinding> {

    /**
     * The same key carries the incoming previous selection and the outgoing result, both as JSON
     * lists of MrpProcedureBean.
     */
    public static final String EXTRA_CHOOSED_PROCEDURES = "choosedProcedures";
    private final MrpChooseProcessModel mModel = new MrpChooseProcessModel();
    /**
     * The adapter is built on this exact instance, so it is only changed in place with clear and
     * addAll and never reassigned.
     */
    private final List<MrpProcedureBean> mList = new ArrayList<>();
    /**
     * Empty until a load succeeds, so until then searching does nothing and confirming finds
     * nothing checked.
     */
    private List<MrpProcedureBean> mAllList = new ArrayList<>();
    private MrpChooseAdapter mAdapter;

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_mrp_choose_proceduer_title);
        // Null when the caller passes no previous selection, and then nothing is pre-checked.
        String choosedProcedures = getIntent().getStringExtra(EXTRA_CHOOSED_PROCEDURES);
        List<MrpProcedureBean> lastChoosedProcedures = null;
        if (choosedProcedures != null) {
            lastChoosedProcedures = GsonUtil.jsonToList(choosedProcedures, MrpProcedureBean.class);
        }

        viewBinding.searchEt.setHint(getString(R.string.dis_mrp_choose_proceduer_search_hint));
        // Filtering runs again on every text change.
        viewBinding.searchEt.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                onSearch(s.toString());
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewBinding.recyclerView.setLayoutManager(layoutManager);

        mAdapter = new MrpChooseAdapter(mList);
        viewBinding.recyclerView.setAdapter(mAdapter);

        viewBinding.button.setOnClickListener(view -> onChooseBack(true));
        getBack().setOnClickListener(view -> onChooseBack(false));
        loadProcedures(lastChoosedProcedures);
    }

    /**
     * Checked beans in mAllList are returned, so a checked item hidden by the current search
     * text is kept. Confirming requires at least one; going back returns whatever is checked,
     * even an empty list.
     */
    private void onChooseBack(final boolean checkData) {
        List<MrpProcedureBean> list = new ArrayList<>();
        for (MrpProcedureBean bean : mAllList) {
            if (bean.isChecked()) {
                list.add(bean);
            }
        }
        if (checkData) {
            if (list.size() == 0) {
                Util.playFail();
                DFToast.toast(R.string.dis_mrp_choose_proceduer_comfirm_check);
                return;
            }
        }

        String json = GsonUtil.toJson(list);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHOOSED_PROCEDURES, json);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadProcedures(final List<MrpProcedureBean> lastChoosedProcedures) {
        // Clears the shown rows before the request so stale items don't stay visible while
        // loading.
        mList.clear();
        mAdapter.notifyDataSetChanged();

        showProgress(true);
        mModel.loadProcedures(new DFHttpCallBack<DFResponse<List<MrpProcedureBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<MrpProcedureBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<MrpProcedureBean> list = response.getResult().getData();
                    // A null or empty list is reported as an error, and mAllList keeps its earlier
                    // contents.
                    if (list == null || list.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        // mAllList takes the response list itself, so mList below ends up holding
                        // the same bean references.
                        mAllList = list;
                        if (lastChoosedProcedures != null && lastChoosedProcedures.size() > 0) {
                            // Only the presence of an id matters. For example, previous ids {5, 9}
                            // against loaded ids {3, 5, 7} check only bean 5, and 9 is ignored
                            // because it was not loaded.
                            Map<Long, Boolean> map = new HashMap<>(16);
                            for (MrpProcedureBean bean : lastChoosedProcedures) {
                                map.put(bean.getId(), true);
                            }

                            for (MrpProcedureBean bean : mAllList) {
                                Boolean result = map.get(bean.getId());
                                if (result != null) {
                                    bean.setChecked(true);
                                }
                            }
                        }
                        // The full list is shown whatever the search box holds, and a filter typed
                        // during loading only applies on the next text change.
                        mList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    private void onSearch(final String key) {
        if (TextUtils.isEmpty(key)) {
            mList.clear();
            mList.addAll(mAllList);
            mAdapter.notifyDataSetChanged();

        } else {
            // A non-empty key before any data has loaded leaves the shown list unchanged.
            if (mAllList.size() > 0) {
                List<MrpProcedureBean> list = new ArrayList<>();
                for (MrpProcedureBean bean : mAllList) {
                    // Case-sensitive substring match on name, otherwise on sn. The else-if keeps a
                    // bean from being added twice when both fields match, so key "12" matches name
                    // "A12" once.
                    if (bean.getName() != null && bean.getName().contains(key)) {
                        list.add(bean);
                    } else if (bean.getSn() != null && bean.getSn().contains(key)) {
                        list.add(bean);
                    }
                }
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the title back button, so it also returns the current
        // checks via onChooseBack(false).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
