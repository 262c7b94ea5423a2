/*
 * Registers returned parcels by their logistics tracking numbers. A scanned number is checked for
 * duplicates, looked up on the server for an associated order number, and added to the top of an
 * editable list tied to the chosen logistics company. Rows are edited in place through adapter
 * callbacks, while the channel, package location and return reason lists are fetched once, cached
 * in fields and picked from popups. Photos come back through EventBus or from the picture viewer
 * and land on whichever row mOrder last pointed at. Submitting sends the list in batches of up to
 * fifty, one request after another, and only the last batch decides the outcome: a fully
 * registered list is cleared and can be printed as Bluetooth tags, while the orders the server
 * returns as failed replace the list for another try.
 */
package com.example.distribution.returnregister.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnRegistrBinding;
import com.example.distribution.returnregister.adapter.ReturnRegistrationAdapter;
import com.example.distribution.returnregister.bean.LogisticBean;
import com.example.distribution.returnregister.bean.RegistrationOrderBean;
import com.example.distribution.returnregister.model.ReturnRegistrationModel;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.DistributionChannelBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.TakePicOrderBean;
import df.jky.pda.common.bean.print.BtPrintDetailsBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.TemplateSetCache;
import df.jky.pda.common.cpclprint.bean.BluetoothPrintSetBean;
import df.jky.pda.common.cpclprint.bean.TemplateDetailBean;
import df.jky.pda.common.cpclprint.bean.TemplateSetBean;
import df.jky.pda.common.cpclprint.model.TemplateSetModel;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.bean.UpLoadPicBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the pending registration list and the state that scanning, row editing, submitting and tag
 * printing share.
 */
@Route(path = "/dis/return/registration")
public class ReturnRegistrationActivity extends BaseViewBindingActivity<DisActivityReturnRegistrBinding> implements View.OnClickListener {

    private static final int MAX_ORDER_SIZE = 50;// 一次最大提交的退货登记订单数量
    /**
     * Preference key for the logistics company text: onDestroy writes it from the text field and
     * logisticLayout reads it back to preselect a company on the next load.
     */
    private static final String LOGISTICS_COMPANY = "LOGISTICS_COMPANY";
    /**
     * Makes this screen's network calls: the tracking number lookup, the company list, package
     * locations, return reasons and the batch registration.
     */
    private final ReturnRegistrationModel mModel = new ReturnRegistrationModel();
    //退货登记模板是否显示列表字段
    private boolean isShowFields = true;

    //退货登记适配器
    private ReturnRegistrationAdapter adapter;
    //需要提交到服务端的物流原单
    private List<RegistrationOrderBean> orderList;
    //已登记过的物流原单
    private List<RegistrationOrderBean> abnormalOrderList;
    //本次提交中已发送到服务端的订单数量
    private int submitIndex;
    //物流公司列表
    private List<LogisticBean> logisticBeanList;
    //当前要往服务端提交的物流公司
    private LogisticBean logisticBean;
    //店铺渠道列表
    private List<DistributionChannelBean> mDistributionChannelBeans;
    //包装放置位置列表
    private List<ErpDictionaryBean> mPackageLocations;
    //退货原因列表
    private List<ErpDictionaryBean> mReasonBeans;
    //当前操作的登记订单
    private RegistrationOrderBean mOrder;
    /**
     * Template detail that printTag fetches just before printing; doPrintTag reads its build JSON,
     * so it must be set before doPrintTag runs.
     */
    private TemplateDetailBean detailBean;
    private PrintTagManager printTagManager;
    /**
     * Print switch read from preferences; only the value "1" makes a completed submit print tags.
     */
    private String isPrintTag;
    private ScanEditText scanEditText;
    /**
     * printTag replaces this from the template cache each time it runs while Bluetooth printing is
     * open.
     */
    private List<TemplateSetBean> templateSetBeanList;
    /**
     * Bluetooth print settings read once in init; printTag prints only when these report printing
     * as open.
     */
    private BluetoothPrintSetBean bluetoothPrintSetBean;

