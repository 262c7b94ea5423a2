/*
 * Serial number entry screen for one goods item: callers open it through one of the static start
 * overloads, which pack the goods identity, the serial lists already entered and the limits into a
 * Bundle stored under the "snInfo" extra and launch the screen for a result. init binds the scan
 * field, confirm button, list, total label and checkbox, and GoodsAddSerialPresenter reaches them
 * through the GoodsAddSerialView getters. The presenter handles confirm clicks. The toolbar back
 * button and the hardware back key both fire that same click, so leaving the screen always runs
 * the presenter's confirm logic.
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
import df.jky.pda.common.addsn.presenter.GoodsAddSerialPresenter;
import df.jky.pda.common.addsn.view.GoodsAddSerialView;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Des：串号录入
 */
@Route(path = "/common/addSerial")
public class GoodsAddSerialActivity extends BaseActivity implements GoodsAddSerialView {

    public static final String RECEIVE_GOODS = "RECEIVE_GOODS";


    /**
     * GoodsAddSerialByPositionActivity inflates the same layout, so every id bound in init must
     * exist in it for both screens.
     */
    @Override
    public int renderUi() {
        return R.layout.common_activity_new_add_serial;
    }

    @Override
    public void init() {
        // Views are found here and kept in fields, so each getter below returns null until init
        // has run.
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_add_serial_title));
        edtSerial = (ScanEditText) bindView(R.id.edt_goods_barcode);
        btnConfirm = (Button) bindView(R.id.bt_confirm);
        serialList = (RecyclerView) bindView(R.id.serial_list);
        snTotal = (TextView) bindView(R.id.snTotal);
        cbQcUniqueCode = (CheckBox) bindView(R.id.cb_qc_unique_code);
        //增加按钮
        addRightButton(R.mipmap.common_ic_menu, v -> {
            ((GoodsAddSerialPresenter)presenter).showPopView(v);
        });
        // The presenter itself is the click listener, so the confirm behaviour is decided entirely
        // outside this class.
        btnConfirm.setOnClickListener(presenter);
        // The toolbar back button does not finish the activity; it simulates a confirm click, so
        // the result is produced exactly as for a tap on confirm.
        getBack().setOnClickListener(v -> {
            btnConfirm.performClick();
        });
    }

    @Override
    public GoodsAddSerialPresenter getPresenter() {
        return new GoodsAddSerialPresenter();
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

    /**
     * Back is consumed by returning true, so the default handling that would close the screen
     * never runs and confirm is clicked instead; every other key falls through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                btnConfirm.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * View references filled in init and handed to the presenter through the getters above.
     */
    private Button btnConfirm;
    private ScanEditText edtSerial;
    private RecyclerView serialList;
    private TextView snTotal;
    private CheckBox cbQcUniqueCode;


    /**
     * Shortest entry point: forwards to the overload that also takes maxCount, largeTip,
     * extraCount and isMorePick, passing 0.0, an empty tip, -2.0 and false, so the bundle still
     * carries those keys with these fixed values.
     */
    public static void start(Activity context, String goodsBarcode, String skuId, String goodsId, ArrayList<String> snList,
                             ArrayList<String> allSnList, String[] sn2List, String ownerId, String functionType, int requestCode) {
        start(context, goodsBarcode, skuId, goodsId, 0.0, "", -2.0, false, snList, allSnList, sn2List, ownerId, functionType, requestCode);
    }

    /**
     * Titled entry point that forwards to the last overload with the same fixed values (maxCount
     * 0.0, empty largeTip, extraCount -2.0, morePick false), passing sn2List through as a list.
     */
    public static void start(Activity context, String title, String batchNo, String goodsBarcode, String skuId, String goodsId, ArrayList<String> snList,
                             ArrayList<String> allSnList, ArrayList<String> sn2List, String ownerId, int requestCode) {
        start(context, title, batchNo, goodsBarcode, skuId, goodsId, 0.0, "", -2.0, false, snList, allSnList, sn2List, ownerId, requestCode);
    }


    /**
     * Variant carrying outbound serials: it stores outSnList under "outSns" together with the
     * isOutSnOnly flag. It writes no functionType, title, batchNo, extraCount or morePick keys, so
     * those are absent from the bundle it sends.
     */
    public static void start(Activity context, String goodsBarcode, String skuId, String goodsId, double maxCount,
                             String largeTip, ArrayList<String> outSnList, boolean isOutSnOnly, ArrayList<String> snList,
                             ArrayList<String> allSnList, String[] sn2List, String ownerId, int requestCode) {
        Bundle bundle = new Bundle();
        // "sn2List" is always written as an ArrayList, so the array is copied into one; a null
        // array gives an empty list rather than a missing key, e.g. null becomes [] while
        // {"A","B"} becomes [A, B].
        ArrayList<String> sn2ArrayList = new ArrayList<>();
        if (sn2List != null)
            sn2ArrayList.addAll(Arrays.asList(sn2List));
        bundle.putString("skuId", skuId);
        bundle.putStringArrayList("outSns", outSnList);
        bundle.putStringArrayList("snList", snList);
        bundle.putStringArrayList("allSnList", allSnList);
        bundle.putStringArrayList("sn2List", sn2ArrayList);
        bundle.putDouble("maxCount", maxCount);
        bundle.putString("largeTip", largeTip);
        bundle.putString("ownerId", ownerId);
        bundle.putString("goodsId", goodsId);
        bundle.putBoolean("isOutSnOnly", isOutSnOnly);
        // The barcode is stored after passing through BarcodeUtil.baseBarcode, so the screen
        // receives that form rather than the raw scanned text.
        bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(goodsBarcode));
        Intent intent = new Intent(context, GoodsAddSerialActivity.class);
        // All arguments travel inside one nested Bundle under "snInfo", not as separate Intent
        // extras, so the receiving side has to read that Bundle first.
        intent.putExtra("snInfo", bundle);
        // Launched for a result, so the outcome reaches the caller's onActivityResult with this
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * Same keys as the previous overload plus extraCount and the "morePick" flag.
     */
    public static void start(Activity context, String goodsBarcode, String skuId, String goodsId, double maxCount,
                             String largeTip, ArrayList<String> outSnList, boolean isOutSnOnly, double extraCount,
                             boolean isMorePick, ArrayList<String> snList,
                             ArrayList<String> allSnList, String[] sn2List, String ownerId, int requestCode) {
        Bundle bundle = new Bundle();
        ArrayList<String> sn2ArrayList = new ArrayList<>();
        if (sn2List != null)
            sn2ArrayList.addAll(Arrays.asList(sn2List));
        bundle.putString("skuId", skuId);
        bundle.putStringArrayList("outSns", outSnList);
        bundle.putStringArrayList("snList", snList);
        bundle.putStringArrayList("allSnList", allSnList);
        bundle.putStringArrayList("sn2List", sn2ArrayList);
        bundle.putDouble("maxCount", maxCount);
        bundle.putString("largeTip", largeTip);
        bundle.putString("ownerId", ownerId);
        bundle.putString("goodsId", goodsId);
        bundle.putBoolean("isOutSnOnly", isOutSnOnly);
        bundle.putDouble("extraCount", extraCount);
        bundle.putBoolean("morePick", isMorePick);
        bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(goodsBarcode));
        Intent intent = new Intent(context, GoodsAddSerialActivity.class);
        intent.putExtra("snInfo", bundle);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * Variant without outbound serials: it writes functionType, extraCount and morePick but no
     * "outSns" or "isOutSnOnly" keys. The first start overload lands here.
     */
    public static void start(Activity context, String goodsBarcode, String skuId, String goodsId, double maxCount,
                             String largeTip, double extraCount, boolean isMorePick,
                             ArrayList<String> snList, ArrayList<String> allSnList, String[] sn2List, String ownerId, String functionType, int requestCode) {
        Bundle bundle = new Bundle();
        ArrayList<String> sn2ArrayList = new ArrayList<>();
        if (sn2List != null)
            sn2ArrayList.addAll(Arrays.asList(sn2List));
        bundle.putString("skuId", skuId);
        bundle.putStringArrayList("snList", snList);
        bundle.putStringArrayList("allSnList", allSnList);
        bundle.putStringArrayList("sn2List", sn2ArrayList);
        bundle.putDouble("maxCount", maxCount);
        bundle.putString("largeTip", largeTip);
        bundle.putDouble("extraCount", extraCount);
        bundle.putBoolean("morePick", isMorePick);
        bundle.putString("ownerId", ownerId);
        bundle.putString("goodsId", goodsId);
        bundle.putString("functionType", functionType);
        bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(goodsBarcode));
        Intent intent = new Intent(context, GoodsAddSerialActivity.class);
        intent.putExtra("snInfo", bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * sn2List already arrives as an ArrayList and is stored as given, so unlike the array-taking
     * overloads a null sn2List stays null. This overload adds title and batchNo but writes no
     * functionType.
     */
    public static void start(Activity context, String title, String batchNo, String goodsBarcode, String skuId, String goodsId, double maxCount,
                             String largeTip, double extraCount, boolean isMorePick,
                             ArrayList<String> snList, ArrayList<String> allSnList,
                             ArrayList<String> sn2List, String ownerId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("skuId", skuId);
        bundle.putString("batchNo", batchNo);
        bundle.putStringArrayList("snList", snList);
        bundle.putStringArrayList("allSnList", allSnList);
        bundle.putStringArrayList("sn2List", sn2List);
        bundle.putDouble("maxCount", maxCount);
        bundle.putString("largeTip", largeTip);
        bundle.putDouble("extraCount", extraCount);
        bundle.putBoolean("morePick", isMorePick);
        bundle.putString("ownerId", ownerId);
        bundle.putString("goodsId", goodsId);
        bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(goodsBarcode));
        Intent intent = new Intent(context, GoodsAddSerialActivity.class);
        intent.putExtra("snInfo", bundle);
        context.startActivityForResult(intent, requestCode);
    }

}
