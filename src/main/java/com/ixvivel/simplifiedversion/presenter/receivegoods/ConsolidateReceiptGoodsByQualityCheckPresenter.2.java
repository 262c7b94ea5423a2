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
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for consolidated receipt by quality check. It listens for scans and for load-more when
 * the goods list is shown in chunks.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Full goods list of the order. Everything shown on screen is taken from this list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * Filled only when the order has 100 or more goods. Each entry is one chunk appended by
     * load-more.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    /**
     * Overwritten on every bind, so outside convert it points to the count view of whichever row
     * was bound last.
     */
    private TextView etCheckedCount;
    private boolean hideReceivableCount = false;//隐藏应收数量
    private boolean firstScanBarcode = false;//需先扫描商品条码才能录入数量
    private boolean serialCheck = false;
    private boolean pickCountAddByScan = false;
    /**
     * Index of the chunk in allGoodsLists currently shown.
     */
    private int listIndex = 0;
    /**
     * Set when a row's count is tapped, so later dialogs and batch callbacks know which row to
     * update.
     */
    private int mPosition;
    private StockInOrderBean orderBean;
    private ReceivePrintBean settingBean;

    private PrintTagManager printTagManager;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean,BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean,BaseViewHolder> adapter;
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean,BaseViewHolder>(R.layout.sv_item_goods_receive) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());

                ImageView iv_image = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(iv_image, ImageBeanUtil.getUrl(item.getImg()));
                iv_image.setTag(R.id.router_image_tag,ImageBeanUtil.getLargeUrl(item.getImg()));

                // Adapter position counts the header view, so in chunked mode the first goods row
                // is at position 1.
                if (helper.getAdapterPosition()==0) {
                    helper.setBackgroundRes(R.id.item_contain, R.drawable.common_bg_orange_circle);
                } else {
                    helper.setBackgroundRes(R.id.item_contain, R.drawable.common_bg_wave_item);
                }

                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.sv_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.sv_unit_format) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
                CopyTextView copy = helper.getView(R.id.tv_goods_barcode);
                copy.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));

                // With hideReceivableCount on, the receivable count is masked as "xxx".
                helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount?"xxx":CountUtil.countToStr(item.getUninnerCount())));
                helper.setText(R.id.et_checked_count, CountUtil.countToStr(Double.valueOf(item.getPickedCount())));

                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
                helper.setVisible(R.id.tv_receive_hw, true);
                helper.setVisible(R.id.tv_goods_hw, false);
                helper.setText(R.id.tv_receive_hw, Util.getString(R.string.common_goods_receipt_location)+ (!TextUtils.isEmpty(item.getRecommandHw())?item.getRecommandHw():""));

                helper.setText(R.id.tv_goods_attribute,Util.getString(R.string.common_goods_attribute) +
                        Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
                helper.setVisible(R.id.tv_goods_attribute, true);

                etCheckedCount = (TextView) helper.getView(R.id.et_checked_count);

                //设置商品图片点击事件
                helper.addOnClickListener(R.id.iv_goods_image);
                //设置辅助单位显示
                helper.setVisible(R.id.tv_assistunit,!hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                // This second visibility call overrides the one above. The assist unit shows only
                // when it has text and counts are not hidden.
                helper.setVisible(R.id.tv_assistunit,!TextUtils.isEmpty(item.getUnitAssistShow())&&!hideReceivableCount);

                //批准文号
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number,!TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer,!TextUtils.isEmpty(item.getProductionDepart()));

                // Orders with isNoticeNo 1 show the delivery order number (relDataId). All others
                // show the stock-in number.
                helper.setText(R.id.tv_in_no, orderBean.getIsNoticeNo() != 1 ? Util.getString(R.string.common_instorage_no_tag) + item.getInNo() :
                        Util.getString(R.string.common_delivery_order_number)+item.getRelDataId());
                helper.setVisible(R.id.tv_in_no, true);

                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                // The remarks row shows only when both receipt-information input and goods-remarks
                // input are enabled.
                helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());

                setGoodsInfoShowSetting(helper);

                // 主条码显示
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), GoodsAttrSetManager.getInstance().isShowMainBarcode());

                // The edited remark is written straight into the item, then only this row is
                // redrawn.
                helper.getView(R.id.layoutRemarks).setOnClickListener(view -> DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, remarks -> {
                    item.setGoodsRemarks(remarks);
                    simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                    Util.playSuccess();
                }));

                // 批次和数量显示
                if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                } else {
                    // The receivable count goes through countToStr before comparing, so both sides
                    // use the same display precision. Below it the count is red, or gray when
                    // manual entry is blocked. At or above it the count is green.
                    if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                        if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                    }
                }

                //批次
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = helper.getView(R.id.recycleview);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    // initBatchAdapter replaces the shared adapter field on every bind. Each row's
                    // RecyclerView keeps the instance set on it right after.
                    initBatchAdapter(item,helper);
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                // The check order matters. Failed inspection first, then batch, serial and plain
                // goods, each with its own gating.
                etCheckedCount.setOnClickListener(view -> {

                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }

                    // Row and goods are recorded before any branch returns, so they always reflect
                    // the last tapped row.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    if ("1".equals(item.getIsBatch())) {
                        // Goods with an open batch stop here with no message. Their count is
                        // already shown gray.
                        if (goodsHasOpenBatch(item)) {
                            return;
                        }
                        // When scan-first is on, goods with a barcode must be scanned before a
                        // count can be typed.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            return;
                        }
                        // The appointed-batch flow is used only when the setting is on and the
                        // first batch is flagged as appointed.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        // With serialCheck on, serial goods cannot be counted by hand. Serials are
                        // added through the SN page.
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    }
                });

                // The SN flag appears for serial goods that are not batch-managed.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    goToAddSnPage(item);
                });
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.swipe);

                //打印标签
                LinearLayout printLabel = (LinearLayout) helper.getView(R.id.btn_layout_print_label);
                printLabel.setOnClickListener(v -> {
                    // The swipe menu closes even when the debounce below swallows the click.
                    swipeMenuLayout.smoothClose();
                    if (!OnClickUtils.isFirstClick()) {
                        return;
                    }
                    PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
                    // A zero print count from the picked count is raised to 1, so at least one
                    // label is offered.
                    printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
                    printBarCodeBean.setFunctionName("收货");
                    printBarCodeBean.setGoodsNo(item.getGoodsNo());
                    printBarCodeBean.setSkuName(item.getSkuName());
                    printBarCodeBean.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, printBarCodeBean);
                });
                //修改条码
                LinearLayout cancelPickLabel = (LinearLayout) helper.getView(R.id.btn_layout_update_barcode);
                cancelPickLabel.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    if (!OnClickUtils.isFirstClick()) {
                        return;
                    }
                    getFunByUserId(item);
                });

                TextView check_hw = ((TextView) helper.getView(R.id.tv_check_goods_hw));
                check_hw.setOnClickListener((v) -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(),
                        getView().getActivity()));
            }
        };

        // Must run after simpleAdapter is created, since it configures and attaches it.
        setAdapterData();
    }

    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId()==R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        // Fewer than 100 goods are shown at once. From 100 up, the list is chunked and more rows
        // load on scroll. For example, 99 goods go straight in, while 100 switch to chunking.
        if (initOrderGoods.size()<100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            // Zero-height header, present only in chunked mode. It shifts adapter positions by
            // one.
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // Reset so a repeat call starts again from the first chunk.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods,100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

}
