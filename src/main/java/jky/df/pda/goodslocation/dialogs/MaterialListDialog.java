/*
 * Centered dialog that holds the packing materials chosen for an order, one row per material, each
 * with a delete button. Rows arrive through setData or addData. The caller wires the scan field
 * (getEdtGoodsBarcode) and the submit handler, and reads the final list back through
 * getGoodsAdapter. Cancel empties the scan field and dismisses, leaving the list as it was.
 */
package jky.df.pda.goodslocation.dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;

/**
 * 打包耗材列表对话框
 */
public class MaterialListDialog extends BaseDialog {

    private TextView btnSubmit;
    private ImageView ivDel;
    private ScanEditText edtGoodsBarcode;
    private RecyclerView recyclerview;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;

    public MaterialListDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.location_dialog_material_list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        TextView btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        recyclerview = findViewById(R.id.recyclerview);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);

        edtGoodsBarcode.setHint(Util.getString(R.string.location_scan_package_code));
        btnCancel.setOnClickListener(v -> {
            edtGoodsBarcode.setText("");
            dismiss();
        });

        initAdapter();

        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_material) {
            @Override
            protected void convert(BaseViewHolder helper, OutStoreGoodsBean.GoodsListBean item) {
                // Each row reads name[sku]*[count], with the picked count converted by
                // Double.valueOf and formatted by CountUtil.countToStr. A null sku name prints as
                // "null" inside the brackets.
                helper.setText(R.id.tv_material, item.getGoodsName() + "[" + item.getSkuName() + "]*[" + CountUtil.countToStr(Double.valueOf(item.getPickedCount())) + "]");

                // The delete listener is set again on every bind, replacing the one left from the
                // view's previous item, so a recycled row never deletes the item it used to show.
                ivDel = helper.getView(R.id.iv_del);
                ivDel.setOnClickListener(v -> {
                    // The position is read when the button is clicked, not when the row is bound,
                    // so earlier removals do not shift which item goes. A missing position, or one
                    // at or past the end of the list, is skipped.
                    int position = helper.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < simpleAdapter.getData().size()) {
                        // remove takes the item out of the adapter's data, the same list that
                        // getGoodsAdapter exposes to the caller.
                        simpleAdapter.remove(position);
                    }
                });
            }
        };

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerview.addItemDecoration(ItemDecorationUtil.spaceBottom());
        recyclerview.setAdapter(simpleAdapter);
    }

    public void setSubmitOnclicklistener(View.OnClickListener listener) {
        btnSubmit.setOnClickListener(listener);
    }

    /**
     * The adapter's current list is cleared in place before being replaced, so any other reference
     * to that old list also ends up empty.
     */
    public void setData(List<OutStoreGoodsBean.GoodsListBean> data) {
        simpleAdapter.getData().clear();
        simpleAdapter.setNewData(data);
    }

    /**
     * Appends one material at the end, below those already listed; nothing here checks for
     * duplicates, so the same item can appear twice.
     */
    public void addData(OutStoreGoodsBean.GoodsListBean data){
        simpleAdapter.addData(data);
    }

    public BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> getGoodsAdapter() {
        return simpleAdapter;
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }

    public ScanEditText getEdtGoodsBarcode() {
        return edtGoodsBarcode;
    }
}
