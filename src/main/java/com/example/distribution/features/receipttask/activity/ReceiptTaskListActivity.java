/*
 * Hosts the receipt task screen. By default a ReceiptTaskTypeFragment fills the container, and a
 * search button swaps it for a search panel where a scanned receipt number is looked up through
 * ReceiptTaskModel. A successful lookup replaces the single order held in orderList, which
 * ShelfAdapter displays.
 */
package com.example.distribution.features.receipttask.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReceiptTaskBinding;
import com.example.distribution.adapter.ShelfAdapter;
import com.example.distribution.bean.shelf.ShelfOrderBean;
import com.example.distribution.features.receipttask.fragment.ReceiptTaskTypeFragment;
import com.example.distribution.features.receipttask.mode.ReceiptTaskModel;

import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTaskListActivity  extends BaseViewBindingActivity<DisActivityReceiptTaskBinding> {
    private ShelfAdapter adapter;
    private ScanEditText edtGoodsBarcode;
    /**
     * Shared with the adapter built in initAdapter and passed back to it in setNewData. A search
     * leaves at most one order in it.
     */
    private final List<ShelfOrderBean>orderList = new ArrayList<>();
     private ReceiptTaskModel taskModel;
    public boolean firstGoIn = false;
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_receipt_task));
        taskModel=new ReceiptTaskModel();
        //默认列表
        ReceiptTaskTypeFragment fragment = new ReceiptTaskTypeFragment();
        // Default content before any search, kept in fl_container while the search panel is
        // hidden.
        replaceFragment(R.id.fl_container, fragment);
        edtGoodsBarcode=findViewById(R.id.edt_goods_barcode);
        edtGoodsBarcode.setHint(Util.getString(R.string.dis_input_receipt_number));
        firstGoIn = true;
        //搜索
        getActivity().addRightButton(R.mipmap.common_ic_search, view -> {
            if (viewBinding.layoutSearch.getVisibility() == View.VISIBLE) {
                viewBinding.layoutSearch.setVisibility(View.GONE);
                viewBinding.flContainer.setVisibility(View.VISIBLE);
                orderList.clear();
            } else {
                viewBinding.flContainer.setVisibility(View.GONE);
                viewBinding.layoutSearch.setVisibility(View.VISIBLE);
                edtGoodsBarcode.setFocusable(true);
                edtGoodsBarcode.requestFocus();
            }
        });

        //编辑框扫描事件
        edtGoodsBarcode.setOnScanListener(data -> {
           // Blank scans are ignored. Otherwise the lookup starts and the field is emptied for the
           // next scan.
           if(!TextUtils.isEmpty(data)){
               searchShelfOrder(data);
               edtGoodsBarcode.setText("");
           }
            return false;
        });
        //初始化Adapter
        initAdapter();
    }

    /**
     * Creates the adapter over orderList. onSuccess calls adapter.setNewData, so it relies on init
     * having run this method.
     */
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        viewBinding.disRecycleview.setLayoutManager(manager);
        adapter = new ShelfAdapter(orderList);
        viewBinding.disRecycleview.setAdapter(adapter);
    }

    /**
     * Shows progress before asking the model for the receipt, and onComplete hides it again.
     */
    public void searchShelfOrder(String receiveNo) {
      getActivity().showProgress(true);
      taskModel.searchReceiptTask(receiveNo, new DFHttpCallBack<DFResponse<ShelfOrderBean>>(this) {
          @Override
          public void onSuccess(DFResponse<ShelfOrderBean> data) {
             // Only code 200 updates the list: the old order is cleared and the single returned
             // order is added. Scanning a second receipt therefore replaces the first instead of
             // appending, and any other code leaves the list as it was.
             if(data.getCode()==200){
                   Util.playSuccess();
                 orderList.clear();
                  orderList.add(data.getResult().getData());
                  adapter.setNewData(orderList);
             }
          }

          @Override
          public void onError(String error) {
              super.onError(error);
              // Shows the error text as a toast after the base handling.
              ToastUtil.toastFailNoSpeak(error);
          }

          @Override
          public void onComplete() {
              super.onComplete();
              ReceiptTaskListActivity.this.getActivity().showProgress(false);
          }
      });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BasePresenterImpl getPresenter() {
        // A plain BasePresenterImpl, since this screen calls ReceiptTaskModel directly.
        return new BasePresenterImpl();
    }

}
