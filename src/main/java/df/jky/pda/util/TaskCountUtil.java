/*
 * Fetches pending task counts per menu from the server and writes them onto the label items that
 * display them. getTaskCount flags each counted menu found in the given labels, sends the flags as
 * JSON, and skips the request when the same JSON was sent within the last minute. The send time
 * and JSON persist in the cache. Counts reach callers through the callback, and
 * setOrUpdateTaskCount maps them onto labels by tag code.
 */
package df.jky.pda.util;

import android.content.Context;

import df.jky.pda.bean.PdaFunctionBean;
import df.jky.pda.bean.TaskCountBean;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.model.MainModel;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;

public class TaskCountUtil {

    //任务数量的最大值
    public static final int MAX_TASK_COUNT = 99;
    //任务数量的最大值字符串
    public static final String MAX_TASK_COUNT_TEXT = String.valueOf(MAX_TASK_COUNT);
    //两个接口最少请求间隔
    private static  final  long MINIMUM_INTERVAL = 1000 * 60;
    //最近一次请求时间
    private static long theMostRecentRequestTime = 0;

    /**
     * 根据任务数量数据更新各标签的任务数
     *
     * @param countBean 任务数量数据
     */
    public static void setOrUpdateTaskCount(final TaskCountBean countBean) {
        // Labels come from the label manager, not from a parameter. A null bean or null list
        // leaves every label untouched.
        List<LabelItemBean> labelList = LabelManagerFactory.getLabelManager().getAll();
        if (countBean == null || labelList == null) {
            return;
        }
        for (LabelItemBean labelItem : labelList) {
            final String labelTagCode = labelItem.getTagCode();
            // Receipt and return-to-warehouse labels are zeroed rather than read from the bean.
            // Labels whose tag code matches no branch keep their previous count.
            if (labelTagCode.equals(PdaMenu.PDA_RECEIPT.getTagCode())) {
                labelItem.setTaskCount(0);
            } else if (labelTagCode.equals(PdaMenu.PDA_RETURN_TO_THE_WAREHOUSE.getTagCode())) {
                labelItem.setTaskCount(0);
            } else if (labelTagCode.equals(PdaMenu.PDA_QUALITY_INSPECTION.getTagCode())) {
                labelItem.setTaskCount(countBean.getQualityCount());
            } else if (labelTagCode.equals(PdaMenu.PDA_SHELF.getTagCode())) {
                labelItem.setTaskCount(countBean.getOnshelfCount());
            } else if (labelTagCode.equals(PdaMenu.PDA_WAVE_DISTRIBUTION.getTagCode())) {
                labelItem.setTaskCount(countBean.getWavePickCount());
            } else if (labelTagCode.equals(PdaMenu.PDA_PICKING_AND_RETURNING.getTagCode())) {
                labelItem.setTaskCount(countBean.getPickReturnCount());
            } else if (labelTagCode.equals(PdaMenu.PDA_INVENTORY.getTagCode())) {
                labelItem.setTaskCount(countBean.getInventoryCount());
            } else if (labelTagCode.equals(PdaMenu.PDA_REPLENISHMENT.getTagCode())) {
                labelItem.setTaskCount(countBean.getReplenishCount());
            } else if (labelTagCode.equals(PdaMenu.PDA_INTVENTORY_TASK.getTagCode())) {
                labelItem.setTaskCount(countBean.getInventoryTaskCount());
            } else if (labelTagCode.equals(PdaMenu.PDA_PICK_BY_ORDER.getTagCode())) {
                labelItem.setTaskCount(countBean.getSinglePickCount());
            }
        }
    }

    /**
     * 请求任务数量.
     *
     * @param labelList 标签集合
     * @param callBack  请求回调
     */
    public static void getTaskCount(final List<LabelItemBean> labelList,
                                    final CallBack<TaskCountBean> callBack, Context context) {
        boolean refresh = false;
        PdaFunctionBean fun = new PdaFunctionBean();
        // This loop matches by menu code, whereas setOrUpdateTaskCount matches by tag code. Each
        // matched menu sets its flag to "1", and a duplicate label just sets it again.
        for (LabelItemBean labelItem : labelList) {
            if (labelItem.getMenuCode().equals(PdaMenu.PDA_QUALITY_INSPECTION.getMenuCode())) {
                refresh = true;
                fun.setQuality("1");
            } else if (labelItem.getMenuCode().equals(PdaMenu.PDA_WAVE_DISTRIBUTION.getMenuCode())) {
                refresh = true;
                fun.setWavePick("1");
            } else if (labelItem.getMenuCode().equals(PdaMenu.PDA_SHELF.getMenuCode())) {
                refresh = true;
                fun.setOnShelf("1");
            } else if (labelItem.getMenuCode().equals(PdaMenu.PDA_PICKING_AND_RETURNING.getMenuCode())) {
                refresh = true;
                fun.setPickReturn("1");
            } else if (labelItem.getMenuCode().equals(PdaMenu.PDA_REPLENISHMENT.getMenuCode())) {
                refresh = true;
                fun.setReplenish("1");
            } else if (labelItem.getMenuCode().equals(PdaMenu.PDA_INVENTORY.getMenuCode())) {
                refresh = true;
                fun.setInventory("1");
            } else if (labelItem.getMenuCode().equals(PdaMenu.PDA_INTVENTORY_TASK.getMenuCode())) {
                refresh = true;
                fun.setInventoryTask("1");
            } else if (labelItem.getMenuCode().equals(PdaMenu.PDA_PICK_BY_ORDER.getMenuCode())) {
                refresh = true;
                fun.setSinglePick("1");
            }
        }
        // If none of the labels is a counted menu, there is nothing to ask for, so neither the
        // cache nor the server is touched.
        if (!refresh) {
            return;
        }
        // Long.parseLong throws if the cached time is not a number. When no time is cached, the
        // value left in memory by earlier calls is used.
        String lastRequestTime=DFCacheHelper.getString("TASK_COUNT_TIME");
        if(lastRequestTime!=null){
            theMostRecentRequestTime = Long.parseLong(lastRequestTime);
        }
        String lastRequestTag = DFCacheHelper.getString("TASK_FUN_LIST");
        String currentFunStr = GsonUtil.gsonString(fun);
        long currentTimeMillis = System.currentTimeMillis();
        // The throttle applies only while the requested menus are unchanged: the same JSON within
        // 60,000 ms returns without calling back. For example, the same menus 45 s later are
        // skipped, but 61 s later they are sent, and a different menu set is always sent.
        if(currentFunStr.equals(lastRequestTag) && (currentTimeMillis - theMostRecentRequestTime) <= MINIMUM_INTERVAL){
            return;
        }
        MainModel.getTaskCount(currentFunStr, new DFHttpCallBack<DFResponse<TaskCountBean>>(context, false) {
            @Override
            public void onSuccess(final DFResponse<TaskCountBean> response) {
                if (response.getCode() == 200) {
                    TaskCountBean countBean = response.getResult().getData();
                    // The stamp saved is the time the request started, not the time it was
                    // answered. It is saved only on code 200, so a non-200 reply does not start
                    // the throttle.
                    DFCacheHelper.setPrefString("TASK_COUNT_TIME",String.valueOf(currentTimeMillis));
                    DFCacheHelper.setPrefString("TASK_FUN_LIST",currentFunStr);
                    // A 200 reply with no data still updates the throttle but never reaches the
                    // callback.
                    if (countBean != null) {
                        callBack.onSuccess(countBean);
                    }
                }
            }
        });
    }
}
