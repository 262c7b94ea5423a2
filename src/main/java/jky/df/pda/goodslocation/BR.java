/*
 * Assigns each bindable property or layout variable name a fixed int id for Android data binding
 * calls such as ViewDataBinding.setVariable and notifyPropertyChanged. Ids run from 0 to 216 with
 * no gaps, one per name, and names are ordered by character code, so uppercase letters sort before
 * lowercase ones. Because every field is a static final int constant, Java copies its value into
 * the code that reads it, so code compiled against these numbers has to be rebuilt when they
 * change.
 */
package jky.df.pda.goodslocation;

/**
 * Holds only constants; nothing creates instances or changes state, and a name's id equals its
 * position in the sorted list.
 */
public class BR {
  /**
   * Id 0 is the data binding wildcard: notifyPropertyChanged with 0, as
   * BaseObservable.notifyChange uses, tells listeners every property may have changed, so no named
   * property can take 0.
   */
  public static final int _all = 0;

  /**
   * Named ids start at 1, right after the wildcard, and each later name takes the previous id plus
   * one.
   */
  public static final int activity = 1;

  public static final int aisle = 2;

  public static final int aisleId = 3;

  /**
   * Names sharing a prefix stay together under the sort: allowBatchMix, allowGoodsMix and
   * allowUnbox take 4, 5 and 6 because B, G and U come in that order.
   */
  public static final int allowBatchMix = 4;

  public static final int allowGoodsMix = 5;

  public static final int allowUnbox = 6;

  public static final int assignOwner = 7;

  /**
   * A Type name and its TypeName variant sit next to each other, 8 and 9, since the longer name
   * only adds characters after the shared prefix.
   */
  public static final int assignOwnerType = 8;

  public static final int assignOwnerTypeName = 9;

  public static final int assignPositionName = 10;

  public static final int assignReturnPosition = 11;

  public static final int attrName = 12;

  /**
   * Capitals inside a name count too: autoBoxing at 13 comes before autoCleatOrderNums at 14
   * because B precedes C.
   */
  public static final int autoBoxing = 13;

  public static final int autoCleatOrderNums = 14;

  public static final int autoConfirm = 15;

  public static final int autoFillCount = 16;

  public static final int autoPrint = 17;

  /**
   * automaticPicking at 18 comes after autoPrint at 17 because lowercase m sorts after uppercase
   * P.
   */
  public static final int automaticPicking = 18;

  /**
   * bean at 19 is an ordinary entry; its id comes only from its spelling, not from the type any
   * binding declares for it.
   */
  public static final int bean = 19;

  public static final int boxCodeCreatedType = 20;

  public static final int boxCodeCreatedTypeName = 21;

  public static final int broadcastPosition = 22;

  public static final int cacheOperateData = 23;

  public static final int calReplenishCountByLack = 24;

  public static final int calVolumeType = 25;

  public static final int calVolumeTypeName = 26;

  public static final int cameraPosition = 27;

  public static final int cameraStyleType = 28;

  public static final int cameraType = 29;

  public static final int cameraVideoPositionBeanJsonStr = 30;

  public static final int changePickPosition = 31;

  public static final int check = 32;

  public static final int code = 33;

  public static final int columnCount = 34;

  public static final int combineType = 35;

  public static final int combineTypeName = 36;

  public static final int completeReplenishment = 37;

  public static final int config = 38;

  public static final int confirmMove = 39;

  public static final int continueWeight = 40;

  public static final int currentLocationOnly = 41;

  public static final int defaultCar = 42;

  public static final int defaultCarContent = 43;

  public static final int defaultCheck = 44;

  public static final int duration = 45;

  /**
   * durationText takes 46, one above duration, the same pairing as regType and regTypeText at 141
   * and 142.
   */
  public static final int durationText = 46;

  public static final int enterNote = 47;

  public static final int exception = 48;

  public static final int exceptionMemo = 49;

  public static final int finishOrderAfterPickOver = 50;

  public static final int finishPickAfterPickOver = 51;

