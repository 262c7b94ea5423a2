/*
 * Shows a scanned box's header (box number, owner, location, warehouse, supplier) and its goods
 * lines, and prints box marks, box lists and per-item labels. setData is the entry point: it fills
 * the header, rebuilds the list adapter and, for a box with status 0, may send one tag print per
 * goods line. Box printing runs from the print dialog through printOrder and heartBeatTest to
 * printBoxInfo on a pool thread, which either sends a PC print message or calls PrintUtil
 * directly. printTypeSetBean is written in printOrder and read later on that worker thread. The
 * tag managers are created in onResume, which setData depends on.
 */
package jky.df.pda.goodslocation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsSerialToShowActivity;
import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.dialog.PrintBoxDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ClipboardUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;

/**
 * 箱号的页面
 */
public class BoxFragment extends BaseCheckGoodsFragment<CheckBoxGoodsBean> implements View.OnClickListener {
    private RecyclerView rvLocationList;
    /**
     * Backing list for the adapter: it is cleared at the start of each setData, passed to
     * setNewData in initAdapter, and then the response's detail lines are added through the
     * adapter.
     */
    private final List<CheckBoxGoodsBean.DataBean.DetailListBean> goodsList = new ArrayList<>();
    private TextView tvBoxNo;
    private TextView tvOwner;
    private TextView tvBoxGoodsPosition;
    private TextView tvGoodsWarehouse;
    private TextView tvBoxUnpacked;
    private TextView tvBoxProvide;
    private String boxId;
    /**
     * Box from the latest setData; the print dialog callback, the batch detail owner id and the
     * label location all read it, so each follows the last scanned box.
     */
    private CheckBoxGoodsBean.DataBean.BoxBean mBox;
    private LinearLayout btnLayoutPrintBox;

    private BaseQuickAdapter<CheckBoxGoodsBean.DataBean.DetailListBean, BaseViewHolder> adapter;
    /**
     * Snapshot of the goods attribute display settings, taken once in the constructor; settings
     * changed later do not affect an existing instance.
     */
    private final GoodsAttrSetResult mGoodsConfig;

    private SwipeMenuLayout swipe;

    /**
     * Created in onResume; used by setData for automatic per-line tag printing.
     */
    private PrintTagManager printTagManager;
    /**
     * Created in onResume with this class's name; used for the per-item label dialog opened from a
     * row's swipe menu.
     */
    private PrintTagManager printTagManagerByBox;

    private PrintCheckUtil printCheckUtil;
    private PrintByPcManager printByPcManager;
    private PrintBoxDialog printBoxDialog;

    /**
     * The first three values record the user's dialog choice in printOrder; heartBeatTest maps
     * them to the two values below, which are what printBoxInfo, the print check and printPackByPc
     * receive.
     */
    private static final int PRINT_MARK = 0;//箱唛
    private static final int PRINT_LIST = 1;//箱清单
    private static final int PRINT_ALL = 2;//箱唛+清单
    private static final int PRINT_TYPE_MARK = 6;//箱唛
    private static final int PRINT_TYPE_LIST = 7;//箱清单

    /**
     * Reloaded on every printOrder call and read by printBoxInfo on the worker thread, so it
     * reflects the settings at the time the print was requested.
     */
    private PrintTypeSetBean printTypeSetBean;

