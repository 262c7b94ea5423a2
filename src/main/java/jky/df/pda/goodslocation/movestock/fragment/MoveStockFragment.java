/*
 * Runs the move-stock start screen: each scan is resolved in turn as a storage position, a goods
 * barcode, a box or a serial number, and the result opens a child fragment inside
 * moveStockContainer. onScan picks the first lookup from isLatestScanBySn, and each failed lookup
 * hands the input to the next one through its checkSnIfFail or checkGoodsPositionIfFail flag.
 * Goods lookups go through position queries, optional position and goods dialogs, and attaching a
 * serial before showByGoodsView. The child reports back through onReset, and hasDataChanged and
 * doBack are passed on to it.
 */
package jky.df.pda.goodslocation.movestock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.MoveStockConfigBean;
import jky.df.pda.goodslocation.cache.MoveStockSettingCache;
import jky.df.pda.goodslocation.movestock.base.BaseMoveFragment;
import jky.df.pda.goodslocation.movestock.base.BaseMoveStockByFragment;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsListBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;
import jky.df.pda.goodslocation.movestock.bean.PositionBean;
import jky.df.pda.goodslocation.movestock.dialog.ChooseGoodsDialog;
import jky.df.pda.goodslocation.movestock.listener.OnResetListener;
import jky.df.pda.goodslocation.movestock.model.MoveStockByGoodsModel;
import jky.df.pda.goodslocation.movestock.model.MoveStockByPositionModel;
import jky.df.pda.goodslocation.movestock.presenter.CommonMoveStockPresenter;
import jky.df.pda.goodslocation.movestock.util.MoveStockUnboxHelper;

/**
 * 说明：移库-首页
 */
public class MoveStockFragment extends BaseMoveFragment implements ScanEditText.OnScanListener, OnResetListener {

