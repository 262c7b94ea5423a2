/*
 * Holds one return registration: logistic, sender, shop, warehouse and package-location details, a
 * memo, a return reason and a list of attached files. Only the nested file entry is Parcelable;
 * the outer bean is not, so only file entries can pass through a Parcel or Bundle. Every accessor
 * stores or returns its value unchanged.
 */
package com.example.distribution.returnregister.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RegistrationOrderBean {

    private String logisticName;
    private String logisticNo;
    private String memo;
    /**
     * This is kept separately from packageLocation, and neither setter updates the other, so
     * callers must keep the two in step themselves.
     */
    private String packageLocationText;
    /**
     * The same list reference is stored and returned; it is null until set.
     */
    private List<RegisterFileBean> registerFileList;
    private String relNo;
    private String returnReason;
    private String senderName;
    private String senderPhone;
    private String shopName;
    private String warehouseName;
    /**
     * Being a primitive, this defaults to false and never reads as null, unlike the other fields.
     */
    private boolean showMore;
    private String packageLocation;
    /**
     * The ids sit beside their matching names and are set independently, so nothing keeps an id
     * consistent with its name.
     */
    private String warehouseId;
    private String shopId;
    private String logisticId;

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPackageLocationText() {
        return packageLocationText;
    }

    public void setPackageLocationText(String packageLocationText) {
        this.packageLocationText = packageLocationText;
    }

    public List<RegisterFileBean> getRegisterFileList() {
        return registerFileList;
    }

    public void setRegisterFileList(List<RegisterFileBean> registerFileList) {
        this.registerFileList = registerFileList;
    }

    public String getRelNo() {
        return relNo;
    }

    public void setRelNo(String relNo) {
        this.relNo = relNo;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getPackageLocation() {
        return packageLocation;
    }

    public void setPackageLocation(String packageLocation) {
        this.packageLocation = packageLocation;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    /**
     * As a static nested Parcelable, a file entry can be written to a Parcel on its own, without
     * its outer bean.
     */
    public static class RegisterFileBean implements Parcelable {
        private String fileUrl;
        private String fileName;
        /**
         * fileName and fileKey have no getters or setters; they are set only through the
         * three-argument constructor or read back from a Parcel.
         */
        private String fileKey;

        public RegisterFileBean() {
        }

        /**
         * The arguments come in the order name, key, url; swapping two at a call site would store
         * them under the wrong fields with no error.
         */
        public RegisterFileBean(String fileName, String fileKey, String fileUrl) {
            this.fileName = fileName;
            this.fileKey = fileKey;
            this.fileUrl = fileUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        /**
         * Reads in the same order writeToParcel writes: name, key, url. Changing one order without
         * the other would shift every field by one.
         */
        protected RegisterFileBean(Parcel in) {
            fileName = in.readString();
            fileKey = in.readString();
            fileUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileName);
            dest.writeString(fileKey);
            dest.writeString(fileUrl);
        }

        @Override
        public int describeContents() {
            // 0 declares that the contents hold no file descriptors.
            return 0;
        }

        /**
         * Android looks up this static field by name to rebuild entries, for example when reading
         * a list of them from a Parcel; newArray only makes an array of nulls of the given size.
         */
        public static final Creator<RegisterFileBean> CREATOR = new Creator<RegisterFileBean>() {
            @Override
            public RegisterFileBean createFromParcel(Parcel in) {
                return new RegisterFileBean(in);
            }

            @Override
            public RegisterFileBean[] newArray(int size) {
                return new RegisterFileBean[size];
            }
        };
    }
}
