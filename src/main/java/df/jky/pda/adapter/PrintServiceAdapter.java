/*
 * Lists print devices by showing each DevicesBean's sn in tvServiceName of app_item_print_service.
 * BaseQuickAdapter creates the holders and calls convert once per bound row.
 */
package df.jky.pda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.R;
import df.jky.pda.common.printManager.bean.DevicesBean;

import java.util.List;

public class PrintServiceAdapter extends BaseQuickAdapter<DevicesBean, BaseViewHolder> {

    public PrintServiceAdapter(List<DevicesBean> data){
        super(R.layout.app_item_print_service, data);
    }
    @Override
    protected void convert(BaseViewHolder viewHolder, DevicesBean service) {
        // 服务名称
        String serviceName = service.getSn();
        viewHolder.setText(R.id.tvServiceName, serviceName);
    }
}
