/*
 * Holds the receiving settings: printing, receipt information fields, camera and video position,
 * scan mode, unit switch, batch choice and order-info display flags. ReceivePrintBeanCache stores
 * the whole object as JSON. It also implements CameraBaseBean, so camera code can read position,
 * type, aisle and video position from it. Setters store values as given. Three getters,
 * getCameraPosition, getCameraType and getReceiveScanMode, put a default in place of a missing
 * value. The other String getters can return null.
 */
package df.jky.pda.common.receivegoodssetting.bean;

import android.text.TextUtils;

import df.jky.pda.common.bean.CameraBaseBean;

/**
 * With Gson's default naming, field names become the JSON keys of the cached settings. Renaming a
 * field can leave values saved earlier unread.
 */
public class ReceivePrintBean implements CameraBaseBean {
    /*是否自动打印*/
    private boolean isAutoPrint;
    /*打印时机*/
    private String printOpp;
    /*打印单据*/
    private String printOrderType;
    /*收货类型*/
    private String receiveType;

    /*是否启用摄像机*/
    private boolean isOpenCamera;
    /*是否输入收货信息*/
    private boolean isInputReceiptInformation;
    //请勾选需要录入收货信息：签收人、签收时间、物流公司、运单号、备注
    private boolean isInputLogisticsCompany;//物流公司
    /**
     * Each input flag below marks one receipt detail to enter: logistics number, remarks, postage
     * and goods remarks.
     */
    private boolean isInputLogisticNo;//物流单号
    private boolean isInputRemarks;//备注
    private boolean isInputPostage;//邮费
    private boolean isInputGoodsRemarks;//商品备注是否录入

    //用于商品确认时，进行视频截图上传
    private boolean isOpenCameraFunction;
    /**
     * Plain flag with no default and no logic in this class.
     */
    private boolean isInWarehouse;

    /**
     * Plain int, so it reads 0 until set. Clearing camera data in the cache does not reset it.
     */
    private int cameraStyleType;//摄像机功能样式类型
    private String cameraPosition;//摄像机所属库位
    private String cameraType;//摄像机类型
    /**
     * The aisle ID and the aisle value are stored apart, and each has its own setter and getter.
     * Clearing camera data in the cache nulls both.
     */
    private String aisleId;//通道
    private String aisle;
    /**
     * Target and video positions have no defaults, so their getters can return null, for example
     * after the cache clears camera data.
     */
    private String toCameraPosition;//收货口
    private String videoPosition;//摄像位


    /**
     * Holds a serialized string as is. This bean never parses it, and clearing camera data sets it
     * to null.
     */
    private String cameraVideoPositionBeanJsonStr;
    //摄像机设置里打印标签为true
    private boolean printLabel;
    //摄像机设置里打印条码为true
    private boolean printBarCode;
    //摄像机设置中打印吊牌标签 默认为true
    private boolean printTagLabel=true;//默认为true

    /**
     * False unless set.
     */
    private boolean receiveByRecommendPosition;//根据推荐上架位进行收货


    /**
     * Starts true. If the JSON reader builds this bean through the no-argument constructor, a
     * stored JSON without this key also reads as true.
     */
    private boolean unitSwitch=true;//是否开启单位切换 默认开启

    //扫码模式 逐件扫描 总数扫描
    private String receiveScanMode;
    //多库位收货配置
    private boolean multiplePositions;

    //指定批次
    private boolean chooseAppointedBatch;

    // 显示入库信息    默认开启
    private boolean isShowInstorageInfo=true;
    // 显示入库类型
    private boolean isShowInstorageType=true;
    // 显示对应公司
    private boolean isShowCorrespondingCompany=true;
    // 显示申请时间
    private boolean isShowApplyTime=true;
    // 显示关联单号
    private boolean isShowRelNo;

