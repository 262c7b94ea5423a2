/*
 * Runs the network configuration screen for the server host address. init looks up the screen's
 * views and turns off the floating ball. The SetHostIpView getters hand these views to
 * SetHostIpPresenter. The presenter handles the address field, the set, reset and delete controls,
 * the four text views, the container layout and the checkbox. The activity adds no listeners or
 * logic of its own.
 */
package df.jky.pda.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.R;
import df.jky.pda.presenter.SetHostIpPresenter;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.view.SetHostIpView;

public class SetHostIpActivity extends BaseActivity implements SetHostIpView {
    public static final String EXTRA_SHOW_SET_ENV = "showSetEnv";
    private EditText etHostIp;
    private Button btnSetHostIp;
    private ImageView btnDelete;
    private Button btnReset;

    private TextView tvDev;
    private TextView tvTest;
    private TextView tvSt;
    private TextView tvHot;
    private LinearLayout layout;
    private CheckBox cbSelectIp;

    @Override
    public void init() {
        setTitleText(getString(R.string.app_network_configuration));
        // The casts assume these layout ids point to these widget types; any other type throws
        // ClassCastException here.
        etHostIp = (EditText) findViewById(R.id.et_host_ip);
        btnSetHostIp = (Button) findViewById(R.id.btn_set_host_ip);
        btnReset = (Button) findViewById(R.id.btn_reset);
        btnDelete = (ImageView) findViewById(R.id.btn_delete);

        tvDev = (TextView) findViewById(R.id.tv_dev);
        tvTest = (TextView) findViewById(R.id.tv_test);
        tvSt = (TextView) findViewById(R.id.tv_st);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        layout = (LinearLayout) findViewById(R.id.layout);

        cbSelectIp = (CheckBox) findViewById(R.id.cbSelectIp);

        // The floating ball is kept off on this screen.
        isCanShowFloatingBall = false;
    }

    @Override
    public SetHostIpPresenter getPresenter() {
        // Returns a new presenter on each call, so whoever calls it must keep the instance.
        return new SetHostIpPresenter();
    }

    @Override
    public int renderUi() {
        return R.layout.app_activity_set_host_ip;
    }

    @Override
    public EditText getEtHostIp() {
        return etHostIp;
    }

    @Override
    public Button getBtnSetHostIp() {
        return btnSetHostIp;
    }

    @Override
    public Button getbtnReset() {
        return btnReset;
    }

    @Override
    public ImageView getBtnDelete() {
        return btnDelete;
    }

    @Override
    public TextView getTvDev() {
        return tvDev;
    }

    @Override
    public TextView getTvTest() {
        return tvTest;
    }

    @Override
    public TextView getTvSt() {
        return tvSt;
    }

    @Override
    public TextView getTvHot() {
        return tvHot;
    }

    @Override
    public LinearLayout getLayout() {
        return layout;
    }

    @Override
    public CheckBox getCbSelectIp() {
        return cbSelectIp;
    }
}
