package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description: 快速收货单据明细Presenter
 */

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
  private String orderSource;
  private StockInOrderBean orderBean;
  private ReceiveGoodsModel model;
  private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
  private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
  private List<StockInOrderBean.StockInDetailViewsBean> cacheList;
  private ReceivePrintBean settingBean;
  private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
  private boolean toRefreshData;
  private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
  private boolean notToJudgeWarehouse;
  private String warehouseCategoryType;
  private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
  private boolean allowModifyWarehouse = false;

  private void getWmsOrderInfo() {
    getView().showProgress(true);
    // The view may be detached by the time the response arrives, so every callback checks
    // getView() first. On first load a failure closes the page; on a refresh it zeroes the current
    // rows.
    model.getWmsOrderInfo(orderBean.getAsnId(), new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>(getView().getActivity(), false) {
      @Override
      public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
        if (getView() == null) {
          return;
        }
        if (response.getCode() != 200) {
          //code不为200，showToast并finish
          if (!toRefreshData) {
            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
            getView().getActivity().finish();
          } else {
            orderIsFinished(response);
          }
        } else {
          List<StockInOrderBean.StockInDetailViewsBean> orderGoods = response.getResult().getData();
          if (orderGoods != null) {
            verifyWmsOrderDetail(orderGoods, response);
          } else {
            if (!toRefreshData) {
              //orderGoods为null的话，showToast并finish
              Util.playFail();
              PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
              getView().getActivity().finish();
            } else {
              orderIsFinished(response);
            }
          }
        }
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
        if (getView() == null) {
          return;
        }
        getView().showProgress(false);
      }
    });

  }

  /**
   * Normalizes WMS detail rows in place. Rows with nothing left to receive are dropped, batch rows
   * are merged into one row per SKU, and the rest are passed on with their comma-joined SKU ids.
   */
  private void verifyWmsOrderDetail(List<StockInOrderBean.StockInDetailViewsBean> orderGoods, DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
    List<StockInOrderBean.StockInDetailViewsBean> tempGoods;
    //赋值支持多条码
    List<String> unitBarcodeList = new ArrayList<>();
    Set<String> sets = new HashSet<>();
    //可收货数量为0的商品的集合
    List<StockInOrderBean.StockInDetailViewsBean> emptyGoodsCache = new ArrayList<>();
    for (StockInOrderBean.StockInDetailViewsBean bean : orderGoods) {
      // A comma-separated barcode is split. The first code stays the main barcode and the rest go
      // to the assist barcodes. For example, "A,B,C" keeps "A" and passes "B" and "C" to
      // StringUtil.listToString.
      if (!TextUtils.isEmpty(bean.getSkuBarcode()) && bean.getSkuBarcode().split(",").length > 1) {
        unitBarcodeList.clear();
        unitBarcodeList.addAll(Arrays.asList(bean.getSkuBarcode().split(",")));
        bean.setSkuBarcode(unitBarcodeList.get(0));
        unitBarcodeList.remove(0);
        bean.setSkuAssBarcode(StringUtil.listToString(unitBarcodeList));
      }
      bean.setInDetailId(bean.getStockinDetailId());
      // A blank, zero or negative open quantity counts as nothing left to receive. These rows are
      // removed but still handed to assistUnitListConvert.
      if (TextUtils.isEmpty(bean.getUninnerCount()) || NumberUtil.parseFloat(bean.getUninnerCount()) <= 0) {
        emptyGoodsCache.add(bean);
      }
    }
    //过滤可收货数量为0的商品
    if (emptyGoodsCache.size() > 0) {
      orderGoods.removeAll(emptyGoodsCache);
    }
    //如果明细数据为空，提示该单已收货完毕
    if (orderGoods.size() == 0) {
      PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
      Util.playFail();
      if (!toRefreshData) {
        getView().getActivity().finish();
      } else {
        orderIsFinished(response);
      }
      return;
    }
    //将有批号的商品进行聚合
    tempGoods = new ArrayList<>();
    for (StockInOrderBean.StockInDetailViewsBean bean : orderGoods) {
      //聚合批号到skubean上，移除原有bean
      if (!TextUtils.isEmpty(bean.getBatchNo()) && "1".equals(bean.getIsBatch())) {
        tempGoods.add(bean);
      }
    }

    if (tempGoods.size() > 0) {
      orderGoods.removeAll(tempGoods);
      List<ReceiveGoods.BatchInfoBean> batchList;
      for (StockInOrderBean.StockInDetailViewsBean bean : tempGoods) {
        sets.add(bean.getSkuId());
      }
      // The first row seen for each SKU carries all of that SKU's batches, one BatchInfoBean per
      // source row. For example, three rows for SKU S with batches B1, B2 and B3 become one row
      // with a batch list of three. The other rows are dropped. Merged rows are appended after the
      // unbatched ones, in HashSet order, so their order is not fixed.
      for (String s : sets) {
        StockInOrderBean.StockInDetailViewsBean skuBean = null;
        batchList = new ArrayList<>();

        for (StockInOrderBean.StockInDetailViewsBean bean : tempGoods) {
          if (s.equals(bean.getSkuId())) {
            if (null == skuBean) {
              skuBean = bean;
            }

            ReceiveGoods.BatchInfoBean batchInfo;
            batchInfo = new ReceiveGoods.BatchInfoBean(bean.getBatchNo(), bean.getProductDate(), bean.getExpireDate(), bean.getBatchId(), "0");
            batchList.add(batchInfo);
            skuBean.setBatchList(batchList);
          }
        }
        if (skuBean != null) {
          orderGoods.add(skuBean);
        }
      }
    }
    // Comma-joined SKU ids, skipping blank ones. For example, ids "1", "", "3" give "1,3".
    StringBuilder skuIds = new StringBuilder();
    for (StockInOrderBean.StockInDetailViewsBean bean : orderGoods) {
      if (!TextUtils.isEmpty(bean.getSkuId())) {
        if (TextUtils.isEmpty(skuIds.toString())) {
          skuIds.append(bean.getSkuId());
        } else {
          skuIds.append(",");
          skuIds.append(bean.getSkuId());
        }
      }
    }
    assistUnitListConvert(skuIds.toString(), orderGoods, emptyGoodsCache);

  }

  private void getDeliveryOrderInfo() {
    getView().showProgress(true);
    model.getDeliveryOrderInfo(orderBean.getRelDataId(), new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
      @Override
      public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
        if (getView() == null) {
          return;
        }
        if (response.getCode() != 200) {
          //code不为200，showToast并finish
          if (!toRefreshData) {
            Util.playFail();
            PrintUtil.toastMakeText(ResponseUtil.error(response));
            getView().getActivity().finish();
          } else {
            orderIsFinished(response);
          }
        } else {
          List<StockInOrderBean> orderBeanList = response.getResult().getData();
          if (orderBeanList != null && orderBeanList.get(0).getStockInDetailView() != null) {
            //保留原有的relDataId
            String deliveryId = orderBean.getRelDataId();

            // Only the first delivery in the response is used. Replacing orderBean would lose the
            // delivery id it was requested with, so that id is put back.
            orderBean = orderBeanList.get(0);
            orderBean.setRelDataId(deliveryId);
            List<StockInOrderBean.StockInDetailViewsBean> orderGoods = orderBeanList.get(0).getStockInDetailView();
            List<StockInOrderBean.StockInDetailViewsBean> overReceiptGoods = new ArrayList<>();
            StringBuilder skuIds = new StringBuilder();
            // Rows with an open quantity above zero become receivable rows. Their count starts at
            // the open quantity, they are tagged with the response's relDataId, and each batch's
            // remaining quantity is reset to its quantity. All other rows are removed.
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : orderGoods) {
              double count = NumberUtil.parseDouble(goodsBean.getUninnerCount());
              if (count > 0) {
                if (TextUtils.isEmpty(skuIds.toString())) {
                  skuIds.append(goodsBean.getSkuId());
                } else {
                  skuIds.append(",");
                  skuIds.append(goodsBean.getSkuId());
                }
                goodsBean.setSkuCount(goodsBean.getUninnerCount());
                goodsBean.setGoodsIdentifyId(orderBeanList.get(0).getRelDataId());
                //重新给批次的剩余数量赋值
                if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                  for (ReceiveGoods.BatchInfoBean batchDetail : goodsBean.getBatchList()) {
                    batchDetail.setResidueQuantity(NumberUtil.parseDouble(batchDetail.getQuantity()));
                  }
                }
              } else {
                overReceiptGoods.add(goodsBean);
              }
            }
            if (overReceiptGoods.size() > 0) {
              orderGoods.removeAll(overReceiptGoods);
            }
            // If no row has an open quantity, no conversion call is made and the page is not
            // filled.
            if (!TextUtils.isEmpty(skuIds.toString())) {
              assistUnitListConvert(skuIds.toString(), orderGoods, overReceiptGoods);
            }
          } else {
            if (!toRefreshData) {
              //orderGoods为null的话，showToast并finish
              Util.playFail();
              PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
              getView().getActivity().finish();
            } else {
              orderIsFinished(response);
            }
          }
        }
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
        if (getView() == null) {
          return;
        }
        getView().showProgress(false);
      }
    });
  }

  /**
   * Entry check before loading settings. The warehouse flag is reset on every call.
   */
  private void getSetting(boolean isFromDialog) {
    notToJudgeWarehouse = false;
    if (initOrderGoods == null || initOrderGoods.size() == 0) {
      Util.playFail();
      PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
      if (!toRefreshData) {
        getView().getActivity().finish();
      }
    } else {
      // A mismatch between the order's warehouse and the cached store asks the user first. After
      // they confirm, isFromDialog skips this check.
      if (orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) || isFromDialog) {
        getWmsReceiveByWithoutOrderSetting(true);
      } else {
        showWarehouseDifferentDialog();
      }
    }

  }

  //获取到商品明细后操作
  private void setOrderData() {
    //过滤可收货数量为0的
    List<StockInOrderBean.StockInDetailViewsBean> gspList = new ArrayList<>();
    // Rows are rebuilt from server data only when no cached list is present. Otherwise the
    // existing rows are kept and only the totals are recomputed.
    if (CollectionUtil.isEmpty(cacheList)) {
      for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
        // Only an exact zero or blank open quantity goes to emptGoods here, unlike the <= 0 filter
        // used earlier.
        if (TextUtils.isEmpty(bean.getUninnerCount()) || NumberUtil.parseFloat(bean.getUninnerCount()) == 0) {
          gspList.add(bean);
        }
        if (TextUtils.isEmpty(bean.getGoodsIdentifyId())) {
          // Rows without an identify id fall back to the detail id. skuId plus this id is the key
          // toRefreshData matches rows on.
          bean.setGoodsIdentifyId(bean.getInDetailId());
        }
        bean.setSnList(null);
        bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
        //已匹配批号
        if (bean.getBatchList() != null) {
          // Non-delivery orders keep one batch per batch number, compared case-insensitively; the
          // first one wins. Each kept batch starts with amount "0" and is marked as appointed.
          if ("1".equals(bean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
            List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
            for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {
              batchBean.setExpireDate(batchBean.getExpirationDate());
              batchBean.setProductDate(batchBean.getProductionDate());
              batchBean.setBatchAmount("0");
              batchBean.setAppointBatch(true);
              if (settingBean.isChooseAppointedBatch()) {
                batchBean.setBatchNumber(batchBean.getBatchNo());
              }
              if (batchInfoBeans.size() == 0) {
                batchInfoBeans.add(batchBean);
              } else {
                boolean isChecked = false;
                for (ReceiveGoods.BatchInfoBean checkBean : batchInfoBeans) {
                  //已经判断过的bean直接过滤
                  if (StringUtil.val(checkBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchBean.getBatchNo()))) {
                    isChecked = true;
                  }
                }
                if (!isChecked) {
                  batchInfoBeans.add(batchBean);
                }
              }
            }
            bean.setBatchList(batchInfoBeans);
          } else if ("1".equals(bean.getIsBatch())) {
            // Delivery orders keep their batch list as it is, stored under skuId + isCertified in
            // gspBatchMap.
            if (bean.getBatchList() != null && bean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
              if (settingBean.isChooseAppointedBatch()) {
                for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {
                  batchBean.setExpireDate(batchBean.getExpirationDate());
                  batchBean.setProductDate(batchBean.getProductionDate());
                  batchBean.setAppointBatch(true);
                  batchBean.setBatchNumber(batchBean.getBatchNo());
                }
              }
              gspBatchMap.put(bean.getSkuId() + bean.getIsCertified(), bean.getBatchList());
            }
          } else {
            bean.setBatchList(null);
          }
        }
      }
    } else {
      setTotalAmount();
    }

    if (gspList.size() > 0) {
      initOrderGoods.removeAll(gspList);
      emptGoods.addAll(gspList);
    }
    //刷新数据
    if (toRefreshData) {
      toRefreshData();
      PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
    }

    double totalCount = 0;
    double inputCount = 0;

    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
      if (TextUtils.isEmpty(bean.getUninnerCount())) {
        bean.setUninnerCount("0");
      }
      totalCount = DoubleUtil.doubleAdd(totalCount, NumberUtil.parseDouble(bean.getUninnerCount()));
      inputCount = DoubleUtil.doubleAdd(inputCount, bean.getPickedCount());
    }
    // Shown as picked/total, summed over all remaining rows. For example, rows (picked 2, open 5)
    // and (picked 0, open 3) show "2/8".
    getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(inputCount), CountUtil.countToStr(totalCount)));

    if (orderBean.getIsNoticeNo() != 1) {
      getView().getInStorageTxt().setText(orderBean.getInNo());
    } else {
      getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
      getView().getInStorageTxt().setText(orderBean.getRelDataId());
    }
    initAdapter();
    getView().getLiLayoutContent().setVisibility(View.VISIBLE);
    getView().getMenueitem().setVisibility(View.VISIBLE);
    // The flag is cleared here, so later loads are handled as a first load (failures close the
    // page).
    toRefreshData = false;
    getView().getScanEdit().requestFocus();
    getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
    initReceiptInformationSetting(false);
    // The cache is dropped once used, so the next load rebuilds the rows from the response.
    cacheList = null;
    String logisticsNo = null;
    //获取到物流单号
    if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
      logisticsNo = orderBean.getLogisticNo();
    } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
      logisticsNo = initOrderGoods.get(0).getLogisticNo();
    }
    if (!TextUtils.isEmpty(logisticsNo)) {
      setCameraOsd(logisticsNo);
    }
    getView().getEtLogsticNo().setText(StringUtil.val(logisticsNo));
    getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
    //入库申请单的时候才去判断后台配置
    if (allowModifyWarehouse && "ERP".equals(orderSource) && "入库申请单".equals(settingBean.getReceiveType())) {
      if (!TextUtils.isEmpty(warehouseCategoryType)) {
        if (!Util.getString(R.string.common_one).equals(warehouseCategoryType)) {
          getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
        }
      } else if (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
        getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
      }
    }
    //如果有传指定SN触发扫描事件
    if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
      // The appointed SN is scanned once and then cleared, so a later reload does not scan it
      // again.
      validSn(orderBean.getAppointedSerialNo(), true);
      orderBean.setAppointedSerialNo(null);
    }
  }

  /**
   * Merges freshly loaded rows into the previous rows by skuId + goodsIdentifyId, so picked counts
   * on the old rows survive a refresh. Matched rows take the new open quantity and barcodes.
   */
  private void toRefreshData() {
    //找出来可收货量为0的
    List<StockInOrderBean.StockInDetailViewsBean> emptyQuantityList = new ArrayList<>();
    //新明细中的收货数量
    Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
    for (StockInOrderBean.StockInDetailViewsBean detail : initOrderGoods) {
      map.put(detail.getSkuId() + detail.getGoodsIdentifyId(), detail);
    }
    for (StockInOrderBean.StockInDetailViewsBean bean : oldOrderGoods) {
      StockInOrderBean.StockInDetailViewsBean inDetailBean = map.get(bean.getSkuId() + bean.getGoodsIdentifyId());
      boolean isExist = true;
      if (inDetailBean != null) {
        bean.setUninnerCount(inDetailBean.getUninnerCount());
        bean.setSkuBarcode(inDetailBean.getSkuBarcode());
        bean.setSkuAssBarcode(inDetailBean.getSkuAssBarcode());
        bean.setUnitAssistShow(inDetailBean.getUnitAssistShow());
        bean.setMainBarcode(inDetailBean.getMainBarcode());
        isExist = false;
      }
      //已经点完该商品
      if (isExist) {
        if (bean.getPickedCount() > 0) {
          bean.setUninnerCount("0");
          bean.setUnitAssistShow("0" + bean.getUnitName());
        } else {
          emptyQuantityList.add(bean);
        }
      }

    }

    if (emptyQuantityList.size() > 0) {
      oldOrderGoods.removeAll(emptyQuantityList);
    }
    initOrderGoods = oldOrderGoods;
  }

  /**
   * Used on refresh when the server reports nothing left. The current rows stay visible with open
   * quantity 0, and the counter is forced to "0/0".
   */
  private void orderIsFinished(DFResponse<?> response) {
    if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
      for (StockInOrderBean.StockInDetailViewsBean bean : oldOrderGoods) {
        bean.setUninnerCount("0");
      }
      initOrderGoods = oldOrderGoods;
      simpleAdapter.setNewData(oldOrderGoods);
    }
    //收完了刷新完数据，需要Toast已经完了，并且将数量设置为可收0
    ToastUtil.toastFail(Util.getString(R.string.sv_inorder_received_all), response.getResult().getContextId(), response.getSubCode());
    getView().getUninnerCountTxt().setText("0/0");
  }


  private void showWarehouseDifferentDialog() {
    String content = Util.getString(R.string.common_warehouse_different_part_one) +
            orderBean.getInWarehouseName() +
            Util.getString(R.string.common_warehouse_different_part_two) +
            DFCacheHelper.getStoreName() +
            Util.getString(R.string.common_warehouse_different_part_three);
    // The dialog cannot be dismissed without a choice. Confirm re-enters getSetting and skips the
    // warehouse check; cancel closes the page.
    Dialog stockDialog = DialogUtil.confirm(getView().getActivity()
            , "", content, (view) -> {
              getSetting(true);
            }
            , (view) -> {
              ((ReceiveGoodsView) getView()).getActivity().finish();
            });
    if (stockDialog != null) {
      stockDialog.setCancelable(false);
    }
  }

  //根据设置初始化显示接收凭证
  private void initReceiptInformationSetting(boolean isInput) {
    //整体是否显示
    if (settingBean.isInputReceiptInformation()) {
      if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() ||
              settingBean.isInputPostage() || settingBean.isInWarehouse()) {
        getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
      } else {
        return;
      }
    } else {
      return;
    }
    // In non-input mode only one row is shown, picked in this order: warehouse, logistics number,
    // company, postage, then remarks.
    if (!isInput) {
      //不是输入的时候，一条条显示
      getView().getLlLogsticNo().setVisibility(View.GONE);
      getView().getLlLogisticsCompany().setVisibility(View.GONE);
      getView().getLlRemarks().setVisibility(View.GONE);
      getView().getLlPostage().setVisibility(View.GONE);
      getView().getLlWarehouse().setVisibility(View.GONE);
      if (settingBean.isInWarehouse()) {
        getView().getLlWarehouse().setVisibility(View.VISIBLE);
      } else if (settingBean.isInputLogisticNo()) {
        getView().getLlLogsticNo().setVisibility(View.VISIBLE);
      } else if (settingBean.isInputLogisticsCompany()) {
        getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
      } else if (settingBean.isInputPostage()) {
        getView().getLlPostage().setVisibility(View.VISIBLE);
      } else {
        getView().getLlRemarks().setVisibility(View.VISIBLE);
      }
    } else {
      // In input mode each row follows its own switch.
      if (settingBean.isInputLogisticNo()) {
        getView().getLlLogsticNo().setVisibility(View.VISIBLE);
      } else {
        getView().getLlLogsticNo().setVisibility(View.GONE);
      }
      if (settingBean.isInputLogisticsCompany()) {
        getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
      } else {
        getView().getLlLogisticsCompany().setVisibility(View.GONE);
      }
      if (settingBean.isInputRemarks()) {
        getView().getLlRemarks().setVisibility(View.VISIBLE);
      } else {
        getView().getLlRemarks().setVisibility(View.GONE);
      }
      if (settingBean.isInputPostage()) {
        getView().getLlPostage().setVisibility(View.VISIBLE);
      } else {
        getView().getLlPostage().setVisibility(View.GONE);
      }
      if (settingBean.isInWarehouse()) {
        getView().getLlWarehouse().setVisibility(View.VISIBLE);
      } else {
        getView().getLlWarehouse().setVisibility(View.GONE);
      }
    }


  }
}
