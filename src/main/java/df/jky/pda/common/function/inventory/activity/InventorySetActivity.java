/*
 * Shows the local inventory settings screen and saves them. init loads one InventorySetBean from
 * InventorySetCache, sets the initial state of the remark toggle, the position toggle and the
 * inventory mode picker from it, and binds each control to write back into that same bean. Changes
 * stay in memory until onPause, which writes the whole bean back to the cache. The position row
 * appears only when DFCacheHelper.isStoreAccurate() is true, and the mode row only when the intent
 * extra DATA_TYPE equals "0".
 */
package df.jky.pda.common.function.inventory.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.cache.CacheUtil;
import df.jky.pda.common.databinding.CommonActivityInventorySetBinding;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/common/inventorySet")
public class InventorySetActivity extends BaseViewBindingActivity<CommonActivityInventorySetBinding> {

    /**
     * The one bean shared by every listener and by onPause; it is assigned in init, so onPause
     * depends on init having run first.
     */
    private InventorySetBean inventorySetBean;

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_local_settings));
        inventorySetBean = InventorySetCache.getInventorySet();
        // The toggle is only ever switched on here, never off, so a stored false relies on the
        // view's starting state.
        if (inventorySetBean.isInputRemark()) {
            viewBinding.btnGoodsRemarks.setToggleOn();
        }
        // The listener is attached after the initial state is applied, so setting that state
        // cannot reach the listener.
        viewBinding.btnGoodsRemarks.setOnToggleChanged(on -> inventorySetBean.setInputRemark(on));

        // Hiding this row does not clear changePosition; the stored value is still loaded and
        // saved unchanged.
        viewBinding.layoutChangePosition.setVisibility(DFCacheHelper.isStoreAccurate() ? View.VISIBLE : View.GONE);
        if (inventorySetBean.isChangePosition()) {
            viewBinding.btnChangePosition.setToggleOn();
        }
        viewBinding.btnChangePosition.setOnToggleChanged(on -> inventorySetBean.setChangePosition(on));

        // Calling equals on the literal keeps a missing extra (null) from throwing, and any value
        // other than "0" hides the mode row.
        if ("0".equals(getIntent().getStringExtra("DATA_TYPE"))) {
            viewBinding.layoutInventoryMode.setVisibility(View.VISIBLE);
        } else {
            viewBinding.layoutInventoryMode.setVisibility(View.GONE);
        }
        // The label comes from the stored mode key, which is one of the keys used below or a
        // default filled in by InventorySetCache.
        viewBinding.inventoryType.setText(CacheUtil.getResString(inventorySetBean.getInventoryMode()));
        viewBinding.inventoryType.setOnClickListener(v -> {
            // The list is rebuilt on every click, so the serial-number option follows the current
            // isStoreAccurate value.
            List<MenuBean> list = new ArrayList<>();
            list.add(new MenuBean(Util.getString(R.string.common_no_order_inventory_by_normal), "普通盘点"));
            list.add(new MenuBean(Util.getString(R.string.common_no_order_inventory_by_multiperson), "多人盘点"));
            if (DFCacheHelper.isStoreAccurate()) {
                list.add(new MenuBean(Util.getString(R.string.common_no_order_inventory_by_serial), "唯一码货品盘点"));
            }
            DialogUtil.popupNew(list, viewBinding.inventoryType, index -> {
                // The index points into the list built on this click, so it matches the entries
                // the popup shows.
                MenuBean bean = list.get(index);
                // The mode keeps the fixed key, while the type name keeps the localized label
                // shown to the user.
                inventorySetBean.setInventoryMode(bean.getValue());
                inventorySetBean.setInventoryModeTypeName(bean.getName());
                viewBinding.inventoryType.setText(bean.getName());
            });
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause writes the edits whenever the screen leaves the foreground, not
        // only when it closes.
        InventorySetCache.putStore(inventorySetBean);
    }
}
