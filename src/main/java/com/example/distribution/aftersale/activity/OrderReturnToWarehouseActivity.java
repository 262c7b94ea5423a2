/*
 * Runs the after-sale return-to-warehouse screen. start() parks a list of return orders in a
 * static field, init() takes the first one, OrderReturnUtil checks its warehouse, and
 * startOrderReturn() loads its goods rows into mList. Scans of main barcodes, goods barcodes,
 * serial numbers, boxes, labels and positions then raise each row's chosen count against its
 * return count, with an over-receipt allowance from the percent or fixed config. buildData() turns
 * the rows into a CommitReceiveGoods and commitData() sends it. The server may route the commit
 * through warehouse classification, and a partial return reloads the order.
 */
package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.bean.TradeAfterReceiverDtoBean;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import com.example.distribution.aftersale.util.OrderReturnCallBack;
import com.example.distribution.aftersale.util.OrderReturnMultiPositionHelper;
import com.example.distribution.aftersale.util.OrderReturnUtil;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.ModifyLogisticBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activityresult.ReturnClassificationBean;
import df.jky.pda.common.warehouseclassification.activityresult.WarehouseClassificationContract;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.rfid.contract.RfidFastReadContract;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.TaskHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.example.distribution.aftersale.bean.OwnerWarehouseBean;
import com.example.distribution.aftersale.bean.PackageInfoGoods;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.presenter.CommonReturnPresenter;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.HashSet;
import java.util.Set;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.util.SoundUtil;
import com.example.distribution.aftersale.bean.MultiReturnConfigBean;
import com.example.distribution.aftersale.util.MemoTextWatcher;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.receivebyquerygoods.QueryGoodsFragment;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.common.util.decrypt.TextHelper;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.util.decrypt.DyHelper;
import df.jky.pda.common.util.decrypt.bean.DecResultBean;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import android.content.Intent;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.util.AssReturnMultiPositionHelper;
import df.jky.pda.router.util.ObjectUtil;
import com.example.distribution.aftersale.util.BoxSnUtil;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.common.bean.ImageBean;
import com.example.distribution.aftersale.bean.AssConfigBean;
import java.util.Collections;
import java.util.Iterator;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.aftersale.bean.CheckPositionMixReqBean;
import com.example.distribution.aftersale.util.QueryGoodsHelper;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.router.util.DeviceUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.Gravity;
import android.view.KeyEvent;
import com.example.distribution.aftersale.model.SearchSaleBillModel;
import com.example.distribution.aftersale.util.GoodsCheckSnUtil;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.router.base.BasePresenterImpl;
import android.content.Context;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.util.decrypt.DecTextView;
import df.jky.pda.label.util.LabelCacheHelper;

/**
 * Shows one return order at a time; the order drop-down swaps mDataBean among the orders handed
 * in. It implements the logistics dialog's OK listener, so that dialog writes the new carrier and
 * tracking number straight back into the order. Subclasses can override isQcReturn(),
 * isCertified(), the barcode and sku matchers and onGetPositionSuccess(). start() opens a separate
 * quality-check activity instead of this one when the first order is a QC testing order.
 */
