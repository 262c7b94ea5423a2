/*
 * Describes one serial-numbered stock item: primary and secondary serial, SKU, batch, remaining
 * quantity, position, entry time and barcode, plus two search flags. It can be built from a
 * SerizDetailBean, from several subsets of its fields, or from an Android Parcel. Parcel writing
 * and reading must use the same field order, and only seven of the fields take part. Equality is
 * decided by the serial numbers alone, which lets collection lookups find an item by either
 * serial.
 */
package df.jky.pda.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import df.jky.pda.common.addsn.bean.SerizDetailBean;

public class SerialAndSerial2Bean implements Parcelable {
    private String sn;
    private String sn2;
    private String skuId;
    private String batchNo;
    private String residualQuantity;
    private String positionsId;
    private String entryTime;//入库时间
    private String skuBarcode;

    /**
     * The two search flags are filled only by the SerizDetailBean constructor or by their setters.
     * They are not written to a Parcel, so they come back false after a parcel round trip.
     */
    private boolean searchSn1;
    private boolean searchSn2;


    public SerialAndSerial2Bean() {
    }

    /**
     * Copies the serials, batch, SKU, position and search flags from the detail bean. The
     * remaining quantity is set to "" rather than null, and entry time and barcode stay null.
     */
    public SerialAndSerial2Bean(final SerizDetailBean serizDetailBean) {
        sn = serizDetailBean.getSerialNo();
        sn2 = serizDetailBean.getSerialNo2();
        batchNo = serizDetailBean.getBatchNo();
        residualQuantity = "";
        skuId = serizDetailBean.getSkuId();
        positionsId = serizDetailBean.getPositionsId();
        searchSn1 = serizDetailBean.isSearchSn1();
        searchSn2 = serizDetailBean.isSearchSn2();
    }

    /**
     * Each partial constructor leaves the fields it does not take as null, and it leaves both
     * search flags false.
     */
    public SerialAndSerial2Bean(String sn, String sn2, String batchNo) {
        this.sn = sn;
        this.sn2 = sn2;
        this.batchNo = batchNo;
    }

    public SerialAndSerial2Bean(String skuId, String sn, String sn2, String batchNo, String positionsId) {
        this.skuId = skuId;
        this.sn = sn;
        this.sn2 = sn2;
        this.batchNo = batchNo;
        this.positionsId = positionsId;
    }

    public SerialAndSerial2Bean(String sn, String sn2, String batchNo, String residualQuantity) {
        this.sn = sn;
        this.sn2 = sn2;
        this.batchNo = batchNo;
        this.residualQuantity = residualQuantity;
    }

    public SerialAndSerial2Bean(String sn, String sn2, String batchNo, String residualQuantity, String skuId, String positionsId) {
        this.sn = sn;
        this.sn2 = sn2;
        this.batchNo = batchNo;
        this.residualQuantity = residualQuantity;
        this.skuId = skuId;
        this.positionsId = positionsId;
    }

    public SerialAndSerial2Bean(String sn, String sn2, String batchNo, String residualQuantity, String skuId, String skuBarcode, String positionsId) {
        this.sn = sn;
        this.sn2 = sn2;
        this.batchNo = batchNo;
        this.residualQuantity = residualQuantity;
        this.skuId = skuId;
        this.skuBarcode = skuBarcode;
        this.positionsId = positionsId;
    }

    /**
     * Reads seven strings in exactly the order writeToParcel writes them: skuId, sn, sn2, batchNo,
     * residualQuantity, positionsId, entryTime. If either order changes, values land in the wrong
     * fields. skuBarcode is not in the parcel, so it is null after unparcelling.
     */
    protected SerialAndSerial2Bean(Parcel in) {
        skuId = in.readString();
        sn = in.readString();
        sn2 = in.readString();
        batchNo = in.readString();
        residualQuantity = in.readString();
        positionsId = in.readString();
        entryTime = in.readString();
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public boolean isSearchSn1() {
        return searchSn1;
    }

    public void setSearchSn1(boolean searchSn1) {
        this.searchSn1 = searchSn1;
    }

    public boolean isSearchSn2() {
        return searchSn2;
    }

    public void setSearchSn2(boolean searchSn2) {
        this.searchSn2 = searchSn2;
    }

    /**
     * The Parcelable factory that Android uses to rebuild single instances and arrays from a
     * Parcel. It delegates to the Parcel constructor above.
     */
    public static final Creator<SerialAndSerial2Bean> CREATOR = new Creator<SerialAndSerial2Bean>() {
        @Override
        public SerialAndSerial2Bean createFromParcel(Parcel in) {
            return new SerialAndSerial2Bean(in);
        }

        @Override
        public SerialAndSerial2Bean[] newArray(int size) {
            return new SerialAndSerial2Bean[size];
        }
    };

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn2() {
        return sn2;
    }

    public void setSn2(String sn2) {
        this.sn2 = sn2;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getResidualQuantity() {
        return residualQuantity;
    }

    public void setResidualQuantity(String residualQuantity) {
        this.residualQuantity = residualQuantity;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(skuId);
        parcel.writeString(sn);
        parcel.writeString(sn2);
        parcel.writeString(batchNo);
        parcel.writeString(residualQuantity);
        parcel.writeString(positionsId);
        parcel.writeString(entryTime);
    }

    @Override
    public int hashCode() {
        // equals may match on either serial, ignoring case, so no per-field hash stays consistent.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The exact class comparison means a subclass instance never equals a
        // SerialAndSerial2Bean, even when the serials match.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        SerialAndSerial2Bean right = (SerialAndSerial2Bean) other;
        // Two beans are equal when sn matches ignoring case, or else when sn2 does. For example,
        // ("A1","X") equals ("a1","Y"). A null or empty sn2 on this side never matches on sn2.
        return ((sn != null && sn.equalsIgnoreCase(right.sn))
                || (sn2 != null && !sn2.isEmpty() && sn2.equalsIgnoreCase(right.sn2)));
    }
}
