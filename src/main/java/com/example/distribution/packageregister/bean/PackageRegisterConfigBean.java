/*
 * Holds the packing-station settings as a data-binding observable. Each @Bindable getter feeds
 * bound views, and its setter calls notifyPropertyChanged with the matching BR id so those views
 * refresh. Several string getters fill in a default when the stored value is empty and write it
 * back into the field, so the first read fixes the value for later reads. The same object also
 * answers the IScanType scan switches and the CameraBaseBean camera queries, whose setters fire no
 * change events. The transient *Name strings sit beside the choice fields and are kept only in
 * memory.
 */
package com.example.distribution.packageregister.bean;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;
import com.example.distribution.util.scantype.IScanType;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.CameraBaseBean;

/**
 *   包装台参数配置
 */
public class PackageRegisterConfigBean extends BaseObservable implements IScanType, CameraBaseBean {

    /**
     * Read through isAutoCleatOrderNums; data binding drops the "is" of a boolean getter, so the
     * BR id is autoCleatOrderNums.
     */
    private boolean isAutoCleatOrderNums;                   //自动清空条数

    private boolean recordDistribution;                     //记录装配

    private boolean recordPackMaterial;                     //记录耗材

    private boolean scanAndReplaceMaterial;                 //扫码替换耗材

    private String userId;                                  //登陆用户id

    private String packerName;                              //包装台名称

    private String packerId;                                //包装台id

    /**
     * An int that stays 0 until setPackageOrderNumbers is called; unlike the string settings, its
     * getter applies no default.
     */
    private int packageOrderNumbers;                        //包装执行单

    private boolean isRegisteredVolume;                     //登记体积

    /**
     * Its getter defaults it only when null, so an empty string set here is returned as is, unlike
     * the other defaulted strings.
     */
    private String calVolumeType;                           //计算体积方式

    /**
     * Transient, so serializers that honour the modifier skip it. Setting calVolumeType does not
     * change it, nor the other way round.
     */
    private transient String calVolumeTypeName;

    /**
     * Its getter applies no default, so it reads as null until set.
     */
    private String getVolumeSizeType;                       //获取体积的方式

    private transient String getVolumeSizeTypeName;

    private String registeredvolumeType;                    //登记体积的方式

    private transient String registeredVolumeTypeName;

    private boolean isShowLogisticsInfo;                    //物流信息

    private boolean isAutoConfirm;                          //物流信息自动确认

    /**
     * Read through getCameraPosition, which turns null or empty into "" without storing it.
     */
    private String cameraPosition;                          //摄像头位置

    /**
     * Read through getCameraType, which reports a default when empty but leaves this field
     * unchanged.
     */
    private String cameraType;                              //摄像头类型

    private boolean isOpenCameraFunction;                   //是否打开摄像头功能

    /**
     * Defaulted to "g" on first read when null or empty.
     */
    private String weightUnitType;                          //重量单位类型

    private transient String weightUnitTypeName;            // 重量单位

    /**
     * Returns false whenever PdaTypeUtil.isWdgjNormal() is true, whatever the field holds. So
     * setAssignOwner(true) followed by a read can still give false, while the field keeps true.
     */
    @Bindable
    public boolean isAssignOwner() {
        return !PdaTypeUtil.isWdgjNormal() && assignOwner;
    }

    public void setAssignOwner(boolean assignOwner) {
        this.assignOwner = assignOwner;
        notifyPropertyChanged(BR.assignOwner);
    }

    @Bindable
    public String getAssignOwnerType() {
        // A null or empty value is replaced by "固定货主" and stored back without a change event. For
        // example, after setAssignOwnerType("") the next read returns "固定货主", and so does every
        // later read.
        if (TextUtils.isEmpty(assignOwnerType)) {
            assignOwnerType = "固定货主";
        }
        return assignOwnerType;
    }

    public void setAssignOwnerType(String assignOwnerType) {
        this.assignOwnerType = assignOwnerType;
        notifyPropertyChanged(BR.assignOwnerType);
    }

    @Bindable
    public String getGetWeightType() {
        // Same store-on-read default as getAssignOwnerType, here "自动称重"; the write-back fires no
        // notification.
        if (TextUtils.isEmpty(getWeightType)) {
            getWeightType = "自动称重";
        }
        return getWeightType;
    }

    public void setGetWeightType(String getWeightType) {
        this.getWeightType = getWeightType;
        notifyPropertyChanged(BR.getWeightType);
    }

    @Bindable
    public boolean isRecordPostFee() {
        return isRecordPostFee;
    }

    public void setRecordPostFee(boolean recordPostFee) {
        isRecordPostFee = recordPostFee;
        notifyPropertyChanged(BR.recordPostFee);
    }

