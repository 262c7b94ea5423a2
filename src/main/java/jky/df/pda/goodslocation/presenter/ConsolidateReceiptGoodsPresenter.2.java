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

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private PrintTagManager printTagManager;
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private TextView etCheckedCount;//当前商品收货的数量输入框

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * The list of pages is filled only when there are 100 or more goods, and listIndex points at
     * the last page shown.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;//按每100条分组的所有数据
    private int listIndex = 0;//记录索引值
    private StockInOrderBean orderBean;
    private boolean goodsUnitShow, pickCountAddByScan,allowSelectStorageUnit;

    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private String mBarcode;

    private boolean hideReceivableCount;//是否隐藏应收数量
    private boolean serialCheck = false;
    private boolean firstScanBarcode = false;

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());

                ImageView imageView = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
                imageView.setTag(R.id.router_image_tag,ImageBeanUtil.getLargeUrl(item.getImg()));

                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));//规格型号
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) +
                        StringUtil.val(item.getUnitName()));//单位

                CopyTextView barcode = helper.getView(R.id.tv_goods_barcode);
                barcode.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());

                helper.setText(R.id.tv_goods_no, new StringBuilder().append(Util.getString(R.string.common_goods_no))
                        .append(!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : "").toString());

                // When the unit switch is on, the receivable is converted from the goods unit to
                // the selected unit. This keeps it in the same unit as the received count next to
                // it. "xxx" masks it when hidden.
                helper.setText(R.id.tv_goods_amount, new StringBuilder("/")
                        .append(hideReceivableCount ? "xxx"
                                : settingBean.isUnitSwitch() ?
                                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())))
                                : CountUtil.countToStr(item.getUninnerCount())).toString());//应收数量
                helper.setText(R.id.et_checked_count, settingBean.isUnitSwitch() ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()))
                        : CountUtil.countToStr(item.getPickedCount()));//收货数量

                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw());//商品库位

                //商品属性，1为正品，否则为不良
                helper.setText(R.id.tv_goods_attribute, new StringBuilder()
                        .append(Util.getString(R.string.common_goods_attribute))
                        .append(Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective))
                        .toString());

                // When isNoticeNo is 1 the row shows the delivery order number from relDataId,
                // otherwise the in-storage number.
                helper.setText(R.id.tv_in_no, orderBean.getIsNoticeNo() != 1 ?
                        Util.getString(R.string.common_instorage_no_tag) + item.getInNo() :
                        Util.getString(R.string.common_delivery_order_number) + item.getRelDataId());
                helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
                helper.setVisible(R.id.tv_goods_attribute, true);
                // The field is overwritten on every bind. The click listener below is set right
                // after this assignment, so it still lands on this row's input box.
                etCheckedCount = helper.getView(R.id.et_checked_count);

                helper.addOnClickListener(R.id.iv_goods_image);//点击事件

                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));//辅助单位
                // This overrides the visibility set above. The assist unit shows only when it has
                // text and the receivable count is not hidden.
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));

                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
                helper.setVisible(R.id.tv_in_no, true);

                //设置需要显示/隐藏哪几个
                setGoodsInfoShowSetting(helper);

                //显示条形码
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), GoodsAttrSetManager.getInstance().isShowMainBarcode());

                helper.getView(R.id.layoutRemarks).setOnClickListener(view -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, s -> {
                        item.setGoodsRemarks(s);
                        // Only this row is redrawn, using its position at the time the remark is
                        // saved.
                        simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                        Util.playSuccess();
                    });
                });

                // 收货数量未达应收数量时：不能直接录入的置灰，否则红色；已达到时绿色
                if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                    // The gray cases here match the ones in which tapping the input box below
                    // refuses manual entry.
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

                //若有批次信息 初始化批次recyclerview
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView batchRecyclerView = helper.getView(R.id.recycleview);
                    batchRecyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    // setAdapter below attaches whatever the shared adapter field holds, so
                    // initBatchAdapter must run first.
                    initBatchAdapter(item, helper);
                    batchRecyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }

                //收货数量输入框
                etCheckedCount.setOnClickListener(view -> {
                    // The row position, goods and barcode are stored before any check, so later
                    // dialogs and callbacks act on the tapped row.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();

                    // For a batch goods with open batch info, a tap does nothing and shows no
                    // message, matching its gray background.
                    if ("1".equals(item.getIsBatch())) {
                        //批次商品
                        if (!goodsHasOpenBatch(item)) {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            //开启批次功能选指定可用批次
                            if (settingBean.isChooseAppointedBatch() &&
                                    !CollectionUtil.isEmpty(mGoods.getBatchList()) &&
                                    mGoods.getBatchList().get(0).isAppointBatch()) {
                                // This branch is taken only when the setting is on and the first
                                // batch entry is an appointed batch.
                                addGoodsByAppointBatch(mGoods, true);
                            } else {//手动录入
                                getGoodsDetail(item);
                            }
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        //序列号商品
                        if (serialCheck) {//需要确认序列号时不可手动录入数量
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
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

                // The serial number entry is shown only for serial goods without batch management.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));//只有序列号没有开启批次时才显示
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);
                });

                final SwipeMenuLayout swipeMenuLayout = ((SwipeMenuLayout) helper.getView(R.id.swipe));

                //打印标签
                ((LinearLayout) helper.getView(R.id.btn_layout_print_label)).setOnClickListener(view -> {
                    swipeMenuLayout.smoothClose();
                    PrintBarCodeBean printBarCode = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    // At least one label is always printed, even when nothing has been received
                    // yet.
                    int printNum = PrintTagManager.getPrintCount(item.getPickedCount());
                    printBarCode.setPrintCount(printNum == 0 ? 1 : printNum);
                    printBarCode.setFunctionName("收货");
                    printBarCode.setGoodsNo(item.getGoodsNo());
                    printBarCode.setSkuName(item.getSkuName());
                    printBarCode.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, printBarCode);
                });

                //修改条形码
                ((LinearLayout) helper.getView(R.id.btn_layout_update_barcode)).setOnClickListener(view -> {
                    swipeMenuLayout.smoothClose();
                    // The menu closes before the repeat-click check, so it closes even on a
                    // rejected tap.
                    if (!OnClickUtils.isFirstClick()) return;
                    getFunByUserId(item);
                });

                //查看货位库存
                ((TextView) helper.getView(R.id.tv_check_goods_hw)).setOnClickListener(view -> {
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });

                if (goodsUnitShow) {
                    // The plain unit text and the unit picker are mutually exclusive. The picker
                    // appears only with the unit switch on and more than one unit.
                    helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, settingBean.isUnitSwitch() && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);

                    helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
                    TextView tvUnit = helper.getView(R.id.tv_unit);
                    helper.getView(R.id.ll_unit).setOnClickListener(view -> {
                        showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
                    });
                }
                helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
                helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));

                TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
                helper.getView(R.id.ll_storage_unit).setOnClickListener(view -> {
                    // Without a unit list there is nothing to choose, so the tap is ignored.
                    if (item.getUnitList() == null) return;
                    showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
                });
            }
        };
        // Must run after the adapter is created, since it attaches the adapter and hands it its
        // data.
        setAdapterData();
    }



    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_goods_image) {
                // The tag holds the large image URL set at bind time, so the preview opens the
                // large image while the row shows the small one.
                String url = (String) view.getTag(R.id.router_image_tag);
                ShowImageActivity.startActivity(getView().getActivity(), url);
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));

        //不足100条时一次性加载
        if (initOrderGoods.size() < 100) {

            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);

        } else {

            //100条及以上分页懒加载，头部添加一行0高度的布局
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // Resetting the page index makes a rebuilt list start again from the first page.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();

            getView().getList().setAdapter(simpleAdapter);
            // The load-more listener is bound to the RecyclerView, so the adapter is attached
            // first.
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));

        }
    }

}
