/*
 * Holds a fixed list of goods job flags, built in the constructor, and looks up a flag's name by
 * its id. getInstance returns one shared instance that the holder class creates lazily on first
 * use.
 */
package jky.df.pda.goodslocation.util;

import df.jky.pda.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.bean.GoodsJobFlagBean;

/**
 * 通知商品任务类型标记
 */
public class GoodsJobFlagUtil {
    private static class Holder {
        private static final GoodsJobFlagUtil S_MANAGER = new GoodsJobFlagUtil();
    }

    public static GoodsJobFlagUtil getInstance() {
        return GoodsJobFlagUtil.Holder.S_MANAGER;
    }

    private final List<GoodsJobFlagBean> allJobFlagList;

    public GoodsJobFlagUtil() {
        allJobFlagList = new ArrayList<>();
        allJobFlagList.add(new GoodsJobFlagBean("4", "波次配货标记缺货"));
    }

    public List<GoodsJobFlagBean> getAllJobFlagList(){
        return allJobFlagList;
    }

    //根据货品任务id获取状态名
    public String getFlagNameById(String flagId) {
        for (GoodsJobFlagBean flagBean : allJobFlagList) {
            // The id is passed through StringUtil.val before the comparison; an id with no match,
            // e.g. "9", returns an empty string.
            if (StringUtil.val(flagId).equals(flagBean.getFlagId())) {
                return flagBean.getFlagName();
            }
        }
        return "";
    }
}