    /**
     * Getter and setter drop the "is" prefix of the field, so bean-style access uses autoPrint
     * while Gson uses the field name.
     */
    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    public void setAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
    }

    public String getPrintOpp() {
        return printOpp;
    }

    public void setPrintOpp(String printOpp) {
        this.printOpp = printOpp;
    }

    public String getPrintOrderType() {
        return printOrderType;
    }

    public void setPrintOrderType(String printOrderType) {
        this.printOrderType = printOrderType;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public boolean isInputReceiptInformation() {
        return isInputReceiptInformation;
    }

    public void setInputReceiptInformation(boolean inputReceiptInformation) {
        isInputReceiptInformation = inputReceiptInformation;
    }

    public boolean isInputLogisticsCompany() {
        return isInputLogisticsCompany;
    }

    public void setInputLogisticsCompany(boolean inputLogisticsCompany) {
        isInputLogisticsCompany = inputLogisticsCompany;
    }

    public boolean isInputLogisticNo() {
        return isInputLogisticNo;
    }

    public void setInputLogisticNo(boolean inputLogisticNo) {
        isInputLogisticNo = inputLogisticNo;
    }

    public boolean isInputRemarks() {
        return isInputRemarks;
    }

    public void setInputRemarks(boolean inputRemarks) {
        isInputRemarks = inputRemarks;
    }

    public boolean isInputPostage() {
        return isInputPostage;
    }

    public void setInputPostage(boolean inputPostage) {
        isInputPostage = inputPostage;
    }

    public boolean isInputGoodsRemarks() {
        return isInputGoodsRemarks;
    }

    public void setInputGoodsRemarks(boolean inputGoodsRemarks) {
        isInputGoodsRemarks = inputGoodsRemarks;
    }

    public boolean isInWarehouse() {
        return isInWarehouse;
    }

    public void setInWarehouse(boolean inWarehouse) {
        isInWarehouse = inWarehouse;
    }

    public boolean isOpenCameraFunction() {
        return isOpenCameraFunction;
    }

    public void setOpenCameraFunction(boolean openCameraFunction) {
        isOpenCameraFunction = openCameraFunction;
    }

    /**
     * Turns null into an empty string, so callers need not check for null but cannot tell "never
     * set" from "set to empty".
     */
    @Override
    public String getCameraPosition() {
        return cameraPosition==null?"":cameraPosition;
    }

    public int getCameraStyleType() {
        return cameraStyleType;
    }

    public void setCameraStyleType(int cameraStyleType) {
        this.cameraStyleType = cameraStyleType;
    }

    @Override
    public String getCameraType() {
        // Null and empty both fall back to "网络摄像机", so this getter never returns an empty value.
        // The field still holds what was set.
        if (TextUtils.isEmpty(cameraType)) {
            return "网络摄像机";
        }
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    @Override
    public String getToCameraPosition() {
        return toCameraPosition;
    }

    public void setToCameraPosition(String toCameraPosition) {
        this.toCameraPosition = toCameraPosition;
    }

    @Override
    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
    }

    /**
     * Returns the raw field, with no default, unlike getCameraPosition.
     */
    @Override
    public String getAisle() {
        return aisle;
    }

    @Override
    public String getAisleId() {
        return aisleId;
    }

    public void setAisleId(String aisleId) {
        this.aisleId = aisleId;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    /**
     * Returns the stored string unparsed. It is null after camera data is cleared.
     */
    public String getCameraVideoPositionBeanJsonStr() {
        return cameraVideoPositionBeanJsonStr;
    }

    public void setCameraVideoPositionBeanJsonStr(String cameraVideoPositionBeanJsonStr) {
        this.cameraVideoPositionBeanJsonStr = cameraVideoPositionBeanJsonStr;
    }

    /**
     * False unless set. Clearing camera data keeps this flag and the barcode flag.
     */
    public boolean isPrintLabel() {
        return printLabel;
    }

    public void setPrintLabel(boolean printLabel) {
        this.printLabel = printLabel;
    }

    public boolean isPrintBarCode() {
        return printBarCode;
    }

    public void setPrintBarCode(boolean printBarCode) {
        this.printBarCode = printBarCode;
    }
    //摄像机设置中打印吊牌标签
    public boolean isPrintTagLabel() {
        return printTagLabel;
    }

    public void setPrintTagLabel(boolean printTagLabel) {
        this.printTagLabel = printTagLabel;
    }

    public boolean isReceiveByRecommendPosition() {
        return receiveByRecommendPosition;
    }

    public void setReceiveByRecommendPosition(boolean receiveByRecommendPosition) {
        this.receiveByRecommendPosition = receiveByRecommendPosition;
    }

    /**
     * Starts true, see the field.
     */
    public boolean isUnitSwitch() {
        return unitSwitch;
    }

    public void setUnitSwitch(boolean unitSwitch) {
        this.unitSwitch = unitSwitch;
    }

    public boolean isMultiplePositions() {
        return multiplePositions;
    }

    public void setMultiplePositions(boolean multiplePositions) {
        this.multiplePositions = multiplePositions;
    }

    /**
     * Null and empty both read as "逐件扫描". Storing any other text returns it unchanged.
     */
    public String getReceiveScanMode() {
        if (TextUtils.isEmpty(receiveScanMode)) {
            return "逐件扫描";
        } else {
            return receiveScanMode;
        }
    }

    public void setReceiveScanMode(String receiveScanMode) {
        this.receiveScanMode = receiveScanMode;
    }

    public boolean isChooseAppointedBatch() {
        return chooseAppointedBatch;
    }

    public void setChooseAppointedBatch(boolean chooseAppointedBatch) {
        this.chooseAppointedBatch = chooseAppointedBatch;
    }

    //显示入库信息

    public boolean isShowInstorageInfo() {
        return isShowInstorageInfo;
    }

    public void setShowInstorageInfo(boolean showInstorageInfo) {
        isShowInstorageInfo = showInstorageInfo;
    }

    public boolean isShowInstorageType() {
        return isShowInstorageType;
    }

    public void setShowInstorageType(boolean showInstorageType) {
        isShowInstorageType = showInstorageType;
    }

    public boolean isShowCorrespondingCompany() {
        return isShowCorrespondingCompany;
    }

    public void setShowCorrespondingCompany(boolean showCorrespondingCompany) {
        isShowCorrespondingCompany = showCorrespondingCompany;
    }

    public boolean isShowApplyTime() {
        return isShowApplyTime;
    }

    public void setShowApplyTime(boolean showApplyTime) {
        isShowApplyTime = showApplyTime;
    }

    /**
     * Relation number display starts false, unlike the other display flags.
     */
    public boolean isShowRelNo() {
        return isShowRelNo;
    }

    public void setShowRelNo(boolean showRelNo) {
        isShowRelNo = showRelNo;
    }
}
