/*
 * Hosts the screen routed at /dis/achievements: it inflates its layout, sets the title, binds the
 * scan box, list, order and goods counters, reset, submit and register-mode views, and hands each
 * out through the AchievementsView getters. Code that holds the view reaches the widgets only
 * through these getters. getPresenter builds a new AchievementsPresenter over a new
 * AchievementsModel on each call.
 */
package com.example.distribution.activity.achievements;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.model.AchievementsModel;
import com.example.distribution.presenter.AchievementsPresenter;
import com.example.distribution.view.AchievementsView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Registers the activity with ARouter under this path, so it is opened by that string rather than
 * by class reference.
 */
@Route(path = "/dis/achievements")
public class AchievementsActivity extends BaseActivity implements AchievementsView {

    /**
     * Two register-mode containers are kept apart: this one from layout_register_mode and
     * llRegisterMode from ll_register_mode, each with its own getter.
     */
    private LinearLayout layoutRegisterMode;
    private LinearLayout llRegisterMode;
    private TextView tvRegisterMode;
    private TextView tvOrderName;
    private TextView tvOrderNum;
    private TextView tvGoodsNum;
    private TextView tvReset;
    private RecyclerView recyclerview;
    private ScanEditText scanEditText;
    private AppCompatButton btnSubmit;

    @Override
    public int renderUi() {
        //填充布局
        return R.layout.dis_activity_achievements;
    }

    /**
     * Every widget field stays null until this runs, so a getter called earlier returns null. The
     * hint is set last because scanEditText must be bound first.
     */
    @Override
    public void init() {
        //标题为绩效登记
        setTitleText(Util.getString(R.string.dis_performance_registration));
        //扫描输入框
        scanEditText = findViewById(R.id.edt_goods_barcode);
        //扫描输入框下方信息列表
        recyclerview = findViewById(R.id.recyclerview);
        //单号名称
        tvOrderName = findViewById(R.id.tv_order_name);
        //单号数量
        tvOrderNum = findViewById(R.id.tv_order_num);
        //提交按钮
        btnSubmit = findViewById(R.id.btn_submit);
        //扫码输入框右侧的数量
        tvGoodsNum = findViewById(R.id.tv_goods_num);
        //重置
        tvReset = findViewById(R.id.tv_reset);
        //登记模式布局
        layoutRegisterMode = findViewById(R.id.layout_register_mode);
        //登记模式
        llRegisterMode = findViewById(R.id.ll_register_mode);
        //登记模式文字
        tvRegisterMode = findViewById(R.id.tv_register_mode);
        //设置扫描框提示
        scanEditText.setHint(Util.getString(R.string.dis_registration_by_order));
    }

    /**
     * Nothing here keeps the presenter or model, so each call yields an instance unrelated to any
     * earlier one.
     */
    @Override
    public AchievementsPresenter getPresenter() {
        return new AchievementsPresenter(new AchievementsModel());
    }


    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerview;
    }

    /**
     * These names must match the AchievementsView interface exactly, including the lower-case
     * "order", or the override breaks.
     */
    @Override
    public TextView getTvorderName() {
        return tvOrderName;
    }

    @Override
    public TextView getTvorderNum() {
        return tvOrderNum;
    }

    @Override
    public AppCompatButton getBtnSubmit() {
        return btnSubmit;
    }

    @Override
    public TextView getTvGoodsNum() {
        return tvGoodsNum;
    }

    @Override
    public TextView getTvReset() {
        return tvReset;
    }

    @Override
    public TextView getTvRegisterMode() {
        return tvRegisterMode;
    }

    @Override
    public LinearLayout getLayoutRegisterMode() {
        return layoutRegisterMode;
    }

    /**
     * Returns the ll_register_mode container, not layoutRegisterMode.
     */
    @Override
    public LinearLayout getLiRegisterMode() {
        return llRegisterMode;
    }
}
