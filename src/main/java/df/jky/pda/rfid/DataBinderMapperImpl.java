/*
 * Answers the data-binding framework's lookups for this module. No layout id ever maps to a
 * binding, tags map only through an empty table, and BR ids map to property names through a fixed
 * table. collectDependencies() returns two further mappers that the framework also consults, so a
 * lookup this class answers with null or 0 can still be met by one of them. Both tables live in
 * static holder classes and are filled once, when first touched.
 */
package df.jky.pda.rfid;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper of the rfid module. The module has no data-binding layouts (its screens use
 * view binding), so it maps no layout; it names its BR ids and hands on to the mappers of the
 * modules it builds on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Null for every layout id. A binding for a single-root layout is left to the mappers returned
   * by collectDependencies().
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  /**
   * Same answer for the multi-root form: null for every layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the value meaning no layout. Because the table is
    // empty, every tag ends up 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is checked for null before unboxing, because unboxing a missing key would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids not in the table, here any id outside 0 to 216, and
    // that null is passed back as it is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The base adapters mapper from the androidx data-binding library comes first, then the router
    // module's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new df.jky.pda.router.DataBinderMapperImpl());
    return result;
  }

  /**
   * Ids run densely from 0 to 216, which is why the initial capacity is 217. Id 0 names _all, the
   * data-binding id that refreshes every bound property at once.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(217);

    static {
      // SparseArray keeps its keys sorted. Putting them in ascending order adds each at the end
      // rather than shifting earlier entries.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "aisle");
      sKeys.put(3, "aisleId");
      sKeys.put(4, "allowBatchMix");
      sKeys.put(5, "allowGoodsMix");
      sKeys.put(6, "allowUnbox");
      sKeys.put(7, "assignOwner");
      sKeys.put(8, "assignOwnerType");
      sKeys.put(9, "assignOwnerTypeName");
      sKeys.put(10, "assignPositionName");
      sKeys.put(11, "assignReturnPosition");
      sKeys.put(12, "attrName");
      sKeys.put(13, "autoBoxing");
      sKeys.put(14, "autoCleatOrderNums");
      sKeys.put(15, "autoConfirm");
      sKeys.put(16, "autoFillCount");
      sKeys.put(17, "autoPrint");
      sKeys.put(18, "automaticPicking");
      sKeys.put(19, "bean");
      sKeys.put(20, "boxCodeCreatedType");
      sKeys.put(21, "boxCodeCreatedTypeName");
      sKeys.put(22, "broadcastPosition");
      sKeys.put(23, "cacheOperateData");
      sKeys.put(24, "calReplenishCountByLack");
      sKeys.put(25, "calVolumeType");
      sKeys.put(26, "calVolumeTypeName");
      sKeys.put(27, "cameraPosition");
      sKeys.put(28, "cameraStyleType");
      sKeys.put(29, "cameraType");
      sKeys.put(30, "cameraVideoPositionBeanJsonStr");
      sKeys.put(31, "changePickPosition");
      sKeys.put(32, "check");
      sKeys.put(33, "code");
      sKeys.put(34, "columnCount");
      sKeys.put(35, "combineType");
      sKeys.put(36, "combineTypeName");
      sKeys.put(37, "completeReplenishment");
      sKeys.put(38, "config");
      sKeys.put(39, "confirmMove");
      sKeys.put(40, "continueWeight");
      sKeys.put(41, "currentLocationOnly");
      sKeys.put(42, "defaultCar");
      sKeys.put(43, "defaultCarContent");
      sKeys.put(44, "defaultCheck");
      sKeys.put(45, "duration");
      sKeys.put(46, "durationText");
      sKeys.put(47, "enterNote");
      sKeys.put(48, "exception");
      sKeys.put(49, "exceptionMemo");
      sKeys.put(50, "finishOrderAfterPickOver");
      sKeys.put(51, "finishPickAfterPickOver");
      sKeys.put(52, "finishPickQuickCode");
      sKeys.put(53, "freeze");
      sKeys.put(54, "freezeMemo");
      sKeys.put(55, "genBoxType");
      sKeys.put(56, "genBoxTypeStr");
      sKeys.put(57, "getVolumeSizeType");
      sKeys.put(58, "getVolumeSizeTypeName");
      sKeys.put(59, "getWeightType");
      sKeys.put(60, "getWeightTypeName");
      sKeys.put(61, "goodsNum");
      sKeys.put(62, "goodsSortType");
      sKeys.put(63, "goodsSortTypeName");
      sKeys.put(64, "gravity");
      sKeys.put(65, "handler");
      sKeys.put(66, "isShowCombineType");
      sKeys.put(67, "isStoreAccurate");
      sKeys.put(68, "mark");
      sKeys.put(69, "markMemo");
      sKeys.put(70, "moveAsMaxAssistUnit");
      sKeys.put(71, "multiGoodsOrderLimit");
      sKeys.put(72, "multiGoodsOrderLimitLow");
      sKeys.put(73, "multiplePositions");
      sKeys.put(74, "mustBindPosition");
      sKeys.put(75, "name");
      sKeys.put(76, "noOrderReturnRecordPhone");
      sKeys.put(77, "notShowFinishDialog");
      sKeys.put(78, "oneClickRepair");
      sKeys.put(79, "oneDefaultReplenishCount");
      sKeys.put(80, "open");
      sKeys.put(81, "openCamera");
      sKeys.put(82, "openCameraFunction");
      sKeys.put(83, "openfloatBall");
      sKeys.put(84, "operateTypeVal");
      sKeys.put(85, "orderField");
      sKeys.put(86, "orderFieldList");
      sKeys.put(87, "orderMode");
      sKeys.put(88, "orderModeStr");
      sKeys.put(89, "orderTyep");
      sKeys.put(90, "orderType");
      sKeys.put(91, "orderTypeName");
      sKeys.put(92, "orderTypeStr");
      sKeys.put(93, "packMaterialType");
      sKeys.put(94, "packMaterialTypeName");
      sKeys.put(95, "packPick");
      sKeys.put(96, "packageOrderNumbers");
      sKeys.put(97, "pausePickQuickCode");
      sKeys.put(98, "pickConfirmType");
      sKeys.put(99, "pickConfirmTypeName");
      sKeys.put(100, "pickGoodsType");
      sKeys.put(101, "pickGoodsTypeName");
      sKeys.put(102, "pickMode");
      sKeys.put(103, "pickModeTypeName");
      sKeys.put(104, "pickOrderType");
      sKeys.put(105, "pickOrderTypeName");
      sKeys.put(106, "pieceByPiece");
      sKeys.put(107, "positionSwitchType");
      sKeys.put(108, "positionSwitchTypeName");
      sKeys.put(109, "postFeeVisible");
      sKeys.put(110, "printBoxInfo");
      sKeys.put(111, "printBoxList");
      sKeys.put(112, "printLogistic");
      sKeys.put(113, "printMode");
      sKeys.put(114, "printModeName");
      sKeys.put(115, "printOpp");
      sKeys.put(116, "printOppStr");
      sKeys.put(117, "printOppText");
      sKeys.put(118, "printOrder");
      sKeys.put(119, "printOrderType");
      sKeys.put(120, "printPackType");
      sKeys.put(121, "printReceipt");
      sKeys.put(122, "printTag");
      sKeys.put(123, "printTime");
      sKeys.put(124, "printTimeName");
      sKeys.put(125, "printType");
      sKeys.put(126, "printTypeName");
      sKeys.put(127, "quickCodeEnable");
      sKeys.put(128, "receiptType");
      sKeys.put(129, "receiptTypeName");
      sKeys.put(130, "receiveByRecommendPosition");
      sKeys.put(131, "recommendPackMaterial");
      sKeys.put(132, "recordDistribution");
      sKeys.put(133, "recordPackMaterial");
      sKeys.put(134, "recordPostFee");
      sKeys.put(135, "recordPostFeeType");
      sKeys.put(136, "recordPostFeeTypeName");
      sKeys.put(137, "recordReturnInfo");
      sKeys.put(138, "recordVolume");
      sKeys.put(139, "recordVolumeWeight");
      sKeys.put(140, "recordWeight");
      sKeys.put(141, "regType");
      sKeys.put(142, "regTypeText");
      sKeys.put(143, "registeredVolume");
      sKeys.put(144, "registeredVolumeTypeName");
      sKeys.put(145, "registeredWeightPerson");
      // Names run in case-sensitive order, with uppercase letters sorting before lowercase. So
      // registeredVolume (143) and registeredVolumeTypeName (144) come before registeredvolumeType
      // (146).
      sKeys.put(146, "registeredvolumeType");
      sKeys.put(147, "remainOrderBuildWave");
      sKeys.put(148, "repairDetail");
      sKeys.put(149, "repairDetailList");
      sKeys.put(150, "resetQuickCode");
      sKeys.put(151, "returnInfoList");
      sKeys.put(152, "returnType");
      sKeys.put(153, "returnTypeText");
      sKeys.put(154, "rightBack");
      sKeys.put(155, "scanAndReplaceMaterial");
      sKeys.put(156, "scanGoodsType");
      sKeys.put(157, "scanGoodsTypeName");
      sKeys.put(158, "scanType");
      sKeys.put(159, "scanTypeName");
      sKeys.put(160, "selectStorageUnit");
      sKeys.put(161, "set");
      sKeys.put(162, "show");
      sKeys.put(163, "showAddress");
      sKeys.put(164, "showAfterAaleInformation");
      sKeys.put(165, "showAfterSaleInfoList");
      sKeys.put(166, "showBuyer");
      sKeys.put(167, "showChangePickPosition");
      sKeys.put(168, "showCustomerName");
      sKeys.put(169, "showDistArea");
      sKeys.put(170, "showGoodsLayoutList");
      sKeys.put(171, "showLogisticsInfo");
      sKeys.put(172, "showOrderInfo");
      sKeys.put(173, "showOrderNumber");
      sKeys.put(174, "showOutType");
      sKeys.put(175, "showPhone");
      sKeys.put(176, "showPositionGoods");
      sKeys.put(177, "showRecommendMaterials");
      sKeys.put(178, "showRegisterMaterials");
      sKeys.put(179, "showRegisterPerson");
      sKeys.put(180, "showRemark");
      sKeys.put(181, "showSalesChannels");
      sKeys.put(182, "showServiceRemark");
      sKeys.put(183, "showStock");
      sKeys.put(184, "showTransferInformations");
      sKeys.put(185, "showType");
      sKeys.put(186, "showTypeName");
      sKeys.put(187, "showWaveStrategy");
      sKeys.put(188, "singleGoodsOrderLimit");
      sKeys.put(189, "singleGoodsOrderLimitLow");
      sKeys.put(190, "sortType");
      sKeys.put(191, "sortTypeHelper");
      sKeys.put(192, "storageBoxCount");
      sKeys.put(193, "storageSpace");
      sKeys.put(194, "storeAccurate");
      sKeys.put(195, "styleDefault");
      sKeys.put(196, "styleSelf");
      sKeys.put(197, "summaryReturnType");
      sKeys.put(198, "summaryReturnTypeText");
      sKeys.put(199, "taskStorageSpace");
      sKeys.put(200, "textColor");
      // Each name appears once, so convertBrIdToString gives one name per id and never depends on
      // put order for a repeated key.
      sKeys.put(201, "textColorText");
      sKeys.put(202, "toCameraPosition");
      sKeys.put(203, "toastStyleText");
      sKeys.put(204, "unboxedToReturnStock");
      sKeys.put(205, "unboxing");
      sKeys.put(206, "unitSwitch");
      sKeys.put(207, "value");
      sKeys.put(208, "videoPosition");
      sKeys.put(209, "viewModel");
      sKeys.put(210, "vo");
      sKeys.put(211, "voiceBroadcast");
      sKeys.put(212, "voiceList");
      sKeys.put(213, "waveNoLimit");
      sKeys.put(214, "weighOrderNumbers");
      sKeys.put(215, "weightUnitType");
      // 216 is the highest id, so the 217 entries fill every slot from 0 with no gap.
      sKeys.put(216, "weightUnitTypeName");
    }
  }

  /**
   * Sized 0 and never filled, so every getLayoutId lookup misses.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
