/*
 * Runs a handheld-terminal shelving screen: the user scans a source position, then a destination
 * position or goods, and submits the goods to move between them. The presenter hosts a
 * QuickShelvesGoodsFragment that holds the scanned positions, goods and boxes, and every header
 * update in refreshData is read back from it. Scans go through onScan to scanSearch. There, the
 * model's SearchResult either starts a network lookup, whose index decides whether the reply fills
 * the source or the destination slot, or passes the code straight to the fragment as goods.
 * Submission runs commitData twice: first through the stock check, then again once
 * hasCheckPosition is set, before deduplicating lines and calling saveData. An in-flight request
 * hash in requestIds blocks repeats of the same payload.
 */
package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.ShelfSettingCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.shelfsetting.bean.ShelfSettingBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PostShelvesBean;
import jky.df.pda.goodslocation.bean.SourcePositionBean;
import jky.df.pda.goodslocation.fragment.QuickShelvesGoodsFragment;
import jky.df.pda.goodslocation.fragment.ShelvesGoodsFragment;
import jky.df.pda.goodslocation.model.GoodsShelvesModel;
import jky.df.pda.goodslocation.view.GoodsShelvesView;

/**
 * Registered as the scan listener, the fragment's refresh and commit listener, the source list's
 * load-more listener and the click listener of both confirm buttons, so all user input reaches the
 * methods below.
 */
public class GoodsShelvesPresenter extends BasePresenter<GoodsShelvesView> implements ScanEditText.OnScanListener, ShelvesGoodsFragment.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ShelvesGoodsFragment.OnCommitListener {

    //获取来源货位错误码
    private static final String POSITION_EMPT = "0050290010";//来源货位不存在
    /**
     * scanSearch compares failed lookups against literals equal to these three position codes to
     * decide when a failure stays silent; the two mixing codes are matched in saveData.
     */
    private static final String POSITION_RELEASED = "0050290009";//来源货位已被释放
    private static final String POSITION_EMPT_STOCK = "0050290005";//来源货位无库存
    private static final String BATCH_FIX_ERROR = "0051410003";//批次混放锁定
    private static final String GOODS_FIX_ERROR = "0051410002";//商品混放锁定

    // 是否允许商品多单位存储管理
    private boolean allowSelectStorageUnit = false;
    /**
     * Created in init; nearly every other method reads from it, so init must run before any scan,
     * click or resume.
     */
    private QuickShelvesGoodsFragment fragment;
    /**
     * MD5 hashes of payloads being submitted; saveData adds one before sending and removes it on
     * completion or error, and commitData drops a payload whose hash is still present.
     */
    private Set<String> requestIds;
    private GoodsShelvesModel model;
    /**
     * Lists candidate source positions; tapping an entry resolves it as a scan.
     */
    private BaseQuickAdapter<SourcePositionBean, BaseViewHolder> sourceAdapter;
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page of the source search; loadMore says whether the next request advances it or
     * restarts at 0, and isLoadding stops overlapping requests.
     */
    private int pageIndex = 0;
    private boolean loadMore = false;
    private boolean isLoadding = false;
    /**
     * Latest SearchResult; the callbacks in scanSearch read its index to choose which slot to fill
     * or reset.
     */
    private GoodsShelvesModel.SearchResult result = null;

    /**
     * Reloaded on each onResume; onClick reads it to decide whether confirming needs a dialog.
     */
    private ShelfSettingBean settingBean;//本地设置
    /**
     * True while a position lookup is pending; scanSearch ignores new codes until onComplete
     * clears it.
     */
    private boolean isScanning = false;
    private HeadPopupWindow popupWindow;
    /**
     * 来源货位校验库存
     */
    private boolean hasCheckPosition;

