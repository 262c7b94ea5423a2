/*
 * Runs a scan screen that collects goods labels into a list and submits them together as one
 * pending (suspended) order, with an optional flag. Each scan in init's listener goes through
 * dealGoodNo, which rejects duplicates against mGoodsList, then through searchLabel and dealData,
 * which look the code up and put the result at the top of the list. The confirm button joins the
 * label codes and calls labelsPending, which sends them with the selected flag and clears the list
 * on success. Flags are fetched once into flagList, and the chosen one lives in selectFlagBean.
 * Back, through the toolbar or the hardware key, asks for confirmation while the list holds
 * labels.
 */
package com.example.distribution.presenter.pickandsend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.pickandsend.PickAndSendGoodsArrivalActivity;
import com.example.distribution.bean.PickAndSendCheckErrorBean;
import com.example.distribution.bean.PickAndSendLabelBean;
import com.example.distribution.bean.wave.wavelist.WaveMarkBean;
import com.example.distribution.model.PickAndSendModel;
import com.example.distribution.view.PickAndSendGoodsView;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 即采即发挂单
 */
public class PickAndSendGoodsPendingPresenter extends BasePresenter<PickAndSendGoodsView> {

    /**
     * Labels scanned so far, newest first; this same list backs simpleAdapter, so every change
     * must be followed by a notify call.
     */
    private final List<PickAndSendLabelBean> mGoodsList = new ArrayList<>();

    /**
     * Display settings are read once when the presenter is built, so changes made elsewhere while
     * the screen is open are not applied to rows.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private BaseQuickAdapter<PickAndSendLabelBean, BaseViewHolder> simpleAdapter;
    /**
     * MD5 hashes of label lists whose suspend request is still in flight; used to drop repeated
     * submissions of the same list.
     */
    private Set<String> requestIds;
    private PickAndSendModel model;
    /**
     * Cached flag options from the server; null or empty means the next flag tap fetches them
     * again.
     */
    private List<WaveMarkBean> flagList;
    /**
     * Chosen flag for the suspend request; null sends an empty flag id.
     */
    private WaveMarkBean selectFlagBean;

