/*
 * Exposes a current unit, a target unit and the unit list that conversion between them can use.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.ReceiveGoods;

import java.util.List;

/**
 * 单位换算相关实现
 */

public interface IQuantityConversion {

    List<ReceiveGoods.UnitInfo> getUnitList();//数量换算单位

    String getUnit();

    String getTargetUnit();//要换算成的单位

}
