package jky.df.pda.goodslocation.presenter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.ContextHolder;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.util.GoodsJobFlagUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for the outbound check list. Each goods row binds its own nested batch, box and flag
 * lists, so the adapter fields always point at the last row bound.
 */
public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsBoxBean, BaseViewHolder> boxItemAdapter;

    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> orderFlagAdapter;
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> goodsFlagAdapter;
    private GoodsJobFlagUtil goodsJobFlagUtil;


    private boolean imageModel;

    private OutStoreGoodsBean mOrder;
    private TextView edtPicked;
    private boolean firstScanBarcode;
    private boolean notFillingInSerial;
    private boolean allowSelectStorageUnit; //出库验货单是否开启单品多单位
    private boolean stockManagerClose = false;
    private int index; //当前操作的商品索引

    private boolean isShowJobTag;

    private List<RoleDetailBean> errorRegistPickerList;
    private LinearLayout printLabel;

    private PrintBean settingBean;

    private boolean pickCountAddByScan; //扫码 出库验货扫描数量的设置

    private PrintTagManager printTagManager;

    private InterceptSetBean systemGoodsBarcodeIntercept;

    private final GoodsAttrSetResult mGoodsConfig;
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_simple_check_goods) {

            @Override
            protected void convert(final BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item) {
                // This must run before the listener below. setAdapterViewData assigns edtPicked to
                // this row's view, and moving the listener above it would attach it to the
                // previously bound row's field.
                setAdapterViewData(helper, item);
                //点击输入完成件数
                edtPicked.setOnClickListener(v -> {
                    // The checks run in priority order. Serial goods need a scan unless
                    // notFillingInSerial is set, then the scan-first rule applies, then the
                    // scan-count rule against sellCount. Manual entry opens only when none of them
                    // applies.
                    if ("1".equals(item.getIsSn()) && !notFillingInSerial) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_barcode_or_serial));
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(OutStoreCheckPresenter.this.getString(R.string.common_need_scan_first_before_input));
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(item.getSellCount())) {
                        ToastUtil.toastFail(OutStoreCheckPresenter.this.getString(R.string.common_judge_barcode));
                    } else {
                        showDialog(item);
                    }
                });
                // The large image is loaded only in image mode, where setAdapterViewData makes
                // iv_image visible.
                if (imageModel) {
                    ImageUtil.setImage((ImageView) helper.getView(R.id.iv_image), ImageBeanUtil.getLargeUrl(item.getImg()));
                }


                final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.item_contain);
                //打印
                printLabel = helper.getView(R.id.printLabel);
                // The printLabel field is overwritten on every bind. The listener uses the
                // captured item, so it prints this row whatever the field holds later.
                printLabel.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    PrintBarCodeBean goods = new PrintBarCodeBean(item.getSkuId(), item.getUnitAssistShow(), "");
                    int printCount = PrintTagManager.getPrintCount(item.getSellCount());
                    // A computed count of 0 becomes 1, so a print always asks for at least one
                    // label.
                    goods.setPrintCount(printCount == 0 ? 1 : printCount);
                    goods.setFunctionName("验货");
                    goods.setOrderNo(mOrder.getOrderNo());
                    goods.setOrderId(mOrder.getOrderId());
                    printTagManager.printGoodsDialog(null, goods);
                });


                //错码登记
                LinearLayout llErrorRegist = helper.getView(R.id.ll_error_regist);
                // Material rows hide error registration, including its spacer.
                helper.setVisible(R.id.ll_error_regist, !"1".equals(item.getIsMaterial()));
                helper.setVisible(R.id.view_error_regist_empty, !"1".equals(item.getIsMaterial()));
                helper.setText(R.id.tv_error_regist, Util.getString(item.isWrongRemarked() ? R.string.common_cancle_regist : R.string.common_error_regist));
                llErrorRegist.setBackgroundResource(item.isWrongRemarked() ? R.drawable.common_bg_gray_circle : R.drawable.common_shape_bg_orange);
                llErrorRegist.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    // When the order has no picker, one must be chosen first. The list is fetched
                    // through getRoles only while errorRegistPickerList is empty and is reused
                    // after that. errorRegistPickerList must be non-null here. With a picker set,
                    // or with no order at all, the mark just toggles.
                    if (mOrder != null && TextUtils.isEmpty(mOrder.getPicker())) {
                        if (errorRegistPickerList.size() > 0) {
                            // The position is read at click time so that it matches the row after
                            // any inserts or removals.
                            showPickerListDialog(helper.getAdapterPosition());
                        } else {
                            getRoles(helper.getAdapterPosition());
                        }
                    } else {
                        item.setWrongRemarked(!item.isWrongRemarked());
                        notifyItemChanged(helper.getAdapterPosition());
                    }
                });

                // 批次信息
                helper.setVisible(R.id.layout_batch, false);
                helper.setVisible(R.id.v_line, false);

                //序列号输入
                final TextView tvSerialInput = helper.getView(R.id.tv_serial_iuput);
                final TextView tvBigModeSerialInput = helper.getView(R.id.tv_bigmode_serial_iuput);
                tvSerialInput.setOnClickListener(v -> {
                    // indexOf uses equals and returns the first match, or -1 if the item has left
                    // mGoodsList.
                    index = mGoodsList.indexOf(item);
                    String barcode;
                    // 传递条码根据前拦截设置处理
                    if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                        // Only the first of the comma-separated barcodes is passed on, upper-cased
                        // and run through the system intercept setting. For "ab1,ab2" this is
                        // "AB1" before the intercept.
                        barcode = InterceptUtil.getSystemInterceptBarcode(item.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    } else {
                        barcode = "";
                    }
                    jumpSerialInput(barcode, item);
                });
                tvBigModeSerialInput.setOnClickListener(v -> {
                    index = mGoodsList.indexOf(item);
                    String barcode;
                    // 传递条码根据前拦截设置处理
                    if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                        barcode = InterceptUtil.getSystemInterceptBarcode(item.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    } else {
                        barcode = "";
                    }
                    jumpSerialInput(barcode, item);
                });

                RecyclerView recyclerView = helper.getView(R.id.recycleview);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                // A new layout manager and batch adapter are built on every bind. The adapter
                // field keeps only the most recent one.
                recyclerView.setLayoutManager(new LinearLayoutManager(OutStoreCheckPresenter.this.getView().getActivity()));
                //1、重新实例化一个新的adapter
                adapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder>(
                        R.layout.location_item_batch, item.getBatchList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, OutStoreGoodsBean.GoodsListBean.BatchListBean item) {
                        // Binding copies batchCount into posBatchCount, so this data is changed
                        // just by being displayed.
                        item.setPosBatchCount(item.getBatchCount());
                        // This shows text like "( B01 ) x 3".
                        helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo() + " ) x " + CountUtil.countToStr(item.getBatchCount()));
                    }
                };
                //2、给RecyclerView设置适配器
                recyclerView.setAdapter(adapter);
            }
        };


        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getView().getActivity());

        getView().getOrderMarkList()//订单标签view
                .setLayoutManager(layoutManager);
        // Order flags wrap to at most two lines.
        layoutManager.setMaxLine(2);
        // The tag only marks that spacing was already added, so repeat calls do not stack
        // decorations. Only non-null matters, since the stored instance is not the one that was
        // added.
        if (getView().getOrderMarkList().getTag() == null) {
            getView().getOrderMarkList().addItemDecoration(ItemDecorationUtil.spaceAll(3));
            getView().getOrderMarkList().setTag(ItemDecorationUtil.spaceAll(3));
        }
        initOrderFlagAdapter();
        getView().getOrderMarkList().setAdapter(orderFlagAdapter);
    }

    private void setAdapterViewData(BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item) {
        // This is the row total. When multi-unit is on, the count is converted from unit to
        // storage unit, the same way as the picked count below.
        helper.setText(R.id.tv_goods_amount, new StringBuilder()
                .append("/ ")
                .append(allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSellCount())) : CountUtil.countToStr(item.getSellCount()))
                .toString());

        helper.setText(R.id.edt_picked, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));

        // With stock management closed, trade number, spec and name replace the goods fields.
        if (!stockManagerClose) {
            helper.setText(R.id.tv_goods_name, getShowedGoodsName(item));
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        } else {
            helper.setText(R.id.tv_goods_name, Util.getString(R.string.location_trade_no) + StringUtil.val(item.getTradeGoodsNO()));
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_trade_spec) + StringUtil.val(item.getTradeSpec()));
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_trade_name) + StringUtil.val(item.getTradeName()));
        }
        ((CopyTextView) helper.getView(R.id.tv_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.tv_batchno, Util.getString(R.string.location_goods_batch_tag) + StringUtil.val(item.getBatchNo()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        ImageView iv = helper.getView(R.id.iv_image_small);
        ImageUtil.setImage(iv, ImageBeanUtil.getUrl(item.getImg()));
        // The small thumbnail carries the large URL for the preview opened by its click listener.
        iv.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !stockManagerClose);
        helper.setVisible(R.id.iv_image, imageModel);
        helper.setVisible(R.id.iv_image_small, !imageModel);
        helper.setVisible(R.id.tv_serial_iuput, !imageModel && "1".equals(item.getIsSn()));
        helper.setVisible(R.id.tv_bigmode_serial_iuput, imageModel && "1".equals(item.getIsSn()));
        helper.setVisible(R.id.ll_batch, !TextUtils.isEmpty(item.getBatchNo()) || "1".equals(item.getIsBatch()));
        helper.setVisible(R.id.tv_position_name, !TextUtils.isEmpty(item.getPositionName()));
        helper.setText(R.id.tv_position_name, String.format(Util.getString(R.string.common_location), StringUtil.val(item.getPositionName())));
        // A sequence number of 0 shows as blank.
        helper.setText(R.id.tv_goods_number, item.getGoodsSeq() == 0 ? "" : String.valueOf(item.getGoodsSeq()));
        helper.setVisible(R.id.tv_goods_number, settingBean.isShowGoodsNumber());

        // 批准文号、生产厂家、作业标签
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setVisible(R.id.ll_goods_flag, isShowJobTag);
        helper.setText(R.id.tv_goods_flag, goodsJobFlagUtil.getFlagNameById(item.getFlagIds()));
        helper.setVisible(R.id.iv_add_flag, isShowJobTag && TextUtils.isEmpty(item.getFlagIds()));
        helper.setVisible(R.id.ll_select_flag, isShowJobTag && !TextUtils.isEmpty(item.getFlagIds()));
        TextView tvFlagName = helper.getView(R.id.tv_goods_flag);
        // The background is reset in both branches because recycled views keep their last color.
        if (!TextUtils.isEmpty(item.getFlagIds())) {
            tvFlagName.setBackgroundColor(ContextHolder.getColor(R.color.color_blue));
        } else {
            tvFlagName.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        setGoodsInfoShowSetting(helper);
        //条码显示
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
        helper.addOnClickListener(R.id.iv_image_small);
        helper.addOnClickListener(R.id.ll_select_flag);
        helper.addOnClickListener(R.id.iv_clean_flag);
        // This only reveals the selector on screen. A rebind restores the state from flagIds.
        helper.setOnClickListener(R.id.iv_add_flag, v -> {
            helper.setVisible(R.id.ll_select_flag, true);
            helper.setVisible(R.id.iv_add_flag, false);
        });
        // Material rows hide the total and always show a green count.
        if ("1".equals(item.getIsMaterial())) {
            helper.setVisible(R.id.tv_goods_amount, false);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_material_count));
            helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
        } else {
            helper.setVisible(R.id.tv_goods_amount, true);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_checked_or_tobe_check_count_tag));
        }

        // This is read by the click listener attached in simpleAdapter.convert right after this
        // method returns.
        edtPicked = helper.getView(R.id.edt_picked);
        if (!"1".equals(item.getIsMaterial())) {
            // 根据验货进度设置数量背景
            if (item.getPickedCount() >= item.getSellCount()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
            } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_btn_gray);
            } else {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
            }
        }
        // 批次详情
        TextView tvBatchDetail = helper.getView(R.id.tv_batch_detail);
        tvBatchDetail.setOnClickListener(view -> {
            BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), mOrder.getOwnerId());
        });

        // 选中效果判断是否第一行
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layoutGoods, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layoutGoods, R.drawable.common_bg_wave_item);
        }
        if (mGoodsConfig.isShowUnit()) {
                //多单位 显示选择框
            helper.setVisible(R.id.tv_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1 || stockManagerClose);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1 && !stockManagerClose);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            final TextView tvSelectUnit = helper.getView(R.id.tv_select_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, tvSelectUnit, helper.getAdapterPosition()));
        }

        // 箱子数据
        if (!CollectionUtil.isEmpty(item.getGoodsBoxInfos())) {
            helper.setVisible(R.id.ll_box_info, true);
            RecyclerView boxRecyclerView = helper.getView(R.id.recycleview_box_info);
            boxRecyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
            initBatchAdapter(item);
            boxRecyclerView.setAdapter(boxItemAdapter);
        } else {
            helper.setVisible(R.id.ll_box_info, false);
        }

        // 单品多标签
        if (!CollectionUtil.isEmpty(item.getGoodsFlagList()) && settingBean.isShowGoodsMark()) {
            helper.setVisible(R.id.ll_flag, true);
            RecyclerView goodsFlagRecyclerView = helper.getView(R.id.goodsFlagRecyclerView);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getView().getActivity());

            goodsFlagRecyclerView//商品标签view
                    .setLayoutManager(flexboxLayoutManager);
            flexboxLayoutManager.setMaxLine(2);
            if (goodsFlagRecyclerView.getTag() == null) {
                goodsFlagRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
                goodsFlagRecyclerView.setTag(ItemDecorationUtil.spaceAll(3));
            }
            initGoodsFlagAdapter(item);
            goodsFlagRecyclerView.setAdapter(goodsFlagAdapter);
        } else {
            helper.setVisible(R.id.ll_flag, false);
        }
    }



    /**
     * 初始化箱子信息的子adapter
     *
     * @param goods
     */

    private void initBatchAdapter(final OutStoreGoodsBean.GoodsListBean goods) {
        // Each call replaces the field. Rows already bound keep the instance given to their
        // RecyclerView.
        boxItemAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsBoxBean, BaseViewHolder>(
                R.layout.location_item_goods_box, goods.getGoodsBoxInfos()) {
            @Override
            protected void convert(final BaseViewHolder helper, final OutStoreGoodsBean.GoodsBoxBean item) {
                helper.setText(R.id.tv_batch_no, item.getBatchNo());
                helper.setText(R.id.tv_box_no, item.getBoxNo());
                // Box counts use the same storage-unit conversion as the row totals when
                // multi-unit is on.
                helper.setText(R.id.tv_box_picked, allowSelectStorageUnit? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getSkuCount())): CountUtil.countToStr(item.getSkuCount()));
                helper.setText(R.id.tv_box_count, "/" + (allowSelectStorageUnit? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getBoxMaxCount())): CountUtil.countToStr(item.getBoxMaxCount())));
                TextView tvBatchNo = helper.getView(R.id.tv_batch_no);
                if (TextUtils.isEmpty(item.getBatchNo())) {
                    // INVISIBLE, not GONE, keeps the column width so box numbers stay aligned.
                    tvBatchNo.setVisibility(View.INVISIBLE);
                } else {
                    tvBatchNo.setVisibility(View.VISIBLE);
                }
                TextView tvBoxPicked = helper.getView(R.id.tv_box_picked);
                tvBoxPicked.setOnClickListener(v -> {
                    // Serial-numbered goods cannot have box counts typed in.
                    if (!"1".equals(goods.getIsSn())) {
                        showBoxGoodsCountDialog(item, goods);
                    }
                });
                // A box turns green once its count reaches the box maximum.
                if (item.getSkuCount() >= item.getBoxMaxCount()) {
                    helper.setBackgroundRes(R.id.tv_box_picked, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.tv_box_picked, R.drawable.common_bg_red_circle);
                }
            }
        };
    }



}