  public static final int finishPickQuickCode = 52;

  public static final int freeze = 53;

  public static final int freezeMemo = 54;

  public static final int genBoxType = 55;

  public static final int genBoxTypeStr = 56;

  /**
   * getVolumeSizeType is an ordinary name here despite its get prefix; it follows genBoxTypeStr at
   * 57 because t sorts after n in the third character.
   */
  public static final int getVolumeSizeType = 57;

  public static final int getVolumeSizeTypeName = 58;

  public static final int getWeightType = 59;

  public static final int getWeightTypeName = 60;

  public static final int goodsNum = 61;

  public static final int goodsSortType = 62;

  public static final int goodsSortTypeName = 63;

  public static final int gravity = 64;

  public static final int handler = 65;

  public static final int isShowCombineType = 66;

  public static final int isStoreAccurate = 67;

  public static final int mark = 68;

  public static final int markMemo = 69;

  public static final int moveAsMaxAssistUnit = 70;

  public static final int multiGoodsOrderLimit = 71;

  public static final int multiGoodsOrderLimitLow = 72;

  public static final int multiplePositions = 73;

  public static final int mustBindPosition = 74;

  /**
   * One id stands for a name wherever it is used, so every binding that declares a variable called
   * name shares 75.
   */
  public static final int name = 75;

  public static final int noOrderReturnRecordPhone = 76;

  public static final int notShowFinishDialog = 77;

  public static final int oneClickRepair = 78;

  public static final int oneDefaultReplenishCount = 79;

  public static final int open = 80;

  public static final int openCamera = 81;

  public static final int openCameraFunction = 82;

  /**
   * openfloatBall at 83 follows openCameraFunction at 82 because uppercase C has a lower character
   * code than lowercase f.
   */
  public static final int openfloatBall = 83;

  public static final int operateTypeVal = 84;

  public static final int orderField = 85;

  public static final int orderFieldList = 86;

  public static final int orderMode = 87;

  public static final int orderModeStr = 88;

  /**
   * orderTyep and orderType are two separate names with separate ids, 89 and 90; the first comes
   * earlier because e sorts before p.
   */
  public static final int orderTyep = 89;

  public static final int orderType = 90;

  public static final int orderTypeName = 91;

  public static final int orderTypeStr = 92;

  public static final int packMaterialType = 93;

  public static final int packMaterialTypeName = 94;

  public static final int packPick = 95;

  public static final int packageOrderNumbers = 96;

  public static final int pausePickQuickCode = 97;

  public static final int pickConfirmType = 98;

  public static final int pickConfirmTypeName = 99;

  public static final int pickGoodsType = 100;

  public static final int pickGoodsTypeName = 101;

  public static final int pickMode = 102;

  public static final int pickModeTypeName = 103;

  public static final int pickOrderType = 104;

  public static final int pickOrderTypeName = 105;

  public static final int pieceByPiece = 106;

  public static final int positionSwitchType = 107;

  public static final int positionSwitchTypeName = 108;

  public static final int postFeeVisible = 109;

  public static final int printBoxInfo = 110;

  public static final int printBoxList = 111;

  public static final int printLogistic = 112;

  public static final int printMode = 113;

  public static final int printModeName = 114;

  public static final int printOpp = 115;

  public static final int printOppStr = 116;

  public static final int printOppText = 117;

  public static final int printOrder = 118;

  public static final int printOrderType = 119;

  public static final int printPackType = 120;

  public static final int printReceipt = 121;

  public static final int printTag = 122;

  public static final int printTime = 123;

  public static final int printTimeName = 124;

  public static final int printType = 125;

  public static final int printTypeName = 126;

  public static final int quickCodeEnable = 127;

  public static final int receiptType = 128;

  public static final int receiptTypeName = 129;

  public static final int receiveByRecommendPosition = 130;

  public static final int recommendPackMaterial = 131;

  public static final int recordDistribution = 132;

  public static final int recordPackMaterial = 133;

  public static final int recordPostFee = 134;

