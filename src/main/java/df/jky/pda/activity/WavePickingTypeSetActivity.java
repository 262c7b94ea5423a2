/*
 * Settings screen for the wave picking mode that only finds its widgets and hands them out.
 * WavePickingTypeSetPresenter works through the WavePickingTypeSetView getters, so the toggles and
 * text views must be bound in init before the presenter uses them.
 */
package df.jky.pda.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.R;
import df.jky.pda.presenter.WavePickingTypeSetPresenter;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.view.WavePickingTypeSetView;

/**
 * 波次拣货类型设置页面
 */
public class WavePickingTypeSetActivity extends BaseActivity implements WavePickingTypeSetView {

    private ToggleButton btnBloothcarPicking;   //蓝牙车拣货按钮
    private LinearLayout layout;                //选择蓝牙车的按钮布局
    private ToggleButton btnFour;               //拣货车上拣四车
    private ToggleButton btnFourFive;           //拣货车上拣四车带五车
    private ToggleButton btnFive;               //拣货车上拣五车
    private TextView seeBtDevices;              //蓝牙车列表
    private TextView setBtCarAddr;              //蓝牙车地址

    @Override
    public void init() {
        // Each id must exist in app_activity_set_wave_picking_type, the layout returned by
        // renderUi. A missing id leaves the field null, and its getter then returns null.
        btnBloothcarPicking = (ToggleButton) findViewById(R.id.btn_bloothcar_picking);
        layout = (LinearLayout) findViewById(R.id.layout);
        btnFour = (ToggleButton) findViewById(R.id.btn_four);
        btnFourFive = (ToggleButton) findViewById(R.id.btn_four_five);
        btnFive = (ToggleButton) findViewById(R.id.btn_five);
        seeBtDevices = (TextView) findViewById(R.id.seeBTDevices);
        setBtCarAddr = (TextView) findViewById(R.id.setBtCarAddr);
        setTitleText(getString(R.string.app_picking_method_set));
    }

    @Override
    public WavePickingTypeSetPresenter getPresenter() {
        // A new presenter is built on each call; the activity keeps no reference to it here.
        return new WavePickingTypeSetPresenter();
    }

    @Override
    public int renderUi() {
        return R.layout.app_activity_set_wave_picking_type;
    }

    /**
     * The getters return the fields as bound in init, so calls made before init return null.
     */
    @Override
    public ToggleButton getBtnBlooth() {
        return btnBloothcarPicking;
    }

    @Override
    public LinearLayout getLayout() {
        return layout;
    }

    @Override
    public ToggleButton getBtnFour() {
        return btnFour;
    }

    @Override
    public ToggleButton getBtnFourFive() {
        return btnFourFive;
    }

    @Override
    public ToggleButton getBtnFive() {
        return btnFive;
    }

    @Override
    public TextView getSeeBtDevices() {
        return seeBtDevices;
    }

    @Override
    public TextView getSetBtCarAddr() {
        return setBtCarAddr;
    }

}
