/*
 * Holds the single-pick mode's local settings as an observable data-binding model. Most @Bindable
 * getters pair with a setter that stores the value and then calls notifyPropertyChanged with the
 * matching BR id, so bound views refresh. Each code-valued option (order type, goods type, scan
 * type, print time, type and mode, goods sort type) has a transient display-name field kept beside
 * it, which is set separately. A few readers derive answers from stored state: isPackPick from the
 * order type, goodsSortByOrder from the sort code, and isPickPosition and isNeedPick from checked
 * entries in the voice list.
 */
package com.example.distribution.singlepick.bean;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;

/**
 * 单拣模式本地配置项
 */
public class SinglePickLocalSetVo extends BaseObservable {

    /**
     * 是否可扫托寄物流码
     */
    private boolean canScanSender = true;

    /**
     * 是否可扫快递单号
     */
    private boolean canScanLogistic = true;

    /**
     * 是否可扫关联码
     */
    private boolean canScanAssociate = true;

    /**
     * 是否可扫原单码
     */
    private boolean canScanOriginal = true;

    /**
     * 是否可扫标签内物流码
     */
    private boolean canScanInnerLogistic;

    /**
     * 自动完成拣货操作
     */
    private boolean automaticPicking;
    /**
     * 商品类型
     */
    private transient String pickGoodsTypeName;
    /**
     * 商品类型
     */
    private String pickGoodsType;

    /**
     * 播报设置
     */
    private List<GroupingConditionBean> voiceList;

    /**
     * Order-type code. If it is null or empty, getPickOrderType reads it as "ORDER", and only
     * "PACK" makes isPackPick true.
     */
    private String pickOrderType;
    /**
     * Plain bound flags with no default set, so both start false on a new instance.
     */
    private boolean storageSpace;
    private boolean storageBoxCount;

    @Bindable
    public boolean isStorageSpace() {
        return storageSpace;
    }

    public void setStorageSpace(boolean storageSpace) {
        this.storageSpace = storageSpace;
        notifyPropertyChanged(BR.storageSpace);
    }

    @Bindable
    public boolean isStorageBoxCount() {
        return storageBoxCount;
    }

    public void setStorageBoxCount(boolean storageBoxCount) {
        this.storageBoxCount = storageBoxCount;
        notifyPropertyChanged(BR.storageBoxCount);
    }

    @Bindable
    public String getPickOrderType() {
        // An unset code is replaced by "ORDER" in the field itself on the first read, and no
        // notification is sent. After that, later reads and isPackPick see "ORDER" and not null.
        if (TextUtils.isEmpty(pickOrderType)) {
            pickOrderType = "ORDER";
        }
        return pickOrderType;
    }

    /**
     * Declared as depending on pickOrderType, so bindings re-evaluate this when setPickOrderType
     * fires BR.pickOrderType. The comparison is exact and case-sensitive: "pack" or a null code
     * gives false.
     */
    @Bindable("pickOrderType")
    public boolean isPackPick() {
        return "PACK".equals(getPickOrderType());
    }

    /**
     * Stores the value as given, even null or empty. The "ORDER" default is applied later by the
     * getter, not here.
     */
    public void setPickOrderType(String pickOrderType) {
        this.pickOrderType = pickOrderType;
        notifyPropertyChanged(BR.pickOrderType);
    }
    /**
     * Display label for pickOrderType. It is transient, so Java serialization and serializers that
     * honor the keyword skip it. Nothing here derives it from the code.
     */
    private transient String pickOrderTypeName;

    @Bindable
    public String getPickOrderTypeName() {
        return pickOrderTypeName;
    }

    public void setPickOrderTypeName(String pickOrderTypeName) {
        this.pickOrderTypeName = pickOrderTypeName;
        notifyPropertyChanged(BR.pickOrderTypeName);
    }

