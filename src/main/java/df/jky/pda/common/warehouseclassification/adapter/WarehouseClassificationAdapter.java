/*
 * Binds each goods row with its product details, a quantity label, batch and serial fields shown
 * only when present, and a nested WarehouseAdapter for the split across warehouses. Tapping a
 * warehouse amount opens a count dialog, and the chosen value is written straight into that
 * warehouse entry of the bound bean. Clicks on the picture and batch-detail views go to whatever
 * child-click listener is set on this adapter.
 */
package df.jky.pda.common.warehouseclassification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 仓库分配数量adapter
 */
public class WarehouseClassificationAdapter extends BaseQuickAdapter<ClassificationBean, BaseViewHolder> {
    private final Context context;

    /**
     * Inout types that, for bill type "10", label the quantity as scrap; any other inout type gets
     * the refurbished label.
     */
    private final String typeInout109 = "109";
    private final String typeInout209 = "209";
    private final String typeMoveStock = "10";
    /**
     * Default quantity label, used unless a later rule in convert overrides it.
     */
    private final String countType;

    public WarehouseClassificationAdapter(final List<ClassificationBean> data, final Context context, final String countType) {
        super(R.layout.common_item_warehouse_classification, data);
        this.context = context;
        this.countType = countType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassificationBean item) {
        //设置商品图片
        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));

        helper.setText(R.id.tv_goods_name, StringUtil.val(item.getGoodsName()));
        // 货号
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + Util.getText(item.getGoodsNo()));
        //规格
        helper.setText(R.id.tv_rule, Util.getString(R.string.common_specs) + Util.getText(item.getSkuName()));
        //辅助属性
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        //单位
        helper.setText(R.id.tv_company, Util.getString(R.string.common_g_unit) + "：" + Util.getText(item.getUnitName()));
        //条码
        helper.setText(R.id.tv_goods_barcode, Util.getString(R.string.widget_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // 序列号
        helper.setText(R.id.tv_goods_serial, Util.getString(R.string.common_add_serial_serial_no) + "：" + StringUtil.val(item.getSerialNo()));
        //描述
        helper.setText(R.id.tv_distribution_type, countType);
        // Labels are applied in order, so the last matching rule wins. For example, an item with
        // isStockPick "1", bill type "10" and inouttype "109" first gets the stock-pick label and
        // ends with the scrap label.
        if ("1".equals(item.getIsStockPick())) {
            helper.setText(R.id.tv_distribution_type, Util.getString(R.string.common_inventory_quantity_1));
            helper.setVisible(R.id.stockTv, true);
        }
        helper.setText(R.id.tv_all_num, CountUtil.countToStr(item.getQuantity()));
        //正次品
        helper.setText(R.id.tv_goods_type, Util.getString(R.string.common_genuine_and_defective) + "：" + (item.getIsCertified() == 1 ? Util.getString(R.string.common_genuine) : Util.getString(R.string.common_defective)));

        // 批次
        if (!TextUtils.isEmpty(item.getBatchNo())) {
            helper.setText(R.id.tv_batch, Util.getString(R.string.common_batch) + "：" + item.getBatchNo());
            helper.setVisible(R.id.tv_batch, true);
            helper.setVisible(R.id.tv_batch_detail, true);
        } else {
            helper.setVisible(R.id.tv_batch, false);
            helper.setVisible(R.id.tv_batch_detail, false);
        }
        //序列号
        helper.setVisible(R.id.tv_goods_serial, !TextUtils.isEmpty(item.getSerialNo()));

        //格外处理需要进行良品调增或不良品调增的部分的逻辑
        if (typeMoveStock.equals(item.getBillType())) {
            if (typeInout109.equals(item.getInouttype()) || typeInout209.equals(item.getInouttype())) {
                helper.setText(R.id.tv_distribution_type, Util.getString(R.string.common_scrap_quantity));
            } else {
                helper.setText(R.id.tv_distribution_type, Util.getString(R.string.common_refurbished_quantity));
            }
        }

        helper.addOnClickListener(R.id.iv_goods_pic);
        helper.addOnClickListener(R.id.tv_batch_detail);

        // A new inner adapter is built on each bind, so the nested list always shows the current
        // item's warehouses and not those of a recycled row.
        WarehouseAdapter warehouseAdapter = new WarehouseAdapter(item.getWarehouseList(), item.getIsStockPick());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(warehouseAdapter);
        // A recycled RecyclerView keeps its decorations, so this check stops a second divider from
        // being added on each rebind.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(ItemDecorationUtil.bottomDivider(1, R.color.bg_line));
        }
        warehouseAdapter.setNewData(item.getWarehouseList());
        warehouseAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // The inner position indexes item.getWarehouseList(), the same list the inner adapter
            // displays, so the row and the bean always match.
            ClassificationBean.WarehouseListBean warehouseListBean = item.getWarehouseList().get(position);
            if (view.getId() == R.id.tv_goods_num) {
                //调整数量
                DialogUtil.setCount(context, warehouseListBean.getGoodsAmount(), Double.MAX_VALUE, 0.0, "", "", (count) -> {
                    Util.playSuccess();
                    warehouseListBean.setGoodsAmount(count);
                    warehouseAdapter.notifyItemChanged(position);
                });
            }
        });
    }
}
