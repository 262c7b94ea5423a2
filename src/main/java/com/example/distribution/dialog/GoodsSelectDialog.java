/*
 * Shows replenishment goods in a centered dialog as a vertical list where each row can be checked
 * and its image opened full size. onCreate binds the views and builds the adapter, so
 * setSubmitOnclicklistener, setData and addData need it to have run first. Checks are stored on
 * the goods items themselves. The caller supplies the submit handler and can read those flags
 * through getGoodsAdapter. Cancel only dismisses.
 */
package com.example.distribution.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.ReplenishmentGoodsAndPositions;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class GoodsSelectDialog extends BaseDialog {
    private TextView btnSubmit;
    private RecyclerView recyclerview;

    public GoodsSelectDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_goods_list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        recyclerview = findViewById(R.id.recyclerview);
        btnCancel.setOnClickListener(v -> dismiss());
        initAdapter();
    }

    /**
     * Created in onCreate and null until then.
     */
    private BaseQuickAdapter<ReplenishmentGoodsAndPositions.GoodsListBean, BaseViewHolder> simpleAdapter;

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<ReplenishmentGoodsAndPositions.GoodsListBean, BaseViewHolder>(R.layout
                .dis_dialog_item_replenishment_goods) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReplenishmentGoodsAndPositions.GoodsListBean item) {
                // An empty or missing name is shown as an empty string rather than being passed
                // through as is.
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
                ImageView ivGoodsImage = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(ivGoodsImage, ImageBeanUtil.getUrl(item.getImgUrl()));
                // The large image address rides on the view's tag, so the child-click handler
                // below can open it without looking up the item again.
                ivGoodsImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
                // The orange background marks a checked row. The checkbox handler repeats the same
                // choice so a tap updates it without redrawing the row.
                helper.setBackgroundRes(R.id.item_contain, item.isChecked() ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.dis_specs) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.dis_company) + (TextUtils.isEmpty(item.getUnit()) ? "" : item.getUnit()));
                helper.setText(R.id.tv_goods_barcode, Util.getString(R.string.dis_barcode) + (TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode()));
                // Stock is tested as text first; an empty value leaves only the label.
                helper.setText(R.id.tv_stock, Util.getString(R.string.dis_stock) + (TextUtils.isEmpty(item.getStock()) ? "" : CountUtil.countToStr(item.getStock())));
                CheckBox checkBox = helper.getView(R.id.cb_goods_selected);
                checkBox.setChecked(item.isChecked());
                checkBox.setOnClickListener(view -> {
                    // Goods without a saved position only raise a message; the check still toggles
                    // below.
                    if(!item.isHasSavePosition()){
                        ToastUtil.toastFail(R.string.dis_goods_no_temp_position);
                    }
                    // The item flag is flipped from its own value, matching the CheckBox, which
                    // has already toggled itself.
                    item.setChecked(!item.isChecked());
                    helper.setBackgroundRes(R.id.item_contain, item.isChecked() ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                });
                // Registers the image as a child click target so that the adapter's child listener
                // receives image taps.
                helper.addOnClickListener(R.id.iv_goods_image);
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(ItemDecorationUtil.spaceBottom());
        recyclerview.setAdapter(simpleAdapter);
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                // Opens the large image stored in the tag during convert.
                ShowImageActivity.startActivity(getContext(),
                        (String) view.getTag(R.id.router_image_tag));
            }
        });
    }

    public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
        // btnSubmit is bound in onCreate, so this needs onCreate to have run.
        btnSubmit.setOnClickListener(onclicklistener);
    }

    public void setData(List<ReplenishmentGoodsAndPositions.GoodsListBean> goodsAndPositionsList) {
        // The adapter's current list is emptied before a different one takes its place.
        if (simpleAdapter.getData() != goodsAndPositionsList) {
            // When the same list is passed back, clearing is skipped because it would empty the
            // very list about to be shown.
            simpleAdapter.getData().clear();
        }
        simpleAdapter.setNewData(goodsAndPositionsList);
    }

    public void addData(List<ReplenishmentGoodsAndPositions.GoodsListBean> goodsAndPositionsList) {
        // Appends to what is shown rather than replacing it.
        simpleAdapter.addData(goodsAndPositionsList);
    }

    public BaseQuickAdapter<ReplenishmentGoodsAndPositions.GoodsListBean, BaseViewHolder> getGoodsAdapter() {
        return simpleAdapter;
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }
}
