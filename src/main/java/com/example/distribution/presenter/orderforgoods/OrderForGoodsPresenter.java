/*
 * Runs a handheld picking screen: the user scans a storage location, then a goods barcode, and the
 * presenter finds orders that the scanned stock can fill. It then checks those orders for refunds,
 * books logistics when the order type needs it, confirms the pick, and prints. Control moves
 * through network callbacks: searchLocation → getGoodsDetail → setGoods → submit → checkRefund →
 * doOrder → orderListPostOrder/doInspection → finishGoodsFindOrder → setOrderList and printRequest
 * → transitPrint/getListorderLogistic → doPrint. These steps share the fields thisGoods,
 * thisBatchBean, orders, printList, successOrderList and failOrderList, so each step relies on the
 * lists the previous step filled. The order type, piece-by-piece mode and tag printing are read
 * again from OrderForGoodsSetCache whenever the screen resumes or restarts.
 */
package com.example.distribution.presenter.orderforgoods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.orderforgoods.OrderForGoodsSetActivity;
import com.example.distribution.adapter.OrderRecordAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.bean.orderforgoods.OrderForGoodsSetCache;
import com.example.distribution.bean.orderforgoods.SearchPositionBean;
import com.example.distribution.bean.orderforgoods.SubmitGetOrderBean;
import com.example.distribution.bean.repairgoods.PositionDetailBean;
import com.example.distribution.model.orderforgoods.OrderForGoodsModel;
import com.example.distribution.view.OrderForGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.OrderlistPostorderBean;
import df.jky.pda.common.bean.PrintMoreOrderBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the picking view; it also acts as the click listener for the submit,
 * reset-location, quantity, batch, picture and back controls, and onClick tells them apart by view
 * id.
 */
public class OrderForGoodsPresenter extends BasePresenter<OrderForGoodsView> implements View.OnClickListener {
    /**
     * Issues the location, goods, find-order, freeze and finish requests; booking and logistic
     * lookups go through CommonModel instead.
     */
    private final OrderForGoodsModel orderForGoodsModel = new OrderForGoodsModel();
    /**
     * Shows recordList, newest first; it must be handed a new list whenever initArray replaces
     * recordList.
     */
    private OrderRecordAdapter orderRecordAdapter;
    /**
     * Asks the user to confirm a location reset; its submit button calls reset().
     */
    private HintDialog hintDialog;
    /**
     * Lets the user pick a batch when the scanned goods have more than one.
     */
    private BatchDialog<BatchBean> batchDialog;
    //存储当前拣货记录
    private List<SubmitGetOrderBean> recordList;//订单记录
    /**
     * Replaced by the booking response in orderListPostOrder and not read after that response is
     * processed.
     */
    private List<OrderlistPostorderBean> logisticNoList;//物流信息
    /**
     * Orders that have a logistic number, either because they already had one in doOrder or
     * because booking it succeeded; setOrderList turns these into records.
     */
    private List<OrderlistPostorderBean> successOrderList;//成功的订单
    /**
     * Orders whose booking failed; doInspection freezes them instead of finishing the pick.
     */
    private List<OrderlistPostorderBean> failOrderList;//失败的订单
    /**
     * Replaced by the goods' own batch list in setGoods; the batch dialog indexes into it.
     */
    private List<BatchBean> thisBatchList;
    /**
     * Batch whose id is sent to goodsFindOrder and finishGoodsFindOrder for batch-managed goods;
     * otherwise "0" is sent.
     */
    private BatchBean thisBatchBean;//当前批次信息
    /**
     * Orders to print. It is rebuilt by doOrder, orderListPostOrder and the per-row print button,
     * and getListorderLogistic fills in platform codes by position.
     */
    private List<PrintMoreOrderBean> printList;
    /**
     * Orders returned by goodsFindOrder. On the logistic path doOrder removes entries from this
     * same list through its iterator, so afterwards it holds only the orders that still needed
     * booking.
     */
    private List<SubmitGetOrderBean> orders;
    /**
     * Platform codes from the logistic lookup, in response order.
     */
    private List<String> logisticList;

    /**
     * Goods from the last successful barcode scan; null means nothing is scanned yet, which doBack
     * uses to skip its confirmation.
     */
    private SearchPositionBean thisGoods;

    /**
     * Validates and prints each logistic slip or delivery note in doPrint.
     */
    private PrintCheckUtil printCheckUtil;
    //标签打印
    private PrintTagManager printTagManager;
    /**
     * Display switches for the goods fields, read in onResume and applied in setGoods.
     */
    private GoodsAttrSetResult config;

    /**
     * 打印类型
     */
    private static final int PRINT_TYPE_LOGISTIC = 1;
    /**
     * Value for the delivery-note print in doPrint, next to the logistic and label values.
     */
    private static final int PRINT_TYPE_ORDER = 2;
    private static final int PRINT_TYPE_LABEL = 3;

