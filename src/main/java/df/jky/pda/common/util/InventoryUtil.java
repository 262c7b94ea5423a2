/*
 * Starts an inventory count. It first asks the server how many detail lines the count order has.
 * Below 10000 it opens the given count activity with the data JSON. At or above that, it shows a
 * split dialog, then a settings dialog, and sends the chosen grouping and limits to generate count
 * tasks, then opens the task list if the user has the menu permission. The progress indicator is
 * shown before each async call and hidden in both its success and failure callbacks. getErrorMsg
 * is a separate formatter for "count not allowed" server data.
 */
package df.jky.pda.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.inventory.InventoryTaskGenerateConfigBean;
import df.jky.pda.dialog.inventory.SplitPdOrderDialog;
import df.jky.pda.dialog.inventory.SplitPdOrderSetDialog;
import df.jky.pda.dialog.inventory.bean.SplitPdSetBean;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;

import java.util.List;
import java.util.Map;

/**
 * 盘点业务工具类
 */
@SuppressWarnings("ALL")
public final class InventoryUtil {

    // 明细数>=10000 是 单据 需拆分
    private static final int NEED_SPLIT_COUNT = 10000;

    /**
     * 检查并进行盘点的开启操作
     */
    public static void checkAndDoInventory(final BaseActivity activity, final String pdId, final String pdNo,
                                           final Class<? extends Activity> clz, final String dataBeanJson) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showProgress(true);
        CommonPresenter.getInventoryDetailCount(activity, pdId, new CallBack<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                activity.showProgress(false);
                // A null count is treated as not needing a split and goes straight to the count
                // page.
                boolean shouldSplit = count != null && count >= NEED_SPLIT_COUNT;
                if (shouldSplit) {
                    showSplitDialog(activity, pdNo, new CallBack<InventoryTaskGenerateConfigBean>() {
                        @Override
                        public void onSuccess(InventoryTaskGenerateConfigBean configBean) {
                            // The split callback runs only after the user confirms the settings
                            // dialog, so progress is shown again here for the generate request.
                            activity.showProgress(true);
                            CommonPresenter.generateInventoryTask(activity, pdNo, pdId, configBean, new CallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    activity.showProgress(false);
                                    Util.playSuccess();
                                    DFToast.toast(R.string.common_gen_pd_task_success);
                                    if (PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_INTVENTORY_TASK.getMenuCode())) {
                                        // The route depends on the store-accurate flag, which
                                        // picks between two task list pages; without the menu
                                        // permission no page is opened after success.
                                        String router = DFCacheHelper.isStoreAccurate() ?
                                                "/dis/inventory/task" : "/sv/inventory/task";
                                        ARouter.getInstance().build(router).navigation();
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    activity.showProgress(false);
                                    Util.playFail();
                                    DFToast.toast(msg);
                                }
                            });
                        }
                    });
                } else {
                    goToInventory(activity, clz, dataBeanJson);
                }
            }

            @Override
            public void onFail(String msg) {
                activity.showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * 跳转到盘点页面
     *
     * @param activityClz 要打开的盘点页面activity
     * @param dataJson    数据bean
     */
    private static void goToInventory(final Activity activity, final Class<? extends Activity> activityClz, final String dataJson) {
        // This runs after an async reply, so the activity may already be closing; starting from a
        // finishing activity is skipped.
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, activityClz);
        // The receiving activity reads the bean JSON back under the "DATA_BEAN" key.
        intent.putExtra("DATA_BEAN", dataJson);
        activity.startActivity(intent);
    }

    /**
     * 显示 参数设置Dialog
     */
    private static void showSplitDialog(final Activity activity, final String pdNo, final CallBack<InventoryTaskGenerateConfigBean> callBack) {
        if (activity.isFinishing()) return;
        // The first dialog gets the 10000 threshold to show, and its click opens the settings
        // dialog; the callback fires only from the settings dialog's confirm.
        SplitPdOrderDialog splitPdOrderDialog = new SplitPdOrderDialog(activity, pdNo, NEED_SPLIT_COUNT,
                (View v) -> {
                    SplitPdOrderSetDialog setDialog = new SplitPdOrderSetDialog(activity, (Dialog dialog, SplitPdSetBean splitBeans) -> {
                        dialog.dismiss();
                        InventoryTaskGenerateConfigBean config = new InventoryTaskGenerateConfigBean();
                        // Each grouping checkbox is sent as 1 or 0; the limits for positions,
                        // goods amount and goods kinds are copied as given.
                        config.setGroupByWarea(splitBeans.isAreaChecked() ? 1 : 0);
                        config.setGroupByChannel(splitBeans.isChannelChecked() ? 1 : 0);
                        config.setGroupByShelf(splitBeans.isShelvesChecked() ? 1 : 0);
                        config.setGroupByPosiType(splitBeans.isPositionTypeChecked() ? 1 : 0);
                        config.setMaxPositionCount(splitBeans.getPositionCount());
                        config.setMaxGoodsAmount(splitBeans.getGoodsCount());
                        config.setMaxGoodsKinds(splitBeans.getGoodsKindCount());
                        callBack.onSuccess(config);
                    });
                    setDialog.show();
                });
        splitPdOrderDialog.show();
    }

    /**
     * Builds an optional count order prefix from "pdNo", then the "goodsList" items, the less-than
     * text, the "billTypeMsg" items joined with "/" in brackets, and the cannot-count text. Both
     * list values are cast without checks, so they must be Lists in dataMap; a null map gives "".
     */
    public static String getErrorMsg(Map<String, ?> dataMap, boolean isNeedPdNo) {
        if (dataMap == null) return "";
        StringBuilder sb = new StringBuilder();
        if (isNeedPdNo) {
            sb.append(Util.getString(R.string.common_inventory_order))
                    .append(StringUtil.val((String) dataMap.get("pdNo")));
        }
        sb.append(StringUtil.listToString((List) dataMap.get("goodsList")))
                .append(Util.getString(R.string.common_inventory_count_less_than))
                .append("[").append(StringUtil.listToString((List) dataMap.get("billTypeMsg"), "/")).append("]")
                .append(Util.getString(R.string.common_goods_cannot_inventory));
        return sb.toString();
    }
}
