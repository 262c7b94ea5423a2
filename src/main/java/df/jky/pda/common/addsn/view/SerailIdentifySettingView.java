/*
 * Exposes the single toggle that the identify-setting presenter reads and listens to.
 */
package df.jky.pda.common.addsn.view;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

/**
 * 序列号双唯一码识别设置
 */
public interface SerailIdentifySettingView extends AppBaseView {

    ToggleButton getDualUniqueCodeMode();
}
