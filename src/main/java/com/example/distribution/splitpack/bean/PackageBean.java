/*
 * A Lombok-backed holder for a pack's id and number, two int print flags, and its goods list kept
 * as a single string.
 */
package com.example.distribution.splitpack.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PackageBean {
    private String packNo;
    private int isPrintPackdetail;
    private int isPrintShipmark;
    private String packId;
    private String goodsList;
}
