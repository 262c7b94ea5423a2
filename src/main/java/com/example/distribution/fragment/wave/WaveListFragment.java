/*
 * Shows a paged, pull-to-refresh list of picking waves for one status tab and sends a tapped wave
 * on to the matching picking screen. On each resume or refresh, getAllWaveList builds the status
 * filter from mType and the cached FilterWaveBean, then loads a page. checkPending and
 * updateAssignedIndex reorder that page before it reaches WaveAdapter, and getWaveTotalCount
 * reports tab counts to the host. A tap on a to-be-picked wave runs a refund check, receiveWave
 * and an optional cart binding before a picking activity starts. The click handlers store the wave
 * in dataBean, and every later callback reads it from there. checkPending may narrow mType, so
 * oldType restores it before each first-page reload.
 */
package com.example.distribution.fragment.wave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.BloothCarPickingActivity;
import com.example.distribution.activity.wave.ImpreciseWavePickActivity;
import com.example.distribution.activity.wave.ImpreciseWavePickByPositionActivity;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.activity.wave.WaveAllGoodsActivity;
import com.example.distribution.activity.wave.WavePickByGoodsActivity;
import com.example.distribution.adapter.wavepick.WaveAdapter;
import com.example.distribution.bean.PositionlistallBean;
import com.example.distribution.bean.WaveCountBean;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.bean.wave.WaveBindCartResponseBean;
import com.example.distribution.bean.wave.WaveConfigBean;
import com.example.distribution.bean.wave.WavePickInfo;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveCache;
import com.example.distribution.bean.wave.wavelist.HidecfgBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.bean.wave.wavelist.WaveMarkBean;
import com.example.distribution.bean.wave.wavelist.WaveMarkCache;
import com.example.distribution.cache.HandoverCache;
import com.example.distribution.dialog.ChooseHandoverDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.model.wave.WavePickingModel;
import com.example.distribution.util.wave.WaveCancelCountUtil;
import com.example.distribution.util.wave.WaveStatus;

import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

/**
 * 波次列表
 */