    @Override
    public void init() {
        fragment = new QuickShelvesGoodsFragment();
        getView().replaceFragment(R.id.fl_content, fragment);
        fragment.setRefreshListener(this);
        model = new GoodsShelvesModel();
        requestIds = new HashSet<>();
        // The value "1" turns on the storage-unit change prompt in commitData; any other value
        // leaves it off.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        sourceAdapter = new BaseQuickAdapter<SourcePositionBean, BaseViewHolder>(R.layout.location_item_source_position) {
            @Override
            protected void convert(BaseViewHolder helper, SourcePositionBean item) {
                helper.setText(R.id.location_tv_source_postion, item.getPositionsName());
            }
        };
        getView().getSourcesView().setAdapter(sourceAdapter);
        // Hides the list and clears the input, then resolves the chosen name with isMix false so a
        // failed lookup is still reported.
        sourceAdapter.setOnItemClickListener((adapter, view, position) -> {
            getView().getSourcesView().setVisibility(View.GONE);
            getView().getScanEdit().setText("");
            scanSearch(sourceAdapter.getItem(position).getPositionsName(), false);
        });
        // getSourcePositions turns load-more off after a short page; onScan turns it back on for
        // the next search.
        sourceAdapter.setEnableLoadMore(true);
        sourceAdapter.setOnLoadMoreListener(this, getView().getSourcesView());

        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getShelfAll().setVisibility(View.VISIBLE);
        getView().getShelfAll().setOnClickListener(v -> fragment.shelfAll());
        // The toolbar back button and the hardware back key in onKeyDown both go through
        // exitPromptDialog.
        getView().getActivity().getBack().setOnClickListener(v -> exitPromptDialog());