    /**
     * Source-only int-def, so the check on doPrint and transitPrint arguments applies at lint time
     * and is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PRINT_TYPE_LOGISTIC, PRINT_TYPE_ORDER, PRINT_TYPE_LABEL})
    @interface PrintType {
    }

    /**
     * Location id from searchLocation; every goods lookup is scoped to it until a new location is
     * scanned.
     */
    private String positionId;

    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 是否开启逐件扫描
     */
    private boolean isPieceByPiece;
    /**
     * 是否打印标签
     */
    private boolean isPrintTag;

    /**
     * Creates both dialogs before initView, because initListener attaches listeners to them and
     * would fail on null dialogs.
     */
    @Override
    public void init() {
        // Opens the settings screen; the changed settings take effect when this screen comes back
        // through onRestart and onResume.
        getView().getActivity().addRightButton(R.mipmap.common_ic_set_blank, v -> {
            getView().getActivity().startActivity(new Intent(getView().getActivity(), OrderForGoodsSetActivity.class));
        });

        hintDialog = new HintDialog(getView().getActivity());
        batchDialog = new BatchDialog<>(getView().getActivity());

        // initView runs before checkScanType; isPieceByPiece is still false here unless already
        // set, so the quantity control starts clickable.
        initView();
        checkScanType();
    }

    /**
     * Reloads the settings on every return to the screen, so a change made in the settings screen
     * applies to the next scan.
     */
    @Override
    protected void onResume() {
        super.onResume();
        orderType = OrderForGoodsSetCache.getOrderForGoodsSet().getOrderType();
        isPieceByPiece = OrderForGoodsSetCache.getOrderForGoodsSet().isPieceByPiece();
        isPrintTag = OrderForGoodsSetCache.getOrderForGoodsSet().isPrintTag();

        config = GoodsAttrSetManager.getInstance().getAllConfig();
        // The tag manager is only created while tag printing is on, and printLabel is only reached
        // through printRequest when isPrintTag is true.
        if (isPrintTag) {
            printTagManager = new PrintTagManager(getView().getActivity());
        }
    }

    /**
     * Resets the out-quantity to 1 and reapplies the scan mode, so a mode change in settings
     * updates the quantity control and submit button.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        orderType = OrderForGoodsSetCache.getOrderForGoodsSet().getOrderType();
        isPieceByPiece = OrderForGoodsSetCache.getOrderForGoodsSet().isPieceByPiece();
        isPrintTag = OrderForGoodsSetCache.getOrderForGoodsSet().isPrintTag();

        getView().getTvOutOrderNum().setText("1");
        checkScanType();
    }

    /**
     * initArray must run before the adapter is built, because the adapter is given the recordList
     * instance created there.
     */
    private void initView() {
        setHint();
        initArray();
        getView().btnSubmit().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getBtnChangeBatch().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);
        orderRecordAdapter = new OrderRecordAdapter(recordList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(orderRecordAdapter);

        initListener();
        // Needs the activity as context, so it is created once the view is available.
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
    }

