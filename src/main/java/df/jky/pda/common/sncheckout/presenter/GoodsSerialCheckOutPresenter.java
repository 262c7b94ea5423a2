/*
 * Drives a serial-number checkout screen: each scan or RFID read becomes a batch in serialList,
 * which is deduplicated, checked by the server and then put at the front of snList, the list shown
 * on screen and returned to the caller. Scanned text goes onScan → scanSearch (split locally, or
 * split by the server in getSerialByExtracting when longer than 40 characters) → validSn. RFID
 * results arrive in onActivityResult and enter validSn in a mode that collects failing serials for
 * a dialog instead of stopping. validSn checks the batch number, checkSnAvailable checks status,
 * warehouse, goods and lock, and serialAdd enforces the totalCount cap. init must run first
 * because it reads the launch bundle and binds the adapter to snList; confirming builds serial
 * pairs from the stored server records and finishes the activity with both lists.
 */
package df.jky.pda.common.sncheckout.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.dialog.UnUsableDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.sncheckout.SnStatusUtil;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.sncheckout.view.GoodsSerialCheckOutView;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DataHolder;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.rfid.util.RFIDCacheUtil;
import df.jky.pda.rfid.vo.RFIDSetVo;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsSerialCheckOutPresenter extends BasePresenter<GoodsSerialCheckOutView> implements ScanEditText.OnScanListener {
    /**
     * Bundle key for the goods barcode; the value is kept in skuBarcode so that isSnRepeat can
     * reject a scan equal to the barcode.
     */
    public static final String EXTRA_GOODS_BARCODE = "goodsBarcode";
    private static final String WAREHOUSEID = "warehouseId";
    private static final String OWNERID = "ownerId";
    private static final String SN_LIST_STRING = "snList";
    private static final String ALL_SN_LIST_STRING = "allSnList";
    private static final String SN_AND_SN_2_LIST = "snAndSn2List";
    private static final String SKU_ID_STRING = "skuId";
    private static final String GOODS_ID_STRING = "goodsId";
    private static final String TOTAL_COUNT_TAG = "totalCount";
    private static final String SOURCEACTIVITY = "sourceActivity";
    private static final String OUTSTORECHECKACTIVITY = "OutStoreCheckActivity";
    /**
     * A scan equal to this text, compared ignoring case, acts like pressing the confirm button
     * instead of being treated as a serial.
     */
    private static final String JOK = "JOK";
    private static final String UN_EXIST_SERIAL_ABLE_CHECK_OUT_STRING = "unExistSerialAbleCheckOut";
    private static final String BATCH_NO_STRING = "batchNo";
    private String skuId;
    private String goodsId;
    private String skuBarcode;//当前商品条码
    private String ownerId;
    private String totalCount;
    private String warehouseId;
    private String mBatchNo;
    /**
     * Accepted serials, newest first because serialAdd inserts at index 0; this same list instance
     * backs sourceAdapter and is returned on confirm.
     */
    private List<String> snList = new ArrayList<>();
    /**
     * Serials supplied by the caller that count as already scanned; they are never shown, only
     * used to reject repeats and passed to the RFID reader together with snList.
     */
    private List<String> allSnList = new ArrayList<>();
    /**
     * Working batch from the current scan or RFID read; checks remove entries from it or reject
     * it, and serialAdd copies whatever remains into snList.
     */
    private List<String> serialList = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> sourceAdapter;

    /**
     * When true, checkSnAvailable uses the stricter branch with the status check, and validSn
     * refuses serials unknown to the server if judgeSerialType also contains "1".
     */
    private boolean unExistSeriaUnCheckOut = false;
    private UnUsableDialog unUsableDialog;
    /**
     * Filled only in RFID mode with serials that failed a check; it is cleared when the RFID popup
     * entry is chosen.
     */
    private final List<String> unAvailableSnList = new ArrayList<>();
    private HeadPopupWindow popupWindow;
    /**
     * Request code that lets onActivityResult recognise the result of the RFID reader.
     */
    private static final int RFIDREQUESTCODE = 99;
    /**
     * Pairs of primary and secondary serial with batch and residual quantity; entries are removed
     * on row delete, added on confirm and returned to the caller.
     */
    private List<SerialAndSerial2Bean> snAndSn2List = new ArrayList<>();
    private String judgeSerialType;
    /**
     * Every server detail record from each checkSnAvailable call is appended here, including
     * records of batches that were later rejected; confirm and the unusable-serial filter search
     * it.
     */
    private final List<SerizDetailBean> serizDetailBeanList = new ArrayList<>();
    private RFIDSetVo mSetVo;
    private String sourceActivity;
    /**
     * Only selects which over-limit message serialAdd shows.
     */
    private boolean fromPick;


    @Override
    public void init() {
        getView().getSerialNo().setHint(Util.getString(R.string.common_add_sn_hint));
        // All launch values come from the "snInfo" bundle; each is read only when its key is
        // present, so a missing key keeps the field's default.
        Bundle bundle = getView().getActivity().getIntent().getBundleExtra("snInfo");
        if (bundle != null && bundle.containsKey(SKU_ID_STRING)) {
            skuId = bundle.getString(SKU_ID_STRING);
        }
        if (bundle != null && bundle.containsKey(GOODS_ID_STRING)) {
            goodsId = bundle.getString(GOODS_ID_STRING);
        }

        if (bundle != null && bundle.containsKey(SN_LIST_STRING)) {
            snList = bundle.getStringArrayList(SN_LIST_STRING);
        }
        if (bundle != null && bundle.containsKey(ALL_SN_LIST_STRING)) {
            allSnList = bundle.getStringArrayList(ALL_SN_LIST_STRING);
        }
        if (bundle != null && bundle.containsKey(SN_AND_SN_2_LIST)) {
            snAndSn2List = bundle.getParcelableArrayList(SN_AND_SN_2_LIST);
        }
        if (bundle != null && bundle.containsKey(TOTAL_COUNT_TAG)) {
            totalCount = bundle.getString(TOTAL_COUNT_TAG);
        }
        if (bundle != null && bundle.containsKey(OWNERID)) {
            ownerId = bundle.getString(OWNERID);
        }
        if (bundle != null && bundle.containsKey(WAREHOUSEID)) {
            warehouseId = bundle.getString(WAREHOUSEID);
        }
        if (bundle != null && bundle.containsKey(UN_EXIST_SERIAL_ABLE_CHECK_OUT_STRING)) {
            unExistSeriaUnCheckOut = bundle.getBoolean(UN_EXIST_SERIAL_ABLE_CHECK_OUT_STRING);
        }

        if (bundle != null && bundle.containsKey(SOURCEACTIVITY)) {
            sourceActivity = bundle.getString(SOURCEACTIVITY);
        }

        if (bundle != null && bundle.containsKey(EXTRA_GOODS_BARCODE)) {
            skuBarcode = bundle.getString(EXTRA_GOODS_BARCODE);
        }

        if (bundle != null && bundle.containsKey(BATCH_NO_STRING)) {
            mBatchNo = bundle.getString(BATCH_NO_STRING);
        }
        if (bundle != null) {
            fromPick = bundle.getBoolean("fromPick", false);
        }

        // With no serials in the bundle, the three lists are taken from DataHolder, and only when
        // it holds the serial-list key; the null checks below cover entries it lacks.
        if (CollectionUtil.isEmpty(snList)) {
            if (DataHolder.getInstance().contain(SN_LIST_STRING)) {
                snList = (List<String>) DataHolder.getInstance().getData(SN_LIST_STRING);
                allSnList = (List<String>) DataHolder.getInstance().getData(ALL_SN_LIST_STRING);
                snAndSn2List = (List<SerialAndSerial2Bean>) DataHolder.getInstance().getData(SN_AND_SN_2_LIST);
            }
        }
        // Later loops iterate these lists and the adapter needs a list, so each missing list
        // becomes an empty one.
        if (snAndSn2List == null) {
            snAndSn2List = new ArrayList<>();
        }
        if (snList == null) {
            snList = new ArrayList<>();
        }
        if (allSnList == null) {
            allSnList = new ArrayList<>();
        }
        //出库是否限制基础资料出库
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
        // The type setting only counts when the limit switch is "1"; otherwise judgeSerialType
        // becomes "" so that its contains("1") test in validSn is false.
        if (!"1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT))) {
            judgeSerialType = "";
        }


        // The adapter gets snList itself, so the code edits snList in place and calls
        // notifyDataSetChanged; getDelRepeatSnList also reads sourceAdapter.getData() as the
        // accepted list.
        sourceAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, snList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                int adapterPosition = helper.getAdapterPosition();
                // The row label is the 1-based position, e.g. the top row shows "( 1 )"; the
                // serial itself goes into the tv_batch_no view.
                helper.setText(R.id.tv_serail_no, "( " + (adapterPosition + 1) + " )");
                helper.setText(R.id.tv_batch_no, item);
            }
        };
        getView().getSerialList().addItemDecoration(ItemDecorationUtil.snDivider());
        getView().getSerialList().setAdapter(sourceAdapter);
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        // Tapping a row opens a confirm dialog that can delete that serial.
        sourceAdapter.setOnItemClickListener((adapter, view, position) -> showExceptionDialog(position));

        getView().getSerialNo().requestFocus();
        // Scanner input goes to onScan, and the confirm button goes to this presenter's onClick.
        getView().getSerialNo().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);

        getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());

        mSetVo = RFIDCacheUtil.getRFIDConfig();
        // If RFID is enabled and RFID was the last method used, the reader starts immediately,
        // receiving the union of snList and allSnList deduplicated through a HashSet, so their
        // order is lost.
        if (RFIDManager.isRFIDConfigOpen() && mSetVo.isLastRfiDone()) {//如果点击入库后立即执行一次RFID扫描
            Set<String> allSnList = new HashSet<>();
            if (this.snList != null) {
                allSnList.addAll(this.snList);
            }
            if (this.allSnList != null) {
                allSnList.addAll(this.allSnList);
            }
            ArrayList<String> snList = new ArrayList<>(allSnList);
            RFIDActivity.startActivityForResult(getView().getActivity(), skuId, snList, RFIDREQUESTCODE);
        }
    }

    /**
     * The popup is built once with a single "RFID" entry. Choosing it clears the previous unusable
     * list, records RFID as the last method so init starts the reader automatically next time, and
     * launches the reader with accepted plus already-scanned serials.
     */
    public void showPopView(View view) {
        if (popupWindow == null) {
            List<String> items = new ArrayList<>();
            items.add(("RFID"));
            popupWindow = new HeadPopupWindow(items);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                unAvailableSnList.clear();
                Set<String> allSnList = new HashSet<>();
                if (snList != null) {
                    allSnList.addAll(snList);
                }
                if (this.allSnList != null) {
                    allSnList.addAll(this.allSnList);
                }
                ArrayList<String> barcodes = new ArrayList<>(allSnList);
                if (!mSetVo.isLastRfiDone()) {
                    mSetVo.setLastRfiDone(true);
                    RFIDCacheUtil.setRFIDConfig(mSetVo);
                }
                RFIDActivity.startActivityForResult(getView().getActivity(), skuId, barcodes, RFIDREQUESTCODE);
            });
        }
        popupWindow.show(view);
    }


    @Override
    public void onClick(View v) {
        // Before returning, each accepted serial is matched ignoring case against the first stored
        // record whose primary or secondary serial equals it; a pair is added unless one with the
        // same primary serial already exists. Serials with no record, such as unknown serials
        // accepted without a check, appear only in snList.
        if (v.getId() == R.id.bt_confirm) {
            if (serizDetailBeanList.size() > 0) {
                for (String str : snList) {
                    SerizDetailBean detailBean = null;
                    for (SerizDetailBean serizDetailBean : serizDetailBeanList) {
                        if (str.equalsIgnoreCase(serizDetailBean.getSerialNo()) || str.equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
                            detailBean = serizDetailBean;
                            break;
                        }
                    }
                    if (detailBean != null) {
                        boolean isAdd = false;
                        for (SerialAndSerial2Bean serialAndSerial2Bean : snAndSn2List) {
                            if (serialAndSerial2Bean.getSn().equalsIgnoreCase(detailBean.getSerialNo())) {
                                isAdd = true;
                                break;
                            }
                        }
                        if (!isAdd) {
                            snAndSn2List.add(new SerialAndSerial2Bean(detailBean.getSerialNo(), detailBean.getSerialNo2(), detailBean.getBatchNo(), detailBean.getResidualQuantity()));
                        }
                    }
                }
            }

            // The caller reads both lists back under the same keys used in the launch bundle.
            Intent intent = new Intent();
            intent.putStringArrayListExtra(SN_LIST_STRING, (ArrayList<String>) snList);
            intent.putParcelableArrayListExtra(SN_AND_SN_2_LIST, (ArrayList<? extends Parcelable>) snAndSn2List);
            getView().getActivity().setResult(Activity.RESULT_OK, intent);
            getView().getActivity().finish();
        }
    }

    private void scanSearch(String sn) {
        if (JOK.equalsIgnoreCase(sn)) {
            getView().getConfirmBtn().performClick();
            return;
        }
        // Only scans on the OutStoreCheckActivity screen pass through InterceptUtil first, and an
        // empty result drops the scan silently.
        if (OUTSTORECHECKACTIVITY.equals(sourceActivity)) {
            sn = InterceptUtil.interceptSnBarcode(sn);
            if (TextUtils.isEmpty(sn))
                return;
        }
        // A 41-character scan goes to the server split, while one of exactly 40 characters is
        // split locally.
        if (sn.length() > 40) {// 唯一码超出长度，请求接口试图切分唯一码
            getSerialByExtracting(sn);
        } else {// 使用规则进行切分
            String scanStr = sn;
            // Duplicates inside one scan reject the whole scan: a split of [A, B, A] gives the set
            // {A, B}, size 2 against 3 pieces, and A counted twice is reported. serialList holds
            // the set, so the split order is not kept.
            String[] serials = SnUtil.codeToSerialBySplit(scanStr);
            serialList.clear();
            Set<String> uniqueSns = new HashSet<>(16);
            Collections.addAll(uniqueSns, serials);
            serialList.addAll(uniqueSns);
            List<String> repeatSNs = new ArrayList<>();
            if (serialList.size() != serials.length) {//判断切分出来的list与原来的list是不是一样
                for (String str : uniqueSns) {
                    int count = 0;
                    for (String str1 : serials) {
                        if (str.equals(str1)) {
                            count++;
                        }
                    }
                    if (count > 1) {
                        repeatSNs.add(str);
                    }
                }
            }
            if (repeatSNs.size() > 0) {
                ToastUtil.toastFail("唯一码" + StringUtil.listToString(repeatSNs) + "重复！请重新录入");
                return;
            }
            // Only after the scan is clean inside itself is it compared with accepted serials, the
            // goods barcode and allSnList.
            if (isSnRepeat(serialList)) {
                return;
            }
            //校验序列号是否存在
            validSn(false);
        }
    }

    /**
     * isSnListByRFID picks the checkSnAvailable mode: true gathers failing serials into a dialog,
     * false stops at the first failure with a toast.
     */
    private void validSn(final boolean isSnListByRFID) {
        getView().showProgress(true);
        // The whole of serialList is sent in one request; an empty data list in the reply means
        // none of the serials are known to the server.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                //data为空时说明唯一码不存在
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<SerizDetailBean> data = response.getResult().getData();
                if (data != null && data.size() != 0) {
                    //序列号可用性校验（当序列号不可用时弹框）

                    if (mBatchNo != null) {//校验批号
                        // Records whose non-null batch differs from mBatchNo, ignoring case, are
                        // dropped from serialList by primary or secondary serial, walking
                        // backwards so removal skips nothing. Example: mBatchNo B1, records X(B1)
                        // and Y(B2) give a tip listing Y, and after it closes X continues; records
                        // with no batch pass.
                        List<String> serialNoList = new ArrayList<>();
                        List<SerizDetailBean> useList = new ArrayList<>();
                        for (SerizDetailBean bean : data) {
                            if (bean.getBatchNo() != null && !mBatchNo.equalsIgnoreCase(bean.getBatchNo())) {
                                serialNoList.add(bean.getSerialNo());
                                for (int i = serialList.size() - 1; i >= 0; i--) {
                                    if (serialList.get(i).equalsIgnoreCase(bean.getSerialNo()) || serialList.get(i).equalsIgnoreCase(bean.getSerialNo2())) {
                                        serialList.remove(i);
                                    }
                                }
                            } else {
                                useList.add(bean);
                            }
                        }
                        if (serialNoList.size() > 0) {
                            Util.playFail();
                            String msg = GoodsSerialCheckOutPresenter.this.getString(R.string.common_sn_batch_dis_match_tip) + "\n" + StringUtil.listToString(serialNoList);
                            DialogUtil.tip(getView().getActivity(), msg, null, dialog -> {
                                // If every record failed the batch check, closing the tip ends the
                                // flow with nothing added.
                                if (useList.size() > 0) {
                                    checkSnAvailable(useList, isSnListByRFID);
                                }
                            });
                        } else {
                            checkSnAvailable(data, isSnListByRFID);
                        }
                    } else {//直接到展示功能环节
                        checkSnAvailable(data, isSnListByRFID);
                    }
                } else {
                    // Unknown serials are refused only when both the flag and the type setting ask
                    // for it; otherwise serialAdd adds serialList directly, without detail
                    // records.
                    if (unExistSeriaUnCheckOut && judgeSerialType.contains("1")) {//限制不可出基础资料且不存在序列号
                        PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no) + StringUtil.listToString(serialList) + Util.getString(R.string.common_add_serial_serial_no_existed));
                        Util.playFail();
                    } else {//序列号不存在但可以出库
                        serialAdd();
                    }

                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                // Runs after success or error, so the progress indicator is always hidden.
                getView().showProgress(false);
            }
        });
    }

    /**
     * Records are stored before any check runs. Both branches test each record in turn; in scan
     * mode the first failure toasts and returns with nothing added. The strict branch adds the
     * residual-quantity check and compares warehouses ignoring case, while the relaxed one
     * compares them case-sensitively and checks the goods first.
     */
    private void checkSnAvailable(final List<SerizDetailBean> serizBeanList, final boolean isSnListByRFID) {
        serizDetailBeanList.addAll(serizBeanList);
        if (unExistSeriaUnCheckOut) {//选择了限制基础资料不可出库
            for (SerizDetailBean bean : serizBeanList) {

                //校验序列号是否禁用出库
                if (NumberUtil.parseFloat(bean.getResidualQuantity()) != 1 &&
                        !SnStatusUtil.snEnabledOut(judgeSerialType, bean.getResidualQuantity())) {
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no) + bean.getSerialNo() + SnStatusUtil.getStatusText(bean.getResidualQuantity()));
                        return;
                    }

                }

                //校验序列号是否属于当前仓库
                if (!TextUtils.isEmpty(bean.getWarehouseId()) && !warehouseId.equalsIgnoreCase(bean.getWarehouseId())) {
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no) + bean.getSerialNo() + "该唯一码不属于当前发货单所属仓库，请确认是否错拣！");
                        return;
                    }

                }

                //判断序列号是否属于当前商品
                if (!TextUtils.isEmpty(bean.getSkuId()) && !skuId.equals(bean.getSkuId())) {
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                        return;
                    }
                }

                // A lockedStatus of 1 blocks the serial.
                if (bean.getLockedStatus() == 1) {//禁止出库
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】" + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                        return;
                    }
                }
            }
            // With RFID failures the dialog decides what happens next; otherwise the record
            // serials, primary and secondary apart, are checked against earlier scans before
            // serialAdd adds serialList itself rather than the records.
            if (unAvailableSnList.size() > 0 && isSnListByRFID) {
                showUnUsableSnListDialog();
            } else {
                List<String> allSnList = new ArrayList<>();
                List<String> allSn2List = new ArrayList<>();
                for (SerizDetailBean serizDetailBean : serizBeanList) {
                    if (!TextUtils.isEmpty(serizDetailBean.getSerialNo())) {
                        allSnList.add(serizDetailBean.getSerialNo());
                    }
                    if (!TextUtils.isEmpty(serizDetailBean.getSerialNo2())) {
                        allSn2List.add(serizDetailBean.getSerialNo2());
                    }
                }
                if (isSnRepeat(allSnList) || isSnRepeat(allSn2List)) {
                    return;
                }
                serialAdd();
            }
        } else {
            for (SerizDetailBean bean : serizBeanList) {

                //判断序列号是否属于当前商品
                if (!TextUtils.isEmpty(bean.getSkuId()) && !skuId.equals(bean.getSkuId())) {
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                        return;
                    }
                }

                //校验序列号是否属于当前仓库
                if (!TextUtils.isEmpty(bean.getWarehouseId()) && !warehouseId.equals(bean.getWarehouseId())) {
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】该唯一码不属于当前发货单所属仓库，请确认是否错拣！");
                        return;
                    }
                }

                if (bean.getLockedStatus() == 1) {//禁止出库
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】" + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                        return;
                    }
                }
            }
            if (unAvailableSnList.size() > 0 && isSnListByRFID) {
                showUnUsableSnListDialog();
                // The relaxed branch also plays the failure sound when showing the dialog, which
                // the strict branch does not.
                Util.playFail();
            } else {
                List<String> allSnList = new ArrayList<>();
                List<String> allSn2List = new ArrayList<>();
                for (SerizDetailBean serizDetailBean : serizBeanList) {
                    if (!TextUtils.isEmpty(serizDetailBean.getSerialNo())) {
                        allSnList.add(serizDetailBean.getSerialNo());
                    }
                    if (!TextUtils.isEmpty(serizDetailBean.getSerialNo2())) {
                        allSn2List.add(serizDetailBean.getSerialNo2());
                    }
                }
                if (isSnRepeat(allSnList) || isSnRepeat(allSn2List)) {
                    return;
                }
                serialAdd();
            }

        }
    }


    @Override
    public boolean onScan(String keyStr) {
        // Empty input is ignored; otherwise the scan is handled and the field cleared for the next
        // one. The false return is passed back to ScanEditText.
        if (!TextUtils.isEmpty(keyStr)) {
            scanSearch(keyStr);
            getView().getSerialNo().setText("");
        }
        return false;
    }

    /**
     * Confirming removes row i from snList and the first pair whose primary or secondary serial
     * matches it, then updates the count; cancelling only refreshes the list. The stored server
     * record is not touched.
     */
    private void showExceptionDialog(final int i) {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_add_sn_delete_sc_tip), v -> {
            if (snAndSn2List.size() > 0) {
                SerialAndSerial2Bean bean = null;
                for (SerialAndSerial2Bean serialAndSerial2Bean : snAndSn2List) {
                    if (snList.get(i).equalsIgnoreCase(serialAndSerial2Bean.getSn()) || snList.get(i).equalsIgnoreCase(serialAndSerial2Bean.getSn2())) {
                        bean = serialAndSerial2Bean;
                        break;
                    }
                }
                if (bean != null) {
                    snAndSn2List.remove(bean);
                }
            }
            snList.remove(i);
            getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
            sourceAdapter.notifyDataSetChanged();
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }, v -> {
            sourceAdapter.notifyDataSetChanged();
        });
    }

    private void serialAdd() {
        // The batch goes in whole or not at all: with totalCount "10" and 8 accepted, a batch of 3
        // gives 11 and is rejected, while a batch of 2 reaches 10 and is accepted.
        if (serialList.size() + snList.size() > NumberUtil.parseDouble(totalCount)) {
            Util.playFail();
            if (fromPick) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_pick_count_exceed));
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.common_goods_pickedcount_nomore_totalcount));
            }
        } else {
            // New serials go to the top, so the list scrolls to position 0 and every row's 1-based
            // label is recomputed on refresh.
            snList.addAll(0, serialList);
            getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
            sourceAdapter.notifyDataSetChanged();
            getView().getSerialList().smoothScrollToPosition(0);
            if (getView().getConfirmBtn().getVisibility() != View.VISIBLE) {
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
            Util.playSuccess();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reader's "RFID_LIST" replaces serialList after known serials are removed; if none
        // remain, the "already scanned" message is shown, otherwise the batch is checked in RFID
        // mode.
        if (requestCode == RFIDREQUESTCODE && resultCode == Activity.RESULT_OK) {
            List<String> snList = data.getStringArrayListExtra("RFID_LIST");
            if (snList != null) {
                serialList = getDelRepeatSnList(snList);
                if (serialList.size() == 0) {
                    PrintUtil.toastMakeText(ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return;
                }
                validSn(true);
            }
        }
    }

    /**
     * 获取去重后的sn码
     */
    private List<String> getDelRepeatSnList(List<String> snList) {
        // The list passed in is edited and returned: entries matching an accepted serial or an
        // allSnList entry, ignoring case, are collected and then taken out with removeAll.
        List<String> repeatList = new ArrayList<>();
        for (String str : snList) {
            for (String lastSn : sourceAdapter.getData()) {
                if (str.equalsIgnoreCase(lastSn)) {
                    repeatList.add(lastSn);
                }
            }
        }
        if (allSnList.size() > 0) {
            for (String str : snList) {
                if (StringUtil.containsIgnoreCase(allSnList, str)) {
                    repeatList.add(str);
                }
            }
        }
        if (repeatList.size() > 0) {
            snList.removeAll(repeatList);
        }
        return snList;
    }

    /**
     * 无效Sn弹窗
     */
    private void showUnUsableSnListDialog() {
        if (unUsableDialog == null) {
            unUsableDialog = new UnUsableDialog(getView().getActivity());
        }
        // The delete button is hidden when every serial in the batch is unusable, since nothing
        // would be left to add; closing the dialog any other way adds nothing.
        if (serialList.size() == unAvailableSnList.size()) {
            unUsableDialog.getDeleteView().setVisibility(View.GONE);
        } else {
            unUsableDialog.getDeleteView().setVisibility(View.VISIBLE);
        }
        unUsableDialog.setAdapter(unAvailableSnList);
        unUsableDialog.setTitle(Util.getString(R.string.common_unusable_serial));
        unUsableDialog.setTotalCount("" + unAvailableSnList.size());
        unUsableDialog.show();
        // Delete removes from serialList the serials SnStatusUtil marks unusable, using the stored
        // records, and passes the rest to serialAdd, which still applies the count cap.
        unUsableDialog.getDeleteView().setOnClickListener(v -> {
            unUsableDialog.dismiss();
            for (int i = serialList.size() - 1; i >= 0; i--) {
                if (SnStatusUtil.isUnAvailableSn(serialList.get(i), serizDetailBeanList, unAvailableSnList)) {
                    serialList.remove(i);
                }
            }
            serialAdd();
        });
    }

    /**
     * 请求后台进行唯一码切分操作，并通过返回值判断针对实际情况进行后续操作（1.切分成功 2.切分失败）
     */
    private void getSerialByExtracting(final String serialNo) {
        getView().showProgress(true);
        // The server splits the long scan using goodsId. Empty strings are removed only when more
        // than one entry comes back, e.g. ["S1", "", "S2"] becomes ["S1", "S2"]. Empty or missing
        // data ends the flow without a message.
        GoodsSerialVerifyAvailableModel.getSerialListByExtraction(serialNo, goodsId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                List<String> snList = response.getResult().getData();
                if (snList != null && snList.size() > 0) {
                    if (snList.size() > 1) {
                        //移除应答数据中的空字符串
                        List<String> needRemove = new ArrayList<>();
                        for (String sn : snList) {
                            if (TextUtils.isEmpty(sn)) {
                                needRemove.add(sn);
                            }
                        }
                        if (!CollectionUtil.isEmpty(needRemove)) {
                            snList.removeAll(needRemove);
                        }
                    }

                    serialList.clear();
                    Set<String> uniqueSns = new HashSet<>(16);
                    List<String> allSarr = new ArrayList<>();
                    //如果切分工具返回了整串唯一码 则认为切分失败  使用本地的整串唯一码
                    if (snList.size() == 1 && snList.get(0).equalsIgnoreCase(serialNo)) {
                        String str = snList.get(0);
                        String[] serials = SnUtil.codeToSerialBySplit(str);
                        uniqueSns.clear();
                        for (String s : serials) {
                            uniqueSns.add(s);
                        }
                        serialList.addAll(uniqueSns);
                        allSarr.addAll(Arrays.asList(serials));
                    } else {//切分成功
                        uniqueSns.clear();
                        for (String s : snList) {
                            uniqueSns.add(s);
                        }
                        serialList.addAll(uniqueSns);
                        allSarr.addAll(snList);
                    }
                    // The same in-scan duplicate check as scanSearch: pieces appearing more than
                    // once are reported and the whole scan is rejected.
                    List<String> repeatSNs = new ArrayList<>();
                    if (serialList.size() != allSarr.size()) {
                        for (String str : uniqueSns) {
                            int count = 0;
                            for (String str1 : allSarr) {
                                if (str.equals(str1)) {
                                    count++;
                                }
                            }
                            if (count > 1) {
                                repeatSNs.add(str);
                            }
                        }
                    }
                    if (repeatSNs.size() > 0) {
                        ToastUtil.toastFail("唯一码" + StringUtil.listToString(repeatSNs) + "重复！请重新录入");
                        return;
                    }
                    if (isSnRepeat(serialList)) return;

                    //校验序列号是否存在
                    validSn(false);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 判断唯一码是否重复
     */
    public boolean isSnRepeat(List<String> targetSnList) {
        for (String tempSn : targetSnList) {
            for (String currentSN : snList) {//和当前列表中的唯一码比较，判断是否重复
                if (currentSN.equalsIgnoreCase(tempSn)) {
                    PrintUtil.toastMakeText(tempSn + Util.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }

            }
            if (tempSn.equalsIgnoreCase(skuBarcode)) {//和SKU条码比较
                PrintUtil.toastMakeText(tempSn + Util.getString(R.string.common_sn_same_as_goods_barcode_error));
                Util.playFail();
                return true;
            }
        }
        // 与所有已经扫描的序列号列表进行对比
        if (allSnList.size() > 0) {
            for (String tempSn : targetSnList) {
                if (StringUtil.containsIgnoreCase(allSnList, tempSn)) {
                    PrintUtil.toastMakeText(tempSn + Util.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
        }
        return false;
    }

}
