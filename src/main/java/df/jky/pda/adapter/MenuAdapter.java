/*
 * Fills rows of app_item_main_navigation: convert takes each DrawerMenuBean's name for tv_text and
 * its icon resource for iv_image, while BaseQuickAdapter handles inflation and recycling.
 */
package df.jky.pda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.R;
import df.jky.pda.bean.DrawerMenuBean;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<DrawerMenuBean, BaseViewHolder> {

    public MenuAdapter(List<DrawerMenuBean> data) {
        super(R.layout.app_item_main_navigation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrawerMenuBean item) {
        helper.setText(R.id.tv_text, item.getName());
        helper.setImageResource(R.id.iv_image, item.getIcon());
    }
}
