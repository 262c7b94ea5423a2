/*
 * Shows a centred dialog listing goods-owner names and reports the tapped row to a listener before
 * closing. onCreate builds the RecyclerView and adapter, and setList later replaces the rows.
 * setList calls the adapter directly, so it only works after onCreate has created it. Tapping
 * outside the dialog cancels it without notifying the listener.
 */
package com.ixvivel.simplifiedversion.dialogs;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;

import df.jky.pda.base.dialog.BaseDialog;

import java.util.List;

/**
 * 货主选择Dialog
 */
public class CheckGoodsOwnerSelectDialog extends BaseDialog {
    private BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder> adapter;
    private OnItemClicklistener onItemClicklistener;
    private List<CheckGoodsBean.DataBean> list;

    public interface OnItemClicklistener {
        void itemClick(int position, CheckGoodsBean.DataBean dataBean);
    }

    public CheckGoodsOwnerSelectDialog(FragmentActivity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.sv_dialog_goods_owner_select, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recycleview);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Rows reuse the serial-number item layout and fill only its batch-number text view, using
        // the owner name from each item's goods DTO.
        adapter = new BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder>(R.layout.sv_item_serial, list) {
            @Override
            protected void convert(BaseViewHolder helper, CheckGoodsBean.DataBean item) {
                helper.setText(R.id.tv_batch_no, item.getGoodsDTO().getOwnerName());
            }
        };
        // With no listener set, a tap does nothing and the dialog stays open. With one, the entry
        // at the clicked position in list is passed on and the dialog is then dismissed.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClicklistener != null) {
                onItemClicklistener.itemClick(position, list.get(position));
                dismiss();
            }
        });
        rv.setAdapter(adapter);

        setCanceledOnTouchOutside(true);
    }

    /**
     * Keeps list and the adapter data pointing at the same list, because the click handler looks
     * up the tapped entry in list by position.
     */
    public void setList(List<CheckGoodsBean.DataBean> l) {
        list = l;
        adapter.setNewData(list);
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklislte) {
        this.onItemClicklistener = onItemClicklislte;
    }
}
