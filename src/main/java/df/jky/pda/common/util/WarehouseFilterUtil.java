/*
 * Filters a warehouse list into a new list, keeping warehouses by their category type, type code
 * and class id. Null or empty input gives an empty list.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.bean.WareHouseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库过滤
 */
public class WarehouseFilterUtil {

     public static List<WareHouseBean> warehouseFilter(List<WareHouseBean> wareHouseList){
         if(wareHouseList==null || wareHouseList.size()==0){
             return new ArrayList<>();
         }
         List<WareHouseBean> result = new ArrayList<>();
         for(WareHouseBean warehouse : wareHouseList){
             // Category type "1" always keeps the warehouse. Failing that, type code "1" keeps it
             // only when its class id is empty.
             if("1".equals(warehouse.getWarehouseCategoryType())){
                 result.add(warehouse);
             }else if("1".equals(warehouse.getWarehouseTypeCode())){
                 if(TextUtils.isEmpty(warehouse.getWarehouseClassId())){
                     result.add(warehouse);
                 }
             }
         }
         return result;
     }

}
