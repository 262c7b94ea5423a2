/*
 * Builds a list of serial numbers by scanning, accepting only serials found in the full list
 * passed in and not already chosen, and returns that list as the activity result. start opens it
 * for result with REQUEST_SERIAL_CHECK_OUT, passing the current selection and the full list; init
 * closes the screen at once if the full list is null or empty. The adapter shows snList, and an
 * observer rewrites the total each time the adapter is notified. Tapping a row asks before
 * removing it, and the confirm button, the toolbar back and the back key all return snList with
 * RESULT_OK.
 */
package com.example.distribution.splitpack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;

/**
 * 拆包拆箱的货品扫码列表
 */
public class SplitPackSerialNoActivity extends BaseActivity implements ScanEditText.OnScanListener {
    /**
     * Same key for the incoming selection and for the list returned in the result Intent, so the
     * caller reads the result with it.
     */
    public static final String EXTRA_SN_LIST = "snList";
    private static final String EXTRA_ALL_SN_LIST = "allSnList";
    /**
     * Serials chosen so far; starts from the caller's list, or empty when none was passed.
     */
    private ArrayList<SerialAndSerial2Bean> snList;
    /**
     * Reference list each scanned serial is looked up in.
     */
    private ArrayList<SerialAndSerial2Bean> allSnList;
    private BaseQuickAdapter<SerialAndSerial2Bean, BaseViewHolder> mAdapter;
    private ScanEditText mScanEditText;
    private Button mButton;
    public final static int REQUEST_SERIAL_CHECK_OUT = 99;
    private TextView mSnTotal;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_split_pack_serial_no;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_dis_sn_qc_sn));
        mScanEditText = bindView(R.id.edt_goods_barcode);
        mButton = bindView(R.id.bt_confirm);
        RecyclerView serialList = bindView(R.id.serial_list);
        mSnTotal = bindView(R.id.snTotal);
        snList = getIntent().getParcelableArrayListExtra(EXTRA_SN_LIST);
        allSnList = getIntent().getParcelableArrayListExtra(EXTRA_ALL_SN_LIST);
        // Without the full list no scan could be accepted, so the screen closes.
        if (allSnList == null || allSnList.size() == 0) {
            //参数异常
            PrintUtil.toastMakeText(getString(R.string.dis_split_pack_argument_illegal));
            finish();
            return;
        }
        if (snList == null) {
            snList = new ArrayList<>();
        }
        mScanEditText.setHint(getString(R.string.dis_scan_goods_sn));
        mScanEditText.setOnScanListener(this);
        mAdapter = new BaseQuickAdapter<SerialAndSerial2Bean, BaseViewHolder>(R.layout.dis_item_split_pack_sn, snList) {
            @Override
            protected void convert(final BaseViewHolder helper, final SerialAndSerial2Bean item) {
                // Shows the 1-based row number: adapter position 0 shows "( 1 )".
                helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                helper.setText(R.id.tv_batch_no, StringUtil.val(item.getSn()));
            }
        };
        serialList.addItemDecoration(ItemDecorationUtil.snDivider());
        serialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        serialList.setAdapter(mAdapter);
        // Every change in this class calls notifyDataSetChanged, which reaches onChanged, so the
        // total follows snList.size().
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mSnTotal.setText(ContextHolder.getString(R.string.common_count_sum) + snList.size());
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            //删除序列号
            showExceptionDialog(i);
        });
        // Fires the observer once so the total shows before the first scan.
        mAdapter.notifyDataSetChanged();
        mButton.setOnClickListener((v) -> {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_SN_LIST, snList);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Routes the toolbar back through the confirm button so leaving always hands back the
        // current list.
        getBack().setOnClickListener((v) -> mButton.performClick());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key likewise returns the list with RESULT_OK instead of cancelling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExceptionDialog(final int position) {
        Activity context = SplitPackSerialNoActivity.this;
        final String tipInfo = ContextHolder.getString(R.string.common_add_sn_delete_sc_tip);
        DialogUtil.confirm(context, tipInfo, view -> {
            // The tapped position is read only when the user confirms; cancelling just redraws the
            // list.
            final SerialAndSerial2Bean bean = mAdapter.getData().get(position);
            mAdapter.getData().remove(bean);
            mAdapter.notifyDataSetChanged();
        }, view -> mAdapter.notifyDataSetChanged());
    }

    @Override
    public boolean onScan(String result) {
        mScanEditText.setText("");
        if (!TextUtils.isEmpty(result)) {
            // A serial already in the list is rejected before the lookup.
            if (SnUtil.isSnExists(snList, result)) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_sn_scaned_format));
                return false;
            }
            // The added entry is the bean found in allSnList, not one built from the scanned text.
            SerialAndSerial2Bean bean = SnUtil.getBeanBySn(allSnList, result);
            if (bean != null) {
                snList.add(bean);
                mAdapter.notifyDataSetChanged();
                Util.playSuccess();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_split_pack_sn_not_belong_pack));
            }
        }

        return false;
    }

    /**
     * The caller receives the chosen list in onActivityResult under request code
     * REQUEST_SERIAL_CHECK_OUT and key EXTRA_SN_LIST.
     */
    public static void start(final Activity activity, final ArrayList<SerialAndSerial2Bean> requestSnList, final ArrayList<SerialAndSerial2Bean> allSerialNoList) {
        Intent starter = new Intent(activity, SplitPackSerialNoActivity.class);
        starter.putParcelableArrayListExtra(EXTRA_SN_LIST, requestSnList);
        starter.putParcelableArrayListExtra(EXTRA_ALL_SN_LIST, allSerialNoList);
        activity.startActivityForResult(starter, REQUEST_SERIAL_CHECK_OUT);
    }
}
