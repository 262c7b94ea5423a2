/*
 * Keeps the mode or type choice of each PDA workflow as a string under a fixed key, through
 * DFCacheHelper. Every setter writes with setPrefString and its matching getter reads the same key
 * with getString, passing on the caller's default. The class holds no state of its own, so a
 * getter sees only what was last written through DFCacheHelper under that key.
 */
package df.jky.pda.label.util;

import df.jky.pda.router.storage.DFCacheHelper;

public class LabelCacheHelper {


    /**
     * key
     */
    private static final String KEY_RECEIVE_GOODS_MODEL = "ReceiveGoods_model";//收货模式key
    /**
     * Each key string is the identifier handed to DFCacheHelper, so changing a value means the
     * getters no longer find anything written under the old string.
     */
    private static final String KEY_PICK_UP_RETURN_MODEL = "pick_up_return_goods";//提货归还模式key
    private static final String KEY_WAVE_PICK_MODEL = "wave_pick_order";//波次单拣货模式
    private static final String KEY_GOODS_SHELVES_MODEL = "GoodsShelves_model";//商品上架模式
    /**
     * Public, unlike most keys here, so code outside this class can address the same entry
     * directly. Its value must stay distinct from every other key, or two workflows would share
     * one stored value.
     */
    public static final String INVENTORY_TYPE = "inventory_type";//盘点type
    /**
     * Kept apart from KEY_REPLENISHMENT_MODEL ("replenishment_order"), so setReplenishmentType and
     * setReplenishmentModel write separate entries and never overwrite each other.
     */
    public static final String REPLENISHMENT_TYPE = "replenishment_type";//补货type
    private static final String TRADE_RETURN_MODEL = "trade_return_model";//售后退货模式
    private static final String KEY_PICKANDSEND_MODEL = "pickAndSend_model";//即采即发模式key
    private static final String KEY_PICKANDSEND_GOODS_MODEL = "pickAndSend_goods_model";//即采即发货品key
    private static final String KEY_REPLENISHMENT_MODEL = "replenishment_order";//补货模式

    public static void setGoodsShelvesModel(String model) {
        DFCacheHelper.setPrefString(KEY_GOODS_SHELVES_MODEL, model);
    }

    /**
     * Returns whatever DFCacheHelper.getString gives for the key, with defaultModel passed as its
     * second argument; nothing here checks the result against a known set of modes.
     */
    public static String getGoodsShelvesModel(String defaultModel) {
        return DFCacheHelper.getString(KEY_GOODS_SHELVES_MODEL, defaultModel);
    }


    public static void setReceiveGoodsModel(String model) {
        DFCacheHelper.setPrefString(KEY_RECEIVE_GOODS_MODEL, model);
    }

    public static String getReceiveGoodsModel(String defaultModel) {
        return DFCacheHelper.getString(KEY_RECEIVE_GOODS_MODEL, defaultModel);
    }


    public static void setPickUpReturnModel(String model) {
        DFCacheHelper.setPrefString(KEY_PICK_UP_RETURN_MODEL, model);
    }

    public static String getPickUpReturnModel(String defaultModel) {
        return DFCacheHelper.getString(KEY_PICK_UP_RETURN_MODEL, defaultModel);
    }

    public static void setWavePickModel(String model) {
        DFCacheHelper.setPrefString(KEY_WAVE_PICK_MODEL, model);
    }

    public static String getWavePickModel(String defaultModel) {
        return DFCacheHelper.getString(KEY_WAVE_PICK_MODEL, defaultModel);
    }

    public static void setTradeReturnModel(String model) {
        DFCacheHelper.setPrefString(TRADE_RETURN_MODEL, model);
    }

    public static String getTradeReturnModel(String defaultModel) {
        return DFCacheHelper.getString(TRADE_RETURN_MODEL, defaultModel);
    }

    public static void setInventoryType(String model) {
        DFCacheHelper.setPrefString(INVENTORY_TYPE, model);
    }

    public static String getInventoryType(String defaultModel) {
        return DFCacheHelper.getString(INVENTORY_TYPE, defaultModel);
    }

    public static void setReplenishmentType(String model) {
        DFCacheHelper.setPrefString(REPLENISHMENT_TYPE, model);
    }

    public static String getReplenishmentType(String defaultModel) {
        return DFCacheHelper.getString(REPLENISHMENT_TYPE, defaultModel);
    }

    /**
     * Writes the pick-and-send mode under its own key. The goods setting below uses a different
     * key, so the two values are set and read independently.
     */
    public static void setPickAndSendlModel(String model) {
        DFCacheHelper.setPrefString(KEY_PICKANDSEND_MODEL, model);
    }

    public static String getPickAndSendlModel(String defaultModel) {
        return DFCacheHelper.getString(KEY_PICKANDSEND_MODEL, defaultModel);
    }

    public static void setPickAndSendGoodsModel(String model) {
        DFCacheHelper.setPrefString(KEY_PICKANDSEND_GOODS_MODEL, model);
    }

    public static String getPickAndSendGoodsModel(String defaultModel) {
        return DFCacheHelper.getString(KEY_PICKANDSEND_GOODS_MODEL, defaultModel);
    }

    public static void setReplenishmentModel(String model) {
        DFCacheHelper.setPrefString(KEY_REPLENISHMENT_MODEL, model);
    }

    public static String getReplenishmentModel(String defaultModel) {
        return DFCacheHelper.getString(KEY_REPLENISHMENT_MODEL, defaultModel);
    }


}