        initMenue();
        // Draws the header once so it matches the empty fragment before any scan.
        refreshData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {
        // Asks for confirmation only after a source position has been set; with none, the activity
        // finishes at once.
        if (fragment.srPositionData != null) {
            DialogUtil.confirm(getView().getActivity(),
                    Util.getString(R.string.common_cancle_shelf_prompt),
                    v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingBean = ShelfSettingCache.getBean();
        // While no source is chosen and the local setting names a default source, each resume
        // scans that name as if the user had.
        if (fragment.srPositionData == null && !TextUtils.isEmpty(settingBean.getSourcePosition())) {
            onScan(settingBean.getSourcePosition());
        }
    }

    public void showPopView(View view) {
        // The menu is built once and reused; tags 1 to 4 each open one route, and any other tag,
        // including 0, does nothing.
        if (popupWindow == null) {
            List<String> menues = new ArrayList<>();
            menues.add(Util.getString(R.string.common_put_shelfs_on_by_free));//自由上架
            menues.add(Util.getString(R.string.common_put_shelfs_on_by_recommand));//指定商品推荐货位上架
            menues.add(Util.getString(R.string.common_put_shelfs_on_by_order));//按订单上架
            menues.add(Util.getString(R.string.common_put_shelfs_on_by_task));//按任务上架
            menues.add(Util.getString(R.string.common_local_setting));//本地设置
            popupWindow = new HeadPopupWindow(menues);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(tag -> {
                if (tag == 1) {
                    ARouter.getInstance().build("/goods/recommendshelves").navigation();
                } else if (tag == 2) {
                    ARouter.getInstance().build("/dis/shelf_by_order").navigation();
                } else if (tag == 3) {
                    ARouter.getInstance().build("/dis/shelf_by_task").navigation();
                } else if (tag == 4) {
                    ARouter.getInstance().build("/common/shelf_setting").navigation();
                }
            });
        }
        popupWindow.show(view);
    }

    private void initMenue() {
        // Routes fragment commits and both button taps back into commit and onClick.
        fragment.setCommitListener(this);
        getView().getBtnConfirm().setOnClickListener(this);
        getView().getBtnConfirmContinue().setOnClickListener(this);
    }

    private void getSourcePositions(final String searchWord) {
        // Paging example with PAGE_SIZE 10: a fresh search asks page 0, and a full page of 10 sets
        // loadMore so the next call asks page 1. A page of 7 ends paging and clears loadMore, so
        // the next search restarts at 0.
        if (isLoadding) return;
        isLoadding = true;
        if (loadMore) pageIndex++;
        else pageIndex = 0;
        model.getSourcePositionList(searchWord, PAGE_SIZE, pageIndex, new DFHttpCallBack<DFResponse<List<SourcePositionBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SourcePositionBean>> data) {
                // The screen may have closed while the request ran, so later view access is
                // skipped.
                if (getView() == null)
                    return;
                if (data.getCode() == 200) {
                    // An empty page only shows a message; the list and loadMore stay as they were.
                    if (CollectionUtil.isEmpty(data.getResult().getData()))
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(data));
                    else {
                        if (!loadMore)
                            sourceAdapter.setNewData(data.getResult().getData());
                        else
                            sourceAdapter.addData(data.getResult().getData());
                        if (data.getResult().getData().size() != PAGE_SIZE) {
                            sourceAdapter.loadMoreEnd(true);
                            sourceAdapter.setEnableLoadMore(false);
                            loadMore = false;
                        } else {
                            loadMore = true;
                        }
                    }
                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                    // Undoes the increment made above so a retry asks for the same page again.
                    if (pageIndex > 0)
                        pageIndex--;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;
                PrintUtil.toastMakeText(msg);
                if (pageIndex > 0)
                    pageIndex--;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                // isLoadding is cleared only here, after success or error, so the next load-more
                // can start.
                isLoadding = false;
                sourceAdapter.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_source_position) {
            // Reset clears boxes and both slots. The source name is read before
            // setSrPositionData(null) erases it, and is scanned again only when a destination
            // existed.
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), v1 -> {
                // Drops a second tap on the confirm button of the dialog.
                if (!OnClickUtils.isFirstClick())
                    return;
                fragment.getBoxS().clear();
                String positionName = fragment.srPositionData.getPositionsName();
                model.resetPosition(model.getDesIndex());
                model.resetPosition(model.getSrcIndex());
                fragment.setSrPositionData(null);
                if (fragment.desPositionData != null) {
                    fragment.setDesPositionData(null, true);
                    scanSearch(positionName, false);
                } else {
                    fragment.setDesPositionData(null, true);
                    Util.playSuccess();
                }
            });

        } else if (id == R.id.bt_confirm) {
            if (OnClickUtils.isFirstClick()) {
                // Commits without a dialog when confirm-shelf is off, or when free-shelf
                // confirmation is off and a confirm function list string is set; otherwise the
                // dialog names the destination first.
                if (!settingBean.isConfirmShelf() || (!settingBean.isConfirmShelfsOnByFree() && !TextUtils.isEmpty(settingBean.getConfirmShelfFunctionListStr()))) {
                    commitData(null);
                } else {
                    DialogUtil.confirm(getView().getActivity(),
                            String.format(Util.getString(R.string.common_confirm_shelf_by_position), fragment.shelvesPosition()),
                            v1 -> commitData(null));
                }
            }
        } else if (id == R.id.bt_confirm_continue) {
            if (OnClickUtils.isFirstClick()) {
                // A non-null listener marks this as a continue commit, which makes saveData rescan
                // the destination instead of the source after success.
                commitData(v1 -> {
                    //点击再次操作时重置目标货位,重置源货位条件：所有商品区域皆为“已上架”
                    model.resetPosition(model.getDesIndex());
                    if (fragment.resetSrcPosition())
                        model.resetPosition(model.getSrcIndex());
                });
            }
        }
    }


