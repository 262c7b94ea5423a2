/*
 * Carries count progress as four plain values: total items, finished items, counted amount and
 * total amount. All start at zero, and nothing here ties them together; for example, finish is not
 * checked against pdAll.
 */
package com.ixvivel.simplifiedversion.bean.inventory;

public class ProgressBean {
    private int pdAll;//盘点总数
    private int finish;//完成数
    private double stock;//已盘点金额
    private double pdAmount;//总金额

    public int getPdAll() {
        return pdAll;
    }

    public void setPdAll(int pdAll) {
        this.pdAll = pdAll;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getPdAmount() {
        return pdAmount;
    }

    public void setPdAmount(double pdAmount) {
        this.pdAmount = pdAmount;
    }
}
