/*
 * Declares the host address settings screen parts reachable through AppBaseView: four TextViews, a
 * delete ImageView, set and reset Buttons, the host address EditText, a container LinearLayout and
 * a selection CheckBox.
 */
package df.jky.pda.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.router.base.AppBaseView;

public interface SetHostIpView extends AppBaseView {

    TextView getTvTest();

    TextView getTvDev();

    TextView getTvSt();

    TextView getTvHot();

    ImageView getBtnDelete();

    Button getBtnSetHostIp();

    EditText getEtHostIp();

    LinearLayout getLayout();

    CheckBox getCbSelectIp();

    Button getbtnReset();
}
