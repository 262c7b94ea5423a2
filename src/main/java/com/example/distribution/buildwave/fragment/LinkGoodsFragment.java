/*
 * Lets the operator build a wave from a list of goods. Goods come from a barcode scan, from a
 * chooser activity, or from the last list used, and are held in mList, which LinkGoodsAdapter
 * shows. Order type, chosen logistics and the wave count limit live in a LinkGoodsVo. That Vo is
 * loaded from BuildWaveCache when the view is created and written back on pause and on state save.
 * An adapter data observer keeps the goods count and the build button's enabled state in step with
 * mList after each notifyDataSetChanged. Pressing build sends the settings and SKU ids to
 * LinkGoodsPresenter.buildWave and reports the outcome by toast, sound and speech.
 */
package com.example.distribution.buildwave.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisFragmentLinkGoodsBinding;
import com.example.distribution.buildwave.activityresult.ChooseGoodsContract;
import com.example.distribution.buildwave.adapter.LinkGoodsAdapter;
import com.example.distribution.buildwave.bean.GoodsBean;
import com.example.distribution.buildwave.bean.LinkGoodsVo;
import com.example.distribution.buildwave.bean.LogisticBean;
import com.example.distribution.buildwave.presenter.LinkGoodsPresenter;
import com.example.distribution.buildwave.util.BuildWaveCache;
import com.example.distribution.buildwave.util.LogisticUtil;
import com.example.distribution.buildwave.util.OrderTypeUtil;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinkGoodsFragment extends BaseBuildWaveFragment implements View.OnClickListener,
        ScanEditText.OnScanListener {
    /**
     * Text the wave limit field may not hold; typing exactly this clears the field.
     */
    private static final String ZERO = "0";
    private DisFragmentLinkGoodsBinding mBinding;
    private LinkGoodsAdapter mAdapter;
    /**
     * Final, so the adapter, the observer and every callback work on the same list instance.
     */
    private final List<GoodsBean> mList = new ArrayList<>();
    private LinkGoodsVo mVo;
    /**
     * Logistics options fetched from the server, with NO_LIMIT inserted at index 0; later taps
     * reuse them while the list is non-empty.
     */
    private List<LogisticBean> mLogisticBeans;
    /**
     * Taken from mVo.getSet(), so changes made here are what gets saved with mVo.
     */
    private Set<LogisticBean> mChoosedLogistics;
    private ScanEditText mScanEditText;
    private ActivityResultLauncher<Void> chooseGoodsLauncher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dis_fragment_link_goods, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chosen goods replace the whole list rather than being merged into it.
        chooseGoodsLauncher = registerForActivityResult(new ChooseGoodsContract(), goodsBeans -> {
            mList.clear();
            mList.addAll(goodsBeans);
            mAdapter.notifyDataSetChanged();
        });
        mVo = BuildWaveCache.getLinkGoods();
        // The cached order type is looked up and replaced by the menu entry's value and name, so
        // the bound Vo shows a name that matches its stored value.
        String type = mVo.getOrderType();
        MenuBean bean = OrderTypeUtil.getInstance().getOrderType(type);
        mVo.setOrderType(bean.getValue());
        mVo.setOrderTypeName(bean.getName());
        mChoosedLogistics = mVo.getSet();
        // NO_LIMIT is a shared instance whose display name comes from resources. A cached set may
        // hold a separate object equal to it, so that object's name is overwritten to show the
        // same text.
        LogisticBean.NO_LIMIT.setExpressName(getString(R.string.dis_unlimited));
        if (mChoosedLogistics.contains(LogisticBean.NO_LIMIT)){
            for (LogisticBean logisticBean : mChoosedLogistics) {
                if (LogisticBean.NO_LIMIT.equals(logisticBean)){
                    logisticBean.setExpressName(LogisticBean.NO_LIMIT.getExpressName());
                    break;
                }
            }
        }
        mBinding.setVo(mVo);
        mScanEditText = mBinding.getRoot().findViewById(R.id.edt_goods_barcode);
        mScanEditText.setFocusable(true);
        // Focus goes to the barcode field so scanner input lands there at once.
        mScanEditText.requestFocus();
        mScanEditText.setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        initEvent();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new LinkGoodsAdapter(mList);
        mBinding.recyclerView.setAdapter(mAdapter);
        // Delete asks for confirmation, showing the SKU barcode, before removing; ic_open toggles
        // the row's expanded state. Both redraw through notifyDataSetChanged, which also runs the
        // count observer below.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            int id = view1.getId();
            GoodsBean bean1 = mList.get(position);
            if (id == R.id.delete) {
                DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_determine_to_remove) + "【" + StringUtil.val(bean1.getSkuBarcode()) + "】?", v -> {
                    // Uses the position captured when the row was tapped, applied only once the
                    // dialog is confirmed.
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                });
            } else if (id == R.id.ic_open) {
                bean1.setOpen(!bean1.isOpen());
                mAdapter.notifyDataSetChanged();
            }
        });
        // Only onChanged is overridden, so list edits must go through notifyDataSetChanged for the
        // goods count and button state to update.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mVo.setGoodsNum(mList.size());
                mBinding.buildWave.setEnabled(mList.size() > 0);
            }
        });
        // Fires the observer once at start, so an empty list leaves the build button disabled and
        // the count at 0.
        mAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        mBinding.orderType.setOnClickListener(this);
        mBinding.logisticsType.setOnClickListener(this);
        mBinding.bySendOrder.setOnClickListener(this);
        mBinding.byLastGoods.setOnClickListener(this);
        mBinding.buildWave.setOnClickListener(this);
        mScanEditText.setOnScanListener(this);
        mBinding.waveNoLimit.addTextChangedListener(new TextWatcherImpl(){
            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact text "0" is rejected; inputs such as "00" or "05" pass this
                // check.
                if (ZERO.equals(s.toString())){
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_must_be_greater_than_0));
                    mBinding.waveNoLimit.setText("");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        BuildWaveCache.saveLinkGoods(mVo);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        BuildWaveCache.saveLinkGoods(mVo);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view's identity with each bound view.
        if (v == mBinding.orderType) {
            List<MenuBean> orderTypes = OrderTypeUtil.getInstance().getOrderTypes();
            DialogUtil.popupNew(orderTypes, mBinding.orderType, index -> {
                // index refers to orderTypes, the same list handed to the popup.
                mVo.setOrderType(orderTypes.get(index).getValue());
                mVo.setOrderTypeName(orderTypes.get(index).getName());
            });

        } else if (v == mBinding.logisticsType) {
            // The logistics list is requested on the first tap only; later taps reuse it unless it
            // came back empty.
            if (mLogisticBeans != null && mLogisticBeans.size() > 0) {
                showChooseWindow(mLogisticBeans);
            } else {
                showProgress(true);
                LinkGoodsPresenter.getLogisticTypes(new DFHttpCallBack<DFResponse<List<LogisticBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<LogisticBean>> response) {
                        ResponseUtil.process(response, new CallBack<List<LogisticBean>>() {
                            @Override
                            public void onSuccess(List<LogisticBean> logisticBeans) {
                                showProgress(false);
                                // NO_LIMIT is put first so it appears as option 0 in the popup.
                                logisticBeans.add(0, LogisticBean.NO_LIMIT);
                                mLogisticBeans = logisticBeans;
                                showChooseWindow(mLogisticBeans);
                            }

                            @Override
                            public void onFail(String error) {
                                // A failed result goes through the same path as a network error:
                                // hide progress and toast.
                                onError(error);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        showProgress(false);
                        PrintUtil.toastMakeText(error);
                    }
                });
            }

        } else if (v == mBinding.bySendOrder) {
            chooseGoodsLauncher.launch(null);

        } else if (v == mBinding.byLastGoods) {
            // The previous list replaces the current one only when it is non-empty; the adapter is
            // notified either way.
            List<GoodsBean> beans = BuildWaveCache.getLastUsedGoods();
            if (beans.size() == 0) {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_no_record));
            } else {
                mList.clear();
                mList.addAll(beans);
            }
            mAdapter.notifyDataSetChanged();
        } else if (v == mBinding.buildWave) {
            buildWave();
        }
    }

    private void buildWave() {
        // isFirstClick debounces repeated taps.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        // The list is saved as last used before the empty check, so an empty list is stored as
        // well.
        BuildWaveCache.saveLastUsedGoods(mList);
        if (mList.size() <= 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_please_choose_goods));
            return;
        }

        // Starts from the saved build settings and adds this screen's fields. For two listed
        // goods, skuIds becomes a JSON array of their two SKU ids.
        Map<String, String> map = BuildWaveCache.getBuildSettings();
        // The order type value is converted to its integer form and sent as a string.
        map.put("orderType", String.valueOf(OrderTypeUtil.orderTypeToInt(mVo.getOrderType())));
        map.put("logisticIds", LogisticUtil.getIds(mChoosedLogistics));
        map.put("maxWaveCount", String.valueOf(mVo.getWaveNoLimit()));
        List<String> skuIds = new ArrayList<>();
        for (GoodsBean bean : mList) {
            skuIds.add(bean.getSkuId());
        }
        map.put("skuIds", GsonUtil.gsonString(skuIds));
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("sortType", "0");

        showProgress(true);
        LinkGoodsPresenter.buildWave(map, new DFHttpCallBack<DFResponse<Object>>(getActivity(), false) {
            @Override
            public void onSuccess(final DFResponse<Object> response) {
                ResponseUtil.process(response, new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        showProgress(false);
                        Util.playSuccess();

                        // The server message is preferred; an empty one falls back to the generic
                        // success text, which is both toasted and spoken.
                        String msg = response.getMsg();
                        if (TextUtils.isEmpty(msg)){
                            msg = Util.getString(R.string.dis_successful_operation);
                        }
                        PrintUtil.toastMakeText(msg);
                        DFSpeeckUtil.speeck(msg);
                    }

                    @Override
                    public void onFail(String error) {
                        // One specific sub-code calls showOpenWmsEnhancedTip instead of the error
                        // path; every other failure goes to onError.
                        if ("0059310036".equals(response.getSubCode())) {
                            showOpenWmsEnhancedTip();
                        } else {
                            onError(error);
                        }
                    }
                });

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Progress is hidden again on completion, since the sub-code branch above does not
                // hide it itself.
                showProgress(false);
            }
        });

    }

    @Override
    public boolean onScan(String code) {
        // The field is cleared at once so the next scan starts empty; the barcode passes through
        // InterceptUtil before the lookup.
        if (!TextUtils.isEmpty(code)) {
            mScanEditText.setText("");
            showProgress(true);
            LinkGoodsPresenter.getGoodsInfo(InterceptUtil.interceptBarcode(code), new DFHttpCallBack<DFResponse<List<GoodsBean>>>(getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<GoodsBean>> response) {
                    ResponseUtil.process(response, new CallBack<List<GoodsBean>>() {
                        @Override
                        public void onSuccess(List<GoodsBean> goodsBeans) {
                            showProgress(false);
                            // An empty result is turned into an error message with getContextId
                            // and handled like a failed request.
                            if (goodsBeans == null || goodsBeans.size() == 0) {
                                String msg = ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId());
                                onError(msg);
                            } else {
                                Util.playSuccess();
                                for (GoodsBean bean : goodsBeans) {
                                    // Goods already listed, judged by GoodsBean equality, are
                                    // skipped, so scanning the same item twice keeps one row.
                                    if (!mList.contains(bean)) {
                                        mList.add(bean);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();

                            }

                            // Focus returns to the scan field on both success and no-data paths,
                            // ready for the next scan.
                            mScanEditText.setFocusable(true);
                            mScanEditText.requestFocus();
                        }

                        @Override
                        public void onFail(String error) {
                            onError(error);
                        }
                    });

                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    showProgress(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(error);

                    mScanEditText.setFocusable(true);
                    mScanEditText.requestFocus();
                }
            });
        }
        // false is returned whether or not a lookup was started.
        return false;
    }


    /**
     * The single-choice popup edits the chosen set. Picking NO_LIMIT clears the set first so it
     * stands alone, while picking a carrier drops NO_LIMIT. For example, from {A}, picking B gives
     * {A, B}; then picking NO_LIMIT gives {NO_LIMIT}.
     */
    private void showChooseWindow(List<LogisticBean> beans) {
        DialogUtil.popupNew(beans, mBinding.orderType, index -> {
            LogisticBean bean = beans.get(index);
            if (LogisticBean.NO_LIMIT.equals(bean)){
                mChoosedLogistics.clear();
            } else {
                mChoosedLogistics.remove(LogisticBean.NO_LIMIT);
            }
            mChoosedLogistics.add(bean);
            // The same set is written back, keeping the Vo and this field pointing at one object.
            mVo.setSet(mChoosedLogistics);
        });
    }

    @Override
    public boolean hasDataChange() {
        // Counts as unsaved work whenever any goods are listed.
        return mList.size() != 0;
    }

    public static BaseBuildWaveFragment newInstance() {
        return new LinkGoodsFragment();
    }
}
