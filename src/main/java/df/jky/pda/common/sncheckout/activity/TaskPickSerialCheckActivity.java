/*
 * Routed page that reuses the shared serial check-out screen for task picking and binds it to
 * TaskPickSerialCheckPresenter, forwarding the menu button to it.
 */
package df.jky.pda.common.sncheckout.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import df.jky.pda.common.sncheckout.presenter.TaskPickSerialCheckPresenter;

/**
 * Serial numbers of goods picked for a task (/common/taskPick_addSerial).
 */
@Route(path = "/common/taskPick_addSerial")
public class TaskPickSerialCheckActivity extends BaseSerialCheckOutActivity {

    /**
     * Returns a new presenter on each call.
     */
    @Override
    public TaskPickSerialCheckPresenter getPresenter() {
        return new TaskPickSerialCheckPresenter();
    }

    /**
     * Casts the inherited presenter field to the type getPresenter returns.
     */
    @Override
    protected void showPopView(View view) {
        ((TaskPickSerialCheckPresenter) presenter).showPopView(view);
    }
}