  public static final int recordPostFeeType = 135;

  public static final int recordPostFeeTypeName = 136;

  public static final int recordReturnInfo = 137;

  public static final int recordVolume = 138;

  public static final int recordVolumeWeight = 139;

  public static final int recordWeight = 140;

  public static final int regType = 141;

  public static final int regTypeText = 142;

  public static final int registeredVolume = 143;

  public static final int registeredVolumeTypeName = 144;

  public static final int registeredWeightPerson = 145;

  /**
   * registeredvolumeType lands at 146, after registeredWeightPerson at 145, since its lowercase v
   * sorts after every uppercase letter, while registeredVolume at 143 stays with the capital V
   * names.
   */
  public static final int registeredvolumeType = 146;

  public static final int remainOrderBuildWave = 147;

  public static final int repairDetail = 148;

  public static final int repairDetailList = 149;

  public static final int resetQuickCode = 150;

  public static final int returnInfoList = 151;

  public static final int returnType = 152;

  public static final int returnTypeText = 153;

  public static final int rightBack = 154;

  public static final int scanAndReplaceMaterial = 155;

  public static final int scanGoodsType = 156;

  public static final int scanGoodsTypeName = 157;

  public static final int scanType = 158;

  public static final int scanTypeName = 159;

  public static final int selectStorageUnit = 160;

  public static final int set = 161;

  public static final int show = 162;

  public static final int showAddress = 163;

  public static final int showAfterAaleInformation = 164;

  public static final int showAfterSaleInfoList = 165;

  public static final int showBuyer = 166;

  public static final int showChangePickPosition = 167;

  public static final int showCustomerName = 168;

  public static final int showDistArea = 169;

  public static final int showGoodsLayoutList = 170;

  public static final int showLogisticsInfo = 171;

  public static final int showOrderInfo = 172;

  public static final int showOrderNumber = 173;

  public static final int showOutType = 174;

  public static final int showPhone = 175;

  public static final int showPositionGoods = 176;

  public static final int showRecommendMaterials = 177;

  public static final int showRegisterMaterials = 178;

  public static final int showRegisterPerson = 179;

  public static final int showRemark = 180;

  public static final int showSalesChannels = 181;

  public static final int showServiceRemark = 182;

  public static final int showStock = 183;

  public static final int showTransferInformations = 184;

  public static final int showType = 185;

  public static final int showTypeName = 186;

  public static final int showWaveStrategy = 187;

  public static final int singleGoodsOrderLimit = 188;

  public static final int singleGoodsOrderLimitLow = 189;

  public static final int sortType = 190;

  /**
   * Ids depend on position: sortTypeHelper is 191 only because exactly 191 names, counting _all,
   * sort before it.
   */
  public static final int sortTypeHelper = 191;

  public static final int storageBoxCount = 192;

  public static final int storageSpace = 193;

  public static final int storeAccurate = 194;

  public static final int styleDefault = 195;

  public static final int styleSelf = 196;

  public static final int summaryReturnType = 197;

  public static final int summaryReturnTypeText = 198;

  public static final int taskStorageSpace = 199;

  public static final int textColor = 200;

  public static final int textColorText = 201;

  public static final int toCameraPosition = 202;

  public static final int toastStyleText = 203;

  public static final int unboxedToReturnStock = 204;

  public static final int unboxing = 205;

  public static final int unitSwitch = 206;

  public static final int value = 207;

  public static final int videoPosition = 208;

  public static final int viewModel = 209;

  /**
   * vo at 210 precedes voiceBroadcast and voiceList because a name that is a prefix of another
   * sorts first.
   */
  public static final int vo = 210;

  public static final int voiceBroadcast = 211;

  public static final int voiceList = 212;

  public static final int waveNoLimit = 213;

  public static final int weighOrderNumbers = 214;

  public static final int weightUnitType = 215;

  /**
   * weightUnitTypeName at 216 is the highest id, so 217 names are defined in all, 0 through 216.
   */
  public static final int weightUnitTypeName = 216;
}
