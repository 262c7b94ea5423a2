package com.example.distribution.presenter.wavetask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavetask.WaveTaskPickAdapter;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskFinishBean;
import com.example.distribution.bean.wavetask.WaveTaskPosBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.model.wave.WaveTaskModel;
import com.example.distribution.singlepick.presenter.SinglePickPresenter;
import com.example.distribution.view.WaveTaskPickView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {

    private final WaveTaskModel waveTaskModel;
    private WaveTaskSetBean waveTaskSetBean;
    private WaveTaskPickAdapter waveTaskPickAdapter;
    private WaveTaskPosBean waveTaskPosBean;
    private List<WaveTaskPosBean> posBeanList;
    private WaveTaskBean waveTaskBean;
    private boolean isTaskStorageSpace;
    private boolean isTaskFromOrder;
    private RecyclerView activityRecycleView;
    private boolean manualFinish;
    private EditTextDialog editTextDialog;
    private String transportAreaName;
    private List<GoodsListBean> goodsList;

    /**
     * Order tasks go straight to finishing. Other tasks first ask the server whether bills were
     * added to the task, and a result of 1 means new goods exist.
     */
    private void pickFinish() {
        if(isTaskFromOrder) {
            this.doPickFinish();
            return;
        }
        getView().showProgress(true);
        waveTaskModel.checkAddBills(waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<Integer>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<Integer> dfResponse) {
                if (dfResponse.isSuccess()) {
                    Integer result = dfResponse.getResult().getData();
                    if (result != null && result == 1) {
                        if (manualFinish) {
                            // The flag is cleared here, so only the first check after a manual
                            // finish offers "finish anyway". Later checks offer "continue picking"
                            // or leave the screen.
                            manualFinish = false;
                            DialogUtil.confirm(getView().getActivity(), "存在新增发货单货品，是否完成拣货?", view1 -> doPickFinish(),
                                view2 -> reloadData());
                        } else {
                            DialogUtil.confirm(getView().getActivity(),"存在新增发货单货品，是否继续拣货？",
                                view1 -> reloadData(),
                                view -> getView().getActivity().finish());
                        }
                    } else {
                        doPickFinish();
                    }
                } else {
                    // A failed response reuses this callback's onError, which hides the progress
                    // and shows the message.
                    onError(dfResponse.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                WaveTaskPresenter.this.showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * After the pick is finished, the response decides whether the orders are finished, the screen
     * closes, or a pick cart must be collected first.
     */
    private void doPickFinish() {
        getView().showProgress(true);
        waveTaskModel.wavePickFinish(waveTaskBean.getTaskId(), waveTaskBean.getTaskNo(), new DFHttpCallBack<DFResponse<WaveTaskFinishBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveTaskFinishBean> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_picking_up));
                    WaveTaskFinishBean pickFinishBean = dfResponse.getResult().getData();
                    if (pickFinishBean == null) {
                        // When the finish result has no data, it is reported as an error and no
                        // further step runs.
                        onError(ResponseUtil.errorNoData(dfResponse));
                        return;
                    } else {
                        List<String> orderIdList = dfResponse.getResult().getData().getOrderIdList();
                        // Wave type "1" never goes through cart collection.
                        if ("1".equals(waveTaskBean.getWaveType())) {
                            // This finish-or-close rule repeats throughout. Orders are finished
                            // only when the setting is on and the server returned order ids;
                            // otherwise the activity closes.
                            if (waveTaskSetBean.isFinishOrderAfterPickOver() && !CollectionUtil.isEmpty(orderIdList)) {
                                finishOrder(orderIdList);
                            } else {
                                getView().getActivity().finish();
                            }
                            return;
                        }
                        // IsNeedCollect "-1" skips collection. So does a storage-space task unless
                        // its taskFrom is "100".
                        if("-1".equals(pickFinishBean.getIsNeedCollect()) || (isTaskStorageSpace && !"100".equals(waveTaskBean.getTaskFrom()))) {
                            if (waveTaskSetBean.isFinishOrderAfterPickOver() && !CollectionUtil.isEmpty(orderIdList)) {
                                finishOrder(orderIdList);
                            } else {
                                getView().getActivity().finish();
                            }
                        } else {
                            editTextDialog.setMaxLength(30);
                            editTextDialog.setTitleText(Util.getString(R.string.dis_picking_and_collection));
                            editTextDialog.setHint(Util.getString(R.string.dis_input_pickup_truck));
                            if ("0".equals(pickFinishBean.getIsNeedCollect())) {
                                if(!TextUtils.isEmpty(waveTaskBean.getPickCart())){
                                    editTextDialog.setTvHintText(true, Util.getString(R.string.dis_pickcart_to_collection));
                                }else{
                                    editTextDialog.setTvHintText(false, "");
                                }
                            } else if("1".equals(pickFinishBean.getIsNeedCollect())) {
                                // When the task's own cart already equals the cart the server
                                // expects, nothing needs to be entered and the flow ends here.
                                if(!TextUtils.isEmpty(waveTaskBean.getPickCart()) && waveTaskBean.getPickCart().equals(pickFinishBean.getCollectPickCart()) ) {
                                    if (waveTaskSetBean.isFinishOrderAfterPickOver() && !CollectionUtil.isEmpty(orderIdList)) {
                                        finishOrder(orderIdList);
                                    } else {
                                        getView().getActivity().finish();
                                    }
                                    return;
                                }
                                editTextDialog.setTvHintText(false, Util.getString(R.string.dis_picking_truck) + Util.getText(pickFinishBean.getCollectPickCart()));
                            }
                            // The dialog cannot be dismissed by the back key or an outside touch,
                            // so leaving this step requires submitting a cart.
                            editTextDialog.setCanceledOnTouchOutside(false);
                            editTextDialog.setCancelable(false);
                            editTextDialog.show();

                            editTextDialog.setSubmitOnclicklistener(view -> {
                                // The task's cart is used only for IsNeedCollect "0" with the
                                // checkbox ticked. In that case it takes precedence over any typed
                                // text.
                                String pickCart = "0".equals(pickFinishBean.getIsNeedCollect()) && editTextDialog.getChecked() ? waveTaskBean.getPickCart() : "";
                                // A submit needs either typed text or the checked task cart.
                                if (TextUtils.isEmpty(editTextDialog.getEdittext()) && TextUtils.isEmpty(pickCart)) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_input_pickup_truck));
                                } else {
                                    if ("1".equals(pickFinishBean.getIsNeedCollect())) {

                                        String failTip = isTaskFromOrder ?
                                            Util.getString(R.string.dis_not_part_of_the_current_order) :
                                            Util.getString(R.string.dis_not_part_of_the_current_wave);

                                        // For IsNeedCollect "1", the typed cart must equal the
                                        // expected cart. If no cart is expected, any non-empty
                                        // text passes.
                                        if (!TextUtils.isEmpty(pickFinishBean.getCollectPickCart()) &&
                                            !editTextDialog.getEdittext().equals(pickFinishBean.getCollectPickCart())) {
                                            ToastUtil.toastFail(
                                                Util.getString(R.string.dis_pick_truck) + editTextDialog.getEdittext() + failTip);
                                            return;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(pickCart)) {
                                        pickCartCollection(pickCart, orderIdList);
                                    } else {
                                        pickCartCollection(editTextDialog.getEdittext(), orderIdList);
                                    }
                                    // The dialog is cleared and closed before the request returns.
                                    // A failed bind may show it again, empty.
                                    editTextDialog.setEditText("");
                                    editTextDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may already be detached when the request completes, so the progress is
                // hidden only if it is still there.
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    private void pickCartCollection(String pickCartCollection, List<String> orderIdList) {
        getView().showProgress(true);
        waveTaskModel.pickCartCollection(waveTaskBean.getTaskId(), pickCartCollection, new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> stringDFResponse) {
                if (stringDFResponse.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_bind_the_picking_truck_successfully));
                    if (waveTaskSetBean.isFinishOrderAfterPickOver() && !CollectionUtil.isEmpty(orderIdList)) {
                        finishOrder(orderIdList);
                    } else {
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(stringDFResponse.getMsg());
                    // A failed bind reopens the dialog so another cart can be entered, except for
                    // subcode 005151100, which leaves it closed.
                    if (!"005151100".equals(stringDFResponse.getSubCode())) {
                        editTextDialog.show();
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }



    /**
     * 查询库存，设置拣货员可用库存
     */
    private void getPositionsStock(){
        List<String> items = new ArrayList<>();
        for (GoodsListBean goodsListBean : goodsList) {
            items.add(goodsListBean.getSkuId());
        }
        // An empty goods list sends no request and leaves the current stock values as they are.
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        // SKU ids go out as a Gson JSON array such as ["A","B"], while the single position goes
        // through Arrays.toString, so position "P1" is sent as [P1] without quotes.
        CommonModel.getPositionsStock(GsonUtil.gsonString(items), waveTaskBean.getOwnerId(), Arrays.toString(new String[]{waveTaskPosBean.getPositionsId()}), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(getView().getActivity()){

            @Override
            public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsStockBean> stockBeans = response.getResult().getData();
                    if (stockBeans == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }

                    // Every row is zeroed before summing, so values from an earlier query never
                    // carry over and SKUs with no stock row end up at 0.
                    for (GoodsListBean listBean : goodsList) {
                        listBean.setStock(0.00);
                    }

                    // A SKU can come back in several stock rows, and they are added together. For
                    // example, rows of 3 and 2 for the same SKU give a stock of 5.
                    for (GoodsListBean listBean : goodsList) {
                        for (GoodsStockBean stockBean : stockBeans) {
                            if(listBean.getSkuId().equals(stockBean.getSkuId())){
                                listBean.setStock(listBean.getStock() + stockBean.getStock());
                            }
                        }
                    }

                    if(waveTaskPickAdapter != null) {
                        waveTaskPickAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * 获取发货口名称
    */
    public void getTransportAreaName() {
        CommonModel.getTransportArea("2", waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    List<TransportAreaBean> areaList = dfResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(areaList)) {
                        // Only a single matching area sets the name. No areas or several areas
                        // leave the previous value untouched.
                        if (areaList.size() == 1) {
                            transportAreaName = areaList.get(0).getTransportAreaName();
                        }

                    }

                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    /**
     * Every page shows the same shared pick adapter. activityRecycleView always points at the most
     * recently created page's list.
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return posBeanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which is the object returned from
            // instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, container, false);
            activityRecycleView = contentView.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
            activityRecycleView.setLayoutManager(linearLayoutManager);
            activityRecycleView.setAdapter(waveTaskPickAdapter);
            container.addView(contentView);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 订单完成
     */
    protected final void finishOrder(final List<String> orderIds) {
        // The refund check runs before the orders are finished. Progress is hidden before any
        // dialog appears.
        showProgress(true);

        // 调用退货检查
        RefundCheckUtil.orderRefundCheck(
            getView().getActivity(), 100, orderIds,
            new CallBack<List<RefundOrderBean>>() {
                @Override
                public void onSuccess(List<RefundOrderBean> orderBeanList) {
                    showProgress(false);
                    RefundCheckUtil.showRefundTips(getView().getActivity(), orderBeanList, false, new RefundCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean allOK) {
                            // Orders are finished only on an explicit true. Null or false leaves
                            // the screen open with nothing finished.
                            if (allOK != null && allOK) {
                                doFinishOrder(orderIds, 3);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    showProgress(false);
                    Util.playFail();
                    // Even when the refund check itself fails, the user can still choose to go
                    // ahead and finish.
                    RefundCheckUtil.showRefundFail(getView().getActivity(), msg, new CallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (aBoolean != null && aBoolean) {
                                doFinishOrder(orderIds, 3);
                            }
                        }
                    });
                }

            });
    }

    /**
     * isCheckExpire is sent as a string, for example 3 becomes "3".
     */
    protected void doFinishOrder(final List<String> orderIds, int isCheckExpire) {
        showProgress(true);
        SinglePickPresenter.finishOrder(null, orderIds, isCheckExpire + "", new CallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(final Map<String, Object> resultMap) {
                showProgress(false);
                // A null result map counts as complete success.
                if (resultMap == null) {
                    Util.playSuccess();
                    DFToast.toast(R.string.dis_single_pick_finish_order_success);
                    DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_finish_order_success));
                    getView().getActivity().finish();
                } else {

                    // An approval-flow message is shown on its own and does not stop the success
                    // or failure handling below.
                    if ("0".equals(resultMap.get("approveFlowSuccess"))) {
                        Util.playFail();
                        DialogUtil.tip(getView().getActivity(), String.valueOf(resultMap.get("approveFlowMsg")));
                    }

                    // A "fail" count of 0 means every order finished.
                    if (NumberUtil.parseInt((String) resultMap.get("fail")) == 0) {
                        Util.playSuccess();
                        DFToast.toast(R.string.dis_single_pick_finish_order_success);
                        DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_finish_order_success));
                        getView().getActivity().finish();
                    } else {
                        Set<String> set = resultMap.keySet();
                        if (set.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            // Summary keys are left out, and every other entry becomes a
                            // "key:value" line. For example, {fail:"1", T1:"no stock"} shows
                            // "T1:no stock".
                            for (String key : set) {
                                switch (key) {
                                    case "success":
                                    case "fail":
                                    case "isForcedSend":
                                    case "isForcedSendNoSet":
                                        break;
                                    default:
                                        sb.append(key).append(":").append(resultMap.get(key)).append("\n");
                                        break;
                                }
                            }
                            if (sb.length() > 0) {
                                // This drops the trailing newline after the last line.
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            Util.playFail();
                            DialogUtil.tip(getView().getActivity(), sb.toString(), null,
                                dialog -> getView().getActivity().finish());
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                // For this subcode, the error message body is a JSON list of expired orders, shown
                // one per indented line. An empty or unparsable list falls back to the generic
                // failure text.
                if ("0059310027".equals(getSubCode())) {
                    List<ExpireOrderNoBean.ExpireOrderBean> expireOrderBeanList = GsonUtil.jsonToList(getErrorMessage(), ExpireOrderNoBean.ExpireOrderBean.class);
                    if (!CollectionUtil.isEmpty(expireOrderBeanList)) {
                        StringBuilder sb = new StringBuilder();
                        for (String tip : Util.toStringList(expireOrderBeanList)) {
                            sb.append("  ").append(tip).append("\n");
                        }
                        // Every failure dialog closes the activity when it is dismissed.
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.dis_task_logstic_no_expire_tag) + "\n\n" + sb,
                            null, dialog -> getView().getActivity().finish());
                    } else {
                        DialogUtil.tip(getView().getActivity(), String.format(getString(R.string.dis_task_finish_pick_fail), msg), null,
                            dialog -> getView().getActivity().finish());
                    }
                    return;
                }
                DialogUtil.tip(getView().getActivity(), String.format(getString(R.string.dis_task_finish_pick_fail), msg), null,
                    dialog -> getView().getActivity().finish());
            }
        });
    }

}
