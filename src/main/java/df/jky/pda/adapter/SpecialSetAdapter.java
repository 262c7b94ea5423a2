/*
 * Shows settings entries in app_item_system_set rows: convert puts each SystemSetBean's icon into
 * iv_image and its label into tv_text, and BaseQuickAdapter handles inflation and recycling.
 */
package df.jky.pda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.R;
import df.jky.pda.bean.SystemSetBean;

import java.util.List;

public class SpecialSetAdapter extends BaseQuickAdapter<SystemSetBean, BaseViewHolder> {

    public SpecialSetAdapter(List<SystemSetBean> data) {
        super(R.layout.app_item_system_set, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemSetBean item) {
        helper.setImageResource(R.id.iv_image, item.getIcon());
        helper.setText(R.id.tv_text, item.getLabel());
    }
}
