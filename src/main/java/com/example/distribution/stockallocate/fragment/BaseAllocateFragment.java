/*
 * Abstract base fragment for a stock allocation screen. It binds the shared views (scanner, owner,
 * outbound store, inbound warehouse, position, list, remarks, submit) and exposes them to
 * BaseAllocatePresenter through BaseAllocateFragmentView. It forwards the screen's events to
 * abstract hooks that a subclass implements. onViewCreated sets the owner before reading the
 * serial-number config and calls init last. Scans are accepted only after an inbound warehouse is
 * chosen, and that warehouse must differ by name from the current store. Results from the SN page,
 * goods selection and the chosen-goods screen return through onActivityResult.
 */
package com.example.distribution.stockallocate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.AllocateChoosedGoodsActivity;
import com.example.distribution.stockallocate.dialog.ChooseAllocateInWarehouseDialog;
import com.example.distribution.stockallocate.presenter.BaseAllocatePresenter;
import com.example.distribution.stockallocate.util.StockAllocateCache;
import com.example.distribution.stockallocate.view.BaseAllocateFragmentView;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 实际的业务处理
 */
public abstract class BaseAllocateFragment extends BaseFragment implements BaseAllocateFragmentView, ScanEditText.OnScanListener, View.OnClickListener {
    public static final int BOX_STATUS_OPEN = 3;
    public static final String SUBCODE_GOODS_NOT_EXIST = "0053320018";
    /**
     * Request code for the SN page; onActivityResult matches it to route the returned list.
     */
    private static final int REQUEST_SERIAL_CHECK_OUT = 666;
    /**
     * Looked for inside the limit-type config; if it is there, the not-in-warehouse SN restriction
     * is on.
     */
    private static final String SN_NOT_IN_WAREHOUSE = "1";
    /**
     * Used with page 0 so that one request fetches up to this many warehouses.
     */
    private static final int PAGE_SIZE = 10000;
    /**
     * Looked for inside the out-type config to decide whether the SN restriction covers
     * allocation.
     */
    private static final String OUT_TYPE_ALLOCATE = "202";
    private ScanEditText mScanEditText;
    private OwnerView mOwnerView;
    private TextView mInWarehouseView, mPositionView, mResetView, mTvStockAmount;
    private View mPositionLayout;
    private RecyclerView mRecyclerView;
    private Button mButton;
    private View ll_remarks;
    private EditText etRemarks;

    private BaseAllocatePresenter mPresenter;
    /**
     * Cache of warehouses from the first successful fetch; later clicks reuse it without another
     * request.
     */
    private final List<WareHouseBean> mWarehouseBeans = new ArrayList<>();
    private UserOwnerBean mOwnerBean;
    private WareHouseBean mInWarehouseBean;
    /**
     * SKU of the last SN page opened, kept so that the returned list can be tied back to it in
     * onActivityResult.
     */
    private String mCheckSnSku;
    private boolean isRefuseNotInWarehouseSn = false;//是否不允许录入未在仓库的SN码

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_base_allocate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        mOwnerView = view.findViewById(R.id.ownerView);
        TextView outWarehouseView = view.findViewById(R.id.warehouseName);
        mInWarehouseView = view.findViewById(R.id.inWarehouseName);
        mPositionView = view.findViewById(R.id.positionName);
        mResetView = view.findViewById(R.id.reset);
        mTvStockAmount=view.findViewById(R.id.tvStockAmount);
        mPositionLayout = view.findViewById(R.id.positionLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mButton = view.findViewById(R.id.bt_sure);
        ll_remarks = view.findViewById(R.id.ll_remarks);
        etRemarks = view.findViewById(R.id.et_remarks);
        outWarehouseView.setText(DFCacheHelper.getStoreName());
        // Remarks show only when both the transfer-information flag and the remark flag are on.
        // onResume repeats this check so that a change to the cached flags is picked up on return.
        ll_remarks.setVisibility(StockAllocateCache.getBean().isShowTransferInformations()&&StockAllocateCache.getBean().isShowRemark() ? View.VISIBLE : View.GONE);
        initOwner();
        mScanEditText.setOnScanListener(this);
        mResetView.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mInWarehouseView.setOnClickListener(this);
        mTvStockAmount.setOnClickListener(this);
        mPresenter = new BaseAllocatePresenter(this);

        // Must follow initOwner, which makes sure mOwnerBean is set before initSnConfig reads its
        // id. init runs last, so subclasses see the bound views and the presenter.
        initSnConfig();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ll_remarks != null) {
            ll_remarks.setVisibility(StockAllocateCache.getBean().isShowTransferInformations()&&StockAllocateCache.getBean().isShowRemark() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final boolean isRefuseNotInWarehouseSn() {
        return isRefuseNotInWarehouseSn;
    }

    private void initSnConfig() {
        // The restriction is on only when the limit flag is "1". Then owner, warehouse and out
        // type each pass if their config is empty or contains the current value as a substring,
        // and the type config must also contain "1". Example: owner config "12,34" with owner id
        // "34", an empty warehouse config, out type "201,202" and type "1,2" set the flag to true.
        final boolean permission = "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT));//sn在仓库中不存在是否不允许录入
        if (permission) {
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
            String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER);
            String warehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            String onType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE);
            final boolean ownerOk = TextUtils.isEmpty(owner) || owner.contains(mOwnerBean.getId());
            final boolean warehouseOk = TextUtils.isEmpty(warehouse) || warehouse.contains(DFCacheHelper.getStore());
            final boolean isOnAlloc = TextUtils.isEmpty(onType) || onType.contains(OUT_TYPE_ALLOCATE);
            isRefuseNotInWarehouseSn = ownerOk && warehouseOk && isOnAlloc && type.contains(SN_NOT_IN_WAREHOUSE);
        }
    }

