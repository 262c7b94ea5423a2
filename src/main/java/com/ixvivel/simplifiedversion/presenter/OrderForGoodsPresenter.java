/*
 * Runs a scan screen that turns a scanned barcode into one goods record, lets the user pick a
 * quantity, and asks the server to find orders for that SKU. Those orders are then completed and
 * printed. A scan goes through getGoods, then possibly an owner dialog or SelectGoodsActivity,
 * then setData, and submit starts the order chain. In the logistic order types the chain is
 * checkLogistics, orderlistPostorder, doInspection and finishGoodsFindOrder; otherwise submit
 * calls finishGoodsFindOrder directly. Printing follows through printRequest, print and doPrint.
 * The steps share state in fields: each step fills lists such as orders, successOrderList,
 * failOrderList and printList, and later network callbacks read them, so the fields always reflect
 * the latest run. Settings from OrderForGoodsSetCache decide the print types, the piece-by-piece
 * auto-submit and label printing.
 */
package com.ixvivel.simplifiedversion.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvivel.simplifiedversion.activity.OrderForGoodsSetActivity;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.adapter.OrderRecordAdapter;
import df.jky.pda.common.bean.BatchBean;
import com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetCache;
import com.ixvivel.simplifiedversion.bean.orderforgoods.SearchGoodsBean;
import com.ixvivel.simplifiedversion.bean.orderforgoods.SearchPositionBean;
import com.ixvivel.simplifiedversion.bean.orderforgoods.SubmitGetOrderBean;
import com.ixvivel.simplifiedversion.model.OrderForGoodsModel;
import com.ixvivel.simplifiedversion.view.OrderForGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.OrderlistPostorderBean;
import df.jky.pda.common.bean.PrintMoreOrderBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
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
 * The presenter is also the click listener for the submit button, the quantity label, the goods
 * picture and the title back button; onClick dispatches on the view id.
 */
public class OrderForGoodsPresenter extends BasePresenter<OrderForGoodsView> implements View.OnClickListener {
    private OrderRecordAdapter orderRecordAdapter;
    /**
     * Row whose print button was tapped last; its shop, logistic and order ids seed a one-entry
     * printList for a reprint.
     */
    private SubmitGetOrderBean thisDataBean;
    /**
     * The same list instance is handed to orderRecordAdapter; finishGoodsFindOrder inserts at
     * index 0, so the newest completed orders show first.
     */
    private List<SubmitGetOrderBean> recordList;//已拣货单号
    /**
     * Replaced by the server's answer in orderlistPostorder, and an empty list when that answer
     * has no data.
     */
    private List<OrderlistPostorderBean> logisticNoList;//获取物流单号列表
    /**
     * Filled by checkLogistics and orderlistPostorder; doInspection and finishGoodsFindOrder read
     * it to build the ids to finish and the new record rows.
     */
    private List<OrderlistPostorderBean> successOrderList;//成功订单列表
    /**
     * Orders the logistic-number request reported as unsuccessful; when this list is non-empty,
     * doInspection freezes them instead of finishing the run.
     */
    private List<OrderlistPostorderBean> failOrderList;//失败订单列表
    /**
     * Print targets for the current run or row reprint; getListorderLogistic fills platform codes
     * into it by position, and doPrint loops over it.
     */
    private List<PrintMoreOrderBean> printList;//打印
    private List<SearchPositionBean> goodsList;
    /**
     * Goods DTOs of every candidate for one barcode, passed to SelectGoodsActivity when a
     * candidate has a main barcode.
     */
    private List<SearchGoodsBean.DataBean.GoodsDTOBean> mainGoodsList;
    /**
     * Candidates from the latest scan; the owner-dialog pick and the SelectGoodsActivity result
     * are both resolved against this list.
     */
    private List<SearchGoodsBean.DataBean> dataList;
    /**
     * Orders from the latest goodsFindOrder reply. checkLogistics receives this same list and
     * removes entries that have a logistic number, so in the logistic flows it holds only orders
     * without one when finishGoodsFindOrder reads it.
     */
    private List<SubmitGetOrderBean> orders;
    /**
     * Display flags read by setData to show or hide each goods attribute.
     */
    private GoodsAttrSetResult config;
    /**
     * Goods currently shown; submit and printLabel read its SKU, and a non-null value makes doBack
     * ask for confirmation.
     */
    private SearchGoodsBean.DataBean.GoodsDTOBean thisGoods;
    /**
     * Compared with the three strings in printRequest and submit; reloaded in onResume so edits
     * made in the settings screen apply on return.
     */
    private String orderType;//设置
    private List<String> logisticList;
    /**
     * When true, the quantity stays at 1, the quantity dialog is disabled and setData submits at
     * once.
     */
    private boolean isPieceByPiece;
    /**
     * Adds a label print to every print request; printTagManager exists only when this is true.
     */
    private boolean isPrintTag;
    /**
     * Shown when one barcode matches several records and none has a main barcode; the user picks
     * the owner.
     */
    private BatchDialog<BatchBean> ownerDialog;
    /**
     * Built from dataList in the same order, so dialog positions index into it.
     */
    private List<BatchBean> ownerList;
    private PrintTagManager printTagManager;
    private PrintCheckUtil printCheckUtil;
    private final OrderForGoodsModel orderForGoodsModel;

