/*
 * Settings bean for the inspection and shipping screens. It covers printing, boxing, packing
 * materials, weighing, camera, universal code, shipper and packer registration, labels and receive
 * scanning. PrintBeanCache stores it as JSON under several keys. It implements CameraBaseBean, so
 * camera code reads position, target position, type, video position and aisle through that
 * interface. Several string getters return a fixed default when the field is null or empty, so a
 * read value can differ from the stored one; the field itself stays null until a setter changes
 * it.
 */
package jky.df.pda.goodslocation.cache;

import android.text.TextUtils;

import df.jky.pda.common.bean.CameraBaseBean;

public class PrintBean implements CameraBaseBean {

    /**
     * 是否自动打印
     */
    private boolean isAutoPrint;
    /**
     * 打印时机
     */
    private String printOpp;
    /**
     * 打印单据的类型
     */
    private String printOrderType;
    /**
     * 是否加箱
     */
    private boolean isAddPack;

    /**
     * 箱码生成方式
     */
    private String packageCreateType;
    /**
     * 箱码生成方式名称
     */
    private String packageCreateTypeName;

    /**
     * 包材
     */
    private boolean isShowMaterials;

    /**
     * 是否显示发票信息
     */
    private boolean isShowInvoiceInfo;

    /**
     * String with no description; getMaterialsApply returns it exactly as stored, null included.
     */
    private String materialsApply;
    /**
     * 显示快捷码
     */
    private boolean isShowQuickCode = true;
    //补全码
    private String completeCheckingCode;
    // 拆箱码
    private String unpackingCode;

    //重置码
    private String resetCode;
    /**
     * 加箱打印模版
     */
    private String printPackType;

    /**
     * 显示货品数量
     */
    private boolean isShowGoodsNumber;

    /**
     * 显示验货数量
     */
    private boolean isShowInspectionCount;

    /**
     * 启用待处理单
     */
    private boolean enablePendingOrder;

    /**
     * 是否称重
     * */
    private boolean registerWieght;

    /**
     *  称重方式   手工输入 自动取值
     * */
    private String weightType;

    /**
     *  称重单位   g  kg  lb
     * */
    private String weightUnit;

    /**
     *  是否开启摄像头功能（拍照）
     * */
    private boolean isOpenCameraFunction;

    /**
     * 摄像头方向(前)
     */
    private String cameraPosition;

    /**
     * 摄像头方向(后)
     */
    private String toCameraPosition;

    /**
     * 摄像头类型(本地摄像头，网络摄像头)
     */
    private String cameraType;

    /**
     * 巡检摄像头方向
     */
    private String videoPosition;

    /**
     * 巡检通道
     */
    private String aisle;

    /**
     * 巡检通道Id
     */
    private String aisleId;

    /**
     * Holds JSON text as a plain string. This bean never parses it, and
     * PrintBeanCache.removeCamera clears it together with the other camera fields.
     */
    private String cameraVideoPositionBeanJsonStr;
    /**
     *  是否启用万能码功能
     * */
    private boolean isOpenUniversalCode;

    /**
     * 万能码
     */
    private String universalCode;

    /**
     * 是否登记包材
     */
    private boolean isRegisterMaterials;

    /**
     *  是否必须补录包材
     * */
    private boolean isMustRegisterMaterials;

    /**
     * 是否启用替换包材
     */
    private boolean isReplaceMaterials;

    /**
     * 是否填写验货数量
     */
    private boolean isFillingCount;

    /**
     * 是否显示货品名称类型
     */
    private boolean isShowGoodsNameType;

    /**
     * 货品名称来源
     */
    private String goodsNameSource;

    /**
     * 是否登记发货人信息
     */
    private boolean isRegisterShipper;

    /**
     * 发货人登记方式
     */
    private String registerShipperType;

    /**
     * 是否登记打包员信息
     */
    private boolean isRegisterPacker;

    /**
     * 打包员登记方式
     */
    private String registerPackerType;

    /**
     * 是否打印标签
     */
    private boolean isPrintLabel;

    /**
     * 打印标签时机
     */
    private String printLabelOpp;

    /**
     * 打印包裹标签规则
     */
    private String printLabelRules;

    /**
     * 是否上传现场照片
     */
    private boolean takePicture;
    /**
     * 拆箱
     */
    private boolean unboxing;

