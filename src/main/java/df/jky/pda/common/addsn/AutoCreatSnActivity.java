/*
 * Form screen for generating serial numbers from a rule made of a prefix, a joiner, a serial
 * number length, a count and date or code segments. init binds the inputs and sets the title, then
 * sends clicks on the save button to the presenter, which reads the fields back through the
 * AutoCreatSnView getters. The activity holds no logic of its own beyond this wiring.
 */
package df.jky.pda.common.addsn;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.presenter.AutoCreatSnPresenter;
import df.jky.pda.common.addsn.view.AutoCreatSnView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

/**
 * 根据规则自动生成序列号
 */
public class AutoCreatSnActivity extends BaseActivity implements AutoCreatSnView {

    /**
     * The code segment and date format entries are TextViews, so they are filled by selection
     * rather than by typing.
     */
    private TextView tvCodeSegment1, tvCodeSegment2, tvDateFormat;
    private EditText etPrefix, etSerialNumberLength, etSnNumber, etJoiner;
    private Button btnConfirm;

    @Override
    public int renderUi() {
        return R.layout.common_activity_auto_creat_sn;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_add_serial_title));
        etPrefix = (EditText) bindView(R.id.etPrefix);
        etJoiner = (EditText) bindView(R.id.etJoiner);
        etSerialNumberLength = (EditText) bindView(R.id.etSerialNumberLength);
        etSnNumber = (EditText) bindView(R.id.etSnNumber);
        // The field named btnConfirm is bound to the btnSave view and returned by getBtnSave.
        btnConfirm = (Button) bindView(R.id.btnSave);
        tvCodeSegment1 = (TextView) bindView(R.id.tvCodeSegment1);
        tvCodeSegment2 = (TextView) bindView(R.id.tvCodeSegment2);
        tvDateFormat = (TextView) bindView(R.id.tvDateFormat);
        // The presenter returned by getPresenter must implement View.OnClickListener for this call
        // to compile; all save handling happens there.
        btnConfirm.setOnClickListener(presenter);
    }

    @Override
    public AutoCreatSnPresenter getPresenter() {
        // Creates a new presenter instance on each call.
        return new AutoCreatSnPresenter();
    }

    @Override
    public TextView getTvCodeSegment1() {
        return tvCodeSegment1;
    }

    @Override
    public TextView getTvCodeSegment2() {
        return tvCodeSegment2;
    }

    @Override
    public TextView getTvDateFormat() {
        return tvDateFormat;
    }

    @Override
    public EditText getEtPrefix() {
        return etPrefix;
    }

    @Override
    public EditText getEtJoiner() {
        return etJoiner;
    }

    @Override
    public EditText getEtSerialNumberLength() {
        return etSerialNumberLength;
    }

    @Override
    public EditText getEtSnNumber() {
        return etSnNumber;
    }

    @Override
    public Button getBtnSave() {
        return btnConfirm;
    }
}
