/*
 * Runs the outbound inspection screen for one wave or one collect batch. Rows arrive as
 * parcelables in the activity's bundle and are held in the adapter list. A scan is matched in
 * dealGoodNo, first by SKU barcode, then by main barcode, then through a server lookup that can
 * add packaging-material or package rows. A count edit in showDialog ends the same way: index is
 * set to the touched row, refreshData moves that row to the top, and checkAndComfirm asks
 * reCaculateData whether every non-material row is complete. When it is, waveRefundCheck runs the
 * refund check, and confirmOrder submits the counted materials and the picker, packer and weight
 * data.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.PackageGoodsBean;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.InventoryShortageDataToStr;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.WaveCheckOutSetActivity;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.bean.WaveDetailBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.WaveOutStockCheckSettingCache;
import jky.df.pda.goodslocation.model.WavesCheckOutModel;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.WaveOutStoreCheckView;

/**
 * Every count lives on the adapter's row beans, so moving rows in simpleAdapter.getData() changes
 * what is submitted and what index refers to. settingBean is reread on resume, so behaviour can
 * change after the settings screen closes.
 */
public class WaveCheckGoodsDetailsPresenter extends BasePresenter<WaveOutStoreCheckView> {

    /**
     * Both role names are matched as substrings of position names in getRoles, to find the
     * position whose users can be chosen as picker or packer.
     */
    private static final String ROLE_NAME_PACKER = "打包";
    private static final String ROLE_NAME_PICKER = "配货";

    /**
     * Fixed at false, so every row shows the small thumbnail and hides the large image view,
     * whatever the attribute config says.
     */
    private final boolean imageModel = false;
    /**
     * Adapter position of the row just changed. The scan path, the count dialog and the selection
     * result set it before calling refreshData, which reads it to move that row to the top.
     */
    private int index;
    /**
     * Sum of picked counts over non-material rows, rebuilt on each reCaculateData call.
     * processBack reads it to decide whether leaving needs a confirmation.
     */
    private double checkAmount;
    /**
     * Holds the count view of whichever row was bound last, because each convert call overwrites
     * it.
     */
    private TextView edtPicked;
    private boolean isShowMaterials = true;
    /**
     * Order ids from the bundle. They go to the material recommendation request and to the stock
     * check, and each registered material line is repeated once per id at confirmation.
     */
    private List<String> orderIdList;
    private List<RecommondMaterial> recommondMaterials;
    private HeadPopupWindow popupWindow;
    /**
     * When true, tapping a row's count is refused unless JudgeBarcodeUtil.extraByCount allows it
     * for that row's amount, so counts must come from scans.
     */
    private boolean pickCountAddByScan = false;
    // 主条码自动分配验货商品
    private boolean mainBarcodeAutoAssign = false;
    private boolean countStrictCheck;    // 验货确认时是否严格检查数量，即未验完商品 是否允许确认
    /**
     * Reused buffer of candidate rows for SelectGoodsActivity, cleared before each fill when one
     * main barcode matches several rows.
     */
    private final List<SelectGoodsBean> mList = new ArrayList<>();
    /**
     * These rows are already filled to their full amount in initData. They are dropped from the
     * display unless every row is one of them, in which case confirmation starts at once.
     */
    private final List<WaveDetailBean.DataBean> autoFinishHideGoodsList = new ArrayList<>();    // 免检商品
    /**
     * Applied to each stored SKU barcode before comparison, so stored barcodes take the same form
     * as the scanned one, which passed through InterceptUtil.interceptBarcode.
     */
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private String goodsNotCheckGoodTypes;    // 免检商品类型
    private String notCheckType;    // 免检类型
    /**
     * Only built when the not-check config is on. initData calls it only when
     * goodsNotCheckGoodTypes is non-empty, and that field is set in the same branch.
     */
    private GoodsNotCheckUtil goodsNotCheckUtil;    // 免检工具类
    /**
     * Names of recommended materials. The first is shown in the materials view and the full list
     * appears in the popup. A non-empty list is also required before recommended materials are
     * added to the confirmation.
     */
    private final List<String> materialStrList = new ArrayList<>();
    /**
     * MD5 keys of confirmations still in flight. A second tap for the same wave or collect number
     * returns silently until onComplete removes the key.
     */
    private Set<String> requestIds;
    /**
     * Compared with the goodsAttr of the looked-up goods in verifyIsPackageGoods to recognise
     * packaging material.
     */
    private final int goodsIsMaterial = 4;    // 4 包材
    /**
     * Packer and picker candidates are loaded from the server on the first tap and reused on later
     * taps.
     */
    private final List<RoleDetailBean> packerList = new ArrayList<>();
    private final List<RoleDetailBean> pickerList = new ArrayList<>();
    /**
     * When true, counts are shown and entered in the row's chosen storage unit and converted back
     * to the row's own unit before they are stored.
     */
    private boolean allowSelectStorageUnit;
    /**
     * Chosen picker and packer, sent in getRegisterWeightJsonStr. In remember mode they can be
     * restored from StringCache in init.
     */
    private RoleDetailBean mPicker;
    private RoleDetailBean mPacker;
    /**
     * Local inspection settings. They are reloaded in onResume so that changes made in
     * WaveCheckOutSetActivity apply on return.
     */
    private PrintBean settingBean;
    /**
     * When non-empty, confirmation, refund text and stock-shortage formatting work by collect
     * number (type 2) instead of wave id (type 1).
     */
    private String collectNo;
    private String ownerId;
    private int orderSize;
    private String checkStartTime;
    private BaseQuickAdapter<WaveDetailBean.DataBean, BaseViewHolder> simpleAdapter;
    /**
     * Field visibility config, read once in the constructor and applied to every row bind.
     */
    private final GoodsAttrSetResult mGoodsConfig;

