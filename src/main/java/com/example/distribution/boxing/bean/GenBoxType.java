/*
 * Describes how box numbers are to be produced, and cannot be changed once built. The constructor
 * is private, so one of four factories fixes the type code, the box number and the count.
 */
package com.example.distribution.boxing.bean;

public class GenBoxType {

    private static final int BOX_COUNT_DEFAULT = 1;

    private static final String BOX_NO_DEFAULT = "";
    private static final int GEN_BOX_TYPE_EXIST = 0;
    private static final int GEN_BOX_TYPE_AUTO = 1;
    private static final int GEN_BOX_TYPE_BATCH = 2;
    private static final int GEN_BOX_TYPE_CUSTOMIZE = 4;

    /**
     * 箱号
     */
    private final String boxNo;

    /**
     * 生成箱码类型
     * 根据输入的箱码、自动生成、批量生成等
     */
    private final int genBoxType;

    /**
     * 生成多少个箱码
     */
    private final int boxCount;

    private GenBoxType(String boxNo, int genBoxType, int boxCount) {
        this.boxNo = boxNo;
        this.genBoxType = genBoxType;
        this.boxCount = boxCount;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public int getGenBoxType() {
        return genBoxType;
    }

    public int getBoxCount() {
        return boxCount;
    }

    public static GenBoxType userExistBoxNo(String boxNo) {
        return new GenBoxType(boxNo, GEN_BOX_TYPE_EXIST, BOX_COUNT_DEFAULT);
    }

    public static GenBoxType autoCreate() {
        return new GenBoxType(BOX_NO_DEFAULT, GEN_BOX_TYPE_AUTO, BOX_COUNT_DEFAULT);
    }

    /**
     * boxCount is stored without any check, so zero or negative values pass through unchanged.
     */
    public static GenBoxType autoCreateBatch(int boxCount) {
        return new GenBoxType(BOX_NO_DEFAULT, GEN_BOX_TYPE_BATCH, boxCount);
    }

    /**
     * Unlike the no-arg autoCreate, this overload stores the given text as boxNo with the
     * customize code and a count of one.
     */
    public static GenBoxType autoCreate(String boxHead) {
        return new GenBoxType(boxHead, GEN_BOX_TYPE_CUSTOMIZE, BOX_COUNT_DEFAULT);
    }
}
