/*
 * Saves and restores RepairSetBean as one JSON string under the REPAIR_SET key through the
 * inherited StringCache storage. Reading builds defaults when nothing usable is stored, and
 * extends a short detail list by one entry; writing serialises the whole bean.
 */
package com.example.distribution.bean.repairgoods;

import com.example.distribution.activity.R;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

public class RepairSetCache extends StringCache {
    private static final String REPAIR_SET = "REPAIR_SET";
    private static final String UNBOXING = "UNBOXING";

    public static RepairSetBean getRepairSet() {
        RepairSetBean repairSetBean;
        try {
            // Any exception while parsing is caught and treated like a missing value, so an
            // unreadable entry falls back to defaults instead of failing the caller.
            repairSetBean = GsonUtil.gsonToBean(get(REPAIR_SET, ""), RepairSetBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            repairSetBean = null;
        }
        if (repairSetBean == null) {
            repairSetBean = new RepairSetBean();
            // Defaults: unboxing comes from a separate UNBOXING entry read through DFCacheHelper,
            // true only when it holds "1"; repair detail is on, and repairDetailList stays null.
            repairSetBean.setUnboxing("1".equals(DFCacheHelper.getString(UNBOXING, "0")));
            repairSetBean.setRepairDetail(true);

            // 没有缓存时默认关闭补货结果显示
            repairSetBean.setCompleteReplenishment(false);
        } else {
            if (repairSetBean.getRepairDetail() && !CollectionUtil.isEmpty(repairSetBean.getRepairDetailList())) {
                // Adds at most one entry per call: a stored 3-entry list comes back with 4
                // (priority added), and gains the memo entry on a later read only if that 4-entry
                // list was saved back with setRepairSet. Lists of other sizes are left as they
                // are.
                if (repairSetBean.getRepairDetailList().size() == 3) {
                    // 增加补货优先级
                    repairSetBean.getRepairDetailList().add(new GroupingConditionBean(Util.getString(R.string.dis_repair_priority_tag), "补货优先级", false));

                } else if (repairSetBean.getRepairDetailList().size() == 4) {
                    // 增加备注
                    repairSetBean.getRepairDetailList().add(new GroupingConditionBean(Util.getString(R.string.common_remarks), "备注", false));
                }
            }
        }
        return repairSetBean;
    }

    public static void setRepairSet(RepairSetBean repairSet) {
        put(REPAIR_SET, GsonUtil.toJson(repairSet));
    }
}
