/*
 * Binds each per-SKU GoodsDetailsBean to a list row. The header shows the first available goods
 * entry of that SKU, a label shows picked quantity over total across all its locations, and a
 * nested grid lists the locations themselves. The grid is rebuilt on every bind with a fresh
 * TwoPickAdapter, and paneSize from the presenter sets its column count.
 */
package com.example.distribution.features.secondarysorting.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.TwoPickAdapter;
import com.example.distribution.bean.wave.WaveDetailBean;
import com.example.distribution.features.secondarysorting.bean.GoodsDetailsBean;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.router.base.BaseActivity;

import java.util.List;

public class SortingGoodsAdapter extends BaseQuickAdapter<GoodsDetailsBean, BaseViewHolder> {
    private final BaseActivity activity;
    /**
     * Column count of the nested location grid, also handed to each TwoPickAdapter.
     */
    private final int paneSize;
    /**
     * Width given to DividerItemDecoration for the grid lines.
     */
    private static final int LINE_WIDTH = 2;
    public SortingGoodsAdapter(List<GoodsDetailsBean> data,BaseActivity activity,int paneSize) {
        super(R.layout.dis_item_sorting_goods, data);
        this.activity = activity;
        this.paneSize = paneSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailsBean item) {
        ImageView ivGoodsPic = helper.getView(R.id.iv_goods_pic);
        //取第一个商品列表非空的储位中的第一个商品来显示。
        WaveDetailBean.GoodsListBean firstData = null;
        // Locations whose goods list is null or empty are skipped, so the header comes from the
        // earliest location that holds anything.
        for (WaveDetailBean waveDetailBean : item.getLocationList()) {
            if (!CollectionUtil.isEmpty(waveDetailBean.getGoodsList())){
                firstData = waveDetailBean.getGoodsList().get(0);
                break;
            }
        }

        // When every location is empty, the method returns before setting any text, totals or grid
        // on this row.
        if (firstData == null){
            return;
        }
        ImageUtil.setImage(ivGoodsPic, ImageBeanUtil.getUrl(firstData.getImgUrl()));
        helper.setText(R.id.tv_goods_name,Util.getText(firstData.getGoodsName()));
        helper.setText(R.id.tv_goods_no,Util.getString(R.string.dis_goods_no) + Util.getText(firstData.getGoodsNo()));
        helper.setText(R.id.tv_rule,Util.getString(R.string.dis_specs) + Util.getText(firstData.getSkuName()));
        helper.setText(R.id.tv_company,Util.getString(R.string.dis_company) + Util.getText(firstData.getUnit()));
        helper.setText(R.id.tv_goods_barcode, Util.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(firstData.getBarcode()));
        // Totals cover every goods entry in every non-empty location, and allNum adds pick and
        // sell counts: entries with pick 1 and 2 and sell 3 and 0 give pickCount 3 and allNum 6.
        double pickCount = 0d;
        double allNum = 0d;
        for (WaveDetailBean waveDetailBean : item.getLocationList()) {
            if (!CollectionUtil.isEmpty(waveDetailBean.getGoodsList())){
                for (WaveDetailBean.GoodsListBean goodsListBean : waveDetailBean.getGoodsList()) {
                    pickCount += goodsListBean.getPickCount();
                    allNum += goodsListBean.getPickCount() + goodsListBean.getSellCount();
                }
            }
        }
        helper.setText(R.id.tv_all_num, CountUtil.countToStr(pickCount) + " / " + CountUtil.countToStr(allNum));
        setRecycleView(helper.getView(R.id.recycleView),item.getLocationList());
    }

    //配置RecycleView的适配器
    private void setRecycleView(RecyclerView recycleView, List<WaveDetailBean> locationList){
        recycleView.removeAllViews();
        // A new TwoPickAdapter is built from this row's location list on every bind, so no adapter
        // state carries over between rows.
        TwoPickAdapter adapter = new TwoPickAdapter(activity, locationList,0,paneSize);
        recycleView.setLayoutManager(new GridLayoutManager(activity, paneSize));
        // The tag marks a RecyclerView that already has its divider. Recycled rows are bound many
        // times, and without this check each bind would stack another decoration.
        if (recycleView.getTag() == null) {
            DividerItemDecoration decoration = new DividerItemDecoration(activity, LINE_WIDTH, ContextCompat.getColor(activity, R.color.common_grid_item_divider));
            recycleView.addItemDecoration(decoration);
            recycleView.setTag(decoration);
        }
        recycleView.setAdapter(adapter);
    }
}
