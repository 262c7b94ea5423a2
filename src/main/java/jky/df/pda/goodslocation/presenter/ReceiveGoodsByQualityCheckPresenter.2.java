package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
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
 * Presenter for the receive-by-quality-check screen. It also serves as the scan listener and as
 * the load-more listener for the paged goods list.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    private PrintTagManager printTagManager;

    private ReceivePrintBean settingBean;

    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * Reassigned on every row bind, so it holds the count view of the most recently bound row, not
     * of any particular goods line.
     */
    private TextView etCheckedCount;
    private boolean firstScanBarcode;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private boolean pickCountAddByScan;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private boolean serialCheck = false;
    /**
     * When true, the receivable count is shown as "xxx" and the assist-unit line is hidden.
     */
    private boolean hideReceivableCount = false;//是否隐藏应收等信息

    private int listIndex = 0;//大数据量分页计数索引

    private boolean allowSelectStorageUnit = false;

    private final GoodsAttrSetResult mGoodsConfig;

    private void initAdapter() {

        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {

                setAdapterViewData(helper, item);

                etCheckedCount = helper.getView(R.id.et_checked_count);
                etCheckedCount.setOnClickListener(v -> {

                    //如果质检不通过，直接弹提示，并返回
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {

                        // A line whose testing result is 2 in mode "02" failed quality inspection
                        // and takes no count input. The SN flag click and the grey count
                        // background apply the same test.
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }

                    // The position is read at click time rather than bind time, because rows can
                    // move after binding. RecyclerView reports NO_POSITION (-1) for a row that is
                    // no longer attached.
                    mPosition = helper.getAdapterPosition();

                    mGoods = item;

                    // For batch goods, tapping the count does nothing when goodsHasOpenBatch is
                    // true; that case is shown greyed in setAdapterViewData.
                    if ("1".equals(item.getIsBatch())) {
                        if (!goodsHasOpenBatch(item)) {
                            // The scan-first rule only applies when the line has a SKU barcode,
                            // the firstScanBarcode setting is on, and this line has not been
                            // scanned yet.
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            } else {

                                // Only the first batch entry is checked for the appointed flag,
                                // and an empty batch list falls back to getGoodsDetail.
                                if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                    addGoodsByAppointBatch(mGoods, true);
                                } else {
                                    getGoodsDetail(item);
                                }
                            }
                        }

                    } else if ("1".equals(item.getIsSerial())) { //序列号商品
                        // With serial-number checking on, the count can only grow through entering
                        // serial numbers, never by typing a quantity.
                        if (serialCheck) { //开启序列号校验时不能直接输入数量
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {

                                // When counting by scan is on and the line has a barcode, manual
                                // entry is allowed only if JudgeBarcodeUtil.extraByCount accepts
                                // the line's receivable count.
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                            } else {
                                showDialog(item);
                            }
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

                // The SN entry is offered only for serial goods that are not also batch goods.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));

                helper.getView(R.id.snFlag).setOnClickListener(v -> {

                    //如果质检不通过，直接弹提示，并返回
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {

                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }

                    mPosition = helper.getAdapterPosition();

                    goToAddSnPage(item);
                });

                TextView tvGoodsHw = helper.getView(R.id.tv_check_goods_hw);
                tvGoodsHw.setOnClickListener(v -> {

                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });
            }
        };

        setAdapterData();

    }

    /**
     * Binds one row and re-attaches all of its click listeners. This runs on every bind, so the
     * listeners always refer to the item currently shown in the row.
     */
    private void setAdapterViewData(BaseViewHolder helper, StockInOrderBean.StockInDetailViewsBean item) {
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());

        ImageView imageView = helper.getView(R.id.iv_goods_image);

        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));

        imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));

        // The first row in the adapter gets the highlighted background and every other row gets
        // the standard one.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);

        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));

        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));

        CopyTextView tvGoodsBarcode = helper.getView(R.id.tv_goods_barcode);

        tvGoodsBarcode.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());

        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));

        // The receivable count follows the slash. It is masked as "xxx" when hidden, and converted
        // into the selected unit when unit switching is on.
        helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : (settingBean.isUnitSwitch() ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())))) : CountUtil.countToStr(item.getUninnerCount()))));

        //已检数量
        helper.setText(R.id.et_checked_count, settingBean.isUnitSwitch() ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()))) : CountUtil.countToStr(Double.valueOf(item.getPickedCount())));

        helper.setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw());
        helper.setVisible(R.id.tv_receive_hw, true);

        helper.setVisible(R.id.tv_goods_hw, false);
        helper.setText(R.id.tv_receive_hw, Util.getString(R.string.common_goods_receipt_location) + (!TextUtils.isEmpty(item.getRecommandHw()) ? item.getRecommandHw() : ""));

        helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));

        helper.setVisible(R.id.tv_goods_attribute, true);

        helper.addOnClickListener(R.id.iv_goods_image);

        helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);

        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));

        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());

        // 设置界面显示
        setGoodsInfoShowSetting(helper);

        //主条码数据显示控制
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

        //如果质检不通过，显示为灰色
        if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
            // A failed inspection takes precedence over the count colours. Otherwise the count
            // shows red while short, grey while short but not yet enterable, and green once
            // reached.
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);

        } else if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {

            if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
            } else {
                if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                }
            }
        } else {
            // Green once the picked count reaches the receivable count after it has been rounded
            // through countToStr, which is the value the user sees.
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }

        if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
            helper.setVisible(R.id.ll_batch, true);
            RecyclerView recyclerView = helper.getView(R.id.recycleview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));

            // initBatchAdapter reassigns the shared adapter field, so it must run before
            // setAdapter for this row's nested list.
            initBatchAdapter(item, helper);

            recyclerView.setAdapter(adapter);

        } else {
            helper.setVisible(R.id.ll_batch, false);

        }

        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);


        LinearLayout printLabel = helper.getView(R.id.btn_layout_print_label);

        printLabel.setOnClickListener(v -> {

            // The swipe menu closes before the double-click guard, so it closes even when a
            // repeated tap is ignored.
            swipeMenuLayout.smoothClose();

            if (!OnClickUtils.isFirstClick()) return;

            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());

            // A picked count that yields zero labels still prints one.
            printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
            printBarCodeBean.setFunctionName("收货");
            //商品编码
            printBarCodeBean.setGoodsNo(item.getGoodsNo());
            printBarCodeBean.setSkuName(item.getSkuName());
            printBarCodeBean.setFunctionPrintType("15");

            printTagManager.printGoodsDialog(null, printBarCodeBean);
        });

        LinearLayout updateBarcode = helper.getView(R.id.btn_layout_update_barcode);
        updateBarcode.setOnClickListener(v -> {

            swipeMenuLayout.smoothClose();

            if (!OnClickUtils.isFirstClick()) return;

            getFunByUserId(item);
        });

        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {

            DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, data -> {
                item.setGoodsRemarks(data);
                // The position is re-read inside the dialog callback, so the refresh targets the
                // row's current position.
                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                Util.playSuccess();

            });
        });

        if (mGoodsConfig.isShowUnit()) {
            //显示多计量单位
            helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, settingBean.isUnitSwitch() && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));

            final TextView tvUnit = helper.getView(R.id.tv_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition()));
        }

        //是否开启仓库单位
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
        final TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
        helper.getView(R.id.ll_storage_unit).setOnClickListener(v -> {
            // The storage unit picker opens only when the unit list is non-null; an empty list
            // still opens it.
            if (item.getUnitList() != null) {
                showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
            }
        });

    }

    private void setAdapterData() {

        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        // Orders with fewer than 100 lines are bound in one go. Larger orders are cut by splitList
        // into chunks of 100, only chunk listIndex is shown, and further chunks are left to the
        // load-more listener registered on this presenter.
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            LayoutInflater inflater = getView().getActivity().getLayoutInflater();
            simpleAdapter.addHeaderView(inflater.inflate(R.layout.common_zeroheight_headview, null));
            // Reset before splitting so that the first chunk is the one passed to setNewData
            // below.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }


    }

}
