/*
 * Hosts the add-batch screen: it binds its widgets once in init and hands them to
 * GoodsAddBatchPresenter through the GoodsAddBatchView getters, so the presenter drives all
 * behaviour. The screen is reachable through the /common/addBatch route. It is also started by
 * AddBatchContract, which passes sku, period-management, shelf-life and owner extras and reads a
 * parcelable "batch" extra back on RESULT_OK. Every getter returns a field assigned in init, so
 * each getter yields null until init has run.
 */
package df.jky.pda.common.addbatch;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.common.R;
import df.jky.pda.common.addbatch.presenter.GoodsAddBatchPresenter;
import df.jky.pda.common.addbatch.view.GoodsAddBatchView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

/**
 * 新增批次 页面
 *
 */
@Route(path = "/common/addBatch")
public class GoodsAddBatchActivity extends BaseActivity implements GoodsAddBatchView {
    private Button btnConfirm;
    private EditText edtBatchNo;
    private TextView tvBatchCreatDate;
    private ImageView ivSelectBatch;
    private ImageView ivSelectBatchDate;
    private LinearLayout llBatchDate;
    private LinearLayout llExpirationDate;
    private TextView tvBatchExpirationDate;
    /**
     * The base class's title-bar right text view is cached here and used as the auto-generation
     * action.
     */
    private TextView rightTextView;

    private LinearLayout llBatchNumber;
    private EditText edtBatchNumber;

    private LinearLayout llSupplier;
    private TextView tvSupplier;
    /**
     * This view is exposed to the presenter through getIvSelectGspBatchnoView, but init attaches
     * no click listener to it.
     */
    private ImageView ivSelectGspBatchno;

    private LinearLayout llShelfLife;
    private EditText edtShelfLife;
    private LinearLayout llShelfLifeUnitLi;
    private TextView tvShelfLifeUnit;
    private LinearLayout llContent;

    @Override
    public int renderUi() {
        return R.layout.common_activity_add_batch;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_batch_add_title));

        edtBatchNo = (EditText) bindView(R.id.edt_batch_no);
        tvBatchCreatDate = (TextView) bindView(R.id.tv_batch_creat_date);
        ivSelectBatch = (ImageView) bindView(R.id.iv_select_batch);

        ivSelectGspBatchno = (ImageView) bindView(R.id.iv_select_gsp_batchno);
        btnConfirm = (Button) bindView(R.id.bt_confirm);
        llBatchDate = (LinearLayout) bindView(R.id.ll_batch_date);
        llExpirationDate = (LinearLayout) bindView(R.id.ll_expiration_date);
        tvBatchExpirationDate = (TextView) bindView(R.id.tv_expiration_date);

        // super is required here because the getRightTextView override below returns this same
        // field, which is still null at this point, so calling it unqualified would cause a
        // NullPointerException on the next line.
        rightTextView = super.getRightTextView();
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(Util.getString(R.string.common_batch_autogeneration));

        // 批次编号&生产批号
        llBatchNumber = (LinearLayout) bindView(R.id.ll_batch_number);
        llSupplier = (LinearLayout) bindView(R.id.ll_supplier);
        edtBatchNumber = (EditText) bindView(R.id.edt_batch_number);
        tvSupplier = (TextView) bindView(R.id.tv_supplier);

        // 内容
        llContent = (LinearLayout) bindView(R.id.ll_content);
        // 保质期
        llShelfLife = (LinearLayout) bindView(R.id.ll_shelf_life);
        llShelfLifeUnitLi = (LinearLayout) bindView(R.id.ll_shelf_life_unit);
        edtShelfLife = (EditText) bindView(R.id.edt_shelf_life);
        tvShelfLifeUnit = (TextView) bindView(R.id.tv_shelf_life_unit);

        // 日期选择
        ivSelectBatchDate = (ImageView) bindView(R.id.iv_select_batch_date);

        // These four views share a single listener, the presenter, which has to tell them apart by
        // view id. The batch date icon, the GSP batch icon and the shelf-life rows get no listener
        // here.
        btnConfirm.setOnClickListener(presenter);
        llBatchDate.setOnClickListener(presenter);
        ivSelectBatch.setOnClickListener(presenter);
        llExpirationDate.setOnClickListener(presenter);
    }

    @Override
    public GoodsAddBatchPresenter getPresenter() {
        return new GoodsAddBatchPresenter();
    }

    @Override
    public Button getConfirmBtn() {
        return btnConfirm;
    }

    @Override
    public ImageView getBatchPullDownImg() {
        return ivSelectBatch;
    }

    @Override
    public EditText getBatchNo() {
        return edtBatchNo;
    }

    @Override
    public LinearLayout getBatchCreateDateLi() {
        return llBatchDate;
    }

    @Override
    public ImageView getBatchCreateDateImg() {
        return ivSelectBatchDate;
    }

    @Override
    public TextView getBatchExpirationDate() {
        return tvBatchExpirationDate;
    }

    @Override
    public LinearLayout getBatchExpirationDateLi() {
        return llExpirationDate;
    }

    @Override
    public TextView getRightTextView() {
        return rightTextView;
    }

    @Override
    public LinearLayout getBatchNumberLi() {
        return llBatchNumber;
    }

    @Override
    public EditText getBatchNumber() {
        return edtBatchNumber;
    }

    @Override
    public LinearLayout getSupplierLi() {
        return llSupplier;
    }

    @Override
    public TextView getSupplierTextView() {
        return tvSupplier;
    }

    @Override
    public ImageView getIvSelectGspBatchnoView() {
        return ivSelectGspBatchno;
    }

    @Override
    public LinearLayout getllContentView() {
        return llContent;
    }

    @Override
    public LinearLayout getShelfLifeLi() {
        return llShelfLife;
    }

    @Override
    public EditText getShelfLifeEdt() {
        return edtShelfLife;
    }

    @Override
    public LinearLayout getShelfLifeUnitLi() {
        return llShelfLifeUnitLi;
    }

    @Override
    public TextView getShelfLifeUnitView() {
        return tvShelfLifeUnit;
    }

    @Override
    public TextView getBatchCreateDate() {
        return tvBatchCreatDate;
    }
}
