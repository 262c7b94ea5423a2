/*
 * Lets the user tick any number of positions in a flow-laid-out list and passes the ticked ones to
 * a listener on submit. The tick state lives on each PositionBean, toggled by its row checkbox.
 * Submit gathers the flagged beans from positionBeanList. setData swaps both the field and the
 * adapter data; it needs the adapter that onCreate creates. Submit does not close the dialog; only
 * cancel dismisses it here.
 */
package com.ixvivel.simplifiedversion.dialogs;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.PositionBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.widget.FlowLayoutManager;
import df.jky.pda.router.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择货位Dialog
 */
public class ChoosePositionDialog extends BaseDialog {

    /**
     * Starts as an empty list so the adapter and a submit before setData both work on no rows
     * instead of null.
     */
    private List<PositionBean> positionBeanList = new ArrayList<>();
    private OnSubmitListener submitListener;
    private BaseQuickAdapter<PositionBean, BaseViewHolder> adapter;

    public ChoosePositionDialog(BaseActivity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.sv_dialog_choose_position, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tv_cancle.setOnClickListener(v -> {
            dismiss();
        });
        adapter = new BaseQuickAdapter<PositionBean, BaseViewHolder>(R.layout.sv_item_choose_position, positionBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, final PositionBean item) {
                helper.setText(R.id.checkBox, item.getPositionName());
                helper.setChecked(R.id.checkBox, item.isCheck());
                // Flips the flag on the bean, then resets the adapter with its own data so every
                // row redraws. Each checkbox then shows the bean's state rather than its own.
                helper.getView(R.id.checkBox).setOnClickListener(v -> {
                    item.setCheck(!item.isCheck());
                    ChoosePositionDialog.this.adapter.setNewData(ChoosePositionDialog.this.adapter.getData());
                });
            }
        };
        recyclerView.setLayoutManager(new FlowLayoutManager());
        recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll());
        recyclerView.setAdapter(adapter);
        // Because setData puts one list in both the field and the adapter, the ticked beans found
        // here are the ones on screen. With nothing ticked, the listener receives an empty list.
        // The listener must be set before submit is tapped, since it is called without a null
        // check.
        tv_submit.setOnClickListener(v -> {
            List<PositionBean> list = new ArrayList<>();
            for (PositionBean p : positionBeanList) {
                if (p.isCheck()) {
                    list.add(p);
                }
            }
            submitListener.getPositionData(list);
        });
    }

    /**
     * Passes the caller's list by reference, so the tick flags set in the dialog are written onto
     * the caller's PositionBean objects.
     */
    public void setData(List<PositionBean> positionList) {
        this.positionBeanList = positionList;
        adapter.setNewData(positionList);
    }


    public interface OnSubmitListener {
        void getPositionData(List<PositionBean> positionList);
    }

    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}
