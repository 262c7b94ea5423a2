/*
 * Runs the scanner screen that splits a pack into a picked part and a remaining part. The first
 * scan loads pack data through SplitPackPresenter. After that, scans are matched against the
 * pack's goods lines by main barcode, SKU or assist barcode, serial number or box number, and each
 * match raises a line's pick count. isLoadPack switches the scan listener between these two
 * phases. mList, mChooseCount/mAllCount and mSnList hold the shared pick state. doSplit sends
 * picked and remaining quantities, optionally prints according to SplitPackSetVo, then resets and
 * reloads the same pack so that what is left can be split again.
 */
package com.example.distribution.splitpack;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.splitpack.adapter.SplitPackAdapter;
import com.example.distribution.splitpack.bean.PackGoodsBean;
import com.example.distribution.splitpack.bean.PackInfoBean;
import com.example.distribution.splitpack.bean.ResultPackBean;
import com.example.distribution.splitpack.bean.SplitPackGoodsBean;
import com.example.distribution.splitpack.presenter.SplitPackPresenter;
import com.example.distribution.splitpack.util.SplitPackSetCacheUtil;
import com.example.distribution.splitpack.vo.SplitPackSetVo;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxPickPairBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拆包
 *
 * @description 拆包
 */
@Route(path = "/dis/splitPack")
public class SplitPackActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private static final int IS_SN = 1;
    private static final int IS_BATCH = 1;

    /**
     * Print order type given to printOrderBean for both the initial build and logistics prints in
     * doPrint.
     */
    private static final String PRINT_TYPE_PACK = "pack";
    /**
     * Number type forced on reloads, because the reload passes the pack number rather than
     * whatever text the user first scanned.
     */
    private static final String TYPE_PACK_NO = "packNo";
    /**
     * Sub-code compared only when a reload fails; a reload failing with this sub-code just resets
     * the screen instead of beeping and toasting.
     */
    private static final String SUB_CODE_PACK_EMPTY = "0051610022";

    /**
     * Adapter over mList; it reads the same list instance, so every change to mList must be
     * followed by a notify call.
     */
    private SplitPackAdapter mAdapter;
    private ScanEditText scanEditText;
    private RecyclerView recyclerView;
    private AppCompatButton button;
    private TextView pickRatio, packNo;
    /**
     * Number type reported by the server for the last loaded pack and sent back on the next
     * lookup; null until the first successful load.
     */
    private String noType;
    /**
     * Goods lines of the loaded pack. afterDoPick moves the last picked line to the front, so
     * positions change after each pick and adapter positions always refer to the current order.
     */
    private final List<PackGoodsBean> mList = new ArrayList<>();
    private ProductProgressBar progressBar;

    /**
     * Running picked total and pack total shown by updateRatio. Whenever a line's pick count is
     * replaced rather than incremented, mChooseCount is first reduced by the old count and then
     * raised by the new one.
     */
    private double mChooseCount, mAllCount;

    /**
     * True while waiting for a pack scan, false once a pack is shown; it routes scans in the
     * listener and decides whether back needs confirmation.
     */
    private boolean isLoadPack = true;
    /**
     * When true, a main barcode that matches several open lines is applied to the first of them
     * without asking the user.
     */
    private boolean isAutoMatchMainBarcode = false;

    /**
     * Set in init from user config and passed to the adapter at construction. When true, a
     * serial-tracked line without a candidate list can be counted by barcode or by manual count.
     */
    private boolean notFillingInSerialSetting = false; //false 表示 拆包时候，序列号是必须填的
    /**
     * Last loaded pack; processScanBox reads its order for warehouse and owner, and doSplit reads
     * its pack id and number.
     */
    private PackInfoBean mPackInfoBean;
    /**
     * Line whose serial page is open; set by goToSnPage and consumed and cleared when request 99
     * returns.
     */
    private PackGoodsBean mSnBean;
    // 循环的SKU解析bean
    private final List<PackGoodsBean> mainBarBeanList = new ArrayList<>();
    private SplitPackPresenter mPresenter;

    /**
     * Handed to getListOrderLogistic, which reuses printOrderBean only for splits of a reloaded
     * pack.
     */
    private boolean isReloadPack = false; //是否重新载入包裹，拆包成功时候，会重新载入包
    /**
     * Built by the first successful logistics lookup and reused by later prints and by the reprint
     * triggered from the EventBus.
     */
    private PrintOrderBean printOrderBean;
    private PrintCheckUtil printCheckUtil;
    /**
     * Last split response, kept so that the get_print_ip_success event can reprint it.
     */
    private ResultPackBean resultPackBean;
    /**
     * Every serial chosen in this session across all lines; scans and boxes whose serials are
     * already here are rejected. doReset clears it.
     */
    private final List<SerialAndSerial2Bean> mSnList = new ArrayList<>();

    /**
     * Box numbers already applied; checked case-insensitively in processScanBox so the same box
     * cannot be counted twice.
     */
    private final List<String> mScanBoxNos = new ArrayList<>();

    @Override
    public int renderUi() {
        return R.layout.dis_activity_split_pack;
    }

    @Override
    public void init() {

        setTitleText(R.string.common_split_pack);
        mPresenter = new SplitPackPresenter();

        scanEditText = findViewById(R.id.edt_goods_barcode);
        packNo = findViewById(R.id.packNo);
        TextView reset = findViewById(R.id.reset);
        pickRatio = findViewById(R.id.pickRatio);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        button = findViewById(R.id.button);

        // Starts in the load phase with the scan-order prompt; refreshData replaces it with the
        // goods or serial prompt plus the box suffix.
        scanEditText.setHint(Util.getString(R.string.dis_split_pack_scan_order));

        // Both totals are zero here, so updateRatio takes the zero-total branch and sets progress
        // to 0.
        updateRatio();
        progressBar.setVisibility(View.GONE);
        button.setVisibility(View.GONE);

        addRightButton(R.mipmap.common_ic_menu, v -> showPopView(v));

        // The field is cleared first so that the next scan starts empty. In the load phase the
        // whole text is a pack lookup. Otherwise the intercepted barcode is used for barcode
        // matching, while the raw text is kept for serial and box lookups, which need the exact
        // scanned value.
        scanEditText.setOnScanListener(barcode -> {
            scanEditText.setText("");
            if (!TextUtils.isEmpty(barcode)) {
                if (isLoadPack) {
                    loadPackInfo(barcode, false);
                } else {
                    // 如果不相等说明是sn
                    processScanGoods(InterceptUtil.interceptBarcode(barcode), barcode);
                }
            }
            return false;
        });
        // Reset runs only after the user confirms, because it discards all pick counts and chosen
        // serials.
        reset.setOnClickListener(v -> DialogUtil.confirm(getActivity(),
                                                                 Util.getString(R.string.dis_stock_allocate_reset_tip),
                                                                 (v1 -> {
                                                                     Util.playSuccess();
                                                                     doReset();
                                                                 })
        ));

        // A config value of "1" is the only one that makes serials optional; any other value,
        // including a missing one, keeps them required.
        String snisForout = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT);
        if ("1".equals(snisForout)) {
            notFillingInSerialSetting = true;
        }
        button.setOnClickListener(v -> doSplit());
        getBack().setOnClickListener(v -> doBack());
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The serial setting must be read before this line, because the adapter receives it only
        // at construction.
        mAdapter = new SplitPackAdapter(mList, notFillingInSerialSetting);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        // Auto-matching is turned on only when the enable flag is "1" and the match setting
        // contains "order"; otherwise the field keeps its false default.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("order");
        }
        // Registration is balanced by unregister in onDestroy; onMainEventBus receives the printer
        // events.
        EventBus.getDefault().register(this);
        printCheckUtil = new PrintCheckUtil(this.getActivity());
    }

    /**
     * The hardware back key goes through doBack so that a loaded pack gets the same confirmation
     * as the title-bar back button; returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While a pack is loaded, leaving would drop unsent pick counts, so the user must confirm; in
     * the load phase the screen closes at once.
     */
    private void doBack() {
        if (isLoadPack) {
            finish();
        } else {
            DialogUtil.confirm(this, Util.getString(R.string.common_wew_back_hint), v -> {
                finish();
            });
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        // Returns a plain base presenter; all split requests go through mPresenter, which init
        // creates.
        return new BasePresenterImpl();
    }

    //  弹出菜单定义
    public void showPopView(View view) {
        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.common_out_check_set_type_pack_list));
        list.add(Util.getString(R.string.common_local_setting));
        // Position 0 opens the package list; any other position opens local settings, which
        // SplitPackSetCacheUtil.getConfig reads at print time.
        DialogUtil.popupWindow(list, view, position -> {
            if (position == 0) {
                startActivity(new Intent(this, PackageListActivity.class));
            } else {
                startActivity(new Intent(this, SplitPackSetActivity.class));
            }
        });
    }

    /**
     * Returns to the load phase and clears lines, serials and totals. noType, mPackInfoBean and
     * printOrderBean are kept, so the next lookup still sends the last number type and a reloaded
     * pack can reuse the print data.
     */
    private void doReset() {
        scanEditText.setHint(Util.getString(R.string.dis_split_pack_scan_order));
        packNo.setText("");
        mList.clear();
        mAdapter.notifyDataSetChanged();
        isLoadPack = true;
        progressBar.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        mSnList.clear();
        mChooseCount = 0;
        mAllCount = 0;
        updateRatio();
    }

    /**
     * A manual scan sends the current noType, which is null before the first load. A reload forces
     * TYPE_PACK_NO because the text is then the pack number saved by doSplit.
     */
    private void loadPackInfo(String text, final boolean isReload) {
        if (isReload) {
            noType = TYPE_PACK_NO;
        }
        mPresenter.loadPackInfo(this, text, noType, new CallBack<PackInfoBean>() {
            @Override
            public void onSuccess(final PackInfoBean data) {
                // The list is cleared on every success before the null check, so stale lines
                // disappear even when no data comes back.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                if (data == null) {
                    // A null body is sent through onFail with a no-data message, so it follows the
                    // same reset-or-alert rule as a server error.
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                } else {
                    checkPackStatus(data, isReload);
                }
            }

            @Override
            public void onFail(String error) {
                // Only a reload failing with SUB_CODE_PACK_EMPTY resets quietly; every other
                // failure, and any failure of a manual scan, plays the fail sound and shows the
                // error.
                if (isReload && SUB_CODE_PACK_EMPTY.equals(getSubCode())) {
                    doReset();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(error);
                }
            }
        });
    }

    /**
     * A finished pack is loaded only after the user confirms a dialog naming its order number
     * (empty when there is no order); cancelling loads nothing and stays in the load phase.
     */
    private void checkPackStatus(final PackInfoBean data, final boolean isReload) {
        if (data.isFinish()) {
            PackInfoBean.OrderBean orderBean = data.getOrder();
            String vorderNo = "";
            if (null != orderBean) vorderNo = orderBean.getOrderNo();
            String format = String.format(getString(R.string.dis_split_pack_order_finished), vorderNo);

            DialogUtil.confirm(getActivity(), format, v -> {
                checkPackGoods(data, isReload);
            }, null);
        } else {
            checkPackGoods(data, isReload);
        }
    }

    /**
     * An empty goods list ends differently by source. After a split's reload it means everything
     * was split, so the screen resets with a notice; on a manual scan it is a failure naming the
     * pack number.
     */
    private void checkPackGoods(PackInfoBean data, boolean isReload) {
        if (data.getGoodDetailDTOList() == null || data.getGoodDetailDTOList().size() == 0) {
            if (isReload) {
                doReset();
                PrintUtil.toastMakeText(getString(R.string.dis_split_pack_all_splited));
            } else {
                Util.playFail();
                PackInfoBean.OrderPackBean orderPackBean = data.getOrderPack();
                String packNo = "";
                if (null != orderPackBean) packNo = orderPackBean.getPackNo();
                String format = String.format(getString(R.string.dis_split_pack_pack_no_goods), packNo);
                PrintUtil.toastMakeText(format);
            }
        } else {
            refreshData(data, isReload);
        }
    }

    /**
     * Switches to the pick phase: the picked total starts at 0, the pack total comes from the pack
     * count, and the scan hint changes to goods, serial and box.
     */
    private void refreshData(PackInfoBean data, boolean isReload) {
        isReloadPack = isReload; //是否重新载入包裹，拆包成功时候，会重新载入包裹数据
        mPackInfoBean = data;
        // Stored so that the next manual scan sends the type the server reported for this pack.
        noType = data.getNoType();
        PackInfoBean.OrderPackBean orderPackBean = data.getOrderPack();
        packNo.setText(orderPackBean.getPackNo());
        mChooseCount = 0;
        mAllCount = orderPackBean.getPackCount();
        updateRatio();
        isLoadPack = false;

        progressBar.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        scanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());

        // Added after loadPackInfo has already cleared the list, so the list holds only this
        // pack's lines.
        mList.addAll(data.getGoodDetailDTOList());
        mAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * Shows picked over total and sets progress from their ratio, for example 3 of 12 gives
     * NumberUtil.percent(0.25). The zero-total guard avoids passing NaN or Infinity when no pack
     * is loaded.
     */
    private void updateRatio() {
        pickRatio.setText(CountUtil.countToStr(mChooseCount) + "/" + CountUtil.countToStr(mAllCount));
        if (mAllCount == 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(NumberUtil.percent(mChooseCount / mAllCount));
        }
    }

    /**
     * 分析条码类型 多个条码
     *
     * @param result
     */
    private void processScanGoods(String result, String rawStr) {
        // Tracks whether any line has this main barcode, even a full one, so that a main barcode
        // on full lines reports "exceed" instead of falling through to other barcode types.
        boolean isMainBarcode = false;
        mainBarBeanList.clear();
        for (PackGoodsBean itemBean : mList) {
            // Main barcodes compare case-insensitively, and only lines whose pick count is below
            // the pack count become candidates.
            if (result.equalsIgnoreCase(itemBean.getMainBarcode())) {
                isMainBarcode = true;
                if (itemBean.getPickCount() >= itemBean.getPackCount()) {
                    continue;
                }
                mainBarBeanList.add(itemBean);
            }
        }
        if (isMainBarcode) {
            // With no open candidate the scan is rejected; with exactly one, a single unit is
            // picked; with several, the choice depends on auto-match or on the user.
            if (mainBarBeanList.size() == 0) {
                ToastUtil.toastFail(getString(R.string.dis_split_pack_pick_exceed));
            } else if (mainBarBeanList.size() == 1) {
                doPickGoods(mainBarBeanList.get(0), 1, false);
            } else {
                if (isAutoMatchMainBarcode) {
                    doPickGoods(mainBarBeanList.get(0), 1, false);
                } else {
                    // The candidates are de-duplicated through a HashSet; when one entry remains
                    // it is handled as a single product whose lines differ only by batch.
                    List<PackGoodsBean> temp = new ArrayList<>(new HashSet<>(mainBarBeanList));
                    if (temp.size() == 1) {
                        //只有商品一种
                        if (TextUtils.isEmpty(temp.get(0).getBatchNo())) {
                            doPickGoods(mainBarBeanList.get(0), 1, false);
                        } else {
                            //批次
                            BatchDialog batchDialog = new BatchDialog(this);
                            batchDialog.setAdapter(mainBarBeanList);
                            batchDialog.setOnItemClicklistener((adapter, view, position) -> {
                                PackGoodsBean checkPackGoodsBean = mainBarBeanList.get(position);
                                batchDialog.dismiss();
                                doPickGoods(checkPackGoodsBean, 1, false);
                            });
                            batchDialog.show();
                        }

                    } else if (temp.size() > 1) {
                        //商品有多种
                        SelectGoodsActivity.start(this, GoodsManagementUtil.getGoodsList(temp));
                    }
                }
            }
        } else {
            // Not a main barcode, so SKU and assist barcodes are tried next, keeping the raw text
            // for the serial and box fallbacks.
            scanNormalBarcode(result, rawStr);
        }
    }

    private void scanNormalBarcode(String result, String rawStr) {
        // 匹配类型：0 未匹配，1 条码，2 辅助条码
        int vintMatchType = 0;
        boolean isMatched = false;
        PackGoodsBean matchBeanOne = null;
        for (PackGoodsBean packGoodsBean : mList) {
            // Each line's SKU barcode is checked with matchIntercept. A full line marks the scan
            // as matched but is skipped, and the first open line ends the loop, so vintMatchType
            // then holds that line's match type.
            vintMatchType = BarcodeUtil.matchIntercept(packGoodsBean.getSkuBarcode(), result);
            if (vintMatchType != 0) {
                isMatched = true;
                if (!DoubleUtil.small(packGoodsBean.getPickCount(), packGoodsBean.getPackCount())) {
                    continue;
                }
                matchBeanOne = packGoodsBean;
                break;
            }
        }
        if (isMatched) {
            // The barcode belongs to the pack but every matching line is full.
            if (matchBeanOne == null) {
                ToastUtil.toastFail(getString(R.string.dis_split_pack_pick_exceed));
            } else {
                final int intType = vintMatchType;
                final PackGoodsBean beanOne = matchBeanOne;
                final String barCode = result;
                // When more than one batch-tracked line shares this barcode, the first unlocked
                // one wins, so locking steers scans to a batch. For example, with batch A locked
                // and batch B open, the scan goes to B; if all are locked, BatchDialog asks.
                final List<PackGoodsBean> goodsList = getGoodsBatchList(barCode);
                if (goodsList.size() > 1) {
                    PackGoodsBean beanFind = null;
                    for (PackGoodsBean goods : goodsList) {
                        if (!goods.isLocked()) {
                            beanFind = goods;
                            break;
                        }
                    }
                    if (null == beanFind) {
                        BatchDialog batchDialog = new BatchDialog(this);
                        batchDialog.setAdapter(goodsList);
                        batchDialog.setOnItemClicklistener((adapter, view1, position) -> {
                            PackGoodsBean checkPackGoodsBean = goodsList.get(position);
                            batchDialog.dismiss();
                            processBeanWithMatchType(barCode, checkPackGoodsBean, intType);
                        });
                        batchDialog.show();
                    } else {
                        processBeanWithMatchType(barCode, beanFind, intType);
                    }
                } else {
                    // At most one batch line matches, so the first open line found by the loop
                    // above takes the scan.
                    processBeanWithMatchType(barCode, beanOne, intType);
                }
            }


        } else {
            // No barcode matched, so the raw text is tried as a serial number.
            checkIsSn(rawStr);
        }
    }

    private void checkIsSn(String result) {
        // A serial already chosen anywhere in this session is rejected before any line is
        // searched.
        boolean isScaned = SnUtil.isSnExists(mSnList, result);
        if (isScaned) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_sn_scaned_format));
            return;
        }

        PackGoodsBean beanFind = null;
        String sn = "";
        String sn2 = "";
        // Lines without a candidate list are skipped; the first line whose list holds this serial
        // takes it, along with its paired second serial.
        for (PackGoodsBean goods : mList) {
            ArrayList<SerialAndSerial2Bean> listSn = goods.getSnList();
            if (null == listSn) continue;
            SerialAndSerial2Bean findBean = SnUtil.getBeanBySn(listSn, result);
            if (null != findBean) {
                beanFind = goods;
                sn = findBean.getSn();
                sn2 = findBean.getSn2();
                break;
            }
        }
        if (null == beanFind) {
            barcodeSnDisMatch(result);
        } else {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean(sn, sn2, "");
            // The serial is recorded only when the line still has room. doPickGoods is called
            // either way, so a full line reports "exceed" and the serial stays unrecorded.
            if (beanFind.getPickCount() + 1 <= beanFind.getPackCount()) {
                mSnList.add(bean);
                beanFind.getChoosedSnList().add(bean);
            }
            // Passing true skips the serial page, because the serial has already been chosen by
            // this scan.
            doPickGoods(beanFind, 1, true);
        }
    }

    /**
     * Unknown text is tried as a box number only when BoxUtil gives a non-empty box suffix;
     * otherwise the scan fails.
     */
    private void barcodeSnDisMatch(String vstrSN) {
        final String boxNo = BoxUtil.getBoxStr();
        if (!TextUtils.isEmpty(boxNo)) {
            processScanBox(vstrSN);
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
        }
    }

    private void processScanBox(String boxNo) {
        // Boxes already applied in this session are refused (compared case-insensitively) before
        // any request is made.
        boolean isContains = StringUtil.containsIgnoreCase(mScanBoxNos, boxNo);
        if (isContains) {
            Util.playFail();
            String madeTips = String.format(getString(R.string.dis_single_pick_box_no_format), boxNo);
            PrintUtil.toastMakeText(madeTips);
            return;
        }
        // Warehouse and owner come from the pack's order and stay empty when the pack has no
        // order.
        PackInfoBean.OrderBean orderBean = mPackInfoBean.getOrder();
        String warehouseId = "";
        if (null != orderBean) warehouseId = orderBean.getWarehouseId();
        String ownerId = "";
        if (null != orderBean) ownerId = orderBean.getOwnerId();
        CommonPresenter.getBoxInfo(this, warehouseId, ownerId, boxNo, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> data) {
                // Works in two phases: it first plans pairs of box rows and lines in resultList,
                // and changes lines only after every row is placed and every serial is checked, so
                // any failure leaves the pick state untouched.
                boolean isFail = false;

                List<BoxPickPairBean> resultList = new ArrayList<>();

                for (BoxGoodsBean boxGoodsBean : data) {
                    // Quantity of this box row that still has to be placed on pack lines.
                    double remainCount = boxGoodsBean.getBoxCount();
                    List<BoxGoodsBean.SnInoutListBean> boxSnList = boxGoodsBean.getSnInoutList();
                    List<SerialAndSerial2Bean> snList = null;
                    // If any serial in the box row is already chosen in this session, the whole
                    // box is abandoned.
                    if (boxSnList != null && boxSnList.size() > 0) {
                        snList = new ArrayList<>();
                        for (BoxGoodsBean.SnInoutListBean snInOutListBean : boxSnList) {
                            String sn = snInOutListBean.getSn();
                            boolean isScanedSn = SnUtil.isSnExists(mSnList, sn);
                            if (isScanedSn) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.common_sn_scaned_format));
                                return;
                            }
                            snList.add(new SerialAndSerial2Bean(sn, snInOutListBean.getSn(), snInOutListBean.getBatchNo()));
                        }
                    }
                    boolean isEquals = false;
                    // The row is spread over lines with the same SKU (compared as strings). Each
                    // line takes at most its remaining room. For example, a row of 5 over lines
                    // with room 3 and 4 gives 3 to the first and 2 to the second, then stops.
                    for (PackGoodsBean pickGoodsBean : mList) {
                        if (!ObjectUtil.equals(boxGoodsBean.getSkuId(), pickGoodsBean.getSkuId() + "")) {
                            continue;
                        }
                        // When the box row has a batch, only lines with that exact batch are used;
                        // rows without a batch go to the else branch, which ignores the line's
                        // batch.
                        if (!TextUtils.isEmpty(boxGoodsBean.getBatchNo())) {
                            if (!boxGoodsBean.getBatchNo().equals(pickGoodsBean.getBatchNo())) {
                                continue;
                            }
                            isEquals = true;
                            double pickRemainCount = pickGoodsBean.getPackCount() - pickGoodsBean.getPickCount();
                            if (remainCount <= pickRemainCount) {
                                BoxPickPairBean any = new BoxPickPairBean(pickGoodsBean, remainCount, snList);
                                resultList.add(any);
                                remainCount = 0;
                                break;
                            } else {
                                // When the row has more serials than the line's room, the first
                                // room-many serials (the room is truncated to an int) go to this
                                // line, and snList moves past them for the next line.
                                if (snList != null && snList.size() > pickRemainCount) {
                                    int pickSnCount = (int) pickRemainCount;
                                    BoxPickPairBean any = new BoxPickPairBean(pickGoodsBean, pickRemainCount,
                                                                              snList.subList(0, pickSnCount)
                                    );
                                    resultList.add(any);
                                    snList = snList.subList(pickSnCount, snList.size());
                                } else {
                                    BoxPickPairBean any = new BoxPickPairBean(pickGoodsBean, pickRemainCount, null);
                                    resultList.add(any);
                                }

                                remainCount = remainCount - pickRemainCount;
                            }
                        } else {
                            isEquals = true;
                            double pickRemainCount = pickGoodsBean.getPackCount() - pickGoodsBean.getPickCount();
                            if (remainCount <= pickRemainCount) {
                                BoxPickPairBean any = new BoxPickPairBean(pickGoodsBean, remainCount, snList);
                                resultList.add(any);
                                remainCount = 0;
                                break;
                            } else {
                                if (snList != null && snList.size() > pickRemainCount) {
                                    int pickSnCount = (int) pickRemainCount;
                                    BoxPickPairBean any = new BoxPickPairBean(pickGoodsBean, pickRemainCount,
                                                                              snList.subList(0, pickSnCount)
                                    );
                                    resultList.add(any);
                                    snList = snList.subList(pickSnCount, snList.size());
                                } else {
                                    BoxPickPairBean any = new BoxPickPairBean(pickGoodsBean, pickRemainCount, null);
                                    resultList.add(any);
                                }

                                remainCount = remainCount - pickRemainCount;
                            }
                        }
                    }
                    // Leftover quantity fails the box. If no line had the SKU (and batch) the
                    // message says the goods are not in the pack; otherwise it says the pick would
                    // exceed. The remaining rows are not processed.
                    if (remainCount > 0) {
                        Util.playFail();
                        if (!isEquals) {
                            PrintUtil.toastMakeText(boxGoodsBean.getGoodsName() +
                                                            "--" +
                                                            getString(R.string.dis_split_pack_box_goods_not_in_pack));
                        } else {
                            PrintUtil.toastMakeText(boxGoodsBean.getGoodsName() +
                                                            "--" + getString(R.string.dis_split_pack_pick_exceed));
                        }
                        isFail = true;
                        break;
                    }
                }
                // Each planned serial must appear in its target line's candidate list; a line with
                // no candidates, or any foreign serial, aborts the whole box.
                for (BoxPickPairBean pairBean : resultList) {
                    List<SerialAndSerial2Bean> boxSnList = pairBean.getSnList();
                    if (boxSnList == null || boxSnList.size() == 0) continue;

                    List<SerialAndSerial2Bean> packSnList = ((PackGoodsBean) pairBean.getPickBean()).getSnList();
                    if (packSnList == null || packSnList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(SnUtil.toString(boxSnList) +
                                                        getString(R.string.dis_split_pack_sn_not_belong_pack));
                        return;
                    }
                    for (SerialAndSerial2Bean boxSnBean : boxSnList) {
                        boolean isContain = SnUtil.isSnExists(packSnList, boxSnBean.getSn());
                        if (!isContain) {
                            Util.playFail();
                            PrintUtil.toastMakeText(boxSnBean +
                                                            getString(R.string.dis_split_pack_sn_not_belong_pack));
                            return;
                        }
                    }
                }

                // Applies the plan: counts are added to lines and to the total, serials go to the
                // line and to the session list, and full lines are locked. The box is then
                // remembered, and the last planned line is moved to the top.
                if (!isFail) {
                    for (BoxPickPairBean pairBean : resultList) {
                        PackGoodsBean pickGoodsBean = (PackGoodsBean) pairBean.getPickBean();
                        pickGoodsBean.setPickCount(pickGoodsBean.getPickCount() + pairBean.getPickCount());
                        List<SerialAndSerial2Bean> snList = pairBean.getSnList();
                        if (snList != null) {
                            pickGoodsBean.getChoosedSnList().addAll(snList);
                            mSnList.addAll(snList);
                        }
                        mChooseCount += pairBean.getPickCount();
                        if (pickGoodsBean.getPickCount() >= pickGoodsBean.getPackCount()) {
                            pickGoodsBean.setLocked(true);
                        }
                    }

                    mScanBoxNos.add(boxNo);
                    Util.playSuccess();
                    if (resultList.size() > 0) {
                        afterDoPick((PackGoodsBean) resultList.get(resultList.size() - 1).getPickBean());
                    }
                }


            }

            @Override
            public void onFail(String error) {
                // The failure message ends with the box suffix, reminding the user that box
                // numbers are accepted here.
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn) +
                                                BoxUtil.getBoxStr());
            }
        });


    }

    /**
     * Match type 1 is the SKU barcode and counts one unit. Type 2 is an assist barcode, whose
     * conversion factor for this SKU and the line's unit is fetched, so a returned factor of 12
     * adds 12 in one scan. Other types do nothing.
     */
    private void processBeanWithMatchType(String result, PackGoodsBean beanOne, int type) {
        if (type == 1) {
            doPickGoods(beanOne, 1, false);
        } else if (type == 2) {
            final String barCode = result;
            final PackGoodsBean pickBean = beanOne;
            CommonPresenter.getAssistBarcodeConvert(barCode, String.valueOf(beanOne.getSkuId()), this,
                                                    new CallBack<List<AssistBarcodeConvertBean>>() {
                                                        @Override
                                                        public void onSuccess(List<AssistBarcodeConvertBean> data) {
                                                            double convert
                                                                    = BarcodeUtil.getAssistCodeConvert(data,
                                                                                                       pickBean.getUnit()
                                                            );
                                                            doPickGoods(pickBean, convert, false);
                                                        }
                                                    }
            );
        }
    }

    /**
     * Returns lines flagged as batch-tracked (isBatch of 1) whose SKU barcode matches, full lines
     * included; the caller prefers unlocked ones.
     */
    private List<PackGoodsBean> getGoodsBatchList(String result) {
        List<PackGoodsBean> result_list = new ArrayList<>();
        for (PackGoodsBean goodsBean : mList) {
            if (1 != goodsBean.getIsBatch()) {
                continue;
            }
            if (BarcodeUtil.barcodeMatch(goodsBean.getSkuBarcode(), result)) {
                result_list.add(goodsBean);
            }
        }
        return result_list;
    }

    private void doPickGoods(PackGoodsBean pickBean, double pickCount, boolean snMatched) {
        // 如果当前拆包数超过
        if (pickBean.getPickCount() + pickCount > pickBean.getPackCount()) {
            // 播放异常声音
            Util.playFail();
            // Over-limit scans are refused with the fail sound, a toast and speech, and no count
            // changes. For example, pick 3 of pack 3 plus 1 gives 4 > 3.
            if (TextUtils.isEmpty(pickBean.getBatchNo())) {
                PrintUtil.toastMakeText (getString(R.string.dis_split_pack_pick_exceed));
                DFSpeeckUtil.speeck(getString(R.string.dis_split_pack_pick_exceed));
            } else {
                String warning = getString(R.string.dis_split_pack_pick_exceed);
                PrintUtil.toastMakeText(warning);
                DFSpeeckUtil.speeck(warning);
            }
        } else {
            // A serial-tracked line reached by barcode opens the serial page instead of counting
            // when serials are required or the line has candidates; its count then comes from the
            // number of serials returned.
            if (!snMatched) {
                if (1 == pickBean.getIsSn()) {
                    if (!notFillingInSerialSetting || !CollectionUtil.isEmpty(pickBean.getSnList())) {
                        goToSnPage(pickBean);
                        return;
                    }
                }
            }
            // The line and the running total rise by the same amount, which keeps mChooseCount
            // equal to the sum of line counts.
            pickBean.setPickCount(pickBean.getPickCount() + pickCount);
            mChooseCount += pickCount;
            Util.playSuccess();
            afterDoPick(pickBean);
        }
    }

    private void afterDoPick(PackGoodsBean pickBean) {
        // The lock follows fullness exactly: a full line locks, and a line below full is unlocked
        // even if the user had locked it by hand.
        pickBean.setLocked(pickBean.getPackCount() == pickBean.getPickCount());
        mAdapter.notifyDataSetChanged();
        // Moving the picked line to the front and scrolling to the top keeps the last touched line
        // visible.
        CollectionUtil.moveItemToFirst(mList, pickBean);
        recyclerView.scrollToPosition(0);
        updateRatio();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter ada, View view, int position) {
        // The position indexes mList in its current order, which afterDoPick may have rearranged.
        final PackGoodsBean itemBean = mList.get(position);
        if (view.getId() == R.id.choosedCount) {
            // Manual count editing is blocked for serial lines under the same condition that sends
            // barcode scans to the serial page; their count must come from serials.
            if (1 == itemBean.getIsSn()) {
                if (!notFillingInSerialSetting || !CollectionUtil.isEmpty(itemBean.getSnList())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                    return;
                }
            }
            // The dialog limits the input to between 0 and the pack count. The new value replaces
            // the old one, so the total changes by the difference: 2 changed to 5 adds 3.
            DialogUtil.setCount(getActivity(),
                                itemBean.getPickCount(),
                                itemBean.getPackCount(),
                                0.0,
                                getString(R.string.dis_split_pack_count_cannot_less_0),
                                getString(R.string.dis_split_pack_count_cannot_large_all),
                                inputCount -> {
                                    Util.playSuccess();
                                    mChooseCount -= itemBean.getPickCount();
                                    itemBean.setPickCount(inputCount);
                                    mChooseCount += itemBean.getPickCount();
                                    afterDoPick(itemBean);
                                }

            );
        } else if (view.getId() == R.id.image) {
            ShowImageActivity.startActivity(this, itemBean.getImgUrl());
        } else if (view.getId() == R.id.batchLock) {
            // An unlocked line is simply locked. Tapping a locked line instead locks every line
            // and unlocks only this one, making it the sole target for shared-barcode batch scans
            // in scanNormalBarcode.
            if (!itemBean.isLocked()) {
                itemBean.setLocked(true);
            } else {
                for (PackGoodsBean it : mList) {
                    it.setLocked(true);
                }
                itemBean.setLocked(false);
            }
            refreshRecyclerView();
        } else if (view.getId() == R.id.snFlag) {
            // The serial page opens for any line from this flag, without the checks done in
            // doPickGoods.
            goToSnPage(itemBean);
        }
    }

    private void goToSnPage(PackGoodsBean itemBean) {
        // Remembering the line lets the request 99 result update the right entry, even though list
        // positions change while the page is open.
        mSnBean = itemBean;
        SplitPackSerialNoActivity.start(this, itemBean.getChoosedSnList(), itemBean.getSnList());
    }

    /**
     * Shows progress, then runs the notify on a later pass of the view's message queue and hides
     * progress afterwards.
     */
    private void refreshRecyclerView() {
        showProgress(true);
        recyclerView.post(() -> {
            mAdapter.notifyDataSetChanged();
            showProgress(false);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only confirmed results are handled; a cancelled selector or serial page leaves every
        // count as it was.
        if (resultCode == RESULT_OK) {
            // 1089：选择商品返回
            if (requestCode == StringKey.REQUESTCODE) {
                // The selected SKU id is matched only against the candidates of the last
                // main-barcode scan. One match picks a unit, several match by batch, and none is
                // reported as an unknown error.
                String skuId = data.getStringExtra("SELECT_GOODS");
                final long selectGoodsId = NumberUtil.parseLong(skuId);
                List<PackGoodsBean> matchList = new ArrayList<>();
                for (PackGoodsBean packGoodsBean : mainBarBeanList) {
                    if (selectGoodsId == packGoodsBean.getSkuId()) {
                        matchList.add(packGoodsBean);
                    }
                }
                if (matchList.size() == 1) {
                    doPickGoods(matchList.get(0), 1, false);
                } else if (matchList.size() > 1) {
                    // Whether a batch must be chosen is decided by the first match's batch number
                    // alone.
                    PackGoodsBean checkPackGoodsBean = matchList.get(0);
                    if (TextUtils.isEmpty(checkPackGoodsBean.getBatchNo())) {
                        doPickGoods(checkPackGoodsBean, 1, false);
                    } else {
                        //批次
                        BatchDialog batchDialog = new BatchDialog(this);
                        batchDialog.setAdapter(matchList);
                        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
                            batchDialog.dismiss();
                            doPickGoods(matchList.get(position), 1, false);
                        });
                        batchDialog.show();
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.router_unknow_error);
                }
            } else if (requestCode == 99) {
                // 99：序列号页面返回
                if (mSnBean == null) return;
                // A missing list is treated as an empty selection, which sets the line's count to
                // 0.
                ArrayList<SerialAndSerial2Bean> resultSnList = data.getParcelableArrayListExtra("snList");
                if (resultSnList == null) {
                    resultSnList = new ArrayList<>();
                }
                // The returned serials replace the line's choice, and the count equals their
                // number, one unit each. The total moves by the difference: 2 serials before and 3
                // after adds 1.
                mSnBean.getChoosedSnList().clear();
                mSnBean.getChoosedSnList().addAll(resultSnList);
                mChooseCount -= mSnBean.getPickCount();
                mSnBean.setPickCount(resultSnList.size());
                mChooseCount += mSnBean.getPickCount();
                Util.playSuccess();
                afterDoPick(mSnBean);
                // The line's candidate serials are removed from the session list before the new
                // choice is added, so mSnList reflects only the latest selection for this line.
                if (mSnBean.getSnList() != null) {
                    mSnList.removeAll(mSnBean.getSnList());
                }
                mSnList.addAll(resultSnList);
                // Cleared so that a later result cannot be applied to a line twice.
                mSnBean = null;
            }
        }
    }

    private void doSplit() {
        // A split needs a loaded pack and at least one picked unit.
        if (mList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_split_pack_scan_order));
            return;
        }
        if (mChooseCount == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_split_pack_choose_count_first));
            return;
        }

        List<SplitPackGoodsBean> remainList = new ArrayList<>();
        List<SplitPackGoodsBean> wholePackList = new ArrayList<>();
        // Every line goes to the remaining list with pack minus pick. Lines with a pick also go to
        // the picked list with their chosen serials. For example, pack 5, pick 2, serials A to E,
        // chosen A and B gives picked 2 [A,B] and remaining 3 [C,D,E].
        for (PackGoodsBean packGoodsBean : mList) {
            if (packGoodsBean.getPickCount() > 0) {
                wholePackList.add(new SplitPackGoodsBean(packGoodsBean.getPackdetailId(), packGoodsBean.getSkuId(),
                                                         packGoodsBean.getBatchNo(), packGoodsBean.getPickCount(),
                                                         packGoodsBean.getChoosedSnList()
                ));
            }

            // The unchosen candidates are written back into the line before the remaining entry is
            // built, so the remaining list carries only serials that stay in the pack.
            if (packGoodsBean.getSnList() != null && packGoodsBean.getChoosedSnList().size() > 0) {
                ArrayList<SerialAndSerial2Bean> tempList = new ArrayList<>();
                for (SerialAndSerial2Bean serialNoBean : packGoodsBean.getSnList()) {
                    boolean isContain = SnUtil.isSnExists(packGoodsBean.getChoosedSnList(), serialNoBean.getSn());
                    if (!isContain) {
                        tempList.add(serialNoBean);
                    }
                }
                packGoodsBean.setSnList(tempList);
            }

            remainList.add(new SplitPackGoodsBean(packGoodsBean.getPackdetailId(), packGoodsBean.getSkuId(),
                                                  packGoodsBean.getBatchNo(),
                                                  packGoodsBean.getPackCount() - packGoodsBean.getPickCount(),
                                                  packGoodsBean.getSnList()
            ));
        }

        // Checks the lines themselves, since the running total alone may not reflect any line with
        // a positive count.
        if (wholePackList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_split_pack_choose_count_first));
            return;
        }

        // The pack number is captured now because doReset will run before the reload that needs
        // it.
        String packId = mPackInfoBean.getOrderPack().getPackId();
        String packNo_str = mPackInfoBean.getOrderPack().getPackNo();
        mPresenter.doSplitPack(this, packId, remainList, wholePackList, new CallBack<ResultPackBean>() {
            @Override
            public void onSuccess(ResultPackBean data) {
                resultPackBean = data;
                // A missing response resets the screen and reports no data, so the reload step is
                // skipped.
                if (resultPackBean == null) {
                    doReset();
                    onFail(ResponseUtil.error(getString(R.string.dis_no_data), getContextId()));
                } else {
                    onSplitPackSuccess(resultPackBean, packNo_str);
                }
            }

            @Override
            public void onFail(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * Printing starts before the reset, using the current isReloadPack. The reload by pack number
     * then shows what is left, or ends with the all-split notice or a quiet reset.
     */
    private void onSplitPackSuccess(ResultPackBean resultPackBean, String packNo_str) {
        Util.playSuccess();
        PrintUtil.toastMakeText(getString(R.string.dis_split_pack_split_success));
        DFSpeeckUtil.speeck(getString(R.string.dis_split_pack_split_success));
        SplitPackSetVo config = SplitPackSetCacheUtil.getConfig();
        if (config.isAutoPrint()) {
            getListOrderLogistic(resultPackBean, isReloadPack, config);
        }
        doReset();
        reloadPackInfo(packNo_str);
    }

    private void reloadPackInfo(String packNo) {
        loadPackInfo(packNo, true);
    }

    /**
     * A split of a reloaded pack reuses the existing printOrderBean. Otherwise the order's
     * logistics are looked up (the order id is sent as a bracketed one-element list), and a print
     * happens only when the code is 200 and data is present.
     */
    private void getListOrderLogistic(ResultPackBean result, boolean isReload, SplitPackSetVo config) {
        if (isReload && printCheckUtil != null && printOrderBean != null) {
            doPrint(result, config);
        } else {
            CommonModel.getListorderLogistic("[" + result.getOrderId() + "]",
                                             new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(this) {
                                                 @Override
                                                 public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                                                     if (response.getCode() == 200) { //请求成功
                                                         if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                                                             String platformCode =
                                                                     response.getResult().getData().get(0).getPlatformCode();
                                                             // The platform code is taken from the first
                                                             // logistics entry and set on printCheckUtil before
                                                             // anything prints.
                                                             printCheckUtil.setPlatformCode(platformCode);
                                                             String packId = result.getPackId();
                                                             printOrderBean =
                                                                     new PrintOrderBean(result.getOrderId(),
                                                                                        "",
                                                                                        result.getLogisticId(),
                                                                                        result.getLogisticNo(),
                                                                                        packId,
                                                                                        PRINT_TYPE_PACK,
                                                                                        "仅物流单",
                                                                                        null,
                                                                                        result.getPackNo()
                                                             );
                                                             ResultPackBean.OrderBean orderBean = result.getOrder();
                                                             if (null != orderBean) {
                                                                 printOrderBean.setLogisticName(orderBean.getLogisticName());
                                                             }
                                                             doPrint(result, config);
                                                         }
                                                     }
                                                 }

                                                 @Override
                                                 public void onError(String message) {
                                                     super.onError(message);
                                                     PrintUtil.toastMakeText(message);
                                                 }
                                             }
            );
        }
    }

    /**
     * Fills the shared printOrderBean with this split's pack and logistics data. Logistics prints
     * go to orderListPostOrder when there is no logistic number, and to validatePrintCheck when
     * there is one.
     */
    private void doPrint(ResultPackBean result, SplitPackSetVo config) {
        printOrderBean.setOrderId(result.getPackId());
        printOrderBean.setPackId(result.getPackId());
        ResultPackBean.OrderBean orderBean = result.getOrder();
        if (null != orderBean) {
            printOrderBean.setLogisticName(orderBean.getLogisticName());
        }
        if (config.isPrintLogistic()) {
            //物流单
            printOrderBean.setPrintOrderType(PRINT_TYPE_PACK);
            printOrderBean.setOrderType("仅物流单");
            printOrderBean.setLogisticNo(result.getLogisticNo());
            if (TextUtils.isEmpty(result.getLogisticNo())) {
                printCheckUtil.orderListPostOrder(printOrderBean);
            } else {
                printCheckUtil.validatePrintCheck(printOrderBean, "仅物流单", true);
            }
        } else {
            printOrderBean.setOrderType("");
        }

        // The shop id is set before the box prints, which read printOrderBean.
        if (null != orderBean) {
            printOrderBean.setShopId(orderBean.getShopId());
        }
        // When box info and box list are both enabled, one combined request is sent; otherwise
        // each enabled one is printed on its own.
        if (config.isPrintBoxInfo() && config.isPrintBoxList()) {
            printCheckUtil.printPackBoxAndList(printOrderBean, "包裹箱唛清单");
        } else {
            if (config.isPrintBoxInfo()) {
                printCheckUtil.printPackBoxAndList(printOrderBean, "包裹箱唛");
            }
            if (config.isPrintBoxList()) {
                printCheckUtil.printPackBoxAndList(printOrderBean, "包裹清单");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(final EventMsg bean) {
        if (bean == null) {
            return;
        }
        // Printer events arrive on the main thread. get_print_ip_success reprints the last split
        // with the current settings, but only when both the print helper and print data exist.
        switch (bean.getAction()) {
            case "print_connect_failue": //失败信息
                // Clearing PrintUtil.isConnect means the connection failure is shown only once
                // until the flag is set again.
                if (PrintUtil.isConnect) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                    PrintUtil.isConnect = false;
                }
                break;
            case "print_failue": //失败信息
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                break;
            case "print_success": //完成成功
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                break;
            case "get_print_ip_success": //成功重新请求打印 获取IP地址成功
                if (printCheckUtil != null && printOrderBean != null) {
                    doPrint(resultPackBean, SplitPackSetCacheUtil.getConfig());
                }
                break;
        }
        // Sticky events are cleared after each event so they are not delivered again on the next
        // registration.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears PrintUtil.printAlive, unregisters from the EventBus and drops sticky events, so
        // this closed screen receives no further printer events.
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
