/*
 * Holds the weigh-registration settings as an observable data-binding model, and also acts as the
 * scan-type and camera settings source through IScanType and CameraBaseBean. Most option getters
 * are @Bindable, and their setters call notifyPropertyChanged with the matching generated BR id,
 * so views bound to them refresh on each change. Several string getters replace an empty value
 * with a default label on read. The transient *Name fields are display labels kept beside the
 * stored values. The scan-permission flags and the toCameraPosition, video position, aisle and
 * JSON fields are plain properties whose setters fire no change notification.
 */
package com.example.distribution.weighregister.bean;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;
import com.example.distribution.util.scantype.IScanType;

import df.jky.pda.common.bean.CameraBaseBean;

/**
 * A new instance starts with all boolean options false except the scan flags, and with string
 * options null until they are set or read through their defaulting getters.
 */
public class WeighRegisterSetBean extends BaseObservable implements IScanType, CameraBaseBean {
    /**
     * 获取称重方式
     */
    private String getWeightType;
    /**
     * Transient, so Java serialization and JSON serializers that honour the modifier leave this
     * display label out; after a round trip through such a serializer it comes back null and must
     * be set again.
     */
    private transient String getWeightTypeName;
    /**
     * 是否录入邮费bool
     */
    private boolean isRecordPostFee;
    /**
     * 录入邮费来源
     */
    private String recordPostFeeType;
    /**
     * Transient display label paired with recordPostFeeType, dropped by serialization the same way
     * as getWeightTypeName.
     */
    private transient String recordPostFeeTypeName;
    /**
     * 是否显示物流信息
     */
    private boolean isShowLogisticsInfo;
    /**
     * 订单称重完自动确认bool
     */
    private boolean isAutoConfirm;
    /**
     * 录入订单完成后是否自动清空订单号bool
     */
    private boolean isAutoCleatOrderNums;
    /**
     * 重量单位（默认 g）
     */
    private String weightUnitType;
    private transient String weightUnitTypeName;
    /**
     * 是否录入体积bool
     */
    private boolean isRegisteredVolume;
    /**
     * 录入体积方式
     */
    private String registeredvolumeType;
    /**
     * Transient display label; note the upper-case V here against the lower-case v in
     * registeredvolumeType.
     */
    private transient String registeredVolumeTypeName;


    /**
     * 是否开启摄像头功能 bool
     */
    private boolean isOpenCameraFunction;
    /**
     * 摄像头位置
     */
    private String cameraPosition;
    /**
     * 播放摄像头位置
     */
    private String toCameraPosition;
    /**
     * 摄像头类型（默认 网络摄像机）
     */
    private String cameraType;

    /**
     * json string
     */
    private String cameraVideoPositionBeanJsonStr;


    /**
     * 是否录入辅材（复核）
     */
    private boolean recordPackMaterial;

    /**
     * 是否扫描替换辅材（复核）
     */
    private boolean scanAndReplaceMaterial;

    /**
     * 辅材录入模式（默认 扫码录入单个）
     */
    private String packMaterialType;
    /**
     * Transient display label paired with packMaterialType.
     */
    private transient String packMaterialTypeName;
    /**
     * 快递单录入后是否推荐辅材
     */
    private boolean recommendPackMaterial;


    /**
     * 是否录入称重人
     */
    private boolean registeredWeightPerson;


    /**
     * 是否可以通过扫描发货人编码进行选择
     */
    private boolean canScanSender = true;

    /**
     * 指定物流商扫描
     */
    private boolean canScanLogistic = true;
    /**
     * 订单扫描
     */
    private boolean canScanAssociate = true;
    /**
     * 波次扫描
     */
    private boolean canScanWave = true;
    /**
     * 笼车扫描
     */
    private boolean canScanCart = true;
    /**
     * 扫包装的快递单号
     */
    private boolean canScanPack = true;
    /**
     * 扫内部物流单号
     */
    private boolean canScanInnerLogistic = false;
    /**
     * 扫包装的平台订单号
     */
    private boolean canScanPlatOder = true;

    /**
     * An empty value (null or "") is replaced by "自动称重" and written back into the field, so after
     * the first read the bean holds the default; that write-back itself calls no
     * notifyPropertyChanged.
     */
    @Bindable
    public String getGetWeightType() {
        if (TextUtils.isEmpty(getWeightType)) {
            getWeightType = "自动称重";
        }
        return getWeightType;
    }

