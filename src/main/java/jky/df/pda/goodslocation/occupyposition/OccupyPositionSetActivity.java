/*
 * Local settings page for position occupy. It loads an OccupyPositionSetVo from
 * OccupyPositionSetCacheUtil and binds it to the layout, so the toggles edit that object directly.
 * On every pause it writes the object back to the cache.
 */
package jky.df.pda.goodslocation.occupyposition;

import df.jky.pda.router.base.BaseDataBindingActivity;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.databinding.LocationActivityOccupyLocationSetBinding;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyPositionSetVo;
import jky.df.pda.goodslocation.occupyposition.util.OccupyPositionSetCacheUtil;

/**
 * 占用库位本地设置页面
 */
public class OccupyPositionSetActivity extends BaseDataBindingActivity<LocationActivityOccupyLocationSetBinding> {
    /**
     * The same instance is bound in init and saved in onPause, so binding edits are what gets
     * stored.
     */
    private OccupyPositionSetVo mSetVo;

    @Override
    public void init() {
        setTitleText(R.string.location_occupy_position_set_title);
        isLocalSettingActivity = true;
        mSetVo = OccupyPositionSetCacheUtil.getConfig();
        mBinding.setVo(mSetVo);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saving here means the settings are already stored when the user returns to the occupy
        // screen.
        OccupyPositionSetCacheUtil.saveConfig(mSetVo);
    }
}
