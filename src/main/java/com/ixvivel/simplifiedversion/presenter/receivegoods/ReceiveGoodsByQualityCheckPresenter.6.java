package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for receiving goods by quality check: barcode scanning, main and batch
 * barcode matching, and box number verification.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
    implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
  private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
  private boolean isExist;
  /**
   * 是否扫描的是主条形码
   */
  private boolean isScanMainBarcode = false;
  private boolean scanAble = true;
  private boolean serialCheck = false;
  private boolean certifiedGoodsMode = true;
  private boolean isContainBatch = false;
  private boolean lastBarcodeIsSn;
  private String ownerId;
  private ReceiveGoodsModel model;
  private ReceivePrintBean settingBean;

  private List<SelectGoodsBean> mList;
  private StockInOrderBean.StockInDetailViewsBean mGoods;
  private ReceiveGoods.BatchInfoBean mBatchItem;
  private int mPosition;
  private String mBarcode;

  private List<String> barcodes;
  private List<String> boxNoList;
  private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
  private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();

  @Override
  public boolean onScan(String content) {
    // Empty scans and scans while scanning is disabled are ignored, but the field is still cleared
    // and refocused.
    if (!TextUtils.isEmpty(content) && scanAble) {
      scanSearch(content);
    }
    getView().getScanEdit().setText("");
    getView().getScanEdit().requestFocus();
    return false;
  }

  private void dealGoodNo(String barcode) {
    isExist = false;
    isScanMainBarcode = false;
    // -1 means no order row has been matched for this scan.
    mPosition = -1;
    barcodes = null;
    mBarcode = InterceptUtil.interceptBarcode(barcode);

    isContainBatch = false;
    // When ergodic handles the scan, the next scan is not treated as a serial.
    if (ergodic(mBarcode, barcode)) {
      lastBarcodeIsSn = false;
      return;
    }

    // Lookup order is already-received goods, then appointed batch numbers, then scanned box
    // numbers, then a serial or box lookup.
    if (!isExist && !isScanMainBarcode) {// 遍历商品条码
      for (StockInOrderBean.StockInDetailViewsBean array : emptGoods) {
        barcodes = null;
        if (array.getSkuAssBarcode() != null) {
          barcodes = Arrays.asList(array.getSkuAssBarcode().toUpperCase().split(","));
        }
        if (verifyBarcodeExsit(array, mBarcode, barcodes)) {
          Util.playFail();
          PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_received));
          return;
        }
      }
      for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
        if (goods.getBatchList() != null && getIsSameModeGoods(goods)) {
          for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
            // The batch number is matched against the raw scan, ignoring case, not the intercepted
            // barcode. Only appointed batches of goods in the current certified mode qualify.
            if (batchItem.isAppointBatch() && batchItem.getBatchNo().equalsIgnoreCase(barcode)) {
              // A detail testing result of 2 with mode "02" marks goods that failed inspection;
              // scanning them stops with a failure toast.
              if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                return;
              }
              mGoods = goods;
              // From here on the goods' own SKU barcode replaces the scanned batch number.
              mBarcode = goods.getSkuBarcode();
              mPosition = initOrderGoods.indexOf(goods);

              // For serial goods, every batch except the matched one is locked before serial entry
              // opens, so the serials go to that batch.
              if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                  item.setLocked(true);
                }
                batchItem.setLocked(false);
                goToAddSnPage(mGoods);
              } else {
                resetBatch(batchItem, 1);
              }
              return;
            }
          }
        }
      }
      // Box numbers are compared in upper case, so boxNoList entries must be stored upper case.
      if (boxNoList.contains(barcode.toUpperCase())) {
        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
        Util.playFail();
        return;
      }

      // The previous scan's kind decides whether the serial lookup or the box lookup runs first.
      if (lastBarcodeIsSn) {
        validSn(barcode, false);
      } else {
        verifyBoxNo(barcode, false);
      }
    } else if (isScanMainBarcode) {
      mainBarcodeVerify(mBarcode);
    } else {
      getAssistBarcodeConvert(barcode, -1.0, null);
    }
  }

  private boolean getIsSameModeGoods(StockInOrderBean.StockInDetailViewsBean goods) {
    // Goods match when their certified flag agrees with the current mode; any flag other than 1
    // counts as not certified.
    return (goods.getIsCertified() == 1 && certifiedGoodsMode) || (goods.getIsCertified() != 1 && !certifiedGoodsMode);
  }

  /**
   * 主条形码校验
   */
  private void mainBarcodeVerify(String barcode) {
    List<StockInOrderBean.StockInDetailViewsBean> goods = new ArrayList<>();
    StockInOrderBean.StockInDetailViewsBean curGoods = null;
    for (int i = 0; i < initOrderGoods.size(); i++) {
      StockInOrderBean.StockInDetailViewsBean goodsItem = initOrderGoods.get(i);
      if (!TextUtils.isEmpty(goodsItem.getMainBarcode())
          && goodsItem.getMainBarcode().equalsIgnoreCase(barcode) && getIsSameModeGoods(goodsItem)) {
        // Goods that failed inspection are held aside and only reported when no passing goods
        // match.
        if (goodsItem.getDetailTestingResult() == 2 && "02".equals(goodsItem.getModeSn())) {
          curGoods = goodsItem;
        } else {
          goods.add(goodsItem);
        }
      }
    }
    // Keeps one row per SKU, the first in order. HashSet iteration leaves the order of goodsInfos
    // unspecified.
    Set<String> skuIds = new HashSet<>();
    for (StockInOrderBean.StockInDetailViewsBean item : goods) {
      skuIds.add(item.getSkuId());
    }
    List<StockInOrderBean.StockInDetailViewsBean> goodsInfos = new ArrayList<>();
    for (String skuId : skuIds) {
      for (StockInOrderBean.StockInDetailViewsBean item : goods) {
        if (item.getSkuId().equals(skuId)) {
          goodsInfos.add(item);
          break;
        }
      }
    }

    // Exactly one SKU proceeds directly. Any other count, zero included when nothing failed
    // inspection, opens the goods selection page.
    if (goodsInfos.size() == 0 && curGoods != null) {
      ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(curGoods.getGoodsName())));
    } else if (goodsInfos.size() == 1) {
      mGoods = goodsInfos.get(0);
      // An empty SKU barcode leaves the current mBarcode in place.
      if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
        mBarcode = mGoods.getSkuBarcode();
      }
      verifyMainBarcodeGoodsType();
    } else {
      mList.clear();
      for (StockInOrderBean.StockInDetailViewsBean item : goodsInfos) {
        mList.add(new SelectGoodsBean(item.getImg(), item.getMainBarcode(), item.getGoodsNo(),
            item.getGoodsName(), item.getSkuId(), null, item.getSkuBarcode(), null, item.getSkuName(), null, null, null));
      }
      SelectGoodsActivity.start(getView().getActivity(), mList);
    }
  }

  /**
   * 主条码扫出来商品，进行商品模式判断
   */
  private void verifyMainBarcodeGoodsType() {
    if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
      // 商品开启了批次，判断批次
      if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
        // Only the first unlocked batch receives the scan; the method returns after it.
        for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
          if (!item.isLocked()) {
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
              mBatchItem = item;
              goToAddSnPage(mGoods);
            } else {
              double count;
              // In scan-once mode, a single scan fills the rest of the expected quantity. For
              // example, uninnerCount "10" with 3 picked gives count 7, adds 7 to the batch and
              // sets picked to 10. Once picked reaches the expected count, each scan adds 1.
              if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                item.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(item.getBatchAmount())) + "");
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
              } else {
                count = 1;
                item.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getBatchAmount()), count) + "");
                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), count));
              }
              mGoods.setScanBarcoded(true);
              refreshGoods(count, item.getBatchNo());
              saveReceiveGoods();
            }
            return;
          }
        }
        //开启了指定批次，用户扫描条码操作只能添加指定批次
        if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
          // A single appointed batch is used directly; several open a picker, and the choice is
          // counted the same way.
          if (mGoods.getBatchList().size() == 1) {
            mBatchItem = mGoods.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
              goToAddSnPage(mGoods);
            } else {
              double count;
              if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
              } else {
                count = 1;
                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), count) + "");
                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), count));
              }
              mGoods.setScanBarcoded(true);
              refreshGoods(count, mBatchItem.getBatchNo());
              saveReceiveGoods();
            }
          } else {
            DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
              mBatchItem = mGoods.getBatchList().get(position);
              mBatchItem.setLocked(false);
              if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
              } else {
                double count;
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                  count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                  mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                  mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                } else {
                  count = 1;
                  mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), count) + "");
                  mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), count));
                }
                mGoods.setScanBarcoded(true);
                refreshGoods(count, mBatchItem.getBatchNo());
                saveReceiveGoods();
              }
            });
          }
          return;
        }
      }

      // Reached when there are no batches, or all are locked and appointed batches do not apply.
      getGoodsDetail(mGoods);
    } else {
      // 商品没开启批次，判断启用序列号
      if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
        goToAddSnPage(mGoods);
      } else {
        double count;
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
          count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
          mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
          mGoods.setScanBarcoded(true);
          refreshGoods(count, null);
          saveReceiveGoods();
        } else {
          startAssistBarcodeConvert(-1, null, null);
        }
      }
    }
  }

  /**
   * 箱校验
   *
   * @param serialIsSearched true：已经查询过唯一码
   */
  private void verifyBoxNo(final String boxNo, boolean serialIsSearched) {
    // Without box settings no box query is made. serialIsSearched stops validSn from being asked
    // again for the same code.
    if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
      if (!serialIsSearched) {
        validSn(boxNo, true);
      } else {
        getVerifyPosition(boxNo);
      }
      return;
    }
    getView().showProgress(true);
    // Falls back to the member id when no owner is set.
    String ownerId = this.ownerId == null ? DFCacheHelper.getMemberId() : this.ownerId;
    model.getBoxGoodsInfos(boxNo, ownerId,
        new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
          @Override
          public void onSuccess(DFResponse<List<ReceiveBoxBean>> result) {
            // The view may be detached by the time the response arrives.
            if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
              return;
            }
            if (result.getCode() == 200) {
              // 找到了箱子
              List<ReceiveBoxBean> boxList = result.getResult().getData();

              if (!CollectionUtil.isEmpty(boxList)) {
                List<ReceiveBoxBean> removeList = new ArrayList<>();
                for (ReceiveBoxBean item : boxList) {
                  // Box lines with a count of zero or less are dropped before matching.
                  if (NumberUtil.parseDouble(item.getBoxCount()) <= 0) {
                    removeList.add(item);
                  }
                }
                if (!CollectionUtil.isEmpty(removeList)) {
                  boxList.removeAll(removeList);
                }

                List<StockInOrderBean.StockInDetailViewsBean> saveGoods = initOrderGoods;
                List<String> rsnList = new ArrayList<>();

                for (ReceiveBoxBean box : boxList) {
                  boolean contains = false;

                  for (StockInOrderBean.StockInDetailViewsBean goods : saveGoods) {
                    // Every goods row gets its judge count reset to the picked count on each pass.
                    goods.setJudgePickedCount(goods.getPickedCount());

                    // Each box SKU must match some goods in the current mode. One
                    // failed-inspection match rejects the whole box.
                    if (box.getSkuId().equals(goods.getSkuId()) && getIsSameModeGoods(goods)) {
                      if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                        return;
                      }
                      contains = true;
                    }
                    // Any serial in the box already in a goods row's serial list, ignoring case,
                    // rejects the box.
                    if (box.getSnInoutList() != null && goods.getSnList() != null) {
                      boolean boxHasSn = false;
                      for (BoxBean.SnBean sn : box.getSnInoutList()) {
                        if (StringUtil.containsIgnoreCase(goods.getSnList(), sn.getSn())) {
                          boxHasSn = true;
                          break;
                        }
                      }
                      if (boxHasSn) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                        return;
                      }
                    }
                  }
                  if (!contains) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                    return;
                  }
                  if (!CollectionUtil.isEmpty(box.getSnInoutList())) {
                    for (BoxBean.SnBean sn : box.getSnInoutList()) {
                      // Serials marked unavailable are collected across all boxes and reported
                      // together, so nothing is converted.
                      if (sn.getIsAvailable() <= 0) {
                        rsnList.add(sn.getSn());
                      }
                    }
                  }
                }
                if (rsnList.size() > 0) {
                  Util.playFail();
                  PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(rsnList) + "已在库，不能重复录入！");
                  return;
                }

                // Reached only when every box line passed the checks above.
                getBoxGoodsBarcodeConvert(boxList, boxNo);
              } else {
                if (!serialIsSearched) {
                  validSn(boxNo, true);
                } else {
                  getVerifyPosition(boxNo);
                }
              }
            } else {
              // A non-200 code or an empty box list falls back just as when box settings are
              // absent.
              if (!serialIsSearched) {
                validSn(boxNo, true);
              } else {
                getVerifyPosition(boxNo);
              }
            }
          }

          @Override
          public void onError(String message) {
            super.onError(message);
            PrintUtil.toastMakeText(message);
            Util.playFail();
          }

          @Override
          public void onComplete() {
            super.onComplete();
            if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
              return;
            }
            // Progress is hidden only while the view is still attached.
            ReceiveGoodsByQualityCheckPresenter.this.getView().showProgress(false);
          }
        });
  }
}