    @Bindable
    public String getRecordPostFeeType() {
        // A null or empty value becomes "自动计算" and is kept in the field from then on.
        if (TextUtils.isEmpty(recordPostFeeType)) {
            recordPostFeeType = "自动计算";
        }
        return recordPostFeeType;
    }

    public void setRecordPostFeeType(String recordPostFeeType) {
        this.recordPostFeeType = recordPostFeeType;
        notifyPropertyChanged(BR.recordPostFeeType);
    }

    @Bindable
    public boolean isShowLogisticsInfo() {
        return isShowLogisticsInfo;
    }

    public void setShowLogisticsInfo(boolean showLogisticsInfo) {
        isShowLogisticsInfo = showLogisticsInfo;
        notifyPropertyChanged(BR.showLogisticsInfo);
    }

    @Bindable
    public boolean isAutoConfirm() {
        return isAutoConfirm;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        isAutoConfirm = autoConfirm;
        notifyPropertyChanged(BR.autoConfirm);
    }

    @Bindable
    public boolean isAutoCleatOrderNums() {
        return isAutoCleatOrderNums;
    }

    public void setAutoCleatOrderNums(boolean autoCleatOrderNums) {
        isAutoCleatOrderNums = autoCleatOrderNums;
        notifyPropertyChanged(BR.autoCleatOrderNums);
    }

    @Bindable
    public boolean isRecordDistribution() {
        return recordDistribution;
    }

    public void setRecordDistribution(boolean recordDistribution) {
        this.recordDistribution = recordDistribution;
        notifyPropertyChanged(BR.recordDistribution);
    }

    @Bindable
    public boolean isRecordPackMaterial() {
        return recordPackMaterial;
    }

    public void setRecordPackMaterial(boolean recordPackMaterial) {
        this.recordPackMaterial = recordPackMaterial;
        notifyPropertyChanged(BR.recordPackMaterial);
    }

    @Bindable
    public boolean isScanAndReplaceMaterial() {
        return scanAndReplaceMaterial;
    }

    public void setScanAndReplaceMaterial(boolean scanAndReplaceMaterial) {
        this.scanAndReplaceMaterial = scanAndReplaceMaterial;
        notifyPropertyChanged(BR.scanAndReplaceMaterial);
    }

    @Bindable
    public boolean isRecordWeight() {
        return recordWeight;
    }

    public void setRecordWeight(boolean recordWeight) {
        this.recordWeight = recordWeight;
        notifyPropertyChanged(BR.recordWeight);
    }

    @Bindable
    public String getPackMaterialType() {
        // A null or empty value becomes "扫码录入单个" and is kept in the field.
        if (TextUtils.isEmpty(packMaterialType)) {
            packMaterialType = "扫码录入单个";
        }
        return packMaterialType;
    }

    public void setPackMaterialType(String packMaterialType) {
        this.packMaterialType = packMaterialType;
        notifyPropertyChanged(BR.packMaterialType);
    }

    /**
     * Returns whatever was last set; nothing in this class derives it from getWeightType, so the
     * two can disagree.
     */
    @Bindable
    public String getGetWeightTypeName() {
        return getWeightTypeName;
    }

    public void setGetWeightTypeName(String getWeightTypeName) {
        this.getWeightTypeName = getWeightTypeName;
        notifyPropertyChanged(BR.getWeightTypeName);
    }

    @Bindable
    public String getRecordPostFeeTypeName() {
        return recordPostFeeTypeName;
    }

    public void setRecordPostFeeTypeName(String recordPostFeeTypeName) {
        this.recordPostFeeTypeName = recordPostFeeTypeName;
        notifyPropertyChanged(BR.recordPostFeeTypeName);
    }

    @Bindable
    public String getPackMaterialTypeName() {
        return packMaterialTypeName;
    }

    public void setPackMaterialTypeName(String packMaterialTypeName) {
        this.packMaterialTypeName = packMaterialTypeName;
        notifyPropertyChanged(BR.packMaterialTypeName);
    }

    @Bindable
    public String getAssignOwnerTypeName() {
        return assignOwnerTypeName;
    }

    public void setAssignOwnerTypeName(String assignOwnerTypeName) {
        this.assignOwnerTypeName = assignOwnerTypeName;
        notifyPropertyChanged(BR.assignOwnerTypeName);
    }

    @Bindable
    public boolean isRecommendPackMaterial() {
        return recommendPackMaterial;
    }

