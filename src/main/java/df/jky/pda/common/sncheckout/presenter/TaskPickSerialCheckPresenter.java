/*
 * Presenter for a screen where the user scans or RFID-reads unique codes for one goods line,
 * checks them against the server and returns the accepted codes to the calling activity. init
 * reads the launch bundle (falling back to DataHolder) and binds a list adapter directly to
 * snList. A scan goes onScan → scanSearch (or getSerialByExtracting for long text) → local
 * duplicate checks → validSn, which filters server results by position and batch →
 * checkSnAvailable → serialAdd, which moves the pending serialList into snList. RFID results
 * arrive through onActivityResult and take the same validSn path in collect mode, where failing
 * codes gather in unAvailableSnList and are shown in UnUsableDialog. The confirm button builds
 * snAndSn2List from the collected detail beans and returns both lists with RESULT_OK.
 */
package df.jky.pda.common.sncheckout.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskPickSerialCheckPresenter extends BasePresenter<GoodsSerialCheckOutView> implements ScanEditText.OnScanListener {

    private static final String  TOTAL_COUNT_TAG   = "totalCount";
    private static final String  SOURCEACTIVITY    = "sourceActivity";
    /**
     * A scan whose text equals this, ignoring case, acts as a press of the confirm button.
     */
    private static final String  JOK               = "JOK";
    private static final String  OUTSTORECHECKACTIVITY="OutStoreCheckActivity";
    /**
     * Public extra keys that callers put into the "snInfo" bundle for the pick position and the
     * goods barcode.
     */
    public static final String  EXTRA_GOODS_POSITION   ="positionId";
    public static final String  EXTRA_GOODS_BARCODE   ="goodsBarcode";
    private static final String SN_LIST_STRING = "snList";
    private static final String ALL_SN_LIST_STRING = "allSnList";
    private static final String SN_AND_SN_2_LIST = "snAndSn2List";
    private static final String OWNERID = "ownerId";
    private static final String WAREHOUSEID = "warehouseId";
    /**
     * When non-null, validSn rejects codes whose server position differs; a bundle without the key
     * leaves it null and skips that filter.
     */
    private            String  positionId;
    /**
     * isSnRepeat refuses a scanned code equal to this barcode, ignoring case.
     */
    private            String  skuBarcode;
    /**
     * 货品SKU id
     */
    private String skuId;
    /**
     * Upper bound kept as text and parsed in serialAdd; snList plus the pending batch may not
     * exceed it.
     */
    private String totalCount;
    /**
     * 货品货号
     */
    private String goodsId;
    /**
     * list<String>
     * 已添加的SN码列表
     */
    private List<String> snList = new ArrayList<>();
    /**
     * 历史SN码，去重用
     */
    private List<String>     allSnList          = new ArrayList<>();
    /**
     * Bound to the snList instance itself, so snList must be changed in place after init;
     * notifyDataSetChanged then redraws the rows.
     */
    private   BaseQuickAdapter<String, BaseViewHolder> sourceAdapter;
    /**
     * Created on first use in showUnUsableSnListDialog and reused afterwards.
     */
    private   UnUsableDialog   unUsableDialog;
    /**
     * Pending batch from the latest scan, extraction or RFID read; each step narrows it and
     * serialAdd copies what remains into snList.
     */
    private   List<String>     serialList         = new ArrayList<>();
    /**
     * 货主id
     */
    private String ownerId;
    /**
     * 仓库编号
     */
    private String warehouseId;
    /**
     * Chooses the stricter rule set in checkSnAvailable and, together with judgeSerialType,
     * whether codes unknown to the server are refused.
     */
    private boolean unExistSeriaUnCheckOut = false;
    private static final String UN_EXIST_SERIAL_ABLE_CHECK_OUT_STRING = "unExistSerialAbleCheckOut";
    private String  sourceActivity;
    /**
     * RFID settings read in init; its last-RFID flag makes the next init open the RFID screen at
     * once.
     */
    private RFIDSetVo mSetVo;
    private HeadPopupWindow popupWindow;
    private static final int RFIDREQUESTCODE = 99;
    /**
     * Codes that failed a check during an RFID pass; only the popup's RFID action clears it.
     */
    private final        List<String>            unAvailableSnList   = new ArrayList<>();
    /**
     * Configured type string, forced to "" in init unless the enabling flag is "1", so
     * contains("1") is then false.
     */
    private String                  judgeSerialType;
    /**
     * Primary and secondary serial pairs handed back to the caller on confirm.
     */
    private        List<SerialAndSerial2Bean> snAndSn2List        = new ArrayList<>();
    private static final String BATCH_NO_STRING="batchNo";
    /**
     * Expected batch; codes whose server batch differs, ignoring case, are rejected in validSn.
     */
    private String mBatchNo;
    /**
     * Only selects which over-limit message serialAdd shows.
     */
    private boolean  fromPick;
    /**
     * Every detail bean that reached checkSnAvailable is appended here; confirm and the
     * unusable-code dialog look codes up in it.
     */
    private final List<SerizDetailBean> serizDetailBeanList = new ArrayList<>();

    /**
     * Loads state from the launch intent, binds the list, wires scan and confirm handlers, and may
     * start an RFID read immediately.
     */
    @Override
    public void init() {
        getView().getSerialNo().setHint(Util.getString(R.string.common_add_sn_hint));
        // Each key is read only when present, so fields keep their defaults for missing keys.
        Bundle extras = getView().getActivity().getIntent().getBundleExtra("snInfo");
        if (extras != null && extras.containsKey("skuId")) {
            skuId = extras.getString("skuId");
        }
        if (extras != null && extras.containsKey("goodsId")) {
            goodsId = extras.getString("goodsId");
        }
        if (extras != null && extras.containsKey(SN_LIST_STRING)) {
            snList = extras.getStringArrayList(SN_LIST_STRING);
        }
        if (extras != null && extras.containsKey(ALL_SN_LIST_STRING)) {
            allSnList = extras.getStringArrayList(ALL_SN_LIST_STRING);
        }
        if (extras != null && extras.containsKey(SN_AND_SN_2_LIST)) {
            snAndSn2List = extras.getParcelableArrayList(SN_AND_SN_2_LIST);
        }
        if (extras != null && extras.containsKey(TOTAL_COUNT_TAG)) {
            totalCount = extras.getString(TOTAL_COUNT_TAG);
        }
        if (extras != null && extras.containsKey(OWNERID)) {
            ownerId = extras.getString(OWNERID);
        }
        if (extras != null && extras.containsKey(WAREHOUSEID)) {
            warehouseId = extras.getString(WAREHOUSEID);
        }
        if (extras != null && extras.containsKey(UN_EXIST_SERIAL_ABLE_CHECK_OUT_STRING)) {
            unExistSeriaUnCheckOut = extras.getBoolean(UN_EXIST_SERIAL_ABLE_CHECK_OUT_STRING);
        }
        if (extras != null && extras.containsKey(SOURCEACTIVITY)) {
            sourceActivity = extras.getString(SOURCEACTIVITY);
        }
        if (extras!=null && extras.containsKey(EXTRA_GOODS_BARCODE)){
            skuBarcode=extras.getString(EXTRA_GOODS_BARCODE);
        }
        if (extras!=null && extras.containsKey(BATCH_NO_STRING)){
            mBatchNo=extras.getString(BATCH_NO_STRING);
        }
        // Read whenever the bundle exists; getString gives null for an absent key, which switches
        // off the position filter.
        if (extras!=null ){
            positionId=extras.getString(EXTRA_GOODS_POSITION);
        }
        if (extras!=null){
            fromPick=extras.getBoolean("fromPick",false);
        }

        // When the bundle brought no codes, all three lists are taken from DataHolder together;
        // any of them may come back null, hence the guards below.
        if (CollectionUtil.isEmpty(snList) && DataHolder.getInstance().contain(SN_LIST_STRING)) {
            snList = (List<String>) DataHolder.getInstance().getData(SN_LIST_STRING);
            allSnList = (List<String>) DataHolder.getInstance().getData(ALL_SN_LIST_STRING);
            snAndSn2List = (List<SerialAndSerial2Bean>) DataHolder.getInstance().getData(SN_AND_SN_2_LIST);
        }
        // Guarantees non-null lists for the adapter, the loops in isSnRepeat and
        // getDelRepeatSnList, and the Parcelable cast in onClick.
        if(snAndSn2List == null){
            snAndSn2List = new ArrayList<>();
        }
        if (snList == null) {
            snList = new ArrayList<>();
        }
        if (allSnList == null) {
            allSnList = new ArrayList<>();
        }
        //获取配置值类型
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
        String flag = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        // Without the flag set to "1", unknown codes are accepted and SnStatusUtil receives an
        // empty type.
        if(!"1".equals(flag)){
            judgeSerialType = "";
        }
        sourceAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, snList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Shows a 1-based row number in brackets, e.g. position 0 renders "( 1 )", next to
                // the code itself.
                helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                helper.setText(R.id.tv_batch_no, item);
            }
        };
        getView().getSerialList().addItemDecoration(ItemDecorationUtil.snDivider());
        getView().getSerialList().setAdapter(sourceAdapter);

        getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Tapping a row asks to delete it, only when OnClickUtils.isFirstClick() allows the tap.
        sourceAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            if (OnClickUtils.isFirstClick()){
                showExceptionDialog(position);
            }
        });

        getView().getSerialNo().requestFocus();
        getView().getSerialNo().setOnScanListener(this);
        // The confirm button is handled by this presenter's onClick.
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
        mSetVo = RFIDCacheUtil.getRFIDConfig();
        // When RFID is enabled and the previous session used RFID, the RFID screen opens right
        // away with every code already held; the HashSet merges snList and allSnList and drops
        // their order.
        if(RFIDManager.isRFIDConfigOpen() && mSetVo.isLastRfiDone()){
            //rfid新逻辑
            Set<String> strings = new HashSet<>();
            if(snList != null) {
                strings.addAll(snList);
            }
            if(allSnList != null) {
                strings.addAll(allSnList);
            }
            List<String> snTotalList = new ArrayList<>(strings);
            RFIDActivity.startActivityForResult(getView().getActivity(), skuId, snTotalList, RFIDREQUESTCODE);
        }
    }

    /**
     * Builds a one-item "RFID" popup once; choosing it clears earlier unusable codes, stores the
     * RFID-used flag so later inits auto-launch, and starts the RFID screen with the merged held
     * codes.
     */
    public void showPopView(View view){
        if(popupWindow == null){
            List<String> list = new ArrayList<>();
            list.add("RFID");
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                unAvailableSnList.clear();
                Set<String> strings = new HashSet<>();
                if(snList != null) {
                    strings.addAll(snList);
                }
                if(allSnList != null) {
                    strings.addAll(allSnList);
                }
                List<String> snTotalList = new ArrayList<>(strings);
                if(!mSetVo.isLastRfiDone()){
                    mSetVo.setLastRfiDone(true);
                    RFIDCacheUtil.setRFIDConfig(mSetVo);
                }
                RFIDActivity.startActivityForResult(getView().getActivity(), skuId, snTotalList, RFIDREQUESTCODE);
            });
        }

        popupWindow.show(view);
    }


    /**
     * On confirm, each code in snList is matched to the first detail bean whose serialNo or
     * serialNo2 equals it ignoring case, and a pair keyed by that bean's serialNo is added unless
     * one already exists; e.g. code "A1" with bean ("a1","B1") adds ("a1","B1") once, and a second
     * confirm finds sn "a1" and skips it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm){
            if (serizDetailBeanList.size()>0){
                for (String sn:snList){
                    SerizDetailBean bean=null;
                    for (SerizDetailBean detailBean:serizDetailBeanList){
                        if (sn.equalsIgnoreCase(detailBean.getSerialNo())||sn.equalsIgnoreCase(detailBean.getSerialNo2())){
                            bean=detailBean;
                            break;
                        }
                    }
                    if (bean!=null){
                        boolean find=false;
                        for (SerialAndSerial2Bean existBean:snAndSn2List){
                            if (existBean.getSn().equalsIgnoreCase(bean.getSerialNo())){
                                find=true;
                                break;
                            }
                        }
                        if (!find){
                            SerialAndSerial2Bean serial2Bean= new SerialAndSerial2Bean(bean.getSerialNo(),bean.getSerialNo2(),bean.getBatchNo(),bean.getResidualQuantity());
                            serial2Bean.setEntryTime(bean.getEntryTime());
                            snAndSn2List.add(serial2Bean);
                        }
                    }
                }
            }
            Intent intent = new Intent();
            // Both casts require the lists to be ArrayList instances, as created in init or read
            // from the bundle.
            intent.putStringArrayListExtra(SN_LIST_STRING, (ArrayList<String>)snList);
            intent.putParcelableArrayListExtra(SN_AND_SN_2_LIST, (ArrayList<? extends Parcelable>) snAndSn2List);
            getView().getActivity().setResult(Activity.RESULT_OK, intent);
            getView().getActivity().finish();
        }
    }
    private void scanSearch(String stringStr) {
        if (JOK.equalsIgnoreCase(stringStr)) {
            getView().getConfirmBtn().performClick();
            return;
        }
        /**
         * 出库管理入口，截取条码中的SN码
         */
        if (OUTSTORECHECKACTIVITY.equals(sourceActivity)) {
            stringStr = InterceptUtil.interceptSnBarcode(stringStr);
            if (TextUtils.isEmpty(stringStr)) {
                return;
            }
        }

        /**
         * 超过40位的条码需要提取唯一码
         */
        if (stringStr.length()>40){
            getSerialByExtracting(stringStr);
            return;
        }

        // The split codes are deduplicated into serialList through a HashSet, so their order is
        // not kept.
        String[] serialBySplit = SnUtil.codeToSerialBySplit(stringStr);
        serialList.clear();
        //去重
        Set<String> dissimilationSet = new HashSet<String>(16);
        for (String aSerialBySplit : serialBySplit) {
            dissimilationSet.add(aSerialBySplit);
        }
        serialList.addAll(dissimilationSet);
        List<String> repeatList = new ArrayList<>();
        // Counting runs only when the set shrank; e.g. ["A","B","A"] gives a set of 2 against 3
        // codes, "A" counts 2 and the whole scan is refused with "A" listed.
        if (serialList.size() != serialBySplit.length) {
            for (String dissimilationStr : dissimilationSet) {
                int count = 0;
                for (String str : serialBySplit) {
                    if (dissimilationStr.equals(str)) {
                        count++;
                    }
                }
                if (count > 1) {
                    repeatList.add(dissimilationStr);
                }
            }
        }

        if (repeatList.size() > 0) {
            ToastUtil.toastFail("唯一码" + StringUtil.listToString(repeatList) + "重复！请重新录入");
            return;
        }
        // isSnRepeat shows its own message and sound, so a true result just ends the scan.
        if (isSnRepeat(serialList)) {
            return;
        }
        //校验唯一码 是否 存在 | 可出
        validSn(false);
    }

    /**
     * 验证sn码
     */
    private void validSn(final boolean isSnListByRFID) {
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> data) {
                // Any code other than 200 ends here; serialList stays as it was but nothing is
                // added.
                if (data.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
                    Util.playFail();
                    return;
                }
                List<SerizDetailBean> serizAickList = data.getResult().getData();
                // No beans back means the codes are unknown; they are refused as a batch when the
                // unknown-code rules apply, otherwise added as scanned without the per-bean
                // checks.
                if (serizAickList == null || serizAickList.size() == 0) {
                    if (unExistSeriaUnCheckOut && judgeSerialType.contains("1")) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no) + StringUtil.listToString(serialList) + Util.getString(R.string.common_add_serial_serial_no_existed));
                        Util.playFail();
                        return;
                    }
                    serialAdd();
                    return;
                } else {
                    // One entry time derived from the response's contextId is stamped on every
                    // bean and later copied into the pairs on confirm.
                    String entryTime= TimeUtil.contextIdToTime(data.getResult().getContextId());
                    for (SerizDetailBean bean:serizAickList){
                        bean.setEntryTime(entryTime);
                    }
                }
                // Splits beans into commit, wrong-position and wrong-batch lists; e.g. with
                // positionId "P1" and mBatchNo "B1": (P2, any) is wrong-position, (P1, "b1")
                // commits, (P1, "B2") is wrong-batch, and a bean with no position or no batch
                // commits.
                if (positionId!=null){
                    List<SerizDetailBean> commitList=new ArrayList<>();
                    List<String> unCommitList=new ArrayList<>();
                    List<String> batchUnCommitList=new ArrayList<>();
                    for (SerizDetailBean serialInfo:serizAickList){
                        if (serialInfo.getPositionsId()!=null){
                            if (!serialInfo.getPositionsId().equals(positionId)){//positionId
                                unCommitList.add(serialInfo.getSerialNo());
                            }else{
                                if (serialInfo.getBatchNo()!=null){
                                    // With mBatchNo null, equalsIgnoreCase returns false, so every
                                    // bean at the position that carries a batch lands in the
                                    // wrong-batch list.
                                    if (!serialInfo.getBatchNo().equalsIgnoreCase(mBatchNo)){
                                        batchUnCommitList.add(serialInfo.getSerialNo());
                                    }else {
                                        commitList.add(serialInfo);
                                    }
                                }else {
                                    commitList.add(serialInfo);
                                }
                            }
                        }else {
                            commitList.add(serialInfo);
                        }
                    }
                    // Rejected codes leave serialList before any dialog, so a later serialAdd only
                    // adds survivors.
                    removeRejectedSn(serizAickList, unCommitList);
                    removeRejectedSn(serizAickList, batchUnCommitList);
                    // Messages are chained: the position tip first, its button then opens the
                    // batch tip if needed, and only after the last tip are the committed beans
                    // checked; an empty commit list adds nothing.
                    if (unCommitList.size()>0){
                        //位置不一致
                        Util.playFail();
                        String msg="唯一码所属货位与拣货货位不一致，请重新选择唯一码";
                        String errMsg=StringUtil.listToString(unCommitList);
                        msg=msg+"\n"+errMsg;
                        DialogUtil.tip(getView().getActivity(), msg, null, v -> {
                            if (batchUnCommitList.size()>0){
                                Util.playFail();
                                String msg1=TaskPickSerialCheckPresenter.this.getString(R.string.common_sn_batch_dis_match_tip);
                                String errMsg1=StringUtil.listToString(batchUnCommitList);
                                msg1=msg1+"\n"+errMsg1;
                                DialogUtil.tip(getView().getActivity(),msg1, null, v1 -> {
                                    if (commitList.size()>0){
                                        checkSnAvailable(commitList,isSnListByRFID);
                                    }
                                });
                            }else {
                                if (commitList.size()>0){
                                    checkSnAvailable(commitList,isSnListByRFID);
                                }
                            }
                        });
                    }else {
                        if (batchUnCommitList.size()>0){
                            Util.playFail();
                            String msg=TaskPickSerialCheckPresenter.this.getString(R.string.common_sn_batch_dis_match_tip);
                            String errMsg=StringUtil.listToString(batchUnCommitList);
                            msg=msg+"\n"+errMsg;
                            DialogUtil.tip(getView().getActivity(), msg, null, v -> {
                                if (commitList.size()>0){
                                    checkSnAvailable(commitList,isSnListByRFID);
                                }
                            });
                        }else {
                            if (commitList.size()>0){
                                checkSnAvailable(commitList,isSnListByRFID);
                            }
                        }

                    }
                    // Keeps the batch-only and unfiltered branches below from also running.
                    return;
                }else if (mBatchNo!=null){
                    List<String> batchUnCommitList=new ArrayList<>();
                    List<SerizDetailBean> commitList=new ArrayList<>();
                    for (SerizDetailBean serialInfo:serizAickList){
                        if (serialInfo.getBatchNo()!=null){
                            if (!mBatchNo.equalsIgnoreCase(serialInfo.getBatchNo())){
                                batchUnCommitList.add(serialInfo.getSerialNo());
                            }else {
                                commitList.add(serialInfo);
                            }
                        }else {
                            commitList.add(serialInfo);
                        }
                    }
                    removeRejectedSn(serizAickList, batchUnCommitList);
                    if (batchUnCommitList.size()>0){
                        Util.playFail();
                        String msg=TaskPickSerialCheckPresenter.this.getString(R.string.common_sn_batch_dis_match_tip);
                        String errMsg=StringUtil.listToString(batchUnCommitList);
                        msg=msg+"\n"+errMsg;
                        DialogUtil.tip(getView().getActivity(), msg, null, v -> {
                            if (commitList.size()>0){
                                checkSnAvailable(commitList,isSnListByRFID);
                            }
                        });
                    }else {
                        // Nothing was rejected, so the full result list is checked.
                        checkSnAvailable(serizAickList,isSnListByRFID);
                    }
                }else {
                    checkSnAvailable(serizAickList,isSnListByRFID);
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                // Hides the progress indicator shown at the start of the request.
                getView().showProgress(false);
            }
        });

    }

    /**
     * Runs the per-bean rules: with unExistSeriaUnCheckOut set it checks residual status,
     * warehouse ignoring case, goods and lock; otherwise goods, warehouse case-sensitively and
     * lock. The first failure in scan mode shows a message and adds nothing.
     */
    private void checkSnAvailable(final List<SerizDetailBean> serizBeanList, final boolean isSnListByRFID){
        serizDetailBeanList.addAll(serizBeanList);
        if(unExistSeriaUnCheckOut){
            for (SerizDetailBean serizBean : serizBeanList) {
                // A residual quantity that parses to exactly 1 always passes; any other value
                // passes only if SnStatusUtil.snEnabledOut accepts it for judgeSerialType.
                if (NumberUtil.parseFloat(serizBean.getResidualQuantity())!=1 && !SnStatusUtil.snEnabledOut(judgeSerialType,serizBean.getResidualQuantity())) {
                    // In RFID mode a failing code is only collected; because the list is checked
                    // first, a code that fails a second rule in the same pass, or was collected in
                    // an earlier pass, takes the message-and-return path instead.
                    if(!isSnListByRFID || StringUtil.containsIgnoreCase(unAvailableSnList,serizBean.getSerialNo())){
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no)  + serizBean.getSerialNo() + SnStatusUtil.getStatusText(serizBean.getResidualQuantity()));
                        return;
                    }else {
                        unAvailableSnList.add(serizBean.getSerialNo());
                    }
                }

                // Checked only when the server gives a warehouse; the field warehouseId must then
                // be non-null.
                if (!TextUtils.isEmpty(serizBean.getWarehouseId()) && !warehouseId.equalsIgnoreCase(serizBean.getWarehouseId())) {
                    //不属于当前仓库的唯一码无法出库!
                    if(!isSnListByRFID || StringUtil.containsIgnoreCase(unAvailableSnList,serizBean.getSerialNo())){
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_add_serial_serial_no) + serizBean.getSerialNo() + "该唯一码不属于当前发货单所属仓库，请确认是否错拣！");
                        return;
                    }else {
                        unAvailableSnList.add(serizBean.getSerialNo());
                    }
                }
                // Checked only when the server gives a goods id; the field skuId must then be
                // non-null.
                if (!TextUtils.isEmpty(serizBean.getSkuId()) && !skuId.equals(serizBean.getSkuId())) {
                    //条码不对
                    if(!isSnListByRFID || StringUtil.containsIgnoreCase(unAvailableSnList,serizBean.getSerialNo())){
                        Util.playFail();
                        PrintUtil.toastMakeText("【" +  serizBean.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                        return;
                    }else {
                        unAvailableSnList.add(serizBean.getSerialNo());
                    }
                }
                // A locked status of 1 blocks the code from going out.
                if (serizBean.getLockedStatus() == 1) {
                    //该唯一码进行 暂停出库。
                    if(!isSnListByRFID || StringUtil.containsIgnoreCase(unAvailableSnList,serizBean.getSerialNo())){
                        Util.playFail();
                        PrintUtil.toastMakeText("【" +  serizBean.getSerialNo()  + "】" + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                        return;
                    }else {
                        unAvailableSnList.add(serizBean.getSerialNo());
                    }
                }
            }
            // In RFID mode any collected failure opens the unusable-code dialog instead of adding;
            // otherwise the primary and secondary serials are both compared with held codes so a
            // code already taken in either form is refused.
            if(unAvailableSnList.size() > 0 && isSnListByRFID){
                showUnUsableSnListDialog();
            }else{
                List<String> snList1 = new ArrayList<>();
                List<String> snList2 = new ArrayList<>();
                for(SerizDetailBean detailBean : serizBeanList){
                    if(!TextUtils.isEmpty(detailBean.getSerialNo())){
                        snList1.add(detailBean.getSerialNo());
                    }
                    if(!TextUtils.isEmpty(detailBean.getSerialNo2())){
                        snList2.add(detailBean.getSerialNo2());
                    }
                }
                if(!isSnRepeat(snList1) && !isSnRepeat(snList2)){
                    serialAdd();
                }
            }
        }else{
            // Same flow without the residual-status rule, with the goods check first and an exact
            // warehouse comparison.
            for (SerizDetailBean serizBean : serizBeanList) {
                if (!TextUtils.isEmpty(serizBean.getSkuId()) && !skuId.equals(serizBean.getSkuId())) {
                    if(!isSnListByRFID || StringUtil.containsIgnoreCase(unAvailableSnList,serizBean.getSerialNo())){
                        Util.playFail();
                        PrintUtil.toastMakeText("【" +  serizBean.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                        return;
                    }else {
                        unAvailableSnList.add(serizBean.getSerialNo());
                    }
                }

                if (!TextUtils.isEmpty(serizBean.getWarehouseId()) && !warehouseId.equals(serizBean.getWarehouseId())) {
                    //不属于当前仓库的唯一码无法出库!
                    if(!isSnListByRFID || StringUtil.containsIgnoreCase(unAvailableSnList,serizBean.getSerialNo())){
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + serizBean.getSerialNo() + "】" + "该唯一码不属于当前发货单所属仓库，请确认是否错拣！");
                        return;
                    }else {
                        unAvailableSnList.add(serizBean.getSerialNo());
                    }
                }
                if (serizBean.getLockedStatus() == 1) {
                    //该唯一码进行 暂停出库。
                    if(!isSnListByRFID || StringUtil.containsIgnoreCase(unAvailableSnList,serizBean.getSerialNo())){
                        Util.playFail();
                        PrintUtil.toastMakeText("【" + serizBean.getSerialNo()+ "】" + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                        return;
                    }else {
                        unAvailableSnList.add(serizBean.getSerialNo());
                    }
                }
            }
            if(unAvailableSnList.size() > 0 && isSnListByRFID){
                showUnUsableSnListDialog();
                // This branch also plays the fail sound when the dialog opens.
                Util.playFail();
            }else{
                List<String> snList1 = new ArrayList<>();
                List<String> snList2 = new ArrayList<>();
                for(SerizDetailBean detailBean : serizBeanList){
                    if(!TextUtils.isEmpty(detailBean.getSerialNo())){
                        snList1.add(detailBean.getSerialNo());
                    }
                    if(!TextUtils.isEmpty(detailBean.getSerialNo2())){
                        snList2.add(detailBean.getSerialNo2());
                    }
                }
                if(!isSnRepeat(snList1) && !isSnRepeat(snList2)){
                    serialAdd();
                }
            }
        }
    }

    @Override
    public boolean onScan(String s) {
        if (!TextUtils.isEmpty(s)) {
            scanSearch(s);
            getView().getSerialNo().setText("");
        }
        return false;
    }

    /**
     * Asks for confirmation, then removes the first pair whose sn or sn2 matches the row's code
     * ignoring case, and the row itself; cancelling only redraws the list. The captured position
     * must still point at the same row when the user confirms.
     */
    private void showExceptionDialog(final int position) {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_add_sn_delete_sc_tip), v1 -> {
            if (snAndSn2List.size()>0){
                SerialAndSerial2Bean item=null;
                for (SerialAndSerial2Bean serial2Bean:snAndSn2List){
                    if (snList.get(position).equalsIgnoreCase(serial2Bean.getSn())||snList.get(position).equalsIgnoreCase(serial2Bean.getSn2())){
                        item=serial2Bean;
                        break;
                    }
                }
                if (item!=null){
                    snAndSn2List.remove(item);
                }
            }

            snList.remove(position);
            getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
            sourceAdapter.notifyDataSetChanged();
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }, v -> sourceAdapter.notifyDataSetChanged());
    }

    /**
     * 添加唯一码
     */
    private void serialAdd() {
        // The batch is all or nothing: e.g. totalCount "5" with 4 held and 2 pending gives 6 > 5,
        // so neither code is added.
        if (serialList.size() + snList.size() > NumberUtil.parseDouble(totalCount)) {
            //添加数量 大于 总数量
            Util.playFail();
            if (fromPick){
                PrintUtil.toastMakeText(Util.getString(R.string.common_pick_count_exceed));
            }else {
                PrintUtil.toastMakeText(Util.getString(R.string.common_goods_pickedcount_nomore_totalcount));
            }

            return;
        }
        // New codes go to the front, matching the scroll to row 0 below.
        snList.addAll(0, serialList);
        getView().getSnTotalView().setText(Util.getString(R.string.common_count_sum) + snList.size());
        sourceAdapter.notifyDataSetChanged();
        getView().getSerialList().smoothScrollToPosition(0);
        if (getView().getConfirmBtn().getVisibility() != View.VISIBLE) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
        Util.playSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RFIDREQUESTCODE && resultCode == Activity.RESULT_OK){
            ArrayList<String> snList = data.getStringArrayListExtra("RFID_LIST");
            if (snList != null) {
                serialList = getDelRepeatSnList(snList);
                if(serialList.size() == 0){
                    PrintUtil.toastMakeText(ContextHolder.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                }else{
                    validSn(true);
                }
            }
        }
    }
    /**
     * Changes and returns the list it is given: codes matching adapter rows ignoring case and
     * codes in allSnList are collected, then removeAll drops entries equal to those collected
     * values.
     */
    private List<String> getDelRepeatSnList(List<String> snList){
        List<String> repeatSnList = new ArrayList<>();
        for(String sn : snList){
            for(String sn2 : sourceAdapter.getData()){
                if (sn.equalsIgnoreCase(sn2)) {
                    repeatSnList.add(sn2);
                }
            }
        }
        if (allSnList.size() > 0) {
            for (String sn : snList) {
                if (StringUtil.containsIgnoreCase(allSnList, sn)) {
                    repeatSnList.add(sn);
                }
            }
        }
        if (repeatSnList.size() > 0) {
            snList.removeAll(repeatSnList);
        }
        return snList;
    }
    /**
     * Removes from the pending batch the codes of beans whose serial is in the rejected list,
     * matching either serial, ignoring case.
     */
    private void removeRejectedSn(List<SerizDetailBean> beans, List<String> rejected){
        for (SerizDetailBean bean : beans){
            // rejected holds serialNo values from validSn, so lookup uses the bean's primary
            // serial; matches are gathered first and removed afterwards to avoid changing
            // serialList while looping over it.
            if (rejected.contains(bean.getSerialNo())){
                List<String> drop = new ArrayList<>();
                for (String sn : serialList){
                    if (sn.equalsIgnoreCase(bean.getSerialNo()) || sn.equalsIgnoreCase(bean.getSerialNo2())){
                        drop.add(sn);
                    }
                }
                serialList.removeAll(drop);
            }
        }
    }
    //显示不可用的sn码列表
    private void showUnUsableSnListDialog(){
        if (unUsableDialog == null) {
            unUsableDialog = new UnUsableDialog(getView().getActivity());
        }
        // When every pending code is unusable the delete-and-continue button is hidden, since
        // nothing would remain to add.
        if(serialList.size() == unAvailableSnList.size()){
            unUsableDialog.getDeleteView().setVisibility(View.GONE);
        }else{
            unUsableDialog.getDeleteView().setVisibility(View.VISIBLE);
        }
        unUsableDialog.setAdapter(unAvailableSnList);
        unUsableDialog.setTitle(Util.getString(R.string.common_unusable_serial));
        unUsableDialog.setTotalCount("" + unAvailableSnList.size());
        unUsableDialog.show();
        // The listener is set on each show; it removes unusable codes from serialList walking from
        // the end so index removal skips nothing, then adds the rest through serialAdd.
        unUsableDialog.getDeleteView().setOnClickListener(view -> {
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
     * Asks the server to extract codes from long scanned text for goodsId, then applies the same
     * dedupe, repeat and server checks as scanSearch.
     */
    private void getSerialByExtracting(final String content) {
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.getSerialListByExtraction(content, goodsId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> data) {
                // A failed response shows its message with the contextId and sub code but plays no
                // fail sound; an empty or null list afterwards ends silently.
                if (data.getCode() != 200) {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                    return;
                }
                List<String> extractionList = data.getResult().getData();
                if (extractionList != null && extractionList.size() > 0) {
                    // Empty strings are dropped only when more than one code came back.
                    if (extractionList.size() > 1){
                        List<String> res=new ArrayList<>();
                        for (String string:extractionList){
                            if (TextUtils.isEmpty(string)){
                                res.add(string);
                            }
                        }
                        if (!CollectionUtil.isEmpty(res)){
                            extractionList.removeAll(res);
                        }
                    }
                    serialList.clear();
                    //去重
                    Set<String> dissimilationSet = new HashSet<>(16);
                    // 提取后的伪sn集合
                    List<String> pseudoSnList = new ArrayList<>();
                    // 提取唯一码后，若唯一码与原唯一码为一个，表明可能用分隔符分割
                    if (extractionList.size() == 1 && extractionList.get(0).equalsIgnoreCase(content)){
                        String[] result = SnUtil.codeToSerialBySplit(extractionList.get(0));
                        for (String str : result){
                            dissimilationSet.add(str);
                        }
                        serialList.addAll(dissimilationSet);
                        pseudoSnList.addAll(Arrays.asList(result));
                    }else{
                        for (String extractionStr : extractionList){
                            dissimilationSet.add(extractionStr);
                        }
                        serialList.addAll(dissimilationSet);
                        pseudoSnList.addAll(extractionList);
                    }
                    // 具体结果集合
                    List<String> repeatList = new ArrayList<>();
                    // Same duplicate rule as scanScan: a shrunken set triggers counting, and any
                    // code seen twice refuses the whole batch.
                    if (serialList.size() != pseudoSnList.size()) {
                        for (String dissimilationStr : dissimilationSet) {
                            int count = 0;
                            for (String str : pseudoSnList) {
                                if (dissimilationStr.equals(str)) {
                                    count++;
                                }
                            }
                            if (count > 1) {
                                repeatList.add(dissimilationStr);
                            }
                        }
                    }

                    if (repeatList.size() > 0) {
                        ToastUtil.toastFail("唯一码" + StringUtil.listToString(repeatList) + "重复！请重新录入");
                        return;
                    }
                    if (isSnRepeat(serialList)) {
                        return;
                    }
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
     * Returns true at the first code that is already in snList ignoring case, equals the goods
     * barcode, or appears in allSnList, after showing a message and fail sound; e.g. held ["ab"]
     * and new ["AB"] returns true. The parameter shadows the field, so the field is reached as
     * this.snList.
     */
    public boolean isSnRepeat(List<String> snList) {
        for (String newSn : snList) {
            for (String oldSn : this.snList) {
                if (oldSn.equalsIgnoreCase(newSn)) {
                    PrintUtil.toastMakeText(newSn + Util.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
            if (newSn.equalsIgnoreCase(skuBarcode)) {
                PrintUtil.toastMakeText(newSn + Util.getString(R.string.common_sn_same_as_goods_barcode_error));
                Util.playFail();
                return true;
            }
        }
        if (allSnList.size() > 0) {
            for (String no : snList) {
                if (StringUtil.containsIgnoreCase(allSnList, no)) {
                    PrintUtil.toastMakeText(no + Util.getString(R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
        }
        return false;
    }


}
