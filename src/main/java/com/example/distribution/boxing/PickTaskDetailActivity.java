/*
 * Shows the locations of one pick task as pages of a pager, each page listing the goods kept at
 * that location. init reads the task from the "DATA_BEAN" JSON extra and closes the screen if it
 * cannot be read; otherwise it loads the task's locations and goods from the server. On success it
 * sums the amounts for the progress bar, replaces mPosBeanList and sets a new pager adapter that
 * reads that list. mPickTaskPosBean and the location label follow the page on screen; they are
 * updated by setPrimaryItem, the location popup and the next-location button.
 */
package com.example.distribution.boxing;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.adapter.PickTaskDetailAdapter;
import com.example.distribution.boxing.bean.GoodsListBean;
import com.example.distribution.boxing.bean.PickTaskListBean;
import com.example.distribution.boxing.bean.PickTaskPosDetailBean;
import com.example.distribution.boxing.model.PickTaskDetailModel;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 取箱任务-明细
 */
public class PickTaskDetailActivity extends BaseActivity implements View.OnClickListener {
    private ProductProgressBar pbProgress;
    private TextView tvProgress;
    /**
     * The location on the current page, kept in step with the pager.
     */
    private PickTaskPosDetailBean mPickTaskPosBean;
    private PickTaskListBean mTaskBean;
    private CustomViewPager viewpager;
    private TextView tvOnLocation;
    private final PickTaskDetailModel mPickTaskDetailModel = new PickTaskDetailModel();  // mvp Model

    /**
     * Empty until the response arrives, so the popup and the next button see no locations before
     * then. On success it is replaced as a whole, not appended to.
     */
    private List<PickTaskPosDetailBean> mPosBeanList = new ArrayList<>();
    private final List<GoodsListBean> goodsList = new ArrayList<>();

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public int renderUi() {
        return R.layout.dis_activity_picking_task_detail;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_picking_task_detail);

        final Intent intent = getActivity().getIntent();
        String beanJson = intent.getStringExtra("DATA_BEAN");
        mTaskBean = GsonUtil.gsonToBean(beanJson, PickTaskListBean.class);
        // Without a task there is no task id to load, so the screen fails and closes before any
        // view is set up.
        if (mTaskBean == null) {
            Util.playFail();
            DFToast.toast(R.string.common_abnormal_data);
            finish();
            return;
        }

        initView();
        getTaskPosAndGoods();
    }

    private void initView() {
        viewpager = (CustomViewPager) findViewById(R.id.viewpager);
        TextView tvNextPosition = (TextView) findViewById(R.id.tv_next_position);
        tvOnLocation = (TextView) findViewById(R.id.tv_on_location);
        pbProgress = (ProductProgressBar) findViewById(R.id.pb_progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvOnLocation.setOnClickListener(this);
        tvNextPosition.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_on_location) {
            // The popup returns the index of the chosen location. If its name already matches the
            // label, nothing changes; otherwise the pager jumps to that page and the label is
            // updated.
            DialogUtil.popupNew(mPosBeanList, tvOnLocation, position -> {
                mPickTaskPosBean = mPosBeanList.get(position);
                String positionName = tvOnLocation.getText().toString();
                if (mPickTaskPosBean.getPositionsName().equals(positionName)) {
                    return;
                }
                viewpager.setCurrentItem(position);
                tvOnLocation.setText(mPickTaskPosBean.getPositionsName());
            });
        } else if (id == R.id.tv_next_position) {
            nextPosition();
        }
    }

    /**
     * 下一货位
     */
    private void nextPosition() {
        // With 3 locations and page 2 showing, 2 + 1 >= 3, so the "no next location" toast appears
        // and the page stays.
        if (viewpager.getCurrentItem() + 1 >= mPosBeanList.size()) {
            ToastUtil.toastFail(getString(R.string.dis_no_next_location));
        } else {
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
            // Read after setCurrentItem, so it holds the location of the new page.
            mPickTaskPosBean = mPosBeanList.get(viewpager.getCurrentItem());
        }
    }

    /**
     * 货位-商品
     */
    private void getTaskPosAndGoods() {
        showProgress(true);
        mPickTaskDetailModel.getTaskPosAndGoods(mTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<List<PickTaskPosDetailBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<PickTaskPosDetailBean>> listData) {
                showProgress(false);
                if (listData.isSuccess()) {
                    List<PickTaskPosDetailBean> data = listData.getResult().getData();
                    if (data != null && data.size() > 0) {
                        // Totals are summed over every location of the task, so the bar shows
                        // progress for the whole task and not only the current page.
                        double goodsAmount = 0;
                        double processAmount = 0;
                        for (PickTaskPosDetailBean pickTaskPosDetailBean : data) {
                            goodsAmount += pickTaskPosDetailBean.getGoodsAmount();
                            processAmount += pickTaskPosDetailBean.getProcessAmount();
                        }
                        setProgressBar(goodsAmount, processAmount);
                        // The list is assigned before the new adapter is set, because the adapter
                        // reads mPosBeanList when it counts and builds pages.
                        mPosBeanList = data;
                        ListAdapter listAdapter = new ListAdapter();
                        viewpager.setAdapter(listAdapter);
                    } else {
                        onError(ResponseUtil.errorNoData(listData));
                    }
                } else {
                    onError(ResponseUtil.error(listData));
                }
            }


            @Override
            public void onError(String errorMsg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
            }
        });
    }

    /**
     * Sets the text as processed / total and the bar as a percentage.
     */
    private void setProgressBar(double goodsAmount, double processAmount) {
        // Stays at 1 (full) when the total is zero or less, which avoids dividing by zero. For
        // example, 3 of 12 gives 0.25.
        float progre = 1;
        if (goodsAmount > 0) {
            progre = (float) (processAmount / goodsAmount);
        }
        tvProgress.setText(CountUtil.countToStr(processAmount) + " / " + CountUtil.countToStr(goodsAmount));
        // The bar takes a percentage, so 0.25 becomes 25.
        pbProgress.setProgress(progre * 100);
    }

    /**
     * Reads mPosBeanList directly: one page per location, in list order.
     */
    private class ListAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPosBeanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page key is the inflated root view itself, so a plain identity check is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every call builds a fresh page view. The pager calls this for neighbouring pages as
            // well, so mPickTaskPosBean and the location label are updated in setPrimaryItem.
            View rootItem = LayoutInflater.from(getActivity()).inflate(R.layout.dis_pick_fragment, null);
            RecyclerView recyclerView = rootItem.findViewById(R.id.dis_recycleview);
            recyclerView.setLayoutManager(new SnappingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            PickTaskPosDetailBean posBean = mPosBeanList.get(position);
            // Each page gets its own goods list, so every PickTaskDetailAdapter shows only the
            // goods of its own location.
            List<GoodsListBean> pageGoodsList = new ArrayList<>();
            List<GoodsListBean> posGoodsList = posBean.getGoodsList();
            if (posGoodsList != null) {
                pageGoodsList.addAll(posGoodsList);
            }
            PickTaskDetailAdapter pickTaskDetailAdapter = new PickTaskDetailAdapter(pageGoodsList, getActivity());
            recyclerView.setAdapter(pickTaskDetailAdapter);
            container.addView(rootItem);
            return rootItem;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this for the page it is showing, which keeps the selection and the
            // label correct after a swipe.
            mPickTaskPosBean = mPosBeanList.get(position);
            tvOnLocation.setText(mPickTaskPosBean.getPositionsName());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the root view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }
    }
}
