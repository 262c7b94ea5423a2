/*
 * Local settings for out confirmation: two toggles (auto-confirm, clear on return) and a
 * flow-wrapped list of order types to enable. The toggles write into settingBean, which is saved
 * to ConfirmOutOrderSettingCache on each pause. Order-type checks are saved straight away on each
 * change. Unchecking is refused when it would leave no type checked.
 */
package jky.df.pda.goodslocation.activity;

import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.FlowLayoutManager;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.invoiceinformation.ConfirmOutOrderTypeCache;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationAdapter;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.cache.ConfirmOutOrderSettingBean;
import jky.df.pda.goodslocation.cache.ConfirmOutOrderSettingCache;
import jky.df.pda.goodslocation.databinding.LocationActivityConfirmOutSettingBinding;

public class ConfirmOutSettingActivity extends BaseViewBindingActivity<LocationActivityConfirmOutSettingBinding> {

    private ConfirmOutOrderSettingBean settingBean;
    private InvoiceInformationAdapter adapter;
    private List<InvoiceInformationBean> orderTypeBeanList;

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.location_checkgoods_local_setting);

        settingBean = ConfirmOutOrderSettingCache.getSettingBean();
        // Toggles start off, so only a stored true needs to switch them on.
        if (settingBean.isAutoConfirm()) {
            viewBinding.btnAutomaticConfirmation.setToggleOn();
        }

        if (settingBean.isReturnClear()) {
            viewBinding.btnAutomaticClear.setToggleOn();
        }

        // Each toggle change only updates the bean; nothing is saved until onPause.
        viewBinding.btnAutomaticConfirmation.setOnToggleChanged(open -> settingBean.setAutoConfirm(open));

        viewBinding.btnAutomaticClear.setOnToggleChanged(open -> settingBean.setReturnClear(open));

        // The adapter is built on this same list, so toggling a bean's check changes what the
        // adapter shows.
        orderTypeBeanList = ConfirmOutOrderTypeCache.getConfirmOutOrderTypes();
        adapter = new InvoiceInformationAdapter(orderTypeBeanList);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        viewBinding.recycleview.setLayoutManager(layoutManager);
        viewBinding.recycleview.addItemDecoration(ItemDecorationUtil.spaceAll());
        viewBinding.recycleview.setAdapter(adapter);
        initAdapterClickListen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfirmOutOrderSettingCache.putSettingBean(settingBean);
    }

    private void initAdapterClickListen() {
        // Only taps on R.id.checkBox are handled; other child views of an item do nothing here.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            InvoiceInformationBean bean = orderTypeBeanList.get(position);
            if (view.getId() == R.id.checkBox) {
                boolean isOtherChecked = false;
                // 校验是否有其他选中的单据类型，没有至少保留一个不能全部取消
                for (InvoiceInformationBean otherBean : orderTypeBeanList) {
                    // Uses identity, so the tapped bean is skipped even if another bean is equal
                    // to it by value.
                    if (otherBean != bean && otherBean.isCheck()) {
                        isOtherChecked = true;
                        break;
                    }
                }
                // Example: types A, B, C with only A checked; tapping A finds no other checked
                // type and refuses. Tapping B toggles B on and saves the list.
                if (!isOtherChecked && bean.isCheck()) {
                    ToastUtil.toastFail(Util.getString(R.string.location_enable_scanned_order_type_limit));
                    // The data is reset from the unchanged beans so the list redraws with the last
                    // type still shown as checked.
                    this.adapter.setNewData(orderTypeBeanList);
                } else {
                    bean.setCheck(!bean.isCheck());
                    // The whole list is saved on every successful toggle, so the choice holds even
                    // if the screen never pauses normally.
                    ConfirmOutOrderTypeCache.putConfirmOutOrderTypes(orderTypeBeanList);
                }
            }
        });
    }
}