    /**
     * The adapter must exist before the scan listener can add rows. The company list is requested
     * first so that logisticBean is usually set before the first scan; a scan made before it
     * arrives is rejected unless the user has typed a company name.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_dis_return_registr));
        scanEditText = viewBinding.titleContent.edtGoodsBarcode;
        scanEditText.setHint(Util.getString(R.string.common_scan) + Util.getString(R.string.dis_logistics_number));
        logisticBeanList = new ArrayList<>();
        orderList = new ArrayList<>();
        abnormalOrderList = new ArrayList<>();
        templateSetBeanList = new ArrayList<>();
        bluetoothPrintSetBean = BluetoothSetCache.getPrint();
        printTagManager = new PrintTagManager(getActivity());
        getLogisticpull();
        viewBinding.chooseLogistic.setOnClickListener(this);
        viewBinding.btnSubmit.setOnClickListener(this);

        //物流公司键盘输入时
        viewBinding.tvLogistics.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                String logistic = s.toString();
                // Typing a name that differs from the current company replaces it with a name-only
                // bean that has no id. When logisticLayout or the company popup writes the same
                // name, the selected bean keeps its id.
                if (logisticBean == null || !ObjectUtil.equals(logisticBean.getLogisticName(), logistic)) {
                    logisticBean = new LogisticBean();
                    logisticBean.setLogisticName(logistic);
                }
            }
        });
        initAdapter();
        search();
        // The title's back button goes through the same confirm as the hardware back key, so
        // pending rows are not dropped without asking.
        getActivity().getBack().setOnClickListener(page -> back());
        // Registered here and unregistered in onDestroy; picture results from the camera screen
        // arrive through onMainEventBus.
        EventBus.getDefault().register(this);
        addRightButton(R.mipmap.common_ic_set_blank, v -> getActivity().startActivity(new Intent(getActivity(), ReturnRegistrationSetActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in init, so a change made in the settings screen
        // opened from the title button applies on return.
        isPrintTag = DFCacheHelper.getString("PRINT_RETURN_REGISTRATION_TAG");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back() can ask for confirmation instead of the
        // activity finishing at once. Any other key returns false without reaching the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Saves whatever the company field shows, even a typed name that is not in the server
        // list, so logisticLayout can restore it next time.
        DFCacheHelper.setPrefString(LOGISTICS_COMPANY, viewBinding.tvLogistics.getText().toString());
        EventBus.getDefault().unregister(this);
        // Also drops sticky events left on the default bus so that none is delivered again to a
        // later subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }


    //快递单号直接进行搜索逻辑判断
    private void search() {
        // Every scan clears the field and returns false. A number goes on only when a company is
        // set, the text is not empty and the number is not already in the list.
        scanEditText.setOnScanListener(query -> {
            scanEditText.setText("");
            if (logisticBean == null) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_return_reg_choose_logistic);
                return false;
            }
            if (TextUtils.isEmpty(query)) {
                return false;
            }

            // 物流拦截
            query = InterceptUtil.interceptInOrder(logisticBean.getId(), query);
            //本地列表中是否已存在该单号
            boolean isRepeat = false;
            // Duplicates are matched case-insensitively against the pending rows, so abc123 and
            // ABC123 count as the same parcel.
            if (!CollectionUtil.isEmpty(orderList)) {
                for (RegistrationOrderBean bean : orderList) {
                    if (query.equalsIgnoreCase(bean.getLogisticNo())) {
                        isRepeat = true;
                        break;
                    }
                }
            }
            String logisticNo = query;
            if (!isRepeat) {
                searchNo(logisticNo);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_repeat_registration_reminder));
            }
            return false;
        });
    }

    private void back() {
        // Asks before leaving while rows are pending, because the list lives only in memory and
        // would be lost on finish.
        if (!CollectionUtil.isEmpty(orderList)) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_return_regist_prompt), (page) -> getActivity().finish());
        } else {
            getActivity().finish();
        }
    }

    //确定物流号后由于缺少获取物流公司信息，需要手动选择
    private void tryGetLogisticInfoByNo(final String logisticNo, String associatedOrderNo) {
        // The company is read when the response arrives, so a company picked while the lookup was
        // running is the one stored on the row.
        if (logisticBean != null) {
            addLogistic(logisticNo, associatedOrderNo, logisticBean);
        } else {
            ToastUtil.toastFail(R.string.dis_return_register_choose_logistic_tip);
        }
    }

    /**
     * 扫码和输入成功添加状态信息到列表
     *
     * @param logisticNo      物流单号
     * @param associatedOrderNo
     * @param logisticInfo
     */
    private void addLogistic(final String logisticNo, String associatedOrderNo, final LogisticBean logisticInfo) {
        // Builds one pending row from the scanned number, the server's associated order number and
        // the current store from the cache. Sender, memo, channel, location, reason and photos are
        // filled in later through the list.
        RegistrationOrderBean bean = new RegistrationOrderBean();
        bean.setLogisticNo(logisticNo);
        bean.setWarehouseId(DFCacheHelper.getStore());
        bean.setWarehouseName(DFCacheHelper.getStoreName());
        bean.setLogisticName(logisticInfo.getLogisticName());
        bean.setLogisticId(logisticInfo.getId());
        bean.setRelNo(associatedOrderNo);
        // Inserting at index 0 keeps the newest scan on top; doPrintTag reverses its output so
        // tags print back in scan order.
        orderList.add(0, bean);
        adapter.setNewData(orderList);
        // The button label shows the number of pending rows; for example, 3 rows show the submit
        // text followed by ( 3 ).
        if (orderList.size() > 0) {
            viewBinding.btnSubmit.setVisibility(View.VISIBLE);
            viewBinding.btnSubmit.setText(Util.getString(R.string.dis_submit) + "( " + orderList.size() + " )");
        }
    }

