/*
 * Builds picking waves by count limit: the screen restores its settings object from
 * BuildWaveCache, lets the user pick an order type and a set of logistics companies, and posts one
 * build request through TopLimitPresenter. The settings object is saved back to the cache on pause
 * and on state save, so a later onViewCreated restores what was chosen. The logistics list is
 * fetched on the first open of that picker and kept for the fragment's life. Progress, sound,
 * toast and speech feedback are driven from the network callbacks.
 */
package com.example.distribution.buildwave.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisFragmentTopLimitBinding;
import com.example.distribution.buildwave.bean.LogisticBean;
import com.example.distribution.buildwave.bean.TopLimitVo;
import com.example.distribution.buildwave.presenter.TopLimitPresenter;
import com.example.distribution.buildwave.util.BuildWaveCache;
import com.example.distribution.buildwave.util.LogisticUtil;
import com.example.distribution.buildwave.util.OrderTypeUtil;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按条数生单
 */
public class TopLimitFragment extends BaseBuildWaveFragment implements View.OnClickListener {
    private DisFragmentTopLimitBinding mBinding;
    /**
     * Settings shown through data binding; read from BuildWaveCache in onViewCreated and written
     * back in onPause and onSaveInstanceState.
     */
    private TopLimitVo mVo;
    /**
     * Logistics options fetched once, with the no-limit entry put first; null until the first
     * successful fetch, after which the picker reuses it with no new request.
     */
    private List<LogisticBean> mLogisticBeans;
    /**
     * Chosen logistics, taken from mVo's set and passed back through setSet after every change in
     * showChooseWindow.
     */
    private Set<LogisticBean> mChoosedLogistics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dis_fragment_top_limit, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cache must be read before binding, because every later step edits this object.
        mVo = BuildWaveCache.getTopLimit();

        String orderType = mVo.getOrderType();
        // Maps the stored order type to its menu entry, so both the value and the display name
        // match the current order-type list.
        MenuBean menuBean = OrderTypeUtil.getInstance().getOrderType(orderType);
        mVo.setOrderType(menuBean.getValue());
        mVo.setOrderTypeName(menuBean.getName());


        mChoosedLogistics = mVo.getSet();

        // 此处处理无限制物流名称
        LogisticBean.NO_LIMIT.setExpressName(getString(R.string.dis_unlimited));
        // A restored set may hold an entry equal to NO_LIMIT that is a different object; copying
        // the name keeps its label matching the string just loaded from resources.
        if (mChoosedLogistics.contains(LogisticBean.NO_LIMIT)) {
            for (LogisticBean logisticBean : mChoosedLogistics) {
                if (LogisticBean.NO_LIMIT.equals(logisticBean)) {
                    logisticBean.setExpressName(LogisticBean.NO_LIMIT.getExpressName());
                    break;
                }
            }

        }

        mBinding.setVo(mVo);

        mBinding.orderType.setOnClickListener(this);
        mBinding.logisticsType.setOnClickListener(this);
        mBinding.buildWave.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BuildWaveCache.saveTopLimit(mVo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BuildWaveCache.saveTopLimit(mVo);
    }

    @Override
    public boolean hasDataChange() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.orderType) {
            List<MenuBean> orderTypes = OrderTypeUtil.getInstance().getOrderTypes();
            DialogUtil.popupNew(orderTypes, mBinding.orderType, index -> {
                mVo.setOrderType(orderTypes.get(index).getValue());
                mVo.setOrderTypeName(orderTypes.get(index).getName());
            });
        } else if (v == mBinding.logisticsType) {
            // Only the first open with no cached list goes to the network; an empty or null list
            // refetches.
            if (mLogisticBeans != null && mLogisticBeans.size() > 0) {
                showChooseWindow(mLogisticBeans);
            } else {
                showProgress(true);
                TopLimitPresenter.getLogisticTypes(new DFHttpCallBack<DFResponse<List<LogisticBean>>>(getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<List<LogisticBean>> response) {
                        ResponseUtil.process(response, new CallBack<List<LogisticBean>>() {
                            @Override
                            public void onSuccess(List<LogisticBean> t) {
                                showProgress(false);
                                // 添加一个无物流限制选项
                                t.add(0, LogisticBean.NO_LIMIT);
                                mLogisticBeans = t;
                                showChooseWindow(mLogisticBeans);
                            }

                            @Override
                            public void onFail(String message) {
                                // Business failures go to the same handler as transport errors, so
                                // progress is hidden and the message is toasted in both cases.
                                onError(message);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        showProgress(false);
                        PrintUtil.toastMakeText(errorMsg);
                    }
                });
            }

        } else if (v == mBinding.buildWave) {
            buildWave();
        }
    }

    private void buildWave() {
        // When isFirstClick reports false, the tap is dropped before any request is built or
        // progress is shown.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        // Starts from the shared build settings; the keys set below overwrite any with the same
        // name.
        Map<String, String> map = BuildWaveCache.getBuildSettings();
        map.put("orderType", String.valueOf(OrderTypeUtil.orderTypeToInt(mVo.getOrderType())));
        map.put("maxWaveCount", String.valueOf(mVo.getWaveNoLimit()));
        // Selected logistics are turned into one id string; the set may hold only the no-limit
        // entry.
        map.put("logisticIds", LogisticUtil.getIds(mChoosedLogistics));
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("sortType", "0");
        showProgress(true);
        TopLimitPresenter.buildWave(map, new DFHttpCallBack<DFResponse<Object>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                ResponseUtil.process(response, new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        showProgress(false);
                        Util.playSuccess();
                        // The server message is preferred for the toast and speech; when it is
                        // empty, the local success text is used.
                        String successOperation = response.getMsg();
                        if (TextUtils.isEmpty(successOperation)) {
                            successOperation = Util.getString(R.string.dis_successful_operation);
                        }
                        PrintUtil.toastMakeText(successOperation);

                        DFSpeeckUtil.speeck(successOperation);
                    }

                    @Override
                    public void onFail(String message) {
                        // Only this sub-code shows the enhanced-wave tip in place of the usual
                        // failure feedback.
                        if ("0059310036".equals(response.getSubCode())) {//未开通波次增强时提示开通
                            showOpenWmsEnhancedTip();
                        } else {
                            onError(message);
                        }

                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Hides progress again after either outcome, so a failure branch that does not
                // hide it still clears the spinner.
                showProgress(false);
            }
        });

    }

    private void showChooseWindow(List<LogisticBean> list) {
        // Choosing the no-limit entry clears the set so it stands alone; choosing a real company
        // removes no-limit first. Example: {A} then no-limit gives {no-limit}; then B gives {B};
        // then A gives {A, B}.
        DialogUtil.popupNew(list, mBinding.orderType, index -> {
            LogisticBean logisticBean = list.get(index);
            if (LogisticBean.NO_LIMIT.equals(logisticBean)) {
                mChoosedLogistics.clear();
            } else {
                mChoosedLogistics.remove(LogisticBean.NO_LIMIT);
            }
            mChoosedLogistics.add(logisticBean);
            mVo.setSet(mChoosedLogistics);
        });
    }

    public static BaseBuildWaveFragment newInstance() {
        return new TopLimitFragment();
    }
}