    /**
     * Holds the candidates when one barcode matches several goods, so onActivityResult can map the
     * skuId returned by SelectGoodsActivity back to a bean; doReset clears it.
     */
    private final List<GoodsBean> mainBeanList = new ArrayList<>();
    private MoveStockByGoodsModel mGoodsModel;
    private MoveStockByPositionModel mPositionModel;
    private ScanEditText mScanEditText;
    private FrameLayout mMoveStockContainer;
    /**
     * Read once when the fragment is built and again in onResume; supplies the unbox switch for
     * box lookups and the sort type for position results.
     */
    private MoveStockConfigBean moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();
    /**
     * Chooses whether onScan tries the serial lookup or the position lookup first;
     * loadPositionGoods sets it to false, loadGoods copies barcodeFromSn into it, and the
     * one-argument showByGoodsView passes it to the child.
     */
    private boolean isLatestScanBySn = false;
    /**
     * Last child shown by showFragment; hasDataChanged and doBack are answered by it once it is
     * set.
     */
    private BaseMoveStockByFragment mByFragment;
    /**
     * Sub-code from the goods-barcode lookup that makes loadGoods fall back to the box or serial
     * lookup instead of reporting an error.
     */
    private static final String GOODS_NO_EXIST_OR_UNUSED = "0051610032";
    /**
     * Barcode after InterceptUtil processing, stored by loadGoods and later passed by the
     * one-argument showByGoodsView.
     */
    private String mGoodsBarcode;
    /**
     * Set only in onViewCreated, from the multi-unit storage-unit user setting; when true, results
     * go through getGoodsInfosBySkuIds to load unit lists before a child view is shown.
     */
    private boolean allowSelectStorageUnit = false;  // 是否允许选择存储单位

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.location_fragment_move_stock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        mMoveStockContainer = view.findViewById(R.id.moveStockContainer);
        // Focus goes to the scan field so the first scan lands there without a tap.
        mScanEditText.requestFocus();
        // 移库支持按SN移库
        mScanEditText.setHint(Util.getString(R.string.location_move_stock_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
        mScanEditText.setOnScanListener(this);
        mPositionModel = new MoveStockByPositionModel();
        mGoodsModel = new MoveStockByGoodsModel();
        // Comparing from the literal side keeps a null config value from throwing; any value other
        // than "1" leaves storage-unit selection off.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
    }

    @Override
    public boolean onScan(final String result) {
        // Empty scans are ignored; the field is cleared first so the next scan starts from an
        // empty box.
        if (!TextUtils.isEmpty(result)) {
            mScanEditText.setText("");

            // 最后一次扫描是SN码
            if (isLatestScanBySn) {
                // 这里可能扫码SN或箱号，直接调用SN接口
                checkIsSn(result, true);
            } else {
                // 否则先按库位进入
                loadPositionGoods(result, true);
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 重新读取移库设置，获取最新的设置内容
        moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();
    }

    /**
     * 查箱子信息
     */
    private void loadBoxInfo(final String barcode, final boolean checkSnIfFail) {
        // The box lookup is sent the store and the unbox setting, and onSuccess and onFail both
        // hide the progress indicator again.
        showProgress(true);
        CommonMoveStockPresenter.getBoxInfo(getActivity(), barcode, DFCacheHelper.getStore(), moveStockConfigBean.isAllowUnbox(), new CallBack<List<GoodsBean>>() {
            @Override
            public void onSuccess(List<GoodsBean> goodsBeans) {
                showProgress(false);
                if (goodsBeans != null && goodsBeans.size() > 0) {
                    // Only the first goods entry is checked: position type 10 makes the whole box
                    // fail with the collection-position box message.
                    if (goodsBeans.get(0).getPosiType() == 10) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_collection_pisition_box_error), getContextId()));
                        return;
                    }
                    // With unboxing allowed, checkBoxGoodsStock decides the counts; otherwise the
                    // whole box moves, so each goods count is set to its box count and each batch
                    // count to its batch box count.
                    if (moveStockConfigBean.isAllowUnbox()) {
                        checkBoxGoodsStock(goodsBeans, barcode);
                    } else {
                        for (GoodsBean bean : goodsBeans) {
                            bean.setChooseCount(bean.getBoxCount());
                            if (bean.getBatchInfoNewList() != null) {
                                for (BatchBean batchBean : bean.getBatchInfoNewList()) {
                                    batchBean.setBatchCount(batchBean.getBatchBoxCount());
                                }
                            }
                            // 数据填充，以后台处理SN为准
                            MoveStockUnboxHelper.updateGoodsSn(bean);
                        }
                        showByGoodsView(goodsBeans, barcode);
                    }
                } else {
                    // An empty result goes through onFail, so it can still fall back to the serial
                    // lookup when checkSnIfFail is set.
                    onFail(ResponseUtil.errorNoData(getContextId()));
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);

                // 把拦截异常和SN校验分开
                if (isAbortProcess()) {
                    // 正式异常拦截
                    ToastUtil.toastFail(msg);
                } else if (checkSnIfFail) {
                    checkIsSn(barcode, false);
                } else {
                    // getString can throw on a detached fragment, so the trimming is guarded and
                    // the untrimmed message is used if it fails; if the context-id label starts at
                    // index 12 of msg, only its first 12 characters are kept.
                    try {
                        // 只取contextId之前的异常信息
                        // 这里找不到也无所谓
                        if (msg != null && msg.contains(getString(R.string.util_context_id))) {
                            msg = msg.substring(0, msg.indexOf(getString(R.string.util_context_id)));
                        }
                    } catch (Exception ignore) {
                    }
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist) + "(" + msg + ")", getContextId()));
                }
            }
        });
    }

    /**
     * 校验箱子库位的商品库存变化
     */
    private void checkBoxGoodsStock(final List<GoodsBean> goodsBeans, final String barcode) {
        // This empty list and the same list object are passed to fillBoxGoodsCountWithUnbox and
        // then shown, so the helper decides what the child view receives.
        List<GoodsBean> list = new ArrayList<>();
        List unboxList = new ArrayList<>();
        for (GoodsBean bean : goodsBeans) {
            MoveStockUnboxHelper.buildUnboxData(barcode, unboxList, bean, null);
        }
        if (unboxList.size() > 0) {
            // 有一些商品需要拆箱，首先看是不是有单件快取信息，如果有直接按整件扫描流程移库
            // 按单件进入流程修改箱内相关商品的拆分方式
            final boolean updateSplitCountIfSnHasPosition = MoveStockUnboxHelper.updateSplitCountIfSnHasPosition(goodsBeans, unboxList);
            // The child view opens only from the dialog callback; if the dialog is closed another
            // way, nothing is shown.
            MoveStockUnboxHelper.showUnboxDialog(getActivity(), unboxList, barcode, view -> {
                // 后续处理
                // 完善箱内商品的实际移库数量
                // 保持用户选择的拆分方式
                MoveStockUnboxHelper.fillBoxGoodsCountWithUnbox(list, goodsBeans, barcode, true, updateSplitCountIfSnHasPosition);
                showByGoodsView(list, barcode);
            });
        } else {
            // 这些商品不需要拆箱，直接设置数量
            MoveStockUnboxHelper.fillBoxGoodsCountWithUnbox(list, goodsBeans, barcode, false, false);
            showByGoodsView(list, barcode);
        }
    }

    /**
     * 判断是否Sn信息
     */
    private void checkIsSn(final String origin, boolean checkGoodsPositionIfFail) {
        // Unlike the other lookups, this one shows no progress indicator.
        CommonMoveStockPresenter.getGoodsInfoBySerialNo(getBaseActivity(), origin, new DataCallBack<SerizDetailBean>() {
            @Override
            public void onSuccess(final SerizDetailBean goodsInfo) {
                // A serial record without a skuId counts as not found and goes through onFail with
                // an empty message.
                if (!TextUtils.isEmpty(goodsInfo.getSkuId())) {
                    GoodsBean bean = new GoodsBean();
                    // One serial is one unit, so the count starts at 1 and is later copied onto
                    // the bean returned for the position.
                    bean.setChooseCount(1d);
                    bean.setSpecId(goodsInfo.getSkuId());
                    // 询问商品库存
                    // SN没有仓位时查询商品仓位
                    String positionsId = goodsInfo.getPositionsId();
                    // A serial with a position skips the position query and the position dialog:
                    // that one position is attached and the serial record is passed on so
                    // addSnGoods can bind it; without a position, queryGoodsPositions is called
                    // and the serial record is not passed on.
                    if (positionsId != null) {
                        String positionsName = goodsInfo.getPositionsName();
                        PositionBean positionBean = new PositionBean();
                        positionBean.setPositionsId(positionsId);
                        positionBean.setPositionsName(positionsName);
                        bean.getPositionBeans().add(positionBean);
                        loadGoodsInfoAtPosition(bean, positionBean, goodsInfo);
                    } else {
                        queryGoodsPositions(bean);
                    }
                } else {
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                // The position lookup is called with checkSnIfFail false, so a chain that began
                // with the serial lookup never returns to it and cannot loop.
                if (checkGoodsPositionIfFail) {
                    // 没有商品信息，退回到库位/商品扫描
                    loadPositionGoods(origin, false);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist), getContextId()));
                }
            }
        });
    }

    /**
     * 根据仓位获取商品列表
     */
    private void loadPositionGoods(final String result, final boolean checkSnIfFail) {
        showProgress(true);

        // The store comes from DFCacheHelper, together with the fixed arguments 0 and 20.
        mPositionModel.loadGoodsList(result, DFCacheHelper.getStore(), 0, 20, new DFHttpCallBack<DFResponse<OwnerGoodsListBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OwnerGoodsListBean> response) {
                showProgress(false);
                // Code 200 with no data or an empty goods list still ends in onError, which also
                // resets the screen.
                if (response.getCode() == 200) {
                    OwnerGoodsListBean ownerGoodsListBean = response.getResult().getData();
                    if (ownerGoodsListBean == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    // A successful position scan makes the next scan try positions first again.
                    isLatestScanBySn = false;
                    List<GoodsBean> goodsBeans = ownerGoodsListBean.getTradeGoodsAfterList();
                    if (goodsBeans != null && goodsBeans.size() > 0) {
                        sortGoods(goodsBeans, moveStockConfigBean.getSortType());
                        Util.playSuccess();
                        if (allowSelectStorageUnit) {
                            getGoodsInfosBySkuIds(ownerGoodsListBean, result);
                        } else {
                            showByPosition(ownerGoodsListBean, result);
                        }
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else if ("0050210018".equals(response.getSubCode())) {
                    loadGoods(result, false, checkSnIfFail);
                } else {
                    // For this sub-code, data with position type 10 gets the collection-position
                    // scan prompt instead of the generic error.
                    if ("0051610034".equals(response.getSubCode()) && response.getResult().getData() != null) {
                        OwnerGoodsListBean ownerGoodsListBean = response.getResult().getData();
                        if (ownerGoodsListBean.getPosiType() == 10) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_collection_pisition_scan_promote), response.getContextId()));
                            return;
                        }
                    }
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // Unlike the other error handlers, this one also calls doReset, hiding any child
                // view and clearing mainBeanList.
                doReset();
            }
        });
    }

    /**
     * 根据条码查询商品信息
     */
    private void loadGoods(final String result, final boolean barcodeFromSn, final boolean checkSnIfFail) {
        // The processed barcode is kept in a field because the one-argument showByGoodsView passes
        // it on after several more async steps.
        mGoodsBarcode = InterceptUtil.interceptBarcode(result);
        showProgress(true);
        mGoodsModel.loadGoods(mGoodsBarcode, new DFHttpCallBack<DFResponse<List<GoodsBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<GoodsBean> goodsBeans = response.getResult().getData();
                    if (goodsBeans == null || goodsBeans.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        Util.playSuccess();
                        isLatestScanBySn = barcodeFromSn;
                        // One match goes straight to its positions; several open
                        // SelectGoodsActivity, and the flow resumes in onActivityResult with the
                        // chosen skuId.
                        if (goodsBeans.size() == 1) {
                            queryGoodsPositions(goodsBeans.get(0));
                        } else if (goodsBeans.size() > 1) {
                                mainBeanList.clear();
                                mainBeanList.addAll(goodsBeans);
                                SelectGoodsActivity.start(getActivity(), mainBeanList);
                        }
                    }
                } else if (GOODS_NO_EXIST_OR_UNUSED.equals(response.getSubCode())) {
                    // 判断是否箱码，是就找箱码，否就找SN逻辑
                    if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                        // checkSnIfFail is passed on, so a failed box lookup can still try the
                        // serial lookup; if no box prefix is set, the serial lookup is tried
                        // directly or the not-exist error is shown.
                        loadBoxInfo(result, checkSnIfFail);
                    } else if (checkSnIfFail) {
                        checkIsSn(result, false);
                    } else {
                        onError(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist), response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                // This handler does not reset the screen, so a child view already open stays
                // visible.
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1089：选择商品页面的返回
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == StringKey.REQUESTCODE) {
            String skuId = data.getStringExtra("SELECT_GOODS");
            if (skuId != null) {
                GoodsBean bean = null;
                for (GoodsBean bean1 : mainBeanList) {
                    // The skuId is matched case-insensitively against the saved candidates; if
                    // nothing matches, nothing happens.
                    if (skuId.equalsIgnoreCase(bean1.getSpecId())) {
                        bean = bean1;
                        break;
                    }
                }
                if (bean != null) {
                    queryGoodsPositions(bean);
                }
            }
        }
    }

    /**
     * 查询商品仓位和库存
     */
    private void queryGoodsPositions(final GoodsBean goodsBean) {
        showProgress(true);
        mGoodsModel.queryGoodsPositions(goodsBean.getSpecId(), new DFHttpCallBack<DFResponse<List<PositionBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<PositionBean> positions = response.getResult().getData();
                    // An empty position list is an error, so chooseGoodsPosition always gets at
                    // least one position.
                    if (positions == null || positions.size() <= 0) {
                        onError(ResponseUtil.error(Util.getString(R.string.location_move_by_godds_no_position), response));
                        return;
                    }
                    // The server list replaces any positions already on the bean, so earlier
                    // queries leave nothing behind.
                    goodsBean.getPositionBeans().clear();
                    goodsBean.getPositionBeans().addAll(positions);
                    chooseGoodsPosition(goodsBean);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 商品有多个货位时，需要选择对应仓位列出商品
     */
    private void chooseGoodsPosition(final GoodsBean goodsBean) {
        final List<PositionBean> positions = goodsBean.getPositionBeans();
        // A single position skips the dialog; several show a list and continue with the tapped
        // entry.
        if (positions.size() == 1) {
            loadGoodsInfoAtPosition(goodsBean, positions.get(0));
            return;
        }
        DialogUtil.showList(getActivity(), positions, Util.getString(R.string.location_move_by_goods_choose_position), (adapter, view, i) -> {
            PositionBean bean = positions.get(i);
            loadGoodsInfoAtPosition(goodsBean, bean);
        });
    }

    /**
     * 查询指定仓库，指定商品信息的列表
     */
    private void loadGoodsInfoAtPosition(final GoodsBean goodsBean, final PositionBean positionBean) {
        // Passes a null serial record, so no serial is bound to the goods.
        loadGoodsInfoAtPosition(goodsBean, positionBean, null);
    }

    /**
     * @param snBean 处理可能的SN，先按SN方式更新商品数据
     */
    private void loadGoodsInfoAtPosition(final GoodsBean goodsBean, final PositionBean positionBean, final SerizDetailBean snBean) {
        showProgress(true);
        // Queries goods of the given spec at the chosen position; the response may hold several
        // entries for that spec, such as for different owners.
        mGoodsModel.loadGoodsInfoAtPosition(goodsBean.getSpecId(), positionBean.getPositionsId(), new DFHttpCallBack<DFResponse<GoodsListBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<GoodsListBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    GoodsListBean goodsListBean = response.getResult().getData();
                    boolean hasData = goodsListBean != null && goodsListBean.getTradeGoodsAfterList() != null && goodsListBean.getTradeGoodsAfterList().size() > 0;
                    if (hasData) {
                        Util.playSuccess();
                        final List<GoodsBean> beanList = goodsListBean.getTradeGoodsAfterList();
                        // Each returned bean takes the owner from the list, the chosen position,
                        // and every position known for the source goods, so the child view can
                        // offer other positions.
                        for (GoodsBean bean : beanList) {
                            bean.setOwnerName(goodsListBean.getOwnerName());
                            bean.setOwnerId(goodsListBean.getOwnerId());
                            bean.setPositionsName(positionBean.getPositionsName());
                            bean.setPositionsId(positionBean.getPositionsId());
                            // 将转移的商品所在的所有仓位信息给予填充
                            bean.getPositionBeans().addAll(goodsBean.getPositionBeans());
                        }
                        // 服务返回的是一个列表
                        // 如果只有一项处理比较简单
                        // 多个商品进行选择处理
                        if (beanList.size() == 1) {
                            GoodsBean bean = beanList.get(0);
                            // The requested count, 1 for a serial scan, is copied from the source
                            // bean because the server entries carry none.
                            bean.setChooseCount(goodsBean.getChooseCount());
                            // addSnGoods returns false when the serial cannot be placed in a
                            // batch; it has already shown the message, so the flow stops here.
                            if (snBean != null && !addSnGoods(bean, snBean)) {
                                // 当前扫描序号处理不成功，不再继续
                                return;
                            }
                            if (allowSelectStorageUnit) {
                                getGoodsInfosBySkuIds(beanList);
                            } else {
                                // 跳按货移库商品列表
                                showByGoodsView(beanList);
                            }
                            return;
                        }

                        // 存在多个商品时
                        // 首先获取activity实例
                        FragmentActivity activity = getActivity();
                        // The response can arrive after the activity has gone, and a dialog cannot
                        // be built then, so the result is dropped.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        ChooseGoodsDialog<GoodsBean> chooseGoodsDialog = new ChooseGoodsDialog<>(activity);
                        chooseGoodsDialog.setData(beanList);
                        chooseGoodsDialog.setTitle(getString(R.string.common_select_goods));
                        chooseGoodsDialog.setOnItemClicklistener((adapter, view, position) -> {
                            chooseGoodsDialog.dismiss();
                            // 移动列表为用户所选项目，保持下面处理逻辑一致性
                            GoodsBean bean = beanList.get(position);
                            // The chosen entry is wrapped in a one-item list so the rest matches
                            // the single-result path exactly.
                            List<GoodsBean> selectedList = new ArrayList<>();
                            selectedList.add(bean);
                            bean.setChooseCount(goodsBean.getChooseCount());
                            if (snBean != null && !addSnGoods(bean, snBean)) {
                                // 当前扫描序号处理不成功，不再继续
                                return;
                            }
                            if (allowSelectStorageUnit) {
                                getGoodsInfosBySkuIds(selectedList);
                            } else {
                                // 跳按货移库商品列表
                                showByGoodsView(selectedList);
                            }
                        });
                        chooseGoodsDialog.show();
                    } else {
                        onError(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist), response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 向商品列表数据信息中添加SN数据
     * 序列号和商品列表进行关联
     *
     * @return 返回false表示sn存在问题，后续终止不继续处理
     */
    private boolean addSnGoods(GoodsBean bean, final SerizDetailBean snBean) {
        // 写入商品对应的SN信息
        List<BatchBean> list = bean.getBatchInfoList();
        // A blank position means the serial is not in stock at a position, so a batch must be
        // found from the goods' own batch list.
        if (TextUtils.isEmpty(snBean.getPositionsId())) {
            // SN没有仓位
            if (!"1".equals(bean.getIsBatch())) {
                // 商品只有默认批次，默认按默认批次写入数据
                bean.getChooseSnList().add(new SerialAndSerial2Bean(snBean));
                fillNotBatchManagerBatches(list, bean);
            } else {
                // 批号要求就需要用户来选择
                if (list == null || list.size() == 0) {
                    // 没有可选的批次时，不允许按sn移库
                    ToastUtil.toastFail(R.string.location_move_goods_batch_stock_unavailable);
                    return false;
                } else if (list.size() == 1) {
                    BatchBean batchBean = list.get(0);
                    // Unlocking the batch and setting its count to 1 makes the serial the only
                    // unit chosen from it.
                    batchBean.setLock(false);
                    batchBean.getChooseSnList().add(new SerialAndSerial2Bean(snBean));
                    batchBean.setBatchCount(1d);
                } else {
                    // The dialog callback runs later, so this method returns true before a batch
                    // is picked and the caller goes on to show the goods view.
                    DialogUtil.showBatch(getActivity(), list, (adapter, view, position) -> {
                        BatchBean batchBean = list.get(position);
                        batchBean.setLock(false);
                        batchBean.getChooseSnList().add(new SerialAndSerial2Bean(snBean));
                        batchBean.setBatchCount(1d);
                    });
                }
            }
        } else {
            // SN在库调仓流程，就按照SN码指定的批次入仓
            if ("1".equals(bean.getIsBatch()) && !TextUtils.isEmpty(snBean.getBatchNo())) {
                BatchBean cacheBean = null;
                if (list != null) {
                    for (BatchBean batchBean : list) {
                        if (snBean.getBatchNo().equalsIgnoreCase(batchBean.getBatchNo())) {
                            cacheBean = batchBean;
                            break;
                        }
                    }
                }
                // The batch is looked up by case-insensitive batch number; a missing batch or
                // stock below 1 stops the move and names the serial and batch in the message.
                if (cacheBean == null || cacheBean.getStock() < 1) {
                    // 有批次管理，但是取不到SN码对应的批次库存，或者库存不足，无法按SN移仓
                    ToastUtil.toastFail(String.format(getString(R.string.location_move_sn_batch_stock_unavailable), snBean.getSerialNo(), snBean.getBatchNo()));
                    return false;
                }
                cacheBean.setLock(false);
                cacheBean.getChooseSnList().add(new SerialAndSerial2Bean(snBean));
                cacheBean.setBatchCount(1d);
            } else {
                // 非批次管理，直接按SN在库调仓进入
                bean.getChooseSnList().add(new SerialAndSerial2Bean(snBean));
                fillNotBatchManagerBatches(list, bean);
            }
        }
        return true;
    }

    /**
     * 跳按库位商品列表
     */
    private void showByPosition(OwnerGoodsListBean ownerGoodsListBean, String position) {
        // 通过setInitData传递数据
        MoveStockByPositionFragment byPositionFragment = new MoveStockByPositionFragment();
        byPositionFragment.setInitData(ownerGoodsListBean, position);
        showFragment(byPositionFragment);
    }

    /**
     * 跳商品列表
     */
    private void showByGoodsView(List<GoodsBean> goodsBeanList) {
        MoveStockByGoodsFragment moveStockByGoodsFragment = new MoveStockByGoodsFragment();
        // Passes the intercepted goods barcode and the serial-scan flag; both are read from
        // fields, so they belong to the latest loadGoods call.
        moveStockByGoodsFragment.setInitData(goodsBeanList,mGoodsBarcode,isLatestScanBySn);
        showFragment(moveStockByGoodsFragment);
    }


    /**
     * 跳商品列表
     */
    private void showByGoodsView(List<GoodsBean> goodsBeanList, String barCodeOrBox) {
        MoveStockByGoodsFragment moveStockByGoodsFragment = new MoveStockByGoodsFragment();
        // Used by the box paths: the box code or barcode is passed in directly and the serial flag
        // is not passed.
        moveStockByGoodsFragment.setInitData(goodsBeanList, barCodeOrBox);
        showFragment(moveStockByGoodsFragment);
    }


    private void showFragment(BaseMoveStockByFragment moveStockByGoodsFragment) {
        // The container is made visible and mByFragment is set even when the fragment manager is
        // missing and no transaction runs.
        mMoveStockContainer.setVisibility(View.VISIBLE);
        mByFragment = moveStockByGoodsFragment;
        // Registers this fragment so the child's reset comes back to doReset.
        moveStockByGoodsFragment.setOnResetListener(this);
        if(null != getFragmentManager()) {
            // Replacing keeps one child at a time; commitAllowingStateLoss lets network callbacks
            // that arrive after state is saved still commit without throwing.
            getFragmentManager().beginTransaction().replace(R.id.moveStockContainer, mByFragment).commitAllowingStateLoss();
        }else{
            PrintUtil.toastMakeText("FragmentManager is null");
        }
    }

    /**
     * 跳商品列表界面重置
     */
    @Override
    public void onReset() {
        doReset();
    }

    private void doReset() {
        // Only the container is hidden: the child fragment stays attached and mByFragment keeps
        // pointing to it, so hasDataChanged and doBack still go to the last child.
        mMoveStockContainer.setVisibility(View.GONE);
        mainBeanList.clear();
        mScanEditText.requestFocus();
    }

    @Override
    public boolean hasDataChanged() {
        // With no child shown yet there is nothing unsaved and back is not consumed.
        if (mByFragment == null) {
            return false;
        }
        return mByFragment.hasDataChanged();
    }

    @Override
    public boolean doBack() {
        if (mByFragment == null) {
            return false;
        }
        return mByFragment.doBack();
    }

    private void getGoodsInfosBySkuIds(
            final OwnerGoodsListBean ownerGoodsListBean,
            final String result){

        // A set keeps each spec id once, so goods sharing a spec are requested once and all filled
        // by the loop in onSuccess.
        Set<String> specIds = new HashSet<>(16);
        for (GoodsBean goodsBean:ownerGoodsListBean.getTradeGoodsAfterList()){
            specIds.add(goodsBean.getSpecId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(),
                StringUtil.listToString(specIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {

                    @Override
                    public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> data) {
                        for(GoodsBean goodsBean:ownerGoodsListBean.getTradeGoodsAfterList()){
                            for(AssistBarcodeAndUnitCountRateBean erpGoodsBean:data){
                                // Every goods entry whose spec matches a returned skuId gets that
                                // unit list; entries with no match keep their own.
                                if(goodsBean.getSpecId().equals(erpGoodsBean.getSkuId())){
                                    goodsBean.setUnitList(erpGoodsBean.getUnitList());
                                }
                            }

                            // A blank storage unit falls back to the base unit, and the selected
                            // unit starts as the storage unit, so the child always has a unit to
                            // show.
                            if(TextUtils.isEmpty(goodsBean.getStorageUnit())){
                                goodsBean.setStorageUnit(goodsBean.getUnit());
                            }

                            goodsBean.setSelectStorageUnit(goodsBean.getStorageUnit());
                        }

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Util.playFail();
                        DFToast.toast(errorMsg);

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        showProgress(false);
                        showByPosition(ownerGoodsListBean,result);
                    }
                });
    }

    /**
     * Same unit lookup as above for a goods list; it ends in the one-argument showByGoodsView, so
     * the barcode and serial flag come from the fields.
     */
    private void getGoodsInfosBySkuIds(
            final List<GoodsBean> goodsBeans){

        Set<String> specIds = new HashSet<>();
        for (GoodsBean goodsBean:goodsBeans){
            specIds.add(goodsBean.getSpecId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(),
                StringUtil.listToString(specIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {

                    @Override
                    public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> data) {

                        for(GoodsBean goodsBean:goodsBeans){
                            for(AssistBarcodeAndUnitCountRateBean erpGoodsBean:data){
                                if(goodsBean.getSpecId().equals(erpGoodsBean.getSkuId())){
                                    goodsBean.setUnitList(erpGoodsBean.getUnitList());
                                }
                            }

                            if(TextUtils.isEmpty(goodsBean.getStorageUnit())){
                                goodsBean.setStorageUnit(goodsBean.getUnit());
                            }

                            goodsBean.setSelectStorageUnit(goodsBean.getStorageUnit());
                        }

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Util.playFail();
                        DFToast.toast(errorMsg);

                    }

                    @Override
                    public void onComplete() {
                        // As in the position overload, the goods view is opened from onComplete
                        // and not from onSuccess.
                        super.onComplete();
                        showProgress(false);
                        showByGoodsView(goodsBeans);
                    }
                });
    }
}
