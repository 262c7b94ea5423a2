package jky.df.pda.goodslocation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.InventoryBean;
import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.bean.print.PrintPositionBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.constant.PosiType;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ClipboardUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.CheckGoodsDetailActivity;
import jky.df.pda.goodslocation.bean.CheckLocationBean;
import jky.df.pda.goodslocation.bean.InventoryHwBean;
import jky.df.pda.goodslocation.model.GoodsHwModel;

import org.greenrobot.eventbus.EventBus;

public class LocationFragment extends BaseCheckGoodsFragment<CheckLocationBean> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code for the no-list inventory screen opened by the confirm button; onActivityResult
     * reloads the position only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_INVENTORY = 153;

    private TextView tvGoodsValue; //货位值
    private TextView tvJianHuoValue; //捡货分区值
    private TextView tvGoodsSectonValue; //货区
    private TextView tvStockAmount; //库存数
    private RecyclerView rvLocationList;
    private Button btConfirm;
    /**
     * Status text from the last setData; initAdapter sets the empty view only when it equals the
     * location_hw_free string.
     */
    private String positionStatus;
    /**
     * When this is 1, release, count, replenishment, capacity and the confirm button all stop with
     * a system-position toast.
     */
    private int isSysPosition;//是否是系统货位
    /**
     * Set to 1 in initView when the stock-check config is "1"; passed unchanged to the inventory
     * check request.
     */
    private int isStockHide;
    /**
     * Created in initView; it carries the release, count, replenishment and limit requests.
     */
    private GoodsHwModel model;
    /**
     * A new adapter is built on every setData and is handed the goodsList field through
     * setNewData.
     */
    private BaseQuickAdapter<CheckLocationBean.Goods, BaseViewHolder> adapter;

    /**
     * Holds the single entry of the latest count submission; inventory clears and refills it, and
     * it is also serialised for the classification screen.
     */
    private final List<InventoryBean> inventoryGoods = new ArrayList<>(); //盘点商品
    /**
     * Swipe rows indexed by data position and kept current by convert, so a finished replenishment
     * or capacity action can close the row it came from. A null slot means no layout is currently
     * bound at that position.
     */
    private final List<SwipeMenuLayout> swipeLayoutList = new ArrayList<>();
    /**
     * Rows behind the adapter; onClick and release index this list directly, and addData extends
     * it.
     */
    private final List<CheckLocationBean.Goods> goodsList = new ArrayList<>();
    /**
     * Last response passed to setData; print actions read the position id from it, and the header
     * print button does nothing while it is null.
     */
    private CheckLocationBean result;
    private String positionId; //当前扫码货位的id
    private String positionName; //当前扫码货位的名称
    /**
     * Compared with the PosiType collect and processing codes to hide the confirm button and the
     * row actions.
     */
    private int positionsTypeCode; //当前货位数据库存储的类型
    /**
     * Display settings read once when the fragment is constructed; every bound row uses them for
     * field visibility, the unit block and the main barcode.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

    /*
     *是否是零库存隐藏
     */
    private boolean zeroStockHiding;
    /**
     * True when the multi-unit storage config is "1". Stock is then shown and entered in each
     * row's storage unit, goods with several units get a unit picker, and every page fetches unit
     * data.
     */
    private boolean allowSelectStorageUnit;
    /**
     * Used by setData for the automatic print after a scan; it is assigned only in onResume, so
     * setData relies on onResume having run.
     */
    private PrintTagManager printTagManager;

    /**
     * Rebuilt on every onResume with this class name as a second argument; drives the label
     * dialogs for the whole position and for single goods.
     */
    private PrintTagManager printTagManagerByPosition;//货位打印管理

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in onViewCreated through initView.
        return inflater.inflate(R.layout.location_goods_location, container, false);
    }

    /**
     * Looks up the header views, reads two configs and the zero-stock setting, and wires the
     * header print button. It must run before setData, which writes to these views.
     */
    private void initView(final View root) {
        model = new GoodsHwModel();
        rvLocationList = root.findViewById(R.id.rv_location_list);
        tvGoodsValue = root.findViewById(R.id.tv_goods_value);
        tvJianHuoValue = root.findViewById(R.id.tv_jian_huo_value);
        tvGoodsSectonValue = root.findViewById(R.id.tv_goods_secton_value);
        tvStockAmount = root.findViewById(R.id.tv_stock_amount);

        btConfirm = root.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);

        // Snapshot of the hide-zero-stock setting; onResume compares against it to detect a change
        // made on another screen.
        zeroStockHiding = BooleanCache.getBoolean("hide_zero_stock_goods", false);

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        //货位打印
        final SwipeMenuLayout layout = root.findViewById(R.id.swipe);
        LinearLayout btnPrintLabel = root.findViewById(R.id.btn_layout_print_label);
        // Closes the header swipe menu first, then opens the label dialog for the whole position
        // with only the position id and name filled in.
        btnPrintLabel.setOnClickListener(view -> {
            layout.smoothClose();
            if (result != null) {
                List<String> stringList = new ArrayList<>();
                // The position id is wrapped in a one-element list and sent as JSON.
                stringList.add(result.getData().getPositionsId() + "");
                PrintPositionBean printPositionBean = new PrintPositionBean(GsonUtil.gsonString(stringList), "1");
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setPositionsName(positionName);
                printBarCodeBean.setPositionsId(positionId);
                printTagManagerByPosition.printLocationDialog(printPositionBean, printBarCodeBean);
            }
        });

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCK_CHECK))) {
            isStockHide = 1;// 1 隐藏库存
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the position only if the hide-zero-stock setting changed while away, and only
        // while this fragment is showing; the new value is stored first, so the next resume does
        // not fire again.
        if (zeroStockHiding != BooleanCache.getBoolean("hide_zero_stock_goods", false)) {
            zeroStockHiding = BooleanCache.getBoolean("hide_zero_stock_goods", false);
            if (!isHidden()) {
                EventMsg msg = new EventMsg("hw_refresh", positionName);
                EventBus.getDefault().post(msg);
            }
        }

        // Both print managers are rebuilt on each resume against the current activity.
        printTagManager = new PrintTagManager(getActivity());
        //货位打印
        printTagManagerByPosition = new PrintTagManager(getActivity(), LocationFragment.class.getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must come first so that rvLocationList exists when the layout manager is set.
        initView(view);
        rvLocationList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 设置数据
     *
     * @param response
     * @param scanBarcode
     * @param supportSearchBean
     * @param barcode
     */
    @Override
    public void setData(final CheckLocationBean response, boolean scanBarcode, GoodsCodeSearchBean supportSearchBean, String barcode) {
        // Responses can arrive after the screen has closed, so nothing is touched once the
        // activity is gone or finishing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showProgress(false);
        // From here on every row action reads the position id, name, type code and system flag
        // taken from this response.
        result = response;
        // Empties the field list before a new adapter takes it, so a new scan replaces the rows
        // instead of appending to them.
        goodsList.clear();
        isSysPosition = result.getData().getIsSysPosition();
        positionName = result.getData().getPositionsName();
        positionId = result.getData().getPositionsId();
        tvGoodsValue.setText(result.getData().getPositionsName());
        tvJianHuoValue.setText(result.getData().getPositionsType());
        tvGoodsSectonValue.setText(result.getData().getWareaName());
        // The header reads available/total, for example 8/10 when 8 of 10 are available.
        tvStockAmount.setText(CountUtil.countToStr(result.getData().getAllAvailableStock()) + "/" + CountUtil.countToStr(result.getData().getStock()));

        positionStatus = result.getData().getPositionStatus();

        //存储货位的类型用于后续判断是否显示按钮或者按钮是否可点击
        positionsTypeCode = result.getData().getPositionsTypeCode();

        // A new adapter per response; the old swipe layouts belong to the old rows, which is why
        // the list is cleared right after.
        initAdapter(activity);
        swipeLayoutList.clear();
        // This local list shadows the field; adapter.addData appends it to the adapter's data,
        // which initAdapter set to the field list.
        List<CheckLocationBean.Goods> goodsList = result.getData().getGoodsList();
        if (!CollectionUtil.isEmpty(goodsList)) {
            adapter.addData(goodsList);
        }
        // Pages hold 50 rows. No list or fewer than 50 means no more pages. A last page of exactly
        // 50 allows one more request, which then comes back short and ends loading.
        if (goodsList == null || goodsList.size() != 50) {  //不足50 无法加载更多
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }

        // A true flag prints the position label automatically. A false flag skips just this one
        // print and is set back to true, so the next setData prints again.
        if (DFCacheHelper.getIsCheckGoodsPrint()) {
            printTagManager.scanPrint(null, null, GsonUtil.gsonString(Collections.singletonList(positionId + "")));
        } else {
            DFCacheHelper.setIsCheckGoodsPrint(true);
        }

        //按货位类型设置盈亏按钮是否显示
        btConfirm.setVisibility(positionsTypeCode == PosiType.POSI_TYPE_COLLECT || positionsTypeCode == PosiType.POSI_TYPE_PROCESSING
                ? View.GONE : View.VISIBLE);

        // Starts the two-step unit lookup for this page; the rows are redrawn when the second step
        // completes.
        if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
            getGoodsInfosBySkuIds(goodsList);
        }
    }

    /**
     * 添加更多
     *
     * @param result
     */
    @Override
    public void addData(final CheckLocationBean result) {
        // Later pages arrive from the host after a 'pull_down' request, and their rows are
        // appended to the field list the adapter already shows.
        List<CheckLocationBean.Goods> goodsList = result.getData().getGoodsList();
        if (goodsList != null) {
            this.goodsList.addAll(goodsList);
        }
        // Before the first setData there is no adapter, so rows are stored but not drawn and
        // load-more is not ended. The page-size test is the same as in setData.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (goodsList == null || goodsList.size() != 50) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Only the new page goes through the unit lookup; earlier rows keep the units already set
        // on them.
        if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
            getGoodsInfosBySkuIds(goodsList);
        }
    }

    /**
     * Lets the host mark a failed page load on the adapter; it does nothing before the first
     * setData.
     */
    public void loadMoreFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * 设置商品显示：商品名称，商品编码，规格，单位等
     *
     * @param helper
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        // Applies the per-field display settings to one row. convert calls it after the texts are
        // set, and the unit block after it can change tv_unit_goods again.
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit_goods, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_location_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * 根据返回结果加载商品列表
     * @param activity
     */
    private void initAdapter(Activity activity) {
        // Binds one goods row: its texts, its stock in the chosen unit, action buttons tagged with
        // the row's adapter position, and visibility by position type and display settings.
        adapter = new BaseQuickAdapter<CheckLocationBean.Goods, BaseViewHolder>(R.layout.location_item_location) {
            @Override
            protected void convert(final BaseViewHolder helper, final CheckLocationBean.Goods item) {
                SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
                // The layout is kept at its data position and dropped from any earlier one.
                int swipePosition = helper.getLayoutPosition() - getHeaderLayoutCount();
                // A recycled layout may still sit at an older index. That slot is nulled so
                // smoothClose is never sent to a row that now shows other data.
                int oldIndex = swipeLayoutList.indexOf(swipeMenuLayout);
                if (oldIndex >= 0) {
                    swipeLayoutList.set(oldIndex, null);
                }
                // Pads with nulls so that set() works at any position; for example, binding
                // position 5 into a list of size 3 adds three nulls first.
                while (swipeLayoutList.size() <= swipePosition) {
                    swipeLayoutList.add(null);
                }
                swipeLayoutList.set(swipePosition, swipeMenuLayout);
                final ImageView ivGoodImage = helper.getView(R.id.iv_goods_image);  //商品图片
                // The thumbnail URL is used for display; the large URL goes into a keyed tag that
                // onClick passes to the image viewer.
                ImageUtil.setImage(ivGoodImage, ImageBeanUtil.getUrl(item.getImgUrl()));
                ivGoodImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
                helper.getView(R.id.iv_goods_image).setOnClickListener(LocationFragment.this);
                helper.setText(R.id.tv_location_barcode, Util.getString(R.string.location_goods_barcode) + StringUtil.val(item.getSkuBarcode()));
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
                // Shown as available/total. With storage units on, both numbers are converted from
                // the row's unit to its storage unit; otherwise the raw values are formatted as
                // they are.
                helper.setText(R.id.tv_stock, (allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(),
                                NumberUtil.parseDouble(item.getAvailableStock()))) :
                        CountUtil.countToStr(item.getAvailableStock())) + "/"
                        + (allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(),
                                NumberUtil.parseDouble(item.getStock()))) :
                        CountUtil.countToStr(item.getStock())));
                helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));
                helper.setText(R.id.tv_unit_goods, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
                helper.setText(R.id.tv_batch_no, Util.getString(R.string.location_goods_batch) + "：" +
                        (TextUtils.isEmpty(item.getBatchNo()) ? "" : item.getBatchNo()));

                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                // The assist-unit breakdown appears only when it has text and the stock is not
                // zero.
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) &&
                        NumberUtil.parseFloat(item.getStock()) != 0);
                helper.setText(R.id.tv_assist_unit, Util.getString(R.string.common_goods_assist_unit_tag) + item.getAssistUnit());

                helper.setVisible(R.id.tv_assist_unit, !TextUtils.isEmpty(item.getAssistUnit()));
                // The batch row appears only for batch-managed goods that actually have a batch
                // number.
                if (item.getIsBatchManagement() == 1 && !TextUtils.isEmpty(item.getBatchNo())) {
                    helper.setVisible(R.id.ll_batch, true);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                //根据商品信息展示配置，判断商品信息是否展示
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                // The adapter position is captured at bind time, and onClick reads it back to
                // index goodsList.
                helper.getView(R.id.tv_release).setTag(helper.getAdapterPosition()); //释放
                helper.getView(R.id.tv_inventory).setTag(helper.getAdapterPosition()); //盘点库存
                helper.getView(R.id.tv_capacity).setTag(helper.getAdapterPosition()); //设置货位容量
                helper.getView(R.id.tv_replenishment).setTag(helper.getAdapterPosition()); //登记补货
                helper.getView(R.id.btn_layout_print_label).setTag(helper.getAdapterPosition()); //打印单个商品
                helper.getView(R.id.tv_inventory).setOnClickListener(LocationFragment.this);
                helper.getView(R.id.tv_release).setOnClickListener(LocationFragment.this);
                helper.getView(R.id.tv_capacity).setOnClickListener(LocationFragment.this);
                helper.getView(R.id.tv_replenishment).setOnClickListener(LocationFragment.this);
                helper.getView(R.id.btn_layout_print_label).setOnClickListener(LocationFragment.this);

                helper.setVisible(R.id.tv_release, NumberUtil.parseDouble(item.getStock()) <= 0 && NumberUtil.parseDouble(item.getAvailableStock()) >= 0);
                if (!tvJianHuoValue.getText().toString().equals(Util.getString(R.string.location_goods_picking_hw))) {
                    helper.setVisible(R.id.tv_replenishment, false);
                } else {
                    helper.setVisible(R.id.tv_replenishment, true);
                }
                // The position is read at click time here rather than from a bound tag, so it
                // follows rows inserted or removed after binding.
                helper.getView(R.id.item_detail).setOnClickListener(view -> {
                    final int position = helper.getAdapterPosition();
                    CheckLocationBean.Goods goods = getData().get(position);
                    final String skuBarcode = goods.getSkuBarcode();
                    CheckGoodsDetailActivity.start(helper.itemView.getContext(), skuBarcode);
                });
                ((TextView) helper.getView(R.id.tv_batch_detail)).setOnClickListener(view -> {

                    BatchDetailUtil.showBatchDetail(getActivity(), item.getBatchNo(), item.getSkuId(), item.getOwnerId());
                });
                ((TextView) helper.getView(R.id.tv_location_barcode)).setOnClickListener(view -> {
                    ClipboardUtil.copyText(getActivity(), item.getSkuBarcode());
                    PrintUtil.toastMakeText(Util.getString(R.string.common_barcode_copy_success));
                });

                // With storage units on, goods with more than one unit swap the plain unit label
                // for a picker that shows the current storage unit; goods with one unit or none
                // keep the plain label.
                if (mGoodsConfig.isShowUnit()) {
                    helper.setVisible(R.id.tv_unit_goods, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
                    helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
                }

                // The picker listener is set whatever the display settings are, and the row
                // position it passes is taken at click time.
                helper.setOnClickListener(R.id.ll_unit, view -> {
                    TextView tvUnit = view.findViewById(R.id.tv_select_unit);
                    showGoodsUnitPopWindow(item, tvUnit, helper.getAdapterPosition());
                });
                // Collect and processing positions hide all four row actions.
                helper.setVisible(R.id.tv_release, positionsTypeCode != PosiType.POSI_TYPE_COLLECT && positionsTypeCode != PosiType.POSI_TYPE_PROCESSING);
                helper.setVisible(R.id.tv_inventory, positionsTypeCode != PosiType.POSI_TYPE_COLLECT && positionsTypeCode != PosiType.POSI_TYPE_PROCESSING);
                helper.setVisible(R.id.tv_capacity, positionsTypeCode != PosiType.POSI_TYPE_COLLECT && positionsTypeCode != PosiType.POSI_TYPE_PROCESSING);
                helper.setVisible(R.id.tv_replenishment, positionsTypeCode != PosiType.POSI_TYPE_COLLECT && positionsTypeCode != PosiType.POSI_TYPE_PROCESSING);
            }
        };

        // setNewData hands the field list, already cleared by setData, to the adapter; setData
        // then fills it through addData.
        rvLocationList.setAdapter(adapter);
        adapter.setNewData(goodsList);
        // The empty view is set only for free positions, so an occupied position with no rows
        // shows no empty view.
        if (Util.getString(R.string.location_hw_free).equals(positionStatus)) {
            adapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.location_empty_view, null));
        }
        adapter.openLoadAnimation();
        // Reaching the end of the list calls onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this, rvLocationList);
    }

    /**
     * 展示货品单位弹框
     *
     * @param item
     * @param tvUnit
     * @param goodsPosition
     */
    private void showGoodsUnitPopWindow(CheckLocationBean.Goods item, final View tvUnit, int goodsPosition) {
        // Lists the row's units. Picking a different unit stores it as the storage unit and
        // redraws only that row, which converts its stock text again; picking the current unit
        // does nothing.
        DialogUtil.popupNew(item.getUnitList(), tvUnit, position -> {
            String unitName = item.getUnitList().get(position).getUnitName();
            if (!StringUtil.val(item.getStorageUnit()).equals(unitName)) {
                item.setStorageUnit(unitName);
                adapter.notifyItemChanged(goodsPosition);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeat clicks.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        int position;
        // Row buttons carry an Integer tag set in convert. A view without one, such as the confirm
        // button or the image, ends at 0 because unboxing the null tag throws and the catch
        // absorbs it.
        try {
            position = (Integer) view.getTag();
        } catch (Exception e) {
            position = 0;
        }
        // With an empty list bean is null, so only the confirm button can act.
        CheckLocationBean.Goods bean = goodsList.size() > 0 ? goodsList.get(position) : null;
        // Confirm opens the list-free inventory screen for this position. It needs the count
        // permission and a non-system position, and its result comes back through
        // onActivityResult.
        if (view.getId() == R.id.bt_confirm) {
            if (PDAPermissionHelper.canNoListInventory()) {
                if (isSysPosition == 1) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
                    return;
                } else {
                    ARouter.getInstance()
                            .build("/dis/noListInventory")
                            .withString("PD_TYPE", "2")
                            .withString("POSITION_NAME", positionName)
                            .navigation(getActivity(), REQUEST_CODE_INVENTORY);
                }
            } else {
                PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
            }
        }
        if (bean == null) {
            LogUtil.e("bean == null");
            return;
        }
        if (view.getId() == R.id.iv_goods_image) {
            ShowImageActivity.startActivity(getActivity(), (String) view.getTag(R.id.router_image_tag));
        } else if (view.getId() == R.id.tv_release) {
            // Release needs a non-system position; code 0 in getId sends the row position on to
            // release.
            if (isSysPosition == 1) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
            } else {
                getId(0, 0, bean, position, null);
            }

        } else if (view.getId() == R.id.tv_inventory) {
            // Counting needs both the count permission and a non-system position before the count
            // dialog opens.
            if (PDAPermissionHelper.canNoListInventory()) {
                if (isSysPosition == 1) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
                } else {
                    showDialog(bean);
                }
            } else {
                PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
            }
        } else if (view.getId() == R.id.tv_replenishment) {
            if (PDAPermissionHelper.canReplenishmentRegistration()) {
                if (isSysPosition == 1) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
                } else {
                    // The first request sends an empty quantity; the server can answer "-1" to ask
                    // for one, which replenishment handles.
                    replenishment(positionId + "", bean.getSkuId(), "");
                    // The swipe row is closed only if convert recorded a layout at this position.
                    if (swipeLayoutList.size() > position && swipeLayoutList.get(position) != null) {
                        swipeLayoutList.get(position).smoothClose();
                    }
                }

            } else {
                PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
            }
        } else if (view.getId() == R.id.tv_capacity) {
            if (isSysPosition == 1) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
            } else {
                // Opens the limits dialog for this row, then closes the row's swipe menu.
                showSetDialog(bean);
                if (swipeLayoutList.size() > position && swipeLayoutList.get(position) != null) {
                    swipeLayoutList.get(position).smoothClose();
                }
            }

        } else if (view.getId() == R.id.btn_layout_print_label) {
            // Prints a label for one row: the position id list as JSON with the row's stock as
            // second value, plus sku, barcode, batch and row id. The position name and id are
            // attached only when a name exists.
            List<String> stringList = new ArrayList<>();
            stringList.add(result.getData().getPositionsId() + "");
            PrintPositionBean printPositionBean = new PrintPositionBean(GsonUtil.gsonString(stringList), bean.getStock());
            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(bean.getSkuId(), bean.getSkuBarcode(), bean.getBatchNo());
            if (!TextUtils.isEmpty(positionName)) {
                printBarCodeBean.setPositionsName(positionName);
                printBarCodeBean.setPositionsId(positionId);
            }
            printBarCodeBean.setId(bean.getId());
            printTagManagerByPosition.printLocationDialog(printPositionBean, printBarCodeBean);
        }
    }

    /**
     * 设置
     */
    private void showSetDialog(final CheckLocationBean.Goods goodBean) {
        // Edits a row's replenishment lower limit (warning stock) and upper limit (max capacity).
        // The content is set after show, so the dialog's own layout setup on first show does not
        // replace it.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.location_dialog_goods_replenishment_set);
        // Without clearing this flag, an AlertDialog window keeps the soft keyboard from appearing
        // for its EditTexts.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final Button btnOk = window.findViewById(R.id.btn_ok);
        window.findViewById(R.id.tv_down_add).setOnClickListener(mStockSetListener);
        window.findViewById(R.id.tv_down_minus).setOnClickListener(mStockSetListener);
        window.findViewById(R.id.tv_up_add).setOnClickListener(mStockSetListener);
        window.findViewById(R.id.tv_up_minus).setOnClickListener(mStockSetListener);
        window.findViewById(R.id.tv_replenishment_up_des).setOnClickListener(mStockSetListener);
        // These fields are shared with mStockSetListener, so they always point at the most
        // recently opened dialog.
        etDownCount = window.findViewById(R.id.et_down_count);
        etUpCount = window.findViewById(R.id.et_up_count);
        // A missing limit starts at 0.
        if (TextUtils.isEmpty(goodBean.getWarningStock())) {
            downStock = 0d;
        } else {
            downStock = NumberUtil.parseDouble(goodBean.getWarningStock());
        }
        if (TextUtils.isEmpty(goodBean.getMaxCapacity())) {
            upStock = 0d;
        } else {
            upStock = NumberUtil.parseDouble(goodBean.getMaxCapacity());
        }
        etDownCount.setText(CountUtil.countToStr(downStock));
        etUpCount.setText(CountUtil.countToStr(upStock));
        // OK reads the text fields, not the stepper fields, so typed values win. Both fields must
        // be filled, and the lower limit may equal the upper one but not exceed it: 5 and 3 is
        // rejected, while 3 and 3 is saved.
        btnOk.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etDownCount.getText().toString()) || TextUtils.isEmpty(etUpCount.getText().toString())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_input_prompte));
                Util.playFail();
            } else {
                downStock = NumberUtil.parseDouble(etDownCount.getText().toString());
                upStock = NumberUtil.parseDouble(etUpCount.getText().toString());
                if (downStock > upStock) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_replenishment_limit));
                    Util.playFail();
                } else {
                    // Values are sent as formatted by countToStr, and the keyboard is hidden
                    // before the dialog closes.
                    setReplenishmentCount(goodBean, CountUtil.countToStr(downStock), CountUtil.countToStr(upStock));
                    InputMethodUtil.hideInput(etDownCount);
                    dialog.cancel();
                }
            }
        });
        Button btnCancel = window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            InputMethodUtil.hideInput(etDownCount);
            dialog.cancel();
        });
    }

    /**
     * 保存补货上下限
     *
     * @param warningStock
     * @param maxCapacity
     */
    private void setReplenishmentCount(final CheckLocationBean.Goods bean, final String warningStock, final String maxCapacity) {
        // Saves both limits for this row's sku, owner and batch at the current position. The new
        // values are written back to the row object only on code 200, so a later dialog starts
        // from them.
        showProgress(true);
        model.setReplenishmentCount(bean.getBatchNo(), positionId + "", bean.getSkuId(), bean.getOwnerId(), warningStock, maxCapacity, new DFHttpCallBack<DFResponse<InventoryHwBean>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<InventoryHwBean> response) {
                if (response.getCode() == 200) {
                    bean.setMaxCapacity(maxCapacity);
                    bean.setWarningStock(warningStock);
                    ToastUtil.toastSuccess(Util.getString(R.string.location_save_success));
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * Per-dialog state for showSetDialog, kept beside the stepper listener that changes it.
     */
    private EditText etDownCount;
    private EditText etUpCount;
    private Double downStock;
    private Double upStock;

    /**
     * The steppers move a limit by 1 and refresh its field; minus does nothing once the value is
     * at or below 0. The description label only shows a toast.
     */
    private final View.OnClickListener mStockSetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_down_add) {  //增加下限
                downStock++;
                etDownCount.setText(CountUtil.countToStr(downStock));
            } else if (v.getId() == R.id.tv_down_minus) {  //减少下限
                if (downStock <= 0) {
                    return;
                }
                downStock--;
                etDownCount.setText(CountUtil.countToStr(downStock));
            } else if (v.getId() == R.id.tv_up_add) { //增加上限
                upStock++;
                etUpCount.setText(CountUtil.countToStr(upStock));
            } else if (v.getId() == R.id.tv_up_minus) {//减少上限
                if (upStock <= 0) {
                    return;
                }
                upStock--;
                etUpCount.setText(CountUtil.countToStr(upStock));
            } else if (v.getId() == R.id.tv_replenishment_up_des) {//补货上限描述
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_replenishment_promote));
            }
        }
    };

    /**
     * 进行盘点的弹窗
     */
    private void showDialog(CheckLocationBean.Goods bean) {
        // The stock is formatted and then parsed again, so stockCount is the value as countToStr
        // shows it; empty text counts as 0.
        String stockCountStr = CountUtil.countToStr(bean.getStock());
        double stockCount;
        if (!TextUtils.isEmpty(stockCountStr)) {
            stockCount = NumberUtil.parseDouble(stockCountStr);
        } else {
            stockCount = 0;
        }
        // The dialog works in the storage unit when that is on, and otherwise in the row's own
        // unit.
        double stockBaseCount = allowSelectStorageUnit ?
                BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), stockCount) : stockCount;

        // The dialog starts at the current stock, with Integer.MAX_VALUE as a double passed as the
        // upper bound.
        DialogUtil.setCount(getActivity(), stockBaseCount, 2147483647d, 0d, "", "",
                (Double pdAmount) -> {
                    if (allowSelectStorageUnit) {
                        // An unchanged entry reuses the original stock and avoids a round trip
                        // through two conversions.
                        if (pdAmount == stockBaseCount) {  //相同库存，不用换算
                            pdAmount = stockCount;
                        } else if (stockBaseCount != 0 && !NumberUtil.isInteger(pdAmount)) { //发生了变更，并且存储单位无法转换成基础单位整数，只能进行混合换算
                            double subCount = DoubleUtil.sub(pdAmount, stockBaseCount);
                            double subStockCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), subCount);
                            pdAmount = DoubleUtil.doubleAdd(stockCount, subStockCount);
                        } else {  //存储单位可以没有余数换算基础单位
                            // Otherwise the whole entry is converted; at the same rate, entering 3
                            // gives 36. A stock of 0 always takes this branch once the entry is
                            // changed.
                            pdAmount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), pdAmount);
                        }
                    }
                    // The owner comes from the row, so the check runs against that row's owner.
                    checkGoodsStock(pdAmount, bean, bean.getOwnerId());
                });
    }


    /**
     * @param pdAmount   要盘点的商品数量
     * @param ownerId
     * @param bean
     */
    private void checkGoodsStock(double pdAmount, CheckLocationBean.Goods bean, String ownerId) {
        // Difference between the counted and the recorded stock, for example 42 counted against 30
        // gives 12. The flag passed to the check is 1 only when this difference is not zero.
        double sub = DoubleUtil.sub(pdAmount, NumberUtil.parseDouble(bean.getStock()));
        List<StockPdDetailBean> checkBeanList = new ArrayList<>();
        // A single detail line for this position, sku and batch.
        checkBeanList.add(new StockPdDetailBean(1, positionId + "", bean.getSkuId(), pdAmount, sub, bean.getBatchNo()));
        showProgress(true);
        CommonModel.inventoryCheckStock(checkBeanList, DFCacheHelper.getStore(), ownerId, isStockHide, sub != 0 ? 1 : 0, null, new DFHttpCallBack<DFResponse<Object>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // On 200 the data is read as a list of exception goods. A non-empty list needs a
                // second confirmation before the submission, and the list is passed on so it can
                // be logged.
                Object data = response.getResult().getData();
                if (response.getCode() == 200) {
                    List<String> exceptionGoodsList = (List<String>) data;
                    if (!CollectionUtil.isEmpty(exceptionGoodsList)) { //异常商品，二次确认弹窗
                        DialogUtil.pdAmountException(getActivity(), null,
                                listener -> getId(1, pdAmount, bean, 0, exceptionGoodsList),
                                null);
                    } else {
                        getId(1, pdAmount, bean, 0, null);
                    }
                } else if (response.getCode() == 500 && "0053230007".equals(response.getSubCode()) && data instanceof Map) {
                    // A 500 with this sub-code and map data carries a requireOccupyStock map,
                    // which InventoryUtil turns into the tip text.
                    Map<String, Object> dataMap = (Map<String, Object>) data;
                    Map<String, Object> map = (Map<String, Object>) dataMap.get("requireOccupyStock");
                    DialogUtil.tip(getActivity(), InventoryUtil.getErrorMsg(map, false));
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }

    private void getId(int requestCode, double pdAmount, CheckLocationBean.Goods bean, int position, List<String> exceptionGoodsList) {
        // Dispatches by code: 0 releases the row at position and 1 submits a count. A row without
        // an id does neither, and no message is shown.
        String id = bean.getId();
        if (!TextUtils.isEmpty(id)) {
            if (requestCode == 0) { //释放
                release(id, position);
            } else if (requestCode == 1) { // 盘点
                inventory(id, pdAmount, bean, exceptionGoodsList);
            }
        }
    }

    /**
     * 盘点
     *
     * @param id
     * @param pdAmount          当前盘点数量
     * @param exceptionGoodsList
     */
    private void inventory(String id, double pdAmount, CheckLocationBean.Goods bean, List<String> exceptionGoodsList) {
        // Submits one count for the row's id. On 200 it posts hw_refresh so the host reloads the
        // position, logs exceptions against the first returned pdId, marks every result with bill
        // type "4", and opens the profit-and-loss classification screen when the first result has
        // a warehouse list; otherwise it only shows success.
        showProgress(true);
        inventoryGoods.clear();
        inventoryGoods.add(new InventoryBean(pdAmount, 0, id, bean.getStock() + ""));
        model.inventory(inventoryGoods, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    showProgress(false);
                    return;
                }
                EventMsg msg = new EventMsg("hw_refresh", positionName);
                EventBus.getDefault().post(msg);
                List<ClassificationBean> beanList = response.getResult().getData();
                if (!CollectionUtil.isEmpty(beanList)) {
                    if (!CollectionUtil.isEmpty(exceptionGoodsList)) {
                        savePdLog(exceptionGoodsList, beanList.get(0).getPdId());
                    }
                    for (ClassificationBean bean : beanList) {
                        bean.setBillType("4");
                    }
                    if (!CollectionUtil.isEmpty(beanList.get(0).getWarehouseList())) {
                        // The results and the serialised count are passed through a static setter,
                        // so they must be set before the activity starts.
                        WarehouseClassificationActivity.setGoodsList(beanList,
                                GsonUtil.gsonString(inventoryGoods), "CHECK_GOODS");
                        Intent intent = new Intent(getActivity(), WarehouseClassificationActivity.class);
                        intent.putExtra("TITLE", Util.getString(R.string.common_distribution_of_profit_and_loss));
                        startActivity(intent);
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.location_invetory_success));
                    }
                } else {
                    ToastUtil.toastSuccess(Util.getString(R.string.location_invetory_success));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                showProgress(false);
            }
        });
    }

    private void savePdLog(List<String> exceptionGoodsList, String pdId) {
        // Uploads the confirmed exception list tied to the count's pdId. Only a 200 shows a toast;
        // other outcomes are left to the callback base.
        CommonModel.inventoryCheckLogUpload(exceptionGoodsList, pdId, new DFHttpCallBack<DFResponse<List<String>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.router_log_success));
                }
            }
        });
    }

    /**
     * 登记补货
     *
     * @param positionId
     * @param skuId
     * @param num
     */
    private void replenishment(final String positionId, final String skuId, String num) {
        // Registers replenishment for a sku at a position. A result of "-1" means a quantity is
        // needed: a count dialog opens and its value goes back through this same method, which can
        // ask again if the answer is "-1" once more.
        showProgress(true);
        model.replenishment(positionId, skuId, num, new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    if ("-1".equals(response.getResult().getData())) {
                        showReplenishmentNumDialog(positionId, skuId);
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.location_replenishment_regist_success));
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * 展示补货数量弹窗
     *
     * @param positionId
     * @param skuId
     */
    private void showReplenishmentNumDialog(final String positionId, final String skuId) {
        // Starts at 0 with Integer.MAX_VALUE as the upper bound; the chosen double is sent as its
        // String.valueOf text, for example 5.0.
        DialogUtil.setCount(getActivity(), 0d, 2147483647d, 0d, "", "", value -> replenishment(positionId, skuId, String.valueOf(value)));
    }

    /**
     * 释放的请求
     *
     * @param id
     * @param position
     */
    private void release(final String id, final int position) {
        // Releases a row by id. A 200 that carries releaseError text still counts as a failure and
        // is shown; otherwise the row at position is removed locally without a reload.
        showProgress(true);
        model.release(id, new DFHttpCallBack<DFResponse<RleaseResultBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<RleaseResultBean> response) {
                if (response.getCode() == 200) {
                    if (response.getResult().getData() != null && !TextUtils.isEmpty(response.getResult().getData().getReleaseError())) {
                        ToastUtil.toastFail(response.getResult().getData().getReleaseError(), response.getResult().getContextId());
                    } else {  //释放成功
                        // With an empty list there is nothing to remove and no toast is shown.
                        if (goodsList.isEmpty()) return;
                        // A stale index that fails to remove is caught, and the success toast
                        // still shows.
                        try {
                            goodsList.remove(position);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtil.toastSuccess(Util.getString(R.string.location_goods_release_success));
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The no-list inventory screen returning OK means stock may have changed, so the position
        // is reloaded through hw_refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_INVENTORY) {
            EventMsg msg = new EventMsg("hw_refresh", positionName);
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void setBarCode(String barcode) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared printAlive flag on PrintUtil when this fragment is destroyed.
        PrintUtil.printAlive = false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks the host for the next page by position name; addData and loadMoreFail are the entry
        // points that end the loading state.
        EventMsg msg = new EventMsg("pull_down", positionName);
        EventBus.getDefault().post(msg);
    }

    /**
     * 请求商品详情
     *
     * @param beanList
     */
    private void getGoodsInfosBySkuIds(final List<CheckLocationBean.Goods> beanList) {
        // Step one of the unit lookup: sku ids are deduplicated, unit lists are attached to every
        // row with a matching sku, and each row's storage unit is reset to its own unit.
        // onComplete then starts step two, which can replace that default per batch.
        Set<String> skuIds = new HashSet<>(16);
        for (CheckLocationBean.Goods goods : beanList) {
            skuIds.add(goods.getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (CheckLocationBean.Goods goods : beanList) {
                    for (AssistBarcodeAndUnitCountRateBean bean : erpGoodsBeanList) {
                        if (goods.getSkuId().equals(bean.getSkuId())) {
                            goods.setUnitList(bean.getUnitList());
                        }
                    }
                    // The reset also applies to rows with no match, so the row's own unit is the
                    // default going into step two.
                    goods.setStorageUnit(goods.getUnit());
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
                // Progress is hidden here and shown again by step two; the list is redrawn only
                // when step two ends.
                getGoodsPositionStorageUnitList(beanList);
            }
        });
    }

    /**
     * 获取商品存储单位
     *
     * @param beanList
     */
    private void getGoodsPositionStorageUnitList(final List<CheckLocationBean.Goods> beanList) {
        // The owner is taken from the first row; callers pass only non-empty pages, so index 0
        // exists. Sku ids are not deduplicated here.
        String ownId = beanList.get(0).getOwnerId();
        List<String> skuIds = new ArrayList<>(16);
        for (CheckLocationBean.Goods goods : beanList) {
            skuIds.add(goods.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(ownId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIds), positionId,
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                        if (response.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> bean = response.getResult().getData();
                            if (!CollectionUtil.isEmpty(bean)) {
                                Map<String, GoodsPositionStorageUnitBean> goodsPosition = new HashMap<>();
                                for (GoodsPositionStorageUnitBean item : bean) {
                                    // When the response repeats a sku, only its first entry is
                                    // kept.
                                    if (!goodsPosition.containsKey(item.getSkuId())) {
                                        goodsPosition.put(item.getSkuId(), item);
                                    }
                                }
                                // Each row takes the storage unit of the batch entry whose batch
                                // number matches its own after StringUtil.val. Rows without a
                                // match keep the unit set in step one.
                                for (CheckLocationBean.Goods goods : beanList) {
                                    GoodsPositionStorageUnitBean goodsPositionStorageUnitBean = goodsPosition.get(goods.getSkuId());
                                    if (goodsPositionStorageUnitBean != null && !CollectionUtil.isEmpty(goodsPositionStorageUnitBean.getBatchNoStorageUnitList())) {
                                        for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean temp : goodsPositionStorageUnitBean.getBatchNoStorageUnitList()) {
                                            if (StringUtil.val(temp.getBatchNo()).equals(StringUtil.val(goods.getBatchNo()))) {
                                                goods.setStorageUnit(temp.getStorageUnit());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // If the view is gone the callback stops here, before the adapter is
                        // touched.
                        if (getView() == null) {
                            return;
                        }
                        showProgress(false);
                        adapter.notifyDataSetChanged();
                    }

                    // Errors are ignored here, so the rows keep the units set in step one.
                    @Override
                    public void onError(String msg) {
                    }
                });
    }
}