public class WaveListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pickers a wave can be handed over to, loaded lazily on the first handover tap; the current
     * user is removed from the list.
     */
    private List<HandoverBean> handoverBeans;
    private RecyclerView recyclerView;
    private View ivNoData;
    private SwipeRefreshLayout mSwipeLayout;
    private WaveAdapter adapter;
    /**
     * Backing list of the adapter; a first-page load replaces it with the response list itself.
     */
    private List<WaveBean> datalist;
    /**
     * Status tab filter such as "0", "1", "2", "0,2" or "0,1,2"; checkPending may narrow "0,1,2"
     * to "0,2" while paging.
     */
    private String mType = "-1";
    /**
     * Tab type as first passed in; copied back into mType before every first-page reload so paging
     * changes do not carry over.
     */
    private String oldType = "-1";
    /**
     * Zero-based page index; onLoadMoreRequested increments it before the request and a failed
     * later page rolls it back.
     */
    private int pageNo = 0;//分页的页号
    private EditTextDialog editTextDialog;
    /**
     * Trade-count limit for bluetooth cart picking, set from the cart size in initView; only waves
     * with fewer trades than this may use it.
     */
    private int pickingCartNumber;
    /**
     * Wave last tapped in the list; dialogs, the refund check, receiving and binding callbacks all
     * act on it.
     */
    private WaveBean dataBean;
    private static final String EXTRA_TYPE = "extra_type";
    private static final String BOOTH = "1";
    //新版拣货获取波次信息
    private NewPickingModel newPickingModel;
    private PickSetBean pickSetBean;
    /**
     * Status value compared in activityBloothIntent to decide whether the bluetooth flow skips the
     * all-goods screen.
     */
    private final int wavePicked = 2;
    /**
     * Page size assumed by the load-more check; a page shorter than this ends paging.
     */
    private final int pageSize = 50;
    private final String newType = "0,2";
    /**
     * Rules for which wave fields and owners to hide, passed to every new WaveAdapter; never null
     * after getHideConfig.
     */
    private HidecfgBean hidecfgBean;

    /**
     * When true, the next list query asks only for status 0 and answers with a warning or the cart
     * dialog instead of filling the list.
     */
    private boolean verifyPickingFlag = false;
    /**
     * Host callback that receives the four tab count titles.
     */
    private OnTitlesChangeCallBack onTitlesChangeCallBack;
    private WaitDialog waitDialog;

    //互传角色波次波次主键
    private String wavePickId;
    private static final String WAVE_PICK = "配货";
    private boolean isPending;//本次列表中是否已放入状态为1的波次
    private boolean isShowSingle;//状态为1的波次只展示一个
    private boolean isAscendingOrder;//【波次排列规则】
    private boolean isByRuleShowSingle;//根据规则排序的时候【只展示一个波次】

    /**
     * 【波次绑定时情况】
     */
    private boolean isHaveToBind;//是否有配置未绑定拣货车就强制绑定
    private boolean isIgnoreToBind;//忽略波次绑定

    /**
     * Current list filter, reread from preferences on each list load; activityIntent and the load
     * callbacks assume it is non-null.
     */
    private FilterWaveBean filterWaveBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the store is in accurate mode and the pick settings do not allow switching modes,
        // the wave pick mode is forced to byPosition and saved back to the cache.
        super.onCreate(savedInstanceState);
        pickSetBean = PickSetCache.getPickSetBean();
        if (DFCacheHelper.isStoreAccurate()) {
            if (pickSetBean != null) {
                if (!pickSetBean.isSwitchPickMode()) {
                    pickSetBean.setWavePickMode("byPosition");
                    PickSetCache.putPickSetBean(pickSetBean);
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_all_wave, null);
    }

    private Activity activity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must come from newInstance; without them getArguments returns null and this
        // line throws.
        mType = getArguments().getString(EXTRA_TYPE);
        oldType = getArguments().getString(EXTRA_TYPE);
        datalist = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycleview);
        mSwipeLayout = view.findViewById(R.id.pull_to_refresh);
        ivNoData = view.findViewById(R.id.bg_no_data);
        // The remaining setup needs a host activity for dialogs and requests, so a detached
        // fragment stops here.
        if (getActivity() == null) {
            return;
        }
        activity = getActivity();
        initEditTextDialog();
        waitDialog = new WaitDialog(getActivity());
        getHideConfig();
        mSwipeLayout.setOnRefreshListener(this);
        newPickingModel = new NewPickingModel();
        // The picker role list is only needed for handover, which needs both the
        // replenishment-handover flag and a PDA transfer setting containing "1".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_REPLENISHMENT_TASK_HANDOVER))
                && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_PDA_TRANSFER).contains("1")) {
            getRoleList();
        }
        //取消默认排列规则时读取排序配置
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_WAVE_NO_ASC_PDA))) {
            //状态为1的波次只展示一个
            if (!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.CFG_WAVE_SORT_PDA_SHOWTYPE))) {
                if (UserCache.getCfgValue(UserConfigKeys.CFG_WAVE_SORT_PDA_SHOWTYPE).equals("one")) {
                    isShowSingle = true;
                }
            }
            //根据规则排序的时候【只展示一个波次】
            if (!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.CFG_WAVE_SORT_PDA_SHOWTYPE))) {
                if (UserCache.getCfgValue(UserConfigKeys.CFG_WAVE_SORT_PDA_SHOWTYPE).equals("random")) {
                    isByRuleShowSingle = true;
                }
            }
            // 0 升序
            if (!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.CFG_CFG_WAVE_SORT_PDA))) {
                if (UserCache.getCfgValue(UserConfigKeys.CFG_CFG_WAVE_SORT_PDA).equals("0")) {
                    isAscendingOrder = true;
                }
            }
            //1、2 降序
            if (!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.CFG_CFG_WAVE_SORT_PDA))
                    && UserCache.getCfgValue(UserConfigKeys.CFG_CFG_WAVE_SORT_PDA).equals("1")
                    || UserCache.getCfgValue(UserConfigKeys.CFG_CFG_WAVE_SORT_PDA).equals("2")) {
                isAscendingOrder = false;
            }
        }
        // Labels are fetched once here and cached, so adapters created later in initView start
        // with them.
        if (pickSetBean.isShowWaveMark()) {
            getWaveMark();
        }

    }

    /**
     * 获取需要隐藏的信息配置
     */
    private void getHideConfig() {
        // Looks for a store- or owner-specific hide rule in the JSON condition list first. If none
        // matches, it uses the general hide config entry from the user's config list. If still
        // nothing is found, an empty HidecfgBean is used so the adapter never gets null.
        UserConfigBean userConfigBean = UserCache.getUser();
        //优先判断店铺
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_SWITCH_HIDE_IFO))) {
            List<WaveConfigBean> hideCfgList = GsonUtil.jsonToList(UserCache.getCfgValue(UserConfigKeys.CFG_HIDE_IFO_PDA_CONDITION), WaveConfigBean.class);
            if (!CollectionUtil.isEmpty(hideCfgList)) {
                //单店铺或货主  回传的是单个或多个id
                for (WaveConfigBean hideBean : hideCfgList) {
                    // First pass: any rule whose wareId text contains the current store id wins,
                    // whether or not it also names owners.
                    if (hideBean.getWareId() != null && hideBean.getWareId().contains(DFCacheHelper.getStore())) {
                        setHideCfgBean(hideBean);
                        return;
                    }

                }
                for (WaveConfigBean hideBean : hideCfgList) {
                    if (!TextUtils.isEmpty(hideBean.getWareId()) && TextUtils.isEmpty(hideBean.getOwnerId())) {
                        if (hideBean.getWareId().contains(DFCacheHelper.getStore())) {
                            setHideCfgBean(hideBean);
                            return;
                        }
                    }
                }
                // Last pass: a rule that names owners but no store applies to every store.
                for (WaveConfigBean hideBean : hideCfgList) {
                    if (!TextUtils.isEmpty(hideBean.getOwnerId()) && TextUtils.isEmpty(hideBean.getWareId())) {
                        setHideCfgBean(hideBean);
                        return;
                    }
                }

            }
            String cfgKey = UserConfigKeys.CFG_HIDE_IFO_PDA.getCfgKey();
            for (ConfigBean config : userConfigBean.getConfigList()) {
                if (cfgKey.equals(config.getCfgKey())) {
                    hidecfgBean = HidecfgBean.getHidcfg(config.getCfgValue());
                    break;
                }
            }
        }
        if (hidecfgBean == null) {
            hidecfgBean = new HidecfgBean();
        }
    }

    /**
     * 需要隐藏的配置
     */
    private void setHideCfgBean(WaveConfigBean hideBean) {
        // ownerId holds comma-separated ids; an empty string splits into a single empty element,
        // which is turned into an empty list so no blank owner id is stored.
        List<String> listOwner = Arrays.asList(hideBean.getOwnerId().split(","));
        hidecfgBean = HidecfgBean.getHidcfg(hideBean.getFieldId());
        if (!CollectionUtil.isEmpty(listOwner)) {
            if (TextUtils.isEmpty(listOwner.get(0))) {
                listOwner = new ArrayList<>();
            }
        }

        hidecfgBean.setOwnerIds(listOwner);
    }

    /***
     * 扫描绑定拣货车料框
     ***/
    private void initEditTextDialog() {
        // Sets how the cart-scan dialog's secondary button behaves, based on two cart settings.
        // Cart enable "1" with bind "0" means binding is skipped altogether. Any other bind value
        // means binding is required.
        editTextDialog = new EditTextDialog(requireActivity());

        String switchBingPick = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_CART_ENABLE);
        String bingPick = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_BIND_PICK_CART);
        if ("1".equals(switchBingPick)) {
            if ("0".equals(bingPick)) {
                isIgnoreToBind = true;
            } else {
                isHaveToBind = true;
            }
        }
        // When binding is required the secondary button only closes the dialog. Otherwise it
        // continues without a cart: a to-be-picked wave goes through the refund check with an
        // empty cart, and any other wave opens its picking screen.
        if (isHaveToBind) {
            editTextDialog.setCancelText(Util.getString(R.string.common_cancel));
            editTextDialog.setIgnoreOnclicklistener(v -> editTextDialog.dismiss());
        } else {
            editTextDialog.setIgnoreOnclicklistener(view -> {
                if (OnClickUtils.isFirstClick()) {
                    if (dataBean.getWaveStatus() == WaveStatus.BE_PICK) {
                        checkRefund("0", "");
                    } else {
                        activityIntent(GsonUtil.gsonString(dataBean));
                    }
                    editTextDialog.dismiss();
                }
            });
        }


    }

    /**
     * Opens the bluetooth-cart picking flow. In accurate mode it goes straight to
     * BloothCarPickingActivity for status-2 waves or when the wave layout screen is hidden.
     * Otherwise it shows WaveAllGoodsActivity tagged with BOOTH. Imprecise mode uses the goods or
     * position screens like activityIntent.
     */
    private void activityBloothIntent(String dataBeans) {
        editTextDialog.dismiss();
        if (getActivity() == null) {
            return;
        }
        //精准波次版
        if (DFCacheHelper.isStoreAccurate()) {
            if (wavePicked == dataBean.getWaveStatus() || !pickSetBean.isShowWaveLayout()) {
                startActivity(new Intent(getActivity(), BloothCarPickingActivity.class).putExtra("DATALIST", dataBeans));
            } else {
                startActivity(new Intent(getActivity(), WaveAllGoodsActivity.class).putExtra("DATALIST", dataBeans).putExtra("ActivityType", BOOTH));
            }
        } else {
            //不精准波次版
            if (pickSetBean.getWavePickMode().equals("byGoods")) {
                startActivity(new Intent(getActivity(), ImpreciseWavePickActivity.class).putExtra("DATALIST", dataBeans));
            } else {
                startActivity(new Intent(getActivity(), ImpreciseWavePickByPositionActivity.class).putExtra("DATALIST", dataBeans));
            }
        }
    }

    /**
     * Opens the normal picking screen for the serialized wave. Accurate mode shows the wave layout
     * screen when enabled, otherwise the byGoods or position screen. Imprecise mode picks its own
     * byGoods or position screen.
     */
    private void activityIntent(String dataBeans) {
        editTextDialog.dismiss();
        if (getActivity() == null) {
            return;
        }
        //精准波次版
        if (DFCacheHelper.isStoreAccurate()) {
            if (pickSetBean.isShowWaveLayout()) {
                startActivity(new Intent(getActivity(), WaveAllGoodsActivity.class).putExtra("DATALIST", dataBeans));
            } else {
                if (pickSetBean.getWavePickMode().equals("byGoods")) {
                    startActivity(new Intent(getActivity(), WavePickByGoodsActivity.class).putExtra("DATALIST", dataBeans));
                } else {
                    startActivity(new Intent(getActivity(), NewPickingActivity.class).putExtra("DATALIST", dataBeans));
                }
            }
        } else {
            //不精准波次版
            if (pickSetBean.getWavePickMode().equals("byGoods")) {
                startActivity(new Intent(getActivity(), ImpreciseWavePickActivity.class).putExtra("DATALIST", dataBeans));
            } else {
                startActivity(new Intent(getActivity(), ImpreciseWavePickByPositionActivity.class).putExtra("DATALIST", dataBeans));
            }
        }
        // When the list was opened from a search, the host activity closes once picking starts, so
        // returning does not land on the search results.
        if (filterWaveBean.getSearch()) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment, for example back from a picking screen, rebuilds the
        // adapter and reloads page 0 with the original tab type.
        pageNo = 0;
        pickSetBean = PickSetCache.getPickSetBean();
        initView();
        datalist.clear();
        mType = oldType;
        getAllWaveList(pageNo);
    }

    /**
     * Pull-to-refresh: clears the list and drops the in-memory filter so getAllWaveList rereads it
     * from preferences. The swipe spinner is stopped at once because showProgress covers the
     * request.
     */
    @Override
    public void onRefresh() {
        pageNo = 0;
        datalist.clear();
        if (adapter == null) {
            initView();
        }
        mType = oldType;
        adapter.setNewData(datalist);
        this.filterWaveBean = null;
        getAllWaveList(pageNo);
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the scanned wave number or cart is cleared from the saved filter, so the next visit
        // is not stuck on one wave while the other filter fields persist.
        if (filterWaveBean != null && !TextUtils.isEmpty(filterWaveBean.getWaveNoOrCart())) {
            filterWaveBean.setWaveNoOrCart("");
            DFCacheHelper.setPrefString("SCAN_WAVE_CONDITION", GsonUtil.gsonString(filterWaveBean));
        }

    }

    /**
     * A new adapter is built on every call so it picks up the current pick settings and cached
     * wave labels. The cart-size setting sets pickingCartNumber: "4x4" gives 17, "4x5" gives 21,
     * any other value 26.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WaveAdapter(datalist, hidecfgBean, WaveMarkCache.getWaveMark(), pickSetBean, getBaseActivity());
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        String string = DFCacheHelper.getWaveSpecifications("4x4");
        if ("4x4".equals(string)) {
            pickingCartNumber = 17;
        } else if ("4x5".equals(string)) {
            pickingCartNumber = 21;
        } else {
            pickingCartNumber = 26;
        }
        initAdapterListener();
        // Submitting a scanned cart: an empty entry only shows a toast. A to-be-picked wave is
        // checked for refunds and received before binding, and any other wave binds directly
        // without force.
        editTextDialog.setSubmitOnclicklistener(view -> {
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                if (OnClickUtils.isFirstClick()) {
                    if (dataBean.getWaveStatus() == WaveStatus.BE_PICK) {
                        checkRefund("0", editTextDialog.getEdittext());
                    } else {
                        setBinding(editTextDialog.getEdittext(), dataBean.getWaveId() + "", false);
                    }
                    editTextDialog.setEditText("");
                }
                editTextDialog.dismiss();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_input_pickup_truck));
            }

        });
    }


    private void initAdapterListener() {
        // Tapping while the list is empty reloads page 0 instead of indexing into it.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            if (CollectionUtil.isEmpty(datalist)) {
                pageNo = 0;
                mType = oldType;
                getAllWaveList(0);
                return;
            }
            dataBean = datalist.get(i);
            // Picked waves open their picking screen directly, after a toast.
            if (datalist.get(i).getWaveStatus() == WaveStatus.PICKED) {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_frequency_picking));
                activityIntent(GsonUtil.gsonString(dataBean));
                return;
            }
            if (dataBean.getWaveStatus() == WaveStatus.BE_PICK) {
                // When the wave pick type flag is false, the cart dialog is used. Otherwise the
                // bluetooth flow needs the trade total below pickingCartNumber. With 4x4 (17), a
                // 16-trade wave passes, while a 17-trade wave triggers the spoken "max 16" tip and
                // a prompt to fall back to the cart dialog.
                if (DFCacheHelper.getWavePickType() == false) {
                    ignorePickCart();
                } else {
                    if (dataBean.getTradeTotal() < pickingCartNumber) {

                        checkRefund("1", "");
                    } else {
                        DFSpeeckUtil.speeck(Util.getString(R.string.dis_bluetooth_pickup_tips) + (pickingCartNumber - 1) + Util.getString(R.string.dis_order_per_order));
                        DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_cannot_use_bluetooth_pickup_tips), view1 -> ignorePickCart());
                    }
                }
            } else {
                // Waves already in picking skip binding when binding is disabled; otherwise the
                // server is asked whether a cart is already bound.
                if (isIgnoreToBind) {
                    activityIntent(GsonUtil.gsonString(dataBean));
                } else {
                    wavePickInfo(dataBean.getWaveId() + "");
                }
            }

        });

        // Long press only acts on in-pick waves, force-finishing them after a confirm or, with
        // password verification on, a password dialog. If verification is on but no check type is
        // configured, only an error tip is shown.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (CollectionUtil.isEmpty(datalist)) {
                pageNo = 0;
                mType = oldType;
                getAllWaveList(0);
                return false;
            }

            WaveBean waveBean = datalist.get(position);
            if (waveBean.getWaveStatus() == WaveStatus.IN_PICK) {
                if (!ConfigSetUtil.getWavePickPwdVerification()) {
                    DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_is_picking_completed), view1 -> waveFinish(waveBean.getWaveId() + ""));
                } else {
                    //开启拣货完成密码验证，无需进行二次弹框提示
                    String checkType = ConfigSetUtil.getCheckType();
                    if (!TextUtils.isEmpty(checkType)) {
                        DialogUtil.checkTextDialog(getActivity(),
                                Util.getString(R.string.common_complete_picking_password_verification),
                                Util.getString(R.string.common_enter_password),
                                checkType,
                                () -> waveFinish(waveBean.getWaveId() + "")
                        );
                    } else {
                        Util.playFail();
                        DialogUtil.tip(getActivity(), Util.getString(R.string.common_complete_picking_password_verification_tip));
                    }
                }
                return true;
            }

            return false;
        });
        // Child views share dataBean with the item click so the handover dialog knows which wave
        // to transfer.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            dataBean = datalist.get(position);
            if (view.getId() == R.id.tv_handover) {
                //互传角色
                if (CollectionUtil.isEmpty(handoverBeans)) {
                    getHandover();
                } else {
                    showChoosePicker();
                }
            } else if (view.getId() == R.id.cancelOrderCount) {
                WaveBean item = this.adapter.getData().get(position);
                WaveCancelCountUtil.showCancelWaveOrder(item.getWaveId(), getActivity());
            }
        });
    }

    /**
     * Without required binding the wave goes straight to the refund check with no cart; otherwise
     * the scan dialog is shown, but only while the host activity is alive.
     */
    private void ignorePickCart() {
        if (isIgnoreToBind) {
            checkRefund("0", "");
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                editTextDialog.show();
            }
        }
    }


    /**
     * 接单前校验绑定货道
     */
    private void wavePickInfo(String waveId) {
        // Bound status "1" or any picked quantity lets picking resume without a cart scan; only an
        // unbound wave with pickNum 0 asks for a cart. A non-200 code does nothing.
        newPickingModel.wavePickInfo(waveId, new DFHttpCallBack<DFResponse<WavePickInfo>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<WavePickInfo> response) {
                if (response.getCode() == 200) {
                    WavePickInfo pickInfo = response.getResult().getData();
                    //已绑定货道直接进入拣货,未拣货时弹出绑定货道
                    if ("1".equals(pickInfo.getBlindStatus())) {
                        activityIntent(GsonUtil.gsonString(dataBean));
                    } else {
                        if (pickInfo.getPickNum() == 0) {
                            editTextDialog.show();
                        } else {
                            activityIntent(GsonUtil.gsonString(dataBean));
                        }
                    }
                }
            }
        });
    }

    /**
     * 强制拣货结束
     *
     * @param waveId
     */
    private void waveFinish(String waveId) {
        // On success the list reloads from page 0 so the finished wave moves out of the in-pick
        // tab.
        newPickingModel.waveForcedToPicked(waveId, new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_picking_up));
                    pageNo = 0;
                    mType = oldType;
                    getAllWaveList(pageNo);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
            }
        });
    }

    /**
     * Binds a cart to a wave, non-forced at first. If the cart belongs to another wave,
     * bindErrorDialog names it and can retry with isForce true. A successful bind opens picking,
     * and any error reloads page 0 because receiveWave may already have changed the wave's status.
     */
    private void setBinding(final String pickCart, final String waveld, boolean isForce) {
        waitDialog.show();
        WavePickingModel.setBinding(pickCart, waveld, isForce, new DFHttpCallBack<DFResponse<WaveBindCartResponseBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveBindCartResponseBean> response) {
                if (response.getCode() == 200) {
                    WaveBindCartResponseBean waveBean = response.getResult().getData();
                    if (waveBean == null) {
                        // A 200 response without data is routed through onError so the list still
                        // reloads.
                        this.onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    if (waveBean.isBindSuccess()) {
                        editTextDialog.dismiss();
                        activityIntent(GsonUtil.gsonString(dataBean));
                    } else {
                        bindErrorDialog(pickCart, waveld, waveBean);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                pageNo = 0;
                mType = oldType;
                getAllWaveList(pageNo);
                PrintUtil.toastMakeText(errMsg);
                super.onError(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                waitDialog.dismiss();

            }
        });

    }

    /**
     * The prompt shows the occupying wave number and its status text, and confirming rebinds by
     * force.
     */
    private void bindErrorDialog(final String pickCart, final String waveld, WaveBindCartResponseBean waveBean) {
        StringBuilder builder = new StringBuilder();
        builder.append(ContextHolder.getString(R.string.dis_cart_is_binded))
                .append(waveBean.getOccupyWaveNo())
                .append("(")
                .append(WaveStatus.getWaveStatus(waveBean.getWaveStatus()))
                .append(")").append(ContextHolder.getString(R.string.dis_bind_to_new_wave));
        DialogUtil.confirm(getActivity(), builder.toString(), view -> {
            editTextDialog.dismiss();
            setBinding(pickCart, waveld, true);
        });
    }


    /**
     * 接单领单
     */
    private void receiveWave(final String type, final String pickCart) {
        // Receives the wave for the current user. Status is set to IN_PICK locally before
        // serializing so the next screen sees it in picking. Type BOOTH goes to the bluetooth
        // flow. Otherwise a non-empty cart is bound after receiving, and an empty one opens
        // picking at once.
        WavePickingModel.getWave(dataBean.getWaveId() + "", new DFHttpCallBack<DFResponse<String>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    dataBean.setWaveStatus(WaveStatus.IN_PICK);
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_successful_reception));
                    if (type.equals(BOOTH)) {
                        activityBloothIntent(GsonUtil.gsonString(dataBean));
                    } else {
                        if (TextUtils.isEmpty(pickCart)) {
                            activityIntent(GsonUtil.gsonString(dataBean));
                        } else {
                            setBinding(pickCart, dataBean.getWaveId() + "", false);
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String errMsg) {
                PrintUtil.toastMakeText(errMsg);
                super.onError(errMsg);
            }
        });
    }

    /**
     * Checks the wave's orders for refunds before receiving; type "1" means bluetooth cart
     * picking, "0" normal. Both the tips dialog and the failure dialog only continue to
     * receiveWave on an explicit true.
     */
    private void checkRefund(final String type, final String pickCart) {
        showProgress(true);
        RefundCheckUtil.waveRefundCheck(getActivity(), 0, CollectionUtil.toArrayList(dataBean.getWaveNo()), new CallBack<List<RefundOrderBean>>() {
            @Override
            public void onSuccess(List<RefundOrderBean> result) {
                showProgress(false);
                RefundCheckUtil.showRefundTips(activity, result, true, new RefundCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            receiveWave(type, pickCart);
                        }
                    }
                });
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
                showProgress(false);
                Util.playFail();
                RefundCheckUtil.showRefundFail(activity, errMsg, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result != null && result) {
                            receiveWave(type, pickCart);
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps the tab type to status codes: "0,1,2" gives [0,1,2], "0,2" gives [0,2], single values
     * give one code, and an unknown type leaves the list empty.
     */
    private void getAllWaveList(final int page) {
        List<Integer> waveStatus = new ArrayList<>();
        //校验时只查询状态为0的波次
        if (verifyPickingFlag) {
            waveStatus = CollectionUtil.toArrayList(0);
        } else if ("0,1,2".equals(mType)) {
            waveStatus = new ArrayList<>(Arrays.asList(0, 1, 2));
        } else if ("1".equals(mType)) {
            waveStatus = CollectionUtil.toArrayList(1);
        } else if ("0".equals(mType)) {
            waveStatus = CollectionUtil.toArrayList(0);
        } else if ("2".equals(mType)) {
            waveStatus = CollectionUtil.toArrayList(2);
        } else if ("0,2".equals(mType)) {
            waveStatus = new ArrayList<>(Arrays.asList(0, 2));
        }
        // The saved scan filter is reread on every load and, when the service URL cache reports
        // isOpenGichika, replaced by the filter cache.
        if (!TextUtils.isEmpty(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""))) {
            filterWaveBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
        }
        if (filterWaveBean == null) {
            filterWaveBean = new FilterWaveBean();
        }
        if (ServiceUrlCache.getServiceUrl().isOpenGichika()){
            filterWaveBean = FilterWaveCache.getFilterWave();
        }
        //筛序请求
        if (TextUtils.isEmpty(filterWaveBean.getWaveNoOrCart()) && !CollectionUtil.isEmpty(filterWaveBean.getWaveStatusArray())) {
            if ("1".equals(mType)) {
                if (!filterWaveBean.getWaveStatusArray().contains(1)) {
                    waveStatus.clear();
                    waveStatus.add(8);
                }
            } else if ("0".equals(mType)) {
                if (!filterWaveBean.getWaveStatusArray().contains(0)) {
                    waveStatus.clear();
                    waveStatus.add(8);
                }
            } else if ("2".equals(mType)) {
                if (!filterWaveBean.getWaveStatusArray().contains(2)) {
                    waveStatus.clear();
                    waveStatus.add(8);
                }
            } else if (mType.equals("0,2")) {
                waveStatus.clear();
                waveStatus.add(0);
                waveStatus.add(2);
            } else {
                waveStatus = filterWaveBean.getWaveStatusArray();
            }

        }

        showProgress(true);
        WavePickingModel.getWaveList(waveStatus, page, filterWaveBean, new DFHttpCallBack<DFResponse<List<WaveBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveBean>> response) {
                if (response.getCode() == 200) {
                    List<WaveBean> beanList = response.getResult().getData();
                    // Verification mode reports any returned status-0 wave as a picking conflict;
                    // only an empty result moves on to the cart dialog.
                    if (verifyPickingFlag) {
                        verifyPickingFlag = false;
                        if (beanList != null && beanList.size() > 0) {
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_f_of_o_in_picking));
                            Util.playFail();
                        } else {
                            ignorePickCart();
                        }
                        return;
                    }
                    Util.playSuccess();
                    if (beanList == null) {
                        beanList = new ArrayList<>();
                    }
                    int size = beanList.size();
                    // Page 0 swaps in the response list, resets the pending marker and toggles the
                    // no-data view; later pages are reordered and appended.
                    if (page == 0) {
                        isPending = false;
                        datalist = beanList;
                        checkPending(datalist, !TextUtils.isEmpty(filterWaveBean.getWaveNoOrCart()));
                        adapter.setNewData(datalist);
                        if (datalist == null || datalist.isEmpty()) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                            ivNoData.setVisibility(View.VISIBLE);
                        } else {
                            ivNoData.setVisibility(View.GONE);
                        }
                    } else {
                        checkPending(beanList, !TextUtils.isEmpty(filterWaveBean.getWaveNoOrCart()));
                        adapter.addData(beanList);
                    }
                    // Tab counts refresh only for unsearched lists, matching the filter used for
                    // the query.
                    if (TextUtils.isEmpty(filterWaveBean.getWaveNoOrCart())) {
                        getWaveTotalCount();
                    }
                    // In the "1" tab a size change means checkPending collapsed waves, so paging
                    // ends. Otherwise 50 results mean more pages may follow, while, say, 37 ends
                    // loading.
                    if (size != beanList.size() && "1".equals(mType)) {
                        adapter.loadMoreEnd();
                        return;
                    }
                    if (size != pageSize) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                super.onError(errMsg);
                // A failed later page rolls pageNo back so the next load-more retries the same
                // page; a failed first page keeps the current list.
                if (page > 0) {
                    pageNo = page - 1;
                    adapter.loadMoreFail();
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
     * Moves assigned waves to the top of datalist, which on page 0 is the same list as beans. In
     * single-show mode, for the "0,1,2" or "1" tab, every to-be-picked wave is taken out of beans.
     */
    private void checkPending(List<WaveBean> beans, final boolean isFilter) {
        updateAssignedIndex(datalist);
        if ((isShowSingle || isByRuleShowSingle) && ("0,1,2".equals(oldType) || "1".equals(mType))) {
            List<WaveBean> pendingList = new ArrayList<>();
            for (Iterator<WaveBean> iterator = beans.iterator(); iterator.hasNext(); ) {
                WaveBean wave = iterator.next();
                if (wave.getWaveStatus() == WaveStatus.BE_PICK) {
                    pendingList.add(wave);
                    iterator.remove();
                }
            }
            // Only the first page with pending waves gets one back, appended at the end; narrowing
            // "0,1,2" to "0,2" keeps later pages from returning status 1 again. One pending wave
            // is re-added as is, and several go through getPending.
            if (!isPending && !CollectionUtil.isEmpty(pendingList)) {
                isPending = true;
                if ("0,1,2".equals(mType)) {
                    mType = "0,2";
                }
                if (pendingList.size() ==1){
                    beans.addAll(pendingList);
                }else {
                    beans.add(getPending(pendingList, isFilter));
                }
            }
        } else {
            // Outside single-show mode, search results are sorted by rulePri from highest to
            // lowest, and equal priorities keep server order.
            if (isFilter) {
                Collections.sort(beans, (o1, o2) -> {
                    if (o1.getRulePri() > o2.getRulePri()) {
                        return -1;
                    } else if (o1.getRulePri() < o2.getRulePri()) {
                        return 1;
                    }
                    return 0;
                });
            }
        }
    }

    /**
     * 更新派单的任务到顶部
     */
    private void updateAssignedIndex(List<WaveBean> beans) {
        // Keeps the relative order of to-be-picked waves that already have a picker and moves them
        // ahead of all others. For example [A, B(assigned), C, D(assigned)] becomes [B, D, A, C].
        ListIterator<WaveBean> iterator = beans.listIterator();
        List<WaveBean> assignedList = new ArrayList<>();
        while (iterator.hasNext()) {
            WaveBean wave = iterator.next();
            if (wave.getWaveStatus() == WaveStatus.BE_PICK && StringUtil.isNotEmpty(wave.getPicker())) {
                assignedList.add(wave);
                iterator.remove();
            }
        }
        if (!CollectionUtil.isEmpty(assignedList)) {
            beans.addAll(0, assignedList);
        }
    }


    /**
     * Without a search or random rule, the first pending wave wins. Otherwise the extreme rulePri
     * wins: highest by default, lowest when ascending, with the earliest wave winning ties. With
     * priorities 3, 5, 5 and the random rule, one of the two 5s is chosen at random.
     */
    private WaveBean getPending(final List<WaveBean> pendingList, final boolean isFilter) {
        //配置默认优先级倒序
        if (isFilter || isByRuleShowSingle) {
            WaveBean defaultBean = pendingList.get(0);
            for (WaveBean bean : pendingList) {
                if (isAscendingOrder) {
                    if (bean.getRulePri() < defaultBean.getRulePri()) {
                        defaultBean = bean;
                    }
                } else {
                    if (bean.getRulePri() > defaultBean.getRulePri()) {
                        defaultBean = bean;
                    }
                }
            }
            if (isByRuleShowSingle) {
                List<WaveBean> newList = new ArrayList<>();
                for (WaveBean bean : pendingList) {
                    if (bean.getRulePri() == defaultBean.getRulePri()) {
                        newList.add(bean);
                    }
                }
                return newList.get(new Random().nextInt(newList.size()));
            } else {
                return defaultBean;
            }

        }
        return pendingList.get(0);
    }

    private void getWaveTotalCount() {
        // Titles are built in tab order: all, pre-pick, picking, picked. A null data body leaves
        // the titles unchanged.
        WavePickingModel.getWaveTotalCount(filterWaveBean, new DFHttpCallBack<DFResponse<WaveCountBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveCountBean> response) {
                if (response.getCode() == 200) {
                    WaveCountBean countBean = response.getResult().getData();
                    if (countBean != null) {
                        List<String> titles = new ArrayList<>();
                        titles.add(setCount(countBean.getAllAmount()));
                        titles.add(setCount(countBean.getPrePickAmount()));
                        titles.add(setCount(countBean.getPickingAmount()));
                        titles.add(setCount(countBean.getPickedAmount()));
                        if (onTitlesChangeCallBack != null) {
                            onTitlesChangeCallBack.onTitleCountChange(titles);
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                super.onError(errMsg);


            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Caps a tab badge at three digits: 999 shows "999", 1000 shows "999+".
     */
    private String setCount(int count) {
        if (count > 999) {
            return "999+";
        } else {
            return "" + count;
        }
    }

    /**
     * 获取波次标签
     */
    private void getWaveMark() {
        // Labels are cached for future adapters and pushed into the current one if it already
        // exists.
        WavePickingModel.getWaveMark(new DFHttpCallBack<DFResponse<List<WaveMarkBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveMarkBean>> response) {
                if (response.getCode() == 200) {
                    List<WaveMarkBean> data = response.getResult().getData();
                    WaveMarkCache.putWaveMark(data);
                    if (adapter != null) {
                        adapter.setWaveMarkBeans(data);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                ToastUtil.toastFailNoSpeak(errMsg);
            }
        });
    }

    /**
     * Scans every position and stores the id of the one named WAVE_PICK; if several match, the
     * last one wins.
     */
    private void getRoleList() {
        WavePickingModel.getErpRoleList(new DFHttpCallBack<DFResponse<List<PositionlistallBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionlistallBean>> response) {
                if (response.getCode() == 200) {
                    List<PositionlistallBean> data = response.getResult().getData();
                    if (CollectionUtil.isEmpty(data)) {
                        return;
                    }
                    for (PositionlistallBean listallBean : data) {
                        if (listallBean.getPositionName().equals(WAVE_PICK)) {
                            wavePickId = listallBean.getPositionId();
                        }
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.toastFailNoSpeak(errMsg);
                super.onError(errMsg);

            }
        });
    }

    private void getHandover() {
        if (TextUtils.isEmpty(wavePickId)) {
            return;
        }
        // Copies realName and userId into the picker fields the dialog and deliverPicker use, then
        // drops the first entry matching the current user. An empty list only shows a toast.
        WavePickingModel.getPickerList(wavePickId, new DFHttpCallBack<DFResponse<List<HandoverBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<HandoverBean>> response) {
                if (response.getCode() == 200) {
                    handoverBeans = response.getResult().getData();
                    if (CollectionUtil.isEmpty(handoverBeans)) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_up_cannot_be_transferred), response.getContextId());
                        return;
                    }
                    for (HandoverBean handover : handoverBeans) {
                        handover.setPicker(handover.getRealName());
                        handover.setPickerId(handover.getUserId());
                    }
                    for (HandoverBean rb : handoverBeans) {
                        // Breaking right after remove keeps the for-each loop from reading the
                        // modified list.
                        if (DFCacheHelper.getUserId().equals(rb.getUserId())) {
                            handoverBeans.remove(rb);
                            break;
                        }
                    }
                    showChoosePicker();
                }

            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                ToastUtil.toastFail(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    private void showChoosePicker() {
        // The dialog's chosen item is converted to HandoverBean through a JSON round trip; a null
        // result leaves the dialog open.
        new ChooseHandoverDialog<>(getBaseActivity(), handoverBeans, "wave", (dialog, bean) -> {
            HandoverBean handoverBean = GsonUtil.gsonToBean(GsonUtil.toJson(bean), HandoverBean.class);
            if (handoverBean != null) {
                saveHandover(dataBean.getWaveId() + "", handoverBean);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * On success the cached handover record gets the new picker and the current member name, and
     * the list is refreshed as after a pull.
     */
    private void saveHandover(String repId, final HandoverBean handoverBean) {
        waitDialog.show();
        WavePickingModel.deliverPicker(repId, handoverBean.getPicker(), handoverBean.getPickerId(), new DFHttpCallBack<DFResponse<String>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<String> stringDFResponse) {
                if (stringDFResponse.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successfully_transferred));
                    HandoverBean cacheData = HandoverCache.getHandover();
                    cacheData.setPicker(handoverBean.getPicker());
                    cacheData.setPickerId(handoverBean.getPickerId());
                    cacheData.setMemberName(DFCacheHelper.getMemberName());
                    HandoverCache.putHandover(cacheData
                    );
                    onRefresh();
                } else {
                    ToastUtil.toastFail(stringDFResponse.getMsg());

                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                ToastUtil.toastFailNoSpeak(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                waitDialog.dismiss();

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Pre-increment requests the next page; getAllWaveList's error path decrements pageNo
        // again on failure.
        getAllWaveList(++pageNo);

    }

    /**
     * Implemented by the host to show tab counts, already capped as "999+" strings.
     */
    public interface OnTitlesChangeCallBack {
        void onTitleCountChange(List<String> titles);
    }

    public void setOnTitlesChangeCallBack(OnTitlesChangeCallBack onTitlesChangeCallBack) {
        this.onTitlesChangeCallBack = onTitlesChangeCallBack;
    }

    /**
     * Builds the fragment for one tab; type is the status string such as "0,1,2" read back in
     * onViewCreated, and the callback is set on the new instance directly rather than through the
     * arguments.
     */
    public static WaveListFragment newInstance(final String type, final OnTitlesChangeCallBack onTitlesChangeCallBack) {
        WaveListFragment fragment = new WaveListFragment();
        fragment.setOnTitlesChangeCallBack(onTitlesChangeCallBack);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

}
