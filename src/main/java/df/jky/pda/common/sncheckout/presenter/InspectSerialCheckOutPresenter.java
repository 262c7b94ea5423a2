/*
 * Collects the serial numbers (unique codes) for one goods line during outbound inspection and
 * hands the accepted list back to the calling activity. Codes arrive by scanner, by server-side
 * extraction from long barcodes, or from an RFID reader screen. The field serialList holds the
 * current batch of candidate codes, and the asynchronous callbacks share it. A scan flows through
 * scanSearch or getSerialByExtracting, then validSn, checkSnAvailable and finally serialAdd, which
 * merges the batch into snList, the list shown on screen. The confirm button (or scanning JOK)
 * pairs every entered code with its server detail into snAndSn2List and finishes the activity with
 * RESULT_OK.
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
import df.jky.pda.common.bean.InspectGoodsListBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.dialog.UnUsableDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.sncheckout.SnStatusUtil;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.sncheckout.view.GoodsSerialCheckOutView;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives scanner input through OnScanListener.onScan. It also serves as the confirm button's
 * click listener, which it registers in init and handles in onClick.
 */
public class InspectSerialCheckOutPresenter extends BasePresenter<GoodsSerialCheckOutView> implements ScanEditText.OnScanListener {


    /**
     * Created on the first showPopView call and reused afterwards, so its item listener is
     * attached only once.
     */
    private HeadPopupWindow popupWindow;

    /**
     * Compared case-insensitively in scanSearch, so any casing of this code confirms the screen.
     */
    private static final String JOK = "JOK";
    /**
     * Bundle key for the caller's name; only the value OUTSTORECHECKACTIVITY changes behaviour, by
     * running each scan through InterceptUtil first.
     */
    private static final String SOURCEACTIVITY = "sourceActivity";
    private static final String OUTSTORECHECKACTIVITY = "OutStoreCheckActivity";
    private static final String GOODS_ID_STRING = "goodsId";
    private static final String SKU_ID_STRING = "skuId";
    private static final String WAREHOUSEID = "warehouseId";
    private static final String OWNERID = "ownerId";
    private static final String TOTAL_COUNT_TAG = "totalCount";
    /**
     * The snList and snAndSn2List keys are used both to read the incoming bundle in init and to
     * write the result intent in onClick.
     */
    private static final String SN_LIST_STRING = "snList";
    private static final String ALL_SN_LIST_STRING = "allSnList";
    private static final String SN_AND_SN_2_LIST = "snAndSn2List";
    /**
     * Taken from user config in init and blanked to "" unless the limit switch config equals "1".
     * That blank value makes the contains("1") test in validSn false and is what SnStatusUtil
     * receives.
     */
    private String judgeSerialType;
    private static final String UN_EXIST_SERIAL_ABLE_CHECK_OUT_STRING = "unExistSerialAbleCheckOut";
    /**
     * 商品条码参数
     */
    public static final String EXTRA_GOODS_BARCODE = "goodsBarcode";
    /**
     * 商品skuID
     */
    private String skuId;
    /**
     * 商品标识
     */
    private String goodsId;
    /**
     * 商品的skuBarcode
     */
    private String skuBarcode;
    /**
     * 暂存接收的sn集合
     */
    private List<String> snList = new ArrayList<>();
    //历史已增加的串号（包括已提交的和本次扫描的，更新时则包括所有本地列表全部串号）
    private List<String> allSnList = new ArrayList<>();
    /**
     * 整合拆包后的串号
     */
    private List<String> serialList = new ArrayList<>();
    /**
     * Kept as text and parsed with NumberUtil.parseDouble in serialAdd, where it is the upper
     * bound on entered codes plus the pending batch.
     */
    private String totalCount;
    private BaseQuickAdapter<String, BaseViewHolder> sourceAdapter;
    private UnUsableDialog unUsableDialog;
    /**
     * The goods line parsed from the "goods" JSON extra. serialPositionIsOk and isAllSerialOk read
     * its batch flag, position list, counts and name without a null check, so the extra must be
     * present before a scan reaches them.
     */
    private InspectGoodsListBean temp;
    private String ownerId;
    private String warehouseId;
    /**
     * Read from the bundle. When true, checkSnAvailable takes the stricter branch that also checks
     * residual quantity. Together with judgeSerialType containing "1", it also makes validSn
     * reject codes the server does not know.
     */
    private boolean unExistSeriaUnCheckOut = false;
    /**
     * 串号列表（包括正反面，周转传递使用）
     */
    private List<SerialAndSerial2Bean> snAndSn2List = new ArrayList<>();
    private String sourceActivity;
    /**
     * Reset to false at the start of checkSnAvailable and set true by serialPositionIsOk when a
     * code has a nonzero position on a non-batch item. serialAdd then runs isAllSerialOk. The
     * unknown-code path in validSn calls serialAdd without resetting it.
     */
    private boolean snHasPosition;
    /**
     * Matches the RFID screen's result in onActivityResult; other request codes are ignored there.
     */
    private static final int RFIDREQUESTCODE = 99;
    /**
     * Cached RFID settings. Its isLastRfiDone flag makes init reopen the RFID screen
     * automatically, and showPopView sets it when the RFID item is picked.
     */
    private RFIDSetVo mSetVo;
    /**
     * Codes that failed a check during RFID validation, used to fill the unavailable dialog. It is
     * cleared only when the RFID popup item is chosen, so it gathers results over one RFID
     * session.
     */
    private final List<String> unAvailableSnList = new ArrayList<>();
    /**
     * Every detail bean the server has returned on this screen; it is added to and never cleared.
     * onClick, isAllSerialOk and the dialog's delete filter look codes up in it by either face.
     */
    private final List<SerizDetailBean> serizDetailBeanList = new ArrayList<>();