    /**
     * 展示工种标签
     */
    private boolean showJobTag;
    /**
     * 是否展示货品内码
     */
    private boolean isShowGoodsMark;

    /**
     * 打印标签类型
     */
    private String printLabelType;

    /**
     * 调换批次
     */
    private boolean exchangeBatch;

    /**
     * 收货扫描方式
     */
    private String receiveScanMode;


    /**
     * Starts false on a new bean; neither this class nor PrintBeanCache's defaults turn it on.
     */
    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    public void setAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
    }

    /**
     * PrintBeanCache's default bean sets "开始验货". A bean read from stored JSON keeps whatever was
     * saved, null included, because this getter has no fallback.
     */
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

    /**
     * When true and the package create type is empty, PrintBeanCache.getPrint fills in "自动生成" and
     * its resource name on read. With boxing off, an empty type is left as is.
     */
    public boolean isAddPack() {
        return isAddPack;
    }

    public void setAddPack(boolean addPack) {
        isAddPack = addPack;
    }

    /**
     * Returns the raw value. The "自动生成" default comes from PrintBeanCache, not from this getter,
     * so a bean built directly can return null.
     */
    public String getPackageCreateType() {
        return packageCreateType;
    }

    public void setPackageCreateType(String packageCreateType) {
        this.packageCreateType = packageCreateType;
    }

    /**
     * Display name paired with packageCreateType. The two are set separately, so callers must
     * update both together, as PrintBeanCache does, or the shown name and the stored type can
     * disagree.
     */
    public String getPackageCreateTypeName() {
        return packageCreateTypeName;
    }

    public void setPackageCreateTypeName(String packageCreateTypeName) {
        this.packageCreateTypeName = packageCreateTypeName;
    }

    public boolean isShowMaterials() {
        return isShowMaterials;
    }

    public void setShowMaterials(boolean showMaterials) {
        isShowMaterials = showMaterials;
    }

    public boolean isShowInvoiceInfo() {
        return isShowInvoiceInfo;
    }

    public void setShowInvoiceInfo(boolean showInvoiceInfo) {
        isShowInvoiceInfo = showInvoiceInfo;
    }

    public String getMaterialsApply() {
        return materialsApply;
    }

    public void setMaterialsApply(String materialsApply) {
        this.materialsApply = materialsApply;
    }


    /**
     * The only field that starts true on a new bean, so quick codes show unless a caller turns
     * them off.
     */
    public boolean isShowQuickCode() {
        return isShowQuickCode;
    }

    public void setShowQuickCode(boolean showQuickCode) {
        isShowQuickCode = showQuickCode;
    }


    /**
     * The checking, unpacking and reset codes are returned exactly as stored and may be null.
     * Unlike getUniversalCode, there is no fallback to an empty string.
     */
    public String getCompleteCheckingCode() {
        return completeCheckingCode;
    }

    public void setCompleteCheckingCode(String completeCheckingCode) {
        this.completeCheckingCode = completeCheckingCode;
    }

    public String getUnpackingCode() {
        return unpackingCode;
    }

    public void setUnpackingCode(String unpackingCode) {
        this.unpackingCode = unpackingCode;
    }

    public String getResetCode() {
        return resetCode;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public String getPrintPackType() {
        return printPackType;
    }

    public void setPrintPackType(String printPackType) {
        this.printPackType = printPackType;
    }

    /**
     * Starts false on a new bean, as do the other display and registration flags without an
     * initialiser.
     */
    public boolean isShowGoodsNumber() {
        return isShowGoodsNumber;
    }

    public void setShowGoodsNumber(boolean showGoodsNumber) {
        isShowGoodsNumber = showGoodsNumber;
    }

    public boolean isShowInspectionCount() {
        return isShowInspectionCount;
    }

    public void setShowInspectionCount(boolean showInspectionCount) {
        isShowInspectionCount = showInspectionCount;
    }

    public boolean isEnablePendingOrder() {
        return enablePendingOrder;
    }

    public void setEnablePendingOrder(boolean enablePendingOrder) {
        this.enablePendingOrder = enablePendingOrder;
    }

    /**
     * Turns weighing on or off; it is kept separately from the mode and unit, which still return
     * defaults when weighing is off.
     */
    public boolean isRegisterWieght() {
        return registerWieght;
    }

    public void setRegisterWieght(boolean registerWieght) {
        this.registerWieght = registerWieght;
    }

    /**
     * Null or empty gives "手工输入", so callers always get a weighing mode. For example, a bean whose
     * stored JSON has no weight type reads back as manual input.
     */
    public String getWeightType() {
        if (TextUtils.isEmpty(weightType)) {
            return "手工输入";
        } else {
            return weightType;
        }
    }

    public void setWeightType(String weightType) {
        this.weightType = weightType;
    }

    /**
     * Null or empty gives "g". The setter stores any string unchecked, so a value outside g, kg
     * and lb passes straight through.
     */
    public String getWeightUnit() {
        if (TextUtils.isEmpty(weightUnit)){
           return "g";
        }
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public boolean isOpenCameraFunction() {
        return isOpenCameraFunction;
    }

    public void setOpenCameraFunction(boolean openCameraFunction) {
        isOpenCameraFunction = openCameraFunction;
    }

    /**
     * Null becomes an empty string, so CameraBaseBean callers get a non-null value. removeCamera
     * sets the field to null, which reads back here as "".
     */
    @Override
    public String getCameraPosition() {
        return cameraPosition == null ? "" : cameraPosition;
    }

    /**
     * Unlike getCameraPosition, this returns null when unset, so interface callers must handle
     * null for the target position.
     */
    @Override
    public String getToCameraPosition(){
       return toCameraPosition;
    }

    public void setToCameraPosition(String toCameraPosition){
        this.toCameraPosition = toCameraPosition;
    }

    /**
     * Null or empty gives "网络摄像机", so a bean with no camera type, including one cleared by
     * removeCamera, reads as the network camera option.
     */
    @Override
    public String getCameraType() {
        if (TextUtils.isEmpty(cameraType)){
            return "网络摄像机";
        }
        return cameraType;
    }

    public void setCameraType(String cameraType){
        this.cameraType = cameraType;
    }

    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * Returned raw and may be null, for example after removeCamera clears it.
     */
    @Override
    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
    }

    /**
     * Returned raw and may be null. removeCamera clears it but leaves aisleId unchanged, so the
     * two can disagree afterwards.
     */
    @Override
    public String getAisle() {
        return aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    /**
     * Returned raw. removeCamera does not clear it, so an old aisle id can remain after the camera
     * settings are removed.
     */
    @Override
    public String getAisleId() {
        return aisleId;
    }

    public void setAisleId(String aisleId) {
        this.aisleId = aisleId;
    }

    /**
     * This bean holds the text only; any caller that needs the structure must parse it.
     */
    public String getCameraVideoPositionBeanJsonStr() {
        return cameraVideoPositionBeanJsonStr;
    }

    public void setCameraVideoPositionBeanJsonStr(String cameraVideoPositionBeanJsonStr) {
        this.cameraVideoPositionBeanJsonStr = cameraVideoPositionBeanJsonStr;
    }

    /**
     * Stored separately from the code itself, so the feature can be on while getUniversalCode
     * returns "".
     */
    public boolean isOpenUniversalCode() {
        return isOpenUniversalCode;
    }

    public void setOpenUniversalCode(boolean openUniversalCode) {
        isOpenUniversalCode = openUniversalCode;
    }

    /**
     * Only null is replaced by "", and any other value, empty included, is returned unchanged, so
     * the result is never null.
     */
    public String getUniversalCode() {
        if (universalCode==null){
            return "";
        }
        return universalCode;
    }

    public void setUniversalCode(String universalCode) {
        this.universalCode = universalCode;
    }

    /**
     * Kept apart from isMustRegisterMaterials; this bean does not stop "must register" being true
     * while registration is off.
     */
    public boolean isRegisterMaterials() {
        return isRegisterMaterials;
    }

    public void setRegisterMaterials(boolean registerMaterials) {
        isRegisterMaterials = registerMaterials;
    }

    public boolean isMustRegisterMaterials() {
        return isMustRegisterMaterials;
    }

    public void setMustRegisterMaterials(boolean mustRegisterMaterials) {
        isMustRegisterMaterials = mustRegisterMaterials;
    }

    public boolean isReplaceMaterials() {
        return isReplaceMaterials;
    }

    public void setReplaceMaterials(boolean replaceMaterials) {
        isReplaceMaterials = replaceMaterials;
    }

    /**
     * Starts false on a new bean; no default here or in PrintBeanCache turns it on.
     */
    public boolean isFillingCount() {
        return isFillingCount;
    }

    public void setFillingCount(boolean fillingCount) {
        isFillingCount = fillingCount;
    }

    public boolean isShowGoodsNameType() {
        return isShowGoodsNameType;
    }

    public void setShowGoodsNameType(boolean showGoodsNameType) {
        isShowGoodsNameType = showGoodsNameType;
    }

    /**
     * Returned raw with no default, unlike most of the other string settings, so it may be null.
     */
    public String getGoodsNameSource() {
        return goodsNameSource;
    }

    public void setGoodsNameSource(String goodsNameSource) {
        this.goodsNameSource = goodsNameSource;
    }

    public boolean isRegisterShipper() {
        return isRegisterShipper;
    }

    public void setRegisterShipper(boolean registerShipper) {
        isRegisterShipper = registerShipper;
    }

    /**
     * Null or empty gives "手工选择", so a shipper registration mode is always reported even when
     * shipper registration is off.
     */
    public String getRegisterShipperType() {
        if (TextUtils.isEmpty(registerShipperType)) {
            return "手工选择";
        } else {
            return registerShipperType;
        }
    }

    public void setRegisterShipperType(String registerShipperType) {
        this.registerShipperType = registerShipperType;
    }

    public boolean isRegisterPacker() {
        return isRegisterPacker;
    }

    public void setRegisterPacker(boolean registerPacker) {
        isRegisterPacker = registerPacker;
    }

    /**
     * Same fallback as the shipper type: null or empty gives "手工选择".
     */
    public String getRegisterPackerType() {
        if (TextUtils.isEmpty(registerPackerType)){
            return "手工选择";
        }else {
            return registerPackerType;
        }
    }

    public void setRegisterPackerType(String registerPackerType) {
        this.registerPackerType = registerPackerType;
    }

    public boolean isPrintLabel() {
        return isPrintLabel;
    }

    public void setPrintLabel(boolean printLabel) {
        isPrintLabel = printLabel;
    }

    /**
     * Null or empty gives "验货完成" as the label printing moment.
     */
    public String getPrintLabelOpp() {
        if (TextUtils.isEmpty(printLabelOpp)){
            return "验货完成";
        }else {
            return printLabelOpp;
        }
    }

    public void setPrintLabelOpp(String printLabelOpp) {
        this.printLabelOpp = printLabelOpp;
    }

    /**
     * Null or empty gives "打印全部" as the package label rule.
     */
    public String getPrintLabelRules() {
        if (TextUtils.isEmpty(printLabelRules)){
            return "打印全部";
        }else {
            return printLabelRules;
        }
    }

    public void setPrintLabelRules(String printLabelRules) {
        this.printLabelRules = printLabelRules;
    }

    /**
     * Returned raw with no default, so it may be null even when label printing is on.
     */
    public String getPrintLabelType() {
        return printLabelType;
    }

    public void setPrintLabelType(String printLabelType) {
        this.printLabelType = printLabelType;
    }

    /**
     * Starts false on a new bean; this bean has no default that enables it.
     */
    public boolean isTakePicture() {
        return takePicture;
    }

    public void setTakePicture(boolean takePicture) {
        this.takePicture = takePicture;
    }

    public boolean isUnboxing() {
        return unboxing;
    }

    public void setUnboxing(boolean unboxing) {
        this.unboxing = unboxing;
    }

    public boolean isShowJobTag() {
        return showJobTag;
    }

    public void setShowJobTag(boolean showJobTag) {
        this.showJobTag = showJobTag;
    }

    /**
     * Starts false on a new bean; this bean sets no default for it.
     */
    public boolean isExchangeBatch() {
        return exchangeBatch;
    }

    public void setExchangeBatch(boolean exchangeBatch) {
        this.exchangeBatch = exchangeBatch;
    }

    public boolean isShowGoodsMark() {
        return isShowGoodsMark;
    }

    public void setShowGoodsMark(boolean showGoodsMark) {
        isShowGoodsMark = showGoodsMark;
    }

    /**
     * Null or empty gives "逐件扫描" as the receive scan mode.
     */
    public String getReceiveScanMode() {
        if (TextUtils.isEmpty(receiveScanMode)){
            return "逐件扫描";
        }else {
            return receiveScanMode;
        }
    }

    public void setReceiveScanMode(String receiveScanMode) {
        this.receiveScanMode = receiveScanMode;
    }
}
