/*
 * Runs the entry screen for shelving goods by order. init puts a ShelfTypeFragment into the
 * container and wires the scan field so that each non-empty scan goes to searchShelfOrder.
 * searchShelfOrder asks ShelfModel for matching shelving orders and passes a non-empty result to
 * the fragment with setSearchData. The menu button opens a popup that routes through ARouter to
 * the other shelving modes and the shelf settings. When the screen is destroyed, it stores its own
 * mode label in LabelCacheHelper.
 */
package com.example.distribution.activity.ontheshelf;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ShelfOrderBean;
import com.example.distribution.fragment.shelf.ShelfTypeFragment;
import com.example.distribution.model.shelf.ShelfModel;

import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 按单上架
 */
@FuncActivity
@Route(path = "/dis/shelf_by_order")
public class ShelfActivity extends BaseActivity {

    /**
     * 通用的 货架位ID
     */
    public static final String EXTRA_POSITION_ID = "POSITIONID";
    public static final String EXTRA_POSITION_SIZE = "POSITION_SIZE";
    private ScanEditText edtGoodsBarcode;
    private ShelfModel mShelfModel;
    private ShelfTypeFragment mFragment;
    /**
     * The popup is built on the first showPopView call and then reused, so its item list and click
     * handler are set up only once.
     */
    private HeadPopupWindow popupWindow;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_shelf;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_shelf_by_order));
        mShelfModel = new ShelfModel();
        // The fragment must be created here, before the scan listener exists, because
        // searchShelfOrder writes its results straight into mFragment.
        mFragment = new ShelfTypeFragment();
        replaceFragment(R.id.fl_container, mFragment);

        edtGoodsBarcode = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        edtGoodsBarcode.setHint(getString(R.string.dis_shelf_by_order_search_tip));
        edtGoodsBarcode.setFocusable(true);
        edtGoodsBarcode.requestFocus();
        // The menu button passes the clicked view to showPopView, and that view is the popup's
        // anchor.
        addRightButton(R.mipmap.common_ic_menu, this::showPopView);
        // Empty scans are ignored. After a search starts, the field is cleared so the next scan
        // does not append to the old code.
        edtGoodsBarcode.setOnScanListener(scanCode -> {
            if (!TextUtils.isEmpty(scanCode)) {
                searchShelfOrder(scanCode);
                edtGoodsBarcode.setText("");
            }
            return false;
        });
    }

    public void showPopView(View v) {
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(Util.getString(R.string.dis_shelf_free));
            list.add(Util.getString(R.string.dis_shelf_recommend));
            list.add(Util.getString(R.string.dis_shelf_by_order));
            list.add(Util.getString(R.string.common_put_shelfs_on_by_task));
            list.add(Util.getString(R.string.dis_local_configuration));

            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            // The index follows the order of the list above: 0 free shelving, 1 recommended
            // shelving, 3 shelving by task, 4 settings. Index 2 is this same by-order mode and has
            // no branch, so picking it navigates nowhere.
            popupWindow.setOnItemClicklistener(i -> {
                if (i == 1) {
                    ARouter.getInstance().build("/goods/recommendshelves").navigation();
                } else if (i == 0) {
                    ARouter.getInstance().build("/goods/shelves").navigation();
                } else if(i == 3){
                    ARouter.getInstance().build("/dis/shelf_by_task").navigation();
                } else if (i == 4) { //设置
                    ARouter.getInstance().build("/common/shelf_setting").navigation();
                }
            });
        }
        popupWindow.show(v);
    }


    public void searchShelfOrder(String code) {
        // The progress indicator is turned on before the request. Every path through onSuccess and
        // onError turns it off again.
        getActivity().showProgress(true);
        mShelfModel.searchShelfOrder(code, new DFHttpCallBack<DFResponse<List<ShelfOrderBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<ShelfOrderBean>> response) {
                ShelfActivity.this.getActivity().showProgress(false);
                // Only code 200 with a non-empty list plays the success sound and fills the
                // fragment. A null or empty list, or any other code, goes to onError, which hides
                // the progress and shows the message as a toast.
                if (response.getCode() == 200) {
                    List<ShelfOrderBean> data = response.getResult().getData();
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    Util.playSuccess();
                    mFragment.setSearchData(data);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                ShelfActivity.this.getActivity().showProgress(false);
                // The failure toast is shown without speech.
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }



    @Override
    public BasePresenterImpl getPresenter() {
        // A plain BasePresenterImpl is returned because the search and menu logic sit in this
        // activity.
        return new BasePresenterImpl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached label is written after super.onDestroy, so LabelCacheHelper is left holding
        // this by-order mode's name.
        LabelCacheHelper.setGoodsShelvesModel("按单上架");
    }
}
