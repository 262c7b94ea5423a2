/*
 * Shows the result of a goods lookup on the handheld: one card per goods record, each holding
 * either a nested list of position stock rows or, for package goods, a list of component goods.
 * The base class delivers results through setData, and setResponseData clears the shared lists,
 * optionally attaches unit lists, sorts, fills simpleAdapter, then may auto-print labels and speak
 * a picking position. Row buttons carry a "row,goods" tag and route through onClick to release,
 * count, replenishment, capacity or position printing. Each successful server action posts an
 * "hw_refresh" EventBus message carrying either the scanned barcode or a search bean built from
 * the first goods, so the current search is repeated.
 */
package jky.df.pda.goodslocation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistCodeBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.bean.GoodsSkuInfoBean;
import df.jky.pda.common.bean.GroupMenuBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.InventoryBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.bean.print.CheckGoodsCache;
import df.jky.pda.common.bean.print.CheckGoodsSetBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.bean.print.PrintPositionBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.AssistCodeAddDialog;
import df.jky.pda.common.dialog.GoodsOwnerOrSpecSelectDialog;
import df.jky.pda.common.dialog.HwBindEditTextDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.GoodsUnitPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.updategoods.UpdateGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ClipboardUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.CheckGoodsDetailActivity;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.bean.InventoryHwBean;
import jky.df.pda.goodslocation.model.GoodsHwModel;

import org.greenrobot.eventbus.EventBus;

public class GoodsFragment extends BaseCheckGoodsFragment<CheckGoodsBean> implements View.OnClickListener {

    /**
     * Position stock adapter for non-package goods. initGoodsDetailAdapter replaces it each time a
     * non-package card is bound, so it always refers to the card bound most recently.
     */
    private BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder> adapter;
    private HwBindEditTextDialog editTextDialog;
    private AssistCodeAddDialog assistCodeAddDialog;
    private TextView tvGoodName;
    private TextView tvGoodsNo;
    private TextView tvGoodUnit;
    private TextView tvSpecGoods;
    private TextView tvGoodsStock;
    private TextView tvTotalAvailableStock;
    private TextView tvSevenDaySalesVolume;
    private TextView tvThirtyDaySalesVolume;
    private ImageView ivGoods;
    private TextView locationGoodsBarcode;
    /**
     * Becomes 1 when the stock check config is "1"; it is passed unchanged to
     * CommonModel.inventoryCheckStock during counting.
     */
    private int isStockHide;

    private LinearLayout btnLayoutPositionBind;
    private LinearLayout btnLayoutPrintLabel;
    private LinearLayout btnLayoutAssistCode;
    private LinearLayout btnLayoutUpdatePictrue;
    private EditText etUpCount;
    private EditText etDownCount;
    /**
     * Lower and upper replenishment limits edited in the capacity dialog. showSetDialog assigns
     * both before the +/- listener can run, which matters because that listener unboxes them.
     */
    private Double upStock;
    private Double downStock;

    private GoodsHwModel model;
    /**
     * Goods chosen by the assist code or update picture buttons; the assist code dialog, the unit
     * popup and getGoodsUnitList all read it, so it must be set before those dialogs open.
     */
    private CheckGoodsBean.DataBean.GoodsDtoBean selectedGoods;
    /**
     * Reused per count request: inventory clears it, adds one InventoryBean and serializes it for
     * WarehouseClassificationActivity when the server returns warehouse entries.
     */
    private final List<InventoryBean> inventoryGoods = new ArrayList<>();
    /**
     * Position type codes compared with getPositionsTypeCode; they choose the row icon, the
     * replenishment button and the release, count and capacity guards.
     */
    private static final int POSI_TYPE_PICK = 1;//拣货
    private static final int POSI_TYPE_TEMP = 2;//暂存
    private static final int POSI_TYPE_CONTAINER = 9;//容器
    private static final int POSI_TYPE_DEFECTIVE = 4;//次品
    private static final int POSI_TYPE_PROCESSING = 5;//加工
    private static final int POSI_TYPE_COLLECTION = 10;//集货
    private TextView tvBatch;
    private RecyclerView ownerGoodsList;
    private RecyclerView rvGoodsList;
    private BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder> simpleAdapter;
    /**
     * The owner or spec group picked in the selection dialog; onResume re-sorts it alongside
     * goodsList when the sort type changes.
     */
    private List<CheckGoodsBean.DataBean> dataBeanList = new ArrayList<>();
    private GoodsOwnerOrSpecSelectDialog ownerOrSpecSelectDialog;
    /**
     * Goods whose position bind button was tapped last; the bind dialog submit, batch scan, batch
     * popup and searchPosition all read it.
     */
    private CheckGoodsBean.DataBean thisGoodsBean;
    /**
     * ownerOrSpecList holds the labels shown in the selection dialog, and allSpecList holds the
     * goods group behind each label at the same index.
     */
    private final List<String> ownerOrSpecList = new ArrayList<>();
    private final List<CheckGoodsBean.DataBean> goodsList = new ArrayList<>();
    /**
     * Batch list shown by showPopView; onActivityResult appends a newly created batch to it, so it
     * is the list last opened there.
     */
    private List<BatchBean> batchList;
    private BaseQuickAdapter<CheckGoodsBean.DataBean.GoodsDtoBean, BaseViewHolder> packageGoodsadapter;
    private CheckGoodsSetBean checkGoodsSetBean;
    private final List<CheckGoodsBean.DataBean> specList = new ArrayList<>();
    private final List<List<CheckGoodsBean.DataBean>> allSpecList = new ArrayList<>();
    private PrintTagManager printTagManager;
    /**
     * Together with searchType, chooses the refresh payload: a scan or search type 3 refreshes by
     * mBarcode, anything else by goods number, spec name and owner of the first goods.
     */
    private boolean barcodeScanType = true;
    private int searchType;
    private View footer;
    /**
     * Separate print managers for goods labels and position labels, each built with its own key
     * string from this class name.
     */
    private PrintTagManager printTagManagerByGoods;
    private PrintTagManager printTagManagerByPosition;
    /**
     * Global attribute display config read once when the fragment is created;
     * setGoodsInfoShowSetting and the main barcode row use it for every card and component row.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    /**
     * Compared with getIsBatchManagement: "1" means the goods are batch managed and a batch number
     * is required when binding a position.
     */
    private static final String IS_BATCH = "1";
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    /**
     * Sku id of the goods behind the last row button tapped; onClick sets it and replenishment and
     * checkGoodsStock send it.
     */
    private String skuid;
    /**
     * Barcode used in refresh messages: the scanned text for scans, otherwise the first result's
     * sku barcode.
     */
    private String mBarcode;
    /*仓库管理-多单位*/
    private boolean allowSelectStorageUnit;

