/*
 * An observable data-binding model for the receive-and-boxing settings, which also exposes camera
 * details through CameraBaseBean. Each setter stores its value and then calls
 * notifyPropertyChanged with the BR id generated from the matching @Bindable getter, so bound
 * views refresh. For example, isOpenCameraFunction yields BR.openCameraFunction. The code fields
 * orderMode, genBoxType, orderType and printOpp hold the values defined in
 * ReceiveBoxingSetCacheUtil. Their transient *Str companions hold display text that is set
 * separately, and nothing in this class keeps the two in step. getCameraType and getCameraPosition
 * replace empty values with defaults, while the other camera getters return fields unchanged.
 */
package df.jky.pda.common.receiveandboxingsetting.vo;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import df.jky.pda.common.BR;
import df.jky.pda.common.bean.CameraBaseBean;

public class ReceiveAndBoxingSetVo extends BaseObservable implements CameraBaseBean {
    /**
     * A null or empty value is never returned as is, because getCameraType substitutes a fixed
     * literal.
     */
    private String cameraType;
    /**
     * Defaults to 0 when never set, including after a save that lacked this field.
     */
    private int cameraStyleType ;
    /**
     * The getter is isOpenCameraFunction, so the binding property and its BR id are named
     * openCameraFunction, not isOpenCameraFunction.
     */
    private boolean isOpenCameraFunction;
    private String cameraPosition;
    /**
     * Returned exactly as stored, with no empty-value default, unlike cameraPosition.
     */
    private String toCameraPosition;
    private String videoPosition;
    /**
     * Returned unchanged by getAisle, so it may be null.
     */
    private String aisle;
    private String aisleId;

    private String orderMode; // 单据类型 "入库申请单" / "到货单"
    private String genBoxType; // 箱码生成类型 "BoxTypeAuto" 自动生成 "BoxTypeExist" 使用已有
    private boolean printOrder = false; // 是否打印收货信息 false:不打印  true:打印
    private String orderType; // 箱单类型 "Box_Mark" 箱唛 "Box_List" 箱单 "Box_All" 箱单+箱唛
    private String printOpp; // 打印触发时机 "封箱后" / "收货完成后"

    /**
     * Stored and returned as a plain string; this class never parses it.
     */
    private String cameraVideoPositionBeanJsonStr;

    @Bindable
    public String getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
        notifyPropertyChanged(BR.orderMode);
    }

    /**
     * Marked transient, so Java serialization and Gson under its default settings leave it out of
     * saved JSON. After a reload it stays null until setOrderModeStr is called.
     */
    private transient String orderModeStr; // 单据类型显示文本

    @Bindable
    public String getOrderModeStr() {
        return orderModeStr;
    }

    public void setOrderModeStr(String orderModeStr) {
        this.orderModeStr = orderModeStr;
        notifyPropertyChanged(BR.orderModeStr);
    }
    @Bindable
    public String getGenBoxType() {
        return genBoxType;
    }

    public void setGenBoxType(String genBoxType) {
        this.genBoxType = genBoxType;
        notifyPropertyChanged(BR.genBoxType);
    }

    /**
     * Transient like orderModeStr, so only genBoxType survives a save and reload.
     */
    private transient String genBoxTypeStr; // 箱码生成类型

    @Bindable
    public String getGenBoxTypeStr() {
        return genBoxTypeStr;
    }

    public void setGenBoxTypeStr(String genBoxTypeStr) {
        this.genBoxTypeStr = genBoxTypeStr;
        notifyPropertyChanged(BR.genBoxTypeStr);
    }

    @Bindable
    public boolean isPrintOrder() {
        return printOrder;
    }

    public void setPrintOrder(boolean printOrder) {
        this.printOrder = printOrder;
        notifyPropertyChanged(BR.printOrder);
    }

    @Bindable
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
        notifyPropertyChanged(BR.orderType);
    }

    /**
     * Transient display text for orderType; it is not saved with the settings.
     */
    private transient String orderTypeStr;

    @Bindable
    public String getOrderTypeStr() {
        return orderTypeStr;
    }

    public void setOrderTypeStr(String orderTypeStr) {
        this.orderTypeStr = orderTypeStr;
        notifyPropertyChanged(BR.orderTypeStr);
    }
    @Bindable
    public String getPrintOpp() {
        return printOpp;
    }

    public void setPrintOpp(String printOpp) {
        this.printOpp = printOpp;
        notifyPropertyChanged(BR.printOpp);
    }

    /**
     * Transient display text for printOpp; it is null after a reload until it is set again.
     */
    private transient String printOppStr;

    @Bindable
    public String getPrintOppStr() {
        return printOppStr;
    }

    public void setPrintOppStr(String printOppStr) {
        this.printOppStr = printOppStr;
        notifyPropertyChanged(BR.printOppStr);
    }

    @Bindable
    public boolean isOpenCameraFunction() {
        return isOpenCameraFunction;
    }

    public void setOpenCameraFunction(boolean openCameraFunction) {
        // The field keeps its is-prefixed name, while the setter and the BR id use
        // openCameraFunction.
        isOpenCameraFunction = openCameraFunction;
        notifyPropertyChanged(BR.openCameraFunction);
    }

    @Override
    @androidx.databinding.Bindable
    public String getCameraPosition() {
        // Null and empty are both turned into "", so bound views never receive null from this
        // getter.
        if (TextUtils.isEmpty(cameraPosition)) {
            return "";
        }
        return cameraPosition;
    }

    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
        notifyPropertyChanged(BR.cameraPosition);
    }

    @Override
    @androidx.databinding.Bindable
    public String getCameraType() {
        // For a null or empty cameraType a fixed literal is returned, which means this getter
        // never yields null or empty.
        if (TextUtils.isEmpty(cameraType)) {
            return "网络摄像机";
        }
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
        notifyPropertyChanged(BR.cameraType);
    }

    @androidx.databinding.Bindable
    public int getCameraStyleType() {
        return cameraStyleType;
    }

    public void setCameraStyleType(int cameraStyleType) {
        this.cameraStyleType = cameraStyleType;
        notifyPropertyChanged(BR.cameraStyleType);
    }

    /**
     * No default is applied here, so null passes straight to callers of the interface method.
     */
    @Override
    @androidx.databinding.Bindable
    public String getToCameraPosition() {
        return toCameraPosition;
    }

    public void setToCameraPosition(String toCameraPosition) {
        this.toCameraPosition = toCameraPosition;
        notifyPropertyChanged(BR.toCameraPosition);
    }

    @Override
    @androidx.databinding.Bindable
    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
        notifyPropertyChanged(BR.videoPosition);
    }

    @Override
    @androidx.databinding.Bindable
    public String getAisle() {
        return aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
        notifyPropertyChanged(BR.aisle);
    }

    @Override
    @androidx.databinding.Bindable
    public String getAisleId() {
        return aisleId;
    }

    public void setAisleId(String aisleId) {
        this.aisleId = aisleId;
        notifyPropertyChanged(BR.aisleId);
    }
    /**
     * Bindable like the other fields, so views bound to this string refresh when it is replaced.
     */
    @Bindable
    public String getCameraVideoPositionBeanJsonStr() {
        return cameraVideoPositionBeanJsonStr;
    }

    public void setCameraVideoPositionBeanJsonStr(String cameraVideoPositionBeanJsonStr) {
        this.cameraVideoPositionBeanJsonStr = cameraVideoPositionBeanJsonStr;
        notifyPropertyChanged(BR.cameraVideoPositionBeanJsonStr);
    }
}