    @Bindable
    public String getPickGoodsType() {
        // Uses the same lazy default as the order type. An empty goods-type code becomes
        // "byPosition" in the field on the first read, without firing BR.pickGoodsType.
        if (TextUtils.isEmpty(pickGoodsType)) {
            pickGoodsType = "byPosition";
        }
        return pickGoodsType;
    }

    public void setPickGoodsType(String pickGoodsType) {
        this.pickGoodsType = pickGoodsType;
        notifyPropertyChanged(BR.pickGoodsType);
    }

    @Bindable
    public String getPickGoodsTypeName() {
        return pickGoodsTypeName;
    }

    public void setPickGoodsTypeName(String pickGoodsTypeName) {
        this.pickGoodsTypeName = pickGoodsTypeName;
        notifyPropertyChanged(BR.pickGoodsTypeName);
    }
    /**
     * 是否显示原单号
     */
    private boolean showPlatOrderNo;

    /**
     * Scan-type code. Unlike the order and goods types it has no default, so getScanType can
     * return null.
     */
    private String scanType;
    /**
     * 前端使用，不请求和储存，后端只有code
     */
    private transient String scanTypeName;

    @Bindable
    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
        notifyPropertyChanged(BR.scanType);
    }

    @Bindable
    public String getScanTypeName() {
        return scanTypeName;
    }

    public void setScanTypeName(String scanTypeName) {
        this.scanTypeName = scanTypeName;
        notifyPropertyChanged(BR.scanTypeName);
    }
    /**
     * 是否允许输入快捷码
     */
    private boolean isQuickCodeEnable;

    @Bindable
    public boolean isQuickCodeEnable() {
        return isQuickCodeEnable;
    }

    public void setQuickCodeEnable(boolean quickCodeEnable) {
        isQuickCodeEnable = quickCodeEnable;
        // The field keeps its is prefix, but the bound property and its BR id are quickCodeEnable,
        // taken from the getter name isQuickCodeEnable.
        notifyPropertyChanged(BR.quickCodeEnable);
    }

    /**
     * The finish, pause and reset quick codes are stored exactly as given. Nothing here checks
     * them for empty values or for duplicates of one another.
     */
    private String finishPickQuickCode;

    /**
     * 完成拣货快捷码
     */
    @Bindable
    public String getFinishPickQuickCode() {
        return finishPickQuickCode;
    }

    public void setFinishPickQuickCode(String finishPickQuickCode) {
        this.finishPickQuickCode = finishPickQuickCode;
        notifyPropertyChanged(BR.finishPickQuickCode);
    }

    private String pausePickQuickCode;

    @Bindable
    public String getPausePickQuickCode() {
        return pausePickQuickCode;
    }

    public void setPausePickQuickCode(String pausePickQuickCode) {
        this.pausePickQuickCode = pausePickQuickCode;
        notifyPropertyChanged(BR.pausePickQuickCode);
    }
    private String resetQuickCode;

    @Bindable
    public String getResetQuickCode() {
        return resetQuickCode;
    }

    public void setResetQuickCode(String resetQuickCode) {
        this.resetQuickCode = resetQuickCode;
        notifyPropertyChanged(BR.resetQuickCode);
    }
    /**
     * 音频播报
     */
    private boolean isVoiceBroadcast;
    /**
     * 是否展示商品库存
     */
    private boolean isShowStock;
    /**
     * 订单拣选完成后是否自动打印物流单据
     */
    private boolean isAutoPrint;
    /**
     * 拣货完成自动打印-打印时机
     */
    private String printTime;
    /**
     * 拣货完成自动打印-打印时机
     */
    private transient String printTimeName;

    /**
     * The print time, type and mode that follow are plain stored codes with no defaults. This
     * class does not tie them to isAutoPrint, so they keep their values when auto print is off.
     */
    @Bindable
    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    public void setAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
        notifyPropertyChanged(BR.autoPrint);
    }

    @Bindable
    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
        notifyPropertyChanged(BR.printTime);
    }

    @Bindable
    public String getPrintTimeName() {
        return printTimeName;
    }

    public void setPrintTimeName(String printTimeName) {
        this.printTimeName = printTimeName;
        notifyPropertyChanged(BR.printTimeName);
    }
    /**
     * 拣货完成自动打印-打印类型
     */
    private String printType;
    /**
     * 拣货完成自动打印-打印类型
     */
    private transient String printTypeName;

    @Bindable
    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
        notifyPropertyChanged(BR.printType);
    }

    @Bindable
    public String getPrintTypeName() {
        return printTypeName;
    }

    public void setPrintTypeName(String printTypeName) {
        this.printTypeName = printTypeName;
        notifyPropertyChanged(BR.printTypeName);
    }
    /**
     * 拣货完成自动打印-打印模式
     */
    private String printMode;
    /**
     * 拣货完成自动打印-打印模式
     */
    private transient String printModeName;

    @Bindable
    public String getPrintMode() {
        return printMode;
    }

    public void setPrintMode(String printMode) {
        this.printMode = printMode;
        notifyPropertyChanged(BR.printMode);
    }

    @Bindable
    public String getPrintModeName() {
        return printModeName;
    }

    public void setPrintModeName(String printModeName) {
        this.printModeName = printModeName;
        notifyPropertyChanged(BR.printModeName);
    }

    /**
     * 是否显示订单信息
     */
    private boolean showOrderInfo;
    /**
     * 是否显示 买家
     */
    private boolean showBuyer;
    /**
     * 是否显示 买家留言
     */
    private boolean showBuyerMemo;
    /**
     * 是否显示 卖家留言
     */
    private boolean showSellerMemo;
    /**
     * 是否显示 补充备注
     */
    private boolean showAdditionalMemo;
    /**
     * 是否显示手机
     */
    private boolean showPhone;
    /**
     * 是否显示地址
     */
    private boolean showAddress;
    /**
     * 是否显示销售类型
     */
    private boolean showOutType;
    /**
     * 是否显示销售漏斗
     */
    private boolean showSalesFunnel;

    /**
     * 是否显示推荐耗材
     */
    private boolean showRecommendMaterials;
    /**
     * 是否显示实际耗材
     */
    private boolean showRegisterMaterials;
    /**
     * 是否显示客户名称
     */
    private boolean showCustomerName;
    /**
     * 是否显示配送区域
     */
    private boolean showDistArea;
    /**
     * 拣货完成后是否自动完成整单拣货
     */
    private boolean finishPickAfterPickOver;
    /**
     * 商品排序类型
     */
    private String goodsSortType;
    /**
     * 商品排序类型
     */
    private transient String goodsSortTypeName;
    /**
     * 拣货完成后是否自动完成订单
     */
    private boolean finishOrderAfterPickOver;
    /**
     * 拣货提示-拣货后自动切位
     */
    private boolean changePickPosition;

    @Bindable
    public String getGoodsSortType() {
        return goodsSortType;
    }

    public void setGoodsSortType(String goodsSortType) {
        this.goodsSortType = goodsSortType;
        notifyPropertyChanged(BR.goodsSortType);
    }

    public boolean goodsSortByOrder() {
        return "1".equals(goodsSortType);
    }

    @Bindable
    public String getGoodsSortTypeName() {
        return goodsSortTypeName;
    }

    public void setGoodsSortTypeName(String goodsSortTypeName) {
        this.goodsSortTypeName = goodsSortTypeName;
        notifyPropertyChanged(BR.goodsSortTypeName);
    }

    @Bindable
    public boolean isChangePickPosition() {
        return changePickPosition;
    }

    public void setChangePickPosition(boolean changePickPosition) {
        this.changePickPosition = changePickPosition;
        notifyPropertyChanged(BR.changePickPosition);
    }

    @Bindable
    public boolean isShowStock() {
        return isShowStock;
    }

    public void setShowStock(boolean showStock) {
        isShowStock = showStock;
        notifyPropertyChanged(BR.showStock);
    }

    @Bindable
    public boolean isShowOrderInfo() {
        return showOrderInfo;
    }

    public void setShowOrderInfo(boolean showOrderInfo) {
        this.showOrderInfo = showOrderInfo;
        notifyPropertyChanged(BR.showOrderInfo);
    }

    @Bindable
    public boolean isShowBuyer() {
        return showBuyer;
    }

    public void setShowBuyer(boolean showBuyer) {
        this.showBuyer = showBuyer;
        notifyPropertyChanged(BR.showBuyer);
    }

    @Bindable
    public boolean isShowPhone() {
        return showPhone;
    }

    public void setShowPhone(boolean showPhone) {
        this.showPhone = showPhone;
        notifyPropertyChanged(BR.showPhone);
    }

    @Bindable
    public boolean isShowAddress() {
        return showAddress;
    }

    public void setShowAddress(boolean showAddress) {
        this.showAddress = showAddress;
        notifyPropertyChanged(BR.showAddress);
    }

    @Bindable
    public boolean isShowOutType() {
        return showOutType;
    }

    public void setShowOutType(boolean showOutType) {
        this.showOutType = showOutType;
        notifyPropertyChanged(BR.showOutType);
    }

    @Bindable
    public boolean isShowRecommendMaterials() {
        return showRecommendMaterials;
    }

    public void setShowRecommendMaterials(boolean showRecommendMaterials) {
        this.showRecommendMaterials = showRecommendMaterials;
        notifyPropertyChanged(BR.showRecommendMaterials);
    }

    @Bindable
    public boolean isShowRegisterMaterials() {
        return showRegisterMaterials;
    }

    public void setShowRegisterMaterials(boolean showRegisterMaterials) {
        this.showRegisterMaterials = showRegisterMaterials;
        notifyPropertyChanged(BR.showRegisterMaterials);
    }

    @Bindable
    public boolean isShowCustomerName() {
        return showCustomerName;
    }

    public void setShowCustomerName(boolean showCustomerName) {
        this.showCustomerName = showCustomerName;
        notifyPropertyChanged(BR.showCustomerName);
    }

    @Bindable
    public boolean isShowDistArea() {
        return showDistArea;
    }

    public void setShowDistArea(boolean showDistArea) {
        this.showDistArea = showDistArea;
        notifyPropertyChanged(BR.showDistArea);
    }

    /**
     * The after-pick flags are only stored and bound here. This class does not check them against
     * each other or against automaticPicking.
     */
    @Bindable
    public boolean isFinishPickAfterPickOver() {
        return finishPickAfterPickOver;
    }

    public void setFinishPickAfterPickOver(boolean finishPickAfterPickOver) {
        this.finishPickAfterPickOver = finishPickAfterPickOver;
        notifyPropertyChanged(BR.finishPickAfterPickOver);
    }

    @Bindable
    public boolean isFinishOrderAfterPickOver() {
        return finishOrderAfterPickOver;
    }

    public void setFinishOrderAfterPickOver(boolean finishOrderAfterPickOver) {
        this.finishOrderAfterPickOver = finishOrderAfterPickOver;
        notifyPropertyChanged(BR.finishOrderAfterPickOver);
    }

    @Bindable
    public boolean isAutomaticPicking() {
        return automaticPicking;
    }

    public void setAutomaticPicking(boolean automaticPicking) {
        this.automaticPicking = automaticPicking;
        notifyPropertyChanged(BR.automaticPicking);
    }

    @Bindable
    public boolean isVoiceBroadcast() {
        return isVoiceBroadcast;
    }

    public void setVoiceBroadcast(boolean voiceBroadcast) {
        isVoiceBroadcast = voiceBroadcast;
        notifyPropertyChanged(BR.voiceBroadcast);
    }

    @Bindable
    public List<GroupingConditionBean> getVoiceList() {
        return voiceList;
    }

    /**
     * The only place here that fires BR.voiceList. It keeps the given list reference, and
     * isPickPosition and isNeedPick read that same list on every call.
     */
    public void setVoiceList(List<GroupingConditionBean> voiceList) {
        this.voiceList = voiceList;
        notifyPropertyChanged(BR.voiceList);
    }

    /**
     * Walks the voice list in order and returns the check state of the first entry whose group tag
     * equals "拣货货位". Later entries with that tag are ignored. The result is false if
     * CollectionUtil.isEmpty reports the list empty or if no entry has the tag.
     */
    public boolean isPickPosition() {
        if (!CollectionUtil.isEmpty(voiceList)) {
            for (GroupingConditionBean text : voiceList) {
                if ("拣货货位".equals(text.getGroupTag())) {
                    return text.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as isPickPosition, but for the tag "应拣货量". For example, a list with 拣货货位 checked
     * and 应拣货量 unchecked gives true there and false here.
     */
    public boolean isNeedPick() {
        if (!CollectionUtil.isEmpty(voiceList)) {
            for (GroupingConditionBean text : voiceList) {
                if ("应拣货量".equals(text.getGroupTag())) {
                    return text.isCheck();
                }
            }
        }
        return false;
    }

    public boolean isShowBuyerMemo() {
        return showBuyerMemo;
    }

    public void setShowBuyerMemo(boolean showBuyerMemo) {
        this.showBuyerMemo = showBuyerMemo;
    }

    public boolean isShowSellerMemo() {
        return showSellerMemo;
    }

    public void setShowSellerMemo(boolean showSellerMemo) {
        this.showSellerMemo = showSellerMemo;
    }

    public boolean isShowAdditionalMemo() {
        return showAdditionalMemo;
    }

    public void setShowAdditionalMemo(boolean showAdditionalMemo) {
        this.showAdditionalMemo = showAdditionalMemo;
    }

    /**
     * Nothing is stored in this object for this value. Each call returns
     * DFCacheHelper.isStoreAccurate(), so it follows that cache and cannot be set through this
     * class.
     */
    public boolean isStoreAccurate() {
        return DFCacheHelper.isStoreAccurate();
    }

    /**
     * The sender, logistic, associate and original scan permissions start as true on a new
     * instance, while the inner-logistic permission starts false.
     */
    public boolean isCanScanSender() {
        return canScanSender;
    }

    public void setCanScanSender(boolean canScanSender) {
        this.canScanSender = canScanSender;
    }

    public boolean isCanScanLogistic() {
        return canScanLogistic;
    }

    public void setCanScanLogistic(boolean canScanLogistic) {
        this.canScanLogistic = canScanLogistic;
    }

    public boolean isCanScanAssociate() {
        return canScanAssociate;
    }

    public void setCanScanAssociate(boolean canScanAssociate) {
        this.canScanAssociate = canScanAssociate;
    }

    public boolean isCanScanOriginal() {
        return canScanOriginal;
    }

    public void setCanScanOriginal(boolean canScanOriginal) {
        this.canScanOriginal = canScanOriginal;
    }

    public boolean isCanScanInnerLogistic() {
        return canScanInnerLogistic;
    }

    public void setCanScanInnerLogistic(boolean canScanInnerLogistic) {
        this.canScanInnerLogistic = canScanInnerLogistic;
    }

    public boolean isShowSalesFunnel() {
        return showSalesFunnel;
    }

    public void setShowSalesFunnel(boolean showSalesFunnel) {
        this.showSalesFunnel = showSalesFunnel;
    }

    public boolean isShowPlatOrderNo() {
        return showPlatOrderNo;
    }

    public void setShowPlatOrderNo(boolean showPlatOrderNo) {
        this.showPlatOrderNo = showPlatOrderNo;
    }
}
