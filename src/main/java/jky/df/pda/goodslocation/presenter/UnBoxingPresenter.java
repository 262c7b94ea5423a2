/*
 * Drives the unboxing screen: the operator scans a box number, the server returns the box's rows,
 * and a list shows them. Whole-box mode (unBoxingByAll true) sends one unpack call for the box id.
 * Partial mode turns later scans into goods barcodes or serial numbers that raise each row's
 * pickedCount, capped at its box count. On confirm, getPartSplitBoxPara builds a request that
 * describes what stays in the old box and what goes into a new one. The steps share boxGoodsList,
 * mGoods (the row a scan or dialog acts on, set before verifyGoodsType or showSnList), mBarcode,
 * mBoxNo, mOwnerBean and settingBean, which is reloaded on every onResume.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.InputBoxCodeDialog;
import df.jky.pda.common.dialog.SerialDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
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
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.UnBoxingSettingActivity;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.UnBoxRequestBean;
import jky.df.pda.goodslocation.bean.UnBoxingConfigBean;
import jky.df.pda.goodslocation.cache.UnBoxingSettingCache;
import jky.df.pda.goodslocation.model.UnBoxingModel;
import jky.df.pda.goodslocation.view.UnboxingView;

/**
 * @description 拆箱
 **/
public class UnBoxingPresenter extends BasePresenter<UnboxingView> implements ScanEditText.OnScanListener {
    /**
     * Model that issues the box lookup, box-number check and split requests. It is created in init
     * before any view wiring.
     */
    private UnBoxingModel mode;
    /**
     * Rows of the currently loaded box, replaced on each successful box lookup. resetAll clears
     * this same instance, and refreshGoods reorders it in place. Many checks test it for emptiness
     * to tell "no box loaded" from "box loaded".
     */
    private List<BoxBean> boxGoodsList;
    private BaseQuickAdapter<BoxBean, BaseViewHolder> simpleAdapter;
    private UnBoxingConfigBean settingBean;
    /**
     * Box number as scanned, before interception, and kept only when a lookup returned rows.
     * resetAll does not clear it, so boxSplitAndDoBoxing can reload the same box after a split,
     * and getPartSplitBoxPara uses it as the old box number.
     */
    private String mBoxNo;
    /**
     * Mode flag: true means whole-box unpack, false means partial unpack. The popup menu switches
     * it, and every switch calls resetAll.
     */
    private boolean unBoxingByAll = true;

    private InputBoxCodeDialog boxCodeDialog;
    private UserOwnerBean mOwnerBean;
    private HeadPopupWindow popupWindow;
    /**
     * Row that the current scan, batch choice or serial dialog applies to. verifyGoodsType, the
     * serial dialog's OK handler and the assist-barcode conversion all read and update this row,
     * so callers set it first.
     */
    private BoxBean mGoods;
    /**
     * Reassigned to the count view of each row as it is bound in setViewData. It is only
     * meaningful right after that call inside convert, where the click listener is attached to it.
     */
    private TextView etCheckedCount;
    /**
     * Intercepted form of the last goods scan, written by isBarcode and compared in
     * verifyGoodsType to decide whether the scan was a plain barcode or an assist barcode.
     */
    private String mBarcode;
    /**
     * Goods display settings, read once when the presenter is built. They drive field visibility
     * in every bound row.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    /**
     * Distinct SKU ids among the rows a scan matched. It is cleared before each use and decides
     * between the batch dialog and the goods selection screen.
     */
    private Set<String> skuidSet;

    @Override
    public void init() {
        // The model and the SKU set must exist before initialization wires listeners that can
        // trigger requests. settingBean is not loaded here; onResume loads it.
        mode = new UnBoxingModel();
        skuidSet = new HashSet<>();
        initialization();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that changes made in UnBoxingSettingActivity, which opens
        // from the popup menu, take effect when the user returns. onClick and getPartSplitBoxPara
        // read this value.
        settingBean = UnBoxingSettingCache.getUnBoxingConfigBean();
    }

    private void initialization() {
        // The adapter must exist before it is attached to the list on the next lines.
        initAdapter();
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        getView().getList().setAdapter(simpleAdapter);
        getView().getScanEdit().setHint(Util.getString(R.string.common_scan_box_no));
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getBtnConfirm().setOnClickListener(this);
        getView().getResetView().setOnClickListener(this);
        ownerLayout();
        // Only the small image registers a child click (see addOnClickListener in setViewData).
        // The handler opens the large image using the URL that setViewData stored in the view tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        // A box number typed in this dialog goes to judgeBoxNumber, which validates it on the
        // server before the partial split is submitted.
        boxCodeDialog = new InputBoxCodeDialog(getView().getActivity(), UnBoxingPresenter.this::judgeBoxNumber);
        boxCodeDialog.setTvTitle(Util.getString(R.string.common_input_box_no));
        boxCodeDialog.setHint(Util.getString(R.string.common_hand_in_box_no));
        // The toolbar back arrow and the hardware back key (onKeyDown) both go through
        // processBack, so the unsaved-count confirmation applies to either.
        getView().getActivity().getBack().setOnClickListener(view -> processBack());
    }

