/*
 * Entry screen for quality inspection, routed at /dis/qualityCheck. A scanned code (receipt
 * number, storage or serial number, per the hint) is sent to the lookup endpoint with the current
 * warehouse and the type remembered from the previous result. A single matching receipt opens
 * DoQualityCheckActivity directly, several are listed in the embedded QualityCheckFragment for the
 * user to pick, and none or a non-200 code shows a failure toast.
 */
package com.example.distribution.qc.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.qc.bean.OrderBean;
import com.example.distribution.qc.fragment.QualityCheckFragment;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/dis/qualityCheck")
public class QualityCheckActivity extends BaseActivity {

    /**
     * Null until a lookup returns at least one order; then holds the first order's type and is
     * sent as the type parameter on every later query, so one scan steers the next.
     */
    private String mLastScanType;
    private QualityCheckFragment qualityCheckFragment;


    @Override
    public int renderUi() {
        return R.layout.dis_activity_quality_check;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_single_quality_inspection));
        final ScanEditText mEdtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        mEdtGoodsBarcode.setHint(HintUtil.hint(Hint.RECEIVE_NO, Hint.STORAGE, Hint.SN));
        mEdtGoodsBarcode.setOnScanListener(barcode -> {
            // The field is cleared before the lookup so the next scan starts empty; an empty
            // barcode is ignored but still reported as handled by returning true.
            mEdtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(barcode)) {
                getOrderInfo(barcode);
            }
            return true;
        });
        qualityCheckFragment = new QualityCheckFragment();
        replaceFragment(R.id.dis_qc_container, qualityCheckFragment);
    }

    private void getOrderInfo(final String barcode) {
        showProgress(true);
        Map<String, String> map = new HashMap<>(16);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("receiveNo", barcode);
        map.put("type", mLastScanType);
        DFHttp.get(getString(R.string.dis_qc_select_no), map, new DFHttpCallBack<DFResponse<List<OrderBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderBean>> response) {
                QualityCheckActivity.this.showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    List<OrderBean> orderList = response.getResult().getData();
                    if (orderList != null && orderList.size() > 0) {
                        // The remembered type comes from the first order even when several are
                        // returned.
                        mLastScanType = orderList.get(0).getType();
                        // Example: one match opens the detail screen with its receipt number, id
                        // and owner id; three matches replace the fragment's list instead.
                        if (orderList.size() == 1) {
                            OrderBean orderBean = orderList.get(0);
                            DoQualityCheckActivity.actionStart(QualityCheckActivity.this.getActivity(), orderBean.getReceiveNo(), orderBean.getReceiveId(), orderBean.getOwnerId());
                        } else {
                            qualityCheckFragment.setQueryOrders(orderList);
                        }
                    } else {
                        ToastUtil.toastFailNoSpeak(ResponseUtil.errorNoData(response));
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                QualityCheckActivity.this.showProgress(false);
                // The base callback's error handling runs after the progress indicator is hidden,
                // followed by a fail sound and a toast of the message.
                super.onError(message);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
