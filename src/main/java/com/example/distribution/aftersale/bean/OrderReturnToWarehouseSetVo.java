/*
 * Holds the settings for returning goods to the warehouse by order: display switches, camera
 * options, the return-type choice and the return info list. It extends BaseObservable, and each
 * setter whose getter carries @Bindable calls notifyPropertyChanged with the matching BR id, so
 * bound views refresh when a value changes. The camera getters override CameraBaseBean, so the
 * object can be passed wherever that interface is expected. Only noOrderReturnRecordPhone starts
 * true, because the constructor sets it; every other boolean starts false.
 */
package com.example.distribution.aftersale.bean;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

import df.jky.pda.common.bean.CameraBaseBean;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;

import java.util.List;

/**
 * 按订单退货入库 配置bean
 */
public class OrderReturnToWarehouseSetVo extends BaseObservable implements CameraBaseBean {
    private boolean isAutoFillCount;    //是否自动填写退货数量
    private boolean isOpenCamera;       //是否开启摄像头
    private boolean isShowAfterAaleInformation; //展示售后信息
    private boolean isShowOrderNumber;          //展示订单号
    private boolean isShowSalesChannels;        //展示销售渠道
    private boolean isShowCustomerName;         //展示客户姓名
    private boolean isShowRegisterPerson;       //展示登记人
    private boolean isShowServiceRemark;        //展示客服备注
    private boolean isOpenCameraFunction;       //自动开启摄像头
    private String cameraPosition;              //摄像头位置
    private String cameraType;                  //摄像头类型
    private boolean noOrderReturnRecordPhone;   //无订单退货入库是否登记电话号码

    private String toCameraPosition; //对接摄像头
    private String videoPosition; //对接视频
    private String aisleId; //过道id
    private String aisle; //过道

    //视频、摄像头视频绑定货位的json字符串
    private String cameraVideoPositionBeanJsonStr;

    private boolean receiveByRecommendPosition; //是否按推荐的货位入库
    private boolean recordReturnInfo;   //是否录入退货信息
    private String returnType;          //选择的退货方式
    private String returnTypeText;      //选择的退货类型，展示名称
    /**
     * Read by isRecordGoodsRemark, which looks for the GOODS_REMARK entry to decide whether goods
     * remarks are checked.
     */
    private List<GroupingConditionBean> returnInfoList; //退货信息
    /**
     * The only transient field, so serializers that honour the modifier leave it out and it comes
     * back null after such a round trip.
     */
    private transient List<GroupingConditionBean> showAfterSaleInfoList;//售后信息列表
    private boolean multiplePositions;//是否绑定多货位

    /**
     * Goes through the setter, so notifyPropertyChanged runs during construction; no listener can
     * be attached yet, so the only effect is that this flag starts true.
     */
    public OrderReturnToWarehouseSetVo() {
        setNoOrderReturnRecordPhone(true);
    }

    @Bindable
    public boolean isAutoFillCount() {
        return isAutoFillCount;
    }

    /**
     * Pattern for every bindable setter: store the value first, then notify with the BR id
     * generated for the getter, so a listener reading the getter sees the new value.
     */
    public void setAutoFillCount(boolean autoFillCount) {
        isAutoFillCount = autoFillCount;
        notifyPropertyChanged(BR.autoFillCount);
    }

