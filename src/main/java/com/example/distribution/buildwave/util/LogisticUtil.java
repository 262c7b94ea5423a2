/*
 * Formats a set of logistic providers in two ways: for display as a comma-joined name string, and
 * for requests as a JSON array of their ids, both in the set's iteration order.
 */
package com.example.distribution.buildwave.util;

import com.example.distribution.buildwave.bean.LogisticBean;

import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Name: LogisticUtil
 * Des: 物流商工具类
 */
public class LogisticUtil {

    /**
     * 拼接字符串
     */
    public static String setToString(Set<LogisticBean> set) {
        if (set == null || set.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (LogisticBean c : set) {
            sb.append(c.getExpressName());
            sb.append(",");
        }
        // Drops the comma after the last name, e.g. names A and B give "A,B"; the empty case
        // already returned, so a comma exists here.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * A null or empty set still yields the serialized empty list rather than null.
     */
    public static String getIds(Set<LogisticBean> set) {
        List<Object> ids = new ArrayList<>();
        if (set != null && set.size() > 0) {
            Iterator<LogisticBean> i = set.iterator();
            while (i.hasNext()) {
                ids.add(i.next().getId());
            }
        }
        return GsonUtil.gsonString(ids);
    }

}
