/*
 * Holds a material's length, width and height plus a volume. All four are set at once by setSize
 * and read separately; volume is stored as given, not computed from the sides.
 */
package com.example.distribution.packageregister.bean;

/**
 * 耗材尺寸Bean
 */
public class PmSizeBean {

    private double skuLength;

    private double skuWidth;

    private double skuHeight;

    private double volume;

    public double getSkuLength() {
        return skuLength;
    }

    public double getSkuWidth() {
        return skuWidth;
    }

    public double getSkuHeight() {
        return skuHeight;
    }

    public double getVolume() {
        return volume;
    }

    public void setSize(double skuLength, double skuWidth, double skuHeight, double volume) {
        this.skuLength = skuLength;
        this.skuWidth = skuWidth;
        this.skuHeight = skuHeight;
        this.volume = volume;
    }
}
