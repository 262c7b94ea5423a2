/*
 * Scan-driven screen that applies freeze, exception and mark operations to orders. The user picks
 * any mix of the three operation types and a reason for each chosen type, then each non-empty scan
 * is checked and sent to FreezeMarkModel.abnormalFreezeMark. Reasons come from three dictionary
 * lists that FreezeMarkModel fetches lazily and that are cached in fields. The same loaders also
 * run at startup with showChoose false, and there they clear cached reasons the server no longer
 * lists. Selections live in the FreezeMarkVo, which init reads from FreezeMarkCacheUtil and which
 * onPause and onSaveInstanceState write back. Order numbers returned by successful operations are
 * put at the front of an in-memory list, shown on demand by a RecyclerView adapter built the first
 * time it is needed.
 */
package com.example.distribution.freezemark;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityFreezeMarkBinding;
import com.example.distribution.freezemark.bean.MarkMemoBean;
import com.example.distribution.freezemark.bean.OperateBean;
import com.example.distribution.freezemark.bean.OrderBean;
import com.example.distribution.freezemark.dialog.FreezeTypePopupWindow;
import com.example.distribution.freezemark.model.FreezeMarkModel;
import com.example.distribution.freezemark.util.FreezeMarkCacheUtil;
import com.example.distribution.freezemark.util.MaskUtil;
import com.example.distribution.freezemark.vo.FreezeMarkVo;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the router under the path below; handles clicks on the form rows and scan
 * callbacks from the barcode field.
 */
@Route(path = "/dis/freezeMark")
public class FreezeMarkActivity extends BaseDataBindingActivity<DisActivityFreezeMarkBinding> implements View.OnClickListener, ScanEditText.OnScanListener {

    /**
     * Joins operation-type labels; each builder appends it after every label and then strips the
     * last character, so a finished label never ends with it.
     */
    private static final String OPERATOR_SEPARATOR = "/";

    private ScanEditText mScanEditText;
    /**
     * Form state bound to the layout through mBinding.setVo; holds the three operation flags, the
     * chosen reasons and the joined type label, and is saved on pause.
     */
    private FreezeMarkVo mVo;
    /**
     * Orders processed while this screen lives, newest first; emptied only by cleanNumsAndHideList
     * and never saved.
     */
    private final List<OrderBean> mOrderBeans = new ArrayList<>();
    /**
     * Null until the list is first expanded with at least one order, so every caller checks it
     * before notifying.
     */
    private BaseQuickAdapter<OrderBean, BaseViewHolder> mAdapter;
    /**
     * Reason dictionaries cached after a successful load; an empty list means not loaded, so the
     * choose methods fetch again.
     */
    private final List<ErpDictionaryBean> mFreezeMemos = new ArrayList<>();
    private final List<ErpDictionaryBean> mExceptionMemos = new ArrayList<>();
    /**
     * Mark reasons with the system entries (isSystem equal to 1) left out.
     */
    private final List<MarkMemoBean> mMarkMemos = new ArrayList<>();