    public WaveCheckGoodsDetailsPresenter() {
        this.mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    public void init() {
        // Settings must be loaded before the bundle is processed, because isShowMaterials decides
        // whether recommendations are requested.
        settingBean = WaveOutStockCheckSettingCache.getSettingBean();
        isShowMaterials = settingBean.isShowMaterials();

        // Each non-empty scan is normalised by interceptBarcode and then matched. The field is
        // cleared so the next scan starts from an empty input.
        getView().getScanEdit().setOnScanListener(barcode -> {//绑定监听
            if (!TextUtils.isEmpty(barcode)) {//判空
                dealGoodNo(InterceptUtil.interceptBarcode(barcode));
                getView().getScanEdit().setText("");
            }
            return false;
        });

        // WMS config is read before initAdapter and initData, because allowSelectStorageUnit and
        // the not-check settings change both binding and initial counts.
        initPdaSettingByWms();
        initAdapter();
        requestIds = new HashSet<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getList().setLayoutManager(linearLayoutManager);
        getView().getList().setAdapter(simpleAdapter);
        // Without the waveBundle extra the list stays empty and no header, totals or
        // recommendation are set.
        Bundle bundle = getView().getActivity().getIntent().getBundleExtra("waveBundle");
        if (bundle != null) {
            List<WaveDetailBean.DataBean> list = bundle.getParcelableArrayList("waveDetail");
            orderIdList = bundle.getStringArrayList("orderId");
            collectNo = bundle.getString("collectNo");
            ownerId = bundle.getString("ownerId");
            String warehouseId = bundle.getString("warehouseId");
            orderSize = bundle.getInt("orderSize");
            checkStartTime = bundle.getString("checkStartTime");
            // Decides whether manual count entry is blocked for this owner and warehouse; the tap
            // handler in convert checks it.
            pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("5", ownerId, warehouseId);
            if (list != null && list.size() > 0) {
                for (WaveDetailBean.DataBean bean : list) {
                    // The image URL and the batch list arrive as JSON strings and are parsed onto
                    // the bean before any binding uses them.
                    bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
                    if (!TextUtils.isEmpty(bean.getBatchListStr())) {
                        bean.setBatchList(GsonUtil.jsonToList(bean.getBatchListStr(), BatchBean.class));
                    }
                }
                // Recommendations are requested only when the bundle holds rows and the setting is
                // on.
                if (isShowMaterials) {
                    getOrderRecommondMaterials(orderIdList);
                }
                initData(list);
            }
        }

        // The confirm button goes through the refund check first and never calls confirmOrder
        // directly.
        getView().getBtnConfirm().setOnClickListener(v -> waveRefundCheck());

        if (isShowMaterials) {
            getView().getLayoutMaterials().setVisibility(View.VISIBLE);
        }

        getView().getMaterialsCount().setVisibility(View.VISIBLE);

        // The toolbar back button shares processBack with the hardware back key, so both ask
        // before discarding counts.
        getView().getActivity().getBack().setOnClickListener(v -> processBack());

        getView().getLayoutMaterials().setOnClickListener(this);
        initPackageEditTextListener();

        getView().getRegistPickerView().setOnClickListener(this);
        getView().getRegistPackerView().setOnClickListener(this);

        // In remember mode, the picker saved by showPopupChooseRole under WAVE_CHECK_LAST_PICKER
        // is restored and shown. The packer block below does the same with its own key.
        if (settingBean.isRegisterShipper() && settingBean.getRegisterShipperType().equals("记住上次选择")) {
            if (!TextUtils.isEmpty(StringCache.get("WAVE_CHECK_LAST_PICKER"))) {
                mPicker = GsonUtil.fromJson(StringCache.get("WAVE_CHECK_LAST_PICKER"), RoleDetailBean.class);
                getView().getRegistPickerView().setText(mPicker.getRealName());
            }
        }
        if (settingBean.isRegisterPacker() && settingBean.getRegisterPackerType().equals("记住上次选择")) {
            if (!TextUtils.isEmpty(StringCache.get("WAVE_CHECK_LAST_PACKER"))) {
                mPacker = GsonUtil.fromJson(StringCache.get("WAVE_CHECK_LAST_PACKER"), RoleDetailBean.class);
                getView().getRegistPackerView().setText(mPacker.getRealName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are reloaded on every resume, so the visibility blocks below follow whatever
        // the settings screen last saved.
        settingBean = WaveOutStockCheckSettingCache.getSettingBean();
        isShowMaterials = settingBean.isShowMaterials();
        // The recommendation request runs again on each resume while the setting is on, and
        // materialStrList is rebuilt from the new response.
        if (isShowMaterials) {
            getOrderRecommondMaterials(orderIdList);
            getView().getLayoutMaterials().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutMaterials().setVisibility(View.GONE);
        }
        // The weight input is shown only for manual entry with weight registration on. Its unit
        // label comes from the same settings.
        if (settingBean.isRegisterWieght() && settingBean.getWeightType().equals("手工输入")) {
            getView().getLayoutWeight().setVisibility(View.VISIBLE);
            getView().getWeightUnitView().setText(settingBean.getWeightUnit());
        } else {
            getView().getLayoutWeight().setVisibility(View.GONE);
        }
        // Turning material registration off removes every material row from the adapter list, so
        // they are neither shown nor counted as scanned material.
        if (!settingBean.isRegisterMaterials() && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            List<WaveDetailBean.DataBean> removeList = new ArrayList<>();
            for (WaveDetailBean.DataBean dataBean : simpleAdapter.getData()) {
                // Material rows are recognised in every method by an isMaterial equal to the
                // common_one string resource.
                if (Util.getString(R.string.common_one).equals(dataBean.getIsMaterial())) {
                    removeList.add(dataBean);
                }
            }
            if (removeList.size() > 0) {
                simpleAdapter.getData().removeAll(removeList);
                simpleAdapter.notifyDataSetChanged();
            }
        }
        // Picker and packer rows follow the register flags; confirmOrder requires their text only
        // when the matching flag is on.
        getView().getLayoutRegistPicker().setVisibility(settingBean.isRegisterShipper() ? View.VISIBLE : View.GONE);
        getView().getLayoutRegistPacker().setVisibility(settingBean.isRegisterPacker() ? View.VISIBLE : View.GONE);
    }

    /**
     * 验货确认时是否严格检查数量
     * 是否启用主条码自动分配
     * 其他配置初始化
     */
    private void initPdaSettingByWms() {
        // With strict checking, waveRefundCheck refuses to start until every non-material row is
        // complete.
        countStrictCheck = "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_COUNT_TYPE));

        // Auto assignment needs both the enable flag and a match config containing
        // "inspectionBatch". In dealGoodNo it lets the first row matching a main barcode be taken
        // without the selection screen.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))
                && UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("inspectionBatch")) {
            mainBarcodeAutoAssign = true;
        }

        systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();

        // Not-check goods are configured only when this flag is "1". Otherwise the type string
        // stays null and initData skips the check.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            goodsNotCheckGoodTypes = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            notCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            goodsNotCheckUtil = new GoodsNotCheckUtil(goodsNotCheckGoodTypes);
        }
        // Storage-unit counting needs the multi-unit config and DFCacheHelper.isStoreAccurate() to
        // be true together.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE)) && DFCacheHelper.isStoreAccurate()) {
            //允许选择存储单位核验
            allowSelectStorageUnit = true;
        }
    }

    /**
     * Called after convert's own setVisible calls, so the attribute config overrides them; for
     * example, the unit text forced visible in convert is hidden again when units are configured
     * off.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder holder) {
        holder.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        holder.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        holder.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        holder.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        holder.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        holder.setVisible(R.id.iv_image, imageModel && mGoodsConfig.isShowImage());
        holder.setVisible(R.id.iv_image_small, !imageModel && mGoodsConfig.isShowImage());
    }


    /**
     * Binds each row and wires the count tap, the unit popup, the image preview and the batch
     * detail. The first adapter position is highlighted because refreshData always puts the last
     * touched row there.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<WaveDetailBean.DataBean, BaseViewHolder>(R.layout.location_item_simple_check_goods) {
            @Override
            protected void convert(final BaseViewHolder helper, final WaveDetailBean.DataBean item) {
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                // With storage units allowed, the picked count is converted from the row's unit
                // into its chosen storage unit for display only. The stored value stays in the
                // row's unit.
                helper.setText(R.id.edt_picked, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount()))
                        : CountUtil.countToStr(item.getPickedCount()));
                helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + item.getSkuName());
                helper.setText(R.id.tv_unit, Util.getString(R.string.location_goods_unit) + item.getUnit());
                ((CopyTextView) helper.getView(R.id.tv_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + (item.getGoodsNo() == null ? "" : item.getGoodsNo()));
                ImageView iv_image_small = helper.getView(R.id.iv_image_small);
                ImageUtil.setImage(iv_image_small, ImageBeanUtil.getUrl(item.getImg()));
                iv_image_small.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                //耗材验货数量需要*单数
                if (Util.getString(R.string.common_one).equals(item.getIsMaterial())) {
                    helper.setText(R.id.tv_goods_amount, "x " + orderSize + " = " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), DoubleUtil.mul(item.getPickedCount(), orderSize)))
                            : CountUtil.countToStr(DoubleUtil.mul(item.getPickedCount(), orderSize))));
                    helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_material_count));
                    helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
                    helper.setTextColor(R.id.tv_goods_amount, ContextHolder.getColor(R.color.router_stock_text_color));
                } else {
                    // Goods rows show the required amount after the slash, converted into the
                    // storage unit when that mode is on.
                    helper.setText(R.id.tv_goods_amount, "/ " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), NumberUtil.parseDouble(item.getGoodsAmount())))
                            : CountUtil.countToStr(item.getGoodsAmount())));
                    helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_checked_or_tobe_check_count_tag));
                    helper.setTextColor(R.id.tv_goods_amount, ContextHolder.getColor(R.color.router_normal_text_color));
                }
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));
                helper.setVisible(R.id.iv_image, imageModel);
                helper.setVisible(R.id.iv_image_small, !imageModel);
                helper.setVisible(R.id.tv_unit, true);
                helper.setVisible(R.id.printLabel, false);
                helper.setVisible(R.id.ll_error_regist, false);
                helper.setVisible(R.id.view_error_regist_empty, false);
                helper.setVisible(R.id.tv_serial_iuput, false);
                edtPicked = helper.getView(R.id.edt_picked);
                // 根据设置显示默认字段
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                // Only the row at position 0 gets the orange background, which marks the most
                // recently changed row.
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                // index is taken from the holder position at tap time rather than bind time, so
                // rows moved since the last bind still resolve correctly.
                edtPicked.setOnClickListener(v -> {
                    if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getGoodsAmount()))) {
                        ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                        return;
                    }
                    index = helper.getAdapterPosition();
                    showDialog(item);
                });
                // The unit popup replaces the plain unit text only when storage units are allowed
                // and the row has more than one unit.
                if (mGoodsConfig.isShowUnit()) {
                    helper.setVisible(R.id.tv_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
                    helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
                    TextView tv_select_unit = helper.getView(R.id.tv_select_unit);
                    helper.getView(R.id.ll_unit).setOnClickListener(v -> {
                        showGoodsUnitPopWindow(item, tv_select_unit, helper.getAdapterPosition());
                    });
                }
                // Red marks a row with fewer picked than required and green a complete one. The
                // amount is normalised through countToStr before the float comparison.
                if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getGoodsAmount()))) {
                    helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
                } else {
                    helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
                }
                helper.setVisible(R.id.layout_batch, false);
                helper.setVisible(R.id.v_line, false);
                helper.addOnClickListener(R.id.iv_image_small);
                // The batch line shows only when the row carries batches; the detail link opens
                // the full text, since the line may be cut short.
                helper.setVisible(R.id.ll_batch, !CollectionUtil.isEmpty(item.getBatchList()));
                helper.setText(R.id.tv_batchno, Util.getString(R.string.common_goods_batch) + batchListToStr(item.getBatchList()));
                helper.addOnClickListener(R.id.tv_batch_detail);
            }
        };

        // The image tag holds the large URL set in convert. The batch detail is checked against
        // the list size because the position can be stale after rows move.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
            if (view.getId() == R.id.tv_batch_detail && position < simpleAdapter.getData().size()) {
                WaveDetailBean.DataBean goods = simpleAdapter.getData().get(position);
                DialogUtil.tip(getView().getActivity(), batchListToStr(goods.getBatchList()), Util.getString(R.string.location_ok), null);
            }
        });
    }

    /**
     * Joins batches as "(batchNo) *amount" with "; " between entries, so two batches read "(A1)
     * *2; (B2) *3". An empty or null list gives "".
     */
    private String batchListToStr(List<BatchBean> batchList) {
        if (CollectionUtil.isEmpty(batchList)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (BatchBean batchBean : batchList) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("; ");
            }
            builder.append("(").append(StringUtil.val(batchBean.getBatchNo())).append(") *").append(CountUtil.countToStr(batchBean.getBatchAmount()));
        }
        return builder.toString();
    }