public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements
        ModifyLogisticDialog.OnOkListener, AppBaseView {


    /**
     * Result of the last confirmReceive that was handed to the classification screen. onResume
     * reads it together with isBackFromWarehouseClassification to choose between the photo prompt,
     * closing the screen, or reloading the goods still to return.
     */
    private ReceiveResultBean commitResultBean;

    /**
     * Stays null unless the device RFID config is open and fast identify is on. goToAddSnPage
     * checks for null before launching and otherwise falls back to the manual serial entry page.
     */
    private ActivityResultLauncher<Void> rfidRapidIdentificationLauncher;

    /**
     * Registered in init for every session. Its result goes to onDoWarehouseClassification, which
     * rebuilds the commit split by warehouse and sends it again.
     */
    private ActivityResultLauncher<ReturnClassificationBean> doWarehouseClassificationLauncher;

    //是否是从仓库页面返回
    private boolean isBackFromWarehouseClassification;

    /**
     * Row waiting for the batch picker. goToChooseBatchPage sets it and onChooseBatchResult clears
     * it before applying the picker result, so a second result with no new request finds no row
     * and is ignored.
     */
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;


    /**
     * Entry point from the base activity. Activity result launchers are registered here because
     * AndroidX allows registerForActivityResult only before the activity reaches STARTED. The
     * screen closes at once when start() handed in no orders; otherwise it ends by checking the
     * first order, and that check drives the rest of the setup through callbacks.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_return_storage));
        // The static list is taken and then cleared, so a later start() cannot mix with this list,
        // and an instance created without a fresh start() finds null and closes.
        mDataBeanList = sDataBeans;
        sDataBeans = null;
        if (mDataBeanList == null || mDataBeanList.size() == 0) {
            finish();
            return;
        }

        // RFID快速识别
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
        // Fast identify needs both the device RFID config and the user config value "1"; without
        // both, neither the launcher nor the menu button exists.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            List<String> moreList = CollectionUtil.toList(getString(R.string.rfid_rfid_identify));
            // A null or empty read is ignored; otherwise the read serials go through the duplicate
            // and server checks in processRfidRapidIdentify.
            rfidRapidIdentificationLauncher = registerForActivityResult(new RfidFastReadContract(), snList -> {
                if (snList != null && snList.size() > 0) {
                    processRfidRapidIdentify(snList);
                }
            });
            // Starting a read from the menu clears any row and batch target, so checkSnAvailable
            // accepts serials for any goods in the list instead of one chosen row.
            addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupWindow(moreList, v, position -> {
                mSnBatchBean = null;
                mSnGoodsBean = null;
                rfidRapidIdentificationLauncher.launch(null);
            }));
        }

        // 单据分类
        doWarehouseClassificationLauncher = registerForActivityResult(new WarehouseClassificationContract(), this::onDoWarehouseClassification);

        printTagManager = new PrintTagManager(getActivity());

        // Receive settings such as camera, recommended position, auto-fill, multi-level positions
        // and goods remarks come from the cache. vo must be set before initWarehouse and
        // initRecyclerView run, since both read it.
        vo =  OrderReturnCacheUtil.getVo();

        viewBinding.tvOrderUser.setMaxLines(1);
        viewBinding.tvPhoneNum.setMaxLines(1);
        viewBinding.tvOrderAddress.setMaxLines(3, true);

        // 长度>1，显示下拉
        if (mDataBeanList.size() > 1) {
            // The order switcher is shown only when more than one order was handed in.
            viewBinding.layoutAfterSaleNo.setVisibility(View.VISIBLE);
        } else {
            viewBinding.layoutAfterSaleNo.setVisibility(View.GONE);
        }

        // The pop-up lists every other order, compared by reference against mDataBean. If any row
        // of the current order already has a chosen count above zero, switching asks for
        // confirmation first, because checkOrderThenDoReturn replaces mDataBean and rebuilds the
        // goods list.
        viewBinding.tvAfterSaleNo.setOnClickListener(v1 -> {
            if (mDataBeanList != null && mDataBeanList.size() > 1) {
                List<SearchReturnOrderBean> list = new ArrayList<>();
                for (SearchReturnOrderBean bean : mDataBeanList) {
                    if (bean != mDataBean) {
                        list.add(bean);
                    }
                }
                DialogUtil.popupNew(list, v1, position -> {
                    boolean hasChoose = false;
                    if (mDataBean != null) {
                        List<TradeAfterGoodsDtoArrBean> goodsBeans = mDataBean.getTradeAfterGoodsDtoArr();
                        if (goodsBeans != null && goodsBeans.size() > 0) {
                            for (TradeAfterGoodsDtoArrBean bean : goodsBeans) {
                                if (bean.getChoosedCount() > 0) {
                                    hasChoose = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (hasChoose) {
                        DialogUtil.confirm(this, getString(R.string.dis_after_sale_change_order_tip),
                                v2 -> checkOrderThenDoReturn(list.get(position)));
                    } else {
                        checkOrderThenDoReturn(list.get(position));
                    }
                });
            }
        });

        // owner_id may be absent and then stays null; initWorkConfig turns a null owner into an
        // empty string for its config checks, and several requests fall back to the logged-in
        // member.
        ownerId = getIntent().getStringExtra("owner_id");
        contextId = getIntent().getStringExtra("context_id");
        backToOrderList = getIntent().getBooleanExtra("backToOrderList", false);
        // The first order in the list is the one opened at start; the others are reached through
        // the switcher.
        checkOrderThenDoReturn(mDataBeanList.get(0));
    }

    /**
     * Orders handed in by start(); the switcher picks among them and mDataBean holds the one in
     * use.
     */
    private List<SearchReturnOrderBean> mDataBeanList;     //外部数据

    /**
     * Hand-off slot written by start() just before the activity is launched and read once in init;
     * onDestroy clears it as well. Being static, it is shared by every instance of this class.
     */
    private static List<SearchReturnOrderBean> sDataBeans;     //外部数据参数传递用

    /**
     * Prints goods labels from the row's print button.
     */
    private PrintTagManager printTagManager;

    /**
     * When true, finish() opens the search-sale-bill screen after closing this one.
     */
    private boolean backToOrderList; //返回待收货列表
    // 收货相关内容设置
    private OrderReturnToWarehouseSetVo vo;

    // 售后货品列表数据
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();

    // 售后货品列表适配器
    protected OrderReturnToWarehouseAdapter mAdapter;
    /**
     * Goods already assigned to a position in multi-level position mode. A position scan moves
     * them here from mList, and the received-detail screen edits or commits them.
     */
    private final List<TradeAfterGoodsDtoArrBean> receivedGoodsList = new ArrayList<>();

    /**
     * Sends the screen's own requests: received quantities, goods search, label and position
     * lookups, recommended positions, reasons and the commit.
     */
    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();

    /**
     * 当前退货单
     */
    private SearchReturnOrderBean mDataBean;

    private double returnAll = 0;                    // 退货商品总数量，所有货品数量之和
    private double chooseAll = 0;                    // 本次商品总数量，本次收货所有商品数量之和
    /**
     * The progress bar divides this by returnAll: with returnAll 8 and 6 chosen on original rows,
     * the label reads 6/8 however many added goods were scanned.
     */
    private double chooseAllWithoutAddNew = 0;       // 本次商品总数量，不包含新增商品的数量
    /**
     * 是否包裹入库
     */
    private boolean isContainPackage = false;
    /**
     * 是否以sn号优先
     */
    private boolean isSnOnly = false;
    /**
     * 扫描商品时是否只能通过条形码录入SN
     */
    private boolean isScanOnly = false;
    // 需先扫条码，默认关闭
    private boolean needScanBarcodeFirst = false;
    // 隐藏"预期数量"
    private boolean isHideNum = false;

    // 百分比数值
    private double percentVal = 0;
    // 固定数值
    private double fixedVal = 0;

    // 严格按指定货位上架
    private boolean isOrderPositionAccurate = false;

    /**
     * Whether the sender detail panel is expanded; initEvent loads it from SPUtil and onPause
     * saves it back.
     */
    private boolean isOpen;

    /**
     * The select-goods screen answers through one request code for two purposes. True means the
     * result picks among new goods found by getGoods; false means it picks among rows sharing a
     * main barcode.
     */
    private boolean isChooseNewGoods;

    /**
     * 是否多级仓位管理
     */
    private boolean isMultiplePositions;

    /**
     * Moves goods between mList and receivedGoodsList in multi-level position mode and merges rows
     * of the same goods.
     */
    private final OrderReturnMultiPositionHelper returnMultiPositionHelper = new OrderReturnMultiPositionHelper();

    /**
     * 初始化时是否成功
     */
    private boolean initSucceed = false;

    /**
     * Warehouses offered by the switcher. The first fetch fills it and the switcher reuses it
     * while it has entries.
     */
    private final List<WareHouseBean> mOwnerWarehouses = new ArrayList<>();
    /**
     * Confirmation text naming storage units that the commit would change on a position. Each
     * build clears it first, and it is shown only when storage unit selection is on.
     */
    private String goodsStorageUnitDiffError;
    //选品界面的商品列表
    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();

    /**
     * Box codes already scanned, compared case-insensitively in checkIsBox to refuse a second scan
     * of the same box; resetData clears it.
     */
    private final List<String> boxNoList = new ArrayList<>();
    /**
     * Box ids sent with the commit. For each scanned box code, the box id of its first goods line
     * is recorded.
     */
    private final List<String> boxIdList = new ArrayList<>();
    /**
     * 是否允许添加非原单商品
     * true：允许添加新商品
     * false：不允许添加
     * null：还未赋值
     */
    private Boolean isAllowAddOtherGoods = null;

    //已使用的sn列表
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    /**
     * 是否提示过快递单匹配dialog,true表示已提示过一次
     */
    private boolean hasShowLogisticReceivedDialog = false;

    /**
     * Runs recommended-position lookups keyed by spec id; onDestroy cancels any pending one.
     */
    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();

    /**
     * Value of getReceiveFromOrderNo meaning the return was received against the original order
     * number; such commits leave the after-sale id and number blank.
     */
    private static final int RECEIVE_FROM_ORDER_NO = 1;

    /**
     * Request code for GoodsAddSerialActivity; the result is routed by whether mSnBatchBean was
     * set when the page opened.
     */
    private static final int REQUEST_CODE_ADD_SN = 2;

    /**
     * Request code for the batch picker opened through ARouter in goToChooseBatchPage.
     */
    private static final int REQUEST_CODE_CHOOSE_BATCH = 4;

    /**
     * Copied from config in init; when true and the launcher exists, goToAddSnPage reads serials
     * by RFID instead of opening the manual page.
     */
    private boolean rfidRapidIdentification;
    private boolean allowSelectStorageUnit = false;//是否允许选择存储单位
    /**
     * Set by buildData(String) to the scanned or blank position id, and read by the classification
     * variant of buildData when the server splits the commit by warehouse.
     */
    private String positionId;//暂存货位id
    private PositionBean positionBean;//货位信息
    private String vedioStartTime;//开始录像时间
    /**
     * 货主id
     */
    private String ownerId;

    private String contextId;
    /**
     * Barcode scanned when several new goods matched; kept across the select-goods screen and
     * consumed by onChooseNewGoods.
     */
    private String newGoodsBarcode;

    /**
     * Carrier list cached after the first fetch, so the logistics dialog opens without another
     * request.
     */
    private List<ModifyLogisticBean> mLogisticBeans;

    /**
     * Return reasons cached after the first fetch for the reason picker.
     */
    private List<ErpDictionaryBean> mReasonBeans;
    /**
     * Serial details scanned before a batch was chosen. getSkuIdBySn stores them when the row has
     * no unlocked batch, and onChooseBatchResult applies them to the chosen batch and clears the
     * field.
     */
    private SerizDetailBean mSerizDetailBean;

    /**
     * Batch the next serial entry belongs to. When it is set together with mSnGoodsBean, the
     * serial result replaces that batch's serial list instead of the row's.
     */
    private BatchBean mSnBatchBean;

    /**
     * Row the next serial entry or RFID read belongs to; null lets RFID results match any row of
     * the list.
     */
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;

    /**
     * Handles the classification screen's result. Each classification line carries per-warehouse
     * amounts, which are summed into count and serial maps keyed by warehouse, sku and batch.
     * buildData then splits every chosen row per warehouse, and the rebuilt goods list is
     * committed with the chosen warehouses string. A null result, or one without that string, does
     * nothing.
     */
    private void onDoWarehouseClassification(final ReturnClassificationBean resultBean) {
        if (resultBean != null && resultBean.getStockWarehouseStr() != null) {
            CommitReceiveGoods commitData = resultBean.getCommitReceiveGoods();
            List<ClassificationBean> beans = resultBean.getClassificationBeans();

            // key 仓库id，value 仓库名字
            Map<String, String> warehousesMap = new HashMap<>();
            // key 仓库id + 商品id + 批次号, value 商品数量
            HashMap<String, Double> goodsCountMap = new HashMap<>();
            // key 仓库id + 商品id + 批次号, value 商品sn的list
            HashMap<String, List<String>> goodsSnMap = new HashMap<>();

            for (ClassificationBean bean : beans) {
                List<ClassificationBean.WarehouseListBean> warehouseListBeans = bean.getWarehouseList();

                if (warehouseListBeans != null && warehouseListBeans.size() > 0) {
                    for (ClassificationBean.WarehouseListBean warehouseListBean : warehouseListBeans) {
                        warehousesMap.put(warehouseListBean.getWarehouseId(), warehouseListBean.getWarehouseName());

                        // A warehouse is recorded by name even when its amount is zero, so
                        // buildData still visits it; only positive amounts add counts and serials.
                        double goodsAmount = warehouseListBean.getGoodsAmount();
                        if (goodsAmount > 0) {
                            // The line's serial string is stored as one entry under the warehouse,
                            // sku and batch key; getSplitSnList later matches such strings against
                            // the row's serial beans.
                            String sns = bean.getSerialNo();
                            if (!TextUtils.isEmpty(sns)) {
                                addSnToMap(goodsSnMap, bean, warehouseListBean, sns);
                            }

                            // Counts are keyed here by the line's sku id and looked up in
                            // buildData by the row's spec id, so a row is found only when the two
                            // ids carry the same value.
                            processGoodsCount(goodsCountMap, warehouseListBean.getWarehouseId(), goodsAmount, bean.getSkuId(), bean.getBatchNo());
                        }
                    }
                }
            }

            List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();

            // goodsList starts empty and is filled in place with one goods entry per warehouse and
            // row.
            buildData(warehousesMap, goodsCountMap, goodsSnMap, goodsList);

            commitData.setGoodsList(goodsList);
            // The logistics number check is off for this resubmission, and the warehouses string
            // from the classification screen goes with it.
            commitData(commitData, false, resultBean.getStockWarehouseStr());
        }
    }

    /**
     * Creates the list for a key on first use, so several lines for one warehouse, sku and batch
     * collect into the same list.
     */
    private void addSnToMap(final Map<String, List<String>> goodsSnMap, final ClassificationBean bean,
                            final ClassificationBean.WarehouseListBean warehouseListBean, final String sn) {
        String key = snMapKey(warehouseListBean.getWarehouseId(), bean.getSkuId(), bean.getBatchNo());
        List<String> snList = goodsSnMap.get(key);
        if (snList == null) {
            snList = new ArrayList<>();
            goodsSnMap.put(key, snList);
        }

        snList.add(sn);
    }

    /**
     * Builds the join key shared by addSnToMap and buildData: warehouse id plus sku id, plus the
     * batch number upper-cased when present. Warehouse W1, sku 77 and batch b3 give "W177B3"; a
     * null or empty batch gives "W177", which is the key buildData uses for goods-level serials.
     */
    private String snMapKey(final String warehouseId, final String skuId, final String batchNo) {
        String key;
        if (batchNo == null || batchNo.isEmpty()) {
            key = warehouseId + skuId;
        } else {
            key = warehouseId + skuId + batchNo.toUpperCase();
        }

        return key;
    }

    /**
     * buildData reads the warehouse-plus-goods total to decide whether a row goes to a warehouse
     * at all, and the batch keys for the amount of each batch.
     */
    private void processGoodsCount(final Map<String, Double> goodsCountMap, final String warehouseId,
                                   final double goodsAmount, final String goodsId, final String batchNo) {

        // Every amount is added under warehouse+goods for the total and, when it has a batch
        // number, under warehouse+goods+upper-cased batch for the batch. Batches b1=2 and b2=3 in
        // W1 for G give "W1G"=5, "W1GB1"=2 and "W1GB2"=3. The parts are joined with no separator.
        String key = warehouseId + goodsId;
        Double goodsCount = goodsCountMap.get(key);
        if (goodsCount == null) {
            goodsCountMap.put(key, goodsAmount);
        } else {
            goodsCountMap.put(key, goodsCount + goodsAmount);
        }

        if (!TextUtils.isEmpty(batchNo)) {
            key = warehouseId + goodsId + batchNo.toUpperCase();
            goodsCount = goodsCountMap.get(key);
            if (goodsCount == null) {
                goodsCountMap.put(key, goodsAmount);
            } else {
                goodsCountMap.put(key, goodsCount + goodsAmount);
            }
        }
    }

    /**
     * Classification variant of the commit builder. It visits every warehouse against every row,
     * and for rows with a positive total in that warehouse and a chosen count above zero builds a
     * goods entry whose quantity, batches and serials come from the classification maps rather
     * than from the screen. A row can therefore appear once per warehouse. The position and
     * storage-unit rules match buildData(String).
     */
    private void buildData(Map<String, String> warehousesMap, Map<String, Double> goodsCountMap, Map<String, List<String>> goodsSnMap,
                           List<CommitReceiveGoods.GoodsBean> goodsList) {

        goodsStorageUnitDiffError = null;

        String customerId = null;
        String customerName = null;
        // Customer id and name stay null when the order has no receiver record; both go into each
        // goods entry.
        TradeAfterReceiverDtoBean receiverDtoBean = mDataBean.getTradeAfterReceiverDto();
        if (receiverDtoBean != null) {
            customerId = receiverDtoBean.getCustomerId();
            customerName = receiverDtoBean.getCustomerName();
        }

        for (String warehouseId : warehousesMap.keySet()) {
            for (TradeAfterGoodsDtoArrBean goodsBean : mList) {
                // A row with no entry, or a zero total, for this warehouse is skipped for it.
                Double localCount = goodsCountMap.get(warehouseId + goodsBean.getSpecId());

                if (localCount != null && localCount > 0) {
                    double chooseCount = localCount;

                    List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();

                    if (goodsBean.getChoosedCount() > 0) {
                        // 需要做序列号归属判断
                        if (isSnOnly && "1".equals(goodsBean.getIsSn()) && "1".equals(goodsBean.getIsBatch()) && goodsBean.getSnList().size() > 0) {
                            // In serial-first mode, batch-and-serial rows that came with original
                            // serials get their chosen serials stamped with the batch numbers of
                            // the equal original serials, so the serials can be counted per batch.
                            ArrayList<SerialAndSerial2Bean> snList = goodsBean.getChooseSnList();
                            // 先把序列号加上批次号
                            for (SerialAndSerial2Bean serial1 : goodsBean.getSnList()) {
                                for (SerialAndSerial2Bean serial2 : snList) {
                                    if (serial1.equals(serial2)) {
                                        serial2.setBatchNo(serial1.getBatchNo());
                                        break;
                                    }
                                }
                            }

                            // The scale is chosen serials divided by this warehouse's count, to
                            // four places; localCount is positive here so the divisor is not zero.
                            // With 3 serials and a count of 3 the scale is 1.0000, so a batch
                            // holding 2 of them gets 2.0000 and one holding 1 gets 1.0000.
                            BigDecimal goodsSnCount = BigDecimal.valueOf(chooseCount);
                            BigDecimal scale = new BigDecimal(snList.size()).divide(goodsSnCount, 4, RoundingMode.HALF_UP);
                            for (BatchBean batchBean : batchInfoList) {
                                int count = 0;
                                for (SerialAndSerial2Bean serial2 : snList) {
                                    if (batchBean.getBatchNo() != null && batchBean.getBatchNo().equalsIgnoreCase(serial2.getBatchNo())) {
                                        count++;
                                    }
                                }
                                // 按批次序列号数量折算，四舍五入保留4位小数
                                double val = new BigDecimal(count).multiply(scale).setScale(4, RoundingMode.HALF_UP).doubleValue();
                                // These per-batch values decide which batches pass the chooseCount
                                // test below; the amount actually sent comes from the
                                // classification count map.
                                batchBean.setChooseCount(val);
                            }
                        }

                        // Batches are merged by batch number, so two batch beans with one number
                        // become one batch entry whose amount is the BigDecimal sum of their
                        // warehouse counts.
                        Map<String, ReceiveGoods.BatchInfoBean> rManager = new HashMap<>(16);
                        for (BatchBean batchBean : batchInfoList) {
                            // Looks up the warehouse, spec id and upper-cased batch key written by
                            // processGoodsCount; batches with no positive amount here are left
                            // out.
                            Double batchCount = goodsCountMap.get(warehouseId + goodsBean.getSpecId() + StringUtil.val(batchBean.getBatchNo()).toUpperCase());
                            if (batchCount != null && batchCount > 0) {
                                double chooseBatchCount = batchCount;
                                // A batch with an amount in this warehouse is still skipped when
                                // nothing was chosen for it on screen.
                                if (batchBean.getChooseCount() <= 0) {
                                    continue;
                                }

                                ReceiveGoods.BatchInfoBean bb = rManager.get(batchBean.getBatchNo());
                                if (bb == null) {
                                    bb = new ReceiveGoods.BatchInfoBean(String.valueOf(batchBean.getBatchId()),
                                            batchBean.getBatchNo(),
                                            batchBean.getProductDate(),
                                            batchBean.getExpireDate(),
                                            String.valueOf(chooseBatchCount),
                                            batchBean.getShelfLife(),
                                            batchBean.getShelfLifeUnit());

                                    // 需要批次编码值
                                    bb.setBatchNumber(batchBean.getBatchNumber());
                                    rManager.put(batchBean.getBatchNo(), bb);
                                } else {
                                    // Amounts are added as BigDecimal and stored back as text, so
                                    // the sum is exact in decimal.
                                    bb.setBatchAmount(NumberUtil.toBigDecimal(bb.getBatchAmount()).add(
                                            NumberUtil.toBigDecimal(chooseBatchCount)
                                    ).toString());
                                }
                            }
                        }

                        List<ReceiveGoods.BatchInfoBean> choosedBatchInfoList = new ArrayList<>(rManager.values());

                        // Goods-level serials are narrowed to the ones the classification placed
                        // in this warehouse, looked up by the key without a batch.
                        List<SerialAndSerial2Bean> tempSnList = new ArrayList<>(getSplitSnList(goodsBean.getChooseSnList(), goodsSnMap.get(snMapKey(warehouseId, goodsBean.getSpecId(), null))));
                        // 加批次后的"发货序列号"
                        for (BatchBean batchBean : batchInfoList) {
                            // Batch serials are narrowed the same way with the batch key and
                            // stamped with their batch number before joining the list sent for the
                            // position.
                            for (SerialAndSerial2Bean batchSn : getSplitSnList(batchBean.getSnList(), goodsSnMap.get(snMapKey(warehouseId, goodsBean.getSpecId(), batchBean.getBatchNo())))) {
                                batchSn.setBatchNo(batchBean.getBatchNo());
                                tempSnList.add(batchSn);
                            }

                            // With storage unit selection on, each batch carries the row's storage
                            // unit as well.
                            if (allowSelectStorageUnit) {
                                batchBean.setStorageUnit(goodsBean.getStorageUnit());
                            }
                        }

                        // 商品按各个仓库自己的货位分开上报数据
                        List<CommitReceiveGoods.GoodsBean.PositionBean> hwList = new ArrayList<>();
                        // The position is the row's recommended one when receiving by
                        // recommendation and one was found; otherwise the scanned positionId, or a
                        // blank one when the warehouse does not track exact positions. With exact
                        // positions and no scanned position, hwList stays empty and the row is
                        // dropped below.
                        if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                            CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(
                                    goodsBean.getRecommandHwId(), chooseCount, choosedBatchInfoList, tempSnList);
                            bean.setMemo(goodsBean.getGoodsRemarks());

                            if (allowSelectStorageUnit && isOrderPositionAccurate) {
                                bean.setStorageUnit(goodsBean.getStorageUnit());
                            }
                            hwList.add(bean);
                        } else if (!TextUtils.isEmpty(positionId) || !isOrderPositionAccurate) {
                            // 严格按指定货位上架且未选择货位时，不添加货位
                            CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(
                                    positionId, chooseCount, choosedBatchInfoList, tempSnList);
                            bean.setMemo(goodsBean.getGoodsRemarks());

                            if (allowSelectStorageUnit && isOrderPositionAccurate) {
                                bean.setStorageUnit(goodsBean.getStorageUnit());
                            }
                            hwList.add(bean);
                        }

                        // Batch and serial flags are held as strings on the row; the commit takes
                        // them as ints.
                        int isNeedBatchNo = NumberUtil.parseInt(goodsBean.getIsBatch());
                        int isNeedSn = NumberUtil.parseInt(goodsBean.getIsSn());
                        // Orders received by original order number send blank after-sale ids;
                        // notice-number orders send the row's notice number where other orders
                        // send the trade number.
                        boolean isReceiveFromOrderNo = mDataBean.getReceiveFromOrderNo() == RECEIVE_FROM_ORDER_NO;
                        boolean isNoticeNo = mDataBean.getIsNoticeNo() == 1;
                        String noticeNoOrPreInNo = isNoticeNo ? goodsBean.getNoticeNo() : mDataBean.getTradeNo();

                        CommitReceiveGoods.GoodsBean localBean = new CommitReceiveGoods.GoodsBean(goodsBean.getSpecId(),
                                String.valueOf(chooseCount),
                                isReceiveFromOrderNo ? "" : StringUtil.val(goodsBean.getTradeAfterId()),
                                isReceiveFromOrderNo ? "" : StringUtil.val(goodsBean.getTradeAfterNo()),
                                noticeNoOrPreInNo,
                                chooseCount, "", goodsBean.getUnit(),
                                goodsBean.getGoodsNo(),
                                goodsBean.getGoodsName(),
                                goodsBean.getSpecName(),
                                goodsBean.getStockinDetailId(),
                                isNeedBatchNo,
                                isNeedSn, hwList,
                                mDataBean.getOrderFrom(),
                                goodsBean.getFromFit(),
                                mDataBean.getTradeNo(),
                                goodsBean.getSubTradeId(),
                                mDataBean.getTradeAfterOnlineId(),
                                mDataBean.getSourceTradeAfterNo(),
                                customerName,
                                customerId
                        );

                        localBean.setNoticeNo(goodsBean.getNoticeNo());
                        localBean.setIsCertified(goodsBean.getIsCertified());
                        localBean.setIsNewAdd(goodsBean.getIsNewAdd());
                        localBean.setShopName(mDataBean.getShopName());
                        localBean.setShopId(mDataBean.getShopId());

                        // Marks which classification warehouse this entry goes to.
                        localBean.setSourceWarehouseName(warehousesMap.get(warehouseId));
                        localBean.setSourceWarehouseId(warehouseId);

                        // Entries without a position are not sent.
                        if (!CollectionUtil.isEmpty(hwList)) {
                            goodsList.add(localBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps serial strings back to the source beans, in the target list's order, dropping strings
     * not found in the source. A null or empty target list yields an empty list, so a warehouse
     * with no serials gets none.
     */
    private List<SerialAndSerial2Bean> getSplitSnList(final List<SerialAndSerial2Bean> srcSnList, final List<String> targetSnList) {
        List<SerialAndSerial2Bean> tempSnList = new ArrayList<>();
        if (targetSnList != null && targetSnList.size() > 0) {
            for (String sn : targetSnList) {
                SerialAndSerial2Bean tempSn = SnUtil.getBeanBySn(srcSnList, sn);
                if (tempSn != null) {
                    tempSnList.add(tempSn);
                }
            }
        }

        return tempSnList;
    }

    /**
     * mDataBean is set before the check because both callbacks read it. OrderReturnUtil answers
     * either that the order has no usable warehouse, which leads to the owner warehouse lookup, or
     * success, which builds the screen.
     */
    private void checkOrderThenDoReturn(final SearchReturnOrderBean selectOrder) {
        mDataBean = selectOrder;
        OrderReturnUtil.orderReturn(ownerId, mDataBean, new OrderReturnCallBack() {
            @Override
            public void onNoWarehouse() {
                getOwnerWarehouse(mDataBean);
            }

            @Override
            public void onSuccess() {
                Util.playSuccess();
                startOrderReturn();
            }
        });
    }



    /**
     * Resolves the owner's warehouses for an order that has none. An empty list closes the screen;
     * a single warehouse becomes the apply warehouse and the order is checked again; several open
     * OwnerWarehouseListActivity, whose result returns through onActivityResult.
     */
    private void getOwnerWarehouse(final SearchReturnOrderBean dataBean) {
        showProgress(true);
        CommonReturnPresenter.getOwnerWarehouse(getActivity(), ownerId, DFCacheHelper.getStore(), new CallBack<List<OwnerWarehouseBean>>() {
            @Override
            public void onSuccess(List<OwnerWarehouseBean> data) {
                showProgress(false);
                Util.playSuccess();
                if (CollectionUtil.isEmpty(data)) {
                    finish();
                } else if (data.size() == 1) {
                    dataBean.setApplyWarehouseName(data.get(0).getOwnerWarehouseName());
                    dataBean.setApplyWarehouseId(data.get(0).getOwnerWarehouseId());
                    OrderReturnUtil.orderReturn(ownerId, dataBean, new OrderReturnCallBack() {
                        @Override
                        public void onNoWarehouse() {
                            // A second no-warehouse answer after the warehouse was filled in
                            // closes the screen rather than asking again.
                            finish();
                        }

                        @Override
                        public void onSuccess() {
                            startOrderReturn();
                        }
                    });
                } else {
                    //选择货主仓库
                    OwnerWarehouseListActivity.start(getActivity(), data);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
                finish();
            }
        });
    }

    /**
     * Builds the screen for mDataBean. initWarehouse runs first because initWorkConfig reads the
     * accuracy flag and return warehouse it sets, and initWorkConfig runs before initRecyclerView
     * because the adapter takes those flags at construction. Package rows are expanded into their
     * components before buildShowGoods fills mList.
     */
    private void startOrderReturn() {
        initWarehouse();
        List<TradeAfterGoodsDtoArrBean> dtoArrBean = mDataBean.getTradeAfterGoodsDtoArr();
        if (dtoArrBean == null || dtoArrBean.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_goods_information_cannot_be_empty, StringUtil.val(contextId)));
            finish();
        } else {
            viewBinding.tvAfterSaleNo.setText(mDataBean.getName());
            // Rows with a zero return count are removed from the order's own list in place, so
            // later reads of the order see the filtered list; an order left with no rows closes
            // with the empty-goods message.
            List<TradeAfterGoodsDtoArrBean> dtoArrs = new ArrayList<>();
            for (TradeAfterGoodsDtoArrBean dto : dtoArrBean) {
                if (dto.getReturnCount() > 0) {
                    dtoArrs.add(dto);
                }
            }
            dtoArrBean.clear();
            dtoArrBean.addAll(dtoArrs);
            if (dtoArrBean.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_goods_information_cannot_be_empty, StringUtil.val(contextId)));
                finish();
                return;
            }

            // From here on, onPause saves the panel state and the return reason.
            initSucceed = true;
            initData();
            initEvent();
            // The content stays hidden until buildShowGoods or checkData has the list ready and
            // makes it visible.
            viewBinding.rootLayout.setVisibility(View.GONE);
            setScanHint();
            viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
            viewBinding.scanLayout.edtGoodsBarcode.requestFocus();

            initWorkConfig();
            initRecyclerView();
            //兼容套件
            Map<String, TradeAfterGoodsDtoArrBean> packageInfoGoodsMap = new HashMap<>(16);
            // Package rows are keyed by goods id; their components are fetched in one request and
            // replace them.
            for (TradeAfterGoodsDtoArrBean item : dtoArrBean) {
                if (item.getIsPackageInfo() == 1) {
                    packageInfoGoodsMap.put(item.getGoodsId(), item);
                }
            }
            // Batch assignment marks are set on the order's rows before any package row is
            // replaced.
            returnMultiPositionHelper.markOrderAssignBatch(dtoArrBean);
            if (packageInfoGoodsMap.size() > 0) {
                showProgress(true);
                OrderReturnToWarehouseModel.getPackageInfoGoodsDetail(GsonUtil.toJson(packageInfoGoodsMap.keySet()), new DFHttpCallBack<DFResponse<List<PackageInfoGoods>>>(this) {
                    @Override
                    public void onSuccess(DFResponse<List<PackageInfoGoods>> dfResponse) {
                        showProgress(false);
                        if (dfResponse.getCode() == 200) {
                            List<PackageInfoGoods> goodsList = dfResponse.getResult().getData();
                            if (goodsList == null || goodsList.size() == 0) {
                                onError(ResponseUtil.error(R.string.dis_no_data, dfResponse));
                            } else {
                                TradeAfterGoodsDtoArrBean item;
                                for (PackageInfoGoods goods : goodsList) {
                                    item = packageInfoGoodsMap.get(goods.getPackageGoodsId());
                                    if (item == null) {
                                        continue;
                                    }
                                    //以归还数量为主
                                    goods.setGoodsAmount(goods.getGoodsAmount() * item.getReturnCount());
                                    // Each component's amount is multiplied by its package's
                                    // return count: 2 per package with 3 packages returned gives
                                    // 6. The package's sub-trade and after-sale ids go with the
                                    // component into the commit.
                                    goods.setSubTradeId(item.getSubTradeId());
                                    goods.setTradeAfterId(item.getTradeAfterId());
                                    goods.setTradeAfterNo(item.getTradeAfterNo());
                                }
                                List<TradeAfterGoodsDtoArrBean> appendGoods = packageInfoGoodsToReturnGoods(goodsList);
                                // Package rows are removed and the component rows appended, so
                                // components come after the plain rows.
                                dtoArrBean.removeAll(packageInfoGoodsMap.values());
                                dtoArrBean.addAll(appendGoods);
                                // With storage unit selection and exact positions, unit lists are
                                // fetched before mList is filled.
                                buildShowGoods(dtoArrBean, allowSelectStorageUnit && isOrderPositionAccurate);
                            }
                        } else {
                            onError(ResponseUtil.error(dfResponse));
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(errorMsg);
                        showProgress(false);
                    }
                });
            } else {
                buildShowGoods(dtoArrBean, allowSelectStorageUnit && isOrderPositionAccurate);
            }

            // Video start time for the camera record is taken from the context id passed in.
            vedioStartTime = TimeUtil.contextIdToTime(contextId);
            if (!TextUtils.isEmpty(mDataBean.getMainPostid())) {
                setCameraOsd(mDataBean.getMainPostid());
            }
            // Decides whether goods outside the order may be added, which also chooses between the
            // scan and the search icon.
            refreshAssCfg();
        }
    }

    /**
     * Chooses the scan field hint: a goods-only hint for one PDA type, otherwise goods, position
     * and serial, plus the box hint outside multi-level positions, matching checkIsBox, which
     * skips box lookup in that mode.
     */
    private void setScanHint() {
        if (PdaTypeUtil.isWdgjNormal()) {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS));
        } else {
            if (isMultiplePositions) {
                viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS, Hint.POSITION) + "/" + getString(R.string.util_serial_no));
            } else {
                viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS, Hint.POSITION) + BoxUtil.getBoxStr() + "/" + getString(R.string.util_serial_no));
            }
        }
    }

    /**
     * An order without a warehouse, or with "0", is received into the current store and uses the
     * store's exact-position flag; otherwise the order's own flag applies. Multi-level positions
     * need exact positions and the vo setting. The return warehouse starts equal to the order
     * warehouse; buildData later compares the two to decide whether the apply warehouse is sent.
     */
    private void initWarehouse() {
        String oldStoreId = mDataBean.getWarehouseId();
        if (TextUtils.isEmpty(oldStoreId) || "0".equals(oldStoreId)) {
            mDataBean.setWarehouseId(DFCacheHelper.getStore());
            mDataBean.setWarehouseName(DFCacheHelper.getStoreName());
            isOrderPositionAccurate = DFCacheHelper.isStoreAccurate();
        } else {
            isOrderPositionAccurate = mDataBean.getIsPositonStock() == 1;
        }
        isMultiplePositions = isOrderPositionAccurate && vo.isMultiplePositions();
        setScanHint();
        mDataBean.setNewReturnWarehouseName(mDataBean.getWarehouseName());
        mDataBean.setNewReturnWarehouseId(mDataBean.getWarehouseId());
    }

    /**
     * Turns package components into return rows. fromFit 1 marks them, which makes buildShowGoods
     * set isContainPackage and so refuses a partial return unless the order came from an online
     * after-sale. Batch and serial flags are stored as the string form of the server's numbers,
     * which the rest of the screen compares with "1".
     */
    private List<TradeAfterGoodsDtoArrBean> packageInfoGoodsToReturnGoods(List<PackageInfoGoods> packageInfoGoods) {
        List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
        TradeAfterGoodsDtoArrBean dtoArr;
        for (PackageInfoGoods goods : packageInfoGoods) {
            dtoArr = new TradeAfterGoodsDtoArrBean();
            dtoArr.setId(goods.getId());
            dtoArr.setGoodsId(goods.getGoodsId());
            dtoArr.setGoodsNo(goods.getGoodsNo());
            dtoArr.setGoodsName(goods.getGoodsName());
            dtoArr.setSpecId(goods.getSkuId());
            dtoArr.setSpecName(goods.getSkuProperitesName());
            dtoArr.setUnit(goods.getUnitName());
            dtoArr.setBarcode(goods.getSkuBarcode());
            dtoArr.setIsBatch(goods.getIsBatchManagement() + "");
            dtoArr.setIsSn(goods.getIsSerailManagement() + "");
            dtoArr.setMainBarcode(goods.getMainBarcode());
            dtoArr.setImgUrl(goods.getImgUrl());
            dtoArr.setFromFit(1);
            dtoArr.setSubTradeId(goods.getSubTradeId());
            dtoArr.setReturnCount(CountUtil.countToDouble(goods.getGoodsAmount()));
            dtoArr.setUnitAssistShow(CountUtil.countToDouble(dtoArr.getReturnCount()) + dtoArr.getUnit());
            dtoArr.setTradeAfterId(goods.getTradeAfterId());
            dtoArr.setTradeAfterNo(goods.getTradeAfterNo());
            dtoArrBeans.add(dtoArr);
        }
        return dtoArrBeans;
    }

    //处理RFID识别到的sn列表
    private void processRfidRapidIdentify(final List<String> snList) {
        // Splits RFID reads into serials already in mUsedSNs and new ones. If every read is a
        // repeat, only a tip is shown; otherwise the new ones are checked with the server and the
        // repeats are carried along for a combined message.
        List<String> used = new ArrayList<>();
        List<String> unUsed = new ArrayList<>();
        for (String sn : snList) {
            if (SnUtil.isSnExists(mUsedSNs, sn)) {
                used.add(sn);
            } else {
                unUsed.add(sn);
            }
        }
        if (unUsed.size() > 0) {
            getRfidSnInfo(used, unUsed);
        } else {
            DialogUtil.tip(this, getString(R.string.common_sn_reapeat) + StringUtil.listToString(used));
        }
    }

    /**
     * Asks the server to verify the new serials for this owner and the current return warehouse;
     * an empty answer is reported as no data.
     */
    private void getRfidSnInfo(final List<String> existSnList, final List<String> newSnList) {
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(newSnList, ownerId, mDataBean.getNewReturnWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> dfResponse) {
                showProgress(false);
                if (dfResponse.getCode() == 200) {
                    List<SerizDetailBean> beanList = dfResponse.getResult().getData();
                    if (beanList == null || beanList.size() <= 0) {
                        onError(ResponseUtil.errorNoData(dfResponse));
                        return;
                    }
                    checkSnAvailable(existSnList, beanList);
                } else {
                    onError(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String errorMessage) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(errorMessage);
            }
        });
    }

    /**
     * Sorts verified serials against the target set by a row's serial icon. With a target row,
     * serials without a sku are assigned to that row's sku and batch, and serials of another sku
     * are refused; without a target, a serial must name a sku present in mList. Target sku 5 with
     * serials of sku 5, none and 6 gives two accepted and one refused. Any repeat or refusal is
     * shown first, and the accepted ones continue only after that dialog closes.
     */
    private void checkSnAvailable(final List<String> existSnList, final List<SerizDetailBean> beans) {
        TradeAfterGoodsDtoArrBean snGoodsBean = mSnGoodsBean;
        BatchBean snBatchBean = mSnBatchBean;
        // The targets are consumed here, so the next read starts with none.
        mSnGoodsBean = null;
        mSnBatchBean = null;
        String allowSkuId = snGoodsBean == null ? null : snGoodsBean.getSpecId();
        String allowBatchNo = snBatchBean == null ? null : snBatchBean.getBatchNo();

        Map<String, String> goodsIds = new HashMap<>(16);
        for (TradeAfterGoodsDtoArrBean dto : mList) {
            goodsIds.put(dto.getSpecId(), dto.getSpecId());
        }

        final List<SerizDetailBean> beansAvailable = new ArrayList<>();
        final List<SerizDetailBean> beansUnAvailable = new ArrayList<>();
        for (SerizDetailBean bean : beans) {
            if (allowSkuId != null) {
                if (TextUtils.isEmpty(bean.getSkuId())) {
                    //商品id为空时归入当前指定的商品和批次
                    bean.setSkuId(allowSkuId);
                    bean.setBatchNo(allowBatchNo);
                    beansAvailable.add(bean);
                } else {
                    if (bean.getSkuId().equals(allowSkuId)) {
                        beansAvailable.add(bean);
                    } else {
                        beansUnAvailable.add(bean);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(bean.getSkuId()) && goodsIds.containsKey(bean.getSkuId())) {
                    beansAvailable.add(bean);
                } else {
                    beansUnAvailable.add(bean);
                }
            }
        }

        if (existSnList.size() > 0 || beansUnAvailable.size() > 0) {
            StringBuilder msg = new StringBuilder();
            if (existSnList.size() > 0) {
                msg.append(getString(R.string.common_sn_reapeat));
                msg.append(StringUtil.listToString(existSnList));
                msg.append("\n");
            }
            if (beansUnAvailable.size() > 0) {
                msg.append(getString(R.string.common_sn_identify_fail));
                for (SerizDetailBean bean : beansUnAvailable) {
                    msg.append(bean.getSerialNo());
                    msg.append(",");
                }
            }
            DialogUtil.tip(this, msg, null, dialog -> {
                if (beansAvailable.size() > 0) {
                    matchGoodsBySn(beansAvailable);
                }
            });
        } else {
            matchGoodsBySn(beansAvailable);
        }
    }

    private void matchGoodsBySn(final List<SerizDetailBean> availableSnList) {
        //将相同sku的sn放在一起
        Map<String, List<SerizDetailBean>> snAvailableMap = new HashMap<>(16);
        //sn对应的商品条码
        Set<String> snGoodsBarcodes = new HashSet<>();

        // Barcodes are upper-cased into a set so each one is sent once in the conversion request.
        for (SerizDetailBean item : availableSnList) {
            snGoodsBarcodes.add(StringUtil.val(item.getSkuBarcode()).toUpperCase());

            List<SerizDetailBean> serizDetailBeans = snAvailableMap.get(item.getSkuId());
            if (serizDetailBeans == null) {
                serizDetailBeans = new ArrayList<>();
                snAvailableMap.put(item.getSkuId(), serizDetailBeans);
            }
            serizDetailBeans.add(item);
        }

        //将相同的商品的放在一起
        Map<String, List<TradeAfterGoodsDtoArrBean>> skuGoodsMap = new HashMap<>(16);
        // Rows are grouped by spec id because one sku may appear on several rows.
        for (TradeAfterGoodsDtoArrBean item : mList) {
            List<TradeAfterGoodsDtoArrBean> specGoodsList = skuGoodsMap.get(item.getSpecId());
            if (specGoodsList == null) {
                specGoodsList = new ArrayList<>();
                skuGoodsMap.put(item.getSpecId(), specGoodsList);
            }
            specGoodsList.add(item);
        }

        //判断sn还货数
        checkSnCountExceed(snAvailableMap, snGoodsBarcodes, skuGoodsMap);
    }


    // 检查序列号数量是否超收，超收部分的序列号不收货
    private void checkSnCountExceed(final Map<String, List<SerizDetailBean>> snMap, final Set<String> snGoodsBarcodes, final Map<String, List<TradeAfterGoodsDtoArrBean>> skuGoodsMap) {
        // Checks, per sku, whether the read serials would take its rows past their limit. Counts
        // are summed over the sku's rows after converting each row's unit with the sku's
        // conversion record, a serial being one base unit. If chosen plus serials exceeds the
        // return total, the allowance decides how many serials fit. Return 5, chosen 3, allowance
        // 1 and 4 serials: 7 exceeds both 5 and 6, so room is (int)(6 - 3) = 3, three serials stay
        // and one is refused.
        showProgress(true);
        CommonModel.getAssistBarcodeConvert(StringUtil.listToString(snGoodsBarcodes), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // 关闭进度条
                showProgress(false);
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> barcodeConvertBeanList = new ArrayList<>();
                    StringBuilder unitNotExist = new StringBuilder();
                    Map<String, AssistBarcodeConvertBean> barcodeConvertMap = new HashMap<>();
                    for (AssistBarcodeConvertBean convertBean : response.getResult().getData()) {
                        barcodeConvertMap.put(convertBean.getSkuId(), convertBean);
                    }
                    //超收的货品
                    List<TradeAfterGoodsDtoArrBean> notSnExceedMoreGoodsList = new ArrayList<>();
                    List<SerizDetailBean> snMoreShowDialog = new ArrayList<>();
                    for (String skuId : snMap.keySet()) {
                        List<SerizDetailBean> snList = snMap.get(skuId);
                        // One serial counts as one base unit, so the read count is the list size.
                        double curSize = snList.size();
                        AssistBarcodeConvertBean barcodeConvertBean = barcodeConvertMap.get(skuId);
                        double choosedCountSum = 0;
                        double returnCountSum = 0;
                        for (TradeAfterGoodsDtoArrBean afterSaleBean : skuGoodsMap.get(skuId)) {
                            // Without a conversion record the row's unit is taken as the base
                            // unit, factor 1.
                            double dimension = 1;
                            if (barcodeConvertBean != null) {
                                barcodeConvertBeanList.clear();
                                barcodeConvertBeanList.add(barcodeConvertBean);
                                dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterSaleBean.getUnit(), 1);
                                // A row unit missing from the sku's unit list is collected for an
                                // error dialog that stops the whole check.
                                if (!BarcodeUtil.goodsUnitIsExsited(afterSaleBean.getUnit(), barcodeConvertBean.getUnitList())) {
                                    if (!TextUtils.isEmpty(unitNotExist.toString())) {
                                        unitNotExist.append(",");
                                    }
                                    unitNotExist.append("货品【").append(afterSaleBean.getGoodsName()).append("】【").append(StringUtil.val(afterSaleBean.getSpecName())).append("】的单位【").append(afterSaleBean.getUnit()).append("】");
                                }
                            }
                            choosedCountSum = DoubleUtil.doubleAdd(choosedCountSum, DoubleUtil.mul(dimension, afterSaleBean.getChoosedCount()));
                            returnCountSum = DoubleUtil.doubleAdd(returnCountSum, DoubleUtil.mul(dimension, afterSaleBean.getReturnCount()));
                        }
                        if (!TextUtils.isEmpty(unitNotExist.toString())) {
                            unitNotExist.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getActivity(), unitNotExist.toString(), getString(R.string.common_confirm), Gravity.LEFT, null);
                            return;
                        }
                        if (DoubleUtil.doubleAdd(choosedCountSum, curSize) > returnCountSum) {
                            //超收数量
                            double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, returnCountSum);
                            // Rows over their return total with a positive allowance are listed,
                            // so buildSnGoodsAndPick can ask once whether to over-receive.
                            if (exceedCount > 0) {
                                notSnExceedMoreGoodsList.addAll(skuGoodsMap.get(skuId));
                            }
                            if (curSize + choosedCountSum > returnCountSum + exceedCount) {
                                // The cast drops any fraction, so a room of 2.5 takes 2 serials;
                                // the serials kept are the first ones in read order.
                                int remainingCount = (int) (returnCountSum + exceedCount - choosedCountSum);
                                if (remainingCount > 0) {
                                    List<SerizDetailBean> snBeanList = snMap.get(skuId);
                                    List<SerizDetailBean> filteredList = new ArrayList<>();
                                    int checkRemainingCount = Math.min(remainingCount, snBeanList.size());
                                    for (int i = 0; i < checkRemainingCount; i++) {
                                        SerizDetailBean detailBean = snBeanList.get(i);
                                        filteredList.add(detailBean);
                                    }
                                    for (int i = checkRemainingCount; i < snBeanList.size(); i++) {
                                        SerizDetailBean detailBean = snBeanList.get(i);
                                        snMoreShowDialog.add(detailBean);
                                    }
                                    snMap.put(skuId, filteredList);
                                } else {
                                    // No room at all refuses every serial of this sku.
                                    snMoreShowDialog.addAll(snMap.get(skuId));
                                    snMap.get(skuId).clear();
                                }
                            }
                        }
                    }
                    // The map now holds only serials that fit; the refused ones go along for the
                    // message.
                    snToBoxBeans(snMap, barcodeConvertMap, notSnExceedMoreGoodsList, snMoreShowDialog);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String tip) {
                // 关闭进度条
                showProgress(false);
                // 提示错误
                PrintUtil.toastMakeText(tip);
                // 声音提示
                Util.playFail();
            }
        });
    }

    /**
     * Flattens the accepted serials. When some were refused, their numbers are listed in a tip and
     * the accepted ones are applied after it closes; nothing is applied when none was accepted.
     */
    private void snToBoxBeans(final Map<String, List<SerizDetailBean>> snMap, final Map<String, AssistBarcodeConvertBean> barcodeConvertMap, final List<TradeAfterGoodsDtoArrBean> notSnExceedMoreGoodsList, final List<SerizDetailBean> snExceedShowDialogList) {
        List<SerizDetailBean> snBeanList = new ArrayList<>();
        for (List<SerizDetailBean> valueList : snMap.values()) {
            snBeanList.addAll(valueList);
        }
        // 是否存在超收序列号
        if (snExceedShowDialogList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (SerizDetailBean snBeanExceed : snExceedShowDialogList) {
                sb.append(snBeanExceed.getSerialNo()).append(",");
            }
            DialogUtil.tip(this, getString(R.string.dis_sn_count_exceed_receive_fail) + sb, null, (dialog) -> {
                if (snBeanList.size() > 0) {
                    buildSnGoodsAndPick(barcodeConvertMap, notSnExceedMoreGoodsList, snBeanList);
                }
            });
        } else {
            if (snBeanList.size() > 0) {
                buildSnGoodsAndPick(barcodeConvertMap, notSnExceedMoreGoodsList, snBeanList);
            }
        }
    }

    /**
     * Packs accepted serials into box-like records, one per sku and upper-cased batch, with a box
     * count equal to the number of serials, so updateSnGoodsCount can spread them over rows the
     * way a box scan is spread. If any over-limit row has not yet been confirmed, the over-receipt
     * question comes first.
     */
    private void buildSnGoodsAndPick(Map<String, AssistBarcodeConvertBean> barcodeConvertMap, List<TradeAfterGoodsDtoArrBean> notSnExceedMoreGoodsList, List<SerizDetailBean> snBeanList) {
        Map<String, ReceiveBoxBean> receiveBoxBeanMap = new HashMap<>(16);
        for (SerizDetailBean snBean : snBeanList) {
            String key = snToKey(snBean);
            ReceiveBoxBean goods = receiveBoxBeanMap.get(key);
            if (goods == null) {
                goods = new ReceiveBoxBean();
                receiveBoxBeanMap.put(key, goods);
                goods.setGoodsId(snBean.getGoodsId());
                goods.setSkuId(snBean.getSkuId());
                goods.setBatchNo(snBean.getBatchNo());
                goods.setSkuBarcode(snBean.getSkuBarcode());
                goods.setIsSn(1);
                // A record counts as batched when the serial detail carries a batch number, empty
                // or not.
                goods.setIsBatch(snBean.getBatchNo() != null ? 1 : 0);
            }
            // The box count is kept as text and grows by one per serial.
            goods.setBoxCount((NumberUtil.parseDouble(goods.getBoxCount()) + 1) + "");
            List<BoxBean.SnBean> snGoodsList = goods.getSnInoutList();
            if (snGoodsList == null) {
                snGoodsList = new ArrayList<>();
                goods.setSnInoutList(snGoodsList);
            }
            BoxBean.SnBean snGoods = new BoxBean.SnBean();
            snGoods.setSn(snBean.getSerialNo());
            snGoods.setSn2(snBean.getSerialNo2());
            snGoods.setBatchNo(snBean.getBatchNo());
            snGoodsList.add(snGoods);
        }
        // Rows already confirmed for over-receipt are not asked again.
        boolean hasUnconfirmedRow = false;
        for (TradeAfterGoodsDtoArrBean afterGoodsDto : notSnExceedMoreGoodsList) {
            if (!afterGoodsDto.isHasShowMorePick()) {
                hasUnconfirmedRow = true;
                break;
            }
        }
        List<ReceiveBoxBean> receiveBoxBeanList = new ArrayList<>(receiveBoxBeanMap.values());
        if (hasUnconfirmedRow) {
            showSnCountMoreDialog(receiveBoxBeanList, notSnExceedMoreGoodsList, barcodeConvertMap);
        } else {
            updateSnGoodsCount(receiveBoxBeanList, barcodeConvertMap);
        }
    }

    /**
     * Groups serials by sku plus the upper-cased batch number.
     */
    private String snToKey(SerizDetailBean snBean) {
        return snBean.getSkuId() + StringUtil.val(snBean.getBatchNo()).toUpperCase();
    }

    //超过数量限制 弹出超收提示框
    private void showSnCountMoreDialog(final List<ReceiveBoxBean> receiveBoxBeanList, final List<TradeAfterGoodsDtoArrBean> listData, final Map<String, AssistBarcodeConvertBean> barcodeConvertMap) {
        // Declining leaves the rows unchanged and drops these serials; accepting marks the listed
        // rows, so later scans on them are not asked again.
        Util.playFail();
        DialogUtil.confirm(getActivity(), "唯一码超收，是否超量收货？", (dialog) -> {
            for (TradeAfterGoodsDtoArrBean afterGoodsDto : listData) {
                afterGoodsDto.setHasShowMorePick(true);
            }
            // 更新序列号货品选货数量
            updateSnGoodsCount(receiveBoxBeanList, barcodeConvertMap);
        }, (dialog) -> {
        });
    }

    /**
     * Spreads each serial record over the rows of its sku in list order. The first pass fills rows
     * up to their return count; whatever is left takes a second pass where a row's ceiling is its
     * return count plus the allowance. A row that can take the whole record gets it and the
     * record's count becomes 0; otherwise the row is filled, the serials it did not take stay on
     * the record, and the next row is tried. The last row touched gets a position lookup.
     */
    private void updateSnGoodsCount(List<ReceiveBoxBean> receiveBoxBeanList, Map<String, AssistBarcodeConvertBean> barcodeConvertMap) {
        List<AssistBarcodeConvertBean> barcodeConvertBeanList = new ArrayList<>();
        List<TradeAfterGoodsDtoArrBean> checkedList = new ArrayList<>();
        TradeAfterGoodsDtoArrBean lastDto = null;
        for (ReceiveBoxBean receiveBoxBean : receiveBoxBeanList) {
            // The record's count is in serials, that is base units, and is multiplied by the row's
            // factor once a conversion record exists.
            double smallReceiveCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
            for (TradeAfterGoodsDtoArrBean afterGoodsDto : mList) {
                if (receiveBoxBean.getSkuId().equalsIgnoreCase(afterGoodsDto.getSpecId())) {
                    // Rows that already reached their return count are skipped in the first pass.
                    if (afterGoodsDto.getChoosedCount() >= afterGoodsDto.getReturnCount()) {
                        continue;
                    }
                    AssistBarcodeConvertBean barcodeConvertBean = barcodeConvertMap.get(receiveBoxBean.getSkuId());
                    double dimension = 1;
                    if (barcodeConvertBean != null) {
                        barcodeConvertBeanList.clear();
                        barcodeConvertBeanList.add(barcodeConvertBean);
                        dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 1);
                        smallReceiveCount = DoubleUtil.mul(dimension, smallReceiveCount);
                    }
                    double smallReturnCount = afterGoodsDto.getChoosedCount();
                    double totalReceiveCount = NumberUtil.doubleAdd(smallReturnCount, smallReceiveCount);
                    double returnCount = afterGoodsDto.getReturnCount();
                    if (smallReturnCount == returnCount) {
                        continue;
                    }
                    // The whole record fits: the row's count grows by it and the serials are
                    // stored as batch serials, batch counts or goods serials according to the
                    // row's flags, then the record is done.
                    if (totalReceiveCount <= returnCount) {
                        if (afterGoodsDto.getReturnCount() < totalReceiveCount) {
                            afterGoodsDto.setHasShowMorePick(true);
                        }
                        if (!checkedList.contains(afterGoodsDto)) {
                            checkedList.add(afterGoodsDto);
                        }
                        afterGoodsDto.setChoosedCount(totalReceiveCount);
                        receiveBoxBean.setBoxCount("0");
                        lastDto = afterGoodsDto;
                        //生成箱子记录
                        if ("1".equals(afterGoodsDto.getIsSn()) && "1".equals(afterGoodsDto.getIsBatch())) {
                            addBoxBatchAndSn(afterGoodsDto, receiveBoxBean, smallReceiveCount);
                        } else if ("1".equals(afterGoodsDto.getIsBatch())) {
                            addBoxBatch(afterGoodsDto, receiveBoxBean, smallReceiveCount);
                        } else if ("1".equals(afterGoodsDto.getIsSn())) {
                            addBoxSnList(afterGoodsDto, receiveBoxBean);
                        }
                        break;
                    } else {
                        if (afterGoodsDto.getReturnCount() < totalReceiveCount) {
                            afterGoodsDto.setHasShowMorePick(true);
                        }
                        // Room left on the row, in the row's unit; mode 2 of the conversion turns
                        // it back into a number of serials.
                        double remainCount = DoubleUtil.sub(returnCount, smallReturnCount); //剩余数量
                        double checkCount;
                        if (barcodeConvertBean != null) {
                            dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 2);
                            checkCount = DoubleUtil.mul(dimension, remainCount);
                        } else {
                            checkCount = remainCount;
                        }
                        if (!checkedList.contains(afterGoodsDto)) {
                            checkedList.add(afterGoodsDto);
                        }
                        afterGoodsDto.setChoosedCount(returnCount);
                        double bigReceiveCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                        List<BoxBean.SnBean> retainList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                            // Serials from this index on are kept for the next row. With a factor
                            // of 1, return 5, chosen 3 and 4 serials: room 2, the first 2 serials
                            // go to the row, which ends at 5, and the record keeps 2 serials and a
                            // count of 2.
                            int startIndex = (int) checkCount;
                            for (int i = startIndex; i < receiveBoxBean.getSnInoutList().size(); i++) {
                                BoxBean.SnBean snBean = receiveBoxBean.getSnInoutList().get(i);
                                retainList.add(snBean);
                            }
                            if (retainList.size() > 0) {
                                receiveBoxBean.getSnInoutList().removeAll(retainList);
                            }
                            // 小单位换算率
                            double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 1);
                            // The row's count is recomputed from the serials it actually took,
                            // converted back to the row unit, plus what it had before.
                            checkCount = startIndex;
                            // 序列号货品更新选货数量
                            afterGoodsDto.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(serialConvert, checkCount), smallReturnCount));
                        }
                        lastDto = afterGoodsDto;
                        //生成箱子记录
                        if ("1".equals(afterGoodsDto.getIsSn()) && "1".equals(afterGoodsDto.getIsBatch())) {
                            addBoxBatchAndSn(afterGoodsDto, receiveBoxBean, remainCount);
                        } else if ("1".equals(afterGoodsDto.getIsBatch())) {
                            addBoxBatch(afterGoodsDto, receiveBoxBean, remainCount);
                        } else if ("1".equals(afterGoodsDto.getIsSn())) {
                            addBoxSnList(afterGoodsDto, receiveBoxBean);
                        }
                        // The record's count is reduced by the serials taken.
                        receiveBoxBean.setBoxCount("" + DoubleUtil.sub(bigReceiveCount, checkCount));
                        if (retainList.size() > 0) {
                            receiveBoxBean.setSnInoutList(retainList);
                        }
                    }
                }
            }

            // Anything still left on the record goes to the allowance pass.
            smallReceiveCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
            // 处理超收
            if (smallReceiveCount > 0) {
                for (TradeAfterGoodsDtoArrBean afterGoodsDto : mList) {
                    if (receiveBoxBean.getSkuId().equalsIgnoreCase(afterGoodsDto.getSpecId())) {
                        AssistBarcodeConvertBean barcodeConvertBean = barcodeConvertMap.get(receiveBoxBean.getSkuId());
                        double dimension = 1;
                        if (barcodeConvertBean != null) {
                            barcodeConvertBeanList.clear();
                            barcodeConvertBeanList.add(barcodeConvertBean);
                            dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 1);
                            smallReceiveCount = DoubleUtil.mul(dimension, smallReceiveCount);
                        }
                        double smallReturnCount = afterGoodsDto.getChoosedCount();
                        double totalReceiveCount = NumberUtil.doubleAdd(smallReturnCount, smallReceiveCount);
                        double returnCount = afterGoodsDto.getReturnCount();
                        // In this pass a row's ceiling is its return count plus the allowance;
                        // with return 5 and an allowance of 1 a row may reach 6.
                        returnCount += ExceedCountUtil.exceedCount(percentVal, fixedVal, returnCount);
                        if (smallReturnCount == returnCount) {
                            continue;
                        }
                        if (totalReceiveCount <= returnCount) {
                            if (afterGoodsDto.getReturnCount() < totalReceiveCount) {
                                afterGoodsDto.setHasShowMorePick(true);
                            }
                            if (!checkedList.contains(afterGoodsDto)) {
                                checkedList.add(afterGoodsDto);
                            }
                            afterGoodsDto.setChoosedCount(totalReceiveCount);
                            receiveBoxBean.setBoxCount("0");
                            lastDto = afterGoodsDto;
                            //生成箱子记录
                            if ("1".equals(afterGoodsDto.getIsSn()) && "1".equals(afterGoodsDto.getIsBatch())) {
                                addBoxBatchAndSn(afterGoodsDto, receiveBoxBean, smallReceiveCount);
                            } else if ("1".equals(afterGoodsDto.getIsBatch())) {
                                addBoxBatch(afterGoodsDto, receiveBoxBean, smallReceiveCount);
                            } else if ("1".equals(afterGoodsDto.getIsSn())) {
                                addBoxSnList(afterGoodsDto, receiveBoxBean);
                            }
                            break;
                        } else {
                            if (afterGoodsDto.getReturnCount() < totalReceiveCount) {
                                afterGoodsDto.setHasShowMorePick(true);
                            }
                            double remainCount = DoubleUtil.sub(returnCount, smallReturnCount); //剩余数量
                            double checkCount;
                            if (barcodeConvertBean != null) {
                                dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 2);
                                checkCount = DoubleUtil.mul(dimension, remainCount);
                            } else {
                                checkCount = remainCount;
                            }
                            if (!checkedList.contains(afterGoodsDto)) {
                                checkedList.add(afterGoodsDto);
                            }
                            afterGoodsDto.setChoosedCount(returnCount);
                            double bigReceiveCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                            List<BoxBean.SnBean> retainList = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                                int startIndex = (int) checkCount;
                                for (int i = startIndex; i < receiveBoxBean.getSnInoutList().size(); i++) {
                                    BoxBean.SnBean snBean = receiveBoxBean.getSnInoutList().get(i);
                                    retainList.add(snBean);
                                }
                                if (retainList.size() > 0) {
                                    receiveBoxBean.getSnInoutList().removeAll(retainList);
                                }
                                // 小单位换算率
                                double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 1);
                                checkCount = startIndex;
                                // 序列号货品更新选货数量
                                afterGoodsDto.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(serialConvert, checkCount), smallReturnCount));
                            }
                            lastDto = afterGoodsDto;
                            //生成箱子记录
                            if ("1".equals(afterGoodsDto.getIsSn()) && "1".equals(afterGoodsDto.getIsBatch())) {
                                addBoxBatchAndSn(afterGoodsDto, receiveBoxBean, remainCount);
                            } else if ("1".equals(afterGoodsDto.getIsBatch())) {
                                addBoxBatch(afterGoodsDto, receiveBoxBean, remainCount);
                            } else if ("1".equals(afterGoodsDto.getIsSn())) {
                                addBoxSnList(afterGoodsDto, receiveBoxBean);
                            }
                            receiveBoxBean.setBoxCount("" + DoubleUtil.sub(bigReceiveCount, checkCount));
                            if (retainList.size() > 0) {
                                receiveBoxBean.setSnInoutList(retainList);
                            }
                        }
                    }
                }
            }
        }
        // Only when some row changed: success sound, a full refresh that also recomputes the
        // totals, and a position lookup for the last row changed.
        if (lastDto != null) {
            // 声音提示
            Util.playSuccess();
            // 刷新列表
            mAdapter.notifyDataSetChanged();
            // 获取推荐收货位
            getRecommendPosition(lastDto, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the classification screen, a finished order shows the photo prompt or closes; an
        // unfinished one shows the prompt when the camera is on and then reloads the goods still
        // to return.
        if (isBackFromWarehouseClassification && commitResultBean != null) {
            isBackFromWarehouseClassification = false;
            //货品全部收货：开启拍照则进入拍照页面，否则关闭页面；未全部收货：开启拍照则进入拍照页面，并重新加载货品
            if (isAllGoodsReturn()) {
                if (vo.isOpenCamera()) {
                    openCamera(true, commitResultBean);
                } else {
                    finish();
                }
            } else {
                if (vo.isOpenCamera()) {
                    openCamera(false, commitResultBean);
                }
                mList.clear();
                mAdapter.notifyDataSetChanged();
                reLoadOrderGoods();
            }
        }
        // The confirm button label follows the recommended-position setting on every resume.
        if (vo.isReceiveByRecommendPosition()) {
            viewBinding.btSure.setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            viewBinding.btSure.setText(Util.getString(R.string.dis_confirm_return));
        }
    }

    /**
     * Fills mList from the order's rows. When units are needed, unit lists are fetched first and
     * this method runs again with false from that request's completion. returnAll becomes the
     * return total, converted to the selected unit when storage units are selectable. OMS and ERP
     * orders show at once; others first have already-received quantities subtracted, looked up by
     * their after-sale ids.
     */
    private void buildShowGoods(List<TradeAfterGoodsDtoArrBean> noUnitsInfoGoodsList, boolean toGetGoodsUnitsInfo) {
        if (toGetGoodsUnitsInfo) {
            getGoodsInfosBySkuIds(noUnitsInfoGoodsList);
            return;
        }

        mList.clear();
        if (noUnitsInfoGoodsList.size() > 0) {
            mList.addAll(noUnitsInfoGoodsList);

            returnAll = 0;
            for (TradeAfterGoodsDtoArrBean b : noUnitsInfoGoodsList) {
                if (allowSelectStorageUnit) {
                    returnAll += BarcodeUtil.countConvert(b.getUnitList(), b.getUnit(), b.getSelectUnit(), b.getReturnCount());
                } else {
                    returnAll = returnAll + b.getReturnCount();
                }
                if (b.getFromFit() == 1) {
                    isContainPackage = true;
                }
            }

            viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
        }

        // The adapter shows storage units only when the warehouse also uses exact positions.
        mAdapter.setAllowSelectStorageUnit(allowSelectStorageUnit && isOrderPositionAccurate);

        //重置
        mUsedSNs.clear();
        if ("OMS".equals(mDataBean.getOrderFrom()) || "ERP".equals(mDataBean.getOrderFrom())) {//OMS、ERP 不用检查
            mAdapter.notifyDataSetChanged();//列表更新
            viewBinding.rootLayout.setVisibility(View.VISIBLE);
            checkAutoFill();
        } else {
            Set<String> ids = new HashSet<>();
            for (TradeAfterGoodsDtoArrBean b : noUnitsInfoGoodsList) {
                ids.add(b.getTradeAfterId());
            }
            String orderIds = ids.size() <= 0 ? "" : StringUtil.listToString(ids);
            checkData(orderIds, false);
        }
    }

    /**
     * Reads work settings for this owner and return warehouse. Serial-first needs the serial
     * feature on, an operate type containing "1", and each of the owner, warehouse and
     * inbound-type lists either empty or containing this owner, this warehouse and "105", the
     * inbound type this screen also sends with its commit and position requests. The list checks
     * are substring matches. isSnOnly and isHideNum are only set to true here, so
     * showChooseWarehouse clears them before running this again.
     */
    private void initWorkConfig() {
        //配置
        String useSnAble = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN);
        if ("1".equals(useSnAble)) {//开启sn功能
            //退货类型判断
            String snOperateType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE);
            if (snOperateType.contains("1")) {//SN收货
                //关联货主
                String snRelationOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                // A null owner becomes empty so the contains() check can run.
                if (ownerId == null) {
                    ownerId = "";
                }
                if (TextUtils.isEmpty(snRelationOwner) || snRelationOwner.contains(ownerId)) {
                    //关联仓库
                    String snRelationWarehose = mDataBean.getNewReturnWarehouseId();
                    String cfg = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                    if (TextUtils.isEmpty(cfg) || cfg.contains(snRelationWarehose)) {
                        //关联入库类型
                        String snRelationInType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                        if (TextUtils.isEmpty(snRelationInType) || snRelationInType.contains("105")) {
                            isSnOnly = true;//以sn为优先
                        }
                    }
                }
            }
        }

        //隐藏数量
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            isHideNum = true;
        }

        //扫描商品时是否只能通过条形码录入SN
        isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("1", ownerId, mDataBean.getNewReturnWarehouseId());
        // Scan-only mode hides the bulk fill button.
        if(isScanOnly){//如果=1，则不显示 批量设为实际数量的按钮。
            viewBinding.batchSetCount.setVisibility(View.GONE);
        }

        //是否先扫描条形码再录入数量
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("reject");

        //多单位管理
        String cfgValue = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        // Multi-level positions turn storage unit selection off; otherwise it turns on when the
        // multi-unit setting is "1" and the warehouse uses exact positions.
        if (isMultiplePositions) {
            allowSelectStorageUnit = false;
        } else {
            if ("1".equals(cfgValue) && isOrderPositionAccurate) {//多单位管理 且是精准仓位
                allowSelectStorageUnit = true;
            }
        }

        //允许多退设置
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_COUNT_JUDGE))) {
            // Over-receipt allowance: both values are read, then the type keeps one. "Percent"
            // zeroes the fixed value and "Fixed" zeroes the percentage; any other type keeps both.
            // A missing or unreadable value parses as 0.
            fixedVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_COUNT), 0);
            percentVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_PERSENT), 0);
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_TYPE);
            if ("Percent".equals(type)) {
                fixedVal = 0;
            } else if ("Fixed".equals(type)) {
                percentVal = 0;
            }
        }
    }

    /**
     * Fills the header from the order. Phone, sender and address pass through
     * TextHelper.formatText before display.
     */
    private void initData() {
        viewBinding.tvLogisticsNum.setText(StringUtil.val(mDataBean.getMainPostid()));
        viewBinding.tvPhoneNum.setText(TextHelper.formatText(mDataBean.getPhone()));
        viewBinding.tvOrderNum.setText(StringUtil.val(mDataBean.getTradeNo()));
        viewBinding.tvSalesChannels.setText(StringUtil.val(mDataBean.getShopName()));

        viewBinding.tvOrderUser.setText(TextHelper.formatText(mDataBean.getSenderName()));
        viewBinding.tvOrderAddress.setText(TextHelper.formatText(mDataBean.getAddress()));

        // An order received by order number without a reason shows the reason saved in onPause for
        // the last such order.
        if (mDataBean.getReceiveFromOrderNo() == 1 && TextUtils.isEmpty(mDataBean.getReasonDesc())) {
            String orderReason = SPUtil.getReturnReason();
            viewBinding.tvOrderReason.setText(orderReason);
        } else {
            viewBinding.tvOrderReason.setText(StringUtil.val(mDataBean.getReasonDesc()));
        }
        viewBinding.tvReturnWarehouse.setText(StringUtil.val(mDataBean.getWarehouseName()));
    }

    /**
     * Wires the header toggle, scan field, goods search, reset, back, confirm, logistics, reason,
     * bulk fill, warehouse switch, memo and received-detail actions.
     */
    private void initEvent() {
        viewBinding.cbOpen.setOnClickListener(v -> {
            isOpen = !isOpen;
            if (isOpen) {
                viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
                viewBinding.cbOpen.setRotation(180f);
            } else {
                viewBinding.layoutUserDetail.setVisibility(View.GONE);
                viewBinding.cbOpen.setRotation(0f);
            }
        });
        // The panel starts in the state saved in onPause.
        isOpen = SPUtil.isReturnInfoOpen();
        if (isOpen) {
            viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
            viewBinding.cbOpen.setRotation(180f);
        } else {
            viewBinding.layoutUserDetail.setVisibility(View.GONE);
            viewBinding.cbOpen.setRotation(0f);
        }

        //扫描监听
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(barcode -> {
            // The field is cleared before handling so the next scan starts empty. processScan
            // receives the intercepted barcode and the raw one; serial and box lookups use the raw
            // one.
            viewBinding.scanLayout.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(barcode)) {
                String trimmedBarcode = InterceptUtil.interceptBarcode(barcode);//拦截
                processScan(trimmedBarcode, barcode);
            }
            return false;
        });
        //添加商品监听
        viewBinding.scanLayout.searchIv.setOnClickListener(v -> {
            //允许添加新商品的时候才允许
            if (isAllowAddOtherGoods != null && isAllowAddOtherGoods) {
                // The goods search opens only when adding other goods is allowed; while that
                // setting is still unknown (null) the icon does nothing.
                QueryGoodsFragment manager = new QueryGoodsFragment();
                manager.setOnItemClicklistener(this::addQueryGoods);
                getSupportFragmentManager().beginTransaction().add(R.id.rootLayout, manager).addToBackStack("queryGoods").commit();
            }
        });

        // Reset asks first, then clears counts, serials, batches and scanned boxes.
        viewBinding.tvResetOrder.setOnClickListener(v -> {
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_return_goods_and_reset_tips));
            dialog.setSubmitOnclicklistener(v1 -> {
                dialog.dismiss();
                resetData();
            });
            dialog.show();
        });
        // The title bar's back goes through the same unsaved-changes check as the hardware back
        // key.
        getBack().setOnClickListener(v -> {
            showBackHintDialog();
        });
        viewBinding.btSure.setOnClickListener(v -> toDoReturn());
        viewBinding.tvLogisticsNum.setOnClickListener(v -> modifyLogisticInfo());
        viewBinding.tvOrderReason.setOnClickListener(this::showReturnReason);
        //批量数量监听
        viewBinding.batchSetCount.setOnClickListener(v -> {
            if (mList.size() > 0) {
                // Bulk fill is refused when barcodes must be scanned before counts are entered.
                if (needScanBarcodeFirst) {
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                    return;
                }
                for (TradeAfterGoodsDtoArrBean b : mList) {
                    // Goods added outside the order, and serial goods in serial-first mode, are
                    // not filled.
                    if (b.getIsNewAdd() == 1 || (isSnOnly && "1".equals(b.getIsSn()))) {
                        continue;
                    }
                    if ("1".equals(b.getIsBatch())) {//批次商品
                        List<BatchBean> batchInfoList = b.getBatchInfoList();
                        if (CollectionUtil.isEmpty(batchInfoList)) {
                            continue;
                        }

                        double actualQty = 0;
                        for (BatchBean bb : batchInfoList) {
                            actualQty += bb.getBatchCount();
                        }

                        // A batch row is filled only when its expected batch counts add up to its
                        // return count; each batch with a positive count gets that count and the
                        // row's count becomes their sum. Batches 2 and 3 with return 5 give 5;
                        // batches 2 and 2 with return 5 leave the row untouched.
                        if (DoubleUtil.e(actualQty, b.getReturnCount())) {
                            double getQty = 0;
                            for (BatchBean bb : batchInfoList) {
                                if (bb.getBatchCount() > 0) {
                                    bb.setChooseCount(bb.getBatchCount());//实收
                                }
                                getQty += bb.getChooseCount();
                            }
                            b.setChoosedCount(getQty);
                        }
                    } else {
                        // Rows without batches are set to their full return count.
                        b.setChoosedCount(b.getReturnCount());//实收数量赋予应收
                    }
                }
                mAdapter.notifyDataSetChanged();

                SoundUtil.playSuccess();
            }
        });

        //切换入库仓库
        viewBinding.tvReturnWarehouse.setOnClickListener(v -> {
            // A locked warehouse cannot be changed. Any chosen count brings a warning first,
            // because switching resets the counts.
            if (mDataBean.getLockWarehouse() != 0) {//仓库已锁定，不允许切换
                return;
            }
            if (hasDataChange()) {
                DialogUtil.confirm(this, getString(R.string.dis_order_return_switch_in_warehouse_tip), v1 -> switchWarehouse());
            } else {
                //给出选择入库仓库的选择框
                switchWarehouse();
            }
        });

        // Memo input goes through MemoTextWatcher; buildData and buildConfig read its text.
        viewBinding.memo.addTextChangedListener(new MemoTextWatcher(viewBinding.memo));

        // The detail screen opens only when some goods are already assigned to positions.
        viewBinding.tvReceivedDetail.setOnClickListener(v -> {
            if (receivedGoodsList.size() > 0) {
                AssReturnMultiPositionDetailActivity.start(getActivity(), mDataBean, ownerId, receivedGoodsList, buildConfig());
            }
        });
    }

    /**
     * Settings passed to the received-detail screen; an empty mList tells it that every goods row
     * has been assigned.
     */
    private MultiReturnConfigBean buildConfig() {
        MultiReturnConfigBean bean = new MultiReturnConfigBean();
        bean.setContextId(contextId);
        bean.setMemo(viewBinding.memo.getText().toString());
        bean.setReturnReason(viewBinding.tvOrderReason.getText().toString());
        bean.setOwnerId(ownerId);
        bean.setAllGoodsReturn(mList.size() == 0);
        return bean;
    }

    /**
     * The cached list is used when it has entries; otherwise self-owned and third-party owners use
     * different requests.
     */
    private void switchWarehouse() {
        if (mOwnerWarehouses.size() > 0) {
            showChooseWarehouse(mOwnerWarehouses);
            return;
        }
        if (OwnerUtil.isSelfOwner(ownerId)) {
            getSelfWarehouses();
        } else {
            loadThirdPartWarehouses();
        }
    }

    /**
     * Loads the self-owned warehouses and keeps those WarehouseFilterUtil lets through; the picker
     * opens only if some remain.
     */
    private void getSelfWarehouses() {
        showProgress(true);
        OrderReturnToWarehouseModel.getSelfOwnerWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);

                if (response.getCode() == 200) {
                    List<WareHouseBean> list = response.getResult().getData();
                    if (list != null && list.size() != 0) {
                        mOwnerWarehouses.clear();
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(list));
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });
    }

    /**
     * Loads the third-party owner's warehouses and keeps those whose type code is "1"; the picker
     * opens only if some remain.
     */
    private void loadThirdPartWarehouses() {
        showProgress(true);
        OrderReturnToWarehouseModel.getThirdOwnerWarehouses(ownerId, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);

                if (response.getCode() == 200) {
                    List<WareHouseBean> warehouseBeans = response.getResult().getData();
                    if (warehouseBeans != null && warehouseBeans.size() != 0) {
                        mOwnerWarehouses.clear();
                        for (WareHouseBean w : warehouseBeans) {
                            if ("1".equals(w.getWarehouseTypeCode())) {
                                mOwnerWarehouses.add(w);
                            }
                        }
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });
    }

    /**
     * Applies a picked warehouse as the new return warehouse. The exact-position and multi-level
     * flags are recalculated, the serial-first, scan-only and hide-number flags are cleared before
     * initWorkConfig sets them again, chosen counts are reset, the adapter gets the new flags, and
     * the rows' serial and batch settings are refetched for this warehouse.
     */
    private void showChooseWarehouse(final List<WareHouseBean> warehouseBeans) {
        DialogUtil.popupSearch(warehouseBeans, viewBinding.tvReturnWarehouse, bean -> {
            // A picked entry without an id is refused with a message.
            if (TextUtils.isEmpty(bean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_return_warehouse_data_abnormal);
                return;
            }
            mDataBean.setNewReturnWarehouseName(bean.getWarehouseName());
            mDataBean.setNewReturnWarehouseId(bean.getWarehouseId());
            mDataBean.setIsPositonStock(bean.getIsPositonStock());
            viewBinding.tvReturnWarehouse.setText(StringUtil.val(bean.getWarehouseName()));

            //是否精准仓位、多级仓位
            isOrderPositionAccurate = mDataBean.getIsPositonStock() == 1;
            isMultiplePositions = isOrderPositionAccurate && vo.isMultiplePositions();

            setScanHint();

            //显示/隐藏确认按钮
            if (!isOrderPositionAccurate && chooseAll > 0) {
                viewBinding.btSure.setVisibility(View.VISIBLE);
            } else {
                viewBinding.btSure.setVisibility(View.GONE);
            }

            isSnOnly = false;
            isScanOnly = false;
            isHideNum = false;
            //每做一次清理，在init时自动赋值
            initWorkConfig();

            resetData();
            //更新adapter配置
            mAdapter.updateConfig(isHideNum, isScanOnly, isSnOnly, isOrderPositionAccurate);

            // Goods attributes depend on the warehouse, so they are refetched whenever there are
            // rows.
            if (mList.size() > 0) {
                updateGoodsAttr(mList, bean.getWarehouseId());
            }
        });
    }


    /**
     * Updates each row's serial, batch and shelf-life settings from the warehouse's goods data,
     * matched by spec id, then auto-fills without the scan-first warning.
     */
    private void updateGoodsAttr(final List<TradeAfterGoodsDtoArrBean> list,final String warehouseId) {
        Set<String> goodss = new HashSet<>();
        for (TradeAfterGoodsDtoArrBean bean : list) {
            goodss.add(bean.getSpecId());
        }

        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(goodss), warehouseId, new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(this,false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> result) {
                showProgress(false);
                if (result.isSuccess()) {
                    List<GoodsAttrBean> attrBeans = result.getResult().getData();
                    if (attrBeans == null || attrBeans.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        for (TradeAfterGoodsDtoArrBean bean : list) {
                            for (GoodsAttrBean beanAttr : attrBeans) {
                                if (bean.getSpecId().equals(beanAttr.getSkuId())) {
                                    bean.setIsSn("" + beanAttr.getIsSerailManagement());
                                    bean.setIsBatch("" + beanAttr.getIsBatchManagement());
                                    //设置保质期管理参数
                                    bean.setIsPeriodManage(beanAttr.getIsPeriodManage());
                                    bean.setShelfLife(beanAttr.getShelfLife());
                                    bean.setShelfLiftUnit(beanAttr.getShelfLiftUnit());
                                    break;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        doAutoFill(false);
                    }
                } else {
                    onError(result.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String errMgs) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(errMgs);
            }
        });
    }
    /**
     * Fetches quantities already received for the given after-sale ids. With none, the list shows
     * as it is. isReLoadData is true after a commit, which hides the error toast; any failure
     * closes the screen.
     */
    private void checkData(String stockinIds, final boolean isReLoadData) {
        showProgress(true);
        mPresenter.getHasReceiveGoods(stockinIds, new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    List<HasReceiveGoods> hasReceiveGoodsList = result.getResult().getData();
                    if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                        calOrderData(hasReceiveGoodsList,isReLoadData);
                    }else {
                        mAdapter.notifyDataSetChanged();
                        viewBinding.rootLayout.setVisibility(View.VISIBLE);

                        checkAutoFill();
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String errMgs) {
                showProgress(false);
                if (!isReLoadData) {
                    Util.playFail();
                    PrintUtil.toastMakeText(errMgs);
                }
                finish();
            }
        });
    }

    /**
     * Subtracts received quantities from return counts per after-sale id and sku. When units
     * match, a received amount is used up across rows in list order: 3 received against rows
     * returning 2 and 4 leaves them at 0 and 3. Received lines in another unit are queued for
     * conversion. Rows with a positive return count left stay; if none remain the screen closes.
     */
    private void calOrderData(List<HasReceiveGoods> hasReceiveGoodsList,final boolean isReLoadData){
        List<HasReceiveGoods.GoodsListBean> needTransUnits = new ArrayList<>();
        //求出单位不一致的商品与对应的条码用于转换
        for (HasReceiveGoods list : hasReceiveGoodsList) {
            List<HasReceiveGoods.GoodsListBean> goodsList = list.getGoodsList();
            if (goodsList != null && goodsList.size() > 0) {
                for (HasReceiveGoods.GoodsListBean bean : goodsList) {
                    for (TradeAfterGoodsDtoArrBean beanReturn : mList) {
                        if (!StringUtil.equals(list.getStockinId(), beanReturn.getTradeAfterId())) {
                            continue;
                        }
                        // A received count of exactly the string "0" ends the search for this
                        // line.
                        if ("0".equals(bean.getHadReceiveCount())) {
                            break;
                        }
                        boolean isSameSKuId = StringUtil.equals(bean.getSkuId(), beanReturn.getSpecId());
                        if (!isSameSKuId) {
                            continue;
                        }
                        boolean isEqualUnit = StringUtil.equals(bean.getUnitName(), beanReturn.getUnit());
                        if (isEqualUnit) {
                            double receive = NumberUtil.parseDouble(bean.getHadReceiveCount());
                            double returnCount = beanReturn.getReturnCount();
                            if (receive < returnCount) {
                                beanReturn.setReturnCount(returnCount - receive);
                                bean.setHadReceiveCount("0");
                            } else {
                                bean.setHadReceiveCount(String.valueOf(receive - returnCount));
                                beanReturn.setReturnCount(0);
                            }
                        } else {
                            // The row's unit and after-sale id are stored on the line so
                            // getUnitsAndProcessData can convert and match it.
                            bean.setNewUnit(beanReturn.getUnit());
                            bean.setStockinId(list.getStockinId());
                            needTransUnits.add(bean);
                        }
                    }
                }
            }
        }

        // Lines in another unit are converted by barcode before any subtraction of the list totals
        // happens.
        if (needTransUnits.size() > 0) {
            Set<String> barcodeSet = new HashSet<>();
            for (HasReceiveGoods.GoodsListBean bean : needTransUnits) {
                barcodeSet.add(bean.getSkuBarcode());
            }
            getUnitsAndProcessData(needTransUnits, StringUtil.listToString(barcodeSet));
        } else {
            List<TradeAfterGoodsDtoArrBean> returnList = new ArrayList<>();
            //商品可退货数量
            returnAll = 0;
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                if (bean.getReturnCount() > 0) {
                    returnList.add(bean);
                    // returnAll is shown in the selected unit when storage units are selectable.
                    if(allowSelectStorageUnit) {
                        double convertCount = BarcodeUtil.countConvert(bean.getUnitList() ,bean.getUnit(), bean.getSelectUnit(), bean.getReturnCount());
                        returnAll = returnAll + convertCount;
                    }else {
                        returnAll = returnAll + bean.getReturnCount();
                    }
                }
            }
            if (returnList.size() > 0) {
                viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
                mList.clear();
                mList.addAll(returnList);
                mAdapter.notifyDataSetChanged();
                viewBinding.rootLayout.setVisibility(View.VISIBLE);
                checkAutoFill();
            } else {
                // The quality-inspection tip is shown only on the first load, not after a reload.
                if(!isReLoadData) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_quality_inspection_tips));
                }
                finish();
            }
        }
    }

    /**
     * Converts received lines from base units into each row's unit with basicToAssist, then
     * subtracts them the way calOrderData does. A line whose sku has no conversion record keeps
     * its base quantity.
     */
    private void getUnitsAndProcessData(final List<HasReceiveGoods.GoodsListBean> beanList, String skuBarcodes) {
        mPresenter.getBatchAssistBarcodeConvert(skuBarcodes, this, new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                //转成需要退货的单位的数量
                for (HasReceiveGoods.GoodsListBean bean : beanList) {
                    for (AssistBarcodeConvertBean singleRsp : assistBarcodeConvertBeans) {
                        if (StringUtil.equals(bean.getSkuId(), singleRsp.getSkuId())) {
                            double convert = BarcodeUtil.basicToAssist(singleRsp, bean.getNewUnit(), NumberUtil.parseDouble(bean.getHadReceiveCount()));
                            bean.setHadReceiveCount(String.valueOf(convert));
                            break;
                        }
                    }
                }

                //遍历所有商品，求出的差量数量
                for (HasReceiveGoods.GoodsListBean bean : beanList) {
                    for (TradeAfterGoodsDtoArrBean beanReturn : mList) {
                        if (!StringUtil.equals(bean.getStockinId(), beanReturn.getTradeAfterId())) {
                            continue;
                        }
                        if ("0".equals(bean.getHadReceiveCount())) {
                            break;
                        }
                        boolean isSameSKuId = StringUtil.equals(bean.getSkuId(), beanReturn.getSpecId());
                        if (!isSameSKuId) {
                            continue;
                        }
                        double receive = NumberUtil.parseDouble(bean.getHadReceiveCount());
                        double returnCount = beanReturn.getReturnCount();
                        if (receive < returnCount) {
                            beanReturn.setReturnCount(returnCount - receive);
                            bean.setHadReceiveCount("0");
                        } else {
                            bean.setHadReceiveCount(String.valueOf(receive - returnCount));
                            beanReturn.setReturnCount(0);
                        }
                    }
                }

                List<TradeAfterGoodsDtoArrBean> returnList = new ArrayList<>();
                //商品可退货数量
                returnAll = 0;
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    if (bean.getReturnCount() > 0) {
                        returnList.add(bean);
                        if(allowSelectStorageUnit) {
                            double convertCount = BarcodeUtil.countConvert(bean.getUnitList() ,bean.getUnit(), bean.getSelectUnit(), bean.getReturnCount());
                            returnAll = returnAll + convertCount;
                        }else {
                            returnAll = returnAll + bean.getReturnCount();
                        }
                    }
                }
                // Same ending as calOrderData: show the rows still to return, or close when none
                // remain.
                if (returnList.size() > 0) {
                    viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
                    mList.clear();
                    mList.addAll(returnList);
                    mAdapter.notifyDataSetChanged();
                    viewBinding.rootLayout.setVisibility(View.VISIBLE);
                    checkAutoFill();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_quality_inspection_tips));
                    finish();
                }
            }
        });
    }
    /**
     * 是否需要自动填数
     */
    private void checkAutoFill() {
        // The first display may warn that a scan is needed before counts fill in.
        doAutoFill(true);
        viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
        viewBinding.scanLayout.edtGoodsBarcode.requestFocus();

        // Starts decryption of masked sender data when the order needs it.
        checkNeedDecSensitiveData(mDataBean);
    }

    /**
     * 自动填数
     */
    private void doAutoFill(boolean showErr){
        //配置项没有开启自动填数则不走自动填数逻辑
        if(!isHideNum && !isScanOnly && vo.isAutoFillCount()){
            //要求先扫描商品条码才能自动填数
            if(needScanBarcodeFirst){
                //第一次先手动扫描
                if(showErr) {
                    // Auto-fill runs only when numbers are shown, scan-only is off and vo enables
                    // it; with scan-first on it waits for a scan and only warns when asked to.
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                }
            }else {
                //条码校验成功后或则不需要校验条码则直接自动填数
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    // Rows are filled to their return count. Serial rows in serial-first mode are
                    // left for serial scans, and batch rows are filled only when they already have
                    // batches, each batch set to its expected count.
                    if ("1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch())) {//sn和批次
                        if (!isSnOnly) {
                            List<BatchBean> beans = bean.getBatchInfoList();
                            if (beans.size() > 0) {
                                for (BatchBean beanBatch : beans) {
                                    beanBatch.setChooseCount(beanBatch.getBatchCount());
                                }
                                bean.setChoosedCount(bean.getReturnCount());
                            }
                        }
                    } else if ("1".equals(bean.getIsSn())) {
                        //该商品只扫描sn码,商品上用于显示的数量不能填写
                        if (!isSnOnly) {
                            bean.setChoosedCount(bean.getReturnCount());
                        }
                    } else if ("1".equals(bean.getIsBatch())) {
                        List<BatchBean> beans = bean.getBatchInfoList();
                        if (beans.size() > 0) {
                            for (BatchBean beanBatch : beans) {
                                beanBatch.setChooseCount(beanBatch.getBatchCount());
                            }
                            bean.setChoosedCount(bean.getReturnCount());
                        }
                    } else {
                        bean.setChoosedCount(bean.getReturnCount());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For orders whose platform code is fxg or lub and whose phone, sender or address holds a
     * masked marker, decrypts receiver name, address, mobile and phone for the source order and
     * shows them as fuzzy text. Each of the three header views also gets a click listener that
     * fetches its own fields as plain text.
     */
    private void checkNeedDecSensitiveData(SearchReturnOrderBean dataBean){
        if (dataBean == null) {
            return;
        }
        String orderId = dataBean.getSourceTradeNo();
        // 对订单Id做校验
        if(TextUtils.isEmpty(orderId)) {
            return;
        }
        // 判断是否是fxg，lub的订单
        String channel = dataBean.getPlatTypeCode();
        boolean isNeedDec = "fxg".equalsIgnoreCase(channel) ||
                "lub".equalsIgnoreCase(channel);
        if(!isNeedDec) {
            return;
        }

        String recevierName = dataBean.getPhone();
        String smsReceiver = dataBean.getSenderName();
        String address = dataBean.getAddress();
        // No request is made when none of the three fields carries the marker.
        boolean needReq = isNeedDecFields(recevierName, smsReceiver, address);
        if(!needReq) {
            return;
        }

        // 准备需要解密的字段
        List<String> decFields = new ArrayList<>();
        decFields.add("receiverName");
        decFields.add("address");
        decFields.add("mobile");
        decFields.add("phone");

        showProgress(true);

        // 解密
        final ArrayList<String> orderIds = CollectionUtil.toArrayList(orderId);
        // This call fills the fuzzy text; the click listeners below call with false and set the
        // plain text.
        DyHelper.decSelfOrder(this, orderIds, decFields, true, new CallBack<List<DecResultBean>>() {
            @Override
            public void onSuccess(List<DecResultBean> values) {
                showProgress(false);
                if(values != null && values.size() > 0) {
                    DecResultBean decResultBean = values.get(0);
                    viewBinding.tvOrderUser.setFuzzyText(StringUtil.val(decResultBean.getReceiverName()));
                    viewBinding.tvOrderAddress.setFuzzyText(StringUtil.val(decResultBean.getAddress()));
                    viewBinding.tvPhoneNum.setFuzzyText(StringUtil.val(decResultBean.getPhone()) + " " + StringUtil.val(decResultBean.getMobile()));
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });

        // 加载监听器
        ArrayList<String> decUser = CollectionUtil.toArrayList("receiverName");
        // Each listener asks only for its own fields and picks the text to show from the answer.
        viewBinding.tvOrderUser.setDecFuzzyClickListener(new AbstractDecFuzzyListener(decUser, orderIds, viewBinding.tvOrderUser) {
            @Override
            protected String getNoFuzzyText(DecResultBean decResultBean) {
                return StringUtil.val(decResultBean.getReceiverName());
            }
        });

        ArrayList<String> decAddress = CollectionUtil.toArrayList("address");
        viewBinding.tvOrderAddress.setDecFuzzyClickListener(new AbstractDecFuzzyListener(decAddress, orderIds, viewBinding.tvOrderAddress) {
            @Override
            protected String getNoFuzzyText(DecResultBean decResultBean) {
                return StringUtil.val(decResultBean.getAddress());
            }
        });

        ArrayList<String> decPhone = new ArrayList<>();
        decPhone.add("mobile");
        decPhone.add("phone");
        viewBinding.tvPhoneNum.setDecFuzzyClickListener(new AbstractDecFuzzyListener(decPhone, orderIds, viewBinding.tvPhoneNum) {
            @Override
            protected String getNoFuzzyText(DecResultBean decResultBean) {
                return StringUtil.val(decResultBean.getPhone()) + " " + StringUtil.val(decResultBean.getMobile());
            }
        });
    }

    /**
     * True when any non-null field contains one of the two masked markers.
     */
    private boolean isNeedDecFields(String... fields) {
        if(fields != null) {
            for(String data : fields) {
                if(data != null) {
                    if(data.contains("/fxg/~1~~") || data.contains("/lub/~1~~")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Creates the adapter over mList with the flags as they are now; later flag changes go through
     * updateConfig. Item clicks handle counts, serial entry, label printing, unit choice and
     * position lookup, and a data observer keeps the totals, progress bar and confirm button in
     * step with the list.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        viewBinding.recyclerview.setLayoutManager(layoutManager);
        mAdapter = new OrderReturnToWarehouseAdapter(this, mList, isHideNum, isScanOnly, isSnOnly, ownerId,
                needScanBarcodeFirst, isOrderPositionAccurate, percentVal, fixedVal, mDataBean.getIsQcTestingNo() == 1);
        mAdapter.setRecordGoodsRemark(vo.isRecordReturnInfo() && vo.isRecordGoodsRemark());
        mAdapter.bindToRecyclerView(viewBinding.recyclerview);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TradeAfterGoodsDtoArrBean goods = mList.get(position);
            if (view.getId() == R.id.choosedCount) {
                // Typed counts are refused for serial goods in serial-first mode, for barcoded
                // goods not yet scanned when scan-first is on, for barcoded scan-only goods unless
                // extraByCount allows the return count, and for batch goods, which must be
                // scanned.
                if (isSnOnly && "1".equals(goods.getIsSn())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn));
                } else if (!TextUtils.isEmpty(goods.getBarcode()) && needScanBarcodeFirst && !goods.isBarcodeScanned()) {
                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                } else if (!TextUtils.isEmpty(goods.getBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(goods.getReturnCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                } else if ("1".equals(goods.getIsBatch())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode));
                } else {
                    // The current count is captured before the dialog opens, because scans may
                    // change the row meanwhile.
                    double currentCount = goods.getChoosedCount();//记录当前值，可能被修改
                    SetCountConfigBean setCountConfigBean = new SetCountConfigBean();
                    setCountConfigBean.setMinCount(0);
                    setCountConfigBean.setDefaultCount(currentCount);
                    setCountConfigBean.setShowDefaultVal(!isHideNum);
                    setCountConfigBean.setLessTip(Util.getString(R.string.dis_must_be_greater_than_0));
                    setCountConfigBean.setLargeTip(Util.getString(R.string.dis_tips_for_greater_than_refundable));
                    if (allowSelectStorageUnit) {
                        // With storage units the dialog shows the count in the selected unit.
                        setCountConfigBean.setDefaultCount(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), currentCount));
                    }
                    setCountConfigBean.setMaxCount(Double.MAX_VALUE);
                    setCountConfigBean.setOnButtonClickListener(inputVal -> {
                        double choosedCount;
                        // Maps the entered value back to the row unit. The unchanged default keeps
                        // the exact current count; the maximum stays the maximum; with numbers
                        // hidden, a zero count or a whole input, the input is converted as a
                        // whole. Otherwise only the change is converted and added, which keeps a
                        // fractional count exact: if one selected unit is 10 row units and the
                        // count is 15, shown 1.5, entering 2.5 adds 10 and gives 25.
                        if (allowSelectStorageUnit) {
                            if (inputVal == setCountConfigBean.getDefaultCount()) {
                                choosedCount = currentCount;
                            } else if (inputVal == setCountConfigBean.getMaxCount()) {
                                choosedCount = Double.MAX_VALUE;
                            } else if (isHideNum || currentCount == 0 || NumberUtil.isInteger(inputVal)) {
                                choosedCount = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), inputVal);
                            } else {
                                double count = DoubleUtil.sub(inputVal, setCountConfigBean.getDefaultCount());
                                count = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), count);
                                choosedCount = goods.getChoosedCount() + count;
                            }
                        } else {
                            choosedCount = inputVal;
                        }
                        //计算变化值
                        double deltaValue = choosedCount - goods.getChoosedCount();
                        // Within the return count the value is applied at once.
                        if (goods.getChoosedCount() + deltaValue <= goods.getReturnCount()) {
                            setGoodsChoosedCount(goods, choosedCount);
                            return;
                        }
                        // Above it, no allowance refuses; within the allowance the over-receipt
                        // question is asked once per row, and beyond it the input is refused.
                        double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, goods.getReturnCount());
                        if (exceedCount <= 0) {
                            ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                            return;
                        }
                        if (goods.getChoosedCount() + deltaValue <= goods.getReturnCount() + exceedCount) {
                            if (goods.isHasShowMorePick()) {
                                setGoodsChoosedCount(goods, choosedCount);
                                return;
                            }
                            Util.playFail();
                            DialogUtil.confirm(OrderReturnToWarehouseActivity.this,
                                    Util.getString(R.string.common_is_allow_get_more),
                                    (v) -> {
                                        goods.setHasShowMorePick(true);
                                        setGoodsChoosedCount(goods, choosedCount);
                                    });
                            return;
                        }
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                    });
                    DialogUtil.setCount(OrderReturnToWarehouseActivity.this, setCountConfigBean);
                }
            } else if (view.getId() == R.id.snFlag) {
                // The serial icon enters goods-level serials, so any batch target is cleared.
                mSnBatchBean = null;
                goToAddSnPage(goods);
            } else if (view.getId() == R.id.btn_layout_print_label) {
                mAdapter.notifyItemChanged(position);
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(goods.getSpecId(), "", "");
                // Label count follows the chosen count; a zero count prints one label.
                int count = PrintTagManager.getPrintCount(goods.getChoosedCount());
                printBarCodeBean.setPrintCount(count == 0 ? 1 : count);
                printBarCodeBean.setGoodsNo(goods.getGoodsNo());
                printBarCodeBean.setSkuName(goods.getSpecName());
                printBarCodeBean.setFunctionName("退货");
                printBarCodeBean.setFunctionPrintType("14");
                printTagManager.printGoodsDialog(null, printBarCodeBean);
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(goods, view.findViewById(R.id.tv_unit), false, position);
            } else if (view.getId() == R.id.ll_storage_unit) {
                showGoodsUnitPopWindow(goods, view.findViewById(R.id.tv_storage_unit), true, position);
            } else if (view.getId() == R.id.tv_check_goods_hw) {//查看商品货位
                // The lookup uses the order's warehouse id.
                ShowGoodsPositionAndStockUtil.showGoodsPositions(mDataBean.getWarehouseId(), goods.getSpecId(), this);
            }
        });

        // Runs on notifyDataSetChanged; notifyItemChanged and notifyItemInserted reach other
        // observer callbacks and do not refresh these totals. chooseAll sums every row and
        // chooseAllWithoutAddNew leaves out added goods, both in the selected unit when storage
        // units apply.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mList.size() > 0) {
                    chooseAll = 0;
                    chooseAllWithoutAddNew = 0;
                    for (TradeAfterGoodsDtoArrBean bean : mList) {
                        if (allowSelectStorageUnit) {
                            chooseAll += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getChoosedCount());
                        } else {
                            chooseAll += bean.getChoosedCount();
                        }
                        if (bean.getIsNewAdd() == 0) {
                            if (allowSelectStorageUnit) {
                                chooseAllWithoutAddNew += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getChoosedCount());
                            } else {
                                chooseAllWithoutAddNew += bean.getChoosedCount();
                            }
                        }
                    }
                    if (returnAll != 0) {
                        // Progress is chosen original goods over the return total; with returnAll
                        // 0 the bar is left untouched.
                        float percent = NumberUtil.percent(chooseAllWithoutAddNew / returnAll);
                        viewBinding.pbProgress.setProgress(percent);
                        viewBinding.progressRatio.setText(CountUtil.countToStr(chooseAllWithoutAddNew) + "/" + CountUtil.countToStr(returnAll));
                    }
                }
                // Confirm shows when something is chosen and either recommended positions are used
                // or the warehouse has no exact positions; with exact positions the commit starts
                // from a position scan instead.
                if (isReceiveByRecommendPosition() && chooseAll > 0) {
                    viewBinding.btSure.setVisibility(View.VISIBLE);
                } else if (!isOrderPositionAccurate && chooseAll > 0) {
                    viewBinding.btSure.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.btSure.setVisibility(View.GONE);
                }
            }
        });
        // A batch's serial icon targets that batch.
        mAdapter.setOnBatchSnClickListener((goodsBean, batchBean) -> goToAddBatchSn(goodsBean, batchBean));
        // A batch tap either opens the picker with no pending amount or refreshes the recommended
        // position for that batch.
        mAdapter.setOnBatchClickListener((goodsBean, batchBean, isChooseBatch) -> {
            if (isChooseBatch) {
                goToChooseBatchPage(goodsBean, 0d);
            } else {
                getRecommendPosition(goodsBean, batchBean);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Batch rows take the value as a set through processBatch; plain rows cannot go below the
     * number of scanned labels, since each label added one unit.
     */
    private void setGoodsChoosedCount(TradeAfterGoodsDtoArrBean goods, Double choosedCount) {
        if ("1".equals(goods.getIsBatch())) {
            processBatch(goods, true, choosedCount, 0);
        } else {
            if (choosedCount < goods.getLabelList().size()) {
                ToastUtil.toastFail(R.string.dis_return_count_cannot_less_than_labels);
                return;
            }
            goods.setChoosedCount(choosedCount);
            // The changed row moves to the top; refreshAndScrollToFirst shows it, and the position
            // lookup's result updates row 0.
            CollectionUtil.moveItemToFirst(mList, goods);
            Util.playSuccess();
            //此处需要scrollToPosition(0)
            refreshAndScrollToFirst();
            getRecommendPosition(goods, null);
        }
    }

    /**
     * 选择单位弹窗
     */
    private void showGoodsUnitPopWindow(TradeAfterGoodsDtoArrBean item,
                                        final TextView tvUnit,
                                        boolean updateStorageUnit,
                                        int goodsPosition) {
        // Picking the unit already shown does nothing. A storage unit choice only updates that
        // row; a display unit choice also recalculates returnAll in the new units.
        DialogUtil.popupNew(item.getUnitList(), tvUnit, pos -> {
            String unit = item.getUnitList().get(pos).getUnitName();
            if (StringUtil.val(tvUnit.getText().toString()).equals(unit)) {
                return;
            }
            if (updateStorageUnit) {
                item.setStorageUnit(unit);
                mAdapter.notifyItemChanged(goodsPosition);
            } else {
                item.setSelectUnit(unit);
                mAdapter.notifyItemChanged(goodsPosition);
                returnAll = 0;
                for (TradeAfterGoodsDtoArrBean goods : mList) {
                    if (allowSelectStorageUnit) {
                        returnAll += BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), goods.getReturnCount());
                    } else {
                        returnAll += goods.getReturnCount();
                    }
                }
                viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
            }
        });
    }

    /**
     * Sets the batch target before the shared serial entry path.
     */
    private void goToAddBatchSn(TradeAfterGoodsDtoArrBean goodsBean, BatchBean batchBean) {
        mSnBatchBean = batchBean;
        goToAddSnPage(goodsBean);
    }

    /**
     * Records the target row, then reads by RFID when fast identify is active. Otherwise a
     * barcoded row's return count is converted into base units to cap the serial page, since one
     * serial is one base unit; a row without a barcode uses its return count unchanged. A failed
     * conversion stops with a message.
     */
    private void goToAddSnPage(final TradeAfterGoodsDtoArrBean dtoArrBean) {
        mSnGoodsBean = dtoArrBean;
        if (rfidRapidIdentification && rfidRapidIdentificationLauncher != null) {
            rfidRapidIdentificationLauncher.launch(null);
            return;
        }
        String barcode = dtoArrBean.getBarcode();
        if (TextUtils.isEmpty(barcode)) {
            // 无条码时，无需多单位转换
            jumpAddSnPage(dtoArrBean.getReturnCount(), dtoArrBean);
        } else {
            // 有条码时，需要将正在操作的多单位转换成基本单位，进行SN识别
            CommonPresenter.getAssistBarcodeConvert(barcode, dtoArrBean.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> list) {
                    AssistBarcodeConvertBean origin = null;
                    for (AssistBarcodeConvertBean convertBean : list) {
                        if (StringUtil.equals(convertBean.getSkuId(), dtoArrBean.getSpecId())) {
                            origin = convertBean;
                            break;
                        }
                    }
                    if (origin != null) {
                        double convertCount = BarcodeUtil.assistToBasic(origin, dtoArrBean.getUnit(), dtoArrBean.getReturnCount());
                        jumpAddSnPage(convertCount, dtoArrBean);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                    }
                }
            });
        }
    }

    /**
     * Opens the serial page. oldSns are the row's original serials with their second serials; sns
     * are the serials already chosen for the batch target or for the row; all used serials go
     * along so the page can refuse duplicates. The limit mode applies to batch-and-serial rows
     * with original serials in serial-first mode, and the allowance and whether over-receipt was
     * confirmed are passed as well.
     */
    private void jumpAddSnPage(double basicCount, TradeAfterGoodsDtoArrBean dtoArrBean) {
        ArrayList<String> oldSns = new ArrayList<>();
        for (SerialAndSerial2Bean value : dtoArrBean.getSnList()) {
            oldSns.add(value.getSn());
            if (!TextUtils.isEmpty(value.getSn2())) {
                oldSns.add(value.getSn2());
            }
        }
        ArrayList<String> sns = new ArrayList<>();
        ArrayList<String> sn2s = new ArrayList<>();
        if (mSnBatchBean != null) {
            for (SerialAndSerial2Bean sn : mSnBatchBean.getSnList()) {
                sns.add(sn.getSn());
                if (!TextUtils.isEmpty(sn.getSn2())) {
                    sn2s.add(sn.getSn2());
                }
            }
        } else {
            for (SerialAndSerial2Bean lable : dtoArrBean.getChooseSnList()) {
                sns.add(lable.getSn());
                if (!TextUtils.isEmpty(lable.getSn2())) {
                    sn2s.add(lable.getSn2());
                }
            }
        }
        Set<String> usedSns = new HashSet<>();
        for (SerialAndSerial2Bean usedSN : mUsedSNs) {
            if (!TextUtils.isEmpty(usedSN.getSn())) {
                usedSns.add(usedSN.getSn());
            }
            if (!TextUtils.isEmpty(usedSN.getSn2())) {
                usedSns.add(usedSN.getSn2());
            }

        }
        // 是否是批次SN模式
        boolean isSnLimit = isSnOnly && "1".equals(dtoArrBean.getIsSn()) && "1".equals(dtoArrBean.getIsBatch()) && dtoArrBean.getSnList().size() > 0;
        GoodsAddSerialActivity.start(this,
                dtoArrBean.getBarcode(),
                dtoArrBean.getSpecId(),
                dtoArrBean.getGoodsId(),
                basicCount,
                this.getString(R.string.dis_goods_max_limit),
                oldSns,
                isSnLimit,
                ExceedCountUtil.exceedCount(percentVal, fixedVal, dtoArrBean.getReturnCount()),
                dtoArrBean.isHasShowMorePick(),
                sns, new ArrayList<>(usedSns), sn2s.toArray(new String[0]),
                ownerId,
                REQUEST_CODE_ADD_SN);
    }

    /**
     * Routes results from the owner warehouse list, serial entry, select-goods, the batch picker
     * and the received-detail screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OwnerWarehouseListActivity.REQUEST_CODE) {
            // Cancelling the warehouse choice closes the screen.
            if (resultCode != RESULT_OK || data == null) {
                finish();
            } else {
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                //更新订单对象
                SearchReturnOrderBean bean = mDataBean;
                if (bean != null) {
                    // The order is received into the current store, the chosen warehouse becomes
                    // the apply warehouse, and setup starts again.
                    bean.setWarehouseId(DFCacheHelper.getStore());
                    bean.setWarehouseName(DFCacheHelper.getStoreName());
                    bean.setIsPositonStock(DFCacheHelper.isStoreAccurate() ? 1 : 0);
                    bean.setApplyWarehouseId(id);
                    bean.setApplyWarehouseName(name);
                    startOrderReturn();
                }
            }
        }
        if (REQUEST_CODE_ADD_SN == requestCode && resultCode == RESULT_OK) {//射频录入返回
            if (data == null) {
                return;
            }
            // Targets are cleared before use; a batch target means the serials belong to that
            // batch.
            TradeAfterGoodsDtoArrBean goodsBean = mSnGoodsBean;
            BatchBean batchBean = mSnBatchBean;
            mSnGoodsBean = null;
            mSnBatchBean = null;
            if (goodsBean != null && batchBean != null) {
                onAddBatchSnResult(data, goodsBean, batchBean);
            } else if (goodsBean != null) {
                onAddSnResult(data, goodsBean);
            }
        } else if (requestCode == StringKey.REQUESTCODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String code = data.getStringExtra("SELECT_GOODS");
            // One request code serves two flows, told apart by isChooseNewGoods.
            if (isChooseNewGoods) {
                isChooseNewGoods = false;
                onChooseNewGoods(code);
            } else {
                onMainBarcodeSelected(code);
            }
        } else if (REQUEST_CODE_CHOOSE_BATCH == requestCode) {//批次回调
            if (data == null) {
                return;
            }
            // The batch picker's result is handled whatever the result code, as long as data is
            // present.
            onChooseBatchResult(data);
        } else if (AssReturnMultiPositionDetailActivity.REQUEST_CODE_RECEIVED_GOODS_DETAIL == requestCode) {
            if (resultCode != RESULT_OK) {
                return;
            }

            //多货位处理
            if (AssReturnMultiPositionHelper.finishAfterCommit) {
                // The detail screen answers through static fields on AssReturnMultiPositionHelper,
                // which are reset here so a later result is not mistaken for this one. After a
                // commit from there the received list empties, and unless everything was committed
                // the order is reloaded.
                AssReturnMultiPositionHelper.finishAfterCommit = false;

                if (!AssReturnMultiPositionHelper.commitAll) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    //重新拉取商品
                    reLoadOrderGoods();
                }
                //回到初始状态
                receivedGoodsList.clear();
                viewBinding.tvReceivedSkuCount.setText(String.valueOf(receivedGoodsList.size()));
                if (receivedGoodsList.size() > 0) {
                    viewBinding.layoutReceived.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.layoutReceived.setVisibility(View.GONE);
                }
                return;
            }

            // Rows edited on the detail screen come back flagged modified and are merged back;
            // unflagged ones are new; deleted rows are handed to the helper to return to mList.
            List<TradeAfterGoodsDtoArrBean> deleteList = AssReturnMultiPositionHelper.mDeleteList;
            AssReturnMultiPositionHelper.mDeleteList = null;
            List<TradeAfterGoodsDtoArrBean> addList = AssReturnMultiPositionHelper.mList;
            AssReturnMultiPositionHelper.mList = null;

            List<TradeAfterGoodsDtoArrBean> updateList = new ArrayList<>();
            List<TradeAfterGoodsDtoArrBean> newAddList = new ArrayList<>();
            if (addList != null) {
                for (TradeAfterGoodsDtoArrBean bean : addList) {
                    if (bean.isModified()) {
                        bean.setModified(false);
                        updateList.add(bean);
                    } else {
                        newAddList.add(bean);
                    }
                }
            }

            returnMultiPositionHelper.mergeReceiveGoods(
                    deleteList, updateList, newAddList, mList, receivedGoodsList);

            if (updateList.size() > 0 || (deleteList != null && deleteList.size() > 0)) {
                returnMultiPositionHelper.mergeSameGoodsInList(receivedGoodsList);
                // The used serial list is rebuilt from both lists, so serials of removed goods
                // become free again.
                mUsedSNs.clear();
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                        mUsedSNs.addAll(bean.getChooseSnList());
                    }

                    List<BatchBean> batchs = bean.getBatchInfoList();
                    if (batchs.size() > 0) {
                        for (BatchBean b : batchs) {
                            mUsedSNs.addAll(b.getSnList());
                        }
                    }
                }

                for (TradeAfterGoodsDtoArrBean bean : receivedGoodsList) {
                    if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                        mUsedSNs.addAll(bean.getChooseSnList());
                    }

                    List<BatchBean> batchs = bean.getBatchInfoList();
                    if (batchs.size() > 0) {
                        for (BatchBean b : batchs) {
                            mUsedSNs.addAll(b.getSnList());
                        }
                    }
                }

                viewBinding.tvReceivedSkuCount.setText(String.valueOf(receivedGoodsList.size()));
                if (receivedGoodsList.size() > 0) {
                    viewBinding.layoutReceived.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.layoutReceived.setVisibility(View.GONE);
                }
                // setNewData refreshes the adapter with the merged list.
                mAdapter.setNewData(mList);
                Util.playSuccess();
            }
        }
    }

    /**
     * Adds the chosen new goods with the barcode kept before the picker opened; the barcode is
     * cleared first so it is used once.
     */
    private void onChooseNewGoods(final String code) {
        final String barcode = newGoodsBarcode;
        newGoodsBarcode = null;
        for (TradeAfterGoodsDtoArrBean bean : mainBeanList) {
            if (!ObjectUtil.equals(code, bean.getSpecId())) {
                continue;
            }
            addNewGoods(bean, barcode);
            break;
        }
    }

    /**
     * Turns the batch serial page's result into a count. Without a barcode each serial is one
     * unit; with one, the serial count is converted from base units into the row unit, so 12
     * serials for a unit of 6 base units give 2.
     */
    private void onAddBatchSnResult(final Intent data, final TradeAfterGoodsDtoArrBean goodsBean,
                                    final BatchBean batchBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snList == null) {
            snList = new ArrayList<>();
        }

        final String barcode = goodsBean.getBarcode();
        final boolean noDecomposition = TextUtils.isEmpty(barcode);
        if (noDecomposition) {
            afterAddBatchSnResult(snList.size(), data, snList, batchBean, goodsBean);
        } else {
            final List<String> finalSnList = snList;
            CommonPresenter.getAssistBarcodeConvert(barcode, goodsBean.getSpecId(), this
                    , new CallBack<List<AssistBarcodeConvertBean>>() {

                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> result) {
                            AssistBarcodeConvertBean convert = null;
                            for (AssistBarcodeConvertBean bean : result) {
                                if (!StringUtil.equals(bean.getSkuId(), goodsBean.getSpecId())) {
                                    continue;
                                }
                                convert = bean;
                                break;
                            }
                            if (convert != null) {
                                double assistChoose = BarcodeUtil.basicToAssist(
                                        convert, goodsBean.getUnit(), finalSnList.size());
                                afterAddBatchSnResult(assistChoose, data, finalSnList
                                        , batchBean, goodsBean);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            }
                        }
                    });
        }
    }

    /**
     * Replaces the batch's serials with the returned ones, pairing second serials by index,
     * rebuilds the used serial list from every row, sets the batch count and makes the row count
     * the sum of its batch counts.
     */
    private void afterAddBatchSnResult(double countSn, Intent data, List<String> snList
            , BatchBean batchInfo, TradeAfterGoodsDtoArrBean goodsBean) {
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }
        List<SerialAndSerial2Bean> list = new ArrayList<>();
        for (String sn : snList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(sn);
            list.add(bean);
        }
        for (int index = 0; index < sn2List.size(); index++) {
            SerialAndSerial2Bean bean = list.get(index);
            bean.setSn2(sn2List.get(index));
        }
        batchInfo.getSnList().clear();
        batchInfo.getSnList().addAll(list);

        mUsedSNs.clear();
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(bean.getChooseSnList());
            }

            List<BatchBean> batchs = bean.getBatchInfoList();
            if (batchs.size() > 0) {
                for (BatchBean b : batchs) {
                    mUsedSNs.addAll(b.getSnList());
                }
            }
        }

        batchInfo.setChooseCount(countSn);

        //批次列表对象
        List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();
        goodsBean.setChoosedCount(0);
        for (BatchBean batch : batchInfoList) {
            goodsBean.setChoosedCount(goodsBean.getChoosedCount() + batch.getChooseCount());
        }
        CollectionUtil.moveItemToFirst(mList, goodsBean);
        refreshAndScrollToFirst();
        getRecommendPosition(goodsBean, batchInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same conversion as onAddBatchSnResult, for goods-level serials.
     */
    private void onAddSnResult(final Intent data, final TradeAfterGoodsDtoArrBean goodsBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snList == null) {
            snList = new ArrayList<>();
        }
        final String barcode = goodsBean.getBarcode();
        final boolean noDecomposition = TextUtils.isEmpty(barcode);
        if (noDecomposition) {
            afterAddSnResult(snList.size(), data, goodsBean, snList);
        } else {
            final List<String> finalSnList = snList;
            CommonPresenter.getAssistBarcodeConvert(barcode, goodsBean.getSpecId(), this
                    , new CallBack<List<AssistBarcodeConvertBean>>() {

                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> result) {
                            AssistBarcodeConvertBean convert = null;
                            for (AssistBarcodeConvertBean bean : result) {
                                if (!StringUtil.equals(bean.getSkuId(), goodsBean.getSpecId())) {
                                    continue;
                                } else {
                                    convert = bean;
                                }
                                break;
                            }
                            if (convert != null) {
                                double assistChoose = BarcodeUtil.basicToAssist(
                                        convert, goodsBean.getUnit(), finalSnList.size());
                                afterAddSnResult(assistChoose, data, goodsBean, finalSnList);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            }
                        }
                    });
        }
    }

    /**
     * Replaces the row's serials with the returned list, pairing second serials by index, and
     * rebuilds the used serial list from mList.
     */
    private void afterAddSnResult(double choosedCount, Intent data, TradeAfterGoodsDtoArrBean goodsBean
            , List<String> snList) {
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }
        ArrayList<SerialAndSerial2Bean> snArrayList = goodsBean.getChooseSnList();
        List<SerialAndSerial2Bean> list = new ArrayList<>();
        for (String sn : snList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(sn);
            list.add(bean);
        }
        for (int index = 0; index < sn2List.size(); index++) {
            SerialAndSerial2Bean bean = list.get(index);
            bean.setSn2(sn2List.get(index));
        }
        snArrayList.clear();
        snArrayList.addAll(list);

        mUsedSNs.clear();
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(bean.getChooseSnList());
            }
            for (BatchBean b : bean.getBatchInfoList()) {
                mUsedSNs.addAll(b.getSnList());
            }
        }

        // In serial-first mode the count follows the serials exactly; otherwise it only rises, so
        // a typed count above the serial count is kept.
        if (isSnOnly) {
            goodsBean.setChoosedCount(choosedCount);
        } else {
            if (choosedCount > goodsBean.getChoosedCount()) {
                goodsBean.setChoosedCount(choosedCount);
            }
        }

        // Labels whose serial is no longer in use are dropped from the row.
        if (goodsBean.getLabelList().size() > 0) {
            List<LabelBean> labels = new ArrayList<>();
            for (LabelBean lb : goodsBean.getLabelList()) {
                if (SnUtil.isSnExists(mUsedSNs, lb.getLabelSn())) {
                    labels.add(lb);
                }
            }

            if (labels.size() != goodsBean.getLabelList().size()) {
                goodsBean.getLabelList().clear();
                goodsBean.getLabelList().addAll(labels);
            }
        }

        CollectionUtil.moveItemToFirst(mList, goodsBean);
        refreshAndScrollToFirst();
        getRecommendPosition(goodsBean, null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the picked batch to the waiting row. Every batch locks and only the matching or new
     * one is unlocked, so later scans go to it. A missing batch number becomes a single space for
     * the comparison and for a new batch. Serial-first batch-and-serial rows without original
     * serials then take serials; other rows add the pending amount stored by goToChooseBatchPage.
     */
    private void onChooseBatchResult(Intent data) {
        ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
        TradeAfterGoodsDtoArrBean goodsBean = mChooseBatchBean;
        mChooseBatchBean = null;
        SerizDetailBean snProperty = mSerizDetailBean;
        mSerizDetailBean = null;
        if (batch == null || goodsBean == null) {
            return;
        }
        String batchNo = batch.getBatchNo() == null ? " " : batch.getBatchNo();
        BatchBean temp = null;
        //批次列表
        List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();
        for (BatchBean b : batchInfoList) {
            b.setLock(true);
            if (batchNo.equalsIgnoreCase(b.getBatchNo())) {
                temp = b;
            }
        }
        //批次射频商品且未录入射频:批次不存在则新建,然后录入射频
        if (isSnOnly && "1".equals(goodsBean.getIsSn())
                && "1".equals(goodsBean.getIsBatch()) && goodsBean.getSnList().size() == 0) {
            if (temp != null) {
                temp.setLock(false);
                // A serial scanned before the batch was chosen is applied directly when its sku
                // matches; otherwise the serial page opens for the batch.
                if (snProperty != null && snProperty.getSkuId().equals(goodsBean.getSpecId())) {
                    snMatchCountConvert(BarcodeUtil.baseBarcode(goodsBean.getBarcode()),
                            snProperty, goodsBean, temp);
                } else {
                    goToAddBatchSn(goodsBean, temp);
                }
            } else {
                temp = new BatchBean();
                temp.setBatchNo(batchNo);
                temp.setContain(batch.getContain());
                //保质期信息
                temp.setProductDate(batch.getProductDate());
                temp.setExpireDate(batch.getExpireDate());
                temp.setShelfLife(batch.getShelfLife());
                temp.setShelfLifeUnit(batch.getShelfLifeUnit());
                temp.setBatchNumber(batch.getBatchNumber());

                temp.setLock(false);
                goodsBean.getBatchInfoList().add(temp);
                mAdapter.notifyDataSetChanged();
                if (snProperty != null && snProperty.getSkuId().equals(goodsBean.getSpecId())) {
                    snMatchCountConvert(BarcodeUtil.baseBarcode(goodsBean.getBarcode()),
                            snProperty, goodsBean, temp);
                } else {
                    goToAddBatchSn(goodsBean, temp);
                }
            }
            return;
        }

        if (temp != null) {
            temp.setLock(false);
            // The pending amount is added to an existing batch or starts a new one.
            temp.setChooseCount(temp.getChooseCount() + goodsBean.getTempBatchCount());
        } else {
            temp = new BatchBean();
            temp.setBatchNo(batchNo);
            temp.setContain(batch.getContain());
            //保质期信息
            temp.setProductDate(batch.getProductDate());
            temp.setExpireDate(batch.getExpireDate());
            temp.setShelfLife(batch.getShelfLife());
            temp.setShelfLifeUnit(batch.getShelfLifeUnit());
            temp.setBatchNumber(batch.getBatchNumber());
            temp.setLock(false);
            temp.setChooseCount(goodsBean.getTempBatchCount());
            goodsBean.getBatchInfoList().add(temp);
        }

        if (snProperty != null && snProperty.getSkuId().equals(goodsBean.getSpecId())) {
            snMatchCountConvert(BarcodeUtil.baseBarcode(goodsBean.getBarcode()),
                    snProperty, goodsBean, temp);
        } else {
            // The pending amount is cleared once the row has it.
            goodsBean.setChoosedCount(goodsBean.getChoosedCount() + goodsBean.getTempBatchCount());
            goodsBean.setTempBatchCount(0);
            CollectionUtil.moveItemToFirst(mList, goodsBean);
            mAdapter.notifyDataSetChanged();
            getRecommendPosition(goodsBean, temp);
            Util.playSuccess();
        }
    }

    /**
     * Handles a main-barcode choice among several rows: the first row of that sku that can take
     * one more unit, within the allowance, gets it. When none can, the message tells whether an
     * allowance existed and was used up or none existed.
     */
    private void onMainBarcodeSelected(final String code) {
        if (code == null) {
            return;
        }
        //匹配商品均已超出允许的超收数量
        boolean maybeOverCount = false;
        //匹配商品均已达到退货数量
        boolean maybeLimit = false;
        TradeAfterGoodsDtoArrBean temp = null;
        for (TradeAfterGoodsDtoArrBean bean : mainBeanList) {
            if (!skuIdMatch(code, bean)) {
                continue;
            }
            if ((bean.getChoosedCount() + 1)
                    > bean.getReturnCount()) {
                //超数
                double overRate = ExceedCountUtil.exceedCount(
                        percentVal, fixedVal, bean.getReturnCount());
                if (!(overRate > 0) || !(bean.getChoosedCount() + 1
                        <= bean.getReturnCount() + overRate)) {
                    if (overRate > 0) {
                        maybeOverCount = true;
                    }
                    maybeLimit = true;
                    continue;
                }
            }
            temp = bean;
            break;
        }
        if (temp != null) {
            temp.setBarcodeScanned(true);
            processMainGoods(temp);
        } else {
            if (maybeOverCount) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
            } else if (maybeLimit) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            }
        }
    }

    /**
     * Serial goods in serial-first mode go to serial entry, for batches the first unlocked batch
     * or the picker with one unit pending; other goods add one unit through goodsNoProcess.
     */
    private void processMainGoods(TradeAfterGoodsDtoArrBean temp) {
        if (isSnOnly && "1".equals(temp.getIsSn())) {
            if ("1".equals(temp.getIsBatch())) {
                List<BatchBean> batchInfoList = temp.getBatchInfoList();
                BatchBean findUnlock = null;//看下批次是否存在已解锁的
                for (BatchBean b : batchInfoList) {
                    if (!b.isLock()) {
                        findUnlock = b;
                        break;
                    }
                }
                if (findUnlock != null) {
                    goToAddBatchSn(temp, findUnlock);
                } else {
                    goToChooseBatchPage(temp, 1);
                }
            } else {
                goToAddSnPage(temp);
            }
        } else {
            goodsNoProcess(temp, 1);
        }
    }


    /**
     * In multi-level mode with assigned goods, the helper moves them back into mList. Otherwise
     * each row's count, recommended position and serials are cleared, and each batch is zeroed,
     * emptied and locked. Scanned boxes and used serials are forgotten either way.
     */
    private void resetData() {
        if (isMultiplePositions && receivedGoodsList.size() > 0) {
            returnMultiPositionHelper.mergeReceiveGoods(receivedGoodsList, null, null, mList, receivedGoodsList);
        } else if (mList.size() > 0) {
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                bean.setChoosedCount(0.0);
                bean.setRecommandHw("");
                bean.getChooseSnList().clear();
                List<BatchBean> batchInfoList = bean.getBatchInfoList();
                if (batchInfoList.size() > 0) {
                    for (BatchBean batchBean : batchInfoList) {
                        batchBean.setChooseCount(0.0);
                        batchBean.setLock(true);
                        batchBean.getSnList().clear();
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        boxNoList.clear();
        boxIdList.clear();
        mUsedSNs.clear();
        Util.playSuccess();
    }

    /**
     * Confirm button. A quick second tap is ignored. Exact-position warehouses without recommended
     * positions need a position scan instead, except for QC returns. A total of zero is refused. A
     * full return commits at once; a partial one with package components commits only for online
     * after-sale orders; any other partial one asks first.
     */
    protected void toDoReturn() {
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        if (!isQcReturn() && isOrderPositionAccurate && !vo.isReceiveByRecommendPosition()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_return_tips));
            return;
        }
        if (mList.size() == 0) {
            return;
        }
        // The total is summed in row units, only to test for zero.
        double totalCount = 0.0;
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            totalCount += bean.getChoosedCount();
        }
        if (totalCount == 0.0) {
            String tip = mList.size() == 1 ? Util.getString(R.string.dis_order_return_return_cannot_zero)
                    : Util.getString(R.string.dis_order_return_cannot_all_zero);
            Util.playFail();
            PrintUtil.toastMakeText(tip);
            return;
        }
        if (isAllGoodsReturn()) {
            buildCommitData("");
        } else if (isContainPackage) {
            if (mDataBean.getReceiveFromOnlineTradeAfter() == 1) {
                buildCommitData("");
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_return_combination_goods_cannot_return_part));
            }
        } else {
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_withdrawal_tips));
            dialog.setSubmitOnclicklistener(view -> {
                dialog.dismiss();
                buildCommitData("");
            });
            dialog.show();
        }
    }

    /**
     * Opens the logistics dialog with the current carrier, fetching carrier types the first time.
     */
    private void modifyLogisticInfo() {
        String logisticId = mDataBean.getLogisticId();
        String logisticName = mDataBean.getLogisticName();
        ModifyLogisticBean bean = new ModifyLogisticBean(logisticId, "", logisticName);
        if (mLogisticBeans != null && mLogisticBeans.size() > 0) {
            ModifyLogisticDialog dialog = new ModifyLogisticDialog(this, mLogisticBeans, bean);
            dialog.setOnOkListener(this);
            dialog.show();
        } else {
            showProgress(true);
            OrderReturnToWarehousePresenter.getLogisticTypes(new DFHttpCallBack<DFResponse<List<ModifyLogisticBean>>>(getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<ModifyLogisticBean>> response) {
                    ResponseUtil.process(response, new CallBack<List<ModifyLogisticBean>>() {
                        @Override
                        public void onSuccess(final List<ModifyLogisticBean> logisticBeans) {
                            OrderReturnToWarehouseActivity.this.showProgress(false);
                            OrderReturnToWarehouseActivity.this.mLogisticBeans = logisticBeans;
                            ModifyLogisticDialog dialog = new ModifyLogisticDialog(OrderReturnToWarehouseActivity.this,
                                    OrderReturnToWarehouseActivity.this.mLogisticBeans, bean);
                            dialog.setOnOkListener(OrderReturnToWarehouseActivity.this);
                            dialog.show();
                        }

                        @Override
                        public void onFail(String msg) {
                            onError(msg);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    OrderReturnToWarehouseActivity.this.showProgress(false);
                    PrintUtil.toastMakeText(msg);
                }
            });
        }
    }

    /**
     * Writes the new tracking number and carrier into the order and updates the camera overlay
     * text.
     */
    @Override
    public void onOk(ModifyLogisticBean bean, String logisticNo) {
        mDataBean.setMainPostid(logisticNo);
        mDataBean.setLogisticId(bean.getId());
        mDataBean.setLogisticName(bean.getLogisticName());
        viewBinding.tvLogisticsNum.setText(mDataBean.getMainPostid());
        setCameraOsd(mDataBean.getMainPostid());
    }

    /**
     * Scan entry. Nothing happens with an empty list, and multi-level mode says every goods row
     * was assigned. Rows are matched on main barcode first: one match is handled directly, several
     * open the select-goods screen. Without a main match the scan moves on through goods barcodes,
     * serials, boxes, labels and new goods to positions, in that order along the calls.
     */
    private void processScan(final String barcode, final String origin) {
        if (mList.size() == 0) {
            if (isMultiplePositions) {
                ToastUtil.toastFail("单据货品已全部预收货！");
            }
            return;
        }
        mainBeanList.clear();
        boolean isMainMatched = false;
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (mainBarcodeMatch(barcode, bean)) {
                mainBeanList.add(bean);
                isMainMatched = true;
            }
        }
        if (isMainMatched) {
            if (mainBeanList.size() == 1) {
                TradeAfterGoodsDtoArrBean bean = mainBeanList.get(0);
                bean.setBarcodeScanned(true);
                processMainGoods(bean);
            } else {
                SelectGoodsActivity.start(this, GoodsManagementUtil.getGoodsList(mainBeanList));
            }
        } else {
            scanNormalBarcode(barcode, origin);
        }
    }

    /**
     * Case-insensitive main barcode match; subclasses may override it.
     */
    protected boolean mainBarcodeMatch(final String barcode, final TradeAfterGoodsDtoArrBean bean) {
        return barcode.equalsIgnoreCase(bean.getMainBarcode());
    }

    /**
     * Finds the first row whose barcode matches. Without one, a list that has serial goods treats
     * the scan as a serial and refuses repeats; otherwise it is tried as a box. With a match, the
     * scanned barcode's unit factor is fetched, and the first matching row with room takes that
     * many row units.
     */
    private void scanNormalBarcode(String barcode, String origin) {
        TradeAfterGoodsDtoArrBean temp = null;
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (barcodeMatch(barcode, bean) != 0) {
                temp = bean;
                break;
            }
        }
        if (temp == null) {
            boolean hasSnGoods = false;
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                if ("1".equals(bean.getIsSn())) {
                    hasSnGoods = true;
                    break;
                }
            }
            if (hasSnGoods) {
                if (SnUtil.isSnExists(mUsedSNs, origin)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_repeated_sn_prompt));
                    return;
                }
                getSkuIdBySn(origin);
                return;
            }
            checkIsBox(origin);
            return;
        }
        TradeAfterGoodsDtoArrBean finalTemp = temp;
        CommonPresenter.getAssistBarcodeConvert(barcode, temp.getSpecId(), this,
                new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                double assistCodeConvert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans,
                        finalTemp.getUnit());
                boolean isExceedAllowed = false;
                TradeAfterGoodsDtoArrBean matchBean = null;
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    if (barcodeMatch(barcode, bean) == 0) {
                        continue;
                    }
                    // A row takes the scan when it stays within its return count, or when the
                    // allowance leaves room for one more unit.
                    if (!(bean.getChoosedCount() + assistCodeConvert > bean.getReturnCount())) {
                        matchBean = bean;
                        break;
                    }
                    double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, bean.getReturnCount());
                    if (exceedCount > 0.0 && bean.getChoosedCount() + 1.0 <= bean.getReturnCount() + exceedCount) {
                        matchBean = bean;
                        break;
                    }
                    if (exceedCount > 0.0) {
                        isExceedAllowed = true;
                    }
                }
                if (matchBean != null) {
                    processScanGoods(matchBean, assistCodeConvert);
                } else if (isExceedAllowed) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
            }
        });
    }

    /**
     * Looks up a code as a box when boxes are configured and multi-level mode is off; otherwise it
     * goes to the label path. A repeated box is refused. Box lines with a positive count are kept;
     * a serial already chosen on any row refuses the whole box; goods outside the order are
     * refused unless adding new goods is allowed for a self-owned, non-online order. The server
     * then checks the box serials before quantities are applied.
     */
    private void checkIsBox(final String origin) {
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !isMultiplePositions) {
            if (StringUtil.containsIgnoreCase(boxNoList, origin)) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.common_box_no_scanned));
            } else {
                boolean isSelfOwner = OwnerUtil.isSelfOwner(ownerId);
                boolean isOnlineTradeAfter = mDataBean.getReceiveFromOnlineTradeAfter() == 1;
                boolean allowAddNew = isSelfOwner && !isOnlineTradeAfter && isAllowAddOtherGoods != null
                        && isAllowAddOtherGoods;
                showProgress(true);
                // Without an owner the logged-in member is used; the warehouse is the return
                // warehouse.
                String memberId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
                String warehouseId = mDataBean == null ? DFCacheHelper.getStore() : mDataBean.getNewReturnWarehouseId();
                OrderReturnToWarehouseModel.getBoxGoodsInfos(origin, memberId, warehouseId,
                        new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                        if (response.getCode() == 200) {
                            List<ReceiveBoxBean> data = response.getResult().getData();
                            if (!CollectionUtil.isEmpty(data)) {
                                List<ReceiveBoxBean> list = new ArrayList<>();
                                for (ReceiveBoxBean bean : data) {
                                    if (NumberUtil.parseDouble(bean.getBoxCount()) > 0.0) {
                                        list.add(bean);
                                    }
                                }
                                if (CollectionUtil.isEmpty(list)) {
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_return_goods_all_box_count_is_zero,
                                            response));
                                    return;
                                }
                                List<ReceiveBoxBean> matchedGoods = new ArrayList<>();
                                List<ReceiveBoxBean> unmatchedGoods = new ArrayList<>();
                                for (ReceiveBoxBean bean : list) {
                                    boolean isInOrder = false;
                                    for (TradeAfterGoodsDtoArrBean goodsBean : mList) {
                                        if (bean.getSkuId().equals(goodsBean.getSpecId())) {
                                            isInOrder = true;
                                        }
                                        if (bean.getSnInoutList() != null) {
                                            for (BoxBean.SnBean snBean : bean.getSnInoutList()) {
                                                if (SnUtil.isSnExists(goodsBean.getChooseSnList(), snBean.getSn())) {
                                                    Util.playFail();
                                                    PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    if (!isInOrder) {
                                        if (allowAddNew) {
                                            unmatchedGoods.add(bean);
                                            continue;
                                        }
                                        Util.playFail();
                                        PrintUtil.toastMakeText(R.string.dis_return_goods_goods_not_belong_order);
                                        return;
                                    }
                                    matchedGoods.add(bean);
                                }
                                BoxSnUtil.checkSnAvailable(list, new DataCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        getBoxGoodsBarcodeConvert(matchedGoods, unmatchedGoods, origin);
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ToastUtil.toastFail(ResponseUtil.error("存在唯一码" + msg
                                                + "已在库，不能重复录入！", response));
                                    }
                                });
                            } else {
                                // No box data sends the code to the label path.
                                checkIsLabelSn(origin);
                            }
                        } else {
                            checkIsLabelSn(origin);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }

                    @Override
                    public void onComplete() {
                        OrderReturnToWarehouseActivity.this.showProgress(false);
                    }
                });
            }
        } else {
            checkIsLabelSn(origin);
        }
    }

    /**
     * Checks, per sku in the box, whether the box would push its rows past their limits. Row
     * chosen and return counts are converted to base units with the sku's factor, and a missing
     * row unit stops with a dialog. Over the return total needs an allowance, and over return plus
     * allowance is refused. If any sku is over its return total the user is asked; otherwise the
     * box is applied and goods outside the order are added as new rows.
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> matchedGoods, final List<ReceiveBoxBean> unmatchedGoods,  final String barcode) {
        showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(matchedGoods), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    List<AssistBarcodeConvertBean> tempList = new ArrayList<>();
                    Map<String, AssistBarcodeConvertBean> map = new HashMap<>();
                    boolean isGoodsMore = false;
                    StringBuilder strBuilder = new StringBuilder();
                    for (AssistBarcodeConvertBean bean : list) {
                        map.put(bean.getSkuId(), bean);
                    }
                    Set<String> skuIdSet = new HashSet<>();
                    for(ReceiveBoxBean bean : matchedGoods) {
                        skuIdSet.add(bean.getSkuId());
                    }

                    for (String skuId : skuIdSet) {
                        double goodsCount = 0.0;
                        for (ReceiveBoxBean bean : matchedGoods) {
                            if (skuId.equals(bean.getSkuId())) {
                                goodsCount = DoubleUtil.doubleAdd(goodsCount, NumberUtil.parseDouble(bean.getBoxCount()));
                            }
                        }
                        double boxGoodsCount = 0.0;//箱规换算出来的货品数量
                        double chooseCount = 0.0;
                        for (TradeAfterGoodsDtoArrBean tempBean : mList) {
                            if (skuIdMatch(skuId, tempBean)) {
                                AssistBarcodeConvertBean assistBarcodeConvertBean = map.get(tempBean.getSpecId());
                                double parseConvert;
                                if (assistBarcodeConvertBean != null) {
                                    tempList.clear();
                                    tempList.add(assistBarcodeConvertBean);
                                    parseConvert = BarcodeUtil.getAssistCodeSerialConvert(tempList, tempBean.getUnit(),  1);
                                    if(!BarcodeUtil.goodsUnitIsExsited(tempBean.getUnit(), assistBarcodeConvertBean.getUnitList())) {
                                        if (!TextUtils.isEmpty(strBuilder.toString())) {
                                            strBuilder.append(",");
                                        }
                                        strBuilder.append("货品【").append(tempBean.getGoodsName()).append("】")
                                                .append("【").append(StringUtil.val(tempBean.getSpecName())).append("】")
                                                .append("的单位【").append(tempBean.getUnit()).append("】");
                                    }
                                } else {
                                    parseConvert = 1.0;
                                }
                                // boxGoodsCount holds the rows' chosen count and chooseCount the
                                // rows' return count, both in base units.
                                boxGoodsCount = DoubleUtil.doubleAdd(boxGoodsCount, DoubleUtil.mul(parseConvert, tempBean.getChoosedCount()));
                                chooseCount = DoubleUtil.doubleAdd(chooseCount, DoubleUtil.mul(parseConvert, tempBean.getReturnCount()));
                            }
                        }

                        if (!TextUtils.isEmpty(strBuilder.toString())) {
                            strBuilder.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(OrderReturnToWarehouseActivity.this.getActivity(), strBuilder.toString(),
                                    OrderReturnToWarehouseActivity.this.getString(R.string.common_confirm), Gravity.LEFT, null);
                            return;
                        }

                        // Return 10, chosen 8 and a box of 4 give 12 > 10; an allowance of 2 lets
                        // 12 through after confirmation, while an allowance of 1 refuses it.
                        if (DoubleUtil.doubleAdd(boxGoodsCount, goodsCount) > chooseCount) {
                            isGoodsMore = true;
                            double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, chooseCount);
                            if (exceedCount <= 0) {//没超收
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else if (boxGoodsCount + goodsCount > chooseCount + exceedCount) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                return;
                            }
                        }
                    }

                    if (isGoodsMore) {
                        showBoxCountMoreDialog(matchedGoods, unmatchedGoods, map, barcode);
                    } else {
                        // With no matching goods, updateData gets the new goods list.
                        updateData(matchedGoods.isEmpty() ? unmatchedGoods : matchedGoods, map, barcode);
                        if (unmatchedGoods.size() > 0) {
                            addNewGoods(unmatchedGoods);
                        }
                    }

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }





    /**
     * 箱码数量超出时的确认弹框
     * box：箱内商品明细
     * extraBox：列表中没有的商品
     * maps：单位换算
     * code：当前使用的箱码
     */
    private void showBoxCountMoreDialog(List<ReceiveBoxBean> box, List<ReceiveBoxBean> extraBox, Map<String, AssistBarcodeConvertBean> maps, String code) {
        // Runs after the user accepts over-receipt. Each box line is first spread over rows of its
        // sku as in updateSnGoodsCount, then any rest goes to a pass where a row's ceiling is its
        // return count plus the allowance. The box code and the first line's box id are recorded,
        // the last row touched gets a position lookup, and goods outside the order are added.
        Util.playFail();
        DialogUtil.confirm(getActivity(), Util.getString(R.string.common_box_receive_more_promote), view -> {

            List<AssistBarcodeConvertBean> arrayList = new ArrayList<>();
            List<TradeAfterGoodsDtoArrBean> changeModuleBeanListByBoxMore = new ArrayList<>();
            TradeAfterGoodsDtoArrBean firstChangeBean = null;
            for (ReceiveBoxBean totalBoxCount : box) {
                double dbTotalBoxCount1 = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                for (TradeAfterGoodsDtoArrBean tempModuleBean : this.mList) {
                    if (totalBoxCount.getSkuId().equalsIgnoreCase(tempModuleBean.getSpecId())) {
                        if (tempModuleBean.getChoosedCount() < tempModuleBean.getReturnCount()) {
                            AssistBarcodeConvertBean assistBeanTemp = maps.get(totalBoxCount.getSkuId());
                            if (assistBeanTemp != null){
                                arrayList.clear();
                                arrayList.add(assistBeanTemp);
                                dbTotalBoxCount1 = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1), dbTotalBoxCount1);
                            }
                            // A serial row with no chosen serials counts as zero here, so box
                            // serials are counted from nothing.
                            double dummyCount = ("1".equalsIgnoreCase(tempModuleBean.getIsSn()) && tempModuleBean.getChooseSnList().size() == 0) ? 0 : tempModuleBean.getChoosedCount();
                            double added_total = NumberUtil.doubleAdd(dummyCount, dbTotalBoxCount1);
                            // In this first pass the row's current chosen count is the ceiling.
                            double total_count = tempModuleBean.getChoosedCount();
                            if (dummyCount != total_count){
                                if (added_total <= total_count) {
                                    if (tempModuleBean.getReturnCount() < added_total) {
                                        tempModuleBean.setHasShowMorePick(true);
                                    }
                                    if (!changeModuleBeanListByBoxMore.contains(tempModuleBean)) {
                                        changeModuleBeanListByBoxMore.add(tempModuleBean);
                                    }
                                    tempModuleBean.setChoosedCount(added_total);
                                    totalBoxCount.setBoxCount("0");

                                    if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                        this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, dbTotalBoxCount1);
                                    } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                        this.addBoxBatch(tempModuleBean, totalBoxCount, dbTotalBoxCount1);
                                    } else if ("1".equals(tempModuleBean.getIsSn())) {
                                        this.addBoxSnList(tempModuleBean, totalBoxCount);
                                    }
                                    firstChangeBean = tempModuleBean;
                                    break;
                                }
                                if (tempModuleBean.getReturnCount() < added_total) {
                                    tempModuleBean.setHasShowMorePick(true);
                                }

                                double subCount = DoubleUtil.sub(total_count, dummyCount);
                                double dubBoxCount = subCount;
                                if (assistBeanTemp != null) {
                                    dubBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 2), subCount);
                                }
                                if (!changeModuleBeanListByBoxMore.contains(tempModuleBean)) {
                                    changeModuleBeanListByBoxMore.add(tempModuleBean);
                                }
                                tempModuleBean.setChoosedCount(total_count);


                                double prePackageCount = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                                List<BoxBean.SnBean> snList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(totalBoxCount.getSnInoutList())) {
                                    // Serials from this index on stay on the box line for the next
                                    // row, and the row count is recomputed from the serials it
                                    // took.
                                    int subBoxCount = (int) dubBoxCount;
                                    for (int i = subBoxCount; i < totalBoxCount.getSnInoutList().size(); i++) {
                                        snList.add(totalBoxCount.getSnInoutList().get(i));
                                    }
                                    if (snList.size() > 0) {
                                        totalBoxCount.getSnInoutList().removeAll(snList);
                                    }
                                    double totalCountConvert = BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1);
                                    dubBoxCount = subBoxCount;
                                    tempModuleBean.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(totalCountConvert, dubBoxCount), dummyCount));
                                }
                                if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                    this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, subCount);
                                } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                    this.addBoxBatch(tempModuleBean, totalBoxCount, subCount);
                                } else if ("1".equals(tempModuleBean.getIsSn())) {
                                    this.addBoxSnList(tempModuleBean, totalBoxCount);
                                }
                                // The line keeps what the row did not take.
                                totalBoxCount.setBoxCount(DoubleUtil.sub(prePackageCount, dubBoxCount) + "");
                                if (snList.size() > 0) {
                                    totalBoxCount.setSnInoutList(snList);
                                }
                                firstChangeBean = tempModuleBean;
                            }
                        }
                    }
                }
                double totalBoxCount1 = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                if (totalBoxCount1 > 0) {
                    //添加多余的箱码进入下一个商品
                    for (TradeAfterGoodsDtoArrBean tempModuleBean : this.mList) {
                        if (totalBoxCount.getSkuId().equalsIgnoreCase(tempModuleBean.getSpecId())) {
                            AssistBarcodeConvertBean assistBeanTemp = maps.get(totalBoxCount.getSkuId());
                            if (assistBeanTemp != null) {
                                arrayList.clear();
                                arrayList.add(assistBeanTemp);
                                totalBoxCount1 = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1), totalBoxCount1);
                            }
                            double dummyCount = ("1".equalsIgnoreCase(tempModuleBean.getIsSn()) && tempModuleBean.getChooseSnList().size() == 0) ? 0 : tempModuleBean.getChoosedCount();
                            double added_total = NumberUtil.doubleAdd(dummyCount, totalBoxCount1);
                            // Ceiling for the overflow pass: the return count plus the allowance.
                            double total_count = ExceedCountUtil.exceedCount(this.percentVal, this.fixedVal, tempModuleBean.getReturnCount()) + tempModuleBean.getReturnCount();
                            if (dummyCount != total_count) {
                                if (added_total <= total_count) {
                                    if (tempModuleBean.getReturnCount() < added_total) {
                                        tempModuleBean.setHasShowMorePick(true);
                                    }
                                    if (!changeModuleBeanListByBoxMore.contains(tempModuleBean)) {
                                        changeModuleBeanListByBoxMore.add(tempModuleBean);
                                    }
                                    tempModuleBean.setChoosedCount(added_total);
                                    totalBoxCount.setBoxCount("0");

                                    if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                        this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, totalBoxCount1);
                                    } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                        this.addBoxBatch(tempModuleBean, totalBoxCount, totalBoxCount1);
                                    } else if ("1".equals(tempModuleBean.getIsSn())) {
                                        this.addBoxSnList(tempModuleBean, totalBoxCount);
                                    }
                                    firstChangeBean = tempModuleBean;
                                    break;
                                }
                                if (tempModuleBean.getReturnCount() < added_total) {
                                    tempModuleBean.setHasShowMorePick(true);
                                }

                                double subCount = DoubleUtil.sub(total_count, dummyCount);
                                double dubBoxCount = subCount;
                                if (assistBeanTemp != null) {
                                    dubBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 2), subCount);
                                }
                                if (!changeModuleBeanListByBoxMore.contains(tempModuleBean)) {
                                    changeModuleBeanListByBoxMore.add(tempModuleBean);
                                }
                                tempModuleBean.setChoosedCount(total_count);


                                double prePackageCount = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                                List<BoxBean.SnBean> snList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(totalBoxCount.getSnInoutList())) {
                                    int subBoxCount = (int) dubBoxCount;
                                    for (int i = subBoxCount; i < totalBoxCount.getSnInoutList().size(); i++) {
                                        snList.add(totalBoxCount.getSnInoutList().get(i));
                                    }
                                    if (snList.size() > 0) {
                                        totalBoxCount.getSnInoutList().removeAll(snList);
                                    }
                                    double totalCountConvert = BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1);
                                    dubBoxCount = subBoxCount;
                                    tempModuleBean.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(totalCountConvert, dubBoxCount), dummyCount));
                                }
                                if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                    this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, subCount);
                                } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                    this.addBoxBatch(tempModuleBean, totalBoxCount, subCount);
                                } else if ("1".equals(tempModuleBean.getIsSn())) {
                                    this.addBoxSnList(tempModuleBean, totalBoxCount);
                                }
                                totalBoxCount.setBoxCount(DoubleUtil.sub(prePackageCount, dubBoxCount) + "");
                                if (snList.size() > 0) {
                                    totalBoxCount.setSnInoutList(snList);
                                }
                                firstChangeBean = tempModuleBean;
                            }
                        }
                    }
                }
            }

            // Recorded so the same box is refused next time and its id is sent with the commit.
            boxNoList.add(code);
            boxIdList.add(box.get(0).getBoxId());

            if (firstChangeBean != null) {
                Util.playSuccess();
                mAdapter.notifyDataSetChanged();
                getRecommendPosition(firstChangeBean, null);
            }

            if (extraBox.size() > 0) {
                addNewGoods(extraBox);
            }

        }, view -> {});
    }


    //列表没有传入的商品增加到第一个
    private void addNewGoods(List<ReceiveBoxBean> extraBox) {
        //需要新增的商品id  剔除重复
        Set<String> skuIds = new HashSet<>();
        //需要新增的数据
        List<TradeAfterGoodsDtoArrBean> changeModuleBeanListByBox = new ArrayList<>();
        // Builds one new row per distinct sku from the box lines, so lines of one sku in several
        // batches fill a single row.
        for (ReceiveBoxBean box : extraBox) {
            skuIds.add(box.getSkuId());
        }

        for (String changeSkuId : skuIds) {
            TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean = new TradeAfterGoodsDtoArrBean();
            tradeAfterGoodsDtoArrBean.setSpecId(changeSkuId);
            tradeAfterGoodsDtoArrBean.setBatchInfoList(new ArrayList<>());
            changeModuleBeanListByBox.add(tradeAfterGoodsDtoArrBean);
        }

        for (TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean : changeModuleBeanListByBox) {
            for (ReceiveBoxBean receiveBoxBean : extraBox) {
                if (tradeAfterGoodsDtoArrBean.getSpecId().equals(receiveBoxBean.getSkuId())) {
                    tradeAfterGoodsDtoArrBean.setSpecId(receiveBoxBean.getSkuId());
                    tradeAfterGoodsDtoArrBean.setGoodsName(receiveBoxBean.getGoodsName());
                    tradeAfterGoodsDtoArrBean.setGoodsNo(receiveBoxBean.getGoodsNo());
                    tradeAfterGoodsDtoArrBean.setBarcode(receiveBoxBean.getSkuBarcode());
                    tradeAfterGoodsDtoArrBean.setSpecName(receiveBoxBean.getSkuName());
                    tradeAfterGoodsDtoArrBean.setMainBarcode(receiveBoxBean.getMainBarcode());
                    tradeAfterGoodsDtoArrBean.setIsBatch(receiveBoxBean.getIsBatch() + "");
                    tradeAfterGoodsDtoArrBean.setIsSn(receiveBoxBean.getIsSn() + "");

                    tradeAfterGoodsDtoArrBean.setUnit(receiveBoxBean.getUnit());
                    tradeAfterGoodsDtoArrBean.setIsPeriodManage(receiveBoxBean.getIsPeriodManage());
                    tradeAfterGoodsDtoArrBean.setShelfLife(receiveBoxBean.getShelfLife());
                    tradeAfterGoodsDtoArrBean.setShelfLiftUnit(receiveBoxBean.getShelfLifeUnit());
                    tradeAfterGoodsDtoArrBean.setGoodsId(receiveBoxBean.getGoodsId());
                    // The image URL arrives as JSON and is parsed into an ImageBean.
                    if (!TextUtils.isEmpty(receiveBoxBean.getImgUrl())) {
                        tradeAfterGoodsDtoArrBean.setImgUrl(GsonUtil.fromJson(receiveBoxBean.getImgUrl(), ImageBean.class));
                    }
                    List<SerialAndSerial2Bean> snListChoose = new ArrayList<>();
                    if (receiveBoxBean.getSnInoutList() != null) {
                        for (BoxBean.SnBean snBean : receiveBoxBean.getSnInoutList()) {
                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSn(), snBean.getSn2(), receiveBoxBean.getBatchNo());
                            snListChoose.add(serialAndSerial2Bean);

                            // Box serials are marked used so later scans refuse them.
                            mUsedSNs.add(serialAndSerial2Bean);
                        }
                    }

                    // Lines with a batch add a new unlocked batch holding the line's count and
                    // serials; lines without one put their serials on the row.
                    if (!TextUtils.isEmpty(receiveBoxBean.getBatchNo())) {
                        List<BatchBean> batchBeanList = tradeAfterGoodsDtoArrBean.getBatchInfoList();

                        BatchBean batch = new BatchBean();
                        batch.setBatchNo(receiveBoxBean.getBatchNo());
                        batch.setContain(0);
                        batch.setProductDate(receiveBoxBean.getProductDate());

                        batch.setExpireDate(receiveBoxBean.getExpireDate());
                        batch.setShelfLife(receiveBoxBean.getShelfLife());
                        batch.setShelfLifeUnit(receiveBoxBean.getShelfLifeUnit());
                        batch.setBatchNumber(null);
                        batch.setLock(false);
                        batch.setChooseCount(NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                        batch.setBatchCount(NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                        batch.getSnList().addAll(snListChoose);
                        batchBeanList.add(batch);
                    } else {
                        tradeAfterGoodsDtoArrBean.getChooseSnList().addAll(snListChoose);
                    }

                    // The chosen count is the bean's chosen count plus this line's box count.
                    double doubleAdd = DoubleUtil.doubleAdd(tradeAfterGoodsDtoArrBean.getChoosedCount(), NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                    tradeAfterGoodsDtoArrBean.setChoosedCount(doubleAdd);
                    tradeAfterGoodsDtoArrBean.setBarcodeScanned(true);
                    // New rows carry the certified flag from isCertified and isNewAdd 1, which
                    // leaves them out of the full-return check and the progress ratio.
                    tradeAfterGoodsDtoArrBean.setIsCertified(isCertified() ? 1 : 0);
                    tradeAfterGoodsDtoArrBean.setIsNewAdd(1);
                    tradeAfterGoodsDtoArrBean.setTradeAfterId(mDataBean.getTradeAfterId());
                    tradeAfterGoodsDtoArrBean.setTradeAfterNo(mDataBean.getTradeAfterNo());
                    //设置为double最大值，不限制扫出数量
                    tradeAfterGoodsDtoArrBean.setReturnCount(Double.MAX_VALUE);
                }
            }
        }

        // New rows go to the top, and the first of them gets a position lookup.
        mList.addAll(0, changeModuleBeanListByBox);
        mAdapter.notifyDataSetChanged();
        getRecommendPosition(changeModuleBeanListByBox.get(0), null);
    }

    /**
     * Applies a box without over-receipt: each line fills rows of its sku in order up to their
     * return count. A line that fits entirely sets its count to 0; otherwise the row is filled,
     * the serials it did not take stay on the line, and the next row is tried. The box is recorded
     * and the last row touched gets a position lookup.
     */
    private void updateData(List<ReceiveBoxBean> box, Map<String, AssistBarcodeConvertBean> maps, String code) {
        List<AssistBarcodeConvertBean> arrayList = new ArrayList<>();
        TradeAfterGoodsDtoArrBean firstChangeBean = null;
        for (ReceiveBoxBean totalBoxCount : box) {
            double dbTotalBoxCount1 = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
            for (TradeAfterGoodsDtoArrBean tempModuleBean : this.mList) {
                if (totalBoxCount.getSkuId().equalsIgnoreCase(tempModuleBean.getSpecId())) {
                    AssistBarcodeConvertBean assistBeanTemp = maps.get(totalBoxCount.getSkuId());
                    if (assistBeanTemp != null){
                        arrayList.clear();
                        arrayList.add(assistBeanTemp);
                        dbTotalBoxCount1 = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1), dbTotalBoxCount1);
                    }
                    // A serial row with no chosen serials starts from zero.
                    double dummyCount = ("1".equalsIgnoreCase(tempModuleBean.getIsSn()) && tempModuleBean.getChooseSnList().size() == 0) ? 0 : tempModuleBean.getChoosedCount();
                    double added_total = NumberUtil.doubleAdd(dummyCount, dbTotalBoxCount1);
                    double total_count = tempModuleBean.getReturnCount();
                    if (dummyCount != total_count){
                        if (added_total <= total_count) {
                            tempModuleBean.setChoosedCount(added_total);
                            totalBoxCount.setBoxCount("0");

                            if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, dbTotalBoxCount1);
                            } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                this.addBoxBatch(tempModuleBean, totalBoxCount, dbTotalBoxCount1);
                            } else if ("1".equals(tempModuleBean.getIsSn())) {
                                this.addBoxSnList(tempModuleBean, totalBoxCount);
                            }
                            firstChangeBean = tempModuleBean;
                            break;
                        }


                        double subCount = DoubleUtil.sub(total_count, dummyCount);
                        double dubBoxCount = subCount;
                        if (assistBeanTemp != null) {
                            dubBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 2), subCount);
                        }
                        tempModuleBean.setChoosedCount(total_count);


                        double prePackageCount = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                        List<BoxBean.SnBean> snList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(totalBoxCount.getSnInoutList())) {
                            // Serial split with a factor of 1: return 5, counted 3 and 4 serials
                            // leave room 2, so serials from index 2 stay on the line.
                            int subBoxCount = (int) dubBoxCount;
                            for (int i = subBoxCount; i < totalBoxCount.getSnInoutList().size(); i++) {
                                snList.add(totalBoxCount.getSnInoutList().get(i));
                            }
                            if (snList.size() > 0) {
                                totalBoxCount.getSnInoutList().removeAll(snList);
                            }
                            double totalCountConvert = BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1);
                            dubBoxCount = subBoxCount;
                            tempModuleBean.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(totalCountConvert, dubBoxCount), dummyCount));
                        }
                        if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                            this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, subCount);
                        } else if ("1".equals(tempModuleBean.getIsBatch())) {
                            this.addBoxBatch(tempModuleBean, totalBoxCount, subCount);
                        } else if ("1".equals(tempModuleBean.getIsSn())) {
                            this.addBoxSnList(tempModuleBean, totalBoxCount);
                        }
                        totalBoxCount.setBoxCount(DoubleUtil.sub(prePackageCount, dubBoxCount) + "");
                        if (snList.size() > 0) {
                            totalBoxCount.setSnInoutList(snList);
                        }
                        firstChangeBean = tempModuleBean;
                    }
                }
            }
        }

        // The code and the first line's box id are recorded as in the over-receipt path.
        boxNoList.add(code);
        boxIdList.add(box.get(0).getBoxId());

        if (firstChangeBean != null) {
            Util.playSuccess();
            mAdapter.notifyDataSetChanged();
            getRecommendPosition(firstChangeBean, null);
        }

    }

    /**
     * 将箱内的批次和序列号加入商品，批次已存在时累加数量
     */
    private void addBoxBatchAndSn(TradeAfterGoodsDtoArrBean tempModuleBean, ReceiveBoxBean boxNoBean, double value) {
        List<BatchBean> batchlist = tempModuleBean.getBatchInfoList();
        boolean result = false;
        List<SerialAndSerial2Bean> snListChoose = new ArrayList<>();
        // Box serials are stamped with the box's batch and marked used.
        for (BoxBean.SnBean snBean : boxNoBean.getSnInoutList()) {
            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSn(), snBean.getSn2(), boxNoBean.getBatchNo());
            snListChoose.add(serialAndSerial2Bean);
            mUsedSNs.add(serialAndSerial2Bean);
        }
        for (BatchBean batchBean : batchlist) {
            // An existing batch with the same number, compared case-sensitively, is topped up;
            // otherwise a new unlocked batch is added with this amount and the serials.
            if (batchBean.getBatchNo().equals(StringUtil.val(boxNoBean.getBatchNo()))) {
                batchBean.setChooseCount(batchBean.getChooseCount() + value);
                batchBean.getSnList().addAll(snListChoose);
                result = true;
                break;
            }
        }
        if (!result) {
            BatchBean batch = new BatchBean();
            batch.setBatchNo(boxNoBean.getBatchNo());
            batch.setContain(0);
            batch.setProductDate(boxNoBean.getProductDate());

            batch.setExpireDate(boxNoBean.getExpireDate());
            batch.setShelfLife(boxNoBean.getShelfLife());
            batch.setShelfLifeUnit(boxNoBean.getShelfLifeUnit());
            batch.setBatchNumber(null);
            batch.setLock(false);
            batch.setChooseCount(value);
            batch.getSnList().addAll(snListChoose);
            batchlist.add(batch);
        }
    }

    /**
     * Same batch rule as addBoxBatchAndSn, without serials.
     */
    private void addBoxBatch(TradeAfterGoodsDtoArrBean tempModuleBean, ReceiveBoxBean boxNoBean, double value) {
        List<BatchBean> batchlist = tempModuleBean.getBatchInfoList();
        boolean result = false;
        for (BatchBean batchBean : batchlist) {
            if (batchBean.getBatchNo().equals(StringUtil.val(boxNoBean.getBatchNo()))) {
                batchBean.setChooseCount(batchBean.getChooseCount() + value);
                result = true;
                break;
            }
        }
        if (!result) {
            BatchBean batch = new BatchBean();
            batch.setBatchNo(boxNoBean.getBatchNo());
            batch.setContain(0);
            batch.setProductDate(boxNoBean.getProductDate());

            batch.setExpireDate(boxNoBean.getExpireDate());
            batch.setShelfLife(boxNoBean.getShelfLife());
            batch.setShelfLifeUnit(boxNoBean.getShelfLifeUnit());
            batch.setBatchNumber(null);
            batch.setLock(false);
            batch.setChooseCount(value);
            batchlist.add(batch);
        }
    }

    /**
     * Adds the box serials to the row and marks them used; the caller sets the row count.
     */
    private void addBoxSnList(TradeAfterGoodsDtoArrBean tempModuleBean, ReceiveBoxBean boxNoBean) {
        for (BoxBean.SnBean snBean : boxNoBean.getSnInoutList()) {
            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSn(), snBean.getSn2(), boxNoBean.getBatchNo());
            tempModuleBean.getChooseSnList().add(serialAndSerial2Bean);
            mUsedSNs.add(serialAndSerial2Bean);
        }
    }


    //是否允许添加其他商品
    private void refreshAssCfg() {
        // QC returns cannot add other goods, so only the scan icon shows. Otherwise the switch is
        // fetched; after a failed fetch it stays null, and checkAssConfig fetches it again on the
        // next unknown barcode.
        if (isQcReturn()) {
            //质检退货不允许输入
            isAllowAddOtherGoods = false;
            viewBinding.scanLayout.scanIv.setVisibility(View.VISIBLE);
            viewBinding.scanLayout.searchIv.setVisibility(View.GONE);
        } else {
            OrderReturnToWarehouseModel.getAssConfig(new DFHttpCallBack<DFResponse<String>>(this) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                    if (response.getCode() == 200) {
                        AssConfigBean bean = GsonUtil.fromJson(response.getResult().getData(), AssConfigBean.class);
                        if (bean != null) {
                            isAllowAddOtherGoods = bean.getSwitchConf() == 1;
                            if (isAllowAddOtherGoods) {
                                viewBinding.scanLayout.scanIv.setVisibility(View.GONE);
                                viewBinding.scanLayout.searchIv.setVisibility(View.VISIBLE);
                            } else {
                                viewBinding.scanLayout.scanIv.setVisibility(View.VISIBLE);
                                viewBinding.scanLayout.searchIv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the row scanned. Serial goods in serial-first mode go to serial entry, for batches the
     * first unlocked batch or the picker; other goods add scanNo units.
     */
    private void processScanGoods(final TradeAfterGoodsDtoArrBean temp, final double scanNo) {
        temp.setBarcodeScanned(true);
        if (isSnOnly && "1".equals(temp.getIsSn())) {
            if ("1".equals(temp.getIsBatch())) {
                List<BatchBean> batchInfoList = temp.getBatchInfoList();
                BatchBean findBatchBean = null;
                for (BatchBean batchBean : batchInfoList) {
                    if (!batchBean.isLock()) {
                        findBatchBean = batchBean;
                        break;
                    }
                }
                if (findBatchBean != null) {
                    goToAddBatchSn(temp,findBatchBean);
                } else {
                    goToChooseBatchPage(temp, 0);
                }
            } else {
                goToAddSnPage(temp);
            }
        } else {
            goodsNoProcess(temp, scanNo);
        }
    }

    /**
     * Decides what an unknown barcode is: with other goods allowed it is searched as goods,
     * otherwise it is tried as a label. An unknown switch is fetched first and the scan continues
     * in the callback.
     */
    private void checkAssConfig(final String prefixBarcode, final String originBarcode) {
        if (isQcReturn()) {
            //质检退货不允许输入
            isAllowAddOtherGoods = false;
            viewBinding.scanLayout.scanIv.setVisibility(View.VISIBLE);
            viewBinding.scanLayout.searchIv.setVisibility(View.GONE);
        }
        if (isAllowAddOtherGoods == null) {
            OrderReturnToWarehouseModel.getAssConfig(new DFHttpCallBack<DFResponse<String>>(this) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                    if (response.getCode() == 200) {
                        AssConfigBean bean = GsonUtil.fromJson(response.getResult().getData(),
                                AssConfigBean.class);
                        if (bean != null) {
                            isAllowAddOtherGoods = bean.getSwitchConf() == 1;
                            if (isAllowAddOtherGoods) {
                                viewBinding.scanLayout.scanIv.setVisibility(View.GONE);
                                viewBinding.scanLayout.searchIv.setVisibility(View.VISIBLE);
                                setScanHint();
                                getGoods(InterceptUtil.interceptBarcode(originBarcode),
                                        prefixBarcode);
                            } else {
                                viewBinding.scanLayout.scanIv.setVisibility(View.VISIBLE);
                                viewBinding.scanLayout.searchIv.setVisibility(View.GONE);
                                checkIsLabel(originBarcode);
                            }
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
        } else if (isAllowAddOtherGoods) {
            setScanHint();
            getGoods(InterceptUtil.interceptBarcode(originBarcode), prefixBarcode);
        } else {
            checkIsLabel(originBarcode);
        }
    }

    /**
     * Searches goods by barcode for this owner and warehouse. One match is added directly; several
     * open a picker. Two server sub-codes send the scan on to the label path instead of an error.
     */
    private void getGoods(final String goodsBarcode, final String originBarcode) {
        showProgress(true);
        mPresenter.searchGoods(goodsBarcode, ownerId, mDataBean.getNewReturnWarehouseId(),
                new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            List<TradeAfterGoodsDtoArrBean> dtoArrBeans = response.getResult().getData();
                            if (dtoArrBeans != null && dtoArrBeans.size() != 0) {
                                if (dtoArrBeans.size() == 1) {
                                    //只有一个
                                    addNewGoods(dtoArrBeans.get(0), goodsBarcode);
                                } else {
                                    //有多个需要选择
                                    chooseNewGoods(dtoArrBeans, goodsBarcode);
                                }
                            } else {
                                //未查询到商品信息
                                onError(ResponseUtil.error(R.string.dis_return_get_no_goods,response));
                            }
                        } else {
                            if ("0051410009".equals(response.getSubCode()) || "0051610032".equals(response.getSubCode())) {
                                checkIsLabel(originBarcode);
                            } else {
                                onError(ResponseUtil.error(response));
                            }

                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    private void chooseNewGoods(final List<TradeAfterGoodsDtoArrBean> data, final String skuBarcode) {
        isChooseNewGoods = true;
        newGoodsBarcode = skuBarcode;
        mainBeanList.clear();
        mainBeanList.addAll(data);
        SelectGoodsActivity.start(getActivity(), mainBeanList);
    }

    /**
     * Inserts the new row at the top with no return limit, then replays the scan through
     * processScan so the normal matching path counts it; when the scanned barcode does not match
     * the goods barcode, the goods' base barcode is used.
     */
    private void addNewGoods(final TradeAfterGoodsDtoArrBean goodsBean, final String skuBarcode) {
        //添加商品信息
        goodsBean.setBarcodeScanned(true);
        mList.add(0, goodsBean);
        mAdapter.notifyDataSetChanged();

        goodsBean.setIsCertified(isCertified() ? 1 : 0);
        goodsBean.setIsNewAdd(1);
        goodsBean.setBatchInfoList(new ArrayList<>());
        goodsBean.setTradeAfterId(mDataBean.getTradeAfterId());
        goodsBean.setTradeAfterNo(mDataBean.getTradeAfterNo());
        //新增商品不限制退货数量
        goodsBean.setReturnCount(Double.MAX_VALUE);
        if (BarcodeUtil.barcodeMatch(goodsBean.getBarcode(), skuBarcode)) {
            processScan(skuBarcode, skuBarcode);
        } else {
            String baseBarcode = BarcodeUtil.baseBarcode(goodsBean.getBarcode());
            processScan(baseBarcode, baseBarcode);
        }
    }

    /**
     * Treats a scan as a serial. The server returns its sku, and the first row of that sku with
     * room, within the allowance, takes it. Orders received by order number require the serial
     * among the row's original serials. Batch goods use the first unlocked batch or open the
     * picker, keeping the serial for after the choice. A serial outside the row's original list is
     * refused for batch-and-serial rows and needs confirmation for serial-only rows. No sku, no
     * data or one sub-code sends the code to the box path.
     */
    private void getSkuIdBySn(final String sn) {
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(Collections.singletonList(sn), ownerId,
                mDataBean.getNewReturnWarehouseId(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(this, false) {

                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            List<SerizDetailBean> lockSerizDetailBeans = response.getResult().getData();
                            if (lockSerizDetailBeans != null && lockSerizDetailBeans.size() > 0) {
                                SerizDetailBean lockSerizDetailBean = lockSerizDetailBeans.get(0);
                                String skuId = lockSerizDetailBean.getSkuId();
                                if (!TextUtils.isEmpty(skuId)) {
                                    TradeAfterGoodsDtoArrBean bean = null;
                                    boolean isMatch = false;
                                    boolean exceedAgain = false;

                                    for (TradeAfterGoodsDtoArrBean temp : mList) {
                                        if (skuIdMatch(skuId, temp)) {
                                            isMatch = true;
                                            double willAdd = temp.getChoosedCount() + 1;
                                            if (willAdd > temp.getReturnCount()) {
                                                double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, temp.getReturnCount());
                                                if (exceedCount > 0) {
                                                    if (willAdd <= temp.getReturnCount() + exceedCount) {
                                                        bean = temp;
                                                        break;
                                                    }
                                                    // This row is past its allowance; later rows of the
                                                    // same sku are still tried.
                                                    exceedAgain = true;
                                                }
                                            } else {
                                                bean = temp;
                                                break;
                                            }
                                        }
                                    }

                                    if (bean != null) {
                                        bean.setBarcodeScanned(true);
                                        if (mDataBean.getReceiveFromOrderNo() == 1) {
                                            processOriginOrderSn(lockSerizDetailBean, bean, sn);
                                        } else {
                                            if ("1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch())) {
                                                if (bean.getSnList().size() > 0 &&
                                                        !SnUtil.isSnExists(bean.getSnList(), sn)) {
                                                    Util.playFail();
                                                    PrintUtil.toastMakeText(sn + getString(R.string.dis_order_return_sn_not_belong));
                                                } else {
                                                    BatchBean findBatch = null;
                                                    for (BatchBean batchBean : bean.getBatchInfoList()) {
                                                        if (!batchBean.isLock()) {
                                                            findBatch = batchBean;
                                                            break;
                                                        }
                                                    }
                                                    if (findBatch != null) {
                                                        mSerizDetailBean = null;
                                                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                                                                lockSerizDetailBean, bean, findBatch);
                                                    } else {
                                                        mSerizDetailBean = lockSerizDetailBean;
                                                        goToChooseBatchPage(bean, 0);
                                                    }
                                                }
                                            } else {
                                                if ("1".equals(bean.getIsBatch())) {
                                                    BatchBean findBatch = null;
                                                    for (BatchBean batchBean : bean.getBatchInfoList()) {
                                                        if (!batchBean.isLock()) {
                                                            findBatch = batchBean;
                                                            break;
                                                        }
                                                    }
                                                    if (findBatch != null) {
                                                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                                                                lockSerizDetailBean, bean, findBatch);
                                                    } else {
                                                        goToChooseBatchPage(bean, 0);
                                                    }
                                                } else {
                                                    if (bean.getSnList().size() > 0 &&
                                                            !SnUtil.isSnExists(bean.getSnList(), sn)) {
                                                        TradeAfterGoodsDtoArrBean finalBean = bean;
                                                        DialogUtil.confirm(getActivity(),Util.getString(R.string.dis_wrong_sn_tips),
                                                                view -> snMatchCountConvert(BarcodeUtil.
                                                                                baseBarcode(finalBean.getBarcode()),
                                                                        lockSerizDetailBean, finalBean, null),null);
                                                    } else {
                                                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                                                                lockSerizDetailBean, bean, null);
                                                    }
                                                }
                                            }

                                        }
                                    } else {
                                        if (!isMatch) {
                                            onError(ResponseUtil.error(Util.getString(R.string.dis_sn_incorrect), response));
                                        } else if (exceedAgain) {
                                            ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                        } else {
                                            ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                        }
                                    }
                                } else {
                                    checkIsBox(sn);
                                }

                            } else {
                                checkIsBox(sn);
                            }
                        } else {
                            if ("0051310028".equals(response.getSubCode())) {
                                checkIsBox(sn);
                            } else {
                                onError(ResponseUtil.error(response));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        showProgress(false);
                    }
                });
    }

    /**
     * Exact spec id match; subclasses may override it.
     */
    protected boolean skuIdMatch(String skuId, TradeAfterGoodsDtoArrBean bean) {
        return skuId.equals(bean.getSpecId());
    }

    /**
     * For orders received by order number the serial must be one of the row's original serials;
     * batch rows then use the first unlocked batch or the picker.
     */
    private void processOriginOrderSn(SerizDetailBean serizDetailBean, TradeAfterGoodsDtoArrBean bean,
                                      final String scanBarcode) {
        if (!SnUtil.isSnExists(bean.getSnList(), scanBarcode)) {
            Util.playFail();
            PrintUtil.toastMakeText(scanBarcode + getString(R.string.dis_order_return_sn_not_belong));
        } else {
            if ("1".equals(bean.getIsBatch()) && bean.getBatchInfoList().size() > 0) {
                BatchBean findBatch = null;
                for (BatchBean batchBean : bean.getBatchInfoList()) {
                    if (!batchBean.isLock()) {
                        findBatch = batchBean;
                        break;
                    }
                }
                if (findBatch != null) {
                    snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                            serizDetailBean, bean, findBatch);
                } else {
                    goToChooseBatchPage(bean, 0);
                }
            } else {
                snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                        serizDetailBean, bean, null);
            }
        }
    }

    /**
     * The raw code is intercepted again before the new-goods check.
     */
    private void checkIsLabelSn(final String scanBarcode) {
        String realBarcode = InterceptUtil.interceptBarcode(scanBarcode);
        checkAddNewGoods(realBarcode, scanBarcode);
    }

    /**
     * Self-owned, non-online orders may add new goods; other orders go straight to labels.
     */
    private void checkAddNewGoods(final String realBarcode, final String scanBarcode) {
        String ownerId = this.ownerId;
        boolean isSelfOwner = OwnerUtil.isSelfOwner(ownerId);
        boolean isFromApp = mDataBean.getReceiveFromOnlineTradeAfter() == 1 ? true : false;
        if (isSelfOwner && !isFromApp) {
            checkAssConfig(realBarcode, scanBarcode);
        } else {
            checkIsLabel(scanBarcode);
        }
    }

    /**
     * Non-zero means the scan matches the row's barcode.
     */
    protected int barcodeMatch(final String barcode, final TradeAfterGoodsDtoArrBean goodsBean) {
        return BarcodeUtil.match(goodsBean.getBarcode(), barcode);
    }

    /**
     * Joins distinct non-empty barcodes with commas for one conversion request.
     */
    private String getSkuBarcodes(final List<ReceiveBoxBean> boxBeans) {
        StringBuilder skuBarcodes = new StringBuilder();
        for (ReceiveBoxBean boxBean : boxBeans) {
            if (!TextUtils.isEmpty(boxBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodes.toString())) {
                    skuBarcodes.append(boxBean.getSkuBarcode());
                } else {
                    if (!Arrays.asList(skuBarcodes.toString().split(",")).contains(boxBean.getSkuBarcode())) {
                        skuBarcodes.append(",").append(boxBean.getSkuBarcode());
                    }
                }
            }

        }
        return skuBarcodes.toString();
    }

    /**
     * Adds one serial as one base unit converted to the row unit, with the usual limits: within
     * the return count it applies, within the allowance it asks once per row, beyond it is
     * refused.
     */
    private void snMatchCountConvert(String baseBarcode, SerizDetailBean serizDetailBean,
                                     TradeAfterGoodsDtoArrBean temp, BatchBean openedBatch) {

            CommonPresenter.getAssistBarcodeConvert(baseBarcode, temp.getSpecId(), this,
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> data) {
                            AssistBarcodeConvertBean findBarcode = null;
                            for (AssistBarcodeConvertBean convertBarcode : data) {
                                if (StringUtil.equals(convertBarcode.getSkuId(), temp.getSpecId())) {
                                    findBarcode = convertBarcode;
                                    break;
                                }
                            }
                            if (findBarcode != null) {
                                double assistCount = BarcodeUtil.basicToAssist(findBarcode, temp.getUnit(), 1);
                                if (temp.getChoosedCount() + assistCount > temp.getReturnCount()) {
                                    double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, temp.getReturnCount());
                                    if (exceedCount > 0.00) {
                                        if (temp.getChoosedCount() + assistCount > temp.getReturnCount() + exceedCount) {
                                            ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                        } else {
                                            if (temp.isHasShowMorePick()) {
                                                doSnMatchCountConvert(assistCount, serizDetailBean, openedBatch, temp);
                                            } else {
                                                Util.playFail();
                                                DialogUtil.confirm(getActivity(), Util.getString(R.string.common_is_allow_get_more),
                                                        view -> {
                                                            temp.setHasShowMorePick(true);
                                                            doSnMatchCountConvert(assistCount, serizDetailBean, openedBatch, temp);
                                                        });
                                            }
                                        }
                                    } else {
                                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                    }
                                } else {
                                    doSnMatchCountConvert(assistCount, serizDetailBean, openedBatch, temp);
                                }
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            }
                        }
                    });
    }

    /**
     * Records the serial as used, on the batch when one is given, raising that batch's count, or
     * on the row; then raises the row count, moves the row to the top and requests a position.
     */
    private void doSnMatchCountConvert(double number, SerizDetailBean serizDetailBean, BatchBean batchBean, TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean) {
        SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(),
                serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
        mUsedSNs.add(snBean);
        if (batchBean != null) {
            batchBean.getSnList().add(snBean);
            batchBean.setChooseCount(batchBean.getChooseCount() + number);
        } else
            tradeAfterGoodsDtoArrBean.getChooseSnList().add(snBean);
        tradeAfterGoodsDtoArrBean.setChoosedCount(tradeAfterGoodsDtoArrBean.getChoosedCount() + number);
        CollectionUtil.moveItemToFirst(mList, tradeAfterGoodsDtoArrBean);
        Util.playSuccess();
        refreshAndScrollToFirst();
        //获取库位
        getRecommendPosition(tradeAfterGoodsDtoArrBean, null);
    }

    private void goodsNoProcess(TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, double number) {
        goodsNoProcess(tradeAfterGoodsDtoArrBean, number, null);
    }

    /**
     * Adds number units to a row with the allowance rules; label scans pass their label so it is
     * kept on the row.
     */
    private void goodsNoProcess(TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, double number, final LabelBean labelBean) {
        if (tradeAfterGoodsDtoArrBean.getChoosedCount() + number > tradeAfterGoodsDtoArrBean.getReturnCount()) {
            double moreCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, tradeAfterGoodsDtoArrBean.getReturnCount());
            if (moreCount <= 0) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            } else if (tradeAfterGoodsDtoArrBean.getChoosedCount() + number > tradeAfterGoodsDtoArrBean.getReturnCount() + moreCount) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
            } else if (tradeAfterGoodsDtoArrBean.isHasShowMorePick()) {
                //允许超出数量继续收货
                doGoodsNoProcess(tradeAfterGoodsDtoArrBean, number, labelBean);
            } else {
                Util.playFail();
                DialogUtil.confirm(this, Util.getString(R.string.common_is_allow_get_more), view -> {
                    tradeAfterGoodsDtoArrBean.setHasShowMorePick(true);
                    doGoodsNoProcess(tradeAfterGoodsDtoArrBean, number, labelBean);
                });
            }
        } else {
            doGoodsNoProcess(tradeAfterGoodsDtoArrBean, number, labelBean);
        }
    }

    private void doGoodsNoProcess(final TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, double number, final LabelBean labelBean) {
        // Batch rows route the amount through processBatch.
        if ("1".equals(tradeAfterGoodsDtoArrBean.getIsBatch())) {
            processBatch(tradeAfterGoodsDtoArrBean, false, 0, number);
        } else {
            tradeAfterGoodsDtoArrBean.setChoosedCount(tradeAfterGoodsDtoArrBean.getChoosedCount() + number);
            if (labelBean != null) {
                tradeAfterGoodsDtoArrBean.getLabelList().add(labelBean);
            }
            CollectionUtil.moveItemToFirst(mList, tradeAfterGoodsDtoArrBean);
            Util.playSuccess();
            refreshAndScrollToFirst();
            //获取库位
            getRecommendPosition(tradeAfterGoodsDtoArrBean, null);
        }
    }

    /**
     * @param number       对应 addNo 即本次扫码增加的值
     * @param currentCount 对应 setCount 即用户输入的值
     */
    private void processBatch(final TradeAfterGoodsDtoArrBean bean, final boolean isSet, final double currentCount, final double number) {
        // Adds to the first unlocked batch, or opens the batch picker with the amount pending when
        // there is no batch or every batch is locked.
        List<BatchBean> batchInfoList = bean.getBatchInfoList();
        //未批次都没有去批次页面
        BatchBean currentBatch = null;
        if (batchInfoList.size() == 0) {
            goToChooseBatchPage(bean, number);
        } else {
            for (final BatchBean _batch : batchInfoList) {
                //找到第一个没满的批次
                if (_batch.isLock()) {
                    continue;
                }
                currentBatch = _batch;
                break;
            }
            if (currentBatch == null) {//没有未锁定的批次，就需要进入选择批次界面
                goToChooseBatchPage(bean, number);
            } else {
                addBatchNo(bean, isSet, currentCount, number, currentBatch);
            }
        }
    }

    private void goToChooseBatchPage(TradeAfterGoodsDtoArrBean bean, double number) {
        mChooseBatchBean = bean;
        // The pending amount is stored on the row until the picker returns.
        bean.setTempBatchCount(number);
        // The picker gets the sku, shelf-life settings and owner, and is told it is opened for
        // receiving.
        ARouter.getInstance().build("/common/addBatch")
                .withString("skuId", bean.getSpecId())//skuId
                .withInt("isPeriodManage", bean.getIsPeriodManage())
                .withString("shelfLife", bean.getShelfLife())
                .withString("shelfLiftUnit", bean.getShelfLiftUnit())
                .withString("ownerId", ownerId)
                .withBoolean("ReceiptActivity", true)//是否为收货时添加的批次信息
                .navigation(this, REQUEST_CODE_CHOOSE_BATCH);
    }

    /**
     * @param number       对应 addNo 即本次扫码增加的值
     * @param currentCount 对应 setCount 即用户输入的值
     */
    private void addBatchNo(final TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, final boolean isSet, final double currentCount, final double number, final BatchBean batchBean) {
        double batchNumber = number;
        // For a set, the change is the typed value minus the batch's current count: a batch at 3
        // set to 5 changes by 2.
        if (isSet) {
            batchNumber = currentCount - batchBean.getChooseCount();
        }
        // The row total plus the change is checked against the return count and the allowance as
        // for plain rows.
        if (tradeAfterGoodsDtoArrBean.getChoosedCount() + batchNumber > tradeAfterGoodsDtoArrBean.getReturnCount()) {
            double moreCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, tradeAfterGoodsDtoArrBean.getReturnCount());
            if (moreCount <= 0) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            } else if (tradeAfterGoodsDtoArrBean.getChoosedCount() + batchNumber > tradeAfterGoodsDtoArrBean.getReturnCount() + moreCount) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
            } else if (tradeAfterGoodsDtoArrBean.isHasShowMorePick()) {
                //允许超出数量继续收货
                doAddBatchNo(tradeAfterGoodsDtoArrBean, batchBean, batchNumber);
            } else {
                Util.playFail();
                final double batch = batchNumber;
                DialogUtil.confirm(this, Util.getString(R.string.common_is_allow_get_more), view -> {
                    tradeAfterGoodsDtoArrBean.setHasShowMorePick(true);
                    doAddBatchNo(tradeAfterGoodsDtoArrBean, batchBean, batch);
                });
            }
        } else {
            doAddBatchNo(tradeAfterGoodsDtoArrBean, batchBean, batchNumber);
        }
    }

    /**
     * The row count is recomputed as the sum of batch counts, and the batch locks once the row
     * reaches its return count, so the next scan opens the picker.
     */
    private void doAddBatchNo(TradeAfterGoodsDtoArrBean bean, BatchBean batch, double number) {
        batch.setChooseCount(batch.getChooseCount() + number);
        double tempCount = 0;
        for (final BatchBean tempBatch : bean.getBatchInfoList()) {
            tempCount += tempBatch.getChooseCount();
        }
        bean.setChoosedCount(tempCount);
        batch.setLock(bean.getChoosedCount() >= bean.getReturnCount());
        CollectionUtil.moveItemToFirst(mList, bean);
        Util.playSuccess();
        refreshAndScrollToFirst();
        getRecommendPosition(bean, batch);
    }

    /**
     * 是否是标签
     */
    private void checkIsLabel(final String labelId) {
        // Treats the code as a label. A handled label sets succeed; otherwise onComplete tries the
        // code as a position, and a label without a sku is also tried as one. The first row of the
        // label's sku with room for one more unit, without allowance, takes it; repeated labels
        // and used serials are refused.
        showProgress(true);
        SearchReturnOrderBean dataBean = this.mDataBean;
        String warehouseId = dataBean == null ? DFCacheHelper.getStore() : dataBean.getNewReturnWarehouseId();
        mPresenter.scanLabel(labelId, warehouseId, new DFHttpCallBack<DFResponse<LabelBean>>(this, false) {
            // 标签已处理为 true，否则按库位处理
            private boolean succeed = false;

            @Override
            public void onSuccess(DFResponse<LabelBean> response) {
                showProgress(false);
                // One server sub-code for a repeated label is reported and counts as handled, so
                // no position lookup follows.
                if (response.getCode() == 500 && TextUtils.equals("0056310015", response.getSubCode())) {
                    //标签重复调用
                    succeed = true;
                    ToastUtil.toastFail(ResponseUtil.error(response));
                    return;
                }
                if (response.isSuccess()) {
                    LabelBean labelBean = response.getResult().getData();
                    if (labelBean != null) {
                        succeed = true;
                        //开始匹配
                        String skuId = labelBean.getSkuId();
                        if (skuId == null) {
                            getGoodsPosition(labelId);
                            return;
                        }
                        //需要先找到，数量没有收完的商品
                        TradeAfterGoodsDtoArrBean tGoodsBean = null;
                        boolean hasSkuIdButMoreReceive = false;
                        for (final TradeAfterGoodsDtoArrBean bean : mList) {
                            //循环找到匹配并且需要收货的
                            if (skuIdMatch(skuId, bean)) {
                                //如果扫一次超出了，就不给扫到这个上面
                                if (bean.getChoosedCount() + 1 > bean.getReturnCount()) {
                                    hasSkuIdButMoreReceive = true;
                                    continue;
                                }
                                //说明是可以收的
                                tGoodsBean = bean;
                                break;
                            }
                        }
                        if (tGoodsBean != null) {
                            //扫过的不加
                            if (tGoodsBean.getLabelList().contains(labelBean)) {
                                ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_scaned, response));
                                return;
                            }
                            if (!TextUtils.isEmpty(labelBean.getLabelSn())) {
                                //序列号是否已使用
                                if (SnUtil.isSnExists(mUsedSNs, labelBean.getLabelSn())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_repeated_sn_prompt, response));
                                    return;
                                }
                                //序列号未使用过
                                SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(labelBean.getLabelSn(), null, null);
                                // The label's serial is marked used and added to the row before
                                // the count rises.
                                mUsedSNs.add(snBean);
                                tGoodsBean.getChooseSnList().add(snBean);
                            }
                            goodsNoProcess(tGoodsBean, 1, labelBean);
                            return;
                        }
                        if (hasSkuIdButMoreReceive) {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.dis_the_quantity_of_returns_exceeded, response));
                            return;
                        }
                        //未匹配，提示不匹配
                        ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_dismatch_goods, response));
                    }
                }
            }

            @Override
            public void onComplete() {
                if (!succeed) {
                    getGoodsPosition(labelId);
                }
            }
        });

    }

    /**
     * @param position -- 扫描的库位
     */
    private void getGoodsPosition(final String position) {
        // Multi-level mode checks the position against the chosen goods; otherwise the position is
        // looked up for a normal commit.
        if (isMultiplePositions) {
            getVerifyPositionMix(position);
        } else {
            getReceivePosition(position);
        }
    }

    /**
     * Sends the chosen skus, with each batch that has a count, to the position check; the helper
     * then moves those goods into the received list. When nothing is left in mList, the detail
     * screen opens to commit.
     */
    private void getVerifyPositionMix(final String position) {
        //商品编码 ， 数量 ， 批次
        List<CheckPositionMixReqBean.StockPositionGoodsBean> stockPositionGoodsBeans = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean : mList) {
            if (tradeAfterGoodsDtoArrBean.getChoosedCount() > 0) {
                if ("1".equals(tradeAfterGoodsDtoArrBean.getIsBatch()) && !CollectionUtil.isEmpty(tradeAfterGoodsDtoArrBean.getBatchInfoList())) {
                    for (BatchBean batchBean : tradeAfterGoodsDtoArrBean.getBatchInfoList()) {
                        if (batchBean.getChooseCount() > 0) {
                            stockPositionGoodsBeans.add(new CheckPositionMixReqBean.StockPositionGoodsBean(tradeAfterGoodsDtoArrBean.getSpecId(), StringUtil.val(batchBean.getBatchNo())));
                        }
                    }
                } else { //非批次商品
                    stockPositionGoodsBeans.add(new CheckPositionMixReqBean.StockPositionGoodsBean(tradeAfterGoodsDtoArrBean.getSpecId(), ""));
                }
            }
        }

        SearchReturnOrderBean dataBean = this.mDataBean;
        String warehouseId = dataBean != null ? dataBean.getNewReturnWarehouseId() : "";
        CheckPositionMixReqBean checkPositionMixReqBean = new CheckPositionMixReqBean(warehouseId, ownerId, position, stockPositionGoodsBeans);
        showProgress(true);
        mPresenter.getVerifyPositionMix(GsonUtil.gsonString(checkPositionMixReqBean), new DFHttpCallBack<DFResponse<PositionBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                PositionBean positionBean = response.getResult().getData();
                if (positionBean != null) {
                    returnMultiPositionHelper.dealReceivedGoods(positionBean, mList, receivedGoodsList);
                    returnMultiPositionHelper.mergeSameGoodsInList(receivedGoodsList);
                    mAdapter.setNewData(mList);

                    Util.playSuccess();
                    viewBinding.tvReceivedSkuCount.setText(String.valueOf(receivedGoodsList.size()));
                    if (receivedGoodsList.size() > 0) {
                        viewBinding.layoutReceived.setVisibility(View.VISIBLE);
                    } else {
                        viewBinding.layoutReceived.setVisibility(View.GONE);
                    }
                    //所有货物都已生成拆托任务
                    if (CollectionUtil.isEmpty(mList)) {
                        AssReturnMultiPositionDetailActivity.start(getActivity(), mDataBean, ownerId, receivedGoodsList, buildConfig());
                    }
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }

            @Override
            public void onError(String e) {
                PrintUtil.toastMakeText(e);
                Util.playFail();
            }
        });
    }

    /**
     * 根据库位查询对应的商品并且赋值
     *
     * @param position 库位条码
     */
    private void getReceivePosition(final String position) {
        // Looks up the position in the return warehouse. positionBean is kept for the storage unit
        // message; an id that does not parse means an unknown position.
        showProgress(true);
        SearchReturnOrderBean dataBean = this.mDataBean;
        String warehouseId = dataBean == null ? "" : dataBean.getNewReturnWarehouseId();
        mPresenter.getInStoragePosition(position, warehouseId, new DFHttpCallBack<DFResponse<PositionBean>>(this,false) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    Long positionInId = null;
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {
                        //校验库位正确性，这里为空说明库位不正确
                        positionInId = NumberUtil.parseLong(positionBean.getPositionsId());
                    }
                    if (positionInId == null) {//库位不正确
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_space_or_goods));
                    } else {
                        // With no rows nothing is committed.
                        if (mList.size() == 0) {//没有商品时不处理
                            return;
                        }
                        onGetPositionSuccess(positionBean, positionInId);
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }


    /**
     * 获取库位成功 弹框提示
     */
    protected void onGetPositionSuccess(final PositionBean positionBean, final Long positionInId) {
        // Overridable hook; here it goes straight to the commit checks.
        checkDataToDoCommit(positionInId);
    }

    /**
     * 校验当前收货的所有商品 是否都完成了收货任务
     * 校验成功后根据 是否选择货位和拆托，跳转到对应的页面或者直接进行提交
     *
     * @param positionInId 扫描的货位ID
     */
    private void checkDataToDoCommit(Long positionInId) {
        // chooseAll comes from the adapter observer, so it reflects the last full refresh.
        if (chooseAll == 0) {
            String errorMsg;
            if (mList.size() == 1) {
                errorMsg = Util.getString(R.string.dis_order_return_return_cannot_zero);
            } else {
                errorMsg = Util.getString(R.string.dis_order_return_cannot_all_zero);
            }
            Util.playFail();
            PrintUtil.toastMakeText(errorMsg);
            return;
        }
        // Full returns commit directly; partial returns with package components commit only for
        // online after-sale orders; other partial returns ask first. With storage unit selection
        // the position's units are checked before building.
        if (isAllGoodsReturn()) {//全部退货
            if (allowSelectStorageUnit) {
                verifyStorageUnitDiff(positionInId);
            } else {
                buildCommitData(positionInId);
            }
        } else {//存在部分退货
            if (isContainPackage) {//存在组合品
                boolean fromOnlineTradeAfter = mDataBean.getReceiveFromOnlineTradeAfter() == 1;
                if (fromOnlineTradeAfter) {
                    if (allowSelectStorageUnit) {
                        verifyStorageUnitDiff(positionInId);
                    } else {
                        buildCommitData(positionInId);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_order_return_combination_goods_cannot_return_part));
                }
            } else {
                final HintDialog hintDialog = new HintDialog(OrderReturnToWarehouseActivity.this);
                hintDialog.setTitle(Util.getString(R.string.dis_whether_to_confirm_return));
                hintDialog.setSubmitOnclicklistener(view -> {
                    hintDialog.dismiss();
                    if (allowSelectStorageUnit) {
                        verifyStorageUnitDiff(positionInId);
                    } else {
                        buildCommitData(positionInId);
                    }
                });
                hintDialog.show();
            }
        }
    }

    /**
     * Adds goods picked in the search. An existing row of that spec gets one unit with the
     * allowance rules; otherwise the goods go to the top as a new row with no return limit and
     * then ask for a batch or serials, or count one.
     */
    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        tradeAfterGoodsDtoArrBean.setBarcodeScanned(true);
        TradeAfterGoodsDtoArrBean tGoodsBean = null;
        for (TradeAfterGoodsDtoArrBean goodsBean : mList) {
            if (ObjectUtil.equals(tradeAfterGoodsDtoArrBean.getSpecId(), goodsBean.getSpecId())) {
                tGoodsBean = goodsBean;
                break;
            }
        }
        if (tGoodsBean != null) {
            //如果扫一次超出了，就不给扫到这个上面
            if (tGoodsBean.getChoosedCount() + 1 > tGoodsBean.getReturnCount()) {
                double moreCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, tGoodsBean.getReturnCount());
                if (moreCount <= 0) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                } else if (tGoodsBean.getChoosedCount() + 1 > tGoodsBean.getReturnCount() + moreCount) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                } else if (tGoodsBean.isHasShowMorePick()) {
                    //允许超出数量继续收货
                    processQueryGoods(tGoodsBean, 1);
                } else {
                    Util.playFail();
                    final TradeAfterGoodsDtoArrBean bean = tGoodsBean;
                    DialogUtil.confirm(this, Util.getString(R.string.common_is_allow_get_more), view -> {
                        bean.setHasShowMorePick(true);
                        processQueryGoods(bean, 1);
                    });
                }
            } else {
                processQueryGoods(tGoodsBean, 1);
            }
        } else {
            mList.add(0, tradeAfterGoodsDtoArrBean);
            mAdapter.notifyItemInserted(0);
            viewBinding.recyclerview.scrollToPosition(0);
            tradeAfterGoodsDtoArrBean.setIsNewAdd(1);
            tradeAfterGoodsDtoArrBean.setBatchInfoList(new ArrayList<>());
            //以下字段用于提交
            tradeAfterGoodsDtoArrBean.setTradeAfterId(mDataBean.getTradeAfterId());
            tradeAfterGoodsDtoArrBean.setTradeAfterNo(mDataBean.getTradeAfterNo());
            tradeAfterGoodsDtoArrBean.setReturnCount(Double.MAX_VALUE);
            if ("1".equals(tradeAfterGoodsDtoArrBean.getIsBatch())) {
                //需要选批次
                goToChooseBatchPage(tradeAfterGoodsDtoArrBean, 1);
            } else {
                if ("1".equals(tradeAfterGoodsDtoArrBean.getIsSn())) {
                    goToAddSnPage(tradeAfterGoodsDtoArrBean);
                } else {
                    //serial1 和 serial2 就不处理了
                    Util.playSuccess();
                    tradeAfterGoodsDtoArrBean.setChoosedCount(1);
                    mAdapter.notifyItemChanged(0);
                    //获取库位
                    getRecommendPosition(tradeAfterGoodsDtoArrBean, null);
                }
            }
        }
    }

    /**
     * 给已存在的货品增加数量：有批次管理时取最后一个未锁定的批次，没有则进入选择批次页面
     */
    private void processQueryGoods(final TradeAfterGoodsDtoArrBean existGoodsBean, final double delta) {
        // Uses the last unlocked batch; serial batches go to serial entry, others add the amount.
        // Without an unlocked batch the picker opens with the amount pending.
        if ("1".equals(existGoodsBean.getIsBatch())) {//该货品有批次管理
            BatchBean chooseBatchBean = null;
            for (BatchBean batchBean : existGoodsBean.getBatchInfoList()) {
                //取最后一个未锁定的批次
                if (!batchBean.isLock()) {
                    chooseBatchBean = batchBean;
                }
            }
            if (chooseBatchBean != null) {
                if ("1".equals(existGoodsBean.getIsSn())) {//有序列号管理
                    goToAddBatchSn(existGoodsBean, chooseBatchBean);
                } else {//无序列号管理
                    Util.playSuccess();
                    chooseBatchBean.setChooseCount(chooseBatchBean.getChooseCount() + delta);
                    existGoodsBean.setChoosedCount(existGoodsBean.getChoosedCount() + delta);
                    //将选过的移动到最顶部
                    mList.remove(existGoodsBean);
                    mList.add(0, existGoodsBean);
                    mAdapter.notifyDataSetChanged();
                    viewBinding.recyclerview.scrollToPosition(0);
                    getRecommendPosition(existGoodsBean, chooseBatchBean);
                }
            } else {//进选择批次页面
                goToChooseBatchPage(existGoodsBean, delta);
            }
        } else {//无批次管理
            if ("1".equals(existGoodsBean.getIsSn())) {//有序列号管理
                goToAddSnPage(existGoodsBean);
            } else {//无SN管理
                Util.playSuccess();
                existGoodsBean.setChoosedCount(existGoodsBean.getChoosedCount() + delta);
                //将选过的移动到最顶部
                mList.remove(existGoodsBean);
                mList.add(0, existGoodsBean);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.scrollToPosition(0);
                getRecommendPosition(existGoodsBean, null);
            }
        }
    }

    /**
     * Forwards the scanned position id as text.
     */
    private void buildCommitData(Long positionId) {
        buildCommitData(String.valueOf(positionId));
    }

    /**
     * 需要时先校验货位库存，再组装提交数据
     *
     * @param positionId 货位id
     */
    private void buildCommitData(final String positionId) {
        // With exact positions the position's stock is checked first for each row with a return
        // count, using its recommended position or the scanned one. When no row has a position the
        // user is asked to scan one. A warning from the check must be confirmed before building.
        if (isOrderPositionAccurate) {//是否校验货位(SWMS)
            List<CheckPositionStockBean> checkPositionStockList = new ArrayList<>();
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                // The stock check sends each row's return count, not its chosen count.
                if (bean.getReturnCount() > 0) {
                    if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {//有推荐货位
                        checkPositionStockList.add(new CheckPositionStockBean(bean.getSpecId(), bean.getReturnCount(),
                                bean.getRecommandHwId()));
                    } else if (!TextUtils.isEmpty(positionId)) {
                        checkPositionStockList.add(new CheckPositionStockBean(bean.getSpecId(),
                                bean.getReturnCount(), positionId));
                    }
                }
            }
            if (CollectionUtil.isEmpty(checkPositionStockList)) {
                ToastUtil.toastFail("请先扫描货位！");
                return;
            }
            CommonPresenter.checkPositionStock(this, ownerId, mDataBean.getNewReturnWarehouseId(),
                    checkPositionStockList, new CallBack<PositionPlanningDetailBean>() {
                        @Override
                        public void onSuccess(PositionPlanningDetailBean bean) {
                            String msg = getMessage();
                            if (msg != null && msg.length() > 0) {
                                Util.playFail();
                                DialogUtil.confirm(OrderReturnToWarehouseActivity.this, msg, view -> buildData(positionId));
                            } else {
                                buildData(positionId);
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            super.onFail(s);
                            ToastUtil.toastFailNoSpeak(s);
                        }
                    });
        } else {
            buildData(positionId);
        }
    }

    private boolean isReceiveByRecommendPosition() {
        // Recommended positions apply when the setting is on, or for QC returns outside
        // multi-level mode.
        return vo.isReceiveByRecommendPosition() || isQcReturn() && !isMultiplePositions;
    }

    /**
     * 组装CommitReceiveGoods并提交
     *
     * @param positionId 货位id
     */
    private void buildData(String positionId) {
        // Builds the commit from the screen; the position id is kept for a later classification
        // resubmission.
        this.positionId = positionId;
        goodsStorageUnitDiffError = null;
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        TradeAfterReceiverDtoBean tradeAfterReceiverDto = mDataBean.getTradeAfterReceiverDto();
        List<TradeAfterGoodsDtoArrBean> storageUnitNeedChangedBeans = new ArrayList<>();
        String providerId = null, providerName = null;
        if (tradeAfterReceiverDto != null) {
            providerId = tradeAfterReceiverDto.getCustomerId();
            providerName = tradeAfterReceiverDto.getCustomerName();
        }
        //已收商品
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            List<BatchBean> batchInfoList = bean.getBatchInfoList();
            // Rows with nothing chosen are left out.
            if (bean.getChoosedCount() > 0) {
                //仅管理SN且管理批次时，按照已选SN来分配批次及批次数量
                if (isSnOnly && "1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch()) &&
                        bean.getSnList().size() > 0) {
                    ArrayList<SerialAndSerial2Bean> chooseSnList = bean.getChooseSnList();
                    //给已选SN补上批次号
                    for (SerialAndSerial2Bean snBean : bean.getSnList()) {
                        for (SerialAndSerial2Bean chooseSn : chooseSnList) {
                            if (snBean.equals(chooseSn)) {
                                chooseSn.setBatchNo(snBean.getBatchNo());
                                break;
                            }
                        }
                    }
                    // Serial-first batch-and-serial rows with original serials get batch counts
                    // from their chosen serials: chosen serials over the row count to four places,
                    // times each batch's serial count. With 4 serials and a count of 4, a batch
                    // holding 3 gets 3.0000.
                    BigDecimal picsPerSn = new BigDecimal(chooseSnList.size()).divide(
                            BigDecimal.valueOf(bean.getChoosedCount()), 4, RoundingMode.HALF_UP);
                    for (BatchBean batchBean : batchInfoList) {
                        int pics = 0;
                        for (SerialAndSerial2Bean chooseSn : chooseSnList) {
                            //统计批次号一致的SN数
                            if (batchBean.getBatchNo() != null &&
                                    batchBean.getBatchNo().equalsIgnoreCase(chooseSn.getBatchNo())) {
                                pics++;
                            }
                        }
                        batchBean.setChooseCount(new BigDecimal(pics).multiply(picsPerSn).setScale(4,
                                RoundingMode.HALF_UP).doubleValue());
                    }
                }
                //Map<batchNo,batchInfo>
                Map<String, ReceiveGoods.BatchInfoBean> batchInfoBeanMap = new HashMap<>(16);
                // Batches with a count are merged by batch number, summing amounts as BigDecimal.
                for (BatchBean batchBean : batchInfoList) {
                    if (batchBean.getChooseCount() <= 0) continue;
                    ReceiveGoods.BatchInfoBean infoBean = batchInfoBeanMap.get(batchBean.getBatchNo());
                    if (infoBean == null) {
                        infoBean = new ReceiveGoods.BatchInfoBean(String.valueOf(batchBean.getBatchId()),
                                batchBean.getBatchNo(), batchBean.getProductDate(), batchBean.getExpireDate(),
                                String.valueOf(batchBean.getChooseCount()), batchBean.getShelfLife(),
                                batchBean.getShelfLifeUnit());
                        infoBean.setBatchNumber(batchBean.getBatchNumber());
                        batchInfoBeanMap.put(batchBean.getBatchNo(), infoBean);
                    } else {
                        infoBean.setBatchAmount(NumberUtil.toBigDecimal(infoBean.getBatchAmount())
                                .add(NumberUtil.toBigDecimal(batchBean.getChooseCount())).toString());
                    }
                }
                List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = new ArrayList<>(batchInfoBeanMap.values());
                // The serials sent are the row's goods-level serials plus each batch's serials
                // stamped with their batch.
                List<SerialAndSerial2Bean> snListChecked = new ArrayList<>(bean.getChooseSnList());
                for (BatchBean batchBean : batchInfoList) {
                    for (SerialAndSerial2Bean snBean : batchBean.getSnList()) {
                        snBean.setBatchNo(batchBean.getBatchNo());
                        snListChecked.add(snBean);
                    }
                    if (allowSelectStorageUnit) {
                        //将货品的存储单位同时也写到批次上去
                        batchBean.setStorageUnit(bean.getStorageUnit());
                    }
                }
                List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
                // Position choice as in the classification builder: recommended, scanned, or blank
                // when the warehouse has no exact positions; a row left without a position is not
                // sent.
                if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {//按推荐货位收货
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean =
                            new CommitReceiveGoods.GoodsBean.PositionBean(bean.getRecommandHwId(),
                                    bean.getChoosedCount(), batchInfoBeanList, snListChecked);
                    positionBean.setMemo(bean.getGoodsRemarks());
                    if (allowSelectStorageUnit && isOrderPositionAccurate) {
                        positionBean.setStorageUnit(bean.getStorageUnit());
                    }
                    positionList.add(positionBean);
                } else if (!TextUtils.isEmpty(positionId) || !isOrderPositionAccurate) {
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(
                            positionId, bean.getChoosedCount(), batchInfoBeanList, snListChecked);
                    positionBean.setMemo(bean.getGoodsRemarks());
                    if (allowSelectStorageUnit && isOrderPositionAccurate) {
                        positionBean.setStorageUnit(bean.getStorageUnit());
                    }
                    positionList.add(positionBean);
                }
                int isBatch = NumberUtil.parseInt(bean.getIsBatch());
                int isSn = NumberUtil.parseInt(bean.getIsSn());
                boolean isReceiveByOrderTradeNo = mDataBean.getReceiveFromOrderNo() == 1;
                boolean isNoticeNo = mDataBean.getIsNoticeNo() == 1;
                // Non-notice orders send the trade number where the notice number would go.
                String noticeNo = isNoticeNo ? bean.getNoticeNo() : mDataBean.getTradeNo();//非通知单时使用订单号
                CommitReceiveGoods.GoodsBean goods = new CommitReceiveGoods.GoodsBean(bean.getSpecId(),
                        String.valueOf(bean.getChoosedCount()), isReceiveByOrderTradeNo ? "" : StringUtil.val(bean.getTradeAfterId()),
                        isReceiveByOrderTradeNo ? "" : StringUtil.val(bean.getTradeAfterNo()), noticeNo, bean.getChoosedCount(), "",
                        bean.getUnit(), bean.getGoodsNo(), bean.getGoodsName(), bean.getSpecName(),
                        bean.getStockinDetailId(), isBatch, isSn, positionList, mDataBean.getOrderFrom(),
                        bean.getFromFit(), mDataBean.getTradeNo(), bean.getSubTradeId(),
                        mDataBean.getTradeAfterOnlineId(), mDataBean.getSourceTradeAfterNo(), providerName, providerId);
                goods.setNoticeNo(bean.getNoticeNo());
                goods.setIsCertified(bean.getIsCertified());
                goods.setIsNewAdd(bean.getIsNewAdd());
                goods.setShopName(mDataBean.getShopName());
                goods.setShopId(mDataBean.getShopId());

                if (!CollectionUtil.isEmpty(positionList)) {
                    goodsList.add(goods);
                    // Rows whose chosen storage unit differs from the unit recorded for the
                    // position are listed for the warning.
                    if (allowSelectStorageUnit && !TextUtils.isEmpty(bean.getPositionStorageUnit()) &&
                            !bean.getStorageUnit().equals(bean.getPositionStorageUnit())) {
                        storageUnitNeedChangedBeans.add(bean);
                    }
                }
            }
        }

        if (CollectionUtil.isEmpty(goodsList)) return;

        if (allowSelectStorageUnit && storageUnitNeedChangedBeans.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (TradeAfterGoodsDtoArrBean bean : storageUnitNeedChangedBeans) {
                // At most three rows are described, followed by ",..." when there are more.
                if (storageUnitNeedChangedBeans.indexOf(bean) == 3) break;
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(",\r\n");
                }
                if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    stringBuilder.append("当前").append(bean.getGoodsName()).append("货品在")
                            .append(bean.getRecommandHw()).append("货位的存储单位将从").append("\"")
                            .append(bean.getPositionStorageUnit()).append("\"")
                            .append("修改为\"").append(bean.getStorageUnit()).append("\"");
                } else if (TextUtils.isEmpty(positionId) && isOrderPositionAccurate) {
                    continue;
                } else {
                    stringBuilder.append("当前").append(bean.getGoodsName()).append("货品在")
                            .append(positionBean != null ? positionBean.getPositionsName() : "")
                            .append("货位的存储单位将从").append("\"").append(bean.getPositionStorageUnit()).append("\"")
                            .append("修改为\"").append(bean.getStorageUnit()).append("\"");
                }
            }
            if (storageUnitNeedChangedBeans.size() > 3) {
                stringBuilder.append(",...");
            }
            stringBuilder.append(",是否继续？");
            goodsStorageUnitDiffError = stringBuilder.toString();
        }

        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        if (boxIdList.size() > 0) {
            // Boxes are sent against the scanned position only when recommended positions are off.
            if (!vo.isReceiveByRecommendPosition()) {
                for (String boxNo : boxIdList) {
                    boxList.add(new CommitReceiveGoods.BoxBean(positionId, boxNo));
                }
            }
        }
        // OMS and ERP orders are flagged as stock-in.
        boolean isStockin = "OMS".equals(mDataBean.getOrderFrom()) || "ERP".equals(mDataBean.getOrderFrom()) ? true : false;
        String userName = DFCacheHelper.getLoginName();
        // A missing login name is sent as "admin".
        if (TextUtils.isEmpty(userName)) userName = "admin";
        String finalWhId = mDataBean.getNewReturnWarehouseId();
        String memo = viewBinding.memo.getText().toString();
        double totalAmount = 0;
        for (CommitReceiveGoods.GoodsBean goodsBean : goodsList) {
            totalAmount += NumberUtil.parseDouble(goodsBean.getGoodsAmount());
        }
        // Commit time is local time as yyyy-MM-dd HH:mm:ss; "105" is the inbound type also used
        // for the serial config and position requests.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //货主ID
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(ownerId,
                mDataBean.getTradeAfterId(),
                "105",
                finalWhId,
                sdf.format(new Date()),
                "", "",
                userName, totalAmount, memo, mDataBean.getLogisticId(), mDataBean.getMainPostid(), goodsList,
                boxList);
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        commitReceiveGoods.setWarehouseName(mDataBean.getNewReturnWarehouseName());
        // The apply warehouse is sent only when the return warehouse was not switched.
        if (mDataBean.getWarehouseId().equals(mDataBean.getNewReturnWarehouseId())) {
            commitReceiveGoods.setApplyWarehouseId(mDataBean.getApplyWarehouseId());
            commitReceiveGoods.setApplyWarehouseName(mDataBean.getApplyWarehouseName());
        } else {
            commitReceiveGoods.setApplyWarehouseId(null);
            commitReceiveGoods.setApplyWarehouseName(null);
        }
        commitReceiveGoods.setShopName(mDataBean.getShopName());
        commitReceiveGoods.setShopId(mDataBean.getShopId());
        commitReceiveGoods.setProviderId(providerId);
        commitReceiveGoods.setProviderName(providerName);
        commitReceiveGoods.setIsStockin(isStockin ? 1 : 0);
        commitReceiveGoods.setTradeAfterNo(StringUtil.val(mDataBean.getTradeAfterNo()));
        commitReceiveGoods.setReceiveFromOnlineTradeAfter(mDataBean.getReceiveFromOnlineTradeAfter());
        // Same-member flag: 1 when the owner is the logged-in member, 0 otherwise.
        String currentCustomerId = DFCacheHelper.getMemberId();//当前登录会员ID
        if (ownerId != null && ownerId.equals(currentCustomerId)) {
            commitReceiveGoods.setIsSameMember(1);//1是同店收货，0是跨店收货
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setNeedQc(0);//是否需要质检（0表示不需要，1表示需要）
        commitReceiveGoods.setSenderName(mDataBean.getSenderName());
        commitReceiveGoods.setSenderPhone(mDataBean.getPhone());
        String address = mDataBean.getAddress();
        String[] addresses;
        if (address != null) {
            // The address is split on whitespace: the first three parts are province, city and
            // district, and with four or more parts the last part is the street address. "P C D
            // Road 5" gives P, C, D and "5".
            addresses = address.split("[\\s]+");
            if (addresses.length >= 1) commitReceiveGoods.setSenderProvince(addresses[0]);
            if (addresses.length >= 2) commitReceiveGoods.setSenderCity(addresses[1]);
            if (addresses.length >= 3) commitReceiveGoods.setSenderDistrict(addresses[2]);
            if (addresses.length >= 4)
                commitReceiveGoods.setSenderAddress(addresses[addresses.length - 1]);
        }
        commitReceiveGoods.setReturnReason(viewBinding.tvOrderReason.getText().toString());//退货原因

        // Every scanned label id on the rows is sent.
        List<Long> labelIdList = new ArrayList<>();//标签id集合
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            for (LabelBean labelBean : bean.getLabelList()) {
                labelIdList.add(labelBean.getLabelId());
            }
        }
        commitReceiveGoods.setLabelIdList(labelIdList);
        commitReceiveGoods.setIsNoticeNo(mDataBean.getIsNoticeNo());
        commitReceiveGoods.setIsQcTestingNo(mDataBean.getIsQcTestingNo());
        // With a storage unit warning the user confirms before the volume and weight step.
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getActivity(), "", goodsStorageUnitDiffError,
                    view -> processVolumeWeight(commitReceiveGoods), null);
        } else {
            processVolumeWeight(commitReceiveGoods);
        }
    }

    //补全货品体积重量后提交
    private void processVolumeWeight(CommitReceiveGoods commitReceiveGoods) {
        // Fills in volume and weight, then commits; the logistics number is checked until the user
        // has once accepted the server's logistics warning.
        showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getActivity(), commitReceiveGoods,
                new CallBack<CommitReceiveGoods>() {
                    @Override
                    public void onSuccess(CommitReceiveGoods goods) {
                        showProgress(false);
                        commitData(goods, !hasShowLogisticReceivedDialog);
                    }

                    @Override
                    public void onFail(String msg) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(msg);
                    }
                });
    }

    /**
     * Camera record for the commit when the camera function is on; null otherwise.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (vo.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraCommitBeans = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("按单退货");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(vo, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            cameraCommitBeans.add(cameraCommitBean);
            return cameraCommitBeans;
        }
        return null;
    }

    private void commitData(CommitReceiveGoods commitReceiveGoods, boolean checkLogisticNo) {
        commitData(commitReceiveGoods, checkLogisticNo, null);
    }

    //提交数据到服务器
    private void commitData(CommitReceiveGoods goods, boolean checkLogisticNo, final String stockWarehouseStr) {
        // Serial counts are checked locally before sending; a problem message stops the commit.
        goods.setIsCheckLogisticNo(checkLogisticNo ? 1 : 0);
        goods.setType(1);
        String toastSn = GoodsCheckSnUtil.isAllSnCountOk(goods);
        if (!TextUtils.isEmpty(toastSn)) {
            ToastUtil.toastFail(toastSn);
            return;
        }
        showProgress(true);
        mPresenter.confirmReceive(this, goods, getCameraInfo(), stockWarehouseStr, new CallBack<ReceiveResultBean>() {
            @Override
            public void onSuccess(ReceiveResultBean resultBean) {
                showProgress(false);
                // When the server returns stock-in lines with warehouses, each is labeled with its
                // row's base barcode and after-sale id and the classification screen opens.
                // Otherwise the success path runs: a full return closes or shows the photo prompt,
                // a partial one reloads the goods still to return.
                List<ClassificationBean> stockInMsg = resultBean != null ? resultBean.getStockInMsg() : null;
                if (stockInMsg != null && stockInMsg.size() > 0) {
                    for (ClassificationBean bean : stockInMsg) {
                        bean.setBillType("0");
                        for (TradeAfterGoodsDtoArrBean ga : mList) {
                            if (bean.getSkuId().equals(ga.getSpecId())) {
                                bean.setSkuBarcode(BarcodeUtil.baseBarcode(ga.getBarcode()));
                                bean.setStockinId(ga.getTradeAfterId());
                                break;
                            }
                        }
                    }
                    //返回了入库仓库列表，则走分仓逻辑
                    if (!CollectionUtil.isEmpty(stockInMsg.get(0).getWarehouseList())) {
                        commitResultBean = resultBean;
                        ReturnClassificationBean classificationBean = new ReturnClassificationBean(stockInMsg, goods);
                        classificationBean.setAssOrderReturn(true);
                        classificationBean.setChannelId(mDataBean.getShopId());
                        doWarehouseClassificationLauncher.launch(classificationBean);
                    }else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                        if (isAllGoodsReturn()) {
                            if (vo.isOpenCamera()) {
                                openCamera(true, resultBean);
                            } else {
                                finish();
                            }
                        } else {
                            if (vo.isOpenCamera()) {
                                openCamera(false, resultBean);
                            }
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            reLoadOrderGoods();
                        }
                    }
                } else {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                    if (isAllGoodsReturn()) {
                        if (vo.isOpenCamera()) {
                            openCamera(true, resultBean);
                        } else {
                            finish();
                        }
                    } else {
                        if (vo.isOpenCamera()) {
                            openCamera(false, resultBean);
                        }
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        reLoadOrderGoods();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                // Two server sub-codes are handled apart: a unit error is shown in a dialog, and a
                // logistics warning, once confirmed, resubmits with the check off.
                if ("0051430033".equals(getSubCode())) {
                    String errorMessage = StringUtil.val(getErrorMessage()) + Util.getString(R.string.common_unit_error);
                    DialogUtil.tip(OrderReturnToWarehouseActivity.this, errorMessage, getString(R.string.common_confirm), Gravity.START, null);
                } else if ("0051430037".equals(getSubCode())) {
                    //确认后不再校验物流单号，重新提交
                    DialogUtil.confirm(getActivity(), "", getErrorMessage(), view -> {
                        hasShowLogisticReceivedDialog = true;
                        commitData(goods, false);
                    }, null);
                } else {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * True when every original row reached its return count; added goods are ignored and an empty
     * list counts as complete.
     */
    private boolean isAllGoodsReturn() {
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getIsNewAdd() != 1 && bean.getChoosedCount() < bean.getReturnCount()) {//新增货品不参与判断
                return false;
            }
        }
        return true;
    }

    /**
     * Reloads the order after a partial commit; notice-number orders close instead. Selected units
     * of the old rows carry over by spec id when storage units apply. Rows with nothing left to
     * return are dropped, and none left closes the screen. Received quantities are subtracted
     * again with the reload flag.
     */
    private void reLoadOrderGoods() {
        if (mDataBean.getIsNoticeNo() == 1) {
            finish();
            return;
        }

        showProgress(true);
        SearchSaleBillModel.getReturnList(mDataBean.getTradeAfterNo(), ownerId, new DFHttpCallBack<DFResponse<SearchReturnOrderBean>>(this, false) {

            @Override
            public void onSuccess(DFResponse<SearchReturnOrderBean> response) {
                showProgress(false);

                if (response.getCode() == 200) {
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    SearchReturnOrderBean bean = response.getResult().getData();
                    if (bean == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }

                    Map<String, TradeAfterGoodsDtoArrBean> selectUnitMap = new HashMap<>();
                    if (allowSelectStorageUnit) {
                        List<TradeAfterGoodsDtoArrBean> goods = mDataBean.getTradeAfterGoodsDtoArr();
                        for (TradeAfterGoodsDtoArrBean g : goods) {
                            if (!selectUnitMap.containsKey(g.getSpecId())) {
                                selectUnitMap.put(g.getSpecId(), g);
                            }
                        }
                    }

                    // The fresh order replaces mDataBean and its warehouse settings are applied
                    // again.
                    mDataBean = bean;
                    initWarehouse();

                    List<TradeAfterGoodsDtoArrBean> list = mDataBean.getTradeAfterGoodsDtoArr();
                    if (list == null || list.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }

                    List<TradeAfterGoodsDtoArrBean> listFit = new ArrayList<>();
                    for (TradeAfterGoodsDtoArrBean gds : list) {
                        if (gds.getReturnCount() > 0) {
                            listFit.add(gds);
                        }
                    }

                    list.clear();
                    list.addAll(listFit);

                    if (list.size() == 0) {
                        finish();
                        return;
                    }

                    // mList was cleared by the caller before the reload.
                    mList.addAll(list);
                    returnAll = 0.0;

                    for (TradeAfterGoodsDtoArrBean gds : mList) {
                        if (allowSelectStorageUnit && selectUnitMap.containsKey(gds.getSpecId())) {
                            gds.setUnitList(selectUnitMap.get(gds.getSpecId()).getUnitList());
                            gds.setSelectUnit(selectUnitMap.get(gds.getSpecId()).getSelectUnit());
                        }
                        if (allowSelectStorageUnit) {
                            returnAll = returnAll + BarcodeUtil.countConvert(gds.getUnitList(), gds.getUnit(), gds.getSelectUnit(), gds.getReturnCount());
                        } else {
                            returnAll = returnAll + gds.getReturnCount();
                        }
                        if (gds.getFromFit() == 1) {
                            isContainPackage = true;
                        }
                    }
                    mUsedSNs.clear();
                    viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
                    if (!"OMS".equals(mDataBean.getOrderFrom()) && !"ERP".equals(mDataBean.getOrderFrom())) {
                        Set<String> set = new HashSet<>();
                        for (TradeAfterGoodsDtoArrBean gds : list) {
                            set.add(gds.getTradeAfterId());
                        }
                        String tradeAfterIds = set.size() <= 0 ? "" : StringUtil.listToString(set);
                        checkData(tradeAfterIds, true);
                    } else {
                        mAdapter.notifyDataSetChanged();
                        viewBinding.rootLayout.setVisibility(View.VISIBLE);
                        checkAutoFill();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }

            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                finish();
            }
        });
    }

    /**
     * Asks whether to take photos; either answer closes the screen when finish is true.
     */
    private void openCamera(final boolean finish, final ReceiveResultBean receiveResultBean) {
        DialogUtil.confirm(getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
            Intent intent = new Intent(getActivity(), OpenCameraActivity.class);
            receiveResultBean.setOperateStep("退货入库");
            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(receiveResultBean));
            getActivity().startActivity(intent);
            if (finish) {
                finish();
            }
        }, view -> {
            if (finish) {
                finish();
            }
        });
    }

    /**
     * Returns a new empty presenter; this screen's own requests go through mPresenter and the
     * models.
     */
    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    /**
     * Hardware back asks before discarding chosen counts.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackHintDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBackHintDialog() {
        if (hasDataChange()) {
            DialogUtil.confirm(this, Util.getString(R.string.common_cancle_return_purchase_prompt), view -> finish());
        } else {
            finish();
        }
    }

    /**
     * True when any row has a positive chosen count.
     */
    private boolean hasDataChange() {
        int size = mList.size();
        if (size > 0) {
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                if (bean.getChoosedCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The panel state, and for order-number returns the reason, are saved only after a
        // successful setup.
        if (initSucceed) {
            SPUtil.setReturnInfoOpen(isOpen);
            if (mDataBean != null && mDataBean.getReceiveFromOrderNo() == 1) {
                SPUtil.setReturnReason(viewBinding.tvOrderReason.getText().toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending position request, clears the static hand-off and blanks the camera
        // overlay.
        mTaskHelper.cancelTask();
        sDataBeans = null;
        setCameraOsd("");
    }

    private void refreshAndScrollToFirst() {
        // Posted to the list's queue, so the refresh and scroll run after the current work
        // finishes.
        viewBinding.recyclerview.post(() -> {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            viewBinding.recyclerview.scrollToPosition(0);
        });
    }

    /**
     * @param batchBean 批次信息，可空。
     */
    private void getRecommendPosition(final TradeAfterGoodsDtoArrBean goodsBean, final BatchBean batchBean) {
        // Requests go through mTaskHelper keyed by the row's spec id.
        if (goodsBean == null) {
            return;
        }
        mTaskHelper.updateTask(goodsBean.getSpecId(), () -> doGetRecommendPosition(goodsBean, batchBean));
    }

    private void doGetRecommendPosition(final TradeAfterGoodsDtoArrBean goodsBean, BatchBean batchBean) {
        double num = goodsBean.getChoosedCount();
        if (batchBean != null) {
            // For a batch other than the first, an existing recommendation is kept; for any batch
            // the amount is that batch's count.
            if (goodsBean.getBatchInfoList().indexOf(batchBean) != 0 && !TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                //非第一个批次，并且已有推荐货位：不做处理
                return;
            }
            num = batchBean.getChooseCount();
        }
        // With storage units the amount is converted to base units before the request.
        String count = allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.assistToBasic(goodsBean.getUnitList(), goodsBean.getSelectUnit(), num)) : CountUtil.countToStr(num);
        showProgress(true);
        RecommendReqBean reqBean = new RecommendReqBean(mDataBean == null ? "" : mDataBean.getNewReturnWarehouseId(), ownerId, goodsBean.getSpecId(), count, "105", NumberUtil.parseInt(goodsBean.getIsBatch()), batchBean == null ? null : "" + batchBean.getBatchNo(), goodsBean.getIsCertified() + "");
        mPresenter.getRecommendPosition(reqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    RecommendPositionBean positionBean = response.getResult().getData();
                    if (positionBean != null && !TextUtils.isEmpty(positionBean.getRecommendPostionName())) {
                        goodsBean.setRecommandHw(positionBean.getRecommendPostionName());
                        goodsBean.setRecommandHwId(positionBean.getRecommendPostionId());
                        // Row 0 is refreshed because the changed row has been moved to the top.
                        mAdapter.notifyItemChanged(0);
                        // With recommended positions the confirm button appears and the position's
                        // storage unit is stored for the unit warning.
                        if (isReceiveByRecommendPosition()) {
                            viewBinding.btSure.setVisibility(View.VISIBLE);
                            goodsBean.setPositionStorageUnit(positionBean.getStorageUnit());
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Reasons are fetched once and then reused.
     */
    private void showReturnReason(final View v) {
        if (mReasonBeans != null && mReasonBeans.size() > 0) {
            popupShowReason(mReasonBeans, v);
        } else {
            showProgress(true);
            mPresenter.getReturnReasons(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                    showProgress(false);
                    if (response.getCode() == 200) {
                        List<ErpDictionaryBean> beans = response.getResult().getData();
                        if (beans == null || beans.size() == 0) {
                            onError(ResponseUtil.error(R.string.dis_no_data, response));
                            return;
                        }
                        mReasonBeans = beans;
                        popupShowReason(mReasonBeans, v);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                }
            });
        }
    }

    private void popupShowReason(final List<ErpDictionaryBean> data, View v) {
        DialogUtil.popupSearch(data, v, bean -> viewBinding.tvOrderReason.setText(bean.getText()));
    }

    private void setCameraOsd(String osd) {
        // Overlay text is sent only when the camera function is on, the camera type equals one
        // fixed recorder type string, and position and aisle are set; the position JSON must name
        // a channel and a name.
        if (vo != null && vo.isOpenCameraFunction() && "海康录像机".equals(vo.getCameraType()) && !TextUtils.isEmpty(vo.getVideoPosition()) && !TextUtils.isEmpty(vo.getAisle())) {
            CameraPositionBean cameraBean = GsonUtil.gsonToBean(vo.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (cameraBean != null && !TextUtils.isEmpty(cameraBean.getChannelName()) && !TextUtils.isEmpty(cameraBean.getName())) {
                cameraBean.setOsdStr(osd);
                ToHikAppUtil.toHik(this, "SET_OSD", GsonUtil.gsonString(cameraBean), getLocalClassName(), 1);
            }
        }
    }

    /**
     * Fetches unit lists for the rows' skus; each row's selected unit starts as its own unit.
     * buildShowGoods runs from onComplete.
     */
    private void getGoodsInfosBySkuIds(final List<TradeAfterGoodsDtoArrBean> goodsList) {
        Set<String> skuIds = new HashSet<>(16);
        for (TradeAfterGoodsDtoArrBean data : goodsList) {
            skuIds.add(data.getSpecId());
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(this, StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // 填充数据
                for (TradeAfterGoodsDtoArrBean data : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeanList) {
                        if (data.getSpecId().equalsIgnoreCase(erpGoodsBean.getSkuId())) {
                            data.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }
                    data.setSelectUnit(data.getUnit());
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);

                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);

                buildShowGoods(goodsList, false);
            }
        });
    }

    /**
     * Collects distinct skus still to return, as a JSON list, for the position storage unit
     * lookup.
     */
    private void verifyStorageUnitDiff(Long positionId) {
        List<String> skuIds = new ArrayList<>(16);
        for (TradeAfterGoodsDtoArrBean data : mList) {
            if (data.getReturnCount() > 0 && !skuIds.contains(data.getSpecId())) {
                skuIds.add(data.getSpecId());
            }
        }
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }

    private void getGoodsPositionStorageUnitList(String skuIds, Long positionId) {
        // Without an owner the logged-in member is used.
        String ownerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(ownerId, mDataBean.getNewReturnWarehouseId(), skuIds, positionId.toString(), new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> list = response.getResult().getData();
                    if (CollectionUtil.isEmpty(list)) {
                        for (TradeAfterGoodsDtoArrBean data : mList) {
                            data.setPositionStorageUnit(null);
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> skuMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : list) {
                            if (!skuMap.containsKey(bean.getSkuId())) {
                                skuMap.put(bean.getSkuId(), bean);
                            }
                        }

                        // For each row still to return and not on a recommended position, the
                        // position's unit is the first batch unit that differs from the row's
                        // storage unit, else the row's own; a sku with no record gets null.
                        for (TradeAfterGoodsDtoArrBean data : mList) {
                            // 不退货不检查，通过交接
                            if (data.getReturnCount() <= 0
                                    || (isReceiveByRecommendPosition() && !TextUtils.isEmpty(data.getRecommandHw()))
                                    || (TextUtils.isEmpty(String.valueOf(positionId)) && isOrderPositionAccurate)) {
                                continue;
                            }
                            GoodsPositionStorageUnitBean bean = skuMap.get(data.getSpecId());
                            if (bean == null || CollectionUtil.isEmpty(bean.getBatchNoStorageUnitList())) {
                                data.setPositionStorageUnit(null);
                                continue;
                            }
                            // 取库位上第一个与商品单位不一致的单位，没有则用商品自身单位
                            String storageUnit = null;
                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean tmpBean : bean.getBatchNoStorageUnitList()) {
                                if (!TextUtils.isEmpty(tmpBean.getStorageUnit()) && !tmpBean.getStorageUnit().equals(data.getStorageUnit())) {
                                    storageUnit = tmpBean.getStorageUnit();
                                    break;
                                }
                            }
                            if (storageUnit == null) {
                                storageUnit = data.getStorageUnit();
                            }
                            data.setPositionStorageUnit(storageUnit);
                        }
                    }

                    // The commit is built only after a 200 response.
                    buildCommitData(positionId);
                }
            }

            @Override
            public void onError(String errMsg) {
                showProgress(false);

                Util.playFail();
                DFToast.toast(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }

    @Override
    public void finish() {
        // When opened from the order list flow, the search screen reopens in order mode.
        if (backToOrderList) {
            LabelCacheHelper.setTradeReturnModel("order");
            startActivity(new Intent(this, SearchSaleBillActivity.class));
        }
        super.finish();
    }

    /**
     * Wraps a single order in a list.
     */
    public static void start(Context context, SearchReturnOrderBean dataBean, String ownerId, String contextId) {
        start(context, CollectionUtil.toArrayList(dataBean), ownerId, contextId);
    }

    public static void start(Context context, List<SearchReturnOrderBean> dataBeans, String ownerId, String contextId) {
        start(context, dataBeans, ownerId, contextId, false);
    }

    /**
     * Stores the list in the static slot, then opens the QC screen when the first order is a QC
     * testing order, else this one.
     */
    public static void start(Context context, List<SearchReturnOrderBean> dataBeans, String ownerId, String contextId, final boolean backToOrderList) {
        sDataBeans = dataBeans;
        Intent intent;
        // 根据第一条判断是否是QC退货
        if (dataBeans != null && dataBeans.size() > 0 && dataBeans.get(0).getIsQcTestingNo() == 1) { // 走质检退货页面
            intent = new Intent(context, OrderReturnToWarehouseByQualityCheckActivity.class);
        } else { // 走普通退货页面
            intent = new Intent(context, OrderReturnToWarehouseActivity.class);
        }
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("context_id", StringUtil.val(contextId));
        intent.putExtra("backToOrderList", backToOrderList);
        context.startActivity(intent);
    }

    /**
     * Hook for subclasses: goods added here are marked certified.
     */
    protected boolean isCertified() {
        return true;
    }

    /**
     * 是否是QC退货
     *
     * @return true：QC退货
     */
    protected boolean isQcReturn() {
        // Hook for subclasses; false here, so the QC-only rules stay off.
        return false;
    }

    /**
     * Click listener for a masked header field: fetches the given fields of the order as plain
     * text and shows what getNoFuzzyText picks from the answer.
     */
    private abstract class AbstractDecFuzzyListener implements DecTextView.OnDecFuzzyClickListener {
        private final List<String> fields;
        private final List<String> platOrderNos;
        private final DecTextView decTextView;

        public AbstractDecFuzzyListener(List<String> fields, List<String> platOrderNos, DecTextView decTextView) {
            this.fields = fields;
            this.platOrderNos = platOrderNos;
            this.decTextView = decTextView;
        }

        @Override
        public void onDecFuzzyClick(DecTextView view) {
            showProgress(true);
            // Only the first result is used.
            DyHelper.decSelfOrder(getActivity(), platOrderNos, fields, false, new CallBack<List<DecResultBean>>() {
                @Override
                public void onSuccess(List<DecResultBean> decResultBeans) {
                    if (decResultBeans != null && decResultBeans.size() > 0) {
                        DecResultBean decResultBean = decResultBeans.get(0);
                        String fieldValue = getNoFuzzyText(decResultBean);
                        decTextView.setText(fieldValue);
                    }
                }

                @Override
                public void onComplete() {
                    showProgress(false);
                }
            });
        }

        protected abstract String getNoFuzzyText(final DecResultBean decResultBean);
    }
}
