/*
 * Settings screen for the dual unique-code option: init binds the toggle that
 * SerailIdentifySettingPresenter reads through getDualUniqueCodeMode. The toolbar back button and
 * the hardware back key both close the screen with RESULT_OK.
 */
package df.jky.pda.common.addsn;

import android.view.KeyEvent;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.presenter.SerailIdentifySettingPresenter;
import df.jky.pda.common.addsn.view.SerailIdentifySettingView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

/**
 * Des: 串号标识配置
 */
public class SerailIdentifySettingActivity extends BaseActivity implements SerailIdentifySettingView {

    @Override
    public int renderUi() {
        return R.layout.common_activity_serial_identify_setting;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_new_unique_code_configuration));
        // Found with findViewById rather than bindView; getDualUniqueCodeMode returns null until
        // init has run.
        btnDualUniqueCode = (ToggleButton) findViewById(R.id.btn_dual_unique_code);
        isLocalSettingActivity = true;
        // Leaving always reports RESULT_OK whether or not the toggle changed, so the caller cannot
        // tell from the result code whether anything was altered.
        getBack().setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public SerailIdentifySettingPresenter getPresenter() {
        return new SerailIdentifySettingPresenter();
    }

    @Override
    public ToggleButton getDualUniqueCodeMode() {
        return btnDualUniqueCode;
    }

    private ToggleButton btnDualUniqueCode;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and mirrors the toolbar back button; other keys go to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
