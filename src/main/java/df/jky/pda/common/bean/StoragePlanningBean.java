/*
 * Carries a list of goods entries together with an owner id and a warehouse id, as a plain mutable
 * holder whose getters return the stored references and whose setters replace them.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class StoragePlanningBean {
    private List<CheckPositionStockBean> goodsInfo;
    private String ownerId;
    private String warehouseId;

    public List<CheckPositionStockBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<CheckPositionStockBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
