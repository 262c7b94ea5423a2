/*
 * Entry screen for shelving by task, routed at /dis/shelf_by_task. A scanned code is sent through
 * ShelfTaskModel, and the returned task list goes to the ShelfTaskTypeFragment placed in
 * fl_container. init must run before any scan, because it creates the model and the fragment that
 * the search callback uses. A header menu opens the other shelving screens. Leaving the screen
 * stores the by-task mode label in LabelCacheHelper.
 */
package com.example.distribution.activity.shelftask;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.bean.shelftask.ShelfTaskBean;
import com.example.distribution.fragment.shelftask.ShelfTaskTypeFragment;
import com.example.distribution.model.shelftask.ShelfTaskModel;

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
 * 分销上架-按任务上架Activity
 * <p>
 * 模块 —— 》分销上架
 * <p>
 * 分 销 上 架   ——》按 任 务 上 架
 */


@FuncActivity()
@Route(path = "/dis/shelf_by_task")
public class ShelfTaskActivity extends BaseActivity {
    public static final String EXTRA_POSITION_ID = "POSITIONID";
    public static final String EXTRA_POSITION_SIZE = "POSITION_SIZE";
    private ShelfTaskModel mShelfModel;
    private ShelfTaskTypeFragment mFragment;
    /**
     * 扫描编辑框
     */
    private ScanEditText edtGoodsBarcode;
    /**
     * Built lazily on the first menu tap and reused afterwards, so its items and click handler are
     * fixed from then on.
     */
    private HeadPopupWindow popupWindow;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_shelf;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_put_shelfs_on_by_task));
        mShelfModel = new ShelfTaskModel();
        mFragment = new ShelfTaskTypeFragment();
        // The fragment is kept in mFragment so later search results can be pushed into it with
        // setSearchData.
        replaceFragment(R.id.fl_container, mFragment);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        edtGoodsBarcode.setHint(getString(R.string.dis_shelf_by_task_search_tip));
        edtGoodsBarcode.setFocusable(true);
        edtGoodsBarcode.requestFocus();
        addRightButton(R.mipmap.common_ic_menu, this::showPopView);
        // Empty scans are ignored. A non-empty code starts a search, and the box is cleared at
        // once so the next scan begins from blank text while the request runs.
        edtGoodsBarcode.setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                searchShelfOrder(s);
                edtGoodsBarcode.setText("");
            }
            return false;
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    /**
     * Menu order must match the click handler: 0 is free shelving, 1 recommended, 2 by order and 4
     * local configuration. Position 3, this screen's own entry, has no branch, so tapping it
     * navigates nowhere.
     */
    public void showPopView(View mView) {
        if (popupWindow == null) {
            List<String> menuItems = new ArrayList<>();
            menuItems.add(Util.getString(R.string.dis_shelf_free));
            menuItems.add(Util.getString(R.string.dis_shelf_recommend));
            menuItems.add(Util.getString(R.string.dis_shelf_by_order));
            menuItems.add(Util.getString(R.string.common_put_shelfs_on_by_task));
            menuItems.add(Util.getString(R.string.dis_local_configuration));
            popupWindow = new HeadPopupWindow(menuItems);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 1) {
                    ARouter.getInstance().build("/goods/recommendshelves").navigation();
                } else if (position == 0) {
                    ARouter.getInstance().build("/goods/shelves").navigation();
                } else if (position == 2) {
                    ARouter.getInstance().build("/dis/shelf_by_order").navigation();
                } else if (position == 4) {
                    ARouter.getInstance().build("/common/shelf_setting").navigation();
                }
            });

        }
        popupWindow.show(mView);
    }

    /**
     * 查询上架单数据
     */
    public void searchShelfOrder(String mReceiveNo) {
        // Progress is shown before the request, and every callback path below hides it again.
        getActivity().showProgress(true);
        mShelfModel.searchShelfOrder(mReceiveNo, new DFHttpCallBack<DFResponse<List<ShelfTaskBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<ShelfTaskBean>> response) {
                ShelfTaskActivity.this.getActivity().showProgress(false);
                // Success needs a 200 code and a non-null, non-empty list. A 200 with an empty
                // list goes to onError with ResponseUtil's no-data message; any other code goes to
                // onError with ResponseUtil.error.
                if (response.getCode() == 200) {
                    List<ShelfTaskBean> searchDataList = response.getResult().getData();
                    if (searchDataList == null || searchDataList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        // The success sound plays before the fragment receives the list.
                        Util.playSuccess();
                        mFragment.setSearchData(searchDataList);
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                // Also called from onSuccess for empty or failed responses, so progress is hidden
                // on those paths too. The failure text is shown as a toast.
                ShelfTaskActivity.this.getActivity().showProgress(false);
                ToastUtil.toastFailNoSpeak(error);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy of this screen and records the fixed by-task mode label after the
        // base class has finished its own teardown.
        LabelCacheHelper.setGoodsShelvesModel("按任务上架");
    }
}
