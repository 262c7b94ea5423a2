/*
 * Lists goods from an OldInventorySearchLocationBean in a dialog, one row per item with picture,
 * name, spec, goods number, unit, barcode, batch and stock. onCreate inflates the layout, finds
 * the list and the close button, and builds the adapter through initAdapter. Callers then pass the
 * rows in through setRecyclerView, and the close button only dismisses. Each row label comes from
 * a string resource with the item's value appended.
 */
package com.example.distribution.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * Description: 旧版盘点No商品
 */
public class OldNoPdGoodsDialog extends BaseDialog {

    RecyclerView recyclerView;
    TextView btnClose;

    /**
     * Created in initAdapter during onCreate, and empty until setRecyclerView is called.
     */
    private BaseQuickAdapter<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean, BaseViewHolder> adapter;

    public OldNoPdGoodsDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_no_pd_goods, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        recyclerView = findViewById(R.id.recyclerView);
        btnClose = findViewById(R.id.btn_close);
        initAdapter();
        btnClose.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean, BaseViewHolder>(R.layout.dis_adapter_no_pd_dialog) {
            @Override
            protected void convert(BaseViewHolder helper, OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean item) {
                ImageView iv_goods_pic = helper.getView(R.id.iv_goods_pic);
                ImageUtil.setImage(iv_goods_pic, ImageBeanUtil.getUrl(item.getImgUrl()));
                helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
                // The picture shows the getUrl result, while the getLargeUrl result is kept on the
                // view as a tag under router_image_tag for whatever reads that tag.
                iv_goods_pic.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
                helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
                helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnit()));
                // The barcode goes through BarcodeUtil.baseBarcode before display instead of being
                // shown as stored.
                helper.setText(R.id.tv_goods_barcode, Util.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
                // The batch text is set on every row; the visibility block below decides whether
                // it appears.
                helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + item.getBatchNo());
                helper.setText(R.id.tv_goods_stock, Util.getString(R.string.dis_stock) + item.getStock());
                // Batch-managed items always show the batch line. Other items hide it only when
                // they have no batch number, and show it when they have one.
                if (item.getIsBatch() == 1) {
                    helper.setVisible(R.id.tv_batch, true);
                } else {
                    if (TextUtils.isEmpty(item.getBatchNo())) {
                        helper.setVisible(R.id.tv_batch, false);
                    } else {
                        helper.setVisible(R.id.tv_batch, true);
                    }
                }
            }
        };
        // Uses the dialog's own context for the vertical list layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Replaces the whole list with goodsList; it reads adapter, so it must be called after
     * onCreate.
     */
    public void setRecyclerView(List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList) {
        adapter.setNewData(goodsList);
    }

}
