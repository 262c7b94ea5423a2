/*
 * Screen for scanning and checking box serial numbers during receiving, opened through start and
 * returning its result to the caller's onActivityResult. It binds a scan field, a serial list, a
 * total counter, a dual-unique-code check box and a confirm button, then hands them to
 * BoxGoodsCheckSerialPresenter through the GoodsAddSerialView getters. The title back arrow and
 * the hardware back key both press the confirm button, so leaving the screen always passes through
 * the presenter's confirm handling.
 */
package df.jky.pda.common.addsn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.presenter.BoxGoodsCheckSerialPresenter;
import df.jky.pda.common.addsn.view.GoodsAddSerialView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;

/**
 * 收货时候 校验箱码
 */
public class BoxGoodsCheckSerialActivity extends BaseActivity implements GoodsAddSerialView {

    private ScanEditText edtSerial;
    private Button btnConfirm;
    private RecyclerView serialList;
    private TextView snTotal;
    /**
     * Returned by getCheckBoxDualUniqueCode.
     */
    private CheckBox cbQcUniqueCode;

    @Override
    public int renderUi() {
        return R.layout.common_activity_check_serial;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_add_serial_title));
        edtSerial = (ScanEditText) bindView(R.id.edt_goods_barcode);
        btnConfirm = (Button) bindView(R.id.bt_confirm);
        serialList = (RecyclerView) bindView(R.id.serial_list);
        snTotal = (TextView) bindView(R.id.snTotal);
        cbQcUniqueCode = (CheckBox) bindView(R.id.cb_qc_unique_code);
        // The cast works because getPresenter returns a BoxGoodsCheckSerialPresenter; the menu
        // button opens the presenter's pop-up anchored to the tapped view.
        addRightButton(R.mipmap.common_ic_menu, view -> ((BoxGoodsCheckSerialPresenter) presenter).showPopView(view));
        btnConfirm.setOnClickListener(presenter);
        // Pressing the title back arrow runs the same confirm path as the button rather than
        // simply closing the screen.
        getBack().setOnClickListener(v -> btnConfirm.performClick());
    }

    @Override
    public BoxGoodsCheckSerialPresenter getPresenter() {
        return new BoxGoodsCheckSerialPresenter();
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

    @Override
    public CheckBox getCheckBoxDualUniqueCode() {
        return cbQcUniqueCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        btnConfirm.performClick();
        // Returning true consumes back, so the activity does not close on its own; closing is left
        // to the confirm handling.
        return true;
    }

    /**
     * 跳转进入
     *
     * @param context    context
     * @param maxCount   最大数量
     * @param snList     已经输入的序列号
     * @param requestCode 请求code
     */
    public static void start(final Activity context, final String goodsId, final int maxCount, final String batchNo,
                             final String positionId, final String ownerId, final ArrayList<String> snList, final ArrayList<String> sn2List,
                             final ArrayList<String> allSnList, int requestCode) {
        // Every argument travels inside one Bundle stored under the "snInfo" extra, and the
        // receiving side must read these same keys. allSnList and sn2List are passed alongside
        // snList, and goodsId, batchNo, positionId and ownerId identify what is being received.
        Bundle bundle = new Bundle();
        bundle.putInt("maxCount", maxCount);
        bundle.putStringArrayList("snList", snList);
        bundle.putStringArrayList("sn2List", sn2List);
        bundle.putStringArrayList("allSnList", allSnList);
        bundle.putString("goodsId", goodsId);
        bundle.putString("batchNo", batchNo);
        bundle.putString("positionId", positionId);
        bundle.putString("ownerId", ownerId);
        final Intent intent = new Intent(context, BoxGoodsCheckSerialActivity.class);
        intent.putExtra("snInfo", bundle);
        // startActivityForResult delivers the result to the calling activity under requestCode.
        context.startActivityForResult(intent, requestCode);
    }

}
