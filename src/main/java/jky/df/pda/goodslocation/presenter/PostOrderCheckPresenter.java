/*
 * Drives a post-order check screen that is fed by scanned text. A scan is queried through
 * getWaveOrOrderInfo, then getFlagInfo loads flag names, then verifyOrder fills the shared orders
 * list. verifyOrder shows the result either as a wave, with one ViewPager page per order, or as a
 * single order's goods list. The pager callbacks, the goods adapter, both popups and every print
 * path read orders and often orders.get(0), so they depend on a query having succeeded first. A
 * goods tab merges the wave's lines by SKU and fetches assist-unit text for them. Printing has
 * tag, wave and order branches, and a handover option can capture a hand-written signature, upload
 * it and save its URL against the wave.
 */
package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.PrintLabelBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.dialog.PrintLogisticsHandoverOrderDialog;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.PicUpLoadUrlBean;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.CloseUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ViewInvoiceSettingActivity;
import jky.df.pda.goodslocation.bean.EventMsg;
import jky.df.pda.goodslocation.bean.PostOrderBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationCheckCache;
import jky.df.pda.goodslocation.cache.InvoicePrintBean;
import jky.df.pda.goodslocation.cache.InvoicePrintBeanCache;
import jky.df.pda.goodslocation.dialogs.HandWrittenSignatureDialog;
import jky.df.pda.goodslocation.model.PostOrderCheckModel;
import jky.df.pda.goodslocation.presenter.helper.DetailPageAdapter;
import jky.df.pda.goodslocation.view.PostOrderCheckView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter whose state is rebuilt on every successful scan: reset() clears the goods-tab data,
 * and verifyOrder replaces orders and decides between wave and single-order display. It registers
 * itself on EventBus in init and unregisters in onDestroy.
 */
public class PostOrderCheckPresenter extends BasePresenter<PostOrderCheckView> {
    private HeadPopupWindow popupWindow;
    private HeadPopupWindow seriWindow;
    /**
     * Labels offered by the serial popup. In wave mode it holds each order's row number, in the
     * same order as the pages. In goods mode it holds each merged goods line's name, in the same
     * order as the adapter rows. The popup keeps a reference to this same list, so it is cleared
     * and refilled in place rather than replaced.
     */
    private final List<String> seriArray = new ArrayList<>();
    private List<String> popArray;
    private BaseQuickAdapter<PostOrderBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    /**
     * Big-picture mode flag, persisted under POST_ORDER_CHECK_BIG_PIC. The goods adapter reads it
     * directly. Wave pages receive it only through the "imageModel" EventMsg.
     */
    private boolean imageModel = false;
    private PostOrderCheckModel mModel;
    /**
     * True while the wave (per-order pager) tab is shown. False on the goods tab or for a single
     * non-wave order. It decides whether popup selections move the pager or the goods list.
     */
    private boolean isWaveModel = true;
    /**
     * Orders from the last successful query. Most paths index orders.get(0) without checking that
     * the list is non-empty, so they must run only after verifyOrder has filled it.
     */
    private List<PostOrderBean> orders = new ArrayList<>();
    /**
     * Goods lines of all wave orders merged by SKU, built lazily by tvGoodsShow. Its being empty
     * is what tells tvGoodsShow to rebuild it, and reset() empties it on each new successful
     * query.
     */
    private final List<PostOrderBean.GoodsListBean> goodsList = new ArrayList<>();
    /**
     * Index of the highlighted goods row in goods mode. It is set from the serial popup and
     * compared with adapter positions in convert.
     */
    private int mPosition = 0;
    /**
     * Pager index recorded when a drag starts. If the pager is still on the same page when it
     * becomes idle, the swipe is taken as an attempt to go past an end.
     */
    private int page = 0;
    /**
     * Set when a page change is made by code (the next button or the popup) so that the
     * wrap-around logic in onPageScrollStateChanged skips that change. It is cleared on the next
     * idle state.
     */
    private boolean nextSelect = false;
    private FragmentManager fm;
    /**
     * Query type sent with each search. It is updated from the first returned order and persisted
     * under postOrderSearchMark in onDestroy, so the next session starts with the last type used.
     * It may become null if the server returns none.
     */
    private Integer mQueryType;
    private InvoicePrintBean printBean;
    /**
     * Scratch set of distinct SKU ids, rebuilt on each assist-unit response to size and key the
     * grouping map.
     */
    private final Set<String> skuidSet = new HashSet<>();
    private List<ErpSkuUnitInfo> unitInfos;
    private boolean firstSearch = true;//是第一次查询
    private boolean isShowInvoiceInfo;//控制是否开启开单信息设置
    /**
     * Flag id to flag name lookup, shared by all orders of the current result. It is refilled only
     * when the flags request succeeds.
     */
    private final Map<String,String> flagDataMap = new HashMap<>();
    private PrintCheckUtil printCheckUtil;
    private PrintLogisticsHandoverOrderDialog printLogisticsHandoverOrderDialog;
    private PrintOrderBean printOrderBean;

    //商品信息显示设置
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