    /**
     * Snapshot of the "hide_zero_stock_goods" flag; onResume compares it with the cache to detect
     * a change made on another screen.
     */
    private boolean zeroStockHiding ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_goods_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The flag and print settings are captured here so onResume can tell whether they changed
        // while the fragment was in the background.
        zeroStockHiding = BooleanCache.getBoolean("hide_zero_stock_goods", false);
        checkGoodsSetBean = CheckGoodsCache.getPrint();
        model = new GoodsHwModel();
        ownerGoodsList = view.findViewById(R.id.rv_owner_goods_list);
        ownerGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Must run after ownerGoodsList and checkGoodsSetBean are assigned, because it ends in
        // setAdapter, which attaches to that list and sorts by the saved sort type.
        initGoodsAdapter();
        initHwBindEditDialog();
        initAssistCodeAddDialog();
        initGoodsOwnerOrSpecSelectDialog();
        // Config values are compared with the string "1", so a missing or other value leaves
        // isStockHide at 0 and multi-unit mode off.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCK_CHECK))) {
            isStockHide = 1;
        }
        //仓库档案--多单位参数
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the hide-zero-stock flag changed elsewhere, the current search is posted again so
        // the server result reflects the new flag; a hidden fragment only updates its snapshot.
        if (zeroStockHiding !=  BooleanCache.getBoolean("hide_zero_stock_goods", false)){
            zeroStockHiding = BooleanCache.getBoolean("hide_zero_stock_goods", false);
            if (!isHidden()) {
                EventMsg eventMsg;
                // Same payload rule used by every refresh in this class: scans and search type 3
                // repeat by barcode, other searches rebuild a GoodsCodeSearchBean from the first
                // goods in goodsList.
                if (barcodeScanType || searchType == 3) {
                    eventMsg = new EventMsg("hw_refresh", mBarcode);
                } else {
                    CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean = goodsList.get(0).getGoodsDTO();
                    GoodsCodeSearchBean bean = new GoodsCodeSearchBean(goodsDtoBean.getGoodsNo(), goodsDtoBean.getSkuName(), goodsDtoBean.getOwnerName());
                    eventMsg = new EventMsg("hw_refresh", bean);
                }
                EventBus.getDefault().post(eventMsg);
            }

        }
        // Print managers are rebuilt on every resume, so each holds the activity of the current
        // resume.
        printTagManager = new PrintTagManager(getActivity());
        printTagManagerByGoods = new PrintTagManager(getActivity(), GoodsFragment.class.getName() + "goods");
        printTagManagerByPosition = new PrintTagManager(getActivity(), GoodsFragment.class.getName() + "position");

        // Cards are rebound when the show-goods-info switch flipped, or when it stayed on but the
        // saved JSON of selected fields differs. These comparisons use the old checkGoodsSetBean,
        // so they must come before it is replaced below.
        if (checkGoodsSetBean.isShowGoodsInfo() != CheckGoodsCache.getPrint().isShowGoodsInfo()) {
            simpleAdapter.notifyDataSetChanged();
        } else if (CheckGoodsCache.getPrint().isShowGoodsInfo()) {
            String oldData = StringUtil.val(checkGoodsSetBean.getShowGoodsInfoJsonStr());
            String newData = CheckGoodsCache.getPrint().getShowGoodsInfoJsonStr();
            if (!oldData.equals(newData)) {
                simpleAdapter.notifyDataSetChanged();
            }
        }

        CheckGoodsSetBean oldSetBean = checkGoodsSetBean;
        checkGoodsSetBean = CheckGoodsCache.getPrint();
        // Both the displayed goods and the current owner/spec group are re-sorted only when the
        // sort type changed; other setting changes need just the rebind above.
        if (!ObjectUtil.equals(oldSetBean.getSortType(), checkGoodsSetBean.getSortType())) {
            sortGoods(goodsList,checkGoodsSetBean.getSortType());
            sortGoods(dataBeanList,checkGoodsSetBean.getSortType());
            simpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化货位绑定dialog
     */
    private void initHwBindEditDialog() {
        editTextDialog = new HwBindEditTextDialog(getBaseActivity());
        editTextDialog.setCancelText(Util.getString(R.string.location_cancle));
        // Cancel closes the dialog and clears its fields so the next goods starts empty.
        editTextDialog.setIgnoreOnclicklistener(view -> {
            editTextDialog.dismiss();
            editTextDialog.setEditTextNull();
        });
        editTextDialog.setSubmitOnclicklistener(view -> {
            // Repeated taps are dropped by OnClickUtils.isFirstClick so one submit starts one
            // lookup.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            // Batch-managed goods need a batch number that exists in this goods' batch list: empty
            // input fails and keeps focus, an unknown number fails and clears the field. The loop
            // never sees a null list because the bind button replaces a null batch list with an
            // empty one before showing the dialog.
            if (IS_BATCH.equals(thisGoodsBean.getGoodsDTO().getIsBatchManagement())) {
                if (TextUtils.isEmpty(EditTextUtil.getString(editTextDialog.getBatchEdit().getText()))) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.common_input_batch);
                    editTextDialog.getBatchEdit().requestFocus();
                    return;
                } else {
                    boolean hasBatchNo = false;
                    for (BatchBean mBatchBean : thisGoodsBean.getBatchInfoDTO()) {
                        if (EditTextUtil.getString(editTextDialog.getBatchEdit()).equals(mBatchBean.getBatchNo())) {
                            hasBatchNo = true;
                            break;
                        }
                    }
                    if (!hasBatchNo) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_batch_no_exsit);
                        editTextDialog.getBatchEdit().setText("");
                        editTextDialog.getBatchEdit().requestFocus();
                        return;
                    }
                }
            }
            // With a position code present, the code is resolved to an id and then bound. Fields
            // are cleared at once, not after the server answers, while the batch value has already
            // been handed over.
            if (!TextUtils.isEmpty(editTextDialog.getHwEdittext())) {
                searchPosition(editTextDialog.getHwEdittext(), EditTextUtil.getString(editTextDialog.getBatchEdit()));
                editTextDialog.setEditTextNull();
            }
        });

        //批号自动选择
        editTextDialog.getBatchEdit().setOnScanListener(result -> {
            // Scanning into the batch field accepts only numbers present in the goods' batch list;
            // a match moves focus to the position field and a miss clears the field. Every path
            // returns false.
            if (TextUtils.isEmpty(result)) {
                return false;
            }

            if (null != thisGoodsBean.getBatchInfoDTO()) {
                for (BatchBean batch : thisGoodsBean.getBatchInfoDTO()) {
                    if (result.equals(batch.getBatchNo())) {
                        editTextDialog.getBatchEdit().setText(batch.getBatchNo());
                        editTextDialog.getHwEdit().requestFocus();
                        return false;
                    }
                }
            }

            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_batch_no_exsit);
            editTextDialog.getBatchEdit().setText("");
            return false;
        });

        // The batch picker icon opens the popup that also offers creating a new batch.
        editTextDialog.getIvBatchSelect().setOnClickListener(v -> {
            showPopView();
        });
    }

    /**
     * 初始化快捷码添加dialog
     */
    private void initAssistCodeAddDialog() {
        assistCodeAddDialog = new AssistCodeAddDialog(getBaseActivity());
        assistCodeAddDialog.setIgnoreOnclicklistener(view -> {
            assistCodeAddDialog.dismiss();
        });
        // The unit is matched by its displayed name against selectedGoods' unit list; the first
        // unit with that name supplies the id for the new assist code. If no unit name matches,
        // nothing is sent and the dialog stays open.
        assistCodeAddDialog.setSubmitOnclicklistener(view -> {
            String unitName = assistCodeAddDialog.getUnitText().getText().toString();
            String assistBarcode = assistCodeAddDialog.getEditText();
            for (ErpSkuUnitInfo i : selectedGoods.getUnitinfo()) {
                if (i.getUnitName().equals(unitName)) {
                    AssistCodeBean assist = new AssistCodeBean(selectedGoods.getGoodsId(), selectedGoods.getGoodsName(), selectedGoods.getGoodsNo(), selectedGoods.getSkuId(), selectedGoods.getSkuName(), i.getUnitId(), i.getUnitName(), assistBarcode);

                    assistCodeAddDialog.getScanEdit().setText("");
                    addGoodsAssistCode(assist);
                    break;
                }
            }
        });
        assistCodeAddDialog.setUnitPullDownOnclicklistener(view -> {
            // The unit popup is skipped when the goods have one unit or none, since the base unit
            // was already filled in by getGoodsUnitList.
            if (selectedGoods == null || selectedGoods.getUnitinfo() == null || selectedGoods.getUnitinfo().size() <= 1) {
                return;
            }
            showUnitPopWindow();
        });
        // After a barcode is scanned, goods with several units open the unit popup so the user
        // picks which unit the new code belongs to.
        assistCodeAddDialog.getScanEdit().setOnScanListener(barcode -> {
            if (selectedGoods == null || selectedGoods.getUnitinfo() == null || selectedGoods.getUnitinfo().size() <= 1) {
                return false;
            }
            showUnitPopWindow();
            return false;
        });

    }

    /**
     * 商品归属或规格选择框
     */
    private void initGoodsOwnerOrSpecSelectDialog() {
        ownerOrSpecSelectDialog = new GoodsOwnerOrSpecSelectDialog(requireActivity());
        // The tapped index selects a group from allSpecList. For a spec choice the group is split
        // again by sku name; with more than one name the dialog reopens as a spec picker,
        // otherwise the group is sorted and appended to the goods list.
        ownerOrSpecSelectDialog.setOnItemClicklistener((position, isSpec) -> {
            ownerOrSpecSelectDialog.cancel();
            dataBeanList = allSpecList.get(position);

            //此处数据清除净
            allSpecList.clear();
            // allSpecList was cleared just above, so the groups rebuilt here replace the previous
            // ones and the next tap indexes the new labels.
            if (isSpec) {
                specList.clear();
                ownerOrSpecList.clear();
                for (CheckGoodsBean.DataBean bean : dataBeanList) {
                    ownerOrSpecList.add(bean.getGoodsDTO().getSkuName());
                }
                // Example: a group holding three records with sku names A, B and A gives labels A,
                // B, A; each pass appends matching records to specList, which is then added to
                // allSpecList when it holds any.
                if (ownerOrSpecList.size() > 1) {
                    for (String skuName : ownerOrSpecList) {
                        for (CheckGoodsBean.DataBean bean : dataBeanList) {
                            if (skuName.equals(bean.getGoodsDTO().getSkuName())) {
                                specList.add(bean);
                            }
                        }
                        if (specList.size() > 0) {
                            allSpecList.add(specList);
                        }
                    }
                    ownerOrSpecSelectDialog.setTitleText(Util.getString(R.string.location_goods_spec_select));
                    ownerOrSpecSelectDialog.setList(ownerOrSpecList, false);
                } else {
                    sortGoods(dataBeanList, checkGoodsSetBean.getSortType());
                    simpleAdapter.addData(dataBeanList);
                }

            } else {
                sortGoods(dataBeanList, checkGoodsSetBean.getSortType());
                simpleAdapter.addData(dataBeanList);
            }
        });
    }

    /**
     * 商品基本属性显示设置
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        // Visibility only; texts are set by the caller. Both the goods card and each package
        // component row use it, so the global config drives both.
        helper.setVisible(R.id.tv_good_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_good_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.location_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods, mGoodsConfig.isShowImage());
    }

    /**
     * 初始化商品适配
     */
    private void initGoodsAdapter() {
        // If the activity is gone or finishing, neither simpleAdapter nor the list adapter is
        // created, so setAdapter is skipped as well.
        FragmentActivity mActivity = getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }

        simpleAdapter = new BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder>(R.layout.location_item_goods_goods) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(final BaseViewHolder helper, final CheckGoodsBean.DataBean item) {
                // initGoodsDetailAdapter runs first because it creates the fresh per-card adapter
                // that the header, footer and data below are attached to.
                initGoodsDetailAdapter(helper, item);
                setGoodsInfoShowAsSetting(helper, item);
                rvGoodsList = helper.getView(R.id.rv_goods_list);
                rvGoodsList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                // Only non-package goods get the header and footer. The footer shows total stock,
                // as the converted sum of position rows in multi-unit mode or the goods' own stock
                // otherwise, and total available stock.
                if (item.getGoodsDTO().getIsPackageInfo() != 1) {
                    adapter.addHeaderView(mActivity.getLayoutInflater().inflate(R.layout.location_goods_header, null));
                    footer = mActivity.getLayoutInflater().inflate(R.layout.location_goods_footer, null);
                    adapter.addFooterView(footer);

                    tvGoodsStock = (TextView) footer.findViewById(R.id.tv_goods_amount);
                    tvGoodsStock.setText(allowSelectStorageUnit ? getGoodsPositionStock(item) : CountUtil.countToStr(item.getStock()));

                    tvTotalAvailableStock = footer.findViewById(R.id.tv_total_available_stock);
                    tvTotalAvailableStock.setText(getGoodsPositionAvailableStock(item));
                }

                /*货位绑定弹出框*/
                btnLayoutPositionBind = (LinearLayout) helper.getView(R.id.btn_layout_position_bind);
                btnLayoutPositionBind.setOnClickListener(view -> {
                    // The card's goods are read from goodsList by adapter position, so goodsList
                    // must hold the same rows in the same order as simpleAdapter. A null batch
                    // list is replaced with an empty one, which the bind dialog relies on.
                    thisGoodsBean = goodsList.get(helper.getAdapterPosition());
                    if (thisGoodsBean.getBatchInfoDTO() == null) {
                        thisGoodsBean.setBatchInfoDTO(new ArrayList<BatchBean>());
                    }
                    editTextDialog.setGoodsIsBatch(thisGoodsBean.getGoodsDTO().getIsBatchManagement());
                    editTextDialog.show();
                    editTextDialog.getBatchEdit().requestFocus();
                });


                // 快捷码添加弹出框和获取更新图片按钮弹出框
                final SwipeMenuLayout swipe = (SwipeMenuLayout) helper.getView(R.id.swipe);
                // The assist code, update picture and print label buttons are hidden for package
                // goods, whose components have their own buttons in the package adapter.
                btnLayoutAssistCode = (LinearLayout) helper.getView(R.id.btn_layout_assist_code);
                helper.setVisible(R.id.btn_layout_assist_code, item.getGoodsDTO().getIsPackageInfo() != 1);
                btnLayoutAssistCode.setOnClickListener(view -> {
                    // Sets selectedGoods before getGoodsUnitList, which fetches units for it and
                    // then opens the assist code dialog.
                    selectedGoods = goodsList.get(helper.getAdapterPosition()).getGoodsDTO();
                    swipe.smoothClose();
                    getGoodsUnitList();
                });

                //获取更新图片按钮
                helper.setVisible(R.id.btn_layout_update_pictrue, item.getGoodsDTO().getIsPackageInfo() != 1);
                btnLayoutUpdatePictrue = (LinearLayout) helper.getView(R.id.btn_layout_update_pictrue);
                btnLayoutUpdatePictrue.setOnClickListener(view -> {
                    selectedGoods = goodsList.get(helper.getAdapterPosition()).getGoodsDTO();
                    // Opens the goods edit screen only after a permission check on the server.
                    getFunByUserId(selectedGoods.getGoodsId(), selectedGoods.getSkuId());
                    swipe.smoothClose();
                });
                //商品打印弹出框
                btnLayoutPrintLabel = (LinearLayout) helper.getView(R.id.btn_layout_print_label);
                helper.setVisible(R.id.btn_layout_print_label, item.getGoodsDTO().getIsPackageInfo() != 1);
                btnLayoutPrintLabel.setOnClickListener(view -> {
                    swipe.smoothClose();
                    // Goods label printing uses the sku id and assist barcode with an empty batch
                    // number.
                    PrintBarCodeBean skuInfos
                            = new PrintBarCodeBean(item.getGoodsDTO().getSkuId(), BarcodeUtil.getAssistBarcode(item.getGoodsDTO().getAssistBarcodeList()), "");
                    printTagManagerByGoods.printGoodsDialog(null, skuInfos);
                });

                tvGoodName = (TextView) helper.getView(R.id.tv_good_name);
                tvGoodsNo = (TextView) helper.getView(R.id.tv_goods_no);
                tvGoodUnit = (TextView) helper.getView(R.id.tv_good_unit);
                tvSpecGoods = (TextView) helper.getView(R.id.tv_spec_goods);
                locationGoodsBarcode = (TextView) helper.getView(R.id.location_goods_barcode);
                ivGoods = (ImageView) helper.getView(R.id.iv_goods);
                tvSevenDaySalesVolume = helper.getView(R.id.tv_seven_day_sales_volume);
                tvThirtyDaySalesVolume = helper.getView(R.id.tv_thirty_day_sales_volume);
                // Name, number, spec, unit and sales figures are written into shared fields;
                // setBarCode later writes to locationGoodsBarcode, which by then refers to the
                // card bound most recently.
                locationGoodsBarcode.setText(item.getGoodsDTO().getSkuBarcode());
                helper.setText(R.id.tv_owner_name, item.getGoodsDTO().getOwnerName());
                tvGoodName.setText(item.getGoodsDTO().getGoodsName());
                tvGoodsNo.setText(Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsDTO().getGoodsNo()));
                tvSpecGoods.setText(Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getGoodsDTO().getSkuName()));
                tvGoodUnit.setText(Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getGoodsDTO().getUnitName()));
                tvSevenDaySalesVolume.setText(String.format("%s%s", getString(R.string.common_seven_day_sales_volume), CountUtil.countToStr(item.getSevenDaysSaleStock())));
                tvThirtyDaySalesVolume.setText(String.format("%s%s", getString(R.string.common_thirty_day_sales_volume), CountUtil.countToStr(item.getThirtyDaysSaleStock())));
                helper.setText(R.id.tv_assist_unit, Util.getString(R.string.common_goods_assist_unit_tag) + item.getGoodsDTO().getAssistUnit());
                helper.setVisible(R.id.tv_assist_unit, !TextUtils.isEmpty(item.getGoodsDTO().getAssistUnit()));
                ImageUtil.setImage(ivGoods, ImageBeanUtil.getUrl(item.getGoodsDTO().getImg()));
                // The large image URL is stored under router_image_tag so the click handler can
                // open it without another lookup.
                ivGoods.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getGoodsDTO().getImg()));

                //商品属性显示设置
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getGoodsDTO().getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                // Non-package goods show their position rows in the fresh adapter, whose header
                // holds the batch column label. Package goods show the components of the first
                // fit-goods entry; with no entries the nested list gets no adapter here.
                if (item.getGoodsDTO().getIsPackageInfo() != 1) {
                    tvBatch = (TextView) adapter.getHeaderLayout().findViewById(R.id.tv_batch);
                    rvGoodsList.setAdapter(adapter);
                    adapter.setNewData(item.getPdaPositionsStocks());
                } else {
                    if (!CollectionUtil.isEmpty(item.getFitGoodsList())) {
                        rvGoodsList.setAdapter(packageGoodsadapter);
                        packageGoodsadapter.setNewData(item.getFitGoodsList().get(0).getGoodsPackageInfoViews());
                    }
                }
                // The bind button appears only for non-package goods without any position rows, so
                // position binding is offered just for goods not yet located anywhere.
                if (item.getGoodsDTO().getIsPackageInfo() != 1 && adapter.getData().size() <= 0) {
                    helper.setVisible(R.id.btn_layout_position_bind, true);
                } else {
                    helper.setVisible(R.id.btn_layout_position_bind, false);
                }

                // The header batch label is shown only for batch-managed goods. Position rows use
                // the same flag of their own goods to show each batch number.
                if (item.getGoodsDTO().getIsPackageInfo() != 1) {
                    if (IS_BATCH.equals(item.getGoodsDTO().getIsBatchManagement())) {
                        tvBatch.setVisibility(View.VISIBLE);
                    } else {
                        tvBatch.setVisibility(View.GONE);
                    }
                }
                // Tapping the image opens the full image viewer with the large URL stored on the
                // view.
                ivGoods.setOnClickListener(v -> {
                    if (null == v.getTag()) {
                        return;
                    }
                    ShowImageActivity.startActivity(mActivity, (String) v.getTag(R.id.router_image_tag));
                });
                // Tapping the barcode copies it to the clipboard and confirms with a toast.
                locationGoodsBarcode.setOnClickListener(v -> {
                    ClipboardUtil.copyText(getActivity(), item.getGoodsDTO().getSkuBarcode());
                    PrintUtil.toastMakeText(Util.getString(R.string.common_barcode_copy_success));
                });

                //显示商品所选单位(多单位特殊处理)
                if (mGoodsConfig.isShowUnit()) {
                    // In multi-unit mode with more than one unit, the plain unit text is swapped
                    // for the tappable unit selector showing the current storage unit; otherwise
                    // the plain unit text stays.
                    helper.setVisible(R.id.tv_good_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getGoodsDTO().getUnitList()) || item.getGoodsDTO().getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getGoodsDTO().getUnitList()) && item.getGoodsDTO().getUnitList().size() > 1);
                    helper.setText(R.id.tv_select_unit, StringUtil.val(item.getGoodsDTO().getStorageUnit()));
                }
                //更改选中单位
                helper.setOnClickListener(R.id.ll_unit, view -> {
                    // The card's adapter position is passed so only this card is rebound after a
                    // unit change.
                    TextView tvSelectUnit = view.findViewById(R.id.tv_select_unit);
                    showGoodsUnitPopWindow(item, tvSelectUnit, helper.getAdapterPosition());
                });
            }
        };
        setAdapter();
    }

    private void showGoodsUnitPopWindow(CheckGoodsBean.DataBean item, View view, int goodsPosition) {
        // Picking the unit already in use does nothing. A different unit becomes the storage unit
        // and the card is rebound, which reconverts the footer totals and every position row
        // through BarcodeUtil.countConvert.
        DialogUtil.popupNew(item.getGoodsDTO().getUnitList(), view, index -> {

            String selectedUnitName = item.getGoodsDTO().getUnitList().get(index).getUnitName();
            if (!StringUtil.val(item.getGoodsDTO().getStorageUnit()).equals(selectedUnitName)) {
                item.getGoodsDTO().setStorageUnit(selectedUnitName);
                simpleAdapter.notifyItemChanged(goodsPosition);
            }

        });
    }

    /**
     * 商品别名、英文、重量、长、宽、高、默认供应商展示设置
     *
     * @param helper 控件
     * @param item   单个商品
     */
    private void setGoodsInfoShowAsSetting(BaseViewHolder helper, CheckGoodsBean.DataBean item) {

        // All optional fields start hidden so a recycled card never keeps text from the goods
        // bound before it.
        helper.setVisible(R.id.tv_good_alias, false);
        helper.setVisible(R.id.tv_good_english_name, false);
        helper.setVisible(R.id.tv_good_weight, false);
        helper.setVisible(R.id.tv_good_length, false);
        helper.setVisible(R.id.tv_good_width, false);
        helper.setVisible(R.id.tv_good_height, false);
        helper.setVisible(R.id.tv_good_supplier, false);
        if (checkGoodsSetBean.isShowGoodsInfo()) {
            // Each configured group is matched by its fixed tag text; a field shows only when
            // checked in the settings and non-empty on the goods. Weight gets a " g" suffix and
            // sizes " cm".
            List<GroupMenuBean> showGoodsInfos = CheckGoodsCache.getShowGoodsInfos(checkGoodsSetBean.getShowGoodsInfoJsonStr());
            for (GroupMenuBean groupMenuBean : showGoodsInfos) {
                if (groupMenuBean.getGroupTag().equals("别名")) {
                    if (groupMenuBean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getGoodsAlias())) {
                        helper.setVisible(R.id.tv_good_alias, true);
                        helper.setText(R.id.tv_good_alias, Util.getString(R.string.common_goods_alias) + "：" + item.getGoodsDTO().getGoodsAlias());
                    }
                } else if (groupMenuBean.getGroupTag().equals("英文名")) {
                    if (groupMenuBean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getGoodsNameEn())) {
                        helper.setVisible(R.id.tv_good_english_name, true);
                        helper.setText(R.id.tv_good_english_name, Util.getString(R.string.common_goods_english_name) + "：" + item.getGoodsDTO().getGoodsNameEn());
                    }
                } else if (groupMenuBean.getGroupTag().equals("重量")) {
                    if (groupMenuBean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getSkuWeight())) {
                        helper.setVisible(R.id.tv_good_weight, true);
                        helper.setText(R.id.tv_good_weight, Util.getString(R.string.common_weight) + "：" + NumberUtil.removeZero(item.getGoodsDTO().getSkuWeight()) + " g");
                    }
                } else if (groupMenuBean.getGroupTag().equals("长")) {
                    if (groupMenuBean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getSkuLength())) {
                        helper.setVisible(R.id.tv_good_length, true);
                        helper.setText(R.id.tv_good_length, Util.getString(R.string.common_length_str) + "：" + NumberUtil.removeZero(item.getGoodsDTO().getSkuLength()) + " cm");
                    }
                } else if (groupMenuBean.getGroupTag().equals("宽")) {
                    if (groupMenuBean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getSkuWidth())) {
                        helper.setVisible(R.id.tv_good_width, true);
                        helper.setText(R.id.tv_good_width, Util.getString(R.string.common_width_str) + "：" + NumberUtil.removeZero(item.getGoodsDTO().getSkuWidth()) + " cm");
                    }
                } else if (groupMenuBean.getGroupTag().equals("默认供应商")) {
                    if (groupMenuBean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getDefaultVendName())) {
                        helper.setVisible(R.id.tv_good_supplier, true);
                        helper.setText(R.id.tv_good_supplier, Util.getString(R.string.common_default_supplier) + "：" + item.getGoodsDTO().getDefaultVendName());
                    }
                } else {
                    // Any tag not matched above is treated as height.
                    if (groupMenuBean.isCheck() && !TextUtils.isEmpty(item.getGoodsDTO().getSkuHeight())) {
                        helper.setVisible(R.id.tv_good_height, true);
                        helper.setText(R.id.tv_good_height, Util.getString(R.string.common_height_str) + "：" + NumberUtil.removeZero(item.getGoodsDTO().getSkuHeight()) + " cm");
                    }
                }
            }
        }
    }

    /**
     * 获取商品的可用库存
     */
    private String getGoodsPositionAvailableStock(CheckGoodsBean.DataBean item) {
        // Sums available stock over the position rows, skipping rows whose value is empty. Example
        // without multi-unit mode: rows "3", "" and "2" give 5. In multi-unit mode each value is
        // converted from the goods unit to the storage unit before adding.
        double avaStock = 0;
        List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> itemData = item.getPdaPositionsStocks();
        if (null != itemData && item.getPdaPositionsStocks().size() > 0) {
            for (CheckGoodsBean.DataBean.PdaPositionsStocksBean posi : item.getPdaPositionsStocks()) {
                if (TextUtils.isEmpty(posi.getAvailableStock())) {
                    continue;
                }
                if (allowSelectStorageUnit) {
                    double convertCount = BarcodeUtil.countConvert(item.getGoodsDTO().getUnitList(), item.getGoodsDTO().getUnitName(), item.getGoodsDTO().getStorageUnit(), NumberUtil.parseDouble(posi.getAvailableStock()));
                    avaStock = DoubleUtil.doubleAdd(avaStock, convertCount);
                } else {
                    avaStock = DoubleUtil.doubleAdd(avaStock, NumberUtil.parseDouble(posi.getAvailableStock()));
                }
            }
        }
        return CountUtil.countToStr(avaStock);
    }

    /**
     * 获取商品的所有库存
     */
    private String getGoodsPositionStock(CheckGoodsBean.DataBean item) {
        // Same summation as the available stock total but over each row's stock; a goods with no
        // rows shows the formatted value of 0.
        double stock = 0;
        List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> itemData = item.getPdaPositionsStocks();
        if (null != itemData && item.getPdaPositionsStocks().size() > 0) {
            for (CheckGoodsBean.DataBean.PdaPositionsStocksBean posi : item.getPdaPositionsStocks()) {
                if (TextUtils.isEmpty(posi.getStock())) {
                    continue;
                }

                if (allowSelectStorageUnit) {
                    double convert = BarcodeUtil.countConvert(item.getGoodsDTO().getUnitList(), item.getGoodsDTO().getUnitName(), item.getGoodsDTO().getStorageUnit(), NumberUtil.parseDouble(posi.getStock()));
                    stock = DoubleUtil.doubleAdd(stock, convert);
                } else {
                    stock = DoubleUtil.doubleAdd(stock, NumberUtil.parseDouble(posi.getStock()));
                }

            }
        }
        return CountUtil.countToStr(stock);
    }

    /**
     * 获取货位对应类型图标
     */
    private int getGoodsPositionTypeImage(int type) {
        // Codes 1, 2, 4, 5, 9 and 10 have their own icons; every other code, including unknown
        // ones, gets the transfer icon.
        if (type == POSI_TYPE_PICK) {
            return R.mipmap.common_ic_posi_picking;
        } else if (type == POSI_TYPE_TEMP) {
            return R.mipmap.common_ic_posi_temp;
        } else if (type == POSI_TYPE_CONTAINER) {
            return R.mipmap.common_ic_posi_container;
        } else if (type == POSI_TYPE_DEFECTIVE) {
            return R.mipmap.common_ic_posi_defective;
        } else if (type == POSI_TYPE_PROCESSING) {
            return R.mipmap.common_ic_posi_processing;
        } else if (type == POSI_TYPE_COLLECTION) {
            return R.mipmap.common_ic_posi_collection;
        } else {
            return R.mipmap.common_ic_posi_transfer;
        }
    }

    private void setAdapter() {
        // Called once from initGoodsAdapter, so the spacing decoration is added only once.
        ownerGoodsList.addItemDecoration(ItemDecorationUtil.spaceBottom());
        ownerGoodsList.setAdapter(simpleAdapter);
        // The initial list is sorted by the saved sort type before the adapter shows it.
        sortGoods(goodsList, checkGoodsSetBean.getSortType());
        simpleAdapter.setNewData(goodsList);
    }

    /**
     * 商品明细adapter
     */
    private void initGoodsDetailAdapter(final BaseViewHolder helper, final CheckGoodsBean.DataBean goods) {
        // Builds the nested adapter a card needs: a position stock adapter stored in the shared
        // adapter field for normal goods, or the component adapter for package goods.
        if (goods.getGoodsDTO().getIsPackageInfo() != 1) {
            adapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.PdaPositionsStocksBean, BaseViewHolder>(R.layout.location_item_goods_goods_position) {

                @Override
                protected void convert(BaseViewHolder holder, CheckGoodsBean.DataBean.PdaPositionsStocksBean item) {
                    // 标记格式：货位行位置,商品位置
                    holder.getView(R.id.tv_release).setTag(holder.getAdapterPosition() + "," + helper.getAdapterPosition());
                    // Each button is tagged "row,goods". The row position counts the header at 0,
                    // so the first stock row of the first card is tagged "1,0", and onClick
                    // subtracts one to index the stock list. All five buttons share onClick and
                    // are told apart by view id.
                    holder.getView(R.id.tv_inventory).setTag(holder.getAdapterPosition() + "," + helper.getAdapterPosition());
                    holder.getView(R.id.tv_capacity).setTag(holder.getAdapterPosition() + "," + helper.getAdapterPosition());
                    holder.getView(R.id.tv_replenishment).setTag(holder.getAdapterPosition() + "," + helper.getAdapterPosition());
                    holder.getView(R.id.tv_print_location).setTag(holder.getAdapterPosition() + "," + helper.getAdapterPosition());
                    holder.getView(R.id.tv_inventory).setOnClickListener(GoodsFragment.this);
                    holder.getView(R.id.tv_release).setOnClickListener(GoodsFragment.this);
                    holder.getView(R.id.tv_replenishment).setOnClickListener(GoodsFragment.this);
                    holder.getView(R.id.tv_capacity).setOnClickListener(GoodsFragment.this);
                    holder.getView(R.id.tv_print_location).setOnClickListener(GoodsFragment.this);
                    // Release is offered only when stock is zero or below and available stock is
                    // not negative; for example stock 0 with available 0 shows it, while stock 2
                    // hides it.
                    holder.setVisible(R.id.tv_capacity, true);
                    holder.setVisible(R.id.tv_release, (NumberUtil.parseDouble(item.getStock()) <= 0 && NumberUtil.parseDouble(item.getAvailableStock()) >= 0));
                    holder.setText(R.id.tv_location, item.getPositionsName());
                    holder.getView(R.id.tv_location).setTag(helper.getAdapterPosition());
                    // Replenishment is offered only on picking positions.
                    if (item.getPositionsTypeCode() != POSI_TYPE_PICK) {
                        holder.setVisible(R.id.tv_replenishment, false);
                    } else {
                        holder.setVisible(R.id.tv_replenishment, true);
                    }
                    // In multi-unit mode both figures are converted from the goods unit to the
                    // chosen storage unit; otherwise the raw values are formatted.
                    holder.setText(R.id.tv_location_available_stock, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getGoodsDTO().getUnitList(), goods.getGoodsDTO().getUnitName(), goods.getGoodsDTO().getStorageUnit(), NumberUtil.parseDouble(item.getAvailableStock()))) : CountUtil.countToStr(item.getAvailableStock()));
                    holder.setText(R.id.tv_stock, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getGoodsDTO().getUnitList(), goods.getGoodsDTO().getUnitName(), goods.getGoodsDTO().getStorageUnit(), NumberUtil.parseDouble(item.getStock()))) : CountUtil.countToStr(item.getStock()));
                    holder.setImageResource(R.id.iv_position_type, getGoodsPositionTypeImage(item.getPositionsTypeCode()));
                    holder.setText(R.id.tv_batch_no, item.getBatchNo());
                    // Batch numbers show only for batch-managed goods, matching the header label
                    // handled on the card.
                    if (IS_BATCH.equals(goods.getGoodsDTO().getIsBatchManagement())) {
                        holder.setVisible(R.id.tv_batch_no, true);
                    } else {
                        holder.setVisible(R.id.tv_batch_no, false);
                    }
                    TextView view = holder.getView(R.id.tv_batch_no);
                    // The underline marks the batch number as tappable; tapping opens batch
                    // details for this sku and owner.
                    view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    view.getPaint().setAntiAlias(true);

                    view.setOnClickListener(v -> {
                        BatchDetailUtil.showBatchDetail(getActivity(), item.getBatchNo(), goods.getGoodsDTO().getSkuId(), goods.getGoodsDTO().getOwnerId());
                    });

                }
            };
        } else {
            packageGoodsadapter = new BaseQuickAdapter<CheckGoodsBean.DataBean.GoodsDtoBean, BaseViewHolder>(R.layout.location_item_package_goods) {
                @Override
                protected void convert(final BaseViewHolder helper, final CheckGoodsBean.DataBean.GoodsDtoBean item) {
                    ImageView iv = helper.getView(R.id.iv_goods);
                    ImageUtil.setImage(iv, ImageBeanUtil.getUrl(item.getImg()));
                    iv.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                    helper.setText(R.id.location_goods_barcode, Util.getString(R.string.location_goods_barcode) + StringUtil.val(item.getSkuBarcode()));
                    helper.setText(R.id.tv_good_name, item.getGoodsName());
                    helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
                    // Stock is shown as "available/total" for each component.
                    helper.setText(R.id.tv_stock, CountUtil.countToStr(item.getAvailableStock()) + "/" + CountUtil.countToStr(item.getStock()));
                    helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuProperitesName()));
                    helper.setText(R.id.tv_good_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnitName()));
                    helper.setText(R.id.tv_assist_unit, Util.getString(R.string.location_goods_count) + CountUtil.countToStr(item.getGoodsAmount()));
                    helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                    // The assist unit line shows only when there is text for it and stock is not
                    // zero.
                    helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && item.getStock() != 0);
                    helper.setVisible(R.id.ll_batch, false);

                    setGoodsInfoShowSetting(helper);
                    GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                    final SwipeMenuLayout swipe = (SwipeMenuLayout) helper.getView(R.id.swipe);
                    View updatePictrue = helper.getView(R.id.btn_layout_update_pictrue);
                    updatePictrue.setOnClickListener(view -> {
                        // The component becomes selectedGoods with its property name copied into
                        // the sku name, so the edit screen and any new assist code use the
                        // component's spec text.
                        selectedGoods = item;
                        selectedGoods.setSkuName(selectedGoods.getSkuProperitesName());
                        getFunByUserId(selectedGoods.getGoodsId(), selectedGoods.getSkuId());
                        swipe.smoothClose();
                    });
                    View assistCode = helper.getView(R.id.btn_layout_assist_code);
                    assistCode.setOnClickListener(view -> {
                        selectedGoods = item;
                        selectedGoods.setSkuName(selectedGoods.getSkuProperitesName());
                        swipe.smoothClose();
                        getGoodsUnitList();
                    });
                    helper.getView(R.id.btn_layout_print_label).setOnClickListener(view -> {
                        swipe.smoothClose();
                        PrintBarCodeBean skuInfos
                                = new PrintBarCodeBean(item.getSkuId(), BarcodeUtil.getAssistBarcode(item.getAssistBarcodeList()), "");
                        printTagManagerByGoods.printGoodsDialog(null, skuInfos);
                    });
                    helper.getView(R.id.iv_goods).setOnClickListener(v -> {
                        if (null == v.getTag()) {
                            return;
                        }
                        ShowImageActivity.startActivity(getActivity(), (String) v.getTag(R.id.router_image_tag));
                    });

                    helper.getView(R.id.item_detail).setOnClickListener(v -> {
                        // The barcode is read from the adapter data at the row's current position
                        // and opened in the detail screen.
                        String barcode = getData().get(helper.getAdapterPosition()).getSkuBarcode();
                        CheckGoodsDetailActivity.start(helper.itemView.getContext(),barcode);
                    });

                    TextView barcodeShow = helper.getView(R.id.location_goods_barcode);
                    barcodeShow.setOnClickListener(v -> {
                        ClipboardUtil.copyText(getActivity(), item.getSkuBarcode());
                        PrintUtil.toastMakeText(Util.getString(R.string.common_barcode_copy_success));
                    });
                }

            };
        }
    }



    @Override
    public void setData(final CheckGoodsBean result, boolean isOnScan, GoodsCodeSearchBean codeSearchBean, String barcode) {
        // setResponseData runs first; mBarcode is then the scanned text for scans, or the first
        // result's sku barcode otherwise, and later refreshes use it.
        setResponseData(result, isOnScan);


        if (isOnScan) {
            mBarcode = barcode;
        } else {
            mBarcode = result.getData().get(0).getGoodsDTO().getSkuBarcode();
        }
    }

    private void setResponseData(CheckGoodsBean responseData, boolean isOnScan) {
        // All shared lists are cleared and the adapter is notified before new data arrives, so old
        // cards vanish even when the multi-unit path fills the list later.
        showProgress(false);
        goodsList.clear();
        ownerOrSpecList.clear();
        specList.clear();
        allSpecList.clear();
        dataBeanList.clear();
        simpleAdapter.notifyDataSetChanged();
        barcodeScanType = isOnScan;
        searchType = responseData.getType();
        // This local shadows the field: from here goodsList is the response list, while the
        // cleared field fills again through simpleAdapter.addData.
        List<CheckGoodsBean.DataBean> goodsList = responseData.getData();

        // When the cached member name is contained in that literal, batch lists longer than 1000
        // entries are dropped to empty lists before display.
        if (("577522".contains(DFCacheHelper.getMemberName())) && !CollectionUtil.isEmpty(goodsList)) {
            for (CheckGoodsBean.DataBean dataBean : goodsList) {
                if (dataBean.getBatchInfoDTO() != null && dataBean.getBatchInfoDTO().size() > 1000) {
                    dataBean.setBatchInfoDTO(new ArrayList<>());
                }
            }
        }

        // For package results, each component's image JSON string is parsed into an ImageBean so
        // the component adapter can read it through getImg.
        if (!CollectionUtil.isEmpty(goodsList) && goodsList.get(0).getGoodsDTO().getIsPackageInfo() == 1 && !CollectionUtil.isEmpty(goodsList.get(0).getFitGoodsList())) {
            for (CheckGoodsBean.DataBean.GoodsDtoBean imgBean : goodsList.get(0).getFitGoodsList().get(0).getGoodsPackageInfoViews()) {
                if (!TextUtils.isEmpty(imgBean.getImgUrl())) {
                    imgBean.setImg(GsonUtil.fromJson(imgBean.getImgUrl(), ImageBean.class));
                }
            }
        }

        //获取新的多单位以及多单位下的可用库存
        if(allowSelectStorageUnit){
            // Multi-unit mode leaves the sorting, display, printing and speech to
            // getGoodsInfosBySkuIds, which repeats these steps once unit lists are attached.
            getGoodsInfosBySkuIds(goodsList);
            return;
        }

        sortGoods(goodsList, checkGoodsSetBean.getSortType());
        simpleAdapter.addData(goodsList);
        // Labels print automatically when the print flag is set and the first goods are not a
        // package. When it is not printing, the flag is reset to true, so a cleared flag
        // suppresses printing for one result only.
        if (DFCacheHelper.getIsCheckGoodsPrint() && !CollectionUtil.isEmpty(goodsList) && goodsList.get(0).getGoodsDTO().getIsPackageInfo() != 1) {
            printLabel(goodsList);
        } else {
            DFCacheHelper.setIsCheckGoodsPrint(true);
        }

        // With announcing enabled, the name of the first picking position of the first goods is
        // spoken; later positions and other goods are not announced.
        if (checkGoodsSetBean.isAnnouncePickingPosition() && !CollectionUtil.isEmpty(goodsList) && goodsList.get(0).getGoodsDTO().getIsPackageInfo() != 1 && !CollectionUtil.isEmpty(goodsList.get(0).getPdaPositionsStocks())) {
            for (CheckGoodsBean.DataBean.PdaPositionsStocksBean stocksBean : goodsList.get(0).getPdaPositionsStocks()) {
                if (stocksBean.getPositionsTypeCode() == POSI_TYPE_PICK) {
                    DFSpeeckUtil.speeck(stocksBean.getPositionsName());
                    break;
                }
            }
        }
    }

    private void printLabel(List<CheckGoodsBean.DataBean> goodsBeans) {
        // Builds one label request per goods with its sku id, assist barcode and an empty batch,
        // and hands the same list to scanPrint for both list arguments.
        List<PrintBarCodeBean> goodsAttrList = new ArrayList<>();
        for (CheckGoodsBean.DataBean goodsBean : goodsBeans) {
            PrintBarCodeBean skuInfos = new PrintBarCodeBean();
            skuInfos.setSkuId(goodsBean.getGoodsDTO().getSkuId());
            skuInfos.setBatchNo("");
            skuInfos.setSkuAssBarcode(BarcodeUtil.getAssistBarcode(goodsBean.getGoodsDTO().getAssistBarcodeList()));
            goodsAttrList.add(skuInfos);
        }

        printTagManager.scanPrint(goodsAttrList, goodsAttrList, null);
    }

    @Override
    public void addData(CheckGoodsBean response) {

    }

    @Override
    public void setBarCode(String barCode) {
        // Writes into the barcode view of the card bound most recently.
        locationGoodsBarcode.setText(barCode);
    }


    @Override
    public void onClick(View view) {
        // Views without a tag, or with a negative position, are ignored.
        String ids = (String) view.getTag();
        int positionsFlag = -1;
        int goodsPosition = -1;
        if (!TextUtils.isEmpty(ids)) {
            positionsFlag = NumberUtil.parseInt(ids.split(",")[0]);
            goodsPosition = NumberUtil.parseInt(ids.split(",")[1]);
        }

        if (positionsFlag < 0 || goodsPosition < 0) {
            return;
        }

        CheckGoodsBean.DataBean.PdaPositionsStocksBean positionStockBean = null;

        // A goods index beyond goodsList leaves positionStockBean null, so the click is dropped;
        // otherwise skuid is updated before any action uses it.
        if (goodsPosition < goodsList.size()) {
            skuid = goodsList.get(goodsPosition).getGoodsDTO().getSkuId();
            List<CheckGoodsBean.DataBean.PdaPositionsStocksBean> posiList = goodsList.get(goodsPosition).getPdaPositionsStocks();
            // 列表含头部，货位行位置需减一
            if (posiList != null && positionsFlag - 1 >= 0 && positionsFlag - 1 < posiList.size()) {
                positionStockBean = posiList.get(positionsFlag - 1);
            }
        }

        if (positionStockBean == null) {
            return;
        }

        if (view.getId() == R.id.tv_release) {
            // System, collection and processing positions cannot be released; the count,
            // replenishment and capacity actions apply the same three checks after their own
            // permission checks.
            if (1 == positionStockBean.getIsSysPosition()) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
                return;
            }
            if (positionStockBean.getPositionsTypeCode() == POSI_TYPE_COLLECTION) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_collection_location));
                return;
            }
            if (positionStockBean.getPositionsTypeCode() == POSI_TYPE_PROCESSING) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_processing_location));
                return;
            }
            // Type 0 makes getId release by the stock row id; the position name is also passed.
            getId(positionStockBean.getPositionsName(), 0, 0, positionStockBean, null);
        } else if (view.getId() == R.id.tv_inventory) {
            // Counting requires the PDA permission for counting without a list; without it only a
            // permission toast appears.
            if (PDAPermissionHelper.canNoListInventory()) {
                if (1 == positionStockBean.getIsSysPosition()) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
                    return;
                }
                if (positionStockBean.getPositionsTypeCode() == POSI_TYPE_COLLECTION) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_collection_location));
                    return;
                }
                if (positionStockBean.getPositionsTypeCode() == POSI_TYPE_PROCESSING) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_processing_location));
                    return;
                }
                // Opens the count dialog with this row, the goods owner and the goods record
                // needed for unit conversion.
                showDialog(positionStockBean, goodsList.get(goodsPosition).getGoodsDTO().getOwnerId(), goodsList.get(goodsPosition));
            } else {
                PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
            }
        } else if (view.getId() == R.id.tv_replenishment) {
            if (PDAPermissionHelper.canReplenishmentRegistration()) {
                if (1 == positionStockBean.getIsSysPosition()) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
                    return;
                }
                if (positionStockBean.getPositionsTypeCode() == POSI_TYPE_COLLECTION) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_collection_location));
                    return;
                }
                if (positionStockBean.getPositionsTypeCode() == POSI_TYPE_PROCESSING) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_processing_location));
                    return;
                }
                // The first replenishment request carries no quantity; if the server asks for one,
                // replenishment shows a count dialog and sends again.
                replenishment(positionStockBean.getPositionsId(), skuid, "");
            } else {
                PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
            }
        } else if (view.getId() == R.id.tv_capacity) {
            if (1 == positionStockBean.getIsSysPosition()) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_system_location));
                return;
            }
            if (positionStockBean.getPositionsTypeCode() == POSI_TYPE_COLLECTION) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_collection_location));
                return;
            }
            if (positionStockBean.getPositionsTypeCode() == POSI_TYPE_PROCESSING) {
                ToastUtil.toastFailNoSpeak(Util.getString(R.string.common_processing_location));
                return;
            }
            String ownerId = goodsList.get(goodsPosition).getGoodsDTO().getOwnerId();
            // Opens the limit dialog for this row, sending the goods sku id and owner id when
            // saved.
            showSetDialog(positionStockBean, skuid, ownerId);
        } else if (view.getId() == R.id.tv_print_location) {
            // A position label holds a JSON array with this one position id plus the row's stock,
            // and the goods label carries the row's batch, position id, name and stock row id.
            CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean = goodsList.get(goodsPosition).getGoodsDTO();
            List<String> ids1 = new ArrayList<>();
            ids1.add(positionStockBean.getPositionsId());
            PrintPositionBean printPositionBean = new PrintPositionBean(GsonUtil.gsonString(ids1), positionStockBean.getStock());
            PrintBarCodeBean skuInfos
                    = new PrintBarCodeBean(goodsDtoBean.getSkuId(), BarcodeUtil.getAssistBarcode(goodsDtoBean.getAssistBarcodeList()), positionStockBean.getBatchNo());
            skuInfos.setPositionsId(positionStockBean.getPositionsId());
            skuInfos.setPositionsName(positionStockBean.getPositionsName());
            skuInfos.setId(positionStockBean.getId());
            printTagManagerByPosition.printGoodsDialog(printPositionBean, skuInfos);
        }
    }

    private void showSetDialog(final CheckGoodsBean.DataBean.PdaPositionsStocksBean item, final String goodsId, final String owner) {
        // The dialog is shown before its window is read and filled, and an absent window ends the
        // setup.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        window.setContentView(R.layout.location_dialog_goods_replenishment_set);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this AlertDialog bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.findViewById(R.id.tv_down_add).setOnClickListener(mStockSetListener);
        window.findViewById(R.id.tv_down_minus).setOnClickListener(mStockSetListener);
        window.findViewById(R.id.tv_up_add).setOnClickListener(mStockSetListener);
        window.findViewById(R.id.tv_up_minus).setOnClickListener(mStockSetListener);
        window.findViewById(R.id.tv_replenishment_up_des).setOnClickListener(mStockSetListener);
        etDownCount = (EditText) window.findViewById(R.id.et_down_count);
        etUpCount = (EditText) window.findViewById(R.id.et_up_count);
        // Missing warning stock or capacity start at 0, so the +/- buttons always have a number to
        // work on.
        if (TextUtils.isEmpty(item.getWarningStock())) {
            downStock = Double.valueOf("0");
        } else {
            downStock = NumberUtil.parseDouble(item.getWarningStock());
        }
        if (TextUtils.isEmpty(item.getMaxCapacity())) {
            upStock = Double.valueOf("0");
        } else {
            upStock = NumberUtil.parseDouble(item.getMaxCapacity());
        }
        etDownCount.setText(CountUtil.countToStr(downStock));
        etUpCount.setText(CountUtil.countToStr(upStock));
        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        // Both fields must be filled and the lower limit may not exceed the upper one; for example
        // 10 and 5 is rejected, while 5 and 5 is sent.
        btnOk.setOnClickListener(view -> {
            if (TextUtils.isEmpty(etDownCount.getText().toString()) || TextUtils.isEmpty(etUpCount.getText().toString())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_input_prompte));
                Util.playFail();
                return;
            }
            downStock = NumberUtil.parseDouble(etDownCount.getText().toString());
            upStock = NumberUtil.parseDouble(etUpCount.getText().toString());
            if (downStock > upStock) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_replenishment_limit));
                Util.playFail();
                return;
            }
            setReplenishmentCount(item, goodsId, owner, CountUtil.countToStr(downStock), CountUtil.countToStr(upStock));
            InputMethodUtil.hideInput(etDownCount);
            dialog.cancel();
        });
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> {
            InputMethodUtil.hideInput(etDownCount);
            dialog.cancel();
        });
    }

    private void showUnitPopWindow() {
        // The chosen unit's name is written to the dialog's unit field, and the submit handler
        // later matches units by that name.
        GoodsUnitPopupWindow unitPopupWindow = new GoodsUnitPopupWindow(selectedGoods.getUnitinfo());
        unitPopupWindow.initPope();
        unitPopupWindow.setOnItemClicklistener(position -> {
            final ErpSkuUnitInfo mSelectUnit = selectedGoods.getUnitinfo().get(position);
            assistCodeAddDialog.setUnitText(mSelectUnit.getUnitName());
        });
        unitPopupWindow.show(assistCodeAddDialog.getUnitText());
    }


    /**
     * Steps the limits by 1 and rewrites the fields; minus does nothing once a value is 0 or
     * below.
     */
    private final View.OnClickListener mStockSetListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_down_add) {
                downStock = downStock + 1;
                etDownCount.setText(CountUtil.countToStr(downStock));
            } else if (view.getId() == R.id.tv_down_minus) {
                if (downStock <= 0) {
                    return;
                }
                downStock = downStock - 1;
                etDownCount.setText(CountUtil.countToStr(downStock));
            } else if (view.getId() == R.id.tv_up_add) {
                upStock = upStock + 1;
                etUpCount.setText(CountUtil.countToStr(upStock));
            } else if (view.getId() == R.id.tv_up_minus) {
                if (upStock <= 0) {
                    return;
                }
                upStock = upStock - 1;
                etUpCount.setText(CountUtil.countToStr(upStock));
            } else if (view.getId() == R.id.tv_replenishment_up_des) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_replenishment_promote));
            }
        }
    };

    private void setReplenishmentCount(final CheckGoodsBean.DataBean.PdaPositionsStocksBean item, String goodsId, String owner, final String downStock, final String upStock) {
        showProgress(true);
        // The row's batch and position ids identify the record to update; on success the row keeps
        // the new limits at once and the search is refreshed.
        model.setReplenishmentCount(item.getBatchNo(), item.getPositionsId(), goodsId, owner, downStock, upStock, new DFHttpCallBack<DFResponse<InventoryHwBean>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<InventoryHwBean> response) {
                if (response.getCode() == 200) {
                    item.setMaxCapacity(upStock);
                    item.setWarningStock(downStock);
                    ToastUtil.toastSuccess(Util.getString(R.string.location_save_success));
                    EventMsg eventMsg;
                    if (barcodeScanType || searchType == 3) {
                        eventMsg = new EventMsg("hw_refresh", mBarcode);
                    } else {
                        CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean = goodsList.get(0).getGoodsDTO();
                        GoodsCodeSearchBean bean = new GoodsCodeSearchBean(goodsDtoBean.getGoodsNo(), goodsDtoBean.getSkuName(), goodsDtoBean.getOwnerName());
                        eventMsg = new EventMsg("hw_refresh", bean);
                    }
                    EventBus.getDefault().post(eventMsg);
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                    Util.playFail();
                    // Progress is hidden here only on failure; on success it stays up until
                    // something else, such as setResponseData on the next result, hides it.
                    showProgress(false);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                PrintUtil.toastMakeText(message);
                Util.playFail();
                showProgress(false);
            }
        });
    }

    private void showDialog(final CheckGoodsBean.DataBean.PdaPositionsStocksBean item, final String owner, final CheckGoodsBean.DataBean dataBean) {
        // originCount is the row stock in the goods unit, and allowCount is what the dialog shows,
        // converted to the storage unit in multi-unit mode.
        String count = CountUtil.countToStr(item.getStock());
        double originCount = 0, allowCount;
        if (!TextUtils.isEmpty(count)) {
            originCount = NumberUtil.parseDouble(count);
        }

        if (allowSelectStorageUnit) {
            allowCount = BarcodeUtil.countConvert(dataBean.getGoodsDTO().getUnitList(), dataBean.getGoodsDTO().getUnitName(), dataBean.getGoodsDTO().getStorageUnit(), originCount);
        } else {
            allowCount = originCount;
        }

        double finalAllowCount = allowCount;
        double finalOriginCount = originCount;
        // The dialog accepts values from 0 up to Integer.MAX_VALUE, starting at the shown count.
        DialogUtil.setCount(getActivity(), allowCount, 2147483647D, 0D, "", "", countPD -> {
            // The entered count is turned back into goods units. If unchanged, the original stock
            // is sent exactly; otherwise a fractional entry over a non-zero stock converts only
            // the difference and adds it to the original; any other entry is converted whole. Zero
            // passes through. Example: if countConvert turned 25 into 2.5, entering 2.5 sends 25,
            // while 3.5 sends 25 plus the back-conversion of 1.0.
            if (allowSelectStorageUnit && countPD != 0) {
                if (countPD == finalAllowCount) {
                    countPD = finalOriginCount;
                } else {
                    if (finalAllowCount != 0 && !NumberUtil.isInteger(countPD)) {
                        double subCount = DoubleUtil.sub(countPD, finalAllowCount);
                        countPD = DoubleUtil.doubleAdd(finalOriginCount, BarcodeUtil.countConvert(dataBean.getGoodsDTO().getUnitList(), dataBean.getGoodsDTO().getStorageUnit(), dataBean.getGoodsDTO().getUnitName(), subCount));
                    } else {
                        countPD = BarcodeUtil.countConvert(dataBean.getGoodsDTO().getUnitList(), dataBean.getGoodsDTO().getStorageUnit(), dataBean.getGoodsDTO().getUnitName(), countPD);
                    }
                }
            }
            checkGoodsStock(countPD, item, owner);
        });
    }

    /**
     * 底部弹出选择批号
     */
    private void showPopView() {
        // An "add batch" entry is inserted at the top of the goods' batch list once, detected by
        // its title text on the first entry. Choosing it opens the add batch screen with
        // REQUEST_CODE_ADD_BATCH; any other choice fills the batch field.
        batchList = thisGoodsBean.getBatchInfoDTO();
        if (batchList == null) {
            batchList = new ArrayList<>();
        }
        if (batchList.size() == 0 || !batchList.get(0).getBatchNo().equals(Util.getString(R.string.common_batch_add_title))) {
            batchList.add(0, new BatchBean(Util.getString(R.string.common_batch_add_title)));
        }
        DialogUtil.popupNew(batchList, editTextDialog.getBatchEdit(), index -> {
            if (index == 0) {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", thisGoodsBean.getGoodsDTO().getSkuId())
                        .withInt("isPeriodManage", thisGoodsBean.getGoodsDTO().getIsPeriodManage())
                        .withString("shelfLife", thisGoodsBean.getGoodsDTO().getShelfLife())
                        .withString("shelfLiftUnit", thisGoodsBean.getGoodsDTO().getShelfLiftUnit())
                        .withString("ownerId", thisGoodsBean.getGoodsDTO().getOwnerId())
                        .withBoolean("filterFreeze", true)
                        .navigation(getActivity(), REQUEST_CODE_ADD_BATCH);
            } else {
                editTextDialog.getBatchEdit().setText(batchList.get(index).getBatchNo());
            }
        });
    }

    private void searchPosition(String result, final String batchNo) {
        showProgress(true);
        // Resolves the entered position code to a position id, then binds the goods in
        // thisGoodsBean to it with the given batch.
        model.getId(result, new DFHttpCallBack<DFResponse<InventoryHwBean>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<InventoryHwBean> response) {
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    // Concatenating with "" gives the id as a String whatever type the server
                    // field has.
                    String id = "" + response.getResult().getData().getPositionsId();
                    bindingPosition(thisGoodsBean.getGoodsDTO().getSkuId(), id, thisGoodsBean.getGoodsDTO().getOwnerId(), batchNo);
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    private void bindingPosition(String skuId, String positionsId, String owner, String batchNo) {
        // The request carries one sku map with its batch number, so one goods is bound per call.
        List<HashMap<String, String>> skuList = new ArrayList<>();
        HashMap<String, String> sku = new HashMap<>(16);
        sku.put("skuId", skuId);
        sku.put("batchNo", batchNo);
        skuList.add(sku);
        showProgress(true);
        model.bindingPosition(skuList, positionsId, owner, new DFHttpCallBack<DFResponse<Object>>(getBaseActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // Success closes the bind dialog and repeats the search so the new position row
                // appears; progress is hidden only on failure.
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.location_hw_bind_success));
                    editTextDialog.dismiss();
                    EventMsg eventMsg;
                    if (barcodeScanType || searchType == 3) {
                        eventMsg = new EventMsg("hw_refresh", mBarcode);
                    } else {
                        CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean = goodsList.get(0).getGoodsDTO();
                        GoodsCodeSearchBean bean = new GoodsCodeSearchBean(goodsDtoBean.getGoodsNo(), goodsDtoBean.getSkuName(), goodsDtoBean.getOwnerName());
                        eventMsg = new EventMsg("hw_refresh", bean);
                    }
                    EventBus.getDefault().post(eventMsg);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    showProgress(false);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                Util.playFail();
                PrintUtil.toastMakeText(message);
                showProgress(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 核对库存是否足够
     */
    private void checkGoodsStock(double countPD, CheckGoodsBean.DataBean.PdaPositionsStocksBean item, String ownerId) {
        // adjustCount is the difference from the recorded stock; for example stock 8 counted as 5
        // gives -3, and the flag sent after isStockHide is 1 only when the difference is not zero.
        double addNormalStock = countPD;
        double oldNormalStock = NumberUtil.parseDouble(item.getStock());
        double adjustCount = DoubleUtil.sub(addNormalStock, oldNormalStock);
        List<StockPdDetailBean> stockPdDetailBeans = new ArrayList<>();
        stockPdDetailBeans.add(new StockPdDetailBean(1, item.getPositionsId(), skuid, addNormalStock, adjustCount, item.getBatchNo()));
        showProgress(true);
        CommonModel.inventoryCheckStock(stockPdDetailBeans, DFCacheHelper.getStore(), ownerId, isStockHide, adjustCount != 0 ? 1 : 0, null, new DFHttpCallBack<DFResponse<Object>>(getActivity(), false) {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(DFResponse<Object> response) {
                Object result = response.getResult().getData();
                if (response.getCode() == 200) {
                    // A non-empty list means the server found count anomalies for those sku ids;
                    // the user confirms a dialog before counting, and the ids are later logged
                    // against the count record.
                    final List<String> skuIdList = (List<String>) result;
                    if (!CollectionUtil.isEmpty(skuIdList)) {
                        DialogUtil.pdAmountException(getActivity(), null, view -> {
                            getId(item.getPositionsName(), 1, countPD, item, skuIdList);
                        }, null);

                    } else {
                        getId(item.getPositionsName(), 1, countPD, item, null);
                    }
                } else if (response.getCode() == 500 && "0053230007".equals(response.getSubCode()) && result instanceof Map) {
                    Map map = (Map) result;
                    Object requireOccupyStock = map.get("requireOccupyStock");
                    String msg = InventoryUtil.getErrorMsg((Map) requireOccupyStock, false);
                    DialogUtil.tip(getActivity(), msg);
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

    /**
     * 按货位库存id释放(type为0)或盘点(type为1)
     */
    private void getId(String result, final int type, double inputCount, CheckGoodsBean.DataBean.PdaPositionsStocksBean positionStockBean, List<String> erroSkuList) {
        // The stock row id, not the position name, identifies the record; type 0 releases and type
        // 1 counts. An empty id does nothing.
        String postionId = positionStockBean.getId();
        if (!TextUtils.isEmpty(postionId)) {
            if (type == 0) {
                release(postionId);
            } else if (type == 1) {
                inventory(postionId, inputCount, positionStockBean, erroSkuList);
            }
        }
    }

    /**
     * 货位盘点
     */
    private void inventory(String id, double countPD, CheckGoodsBean.DataBean.PdaPositionsStocksBean positionStockBean, List<String> erroSkuList) {
        showProgress(true);
        inventoryGoods.clear();
        // The single count entry holds the new count, 0, the stock row id and the previous stock
        // string.
        inventoryGoods.add(new InventoryBean(countPD, 0, id, positionStockBean.getStock()));
        model.inventory(inventoryGoods, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    showProgress(false);
                    return;
                }
                // A successful count first repeats the search, then logs any anomaly sku ids
                // against the returned count record id.
                EventMsg eventMsg;
                if (barcodeScanType || searchType == 3) {
                    eventMsg = new EventMsg("hw_refresh", mBarcode);
                } else {
                    CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean = goodsList.get(0).getGoodsDTO();
                    GoodsCodeSearchBean bean = new GoodsCodeSearchBean(goodsDtoBean.getGoodsNo(), goodsDtoBean.getSkuName(), goodsDtoBean.getOwnerName());
                    eventMsg = new EventMsg("hw_refresh", bean);
                }
                EventBus.getDefault().post(eventMsg);
                List<ClassificationBean> list = response.getResult().getData();
                if (!CollectionUtil.isEmpty(list)) {
                    if (!CollectionUtil.isEmpty(erroSkuList)) {
                        savePdLog(erroSkuList, list.get(0).getPdId());
                    }
                    // Every returned record is marked with bill type "4". If the first one carries
                    // warehouse entries the profit and loss distribution screen opens with the
                    // records and the serialized count; otherwise only success is shown.
                    for (ClassificationBean bean : list) {
                        bean.setBillType("4");
                    }
                    if (!CollectionUtil.isEmpty(list.get(0).getWarehouseList())) {
                        WarehouseClassificationActivity.setGoodsList(list, GsonUtil.gsonString(inventoryGoods), "CHECK_GOODS");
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
            public void onError(String message) {
                super.onError(message);
                showProgress(false);
                PrintUtil.toastMakeText(message);
                Util.playFail();
            }
        });
    }

    private void savePdLog(List<String> erroSkuList, String pdId) {
        // Uploads the anomaly sku ids for the count record; only a success toast is shown, and
        // failures pass to the base callback.
        CommonModel.inventoryCheckLogUpload(erroSkuList, pdId, new DFHttpCallBack<DFResponse<List<String>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.router_log_success));
                }
            }
        });
    }

    /**
     * 补货登记
     */
    private void replenishment(final String id, final String skuId, String num) {
        showProgress(true);
        model.replenishment(id, skuId, num, new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    showProgress(false);
                    return;
                }
                // A "-1" result means the server needs a quantity: the count dialog opens and
                // replenishment is sent again with the entry, which arrives as a double, so
                // entering 12 sends "12.0".
                if ("-1".equals(response.getResult().getData())) {
                    showReplenishmentNumDialog(id, skuId);
                    showProgress(false);
                    return;
                }
                EventMsg eventMsg;
                if (barcodeScanType || searchType == 3) {
                    eventMsg = new EventMsg("hw_refresh", mBarcode);
                } else {
                    CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean = goodsList.get(0).getGoodsDTO();
                    GoodsCodeSearchBean bean = new GoodsCodeSearchBean(goodsDtoBean.getGoodsNo(), goodsDtoBean.getSkuName(), goodsDtoBean.getOwnerName());
                    eventMsg = new EventMsg("hw_refresh", bean);
                }
                EventBus.getDefault().post(eventMsg);
                ToastUtil.toastSuccess(Util.getString(R.string.location_replenishment_regist_success));

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                PrintUtil.toastMakeText(message);
                Util.playFail();
                showProgress(false);
            }
        });
    }

    /**
     * 需要补货数量对话框
     */
    private void showReplenishmentNumDialog(final String id, final String skuId) {
        // Starts the count at 0 with the same range as the count dialog.
        DialogUtil.setCount(getActivity(), 0D, 2147483647D, 0D, "", "", count -> {
            replenishment(id, skuId, count + "");
        });
    }

    /**
     * 释放
     */
    private void release(final String id) {
        showProgress(true);
        model.release(id, new DFHttpCallBack<DFResponse<RleaseResultBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<RleaseResultBean> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    showProgress(false);
                    return;
                }
                // A non-empty release error in a 200 answer is still a failure and is shown with
                // the context id; the search is refreshed only when there is no error.
                if (response.getResult().getData() != null && !TextUtils.isEmpty(response.getResult().getData().getReleaseError())) {
                    ToastUtil.toastFail(response.getResult().getData().getReleaseError(), response.getResult().getContextId());
                    showProgress(false);
                    return;
                }
                EventMsg eventMsg;
                if (barcodeScanType || searchType == 3) {
                    eventMsg = new EventMsg("hw_refresh", mBarcode);
                } else {
                    CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean = goodsList.get(0).getGoodsDTO();
                    GoodsCodeSearchBean bean = new GoodsCodeSearchBean(goodsDtoBean.getGoodsNo(), goodsDtoBean.getSkuName(), goodsDtoBean.getOwnerName());
                    eventMsg = new EventMsg("hw_refresh", bean);
                }
                EventBus.getDefault().post(eventMsg);
                ToastUtil.toastSuccess(Util.getString(R.string.location_goods_release_success));
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                PrintUtil.toastMakeText(message);
                Util.playFail();
                showProgress(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static print flag in PrintUtil when the fragment is destroyed.
        PrintUtil.printAlive = false;
    }

    /*获取商品多单位*/
    private void getGoodsUnitList() {
        final FragmentActivity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        showProgress(true);
        // Fetches the units of selectedGoods, stores them on it, preselects the unit marked as
        // base with "1" and opens the assist code dialog. An empty unit list fails without opening
        // it.
        CommonPresenter.getAssistUnitConvert(activity, selectedGoods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> goodsUnitBean) {
                if (null == goodsUnitBean || goodsUnitBean.size() <= 0) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexsit));
                    Util.playFail();
                } else {
                    selectedGoods.setUnitinfo(goodsUnitBean);
                    for (ErpSkuUnitInfo temp : goodsUnitBean) {
                        if ("1".equals(temp.getpBaseUnit())) {
                            assistCodeAddDialog.setUnitText(temp.getUnitName());
                            break;
                        }
                    }
                    assistCodeAddDialog.show();

                }
            }

            @Override
            public void onFail(String errorInfo) {
                // The callbacks return early once the view is gone, so a late answer does not
                // touch a destroyed layout.
                if (null == getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(errorInfo);
            }

            @Override
            public void onComplete() {
                if (null == getView()) {
                    return;
                }
                showProgress(false);
            }
        });
    }

    private void addGoodsAssistCode(AssistCodeBean assist) {
        showProgress(true);
        CommonModel.addAssistCode(assist, new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (null == getView()) {
                    return;
                }
                // On success both dialog fields are cleared and the dialog is closed, so the next
                // code starts empty.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                } else {
                    Util.playSuccess();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_assistbarcode_add_success));
                    assistCodeAddDialog.getScanEdit().setText("");
                    assistCodeAddDialog.getUnitText().setText("");
                    assistCodeAddDialog.dismiss();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (null == getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                showProgress(false);
            }
        });
    }

    private void getFunByUserId(String goodsId, String skuId) {
        showProgress(true);
        // Asks the server which functions of the goods query module the user has; only the update
        // function code, compared ignoring case, allows opening the edit screen.
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                if (null == getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                } else {
                    //判断是否有权限,true有权限
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        boolean hasPermission = false;
                        for (FuncBean bean : response.getResult().getData()) {
                            if ("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())) {
                                hasPermission = true;
                                break;
                            }
                        }
                        if (hasPermission) {
                            getGoosSkusInfo(goodsId, skuId);
                            return;
                        }
                    }
                    // Reached when the list is empty or lacks the update code, and shown with the
                    // server context id.
                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (null == getView()) {
                    return;
                }
                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                showProgress(false);
            }
        });
    }

    private void getGoosSkusInfo(String goodsId, String skuId) {
        final FragmentActivity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // Loads the goods attributes by goods id and passes them as JSON with the sku id to the
        // edit screen.
        CommonPresenter.getGoodsSkuInfo(activity, goodsId, new CallBack<GoodsSkuInfoBean>() {
            @Override
            public void onSuccess(GoodsSkuInfoBean goodsAttr) {
                Intent intent = new Intent(activity, UpdateGoodsActivity.class);
                intent.putExtra("GOODSCHECK_FEATURES", GsonUtil.gsonString(goodsAttr));
                intent.putExtra("UPDATED_GOODS_SKUID", skuId);
                activity.startActivity(intent);
            }

            @Override
            public void onFail(String errorInfo) {
                super.onFail(errorInfo);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A batch created on the add batch screen is appended to the list last shown by
        // showPopView and filled into the batch field; a missing batch extra changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_BATCH) {
            ReceiveGoods.BatchInfoBean batchInfo = data.getParcelableExtra("batch");
            if (batchInfo != null) {
                batchList.add(new BatchBean(batchInfo.getBatchNo()));
                editTextDialog.getBatchEdit().setText(batchInfo.getBatchNo());
            }
        }
    }


    private void getGoodsInfosBySkuIds(final List<CheckGoodsBean.DataBean> goodsBeanList) {
        // Duplicate sku ids collapse in the set, so each sku is requested once even when several
        // owner records share it.
        Set<String> skuList = new HashSet<>(16);
        for (CheckGoodsBean.DataBean checkGoodsBean : goodsBeanList) {
            skuList.add(checkGoodsBean.getGoodsDTO().getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), StringUtil.listToString(skuList), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                //单位数据处理
                for (CheckGoodsBean.DataBean checkGoodsBean : goodsBeanList) {
                    for (AssistBarcodeAndUnitCountRateBean goodsBean : erpGoodsBeanList) {
                        // Every goods record with a matching sku id gets that unit list, and the
                        // storage unit starts as the goods' own unit, so converted figures begin
                        // equal to the raw ones.
                        if (checkGoodsBean.getGoodsDTO().getSkuId().equals(goodsBean.getSkuId())) {
                            checkGoodsBean.getGoodsDTO().setUnitList(goodsBean.getUnitList());
                        }
                    }
                    //设置默认单位为所选单位
                    checkGoodsBean.getGoodsDTO().setStorageUnit(checkGoodsBean.getGoodsDTO().getUnitName());
                }
            }

            @Override
            public void onFail(String errorInfo) {
                Util.playFail();
                DFToast.toast(errorInfo);
            }

            @Override
            public void onComplete() {
                // Display, auto-print and speech repeat the tail of setResponseData here, after
                // unit lists are attached, so cards can convert stock by the storage unit.
                super.onComplete();
                showProgress(false);
                sortGoods(goodsBeanList, checkGoodsSetBean.getSortType());
                simpleAdapter.addData(goodsBeanList);
                if (DFCacheHelper.getIsCheckGoodsPrint() && !CollectionUtil.isEmpty(goodsBeanList) && goodsBeanList.get(0).getGoodsDTO().getIsPackageInfo() != 1) {
                    printLabel(goodsBeanList);
                } else {
                    DFCacheHelper.setIsCheckGoodsPrint(true);
                }

                if (checkGoodsSetBean.isAnnouncePickingPosition() && !CollectionUtil.isEmpty(goodsBeanList) && goodsBeanList.get(0).getGoodsDTO().getIsPackageInfo() != 1 && !CollectionUtil.isEmpty(goodsBeanList.get(0).getPdaPositionsStocks())) {
                    for (CheckGoodsBean.DataBean.PdaPositionsStocksBean stocksBean : goodsBeanList.get(0).getPdaPositionsStocks()) {
                        if (stocksBean.getPositionsTypeCode() == POSI_TYPE_PICK) {
                            DFSpeeckUtil.speeck(stocksBean.getPositionsName());
                            break;
                        }
                    }
                }
            }
        });
    }

}