    /**
     * Prepares rows before display: null SKU barcodes become empty, not-check goods are filled to
     * their amount, and unit lists are parsed from JSON for storage-unit conversion.
     */
    private void initData(final List<WaveDetailBean.DataBean> list) {
        boolean isHideAllGoods = false;
        for (WaveDetailBean.DataBean bean : list) {
            if (bean.getSkuBarcode() == null) {
                bean.setSkuBarcode("");
            }

            // A matching row is filled only when its amount is positive, so a zero amount keeps a
            // zero count.
            if (!TextUtils.isEmpty(goodsNotCheckGoodTypes) && goodsNotCheckUtil.matchGoodsNotCheck(bean.getGoodsAttr(), bean.getIsGift(), notCheckType)) {

                if (NumberUtil.parseDouble(bean.getGoodsAmount()) > 0) {
                    bean.setPickedCount(NumberUtil.parseDouble(bean.getGoodsAmount()));
                }

                // Only a notCheckType containing "2" hides the row. Other types leave it visible
                // but already complete.
                if (notCheckType.contains("2")) {
                    autoFinishHideGoodsList.add(bean);
                }
            }
            if (!TextUtils.isEmpty(bean.getUnitListJson())) {
                bean.setUnitList(GsonUtil.jsonToList(bean.getUnitListJson(), ReceiveGoods.UnitInfo.class));
            }
        }
        // When every row is not-check the list is kept whole rather than emptied. This keeps the
        // list.get(0) calls below and in waveRefundCheck working, and confirmation then starts by
        // itself.
        if (autoFinishHideGoodsList.size() > 0) {
            if (autoFinishHideGoodsList.size() == list.size()) {
                isHideAllGoods = true;
            } else {
                list.removeAll(autoFinishHideGoodsList);
            }
        }
        simpleAdapter.setNewData(list);

        // The header shows the collect number when present, otherwise the wave number of the first
        // row.
        if (!TextUtils.isEmpty(collectNo)) {
            getView().getOrderTag().setText(Util.getString(R.string.location_collect_no));
            getView().setOrderNo(collectNo);
        } else {
            getView().setOrderNo(list.get(0).getWaveNo());
        }
        getView().getMaterialsCount().setText(String.format(Util.getString(R.string.location_include_order), orderSize));
        // Totals, progress and button visibility are set before any automatic confirmation, so
        // waveRefundCheck sees current sums.
        reCaculateData();
        if (isHideAllGoods) {
            waveRefundCheck();
        }
    }

