/*
 * Lets the user edit how DFToast messages look. initData copies the saved DFToast.Config into
 * mSetVo, which the data-bound layout displays, and initEvent wires the gravity, colour and
 * duration controls to change that same object. Nothing is applied until the test button or
 * onPause passes mSetVo.toConfig() to DFToast.setConfig. The test button therefore previews the
 * current edits, and leaving the screen keeps them.
 */
package df.jky.pda.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import df.jky.pda.R;
import df.jky.pda.bean.ToastStyleSetVo;
import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.databinding.AppActivityToastStyleSetBinding;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.util.DFToast;

import java.util.ArrayList;
import java.util.List;

/**
 * toast样式设置
 */
public class ToastStyleSetActivity extends BaseDataBindingActivity<AppActivityToastStyleSetBinding> {

    /**
     * Single edit buffer shared by the binding, every click handler and onPause. It is created
     * with the activity, so the handlers never see null.
     */
    private final ToastStyleSetVo mSetVo;
    /**
     * Display labels for the two Toast duration constants. They are used both when loading the
     * saved config and in the duration popup, so both places always show the same text.
     */
    private final String durationLong;
    private final String durationShort;

    public ToastStyleSetActivity() {
        this.mSetVo = new ToastStyleSetVo();
        this.durationLong = "3.5s";
        this.durationShort = "2s";
    }

    @Override
    public void init() {
        setTitleText(R.string.app_toast_set);
        initData();
        initEvent();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        DFToast.Config config = DFToast.loadConfig();

        mSetVo.setStyleDefault(config.isStyleDefault());
        int gravity = config.getGravity();
        mSetVo.setGravity(gravity);
        switch (gravity) {
            case Gravity.CENTER:
                mSetVo.setTextColorText(getString(R.string.app_toast_set_gravity_center));
                break;
            case Gravity.TOP:
                mSetVo.setTextColorText(getString(R.string.app_toast_set_gravity_bottom));
                break;
            default:
                mSetVo.setGravity(Gravity.BOTTOM);
                mSetVo.setTextColorText(getString(R.string.app_toast_set_gravity_top));
                break;
        }
        // Only the five colours offered in the colour popup are kept. Any other saved colour falls
        // back to the gray value and label, so the screen always shows one of the popup choices.
        switch (config.getTextColor()) {
            case 0xFFFF0000:
                mSetVo.setTextColor(config.getTextColor());
                mSetVo.setTextColorText(getString(R.string.app_toast_set_text_color_red));
                break;
            case 0xFFFFFF00:
                mSetVo.setTextColor(config.getTextColor());
                mSetVo.setTextColorText(getString(R.string.app_toast_set_text_color_oringe));
                break;
            case 0xFF00FF00:
                mSetVo.setTextColor(config.getTextColor());
                mSetVo.setTextColorText(getString(R.string.app_toast_set_text_color_green));
                break;
            case 0xFF0000FF:
                mSetVo.setTextColor(config.getTextColor());
                mSetVo.setTextColorText(getString(R.string.app_toast_set_text_color_blue));
                break;
            case 0xFF888888:
                mSetVo.setTextColor(config.getTextColor());
                mSetVo.setTextColorText(getString(R.string.app_toast_set_text_color_gray));
                break;
            default:
                mSetVo.setTextColor(0xFF888888);
                mSetVo.setTextColorText(getString(R.string.app_toast_set_text_color_gray));
                break;
        }
        // The config stores only a short/long flag. It maps to Toast.LENGTH_SHORT with the 2s
        // label, or to Toast.LENGTH_LONG with the 3.5s label.
        if (config.isDurationShort()) {
            mSetVo.setDuration(Toast.LENGTH_SHORT);
            mSetVo.setDurationText(durationShort);
        } else {
            mSetVo.setDuration(Toast.LENGTH_LONG);
            mSetVo.setDurationText(durationLong);
        }
        // The binding is set only after mSetVo is filled, so the first render shows the loaded
        // values.
        mBinding.setVo(mSetVo);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
//        方向选择：下
        mBinding.gravityBottom.setOnClickListener(view -> mSetVo.setGravity(Gravity.BOTTOM));
//        方向选择：中
        mBinding.gravityCenter.setOnClickListener(view -> mSetVo.setGravity(Gravity.CENTER));
//        方向选择：上
        mBinding.gravityTop.setOnClickListener(view -> mSetVo.setGravity(Gravity.TOP));
//        设置颜色
        mBinding.setTextColor.setOnClickListener(view -> {
            // List order defines the index the popup returns. That index reads back the same
            // entry, whose Integer value becomes the colour and whose name becomes the label.
            List<PopupMenu> list = new ArrayList<>();
            list.add(new PopupMenu(getString(R.string.app_toast_set_text_color_red), 0xFFFF0000));
            list.add(new PopupMenu(getString(R.string.app_toast_set_text_color_oringe), 0xFFFFFF00));
            list.add(new PopupMenu(getString(R.string.app_toast_set_text_color_green), 0xFF00FF00));
            list.add(new PopupMenu(getString(R.string.app_toast_set_text_color_blue), 0xFF0000FF));
            list.add(new PopupMenu(getString(R.string.app_toast_set_text_color_gray), 0xFF888888));
            DialogUtil.popupNew(list, view, index -> {
                PopupMenu bean = list.get(index);
                mSetVo.setTextColor((Integer) bean.getValue());
                mSetVo.setTextColorText(bean.getName());
            });
        });
//        设置时长
        mBinding.setDuration.setOnClickListener(view -> {
            // Same index-to-entry lookup as the colour popup, here over the two duration constants
            // and their labels.
            List<PopupMenu> list = new ArrayList<>();
            list.add(new PopupMenu(durationShort, Toast.LENGTH_SHORT));
            list.add(new PopupMenu(durationLong, Toast.LENGTH_LONG));
            DialogUtil.popupNew(list, view, index -> {
                PopupMenu bean = list.get(index);
                mSetVo.setDuration((Integer) bean.getValue());
                mSetVo.setDurationText(bean.getName());
            });
        });
//        测试一下
        mBinding.testToast.setOnClickListener(view -> {
            // Applies the edits through DFToast.setConfig before showing the sample, so the
            // preview uses the current choices and they remain applied afterwards.
            DFToast.setConfig(mSetVo.toConfig());
            DFToast.toast(R.string.app_toast_set_test);
        });
    }

    /**
     * activity生命周期：onPause()
     * 离开页面时：保存设置
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers every way of leaving the screen, including when the test button was
        // never pressed.
        DFToast.setConfig(mSetVo.toConfig());
    }

}
