/*
 * Entry screen for sorting tasks, reachable through the router path "/dis/cooperation/Sorting". It
 * places a SortingTaskTypeFragment in the container and shows the title-bar search input with a
 * wave or delivery number hint. It uses a plain BasePresenterImpl, as this class has no presenter
 * logic of its own.
 */
package com.example.distribution.features.secondarysorting.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.fragment.sorting.SortingTaskTypeFragment;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.widget.ScanEditText;

@Route(path = "/dis/cooperation/Sorting")
public class SortingTaskActivity extends BaseActivity {


    public SortingTaskTypeFragment sortingTaskTypeFragment;
    /**
     * Static, so a single value is shared by every instance and kept across screens; it starts as
     * an empty string.
     */
    public static String searchCode = "";

    /**
     * 输入波次号/发货单号：
     */
    public ScanEditText edtGoodsBarcode;
    View title_content;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_wave_fragment;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_dis_sorting_task));
        sortingTaskTypeFragment = new SortingTaskTypeFragment();
        replaceFragment(R.id.fl_container, sortingTaskTypeFragment);

        title_content = bindView(R.id.title_content);
        // The title content area is made visible here so that the search input inside it is shown.
        title_content.setVisibility(View.VISIBLE);
        // The cast requires the view with this id to be a ScanEditText, otherwise it throws
        // ClassCastException.
        edtGoodsBarcode = (ScanEditText) bindView(R.id.edt_goods_barcode); //输入波次号/发货单号
        edtGoodsBarcode.setHint(Util.getString(R.string.dis_sorting_task_search_hint));
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
