/*
 * Drives a wave-picking screen in which a worker pages through the wave's storage positions and
 * picks the goods at each one. init reads the wave from the launching Intent, loads the positions
 * and each position's goods, and shows them as ViewPager pages, each holding a RecyclerView of
 * goods. Scans are matched to a position name, a goods barcode or a server SN lookup, and are
 * turned into a light request on the Bluetooth device held in bloothCar; setNum then writes the
 * count back into goodsList, the per-task details, the batches and the progress bar. Counts picked
 * since the last load are serialised by getPickGoods() and submitted on page change, pause, back,
 * shortage or reassign, and before the wave is finished. Finishing can start printing through a
 * print service whose results come back as EventBus messages handled on the main thread.
 */
package com.example.distribution.presenter.wave;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.LocalSetActivity;
import com.example.distribution.adapter.wavepick.StationDetailVideoAdapter;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.PdPlanCreateBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveLogisticOrderBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import com.example.distribution.bean.wave.WavePickResultBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.BluetoothCarDialog;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.util.BloothCarUtil;
import com.example.distribution.util.wave.MarkOutTypeUtil;
import com.example.distribution.view.NewPickingView;
import com.nbicc.canblue.service.CANBlueAPI;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.OrderlistPostorderBean;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.PrintCheckBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.PrintLogsticBean;
import df.jky.pda.common.bean.PrintShopBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.cache.PrintCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for NewPickingView and click listener for the four position buttons wired in initView.
 * Fields such as positionList, positonBean, goodsList, popupList and isFrist are shared between
 * the pager adapter, the popups and the network callbacks, so init must have run before any of
 * those callbacks fire.
 */
public class BloothCarPickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {

    /**
     * Count field that setCount resets to the previous valid count when an entered value is out of
     * range.
     */
    EditText goodsEdit;
    /**
     * One map per position, with keys "name" and "check". "check" is "yes" for the entry whose
     * name matches the current position and "no" for the others. getWavePositionList, pickGoods,
     * resultPosition and ListAdapter.instantiateItem keep it in step, and each of them pushes it
     * into listPopupWindow.
     */
    private List<Map<String, String>> popupList;
    /**
     * Header menu with three entries built in init. Their indexes 0, 1 and 2 are the cases handled
     * in popupWindowListener.
     */
    private HeadPopupWindow headPopupWindow;
    /**
     * Shared confirmation dialog. Its tag, either TAG_RESET_POSITION or TAG_FINISH_PICK, tells the
     * single submit listener which action to run.
     */
    private HintDialog hintDialog;
    /**
     * Asks for the print address in manual print mode. Its submit button stores printAddress and
     * starts heartbeatTest.
     */
    private ScanPrintAddressDialog addressDialog;

    /**
     * RecyclerView of the most recently instantiated pager page. setNum and goToNextIfExist scroll
     * this view.
     */
    private RecyclerView activityRecycleView;
    /**
     * Rebuilt for every goods row in setBatchAdapter. The field keeps the last adapter built, and
     * convert uses it right away to load that row's batches.
     */
    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    /**
     * Batch chooser opened when a scanned batch-managed goods has no locked batch. Its item
     * listener indexes into batchList, so batchList must be the same list that was passed to
     * setAdapter.
     */
    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;

    /**
     * Network model behind every position, goods, pick, shortage, progress and finish request.
     */
    private final NewPickingModel newPickingModel;
    /**
     * Dialog where the Bluetooth address is typed or scanned. It is created once in initBluetooth
     * and made non-cancelable; its ignore button closes the activity.
     */
    public BluetoothCarDialog bluetoothDialog;
    /**
     * adapter
     */
    private RecyclerViewAdapter activityAdapter;


    // data
    private NewWaveGoodsBean.GoodsListBean currentGoods;
    //缺货/调配时的商品skuId
    private static String skuId;

    /**
     * Batch list of the goods handled by the last scan or SN lookup. The batch dialog listener
     * reads entries from it by index.
     */
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;
    /**
     * Positions of the wave in pager order. getWavePositionList replaces the whole list, and
     * ListAdapter.getCount returns its size.
     */
    private List<NewWavePositionBean> positionList;
    // 用于界面
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    //用于存放需要提交的商品
    private List<NewPickGoodsBean> pickGoodsList;
    /**
     * Dropdown of all positions shown from the current-position label. Picking entry n moves the
     * pager to page n.
     */
    private ListPopupWindow listPopupWindow;
    /**
     * Every order row of the wave, as returned by getWaveLogisticOrder. Print runs collect their
     * order ids by logistics key or by shop from this list.
     */
    private List<WaveLogisticOrderBean> waveLogisticOrderList;
    /**
     * Single pager adapter instance. It is attached again each time positions or the first goods
     * of a load arrive.
     */
    private ListAdapter pagerAdapter;
    /**
     * Request code of the enable-Bluetooth intent. onActivityResult calls setupChat only when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_ENABLE_BT = 13;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Created in initBluetooth with an order cap of BT_CAR_WAVE_ORDER_MAX. It is null before that
     * and is set to null again in onDestroy.
     */
    private BloothCarUtil bloothCar;

    /**
     * Tag values stored on hintDialog. The submit listener in dialogListener switches on them: a
     * reset confirmation versus the prompt shown when progress reaches 100%.
     */
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION";
    private static final String TAG_FINISH_PICK = "TAG_FINISH_PICK";
    private static final String TAG_PICK_FINISH = "TAG_PICK_FINISH";
    /**
     * Tag passed to waveFinish. Only PICK_TYPE_PICK makes waveFinish toast and speak the
     * completion message; PICK_TYPE_FINISH finishes the wave silently.
     */
    private static final String PICK_TYPE_FINISH = "finish";
    private static final String PICK_TYPE_PICK = "pick";
    /**
     * Direction values that the pager slide callback passes to pickGoods.
     */
    private static final String SLIDE_LEFT = "left";
    private static final String SLIDE_RIGHT = "right";
    /**
     * Tag for pickGoodsFinish meaning "finish the whole wave after submitting".
     */
    private static final String IS_TRUE = "1";

    /**
     * Wave status codes compared with dataBean.getWaveStatus(). Status 2 blocks scanning, reset,
     * batch locking and count edits. Status 7 closes the screen once the position list has loaded.
     */
    private static final int WAVE_STATUS_PICKED = 2;
    private static final int WAVE_STATUS_CANCELED = 7;
    /**
     * 波次单总商品数
     */
    private double waveNeedPick;

    /**
     * Position currently shown. It is the target of shortage, reassign and stock-take requests,
     * and the entry of positionList whose pickCount setNum updates.
     */
    private NewWavePositionBean positonBean;

    private String waveId;//波次单ID

    /**
     * Column count of the task grid, taken from the pick settings. When onRestart sees the setting
     * change, the goods are reloaded so the grid is rebuilt.
     */
    private int paneNum;

    /**
     * Pick settings. They choose the position jump mode, the scan-count mode, and the task and
     * style display; onRestart reads them again.
     */
    private PickSetBean pickSetBean;

    /**
     * 商品总进度条数
     */
    private double progressPickCount = 0;
    /**
     * Denominator of the progress bar. getWaveProgress raises it to 1 when the server reports zero
     * or less, so the ratio stays finite.
     */
    private double progressNeedPick = 0;

    /**
     * False until a goods load has attached the pager adapter. While it is true, every page that
     * ListAdapter instantiates starts a goods load for its own position. resultPosition and
     * onRestart clear it so the next load attaches the adapter again.
     */
    private boolean isFrist = false;

    private static final String PICK_STYLE_PICK = "pick";
    /**
     * Set by a reset so that the next pickGoods call returns before submitting anything; that call
     * also clears the flag.
     */
    private boolean resultPosition = false;

    /**
     * Single-entry buffers that heartbeatTest refills for each print request. They are serialised
     * to JSON as request arguments.
     */
    private final List<PrintShopBean> printShopIdList = new ArrayList<>();
    private final List<PrintLogsticBean> printLogsticList = new ArrayList<>();
    /**
     * Order ids collected for the print request being built, cleared before each logistics key or
     * shop.
     */
    private final List<String> orderList = new ArrayList<>();
    /**
     * Orders that carry a non-empty logisticId. heartbeatTest sends one logistics print per
     * logisticId plus platform code, and marks every member with that key as printed.
     */
    private final Set<WaveLogisticOrderBean> logsticSet = new HashSet<>();

    /**
     * Order ids whose logisticNo is empty. If any exist and the order type includes logistics
     * slips, orderListPostOrder runs before printing.
     */
    private final List<String> reservasiList = new ArrayList<>();

    /**
     * Shop ids of the orders that carry a logistics id. Each shop gets one delivery-slip request.
     */
    private final Set<String> shopSet = new HashSet<>();

    /**
     * Task details of the row being bound. convert sets it just before initAdapter reads it as the
     * initial grid data.
     */
    private List<WaveDetailListBean> waveDetailList;

    /**
     * Print settings: mode, timing, document type and whether printing is enabled. init and
     * onRestart reload them.
     */
    private PrintBean printBean;

    /**
     * Selects which documents heartbeatTest prints and whether printCheck asks the server first.
     */
    private String orderType;//打印的类型

    /**
     * Address entered in addressDialog and passed into every print request. It is empty until that
     * dialog is submitted.
     */
    private String printAddress = "";

    /**
     * Task details of the goods last checked in setCount. Their presence is required before
     * wavePick is called there.
     */
    private List<WaveDetailListBean> goodsWaveList;
    /**
     * Text-layout task grid adapter, rebuilt in initAdapter for each bound row.
     */
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    /**
     * Localised label used as a tag for pickGoodsFinish, meaning reassign. Any tag other than this
     * and "1" is treated as a shortage.
     */
    private final String ALLOCATION_OF_FREIGHT = Util.getString(R.string.dis_distribution_of_goods);
    /**
     * True when the wave's isSameGoods equals 1. convert then hides the per-task area.
     */
    private boolean isSameGoods;
    /**
     * Wave passed in through the DATALIST extra. It supplies the id, number, owner and status used
     * by nearly every request.
     */
    private WaveBean dataBean;//上一页传过来的波次单信息
    /**
     * Booking results from orderListPostOrder. Every entry must report success before printing
     * continues.
     */
    private List<OrderlistPostorderBean> logisticNoList;
    /**
     * 商品面板配置
     */
    private static final int LINE_WIDTH = 2; //商品面板分格线的宽度
    /**
     * Reset value of isFirstPick. It is also compared with the formatted unpicked count to detect
     * a finished wave.
     */
    private static final String STRING_0 = "0";

    private final int tradeNum = 25;
    private final boolean lastGoods = false;
    /**
     * Order cap handed to the BloothCarUtil constructor.
     */
    private static final int BT_CAR_WAVE_ORDER_MAX = 25;//蓝牙车单次订单上限

    /*是否是蓝牙车拣货*/
    private final boolean bloothCarPick = true;
    /**
     * 蓝牙地址
     */
    private String bluetoothAddr;

    /**
     * Picked total reported by the last progress fetch. setNum adds this session's increments to
     * it, so the bar moves without another request.
     */
    private double oldProgressPick;//进度接口返回的已拣数量

    /**
     * Only stores the model; no view is touched until init.
     */
    public BloothCarPickingPresenter(NewPickingModel mNetModel) {
        this.newPickingModel = mNetModel;
    }

    // 是否第一次拣货
    private String isFirstPick = STRING_0;

