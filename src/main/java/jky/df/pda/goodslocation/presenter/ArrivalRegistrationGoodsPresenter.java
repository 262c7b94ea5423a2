/*
 * Drives an arrival-registration screen on a handheld scanner: it loads one inbound order's goods,
 * either passed in or fetched by order number, and merges them by SKU. The operator then records
 * received, rejected and per-batch quantities by scanning goods barcodes, scanning box numbers,
 * typing counts or coming back from a batch page. initOrderGoods is the shared master list. The
 * adapter holds all of it, or, from 30 rows up, gets 30-row chunks from allGoodsLists through an
 * EventBus load-more round trip. mGoods and mPosition carry the goods picked by the last scan or
 * tap into async callbacks and onActivityResult, so they must be set before those calls. Quantity
 * edits from dialogs, scans, boxes and the batch page end in refreshData, which reorders rows and
 * rebuilds the received/pending total; the confirm button posts a save request and closes the
 * screen.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addbatch.bean.BatchRequestBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.ArrivalRegInfoBean;
import jky.df.pda.goodslocation.bean.ArrivalRegistGoodsSaveBean;
import jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ArrivalRegistrationModel;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.util.ArrivalRegistrationSetCache;
import jky.df.pda.goodslocation.view.ArrivalRegisterGoodsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当前只考虑了传递一张单据
 */
