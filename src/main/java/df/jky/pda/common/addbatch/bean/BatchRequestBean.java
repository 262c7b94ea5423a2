/*
 * Carries one batch entry of a SKU: production and expiry dates, shelf life and its unit, received
 * and rejected quantities, and a lock flag. Several values exist under two field names, and each
 * pair is stored separately, so setting one never sets the other. Between pages the bean is
 * parceled as one JSON string and rebuilt by GsonUtil, so each field crosses only as far as that
 * JSON round trip keeps it.
 */
package df.jky.pda.common.addbatch.bean;

import android.os.Parcel;
import android.os.Parcelable;
import df.jky.pda.router.util.GsonUtil;

public class BatchRequestBean implements Parcelable {
    /**
     * batchNo and batchNumber are separate fields; a caller that reads one after setting the other
     * gets null.
     */
    private String batchNo;
    private String batchNumber;
    /**
     * expirationDate and expireDate are likewise separate, as are productDate and productionDate.
     */
    private String expirationDate;
    private String expireDate;
    private boolean locked;
    private String productDate;
    private String productionDate;
    /**
     * Under both constructors the quantities start at 0.0 and locked starts at false.
     */
    private double quantityReceived;
    private double rejectedQuantity;
    private String shelfLife;
    private String shelfLifeUnit;
    /**
     * shelfLiftUnit is a second field beside shelfLifeUnit; the six-argument constructor takes
     * both, in different positions.
     */
    private String shelfLiftUnit;
    private String skuId;

    public BatchRequestBean() {
    }

    /**
     * The argument order differs from the field order: shelfLiftUnit comes fourth and
     * shelfLifeUnit sixth, with expirationDate between them, so swapped strings compile but land
     * in the wrong field. Batch numbers, the other dates, the quantities and locked are left at
     * their defaults.
     */
    public BatchRequestBean(String skuId, String productionDate, String shelfLife, String shelfLiftUnit, String expirationDate, String shelfLifeUnit) {
        this.skuId = skuId;
        this.productionDate = productionDate;
        this.shelfLife = shelfLife;
        this.shelfLiftUnit = shelfLiftUnit;
        this.expirationDate = expirationDate;
        this.shelfLifeUnit = shelfLifeUnit;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * getLocked and isLocked both return locked, so a bean-property reader may find it under
     * either name.
     */
    public boolean getLocked() {
        return locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public double getQuantityReceived() {
        return quantityReceived;
    }

    public void setQuantityReceived(double quantityReceived) {
        this.quantityReceived = quantityReceived;
    }

    public double getRejectedQuantity() {
        return rejectedQuantity;
    }

    public void setRejectedQuantity(double rejectedQuantity) {
        this.rejectedQuantity = rejectedQuantity;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getShelfLifeUnit() {
        return shelfLifeUnit;
    }

    public void setShelfLifeUnit(String shelfLifeUnit) {
        this.shelfLifeUnit = shelfLifeUnit;
    }

    public String getShelfLiftUnit() {
        return shelfLiftUnit;
    }

    public void setShelfLiftUnit(String shelfLiftUnit) {
        this.shelfLiftUnit = shelfLiftUnit;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel holds a file descriptor.
        return 0;
    }

    /**
     * The bean travels between pages as its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonUtil.gsonString(this));
    }

    public static final Creator<BatchRequestBean> CREATOR = new Creator<BatchRequestBean>() {
        @Override
        public BatchRequestBean createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote, so both methods must keep to
            // one string in and one string out.
            return GsonUtil.gsonToBean(in.readString(), BatchRequestBean.class);
        }

        @Override
        public BatchRequestBean[] newArray(int size) {
            return new BatchRequestBean[size];
        }
    };
}
