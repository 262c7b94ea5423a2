/*
 * Runs the simplified out-of-warehouse screen: init binds the layout's views, sets the scan hint,
 * records an entry user action and wires the out-type menu, and the getters hand those views to
 * the presenter through OutOfWarehouseView. The activity holds no stock logic itself. It can close
 * itself in two ways, both through FastOutWarehouseActivity. One is when the user picks a menu
 * type other than "noOrder". The other is at the end of init, when the cached out type maps to a
 * menu entry other than "noOrder".
 */
package com.ixvivel.simplifiedversion.outofwarehouse;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.outofwarehouse.presenter.OutOfWarehousePresenter;
import com.ixvivel.simplifiedversion.outofwarehouse.view.OutOfWarehouseView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.fast_out_warehouse.FastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.util.FastOutMenu;
import df.jky.pda.common.fast_out_warehouse.util.FastOutTypeCacheUtil;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 出库
 *
 */

@Route(path = "/sv/outOfWarehouse")
public class OutOfWarehouseActivity extends BaseActivity implements OutOfWarehouseView {


    /**
     * 扫码
     */
    private ScanEditText scanEditText;
    /**
     * 重置
     */
    private TextView tvReset;
    /**
     * 更换货主
     */
    private LinearLayout layoutOwner;
    /**
     * 货主名称 供应商名称
     */
    private TextView tvOwnerName;
    /**
     * 产品列表
     */
    private RecyclerView recyclerview;
    /**
     * 确定
     */
    private AppCompatButton btConfirm;


    /**
     * 出库类型
     */
    private TextView outTypeView;
    /**
     * 供应商布局
     */
    private LinearLayout supplierLayout;
    /**
     * 出库原因布局
     */
    private LinearLayout outReasonLayout;

    private EditText tvSupplier;
    private View chooseSupplier;

    /**
     * 出库原因
     */
    private TextView tvOutStoreReason;

    /**
     * 显示或者隐藏供应商按钮
     */
    private View showHideIv;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_out_of_w;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_out_of_warehouse));
        scanEditText = findViewById(R.id.edt_goods_barcode);
        recyclerview = findViewById(R.id.recyclerView);
        tvOwnerName = findViewById(R.id.tv_owner_name);
        btConfirm = findViewById(R.id.btn_submit);
        layoutOwner = findViewById(R.id.layout_owner);
        tvOutStoreReason = findViewById(R.id.tv_out_store_reason);
        tvReset = findViewById(R.id.tv_reset);
        outTypeView = findViewById(R.id.tvOutType);
        supplierLayout = findViewById(R.id.supplierLayout);
        outReasonLayout = findViewById(R.id.outReasonLayout);
        tvSupplier = findViewById(R.id.tvSupplier);
        chooseSupplier = findViewById(R.id.chooseSupplier);
        showHideIv = findViewById(R.id.showHideIv);
        // The scan hint text depends on PdaTypeUtil.isWdgjNormal(); both variants get the same
        // BoxUtil suffix appended.
        if (PdaTypeUtil.isWdgjNormal()) {
            scanEditText.setHint(Util.getString(R.string.sv_order_for_goods_hint) + BoxUtil.getBoxStr());
        } else {
            scanEditText.setHint(Util.getString(R.string.sv_order_inventory_hint) + BoxUtil.getBoxStr());
        }
        //保存用户行为-进入出库
        UserEventManager.getInstance().saveUserAction(UserAction.IMPRECESS_PDA_ENTER_OUT_OF_WAREHOUSE);

        // Tapping the type selector lists every FastOutMenu entry; the chosen entry is re-read
        // from FastOutMenu.getMenus() by the clicked position.
        findViewById(R.id.modifyType).setOnClickListener(view -> {
            DialogUtil.showMenuList(this,
                    FastOutMenu.getMenus(),
                    getString(R.string.common_choose_fast_out_type),
                    (adapter, view1, position) -> {
                        MenuBean menuBean = FastOutMenu.getMenus().get(position);
                        String type = menuBean.getValue();
                        // Choosing "noOrder" does nothing, so the user stays on this screen; any
                        // other type opens the fast out-of-warehouse screen with that type.
                        if(!"noOrder".equals(type)){
                            FastOutWarehouseActivity.start(this,type);
                            // Finishing keeps this screen off the back stack once the user has
                            // switched to another out type.
                            finish();
                        }
                    }
            );
        });
        //自动跳转到配置的出库类型
        String lastOutActivity = FastOutTypeCacheUtil.getFastOutType();
        // getMenuByType may return null for a cached type with no matching menu entry; in that
        // case, as with "noOrder", this screen stays open.
        MenuBean menuBean  = FastOutMenu.getMenuByType(lastOutActivity);
        if(menuBean!=null  &&  !"noOrder".equals(menuBean.getValue())){
            FastOutWarehouseActivity.start(this,lastOutActivity);
            // This redirect runs after all views and listeners are set up, so the screen is fully
            // initialised even when it closes at once.
            finish();
        }
    }

    @Override
    public OutOfWarehousePresenter getPresenter() {
        // Each call creates a new presenter instance; none is cached here.
        return new OutOfWarehousePresenter();
    }

    /**
     * These getters return the fields bound in init, so they yield null if called before init
     * runs.
     */
    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return layoutOwner;
    }

    @Override
    public TextView getTvOwnerName() {
        return tvOwnerName;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerview;
    }

    @Override
    public AppCompatButton getBtConfirm() {
        return btConfirm;
    }

    @Override
    public TextView getOutStoreReason() {
        return tvOutStoreReason;
    }

    @Override
    public TextView getResetView() {
        return tvReset;
    }

    @Override
    public TextView getOutTypeView() {
        return outTypeView;
    }

    @Override
    public LinearLayout getSupplierLayout() {
        return supplierLayout;
    }

    @Override
    public LinearLayout getOutReasonLayout() {
        return outReasonLayout;
    }

    @Override
    public EditText getTvSupplier() {
        return tvSupplier;
    }

    @Override
    public View getChooseSupplier() {
        return chooseSupplier;
    }

    @Override
    public View getShowHideIv() {
        return showHideIv;
    }
}
