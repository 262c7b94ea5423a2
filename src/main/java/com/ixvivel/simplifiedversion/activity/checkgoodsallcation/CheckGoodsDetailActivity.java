/*
 * Shows the detail for one scanned barcode. start puts the barcode into the Intent extras and
 * launches the activity, and each onResume reads it back and passes it to the presenter's
 * searchData. If the barcode is empty, onResume calls Util.playFail, shows a toast and closes the
 * screen instead. getPresenter stores the presenter in mPresenter, so onResume depends on
 * getPresenter having run first.
 */
package com.ixvivel.simplifiedversion.activity.checkgoodsallcation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.checkgoodsallocation.CheckGoodsDetailPresenter;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.ContextHolder;

public class CheckGoodsDetailActivity extends BaseActivity implements AppBaseView {


    /**
     * Extra key written by start and read in onResume; both sides must use this same string.
     */
    private static final String EXTRA_BARCODE = "barcode";
    private CheckGoodsDetailPresenter mPresenter;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_check_goods_detail;
    }

    @Override
    public void init() {
        isCanShowFloatingBall = false;
        setTitleVisible(View.GONE);
        isCanShowFloatingBall = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With no Intent or no extras, nothing is searched and the screen stays open with no
            // message.
            if (getIntent() == null || getIntent().getExtras() == null) {
                return;
            }
            String barcode = getIntent().getExtras().getString(EXTRA_BARCODE);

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
        // Assigning here as well as returning keeps a typed reference that onResume uses to call
        // searchData.
        return mPresenter = new CheckGoodsDetailPresenter();
    }

    /**
     * 启动活动
     *
     * @param context
     * @param barcode  扫描的条码
     */
    public static void start(Context context, String barcode) {
        Intent intent = new Intent(context, CheckGoodsDetailActivity.class);
        intent.putExtra(EXTRA_BARCODE, barcode);
        context.startActivity(intent);
    }

}
