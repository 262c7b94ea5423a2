package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for the receiving screen. It handles scan input and loads order rows in pages.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private TextView etCheckedCount;
    private int mPosition;
    private String mBarcode;
    private boolean pickCountAddByScan;//按数量取货时，扫条码是否单条直接加到对应商品，true:单条直接加，false：单条不加
    private boolean serialCheck = false;
    private String ownerId;
    private boolean hideReceivableCount = false;//后台是否设置配置项不显示应收数量，true:不显示  false:正常显示

    private boolean moreCountVerify = false;   //是否进行超收量判断
    private String fixedVal;
    private String percentVal;
    private boolean allowSelectStorageUnit;//是否允许勾选用户存储单位
    private boolean allowModifyWarehouse = false;//是否允许修改入库仓库
    private boolean rfidRapidIdentification;//PDA支持RFID快速识别
    //存放全部数据的list
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    //记录被加载的数据的索引
    private int listIndex = 0;
    /**
     * The row count at which paging starts, and also the size of each loaded chunk.
     */
    private static final int PAGE_SIZE = 100;
    private StockInOrderBean orderBean;
    private boolean firstScanBarcode = false;
    private PrintTagManager printTagManager;
    private final GoodsAttrSetResult mGoodsConfig;

    /**
     * This needs orderBean and settingBean to be set, since both are read here. Each flag is
     * filled from the cached user config, where "1" means enabled.
     */
    private void initPdaSettingByWms() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                //存储货主 - 空：不限制货主  有值：包含当前货主时才限制
                final String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                //存储仓库 - 空：不限制仓库  有值：包含入库仓库时才限制
                final String warehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                final String inType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // An empty ownerId falls back to the member id. The owner, warehouse and type
                // lists are matched with contains, so each config value is read as text that
                // includes the id.
                final String currentOwnerId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
                // Serial checking stays on only if every non-empty filter (owner, then warehouse,
                // then in-type) contains the order's value. Once one filter turns it off, the
                // later ones are not evaluated.
                if (!TextUtils.isEmpty(owner) && !owner.contains(currentOwnerId)) {
                    serialCheck = false;
                }
                final String warehouseId = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(warehouse) && !warehouse.contains(warehouseId)) {
                    serialCheck = false;
                }
                if (serialCheck && !TextUtils.isEmpty(inType)) {
                    if (!inType.contains(orderBean.getInType())) {
                        serialCheck = false;
                    }
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }
        //判断扫条码单条是否走按数量取货
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String kind = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            // "Percent" keeps only the percentage limit and "Fixed" keeps only the fixed limit;
            // any other type leaves both in force.
            if (kind.equals("Percent")) {
                fixedVal = "";//只执行百分比判断
            } else if (kind.equals("Fixed")) {
                percentVal = "";//只执行固定量判断
            }
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKIN_MODIFYWAREHOUSE))) {
            allowModifyWarehouse = true;
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
        // Multiple positions override storage-unit selection, so this must stay after the flag is
        // read above.
        if (settingBean.isMultiplePositions()) {
            allowSelectStorageUnit = false;
        }
    }

    /**
     * Builds the row binder for order goods, then attaches it with paging. It needs settingBean
     * and mGoodsConfig to be ready.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean,
                BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                //商品名称、商品图片、商品规格、商品货号、预收量、已验收量
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());//商品名称
                ImageView ivGoodsImage = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(ivGoodsImage, ImageBeanUtil.getUrl(item.getImg()));
                ivGoodsImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                //第一行高亮
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()))//商品规格
                        .setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());//商品条码
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""))//商品货号
                        .setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : (settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount()))) :
                        CountUtil.countToStr(item.getUninnerCount()))))//预期数量
                        .setText(R.id.et_checked_count, settingBean.isUnitSwitch() ?
                                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount())) :
                                CountUtil.countToStr(Double.valueOf(item.getPickedCount())))//已验收数量
                        .setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw())//推荐库位(仓库)
                        .setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective))//商品属性
                        .setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()))
                        .setVisible(R.id.tv_goods_attribute, true);
                // This field always holds the count view of the row bound last, not necessarily
                // the one that was tapped.
                etCheckedCount = helper.getView(R.id.et_checked_count);
                helper.addOnClickListener(R.id.iv_goods_image);
                //辅助单位是否显示
                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                // This call sets the final visibility, which needs both assist-unit text and a
                // visible expected count.
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());//批准文号
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());//生产厂家
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
                // 商品备注
                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()))
                        .setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                //根据已验收量设置背景
                if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                }
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recycleview = helper.getView(R.id.recycleview);
                    // Each bind creates its own layout manager, since one LayoutManager cannot be
                    // attached to more than one RecyclerView.
                    final LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
                    recycleview.setLayoutManager(manager);
                    // initBatchAdapter must run first because it fills the adapter field that the
                    // next line attaches.
                    initBatchAdapter(item, helper);
                    recycleview.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                etCheckedCount.setOnClickListener(v -> {
                    // Position, goods and barcode are stored before dispatch so later dialogs and
                    // callbacks act on this row.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // The order of checks matters: batch is tested before serial, so goods flagged
                    // as both follow the batch path. For batch goods that goodsHasOpenBatch
                    // reports true, a tap does nothing here.
                    if ("1".equals(item.getIsBatch())) {
                        //判断该商品是否有开启批次
                        if (!goodsHasOpenBatch(item)) {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            // Only the first batch entry decides whether the appointed-batch flow
                            // is used.
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                addGoodsByAppointBatch(mGoods, true);
                            } else {
                                getGoodsDetail(item);
                            }
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else {
                            // The manual count dialog opens when there is no barcode, when a
                            // single scan is not required, or when extraByCount allows it for the
                            // expected count; otherwise the user is told to scan.
                            if (TextUtils.isEmpty(item.getSkuBarcode()) || !pickCountAddByScan || JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount())))
                                showDialog(item);
                            else
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else {
                            if (TextUtils.isEmpty(item.getSkuBarcode()) || !pickCountAddByScan || JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount())))
                                showDialog(item);
                            else
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        }
                    }
                });
                //添加序列号
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial())
                        && !"1".equals(item.getIsBatch()));
                // The serial entry point is shown only for serial goods that are not batch goods,
                // matching the dispatch order above.
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    //防止重复点击
                    if (!OnClickUtils.isFirstClick()) return;
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);
                });
                final SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
                LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
                btnLayoutPrintLabel.setOnClickListener(v -> {
                    // The menu closes before the debounce check, so taps that are ignored still
                    // close it.
                    swipeMenuLayout.smoothClose();
                    //防止重复点击
                    if (!OnClickUtils.isFirstClick()) return;
                    PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
                    // At least one label is printed, even when the picked count gives zero.
                    bean.setPrintCount(printCount == 0 ? 1 : printCount);
                    bean.setFunctionName("收货");
                    bean.setGoodsNo(item.getGoodsNo());
                    bean.setSkuName(item.getSkuName());
                    bean.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, bean);
                });
                LinearLayout btnLayoutUpdateBarcode = helper.getView(R.id.btn_layout_update_barcode);
                btnLayoutUpdateBarcode.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    //防止重复点击
                    if (!OnClickUtils.isFirstClick()) return;
                    //获取sku商品权限
                    getFunByUserId(item);
                });
                //显示商品库位和在库量
                TextView tvCheckGoodsHw = helper.getView(R.id.tv_check_goods_hw);
                tvCheckGoodsHw.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
                helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(),
                            Util.getString(R.string.common_remarks),
                            item.getGoodsRemarks(), 200, content -> {
                                item.setGoodsRemarks(content);
                                // The position is read when the dialog returns, so the refresh
                                // targets where the row sits at that moment.
                                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                                Util.playSuccess();
                            });
                });
                if (mGoodsConfig.isShowUnit()) {
                    //获取商品单位
                    helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() <= 1 ? false : true);
                    helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
                    TextView tvUnit = helper.getView(R.id.tv_unit);
                    helper.getView(R.id.ll_unit).setOnClickListener(view -> {
                        showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
                    });
                }
                helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
                helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
                final TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
                helper.getView(R.id.ll_storage_unit).setOnClickListener(view -> {
                    // The storage unit picker opens only when a unit list exists.
                    if (item.getUnitList() != null) {
                        showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
                    }
                });
            }
        };
        setAdapterData();
    }

    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Fewer than PAGE_SIZE rows are shown in one list; 99 rows go straight in, while 100 or
        // more take the paged path with load-more.
        if (initOrderGoods.size() < PAGE_SIZE) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);

        } else {
            // With a header added, getAdapterPosition in this mode counts the header too, so data
            // row n sits at adapter position n+1.
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // Paging restarts from the first chunk each time the data is set.
            listIndex = 0;
            /**
             * 处理分页：数据较多时分页截取数据放入adapter。
             */
            allGoodsLists = splitList(initOrderGoods, PAGE_SIZE);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            // Data is set only after the adapter is attached and the load-more listener is
            // registered.
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

}
