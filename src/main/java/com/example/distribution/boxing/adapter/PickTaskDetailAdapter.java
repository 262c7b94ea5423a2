/*
 * Binds read-only goods rows of a pick task detail screen. Each row shows the image and the
 * attributes that the display config allows, the processed amount out of the total, the assist
 * unit, and a nested batch list. A tap on the image opens ShowImageActivity through the activity
 * passed to the constructor. setBatchAdapter builds the nested list with an anonymous
 * BaseQuickAdapter over the goods' batch list. In that list every lock icon is disabled and shown
 * closed, and the batch detail link is hidden. convert then hides or shows the list and its label
 * depending on whether the batch list is empty.
 */
package com.example.distribution.boxing.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.boxing.bean.GoodsListBean;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

import java.util.List;

public class PickTaskDetailAdapter extends BaseQuickAdapter<GoodsListBean, BaseViewHolder> {

    /**
     * Used both as the context of the batch list's layout manager and as the launcher of the image
     * viewer.
     */
    private final BaseActivity activity;
    /**
     * Read once when the adapter is built, so later config changes are not reflected here.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

    public PickTaskDetailAdapter(List<GoodsListBean> data, BaseActivity activity) {
        super(R.layout.dis_item_pick_task_detail, data);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean item) {
        //商品信息显隐控制
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        // The image is loaded even when config hides it; only the view's visibility follows the
        // config.
        ImageView imageView = helper.getView(R.id.iv_goods_pic);
        helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
        // Passes the raw imgUrl to the viewer, not the value resolved by ImageBeanUtil.getUrl.
        imageView.setOnClickListener(v -> {
            ShowImageActivity.startActivity(activity, item.getImgUrl());
        });
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnit()));
        helper.setText(R.id.tv_goods_barcode, Util.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // Shows the amounts as processed then total, e.g. "3" in et_goods_num followed by " / 10".
        helper.setText(R.id.tv_all_num, " / " + CountUtil.countToStr(item.getGoodsAmount()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.et_goods_num, CountUtil.countToStr(item.getProcessAmount()));
        // The nested adapter is built on every bind before visibility is decided; for an empty
        // batch list the label and the list are hidden below.
        setBatchAdapter(helper.getView(R.id.batch_recycleview), item);

        if (CollectionUtil.isEmpty(item.getBatchInfoList())) {
            helper.setVisible(R.id.text, false);
            helper.setVisible(R.id.batch_recycleview, false);
        } else {
            helper.setVisible(R.id.text, true);
            helper.setVisible(R.id.batch_recycleview, true);
        }
        // The count field always gets the grey background, because rows here cannot be edited.
        helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
    }

    private void setBatchAdapter(RecyclerView recyclerView, final GoodsListBean goods) {
        // A fresh layout manager and adapter are created on every bind, so recycled rows show the
        // current goods' batches.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<GoodsListBean.BatchInfoList, BaseViewHolder> adapter = new BaseQuickAdapter<GoodsListBean.BatchInfoList, BaseViewHolder>(R.layout.dis_item_wave_batch, goods.getBatchInfoList()) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsListBean.BatchInfoList item) {
                helper.setText(R.id.tv_batch, item.getBatchNo());
                helper.setText(R.id.et_goods_num, CountUtil.countToStr(item.getProcessAmount()));
                helper.setText(R.id.tv_all_num, "  /  " + CountUtil.countToStr(item.getGoodsAmount()));
                // The lock icon is hidden only when isBatch is exactly "0"; otherwise it stays
                // visible, but disabled and closed.
                if ("0".equals(goods.getIsBatch())) {
                    helper.setVisible(R.id.iv_batch_lock, false);
                }
                helper.getView(R.id.iv_batch_lock).setEnabled(false);
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                // The batch detail link is always hidden in this read-only list.
                helper.setVisible(R.id.tv_batch_detail, false);
            }
        };
        recyclerView.setAdapter(adapter);
    }
}