    private void initOwner() {
        // Defaults the owner to the current member id with the localized self-owner label; an
        // owner that is already set is kept.
        if (mOwnerBean == null) {
            mOwnerBean = new UserOwnerBean();
            mOwnerBean.setId(DFCacheHelper.getMemberId());
            mOwnerBean.setName(Util.getString(R.string.common_owner_self));
        }
        mOwnerView.setText(StringUtil.val(mOwnerBean.getName()));
        mOwnerView.setIconRightVisible(View.GONE);
    }

    @Override
    public ScanEditText getScanEditText() {
        return mScanEditText;
    }

    @Override
    public View getPositionLayout() {
        return mPositionLayout;
    }

    @Override
    public TextView getPositionView() {
        return mPositionView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public Button getButton() {
        return mButton;
    }

    @Override
    public void onClick(View view) {
        if (view == mResetView) {
            doReset();
        } else if (view == mInWarehouseView) {
            chooseWarehouse();
        } else if (view == mButton) {
            // Taps that OnClickUtils does not report as a first click are skipped, so a quick
            // double tap submits only once.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            doStockAllocate();
        } else if (view == mTvStockAmount) {
            stockAmount();
        }
    }

    private void chooseWarehouse() {
        // Fetches only while the cache is empty. An empty fetch result leaves the cache empty, so
        // the next click fetches again.
        if (mWarehouseBeans.size() == 0) {
            getAllWarehouse();
        } else {
            showChooseWarehouse(mWarehouseBeans);
        }
    }

    private void getAllWarehouse() {
        showProgress(true);
        mPresenter.getAllWarehouse(getActivity(), 0, PAGE_SIZE, new CallBack<List<WareHouseBean>>() {
            @Override
            public void onSuccess(List<WareHouseBean> t) {
                showProgress(false);
                mWarehouseBeans.clear();
                mWarehouseBeans.addAll(t);
                showChooseWarehouse(t);
            }

            @Override
            public void onFail(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }


    private void showChooseWarehouse(final List<WareHouseBean> list) {
        new ChooseAllocateInWarehouseDialog<WareHouseBean>(requireActivity(),list, (dialog, bean) -> {

            // The name is compared with the current store's name. Picking the outbound store plays
            // a fail sound and keeps the dialog open for another choice.
            if(bean.getWarehouseName().equals(DFCacheHelper.getStoreName())){
                PrintUtil.toastMakeText(Util.getString(R.string.dis_allot_warehouse_error));
                Util.playFail();
                return;
            }
            // A position-stock flag of zero first loads the warehouse details and selects them
            // once they arrive; otherwise the listed bean is selected as it is. In both cases the
            // dialog closes right away, before any async load finishes.
            if (bean.getIsPositonStock()== 0) {
                getWarehouseInfo(bean.getWarehouseId());
            } else {
                onInWarehouseSelected(bean);
            }
            dialog.dismiss();
        }).show();
    }

    private void getWarehouseInfo(String warehouseId) {
        mPresenter.getWarehouseInfo(warehouseId, getActivity(), new CallBack<WareHouseBean>() {
            @Override
            public void onSuccess(WareHouseBean warehouseBean) {
                onInWarehouseSelected(warehouseBean);
            }

            @Override
            public void onFail(String message) {
                // A failed detail load leaves the inbound warehouse unchanged.
                super.onFail(message);
                ToastUtil.toastFail(message);
            }
        });
    }
    /**
     * 监听点击选择入库仓库点击事件
     */
    private void onInWarehouseSelected(final WareHouseBean warehouseBean) {
        // Records and shows the new warehouse. onInWarehouseChange is called only when switching
        // from one warehouse to a different one by WareHouseBean.equals; the first choice, or
        // choosing the same one again, does not call it.
        WareHouseBean inWarehouse = mInWarehouseBean;
        mInWarehouseBean = warehouseBean;
        mInWarehouseView.setText(warehouseBean.getWarehouseName());
        if (inWarehouse == null || inWarehouse.equals(warehouseBean)) {
            return;
        }
        onInWarehouseChange(warehouseBean);
    }


    /**
     * 重置
     */
    private void doReset() {
        // With no data nothing happens; otherwise onReset runs only after the user confirms.
        if (hasData()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_stock_allocate_reset_tip), view -> onReset());
        }
    }

    @Override
    public WareHouseBean getInWarehouseBean() {
        return mInWarehouseBean;
    }

    @Override
    public String getRemarkTexts() {
        // Returns an empty string while the remarks box is hidden, so hidden text is never sent.
        return StockAllocateCache.getBean().isShowTransferInformations() && StockAllocateCache.getBean().isShowRemark() ? EditTextUtil.getString(etRemarks) : "";
    }

    @Override
    public void resetRemarkView() {
        // Clears the remark and gives focus back to the scanner for the next scan.
        etRemarks.setText("");
        mScanEditText.requestFocus();
    }

    @Override
    public final boolean onScan(String result) {
        // The field is cleared on every non-empty scan. Scans made before an inbound warehouse is
        // chosen get a fail sound and a prompt and do not reach onScanBarcode.
        if (!TextUtils.isEmpty(result)) {//扫描货品/位置
            mScanEditText.setText("");
            if (mInWarehouseBean != null) {
                onScanBarcode(result);
            } else {
                Util.playFail();
                DFToast.toast(Util.getString(R.string.dis_select_warehouse_tips));
            }
        }
        return false;
    }


    @Override
    public UserOwnerBean getOwnerBean() {
        return mOwnerBean;
    }

    /**
     * Packs the SKU, counts, barcodes and SN lists into a bundle for the routed SN page, which
     * reports back under REQUEST_SERIAL_CHECK_OUT.
     */
    @Override
    public void goToAddOutSn(final String skuId, final String skuBarcode, final String goodsId, final String totalCount, final String barcode, final String batchNo, final ArrayList<String> allSerailList, final ArrayList<String> snList, final boolean unExistSerialAbleCheckOut) {
        final Bundle bundle = new Bundle();
        bundle.putString("skuId", skuId);
        bundle.putString("goodsId", goodsId);
        bundle.putString("totalCount", totalCount + "");
        bundle.putString("barcode", barcode);
        bundle.putStringArrayList("allSnList", allSerailList);
        bundle.putStringArrayList("snList", snList);
        bundle.putBoolean("unExistSerialAbleCheckOut", unExistSerialAbleCheckOut);//允许出库,不存在的SN码
        bundle.putString("warehouseId", DFCacheHelper.getStore());
        // Falls back to the current member id when no owner is set, and BarcodeUtil reduces the
        // goods barcode to its base form.
        bundle.putString("ownerId", mOwnerBean == null ? DFCacheHelper.getMemberId() : mOwnerBean.getId());
        bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(skuBarcode));
        if (batchNo != null) {
            bundle.putString("batchNo", batchNo);
        }
        // Saved before navigating so that the result can be credited to this SKU.
        mCheckSnSku = skuId;
        ARouter.getInstance().build("/common/stockout_addSerial")
                .withBundle("snInfo", bundle)
                .navigation(getActivity(), REQUEST_SERIAL_CHECK_OUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The chosen-goods screen triggers a reset even without data.
        // The SN page and goods selection need data, and their missing extras become an empty list
        // or an empty barcode, so subclasses never get null.
        if (resultCode == Activity.RESULT_OK) {
            if (AllocateChoosedGoodsActivity.REQ_CODE == requestCode) {
                onReset();
            } else if (data != null) {
                if (requestCode == REQUEST_SERIAL_CHECK_OUT) {
                    List<String> list = data.getStringArrayListExtra("snList");
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    onAddCheckSnResult(mCheckSnSku, list);
                } else if (requestCode == StringKey.REQUESTCODE) {
                    final String barcode = data.getStringExtra("SELECT_GOODS");
                    onSelectMainBarcodeGoodsResult(barcode == null ? "" : barcode);
                }
            }

        }

    }

    @Override
    public void selectMainBarcodeGoods(List<?> selectList) {
        SelectGoodsActivity.start(getBaseActivity(), selectList);
    }

    /**
     * Hooks for subclasses. onReset clears the screen after the reset is confirmed or after a
     * RESULT_OK from the chosen-goods screen. onInWarehouseChange fires only on a switch between
     * two different inbound warehouses.
     */
    protected abstract void onReset();

    protected abstract void onInWarehouseChange(final WareHouseBean warehouseBean);

    /**
     * Called on a submit tap that passes the double-tap guard.
     */
    protected abstract void doStockAllocate();

    protected abstract void init();

    /**
     * Receives a non-empty scan, and only once an inbound warehouse is set.
     */
    protected abstract void onScanBarcode(final String input);

    /**
     * Gets the SKU saved by goToAddOutSn and an SN list that is never null.
     */
    protected abstract void onAddCheckSnResult(final String skuId, final List<String> list);

    protected abstract void stockAmount();

    /**
     * Decides whether reset asks for confirmation; returning false makes reset do nothing.
     */
    public abstract boolean hasData();

    /**
     * Receives an empty string when the selection returned no barcode.
     */
    protected abstract void onSelectMainBarcodeGoodsResult(final String barcode);

}