    public BoxFragment() {
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_goods_box, container, false);
    }

    @Override
    public void addData(CheckBoxGoodsBean response) {

    }

    @Override
    public void setBarCode(String barCode) {

    }

    /**
     * Binds header views and builds the print helpers and dialog; onViewCreated calls it before
     * touching rvLocationList.
     */
    private void initView(View view) {
        rvLocationList = view.findViewById(R.id.rv_location_list);
        tvBoxNo = view.findViewById(R.id.tv_box_no);
        tvOwner = view.findViewById(R.id.tv_owner);
        tvBoxGoodsPosition = view.findViewById(R.id.tv_box_goods_position);
        tvGoodsWarehouse = view.findViewById(R.id.tv_goods_warehouse);
        tvBoxUnpacked = view.findViewById(R.id.tv_box_unpacked);
        Button btnConfirm = view.findViewById(R.id.bt_confirm);
        tvBoxProvide = view.findViewById(R.id.tv_box_provide);
        btnLayoutPrintBox = view.findViewById(R.id.btn_layout_print_box);
        swipe = view.findViewById(R.id.swipe);

        btnConfirm.setOnClickListener(this);
        // Tints the unpacked label red at alpha 70 of 255, so it shows faintly.
        tvBoxUnpacked.setTextColor(Color.argb(70, 255, 0, 0));
        btnConfirm.setVisibility(View.GONE);

        printCheckUtil = new PrintCheckUtil(getBaseActivity());
        printByPcManager = new PrintByPcManager(getBaseActivity());
        // The dialog reports the mark and list choices; printOrder prints the current mBox, and if
        // both choices are false it prints nothing.
        printBoxDialog = new PrintBoxDialog(requireActivity(), (printBoxMark, printBoxBill) -> {
            printOrder(mBox, printBoxMark, printBoxBill);
            swipe.smoothClose();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both managers are rebuilt on every resume, so setData must run after onResume or
        // printTagManager may still be null.
        printTagManager = new PrintTagManager(getActivity());
        printTagManagerByBox = new PrintTagManager(getActivity(), BoxFragment.class.getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);

        //设置RecyclerView布局管理器为纵向列表
        rvLocationList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void setData(CheckBoxGoodsBean boxBeanResponseBase, boolean isAdd, GoodsCodeSearchBean searchResBean, String codeStr) {
        // Clear first so a new scan replaces the earlier lines instead of adding to them.
        goodsList.clear();
        mBox = boxBeanResponseBase.getData().getBox();
        String positions = mBox.getPositionsName();
        boxId = mBox.getBoxId();

        //显示数据
        tvBoxNo.setText(String.format(Util.getString(R.string.common_box_no), codeStr));
        tvOwner.setText(Util.getString(R.string.location_owner_tag) + StringUtil.val(mBox.getOwnerName()));
        tvBoxGoodsPosition.setText(String.format(Util.getString(R.string.common_location), StringUtil.val(positions)));
        tvGoodsWarehouse.setText(String.format(Util.getString(R.string.common_ware_house), StringUtil.val(mBox.getWarehouseName())));
        tvBoxProvide.setText(Util.getString(R.string.common_supplier) + StringUtil.val(mBox.getProviderName()));
        // The supplier line is hidden when the provider name is empty.
        tvBoxProvide.setVisibility(!TextUtils.isEmpty(mBox.getProviderName()) ? View.VISIBLE : View.GONE);

        // Shown by default; hidden again below when the box status is not 0.
        btnLayoutPrintBox.setVisibility(View.VISIBLE);
        initAdapter();
        // initAdapter leaves adapter unset when the activity is missing or finishing on the first
        // call; the header stays filled but no lines are shown.
        if (adapter == null) {
            return;
        }

        adapter.addData(boxBeanResponseBase.getData().getDetailList());

        // Status 0 hides the unpacked label. When the cached flag is set, each detail line gets
        // one tag print. For example, box counts "3" and "5" give two scanBoxPrint calls, with
        // getPrintCount(3.0) and getPrintCount(5.0). When the flag is clear, this call prints
        // nothing and only sets the flag, so printing starts with the next status-0 box.
        if (mBox.getBoxStatus() == 0) {
            tvBoxUnpacked.setVisibility(View.GONE);
            if (DFCacheHelper.getIsCheckGoodsPrint()) {
                List<CheckBoxGoodsBean.DataBean.DetailListBean> lists = boxBeanResponseBase.getData().getDetailList();
                for (CheckBoxGoodsBean.DataBean.DetailListBean bean : lists) {
                    double count = NumberUtil.parseDouble(bean.getBoxCount());
                    printTagManager.scanBoxPrint(bean.getSkuId(), bean.getSkuId(), PrintTagManager.getPrintCount(count));
                }
            } else {
                DFCacheHelper.setIsCheckGoodsPrint(true);
            }
        } else {
            // Any other status shows the unpacked label and removes the box print button.
            tvBoxUnpacked.setVisibility(View.VISIBLE);
            btnLayoutPrintBox.setVisibility(View.GONE);
        }

        // Reassigned on every setData; the dialog then prints whatever mBox holds when it is
        // confirmed.
        btnLayoutPrintBox.setOnClickListener(v -> printBoxDialog.show());
    }

    /**
     * 按商品属性配置显示商品信息
     */
    private void setGoodsInfoShowSetting(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        baseViewHolder.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        baseViewHolder.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        baseViewHolder.setVisible(R.id.tv_unit_goods, mGoodsConfig.isShowUnit());
        baseViewHolder.setVisible(R.id.tv_location_barcode, mGoodsConfig.isShowBarcode());
        baseViewHolder.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // Without a live activity there is no inflater for the empty view and no context for the
        // row actions, so no adapter is built.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }

        // A new adapter is created on each setData; convert binds one goods line to a row of the
        // item layout.
        adapter = new BaseQuickAdapter<CheckBoxGoodsBean.DataBean.DetailListBean, BaseViewHolder>(R.layout.location_item_location) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final CheckBoxGoodsBean.DataBean.DetailListBean detailList) {
                ImageView imageView = baseViewHolder.getView(R.id.iv_goods_image);
                // The thumbnail URL is loaded now and the large URL is stored as a tag; onClick
                // reads that tag to open the full image.
                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(detailList.getImg()));
                imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(detailList.getImg()));
                baseViewHolder.getView(R.id.iv_goods_image).setOnClickListener(BoxFragment.this);
                // Missing barcode, code, spec, unit and batch values fall back to an empty string
                // after their label prefix.
                baseViewHolder.setText(R.id.tv_location_barcode, Util.getString(R.string.location_goods_barcode) + (TextUtils.isEmpty(detailList.getSkuBarcode()) ? "" : detailList.getSkuBarcode()));
                baseViewHolder.setText(R.id.tv_goods_name, detailList.getGoodsName());
                baseViewHolder.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + (TextUtils.isEmpty(detailList.getGoodsNo()) ? "" : detailList.getGoodsNo()));
                baseViewHolder.setText(R.id.tv_stock, CountUtil.countToStr(detailList.getBoxCount()));
                baseViewHolder.setText(R.id.tv_good_stock_tag, Util.getString(R.string.location_goods_count));
                baseViewHolder.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(detailList.getSkuName()) ? "" : detailList.getSkuName()));
                baseViewHolder.setText(R.id.tv_unit_goods, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(detailList.getUnit()) ? "" : detailList.getUnit()));
                baseViewHolder.setText(R.id.tv_batch_no, Util.getString(R.string.location_goods_batch) + "：" + (!TextUtils.isEmpty(detailList.getBatchNo()) ? detailList.getBatchNo() : ""));
                baseViewHolder.setText(R.id.tv_assistunit, StringUtil.assistUnit(detailList.getUnitAssistShow()));
                baseViewHolder.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(detailList.getUnitAssistShow()));
                // Pick positions are joined after the label, and the line is hidden when they are
                // empty.
                baseViewHolder.setText(R.id.tv_picking_position, Util.getString(R.string.location_goods_picking_hw) + ":" + detailList.getPickPositions());
                baseViewHolder.setVisible(R.id.tv_picking_position, !TextUtils.isEmpty(detailList.getPickPositions()));

                baseViewHolder.getView(R.id.btn_layout_print_label).setOnClickListener(BoxFragment.this);

                // The batch row appears only when the item is batch-managed (isBatch 1) and has a
                // non-empty batch number.
                if (detailList.getIsBatch() == 1 && !TextUtils.isEmpty(detailList.getBatchNo())) {
                    baseViewHolder.setVisible(R.id.ll_batch, true);
                } else {
                    baseViewHolder.setVisible(R.id.ll_batch, false);
                }

                setGoodsInfoShowSetting(baseViewHolder);
                //主条码处理
                GoodsAttrShowUtil.mainBarcode(baseViewHolder, detailList.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                //序列号处理
                if (detailList.getIsSn() == 1 && detailList.getSnInoutList() != null) {
                    baseViewHolder.setVisible(R.id.item_detail, true);
                } else {
                    baseViewHolder.setVisible(R.id.item_detail, false);
                }

                baseViewHolder.setText(R.id.item_detail, Util.getString(R.string.common_view_serial_no));
                baseViewHolder.getView(R.id.item_detail).setOnClickListener(v -> {
                    ArrayList<String> SnList = new ArrayList<>();
                    for (CheckBoxGoodsBean.SnBean bean : detailList.getSnInoutList()) {
                        SnList.add((bean.getSn()));
                    }
                    GoodsSerialToShowActivity.start(baseViewHolder.itemView.getContext(), SnList);
                });
                ((TextView) baseViewHolder.getView(R.id.tv_batch_detail)).setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getActivity(), detailList.getBatchNo(), detailList.getSkuId(), mBox.getOwnerId()));
                // This row's own swipe menu, not the header's swipe field.
                SwipeMenuLayout swipe = baseViewHolder.getView(R.id.swipe);
                // Row actions from the shared item layout that do not apply to box contents are
                // hidden.
                baseViewHolder.setVisible(R.id.tv_release, false);
                baseViewHolder.setVisible(R.id.tv_inventory, false);
                baseViewHolder.setVisible(R.id.tv_replenishment, false);
                baseViewHolder.setVisible(R.id.tv_capacity, false);
                baseViewHolder.setVisible(R.id.tv_assist_unit, false);
                ((LinearLayout) baseViewHolder.getView(R.id.btn_layout_print_label)).setOnClickListener(v -> {
                    swipe.smoothClose();
                    PrintBarCodeBean barCodeBean = new PrintBarCodeBean(detailList.getSkuId(), detailList.getSkuAssBarcode(), detailList.getBatchNo());
                    if (mBox != null) {
                        if (!TextUtils.isEmpty(mBox.getPositionsName())) {
                            barCodeBean.setPositionsName(mBox.getPositionsName());
                            barCodeBean.setPositionsId(mBox.getPositionsId());
                        }
                    }
                    printTagManagerByBox.printBoxDialog(barCodeBean, NumberUtil.parseDouble(detailList.getBoxCount()));
                });
                ((TextView) baseViewHolder.getView(R.id.tv_location_barcode)).setOnClickListener(view -> {
                    ClipboardUtil.copyText(getActivity(), detailList.getSkuBarcode());
                    PrintUtil.toastMakeText(Util.getString(R.string.common_barcode_copy_success));
                });
            }
        };
        rvLocationList.setAdapter(adapter);
        adapter.setNewData(goodsList);
        View emptyView = fragmentActivity.getLayoutInflater().inflate(R.layout.location_empty_view, null);
        TextView tvEmptyTag = emptyView.findViewById(R.id.tv_empty_tag);
        tvEmptyTag.setText(Util.getString(R.string.common_box_none_goods));
        // Shown when the box has no detail lines.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        // Only the goods image is handled here; its tag holds the large image URL set in convert.
        if (v.getId() == R.id.iv_goods_image) {
            ShowImageActivity.startActivity(getActivity(), (String) v.getTag(R.id.router_image_tag));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the next heartBeatTest start a fresh print connection.
        PrintUtil.printAlive = false;
    }

    /**
     * 打印
     */
    private void printOrder(final CheckBoxGoodsBean.DataBean.BoxBean bean, boolean printMark, boolean printBill) {
        // Stops when the activity is gone, because the settings intent below needs it.
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int printType = -1;

        printTypeSetBean = PrintTypeCache.getPrint();

        // With Bluetooth printing off and PC printing selected, a print service serial is
        // required. When it is empty, the PC print settings screen is opened through the implicit
        // action built from the package name plus ".set_pc", and nothing is printed.
        if (!BluetoothSetCache.getPrint().isOpen() && printTypeSetBean.isPrintByPc()) {
            //蓝牙没开，选择电脑打印，判断是否打开电脑打印
            String printSn = PrintServiceCache.getPrintService().getSn();
            if (TextUtils.isEmpty(printSn)) {
                //去电脑打印设置界面
                Intent settingPcPrint = new Intent();
                settingPcPrint.setAction(activity.getPackageName() + ".set_pc");
                settingPcPrint.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(settingPcPrint);
                return;
            }
        }

        // Both choices give PRINT_ALL, one choice gives its own type, and neither leaves -1, which
        // skips printing.
        if (printMark && printBill) {
            printType = PRINT_ALL;
        } else if (printMark) {
            printType = PRINT_MARK;
        } else if (printBill) {
            printType = PRINT_LIST;
        }
        if (printType != -1) {
            heartBeatTest(bean, printType);
        }
    }

    /**
     * 电脑打印
     */
    private void printPackByPc(String id, final int type) {
        // Sends the JSON id list as bill ids with bill type "pack". The list type selects class
        // "boxlist" and the mark type selects "shipping"; any other type leaves the class name
        // unset.
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(id);

        switch (type) {
            case PRINT_TYPE_LIST://打印箱清单
                printByPcBean.setClassName("boxlist");
                break;
            case PRINT_TYPE_MARK://打印箱唛
                printByPcBean.setClassName("shipping");
                break;
        }

        printByPcBean.setBillType("pack");

        printByPcManager.sendPrintMessage(printByPcBean);//电脑打印
    }

    /**
     * Starts the print connection only when the shared flag is clear, then runs the printing on a
     * pool thread. For PRINT_ALL the mark is printed before the list, one after the other on the
     * same thread.
     */
    private void heartBeatTest(final CheckBoxGoodsBean.DataBean.BoxBean bean, final int printType) {
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            new PrintUtil().startPrintConnet();
        }
        Runnable runnable = () -> {
            if (printType == PRINT_MARK) {//箱唛
                printBoxInfo(bean, PRINT_TYPE_MARK);
            } else if (printType == PRINT_LIST) {//清单
                printBoxInfo(bean, PRINT_TYPE_LIST);
            } else if (printType == PRINT_ALL) {//都打印
                printBoxInfo(bean, PRINT_TYPE_MARK);
                printBoxInfo(bean, PRINT_TYPE_LIST);
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    /**
     * 打印箱相关信息
     *
     * @param printType 打印类型
     */
    private void printBoxInfo(final CheckBoxGoodsBean.DataBean.BoxBean bean, int printType) {
        // The single box id is wrapped in a list because the print check, the PC print and
        // PrintUtil all take id collections.
        List<String> ids = new ArrayList<>();
        ids.add(bean.getBoxId());

        //打印前校验，校验不通过则不打印
        if (printCheckUtil.printPacking(GsonUtil.gsonString(ids), printType)) {
            return;
        }
        // PC printing skips the direct print call and its result toast.
        if (printTypeSetBean.isPrintByPc()) {
            printPackByPc(GsonUtil.gsonString(ids), printType);
            return;
        }

        // The type code is passed as a string. A parsed response with code 200 shows a success
        // toast. Any other code, or a response that cannot be parsed (null), shows the failure
        // toast and plays the fail sound.
        String jsonStr = PrintUtil.printBoxMark(ids.toArray(new String[0]), String.valueOf(printType));
        PrintConnectBean printConnectBean = GsonUtil.gsonToBean(jsonStr, PrintConnectBean.class);
        if (printConnectBean != null) {
            if (printConnectBean.getCode() == 200) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
            Util.playFail();
        }
    }
}
