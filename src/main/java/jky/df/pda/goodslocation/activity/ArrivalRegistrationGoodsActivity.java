package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.ArrivalRegInfoBean;
import jky.df.pda.goodslocation.presenter.ArrivalRegistrationGoodsPresenter;
import jky.df.pda.goodslocation.view.ArrivalRegisterGoodsView;

/**
 * Goods scanning step of arrival registration. Its data is handed over through static fields set
 * by startWithData; noType, the order number and its owner travel in the Intent, so a page made
 * anew after the fields were cleared loads the order again by its number.
 */
@Route(path = "/goods/arrival_registration_detail")
public class ArrivalRegistrationGoodsActivity extends BaseActivity implements ArrivalRegisterGoodsView {

    /**
     * These fields hold one pending hand-off. A second startWithData before the presenter is built
     * overwrites the first.
     */
    private static ArrivalRegInfoBean sRegInfoBean;
    private static String sInNo;
    private static String sContextId;

    private ScanEditText scanEditText;
    private Button btConfirm;
    private TextView tvInStorageOrder;
    private TextView billTypeText;
    private TextView tvUninnerCount;
    private RecyclerView rlGoodsList;

    @Override
    public int renderUi() {
        return R.layout.location_activity_arrival_registration_goods;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_arrival_registration));
        scanEditText = bindView(R.id.edt_goods_barcode);
        TextView tvResetOrderPosition = bindView(R.id.tv_reset_order_position);
        tvInStorageOrder = bindView(R.id.tv_in_storage_order);
        billTypeText = bindView(R.id.billTypeText);
        btConfirm = bindView(R.id.bt_confirm);
        rlGoodsList = bindView(R.id.rl_goods_list);
        tvUninnerCount = bindView(R.id.tv_uninner_count);

        // Both clicks go to the presenter, which tells them apart by view.
        tvResetOrderPosition.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        scanEditText.setHint(Util.getString(R.string.location_scan_goods_box_barcode));
    }

    @Override
    public ArrivalRegistrationGoodsPresenter getPresenter() {
        final ArrivalRegistrationGoodsPresenter presenter = new ArrivalRegistrationGoodsPresenter(sRegInfoBean, sInNo, sContextId);
        // The fields are cleared once consumed, so a later instance does not reuse stale data. An
        // instance created without a preceding startWithData gets nulls and loads the order by
        // the number in its Intent.
        sRegInfoBean = null;
        sInNo = null;
        sContextId = null;
        return presenter;
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    @Override
    public Button getConfirmBtn() {
        return btConfirm;
    }

    @Override
    public RecyclerView getList() {
        return rlGoodsList;
    }

    @Override
    public TextView getInStorageTxt() {
        return tvInStorageOrder;
    }

    @Override
    public TextView getUninnerCountTxt() {
        return tvUninnerCount;
    }

    @Override
    public TextView getBillTypeText() {
        return billTypeText;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared again here so the static fields do not keep the bean alive after the screen
        // closes.
        sRegInfoBean = null;
        sInNo = null;
        sContextId = null;
    }

    /**
     * Call this instead of starting the activity directly, because getPresenter reads the static
     * fields set here.
     */
    public static void startWithData(Context context, ArrivalRegInfoBean regInfoBean, String inNo, int noType, String contextId) {
        sRegInfoBean = regInfoBean;
        sInNo = inNo;
        sContextId = contextId;
        Intent intent = new Intent(context, ArrivalRegistrationGoodsActivity.class);
        intent.putExtra("noType", noType);
        intent.putExtra("inNo", inNo);
        intent.putExtra("ownerId", regInfoBean.getOwnerId());
        context.startActivity(intent);
    }
}