    /**
     * @param next 不为空时说明是属于再次操作的提交,否则是普通提交
     */
    private void commitData(final View.OnClickListener next) {
        // The first pass only starts the stock check and returns; its callback sets
        // hasCheckPosition and calls this method again with the same listener.
        if (!hasCheckPosition) {
            checkPositionStock(next);
            return;
        }
        // Cleared at once, so every later submission goes through the stock check again.
        hasCheckPosition = false;
        // The hash covers the full post data before deduplication; an identical payload already in
        // flight is ignored.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(fragment.getPostData()));
        if (requestIds.contains(pdaRequestId))
            return;
        List<PostShelvesBean> postData = fragment.getPostData();
        Set<String> set = new HashSet<>();
        Map<String, PostShelvesBean> map = new HashMap<>(16);//批次、上架数量和skuId都相同的商品报存分组ID和分组商品Map
        // Lines keyed by batch, amount and skuId joined together collapse into one; for two lines
        // with batch "B1", amount "2" and sku "9", both map to "B129" and only the later one is
        // submitted. Submission order follows HashSet iteration, not fragment order.
        for (PostShelvesBean bean : postData) {
            set.add(bean.getBatchNo() + bean.getOnshelfAmount() + bean.getSkuId());
            map.put(bean.getBatchNo() + bean.getOnshelfAmount() + bean.getSkuId(), bean);
        }
        //去除批次、上架数量和skuId都相同的重复商品
        List<PostShelvesBean> commitData = new ArrayList<>();
        for (String batchNo : set) {
            PostShelvesBean shelvesBean = map.get(batchNo);
            if (null != shelvesBean)
                commitData.add(shelvesBean);
        }
        // Lists lines whose non-empty old storage unit differs from the new one. Example: with
        // five such lines, the loop breaks at the fourth and the message names three.
        if (allowSelectStorageUnit) {// 注意：上架校验存储单位
            StringBuilder titleSb = new StringBuilder();
            int shownCount = 0;
            for (PostShelvesBean postShelvesBean : commitData) {
                if (!TextUtils.isEmpty(postShelvesBean.getOldStorageUnit())
                        && !postShelvesBean.getOldStorageUnit().equals(postShelvesBean.getStorageUnit())) {
                    // 每次最多弹出三个
                    if (shownCount == 3) {
                        break;
                    }
                    shownCount++;
                    if (!TextUtils.isEmpty(titleSb.toString())) {
                        titleSb.append(",\r\n");
                    }
                    titleSb.append("当前").append(postShelvesBean.getGoodsName()).append("货品")
                            .append("在").append(fragment.shelvesPosition()).append("货位的存储单位")
                            .append("将从\"").append(postShelvesBean.getOldStorageUnit()).append("\"修改为")
                            .append("\"").append(postShelvesBean.getStorageUnit()).append("\"");
                }
            }
            // Cancelling the dialog submits nothing; hasCheckPosition is already false, so the
            // next tap checks stock again.
            if (!TextUtils.isEmpty(titleSb.toString())) {// 有修改存储单位的商品，需要弹框
                String titleStr = titleSb.append(",是否继续？").toString();
                String commitStr = "";
                DialogUtil.confirm(getView().getActivity(), commitStr, titleStr, view -> {
                    // 确认
                    saveData(pdaRequestId, commitData, next, 0);
                }, null);
            } else {
                saveData(pdaRequestId, commitData, next, 0);
            }
        } else {
            saveData(pdaRequestId, commitData, next, 0);
        }
    }

