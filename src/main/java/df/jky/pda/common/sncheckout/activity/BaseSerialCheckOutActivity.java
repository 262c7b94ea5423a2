package df.jky.pda.common.sncheckout.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.sncheckout.view.GoodsSerialCheckOutView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * The page on which serial numbers are scanned for goods leaving the warehouse. The presenter
 * reads the "snInfo" bundle, checks each serial with the server and returns the list on confirm;
 * back (title arrow or key) goes through confirm, as on the add-serial page.
 */
public abstract class BaseSerialCheckOutActivity extends BaseActivity implements GoodsSerialCheckOutView {
    private ScanEditText edtSerial;
    private Button btnConfirm;
    private RecyclerView serialList;
    private TextView snTotal;

    @Override
    public int renderUi() {
        return R.layout.common_activity_new_add_serial;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_add_serial_title));
        edtSerial = (ScanEditText) bindView(R.id.edt_goods_barcode);
        btnConfirm = (Button) bindView(R.id.bt_confirm);
        serialList = (RecyclerView) bindView(R.id.serial_list);
        snTotal = (TextView) bindView(R.id.snTotal);
        addRightButton(R.mipmap.common_ic_menu, this::showPopView);
        getBack().setOnClickListener(v -> btnConfirm.performClick());
    }

    /** Opens the presenter's menu (RFID reading and the like). */
    protected abstract void showPopView(View view);

    @Override
    public ScanEditText getSerialNo() {
        return edtSerial;
    }

    @Override
    public RecyclerView getSerialList() {
        return serialList;
    }

    @Override
    public TextView getSnTotalView() {
        return snTotal;
    }

    @Override
    public Button getConfirmBtn() {
        return btnConfirm;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnConfirm.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
