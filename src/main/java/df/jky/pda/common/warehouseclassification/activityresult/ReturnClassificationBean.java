/*
 * Carries both the input and the result of the warehouse-classification launch. The goods list and
 * receive-goods data are fixed at construction. The caller sets assOrderReturn and channelId
 * before launching, and stockWarehouseStr is filled in after a successful result.
 */
package df.jky.pda.common.warehouseclassification.activityresult;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;

import java.util.List;

public class ReturnClassificationBean {
    private final List<ClassificationBean> classificationBeans;
    private final CommitReceiveGoods commitReceiveGoods;
    /**
     * Null until parseResult copies the "DATA_BEAN" extra into it on an OK result.
     */
    private String stockWarehouseStr;
    /**
     * Defaults to false; when true, the contract passes FROM_ASS_ORDER_RETURN as the source to the
     * activity.
     */
    private boolean assOrderReturn;
    private String channelId;

    public ReturnClassificationBean(final List<ClassificationBean> classificationBeans, final CommitReceiveGoods commitReceiveGoods) {
        this.classificationBeans = classificationBeans;
        this.commitReceiveGoods = commitReceiveGoods;
    }

    public List<ClassificationBean> getClassificationBeans() {
        return classificationBeans;
    }

    public CommitReceiveGoods getCommitReceiveGoods() {
        return commitReceiveGoods;
    }

    public String getStockWarehouseStr() {
        return stockWarehouseStr;
    }

    public void setStockWarehouseStr(final String stockWarehouseStr) {
        this.stockWarehouseStr = stockWarehouseStr;
    }

    public boolean isAssOrderReturn() {
        return assOrderReturn;
    }

    public void setAssOrderReturn(final boolean assOrderReturn) {
        this.assOrderReturn = assOrderReturn;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }
}