    public void setRecommendPackMaterial(boolean recommendPackMaterial) {
        this.recommendPackMaterial = recommendPackMaterial;
        notifyPropertyChanged(BR.recommendPackMaterial);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPackerName() {
        return packerName;
    }

    public void setPackerName(String packerName) {
        this.packerName = packerName;
    }

    public String getPackerId() {
        return packerId;
    }

    public void setPackerId(String packerId) {
        this.packerId = packerId;
    }

    @Bindable
    public String getWeightUnitType() {
        // After a read, the field itself holds "g" if it was unset, so later serialization of the
        // field sees "g", not null.
        if (TextUtils.isEmpty(weightUnitType)) {
            weightUnitType = "g";
        }
        return weightUnitType;
    }

    public void setWeightUnitType(String weightUnitType) {
        this.weightUnitType = weightUnitType;
        notifyPropertyChanged(BR.weightUnitType);
    }


    @Bindable
    public String getWeightUnitTypeName() {
        return weightUnitTypeName;
    }

    public void setWeightUnitTypeName(String weightUnitTypeName) {
        this.weightUnitTypeName = weightUnitTypeName;
        notifyPropertyChanged(BR.weightUnitTypeName);
    }

    /**
     * Changes notify BR.packageOrderNumbers so a bound counter redraws.
     */
    @Bindable
    public int getPackageOrderNumbers() {
        return packageOrderNumbers;
    }

    public void setPackageOrderNumbers(int packageOrderNumbers) {
        this.packageOrderNumbers = packageOrderNumbers;
        notifyPropertyChanged(BR.packageOrderNumbers);
    }

    @Bindable
    public boolean isRegisteredVolume() {
        return isRegisteredVolume;
    }

    public void setRegisteredVolume(boolean registeredVolume) {
        isRegisteredVolume = registeredVolume;
        notifyPropertyChanged(BR.registeredVolume);
    }

    @Bindable
    public String getCalVolumeType() {
        // Checks only null, not empty: setCalVolumeType("") reads back "", while null reads back
        // "直接登记".
        if (calVolumeType == null) {
            calVolumeType = "直接登记";
        }
        return calVolumeType;
    }

    public void setCalVolumeType(String calVolumeType) {
        this.calVolumeType = calVolumeType;
        notifyPropertyChanged(BR.calVolumeType);
    }

    @Bindable
    public String getCalVolumeTypeName() {
        return calVolumeTypeName;
    }

    public void setCalVolumeTypeName(String calVolumeTypeName) {
        this.calVolumeTypeName = calVolumeTypeName;
        notifyPropertyChanged(BR.calVolumeTypeName);
    }

    @Bindable
    public String getGetVolumeSizeType() {
        // Returned raw, so callers must handle null.
        return getVolumeSizeType;
    }

    public void setGetVolumeSizeType(String getVolumeSizeType) {
        this.getVolumeSizeType = getVolumeSizeType;
        notifyPropertyChanged(BR.getVolumeSizeType);
    }

    @Bindable
    public String getGetVolumeSizeTypeName() {
        return getVolumeSizeTypeName;
    }

    public void setGetVolumeSizeTypeName(String getVolumeSizeTypeName) {
        this.getVolumeSizeTypeName = getVolumeSizeTypeName;
        notifyPropertyChanged(BR.getVolumeSizeTypeName);
    }

    @Bindable
    public String getRegisteredvolumeType() {
        // A null or empty value becomes "手工输入" and is stored; note the lower-case "v" in this
        // name, which differs from getRegisteredVolumeTypeName.
        if (TextUtils.isEmpty(registeredvolumeType)) {
            registeredvolumeType = "手工输入";
        }
        return registeredvolumeType;
    }

    public void setRegisteredvolumeType(String registeredvolumeType) {
        this.registeredvolumeType = registeredvolumeType;
        notifyPropertyChanged(BR.registeredvolumeType);
    }

    @Bindable
    public String getRegisteredVolumeTypeName() {
        return registeredVolumeTypeName;
    }

    public void setRegisteredVolumeTypeName(String registeredVolumeTypeName) {
        this.registeredVolumeTypeName = registeredVolumeTypeName;
        notifyPropertyChanged(BR.registeredVolumeTypeName);
    }

    @Bindable
    public boolean isOpenCameraFunction() {
        return isOpenCameraFunction;
    }

    public void setOpenCameraFunction(boolean openCameraFunction) {
        isOpenCameraFunction = openCameraFunction;
        notifyPropertyChanged(BR.openCameraFunction);
    }

    @Bindable
    @Override
    public String getCameraPosition() {
        // Implements CameraBaseBean; a null field reads as "" on every call because nothing is
        // written back.
        if (TextUtils.isEmpty(cameraPosition)) {
            return "";
        }
        return cameraPosition;
    }

    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
        notifyPropertyChanged(BR.cameraPosition);
    }

    @Bindable
    @Override
    public String getCameraType() {
        // Returns "网络摄像机" for null or empty without storing it, so the raw field stays empty while
        // readers see the default.
        if (TextUtils.isEmpty(cameraType)) {
            return "网络摄像机";
        }
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
        notifyPropertyChanged(BR.cameraType);
    }

    /**
     * Declared after the accessors that use it, which Java allows. Read through isAssignOwner,
     * which can mask a true value.
     */
    private boolean assignOwner;                            //指定货主

