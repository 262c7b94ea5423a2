/*
 * Pairs a String of detail data with a list of CommitClassificationBean entries. The only
 * constructor takes both, so there is no no-arg instance, and the setters let either value be
 * replaced later. The list is kept by reference, not copied.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class QcCommitBean {
    private String                      originErpStockInDetailData;
    private List<CommitClassificationBean> stockWarehouseList;

    public QcCommitBean(String originErpStockInDetailData, List<CommitClassificationBean> stockWarehouseList) {
        this.originErpStockInDetailData = originErpStockInDetailData;
        this.stockWarehouseList = stockWarehouseList;
    }

    public String getOriginErpStockInDetailData() {

        return originErpStockInDetailData;
    }

    public void setOriginErpStockInDetailData(String originErpStockInDetailData) {

        this.originErpStockInDetailData = originErpStockInDetailData;
    }

    public List<CommitClassificationBean> getStockWarehouseList() {

        return stockWarehouseList;
    }

    public void setStockWarehouseList(List<CommitClassificationBean> stockWarehouseList) {

        this.stockWarehouseList = stockWarehouseList;
    }

}