public class ArrivalRegistrationGoodsPresenter extends BasePresenter<ArrivalRegisterGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code for the production-batch page opened by getGoodsDetail; onActivityResult reads
     * the returned batch list only when this code comes back together with RESULT_OK.
     */
    private static final int REQUEST_CODE_ADD_BATCH = 0x01;
    /**
     * Sum of quantityReceived over initOrderGoods, rebuilt from zero by setTotalAmount and zeroed
     * by resetAll. Above zero it makes the back action ask for confirmation; at zero it lets
     * box-lookup failures show their message; at commit it is sent as text.
     */
    private double amount;//实时统计任务总的入库数量
    /**
     * Set from the intercepted scan in dealGoodNo and from a batch amount tap; resetAll sets it to
     * empty text.
     */
    private String mBarcode;//保存用户选择的商品条形码
    /**
     * Goods merged by skuId. Totals, barcode matching, reset and the zero check all walk this
     * list, and splitList cuts it into chunks. Its beans are the row items of the adapter, so
     * editing a bean edits the shown row.
     */
    private List<ArrivalRegInfoBean.GoodDetailDTOListBean> initOrderGoods = new ArrayList<>();//保存原始的任务信息商品列表
    /**
     * Used by verifyBoxNo for the box goods lookup; getGoodsDetail creates its own model instance
     * instead of using this one.
     */
    private ReceiveGoodsModel model;//暂存实物model

    /**
     * Either given to the constructor or replaced by showOrderData after the fetch; it also
     * collects scanned box numbers and box ids, which go into the save request.
     */
    private ArrivalRegInfoBean orderBean;//暂存checkNo查出来的单据信息

    //多维度存储待操作的商品
    private List<List<ArrivalRegInfoBean.GoodDetailDTOListBean>> allGoodsLists = new ArrayList<>();
    //列表滚动序号
    private int listIndex = 0;

    //分批选择的商品详情
    private ArrivalRegInfoBean.GoodDetailDTOListBean mGoods;

    /**
     * Goods-row adapter, created by initAdapter only after the order (and, with unit switching,
     * the unit lists) has loaded; refreshData, resetAll and the box path read it and rely on
     * initAdapter having run.
     */
    private BaseQuickAdapter<ArrivalRegInfoBean.GoodDetailDTOListBean, BaseViewHolder> simpleAdapter;
    /**
     * Batch-row adapter, replaced by initBatchAdapter whenever a goods row with batches is bound;
     * each row attaches it to its own RecyclerView right after creation, so the field holds the
     * adapter of the goods row bound last.
     */
    private BaseQuickAdapter<BatchRequestBean, BaseViewHolder> adapter;
    //商品当前操作position
    private int mPosition;
    //系统设置
    private ArrivalRegistrationSetVo mSetVo;
    //配置项
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    //分批输入数量
    private TextView tvBatchAmount;
    //分批查看详情
    private TextView tvBatchDetail;
    //货主id
    private String ownerId;

    /**
     * Set in init when noType is 2, before showOrderData runs. This ordering matters because
     * distinctGoodsList uses the flag to drop lines with nothing pending, and getCommitGoods uses
     * it to choose the outType code.
     */
    private boolean isAfterSaleOrder = false;
    /**
     * Action tag posted by onLoadMoreRequested and matched in onMainEventBus, so both ends of the
     * load-more round trip use the same value.
     */
    private final String loadMoreAction = "loadMore";
    /**
     * Order number shown in the header when an order bean is passed in; the fetch path reads the
     * number from the intent extra instead.
     */
    private final String inNo;
    /**
     * Context id handed to showOrderData for a passed-in order, where it is used only in the
     * empty-goods error message.
     */
    private final String contextId;

    /**
     * regInfoBean may be null; init then fetches the order using the intent extras instead of
     * showing it directly.
     */
    public ArrivalRegistrationGoodsPresenter(ArrivalRegInfoBean regInfoBean, String inNo, String contextId) {
        this.orderBean = regInfoBean;
        this.inNo = inNo;
        this.contextId = contextId;
    }

    /**
     * Wires the scan box, the confirm button and the back icon, then loads the cached settings
     * before any order data is shown, because showOrderData and the row binding read mSetVo for
     * unit switching.
     */
    @Override
    public void init() {

        model = new ReceiveGoodsModel();
        //扫码盒初始化
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);

        getView().getConfirmBtn().setOnClickListener(this);

        getView().getActivity().getBack().setOnClickListener(v -> exitPromptDialog());

        //处理系统设置
        mSetVo = ArrivalRegistrationSetCache.getConfig();

        // The intent extras supply noType and, when no order was passed in, the order number,
        // owner id and warehouse id.
        Intent activityIntent = getView().getActivity().getIntent();

        //判断扫到的单据类型，2-售后单
        int noType = activityIntent.getIntExtra("noType", 1);

        // Both branches call initWmsConfig, so the over-receipt settings load the same way for
        // either order type; a missing extra defaults to 1.
        switch (noType) {
            case 1:
                initWmsConfig();
                break;
            case 2:
            default:
                initWmsConfig();
                break;
        }

        // This must run before getReginfo or showOrderData, because distinctGoodsList filters
        // after-sale lines on this flag.
        if (noType == 2) {
            isAfterSaleOrder = true;
            getView().getBillTypeText().setText(getString(R.string.common_after_sale_order) + "：");
        }

        //处理传入的单据信息
        if (orderBean == null) {

            // Order number from the intent; it is put in the header before the request returns.
            String checkNo = activityIntent.getStringExtra("inNo");
            //传入的货主id
            ownerId = activityIntent.getStringExtra("ownerId");
            //传入多仓信息
            String warehouseId = activityIntent.getStringExtra("warehouseId");
            getView().getInStorageTxt().setText(checkNo);
            // Arguments go in as (number, warehouse, type), matching getReginfo's parameter list
            // rather than the order of its javadoc.
            getReginfo(checkNo, warehouseId, noType);

        } else {
            // A passed-in order is shown at once, with no request, and the success sound plays.
            Util.playSuccess();
            getView().getInStorageTxt().setText(inNo);
            showOrderData(orderBean, contextId);
        }
        // onDestroy unregisters this subscription; onMainEventBus acts only on the load-more
        // action.
        EventBus.getDefault().register(this);

        getView().getConfirmBtn().setOnClickListener(this);
        // Replaces the confirm label; onClick sends bt_confirm through the zero check to
        // commitData.
        getView().getConfirmBtn().setText(Util.getString(R.string.location_generate_delivery_order));
    }

    /**
     * The hardware back key is consumed and sent through the same exit prompt as the toolbar back
     * icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出弹窗
     */
    private void exitPromptDialog() {
        // Only a running total above zero asks for confirmation. amount counts received quantities
        // only, so a screen with only rejected counts exits without a prompt.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_arrival_regist_prompt), v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 处理到货登记超收参数
     */
    private void initWmsConfig() {
        // Over-receipt is enabled only when the count-judge setting is "1". Otherwise hasExceed
        // stays false and getExceedCount returns 0 for every goods.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            hasExceed = true;
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);

            // Each mode fills only the values it uses, and the other stays 0, which getExceedCount
            // treats as off. A mode not listed here leaves both values at 0, so there is no
            // allowance even though hasExceed is true.
            switch (cfgValue) {
                case "Fixed":
                    //按固定数量
                    fixedVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT));
                    break;
                case "Percent":
                    //按比例数量
                    percentVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT));
                    break;
                case "PercentOrFixed":
                    //两种都启用，取较小值
                    percentVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT));
                    fixedVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT));
                    break;
            }
        }
    }

    /**
     * 根据配置计算允许超收数量
     *
     * @param notArriveCount 总待到数量
     */
    private double getExceedCount(String notArriveCount) {
        // The allowance is in the goods' own unit. It is added to the pending count to form the
        // upper limit in showDialog and startAssistBarcodeConvert.
        if (!hasExceed) {
            return 0d;
        }
        // The percent becomes a fraction with 4 decimals: percentVal 10 gives 0.1000. With pending
        // "50", the percent allowance is 5.0; if fixedVal is also 3, the smaller value, 3.0, is
        // returned.
        BigDecimal p = NumberUtil.toBigDecimal(percentVal).divide(new BigDecimal(100), 4, RoundingMode.HALF_DOWN);

        if (percentVal > 0 && fixedVal > 0) {
            //两种都启用，取较小值
            return Math.min(NumberUtil.toBigDecimal(notArriveCount).multiply(p).doubleValue(), fixedVal);
        } else if (percentVal > 0) {
            //按比例数量
            return NumberUtil.toBigDecimal(notArriveCount).multiply(p).doubleValue();
        } else if (fixedVal > 0) {
            //按固定数量
            return fixedVal;
        } else {
            // Both values are zero or below, so there is no allowance.
            return 0d;
        }
    }

    /**
     * 获取登记数据信息
     *
     * @param checkNo   扫描的单号
     * @param noType    传入的种类  2-售后单
     * @param warehouse 仓库id
     */
    private void getReginfo(String checkNo, String warehouse, int noType) {
        // The progress shown here is cleared in onComplete.
        getView().showProgress(true);
        // Falls back to the cached member id when the intent supplied no owner id.
        String ownerId = this.ownerId != null ? this.ownerId : DFCacheHelper.getMemberId();
        ArrivalRegistrationModel.getRegInfoNew(ownerId, warehouse, noType, checkNo, new DFHttpCallBack<DFResponse<ArrivalRegInfoBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<ArrivalRegInfoBean> response) {
                // The view may be gone if the screen closed while the request was in flight, so
                // the callbacks check it before touching the UI.
                if (getView() == null) {
                    return;
                }
                // A non-200 code plays the fail sound and shows the server error; no data is
                // shown.
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                Util.playSuccess();
                ArrivalRegInfoBean data = response.getResult().getData();
                // An order with no goods lines is refused here. showOrderData refuses it again if
                // merging and the after-sale filter leave nothing.
                if (data == null || CollectionUtil.isEmpty(data.getGoodDetailDTOList())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    return;
                }

                // The response's context id goes into showOrderData's empty-list error text.
                showOrderData(data, response.getResult().getContextId());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                // An empty message only plays the fail sound, with no toast.
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }


    /**
     * 显示单据详情
     *
     * @param regInfoBean 单据信息
     * @param contextId   单据上下文id
     */
    private void showOrderData(ArrivalRegInfoBean regInfoBean, String contextId) {
        //外部入库计划
        this.orderBean = regInfoBean;
        //数据处理
        this.initOrderGoods = distinctGoodsList(regInfoBean.getGoodDetailDTOList());

        // This can be empty even for a non-empty order, for example an after-sale order where no
        // line has anything pending; the screen then closes.
        if (initOrderGoods.size() == 0) {
            Util.playFail();
            DFToast.toast(ResponseUtil.error(R.string.location_arrival_reg_goods_is_empty, contextId));
            getView().getActivity().finish();
            return;
        }
        //设置总的待到登记数量
        double notArriveCount = 0d;
        // One pass sums the pending counts for the header and prepares each merged goods: the
        // image JSON is parsed into an ImageBean, batch dates are copied, and the over-receipt
        // allowance is computed.
        for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : initOrderGoods) {
            notArriveCount = DoubleUtil.doubleAdd(notArriveCount, NumberUtil.parseDouble(bean.getNotArrivedCount()));
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
            }

            // Batch dates arrive as expireDate/productDate and are copied into
            // expirationDate/productionDate, which getCommitGoods reads when building the save
            // request.
            if (bean.getIsBatch() == 1 && bean.getBatchInfoList() != null) {
                for (BatchRequestBean b : bean.getBatchInfoList()) {
                    b.setExpirationDate(b.getExpireDate());
                    b.setProductionDate(b.getProductDate());
                }
            }
            // The allowance comes from the merged pending count. For example, with a fixed
            // allowance of 3, two lines of the same SKU merged into one get 3 in total, not 6.
            bean.setExceedQuantity(getExceedCount(bean.getNotArrivedCount()));
        }
        //设置初始总数
        getView().getUninnerCountTxt().setText(
                String.format(Util.getString(R.string.common_slash_count),
                        "0",
                        CountUtil.countToStr(notArriveCount)
                ));

        //判断是否开启单位切换，没开启就直接初始化adapter
        if (mSetVo.isUnitSwitch()) {
            //开启单位切换
            Set<String> barcodes = new HashSet<>(16);
            // SKU ids go into a set so each is requested once; the adapter is built only after the
            // unit lists come back.
            for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : initOrderGoods) {
                barcodes.add(bean.getSkuId());
            }

            //单据商品收集进行后台请求，获取所有商品的单位信息列表
            getGoodsInfosBySkuIds(StringUtil.listToString(barcodes));
        } else {
            //未开启单位切换，直接初始化adapter
            initAdapter();
            // In both branches, the confirm button stays hidden until the list exists.
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 商品去重
     */
    private List<ArrivalRegInfoBean.GoodDetailDTOListBean> distinctGoodsList(List<ArrivalRegInfoBean.GoodDetailDTOListBean> beans) {
        //以skuId为key去重
        Map<String, ArrivalRegInfoBean.GoodDetailDTOListBean> map = new LinkedHashMap<>();
        // The LinkedHashMap keeps SKUs in first-seen order. The first bean for each SKU is kept
        // and changed in place to absorb later duplicates.
        for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : beans) {
            String skuId = bean.getSkuId();
            //查找map
            ArrivalRegInfoBean.GoodDetailDTOListBean value = map.get(skuId);
            //map不包含该商品，直接添加
            if (value == null) {
                // A first occurrence is stored as it is. A repeat adds its received and pending
                // counts into it, and the pending count becomes the text of a double: "3" and "2"
                // become "5.0".
                map.put(skuId, bean);
            } else {
                //叠加数量
                value.setQuantityReceived(value.getQuantityReceived() + bean.getQuantityReceived());
                //叠加待到数量
                value.setNotArrivedCount("" + NumberUtil.add(value.getNotArrivedCount(), bean.getNotArrivedCount()).doubleValue());
            }
        }
        // map中收集的数据
        Collection<ArrivalRegInfoBean.GoodDetailDTOListBean> values = map.values();
        //过滤售后单，只保留待到数量大于零的数据
        if (isAfterSaleOrder) {
            // After-sale orders keep only SKUs whose merged pending count is above zero; a merged
            // "0.0" is dropped.
            List<ArrivalRegInfoBean.GoodDetailDTOListBean> innerAfterSaleFilterList = new ArrayList<>();
            for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : values) {
                if (NumberUtil.toBigDecimal(bean.getNotArrivedCount()).compareTo(BigDecimal.ZERO) > 0) {
                    innerAfterSaleFilterList.add(bean);
                }
            }
            return innerAfterSaleFilterList;
        } else {
            // Other orders keep every merged SKU, including those with nothing pending.
            return new ArrayList<>(values);
        }
    }


    /**
     * 根据skuId获取商品单位信息
     *
     * @param skuIds 商品skuId
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        // The progress is cleared in onComplete or onFail.
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // Each goods takes the unit list of the SKU matched ignoring case; if several
                // entries match, the last one wins. The selected unit starts equal to the goods'
                // own unit.
                for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean infoBean : erpGoodsBeanList) {
                        if (bean.getSkuId().equalsIgnoreCase(infoBean.getSkuId())) {
                            bean.setUnitList(infoBean.getUnitList());
                        }
                    }
                    bean.setSelectUnit(bean.getUnitName());
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // The list and the confirm button are built in onComplete, not in onSuccess.
                initAdapter();
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Defines how each goods row binds, then passes to setAdapterData to attach the data. Click
     * handlers capture the row's bean and set mGoods or mPosition before opening a dialog or the
     * batch page.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<ArrivalRegInfoBean.GoodDetailDTOListBean, BaseViewHolder>(R.layout.location_item_goods_arrival_regist) {
            @Override
            protected void convert(final BaseViewHolder helper, final ArrivalRegInfoBean.GoodDetailDTOListBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
                ImageView ivImage = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(ivImage, ImageBeanUtil.getUrl(item.getImg()));
                ivImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                // The row at adapter position 0 gets the highlighted background; refreshData puts
                // the goods edited last at that position.
                helper.setBackgroundRes(R.id.item_contain,
                        helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
                helper.setText(R.id.tv_assist_unit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.<CopyTextView>getView(R.id.tv_goods_barcode).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""));
                // With unit switching on, the pending and received counts are converted from the
                // goods unit to the selected unit for display only; the stored values stay in the
                // goods unit.
                helper.setText(R.id.tv_all_count, mSetVo.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getNotArrivedCount()))) : CountUtil.countToStr(item.getNotArrivedCount()));
                helper.setText(R.id.et_accept_count, mSetVo.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getQuantityReceived())) : CountUtil.countToStr(item.getQuantityReceived()));

                //未设置时按正品显示
                int attribute = item.getIsCertified() != null && item.getIsCertified() != 1 ? 0 : 1;
                // isCertified null or 1 shows as authentic; any other value shows as defective.
                helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(attribute != 0 ? R.string.common_goods_authentic : R.string.common_goods_defective));
                helper.setVisible(R.id.tv_goods_attribute, true);

                TextView countTxt = helper.getView(R.id.et_accept_count);
                TextView remarkTxt = helper.getView(R.id.tv_remark);

                // Image taps reach setAdapterData's child-click listener, which opens the large
                // URL stored in the view tag.
                helper.addOnClickListener(R.id.iv_goods_image);
                helper.setText(R.id.tv_production_batch, "【" + Util.getString(R.string.common_add_batch) + "】");

                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));

                //设置是否显示商品信息及是否显示
                setGoodsInfoShowSetting(helper);

                //是否显示主条码
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                // The batch block shows when either batch list has entries. initBatchAdapter must
                // run before setAdapter because it replaces the shared adapter field.
                if (!CollectionUtil.isEmpty(item.getBatchInfoList())
                        || !CollectionUtil.isEmpty(item.getLastBatchInfoList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView rv = helper.getView(R.id.recycleview);
                    rv.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item, helper);
                    rv.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                // Batch goods with no unlocked batch line go to the batch page first; otherwise
                // the accept-count dialog opens for this row.
                countTxt.setOnClickListener(v -> {
                    mGoods = item;
                    //判断商品是否为分批商品，并且是否分批
                    if (1 == item.getIsBatch() && !goodsHasOpenBatch(item)) {
                        getGoodsDetail(item);
                    } else {
                        mPosition = helper.getAdapterPosition();
                        showDialog(item, true);
                    }
                });
                // The memo is written straight into the bean and is sent only at commit; the list
                // is not refreshed.
                remarkTxt.setOnClickListener(v -> {
                    mPosition = helper.getAdapterPosition();
                    DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getMemo(), content -> {
                        Util.playSuccess();
                        item.setMemo(content);
                    });
                });
                helper.setVisible(R.id.tv_production_batch, 1 == item.getIsBatch());
                // The add-batch link opens the batch page whether or not a batch line is unlocked.
                helper.getView(R.id.tv_production_batch).setOnClickListener(v -> {
                    mGoods = item;
                    getGoodsDetail(item);
                });

                //这里处理隐藏单位的逻辑
                if (mGoodsConfig.isShowUnit()) {
                    //单位切换 显示
                    helper.setVisible(R.id.tv_goods_unit, !mSetVo.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    //单位切换 转换
                    helper.setVisible(R.id.ll_unit, mSetVo.isUnitSwitch() && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
                    // Plain unit text shows when switching is off or the SKU has at most one unit;
                    // otherwise the selector shows, and tapping it changes the display unit.
                    helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
                    final TextView unit = helper.getView(R.id.tv_unit);
                    // Passes the row's current adapter position, so only that row is redrawn after
                    // the unit changes.
                    helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, unit, false, helper.getAdapterPosition()));
                }
            }
        };
        setAdapterData();
    }

    /**
     * 选择商品切换单位
     */
    private void showGoodsUnitPopWindow(final ArrivalRegInfoBean.GoodDetailDTOListBean item, final TextView unit, boolean isCanSave, int position) {
        // The popup returns the index of the picked entry in the goods' unit list. Picking the
        // unit already shown does nothing; otherwise only selectUnit changes and the total is
        // recomputed, while the stored counts stay as they are.
        DialogUtil.popupNew(item.getUnitList(), unit, pos -> {
            List<ReceiveGoods.UnitInfo> unitList = item.getUnitList();
            String unitName = unitList.get(pos).getUnitName();
            //判断选择同一个单位不刷新
            if (unit.getText().toString().equals(unitName)) {
                return;
            }
            item.setSelectUnit(unitName);
            simpleAdapter.notifyItemChanged(position);
            //重新计算数量
            setTotalAmount();
        });
    }

    /**
     * Attaches the goods either whole or in 30-row chunks; tapping an image opens the large
     * picture stored on the view.
     */
    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        //当商品数量小于30时候，直接加载
        if (initOrderGoods.size() < 30) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            //当商品数量不小于30，延迟加载
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // Chunked mode starts at chunk 0. For example, 65 goods become chunks of 30, 30 and 5,
            // and onMainEventBus appends the later chunks as the list scrolls.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 30);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            // Load-more calls onLoadMoreRequested, which posts back to this presenter through
            // EventBus.
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }

    }

    /**
     * Builds the batch list for one goods row. The lines come from lastBatchInfoList when it has
     * entries, otherwise from batchInfoList; goodsHasOpenBatch, dealGoodNo,
     * startAssistBarcodeConvert and getCommitGoods use the same preference.
     */
    private void initBatchAdapter(final ArrivalRegInfoBean.GoodDetailDTOListBean item,
                                  final BaseViewHolder goodsHelper) {
        final List<BatchRequestBean> list;
        if (!CollectionUtil.isEmpty(item.getLastBatchInfoList())) {
            list = item.getLastBatchInfoList();
        } else {
            list = item.getBatchInfoList();
        }
        adapter = new BaseQuickAdapter<BatchRequestBean, BaseViewHolder>(R.layout.location_list_item_batch, list) {
            @Override
            protected void convert(final BaseViewHolder helper, final BatchRequestBean mBatchItem) {
                helper.setText(R.id.tv_batch_no, "( " + mBatchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(mBatchItem.getQuantityReceived()));
                helper.setVisible(R.id.snFlag, false);

                // The lock icon shows which batch line is open; scans and batch edits are aimed at
                // an unlocked line.
                if (mBatchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                // Every batch row bound overwrites these fields, so after binding they point at
                // the last row's views; the listeners set just below attach to the current row's
                // views.
                ArrivalRegistrationGoodsPresenter.this.tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                ArrivalRegistrationGoodsPresenter.this.tvBatchAmount = helper.getView(R.id.tv_batch_amount);

                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), mBatchItem.getBatchNo(), item.getSkuId(), ownerId != null ? ownerId : DFCacheHelper.getMemberId()));
                //批次数量输入切换
                tvBatchAmount.setOnClickListener(v -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // With no unlocked batch line, the amount tap opens the batch page instead of
                    // the input dialog.
                    if (!goodsHasOpenBatch(item)) {
                        getGoodsDetail(item);
                    } else {
                        showBatchInputDialog(item, mBatchItem, list);
                    }
                });

                // Every other line is locked and then this line toggles, so at most one line stays
                // unlocked after a tap; tapping the open line leaves all of them locked.
                helper.<ImageView>getView(R.id.iv_goods_locked).setOnClickListener(v -> {
                    for (BatchRequestBean b : list) {
                        if (mBatchItem != b) {
                            b.setLocked(true);
                        }
                    }
                    mBatchItem.setLocked(!mBatchItem.isLocked());

                    notifyDataSetChanged();
                    if (!mBatchItem.isLocked()) {
                        // The goods count box turns gray when this line has just been opened and
                        // red when it has just been closed.
                        goodsHelper.setBackgroundRes(R.id.et_accept_count, R.drawable.common_btn_gray);
                    } else {
                        goodsHelper.setBackgroundRes(R.id.et_accept_count, R.drawable.common_bg_red_circle);
                    }
                });
            }
        };
    }

    /**
     * Edits one batch line's received count and moves the goods total by the same difference. The
     * dialog allows 0 up to Integer.MAX_VALUE and checks no over-receipt allowance.
     */
    private void showBatchInputDialog(ArrivalRegInfoBean.GoodDetailDTOListBean mGoods, BatchRequestBean mBatchItem, List<BatchRequestBean> list) {
        String current = CountUtil.countToStr(mBatchItem.getQuantityReceived());
        double input = 0d;
        if (!TextUtils.isEmpty(current)) {
            input = NumberUtil.parseDouble(current);
        }
        // Worked example: with the goods at 10 received and this batch at 4, entering 6 makes the
        // goods 6 + 10 − 4 = 12. The edited line is unlocked and all others are locked.
        DialogUtil.setCount(getView().getActivity(), input, (double) Integer.MAX_VALUE, 0d, "", "", count -> {
            //商品新数量=批次新数量+商品原数量-批次原数量
            double oldCount = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getQuantityReceived()), mBatchItem.getQuantityReceived());
            //批次相关状态处理
            mBatchItem.setQuantityReceived(count);
            for (BatchRequestBean b : list) {
                if (mBatchItem != b) {
                    b.setLocked(true);
                }
            }
            mBatchItem.setLocked(false);
            mGoods.setQuantityReceived(oldCount);
            refreshData(mGoods);
        });
    }

    /**
     * True only when the preferred batch list has at least one unlocked line; an empty or missing
     * list gives false.
     */
    private boolean goodsHasOpenBatch(ArrivalRegInfoBean.GoodDetailDTOListBean item) {
        List<BatchRequestBean> list;
        if (!CollectionUtil.isEmpty(item.getLastBatchInfoList())) {
            list = item.getLastBatchInfoList();
        } else {
            list = item.getBatchInfoList();
        }
        if (CollectionUtil.isEmpty(list)) {
            return false;
        }

        for (BatchRequestBean b : list) {
            if (!b.isLocked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fetches the SKU's details to read its period-management flag, then opens the batch page for
     * a result. The caller must have set mGoods to this same goods, because onActivityResult
     * writes the returned batches into mGoods.
     */
    private void getGoodsDetail(final ArrivalRegInfoBean.GoodDetailDTOListBean goods) {
        getView().showProgress(true);
        // A local model instance, separate from the model field.
        ReceiveGoodsModel model = new ReceiveGoodsModel();
        model.getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> receiveGoodsList = response.getResult().getData();
                // An empty result shows the response error and stops.
                if (receiveGoodsList == null || receiveGoodsList.size() <= 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                ReceiveGoods mGoodDetail = null;
                for (ReceiveGoods receiveGoods : receiveGoodsList) {
                    if (goods.getSkuId().equals(receiveGoods.getSkuId())) {
                        mGoodDetail = receiveGoods;
                        break;
                    }
                }
                // If no entry has this SKU, nothing opens and no message is shown.
                if (mGoodDetail == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Both batch lists are passed, along with shelf-life data, owner, vendor and SKU.
                bundle.putParcelableArrayList("batchInfoList", (ArrayList<? extends Parcelable>) goods.getBatchInfoList());
                bundle.putParcelableArrayList("lastBatchInfoList", (ArrayList<? extends Parcelable>) goods.getLastBatchInfoList());
                bundle.putString("shelfLife", goods.getShelfLife());
                bundle.putString("shelfLiftUnit", goods.getShelfLiftUnit());
                bundle.putString("ownerId", ownerId);
                //供应商
                bundle.putString("vendName", StringUtil.val(orderBean.getVendorName()));
                bundle.putString("skuId", goods.getSkuId());
                bundle.putInt("isPeriodManage", mGoodDetail.getIsPeriodManage());
                // The result comes back to onActivityResult under REQUEST_CODE_ADD_BATCH.
                ARouter.getInstance().build("/common/addProductionBatch").with(bundle).navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 设置商品各项信息的显示控制
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        //是否显示商品名
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        //是否显示商品码
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        //是否显示商品规格
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        //是否显示商品单位
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        //是否显示条形码
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        //是否显示图片
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * Over-receipt percent and fixed amount, filled by initWmsConfig; 0 means that mode is off.
     */
    double percentVal = 0D;
    double fixedVal = 0D;
    /**
     * Becomes true when the count-judge setting is on; while it is false, getExceedCount returns
     * 0.
     */
    private boolean hasExceed = false;

    /**
     * 显示数量输入
     */
    private void showDialog(final ArrivalRegInfoBean.GoodDetailDTOListBean item, final boolean isInputAcceptCount) {
        // Handles both accept and reject counts. The prefill is the current count; if an accept
        // count is still zero or empty, the prefill is the whole pending count, so one confirm
        // accepts everything pending. A zero reject count prefills 0.
        String current = "";
        if (isInputAcceptCount) {
            current = CountUtil.countToStr(item.getQuantityReceived());
        } else {
            current = CountUtil.countToStr(item.getRejectedQuantity());
        }
        double input = 0d;
        if (!TextUtils.isEmpty(current) && !getString(R.string.common_zero).equals(current)) {
            input = NumberUtil.parseDouble(current);
        } else if (isInputAcceptCount) {
            input = CountUtil.countToDouble(item.getNotArrivedCount());
        }
        // Upper limit in the goods unit: pending 50 plus an allowance of 3 gives 53. The reject
        // dialog uses the same limit.
        double max = NumberUtil.parseDouble(item.getNotArrivedCount()) + item.getExceedQuantity();
        //换算前的数量
        final double finalDefaultVal = input;
        //switch on ，multi-unit convert
        if (mSetVo.isUnitSwitch()) {
            // With switching on, the prefill and limit are shown in the selected unit;
            // finalDefaultVal keeps the unconverted prefill for the callback.
            input = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), input);
            max = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), max);
        }
        String tooMuchMessage = getString(R.string.common_scan_too_much_and_set);
        final double finalInput = input;
        DialogUtil.setCount(getView().getActivity(), input, max, 0d,
                getString(R.string.common_input_can_not_less_0), tooMuchMessage, count -> {
                    //处理当前输入
                    if (mSetVo.isUnitSwitch()) {
                        // Converting back to the goods unit: an unchanged value reuses the
                        // unconverted prefill, avoiding a round trip. A decimal edit of a non-zero
                        // prefill converts only the change (count minus the shown prefill) and
                        // adds it to the unconverted prefill. Any other entry is converted whole.
                        if (count == finalInput) {
                            //input and count not change, do not to convert,按件录
                            count = finalDefaultVal;
                        } else if (finalInput != 0 && !NumberUtil.isInteger(count)) {
                            //输入为小数，且不为默认0，按件录
                            double value = DoubleUtil.sub(count, finalInput);
                            double goodsCount = DoubleUtil.doubleAdd(finalDefaultVal, BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), value));
                            count = goodsCount;
                        } else {
                            //输入的为整数或者输入为0，按单位录，重新换算成按件录
                            count = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), count);
                        }
                    }
                    //保存输入的数据
                    if (isInputAcceptCount) {
                        item.setQuantityReceived(count);
                    } else {
                        item.setRejectedQuantity(count);
                    }
                    //如果获取了批次信息，则清空批次信息
                    item.setLastBatchInfoList(null);
                    // Typing a count discards lastBatchInfoList, so getCommitGoods falls back to
                    // batchInfoList; refreshData then moves the row to the top and updates the
                    // total.
                    refreshData(item);
                });
    }

    /**
     * Reset asks for confirmation before zeroing everything. Confirm refuses to submit when no
     * goods has a received or rejected count above zero.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_order_position) {
            //重置当前单据
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog();
            }
        } else if (id == R.id.bt_confirm) {
            if (verifyAmountIsZero()) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_please_input_count));
                return;
            }
            commitData();
        }
    }

    /**
     * 提交数据
     */
    private void commitData() {
        // Sends the request built by getCommitGoods; on a 200 code, the activity finishes with
        // RESULT_FIRST_USER as its result code.
        getView().showProgress(true);
        ArrivalRegistrationModel.confirmRegister(getCommitGoods(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // The failure toast carries the server message, context id and sub code; the
                    // screen stays open with its counts.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                ToastUtil.toastSuccess(Util.getString(R.string.location_qc_reg_qc_success));
                getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                getView().getActivity().finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
                Util.playFail();

            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 获取提交数据
     */
    private ArrivalRegistGoodsSaveBean getCommitGoods() {
        // Walks the order's own goods list, not initOrderGoods, and includes only lines with a
        // received or rejected count above zero. Each line's batches come from lastBatchInfoList
        // when it has entries, otherwise from batchInfoList.
        List<ArrivalRegistGoodsSaveBean.DetailDTOListBean> detailLists = new ArrayList<>();

        for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : orderBean.getGoodDetailDTOList()) {
            if ((bean.getQuantityReceived() > 0 || bean.getRejectedQuantity() > 0)) {
                List<ArrivalRegistGoodsSaveBean.ProductionBatchBean> list = new ArrayList<>();
                List<BatchRequestBean> batchList;
                if (CollectionUtil.isEmpty(bean.getLastBatchInfoList())) {
                    batchList = bean.getBatchInfoList();
                } else {
                    batchList = bean.getLastBatchInfoList();
                }

                if (!CollectionUtil.isEmpty(batchList)) {
                    for (BatchRequestBean item : batchList) {
                        // Only batch lines with a received or rejected count above zero are sent.
                        if ((item.getQuantityReceived() > 0 || item.getRejectedQuantity() > 0)) {
                            list.add(new ArrivalRegistGoodsSaveBean.ProductionBatchBean(item.getBatchNo(),
                                    item.getShelfLife(),
                                    item.getShelfLifeUnit(),
                                    item.getBatchNumber(),
                                    item.getProductionDate(),
                                    item.getExpirationDate(),
                                    item.getQuantityReceived(),
                                    item.getRejectedQuantity()
                            ));
                        }
                    }
                }

                // Each line carries the order's stock-in id and number alongside its own SKU
                // fields, memo, counts and batches.
                detailLists.add(new ArrivalRegistGoodsSaveBean.DetailDTOListBean(
                        bean.getSkuId(),
                        bean.getGoodsNo(),
                        bean.getGoodsName(),
                        bean.getSkuName(),
                        bean.getSkuBarcode(),
                        bean.getUnitName(),
                        bean.getIsCertified(),
                        bean.getMemo(),
                        bean.getQuantityReceived(),
                        bean.getRejectedQuantity(),
                        bean.getApprovalNo(),
                        bean.getProductionDepart(),
                        list,
                        bean.getRelDetailId(),
                        orderBean.getStockInId(),
                        orderBean.getStockInNo()
                ));
            }
        }
        // An order without a warehouse takes the cached current store id and name, and the order
        // bean keeps them afterwards.
        if (orderBean.getWarehouseId() == null) {
            final String warehouseId = DFCacheHelper.getStore();
            orderBean.setWarehouseId(warehouseId);
            orderBean.setWarehouseName(DFCacheHelper.getStoreName());
        }
        // The after-sale flag selects code 101; other orders use 100.
        final int outType;
        if (isAfterSaleOrder) {
            outType = 101;
        } else {
            outType = 100;
        }
        // The header carries the running amount as text, the logged-in user, the current time, the
        // recorded box ids and the vendor.
        return new ArrivalRegistGoodsSaveBean(orderBean.getOwnerId(),
                orderBean.getOwnerName(), orderBean.getWarehouseId(), orderBean.getWarehouseName(),
                orderBean.getStockInId(), orderBean.getStockInNo(), orderBean.getRelNo(),
                orderBean.getInType(), "",
                "" + amount,
                //当前登录用户id和登录名
                DFCacheHelper.getUserId(), DFCacheHelper.getLoginName(),
                //当前时间
                TimeUtil.stampToDateHour(System.currentTimeMillis()),
                orderBean.getBoxIdList(), detailLists, outType,orderBean.getVendorId(),orderBean.getVendorName()
        );

    }

    /**
     * 新扫码的处理
     *
     * @param input 扫码输入
     */
    private void scanSearch(String input) {
        // Empty input is ignored.
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // 处理传入的条码
        dealGoodNo(input);
    }

    /**
     * 扫码输入框扫码触发监听
     *
     * @param scanCode 扫入的条形码
     */
    @Override
    public boolean onScan(String scanCode) {
        if (!TextUtils.isEmpty(scanCode)) {
            scanSearch(scanCode);
        }
        // The scan box is cleared and refocused after every scan, whether or not it matched
        // anything.
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 处理扫条码的情况
     *
     * @param input 处理传入的条码
     */
    private void dealGoodNo(String input) {
        // Resets the target position so refreshGoods does nothing unless a goods matches below.
        mPosition = -1;
        // The intercepted barcode is what gets matched; the raw input is kept for the box path.
        mBarcode = InterceptUtil.interceptBarcode(input);
        boolean goodsExist = false;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            ArrivalRegInfoBean.GoodDetailDTOListBean bean = initOrderGoods.get(i);
            // Assist barcodes are one comma-separated string, uppercased so verifyBarcodeExsit can
            // compare them with the uppercased scan.
            List<String> taskGoodsMainBarcodeAssistBarcodesList = bean.getSkuAssBarcode() != null ? Arrays.asList(bean.getSkuAssBarcode().toUpperCase().split(",")) : null;
            // The first goods whose barcode or assist barcode matches is used; later goods are not
            // checked.
            if (verifyBarcodeExsit(bean, mBarcode, taskGoodsMainBarcodeAssistBarcodesList)) {
                goodsExist = true;
                mGoods = bean;
                mPosition = i;
                // For batch goods, the scan goes into the first unlocked batch line. With no
                // unlocked line, the batch page opens and the scan adds nothing.
                if (1 == bean.getIsBatch()) {
                    List<BatchRequestBean> list;
                    if (!CollectionUtil.isEmpty(bean.getLastBatchInfoList())) {
                        list = bean.getLastBatchInfoList();
                    } else {
                        list = bean.getBatchInfoList();
                    }
                    if (!CollectionUtil.isEmpty(list)) {
                        for (BatchRequestBean mBatchItem : list) {
                            if (!mBatchItem.isLocked()) {
                                getAssistBarcodeConvert(mBarcode, mBatchItem);
                                return;
                            }
                        }
                    }
                    getGoodsDetail(mGoods);
                } else {
                    // Non-batch goods leave the loop and are converted below without a batch line.
                    break;
                }
                return;
            }
        }



        /*
         * 无单据商品
         */
        if (!goodsExist) {
            //判断是否已经被扫到
            if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(input.toUpperCase())) {
                // A box number already recorded on the order is refused; the check uses upper
                // case, the same way refreshBoxGoods stores it.
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            // Any other unmatched code is tried as a box number.
            verifyBoxNo(input);
            return;
        }
        //有当前输入商品条码则根据辅条码进行转换
        getAssistBarcodeConvert(mBarcode, null);
    }


    /**
     * 盒号校验
     *
     * @param input 盒号
     */
    private void verifyBoxNo(final String input) {

        // When BoxUtil.getBoxStr() returns empty text, no box lookup is made. The not-found
        // message, here and in the failure branches below, shows only while nothing has been
        // registered.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            //尚未登记任何数量时提示
            if (amount == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
            }
            return;
        }
        getView().showProgress(true);
        String ownerId = this.ownerId != null ? this.ownerId : DFCacheHelper.getMemberId();
        model.getBoxGoodsInfos(input, ownerId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    if (amount == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                    }
                    return;
                }
                List<ReceiveBoxBean> boxBeanList = response.getResult().getData();
                if (boxBeanList == null || boxBeanList.size() <= 0) {
                    if (amount == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                    }
                    return;
                }
                // Every SKU in the box must be among the rows currently held by the adapter; a
                // single missing SKU refuses the whole box.
                List<ArrivalRegInfoBean.GoodDetailDTOListBean> mGoods = simpleAdapter.getData();
                for (ReceiveBoxBean receiveBoxBean : boxBeanList) {
                    boolean isContain = false;
                    for (ArrivalRegInfoBean.GoodDetailDTOListBean goods : mGoods) {
                        if (receiveBoxBean.getSkuId().equals(goods.getSkuId())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                        return;
                    }
                }
                //存在盒子里面商品全部都在单据中
                getBoxGoodsBarcodeConvert(boxBeanList, input);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 刷新指定商品数据
     */
    private void refreshData(ArrivalRegInfoBean.GoodDetailDTOListBean item) {
        // Reorders only when the adapter holds more than one row. A goods not yet loaded is pulled
        // from its chunk and appended. A finished first row, other than the edited goods, is sent
        // to the bottom. The edited goods goes to the top, where binding highlights position 0.
        Util.playSuccess();
        //大于一条数据才进行操作
        if (simpleAdapter.getData().size() > 1) {
            //当前商品没有在初始list中才去遍历
            if (!simpleAdapter.getData().contains(item)) {
                // Taking it out of its chunk stops onMainEventBus from adding the same goods a
                // second time.
                List<ArrivalRegInfoBean.GoodDetailDTOListBean> allGoods = null;
                for (List<ArrivalRegInfoBean.GoodDetailDTOListBean> list : allGoodsLists) {
                    if (list.contains(item)) {
                        allGoods = list;
                        break;
                    }
                }
                //找到原来的集合
                if (allGoods != null) {
                    //删除allGoods中的item
                    allGoods.remove(item);
                    //新增原adapter中数据
                    simpleAdapter.addData(item);
                }
            }
            //取出第一个数据
            ArrivalRegInfoBean.GoodDetailDTOListBean firstItem = simpleAdapter.getData().get(0);
            //第一个不是当前输入数据，且是已完成数据
            if (firstItem != item && firstItem.getQuantityReceived() == NumberUtil.parseFloat(firstItem.getNotArrivedCount())) {
                //数据移到列表底部
                simpleAdapter.getData().remove(firstItem);
                // For example, a first row with pending "10" and 10 received moves to the end
                // before the edited goods is placed first.
                simpleAdapter.getData().add(firstItem);
            }
            //将当前选中的数据置顶
            simpleAdapter.getData().remove(item);
            simpleAdapter.getData().add(0, item);
            //每将操作数据置顶时，滑至顶部
            getView().getList().smoothScrollToPosition(0);
        }
        // The total and the redraw happen even when there is only one row.
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * 验证条码是否存在
     *
     * @param bean                         商品信息
     * @param input                        输入条码
     * @param taskGoodsMainBarcodeAssistBarcodesList 辅条码list
     * @return true-存在
     */
    private boolean verifyBarcodeExsit(ArrivalRegInfoBean.GoodDetailDTOListBean bean, String input, List<String> taskGoodsMainBarcodeAssistBarcodesList) {
        // The main barcode is compared ignoring case, and assist barcodes against the uppercased
        // input; a null main barcode with a null list gives false.
        return (bean.getSkuBarcode() != null && bean.getSkuBarcode().equalsIgnoreCase(input)) || (taskGoodsMainBarcodeAssistBarcodesList != null && taskGoodsMainBarcodeAssistBarcodesList.contains(input.toUpperCase()));
    }

    /**
     * 根据条码获取辅条码转换
     *
     * @param input 输入辅条码
     */
    private void getAssistBarcodeConvert(final String input, final BatchRequestBean mBatchItem) {
        // Asks the server how the scanned code converts to units and keeps only the first entry
        // for mGoods' SKU. No entry means the code has no unit for this goods. mGoods must already
        // point at the matched goods.
        CommonPresenter.getAssistBarcodeConvert(input, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                if (data != null) {
                    List<AssistBarcodeConvertBean> assistBarcodeConvert = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            assistBarcodeConvert.add(bean);
                            break;
                        }
                    }
                    if (assistBarcodeConvert.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    startAssistBarcodeConvert(assistBarcodeConvert, mBatchItem);
                } else {
                    // A null list is handled as a failure with an empty message.
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                //判断subCode
                if (getSubCode() != null) {
                    // A sub code on the response takes precedence over the plain message.
                    ToastUtil.toastFail(getMessage(), getContextId(),getSubCode());
                } else if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                    Util.playFail();
                } else {
                    Util.playFail();
                }
            }
        });
    }

    /**
     * 开始辅条码转换
     *
     * @param goodsUnitList 单位信息
     */
    private void startAssistBarcodeConvert(List<AssistBarcodeConvertBean> goodsUnitList, BatchRequestBean mBatchItem) {
        // The quantity the scan adds, in the goods unit. A result of 0 means the goods unit was
        // not found in the conversion data.
        double input = CountUtil.countToDouble(CollectionUtil.isEmpty(goodsUnitList) ? 1d : BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName()));
        if (input == 0) {
            //找不到相关单位
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
        } else {
            // For example, a conversion of 12 with 5 already received makes 17, which is accepted
            // only if it does not exceed pending plus allowance. Over the limit, a tip shows and
            // nothing changes.
            double total = DoubleUtil.doubleAdd(input, mGoods.getQuantityReceived());
            //判断扫描数量是否超收
            double max = NumberUtil.parseDouble(mGoods.getNotArrivedCount()) + mGoods.getExceedQuantity();
            String tooMuchMessage = getString(R.string.common_scan_too_much_and_set);
            if (total > max) {
                Util.playFail();
                DialogUtil.tip(getView().getActivity(), tooMuchMessage);
            } else {
                mGoods.setQuantityReceived(total);
                if (1 == mGoods.getIsBatch() && mBatchItem != null) {
                    List<BatchRequestBean> list;
                    if (!CollectionUtil.isEmpty(mGoods.getLastBatchInfoList())) {
                        list = mGoods.getLastBatchInfoList();
                    } else {
                        list = mGoods.getBatchInfoList();
                    }
                    // The scanned batch line, matched by number ignoring case, gets the added
                    // quantity and is unlocked; all other lines are locked.
                    for (BatchRequestBean b : list) {
                        if (mBatchItem.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                            b.setQuantityReceived(DoubleUtil.doubleAdd(b.getQuantityReceived(), input));
                            b.setLocked(false);
                        } else {
                            b.setLocked(true);
                        }
                    }
                }
                refreshGoods();
            }
        }
    }

    /**
     * 获取盒子里面商品条形码
     *
     * @param boxBeanList 盒子里面商品
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String input) {
        // Requests unit conversions for each distinct SKU barcode in the box, then applies the box
        // counts through updateData.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    ////准备盒子里面需要修改收货数量的商品，准备修改的信息列表，
                    // 用于判断是否存在单据中执行修改信息的商品，这里按照可用商品来处理
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<ArrivalRegInfoBean.GoodDetailDTOListBean> boxGoods = new ArrayList<>();
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    // The two lists start empty and are filled inside updateData.
                    updateData(boxBeanList, data, input, boxGoods, goodsUnitList);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
     * Builds a comma-joined list of non-empty SKU barcodes without repeats: barcodes A, B, A give
     * "A,B".
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        StringBuilder skuBarcodes = new StringBuilder();
        for (ReceiveBoxBean bean : boxBeanList) {
            if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodes.toString())) {
                    skuBarcodes.append(bean.getSkuBarcode());
                } else {
                    if (!Arrays.asList(skuBarcodes.toString().split(",")).contains(bean.getSkuBarcode())) {
                        skuBarcodes.append(",");
                        skuBarcodes.append(bean.getSkuBarcode());
                    }
                }
            }

        }
        return skuBarcodes.toString();
    }

    /**
     * For each order goods whose SKU is both in the box and in the conversion data, the received
     * count grows by the factor for its unit times the box count, and lastBatchInfoList is
     * cleared. goodsUnitList holds one conversion at a time. For example, factor 12, box count "2"
     * and 5 already received give 29.
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> data, String input, List<ArrivalRegInfoBean.GoodDetailDTOListBean> boxGoods, List<AssistBarcodeConvertBean> goodsUnitList) {
        ArrivalRegInfoBean.GoodDetailDTOListBean largeUnitGoods = null;
        for (ArrivalRegInfoBean.GoodDetailDTOListBean isFindGoods : initOrderGoods) {
            for (ReceiveBoxBean receiveBoxBean : boxBeanList) {
                if (receiveBoxBean.getSkuId().equals(isFindGoods.getSkuId())) {
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(isFindGoods.getSkuId())) {
                            //模拟单个条形码集合进行保存和消耗
                            boxGoods.add(isFindGoods);
                            goodsUnitList.clear();
                            goodsUnitList.add(bean);
                            //修改商品明细数据
                            isFindGoods.setQuantityReceived(DoubleUtil.doubleAdd(DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, isFindGoods.getUnitName(), 1), NumberUtil.parseDouble(receiveBoxBean.getBoxCount())), isFindGoods.getQuantityReceived()));
                            isFindGoods.setLastBatchInfoList(null);
                            // Keeps the last goods changed; refreshBoxGoods runs refreshData on
                            // that one goods.
                            largeUnitGoods = isFindGoods;
                        }
                    }
                }
            }
        }
        refreshBoxGoods(boxBeanList, data, input, boxGoods, largeUnitGoods);
    }

    /**
     * Records the box on the order even if no goods changed, so the same number is refused next
     * time; only the first box row's id is stored. Changed goods not yet loaded are moved from
     * their chunk into the adapter before refreshData.
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> data, String input, List<ArrivalRegInfoBean.GoodDetailDTOListBean> boxGoods, ArrivalRegInfoBean.GoodDetailDTOListBean largeUnitGoods) {
        //创建必要的集合
        final List<String> boxNoList = orderBean.getBoxNoList() == null ? new ArrayList<String>() : orderBean.getBoxNoList();
        final List<String> boxIdList = orderBean.getBoxIdList() == null ? new ArrayList<String>() : orderBean.getBoxIdList();
        boxNoList.add(input.toUpperCase());
        //只取第一条数据的boxId
        boxIdList.add(boxBeanList.get(0).getBoxId());
        //保存盒子号和盒子维度的id
        orderBean.setBoxNoList(boxNoList);
        orderBean.setBoxIdList(boxIdList);
        //刷新数据
        if (largeUnitGoods != null) {
            for (ArrivalRegInfoBean.GoodDetailDTOListBean isInsertItem : boxGoods) {
                if (!simpleAdapter.getData().contains(isInsertItem)) {
                    List<ArrivalRegInfoBean.GoodDetailDTOListBean> allGoods = null;
                    for (List<ArrivalRegInfoBean.GoodDetailDTOListBean> list : allGoodsLists) {
                        for (AssistBarcodeConvertBean bean : data) {
                            if (bean.getSkuId().equals(isInsertItem.getSkuId()) && list.contains(isInsertItem)) {
                                allGoods = list;
                                break;
                            }
                        }
                        if (allGoods != null) {
                            break;
                        }
                    }
                    if (allGoods != null) {
                        allGoods.remove(isInsertItem);
                        simpleAdapter.addData(isInsertItem);
                    }
                }
            }
            refreshData(largeUnitGoods);
        }
    }

    /**
     * 刷新商品列表
     */
    private void refreshGoods() {
        // The total is set first, then the reorder runs only when dealGoodNo left a valid
        // mPosition; refreshData sets the total again.
        setTotalAmount();
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            //更改当前商品数据数量
            refreshData(mGoods);
            simpleAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_BATCH) {
            List<BatchRequestBean> list = data.getParcelableArrayListExtra("productionBatchList");
            if (list != null) {
                // The goods totals are replaced by the sums of the
                // returned batch lines. mGoods must still be the goods that opened the batch page.
                mGoods.setLastBatchInfoList(list);
                double quantityReceived = 0;
                double rejectedQuantity = 0;
                for (BatchRequestBean item : list) {
                    quantityReceived = DoubleUtil.doubleAdd(quantityReceived, item.getQuantityReceived());
                    rejectedQuantity = DoubleUtil.doubleAdd(rejectedQuantity, item.getRejectedQuantity());
                }
                mGoods.setQuantityReceived(quantityReceived);
                mGoods.setRejectedQuantity(rejectedQuantity);
                mGoods.setLastBatchInfoList(list);
                // A single returned batch line is unlocked, so the next scan of this goods goes
                // into it.
                if (list.size() == 1) {
                    list.get(0).setLocked(false);
                }
                refreshData(mGoods);
            }
        }
    }


    /**
     * 设置总的数量
     */
    private void setTotalAmount() {
        // Sums in the goods unit, whatever display unit is selected. For example, received 3 and 4
        // against pending 10 and 20 pass 7 and 30 to the slash-count format.
        amount = 0;
        double notArriveCount = 0d;
        for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, bean.getQuantityReceived());
            notArriveCount = DoubleUtil.doubleAdd(notArriveCount, NumberUtil.parseDouble(bean.getNotArrivedCount()));
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                CountUtil.countToStr(amount),
                CountUtil.countToStr(notArriveCount)
        ));
    }

    /**
     * 判断数据是否为0
     */
    private boolean verifyAmountIsZero() {
        // Returns false at the first goods with a received or rejected count above zero; an empty
        // list counts as all zero.
        for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : initOrderGoods) {
            if (bean.getQuantityReceived() > 0) {
                return false;
            }
            if (bean.getRejectedQuantity() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 重置商品登记
     */
    private void resetAll() {
        // Zeroes the received and rejected counts, drops the latest batch lists and recorded
        // boxes, and sets the header to 0 against the pending total; the row order is left as it
        // is.
        double notArriveCount = 0d;
        if (initOrderGoods.size() > 0) {
            for (ArrivalRegInfoBean.GoodDetailDTOListBean bean : initOrderGoods) {
                bean.setQuantityReceived(0d);
                bean.setRejectedQuantity(0d);
                bean.setLastBatchInfoList(null);
                notArriveCount = DoubleUtil.doubleAdd(notArriveCount, NumberUtil.parseDouble(bean.getNotArrivedCount()));
            }
        }
        orderBean.setBoxIdList(null);
        orderBean.setBoxNoList(null);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                "0",
                CountUtil.countToStr(notArriveCount)
        ));
        mBarcode = "";
        Util.playSuccess();
        amount = 0d;
    }

    /**
     * 显示操作弹窗
     */
    private void showExcptionDialog() {
        // Reset runs only after the operator confirms.
        String tip = Util.getString(R.string.location_move_reset_promote);
        DialogUtil.confirm(getView().getActivity(), tip, v -> resetAll());
    }

    /**
     * 将一组数据分为多组
     *
     * @param arr      用来分组的数据
     * @param pageSize 每组数据个数
     */
    private List<List<ArrivalRegInfoBean.GoodDetailDTOListBean>> splitList(List<ArrivalRegInfoBean.GoodDetailDTOListBean> arr, int pageSize) {
        // The chunk count is size / pageSize rounded up: 65 items and page size 30 give 2 + 1 = 3.
        // Each chunk takes indexes i*pageSize to pageSize*(i+1)−1 and skips those past the end.
        List<List<ArrivalRegInfoBean.GoodDetailDTOListBean>> list = new ArrayList<>();
        int x = arr.size() / pageSize + ((arr.size() % pageSize) == 0 ? 0 : 1);
        for (int i = 0; i < x; i++) {
            List<ArrivalRegInfoBean.GoodDetailDTOListBean> subList = new ArrayList<>();
            for (int j = i * pageSize; j <= pageSize * (i + 1) - 1; j++) {
                if (j <= arr.size() - 1) {
                    subList.add(arr.get(j));
                }
            }
            list.add(subList);
        }
        return list;
    }

    /**
     * Advances listIndex and posts the load-more event; the append happens in onMainEventBus on
     * the main thread.
     */
    @Override
    public void onLoadMoreRequested() {
        listIndex++;
        EventBus.getDefault().post(new EventMsg(loadMoreAction, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            if (loadMoreAction.equals(bean.getAction())) {
                // Appends the first non-empty chunk from listIndex onward; chunks can be empty
                // after refreshData pulled their goods into the adapter.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // Load-more ends once the adapter holds at least as many rows as initOrderGoods.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    //设置加载完毕
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            }
            // Sticky events are cleared after any non-null event, load-more or not.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Unregisters from EventBus so no more events reach this presenter, and clears sticky events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
