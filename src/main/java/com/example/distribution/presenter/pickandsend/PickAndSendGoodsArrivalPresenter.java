/*
 * Drives a scanning screen where each scanned label SN or label code is looked up through
 * PickAndSendModel, added to the top of a list, and finally marked as arrived with one batch
 * request. init creates model, requestIds and simpleAdapter and wires the scan field, list, back
 * handling and header menu, so every other method assumes it has run. mGoodsList is the one shared
 * store: scans add to its front, the adapter draws it, the confirm button sends its label codes,
 * and a successful batch clears it. Leaving with unsent items asks for confirmation first.
 */
package com.example.distribution.presenter.pickandsend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.pickandsend.PickAndSendGoodsPendingActivity;
import com.example.distribution.bean.PickAndSendLabelBean;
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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PickAndSendGoodsArrivalPresenter extends BasePresenter<PickAndSendGoodsView> {
    /**
     * Scanned labels, newest first. The adapter is built on this same instance, so it is only
     * changed in place and each change is followed by notifyDataSetChanged.
     */
    private final List<PickAndSendLabelBean> mGoodsList = new ArrayList<>();
    private BaseQuickAdapter<PickAndSendLabelBean, BaseViewHolder> simpleAdapter;
    /**
     * MD5 hashes of batch payloads whose arrival request is still running, used to drop a second
     * submission of the same label set.
     */
    private Set<String> requestIds;
    private PickAndSendModel model;
    /**
     * Display settings fetched when the presenter is created and applied to every row as it is
     * bound.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

    @Override
    public void init() {
        model = new PickAndSendModel();
        requestIds = new HashSet<>();
        // Empty scans are ignored. After a code is handled the field is cleared so the next scan
        // does not append to the previous text.
        getView().getScanEdit().setOnScanListener(codeStr -> {
            if (!TextUtils.isEmpty(codeStr)) {
                dealGoodNo(codeStr);
                getView().getScanEdit().setText("");
            }
            return false;
        });
        initAdapter();
        // The tag read here is the large image URL that setAdapterViewData stores on the
        // thumbnail.
        simpleAdapter.setOnItemChildClickListener((BaseQuickAdapter baseQuickAdapter, View view, int i) -> {
            // 商品图片点击展示大图
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getList().setLayoutManager(manager);
        getView().getList().setAdapter(simpleAdapter);

        // The toolbar back button and the hardware back key both go through processBack, so unsent
        // scans cannot be dropped without the prompt.
        getView().getActivity().getBack().setOnClickListener(v -> processBack());

        addButtonView();

        getView().getScanEdit().setHint(Util.getString(R.string.dis_scan_sn_or_label_tag));
        getView().getBtnConfirm().setText(Util.getString(R.string.dis_arrival));
        getView().getBtnConfirm().setOnClickListener(this);

    }
    private void addButtonView() {
        List<String> urls = new ArrayList<>();
        urls.add(Util.getString(R.string.dis_goods_arrival));
        urls.add(Util.getString(R.string.dis_goods_pend));
        HeadPopupWindow headPopupWindow = new HeadPopupWindow(urls);
        headPopupWindow.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, headPopupWindow::show);
        // Position 0 is this arrival screen and does nothing. Position 1 opens the pending screen
        // and finishes this one, so the two screens do not pile up on the back stack.
        headPopupWindow.setOnItemClicklistener(position -> {
            if (position == 1) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), PickAndSendGoodsPendingActivity.class));
                getView().getActivity().finish();
            }
        });
    }
    /**
     * 设置商品相关信息显示设置
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage());
    }
    private void initAdapter() {
        // Rows are bound from mGoodsList, and all binding is done in setAdapterViewData.
        simpleAdapter = new BaseQuickAdapter<PickAndSendLabelBean, BaseViewHolder>(R.layout.dis_item_pick_and_send_label, mGoodsList) {
            @Override
            protected void convert(final BaseViewHolder helper, final PickAndSendLabelBean item) {
                setAdapterViewData(helper, item);
            }
        };
    }
    /**
     * The supplier and SN lines are hidden when their value is empty. The name, number, spec,
     * barcode and image visibility then comes only from the shared config, whatever the item
     * holds.
     */
    private void setAdapterViewData(BaseViewHolder helper, final PickAndSendLabelBean item) {
        helper.setText(R.id.tv_goods_name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.tv_spec_goods, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.tv_label, Util.getString(R.string.dis_goods_label_tag) + StringUtil.val(item.getLabelCode()));

        CopyTextView tvBarcode = helper.getView(R.id.tv_barcode);
        tvBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + StringUtil.val(item.getGoodsNo()));
        ImageView imageView = helper.getView(R.id.iv_image_small);
        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
        // The thumbnail shows the small URL while its tag keeps the large one for the full-screen
        // viewer opened from init.
        imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));

        helper.setText(R.id.tv_supplier, Util.getString(R.string.common_supplier) + StringUtil.val(item.getProviderName()));
        helper.setText(R.id.tv_label_sn, Util.getString(R.string.dis_sn_tag) + StringUtil.val(item.getLabelSn()));
        helper.setVisible(R.id.tv_supplier, !TextUtils.isEmpty(item.getProviderName()));
        helper.setVisible(R.id.tv_label_sn, !TextUtils.isEmpty(item.getLabelSn()));

        // 商品信息显示设置
        setGoodsInfoShowSetting(helper);

        // 主条码
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

        helper.addOnClickListener(R.id.iv_image_small);
        // Row 0 is always the most recent scan because dealData inserts at index 0. Rebinding
        // every row moves the orange highlight from the previous top row to the new one.
        helper.setBackgroundRes(R.id.layoutGoods, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
    }
    @Override
    public void onClick(View view) {
        // Debounces rapid taps so one press cannot start two submissions.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        if (view.getId() == R.id.bt_confirm) {
            // With nothing scanned the button does nothing. Label codes are joined in list order,
            // so the same scans give the same string and the same request hash.
            if (!CollectionUtil.isEmpty(mGoodsList)) {
                List<String> labelCodeList = new ArrayList<>();
                for (PickAndSendLabelBean item: mGoodsList) {
                    labelCodeList.add(item.getLabelCode());
                }
                updateBatchLabelsArrival(StringUtil.listToString(labelCodeList));
            }
        }
    }
    /**
     * Rejects a code that matches, ignoring case, either the SN or the label code of any listed
     * item. For example, scanning "ab12" while an item has label code "AB12" shows the repeat
     * toast and makes no network call.
     */
    private void dealGoodNo(final String codeStr) {
        // 相同的扫描录入判断(标签SN/标签码)
        PickAndSendLabelBean bean = null;
        if (!CollectionUtil.isEmpty(mGoodsList)) {
            for (PickAndSendLabelBean item : mGoodsList) {
                if (codeStr.equalsIgnoreCase(item.getLabelSn()) || codeStr.equalsIgnoreCase(item.getLabelCode())) {
                    bean = item;
                    break;
                }
            }
        }
        if (bean != null) {
            ToastUtil.toastFail(Util.getString(R.string.dis_repeated_label_or_sn_prompt));
        } else {
            searchLabel(codeStr);
        }
    }
    private void searchLabel(final String num) {
        getView().showProgress(true);
        model.scanLabel(num, 0, new DFHttpCallBack<DFResponse<PickAndSendLabelBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PickAndSendLabelBean> response) {
                // The screen may be gone by the time the response arrives, so nothing touches the
                // view then.
                if (getView() == null) {
                    return;
                }
                // A scan counts only when the code is 200 and data is present. Anything else shows
                // the server's error and plays the failure sound.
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
                // Progress is hidden here, whatever the outcome, rather than in the success or
                // error branches.
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }
    /**
     * The server sends the image as a JSON string in imgUrl. It is parsed into an ImageBean before
     * the item is added, because the adapter reads getImg for both URLs.
     */
    private void dealData(final PickAndSendLabelBean bean) {
        //将String串转换成结构化形式
        bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));

        mGoodsList.add(0, bean);
        simpleAdapter.notifyDataSetChanged();
        Util.playSuccess();
        // The confirm button appears once the list holds at least one label. resetData hides it
        // again.
        getView().getBtnConfirm().setVisibility(View.VISIBLE);
    }

    /**
     * 批量更新标签到货
     */
    private void updateBatchLabelsArrival(String labelList) {
        // The request id is the MD5 of the joined label codes. A tap that produces a hash already
        // in requestIds returns at once, so the same set is never sent twice at the same time.
        final String pdaRequestId = MD5Util.getMd5Value(labelList);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.updateBatchLabelArrival(labelList, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                // On success the list is cleared. On failure the scans stay, so the user can press
                // confirm again after seeing the message and context id.
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_update_arrival_success));
                    // 录入数据重置
                    resetData();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView()== null) {
                    return;
                }
                getView().showProgress(false);
                // Freeing the hash lets the same label set be submitted again after this request
                // ends.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                // The hash is also removed on error, so a failed submission can be retried even if
                // onComplete does not follow.
                requestIds.remove(pdaRequestId);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键按下并提示
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed so processBack decides whether the activity closes.
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重置录入数据
     */
    private void resetData() {
        // Clears the list in place, keeping the adapter's reference valid, then redraws and hides
        // the confirm button.
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        getView().getBtnConfirm().setVisibility(View.GONE);
    }
    private void processBack() {
        // Any unsent scans trigger a confirm dialog, and the activity finishes only if the user
        // accepts. An empty list closes at once.
        if (!CollectionUtil.isEmpty(mGoodsList)) {
            // 提示用户取消后会丢失本次录入的内容
            DialogUtil.confirm(getView().getActivity(), getString(R.string.dis_cancle_arrival),view -> {getView().getActivity().finish();});
        } else {
            getView().getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes a fixed screen name string to LabelCacheHelper when the presenter is destroyed.
        LabelCacheHelper.setPickAndSendGoodsModel("即采即发货品到货");
    }
}
