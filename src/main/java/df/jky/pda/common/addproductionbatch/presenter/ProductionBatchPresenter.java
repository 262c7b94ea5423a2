/*
 * Drives a screen where the user splits a goods receipt into production batches and hands them
 * back to the calling activity. init reads the goods defaults and any earlier rows from the
 * launching intent, builds the list adapter over the shared currentBatchList, and loads the SKU's
 * known batches from the server; for a month or year shelf life it also loads a config flag before
 * showing the content. Row clicks open pickers and dialogs that edit BatchRequestBean rows in
 * place. Picking a known batch or a shelf life unit fills a missing production or expiry date
 * through getAnotherDate, which reads the shelfLife and shelfLiftUnit fields, so those must be set
 * before it is called. Submit checks the rows, asks the server to create batch numbers it does not
 * yet know, then finishes with RESULT_OK and a productionBatchList extra.
 */
package df.jky.pda.common.addproductionbatch.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.addbatch.bean.BatchRequestBean;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.addproductionbatch.adapter.BatchNumberAdapter;
import df.jky.pda.common.addproductionbatch.view.ProductionBatchView;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.dialog.BatchListDetailDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProductionBatchPresenter extends BasePresenter<ProductionBatchView> implements View.OnClickListener {
    /**
     * Parses and formats every date as yyyy-MM-dd; it is created in init, so date helpers must not
     * run before init.
     */
    private DateFormat df_2;
    /**
     * Rows shown in the list; the same list instance is given to the adapter, so rows are changed
     * in this list and then followed by notifyDataSetChanged.
     */
    private List<BatchRequestBean> currentBatchList;
    /**
     * Working shelf life and unit read by getAnotherDate; they are overwritten when a known batch
     * or a unit is picked, unlike the goods* pair below.
     */
    private String shelfLife;
    private String shelfLiftUnit;
    /**
     * Shelf life and unit of the goods as received in the intent, kept as defaults for new rows
     * and for batches that define no shelf life.
     */
    private String goodsShelfLife;
    private String goodsShelfLiftUnit;
    /**
     * 1 turns on shelf life handling: derived dates on batch pick and required date and shelf life
     * fields for new batches on submit.
     */
    private int isPeriodManage;
    private String vendName;
    private HeadPopupWindow popupWindow;
    private List<String> shelfLifeUnitList;
    private String ownerId;
    private String skuId;
    private BatchNumberAdapter adapter;
    private final String day = Util.getString(R.string.common_day);
    private final String day2 = Util.getString(R.string.common_day2);
    private final String week = Util.getString(R.string.common_week);
    private final String month = Util.getString(R.string.common_month);
    private final String year = Util.getString(R.string.common_year);
    private final String hour = Util.getString(R.string.common_hour);
    /**
     * True when the working unit is month or year, in either the localized label or the code form;
     * it switches getAnotherDate to calendar month arithmetic.
     */
    private boolean monthOrYearShelf = false;


    /**
     * Unit codes matched case-insensitively next to the localized labels above; shelfLifeUnitList
     * holds them in the same order as popArray.
     */
    private final static String DAY_UNIT = "day";
    private final static String WEEK_UNIT = "week";
    private final static String MONTH_UNIT = "month";
    private final static String YEAR_UNIT = "year";
    private final static String HOUR_UNIT = "hour";
    /**
     * Hours per day, used to round an hour shelf life up to whole days.
     */
    private final static int DAY_HOUR = 24;
    /**
     * Known batches of this SKU as loaded from the server; it starts empty, so the batch picker
     * and the new-batch check on submit see no matches until the load succeeds.
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList = new ArrayList<>();

    /**
     * Localized unit labels shown in the unit popup, in the order day, week, month, year, matching
     * shelfLifeUnitList index by index.
     */
    private final List<String> popArray = new ArrayList<>();
    /**
     * Set only to true, and only when the server config has is_month equal to 1.
     */
    private boolean periodCalculationByMonth;

    @Override
    public void init() {
        // Earlier rows arrive either as lastBatchInfoList or as batchInfoList; the last list wins
        // when it is not empty.
        ArrayList<BatchRequestBean> batchInfoList = getView().getActivity().getIntent().getParcelableArrayListExtra("batchInfoList");
        List<BatchRequestBean> lastBatchInfoList = getView().getActivity().getIntent().getParcelableArrayListExtra("lastBatchInfoList");
        shelfLife = getView().getActivity().getIntent().getStringExtra("shelfLife");
        shelfLiftUnit = getView().getActivity().getIntent().getStringExtra("shelfLiftUnit");
        // An absent unit becomes an empty string so the equals checks below and in getAnotherDate
        // compare against a value rather than null.
        if (TextUtils.isEmpty(shelfLiftUnit)) {
            shelfLiftUnit = "";
        }
        goodsShelfLife = shelfLife;
        goodsShelfLiftUnit = shelfLiftUnit;

        skuId = getView().getActivity().getIntent().getStringExtra("skuId");
        df_2 = new SimpleDateFormat("yyyy-MM-dd");
        isPeriodManage = getView().getActivity().getIntent().getIntExtra("isPeriodManage", 0);
        ownerId = getView().getActivity().getIntent().getStringExtra("ownerId");
        // Without an owner in the intent, the cached member id is used for the batch queries and
        // batch creation.
        if (TextUtils.isEmpty(ownerId)) {
            ownerId = DFCacheHelper.getMemberId();
        }
        vendName = getView().getActivity().getIntent().getStringExtra("vendName");
        // The batch list is copied into a new ArrayList, so rows added or removed here do not
        // change the intent's list object.
        if (CollectionUtil.isEmpty(lastBatchInfoList)) {
            lastBatchInfoList = new ArrayList<>();
            if (batchInfoList != null) {
                lastBatchInfoList.addAll(batchInfoList);
            }
        }
        currentBatchList = lastBatchInfoList;
        getView().getBtnAddBatch().setOnClickListener(this);
        getView().getBtnSubmit().setOnClickListener(this);
        // The adapter must exist before addBatch runs, because addBatch calls
        // adapter.notifyDataSetChanged.
        initAdapter();
        // A screen with no earlier rows starts with one blank row carrying the goods shelf life.
        if (CollectionUtil.isEmpty(currentBatchList)) {
            addBatch();
        }
        getBatchList(skuId, false);

        if (month.equals(shelfLiftUnit) || MONTH_UNIT.equals(shelfLiftUnit) || year.equals(shelfLiftUnit) || YEAR_UNIT.equals(shelfLiftUnit)) {
            monthOrYearShelf = true;
        }
        // The content stays invisible until the is_month config has loaded, so date picks cannot
        // run with the flag still at its default.
        if (monthOrYearShelf) {
            getView().getLlContentView().setVisibility(View.INVISIBLE);
            getPeriodCalculationByMonth();
        }
        // Filled after the checks above and only read when the unit popup is first built.
        popArray.add(day2);
        popArray.add(week);
        popArray.add(month);
        popArray.add(year);
    }

    /**
     * 获取批次列表
     */
    private void getBatchList(final String skuId, final boolean popShow) {
        // The callback guards each step on getView() being null, so a response that arrives after
        // the screen is gone is dropped.
        getView().showProgress(true);
        CommonModel.getBatchList(skuId, ownerId, new DFHttpCallBack<DFResponse<List<BatchSerialInfoBean.BatchinfoBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<BatchSerialInfoBean.BatchinfoBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // The submit button is shown only after a code 200 reply, so rows cannot be
                // submitted before known batches are available to the new-batch check.
                getView().getBtnSubmit().setVisibility(View.VISIBLE);
                batchList = response.getResult().getData();
                // A null data list is replaced by an empty one so later loops and size checks
                // never meet null.
                if (batchList == null) {
                    batchList = new ArrayList<>();
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
                // With popShow set, an empty list is reported through onError as a no-data
                // message; the call in init passes false, so this only applies to other callers.
                if (popShow && batchList.size() <= 0) {
                    onError(ResponseUtil.error(R.string.net_no_data_available, response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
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
        });
    }

    /**
     * 以月为计算期间
     */
    private void getPeriodCalculationByMonth() {
        getView().showProgress(true);
        // Scans the config entries for key is_month; the first entry with value 1 sets
        // periodCalculationByMonth and stops the loop.
        CommonModel.getPeriodCalculationByMonth(new DFHttpCallBack<DFResponse<List<ConfigBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ConfigBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                List<ConfigBean> result = response.getResult().getData();
                if (result != null) {
                    for (ConfigBean bean : result) {
                        if (bean.getCfgKey().equals("is_month")) {
                            if (bean.getCfgValue().equals("1")) {
                                periodCalculationByMonth = true;
                                break;
                            }
                        }
                    }
                }

                // Reveals the content hidden in init once the flag is known.
                getView().getLlContentView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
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
        });
    }

    /**
     * 批次弹框
     */
    public void showPopView(final BatchRequestBean bean, View popView) {
        // Opens the batch dropdown under the batch number field at that field's width; the first
        // callback gets the picked index into batchList, the second opens the full batch dialog.
        DialogUtil.batchPopupNew(batchList, popView, popView.getWidth(), i -> {
            BatchSerialInfoBean.BatchinfoBean batchinfoBean = batchList.get(i);
            String clickBatchNo = batchinfoBean.getBatchNo();
            // The check runs over every row including the one being edited, so picking the number
            // a row already holds also reports it as existing; the comparison ignores case.
            if (!CollectionUtil.isEmpty(currentBatchList)) {
                Boolean isExists = false;
                //判断选中的批号是否存在列表
                for (BatchRequestBean batchRequestBean : currentBatchList) {
                    if (StringUtil.val(clickBatchNo).equalsIgnoreCase(StringUtil.val(batchRequestBean.getBatchNo()))) {
                        isExists = true;
                        break;
                    }
                }
                if (isExists) {//存在直接返回
                    PrintUtil.toastMakeText(Util.getString(R.string.common_batch_existed));
                    return;
                }
            }
            bean.setBatchNo(clickBatchNo);
            // Dates from the server go through getDate, which keeps only the yyyy-MM-dd part and
            // turns empty or unparseable values into an empty string.
            bean.setProductionDate(getDate(batchinfoBean.getProductionDate()));//服务器somedate 格式化时间为pda端需要的
            bean.setExpirationDate(getDate(batchinfoBean.getExpirationDate()));
            bean.setBatchNumber(StringUtil.val(batchinfoBean.getBatchNumber()));
            if (isPeriodManage == 1) {//批次有定义就用 ，批次没定义用商品
                // The goods shelf life is used only when the batch lacks a date and also has no
                // shelf life of its own; a batch with both dates but no shelf life leaves the
                // working shelf life empty.
                if ((TextUtils.isEmpty(batchinfoBean.getProductionDate()) || TextUtils.isEmpty(batchinfoBean.getExpirationDate())) && TextUtils.isEmpty(batchinfoBean.getShelfLife())) {
                    shelfLife = goodsShelfLife;
                    shelfLiftUnit = goodsShelfLiftUnit;
                } else {
                    shelfLife = batchinfoBean.getShelfLife();
                    shelfLiftUnit = StringUtil.val(batchinfoBean.getShelfLiftUnit());
                }
                // The working fields are set first because getAnotherDate below reads shelfLife
                // and shelfLiftUnit, not the bean.
                bean.setShelfLife(TextUtils.isEmpty(shelfLife) ? "" : CountUtil.countToStr(shelfLife));
                bean.setShelfLifeUnit(shelfLiftUnit);
                // Only a one-sided batch is completed: with only an expiry date the production
                // date is counted back, with only a production date the expiry date is counted
                // forward; both need a positive shelf life and a unit.
                if (!TextUtils.isEmpty(batchinfoBean.getExpirationDate()) && !TextUtils.isEmpty(shelfLife) && NumberUtil.parseDouble(shelfLife) > 0 && !TextUtils.isEmpty(bean.getShelfLifeUnit()) && TextUtils.isEmpty(batchinfoBean.getProductionDate())) {
                    try {
                        bean.setProductionDate(getAnotherDate(batchinfoBean.getExpirationDate(),2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (!TextUtils.isEmpty(batchinfoBean.getProductionDate()) && !TextUtils.isEmpty(shelfLife)&& NumberUtil.parseDouble(shelfLife) > 0 && !TextUtils.isEmpty(bean.getShelfLifeUnit()) && TextUtils.isEmpty(batchinfoBean.getExpirationDate())) {
                    try {
                        bean.setExpirationDate(getAnotherDate(batchinfoBean.getProductionDate(),1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Redraws the list even when neither date was derived, so the picked batch number and
            // dates appear in the row.
            adapter.notifyDataSetChanged();
        }, () -> showMoreBatchDetailDialog(bean));

    }

    /**
     * Same selection rules as the dropdown in showPopView, but chosen from a dialog listing all
     * batches; the dialog closes only when a pick is accepted and stays open after a duplicate
     * warning.
     */
    private void showMoreBatchDetailDialog(BatchRequestBean bean){
        final BatchListDetailDialog dialog = new BatchListDetailDialog(getView().getActivity());
        dialog.setAdapter(batchList);
        dialog.show();
        // The callback's adapter parameter shadows the field, so the list refresh below goes
        // through this.adapter.
        dialog.setOnItemClicklistener((adapter, view, i) -> {
            BatchSerialInfoBean.BatchinfoBean batchinfoBean = batchList.get(i);
            String clickBatchNo = batchinfoBean.getBatchNo();
            if (!CollectionUtil.isEmpty(currentBatchList)) {
                Boolean isExists = false;
                //判断选中的批号是否存在列表
                for (BatchRequestBean batchRequestBean : currentBatchList) {
                    if (StringUtil.val(clickBatchNo).equalsIgnoreCase(StringUtil.val(batchRequestBean.getBatchNo()))) {
                        isExists = true;
                        break;
                    }
                }
                if (isExists) {//存在直接返回
                    PrintUtil.toastMakeText(Util.getString(R.string.common_batch_existed));
                    return;
                }
            }
            bean.setBatchNo(clickBatchNo);
            bean.setProductionDate(getDate(batchinfoBean.getProductionDate()));//服务器somedate 格式化时间为pda端需要的
            bean.setExpirationDate(getDate(batchinfoBean.getExpirationDate()));
            bean.setBatchNumber(StringUtil.val(batchinfoBean.getBatchNumber()));
            if (isPeriodManage == 1) {//批次有定义就用 ，批次没定义用商品
                if ((TextUtils.isEmpty(batchinfoBean.getProductionDate()) || TextUtils.isEmpty(batchinfoBean.getExpirationDate())) && TextUtils.isEmpty(batchinfoBean.getShelfLife())) {
                    shelfLife = goodsShelfLife;
                    shelfLiftUnit = goodsShelfLiftUnit;
                } else {
                    shelfLife = batchinfoBean.getShelfLife();
                    shelfLiftUnit = StringUtil.val(batchinfoBean.getShelfLiftUnit());
                }
                bean.setShelfLife(TextUtils.isEmpty(shelfLife) ? "" : CountUtil.countToStr(shelfLife));
                bean.setShelfLifeUnit(shelfLiftUnit);
                if (!TextUtils.isEmpty(batchinfoBean.getExpirationDate()) && !TextUtils.isEmpty(shelfLife) && NumberUtil.parseDouble(shelfLife) > 0 && !TextUtils.isEmpty(bean.getShelfLifeUnit()) && TextUtils.isEmpty(batchinfoBean.getProductionDate())) {
                    try {
                        bean.setProductionDate(getAnotherDate(batchinfoBean.getExpirationDate(),2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (!TextUtils.isEmpty(batchinfoBean.getProductionDate()) && !TextUtils.isEmpty(shelfLife)&& NumberUtil.parseDouble(shelfLife) > 0 && !TextUtils.isEmpty(bean.getShelfLifeUnit()) && TextUtils.isEmpty(batchinfoBean.getExpirationDate())) {
                    try {
                        bean.setExpirationDate(getAnotherDate(batchinfoBean.getProductionDate(),1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
            dialog.cancel();
        });
    }

    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add button puts a new blank row at the top of the list.
        if (id == R.id.btn_add_batch) {
            addBatch();
        } else if (id == R.id.btn_submit) {
            // productionBatchList collects every row to return, batchAutoCreatList only rows whose
            // batch number the server does not know yet.
            List<BatchRequestBean> productionBatchList = new ArrayList<>();
            List<BatchRequestBean> batchAutoCreatList = new ArrayList<>();
            for (int i = 0; i < currentBatchList.size(); i++) {
                BatchRequestBean bean = currentBatchList.get(i);
                // The SKU id is stamped on every row, including rows that are then left out.
                bean.setSkuId(skuId);
                // Rows with zero received and zero rejected quantity are dropped from the result
                // with no checks; any other row with an empty batch number aborts the whole
                // submit.
                if (bean.getQuantityReceived() > 0 || bean.getRejectedQuantity() > 0) {//收货或拒收数量>0才需要添加批次
                    if (TextUtils.isEmpty(bean.getBatchNo())) {//选择的列表有批号为空
                        PrintUtil.toastMakeText(Util.getString(R.string.common_batch_empty_error));
                        return;
                    }
                    productionBatchList.add(bean);
                    boolean isNewBatch = true;//不在列表就为新批次
                    // A batch number is new when no server batch matches it ignoring case.
                    // Example: rows A (received 5, known), B (both 0) and C (received 2, unknown)
                    // give productionBatchList [A, C] and batchAutoCreatList [C].
                    for (BatchSerialInfoBean.BatchinfoBean batchinfoBean : batchList) {
                        if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchinfoBean.getBatchNo()))) {
                            isNewBatch = false;
                            break;
                        }
                    }
                    if (isNewBatch) {
                        // Each missing field stops the submit at the first failing row with its
                        // own message, checked in the order expiry date, production date, shelf
                        // life, unit.
                        if (isPeriodManage == 1) {//收货按钮 自定义参数为1时 才需要填写生产日期和到期日期
                            if (TextUtils.isEmpty(bean.getExpirationDate())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_batch_expiration_date_empty_error));
                                return;
                            }
                            if (TextUtils.isEmpty(bean.getProductionDate())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_batch_create_date_empty_error));
                                return;
                            }
                            if (TextUtils.isEmpty(bean.getShelfLife())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_batch_shelf_life_empty_error));
                                return;
                            }
                            if (TextUtils.isEmpty(bean.getShelfLifeUnit())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_batch_shelf_life_unit_empty_error));
                                return;
                            }
                        }
                        batchAutoCreatList.add(bean);
                    }
                }
            }
            // With nothing new to create, the rows go straight back to the caller; otherwise the
            // activity finishes only after the server accepts the new batches.
            if (CollectionUtil.isEmpty(batchAutoCreatList)) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("productionBatchList", (ArrayList<? extends Parcelable>) productionBatchList);
                getView().getActivity().setResult(Activity.RESULT_OK, intent);
                getView().getActivity().finish();
            } else {
                batchAutoCreat(batchAutoCreatList, productionBatchList);
            }
        }
    }

    /**
     * 添加批号信息
     *
     * @param batchAutoCreatList
     * @param productionBatchList
     */
    private void batchAutoCreat(List<BatchRequestBean> batchAutoCreatList, final List<BatchRequestBean> productionBatchList) {
        // The unit is copied from shelfLifeUnit into the shelfLiftUnit setter as well before the
        // beans are turned into JSON for the request.
        for (BatchRequestBean r : batchAutoCreatList) {
            r.setShelfLiftUnit(r.getShelfLifeUnit());
        }
        getView().showProgress(true);
        CommonModel.batchListAutoCreate(GsonUtil.toJson(batchAutoCreatList), ownerId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                // A failed creation shows the server message and keeps the screen open with the
                // rows unchanged, so the user can submit again.
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                Intent intent = new Intent();
                // The result holds all rows that have quantities, not only the newly created
                // batches.
                intent.putParcelableArrayListExtra("productionBatchList", (ArrayList<? extends Parcelable>) productionBatchList);
                getView().getActivity().setResult(Activity.RESULT_OK, intent);
                getView().getActivity().finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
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
        });
    }

    /**
     * New rows take the goods shelf life and unit, not the working values that a batch or unit
     * pick may have changed.
     */
    private void addBatch() {
        BatchRequestBean newBatch = new BatchRequestBean();
        newBatch.setShelfLife(goodsShelfLife);
        newBatch.setShelfLifeUnit(goodsShelfLiftUnit);
        // Inserted at index 0 so the new row appears at the top of the list.
        currentBatchList.add(0, newBatch);
        adapter.notifyDataSetChanged();
    }

    /**
     * 批次的适配器
     */
    private void initAdapter() {
        // The adapter shows the supplier name, or an empty string when it is absent, and uses
        // isPeriodManage to lay out the rows.
        adapter = new BatchNumberAdapter(currentBatchList, StringUtil.val(vendName), isPeriodManage);
        LinearLayoutManager llm = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(llm);
        getView().getRecyclerView().setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // The row is looked up by position when the click happens; the lambdas below keep that
            // bean, so later edits apply to it even if positions shift.
            final BatchRequestBean bean = currentBatchList.get(position);
            if (id == R.id.btn_delete) {
                //删除
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_confirm_to_delete_production_batch), view1 -> {
                    Util.playSuccess();
                    currentBatchList.remove(bean);
                    adapter.notifyDataSetChanged();
                });
                adapter.notifyDataSetChanged();
            } else if (id == R.id.btn_production_date) {// 生产日期
                // Type 1 edits the production date and receives periodCalculationByMonth; the
                // dialog's result bean supplies both dates, since it may set the expiry date too.
                DialogUtil.showDateDialog(getView().getActivity(), 1, bean, periodCalculationByMonth, bean1 -> {
                    Util.playSuccess();
                    bean.setProductionDate(bean1.getProductionDate());
                    bean.setExpirationDate(bean1.getExpirationDate());
                    adapter.notifyDataSetChanged();
                });
            } else if (id == R.id.btn_date_of_expiry) {// 到期日期
                // With month-based periods and a month or year shelf life the expiry date cannot
                // be edited by hand and stays whatever the production date pick set.
                if (periodCalculationByMonth && monthOrYearShelf) {
                    return;
                }
                DialogUtil.showDateDialog(getView().getActivity(), 2, bean, false, bean1 -> {
                    Util.playSuccess();
                    bean.setProductionDate(bean1.getProductionDate());
                    bean.setExpirationDate(bean1.getExpirationDate());
                    adapter.notifyDataSetChanged();
                });
            } else if (id == R.id.tv_receive_num) {//收货数量
                // Quantities can be set from 0 up to Double.MAX_VALUE; the two string resources
                // are the messages for below 0 and above the maximum.
                DialogUtil.setCount(getView().getActivity(), bean.getQuantityReceived(), Double.MAX_VALUE, 0d, Util.getString(R.string.common_input_can_not_less_0), Util.getString(R.string.common_input_cannot_be_greater_than_max), d -> {
                    Util.playSuccess();
                    bean.setQuantityReceived(d);
                    adapter.notifyDataSetChanged();
                });
            } else if (id == R.id.tv_reject_num) {//拒收数量
                DialogUtil.setCount(getView().getActivity(), bean.getRejectedQuantity(), Double.MAX_VALUE, 0d, Util.getString(R.string.common_input_can_not_less_0), Util.getString(R.string.common_input_cannot_be_greater_than_max), d -> {
                    Util.playSuccess();
                    bean.setRejectedQuantity(d);
                    adapter.notifyDataSetChanged();
                });
            } else if (id == R.id.iv_select_batch) {//选择批号
                // The dropdown is anchored to the batch number field found in the icon's parent,
                // and it opens only when known batches are loaded and that field exists.
                View popView = (View) view.getParent();
                View edtBatchNo = popView.findViewById(R.id.edt_batch_no);
                if (batchList.size() > 0 && edtBatchNo != null) {
                    showPopView(bean, edtBatchNo);
                }
            } else if (id == R.id.ll_shelf_life_unit) {
                // The anchor for the unit popup is found inside the clicked container.
                View tvShelfLifeUnit = view.findViewById(R.id.tv_shelf_life_unit);
                String ownBatchNo = StringUtil.val(bean.getBatchNo()).toUpperCase();
                // A row whose batch number matches a known batch with a shelf life above zero
                // keeps that batch's unit, so the click is ignored.
                if (!TextUtils.isEmpty(ownBatchNo) && getExistedBatch(ownBatchNo) != null && NumberUtil.parseDouble(getExistedBatch(ownBatchNo).getShelfLife()) > 0) {
                    return;
                }
                String celShelfLife = bean.getShelfLife();
                // The row's own shelf life becomes the working value when present; otherwise the
                // previous working value remains.
                if (!TextUtils.isEmpty(celShelfLife)) {
                    shelfLife = celShelfLife;
                }
                showShelfLifeUnitPop(bean, tvShelfLifeUnit);
            }
        });
        // Typed text is written straight into the row bean so values survive redraws; the three
        // fields are batch quantity, batch number and shelf life.
        adapter.setOnTextChangeListener((position, text, viewId) -> {
            if (viewId == R.id.et_production_batch) {//批号数量
                currentBatchList.get(position).setBatchNumber(text);
            } else if (viewId == R.id.edt_batch_no) {//手动填写批号
                currentBatchList.get(position).setBatchNo(text);
            } else if (viewId == R.id.edt_shelf_life) {//保质期
                currentBatchList.get(position).setShelfLife(text);
            }
        });

    }

    public void showShelfLifeUnitPop(final BatchRequestBean bean, final View parentView) {
        // The popup and the code list are built once and reused; the item listener is replaced on
        // each call so it acts on the row that was just clicked.
        if (popupWindow == null) {
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            shelfLifeUnitList = new ArrayList<>();
            shelfLifeUnitList.add(DAY_UNIT);
            shelfLifeUnitList.add(WEEK_UNIT);
            shelfLifeUnitList.add(MONTH_UNIT);
            shelfLifeUnitList.add(YEAR_UNIT);
        }
        popupWindow.setOnItemClicklistener(i -> {
            // The working unit gets the code for date arithmetic, while the row stores the
            // localized label shown to the user.
            shelfLiftUnit = shelfLifeUnitList.get(i);
            shelfLife = bean.getShelfLife();
            bean.setShelfLifeUnit(popArray.get(i));
            // Only an expiry date with no production date makes the pick count backwards; every
            // other case, including both dates set, recomputes the expiry date from the production
            // date.
            if (!TextUtils.isEmpty(bean.getExpirationDate()) && TextUtils.isEmpty(bean.getProductionDate())) {
                //补生产日期
                String expirationDate = bean.getExpirationDate();
                if (!TextUtils.isEmpty(bean.getShelfLife()) && !TextUtils.isEmpty(expirationDate)) {
                    try {
                        String productionDate = getAnotherDate(expirationDate, 2);
                        bean.setProductionDate(productionDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //补到期日期
                String productionDate = bean.getProductionDate();
                if (!TextUtils.isEmpty(bean.getShelfLife()) && !TextUtils.isEmpty(productionDate)) {
                    try {
                        String expirationDate = getAnotherDate(productionDate, 1);
                        bean.setExpirationDate(expirationDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        });
        popupWindow.show(parentView);
    }

    /**
     * Returns the first server batch whose number equals the given one ignoring case, as a
     * ReceiveGoods.BatchInfoBean with normalized dates, or null when none matches.
     */
    private ReceiveGoods.BatchInfoBean getExistedBatch(String batchNo) {
        ReceiveGoods.BatchInfoBean editBatch = null;
        for (BatchSerialInfoBean.BatchinfoBean batchInfoBean : batchList) {
            if (batchInfoBean.getBatchNo().equalsIgnoreCase(batchNo)) {//存在于已有批次
                editBatch = new ReceiveGoods.BatchInfoBean(batchNo, getDate(batchInfoBean.getProductionDate()), getDate(batchInfoBean.getExpirationDate()), skuId);
                editBatch.setBatchId(batchInfoBean.getBatchId());
                editBatch.setShelfLife(batchInfoBean.getShelfLife());
                editBatch.setShelfLifeUnit(batchInfoBean.getShelfLiftUnit());
                editBatch.setBatchNumber(batchInfoBean.getBatchNumber());
                break;
            }
        }
        return editBatch;
    }

    /**
     * 获取计算的时间
     *
     * @param unitTime
     * @param batchType 1 由生产日期计算到期日期，其他 由到期日期计算生产日期
     * @return
     * @throws ParseException
     */
    private String getAnotherDate(String unitTime, int batchType) throws ParseException {
        long timeMillis;
        // The shelf life is parsed as a double and cut to a whole number, so 1.5 counts as 1.
        long shelfLifeTime = (long) NumberUtil.parseDouble(shelfLife);
        // Day and week lengths count the start date as day one: 10 days adds 9 days, so a start on
        // the 1st ends on the 10th; 2 weeks adds 13 days.
        if (day.equals(shelfLiftUnit) || DAY_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            timeMillis = ((shelfLifeTime - 1) * 3600 * 24) * 1000;
        } else if (week.equals(shelfLiftUnit) || WEEK_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            timeMillis = ((shelfLifeTime * 7 - 1) * 3600 * 24) * 1000;
        } else if (month.equals(shelfLiftUnit) || MONTH_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            timeMillis = ((shelfLifeTime * 30) * (3600 * 24)) * 1000;
        } else if (year.equals(shelfLiftUnit) || YEAR_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            timeMillis = ((shelfLifeTime * 365) * (3600 * 24)) * 1000;
        } else if (hour.equals(shelfLiftUnit) || HOUR_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            // Hours round up to whole days: 30 hours gives 30 % 24 = 6, so 1 + 1 = 2 days; 48
            // hours gives exactly 2 days.
            if ((shelfLifeTime % DAY_HOUR) > 0) {
                timeMillis = ((shelfLifeTime / DAY_HOUR) + 1) * (3600 * 24) * 1000;
            } else {
                timeMillis = ((shelfLifeTime / DAY_HOUR) * (3600 * 24)) * 1000;
            }
        } else {
            // An unknown or empty unit treats the number as milliseconds.
            timeMillis = shelfLifeTime;
        }
        if (NumberUtil.parseDouble(shelfLife) == 0) {
            timeMillis = 0;
        }
        // With shelf life handling on, the month-or-year mode is re-derived from the current unit;
        // otherwise the value set in init stays.
        if (isPeriodManage == 1) {//按时间单位判断是否按月/年计算
            if (month.equals(shelfLiftUnit) || year.equals(shelfLiftUnit) || MONTH_UNIT.equalsIgnoreCase(shelfLiftUnit) || YEAR_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
                monthOrYearShelf = true;
            } else {
                monthOrYearShelf = false;
            }
        }
        if (batchType == 1) {
            long date = df_2.parse(unitTime).getTime();
            date += timeMillis;
            if (monthOrYearShelf) {
                // Month or year shelf lives use calendar months, with years times 12; the text is
                // parsed again as a float and cut to a whole number.
                int monthCount = (int) Float.parseFloat(shelfLife);
                if (year.equals(shelfLiftUnit) || YEAR_UNIT.equals(shelfLiftUnit)) {
                    monthCount = monthCount * 12;
                }

                // stepMonth moves forward by that many months and back one day: the 15th of March
                // plus 1 month gives the 14th of April.
                Date afterDate = stepMonth(df_2.parse(unitTime), monthCount);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(afterDate);
                // A start on the last day of a month ends one day before the end of the target
                // month: the 30th of April plus 1 month gives the 29th of May, pushed to the 31st,
                // then back to the 30th.
                if (isMonthLastDay(df_2.parse(unitTime))) {
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    calendar.add(Calendar.DATE, -1);
                    return df_2.format(calendar.getTime());
                }
                // With month-based periods, day 0 moves the stepped date to the last day of the
                // month before it: the 14th of April becomes the 31st of March.
                if (periodCalculationByMonth) {
                    //返回上月最后一日
                    calendar.set(Calendar.DATE, 0);
                    return df_2.format(calendar.getTime());
                }
                date = afterDate.getTime();
            }
            return df_2.format(new Date(date));
        } else {
            long date = df_2.parse(unitTime).getTime();
            date -= timeMillis;
            // Counting back in calendar months goes back that many months, then forward one day,
            // mirroring stepMonth: the 14th of April minus 1 month gives the 15th of March.
            if (monthOrYearShelf) {
                int monthCount = (int) Float.parseFloat(shelfLife);
                if (year.equals(shelfLiftUnit) || YEAR_UNIT.equals(shelfLiftUnit)) {
                    monthCount = monthCount * 12;
                }
                Calendar c = Calendar.getInstance();
                c.setTime(df_2.parse(unitTime));
                //月个数减掉
                c.add(Calendar.MONTH, -monthCount);
                c.add(Calendar.DATE, 1);
                return df_2.format(c.getTime());
            }
            return df_2.format(new Date(date));
        }
    }

    /**
     * True when the date's day equals the largest day its month allows.
     */
    private boolean isMonthLastDay(Date date) {
        boolean isMonthLast = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int today = calendar.get(Calendar.DATE);
        int endDay = (calendar.getActualMaximum(Calendar.DATE));
        if (today == endDay) {
            isMonthLast = true;
        }
        return isMonthLast;
    }

    /**
     * 日期N个月后的前一日
     *
     * @param date
     * @param months
     * @return
     */
    private Date stepMonth(Date date, int months) {
        // Calendar clamps the day when adding months, so the 31st of January plus 1 month becomes
        // the last day of February before the day is subtracted.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DATE, -1);
        return c.getTime();
    }

    /**
     * 格式化time 若传过来的time是已经格式化过的时间，返回格式化前后日期都是一样的
     *
     * @param time 日期
     */
    private String getDate(String time) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // DateFormat.parse reads from the start of the string, so a value with a time part
            // after the date is cut to yyyy-MM-dd; input that cannot be parsed gives an empty
            // string after the stack trace.
            return df_2.format(df_2.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
