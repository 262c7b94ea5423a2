package com.example.distribution.aftersale.util;

import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;

import java.util.List;

/**
 * 退货多货位缓存帮助类
 */
public class AssReturnMultiPositionHelper {

    /**
     * 待收货列表
     */
    public static List<TradeAfterGoodsDtoArrBean> mList;

    /**
     * 要删除的待收货列表
     */
    public static List<TradeAfterGoodsDtoArrBean> mDeleteList;

    /**
     * 入库完成后就完成待收货任务
     */
    public static  boolean finishAfterCommit;

    /**
     * 待收货已全部提交
     */
    public static  boolean commitAll;

}
