/*
 * Declares the wave-picking settings screen parts reachable through AppBaseView: a container
 * layout, four ToggleButtons from the com.zcw.togglebutton library and two TextViews.
 */
package df.jky.pda.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

public interface WavePickingTypeSetView extends AppBaseView {
    LinearLayout getLayout();

    ToggleButton getBtnBlooth();

    ToggleButton getBtnFive();

    ToggleButton getBtnFour();

    ToggleButton getBtnFourFive();

    TextView getSeeBtDevices();

    TextView getSetBtCarAddr();

}
