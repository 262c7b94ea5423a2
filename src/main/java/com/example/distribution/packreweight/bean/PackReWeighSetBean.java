/*
 * Observable settings for pack re-weighing; the settings screen binds to it and saves it whole.
 * Each property has a @Bindable getter, and each setter calls notifyPropertyChanged with the
 * matching BR id so that bound views refresh. Several String getters substitute a default when
 * their field is empty and store it back. Fields ending in Name or Text are transient display
 * labels that callers set at runtime.
 */
package com.example.distribution.packreweight.bean;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

/**
 * Data binding names each property by dropping the get or is prefix from its getter. That is why
 * getGetWeightType pairs with BR.getWeightType and isRecordPostFee pairs with BR.recordPostFee. If
 * you rename a getter, change the BR id in its setter too.
 */
public class PackReWeighSetBean extends BaseObservable {
    private String getWeightType;

    private boolean isRecordPostFee;

    private String recordPostFeeType;

    private boolean isShowLogisticsInfo;

    private boolean isAutoCleatOrderNums;

    /**
     * transient leaves these labels out of the object's serialized form, so they read null after a
     * restore until code sets them again, as the settings screen does for printOppText in init.
     */
    private transient String getWeightTypeName;

    private transient String recordPostFeeTypeName;

    private String weightUnitType;

    private transient String weightUnitTypeName;

    private boolean isRegisteredVolume;

    // 是否记录重量
    private boolean recordWeight = true;

    private boolean recommendPackMaterial;

    private boolean recordPackMaterial;

    private String packMaterialType;

    private transient String packMaterialTypeName;

    private String registeredvolumeType;

    private transient String registeredVolumeTypeName;

    private boolean isAutoPrint;

    /**
     * Holds a Chinese moment value such as 开始验货 or 验货完成. The settings screen compares against
     * these exact strings, so display text must not be stored here.
     */
    private String printOpp;

    private transient String printOppText;

    /**
     * Holds 仅物流单, 仅发货单, 物流单与发货单 or an empty string, as produced by the settings screen's bit sum.
     */
    private String printOrderType;

    /**
     * Holds 包裹清单, 包裹箱唛, 包裹箱唛清单 or an empty string. It is null until first set, which the screen
     * shows as no pack box checked.
     */
    private String printPackType;


    @Bindable
    public String getGetWeightType() {
        // TextUtils.isEmpty treats both null and the empty string as missing, so an empty value
        // passed to the setter becomes 自动称重 on the next read. The default is written without
        // notifyPropertyChanged, so no binding update is sent for it.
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
        // Same lazy default as getGetWeightType, here 自动计算.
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
    public boolean isAutoCleatOrderNums() {
        return isAutoCleatOrderNums;
    }

    public void setAutoCleatOrderNums(boolean autoCleatOrderNums) {
        isAutoCleatOrderNums = autoCleatOrderNums;
        notifyPropertyChanged(BR.autoCleatOrderNums);
    }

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
    public String getWeightUnitType() {
        // Same lazy default, here the unit g.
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

    @Bindable
    public boolean isRecordWeight() {
        return recordWeight;
    }

    public void setRecordWeight(boolean recordWeight) {
        this.recordWeight = recordWeight;
        notifyPropertyChanged(BR.recordWeight);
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
    public boolean isRecordPackMaterial() {
        return recordPackMaterial;
    }

    public void setRecordPackMaterial(boolean recordPackMaterial) {
        this.recordPackMaterial = recordPackMaterial;
        notifyPropertyChanged(BR.recordPackMaterial);
    }

    @Bindable
    public String getPackMaterialType() {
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
    public String getRegisteredvolumeType() {
        // Same lazy default, here 手工输入.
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
    public boolean isAutoConfirm() {
        // Always true, with no backing field or setter, so nothing here can change what
        // autoConfirm bindings see.
        return true;
    }


    @Bindable
    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    public void setAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
        notifyPropertyChanged(BR.autoPrint);
    }

    @Bindable
    public String getPrintOpp() {
        // Unlike the other defaults, this one checks only for null. An empty printOpp stays empty:
        // the screen then shows the get-order label and still leaves the pack boxes selectable.
        if (printOpp == null){
            printOpp = "开始验货";
        }
        return printOpp;
    }

    public void setPrintOpp(String printOpp) {
        this.printOpp = printOpp;
        notifyPropertyChanged(BR.printOpp);
    }

    @Bindable
    public String getPrintOppText() {
        return printOppText;
    }

    public void setPrintOppText(String printOppText) {
        this.printOppText = printOppText;
        notifyPropertyChanged(BR.printOppText);
    }

    @Bindable
    public String getPrintOrderType() {
        // No default here; null leaves both order boxes unchecked when the settings screen opens.
        return printOrderType;
    }

    public void setPrintOrderType(String printOrderType) {
        this.printOrderType = printOrderType;
        notifyPropertyChanged(BR.printOrderType);
    }

    @Bindable
    public String getPrintPackType() {
        return printPackType;
    }

    public void setPrintPackType(String printPackType) {
        this.printPackType = printPackType;
        notifyPropertyChanged(BR.printPackType);
    }
}