    /**
     * Builds state in a fixed order: collections and the batch dialog, then the wave from the
     * Intent, the print and pick settings, the popups and dialogs, the two network loads, the
     * listeners, EventBus registration and the Bluetooth setup.
     */
    @Override
    public void init() {
        waveLogisticOrderList = new ArrayList<>();
        positionList = new ArrayList<>();
        popupList = new ArrayList<>();
        goodsList = new ArrayList<>();
        pickGoodsList = new ArrayList<>();
        logisticNoList = new ArrayList<>();
        // Created before initView because dialogListener attaches its item listener to it.
        pickBatchDialog = new BatchDialog<>(getView().getActivity());

        /**
         * 接收上一个页面的数据
         */
        Intent intent = getView().getActivity().getIntent();
        // The wave arrives as JSON in the DATALIST extra. It is checked for null below before any
        // wave field is read.
        dataBean = GsonUtil.gsonToBean(intent.getStringExtra("DATALIST"), WaveBean.class);

        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        // orderType and paneNum are read here from the caches, before the wave check, and are
        // refreshed in onRestart.
        orderType = this.printBean.getWaveBillType();
        paneNum = pickSetBean.getPaneSize();
        // Without a wave the screen plays a failure sound and closes. The return leaves views,
        // loads, EventBus and Bluetooth uninitialised.
        if (dataBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText("DataBean is Null");
            getView().getActivity().finish();
            return;
        }
        waveId = dataBean.getWaveId();
        // isSameGoods decides in convert whether the per-task area is shown.
        isSameGoods = dataBean.getIsSameGoods() == 1;

        pagerAdapter = new ListAdapter();

        // Menu labels in the order local settings, pause picking and complete picking. This order
        // must match the switch in popupWindowListener.
        List<String> data = new ArrayList<>();
        data.add(Util.getString(R.string.dis_local_configuration));
        data.add(Util.getString(R.string.dis_suspension_of_picking));
        data.add(Util.getString(R.string.dis_complete_picking));

        //初始化popup
        headPopupWindow = new HeadPopupWindow(data);
        // The popups are built here; their item listeners are attached later by
        // popupWindowListener, called from initView.
        headPopupWindow.initPope();
        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        //初始化弹框
        hintDialog = new HintDialog(getView().getActivity());
        addressDialog = new ScanPrintAddressDialog(getView().getActivity());
        // The menu button in the toolbar opens headPopupWindow anchored to that button.
        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));
        // Both requests run independently. The position load goes on to load the first position's
        // goods, and that in turn fetches the progress.
        getWavePositionList();//获取波次单下的货位列表
        getWaveLogisticOrder();//获取波次单对应的物流开单单据信息
        initView();
        // 注册事件总线
        EventBus.getDefault().register(this);

        // Runs last because it may close the activity when no Bluetooth adapter exists. It always
        // shows the address dialog.
        initBluetooth();
    }

    /**
     * Routes the position buttons by view id after the base class has handled the click.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int i = view.getId();
        // Reaching index + 1 == size means the last page is shown, so the user is told and the
        // pager does not move.
        if (i == R.id.tv_next_position) {
            //下一货位
            if (getView().getViewPager().getCurrentItem() + 1 == positionList.size()) {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_no_next_location));
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_no_next_location));

            } else {
                nextPosition();
            }

        } else if (i == R.id.tv_reset_position) {
            // Reset is offered only for waves not yet picked. The confirmation comes back through
            // TAG_RESET_POSITION to resultPosition.
            if (dataBean.getWaveStatus() != WAVE_STATUS_PICKED) {
                hintDialog.setTitle(Util.getString(R.string.dis_picking_reset_tips));
                hintDialog.setTag(TAG_RESET_POSITION);
                hintDialog.show();
            }
        } else if (i == R.id.tv_on_location) {
            // Opens the position dropdown under the current-position label.
            listPopupWindow.show(getView().getTvOnLocation());

        } else if (i == R.id.tv_position) {
            //下一货位
            nextPosition();
        }
    }

    /**
     * Registers the position buttons, the scan handler, the dialog and popup listeners, the pager
     * callbacks and the back button.
     */
    private void initView() {
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getTvPosition().setOnClickListener(this);

        searchGoods();
        dialogListener();
        popupWindowListener();

        // changeView records the swipe direction flags. getCurrentPageIndex then submits pending
        // picks through pickGoods for the new page.
        getView().getViewPager().setsCallback(new NoSlidingViewpager.SlideCallback() {
            boolean isLeft = false;
            boolean isRight = false;

            @Override
            public void changeView(boolean d, boolean b) {
                isLeft = d;
                isRight = b;

            }

            @Override
            public void getCurrentPageIndex(int currentposition) {
                // Only a swipe flagged right and not left counts as right. Every other flag
                // combination, both false included, is passed as left.
                if (!isLeft && isRight) {
                    pickGoods(SLIDE_RIGHT, currentposition);

                } else {
                    pickGoods(SLIDE_LEFT, currentposition);

                }
            }
        });
        // Edge swipes on the first or last page wrap to another position. With one position or
        // none they do nothing.
        getView().getViewPager().setOnSideListener(new NoSlidingViewpager.OnSideListener() {
            @Override
            public void onLeftSide() {
                if (!CollectionUtil.isEmpty(positionList) && positionList.size() > 1) {
                    leftCheckPickGoods();
                }
            }

            @Override
            public void onRightSide() {
                if (!CollectionUtil.isEmpty(positionList) && positionList.size() > 1) {
                    rightCheckPickGoods();
                }
            }
        });

        // Submitting the address dialog stores the address and sends the print requests.
        addressDialog.setSubmitOnclicklistener(v -> {
            printAddress = addressDialog.getEdittext();
            heartbeatTest();
            addressDialog.dismiss();
        });
        // The toolbar back button submits pending picks with index -1. pickGoods closes the screen
        // at once when nothing is pending, or after a successful submit that did not complete the
        // wave.
        getView().getActivity().getBack().setOnClickListener(v -> {
            pickGoods("", -1);

        });
    }

    /**
     * Handles a left swipe at an edge. The caller ensures there are at least two positions.
     */
    private void leftCheckPickGoods() {
        int j = positionList.size();
        int i = getView().getViewPager().getCurrentItem();
        // From the last page, move one page left.
        if (i == j - 1) {
            i--;

            jumpPosition(i);
        } else if (i == 0) {
            //转到最后一位合适的位置
            int a = j;
            // From the first page, scan from the last index down to 1 for a position whose need
            // differs from its picked count. a starts at size and drops by one for each finished
            // position, so when every position 1..last is finished it ends at 1. Example: with 4
            // positions and only index 2 unfinished, index 3 is finished (a becomes 3) and the
            // loop then stops with a = 2.
            int count = positionList.size() - 1;
            for (int index = count; index > 0; index--) {
                NewWavePositionBean bean = positionList.get(index);
                if (DoubleUtil.equals(bean.getNeedPick(), bean.getPickCount())) {
                    //无需处理
                    a = a - 1;
                } else {
                    a = index;
                    break;
                }
            }
            // Jumps to the unfinished position found, or to index 1 when none was found.
            jumpPosition(a);
        } else {
            //一直转到满足点
            i = i - 1;
            jumpPosition(i);
        }
    }

    /**
     * Handles a right swipe at an edge. The caller ensures there are at least two positions.
     */
    private void rightCheckPickGoods() {
        int i = getView().getViewPager().getCurrentItem();
        // From the first page, move to the second.
        if (i == 0) {
            //转到第二位
            i = i + 1;
            jumpPosition(i);
        } else if (i == positionList.size() - 1) {
            //转到第一位合适的位置，都已拣完时停在最后一位
            int count = 0;
            // From the last page, stop at the first position from index 0 whose need differs from
            // its picked count. When all are finished, count ends at the last index and the pager
            // stays put. Example: 3 positions with index 1 unfinished give count = 1.
            for (int index = 0; index < positionList.size(); index++) {
                NewWavePositionBean bean = positionList.get(index);
                if (DoubleUtil.equals(bean.getNeedPick(), bean.getPickCount())) {
                    count = index;
                } else {
                    count = index;
                    break;
                }
            }
            // Also reached from a middle page, which moves one page right.
            jumpPosition(count);
        } else {
            //一直转到满足点
            i = i + 1;
            jumpPosition(i);
        }
    }

    /**
     * Moves the pager and refreshes the "next position" label.
     */
    private void jumpPosition(int i) {
        getView().getViewPager().setCurrentItem(i);
        // The label shows only in the scan-position jump mode. It names the position after the
        // current one and is hidden on the last page.
        if (positionList != null && "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            getView().getTvPosition().setVisibility(View.VISIBLE);
            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                getView().getTvPosition().setText(Util.getString(R.string.dis_next_shipping_space) + "：" + positionList.get(getView().getViewPager().getCurrentItem() + 1).getPositionsName());
            } else {
                getView().getTvPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getTvPosition().setVisibility(View.GONE);
        }
    }

    /**
     * PopupWindow监听
     */
    private void popupWindowListener() {
        // Menu actions. Entry 0 opens local settings. Entry 1 (pause) closes directly when nothing
        // is pending, otherwise submits through pickGoods, which closes on success. Entry 2 asks
        // for confirmation and then submits and finishes the wave through pickGoodsFinish("1").
        headPopupWindow.setOnItemClicklistener(id -> {
            switch (id) {
                case 0:
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), LocalSetActivity.class));
                    break;
                case 1:
                    //暂停拣货
                    if ("".equals(getPickGoods())) {
                        getView().getActivity().finish();
                    } else {
                        pickGoods("", -1);
                    }
                    break;
                case 2:
                    DialogUtil.confirm(getView().getActivity(),
                            Util.getString(R.string.dis_is_picking_completed),
                            v -> {
                                //完成拣货
                                pickGoodsFinish("1");
                            });
                    break;
                default:
                    break;
            }

        });
        // Jumps to the chosen position and refreshes the "next position" label by the same rules
        // as jumpPosition.
        listPopupWindow.setOnItemClicklistener(id -> {
            getView().getViewPager().setCurrentItem(id);

            if (positionList != null && "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
                getView().getTvPosition().setVisibility(View.VISIBLE);
                if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                    getView().getTvPosition().setText(Util.getString(R.string.dis_next_shipping_space) + "：" + positionList.get(getView().getViewPager().getCurrentItem() + 1).getPositionsName());
                } else {
                    getView().getTvPosition().setVisibility(View.GONE);
                }
            } else {
                getView().getTvPosition().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Attaches the batch chooser's item listener and the hint dialog's submit listener.
     */
    private void dialogListener() {
        /*批次商品点击事件*/
        pickBatchDialog.setOnItemClicklistener((adapter, view, position) -> {
            /*如果是批次管理的单据，弹出选择批次dialog, 如果是多批次选择确认拣货数量，拣货数量+1 */
            if ((batchList.get(position).getBatchPick() + 1) <= batchList.get(position).getBatchAmount()) {
                // Reached only while the chosen batch still has room: batchPick + 1 <=
                // batchAmount. Example: 2 picked of 3 allows one more, while 3 of 3 is refused
                // below.
                pickBatchDialog.dismiss();
                // For goods sharing the current barcode, a warning is shown only when the last
                // task detail is already full. It is a warning only: wavePick still runs and
                // applies its own need check.
                for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                    if (currentGoods.getBarcode().equals(bean.getBarcode())) {
                        for (int j = 0; j < bean.getWaveDetailList().size(); j++) {
                            WaveDetailListBean bean1 = bean.getWaveDetailList().get(j);
                            if ((bean1.getPickCount() + 1) > bean1.getNeedPick() && j + 1 >= bean.getWaveDetailList().size()) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));

                            }
                        }
                    }
                }
                // Uses currentGoods as set by the scan that opened the dialog, and asks for one
                // more than its current count from the chosen batch.
                wavePick(currentGoods, currentGoods.getPickCount() + 1, batchList.get(position).getBatchNo());
            } else {
                // The chosen batch is already full, so the user gets a toast and a spoken message.
                PrintUtil.toastMakeText(Util.getString(R.string.dis_the_batch_has_been_sorted_out));
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_the_batch_has_been_sorted_out));
            }
        });
        // Dismisses the dialog and then dispatches on the tag set through hintDialog.setTag.
        hintDialog.setSubmitOnclicklistener(v -> {
            hintDialog.dismiss();
            // TAG_RESET_POSITION resets to the first position. TAG_FINISH_PICK submits pending
            // picks as if leaving the screen.
            String tag = v.getTag().toString();
            switch (tag) {
                case TAG_RESET_POSITION:
                    resultPosition();
                    break;
                case TAG_FINISH_PICK:
                    pickGoods("", -1);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Handles each scan. It tries position names first (only in the scan-position jump mode), then
     * goods barcodes, then a server SN lookup.
     */
    private void searchGoods() {
        getView().getScanEditText().setOnScanListener(s -> {
            // The scan is reduced by InterceptUtil first, and an empty result is ignored. Position
            // names, however, are compared with the raw scan s.
            String code = InterceptUtil.interceptBarcode(s);
            if (!TextUtils.isEmpty(code)) {
                getView().getScanEditText().setText("");
                // A wave already picked (status 2) accepts no further scans.
                if (dataBean.getWaveStatus() == WAVE_STATUS_PICKED) {
                    //已拣货过的波次单不再允许拣货
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_frequency_picking));
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_frequency_picking));
                    return false;
                }
                // findPosition and findBarcode are set together when a barcode matches, so the SN
                // fallback and the "not found" branch both depend on that match.
                boolean findPosition = false;
                boolean findBarcode = false;
                //扫描货位跳转模式下，先按货位名称匹配
                if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
                    // A case-insensitive match on a position name moves the pager there and ends
                    // the scan, without touching any goods.
                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i).getPositionsName().equalsIgnoreCase(s)) {
                            getView().getViewPager().setCurrentItem(i);
                            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                                getView().getTvPosition().setText(Util.getString(R.string.dis_next_shipping_space) + positionList.get(getView().getViewPager().getCurrentItem() + 1).getPositionsName());
                            } else {
                                getView().getTvPosition().setVisibility(View.GONE);
                            }
                            //跳转后结束本次方法
                            return false;
                        }
                    }
                }

                /*不为货位信息的处理*/
                boolean isSn = false;
                // Walks goods in list order. It sets null isBatch and isSn to "0" as it goes, and
                // notes whether any SN goods were seen before the match or the stop.
                for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                    //拣货数据
                    if (bean.getIsBatch() == null) {
                        bean.setIsBatch("0");
                    }

                    if (bean.getIsSn() == null) {
                        bean.setIsSn("0");
                    }
                    if ("1".equals(bean.getIsSn())) {
                        //SN商品，单独校验
                        isSn = true;
                    }

                    // The first goods with an empty barcode stops the search, so goods after it
                    // are never compared with this scan.
                    if (TextUtils.isEmpty(bean.getBarcode())) {
                        //条码为空时结束比对
                        break;
                    } else if (BarcodeUtil.matchIntercept(bean.getBarcode(), code) != 0) {
                        // Remembers the matched goods for the batch dialog, which picks from
                        // currentGoods.
                        currentGoods = bean;//保存当前拣货的商品
                        findBarcode = true;//数据条码匹配上
                        // Batch goods: a locked batch is picked from directly. With no locked
                        // batch, several batches open the chooser and a single batch is used as
                        // is.
                        if ("1".equals(bean.getIsBatch())) {
                            /*如果是批次管理的单据，弹出选择批次dialog, 如果是多批次选择确认拣货数量，拣货数量+1 */
                            batchList = bean.getBatchInfoList();

                            // Set when any locked batch was found, even if that batch or the goods
                            // was full, so the chooser is not opened.
                            boolean bl = false;//是否有锁定的批次
                            if (batchList != null) {
                                // Each locked batch with room adds one to the goods count unless
                                // the goods already meets its need. A full locked batch only shows
                                // a warning.
                                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean1 : batchList) {
                                    if (bean1.isLocking()) {
                                        if (bean1.getBatchPick() + 1 <= bean1.getBatchAmount()) {
                                            // The goods-level check comes after the batch check.
                                            // Example: goods 5 of 5 picked with a locked batch at
                                            // 2 of 3 still reports "already sorted out".
                                            if (bean.getPickCount() >= bean.getNeedPick()) {
                                                ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                                            } else {
                                                wavePick(bean, bean.getPickCount() + 1, bean1.getBatchNo());
                                            }
                                        } else {
                                            ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                                        }
                                        bl = true;//标识有选择数据
                                    }
                                }
                                //弹出批次信息数据里
                                if (!bl) {
                                    // No batch is locked. More than one batch needs the user's
                                    // choice, while a single batch is used without asking.
                                    if (batchList.size() > 1) {
                                        pickBatchDialog.setAdapter(batchList);
                                        pickBatchDialog.show();
                                    } else {
                                        wavePick(bean, bean.getPickCount() + 1, batchList.get(0).getBatchNo());
                                    }
                                }
                            } else {
                                // A batch-managed goods without batch data is picked with batch
                                // "0", the same value as for non-batch goods.
                                wavePick(bean, bean.getPickCount() + 1, "0");
                            }
                        } else {
                            //非批次数据拣货数据+1

                            wavePick(bean, bean.getPickCount() + 1, "0");
                        }
                        // Only the first matching goods is handled for each scan.
                        findPosition = true;
                        break;
                    }
                }

                // With no barcode match and at least one SN goods present, the raw scan is sent
                // for SN lookup and that callback does the picking.
                if (!findPosition && isSn) {
                    //没有找到拣货数据，并且拣货中有SN商品，需要校验SN
                    getPickSn(s);
                    return false;
                } else if (!findBarcode) {
                    // Nothing matched and no SN lookup was made, so a failure sound and toast
                    // follow.
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
                }
            }
            return false;
        });
    }

    /**
     * Consumes the back key. With pending picks it asks for confirmation and then closes without
     * submitting them; otherwise it closes at once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // getPickGoods() rebuilds pickGoodsList from goodsList every time it is called, so
            // this check reflects the current counts.
            if (!TextUtils.isEmpty(getPickGoods())) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_picking_return_tips), v -> getView().getActivity().finish());

            } else {
                getView().getActivity().finish();

            }
            return true;
        }

        return false;
    }

    /**
     * Runs when the screen becomes visible again, for example after the local settings screen
     * opened from the menu, and reapplies any changed settings.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Print and pick settings are read again because another screen may have changed them.
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        orderType = printBean.getWaveBillType();
        // A changed column count clears isFrist and reloads the current position's goods, so the
        // adapter is attached again and the grids use the new width.
        if (paneNum != pickSetBean.getPaneSize()) {
            paneNum = pickSetBean.getPaneSize();
            isFrist = false;
            getPickGoods(waveId, positonBean.getPositionsId());
        }
        // In the scan-position jump mode the label and the scan hint invite position scans, and
        // the label names the next position or hides on the last page.
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            getView().getTvPosition().setVisibility(View.VISIBLE);
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_location_or_goods_barcode));
            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                getView().getTvPosition().setText(Util.getString(R.string.dis_next_shipping_space) + positionList.get(getView().getViewPager().getCurrentItem() + 1).getPositionsName());
            } else {
                getView().getTvPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getTvPosition().setVisibility(View.GONE);
        }

        //页面刷新
        if (goodsList != null && goodsList.size() > 0) {
            // Redraws the rows so display settings take effect without a network call.
            activityAdapter.setNewData(goodsList);
        }
    }

    /**
     * Resets picking to the first position. The page change is set up first; reloading its goods
     * from the server then replaces any local counts, and bloothCar.turnOffAll(true) is asked to
     * turn off the lights.
     */
    private void resultPosition() {
        // Set before the page change so that the pickGoods call following the move to page 0 skips
        // its submit once.
        resultPosition = true;
        //重置时刷新进度条
        getWaveProgress();
        getView().getViewPager().setCurrentItem(0);
        isFrist = false;
        // Clears every popup check and then marks the first entry, matching the page that is now
        // shown.
        for (int i = 0; i < popupList.size(); i++) {
            popupList.get(i).put("check", "no");
        }
        popupList.get(0).put("check", "yes");
        getView().getTvOnLocation().setText(positionList.get(0).getPositionsName());
        positonBean = positionList.get(0);
        listPopupWindow.setNewData(popupList);
        // Loading from the server restores each goods' pickCount and oldPickCount to the saved
        // values.
        getPickGoods(waveId, positonBean.getPositionsId());
        bloothCar.turnOffAll(true);
    }

    /**
     * Applies a count typed in the edit dialog. Example with oldPickCount 2, need 5 and 3 picked:
     * entering 1 resets the field to 2; entering 4 is sent to wavePick; entering 6 shows the
     * over-limit message and resets the field to 3; if 5 had already been picked, the message
     * reads "already sorted out" instead.
     */
    private void setCount(NewWaveGoodsBean.GoodsListBean item, String num) {
        if (!TextUtils.isEmpty(num)) {
            // A count below the saved server count is refused, so a session can never submit a
            // negative increment.
            if (NumberUtil.parseDouble(num) >= item.getOldPickCount()) {
                goodsWaveList = item.getWaveDetailList();
                // Within the need, the count is sent only when the goods has task details, which
                // lights the device for that count.
                if (NumberUtil.parseDouble(num) <= item.getNeedPick()) {
                    if (goodsWaveList != null && goodsWaveList.size() > 0) {
                        //拣货
                        wavePick(item, NumberUtil.parseDouble(num), "0");
                    }
                } else {
                    // Uses == on doubles, so only an exact match of pickCount and need counts as
                    // fully picked here.
                    if (item.getPickCount() == item.getNeedPick()) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));

                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                        goodsEdit.setText(CountUtil.countToStr(item.getPickCount()));
                    }
                }
            } else {
                // Below the saved count the field shows oldPickCount again.
                goodsEdit.setText(item.getOldPickCount() + "");
            }
        }
    }

    /**
     * Validates a target count and forwards it to bloothCar.openLights. It changes no counts
     * itself.
     */
    private void wavePick(final NewWaveGoodsBean.GoodsListBean goodsListBean, double pickCount, String batchNO) {
        // A target above the need is refused. Example: need 3, picked 3, scan asks for 4 and is
        // refused.
        if (pickCount > goodsListBean.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));

        } else {
            // A null skuBarcode is refused; setNum later matches goods by skuBarcode.
            if (goodsListBean.getSkuBarcode() == null) {
                ToastUtil.toastFail(Util.getString(R.string.dis_barcode_cannot_be_empty));

            } else {
                /*通知蓝牙车亮灯*/
                final boolean pickType = "仅扫描一次".equals(pickSetBean.getGoodsScanType());
                // pickType is true in the scan-only-once mode. The target is cast to int, so a
                // fractional count such as 2.5 becomes 2.
                bloothCar.openLights(goodsListBean, pickType, false, (int) pickCount, batchNO, "");

            }
        }
    }

    /*跳转下一个货位*/
    private void nextPosition() {
        // Advances one page and then shows or hides the "next position" label by the same rule as
        // jumpPosition.
        getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType()) && positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
            getView().getTvPosition().setVisibility(View.VISIBLE);
            getView().getTvPosition().setText(Util.getString(R.string.dis_next_shipping_space) + positionList.get(getView().getViewPager().getCurrentItem() + 1).getPositionsName());
        } else {
            getView().getTvPosition().setVisibility(View.GONE);
        }
    }

    /**
     * 批次适配器
     */
    private void setBatchAdapter(RecyclerView recyclerView, final NewWaveGoodsBean.GoodsListBean goodsListBean) {
        // Builds a fresh batch adapter for one goods row. Its initial data is the batchList field;
        // convert then replaces it with the row's own list through setNewData.
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        // Each batch row shows picked / amount with a green badge when full, a lock icon, and a
        // detail link that loads the batch details for this sku and owner.
        batchAdapter = new BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_wave_batch, batchList) {
            @Override
            protected void convert(BaseViewHolder holder, final NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean) {
                holder.setText(R.id.tv_batch, bean.getBatchNo());
                holder.setText(R.id.et_goods_num, CountUtil.countToStr(bean.getBatchPick()));
                holder.setText(R.id.tv_all_num, "  /  " + CountUtil.countToStr(bean.getBatchAmount()));
                if (bean.isLocking()) {
                    holder.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    holder.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                if (bean.getBatchPick() >= bean.getBatchAmount()) {
                    holder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    holder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }
                TextView tvDetail = holder.getView(R.id.tv_batch_detail);
                tvDetail.setOnClickListener(v -> {
                    //查看批次商品详情
                    BatchDetailUtil.showBatchDetail(getView().getActivity(), bean.getBatchNo(),
                            goodsListBean.getSkuId(), dataBean.getOwnerId());
                });
                // Lock toggling is allowed only while the wave is not picked (status 2).
                if (WAVE_STATUS_PICKED != dataBean.getWaveStatus()) {
                    //未拣货完成的波次单，允许使用批次锁进行单据批次筛选拣货
                    holder.getView(R.id.iv_batch_lock).setOnClickListener(v -> {
                        //解锁关联批次号
                        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> rowBatchList = goodsListBean.getBatchInfoList();
                        // When the row has no batch list, the list of goods with the same barcode
                        // is used instead.
                        if (rowBatchList == null || rowBatchList.size() == 0) {
                            for (NewWaveGoodsBean.GoodsListBean bean1 : goodsList) {
                                if (bean1.getBarcode().equals(goodsListBean.getBarcode())) {
                                    // 当前选中商品
                                    rowBatchList = bean1.getBatchInfoList();
                                }
                            }
                        }
                        // Tapping a locked batch unlocks it. Tapping an unlocked one unlocks every
                        // batch of the row and locks this one, so scans then pick from that batch
                        // directly.
                        if (bean.isLocking()) {
                            bean.setLocking(false);
                        } else {
                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : rowBatchList) {
                                batchInfoListBean.setLocking(false);
                            }
                            bean.setLocking(true);
                        }
                        notifyDataSetChanged();
                    });
                }

                TextView ac = holder.getView(R.id.et_goods_num);
                // In picked waves the batch count can be neither edited nor focused.
                if (WAVE_STATUS_PICKED == dataBean.getWaveStatus()) {
                    //已拣货完成的波次单，不允许修改批次拣货数量
                    ac.setEnabled(false);
                    ac.setFocusable(false);
                }
                holder.getView(R.id.et_goods_num).setOnClickListener(v -> {
                });
            }
        };
        recyclerView.setAdapter(batchAdapter);
    }

    /**
     * Text-layout task grid: three fixed columns of "row no * need". Vertical scrolling is
     * disabled so the grid sizes inside the goods row.
     */
    private void initAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Initial data is the waveDetailList field; convert sets it and then calls setNewData with
        // the same list.
        adapter = new BaseQuickAdapter<WaveDetailListBean, BaseViewHolder>(R.layout.dis_item_text_list, waveDetailList) {
            @Override
            protected void convert(BaseViewHolder helper, WaveDetailListBean item) {

                helper.setText(R.id.tv_row_no, item.getRowNo() + "");
                helper.setText(R.id.tv_goods_num, " * " + CountUtil.countToStr(item.getNeedPick()));

            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Graphic task grid with paneNum columns and scrolling disabled, drawn by
     * StationDetailVideoAdapter.
     */
    private void setRecycleView(RecyclerView recyclerView, List<WaveDetailListBean> lists) {
        StationDetailVideoAdapter stationAdapter = new StationDetailVideoAdapter(getView().getActivity(), lists, paneNum);
        recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), paneNum) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The RecyclerView tag records that a divider was already added, so rebinding a recycled
        // row does not stack another decoration.
        if (recyclerView.getTag() == null) {
            DividerItemDecoration decoration = new DividerItemDecoration(getView().getActivity(), LINE_WIDTH, ContextCompat.getColor(getView().getActivity(), R.color.common_grid_item_divider));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(decoration);
        }
        recyclerView.setAdapter(stationAdapter);
    }

    /**
     * Asks the server to reassign the sku at this position to other stock.
     */
    private void setGoodsShortageReassign(String positionsId, final String skuId) {
        getView().showProgress(true);
        newPickingModel.setGoodsShortageReassign(waveId + "", positionsId, skuId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // On success the positions are reloaded. Any other code shows the error and falls
                // back to marking a shortage for the same sku at the current position.
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_redistribution));
                    getWavePositionList();
                } else {
                    //失败调用缺货接口
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                    // The fallback uses positonBean's id rather than the positionsId argument.
                    setGoodsShortage(positonBean.getPositionsId(), skuId);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * Marks the sku at the position as out of stock, with the mark type MarkOutTypeUtil returns
     * for null. On success the positions are reloaded.
     */
    private void setGoodsShortage(String positionsId, String skuId) {
        getView().showProgress(true);
        // waveId is turned into a string by concatenation with "" before it is sent.
        newPickingModel.markLackStock(waveId + "", positionsId, skuId, "", MarkOutTypeUtil.getMarkTypeValue(null), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                    getWavePositionList();
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * Creates a stock-count plan for a single sku at one position, tied to the wave number. The
     * server's answer is not acted on; only the progress indicator is cleared.
     */
    private void pdPlanCreate(String positionId, String skuId) {
        PdPlanCreateBean pdPlanCreateBean = new PdPlanCreateBean();
        pdPlanCreateBean.setWarehouseId(DFCacheHelper.getStore());
        pdPlanCreateBean.setOwnerId(dataBean.getOwnerId());
        pdPlanCreateBean.setPositionsId(positionId);
        // Fixed plan type value sent with every request from this screen.
        pdPlanCreateBean.setType("3");
        pdPlanCreateBean.setRelNo(dataBean.getWaveNo());
        List<String> skuIdList = new ArrayList<>();
        skuIdList.add(skuId);
        pdPlanCreateBean.setSkuIdList(skuIdList);
        getView().showProgress(true);
        // The plan is serialised to JSON and sent as one string.
        newPickingModel.pdPlanCreate(GsonUtil.gsonString(pdPlanCreateBean), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                } else {

                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.toastFailNoSpeak(error);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * Submits pending picks and then chains the follow-up chosen by tag. "1" finishes the wave,
     * the reassign label reassigns, and any other tag marks a shortage using the static skuId
     * rather than the tag.
     */
    private void pickGoodsFinish(final String tag) {
        // With nothing pending the wave is finished, whatever the tag. The shortage and reassign
        // callers come here only when getPickGoods() is non-empty.
        if (TextUtils.isEmpty(getPickGoods())) {
            waveFinish(dataBean.getWaveId() + "", PICK_TYPE_PICK);
        } else {
            getView().showProgress(true);
            // isFirstPick is sent with the batch. It is "1" only when the last progress fetch
            // found zero picked.
            newPickingModel.pickGoodsList(getPickGoods(), isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity()) {
                @Override
                public void onSuccess(DFResponse<WavePickResultBean> response) {
                    getView().showProgress(false);
                    if (response.getCode() == 200) {
                        // Cleared after a successful submit, so later batches are not flagged as
                        // the first pick.
                        isFirstPick = STRING_0;
                        // A shortage tag carries the sku id string, which falls through to the
                        // last branch.
                        if (IS_TRUE.equals(tag)) {
                            //完成拣货
                            waveFinish(dataBean.getWaveId() + "", PICK_TYPE_PICK);

                        } else if (ALLOCATION_OF_FREIGHT.equals(tag)) {
                            //调配
                            setGoodsShortageReassign(positonBean.getPositionsId(), skuId);

                        } else {
                            //缺货
                            setGoodsShortage(positonBean.getPositionsId(), skuId);
                        }
                    } else {
                        // Failures show the server message and context id, and no follow-up runs.
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    }
                }

                @Override
                public void onError(String error) {
                    Util.playFail();
                    PrintUtil.toastMakeText(error);
                    getView().showProgress(false);
                    super.onError(error);
                }
            });
        }
    }

    /**
     * 获取波次单获取货位列表
     */
    private void getWavePositionList() {
        // Loads the wave's positions and resets the pager and popups from them.
        getView().showProgress(true);
        if (dataBean == null) {
            return;
        }
        newPickingModel.getWavePositionList(dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<NewWavePositionBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<NewWavePositionBean>> response) {
                if (response.getCode() == 200) {
                    // An empty position list means nothing is left, so the wave is finished with
                    // PICK_TYPE_FINISH and no completion announcement.
                    if (CollectionUtil.isEmpty(response.getResult().getData())) {
                        //没有货位数据时直接完成波次
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_wave_has_picked_up));
                        DFSpeeckUtil.speeck(Util.getString(R.string.dis_wave_has_picked_up));
                        waveFinish(dataBean.getWaveId() + "", "finish");
                        return;
                    }
                    // Status 7 (cancelled) closes the screen, checked only after a non-empty list
                    // has arrived.
                    if (dataBean.getWaveStatus() == WAVE_STATUS_CANCELED) {
                        //波次单已取消
                        ToastUtil.toastFail(Util.getString(R.string.dis_waves_has_been_cancelled));
                        getView().getActivity().finish();
                        return;
                    }

                    // Replaces positionList. The pager adapter reads it when it is attached just
                    // below.
                    positionList = response.getResult().getData();
                    // The "next position" label needs at least two positions and the scan-position
                    // jump mode.
                    if (positionList != null && positionList.size() > 1 && "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
                        getView().getTvPosition().setVisibility(View.VISIBLE);
                        if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                            getView().getTvPosition().setText(Util.getString(R.string.dis_next_shipping_space) + "：" + positionList.get(getView().getViewPager().getCurrentItem() + 1).getPositionsName());
                        } else {
                            getView().getTvPosition().setVisibility(View.GONE);
                        }
                    } else {
                        getView().getTvPosition().setVisibility(View.GONE);
                    }
                    //只有一个货位时隐藏下一货位按钮
                    if (positionList.size() == 1) {
                        // With one position there is no next one, so its button is hidden.
                        getView().getTvNextPosition().setVisibility(View.GONE);
                    }
                    // Attaching the adapter recreates the pages from the new positionList.
                    getView().getViewPager().setAdapter(pagerAdapter);
                    // The popup is rebuilt with one unchecked entry per position; the first is
                    // marked just after.
                    popupList.clear();
                    for (NewWavePositionBean bean : positionList) {
                        // Adds each position's unpicked remainder to waveNeedPick. The zero branch
                        // is the same as adding to zero. Example: need 5 with 2 picked and need 3
                        // with 0 picked add 3 + 3 = 6.
                        if (waveNeedPick == 0) {
                            //累计未拣数量
                            waveNeedPick = bean.getNeedPick() - bean.getPickCount();
                        } else {
                            waveNeedPick = waveNeedPick + bean.getNeedPick() - bean.getPickCount();
                        }
                        Map<String, String> map = new HashMap<>(16);
                        map.put("name", bean.getPositionsName());
                        map.put("check", "no");
                        popupList.add(map);
                    }
                    // The first position becomes current, and its goods are loaded next.
                    popupList.get(0).put("check", "yes");
                    getView().getTvOnLocation().setText(positionList.get(0).getPositionsName());
                    positonBean = positionList.get(0);
                    getPickGoods(waveId, positonBean.getPositionsId());

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /**
     * 获取货位下的商品
     */
    private void getPickGoods(String waveId, final String positionId) {
        // Loads the goods of one position and replaces goodsList.
        getView().showProgress(true);
        newPickingModel.getPositionGoods(waveId, positionId, new DFHttpCallBack<DFResponse<NewWaveGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<NewWaveGoodsBean> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // If any goods of the list being replaced was not fully picked,
                    // bloothCar.turnOffAll(true) is asked to turn off the lights. Equality is
                    // exact on doubles.
                    if (goodsList != null && goodsList.size() > 0) {
                        boolean isDown = true;
                        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                            if (bean.getNeedPick() == bean.getPickCount()) {
                            } else {
                                isDown = false;
                            }
                        }
                        if (!isDown) {
                            bloothCar.turnOffAll(true);
                        }
                    }
                    // A missing payload or goods list becomes an empty list, so later loops never
                    // see null.
                    NewWaveGoodsBean goodsBean = response.getResult().getData();
                    if (goodsBean != null) {
                        List<NewWaveGoodsBean.GoodsListBean> goodsListBean;

                        goodsListBean = goodsBean.getGoodsList();
                        if (goodsListBean != null) {
                            goodsList = goodsListBean;
                        } else {
                            goodsList = new ArrayList<>();
                        }
                    } else {
                        goodsList = new ArrayList<>();
                    }
                    // Each goods gets its list index, which setNum and goToNextIfExist use to
                    // scroll.
                    int i = 0;
                    for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                        goodsListBean.setPosition(i++);
                        // oldPickCount is the server baseline; getPickGoods() submits only what
                        // exceeds it. Example: server 2 and local 5 give an increment of 3.
                        goodsListBean.setOldPickCount(goodsListBean.getPickCount());

                        // Copies the goods skuBarcode onto every task detail row.
                        for (WaveDetailListBean wvBean : goodsListBean.getWaveDetailList()) {
                            wvBean.setSkuBarcode(goodsListBean.getSkuBarcode());
                        }
                    }
                    // The first goods starts selected and gets the highlighted background.
                    if (goodsList != null && goodsList.size() > 0) {
                        goodsList.get(0).setSelected(true);
                    }
                    // The first load after isFrist was cleared attaches the pager adapter and sets
                    // isFrist, from which point each instantiated page loads its own goods.
                    if (!isFrist) {
                        getView().getViewPager().setAdapter(pagerAdapter);
                        isFrist = true;
                    }
                    // activityAdapter is the adapter of the most recently instantiated page.
                    activityAdapter.setNewData(goodsList);
                    //每次成功刷新后进行数量统计
                    getWaveProgress();

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }

            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /*拣货*/
    public void pickGoods(final String type, final int currentposition) {

        // Index -1 marks a leave request from back or pause. With nothing pending the activity is
        // asked to finish here.
        if (currentposition == -1 && "".equals(getPickGoods())) {
            getView().getActivity().finish();
        }
        //重置货位时跳过本次提交
        if (resultPosition) {
            // The flag set by resultPosition skips exactly one call, and clears itself.
            resultPosition = false;
            return;
        }
        // The "next position" label follows the page now current.
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType()) && positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
            getView().getTvPosition().setVisibility(View.VISIBLE);
            getView().getTvPosition().setText(Util.getString(R.string.dis_next_shipping_space) + positionList.get(getView().getViewPager().getCurrentItem() + 1).getPositionsName());
        } else {
            getView().getTvPosition().setVisibility(View.GONE);
        }
        // Both directions take the position at the index that the pager reported. Index -1 leaves
        // positonBean unchanged.
        if (SLIDE_LEFT.equals(type)) {
            if (currentposition <= positionList.size()) {
                positonBean = positionList.get(currentposition);
                getView().getTvOnLocation().setText(positonBean.getPositionsName());
            }
        } else if (SLIDE_RIGHT.equals(type)) {
            if (currentposition >= 0) {
                positonBean = positionList.get(currentposition);
                getView().getTvOnLocation().setText(positonBean.getPositionsName());

            }
        }

        // Marks the popup entry whose name equals the current position. A null position name stops
        // the method before anything is submitted.
        for (int j = 0; j < popupList.size(); j++) {
            if (positonBean.getPositionsName() == null) {
                return;
            }
            if (popupList.get(j).get("name").equals(positonBean.getPositionsName())) {
                popupList.get(j).put("check", "yes");
            } else {
                popupList.get(j).put("check", "no");
            }
        }
        listPopupWindow.setNewData(popupList);
        // With no increments only the label and popup were refreshed.
        if ("".equals(getPickGoods())) {
            //空数据时，只执行货位刷新即可
            return;
        }
        getView().showProgress(true);
        // Submits every goods increment of the loaded position as one JSON array.
        newPickingModel.pickGoodsList(getPickGoods(), isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WavePickResultBean> baseData) {
                if (baseData.getCode() == 200) {
                    WavePickResultBean data = baseData.getResult().getData();
                    // isFirstPick goes back to "0" once any submit has succeeded.
                    isFirstPick = STRING_0;
                    if (data != null) {
                        boolean isCompletePick = false;
                        // waveNeedPick takes the server's remaining unpicked total.
                        waveNeedPick = NumberUtil.parseDouble(data.getUnPickNum());//总剩余未拣数量
                        // A remaining total that formats as "0" finishes the wave with
                        // PICK_TYPE_PICK, which also announces completion.
                        if (STRING_0.equals(CountUtil.countToStr(data.getUnPickNum()))) {
                            //拣货完成（拣货数量等于需求数量）
                            waveFinish(dataBean.getWaveId() + "", PICK_TYPE_PICK);
                            isCompletePick = true;
                        }

                        // A leave request that did not complete the wave shows success and closes.
                        // A completed wave is left to waveFinish.
                        if (!isCompletePick && currentposition == -1) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                            getView().getActivity().finish();
                        }

                    }

                } else {
                    ToastUtil.toastFail(baseData.getMsg(), baseData.getResult().getContextId());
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
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    //拣货完成
    private void waveFinish(String waveId, final String tag) {
        // Finishes the wave on the server and then decides about printing and closing. The print
        // branch runs only when printing is enabled and timed for picking complete.
        getView().showProgress(true);
        // An empty second argument is sent with every finish request from this screen.
        newPickingModel.waveFinish(waveId, "", new DFHttpCallBack<DFResponse<List<WavePickOkBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickOkBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    // Only PICK_TYPE_PICK announces completion by toast and speech.
                    if (PICK_TYPE_PICK.equals(tag)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_picking_up));
                        DFSpeeckUtil.speeck(Util.getString(R.string.common_picking_up));
                    }
                    // Auto mode prints at completion time. Orders without a logistics number book
                    // logistics first through orderListPostOrder, but only for order types that
                    // include logistics slips; otherwise printCheck runs directly.
                    if ("自动打印".equals(printBean.getWavePrintMode())) {
                        //自动打印
                        if (printBean.isWaveSetBtn() && "拣货完成".equals(printBean.getWavePrintTime())) {
                            boolean isPosting = false;
                            if (reservasiList.size() > 0 && ("仅物流单".equals(orderType) || "物流单与发货单".equals(orderType))) {
                                isPosting = true;
                            }
                            if (isPosting) {
                                orderListPostOrder();
                            } else {
                                printCheck();
                            }

                        }
                    } else {
                        // Manual mode at completion time asks for the print address and keeps the
                        // screen open for it.
                        if (printBean.isWaveSetBtn() && "拣货完成".equals(printBean.getWavePrintTime())) {
                            addressDialog.show();
                        }
                    }
                    // The screen closes when printing is disabled or timed for start of picking.
                    // With completion-time printing it stays open for the print flow.
                    if (!printBean.isWaveSetBtn() || "开始拣货".equals(printBean.getWavePrintTime())) {
                        getView().getActivity().finish();
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                getView().showProgress(false);
                if (getView() != null) {
                    PrintUtil.toastMakeText(error);
                }
                super.onError(error);
            }
        });
    }

    /**
     * 拣货前校验SN码
     */
    private void getPickSn(final String code) {
        // Resolves a scanned SN to a sku id on the server, then picks matching goods as
        // searchGoods does.
        newPickingModel.wavePicksn(code, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    // The data value "0" means the SN was not found.
                    if ("0".equals(response.getResult().getData())) {
                        //未查到数据，单独处理提醒
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
                        Util.playFail();
                    } else {
                        // The local skuId shadows the static field, so a lookup does not change
                        // the sku used by shortage handling.
                        String skuId = response.getResult().getData();
                        boolean findPosition = false;
                        // Without a break, every goods row whose sku id matches gets picked, not
                        // only the first one.
                        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                            //拣货数据
                            if (bean.getIsBatch() == null) {
                                bean.setIsBatch("0");
                            }

                            if (bean.getIsSn() == null) {
                                bean.setIsSn("0");
                            }
                            // Sku ids are compared case-insensitively.
                            if (bean.getSkuId().equalsIgnoreCase(skuId)) {
                                getView().getScanEditText().setText("");
                                findPosition = true;
                                if ("1".equals(bean.getIsBatch())) {
                                    /*如果是批次管理的单据，弹出选择批次dialog, 如果是多批次选择确认拣货数量，拣货数量+1 */
                                    batchList = bean.getBatchInfoList();

                                    boolean bl = false;
                                    if (batchList != null) {
                                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean1 : batchList) {
                                            // Unlike searchGoods, a locked batch that is full
                                            // opens the batch chooser instead of only warning.
                                            if (bean1.isLocking()) {
                                                if (bean1.getBatchPick() + 1 <= bean1.getBatchAmount()) {
                                                    wavePick(bean, bean.getPickCount() + 1, bean1.getBatchNo() + "");
                                                } else {
                                                    // batchList was just set to this goods' batches, so
                                                    // the dialog's listener indexes the same list.
                                                    pickBatchDialog.setAdapter(batchList);
                                                    pickBatchDialog.show();
                                                }
                                                bl = true;
                                            }
                                        }
                                        //弹出批次信息数据里
                                        if (!bl) {
                                            // No locked batch opens the chooser even when there is
                                            // only one batch.
                                            pickBatchDialog.setAdapter(batchList);
                                            pickBatchDialog.show();
                                        }
                                    } else {
                                        wavePick(bean, bean.getPickCount() + 1, "0");
                                    }
                                } else {
                                    //非批次数据拣货数据+1
                                    wavePick(bean, bean.getPickCount() + 1, "0");
                                }

                            }
                        }
                        // A sound is played for the overall outcome of the lookup.
                        if (!findPosition) {
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
                            Util.playFail();
                        } else {
                            Util.playSuccess();
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
                // The scan field is cleared after every lookup response, whether it matched or
                // not.
                getView().getScanEditText().setText("");
            }

            @Override
            public void onError(String error) {
                PrintUtil.toastMakeText(error);
                Util.playFail();
                super.onError(error);
            }
        });
    }

    /**
     * 获取波次单总信息
     */
    private void getWaveProgress() {
        // Fetches wave-wide picked and needed totals for the progress bar.
        newPickingModel.getWaveProgress(waveId, new DFHttpCallBack<DFResponse<WavePickProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WavePickProgressBean> response) {
                if (response.getCode() == 200) {

                    WavePickProgressBean bean = response.getResult().getData();
                    if (bean != null) {
                        // Zero picked so far flags the next submission with isFirstPick "1".
                        if (DoubleUtil.equals(bean.getPickCount(), 0.0)) {
                            //第一次拣货，返回的数量都是0，这里做一个处理
                            isFirstPick = "1";
                        }
                        // Both the baseline and the displayed count take the server value, and
                        // setNum then adds session increments to the baseline.
                        oldProgressPick = bean.getPickCount();
                        progressPickCount = bean.getPickCount();
                        progressNeedPick = bean.getNeedPick();
                        // A need of zero or less becomes 1. Example: 0 picked of 0 then shows 0 /
                        // 1.
                        if (progressNeedPick <= 0) {
                            progressNeedPick = 1;
                        }
                        setProgressBar();
                    } else {
                        // A missing payload goes through this callback's own onError, which plays
                        // the failure sound and shows a toast.
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });
    }

    /**
     * 设置进度条
     */
    private void setProgressBar() {
        // Ratio of picked to needed. Example: 5 of 6 gives about 0.833, and the bar is set to
        // 83.3.
        float a = (float) (progressPickCount / progressNeedPick);
        getView().getTvProgress().setText(CountUtil.countToStr(progressPickCount) + " / " + CountUtil.countToStr(progressNeedPick));
        // Exactly 100% on a wave not yet picked shows the completion prompt, whose submit leaves
        // through pickGoods("", -1).
        if (a == 1 && dataBean.getWaveStatus() != WAVE_STATUS_PICKED) {
            //进度条完成时弹出提醒
            hintDialog.setTitle(Util.getString(R.string.dis_picking_completion_tips));
            hintDialog.setTag(TAG_FINISH_PICK);
            hintDialog.show();
        }
        // The progress view takes a percentage, hence the factor of 100.
        getView().getPbProgress().setProgress(a * 100);
    }

    /**
     * 获取需要拣货的商品数量
     */
    public String getPickGoods() {
        // Rebuilds the shared pickGoodsList from goodsList on every call, so each call reflects
        // the current counts.
        pickGoodsList.clear();
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            // Only goods picked beyond their server baseline are included.
            if (bean.getPickCount() > bean.getOldPickCount()) {
                // Batch goods send one entry per batch carrying that batch's whole batchPick,
                // batches at zero included, rather than a difference from a baseline.
                if ("1".equals(bean.getIsBatch()) && bean.getBatchInfoList() != null) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean1 : bean.getBatchInfoList()) {
                        //拣货批次
                        NewPickGoodsBean pickGoodsBean = new NewPickGoodsBean();
                        pickGoodsBean.setBatchNo(bean1.getBatchNo());
                        // The batch value is taken as is, while the non-batch branch sends a
                        // difference.
                        pickGoodsBean.setPickNum(bean1.getBatchPick());
                        pickGoodsBean.setPositionsId(bean.getPositionsId());
                        pickGoodsBean.setWaveId(waveId);
                        pickGoodsBean.setSkuId(bean.getSkuId());
                        pickGoodsList.add(pickGoodsBean);
                    }
                } else {
                    NewPickGoodsBean pickGoodsBean = new NewPickGoodsBean();
                    pickGoodsBean.setBatchNo("");
                    // Non-batch goods send the increment alone with an empty batch number.
                    // Example: baseline 2, now 5, so 3 is sent.
                    pickGoodsBean.setPickNum(bean.getPickCount() - bean.getOldPickCount());
                    pickGoodsBean.setPositionsId(bean.getPositionsId());
                    pickGoodsBean.setWaveId(waveId);
                    pickGoodsBean.setSkuId(bean.getSkuId());
                    pickGoodsList.add(pickGoodsBean);
                }
            }
        }
        // The empty string means nothing is pending; callers test for it with "".equals or
        // TextUtils.isEmpty.
        if (pickGoodsList != null && pickGoodsList.size() > 0) {
            return GsonUtil.gsonString(pickGoodsList);
        } else {
            return "";
        }

    }

    /**
     * 获取波次物流开单的数据
     */
    private void getWaveLogisticOrder() {
        // Loads the wave's orders and sorts them into logistics, shop and booking groups for
        // printing.
        newPickingModel.getWaveLogisticOrder(waveId,
                new DFHttpCallBack<DFResponse<List<WaveLogisticOrderBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<WaveLogisticOrderBean>> response) {
                        if (response.getCode() == 200) {
                            waveLogisticOrderList = response.getResult().getData();
                            // A null list is replaced with an empty one, so the loops below and
                            // the print runs never see null.
                            if (waveLogisticOrderList == null) {
                                waveLogisticOrderList = new ArrayList<>();
                            }
                            // An order with a logistics id goes into the logistics set, and its
                            // shop into the shop set.
                            for (WaveLogisticOrderBean bean : waveLogisticOrderList) {
                                //物流数据
                                if (!TextUtils.isEmpty(bean.getLogisticId())) {
                                    logsticSet.add(bean);
                                    shopSet.add(bean.getShopId());
                                }
                                //预约数据
                                if (TextUtils.isEmpty(bean.getLogisticNo())) {
                                    // An order without a logistics number needs booking before
                                    // logistics slips can print.
                                    reservasiList.add(bean.getOrderId());
                                }
                            }
                            // The buffers are cleared before any print run built from this data.
                            printShopIdList.clear();
                            printLogsticList.clear();
                            // Printing timed for the start of picking runs here, deciding between
                            // booking and printCheck the same way waveFinish does.
                            if (printBean.isWaveSetBtn() && "开始拣货".equals(printBean.getWavePrintTime())) {

                                boolean isPosting = false;
                                // Booking is needed only when some orders lack a number and the
                                // order type includes logistics slips.
                                if (reservasiList.size() > 0 && ("仅物流单".equals(orderType) || "物流单与发货单".equals(orderType))) {
                                    isPosting = true;
                                }

                                if (isPosting) {
                                    orderListPostOrder();
                                } else {
                                    printCheck();
                                }

                            }
                        } else {
                            //失败了给一个默认处理信息
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_failure_of_information_acquisition));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.toastFailNoSpeak(error);
                        super.onError(error);
                    }
                });
    }

    /**
     * 发送打印请求
     */
    private void startPrint() {
        // Nothing is printed unless printing is enabled in the print settings.
        if (printBean.isWaveSetBtn()) {
            // Without a print server address the settings screen is opened instead.
            if (TextUtils.isEmpty(DFCacheHelper.getPrintIp())) {
                //进入设置页面
                Intent intent = new Intent();
                // The settings screen is reached through an implicit intent whose action is the
                // app package name plus ".set_pc".
                intent.setAction(getView().getActivity().getPackageName() + ".set_pc");
                intent.addCategory("android.intent.category.DEFAULT");
                getView().getActivity().startActivity(intent);

            } else {
                heartbeatTest();
            }
        }
    }

    /**
     * Routes printing by mode. Auto mode checks logistics order types with the server and sends
     * delivery-only straight to startPrint. Manual mode asks for an address only at start time,
     * because waveFinish handles completion time.
     */
    private void printCheck() {
        // orderType is compared with equals on the string itself in the branch below.
        if ("自动打印".equals(printBean.getWavePrintMode())) {
            if (orderType.equals("仅物流单") || orderType.equals("物流单与发货单")) {
                //打印校验
                printCheck("[" + dataBean.getWaveId() + "]", "wave");

            } else {
                startPrint();
            }
        } else {
            // Manual completion-time printing is opened from waveFinish, not from here.
            if ("开始拣货".equals(printBean.getWavePrintTime())) {
                addressDialog.show();
            }
        }
    }

    /**
     * Asks the server whether the wave may be printed and starts printing on code 200.
     */
    private void printCheck(String orderId, String type) {
        // The false argument is passed to the callback constructor along with the activity.
        CommonModel.printCheck(orderId, type, "", new DFHttpCallBack<DFResponse<PrintCheckBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PrintCheckBean> response) {
                // One 500 subcode is handled only when printing is timed for start of picking. It
                // then consults the repeat-validation settings: a password check before printing,
                // a refusal, or printing directly when the check is off.
                if (response.getCode() == 500) {
                    if ("0052210001".equals(response.getSubCode())) {
                        if ("开始拣货".equals(printBean.getWavePrintTime())) {
                            // The three settings come from the user configuration cache on every
                            // check.
                            final String check = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_B_REPEAT_VLD);
                            final String checkType = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_REPEAT_VLD_TYPE);
                            final String Pwd = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_REPEAT_VLD_PWD);
                            // Only the value "1" turns the check on, and then only the "Pwd" type
                            // asks for the stored password.
                            if ("1".equals(check)) {
                                //开启了重复打印校验
                                if ("Pwd".equals(checkType)) {
                                    //密码校验打印
                                    DialogUtil.checkTextDialog(getView().getActivity(), Util.getString(R.string.common_password_verification_logistics), Util.getString(R.string.common_enter_password), Pwd, () -> startPrint());

                                } else {
                                    //未校验打印权限
                                    ToastUtil.toastFail(Util.getString(R.string.common_repeat_printing));
                                }
                            } else {
                                //未开启了重复打印校验
                                startPrint();
                            }
                        }
                    }
                }
                // After the branch above, any response other than 200, the 500 one included, also
                // shows the server message.
                if (response.getCode() == 200) {
                    startPrint();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });
    }

    /**
     * Books logistics numbers for the wave's orders, then continues to printCheck.
     */
    private void orderListPostOrder() {
        getView().showProgress(true);
        // The wave id is wrapped in brackets to form a one-element JSON array, as in printCheck.
        CommonModel.orderListPostOrder("[" + dataBean.getWaveId() + "]", "wave", new DFHttpCallBack<DFResponse<List<OrderlistPostorderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderlistPostorderBean>> response) {
                if (response.getCode() == 200) {
                    logisticNoList = response.getResult().getData();
                    if (logisticNoList == null) {
                        logisticNoList = new ArrayList<>();
                    }
                    // Every entry must report success; an empty result counts as success.
                    boolean successBooking = true;
                    for (OrderlistPostorderBean bean : logisticNoList) {
                        if (!bean.isIsSuccess()) {
                            successBooking = false;
                            break;
                        }
                    }
                    // Booking success continues into printCheck, which may ask the server again
                    // before printing.
                    if (successBooking) {
                        printCheck();
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_appointment_failure));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });

    }

    /**
     * 连接打印服务并发送打印请求
     */
    private void heartbeatTest() {
        // The static flag starts the print connection only once per screen; onDestroy clears it.
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            PrintUtil printUtil = new PrintUtil();
            printUtil.startPrintConnet();
        }
        // Builds and sends the print requests on a pool thread because printRequest waits for the
        // reply. Results come back through EventBus.
        final Runnable run = () -> {
            //发送数据
            switch (orderType) {
                case "物流单与发货单":
                    //物流
                    for (WaveLogisticOrderBean bean : logsticSet) {
                        // Each logistics key gets a fresh single-entry buffer and an order list
                        // holding every order with the same logisticId plus platform code.
                        orderList.clear();
                        printLogsticList.clear();
                        printLogsticList.add(new PrintLogsticBean(bean.getLogisticId()));
                        // Example: two orders with logistics id L1 on platform P both land in one
                        // request.
                        for (WaveLogisticOrderBean bean1 : waveLogisticOrderList) {
                            if ((bean.getLogisticId() + bean.getOnlinePlatTypeCode()).equals(bean1.getLogisticId() + bean1.getOnlinePlatTypeCode())) {
                                orderList.add(bean1.getOrderId());
                            }
                        }
                        // Only an unprinted key is sent. Marking every set member with the same
                        // key also skips the other members and later calls, since the flags stay
                        // set on these objects.
                        if (!bean.isPrint()) {
                            for (WaveLogisticOrderBean bean1 : logsticSet) {
                                if ((bean1.getLogisticId() + bean1.getOnlinePlatTypeCode()).equals(bean.getLogisticId() + bean.getOnlinePlatTypeCode())) {
                                    bean1.setPrint(true);
                                }
                            }
                            // Type 1 is sent for logistics requests, with the platform code and no
                            // shop.
                            printRequest(GsonUtil.gsonString(printLogsticList), bean.getOnlinePlatTypeCode(), "", 1, GsonUtil.gsonString(orderList));
                        }
                    }
                    //发货
                    for (String shop : shopSet) {
                        // One delivery request per shop, listing that shop's orders. In the
                        // combined mode printLogsticList still holds the last logistics entry
                        // built above.
                        orderList.clear();
                        printShopIdList.clear();
                        printShopIdList.add(new PrintShopBean(shop));
                        for (WaveLogisticOrderBean bean : waveLogisticOrderList) {
                            if (shop.equals(bean.getShopId())) {
                                orderList.add(bean.getOrderId());
                            }
                        }
                        // Type 2 is sent for delivery requests, with the shop list and no platform
                        // code.
                        printRequest(GsonUtil.gsonString(printLogsticList), null, GsonUtil.gsonString(printShopIdList), 2, GsonUtil.gsonString(orderList));
                    }
                    break;
                case "仅物流单":
                    //物流
                    for (WaveLogisticOrderBean bean : logsticSet) {
                        // Same logistics grouping as the combined mode, without the delivery pass.
                        orderList.clear();
                        printLogsticList.clear();
                        printLogsticList.add(new PrintLogsticBean(bean.getLogisticId()));
                        for (WaveLogisticOrderBean bean1 : waveLogisticOrderList) {
                            if ((bean.getLogisticId() + bean.getOnlinePlatTypeCode()).equals(bean1.getLogisticId() + bean1.getOnlinePlatTypeCode())) {
                                orderList.add(bean1.getOrderId());
                            }
                        }
                        if (!bean.isPrint()) {
                            for (WaveLogisticOrderBean bean1 : logsticSet) {
                                if ((bean1.getLogisticId() + bean1.getOnlinePlatTypeCode()).equals(bean.getLogisticId() + bean.getOnlinePlatTypeCode())) {
                                    bean1.setPrint(true);
                                }
                            }
                            printRequest(GsonUtil.gsonString(printLogsticList), bean.getOnlinePlatTypeCode(), "", 1, GsonUtil.gsonString(orderList));
                        }
                    }
                    break;
                case "仅发货单":
                    //发货
                    for (String shop : shopSet) {
                        // Delivery-only mode skips orders when the shop id is empty.
                        orderList.clear();
                        printShopIdList.clear();
                        printShopIdList.add(new PrintShopBean(shop));
                        for (WaveLogisticOrderBean bean : waveLogisticOrderList) {
                            // An empty shop id matches no orders, so its request carries an empty
                            // order list.
                            if (!TextUtils.isEmpty(shop) && shop.equals(bean.getShopId())) {
                                orderList.add(bean.getOrderId());
                            }
                        }
                        printRequest(GsonUtil.gsonString(printLogsticList), null, GsonUtil.gsonString(printShopIdList), 2, GsonUtil.gsonString(orderList));
                    }
                    break;
                default:
                    break;
            }
        };
        // Runs off the main thread; the shared buffers are refilled for each request inside this
        // one task.
        ThreadPoolUtil.getInstance().execute(run);
    }

    /**
     * Sends one print request synchronously and reports the outcome as an EventBus message.
     */
    private void printRequest(String logsticNo, String typeCode, String shopId, int type, String orderIds) {
        // The print service reply is JSON, parsed into PrintConnectBean; a fixed 0 and the current
        // address are passed with every request.
        PrintConnectBean printConnectBean = GsonUtil.gsonToBean(PrintUtil.printRequest(0, waveId, orderIds, logsticNo, typeCode, shopId, type, printAddress), PrintConnectBean.class);
        // Both an unparsable reply and a code other than 200 post "print_failue".
        if (printConnectBean != null) {
            if (printConnectBean.getCode() == 200) {
                EventBus.getDefault().post(new EventMsg("print_success", null));
            } else {
                EventBus.getDefault().post(new EventMsg("print_failue", null));
            }
        } else {
            EventBus.getDefault().post(new EventMsg("print_failue", null));
        }
    }

    /**
     * Stops the print connection flag, turns the lights off, releases the device, and detaches
     * from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止打印连接
        PrintUtil.printAlive = false;

        // The device is released only once, because the field is set to null afterwards.
        if (bloothCar != null) {
            bloothCar.turnOffAll(false);
            bloothCar.release();
            bloothCar = null;
        }

        //注销事件总线
        EventBus.getDefault().unregister(this);
        // Sticky events are cleared so that a later screen does not receive old print results.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Print results posted from the pool thread arrive here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg msg) {
        if (msg != null) {
            switch (msg.getAction()) {
                case "print_connect_failue":
                    // A connection failure is reported only once while isConnect is set, and the
                    // flag is then cleared.
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
                case "print_failue":
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;
                // A newly received print server address retries the print run.
                case "get_print_ip_success":
                    heartbeatTest();
                    break;
                case "print_success":
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
                default:
                    break;
            }
            // Sticky events are cleared after each message.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * 初始化蓝牙
     */
    private void initBluetooth() {
        // Gets the default Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the screen cannot work, so it closes.
        if (mBluetoothAdapter == null) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_bluetooth_is_not_available));
            getView().getActivity().finish();
            return;
        }
        //初始化蓝牙车
        bloothCar = new BloothCarUtil(this, BT_CAR_WAVE_ORDER_MAX);
        // A disabled adapter is turned on through the system prompt, and onActivityResult then
        // calls setupChat; an enabled one sets up at once.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            getView().getActivity().startActivityForResult(enableIntent, REQUEST_CODE_ENABLE_BT);
        } else {
            bloothCar.setupChat();
        }
        // The dialog and its listeners are created only once, even if initBluetooth runs again.
        if (bluetoothDialog == null) {
            // 创建蓝牙对话框
            bluetoothDialog = new BluetoothCarDialog(getView().getActivity());
            // 蓝牙对话框确定按钮
            bluetoothDialog.setSubmitOnclicklistener(view -> {
                // Reads the typed address and clears the scan field before checking it.
                bluetoothAddr = bluetoothDialog.getEdittext();
                bluetoothDialog.getScanEdit().setText("");
                // 判断蓝牙地址是否为空
                if (!TextUtils.isEmpty(bluetoothAddr)) {
                    // The dialog closes and the progress indicator shows while the connection is
                    // attempted.
                    bluetoothDialog.dismiss();
                    getView().showProgress(true);
                    // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a
                    // malformed address, which is caught below.
                    try {
                        // 通过蓝牙地址发现设备
                        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(bluetoothAddr);
                        //连接设备
                        CANBlueAPI.connectDevice(bluetoothDevice);
                    } catch (Exception e) {
                        // A bad address shows an error; the dialog is already dismissed at this
                        // point.
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_bluetooth_address_error));
                        bluetoothDialog.getScanEdit().setText("");
                    }

                } else {
                    // Submitting an empty address only asks for a scan, and the dialog stays open.
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_scan_bluetooth_address));
                }
            });

            // 蓝牙对话框忽略按钮
            bluetoothDialog.setIgnoreOnclicklistener(view -> {
                // Ignoring the dialog closes the screen, because picking needs the device.
                bluetoothDialog.dismiss();
                getView().getActivity().finish();
            });

            // 蓝牙对话框扫描监听
            bluetoothDialog.getScanEdit().setOnScanListener(s -> {
                // The scan listener reads the dialog's edit text rather than the scanned string s.
                bluetoothAddr = bluetoothDialog.getEdittext();
                bluetoothDialog.getScanEdit().setText("");
                // 判断蓝牙地址是否为空
                if (!TextUtils.isEmpty(bluetoothAddr)) {
                    bluetoothDialog.dismiss();
                    getView().showProgress(true);
                    try {
                        // 通过蓝牙地址发现设备
                        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(bluetoothAddr);
                        //连接设备
                        getView().getActivity().showProgress(true);
                        CANBlueAPI.connectDevice(bluetoothDevice);
                    } catch (Exception e) {
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_bluetooth_address_error));
                        bluetoothDialog.getScanEdit().setText("");
                    }
                }
                // An empty scan does nothing and leaves the dialog open.
                return false;
            });
        }
        // Shown on every call and made non-cancelable, so the dialog's own buttons are the only
        // ways out.
        bluetoothDialog.show();
        bluetoothDialog.setCancelable(false);
    }

    /**
     * Handles the enable-Bluetooth prompt result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, whatever the request code, reports Bluetooth as unavailable.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ENABLE_BT) {
                // 蓝牙已开启
                bloothCar.setupChat();
            }
        } else {
            // 蓝牙未开启或出错
            PrintUtil.toastMakeText(Util.getString(R.string.dis_bluetooth_device_unavailable));
        }
    }

    /**
     * 设置拣货数量，并按顺序把数量填充到各个任务
     */
    public void setNum(final NewWaveGoodsBean.GoodsListBean goodsListBean, int num, String batchNo, String currentPoi) {
        // Writes a picked count into the goods with the same skuBarcode, spreads it over the task
        // details, updates the position and progress, and moves the selection.
        NewWaveGoodsBean.GoodsListBean goodsListBean1 = null;
        // Only the first goods with a matching skuBarcode is updated; the loop ends with the break
        // below.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            //找到拣货数据
            if (bean.getSkuBarcode().equals(goodsListBean.getSkuBarcode())) {
                goodsListBean1 = bean;
                // In the scan-only-once mode the count becomes the full need, and num follows so
                // the tasks are all filled.
                if (Util.getString(R.string.dis_scan_only_once).equals(pickSetBean.getGoodsScanType())) {
                    bean.setPickCount(bean.getNeedPick());
                    num = (int) bean.getNeedPick();
                } else {
                    bean.setPickCount(num);
                }
                // For batch goods the batch whose batch number plus sku id matches takes num and
                // is locked, and all others are unlocked.
                if (bean.getBatchInfoList() != null) {
                    double count = 0;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean1 : bean.getBatchInfoList()) {
                        // The goods count then becomes the sum of all batch counts. Example: a
                        // single batch set to 3 gives a goods count of 3.
                        if ((bean1.getBatchNo() + bean.getSkuId()).equals(batchNo + goodsListBean.getSkuId())) {
                            bean1.setBatchPick(num);
                            bean1.setLocking(true);
                        } else {
                            bean1.setLocking(false);
                        }
                        if (count == 0) {
                            count = bean1.getBatchPick();
                        } else {
                            count = count + bean1.getBatchPick();
                        }
                    }
                    // This sum replaces the pickCount set above.
                    bean.setPickCount(count);
                }

                // 先清除任务状态
                for (WaveDetailListBean detailBean : bean.getWaveDetailList()) {
                    // Every task is cleared first, so the distribution below starts from zero.
                    detailBean.setCurrent(false);
                    detailBean.setPickCount(0);
                }

                // 找到第一个没有满足需求的任务，全部满足时回到第一个任务
                int taskPosition = 0;
                // Subtracts task needs in order until the remaining count fits. Example: num 7
                // with needs 3, 2, 4: 7-3 = 4 and 4-2 = 2 move on, and 2-4 < 0 stops at task 2
                // with 2 left.
                while (true) {
                    if (taskPosition >= bean.getWaveDetailList().size()) {
                        taskPosition = 0;
                        break;
                    }
                    // A count larger than all needs together runs past the end, and taskPosition
                    // goes back to 0.
                    double taskRemaining = num - bean.getWaveDetailList().get(taskPosition).getNeedPick();
                    if (taskRemaining > 0) {
                        // 数量大于任务时扣减数量，继续下一个任务
                        num = (int) taskRemaining;
                        taskPosition++;
                    } else {
                        // 任务需求等于或者大于商品数量时，退出循环
                        break;
                    }
                }

                // 将前面完成的任务数量填满
                for (int j = 0; j < taskPosition; j++) {
                    // Tasks before the stop are filled to their need: 3 and 2 in the example
                    // above.
                    bean.getWaveDetailList().get(j).setPickCount(bean.getWaveDetailList().get(j).getNeedPick());
                }

                // The stop task gets the remainder (2 of 4 in the example) and is marked current.
                if (!bean.getWaveDetailList().isEmpty()) {
                    // 从第一个剩余的任务开始算数量
                    bean.getWaveDetailList().get(taskPosition).setPickCount(num);
                    // 标记当前任务
                    bean.getWaveDetailList().get(taskPosition).setCurrent(true);
                }
                // Only the first matching goods is handled.
                break;
            }
        }
        /* 更行总数量跟完成率 */
        double allNeedPick = 0, allPickCount = 0, currentPick = 0;//分别是全部需求，全部拣货数量，本次拣货数量
        // Sums need, picked and session increment over all goods of the position. Each zero check
        // is the same as adding to zero.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (allPickCount == 0) {
                allPickCount = bean.getPickCount();
            } else {
                allPickCount = allPickCount + bean.getPickCount();
            }
            if (allNeedPick == 0) {
                allNeedPick = bean.getNeedPick();
            } else {
                allNeedPick = allNeedPick + bean.getNeedPick();
            }
            if (currentPick == 0) {
                currentPick = bean.getPickCount() - bean.getOldPickCount();
            } else {
                currentPick = currentPick + bean.getPickCount() - bean.getOldPickCount();
            }
        }

        // 设置当前货位的拣货数量
        for (NewWavePositionBean bean : positionList) {
            // A null name on the current position shows an error and stops before the progress and
            // selection are updated.
            if (positonBean.getPositionsName() == null) {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_location_name_cannot_be_empty));
                Util.playFail();
                return;
            }
            // Positions are matched by name, and the matching entry takes the position's total
            // picked count.
            if (bean.getPositionsName().equals(positonBean.getPositionsName())) {
                bean.setPickCount(allPickCount);
            }
        }

        //当前货位拣完时跳转货位
        if (DoubleUtil.e(allNeedPick, allPickCount)) {
            // When the position is complete in the auto-jump mode with at least two positions, the
            // pager moves on.
            if (positionList.size() > 1 && "自动跳转".equals(pickSetBean.getPositionJumpType())) {
                //自动跳转模式
                if (getView().getViewPager().getCurrentItem() + 1 == positionList.size()) {
                    //最后一个货位拣货完成，跳转到第一个未拣完的货位
                    for (int index = 0; index < positionList.size(); index++) {
                        // From the last page, jump to the first position whose need differs from
                        // its picked count.
                        NewWavePositionBean bean = positionList.get(index);
                        if (bean.getNeedPick() != bean.getPickCount()) {
                            getView().getViewPager().setCurrentItem(index);
                            // This return also skips the progress and selection updates below.
                            return;
                        }
                    }
                } else {
                    // From any other page, advance one page.
                    nextPosition();
                }
            }

        }
        // Progress is the last server total plus this session's increments. Example: 10 reported
        // plus 3 picked now gives 13.
        progressPickCount = oldProgressPick + currentPick;
        setProgressBar();

        /* 更新数据，刷新页面 */
        if (goodsListBean1 != null) {
            // The count is capped at the need before the completeness check.
            if (goodsListBean1.getPickCount() > goodsListBean1.getNeedPick()) {
                goodsListBean1.setPickCount(goodsListBean1.getNeedPick());
            }
            // A complete goods moves the selection to the next unfinished goods.
            if (goodsListBean1.getPickCount() == goodsListBean1.getNeedPick()) {
                // 数量满足需求时，自动到下一个商品
                goToNextIfExist(goodsListBean1);
            } else {
                // Otherwise the selection moves to this goods.
                if (!goodsListBean1.isSelected()) {
                    // 先设置所有商品选中状态为false
                    for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                        bean.setSelected(false);
                    }
                    // 再设置当前商品选中状态为true
                    goodsListBean1.setSelected(true);
                }
                // The list is redrawn and scrolled to the picked goods, using the index set at
                // load time.
                activityAdapter.notifyDataSetChanged();
                // 滚动到被拣货商品所在位置
                activityRecycleView.scrollToPosition(goodsListBean1.getPosition());
            }
        }
        Util.playSuccess();
    }


    /**
     * Selects the next unfinished goods after now, wrapping to the start. Example: 5 goods, now at
     * index 3, index 4 done and index 1 unfinished gives index 1.
     */
    private void goToNextIfExist(NewWaveGoodsBean.GoodsListBean now) {
        int position = now.getPosition();
        //如果从这位以后都满足了，再从头找一次
        int nextPosition = -1;
        // First search: after the current index.
        for (int i = position + 1; i < goodsList.size(); i++) {
            NewWaveGoodsBean.GoodsListBean next = goodsList.get(i);
            if (next.getPickCount() < next.getNeedPick()) {
                //找到需要拣货的下一个商品
                nextPosition = i;
                break;
            }
        }

        // Second search: from the start up to the current index, excluding it.
        if (nextPosition == -1) {
            for (int i = 0; i < position; i++) {
                NewWaveGoodsBean.GoodsListBean next = goodsList.get(i);
                if (next.getPickCount() < next.getNeedPick()) {
                    //找到需要拣货的下一个商品
                    nextPosition = i;
                    break;
                }
            }
        }

        // With no unfinished goods only the success sound plays, and the selection is left as it
        // was.
        if (nextPosition == -1) {
            Util.playSuccess();
        } else {
            for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                bean.setSelected(false);
            }
            NewWaveGoodsBean.GoodsListBean goods = goodsList.get(nextPosition);
            goods.setSelected(true);
            // Scrolls smoothly to the newly selected goods.
            activityRecycleView.smoothScrollToPosition(nextPosition);
        }
        activityAdapter.notifyDataSetChanged();
    }

    /**
     * 货位分页适配器
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows positionList, so the list must be filled before the adapter
            // is attached.
            return positionList.size();
        }


        /**
         * Each page inflates its own goods list and replaces activityRecycleView and
         * activityAdapter, so those fields refer to the most recently created page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // After the first load, creating a page loads its position's goods and marks that
            // position in the popup and the label.
            if (isFrist) {
                getPickGoods(waveId, positionList.get(position).getPositionsId());
                for (int i = 0; i < popupList.size(); i++) {
                    if (popupList.get(i).get("name").equals(positionList.get(position).getPositionsName())) {
                        popupList.get(i).put("check", "yes");
                    } else {
                        popupList.get(i).put("check", "no");
                    }
                }
                listPopupWindow.setNewData(popupList);
                getView().getTvOnLocation().setText(positionList.get(position).getPositionsName());
            }
            // The page layout is inflated without a parent and added to the container below.
            View inflate = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            activityRecycleView = inflate.findViewById(R.id.dis_recycleview);

            SnappingLinearLayoutManager snappingLinearLayoutManager = new SnappingLinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
            activityRecycleView.setLayoutManager(snappingLinearLayoutManager);
            // The page adapter starts from the current goodsList.
            activityAdapter = new RecyclerViewAdapter(goodsList);
            activityRecycleView.setAdapter(activityAdapter);
            container.addView(inflate);
            //条目受控控件点击事件
            activityAdapter.setOnItemChildClickListener((adapter, view, position1) -> {
                // The shortage button offers reassign and shortage. Both record a stock-count plan
                // first, then either act directly or submit pending picks and let pickGoodsFinish
                // run the action afterwards.
                if (view.getId() == R.id.tv_shortage) {
                    // 缺货或者调配
                    DialogUtil.confirm(getView().getActivity(),
                            Util.getString(R.string.dis_shortage_tips),
                            v -> {
                                //调配
                                if (!OnClickUtils.isFirstClick()) {
                                    // A repeated tap is ignored.
                                    return;
                                }
                                // The static skuId is set here so that pickGoodsFinish's callback
                                // can use it after the submit.
                                skuId = goodsList.get(position1).getSkuId();
                                //缺货记录 自建盘点

                                pdPlanCreate(positonBean.getPositionsId(), skuId);
                                // With nothing pending the reassign request goes out directly.
                                if (TextUtils.isEmpty(getPickGoods())) {
                                    //调配
                                    setGoodsShortageReassign(positonBean.getPositionsId(), goodsList.get(position1).getSkuId());
                                } else {
                                    // The reassign label tag makes pickGoodsFinish reassign after
                                    // submitting.
                                    pickGoodsFinish(ALLOCATION_OF_FREIGHT);
                                }
                            },
                            v -> {
                                //缺货
                                if (!OnClickUtils.isFirstClick()) {
                                    // A repeated tap on the shortage action is ignored as well.
                                    return;
                                }
                                skuId = goodsList.get(position1).getSkuId();
                                //缺货记录 自建盘点
                                pdPlanCreate(positonBean.getPositionsId(), skuId);

                                // With nothing pending the shortage is marked directly.
                                if (TextUtils.isEmpty(getPickGoods())) {
                                    //缺货
                                    setGoodsShortage(positonBean.getPositionsId(), goodsList.get(position1).getSkuId());
                                } else {
                                    // The sku id tag is neither "1" nor the reassign label, so
                                    // pickGoodsFinish marks a shortage.
                                    pickGoodsFinish(goodsList.get(position1).getSkuId());
                                }
                            });
                } else if (view.getId() == R.id.et_goods_num) {
                    //批改拣货数量
                    NewWaveGoodsBean.GoodsListBean bean = goodsList.get(position1);
                    // Tapping the count opens an edit dialog bounded by the current, need and
                    // saved counts. The value chosen goes through setCount.
                    DialogUtil.setCount(getView().getActivity(), bean.getPickCount(), bean.getNeedPick(), bean.getOldPickCount(), Util.getString(R.string.dis_pick_number_less_than_prompt),
                            Util.getString(R.string.dis_pick_number_over_cue), data -> {
                                setCount(bean, String.valueOf(data));
                            });
                }
            });
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the inflated views themselves.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 商品适配器
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean, BaseViewHolder> {
        /**
         * Display configuration read once per adapter, and so once per page.
         */
        private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();
        public RecyclerViewAdapter(List<NewWaveGoodsBean.GoodsListBean> data) {
            super(R.layout.dis_item_picking, data);
        }

        /**
         * Binds one goods row: visible fields, selection background, counts, the shortage button,
         * the task area and the batch list.
         */
        @Override
        protected void convert(final BaseViewHolder holder, final NewWaveGoodsBean.GoodsListBean item) {

            // 商品配置
            holder.setVisible(R.id.iv_goods_pic, config.isShowImage());
            holder.setVisible(R.id.tv_goods_name, config.isShowName());
            holder.setVisible(R.id.tv_goods_no, config.isShowNo());
            holder.setVisible(R.id.tv_rule, config.isShowSpec());
            holder.setVisible(R.id.tv_company, config.isShowUnit());
            holder.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());

            // The main barcode is shown or hidden through GoodsAttrShowUtil according to the
            // configuration.
            String showSkuBarcode = item.getMainBarcode();
            GoodsAttrShowUtil.mainBarcode(holder, showSkuBarcode, config.isShowMainBarcode());

            //图片显示
            ImageView imageView = (ImageView) holder.getView(R.id.iv_goods_pic);
            // The selected goods gets the orange highlight.
            if (item.isSelected()) {
                holder.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
            } else {
                holder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
            }
            ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
            imageView.setOnClickListener((iv) -> ShowImageActivity.startActivity(getView().getActivity(), item.getImgUrl()));

            holder.setText(R.id.tv_goods_name, item.getGoodsName());
            holder.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSpecNo() == null ? "" : item.getSpecNo()));
            holder.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));
            CopyTextView copyTextView = holder.getView(R.id.tv_goods_barcode);
            // The barcode is shown through BarcodeUtil.baseBarcode.
            copyTextView.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

            // 未拣完且波次未拣货完成时显示缺货按钮
            if (item.getPickCount() < item.getNeedPick()
                    && dataBean.getWaveStatus() != WAVE_STATUS_PICKED) {
                // The shortage button appears only for unfinished goods in a wave not yet picked.
                holder.setVisible(R.id.tv_shortage, true);
            } else {
                holder.setVisible(R.id.tv_shortage, false);
            }
            holder.setText(R.id.tv_all_num, " / " + CountUtil.countToStr(item.getNeedPick()));
            holder.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
            // A count of zero shows as blank rather than "0".
            holder.setText(R.id.et_goods_num, item.getPickCount() == 0 ? "" : CountUtil.countToStr(item.getPickCount()));
            RecyclerView recyclerView = holder.getView(R.id.recycleview);
            RecyclerView recyclerView_tab = holder.getView(R.id.recycleview_tab);
            // The field is set before initAdapter reads it.
            waveDetailList = item.getWaveDetailList();
            //当需求数等于拣货数时
            if (item.getPickCount() >= item.getNeedPick()) {
                //设置拣货数量背景
                holder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
            } else {
                holder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
            }
            /*针对界面数据处理，防止null 处理*/
            if (item.getIsBatch() == null) {
                // Null flags become "0", so the later "1".equals checks see a value.
                item.setIsBatch("0");
            }

            if (item.getIsSn() == null) {
                item.setIsSn("0");
            }

            // Task details show only in the pick-and-sort style, when details exist and the wave
            // is not same-goods.
            if ("边拣边分".equals(pickSetBean.getWavePickStytle()) && waveDetailList != null && !isSameGoods) {
                //显示任务
                holder.setVisible(R.id.rl_layout, true);

                // The text style uses the three-column text grid; any other style uses the graphic
                // grid with paneNum columns.
                if ("文字分布".equals(pickSetBean.getPickStyle())) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView_tab.setVisibility(View.GONE);
                    // A new grid adapter is created for each bind and then given this row's
                    // details.
                    initAdapter(recyclerView);
                    adapter.setNewData(waveDetailList);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    recyclerView_tab.setVisibility(View.VISIBLE);
                    // Clears the child views before the graphic grid adapter is set again.
                    recyclerView_tab.removeAllViews();
                    setRecycleView(recyclerView_tab, waveDetailList);
                }
            } else {
                holder.setVisible(R.id.rl_layout, false);
            }

            // A batch adapter is built for every row, batch-managed or not.
            RecyclerView batchRecycleview = holder.getView(R.id.batch_recycleview);
            //批次选择拣货数量
            setBatchAdapter(batchRecycleview, item);
            // Only batch goods show the batch list, loaded with the row's own batches.
            if ("1".equals(item.getIsBatch())) {
                holder.setVisible(R.id.text, true);
                holder.setVisible(R.id.batch_recycleview, true);
                // batchAdapter is the adapter just built for this row by setBatchAdapter.
                batchAdapter.setNewData(item.getBatchInfoList());
            } else {
                holder.setVisible(R.id.text, false);
                holder.setVisible(R.id.batch_recycleview, false);
                dataBean.getWaveStatus();
            }
        }
    }
}
