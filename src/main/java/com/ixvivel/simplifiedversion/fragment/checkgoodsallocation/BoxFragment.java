/*
 * Shows one scanned box: header lines for box number, owner, location, warehouse and supplier,
 * then a list of the goods in the box with image, barcode, batch, serial and label-print actions
 * on each row. setData writes into views that initView looks up, so onViewCreated must have run
 * first. Automatic printing in setData and the row label action use managers that onResume
 * creates. Box printing runs from the dialog through printOrder and heartBeatTest to printBoxInfo
 * on a pooled thread. There it either stops at the print check, sends the job to the PC print
 * service, or calls the print connection and reports the JSON reply.
 */
package com.ixvivel.simplifiedversion.fragment.checkgoodsallocation;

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
import com.ixvivel.simplifiedversion.activity.R;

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

public class BoxFragment extends BaseCheckGoodsFragment<CheckBoxGoodsBean> implements View.OnClickListener {
    /**
     * Dialog choices: 0 prints the mark only, 1 the list only, 2 both. heartBeatTest maps them
     * onto the print codes 6 and 7.
     */
    private static final int PRINT_MARK = 0;
    private static final int PRINT_LIST = 1;
    private static final int PRINT_ALL = 2;
    /**
     * Codes passed to printCheckUtil and PrintUtil.printBoxMark. For PC printing, 6 selects the
     * "shipping" class and 7 the "boxlist" class.
     */
    private static final int PRINT_TYPE_MARK = 6;
    private static final int PRINT_TYPE_LIST = 7;
    private TextView tvBoxNo, tvOwner, tvBoxGoodsPosition, tvGoodsWarehouse;
    private RecyclerView rvLocationList;
    /**
     * Cleared at the start of each setData and handed to every newly built adapter as its data.
     */
    private final List<CheckBoxGoodsBean.DataBean.DetailListBean> goodsList = new ArrayList<>();
    private BaseQuickAdapter<CheckBoxGoodsBean.DataBean.DetailListBean, BaseViewHolder> adapter;
    private TextView tvBoxUnpacked, tvBoxProvide;
    private String boxId;
    private LinearLayout btnLayoutPrintBox;
    /**
     * Box of the latest setData result. The print dialog, the batch-detail action and the label
     * action all read it, so row actions use whichever box was loaded last.
     */
    private CheckBoxGoodsBean.DataBean.BoxBean mBox;
    /**
     * Used for the automatic per-row box print in setData. Like printTagManagerByBox, it is built
     * anew on every onResume.
     */
    private PrintTagManager printTagManager;
    //按箱打印标签
    private PrintTagManager printTagManagerByBox;
    private SwipeMenuLayout swipe;
    private PrintCheckUtil printCheckUtil;
    private PrintByPcManager printByPcManager;
    /**
     * Loaded in printOrder and read later in printBoxInfo on a worker thread, so printBoxInfo
     * depends on printOrder having run first.
     */
    private PrintTypeSetBean printTypeSetBean;
    private PrintBoxDialog printBoxDialog;
    /**
     * Read once when the fragment is created. Every row uses it to decide which goods fields are
     * visible.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sv_goods_box, container, false);
    }

    private void initView(View view) {
        rvLocationList = view.findViewById(R.id.rv_location_list);
        tvBoxNo = view.findViewById(R.id.tv_box_no);
        tvOwner = view.findViewById(R.id.tv_owner);
        tvBoxGoodsPosition = view.findViewById(R.id.tv_box_goods_position);
        tvGoodsWarehouse = view.findViewById(R.id.tv_goods_warehouse);
        tvBoxUnpacked = view.findViewById(R.id.tv_box_unpacked);

        btnLayoutPrintBox = view.findViewById(R.id.btn_layout_print_box);
        Button btn_confirm = view.findViewById(R.id.bt_confirm);
        tvBoxProvide = view.findViewById(R.id.tv_box_provide);
        swipe = view.findViewById(R.id.swipe);
        btn_confirm.setOnClickListener(this);
        // Red at alpha 70 of 255, about 27% opacity, so the unpacked tag shows faintly.
        tvBoxUnpacked.setTextColor(Color.argb(70, 255, 0, 0));

        // The confirm button gets a listener but is hidden, and onClick has no case for its id.
        btn_confirm.setVisibility(View.GONE);

        printCheckUtil = new PrintCheckUtil(getBaseActivity());
        printByPcManager = new PrintByPcManager(getBaseActivity());

        // The dialog reports the two checkbox choices, which are forwarded together with the
        // current mBox. The open swipe menu is then closed.
        printBoxDialog = new PrintBoxDialog(requireActivity(), (printBoxMark, printBoxBill) -> {
            printOrder(mBox, printBoxMark, printBoxBill);
            swipe.smoothClose();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created here rather than in initView, so both managers are rebuilt each time the
        // fragment returns to the foreground. The second is keyed by this class's name.
        printTagManager = new PrintTagManager(getActivity());
        printTagManagerByBox = new PrintTagManager(getActivity(), BoxFragment.class.getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);

        rvLocationList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void setData(CheckBoxGoodsBean result, boolean isScanBarCode, GoodsCodeSearchBean goodsCodeSearchBean, final String barCode) {
        goodsList.clear();
        // The result must carry data with a box; every header line below reads from it.
        mBox = result.getData().getBox();
        final String mBoxGoodsPosition = mBox.getPositionsName();
        boxId = mBox.getBoxId();

        // The header shows the scanned barcode passed in, not the box id from the result.
        tvBoxNo.setText(String.format(Util.getString(R.string.common_box_no), barCode));
        tvOwner.setText(Util.getString(R.string.sv_goods_owner_colon) + (TextUtils.isEmpty(mBox.getOwnerName()) ? "" : mBox.getOwnerName()));
        tvBoxGoodsPosition.setText(String.format(Util.getString(R.string.common_location), StringUtil.val(mBoxGoodsPosition)));
        tvGoodsWarehouse.setText(String.format(Util.getString(R.string.common_ware_house), StringUtil.val(mBox.getWarehouseName())));
        tvBoxProvide.setText(Util.getString(R.string.common_supplier) + StringUtil.val(mBox.getProviderName()));
        // The supplier line is hidden when the box has no provider name.
        tvBoxProvide.setVisibility(!TextUtils.isEmpty(mBox.getProviderName()) ? View.VISIBLE : View.GONE);

        // Printing is offered by default and hidden again below for a box whose status is not 0.
        btnLayoutPrintBox.setVisibility(View.VISIBLE);

        // A new adapter is built on every call and bound to the cleared goodsList. Each scan
        // therefore replaces the rows rather than adding to them. If the activity is finishing,
        // initAdapter returns early and the previous adapter, if any, is kept.
        initAdapter();

        // The adapter stays null only if the activity was already finishing on the first call.
        if (adapter != null) {
            adapter.addData(result.getData().getDetailList());
            // Status 0 hides the unpacked tag. If the check-goods print flag is set, one box print
            // per detail row is requested, using that row's box count. The sku id is passed as
            // both of the first two arguments.
            if (result.getData().getBox().getBoxStatus() == 0) {
                tvBoxUnpacked.setVisibility(View.GONE);
                // When the flag is false, this scan prints nothing but turns the flag on. For
                // example, the first status-0 scan only sets the flag, and the next one prints
                // each row.
                if (DFCacheHelper.getIsCheckGoodsPrint()) {
                    for (CheckBoxGoodsBean.DataBean.DetailListBean boxBean : result.getData().getDetailList()) {
                        printTagManager.scanBoxPrint(boxBean.getSkuId(), boxBean.getSkuId(), PrintTagManager.getPrintCount(NumberUtil.parseDouble(boxBean.getBoxCount())));
                    }
                } else {
                    DFCacheHelper.setIsCheckGoodsPrint(true);
                }
            } else {
                // Any non-zero status marks the box as unpacked and removes box printing.
                tvBoxUnpacked.setVisibility(View.VISIBLE);
                btnLayoutPrintBox.setVisibility(View.GONE);
            }
        }

        // Reattached on each setData. The dialog callback prints whatever mBox holds when it
        // fires.
        btnLayoutPrintBox.setOnClickListener(v -> {
            printBoxDialog.show();
        });
    }

    /**
     * Box results are only ever replaced through setData; appending does nothing.
     */
    @Override
    public void addData(CheckBoxGoodsBean result) {
    }

