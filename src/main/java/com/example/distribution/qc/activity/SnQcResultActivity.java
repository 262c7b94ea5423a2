/*
 * Lets the user mark each serial number in a list as passed or failed. The list arrives as JSON in
 * the snList extra and is shown through SnQcResultAdapter; tapping an item's quality field opens a
 * two-entry popup whose choice is written into that item. Confirm returns the edited list as JSON
 * under the same key with RESULT_OK.
 */
package com.example.distribution.qc.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.qc.adapter.SnQcResultAdapter;
import com.example.distribution.qc.bean.SnQcResultBean;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class SnQcResultActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    public static final String EXTRA_SN_LIST = "snList";

    private SnQcResultAdapter mAdapter;
    private List<SnQcResultBean> mList;

    /**
     * Menu values parsed to int for setQualityType: 0 for passed, 1 for failed, matching
     * SnQcResultAdapter, which shows passed only for 0.
     */
    private static final String QC_OK = "0";
    private static final String QC_NG = "1";

    @Override
    public int renderUi() {
        return R.layout.dis_activity_sn_qc_result;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_dis_sn_qc_sn));

        String snListStr = getIntent().getStringExtra(EXTRA_SN_LIST);
        if (!TextUtils.isEmpty(snListStr)) {
            try {
                // A malformed string is only logged; mList then stays null and is replaced by an
                // empty list below, so the screen shows a zero total instead of failing.
                mList = GsonUtil.jsonToList(snListStr, SnQcResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        TextView snTotal = findViewById(R.id.snTotal);
        snTotal.setText(Util.getString(R.string.common_count_sum) + mList.size());

        AppCompatButton confirm = findViewById(R.id.bt_confirm);
        confirm.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SN_LIST, GsonUtil.toJson(mList));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        // The toolbar back button goes through confirm, so it too returns the list, edited or not,
        // with RESULT_OK.
        getBack().setOnClickListener(v -> confirm.performClick());

        RecyclerView serialList = findViewById(R.id.serial_list);
        LinearLayoutManager layoutManagerPost = new LinearLayoutManager(this);
        layoutManagerPost.setOrientation(LinearLayoutManager.VERTICAL);
        serialList.setLayoutManager(layoutManagerPost);
        mAdapter = new SnQcResultAdapter(mList);
        serialList.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.qualityType) {
            MenuBean ok = new MenuBean(Util.getString(R.string.dis_dis_sn_qc_ok), QC_OK);
            MenuBean ng = new MenuBean(Util.getString(R.string.dis_dis_sn_qc_ng), QC_NG);
            List<MenuBean> menuBeanList = new ArrayList<>();
            menuBeanList.add(ok);
            menuBeanList.add(ng);
            DialogUtil.popupNew(menuBeanList, view, index -> {
                // index is the position in menuBeanList, so 0 picks the passed entry and 1 the
                // failed one; the parsed value is stored on the item at the tapped position and
                // only that row is redrawn.
                MenuBean selectBean = menuBeanList.get(index);
                int selectedId = NumberUtil.parseInt(selectBean.getValue());
                mList.get(position).setQualityType(selectedId);
                mAdapter.notifyItemChanged(position);
            });
        }
    }
}
