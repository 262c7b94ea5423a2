/*
 * Binds one on/off switch to the boolean cached under "SERAIL_IDENTIFY_MODE": init shows the
 * stored value, defaulting to off, then writes each later toggle back to the cache.
 */
package df.jky.pda.common.addsn.presenter;

import df.jky.pda.common.addsn.view.SerailIdentifySettingView;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.router.base.BasePresenter;

/**
 * 序列号双唯一码识别设置
 */
public class SerailIdentifySettingPresenter extends BasePresenter<SerailIdentifySettingView> {

    private boolean serailIdentify;

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        serailIdentify = BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false);
        if (serailIdentify) {
            getView().getDualUniqueCodeMode().setToggleOn();
        }
        // The listener is attached only after the initial state is set, so restoring the stored
        // value does not pass through it.
        totalSetOnToggleChanged();
    }


    /**
     * 开关
     */
    private void totalSetOnToggleChanged() {
        getView().getDualUniqueCodeMode().setOnToggleChanged(isChecked -> {
            BooleanCache.putBoolean("SERAIL_IDENTIFY_MODE", isChecked);
        });
    }


}
