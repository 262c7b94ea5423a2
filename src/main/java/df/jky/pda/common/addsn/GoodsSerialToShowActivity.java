/*
 * Read-only serial number viewer. start passes a string list under "snList" inside the "snInfo"
 * Bundle and opens the screen with a plain startActivity, so no result comes back to the caller.
 * init hides the search area and wires the confirm button to GoodsSerialToShowPresenter, which
 * reaches the list and total label through the shared GoodsAddSerialView getters.
 */
package df.jky.pda.common.addsn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.presenter.GoodsSerialToShowPresenter;
import df.jky.pda.common.addsn.view.GoodsAddSerialView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;

/**
 * Des：查看串号
 */
public class GoodsSerialToShowActivity extends BaseActivity implements GoodsAddSerialView {

    @Override
    public int renderUi() {
        // Uses common_activity_add_serial, not the layout the entry screens inflate, so the ids
        // bound in init must exist in this layout.
        return R.layout.common_activity_add_serial;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_view_serial_no));
        edtSerial = (ScanEditText) bindView(R.id.edt_goods_barcode);
        btnConfirm = (Button) bindView(R.id.bt_confirm);
        serialList = (RecyclerView) bindView(R.id.serial_list);
        snTotal = (TextView) bindView(R.id.snTotal);
        // The search area is hidden because this screen only displays serials and takes no new
        // input.
        bindView(R.id.layout_search).setVisibility(View.GONE);
        btnConfirm.setOnClickListener(presenter);
    }

    @Override
    public GoodsSerialToShowPresenter getPresenter() {
        return new GoodsSerialToShowPresenter();
    }

    @Override
    public Button getConfirmBtn() {
        return btnConfirm;
    }

    @Override
    public ScanEditText getSerialNo() {
        return edtSerial;
    }

    @Override
    public RecyclerView getSerialList() {
        return serialList;
    }

    @Override
    public TextView getSnTotal() {
        return snTotal;
    }

    /**
     * No checkbox is bound on this screen, so callers of this getter always receive null.
     */
    @Override
    public CheckBox getCheckBoxDualUniqueCode() {
        return null;
    }

    private Button btnConfirm;
    private ScanEditText edtSerial;
    private RecyclerView serialList;
    private TextView snTotal;

    /**
     * Takes a Context rather than an Activity because no result is requested, which is why
     * startActivity is used here.
     */
    public static void start(Context context, ArrayList<String> snList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("snList", snList);
        Intent intent = new Intent(context, GoodsSerialToShowActivity.class);
        intent.putExtra("snInfo", bundle);
        context.startActivity(intent);
    }
}
