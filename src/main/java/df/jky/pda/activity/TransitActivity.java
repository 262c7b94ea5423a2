/*
 * Reuses GichikaActivity's screen with a presenter keyed "PICK_AND_SEND", hiding the main layout
 * and showing only the IP-setting layout.
 */
package df.jky.pda.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import df.jky.pda.R;
import df.jky.pda.presenter.GichikaPresenter;

/**
 * 接送车IP设置
 */
@Route(path = "/app/transit")
public class TransitActivity extends GichikaActivity {

    @Override
    public GichikaPresenter getPresenter() {
        return new GichikaPresenter("PICK_AND_SEND");
    }

    @Override
    public void init() {
        setTitleText(R.string.app_set_pc_addr);
        setGichikaLayoutVisible(View.GONE);
        setSetIpLayoutVisible(View.VISIBLE);
    }

}