    /**
     * Passing null or "" is allowed, because the next getGetWeightType call turns it back into the
     * default. The id BR.getWeightType is what data binding derives from the getter name
     * getGetWeightType by dropping one "get" prefix.
     */
    public void setGetWeightType(String getWeightType) {
        this.getWeightType = getWeightType;
        notifyPropertyChanged(BR.getWeightType);
    }

    @Bindable
    public boolean isRecordPostFee() {
        return isRecordPostFee;
    }

    /**
     * BR.recordPostFee comes from the getter isRecordPostFee with the "is" prefix dropped; the
     * same naming rule gives the ids used by the other boolean setters.
     */
    public void setRecordPostFee(boolean recordPostFee) {
        isRecordPostFee = recordPostFee;
        notifyPropertyChanged(BR.recordPostFee);
    }

    /**
     * Same fallback as getGetWeightType, with "自动计算" stored as the default.
     */
    @Bindable
    public String getRecordPostFeeType() {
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

    /**
     * Returns null until a caller sets it; unlike the type getter, it has no fallback.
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

    /**
     * Falls back to "g" for empty input and stores it, so a bean loaded without a unit reports
     * grams from then on.
     */
    @Bindable
    public String getWeightUnitType() {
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

    @Bindable
    public boolean isRegisteredVolume() {
        return isRegisteredVolume;
    }

    public void setRegisteredVolume(boolean registeredVolume) {
        isRegisteredVolume = registeredVolume;
        notifyPropertyChanged(BR.registeredVolume);
    }

    /**
     * Defaults to "手工输入" the same way. The lower-case v in the field name carries into
     * BR.registeredvolumeType, while the label property uses registeredVolumeTypeName with an
     * upper-case V.
     */
    @Bindable
    public String getRegisteredvolumeType() {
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

    /**
     * Part of CameraBaseBean; returns null when unset, with no default.
     */
    @Override
    @Bindable
    public String getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
        notifyPropertyChanged(BR.cameraPosition);
    }

    /**
     * Unlike the other defaulting getters, the "网络摄像机" fallback is returned but not stored. The
     * field therefore stays empty, and anything that reads the field rather than this getter still
     * sees it empty.
     */
    @Override
    @Bindable
    public String getCameraType() {
        if (TextUtils.isEmpty(cameraType)) {
            return "网络摄像机";
        }
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
        notifyPropertyChanged(BR.cameraType);
    }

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

    /**
     * The only scan flag that defaults to false; the other seven start true.
     */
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

    /**
     * Required by CameraBaseBean. Neither this pair nor the video and aisle properties below take
     * part in data binding.
     */
    @Override
    public String getToCameraPosition() {
        return toCameraPosition;
    }

    public void setToCameraPosition(String toCameraPosition) {
        this.toCameraPosition = toCameraPosition;
    }

    /**
     * Plain field backing getVideoPosition for CameraBaseBean, with no default and no
     * notification.
     */
    private String videoPosition;

    @Override
    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
    }

    private String aisle;

    @Override
    public String getAisle() {
        return aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    private String aisleId;

    @Override
    public String getAisleId() {
        return aisleId;
    }

    public void setAisleId(String aisleId) {
        this.aisleId = aisleId;
    }

    /**
     * Holds camera video position data as a JSON string. Nothing in this class parses or builds
     * it, so its format is up to the callers that set and read it.
     */
    public String getCameraVideoPositionBeanJsonStr() {
        return cameraVideoPositionBeanJsonStr;
    }

    public void setCameraVideoPositionBeanJsonStr(String cameraVideoPositionBeanJsonStr) {
        this.cameraVideoPositionBeanJsonStr = cameraVideoPositionBeanJsonStr;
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

    /**
     * Defaults to "扫码录入单个", stored on first read like the weight type.
     */
    @Bindable
    public String getPackMaterialType() {
        if (TextUtils.isEmpty(packMaterialType)) {
            packMaterialType = "扫码录入单个";
        }
        return packMaterialType;
    }

    public void setPackMaterialType(String packMaterialType) {
        this.packMaterialType = packMaterialType;
        notifyPropertyChanged(BR.packMaterialType);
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
    public boolean isRecommendPackMaterial() {
        return recommendPackMaterial;
    }

    public void setRecommendPackMaterial(boolean recommendPackMaterial) {
        this.recommendPackMaterial = recommendPackMaterial;
        notifyPropertyChanged(BR.recommendPackMaterial);
    }

    @Bindable
    public boolean isRegisteredWeightPerson() {
        return registeredWeightPerson;
    }

    public void setRegisteredWeightPerson(boolean registeredWeightPerson) {
        this.registeredWeightPerson = registeredWeightPerson;
        notifyPropertyChanged(BR.registeredWeightPerson);
    }
}
