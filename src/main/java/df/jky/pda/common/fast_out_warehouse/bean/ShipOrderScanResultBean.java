/*
 * Pairs a FastStockOutOrderDTO with a list of order numbers, each wrapped in a small class that
 * reports its number through IItemName.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import df.jky.pda.common.bean.IItemName;
import java.util.List;

public class ShipOrderScanResultBean {
    private FastStockOutOrderDTO fastStockOutOrderDTO;
    /**
     * Returned as the stored list reference; null until setOrderList runs.
     */
    private List<OrderList> orderList;

    public FastStockOutOrderDTO getFastStockOutOrderDTO() {
        return fastStockOutOrderDTO;
    }

    public void setFastStockOutOrderDTO(FastStockOutOrderDTO fastStockOutOrderDTO) {
        this.fastStockOutOrderDTO = fastStockOutOrderDTO;
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

    public static class OrderList implements IItemName {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        /**
         * Returns orderNo, so the name is null before setOrderNo and tracks later calls to it.
         */
        @Override
        public String getName() {
            return orderNo;
        }
    }
}
