/*
 * Drives a handheld screen for putting returned goods back into storage positions, keeping a paged
 * list of pending return rows in goodsList and showing it through the adapter. Each scan in
 * searchGoods is matched first against the listed rows by barcode or serial number, then through a
 * server search (searchCode, doReturnBySearch, setSearchGoods) that adds or opens rows, and a scan
 * that matches no goods is retried as a box code or a position code. A position scan runs
 * searchPosition, the mixing checks, confirm, an optional storage-unit check and doConfirm, which
 * submits the pending quantities and reloads the list. Serial numbers are shared with the serial
 * entry screen through SerialNumCache and reapplied in onResume. init must run before anything
 * else, because it creates the lists, the adapter and the dialogs that every other method uses.
 */
package com.example.distribution.features.returngoods.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.SerialNumberActivity;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.features.returngoods.adapter.ReturnByGoodsAdapter;
import com.example.distribution.features.returngoods.bean.CheckGoodsListBean;
import com.example.distribution.features.returngoods.bean.IsOwnerPositionBean;
import com.example.distribution.features.returngoods.bean.ReturnGoodsBean;
import com.example.distribution.features.returngoods.bean.SubmitReturnGoodsBean;
import com.example.distribution.features.returngoods.model.ReturnGoodsModel;
import com.example.distribution.features.returngoods.view.ReturnByGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.util.SubCodeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the shared return-goods presenter and also serves as the adapter's load-more listener,
 * so scrolling to the end calls onLoadMoreRequested, which fetches the next page of pending
 * returns.
 */
