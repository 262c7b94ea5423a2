/*
 * Carries four progress figures, two whole counts and two decimal amounts, as plain getter/setter
 * pairs. Nothing here computes a ratio or checks that finish stays within pdAll.
 */
package com.example.distribution.bean;

public class ProgressBean {
    private int pdAll;
    private int finish;
    /**
     * stock and pdAmount are doubles, so they can hold fractional quantities, unlike the two int
     * counts.
     */
    private double stock;
    private double pdAmount;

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
