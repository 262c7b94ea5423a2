/*
 * Position-based variant of the serial entry screen. It shares the layout, the view interface and
 * the back handling of GoodsAddSerialActivity, but GoodsAddSerialByPositionPresenter drives it.
 * Its start overloads add functionType, title and positionId. Instead of plain string lists, they
 * serialize the batch and serial bean lists to JSON strings with GsonUtil before putting them in
 * the "snInfo" Bundle. Confirm clicks go to the presenter, and the toolbar back button and
 * hardware back key both fire that same confirm click instead of closing the screen directly.
 */
package df.jky.pda.common.addsn;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import df.jky.pda.common.addsn.presenter.GoodsAddSerialByPositionPresenter;
import df.jky.pda.common.addsn.view.GoodsAddSerialView;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

/**
 * Des: 串号管理（以货位为单位）
 */
@Route(path = "/common/addSerial/byPosition")
public class GoodsAddSerialByPositionActivity extends BaseActivity implements GoodsAddSerialView {

    @Override
    public int renderUi() {
        return R.layout.common_activity_new_add_serial;
    }

    /**
     * Views are kept in fields for the GoodsAddSerialView getters, which return null until this
     * method has run.
     */
    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_add_serial_title));
        edtSerial = (ScanEditText) bindView(R.id.edt_goods_barcode);
        btnConfirm = (Button) bindView(R.id.bt_confirm);
        serialList = (RecyclerView) bindView(R.id.serial_list);
        snTotal = (TextView) bindView(R.id.snTotal);
        cbQcUniqueCode = (CheckBox) bindView(R.id.cb_qc_unique_code);
        // The cast only holds while getPresenter returns a GoodsAddSerialByPositionPresenter; any
        // other type makes this listener fail at runtime.
        addRightButton(R.mipmap.common_ic_menu, v -> {
            ((GoodsAddSerialByPositionPresenter)presenter).showPopView(v);
        });
        btnConfirm.setOnClickListener(presenter);
        // Toolbar back becomes a confirm click, so the result always comes from the presenter's
        // confirm handling.
        getBack().setOnClickListener(v -> {
            btnConfirm.performClick();
        });
    }

    @Override
    public GoodsAddSerialByPositionPresenter getPresenter() {
        return new GoodsAddSerialByPositionPresenter();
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
        // Returning true consumes the back key so the default finish never happens; every other
        // key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                btnConfirm.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Button btnConfirm;
    private ScanEditText edtSerial;
    private RecyclerView serialList;
    private TextView snTotal;
    private CheckBox cbQcUniqueCode;


    /**
     * Batch-list variant: batchList and snList are serialized to JSON strings. "snList" here is
     * therefore a String, not the string ArrayList that GoodsAddSerialActivity puts under the same
     * key, and whatever reads it has to parse JSON.
     */
    public static void start(Activity context, String functionType, String title, String positionId, String skuId, List<BatchBean> batchList,
                             double maxCount, String largeTip, List<SerialAndSerial2Bean> snList, String ownerId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("functionType", functionType);
        bundle.putString("title", title);
        bundle.putString("skuId", skuId);
        bundle.putString("batchList", GsonUtil.gsonString(batchList));
        bundle.putString("positionId", positionId);
        bundle.putString("snList", GsonUtil.gsonString(snList));
        bundle.putDouble("maxCount", maxCount);
        bundle.putString("largeTip", largeTip);
        bundle.putString("ownerId", ownerId);
        Intent intent = new Intent(context, GoodsAddSerialByPositionActivity.class);
        intent.putExtra("snInfo", bundle);
        // Started for a result, so the caller receives the outcome under requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Single-batch variant: batchNo is stored as a plain string and no "batchList" key is written.
     */
    public static void start(Activity context, String functionType, String title, String positionId, String skuId, String batchNo,
                             double maxCount, String largeTip, List<SerialAndSerial2Bean> snList, String ownerId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("functionType", functionType);
        bundle.putString("title", title);
        bundle.putString("skuId", skuId);
        bundle.putString("batchNo", batchNo);
        bundle.putString("positionId", positionId);
        bundle.putString("snList", GsonUtil.gsonString(snList));
        bundle.putDouble("maxCount", maxCount);
        bundle.putString("largeTip", largeTip);
        bundle.putString("ownerId", ownerId);
        Intent intent = new Intent(context, GoodsAddSerialByPositionActivity.class);
        intent.putExtra("snInfo", bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the single-batch variant, plus allSnList, also serialized to a JSON string under
     * "allSnList".
     */
    public static void start(Activity context, String functionType, String title, String positionId, String skuId, String batchNo,
                             double maxCount, String largeTip, List<SerialAndSerial2Bean> snList,
                             List<SerialAndSerial2Bean> allSnList, String ownerId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("functionType", functionType);
        bundle.putString("title", title);
        bundle.putString("skuId", skuId);
        bundle.putString("batchNo", batchNo);
        bundle.putString("positionId", positionId);
        bundle.putString("snList", GsonUtil.gsonString(snList));
        bundle.putString("allSnList", GsonUtil.gsonString(allSnList));
        bundle.putDouble("maxCount", maxCount);
        bundle.putString("largeTip", largeTip);
        bundle.putString("ownerId", ownerId);
        Intent intent = new Intent(context, GoodsAddSerialByPositionActivity.class);
        intent.putExtra("snInfo", bundle);
        context.startActivityForResult(intent, requestCode);
    }

}
