/*
 * Holds the picking-screen settings (spoken commands, display switches, scan and jump modes, grid
 * sizes) as a plain mutable object that PickSetCache turns to and from one JSON string with
 * GsonUtil. Most members are plain field accessors. A few getters swap in a default when the field
 * is null, empty or zero, so callers always read a usable value while the field itself stays
 * unchanged. PickSetCache.getPickSetBean also uses isDefaultShowWave as a marker for a one-time
 * step that turns on several wave display flags.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

public class PickSetBean {

    /**
     * 动碰时口令设置
     */
    private boolean needPick;//需要动碰
    private boolean field;//提示字段
    /**
     * Kept as an int rather than a boolean and starts at 0. getFieldBroadcast returns it with no
     * fallback, and PickSetCache.newPickSetBean also seeds 0.
     */
    private int fieldBroadcast = 0;//字段广播
    private boolean location;//广播库位号
    private boolean voiceBroadcast;//商品名称播报
    private boolean unit;//提示计量单位
    /**
     * The only flag in this group that starts true, so a freshly constructed bean reports progress
     * on. A stored false replaces it when the loaded JSON carries the field.
     */
    private boolean isPickingProgress = true;//拣货进度
    /**
     * An int rather than a boolean, starting at 0. getShowStock returns it unchanged, so any
     * meaning of non-zero values is decided by the callers.
     */
    private int showStock = 0;//是否显示库存

    /**
     * 弹窗设置
     */
    private boolean autoFillCount;//数量是否自动填充
    private boolean hideConfirmationPopup;//禁用确认弹层
    private boolean switchPickMode;//开启多种拣货方式切换

    /**
     * These five section switches all start true on a new bean. Neither newPickSetBean nor
     * getPickSetBean in PickSetCache touches them.
     */
    private boolean showPickModeSet = true;//显示拣货方式设置
    private boolean showPickFuncSet = true;
    private boolean showWaveDisplaySet = true;
    private boolean showWavePrintSet = true;
    private boolean showOtherSet = true;


    /**
     * Read through getPickSubmit, which substitutes a fixed label when this is null or empty.
     */
    private String pickSubmit;//拣货提交口令

    private String logisticsBill;//打印物流单口令

    private String invoice;//打印发货单口令

    /**
     * 拣货模式
     */
    private String waveType;//拣货范围（波次优先）
    private String wavePickMode;//拣货方式（波次优先）
    /**
     * 波次
     */
    private boolean isShowWaveDetail;//波次拣货：波次详情
    private boolean isShowWaveQuantity;//波次拣货：显示总箱量
    private boolean isShowWaveNumber;//波次拣货：显示波次编号
    private boolean isShowWaveStrategy;//波次拣货：显示波次策略
    private boolean isShowWaveOwner;//波次拣货：显示波次货主
    private boolean isShowWaveChannels;//波次拣货：显示渠道信息
    private boolean isShowWaveTime;//波次拣货：显示时间信息

    private boolean isShowWaveMark;//波次拣货：显示标位
    private boolean isShowWaveSummary;//波次拣货：显示物料统计
    private boolean isShowWaveGoodsDetail;//波次拣货：显示商品分布明细

    /**
     * Explicitly false on a new bean and not touched by PickSetCache's defaults or its one-time
     * wave step.
     */
    private boolean isShowPickedNeed = false;//显示已拣/总需
    /**
     * 默认显示波次详情
     */
    private boolean isDefaultShowWave;//展开详情标记

    private boolean isShowSerial;//显示序列号
    private String completePicking;//完成拣货口令
    private String suspendedPicking;//暂停拣货口令
    private String reset;//重置口令
    private String pickStyle;//波次优先-列表样式

    /**
     * The spelling is shared by this field, its getter and its setter, so a rename has to change
     * all three together.
     */
    private String wavePickStytle;//波次拣货样式
    private String wavePickStyleSame;//波次拣货波次一致
    /**
     * 二次动碰
     */
    private String twoPickStyle;//二次动碰 样式
    /**
     * getTwoPaneSize has no fallback, so an unset value reads as 0, whereas paneSize reads 0 as 5.
     */
    private int twoPaneSize; //二次动碰网格

    /**
     * 其他设置
     */
    private int paneSize;//网格数
    private int achievementType;//业绩统计口径
    /**
     * 推荐库位号
     */
    private String positionJumpType;//库位跳转类型
    private boolean jumpBitByBit;//需要逐件拣货完成后才能跳下一件商品
    private boolean isSwitchPosition;//扫描多个商品切换位置
    private boolean isStorageSpace;//扫描其他库位号切换库存空间
    private boolean scanCurrentPosition;// 未切换位置时，已扫描商品才可操作
    /**
     * 拣货模式应用场景设置
     */
    private String goodsScanType;//商品码扫描方式
    private String twoScanType;//二次动碰商品码扫描方式


    /**
     * 波次优先拣货配置
     */
    private String pickingRecordsNum; //波次拣货显示最近拣货记录条数
    private boolean showPickingHistory;//波次拣货显示最近拣货记录
    private boolean manuallyMark;//手动标位
    private boolean automaticPicking;//自动拣货

    //模拟拣货任务接单快速扫码适配
    private boolean enableQuickCode;//启用快速出库码
    /**
     * The capitalized name is used as it stands. With Gson's default naming the stored JSON key
     * follows the field name, so renaming it would leave previously stored values unread.
     */
    private int GroupGpperLimit; //模拟拣货任务合批每组人数上限


    //波次优先拣货 商品明细合批展示
    private boolean addBackgroundColor;//同类品不同批次 添加背景色
    private boolean hideGoodsInfo;//同类品不同批次 隐藏批次商品详情
    private boolean hideWaveInfo;//多波次 隐藏波次明细
    private boolean hideSearchBar;//隐藏搜索栏
    private boolean simplifiedDisplay;//精简显示


    private boolean showWaveLayout;//显示堆码层
    private boolean isShowWarehouseArea;//推荐库位号拣货时，是否显示所属库存空间
    private boolean hideQueryWaveCondition;//隐藏波次查询条件
    private boolean isShowMaterialsSummary;//展开物料统计

    /**
     * Package-private, so code in other packages cannot construct one directly. PickSetCache, in
     * the same package, builds the default instance through it.
     */
    PickSetBean() {
    }

    /**
     * Returns a fixed label when the field is null or empty but does not write it back. The field
     * stays empty, so saving the bean again does not store the label.
     */
    public String getPickSubmit() {
        if (TextUtils.isEmpty(pickSubmit)) {
            return "按货确认";
        }
        return pickSubmit;
    }

    public boolean isSwitchPickMode() {
        return switchPickMode;
    }

    public void setSwitchPickMode(boolean switchPickMode) {
        this.switchPickMode = switchPickMode;
    }

    public boolean isHideConfirmationPopup() {
        return hideConfirmationPopup;
    }

    public void setHideConfirmationPopup(boolean hideConfirmationPopup) {
        this.hideConfirmationPopup = hideConfirmationPopup;
    }

    public boolean isAutoFillCount() {
        return autoFillCount;
    }

    public void setAutoFillCount(boolean autoFillCount) {
        this.autoFillCount = autoFillCount;
    }

    /**
     * Marker read by PickSetCache.getPickSetBean to decide whether to apply its one-time wave
     * display defaults.
     */
    public boolean isDefaultShowWave() {
        return isDefaultShowWave;
    }

    /**
     * Setting this back to false makes the next getPickSetBean call force the five wave flags on
     * again.
     */
    public void setDefaultShowWave(boolean defaultShowWave) {
        isDefaultShowWave = defaultShowWave;
    }

    public boolean isShowMaterialsSummary() {
        return isShowMaterialsSummary;
    }

    public void setShowMaterialsSummary(boolean showMaterialsSummary) {
        isShowMaterialsSummary = showMaterialsSummary;
    }

    /**
     * Raw int with no default mapping; 0 comes from the initializer as well as from an explicit
     * set.
     */
    public int getShowStock() {
        return showStock;
    }

    public void setShowStock(int showStock) {
        this.showStock = showStock;
    }

    /**
     * Passing null or "" makes getPickSubmit fall back to its fixed label again.
     */
    public void setPickSubmit(String pickSubmit) {
        this.pickSubmit = pickSubmit;
    }

    public String getLogisticsBill() {
        return logisticsBill;
    }

    public void setLogisticsBill(String logisticsBill) {
        this.logisticsBill = logisticsBill;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    /**
     * Returned as stored, so an unset value is 0.
     */
    public int getFieldBroadcast() {
        return fieldBroadcast;
    }

    public void setFieldBroadcast(int fieldBroadcast) {
        this.fieldBroadcast = fieldBroadcast;
    }

    /**
     * Zero means unset here. A stored 0, or a bean whose field was never set, reads as 5; a stored
     * 8 reads as 8; a negative value is returned unchanged.
     */
    public int getPaneSize() {
        return paneSize == 0 ? 5 : paneSize;
    }

    /**
     * Setting 0 cannot be told apart from leaving the field unset, since getPaneSize turns both
     * into 5.
     */
    public void setPaneSize(int paneSize) {
        this.paneSize = paneSize;
    }

    /**
     * No fallback, so 0 is returned as 0. PickSetCache.newPickSetBean seeds 5 for new settings.
     */
    public int getTwoPaneSize() {
        return twoPaneSize;
    }

    public void setTwoPaneSize(int twoPaneSize) {
        this.twoPaneSize = twoPaneSize;
    }

    public int getAchievementType() {
        return achievementType;
    }

    public void setAchievementType(int achievementType) {
        this.achievementType = achievementType;
    }

    public String getGoodsScanType() {
        return goodsScanType;
    }

    public void setGoodsScanType(String goodsScanType) {
        this.goodsScanType = goodsScanType;
    }

    public String getPositionJumpType() {
        return positionJumpType;
    }

    public void setPositionJumpType(String positionJumpType) {
        this.positionJumpType = positionJumpType;
    }

    public String getPickStyle() {
        return pickStyle;
    }

    public void setPickStyle(String pickStyle) {
        this.pickStyle = pickStyle;
    }

    public String getWavePickStytle() {
        return wavePickStytle;
    }

    public void setWavePickStytle(String wavePickStytle) {
        this.wavePickStytle = wavePickStytle;
    }

    public String getWavePickStyleSame() {
        return wavePickStyleSame;
    }

    public void setWavePickStyleSame(String wavePickStyleSame) {
        this.wavePickStyleSame = wavePickStyleSame;
    }

    public String getTwoPickStyle() {
        return twoPickStyle;
    }

    public void setTwoPickStyle(String twoPickStyle) {
        this.twoPickStyle = twoPickStyle;
    }

    public String getTwoScanType() {
        return twoScanType;
    }

    public void setTwoScanType(String twoScanType) {
        this.twoScanType = twoScanType;
    }

    /**
     * Returned as stored. PickSetCache.newPickSetBean seeds 20 for new settings, while a bean
     * where it was never set reads 0.
     */
    public int getGroupGpperLimit() {
        return GroupGpperLimit;
    }

    public void setGroupGpperLimit(int groupGpperLimit) {
        GroupGpperLimit = groupGpperLimit;
    }

    public boolean isEnableQuickCode() {
        return enableQuickCode;
    }

    public void setEnableQuickCode(boolean enableQuickCode) {
        this.enableQuickCode = enableQuickCode;
    }

    public String getCompletePicking() {
        return completePicking;
    }

    public void setCompletePicking(String completePicking) {
        this.completePicking = completePicking;
    }

    public String getSuspendedPicking() {
        return suspendedPicking;
    }

    public void setSuspendedPicking(String suspendedPicking) {
        this.suspendedPicking = suspendedPicking;
    }

    public String getReset() {
        return reset;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }

    /**
     * Returns a fixed label when the field is null or empty. As in getPickSubmit, the field itself
     * is not changed.
     */
    public String getWaveType() {
        if (TextUtils.isEmpty(waveType)) {
            return "所有波次";
        }
        return waveType;
    }

    public void setWaveType(String waveType) {
        this.waveType = waveType;
    }

    /**
     * Defaults to "byGoods" for null or empty, so callers comparing against that key see this mode
     * even when the stored settings lack the field.
     */
    public String getWavePickMode() {
        if (TextUtils.isEmpty(wavePickMode)) {
            return "byGoods";
        }
        return wavePickMode;
    }

    public void setWavePickMode(String wavePickMode) {
        this.wavePickMode = wavePickMode;
    }

    public boolean isShowSerial() {
        return isShowSerial;
    }

    public void setShowSerial(boolean showSerial) {
        isShowSerial = showSerial;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean isVoiceBroadcast() {
        return voiceBroadcast;
    }

    public void setVoiceBroadcast(boolean voiceBroadcast) {
        this.voiceBroadcast = voiceBroadcast;
    }

    /**
     * True on a new bean from the field initializer; PickSetCache never sets it.
     */
    public boolean isPickingProgress() {
        return isPickingProgress;
    }

    public void setPickingProgress(boolean pickingProgress) {
        isPickingProgress = pickingProgress;
    }

    /**
     * PickSetCache.newPickSetBean seeds false for new settings.
     */
    public boolean isNeedPick() {
        return needPick;
    }

    public void setNeedPick(boolean needPick) {
        this.needPick = needPick;
    }

    public boolean isField() {
        return field;
    }

    public void setField(boolean field) {
        this.field = field;
    }

    public boolean isUnit() {
        return unit;
    }

    public void setUnit(boolean unit) {
        this.unit = unit;
    }

    /**
     * One of the five flags that PickSetCache.getPickSetBean forces on when isDefaultShowWave is
     * false. The others are time, strategy, owner and channels.
     */
    public boolean isShowWaveDetail() {
        return isShowWaveDetail;
    }

    public void setShowWaveDetail(boolean showWaveDetail) {
        isShowWaveDetail = showWaveDetail;
    }

    public boolean isShowWaveStrategy() {
        return isShowWaveStrategy;
    }

    public void setShowWaveStrategy(boolean showWaveStrategy) {
        isShowWaveStrategy = showWaveStrategy;
    }

    public boolean isShowWaveOwner() {
        return isShowWaveOwner;
    }

    public void setShowWaveOwner(boolean showWaveOwner) {
        isShowWaveOwner = showWaveOwner;
    }

    public boolean isShowWaveChannels() {
        return isShowWaveChannels;
    }

    public void setShowWaveChannels(boolean showWaveChannels) {
        isShowWaveChannels = showWaveChannels;
    }

    public boolean isShowWaveTime() {
        return isShowWaveTime;
    }

    public void setShowWaveTime(boolean showWaveTime) {
        isShowWaveTime = showWaveTime;
    }

    /**
     * Not part of that forced group. newPickSetBean seeds false, and the one-time step leaves it
     * as loaded.
     */
    public boolean isShowWaveMark() {
        return isShowWaveMark;
    }

    public void setShowWaveMark(boolean showWaveMark) {
        isShowWaveMark = showWaveMark;
    }

    public boolean isShowWaveSummary() {
        return isShowWaveSummary;
    }

    public void setShowWaveSummary(boolean showWaveSummary) {
        isShowWaveSummary = showWaveSummary;
    }

    public boolean isShowWaveGoodsDetail() {
        return isShowWaveGoodsDetail;
    }

    public void setShowWaveGoodsDetail(boolean showWaveGoodsDetail) {
        isShowWaveGoodsDetail = showWaveGoodsDetail;
    }

    /**
     * Neither newPickSetBean nor the one-time wave step sets this, so it stays false unless set.
     */
    public boolean isShowWaveQuantity() {
        return isShowWaveQuantity;
    }

    public boolean isShowPickedNeed() {
        return isShowPickedNeed;
    }

    public void setShowPickedNeed(boolean showPickedNeed) {
        isShowPickedNeed = showPickedNeed;
    }

    public void setShowWaveQuantity(boolean showWaveQuantity) {
        isShowWaveQuantity = showWaveQuantity;
    }

    public boolean isShowWaveNumber() {
        return isShowWaveNumber;
    }

    public void setShowWaveNumber(boolean showWaveNumber) {
        isShowWaveNumber = showWaveNumber;
    }

    public boolean isSwitchPosition() {
        return isSwitchPosition;
    }

    public void setSwitchPosition(boolean switchPosition) {
        isSwitchPosition = switchPosition;
    }

    public boolean isStorageSpace() {
        return isStorageSpace;
    }

    public void setStorageSpace(boolean storageSpace) {
        isStorageSpace = storageSpace;
    }

    public boolean isScanCurrentPosition() {
        return scanCurrentPosition;
    }

    public void setScanCurrentPosition(boolean scanCurrentPosition) {
        this.scanCurrentPosition = scanCurrentPosition;
    }

    public boolean isManuallyMark() {
        return manuallyMark;
    }

    public void setManuallyMark(boolean manuallyMark) {
        this.manuallyMark = manuallyMark;
    }

    public boolean isShowWaveLayout() {
        return showWaveLayout;
    }

    public void setShowWaveLayout(boolean showWaveLayout) {
        this.showWaveLayout = showWaveLayout;
    }

    public boolean isShowWarehouseArea() {
        return isShowWarehouseArea;
    }

    public void setShowWarehouseArea(boolean showWarehouseArea) {
        isShowWarehouseArea = showWarehouseArea;
    }

    public boolean isJumpBitByBit() {
        return jumpBitByBit;
    }

    public void setJumpBitByBit(boolean jumpBitByBit) {
        this.jumpBitByBit = jumpBitByBit;
    }

    public boolean isShowPickingHistory() {
        return showPickingHistory;
    }

    public void setShowPickingHistory(boolean showPickingHistory) {
        this.showPickingHistory = showPickingHistory;
    }

    /**
     * Example: null or "" gives "3", "10" gives "10", and text such as "abc" is returned as is, so
     * any parsing and its failure handling are left to the caller.
     */
    public String getPickingRecordsNum() {
        if (TextUtils.isEmpty(pickingRecordsNum)) {
            return "3";
        }
        return pickingRecordsNum;
    }

    public void setPickingRecordsNum(String pickingRecordsNum) {
        this.pickingRecordsNum = pickingRecordsNum;
    }

    public boolean isAutomaticPicking() {
        return automaticPicking;
    }

    public void setAutomaticPicking(boolean automaticPicking) {
        this.automaticPicking = automaticPicking;
    }

    public boolean isHideQueryWaveCondition() {
        return hideQueryWaveCondition;
    }

    public void setHideQueryWaveCondition(boolean hideQueryWaveCondition) {
        this.hideQueryWaveCondition = hideQueryWaveCondition;
    }

    public boolean isSimplifiedDisplay() {
        return simplifiedDisplay;
    }

    public void setSimplifiedDisplay(boolean simplifiedDisplay) {
        this.simplifiedDisplay = simplifiedDisplay;
    }

    public boolean isHideSearchBar() {
        return hideSearchBar;
    }

    public void setHideSearchBar(boolean hideSearchBar) {
        this.hideSearchBar = hideSearchBar;
    }

    public boolean isHideWaveInfo() {
        return hideWaveInfo;
    }

    public void setHideWaveInfo(boolean hideWaveInfo) {
        this.hideWaveInfo = hideWaveInfo;
    }

    public boolean isHideGoodsInfo() {
        return hideGoodsInfo;
    }

    public void setHideGoodsInfo(boolean hideGoodsInfo) {
        this.hideGoodsInfo = hideGoodsInfo;
    }

    public boolean isAddBackgroundColor() {
        return addBackgroundColor;
    }

    public void setAddBackgroundColor(boolean addBackgroundColor) {
        this.addBackgroundColor = addBackgroundColor;
    }

    /**
     * These five switches default to true from their initializers. Neither newPickSetBean nor
     * getPickSetBean changes them.
     */
    public boolean isShowPickModeSet() {
        return showPickModeSet;
    }

    public void setShowPickModeSet(boolean showPickModeSet) {
        this.showPickModeSet = showPickModeSet;
    }

    public boolean isShowPickFuncSet() {
        return showPickFuncSet;
    }

    public void setShowPickFuncSet(boolean showPickFuncSet) {
        this.showPickFuncSet = showPickFuncSet;
    }

    public boolean isShowWaveDisplaySet() {
        return showWaveDisplaySet;
    }

    public void setShowWaveDisplaySet(boolean showWaveDisplaySet) {
        this.showWaveDisplaySet = showWaveDisplaySet;
    }

    public boolean isShowWavePrintSet() {
        return showWavePrintSet;
    }

    public void setShowWavePrintSet(boolean showWavePrintSet) {
        this.showWavePrintSet = showWavePrintSet;
    }

    public boolean isShowOtherSet() {
        return showOtherSet;
    }

    public void setShowOtherSet(boolean showOtherSet) {
        this.showOtherSet = showOtherSet;
    }
}