    @Bindable
    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    /**
     * Separate from isOpenCameraFunction; each flag has its own setter and BR id, and neither
     * changes the other.
     */
    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
        notifyPropertyChanged(BR.openCamera);
    }

    @Bindable
    public boolean isShowAfterAaleInformation() {
        return isShowAfterAaleInformation;
    }

    public void setShowAfterAaleInformation(boolean showAfterAaleInformation) {
        isShowAfterAaleInformation = showAfterAaleInformation;
        notifyPropertyChanged(BR.showAfterAaleInformation);
    }

    @Bindable
    public boolean isShowOrderNumber() {
        return isShowOrderNumber;
    }

    public void setShowOrderNumber(boolean showOrderNumber) {
        isShowOrderNumber = showOrderNumber;
        notifyPropertyChanged(BR.showOrderNumber);
    }

    @Bindable
    public boolean isShowSalesChannels() {
        return isShowSalesChannels;
    }

    public void setShowSalesChannels(boolean showSalesChannels) {
        isShowSalesChannels = showSalesChannels;
        notifyPropertyChanged(BR.showSalesChannels);
    }

    @Bindable
    public boolean isShowCustomerName() {
        return isShowCustomerName;
    }

    public void setShowCustomerName(boolean showCustomerName) {
        isShowCustomerName = showCustomerName;
        notifyPropertyChanged(BR.showCustomerName);
    }

    @Bindable
    public boolean isShowRegisterPerson() {
        return isShowRegisterPerson;
    }

    public void setShowRegisterPerson(boolean showRegisterPerson) {
        isShowRegisterPerson = showRegisterPerson;
        notifyPropertyChanged(BR.showRegisterPerson);
    }

    @Bindable
    public boolean isShowServiceRemark() {
        return isShowServiceRemark;
    }

    public void setShowServiceRemark(boolean showServiceRemark) {
        isShowServiceRemark = showServiceRemark;
        notifyPropertyChanged(BR.showServiceRemark);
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
     * Overrides CameraBaseBean and is also bindable, so callers through the interface and data
     * binding read the same field.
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

    @Override
    @Bindable
    public String getCameraType() {
        // Null or empty reads as a fixed default label, so setting "" reads back as that label
        // while the field itself stays empty.
        if (TextUtils.isEmpty(cameraType)) {
            return "网络摄像机";
        }
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
        notifyPropertyChanged(BR.cameraType);
    }

    @Bindable
    public boolean isNoOrderReturnRecordPhone() {
        return noOrderReturnRecordPhone;
    }

    public void setNoOrderReturnRecordPhone(boolean noOrderReturnRecordPhone) {
        this.noOrderReturnRecordPhone = noOrderReturnRecordPhone;
        notifyPropertyChanged(BR.noOrderReturnRecordPhone);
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

    @Override
    public String getAisle() {
        return aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    @Override
    public String getAisleId() {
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

    @Bindable
    public String getReturnType() {
        return returnType;
    }

    /**
     * Set apart from returnTypeText; nothing in this class keeps the code and its display name in
     * step.
     */
    public void setReturnType(String returnType) {
        this.returnType = returnType;
        notifyPropertyChanged(BR.returnType);
    }

    @Bindable
    public String getReturnTypeText() {
        return returnTypeText;
    }

    public void setReturnTypeText(String returnTypeText) {
        this.returnTypeText = returnTypeText;
        notifyPropertyChanged(BR.returnTypeText);
    }

    @Bindable
    public boolean isReceiveByRecommendPosition() {
        return receiveByRecommendPosition;
    }

    public void setReceiveByRecommendPosition(boolean receiveByRecommendPosition) {
        this.receiveByRecommendPosition = receiveByRecommendPosition;
        notifyPropertyChanged(BR.receiveByRecommendPosition);
    }

    @Bindable
    public boolean isRecordReturnInfo() {
        return recordReturnInfo;
    }

    public void setRecordReturnInfo(boolean recordReturnInfo) {
        this.recordReturnInfo = recordReturnInfo;
        notifyPropertyChanged(BR.recordReturnInfo);
    }

    /**
     * Returns the stored list itself, so edits made through it change this object without any
     * change notice.
     */
    @Bindable
    public List<GroupingConditionBean> getReturnInfoList() {
        return returnInfoList;
    }

    public void setReturnInfoList(List<GroupingConditionBean> returnInfoList) {
        this.returnInfoList = returnInfoList;
        notifyPropertyChanged(BR.returnInfoList);
    }

    /**
     * 退货信息中是否勾选了商品备注
     */
    public boolean isRecordGoodsRemark() {
        // A null or empty list skips the loop and falls through to false.
        if (!CollectionUtil.isEmpty(returnInfoList)) {
            for (GroupingConditionBean groupingConditionBean : returnInfoList) {
                // Constant-first equals, so an entry with a null tag is skipped rather than
                // throwing.
                if ("GOODS_REMARK".equals(groupingConditionBean.getGroupTag())) {
                    // Returns on the first GOODS_REMARK match, so later duplicates are ignored;
                    // with entries X checked, GOODS_REMARK unchecked, GOODS_REMARK checked, the
                    // result is false from the second entry.
                    return groupingConditionBean.isCheck();
                }
            }
        }
        // Also reached when no entry carries the GOODS_REMARK tag.
        return false;
    }

    /**
     * Bindable though transient, so bound views show only what was set since the object was
     * created or restored.
     */
    @Bindable
    public List<GroupingConditionBean> getShowAfterSaleInfoList() {
        return showAfterSaleInfoList;
    }

    public void setShowAfterSaleInfoList(List<GroupingConditionBean> showAfterSaleInfoList) {
        this.showAfterSaleInfoList = showAfterSaleInfoList;
        notifyPropertyChanged(BR.showAfterSaleInfoList);
    }

    @Bindable
    public boolean isMultiplePositions() {
        return multiplePositions;
    }

    public void setMultiplePositions(boolean multiplePositions) {
        this.multiplePositions = multiplePositions;
        notifyPropertyChanged(BR.multiplePositions);
    }
}
