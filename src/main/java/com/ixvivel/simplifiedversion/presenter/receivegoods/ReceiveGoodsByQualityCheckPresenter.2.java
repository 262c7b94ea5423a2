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
 * Presenter for receiving goods against a quality-checked order; handles scan input and, for long
 * orders, paging through the goods list.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 收货专用的批次列表
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * 当前使用的商品列表
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private TextView etCheckedCount;
    private boolean firstScanBarcode;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * Adapter position of the row whose count was last tapped, used together with mGoods.
     */
    private int mPosition;
    private PrintTagManager printTagManager;
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean pickCountAddByScan = false;
    /**
     * Index into allGoodsLists of the page being shown; used only in paged mode.
     */
    private int listIndex = 0;
    private final GoodsAttrSetResult mGoodsConfig;

    /**
     * 构建商品列表
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.sv_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
                ImageView iv_goods_image = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(iv_goods_image, ImageBeanUtil.getUrl(item.getImg()));
                // The large image URL is stored on the view so the image click handler can open
                // it.
                iv_goods_image.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.sv_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.sv_unit_format) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
                // When receivable counts are hidden, "xxx" is shown in place of the amount.
                helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : CountUtil.countToStr(item.getUninnerCount())));
                helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
                helper.setVisible(R.id.tv_receive_hw, true);
                helper.setVisible(R.id.tv_goods_hw, false);
                helper.setText(R.id.tv_receive_hw, Util.getString(R.string.common_goods_receipt_location) + (!TextUtils.isEmpty(item.getRecommandHw()) ? item.getRecommandHw() : ""));
                helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
                helper.setVisible(R.id.tv_goods_attribute, true);
                // Reassigned on every bind, so outside this method the field refers to the row
                // bound most recently, not a particular goods row.
                etCheckedCount = helper.getView(R.id.et_checked_count);
                helper.addOnClickListener(R.id.iv_goods_image);
                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                // Remarks are editable only when both receipt-information input and goods-remarks
                // input are enabled.
                helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());

                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                // Colour rule: grey if quality inspection failed under mode "02". Otherwise, below
                // the receivable count it is grey when a batch is open or a scan must come first,
                // and red when entry is allowed. At or above the receivable count it is green.
                if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                } else if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                    //uninnerCount 可接收数量
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        // 首先扫描商品
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                }

                // The layout manager and the adapter are set again on every bind, because
                // initBatchAdapter rebuilds the shared batch adapter for this item.
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycleview);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    initBatchAdapter(item, helper);
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                etCheckedCount.setOnClickListener(v -> {
                    // Goods that failed inspection under mode "02" can never have their count
                    // entered; the same check guards the serial-number entry.
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // In paged mode the zero-height header counts as adapter position 0, so this
                    // position is one higher than the goods' index in the current page.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    // Batch goods: an open batch ignores the tap silently. The barcode must be
                    // scanned first when required. An appointed batch is used only if the setting
                    // is on and the first batch entry is marked appointed; otherwise the goods
                    // details are fetched.
                    if ("1".equals(item.getIsBatch())) {
                        if (goodsHasOpenBatch(item)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            return;
                        }
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            // 指定批次且当前商品已经被指定了批次
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        // When serialCheck is on, serial goods cannot have a count typed in;
                        // serial numbers must be added instead.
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

                // 商品是序列号且不是批次商品时 可进行序列号操作
                helper.setVisible(R.id.snFlag, !"1".equals(item.getIsSerial()) || "1".equals(item.getIsBatch()) ? false : true);
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    goToAddSnPage(item);
                });
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.swipe);
                LinearLayout btnLayoutPrintLabel = (LinearLayout) helper.getView(R.id.btn_layout_print_label);
                btnLayoutPrintLabel.setOnClickListener(view -> {
                    // The swipe menu is closed before the double-click check, so it closes even
                    // when the click is ignored.
                    swipeMenuLayout.smoothClose();
                    if (!OnClickUtils.isFirstClick()) {
                        return;
                    }
                    PrintBarCodeBean barcodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    // If the picked count gives a print count of 0, one label is still printed.
                    int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
                    barcodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
                    barcodeBean.setFunctionName("收货");
                    barcodeBean.setGoodsNo(item.getGoodsNo());
                    barcodeBean.setSkuName(item.getSkuName());
                    barcodeBean.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, barcodeBean);
                });
                LinearLayout btnLayoutUpdateBarcode = (LinearLayout) helper.getView(R.id.btn_layout_update_barcode);
                btnLayoutUpdateBarcode.setOnClickListener(view -> {
                    swipeMenuLayout.smoothClose();
                    if (!OnClickUtils.isFirstClick()) {
                        return;
                    }
                    getFunByUserId(item);
                });

                TextView tvCheckGoodsHw = helper.getView(R.id.tv_check_goods_hw);
                tvCheckGoodsHw.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));

                // 备注
                helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(),
                            Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, inputCode -> {
                                item.setGoodsRemarks(inputCode);
                                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                                Util.playSuccess();
                            }
                    );
                });
            }
        };
        setAdapterData();
    }

    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the image child click is handled here; the other child views set their own
            // listeners during bind.
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Orders under 100 goods are shown in one list. Longer ones are split into pages of 100
        // (for example, 250 goods give pages of 100, 100 and 50), and only the first page is shown
        // at first.
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            // The header is added only in paged mode, so every adapter position here is shifted by
            // one.
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // Paging always restarts from the first chunk when the data is rebuilt.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100); // 100个商品一页
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }
}