    /**
     * 初始化
     */
    @Override
    public void init() {

        getView().getSerialNo().setHint(Util.getString(R.string.common_add_sn_hint));
        //Step 1.获取Intent
        Intent intent = getView().getActivity().getIntent();
        // The "snInfo" bundle may be missing. Each read below checks for null and for the key, so
        // absent values keep their defaults.
        Bundle bundle = intent.getBundleExtra("snInfo");

        if (bundle != null && bundle.containsKey(SKU_ID_STRING)) {
            skuId = bundle.getString(SKU_ID_STRING);
        }

        if (bundle != null && bundle.containsKey(GOODS_ID_STRING)) {
            goodsId = bundle.getString(GOODS_ID_STRING);
        }

        if (bundle != null && bundle.containsKey(SN_LIST_STRING)) {
            // This replaces the default list with the caller's list. A stored null is reset
            // further down, before the adapter takes this list.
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
        if (bundle != null && bundle.containsKey("goods")) {
            // Deserialized from JSON, not read as a Parcelable.
            temp = GsonUtil.gsonToBean(bundle.getString("goods"), InspectGoodsListBean.class);
        }

        // A key that maps to null would leave these lists null. They are reset here so later
        // size() calls and loops work, and so the adapter built below gets a real list.
        if (snAndSn2List == null) {
            snAndSn2List = new ArrayList<>();
        }
        if (snList == null) {
            snList = new ArrayList<>();
        }
        if (allSnList == null) {
            allSnList = new ArrayList<>();
        }

        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
        // The type setting counts only while the switch value is exactly "1". For example, a
        // switch of "0" with type "1" ends up as "".
        if (!"1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT))) {
            judgeSerialType = "";
        }
        // The adapter wraps the snList object itself. Every later change edits that list in place
        // and calls notifyDataSetChanged; assigning a new list to snList would leave the adapter
        // showing the old one.
        sourceAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, snList) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Shows a one-based row number beside each code.
                helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                helper.setText(R.id.tv_batch_no, item);
            }
        };
        //Divider
        getView().getSerialList().addItemDecoration(ItemDecorationUtil.snDivider());
        getView().getSerialList().setAdapter(sourceAdapter);
        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        //ItemClick
        sourceAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (OnClickUtils.isFirstClick()) {
                showExceptionDialog(i);
            }
        });
        //initials state
        getView().getSerialNo().requestFocus();
        // Hardware scanner input arrives through onScan.
        getView().getSerialNo().setOnScanListener(this);
        //Confirm Listener
        getView().getConfirmBtn().setOnClickListener(this);
        // Starts the count at the number of codes passed in by the caller.
        getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
        //rfid上一次使用顶部菜单选择的功能
        mSetVo = RFIDCacheUtil.getRFIDConfig();
        // If RFID is enabled and was the last menu choice, the reader opens at once. It receives
        // the exact-match union of snList and allSnList as the codes already present.
        if (RFIDManager.isRFIDConfigOpen() && mSetVo.isLastRfiDone()) {
            Set<String> sets = new HashSet<>();
            if (snList != null) {
                sets.addAll(snList);
            }
            if (allSnList != null) {
                sets.addAll(allSnList);
            }
            ArrayList<String> dataArray = new ArrayList<>(sets);
            RFIDActivity.startActivityForResult(getView().getActivity(), skuId, dataArray, RFIDREQUESTCODE);
        }
    }

    /**
     * 弹出窗
     *
     * @param view
     */
    public void showPopView(View view) {
        if (popupWindow == null) {
            List<String> strings = new ArrayList<>();
            strings.add("RFID");
            popupWindow = new HeadPopupWindow(strings);
            popupWindow.initPope();
            // The menu has a single "RFID" entry, so the click position is not examined.
            popupWindow.setOnItemClicklistener(position -> {
                // Clears failures from a previous RFID session so the next dialog lists only codes
                // from the new read.
                unAvailableSnList.clear();

                Set<String> sets = new HashSet<>();
                if (snList != null) {
                    sets.addAll(snList);
                }

                if (allSnList != null) {
                    sets.addAll(allSnList);
                }
                ArrayList<String> dataArray = new ArrayList<>(sets);

                // 若是上次使用的菜单功能不是RFID，更新上次使用为RFID
                if (!mSetVo.isLastRfiDone()) {
                    mSetVo.setLastRfiDone(true);
                    RFIDCacheUtil.setRFIDConfig(mSetVo);
                }
                RFIDActivity.startActivityForResult(getView().getActivity(), skuId, dataArray, RFIDREQUESTCODE);
            });
        }
        popupWindow.show(view);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled. The JOK scan reaches this through performClick.
        if (v.getId() == R.id.bt_confirm) {
            // For each entered code, finds the server detail whose first or second face matches
            // ignoring case. It adds a SerialAndSerial2Bean only when no entry with the same
            // primary serial exists, so pressing confirm twice or using codes passed in does not
            // create duplicates. Codes accepted without server details appear only in snList.
            if (serizDetailBeanList.size() > 0) {
                for (String sn : snList) {
                    SerizDetailBean serizDetailBean = null;
                    for (SerizDetailBean detailBean : serizDetailBeanList) {
                        if (sn.equalsIgnoreCase(detailBean.getSerialNo()) || sn.equalsIgnoreCase(detailBean.getSerialNo2())) {
                            serizDetailBean = detailBean;
                            break;
                        }
                    }
                    if (serizDetailBean != null) {
                        boolean isContainBean = false;
                        for (SerialAndSerial2Bean bean : snAndSn2List) {
                            if (bean.getSn().equalsIgnoreCase(serizDetailBean.getSerialNo())) {
                                isContainBean = true;
                                break;
                            }
                        }
                        if (!isContainBean) {
                            SerialAndSerial2Bean bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo(), serizDetailBean.getResidualQuantity(), serizDetailBean.getSkuId(), serizDetailBean.getPositionsId());
                            // The entry time was stamped on the detail in validSn. It is copied
                            // only here; the pair beans built in isAllSerialOk do not carry it.
                            bean.setEntryTime(serizDetailBean.getEntryTime());
                            snAndSn2List.add(bean);
                        }
                    }
                }
            }
            //Step 1.result Intent
            Intent intent = new Intent();
            //Step 2.bundle
            intent.putStringArrayListExtra(SN_LIST_STRING, (ArrayList<String>) snList);
            // These casts hold because the lists are ArrayLists, either created in this class or
            // returned by the Bundle getters.
            intent.putParcelableArrayListExtra(SN_AND_SN_2_LIST, (ArrayList<? extends Parcelable>) snAndSn2List);
            //Step 3.setResult
            getView().getActivity().setResult(Activity.RESULT_OK, intent);
            //Step 4.finish this Activity
            getView().getActivity().finish();
        }
    }

    /**
     * 唯一码的查询
     *
     * @param barcode
     */
    private void scanSearch(String barcode) {
        //扫到JOK时，替代确定按钮的点击
        if (JOK.equalsIgnoreCase(barcode)) {
            // Runs onClick, which sets the result and finishes, and skips the serial checks.
            getView().getConfirmBtn().performClick();
            return;
        }

        if (OUTSTORECHECKACTIVITY.equals(sourceActivity)) {
            // When InterceptUtil reduces the scan to nothing, the scan is ignored without a
            // message.
            barcode = InterceptUtil.interceptSnBarcode(barcode);
            if (TextUtils.isEmpty(barcode)) {
                return;
            }
        }

        // Codes longer than 40 characters go to the server for extraction. Shorter ones are split
        // locally with SnUtil.
        if (barcode.length() > 40) {
            getSerialByExtracting(barcode);
        } else {
            // serialList is reused as this scan's batch: it is cleared and then filled from a
            // HashSet, so the split order is lost. If the split gives A, B, A, the set holds A and
            // B. Since 2 differs from 3, each set value is counted in the split, A counts 2, and
            // the toast names A while nothing is added.
            String[] tempList = SnUtil.codeToSerialBySplit(barcode);
            serialList.clear();
            Set<String> setTemp = new HashSet<>(16);
            for (String temp : Arrays.asList(tempList)) {
                setTemp.add(temp);
            }
            serialList.addAll(setTemp);
            List<String> streetcounts = new ArrayList<>();
            if (serialList.size() != tempList.length) {
                for (String temp : setTemp) {
                    int num = 0;
                    for (String street : tempList) {
                        if (temp.equals(street)) {
                            num++;
                        }
                    }
                    if (num > 1) {
                        streetcounts.add(temp);
                    }
                }
            }
            if (streetcounts.size() > 0) {
                ToastUtil.toastFail("唯一码" + StringUtil.listToString(streetcounts) + "重复！请重新录入");
                return;
            }

            // Stops if any code in the batch is already entered, is in allSnList, or equals the
            // goods barcode.
            if (isSnRepeat(serialList)) {
                return;
            }
            // 判断售出的串号是否可用
            validSn(false);
        }

    }

    /**
     * 校验唯一码是否可出库
     *
     * @param isSnListByRFID 是否通过rfid返回
     */
    private void validSn(final boolean isSnListByRFID) {
        getView().showProgress(true);
        // Sends the whole batch with the owner and warehouse. The callbacks may run after later
        // scans have changed serialList, since they read the field, not a copy.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                // On a non-200 code the batch is dropped with a failure sound; serialList keeps
                // the codes until the next scan clears it.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<SerizDetailBean> beanList = response.getResult().getData();
                if (beanList != null && beanList.size() != 0) {
                    // A single time derived from the response's context id is stamped on every
                    // returned detail. onClick later copies it into the result pairs.
                    String entryTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    for (SerizDetailBean bean : beanList) {
                        bean.setEntryTime(entryTime);
                    }
                    checkSnAvailable(beanList, isSnListByRFID);
                    return;
                }
                //查询不到唯一码时，按配置判断是否允许录入
                if (unExistSeriaUnCheckOut && judgeSerialType.contains("1")) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no)
                            + StringUtil.listToString(serialList)
                            + Util.getString(R.string.common_add_serial_serial_no_existed));
                    Util.playFail();
                } else {
                    serialAdd();
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                // Hides the progress shown before the request, whether it succeeded or failed.
                InspectSerialCheckOutPresenter.this.getView().showProgress(false);
            }
        });
    }


    /**
     * 外接键盘事件的监听
     *
     * @param result
     * @return
     * @see ScanEditText.OnScanListener
     */
    @Override
    public boolean onScan(String result) {

        // Empty input is ignored. Otherwise the scan is processed and the field cleared for the
        // next code.
        if (!TextUtils.isEmpty(result)) {
            scanSearch(result);
            getView().getSerialNo().setText("");
        }
        return false;
    }


    /**
     * 点击删除的方法
     *
     * @param position
     */
    private void showExceptionDialog(final int position) {

        // On confirm, removes the row and its pair bean. On cancel, only refreshes the list.
        DialogUtil.confirm(getView().getActivity(),
                Util.getString(R.string.common_add_sn_delete_sc_tip),
                confirmView -> {
                    // Removes the first pair whose either face matches the row's code ignoring
                    // case, keeping snAndSn2List in step with snList. serizDetailBeanList is left
                    // alone, so onClick can still pair the code if it is entered again.
                    if (snAndSn2List.size() > 0) {
                        SerialAndSerial2Bean bean = null;
                        for (SerialAndSerial2Bean list : snAndSn2List) {
                            if (snList.get(position).equalsIgnoreCase(list.getSn()) || snList.get(position).equalsIgnoreCase(list.getSn2())) {
                                bean = list;
                                break;
                            }
                        }
                        if (bean != null) {
                            snAndSn2List.remove(bean);
                        }
                    }
                    // position is an int, so List.remove(int) removes by index rather than by
                    // value.
                    snList.remove(position);
                    getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
                    sourceAdapter.notifyDataSetChanged();
                    // Deleting a row always leaves confirm visible, even if the list is now empty.
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);

                },
                cancelView -> sourceAdapter.notifyDataSetChanged());
    }


    /**
     * 校验本地数据，防止接受到重复的唯一码
     */
    private void serialAdd() {

        // The check uses the batch size before duplicates are removed. For example, with
        // totalCount "5", 4 codes entered and a batch of 2, 6 > 5, so the whole batch is refused.
        if (serialList.size() + snList.size() > NumberUtil.parseDouble(totalCount)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_pickedcount_nomore_totalcount));
            return;
        }
        // Runs only after serialPositionIsOk has seen a positioned code. A failure inside
        // isAllSerialOk shows its own toast.
        if (snHasPosition && !isAllSerialOk()) {
            return;
        }
        // New codes go to the top, then duplicates that differ only in case are removed, keeping
        // the first occurrence. For example, [ABC] added to [abc, x] gives [ABC, abc, x] and then
        // [ABC, x], so the newer casing wins.
        snList.addAll(0, serialList);
        //去堆数据的代替方法
        List<String> temp = new ArrayList<>();
        for (String e : snList) {
            boolean isContain = StringUtil.containsIgnoreCase(temp, e);
            if (!isContain) {
                temp.add(e);
            }
        }
        //去堆的代替方法
        snList.clear();
        snList.addAll(temp);
        getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
        sourceAdapter.notifyDataSetChanged();
        // New codes were inserted at index 0, so the view scrolls there.
        getView().getSerialList().smoothScrollToPosition(0);
        if (getView().getConfirmBtn().getVisibility() != View.VISIBLE) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
        Util.playSuccess();

    }

    /**
     * 根据唯一码 返回数据表 判断是否全部可用
     *
     * @param beanList
     * @param isSnListByRFID 是否通过rfid返回
     */
    private void checkSnAvailable(final List<SerizDetailBean> beanList ,boolean isSnListByRFID) {
        // Reset for each server response so the flag reflects only this batch's codes.
        snHasPosition = false;
        // Details are kept even if the batch is later rejected. This lets onClick and the dialog's
        // delete filter find them.
        serizDetailBeanList.addAll(beanList);
        //是否可以售出校验，需配置项
        if (unExistSeriaUnCheckOut) {
            for (SerizDetailBean bean : beanList) {
                // The empty body means pass. A code is accepted when its residual quantity parses
                // to 1 or SnStatusUtil allows that quantity for the configured type; any other
                // quantity is treated as unavailable.
                if (NumberUtil.parseFloat(bean.getResidualQuantity()) == 1
                        || SnStatusUtil.snEnabledOut(judgeSerialType, bean.getResidualQuantity())) {
                } else {
                    // Manual input stops the whole batch at the first bad code. RFID input records
                    // a code at its first failed check. A later failed check on a code already
                    // recorded (for example wrong warehouse and then wrong SKU) finds it in the
                    // list and stops with a toast.
                    if (!isSnListByRFID || (isSnListByRFID && StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no) + bean.getSerialNo() +
                                SnStatusUtil.getStatusText(bean.getResidualQuantity()));
                        return;
                    } else {
                        unAvailableSnList.add(bean.getSerialNo());
                    }
                }
                //唯一码所属仓库需与发货单所属仓库一致
                if (!TextUtils.isEmpty(bean.getWarehouseId())) {
                    // warehouseId comes from the bundle and must be set whenever the server
                    // returns a warehouse on a detail.
                    if (!warehouseId.equalsIgnoreCase(bean.getWarehouseId())) {
                        if (!isSnListByRFID || (isSnListByRFID && StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo()))) {
                            //仓库不匹配
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no) + bean.getSerialNo() + "该唯一码不属于当前发货单所属仓库，请确认是否错拣！");
                            return;
                        } else {
                            unAvailableSnList.add(bean.getSerialNo());
                        }
                    }
                }
                //存在非本商品唯一码的情况，串号不导入
                if (!TextUtils.isEmpty(bean.getSkuId())) {
                    // Compares the SKU exactly; skuId from the bundle must be set when details
                    // carry a SKU.
                    if (!skuId.equals(bean.getSkuId())) {
                        if (!isSnListByRFID || (isSnListByRFID && StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                            return;
                        } else {
                            unAvailableSnList.add(bean.getSerialNo());
                        }
                    }
                }
                //存在锁定的唯一码
                if (bean.getLockedStatus() == 1) {
                    if (!isSnListByRFID || (isSnListByRFID && StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】" + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                        return;
                    } else {
                        unAvailableSnList.add(bean.getSerialNo());
                    }
                }
                //商品是否启用货位管理
                int judgeReturn = serialPositionIsOk(bean.getPositionsId());
                if (judgeReturn != 0) {
                    // For RFID, a code seen for the first time here is only recorded and the loop
                    // skips to the next detail, with no message. Manual input returns silently on
                    // 1 and shows the exception dialog on 2.
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                        continue;
                    }
                    if (judgeReturn == 1) {
                        return;
                    } else if (judgeReturn == 2) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", bean.getSerialNo()));
                        return;
                    }
                }
            }
            // For RFID with any failures, nothing is added here. The dialog's delete button later
            // filters the batch and calls serialAdd.
            if (unAvailableSnList.size() > 0 && isSnListByRFID) {
                //弹窗，提示不可用的唯一码【此处要区分手动录入给出提示，还是RFID盘点的给出提示弹窗】
                showUnUsableSnListDialog();
            } else {
                // Both faces returned by the server are checked for duplicates, so scanning one
                // face of a code whose other face is already entered is also caught.
                List<String> serialNos = new ArrayList<>();
                List<String> serialNo2s = new ArrayList<>();
                for (SerizDetailBean bean : beanList) {
                    if (!TextUtils.isEmpty(bean.getSerialNo())) {
                        serialNos.add(bean.getSerialNo());
                    }
                    if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                        serialNo2s.add(bean.getSerialNo2());
                    }
                }
                if (isSnRepeat(serialNos)) {
                    return;
                }
                if (isSnRepeat(serialNo2s)) {
                    return;
                }
                // The scanned strings in serialList are added, not the server faces collected
                // above.
                serialAdd();
            }
        } else {
            for (SerizDetailBean bean : beanList) {
                //存在非本商品唯一码的情况，串号不导入
                if (!TextUtils.isEmpty(bean.getSkuId())) {
                    if (!skuId.equals(bean.getSkuId())) {
                        if (!isSnListByRFID || (isSnListByRFID && StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                            return;
                        } else {
                            unAvailableSnList.add(bean.getSerialNo());
                        }
                    }
                }
                // Unlike the stricter branch, this compare is case-sensitive and returns no
                // quantity status.
                if (!TextUtils.isEmpty(bean.getWarehouseId()) && !warehouseId.equals(bean.getWarehouseId())) {
                    if (!isSnListByRFID || (isSnListByRFID && StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo()))) {
                        //仓库不匹配
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】该唯一码不属于当前发货单所属仓库，请确认是否错拣！");
                        return;
                    } else {
                        unAvailableSnList.add(bean.getSerialNo());
                    }
                }
                //存在锁定的唯一码
                if (bean.getLockedStatus() == 1) {
                    if (!isSnListByRFID || (isSnListByRFID && StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + bean.getSerialNo() + "】" + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                        return;
                    } else {
                        unAvailableSnList.add(bean.getSerialNo());
                    }
                }
                //商品是否启用货位管理
                int judgeReturn = serialPositionIsOk(bean.getPositionsId());
                if (judgeReturn != 0) {
                    if (isSnListByRFID && !StringUtil.containsIgnoreCase(unAvailableSnList, bean.getSerialNo())) {
                        unAvailableSnList.add(bean.getSerialNo());
                        continue;
                    }
                    if (judgeReturn == 1) {
                        return;
                    } else if (judgeReturn == 2) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", bean.getSerialNo()));
                        return;
                    }
                }
            }
            // Unlike the stricter branch, this path also plays the failure sound when it shows the
            // RFID dialog.
            if (unAvailableSnList.size() > 0 && isSnListByRFID) {
                //弹窗，提示不可用的唯一码【此处要区分手动录入给出提示，还是RFID盘点的给出提示弹窗】
                showUnUsableSnListDialog();
                Util.playFail();
            } else {
                List<String> serialNos = new ArrayList<>();
                List<String> serialNo2s = new ArrayList<>();
                for (SerizDetailBean bean : beanList) {
                    if (!TextUtils.isEmpty(bean.getSerialNo())) {
                        serialNos.add(bean.getSerialNo());
                    }
                    if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                        serialNo2s.add(bean.getSerialNo2());
                    }
                }
                if (isSnRepeat(serialNos)) {
                    return;
                }
                if (isSnRepeat(serialNo2s)) {
                    return;
                }
                serialAdd();
            }
        }
    }

    /**
     * The dialog is built once and reused for later RFID sessions.
     */
    private void showUnUsableSnListDialog() {
        if (unUsableDialog == null) {
            unUsableDialog = new UnUsableDialog(getView().getActivity());
        }
        //判断可用串号为空
        if (serialList.size() == unAvailableSnList.size()) {
            unUsableDialog.getDeleteView().setVisibility(View.GONE);
        } else {
            unUsableDialog.getDeleteView().setVisibility(View.VISIBLE);
        }
        unUsableDialog.setAdapter(unAvailableSnList);
        unUsableDialog.setTitle(Util.getString(R.string.common_unusable_serial));
        unUsableDialog.setTotalCount(unAvailableSnList.size() + "");
        unUsableDialog.show();
        // The listener is set again on each show, replacing the earlier one, so it always filters
        // the current serialList.
        unUsableDialog.getDeleteView().setOnClickListener(v -> {
            unUsableDialog.dismiss();
            // Iterates backwards so removing an item does not shift indices not yet visited.
            // SnStatusUtil judges each code against the stored details and the failure list, and
            // the remaining codes go through serialAdd's count and position checks.
            for (int i = serialList.size() - 1; i >= 0; i--) {
                if (SnStatusUtil.isUnAvailableSn(serialList.get(i), serizDetailBeanList, unAvailableSnList)) {
                    serialList.remove(i);
                }
            }
            serialAdd();
        });
    }

    /**
     * 请求解析长条码中的sn
     */
    private void getSerialByExtracting(final String serialNo) {
        getView().showProgress(true);
        // goodsId lets the server extract codes for this goods from a long barcode.
        GoodsSerialVerifyAvailableModel.getSerialListByExtraction(serialNo, goodsId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() != 200) {
                    // Errors here show the server message, context id and sub-code, but play no
                    // failure sound.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // This local list shadows the field. The field is reached through
                // InspectSerialCheckOutPresenter.this below.
                List<String> serialList = response.getResult().getData();
                if (serialList != null && serialList.size() > 0) {
                    //去空
                    if (serialList.size() > 1) {
                        List<String> list = new ArrayList<>();
                        for (String s : serialList) {
                            if (TextUtils.isEmpty(s)) {
                                list.add(s);
                            }
                        }
                        if (!CollectionUtil.isEmpty(list)) {
                            serialList.removeAll(list);
                        }
                    }
                    InspectSerialCheckOutPresenter.this.serialList.clear();
                    //原样本
                    Set<String> originalNumSet = new HashSet<>(16);
                    //原样本
                    List<String> originalNumList = new ArrayList<>();
                    //去重
                    if (serialList.size() == 1 && serialList.get(0).equalsIgnoreCase(serialNo)) {
                        String[] serialNoLisyBysplit = SnUtil.codeToSerialBySplit(serialList.get(0));
                        for (String temp : serialNoLisyBysplit) {
                            originalNumSet.add(temp);
                        }
                        InspectSerialCheckOutPresenter.this.serialList.addAll(originalNumSet);
                        originalNumList.addAll(Arrays.asList(serialNoLisyBysplit));
                    } else {
                        for (String temp : serialList) {
                            originalNumSet.add(temp);
                        }
                        InspectSerialCheckOutPresenter.this.serialList.addAll(originalNumSet);
                        originalNumList.addAll(serialList);
                    }
                    List<String> streetcounts = new ArrayList<>();
                    // Uses the same duplicate test as scanSearch: a set smaller than the list
                    // means some code appears twice. Each repeated code is named and the whole
                    // batch is refused.
                    if (InspectSerialCheckOutPresenter.this.serialList.size() != originalNumList.size()) {
                        for (String temp : originalNumSet) {
                            int num = 0;
                            for (String street : originalNumList) {
                                if (temp.equals(street)) {
                                    num++;
                                }
                            }
                            if (num > 1) {
                                streetcounts.add(temp);
                            }
                        }
                    }
                    if (streetcounts.size() > 0) {
                        ToastUtil.toastFail("唯一码" + StringUtil.listToString(streetcounts) + "重复！请重新录入");
                        return;
                    }

                    // Checks against codes already entered and the goods barcode before the server
                    // availability check.
                    if (isSnRepeat(InspectSerialCheckOutPresenter.this.serialList)) {
                        return;
                    }
                    // 判断售出的串号是否可用
                    validSn(false);
                }
            }

            @Override
            public void onError(String msg) {
                // Keeps the base callback's error handling, then shows the message and plays the
                // failure sound.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result from the RFID screen that ended with RESULT_OK is handled.
        if (requestCode == RFIDREQUESTCODE && resultCode == Activity.RESULT_OK) {
            // A missing "RFID_LIST" extra means nothing is done.
            ArrayList<String> mSnList = intent.getStringArrayListExtra("RFID_LIST");
            if (mSnList != null) {
                // The filtered reader list becomes the batch. If every code was already present,
                // an already-scanned message is shown instead of validating.
                serialList = getDelRepeatSnList(mSnList);
                if (serialList.size() == 0) {
                    PrintUtil.toastMakeText(ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                } else {
                    // rfid 调用校验售出串号
                    validSn(true);
                }
            }
        }
    }

    /**
     * 根据RFID以及已经存在sourceAdapter数据是否重复，再次过滤数据
     *
     * @param mSnList
     * @return
     */
    private List<String> getDelRepeatSnList(List<String> mSnList) {
        // Collects reader codes that match a listed row or allSnList ignoring case, then removes
        // them from the reader list in place. That same list object is returned.
        List<String> aleradyExist = new ArrayList<>();

        //去重
        for (String tmp : mSnList) {
            for (String entry : sourceAdapter.getData()) {
                if (tmp.equalsIgnoreCase(entry)) {
                    aleradyExist.add(entry);
                }
            }
        }

        if (allSnList.size() > 0) {
            for (String sn : mSnList) {
                if (StringUtil.containsIgnoreCase(allSnList, sn)) {
                    aleradyExist.add(sn);
                }
            }
        }
        if (aleradyExist.size() > 0) {
            mSnList.removeAll(aleradyExist);
        }

        return mSnList;
    }

    /**
     * @param targetSnList sn list
     *                     现在单据已存在串号及本次扫描的串号作 判断（扫描之前就进行判断）
     */
    public boolean isSnRepeat(List<String> targetSnList) {
        // For each code, in order: checks the entered codes, then the goods barcode, then
        // allSnList. It stops at the first hit with a toast and failure sound and returns true.
        // For example, with snList [A] and targets [B, a], B passes and a matches A.
        for (String entry : targetSnList) {
            for (String sn : snList) {
                if (sn.equalsIgnoreCase(entry)) {
                    //现在单据已存在串号判断是否有重复
                    PrintUtil.toastMakeText(entry + Util.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
            // A null skuBarcode never matches, because equalsIgnoreCase returns false for null.
            if (entry.equalsIgnoreCase(skuBarcode)) {
                //产品条码是否和扫描条码有重复
                PrintUtil.toastMakeText(entry + Util.getString(R.string.common_sn_same_as_goods_barcode_error));
                Util.playFail();
                return true;
            }
        }
        if (allSnList.size() > 0) {
            for (String entry : targetSnList) {
                if (StringUtil.containsIgnoreCase(allSnList, entry)) {
                    PrintUtil.toastMakeText(entry + Util.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 校验唯一码货位：0 通过，1 数量超出，2 货位不一致
     */
    private int serialPositionIsOk(String snPositionId) {
        // The position list is read before the early returns, so temp must be set even for
        // batch-managed goods.
        List<InspectGoodsListBean.PositionListBean> positionList = temp.getPositionList();
        // Batch-managed goods (isBatch equal to the common_one string) and codes whose position id
        // parses to 0 skip the position checks. Any other code marks snHasPosition.
        if (Util.getString(R.string.common_one).equals(temp.getIsBatch()) || NumberUtil.parseDouble(snPositionId) == 0) {
            return 0;
        } else {
            snHasPosition = true;
        }
        InspectGoodsListBean.PositionListBean positionId = null;
        // Looks for the goods line's assigned position with the same id. If none is found, the
        // code sits elsewhere and the result is 2.
        for (InspectGoodsListBean.PositionListBean bean : positionList) {
            if (bean.getPositionId().equals(snPositionId)) {
                positionId = bean;
                break;
            }
        }
        if (positionId == null) {
            return 2;
        }
        // Counts codes already recorded against this position in the goods line's own pair list,
        // not this screen's snAndSn2List. No recorded codes means the check passes.
        List<SerialAndSerial2Bean> snList=temp.getSnAndSn2List();
        if(CollectionUtil.isEmpty(snList)){
            return 0;
        }

        int currentPositionSerial = 0;
        for (SerialAndSerial2Bean bean : snList) {
            if (positionId.getPositionId().equals(bean.getPositionsId())) {
                currentPositionSerial += 1;
            }
        }
        // Fails if one more code would exceed the position's needPick or push pickedCount past
        // sellCount. For example, with needPick 3 and 3 recorded, 4 > 3 gives the all-inspected
        // toast and 1.
        if (currentPositionSerial + 1 > positionId.getNeedPick() || DoubleUtil.doubleAdd(temp.getPickedCount(), 1) > temp.getSellCount()) {
            if(currentPositionSerial + 1 > positionId.getNeedPick()){
                ToastUtil.toastFail("该货位下的唯一码已全部验货！");
                return 1;
            }else {
                ToastUtil.toastFail(Util.getString(R.string.common_goods_pickedcount_nomore_totalcount));
                return 1;
            }
        }
        return 0;
    }

    /**
     * Recounts per position over entered codes plus the pending batch. It passes at once when
     * there are no details or none has a positive position id. Otherwise, codes without a pair get
     * one built from their detail, and any goods position holding more codes than its needPick
     * fails with a toast.
     */
    private boolean isAllSerialOk() {
        if (serizDetailBeanList.size() > 0) {
            boolean isHasSnPosition = false;
            List<String> allSn = new ArrayList<>();
            allSn.addAll(snList);
            allSn.addAll(serialList);
            for (SerizDetailBean serizDetailBean : serizDetailBeanList) {
                if (NumberUtil.parseDouble(serizDetailBean.getPositionsId()) > 0) {
                    isHasSnPosition = true;
                    break;
                }
            }
            if (!isHasSnPosition) {
                return true;
            }
            // Works on a copy, so snAndSn2List is not changed by this check.
            List<SerialAndSerial2Bean> bothSn = new ArrayList<>();
            if (snAndSn2List.size() > 0) {
                bothSn.addAll(snAndSn2List);
            }
            for (String sn : allSn) {
                SerizDetailBean serizDetailBean = null;
                for (SerizDetailBean detailBean : serizDetailBeanList) {
                    if (sn.equalsIgnoreCase(detailBean.getSerialNo()) || sn.equalsIgnoreCase(detailBean.getSerialNo2())) {
                        serizDetailBean = detailBean;
                        break;
                    }
                }
                if (serizDetailBean != null) {
                    boolean isContainBean = false;
                    for (SerialAndSerial2Bean bean : bothSn) {
                        if (bean.getSn().equalsIgnoreCase(serizDetailBean.getSerialNo())) {
                            isContainBean = true;
                            break;
                        }
                    }
                    if (!isContainBean) {
                        SerialAndSerial2Bean bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo(), serizDetailBean.getResidualQuantity(), serizDetailBean.getSkuId(), serizDetailBean.getPositionsId());
                        bothSn.add(bean);
                    }
                }
            }
            List<InspectGoodsListBean.PositionListBean> positionList = temp.getPositionList();
            for (InspectGoodsListBean.PositionListBean bean : positionList) {
                int currentPositionSerial = 0;
                for (SerialAndSerial2Bean snBean : bothSn) {
                    if (bean.getPositionId().equals(snBean.getPositionsId())) {
                        currentPositionSerial += 1;
                    }
                }
                // For example, a position with needPick 2 and three paired codes gives 3 > 2, so
                // the batch is refused.
                if (currentPositionSerial > bean.getNeedPick()) {
                    ToastUtil.toastFail(String.format("该箱码中货品%s唯一码数量超过发货单货品分配货位%s指定的出库数量，请重新扫描！", temp.getGoodsName(), bean.getPositionName()));
                    return false;
                }
            }
        }
        return true;
    }
}
