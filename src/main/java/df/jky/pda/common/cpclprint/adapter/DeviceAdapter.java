/*
 * Recycler adapter that shows a list of device strings, binding each string unchanged into the
 * tvDevice text of one common_item_device row.
 */
package df.jky.pda.common.cpclprint.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DeviceAdapter(List<String> data) {
        super(R.layout.common_item_device, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String device) {
        baseViewHolder.setText(R.id.tvDevice, device);
    }
}