    @Override
    public void init() {
        model = new PickAndSendModel();
        requestIds = new HashSet<>();
        // The input is cleared after each non-empty scan so the next scan starts from an empty
        // field.
        getView().getScanEdit().setOnScanListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                dealGoodNo(result);
                getView().getScanEdit().setText("");
            }
            return false;
        });
        initAdapter();
        // Only the thumbnail is registered as a child click view in setAdapterViewData; its tag
        // holds the large image URL that is passed to the full-screen viewer.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getList().setLayoutManager(layoutManager);
        getView().getList().setAdapter(simpleAdapter);
        // The toolbar back button and the hardware back key (onKeyDown) both go through
        // processBack, so both show the same confirmation.
        getView().getActivity().getBack().setOnClickListener(v -> {
            processBack();
        });
        addButtonView();
        //设置默认提示
        getView().getScanEdit().setHint(Util.getString(R.string.dis_scan_sn_or_label_tag));
        getView().getBtnConfirm().setText(Util.getString(R.string.dialog_pending_tag));
        getView().getBtnConfirm().setOnClickListener(this);
        getView().getResetView().setOnClickListener(this);
        getView().getFlagView().setOnClickListener(this);
    }

    /**
     * Builds the header menu with two entries: index 0 switches to the arrival screen and finishes
     * this one, and index 1 is this screen, so picking it does nothing.
     */
    private void addButtonView() {
        List<String> nameList = new ArrayList<>();
        nameList.add(Util.getString(R.string.dis_goods_arrival));
        nameList.add(Util.getString(R.string.dis_goods_pend));
        final HeadPopupWindow pw = new HeadPopupWindow(nameList);
        pw.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, v -> {
            pw.show(v);
        });
        pw.setOnItemClicklistener((selectPosition) -> {
            if (selectPosition == 0) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), PickAndSendGoodsArrivalActivity.class));
                getView().getActivity().finish();
            }
        });
    }

    /**
     * 设置商品配置显示
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage());
    }

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<PickAndSendLabelBean, BaseViewHolder>(R.layout.dis_item_pick_and_send_label, mGoodsList) {
            @Override
            protected void convert(final BaseViewHolder helper, final PickAndSendLabelBean item) {
                setAdapterViewData(helper, item);
            }
        };
    }

    /**
     * Binds one label row; supplier and SN lines are hidden when empty, and then the global
     * display settings can hide name, number, spec, barcode and image.
     */
    private void setAdapterViewData(BaseViewHolder helper, final PickAndSendLabelBean item) {
        helper.setText(R.id.tv_goods_name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.tv_spec_goods, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.tv_label, Util.getString(R.string.dis_goods_label_tag) + StringUtil.val(item.getLabelCode()));
        CopyTextView tvBarcode = helper.getView(R.id.tv_barcode);
        tvBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + StringUtil.val(item.getGoodsNo()));
        ImageView ivImage = helper.getView(R.id.iv_image_small);
        ImageUtil.setImage(ivImage, ImageBeanUtil.getUrl(item.getImg()));
        // The small URL is shown in the row, and the large URL is kept on the view tag for the
        // item click handler in init.
        ivImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));

        helper.setText(R.id.tv_supplier, Util.getString(R.string.common_supplier) + StringUtil.val(item.getProviderName()));
        helper.setText(R.id.tv_label_sn, Util.getString(R.string.dis_sn_tag) + StringUtil.val(item.getLabelSn()));
        helper.setVisible(R.id.tv_supplier, !TextUtils.isEmpty(item.getProviderName()));
        helper.setVisible(R.id.tv_label_sn, !TextUtils.isEmpty(item.getLabelSn()));
        setGoodsInfoShowSetting(helper);
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
        helper.addOnClickListener(R.id.iv_image_small);
        //0位置时给一个背景,表示当前新扫描的那个item
        helper.setBackgroundRes(R.id.layoutGoods, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
    }

    @Override
    public void onClick(View v) {
        // All three buttons act only when OnClickUtils.isFirstClick() returns true; otherwise the
        // tap is ignored.
        if (OnClickUtils.isFirstClick()) {
            int id = v.getId();
            if (id == R.id.bt_confirm) {
                // An empty list sends nothing; the button is also hidden by resetData until the
                // next successful scan.
                if (!CollectionUtil.isEmpty(mGoodsList)) {
                    List<String> goodsList = new ArrayList<>();
                    for (PickAndSendLabelBean bean : mGoodsList) {
                        goodsList.add(bean.getLabelCode());
                    }
                    labelsPending(StringUtil.listToString(goodsList));
                }
            } else if (id == R.id.tv_reset) {
                // Reset clears the flag and the list, while a successful suspend only clears the
                // list and keeps the chosen flag.
                getView().getFlagView().setText("");
                selectFlagBean = null;
                resetData();
            } else if (id == R.id.tv_flag) {
                // The first tap fetches flags and opens the popup when data arrives; later taps
                // reuse the cached list.
                if (CollectionUtil.isEmpty(flagList)) {
                    getFlagList();
                } else {
                    showFlagWindow();
                }
            }
        }
    }

    /**
     * 处理扫描结果
     */
    private void dealGoodNo(String goodsNo) {
        // The scanned text matches a row if it equals either its SN or its label code, ignoring
        // case, so scanning "ab12" after "AB12" is also rejected.
        PickAndSendLabelBean labelBean = null;
        if (!CollectionUtil.isEmpty(mGoodsList)) {
            for (PickAndSendLabelBean bean : mGoodsList) {
                if (goodsNo.equalsIgnoreCase(bean.getLabelSn()) || goodsNo.equalsIgnoreCase(bean.getLabelCode())) {
                    labelBean = bean;
                    break;
                }
            }
        }
        if (labelBean != null) {//拦截重复扫描
            ToastUtil.toastFail(Util.getString(R.string.dis_repeated_label_or_sn_prompt));
        } else {
            searchLabel(goodsNo);
        }
    }

    /**
     * 查询商品条码
     */
    private void searchLabel(final String scanBar) {
        getView().showProgress(true);
        // The result is handled only after checking getView(), because the response can arrive
        // after the screen is gone; the progress indicator is turned off in onComplete.
        model.scanLabel(scanBar, 1, new DFHttpCallBack<DFResponse<PickAndSendLabelBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PickAndSendLabelBean> response) {
                if (getView() == null) {
                    return;
                }
                // A code of 200 with null data counts as a failure and plays the fail sound.
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    dealData(response.getResult().getData());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                if (errMsg != null) {
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }
        });
    }

    private void dealData(final PickAndSendLabelBean labelBean) {
        // The image JSON string is parsed into an ImageBean before insertion because
        // setAdapterViewData reads getImg() to load thumbnails.
        labelBean.setImg(GsonUtil.fromJson(labelBean.getImgUrl(), ImageBean.class));
        mGoodsList.add(0, labelBean);
        simpleAdapter.notifyDataSetChanged();
        Util.playSuccess();
        // The first successful scan reveals the confirm button; resetData hides it again.
        getView().getBtnConfirm().setVisibility(View.VISIBLE);
    }

    private void getFlagList() {
        getView().showProgress(true);
        model.getFlagList(new DFHttpCallBack<DFResponse<List<WaveMarkBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<WaveMarkBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // An empty result is still cached, so the next flag tap fetches again instead
                    // of opening an empty popup.
                    flagList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(response.getResult().getData())) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_data), response.getResult().getContextId());
                    } else {
                        showFlagWindow();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                if (errMsg != null) {
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }
        });
    }

    public void showFlagWindow() {
        Context context = getView().getActivity();
        // Shows flagList as a popup anchored under the flag view, 140 dp wide converted to pixels
        // for this context; picking an item stores that flag and shows its name.
        DialogUtil.popupNew(flagList,
                getView().getFlagView(), DimenUtil.dp2px(context, 140.0F),
                position -> {
                    selectFlagBean = flagList.get(position);
                    getView().getFlagView().setText(selectFlagBean.getFlagName());
                });
    }

    /**
     * Submits the joined label codes as one pending order; the hash of that exact string guards
     * against sending the same list twice while a request is open.
     */
    private void labelsPending(String labels) {
        // The same labels in the same order give the same hash, so a second tap during the request
        // returns at once, while a list with one more scan hashes differently and is sent.
        final String pdaRequestId = MD5Util.getMd5Value(labels);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.suspend(labels, selectFlagBean != null ? selectFlagBean.getFlagId() : "", new DFHttpCallBack<DFResponse<PickAndSendCheckErrorBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PickAndSendCheckErrorBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_suspend_success));
                    // Clearing the list also hides the confirm button, so the submitted labels
                    // cannot be sent again.
                    resetData();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // Removing the hash lets the same list be submitted again after a failed attempt.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                requestIds.remove(pdaRequestId);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) so the activity is not closed before processBack
        // has asked for confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void resetData() {
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        getView().getBtnConfirm().setVisibility(View.GONE);
    }

    /**
     * With labels still unsent, finishing waits for confirmation in a dialog; with an empty list
     * the screen closes at once.
     */
    private void processBack() {
        if (!CollectionUtil.isEmpty(mGoodsList)) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.dis_cancle_pend), v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Records this screen's fixed mode string in the label cache when the presenter is
        // destroyed.
        LabelCacheHelper.setPickAndSendGoodsModel("即采即发货品挂单");
    }
}