    /**
     * Routes scans. Only when a box is loaded and partial mode is on is the code treated as a
     * goods barcode or serial number. Otherwise it is a box number, so in whole-box mode a new
     * scan simply replaces the loaded box. Empty codes are ignored, and after each scan the field
     * is cleared and refocused for the next one.
     */
    @Override
    public boolean onScan(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (!CollectionUtil.isEmpty(boxGoodsList) && !unBoxingByAll) {
                verifyBarcode(code);
            } else {
                verifyBoxNo(code);
            }
            getView().getScanEdit().setText("");
            getView().getScanEdit().requestFocus();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here keeps the activity from finishing before processBack can ask
        // for confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes the activity at once unless some row has a positive pickedCount. In that case a
     * confirmation dialog must be accepted first, because the counts exist only in memory.
     */
    private void processBack() {
        // 已选商品
        boolean selected = false;

        // 在存在商品集合的情况下，判断是否存在已拆数量大于0的商品
        if (!CollectionUtil.isEmpty(boxGoodsList)) {
            for (BoxBean goods : boxGoodsList) {
                if (goods.getPickedCount() > 0) {
                    selected = true;
                    break;
                }
            }
        }

        // 存在已拆数量的商品时，确认后再退出
        if (selected) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.location_out_check_back_check_tip), v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }

    }

    /**
     * Builds the row adapter. convert first calls setViewData, which points etCheckedCount at this
     * row's count view, so the click listener below attaches to the right row's view.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<BoxBean, BaseViewHolder>(R.layout.location_item_box_goods) {
            @Override
            protected void convert(final BaseViewHolder helper, final BoxBean item) {
                setViewData(helper, item);
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                // Tapping the count does nothing in whole-box mode. In partial mode serial-number
                // rows are refused, because their count always equals the number of selected
                // serials. Other rows open the manual count dialog.
                etCheckedCount.setOnClickListener(v -> {
                    // 部分拆箱
                    if (!unBoxingByAll) {
                        // 序列号商品不能手工修改数量
                        if (item.getIsSn() == 1) {
                            ToastUtil.toastFail(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));
                        } else {
                            showDialog(item);
                        }
                    }
                });
            }
        };
    }

    /**
     * Binds one row's text, image and count display. The row's look depends on unBoxingByAll and
     * on pickedCount compared with the box count.
     */
    private void setViewData(BaseViewHolder helper, BoxBean item) {
        // The "/ boxCount" suffix, e.g. "/ 5", forms the denominator next to the picked count; it
        // is hidden in whole-box mode.
        helper.setText(R.id.tv_goods_amount, "/ " + CountUtil.countToStr(item.getBoxCount()));
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.tv_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        ((CopyTextView) helper.getView(R.id.tv_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.tv_batchno, Util.getString(R.string.location_goods_batch_tag) + StringUtil.val(item.getBatchNo()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_image_small), ImageBeanUtil.getLargeUrl(item.getImgUrl()));
        ((ImageView) helper.getView(R.id.iv_image_small)).setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));
        etCheckedCount = helper.getView(R.id.edt_picked);
        //批号隐藏
        helper.setVisible(R.id.ll_batch, !TextUtils.isEmpty(item.getBatchNo()));
        // The serial-input link appears only in partial mode, for serial-number goods that have a
        // server-provided serial list.
        helper.setVisible(R.id.tv_serial_iuput, !unBoxingByAll &&
                item.getIsSn() == 1 &&
                !CollectionUtil.isEmpty(item.getSnInoutList()));
        helper.addOnClickListener(R.id.iv_image_small);
        // 全部拆箱：只显示一个拆箱数量，不能修改数量
        if (unBoxingByAll) {
            helper.setVisible(R.id.tv_goods_amount, false);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.common_boxed_count));
            helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_btn_gray);
            helper.setText(R.id.edt_picked, CountUtil.countToStr(item.getBoxCount()));
        } else {
            helper.setVisible(R.id.tv_goods_amount, true);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.common_unpack_and_boxed_count));
            helper.setText(R.id.edt_picked, CountUtil.countToStr(item.getPickedCount()));
        }
        // 部分拆箱：已拆数量达到箱内数量时显示绿色，否则红色
        if (!unBoxingByAll) {
            // With box count 5, a picked count of 5 shows green and 3 shows red. The comparison is
            // >=, so any count at or above the box count is green.
            if (item.getPickedCount() >= CountUtil.countToDouble(item.getBoxCount())) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
            } else {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
            }
        }

        // 批号详情
        ((TextView) helper.getView(R.id.tv_batch_detail)).setOnClickListener(v -> {
            // Batch detail lookup is scoped to the selected owner as well as the row's batch and
            // SKU.
            BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), mOwnerBean.getId());
        });
        // Position 0 is highlighted. refreshGoods always moves the row just changed to the front,
        // so the highlight marks the most recently updated row.
        helper.setBackgroundRes(R.id.layoutGoods, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        ((TextView) helper.getView(R.id.tv_serial_iuput)).setOnClickListener((v) -> {
            // mGoods must point at this row before the dialog opens, because the dialog's OK
            // handler writes the chosen serials and count into mGoods.
            mGoods = item;
            showSnList(item.getSnInoutList());
        });
    }

    /**
     * Visibility of name, number, spec, unit, barcode and image follows the shared goods display
     * config, not the mode.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage());
    }


    /**
     * The owner picker opens only while no box is loaded, because the owner id goes into the box
     * lookup and into every split request. A single owner is selected automatically. Otherwise the
     * owner whose id equals the cached member id becomes the default, and if none matches the
     * owner stays unset until the user picks one.
     */
    private void ownerLayout() {
        final List<UserOwnerBean> allOwner = OwnerUtil.getAllOwner();
        getView().getOwnerView().setOnClickListener(v -> {
            if (CollectionUtil.isEmpty(boxGoodsList)) {
                DialogUtil.ownerPopupNew(allOwner, getView().getOwnerView().getOwnerNameTextView(), getView().getOwnerView().getOwnerNameTextView().getWidth(), bean -> {
                    mOwnerBean = bean;
                    getView().getOwnerView().setText(mOwnerBean.getName());
                });
            }
        });
        if (allOwner.size() == 1) {
            mOwnerBean = allOwner.get(0);
            getView().getOwnerView().setText(mOwnerBean.getName());
            return;
        }
        for (UserOwnerBean bean : allOwner) {
            // 默认货主
            if (bean.getId().equals(DFCacheHelper.getMemberId())) {
                mOwnerBean = bean;
                break;
            }
        }
        if (mOwnerBean != null) {
            getView().getOwnerView().setText(mOwnerBean.getName());
        }
    }

    /**
     * Seeds the count dialog with the row's current picked count and the box count, which is
     * parsed with fallback 0. The count the user confirms replaces pickedCount, and the row is
     * moved to the top.
     */
    private void showDialog(final BoxBean item) {

        String picked = CountUtil.countToStr(item.getPickedCount());
        double countPD = 0;
        // When the formatted count is empty or equals the zero string, the starting value stays 0
        // instead of being parsed.
        if (!TextUtils.isEmpty(picked) && !picked.equals(getString(R.string.common_zero))) {
            countPD = NumberUtil.parseDouble(picked);
        }
        DialogUtil.setCount(getView().getActivity(), countPD,
                NumberUtil.parseDouble(item.getBoxCount(), 0), 0.0, "", "", count -> {
                    item.setPickedCount(count);
                    refreshGoods(item);
                });
    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is hidden for every click before the action runs.
        InputMethodUtil.hideInput(getView().getScanEdit());
        if (view.getId() == R.id.btn_unboxing) {
            // isFirstClick filters repeated taps so that one press does not submit the same unpack
            // or split twice.
            if (OnClickUtils.isFirstClick()) {
                if (unBoxingByAll) {
                    allBoxUnPack();
                } else {
                    // These rows only check that something was picked. The request itself is built
                    // from the whole boxGoodsList, because the old box half also lists rows with
                    // nothing picked.
                    List<BoxBean> boxBeans = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(boxGoodsList)) {
                        for (BoxBean boxBean : boxGoodsList) {
                            if (boxBean.getPickedCount() > 0) {
                                boxBeans.add(boxBean);
                            }
                        }
                    }
                    if (CollectionUtil.isEmpty(boxBeans)) {
                        ToastUtil.toastFail(Util.getString(R.string.common_zero_unpack_error));
                    } else {
                        // With auto boxing on and the creation type equal to the auto-generate
                        // literal, the split is sent with a null new box number, which
                        // getPartSplitBoxPara turns into isAuto 1. With auto boxing on and any
                        // other creation type, the box-number dialog collects a number first. With
                        // auto boxing off, the split is sent with a null number.
                        if (settingBean.isAutoBoxing()) {
                            if ((settingBean.getBoxCodeCreatedType()).equalsIgnoreCase("自动生成"))
                                boxSplitAndDoBoxing(getPartSplitBoxPara(null));
                            else
                                boxCodeDialog.show();
                        } else {
                            boxSplitAndDoBoxing(getPartSplitBoxPara(null));
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.tv_reset) {
            resetAll();
        }
    }

    /**
     * The popup is built lazily once and reused. Entry 0 selects whole-box mode, entry 1 selects
     * partial mode, and entry 2 opens the settings screen. Choosing the mode already active
     * changes nothing. Switching modes resets the loaded box and updates the title and the confirm
     * button text.
     */
    public void showPopView() {
        if (popupWindow == null) {
            List<String> contentList = new ArrayList<>();
            contentList.add(Util.getString(R.string.common_box_all_unpack));
            contentList.add(Util.getString(R.string.common_box_part_unpack));
            contentList.add(Util.getString(R.string.location_checkgoods_local_setting));
            popupWindow = new HeadPopupWindow(contentList);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    if (!unBoxingByAll) {
                        getView().getActivity().setTitleText(Util.getString(R.string.common_box_all_unpack));
                        unBoxingByAll = true;
                        resetAll();
                        getView().getBtnConfirm().setText(Util.getString(R.string.common_unpacking));
                    }

                } else if (position == 1) {
                    if (unBoxingByAll) {
                        getView().getActivity().setTitleText(Util.getString(R.string.common_box_part_unpack));
                        unBoxingByAll = false;
                        resetAll();
                        getView().getBtnConfirm().setText(Util.getString(R.string.common_unpack_tag));
                    }

                } else {
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), UnBoxingSettingActivity.class));
                }

            });
        }
        popupWindow.show(getView().getMenueitem());
    }


    /**
     * Loads a box's rows. When interception is configured, the intercepted code is sent to the
     * server, but the raw scan is what gets stored in mBoxNo. The lookup dereferences mOwnerBean,
     * so an owner must be chosen first.
     */
    private void verifyBoxNo(final String boxNo) {
        getView().showProgress(true);
        final String barcode = InterceptUtil.interceptByCharacterAfter() ? InterceptUtil.interceptBarcode(boxNo) : boxNo;
        mode.getBoxGoodsInfos(barcode, mOwnerBean.getId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<BoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxBean>> listDFResponse) {
                // The activity may be gone by the time the response arrives; in that case the
                // result is dropped.
                if (getView() == null) {
                    return;
                }
                if (listDFResponse.getCode() == 200) {
                    List<BoxBean> data = listDFResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        // State changes only for a non-empty result, so a failed or empty lookup
                        // leaves any previously loaded box in place.
                        mBoxNo = boxNo;
                        boxGoodsList = data;
                        simpleAdapter.setNewData(boxGoodsList);
                        if (!unBoxingByAll) {
                            // In partial mode the hint switches to goods or serial number,
                            // matching how onScan now routes scans.
                            getView().getScanEdit().setHint(HintUtil.hint(true,new Hint[]{Hint.GOODS,Hint.SN}));
                        }
                        getView().getBtnConfirm().setVisibility(View.VISIBLE);
                        // The storage position shown is taken from the first row; all rows of one
                        // box are shown with that single position.
                        getView().getBoxPositionView().setText(StringUtil.val(boxGoodsList.get(0).getPositionsName()));
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.location_data_none), listDFResponse.getContextId());
                    }
                } else if (listDFResponse.getCode() == 500 && listDFResponse.getSubCode().equals("0053410001")) {
                    DFToast.toast(boxNo + "箱号已全部拆箱！");
                } else {
                    ToastUtil.toastFail(listDFResponse.getMsg(), listDFResponse.getResult().getContextId(), listDFResponse.getSubCode());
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

        });
    }

    /**
     * A scan is first matched against the rows' barcodes. Only when isBarcode reports no match at
     * all is it tried as a serial number.
     */
    private void verifyBarcode(String barcode) {
        if (!CollectionUtil.isEmpty(boxGoodsList) && !isBarcode(barcode)) {
            barcodeIsSn(barcode);
        }
    }

    /**
     * Returns true when any row matched the scan, whether or not a count changed, and false when
     * none did. A row matches on its SKU barcode, its main barcode, or any entry in its
     * comma-separated assist barcodes, ignoring case. Matching rows below their box count become
     * candidates; full rows are set aside.
     */
    private boolean isBarcode(String barcode) {
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        List<String> assList = new ArrayList<>();
        // 还可以拆的商品
        List<BoxBean> goodsList = new ArrayList<>();
        // 已达到箱内数量的商品
        List<BoxBean> maxList = new ArrayList<>();
        for (BoxBean goods : boxGoodsList) {
            // The list is rebuilt for each row so that one row's assist barcodes never match
            // another row.
            assList.clear();
            if (goods.getSkuAssBarcode() != null) {
                assList.addAll(Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(",")));
                if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                    // When the row has a SKU barcode, the first comma-separated assist entry is
                    // dropped before matching.
                    assList.remove(0);
                }
            }

            if (mBarcode.equalsIgnoreCase(goods.getSkuBarcode()) ||
                    mBarcode.equalsIgnoreCase(goods.getMainBarcode()) ||
                    assList.contains(mBarcode.toUpperCase())) {
                if (goods.getPickedCount() < CountUtil.countToDouble(goods.getBoxCount())) {
                    goodsList.add(goods);
                } else {
                    maxList.add(goods);
                }
            }
        }

        // Example: a scan matches two batch rows of one SKU with box counts 3 and 2 and picked
        // counts 3 and 0. The first row is full and the second is a candidate, so the second
        // becomes mGoods and is incremented directly.
        if (goodsList.size() == 0) {
            // 处理已达到箱内数量的商品
            if (maxList.size() > 0) {
                // Every match is full. For a serial-number row the serial dialog still opens so
                // that selections can be changed. Any other row only gets a limit toast. Returning
                // true keeps the scan from being treated as a serial number.
                mGoods = maxList.get(0);
                // 序列号类商品特殊处理
                if (mGoods.getIsSn() == 1) {
                    verifyGoodsType();
                } else {
                    ToastUtil.toastFail(mGoods.getGoodsName() + Util.getString(R.string.common_unpack_count_limit));
                }
                return true;
            }
            return false;
        } else {
            if (goodsList.size() == 1) {
                mGoods = goodsList.get(0);
                verifyGoodsType();
            } else {
                // Several candidates. These beans are only used to collect distinct SKU ids and to
                // feed the selection screen.
                List<SelectGoodsBean> allGoodsList = new ArrayList<>();
                for (BoxBean boxBean : goodsList) {
                    allGoodsList.add(new SelectGoodsBean(
                            boxBean.getImgUrl(), boxBean.getMainBarcode(),
                            boxBean.getGoodsNo(), boxBean.getGoodsName(),
                            boxBean.getSkuId(), null,
                            boxBean.getSkuBarcode(), null,
                            boxBean.getSkuName(), null, null, mOwnerBean.getName())
                    );
                }
                skuidSet.clear();
                for (SelectGoodsBean selectGoodsBean : allGoodsList) {
                    skuidSet.add(selectGoodsBean.getSkuId());
                }

                // One SKU across several rows means several batches, so the user picks a batch
                // row. Several SKUs go to SelectGoodsActivity with one entry per SKU, in HashSet
                // iteration order, and its answer comes back through onActivityResult.
                if (skuidSet.size() == 1) {
                    showBatchList(goodsList);

                } else {
                    //不同的skuid
                    List<SelectGoodsBean> selectGoodsBeans = new ArrayList<>();
                    for (String skuid : skuidSet) {
                        for (SelectGoodsBean selectGoodsBean : allGoodsList) {
                            if (skuid.equalsIgnoreCase(selectGoodsBean.getSkuId())) {
                                selectGoodsBeans.add(selectGoodsBean);
                                break;
                            }
                        }
                    }
                    SelectGoodsActivity.start(getView().getActivity(), selectGoodsBeans);
                }
            }
        }
        return true;
    }

    /**
     * Applies one scan to mGoods. Serial-number goods open the serial dialog, and if the row has
     * no serial list nothing happens. Other goods add one unit when the scan equals the SKU or
     * main barcode. With box count 4 and picked 4, the sum 5 exceeds 4, so a limit toast is shown
     * instead. A match on an assist barcode needs a unit conversion from the server.
     */
    private void verifyGoodsType() {
        if (mGoods.getIsSn() == 1) {// 序列号类
            List<BoxBean.SnBean> snList = mGoods.getSnInoutList();
            if (!CollectionUtil.isEmpty(snList)) {
                // 选择序列号
                showSnList(snList);
            }
        } else {
            if (mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode()) || mBarcode.equalsIgnoreCase(mGoods.getMainBarcode())) {
                // 拆出数量不能超过箱内数量
                boolean isMax = mGoods.getPickedCount() + 1 > CountUtil.countToDouble(mGoods.getBoxCount());
                if (isMax) {
                    ToastUtil.toastFail(mGoods.getGoodsName() + Util.getString(R.string.common_unpack_count_limit));
                } else {
                    mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                    refreshGoods(mGoods);
                }
            } else {
                getAssistBarcodeConvert(mBarcode);
            }

        }
    }

    /**
     * Treats the scan as a serial number. Serial-number rows are searched in list order. A row
     * whose already-taken serials contain the uppercased code rejects the scan as a duplicate.
     * Otherwise the first serial equal to the code, ignoring case, is marked checked and appended
     * to the row's taken list, and the count goes up by one. When no row holds the serial, a
     * not-found toast is shown.
     */
    private void barcodeIsSn(String serial) {
        for (BoxBean x : boxGoodsList) {
            if (x.getIsSn() == 1 && !CollectionUtil.isEmpty(x.getSnInoutList())) {
                if (!CollectionUtil.isEmpty(x.getUnBoxSnList()) && x.getUnBoxSnList().contains(serial.toUpperCase())) {
                    // 扫描sn重复
                    ToastUtil.toastFail(serial + Util.getString(R.string.common_add_sn_sn_scaned));
                    return;
                }
                boolean pass = false;
                for (BoxBean.SnBean y : x.getSnInoutList()) {
                    if (serial.equalsIgnoreCase(y.getSn())) {
                        pass = true;
                        List<String> snsUpload;
                        if (CollectionUtil.isEmpty(x.getUnBoxSnList())) {
                            snsUpload = new ArrayList<>();
                        } else {
                            snsUpload = x.getUnBoxSnList();
                        }
                        // Serials are stored uppercased so the duplicate check at the top, which
                        // also uppercases, compares like with like.
                        snsUpload.add(serial.toUpperCase());
                        y.setChecked(true);
                        x.setUnBoxSnList(snsUpload);
                        x.setPickedCount(x.getPickedCount() + 1);
                        refreshGoods(x);
                        break;
                    }
                }
                if (pass) {
                    return;
                }
            }
        }
        ToastUtil.toastFail(Util.getString(R.string.common_box_barcode_not_existed));
    }

    /**
     * Lets the user choose one of several rows (batches) of the same SKU. The chosen row becomes
     * mGoods and receives the scan through verifyGoodsType.
     */
    private void showBatchList(final List<BoxBean> batchList) {
        final BatchDialog dialog = new BatchDialog(getView().getActivity());
        dialog.setAdapter(batchList);
        dialog.setOnItemClicklistener((adapter, view, position) -> {
            mGoods = batchList.get(position);
            verifyGoodsType();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Toggles in the dialog change only previewChecked, so closing without OK leaves the real
     * checked state alone, and the next open reseeds the preview from it. OK commits the preview
     * to checked, replaces mGoods' taken serial list with the uppercased selected serials, and
     * sets pickedCount to how many are selected; choosing 3 of 5 serials gives 3. snList must
     * belong to mGoods.
     */
    private void showSnList(final List<BoxBean.SnBean> snList) {
        // 记录初始序列号选择状态
        for (BoxBean.SnBean bean : snList) {
            bean.setPreviewChecked(bean.isChecked());
        }
        final SerialDialog serialDialog = new SerialDialog(getView().getActivity());
        serialDialog.setAdapter(snList);
        serialDialog.setTitle(Util.getString(R.string.common_select_serial));
        serialDialog.setOnItemClicklistener((adapter, view, position) -> {
            BoxBean.SnBean bean = snList.get(position);
            // 选中状态发生变化
            bean.setPreviewChecked(!bean.isPreviewChecked());
            serialDialog.getAdapter().notifyItemChanged(position);
        });
        // 确定按钮事件
        serialDialog.setOnOkClicklistener(view -> {
            List<String> checkedSns = new ArrayList<>();
            for (BoxBean.SnBean bean : snList) {
                if (bean.isPreviewChecked()) {
                    checkedSns.add(bean.getSn().toUpperCase());
                }
                bean.setChecked(bean.isPreviewChecked());
            }
            mGoods.setUnBoxSnList(checkedSns);
            mGoods.setPickedCount(checkedSns.size());
            refreshGoods(mGoods);
            serialDialog.dismiss();
        });
        serialDialog.show();
    }

    /**
     * Asks the server how the assist barcode converts to units for mGoods' SKU. Only the success
     * callback continues the flow.
     */
    private void getAssistBarcodeConvert(final String barcode) {
        CommonPresenter.getAssistBarcodeConvert(barcode, mGoods.getSkuId(), getView().getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> goodsUnitList) {
                startAssistBarcodeConvert(goodsUnitList);
            }
        });
    }

    /**
     * Adds the converted quantity of an assist-barcode scan to mGoods. An empty server answer
     * counts as one unit. A conversion factor of 0 means the row's unit was not found, and nothing
     * is added.
     */
    private void startAssistBarcodeConvert(final List<AssistBarcodeConvertBean> goodsUnitList) {
        double convertCount;
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            convertCount = 1;
        } else {
            for (AssistBarcodeConvertBean.UnitListBean bean : goodsUnitList.get(0).getUnitList()) {
                // 设置商品单位
                if ("1".equals(bean.getPBaseUnit()) && mGoods.getPickedCount() == 0) {
                    mGoods.setUnit(bean.getUnitName());
                }
            }
            // 拆分箱单位和辅助条码单位
            convertCount = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnit());
        }
        if (convertCount == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
        } else {
            // 判断是否大于箱内数量
            double sum = DoubleUtil.doubleAdd(convertCount, mGoods.getPickedCount());
            boolean isMax = sum > CountUtil.countToDouble(mGoods.getBoxCount());
            if (isMax) {
                ToastUtil.toastFail(mGoods.getGoodsName() + Util.getString(R.string.common_unpack_count_limit));
            } else {
                mGoods.setPickedCount(sum);
                refreshGoods(mGoods);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == StringKey.REQUESTCODE) {
                    String select_goods = data.getStringExtra("SELECT_GOODS");
                    if (!TextUtils.isEmpty(select_goods)) {
                        List<BoxBean> boxBeans = new ArrayList<>();
                        // 未达到箱内数量的商品
                        for (BoxBean boxBean : boxGoodsList) {
                            if (boxBean.getSkuId().equals(select_goods) && boxBean.getPickedCount() < CountUtil.countToDouble(boxBean.getBoxCount())) {
                                boxBeans.add(boxBean);
                            }
                        }
                        if (boxBeans.size() == 1) {
                            mGoods = boxBeans.get(0);
                            verifyGoodsType();
                        } else if (boxBeans.size() > 1) {
                            showBatchList(boxBeans);
                        }
                    }
                }

                break;

        }
    }

    /**
     * Returns the screen to "scan a box number". It clears the loaded rows in place, so the
     * emptiness checks in onScan and the owner picker see no box, and hides the confirm button and
     * position. mBoxNo is kept on purpose for the reload after a split.
     */
    private void resetAll() {
        getView().getScanEdit().setHint(Util.getString(R.string.common_scan_box_no));
        if (!CollectionUtil.isEmpty(boxGoodsList)) {
            boxGoodsList.clear();
            simpleAdapter.notifyDataSetChanged();
        }
        getView().getBtnConfirm().setVisibility(View.GONE);
        getView().getBoxPositionView().setText("");
    }

    /**
     * Moves the changed row to the front and scrolls to it, so the row just scanned or edited is
     * visible and carries the position-0 highlight.
     */
    private void refreshGoods(BoxBean goods) {
        simpleAdapter.notifyDataSetChanged();
        boxGoodsList.remove(goods);
        boxGoodsList.add(0, goods);
        getView().getList().smoothScrollToPosition(0);
    }

    /**
     * Unpacks the whole box. The box id comes from the first row, and the return-to-stock setting
     * is sent as 1 or 0. On success the screen is reset, but the box is not reloaded.
     */
    private void allBoxUnPack() {
        getView().showProgress(true);
        CommonModel.unPack(boxGoodsList.get(0).getBoxId(), settingBean.isUnboxedToReturnStock() ? 1 : 0, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> res) {
                if (getView() == null) {
                    return;
                }
                if (res.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_unpack_success));
                    resetAll();
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(res));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * Sends the split request as JSON. On success the screen is reset, and the same box is looked
     * up again through mBoxNo so the remaining contents show with fresh counts. A server error
     * keeps the current counts so the user can retry.
     */
    private void boxSplitAndDoBoxing(UnBoxRequestBean unBoxRequestBean) {
        getView().showProgress(true);
        mode.boxSplitAndDoBoxing(GsonUtil.gsonString(unBoxRequestBean), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> res) {
                if (getView() == null) {
                    return;
                }
                if (res.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_unpack_success));
                    resetAll();
                    if (!TextUtils.isEmpty(mBoxNo)) {
                        verifyBoxNo(mBoxNo);
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(res));
                    Util.playFail();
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * Checks a typed new box number for the selected owner before splitting. Code 200 submits the
     * split with the new box marked isAuto 0. The two listed sub codes under 500 also submit. Any
     * other answer shows the server message and leaves the dialog open for another number. The
     * dialog is cancelled only after a submit.
     */
    private void judgeBoxNumber(final String boxNo) {
        getView().showProgress(true);
        mode.judgeBoxNumber(boxNo, mOwnerBean.getId(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                // The request is built before the response code is checked. getNewBoxRequest is
                // available because a split is only offered after some row has a positive picked
                // count.
                UnBoxRequestBean unBoxRequestBean = getPartSplitBoxPara(boxNo);
                if (response.getCode() == 200) {
                    unBoxRequestBean.getNewBoxRequest().setIsAuto(0);
                    boxSplitAndDoBoxing(unBoxRequestBean);
                    if (boxCodeDialog != null)
                        boxCodeDialog.cancel();
                } else if (response.getCode() == 500) {
                    if (response.getSubCode().equals("0053410013") || response.getSubCode().equals("0053410015")) {
                        // 这两种子码时仍以 isAuto = 4 提交拆箱
                        unBoxRequestBean.getNewBoxRequest().setIsAuto(4);
                        boxSplitAndDoBoxing(unBoxRequestBean);
                        if (boxCodeDialog != null)
                            boxCodeDialog.cancel();
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * Builds the partial split request in two halves. The old box keeps boxCount minus pickedCount
     * of every row and records pickedCount as its split count. The new box receives only rows with
     * pickedCount > 0. Rows are merged per SKU id, ignoring case, while batch rows are appended
     * per row. Serials left unchecked stay in the old box and checked ones go to the new box.
     * newBoxNo null or empty makes the new box isAuto 1, otherwise 0.
     */
    private UnBoxRequestBean getPartSplitBoxPara(String newBoxNo) {
        UnBoxRequestBean unBoxRequestBean = new UnBoxRequestBean();
        unBoxRequestBean.setAutoBox(settingBean.isAutoBoxing() ? 1 : 0);
        unBoxRequestBean.setIsReturnStock(settingBean.isUnboxedToReturnStock() ? 1 : 0);
        // 1.  老箱子装箱
        UnBoxRequestBean.BoxRequestBean oldBoxRequest = new UnBoxRequestBean.BoxRequestBean();
        oldBoxRequest.setBoxCount("1");
        oldBoxRequest.setBoxNo(mBoxNo);
        // Box id and position are read from the first row, so at least one row must be loaded.
        oldBoxRequest.setBoxId(boxGoodsList.get(0).getBoxId());
        oldBoxRequest.setOwnerId(mOwnerBean.getId());
        oldBoxRequest.setOwnerName(mOwnerBean.getName());
        oldBoxRequest.setWarehouseName(DFCacheHelper.getStoreName());
        oldBoxRequest.setWarehouseId(DFCacheHelper.getStore());
        oldBoxRequest.setPositionsId(StringUtil.val(boxGoodsList.get(0).getPositionsId()));
        oldBoxRequest.setIsBatchMix(1);
        oldBoxRequest.setIsGoodMix(1);
        oldBoxRequest.setIsAuto(0);

        // Example: SKU A has batch rows B1 (box 5, picked 2) and B2 (box 3, picked 3). The old box
        // detail gets box count 3 + 0 = 3 and split count 2 + 3 = 5, with batches B1 (amount 3,
        // split 2) and B2 (amount 0, split 3).
        List<UnBoxRequestBean.BoxDetailListBean> boxDetailListBeans = new ArrayList<>();
        for (BoxBean scanGoods : boxGoodsList) {
            UnBoxRequestBean.BoxDetailListBean leave = null;
            for (UnBoxRequestBean.BoxDetailListBean currentBean : boxDetailListBeans) {
                if (currentBean.getSkuId().equalsIgnoreCase(scanGoods.getSkuId())) {
                    leave = currentBean;
                    break;
                }
            }
            // The first row of a SKU creates the detail entry. The constructor takes the remaining
            // count first and the picked count second, matching the setBoxCount and setSplitCount
            // sums used for later rows.
            if (leave == null) {
                // 新商品
                leave = new UnBoxRequestBean.BoxDetailListBean(
                        DoubleUtil.sub(NumberUtil.parseDouble(scanGoods.getBoxCount()), scanGoods.getPickedCount()),
                        scanGoods.getPickedCount(),
                        scanGoods.getGoodsName(),
                        scanGoods.getGoodsNo(),
                        scanGoods.getPrice(),
                        scanGoods.getSkuBarcode(),
                        scanGoods.getSkuId(),
                        scanGoods.getSkuName(),
                        scanGoods.getWeight(),
                        scanGoods.getUnit()
                );
                boxDetailListBeans.add(leave);
            } else {
                // 已添加的商品
                leave.setBoxCount(leave.getBoxCount() + DoubleUtil.sub(NumberUtil.parseDouble(scanGoods.getBoxCount()), scanGoods.getPickedCount()));
                leave.setSplitCount(leave.getSplitCount() + scanGoods.getPickedCount());
            }

            // 批号
            if (scanGoods.getIsBatch() == 1) {
                UnBoxRequestBean.BoxDetailListBean.BatchListBean batchListBean = new UnBoxRequestBean.BoxDetailListBean.BatchListBean();
                batchListBean.setBatchNo(scanGoods.getBatchNo());
                batchListBean.setBatchAmount(CountUtil.countToStr(DoubleUtil.sub(NumberUtil.parseDouble(scanGoods.getBoxCount()), scanGoods.getPickedCount())));
                batchListBean.setSplitCount(CountUtil.countToStr(scanGoods.getPickedCount()));
                batchListBean.setExpireDate(scanGoods.getExpireDate());
                batchListBean.setProductDate(scanGoods.getProductDate());
                batchListBean.setShelfLife(scanGoods.getShelfLife());
                batchListBean.setShelfLifeUnit(scanGoods.getShelfLifeUnit());
                List<UnBoxRequestBean.BoxDetailListBean.BatchListBean> batchListBeans = CollectionUtil.isEmpty(leave.getBatchList()) ? new ArrayList<>() : leave.getBatchList();
                batchListBeans.add(batchListBean);
                leave.setBatchList(batchListBeans);
            }

            // 序列号
            if (scanGoods.getIsSn() == 1 && !CollectionUtil.isEmpty(scanGoods.getSnInoutList())) {
                // Serials not checked by a scan or the dialog are the ones that remain in the old
                // box.
                List<BoxBean.SnBean> snInoutBeans = CollectionUtil.isEmpty(leave.getSnList()) ? new ArrayList<>() : leave.getSnList();
                for (BoxBean.SnBean snBean : scanGoods.getSnInoutList()) {
                    // 留下的序列号
                    if (!snBean.isChecked()) {
                        snInoutBeans.add(snBean);
                    }
                }
                leave.setSnList(snInoutBeans);
            }
        }


        oldBoxRequest.setBoxDetailList(boxDetailListBeans);
        unBoxRequestBean.setOldBoxRequest(oldBoxRequest);

        // 2.  拆出来的新箱子
        UnBoxRequestBean.BoxRequestBean newBoxRequest = new UnBoxRequestBean.BoxRequestBean();
        newBoxRequest.setBoxCount("1");
        newBoxRequest.setBoxNo(newBoxNo);
        newBoxRequest.setOwnerId(mOwnerBean.getId());
        newBoxRequest.setOwnerName(mOwnerBean.getName());
        newBoxRequest.setWarehouseName(DFCacheHelper.getStoreName());
        newBoxRequest.setWarehouseId(DFCacheHelper.getStore());
        newBoxRequest.setIsAuto(TextUtils.isEmpty(newBoxNo) ? 1 : 0);
        newBoxRequest.setIsBatchMix(1);
        newBoxRequest.setIsGoodMix(1);
        newBoxRequest.setOperateFrom("PDA");

        // Continuing the example, the new box gets SKU A with box count 2 + 3 = 5 and batches B1
        // (amount 2) and B2 (amount 3). Rows with nothing picked are skipped.
        List<UnBoxRequestBean.BoxDetailListBean> boxDetailList = new ArrayList<>();
        for (BoxBean scanGoods : boxGoodsList) {
            if (scanGoods.getPickedCount() > 0) {
                UnBoxRequestBean.BoxDetailListBean boxDetailListBean = null;
                for (UnBoxRequestBean.BoxDetailListBean tem : boxDetailList) {
                    if (tem.getSkuId().equalsIgnoreCase(scanGoods.getSkuId())) {
                        boxDetailListBean = tem;
                        break;
                    }
                }
                if (boxDetailListBean == null) {
                    boxDetailListBean = new UnBoxRequestBean.BoxDetailListBean(
                            scanGoods.getPickedCount(),
                            0,
                            scanGoods.getGoodsName(),
                            scanGoods.getGoodsNo(),
                            scanGoods.getPrice(),
                            scanGoods.getSkuBarcode(),
                            scanGoods.getSkuId(),
                            scanGoods.getSkuName(),
                            scanGoods.getWeight(),
                            scanGoods.getUnit()
                    );
                    boxDetailList.add(boxDetailListBean);
                } else {
                    boxDetailListBean.setBoxCount(boxDetailListBean.getBoxCount() + scanGoods.getPickedCount());
                }

                // 批号
                if (scanGoods.getIsBatch() == 1) {
                    UnBoxRequestBean.BoxDetailListBean.BatchListBean batchListBean = new UnBoxRequestBean.BoxDetailListBean.BatchListBean();
                    batchListBean.setBatchNo(scanGoods.getBatchNo());
                    batchListBean.setBatchAmount(CountUtil.countToStr(scanGoods.getPickedCount()));
                    batchListBean.setExpireDate(scanGoods.getExpireDate());
                    batchListBean.setProductDate(scanGoods.getProductDate());
                    batchListBean.setShelfLife(scanGoods.getShelfLife());
                    batchListBean.setShelfLifeUnit(scanGoods.getShelfLifeUnit());
                    List<UnBoxRequestBean.BoxDetailListBean.BatchListBean> batchListBeans = CollectionUtil.isEmpty(boxDetailListBean.getBatchList()) ? new ArrayList<>() : boxDetailListBean.getBatchList();
                    batchListBeans.add(batchListBean);
                    boxDetailListBean.setBatchList(batchListBeans);
                }

                // 序列号
                if (scanGoods.getIsSn() == 1 && !CollectionUtil.isEmpty(scanGoods.getSnInoutList())) {
                    List<BoxBean.SnBean> snInoutBeans = CollectionUtil.isEmpty(boxDetailListBean.getSnList()) ? new ArrayList<>() : boxDetailListBean.getSnList();
                    for (BoxBean.SnBean snBean : scanGoods.getSnInoutList()) {
                        // 拆出的序列号
                        if (snBean.isChecked()) {
                            snInoutBeans.add(snBean);
                        }
                    }
                    boxDetailListBean.setSnList(snInoutBeans);
                }
            }
            newBoxRequest.setBoxDetailList(boxDetailList);
            unBoxRequestBean.setNewBoxRequest(newBoxRequest);
        }

        return unBoxRequestBean;
    }

}
