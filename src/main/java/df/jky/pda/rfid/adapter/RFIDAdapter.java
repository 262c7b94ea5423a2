/*
 * Binds each tag record to a list row: the tag content is shown as text, tinted by whether the tag
 * is usable, and taps on both the text and the delete icon are registered as child clicks for the
 * adapter's listener.
 */
package df.jky.pda.rfid.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.rfid.R;
import df.jky.pda.rfid.bean.JkyTagInfo;

import java.util.List;

public class RFIDAdapter extends BaseQuickAdapter<JkyTagInfo, BaseViewHolder> {

    /**
     * Both colours are resolved once in the constructor, so binding a row does no resource lookup.
     */
    private final int enableColor;
    private final int disableColor;

    public RFIDAdapter(final Context context,final List<JkyTagInfo> data) {
        super(R.layout.rfid_item_rfid, data);
        enableColor = ContextCompat.getColor(context, R.color.base_theme_color);
        disableColor = ContextCompat.getColor(context, R.color.router_bg_gray);
    }

    @Override
    protected void convert(BaseViewHolder helper, JkyTagInfo item) {
        helper.setText(R.id.sn, item.getContent());
        helper.setTextColor(R.id.sn, item.isUseable()?enableColor:disableColor);
        helper.addOnClickListener(R.id.sn);
        helper.addOnClickListener(R.id.deleteTag);
    }
}
