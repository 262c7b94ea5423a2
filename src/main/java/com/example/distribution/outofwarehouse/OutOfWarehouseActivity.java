/*
 * Hosts the manual out-of-warehouse scan screen. renderUi supplies the layout, init binds each
 * widget once, and the OutOfWarehouseView getters expose those widgets to the presenter returned
 * by getPresenter. The activity also routes between modes. Whenever the cached fast-out type, or a
 * type picked from the menu, resolves to an entry other than "noOrder", it starts
 * FastOutWarehouseActivity with that type and finishes itself. That leaves this screen serving the
 * "noOrder" type.
 */
package com.example.distribution.outofwarehouse;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.outofwarehouse.presenter.OutOfWarehousePresenter;
import com.example.distribution.outofwarehouse.view.OutOfWarehouseView;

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
 * ARouter registers the activity under this path string, so other modules can open it by path
 * without referring to the class.
 */
@Route(path = "/dis/out/of/warehouse")
public class OutOfWarehouseActivity extends BaseActivity implements OutOfWarehouseView {

    /**
     * Every view field is bound once in init and afterwards only handed out through the getters.
     * Each stays null until init has run, so getters called earlier return null.
     */
    private ScanEditText scanEditText;
    private LinearLayout layoutOwner,layoutLocation,outReasonLayout;
    private TextView tvOwnerName,tvLocation,tvReset,tvOutStoreReason,tvResetByGoods,outTypeView;
    private AppCompatButton btConfirm;
    private RecyclerView recyclerview;
    private EditText tvSupplier;
    private View chooseSupplier, showHideIv;
    private LinearLayout supplierLayout;


    @Override
    public int renderUi() {
        // Every id looked up in init must exist in this layout, or findViewById returns null for
        // it.
        return R.layout.dis_activity_out_of_w;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_out_of_warehouse));
        scanEditText = findViewById(R.id.edt_goods_barcode);
        recyclerview = findViewById(R.id.recyclerView);
        tvOwnerName = findViewById(R.id.tv_owner_name);
        btConfirm = findViewById(R.id.btn_submit);
        layoutOwner = findViewById(R.id.layout_owner);
        layoutLocation = findViewById(R.id.layout_location);
        tvLocation = findViewById(R.id.tv_location);
        tvReset = findViewById(R.id.tv_reset);
        tvOutStoreReason = findViewById(R.id.tv_out_store_reason);
        tvResetByGoods = findViewById(R.id.tv_reset_by_goods);
        outTypeView = findViewById(R.id.tvOutType);
        supplierLayout = findViewById(R.id.supplierLayout);
        outReasonLayout = findViewById(R.id.outReasonLayout);
        tvSupplier = findViewById(R.id.tvSupplier);
        chooseSupplier = findViewById(R.id.chooseSupplier);
        showHideIv = findViewById(R.id.showHideIv);
        // The hint lists the accepted scan inputs and appends BoxUtil's box wording, so the hint
        // text follows that setting.
        scanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());
        // Records entry into this screen as a user event, once per init.
        UserEventManager.getInstance().saveUserAction(UserAction.POSITION_PDA_ENTER_OUT_OF_WAREHOUSE);
        // The menu entries come from FastOutMenu. Picking any entry except "noOrder" starts
        // FastOutWarehouseActivity with that type and closes this screen. Picking "noOrder" keeps
        // the user here.
        findViewById(R.id.modifyType).setOnClickListener(view -> {
            DialogUtil.showMenuList(this, FastOutMenu.getMenus(), getString(R.string.common_choose_fast_out_type), (adapter, view1, idx) -> {
                String type = FastOutMenu.getMenus().get(idx).getValue();
                if (!"noOrder".equals(type)) {
                    FastOutWarehouseActivity.start(this, type);
                    finish();
                }
            });
        });

        // This check runs at the end of every init. If the cached type maps to a menu entry other
        // than "noOrder", the user goes straight to the fast-out screen. If no entry matches (null
        // menu), this screen stays.
        String type = FastOutTypeCacheUtil.getFastOutType();
        MenuBean menuByType = FastOutMenu.getMenuByType(type);
        if (menuByType != null && !"noOrder".equals(menuByType.getValue())) {
            FastOutWarehouseActivity.start(this, type);
            finish();
        }
    }

    @Override
    public OutOfWarehousePresenter getPresenter() {
        // Returns a new presenter on each call rather than a cached instance.
        return new OutOfWarehousePresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        // These getters satisfy OutOfWarehouseView, so the presenter reaches the widgets without
        // knowing the layout ids.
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
    public LinearLayout getLayoutLocation() {
        return layoutLocation;
    }

    @Override
    public TextView getTvLocation() {
        return tvLocation;
    }

    @Override
    public TextView getTvReset() {
        return tvReset;
    }

    @Override
    public TextView getOutStoreReason() {
        return tvOutStoreReason;
    }

    @Override
    public TextView getTvResetByGoods() {
        return tvResetByGoods;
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
