/*
 * Hosts the fast outbound screen: it resolves a menu type from the launch intent, shows the
 * fragment for that type and forwards scanned barcodes to it. The type can be changed from a menu
 * list, which runs initWithType again. A type with no fragment here navigates to one of two routed
 * outbound screens, chosen by DFCacheHelper.isStoreAccurate, and closes this one. start puts the
 * type into EXTRA_TYPE.
 */
package df.jky.pda.common.fast_out_warehouse;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.databinding.CommonActivityFastOutWarehouseBinding;
import df.jky.pda.common.fast_out_warehouse.fragment.BaseFastOutOrderFragment;
import df.jky.pda.common.fast_out_warehouse.fragment.FastOutApplyOrderFragment;
import df.jky.pda.common.fast_out_warehouse.fragment.FastOutSaleOrderFragment;
import df.jky.pda.common.fast_out_warehouse.fragment.FastOutShipOrderFragment;
import df.jky.pda.common.fast_out_warehouse.util.FastOutMenu;
import df.jky.pda.common.fast_out_warehouse.util.FastOutTypeCacheUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;

public class FastOutWarehouseActivity extends BaseViewBindingActivity<CommonActivityFastOutWarehouseBinding> {
    public static final String EXTRA_TYPE = "extra_type";

    private BaseFastOutOrderFragment<?> mFastOutFragment;

    @Override
    public void init() {
        setTitleText(R.string.common_out_of_warehouse);

        // A missing or unknown type resolves to null, which shows a toast and closes the screen.
        MenuBean initMenu = FastOutMenu.getMenuByType(getIntent().getStringExtra(EXTRA_TYPE));
        if (initMenu == null) {
            ToastUtil.toastFail(getString(R.string.common_no_arguments));
            finish();
            return;
        }
        initWithType(initMenu);
        viewBinding.modifyType.setOnClickListener(v -> DialogUtil.showMenuList(this, FastOutMenu.getMenus(),
                getString(R.string.common_choose_fast_out_type), (adapter, view, position) -> initWithType(FastOutMenu.getMenus().get(position))));
        // Non-empty scans clear the field before being forwarded, so the next scan starts empty;
        // empty scans are ignored, and every scan returns false.
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(barcodeStr -> {
            if (!TextUtils.isEmpty(barcodeStr)) {
                viewBinding.scanLayout.edtGoodsBarcode.setText("");
                if (mFastOutFragment != null) {
                    mFastOutFragment.onScan(barcodeStr);
                }
            }
            return false;
        });
    }

    private void initWithType(MenuBean menuBean) {
        // The chosen type is cached through FastOutTypeCacheUtil before the fragment is built,
        // even for types that lead away from this screen.
        FastOutTypeCacheUtil.setFastOutType(menuBean.getValue());
        viewBinding.currentType.setText(getString(R.string.common_fast_out_cur_type) + menuBean.getName());
        // The values fhd, xsd and sqd map to the ship, sale and apply order fragments; any other
        // value takes the navigation branch below.
        if ("fhd".equals(menuBean.getValue())) {
            mFastOutFragment = new FastOutShipOrderFragment();
        } else if ("xsd".equals(menuBean.getValue())) {
            mFastOutFragment = new FastOutSaleOrderFragment();
        } else if ("sqd".equals(menuBean.getValue())) {
            mFastOutFragment = new FastOutApplyOrderFragment();
        } else {
            mFastOutFragment = null;
        }
        if (mFastOutFragment != null) {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(mFastOutFragment.getHint());
            // replace swaps out the previous type's fragment. commitAllowingStateLoss lets the
            // commit run even after state was saved, at the cost that it may be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFastOutFragment).commitAllowingStateLoss();
        } else {
            if (DFCacheHelper.isStoreAccurate()) {
                ARouter.getInstance().build("/dis/out/of/warehouse").navigation(this);
            } else {
                ARouter.getInstance().build("/sv/outOfWarehouse").navigation(this);
            }
            // The screen is closed after navigating, so it does not stay behind the routed
            // outbound screen.
            finish();
        }
    }

    public static void start(final Context context, final String type) {
        Intent intent = new Intent(context, FastOutWarehouseActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }
}