    private String assignOwnerType;                         //指定的货主类型

    private transient String assignOwnerTypeName;           //指定的货主名称

    private String getWeightType;                           //获取重量

    private transient String getWeightTypeName;             //获取重量的值

    /**
     * Boolean field whose name matches its getter; setRecordPostFee assigns it from a parameter
     * named without "is".
     */
    private boolean isRecordPostFee;                        //记录邮费

    private String recordPostFeeType;                       //记录邮费的方式

    private transient String recordPostFeeTypeName;         //记录邮费的方式名称

    private String packMaterialType;                        //耗材录入方式

    private transient String packMaterialTypeName;          //耗材录入方式名称

    private boolean recordWeight;                           //记录重量

    /**
     * Plain boolean, false until set; exposed and notified as BR.recommendPackMaterial.
     */
    private boolean recommendPackMaterial;

    /**
     * Scan switches for IScanType: all start true except canScanInnerLogistic and
     * canScanSummaryBatch, which start false.
     */
    private boolean canScanSender = true;                   //包裹标

    private boolean canScanLogistic = true;                 //快递

    private boolean canScanAssociate = true;                //格口

    private boolean canScanWave = true;                     //播种

    private boolean canScanCart = true;                     //拣货车

    private boolean canScanPack = true;                     //批次

    private boolean canScanInnerLogistic = false;           //内部物流挂签

    private boolean canScanPlatOder = true;                 //平台订单

    private boolean canScanSummaryBatch = false;

    /**
     * The IScanType accessors are plain reads and writes with no change events, so toggling one
     * does not refresh bound views.
     */
    @Override
    public boolean isCanScanSender() {
        return canScanSender;
    }

    @Override
    public void setCanScanSender(boolean canScanSender) {
        this.canScanSender = canScanSender;
    }

    @Override
    public boolean isCanScanLogistic() {
        return canScanLogistic;
    }

    @Override
    public void setCanScanLogistic(boolean canScanLogistic) {
        this.canScanLogistic = canScanLogistic;
    }

    @Override
    public boolean isCanScanAssociate() {
        return canScanAssociate;
    }

    @Override
    public void setCanScanAssociate(boolean canScanAssociate) {
        this.canScanAssociate = canScanAssociate;
    }

    @Override
    public boolean isCanScanWave() {
        return canScanWave;
    }

    @Override
    public void setCanScanWave(boolean canScanWave) {
        this.canScanWave = canScanWave;
    }

    @Override
    public boolean isCanScanCart() {
        return canScanCart;
    }

    @Override
    public void setCanScanCart(boolean canScanCart) {
        this.canScanCart = canScanCart;
    }

    @Override
    public boolean isCanScanPack() {
        return canScanPack;
    }

    @Override
    public void setCanScanPack(boolean canScanPack) {
        this.canScanPack = canScanPack;
    }

    @Override
    public boolean isCanScanInnerLogistic() {
        return canScanInnerLogistic;
    }

    @Override
    public void setCanScanInnerLogistic(boolean canScanInnerLogistic) {
        this.canScanInnerLogistic = canScanInnerLogistic;
    }

    @Override
    public boolean isCanScanPlatOder() {
        return canScanPlatOder;
    }

    @Override
    public void setCanScanPlatOder(boolean canScanPlatOder) {
        this.canScanPlatOder = canScanPlatOder;
    }

    @Override
    public boolean isCanScanSummaryBatch() {
        return canScanSummaryBatch;
    }

    @Override
    public void setCanScanSummaryBatch(boolean canScanSummaryBatch) {
        this.canScanSummaryBatch = canScanSummaryBatch;
    }

    /**
     * The camera link fields have no defaults, so their CameraBaseBean getters can return null,
     * unlike getCameraPosition and getCameraType.
     */
    private String toCameraPosition;                        //去摄像头位置

    private String videoPosition; // 视频摄像头标识

    private String aisle;       // 视频摄像头名称

    private String aisleId;     // 视频摄像头ID

    /**
     * Held as a JSON string; nothing in this class parses it or keeps it in step with the other
     * camera fields.
     */
    private String cameraVideoPositionBeanJsonStr;      //包装台摄像头信息（json string）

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

    @Override
    public String getAisle() {
        return aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    @Override
    public String getAisleId(){
        return aisleId;
    }

    public void setAisleId(String aisleId) {
        this.aisleId = aisleId;
    }

    public String getCameraVideoPositionBeanJsonStr() {
        return cameraVideoPositionBeanJsonStr;
    }

    public void setCameraVideoPositionBeanJsonStr(String cameraVideoPositionBeanJsonStr) {
        this.cameraVideoPositionBeanJsonStr = cameraVideoPositionBeanJsonStr;
    }
}
