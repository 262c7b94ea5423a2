/*
 * One quality-check registration order header, whose item type selects the row layout in the order
 * list adapter. getItemType maps gspCheckResult 0 to EXPIRED_ITEM and 50 to EXPIRED_PART_ITEM.
 * Null, 100 and any other value map to NORMAL_ITEM.
 */
package jky.df.pda.goodslocation.qcregister.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class QcRegOrderBean implements MultiItemEntity {
    /**
     * These values must match the addItemType registrations in the adapter, or a row gets no
     * layout.
     */
    public static final int EXPIRED_ITEM = 1;
    public static final int NORMAL_ITEM = 0;
    public static final int EXPIRED_PART_ITEM = 2;

    private String sourceBillSn;
    private String applicant;
    /**
     * This is kept as a string and shown as-is, with no numeric parsing.
     */
    private String detailNum;
    private String billDateStr;
    private Integer gspCheckResult;//GSP审批结果，0-已失效；50-部分失效；100-未失效；
    private String billSn;

    public String getSourceBillSn() {
        return sourceBillSn;
    }

    public void setSourceBillSn(String sourceBillSn) {
        this.sourceBillSn = sourceBillSn;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getDetailNum() {
        return detailNum;
    }

    public void setDetailNum(String detailNum) {
        this.detailNum = detailNum;
    }

    public String getBillDateStr() {
        return billDateStr;
    }

    public void setBillDateStr(String billDateStr) {
        this.billDateStr = billDateStr;
    }

    public String getBillSn() {
        return billSn;
    }

    public void setBillSn(String billSn) {
        this.billSn = billSn;
    }

    public Integer getGspCheckResult() {
        return gspCheckResult;
    }

    public void setGspCheckResult(Integer gspCheckResult) {
        this.gspCheckResult = gspCheckResult;
    }

    @Override
    public int getItemType() {
        // The null test must come first, because each later comparison unboxes the Integer and
        // would throw on null. For example, a value of 30 passes every test and falls through to
        // NORMAL_ITEM.
        if(gspCheckResult == null)
            return NORMAL_ITEM;
        if(gspCheckResult == 0)
            return EXPIRED_ITEM;
        if(gspCheckResult == 50)
            return EXPIRED_PART_ITEM;
        if(gspCheckResult == 100)
            return NORMAL_ITEM;
        return NORMAL_ITEM;
    }


}
