/*
 * Shows scanned goods as a nested list: each outer row holds one goods item's details and an inner
 * list of its storage positions with stock per position. setData clears the outer adapter, sorts
 * the goods with the print cache's sort type and adds them. Each outer bind then builds a fresh
 * position adapter with its own header and footer, fills the goods fields, the footer totals and
 * the batch column, and loads that item's positions. The view fields are shared and reassigned on
 * every bind, so they refer to the most recently bound row. A tap on either list, on the position
 * header or on the goods header calls finishActivity.
 */
package jky.df.pda.goodslocation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.bean.print.CheckGoodsCache;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;

public class GoodsDetailFragment extends BaseCheckGoodsFragment<CheckGoodsBean> {

    /**
     * Value of isBatchManagement that shows the batch label and batch column; any other value,
     * empty or null, hides them.
     */
    private static final String IS_BATCH = "1";

    /**
     * Position type codes matched in getGoodsPositionTypeImage; any code not listed here gets the
     * transfer icon.
     */
    private static final int POSI_TYPE_PICK = 1; // 拣货
    private static final int POSI_TYPE_TEMP = 2; // 临时
    private static final int POSI_TYPE_DEFECTIVE = 4; // 不良
    private static final int POSI_TYPE_PROCESSING = 5; // 加工
    private static final int POSI_TYPE_CONTAINER = 9; // 容器
    private static final int POSI_TYPE_COLLECTION = 10; // 集货


    /**
     * Outer list with one row per DataBean; a row shows its owner name only when the list has more
     * than one row.
     */
    private RecyclerView ownerGoodsList;

    /**
     * These views are reassigned on every outer-row bind, so they point into the row bound last
     * rather than into any fixed row.
     */
    private TextView tvGoodName;
    private TextView tvGoodsBarcode;
    private TextView tvGoodUnit;
    private TextView tvSpecGoods;
    private TextView locationGoodsBarcode;
    private ImageView ivGoods;
    private TextView tvGoodsStock;
    private TextView tvBatch;
    /**
     * footer and tvBatch belong to the inner adapter built most recently by
     * initGoodsPositionAdapter and are replaced together with it.
     */
    private View footer;
    private TextView tvTotalAvailableStock;
    private RecyclerView rvGoodsList;
    /**
     * simpleAdapter is the outer goods adapter; adapter is the inner position adapter, recreated
     * on each outer bind.
     */
    private BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder>
            adapter;