    @Override
    public void init() {
        mModel = new PostOrderCheckModel();
        // The stored search mark is parsed back to an integer. "0" is the default when nothing has
        // been saved yet.
        mQueryType = NumberUtil.parseInt(DFCacheHelper.getString("postOrderSearchMark", "0"));
        fm = getView().getActivity().getSupportFragmentManager();
        imageModel = BooleanCache.getBoolean("POST_ORDER_CHECK_BIG_PIC", false);
        // Scan results are handled here. The field is cleared before querying so the next scan
        // starts empty, and blank results are ignored.
        getView().getScanEdit().setOnScanListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                getView().getScanEdit().setText("");
                getWaveOrOrderInfo(result);
            }
            return false;
        });
        getView().getIvDown().setOnClickListener(v -> {
            // The dropdown opens when a wave has several orders, or when the goods tab has more
            // than one merged line. A single item gives it nothing to choose from.
            boolean hasMultiple = !isWaveModel && goodsList.size() > 1;
            if (orders.size() > 1 || hasMultiple) {
                showSeriPopView();
            }
        });
        initClickListen();
        initAssistInfoShowOrHideListener();
        inGoodsAdapter();
        // Page-select and scroll-state callbacks keep the header (total, logistics number, serial,
        // owner, flags) in step with the visible wave order and make the pager wrap around at both
        // ends.
        getView().getViewPage().setOffscreenPageLimit(1);
        getView().getViewPage().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Totals the sell counts of the selected order with the BigDecimal-based add. For
                // example, lines of 1.5 and 2 give 3.5 without double rounding drift.
                double total = 0;
                for (PostOrderBean.GoodsListBean good : orders.get(i).getGoodsList()) {
                    total = add(total, NumberUtil.parseDouble(good.getSellCount()));
                }
                getView().getTvTotalCount().setText(String.format(Util.getString(R.string.location_total_count), CountUtil.countToStr(total)));
                getView().setOrderNo(orders.get(i).getLogisticNo());
                // Guard in case seriArray is out of step with the pages, for example while the
                // goods tab has filled it with goods names.
                String order = (i < seriArray.size()) ? seriArray.get(i) : "";
                getView().getTvOrderSerial().setText(order);
                getView().getTvOwner().setText(StringUtil.val(orders.get(i).getOwnerName()));
                // 设置旗帜名称
                getView().getOrderFlag().setText(getFlagNames(orders.get(i).getFlagIds()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // A drag (state 1) records the page. Returning to idle (state 0) on that same page
                // means the swipe did not move, so the pager jumps: from page 0 to the last order,
                // or from any other page to 0. With 4 orders, a failed swipe on page 3 lands on
                // page 0.
                if (!nextSelect) {
                    if (i == 1) {
                        page = getView().getViewPage().getCurrentItem();
                    }
                    if (i == 0 && page == getView().getViewPage().getCurrentItem()) {
                        if (page == 0) {
                            getView().getViewPage().setCurrentItem(orders.size() - 1);
                        } else {
                            getView().getViewPage().setCurrentItem(0);
                        }
                    }
                } else if (i == 0) {
                    // The programmatic move has finished settling, so user swipes get the
                    // wrap-around behaviour again.
                    nextSelect = false;
                }
            }
        });
        //配置PDA扫码枪
        if (PdaTypeUtil.isWdgjNormal()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.LOGISTIC, Hint.SENDER));
        }
        EventBus.getDefault().register(this);
    }

    private void initClickListen() {
        getView().getTvWaveTag().setOnClickListener(v -> {
            // Switching back to the wave tab rebuilds seriArray from order row numbers, because
            // the goods tab overwrote it with goods names.
            isWaveModel = true;
            seriArray.clear();
            for (int i = 0; i < orders.size(); i++) {
                seriArray.add(orders.get(i).getRowNo() + "");
            }
            if (seriArray.size() > 1) {
                getView().getIvDown().setVisibility(View.VISIBLE);
                getView().getTvNext().setVisibility(View.VISIBLE);
            } else {
                getView().getIvDown().setVisibility(View.GONE);
                getView().getTvNext().setVisibility(View.GONE);
            }
            getView().getRlOrderTitle().setVisibility(View.VISIBLE);
            // The serial shown is taken by the pager's current page, so it matches the visible
            // order.
            getView().getTvOrderSerial().setText("" + seriArray.get(getView().getViewPage().getCurrentItem()));
            getView().getLlWaveView().setVisibility(View.VISIBLE);
            getView().getList().setVisibility(View.GONE);
            getView().getLlOrderFlag().setVisibility(View.VISIBLE);
            getView().getTvWaveTag().setBackgroundColor(ContextCompat.getColor(getView().getActivity(), R.color.color_blue));
            getView().getTvGoodsTag().setBackgroundColor(ContextCompat.getColor(getView().getActivity(), R.color.white));
            getView().getTvOwner().setText(StringUtil.val(orders.get(getView().getViewPage().getCurrentItem()).getOwnerName()));
            // 设置旗帜名称
            getView().getOrderFlag().setText(getFlagNames(orders.get(getView().getViewPage().getCurrentItem()).getFlagIds()));
            // Wave pages are separate fragments, so the current image mode is broadcast for them
            // to apply.
            EventBus.getDefault().post(new EventMsg("imageModel", imageModel));
        });
        // Goods tab. seriArray is cleared here and refilled with goods names, either by
        // tvGoodsShow or by the assist-unit callback.
        getView().getTvGoodsTag().setOnClickListener(v -> {
            isWaveModel = false;
            seriArray.clear();
            getView().getLlOrderFlag().setVisibility(View.GONE);
            tvGoodsShow();
        });
        // Next advances one page and wraps from the last order back to 0. With 3 orders: 0 to 1, 1
        // to 2, 2 to 0.
        getView().getTvNext().setOnClickListener(v -> {
            int index = getView().getViewPage().getCurrentItem();
            if (index == orders.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            // Marked as a programmatic move so the scroll-state listener does not treat it as an
            // edge swipe.
            nextSelect = true;
            getView().getViewPage().setCurrentItem(index);
        });
        // 点开展示完整客服备注
        getView().getLayoutCustomerServiceNotes().setOnClickListener(link -> {
            String customerServiceNotesView = getView().getCustomerServiceNotesView().getText().toString();
            if (!TextUtils.isEmpty(customerServiceNotesView)) {
                // Checks the note's last laid-out line for ellipsized characters. The full-text
                // dialog opens only when the text is actually cut off. The same check is repeated
                // below for customer notes, additional notes and flags.
                int ellipsisCount = getView().getCustomerServiceNotesView()
                        .getLayout()
                        .getEllipsisCount(
                                getView().getCustomerServiceNotesView().getLineCount() - 1);
                if (ellipsisCount > 0) {
                    DialogUtil.tip(getView().getActivity(), customerServiceNotesView);
                }
            }
        });
        // 点开展示完整客户备注
        getView().getLayoutCustomerNote().setOnClickListener(link -> {
            String customerNoteView = getView().getCustomerNoteView().getText().toString();
            if (!TextUtils.isEmpty(customerNoteView)) {
                int ellipsisCount = getView().getCustomerNoteView()
                        .getLayout()
                        .getEllipsisCount(
                                getView().getCustomerNoteView().getLineCount() - 1);
                if (ellipsisCount > 0) {
                    DialogUtil.tip(getView().getActivity(), customerNoteView);
                }
            }
        });
        // 点开展示完整追加备注
        getView().getLayoutAdditionalNotes().setOnClickListener(link -> {
            String additionalNotesView = getView().getAdditionalNotesView().getText().toString();
            if (!TextUtils.isEmpty(additionalNotesView)) {
                int ellipsisCount = getView().getAdditionalNotesView()
                        .getLayout()
                        .getEllipsisCount(
                                getView().getAdditionalNotesView().getLineCount() - 1);
                if (ellipsisCount > 0) {
                    DialogUtil.tip(getView().getActivity(), additionalNotesView);
                }
            }
        });
        // 点开展示完整旗帜
        getView().getLlOrderFlag().setOnClickListener(link -> {
            String orderFlag = getView().getOrderFlag().getText().toString();
            if (!TextUtils.isEmpty(orderFlag)) {
                int ellipsisCount = getView().getOrderFlag()
                        .getLayout()
                        .getEllipsisCount(
                                getView().getOrderFlag().getLineCount() - 1);
                if (ellipsisCount > 0) {
                    DialogUtil.tip(getView().getActivity(), orderFlag);
                }
            }
        });

        // Print helpers, the signature dialog and the main-thread handler are created once per
        // presenter and reused by the print and handover paths.
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printTagManager = new PrintTagManager(getView().getActivity());
        signatureDialog = new HandWrittenSignatureDialog(getView().getActivity());
        mHandler = new Handler(Looper.getMainLooper());
        // Signature submit. hideView runs first, then after 300 ms on the main thread the dialog
        // window's decor view is drawn into a bitmap. The bitmap is drawn before dismiss because
        // the capture reads the dialog's still-attached window.
        signatureDialog.setSubmitOnclicklistener(v -> {
            signatureDialog.hideView();
            mHandler.postDelayed(() -> {
                View decorview = signatureDialog.getWindow().getDecorView();
                // The bitmap matches the decor view's current width and height in ARGB_8888, so a
                // view that has not been laid out (zero size) cannot be captured.
                final Bitmap bitmap = Bitmap.createBitmap(decorview.getWidth(), decorview.getHeight(), Bitmap.Config.ARGB_8888);
                decorview.draw(new Canvas(bitmap));// 把签名窗口绘制到位图中
                getView().showProgress(true);
                signatureDialog.dismiss();
                // Saving and uploading run on the thread pool. The file is named after the first
                // order's wave number, so a new signature for the same wave replaces the earlier
                // file.
                ThreadPoolUtil.getInstance().execute(() -> saveBitmap(bitmap, orders.get(0).getWaveNo() + ".JPG"));
            }, 300);
        });
    }

    private void doPrintWave() {
        // The tag-label print type has two branches. With PC printing, one request is made per
        // order. Otherwise, one request is made per goods line, with its own print count.
        if ("吊牌标签".equals(printBean.getPrintOrderType())) {
            List<PrintBarCodeBean> data = new ArrayList<>();
            // The PC branch sends one bean per order, so the printing side resolves the goods
            // itself.
            if (PrintTypeCache.getPrint().isPrintByPc()) {
                for (PostOrderBean po : orders) {
                    PrintBarCodeBean printBar = new PrintBarCodeBean();
                    printBar.setOrderNo(po.getOrderNo());
                    printBar.setOrderId(po.getOrderId());
                    printBar.setFunctionName(Util.getString(df.jky.pda.common.R.string.common_goods_post_order_check));
                    printBar.setIsFit(printBean.isIsfit() ? 1 : 0);
                    // A blank custom count falls back to "1". When the count type is the
                    // goods-quantity option, the count is cleared to null instead.
                    String customizePrintCount = TextUtils.isEmpty(printBean.getCustomizePrintCount()) ? "1" : printBean.getCustomizePrintCount();
                    if (printBean.getPrintCountType().equals("货品数量")) {
                        customizePrintCount = null;
                    }
                    printBar.setGoodCount(customizePrintCount);
                    data.add(printBar);
                }
            } else {
                for (PostOrderBean order : orders) {
                    for (PostOrderBean.GoodsListBean goodsListBean : order.getGoodsList()) {
                        PrintBarCodeBean printBar = new PrintBarCodeBean();
                        printBar.setSkuId(goodsListBean.getSkuId());
                        // The local branch asks PrintTagManager.getPrintCount for a label count
                        // derived from the line's sell count, and creates one bean per goods line
                        // across all orders.
                        int count = PrintTagManager.getPrintCount(NumberUtil.parseDouble(goodsListBean.getSellCount()));
                        printBar.setPrintCount(count);
                        printBar.setBatchNo("");
                        printBar.setGoodsNo(goodsListBean.getGoodsNo());
                        printBar.setSkuName(goodsListBean.getSkuName());
                        data.add(printBar);
                    }
                }
            }

            printTagManager.receiptPrint(data, null);
        } else {
            //小票和波次单
            if (orders.get(0).getIsWave() == 1) {
                // Wave printing relies on printWaveManager, which startPrint creates just before
                // calling here for wave results.
                printWaveManager.setPrintType(printBean.getPrintOrderType());
                printWaveManager.getWaveLogisticOrder();
            } else {
                // Single-order printing first builds the print bean from the first order. The
                // logistics record for that order is then fetched, because its platform code must
                // be set on printCheckUtil before printing.
                printOrderBean = new PrintOrderBean(orders.get(0).getOrderId(), orders.get(0).getShopId(),
                        orders.get(0).getLogisticId(), orders.get(0).getLogisticNo(), null, "order", printBean.getPrintOrderType(), null,orders.get(0).getOrderNo());
                printOrderBean.setLogisticName(StringUtil.val(orders.get(0).getLogisticName()));
                getListorderLogistic(orders.get(0).getOrderId());
            }
        }
    }

    private void getListorderLogistic(final String packOrOrderId){
        // The order id is wrapped in square brackets to form a one-element list string for the
        // request.
        CommonModel.getListorderLogistic("[" + packOrOrderId + "]", new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                // Only a 200 response is acted on. It takes the platform code of the first
                // returned record. An empty list is routed to onError so the user sees a no-data
                // message.
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        String platformCode = response.getResult().getData().get(0).getPlatformCode();
                        printCheckUtil.setPlatformCode(platformCode);
                        printCheckUtil.printLogisticsAndInvoice(printOrderBean, printBean.getPrintOrderType());
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Print settings are re-read from the cache on every resume, so changes made in
        // ViewInvoiceSettingActivity (opened from the popup) take effect on return.
        printBean = InvoicePrintBeanCache.getPrint();
        isShowInvoiceInfo = printBean.isShowInvoiceInfo();
        // Order-info notes are only shown for non-wave results, so they are refreshed here only
        // when a single order is loaded.
        if (!CollectionUtil.isEmpty(orders) && orders.get(0).getIsWave() != 1) {
            setInvoiceInfoShow();
        }
    }

    private void tvGoodsShow() {
        StringBuilder stringBuilder = new StringBuilder();
        // goodsList is built once per query. Later visits to the goods tab reuse it and only
        // refill seriArray and the views.
        if (goodsList.size() == 0) {
            // Goods lines are cloned, so merging counts and layouts does not change the beans the
            // wave pages show.
            List<PostOrderBean.GoodsListBean> another = new ArrayList<>();
            for (PostOrderBean bean : orders) {
                for (PostOrderBean.GoodsListBean goodsListBean : bean.getGoodsList()) {
                    another.add(goodsListBean.clone());
                }
                // Owner names are joined with commas and added once each. The containment check is
                // a substring test, so a name that is part of an already-added name is also
                // skipped.
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(StringUtil.val(bean.getOwnerName()));
                } else {
                    if (!stringBuilder.toString().contains(StringUtil.val(bean.getOwnerName()))) {
                        stringBuilder.append(",").append(StringUtil.val(bean.getOwnerName()));
                    }
                }
            }
            // Merges lines with the same SKU. Take rows 1 (SKU A, 2), 2 (SKU B, 1) and 3 (SKU A,
            // 3). Row 1 absorbs row 3, becoming layout "(1) x 2,(3) x 3" with count 5, and both
            // rows are flagged. Row 2 stays "(2) x 1". Row 3 is then skipped, so goodsList ends up
            // as [A, B].
            for (PostOrderBean.GoodsListBean goodsListBean : another) {
                if (goodsListBean.isHasAddCount()) {
                    continue;
                }
                // The first entry of the layout text records this line's own row and count.
                // Matching lines are appended after it.
                goodsListBean.setLayout("(" + goodsListBean.getRowNo() + ") x " + CountUtil.countToStr(goodsListBean.getSellCount()));
                for (PostOrderBean.GoodsListBean goodsListBean1 : another) {
                    if (goodsListBean == goodsListBean1) {
                        continue;
                    }
                    if (goodsListBean1.isHasAddCount()) {
                        continue;
                    }
                    // Every later unmerged line with an equal SKU id is folded in, so three or
                    // more copies all merge into the first one. A line with no match keeps
                    // hasAddCount false but is still added to goodsList.
                    if (goodsListBean.getSkuId().equals(goodsListBean1.getSkuId())) {
                        goodsListBean.setHasAddCount(true);
                        goodsListBean1.setHasAddCount(true);

                        goodsListBean.setLayout(goodsListBean.getLayout() + ",(" + goodsListBean1.getRowNo() + ") x " + CountUtil.countToStr(goodsListBean1.getSellCount()));
                        // Counts are summed with the BigDecimal add and formatted back to text
                        // through CountUtil.
                        goodsListBean.setSellCount(CountUtil.countToStr(add(NumberUtil.parseDouble(goodsListBean1.getSellCount()),
                                NumberUtil.parseDouble(goodsListBean.getSellCount())) + ""));
                        // Position strings are concatenated with commas, and empty ones are
                        // skipped. Repeated positions are summed afterwards by mergeSamePositions.
                        if (TextUtils.isEmpty(goodsListBean.getPositionsName())) {
                            goodsListBean.setPositionsName(goodsListBean1.getPositionsName());
                        } else {
                            if (!TextUtils.isEmpty(goodsListBean1.getPositionsName())) {
                                goodsListBean.setPositionsName(goodsListBean.getPositionsName() + "," + goodsListBean1.getPositionsName());
                            }
                        }
                    }
                }
                goodsList.add(goodsListBean);
            }
            StringBuilder skuids = new StringBuilder();
            // Builds a comma-separated list of non-empty SKU ids for the assist-unit request, and
            // collapses repeated positions on each merged line.
            for (PostOrderBean.GoodsListBean goodsListBean : goodsList) {
                if (!TextUtils.isEmpty(goodsListBean.getSkuId())) {
                    if (TextUtils.isEmpty(skuids.toString())) {
                        skuids.append(goodsListBean.getSkuId());
                    } else {
                        skuids.append(",").append(goodsListBean.getSkuId());
                    }
                }
                // 处理货品位置显示相加的问题
                goodsListBean.setPositionsName(mergeSamePositions(goodsListBean.getPositionsName()));
            }
            // The remaining goods-tab UI (serial list, visibility and adapter data) is applied in
            // this request's onComplete, after the assist-unit text has been filled in.
            assistUnitListConvert(skuids.toString());
            getView().getTvOwner().setText(stringBuilder.toString());
        } else {
            // goodsList already exists, so only the owner text, the serial labels and the views
            // need refreshing.
            for (PostOrderBean bean : orders) {
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(StringUtil.val(bean.getOwnerName()));
                } else {
                    if (!stringBuilder.toString().contains(StringUtil.val(bean.getOwnerName()))) {
                        stringBuilder.append(",").append(StringUtil.val(bean.getOwnerName()));
                    }
                }
            }
            for (PostOrderBean.GoodsListBean bean : goodsList) {
                seriArray.add(bean.getGoodsName());
            }
            if (goodsList.size() > 1) {
                getView().getIvDown().setVisibility(View.VISIBLE);
            } else {
                getView().getIvDown().setVisibility(View.GONE);
            }
            getView().getRlOrderTitle().setVisibility(View.GONE);
            // Assumes goodsList is non-empty so that mPosition, which is 0 after reset(), indexes
            // into seriArray.
            getView().getTvOrderSerial().setText(seriArray.get(mPosition));
            getView().getLlWaveView().setVisibility(View.GONE);
            getView().getList().setVisibility(View.VISIBLE);
            getView().getTvNext().setVisibility(View.GONE);
            getView().getTvWaveTag().setBackgroundColor(ContextCompat.getColor(getView().getActivity(), R.color.white));
            getView().getTvGoodsTag().setBackgroundColor(ContextCompat.getColor(getView().getActivity(), R.color.color_blue));
            getView().getTvOwner().setText(stringBuilder.toString());
            if (orders.size() > 0) {
                // setNewData is skipped when no orders are loaded.
                simpleAdapter.setNewData(goodsList);
            }
        }

    }

    private void setGoodsInfoShowSetting(final BaseViewHolder helper) {
        // Applies the goods-attribute display config. It runs after convert's own visibility
        // calls, so the config overrides them. For example, the large image shows only when both
        // showImage and imageModel are true.
        boolean showName = mGoodsConfig.isShowName();
        helper.setVisible(R.id.tv_goods_name, showName);
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        boolean showImage = mGoodsConfig.isShowImage();
        // Exactly one of the two image views can be visible for a given imageModel, and neither is
        // visible when images are turned off.
        helper.setVisible(R.id.iv_image, showImage && imageModel);
        helper.setVisible(R.id.iv_image_small, showImage && !imageModel);
    }

    private void inGoodsAdapter() {
        // Adapter for the goods list, used both for a single order's lines and for the merged wave
        // goods. Each row gets a nested batch list.
        simpleAdapter = new BaseQuickAdapter<PostOrderBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_post_check_goods) {
            @Override
            protected void convert(final BaseViewHolder helper, final PostOrderBean.GoodsListBean item) {
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.common_g_unit) + "：" + item.getUnit());
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.common_specs) + item.getSkuName());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + item.getGoodsNo());
                helper.setText(R.id.tv_big_count, Util.getString(R.string.location_goods_count) + CountUtil.countToStr(item.getSellCount()));
                // BarcodeUtil.baseBarcode produces the barcode text that is displayed.
                helper.setText(R.id.tv_barcode, Util.getString(R.string.location_goods_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
                ImageView imageView = helper.getView(R.id.iv_image_small);
                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
                // The large-image URL is stored on the thumbnail view as a tag, so the child click
                // handler can open it without looking up the item.
                imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                helper.setVisible(R.id.iv_image, imageModel);
                helper.setVisible(R.id.iv_image_small, !imageModel);
                helper.addOnClickListener(R.id.iv_image_small);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                //商品信息显示设置
                setGoodsInfoShowSetting(helper);
                //商品主条码展示
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                //辅单位
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));
                // The row at mPosition gets the highlighted background. notifyDataSetChanged after
                // a popup selection moves the highlight.
                helper.setBackgroundRes(R.id.item_contain, mPosition == helper.getAdapterPosition() ?
                        R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                if (imageModel) {
                    ImageUtil.setImage((ImageView) helper.getView(R.id.iv_image), ImageBeanUtil.getLargeUrl(item.getImg()));
                }
                if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                    helper.setVisible(R.id.layout_batch, true);
                    helper.setVisible(R.id.v_line, true);
                } else {
                    helper.setVisible(R.id.layout_batch, false);
                    helper.setVisible(R.id.v_line, false);
                }


                // Layout text (row numbers and counts) exists only for merged wave goods, so it is
                // shown only for a wave result on the goods tab.
                if (orders.get(0).getIsWave() == 1 && !isWaveModel) {
                    helper.setVisible(R.id.tv_goods_layout, true);
                    helper.setText(R.id.tv_goods_layout, Util.getString(R.string.location_goods_layout) + item.getLayout());
                } else {
                    helper.setVisible(R.id.tv_goods_layout, false);
                }
                helper.setVisible(R.id.tv_goods_position, !TextUtils.isEmpty(item.getPositionsName()));
                helper.setText(R.id.tv_goods_position, " ：" + item.getPositionsName());
                // A new nested batch adapter and layout manager are set on every bind, with the
                // item's batch list as data. Scrolling is handed to the outer list.
                RecyclerView batchRecyclerView = helper.getView(R.id.recycleview);
                batchRecyclerView.setHasFixedSize(true);
                batchRecyclerView.setNestedScrollingEnabled(false);
                batchRecyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                batchRecyclerView.setAdapter(new BaseQuickAdapter<PostOrderBean.BatchBean, BaseViewHolder>(R.layout.location_item_batch, item.getBatchList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, PostOrderBean.BatchBean item) {
                        helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo() + " ) x " + CountUtil.countToStr(item.getBatchCount()));
                    }
                });
            }
        };
        setAdapter();
    }

    private void setAdapter() {
        // Thumbnail taps open the full image, using the URL stored in the view's tag during
        // convert.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getList().setLayoutManager(manager);
        getView().getList().setAdapter(simpleAdapter);
    }

    private void showSeriPopView() {
        // The serial popup is built once. Later calls only refresh it from seriArray before
        // showing it.
        if (seriWindow == null) {
            seriWindow = new HeadPopupWindow(seriArray);
            seriWindow.initPope();
            // A selection in wave mode moves the pager and flags the move as programmatic. In
            // goods mode it highlights and scrolls to that goods row.
            seriWindow.setOnItemClicklistener(item -> {
                    getView().getTvOrderSerial().setText(seriArray.get(item));
                    if (isWaveModel) {
                        setWaveCurrentItem(item, true);
                    } else {
                        mPosition = item;
                        if (orders.size() > 0 ) {
                            simpleAdapter.notifyDataSetChanged();
                            getView().getList().smoothScrollToPosition(item);
                        }
                    }
            });
        }
        seriWindow.setNewData(seriArray);
        seriWindow.show(getView().getTvOrderSerial());
    }

    /**
     * The pager is moved first, then nextSelect is set. Callers pass true for user-requested jumps
     * and false after a new query.
     */
    private void setWaveCurrentItem(int item, boolean nextSelect) {
        getView().getViewPage().setCurrentItem(item);
        this.nextSelect = nextSelect;
    }

    public void showPopView(View v) {
        // Rebuilds the menu each time from the cached image mode and the current print settings.
        // Index 0 is the mode toggle, index 1 is settings, and the optional items follow: print,
        // then the wave-only handover entry.
        imageModel = BooleanCache.getBoolean("POST_ORDER_CHECK_BIG_PIC", false);
        popArray = new ArrayList<>();
        if (imageModel) {
            popArray.add(Util.getString(R.string.location_goods_convention_mode));
        } else {
            popArray.add(Util.getString(R.string.location_goods_big_pic_mode));
        }
        popArray.add(Util.getString(R.string.common_local_setting));
        if (printBean.isPrintEnable()) {
            popArray.add(Util.getString(R.string.common_printed_documents));
        }
        // The handover entry is offered only when a wave result is loaded.
        if (!CollectionUtil.isEmpty(orders) && orders.get(0).getIsWave() == 1) {
            //物流交接单打印
            popArray.add("生成物流交接单");
        }
        popupWindow = new HeadPopupWindow(popArray);
        popupWindow.initPope();
        popupWindow.setOnItemClicklistener(item -> {
            // Toggles image mode. The first label is removed and the opposite mode's label is
            // appended. Wave fragments are notified by event, while the goods list is rebound
            // directly. The new mode is persisted for later sessions.
            if (item == 0) {
                imageModel = !imageModel;
                popArray.remove(0);
                popArray.add(Util.getString(imageModel ? R.string.location_goods_convention_mode : R.string.location_goods_big_pic_mode));
                popupWindow.refreshData();
                if (isWaveModel) {
                    EventBus.getDefault().post(new EventMsg("imageModel", imageModel));
                } else {
                    if (orders.size() > 0 ) {
                        simpleAdapter.notifyDataSetChanged();
                    }
                }
                BooleanCache.putBoolean("POST_ORDER_CHECK_BIG_PIC", imageModel);
            } else if (item == 1) {
                Intent intent = new Intent(getView().getActivity(), ViewInvoiceSettingActivity.class);
                getView().getActivity().startActivity(intent);
            } else if (popArray.get(item).equals(Util.getString(R.string.common_printed_documents))) {
                if (CollectionUtil.isEmpty(orders)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_scan_order_first));
                    return;
                }
                startPrint();
            } else {
                // The handover dialog is created once. Its two options are print handover order
                // (index 0) and manual signature (index 1).
                if (printLogisticsHandoverOrderDialog == null) {
                    printLogisticsHandoverOrderDialog = new PrintLogisticsHandoverOrderDialog(getView().getActivity());
                    List<PrintLabelBean> labelBeanList = new ArrayList<>();
                    labelBeanList.add(new PrintLabelBean(true, Util.getString(R.string.dialog_print_logistics_handover_order), 0, 0, ""));
                    labelBeanList.add(new PrintLabelBean(true, Util.getString(R.string.dialog_manual_signature), 0, 0, ""));
                    printLogisticsHandoverOrderDialog.setLabelBeanList(labelBeanList);
                    printLogisticsHandoverOrderDialog.setSubmitListener(list -> {
                        // The print bean is built from the first order's wave id and wave number.
                        printOrderBean = new PrintOrderBean(orders.get(0).getWaveId(), orders.get(0).getWaveNo(), 1);
                        printHandOverOrder = list.get(0).isChoose();
                        // When a signature is requested, printing waits until the signature has
                        // been uploaded and saved, and printHandOverOrder carries the choice
                        // forward. Without a signature, printing happens straight away if chosen.
                        // With neither option chosen, nothing happens.
                        if (list.get(1).isChoose()) {
                            signatureDialog.reset();
                            signatureDialog.show();
                        } else if (list.get(0).isChoose()) {
                            printCheckUtil.printLogisticsHandoverOrderByPc(printOrderBean);
                        }

                    });
                }
                printLogisticsHandoverOrderDialog.show();
            }
        });
        popupWindow.show(v);
    }

    private void getWaveOrOrderInfo(final String logisticOrder) {
        // When orders are loaded and printing is enabled, scanning the configured print function
        // code, compared case-insensitively, triggers a print instead of a new query.
        if (!CollectionUtil.isEmpty(orders) && printBean.isPrintEnable() && logisticOrder.equalsIgnoreCase(printBean.getPrintFunctionCode())) {
            startPrint();
            return;
        }
        getView().showProgress(true);
        // The progress indicator is turned off on every response. The next step is getFlagInfo,
        // which also leads to verifyOrder.
        mModel.getWaveOrOrderInfo(logisticOrder, mQueryType, new DFHttpCallBack<DFResponse<List<PostOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<PostOrderBean>> response) {
                getView().showProgress(false);
                if (response.getCode() != 200) {
                    // A failed query is retried once with InterceptUtil.interceptOrder applied to
                    // the scanned text. A second failure shows the server message and re-arms the
                    // retry for the next scan.
                    if (firstSearch) {
                        getWaveOrOrderInfo(InterceptUtil.interceptOrder(logisticOrder));
                        firstSearch = false;
                    } else {
                        firstSearch = true;
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                    return;
                }
                // The response is a 200, so the previous result's goods-tab state is cleared
                // before the new data is handled.
                reset();

                List<PostOrderBean> result = response.getResult().getData();
                if (result != null && result.size() > 0) {
                    // queryType 为 1 时，页面不显示
                    Integer type = result.get(0).getQueryType();
                    // Orders returned with query type 1 are not displayed. The scan fails with a
                    // check-the-number message, and orders is replaced by an empty list.
                    if (type != null && type == 1) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_scan_no_err_suggest_check, response));
                        orders = new ArrayList<>();
                        return;
                    }

                    // The type returned by the server becomes the type for the next query and for
                    // the persisted search mark.
                    mQueryType = type;

                    // 获取旗帜信息.
                    getFlagInfo(logisticOrder, result);
                } else {
                    // A 200 response with no orders counts as a failed scan.
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                firstSearch = true;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    private void getFlagInfo(String logisticOrder, List<PostOrderBean> result){
        getView().showProgress(true);
        // The flag list is fetched on every scan. The outcome does not decide whether the orders
        // are shown.
        mModel.getFlags(new DFHttpCallBack<DFResponse<Map<String,List<FlagDataBean>>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Map<String,List<FlagDataBean>>> response) {
                // On a successful response the lookup is rebuilt from every group's flags, and a
                // later id overwrites an earlier one. On an unsuccessful response the map keeps
                // its previous contents.
                if (response.isSuccess()) {
                    Map<String,List<FlagDataBean>>  flagDataBeanMap = response.getResult().getData();
                    flagDataMap.clear();
                    if (flagDataBeanMap != null&& flagDataBeanMap.size() > 0) {
                        Collection<List<FlagDataBean>> resultValues = flagDataBeanMap.values();
                        if(resultValues.size() > 0){
                            Iterator<List<FlagDataBean>> iterator = resultValues.iterator();
                            for(;iterator.hasNext();){
                                List<FlagDataBean> resultValue = iterator.next();
                                for(FlagDataBean dataBean :resultValue){
                                    flagDataMap.put(dataBean.getFlagId(), dataBean.getFlagName());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                // verifyOrder is called from onComplete, not onSuccess, so the scanned orders are
                // shown even when the flag response is not successful.
                verifyOrder(logisticOrder, result);
            }
        });
    }

    private String getFlagNames(final String flagIds) {
        // Turns a comma-separated id list into names, dropping ids with no known or empty name.
        // For example, ids "a,b,c" with only a and c known give "NameA,NameC". A null list gives
        // "".
        if(flagIds != null){
            StringBuilder orderFalgs = new StringBuilder();
            String[] ids = flagIds.split(",");
            for (String id : ids) {
                String name = StringUtil.val(flagDataMap.get(id));
                if (!TextUtils.isEmpty(name)) {
                    orderFalgs.append(name);
                    orderFalgs.append(",");
                }
            }
            // Removes the comma left after the last appended name.
            if (orderFalgs.length() > 0) {
                orderFalgs.deleteCharAt(orderFalgs.length() - 1);
            }
            return orderFalgs.toString();
        }else{
            return "";
        }
    }

    private void verifyOrder(String logisticOrder, List<PostOrderBean> result) {
        double total = 0;
        // Copied into the existing list, so holders of this list reference see the new orders.
        orders.clear();
        orders.addAll(result);
        int lastPage = 0;
        // Image JSON from imgUrl is parsed into an ImageBean once here. The adapters read getImg.
        for (PostOrderBean orderBean : orders) {
            for (PostOrderBean.GoodsListBean goodsListBean : orderBean.getGoodsList()) {
                if (!TextUtils.isEmpty(goodsListBean.getImgUrl())) {
                    goodsListBean.setImg(GsonUtil.fromJson(goodsListBean.getImgUrl(), ImageBean.class));
                }
            }
        }
        // Wave results get tabs, a serial header and one pager page per order. Non-wave results
        // use the goods list directly.
        if (orders.get(0).getIsWave() == 1) {
            isWaveModel = true;
            getView().getLlTab().setVisibility(View.VISIBLE);
            getView().getRlSerialNumber().setVisibility(View.VISIBLE);
            getView().setOrders(orders);
            getView().getLlWaveView().setVisibility(View.VISIBLE);
            getView().getList().setVisibility(View.GONE);
            seriArray.clear();
            for (int i = 0; i < orders.size(); i++) {
                seriArray.add(orders.get(i).getRowNo() + "");
                // The page to open is the last order whose order number or logistics number equals
                // the scanned text, ignoring case. It falls back to page 0 when the scan matched
                // only the wave.
                if (logisticOrder.equalsIgnoreCase(orders.get(i).getOrderNo()) || logisticOrder.equalsIgnoreCase(orders.get(i).getLogisticNo())) {
                    lastPage = i;
                }
            }
            if (orders.size() > 1) {
                getView().getTvNext().setVisibility(View.VISIBLE);
                getView().getIvDown().setVisibility(View.VISIBLE);
            } else {
                getView().getTvNext().setVisibility(View.GONE);
                getView().getIvDown().setVisibility(View.GONE);
            }
            // A new page adapter is built for the new order count, and the tab strip is bound to
            // the pager.
            DetailPageAdapter adapter = new DetailPageAdapter(fm, orders.size());
            getView().getViewPage().setAdapter(adapter);
            adapter.notifyDataSetChanged();
            getView().getTabPick().setupWithViewPager(getView().getViewPage());
            getView().setOrderNo(orders.get(lastPage).getLogisticNo());
            EventBus.getDefault().post(new EventMsg("wave_refresh", null));
            // Passing false leaves wrap-around enabled, because this jump is not recorded as a
            // user-driven move.
            setWaveCurrentItem(lastPage, false);
            getView().getTvOrderSerial().setText("" + seriArray.get(lastPage));
            getView().getTvOwner().setText(StringUtil.val(orders.get(lastPage).getOwnerName()));
            // 设置旗帜名称
            getView().getOrderFlag().setText(getFlagNames(orders.get(lastPage).getFlagIds()));
            //隐藏开单信息查看
            getView().getLayoutCustomerNote().setVisibility(View.GONE);
            // Order-info notes and the show/hide toggles belong to single orders, so they are
            // hidden for waves.
            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
            getView().getAssistInfoShowView().setVisibility(View.GONE);
            getView().getAssistInfoHideView().setVisibility(View.GONE);
        } else {
            isWaveModel = false;
            getView().getLlTab().setVisibility(View.GONE);
            getView().getRlSerialNumber().setVisibility(View.GONE);
            getView().getLlWaveView().setVisibility(View.GONE);
            getView().getList().setVisibility(View.VISIBLE);
            getView().setOrderNo(orders.get(0).getLogisticNo());
            // lastPage is still 0 here, so this is the only order's goods.
            simpleAdapter.setNewData(orders.get(lastPage).getGoodsList());
            getView().getTvOwner().setText(StringUtil.val(orders.get(0).getOwnerName()));
            // 设置旗帜名称
            getView().getOrderFlag().setText(getFlagNames(orders.get(lastPage).getFlagIds()));
            //开单信息查看设置
            setInvoiceInfoShow();
            //语音播报开单信息中的关注旗帜
            if(TtsSetCache.getOpenSpeech() && printBean.isVoiceBroadcast() && !TextUtils.isEmpty(orders.get(0).getFlagIds())) {
                // Speech is used only when text-to-speech is on, voice broadcast is enabled, and
                // the order carries flags. Each of the three group tags is spoken only if it is
                // checked in the cached settings and the order's flag ids contain the matching
                // literal ids.
                List<InvoiceInformationBean> flagVoicebroadcastList = InvoiceInformationCheckCache.getInvoiceVoicebroad();
                //是否是以下三种关注类型
                boolean flagsRefund = false;
                boolean flagsFreeze = false;
                boolean flagsException = false;
                for (InvoiceInformationBean bean : flagVoicebroadcastList) {
                    if ("退款".equals(bean.getGroupTag()) && bean.isCheck()) {
                        flagsRefund = true;
                    }
                    if ("冻结".equals(bean.getGroupTag()) && bean.isCheck()) {
                        flagsFreeze = true;
                    }
                    if ("异常单".equals(bean.getGroupTag()) && bean.isCheck()) {
                        flagsException = true;
                    }
                }
                List<String> flagsVoicebroadcastList = new ArrayList<>();
                if(flagsRefund && (StringUtil.contains(orders.get(0).getFlagIds().split(","), "201") || StringUtil.contains(orders.get(0).getFlagIds().split(","), "203"))){
                    flagsVoicebroadcastList.add("退款");
                }
                if(flagsFreeze && (StringUtil.contains(orders.get(0).getFlagIds().split(","), "1000"))){
                    flagsVoicebroadcastList.add("冻结");
                }
                //为异常单
                if(flagsException && (StringUtil.contains(orders.get(0).getFlagIds().split(","), "719290559758081152"))){
                    flagsVoicebroadcastList.add("异常单");
                }

                if (!CollectionUtil.isEmpty(flagsVoicebroadcastList)){
                    // Speaks each matched tag in turn, pausing 500 ms between them, on the thread
                    // pool so that the sleeps do not block the main thread.
                    Runnable runnable = () -> {
                        try {
                            for(String string : flagsVoicebroadcastList){
                                DFSpeeckUtil.speeck(string);
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    };
                    ThreadPoolUtil.getInstance().execute(runnable);
                }
            }
        }

        // The header total is the sum of sell counts of the opened order only, not of the whole
        // wave.
        for (PostOrderBean.GoodsListBean goodsListBean : orders.get(lastPage).getGoodsList()) {
            total = add(total, NumberUtil.parseDouble(goodsListBean.getSellCount()));
        }
        getView().getTvTotalCount().setText(String.format(Util.getString(R.string.location_total_count), CountUtil.countToStr(total)));
        getView().getLlContent().setVisibility(View.VISIBLE);
        Util.playSuccess();
        // In the auto-print mode every successful scan prints straight away.
        if ("自动打印".equals(printBean.getPrintMode())) {
            startPrint();
        }
    }

    /**
     * 设置开单信息查看多选
     */
    private void setInvoiceInfoShow(){
        // Shows the customer, service and additional notes of the first order according to which
        // groups are checked in the cache. isShow records whether any group was shown, and the
        // show/hide toggles are hidden when none was.
        if(isShowInvoiceInfo){
            boolean isShow = false;
            List<InvoiceInformationBean> invoiceInformation = InvoiceInformationCheckCache.getInvoiceInformation();
            for (InvoiceInformationBean bean : invoiceInformation) {
                switch (bean.getGroupTag()) {
                    case "客户备注":
                        if (bean.isCheck()) {
                            getView().getCustomerNoteView().setText(orders.get(0).getBuyerMemo());
                            getView().getLayoutCustomerNote().setVisibility(View.VISIBLE);
                            isShow = true;
                        }else{
                            getView().getLayoutCustomerNote().setVisibility(View.GONE);
                        }
                        break;
                    case "客服备注":
                        if (bean.isCheck()) {
                            getView().getCustomerServiceNotesView().setText(orders.get(0).getSellerMemo());
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.VISIBLE);
                            isShow = true;
                        }else{
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "追加备注":
                        if (bean.isCheck()) {
                            getView().getAdditionalNotesView().setText(StringUtil.listToString(orders.get(0).getAdditionalMemoList()));
                            getView().getLayoutAdditionalNotes().setVisibility(View.VISIBLE);
                            isShow = true;
                        }else{
                            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Picks which toggle to show from whether the note block is currently collapsed.
            if(getView().getAssistInfoShowView().getVisibility() == View.GONE && getView().getAssistInfoShowView().getVisibility() == View.GONE){
                if (getView().getLayoutAssistInfo().getVisibility() == View.GONE){
                    getView().getAssistInfoHideView().setVisibility(View.GONE);
                    getView().getAssistInfoShowView().setVisibility(View.VISIBLE);
                }else{
                    getView().getAssistInfoHideView().setVisibility(View.VISIBLE);
                    getView().getAssistInfoShowView().setVisibility(View.GONE);
                }
            }
            if (!isShow) {
                getView().getAssistInfoShowView().setVisibility(View.GONE);
                getView().getAssistInfoHideView().setVisibility(View.GONE);
            }
        }else{
            // Order-info display is switched off, so all note rows and toggles are hidden.
            getView().getLayoutCustomerNote().setVisibility(View.GONE);
            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
            getView().getAssistInfoShowView().setVisibility(View.GONE);
            getView().getAssistInfoHideView().setVisibility(View.GONE);
        }
    }

    /**
     * @Description: 展示或者隐藏助单信息
     */
    private void initAssistInfoShowOrHideListener(){
        // The two toggles are mutually exclusive. Collapsing shows only the expand view, and
        // expanding shows only the collapse view.
        getView().getAssistInfoHideView().setOnClickListener(v -> {
            getView().getLayoutAssistInfo().setVisibility(View.GONE);
            getView().getAssistInfoHideView().setVisibility(View.GONE);
            getView().getAssistInfoShowView().setVisibility(View.VISIBLE);
        });

        getView().getAssistInfoShowView().setOnClickListener(v -> {
            getView().getLayoutAssistInfo().setVisibility(View.VISIBLE);
            getView().getAssistInfoHideView().setVisibility(View.VISIBLE);
            getView().getAssistInfoShowView().setVisibility(View.GONE);
        });
    }

    private void startPrint() {
        if (printBean.isPrintEnable()) {
            // A new PrintWaveManager is created for the current wave on every print, because
            // doPrintWave's wave branch uses it.
            if (orders.get(0).getIsWave() == 1) {
                printWaveManager = new PrintWaveManager(getView().getActivity(), orders.get(0).getWaveId(), orders.get(0).getWaveNo());
            }
            doPrintWave();
        }
    }

    /**
     * erp商品辅单位计算
     */
    private void assistUnitListConvert(String skuids) {
        // Cleared first, so stale units from an earlier query are not kept if this request fails.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuids, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                // The response may arrive after the view has gone, so each callback checks getView
                // first.
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                skuidSet.clear();
                unitInfos = response.getResult().getData();
                if (unitInfos != null && unitInfos.size() > 0) {
                    for (ErpSkuUnitInfo info : unitInfos) {
                        skuidSet.add(info.getSkuId());
                    }
                    // Groups unit infos by SKU. One empty list is created per distinct SKU, then
                    // each info is appended to its SKU's list.
                    HashMap<String, ArrayList<ErpSkuUnitInfo>> assistUnitList = new HashMap<>(skuidSet.size());
                    for (String skuId : skuidSet) {
                        assistUnitList.put(skuId, new ArrayList<>());
                    }
                    for (ErpSkuUnitInfo info : unitInfos) {
                        assistUnitList.get(info.getSkuId()).add(info);
                    }
                    // Each merged line's assist-unit text is computed from its SKU's units, its
                    // total sell count and its base unit. For a line whose SKU has no units, the
                    // lookup returns null.
                    for (PostOrderBean.GoodsListBean detail : goodsList) {
                        detail.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(assistUnitList.get(detail.getSkuId()),new BigDecimal(detail.getSellCount()), detail.getUnit()));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);

                // Finishes the goods-tab display after the unit request, whether or not it
                // succeeded, with goods names as the serial labels.
                for (PostOrderBean.GoodsListBean bean : goodsList) {
                    seriArray.add(bean.getGoodsName());
                }
                if (goodsList.size() > 1) {
                    getView().getIvDown().setVisibility(View.VISIBLE);
                } else {
                    getView().getIvDown().setVisibility(View.GONE);
                }
                getView().getRlOrderTitle().setVisibility(View.GONE);
                // Bounds check so that an empty goods list does not index seriArray.
                if (mPosition >= 0 && mPosition < seriArray.size()) {
                    getView().getTvOrderSerial().setText(seriArray.get(mPosition));
                }
                getView().getLlWaveView().setVisibility(View.GONE);
                getView().getList().setVisibility(View.VISIBLE);
                getView().getTvNext().setVisibility(View.GONE);
                getView().getTvWaveTag().setBackgroundColor(ContextCompat.getColor(getView().getActivity(), R.color.white));
                getView().getTvGoodsTag().setBackgroundColor(ContextCompat.getColor(getView().getActivity(), R.color.color_blue));

                if (orders.size() > 0) {
                    simpleAdapter.setNewData(goodsList);
                }
            }
        });
    }

    /**
     * 重置相关数据
     */
    private void reset() {
        // Returns the header to the wave-tab look, zeroes the total, and clears the goods-tab data
        // and positions before a new result is shown.
        getView().getTvWaveTag().setBackgroundColor(ContextCompat.getColor(getView().getActivity(), R.color.color_blue));
        getView().getTvGoodsTag().setBackgroundColor(ContextCompat.getColor(getView().getActivity(), R.color.white));
        getView().getTvOrderSerial().setText("");
        getView().getTvTotalCount().setText(Util.getString(R.string.location_total_count));
        getView().getTvTotalCount().setText(String.format(Util.getString(R.string.location_total_count), CountUtil.countToStr(0.0)));
        getView().getRlOrderTitle().setVisibility(View.VISIBLE);
        // The content area stays hidden until verifyOrder shows it for a successful result.
        getView().getLlContent().setVisibility(View.GONE);
        goodsList.clear();
        simpleAdapter.setNewData(goodsList);
        mPosition = 0;
        page = 0;
        // Re-arms the single retry that getWaveOrOrderInfo allows for each new scan.
        firstSearch = true;
    }

    /**
     * 是否打印物流交接单
     */
    private boolean printHandOverOrder;

    /**
     * Signature dialog created in initClickListen. Its submit starts the capture and upload chain.
     */
    private HandWrittenSignatureDialog signatureDialog;
    /**
     * Created anew by startPrint for each wave print. It is null until a wave has been printed.
     */
    private PrintWaveManager printWaveManager;
    /**
     * Created in initClickListen and used by the tag-label branch of doPrintWave.
     */
    private PrintTagManager printTagManager;
    /**
     * Main-thread handler for the delayed signature capture and for failure toasts from the worker
     * thread. initClickListen replaces it with another main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Handles print-service results on the main thread. All sticky events are cleared after any
     * non-null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(df.jky.pda.common.bean.EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "print_success":
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
                case "print_failue":
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;
                case "print_connect_failue":
                    // The connection-failure toast shows once, then PrintUtil.isConnect is set to
                    // false to suppress repeats until something sets it back.
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
                // Once the printer address is known, printing is retried with the last order print
                // bean.
                case "get_print_ip_success":
                    printCheckUtil.printLogisticsAndInvoice(printOrderBean, printBean.getPrintOrderType());
                    break;
                default:
                    break;
            }
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists the last query type, or "0" when it is null, for init to read next time.
        DFCacheHelper.setPrefString("postOrderSearchMark", (mQueryType == null) ? "0" : String.valueOf(mQueryType));
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /*****************************************
     desc: add two double by bigDecimal
     params:[addend, augend]
     return:double
     *****************************************/
    private double add(double addend, double augend) {
        // Adds through BigDecimal.valueOf, which uses each double's shortest decimal form, so 0.1
        // + 0.2 gives 0.3 rather than the plain double result 0.30000000000000004.
        return BigDecimal.valueOf(addend).add(BigDecimal.valueOf(augend)).doubleValue();
    }

    /**
     *
     * @Description: 处理货品位置展示相加的问题
     * @param positionAndCounts
     * @return java.lang.String
     */
    private String mergeSamePositions(String positionAndCounts){
        // Sums quantities of repeated positions in a "positionxcount" list. For "A1x2,A1x3,B2x1"
        // the result holds A1 with 3 + 2 passed through NumberUtil.removeZero, and B2x1. Output
        // order follows HashSet iteration, so it is not the input order.
        if (TextUtils.isEmpty(positionAndCounts)){
            return "";
        }
        //请注意这个地方分隔符是，号
        String[] positionArray = positionAndCounts.split(",");
        
        // Each non-empty piece must contain an x. The position is everything before the last x, so
        // a name that itself contains x still splits at the count.
        Set<String> positionSet = new HashSet<>();
        for (String item : positionArray){
            if (!TextUtils.isEmpty(item)){
                //截取最后一个x之前的货位部分
                positionSet.add(item.substring(0, item.lastIndexOf("x")));
            }
        }

        StringBuilder positionTemp = new StringBuilder();
        //入参按货品位置汇总
        for (String item : positionSet){
            // Holds the first matching piece. Each later match replaces it with the position, an
            // x, and the sum of both counts.
            String positionNoNum = null;
            for (String content : positionArray){
                if (!TextUtils.isEmpty(content) && content.substring(0, content.lastIndexOf("x")).equals(item)){
                    if (positionNoNum == null){
                        positionNoNum = content;
                    } else {
                        // Counts that cannot be read stay 0 in the sum.
                        double addBefore = 0,addMore = 0;
                        try {
                            addBefore = NumberUtil.parseDouble(content.substring(content.lastIndexOf("x") + 1));
                            addMore = NumberUtil.parseDouble(positionNoNum.substring(content.lastIndexOf("x") + 1));
                        } catch (Exception e) {
                            
                        }
                        positionNoNum = item + "x" +  NumberUtil.removeZero(addBefore + addMore + "");
                    }
                }
            }
            // Positions are joined with commas, with no trailing separator.
            if (!TextUtils.isEmpty(positionTemp.toString())){
                positionTemp.append(",");
            }
            positionTemp.append(StringUtil.val(positionNoNum));
        }
        return positionTemp.toString();
    }

    /**
     * 保存bitmap到本地
     */
    private void saveBitmap(Bitmap mBitmap, String bitName) {
        String fileName;
        // The DCIM/Camera subfolder is used when Build.BRAND equals the brand literal above.
        // Otherwise the image goes in DCIM directly.
        if ("Xiaomi".equals(Build.BRAND)) {
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else {
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }
        File file = new File(fileName);
        // An existing file of the same name (the same wave number) is deleted, so the new
        // signature replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // 把位图输出到指定的文件中
            if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)) {
                // The upload starts only when JPEG compression at quality 90 succeeds. The image
                // is also inserted into the media store.
                outStream.flush();
                MediaStore.Images.Media.insertImage(getView().getActivity().getContentResolver(), file.getAbsolutePath(), bitName, null);
                getPicUploadUrl(file, bitName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This runs on a worker thread, so the failure toast and progress update are posted to
            // the main handler.
            mHandler.post(() -> {
                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_upload_image_failed));
                if (getView() != null) {
                    getView().showProgress(false);
                }
            });
        } finally {
            // The stream is closed whether or not saving failed.
            CloseUtil.close(outStream);
        }
    }

    /**
     * 获取图像上传地址
     */
    private void getPicUploadUrl(final File file, final String fileName) {
        // Asks the server for upload parameters (bucket, endpoint, key, access key, policy,
        // signature) for this file under the "wms" category, then uploads on the thread pool.
        CommonModel.getPicUploadUrl(fileName, file, "wms", new DFHttpCallBack<DFResponse<PicUpLoadUrlBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PicUpLoadUrlBean> response) {
                if (response.getCode() == 200) {
                    final PicUpLoadUrlBean params = response.getResult().getData();
                    ThreadPoolUtil.getInstance().execute(() -> uploadFile(file, params));
                } else {
                    if (getView() != null) getView().showProgress(false);
                    ToastUtil.toastFail(response.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
                if (getView() != null) getView().showProgress(false);
            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadFile(File file, final PicUpLoadUrlBean params) {
        //创建RequestBody，并将封装文件
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The multipart file part uses the UTF-8 URL-encoded file name. If encoding fails, the
        // upload is abandoned with a failure toast.
        MultipartBody.Part body;
        try {
            body = MultipartBody.Part.createFormData(
                "file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (Exception e) {
            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_upload_image_failed));
            if (getView() != null) {
                getView().showProgress(false);
            }
            return;
        }
        DFHttp.uploadFile("https://" + params.getBucketName() + "." + params.getEndPoint(),
            toBody(params.getKey()),
            toBody(params.getAccessKey()),
            toBody(params.getPolicy()),
            toBody(params.getSignature()),
            toBody(""),
            toBody(""),
            body, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only HTTP 204 is treated as a successful upload. The stored key is then
                    // exchanged for the image address.
                    if (response.code() == 204) {
                        getPicUrl(params.getKey());
                    } else {
                        ToastUtil.toastFail(response.message());
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DFToast.toast(t.getMessage());
                    if (getView() != null) {
                        getView().showProgress(false);
                    }
                }
            });
    }

    /**
     * OSS 图片上传，图片地址获取
     */
    private void getPicUrl(String key) {
        // Exchanges the uploaded key for the image address, then saves that address against the
        // wave.
        CommonModel.getOssPicUrl(key, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                // Progress is turned off here, and saveSignaturePic turns it back on for its own
                // request.
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    String fileName = response.getResult().getData();
                    if (TextUtils.isEmpty(fileName)) {
                        ToastUtil.toastFail(df.jky.pda.common.R.string.common_upload_image_failed);
                    } else {
                        saveSignaturePic(fileName);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
                if (getView() != null) getView().showProgress(false);
            }
        });
    }

    /**
     * Wraps a form value as a multipart/form-data body part.
     */
    private RequestBody toBody(String str) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), str);
    }

    /**
     * 保存物流交接单签名图片
     */
    private void saveSignaturePic(String fileName) {
        // Records the signature image against the first order's wave id. After a successful save,
        // the handover order is printed if that option was chosen in the dialog.
        getView().showProgress(true);
        mModel.saveSignaturePic(fileName, orders.get(0).getWaveId(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.isSuccess()) {
                    if (printHandOverOrder) {
                        printCheckUtil.printLogisticsHandoverOrderByPc(printOrderBean);
                    }
                    ToastUtil.toastSuccess("签名上传成功");
                }
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

}
