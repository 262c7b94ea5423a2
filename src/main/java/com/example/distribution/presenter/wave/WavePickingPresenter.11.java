package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.ConfirmByGoodsAdapter;
import com.example.distribution.bean.repairgoods.CreatReplenishmentGoodsBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.view.NewPickingView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for the wave picking flow.
 */
public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
  private PickSetBean pickSetBean;
  private final NewPickingModel newPickingModel;
  private List<NewWaveGoodsBean> allGoodsList;

  private Map<String, List<NewWaveGoodsBean.GoodsListBean>> allGoodsMap;
  private List<NewWaveGoodsBean.GoodsListBean> goodsList;
  private NewWavePositionBean currentPositionBean;
  private String collectPosition;

  private List<WaveDetailListBean> waveDetailList;
  private List<WaveGoodDetailBean> waveGoodsDetailList;
  private WaveDetailListBean data;
  private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
  private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
  private ConfirmByGoodsAdapter byGoodsAdapter;
  private boolean isSameGoods = false; // true 货位列表有相同的商品 反之没有
  private boolean isConfirmPosition; // 货位是否确认
  private boolean isNeedConfirmation; //是否开启确认货位
  private boolean isNeedConfirmationGoods; // 是否开启确认商品
  private boolean isRestPosition;
  private boolean allowSelectStorageUnit; //是否允许切换单位

  private double convert;
  private String waveId;

  private String nextSerarchKey; // 下一个拣货商品
  private String isFirstPick;
  private WaveBean dataBean; // 波次对象
  private String pickData; // 拣货结果数据
  private boolean pickCountAddByScan;

  private void getGoodsInfosBySkuIds(List<NewWaveGoodsBean> dataList) {
    // A set is used so each skuId is requested once, even when the same goods sit on several
    // positions.
    Set<String> skuIds = new HashSet<>(16);
    for (NewWaveGoodsBean newWaveGoodsBean : dataList) {
      List<NewWaveGoodsBean.GoodsListBean> goodsListBean = newWaveGoodsBean.getGoodsList();
      for (NewWaveGoodsBean.GoodsListBean goodsList : goodsListBean) {
        skuIds.add(goodsList.getSkuId());
      }
    }
    // Progress is shown here and hidden in onComplete, whatever the result.
    showProgress(true);
    CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
      @Override
      public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
        //请求商品信息，来设置 多单位 和显示 辅助单位
        for (NewWaveGoodsBean newWaveGoodsBean : dataList) {
          List<NewWaveGoodsBean.GoodsListBean> goodsListBean = newWaveGoodsBean.getGoodsList();
          for (NewWaveGoodsBean.GoodsListBean goodsList : goodsListBean) {
            // Each row is matched against every returned bean by skuId. If several beans share a
            // skuId, the last one's unit list wins.
            for (AssistBarcodeAndUnitCountRateBean e : erpGoodsBeanList) {
              if (goodsList.getSkuId().equals(e.getSkuId())) {
                goodsList.setUnitList(e.getUnitList());
              }
            }
            if (!TextUtils.isEmpty(goodsList.getStorageUnit())) {
              goodsList.setSelectUnit(goodsList.getStorageUnit());
            } else {
              goodsList.setSelectUnit(goodsList.getUnit());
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
        showProgress(false);
        // onComplete runs after both success and failure, so the wave is always loaded. After a
        // failed lookup, the unit lists stay unset and selectUnit is not filled.
        setWaveData(dataList);
      }
    });
  }

  /**
   * 获取波次进度
   */
  private void getWaveProgress() {
    newPickingModel.getWaveProgress(waveId, new DFHttpCallBack<DFResponse<WavePickProgressBean>>(getView().getActivity()) {
      @Override
      public void onSuccess(DFResponse<WavePickProgressBean> dfResponse) {
        if (dfResponse.getCode() == 200) {
          WavePickProgressBean wavePickProgressBean = dfResponse.getResult().getData();
          // A response without data is ignored without any message.
          if (wavePickProgressBean == null) return;
          // isFirstPick is only ever set to "1" here; a nonzero pick count leaves it unchanged.
          if (DoubleUtil.equals(wavePickProgressBean.getPickCount(), 0.0)) {
            isFirstPick = "1";
          }
        } else {
          ToastUtil.toastFail(dfResponse.getMsg(), dfResponse.getResult().getContextId());
        }
      }

      @Override
      public void onError(String errStr) {
        Util.playFail();
        PrintUtil.toastMakeText(errStr);
        super.onError(errStr);
      }
    });
  }

  private void setWaveData(List<NewWaveGoodsBean> dataList) {
    // This is cleared first so no position from the previous load survives when the list is empty
    // and the wave finishes.
    this.currentPositionBean = null;
    this.allGoodsList = dataList;
    if (CollectionUtil.isEmpty(allGoodsList)) {
      PrintUtil.toastMakeText(Util.getString(R.string.dis_wave_has_picked_up));
      DFSpeeckUtil.speeck(Util.getString(R.string.dis_wave_has_picked_up)); // 播报语音提示捡货完成
      waveFinish("finish");
      return;
    }
    for (NewWaveGoodsBean bean : allGoodsList) {
      // The map is keyed by positionsId, so a repeated positionsId replaces the earlier goods
      // list. collectPosition ends up as the last bean's gather position.
      allGoodsMap.put(bean.getPositionsId(), bean.getGoodsList());
      collectPosition = bean.getGatherPosition();
    }
    getWavePositionList();
  }

  /**
   * 获取商品列表
   */
  private void getGoodsList() {
    Util.playSuccess();
    // pickData must be serialized here, before goodsList is replaced below, so it holds the goods
    // of the position being left. If there were no previous goods, it keeps its older value.
    if (!CollectionUtil.isEmpty(goodsList)) {
      pickData = GsonUtil.jsonToString(goodsList);
    }
    // currentPositionBean must be set before this call, and the lookup depends on setWaveData
    // having filled allGoodsMap.
    this.goodsList = allGoodsMap.get(currentPositionBean.getPositionsId());

    //在波次 未完结的情况下，才会对商品以外的数据进行处理
    if (dataBean.getWaveStatus() != 2) {
      // Positions follow the list order before sorting, so three goods get 0, 1 and 2.
      int i = 0;
      for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {//商品位置 按列表顺序
        goodsBean.setPosition(i++);
        // Goods without a barcode cannot be confirmed by scan, so they are left unconfirmed.
        if (isNeedConfirmationGoods && !TextUtils.isEmpty(goodsBean.getSkuBarcode())) {
          goodsBean.setConfirmGoods(true);
        }
        // This is the baseline of counts already picked, taken before any edit on this screen.
        goodsBean.setOldPickCount(goodsBean.getPickCount()); //设置历史拣货数量

        //批次拣货数量
        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoList = goodsBean.getBatchInfoList();
        if (batchInfoList != null) {
          for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batch : batchInfoList) {
            batch.setOldBatchPick(batch.getBatchPick());//设置历史拣货数量
          }
        }

        //多数据 取值 处理
        List<WaveDetailListBean> waveDetailListBeans = goodsBean.getWaveDetailList();
        if (waveDetailListBeans != null) {
          for (WaveDetailListBean detailList : waveDetailListBeans) {
            detailList.setSkuBarcode(goodsBean.getSkuBarcode());  //设置商品条码
            detailList.setOldPickCount(detailList.getPickCount()); //设置历史拣货数量
          }
        }

        //按货拣货数量处理
        List<WaveGoodDetailBean> waveGoodDetailDTOList = goodsBean.getWaveGoodDetailDTOList();
        if (waveGoodDetailDTOList != null) {
          for (WaveGoodDetailBean bean : waveGoodDetailDTOList) {
            // This unlocks only on exact equality. An over-picked line, such as pickCount 5
            // against needPick 4, stays locked.
            if (bean.getPickCount() == bean.getNeedPick()) { // 拣货数量=需拣货数量 时解锁
              bean.setUnlock(true);
            }
            bean.setSkuBarcode(goodsBean.getSkuBarcode());  //设置商品条码
            bean.setOldPickCount(bean.getPickCount()); //设置历史拣货数量
          }
        }
      }
    }
    //自动排序
    automaticSorting();
    autoFillGoodsCount();

    //如果有指定的拣货商品搜索，需要对其进行拣货
    if (!TextUtils.isEmpty(nextSerarchKey)) {
      scanGoods(nextSerarchKey, nextSerarchKey);
      // The key is cleared after one use, so it applies only to the first load after it was set.
      nextSerarchKey = "";
    }

    getNextPickGoods();

    //在新加载商品列表时 将 重置位置 置为 false
    isRestPosition = false;
  }

  /**
   * 根据单据信息创建补货单
   */
  private void createReplenishmentBill(NewWaveGoodsBean.GoodsListBean goodsListBean) {
    getView().showProgress(true);
    newPickingModel.createReplenishmentBill(getCreatReplenishmentGoodsList(goodsListBean), new DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>>(getView().getActivity(), false) {
      @Override
      public void onSuccess(DFResponse<QuickCreateReplenishResultBean> dfResponse) {
        // Progress is hidden on both the success and error paths.
        getView().showProgress(false);
        if (dfResponse.getCode() == 200) {
          ToastUtil.toastSuccess(getString(R.string.dis_create_replensh_bill_success));
        } else {
          ToastUtil.toastFail(ResponseUtil.error(getString(R.string.dis_create_replensh_bill_failed), dfResponse));
        }
      }

      @Override
      public void onError(String errStr) {
        getView().showProgress(false);
        ToastUtil.toastFailNoSpeak(errStr);
      }

    });
  }

  /**
   * 获取创建补货商品信息
   */
  private String getCreatReplenishmentGoodsList(NewWaveGoodsBean.GoodsListBean goodsListBean) {
    List<CreatReplenishmentGoodsBean> list = new ArrayList<>();
    // The bill is built for the current position, so currentPositionBean must be set.
    CreatReplenishmentGoodsBean goodsBean = new CreatReplenishmentGoodsBean(DFCacheHelper.getStore(), dataBean.getOwnerId(), goodsListBean.getSkuId(), "0", currentPositionBean.getPositionsId());
    list.add(goodsBean);

    return GsonUtil.toJson(list);
  }


  private class RecyclerViewAdapter extends BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean, BaseViewHolder> {
    //商品属性设置
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

    RecyclerViewAdapter(List<NewWaveGoodsBean.GoodsListBean> goodsLists) {
      super(R.layout.dis_item_picking, goodsLists);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final NewWaveGoodsBean.GoodsListBean item) {

      //根据配置 控制 商品相关属性的显示与不显示.
      baseViewHolder.setVisible(R.id.iv_goods_pic, config.isShowImage());
      baseViewHolder.setVisible(R.id.tv_goods_name, config.isShowName());
      baseViewHolder.setVisible(R.id.tv_goods_no, config.isShowNo());
      baseViewHolder.setVisible(R.id.tv_rule, config.isShowSpec());
      baseViewHolder.setVisible(R.id.tv_company, config.isShowUnit());
      CopyTextView copyTextView = baseViewHolder.getView(R.id.tv_goods_barcode);
      if (!config.isShowBarcode()) {
        copyTextView.setVisibility(View.INVISIBLE);
      }
      GoodsAttrShowUtil.mainBarcode(baseViewHolder, item.getMainBarcode(), config.isShowMainBarcode());


      ImageView imageView = baseViewHolder.getView(R.id.iv_goods_pic);
      if (item.isSelected()) {
        baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
      } else {
        baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
      }
      //图片设置
      ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
      imageView.setOnClickListener(v -> ShowImageActivity.startActivity(getView().getActivity(), item.getImgUrl()));
      baseViewHolder.setText(R.id.tv_goods_name, item.getGoodsName());
      baseViewHolder.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
      baseViewHolder.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSpecNo() == null ? "" : item.getSpecNo()));
      baseViewHolder.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));
      CopyTextView tv_goods_barcode = baseViewHolder.getView(R.id.tv_goods_barcode);
      tv_goods_barcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
      // With unit switching on, needPick is converted from unit to selectUnit before display;
      // otherwise it is shown as is.
      baseViewHolder.setText(R.id.tv_all_num, " / " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getNeedPick())) : CountUtil.countToStr(item.getNeedPick())));
      baseViewHolder.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
      baseViewHolder.setText(R.id.tv_goods_serial_number, Util.getText(item.getGoodsSeq()));
      // A zero pick count shows an empty field rather than 0.
      baseViewHolder.setText(R.id.et_goods_num, item.getPickCount() != 0.0 ? (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getPickCount())) : CountUtil.countToStr(item.getPickCount())) : "");
      boolean isShortage = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_WAVEPICK_MARK_OUT_OF_STOCK));
      // The shortage button is hidden when the out-of-stock config is "1" or the wave status is 2.
      baseViewHolder.setVisible(R.id.tv_shortage, !isShortage && dataBean.getWaveStatus() != 2);

      //根据设置显示库存
      if (pickSetBean.getShowStock() == 1||(pickSetBean.isShowWaveGoodsDetail()&&pickSetBean.isShowWaveQuantity())){
        baseViewHolder.setVisible(R.id.tv_stock, true);
        baseViewHolder.setText(R.id.tv_stock, Util.getString(R.string.dis_quantity_in_stock)+"："+(allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(),item.getUnit(),item.getSelectUnit(),item.getStock())) : CountUtil.countToStr(item.getStock())));
      }else {
        baseViewHolder.setVisible(R.id.tv_stock,false);
      }

      if (GrayScaleCache.isStockPositionSnWhite()&&"1".equals(item.getIsSn())){
        baseViewHolder.setVisible(R.id.snBatchFlag,true);
      }else {
        baseViewHolder.setVisible(R.id.snBatchFlag,false);
      }

      RecyclerView recyclerView = baseViewHolder.getView(R.id.recycleview);
      RecyclerView recyclerViewTab = baseViewHolder.getView(R.id.recycleview_tab);
      baseViewHolder.addOnClickListener(R.id.tv_shortage);
      baseViewHolder.addOnClickListener(R.id.tvSwitchPosition);
      baseViewHolder.addOnClickListener(R.id.tv_picked_need);
      baseViewHolder.addOnClickListener(R.id.snBatchFlag);

      //未开启多单位时 正常显示原单位
      if (config.isShowUnit()) {
        // Exactly one of tv_company and ll_unit is visible. ll_unit needs switching on and more
        // than one unit, so two units give the switcher.
        baseViewHolder.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
        baseViewHolder.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1); //有多个单位时显示单位切换
        baseViewHolder.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
      }
      // The listener is added even when ll_unit is hidden.
      baseViewHolder.addOnClickListener(R.id.ll_unit);

      // These shared fields are overwritten for every bound row, so they hold the current item's
      // lists only while this row is being bound. The code below relies on that.
      waveDetailList = item.getWaveDetailList();
      waveGoodsDetailList = item.getWaveGoodDetailDTOList();

      // The field turns green once the picked count reaches the need (4 of 4, or 5 of 4) and stays
      // red below it.
      if (item.getPickCount() >= item.getNeedPick()) {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
      } else {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
      }
      baseViewHolder.setVisible(R.id.tv_goods_serial_number, pickSetBean.isShowSerial() || (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveNumber()));
      // Missing flags are written back to the item as "0", so later "1" checks always see a value.
      if (item.getIsBatch() == null) {
        item.setIsBatch("0");
      }
      if (item.getIsSn() == null) {
        item.setIsSn("0");
      }

      //明细行号小于50 或者 文字分布 时，才显示分布区域
      if ((!CollectionUtil.isEmpty(waveDetailList) && waveDetailList.get(waveDetailList.size() - 1).getRowNo() < 50)
          || "文字分布".equals(pickSetBean.getPickStyle())
          ) {
        boolean isMulti = (isSameGoods && "边拣边分".equals(pickSetBean.getWavePickStyleSame()))
            || (!isSameGoods && "边拣边分".equals(pickSetBean.getWavePickStytle()))
            || "按栏确认".equals(pickSetBean.getPickSubmit());
        if (isMulti) {
          baseViewHolder.setVisible(R.id.rl_layout, true);
          // Column confirmation takes precedence over the text style and the 100-goods threshold.
          if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewTab.setVisibility(View.GONE);
            initByGoodsAdapter(recyclerView, item);
            byGoodsAdapter.setNewData(waveGoodsDetailList);
          } else if ("文字分布".equals(pickSetBean.getPickStyle()) || goodsList.size() > 100) {//文字显示 或者 商品数量>100 使用recyclerview
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewTab.setVisibility(View.GONE);
            initAdapter(recyclerView, item);
            adapter.setNewData(waveDetailList);
          } else {
            recyclerView.setVisibility(View.GONE);
            recyclerViewTab.setVisibility(View.VISIBLE);
            // The tab container is cleared before rebuilding because a recycled holder still holds
            // the previous row's views.
            recyclerViewTab.removeAllViews();
            setRecycleView(recyclerViewTab, waveDetailList, item);
          }
        } else {
          baseViewHolder.setVisible(R.id.rl_layout, false);
        }
      } else {
        baseViewHolder.setVisible(R.id.rl_layout, false);
      }

      RecyclerView batch_recycleView = baseViewHolder.getView(R.id.batch_recycleview);
      setBatchAdapter(batch_recycleView, item);

      // The batch list is hidden in column-confirm mode even when batches exist.
      if (!CollectionUtil.isEmpty(item.getBatchInfoList()) && !"按栏确认".equals(pickSetBean.getPickSubmit())) {
        baseViewHolder.setVisible(R.id.text, true);
        baseViewHolder.setVisible(R.id.batch_recycleview, true);
      } else {
        baseViewHolder.setVisible(R.id.text, false);
        baseViewHolder.setVisible(R.id.batch_recycleview, false);
      }
      batchAdapter.setNewData(item.getBatchInfoList());
      //设置控制跳转货位
      if (pickSetBean.isSwitchPosition()){
        baseViewHolder.setVisible(R.id.tvSwitchPosition,true);
      }else {
        baseViewHolder.setVisible(R.id.tvSwitchPosition,false);
      }
      // Returning here skips the count click listener and the picked-need hint, so the count
      // cannot be opened until the position is confirmed.
      if (isNeedConfirmation && !isConfirmPosition) {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);//开启确认货位 未确认货位锁定拣货数量
        return;
      }
      //扫描数量累加开关 后，数量必拣，不可键盘编辑拣货数量.
      boolean mustPickByScan = pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(item.getNeedPick());
      if (mustPickByScan) {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
      }
      if (item.isConfirmGoods()) {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray); // 确认商品 锁定拣货数量
      }
      // Only a null batch list allows the count to be opened. An empty but non-null list blocks it
      // the same way a filled batch list does.
      if (dataBean.getWaveStatus() != 2 && item.getBatchInfoList() == null && "按货确认".equals(pickSetBean.getPickSubmit())) {
        baseViewHolder.addOnClickListener(R.id.et_goods_num);
      } else {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
      }

      //是否必拣数量提示
      if (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowPickedNeed() && !mustPickByScan) {
        baseViewHolder.setText(R.id.tv_picked_need, "【" + Util.getString(R.string.dis_picked_need) + "】");
        baseViewHolder.setVisible(R.id.tv_picked_need, true);
      } else {
        baseViewHolder.setVisible(R.id.tv_picked_need, false);
      }
    }
  }
}
