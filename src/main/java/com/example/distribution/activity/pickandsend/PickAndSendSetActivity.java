/*
 * Loads the pick-and-send settings bean from PickAndSendSettingCache, shows each field in the
 * bound views, then attaches click, checkbox and toggle listeners that write every change into
 * that same bean. The bean is the only shared state: listeners mutate it in place, and onPause
 * writes it back to the cache, so edits are saved when the screen pauses rather than on each
 * change. The chosen mode decides which of two layouts is visible, both on load and after a popup
 * selection. Quick codes typed into the three edit texts reach the bean only while quick-code
 * display is on.
 */
package com.example.distribution.activity.pickandsend;

import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityPickAndSendSettingBinding;
import com.example.distribution.bean.PickAndSendSettingBean;
import com.example.distribution.cache.CacheResUtil;
import com.example.distribution.cache.PickAndSendSettingCache;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.EditTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 设置 activity
 */
public class PickAndSendSetActivity extends BaseViewBindingActivity<DisActivityPickAndSendSettingBinding> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created in init and mutated by every listener; onPause persists it, so init must run before
     * any pause.
     */
    private PickAndSendSettingBean settingBean;

    @Override
    public void init() {
        setTitleText(R.string.dis_pick_and_send_setting_title);
        settingBean = PickAndSendSettingCache.getPickAndSendSetting();
        // Calls equals on the stored mode, so a non-null mode is required. The first popup value
        // shows the host layout and hides the print/code layout, and any other value does the
        // reverse, the same rule as the popup callback in onClick.
        if (settingBean.getPickAndSendMode().equals("匹配发货单货品")) {
            viewBinding.layoutHostIp.setVisibility(View.VISIBLE);
            viewBinding.layoutPrintAndCode.setVisibility(View.GONE);
        } else {
            viewBinding.layoutHostIp.setVisibility(View.GONE);
            viewBinding.layoutPrintAndCode.setVisibility(View.VISIBLE);
        }
        viewBinding.tvPickAndSendMode.setText(CacheResUtil.getResString(settingBean.getPickAndSendMode()));
        // There is no else branch: when autoPrint is false, layoutPrint and btnPrint keep the
        // state the layout inflates them with.
        if (settingBean.isAutoPrint()) {
            viewBinding.layoutPrint.setVisibility(View.VISIBLE);
            viewBinding.btnPrint.setToggleOn();
        }
        viewBinding.tvPrintingTime.setText(CacheResUtil.getResString(settingBean.getPrintOpp()));
        // Literals are compared constant-first, so a null or unknown type leaves both checkboxes
        // unchecked.
        String type = settingBean.getPrintOrderType();
        if ("仅物流单".equals(type)) {
            viewBinding.logisticCB.setChecked(true);
        } else if ("仅发货单".equals(type)) {
            viewBinding.postCB.setChecked(true);
        } else if ("物流单与发货单".equals(type)) {
            viewBinding.logisticCB.setChecked(true);
            viewBinding.postCB.setChecked(true);
        }
        if (settingBean.isShowQuickCode()) {
            viewBinding.btnQuickCode.setToggleOn();
            viewBinding.layoutQuickCode.setVisibility(View.VISIBLE);
        }
        if (settingBean.isPickedFillingCount()) {
            viewBinding.btnFillingCount.setToggleOn();
        }
        // The codes are filled in even when quick-code display is off, so they reappear if the
        // toggle is switched on.
        viewBinding.etConfirmCode.setText(settingBean.getConfirmToCompleteCode());
        viewBinding.etSplitDocumentCode.setText(settingBean.getSplitDocumentCode());
        viewBinding.etPendingOrderCode.setText(settingBean.getPendingOrderCode());

        viewBinding.tvPickAndSendMode.setOnClickListener(this);
        viewBinding.tvPrintingTime.setOnClickListener(this);
        viewBinding.layoutHostIp.setOnClickListener(this);
        // Checkbox listeners are attached only after the checked state is restored above, so
        // restoring does not run onCheckedChanged and rewrite the print order type.
        viewBinding.logisticCB.setOnCheckedChangeListener(this);
        viewBinding.postCB.setOnCheckedChangeListener(this);

        // Toggle listeners are likewise registered after the toggles are restored.
        totalSetOnToggleChanged();
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While quick codes are disabled, the bean keeps its previously saved codes and any text
        // in the fields is dropped. The bean is written back in both cases.
        if (settingBean.isShowQuickCode()) {
            settingBean.setConfirmToCompleteCode(EditTextUtil.getString(viewBinding.etConfirmCode));
            settingBean.setSplitDocumentCode(EditTextUtil.getString(viewBinding.etSplitDocumentCode));
            settingBean.setPendingOrderCode(EditTextUtil.getString(viewBinding.etPendingOrderCode));
        }
        PickAndSendSettingCache.putPickAndSendSetting(settingBean);
    }

    @Override
    public void onClick(View v) {
        // Each popup pairs a display name with a stored value; the selected position indexes the
        // same list, so the name is shown and the value is saved.
        if (v.getId() == R.id.tv_pick_and_send_mode) {//配装模式模式
            List<MenuBean> menuBeanList = new ArrayList<>();
            menuBeanList.add(new MenuBean(Util.getString(R.string.dis_match_invoice), "匹配发货单货品"));
            menuBeanList.add(new MenuBean(Util.getString(R.string.dis_match_goods), "匹配即采即发货品"));

            // PopupWindow 方式显示
            DialogUtil.popupNew(menuBeanList, viewBinding.tvPickAndSendMode, DimenUtil.dp2px(v.getContext(), 140.0F), position -> {
                MenuBean menuBean = menuBeanList.get(position);
                // The view shows the name, while init rebuilds the same text from the stored value
                // through CacheResUtil.getResString.
                viewBinding.tvPickAndSendMode.setText(menuBean.getName());
                settingBean.setPickAndSendMode(menuBean.getValue());
                if (menuBean.getValue().equals("匹配发货单货品")) {
                    viewBinding.layoutHostIp.setVisibility(View.VISIBLE);
                    viewBinding.layoutPrintAndCode.setVisibility(View.GONE);
                } else {
                    viewBinding.layoutHostIp.setVisibility(View.GONE);
                    viewBinding.layoutPrintAndCode.setVisibility(View.VISIBLE);
                }
            });
        } else if (v.getId() == R.id.tv_printing_time) {//打印时机
            List<MenuBean> menuBeanList = new ArrayList<>();
            menuBeanList.add(new MenuBean(Util.getString(R.string.dis_start_check), "开始验货"));
            menuBeanList.add(new MenuBean(Util.getString(R.string.dis_inspection_completed), "验货完成"));

            // PopupWindow 方式显示
            DialogUtil.popupNew(menuBeanList, viewBinding.tvPrintingTime, DimenUtil.dp2px(v.getContext(), 140.0F), position -> {
                MenuBean menuBean = menuBeanList.get(position);
                viewBinding.tvPrintingTime.setText(menuBean.getName());
                settingBean.setPrintOpp(menuBean.getValue());
            });
        } else if (v.getId() == R.id.layout_host_ip) {
            toSetHost();
        }
    }

    private void toSetHost() {
        // Navigates to the "/app/transit" route with no extras, and no result is read back here.
        ARouter.getInstance().build("/app/transit").navigation();
    }


    /**
     * Each toggle writes its state straight into the bean; the print and quick-code toggles also
     * show or hide their dependent layout.
     */
    private void totalSetOnToggleChanged() {
        viewBinding.btnPrint.setOnToggleChanged(on -> {
            viewBinding.layoutPrint.setVisibility(on ? View.VISIBLE : View.GONE);
            settingBean.setAutoPrint(on);
        });
        viewBinding.btnQuickCode.setOnToggleChanged(on -> {
            viewBinding.layoutQuickCode.setVisibility(on ? View.VISIBLE : View.GONE);
            settingBean.setShowQuickCode(on);
        });
        viewBinding.btnFillingCount.setOnToggleChanged(on -> {
            settingBean.setPickedFillingCount(on);
        });
    }

    /**
     * 最少选择一项验货单类型
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Encodes the two boxes as bits: logistic adds 1 and post adds 2. Both checked gives 3,
        // only post gives 2, and none gives 0.
        int resultCode = 0;
        if (viewBinding.logisticCB.isChecked()) {
            resultCode +=1;
        }
        if (viewBinding.postCB.isChecked()) {
            resultCode+=2;
        }

        // Zero means the user just unchecked the last box. Re-checking that same box fires this
        // listener again with a non-zero code. Example: only post is checked and gets unchecked,
        // so the code is 0; post is re-checked, the code becomes 2, and the post-only type is
        // stored.
        if (resultCode == 0) {
            Util.playFail();
            buttonView.setChecked(true);
            PrintUtil.toastMakeText(R.string.dis_out_check_set_select_at_least_one);
        } else {
            String resultType = "";
            // The value 3 must be tested first, because it also passes the &1 and &2 tests below.
            if ((resultCode & 3) == 3) {//1和2 或或关系，结果为3：即2,1两种选择
                resultType = "物流单与发货单";
            }else if((resultCode & 1) ==  1){//1和2的与关系，结果为1：即选择 仅物流单
                resultType = "仅物流单";
            }else if((resultCode & 2) ==  2){//1和2的与关系，结果为2：即选择 仅发货单
                resultType = "仅发货单";
            }
            settingBean.setPrintOrderType(resultType);
        }
    }
}
