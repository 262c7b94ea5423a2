/*
 * Lets the user pick an optional owner and a box count, asks the server to create that many empty
 * boxes for the current warehouse, and can then print box mark labels for them. Control runs from
 * the submit button to genBoxes, then through checkNeedPrintBoxes and printOrder into
 * heartBeatTest, which hands printBoxInfo to a pool thread. printBoxInfo sends the labels either
 * to a PC print service or through PrintUtil. printOrder stores printTypeSetBean in a field, and
 * printBoxInfo reads it later, so printOrder must run first. The static PrintUtil.printAlive flag
 * is set when the print connection is started and cleared in onDestroy.
 */
package com.example.distribution.boxing;

import android.content.Intent;
import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityGenerateBoxBinding;
import com.example.distribution.boxing.bean.CreateEmptyBoxBean;
import com.example.distribution.boxing.model.GenerateBoxModel;
import com.example.distribution.boxing.util.BoxMenuUtil;
import com.example.distribution.boxing.util.BoxingSetCacheUtil;
import com.example.distribution.boxing.vo.BoxingSetVo;

import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 装箱 - 自动生成箱号页面
 */
public class GenerateBoxActivity extends BaseViewBindingActivity<DisActivityGenerateBoxBinding> {
    /**
     * Bounds for the count dialog. The submit check repeats 1 and 200 as literals, so a change to
     * the accepted range must be made in both places.
     */
    private final double maxCount = 200;
    private final double minCount = 1;
    private final GenerateBoxModel mModel = new GenerateBoxModel();
    private PrintTypeSetBean printTypeSetBean;
    private PrintByPcManager printByPcManager;
    /**
     * Print type code for box mark labels, passed to PrintUtil.printBoxMark as the string "6".
     */
    private static final int PRINT_TYPE_MARK = 6;