public class ReturnByGoodsPresenter extends BaseReturnGoodsPresenter<ReturnByGoodsView> implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Built in pressGoods over the same goodsList object. Every later change to goodsList
     * therefore shows up after a notify or setNewData call, and reset and updateOwner check it for
     * null because they can run before it exists.
     */
    private ReturnByGoodsAdapter adapter;

    /**
     * Tag put on hintDialog before the reset prompt is shown. The dialog's submit listener
     * compares against it, so only a confirmed reset prompt clears and reloads the list.
     */
    private final static String TAG_RESET = "RESET";

    /**
     * Result of the most recent position scan. The mixing checks, the stock check, the
     * storage-unit check and the submit request all read it, and its positionsName is overwritten
     * with the scanned text so messages can quote what the operator scanned.
     */
    private IsOwnerPositionBean mScanPositionBean;
    //货主id
    private String ownerId;
    /**
     * Owner picked in the owner popup, or the first owner when ownerLayout finds more than one.
     * ownerId is derived from it, or from the member id when it stays null.
     */
    private UserOwnerBean ownerBean;
    //货主列表
    private List<UserOwnerBean> ownerList;
    //货主选择弹框数据
    private List<Map<String, String>> popupList;

    /**
     * Shows the candidates in thisBatchList when a search returns several batches of a goods item.
     * Tapping an entry goes through doBatchSelect.
     */
    private BatchDialog<BatchBean> batchDialog;
    /**
     * Batch candidates, rebuilt by getBatchList and setSearchGoods. Each entry's locking flag
     * copies the open state of its row, which lets a later scan reuse an already chosen batch
     * without showing the dialog again.
     */
    private List<BatchBean> thisBatchList;
    //网络请求回来的需要退货的商品
    private List<ReturnGoodsBean> getGoodsList;
    //当前页面显示的需要退货的商品
    private List<ReturnGoodsBean> goodsList;

    /**
     * Per-sku serial numbers scanned so far. It is reloaded from SerialNumCache at each scan and
     * on resume, and written back with putGoodsSn whenever it changes, so the serial entry screen
     * and this presenter see the same list.
     */
    private List<GoodsSnBean> goodsSnList;
    /**
     * 弹出提示框
     */
    private HintDialog hintDialog;
    //获取推荐货位的skuId
    private String currentSkuId;
    /**
     * Main-thread handler that debounces recommended-position requests. getRecommendPosition posts
     * and cancels work on it.
     */
    private Handler mHandler;
    //第一个item的skuId
    private String currentSkuId1;
    /**
     * Main-thread handler that debounces the assist-unit text shown for the top row. Only
     * getFirstItemAssistUnit posts to it.
     */
    private Handler mHandler1;
    //退货商品填充信息
    private List<SubmitReturnGoodsBean> returnGoodsInfoList;
    //获取某个货位条件下的商品状态
    private List<CheckGoodsListBean> conditionOfGoodsList;
    /**
     * Set to false when a page comes back shorter than PAGE_SIZE, after which load-more only ends
     * the footer. reset and updateOwner set it back to true.
     */
    private Boolean isHasMoreGoods = true;
    //请求页码
    private int pageNo = 0;
    /**
     * A page of exactly this many rows means more may follow. For example, 100 rows calls
     * loadMoreComplete, while 37 rows calls loadMoreEnd and stops paging.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * 是否判断商品序列号
     */
    private boolean isSerialCheck;

    /**
     * Qualified-goods switch, sent as "1" or "0" in the list, recommendation and submit requests.
     * Changing it reloads the list, because the server returns different pending rows for each
     * value.
     */
    private boolean isAuthentic = true;
    boolean isBatch = false;
    /**
     * Multiplier for the current scan: 1 for a plain barcode, or the assist-barcode rate. It is
     * kept in a field because doBatchSelect runs later, from the dialog, and adds this value
     * rather than the addNum passed to setGoods.
     */
    private double convert = 1.0;

    /**
     * Upper-cased box codes already added in this session. searchCode refuses to add the same box
     * again, and the list is joined into the submit request. Reset and owner changes clear it.
     */
    private final List<String> boxList = new ArrayList<>();
    /**
     * 是否需要重新开货批
     */
    private boolean needOpenBatch = false;
    /**
     * 是否需要重新开货
     */
    private boolean needOpenGoods = false;

    /**
     * Filled by checkBoxSn with a serial number that is in a scanned box and also already cached,
     * so the toast can name it.
     */
    private String repeatSn;
    /**
     * 用于扫码退货后，最终确认提交之间，避免重复提交
     */
    private Set<String> requestIds;

    /**
     * Performs all return-specific requests: the list page, barcode search, position lookup,
     * recommendations and submit.
     */
    private final ReturnGoodsModel returnGoodsModel;

    //是否需要扫描商品确认
    private boolean isNeedConfirmationGoods = false;

    /**
     * Candidates for a main-barcode scan that matched several search rows, keeping the first row
     * for each distinct sku barcode. It is handed to SelectGoodsActivity when one row cannot be
     * picked automatically.
     */
    private List<ReturnGoodsBean> mainGoodsList;

    //扫码主条码后，是否自动匹配条码并执行退货逻辑
    private boolean isAutoMatchMainBarcode;

    //是否允许选择存储单位
    private boolean allowSelectStorageUnit;

    //存储单位不一致的提示信息
    private String goodsStorageUnitDiffError;

    /**
     * Both handlers are bound to the main looper, so delayed requests run on the UI thread and can
     * touch the adapter directly.
     */
    public ReturnByGoodsPresenter() {
        super();
        mHandler = new Handler(Looper.getMainLooper());
        mHandler1 = new Handler(Looper.getMainLooper());
        returnGoodsModel = new ReturnGoodsModel();
    }

    /**
     * Order matters here. initList must come before pressGoods, which builds the adapter over
     * goodsList. The three config flags must be read before pressGoods, because the adapter takes
     * isSerialCheck and allowSelectStorageUnit when it is constructed. getReturnGoodsList also
     * relies on the ownerId that ownerLayout sets inside pressGoods.
     */
    @Override
    public void init() {
        super.init();

        initList();

        // Drops serial numbers left by an earlier session. Without this, onResume would apply them
        // to rows of the new list.
        SerialNumCache.clean();

        batchDialog = new BatchDialog<>(getView().getActivity());

        // Serial checking is on only when the judge-SN switch is "1" and the operate-type config
        // contains "2". In every other case isSerialCheck keeps its default of false.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE);
            isSerialCheck = type.contains("2");
        }

        // Automatic main-barcode matching needs its switch set to "1" and the match config to
        // contain "return_by_order". doReturnBySearch then picks a row itself instead of opening
        // the goods picker.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH);
            isAutoMatchMainBarcode = type.contains("return_by_order");
        }

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        //压货操作
        pressGoods();

        // Loads page 0 for the current quality flag and owner. The rows are appended to goodsList
        // when the response arrives.
        getReturnGoodsList();

        // ownerList has been refilled by ownerLayout at this point. When the owner string is empty
        // it stays the empty list from initList and the owner row is hidden.
        if (ownerList.size() > 1) {
            getView().getLayoutOwner().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutOwner().setVisibility(View.GONE);
        }

        hintDialog = new HintDialog(getView().getActivity());

        // initView calls ownerLayout again, which rebuilds popupList and recomputes ownerId from
        // the same owner data.
        initView();

        search();

        getView().getEdtReturnGoods().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());

        // The page callback reads this flag to decide whether loaded rows start out confirmed or
        // must be confirmed by a scan first.
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("return");
    }

    /**
     * Every scan from the return edit box goes to searchGoods, which resets convert again and
     * handles clearing the box itself.
     */
    private void search() {
        //给退货搜索框增加回车事件
        convert = 1.0;
        getView().getEdtReturnGoods().setOnScanListener(s -> {
            //单品
            searchGoods(s);
            return false;
        });
    }

    /**
     * All shared lists start empty here. Methods that loop over them, such as searchGoods or
     * getNeedReturnGoods, therefore never see null before the first page arrives.
     */
    private void initList() {
        ownerList = new ArrayList<>();
        popupList = new ArrayList<>();
        goodsSnList = new ArrayList<>();
        goodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        getGoodsList = new ArrayList<>();
        requestIds = new HashSet<>();
        conditionOfGoodsList = new ArrayList<>();
        //保存需要退货的信息
        returnGoodsInfoList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();

        // The presenter handles clicks on the reset text and the owner row in onClick below. The
        // base class's onClick receives the same click afterwards.
        getView().getTvReset().setOnClickListener(this);
        getView().getLayoutOwner().setOnClickListener(this);
    }

    /**
     * Reset goes through hintDialog tagged as a reset prompt. An owner change opens the owner
     * popup, and choosing a different owner asks for confirmation only when there are pending
     * return quantities that the switch would discard.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_reset) {
            hintDialog.setTitle(Util.getString(R.string.dis_return_and_reset_tips));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (viewId == R.id.layout_owner) {
            // ownerBean takes the picked owner as soon as an entry is chosen, while ownerId
            // changes only inside updateOwner.
            DialogUtil.popupNew(ownerList, getView().getTvOwnerName(), position -> {
                ownerBean = ownerList.get(position);
                // Comparing with the displayed name means picking the owner already shown changes
                // nothing and triggers no reload.
                if (!getView().getTvOwnerName().getText().toString().equals(ownerBean.getName())) {
                    if (!CollectionUtil.isEmpty(returnGoodsInfoList)) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_shipper_switching_tips)
                                , tipsView -> updateOwner(position));
                    } else {
                        updateOwner(position);
                    }
                }
            });
        }
        // Runs for every click, including the reset and owner views handled above, so the base
        // class can react to its own views.
        super.onClick(v);
    }

    /**
     * Switching owners starts again from page 0. Boxes, cached serials and listed rows are cleared
     * before the new owner's list is requested. returnGoodsInfoList is not cleared here; it is
     * rebuilt from goodsList the next time getNeedReturnGoods runs.
     */
    private void updateOwner(int position) {
        ownerId = ownerBean.getId() + "";
        // Every popup entry is marked "no" first, so that only the chosen position ends up "yes".
        for (Map<String, String> map : popupList) {
            map.put("check", "no");
        }
        pageNo = 0;
        isHasMoreGoods = true;
        boxList.clear();
        SerialNumCache.clean();
        goodsList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // position indexes both popupList and ownerList, which ownerLayout builds in the same
        // order. For example, choosing the third owner marks the third map as checked.
        popupList.get(position).put("check", "yes");
        getView().getTvOwnerName().setText(ownerList.get(position).getName());
        //获取需要退货的信息
        getReturnGoodsList();
    }

    private void initView() {
        // The submit button checks the tag of the view it receives. Only the reset prompt restores
        // the qualified flag to true and reloads.
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            if (TAG_RESET.equals(view.getTag().toString())) {
                isAuthentic = true;
                getView().getDisQcOkNg().setChecked(isAuthentic);
                reset();
            }
        });

        //合格品选择框
        getView().getDisQcOkNg().setOnClickListener(view -> {
            // A click has already toggled the checkbox, so it is set back to isAuthentic. The box
            // changes only when updateType actually runs.
            getView().getDisQcOkNg().setChecked(isAuthentic);
            if (CollectionUtil.isEmpty(returnGoodsInfoList)) {
                updateType();
            } else {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_switching_hint),
                        tipsView -> updateType());
            }
        });

        //返回键
        getView().getActivity().getBack().setOnClickListener(view -> doBack());

        //批号选择dialog
        setBatchDialogListener();

        ownerLayout();
    }

    /**
     * The back key is always consumed, so the activity never closes through the default path. It
     * closes only through doBack, which may ask first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // OnClickUtils.isFirstClick gates repeated presses, so one burst of back presses
            // raises at most the dialogs it allows.
            if (OnClickUtils.isFirstClick()) {
                doBack();
            }
            return true;
        }

        return false;
    }

    /**
     * Leaving with pending quantities needs a confirmation, because nothing has been submitted
     * yet. With none, the activity finishes at once.
     */
    private void doBack() {
        if (!CollectionUtil.isEmpty(returnGoodsInfoList)) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_return_prompt),
                    view -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * Flips the qualified flag, mirrors it on the checkbox and reloads, because the pending list
     * depends on this flag.
     */
    private void updateType() {
        if (isAuthentic) {
            isAuthentic = false;
            getView().getDisQcOkNg().setChecked(isAuthentic);
        } else {
            isAuthentic = true;
            getView().getDisQcOkNg().setChecked(isAuthentic);
        }
        reset();
    }

    /**
     * Closes the dialog before applying the choice, so doBatchSelect's list refresh happens with
     * the dialog already gone.
     */
    private void setBatchDialogListener() {
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            doBatchSelect(thisBatchList.get(position).getBatchNo(), position);
        });
    }

    /**
     * Applies a batch chosen in the dialog. It looks for the search row in getGoodsList whose
     * batch and sku match the choice. If a listed row already has that batch and sku, convert is
     * added to it and it moves to the top. Otherwise the search row itself is inserted at the top
     * with convert added. A recommended position is then requested for the row.
     */
    private void doBatchSelect(String batch, int position) {
        boolean isSetOpen = false;
        for (ReturnGoodsBean dataBean : getGoodsList) {
            // Keys are batch number and sku id joined as strings. For example, batch "B1" of sku
            // "77" gives "B177" on both sides.
            if ((dataBean.getBatchNo() + dataBean.getSkuId()).equals(batch + thisBatchList.get(position).getSkuId())) {
                for (ReturnGoodsBean goodsBean : goodsList) {
                    // Every listed row visited before the match is closed, so the row that takes
                    // the quantity is the only open one among them.
                    goodsBean.setOpen(false);
                    if ((dataBean.getBatchNo() + dataBean.getSkuId()).equals(goodsBean.getBatchNo() + goodsBean.getSkuId())) {
                        // Rejects when adding convert would exceed the row's total.
                        if (goodsBean.getReturnNum() + convert > NumberUtil.parseDouble(goodsBean.getGoodsTotal())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                            return;
                        }
                        isSetOpen = true;
                        goodsBean.setOpen(true);
                        goodsBean.setReturnNum(goodsBean.getReturnNum() + convert);
                        // Moving the row to index 0 puts it where the adapter refresh and the
                        // recommended-position update look.
                        goodsList.remove(goodsBean);
                        goodsList.add(0, goodsBean);
                        //获取推荐货位
                        getRecommendPosition(goodsBean);
                        break;
                    }
                }
                Util.playSuccess();
                // The chosen batch was not listed yet. Its candidate is locked, so a later scan
                // that offers the same batches goes straight to doBatchSelect without the dialog.
                if (!isSetOpen) {
                    dataBean.setOpen(true);
                    thisBatchList.get(position).setLocking(true);

                    dataBean.setReturnNum(dataBean.getReturnNum() + convert);
                    goodsList.add(0, dataBean);
                    //获取推荐货位
                    getRecommendPosition(dataBean);
                }
                break;
            } else {
                // Search rows before the match are closed and the chosen entry is unlocked. The
                // loop stops at the match, so rows after it keep their state.
                thisBatchList.get(position).setLocking(false);
                dataBean.setOpen(false);
            }
        }
        // Once any row is listed, the hint also invites a position scan, since a position scan is
        // what submits the return.
        if (goodsList != null && goodsList.size() > 0) {
            getView().getEdtReturnGoods().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());
        }
        getView().getRecyclerView().scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the owners configured for the user. With more than one, the first becomes the default
     * and the popup data is rebuilt. With exactly one the owner row is hidden. ownerId then comes
     * from ownerBean when set, and otherwise from the member id.
     */
    private void ownerLayout() {
        if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            ownerList = OwnerUtil.getAllOwner();
            // A single owner never sets ownerBean, so the member-id fallback below applies in that
            // case.
            if (ownerList.size() > 1) {
                ownerBean = ownerList.get(0);
                getView().getLayoutOwner().setVisibility(View.VISIBLE);
                getView().getTvOwnerName().setText(ownerBean.getName());
                popupList.clear();
                for (UserOwnerBean bean : ownerList) {
                    // Popup rows are maps with "name", "id" and "check" keys. All start as "no"
                    // here, and updateOwner marks the chosen one "yes".
                    Map<String, String> map = new HashMap<>(16);
                    map.put("name", bean.getName());
                    map.put("id", bean.getId());
                    map.put("check", "no");
                    popupList.add(map);
                }
            } else {
                getView().getLayoutOwner().setVisibility(View.GONE);
            }
        }
        if (ownerBean != null) {
            ownerId = ownerBean.getId() + "";
        } else {
            ownerId = DFCacheHelper.getMemberId();
        }
    }


    /**
     * 手动输入提交
     */
    private void inputSubmit(ReturnGoodsBean dataBean, double count) {
        //如果货批相同，只需要加上退货数量即可，如果不相同，还需要重排list
        for (ReturnGoodsBean goodsBean : goodsList) {
            // The dialog result replaces the quantity rather than adding to it. For example, a row
            // at 3 given 5 ends at 5, and every listed row with the same batch and sku gets that
            // value.
            if ((goodsBean.getBatchNo() + goodsBean.getSkuId()).equals((dataBean.getBatchNo() + dataBean.getSkuId()))) {
                goodsBean.setReturnNum(count);
            }
        }
        Util.playSuccess();
        // dataBean comes from goodsList at the clicked position, so this moves that row to the top
        // rather than adding a copy.
        goodsList.remove(dataBean);
        goodsList.add(0, dataBean);
        adapter.notifyItemChanged(0);
        //获取推荐货位
        getRecommendPosition(dataBean);
        getView().getRecyclerView().scrollToPosition(0);
        // Recomputes the unit text of the top row from its new quantity, debounced by sku.
        getFirstItemAssistUnit(goodsList.get(0));
        //获取需要退货的商品集合
        getNeedReturnGoods();
    }

    /**
     * @desc 重置，清空，重新开始
     */
    private void reset() {
        // Clears paging, listed rows and cached serials, then reloads page 0. The hint drops the
        // position prompt because no quantities are pending.
        pageNo = 0;
        isHasMoreGoods = true;
        goodsList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SerialNumCache.clean();
        getView().getEdtReturnGoods().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
        getReturnGoodsList();
        boxList.clear();
    }

    /**
     * @param oldValue 搜索文本框搜索的内容
     */
    private void searchGoods(String oldValue) {
        // InterceptUtil.interceptBarcode reworks the raw scan first. A result that is empty stops
        // here, before the edit box is cleared.
        String value = InterceptUtil.interceptBarcode(oldValue);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        convert = 1.0;
        List<ReturnGoodsBean> searchGoodsList;
        // Reloaded so that serials entered on the serial entry screen count as already scanned.
        goodsSnList = SerialNumCache.getGoodsSn();
        //清楚上一条数据
        getView().getEdtReturnGoods().setText("");
        //过滤出已经扫描过的商品
        searchGoodsList = new ArrayList<>();
        int result = 0;
        ReturnGoodsBean currentDataBean = null;
        // Walks the listed rows in order and stops at the first barcode match. currentDataBean
        // ends as that row, as the last row when nothing matched, or as null when the list is
        // empty.
        for (ReturnGoodsBean goodsBean : goodsList) {
            currentDataBean = goodsBean;
            // A serial-number row that already lists the scanned value rejects the scan as a
            // repeat. Only rows reached before the loop breaks are checked.
            if (currentDataBean.getIsSn() == 1 && currentDataBean.getSerialNoList() != null) {
                boolean isRepeatSn = false;
                for (String item : currentDataBean.getSerialNoList()) {
                    if (item.equalsIgnoreCase(value)) {
                        isRepeatSn = true;
                        break;
                    }
                }
                if (isRepeatSn) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
                    return;
                }
            }
            // A result of 0 means no match. 1 adds one unit directly. Any other nonzero result is
            // sent through the assist-barcode conversion below.
            result = BarcodeUtil.match(goodsBean.getSkuBarcode(), value);
            if (result != 0) {
                goodsBean.setConfirmGoods(true);
                searchGoodsList.add(goodsBean);
                break;
            }
        }

        // For example, result 1 on a listed row calls setGoods with 1. A nonzero result other than
        // 1 with a rate of 12 calls setGoods with 12 once the conversion returns.
        if (result != 0) {
            if (result == 1) {
                setGoods(searchGoodsList, currentDataBean, value, oldValue, 1);
            } else {
                // Copied into an effectively final local so the callback can use it. The loop
                // variable is reassigned on each pass.
                ReturnGoodsBean finalCurrentDataBean = currentDataBean;
                CommonPresenter.getAssistBarcodeConvert(value,
                        currentDataBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {

                            @Override
                            public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                                convert = BarcodeUtil.getAssistCodeConvert(beans, finalCurrentDataBean.getUnit());

                                setGoods(searchGoodsList, finalCurrentDataBean, value, oldValue, convert);
                            }
                        });
            }
        } else {
            // Nothing matched, so searchGoodsList is empty and setGoods passes the scan on to the
            // server search.
            convert = 1;
            setGoods(searchGoodsList, currentDataBean, value, oldValue, 1);
        }
    }

    /**
     * @param searchGoodsList goodslist
     * @param value           value
     * @param v               v
     */
    private void setGoods(List<ReturnGoodsBean> searchGoodsList, ReturnGoodsBean currentDataBean, String value, String v, double addNum) {
        //找出已经扫描过的商品
        if (searchGoodsList != null && searchGoodsList.size() > 0) {
            // searchGoods stops at the first matching row, so from there this list holds exactly
            // one row.
            if (searchGoodsList.size() == 1) {
                for (ReturnGoodsBean dataBean : searchGoodsList) {
                    boolean isSerial = false;
                    // With serial checking on, isSnGoods either opens the serial entry screen,
                    // because the goods barcode was scanned, and stops, or records the scanned
                    // value as a serial number.
                    if (dataBean.getIsSn() == 1 && isSerialCheck) {
                        if (!isSnGoods(dataBean, value)) {
                            return;
                        }
                        isSerial = true;
                    }
                    // The quantity may not go past the row total. For example, a total of "10"
                    // with 9.5 already returned rejects a further 1.
                    if (dataBean.getReturnNum() + addNum > NumberUtil.parseDouble(dataBean.getGoodsTotal())) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                        return;
                    }
                    // Serial and batch rows take the quantity only while they are open (locked). A
                    // closed one goes to the server search, which decides the batch or serial.
                    if (isSerial || dataBean.getIsBatch() != 0) {
                        if (dataBean.isOpen()) {
                            dataBean.setReturnNum(dataBean.getReturnNum() + addNum);
                            //获取推荐货位
                            getRecommendPosition(dataBean);
                            dataBean.setOpen(true);
                        } else {
                            searchCode(value, v);
                            return;
                        }
                    } else {
                        // Plain rows add the quantity only when the scan equals one of the
                        // comma-separated sku barcodes, ignoring case. The row is still confirmed
                        // and moved to the top below even when nothing was added.
                        List<String> goodsUpcStr = Arrays.asList(dataBean.getSkuBarcode().toUpperCase().split(","));
                        //判断输入的条形码的类型，是商品条码、箱码还是商品三个里面设置的一个
                        if (goodsUpcStr.contains(value.toUpperCase())) {
                            dataBean.setReturnNum(dataBean.getReturnNum() + addNum);
                            //获取推荐货位
                            getRecommendPosition(dataBean);
                            dataBean.setOpen(true);
                        }
                    }
                }
            } else {
                // Builds batch candidates from the search rows whose barcode list contains the
                // scan.
                getBatchList(searchGoodsList, value);
                if (thisBatchList != null && thisBatchList.size() > 0) {
                    // True when any listed row of a candidate's sku is batch-managed. This decides
                    // between adding to any row of the sku and adding only to a locked batch.
                    boolean isSkuBatch = false;
                    for (BatchBean batchBean : thisBatchList) {
                        for (ReturnGoodsBean dataBean : goodsList) {
                            if (batchBean.getSkuId().equals(dataBean.getSkuId())) {
                                if (dataBean.getIsBatch() == 1) {
                                    isSkuBatch = true;
                                }
                            }
                        }
                    }
                    // isBreak records that the non-batch path handled the scan. isLocked records
                    // that a locked batch took it. If neither happens, the server search runs.
                    boolean isBreak = false;
                    boolean isLocked = false;
                    for (BatchBean batchBean : thisBatchList) {
                        // Without batch management, the first listed row of the sku that still has
                        // room takes the quantity. If none has room, the scan is rejected.
                        if (!isSkuBatch) {
                            boolean isOut = true;
                            for (ReturnGoodsBean goodsBean : goodsList) {
                                if (goodsBean.getSkuId().equals(batchBean.getSkuId())) {
                                    if (goodsBean.getReturnNum() + addNum <= NumberUtil.parseDouble(goodsBean.getGoodsTotal())) {
                                        isOut = false;
                                        goodsBean.setReturnNum(goodsBean.getReturnNum() + addNum);
                                        //获取推荐货位
                                        getRecommendPosition(goodsBean);
                                        currentDataBean = goodsBean;
                                        break;
                                    }
                                }
                            }
                            if (isOut) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                                return;
                            }
                            isBreak = true;
                            break;
                        } else {
                            // Only a locked batch takes the quantity, and every listed row reached
                            // is closed first. Going over the total shows the limit toast and
                            // leaves the row closed.
                            if (batchBean.isLocking()) {
                                for (ReturnGoodsBean goodsBean : goodsList) {
                                    goodsBean.setOpen(false);
                                    if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(batchBean.getSkuId() + batchBean.getBatchNo())) {
                                        if (goodsBean.getReturnNum() + addNum > NumberUtil.parseDouble(goodsBean.getGoodsTotal())) {
                                            ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                                            goodsBean.setOpen(false);
                                        } else {
                                            goodsBean.setReturnNum(goodsBean.getReturnNum() + addNum);
                                            //获取推荐货位
                                            getRecommendPosition(goodsBean);
                                            goodsBean.setOpen(true);
                                        }
                                        currentDataBean = goodsBean;
                                        break;
                                    }
                                }
                                isLocked = true;
                            }
                        }
                        //第一个货批未锁定时，不再继续查找
                        if (!isLocked) {
                            // Candidates are processed in order, and the first unlocked candidate
                            // ends the loop, so only a leading run of locked batches is handled.
                            break;
                        }
                    }
                    // No candidate took the scan, so the server search decides the goods and
                    // batch.
                    if (!isBreak && !isLocked) {
                        searchCode(value, v);
                    }
                }
            }
            // Common tail once a listed row matched. The row with the same sku and batch as
            // currentDataBean is confirmed and moved to the top, its unit text is refreshed, and
            // the pending-return list is rebuilt.
            Util.playSuccess();
            // The loop breaks right after moving the row, so changing goodsList here never
            // continues the iteration.
            for (ReturnGoodsBean goodsBean : goodsList) {
                if ((currentDataBean.getSkuId() + currentDataBean.getBatchNo()).equalsIgnoreCase(goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                    goodsBean.setConfirmGoods(true);
                    goodsList.remove(goodsBean);
                    goodsList.add(0, goodsBean);
                    break;
                }
            }
            // Refreshes the unit text for whichever row is now first.
            if (goodsList != null && goodsList.size() > 0) {
                getFirstItemAssistUnit(goodsList.get(0));
            }
            adapter.notifyItemChanged(0);
            getView().getRecyclerView().scrollToPosition(0);
            //获取需要退货的商品集合
            getNeedReturnGoods();
        } else {
            // No listed row matched, so the server search is tried, which may also treat the scan
            // as a box or position code.
            if (!TextUtils.isEmpty(value)) {
                searchCode(value, v);
            }
        }
    }

    /**
     * 获取货批列表
     */
    private void getBatchList(List<ReturnGoodsBean> searchGoodsList, String value) {
        // Cleared first so that candidates from an earlier scan never mix with this one.
        thisBatchList.clear();
        for (ReturnGoodsBean goodsBean : searchGoodsList) {
            // Sku barcodes are stored comma-separated. Splitting after upper-casing makes the
            // comparison ignore case. For example, "a1,B2" matches a scan of "b2".
            List<String> goodsUpcStr = Arrays.asList(goodsBean.getSkuBarcode().toUpperCase().split(","));
            //判断输入的条形码的类型，是商品条码、箱码还是商品三个里面设置的一个
            if (goodsUpcStr.contains(value.toUpperCase())) {
                BatchBean bean = new BatchBean();
                bean.setLocking(goodsBean.isOpen());
                bean.setBatchNo(goodsBean.getBatchNo());
                bean.setSkuId(goodsBean.getSkuId());
                bean.setSkuBarcode(goodsBean.getSkuBarcode());
                bean.setSkuBarcode(goodsBean.getSkuBarcode());
                bean.setSkuId(goodsBean.getSkuId());
                thisBatchList.add(bean);
            }
        }
    }

    /**
     * 防止录失败的情况
     *
     * @param value 扫描的条码或sn
     * @return 扫描的是商品条码时返回false，需要进入序列号录入界面
     */
    private boolean isSnGoods(ReturnGoodsBean dataBean, String value) {
        // Returns false after opening the serial entry screen when the scan is one of the goods
        // barcodes. The serials entered there return through SerialNumCache and onResume.
        // Otherwise the scan is treated as a serial number and the method returns true.
        List<String> goodsUpcStr = Arrays.asList(dataBean.getSkuBarcode().toUpperCase().split(","));
        //判断输入的条形码的类型，是商品条码、箱码还是商品三个里面设置的一个
        if (goodsUpcStr.contains(value.toUpperCase())) {
            // Extras for the serial entry screen, serialized to JSON under "BARCODE" with TYPE
            // "return". The serial button and setSearchGoods build the same keys, and only this
            // map also sends an empty positionId.
            Map<String, String> hashMap = new HashMap<>(16);
            hashMap.put("CODE", dataBean.getSkuBarcode());
            hashMap.put("OWNERID", ownerId);
            hashMap.put("SKUID", dataBean.getSkuId());
            hashMap.put("positionId", "");
            hashMap.put("TYPE", "1");
            hashMap.put("NUMBER", dataBean.getGoodsTotal());
            hashMap.put("SNLIST", GsonUtil.gsonString(dataBean.getSerialNoList()));

            getView().getActivity().startActivity(new Intent(getView().getActivity(), SerialNumberActivity.class)
                    .putExtra("BARCODE", GsonUtil.gsonString(hashMap))
                    .putExtra("TYPE", "return"));

            // The caller stops on false, so the goods-barcode scan adds no quantity here. The
            // count comes from the entered serials.
            return false;
        }

        // The scan counts only if it appears in the row's serialNoList, compared ignoring case.
        ReturnGoodsBean checkGoods = new ReturnGoodsBean();
        boolean isRepeatSn = false;
        for (String sn : dataBean.getSerialNoList()) {
            if (sn.equalsIgnoreCase(value)) {
                isRepeatSn = true;
                checkGoods = dataBean;
                break;
            }
        }
        // A serial that is already cached for the same barcode raises the repeat toast. putSnCache
        // below leaves a value that is already cached unchanged.
        if (isRepeatSn && (goodsSnList != null && goodsSnList.size() > 0)) {
            for (GoodsSnBean snBean : goodsSnList) {
                //判断输入的条形码的类型，是商品条码、箱码还是商品三个里面设置的一个
                if (ObjectUtil.equals(checkGoods.getSkuBarcode(), snBean.getSkuBarcode())) {
                    for (GoodsSnBean.DataBean bean : snBean.getSnList()) {
                        if (bean.getSn().equalsIgnoreCase(value)) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
                        }
                    }
                }
            }
        }
        // Accepted serials are cached and add one to the row through putSnCache. The method
        // returns true either way, so the caller goes on to its quantity checks.
        if (isRepeatSn) {
            putSnCache(dataBean, value);
        }
        return true;
    }

    /**
     * Records one serial for the row's sku and adds 1 to its quantity, unless that sku already has
     * the value cached, compared ignoring case. Every change is written back to SerialNumCache.
     * For example, a cache of [X] for sku A ignores "x" and grows to [X, Y] on "Y", with the
     * quantity going up by 1.
     */
    private void putSnCache(ReturnGoodsBean dataBean, String value) {
        GoodsSnBean.DataBean bean = new GoodsSnBean.DataBean();
        // With nothing cached yet, the final branch creates the first entry. Otherwise the
        // existing entries for the sku are searched first.
        if (goodsSnList != null && goodsSnList.size() > 0) {
            boolean hasSameSn = false;
            for (GoodsSnBean snBean : goodsSnList) {
                // After the first matching entry takes the value, hasSameSn is true, so any
                // further entry for the same sku is skipped.
                if (snBean.getSkuId().equals(dataBean.getSkuId())) {

                    if (!CollectionUtil.isEmpty(snBean.getSnList())){
                        for (GoodsSnBean.DataBean data : snBean.getSnList()) {
                            if (value.equalsIgnoreCase(data.getSn())) {
                                hasSameSn = true;
                                break;
                            }
                        }
                    }

                    //判断相同商品条码的箱号是否有重复的
                    if (!hasSameSn) {
                        bean.setSn(value);
                        snBean.getSnList().add(bean);
                        dataBean.setReturnNum(dataBean.getReturnNum() + 1);
                        hasSameSn = true;

                        SerialNumCache.putGoodsSn(goodsSnList);
                    }
                }
            }
            // No entry exists for this sku yet, so a new one is created and the row is opened so
            // later scans go to it.
            if (!hasSameSn) {
                GoodsSnBean snBean = new GoodsSnBean();
                List<GoodsSnBean.DataBean> snList = new ArrayList<>();
                bean.setSn(value);
                snList.add(bean);
                snBean.setSnList(snList);
                snBean.setSkuBarcode(dataBean.getSkuBarcode());
                snBean.setSkuId(dataBean.getSkuId());
                goodsSnList.add(snBean);

                SerialNumCache.putGoodsSn(goodsSnList);
                dataBean.setReturnNum(dataBean.getReturnNum() + 1);
                dataBean.setOpen(true);
            }
        } else {
            // Same as the branch above, for an empty cache.
            GoodsSnBean snBean = new GoodsSnBean();
            List<GoodsSnBean.DataBean> snList = new ArrayList<>();
            bean.setSn(value);
            snList.add(bean);
            snBean.setSnList(snList);
            snBean.setSkuBarcode(dataBean.getSkuBarcode());
            snBean.setSkuId(dataBean.getSkuId());
            goodsSnList.add(snBean);

            SerialNumCache.putGoodsSn(goodsSnList);
            dataBean.setReturnNum(dataBean.getReturnNum() + 1);
            dataBean.setOpen(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the goods picker is handled. The base class still receives
        // every result afterwards.
        if (resultCode == Activity.RESULT_OK) {
            //选择商品页面返回
            if (requestCode == StringKey.REQUESTCODE) {
                // The picker returns the chosen sku id under "SELECT_GOODS". It is matched against
                // the latest search rows, ignoring case.
                String selectedSkuId = data.getStringExtra("SELECT_GOODS");
                for (ReturnGoodsBean bean : getGoodsList) {
                    if (bean.getSkuId().equalsIgnoreCase(selectedSkuId)){
                        // Passing the row's own main barcode sends setSearchGoods into its
                        // main-barcode branch, which adds 1 to the listed row of that sku or
                        // inserts the row.
                        setSearchGoods(bean, bean.getMainBarcode(), 1.0);
                        break;
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @desc 获取第一项的包装单位
     */
    private void getFirstItemAssistUnit(final ReturnGoodsBean dataBean) {
        // removeCallbacksAndMessages(null) clears everything queued on mHandler1, and only this
        // method posts there.
        if (ObjectUtil.equals(currentSkuId1, dataBean.getSkuId())) {
            mHandler1.removeCallbacksAndMessages(null);
            mHandler1.postDelayed(() -> doGetFirstItemAssistUnit(dataBean), 1500);
        } else {
            currentSkuId1 = dataBean.getSkuId();
            doGetFirstItemAssistUnit(dataBean);
        }
    }

    /**
     * Asks for the sku's unit conversions and builds the text for the current return quantity.
     * onComplete writes the text whether or not the request succeeded.
     */
    private void doGetFirstItemAssistUnit(ReturnGoodsBean dataBean) {

        // unit is a field of the callback so that onSuccess can fill it and onComplete can read it
        // afterwards.
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), dataBean.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {

            private String unit = null;

            @Override
            public void onSuccess(List<ErpSkuUnitInfo> erpSkuUnitInfoList) {
                if (erpSkuUnitInfoList != null && erpSkuUnitInfoList.size() > 0) {

                    unit = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfoList,
                            BigDecimal.valueOf(dataBean.getReturnNum()),
                            dataBean.getUnit());
                }
            }

            @Override
            public void onComplete() {

                // Without conversion data the text falls back to the number and unit joined. For
                // example, 3.0 and "pcs" give "3.0pcs".
                if (TextUtils.isEmpty(unit)) {
                    unit = dataBean.getReturnNum() + dataBean.getUnit();
                }

                dataBean.setUnitAssistShow(unit);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reapplies serials entered on the serial entry screen. Each listed row whose sku has a cache
     * entry gets its quantity set to the number of cached serials and its serial list replaced,
     * and is opened when that list is not empty. The last such row moves to the top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // SerialNumberActivity writes to the same cache, so reading it here picks up what was
        // entered there.
        goodsSnList = SerialNumCache.getGoodsSn();
        String skuId = "";
        // For example, a cache entry for sku A holding two serials sets row A's quantity to 2,
        // whatever it was before.
        for (ReturnGoodsBean bean : goodsList) {
            for (GoodsSnBean snBean : goodsSnList) {
                if (bean.getSkuId().equals(snBean.getSkuId())) {
                    skuId = bean.getSkuId();
                    //数量一致
                    bean.setReturnNum(snBean.getSnList().size());
                    if (!CollectionUtil.isEmpty(snBean.getSnList())){
                        List<String> strList = new ArrayList<>();
                        for (GoodsSnBean.DataBean item : snBean.getSnList()) {
                            strList.add(item.getSn());
                        }
                        bean.setSerialNoList(strList);
                        bean.setOpen(true);
                    }
                    break;
                } else {
                    // Each cache entry of another sku visited before a match closes the row, so
                    // rows with no cached serials end up closed.
                    bean.setOpen(false);
                }
            }
        }
        // skuId is empty when no listed row had cached serials, and then the list order stays as
        // it was.
        if (!TextUtils.isEmpty(skuId)) {
            for (ReturnGoodsBean bean : goodsList) {
                if (bean.getSkuId().equals(skuId)) {
                    goodsList.remove(bean);
                    goodsList.add(0, bean);
                    Util.playSuccess();
                    break;
                }
            }
            getView().getRecyclerView().scrollToPosition(0);
        }

        // Rebinds the adapter to goodsList so the changed quantities and order are shown.
        adapter.setNewData(goodsList);
    }

    @Override
    public void onDestroy() {
        // Cached serials belong to this screen only and are dropped when it is destroyed.
        super.onDestroy();
        SerialNumCache.clean();
    }

    /**
     * @param value 搜索文本框搜索的条形码
     * @param snNo  sn条码
     * @desc 搜索商品
     */
    private void searchCode(final String value, final String snNo) {

        // The request sends the first row's position id, so a scan with nothing listed cannot be
        // searched and is rejected.
        if (goodsList == null || goodsList.size() == 0) {
            ToastUtil.toastFail(Util.getString(R.string.dis_position_no_goods));
            return;
        }

        getView().showProgress(true);
        // Asks the server which goods the scan names, sending the cleaned value as the barcode and
        // the raw scan as the serial. A 200 with rows continues in doReturnBySearch. Any other
        // code may still mean a box or position code when quantities are pending.
        returnGoodsModel.searchSkuBarcode(ownerId, value, snNo, goodsList.get(0).getPositionsId(), new DFHttpCallBack<DFResponse<List<ReturnGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReturnGoodsBean>> response) {
                if (response.getCode() == 200) {
                    // Replaces the latest search rows, which doReturnBySearch, setSearchGoods and
                    // doBatchSelect all read.
                    getGoodsList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(getGoodsList)) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_information_cannot_be_empty));
                        return;
                    }
                    //记录。包括商品，货批
                    doReturnBySearch(value, snNo);
                } else {
                    // Rebuilt first so the pending check below reflects the current quantities.
                    getNeedReturnGoods();
                    //退货列表中有商品时，判断扫描的是箱号还是货位
                    if (!CollectionUtil.isEmpty(returnGoodsInfoList)){
                        //在请求接口前先判断 子状态码 是不是 4级别或者5级别的  如果不是，则提示错误信息
                        if (SubCodeUtil.getLevel(response.getSubCode()) < 4) {
                            // Without box text configured the scan is tried as a position.
                            // Otherwise it is tried as a box code, and searchBoxCode falls back to
                            // a position lookup when no box is found. A box already in boxList is
                            // rejected.
                            if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                                searchPosition(ownerId, snNo);
                            } else {
                                if (boxList.contains(snNo.toUpperCase())){
                                    PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), snNo));
                                    Util.playFail();
                                    return;
                                }
                                searchBoxCode(snNo);
                            }

                        } else {
                            // A subcode of level 4 or higher shows the server message and does not
                            // try box or position lookups.
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        }
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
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
     * Checks the scan against cached serials for the barcode of the first search row and rejects
     * repeats. It then classifies the search rows: the first row whose main barcode equals the
     * scan, ignoring case, makes it a main-barcode scan, and a batch-managed row reached first
     * makes it a batch scan. Anything else is checked for an assist barcode.
     */
    private void doReturnBySearch(final String value, final String snNo) {
        //判断是否重复扫SN
        boolean isRepeatSn = false;
        // Serials are compared exactly here, unlike the ignore-case checks in the local scan path.
        for (GoodsSnBean snBean : goodsSnList) {
            if (ObjectUtil.equals(snBean.getSkuBarcode(), getGoodsList.get(0).getSkuBarcode())) {
                for (GoodsSnBean.DataBean bean : snBean.getSnList()) {
                    if (bean.getSn().equals(snNo)) {
                        isRepeatSn = true;
                        break;
                    }
                }
            }
            if (isRepeatSn) {
                break;
            }
        }
        if (isRepeatSn) {
            ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
            return;
        }
        //判断扫描的是否为主条码，以及该商品有没有货批
        boolean isMainBarcode = false;
        boolean isBatch = false;
        // The loop stops at the first row that is either a main-barcode match or batch-managed.
        // For example, [batch row, main-barcode row] is classified as a batch scan.
        for (ReturnGoodsBean bean : getGoodsList) {
            if (!TextUtils.isEmpty(bean.getMainBarcode()) && bean.getMainBarcode().equalsIgnoreCase(value)) {
                isMainBarcode = true;
                break;
            } else if (bean.getIsBatch() == 1) {
                isBatch = true;
                break;
            }
        }
        // An empty value passed to setSearchGoods makes it skip its main-barcode branch, because a
        // nonempty main barcode never equals "".
        if (isMainBarcode) {
            if (getGoodsList.size() == 1) {
                setSearchGoods(getGoodsList.get(0), "", 1.0);
            } else {
                //如果是名称是相同的，批号不同，则弹出框，有批号弹出框选择，有主条码，主条码会做选择，两者都有，批号选择界面走完才有主条码
                mainGoodsList.clear();
                // Keeps the first row for each distinct sku barcode. For example, three rows with
                // barcodes A, A and B leave two candidates.
                for (ReturnGoodsBean bean : getGoodsList) {
                    if (!CollectionUtil.isEmpty(mainGoodsList)) {
                        Set<String> skuBarCodes = new HashSet<>();
                        for (ReturnGoodsBean goods : mainGoodsList) {
                            skuBarCodes.add(goods.getSkuBarcode());
                        }
                        if (!skuBarCodes.contains(bean.getSkuBarcode())) {
                            mainGoodsList.add(bean);
                        }
                    } else {
                        mainGoodsList.add(bean);
                    }
                }
                // One distinct goods item remains, so no choice is needed.
                if (mainGoodsList.size() == 1) {
                    setSearchGoods(mainGoodsList.get(0), "", 1.0);
                } else {
                    //如果开启了 自动执行主条码退货逻辑
                    if (isAutoMatchMainBarcode) {
                        // Automatic matching takes the first search row that still has room,
                        // meaning its quantity is below its total. If every row is full, the scan
                        // is rejected.
                        ReturnGoodsBean goods = null;
                        for(ReturnGoodsBean bean : getGoodsList){
                            if (bean.getReturnNum() < NumberUtil.parseDouble(bean.getGoodsTotal())){
                                goods = bean;
                                break;
                            }
                        }
                        if (goods == null){
                            ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                            return;
                        }
                        setSearchGoods(goods, "", 1.0);
                        return;
                    }
                    // The operator picks the goods item. The choice comes back through
                    // onActivityResult.
                    SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                }
            }
        } else if (isBatch) {
            // The first search row goes to setSearchGoods, which shows the batch choices when the
            // search returned several rows.
            setSearchGoods(getGoodsList.get(0), "", 1.0);
        } else {
            //判断扫进来的条形码是否为辅助条码
            int match = BarcodeUtil.match(getGoodsList.get(0).getSkuBarcode(), value);
            // A result of 2 is looked up as an assist barcode, so the added amount becomes the
            // conversion rate. snNo is passed as the value so serial rows record the raw scan.
            if (match == 2) {
                CommonPresenter.getAssistBarcodeConvert(value, getGoodsList.get(0).getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                        // Stored in the field as well, because doBatchSelect adds convert if a
                        // batch dialog follows.
                        convert = BarcodeUtil.getAssistCodeConvert(beans, getGoodsList.get(0).getUnit());
                        setSearchGoods(getGoodsList.get(0), snNo, convert);
                    }
                });
            } else {
                setSearchGoods(getGoodsList.get(0), snNo, 1.0);
            }
        }
    }

    /**
     * @param value 搜索文本框搜索的条形码
     * @desc 搜索箱码
     */
    private void searchBoxCode(final String value) {

        // Looks up the scan as a box code for the store and owner. A non-200 code or null data
        // sends the scan to the position lookup instead.
        CommonModel.getBoxInfo(DFCacheHelper.getStore(), ownerId, value, new DFHttpCallBack<DFResponse<List<BoxGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxGoodsBean>> result) {
                // The box lines are copied into a new list because unmatched lines are removed
                // from the copy. The original list is still needed when unmatched goods have to be
                // looked up.
                if (result.getCode() == 200) {
                    List<BoxGoodsBean> outBoxGoods = result.getResult().getData();
                    if (outBoxGoods != null) {
                        List<BoxGoodsBean> boxGoodsBeans = new ArrayList<>(outBoxGoods);
                        //判断箱中是否有重复的sn
                        if (checkBoxSn(boxGoodsBeans)) {
                            // The toast names the box and the repeated serial. The box is not
                            // added.
                            if (!TextUtils.isEmpty(repeatSn)) {
                                ToastUtil.toastFail(value + Util.getString(R.string.dis_in_the_box) + repeatSn + ContextHolder.getString(R.string.common_sn_scaned_format));
                                return;
                            }
                        }
                        // Null batch numbers become "" so the equals calls below never run on
                        // null.
                        for (BoxGoodsBean bean : boxGoodsBeans) {
                            if (bean.getBatchNo() == null) {
                                bean.setBatchNo("");
                            }
                        }
                        //判断出商品已经被扫过的商品不能判断，需要过滤出来
                        List<BoxGoodsBean> unExistedGoods = new ArrayList<>();

                        // Splits the box lines into those that match a listed row, meaning the
                        // same sku and, for batch goods, the same batch, and those that match
                        // none.
                        for (BoxGoodsBean boxBean : boxGoodsBeans) {
                            boolean isExisted = false;
                            for (ReturnGoodsBean goodsBean : goodsList) {
                                if (boxBean.getSkuId().equals(goodsBean.getSkuId())) {
                                    if (boxBean.getIsBatch() != 1 || boxBean.getBatchNo().equals(goodsBean.getBatchNo())) {
                                        isExisted = true;
                                        break;
                                    }
                                }
                            }
                            if (!isExisted) {
                                unExistedGoods.add(boxBean);
                            }
                        }
                        // Removes the unmatched lines from the copy so that only matched lines are
                        // checked against listed rows first.
                        if (unExistedGoods.size() > 0) {
                            boxGoodsBeans.removeAll(unExistedGoods);
                        }
                        //判断商品是否满足
                        if (judgeBoxGoodsSatisfy(boxGoodsBeans, goodsList)) {
                            // When every line matched, the box is added at once. Otherwise the
                            // unmatched goods are looked up on the server first, and that path
                            // passes the full original line list so the whole box is counted once
                            // the new rows are listed.
                            if (unExistedGoods.size() == 0) {
                                addBoxGoods(boxGoodsBeans);
                                boxList.add(value.toUpperCase());
                                getView().getEdtReturnGoods().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());
                            } else {
                                //如果商品中有没有用到的商品条码，再次请求接口查看商品是否在该货位上
                                searchUnEixstedBoxGoods(unExistedGoods, outBoxGoods, value);
                            }
                        }
                    } else {
                        // data was null, so the scan is tried as a position code.
                        searchPosition(ownerId, value);
                    }
                } else {
                    searchPosition(ownerId, value);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }
        });
    }

    //判断箱中是否有重复的sn
    private boolean checkBoxSn(List<BoxGoodsBean> boxGoodsBeans) {
        // Cleared on every call so a repeat found in an earlier box is never reported again.
        repeatSn = "";
        boolean isRepeatSn = false;
        // Only serial-managed lines with serials are compared, each against cached serials of the
        // same sku, ignoring case.
        for (BoxGoodsBean boxBean : boxGoodsBeans) {
            //判断箱中的sn是否在之前scan的复核商品sn列表中
            if (boxBean.getIsSn() == 1 && !CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                if (goodsSnList != null && goodsSnList.size() > 0) {
                    for (GoodsSnBean snBean : goodsSnList) {
                        //判断输入的条形码的类型，是商品条码、箱码还是商品三个里面设置的一个
                        if (boxBean.getSkuId().equals(snBean.getSkuId())) {
                            if (CollectionUtil.isEmpty(snBean.getSnList())){
                                continue;
                            }
                            // Once a repeat is found, later cache entries are skipped. The first
                            // hit is enough to reject the box.
                            if (isRepeatSn) {
                                break;
                            }
                            for (BoxGoodsBean.SnInoutListBean bean : boxBean.getSnInoutList()) {
                                for (GoodsSnBean.DataBean data : snBean.getSnList()) {
                                    if (bean.getSn().equalsIgnoreCase(data.getSn())) {
                                        repeatSn = data.getSn();
                                        isRepeatSn = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isRepeatSn;
    }

    /**
     * desc 判断要发货的商品是否符合当前商品的数量一致
     */
    private boolean judgeBoxGoodsSatisfy(List<BoxGoodsBean> boxGoodsBeans, List<ReturnGoodsBean> toGoodsList) {
        // Checks each box line against toGoodsList and stops with a toast at the first failure. A
        // line needs a row of the same sku, and the same batch for batch goods, where the box
        // count plus the row's quantity stays within the row total. For example, a box count of 4
        // with 3 already returned and a total of "6" fails because 7 > 6.
        for (BoxGoodsBean boxBean : boxGoodsBeans) {

            boolean isSameSku = false;
            for (ReturnGoodsBean goods : toGoodsList) {
                if (boxBean.getSkuId().equals(goods.getSkuId())) {
                    //如果是货批商品，判断货批是否相同
                    if (boxBean.getIsBatch() != 1) {
                        //判断退货数量和需要退货数量一致
                        if (boxBean.getIsSn() == 1) {
                            //退货数量大于需要退货的数量
                            if (DoubleUtil.doubleAdd(boxBean.getBoxCount(), goods.getReturnNum()) <= NumberUtil.parseDouble(goods.getGoodsTotal())) {
                                //不允许用sn商品的sn码的判断
                                if (!isSerialCheck) {
                                    //判断sn是否一致 箱的sn
                                    if (boxBean.getSnInoutList() != null) {
                                        //箱的sn和old扫描的sn是否重复
                                        for (GoodsSnBean snBean : goodsSnList) {
                                            //判断输入的条形码的类型，是商品条码、箱码还是商品三个里面设置的一个
                                            if (ObjectUtil.equals(snBean.getSkuBarcode(), goods.getSkuBarcode())) {
                                                // A box serial that is already cached for this
                                                // barcode rejects the whole box, compared exactly.
                                                for (GoodsSnBean.DataBean bean : snBean.getSnList()) {
                                                    for (BoxGoodsBean.SnInoutListBean box : boxBean.getSnInoutList()) {
                                                        if (bean.getSn().equals(box.getSn())) {
                                                            ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
                                                            return false;
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                        //condition 商品信息里的sn
                                        if (goods.getSerialNoList() != null) {
                                            // Every box serial must be in the row's allowed serial
                                            // list. For example, a box holding S3 for a row
                                            // allowing [S1, S2] is rejected.
                                            boolean ableAdd = true;
                                            for (BoxGoodsBean.SnInoutListBean box : boxBean.getSnInoutList()) {
                                                if (!goods.getSerialNoList().contains(box.getSn())) {
                                                    ableAdd = false;
                                                    break;
                                                }
                                            }
                                            if (!ableAdd) {
                                                ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                                                return false;
                                            }
                                        }
                                    } else if (goods.getSerialNoList() != null) {
                                        //不允许比较商品sn，有sn商品数量，需要sn一致
                                        ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                                        return false;
                                    }
                                }
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                                return false;
                            }
                        } else {
                            //不需判断sn，直接判断数量
                            if (DoubleUtil.doubleAdd(boxBean.getBoxCount(), goods.getReturnNum()) > NumberUtil.parseDouble(goods.getGoodsTotal())) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                                return false;
                            }
                        }
                        // A non-batch line is settled by the first row of its sku.
                        isSameSku = true;
                        break;
                    } else if (boxBean.getBatchNo().equals(goods.getBatchNo())) {
                        //判断退货数量和需要退货数量一致
                        //退货数量大于需要退货的数量
                        if (DoubleUtil.doubleAdd(boxBean.getBoxCount(), goods.getReturnNum()) <= NumberUtil.parseDouble(goods.getGoodsTotal())) {
                            // A batch line is settled only by a row with the same batch. Other
                            // batches of the sku are skipped, and if none matches the line fails
                            // below.
                            isSameSku = true;
                            break;
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                            return false;
                        }
                    }
                }
            }
            // No row matched the line's sku (and batch), so the box holds goods that cannot be
            // returned here.
            if (!isSameSku) {
                ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                return false;
            }
        }
        return true;
    }

    /**
     * desc 添加商品到要退的记录，需要把数据添加的对应的箱码，用于退货接口后修改箱状态
     */
    private void addBoxGoods(List<BoxGoodsBean> boxGoodsBeans) {
        // Adds each box line to the first listed row of its sku, or for batch lines the first row
        // of the same batch, and moves that row to the top. Serial lines that carry serials go
        // through putSnCache once per serial, adding 1 each. For example, a box of three serials
        // raises the row by 3.
        for (BoxGoodsBean boxBean : boxGoodsBeans) {
            for (int i = 0; i < goodsList.size(); i++) {
                ReturnGoodsBean goods = goodsList.get(i);

                if (boxBean.getSkuId().equals(goods.getSkuId())) {
                    // Batch lines are handled before serial lines, so a batch line adds its box
                    // count even when it also carries serials.
                    if (boxBean.getIsBatch() == 1) {
                        //判断退货数量和需要退货数量一致
                        if (boxBean.getBatchNo().equals(goods.getBatchNo())) {
                            //要退的数量增加sn返回的数量
                            goods.setReturnNum(DoubleUtil.doubleAdd(boxBean.getBoxCount(), goods.getReturnNum()));
                        } else {
                            // Skips a row of another batch of the same sku and keeps looking.
                            continue;
                        }
                    } else if (boxBean.getIsSn() == 1 && !CollectionUtil.isEmpty(boxBean.getSnInoutList())){
                        for (BoxGoodsBean.SnInoutListBean bean : boxBean.getSnInoutList()) {
                            putSnCache(goods, bean.getSn());
                        }
                    }else {
                        //要退的数量增加sn返回的数量
                        goods.setReturnNum(DoubleUtil.doubleAdd(boxBean.getBoxCount(), goods.getReturnNum()));
                    }
                    // The loop breaks right after moving the row, so the index loop never
                    // continues over the changed list.
                    goodsList.remove(goods);
                    goodsList.add(0, goods);
                    break;
                }
            }
        }
        // Rebinds the adapter to show the new quantities and order.
        Util.playSuccess();
        adapter.setNewData(goodsList);
    }

    /**
     * desc 箱中有无用商品，需要判断商品条码是否在货位上，目前的需求是必须都存在，才可以添加
     * 过滤出一个符合条件的商品加入要退的集合队列中
     */
    private void searchUnEixstedBoxGoods(final List<BoxGoodsBean> unExistedGoods, final List<BoxGoodsBean> boxGoodsBeans, final String value) {
        // Joins the barcodes of the unmatched lines with commas. For example, "A1" and "B2" give
        // "A1,B2".
        StringBuilder barCodesStrB = new StringBuilder();
        for (BoxGoodsBean bean : unExistedGoods) {
            if (TextUtils.isEmpty(barCodesStrB.toString())) {
                barCodesStrB.append(bean.getSkuBarcode());
            } else {
                barCodesStrB.append(",");
                barCodesStrB.append(bean.getSkuBarcode());
            }
        }
        getView().showProgress(true);
        // Searches those barcodes at the first row's position. Each unmatched line must find a
        // result of the same sku, and the same batch for batch goods. The found rows must pass the
        // box checks before they are appended and the whole box is added.
        returnGoodsModel.searchSkuBarcode(ownerId, barCodesStrB.toString(), "", goodsList.get(0).getPositionsId(), new DFHttpCallBack<DFResponse<List<ReturnGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReturnGoodsBean>> response) {
                if (response.getCode() == 200) {
                    List<ReturnGoodsBean> tempList = response.getResult().getData();
                    // An empty result adds nothing and shows no message.
                    if (tempList != null && tempList.size() > 0) {

                        //确实在这个货位上, 可以添加到需要退货的商品集合中
                        List<ReturnGoodsBean> addGoodsList = new ArrayList<>();
                        // The first missing line stops the whole box with a toast, so the box is
                        // added completely or not at all.
                        for (BoxGoodsBean beanBox : unExistedGoods) {
                            ReturnGoodsBean bean1 = null;
                            for (ReturnGoodsBean item : tempList) {
                                if (item.getSkuId().equals(beanBox.getSkuId())) {
                                    if (item.getIsBatch() != 1 || beanBox.getBatchNo().equals(item.getBatchNo())) {
                                        bean1 = item;
                                        break;
                                    }
                                }
                            }
                            // bean1 stays null when no result row fits this line.
                            if (bean1 == null) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                                return;
                            } else {
                                addGoodsList.add(bean1);
                            }
                        }

                        //判断要退的商品正确性
                        if (judgeBoxGoodsSatisfy(unExistedGoods, addGoodsList)) {
                            // The new rows are appended first so that addBoxGoods finds a row for
                            // every line of the box.
                            goodsList.addAll(addGoodsList);
                            addBoxGoods(boxGoodsBeans);
                            boxList.add(value.toUpperCase());
                            getView().getEdtReturnGoods().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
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
     * Adds one search row. When the value equals the row's main barcode, the listed row of that
     * sku gets addNum, or the row is inserted. Several search rows lead to batch handling. A
     * single serial row opens serial entry or records the serial. A single plain row adds to the
     * listed row with the same batch, or is inserted. Afterwards the hint, unit text and serial
     * cache are updated.
     */
    private void setSearchGoods(ReturnGoodsBean dataBean, String value, double addNum) {
        //单品
        boolean isEqualsUsbarcode = false;
        dataBean.setConfirmGoods(true);
        // For example, onActivityResult passes the row's own main barcode, so it always lands in
        // this branch.
        if (!TextUtils.isEmpty(dataBean.getMainBarcode()) && dataBean.getMainBarcode().equals(value)) {
            if (goodsList != null && goodsList.size() > 0) {

                // Every listed row is closed first, so the row that takes the quantity is the only
                // open one.
                for (ReturnGoodsBean bean : goodsList) {
                    bean.setOpen(false);
                }
                // The first listed row of the same sku takes the quantity and moves to the top,
                // whatever its batch.
                for (ReturnGoodsBean bean : goodsList) {
                    if (bean.getSkuId().equalsIgnoreCase(dataBean.getSkuId())) {
                        isEqualsUsbarcode = true;
                        bean.setReturnNum(bean.getReturnNum() + addNum);
                        bean.setOpen(true);
                        bean.setConfirmGoods(true);
                        goodsList.remove(bean);
                        goodsList.add(0, bean);
                        //获取推荐货位
                        getRecommendPosition(bean);
                        break;
                    }
                }
            }
            if (!isEqualsUsbarcode) {
                dataBean.setConfirmGoods(true);
                // A newly inserted row starts at addNum rather than adding to any quantity the
                // search row carried.
                dataBean.setReturnNum(addNum);
                dataBean.setOpen(true);
                goodsList.add(0, dataBean);
                //获取推荐货位
                getRecommendPosition(dataBean);
            }
        } else {
            // Several search rows mean several batches or barcodes. Candidates are the rows of
            // this sku.
            if (getGoodsList.size() > 1) {
                thisBatchList.clear();
                //弹出框选择
                for (ReturnGoodsBean bean : getGoodsList) {
                    if (dataBean.getSkuId().equals(bean.getSkuId())) {
                        BatchBean bean1 = new BatchBean();
                        bean1.setLocking(bean.isOpen());
                        bean1.setBatchNo(bean.getBatchNo());
                        bean1.setSkuBarcode(bean.getSkuBarcode());
                        bean1.setSkuId(bean.getSkuId());
                        thisBatchList.add(bean1);
                    }
                }
                // With one candidate, every listed row of that sku gets addNum and is opened,
                // without moving. If none is listed, nothing is added.
                if (thisBatchList.size() == 1) {
                    for (ReturnGoodsBean bean : goodsList) {
                        if (ObjectUtil.equals(bean.getSkuId(), thisBatchList.get(0).getSkuId())) {
                            bean.setConfirmGoods(true);
                            bean.setOpen(true);
                            bean.setReturnNum(bean.getReturnNum() + addNum);
                        }
                    }
                } else {
                    boolean isLocking = false;
                    // The first locked candidate is reused through doBatchSelect without the
                    // dialog. doBatchSelect adds the convert field, not addNum.
                    for (int i1 = 0; i1 < thisBatchList.size(); i1++) {
                        BatchBean item = thisBatchList.get(i1);
                        if (item.isLocking()) {
                            isLocking = true;
                            doBatchSelect(item.getBatchNo(), i1);
                            break;
                        }
                    }
                    // No batch is locked yet, so the operator chooses one in the dialog.
                    if (!isLocking) {
                        batchDialog.setAdapter(thisBatchList);
                        batchDialog.show();
                    }
                    // Returns before the common tail. doBatchSelect, now or after the dialog, does
                    // its own refresh.
                    return;
                }
            } else {
                // A single search row of serial-managed goods.
                if (getGoodsList.get(0).getIsSn() == 1) {
                    // 如果一个需要添加商品的两个条码处理情况，不添加sn，要弹出sn输入界面
                    boolean isHasGoods = false;
                    // If the sku is already listed, dataBean is switched to the listed row, and
                    // the last matching row wins.
                    for (ReturnGoodsBean bean : goodsList) {
                        if (bean.getSkuId().equals(dataBean.getSkuId())) {
                            dataBean = bean;
                            isHasGoods = true;
                        }
                    }
                    // A sku that is not yet listed, with serial checking on, is inserted at the
                    // top with its quantity unchanged, and serial entry opens. The serials come
                    // back through onResume.
                    if (!isHasGoods && isSerialCheck) {
                        Map<String, String> hashMap = new HashMap<>(16);
                        hashMap.put("CODE", dataBean.getSkuBarcode());
                        hashMap.put("OWNERID", ownerId);
                        hashMap.put("SKUID", dataBean.getSkuId());
                        hashMap.put("TYPE", "1");
                        hashMap.put("NUMBER", dataBean.getGoodsTotal());
                        hashMap.put("SNLIST", GsonUtil.gsonString(getGoodsList.get(0).getSerialNoList()));
                        goodsList.add(0, dataBean);
                        getView().getActivity().startActivity(new Intent(getView().getActivity(), SerialNumberActivity.class)
                                .putExtra("BARCODE", GsonUtil.gsonString(hashMap))
                                .putExtra("TYPE", "return"));
                    } else {
                        // addNum is added, and the scan is appended to the cache for this sku, or
                        // a new cache entry is made, then written back. Because the value is now
                        // cached, the putSnCache call after the branches finds it and adds nothing
                        // more.
                        dataBean.setReturnNum(dataBean.getReturnNum() + addNum);
                        boolean isHasGoodsBean = false;
                        // Every cache entry with this sku id receives the serial.
                        for (GoodsSnBean snBean : goodsSnList) {
                            if (ObjectUtil.equals(snBean.getSkuId(), dataBean.getSkuId())) {
                                isHasGoodsBean = true;
                                GoodsSnBean.DataBean dataBean1 = new GoodsSnBean.DataBean();
                                dataBean1.setSn(value);
                                snBean.getSnList().add(dataBean1);
                            }
                        }
                        // Nothing was cached for this sku, so a new entry holding just this serial
                        // is created.
                        if (!isHasGoodsBean) {
                            GoodsSnBean snBean = new GoodsSnBean();
                            List<GoodsSnBean.DataBean> snList = new ArrayList<>();
                            GoodsSnBean.DataBean bean = new GoodsSnBean.DataBean();
                            bean.setSn(value);
                            snList.add(bean);
                            snBean.setSnList(snList);
                            snBean.setSkuId(dataBean.getSkuId());
                            snBean.setSkuBarcode(dataBean.getSkuBarcode());
                            goodsSnList.add(snBean);
                        }
                        SerialNumCache.putGoodsSn(goodsSnList);

                        dataBean.setConfirmGoods(true);
                        goodsList.remove(dataBean);
                        goodsList.add(0, dataBean);
                        //获取推荐货位
                        getRecommendPosition(dataBean);
                        SerialNumCache.putGoodsSn(goodsSnList);
                    }
                } else {
                    // A single plain search row. All listed rows are closed, and the code checks
                    // whether the same sku and batch is already listed.
                    boolean isEqualsBatch = false;
                    if (goodsList != null && goodsList.size() > 0) {
                        for (ReturnGoodsBean bean : goodsList) {
                            bean.setOpen(false);
                            if ((bean.getSkuId() + bean.getBatchNo()).equals(getGoodsList.get(0).getSkuId()
                                    + getGoodsList.get(0).getBatchNo())) {
                                isEqualsBatch = true;
                            }
                        }
                    }
                    // For example, search row sku "77" batch "B1" with a listed "77"/"B1" row adds
                    // to that row. A listed "77"/"B2" row does not count, and the search row is
                    // inserted as a new row.
                    if (isEqualsBatch) {
                        for (ReturnGoodsBean bean : goodsList) {
                            if ((bean.getSkuId() + bean.getBatchNo()).equals(getGoodsList.get(0).getSkuId()
                                    + getGoodsList.get(0).getBatchNo())) {
                                // A listed row with the same batch has addNum added to its
                                // quantity.
                                bean.setReturnNum(bean.getReturnNum() + addNum);
                                bean.setOpen(true);
                                //获取推荐货位
                                getRecommendPosition(bean);
                                goodsList.remove(bean);
                                goodsList.add(0, bean);
                                break;
                            }
                        }
                    } else {
                        // The search row itself becomes the new list row, starting at addNum.
                        getGoodsList.get(0).setReturnNum(addNum);
                        getGoodsList.get(0).setOpen(true);
                        //获取推荐货位
                        getRecommendPosition(getGoodsList.get(0));
                        // Inserted at index 0 so the refresh and recommendation requests target
                        // it.
                        goodsList.add(0, getGoodsList.get(0));
                    }
                }
            }
        }
        // Any listed row means a position scan can now submit, so the hint says so.
        if (goodsList != null && goodsList.size() > 0) {
            getView().getEdtReturnGoods().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());
        }
        if (goodsList != null && goodsList.size() > 0) {
            getFirstItemAssistUnit(goodsList.get(0));
        }
        // Serial rows record the value through putSnCache, which leaves a value already cached for
        // that sku unchanged.
        if (dataBean.getIsSn() == 1) {
            putSnCache(dataBean, value);
        }
        Util.playSuccess();
        // Rebinds the adapter to goodsList after the changes above.
        adapter.setNewData(goodsList);
    }

    /***
     *
     *fun:去重数组
     */

    public static void removeDuplicate(List<ReturnGoodsBean> list) {
        // Keeps the first row of each skuId and batch and removes later ones. j runs backwards, so a removal
        // never shifts an index that is still to be visited. [A, B, A, C, B] becomes [A, B, C].
        // Rows of one sku with different batches are kept.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                // Rows are compared by sku id and batch number joined as strings, the same key
                // used elsewhere in this presenter.
                if ((list.get(j).getSkuId() + list.get(j).getBatchNo()).equals(list.get(i).getSkuId() + list.get(i).getBatchNo())) {
                    list.remove(j);
                }
            }
        }
    }

    /**
     * <p>
     * desc 请求货位 初始状态
     *
     * @param ownerId    货主id
     * @param scanResult 扫描的货位
     */
    private void searchPosition(final String ownerId, final String scanResult) {
        // Quantities are gathered first. With nothing pending there is nothing to submit, so the
        // position is not looked up at all.
        getNeedReturnGoods();
        if (CollectionUtil.isEmpty(returnGoodsInfoList)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_return_goods));
            return;
        }
        getView().showProgress(true);
        // Looks up the scanned code as a position for the owner. A 200 with data continues into
        // searchPosition(). Other responses only show a message.
        returnGoodsModel.searchPosition(ownerId, scanResult, new DFHttpCallBack<DFResponse<IsOwnerPositionBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<IsOwnerPositionBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    //货位列表
                    mScanPositionBean = response.getResult().getData();
                    // A 200 without data means the code is neither a known position nor goods.
                    if (mScanPositionBean == null){
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_space_or_goods), response.getResult().getContextId(), response.getSubCode());
                        return;
                    }
                    // The scanned text overwrites the name, so the storage-unit message quotes
                    // what the operator scanned.
                    mScanPositionBean.setPositionsName(scanResult);
                    // A position with status 1 must belong to the current owner. Any other status
                    // passes here, and searchPosition() applies its own owner check for every
                    // status except 0.
                    if (mScanPositionBean.getCurStatus() == 1) {
                        //判断是否扫描同一货位
                        if (mScanPositionBean.getOwnerId().equals(ownerId)) {
                            searchPosition();
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_scanning_the_shipping_space_again));
                        }
                    } else {
                        searchPosition();
                    }
                } else {
                    // The two listed subcodes show the server message. Other subcodes of level
                    // below 4 get the generic not-found text, and the rest show the server
                    // message.
                    if ("0051610032".equals(response.getSubCode())) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    } else if ("0052110003".equals(response.getSubCode())) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        //在请求接口前先判断 子状态码 是不是 4级别或者5级别的  如果不是，则提示错误信息
                    } else if ((SubCodeUtil.getLevel(response.getSubCode()) < 4)) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_space_or_goods), response.getResult().getContextId(), response.getSubCode());
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * <p>
     * desc 进入应用之后，请求某货位信息
     */
    private void searchPosition() {
        // The flags are cleared before checkIsPositionGoods recomputes them for this position, so
        // a refusal for an earlier position does not carry over.
        isBatch = false;
        //商品货批是否需要重新开货  是否需要判断商品
        needOpenBatch = false;
        needOpenGoods = false;
        // conditionOfGoodsList was rebuilt by getNeedReturnGoods at the start of the position
        // lookup, so the checks use current quantities.
        checkIsPositionGoods();
        // A free position (status 0) goes straight to the checks. Any other status requires the
        // position's owner to equal ownerId.
        if (mScanPositionBean.getCurStatus() == 0) {
            checkPositionType();
        } else {
            //锁定
            if (ownerId.equals(mScanPositionBean.getOwnerId())) {
                //锁定为自己
                checkPositionType();
            } else {
                //提醒扫描同一个货位
                ToastUtil.toastFail(Util.getString(R.string.dis_scanning_the_shipping_space_again));
            }
        }
    }

    /**
     * 查找当前需要退货的商品
     */
    private void getNeedReturnGoods() {
        // Rebuilds both lists from the rows that have a positive quantity. Each submit entry
        // carries the return quantity as its goodsTotal. For example, rows A=2, B=0 and C=1.5 give
        // two entries, with totals 2 and 1.5. The hint then follows whether anything is pending.
        returnGoodsInfoList.clear();
        conditionOfGoodsList.clear();
        // Rows keep their display order, so the submit payload and its MD5 request id depend on
        // that order.
        for (ReturnGoodsBean goodsBean : goodsList) {
            if (goodsBean.getReturnNum() > 0) {
                // The condition entries keep sku, batch and batch flag for the position mixing
                // checks.
                CheckGoodsListBean listBean = new CheckGoodsListBean(goodsBean.getSkuId(), goodsBean.getBatchNo(), goodsBean.getIsBatch());
                conditionOfGoodsList.add(listBean);
                SubmitReturnGoodsBean subBean = new SubmitReturnGoodsBean();
                subBean.setSkuId(goodsBean.getSkuId());
                subBean.setSerialNoList(goodsBean.getSerialNoList());
                subBean.setIsSn(goodsBean.getIsSn());
                subBean.setPositionsId(goodsBean.getPositionsId());
                // The quantity being returned, not the row's total due.
                subBean.setGoodsTotal(goodsBean.getReturnNum());
                subBean.setBatchNo(goodsBean.getBatchNo());
                subBean.setGoodsName(goodsBean.getGoodsName());
                subBean.setSkuName(goodsBean.getSkuName());

                // The storage unit is sent only when storage-unit selection is enabled. Otherwise
                // it is left unset.
                if (allowSelectStorageUnit) {
                    subBean.setStorageUnit(goodsBean.getStorageUnit());
                }
                returnGoodsInfoList.add(subBean);
            }
        }

        // With nothing pending the position prompt is removed from the hint.
        if (CollectionUtil.isEmpty(returnGoodsInfoList)) {
            getView().getEdtReturnGoods().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
        } else {
            getView().getEdtReturnGoods().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());
        }
    }

    /**
     * <p>
     * desc 判断扫描的货位是否允许多品、多批混放
     */

    private void checkIsPositionGoods() {
        //判断这个货位是不是有多品、多批
        if (conditionOfGoodsList.size() > 0) {
            // When the position forbids mixed goods, goods must be reopened if the pending entries
            // cover more than one sku, or if the position already holds any sku other than the
            // first pending one. For example, pending A and B, or pending A at a position holding
            // C, both set needOpenGoods.
            if (mScanPositionBean.getIsMultiGoods() == 0) {
                //不允许多品  需要判断货位商品信息
                String skuId = conditionOfGoodsList.get(0).getSkuId();
                for (CheckGoodsListBean bean : conditionOfGoodsList) {
                    if (!ObjectUtil.equals(skuId, bean.getSkuId())) {
                        needOpenGoods = true;
                        break;
                    }
                }

                // Position goods are checked only when the pending entries are all one sku.
                if (!needOpenGoods) {
                    if (mScanPositionBean.getGoods() != null && mScanPositionBean.getGoods().size() > 0) {
                        for (IsOwnerPositionBean.GoodsBean bean : mScanPositionBean.getGoods()) {
                            if (ObjectUtil.equals(skuId, bean.getSkuId())) {
                                continue;
                            }
                            //不允许同类商品，检验一个有不同就返回
                            needOpenGoods = true;
                            break;
                        }
                    }
                }
            }
            // When the position forbids mixed batches, each batch-managed sku may have one batch,
            // compared ignoring case, across the pending entries and then the goods already on the
            // position. For example, pending A/B1 at a position holding A/B2 sets needOpenBatch.
            if (mScanPositionBean.getIsBatchMix() == 0) {
                //不允许同类商品货批商品混放
                Map<String, String> skuBatchs = new HashMap<>(16);
                // The first batch seen for each sku becomes its reference. Non-batch entries are
                // skipped.
                for (CheckGoodsListBean bean : conditionOfGoodsList) {
                    if (bean.getIsBatch() != 1) {
                        continue;
                    }
                    String batch = skuBatchs.get(bean.getSkuId());
                    if (batch == null) {
                        skuBatchs.put(bean.getSkuId(), bean.getBatchNo());
                    } else if (!batch.equalsIgnoreCase(bean.getBatchNo())) {
                        //不允许同类商品，检验一个有不同就返回
                        needOpenBatch = true;
                        break;
                    }
                }
                // Position goods are seeded into the same map, so two different batches of one sku
                // already on the position also trigger the flag.
                if (!needOpenBatch) {
                    if (mScanPositionBean.getGoods() != null && mScanPositionBean.getGoods().size() > 0) {
                        for (IsOwnerPositionBean.GoodsBean bean : mScanPositionBean.getGoods()) {
                            String batch = skuBatchs.get(bean.getSkuId());
                            if (batch == null) {
                                skuBatchs.put(bean.getSkuId(), bean.getBatchNo());
                                continue;
                            }
                            if (!batch.equalsIgnoreCase(bean.getBatchNo())) {
                                //不允许同类商品，检验一个有不同就返回
                                needOpenBatch = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * <p>
     * desc  检查货位信息
     */
    private void checkPositionType() {
        // Goods mixing is reported before batch mixing, and either one stops before any stock
        // check or submit.
        if (needOpenGoods) {
            //多品、满浓度不同商品。先开货
            ToastUtil.toastFail(Util.getString(R.string.dis_goods_mixing_reminder));
            return;
        }
        if (needOpenBatch) {
            //多批、满浓度不同商品。先开货
            ToastUtil.toastFail(Util.getString(R.string.dis_batch_mixing_reminder));
            return;
        }
        // Passed both checks, so the stock check and submit follow.
        confirm();
    }

    /**
     * <p>
     * desc 校验货位库存后提交退货
     */
    private void confirm() {
        // Builds stock-check items for entries with a positive quantity, each moving from its
        // source position to the scanned one. If the check returns a message it is confirmed
        // first. The flow then either submits or verifies storage units. upGoodInfo shares its
        // bean objects with returnGoodsInfoList, so storage units set during verification are
        // included in the submitted JSON.
        List<CheckPositionStockBean> itemList = new ArrayList<>();
        List<SubmitReturnGoodsBean> upGoodInfo = new ArrayList<>();
        for (SubmitReturnGoodsBean bean : returnGoodsInfoList) {
            // Zero quantities are skipped by DoubleUtil.equals, and negative ones by the check
            // after it.
            if (DoubleUtil.equals(bean.getGoodsTotal(), 0.0)) {
                continue;
            }
            double needNum = bean.getGoodsTotal();
            if (needNum > 0) {
                // Built with the source position and then pointed at the scanned position as its
                // target.
                CheckPositionStockBean conBean = new CheckPositionStockBean(bean.getSkuId(), needNum, bean.getPositionsId());
                conBean.setPositionId(mScanPositionBean.getPositionsId());
                itemList.add(conBean);
                upGoodInfo.add(bean);
            }
        }
        // A failed check only shows its message, and nothing is submitted.
        CommonPresenter.checkPositionStock(getView(), ownerId, DFCacheHelper.getStore(), itemList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean positionPlanningDetailBean) {
                // A non-empty message from the stock check must be confirmed before continuing.
                // Without one the flow continues directly.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), view -> {
                        if (!allowSelectStorageUnit) {
                            doConfirm();
                        } else {
                            verifyStorageUnitDiff(upGoodInfo);
                        }
                    });
                } else {
                    if (!allowSelectStorageUnit) {
                        doConfirm();
                    } else {
                        verifyStorageUnitDiff(upGoodInfo);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 校验当前货位存储单位是否与本次修改存储单位一致
     *
     * @param upGoodInfo 操作数据
     */
    private void verifyStorageUnitDiff(List<SubmitReturnGoodsBean> upGoodInfo) {
        // Collects each sku with a positive quantity once. For example, two entries of sku A and
        // one of B give ["A","B"] as JSON.
        List<String> skuIds = new ArrayList<>(16);
        for (SubmitReturnGoodsBean bean : upGoodInfo) {
            if (bean.getGoodsTotal() > 0) {
                if (!skuIds.contains(bean.getSkuId())) {
                    skuIds.add(bean.getSkuId());
                }
            }
        }

        // Cleared so a message from an earlier submit is never reused.
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), upGoodInfo);
    }

    /**
     * 货位商品登记的存储单位
     * 货位商品实时库存存储单位
     *
     * @param skuIds  商品ID集合
     * @param upGoodInfo 选择的货位商品
     */
    private void getGoodsPositionStorageUnitList(String skuIds, List<SubmitReturnGoodsBean> upGoodInfo) {
        // An empty ownerId falls back to the member id, the same fallback ownerLayout uses.
        String owner = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;

        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(owner, DFCacheHelper.getStore(), skuIds,
                mScanPositionBean.getPositionsId(),
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                        // Only a 200 response continues toward submission. Any other code just
                        // ends with the progress hidden.
                        if (response.getCode() == 200) {

                            List<GoodsPositionStorageUnitBean> list = response.getResult().getData();
                            // No storage-unit records means there is nothing to compare, so every
                            // entry's position unit is cleared and the submit goes ahead.
                            if (CollectionUtil.isEmpty(list)) {
                                for (SubmitReturnGoodsBean bean : upGoodInfo) {
                                    bean.setPositionStorageUnit(null);
                                }
                            } else {
                                // Only the first record per sku is kept when the server returns
                                // several.
                                Map<String, GoodsPositionStorageUnitBean> bean = new HashMap<>();
                                for (GoodsPositionStorageUnitBean regStorageBean : list) {
                                    if (!bean.containsKey(regStorageBean.getSkuId())) {
                                        bean.put(regStorageBean.getSkuId(), regStorageBean);
                                    }
                                }

                                String positionStorageUnit;
                                List<SubmitReturnGoodsBean> difUpList = new ArrayList<>();
                                for (SubmitReturnGoodsBean item : upGoodInfo) {
                                    if (item.getGoodsTotal() > 0) {
                                        GoodsPositionStorageUnitBean info = bean.get(item.getSkuId());
                                        // Takes the first non-empty storage unit on the position
                                        // that differs from the chosen unit. For example, the
                                        // position registered as "box" while "pcs" was chosen
                                        // flags the entry with "box".
                                        if (info != null && !CollectionUtil.isEmpty(info.getBatchNoStorageUnitList())) {
                                            positionStorageUnit = null;
                                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean unit : info.getBatchNoStorageUnitList()) {
                                                if (!TextUtils.isEmpty(unit.getStorageUnit())
                                                        && !unit.getStorageUnit().equals(item.getStorageUnit())) {
                                                    positionStorageUnit = unit.getStorageUnit();
                                                    break;
                                                }
                                            }

                                            //不为空，说明选择的存储单位与原存储单位不一致
                                            if (positionStorageUnit != null) {
                                                item.setPositionStorageUnit(positionStorageUnit);
                                                difUpList.add(item);
                                            }
                                        } else {
                                            item.setPositionStorageUnit(null);
                                        }
                                    }
                                }

                                // Any difference stops the automatic submit and asks the operator
                                // instead.
                                if (difUpList.size() > 0) {
                                    StringBuilder msg = new StringBuilder();
                                    for (SubmitReturnGoodsBean dif : difUpList) {
                                        // At most three entries are described. For example, five
                                        // differing entries give three lines followed by ",...".
                                        if (difUpList.indexOf(dif) == 3){
                                            break;
                                        }
                                        if (!TextUtils.isEmpty(msg.toString())) {
                                            msg.append(",\r\n");
                                        }
                                        msg.append("当前").append(dif.getGoodsName()).append("货品在")
                                                .append(mScanPositionBean.getPositionsName())
                                                .append("货位的存储单位将从\"").append(dif.getPositionStorageUnit())
                                                .append("\"修改为\"").append(dif.getStorageUnit()).append("\"");
                                    }
                                    if (difUpList.size() > 3){
                                        msg.append(",...");
                                    }
                                    msg.append(",是否继续？");

                                    goodsStorageUnitDiffError = msg.toString();

                                    // Continuing submits. Cancelling only closes the dialog, and
                                    // the pending quantities stay.
                                    DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, v -> doConfirm(), null);
                                    return;
                                }
                            }

                            // Reached when no entry differs, or when the server had no records.
                            doConfirm();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        showProgress(false);
                    }
                });
    }

    private void doConfirm() {

        // The request id is the MD5 of the submit payload, so an identical payload already in
        // flight is dropped. For example, a second position scan during the request sends nothing.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(returnGoodsInfoList));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        // Recorded before the request. It is removed on error and on completion, so the same
        // payload can be sent again once the request has ended.
        requestIds.add(pdaRequestId);
        getView().showProgress(true);

        returnGoodsModel.submitReturn(GsonUtil.gsonString(returnGoodsInfoList),
                mScanPositionBean.getPositionsId(),
                ownerId, isAuthentic ? "1" : "0",
                StringUtil.listToString(boxList), new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<String>> response) {
                        // On success the qualified flag returns to true and the list reloads from
                        // page 0.
                        if (response.getCode() == 200) {
                            //重置商品
                            isAuthentic = true;
                            getView().getDisQcOkNg().setChecked(isAuthentic);
                            reset();
                            // Returned sku ids are those that failed. They are listed in an
                            // exception dialog whose end button finishes the activity.
                            List<String> skuIds = response.getResult().getData();
                            if (!CollectionUtil.isEmpty(skuIds)) {
                                Util.playFail();
                                StringBuilder skuIdSB = new StringBuilder();
                                for (String skuId : skuIds) {
                                    skuIdSB.append(skuId).append("\n");
                                }
                                DialogUtil.exception(getView().getActivity(), Util.getString(R.string.dis_return_failed_goods),
                                        Util.getString(R.string.dis_continue_to_return), Util.getString(R.string.dis_end_of_return),
                                        skuIdSB.toString(), view -> getView().getActivity().finish());
                            } else {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return));
                            }
                        } else {
                            // A non-200 code shows the server message and keeps the pending
                            // quantities.
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        // The payload is cleared. It is rebuilt from goodsList the next time
                        // getNeedReturnGoods runs.
                        returnGoodsInfoList.clear();
                        PrintUtil.toastMakeText(msg);
                        requestIds.remove(pdaRequestId);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        // Removed here too, so a response of any kind frees the id.
                        requestIds.remove(pdaRequestId);
                        super.onComplete();
                    }
                });
    }

    /**
     * <p>
     * desc 压货操作
     */
    private void pressGoods() {
        // Prepares the screen: the title, the owner data, focus on the scan box, and the adapter
        // over goodsList with the flags read in init.
        getView().getActivity().setTitleText(Util.getString(R.string.dis_return_on_delivery));

        ownerLayout();

        getView().getEdtReturnGoods().setFocusable(true);
        getView().getEdtReturnGoods().requestFocus();

        // The adapter receives goodsList itself, so later additions and moves show up after a
        // notify or setNewData.
        adapter = new ReturnByGoodsAdapter(goodsList, isSerialCheck, allowSelectStorageUnit);
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, getView().getRecyclerView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        //设置布局管理器
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        //设置适配器
        getView().getRecyclerView().setAdapter(adapter);

        // Handles taps on the image, lock, quantity, serial and unit views inside a row.
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            // An empty list reloads from the server instead of reading a position that does not
            // exist.
            if(CollectionUtil.isEmpty(goodsList)){
                getReturnGoodsList();
                return;
            }
            // position indexes goodsList, which the adapter shows in the same order.
            ReturnGoodsBean dataBean = goodsList.get(position);
            int viewId = view1.getId();
            if (viewId == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), dataBean.getImgUrl());
            } else if (viewId == R.id.iv_batch_lock) {
                // Opening a row closes every other row, so through this path at most one row is
                // open. Tapping an open row closes it.
                if (dataBean.isOpen()) {
                    dataBean.setOpen(false);
                } else {
                    for (ReturnGoodsBean bean : goodsList) {
                        bean.setOpen(false);
                    }
                    dataBean.setOpen(true);
                }
                ReturnByGoodsPresenter.this.adapter.notifyDataSetChanged();
            } else if (viewId == R.id.et_goods_num) {
                // The dialog starts at the current quantity, or at the full total when nothing has
                // been entered, and accepts values from 0 up to the total.
                double currenNum = dataBean.getReturnNum() > 0 ?
                        dataBean.getReturnNum() : NumberUtil.parseDouble(dataBean.getGoodsTotal());
                double firstNum;
                double lastNum;

                // With storage-unit selection, both bounds are converted from the base unit to the
                // selected unit for display, and the entered value is converted back afterwards.
                if (!allowSelectStorageUnit) {
                    firstNum = currenNum;
                    lastNum = NumberUtil.parseDouble(dataBean.getGoodsTotal());
                } else {
                    firstNum = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnit(), dataBean.getSelectUnit(), currenNum);
                    lastNum = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnit(), dataBean.getSelectUnit(), NumberUtil.parseDouble(dataBean.getGoodsTotal()));
                }

                double finalFirstNum = firstNum;
                double finalLastNum = lastNum;
                DialogUtil.setCount(getView().getActivity(), firstNum, lastNum, 0.0,
                        Util.getString(R.string.dis_minimum_return_quantity_tips),
                        Util.getString(R.string.dis_return_quantity_exceeding_prompt),
                        temp -> {
                            // Entered values are converted back to the base unit. An unchanged
                            // value keeps the exact original and the maximum maps to the exact
                            // total, so no conversion rounding reaches them.
                            if (allowSelectStorageUnit) {
                                if (temp == finalFirstNum) {
                                    temp = currenNum;
                                } else if (temp == finalLastNum) {
                                    temp = NumberUtil.parseDouble(dataBean.getGoodsTotal());
                                } else {
                                    // A whole number, or a start of 0, is converted as a whole.
                                    // Otherwise only the change from the start is converted and
                                    // added to the original. With a rate of 12 per box, a start of
                                    // 2 boxes (24) and an entry of 2.5 gives 24 + 6 = 30.
                                    if (finalFirstNum == 0.0 || NumberUtil.isInteger(temp)) {
                                        temp = BarcodeUtil.countConvert(dataBean.getUnitList(),
                                                dataBean.getSelectUnit(), dataBean.getUnit(), temp);
                                    } else {
                                        double remainTemp = DoubleUtil.sub(temp, finalFirstNum);
                                        double convertNum = BarcodeUtil.countConvert(dataBean.getUnitList()
                                                , dataBean.getSelectUnit(), dataBean.getUnit(), remainTemp);
                                        temp = DoubleUtil.doubleAdd(currenNum, convertNum);
                                    }
                                }
                            }
                            // inputSubmit replaces the quantity, moves the row to the top and
                            // rebuilds the pending list.
                            inputSubmit(dataBean, temp);
                        });
            } else if (viewId == R.id.btn_serial) {
                // The serial button opens serial entry only while serial checking is on. Otherwise
                // the tap does nothing.
                if (isSerialCheck) {
                    Map<String, String> hashMap = new HashMap<>(16);
                    hashMap.put("CODE", dataBean.getSkuBarcode());
                    hashMap.put("OWNERID", ownerId);
                    hashMap.put("SKUID", dataBean.getSkuId());
                    hashMap.put("TYPE", "1");
                    hashMap.put("NUMBER", dataBean.getGoodsTotal());
                    hashMap.put("SNLIST", GsonUtil.gsonString(dataBean.getSerialNoList()));
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), SerialNumberActivity.class)
                            .putExtra("BARCODE", GsonUtil.gsonString(hashMap))
                            .putExtra("TYPE", "return"));
                }
            } else if (viewId == R.id.ll_unit) {
                // The view passed is the text inside the tapped layout, which the popup anchors to
                // and compares against.
                showGoodsUnitPopWindow(dataBean, view1.findViewById(R.id.tv_select_unit),
                        false, position);

            } else if (viewId == R.id.ll_storage_unit) {
                showGoodsUnitPopWindow(dataBean, view1.findViewById(R.id.tv_storage_unit),
                        true, position);
            }
        });
    }

    private void showGoodsUnitPopWindow(ReturnGoodsBean dataBean, final TextView view,
                                        boolean isStorageUnit, int position) {
        // The options are the row's unit list. Picking the unit already shown changes nothing.
        DialogUtil.popupNew(dataBean.getUnitList(), view, index -> {
            String selectUnit = dataBean.getUnitList().get(index).getUnitName();
            // A storage-unit pick changes the unit sent on submit, and a display-unit pick changes
            // the unit used for the quantity dialog. Either way only that row is refreshed.
            if (!StringUtil.val(view.getText().toString()).equals(selectUnit)) {
                if (isStorageUnit) {
                    dataBean.setStorageUnit(selectUnit);
                    adapter.notifyItemChanged(position);
                } else {
                    dataBean.setSelectUnit(selectUnit);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }


    /**
     * desc 获取退货的商品列表
     */
    private void getReturnGoodsList() {
        // Requests the page numbered pageNo for the quality flag and owner. With storage-unit
        // selection the rows are appended only after their unit data loads. Otherwise page 0 keeps
        // the rows with a nonzero total, and later pages append everything and remove duplicates.
        getView().showProgress(true);
        returnGoodsModel.getReturnGoodsList("" + pageNo, isAuthentic ? "1" : "0",
                ownerId, new DFHttpCallBack<DFResponse<List<ReturnGoodsBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<ReturnGoodsBean>> response) {
                        // A non-200 response shows the error and leaves the list and paging state
                        // unchanged.
                        if (response.getCode() == 200) {
                            List<ReturnGoodsBean> tempList = response.getResult().getData();
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }
                            Util.playSuccess();
                            // An empty page adds nothing, but the paging check below still ends
                            // loading.
                            if (!CollectionUtil.isEmpty(tempList)) {
                                if (allowSelectStorageUnit) {
                                    getGoodsInfosBySkuIds(tempList, response);
                                } else {
                                    // Only the first page drops rows with a zero total and applies
                                    // the confirmation rule.
                                    if (pageNo == 0) {
                                        List<ReturnGoodsBean> goodsList2 = new ArrayList<>();

                                        for (ReturnGoodsBean item : tempList) {
                                            if (NumberUtil.parseDouble(item.getGoodsTotal()) != 0) {
                                                goodsList2.add(item);
                                            }
                                        }

                                        // Rows start confirmed unless the configuration requires a
                                        // scan to confirm each one first.
                                        if (!isNeedConfirmationGoods) {
                                            for (ReturnGoodsBean bean : goodsList2){
                                                bean.setConfirmGoods(true);
                                            }
                                        }

                                        goodsList.addAll(goodsList2);
                                        if (goodsList == null || goodsList.size() == 0) {
                                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                                        }
                                        adapter.setNewData(goodsList);
                                    } else {
                                        // Later pages keep zero-total rows and rely on
                                        // removeDuplicate to drop rows already listed with the
                                        // same sku and batch.
                                        goodsList.addAll(tempList);
                                        removeDuplicate(goodsList);
                                        adapter.setNewData(goodsList);
                                    }
                                }
                            }
                            // Runs before getGoodsInfosBySkuIds finishes, so the footer state is
                            // set from the raw page size.
                            if (tempList.size() != PAGE_SIZE) {
                                adapter.loadMoreEnd();
                                isHasMoreGoods = false;
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toastFailNoSpeak(msg);
                        // A failed later page steps pageNo back, so the next load-more asks for
                        // the same page again.
                        if (pageNo > 0) {
                            pageNo--;
                            adapter.loadMoreFail();
                        }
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
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {

        // Each request moves to the next page. Once paging has ended it only keeps the footer in
        // its ended state.
        if (isHasMoreGoods) {
            pageNo++;

            getReturnGoodsList();
        } else {
            adapter.loadMoreEnd();
        }

    }

    private void getGoodsInfosBySkuIds(List<ReturnGoodsBean> goodsList2,
                                       DFResponse<List<ReturnGoodsBean>> response) {
        // Collects the distinct sku ids of the page to ask for their unit lists in one request.
        Set<String> skuIds = new HashSet<>(16);
        for (ReturnGoodsBean bean : goodsList2) {
            skuIds.add(bean.getSkuId());
        }
        // Unit lists are attached and display and storage units default to the base unit. The
        // assist text is computed from each row's total. onComplete appends the page whether or
        // not the request succeeded, so on failure the rows arrive without unit lists.
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(),
                StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> list) {

                        for (ReturnGoodsBean goodsBean : goodsList2) {

                            for (AssistBarcodeAndUnitCountRateBean bean : list) {

                                if (goodsBean.getSkuId().equals(bean.getSkuId())) {
                                    goodsBean.setUnitList(bean.getUnitList());
                                }
                            }
                            // Both units start as the base unit, so an untouched row converts
                            // nothing and submits its base unit.
                            goodsBean.setSelectUnit(goodsBean.getUnit());
                            goodsBean.setStorageUnit(goodsBean.getUnit());
                            // The assist text is built only once per row, from the row's total
                            // rather than its return quantity.
                            if (!CollectionUtil.isEmpty(goodsBean.getUnitList())
                                    && TextUtils.isEmpty(goodsBean.getUnitAssistShow())) {

                                List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>();
                                for (ReceiveGoods.UnitInfo unitInfo : goodsBean.getUnitList()) {

                                    ErpSkuUnitInfo skuUnitInfo = new ErpSkuUnitInfo(unitInfo.getUnitName(),
                                            unitInfo.getCountRate(), "", unitInfo.getpBaseUnit(),
                                            unitInfo.getSkuId());

                                    erpSkuUnitInfos.add(skuUnitInfo);
                                }
                                if (erpSkuUnitInfos.size() > 0){
                                    goodsBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos,
                                            BigDecimal.valueOf(NumberUtil.parseDouble(goodsBean.getGoodsTotal())),
                                            goodsBean.getUnit()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        Util.playFail();
                        DFToast.toast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        showProgress(false);
                        if (pageNo == 0) {
                            List<ReturnGoodsBean> goodsList3 = new ArrayList<>();

                            for (ReturnGoodsBean item : goodsList2) {
                                if (NumberUtil.parseDouble(item.getGoodsTotal()) != 0) {
                                    goodsList3.add(item);
                                }
                            }

                            if (!isNeedConfirmationGoods) {
                                for (ReturnGoodsBean bean : goodsList3){
                                    bean.setConfirmGoods(true);
                                }
                            }

                            goodsList.addAll(goodsList3);
                            if (goodsList == null || goodsList.size() == 0) {
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                            }
                            adapter.setNewData(goodsList);
                        } else {
                            goodsList.addAll(goodsList2);
                            removeDuplicate(goodsList);
                            adapter.setNewData(goodsList);
                        }
                    }
                });
    }

    /**
     * @desc 该商品能放的推荐货位
     */
    private void getRecommendPosition(final ReturnGoodsBean dataBean) {
        // Debounces recommendation requests the same way as the unit text. A new sku is requested
        // at once, and repeats of the same sku collapse into one request 1.5 seconds after the
        // last scan. The shared currentSkuId means alternating skus are always requested at once.
        if (ObjectUtil.equals(currentSkuId, dataBean.getSkuId())) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> doGetRecommendPosition(dataBean), 1500);
        } else {
            currentSkuId = dataBean.getSkuId();
            doGetRecommendPosition(dataBean);
        }

    }


    /**
     * 根据商品获取商品推荐货位
     *
     * @param dataBean 退货商品
     */
    private void doGetRecommendPosition(final ReturnGoodsBean dataBean) {
        // The request carries the warehouse, owner, source position, current return quantity, sku,
        // qualified flag and batch fields as strings.
        Map<String, String> hashMap = new HashMap<>(16);
        hashMap.put("warehouseId", DFCacheHelper.getStore());
        hashMap.put("ownerId", ownerId);
        hashMap.put("srcPositionsId", dataBean.getPositionsId());
        hashMap.put("skuCount", String.valueOf(dataBean.getReturnNum()));
        hashMap.put("skuId", dataBean.getSkuId());
        hashMap.put("isCertified", isAuthentic ? "1" : "0");
        hashMap.put("isBatch", "" + dataBean.getIsBatch());
        hashMap.put("batchNo", dataBean.getBatchNo());

        // The map is passed through CollectionUtil.toArrayList before it is serialized to JSON.
        returnGoodsModel.getRecommendPosition(GsonUtil.gsonString(CollectionUtil.toArrayList(hashMap)),
                new DFHttpCallBack<DFResponse<List<RecommendPositionBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<RecommendPositionBean>> response) {
                        // The name of the first recommendation is stored on the row. An empty list
                        // goes to onError with a no-data message.
                        if (response.getCode() == 200 && response.getResult().getData() != null) {
                            List<RecommendPositionBean> tempList = response.getResult().getData();
                            if (tempList == null || tempList.size() == 0) {
                                onError(ResponseUtil.errorNoData(response));
                            } else {
                                // Only index 0 is refreshed, which is where callers have just
                                // moved the row.
                                dataBean.setRecommendPositionsName(tempList.get(0).getRecommendPostionName());
                                adapter.notifyItemChanged(0);
                            }
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toastFailNoSpeak(msg);
                        super.onError(msg);
                    }
                });
    }
}
