/*
 * Holds a result as four plain fields: resultCode and maxQcSeq as Strings, a detail-data String
 * and a list of ClassificationBean. No constructor is declared, so the implicit no-arg one leaves
 * all four null until their setters run.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class QcResultBean {
    private String maxQcSeq;
    private String                   resultCode;
    private String                   originErpStockInDetailData;
    private List<ClassificationBean> stockInMsg;

    public String getMaxQcSeq() {

        return maxQcSeq;
    }

    public void setMaxQcSeq(String maxQcSeq) {

        this.maxQcSeq = maxQcSeq;
    }

    public String getResultCode() {

        return resultCode;
    }

    public void setResultCode(String resultCode) {

        this.resultCode = resultCode;
    }

    public String getOriginErpStockInDetailData() {

        return originErpStockInDetailData;
    }

    public void setOriginErpStockInDetailData(String originErpStockInDetailData) {

        this.originErpStockInDetailData = originErpStockInDetailData;
    }

    public List<ClassificationBean> getStockInMsg() {

        return stockInMsg;
    }

    public void setStockInMsg(List<ClassificationBean> stockInMsg) {

        this.stockInMsg = stockInMsg;
    }

}