    /**
     * Null means no owner is chosen; the create request is then sent without owner name or id.
     */
    private UserOwnerBean mOwnerBean;     // 货主

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_auto_create_box);
        printByPcManager = new PrintByPcManager(this);
        // "createBox" is the same key that onPause stores as the boxing type.
        BoxMenuUtil.initMenu(this, DFCacheHelper.isStoreAccurate(), "createBox");
        viewBinding.ownerView.setHint(getString(R.string.dis_choice_owner));
        // The owner list is read once in init, so the popup always shows this snapshot.
        List<UserOwnerBean> ownerBeans = OwnerUtil.getAllOwner();
        viewBinding.ownerView.setOnClickListener(v -> {
            DialogUtil.ownerPopupNew(ownerBeans, viewBinding.ownerView.getOwnerNameTextView(), viewBinding.ownerView.getOwnerNameTextView().getWidth(), newOwner -> {
                mOwnerBean = newOwner;
                viewBinding.ownerView.setText(mOwnerBean.getName());
            });
        });
        // Does nothing, not even play a sound, when no owner is selected.
        viewBinding.clearOwner.setOnClickListener(v -> {
            if (mOwnerBean == null) return;
            Util.playSuccess();
            mOwnerBean = null;
            viewBinding.ownerView.setText("");
        });
        viewBinding.boxCountTv.setOnClickListener(v -> {
            // 默认数量取当前输入值，限制在最小值与最大值之间，为空则取最小值
            String currentCountStr = viewBinding.boxCountTv.getText().toString();
            // The dialog's starting value: empty text gives 1, "350" is capped to 200, "0" is
            // raised to 1, and "57" stays 57.
            double currentCount = 1.0;
            if (!TextUtils.isEmpty(currentCountStr)) {
                currentCount = NumberUtil.parseDouble(currentCountStr);
                if (currentCount > maxCount) {
                    currentCount = maxCount;
                } else {
                    currentCount = Math.max(currentCount, minCount);
                }
            }
            SetCountConfigBean setCountConfigBean = new SetCountConfigBean();
            setCountConfigBean.setDefaultCount(currentCount);
            setCountConfigBean.setMaxCount(maxCount);
            setCountConfigBean.setMinCount(minCount);
            setCountConfigBean.setLargeTip(String.format(getString(R.string.dialog_large_tip_format), CountUtil.countToStr(maxCount)));
            setCountConfigBean.setLessTip(String.format(getString(R.string.dialog_less_tip_format), CountUtil.countToStr(minCount)));
            setCountConfigBean.setTypeClass(2);
            // The confirmed value is truncated to a whole number for display, so 12.7 shows as
            // "12".
            setCountConfigBean.setOnButtonClickListener(aDouble -> {
                viewBinding.boxCountTv.setText(String.valueOf(aDouble.intValue()));
            });
            DialogUtil.setCount(this, setCountConfigBean);
        });
        viewBinding.button.setOnClickListener(v -> {
            // 校验
            String boxCountStr = viewBinding.boxCountTv.getText().toString();
            // 校验数量输入：不能为空，且须在 1 到 200 之间
            double car;
            // An empty count stops here with a fail sound and toast, and no request is sent.
            if (TextUtils.isEmpty(boxCountStr)) {
                Util.playFail();
                DFToast.toast(R.string.dis_gen_box_count_cannot_empty);
                return;
            }
            // Typed text can hold fractions: 0.5 fails the range check, while 3.9 passes and is
            // truncated to 3 by the cast below.
            car = NumberUtil.parseDouble(boxCountStr);
            if (car < 1 || car > 200) {
                Util.playFail();
                DFToast.toast(R.string.dis_input_gen_box_count_err);
                return;
            }
            int boxCount = (int) car;
            genBoxes(mOwnerBean, boxCount);
        });
    }

    /**
     * 生成箱号
     *
     * @param ownerBean 货主, 可为null
     * @param boxCount  盒数
     */
    private void genBoxes(final UserOwnerBean ownerBean, final int boxCount) {
        // The request always carries the cached warehouse name and id. Owner fields are set only
        // when an owner is chosen.
        CreateEmptyBoxBean createEmptyBoxBean = new CreateEmptyBoxBean();
        if (ownerBean != null) {
            createEmptyBoxBean.setOwnerName(ownerBean.getName());
            createEmptyBoxBean.setOwnerId(ownerBean.getId());
        }
        createEmptyBoxBean.setWarehouseName(DFCacheHelper.getStoreName());
        createEmptyBoxBean.setWarehouseId(DFCacheHelper.getStore());
        createEmptyBoxBean.setBoxCount(boxCount);
        // The progress indicator is hidden again in both onSuccess and onError.
        showProgress(true);
        mModel.createBoxes(createEmptyBoxBean, new DFHttpCallBack<DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans = response.getResult().getData();
                    // A successful response with a null or empty box list is still treated as an
                    // error, so the user gets the fail sound and toast and nothing is printed.
                    if (boxBeans != null && boxBeans.size() != 0) {
                        Util.playSuccess();
                        DFToast.toast(R.string.dis_successful_operation);
                        // Printing is tried only after the success feedback, and only with the
                        // boxes the server returned.
                        checkNeedPrintBoxes(boxBeans);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
            }
        });
    }

    /**
     * 检查是否需要打印
     *
     * @param checkedBoxBeans 当前所选箱
     */
    private void checkNeedPrintBoxes(List<CheckBoxGoodsBean.DataBean.BoxBean> checkedBoxBeans) {
        // 检查是否需要打印
        BoxingSetVo vo = BoxingSetCacheUtil.getVo();
        // Both the print flag and the order type "Box_Mark" must be set. Any other order type
        // skips printing even when the flag is on.
        String orderType = vo.getOrderType();
        boolean isPrintOrder = vo.isPrintOrder();
        // 设置为打印箱号板签时才打印
        if (isPrintOrder && "Box_Mark".equals(orderType)) {
            printOrder(checkedBoxBeans);
        }
    }

    private void printOrder(List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans) {
        // Kept in a field because printBoxInfo reads it later on a pool thread.
        printTypeSetBean = PrintTypeCache.getPrint();
        // 未开启蓝牙打印、使用PC打印且未配置打印服务sn时，跳转到PC打印设置页面
        if (!BluetoothSetCache.getPrint().isOpen() && printTypeSetBean.isPrintByPc() && TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
            Intent intent = new Intent();
            intent.setAction(getPackageName() + ".set_pc");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
            return;
        }
            heartBeatTest(boxBeans);
    }

    private void heartBeatTest(final List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans) {
        // Starts the print connection only while the flag is false. The flag is set before
        // starting, so later calls while this screen lives skip the start.
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            PrintUtil printUtil = new PrintUtil();
            printUtil.startPrintConnet();
        }
        Runnable runnable = () -> printBoxInfo(boxBeans);
        // printBoxInfo runs on the shared pool, not on the calling thread.
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    /**
     * 打印箱号板签
     *
     */
    private void printBoxInfo(List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans) {
        // Box ids are collected in the order the server returned them.
        List<String> boxIdList = new ArrayList<>();
        for (CheckBoxGoodsBean.DataBean.BoxBean goods : boxBeans) {
            boxIdList.add(goods.getBoxId());
        }
        // PC打印
        if (printTypeSetBean.isPrintByPc()) {
            // The PC path sends the ids as one JSON array string, for example ["B1","B2"].
            printPackByPc(GsonUtil.gsonString(boxIdList));
        } else {
            String[] orderIdList = boxIdList.toArray(new String[0]);
            // The result string is parsed into a PrintConnectBean. Code 200 counts as success; any
            // other code, or a result that parses to null, gives the failure toast and sound.
            String result = PrintUtil.printBoxMark(orderIdList, String.valueOf(PRINT_TYPE_MARK));
            PrintConnectBean printConnectBean = GsonUtil.gsonToBean(result, PrintConnectBean.class);
            if (printConnectBean != null) {
                if (printConnectBean.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                } else {
                    PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                    Util.playFail();
                }
            } else {
                PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        }
    }

    /**
     * PC打包打印
     *
     * @param orderIdList 请求打印字符串参数
     */
    private void printPackByPc(String orderIdList) {
        // The PC print message uses class name "shipping" and bill type "pack", with the bill ids
        // given as the JSON array string.
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(orderIdList);
        printByPcBean.setClassName("shipping");
        printByPcBean.setBillType("pack");
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the next heartBeatTest start a new print connection.
        PrintUtil.printAlive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves "createBox" as the boxing type each time this screen pauses.
        BoxingSetCacheUtil.setBoxingType("createBox");
    }
}
