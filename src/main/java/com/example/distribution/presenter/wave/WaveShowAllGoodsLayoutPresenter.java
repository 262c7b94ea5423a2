/*
 * Builds a screen that summarises one wave before picking starts. init parses the wave (WaveBean)
 * from the launching intent's "DATALIST" extra, fills the header and fetches the wave's goods
 * through NewPickingModel. Each goods row is shown with a nested four-column grid of row numbers
 * and counts, plus a list of batches. The confirm button, or an automatic path when no goods come
 * back, sends dataBean as JSON to one of five picking activities and closes this screen. The
 * activity is chosen from the store accuracy mode, activityType and pickSetBean, which onResume
 * reloads from PickSetCache.
 */
package com.example.distribution.presenter.wave;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.BloothCarPickingActivity;
import com.example.distribution.activity.wave.ImpreciseWavePickActivity;
import com.example.distribution.activity.wave.ImpreciseWavePickByPositionActivity;
import com.example.distribution.activity.wave.LocalSetActivity;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.activity.wave.WavePickByGoodsActivity;
import com.example.distribution.bean.wave.WaveAllGoodsBean;
import com.example.distribution.bean.wave.WaveLackOrderBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.view.WaveAllGoodsView;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WaveShowAllGoodsLayoutPresenter extends BasePresenter<WaveAllGoodsView> implements View.OnClickListener {
    /**
     * Wave parsed in init; it is serialised back to JSON and passed as "DATALIST" to whichever
     * picking activity activityIntent opens.
     */
    private WaveBean dataBean;
    private RecyclerViewAdapter activityAdapter;
    private final NewPickingModel newPickingModel = new NewPickingModel();
    /**
     * Compared only against BOOTH; in accurate mode a match sends picking to
     * BloothCarPickingActivity whatever the pick mode is.
     */
    private String activityType;//1是摆渡车波次单拣货
    private static final String BOOTH = "1";
    /**
     * Still null when initView builds activityAdapter; it is filled only after getWaveAllGoodsList
     * succeeds.
     */
    private List<WaveAllGoodsBean.GoodsListBean> goodsList;
    /**
     * Reassigned for every goods row that convert binds, so it only ever refers to the row's grid
     * that was bound last.
     */
    private BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean.WaveOrderInfoListBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    /**
     * Holds the order-info list of the row being bound between convert and initAdapter, because
     * initAdapter reads it from this field.
     */
    private List<WaveAllGoodsBean.GoodsListBean.WaveOrderInfoListBean> waveDetailList;
    private HeadPopupWindow headPopupWindow;
    private String collectPosition;
    /**
     * Loaded in onResume; activityIntent calls getWavePickMode() on it, so it must already be
     * loaded when the confirm button or the automatic path runs.
     */
    private PickSetBean pickSetBean;
    /**
     * Null until the first successful lacked-goods request; after that, taps on the lacked-goods
     * button reuse it without another request.
     */
    private List<WaveLackOrderBean> lackOrderBeanlist;

    @Override
    public void init() {
        // If the extra is missing or cannot be parsed, init returns here, before the popup, the
        // views or the request are set up.
        dataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATALIST"), WaveBean.class);
        activityType = getView().getActivity().getIntent().getStringExtra("ActivityType");
        if (dataBean == null) {
            return;
        }

        // Must run before the right button is added, because the button's lambda calls show on
        // headPopupWindow.
        initHeadPopup();
        //右控件
        getView().addRightButton(R.mipmap.common_ic_menu, view -> headPopupWindow.show(view));

        initView();
        // Runs after initView because the response callback fills activityAdapter, which initView
        // creates.
        getWaveAllGoodsList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a setting changed in LocalSetActivity (opened from the
        // header popup) applies to the next activityIntent call.
        pickSetBean = PickSetCache.getPickSetBean();
    }

    private void getWaveAllGoodsList() {
        //新拣拣货
        newPickingModel.getWaveAllGoodsList(String.valueOf(dataBean.getWaveId()), new DFHttpCallBack<DFResponse<WaveAllGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveAllGoodsBean> response) {
                // Only code 200 counts as success; any other code goes to the same onError as a
                // network failure, which plays the fail sound and shows a toast.
                if (response.getCode() == 200) {
                    // This local dataBean hides the field of the same name, so the wave itself is
                    // reached below through WaveShowAllGoodsLayoutPresenter.this.dataBean.
                    WaveAllGoodsBean dataBean = response.getResult().getData();
                    if (dataBean != null && !CollectionUtil.isEmpty(dataBean.getGoodsList())) {
                        collectPosition = dataBean.getGatherPosition();
                        getView().getTvConsolidationSlots().setText(Util.getText(collectPosition));
                        goodsList = dataBean.getGoodsList();
                        activityAdapter.setNewData(goodsList);
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                        // Total quantity to pick, summed through DoubleUtil.doubleAdd; for
                        // example, rows needing 2, 1.5 and 3 give 6.5, formatted by countToStr
                        // into the button text.
                        double pickNum = 0L;
                        for (WaveAllGoodsBean.GoodsListBean datum : goodsList) {
                            pickNum = DoubleUtil.doubleAdd(pickNum, datum.getPickNum());
                        }
                        // Wave status 1 shows the start text with the total, status 2 shows the
                        // check text without a number, and any other status shows the continue
                        // text with the total.
                        if (1 == WaveShowAllGoodsLayoutPresenter.this.dataBean.getWaveStatus()) {
                            getView().getConfirmBtn().setText(String.format(Util.getString(R.string.dis_start_picking_tag), CountUtil.countToStr(pickNum)));
                        } else if (2 == WaveShowAllGoodsLayoutPresenter.this.dataBean.getWaveStatus()) {
                            getView().getConfirmBtn().setText(WaveShowAllGoodsLayoutPresenter.this.getString(R.string.dis_check_wave));
                        } else {
                            getView().getConfirmBtn().setText(String.format(Util.getString(R.string.dis_continue_picking_tag), CountUtil.countToStr(pickNum)));
                        }

                        // The lack tag and the lacked-goods button are only made visible here and
                        // are never hidden again on this screen.
                        if (dataBean.getIsLacked() == 1) {
                            getView().getTvLackTag().setVisibility(View.VISIBLE);
                            getView().getCheckLackedGoodsBtn().setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty goods list with the lacked flag set shows a toast and the lack
                        // controls, finishes the wave on the server and keeps this screen open;
                        // otherwise the code below opens the picking screen and closes this one.
                        if (dataBean != null && dataBean.getIsLacked() == 1) {//所有商品都已标缺，并且有缺货则自动完成波次单
                            ToastUtil.toastFail(R.string.dis_all_item_of_wave_marked_out);
                            //有缺货显示已缺货tag
                            getView().getTvLackTag().setVisibility(View.VISIBLE);
                            getView().getCheckLackedGoodsBtn().setVisibility(View.VISIBLE);
                            //波次自动完成
                            waveFinish(WaveShowAllGoodsLayoutPresenter.this.dataBean.getWaveId() + "");
                            return;
                        }
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_wave_auto_picked));
                        // Also reached when the response data is null, because the lacked check
                        // above needs a non-null bean.
                        activityIntent();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    //波次完成
    private void waveFinish(String waveId) {
        // The progress indicator stays up until onComplete hides it; a successful response changes
        // nothing else on the screen.
        getView().showProgress(true);
        newPickingModel.waveFinish(waveId, "", new DFHttpCallBack<DFResponse<List<WavePickOkBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickOkBean>> response) {
                // A non-200 code only shows a silent failure toast; the screen stays as it is.
                if (response.getCode() != 200) {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                // The view is checked before showing the toast; super.onError then runs its
                // default handling in either case.
                if (getView()!=null){
                    PrintUtil.toastMakeText(msg);
                }
                super.onError(msg);
            }
        });
    }

    private void initView() {
        getView().getTvWaveNo().setText(dataBean.getWaveNo());
        getView().getTvLogisticsCompany().setText(StringUtil.val(dataBean.getLogisticName()));
        getView().getTvPassage().setText(StringUtil.val(dataBean.getChannelNames()));
        getView().getTvRuleName().setText(StringUtil.val(dataBean.getWaveRuleName()));
        // getTradeTotal() is joined to an empty string, so it is turned into text before
        // StringUtil.val.
        getView().getTvOrderCount().setText(StringUtil.val(dataBean.getTradeTotal() + ""));
        //绑定监听
        getView().getIcHide().setOnClickListener(this);
        getView().getIcShow().setOnClickListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getCheckLackedGoodsBtn().setOnClickListener(this);

        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getGoodsRecyclerView().setLayoutManager(layoutManager);
        // goodsList is still null at this point; the rows appear later, when the request callback
        // calls setNewData.
        activityAdapter = new RecyclerViewAdapter(goodsList);
        getView().getGoodsRecyclerView().setAdapter(activityAdapter);

        //左控件
        getView().getActivity().getBack().setOnClickListener(v -> doBack());
    }

    /**
     * Goes back to the search screen when the saved scan condition has its search flag set and the
     * cached wave pick model differs from the escaped constant, which is also the default used
     * when nothing is cached. It then clears the cached position sort and finishes the activity.
     */
    private void doBack() {
        FilterWaveBean filterWaveBean = null;
        // The cached filter is parsed only when the stored JSON string is non-empty, so
        // filterWaveBean stays null when nothing was saved.
        if (!TextUtils.isEmpty(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""))) {
            filterWaveBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
        }
        if (!"\u6ce2\u6b21\u5355\u5217\u8868".equals(LabelCacheHelper.getWavePickModel("\u6ce2\u6b21\u5355\u5217\u8868"))) {
            if (filterWaveBean != null && filterWaveBean.getSearch()) {
                ARouter.getInstance().build("/dis/search/wavePick").navigation();
            }
        }
        // Always cleared, whichever way the user leaves this screen.
        DFCacheHelper.setPrefString("WAVE_POSITION_SORT", "");
        getView().getActivity().finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed and sent through doBack; every other key returns false so
        // other handling still runs.
        boolean bool = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            bool = true;
        }
        return bool;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The show and hide icons swap each other's visibility, so only one of them is visible
        // while the extra header rows are shown or hidden.
        if (v.getId() == R.id.iv_show) {//显示
            getView().getLayoutPassage().setVisibility(View.VISIBLE);
            getView().getLayoutRuleName().setVisibility(View.VISIBLE);
            getView().getIcHide().setVisibility(View.VISIBLE);
            getView().getLayoutOrderCount().setVisibility(View.VISIBLE);
            getView().getIcShow().setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_hide) {//隐藏
            getView().getLayoutPassage().setVisibility(View.GONE);
            getView().getLayoutRuleName().setVisibility(View.GONE);
            getView().getIcHide().setVisibility(View.GONE);
            getView().getLayoutOrderCount().setVisibility(View.GONE);
            getView().getIcShow().setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.bt_confirm) {//开始拣货
            activityIntent();
        } else if (v.getId() == R.id.btn_check_lack_goods) {//查看已缺商品
            // A list cached by an earlier successful request is shown straight away; otherwise
            // getWaveLackGoodsList fetches it and then shows the same dialog.
            if (!CollectionUtil.isEmpty(lackOrderBeanlist)) {
                DisDialogUtil.picingWaveShowOfStockRowNo(getView().getActivity(), lackOrderBeanlist);
            } else {
                getWaveLackGoodsList();
            }
        }
    }

    //获取已缺商品列表
    private void getWaveLackGoodsList() {
        newPickingModel.getWaveLackGoodsList(String.valueOf(dataBean.getWaveId()), new DFHttpCallBack<DFResponse<List<WaveLackOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveLackOrderBean>> response) {
                // An empty result counts as a failure, so nothing is cached and the next tap sends
                // the request again.
                if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {
                    lackOrderBeanlist = response.getResult().getData();
                    DisDialogUtil.picingWaveShowOfStockRowNo(getView().getActivity(), lackOrderBeanlist);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * 创建HeadPopupWindow
     */
    private void initHeadPopup() {
        // The menu has a single entry, so the item listener ignores position and always opens
        // LocalSetActivity.
        List<String> menuList = new ArrayList<>();
        menuList.add(Util.getString(R.string.dis_local_configuration));

        headPopupWindow = new HeadPopupWindow(menuList);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(position -> {
            getView().getActivity().startActivity(new Intent(getView().getActivity(), LocalSetActivity.class));
        });
    }

    private void activityIntent() {
        // The view is checked first because the request callback can call this method after the
        // view is gone.
        if (getView() == null) return;
        // Accurate mode with the BOOTH type goes to BloothCarPickingActivity; accurate mode with
        // any other type goes to WavePickByGoodsActivity for "byGoods" and NewPickingActivity for
        // other modes. Non-accurate mode goes to ImpreciseWavePickActivity for "byGoods" and
        // ImpreciseWavePickByPositionActivity for other modes.
        if (DFCacheHelper.isStoreAccurate()) {
            //精确模式
            if (!BOOTH.equals(activityType)) {
                // Calls equals on the mode, so the cached wave pick mode must not be null.
                if (pickSetBean.getWavePickMode().equals("byGoods")) {
                    //开始拣货一件一拣
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), WavePickByGoodsActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
                } else {
                    //开始拣货按位拣
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), NewPickingActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
                }

            } else {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), BloothCarPickingActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
            }
        } else {
            //非精确模式
            if (pickSetBean.getWavePickMode().equals("byGoods")) {
                //开始拣货一件一拣
                getView().getActivity().startActivity(new Intent(getView().getActivity(), ImpreciseWavePickActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
            } else {
                //开始拣货按位拣
                getView().getActivity().startActivity(new Intent(getView().getActivity(), ImpreciseWavePickByPositionActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
            }
        }
        // The summary screen is closed after starting the picking activity, so going back from
        // picking does not return here.
        getView().getActivity().finish();
    }

    private void setBatchAdapter(RecyclerView recyclerView, WaveAllGoodsBean.GoodsListBean datum) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        // A new adapter replaces the batchAdapter field each time a row is bound; convert then
        // sets its data again and controls whether it is shown.
        batchAdapter = new BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_goods_batch, datum.getBatchInfoList()) {
            @Override
            protected void convert(BaseViewHolder helper, WaveAllGoodsBean.GoodsListBean.BatchInfoListBean item) {
                helper.setText(R.id.tv_batch, item.getBatchNo());
                helper.setText(R.id.tv_all_num, CountUtil.countToStr(item.getBatchAmount()));
            }
        };

        recyclerView.setAdapter(batchAdapter);
    }

    private void initAdapter(RecyclerView recyclerView) {
        // Four columns; with vertical scrolling turned off, the grid does not scroll by itself
        // inside the outer goods list.
        recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Starts with whatever waveDetailList holds at call time, which convert sets to the
        // current row's list just before calling this method.
        adapter = new BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean.WaveOrderInfoListBean, BaseViewHolder>(R.layout.dis_item_text_list,
                waveDetailList) {
            @Override
            protected void convert(BaseViewHolder helper, WaveAllGoodsBean.GoodsListBean.WaveOrderInfoListBean item) {
                helper.setText(R.id.tv_row_no, item.getRowNo() + "");
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getPickCount()));
            }
        };

        recyclerView.setAdapter(adapter);

    }

    /**
     * 适配器
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean, BaseViewHolder> {
        /**
         * Loaded once when the adapter is built, so attribute settings changed later only apply
         * after a new adapter is created.
         */
        private final GoodsAttrSetResult config;

        RecyclerViewAdapter(List<WaveAllGoodsBean.GoodsListBean> data) {
            super(R.layout.dis_item_wave_goods_layout, data);
            config = GoodsAttrSetManager.getInstance().getAllConfig();
        }

        @Override
        protected void convert(BaseViewHolder helper, WaveAllGoodsBean.GoodsListBean item) {
            helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
            helper.setVisible(R.id.tv_goods_name, config.isShowName());
            helper.setVisible(R.id.tv_goods_no, config.isShowNo());
            helper.setVisible(R.id.tv_rule, config.isShowSpec());
            helper.setVisible(R.id.tv_company, config.isShowUnit());
            CopyTextView tv_goods_barcode = helper.getView(R.id.tv_goods_barcode);
            if (!config.isShowBarcode()) {
                // INVISIBLE keeps the barcode's space in the layout, unlike the fields above,
                // which setVisible may hide.
                tv_goods_barcode.setVisibility(View.INVISIBLE);
            }
            // GoodsAttrShowUtil.mainBarcode receives the main barcode together with its show
            // setting.
            GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

            ImageView goodsImageShow = (ImageView) helper.getView(R.id.iv_goods_pic);
            ImageUtil.setImage(goodsImageShow, ImageBeanUtil.getUrl(item.getImgUrl()));
            // Tapping the image opens ShowImageActivity with the raw image URL, while the
            // thumbnail is loaded from ImageBeanUtil.getUrl of that URL.
            goodsImageShow.setOnClickListener(v -> ShowImageActivity.startActivity(WaveShowAllGoodsLayoutPresenter.this.getView().getActivity(), item.getImgUrl()));

            helper.setText(R.id.tv_goods_name, item.getGoodsName());

            helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
            helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
            helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));
            helper.setText(R.id.tv_need_num, Util.getString(R.string.dis_goods_number) + CountUtil.countToStr(item.getPickNum()));
            helper.setText(R.id.tv_position, Util.getString(R.string.dis_location) + StringUtil.val(item.getPositionsName()));
            CopyTextView tvGoodsBarcode = helper.getView(R.id.tv_goods_barcode);

            tvGoodsBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

            RecyclerView recyclerView = helper.getView(R.id.recycleview);

            // Must be set before initAdapter, which builds the grid adapter from this field.
            waveDetailList = item.getWaveOrderInfoList();

            // The location line is shown only when the positions name gives non-empty text after
            // StringUtil.val.
            helper.setVisible(R.id.tv_position, !TextUtils.isEmpty(StringUtil.val(item.getPositionsName())));
            helper.setVisible(R.id.tv_distribution, true);
            recyclerView.setVisibility(View.VISIBLE);
            initAdapter(recyclerView);
            // Sorts the returned list in place by ascending row number, for example rows 5, 2, 9
            // become 2, 5, 9; the subtraction comparator assumes row numbers far from integer
            // overflow.
            Collections.sort(waveDetailList, (o1, o2) -> o1.getRowNo() - o2.getRowNo());
            adapter.setNewData(waveDetailList);

            RecyclerView recyclerView2 = helper.getView(R.id.batch_recycleview);
            setBatchAdapter(recyclerView2, item);
            // A null or empty batch list hides both the batch label and its list; otherwise both
            // are shown.
            if (CollectionUtil.isEmpty(item.getBatchInfoList())) {
                helper.setVisible(R.id.text, false);
                helper.setVisible(R.id.batch_recycleview, false);
            } else {
                helper.setVisible(R.id.text, true);
                helper.setVisible(R.id.batch_recycleview, true);
            }
            batchAdapter.setNewData(item.getBatchInfoList());
        }
    }
}
