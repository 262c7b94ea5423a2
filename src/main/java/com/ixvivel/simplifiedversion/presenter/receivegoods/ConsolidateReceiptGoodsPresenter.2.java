package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import android.view.View;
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
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the consolidated receipt list: binds each goods row, routes taps on the received
 * count by goods type and settings, and pages long lists through load-more.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private PrintTagManager printTagManager;
    private StockInOrderBean orderBean;
    private boolean hideReceivableCount = false;    //是否隐藏待收数量
    private boolean firstScanBarcode = false;  //是否先扫码后录入实收
    private boolean serialCheck = false;//有序列号的商品是否必须添加序列号
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private String mBarcode;
    private ReceivePrintBean settingBean;
    private boolean pickCountAddByScan = false;   //实收数量输入控制类是否扫码添加实收（设置里的配置）
    /**
     * Holds the count view of the row bound most recently; convert reads it right after
     * setAdapterViewData sets it.
     */
    private TextView etCheckedCount;

    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    /**
     * Pages of 100 goods each, used only when the order has 100 or more goods; listIndex is the
     * page shown last.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    private int listIndex = 0;

    /**
     * Shared by every batch row and rebuilt by initBatchAdapter on each bind, so a row must attach
     * it right after building it.
     */
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;    //批次数据

    /**
     * Builds the goods adapter; setAdapterData then picks between showing everything at once and
     * paging.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.sv_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                // Must run before the count click listener below, because it sets etCheckedCount
                // to this row's view.
                setAdapterViewData(helper, item);
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), GoodsAttrSetManager.getInstance().isShowMainBarcode());
                // Red while the received count is below the receivable count, green once it
                // reaches or passes it; some goods that are not yet complete show grey instead.
                if (item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount())) {
                    // Batch goods whose batch list is open get their quantity from the batch rows,
                    // so the count button shows plain grey.
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) { //批次商品走普通按钮颜色
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫码后录入实收：扫码后商品列表才可以点击
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                }
                // The batch list is shown only for batch goods that already have batches;
                // otherwise it stays hidden so a reused row drops its old batches.
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recycleview = helper.getView(R.id.recycleview);
                    recycleview.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    // Builds the shared batch adapter for this item before it is attached below.
                    initBatchAdapter(item, helper);
                    recycleview.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                etCheckedCount.setOnClickListener(v -> {
                    // Saves the tapped row, goods and barcode in fields for the steps this tap
                    // starts.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // Batch goods are checked first, then serial goods, then all others; a tap on
                    // batch goods whose batch list is open does nothing.
                    if ("1".equals(item.getIsBatch())) {
                        if (!goodsHasOpenBatch(item)) { //已展开批次的批次商品不做处理
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫码后录入实收：扫码后商品才可以录入实收
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            // With appointed-batch selection on, it is used only when the first
                            // batch is marked as appointed; otherwise the goods detail is loaded.
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) { //选择指定批次
                                addGoodsByAppointBatch(mGoods, true);
                            } else {
                                getGoodsDetail(item);
                            }
                        }

                    } else if ("1".equals(item.getIsSerial())) {
                        // When serial numbers are required, the count cannot be typed and the user
                        // is sent to add serial numbers.
                        if (serialCheck) { //有序列号的商品是否必须添加序列号
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫码后录入实收：扫码后商品才可以录入实收
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            // With scan-to-add on, goods that have a barcode cannot be edited by
                            // hand unless extraByCount accepts the receivable count.
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) { //商品有条码的时候不允许编辑数量
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                return;
                            }
                            showDialog(item);
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫码后录入实收：扫码后商品才可以录入实收
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) { //商品有条码的时候不允许编辑数量
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        showDialog(item);
                    }
                });
                // Batch goods never show the serial flag, even when they are also serial goods.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch())); //批次商品不显示序列号标识
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    goToAddSnPage(item);
                });
                ((TextView) helper.getView(R.id.tv_check_goods_hw)).setOnClickListener(v -> {
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), ((ReceiveGoodsView) getView()).getActivity());
                });
            }
        };
        setAdapterData();
    }

    private void setAdapterViewData(BaseViewHolder helper, StockInOrderBean.StockInDetailViewsBean item) {
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView iv = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(iv, ImageBeanUtil.getUrl(item.getImg()));
        iv.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        // The first row is drawn orange to mark it apart from the other rows.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, ContextHolder.getString(R.string.sv_goods_spec) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.tv_goods_unit, ContextHolder.getString(R.string.sv_unit_format) + StringUtil.val(item.getUnitName()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(StringUtil.val(item.getSkuBarcode()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""));
        // When the receivable count is hidden, "xxx" is shown in place of the number.
        helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : CountUtil.countToStr(item.getUninnerCount())));    //待收数量屏蔽
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
        helper.setText(R.id.tv_goods_hw, ContextHolder.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
        // Notice orders show the delivery order number, and all other orders show the inbound
        // order number.
        helper.setText(R.id.tv_in_no, orderBean.getIsNoticeNo() == 1 ? Util.getString(R.string.common_delivery_order_number) + item.getRelDataId() : Util.getString(R.string.common_instorage_no_tag) + item.getInNo());    //配送单号或入库单号
        helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
        etCheckedCount = helper.getView(R.id.et_checked_count);
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.setVisible(R.id.tv_assistunit, !hideReceivableCount); //辅助单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // This call sets the final visibility: the assist unit is shown only when it has text and
        // counts are not hidden.
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
        helper.setText(R.id.tv_goods_attribute,
                Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
        helper.setVisible(R.id.tv_goods_attribute, true);
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setVisible(R.id.tv_in_no, true);
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        // Remarks can be edited only when both receipt information input and goods remark input
        // are turned on.
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
            DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, s -> {
                item.setGoodsRemarks(s);
                // Rebinds the row so the new remark shows at once.
                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                Util.playSuccess();
            });
        });
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
        LinearLayout btn_layout_print = helper.getView(R.id.btn_layout_print_label);
        btn_layout_print.setOnClickListener(v -> {  //打印标签
            swipeMenuLayout.smoothClose();
            // The swipe menu closes first, so even a repeated click that is ignored still closes
            // it.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            // The label count comes from the received count, and a result of 0 still prints one
            // label.
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
            printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
            printBarCodeBean.setFunctionName("收货");
            printBarCodeBean.setGoodsNo(item.getGoodsNo());
            printBarCodeBean.setSkuName(item.getSkuName());
            printBarCodeBean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null, printBarCodeBean); //直接弹提示框
        });
        LinearLayout update_barcode = helper.getView(R.id.btn_layout_update_barcode);
        update_barcode.setOnClickListener(v -> {
            swipeMenuLayout.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            getFunByUserId(item);
        });
    }

    /**
     * Sets up the image preview and the list, and pages the goods when there are many.
     */
    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {  //大图预览
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Under 100 goods the whole list is bound; at 100 or more it is cut into pages of 100 that
        // load as the user scrolls.
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {    //商品数量不少于100的时候使用分页
            View headView = getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null);
            simpleAdapter.addHeaderView(headView);
            // Reset before splitting so that the first page is the one shown.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100); //总数据按100分割
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList()); //加载
            // Only the first page is shown here; later pages are added through the load-more
            // listener.
            simpleAdapter.setNewData(allGoodsLists.get(listIndex)); //第一次加载显示第一个list
        }
    }
}
