/*
 * Stores and loads InventorySetBean as one JSON string under a fixed key through the put, get and
 * remove methods inherited from StringCache. getInventorySet parses the stored string or creates a
 * new bean, then fills in a default inventory mode when none is set.
 */
package df.jky.pda.common.function.inventory.bean;

import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class InventorySetCache extends StringCache {

    /**
     * Every read, write and clean uses this single key, so all of the settings live in one JSON
     * entry.
     */
    private static final String KEY = "INVENTORY_SET_CACHE";

    public static void putStore(InventorySetBean inventorySetBean) {
        put(KEY,GsonUtil.gsonString(inventorySetBean));
    }

    /**
     * 获取缓存的数据
     */
    public static InventorySetBean getInventorySet() {
        String inventoryInfo=get(KEY);
        InventorySetBean inventorySetBean;
        // A null or empty stored string gives a new bean with default values instead of a parse.
        if (!TextUtils.isEmpty(inventoryInfo)) {
            inventorySetBean = GsonUtil.gsonToBean(inventoryInfo,InventorySetBean.class);
        }else {
            inventorySetBean = new InventorySetBean();
        }
        // For example, stored JSON with openMultiPersonInventory true and no mode gives "多人盘点".
        // The default is only saved once putStore is called.
        if(TextUtils.isEmpty(inventorySetBean.getInventoryMode())){
            //未设置盘点方式时，按是否启用多人盘点初始化
            if (inventorySetBean.isOpenMultiPersonInventory()){
                inventorySetBean.setInventoryMode("多人盘点");
                inventorySetBean.setInventoryModeTypeName(Util.getString(R.string.common_no_order_inventory_by_multiperson));
            }else{
                inventorySetBean.setInventoryMode("普通盘点");
                inventorySetBean.setInventoryModeTypeName(Util.getString(R.string.common_no_order_inventory_by_normal));
            }
        }
        return inventorySetBean;
    }

    /**
     * 清空盘点设置缓存
     */
    public static boolean clean() {
        // Returns whatever StringCache.remove reports for this key.
        return remove(KEY);
    }
}