    /**
     * Rejects any weight that does not parse to a value from 0 to 999999999. A parse failure gives
     * the -1 default, so non-numeric text is cleared as well.
     */
    private void initPackageEditTextListener() {
        getView().getViewPackageWeight().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editText = s.toString();
                if (TextUtils.isEmpty(editText)) {
                    return;
                }
                double result = NumberUtil.parseDouble(editText, -1);
                if (result < 0 || result > 999999999) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_weight_register_weight_tip));
                    getView().getViewPackageWeight().setText("");
                }
            }
        });
    }

    /**
     * A new storage unit is applied only when it differs from the current one. That row is redrawn
     * and the totals are recomputed, because both are shown in that unit.
     */
    private void showGoodsUnitPopWindow(WaveDetailBean.DataBean item, View anchor, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), anchor, position -> {
            String selectUnit = item.getUnitList().get(position).getUnitName();
            if (!StringUtil.val(item.getStorageUnit()).equals(selectUnit)) {
                item.setStorageUnit(selectUnit);
                simpleAdapter.notifyItemChanged(goodsPosition);
                reCaculateData();
            }
        });
    }

    /**
     * Opens the count editor. It is prefilled with the current picked count, or with the full
     * amount when nothing is picked yet, so one tap can confirm the whole row.
     */
    private void showDialog(final WaveDetailBean.DataBean item) {
        String pickedCountStr = CountUtil.countToStr(item.getPickedCount());
        double pickedCount = !TextUtils.isEmpty(pickedCountStr) && !pickedCountStr.equals(getString(R.string.common_zero))
                ? NumberUtil.parseDouble(pickedCountStr) : NumberUtil.parseDouble(item.getGoodsAmount());
        /*已验收数(转换为当前存储单位)*/
        double checkNum = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), pickedCount) : pickedCount;
        // Material rows have no ceiling. Goods rows are capped at their amount, converted into the
        // storage unit for the dialog.
        double maxCount;
        double countUpperLimit;//上限计算数
        if (Util.getString(R.string.common_one).equals(item.getIsMaterial())) {//耗材的场景不设上限值
            maxCount = Double.MAX_VALUE;
            countUpperLimit = maxCount;
        } else {
            countUpperLimit = NumberUtil.parseDouble(item.getGoodsAmount());
            maxCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), countUpperLimit) : countUpperLimit;
        }
        double finalMaxCount = maxCount;
        double finalCountUpperLimit = countUpperLimit;
        // The dialog works in display units with a minimum of 0. The callback maps the entered
        // value back into the row's unit before storing it.
        DialogUtil.setCount(getView().getActivity(), checkNum, finalMaxCount, 0d, "",
                Util.getString(R.string.location_goods_check_count_limit), countNum -> {
                    double result;
                    // Unchanged input keeps the stored count, and input at the maximum stores the
                    // exact amount. Both avoid a round trip through conversion, so a full row
                    // still compares equal in reCaculateData.
                    if (allowSelectStorageUnit) {
                        if (countNum == checkNum) {//未做变更则结果等于已收货数，否则不等于已收货数
                            result = pickedCount;
                        } else if (countNum == finalMaxCount) {
                            result = finalCountUpperLimit;
                        } else if (checkNum != 0 && !NumberUtil.isInteger(countNum)) {
                            //判断变更为非整数：已验收数累计为原已验收数加上计算数(录入收货数和原已验收数之差）转原匹配单位后的值
                            double changeNum = DoubleUtil.sub(countNum, checkNum);
                            result = DoubleUtil.doubleAdd(pickedCount, BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), changeNum));
                        } else {
                            result = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), countNum);
                        }
                    } else {
                        result = countNum;
                    }
                    // The cap is checked again in row units after conversion, because the
                    // converted value can land above the amount even when the entry did not.
                    if (!Util.getString(R.string.common_one).equals(item.getIsMaterial()) && result > NumberUtil.parseFloat(item.getGoodsAmount())) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_check_count_limit));
                        return;
                    }
                    // refreshData(false) marks this as a manual edit, so a completed wave confirms
                    // without the scan-once prompt.
                    item.setPickedCount(result);
                    refreshData(false);
                });
    }

    /**
     * The menu popup is built once and reused. Its single entry opens the settings screen, whose
     * changes onResume then picks up.
     */
    public void showPopView() {
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(Util.getString(R.string.location_checkgoods_local_setting));
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), WaveCheckOutSetActivity.class));
            });
        }
        popupWindow.show(getView().getMenuItem());
    }

    /**
     * 统计验货数值是否相等，相等则返回true
     */
    private boolean reCaculateData() {
        List<WaveDetailBean.DataBean> list = simpleAdapter.getData();
        double goodsTotal = 0;
        checkAmount = 0;
        for (WaveDetailBean.DataBean bean : list) {
            if (!Util.getString(R.string.common_one).equals(bean.getIsMaterial())) {
                if (allowSelectStorageUnit) {
                    checkAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickedCount());
                    goodsTotal += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), NumberUtil.parseDouble(bean.getGoodsAmount()));
                } else {
                    checkAmount += bean.getPickedCount();
                    goodsTotal = DoubleUtil.doubleAdd(goodsTotal, NumberUtil.parseDouble(bean.getGoodsAmount()));
                }
            }
        }
        //正常商品验收情况现实出库单明细中不含包材的情况
        getView().setCheckedCount(CountUtil.countToStr(checkAmount) + "/" + CountUtil.countToStr(goodsTotal));
        setProgressBar((float) (checkAmount / goodsTotal) * 100);
        // The confirm button is hidden until at least one non-material unit is counted.
        if (checkAmount == 0) {
            getView().getBtnConfirm().setVisibility(View.GONE);
        } else {
            getView().getBtnConfirm().setVisibility(View.VISIBLE);
        }
        return DoubleUtil.e(checkAmount, goodsTotal) && !DoubleUtil.e(goodsTotal, 0);
    }


    /**
     * Picker and packer taps load candidates from the server only the first time; later taps reuse
     * the cached list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_confirm) {
            waveRefundCheck();
        } else if (id == R.id.ll_recommond_materials) {
            if (!CollectionUtil.isEmpty(materialStrList)) {
                HeadPopupWindow headPopupWindow = new HeadPopupWindow(materialStrList);
                headPopupWindow.initPope();
                headPopupWindow.show(getView().getMaterials());
            }
        } else if (id == R.id.tv_regist_picker) {
            if (pickerList.size() > 0) {
                showPopupChooseRole(getView().getRegistPickerView(), pickerList, false);
            } else {
                getRoles(ROLE_NAME_PICKER, getView().getRegistPickerView(), false);
            }
        } else if (id == R.id.tv_regist_packer) {
            if (packerList.size() > 0) {
                showPopupChooseRole(getView().getRegistPackerView(), packerList, true);
            } else {
                getRoles(ROLE_NAME_PACKER, getView().getRegistPackerView(), true);
            }
        }
    }

    /**
     * Looks up the first position whose name contains roleName, loads that position's users,
     * caches them by isPacker and then opens the chooser. When no position matches, the lookup
     * stops with a failure toast and no second request.
     */
    private void getRoles(String roleName, TextView v, boolean isPacker) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> data) {
                String positionId = null;
                for (PositionRoleBean positionRoleBean : data) {
                    if (positionRoleBean.getPositionName() != null && positionRoleBean.getPositionName().contains(roleName)) {
                        positionId = positionRoleBean.getPositionId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(positionId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                    return;
                }
                CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity(), positionId
                        , new CallBack<List<RoleDetailBean>>() {
                            @Override
                            public void onSuccess(List<RoleDetailBean> data) {
                                if (isPacker) {
                                    packerList.clear();
                                    packerList.addAll(data);
                                } else {
                                    pickerList.clear();
                                    pickerList.addAll(data);
                                }
                                showPopupChooseRole(v, data, isPacker);
                            }
                        });
            }
        });
    }

    /**
     * Selecting a person sets the label and the field. The choice is saved as JSON to StringCache
     * only in remember mode, and init reads it back.
     */
    private void showPopupChooseRole(TextView v, List<RoleDetailBean> data, boolean isPacker) {
        DialogUtil.popupSearch(data, v, roleDetailBean -> {
            v.setText(roleDetailBean.getRealName());
            if (isPacker) {
                mPacker = roleDetailBean;
                if (settingBean.getRegisterPackerType().equals("记住上次选择")) {
                    StringCache.put("WAVE_CHECK_LAST_PACKER", GsonUtil.gsonString(roleDetailBean));
                }
            } else {
                mPicker = roleDetailBean;
                if (settingBean.getRegisterShipperType().equals("记住上次选择")) {
                    StringCache.put("WAVE_CHECK_LAST_PICKER", GsonUtil.gsonString(roleDetailBean));
                }
            }
        });
    }

    /**
     * 根据订单号获取推荐包材
     */
    private void getOrderRecommondMaterials(List<String> orderList) {
        materialStrList.clear();
        getView().showProgress(true);
        WavesCheckOutModel.getOrderMaterials(GsonUtil.gsonString(orderList),
                new DFHttpCallBack<DFResponse<List<RecommondMaterial>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<RecommondMaterial>> response) {
                        // Callbacks may arrive after the screen has gone, so each one stops when
                        // getView() is null.
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() == 200 && response.getResult().getData() != null) {
                            recommondMaterials = response.getResult().getData();
                            String tempMaterialStr = null;
                            for (RecommondMaterial recommondMaterial : recommondMaterials) {
                                if (recommondMaterial.getRecommendSuccess() == 1 && !CollectionUtil.isEmpty(recommondMaterial.getPackMaterialList())) {
                                    for (RecommondMaterial.MaterialBean bean : recommondMaterial.getPackMaterialList()) {
                                        materialStrList.add(StringUtil.val(bean.getGoodsName()));
                                    }
                                } else {
                                    tempMaterialStr = recommondMaterial.getRecommendPackMaterial();
                                }
                            }
                            if (materialStrList.size() == 0 && !TextUtils.isEmpty(tempMaterialStr)) {
                                materialStrList.add(tempMaterialStr);
                            }

                            if (!CollectionUtil.isEmpty(materialStrList)) {
                                getView().getMaterials().setText(materialStrList.get(0));
                            }
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            Util.playFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) {
                            return;
                        }
                        getView().showProgress(false);
                        // An empty list after the request clears the materials label, including
                        // after failures.
                        if (CollectionUtil.isEmpty(materialStrList)) {
                            getView().getMaterials().setText("");
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        if (getView() == null) {
                            return;
                        }
                        if (errorMsg != null) {
                            PrintUtil.toastMakeText(errorMsg);
                        }
                        Util.playFail();
                    }
                });
    }

    /**
     * 验货
     *
     * @param isCheckExpire 是否校验过期
     */
    private void confirmOrder(int isCheckExpire) {
        if (settingBean.isRegisterShipper() && TextUtils.isEmpty(getView().getRegistPickerView().getText().toString())) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_picker_empty_error));
            Util.playFail();
            return;
        }
        if (settingBean.isRegisterPacker() && TextUtils.isEmpty(getView().getRegistPackerView().getText().toString())) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_packer_empty_error));
            Util.playFail();
            return;
        }

        // 去重处理
        String waveId = simpleAdapter.getData().get(0).getWaveId() + "";
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(TextUtils.isEmpty(collectNo) ? waveId : collectNo));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        // Sends the collect number with type 2 or the wave id with type 1, plus the expiry flag,
        // start time, material JSON and weight/person JSON. Either JSON may be null when empty.
        WavesCheckOutModel.getWaveCheckOutConfirm(!TextUtils.isEmpty(collectNo) ? collectNo : waveId
                , TextUtils.isEmpty(collectNo) ? 1 : 2, isCheckExpire + "", checkStartTime
                , getMaterialJsonStr(), getRegisterWeightJsonStr()
                , new DFHttpCallBack<DFResponse<WaveDetailBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<WaveDetailBean> response) {
                        if (getView() == null) {
                            return;
                        }
                        // On success the screen returns RESULT_FIRST_USER and closes. An
                        // approval-flow flag of "0" still raises a tip on that activity.
                        if (response.getCode() == 200) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_check_out_success));
                            DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_check_out_success));
                            getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                            getView().getActivity().finish();
                            if (response.getResult().getData() != null && "0".equals(response.getResult().getData().getApproveFlowSuccess())) {
                                Util.playFail();
                                DialogUtil.tip(getView().getActivity(), ResponseUtil.error(response.getResult().getData().getApproveFlowMsg(), response));
                            }
                        } else {
                            // Failures are reported in priority order: order numbers, then stock
                            // shortage with format 3 for waves or 4 for collects, then the expiry
                            // subcode offering a retry, then the generic error.
                            if (response.getResult().getData() != null && response.getResult().getData().getOrderNoList() != null && response.getResult().getData().getOrderNoList().size() > 0) {
                                List<String> orderNoList = response.getResult().getData().getOrderNoList();
                                if (orderNoList.size() == 1) {
                                    ToastUtil.toastFail(orderNoList.get(0) + ResponseUtil.error(response));
                                } else {
                                    ToastUtil.toastFail(orderNoList.get(0) + Util.getString(R.string.common_as_so) + ResponseUtil.error(response));
                                }
                            } else if (response.getResult().getData() != null && response.getResult().getData().getLackStockResult() != null) {
                                String str = InventoryShortageDataToStr.dataToStr(
                                        response.getResult().getData().getLackStockResult(), TextUtils.isEmpty(collectNo) ? 3 : 4);
                                DialogUtil.inventoryShortageException(getView().getActivity(), str, null, null, true);
                            } else if (response.getResult().getData() != null && response.getSubCode().equals("0059310027") && !CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                                DialogUtil.exception(getView().getActivity(), Util.toStringList(response.getResult().getData().getExpireOrderNos()), v -> confirmOrder(0));
                            } else {
                                ToastUtil.toastFail(ResponseUtil.error(response));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) {
                            return;
                        }
                        getView().showProgress(false);
                        // The key is released when the request ends, so a failed submission can be
                        // retried.
                        requestIds.remove(pdaRequestId);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        if (getView() == null) {
                            return;
                        }
                        if (errorMsg != null) {
                            PrintUtil.toastMakeText(errorMsg);
                        }
                    }
                });
    }


    /**
     * Gate before confirmation. In strict mode incomplete counts stop here; otherwise the first
     * row's wave number is checked for refunds. Confirmation with expiry checking follows only
     * when the tips or failure dialog return true.
     */
    private void waveRefundCheck() {
        if (countStrictCheck && !reCaculateData()) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_picked_unequal_to_count));
            Util.playFail();
            return;
        }
        final String orderId = simpleAdapter.getData().get(0).getWaveNo();
        List<String> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        getView().showProgress(true);
        RefundCheckUtil.waveRefundCheck(getView().getActivity(), 1, orderIds, new CallBack<List<RefundOrderBean>>() {
            @Override
            public void onSuccess(List<RefundOrderBean> data) {
                getView().showProgress(false);
                showRefundTips(data);
            }

            @Override
            public void onFail(String errorMsg) {
                Util.playFail();
                getView().showProgress(false);
                RefundCheckUtil.showRefundFail(getView().getActivity(), errorMsg, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data != null && data) {
                            confirmOrder(1);
                        }
                    }
                });
            }
        });
    }

    /**
     * A true answer confirms. Any other answer closes the screen with RESULT_FIRST_USER and
     * submits nothing.
     */
    private void showRefundTips(List<RefundOrderBean> orderBeanList) {
        RefundCheckUtil.showRefundTips(getView().getActivity(), orderBeanList, true, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data != null && data) {
                    confirmOrder(1);
                } else {
                    getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }
        });
    }

    /**
     * Matches a scan in three stages: each row's comma-separated SKU barcodes, then main barcodes
     * of incomplete rows, then a server lookup. The same SKU can appear in several rows, so a full
     * row does not stop the search for one with room.
     */
    private void dealGoodNo(final String barcode) {
        // 存在虽然已匹配好了，但是超数了无法继续的场景，所以，需要单独处理下逻辑
        boolean hasScanGoodsButNotEnough = false;
        for (int i = 0; i < simpleAdapter.getData().size(); i++) {
            WaveDetailBean.DataBean bean = simpleAdapter.getData().get(i);
            List<String> scanBarcodes = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                String[] barcodes = bean.getSkuBarcode().toUpperCase().split(",");
                for (String b : barcodes) {
                    scanBarcodes.add(InterceptUtil.getSystemInterceptBarcode(b, systemGoodsBarcodeIntercept));
                }
                if (scanBarcodes.contains(barcode.toUpperCase())) {
                    // 未超数 或者 耗材的场景可以超数
                    if (bean.getPickedCount() < NumberUtil.parseFloat(bean.getGoodsAmount()) || Util.getString(R.string.common_one).equals(bean.getIsMaterial())) {
                        index = i;
                        // In scan-once mode one scan fills a goods row to its amount. Material
                        // rows always add one per scan.
                        if (settingBean.getReceiveScanMode().equals("仅扫描一次") && !Util.getString(R.string.common_one).equals(bean.getIsMaterial())) {
                            bean.setPickedCount(NumberUtil.parseDouble(bean.getGoodsAmount()));
                        } else {
                            // Only the first listed SKU barcode counts as one unit. With "A,B",
                            // scanning "A" adds 1, while "B" goes to the assist conversion, which
                            // adds its unit rate; index is already set for refreshData there.
                            if (!scanBarcodes.get(0).equals(barcode.toUpperCase())) {
                                getAssistBarcodeConvert(barcode, bean);
                                return;
                            }
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                        }
                        refreshData(true);
                        return;
                    } else {
                        hasScanGoodsButNotEnough = true;
                    }
                }
            }
        }
        // The limit error is shown only when every row with a matching barcode was full.
        if (hasScanGoodsButNotEnough) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_check_count_limit));
            return;
        }
        // dataBeanList 匹配主条码
        List<WaveDetailBean.DataBean> dataBeanList = new ArrayList<>();
        for (WaveDetailBean.DataBean bean : simpleAdapter.getData()) {
            if (!TextUtils.isEmpty(bean.getMainBarcode()) && bean.getMainBarcode().equalsIgnoreCase(barcode) && bean.getPickedCount() < NumberUtil.parseFloat(bean.getGoodsAmount())) {
                dataBeanList.add(bean);
            }
        }

        boolean needSelectSpecialGoods = true;
        // With auto assignment, the first incomplete row sharing the main barcode is taken even
        // when several match. Otherwise several matches open the selection screen and
        // onActivityResult applies the choice.
        if (mainBarcodeAutoAssign && dataBeanList.size() > 0) {
            needSelectSpecialGoods = false;
        }

        if (dataBeanList.size() == 1 || !needSelectSpecialGoods) {
            WaveDetailBean.DataBean bean = dataBeanList.get(0);
            if (settingBean.getReceiveScanMode().equals("仅扫描一次")) {
                bean.setPickedCount(NumberUtil.parseDouble(bean.getGoodsAmount()));
            } else {
                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
            }
            index = simpleAdapter.getData().indexOf(bean);
            refreshData(true);
        } else if (dataBeanList.size() > 1) {
            mList.clear();
            for (WaveDetailBean.DataBean b : dataBeanList) {
                mList.add(new SelectGoodsBean(b.getImg(), b.getMainBarcode(), b.getGoodsNo(), b.getGoodsName(), b.getSkuId(), null, b.getSkuBarcode(), null,
                        b.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        } else {
            // No row matched, so the barcode is looked up to see whether it is packaging material
            // or a package.
            verifyIsPackageGoods(barcode);
        }
    }

    /**
     * Classifies an unmatched barcode from the first lookup result. Material (attr 4) is accepted
     * only with registration on: it expands as a package, adds one to an existing material row, or
     * becomes a new top row after the owner check. Non-material is accepted only as a package.
     */
    private void verifyIsPackageGoods(String barcode) {
        WavesCheckOutModel.getGoodsDetail(barcode, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE"
                            , Util.getString(R.string.location_goods_unbelong_to_wave));
                    return;
                }
                List<ReceiveGoods> goodsList = response.getResult().getData();
                if (goodsList == null || goodsList.size() <= 0) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE"
                            , Util.getString(R.string.location_goods_unbelong_to_wave));
                } else {
                    ReceiveGoods goods = goodsList.get(0);
                    if (goods.getGoodsAttr() == goodsIsMaterial) {
                        if (settingBean.isRegisterMaterials()) {
                            if (goods.getIsPackageInfo() == 1) {
                                getPackageSkuDetail(goods.getGoodsId(), true);
                                return;
                            }
                            for (WaveDetailBean.DataBean bean : simpleAdapter.getData()) {
                                if (Util.getString(R.string.common_one).equals(bean.getIsMaterial()) && bean.getSkuId().equals(goods.getSkuId())) {
                                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                                    simpleAdapter.notifyItemChanged(simpleAdapter.getData().indexOf(bean));
                                    Util.playSuccess();
                                    checkPmStock(bean);
                                    return;
                                }
                            }
                            // A non-zero owner type means the material belongs to an owner, and it
                            // must be this wave's owner.
                            if (goods.getOwnerType() != 0 && !goods.getOwnerId().equals(ownerId)) {
                                ToastUtil.toastFail(Util.getString(R.string.common_material_owner_error));
                                return;
                            }
                            Util.playSuccess();
                            WaveDetailBean.DataBean dataBean = new WaveDetailBean.DataBean();
                            dataBean.setIsMaterial(Util.getString(R.string.common_one));
                            dataBean.setGoodsName(goods.getGoodsName());
                            dataBean.setSkuName(goods.getSkuName());
                            dataBean.setUnit(goods.getUnitName());
                            dataBean.setSkuId(goods.getSkuId());
                            dataBean.setGoodsNo(goods.getGoodsNo());
                            dataBean.setMainBarcode(goods.getMainBarcode());
                            // Only the first barcode is stored, so later scans of it add one
                            // through the first stage of dealGoodNo.
                            dataBean.setSkuBarcode(TextUtils.isEmpty(goods.getSkuBarcode()) ? ""
                                    : goods.getSkuBarcode().split(",")[0]);
                            dataBean.setPickedCount(1);
                            dataBean.setIsPackageInfo(goods.getIsPackageInfo());
                            dataBean.setGoodsId(goods.getGoodsId());

                            simpleAdapter.getData().add(0, dataBean);
                            simpleAdapter.notifyDataSetChanged();
                            getView().getList().smoothScrollToPosition(0);
                            // Material rows are excluded from the totals, so this path checks
                            // stock without recalculating or confirming.
                            checkPmStock(dataBean);
                        } else {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE"
                                    , Util.getString(R.string.location_goods_unbelong_to_wave));
                        }
                    } else {
                        if (goods.getIsPackageInfo() == 1) {
                            getPackageSkuDetail(goods.getGoodsId(), false);
                        } else {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE"
                                    , Util.getString(R.string.location_goods_unbelong_to_wave));
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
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
     * 获取套装商品详情
     *
     * @param goodsId    商品id
     * @param isMaterial 是否为包材
     */
    private void getPackageSkuDetail(String goodsId, boolean isMaterial) {
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(goodsId, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<PackageGoodsBean> packageGoodsList = response.getResult().getData();

                    if (isMaterial) { // 处理包材
                        PackageGoodsBean pb = packageGoodsList.get(0);
                        // Ownership is checked on the first component only, and it applies to the
                        // whole package.
                        if (pb.getOwnerType() != 0 && !pb.getOwnerId().equals(ownerId)) {
                            ToastUtil.toastFail(Util.getString(R.string.common_material_owner_error));
                            return;
                        }
                        List<WaveDetailBean.DataBean> tempDataBeanList = new ArrayList<>();
                        for (PackageGoodsBean packageGoods : packageGoodsList) {
                            WaveDetailBean.DataBean dataBean = new WaveDetailBean.DataBean();
                            dataBean.setIsMaterial(Util.getString(R.string.common_one));
                            dataBean.setGoodsName(packageGoods.getGoodsName());
                            dataBean.setSkuName(packageGoods.getSkuProperitesName());
                            dataBean.setUnit(packageGoods.getUnitName());
                            dataBean.setSkuId(packageGoods.getSkuId());
                            dataBean.setGoodsNo(packageGoods.getGoodsNo());
                            dataBean.setSkuBarcode(TextUtils.isEmpty(packageGoods.getSkuBarcode()) ? ""
                                    : packageGoods.getSkuBarcode().split(",")[0]);
                            dataBean.setPickedCount(NumberUtil.parseDouble(packageGoods.getGoodsAmount()));
                            dataBean.setMainBarcode(packageGoods.getMainBarcode());
                            dataBean.setIsPackageInfo(0);
                            dataBean.setGoodsId(packageGoods.getGoodsId());
                            tempDataBeanList.add(dataBean);
                        }
                        List<WaveDetailBean.DataBean> needAddGoods = new ArrayList<>();
                        List<WaveDetailBean.DataBean> needCheckGoods = new ArrayList<>();
                        //套装包材逐个判断是否已在验货列表中
                        for (WaveDetailBean.DataBean tempDataBean : tempDataBeanList) {
                            boolean isAdd = false;
                            for (WaveDetailBean.DataBean dataBean : simpleAdapter.getData()) {
                                if (Util.getString(R.string.common_one).equals(dataBean.getIsMaterial()) && dataBean.getSkuId().equals(tempDataBean.getSkuId())) {
                                    dataBean.setPickedCount(DoubleUtil.doubleAdd(dataBean.getPickedCount(), tempDataBean.getPickedCount()));
                                    needCheckGoods.add(dataBean);
                                    isAdd = true;
                                    break;
                                }
                            }
                            if (!isAdd) {
                                needAddGoods.add(tempDataBean);
                            }
                        }
                        if (needAddGoods.size() > 0) {
                            simpleAdapter.getData().addAll(needAddGoods);
                            needCheckGoods.addAll(needAddGoods);
                            simpleAdapter.notifyDataSetChanged();
                        }

                        checkPmStock(needCheckGoods);
                        return;
                    }
                    // The first pass checks that every component fits some row of its SKU, and
                    // returns before anything changes. With a component of 2 and a row at 3/5 the
                    // package fits, but at 4/5 nothing is counted.
                    for (PackageGoodsBean packageGoods : packageGoodsList) {
                        boolean isMatch = false;
                        for (WaveDetailBean.DataBean bean : simpleAdapter.getData()) {
                            if (packageGoods.getSkuId().equals(bean.getSkuId())
                                    && DoubleUtil.doubleAdd(bean.getPickedCount(), NumberUtil.parseDouble(packageGoods.getGoodsAmount()))
                                    <= NumberUtil.parseFloat(bean.getGoodsAmount())) {
                                isMatch = true;
                                break;
                            }
                        }
                        if (!isMatch) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE"
                                    , Util.getString(R.string.location_goods_wave_no_find));
                            return;
                        }
                    }
                    // 累加套装内商品的验货数
                    WaveDetailBean.DataBean bean = null;
                    // Each component is added to the first row with its skuId that still has room
                    // for it. The last row updated is moved to the top below.
                    for (PackageGoodsBean packageGoods : packageGoodsList) {
                        for (WaveDetailBean.DataBean dataBean : simpleAdapter.getData()) {
                            if (packageGoods.getSkuId().equals(dataBean.getSkuId())
                                    && DoubleUtil.doubleAdd(dataBean.getPickedCount(), NumberUtil.parseDouble(packageGoods.getGoodsAmount()))
                                    <= NumberUtil.parseFloat(dataBean.getGoodsAmount())) {
                                dataBean.setPickedCount(DoubleUtil.doubleAdd(dataBean.getPickedCount(), NumberUtil.parseDouble(packageGoods.getGoodsAmount())));
                                bean = dataBean;
                                break;
                            }
                        }
                    }
                    // 排到第一个
                    if (bean != null) {
                        simpleAdapter.getData().remove(bean);
                        simpleAdapter.getData().add(0, bean);
                    }
                    Util.playSuccess();
                    simpleAdapter.notifyDataSetChanged();
                    // Passing false means completion confirms without the scan-once prompt.
                    checkAndComfirm(false);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 校验包材库存
     */
    private void checkPmStock(WaveDetailBean.DataBean pmItem) {
        List<WaveDetailBean.DataBean> tempList = new ArrayList<>();
        tempList.add(pmItem);
        checkPmStock(tempList);
    }

    /**
     * Sends each row's current picked count, with a copy of the order ids, to the shared stock
     * check.
     */
    private void checkPmStock(final List<WaveDetailBean.DataBean> pmItems) {
        List<CheckPmStockBean> pmStockBeans = new ArrayList<>();
        for (WaveDetailBean.DataBean p : pmItems) {
            pmStockBeans.add(new CheckPmStockBean(p.getSkuId(), p.getPickedCount(), p.getSkuName(),
                    p.getGoodsNo(), p.getGoodsName(), p.getUnit(), p.getSkuBarcode(),
                    p.getGoodsId(), p.getIsPackageInfo()));
        }
        List<String> orderNoIds = new ArrayList<>(orderIdList);

        CheckPackMaterialStockHelper.checkPmStock(getView().getActivity(), pmStockBeans, orderNoIds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == StringKey.REQUESTCODE) {
            String skuId = data.getStringExtra("SELECT_GOODS");
            List<WaveDetailBean.DataBean> list = simpleAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                WaveDetailBean.DataBean bean = list.get(i);
                if (bean.getSkuId().equals(skuId)) {
                    index = i;
                    if (settingBean.getReceiveScanMode().equals("仅扫描一次")) {
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getGoodsAmount()));
                    } else {
                        bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                    }
                    refreshData(true);
                    return;
                }
            }
        }
    }

    /**
     * With more than one row, the row at index moves to the top, and the old top row goes to the
     * end when it is full. For [A 3/3, B, C] with index 2 the result is [C, B, A]. A single row is
     * not moved.
     */
    private void refreshData(boolean isCountAddByScan) {
        if (simpleAdapter.getData().size() > 1) {
            WaveDetailBean.DataBean tempBean = simpleAdapter.getData().get(0);
            WaveDetailBean.DataBean bean = simpleAdapter.getData().get(index);
            simpleAdapter.getData().remove(index);
            simpleAdapter.getData().add(0, bean);
            if (index != 0 && tempBean.getPickedCount() == NumberUtil.parseFloat(tempBean.getGoodsAmount())) {
                simpleAdapter.getData().remove(tempBean);
                simpleAdapter.getData().add(tempBean);
            }
            getView().getList().smoothScrollToPosition(0);
            // Material rows are excluded from the totals, so a stock check is their only
            // follow-up.
            if (Util.getString(R.string.common_one).equals(bean.getIsMaterial())) {
                checkPmStock(bean);
            }
        }
        simpleAdapter.notifyDataSetChanged();
        checkAndComfirm(isCountAddByScan);
        Util.playSuccess();
    }

    /**
     * A completed wave confirms straight away, except after a scan in scan-once mode, where the
     * operator is asked first.
     */
    private void checkAndComfirm(boolean isCountAddByScan) {
        if (reCaculateData()) {
            if (isCountAddByScan && settingBean.getReceiveScanMode().equals("仅扫描一次")) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_wave_check_finish_promote), v -> {
                    waveRefundCheck();
                }, null);
            } else {
                waveRefundCheck();
            }
        }
    }

    private void setProgressBar(float status) {
        getView().getPbProgress().setProgress(status);
    }

    /**
     * Converts an assist barcode into units of the row. The first candidate with the row's SKU
     * supplies its unit list, and the barcode unit rate is divided by the row unit rate: 12 and 1
     * add 12. A missing rate stops the scan, and a result above the amount is rejected.
     */
    private void getAssistBarcodeConvert(final String value, final WaveDetailBean.DataBean goods) {
        CommonPresenter.getAssistBarcodeConvert(value, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> list) {
                if (list != null && list.size() > 0) {
                    List<AssistBarcodeConvertBean> tempBeans = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : list) {
                        if (bean.getSkuId().equals(goods.getSkuId())) {
                            tempBeans.add(bean);
                            break;
                        }
                    }
                    if (tempBeans.size() > 0) {
                        double barcodeRate = 0D, goodsUnitRate = 0D;
                        for (AssistBarcodeConvertBean.UnitListBean bean : tempBeans.get(0).getUnitList()) {
                            if (tempBeans.get(0).getBarcodeUnitName().equals(bean.getUnitName())) {
                                barcodeRate = NumberUtil.parseDouble(bean.getCountRate());
                            }
                            if (bean.getUnitName().equals(goods.getUnit())) {
                                goodsUnitRate = NumberUtil.parseDouble(bean.getCountRate());
                            }
                        }
                        if (barcodeRate == 0 || goodsUnitRate == 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                            return;
                        }
                        double tempCount = barcodeRate / goodsUnitRate + goods.getPickedCount();
                        if (tempCount > NumberUtil.parseDouble(goods.getGoodsAmount())) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE"
                                    , Util.getString(R.string.location_goods_check_count_limit));
                            return;
                        }
                        goods.setPickedCount(CountUtil.countToDouble(tempCount));
                        refreshData(true);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                    }
                } else {
                    // An empty result is treated as a failure with an empty message.
                    onFail("");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A failure carrying a subcode is shown through the subcode-aware toast. Otherwise
                // a fail sound plays with any plain message.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    Util.playFail();
                    if (errorMsg != null) {
                        PrintUtil.toastMakeText(errorMsg);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation only when some non-material count is above zero. Counts on material
     * rows alone do not trigger the prompt.
     */
    private void processBack() {
        if (checkAmount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_cancle_outbound_inspection_prompt)
                    , v -> {
                        getView().getActivity().finish();
                    });
        } else {
            getView().getActivity().finish();
        }
    }


    /**
     * 获取验货的包材拼接字符串
     */
    private String getMaterialJsonStr() {
        List<RecommondMaterial.MaterialBean> materialBeans = new ArrayList<>();
        // 获取推荐包材信息
        if (settingBean.isShowMaterials() && "引用推荐包材登记".equals(settingBean.getMaterialsApply()) &&
                !CollectionUtil.isEmpty(materialStrList) && !CollectionUtil.isEmpty(recommondMaterials)) {
            for (RecommondMaterial recommondMaterial : recommondMaterials) {
                if (recommondMaterial.getRecommendSuccess() == 1 && !CollectionUtil.isEmpty(recommondMaterial.getPackMaterialList())) {
                    for (RecommondMaterial.MaterialBean bean : recommondMaterial.getPackMaterialList()) {
                        // These writes change the beans held in recommondMaterials themselves,
                        // copying the unit name and order id onto each before serialisation.
                        bean.setUnit(bean.getUnitName());
                        bean.setOrderId(recommondMaterial.getOrderId());
                    }
                    materialBeans.addAll(recommondMaterial.getPackMaterialList());
                }
            }
        }
        if (settingBean.isRegisterMaterials()) {
            for (WaveDetailBean.DataBean bean : simpleAdapter.getData()) {
                if (Util.getString(R.string.common_one).equals(bean.getIsMaterial())) {
                    for (String orderNo : orderIdList) {
                        materialBeans.add(new RecommondMaterial.MaterialBean(bean.getSkuName(), bean.getGoodsNo(), bean.getGoodsName(),
                                bean.getSkuBarcode(), bean.getSkuId(),
                                CountUtil.countToStr(bean.getPickedCount()), orderNo, bean.getUnit()));
                    }

                }
            }
        }
        if (!CollectionUtil.isEmpty(materialBeans)) {
            return GsonUtil.gsonString(materialBeans);
        } else {
            return null;
        }
    }

    /**
     * Builds the weight and person data, or null when nothing applies. Manual weight is sent only
     * when entered, with type "0", and kilograms are scaled, so 1.25 becomes "1250". Non-manual
     * modes send type "2" with weight "0".
     */
    private String getRegisterWeightJsonStr() {
        Map<String, Object> map = new HashMap<>(16);
        if (settingBean.isRegisterWieght()) {
            if ("手工输入".equals(settingBean.getWeightType())) {
                if (!TextUtils.isEmpty(EditTextUtil.getString(getView().getViewPackageWeight()))) {
                    double count = CountUtil.countToDouble(EditTextUtil.getString(getView().getViewPackageWeight()));
                    if ("kg".equals(settingBean.getWeightUnit())) { // 传给后台之前重量乘1000，单位为g
                        count = count * 1000;
                    }
                    map.put("weightType", "0");
                    map.put("packageWeight", CountUtil.countToStr(count));
                }
            } else {
                map.put("weightType", "2");
                map.put("packageWeight", "0");
            }
        }
        // Picker and packer are sent only when their registration is on and a person was chosen or
        // restored.
        if (settingBean.isRegisterShipper() && mPicker != null) {
            map.put("picker", mPicker.getRealName());
            map.put("pickerId", mPicker.getUserId());
        }
        if (settingBean.isRegisterPacker() && mPacker != null) {
            map.put("packer", mPacker.getRealName());
            map.put("packerId", mPacker.getUserId());
        }
        if (!map.isEmpty()) {
            return GsonUtil.toJson(map);
        }
        return null;
    }

}
