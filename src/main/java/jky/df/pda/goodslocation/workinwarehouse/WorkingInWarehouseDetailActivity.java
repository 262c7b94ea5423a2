/*
 * Shows one in-process warehousing task and submits a work report for it with good and defective
 * quantities and the chosen reporters. The task bean arrives through the static sDataBean set by
 * start and is read once in init, which clears it; if init finds it null, the screen finishes at
 * once. Good starts at the remaining quantity and defective at zero, and each edit dialog caps its
 * value at the remaining quantity minus the other value. Reporters default to the logged-in user
 * and can be replaced through ChooseReporterContract. Submitting sends a single report bean
 * through the model and finishes on success.
 */
package jky.df.pda.goodslocation.workinwarehouse;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.databinding.LocationActivityWorkingInWarehouseDetailBinding;
import jky.df.pda.goodslocation.workinwarehouse.activityresult.ChooseReporterContract;
import jky.df.pda.goodslocation.workinwarehouse.bean.ReporterBean;
import jky.df.pda.goodslocation.workinwarehouse.bean.TaskInwareReportBean;
import jky.df.pda.goodslocation.workinwarehouse.bean.WorkingInWarehouseBean;
import jky.df.pda.goodslocation.workinwarehouse.model.WorkingInWarehouseDetailModel;
import jky.df.pda.goodslocation.workinwarehouse.util.StateColorHelper;

/**
 * 在制工序入库详情
 */
public class WorkingInWarehouseDetailActivity extends BaseViewBindingActivity<LocationActivityWorkingInWarehouseDetailBinding> {

    /**
     * Static hand-off between start and init instead of an intent extra; it is reset in init and
     * onDestroy so a later launch does not pick up an old task.
     */
    private static WorkingInWarehouseBean sDataBean;
    private final WorkingInWarehouseDetailModel mModel = new WorkingInWarehouseDetailModel();
    /**
     * 正品
     */
    private double positiveNum = 0;
    /**
     * 次品
     */
    private double negativeNum = 0;
    /**
     * Registered at the end of init; the reporter click handler reads this field when it runs, so
     * the registration is already in place by the time a click happens.
     */
    private ActivityResultLauncher<List<ReporterBean>> chooseReporterLauncher;
    /**
     * 选中的报工人员
     */
    private List<ReporterBean> mChooseReporters;

    @Override
    public void init() {
        setTitleText(R.string.location_in_warehouse_procedure_detail);
        WorkingInWarehouseBean dataBean = sDataBean;
        // Cleared immediately so the bean is consumed once; if the activity is created again
        // without start, it finds null and closes instead of showing an old task.
        sDataBean = null;
        if (dataBean == null) {
            finish();
            return;
        }

        //设置数据
        ImageUtil.setImage(viewBinding.goodsImage, ImageBeanUtil.getUrl(dataBean.getImgUrl()));
        viewBinding.goodsNo.setText(getString(R.string.common_goods_no) + dataBean.getProductSn());
        viewBinding.goodsName.setText(getString(R.string.common_goods_name) + dataBean.getProductName());
        viewBinding.goodsSpec.setText(getString(R.string.common_goods_spec) + dataBean.getProductSkuName());
        viewBinding.goodsFinishedCount.setText(CountUtil.countToStr2(dataBean.getQtyFinish()));
        viewBinding.goodsAllCount.setText(CountUtil.countToStr2(dataBean.getQty()));
        viewBinding.orderStatus.setText(dataBean.getStateName());
        viewBinding.orderStatus.setTextColor(new StateColorHelper().getColorByStateNo(dataBean.getStateNo()));
        viewBinding.orderNo.setText(getString(R.string.location_in_warehouse_procedure_order_no) + dataBean.getBillSn());
        viewBinding.taskName.setText(getString(R.string.location_in_warehouse_procedure_procedure_name) + dataBean.getProcedureName());
        viewBinding.taskPrice.setText(getString(R.string.location_in_warehouse_procedure_person_cost) + dataBean.getPersonCostRate());
        viewBinding.relNoType.setText(getString(R.string.location_in_warehouse_procedure_relateive_order_type) + dataBean.getRelateTypeName());
        viewBinding.relNo.setText(getString(R.string.location_relative_no) + dataBean.getRelateBillSn());
        viewBinding.rawNo.setText(getString(R.string.location_original_no) + dataBean.getOriginalBillSn());
        viewBinding.dispatcher.setText(getString(R.string.location_in_warehouse_procedure_dispater_name) + dataBean.getDispatchUserName());
        viewBinding.maker.setText(getString(R.string.location_qc_reg_builder) + dataBean.getBiller());
        viewBinding.makeTime.setText(getString(R.string.location_qc_reg_build_time) + TimeUtil.stampToDateHour(dataBean.getBillDate()));

        // Remaining quantity: qty 10 with qtyFinish 3.5 gives 6.5, which passes through
        // countToDouble2 to become the initial good count, with defective at 0.
        double canCount = dataBean.getQty() - dataBean.getQtyFinish();
        positiveNum = CountUtil.countToDouble2(canCount);
        negativeNum = 0;
        viewBinding.positiveNum.setText(CountUtil.countToStr2(positiveNum));
        // The cap is worked out at click time as remaining minus the current defective count: with
        // 6.5 remaining and 2 defective, good can be set from 0 to 4.5.
        viewBinding.positiveNum.setOnClickListener(v -> {
            //正品数量
            double canPositiveCount = CountUtil.countToDouble2(canCount - negativeNum);
            //设置数量
            DialogUtil.setCount(
                    //活动
                    this,
                    //数量:初始数量
                    positiveNum,
                    //最大数量
                    canPositiveCount,
                    //最小数量
                    0.0,
                    //标题
                    getString(R.string.common_move_count_unless_zero),
                    //提示
                    String.format(getString(R.string.common_set_count_max_format), CountUtil.countToStr2(canPositiveCount)),
                    //确认执行
                    data -> {
                        positiveNum = CountUtil.countToDouble2(data);
                        viewBinding.positiveNum.setText(CountUtil.countToStr2(positiveNum));
                    });
        });
        viewBinding.negativeNum.setText(CountUtil.countToStr2(negativeNum));
        // Mirror of the good-count cap: with 6.5 remaining and good at 4.5, defective may go from
        // 0 to 2. Because each cap reads the other value, their sum cannot exceed the remaining
        // quantity through these dialogs.
        viewBinding.negativeNum.setOnClickListener(v -> {
            //次品数量
            double canNegativeCount = CountUtil.countToDouble2(canCount - positiveNum);
            //设置数量
            DialogUtil.setCount(
                    //活动
                    this,
                    //数量:初始数量
                    negativeNum,
                    //最大数量
                    canNegativeCount,
                    //最小数量
                    0.0,
                    //标题
                    getString(R.string.common_move_count_unless_zero),
                    //提示
                    String.format(getString(R.string.common_set_count_max_format), CountUtil.countToStr2(canNegativeCount)),
                    //确认执行
                    data -> {
                        negativeNum = CountUtil.countToDouble2(data);
                        viewBinding.negativeNum.setText(CountUtil.countToStr2(negativeNum));
                    });
        });
        //报工人员
        mChooseReporters = new ArrayList<>();
        // The default reporter is the logged-in user taken from the cache, so a report can be
        // submitted without opening the chooser.
        ReporterBean item = new ReporterBean();
        item.setRealName(DFCacheHelper.getRealName());
        item.setUserId(DFCacheHelper.getUserId());
        mChooseReporters.add(item);
        viewBinding.reporter.setText(item.getRealName());
        // The current selection is passed as the launch input.
        viewBinding.reporter.setOnClickListener(v -> chooseReporterLauncher.launch(mChooseReporters));
        //报工按钮
        viewBinding.reportBtn.setOnClickListener(v -> procedureInwareReport(dataBean));

        /*
         * 查看图片
         */
        viewBinding.goodsImage.setOnClickListener(v -> ShowImageActivity.startActivity(this, dataBean.getImgUrl()));

        //选择报工人员
        chooseReporterLauncher = registerForActivityResult(new ChooseReporterContract(), chooseReporters -> {
            // Names are joined with the 、 separator after each one; for a single name "A" the
            // builder holds "A、" (length 2) and the trim leaves "A".
            mChooseReporters = chooseReporters;
            StringBuilder builder = new StringBuilder();
            for (ReporterBean bean : mChooseReporters) {
                builder.append(bean.getRealName()).append("、");
            }
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            viewBinding.reporter.setText(builder.toString());
        });
    }

