/*
 * Shows a wave's marks as tags under a mark title, with a close button as the only action. The
 * base list dialog supplies the frame. This class supplies the item adapter and a flexbox layout,
 * which wraps tags onto new lines as they fill the width.
 */
package com.example.distribution.dialog;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.WaveMarkAdapter;
import com.example.distribution.bean.wave.wavelist.WaveMarkBean;
import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.dialog.BaseListDialog;
import df.jky.pda.common.util.ItemDecorationUtil;

import java.util.List;

public class ShowMarkDialog extends BaseListDialog<WaveMarkBean> {


    public ShowMarkDialog(Activity context, List<WaveMarkBean> data) {
        super(context);
        setTitle(context.getString(R.string.dis_mark));
        setBottomTextViewContent(context.getString(R.string.common_close));
        setOkClickListener(view -> dismiss());
        setData(data);
    }

    @Override
    protected BaseQuickAdapter<WaveMarkBean, BaseViewHolder> getListAdapter(List<WaveMarkBean> data) {
        return new WaveMarkAdapter(data);
    }

    /**
     * Adds 3-unit spacing around every item as a side effect before returning the layout manager.
     */
    @Override
    protected RecyclerView.LayoutManager getLayoutManager(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
        return new FlexboxLayoutManager(getContext());
    }

}
