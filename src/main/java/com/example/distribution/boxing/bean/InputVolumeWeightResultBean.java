/*
 * Holds five measurements as Strings with plain getters and setters. Nothing parses them or
 * computes volume from length, width and height, so a volume of 6 stays as given even when the
 * sides are 1, 2 and 4.
 */
package com.example.distribution.boxing.bean;

/**
 * Length, width, height, volume and weight typed for a box (text as typed; empty when not typed).
 */
public class InputVolumeWeightResultBean {
    /**
     * Starts null, not empty; empty text is stored only when a setter passes it.
     */
    private String length;
    private String width;
    private String height;
    private String volume;
    private String weight;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
