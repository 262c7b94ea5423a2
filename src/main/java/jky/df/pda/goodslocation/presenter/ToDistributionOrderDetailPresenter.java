/*
 * Shows the goods of one order waiting for distribution. init builds the RecyclerView adapter
 * first, then reads the "order" intent extra as JSON, shows its logistic number and requests the
 * order's goods by id from WaitingForDistributionModel. The success callback parses each item's
 * image JSON, hands the list to the adapter and shows the summed sell count. convert draws each
 * row using the goods display settings fetched in the constructor. Tapping a row's small image
 * opens the large image URL kept in that view's tag.
 */
package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.math.BigDecimal;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PostOrderBean;
import jky.df.pda.goodslocation.bean.WaitingForDistributionOrderBean;
import jky.df.pda.goodslocation.model.WaitingForDistributionModel;
import jky.df.pda.goodslocation.view.ToDistributionOrderDetailView;

/**
 * 待配送订单详情
 */

public class ToDistributionOrderDetailPresenter extends BasePresenter<ToDistributionOrderDetailView> {
    /**
     * Fetched once in the constructor and read by every row in convert to decide which goods
     * fields are visible.
     */
    private final GoodsAttrSetResult mGoodsConfig;

    public ToDistributionOrderDetailPresenter(){
        mGoodsConfig= GoodsAttrSetManager.getInstance().getAllConfig();
    }
    private BaseQuickAdapter<PostOrderBean.GoodsListBean, BaseViewHolder> simpleAdapter;

    @Override
    public void init() {
        // The adapter must exist before the request starts, because the success callback passes
        // the list to simpleAdapter.
        inGoodsAdapter();
        String str=getView().getActivity().getIntent().getStringExtra("order");
        // If the order extra is missing, or its JSON does not parse to a bean, the list stays
        // empty and no request is made.
        if (TextUtils.isEmpty(str))
            return;
        WaitingForDistributionOrderBean waitingForDistributionOrderBean= GsonUtil.gsonToBean(str, WaitingForDistributionOrderBean.class);
        if (waitingForDistributionOrderBean==null)
            return;
        getView().setOrderNo(StringUtil.val(waitingForDistributionOrderBean.getLogisticNo()));
        getOrderInfo(waitingForDistributionOrderBean.getOrderId());
    }


    /**
     * Applies the per-field show flags; a field hidden here stays hidden even when it has text.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder view) {
        view.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        view.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        view.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        view.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        view.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        view.setVisible(R.id.iv_image, mGoodsConfig.isShowImage());

    }
    private void inGoodsAdapter() {
        simpleAdapter = new BaseQuickAdapter<PostOrderBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_post_check_goods) {
            @Override
            protected void convert(final BaseViewHolder helper, final PostOrderBean.GoodsListBean item) {
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.common_g_unit) + "：" + item.getUnit());//单位
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.common_specs) + item.getSkuName());//规格
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + item.getGoodsNo());
                helper.setText(R.id.tv_big_count, Util.getString(R.string.location_goods_count) + CountUtil.countToStr(item.getSellCount()));
                helper.setText(R.id.tv_barcode, Util.getString(R.string.location_goods_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));//条码
                helper.setText(R.id.tv_batch, Util.getString(R.string.location_goods_batch_tag) + item.getBatchNo());//批号

                helper.setText(R.id.tv_goods_position, " ：" + item.getPositionsName());//位置
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));

                // The small image loads the normal URL, and its tag keeps the large URL for the
                // child click handler in setAdapter.
                ImageView imageView = helper.getView(R.id.iv_image_small);

                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
                imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                helper.setVisible(R.id.iv_image_small,true);
                // Registering the child view is what makes setOnItemChildClickListener fire for
                // taps on this image.
                helper.addOnClickListener(R.id.iv_image_small);
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper,item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                helper.setVisible(R.id.tv_assistunit,!TextUtils.isEmpty(item.getUnitAssistShow()));
                // The batch layout and its divider line appear only when the item has a batch
                // list.
                if (!CollectionUtil.isEmpty(item.getBatchList())) {//有批号列表时显示批号布局
                    helper.setVisible(R.id.layout_batch, true);
                    helper.setVisible(R.id.v_line, true);

                } else {
                    helper.setVisible(R.id.layout_batch, false);
                    helper.setVisible(R.id.v_line, false);


                }
                // tv_goods_layout and the nested recycleview are always hidden on this screen,
                // while position, batch and assist unit show only when their text is non-empty.
                helper.setVisible(R.id.tv_goods_layout,false);
                helper.setVisible(R.id.tv_goods_position,!TextUtils.isEmpty(item.getPositionsName()));
                helper.setVisible(R.id.tv_batch,!TextUtils.isEmpty(item.getBatchNo()));

                helper.setVisible(R.id.recycleview,false);

            }


        };
        setAdapter();


    }

    private void setAdapter() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_image_small) {
                // The tag holds the large image URL set in convert.
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getList().setLayoutManager(linearLayoutManager);
        getView().getList().setAdapter(simpleAdapter);


    }
    /**
     * 获取单个订单的商品信息列表
     */
    private void getOrderInfo(String orderId) {
        // The progress indicator shown here is hidden in onComplete.
        getView().showProgress(true);
        WaitingForDistributionModel.getOrderDetail(orderId, new DFHttpCallBack<DFResponse<List<PostOrderBean.GoodsListBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<PostOrderBean.GoodsListBean>> response) {
                // The request is asynchronous, so the view may be gone by the time it returns;
                // every callback checks for that before touching the UI.
                if (getView() == null)
                    return;
                // A non-200 code shows the server message with its context id and sub code. A 200
                // with an empty list plays the fail sound and shows a no-data message.
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                } else {
                    List<PostOrderBean.GoodsListBean> list = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        initGoodsData(list);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;

                // An empty message skips the toast, but the fail sound still plays.
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }

                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * 对订单商品信息进行展示
     *
     * @param list 商品信息
     */


    private void initGoodsData(List<PostOrderBean.GoodsListBean> list) {
        // imgUrl holds JSON, which is parsed into an ImageBean and stored with setImg before
        // setNewData, because convert reads getImg for both image URLs. Items with an empty imgUrl
        // keep whatever image they already had.
        for (PostOrderBean.GoodsListBean bean : list) {

            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                ImageBean imageBean = GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class);
                bean.setImg(imageBean);
            }

        }

        getView().getList().setVisibility(View.VISIBLE);
        simpleAdapter.setNewData(list);
        double totalGoodsCount = 0;
        // The total is summed over every item through add, not with plain double addition.
        for (PostOrderBean.GoodsListBean bean : list) {
            totalGoodsCount = add(totalGoodsCount, NumberUtil.parseDouble(bean.getSellCount()));
        }
        getView().getTvTotalCount().setText(String.format(Util.getString(R.string.location_total_count), CountUtil.countToStr(totalGoodsCount)));
        // The success sound plays only after the list and the total are on screen.
        Util.playSuccess();

    }

    /**
     * Adds through BigDecimal.valueOf, which uses each double's shortest decimal form. For
     * example, 1.1 and 2.2 sum to 3.3 here, whereas plain double addition gives
     * 3.3000000000000003.
     */
    private double add(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.add(b2).doubleValue();
    }



}