    /**
     * In piece-by-piece mode the quantity stays fixed at 1 and cannot be tapped, and the submit
     * button is hidden because setGoods triggers it through performClick, which still fires the
     * listener on a hidden view.
     */
    private void checkScanType() {
        if (isPieceByPiece) {
            //逐件扫描设置为1
            getView().getTvOutOrderNum().setBackgroundResource(R.drawable.common_btn_gray);
            getView().getTvOutOrderNum().setOnClickListener(null);
            getView().btnSubmit().setVisibility(View.GONE);
        } else {
            getView().getTvOutOrderNum().setBackgroundResource(R.drawable.common_bg_green_circle);
            getView().getTvOutOrderNum().setOnClickListener(this);
            getView().btnSubmit().setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // The same scan field serves both steps: while no location text is shown the scan is
        // treated as a location, afterwards as a goods barcode passed through
        // InterceptUtil.interceptBarcode.
        getView().getScanEditText().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                // Clears the field right away so the next scan starts from empty text; returning
                // false leaves further handling of the scan to the scan field.
                getView().getScanEditText().setText("");
                if (TextUtils.isEmpty(getView().getTvOnLocation().getText().toString())) {
                    //查库位
                    searchLocation(s);
                } else {
                    getGoodsDetail(InterceptUtil.interceptBarcode(s));
                }
            }
            return false;
        });

        //item中按钮点击事件
        orderRecordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_print) {
                //打印
                thisDataBean = recordList.get(position);
                printList.clear();
                PrintMoreOrderBean printMoreOrderBean = new PrintMoreOrderBean();
                printMoreOrderBean.setShopId(thisDataBean.getShopId());
                printMoreOrderBean.setLogsticId(thisDataBean.getLogisticId());
                printMoreOrderBean.setOrderId(thisDataBean.getOrderId());
                printMoreOrderBean.setLogisticNo(thisDataBean.getLogisticNo());
                printMoreOrderBean.setOrderNo(thisDataBean.getOrderNo());
                printList.add(printMoreOrderBean);
                printRequest();
                orderRecordAdapter.setClickListener(position);
            }
        });

        //批次弹框
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            if (!CollectionUtil.isEmpty(thisBatchList)) {
                if (thisBatchList.size() + 1 > position) {
                    thisBatchBean = thisBatchList.get(position);
                    batchDialog.dismiss();
                    Util.playSuccess();
                    getView().getTvBatch().setText(Util.getText(thisBatchBean.getBatchNo()));
                }
            }
        });

        // Confirming the dialog clears the location and the session records through reset().
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            reset();
        });
    }

    /**
     * Creates new list instances rather than clearing them, so anything holding the old lists
     * keeps them; reset therefore passes recordList to the adapter again.
     */
    private void initArray() {
        thisBatchList = new ArrayList<>();
        recordList = new ArrayList<>();
        logisticNoList = new ArrayList<>();
        successOrderList = new ArrayList<>();
        failOrderList = new ArrayList<>();
        printList = new ArrayList<>();
        orders = new ArrayList<>();
        logisticList = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_submit) {
            // isFirstClick is used to drop repeated taps so one submission is not sent twice.
            if (OnClickUtils.isFirstClick()) {
                submit();
            }
        } else if (view.getId() == R.id.tv_reset_position) {
            hintDialog.setTitle(Util.getString(R.string.dis_confirm_reset));
            hintDialog.show();
        } else if (view.getId() == R.id.tv_out_order_num) {
            // 数量
            double countOld = !TextUtils.isEmpty(getView().getTvOutOrderNum().getText().toString())
                    ? NumberUtil.parseDouble(getView().getTvOutOrderNum().getText().toString()) : 1;
            double countStock = !TextUtils.isEmpty(getView().getTvAllNum().getText().toString())
                    ? NumberUtil.parseDouble(getView().getTvAllNum().getText().toString()) : 1;

            SetCountConfigBean setCountConfigBean = new SetCountConfigBean();
            setCountConfigBean.setMaxCount(countStock);
            setCountConfigBean.setMinCount(1);
            setCountConfigBean.setDefaultCount(countOld);
            setCountConfigBean.setTypeClass(2);
            setCountConfigBean.setLessTip(Util.getString(R.string.dis_singular_less_than_1_prompt));
            setCountConfigBean.setLargeTip(Util.getString(R.string.dis_singular_excess_tips));
            // The chosen count is written back as text, which submit later parses.
            setCountConfigBean.setOnButtonClickListener(count -> {
                Util.playSuccess();
                getView().getTvOutOrderNum().setText(CountUtil.countToStr(count));
            });

            //判断输出数量与库存的
            DialogUtil.setCount(getView().getActivity(), setCountConfigBean);

        } else if (view.getId() == R.id.iv_goods_pic) {
            // Only reachable once goods are shown, so thisGoods is set when the picture is tapped.
            ShowImageActivity.startActivity(getView().getActivity(), thisGoods.getImgUrl());
        } else if (view.getId() == R.id.btn_change_batch) {
            batchDialog.show();
        } else if (view.getId() == R.id.title_left_base) {
            doBack();
        }
    }

    /**
     * The hardware back key is routed through doBack and consumed; other keys are left to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return false;
    }

    /**
     * 已扫描商品时确认后再退出页面
     */
    private void doBack() {
        // Asks before leaving once goods have been scanned; with nothing scanned the screen closes
        // at once.
        if (thisGoods != null) {
            DialogUtil.confirm(
                    getView().getActivity(),
                    Util.getString(R.string.common_back_to_end_lookup),
                    view -> getView().getActivity().finish()
            );
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 页面重置
     */
    private void reset() {
        getView().getTvOnLocation().setText("");
        getView().getLayout().setVisibility(View.GONE);
        thisGoods = null;
        setHint();
        initArray();
        // The adapter gets the new recordList from initArray; without this it would keep showing
        // the old list.
        orderRecordAdapter.setNewData(recordList);
        orderRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 判断气泡输入框提示语
     */
    private void setHint() {
        // The hint and the reset button follow the location text: with a location shown the user
        // is asked for a goods barcode, otherwise for a location code.
        if (!TextUtils.isEmpty(getView().getTvOnLocation().getText().toString())) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode));
            getView().getTvResetPosition().setVisibility(View.VISIBLE);
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
            getView().getTvResetPosition().setVisibility(View.GONE);
        }
    }

    /**
     * 扫描查询库位
     */
    private void searchLocation(final String positionName) {
        // The progress indicator is closed in onComplete.
        getView().showProgress(true);
        orderForGoodsModel.searchLocation(positionName,
                new DFHttpCallBack<DFResponse<PositionDetailBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<PositionDetailBean> response) {
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            // A success code with no data is routed into onError, so the user sees
                            // a toast and no location is set.
                            if (response.getResult().getData() == null) {
                                onError("货位不存在");
                                return;
                            }
                            // The position id is stored before the location text is set, since
                            // setting that text is what switches later scans to goods lookups.
                            positionId = response.getResult().getData().getPositionsId();
                            getView().getTvOnLocation().setText(positionName);
                            setHint();
                        } else {
                            // Non-200 codes only toast; the location stays empty, so the next scan
                            // is again read as a location.
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * 查询商品详情
     */
    private void getGoodsDetail(String barcode) {
        // Looks goods up by barcode within positionId; only the first match is used when several
        // come back.
        orderForGoodsModel.getGoodsDetail(positionId, barcode,
                new DFHttpCallBack<DFResponse<List<SearchPositionBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SearchPositionBean>> response) {
                        if (response.getCode() == 200) {
                            // An empty result toasts that the goods do not exist and keeps the
                            // previous goods, if any.
                            if (CollectionUtil.isEmpty(response.getResult().getData())) {
                                ToastUtil.toastFail(getString(R.string.dis_goods_un_exits), response.getContextId());
                                return;
                            }

                            // The stored goods feed submit, the picture viewer, label printing and
                            // the back confirmation.
                            thisGoods = response.getResult().getData().get(0);
                            setGoods(thisGoods);
                        } else {
                            // Failure codes go to the shared exception display with a fixed module
                            // key and the message plus context id.
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", response.getMsgAndContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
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
     * 设置商品信息至页面
     */
    private void setGoods(final SearchPositionBean bean) {
        // Each field's visibility follows config, which onResume loaded from GoodsAttrSetManager.
        Util.playSuccess();
        getView().getLayout().setVisibility(View.VISIBLE);

        getView().getTvGoodsBarcode().setVisibility(config.isShowBarcode() ? View.VISIBLE : View.GONE);
        getView().getTvRule().setVisibility(config.isShowSpec() ? View.VISIBLE : View.GONE);
        getView().getTvCompany().setVisibility(config.isShowUnit() ? View.VISIBLE : View.GONE);
        getView().getTvGoodsNo().setVisibility(config.isShowNo() ? View.VISIBLE : View.GONE);
        getView().getIvGoodsPic().setVisibility(config.isShowImage() ? View.VISIBLE : View.GONE);
        getView().getTvGoodsName().setVisibility(config.isShowName() ? View.VISIBLE : View.GONE);
        GoodsAttrShowUtil.mainBarcode(getView().getTvMainBarcode(), bean.getMainBarcode(), config.isShowMainBarcode());

        getView().getTvGoodsNo().setText(Util.getString(R.string.dis_goods_no) + Util.getText(bean.getGoodsNo()));
        getView().getTvGoodsName().setText(Util.getText(bean.getGoodsName()));
        getView().getTvRule().setText(Util.getString(R.string.dis_specs) + Util.getText(bean.getSkuName()));
        getView().getTvCompany().setText(Util.getString(R.string.dis_company) + Util.getText(bean.getUnit()));
        getView().getAssistUnitView().setText(StringUtil.assistUnit(bean.getUnitAssistShowX()));
        getView().getTvGoodsBarcode().setText(Util.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(bean.getSkuBarcode()));

        // Stock starts at the goods' total count; a single-batch goods replaces it with that
        // batch's count below.
        getView().getTvAllNum().setText(CountUtil.countToStr(Double.valueOf(bean.getGoodsCount())));
        // Shows how many records this session holds so far.
        getView().getTvOrderNum().setText("" + recordList.size());

        ImageUtil.setImage(getView().getIvGoodsPic(), ImageBeanUtil.getUrl(bean.getImgUrl()));
        // Batch handling runs only when isBatch is "1"; other goods send batch id "0" later.
        if (bean.getIsBatch() != null && "1".equals(bean.getIsBatch())) {
            //显示批次信息
            thisBatchList = bean.getBatchList();
            getView().getTvBatch().setVisibility(View.VISIBLE);
            getView().getLayoutBatch().setVisibility(View.VISIBLE);
            // With several batches the dialog opens and thisBatchBean is set when the user picks a
            // row; with one batch it is chosen at once and its count becomes the stock.
            if (thisBatchList.size() > 1) {
                //显示批次选择
                getView().getBtnChangeBatch().setVisibility(View.VISIBLE);
                batchDialog.setAdapter(thisBatchList);
                batchDialog.show();
            } else {
                //不给选择
                thisBatchBean = thisBatchList.get(0);
                getView().getTvBatch().setText(thisBatchBean.getBatchNo());
                getView().getTvAllNum().setText(CountUtil.countToStr(Double.valueOf(thisBatchBean.getBatchCount())));
            }
        }

        // Each new goods scan starts the out-quantity at 1.
        getView().getTvOutOrderNum().setText("1");
        // Piece-by-piece mode submits one unit for every goods scan, without a tap.
        if (isPieceByPiece) {
            getView().btnSubmit().performClick();
        }
    }

    /**
     * 提交发货东西
     */
    private void submit() {
        // Both texts must be present, because they are parsed as numbers below.
        if (TextUtils.isEmpty(getView().getTvOutOrderNum().getText().toString())) {
            ToastUtil.toastFail(Util.getString(R.string.dis_input_out_singular));
            return;
        }

        if (TextUtils.isEmpty(getView().getTvAllNum().getText().toString())) {
            ToastUtil.toastFail(Util.getString(R.string.dis_inventory_cannot_be_empty));
            return;
        }

        double count = NumberUtil.parseDouble(getView().getTvOutOrderNum().getText().toString());
        double countStock = NumberUtil.parseDouble(getView().getTvAllNum().getText().toString());

        // Example: stock 3 and quantity 5 give 3 - 5 = -2, so the submit is refused; stock 3 and
        // quantity 3 give 0 and go ahead.
        if (countStock - count < 0) {
            ToastUtil.toastFail(Util.getString(R.string.dis_insufficient_inventory));
            return;
        }

        getView().showProgress(true);
        // Asks the server for orders this SKU, batch ("0" when not batched), quantity and position
        // can fill.
        orderForGoodsModel.goodsFindOrder(thisGoods.getSkuId(),
                "1".equals(thisGoods.getIsBatch()) ? String.valueOf(thisBatchBean.getBatchId()) : "0",
                CountUtil.countToStr(count), thisGoods.getPositionId(),
                new DFHttpCallBack<DFResponse<List<SubmitGetOrderBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SubmitGetOrderBean>> response) {
                        // Only a 200 code with at least one order continues; anything else shows
                        // an exception dialog and a toast.
                        if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {
                            // A new list is used so record lists built from earlier submits are
                            // not affected.
                            orders = new ArrayList<>();
                            orders.addAll(response.getResult().getData());
                            //退款订单检查
                            checkRefund();
                        } else {
                            DialogUtil.exception(getView().getActivity(),
                                    Util.getString(R.string.dialog_exception_tip_title),
                                    ResponseUtil.error(response), null, null);
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        super.onComplete();
                    }
                });
    }

    /**
     * 退款订单检查
     */
    private void checkRefund() {
        // The refund check works on order numbers rather than order ids.
        List<String> orderNos = new ArrayList<>();
        for (SubmitGetOrderBean bean : orders) {
            orderNos.add(bean.getOrderNo());
        }
        RefundCheckUtil.orderRefundCheck(getView().getActivity(), 1, orderNos, new CallBack<List<RefundOrderBean>>() {
            @Override
            public void onSuccess(List<RefundOrderBean> resultBeans) {
                showRefundTips(resultBeans);
            }

            @Override
            public void onFail(String msg) {
                // If the refund check itself fails, the user can still choose to continue; only an
                // explicit true result goes on to doOrder.
                super.onFail(msg);
                Util.playFail();
                RefundCheckUtil.showRefundFail(getView().getActivity(), msg, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result != null && result) {
                            doOrder(orders);
                        }
                    }
                });
            }
        });
    }

    /**
     * 退款提示
     */
    private void showRefundTips(List<RefundOrderBean> orderNos) {
        // The refund tips decide whether to go on; a null or false result ends the submission
        // without booking or finishing.
        RefundCheckUtil.showRefundTips(getView().getActivity(), orderNos, false, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != null && result) {
                    doOrder(orders);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 预约订单
     */
    private void doOrder(List<SubmitGetOrderBean> orderId) {
        // The two logistic order types book logistics before finishing; any other type finishes
        // directly with every order.
        if (orderType.equals("物流单与发货单") || orderType.equals("仅物流单")) {
            //预约同时检测异常
            successOrderList.clear();
            printList.clear();
            failOrderList.clear();
            //将预约成功的提取出来
            for (Iterator<SubmitGetOrderBean> iterator = orderId.listIterator(); iterator.hasNext(); ) {
                SubmitGetOrderBean bean = iterator.next();
                if (!TextUtils.isEmpty(bean.getLogisticNo())) {
                    OrderlistPostorderBean orderlistPostorderBean = new OrderlistPostorderBean();
                    orderlistPostorderBean.setOrderId(bean.getOrderId());
                    orderlistPostorderBean.setLogisticId(bean.getLogisticId());
                    orderlistPostorderBean.setLogisticNo(bean.getLogisticNo());
                    orderlistPostorderBean.setLogisticName(bean.getLogisticName());
                    orderlistPostorderBean.setGmtCreateOrderInfo(bean.getGmtCreateOrderInfo());
                    successOrderList.add(orderlistPostorderBean);
                    PrintMoreOrderBean printMoreOrderBean = new PrintMoreOrderBean();
                    printMoreOrderBean.setLogisticNo(bean.getLogisticNo());
                    printMoreOrderBean.setShopId(bean.getShopId());
                    printMoreOrderBean.setLogsticId(bean.getLogisticId());
                    printMoreOrderBean.setOrderId(bean.getOrderId());
                    printMoreOrderBean.setOrderNo(bean.getOrderNo());
                    printList.add(printMoreOrderBean);
                    //移除已经预约的
                    iterator.remove();
                }
            }

            //将未预约的进行预约
            if (!CollectionUtil.isEmpty(orderId)) {
                orderListPostOrder(orderId);
            } else {
                //都已经被预约
                doInspection();
            }
        } else {
            // This local list of id strings hides the orders field inside this branch.
            List<String> orders = new ArrayList<>();
            printList.clear();
            for (SubmitGetOrderBean bean : orderId) {
                orders.add("" + bean.getOrderId());
                PrintMoreOrderBean printMoreOrderBean = new PrintMoreOrderBean();
                printMoreOrderBean.setOrderId(bean.getOrderId());
                printMoreOrderBean.setLogsticId(bean.getLogisticId());
                printMoreOrderBean.setShopId(bean.getShopId());
                printMoreOrderBean.setLogisticNo(bean.getLogisticNo());
                printMoreOrderBean.setOrderNo(bean.getOrderNo());
                printList.add(printMoreOrderBean);
            }
            // The first finish attempt passes isCheckExpire 1; the retry in finishGoodsFindOrder
            // passes 0.
            finishGoodsFindOrder(orders, 1);
        }
    }

    /**
     * 物流预约订单
     */
    private void orderListPostOrder(final List<SubmitGetOrderBean> orderIds) {
        // Builds the id list sent, as JSON, with the "order" argument to the booking request.
        List<String> orders = new ArrayList<>();
        for (SubmitGetOrderBean bean : orderIds) {
            orders.add(bean.getOrderId());
        }
        getView().showProgress(true);
        CommonModel.orderListPostOrder(GsonUtil.gsonString(orders), "order",
                new DFHttpCallBack<DFResponse<List<OrderlistPostorderBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<OrderlistPostorderBean>> response) {
                        if (response.getCode() == 200) {
                            logisticNoList = response.getResult().getData();
                            // An empty booking result toasts and stops; doInspection is not
                            // called, so nothing is finished or frozen.
                            if (CollectionUtil.isEmpty(logisticNoList)) {
                                ToastUtil.toastFail(Util.getString(R.string.common_appointment_failure), response.getContextId());
                                return;
                            }

                            for (OrderlistPostorderBean bean : logisticNoList) {
                                // Each successful booking is paired with its request order by
                                // orderId to copy the logistic name, time, logistic id and shop
                                // id. Example: A and B are sent, A succeeds and B fails, so A
                                // joins the success and print lists and B joins failOrderList.
                                if (bean.isIsSuccess()) {
                                    for (int i = 0; i < orderIds.size(); i++) {
                                        if (orderIds.get(i).getOrderId().equals(bean.getOrderId())) {
                                            bean.setLogisticName(orderIds.get(i).getLogisticName());
                                            bean.setGmtCreateOrderInfo(orderIds.get(i).getGmtCreateOrderInfo());
                                            bean.setLogisticId(orderIds.get(i).getLogisticId());
                                            bean.setOrderId(orderIds.get(i).getOrderId());
                                            successOrderList.add(bean);
                                            PrintMoreOrderBean printMoreOrderBean = new PrintMoreOrderBean();
                                            printMoreOrderBean.setLogisticNo(bean.getLogisticNo());
                                            printMoreOrderBean.setShopId(orderIds.get(i).getShopId());
                                            printMoreOrderBean.setLogsticId(orderIds.get(i).getLogisticId());
                                            printMoreOrderBean.setOrderId(orderIds.get(i).getOrderId());
                                            printMoreOrderBean.setOrderNo(orderIds.get(i).getOrderNo());
                                            printList.add(printMoreOrderBean);
                                        }
                                    }
                                } else {
                                    failOrderList.add(bean);
                                }
                            }
                            // Runs only after every response entry has been sorted into success or
                            // failure.
                            doInspection();
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * 订单预约结果排查处理
     */
    private void doInspection() {
        // 订单预约失败
        if (!CollectionUtil.isEmpty(failOrderList)) {
            // Any booking failure freezes the failed orders and stops here; the successful ones
            // are not finished in this pass.
            ToastUtil.toastFail(failOrderList.size() + Util.getString(R.string.dis_order_per_order) + Util.getString(R.string.common_appointment_failure));
            List<String> orders = new ArrayList<>();
            for (OrderlistPostorderBean bean : failOrderList) {
                orders.add("" + bean.getOrderId());
            }

            updateOrderFreeze(orders);
        } else {
            // Finishing happens only when no booking failed and at least one order has a logistic
            // number.
            if (successOrderList != null && successOrderList.size() > 0) {
                List<String> orders = new ArrayList<>();
                for (OrderlistPostorderBean bean : successOrderList) {
                    orders.add("" + bean.getOrderId());
                }
                finishGoodsFindOrder(orders, 1);
            }
        }
    }

    /**
     * 订单冻结
     */
    private void updateOrderFreeze(List<String> orders) {
        getView().showProgress(true);
        orderForGoodsModel.updateOrderFreeze(GsonUtil.gsonString(orders),
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        if (response.getCode() != 200) {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * Record whose print button was tapped last.
     */
    private SubmitGetOrderBean thisDataBean;

    /**
     * 提交发货订单
     */
    private void finishGoodsFindOrder(final List<String> orderList, int isCheckExpire) {
        // Confirms the pick for the given order ids at the goods' position and batch;
        // isCheckExpire is sent as text.
        getView().showProgress(true);
        orderForGoodsModel.finishGoodsFindOrder(GsonUtil.gsonString(orderList), thisGoods.getPositionId(),
                "1".equals(thisGoods.getIsBatch()) ? String.valueOf(thisBatchBean.getBatchId()) : "0",
                isCheckExpire + "",
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        if (response.getCode() == 200) {
                            // setOrderList must run first, because it adds the new records to
                            // recordList before the adapter and count are refreshed.
                            setOrderList();
                            orderRecordAdapter.setNewData(recordList);
                            orderRecordAdapter.setData();
                            orderRecordAdapter.notifyDataSetChanged();
                            getView().getTvOrderNum().setText(String.valueOf(recordList.size()));
                            double bean = 0;
                            // The remaining stock comes from the response data only when Gson
                            // parsed it as a Double, which is how it reads JSON numbers into an
                            // Object; any other data leaves the stock showing 0.
                            if (response.getResult().getData() != null) {
                                if (response.getResult().getData() instanceof Double) {
                                    bean = (double) response.getResult().getData();
                                }
                            }
                            getView().getTvAllNum().setText(CountUtil.countToStr(Double.valueOf(bean)));
                            // Prints run only after the server accepted the pick, using the
                            // printList that doOrder or orderListPostOrder built.
                            printRequest();
                        } else {
                            // For this sub-code the data is read as a map whose "expireOrderNos"
                            // entry lists the affected orders.
                            if (response.getSubCode().equals("0059310027")) {
                                List<ExpireOrderNoBean> beans = null;
                                Map<String, List<ExpireOrderNoBean>> map = (Map<String, List<ExpireOrderNoBean>>) response.getResult().getData();
                                if (map != null) {
                                    beans = map.get("expireOrderNos");
                                }

                                if (!CollectionUtil.isEmpty(beans)) {
                                    // The list is written back to JSON and read again as typed
                                    // beans, because the generic map holds Gson's untyped values
                                    // rather than ExpireOrderBean objects.
                                    List<ExpireOrderNoBean.ExpireOrderBean> expireOrderBeanList = GsonUtil.jsonToList(GsonUtil.gsonString(beans), ExpireOrderNoBean.ExpireOrderBean.class);
                                    DialogUtil.exception(
                                            getView().getActivity(),
                                            Util.toStringList(expireOrderBeanList),
                                            v -> finishGoodsFindOrder(orderList, 0));
                                    return;
                                }
                            }

                            // Other failures, and this sub-code without any listed orders, end
                            // with a toast.
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    /**
     * 操作信息展示处理
     */
    private void setOrderList() {
        // On the logistic path, records are built from successOrderList, and shop ids are then
        // copied from the orders field by matching orderId.
        if (orderType.equals("物流单与发货单") || orderType.equals("仅物流单")) {
            if (failOrderList != null && failOrderList.size() > 0) {
                ToastUtil.toastFail(failOrderList.size() + Util.getString(R.string.dis_order_per_order) + Util.getString(R.string.common_appointment_failure));
                //说明预约失败
                List<String> orders = new ArrayList<>();
                for (OrderlistPostorderBean bean : failOrderList) {
                    orders.add("" + bean.getOrderId());
                }
                // 将预约失败订单挂起
                updateOrderFreeze(orders);
            }

            //进入详情展示
            for (OrderlistPostorderBean bean : successOrderList) {
                SubmitGetOrderBean submitGetOrderBean = new SubmitGetOrderBean();
                submitGetOrderBean.setLogisticNo(bean.getLogisticNo());
                submitGetOrderBean.setLogisticName(bean.getLogisticName());
                submitGetOrderBean.setLogisticId(bean.getLogisticId());
                submitGetOrderBean.setOrderId(bean.getOrderId());
                submitGetOrderBean.setGmtCreateOrderInfo(bean.getGmtCreateOrderInfo());
                recordList.add(0, submitGetOrderBean);
            }

            // After doOrder removed the already-booked entries, the orders field holds only the
            // orders booked in orderListPostOrder, so only their records receive a shop id here.
            for (SubmitGetOrderBean bean : orders) {
                for (SubmitGetOrderBean bean1 : recordList) {
                    if (bean.getOrderId().equals(bean1.getOrderId())) {
                        bean1.setShopId(bean.getShopId());
                    }
                }
            }
        } else {
            // On the direct path every returned order becomes a record, shop id included, again
            // put at the front.
            for (SubmitGetOrderBean bean : orders) {
                SubmitGetOrderBean submitGetOrderBean = new SubmitGetOrderBean();
                submitGetOrderBean.setLogisticNo(bean.getLogisticNo());
                submitGetOrderBean.setLogisticName(bean.getLogisticName());
                submitGetOrderBean.setLogisticId(bean.getLogisticId());
                submitGetOrderBean.setOrderId(bean.getOrderId());
                submitGetOrderBean.setShopId(bean.getShopId());
                submitGetOrderBean.setGmtCreateOrderInfo(bean.getGmtCreateOrderInfo());
                recordList.add(0, submitGetOrderBean);
            }
        }
    }

    /**
     * 打印订单
     */
    private void printRequest() {
        // The order type decides which documents are printed; for the combined type the logistic
        // slips wait on a network lookup, while the delivery notes start printing at once.
        switch (orderType) {
            case "物流单与发货单":
                transitPrint(PRINT_TYPE_LOGISTIC);
                transitPrint(PRINT_TYPE_ORDER);
                break;
            case "仅物流单":
                transitPrint(PRINT_TYPE_LOGISTIC);
                break;
            case "仅发货单":
                transitPrint(PRINT_TYPE_ORDER);
                break;
            default:
                break;
        }

        // The label print is added to whatever the order type chose, including types that print no
        // documents.
        if (isPrintTag) {
            transitPrint(PRINT_TYPE_LABEL);
        }
    }

    /**
     * 检测并开始打印，存在多个，则全部打印
     */
    private void doPrint(@PrintType final int type) {
        // One validatePrintCheck call per printList entry; logistic slips send an empty shop id,
        // while delivery notes send the entry's shop id.
        if (type == PRINT_TYPE_LOGISTIC) {
            for (PrintMoreOrderBean bean : printList) {
                // The platform code comes from getListorderLogistic for logistic slips; for
                // delivery notes it is whatever that lookup last set, if anything.
                printCheckUtil.setPlatformCode(bean.getPlatformCode());
                PrintOrderBean printOrderBean = new PrintOrderBean(bean.getOrderId(), "",
                        bean.getLogsticId(), bean.getLogisticNo(),
                        "", "order", "仅物流单", null, bean.getOrderNo());
                printCheckUtil.validatePrintCheck(printOrderBean, "仅物流单", false);
            }
        } else if (type == PRINT_TYPE_ORDER) {
            for (PrintMoreOrderBean bean : printList) {
                printCheckUtil.setPlatformCode(bean.getPlatformCode());
                PrintOrderBean printOrderBean = new PrintOrderBean(bean.getOrderId(), bean.getShopId(),
                        bean.getLogsticId(), bean.getLogisticNo(),
                        "", "order", "仅发货单", null, bean.getOrderNo());
                printCheckUtil.validatePrintCheck(printOrderBean, "仅发货单", false);
            }
        } else if (type == PRINT_TYPE_LABEL) {
            printLabel();
        }
    }

    /**
     * 打印标签
     */
    private void printLabel() {
        // The label is for the goods currently shown, not for each order; start and end number are
        // both 1, and printList.size() is passed along as well.
        PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
        printBarCodeBean.setSkuId(thisGoods.getSkuId());
        printBarCodeBean.setSkuAssBarcode(thisGoods.getSkuBarcode());
        printBarCodeBean.setStartNumber(1);
        printBarCodeBean.setEndNumber(1);
        printTagManager.heartBeatTest(printBarCodeBean, 1, printList.size());
    }

    /**
     * 转换并进行打印
     */
    private void transitPrint(@PrintType final int type) {
        // Logistic slips first need each order's platform code, so they go through a lookup; every
        // other type prints directly.
        if (type == PRINT_TYPE_LOGISTIC) {
            List<String> list = new ArrayList<>();
            for (PrintMoreOrderBean bean : printList) {
                list.add(bean.getOrderId());
            }
            getListorderLogistic(GsonUtil.gsonString(list));
        } else {
            doPrint(type);
        }
    }

    /**
     * 获取物流方式
     */
    private void getListorderLogistic(final String orderId) {
        // Sends the order ids as JSON and copies the returned platform codes onto printList by
        // position, so the i-th code goes to the i-th print entry.
        CommonModel.getListorderLogistic(orderId,
                new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                        if (response.getCode() == 200) {
                            // An empty result prints nothing and shows nothing; only a non-200
                            // code shows the error.
                            if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                                logisticList.clear();
                                for (OrderLogisticBean orderLogisticBean : response.getResult().getData()) {
                                    logisticList.add(orderLogisticBean.getPlatformCode());
                                }
                                //拼装数据
                                for (int i = 0; i < logisticList.size(); i++) {
                                    printList.get(i).setPlatformCode(logisticList.get(i));
                                }

                                // Printing starts only after every platform code has been copied
                                // in.
                                doPrint(PRINT_TYPE_LOGISTIC);
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    /**
     * Does nothing beyond the base cleanup; the dialogs and managers are not released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