    // 初始化适配器
    private void initAdapter() {
        // The adapter is given orderList, and the text callbacks below write straight into its
        // entries, so the submit serializes the edited values.
        adapter = new ReturnRegistrationAdapter(orderList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);
        adapter.setNewData(orderList);

        adapter.setOnTextChangeListener((position, text) -> {
            // Positions come from the adapter and are range-checked, because a row may have been
            // removed after the event was raised.
            if (position >= 0 && position < orderList.size()) {
                orderList.get(position).setSenderName(text);
            }
        });

        adapter.setOnPhoneChangeListener((position, text) -> {
            if (position >= 0 && position < orderList.size()) {
                orderList.get(position).setSenderPhone(text);
            }
        });

        adapter.setOnNoteChangeListener((position, text) -> {
            if (position >= 0 && position < orderList.size()) {
                orderList.get(position).setMemo(text);
            }
        });

        // Tapping an existing photo opens the viewer with the row's photo list. The edited list
        // comes back in onActivityResult under request code 153 and is applied to the mOrder set
        // here.
        adapter.setOnTakePicButtonClickListener((position, picIndex) -> {
            if (position >= 0 && position < orderList.size()) {
                mOrder = orderList.get(position);
                if (!CollectionUtil.isEmpty(mOrder.getRegisterFileList())) {
                    Intent intent = new Intent(getActivity(), LookPictureActivity.class);
                    intent.putExtra("currentPicIndex", picIndex);
                    intent.putParcelableArrayListExtra("picUrlList", (ArrayList) mOrder.getRegisterFileList());
                    getActivity().startActivityForResult(intent, 153);
                }
            }
        });

        adapter.setOnItemChildClickListener((adapterL, view, position) -> {
            int id = view.getId();
            if (id == R.id.btn_layout) {
                //删除添加成功列表中的物流信息，如果该物流单号存在异常消息，点击后也需要做清理操作
                DialogUtil.confirm(getActivity(), ContextHolder.getString(R.string.dis_delete_logistic_hint), (current) -> {
                    if (OnClickUtils.isFirstClick()) {
                        if (position < orderList.size() && position >= 0) {
                            orderList.remove(position);
                            adapter.notifyDataSetChanged();
                            if (orderList.size() == 0) {
                                viewBinding.btnSubmit.setVisibility(View.GONE);
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The label is refreshed in both branches so the count stays in step with
                        // orderList; deleting one of 4 rows shows ( 3 ).
                        viewBinding.btnSubmit.setText(Util.getString(R.string.dis_submit) + "( " + orderList.size() + " )");
                    }
                });
            }
            //展开更多字段
            else if (id == R.id.btn_to_bottom) {
                if (position >= 0 && position < orderList.size()) {
                    orderList.get(position).setShowMore(true);
                }
            }
            //收起字段
            else if (id == R.id.btn_to_top) {
                if (position >= 0 && position < orderList.size()) {
                    orderList.get(position).setShowMore(false);
                }
            }
            //拍图
            else if (id == R.id.iv_take_phone) {
                // mOrder must point at this row before the camera opens, because the photo result
                // arrives later through onMainEventBus and is attached to mOrder.
                mOrder = orderList.get(position);
                // A row holds six photos at most; the camera is not opened once six are attached.
                if (!CollectionUtil.isEmpty(mOrder.getRegisterFileList()) && mOrder.getRegisterFileList().size() == 6) {
                    ToastUtil.toastFail(R.string.dis_return_reg_take_photo_limit);
                    return;
                }
                TakePicOrderBean takePicOrderBean = new TakePicOrderBean();
                takePicOrderBean.setTradeNO(mOrder.getLogisticNo());
                takePicOrderBean.setOperateStep("收货登记");
                Intent intent = new Intent(getActivity(), OpenCameraActivity.class);
                intent.putExtra("RETURNREGISTRATION_FEATURES", GsonUtil.gsonString(takePicOrderBean));
                getActivity().startActivity(intent);
            }
            //选择销售渠道
            else if (id == R.id.tv_distribution_channel) {
                mOrder = orderList.get(position);
                // Channels are fetched on the first tap only; after that the cached list is shown
                // without a request.
                if (CollectionUtil.isEmpty(mDistributionChannelBeans)) {
                    getDistributionChannel(view);
                } else {
                    DialogUtil.popupSearch(mDistributionChannelBeans, view, o -> {
                        mOrder.setShopName(o.getChannelName());
                        mOrder.setShopId(o.getChannelId());
                        adapter.notifyDataSetChanged();
                    });
                }

            }
            //选择包装放置位置
            else if (id == R.id.tvPackStockPosition) {
                mOrder = orderList.get(position);
                showPackageLocation(view, mOrder);
            }
            //选择退货原因
            else if (id == R.id.tv_return_reason) {
                mOrder = orderList.get(position);
                showReturnReason(view, mOrder);
            }
            // Runs after every branch, including the delete branch before its dialog is confirmed,
            // so expand and collapse changes show at once.
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 显示包装放置位置
     * @param view
     * @param order
     */
    private void showPackageLocation(View view, RegistrationOrderBean order) {
        // Locations are fetched once and cached in mPackageLocations. The row is passed along, so
        // the choice lands on the tapped row even if mOrder changes in the meantime.
        if (mPackageLocations != null && mPackageLocations.size() > 0) {
            popupShowPackageLocation(mPackageLocations, view, order);
        } else {
            showProgress(true);
            mModel.getPackageLocation(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<ErpDictionaryBean>> result) {
                    showProgress(false);
                    // A response whose code is not 200 only hides the progress and shows nothing
                    // else.
                    if (result.getCode() == 200) {
                        List<ErpDictionaryBean> erpDictionaryBeanList = result.getResult().getData();
                        if (CollectionUtil.isEmpty(erpDictionaryBeanList)) {
                            // An empty list is routed through onError, so the no-data message is
                            // shown the same way as a request failure.
                            onError(ResponseUtil.errorNoData(result));
                        } else {
                            mPackageLocations = erpDictionaryBeanList;
                            popupShowPackageLocation(mPackageLocations, view, order);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);
                    ToastUtil.toastFailNoSpeak(msg);
                }
            });
        }
    }

    //展示包装放置位置
    private void popupShowPackageLocation(final List<ErpDictionaryBean> mPackageLocations, View view, RegistrationOrderBean mOrder) {
        DialogUtil.popupSearch(mPackageLocations, view, bean -> {
            // Stores both the dictionary value and its display text on the row.
            mOrder.setPackageLocation(bean.getValue());
            mOrder.setPackageLocationText(bean.getText());
            adapter.notifyDataSetChanged();
        });
    }

    //获取渠道列表
    private void getDistributionChannel(View view) {
        // Unlike the dictionary lookups, the pick is written to the field mOrder when the user
        // chooses, so it goes to whichever row was tapped last.
        showProgress(true);
        CommonPresenter.getDistributionChannel(getActivity(), new CallBack<List<DistributionChannelBean>>() {

            @Override
            public void onSuccess(List<DistributionChannelBean> d) {
                // An empty result goes through onFail so it shows the no-data message.
                if (CollectionUtil.isEmpty(d)) {
                    onFail(ResponseUtil.error(R.string.dis_no_data, getContextId()));
                } else {
                    mDistributionChannelBeans = d;
                    DialogUtil.popupSearch(mDistributionChannelBeans, view, o -> {
                        mOrder.setShopName(o.getChannelName());
                        mOrder.setShopId(o.getChannelId());
                        adapter.notifyDataSetChanged();
                    });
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
     * Uses the same fetch-once pattern as showPackageLocation, caching the reasons in mReasonBeans
     * and passing the tapped row through to the popup.
     */
    private void showReturnReason(View view, RegistrationOrderBean mOrder) {
        if (mReasonBeans != null && mReasonBeans.size() > 0) {
            popupShowReason(mReasonBeans, view, mOrder);
        } else {
            showProgress(true);
            mModel.getReasonForReturn(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<ErpDictionaryBean>> result) {
                    showProgress(false);
                    if (result.getCode() == 200) {
                        List<ErpDictionaryBean> data = result.getResult().getData();
                        if (CollectionUtil.isEmpty(data)) {
                            onError(ResponseUtil.error(R.string.dis_no_data, result));
                        } else {
                            mReasonBeans = data;
                            popupShowReason(mReasonBeans, view, mOrder);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);
                    ToastUtil.toastFailNoSpeak(msg);
                }
            });
        }
    }

    //展示退货原因
    private void popupShowReason(final List<ErpDictionaryBean> mReasonBeans, View view, RegistrationOrderBean mOrder) {
        DialogUtil.popupSearch(mReasonBeans, view, bean -> {
            // Only the reason text is stored on the row, not its value.
            mOrder.setReturnReason(bean.getText());
            adapter.notifyDataSetChanged();
        });
    }

    //展示物流公司
    private void logisticLayout(final List<LogisticBean> logisticBeanList) {
        // Restores the company saved in onDestroy by name, case-insensitively; the loop has no
        // break, so the last matching entry wins.
        String logisticName = DFCacheHelper.getString(LOGISTICS_COMPANY, "");
        if (!TextUtils.isEmpty(logisticName)) {
            for (LogisticBean o : logisticBeanList) {
                if (logisticName.equalsIgnoreCase(o.getLogisticName())) {
                    logisticBean = o;
                }
            }
        }

        // If nothing has set logisticBean, a saved name with no match becomes a name-only company
        // without an id. With no saved name, the first entry of the non-empty list is taken.
        if (logisticBean == null) {
            if (logisticName.trim().length() > 0) {
                logisticBean = new LogisticBean();
                logisticBean.setLogisticName(logisticName);
            } else {
                logisticBean = logisticBeanList.get(0);
            }
        }
        // Setting the text fires the text watcher, which keeps this bean because the names are
        // equal.
        viewBinding.tvLogistics.setText(logisticBean.getLogisticName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chooseLogistic) {
            //如果没有获取到物流公司，点击后再次获取物流公司
            if (logisticBeanList == null || logisticBeanList.size() == 0) {
                getLogisticpull();
                return;
            }
            DialogUtil.popupNew(logisticBeanList, viewBinding.tvLogistics, i -> {
                logisticBean = logisticBeanList.get(i);
                // The text is rewritten only when it differs. The watcher then sees the same name
                // and keeps the picked bean with its id.
                if (!viewBinding.tvLogistics.getText().toString().equals(logisticBean.getLogisticName())) {
                    viewBinding.tvLogistics.setText(logisticBean.getLogisticName());
                }
            });
        } else if (v.getId() == R.id.btn_submit) {// 如果没有连续多次点击
            if (OnClickUtils.isFirstClick()) {
                // Each submit starts again from the first row with an empty failure list.
                submitIndex = 0;
                abnormalOrderList.clear();
                submitRegistration();
            }

        }
    }

    /**
     * 订阅消息处理
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        // Only the picture action is handled. The photo is appended to the photo list of mOrder,
        // the row whose camera button was tapped last, and a new list is created for a row that
        // had none.
        if (bean != null) {
            // 退货登记拍图
            if ("pictureBean".equals(bean.getAction())) {
                UpLoadPicBean pic = (UpLoadPicBean) bean.getData();
                if (mOrder != null && pic != null) {
                    List<RegistrationOrderBean.RegisterFileBean> fileList;
                    if (mOrder.getRegisterFileList() != null) {
                        fileList = mOrder.getRegisterFileList();
                    } else {
                        fileList = new ArrayList<>();
                    }
                    fileList.add(new RegistrationOrderBean.RegisterFileBean(pic.getFileNameOriginal(), pic.getKey(), pic.getDownloadUrl()));
                    mOrder.setRegisterFileList(fileList);
                    adapter.notifyDataSetChanged();
                }
            }

            // Sticky events are cleared after every non-null message, so a delivered picture is
            // not handed to this screen again on a later registration.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    private void searchNo(final String logisticNo) {
        if (!TextUtils.isEmpty(logisticNo)) {
            // Numbers longer than 50 characters are rejected before any request. An empty number
            // is not rejected here, but search() never passes one.
            if (logisticNo.length() > 50) {
                ToastUtil.toastFail(getString(R.string.dis_scan_normal_logistic_no));
                return;
            }
        }

        showProgress(true);
        mModel.searchOrderNo(logisticNo, new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> result) {
                if (result.getCode() == 200) {
                    Util.playSuccess();
                    // On a 200 response, the returned data passes through StringUtil.val and is
                    // stored on the new row as its relation number.
                    tryGetLogisticInfoByNo(logisticNo, StringUtil.val(result.getResult().getData()));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }


    // 获取物流公司信息
    private void getLogisticpull() {
        showProgress(true);
        mModel.getLogisticpull(new DFHttpCallBack<DFResponse<List<LogisticBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticBean>> result) {
                // Only a 200 response with a non-empty list replaces logisticBeanList and runs
                // logisticLayout; an empty list is reported through onError.
                if (result.getCode() == 200) {
                    List<LogisticBean> data = result.getResult().getData();
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        logisticBeanList = data;
                        logisticLayout(data);
                    }
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }


    //分批次提交登记信息
    private void submitRegistration() {
        // Nothing is sent once every row has been sent, so an empty list does nothing.
        if (orderList != null && orderList.size() > submitIndex) {
            // Batches of MAX_ORDER_SIZE are sent one after another, each after the previous one
            // succeeded. The batch that reaches the end of orderList is sent with true. For
            // example, 120 orders give two batches of 50 and then a final call with the last 20.
            int end = Math.min(submitIndex + MAX_ORDER_SIZE, orderList.size());
            // The rows are copied out of the subList view, so the batch is a separate list from
            // orderList, which the callback later clears and refills.
            List<RegistrationOrderBean> batch = new ArrayList<>(orderList.subList(submitIndex, end));
            // submitIndex moves past this batch before the request, so the next call from
            // onComplete starts right after it.
            submitIndex = end;
            registration(batch, end == orderList.size());
        }
    }

    /**
     * 真正提交登记信息到服务端
     *
     * @param orderBeanList
     */
    private void registration(List<RegistrationOrderBean> orderBeanList, final boolean isRegistrationOk) {
        showProgress(true);
        mModel.addLogistic(GsonUtil.gsonString(orderBeanList), new DFHttpCallBack<DFResponse<List<RegistrationOrderBean>>>(getActivity()) {
            //本批成功后在onComplete中发送下一批，进度遮罩不在两批之间消失
            private boolean sendNext;

            @Override
            public void onSuccess(DFResponse<List<RegistrationOrderBean>> result) {
                // sendNext is set only under code 200, so an error or any other code stops the
                // chain, and the remaining batches wait until the user submits again.
                if (result.getCode() == 200) {
                    //如果存在提交失败的数据，服务端会将返回对应失败消息的数据
                    if (!CollectionUtil.isEmpty(result.getResult().getData())) {
                        // Failed rows come back from the server as new objects. The expanded state
                        // of the local row with the same number is copied onto them, so the list
                        // keeps it when they replace orderList.
                        for (RegistrationOrderBean o1 : result.getResult().getData()) {
                            for (RegistrationOrderBean o2 : orderList) {
                                if (o1.getLogisticNo().equals(o2.getLogisticNo())) {
                                    o1.setShowMore(o2.isShowMore());
                                }
                            }
                        }
                        // Failures pile up across batches, and only the last batch, flagged by
                        // isRegistrationOk, acts on them.
                        abnormalOrderList.addAll(result.getResult().getData());
                    }
                    sendNext = !isRegistrationOk;
                    //没有登记失败的数据时，按设置打印标签并清空列表
                    if (isRegistrationOk && CollectionUtil.isEmpty(abnormalOrderList)) {
                        if ("1".equals(isPrintTag)) {
                            // orderList is serialized to JSON before the clear below, and printTag
                            // parses that JSON into new objects at once, so clearing the list does
                            // not empty the print.
                            printTag(GsonUtil.gsonString(orderList));
                        }
                        orderList.clear();
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_registration));
                        viewBinding.btnSubmit.setVisibility(View.GONE);
                        adapter.setNewData(orderList);
                    }
                    //如果有登记失败的数据则显示并提示
                    else if (isRegistrationOk) {
                        // For example, with rows A, B and C and B returned as failed, A and C are
                        // printed, the toast reports 1, and the list then shows only B.
                        List<RegistrationOrderBean> printDataList = new ArrayList<>();
                        // Failed numbers are removed from orderList in place, comparing
                        // case-insensitively, so only the registered orders of all batches are
                        // left to print.
                        Iterator<RegistrationOrderBean> itr = orderList.listIterator();
                        while (itr.hasNext()) {
                            RegistrationOrderBean b1 = itr.next();
                            for (RegistrationOrderBean b2 : abnormalOrderList) {
                                if (b1.getLogisticNo().equalsIgnoreCase(b2.getLogisticNo())) {
                                    itr.remove();
                                }
                            }
                        }
                        // Copies the registered rows that remain into printDataList for printing.
                        itr = orderList.listIterator();
                        while (itr.hasNext()) {
                            printDataList.add(itr.next());
                        }
                        if ("1".equals(isPrintTag)) {
                            printTag(GsonUtil.gsonString(printDataList));
                        }
                        ToastUtil.toastFail(abnormalOrderList.size() + Util.getString(R.string.dis_repeat_registration_reminder_num));
                        // From here orderList holds the failed orders, and the list shows them.
                        orderList.clear();
                        orderList.addAll(abnormalOrderList);
                        // The submit button stays visible, and its count now shows the failed rows
                        // waiting for another try.
                        viewBinding.btnSubmit.setText(Util.getString(R.string.dis_submit) + "( " + orderList.size() + " )");
                        adapter.setNewData(orderList);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Each batch gets a new callback, so sendNext is still false on error and
                // onComplete ends the chain.
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                // The next batch starts from onComplete, after this callback has finished with the
                // current one.
                if (sendNext) {
                    submitRegistration();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the viewer started with request code 153 from the photo tap. The returned list
        // replaces the photos of mOrder, the row that opened the viewer.
        if (resultCode == RESULT_OK && requestCode == 153 && data != null) {
            ArrayList<RegistrationOrderBean.RegisterFileBean> pictureBeans = data.getParcelableArrayListExtra("picUrlList");
            if (pictureBeans != null) {
                mOrder.setRegisterFileList(pictureBeans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void printTag(String orderBeanList) {
        // Works on a copy parsed from the given JSON, so later changes to orderList do not touch
        // the rows being printed.
        List<RegistrationOrderBean> registrationOrderBeanList = GsonUtil.jsonToList(orderBeanList, RegistrationOrderBean.class);
        TemplateSetBean templateSetBean = null;
        // A template is used only when Bluetooth printing is open and the cached template set has
        // an entry with the matching print type, printing switched on and a template id; the first
        // such entry wins.
        if (bluetoothPrintSetBean.isOpen()) {
            templateSetBeanList = TemplateSetCache.getTemplateSet();
            if (!CollectionUtil.isEmpty(templateSetBeanList)) {
                for (TemplateSetBean bean : templateSetBeanList) {
                    if ("收货登记".equals(bean.getPrintType()) && bean.isPrint() && bean.getTemplateId() != null) {
                        templateSetBean = bean;
                        break;
                    }
                }
            }
        }
        // Without a usable template, a failure toast is shown and nothing prints.
        if (templateSetBean == null) {
            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_failed_hint));
            return;
        }
        isShowFields = templateSetBean.isShowFields();
        // The template detail is fetched on every print, and printing starts only when a detail
        // comes back under code 200.
        new TemplateSetModel().getTemplateDetail(templateSetBean.getTemplateId(), new DFHttpCallBack<DFResponse<TemplateDetailBean>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<TemplateDetailBean> result) {
                if (result.getCode() == 200) {
                    detailBean = result.getResult().getData();

                    if (detailBean == null) {
                        return;
                    }
                    doPrintTag(registrationOrderBeanList);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }
        });
    }

    private void doPrintTag(List<RegistrationOrderBean> registrationOrderBeanList) {
        // The template's build JSON gives the layout items plus the type, font size and line
        // spacing that every tag shares.
        BtPrintDetailsBean.DataBean gsonToBean = GsonUtil.gsonToBean(detailBean.getBuildJson(), BtPrintDetailsBean.DataBean.class);
        if (gsonToBean == null) {
            return;
        }
        List<BtPrintDetailsBean> btPrintDetailsBeanList = new ArrayList<>();
        for (RegistrationOrderBean bean : registrationOrderBeanList) {
            // The same item objects are refilled for each order, but their values are copied into
            // new DataBeans before the next order, so each tag keeps its own values. Labels
            // outside the cases keep the value from the template.
            List<BtPrintDetailsBean.DataBean.ItemsBean> itemsList = gsonToBean.getData();
            for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : itemsList) {
                String label = itemsBean.getLabel();
                switch (label) {
                    case "仓库":
                        itemsBean.setValue(bean.getWarehouseName());
                        break;
                    case "物流公司":
                        itemsBean.setValue(bean.getLogisticName());
                        break;
                    case "物流单号":
                        itemsBean.setValue(bean.getLogisticNo());
                        break;
                    case "寄件人姓名":
                        itemsBean.setValue(bean.getSenderName());
                        break;
                    case "寄件人电话":
                        itemsBean.setValue(bean.getSenderPhone());
                        break;
                    case "备注":
                        itemsBean.setValue(bean.getMemo());
                        break;
                    case "销售渠道":
                        itemsBean.setValue(bean.getShopName());
                        break;
                    default:
                        break;
                }
            }
            List<BtPrintDetailsBean.DataBean> dataList = new ArrayList<>();
            for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : itemsList) {
                BtPrintDetailsBean.DataBean dataBean = new BtPrintDetailsBean.DataBean();
                dataBean.setLineSpacing(gsonToBean.getLineSpacing());
                dataBean.setFontSize(gsonToBean.getFontSize());

                dataBean.setType(itemsBean.getType());
                dataBean.setLabel(itemsBean.getLabel());
                dataBean.setValue(itemsBean.getValue());
                dataBean.setName(itemsBean.getName());

                dataList.add(dataBean);
            }
            BtPrintDetailsBean printDetailsBean = new BtPrintDetailsBean();
            // One tag per order, each printed once.
            printDetailsBean.setPrintCount(1);
            printDetailsBean.setFontSize(gsonToBean.getFontSize());
            printDetailsBean.setLineSpacing(gsonToBean.getLineSpacing());
            printDetailsBean.setData(dataList);
            printDetailsBean.setType(gsonToBean.getType());

            btPrintDetailsBeanList.add(printDetailsBean);
        }

        // Orders arrive newest first because rows are inserted at the top, so reversing prints
        // them in scan order: scans X then Y sit as Y, X and print as X then Y.
        Collections.reverse(btPrintDetailsBeanList);
        printTagManager.doPrintTag(btPrintDetailsBeanList, isShowFields);
    }
}
