/*
 * Shows the result of a goods check as a scrolling list in which each goods row holds its own
 * nested stock list. setData clears the outer adapter, passes the response rows to sortGoods with
 * the cached sort type, and adds them. Binding a row merges its positions into the shared
 * positionList, builds a fresh inner adapter with one placeholder entry whose view shows that
 * row's stock totals, and adds a position header and a batch footer when that data exists. A tap
 * on the list that is not a drag, or a click on most bound views, calls finishActivity.
 */
package com.ixvivel.simplifiedversion.fragment.checkgoodsallocation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.bean.print.CheckGoodsCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends BaseCheckGoodsFragment<CheckGoodsBean> implements View.OnClickListener {
    /**
     * Read once when the fragment is constructed, so a later change to the attribute config does
     * not affect rows bound afterwards.
     */
    private final boolean isShowMainBarcode = GoodsAttrSetManager.getInstance().getAllConfig().isShowMainBarcode();
    /**
     * Outer adapter with one row per goods entry of the response; setResponseData replaces its
     * data.
     */
    private BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder> simpleAdapter;
    /**
     * Inner stock adapter for a goods row. initGoodsDetailAdapter reassigns it on every outer
     * bind, so after binding it belongs to the row bound last.
     */
    private BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder> adapter;
    /**
     * Holds the merged positions of the row being bound; getPosition rebuilds it on each bind.
     */
    private final List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> positionList = new ArrayList<>();
    private RecyclerView rvGoodsList;
    private TextView tvGoodName, tvGoodUnit, tvSpecGoods, locationGoodsBarcode, tvGoodsBarcode;
    /**
     * Touch-down coordinates relative to the list, compared against the lift point to tell a tap
     * from a drag.
     */
    private float rawX, rawY;
    /**
     * Set in onViewCreated before the touch listener can receive any event.
     */
    private int touchSlop;
    private ImageView ivGoods;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sv_goods_detail, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The slop is scaled for screen density; a finger may move up to this distance and still
        // count as a tap.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        RecyclerView rvList = view.findViewById(R.id.rv_owner_goods_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // This one-entry list becomes the data of every inner adapter, so each goods row renders
        // its stock block exactly once; the entry's own fields are never read, because the inner
        // convert takes all values from the outer item.
        List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> list = new ArrayList<>();
        list.add(new CheckGoodsBean.DataBean.PdaPositionsStocksBean());
        // Must run before setAdapter, because it is what creates simpleAdapter.
        initAdapter(list);
        rvList.addItemDecoration(ItemDecorationUtil.spaceBottom());
        rvList.setAdapter(simpleAdapter);
        // A tap on the list (not a drag) closes the screen
        rvList.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    rawX = event.getX();
                    rawY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    final float deltaX = event.getX() - rawX;
                    final float deltaY = event.getY() - rawY;
                    // With a slop of 8 px, a 5 px move finishes the activity, while a 12 px move
                    // breaks out and returns false so the list can treat it as a scroll.
                    if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                        break;
                    }
                    finishActivity();
                    return true;
                }
            }
            // Returning false for the down event and for drags leaves those events to the
            // RecyclerView, so scrolling keeps working.
            return false;
        });
    }

    private void initAdapter(final List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> positionData) {
        simpleAdapter = new BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder>(R.layout.sv_item_goods_goods) {
            @Override
            protected void convert(BaseViewHolder helper, CheckGoodsBean.DataBean item) {
                // Must come before verifyGoodsInfo, which copies positionList into the position
                // header.
                getPosition(item.getPdaPositionsStocks());
                // A new inner adapter is created on every bind, so the header and footer that
                // verifyGoodsInfo adds do not pile up when a row is rebound.
                initGoodsDetailAdapter(helper, item);
                // Gives the new inner adapter the shared one-entry placeholder list.
                adapter.setNewData(positionData);
                rvGoodsList = helper.getView(R.id.rv_goods_list);
                rvGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                helper.setVisible(R.id.btn_layout, false);
                helper.setVisible(R.id.btn_layout_update_pictrue, false);
                helper.setVisible(R.id.btn_layout_print_label, false);
                // Needs the inner adapter created above, since it attaches the header and footer
                // to it.
                verifyGoodsInfo(helper, item);
                tvGoodName = helper.getView(R.id.tv_good_name);
                tvGoodsBarcode = helper.getView(R.id.tv_goods_no);
                tvGoodUnit = helper.getView(R.id.tv_good_unit);
                tvSpecGoods = helper.getView(R.id.tv_spec_goods);
                locationGoodsBarcode = helper.getView(R.id.location_goods_barcode);
                ivGoods = helper.getView(R.id.iv_goods);
                // Attached only after verifyGoodsInfo, so the header and footer are already in
                // place when the list first lays out.
                rvGoodsList.setAdapter(adapter);
                locationGoodsBarcode.setText(BarcodeUtil.baseBarcode(item.getGoodsDTO().getSkuBarcode()));
                // getData here is the outer adapter's list. The owner name appears only when the
                // response has two or more goods rows; a single-row result hides it.
                if (getData().size() <= 1) {
                    helper.setVisible(R.id.tv_owner_name, false);
                } else {
                    helper.setText(R.id.tv_owner_name, item.getGoodsDTO().getOwnerName());
                }
                tvGoodName.setText(item.getGoodsDTO().getGoodsName());
                GoodsAttrShowUtil.mainBarcode(helper, item.getGoodsDTO().getMainBarcode(), isShowMainBarcode);
                // A null or empty goods number shows only the label.
                tvGoodsBarcode.setText(getString(R.string.sv_goods_number) + (TextUtils.isEmpty(item.getGoodsDTO().getGoodsNo()) ? "" : item.getGoodsDTO().getGoodsNo()));
                tvSpecGoods.setText(getString(R.string.sv_spec_format) + StringUtil.val(item.getGoodsDTO().getSkuName()));
                tvGoodUnit.setText(getString(R.string.sv_unit_format) + StringUtil.val(item.getGoodsDTO().getUnitName()));
                helper.setText(R.id.tv_assist_unit, Util.getString(R.string.common_goods_assist_unit_tag) + item.getGoodsDTO().getAssistUnit());
                // The text is set even for an empty assist unit, but the view is hidden in that
                // case.
                helper.setVisible(R.id.tv_assist_unit, !TextUtils.isEmpty(item.getGoodsDTO().getAssistUnit()));
                ImageUtil.setImage(ivGoods, ImageBeanUtil.getUrl(item.getGoodsDTO().getImg()));
                // The view shows the normal image URL, while the large URL is stored under
                // router_image_tag for the full-size viewer.
                ivGoods.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getGoodsDTO().getImg()));
                ivGoods.setOnClickListener(v -> {
                    if (v.getTag() == null) {
                        return;
                    }
                    // Opens the full-size viewer with the large URL stored on the view above.
                    ShowImageActivity.startActivity(getActivity(), (String) v.getTag(R.id.router_image_tag));
                });
                helper.getView(R.id.goodsHeader).setOnClickListener(v -> finishActivity());
            }
        };
    }

    private void initGoodsDetailAdapter(BaseViewHolder helper, CheckGoodsBean.DataBean item) {
        adapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder>(R.layout.sv_goods_footer) {
            @Override
            protected void convert(BaseViewHolder mhelper, CheckGoodsBean.DataBean.PdaPositionsStocksBean goodsItem) {
                // The swipe area of the stock layout is never shown on this screen.
                mhelper.setVisible(R.id.ll_stock_swipe, false);
                View viewLines = mhelper.getView(R.id.sv_view_line);
                View viewLines1 = mhelper.getView(R.id.sv_view_line1);
                // Looks up the outer row through the captured helper's position at the time the
                // inner row binds. The separator lines appear only when that row has at least one
                // position, which matches when verifyGoodsInfo adds the position header.
                if (simpleAdapter.getData().get(helper.getAdapterPosition()).getPdaPositionsStocks() != null && simpleAdapter.getData().get(helper.getAdapterPosition()).getPdaPositionsStocks().size() > 0) {
                    viewLines.setVisibility(View.VISIBLE);
                    viewLines1.setVisibility(View.VISIBLE);
                } else {
                    viewLines.setVisibility(View.GONE);
                    viewLines1.setVisibility(View.GONE);
                }
                TextView svTvStock = mhelper.getView(R.id.sv_tv_stock);
                TextView svTvUserStock = mhelper.getView(R.id.sv_tv_user_stock);
                TextView svTvPurchase = mhelper.getView(R.id.sv_tv_purchase);
                TextView svTvDefectiveProducts = mhelper.getView(R.id.sv_tv_defective_products);
                TextView svTvReserveStock = mhelper.getView(R.id.sv_tv_reserve_stock);
                TextView svTvLockBand = mhelper.getView(R.id.sv_tv_lock_band);
                TextView svTvReturnOnTheWay = mhelper.getView(R.id.sv_tv_return_on_the_way);
                TextView svTvTransfer = mhelper.getView(R.id.sv_tv_transfer);
                TextView svTvProduceOnTheWay = mhelper.getView(R.id.sv_tv_produce_on_the_way);
                TextView tvSevenDaySalesVolume = mhelper.getView(R.id.tv_seven_day_sales_volume);
                TextView tvThirtyDaySalesVolume = mhelper.getView(R.id.tv_thirty_day_sales_volume);
                // Every figure comes from the outer item captured when this adapter was created,
                // not from goodsItem. Values joined with "" are turned into strings before
                // countToStr formats them.
                svTvStock.setText(String.format("%s%s", getString(R.string.sv_goods_stock_all), CountUtil.countToStr(item.getGoodsDTO().getResidualQuantity())));
                svTvUserStock.setText(String.format("%s%s", getString(R.string.sv_goods_stock_available), CountUtil.countToStr(item.getGoodsDTO().getQuantity() + "")));
                svTvPurchase.setText(String.format("%s%s", getString(R.string.sv_goods_stock_in_way), CountUtil.countToStr(item.getGoodsDTO().getPurchasingQuantity() + "")));
                svTvDefectiveProducts.setText(String.format("%s%s", getString(R.string.sv_goods_stock_not_well), CountUtil.countToStr(item.getGoodsDTO().getDefectiveQuanity() + "")));
                svTvReserveStock.setText(String.format("%s%s", getString(R.string.sv_goods_stock_reserve), CountUtil.countToStr(item.getGoodsDTO().getBizStockQuantity() + "")));
                svTvLockBand.setText(String.format("%s%s", getString(R.string.sv_goods_stock_lock), CountUtil.countToStr(item.getGoodsDTO().getLockingQuantity() + "")));
                svTvReturnOnTheWay.setText(String.format("%s%s", getString(R.string.sv_goods_stock_return), CountUtil.countToStr(item.getGoodsDTO().getSalesReturnQuantity() + "")));
                svTvTransfer.setText(String.format("%s%s", getString(R.string.sv_goods_stock_transfer), CountUtil.countToStr(item.getGoodsDTO().getAllocateQuantity())));
                svTvProduceOnTheWay.setText(String.format("%s%s", getString(R.string.sv_goods_stock_produce), CountUtil.countToStr(item.getGoodsDTO().getProductingQuantity())));
                // The sales figures pass through Double.valueOf before being formatted, unlike the
                // stock figures above.
                tvSevenDaySalesVolume.setText(String.format("%s%s", getString(R.string.common_seven_day_sales_volume), CountUtil.countToStr(Double.valueOf(item.getSevenDaysSaleStock()))));
                tvThirtyDaySalesVolume.setText(String.format("%s%s", getString(R.string.common_thirty_day_sales_volume), CountUtil.countToStr(Double.valueOf(item.getThirtyDaysSaleStock()))));
                // Like the other row views, a tap on the stock block closes the screen.
                mhelper.getView(R.id.ll_goods_stock).setOnClickListener(v -> finishActivity());
            }
        };
    }

    private void verifyGoodsInfo(BaseViewHolder helper, CheckGoodsBean.DataBean item) {
        final FragmentActivity activity = getActivity();
        // When the fragment is detached or the activity is finishing, no header or footer is
        // inflated and the row shows only its stock block.
        if (null != activity && !activity.isFinishing()) {
            if (simpleAdapter.getData().get(helper.getAdapterPosition()).getPdaPositionsStocks() != null && simpleAdapter.getData().get(helper.getAdapterPosition()).getPdaPositionsStocks().size() > 0) {
                // Index 0 places the position list above the stock block.
                adapter.addHeaderView(activity.getLayoutInflater().inflate(R.layout.sv_check_goods_position, null), 0);
                RecyclerView positionRecycler = adapter.getHeaderLayout().findViewById(R.id.sv_position_recycler);
                // From here to the end of this block, the name adapter refers to this
                // position-list adapter, which hides the field of the same name.
                BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder> adapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder>(R.layout.sv_item_check_goods_position) {
                    @Override
                    protected void convert(BaseViewHolder mhelper, CheckGoodsBean.DataBean.PdaPositionsStocksBean item) {
                        mhelper.setText(R.id.sv_tv_goods_position_type, item.getPositionsType() + "：");
                        mhelper.setText(R.id.sv_tv_goods_position, item.getPositionsName());
                        // Tapping a position line also closes the screen.
                        mhelper.convertView.setOnClickListener(v -> finishActivity());
                    }
                };
                positionRecycler.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
                positionRecycler.setAdapter(adapter);
                // A copy of the shared positionList field, since getPosition clears and refills
                // it on every bind of any row.
                adapter.setNewData(new ArrayList<>(positionList));
            }
            // The batch footer is added only when the item has at least one batch; a null or empty
            // batch list adds nothing.
            if (item.getBatchInfoDTO() != null && item.getBatchInfoDTO().size() > 0) {
                adapter.addFooterView(activity.getLayoutInflater().inflate(R.layout.sv_footer_check_goods, null));
                RecyclerView batchRecycler = adapter.getFooterLayout().findViewById(R.id.sv_footer_recycler);
                // Again a local adapter, this time listing batch numbers with their formatted
                // amounts.
                BaseQuickAdapter adapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.BatchInfoDTO, BaseViewHolder>(R.layout.sv_item_check_goods_batch_detail) {
                    @Override
                    protected void convert(final BaseViewHolder mHelper2, final CheckGoodsBean.DataBean.BatchInfoDTO batchItem) {
                        mHelper2.setText(R.id.sv_tv_batch, Util.getText(batchItem.getBatchNo()));
                        mHelper2.setText(R.id.sv_tv_batch_stock, CountUtil.countToStr(batchItem.getBatchAmount()));
                    }
                };
                batchRecycler.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
                batchRecycler.setAdapter(adapter);
                adapter.setNewData(item.getBatchInfoDTO());
                // Tapping a batch line closes the screen.
                adapter.setOnItemClickListener((baseAdapter, v, position) -> finishActivity());
            }
        }
    }

    @Override
    public void setData(final CheckGoodsBean response, final boolean scanBarcode, final GoodsCodeSearchBean bean,
                        final String barcode) {
        // Only the response is used; the scan flag, search bean and barcode are ignored here.
        setResponseData(response);
    }

    /**
     * Does nothing, so more results are never added to a list that is already shown.
     */
    @Override
    public void addData(final CheckGoodsBean response) {

    }

    // Merges the positions of each type into one entry with comma-separated names
    private void getPosition(List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> item) {
        // Cleared first, so a null list leaves it empty rather than holding the previous row's
        // positions.
        positionList.clear();
        if (item == null) {
            return;
        }
        // There is one accumulator per type, and the order of the four loops below sets the
        // display order of the merged entries.
        CheckGoodsBean.DataBean.PdaPositionsStocksBean positionsStocksBean = new CheckGoodsBean.DataBean.PdaPositionsStocksBean();
        CheckGoodsBean.DataBean.PdaPositionsStocksBean positionsStocksBean1 = new CheckGoodsBean.DataBean.PdaPositionsStocksBean();
        CheckGoodsBean.DataBean.PdaPositionsStocksBean positionsStocksBean2 = new CheckGoodsBean.DataBean.PdaPositionsStocksBean();
        CheckGoodsBean.DataBean.PdaPositionsStocksBean positionsStocksBean3 = new CheckGoodsBean.DataBean.PdaPositionsStocksBean();
        // Example: positions (拣货货位, A1), (暂存货位, T1), (拣货货位, A2) produce the entries 拣货货位 with
        // A1,A2 and 暂存货位 with T1.
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean position : item) {
            if ("拣货货位".equals(position.getPositionsType())) {
                positionsStocksBean.setPositionsType("拣货货位");
                // A name is joined with a comma only when the accumulator already has text; the
                // first name is set on its own.
                if (!TextUtils.isEmpty(positionsStocksBean.getPositionsName())) {
                    positionsStocksBean.setPositionsName(positionsStocksBean.getPositionsName() + "," + position.getPositionsName());
                } else {
                    positionsStocksBean.setPositionsName(position.getPositionsName());
                }
            }
        }
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean position : item) {
            if ("暂存货位".equals(position.getPositionsType())) {
                positionsStocksBean1.setPositionsType("暂存货位");
                if (!TextUtils.isEmpty(positionsStocksBean1.getPositionsName())) {
                    positionsStocksBean1.setPositionsName(positionsStocksBean1.getPositionsName() + "," + position.getPositionsName());
                } else {
                    positionsStocksBean1.setPositionsName(position.getPositionsName());
                }
            }
        }
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean position : item) {
            if ("中转货位".equals(position.getPositionsType())) {
                positionsStocksBean2.setPositionsType("中转货位");
                if (!TextUtils.isEmpty(positionsStocksBean2.getPositionsName())) {
                    positionsStocksBean2.setPositionsName(positionsStocksBean2.getPositionsName() + "," + position.getPositionsName());
                } else {
                    positionsStocksBean2.setPositionsName(position.getPositionsName());
                }
            }
        }
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean position : item) {
            if ("次品货位".equals(position.getPositionsType())) {
                positionsStocksBean3.setPositionsType("次品货位");
                if (!TextUtils.isEmpty(positionsStocksBean3.getPositionsName())) {
                    positionsStocksBean3.setPositionsName(positionsStocksBean3.getPositionsName() + "," + position.getPositionsName());
                } else {
                    positionsStocksBean3.setPositionsName(position.getPositionsName());
                }
            }
        }
        // A type is added only if it gathered a non-empty name, and positions whose type matches
        // none of the four strings are dropped.
        if (!TextUtils.isEmpty(positionsStocksBean.getPositionsName())) {
            positionList.add(positionsStocksBean);
        }
        if (!TextUtils.isEmpty(positionsStocksBean1.getPositionsName())) {
            positionList.add(positionsStocksBean1);
        }
        if (!TextUtils.isEmpty(positionsStocksBean2.getPositionsName())) {
            positionList.add(positionsStocksBean2);
        }
        if (!TextUtils.isEmpty(positionsStocksBean3.getPositionsName())) {
            positionList.add(positionsStocksBean3);
        }
    }

    private void setResponseData(final CheckGoodsBean responseData) {
        // Requires onViewCreated to have run, because simpleAdapter is created there; the old rows
        // are cleared before the new ones are added.
        this.simpleAdapter.getData().clear();
        // The rows are passed to sortGoods with the sort type from the print cache before they are
        // added to the adapter.
        sortGoods(responseData.getData(), CheckGoodsCache.getPrint().getSortType());
        this.simpleAdapter.addData(responseData.getData());
    }

    @Override
    public void setBarCode(final String barCode) {
        // locationGoodsBarcode is assigned only when a row binds, so it is the view of the most
        // recently bound row and is unset until the first bind.
        locationGoodsBarcode.setText(barCode);
    }

    @Override
    public void onClick(final View v) {
    }
}