    /**
     * 处理是否显示产品信息
     *
     * @param helper
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        // Runs after the row's texts are set, so the shared config alone decides which of these
        // fields appear.
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit_goods, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_location_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * Returns without building anything when the activity is gone or finishing. Otherwise it binds
     * a new adapter to the list and sets its empty view.
     */
    private void initAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        adapter = new BaseQuickAdapter<CheckBoxGoodsBean.DataBean.DetailListBean, BaseViewHolder>(R.layout.sv_item_location2) {
            @Override
            protected void convert(final BaseViewHolder helper, final CheckBoxGoodsBean.DataBean.DetailListBean item) {
                ImageView img = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(img, ImageBeanUtil.getUrl(item.getImg()));
                // Shows the small image URL but stores the large one in the tag, which onClick
                // reads to open the image viewer.
                img.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                helper.getView(R.id.iv_goods_image).setOnClickListener(BoxFragment.this);
                helper.getView(R.id.btn_layout_print_label).setOnClickListener(BoxFragment.this);
                helper.setText(R.id.tv_location_barcode, Util.getString(R.string.sv_barcode_format) + (TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode()));
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.sv_goods_number) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
                helper.setText(R.id.tv_stock, CountUtil.countToStr(item.getBoxCount()));
                helper.setText(R.id.tv_good_stock_tag, Util.getString(R.string.sv_goods_count));
                helper.setText(R.id.tv_spec_goods, Util.getString(R.string.sv_spec_format) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_unit_goods, Util.getString(R.string.sv_unit_format) + (TextUtils.isEmpty(item.getUnit()) ? "" : item.getUnit()));
                // The batch block shows only when the item is batch-managed (isBatch 1) and has a
                // batch number.
                helper.setText(R.id.tv_batch_no, Util.getString(R.string.sv_batch_format) + "：" + (!TextUtils.isEmpty(item.getBatchNo()) ? item.getBatchNo() : ""));

                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));

                // The pick-position line is hidden when the item has no pick positions.
                helper.setText(R.id.tv_picking_position, Util.getString(R.string.sv_goods_pick_position) + ":" + item.getPickPositions());
                helper.setVisible(R.id.tv_picking_position, !TextUtils.isEmpty(item.getPickPositions()));

                if (item.getIsBatch() == 1 && !TextUtils.isEmpty(item.getBatchNo())) {
                    helper.setVisible(R.id.ll_batch, true);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }

                setGoodsInfoShowSetting(helper);

                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                // The serial button shows only when isSn is 1 and the serial list is present.
                // Clicking it collects each sn string into a list for the viewer.
                if (item.getIsSn() == 1 && item.getSnInoutList() != null) {
                    helper.setVisible(R.id.item_detail, true);
                } else {
                    helper.setVisible(R.id.item_detail, false);
                }
                helper.setText(R.id.item_detail, Util.getString(R.string.common_view_serial_no));
                helper.getView(R.id.item_detail).setOnClickListener(v -> {
                    //查看序列号，把序号放在数组列表
                    ArrayList<String> list = new ArrayList<>();
                    for (CheckBoxGoodsBean.SnBean bean : item.getSnInoutList()) {
                        list.add(bean.getSn());
                    }
                    GoodsSerialToShowActivity.start(helper.itemView.getContext(), list);
                });
                TextView textView = helper.getView(R.id.tv_batch_detail);
                // Batch detail combines the row's batch and sku with the owner of the current
                // mBox.
                textView.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getActivity(), item.getBatchNo(), item.getSkuId(), mBox.getOwnerId()));
                SwipeMenuLayout swipeLayout = helper.getView(R.id.swipe);
                //箱号隐藏四个选项
                helper.setVisible(R.id.tv_release, false);
                helper.setVisible(R.id.tv_inventory, false);
                helper.setVisible(R.id.tv_replenishment, false);
                helper.setVisible(R.id.tv_assist_unit, false);
                LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
                btnLayoutPrintLabel.setOnClickListener(v -> {
                    swipeLayout.smoothClose();
                    // The label carries the box's location only when the box has a position name.
                    // The parsed box count is passed as the quantity.
                    PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), item.getBatchNo());
                    if (mBox != null && !TextUtils.isEmpty(mBox.getPositionsName())) {
                        bean.setPositionsName(mBox.getPositionsName());
                        bean.setPositionsId(mBox.getPositionsId());
                    }
                    printTagManagerByBox.printBoxDialog(bean, NumberUtil.parseDouble(item.getBoxCount()));
                });

                TextView tvBarcode = helper.getView(R.id.tv_location_barcode);
                // Copies the raw sku barcode, not the prefixed text shown in the row.
                tvBarcode.setOnClickListener(v -> {
                    ClipboardUtil.copyText(getActivity(), item.getSkuBarcode());
                    PrintUtil.toastMakeText(Util.getString(R.string.common_barcode_copy_success));
                });
            }
        };

        rvLocationList.setAdapter(adapter);
        // Rows come from goodsList. When it is empty, the empty view below shows the "no goods in
        // box" text.
        adapter.setNewData(goodsList);

        View emptyView = activity.getLayoutInflater().inflate(R.layout.sv_empty_view, null);
        TextView tvEmptyTag = (TextView) emptyView.findViewById(R.id.tv_empty_tag);
        tvEmptyTag.setText(Util.getString(R.string.common_box_none_goods));
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void setBarCode(String barCode) {

    }

    @Override
    public void onClick(View v) {
        // Only the goods image is handled: it opens the large image URL stored in the view's tag.
        switch (v.getId()) {
            case R.id.iv_goods_image:
                ShowImageActivity.startActivity(getActivity(), (String) v.getTag(R.id.router_image_tag));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag so the next heartBeatTest starts a new print connection.
        PrintUtil.printAlive = false;
    }

    private void printOrder(final CheckBoxGoodsBean.DataBean.BoxBean boxBean, boolean isBoxMark, boolean isBoxBill) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        printTypeSetBean = PrintTypeCache.getPrint();
        // With Bluetooth printing off, PC printing selected and no cached cloud printer serial, it
        // opens the "<package>.set_pc" screen through an implicit intent and prints nothing.
        if (!BluetoothSetCache.getPrint().isOpen() && printTypeSetBean.isPrintByPc() && TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
            //设置连接云打印机
            Intent intent = new Intent();
            intent.setAction(activity.getPackageName() + ".set_pc");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
            return;
        }

        // Example: mark true and bill false gives PRINT_MARK (0). Both false leaves -1, and no
        // print runs.
        int printType = -1;
        if (isBoxMark && isBoxBill) {
            printType = PRINT_ALL;
        } else if (isBoxMark) {
            printType = PRINT_MARK;
        } else if (isBoxBill) {
            printType = PRINT_LIST;
        }

        if (printType != -1) {
            heartBeatTest(boxBean, printType);
        }
    }

    /**
     * 云打机打印箱子
     *
     * @param packingId
     * @param printType
     */
    private void printPackByPc(String packingId, int printType) {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        // Bill ids arrive as a JSON array string holding the single box id.
        printByPcBean.setBillIds(packingId);

        // Any other code leaves the class name unset before sending.
        switch (printType) {
            case PRINT_TYPE_MARK:
                printByPcBean.setClassName("shipping");
                break;
            case PRINT_TYPE_LIST:
                printByPcBean.setClassName("boxlist");
                break;
        }

        printByPcBean.setBillType("pack");
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    @SuppressWarnings("SameParameterValue")
    private void heartBeatTest(final CheckBoxGoodsBean.DataBean.BoxBean boxBean, final int printType) {
        // printAlive is static, so one print connection is started and shared across instances
        // until onDestroy clears the flag.
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            PrintUtil printUtil = new PrintUtil();
            printUtil.startPrintConnet();
        }

        // Runs on a pool thread. PRINT_ALL sends two separate requests, the mark first and then
        // the list.
        Runnable communicationRun = () -> {
            if (printType == PRINT_MARK) {
                printBoxInfo(boxBean, PRINT_TYPE_MARK);
            } else if (printType == PRINT_LIST) {
                printBoxInfo(boxBean, PRINT_TYPE_LIST);
            } else if (printType == PRINT_ALL) {
                printBoxInfo(boxBean, PRINT_TYPE_MARK);
                printBoxInfo(boxBean, PRINT_TYPE_LIST);
            }
        };
        ThreadPoolUtil.getInstance().execute(communicationRun);
    }

    private void printBoxInfo(final CheckBoxGoodsBean.DataBean.BoxBean boxBean, int printType) {
        List<String> packingIds = new ArrayList<>();
        packingIds.add(boxBean.getBoxId());

        String packingIdsGson = GsonUtil.gsonString(packingIds);
        //打包目前一次只传输一个单据
        if (printCheckUtil.printPacking(packingIdsGson, printType)) {
            // When printPacking returns true, this box is not printed any further.
            return;
        }

        // PC printing sends the same single-id JSON to the print service and skips the direct
        // connection.
        if (printTypeSetBean.isPrintByPc()) {
            printPackByPc(GsonUtil.gsonString(packingIds), printType);
            return;
        }

        String[] boxPrintArray = packingIds.toArray(new String[0]);
        // printBoxMark returns a JSON reply. Code 200 shows success. A reply that fails to parse,
        // or any other code, shows the failure toast and plays the failure sound.
        String json = PrintUtil.printBoxMark(boxPrintArray, String.valueOf(printType));
        PrintConnectBean printConnectBean = GsonUtil.gsonToBean(json, PrintConnectBean.class);
        if (printConnectBean != null) {
            if (printConnectBean.getCode() == 200) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
            } else {
                PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        } else {
            PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
            Util.playFail();
        }
    }
}
