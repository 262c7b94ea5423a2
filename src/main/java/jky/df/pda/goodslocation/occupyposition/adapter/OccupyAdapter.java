/*
 * Renders occupy goods rows with BaseMultiItemQuickAdapter. Goods items get a card layout and
 * divider items get an empty divider layout. The goods attribute config fetched once in the
 * constructor decides which attribute views are visible. Items with a positive id show their stock
 * and a release button; the others show a delete button. The storage-unit, release and delete
 * views are registered as child click views, so their clicks reach whatever item-child click
 * listener the owner sets on this adapter.
 */
package jky.df.pda.goodslocation.occupyposition.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyGoodsBean;

/**
 * 占用库位商品adapter
 */
public class OccupyAdapter extends BaseMultiItemQuickAdapter<OccupyGoodsBean, BaseViewHolder> {
    /**
     * The config is read once at construction, so later changes to the attribute settings only
     * apply to a newly created adapter.
     */
    private final GoodsAttrSetResult config;
    /**
     * This flag is fixed per adapter instance and controls whether each row shows the storage-unit
     * picker.
     */
    private final boolean allowSelectStorageUnit;

    public OccupyAdapter(List<OccupyGoodsBean> data, boolean allowSelectStorageUnit) {
        super(data);
        // getItemType of each OccupyGoodsBean picks which of these two layouts is inflated for its
        // row.
        addItemType(OccupyGoodsBean.ITEM_TYPE_GOODS, R.layout.location_item_occupy_batch);
        addItemType(OccupyGoodsBean.ITEM_TYPE_DIVIDER, R.layout.location_item_occupy_divider);
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OccupyGoodsBean item) {
        switch (helper.getItemViewType()) {
            case OccupyGoodsBean.ITEM_TYPE_GOODS:
            // Any item type other than the divider falls into the goods branch through default, so
            // unknown types render as goods rows.
            default:
                // The row at position 0 gets the orange background and every other row gets the
                // wave background. Both branches are needed because recycled views keep their old
                // background.
                if (helper.getAdapterPosition() == 0) {
                    helper.setBackgroundRes(R.id.contentItem, R.drawable.common_bg_orange_circle);
                } else {
                    helper.setBackgroundRes(R.id.contentItem, R.drawable.common_bg_wave_item);
                }

                helper.setVisible(R.id.goodsNo, config.isShowNo());
                helper.setVisible(R.id.name, config.isShowName());
                helper.setVisible(R.id.spec, config.isShowSpec());
                helper.setVisible(R.id.barcode, config.isShowBarcode());
                helper.setVisible(R.id.unit, config.isShowUnit());
                helper.setVisible(R.id.image, config.isShowImage());
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
                helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
                helper.setText(R.id.goodsNo, Util.getString(R.string.common_goods_no) + StringUtil.val(item.getGoodsNo()));
                helper.setText(R.id.spec, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSpecName()));
                helper.setText(R.id.barcode, Util.getString(R.string.location_goods_barcode) + BarcodeUtil.baseBarcode(item.getBarcode()));
                helper.setText(R.id.unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
                // id greater than 0 marks an item already occupied on this position; only those
                // have meaningful stock and occupied stock to show.
                helper.setVisible(R.id.occupyStock, item.getId() > 0);
                helper.setVisible(R.id.stock, item.getId() > 0);
                helper.setText(R.id.occupyStock, Util.getString(R.string.location_ocuppy_stock) + CountUtil.countToStr(item.getOccupyStock()));
                helper.setText(R.id.stock, Util.getString(R.string.location_stock_tag) + CountUtil.countToStr(item.getStock()));

                //批次号
                if (!TextUtils.isEmpty(item.getRawBatchNo())) {
                    // The raw batch number from the item takes precedence; the scanned batch list
                    // is shown only when the raw number is empty.
                    helper.setVisible(R.id.batchLayout, true);
                    helper.setText(R.id.batchId, item.getRawBatchNo());
                } else {
                    final List<BatchBean> choosedBatchInfoList = item.getChoosedBatchInfoList();
                    if (choosedBatchInfoList != null && choosedBatchInfoList.size() > 0) {
                        helper.setVisible(R.id.batchLayout, true);
                        // For example, scanned batches B1 and B2 appear as "B1,B2".
                        helper.setText(R.id.batchId, listToString(choosedBatchInfoList));
                    } else {
                        // The batch area is hidden explicitly so a recycled row does not keep
                        // another item's batch text.
                        helper.setVisible(R.id.batchLayout, false);
                    }
                }

                //商品图片
                if (config.isShowImage()) {
                    // The image is only loaded and made clickable when the config shows images;
                    // tapping it opens the full picture.
                    ImageView imageView = helper.getView(R.id.image);
                    ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
                    imageView.setOnClickListener(v -> ShowImageActivity.startActivity(helper.itemView.getContext(), item.getImgUrl()));
                }
                //允许选择上架单位时显示单位选择
                helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
                helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
                // Registering these views as child click views lets the owner handle unit
                // selection, release and delete per row.
                helper.addOnClickListener(R.id.ll_storage_unit);
                helper.addOnClickListener(R.id.tv_release);
                helper.addOnClickListener(R.id.tv_delete);
                //已占用的商品显示释放按钮，未占用的显示删除按钮
                helper.setVisible(R.id.tv_release, item.getId() > 0);
                // Delete is shown exactly when release is hidden, so each row offers one of the
                // two actions.
                helper.setVisible(R.id.tv_delete, item.getId() > 0 ? false : true);
                break;
            // Divider rows have nothing to bind.
            case OccupyGoodsBean.ITEM_TYPE_DIVIDER:
                break;
        }
    }


    /**
     * 将批次列表的批次号拼接为单个String,用逗号隔开
     */
    private String listToString(List<BatchBean> batchBeans) {
        // Each batch number is appended with a trailing comma, and the last comma is removed
        // afterwards: A then B builds "A,B," and returns "A,B". An empty list returns "".
        StringBuilder sb = new StringBuilder();
        for (BatchBean batchBean : batchBeans) {
            sb.append(batchBean.getBatchNo()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
