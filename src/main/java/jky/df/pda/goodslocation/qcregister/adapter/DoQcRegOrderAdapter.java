/*
 * Binds each goods line of a quality-check registration to a list row and keeps the row's radio
 * buttons, quantity texts and the bound QcRegGoodsBean in step. Which fields are visible comes
 * from a goods-attribute display config read once at construction. convert does a full bind: it
 * sets visibility and texts, restores the radio state from the bean, then attaches listeners that
 * write mode and result changes back into that same bean. onBindViewHolder handles partial
 * refreshes, where a Boolean payload only toggles the checkbox and a Double payload refreshes the
 * check quantity and resets the pass and fail counts.
 */
package jky.df.pda.goodslocation.qcregister.adapter;

import android.widget.ImageView;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.qcregister.bean.QcRegGoodsBean;

public class DoQcRegOrderAdapter extends BaseQuickAdapter<QcRegGoodsBean, BaseViewHolder> {
    /**
     * Read once in the constructor, so display settings changed later only take effect when a new
     * adapter is created.
     */
    private final GoodsAttrSetResult config;

    public DoQcRegOrderAdapter(List<QcRegGoodsBean> data) {
        super(R.layout.location_item_do_qc_reg, data);
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final QcRegGoodsBean item) {
        helper.setVisible(R.id.name, config.isShowName());
        helper.setVisible(R.id.goodsNo, config.isShowNo());
        helper.setVisible(R.id.spec, config.isShowSpec());
        helper.setVisible(R.id.unit, config.isShowUnit());
        helper.setVisible(R.id.barcode, config.isShowBarcode());
        helper.setVisible(R.id.image, config.isShowImage());

        // Both branches are needed because row views are recycled: without the else, a view first
        // used at position 0 would keep the orange background at other positions.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_wave_item);
        }

