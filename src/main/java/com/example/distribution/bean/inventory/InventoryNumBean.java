/*
 * Holds three counts: proceed, await and sum. sum is stored as received and is not computed from
 * proceed and await here; all three start at 0.
 */
package com.example.distribution.bean.inventory;

public class InventoryNumBean {

    /**
     * proceed : 0
     * await : 0
     * sum : 0
     */

    private int proceed;//进行中
    private int await; //待审批
    private int sum;

    public int getProceed() {
        return proceed;
    }

    public void setProceed(int proceed) {
        this.proceed = proceed;
    }

    public int getAwait() {
        return await;
    }

    public void setAwait(int await) {
        this.await = await;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

}
