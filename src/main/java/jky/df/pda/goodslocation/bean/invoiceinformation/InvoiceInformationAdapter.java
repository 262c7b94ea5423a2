/*
 * Binds InvoiceInformationBean items to a list of checkbox rows for picking which fields are
 * shown. Each row's label is looked up from the item's groupTag, not taken from its stored
 * groupName, so the label is whatever localized string the tag maps to at bind time. Checkbox taps
 * are registered as child clicks, and updating isCheck is left to the adapter's listener.
 */
package jky.df.pda.goodslocation.bean.invoiceinformation;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.router.util.ContextHolder;

import java.util.List;

import jky.df.pda.goodslocation.R;

public class InvoiceInformationAdapter extends BaseQuickAdapter<InvoiceInformationBean, BaseViewHolder> {
    public InvoiceInformationAdapter(List<InvoiceInformationBean> lists) {
        // Each row is inflated from location_item_choice_invoice_information, which must contain a
        // CheckBox with id checkBox.
        super(R.layout.location_item_choice_invoice_information, lists);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceInformationBean item) {
        helper.setText(R.id.checkBox, getGroupNameStr(item.getGroupTag()));
        // Check state is set on every bind because rows are recycled; without it a reused view
        // would show the previous item's state.
        helper.setChecked(R.id.checkBox, item.isCheck());
        // Routes taps to the adapter's OnItemChildClickListener; this class never changes
        // item.isCheck itself.
        helper.addOnClickListener(R.id.checkBox);
        CheckBox checkBox = helper.getView(R.id.checkBox);
        // groupTag must be non-null, since equals is called on it. The barcode entry cannot be
        // toggled; enabled is set in both branches so a recycled row that once held it does not
        // stay disabled.
        if (item.getGroupTag().equals("条码/辅助条码")) {
            checkBox.setEnabled(false);
        }else {
            checkBox.setEnabled(true);
        }
    }

    /**
     * Exact, case-sensitive match of a tag constant used by the cache classes to a localized
     * string resource; any unmatched tag yields an empty label. For example the value of
     * ConfirmOutOrderTypeCache.LOCATION_APACKAGE_NUMBER falls through to the branch returning
     * util_packer_no.
     */
    private String getGroupNameStr(String groupTag) {
        if (groupTag.equals("配货员")) {
            return ContextHolder.getString(R.string.location_show_picker);
        } else if (groupTag.equals("客户备注")) {
            return ContextHolder.getString(R.string.common_customer_note);
        } else if (groupTag.equals("客服备注")) {
            return ContextHolder.getString(R.string.common_customer_service_notes);
        } else if (groupTag.equals("追加备注")) {
            return ContextHolder.getString(R.string.common_additional_notes);
        } else if (groupTag.equals("特别提醒")) {
            return ContextHolder.getString(R.string.common_special_reminder);
        } else if (groupTag.equals("集货位")) {
            return ContextHolder.getString(R.string.common_collection_position);
        } else if (groupTag.equals("发货单号")) {
            return ContextHolder.getString(R.string.util_sender_no);
        } else if (groupTag.equals("物流单号")) {
            return ContextHolder.getString(R.string.location_logistics_number);
        } else if (groupTag.equals("关联单号")) {
            return ContextHolder.getString(R.string.util_associated_single_number);
        } else if (groupTag.equals("包裹号")) {
            return ContextHolder.getString(R.string.util_packer_no);
        } else if (groupTag.equals("退款")) {
            return ContextHolder.getString(R.string.location_refund_order);
        } else if (groupTag.equals("冻结")) {
            return ContextHolder.getString(R.string.location_freeze_order);
        } else if (groupTag.equals("异常单")) {
            return ContextHolder.getString(R.string.location_abnormal_order);
        } else if (groupTag.equals("条码/辅助条码")) {
            return ContextHolder.getString(R.string.common_barcode_assist_code);
        } else if (groupTag.equals("主条码")) {
            return ContextHolder.getString(R.string.common_mainbarcode);
        } else if (groupTag.equals("批次号")) {
            return ContextHolder.getString(R.string.common_batch_no);
        } else if (groupTag.equals("唯一码")) {
            return ContextHolder.getString(R.string.util_serial_no);
        } else if (groupTag.equals("箱码")) {
            return ContextHolder.getString(R.string.common_boxing_box_no);
        } else if (groupTag.equals("包材")) {
            return ContextHolder.getString(R.string.common_material);
        } else if (groupTag.equals("标记")) {
            return ContextHolder.getString(R.string.common_freeze_mark);
        } else {
            return "";
        }
    }
}