    private static final int PRINT_TYPE_LOGISTIC = 1;//物流单
    private static final int PRINT_TYPE_ORDER = 2;//发货单
    private static final int PRINT_TYPE_LABEL = 3;//商品标签

    /**
     * Retained only in source; marks int parameters meant to take one of the PRINT_TYPE values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PrintType {

    }

    /**
     * The model supplies the order-specific network calls: find, logistic number request, freeze
     * and finish.
     */
    public OrderForGoodsPresenter(OrderForGoodsModel orderForGoodsModel) {
        super();
        this.orderForGoodsModel = orderForGoodsModel;
    }

    /**
     * ownerDialog must exist before initView, because initView registers its item listener; the
     * right button opens the settings screen that onResume later reads.
     */
    @Override
    public void init() {
        getView().getActivity().addRightButton(R.mipmap.common_ic_set_blank, v -> getView().getActivity().startActivity(new Intent(getView().getActivity(), OrderForGoodsSetActivity.class)));
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        ownerDialog = new BatchDialog<>(getView().getActivity());
        ownerList = new ArrayList<>();
        initView();
    }

    /**
     * Rereads the settings each time the screen returns, for example from
     * OrderForGoodsSetActivity, and puts the quantity controls in the matching state.
     */
    @Override
    public void onResume() {
        super.onResume();
        orderType = OrderForGoodsSetCache.getOrderForGoodsSet().getOrderTyep();
        isPieceByPiece = OrderForGoodsSetCache.getOrderForGoodsSet().isPieceByPiece();
        isPrintTag = OrderForGoodsSetCache.getOrderForGoodsSet().isPrintTag();
        // printLabel calls into this manager, so label printing relies on it being created here.
        if (isPrintTag) {
            printTagManager = new PrintTagManager(getView().getActivity());
        }

        // Each resume resets the quantity to 1, whatever was chosen before.
        getView().getTvOutOrderNum().setText("1");
        if (isPieceByPiece) {
            getView().getTvOutOrderNum().setBackgroundResource(R.drawable.common_btn_gray);
            getView().getTvOutOrderNum().setOnClickListener(null);
            getView().btnSubmit().setVisibility(View.GONE);
        } else {
            getView().getTvOutOrderNum().setBackgroundResource(R.drawable.common_bg_green_circle);
            getView().getTvOutOrderNum().setOnClickListener(this);
            getView().btnSubmit().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The lists are created before the adapter because the adapter is built over recordList; the
     * settings are read here too, so they are set before the first scan.
     */
    private void initView() {

        getView().getScanEditText().setHint(R.string.sv_order_for_goods_hint);
        getView().btnSubmit().setOnClickListener(this);
        goodsList = new ArrayList<>();
        recordList = new ArrayList<>();
        logisticNoList = new ArrayList<>();
        successOrderList = new ArrayList<>();
        failOrderList = new ArrayList<>();
        printList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        orders = new ArrayList<>();
        dataList = new ArrayList<>();
        logisticList = new ArrayList<>();
        orderRecordAdapter = new OrderRecordAdapter(recordList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().setAdapter(orderRecordAdapter);
        orderType = OrderForGoodsSetCache.getOrderForGoodsSet().getOrderTyep();
        isPieceByPiece = OrderForGoodsSetCache.getOrderForGoodsSet().isPieceByPiece();
        isPrintTag = OrderForGoodsSetCache.getOrderForGoodsSet().isPrintTag();

        // The field is cleared before the lookup so the next scan starts empty; blank input is
        // ignored.
        getView().getScanEditText().setOnScanListener(s -> {
                    if (!TextUtils.isEmpty(s)) {
                        getView().getScanEditText().setText("");
                        getGoods(s);
                    }
                    return false;
                }
        );
        // A row's print button reprints only that order: printList is rebuilt with one entry from
        // the row, and heartbeatTest runs the full print sequence for the current order type.
        orderRecordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (view.getId() == R.id.tv_print) {
                        thisDataBean = recordList.get(position);
                        printList.clear();
                        PrintMoreOrderBean printMoreOrderBean = new PrintMoreOrderBean();
                        printMoreOrderBean.setShopId(thisDataBean.getShopId());
                        printMoreOrderBean.setLogsticId(thisDataBean.getLogisticId());
                        printMoreOrderBean.setOrderId(thisDataBean.getOrderId());
                        printList.add(printMoreOrderBean);
                        heartbeatTest();
                        orderRecordAdapter.setClickListener(position);
                    }
                }
        );
        // Matches the picked owner against dataList by ownerId; every matching record goes through
        // setData, so if several match, the last one stays displayed.
        ownerDialog.setOnItemClicklistener((adapter, view, position) -> {
                    ownerDialog.dismiss();
                    BatchBean batchBean = ownerList.get(position);
                    for (SearchGoodsBean.DataBean data : dataList) {
                        if (data.getGoodsDTO().getOwnerId().equals(batchBean.getOwnerId())) {
                            Util.playSuccess();
                            setData(data);
                        }
                    }
                }
        );
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        getView().getActivity().getBack().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            submit();
        } else if (v.getId() == R.id.tv_out_order_num) {
            // Empty labels fall back to 1. Example: stock "5" and quantity "2" give a dialog with
            // range 1 to 5 and a default of 2.
            double outCount = !TextUtils.isEmpty(getView().getTvOutOrderNum().getText().toString()) ? NumberUtil.parseDouble(getView().getTvOutOrderNum().getText().toString()) : 1;
            double stockNum = !TextUtils.isEmpty(getView().getTvAllNum().getText().toString()) ? NumberUtil.parseDouble(getView().getTvAllNum().getText().toString()) : 1;

            SetCountConfigBean setCountConfigBean = new SetCountConfigBean();
            setCountConfigBean.setTypeClass(2);
            setCountConfigBean.setMaxCount(stockNum);
            setCountConfigBean.setMinCount(1);
            setCountConfigBean.setDefaultCount(outCount);
            setCountConfigBean.setLessTip(ContextHolder.getString(R.string.sv_order_for_goods_less_tip));
            setCountConfigBean.setLargeTip(ContextHolder.getString(R.string.sv_order_for_goods_large_tip));
            // The confirmed count is written back to the label, which submit parses.
            setCountConfigBean.setOnButtonClickListener(count -> {
                        Util.playSuccess();
                        getView().getTvOutOrderNum().setText(CountUtil.countToStr(count));
                    }
            );
            DialogUtil.setCount(getView().getActivity(), setCountConfigBean);
        } else if (v.getId() == R.id.iv_goods_pic) {
            // Parses the goods image JSON into an ImageBean for the full-screen viewer.
            ImageBean picData = GsonUtil.gsonToBean(thisGoods.getImgUrl().toString(), ImageBean.class);
            ShowImageActivity.startActivity(getView().getActivity(), picData);
        } else if (v.getId() == R.id.title_left_base) {
            doBack();
        }
    }

