/*
 * Renders each mark as a rounded label with its own name, font colour and background colour. Both
 * colours go through Color.parseColor, which throws IllegalArgumentException for an unrecognised
 * colour string, so the bean's colour fields must hold valid colour text.
 */
package com.example.distribution.adapter.wavepick;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.wavelist.WaveMarkBean;

import df.jky.pda.common.widget.RoundTextView;

import java.util.List;

public class WaveMarkAdapter extends BaseQuickAdapter<WaveMarkBean, BaseViewHolder> {

    public WaveMarkAdapter(List<WaveMarkBean> data) {
        super(R.layout.dis_item_wave_mark, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WaveMarkBean item) {
        RoundTextView textView = helper.getView(R.id.tv_mark_name);
        textView.setText(item.getFlagName());
        textView.setTextColor(Color.parseColor(item.getFlagFontColor()));
        textView.setBackgroungColor(Color.parseColor(item.getFlagBgColor()));
    }
}
