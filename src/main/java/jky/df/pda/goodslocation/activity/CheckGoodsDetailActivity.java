/*
 * Goods detail screen that searches the barcode passed in through start. The lookup runs in
 * onResume, so it repeats each time the screen comes back to the foreground. A missing or empty
 * barcode plays the fail sound, shows a toast and closes the screen.
 */
package jky.df.pda.goodslocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.ContextHolder;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.CheckGoodsDetailPresenter;

public class CheckGoodsDetailActivity extends BaseActivity implements AppBaseView {

    private static final String GOODS_BARCODE = "barcode";

    /**
     * Set in getPresenter and used by onResume, so getPresenter must run before the first resume.
     */
    private CheckGoodsDetailPresenter mPresenter;

    @Override
    public int renderUi() {
        return R.layout.location_activity_check_goods_detail;
    }

    @Override
    public void init() {
        // 隐藏标题栏，不显示悬浮球
        setTitleVisible(View.GONE);
        isCanShowFloatingBall = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exceptions are only printed, so a failing lookup leaves the screen open without
        // feedback.
        try {
            Bundle bundle = getIntent().getExtras();
            String barcode = null;
            if (bundle != null) {
                barcode = bundle.getString(GOODS_BARCODE);
            }
            // TextUtils.isEmpty covers both a missing extra (null) and "", and both take the fail
            // path.
            if (!TextUtils.isEmpty(barcode)) {
                mPresenter.searchData(barcode);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(ContextHolder.getString(R.string.common_barcode_empty_position_not_viewable));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CheckGoodsDetailPresenter getPresenter() {
        mPresenter = new CheckGoodsDetailPresenter();
        return mPresenter;
    }

    /**
     * The barcode is sent under GOODS_BARCODE, the key onResume reads back.
     */
    public static void start(Context context, String goodsBarcode) {
        Intent in = new Intent(context, CheckGoodsDetailActivity.class);
        in.putExtra(GOODS_BARCODE, goodsBarcode);
        context.startActivity(in);
    }
}