    // 按下时的触摸坐标，用于判断是否为点击
    private float rawX;
    private float rawY;
    /**
     * Largest finger movement, in pixels, that still counts as a tap; read from ViewConfiguration
     * in onViewCreated.
     */
    private int touchSlop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_goods_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        ownerGoodsList = view.findViewById(R.id.rv_owner_goods_list);
        ownerGoodsList.setVisibility(View.VISIBLE);
        ownerGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        initGoodsAdapter();
        // ACTION_DOWN stores the point, and on ACTION_UP a move of at most touchSlop on both axes
        // counts as a tap. For example, with a slop of 8, a move of 5 px in x and 3 px in y calls
        // finishActivity and consumes the event. A 20 px scroll returns false, so the RecyclerView
        // handles it normally.
        ownerGoodsList.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rawX = event.getX();
                    rawY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float xDistance = event.getX() - rawX;
                    float yDistance = event.getY() - rawY;
                    if (Math.abs(xDistance) <= touchSlop && Math.abs(yDistance) <= touchSlop) {
                        finishActivity();
                        return true;
                    }
                    break;
            }
            return false;
        });
    }

    /**
     * Builds the outer adapter. Returns without building anything when the host activity is
     * missing or finishing, which leaves simpleAdapter null.
     */
    private void initGoodsAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        simpleAdapter = new BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder>(R.layout.location_item_goods_detail) {
            @Override
            protected void convert(final BaseViewHolder helper, CheckGoodsBean.DataBean item) {
                rvGoodsList = (RecyclerView) helper.getView(R.id.rv_goods_list);
                rvGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(),
                        RecyclerView.VERTICAL, false));
                // Creates a new inner adapter, header and footer for this row and reassigns
                // adapter, footer and tvBatch. The setAdapter call, the footer lookups and the
                // tvBatch visibility change below all need this call to run first.
                initGoodsPositionAdapter(helper, activity);

                tvGoodName = helper.getView(R.id.tv_good_name);
                tvGoodsBarcode = helper.getView(R.id.tv_goods_count);
                tvGoodUnit = helper.getView(R.id.tv_good_unit);
                tvSpecGoods = helper.getView(R.id.tv_spec_goods);
                locationGoodsBarcode = helper.getView(R.id.location_goods_barcode);
                ivGoods = helper.getView(R.id.iv_goods);
                rvGoodsList.setAdapter(adapter);

                tvGoodsStock = footer.findViewById(R.id.tv_goods_amount);
                tvTotalAvailableStock = footer.findViewById(R.id.tv_total_available_stock);

                locationGoodsBarcode.setText(item.getGoodsDTO().getSkuBarcode());
                // With a single goods row the owner label is hidden; with two or more rows, each
                // row shows its owner name.
                if (getData().size() <= 1) {
                    helper.setVisible(R.id.tv_owner_name, false);
                } else {
                    helper.setText(R.id.tv_owner_name, item.getGoodsDTO().getOwnerName());
                }
                tvGoodName.setText(item.getGoodsDTO().getGoodsName());
                tvGoodsBarcode.setText(Util.getString(R.string.location_goods_code_tag)
                        + StringUtil.val(item.getGoodsDTO().getGoodsNo()));
                tvSpecGoods.setText(Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getGoodsDTO().getSkuName()));
                tvGoodUnit.setText(Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getGoodsDTO().getUnitName()));
                // The footer shows the item's total stock and then the sum of available stock
                // across its positions.
                tvGoodsStock.setText(CountUtil.countToStr(item.getStock()));
                tvTotalAvailableStock.setText(getGoodsPositionAvailableStock(item));
                // The text is always set, and the view is then hidden when the assist unit is
                // empty or null.
                helper.setText(R.id.tv_assist_unit, Util.getString(R.string.common_goods_assist_unit_tag) + item.getGoodsDTO().getAssistUnit());
                helper.setVisible(R.id.tv_assist_unit, !TextUtils.isEmpty(item.getGoodsDTO().getAssistUnit()));

                // The thumbnail URL is displayed, while the large URL is stored under
                // router_image_tag for the click handler below to open.
                ImageUtil.setImage(ivGoods, ImageBeanUtil.getUrl(item.getGoodsDTO().getImg()));
                ivGoods.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getGoodsDTO().getImg()));

                // Set before the position rows are added below, because the inner convert reads
                // its header's batch label visibility to decide whether to show batch numbers.
                if (!TextUtils.isEmpty(item.getGoodsDTO().getIsBatchManagement())
                        && IS_BATCH.equals(item.getGoodsDTO().getIsBatchManagement())) {
                    tvBatch.setVisibility(View.VISIBLE);
                } else {
                    tvBatch.setVisibility(View.GONE);
                }
                // Clear before adding so the inner list holds only this item's positions.
                adapter.getData().clear();
                adapter.addData(item.getPdaPositionsStocks());

                ivGoods.setOnClickListener(v -> {
                    if (v.getTag() == null) {
                        return;
                    }
                    ShowImageActivity.startActivity(getActivity(), (String) v.getTag(R.id.router_image_tag));
                });

                // Taps on the goods header and on the inner list both call finishActivity, as a
                // tap on the outer list does.
                helper.getView(R.id.goodsHeaderDetail).setOnClickListener(v -> finishActivity());
                rvGoodsList.setOnClickListener(v -> finishActivity());
            }
        };
        // The spacing decoration is added once, when the outer adapter is created, not on every
        // bind.
        ownerGoodsList.addItemDecoration(ItemDecorationUtil.spaceBottom());
        ownerGoodsList.setAdapter(simpleAdapter);
    }

    /**
     * Builds the position adapter for one outer row. helper is that outer row's holder and is used
     * only to tag each location view with the outer row's adapter position.
     */
    private void initGoodsPositionAdapter(final BaseViewHolder helper, Activity activity) {
        adapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder>
                (R.layout.location_item_goods_detail_position) {
            @Override
            protected void convert(BaseViewHolder mhelper, CheckGoodsBean.DataBean.PdaPositionsStocksBean item) {
                mhelper.setText(R.id.tv_location, item.getPositionsName());
                // The tag is the outer row's position, not this inner row's.
                mhelper.getView(R.id.tv_location).setTag(helper.getAdapterPosition());
                mhelper.setText(R.id.tv_location_available_stock,
                        CountUtil.countToStr(item.getAvailableStock()));
                mhelper.setText(R.id.tv_stock,
                        CountUtil.countToStr(item.getStock()));
                mhelper.setText(R.id.tv_batch_no, item.getBatchNo());
                // Maps the numeric position type to an icon through getGoodsPositionTypeImage.
                mhelper.setImageResource(R.id.iv_position_type,
                        getGoodsPositionTypeImage(item.getPositionsTypeCode()));
                // The batch column follows the batch label in this list's own header, so both are
                // shown or hidden together.
                if (getHeaderLayout().findViewById(R.id.tv_batch).getVisibility() == View.VISIBLE) {
                    mhelper.setVisible(R.id.tv_batch_no, true);
                } else {
                    mhelper.setVisible(R.id.tv_batch_no, false);
                }
            }
        };
        // The header and footer are inflated without a parent, so no container supplies their
        // layout params. tvBatch is then looked up in the header that was just added.
        View view = activity.getLayoutInflater().inflate(R.layout.location_goods_header, null);
        adapter.addHeaderView(view);
        footer = activity.getLayoutInflater().inflate(R.layout.location_goods_footer, null);
        adapter.addFooterView(footer);
        tvBatch = adapter.getHeaderLayout().findViewById(R.id.tv_batch);

        view.setOnClickListener(v -> finishActivity());
        // Tapping any position row calls finishActivity, the same as tapping the header.
        adapter.setOnItemClickListener((adapter, itemView, position) -> finishActivity());
    }

    /**
     * Sums availableStock over the item's positions with DoubleUtil.doubleAdd and skips empty
     * strings. For example, "3", "" and "2.5" give 5.5, and a null or empty list gives 0.0; either
     * result is formatted by CountUtil.countToStr.
     */
    private String getGoodsPositionAvailableStock(CheckGoodsBean.DataBean item) {
        double stock = 0.0;
        List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> pdaPositionsStocks = item.getPdaPositionsStocks();
        if (pdaPositionsStocks != null && item.getPdaPositionsStocks().size() > 0) {
            for (CheckGoodsBean.DataBean.PdaPositionsStocksBean pdaPositionsStocks1 : item.getPdaPositionsStocks()) {
                if (!TextUtils.isEmpty(pdaPositionsStocks1.getAvailableStock())) {
                    stock = DoubleUtil.
                            doubleAdd(stock, NumberUtil.parseDouble(pdaPositionsStocks1.getAvailableStock()));
                }
            }
        }
        return CountUtil.countToStr(Double.valueOf(stock));
    }

    /**
     * 获取儲位類型圖片
     */
    private int getGoodsPositionTypeImage(int positionType) {
        // For example, 4 gives the defective icon and 10 the collection icon, while an unlisted
        // code such as 3 or 0 falls through to the transfer icon.
        if (positionType == POSI_TYPE_PICK) {
            return R.mipmap.common_ic_posi_picking;
        } else if (positionType == POSI_TYPE_TEMP) {
            return R.mipmap.common_ic_posi_temp;
        }else if(positionType==POSI_TYPE_CONTAINER){
            return R.mipmap.common_ic_posi_container;
        }else if(positionType==POSI_TYPE_DEFECTIVE){
            return R.mipmap.common_ic_posi_defective;
        }else if(positionType==POSI_TYPE_PROCESSING){
            return R.mipmap.common_ic_posi_processing;
        }else if(positionType==POSI_TYPE_COLLECTION){
            return R.mipmap.common_ic_posi_collection;
        } else {
            return R.mipmap.common_ic_posi_transfer;
        }
    }

    @Override
    public void setData(final CheckGoodsBean result, boolean scanBarcode, GoodsCodeSearchBean bean,
                        String barcode) {
        // Clears, sorts with the sort type from the print cache, then adds, so rows appear in
        // sorted order; sortGoods comes from the base class.
        simpleAdapter.getData().clear();
        sortGoods(result.getData(), CheckGoodsCache.getPrint().getSortType());
        simpleAdapter.addData(result.getData());
    }

    @Override
    public void setBarCode(String barCode) {
        // locationGoodsBarcode points at the barcode label of the outer row bound last. Only that
        // row shows barCode, until the next bind overwrites it with the SKU barcode.
        locationGoodsBarcode.setText(barCode);
    }

    @Override
    public void addData(CheckGoodsBean response) {
    }

}
