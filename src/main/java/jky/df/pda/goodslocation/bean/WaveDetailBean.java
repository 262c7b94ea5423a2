/*
 * Holds the detail of one wave: the WaveBean head, its goods lines as DataBean, its orders as
 * Order, and several result lists typed from the common bean package. All members are plain fields
 * with getters and setters. Lists and objects are stored and returned by reference, and every
 * unset one is null. Only DataBean adds behaviour: it implements Parcelable by writing itself out
 * as a single string from GsonUtil.toJson and rebuilding itself from that string with
 * GsonUtil.fromJson.
 */
package jky.df.pda.goodslocation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.LackStockResult;
import df.jky.pda.router.util.GsonUtil;

import df.jky.pda.common.bean.ImageBean;

import df.jky.pda.common.bean.CancelOrderBean;

import df.jky.pda.common.bean.BatchBean;

import df.jky.pda.common.bean.ReceiveGoods;

import java.util.List;

/**
 * A wave loaded for checking: the wave, its goods and orders, and the errors a confirm may return.
 */
public class WaveDetailBean {
    /**
     * approveFlowMsg and approveFlowSuccess are both String; approveFlowSuccess is text, not a
     * boolean, so checks on it are string comparisons.
     */
    private String approveFlowMsg;
    private String approveFlowSuccess;
    private List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos;
    private List<WaveDetailBean.DataBean> goods;
    private List<LackStockResult> lackStockResult;
    /**
     * orderNoList holds order numbers as String while orders holds Order objects; the two lists
     * are set separately, and nothing here keeps them the same length or in the same order.
     */
    private List<String> orderNoList;
    private List<WaveDetailBean.Order> orders;
    private List<CancelOrderBean> reminds;
    /**
     * Holds boxed Integer values, so an element may be null, and unboxing a null element to int
     * throws NullPointerException.
     */
    private List<Integer> rowNos;
    /**
     * An int flag that reads 0 until set; the class attaches no meaning to its values.
     */
    private int type;
    private WaveBean wave;

    public String getApproveFlowMsg() {
        return approveFlowMsg;
    }

    public void setApproveFlowMsg(String approveFlowMsg) {
        this.approveFlowMsg = approveFlowMsg;
    }

    public String getApproveFlowSuccess() {
        return approveFlowSuccess;
    }

    public void setApproveFlowSuccess(String approveFlowSuccess) {
        this.approveFlowSuccess = approveFlowSuccess;
    }

    public List<ExpireOrderNoBean.ExpireOrderBean> getExpireOrderNos() {
        return expireOrderNos;
    }

    public void setExpireOrderNos(List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos) {
        this.expireOrderNos = expireOrderNos;
    }

    public List<WaveDetailBean.DataBean> getGoods() {
        return goods;
    }

    public void setGoods(List<WaveDetailBean.DataBean> goods) {
        this.goods = goods;
    }

    public List<LackStockResult> getLackStockResult() {
        return lackStockResult;
    }

    public void setLackStockResult(List<LackStockResult> lackStockResult) {
        this.lackStockResult = lackStockResult;
    }

    public List<String> getOrderNoList() {
        return orderNoList;
    }

    public void setOrderNoList(List<String> orderNoList) {
        this.orderNoList = orderNoList;
    }

    public List<WaveDetailBean.Order> getOrders() {
        return orders;
    }

    public void setOrders(List<WaveDetailBean.Order> orders) {
        this.orders = orders;
    }

    public List<CancelOrderBean> getReminds() {
        return reminds;
    }

    public void setReminds(List<CancelOrderBean> reminds) {
        this.reminds = reminds;
    }

    public List<Integer> getRowNos() {
        return rowNos;
    }