        helper.setChecked(R.id.batchCB, item.isQcChecked());
        helper.setText(R.id.needQcCount, CountUtil.countToStr(item.getApplyQty()));
        // The image is loaded only when the config shows it, so no load happens into a hidden
        // view.
        if (config.isShowImage()) {
            ImageUtil.setImage((ImageView) helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
        }
        helper.setText(R.id.name, item.getProductName());
        // Each label text is a string resource prefix joined with StringUtil.val of the bean
        // value.
        helper.setText(R.id.goodsNo, Util.getString(R.string.common_goods_no)+StringUtil.val(item.getProductSn()));
        helper.setText(R.id.spec, Util.getString(R.string.common_specs)+StringUtil.val(item.getProductSkuName()));
        helper.setText(R.id.unit, Util.getString(R.string.location_unit_name)+StringUtil.val(item.getQtyUnitName()));
        helper.setText(R.id.barcode, Util.getString(R.string.widget_barcode)+StringUtil.val(item.getProductSkuBarcode()));
        helper.setText(R.id.pzwh, Util.getString(R.string.common_approval_no)+StringUtil.val(item.getRegistrationNumber()));
        helper.setText(R.id.vendor, Util.getString(R.string.common_suppliers)+StringUtil.val(item.getVendorName()));
        helper.setText(R.id.factory, Util.getString(R.string.common_production_depart)+StringUtil.val(item.getProductionDepart()));
        helper.setText(R.id.pihao, Util.getString(R.string.common_batch_number_tag)+StringUtil.val(item.getBatchNumber()));
        helper.setText(R.id.madeTime, Util.getString(R.string.common_qc_reg_product_date)+StringUtil.val(item.getProductDateStr()));
        helper.setText(R.id.expireTime, Util.getString(R.string.common_qc_reg_expire_date)+StringUtil.val(item.getExpireDateStr()));


        helper.setText(R.id.qcOk, CountUtil.countToStr(item.getTestingPassQty()));
        helper.setText(R.id.qcNg, CountUtil.countToStr(item.getTestingUnpassQty()));
        helper.setText(R.id.unQualifyReason, StringUtil.val(item.getContent()));

        ((RadioGroup) helper.getView(R.id.qcModeRg)).setOnCheckedChangeListener(null);
        ((RadioGroup) helper.getView(R.id.qcResultRg)).setOnCheckedChangeListener(null);
        //验收模式
        helper.setChecked(R.id.qcPart, item.isQcModePart());
        // Both buttons are set from the one flag, and the listeners were cleared just above. This
        // stops restoring state on a recycled row from firing the previous row's listener and
        // writing into the wrong bean.
        helper.setChecked(R.id.qcAll, !item.isQcModePart());
        // The check quantity can be edited only in partial mode.
        helper.getView(R.id.doQcCountTv).setEnabled(item.isQcModePart());
        helper.setText(R.id.doQcCountTv, CountUtil.countToStr(item.getTestingQty()));
        //验收结果
        helper.setChecked(R.id.qcResultOk, item.isQcResultOk());
        helper.setChecked(R.id.qcResultNg, !item.isQcResultOk());

        ((RadioGroup) helper.getView(R.id.qcModeRg)).setOnCheckedChangeListener((group, checkedId) -> {
            // The lambda captures this row's item and helper. Choosing partial mode only enables
            // editing and leaves the current quantities as they are.
            if (checkedId == R.id.qcPart) {
                item.setQcModePart(true);
                helper.getView(R.id.doQcCountTv).setEnabled(true);
            } else if (checkedId == R.id.qcAll) {
                item.setQcModePart(false);
                helper.getView(R.id.doQcCountTv).setEnabled(false);
                //验收量变成全部验收数量
                item.setTestingQty(item.getApplyQty());
                // Full mode checks the whole applied quantity and marks all of it as passed. For
                // example, applyQty 12 gives a check quantity of 12, pass 12 and fail 0, and the
                // three texts are refreshed at once.
                item.setTestingPassQty(item.getTestingQty());
                item.setTestingUnpassQty(0);
                helper.setText(R.id.doQcCountTv, CountUtil.countToStr(item.getTestingQty()));
                helper.setText(R.id.qcOk, CountUtil.countToStr(item.getTestingPassQty()));
                helper.setText(R.id.qcNg, CountUtil.countToStr(item.getTestingUnpassQty()));
            }
        });

        ((RadioGroup) helper.getView(R.id.qcResultRg)).setOnCheckedChangeListener((group, checkedId) -> {
            // Only the bean changes here; the radio button itself already shows the new state.
            if (checkedId == R.id.qcResultOk) {
                item.setQcResultOk(true);
            } else if (checkedId == R.id.qcResultNg) {
                item.setQcResultOk(false);
            }
        });

        // Each registered id is routed to the adapter's child-click listener, which the owning
        // screen supplies.
        helper.addOnClickListener(R.id.unQualifyReason);//不合格原因
        helper.addOnClickListener(R.id.image);//放大图片
        helper.addOnClickListener(R.id.qcOk);//合格数量
        helper.addOnClickListener(R.id.qcNg);//不合格数量
        helper.addOnClickListener(R.id.qcItem);//点击事件
        helper.addOnClickListener(R.id.batchCB);//点击事件
        helper.addOnClickListener(R.id.doQcCountTv);//验收数量
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions, List<Object> payloads) {
        // An empty payload list means a full bind, and super ends up calling convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, positions, payloads);
        } else {
            // Only the first payload is used; any later payloads in the same batch are ignored.
            Object payload = payloads.get(0);
            if (payload instanceof Boolean) {
                // Only the checkbox view is updated; the bean's isQcChecked flag is not touched
                // here.
                holder.setChecked(R.id.batchCB, (Boolean) payload);
            } else if (payload instanceof Double) {
                //Double - 更新验收数量
                holder.setText(R.id.doQcCountTv, CountUtil.countToStr((Double) payload));

                // The text comes from the payload, but the pass count comes from
                // item.getTestingQty(), so the caller must store the new quantity in the bean
                // before notifying. For example, payload 5.0 with testingQty 5 gives pass 5 and
                // fail 0.
                QcRegGoodsBean item = getItem(positions);
                //默认为合格
                item.setTestingPassQty(item.getTestingQty());
                item.setTestingUnpassQty(0);
                holder.setText(R.id.qcOk, CountUtil.countToStr(item.getTestingPassQty()));
                holder.setText(R.id.qcNg, CountUtil.countToStr(item.getTestingUnpassQty()));
            }
        }

    }


}
