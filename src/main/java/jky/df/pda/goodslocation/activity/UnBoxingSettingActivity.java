/*
 * Edits the local unboxing settings through data binding. `init` loads an `UnBoxingConfigBean`
 * from the presenter and binds it, together with this activity as the click handler, to the
 * layout. Picking a box-code creation type from a popup updates the bound bean, and `onPause`
 * hands the bean back to the presenter to save. No separate save step exists.
 */
package jky.df.pda.goodslocation.activity;

import android.view.View;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.UnBoxingConfigBean;
import jky.df.pda.goodslocation.databinding.LocationActivityUnboxingSetBinding;
import jky.df.pda.goodslocation.presenter.UnBoxingSetPresenter;

public class UnBoxingSettingActivity extends BaseDataBindingActivity<LocationActivityUnboxingSetBinding>
        implements View.OnClickListener {
    /**
     * The one config instance shared by `init`, the popup callback and `onPause`, so edits from
     * the popup are the ones saved.
     */
    private UnBoxingConfigBean unBoxingConfigBean;
    private UnBoxingSetPresenter mPresenter;

    @Override
    public int renderUi() {
        return R.layout.location_activity_unboxing_set;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_local_setting));
        // `mPresenter` is assigned only inside `getPresenter`, so this line needs the base class
        // to have called it before `init`, or it throws a `NullPointerException`.
        unBoxingConfigBean = mPresenter.getConfig();
        mBinding.setBean(unBoxingConfigBean);
        mBinding.setActivity(this);
    }

    @Override
    public UnBoxingSetPresenter getPresenter() {
        // Assigns the field and returns the same instance, so `mPresenter` and the inherited
        // presenter are one object.
        return mPresenter = new UnBoxingSetPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the box-code type view is handled; clicks from any other bound view fall through
        // and do nothing.
        if (v == mBinding.assignBoxCodeType) {
            List<MenuBean> types = new ArrayList<>();
            // The display name comes from a string resource, but the stored value is a fixed
            // literal, so the saved setting does not change with the display language.
            types.add(new MenuBean(Util.getString(R.string.common_batch_autogeneration), "自动生成"));
            types.add(new MenuBean(Util.getString(R.string.common_hand_in), "手工录入"));
            // The popup is 140 dp wide, converted to pixels for this context. `index` is a
            // position in `types`: 0 picks the first entry and 1 the second, and both the label
            // and the bean are updated from that entry.
            DialogUtil.popupNew(types, mBinding.assignBoxCodeType, DimenUtil.dp2px(v.getContext(), 140), index -> {
                MenuBean bean = types.get(index);
                mBinding.assignBoxCodeType.setText(bean.getName());
                unBoxingConfigBean.setBoxCodeCreatedType(bean.getValue());
                unBoxingConfigBean.setBoxCodeCreatedTypeName(bean.getName());
            });
        }
    }

    /**
     * Saving on every pause writes the current bean each time the screen leaves the foreground,
     * including after popup changes, before this screen is closed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.saveConfig(unBoxingConfigBean);
    }
}
