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
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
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
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

/**
 * Presenter for the receive-and-boxing screen. It binds the goods rows and handles scans and paged
 * loading of the list.
 */
public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    // Adapter
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    // Data
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private String mBarcode;// 当前条码
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * Row of the goods last tapped for count or SN entry.
     */
    private int mPosition; // 当前选中的行

    private final GoodsAttrSetResult mGoodsConfig;

    private PrintTagManager printTagManager;

    // Config
    private boolean pickCountAddByScan; // 扫描数量是否累加
    private boolean serialCheck = false; // 是否开启SN控制
    private boolean hideReceivableCount = false; // 屏蔽货品应收数量
    private boolean allowSelectStorageUnit = false; // 是否允许选择入库单位
    /**
     * Index of the sublist of allGoodsLists shown last.
     */
    private int listIndex = 0;

    //-------------------------------------------------------------------------------------
    // region Simple Adapter

    // 实收文本控件
    private TextView etCheckedCount;
    // 首次扫条码
    private boolean firstScanBarcode = false;

    /**
     * Builds the row adapter and then hands it its data. Every row reads the config flags at bind
     * time, so rows bound after a flag changes show the new setting.
     */
    private void initAdapter() {
        // 主列表
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
                ImageView iv_img = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(iv_img, ImageBeanUtil.getUrl(item.getImg()));
                // The tag keeps the large image URL, which the child click handler in
                // setAdapterData passes to the image viewer.
                iv_img.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                // item背景
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));// 规格标记
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));// 单位
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());// 商品条码
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""));//商品编号
                // Receivable count shows "xxx" when hidden. When the storage unit can be chosen,
                // it is converted from the goods unit to the selected unit, the same way as the
                // received count below.
                helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : (allowSelectStorageUnit ? CountUtil.countToStr(
                        BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount()))) : CountUtil.countToStr(item.getUninnerCount()))));// 应收数量
                helper.setText(R.id.et_checked_count, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(),
                        item.getSelectUnit(), item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));
                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw());// 推荐货位
                helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));//是否正品
                // The hint text is always set, but it is shown only when a recommended location
                // exists.
                helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
                helper.setVisible(R.id.tv_goods_attribute, true);
                // This field holds the view of the row bound most recently, so it points at a
                // different row after each bind. The click listener below is attached right after
                // it is assigned.
                etCheckedCount = helper.getView(R.id.et_checked_count);
                helper.addOnClickListener(R.id.iv_goods_image);

                // 包装
                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                // This overrides the visibility set just above, so the pack text also needs a
                // non-empty value.
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);

                // 批准文号和生产企业
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                helper.setVisible(R.id.layoutRemarks, false);//收货界面不显示备注了
                // 配置项
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper,item.getMainBarcode(),mGoodsConfig.isShowMainBarcode());
                // Gray means the count can't be typed here yet: the goods are batch-managed with
                // batch open, or their barcode must be scanned first and hasn't been. Red means
                // received is still below receivable, and green means it has reached or passed it.
                // The receivable string is formatted and parsed back so both sides compare as
                // floats.
                if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                } else
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);

                // 批次号
                if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycleview);
                    // Rows are recycled, so the nested batch list gets its layout manager on every
                    // bind. initBatchAdapter runs before setAdapter so the list is attached to the
                    // adapter prepared for this item.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item, helper);
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }

                // 实收事件
                etCheckedCount.setOnClickListener(v -> {
                    // Position, goods and barcode are stored as the current selection before any
                    // check, so the dialog or detail request that follows works on this row.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // Batch goods open the detail view only while their batch isn't open yet.
                    // Serial goods under SN control can't take a typed count and must go through
                    // the SN page.
                    if ("1".equals(item.getIsBatch())) {
                        if (!goodsHasOpenBatch(item)) {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            getGoodsDetail(item);
                        }
                    } else {
                        if ("1".equals(item.getIsSerial())) {
                            if (serialCheck) {
                                ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                            } else {
                                // 需扫码后才可输入
                                if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                    return;
                                }
                                // When scans add to the count and the goods have a barcode, typing
                                // a count is allowed only if extraByCount accepts the receivable
                                // count.
                                if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                } else {
                                    showDialog(item);
                                }
                            }
                        } else {
                            // 需扫码后才可输入
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                            } else {
                                showDialog(item);
                            }
                        }
                    }
                });

                // 显示sn标记
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));
                // The SN flag shows only for serial goods that are not batch goods, the same case
                // the count click sends to the SN page.
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);// 输入SN号
                });
                // 打标
                SwipeMenuLayout swipeLayout = (SwipeMenuLayout) helper.getView(R.id.swipe);
                ((LinearLayout) helper.getView(R.id.btn_layout_print_label)).setOnClickListener(view -> {
                    swipeLayout.smoothClose();
                    PrintBarCodeBean printInfo = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    // If the received count gives zero labels, one label is still printed.
                    int printcount = PrintTagManager.getPrintCount(item.getPickedCount());
                    printInfo.setPrintCount(printcount == 0 ? 1 : printcount);
                    printInfo.setFunctionName("收货");
                    printInfo.setGoodsNo(item.getGoodsNo());
                    printInfo.setSkuName(item.getSkuName());
                    printInfo.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, printInfo);
                });
                // 查看推荐货位
                ((TextView) helper.getView(R.id.tv_check_goods_hw)).setOnClickListener(view -> {
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });
                // 编辑备注
                helper.getView(R.id.layoutRemarks).setOnClickListener(view -> DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200,
                        remarks -> {
                            item.setGoodsRemarks(remarks);
                            // The adapter position is read when the dialog returns, so the row
                            // that currently holds this item is redrawn.
                            simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                            Util.playSuccess();
                        }));

                // 收货单位
                if (mGoodsConfig.isShowUnit()) {
                    // The plain unit text and the unit picker are exclusive: the picker shows only
                    // when units can be chosen and there is more than one.
                    helper.setVisible(R.id.tv_goods_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
                    helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
                    TextView unit = helper.getView(R.id.tv_unit);
                    helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, unit, false, helper.getAdapterPosition()));
                }
                // 入库单位
                helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
                helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
                TextView storageUnit = helper.getView(R.id.tv_storage_unit);
                helper.getView(R.id.ll_storage_unit).setOnClickListener(v -> {
                    // With no unit list the storage-unit tap does nothing.
                    if (item.getUnitList() != null)
                        showGoodsUnitPopWindow(item, storageUnit, true, helper.getAdapterPosition());
                });

            }
        };
        // 列表数据
        setAdapterData();
    }

    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Under 100 rows the whole list is set at once. From 100 up the list is split by 100 and
        // only the first sublist is shown; further sublists arrive through the load-more listener.
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            // 加个零高度的头布局
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // listIndex restarts at 0 so the list again starts from the first sublist.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList()); //开启加载更多监听
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

//region End-------------------------------------------------------------------------------------

}
