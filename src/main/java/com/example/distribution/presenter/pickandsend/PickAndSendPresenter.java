/*
 * Collects barcodes scanned on the device, posts each one to a PC service whose host comes from
 * the service URL cache, and shows the order the service returns. sendPcMessage checks the host
 * and hands the work to a thread pool. sendBarCode then posts the code asynchronously through
 * OkHttp. On a reply with code 200 it stores the parsed order and the scanned code in fields and
 * runs initView on the UI thread to show them. Finished orders build up in a list of unique order
 * numbers that the invoice dialog shows. onResume may hand the screen over to the check activity,
 * depending on the saved mode.
 */
package com.example.distribution.presenter.pickandsend;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.pickandsend.PickAndSendByCheckActivity;
import com.example.distribution.activity.pickandsend.PickAndSendSetActivity;
import com.example.distribution.bean.OrderBean;
import com.example.distribution.bean.PickAndSendOrderBean;
import com.example.distribution.cache.PickAndSendSettingCache;
import com.example.distribution.dialog.InvoiceDialog;
import com.example.distribution.view.PickAndSendView;

import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PickAndSendPresenter extends BasePresenter<PickAndSendView> implements View.OnClickListener {
    /**
     * Built in init and used only by sendBarCode; every request shares its 15 second call and read
     * timeouts.
     */
    private OkHttpClient okHttpClient;
    /**
     * Last parsed reply; it is written on the OkHttp callback thread and read later by initView on
     * the UI thread.
     */
    private PickAndSendOrderBean orderBean;
    /**
     * The code that produced orderBean; initView matches it against each SKU barcode, ignoring
     * case.
     */
    private String barCode;
    private HeadPopupWindow headPopupWindow;
    /**
     * Display strings for the current order's goods; initView replaces this list, so onClick
     * passes the current instance to the popup before showing it.
     */
    private List<String> goodsList;
    private InvoiceDialog invoiceDialog;
    /**
     * Finished orders gathered while this screen lives, kept unique by order number; the invoice
     * dialog is built on this same list.
     */
    private List<OrderBean> orderBeanList;
    /**
     * Holds only the order from the latest reply, so tapping the order number shows one order.
     */
    private List<OrderBean> thisOrderBean;

    @Override
    public void init() {

        //初始化okhttp的配置，主要配置超时时间。
        okHttpClient = new OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> {
                    // Each request asks the server to close the connection after the response, so
                    // pooled keep-alive connections are not reused.
                    Request request = chain.request().newBuilder().addHeader("Connection", "close").build();
                    return chain.proceed(request);
                })
                .build();

        // Non-empty scans are sent and the field is cleared for the next scan; empty input is
        // ignored.
        getView().getScanEditText().setOnScanListener(code -> {
            if (!TextUtils.isEmpty(code)) {
                sendPcMessage(code);
                getView().getScanEditText().setText("");
            }
            return false;
        });
        addButtonView();
        goodsList = new ArrayList<>();
        orderBeanList = new ArrayList<>();
        thisOrderBean = new ArrayList<>();
        // The popup starts with the empty list; later lists reach it through setNewData in
        // onClick.
        headPopupWindow = new HeadPopupWindow(goodsList);
        invoiceDialog = new InvoiceDialog(getView().getActivity(), orderBeanList);
        getView().getLayoutGoods().setOnClickListener(this);
        getView().getTvOrderNo().setOnClickListener(this);
        getView().getTvCheckOrder().setOnClickListener(this);
    }

    private void addButtonView() {
        //右上角按钮弹框
        List<String> data = new ArrayList<>();
        data.add(Util.getString(R.string.common_local_setting));
        HeadPopupWindow popupWindow = new HeadPopupWindow(data);
        popupWindow.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, v -> {
            popupWindow.show(v);
        });
        // The menu has one entry, so any position opens the settings screen.
        popupWindow.setOnItemClicklistener(position ->
                getView().getActivity().startActivity(new Intent(getView().getActivity(), PickAndSendSetActivity.class)));
    }

    private void toSetHost() {
        ARouter.getInstance().build("/app/transit").navigation();
    }

    private void sendPcMessage(String code) {
        // An empty host means the service is not configured: the user is told, routed to the
        // transit page, and no request is made.
        String pickAndSend = ServiceUrlCache.getServiceUrl().getPickAndSend();
        if (TextUtils.isEmpty(pickAndSend)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_set_service_first));
            toSetHost();
            return;
        }
        // sendBarCode only builds and enqueues the call; the response arrives on an OkHttp thread.
        ThreadPoolUtil.getInstance().execute(() ->
                //调用PickAndSend的接口
                sendBarCode("http://" + pickAndSend + "/SendJitScaned", code)
        );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_order_no) {
            // Before any successful scan this shows an empty list.
            invoiceDialog.setNewData(thisOrderBean);
            invoiceDialog.show();
        } else if (id == R.id.tv_check_order) {
            // The finished-order list is shown only once it has at least one order.
            if (!CollectionUtil.isEmpty(orderBeanList)) {
                invoiceDialog.setNewData(orderBeanList);
                invoiceDialog.show();
            }
        } else if (id == R.id.layout_goods) {
            headPopupWindow.setNewData(goodsList);
            headPopupWindow.show(getView().getTvGoodsName());
        }
    }

    private void initView() {
        // A reply without a result leaves the previous screen contents unchanged.
        if (orderBean.getResult() == null) {
            return;
        }
        PickAndSendOrderBean.ResultBean.DataBean data = orderBean.getResult().getData();
        getView().getLayout().setVisibility(View.VISIBLE);
        //暂存区
        getView().getTvLocation().setText(data.getPosition());
        //语音播报暂存区位置
        if (!TextUtils.isEmpty(data.getPosition())) {
            // Speaks the staging position followed by a number suffix string.
            DFSpeeckUtil.speeck(data.getPosition() + Util.getString(R.string.dis_number));
        }
        //订单号
        OrderBean orderBean = data.getOrder();
        getView().getTvOrderNo().setText(orderBean.getOrderNo());
        //下划线
        getView().getTvOrderNo().getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //抗锯齿
        getView().getTvOrderNo().getPaint().setAntiAlias(true);
        //条码
        getView().getTvBarcode().setText(barCode);
        // The logistics row is hidden when the order carries no logistic number.
        if (TextUtils.isEmpty(orderBean.getLogisticNo())) {
            getView().getLayoutLogistic().setVisibility(View.GONE);
        } else {
            getView().getLayoutLogistic().setVisibility(View.VISIBLE);
            //快递单号
            getView().getTvLogisticsNum().setText(orderBean.getLogisticNo());
        }
        //商品列表
        goodsList = new ArrayList<>();
        thisOrderBean = new ArrayList<>();
        String goodsName = null;
        // Each entry becomes "FullName  *  NeedNum", e.g. "Cup  *  2"; goodsName ends as the last
        // entry whose SKU barcode equals the scanned code ignoring case, or null if none match.
        for (PickAndSendOrderBean.ResultBean.DataBean.goodsBean goodsBean : data.getGoodNeed()) {
            String name = goodsBean.getFullName() + "  *  " + goodsBean.getNeedNum();
            goodsList.add(name);
            if (barCode.equalsIgnoreCase(goodsBean.getSkuBarcode())) {
                goodsName = name;
                //商品名称
            }
        }
        // With an empty goods list the name view keeps its previous text.
        if (!CollectionUtil.isEmpty(goodsList)) {
            getView().getTvGoodsName().setText(StringUtil.val(goodsName));
        }
        //单品
        if ("1".equals(data.getIsMatchSingle())) {
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_single_product));
            getView().getTvSingle().setVisibility(View.VISIBLE);
            getView().getLayoutLocation().setVisibility(View.GONE);
        } else {
            getView().getLayoutLocation().setVisibility(View.VISIBLE);
            getView().getTvSingle().setVisibility(View.GONE);
        }

        // A finished order is announced and counted once. Scanning two items of the same finished
        // order leaves one entry in orderBeanList.
        if ("1".equals(data.getIsFinished())) {
            getView().getTvOrderType().setVisibility(View.VISIBLE);
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_inspection_completed));
            boolean isContainOrder = false;
            if (!CollectionUtil.isEmpty(orderBeanList)) {
                for (OrderBean beanList : orderBeanList) {
                    if (beanList.getOrderNo().equals(orderBean.getOrderNo())) {
                        isContainOrder = true;
                        break;
                    }
                }
            }
            if (!isContainOrder) {
                orderBeanList.add(orderBean);
            }
        } else {
            getView().getTvOrderType().setVisibility(View.GONE);
        }
        thisOrderBean.add(orderBean);
        // The counter shows how many distinct finished orders have been seen.
        getView().getTvOrderNum().setText(String.valueOf(orderBeanList.size()));
        // The check-order button appears with the first finished order and is not hidden again
        // here.
        if (!CollectionUtil.isEmpty(orderBeanList)) {
            getView().getTvCheckOrder().setVisibility(View.VISIBLE);
        }
    }

    private void sendBarCode(String url, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("data", code);

        // The body is a JSON object with a single "data" field holding the scanned code.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.toJson(map));

        //post请求
        Request postrequest = new Request.Builder().url(url).post(body).build();

        //发送异步请求
        okHttpClient.newCall(postrequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures only show the exception message; screen state is untouched.
                ToastUtil.toastFailNoSpeak(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //连接成功，则返回处理
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body().string());
                        // A body that is not a JSON object throws JSONException, which is caught
                        // below, so nothing is shown.
                        orderBean = GsonUtil.gsonToBean(jsonObject.toString(), PickAndSendOrderBean.class);
                        // barCode is updated before the null check, so it tracks the latest scan
                        // even when parsing yields nothing.
                        barCode = code;
                        if (orderBean == null) {
                            return;
                        }
                        // Any code other than 200 shows the service message in an exception dialog
                        // on the UI thread and as a toast.
                        if (orderBean.getCode() == 200) {
                            getView().getActivity().runOnUiThread(() -> initView());
                        } else {
                            getView().getActivity().runOnUiThread(() ->
                                    DialogUtil.exception(getView().getActivity(), Util.getString(R.string.dialog_exception_tip_title), orderBean.getMsg(), null, null));
                            ToastUtil.toastFail(orderBean.getMsg());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the settings screen with a fixed mode
        // string saved replaces this screen with the check activity.
        if (PickAndSendSettingCache.getPickAndSendSetting().getPickAndSendMode().equals("\u5339\u914d\u5373\u91c7\u5373\u53d1\u8d27\u54c1")) {
            getView().getActivity().finish();
            getView().getActivity().startActivity(new Intent(getView().getActivity(), PickAndSendByCheckActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the screen is destroyed, the label cache mode is reset to a fixed mode string.
        LabelCacheHelper.setPickAndSendlModel("\u5339\u914d\u53d1\u8d27\u5355\u8d27\u54c1");
    }
}
