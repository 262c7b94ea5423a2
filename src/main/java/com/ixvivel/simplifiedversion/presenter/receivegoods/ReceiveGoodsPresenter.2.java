package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the receive-goods list. It binds each detail row and its batch rows, routes count
 * taps to the batch, serial or plain entry flow, and pages long orders through the load-more
 * callback.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * The full detail list. Orders of 100 or more rows are never shown whole: they are split into
     * chunks of 100 and paged.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private TextView etCheckedCount;
    private ImageView ivGoodsLocked;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * The chunks of initOrderGoods, filled only in the paged branch of setAdapterData.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    /**
     * Index of the chunk last handed to the adapter. It restarts at 0 each time paging is set up.
     */
    private int listIndex = 0;

    private void initAdapter(){
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.sv_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                // Must run first: it points etCheckedCount at this row's count view, which the
                // click listener below is attached to.
                setAdapterViewData(helper,item);
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                //主条码显示设置
                if (item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount())) {
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)){
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                }else {
                    helper.setBackgroundRes(R.id.et_checked_count,R.drawable.common_bg_green_circle);
                }

                //批次列表显示
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())){
                    helper.setVisible(R.id.ll_batch,true);
                    RecyclerView batchRecycleView = helper.getView(R.id.recycleview);
                    batchRecycleView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    // Must come before setAdapter, because initBatchAdapter replaces the shared
                    // adapter field with one built for this row.
                    initBatchAdapter(item,helper);
                    batchRecycleView.setAdapter(adapter);
                }else {
                    helper.setVisible(R.id.ll_batch,false);
                }

                etCheckedCount.setOnClickListener(view -> {
                    // Records the tapped row so follow-up steps work on it rather than on the last
                    // bound row.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // A batch item whose batch is already open ignores this tap, because counts
                    // are entered on its batch rows.
                    if ("1".equals(item.getIsBatch())) {//批次商品
                        if (!goodsHasOpenBatch(item)) {//批次商品未打开批次
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            // Only the first batch's appoint flag decides whether the
                            // appointed-batch path is used.
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()){
                                //根据指定批次添加商品
                                addGoodsByAppointBatch(mGoods, true);
                            }else {
                                getGoodsDetail(item);
                            }
                        }
                    } else if ("1".equals(item.getIsSerial())) {//序列号商品
                        // With serialCheck on, serial goods can only be counted through the SN
                        // page.
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else if(!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        }else if(!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))){
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    }else {//普通商品
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        }else if(!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))){
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        }else {
                            showDialog(item);
                        }
                    }
                });
                // The goods-row SN flag is only for serial items without batches. Batch serial
                // items show the flag on each batch row instead.
                helper.setVisible(R.id.snFlag,"1".equals(item.getIsSerial()) && (!"1".equals(item.getIsBatch())));
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    goToAddSnPage(item);
                });
                TextView tvCheckGoodsHuoWei = helper.getView(R.id.tv_check_goods_hw);
                tvCheckGoodsHuoWei.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        };
        setAdapterData();
    }


    private final GoodsAttrSetResult mGoodsConfig;

    private void setAdapterViewData(BaseViewHolder helper, StockInOrderBean.StockInDetailViewsBean item) {
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView imageView = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
        imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        // The row at adapter position 0 is highlighted. All other rows get the normal background.
        helper.setBackgroundRes(R.id.item_contain,helper.getAdapterPosition() == 0?R.drawable.common_bg_orange_circle:R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, ContextHolder.getString(R.string.sv_goods_spec) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.tv_goods_unit, ContextHolder.getString(R.string.sv_unit_format) + StringUtil.val(item.getUnitName()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(StringUtil.val(item.getSkuBarcode()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
        // When receivable counts are hidden, "xxx" is shown in place of the number.
        helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : CountUtil.countToStr(item.getUninnerCount())));
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
        helper.setText(R.id.tv_goods_hw, ContextHolder.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
        helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
        // The field is overwritten on every bind, so it is only valid for the row currently being
        // bound.
        etCheckedCount = helper.getView(R.id.et_checked_count);
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
        helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
        helper.setVisible(R.id.tv_goods_attribute, true);
        helper.setText(R.id.tv_approval_number,Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer,Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
        final SwipeMenuLayout itemView = (SwipeMenuLayout) helper.getView(R.id.swipe);
        LinearLayout layoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
        LinearLayout layoutUpdate = helper.getView(R.id.btn_layout_update_barcode);
        layoutPrintLabel.setOnClickListener(view -> {
            itemView.smoothClose();
            // The menu closes before this guard, so even a rapid repeat tap that is dropped still
            // closes it.
            if (!OnClickUtils.isFirstClick())return;// 点击过快的情况下去除
            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
            // A computed print count of 0 still prints one label.
            printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
            printBarCodeBean.setFunctionName("收货");
            printBarCodeBean.setGoodsNo(item.getGoodsNo());
            printBarCodeBean.setSkuName(item.getSkuName());
            printBarCodeBean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null,printBarCodeBean);
        });
        layoutUpdate.setOnClickListener(view -> {
            itemView.smoothClose();
            if (!OnClickUtils.isFirstClick())return;
            getFunByUserId(item);

        });
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, s -> {
            item.setGoodsRemarks(s);
            // Only this row is refreshed after its remarks change.
            simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
            Util.playSuccess();
        }));
    }

    private void setAdapterData(){
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_goods_image){
                ShowImageActivity.startActivity(getView().getActivity(),((String) view.getTag(R.id.router_image_tag)));
            }
        });

        //设置布局管理器
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        //设置adapter
        if (initOrderGoods.size() < 100){
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        }else {
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview,null));
            // Resets paging so a rebuilt list starts again from the first chunk.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods,100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this,getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

    /**
     * 构建批次适配器
     * @param item item
     * @param goodsHelper goodsHelper
     */
    private void initBatchAdapter(StockInOrderBean.StockInDetailViewsBean item,BaseViewHolder goodsHelper){
        // A new adapter is built for each bound goods row over that item's own batch list. Lock
        // changes made below therefore mutate the item's batch beans directly.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.sv_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail)+ " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));

                // These fields are reassigned on every batch-row bind. Listeners are attached
                // right away so each one captures this row's views.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                helper.setVisible(R.id.snFlag,"1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));

                if (batchItem.isLocked()){
                    helper.setImageResource(R.id.iv_goods_locked,R.mipmap.common_ic_lock_close);
                }else {
                    helper.setImageResource(R.id.iv_goods_locked,R.mipmap.common_ic_lock_open);
                }
                tvBatchDetail.setOnClickListener(view -> {
                    // Falls back to the member id when no owner is set.
                    BatchDetailUtil.showBatchDetail(((ReceiveGoodsView)getView()).getActivity(),batchItem.getBatchNo(),item.getSkuId(),ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
                });

                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        return;
                    }

                    // Until the batch is opened, tapping a batch amount follows the same add-goods
                    // path as the goods-row tap.
                    if (!goodsHasOpenBatch(item)) {//批次商品未打开批次
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()){
                            //根据指定批次添加商品
                            addGoodsByAppointBatch(mGoods, true);
                        }else {
                            getGoodsDetail(item);
                        }
                    }else {
                        // Same scan-confirmation rule as for the goods-row count.
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        // Set only after all checks pass, so a refused tap leaves the previous
                        // batch selection intact.
                        mBatchItem = batchItem;
                        if ("1".equals(mGoods.getIsSerial())){//序列号
                            if (serialCheck){
                                goToAddSnPage(item);
                            }else {
                                showBatchInputDialog(item,mBatchItem);
                            }
                        }else {
                            showBatchInputDialog(item,mBatchItem);
                        }
                    }
                });

                tvSnFlag.setOnClickListener(view -> {//batchSn
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        // Compared by reference so only the tapped batch stays editable. At most
                        // one batch per item is unlocked.
                        if (batchItem != bean) {//设置其他批次都为不选中
                            bean.setLocked(true);
                        }
                    }
                    // Unlocking here lets the SN page write its count into this batch.
                    batchItem.setLocked(false);//设置当前批次数量为可编辑状态
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()){
                        if (batchItem != bean){//设置其他批次都为不选中
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());//切换当前批次的锁定状态
                    // Rebinds the batch rows so the lock icons match the new states.
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()){//解锁
                        // While a batch is unlocked, input goes through it, so the goods count
                        // view is grayed.
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }else {//锁定
                        // After locking, the count view turns red again, or gray if a first scan
                        // is still required.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        }else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count,R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    private ReceivePrintBean settingBean;
    /**
     * When true, goods with a barcode must be scanned once before any manual count input.
     */
    private boolean firstScanBarcode;//是否需要先扫描条码
    private String ownerId;
    private  PrintTagManager printTagManager;
    /**
     * When true, serial goods take counts only via the SN page.
     */
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;//是否隐藏应收
    private boolean pickCountAddByScan = false;//拣货数量是否需要扫描判定
    /**
     * Position, goods, batch and barcode of the row being worked on. They are set by the click
     * handlers before entry dialogs or pages open.
     */
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private String mBarcode;//当前收货的条码
    private TextView tvBatchDetail;
    private TextView tvBatchAmount;
    private TextView tvSnFlag;
}