    private void saveData(String pdaRequestId, List<PostShelvesBean> commitData, View.OnClickListener next, int state) {
        // Recorded before sending so that commitData drops a duplicate tap until onComplete or
        // onError removes it.
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.commitPositionGoods(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> data) {
                getView().showProgress(false);
                if (data.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_shelf_success));
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_shelf_success));

                    String positionName;
                    boolean isMix;
                    // The slot names are read before the resets below clear them. A plain commit
                    // rescans the source with isMix true, so a source now missing or empty is
                    // dropped silently; a continue commit rescans the destination.
                    if (next == null) {
                        positionName = fragment.srPositionData.getPositionsName();
                        isMix = true;
                    } else {
                        positionName = fragment.desPositionData.getPositionsName();
                        isMix = false;
                    }
                    // Stock is recalculated while the fragment still holds the positions, before
                    // the resets clear them.
                    fragment.recaculateStock(false);
                    // 重置上次操作的货位
                    model.resetPosition(model.getDesIndex());
                    model.resetPosition(model.getSrcIndex());
                    fragment.setSrPositionData(null);
                    // 初始化目标货位数据
                    fragment.setDesPositionData(null, true);
                    fragment.getBoxS().clear();

                    scanSearch(positionName, isMix);
                } else {
                    // The two mixing-lock subcodes get local messages instead of the server text.
                    if (GOODS_FIX_ERROR.equals(data.getSubCode())) {
                        ToastUtil.toastFail(Util.getString(R.string.location_no_mixed_goods), data.getResult().getContextId(), data.getSubCode());
                    } else if (BATCH_FIX_ERROR.equals(data.getSubCode())) {
                        ToastUtil.toastFail(Util.getString(R.string.location_no_batch_mixing), data.getResult().getContextId(), data.getSubCode());
                    } else if ("0052110021".equals(data.getSubCode())) {// 无序列号产品提示
                        String hint = data.getMsg();
                        DialogUtil.confirm(getView().getActivity(), StringUtil.val(hint), Util.getString(R.string.common_add_serial_ok),
                                view -> saveData(pdaRequestId, commitData, next, 1),
                                Util.getString(R.string.common_cancel),
                                view -> {
                                });
                    } else {
                        ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                    }
                }
            }

            @Override
            public void onComplete() {
                // Lets the same payload be submitted again once this request has finished.
                requestIds.remove(pdaRequestId);
            }

            // Failure hides progress, shows any message and plays the fail sound; the id is freed
            // so the user can retry.
            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);
                Util.playFail();
                requestIds.remove(pdaRequestId);
            }
        }, fragment.sourcePositionId(), fragment.desPositionId(), commitData, fragment.sourceOwnerId(),
                "0", StringUtil.listToString(fragment.getBoxS()), state);
    }

    /**
     * Rebuilds the whole header from fragment state. Example: with goodsCount 0 the confirm bar is
     * hidden; with goods and a container destination, the continue button shows too.
     */
    private void refreshData() {
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setHint(fragment.getEditHitText());
        getView().getPositionContent().setVisibility(TextUtils.isEmpty(fragment.sourcePosition()) ? View.GONE : View.VISIBLE);
        getView().getLlConfirm().setVisibility(fragment.goodsCount() == 0 ? View.GONE : View.VISIBLE);
        getView().getBtnConfirmContinue().setVisibility(fragment.goodsCount() == 0 || !fragment.desIsContainer() ? View.GONE : View.VISIBLE);
        getView().getSourceName().setText(TextUtils.isEmpty(fragment.sourcePosition()) ? "" : fragment.sourcePosition());
        getView().getDesName().setText(TextUtils.isEmpty(fragment.shelvesPosition()) ? "" : fragment.shelvesPosition());
        getView().getGoodsCount().setText(CountUtil.countToStr(fragment.goodsCount()));
    }

    private void scanSearch(final String code, final boolean isMix) {
        // Empty codes and scans made while a lookup is pending are dropped without feedback.
        if (isScanning || TextUtils.isEmpty(code))
            return;
        getView().showProgress(true);
        // When the returned result is not useable, a lookup is now running and the callbacks
        // finish the work; otherwise the code is handed to the fragment as goods at the end of
        // this method.
        result = model.scanSearch(code, new DFHttpCallBack<DFResponse<SourcePositionBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<SourcePositionBean> data) {
                if (data.getCode() == 200 && data.getResult().getData() != null) {
                    // A reply for the source slot always fills it. A destination reply is accepted
                    // only if its name differs from a non-empty source name, and its owner must
                    // match the source owner when both ids are non-empty.
                    if (result.index == model.getSrcIndex()) {
                        fragment.setSrPositionData(data.getResult().getData());
                        Util.playSuccess();
                    } else if (!TextUtils.isEmpty(fragment.sourcePosition()) && !fragment.sourcePosition().equals(data.getResult().getData().getPositionsName())) {
                        if (!TextUtils.isEmpty(data.getResult().getData().getOwnerId()) && !TextUtils.isEmpty(fragment.srPositionData.getOwnerId()) && !fragment.srPositionData.getOwnerId().equals(data.getResult().getData().getOwnerId())) {//判断目标货位货主和源货位货主是否一致，不一致时提示
                            PrintUtil.toastMakeText(Util.getString(R.string.location_different_owner_goods_error));
                            model.resetPosition(result.index);//如果扫码失败则重置货位
                            Util.playFail();
                            return;
                        }
                        Util.playSuccess();
                        fragment.setDesPositionData(data.getResult().getData(), false);
                    } else {
                        model.resetPosition(model.getDesIndex());
                        Util.playFail();
                        DFSpeeckUtil.speeck(Util.getString(R.string.location_scan_targethw_sameas_sourcehw_limit));
                        PrintUtil.toastMakeText(Util.getString(R.string.location_scan_targethw_sameas_sourcehw_limit));
                    }
                    refreshData();
                } else {
                    // A failed lookup frees its slot. With isMix true, the three position codes
                    // end silently, which keeps a post-commit rescan of an emptied source quiet.
                    model.resetPosition(result.index);//如果扫码失败则重置货位
                    boolean isIgnore = "0050290010".equals(data.getSubCode()) || "0050290009".equals(data.getSubCode()) || "0050290005".equals(data.getSubCode());
                    if (isMix && isIgnore)
                        return;
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                // Network failure also frees the slot that was being filled.
                model.resetPosition(result.index);//如果扫码失败则重置货位
                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                // Runs after success or error, so scanning is unblocked either way.
                getView().showProgress(false);
                isScanning = false;
            }
        });
        // isScanning is set only after the request is made, and only for lookups that wait on the
        // network.
        if (!result.useable) {
            isScanning = true;
            return;
        }
        getView().showProgress(false);
        fragment.addGoods(code);
    }

    @Override
    public boolean onScan(String result) {
        if (!TextUtils.isEmpty(result)) {
            scanSearch(result, false);
            getView().getScanEdit().setText("");
            getView().getSourcesView().setVisibility(View.GONE);
            sourceAdapter.setEnableLoadMore(true);
        }
        return false;
    }


    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pages the source list using the current input text as the search word.
        getSourcePositions(EditTextUtil.getString(getView().getScanEdit()));
    }

    @Override
    public void commit(int commitType) {
        // -2 is a plain commit; any other type commits like continue, resetting the destination.
        if (commitType == -2) {
            commitData(null);
        } else {
            commitData(view -> model.resetPosition(model.getDesIndex()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁时重置配置数据
        LabelCacheHelper.setGoodsShelvesModel("自由上架");
    }

    /**
     * 校验目标货位库存，通过后再提交
     */
    private void checkPositionStock(final View.OnClickListener next) {
        // Only lines with a positive amount are checked; for amounts "3" and "0", only the "3"
        // line is sent, with the current destination id.
        List<CheckPositionStockBean> list = new ArrayList<>();
        for (PostShelvesBean bean : fragment.getPostData()) {
            if (NumberUtil.parseDouble(bean.getOnshelfAmount()) > 0) {
                list.add(new CheckPositionStockBean(bean.getSkuId(), NumberUtil.parseDouble(bean.getOnshelfAmount()), fragment.desPositionId()));
            }
        }
        CommonPresenter.checkPositionStock(getView(), fragment.sourceOwnerId(), DFCacheHelper.getStore(), list, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // A non-empty check message needs the user's confirmation before the second pass
                // of commitData; without one, it proceeds directly.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), view -> {
                        hasCheckPosition = true;
                        commitData(next);
                    });
                } else {
                    hasCheckPosition = true;
                    commitData(next);
                }
            }

            @Override
            public void onFail(String message) {
                // On failure, hasCheckPosition stays false and nothing is submitted.
                super.onFail(message);
                ToastUtil.toastFailNoSpeak(message);
            }
        });

    }
}
