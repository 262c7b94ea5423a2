/*
 * Routed page that reuses the shared serial check-out screen for inspection and binds it to
 * InspectSerialCheckOutPresenter, forwarding the menu button to it.
 */
package df.jky.pda.common.sncheckout.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import df.jky.pda.common.sncheckout.presenter.InspectSerialCheckOutPresenter;

/**
 * Serial numbers checked while inspecting an outgoing order (/common/inspect_stockout_addSerial).
 */
@Route(path = "/common/inspect_stockout_addSerial")
public class InspectSerialCheckOutActivity extends BaseSerialCheckOutActivity {

    /**
     * Returns a new presenter on each call.
     */
    @Override
    public InspectSerialCheckOutPresenter getPresenter() {
        return new InspectSerialCheckOutPresenter();
    }

    /**
     * Casts the inherited presenter field to the type getPresenter returns.
     */
    @Override
    protected void showPopView(View view) {
        ((InspectSerialCheckOutPresenter) presenter).showPopView(view);
    }
}
