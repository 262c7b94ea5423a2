/*
 * Carries one box together with its detail lines: box holds the header record in the nested
 * BoxBean, and detailList holds the BoxGoodsBean rows. The field names of BoxBean match the keys
 * of the sample in the class comment. Status and print fields are plain ints whose meanings are
 * listed beside each field. Nothing here enforces those ranges or links print counts to print
 * statuses.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class BoxInfoBean {

    /**
     * boxId : 1F9ECDCCE7BE45D59FAE90110210ED67
     * boxNo : BOX-5949
     * boxStatus : 1
     * positionsName : BOX-5949箱位|
     * boxTime : 2019-11-02 19:39:54
     * boxPrintTimes : 0
     * boxPrintOperatorId : null
     * boxPrintOperator :
     * boxPrintStatus : 0
     * shipmarkPrintTimes : 0
     * shipmarkPrintOperatorId : null
     * shipmarkPrintOperator :
     * shipmarkPrintStatus : 0
     * id : 1979728
     * gmtCreate : 2019-11-02 19:39:54
     * gmtModified : 2019-11-02 19:39:54
     */

    private BoxBean box;
    /**
     * No empty list is substituted, so it stays null until set.
     */
    private List<BoxGoodsBean> detailList;

    /**
     * Returns null until setBox is called.
     */
    public BoxBean getBox() {
        return box;
    }

    public void setBox(BoxBean box) {
        this.box = box;
    }

    public List<BoxGoodsBean> getDetailList() {
        return detailList;
    }

    /**
     * Stores the given list reference; later changes to that list show through getDetailList.
     */
    public void setDetailList(List<BoxGoodsBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * Static nested class, so it can be created without an outer BoxInfoBean.
     */
    public static class BoxBean {
        /**
         * Numeric record id, separate from the string boxId.
         */
        private int id;
        /**
         * 箱 id
         */
        private String boxId;
        private String boxNo;
        /**
         * 箱状态 0 = 停用，1 = 启用 2出库
         */
        private int boxStatus;
        private String  warehouseId;
        private String warehouseName;
        private String ownerId;
        private String ownerName;
        /**
         * Position id kept beside positionsName; the two are set independently.
         */
        private String positionsId;
        private String positionsName;
        /**
         * 箱操作人id
         */
        private String boxOperatorId;
        /**
         * 箱操作人
         */
        private String  boxOperator;
        /**
         * 箱操作时间
         */
        private String   boxTime;
        /**
         * 箱打印次数
         */
        private int  boxPrintTimes;
        /**
         * 箱打印操作人 id
         */
        private  Object boxPrintOperatorId;
        /**
         * 箱打印操作人
         */
        private String   boxPrintOperator;
        /**
         * 箱打印状态 0 未打印，1 已打印
         */
        private int boxPrintStatus;
        /**
         * 唛头打印次数
         */
        private int  shipmarkPrintTimes;
        /**
         * 唛头打印操作人 id
         */
        private  Object shipmarkPrintOperatorId;
        /**
         * 唛头打印操作人
         */
        private String   shipmarkPrintOperator;
        /**
         * 唛头打印状态 0 未打印，1 已打印
         */
        private int shipmarkPrintStatus;
        /**
         * 数据创建时间
         */
        private String gmtCreate;
        /**
         * 数据更新时间
         */
        private String gmtModified;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        public String getBoxNo() {
            return boxNo;
        }

        public void setBoxNo(String boxNo) {
            this.boxNo = boxNo;
        }

        /**
         * Returns the raw int; values outside the documented set pass through unchanged.
         */
        public int getBoxStatus() {
            return boxStatus;
        }

        public void setBoxStatus(int boxStatus) {
            this.boxStatus = boxStatus;
        }

        /**
         * Warehouse id is kept as a String, unlike the numeric record id.
         */
        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        /**
         * Owner and warehouse ids and names are separate strings, set independently.
         */
        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        /**
         * boxOperatorId is a String, while the two print operator ids are Object.
         */
        public String getBoxOperatorId() {
            return boxOperatorId;
        }

        public void setBoxOperatorId(String boxOperatorId) {
            this.boxOperatorId = boxOperatorId;
        }

        /**
         * Operator name and id are set separately; nothing checks that they belong together.
         */
        public String getBoxOperator() {
            return boxOperator;
        }

        public void setBoxOperator(String boxOperator) {
            this.boxOperator = boxOperator;
        }

        /**
         * Times are kept as text, like the sample's date-time string, with no parsing here.
         */
        public String getBoxTime() {
            return boxTime;
        }

        public void setBoxTime(String boxTime) {
            this.boxTime = boxTime;
        }

        /**
         * The print count is independent of boxPrintStatus; setting one does not change the other.
         */
        public int getBoxPrintTimes() {
            return boxPrintTimes;
        }

        public void setBoxPrintTimes(int boxPrintTimes) {
            this.boxPrintTimes = boxPrintTimes;
        }

        /**
         * Typed Object, so whatever was stored comes back uncast; callers check the runtime type
         * before using it.
         */
        public Object getBoxPrintOperatorId() {
            return boxPrintOperatorId;
        }

        public void setBoxPrintOperatorId(Object boxPrintOperatorId) {
            this.boxPrintOperatorId = boxPrintOperatorId;
        }

        public String getBoxPrintOperator() {
            return boxPrintOperator;
        }

        public void setBoxPrintOperator(String boxPrintOperator) {
            this.boxPrintOperator = boxPrintOperator;
        }

        /**
         * 0 or 1 by the field note, but the setter accepts any int.
         */
        public int getBoxPrintStatus() {
            return boxPrintStatus;
        }

        public void setBoxPrintStatus(int boxPrintStatus) {
            this.boxPrintStatus = boxPrintStatus;
        }

        /**
         * Same pattern as the box print fields, applied to the shipping-mark label.
         */
        public int getShipmarkPrintTimes() {
            return shipmarkPrintTimes;
        }

        public void setShipmarkPrintTimes(int shipmarkPrintTimes) {
            this.shipmarkPrintTimes = shipmarkPrintTimes;
        }

        /**
         * Also typed Object, like getBoxPrintOperatorId.
         */
        public Object getShipmarkPrintOperatorId() {
            return shipmarkPrintOperatorId;
        }

        public void setShipmarkPrintOperatorId(Object shipmarkPrintOperatorId) {
            this.shipmarkPrintOperatorId = shipmarkPrintOperatorId;
        }

        public String getShipmarkPrintOperator() {
            return shipmarkPrintOperator;
        }

        public void setShipmarkPrintOperator(String shipmarkPrintOperator) {
            this.shipmarkPrintOperator = shipmarkPrintOperator;
        }

        /**
         * Kept separately from shipmarkPrintTimes, so a count above zero does not imply status 1.
         */
        public int getShipmarkPrintStatus() {
            return shipmarkPrintStatus;
        }

        public void setShipmarkPrintStatus(int shipmarkPrintStatus) {
            this.shipmarkPrintStatus = shipmarkPrintStatus;
        }

        /**
         * Creation and update stamps are strings, like boxTime.
         */
        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        /**
         * Returned as stored; nothing here updates it when other setters run.
         */
        public String getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        /**
         * Returns the stored label as is; the trailing separator in the sample value is not
         * trimmed here.
         */
        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

        /**
         * 箱出库状态 0未出库 1已出库
         */
        private int boxOutStatus;

        /**
         * Separate from boxStatus, which also has an outbound value; both are set independently
         * and nothing keeps them in step.
         */
        public int getBoxOutStatus() {
            return boxOutStatus;
        }

        public void setBoxOutStatus(int boxOutStatus) {
            this.boxOutStatus = boxOutStatus;
        }

        /**
         * Plain int flag, 0 unless set; nothing here gives it a meaning.
         */
        private int isShipperFlag;

        public int getIsShipperFlag() {
            return isShipperFlag;
        }

        public void setIsShipperFlag(int isShipperFlag) {
            this.isShipperFlag = isShipperFlag;
        }
    }
}