    private void procedureInwareReport(final WorkingInWarehouseBean dataBean) {
        // Stops the report when the chooser handed back no reporters.
        if (mChooseReporters == null || mChooseReporters.size() == 0) {
            Util.playFail();
            DFToast.toast(R.string.location_in_warehouse_procedure_choose_worker);
            return;
        }
        if (DoubleUtil.e(0d, positiveNum) && DoubleUtil.e(0d, negativeNum)) {
            Util.playFail();
            DFToast.toast(R.string.location_in_warehouse_procedure_input_count);
            return;
        }
        TaskInwareReportBean reportBean = new TaskInwareReportBean();
        // The task id and each reporter's user id are converted to long with NumberUtil, and the
        // finish time is the device clock at the moment of submitting.
        reportBean.setProcedureTaskInwareId(NumberUtil.parseLong(dataBean.getId()));
        reportBean.setFinishDate(System.currentTimeMillis());
        reportBean.setPersonCostRate(dataBean.getPersonCostRate());

        List<Long> reporterList = new ArrayList<>();
        for (ReporterBean item : mChooseReporters) {
            reporterList.add(NumberUtil.parseLong(item.getUserId()));
        }
        reportBean.setReportErpUserIdList(reporterList);
        reportBean.setQtyGeninue(positiveNum);
        reportBean.setQtyDefective(negativeNum);
        showProgress(true);
        // The single report bean is wrapped in a list for the model's report call.
        mModel.procedureInwareReport(CollectionUtil.toArrayList(reportBean), new DFHttpCallBack<DFResponse<Object>>(this, false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    Util.playSuccess();
                    DFToast.toast(R.string.location_in_warehouse_procedure_do_success);
                    // On success the screen closes and returns to whichever screen started it.
                    finish();
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }


    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any bean left in the static slot so it is not held after this screen closes.
        sDataBean = null;
    }

    /**
     * 启动界面
     *
     * @param context  活动上下文
     * @param dataBean 数据
     */
    public static void start(final Activity context, final WorkingInWarehouseBean dataBean) {
        // The bean is stored statically, not in the intent, so the detail screen only receives it
        // if init runs in this process before another start call overwrites the slot.
        sDataBean = dataBean;
        Intent intent = new Intent(context, WorkingInWarehouseDetailActivity.class);
        context.startActivity(intent);
    }
}