    public void setRowNos(List<Integer> rowNos) {
        this.rowNos = rowNos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WaveBean getWave() {
        return wave;
    }

    public void setWave(WaveBean wave) {
        this.wave = wave;
    }

    /** Handed to the goods-details page in a Bundle; parcelled as its JSON text. */
    public static class DataBean implements Parcelable {
        private String printBatch;
        /**
         * batchList and batchListStr are independent fields: setting the list does not refresh the
         * string, and neither setter touches the other.
         */
        private List<BatchBean> batchList;
        private String batchListStr;
        private String goodsAmount;
        private String goodsAttr;
        private String goodsId;
        private String goodsName;
        private String goodsNo;
        /**
         * img holds an ImageBean object and imgUrl a separate String; neither is derived from the
         * other here.
         */
        private ImageBean img;
        private String imgUrl;
        /**
         * isGift and isPackageInfo are ints while isMaterial is a String, so checks on these flags
         * must use the matching type.
         */
        private int isGift;
        private String isMaterial;
        private int isPackageInfo;
        private String mainBarcode;
        /**
         * pickedCount and waveId are doubles, so a whole id such as 12 reads back as 12.0, and
         * String.valueOf prints it as "12.0".
         */
        private double pickedCount;
        private String skuBarcode;
        private String skuId;
        private String skuName;
        private String storageUnit;
        private String unit;
        private String unitAssistShow;
        /**
         * unitList and unitListJson follow the same pattern as the batch pair: a list and a
         * separate text field, each changed only through its own setter.
         */
        private List<ReceiveGoods.UnitInfo> unitList;
        private String unitListJson;
        private double waveId;
        private String waveNo;

        /**
         * Rebuilds a DataBean by reading exactly one String from the parcel and passing it to
         * GsonUtil.fromJson. It must stay paired with writeToParcel, which writes exactly that one
         * String, or the parcel reads go out of step.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return GsonUtil.fromJson(in.readString(), DataBean.class);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, as Parcelable.Creator requires;
                // filling it is left to the caller.
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 tells Android the parcel holds no file descriptors, which fits because only a
            // String is written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the text GsonUtil.toJson makes of this object as the only parcel entry.
            // Whatever that text leaves out does not come back in createFromParcel, and the flags
            // argument is not used.
            dest.writeString(GsonUtil.toJson(this));
        }

        public String getPrintBatch() {
            return printBatch;
        }

        public void setPrintBatch(String printBatch) {
            this.printBatch = printBatch;
        }

        public List<BatchBean> getBatchList() {
            return batchList;
        }

        public void setBatchList(List<BatchBean> batchList) {
            this.batchList = batchList;
        }

        public String getBatchListStr() {
            return batchListStr;
        }

        public void setBatchListStr(String batchListStr) {
            this.batchListStr = batchListStr;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsAttr() {
            return goodsAttr;
        }

        public void setGoodsAttr(String goodsAttr) {
            this.goodsAttr = goodsAttr;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public ImageBean getImg() {
            return img;
        }

        public void setImg(ImageBean img) {
            this.img = img;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsGift() {
            return isGift;
        }

        public void setIsGift(int isGift) {
            this.isGift = isGift;
        }

        public String getIsMaterial() {
            return isMaterial;
        }

        public void setIsMaterial(String isMaterial) {
            this.isMaterial = isMaterial;
        }

        public int getIsPackageInfo() {
            return isPackageInfo;
        }

        public void setIsPackageInfo(int isPackageInfo) {
            this.isPackageInfo = isPackageInfo;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        public double getPickedCount() {
            return pickedCount;
        }

        public void setPickedCount(double pickedCount) {
            this.pickedCount = pickedCount;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public List<ReceiveGoods.UnitInfo> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
            this.unitList = unitList;
        }

        public String getUnitListJson() {
            return unitListJson;
        }

        public void setUnitListJson(String unitListJson) {
            this.unitListJson = unitListJson;
        }

        public double getWaveId() {
            return waveId;
        }

        public void setWaveId(double waveId) {
            this.waveId = waveId;
        }

        public String getWaveNo() {
            return waveNo;
        }

        public void setWaveNo(String waveNo) {
            this.waveNo = waveNo;
        }
    }

    /**
     * Identifies one order of the wave by its id together with owner and warehouse ids, all as
     * String. It has no constructor of its own and no parcelling, unlike DataBean.
     */
    public static class Order {
        private String orderId;
        private String ownerId;
        private String warehouseId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }
    }
}
