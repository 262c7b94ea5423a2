/*
 * Binds TemplateSetBean rows into a recycler list of print types, each row with a print toggle and
 * template name fields. When an item's print flag is on, its printType picks which one of four
 * template layouts is visible. When the flag is off, all four layouts and the divider line are
 * hidden. Turning a toggle writes the new state back into the bean and rebinds that row, so
 * visibility follows the flag. Taps on the template layouts are reported through the adapter's
 * child click listener.
 */
package df.jky.pda.common.cpclprint.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;
import df.jky.pda.common.cpclprint.bean.TemplateSetBean;

import java.util.List;

public class TemplateSetAdapter extends BaseQuickAdapter<TemplateSetBean, BaseViewHolder> {

    /**
     * These are the printType values matched in convert; any other value, or null, falls to the
     * generic single-template layout.
     */
    private static final String TYPE_SUMMARY_SHEET = "汇总单";
    private static final String TYPE_PACKAGE = "包裹";
    private static final String TYPE_PACKING = "装箱";

    public TemplateSetAdapter(List<TemplateSetBean> data) {
        super(R.layout.common_item_template_set, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TemplateSetBean item) {
        helper.setText(R.id.tvPrintType, item.getPrintType());
        ToggleButton btnPrint = helper.getView(R.id.btn_Print);
        // Rows are recycled, so the toggle state is set explicitly on every bind, both on and off.
        if (item.isPrint()) {
            btnPrint.setToggleOn();
        } else {
            btnPrint.setToggleOff();
        }

        if (item.isPrint()) {
            // Calling equals on the constant keeps a null printType from throwing. Example: with
            // print on and printType equal to TYPE_PACKAGE, only layout_pack is shown, filled with
            // the package list and box-mark names.
            if (TYPE_SUMMARY_SHEET.equals(item.getPrintType())) {
                helper.setVisible(R.id.layout_template, false);
                helper.setVisible(R.id.layout_summary_sheet, true);
                helper.setVisible(R.id.layout_pack, false);
                helper.setVisible(R.id.layout_packing, false);

                helper.setText(R.id.tv_picking_and_sorting, item.getTemplatePickingName());
                helper.setText(R.id.tv_sort_first, item.getTemplateSortFirstName());
            } else if (TYPE_PACKAGE.equals(item.getPrintType())) {
                helper.setVisible(R.id.layout_template, false);
                helper.setVisible(R.id.layout_summary_sheet, false);
                helper.setVisible(R.id.layout_pack, true);
                helper.setVisible(R.id.layout_packing, false);

                helper.setText(R.id.tv_package_list, item.getTemplatePackageListName());
                helper.setText(R.id.tv_package_box_mark, item.getTemplatePackageBoxMarkName());
            } else if (TYPE_PACKING.equals(item.getPrintType())) {
                helper.setVisible(R.id.layout_template, false);
                helper.setVisible(R.id.layout_summary_sheet, false);
                helper.setVisible(R.id.layout_packing, true);
                helper.setVisible(R.id.layout_pack, false);

                helper.setText(R.id.tv_packing_list, item.getTemplatePackingListName());
                helper.setText(R.id.tv_packing_box_mark, item.getTemplatePackingBoxMarkName());
            } else {
                helper.setVisible(R.id.layout_packing, false);
                helper.setVisible(R.id.layout_pack, false);
                helper.setVisible(R.id.layout_pack, false);
                helper.setVisible(R.id.layout_summary_sheet, false);
                helper.setVisible(R.id.layout_template, true);

                helper.setText(R.id.tvTemplateName, item.getTemplateName());
            }
            helper.setVisible(R.id.line, true);
        } else {
            helper.setVisible(R.id.layout_summary_sheet, false);
            helper.setVisible(R.id.layout_template, false);
            helper.setVisible(R.id.layout_pack, false);
            helper.setVisible(R.id.layout_packing, false);
            helper.setVisible(R.id.line, false);
        }

        // The listener is replaced on each bind, so a reused view updates the bean it currently
        // shows; notifyItemChanged reruns convert to switch the layouts.
        btnPrint.setOnToggleChanged(on -> {
            item.setPrint(on);
            notifyItemChanged(helper.getAdapterPosition());
        });

        // Child ids registered here reach the adapter's child click listener.
        helper.addOnClickListener(R.id.layout_template);
        helper.addOnClickListener(R.id.layout_picking_and_sorting);
        helper.addOnClickListener(R.id.layout_sort_first);
        helper.addOnClickListener(R.id.layout_package_list);
        helper.addOnClickListener(R.id.layout_package_box_mark);
        helper.addOnClickListener(R.id.layout_packing_list);
        helper.addOnClickListener(R.id.layout_packing_box_mark);
    }
}
