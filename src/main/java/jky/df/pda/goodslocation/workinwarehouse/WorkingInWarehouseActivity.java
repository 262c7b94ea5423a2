/*
 * Entry screen for in-process procedure warehousing that hosts a list fragment and accepts scanned
 * barcodes. A scan queries the model by barcode: one match opens the detail screen directly,
 * several are offered in a chooser dialog, and an empty or failed response plays the fail sound
 * and shows a toast. Both the fragment's item callback and the scan path end in
 * WorkingInWarehouseDetailActivity.start.
 */
package jky.df.pda.goodslocation.workinwarehouse;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.databinding.LocationActivityWorkingInWarehouseBinding;
import jky.df.pda.goodslocation.workinwarehouse.bean.WorkingInWarehouseBean;
import jky.df.pda.goodslocation.workinwarehouse.fragment.ListFragment;
import jky.df.pda.goodslocation.workinwarehouse.model.InwareListModel;

/**
 * 在制工序*入库
 */
@Route(path = "/goods/workingInWarehouse")
public class WorkingInWarehouseActivity extends BaseViewBindingActivity<LocationActivityWorkingInWarehouseBinding> {

    private final InwareListModel mModel = new InwareListModel();

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.location_inware_proceduer_title);
        viewBinding.scanLayout.edtGoodsBarcode.setHint(getString(R.string.location_inware_proceduer_scan_hint));
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(barcode -> {
            // The field is cleared before the barcode is handled, so the next scan starts from
            // empty; blank scans trigger no request.
            viewBinding.scanLayout.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(barcode)) {
                onScan(barcode);
            }
            return false;
        });
        ListFragment listFragment = new ListFragment(dataBean -> {
            //打开详情界面
            WorkingInWarehouseDetailActivity.start(WorkingInWarehouseActivity.this, dataBean);
        });
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved, at the cost that the transaction may be lost when that state is restored.
        getSupportFragmentManager().beginTransaction().replace(viewBinding.fragmentContainer.getId(), listFragment).commitAllowingStateLoss();
    }

    private void onScan(String barcode) {
        showProgress(true);
        mModel.searchData(barcode, new DFHttpCallBack<DFResponse<List<WorkingInWarehouseBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<WorkingInWarehouseBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<WorkingInWarehouseBean> data = response.getResult().getData();
                    if (data == null || data.size() == 0) {
                        // Null or empty data is routed through onError, so the fail sound and
                        // toast are handled in one place.
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        if (data.size() == 1) {
                            //进入详情界面
                            WorkingInWarehouseDetailActivity.start(getActivity(), data.get(0));
                        } else {
                            //列表
                            DialogUtil.showList(getActivity(), data, getString(R.string.common_choose_data), (adapter, view, position) -> {
                                //进入详情界面
                                WorkingInWarehouseDetailActivity.start(getActivity(), data.get(position));
                            });
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }
}
