/*
 * Runs the screen on which the goods of one return order are counted back onto warehouse
 * positions. init reads user config switches, builds the adapter and then loads the order;
 * getOrderInfo, getAllRecommendPosition and showOrderDetail run in that order and regroup the
 * order lines by target position before the first position is shown. Each scan goes through search
 * and searchOrderGoods, which raise a line's returnNum by barcode, assist barcode, main barcode,
 * serial number or box code; a scan that matches no goods ends in a box or position lookup.
 * Submitting (finish button, confirmation dialog or a scanned position) rebuilds the payload in
 * getReturnGoods, runs confirm, the position and storage-unit checks, and finally doConfirm.
 * Serial numbers live in SerialNumCache, which is cleared on init, resetAll and onDestroy and is
 * read again on resume.
 */
package com.example.distribution.features.returngoods.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.SerialNumberActivity;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.features.returngoods.adapter.ReturnByOrderDetailAdapter;
import com.example.distribution.features.returngoods.bean.BillReturnGoodsBean;
import com.example.distribution.features.returngoods.bean.CheckGoodsListBean;
import com.example.distribution.features.returngoods.bean.IsOwnerPositionBean;
import com.example.distribution.features.returngoods.bean.ReturnOrderInfoBean;
import com.example.distribution.features.returngoods.bean.SubmitReturnGoodsBean;
import com.example.distribution.features.returngoods.model.ReturnGoodsModel;
import com.example.distribution.features.returngoods.view.ReturnByOrderView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.util.SubCodeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReturnByOrderDetailPresenter extends BasePresenter<ReturnByOrderView> {
    /**
     * Tag values set on hintDialog before it is shown; the dialog's submit handler in initView
     * switches on them to choose between resetting the current position and submitting.
     */
    private static final String TAG_RESET = "RESET";
    private static final String TAG_PICK_RETURN = "PICK_RETURN";
    private HintDialog hintDialog;
    /**
     * Parsed in init from the "RETURN_ORDER_INFO" intent extra; its returnId and orderId drive
     * getOrderInfo and saveReturnGoods, so it must be set before getOrderInfo runs.
     */
    private ReturnOrderInfoBean orderInfoBean;
    /**
     * After getAllRecommendPosition, one entry per target position, each owning the goods lines
     * that go there; getReturnGoods and the progress totals walk every entry.
     */
    private List<BillReturnGoodsBean> billGoodsList;//订单信息
    /**
     * Currently selected position; goodsListBeans is its goods list, and its position id keys the
     * serial-number cache entries built here.
     */
    private BillReturnGoodsBean positionBean;//货位的信息
    private ReturnByOrderDetailAdapter adapter;

    /**
     * This is the quantity added when a batch is picked from the batch dialog: the amount of the
     * scan that opened it, 1 for a plain barcode.
     */
    private double convert = 1;

    /**
     * Shows thisBatchList when a batch item with several unlocked batches is scanned; the picked
     * index is read back in setBatchDialogListener.
     */
    private BatchDialog<BatchBean> batchDialog;
    /**
     * True only when auto main-barcode matching is switched on and its config value contains
     * "return_by_order"; then a main barcode shared by several goods picks the first line not yet
     * fully returned instead of opening SelectGoodsActivity.
     */
    private boolean isAutoMatchMainBarcode = false;
    /**
     * When true, serial goods are counted only through SerialNumberActivity or serial scans, and
     * manual count input on them is refused.
     */
    private boolean isSerialCheck = false;
    /**
     * Set per owner after the order loads; in scan-only mode the count dialog opens only where
     * JudgeBarcodeUtil.extraByCount allows it for the line's total.
     */
    private boolean isScanOnly = false;
    /**
     * Upper-cased box codes already added; a repeated box scan is refused, and the joined list is
     * sent with saveReturnGoods.
     */
    private final List<String> boxList = new ArrayList<>();

    /**
     * Batches of the sku barcode just scanned, rebuilt by setOrderGoods; its indexes match the
     * rows of batchDialog.
     */
    private List<BatchBean> thisBatchList;


    /**
     * Owner of the order, taken from the first order entry; used for every server lookup and for
     * the submit.
     */
    private String ownerId;

    /**
     * The goods of positionBean. getPickGoods assigns the position's own list object, so counts
     * and row moves made here are also seen through billGoodsList when the payload is built.
     */
    private List<BillReturnGoodsBean.GoodsListBean> goodsListBeans;

    /**
     * Lines whose main barcode equalled the last scan, one per sku barcode; onActivityResult reads
     * it to find the line chosen in SelectGoodsActivity.
     */
    private List<BillReturnGoodsBean.GoodsListBean> mainGoodsList;
    /**
     * Sku, batch and batch flag of each line being submitted, filled alongside
     * returnGoodsInfoList; checkIsPositionGoods uses it for the goods-mix and batch-mix rules of a
     * scanned position.
     */
    private List<CheckGoodsListBean> conditionOfGoodsList;
    /**
     * Working copy of SerialNumCache; re-read before each scan and before building the payload,
     * and written back after local changes.
     */
    private List<GoodsSnBean> goodsSnList;
    /**
     * MD5 values of payloads whose save request is in flight; doConfirm drops a submit whose
     * payload hash is already here.
     */
    private Set<String> requestIds;

    /**
     * Payload built by getReturnGoods: one entry per line with returnNum above zero.
     */
    private List<SubmitReturnGoodsBean> returnGoodsInfoList;
    private final ReturnGoodsModel returnGoodsModel = new ReturnGoodsModel();
    /**
     * Results of checkIsPositionGoods, reset by searchPosition() before each check and read by
     * checkPositionType.
     */
    private boolean needOpenBatch = false;
    private boolean needOpenGoods = false;
    /**
     * When true, a line must be matched by a scan before its count can be typed; rows without a
     * sku barcode are exempt.
     */
    private boolean isNeedConfirmationGoods = false;
    /**
     * When true, each position must be confirmed by scanning its name before goods are counted
     * there, and scanning another position does not submit.
     */
    private boolean isNeedConfirmPosition = false;
    /**
     * Position scanned as the new target; while set, confirm moves every line to it and
     * verifyStorageUnitDiff asks the server for that position's storage units.
     */
    private IsOwnerPositionBean mScanPositionBean;
    /**
     * First serial number found by checkBoxSn that is already in the cache; shown in the refusal
     * message of searchBoxCode.
     */
    private String repeatSn;
    private boolean allowSelectStorageUnit;
    /**
     * Text of the last storage-unit difference prompt; cleared before the server-side unit check.
     */
    private String goodsStorageUnitDiffError;

    @Override
    public void init() {
        // Lists must exist before pressSingle, which hands goodsListBeans to the adapter, and
        // before any callback can touch them.
        initList();
        // Serials left from an earlier screen would otherwise be counted and submitted with this
        // order.
        SerialNumCache.clean();
        batchDialog = new BatchDialog<>(getView().getActivity());

        // Config switches are read before pressSingle because the adapter is built with
        // allowSelectStorageUnit.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("return_by_order");//如果获取的值包含return_by_order
        }
        // Serial checking applies only when its switch is "1" and the operate-type value contains
        // "2".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            isSerialCheck = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("2");//如果获取的值包含2
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION))) {
            if (UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITIONTYPE).contains("pick_by_pick_return")) {//如果获取的值包含pick_by_pick_return
                isNeedConfirmPosition = true;
            }
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        pressSingle();//适配器
        // Must be parsed before getOrderInfo, which reads its ids.
        orderInfoBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("RETURN_ORDER_INFO"), ReturnOrderInfoBean.class);
        hintDialog = new HintDialog(getView().getActivity());
        // The toolbar back button is disabled for 500 ms after a tap to absorb double taps; the
        // delayed re-enable checks getView because the screen may already be gone.
        getView().getActivity().getBack().setOnClickListener((view) -> {
            getView().getActivity().getBack().setEnabled(false);
            new Handler().postDelayed(() -> {
                if (getView() != null) {
                    getView().getActivity().getBack().setEnabled(true);
                }
            }, 500);
            // A visible confirm button means something has been counted, so leaving asks first and
            // discards the counts only on confirmation.
            if (getView().getBtnConfirm().getVisibility() == View.VISIBLE) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_return_prompt), view1 -> {
                    getView().getActivity().finish();
                });
            } else {
                getView().getActivity().finish();
            }
        });
        // hintDialog is created above so that initView can attach its submit handler.
        initView();
        getOrderInfo();//获取订单信息
        search();
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("return");
    }

    /**
     * A confirmed position asks for goods barcode, serial or box code; an unconfirmed one asks for
     * the position.
     */
    private void setHint(boolean isConfirmPosition) {
        if (isConfirmPosition) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());//自定义扫描的提示语
        } else {
            getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.POSITION}));//自定义扫描的提示语
        }
    }

    /**
     * The back key is consumed whether or not the debounce lets it through, so the system never
     * closes the screen past the discard prompt; other keys are left to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OnClickUtils.isFirstClick()) {
                if (getView().getBtnConfirm().getVisibility() == View.VISIBLE) {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_return_prompt), view -> {
                        getView().getActivity().finish();
                    });
                } else {
                    getView().getActivity().finish();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Resets every working list and routes the four buttons to onClick.
     */
    private void initList() {
        billGoodsList = new ArrayList<>();
        goodsSnList = new ArrayList<>();
        goodsListBeans = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        returnGoodsInfoList = new ArrayList<>();
        conditionOfGoodsList = new ArrayList<>();
        requestIds = new HashSet<>();
        getView().getBtnConfirm().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Submitting is debounced with OnClickUtils so one tap cannot start two submits.
        if (id == R.id.bt_confirm) {//完成按钮
            if (OnClickUtils.isFirstClick()) {
                back();
            }
        } else if (id == R.id.tv_on_location) {//货位的选择
            // Picking a position in the list deselects the others, makes it current and shows its
            // goods.
            DialogUtil.showPosition(billGoodsList, getView().getTvOnLocation(), position -> {//当前货位
                getView().getTvOnLocation().setText(billGoodsList.get(position).getPositionName());
                for (BillReturnGoodsBean billGoods : billGoodsList) {
                    billGoods.setSelected(false);
                }
                positionBean = billGoodsList.get(position);
                positionBean.setSelected(true);
                getPickGoods(positionBean);
            });
        } else if (id == R.id.tv_next_position) {//下一个货位
            nextPosition();
        } else if (id == R.id.tv_reset_position) {//重置
            // Reset only opens a confirmation; the work is done by resetPositionData when the
            // dialog's submit carries TAG_RESET.
            hintDialog.setTitle(Util.getString(R.string.dis_return_and_reset_tips));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        }
    }


    /**
     * With nothing counted the screen simply closes; otherwise the payload goes through the stock
     * and unit checks in confirm.
     */
    private void back() {
        getReturnGoods();
        if (!CollectionUtil.isEmpty(returnGoodsInfoList)) {
            confirm();
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 获取退货信息
     */
    private void getReturnGoods() {
        // Re-read because SerialNumberActivity, box scans and serial scans all write the cache.
        goodsSnList = SerialNumCache.getGoodsSn();

        // Both lists are cleared so repeated calls rebuild them instead of appending duplicates.
        returnGoodsInfoList.clear();
        conditionOfGoodsList.clear();
        for (BillReturnGoodsBean billGoods : billGoodsList) {//获取商品相关的信息
            for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {//获取商品相关的信息
                // Only lines with a count are sent; for example position P with line X at 2 and
                // line Y at 0 yields one entry for X with goodsTotal 2.
                if (goods.getReturnNum() > 0) {
                    SubmitReturnGoodsBean submitBean = new SubmitReturnGoodsBean();
                    submitBean.setSkuId(goods.getSkuId());
                    if (goodsSnList != null && goodsSnList.size() > 0) {
                        for (GoodsSnBean goodsSn : goodsSnList) {
                            // Serial numbers are matched by sku barcode, ignoring case, and by
                            // position. When several cache entries match, the last one's list is kept.
                            if (goods.getSkuBarcode().equalsIgnoreCase(goodsSn.getSkuBarcode())
                                    && ObjectUtil.equals(goodsSn.getPositionId(), "" + billGoods.getPositionsId())) {
                                List<String> serialNoList = new ArrayList<>();
                                for (GoodsSnBean.DataBean snBean : goodsSn.getSnList()) {
                                    serialNoList.add(snBean.getSn());
                                }
                                submitBean.setSerialNoList(serialNoList);
                            }
                        }
                    }
                    // The submitted goodsTotal is the counted returnNum, not the ordered total;
                    // positionsId is the regrouped target position and oldPositionsId the line's
                    // source when a recommendation moved it.
                    submitBean.setIsSn(goods.getIsSn());
                    submitBean.setGoodsTotal(goods.getReturnNum());
                    submitBean.setBatchNo(goods.getBatchNo());
                    submitBean.setGoodsName(goods.getGoodsName());
                    submitBean.setIsChangePosition(goods.getIsChangePosition());
                    submitBean.setOldPositionsId(goods.getOldPositionsId());
                    submitBean.setPositionsId(billGoods.getPositionsId());
                    submitBean.setPositionName(billGoods.getPositionName());
                    // Storage units are sent only when unit management is on: the user's chosen
                    // unit and the unit the line already had.
                    if (allowSelectStorageUnit) {
                        submitBean.setStorageUnit(goods.getSelectStorageUnit());
                        submitBean.setPositionStorageUnit(goods.getStorageUnit());
                    }
                    returnGoodsInfoList.add(submitBean);
                    // Kept parallel to returnGoodsInfoList so the position mixing checks see the
                    // same lines.
                    conditionOfGoodsList.add(new CheckGoodsListBean(goods.getSkuId(), goods.getBatchNo(), goods.getIsBatch()));
                }
            }
        }
    }

    private void initView() {
        // The tag string picks the action: TAG_RESET clears the current position's counts,
        // TAG_PICK_RETURN submits after the debounce.
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            String tag = view.getTag().toString();
            switch (tag) {
                case TAG_RESET://重置
                    resetPositionData();
                    break;
                case TAG_PICK_RETURN://确认退货
                    if (OnClickUtils.isFirstClick()) {
                        back();
                    }
                    break;
                default:
                    break;
            }
        });
        setBatchDialogListener();
    }

    /**
     * Only the current position's lines are zeroed; counts on other positions and cached serial
     * numbers stay as they are.
     */
    private void resetPositionData() {
        if (goodsListBeans != null && goodsListBeans.size() > 0) {
            for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                goods.setReturnNum(0);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Any exception from the progress refresh is swallowed so the reset itself stands.
            try {
                setProgressBar();
            } catch (Exception e) {
            }
        }
    }

    private void setBatchDialogListener() {
        // Runs when a batch is picked: the picked row of thisBatchList is matched to a goods line
        // by skuId plus batchNo.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            BatchBean bean = thisBatchList.get(position);
            for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                if ((goods.getSkuId() + goods.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                    // The quantity is the convert stored by setOrderGoods, e.g. 6 from an assist
                    // barcode with returnNum 5 and goodsTotal 10 gives 11 and is refused, while
                    // returnNum 4 gives 10 and is accepted.
                    if (!(goods.getReturnNum() + convert <= goods.getGoodsTotal())) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                        continue;
                    }
                    // Opening the line locks the batch: the next scan of the same barcode rebuilds
                    // thisBatchList with locking taken from isOpen and adds to it without the
                    // dialog.
                    goods.setOpen(true);
                    thisBatchList.get(position).setLocking(true);
                    goods.setReturnNum(goods.getReturnNum() + convert);
                    // The line moves to the top; the break right after keeps the for-each from
                    // continuing over the changed list.
                    goodsListBeans.remove(goods);
                    goodsListBeans.add(0, goods);
                    Util.playSuccess();
                    break;
                } else {
                    thisBatchList.get(position).setLocking(false);
                    goods.setOpen(false);
                }
            }
            setProgressBar();
            getView().getRecyclerView().scrollToPosition(0);
            this.adapter.notifyDataSetChanged();
        });
    }

    /**
     * Sets, not adds, the count typed in the dialog; the line keyed by batchNo plus skuId is
     * opened and every other line closed.
     */
    private void inputSubmitBill(BillReturnGoodsBean.GoodsListBean bean, double count) {
        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
            if ((goods.getBatchNo() + goods.getSkuId()).equals(bean.getBatchNo() + bean.getSkuId())) {
                goods.setReturnNum(count);
                goods.setOpen(true);
            } else {
                goods.setOpen(false);
            }
        }
        // setProgressBar may advance to the next position and replace goodsListBeans, so the move
        // to the top is done only if the line is still in the current list.
        setProgressBar();
        Util.playSuccess();
        if (goodsListBeans.contains(bean)) {
            goodsListBeans.remove(bean);
            goodsListBeans.add(0, bean);
        }
        adapter.setNewData(goodsListBeans);
        getView().getRecyclerView().scrollToPosition(0);
    }

    /**
     * Used after a partial submit: the order is fetched again so the screen shows what is left,
     * and serials, boxes and the scanned position are dropped.
     */
    private void resetAll() {
        mScanPositionBean = null;
        billGoodsList.clear();
        goodsListBeans.clear();
        returnGoodsInfoList.clear();
        getOrderInfo();
        // With both lists empty here, setProgressBar finds 0 of 0 and sets the bar to zero until
        // the reload arrives.
        setProgressBar();
        SerialNumCache.clean();
        getView().getBtnConfirm().setVisibility(View.GONE);
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());//自定义扫描的提示语
        adapter.setNewData(goodsListBeans);
        boxList.clear();
    }

    /**
     * Totals count and goodsTotal over all positions; the zero checks in the loop leave the result
     * the same as a plain sum.
     */
    private void nextPosition() {
        double count = 0;
        double goodsTotal = 0;
        for (BillReturnGoodsBean billGoods : billGoodsList) {
            for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {
                if (count == 0) {
                    count = goods.getReturnNum();
                } else {
                    count += goods.getReturnNum();
                }

                if (goodsTotal == 0) {
                    goodsTotal = goods.getGoodsTotal();
                } else {
                    goodsTotal += goods.getGoodsTotal();
                }

            }
        }
        // When every position is fully counted, e.g. 12 of 12, the submit confirmation is offered,
        // and the code still moves on to the next position below.
        if (DoubleUtil.e(count, goodsTotal) && !DoubleUtil.e(goodsTotal, 0)) {
            hintDialog.setTitle(Util.getString(R.string.dis_confirmation_of_return_tips));
            hintDialog.setTag(TAG_PICK_RETURN);
            hintDialog.show();
        } else if (billGoodsList.size() == 1) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_only_one_position));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_only_one_position));
            return;
        }

        // Finds the current position by id and selects the next one, wrapping from the last to the
        // first; with three positions, the one at index 2 is followed by index 0.
        for (int i = 0; i < billGoodsList.size(); i++) {
            if (positionBean.getPositionsId().equals(billGoodsList.get(i).getPositionsId())) {
                if (i + 1 < billGoodsList.size()) {
                    for (int j = 0; j < billGoodsList.size(); j++) {
                        billGoodsList.get(j).setSelected(false);
                    }
                    billGoodsList.get(i + 1).setSelected(true);
                    positionBean = billGoodsList.get(i + 1);
                    getPickGoods(positionBean);
                    return;
                } else {
                    for (int j = 0; j < billGoodsList.size(); j++) {
                        billGoodsList.get(j).setSelected(false);
                    }
                    billGoodsList.get(0).setSelected(true);
                    positionBean = billGoodsList.get(0);
                    getPickGoods(positionBean);
                    return;
                }
            }
        }
    }

    private void getPickGoods(BillReturnGoodsBean dataBean) {
        if (dataBean.getPositionsName() == null) {
            dataBean.setPositionsName("");
        }
        // The hint follows the position's confirmation state, and the flag is copied to each line
        // so the row click handler can check it.
        setHint(dataBean.isConfirmPosition());
        Util.playSuccess();
        if (dataBean.getGoodsList() != null && dataBean.getGoodsList().size() > 0) {
            // The position's own list becomes goodsListBeans, so later edits reach billGoodsList
            // as well.
            goodsListBeans = dataBean.getGoodsList();
            for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                goods.setConfirmPosition(dataBean.isConfirmPosition());
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_goods_available));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_no_goods_available));
        }
        adapter.setNewData(goodsListBeans);
        getView().getTvOnLocation().setText(dataBean.getPositionName());
    }

    /**
     * First pass sums only the current position: when its count equals its total, e.g. lines of 3
     * and 2 both fully counted gives 5 of 5, the screen advances with nextPosition.
     */
    private void setProgressBar() {
        double count = 0;
        double goodsTotal = 0;
        //下一个货位的切换
        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
            if (count == 0) {
                count = goods.getReturnNum();
            } else {
                count += goods.getReturnNum();
            }

            if (goodsTotal == 0) {
                goodsTotal = goods.getGoodsTotal();
            } else {
                goodsTotal += goods.getGoodsTotal();
            }

        }
        // An empty current list also gives 0 equal to 0 and triggers the advance.
        if (DoubleUtil.e(count, goodsTotal)) {
            nextPosition();
        }


        //进度条的变化
        count = 0;
        goodsTotal = 0;
        for (BillReturnGoodsBean billGoods : billGoodsList) {
            for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {
                if (goodsTotal == 0) {
                    goodsTotal = goods.getGoodsTotal();
                } else {
                    goodsTotal += goods.getGoodsTotal();
                }

                if (count == 0) {
                    count = goods.getReturnNum();
                } else {
                    count += goods.getReturnNum();
                }

            }
        }
        // Once anything is counted the confirm button appears; without mandatory position
        // confirmation the hint also invites a position scan, which submits.
        if (count > 0) {
            getView().getBtnConfirm().setVisibility(View.VISIBLE);
            if (!isNeedConfirmPosition) {
                getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());//自定义扫描的提示语
            }

        }

        float num = (float) (count / goodsTotal);
        if (num > 0) {
            getView().getPbProgress().setProgress(num * 100);
        } else {
            getView().getPbProgress().setProgress(0);
        }
    }


    /**
     * Registers the scan listener once; convert starts at 1 and is overwritten by each
     * setOrderGoods call.
     */
    private void search() {
        convert = 1;
        getView().getScanEditText().setOnScanListener(s -> {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
            // The field is cleared at once so the next scan starts empty; scans before the order
            // has loaded, while positionBean is still null, are ignored.
            getView().getScanEditText().setText("");
            if (positionBean == null) {
                return false;
            }
            // While the current position is unconfirmed, the only accepted scan is its name,
            // compared ignoring case; a match unlocks the position and all its lines.
            if (isNeedConfirmPosition && !positionBean.isConfirmPosition()) {
                if (s.equalsIgnoreCase(positionBean.getPositionName())) {
                    positionBean.setConfirmPosition(true);
                    if (goodsListBeans != null && goodsListBeans.size() > 0) {
                        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                            goods.setConfirmPosition(true);
                        }
                    }
                    Util.playSuccess();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setHint(true);
                } else {
                    Util.playFail();
                    DFToast.toast(R.string.dis_mrp_add_task_scan_position_error);
                }
            } else {
                // The intercepted code is used for goods matching, while the raw scan is kept for
                // serial, box and position lookups.
                String sn = InterceptUtil.interceptBarcode(s);
                goodsSnList = SerialNumCache.getGoodsSn();
                searchOrderGoods(sn, s);
            }
            return false;
        });
    }

    private void searchOrderGoods(String sn, String snReal) {
        //正在搜索的商品
        BillReturnGoodsBean.GoodsListBean goodsBean = null;
        boolean isSn = false;
        int type = 0;
        mainGoodsList.clear();
        // Lines are tried in list order and the first barcode match wins; main-barcode hits are
        // collected only from lines before that match, and isSn records whether any line up to
        // there is a serial item.
        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
            //如果商品的是否启用序列码某一个等于1
            if (goods.getIsSn() == 1) {
                isSn = true;
            }
            // A non-zero type means the barcode matched; type 2 means an assist barcode whose
            // quantity must be converted.
            type = BarcodeUtil.match(goods.getSkuBarcode(), sn);//匹配
            if (type != 0) {//匹配成功
                goodsBean = goods;
                goodsBean.setConfirmGoods(true);
                break;
            }
            if (!TextUtils.isEmpty(goods.getMainBarcode())) {
                if (goods.getMainBarcode().equalsIgnoreCase(sn)) {
                    if (!CollectionUtil.isEmpty(mainGoodsList)) {
                        Set<String> set = new HashSet<>();
                        for (BillReturnGoodsBean.GoodsListBean bean : mainGoodsList) {
                            set.add(bean.getSkuBarcode());
                        }
                        if (!set.contains(goods.getSkuBarcode())) {
                            mainGoodsList.add(goods);
                        }
                    } else {
                        mainGoodsList.add(goods);
                    }
                }

            }
        }
        // A main-barcode hit overrides a direct match: one hit counts as a plain scan of that
        // line, several are resolved automatically or by SelectGoodsActivity.
        if (!CollectionUtil.isEmpty(mainGoodsList)) {
            if (mainGoodsList.size() == 1) {
                type = 1;
                goodsBean = mainGoodsList.get(0);
            } else {
                if (isAutoMatchMainBarcode) {
                    for (BillReturnGoodsBean.GoodsListBean bean : mainGoodsList) {
                        // Auto-match picks the first line still below its total; when every
                        // candidate is full the scan is refused.
                        if (bean.getReturnNum() < bean.getGoodsTotal()) {
                            goodsBean = bean;
                            break;
                        }
                    }
                    if (goodsBean == null) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                        return;
                    } else {
                        setOrderGoods(goodsBean, 1);
                        return;
                    }
                } else {
                    SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                    return;
                }
            }
        }

        if (type != 0) {
            //类型2需要按辅助条码换算数量
            if (type == 2) {
                // The looked-up conversion factor becomes the quantity added, and also the amount
                // a later batch pick adds.
                BillReturnGoodsBean.GoodsListBean finalGoodsBean = goodsBean;
                CommonPresenter.getAssistBarcodeConvert(sn, goodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, finalGoodsBean.getUnit());
                        setOrderGoods(finalGoodsBean, convert);
                    }
                });
            } else {
                setOrderGoods(goodsBean, 1);
            }
        }
        // An unmatched scan is checked as a serial number on the server only when the position has
        // serial goods.
        if (type == 0 && isSn) {
            checkIsSn(snReal);
        } else if (type == 0) {
            // An empty BoxUtil.getBoxStr() sends the scan straight to position lookup; otherwise
            // it is tried as a box code first.
            if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                searchPosition(snReal);
            } else {
                // Box codes are compared upper-cased, so "bx1" after "BX1" is refused as a repeat.
                if (boxList.contains(snReal.toUpperCase())) {//盒子重复的扫描
                    PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), snReal));
                    Util.playFail();
                    return;
                }
                searchBoxCode(snReal);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK under request code 0X441 carries a sku id in SELECT_GOODS; every line of
            // mainGoodsList with that id gets one unit, so mainGoodsList must still hold the list
            // from the scan.
            if (requestCode == 0X441) {
                String id = data.getStringExtra("SELECT_GOODS");
                for (BillReturnGoodsBean.GoodsListBean goods : mainGoodsList) {
                    if (goods.getSkuId().equals(id)) {
                        setOrderGoods(goods, 1);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds convert to the scanned line along one of three paths: batch goods, serial goods under
     * serial checking, and all other goods.
     */
    private void setOrderGoods(BillReturnGoodsBean.GoodsListBean bean, double convert) {
        // Kept so a batch picked from the dialog later adds the same quantity as the scan.
        this.convert = convert;
        if (bean.getIsBatch() == 1) {
            // thisBatchList is rebuilt from every line sharing the scanned sku barcode, with a
            // batch locked when its line is open.
            thisBatchList.clear();
            for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                if (bean.getSkuBarcode().equals(goods.getSkuBarcode())) {
                    BatchBean batchBean = new BatchBean();
                    batchBean.setLocking(goods.isOpen());
                    batchBean.setBatchNo(goods.getBatchNo());
                    batchBean.setSkuId(goods.getSkuId());
                    thisBatchList.add(batchBean);
                }
            }
            // With one batch the quantity goes straight to it; the line is opened even when the
            // add is refused for exceeding its total.
            if (thisBatchList.size() == 1) {
                for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                    if (goods.getSkuId().equals(thisBatchList.get(0).getSkuId())) {
                        goods.setOpen(true);
                        if (!(goods.getReturnNum() + convert <= goods.getGoodsTotal())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                            continue;
                        }
                        goods.setReturnNum(goods.getReturnNum() + convert);
                        Util.playSuccess();
                    } else {
                        goods.setOpen(false);
                    }
                }
            } else {
                // With several batches, each locked batch receives the quantity directly; e.g.
                // batches B1 and B2 with neither open open the dialog, and after B2 is picked the
                // next scan goes to B2 without it.
                boolean isopen = false;
                for (BatchBean batchBean : thisBatchList) {
                    if (batchBean.isLocking()) {
                        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                            if ((goods.getSkuId() + goods.getBatchNo()).equals(batchBean.getSkuId() + batchBean.getBatchNo())) {
                                goods.setOpen(true);
                                if (!(goods.getReturnNum() + convert <= goods.getGoodsTotal())) {
                                    goods.setOpen(false);
                                    ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                                    continue;
                                }
                                goods.setReturnNum(goods.getReturnNum() + convert);
                                Util.playSuccess();
                            } else {
                                goods.setOpen(false);
                            }
                        }
                        isopen = true;
                    }
                }
                if (!isopen) {
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                }
            }

        } else if (bean.getIsSn() == 1 && isSerialCheck) {
            // Parameters for SerialNumberActivity: barcode, owner, sku, TYPE "1", the line's
            // total, current position and serials already known; the resulting count comes back
            // through SerialNumCache in onResume.
            Map<String, String> map = new HashMap<>(16);
            map.put("CODE", bean.getSkuBarcode());
            map.put("OWNERID", ownerId);
            map.put("SKUID", bean.getSkuId());
            map.put("TYPE", "1");
            map.put("NUMBER", String.valueOf(bean.getGoodsTotal()));
            map.put("positionId", "" + positionBean.getPositionsId());
            map.put("SNLIST", GsonUtil.gsonString(bean.getSerialNo()));
            // Fully returned serial lines do not open the serial screen.
            if (bean.getReturnNum() < bean.getGoodsTotal()) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), SerialNumberActivity.class).putExtra("BARCODE", GsonUtil.gsonString(map)).putExtra("TYPE", "return"));
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_returned));
            }
        } else {
            // Plain goods: each line with the scanned skuId gets the quantity if it still fits,
            // and other lines are closed.
            for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                if (goods.getSkuId().equals(bean.getSkuId())) {
                    if (!(goods.getReturnNum() + convert <= goods.getGoodsTotal())) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                        continue;
                    }
                    goods.setReturnNum(goods.getReturnNum() + convert);
                    Util.playSuccess();
                } else {
                    goods.setOpen(false);
                }
            }
        }
        // Progress may switch position here; afterwards the scanned line, matched by skuId plus
        // batchNo ignoring case, is marked scanned and moved to the top, with the break keeping
        // the loop valid after the move.
        setProgressBar();

        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
            if ((bean.getSkuId() + bean.getBatchNo()).equalsIgnoreCase(goods.getSkuId() + goods.getBatchNo())) {
                goods.setConfirmGoods(true);
                goodsListBeans.remove(goods);
                goodsListBeans.add(0, goods);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Records the first serial for a sku on the current position: the line gets one more unit, and
     * a new cache entry keyed by sku barcode, sku id and position id holds the serial.
     */
    private void newCatch(String sn, BillReturnGoodsBean.GoodsListBean bean) {
        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
            if (goods.getSkuId().equals(bean.getSkuId())) {
                Util.playSuccess();
                goods.setReturnNum(goods.getReturnNum() + 1);
                goods.setOpen(true);
                GoodsSnBean.DataBean dataBean = new GoodsSnBean.DataBean();
                GoodsSnBean goodsSnBean = new GoodsSnBean();
                List<GoodsSnBean.DataBean> snList = new ArrayList<>();
                dataBean.setSn(sn);
                snList.add(dataBean);
                goodsSnBean.setSnList(snList);
                goodsSnBean.setPositionId("" + positionBean.getPositionsId());
                goodsSnBean.setSkuBarcode(goods.getSkuBarcode());
                goodsSnBean.setSkuId(goods.getSkuId());
                goodsSnList.add(goodsSnBean);
                SerialNumCache.putGoodsSn(goodsSnList);
            } else {
                goods.setOpen(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SerialNumberActivity writes the cache, so each line of the current position whose sku
        // barcode plus position id matches an entry takes the entry's serial count as its
        // returnNum; 3 cached serials set returnNum to 3 whatever it was before.
        goodsSnList = SerialNumCache.getGoodsSn();
        // While goodsListBeans is empty the loop body, which reads positionBean, does not run.
        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
            for (GoodsSnBean goodsSnBean : goodsSnList) {
                if ((goods.getSkuBarcode() + positionBean.getPositionsId()).equals(goodsSnBean.getSkuBarcode() + goodsSnBean.getPositionId())) {
                    goods.setReturnNum(goodsSnBean.getSnList().size());
                }
            }
        }
        adapter.notifyDataSetChanged();
        setProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so serials from this order do not carry into the next screen that uses the
        // cache.
        SerialNumCache.clean();
    }

    /**
     * 退货确认
     */
    private void confirm() {
        List<CheckPositionStockBean> checkList = new ArrayList<>();
        List<SubmitReturnGoodsBean> upGoodInfo = new ArrayList<>();
        // With a scanned position every line is redirected to it: an existing old position is
        // kept, otherwise the current position becomes the old one, and isChangePosition becomes
        // "1".
        for (SubmitReturnGoodsBean bean : returnGoodsInfoList) {
            if (mScanPositionBean != null) {
                if (bean.getOldPositionsId() != null) {
                    bean.setOldPositionsId(bean.getOldPositionsId());
                } else {
                    bean.setOldPositionsId(bean.getPositionsId());
                }
                bean.setPositionsId(mScanPositionBean.getPositionsId());
                bean.setPositionName(mScanPositionBean.getPositionsName());
                bean.setIsChangePosition("1");
            }

            double goodsTotal = bean.getGoodsTotal();
            // Only lines with a positive total are checked for stock and passed on to the
            // storage-unit check.
            if (goodsTotal > 0) {
                checkList.add(new CheckPositionStockBean(bean.getSkuId(), goodsTotal, "" + bean.getPositionsId()));
                upGoodInfo.add(bean);
            }
        }
        CommonPresenter.checkPositionStock(getView(), ownerId, DFCacheHelper.getStore(), checkList,
                new CallBack<PositionPlanningDetailBean>() {
                    @Override
                    public void onSuccess(PositionPlanningDetailBean positionPlanningDetailBean) {
                        // A non-empty message from the stock check is shown for confirmation
                        // first; the submit then goes through the storage-unit check when unit
                        // management is on, or straight to doConfirm.
                        String message = getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            DialogUtil.confirm(getView().getActivity(), message, view -> {
                                if (!allowSelectStorageUnit) {
                                    doConfirm();
                                } else {
                                    verifyStorageUnitDiff(upGoodInfo);
                                }
                            });
                        } else {
                            if (!allowSelectStorageUnit) {
                                doConfirm();
                            } else {
                                verifyStorageUnitDiff(upGoodInfo);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }

                });
    }

    private void verifyStorageUnitDiff(List<SubmitReturnGoodsBean> upGoodInfo) {
        // Without a scanned position the check is local: a line's chosen storage unit is compared
        // with the unit it already had, and the loop stops at the first difference.
        if (mScanPositionBean == null) {
            List<SubmitReturnGoodsBean> diffGoods = new ArrayList<>();
            for (SubmitReturnGoodsBean goods : upGoodInfo) {
                if (goods.getGoodsTotal() > 0 && !TextUtils.isEmpty(goods.getPositionStorageUnit()) && !goods.getStorageUnit().equals(goods.getPositionStorageUnit())) {
                    diffGoods.add(goods);
                    break;
                }
            }
            if (diffGoods.size() > 0) {
                StringBuilder error = new StringBuilder();
                for (SubmitReturnGoodsBean bean : diffGoods) {
                    if (diffGoods.indexOf(bean) == 3) {
                        break;
                    }
                    if (!TextUtils.isEmpty(error.toString())) {
                        error.append(",\r\n");
                    }
                    error.append("当前").append(bean.getGoodsName()).append("货品在").append(bean.getPositionName()).append("货位的存储单位将从\"").append(bean.getPositionStorageUnit()).append("\"修改为\"").append(bean.getStorageUnit()).append("\"");
                }
                if (diffGoods.size() > 3) {
                    error.append(",...");
                }
                goodsStorageUnitDiffError = error.append(",是否继续？").toString();
                // The dialog lists the line, its position and the old and new unit; confirming
                // submits, and cancelling leaves the screen as it is.
                DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, view -> {
                    doConfirm();
                }, null);
            } else {
                doConfirm();
            }
        } else {
            // With a scanned position, the distinct sku ids being returned are sent to the server
            // to learn that position's current storage units.
            List<String> skuIdList = new ArrayList<>(16);
            for (SubmitReturnGoodsBean goods : upGoodInfo) {
                if (goods.getGoodsTotal() > 0 && !skuIdList.contains(goods.getSkuId())) {
                    skuIdList.add(goods.getSkuId());
                }
            }
            goodsStorageUnitDiffError = null;
            getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIdList), upGoodInfo);
        }
    }

    private void getGoodsPositionStorageUnitList(String goodsSkuId, List<SubmitReturnGoodsBean> upGoodInfo) {
        // An empty ownerId falls back to the member id as the customer id.
        String custId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(custId, DFCacheHelper.getStore(), goodsSkuId, mScanPositionBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                // Only a 200 response goes on; other codes end with the progress hidden and
                // nothing submitted.
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> data = response.getResult().getData();
                    // When the position holds none of these goods there is nothing to differ from,
                    // so every line's old unit is cleared before submitting.
                    if (CollectionUtil.isEmpty(data)) {
                        for (SubmitReturnGoodsBean bean : upGoodInfo) {
                            bean.setPositionStorageUnit(null);
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : data) {

                            // Only the first entry per sku is kept.
                            if (!map.containsKey(bean.getSkuId())) {
                                map.put(bean.getSkuId(), bean);
                            }
                        }

                        List<SubmitReturnGoodsBean> diffGoods = new ArrayList<>();
                        for (SubmitReturnGoodsBean bean : upGoodInfo) {
                            if (bean.getGoodsTotal() > 0) {
                                GoodsPositionStorageUnitBean storageUnitBean = map.get(bean.getSkuId());
                                if (storageUnitBean != null && !CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {
                                    String storageUnit = null;
                                    // The first batch entry with a non-empty unit different from
                                    // the line's chosen unit becomes the unit shown as the one
                                    // being replaced.
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean unitListBean : storageUnitBean.getBatchNoStorageUnitList()) {
                                        if (!TextUtils.isEmpty(unitListBean.getStorageUnit()) && !unitListBean.getStorageUnit().equals(bean.getStorageUnit())) {
                                            storageUnit = unitListBean.getStorageUnit();
                                            break;
                                        }
                                    }
                                    if (storageUnit != null) {
                                        bean.setPositionStorageUnit(storageUnit);
                                        diffGoods.add(bean);
                                    }
                                }
                            }
                        }

                        // Up to three lines are named in the prompt and ",..." marks more; e.g.
                        // five differing lines show the first three. Confirming submits,
                        // cancelling stops.
                        if (diffGoods.size() > 0) {
                            StringBuilder error = new StringBuilder();
                            for (SubmitReturnGoodsBean bean : diffGoods) {
                                if (diffGoods.indexOf(bean) == 3) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(error.toString())) {
                                    error.append(",\r\n");
                                }
                                error.append("当前").append(bean.getGoodsName()).append("货品在").append(mScanPositionBean.getPositionsName()).append("货位的存储单位将从\"").append(bean.getPositionStorageUnit()).append("\"修改为\"").append(bean.getStorageUnit()).append("\"");
                            }
                            if (diffGoods.size() > 3) {
                                error.append(",...");
                            }
                            goodsStorageUnitDiffError = error.append(",是否继续？").toString();
                            DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, view -> {
                                doConfirm();
                            }, null);
                            return;
                        }
                    }

                    doConfirm();
                }
            }

            @Override
            public void onError(String msg) {
                ReturnByOrderDetailPresenter.this.showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                ReturnByOrderDetailPresenter.this.showProgress(false);
            }
        });
    }

    private void doConfirm() {
        // The payload's MD5 serves as request id: a second submit of the same payload while the
        // first is in flight is dropped.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(returnGoodsInfoList));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        returnGoodsModel.saveReturnGoods(GsonUtil.gsonString(returnGoodsInfoList), orderInfoBean.getReturnId(), ownerId, StringUtil.listToString(boxList), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return));
                    mScanPositionBean = null;
                    // The bar text without "%" decides the next step: "100%" gives 100 and closes
                    // the screen, "62.5%" resets and reloads the order for the rest.
                    if (NumberUtil.parseDouble(getView().getPbProgress().getTextString().replace("%", "")) >= 100) {
                        getView().getActivity().finish();
                    } else {
                        resetAll();
                        getView().getBtnConfirm().setVisibility(View.GONE);
                        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());//自定义扫描的提示语
                    }
                } else {
                    // On a failed save the payload is cleared; the next submit rebuilds it with
                    // getReturnGoods.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    returnGoodsInfoList.clear();
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                returnGoodsInfoList.clear();
                PrintUtil.toastMakeText(msg);
                // The id is removed when the request ends, so the guard stops only concurrent
                // duplicates and the same payload can be sent again later.
                requestIds.remove(pdaRequestId);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
                super.onComplete();
            }
        });

    }

    /**
     * 单退初始化
     */
    private void pressSingle() {

        // Sets up the title, scan focus and the goods list; the adapter receives goodsListBeans
        // and the storage-unit flag, which init must already have set.
        getView().getActivity().setTitleText(Util.getString(R.string.dis_return_on_order));

        getView().getScanEditText().setFocusable(true);
        getView().getScanEditText().requestFocus();

        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        adapter = new ReturnByOrderDetailAdapter(goodsListBeans, allowSelectStorageUnit);


        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // Every row click reads the row from goodsListBeans by adapter position, so the list
            // and the adapter must hold the same order.
            BillReturnGoodsBean.GoodsListBean goods = goodsListBeans.get(position);
            if (id == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), goods.getImgUrl());
            } else if (id == R.id.iv_batch_lock) {
                // Tapping the lock of an open row closes it; opening a row closes every other, so
                // at most one batch line is locked this way.
                if (goods.isOpen()) {
                    goods.setOpen(false);
                } else {
                    for (BillReturnGoodsBean.GoodsListBean item : goodsListBeans) {
                        item.setOpen(false);
                    }
                    goods.setOpen(true);
                }
                this.adapter.notifyDataSetChanged();
            } else if (id == R.id.et_goods_num) {
                // Manual input is refused in turn for an unconfirmed position, a line not yet
                // scanned when scanning first is required, and serial lines under serial checking.
                if (isNeedConfirmPosition && !goods.isConfirmPosition()) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                    return;
                }
                if (isNeedConfirmationGoods) {
                    if (!goods.isConfirmGoods() && !TextUtils.isEmpty(goods.getSkuBarcode())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                }
                if (goods.getIsSn() == 1 && isSerialCheck) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode_sn));
                } else if (isScanOnly && !JudgeBarcodeUtil.extraByCount(goods.getGoodsTotal())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                } else {
                    // With unit management, count and maximum are shown in the selected unit and
                    // converted from the line's unit; otherwise they are shown as stored.
                    double count = allowSelectStorageUnit ? BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), goods.getReturnNum()) : goods.getReturnNum();
                    double goodsTotal = allowSelectStorageUnit ? BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), goods.getGoodsTotal()) : goods.getGoodsTotal();
                    double tempCount = count;
                    DialogUtil.setCount(getView().getActivity(), count, goodsTotal, 0.0, Util.getString(R.string.dis_minimum_return_quantity_tips), Util.getString(R.string.dis_return_quantity_exceeding_prompt), count1 -> {
                        double inputCount;
                        if (allowSelectStorageUnit) {
                            // An unchanged value keeps the exact stored count and the maximum maps
                            // to the full total, so neither goes through a rounding conversion.
                            if (count1.doubleValue() == tempCount) {
                                inputCount = goods.getReturnNum();
                            } else if (count1.doubleValue() == goodsTotal) {
                                inputCount = goods.getGoodsTotal();
                            } else if (tempCount != 0 && !NumberUtil.isInteger(count1)) {
                                double tempInputCount = DoubleUtil.sub(count1, tempCount);
                                tempInputCount = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), tempInputCount);
                                inputCount = goods.getReturnNum() + tempInputCount;
                            } else {
                                inputCount = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), count1);
                            }
                        } else {
                            inputCount = count1;
                        }
                        inputSubmitBill(goods, inputCount);
                    });
                }

            } else if (id == R.id.btn_serial) {
                //判断序列号的开关
                if (isSerialCheck) {
                    // Opens the serial screen for the row with the same parameters as a serial
                    // scan in setOrderGoods, but without the fully-returned check.
                    Map<String, String> map = new HashMap<>(16);
                    map.put("CODE", goods.getSkuBarcode());
                    map.put("OWNERID", ownerId);
                    map.put("TYPE", "1");
                    map.put("SKUID", goods.getSkuId());
                    map.put("NUMBER", String.valueOf(goods.getGoodsTotal()));
                    map.put("positionId", "" + positionBean.getPositionsId());
                    map.put("SNLIST", GsonUtil.gsonString(goods.getSerialNo()));
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), SerialNumberActivity.class).putExtra("BARCODE", GsonUtil.gsonString(map)).putExtra("TYPE", "return"));
                }
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(goods, view.findViewById(R.id.tv_select_unit), false, position);
            } else if (view.getId() == R.id.ll_storage_unit) {
                showGoodsUnitPopWindow(goods, view.findViewById(R.id.tv_storage_unit), true, position);
            }
        });

        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(adapter);

    }

    private void showGoodsUnitPopWindow(BillReturnGoodsBean.GoodsListBean goods, TextView tvUnit, boolean isStorageUnit, int position) {
        // value is an index into the line's unitList, and the line changes only when the picked
        // name differs from the shown text.
        DialogUtil.popupNew(goods.getUnitList(), tvUnit, value -> {
            List<ReceiveGoods.UnitInfo> unitList = goods.getUnitList();
            String selectUnitName = unitList.get(value).getUnitName();
            if (!StringUtil.val(tvUnit.getText().toString()).equals(selectUnitName)) {
                if (isStorageUnit) {
                    goods.setSelectStorageUnit(selectUnitName);
                    adapter.notifyDataSetChanged();
                } else {
                    goods.setSelectUnit(selectUnitName);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取订单信息
     */
    private void getOrderInfo() {
        // Loads the order lines by returnId and orderId; an empty result stops here, leaving the
        // screen without positions.
        getView().showProgress(true);
        returnGoodsModel.getOrderInfo(orderInfoBean.getReturnId(), orderInfoBean.getOrderId(), new DFHttpCallBack<DFResponse<List<BillReturnGoodsBean>>>(getView().getActivity(), false) {//获取订单信息
            @Override
            public void onSuccess(DFResponse<List<BillReturnGoodsBean>> response) {
                if (response.getCode() == 200) {
                    billGoodsList = response.getResult().getData();
                    if (billGoodsList != null && billGoodsList.size() > 0) {
                        ownerId = billGoodsList.get(0).getOwnerId();
                        String ownerId = billGoodsList.get(0).getOwnerId();
                        // Scan-only mode is looked up for this owner and the current store with
                        // the type value "2".
                        isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("2", ownerId, DFCacheHelper.getStore());
                        getAllRecommendPosition(billGoodsList);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);

            }
        });
    }


    /**
     * 获取推荐货位，并按货位重新分组
     */
    private void getAllRecommendPosition(List<BillReturnGoodsBean> billGoodsList) {
        String warehouseId = DFCacheHelper.getStore();
        // One request entry per order line, carrying source position, line total, sku and batch,
        // so the server can recommend a target for each line.
        List<Map<String, String>> params = new ArrayList<>();
        for (BillReturnGoodsBean billGoods : billGoodsList) {
            for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {
                Map<String, String> map = new HashMap<>(16);
                map.put("warehouseId", warehouseId);
                map.put("ownerId", billGoods.getOwnerId());
                map.put("srcPositionsId", billGoods.getPositionsId());
                map.put("skuCount", String.valueOf(goods.getGoodsTotal()));
                map.put("skuId", goods.getSkuId());
                map.put("isCertified", billGoods.getPosiType() != 4 ? "1" : "0");//来源货位是否认证:0-否, 1-是
                map.put("isBatch", "" + goods.getIsBatch());
                map.put("batchNo", goods.getBatchNo());
                params.add(map);
            }
        }
        returnGoodsModel.getRecommendPosition(GsonUtil.gsonString(params), new DFHttpCallBack<DFResponse<List<RecommendPositionBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<RecommendPositionBean>> response) {
                // Recommendations are keyed by skuId plus batchNo, and only entries with both an
                // id and a name are kept; none at all is handled as no data.
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<RecommendPositionBean> recommendPositionBeans = response.getResult().getData();
                    Map<String, RecommendPositionBean> recommendPositionMap = new HashMap<>();
                    for (RecommendPositionBean recommendPositionBean : recommendPositionBeans) {
                        //当货位id与货位名字都不为空
                        if (recommendPositionBean.getRecommendPostionId() != null && recommendPositionBean.getRecommendPostionName() != null) {
                            recommendPositionMap.put(recommendPositionBean.getSkuId() + StringUtil.val(recommendPositionBean.getBatchNo()), recommendPositionBean);
                        }
                    }
                    if (recommendPositionMap.isEmpty()) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    for (BillReturnGoodsBean billGoods : billGoodsList) {
                        for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {
                            RecommendPositionBean positionBean = recommendPositionMap.get(goods.getSkuId() + StringUtil.val(goods.getBatchNo()));
                            // A recommended line records its source position as old, is marked
                            // changed ("1") unless the recommended id equals the source, and takes
                            // the recommended id and name; other lines stay on their source with
                            // no old position.
                            if (positionBean != null) {
                                goods.setOldPositionsId(billGoods.getPositionsId());
                                String oldPositionsId = billGoods.getPositionsId();
                                goods.setIsChangePosition(ObjectUtil.equals(oldPositionsId, positionBean.getRecommendPostionId()) ? "0" : "1");
                                goods.setPositionsName(positionBean.getRecommendPostionName());
                                goods.setPositionsId(positionBean.getRecommendPostionId());
                            } else {
                                goods.setOldPositionsId(null);
                                goods.setIsChangePosition("0");
                                goods.setPositionsName(billGoods.getPositionsName());
                                goods.setPositionsId(billGoods.getPositionsId());
                            }

                            goods.setOwnerId(billGoods.getOwnerId());
                            goods.setPosiType(billGoods.getPosiType());

                        }
                    }
                    // Lines are regrouped by their final position id; e.g. lines X and Y on P1
                    // where X is sent to P2 become P1 holding Y and P2 holding X with old position
                    // P1. The map is a HashMap, so the order of positions is not the order
                    // received.
                    Map<String, List<BillReturnGoodsBean.GoodsListBean>> goodsListMap = new HashMap<>();
                    for (BillReturnGoodsBean billGoods : billGoodsList) {
                        for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {
                            List<BillReturnGoodsBean.GoodsListBean> goodsListBeans = goodsListMap.get(goods.getPositionsId());
                            if (goodsListBeans == null) {
                                goodsListBeans = new ArrayList<>();
                                goodsListMap.put(goods.getPositionsId(), goodsListBeans);
                            }
                            goodsListBeans.add(goods);
                        }
                    }
                    List<BillReturnGoodsBean> billGoodsList = new ArrayList<>();
                    for (Map.Entry<String, List<BillReturnGoodsBean.GoodsListBean>> entry : goodsListMap.entrySet()) {
                        BillReturnGoodsBean billReturnGoodsBean = new BillReturnGoodsBean();
                        BillReturnGoodsBean.GoodsListBean firstGoods = entry.getValue().get(0);
                        billReturnGoodsBean.setPositionsId(firstGoods.getPositionsId());
                        billReturnGoodsBean.setPositionsName(firstGoods.getPositionsName());
                        billReturnGoodsBean.setPositionName(firstGoods.getPositionsName());
                        billReturnGoodsBean.setOwnerId(firstGoods.getOwnerId());
                        billReturnGoodsBean.setPosiType(firstGoods.getPosiType());
                        billReturnGoodsBean.setGoodsList(entry.getValue());
                        billGoodsList.add(billReturnGoodsBean);
                    }
                    // The field is replaced; the parameter and the local list share its name, so
                    // the qualified form is what updates the field.
                    ReturnByOrderDetailPresenter.this.billGoodsList = billGoodsList;
                } else {
                    onError(ResponseUtil.error(response));
                }

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {
                // Runs at the end of the request, so the screen shows positions whether or not
                // recommendations arrived.
                showOrderDetail();
            }
        });

    }


    /**
     * 显示订单信息
     */
    private void showOrderDetail() {
        for (BillReturnGoodsBean billGoods : billGoodsList) {
            // Positions start confirmed unless position scanning is required, and the first one
            // becomes current.
            billGoods.setConfirmPosition(!isNeedConfirmPosition);
            billGoods.setSelected(false);
        }
        positionBean = billGoodsList.get(0);
        positionBean.setSelected(true);

        // With unit management on, unit lists are fetched before showing goods so the unit pickers
        // have data.
        if (allowSelectStorageUnit) {
            getGoodsInfosBySkuIds();
        } else {
            showPositionGoods();
        }
    }

    private void showPositionGoods() {
        getView().getTvOnLocation().setText(positionBean.getPositionsName());
        getPickGoods(positionBean);
        // When goods need not be scanned first, every line is marked scanned so manual input is
        // allowed at once.
        if (!isNeedConfirmationGoods) {
            for (BillReturnGoodsBean billGoods : billGoodsList) {
                for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {
                    goods.setConfirmGoods(true);
                }
            }
        }
    }

    private void getGoodsInfosBySkuIds() {
        // Distinct sku ids of all lines go into one request.
        Set<String> skuList = new HashSet<>(16);
        for (BillReturnGoodsBean billGoods : billGoodsList) {
            for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {
                skuList.add(goods.getSkuId());
            }
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuList), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (BillReturnGoodsBean billGoods : billGoodsList) {
                    for (BillReturnGoodsBean.GoodsListBean goods : billGoods.getGoodsList()) {
                        for (AssistBarcodeAndUnitCountRateBean erpGoods : erpGoodsBeanList) {
                            if (goods.getSkuId().equals(erpGoods.getSkuId())) {
                                goods.setUnitList(erpGoods.getUnitList());
                            }
                        }
                        // Both the selected unit and the storage unit default to the line's
                        // existing storage unit, or to its base unit when it has none.
                        if (!TextUtils.isEmpty(goods.getStorageUnit())) {
                            goods.setSelectUnit(goods.getStorageUnit());
                            goods.setSelectStorageUnit(goods.getStorageUnit());
                        } else {
                            goods.setSelectUnit(goods.getUnit());
                            goods.setSelectStorageUnit(goods.getUnit());
                        }
                        // The multi-unit text is computed once from the unit list and the line
                        // total, only if the line has none.
                        if (!CollectionUtil.isEmpty(goods.getUnitList()) && TextUtils.isEmpty(goods.getUnitAssistShow())) {
                            List<ErpSkuUnitInfo> list = new ArrayList<>();
                            for (ReceiveGoods.UnitInfo unitInfo : goods.getUnitList()) {
                                list.add(new ErpSkuUnitInfo(unitInfo.getUnitName(), unitInfo.getCountRate(), "", unitInfo.getpBaseUnit(), unitInfo.getSkuId()));
                            }
                            if (list.size() > 0) {
                                goods.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, BigDecimal.valueOf(goods.getGoodsTotal()), goods.getUnit()));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                ReturnByOrderDetailPresenter.this.showProgress(false);
                // Showing the goods runs after success or failure, so a failed unit lookup still
                // leaves a usable screen.
                showPositionGoods();
            }
        });
    }

    private void checkIsSn(String sn) {
        getView().showProgress(true);
        returnGoodsModel.snSkuId(sn, ownerId, new DFHttpCallBack<DFResponse<SerialNoBean>>(getView().getActivity(), false) {//判断序列码
            @Override
            public void onSuccess(DFResponse<SerialNoBean> response) {
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    SerialNoBean snBean = response.getResult().getData();
                    if (snBean == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    // Only a serial whose residualQuantity is exactly 1 is accepted; any other
                    // value shows the scan-serial hint.
                    if (snBean.getResidualQuantity() == 1) {
                        //扫描商品
                        BillReturnGoodsBean.GoodsListBean goodsBean = null;
                        boolean isHave = false;
                        // Serial lines of the current position with the returned sku are
                        // collected; if any of them is already full the serial is refused.
                        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {//商品的循环的遍历
                            if (goods.getIsSn() == 1 && goods.getSkuId().equals(snBean.getSkuId())) { //比较相应订单下面的商品是否相同
                                if (!(goods.getReturnNum() + 1 <= goods.getGoodsTotal())) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                                    return;
                                }
                                goods.setConfirmGoods(true);
                                goodsBean = goods;
                                isHave = true;
                            }
                        }
                        if (isHave) {
                            boolean isOk = false;
                            if (goodsSnList != null && goodsSnList.size() > 0) {
                                // An existing cache entry for this sku and position gets the
                                // serial appended after a duplicate check; without one, newCatch
                                // creates it.
                                for (GoodsSnBean goodsSnBean : goodsSnList) {
                                    // A serial number already cached for this sku on this
                                    // position is refused, ignoring case.
                                    if (goodsSnBean.getSkuId().equals(goodsBean.getSkuId())
                                            && ObjectUtil.equals(goodsSnBean.getPositionId(), "" + positionBean.getPositionsId())) {//判断序列码是否有重复
                                        for (GoodsSnBean.DataBean dataBean : goodsSnBean.getSnList()) {
                                            if (dataBean.getSn().equalsIgnoreCase(sn)) {
                                                ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
                                                return;
                                            }
                                        }
                                        for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                                            if (goods.getSkuId().equals(goodsBean.getSkuId())) {
                                                Util.playSuccess();
                                                goods.setReturnNum(goods.getReturnNum() + 1);
                                                goods.setOpen(true);
                                            } else {
                                                goods.setOpen(false);
                                            }
                                        }
                                        List<GoodsSnBean.DataBean> snList = goodsSnBean.getSnList();
                                        GoodsSnBean.DataBean dataBean = new GoodsSnBean.DataBean();
                                        dataBean.setSn(sn);
                                        snList.add(dataBean);
                                        SerialNumCache.putGoodsSn(goodsSnList);
                                        isOk = true;
                                    }
                                }
                                if (!isOk) {
                                    newCatch(sn, goodsBean);
                                }
                            } else {
                                newCatch(sn, goodsBean);
                            }

                            setProgressBar();
                            adapter.notifyDataSetChanged();
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_the_owner_does_not_have_the_goods));

                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_scan_serial_hint));
                    }
                } else {
                    // A failed serial lookup shows the server message when box scanning is off;
                    // otherwise the scan is tried as a box code with the same repeat check as
                    // searchOrderGoods.
                    if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    } else {//箱码的扫描
                        if (boxList.contains(sn.toUpperCase())) {
                            PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), sn));
                            Util.playFail();
                            return;
                        }
                        searchBoxCode(sn);
                    }
                }

            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 商品箱的扫描
     */
    private void searchBoxCode(String boxCode) {
        CommonModel.getBoxInfo(DFCacheHelper.getStore(), ownerId, boxCode, new DFHttpCallBack<DFResponse<List<BoxGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxGoodsBean>> response) {
                // A box lookup that returns no data or a non-200 code falls back to position
                // lookup with the same code.
                if (response.getCode() == 200) {
                    List<BoxGoodsBean> goodsBeans = response.getResult().getData();
                    if (goodsBeans != null) {
                        // A box with a serial already scanned is refused as a whole, and the
                        // message names the box and that serial.
                        if (checkBoxSn(goodsBeans)) {
                            if (!TextUtils.isEmpty(repeatSn)) {
                                ToastUtil.toastFail(boxCode + Util.getString(R.string.dis_in_the_box) + repeatSn + ContextHolder.getString(R.string.common_sn_scaned_format));
                                return;
                            }
                        }
                        // Missing batch numbers become empty strings so the batch comparisons in
                        // the checks below do not meet null.
                        for (BoxGoodsBean bean : goodsBeans) {
                            if (bean.getBatchNo() == null) {
                                bean.setBatchNo("");
                            }
                        }
                        // Every item is validated before any is added, so a box is taken whole or
                        // not at all, and only then is its code remembered.
                        if (judgeBoxGoodsSatisfy(goodsBeans)) {
                            addBoxGoods(goodsBeans);
                            boxList.add(boxCode.toUpperCase());
                        }
                    } else {
                        searchPosition(boxCode);
                    }
                } else {
                    searchPosition(boxCode);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * 检查盒子有没有重复的序列码
     */
    private boolean checkBoxSn(List<BoxGoodsBean> goodsBeans) {
        boolean isHaveRepeat = false;
        repeatSn = "";
        for (BoxGoodsBean bean : goodsBeans) {
            if (bean.getIsSn() == 1) {
                if (!CollectionUtil.isEmpty(bean.getSnInoutList())) {
                    if (!CollectionUtil.isEmpty(goodsSnList)) {
                        for (GoodsSnBean goodsSnBean : goodsSnList) {
                            if (bean.getSkuId().equals(goodsSnBean.getSkuId())) {
                                if (!CollectionUtil.isEmpty(goodsSnBean.getSnList())) {
                                    if (isHaveRepeat) {
                                        continue;
                                    }
                                    for (BoxGoodsBean.SnInoutListBean snInoutListBean : bean.getSnInoutList()) {
                                        for (GoodsSnBean.DataBean dataBean : goodsSnBean.getSnList()) {
                                            if (snInoutListBean.getSn().equalsIgnoreCase(dataBean.getSn())) {
                                                repeatSn = dataBean.getSn();
                                                isHaveRepeat = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isHaveRepeat;
    }

    /**
     * 判断箱码扫描出来的商品是否满足
     *
     * @return true 满足 false不满足
     */
    private boolean judgeBoxGoodsSatisfy(List<BoxGoodsBean> goodsBeans) {
        // Each box item must match a line by sku, and batch items also by batch, and must fit:
        // boxCount 4 on returnNum 7 with goodsTotal 10 gives 11 and refuses the box.
        for (BoxGoodsBean bean : goodsBeans) {
            boolean isHave = false;
            for (BillReturnGoodsBean.GoodsListBean goods : goodsListBeans) {
                if (bean.getSkuId().equals(goods.getSkuId())) {
                    if (bean.getIsBatch() == 1) {
                        if (bean.getBatchNo().equals(goods.getBatchNo())) {
                            if (!(DoubleUtil.doubleAdd(bean.getBoxCount(), goods.getReturnNum()) <= goods.getGoodsTotal())) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                                return false;
                            }
                            isHave = true;
                            break;
                        }
                        // A batch item skips lines of the same sku with another batch; without a
                        // line of its batch it ends as not found.
                        continue;
                    }
                    if (bean.getIsSn() == 1) {
                        if (!(DoubleUtil.doubleAdd(bean.getBoxCount(), goods.getReturnNum()) <= goods.getGoodsTotal())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                            return false;
                        }
                        // Without serial checking, a box item with no serial list is refused when
                        // the line expects serials; with a list, each serial must not be cached
                        // under the line's sku barcode and must be one of the line's expected
                        // serials.
                        if (!isSerialCheck) {
                            if (bean.getSnInoutList() == null) {
                                if (goods.getSerialNo() != null) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                                    return false;
                                }
                            } else {
                                for (GoodsSnBean goodsSnBean : goodsSnList) {
                                    if (goodsSnBean.getSkuBarcode().equals(goods.getSkuBarcode())) {
                                        for (GoodsSnBean.DataBean dataBean : goodsSnBean.getSnList()) {
                                            for (BoxGoodsBean.SnInoutListBean bean1 : bean.getSnInoutList()) {
                                                if (dataBean.getSn().equals(bean1.getSn())) {
                                                    ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
                                                    return false;
                                                }
                                            }

                                        }
                                    }
                                }
                                if (goods.getSerialNo() != null) {
                                    for (BoxGoodsBean.SnInoutListBean snInoutListBean : bean.getSnInoutList()) {
                                        if (!goods.getSerialNo().contains(snInoutListBean.getSn())) {
                                            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                                            return false;
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        if (!(DoubleUtil.doubleAdd(bean.getBoxCount(), goods.getReturnNum()) <= goods.getGoodsTotal())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                            return false;
                        }
                    }
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                return false;
            }
        }
        return true;
    }

    /**
     * 添加盒子的商品
     */
    private void addBoxGoods(List<BoxGoodsBean> goodsBeans) {
        // Each box item is added to the first matching line; batch lines stay in place, while
        // serial and plain lines move to the top.
        for (BoxGoodsBean bean : goodsBeans) {
            for (int i = 0; i < goodsListBeans.size(); i++) {
                boolean isBreak = false;
                BillReturnGoodsBean.GoodsListBean goodsListBean = goodsListBeans.get(i);
                if (bean.getSkuId().equals(goodsListBean.getSkuId())) {
                    if (bean.getIsBatch() == 1) {
                        if (bean.getBatchNo().equals(goodsListBean.getBatchNo())) {
                            goodsListBean.setReturnNum(DoubleUtil.doubleAdd(bean.getBoxCount(), goodsListBean.getReturnNum()));
                            isBreak = true;
                        }
                    } else if (bean.getIsSn() == 1) {
                        if (!CollectionUtil.isEmpty(bean.getSnInoutList())) {
                            // Each serial of a serial item is appended to the cache entry for this
                            // sku barcode and position, or a new entry is made for it.
                            for (BoxGoodsBean.SnInoutListBean snInoutListBean : bean.getSnInoutList()) {
                                boolean isAdded = false;
                                if (goodsSnList != null && goodsSnList.size() > 0) {
                                    for (GoodsSnBean goodsSnBean : goodsSnList) {
                                        if (ObjectUtil.equals(goodsSnBean.getSkuBarcode(), goodsListBean.getSkuBarcode()) && ObjectUtil.equals(goodsSnBean.getPositionId(), "" + positionBean.getPositionsId())) {
                                            List<GoodsSnBean.DataBean> snList = goodsSnBean.getSnList();
                                            GoodsSnBean.DataBean dataBean = new GoodsSnBean.DataBean();
                                            dataBean.setSn(snInoutListBean.getSn());
                                            snList.add(dataBean);
                                            isAdded = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isAdded) {
                                    GoodsSnBean goodsSnBean = new GoodsSnBean();
                                    List<GoodsSnBean.DataBean> snList = new ArrayList<>();
                                    GoodsSnBean.DataBean dataBean = new GoodsSnBean.DataBean();
                                    dataBean.setSn(snInoutListBean.getSn());
                                    snList.add(dataBean);
                                    goodsSnBean.setSnList(snList);
                                    goodsSnBean.setPositionId("" + positionBean.getPositionsId());
                                    goodsSnBean.setSkuBarcode(goodsListBean.getSkuBarcode());
                                    goodsSnBean.setSkuId(goodsListBean.getSkuId());
                                    goodsSnList.add(goodsSnBean);
                                }
                            }
                        }
                        goodsListBean.setReturnNum(DoubleUtil.doubleAdd(bean.getBoxCount(), goodsListBean.getReturnNum()));
                        isBreak = true;
                        goodsListBeans.remove(goodsListBean);
                        goodsListBeans.add(0, goodsListBean);
                    } else {
                        goodsListBean.setReturnNum(DoubleUtil.doubleAdd(bean.getBoxCount(), goodsListBean.getReturnNum()));
                        isBreak = true;
                        goodsListBeans.remove(goodsListBean);
                        goodsListBeans.add(0, goodsListBean);
                    }
                }
                // Stops at the matched line, which also keeps the index loop valid after the move
                // to the top.
                if (isBreak) {
                    break;
                }
            }
        }
        // The cache is written once after all items have been added.
        SerialNumCache.putGoodsSn(goodsSnList);
        Util.playSuccess();
        setProgressBar();
        adapter.notifyDataSetChanged();
    }

    private void searchPosition(String sn) {
        // With position confirmation required, a scan that matched nothing is rejected instead of
        // being taken as a submit target.
        if (isNeedConfirmPosition) {
            Util.playFail();
            DFToast.toast(R.string.common_please_scan_correct_barcode_or_sn);
        } else {
            // Scanning the current position's own name submits the counts without moving them.
            if (positionBean != null && sn.equals(positionBean.getPositionsName())) {
                back();
                return;
            }
            // The payload is built first so an empty return is refused before the server is asked
            // about the position.
            getReturnGoods();
            //判断货位上是否有退货的商品
            if (CollectionUtil.isEmpty(returnGoodsInfoList)) {
                ToastUtil.toastFail(Util.getString(R.string.dis_no_return_goods));
                return;
            }
            getView().showProgress(true);
            returnGoodsModel.searchPosition(ownerId, sn, new DFHttpCallBack<DFResponse<IsOwnerPositionBean>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<IsOwnerPositionBean> response) {
                    getView().showProgress(false);
                    if (response.getCode() == 200) {
                        Util.playSuccess();
                        mScanPositionBean = response.getResult().getData();
                        if (mScanPositionBean == null) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_no_space_or_goods), response.getResult().getContextId(), response.getSubCode());
                            return;
                        }
                        // A position with curStatus 1 is accepted only when its owner is this
                        // order's owner; otherwise it is dropped and must be scanned again.
                        if (mScanPositionBean.getCurStatus() == 1) {
                            if (mScanPositionBean.getOwnerId().equals(ownerId)) {
                                searchPosition();
                            } else {
                                mScanPositionBean = null;
                                ToastUtil.toastFail(Util.getString(R.string.dis_scanning_the_shipping_space_again));
                            }
                        } else {
                            searchPosition();
                        }
                    } else {
                        // The two listed sub-codes and sub-codes of level 4 or above show the
                        // server's message; lower levels show the generic no-position text.
                        if ("0051610032".equals(response.getSubCode())) {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        } else if ("0052110003".equals(response.getSubCode())) {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        } else {
                            if (SubCodeUtil.getLevel(response.getSubCode()) < 4) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_no_space_or_goods), response.getResult().getContextId(), response.getSubCode());
                            } else {
                                ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.toastFailNoSpeak(msg);
                    super.onError(msg);
                }

                @Override
                public void onComplete() {
                    if (getView() != null) {
                        getView().showProgress(false);
                    }
                    super.onComplete();
                }
            });
        }
    }


    /**
     * Resets the mix flags, computes them for the scanned position, then lets checkPositionType
     * decide.
     */
    private void searchPosition() {
        needOpenBatch = false;
        needOpenGoods = false;
        checkIsPositionGoods();
        if (mScanPositionBean.getCurStatus() == 0) {
            checkPositionType();
        } else {
            if (ownerId.equals(mScanPositionBean.getOwnerId())) {
                checkPositionType();
            } else {
                mScanPositionBean = null;
                ToastUtil.toastFail(Util.getString(R.string.dis_scanning_the_shipping_space_again));
            }
        }
    }

    /**
     * 检查是否有多个商品在一起
     */
    private void checkIsPositionGoods() {
        // The mixing rules apply only when lines are being submitted.
        if (conditionOfGoodsList.size() > 0) {
            // A position with isMultiGoods 0 takes one sku: lines of skus A and B, or lines of A
            // onto a position already holding B, set needOpenGoods.
            if (mScanPositionBean.getIsMultiGoods() == 0) {
                String skuId = conditionOfGoodsList.get(0).getSkuId();
                for (CheckGoodsListBean bean : conditionOfGoodsList) {
                    if (!ObjectUtil.equals(skuId, bean.getSkuId())) {
                        needOpenGoods = true;
                        break;
                    }
                }
                if (!needOpenGoods) {
                    if (mScanPositionBean.getGoods() != null && mScanPositionBean.getGoods().size() > 0) {
                        for (IsOwnerPositionBean.GoodsBean bean : mScanPositionBean.getGoods()) {
                            if (!ObjectUtil.equals(skuId, bean.getSkuId())) {
                                needOpenGoods = true;
                                break;
                            }
                        }
                    }

                }
            }
            // A position with isBatchMix 0 takes one batch per sku, compared ignoring case among
            // batch lines and the goods already there; e.g. A/B1 and A/B2 set needOpenBatch.
            if (mScanPositionBean.getIsBatchMix() == 0) {
                Map<String, String> map = new HashMap<>(16);
                for (CheckGoodsListBean bean : conditionOfGoodsList) {
                    if (bean.getIsBatch() == 1) {
                        String snStr = map.get(bean.getSkuId());
                        if (snStr == null) {
                            map.put(bean.getSkuId(), bean.getBatchNo());
                        } else {
                            if (!snStr.equalsIgnoreCase(bean.getBatchNo())) {
                                needOpenBatch = true;
                                break;
                            }
                        }
                    }
                }
                if (!needOpenBatch) {
                    if (mScanPositionBean.getGoods() != null && mScanPositionBean.getGoods().size() > 0) {
                        for (IsOwnerPositionBean.GoodsBean bean : mScanPositionBean.getGoods()) {
                            String snStr = map.get(bean.getSkuId());
                            if (snStr == null) {
                                map.put(bean.getSkuId(), bean.getBatchNo());
                            } else {
                                if (!snStr.equalsIgnoreCase(bean.getBatchNo())) {
                                    needOpenBatch = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void checkPositionType() {
        // The goods-mix rule is reported before the batch-mix rule; either one drops the scanned
        // position so it must be scanned again, and passing both submits to it through confirm.
        if (needOpenGoods) {
            mScanPositionBean = null;
            ToastUtil.toastFail(Util.getString(R.string.dis_goods_mixing_reminder));
        } else if (needOpenBatch) {
            mScanPositionBean = null;
            ToastUtil.toastFail(Util.getString(R.string.dis_batch_mixing_reminder));
        } else {
            confirm();
        }
    }
}
