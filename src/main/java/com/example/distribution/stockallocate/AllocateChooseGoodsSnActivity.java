/*
 * Lets the user choose serial (SN) numbers for one goods item in a stock allocation by scanning
 * them. The goods object arrives through a static field set in start() and taken in init(). The
 * screen copies the item's full SN list and its already chosen list, shows the chosen ones, and
 * checks each scan against both lists. Confirming, pressing back or tapping the title back button
 * writes the chosen list and its count into that same goods object and finishes with RESULT_OK, so
 * the caller reads the changes from the object it passed, not from an Intent.
 */
package com.example.distribution.stockallocate;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.bean.AllocateChoosedGoodsBean;

import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

public class AllocateChooseGoodsSnActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private AppCompatButton btnConfirm;
    private ScanEditText scanEditText;
    private AllocateChoosedGoodsBean mGoodsBean;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Hand-off slot between start() and init(), so the bean does not have to travel in the Intent.
     * It is cleared right after init takes it, and again in onDestroy.
     */
    private static AllocateChoosedGoodsBean sGoodsBean;
    /*商品所有的SN码*/
    private final List<String> mAllSnList = new ArrayList<>();
    /*已添加的SN码*/
    private final List<String> mChoosedSnList = new ArrayList<>();


    @Override
    public int renderUi() {
        return R.layout.dis_activity_allocate_choose_goods_sn;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_scan_sn));
        recyclerview = findViewById(R.id.recyclerview);
        btnConfirm = findViewById(R.id.confirm);
        scanEditText = findViewById(R.id.edt_goods_barcode);
        scanEditText.setHint(getString(R.string.dis_scan_goods_sn));
        //取出传入的商品后清空静态引用
        mGoodsBean = sGoodsBean;
        sGoodsBean = null;
        // If no bean was handed over, or the goods item has no SNs, the screen finishes at once
        // without calling setResult, so the caller receives RESULT_CANCELED.
        if (mGoodsBean == null || CollectionUtil.isEmpty(mGoodsBean.getSnList())) {
            Util.playFail();
            DFToast.toast(R.string.common_abnormal_data);
            finish();
            return;
        }
        // Both lists are cleared before filling, so running init again on the same instance cannot
        // duplicate entries.
        mAllSnList.clear();
        mChoosedSnList.clear();

        mAllSnList.addAll(mGoodsBean.getSnList());
        // This is a working copy. Scans and deletions change mChoosedSnList only, and the bean is
        // updated only when the user confirms.
        mChoosedSnList.addAll(mGoodsBean.getChoosedSnList());
        initList();
        initEvent();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        // The adapter shows mChoosedSnList directly, so every add or remove on that list must be
        // followed by the matching notify call to keep rows and data aligned.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dis_item_choose_allocate_sn, mChoosedSnList) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                helper.setText(R.id.snTv, item);
            }
        };
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                DialogUtil.confirm(getActivity(), getString(R.string.dis_delete_sequence_number_tips), view1 -> {
                    Util.playSuccess();
                    mChoosedSnList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }));
    }

    private void initEvent() {
        btnConfirm.setOnClickListener(view -> {
            // The bean's chosen list is cleared and refilled from the working copy, and the count
            // is set to its size. For example, three scanned SNs give a chooseCount of 3.
            setResult(RESULT_OK);
            //将已选的SN码回写到商品中
            mGoodsBean.getChoosedSnList().clear();
            mGoodsBean.getChoosedSnList().addAll(mChoosedSnList);
            mGoodsBean.setChooseCount(mChoosedSnList.size());
            finish();
        });
        scanEditText.setOnScanListener(barCode -> {
            // The field is cleared before the code is handled, so the next scan starts with an
            // empty input.
            scanEditText.setText("");
            onScan(barCode);
            return false;
        });
        // The title back button goes through confirm, so leaving the screen this way keeps the
        // current selection.
        getBack().setOnClickListener(view -> btnConfirm.performClick());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also confirms the selection, and the key is then passed on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnConfirm.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    private void onScan(String text) {
        // A duplicate is reported before the membership check. A valid SN is inserted at the top,
        // so scanning A and then B shows B above A.
        if (mChoosedSnList.contains(text)) {
            Util.playFail();
            DFToast.toast(R.string.dis_sn_has_scan);
        } else if (!mAllSnList.contains(text)) {
            Util.playFail();
            DFToast.toast(R.string.dis_sn_not_belong_current_goods);
        } else {
            Util.playSuccess();
            mChoosedSnList.add(0, text);
            mAdapter.notifyItemInserted(0);
        }
    }

    /**
     * 开启该页面
     */
    public static void start(final Activity activity, final AllocateChoosedGoodsBean goodsBean, final int reqCode) {
        // Callers must open the screen through this method, because init() finishes with an error
        // when the static slot is empty.
        sGoodsBean = goodsBean;
        activity.startActivityForResult(new Intent(activity, AllocateChooseGoodsSnActivity.class), reqCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slot is also cleared on destroy, which covers a start() whose hand-off was never
        // taken by init().
        sGoodsBean = null;
    }
}
