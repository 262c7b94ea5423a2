/*
 * Shows one pick line's goods name, spec, planned position and quantity above a list of candidate
 * positions with their available stock. It reports the user's choice either as a scanned code or
 * as a tap on a row's choose button. Both reports go to listeners installed through the two
 * setters after construction. The handlers wired in initView read those fields when an event
 * fires, so setting them later still works, and with no listener set the event is dropped.
 */
package com.example.distribution.singlepick.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

public class RawMaterialPositionDialog extends BaseDialog {

    private final List<ChangePickPositionBean> positionBeans;
    private final PdaSinglePickBean goodsBean;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private ScanEditText.OnScanListener onScanListener;

    public RawMaterialPositionDialog(Activity activity,
                                     final PdaSinglePickBean goodsBean,
                                     final List<ChangePickPositionBean> positionBeans) {
        super(activity);
        this.goodsBean =goodsBean;
        this.positionBeans = positionBeans;
        // Touching outside does not close it; only the close button or a dismiss call does.
        setCanceledOnTouchOutside(false);
        initView();
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnScanListener(ScanEditText.OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_raw_material_psotion);
        setGravity(Gravity.CENTER);
    }

    private void initView() {
        ScanEditText scanEditText = findViewById(R.id.edt_goods_barcode);
        scanEditText.setHint("扫描需要实际拣货货位");
        // The box is cleared before forwarding so the next scan starts empty.
        scanEditText.setOnScanListener(scanCode -> {
            scanEditText.setText("");
            if (onScanListener != null) {
                onScanListener.onScan(scanCode);
            }
            return false;
        });
        scanEditText.hideInput(scanEditText);

        TextView goodsName = findViewById(R.id.goodsName);
        TextView goodsSpec = findViewById(R.id.goodsSpec);
        TextView goodsPosition = findViewById(R.id.goodsPosition);
        TextView goodsCount = findViewById(R.id.goodsCount);

        goodsName.setText(goodsBean.getGoodsName());
        goodsSpec.setText(goodsBean.getSkuName());
        goodsPosition.setText(goodsBean.getPositionsName());
        goodsCount.setText(goodsBean.getUnitAssistShow());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        RawMaterialPositionAdapter adapter = new RawMaterialPositionAdapter(positionBeans);
        // Rows report through the child-click path, which fires only for the choose view
        // registered in convert. The position is the index into positionBeans and is forwarded to
        // the OnItemClickListener field.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(adapter1, view, position);
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.close).setOnClickListener(view -> dismiss());
    }

    /**
     * Binds each ChangePickPositionBean to a row: the position name, the available stock converted
     * to Double and formatted by CountUtil, and a clickable choose view.
     */
    private static class RawMaterialPositionAdapter extends BaseQuickAdapter<ChangePickPositionBean, BaseViewHolder> {

        public RawMaterialPositionAdapter(List<ChangePickPositionBean> data) {
            super(R.layout.dis_item_dialog_raw_material_psotion, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChangePickPositionBean item) {
            helper.setText(R.id.name, item.getPositionName());
            helper.setText(R.id.stock, CountUtil.countToStr(Double.valueOf(item.getAvailStock())));
            helper.addOnClickListener(R.id.choose);
        }
    }
}
