package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.MultipleInspectionSetActivity;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for the multiple-inspection screen: one row per goods item with a nested batch list,
 * count entry, error marking, label printing, serial entry and a header menu.
 */
public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private int index;
    private LinearLayout printLabel;
    private TextView edtPicked;
    private boolean firstScanBarcode;
    private boolean isAllGoodsToRfid;
    private OutStoreGoodsBean mOrder;
    private boolean pickCountAddByScan;
    private boolean stockManagerClose;
    private boolean allowSelectStorageUnit;

    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private PrintTagManager printTagManager;
    private PrintBean settingBean;
    private List<RoleDetailBean> errorRegistPickerList;
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private final GoodsAttrSetResult mGoodsConfig;

    private void initAdapter() {

        simpleAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_simple_check_goods) {

            @Override
            protected void convert(final BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item) {
                setAdapterViewData(helper, item);
                // edtPicked is a field that setAdapterViewData reassigns for every bound row, so
                // this listener must be set after that call or it would land on the previously
                // bound row's view.
                edtPicked.setOnClickListener(v -> {
                    // Serial-numbered items cannot be counted by typing; they must be scanned by
                    // barcode or serial.
                    if("1".equals(item.getIsSn())){
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_barcode_or_serial));
                    } else {
                        // With the scan-first switch on, a row that has a barcode stays locked
                        // until it has been scanned once; the gray background at bind time shows
                        // the same state.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(item.getSellCount())) {
                            ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    }
                });

                if (imageModel) {
                    ImageUtil.setImage((ImageView) helper.getView(R.id.iv_image), ImageBeanUtil.getLargeUrl(item.getImg()));
                }

                SwipeMenuLayout menuLayout = helper.getView(R.id.item_contain);
                printLabel = helper.getView(R.id.printLabel);
                printLabel.setOnClickListener(v -> {
                    menuLayout.smoothClose();
                    PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getUnitAssistShow(), "");
                    int count = PrintTagManager.getPrintCount(item.getSellCount());
                    // A print count of 0 falls back to 1, so the dialog never starts with zero
                    // labels.
                    bean.setPrintCount(count == 0 ? 1 : count);
                    bean.setFunctionName("验货");
                    bean.setOrderNo(mOrder.getOrderNo());
                    printTagManager.printGoodsDialog(null, bean);
                });


                LinearLayout errorRegistLayout = helper.getView(R.id.ll_error_regist);
                helper.setVisible(R.id.ll_error_regist, !"1".equals(item.getIsMaterial()));
                helper.setVisible(R.id.view_error_regist_empty, !"1".equals(item.getIsMaterial()));
                helper.setText(R.id.tv_error_regist, Util.getString(item.isWrongRemarked() ? R.string.common_cancle_regist : R.string.common_error_regist));
                errorRegistLayout.setBackgroundResource(item.isWrongRemarked() ? R.drawable.common_bg_gray_circle : R.drawable.common_shape_bg_orange);
                errorRegistLayout.setOnClickListener(v -> {
                    menuLayout.smoothClose();
                    // With no picker on the order, marking an error first needs a picker: the
                    // loaded list is reused, otherwise roles are fetched. A null order goes to the
                    // plain toggle.
                    if (mOrder != null && TextUtils.isEmpty(mOrder.getPicker())) {
                        if (errorRegistPickerList.size() > 0) {
                            showPickerListDialog(helper.getAdapterPosition());
                        } else {
                            getRoles(helper.getAdapterPosition());
                        }
                    } else {
                        item.setWrongRemarked(!item.isWrongRemarked());
                        notifyItemChanged(helper.getAdapterPosition());
                    }
                });

                helper.setVisible(R.id.layout_batch, false);
                helper.setVisible(R.id.v_line, false);
                TextView tvSerialInput = helper.getView(R.id.tv_serial_iuput);
                TextView tvBigmodeSerialInput = helper.getView(R.id.tv_bigmode_serial_iuput);
                tvSerialInput.setOnClickListener(v -> {
                    // indexOf returns -1 if the item is no longer in mGoodsList.
                    index = mGoodsList.indexOf(item);
                    String barcode = "";
                    if(!TextUtils.isEmpty(item.getSkuBarcode())) {
                        // Only the first comma-separated barcode is used, upper-cased before the
                        // intercept rule, e.g. "ab1,cd2" uses "AB1".
                        String[] skuBarocdeArr = item.getSkuBarcode().split(",");
                        barcode = InterceptUtil.getSystemInterceptBarcode(skuBarocdeArr[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    }
                    jumpSerialInput(barcode, item);
                });
                tvBigmodeSerialInput.setOnClickListener(v -> {
                    index = mGoodsList.indexOf(item);
                    String barcode = "";
                    if(!TextUtils.isEmpty(item.getSkuBarcode())) {
                        String[] skuBarocdeArr = item.getSkuBarcode().split(",");
                        barcode = InterceptUtil.getSystemInterceptBarcode(skuBarocdeArr[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    }
                    jumpSerialInput(barcode, item);
                });

                RecyclerView recyclerView = helper.getView(R.id.recycleview);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                // The field is overwritten on every bind, so it always refers to the batch adapter
                // of the row bound last.
                adapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder>(R.layout.location_item_batch, item.getBatchList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, OutStoreGoodsBean.GoodsListBean.BatchListBean item) {
                        // Binding copies batchCount into posBatchCount each time a batch row is
                        // shown.
                        item.setPosBatchCount(item.getBatchCount());
                        helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo() + " ) x " + CountUtil.countToStr(item.getBatchCount()));
                    }
                };
                recyclerView.setAdapter(adapter);

            }
        };
    }

    /**
     * Counts are shown in the selected storage unit when unit switching is allowed, otherwise in
     * the base unit.
     */
    private void setAdapterViewData(BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item){
        //数量
        helper.setText(R.id.tv_goods_amount, "/ " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSellCount())) : CountUtil.countToStr(item.getSellCount())));
        //验货数量
        helper.setText(R.id.edt_picked, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));
        //没有简捷开关可以看到货品名称／规格／单位等信息，简捷打开后看不到名字，视唯一标识而定
        if (!stockManagerClose) {
            helper.setText(R.id.tv_goods_name, getShowedGoodsName(item));
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        } else {
            helper.setText(R.id.tv_goods_name, Util.getString(R.string.location_trade_no) + StringUtil.val(item.getTradeGoodsNO()));
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_trade_spec) + StringUtil.val(item.getTradeSpec()));
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_trade_name) + StringUtil.val(item.getTradeName()));
        }
        //条码
        CopyTextView tvBarcode = helper.getView(R.id.tv_barcode);
        tvBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        //商品批号　显示
        helper.setText(R.id.tv_batchno, Util.getString(R.string.location_goods_batch_tag) + StringUtil.val(item.getBatchNo()));
        //商品编号
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        //小图
        ImageView ivImageSamll = helper.getView(R.id.iv_image_small);
        ImageUtil.setImage(ivImageSamll, ImageBeanUtil.getUrl(item.getImg()));
        ivImageSamll.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        //辅助单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !stockManagerClose);

        //是否是大图模式
        helper.setVisible(R.id.iv_image, imageModel);
        helper.setVisible(R.id.iv_image_small, !imageModel);
        helper.setVisible(R.id.tv_serial_iuput,!imageModel && "1".equals(item.getIsSn()));
        helper.setVisible(R.id.tv_bigmode_serial_iuput,imageModel && "1".equals(item.getIsSn()));

        //商品批次　显示
        helper.setVisible(R.id.ll_batch, !TextUtils.isEmpty(item.getBatchNo()) || "1".equals(item.getIsBatch()));
        helper.setVisible(R.id.tv_position_name, false);
        // The location text is still filled although the view is hidden just above.
        helper.setText(R.id.tv_position_name, String.format(Util.getString(R.string.common_location), StringUtil.val(item.getPositionName())));

        //序号　显示
        helper.setText(R.id.tv_goods_number, item.getGoodsSeq() == 0 ? "" : String.valueOf(item.getGoodsSeq()));
        helper.setVisible(R.id.tv_goods_number, settingBean.isShowGoodsNumber());

        // The text may contain a null value, but the visibility rule below hides the view whenever
        // the approval number is empty.
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        setGoodsInfoShowSetting(helper);

        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

        helper.addOnClickListener(R.id.iv_image_small);

        //耗材隐藏　数量／可验数量
        if ("1".equals(item.getIsMaterial())) {
            helper.setVisible(R.id.tv_goods_amount, false);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_material_count));
            helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
        } else {
            helper.setVisible(R.id.tv_goods_amount, true);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_checked_or_tobe_check_count_tag));
        }

        edtPicked = helper.getView(R.id.edt_picked);
        if (!"1".equals(item.getIsMaterial())) {
            // Fully inspected rows turn green; short rows are gray while still waiting for the
            // first scan and red otherwise. Materials keep the green set above.
            if (item.getPickedCount() >= item.getSellCount()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
            } else {
                if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                    helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_btn_gray);
                } else {
                    helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
                }

            }
        }
        helper.getView(R.id.tv_batch_detail).setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), mOrder.getOwnerId()));

        // The first row in the adapter gets the highlighted background.
        helper.setBackgroundRes(R.id.layoutGoods, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        // 基础单位设置后放开
        if (mGoodsConfig.isShowUnit()) {
            // The label and the unit selector are exact opposites: the selector shows only with
            // unit switching allowed, more than one unit, and the concise switch off.
            helper.setVisible(R.id.tv_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList())
                    || item.getUnitList().size() == 1 || stockManagerClose);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1 && !stockManagerClose);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            TextView tvSelectUnit = helper.getView(R.id.tv_select_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, tvSelectUnit, helper.getAdapterPosition()));
        }
    }

    /**
     * The name source is matched against literal setting values; any other value falls back to the
     * goods name.
     */
    private String getShowedGoodsName(OutStoreGoodsBean.GoodsListBean item) {
        if (!settingBean.isShowGoodsNameType()) {
            return StringUtil.val(item.getGoodsName());
        } else {
            if ("货品别名".equals(settingBean.getGoodsNameSource())) {
                return StringUtil.val(item.getGoodsAlias());
            } else if ("货品英文名称".equals(settingBean.getGoodsNameSource())) {
                return StringUtil.val(item.getGoodsNameEn());
            } else {
                return StringUtil.val(item.getGoodsName());
            }
        }
    }

    private void showDialog(final OutStoreGoodsBean.GoodsListBean item) {
        String pick = CountUtil.countToStr(item.getPickedCount());
        // When nothing is picked yet (formatted count empty or zero), the dialog is prefilled with
        // the full sell count; otherwise it shows the picked count.
        double inputCount = (TextUtils.isEmpty(pick) || pick.equals(getString(R.string.common_zero))) ? item.getSellCount() : item.getPickedCount();
        // Keeps the base-unit value so an unchanged entry can be restored without conversion.
        final double storageCount = inputCount;
        //下面的逻辑是关联单位 进行单位转换 逻辑
        if (allowSelectStorageUnit) {
            inputCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), inputCount);
        }
        double baseCount;
        double sellCount;
        if ("1".equals(item.getIsMaterial())) {
            // Materials have no order quantity, so the dialog limit is set to the largest int
            // value, which in effect removes the upper bound.
            sellCount = 2147483647.0D;
            baseCount = sellCount;
        } else {
            sellCount = item.getSellCount();
            baseCount = sellCount;
            if (allowSelectStorageUnit) {
                baseCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), sellCount);
            }
        }
        double finalInputCount = inputCount;
        double finalBaseCount = baseCount;
        double finalSellCount = sellCount;
        DialogUtil.setCount(getView().getActivity(), inputCount, baseCount, 0.0, "", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount), count -> {
            if (allowSelectStorageUnit) {
                // If the entry equals the prefilled or maximum value, the original base-unit
                // number is restored exactly, so no rounding from converting back and forth.
                if (count == finalInputCount) {
                    count = storageCount;
                } else if (count == finalBaseCount) {
                    count = finalSellCount;
                } else if (finalInputCount != 0 && !NumberUtil.isInteger(count)) {
                    //非整数输入：差值按单位换算后加到原数量上
                    double subCount = DoubleUtil.sub(count, finalInputCount);
                    // For example, with 5 base units per storage unit, a stored 10 prefilled as 2
                    // and an entry of 2.5 gives 10 + 0.5 × 5 = 12.5.
                    count = DoubleUtil.doubleAdd(storageCount, BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), subCount));
                } else {
                    // Integer entries, and any entry when the prefill is 0, are converted as a
                    // whole from the storage unit back to the base unit.
                    count = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), count);
                }
            }
            //不是耗材的货品 时.验货数量>订单数量,提示不能超过总数
            if (count > item.getSellCount() && !"1".equals(item.getIsMaterial())) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                return;
            }
            // The count is stored and the list refreshed before the stock check for materials.
            item.setPickedCount(count);
            index = mGoodsList.indexOf(item);
            refreshData(true);
            if ("1".equals(item.getIsMaterial())){
                checkPmStock(item);
            }
        });
    }

    private void showGoodsUnitPopWindow(OutStoreGoodsBean.GoodsListBean item, View anchor, int pos) {
        DialogUtil.popupNew(item.getUnitList(), anchor, position -> {
            // Unit list entries are cast to ReceiveGoods.UnitInfo, so the list must hold that
            // type.
            String unitName = ((ReceiveGoods.UnitInfo) item.getUnitList().get(position)).getUnitName();
            // The row is rebound and totals recalculated only when the unit actually changes.
            if (!StringUtil.val(item.getStorageUnit()).equals(unitName)) {
                item.setStorageUnit(unitName);
                simpleAdapter.notifyItemChanged(pos);
                reCaculateData();
            }
        });
    }


    private HeadPopupWindow popupWindow;
    private List<String> popArray;
    private boolean imageModel = false;
    private boolean rfidRapidIdentification;

    /**
     * The menu is built only on the first call, so whether the RFID entry appears is decided then.
     */
    public void showPopView(View headBar) {
        if (popupWindow == null) {
            popArray = new ArrayList<>();
            popArray.add(Util.getString(R.string.location_checkgoods_local_setting));
            if (!imageModel) {
                popArray.add(Util.getString(R.string.location_goods_big_pic_mode));
            } else {
                popArray.add(Util.getString(R.string.location_goods_convention_mode));
            }
            // The RFID entry needs both the global RFID config and rapid identification to be on.
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                popArray.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(pos -> {
                switch (pos) {
                    case 0:
                        getView().getActivity().startActivity(new Intent(getView().getActivity(), MultipleInspectionSetActivity.class));
                        break;
                    case 1:
                        imageModel = !imageModel;
                        simpleAdapter.notifyDataSetChanged();
                        popArray.remove(1);
                        popArray.add(Util.getString(imageModel ? R.string.location_goods_convention_mode : R.string.location_goods_big_pic_mode));
                        // The mode is saved so it is kept for the next visit.
                        BooleanCache.putBoolean("STOCK_OUT_CHECK_BIG_PIC", imageModel);
                        popupWindow.refreshData();
                        break;
                    case 2:
                        // Set before launching, to mark that the RFID screen was opened for all
                        // goods, with an empty list and request code 17.
                        isAllGoodsToRfid = true;
                        RFIDActivity.startActivityForResult(getView().getActivity(), "",
                                Collections.emptyList(), 17);
                        break;
                    default:
                        break;
                }
            });
        }

        popupWindow.show(headBar);
    }

}
