/*
 * Shows one storage position from a goods-position check: its name, type and area in header text
 * views, and its goods in a paged, swipeable RecyclerView, with per-item actions sent to the
 * server. The host passes a response to setData, which rebuilds the adapter around goodsList.
 * Later pages arrive through addData, while onLoadMoreRequested, the binding-screen result and a
 * changed zero-stock setting ask for data by posting EventBus messages that carry positionName.
 * goodsList is both the adapter's data and the list that click handlers index with the row
 * position stored in view tags, so each change to it is followed by notifyDataSetChanged or a new
 * adapter. initView must run, and onResume must create the print managers, before setData uses
 * them.
 */
package com.ixvivel.simplifiedversion.fragment.checkgoodsallocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.activity.checkgoodsallcation.CheckGoodsDetailActivity;
import com.ixvivel.simplifiedversion.activity.checkgoodsallcation.PositionBindingGoodsActivity;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckLocationBean;
import df.jky.pda.common.bean.InventoryBean;
import com.ixvivel.simplifiedversion.model.GoodsHwModel;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.bean.print.PrintPositionBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.constant.PosiType;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ClipboardUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Position page of the goods check screen; it also acts as the click listener for its own buttons
 * and for every row, and as the adapter's load-more listener.
 */
public class LocationFragment extends BaseCheckGoodsFragment<CheckLocationBean> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code for PositionBindingGoodsActivity; onActivityResult matches it to reload the
     * position after goods are bound.
     */
    private static final int REQUEST_CODE_HW_REFRESH = 153;

    /**
     * Sends the release, inventory and replenishment requests.
     */
    private GoodsHwModel model;
    private RecyclerView rvLocationList;
    private TextView tvGoodsValue;
    private TextView tvJianHuoValue;
    private TextView tvGoodsSectonValue;
    private Button btConfirm;
    private String positionId;
    private String positionName;
    /**
     * Last response given to setData; both print-label handlers read the position id from it.
     */
    private CheckLocationBean result;
    private BaseQuickAdapter<CheckLocationBean.Goods, BaseViewHolder> adapter;
    /**
     * Holds the single InventoryBean of the latest inventory request, which is also serialized for
     * WarehouseClassificationActivity.
     */
    private final List<InventoryBean> inventoryGoods = new ArrayList<>();
    private final List<SwipeMenuLayout> swipeLayoutList = new ArrayList<>();
    /**
     * Position type from the last response; collect and processing positions hide the confirm
     * button and each row's release button.
     */
    private int positionsTypeCode;
    private final List<CheckLocationBean.Goods> goodsList = new ArrayList<>();
    /**
     * Compared with the localized empty-position text to decide whether the adapter gets an empty
     * view.
     */
    private String positionStatus;
    /**
     * One print manager takes this class's name and prints location labels; the other runs the
     * automatic scan print in setData. Both are rebuilt in each onResume.
     */
    private PrintTagManager printTagManagerByPosition;
    private PrintTagManager printTagManager;
    /**
     * Last seen value of the "hide_zero_stock_goods" setting, so onResume can tell when it changed
     * while the user was away.
     */
    private boolean zeroStockHiding;
    /**
     * Display settings read once, when the fragment is built; setGoodsInfoShowSetting and the
     * main-barcode line apply them to every row.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sv_goods_location, container, false);
    }

    /**
     * Binds the header views and the confirm button and reads the zero-stock setting. The swipe
     * menu's print button prints a label for the whole position with quantity "1", closing the
     * menu first.
     */
    private void initView(View root) {
        model = new GoodsHwModel();
        rvLocationList = (RecyclerView) root.findViewById(R.id.rv_location_list);
        tvGoodsValue = (TextView) root.findViewById(R.id.tv_goods_value);
        tvJianHuoValue = (TextView) root.findViewById(R.id.tv_jian_huo_value);
        tvGoodsSectonValue = (TextView) root.findViewById(R.id.tv_goods_secton_value);
        btConfirm = (Button) root.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        zeroStockHiding = BooleanCache.getBoolean("hide_zero_stock_goods", false);
        final SwipeMenuLayout swipe = (SwipeMenuLayout) root.findViewById(R.id.swipe);
        final LinearLayout layoutPrintLabel = (LinearLayout) root.findViewById(R.id.btn_layout_print_label);
        layoutPrintLabel.setOnClickListener(v -> {
            swipe.smoothClose();
            List<String> positionsIdStr = new ArrayList<>();
            // The id comes from result, which only setData assigns.
            positionsIdStr.add("" + result.getData().getPositionsId());
            PrintPositionBean printPositionBean = new PrintPositionBean(
                    GsonUtil.gsonString(positionsIdStr), "1");

            PrintBarCodeBean barCodeBean = new PrintBarCodeBean();
            barCodeBean.setPositionsName(positionName);
            barCodeBean.setPositionsId(positionId);
            printTagManagerByPosition.printLocationDialog(printPositionBean, barCodeBean);
        });


    }

    /**
     * Reloads the position when the zero-stock setting changed since the last check. The reload is
     * requested only while the fragment is visible, but the new value is stored either way, so a
     * hidden fragment does not ask again later.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (zeroStockHiding != BooleanCache.getBoolean("hide_zero_stock_goods", false)) {
            zeroStockHiding = BooleanCache.getBoolean("hide_zero_stock_goods", false);
            if (!isHidden()) {
                EventMsg request = new EventMsg("hw_refresh", positionName);
                EventBus.getDefault().post(request);
            }
        }
        // The print managers are created here, not in initView, so each resume gets managers bound
        // to the current activity.
        printTagManager = new PrintTagManager(getActivity());
        printTagManagerByPosition = new PrintTagManager(getActivity(), LocationFragment.class.getName());
    }

    /**
     * initView has to come first, since rvLocationList is only assigned there.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        rvLocationList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void setBarCode(final String barCode) {

    }

    /**
     * Replaces the whole page with a new response. goodsList is emptied before initAdapter hands
     * it to the new adapter, and the first page is then added through the adapter.
     */
    @Override
    public void setData(final CheckLocationBean response, boolean scanBarcode, GoodsCodeSearchBean goodsBarcodeResult, String scanBarCode) {
        goodsList.clear();
        result = response;
        positionName = response.getData().getPositionsName();
        positionId = result.getData().getPositionsId();
        tvGoodsValue.setText(result.getData().getPositionsName());
        tvJianHuoValue.setText(result.getData().getPositionsType());
        tvGoodsSectonValue.setText(result.getData().getWareaName());
        positionStatus = result.getData().getPositionStatus();
        positionsTypeCode = result.getData().getPositionsTypeCode();
        // If the activity is gone or finishing, initAdapter returns without building anything, and
        // the previous adapter, if any, stays in place.
        initAdapter();
        // convert keeps the swipe layout of every row it binds at its data position. The list is
        // reset with each new adapter, and onClick checks its size before indexing it.
        swipeLayoutList.clear();
        if (adapter != null) {
            if (result.getData().getGoodsList() != null) {
                adapter.addData(result.getData().getGoodsList());
            }
            // A full page holds exactly 50 goods. For example, 50 goods call loadMoreComplete, so
            // scrolling to the end raises onLoadMoreRequested. 37 goods, or no list at all, call
            // loadMoreEnd and stop paging.
            if (result.getData().getGoodsList() == null || result.getData().getGoodsList().size() != 50) {
                //最后一页了
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // When the flag is set, each new position triggers a scan print for its id, sent as a
        // one-element JSON list. When it is not set, this call skips printing and switches the
        // flag on.
        if (DFCacheHelper.getIsCheckGoodsPrint()) {
            printTagManager.scanPrint(null, null, GsonUtil.gsonString(Collections.singletonList(positionId)));
        } else {
            DFCacheHelper.setIsCheckGoodsPrint(true);
        }
        // Uses the same type rule as the release button in convert: collect and processing
        // positions cannot have goods bound from here.
        btConfirm.setVisibility(positionsTypeCode == PosiType.POSI_TYPE_COLLECT || positionsTypeCode == PosiType.POSI_TYPE_PROCESSING ? View.GONE : View.VISIBLE);
    }

    /**
     * Appends the next page. The goods go straight into goodsList, which the adapter shows, so
     * notifyDataSetChanged is enough to display them.
     */
    @Override
    public void addData(final CheckLocationBean result) {
        if (result.getData().getGoodsList() != null) {
            goodsList.addAll(result.getData().getGoodsList());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Uses the same 50-per-page rule as setData. A null getGoodsList() is treated as the
            // last page, as in setData.
            if (result.getData().getGoodsList() == null || result.getData().getGoodsList().size() != 50) {
                //最后一页了
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * Ends the adapter's load-more state as failed. It does nothing before the first adapter
     * exists.
     */
    public void loadMoreFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Shows or hides six row fields according to the display settings in mGoodsConfig.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit_goods, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_location_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * Builds a new adapter for each setData call. The adapter binds goods rows, wires every row
     * control to onClick through position tags, and uses goodsList as its data.
     */
    private void initAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        adapter = new BaseQuickAdapter<CheckLocationBean.Goods, BaseViewHolder>(R.layout.sv_item_location2) {
            @Override
            protected void convert(final BaseViewHolder helper, final CheckLocationBean.Goods item) {
                SwipeMenuLayout swipe = (SwipeMenuLayout) helper.getView(R.id.swipe);
                // The layout is kept at its data position and dropped from any earlier one.
                int swipePosition = helper.getLayoutPosition() - getHeaderLayoutCount();
                int oldIndex = swipeLayoutList.indexOf(swipe);
                if (oldIndex >= 0) {
                    swipeLayoutList.set(oldIndex, null);
                }
                // Pads with nulls up to the needed index. For example, size 2 and position 5 add
                // four nulls, giving size 6, before the set.
                while (swipeLayoutList.size() <= swipePosition) {
                    swipeLayoutList.add(null);
                }
                swipeLayoutList.set(swipePosition, swipe);
                ImageView ivGoodsImage = (ImageView) helper.getView(R.id.iv_goods_image);
                // The thumbnail URL is loaded into the view, and the large URL is stored under
                // router_image_tag for ShowImageActivity when the image is tapped.
                ImageUtil.setImage(ivGoodsImage, ImageBeanUtil.getUrl(item.getImgUrl()));
                ivGoodsImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
                helper.getView(R.id.iv_goods_image).setOnClickListener(LocationFragment.this);
                // A missing barcode, goods number or spec leaves only the label text, with no
                // "null" after it.
                helper.setText(R.id.tv_location_barcode, Util.getString(R.string.sv_barcode_format) + (TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode()));
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.sv_goods_number) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
                helper.setText(R.id.tv_stock, CountUtil.countToStr(item.getStock()));
                helper.setText(R.id.tv_spec_goods, Util.getString(R.string.sv_spec_format) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_unit_goods, getString(R.string.sv_unit_format) + StringUtil.val(item.getUnit()));
                helper.setText(R.id.tv_batch_no, getString(R.string.sv_batch_format) + item.getBatchNo());
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                // The assist-unit text shows only when it is non-empty, the stock parses to a
                // non-zero number and the mode is not WdgjNormal. For example, stock "0" hides it.
                helper.setVisible(R.id.tv_assistunit, !(TextUtils.isEmpty(item.getUnitAssistShow()) || NumberUtil.parseFloat(item.getStock()) == 0) && !PdaTypeUtil.isWdgjNormal());
                helper.setVisible(R.id.ll_store_count, !PdaTypeUtil.isWdgjNormal());
                helper.setText(R.id.tv_assist_unit, Util.getString(R.string.common_goods_assist_unit_tag) + item.getAssistUnit());
                helper.setVisible(R.id.tv_assist_unit, !TextUtils.isEmpty(item.getAssistUnit()));

                // The batch row needs both batch management switched on (value 1) and a batch
                // number.
                if (item.getIsBatchManagement() == 1 && !TextUtils.isEmpty(item.getBatchNo())) {
                    helper.setVisible(R.id.ll_batch, true);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                setGoodsInfoShowSetting(helper);

                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                // onClick reads these tags as the goodsList index. Because list changes here call
                // notifyDataSetChanged, rows are rebound and their tags stay current.
                helper.getView(R.id.tv_release).setTag(helper.getAdapterPosition());
                helper.getView(R.id.btn_layout_print_label).setTag(helper.getAdapterPosition());
                helper.getView(R.id.tv_inventory).setTag(helper.getAdapterPosition());
                helper.getView(R.id.tv_replenishment).setTag(helper.getAdapterPosition());
                helper.getView(R.id.tv_release).setOnClickListener(LocationFragment.this);
                helper.getView(R.id.btn_layout_print_label).setOnClickListener(LocationFragment.this);
                helper.getView(R.id.tv_inventory).setOnClickListener(LocationFragment.this);
                helper.getView(R.id.tv_replenishment).setOnClickListener(LocationFragment.this);
                helper.setVisible(R.id.tv_release, positionsTypeCode != PosiType.POSI_TYPE_COLLECT && positionsTypeCode != PosiType.POSI_TYPE_PROCESSING);
                // The item is looked up by the adapter position at click time, not taken from the
                // bound item, so it follows any reordering since binding.
                helper.getView(R.id.item_detail).setOnClickListener(view -> {
                    String skuBarcode = getData().get(helper.getAdapterPosition()).getSkuBarcode();
                    CheckGoodsDetailActivity.start(helper.itemView.getContext(), skuBarcode);
                });
                TextView tvBatchDetail = (TextView) helper.getView(R.id.tv_batch_detail);
                // The batch detail and copy handlers use the item captured at bind time.
                tvBatchDetail.setOnClickListener(view -> BatchDetailUtil.showBatchDetail(getActivity(), item.getBatchNo(), item.getSkuId(), item.getOwnerId()));
                TextView tvBarcode = (TextView) helper.getView(R.id.tv_location_barcode);
                tvBarcode.setOnClickListener(view -> {
                    ClipboardUtil.copyText(getActivity(), item.getSkuBarcode());
                    PrintUtil.toastMakeText(Util.getString(R.string.common_barcode_copy_success));
                });
            }
        };
        rvLocationList.setAdapter(adapter);
        // From here on, goodsList is the adapter's data. addData, inventory and release change it
        // directly and then refresh the adapter.
        adapter.setNewData(goodsList);
        // The empty view is set only for positions whose status equals the localized "empty" text.
        // Other positions with no goods show a blank list.
        if (Util.getString(R.string.sv_location_empty).equals(positionStatus)) {
            View emptyView = activity.getLayoutInflater().inflate(R.layout.sv_empty_view, null);
            adapter.setEmptyView(emptyView);
        }
        adapter.openLoadAnimation();
        // The adapter stays in its loading state until loadMoreComplete, loadMoreEnd or
        // loadMoreFail is called from setData, addData or loadMoreFail.
        adapter.setOnLoadMoreListener(this, rvLocationList);
    }

    /**
     * Handles the confirm button and every row control. The row index comes from the view tag, and
     * the row's goods item is picked from goodsList.
     */
    @Override
    public void onClick(View v) {
        int position = 0;
        try {
            position = (int) v.getTag();
        } catch (Exception e) {
            // views without a position tag fall back to the first item
        }
        // bean is null only when the list is empty. The confirm branch runs before that check, so
        // binding goods still works on an empty position.
        CheckLocationBean.Goods bean = goodsList.size() > 0 ? goodsList.get(position) : null;
        if (v.getId() == R.id.bt_confirm) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.putExtra("positionId", "" + positionId);
                intent.putExtra("positionName", positionName);
                intent.setClass(activity, PositionBindingGoodsActivity.class);
                // A RESULT_OK return comes back to onActivityResult and reloads the position.
                startActivityForResult(intent, REQUEST_CODE_HW_REFRESH);
            }
        }
        if (bean == null) {
            LogUtil.e("bean == null");
            return;
        }
        if (v.getId() == R.id.iv_goods_image) {
            ShowImageActivity.startActivity(getActivity(), (String) v.getTag(R.id.router_image_tag));
        } else if (v.getId() == R.id.tv_release) {
            // Type 0 sends getId down the release path. The position is kept so the item can be
            // removed once the server agrees.
            getId(0, 0, bean, position);
        } else if (v.getId() == R.id.tv_inventory) {
            if (PDAPermissionHelper.canNoListInventory()) {
                // Without the no-list inventory permission, only a denial toast is shown.
                showDialog(bean);
            } else {
                PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
            }
        } else if (v.getId() == R.id.tv_replenishment) {
            if (PDAPermissionHelper.canReplenishmentRegistration()) {
                // The first request carries an empty count. The server may answer "-1" to ask for
                // a count, which starts showReplenishmentNumDialog. The swipe menu at this row is
                // closed once the request is sent.
                replenishment("" + positionId, bean.getSkuId(), "");
                if (swipeLayoutList.size() > position && swipeLayoutList.get(position) != null) {
                    swipeLayoutList.get(position).smoothClose();
                }
            } else {
                PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
            }
        } else if (v.getId() == R.id.btn_layout_print_label) {
            List<String> positionsIdStr = new ArrayList<>();
            positionsIdStr.add("" + result.getData().getPositionsId());
            PrintPositionBean printPositionBean = new PrintPositionBean(
                    GsonUtil.gsonString(positionsIdStr), bean.getStock());
            PrintBarCodeBean barCodeBean = new PrintBarCodeBean(bean.getSkuId(), bean.getSkuBarcode(), bean.getBatchNo());
            if (!TextUtils.isEmpty(positionName)) {
                barCodeBean.setPositionsName(positionName);
                barCodeBean.setPositionsId(positionId);
            }
            barCodeBean.setId(bean.getId());
            printTagManagerByPosition.printLocationDialog(printPositionBean, barCodeBean);
        }
    }

    /**
     * Opens a count dialog prefilled with the current stock, from 0 up to Integer.MAX_VALUE. For
     * example, stock "12" prefills 12. The confirmed count goes to getId as type 1; position 0 is
     * passed, but the inventory path does not use it.
     */
    private void showDialog(final CheckLocationBean.Goods bean) {
        double max = Integer.MAX_VALUE;
        String stock = CountUtil.countToStr(bean.getStock());
        double value = !TextUtils.isEmpty(stock) ? NumberUtil.parseDouble(stock) : 0;
        DialogUtil.setCount(getActivity(), value, max, 0d, "", "", content -> getId(1, (double) content, bean, 0));
    }

    /**
     * Sends requests by type: 0 is release and 1 is inventory. Both need the goods entry id; if it
     * is empty, a toast and a fail sound are played and no request is sent.
     */
    private void getId(final int type, final double pdAmount, final CheckLocationBean.Goods bean, final int position) {
        final String purSkuId = bean.getId();
        if (!TextUtils.isEmpty(purSkuId)) {
            if (type == 0) {
                release(purSkuId, position);
            } else if (type == 1) {
                inventory(purSkuId, pdAmount, bean);
            }
        } else {
            PrintUtil.toastMakeText(R.string.sv_location_key_cannot_empty);
            Util.playFail();
        }
    }

    /**
     * Sends the counted amount together with the old stock for one entry. On code 200, the row
     * shows the new stock and moves to the top. If the reply carries warehouse allocations, the
     * profit and loss distribution screen opens.
     */
    private void inventory(String purSkuId, final double pdAmount, final CheckLocationBean.Goods bean) {
        showProgress(true);
        // The list is cleared first, so both the request and the data passed to
        // WarehouseClassificationActivity contain only this entry.
        inventoryGoods.clear();
        inventoryGoods.add(new InventoryBean(pdAmount, 0, purSkuId, "" + bean.getStock()));
        model.inventory(inventoryGoods, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                // On any other code, the error is shown and the stock shown stays as it was.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                bean.setStock(NumberUtil.removeZero("" + pdAmount));
                // With more than one item, the counted item is moved to index 0 and the list
                // scrolls there. With a single item, only the stock text changes.
                if (goodsList.size() > 1) {
                    goodsList.remove(bean);
                    goodsList.add(0, bean);
                    rvLocationList.smoothScrollToPosition(0);
                }
                adapter.notifyDataSetChanged();
                List<ClassificationBean> resultBean = response.getResult().getData();
                if (!CollectionUtil.isEmpty(resultBean)) {
                    for (ClassificationBean classificationBean : resultBean) {
                        // Every returned entry is tagged with bill type "4" before being handed
                        // on.
                        classificationBean.setBillType("4");
                    }
                    // Only the first entry's warehouse list decides whether the distribution
                    // screen opens. Without it, a plain success toast is shown.
                    if (!CollectionUtil.isEmpty(resultBean.get(0).getWarehouseList())) {
                        WarehouseClassificationActivity.setGoodsList(resultBean, GsonUtil.gsonString(inventoryGoods), "CHECK_GOODS");
                        Intent intent = new Intent(getActivity(), WarehouseClassificationActivity.class);
                        intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss));
                        startActivity(intent);
                    } else {
                        ToastUtil.toastSuccess(getString(R.string.sv_inventory_success));
                    }
                } else {
                    ToastUtil.toastSuccess(getString(R.string.sv_inventory_success));
                }
            }

            // Runs after success or error and hides the progress shown at the start of the
            // request.
            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
            }
        });
    }

    /**
     * Registers replenishment for one SKU at a position. An empty supplementCount lets the server
     * either accept the request or ask for a count. Success plays a sound, shows a toast and
     * speaks the message.
     */
    private void replenishment(final String positionId, final String skuId, String supplementCount) {
        showProgress(true);
        model.replenishment(positionId, skuId, supplementCount, new DFHttpCallBack<DFResponse<String>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                //若返回结果为-1,那么本次补货数量不填
                if ("-1".equals(response.getResult().getData())) {
                    // Asks for a count and sends the request again. If the server answers "-1"
                    // once more, the dialog opens again.
                    showReplenishmentNumDialog(positionId, skuId);
                } else {
                    Util.playSuccess();
                    PrintUtil.toastMakeText(R.string.sv_location_repair_reg_success);
                    DFSpeeckUtil.speeck(getString(R.string.sv_location_repair_reg_success));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
            }
        });
    }

    //提示框输入补货的数量
    private void showReplenishmentNumDialog(final String positionId, final String skuId) {
        // The dialog starts at 0 and is capped at Integer.MAX_VALUE. The entered value is sent as
        // text.
        DialogUtil.setCount(getActivity(), 0d, (double) Integer.MAX_VALUE, 0d, "", "",
                content -> replenishment(positionId, skuId, String.valueOf(content) + ""));
    }

    /**
     * Unbinds one goods entry from the position, sending its id as a one-element JSON list. The
     * row at position is removed only when the server returns code 200 and no releaseError.
     */
    private void release(final String id, final int position) {
        showProgress(true);
        List<String> list = new ArrayList<>();
        list.add(id);
        model.release(GsonUtil.gsonString(list), new DFHttpCallBack<DFResponse<RleaseResultBean>>(getBaseActivity(), false) {
            @Override
            public void onSuccess(DFResponse<RleaseResultBean> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // A non-empty releaseError is shown with the response's context id, and the list
                // stays as it was.
                if (response.getResult().getData() != null && !TextUtils.isEmpty(response.getResult().getData().getReleaseError())) {
                    ToastUtil.toastFail(response.getResult().getData().getReleaseError(), response.getResult().getContextId());
                    return;
                }
                // If position no longer fits goodsList, the removal throws, the exception is only
                // logged, and the list is still refreshed and the success message still shown.
                try {
                    goodsList.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // 提示解绑成功
                PrintUtil.toastMakeText(R.string.sv_release_success);
                DFSpeeckUtil.speeck(Util.getString(R.string.sv_release_success));
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
            }
        });
    }

    /**
     * After goods are bound and the binding screen returns OK, posts "hw_refresh" with the
     * position name so this position's data is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_HW_REFRESH) {
            EventMsg request = new EventMsg("hw_refresh", positionName);
            EventBus.getDefault().post(request);
        }
    }

    /**
     * Asks for the next page by posting "pull_down" with the position name; the page arrives
     * through addData.
     */
    @Override
    public void onLoadMoreRequested() {
        EventMsg request = new EventMsg("pull_down", positionName);
        EventBus.getDefault().post(request);
    }

}