    @Override
    public int renderUi() {
        return R.layout.dis_activity_freeze_mark;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_freeze_mark_title));
        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mScanEditText.requestFocus();
        InputMethodUtil.hideInput(mScanEditText);
        if (PdaTypeUtil.isWdgjNormal()) {
            mScanEditText.setHint(HintUtil.hint(Hint.SENDER, Hint.LOGISTIC));
        } else {
            mScanEditText.setHint(HintUtil.hint(false, Hint.SENDER, Hint.LOGISTIC, Hint.WAVE, Hint.CART));
        }
        mScanEditText.setOnScanListener(this);
        // Restores the last saved selections; mVo must be set before the label is built and before
        // binding, since both read it.
        mVo = FreezeMarkCacheUtil.getVo();
        // 初始化操作类型
        StringBuilder operateType = new StringBuilder();
        // Label order is freeze, exception, mark; with freeze and mark set it reads freeze text,
        // separator, mark text once the trailing separator is removed.
        if (mVo.isFreeze()) {
            operateType.append(Util.getString(R.string.dis_freeze_mark_freeze)).append(OPERATOR_SEPARATOR);
        }
        if (mVo.isException()) {
            operateType.append(Util.getString(R.string.dis_freeze_mark_exception)).append(OPERATOR_SEPARATOR);
        }
        if (mVo.isMark()) {
            operateType.append(Util.getString(R.string.dis_freeze_mark_mark)).append(OPERATOR_SEPARATOR);
        }
        // Skipped when no flag is set, since deleteCharAt on an empty builder would throw.
        if (operateType.length() > 0) {
            operateType.deleteCharAt(operateType.length() - 1);
        }
        mVo.setOperateTypeVal(operateType.toString());
        mBinding.setVo(mVo);
        mBinding.operatorLayout.setOnClickListener(this);
        mBinding.clearNums.setOnClickListener(this);
        mBinding.orderNums.setOnClickListener(this);
        mBinding.freezeLayout.setOnClickListener(this);
        mBinding.exceptionLayout.setOnClickListener(this);
        mBinding.markLayout.setOnClickListener(this);
        // 判断是否显示遮罩
        isNeedShowMask();
        // 缓存数据下如果之前的冻结 标记 异常信息不可用则需要重新获取
        checkFreezeMarkExceptionAvailable();
    }

    /**
     * 缓存数据下如果之前的冻结 标记 异常信息不可用则需要重新获取
     */
    private void checkFreezeMarkExceptionAvailable() {
        // Only reasons that are actually cached trigger a silent reload; freeze and exception
        // reasons are strings checked for empty, while the mark reason is an object checked for
        // null, matching how each is cleared.
        if (!TextUtils.isEmpty(mVo.getFreezeMemo())) {
            loadFreezeDicts(false);
        }
        if (mVo.getMarkMemo() != null) {
            loadMarkDicts(false);
        }
        if (!TextUtils.isEmpty(mVo.getExceptionMemo())) {
            loadExceptionDicts(false);
        }
    }

    /**
     * 判断是否显示遮罩
     */
    private void isNeedShowMask() {
        // When a mask is needed the overlay is shown and the current member and user ids are
        // recorded through addShowMaskUser; tapping the click area only hides the overlay.
        if (MaskUtil.needMask()) {
            mBinding.maskLayout.setVisibility(View.VISIBLE);
            // 保存有显示过的信息
            MaskUtil.addShowMaskUser(DFCacheHelper.getMemberId(), DFCacheHelper.getUserId());
            mBinding.maskClickArea.setOnClickListener(v -> mBinding.maskLayout.setVisibility(View.GONE));
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding's fields; other views are ignored.
        if (v == mBinding.operatorLayout) {
            chooseOperateType();
        } else if (v == mBinding.clearNums) {
            cleanNumsAndHideList();
        } else if (v == mBinding.orderNums) {
            toggleOrderListView();
        } else if (v == mBinding.freezeLayout) {//选择冻结原因下拉
            chooseFreezeMemo();
        } else if (v == mBinding.exceptionLayout) {//选择异常原因下拉
            chooseExceptionMemo();
        } else if (v == mBinding.markLayout) {//选择标记原因下拉
            chooseMarkMemo();
        }
    }

    /**
     * 选择冻结原因下拉
     */
    private void chooseFreezeMemo() {
        // An empty cache means never loaded or the last load failed; loading with showChoose true
        // opens the picker once data arrives, otherwise the cached list opens at once.
        if (mFreezeMemos.size() <= 0) {
            loadFreezeDicts(true);
        } else {
            showChooseFreezeMemo(mFreezeMemos);
        }
    }

    /**
     * 获取冻结原因
     */
    private void loadFreezeDicts(boolean showChoose) {
        // The progress shown here is hidden in both onSuccess and onError; onSuccess reports bad
        // results through this callback's own onError, which hides it again.
        showProgress(true);
        FreezeMarkModel.getFreezeDictList(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> result) {
                showProgress(false);
                // A 200 code with null or empty data still counts as an error; the cache is
                // replaced only on non-empty data, so a failed refresh keeps the previous list.
                if (result.getCode() == 200) {
                    List<ErpDictionaryBean> list = result.getResult().getData();
                    if (list != null && list.size() > 0) {
                        mFreezeMemos.clear();
                        mFreezeMemos.addAll(list);
                        // showChoose separates a user-started load, which opens the picker, from
                        // startup validation, which checks the cached reason.
                        if (showChoose) {
                            showChooseFreezeMemo(mFreezeMemos);
                        } else {
                            // 缓存校验
                            String freezeMemo = mVo.getFreezeMemo();
                            // The cached reason is kept only if it equals the name of some entry;
                            // e.g. cached X against entries Y and Z resets it to empty, so onScan
                            // asks for a new choice while freeze is selected.
                            if (!TextUtils.isEmpty(freezeMemo)) {
                                boolean available = false;
                                for (ErpDictionaryBean dict : mFreezeMemos) {
                                    if (freezeMemo.equals(dict.getName())) {
                                        available = true;
                                        break;
                                    }
                                }
                                if (!available) {
                                    mVo.setFreezeMemo("");
                                }
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(Util.getString(R.string.dis_freeze_mark_no_freeze_tip), result));
                    }
                } else {
                    onError(ResponseUtil.error(result));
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
     * 显示选择冻结原因下拉列表
     */
    private void showChooseFreezeMemo(final List<ErpDictionaryBean> freezeMemos) {
        // Stores only the name of the picked entry; the position indexes the list passed in, which
        // is the cache itself.
        DialogUtil.popupNew(freezeMemos, mBinding.freezeMemoTv, position -> mVo.setFreezeMemo(freezeMemos.get(position).getName()));
    }

    /**
     * 选择异常原因下拉
     */
    private void chooseExceptionMemo() {
        // Same lazy pattern as chooseFreezeMemo, using the exception cache and loader.
        if (mExceptionMemos.size() <= 0) {
            loadExceptionDicts(true);
        } else {
            showChooseExceptionMemo(mExceptionMemos);
        }
    }

    /**
     * 获取异常原因
     */
    private void loadExceptionDicts(boolean showChoose) {
        // Mirrors loadFreezeDicts, but with the abnormal dictionary request, the exception cache
        // and the exception reason.
        showProgress(true);
        FreezeMarkModel.getAbnormalDictList(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    List<ErpDictionaryBean> list = result.getResult().getData();
                    if (list != null && list.size() > 0) {
                        mExceptionMemos.clear();
                        mExceptionMemos.addAll(list);
                        if (showChoose) {
                            showChooseExceptionMemo(mExceptionMemos);
                        } else {
                            // 缓存校验
                            String exceptionMemo = mVo.getExceptionMemo();
                            if (!TextUtils.isEmpty(exceptionMemo)) {
                                boolean available = false;
                                for (ErpDictionaryBean dict : mExceptionMemos) {
                                    if (exceptionMemo.equals(dict.getName())) {
                                        available = true;
                                        break;
                                    }
                                }
                                if (!available) {
                                    mVo.setExceptionMemo("");
                                }
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(Util.getString(R.string.dis_freeze_mark_no_exception_tip), result));
                    }
                } else {
                    onError(ResponseUtil.error(result));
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
     * 显示选择异常原因下拉列表
     */
    private void showChooseExceptionMemo(final List<ErpDictionaryBean> exceptionMemos) {
        DialogUtil.popupNew(exceptionMemos, mBinding.exceptionMemoTv, position -> mVo.setExceptionMemo(exceptionMemos.get(position).getName()));
    }

    /**
     * 选择标记原因下拉
     */
    private void chooseMarkMemo() {
        // Same lazy pattern as the other two reason pickers, using the mark cache and loader.
        if (mMarkMemos.size() <= 0) {
            loadMarkDicts(true);
        } else {
            showChooseMarkMemo(mMarkMemos);
        }
    }

    /**
     * 获取标记原因
     */
    private void loadMarkDicts(boolean showChoose) {
        showProgress(true);
        // Unlike the other loaders, this one receives MarkMemoBean objects, and the whole chosen
        // object is kept.
        FreezeMarkModel.getMarkMemos(new DFHttpCallBack<DFResponse<List<MarkMemoBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<MarkMemoBean>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    List<MarkMemoBean> list = result.getResult().getData();
                    if (list != null && list.size() > 0) {
                        mMarkMemos.clear();
                        // Entries with isSystem equal to 1 are skipped; if every entry is a system
                        // entry, the cache stays empty and the same no-marks error as for an empty
                        // response is shown.
                        for (MarkMemoBean item : list) {
                            if (item.getIsSystem() != 1) {
                                mMarkMemos.add(item);
                            }
                        }
                        if (mMarkMemos.size() == 0) {
                            onError(ResponseUtil.error(Util.getString(R.string.dis_freeze_mark_no_marks_tip), result));
                        } else {
                            if (showChoose) {
                                showChooseMarkMemo(mMarkMemos);
                            } else {
                                // 缓存校验
                                MarkMemoBean markMemo = mVo.getMarkMemo();
                                if (markMemo != null) {
                                    boolean available = false;
                                    for (MarkMemoBean item : mMarkMemos) {
                                        // Matched by name through ObjectUtil.equals, so a cached
                                        // mark whose name still exists is kept even if its other
                                        // fields differ; the cached object is not replaced with
                                        // the fresh one.
                                        if (ObjectUtil.equals(markMemo.getName(), item.getName())) {
                                            available = true;
                                            break;
                                        }
                                    }
                                    if (!available) {
                                        mVo.setMarkMemo(null);
                                    }
                                }
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(Util.getString(R.string.dis_freeze_mark_no_marks_tip), result));
                    }
                } else {
                    onError(ResponseUtil.error(result));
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
     * 显示选择标记原因下拉列表
     */
    private void showChooseMarkMemo(final List<MarkMemoBean> markMemos) {
        // Stores the selected bean itself; onScan later turns it into JSON for the request.
        DialogUtil.popupNew(markMemos, mBinding.markMemoTv, position -> mVo.setMarkMemo(markMemos.get(position)));
    }

    /**
     * 清空列表记录
     */
    private void cleanNumsAndHideList() {
        // Clears the list, hides the view and resets the count to 0, and plays the success sound
        // even if the list was already empty.
        mOrderBeans.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mBinding.recyclerView.setVisibility(View.GONE);
        mBinding.orderNums.setText(String.valueOf(mOrderBeans.size()));
        Util.playSuccess();
    }

    private void toggleOrderListView() {
        // Collapses when visible; expands only when orders exist, so tapping the count with zero
        // orders does nothing.
        if (mBinding.recyclerView.getVisibility() == View.VISIBLE) {
            mBinding.recyclerView.setVisibility(View.GONE);
        } else {
            if (mOrderBeans.size() > 0) {
                mBinding.recyclerView.setVisibility(View.VISIBLE);
                if (mAdapter == null) {
                    // Built on first expansion over mOrderBeans; each row shows the order number,
                    // operation label and time stored in its OrderBean.
                    mAdapter = new BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.dis_item_freeze_mark, mOrderBeans) {
                        @Override
                        protected void convert(BaseViewHolder helper, OrderBean item) {
                            helper.setText(R.id.orderNo, item.getOrderNo());
                            helper.setText(R.id.operatorType, item.getOperateType());
                            helper.setText(R.id.operatorTime, item.getOperateTime());
                        }
                    };
                    // Inflated with no parent and added once, since the adapter is only built
                    // once.
                    View headerView = LayoutInflater.from(this).inflate(R.layout.dis_header_freeze_mark, null);
                    mAdapter.addHeaderView(headerView);
                    mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    mBinding.recyclerView.setAdapter(mAdapter);
                } else {
                    // Later expansions refresh rows added or removed while the list was hidden.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 选择操作类型
     */
    private void chooseOperateType() {
        // Options take the current flags, so the popup opens with the current choices checked; the
        // tags link results back to the flags whatever the display text.
        List<OperateBean> bean = new ArrayList<>();
        String freezeText = Util.getString(R.string.dis_freeze_mark_freeze);
        String exceptionText = Util.getString(R.string.dis_freeze_mark_exception);
        String markText = Util.getString(R.string.dis_freeze_mark_mark);
        bean.add(new OperateBean(freezeText, "freezeTag", mVo.isFreeze()));
        bean.add(new OperateBean(exceptionText, "exceptionTag", mVo.isException()));
        bean.add(new OperateBean(markText, "markTag", mVo.isMark()));
        FreezeTypePopupWindow popupWindow = new FreezeTypePopupWindow(bean);
        popupWindow.initPope();
        // 选择回调
        popupWindow.setOnCheckResultListener(checkedList -> {
            mVo.setFreeze(false);
            mVo.setException(false);
            mVo.setMark(false);
            StringBuilder operateTypeVal = new StringBuilder();
            for (OperateBean item : checkedList) {
                if ("freezeTag".equals(item.getTag())) {
                    mVo.setFreeze(true);
                    operateTypeVal.append(freezeText).append(OPERATOR_SEPARATOR);
                } else if ("exceptionTag".equals(item.getTag())) {
                    mVo.setException(true);
                    operateTypeVal.append(exceptionText).append(OPERATOR_SEPARATOR);
                } else if ("markTag".equals(item.getTag())) {
                    mVo.setMark(true);
                    operateTypeVal.append(markText).append(OPERATOR_SEPARATOR);
                }
            }
            if (operateTypeVal.length() > 0) {
                operateTypeVal.deleteCharAt(operateTypeVal.length() - 1);
            }
            mVo.setOperateTypeVal(operateTypeVal.toString());
        });
        popupWindow.show(mBinding.operateType);
    }

    @Override
    public boolean onScan(String scanNo) {
        // The field is cleared before any check, so each scan starts from empty input even when it
        // is rejected.
        mScanEditText.setText("");
        if (!TextUtils.isEmpty(scanNo)) {
            // 防重处理
            if (!OnClickUtils.isFirstClick()) {
                return false;
            }
            // 校验
            if (!(mVo.isFreeze() || mVo.isException() || mVo.isMark())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_freeze_mark_operate_tip);
                return false;
            } else if (mVo.isFreeze() && TextUtils.isEmpty(mVo.getFreezeMemo())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_freeze_mark_freeze_tip);
                return false;
            } else if (mVo.isException() && TextUtils.isEmpty(mVo.getExceptionMemo())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_freeze_mark_exception_tip);
                return false;
            } else if (mVo.isMark() && mVo.getMarkMemo() == null) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_freeze_mark_mark_tip);
                return false;
            }
            // Only selected types add parameters: scanNumber is always sent, freezeReason and
            // abnormalReason carry reason names, and flag carries the whole mark bean as JSON;
            // freeze plus mark sends scanNumber, freezeReason and flag.
            Map<String, String> params = new HashMap<>(16);
            params.put("scanNumber", scanNo);
            if (mVo.isFreeze()) {
                params.put("freezeReason", mVo.getFreezeMemo());
            }
            if (mVo.isException()) {
                params.put("abnormalReason", mVo.getExceptionMemo());
            }
            if (mVo.isMark()) {
                params.put("flag", GsonUtil.toJson(mVo.getMarkMemo()));
            }
            operateOrder(params);
        }
        // Returns false on every path, including after the request is sent.
        return false;
    }

    private void operateOrder(Map<String, String> params) {
        showProgress(true);
        // On success this plays a sound, shows and speaks the success message, then records any
        // order numbers in the data; missing or empty data leaves the list unchanged.
        FreezeMarkModel.abnormalFreezeMark(params, new DFHttpCallBack<DFResponse<List<String>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<String>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    Util.playSuccess();
                    PrintUtil.toastMakeText(R.string.dis_successful_operation);
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_successful_operation));
                    List<String> list = result.getResult().getData();
                    if (list != null && list.size() > 0) {
                        addOperatedOrders(list);
                    }
                } else {
                    onError(ResponseUtil.error(result));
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
     * 添加已操作记录
     *
     * @param nums 已经操作的订单编号
     */
    private void addOperatedOrders(List<String> nums) {
        if (nums == null || nums.size() == 0) {
            return;
        }
        // Short labels go in the order freeze, mark, exception, unlike the full label's freeze,
        // exception, mark; they are joined with the separator and the trailing one is removed.
        StringBuilder operateType = new StringBuilder();
        if (mVo.isFreeze()) {
            operateType.append(Util.getString(R.string.dis_freeze_mark_freeze_simplify)).append(OPERATOR_SEPARATOR);
        }
        if (mVo.isMark()) {
            operateType.append(Util.getString(R.string.dis_freeze_mark_mark_simplify)).append(OPERATOR_SEPARATOR);
        }
        if (mVo.isException()) {
            operateType.append(Util.getString(R.string.dis_freeze_mark_exception_simplify)).append(OPERATOR_SEPARATOR);
        }
        if (operateType.length() > 0) {
            operateType.deleteCharAt(operateType.length() - 1);
        }
        // One timestamp is shared by all orders from this response, formatted with the device's
        // default locale and time zone.
        String operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Each number is inserted at index 0, so a response comes out reversed and on top; nums A,
        // B added to a list holding C gives B, A, C.
        for (String orderNo : nums) {
            mOrderBeans.add(0, new OrderBean(orderNo, operateType.toString(), operateTime));
        }
        // The adapter is notified only if it exists, but the count text is always updated, so it
        // stays right even if the list was never opened.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mBinding.orderNums.setText(String.valueOf(mOrderBeans.size()));
        // Focus goes back to the scan field with the keyboard hidden, ready for the next scan.
        mScanEditText.requestFocus();
        InputMethodUtil.hideInput(mScanEditText);
    }

    @Override
    protected void onPause() {
        // Saving on pause lets selections outlive leaving the screen; init reads them back through
        // FreezeMarkCacheUtil.getVo.
        super.onPause();
        FreezeMarkCacheUtil.saveVo(mVo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Also saved when instance state is saved; mVo is not put into outState, so restoring goes
        // through the cache.
        super.onSaveInstanceState(outState);
        FreezeMarkCacheUtil.saveVo(mVo);
    }
}
