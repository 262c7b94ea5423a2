package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for the stock-in detail list. It gates manual count input on batch, serial and
 * scan-first settings, and pages the list once it holds 100 or more lines.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 待拣货的商品
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private boolean serialCheck = false;//是否是序列号入库
    private TextView etCheckedCount;
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * 标签打印
     */
    private PrintTagManager printTagManager;

    /**
     * 是否隐藏应收
     */
    private boolean hideReceivableCount = false;
    /**
     * 是否按照单位进制展示收货数
     */
    private boolean goodsUnitShow;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * 是否允许选择库存单位
     */
    private boolean allowSelectStorageUnit = false;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private int listIndex = 0;
    private boolean firstScanBarcode;
    private boolean pickCountAddByScan;
    private StockInOrderBean orderBean;
    private ReceivePrintBean settingBean;

    /**
     * Builds the row adapter and then attaches it via setAdapterData, so settingBean and orderBean
     * must already be set when rows bind.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                setAdapterViewData(helper, item);
                etCheckedCount = helper.getView(R.id.et_checked_count);

                etCheckedCount.setOnClickListener(v -> {
                    // Rows with detail testing result 2 and mode "02" take no input. The same
                    // condition turns the count button grey in setAdapterViewData.
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // The position is read at click time, not bind time, so it still points at
                    // this row after the list changes. mGoods and mPosition tell later dialog
                    // callbacks which row they act on.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    // The batch check comes before the serial check, so goods that are both go
                    // through the batch path. The SN flag is only shown for serial goods without
                    // batch.
                    if ("1".equals(item.getIsBatch())) {
                        if (goodsHasOpenBatch(item)) {
                            return;
                        }
                        // With scan-first on, goods that have a barcode must be scanned before a
                        // count can be typed. Goods without a barcode are exempt.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode) {
                            if (!item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                        }
                        // Only the first batch entry is checked for the appointed flag. If it is
                        // set, the count goes straight onto that batch; otherwise a new batch is
                        // created from the goods detail.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            //直接加指定批次号数量
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            //新增批次号
                            getGoodsDetail(item);
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        // With serial check on, serial goods get no count dialog, and numbers are
                        // added through the SN flag instead.
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode) {
                                if (!item.isScanBarcoded()) {
                                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                    return;
                                }
                            }
                            // The check is made on the outstanding count parsed as a double, and
                            // the count dialog opens only if it passes.
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan) {
                                //数量是整数加
                                if (!JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                    return;
                                }
                            }
                            showDialog(item);
                        }
                    } else {
                        // Plain goods go through the same scan-first and scan-count checks as
                        // serial goods before the dialog opens.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode) {
                            if (!item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan) {
                            //数量是整数加
                            if (!JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                return;
                            }
                        }
                        showDialog(item);
                    }
                });
                // The flag is shown only for serial goods that are not batch-managed.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);
                });
                TextView tv_check_goods_hw = helper.getView(R.id.tv_check_goods_hw);
                tv_check_goods_hw.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        };
        setAdapterData();
    }

    /**
     * Fills one row. The nested batch list and the click handlers are set up again every time the
     * row is rebound.
     */
    private void setAdapterViewData(BaseViewHolder helper, StockInOrderBean.StockInDetailViewsBean item) {

        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView img = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(img, ImageBeanUtil.getUrl(item.getImg()));
        img.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        // The row at adapter position 0 is highlighted with the orange background.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
        CopyTextView tvGoodsBarCode = helper.getView(R.id.tv_goods_barcode);
        tvGoodsBarCode.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
        //商品货号
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
        //待收
        helper.setText(R.id.tv_goods_amount, "/"
                + (hideReceivableCount ? "xxx" : (settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())))
                : CountUtil.countToStr(item.getUninnerCount()))));
        // When unit switching is on, the picked count gets the same unit conversion as the
        // receivable figure, so both show in the selected unit. A hidden receivable shows "xxx"
        // instead.
        helper.setText(R.id.et_checked_count, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()))
                : CountUtil.countToStr(item.getPickedCount()));
        helper.setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw());
        helper.setVisible(R.id.tv_receive_hw, true);
        helper.setVisible(R.id.tv_goods_hw, false);
        helper.setText(R.id.tv_receive_hw, Util.getString(R.string.common_goods_receipt_location) + (TextUtils.isEmpty(item.getRecommandHw()) ? "" : item.getRecommandHw()));

        final String authorization;//商品正品残次
        if (item.getIsCertified() == 1) {
            authorization = Util.getString(R.string.common_goods_authentic);
        } else {
            authorization = Util.getString(R.string.common_goods_defective);
        }
        helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + authorization);
        helper.setVisible(R.id.tv_goods_attribute, true);
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        // When isNoticeNo is 1 the row shows the delivery order number from relDataId; any other
        // value shows the in-storage number.
        helper.setText(R.id.tv_in_no, orderBean.getIsNoticeNo() != 1 ? Util.getString(R.string.common_instorage_no_tag) + item.getInNo()
                : Util.getString(R.string.common_delivery_order_number) + item.getRelDataId());
        helper.setVisible(R.id.tv_in_no, true);
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
        setGoodsInfoShowSetting(helper);
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), GoodsAttrSetManager.getInstance().isShowMainBarcode());
        // Button colours: grey means input is blocked, red means the line is still short, and
        // green means picked is at or above receivable. The receivable is passed through
        // countToStr before the comparison, so it uses the same formatting as the displayed
        // figure.
        if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
        } else if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
            if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
            } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode) {
                if (!item.isScanBarcoded()) {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                }
            } else {
                helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
            }
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
            DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, remarks -> {
                item.setGoodsRemarks(remarks);
                // The position is read again when the callback runs, so the refresh hits the row
                // that is current at that moment.
                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                Util.playSuccess();
            });
        });
        // The shared adapter field is set to this row's batch adapter just before it is attached,
        // because the next row's bind replaces it.
        if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
            helper.setVisible(R.id.ll_batch, true);
            RecyclerView recycleview = helper.getView(R.id.recycleview);
            recycleview.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
            initBatchAdapter(item, helper);
            recycleview.setAdapter(adapter);
        } else {
            helper.setVisible(R.id.ll_batch, false);
        }
        SwipeMenuLayout view = helper.getView(R.id.swipe);
        LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);//标签打印
        btnLayoutPrintLabel.setOnClickListener(v -> {
            // The swipe menu closes before the repeat-click guard, so even a rejected tap still
            // closes it.
            view.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            PrintBarCodeBean barCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            // If the picked count gives 0 labels, the count is raised to 1 so a print always
            // produces at least one label.
            int count = PrintTagManager.getPrintCount(item.getPickedCount());
            barCodeBean.setPrintCount(count == 0 ? 1 : count);
            barCodeBean.setFunctionName("收货");
            barCodeBean.setGoodsNo(item.getGoodsNo());
            barCodeBean.setSkuName(item.getSkuName());
            barCodeBean.setFunctionPrintType("15");

            printTagManager.printGoodsDialog(null, barCodeBean);
        });

        LinearLayout btnLayoutPrintUpdateBarcode = helper.getView(R.id.btn_layout_update_barcode);//修改条码
        btnLayoutPrintUpdateBarcode.setOnClickListener(v -> {
            view.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            getFunByUserId(item);
        });
        if (goodsUnitShow) {
            // These two conditions are exact opposites. The unit picker shows only when unit
            // switching is on and there is more than one unit; otherwise the plain unit text
            // shows.
            helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, !(!settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() <= 1));
            helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
            TextView tvUnit = helper.getView(R.id.tv_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> {
                showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
            });
        }
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));

        TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
        helper.getView(R.id.ll_storage_unit).setOnClickListener(v -> {
            // The storage unit picker does not open while the row has no unit list.
            if (item.getUnitList() != null) {
                showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
            }
        });
    }

    /**
     * With fewer than 100 lines, the whole list is set directly. A list of exactly 100 already
     * takes the paged path.
     */
    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {//数据超过一百条，分页展示
            // The zero-height header is added only in the paged path.
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // The page index is reset so a rebuilt list starts loading from its first page again.
            listIndex = 0;//初始化
            // Pages are cut with size 100. Only page 0 is set here, and later pages come in
            // through the load-more listener.
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }
}