    /**
     * With goods displayed, leaving needs a confirmation; with none, the activity finishes at
     * once.
     */
    private void doBack() {
        if (thisGoods != null) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_back_to_end_lookup), v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * Looks up a barcode in the cached warehouse with type "1", shows progress until onComplete,
     * and routes failures through onError.
     */
    private void getGoods(String skuBarcode) {
        Map<String, String> params = new ArrayMap<>();
        String warehouseId = DFCacheHelper.getStore();
        params.put("barCode", skuBarcode);
        params.put("warehouseId", warehouseId);
        params.put("type", "1");
        getView().showProgress(true);
        CommonModel.checkGoodsInaccurate(params, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> result) {
                if (result.getCode() == 200) {
                    CheckGoodsWrapperBean checkGoodsWrapperBean = result.getResult().getData();
                    if (checkGoodsWrapperBean != null) {
                        // Only wrapper type 1 is treated as goods data; any other type is reported
                        // as a wrong barcode.
                        if (checkGoodsWrapperBean.getType() == 1) {
                            SearchGoodsBean data = CheckGoodsWrapperUtil.wrapperToBean(checkGoodsWrapperBean, SearchGoodsBean.class);
                            if (data != null) {
                                // dataList is replaced only when the conversion returns data;
                                // otherwise the previous scan's list is what gets checked below.
                                dataList = data.getData();
                            }
                            // Several matches: if any record has a main barcode, all candidates go
                            // to SelectGoodsActivity and the pick returns through
                            // onActivityResult; otherwise the owner dialog decides.
                            if (dataList != null && dataList.size() > 1) {
                                boolean hasMainBarcode = false;
                                ownerList.clear();
                                for (SearchGoodsBean.DataBean dataBean : dataList) {
                                    if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getMainBarcode())) {
                                        hasMainBarcode = true;
                                    }
                                    BatchBean batchBean = new BatchBean();
                                    batchBean.setOwnerId(dataBean.getGoodsDTO().getOwnerId());
                                    batchBean.setOwnerName(dataBean.getGoodsDTO().getOwnerName());
                                    ownerList.add(batchBean);
                                }
                                if (hasMainBarcode) {
                                    mainGoodsList.clear();
                                    for (SearchGoodsBean.DataBean dataBean : dataList) {
                                        mainGoodsList.add(dataBean.getGoodsDTO());
                                    }

                                    SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                                } else {
                                    ownerDialog.setAdapter(ownerList);
                                    ownerDialog.show();
                                }
                            } else if (dataList != null && dataList.size() > 0) {
                                Util.playSuccess();
                                setData(dataList.get(0));
                            } else {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.sv_check_goods_get_goodsinfo_fail));
                            }
                        } else {//返回其他类型，均为错误类型
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.sv_order_for_goods_barcode_not_correct));
                        }

                    } else {
                        // A 200 reply without data and a non-200 reply both fall through to
                        // onError, so they get the same fail sound and toast.
                        onError(ResponseUtil.errorNoData(result));
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * The hardware back key goes through the same confirmation as the title back button and is
     * consumed; other keys are left to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //返回键
            doBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * SELECT_GOODS carries the chosen skuId, which is matched against dataList; super runs for
     * every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (SearchGoodsBean.DataBean dataBean : dataList) {
                    if (dataBean.getGoodsDTO().getSkuId().equals(skuId)) {
                        Util.playSuccess();
                        setData(dataBean);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the visibility flags, stores the record as thisGoods, and fills the labels; the
     * stock label shows residualQuantity and the order count shows recordList's size.
     */
    private void setData(SearchGoodsBean.DataBean dataBean) {
        getView().getIvGoodsPic().setVisibility(config.isShowImage() ? View.VISIBLE : View.GONE);
        getView().getTvGoodsName().setVisibility(config.isShowName() ? View.VISIBLE : View.GONE);
        getView().getGoodsNo().setVisibility(config.isShowNo() ? View.VISIBLE : View.GONE);
        getView().getTvCompany().setVisibility(config.isShowSpec() ? View.VISIBLE : View.GONE);
        getView().getTvRule().setVisibility(config.isShowUnit() ? View.VISIBLE : View.GONE);
        getView().getTvGoodsBarcode().setVisibility(config.isShowBarcode() ? View.VISIBLE : View.GONE);
        thisGoods = dataBean.getGoodsDTO();
        GoodsAttrShowUtil.mainBarcode(getView().getTvMainBarcode(), thisGoods.getMainBarcode(), config.isShowMainBarcode());
        getView().getLayout().setVisibility(View.VISIBLE);
        getView().getTvGoodsName().setText(Util.getText(thisGoods.getGoodsName()));
        getView().getTvRule().setText(ContextHolder.getString(R.string.sv_goods_spec) + Util.getText(thisGoods.getSkuName()));
        getView().getTvCompany().setText(ContextHolder.getString(R.string.sv_unit_colon) + Util.getText(thisGoods.getUnitName()));
        getView().getGoodsNo().setText(Util.getString(R.string.common_goods_no) + Util.getText(thisGoods.getGoodsNo()));
        getView().getAssistUnitView().setText(StringUtil.assistUnit(thisGoods.getUnitAssistShow()));
        getView().getTvGoodsBarcode().setText(Util.getString(R.string.sv_order_for_goods_barcode) + BarcodeUtil.baseBarcode(thisGoods.getSkuBarcode()));
        // This text is later the upper bound of the quantity dialog and the stock that submit
        // requires to be non-empty.
        getView().getTvAllNum().setText(CountUtil.countToStr(Double.valueOf(dataBean.getGoodsDTO().getResidualQuantity())));
        getView().getTvOrderNum().setText(String.valueOf(recordList.size()));

        // picData stays null without an image URL; the copy into finalPicData exists because the
        // lambda may only capture an effectively final variable.
        ImageBean picData = null;
        // 商品图片设置
        if (thisGoods.getImgUrl() == null) {
            ImageUtil.setImage(getView().getIvGoodsPic(), "");
        } else {
            picData = GsonUtil.gsonToBean(thisGoods.getImgUrl().toString(), ImageBean.class);
            ImageUtil.setImage(getView().getIvGoodsPic(), ImageBeanUtil.getUrl(picData));
        }
        ImageBean finalPicData = picData;
        getView().getIvGoodsPic().setOnClickListener(view -> ShowImageActivity.startActivity(getView().getActivity(), finalPicData));

        // A new goods always starts at quantity 1.
        getView().getTvOutOrderNum().setText("1");

        // In piece-by-piece mode the submit listener fires through performClick with quantity 1
        // before the button is hidden, so each scan finds one order.
        if (isPieceByPiece) {
            getView().getTvOutOrderNum().setBackgroundResource(R.drawable.common_btn_gray);
            getView().getTvOutOrderNum().setOnClickListener(null);
            getView().btnSubmit().performClick();
            getView().btnSubmit().setVisibility(View.GONE);

        } else {
            getView().getTvOutOrderNum().setBackgroundResource(R.drawable.common_bg_green_circle);
            getView().getTvOutOrderNum().setOnClickListener(this);
            getView().btnSubmit().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires both the quantity and the stock labels to be non-empty, then asks the server for
     * orders for the current SKU. Example: quantity "3" parses to 3.0 and is sent as CountUtil's
     * text for it.
     */
    private void submit() {
        if (TextUtils.isEmpty(getView().getTvOutOrderNum().getText().toString())) {
            ToastUtil.toastFail(ContextHolder.getString(R.string.sv_order_for_goods_input_order_num));
            return;
        }
        if (TextUtils.isEmpty(getView().getTvAllNum().getText().toString())) {
            ToastUtil.toastFail(ContextHolder.getString(R.string.sv_order_for_goods_stock_cannot_empty));
            return;
        }

        double outNumber = NumberUtil.parseDouble(getView().getTvOutOrderNum().getText().toString());

        getView().showProgress(true);
        orderForGoodsModel.goodsFindOrder(thisGoods.getSkuId(), "0", CountUtil.countToStr(Double.valueOf(outNumber)), new DFHttpCallBack<DFResponse<List<SubmitGetOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SubmitGetOrderBean>> result) {
                if (result.getCode() == 200) {
                    // orders gets a fresh list for each submit, and a null reply counts as no
                    // orders.
                    orders = new ArrayList<>();
                    List<SubmitGetOrderBean> orderData = result.getResult().getData();
                    if (orderData == null) {
                        orderData = new ArrayList<>();
                    }
                    orders.addAll(orderData);

                    // The logistic-only and combined types need logistic numbers first; any other
                    // type builds printList from all orders and finishes them with type 1 at once.
                    if ("物流单与发货单".equals(orderType) || "仅物流单".equals(orderType)) {
                        checkLogistics(orders);
                    } else {
                        List<String> finishList = new ArrayList<>();
                        printList.clear();
                        for (SubmitGetOrderBean bean : orderData) {
                            finishList.add("" + bean.getOrderId());
                            PrintMoreOrderBean printMoreOrderBean = new PrintMoreOrderBean();
                            printMoreOrderBean.setOrderId(bean.getOrderId());
                            printMoreOrderBean.setLogsticId(bean.getLogisticId());
                            printMoreOrderBean.setShopId(bean.getShopId());
                            printList.add(printMoreOrderBean);
                        }
                        finishGoodsFindOrder(finishList, 1);
                    }

                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Splits orders: those that already carry a logistic number go straight into successOrderList
     * and printList and are removed from the list passed in. The rest are sent to
     * orderlistPostorder. Example: three orders, two with numbers, give two successes and one
     * request. The three lists are cleared first so earlier runs don't leak in.
     */
    private void checkLogistics(List<SubmitGetOrderBean> orders) {
        successOrderList.clear();
        printList.clear();
        failOrderList.clear();
        for (Iterator<SubmitGetOrderBean> iterator = orders.listIterator(); iterator.hasNext(); ) {
            SubmitGetOrderBean bean = iterator.next();
            if (TextUtils.isEmpty(bean.getLogisticNo())) {
                continue;
            }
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
            iterator.remove();
        }

        // If every order already had a number, nothing is left to request and the inspection runs
        // at once.
        if (!CollectionUtil.isEmpty(orders)) {
            orderlistPostorder(orders);
        } else {
            //如果全部都是成功号
            doInspection();
        }
    }

    /**
     * Sends the order ids as a JSON array. Each successful reply entry is matched back to its
     * request order by orderId to copy the logistic name, creation time and id, and is added to
     * the success and print lists; failed entries go to failOrderList. A non-200 reply only shows
     * a toast, and the chain stops there.
     */
    private void orderlistPostorder(final List<SubmitGetOrderBean> orderIds) {
        List<String> list = new ArrayList<>();
        for (SubmitGetOrderBean bean : orderIds) {
            list.add(bean.getOrderId());
        }
        getView().showProgress(true);
        orderForGoodsModel.orderlistPostorder(GsonUtil.gsonString(list), new DFHttpCallBack<DFResponse<List<OrderlistPostorderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderlistPostorderBean>> result) {
                if (result.getCode() == 200) {
                    List<OrderlistPostorderBean> orderData = result.getResult().getData();
                    if (orderData != null) {
                        logisticNoList = orderData;
                    } else {
                        logisticNoList = new ArrayList<>();
                    }
                    for (OrderlistPostorderBean bean : logisticNoList) {
                        if (bean.isIsSuccess()) {
                            for (int i = 0; i < orderIds.size(); i++) {
                                if (orderIds.get(i).getOrderId().equals(bean.getOrderId())) {
                                    //回收成功 成功list
                                    bean.setLogisticName(orderIds.get(i).getLogisticName());
                                    bean.setGmtCreateOrderInfo(orderIds.get(i).getGmtCreateOrderInfo());
                                    bean.setLogisticId(orderIds.get(i).getLogisticId());
                                    bean.setOrderId(orderIds.get(i).getOrderId());
                                    successOrderList.add(bean);
                                    PrintMoreOrderBean printMoreOrderBean = new PrintMoreOrderBean();
                                    printMoreOrderBean.setShopId(orderIds.get(i).getShopId());
                                    printMoreOrderBean.setLogsticId(orderIds.get(i).getLogisticId());
                                    printMoreOrderBean.setOrderId(orderIds.get(i).getOrderId());
                                    printList.add(printMoreOrderBean);
                                }
                            }
                        } else {
                            failOrderList.add(bean);
                        }
                    }
                    doInspection();
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * If any order failed, only the freeze request is sent, and finishGoodsFindOrder is not
     * reached for that run's successes. With no failures and no successes, as when the server
     * found no orders, nothing more happens.
     */
    private void doInspection() {
        if (!CollectionUtil.isEmpty(failOrderList)) {
            //远程调用
            ToastUtil.toastFail(failOrderList.size() + Util.getString(R.string.sv_order_for_goods_order_reserve_fail_format));
            List<String> urlList = new ArrayList<>();
            for (OrderlistPostorderBean orderlistPostorderBean : failOrderList) {
                urlList.add("" + orderlistPostorderBean.getOrderId());
            }
            updateOrderFreeze(urlList);
        } else {
            if (successOrderList != null && successOrderList.size() > 0) {
                List<String> finishOrderList = new ArrayList<>();
                for (OrderlistPostorderBean orderlistPostorderBean : successOrderList) {
                    finishOrderList.add("" + orderlistPostorderBean.getOrderId());
                }
                finishGoodsFindOrder(finishOrderList, 1);
            }
        }
    }

    /**
     * Posts the order ids as a JSON array; only a non-200 reply is shown, and a 200 reply is
     * silent.
     */
    private void updateOrderFreeze(List<String> orderList) {
        getView().showProgress(true);
        orderForGoodsModel.updateOrderFreeze(GsonUtil.gsonString(orderList), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                if (result.getCode() != 200) {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Completes the listed orders. The callers pass type 1, and the expired-order retry passes 0.
     * On success it prints from printList, adds the orders to the record list, and updates the
     * stock label with the number the server returns.
     */
    private void finishGoodsFindOrder(final List<String> orderList, int type) {
        getView().showProgress(true);
        orderForGoodsModel.finishGoodsFindOrder(GsonUtil.gsonString(orderList), "0", "" + type, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(DFResponse<Object> result) {
                if (result.getCode() == 200) {
                    // Printing is started before recordList changes; it uses printList, which the
                    // earlier steps already filled.
                    heartbeatTest();

                    orderRecordAdapter.setNewData(recordList);
                    orderRecordAdapter.setData();
                    if ("物流单与发货单".equals(orderType) || "仅物流单".equals(orderType)) {
                        if (failOrderList != null && failOrderList.size() > 0) {
                            ToastUtil.toastFail(failOrderList.size() + ContextHolder.getString(R.string.sv_order_for_goods_order_reserve_fail_format));
                            List<String> urlList = new ArrayList<>();
                            for (OrderlistPostorderBean orderlistPostorderBean : failOrderList) {
                                urlList.add("" + orderlistPostorderBean.getOrderId());
                            }
                            updateOrderFreeze(urlList);
                        }
                        // Each order is inserted at index 0, so a batch ends up reversed. Example:
                        // successes A then B give rows B, A, then the older rows.
                        for (OrderlistPostorderBean orderlistPostorderBean : successOrderList) {
                            SubmitGetOrderBean submitGetOrderBean = new SubmitGetOrderBean();
                            submitGetOrderBean.setLogisticNo(orderlistPostorderBean.getLogisticNo());
                            submitGetOrderBean.setLogisticName(orderlistPostorderBean.getLogisticName());
                            submitGetOrderBean.setLogisticId(orderlistPostorderBean.getLogisticId());
                            submitGetOrderBean.setOrderId(orderlistPostorderBean.getOrderId());
                            submitGetOrderBean.setGmtCreateOrderInfo(orderlistPostorderBean.getGmtCreateOrderInfo());
                            recordList.add(0, submitGetOrderBean);
                        }

                        // Copies shop ids from orders onto record rows with the same orderId,
                        // since the row reprint reads shopId.
                        for (SubmitGetOrderBean o : orders) {
                            for (SubmitGetOrderBean r : recordList) {
                                if (o.getOrderId().equals(r.getOrderId())) {
                                    r.setShopId(o.getShopId());
                                }
                            }
                        }
                    } else {
                        // In the other types every found order becomes a record row, shop id
                        // included.
                        for (SubmitGetOrderBean ls : orders) {
                            SubmitGetOrderBean submitGetOrderBean = new SubmitGetOrderBean();
                            submitGetOrderBean.setLogisticNo(ls.getLogisticNo());
                            submitGetOrderBean.setLogisticName(ls.getLogisticName());
                            submitGetOrderBean.setLogisticId(ls.getLogisticId());
                            submitGetOrderBean.setOrderId(ls.getOrderId());
                            submitGetOrderBean.setShopId(ls.getShopId());
                            submitGetOrderBean.setGmtCreateOrderInfo(ls.getGmtCreateOrderInfo());
                            recordList.add(0, submitGetOrderBean);
                        }
                    }
                    orderRecordAdapter.setNewData(recordList);
                    orderRecordAdapter.setData();
                    getView().getTvOrderNum().setText("" + recordList.size());

                    // The reply data is taken as the remaining stock only when it is a Double;
                    // otherwise the label shows 0.
                    double number = 0;
                    if (result.getResult().getData() != null && result.getResult().getData() instanceof Double) {
                        number = (Double) result.getResult().getData();
                    }
                    getView().getTvAllNum().setText(CountUtil.countToStr(Double.valueOf(number)));

                    for (SearchPositionBean p : goodsList) {
                        if (p.getSkuId().equals(thisGoods.getSkuId())) {
                            p.setGoodsCount(number);
                        }
                    }
                    // Without a cached print IP, starts the activity registered for the package's
                    // ".set_pc" action so one can be set.
                    if (TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                        Intent intent = new Intent();
                        intent.setAction(getView().getActivity().getPackageName() + ".set_pc");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        getView().getActivity().startActivity(intent);
                    }
                } else {
                    // For this sub-code the data map's expireOrderNos entry is turned into typed
                    // beans by a JSON round trip and listed in a dialog. Confirming resends the
                    // same ids with type 0, and the return skips the generic toast.
                    if (result.getSubCode().equals("0059310027")) {
                        List<Object> expireOrderNos = null;
                        Map<String, Object> data = (Map<String, Object>) result.getResult().getData();
                        if (data != null) {
                            expireOrderNos = (List<Object>) data.get("expireOrderNos");
                        }
                        if (!CollectionUtil.isEmpty(expireOrderNos)) {
                            List<ExpireOrderNoBean.ExpireOrderBean> list = GsonUtil.jsonToList(GsonUtil.gsonString(expireOrderNos), ExpireOrderNoBean.ExpireOrderBean.class);
                            DialogUtil.exception(getView().getActivity(), Util.toStringList(list), v -> finishGoodsFindOrder(orderList, 0));
                            return;
                        }
                    }
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * Only delegates to printRequest; the row reprint and finishGoodsFindOrder both start printing
     * here.
     */
    private void heartbeatTest() {
        printRequest();
    }

    /**
     * Maps the order type to print types: logistic only, delivery only, or both in that order.
     * Other values print no slips, and a label is added whenever tag printing is on.
     */
    private void printRequest() {
        switch (orderType) {
            case "仅物流单":
                print(PRINT_TYPE_LOGISTIC);
                break;
            case "仅发货单":
                print(PRINT_TYPE_ORDER);
                break;
            case "物流单与发货单":
                print(PRINT_TYPE_LOGISTIC);
                print(PRINT_TYPE_ORDER);
                break;
            default:
                break;
        }
        if (isPrintTag) {
            print(PRINT_TYPE_LABEL);
        }
    }

    /**
     * Logistic slips need platform codes, so they wait for a network reply, while the other types
     * print at once. In the combined type, delivery slips can therefore be queued before the
     * logistic ones.
     */
    private void print(@PrintType final int requestPrintType) {
        if (requestPrintType == PRINT_TYPE_LOGISTIC) {
            List<String> orderList = new ArrayList<>();
            for (PrintMoreOrderBean printMoreOrderBean : printList) {
                orderList.add(printMoreOrderBean.getOrderId());
            }
            getListorderLogistic(GsonUtil.gsonString(orderList));
        } else {
            doPrint(requestPrintType);
        }
    }

    /**
     * Builds one PrintOrderBean per printList entry and validates it through the shared
     * printCheckUtil. The platform code is set just before each check because that object is
     * reused; the logistic slip passes an empty shop id.
     */
    private void doPrint(@PrintType int requestPrintType) {
        if (requestPrintType == PRINT_TYPE_LOGISTIC) {
            for (PrintMoreOrderBean printMoreOrderBean : printList) {
                printCheckUtil.setPlatformCode(printMoreOrderBean.getPlatformCode());
                PrintOrderBean printOrderBean = new PrintOrderBean(printMoreOrderBean.getOrderId(), "", printMoreOrderBean.getLogsticId(), printMoreOrderBean.getLogisticNo(), "", "order", "仅物流单", null, printMoreOrderBean.getOrderNo());
                printCheckUtil.validatePrintCheck(printOrderBean, "仅物流单", false);
            }
        } else if (requestPrintType == PRINT_TYPE_ORDER) {
            for (PrintMoreOrderBean printMoreOrderBean : printList) {
                printCheckUtil.setPlatformCode(printMoreOrderBean.getPlatformCode());
                PrintOrderBean printOrderBean = new PrintOrderBean(printMoreOrderBean.getOrderId(), printMoreOrderBean.getShopId(), printMoreOrderBean.getLogsticId(), printMoreOrderBean.getLogisticNo(), "", "order", "仅发货单", null, printMoreOrderBean.getOrderNo());
                printCheckUtil.validatePrintCheck(printOrderBean, "仅发货单", false);
            }
        } else if (requestPrintType == PRINT_TYPE_LABEL) {
            printLabel();
        }

    }

    /**
     * Prints one label, numbered 1 to 1, for the current SKU's barcode, passing 1 and the number
     * of entries in printList to the tag manager.
     */
    private void printLabel() {
        PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
        printBarCodeBean.setSkuId(thisGoods.getSkuId());
        printBarCodeBean.setSkuAssBarcode(thisGoods.getSkuBarcode());
        printBarCodeBean.setStartNumber(1);
        printBarCodeBean.setEndNumber(1);
        printTagManager.heartBeatTest(printBarCodeBean, 1, printList.size());
    }

    /**
     * Takes a JSON array of order ids despite the parameter name. Platform codes are written into
     * printList by position, so the reply is expected in printList's order; an empty reply prints
     * nothing and shows no message.
     */
    private void getListorderLogistic(final String orderId) {
        CommonModel.getListorderLogistic(orderId, new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderLogisticBean>> result) {
                if (result.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(result.getResult().getData())) {
                        logisticList.clear();
                        for (OrderLogisticBean orderLogisticBean : result.getResult().getData()) {
                            logisticList.add(orderLogisticBean.getPlatformCode());
                        }
                        for (int i = 0; i < logisticList.size(); i++) {
                            printList.get(i).setPlatformCode(logisticList.get(i));
                        }
                        doPrint(PRINT_TYPE_LOGISTIC);
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                PrintUtil.toastMakeText(error);
            }
        });
    }
}
