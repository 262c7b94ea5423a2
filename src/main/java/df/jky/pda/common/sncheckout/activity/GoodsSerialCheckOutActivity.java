/*
 * Routed page that reuses the shared serial check-out screen and binds it to
 * GoodsSerialCheckOutPresenter, forwarding the menu button to that presenter.
 */
package df.jky.pda.common.sncheckout.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import df.jky.pda.common.sncheckout.presenter.GoodsSerialCheckOutPresenter;

/**
 * Serial numbers of goods going out of stock (/common/stockout_addSerial).
 */
@Route(path = "/common/stockout_addSerial")
public class GoodsSerialCheckOutActivity extends BaseSerialCheckOutActivity {

    /**
     * Returns a new presenter on each call.
     */
    @Override
    public GoodsSerialCheckOutPresenter getPresenter() {
        return new GoodsSerialCheckOutPresenter();
    }

    /**
     * Casts the inherited presenter field to the type getPresenter returns.
     */
    @Override
    protected void showPopView(View view) {
        ((GoodsSerialCheckOutPresenter) presenter).showPopView(view);
    }
}
