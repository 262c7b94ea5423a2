/*
 * Entry screen for quality-check registration, where the operator either scans an order number or
 * picks an order from the embedded fragment. Both paths call loadOrderInfo(), which fetches the
 * order's goods and opens DoQualityCheckRegisterActivity with a non-empty list. An empty list, a
 * non-200 code and a failed request all end in the same fail sound and toast.
 */
package jky.df.pda.goodslocation.qcregister;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.qcregister.bean.QcRegGoodsBean;
import jky.df.pda.goodslocation.qcregister.bean.QcRegOrderBean;
import jky.df.pda.goodslocation.qcregister.fragment.QualityCheckRegisterFragment;
import jky.df.pda.goodslocation.qcregister.model.QualityCheckRegisterModel;

@Route(path = "/goods/qcRegister")
public class QualityCheckRegisterActivity extends BaseActivity implements ScanEditText.OnScanListener {
    private ScanEditText mScanEditText;

    @Override
    public int renderUi() {
        return R.layout.location_activity_quality_check_register;
    }

    @Override
    public void init() {
        setTitleText(R.string.common_qc_register);
        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mScanEditText.setHint(R.string.location_qc_reg_scan_order_hint);
        mScanEditText.setOnScanListener(this);
        QualityCheckRegisterFragment checkRegisterFragment = new QualityCheckRegisterFragment();
        // Uses the bill number and falls back to the source bill number. When both are empty, no
        // request is sent.
        checkRegisterFragment.setOnOrderClickListener((QcRegOrderBean orderBean) -> {
            String orderNo = orderBean.getBillSn();
            if (TextUtils.isEmpty(orderNo)) {
                orderNo = orderBean.getSourceBillSn();
            }
            if (TextUtils.isEmpty(orderNo)) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.location_qc_reg_order_empty);
            } else {
                loadOrderInfo(orderNo);
            }
        });
        replaceFragment(R.id.container, checkRegisterFragment);
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public boolean onScan(String barcode) {
        // Clears the field, then uses the scanned text as the order number without passing it
        // through InterceptUtil.
        mScanEditText.setText("");
        if (!TextUtils.isEmpty(barcode)) {
            loadOrderInfo(barcode);
        }
        return false;
    }

    private void loadOrderInfo(String orderNo) {
        showProgress(true);
        QualityCheckRegisterModel.loadOrderDetail(orderNo, new DFHttpCallBack<DFResponse<List<QcRegGoodsBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<QcRegGoodsBean>> response) {
                QualityCheckRegisterActivity.this.showProgress(false);
                if (response.getCode() == 200) {
                    List<QcRegGoodsBean> goodsBeans = response.getResult().getData();
                    // A successful response with no goods is reported as an error through
                    // errorNoData and opens nothing.
                    if (goodsBeans == null || goodsBeans.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    Util.playSuccess();
                    // Hands the list over through DoQualityCheckRegisterActivity's static field.
                    // That screen seeds the quantities itself.
                    DoQualityCheckRegisterActivity.start(QualityCheckRegisterActivity.this.getActivity(), goodsBeans);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                QualityCheckRegisterActivity.this.showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }
}
