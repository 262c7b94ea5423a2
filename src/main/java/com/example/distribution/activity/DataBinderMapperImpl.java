/*
 * Maps Android layout resource ids and root-view tags to data binding classes for the 25 layouts
 * in this module, and maps numeric binding variable ids to their names. A static SparseIntArray
 * turns a resource id into a small local constant, and getDataBinder switches on that constant,
 * checks the root view's tag string and constructs the matching binding class. getLayoutId goes
 * the other way, from a tag string to a resource id, through a HashMap held in a nested holder
 * class. convertBrIdToString reads a second holder's SparseArray, and collectDependencies returns
 * four further mapper instances that this one depends on.
 */
package com.example.distribution.activity;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.databinding.DisActivityBoxingSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityBuildWaveSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityCombinePickSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityCombineReturnGoodsByOriginalOrderSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityFreezeMarkBindingImpl;
import com.example.distribution.activity.databinding.DisActivityOrderForGoodsBindingEnImpl;
import com.example.distribution.activity.databinding.DisActivityOrderForGoodsBindingImpl;
import com.example.distribution.activity.databinding.DisActivityOrderForGoodsBindingInImpl;
import com.example.distribution.activity.databinding.DisActivityOrderForGoodsBindingJaImpl;
import com.example.distribution.activity.databinding.DisActivityOrderForGoodsSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityPackReWeighBindingImpl;
import com.example.distribution.activity.databinding.DisActivityPackReWeighSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityPackageRegisterBindingImpl;
import com.example.distribution.activity.databinding.DisActivityPackageRegisterSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityQueryReceiverOrderBindingImpl;
import com.example.distribution.activity.databinding.DisActivityQuickReplenishmentSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityRepairSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityReturnBySummarySetBindingImpl;
import com.example.distribution.activity.databinding.DisActivitySinglePickSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivitySplitPackSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityStockAllocateSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivitySummaryReturnGoodsToWarehouseSetBindingImpl;
import com.example.distribution.activity.databinding.DisActivityWavePickTaskBindingImpl;
import com.example.distribution.activity.databinding.DisActivityWeighRegisterBindingImpl;
import com.example.distribution.activity.databinding.DisActivityWeighRegisterSetBindingImpl;
import com.example.distribution.activity.databinding.DisFragmentLinkGoodsBindingImpl;
import com.example.distribution.activity.databinding.DisFragmentTopLimitBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state is static and is filled in by static initializers, so instances hold no fields and any
 * number of them answer identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout constants run from 1 to 25 without gaps and 0 is never assigned. This matters
   * because SparseIntArray.get returns 0 for an absent key, and getDataBinder treats any value not
   * above 0 as not belonging to this module.
   */
  private static final int LAYOUT_DISACTIVITYBOXINGSET = 1;

  private static final int LAYOUT_DISACTIVITYBUILDWAVESET = 2;

  private static final int LAYOUT_DISACTIVITYCOMBINEPICKSET = 3;

  private static final int LAYOUT_DISACTIVITYCOMBINERETURNGOODSBYORIGINALORDERSET = 4;

  private static final int LAYOUT_DISACTIVITYFREEZEMARK = 5;

  private static final int LAYOUT_DISACTIVITYORDERFORGOODS = 6;

  private static final int LAYOUT_DISACTIVITYORDERFORGOODSSET = 7;

  private static final int LAYOUT_DISACTIVITYORDERRETURNTOWSET = 8;

  private static final int LAYOUT_DISACTIVITYPACKREWEIGH = 9;

  private static final int LAYOUT_DISACTIVITYPACKREWEIGHSET = 10;

  private static final int LAYOUT_DISACTIVITYPACKAGEREGISTER = 11;

  private static final int LAYOUT_DISACTIVITYPACKAGEREGISTERSET = 12;

  private static final int LAYOUT_DISACTIVITYQUERYRECEIVERORDER = 13;

  private static final int LAYOUT_DISACTIVITYQUICKREPLENISHMENTSET = 14;

  private static final int LAYOUT_DISACTIVITYREPAIRSET = 15;

  private static final int LAYOUT_DISACTIVITYRETURNBYSUMMARYSET = 16;

  private static final int LAYOUT_DISACTIVITYSINGLEPICKSET = 17;

  private static final int LAYOUT_DISACTIVITYSPLITPACKSET = 18;

  private static final int LAYOUT_DISACTIVITYSTOCKALLOCATESET = 19;

  private static final int LAYOUT_DISACTIVITYSUMMARYRETURNGOODSTOWAREHOUSESET = 20;

  private static final int LAYOUT_DISACTIVITYWAVEPICKTASK = 21;

  private static final int LAYOUT_DISACTIVITYWEIGHREGISTER = 22;

  private static final int LAYOUT_DISACTIVITYWEIGHREGISTERSET = 23;

  private static final int LAYOUT_DISFRAGMENTLINKGOODS = 24;

  private static final int LAYOUT_DISFRAGMENTTOPLIMIT = 25;

  /**
   * Keyed by R.layout resource id, valued by the constants above. The capacity of 25 matches the
   * 25 puts below. The table is complete before any instance method can run, because class
   * initialization finishes before an instance exists.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Adding a layout needs four matching changes: a new constant, a put here, a case in the
    // switch and a tag entry in InnerLayoutIdLookup. Without the put, getDataBinder returns null.
    // Without the case, the switch falls through to null. Without the tag entry, getLayoutId
    // returns 0 for that tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_boxing_set, LAYOUT_DISACTIVITYBOXINGSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_build_wave_set, LAYOUT_DISACTIVITYBUILDWAVESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_combine_pick_set, LAYOUT_DISACTIVITYCOMBINEPICKSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_combine_return_goods_by_original_order_set, LAYOUT_DISACTIVITYCOMBINERETURNGOODSBYORIGINALORDERSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_freeze_mark, LAYOUT_DISACTIVITYFREEZEMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_order_for_goods, LAYOUT_DISACTIVITYORDERFORGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_order_for_goods_set, LAYOUT_DISACTIVITYORDERFORGOODSSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_order_return_to_w_set, LAYOUT_DISACTIVITYORDERRETURNTOWSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_pack_re_weigh, LAYOUT_DISACTIVITYPACKREWEIGH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_pack_re_weigh_set, LAYOUT_DISACTIVITYPACKREWEIGHSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_package_register, LAYOUT_DISACTIVITYPACKAGEREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_package_register_set, LAYOUT_DISACTIVITYPACKAGEREGISTERSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_query_receiver_order, LAYOUT_DISACTIVITYQUERYRECEIVERORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_quick_replenishment_set, LAYOUT_DISACTIVITYQUICKREPLENISHMENTSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_repair_set, LAYOUT_DISACTIVITYREPAIRSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_return_by_summary_set, LAYOUT_DISACTIVITYRETURNBYSUMMARYSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_single_pick_set, LAYOUT_DISACTIVITYSINGLEPICKSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_split_pack_set, LAYOUT_DISACTIVITYSPLITPACKSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_stock_allocate_set, LAYOUT_DISACTIVITYSTOCKALLOCATESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_summary_return_goods_to_warehouse_set, LAYOUT_DISACTIVITYSUMMARYRETURNGOODSTOWAREHOUSESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_wave_pick_task, LAYOUT_DISACTIVITYWAVEPICKTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_weigh_register, LAYOUT_DISACTIVITYWEIGHREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_activity_weigh_register_set, LAYOUT_DISACTIVITYWEIGHREGISTERSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_fragment_link_goods, LAYOUT_DISFRAGMENTLINKGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dis_fragment_top_limit, LAYOUT_DISFRAGMENTTOPLIMIT);
  }

  /**
   * Builds the binding for a single root view. For example, with layoutId
   * R.layout.dis_activity_boxing_set the lookup yields 1, the view's tag must be exactly
   * "layout/dis_activity_boxing_set_0", and a DisActivityBoxingSetBindingImpl is returned. A
   * layout id from outside this module yields 0, and the method returns null without reading the
   * view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as SparseIntArray's default value of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values are local constants. The range 1 to 25 selects a case, and 0 means the
    // id belongs to no layout of this module.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so a view passed with a foreign layout id may be
      // untagged without error.
      final Object tag = view.getTag();
      // For a known layout, a null tag is a hard failure with RuntimeException rather than a null
      // result, because the switch below cannot choose a binding class without the tag string.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string literal, not on the tag. A null-safe comparison
      // results, a non-String tag simply never matches, and the case ends in an
      // IllegalArgumentException whose message shows the tag's toString.
      switch(localizedLayoutId) {
        // Every single-folder case follows this pattern: one exact tag string and one binding
        // class. Any other tag gets an IllegalArgumentException naming the layout and the received
        // tag.
        case  LAYOUT_DISACTIVITYBOXINGSET: {
          if ("layout/dis_activity_boxing_set_0".equals(tag)) {
            return new DisActivityBoxingSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_boxing_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYBUILDWAVESET: {
          if ("layout/dis_activity_build_wave_set_0".equals(tag)) {
            return new DisActivityBuildWaveSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_build_wave_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYCOMBINEPICKSET: {
          if ("layout/dis_activity_combine_pick_set_0".equals(tag)) {
            return new DisActivityCombinePickSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_combine_pick_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYCOMBINERETURNGOODSBYORIGINALORDERSET: {
          if ("layout/dis_activity_combine_return_goods_by_original_order_set_0".equals(tag)) {
            return new DisActivityCombineReturnGoodsByOriginalOrderSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_combine_return_goods_by_original_order_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYFREEZEMARK: {
          if ("layout/dis_activity_freeze_mark_0".equals(tag)) {
            return new DisActivityFreezeMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_freeze_mark is invalid. Received: " + tag);
        }
        // This layout exists in four resource folders, and each folder's tag selects its own
        // binding class. All four tags share one resource id in InnerLayoutIdLookup. Trace: the
        // tag "layout-en/dis_activity_order_for_goods_0" fails the layout-ja, layout-in and
        // unqualified checks, then returns DisActivityOrderForGoodsBindingEnImpl.
        case  LAYOUT_DISACTIVITYORDERFORGOODS: {
          if ("layout-ja/dis_activity_order_for_goods_0".equals(tag)) {
            return new DisActivityOrderForGoodsBindingJaImpl(component, view);
          }
          if ("layout-in/dis_activity_order_for_goods_0".equals(tag)) {
            return new DisActivityOrderForGoodsBindingInImpl(component, view);
          }
          // The order of these checks has no effect on the result, because a tag string can equal
          // at most one of the four literals.
          if ("layout/dis_activity_order_for_goods_0".equals(tag)) {
            return new DisActivityOrderForGoodsBindingImpl(component, view);
          }
          if ("layout-en/dis_activity_order_for_goods_0".equals(tag)) {
            return new DisActivityOrderForGoodsBindingEnImpl(component, view);
          }
          // A tag that matches none of the four folders is rejected here rather than falling back
          // to the unqualified binding.
          throw new IllegalArgumentException("The tag for dis_activity_order_for_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYORDERFORGOODSSET: {
          if ("layout/dis_activity_order_for_goods_set_0".equals(tag)) {
            return new DisActivityOrderForGoodsSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_order_for_goods_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYORDERRETURNTOWSET: {
          if ("layout/dis_activity_order_return_to_w_set_0".equals(tag)) {
            return new DisActivityOrderReturnToWSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_order_return_to_w_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYPACKREWEIGH: {
          if ("layout/dis_activity_pack_re_weigh_0".equals(tag)) {
            return new DisActivityPackReWeighBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_pack_re_weigh is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYPACKREWEIGHSET: {
          if ("layout/dis_activity_pack_re_weigh_set_0".equals(tag)) {
            return new DisActivityPackReWeighSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_pack_re_weigh_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYPACKAGEREGISTER: {
          if ("layout/dis_activity_package_register_0".equals(tag)) {
            return new DisActivityPackageRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_package_register is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYPACKAGEREGISTERSET: {
          if ("layout/dis_activity_package_register_set_0".equals(tag)) {
            return new DisActivityPackageRegisterSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_package_register_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYQUERYRECEIVERORDER: {
          if ("layout/dis_activity_query_receiver_order_0".equals(tag)) {
            return new DisActivityQueryReceiverOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_query_receiver_order is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYQUICKREPLENISHMENTSET: {
          if ("layout/dis_activity_quick_replenishment_set_0".equals(tag)) {
            return new DisActivityQuickReplenishmentSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_quick_replenishment_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYREPAIRSET: {
          if ("layout/dis_activity_repair_set_0".equals(tag)) {
            return new DisActivityRepairSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_repair_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYRETURNBYSUMMARYSET: {
          if ("layout/dis_activity_return_by_summary_set_0".equals(tag)) {
            return new DisActivityReturnBySummarySetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_return_by_summary_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYSINGLEPICKSET: {
          if ("layout/dis_activity_single_pick_set_0".equals(tag)) {
            return new DisActivitySinglePickSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_single_pick_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYSPLITPACKSET: {
          if ("layout/dis_activity_split_pack_set_0".equals(tag)) {
            return new DisActivitySplitPackSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_split_pack_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYSTOCKALLOCATESET: {
          if ("layout/dis_activity_stock_allocate_set_0".equals(tag)) {
            return new DisActivityStockAllocateSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_stock_allocate_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYSUMMARYRETURNGOODSTOWAREHOUSESET: {
          if ("layout/dis_activity_summary_return_goods_to_warehouse_set_0".equals(tag)) {
            return new DisActivitySummaryReturnGoodsToWarehouseSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_summary_return_goods_to_warehouse_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYWAVEPICKTASK: {
          if ("layout/dis_activity_wave_pick_task_0".equals(tag)) {
            return new DisActivityWavePickTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_wave_pick_task is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYWEIGHREGISTER: {
          if ("layout/dis_activity_weigh_register_0".equals(tag)) {
            return new DisActivityWeighRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_weigh_register is invalid. Received: " + tag);
        }
        case  LAYOUT_DISACTIVITYWEIGHREGISTERSET: {
          if ("layout/dis_activity_weigh_register_set_0".equals(tag)) {
            return new DisActivityWeighRegisterSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_activity_weigh_register_set is invalid. Received: " + tag);
        }
        case  LAYOUT_DISFRAGMENTLINKGOODS: {
          if ("layout/dis_fragment_link_goods_0".equals(tag)) {
            return new DisFragmentLinkGoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_fragment_link_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_DISFRAGMENTTOPLIMIT: {
          if ("layout/dis_fragment_top_limit_0".equals(tag)) {
            return new DisFragmentTopLimitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dis_fragment_top_limit is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is missing from INTERNAL_LAYOUT_ID_LOOKUP. Every local
    // constant from 1 to 25 has a case, and each case either returns or throws.
    return null;
  }

  /**
   * Overload that takes an array of root views. It returns null when the array is null or empty.
   * For a known layout it checks only that the first view carries a tag, throwing RuntimeException
   * if not, and then returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The emptiness check comes first so that views[0] below cannot throw
    // ArrayIndexOutOfBoundsException on a zero-length array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id translation as in the single-view overload, with 0 for unknown ids.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No branch in this overload constructs a binding, so every path that does not throw ends here
    // with null.
    return null;
  }

  /**
   * Converts a root-view tag string into its layout resource id, the reverse of the tag check in
   * getDataBinder. For example, "layout-in/dis_activity_order_for_goods_0" returns
   * R.layout.dis_activity_order_for_goods, the same id returned for the three other tags of that
   * layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. An unknown tag also returns 0, so callers
    // see one "not found" value for both cases.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers its static initializer, so the map is built
    // on the first tag lookup and not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must stay ahead of the unboxing. Returning tmpVal directly for a missing key
    // would throw NullPointerException when the Integer is converted to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable id from InnerBrLookup, which is also built on first
   * use. For example, 181 gives "viewModel" and 0 gives "_all". Any id outside 0 to 188, negatives
   * included, gives null, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The stored value is returned as is, with no fallback string for unknown ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this module relies on: the androidx base-adapters mapper plus three from
   * other packages, four in all. Every call builds a new list holding new instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // An initial capacity of 4 matches the four adds, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new df.jky.pda.common.DataBinderMapperImpl());
    result.add(new df.jky.pda.rfid.DataBinderMapperImpl());
    result.add(new df.jky.pda.router.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the table from variable id to name. Placing it in a nested class delays building
   * its 189 entries until convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 189 equals the number of puts. Keys run from 0 to 188 with no gaps, so any
     * id in that range resolves to a name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(189);

    static {
      // Id 0 is a real entry, so convertBrIdToString(0) returns "_all" rather than null.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "aisle");
      sKeys.put(3, "aisleId");
      sKeys.put(4, "allowBatchMix");
      sKeys.put(5, "allowGoodsMix");
      sKeys.put(6, "assignOwner");
      sKeys.put(7, "assignOwnerType");
      sKeys.put(8, "assignOwnerTypeName");
      sKeys.put(9, "assignPositionName");
      sKeys.put(10, "assignReturnPosition");
      sKeys.put(11, "attrName");
      sKeys.put(12, "autoCleatOrderNums");
      sKeys.put(13, "autoConfirm");
      sKeys.put(14, "autoFillCount");
      sKeys.put(15, "autoPrint");
      sKeys.put(16, "automaticPicking");
      sKeys.put(17, "bean");
      sKeys.put(18, "broadcastPosition");
      sKeys.put(19, "calReplenishCountByLack");
      sKeys.put(20, "calVolumeType");
      sKeys.put(21, "calVolumeTypeName");
      sKeys.put(22, "cameraPosition");
      sKeys.put(23, "cameraStyleType");
      sKeys.put(24, "cameraType");
      sKeys.put(25, "cameraVideoPositionBeanJsonStr");
      sKeys.put(26, "changePickPosition");
      sKeys.put(27, "check");
      sKeys.put(28, "code");
      sKeys.put(29, "columnCount");
      sKeys.put(30, "combineType");
      sKeys.put(31, "combineTypeName");
      sKeys.put(32, "completeReplenishment");
      sKeys.put(33, "config");
      sKeys.put(34, "continueWeight");
      sKeys.put(35, "currentLocationOnly");
      sKeys.put(36, "defaultCar");
      sKeys.put(37, "defaultCarContent");
      sKeys.put(38, "defaultCheck");
      sKeys.put(39, "exception");
      sKeys.put(40, "exceptionMemo");
      sKeys.put(41, "finishOrderAfterPickOver");
      sKeys.put(42, "finishPickAfterPickOver");
      sKeys.put(43, "finishPickQuickCode");
      sKeys.put(44, "freeze");
      sKeys.put(45, "freezeMemo");
      sKeys.put(46, "genBoxType");
      sKeys.put(47, "genBoxTypeStr");
      sKeys.put(48, "getVolumeSizeType");
      sKeys.put(49, "getVolumeSizeTypeName");
      sKeys.put(50, "getWeightType");
      sKeys.put(51, "getWeightTypeName");
      sKeys.put(52, "goodsNum");
      sKeys.put(53, "goodsSortType");
      sKeys.put(54, "goodsSortTypeName");
      sKeys.put(55, "handler");
      sKeys.put(56, "isShowCombineType");
      sKeys.put(57, "isStoreAccurate");
      sKeys.put(58, "mark");
      sKeys.put(59, "markMemo");
      sKeys.put(60, "multiGoodsOrderLimit");
      sKeys.put(61, "multiGoodsOrderLimitLow");
      sKeys.put(62, "multiplePositions");
      sKeys.put(63, "mustBindPosition");
      sKeys.put(64, "name");
      sKeys.put(65, "noOrderReturnRecordPhone");
      sKeys.put(66, "notShowFinishDialog");
      sKeys.put(67, "oneClickRepair");
      sKeys.put(68, "oneDefaultReplenishCount");
      sKeys.put(69, "openCamera");
      sKeys.put(70, "openCameraFunction");
      sKeys.put(71, "operateTypeVal");
      sKeys.put(72, "orderField");
      sKeys.put(73, "orderFieldList");
      sKeys.put(74, "orderMode");
      sKeys.put(75, "orderModeStr");
      sKeys.put(76, "orderType");
      sKeys.put(77, "orderTypeName");
      sKeys.put(78, "orderTypeStr");
      sKeys.put(79, "packMaterialType");
      sKeys.put(80, "packMaterialTypeName");
      sKeys.put(81, "packPick");
      sKeys.put(82, "packageOrderNumbers");
      sKeys.put(83, "pausePickQuickCode");
      sKeys.put(84, "pickConfirmType");
      sKeys.put(85, "pickConfirmTypeName");
      sKeys.put(86, "pickGoodsType");
      sKeys.put(87, "pickGoodsTypeName");
      sKeys.put(88, "pickMode");
      sKeys.put(89, "pickModeTypeName");
      sKeys.put(90, "pickOrderType");
      sKeys.put(91, "pickOrderTypeName");
      sKeys.put(92, "pieceByPiece");
      sKeys.put(93, "positionSwitchType");
      sKeys.put(94, "positionSwitchTypeName");
      sKeys.put(95, "postFeeVisible");
      sKeys.put(96, "printBoxInfo");
      sKeys.put(97, "printBoxList");
      sKeys.put(98, "printLogistic");
      sKeys.put(99, "printMode");
      sKeys.put(100, "printModeName");
      sKeys.put(101, "printOpp");
      sKeys.put(102, "printOppStr");
      sKeys.put(103, "printOppText");
      sKeys.put(104, "printOrder");
      sKeys.put(105, "printOrderType");
      sKeys.put(106, "printPackType");
      sKeys.put(107, "printReceipt");
      sKeys.put(108, "printTag");
      sKeys.put(109, "printTime");
      sKeys.put(110, "printTimeName");
      sKeys.put(111, "printType");
      sKeys.put(112, "printTypeName");
      sKeys.put(113, "quickCodeEnable");
      sKeys.put(114, "receiptType");
      sKeys.put(115, "receiptTypeName");
      sKeys.put(116, "receiveByRecommendPosition");
      sKeys.put(117, "recommendPackMaterial");
      sKeys.put(118, "recordDistribution");
      sKeys.put(119, "recordPackMaterial");
      sKeys.put(120, "recordPostFee");
      sKeys.put(121, "recordPostFeeType");
      sKeys.put(122, "recordPostFeeTypeName");
      sKeys.put(123, "recordReturnInfo");
      sKeys.put(124, "recordVolume");
      sKeys.put(125, "recordVolumeWeight");
      sKeys.put(126, "recordWeight");
      sKeys.put(127, "registeredVolume");
      sKeys.put(128, "registeredVolumeTypeName");
      sKeys.put(129, "registeredWeightPerson");
      sKeys.put(130, "registeredvolumeType");
      sKeys.put(131, "remainOrderBuildWave");
      sKeys.put(132, "repairDetail");
      sKeys.put(133, "repairDetailList");
      sKeys.put(134, "resetQuickCode");
      sKeys.put(135, "returnInfoList");
      sKeys.put(136, "returnType");
      sKeys.put(137, "returnTypeText");
      sKeys.put(138, "scanAndReplaceMaterial");
      sKeys.put(139, "scanGoodsType");
      sKeys.put(140, "scanGoodsTypeName");
      sKeys.put(141, "scanType");
      sKeys.put(142, "scanTypeName");
      sKeys.put(143, "set");
      sKeys.put(144, "show");
      sKeys.put(145, "showAddress");
      sKeys.put(146, "showAfterAaleInformation");
      sKeys.put(147, "showAfterSaleInfoList");
      sKeys.put(148, "showBuyer");
      sKeys.put(149, "showChangePickPosition");
      sKeys.put(150, "showCustomerName");
      sKeys.put(151, "showDistArea");
      sKeys.put(152, "showGoodsLayoutList");
      sKeys.put(153, "showLogisticsInfo");
      sKeys.put(154, "showOrderInfo");
      sKeys.put(155, "showOrderNumber");
      sKeys.put(156, "showOutType");
      sKeys.put(157, "showPhone");
      sKeys.put(158, "showRecommendMaterials");
      sKeys.put(159, "showRegisterMaterials");
      sKeys.put(160, "showRegisterPerson");
      sKeys.put(161, "showRemark");
      sKeys.put(162, "showSalesChannels");
      sKeys.put(163, "showServiceRemark");
      sKeys.put(164, "showStock");
      sKeys.put(165, "showTransferInformations");
      sKeys.put(166, "showType");
      sKeys.put(167, "showTypeName");
      sKeys.put(168, "showWaveStrategy");
      sKeys.put(169, "singleGoodsOrderLimit");
      sKeys.put(170, "singleGoodsOrderLimitLow");
      sKeys.put(171, "storageBoxCount");
      sKeys.put(172, "storageSpace");
      sKeys.put(173, "storeAccurate");
      sKeys.put(174, "summaryReturnType");
      sKeys.put(175, "summaryReturnTypeText");
      sKeys.put(176, "taskStorageSpace");
      sKeys.put(177, "toCameraPosition");
      sKeys.put(178, "unboxing");
      sKeys.put(179, "value");
      sKeys.put(180, "videoPosition");
      sKeys.put(181, "viewModel");
      sKeys.put(182, "vo");
      sKeys.put(183, "voiceBroadcast");
      sKeys.put(184, "voiceList");
      sKeys.put(185, "waveNoLimit");
      sKeys.put(186, "weighOrderNumbers");
      sKeys.put(187, "weightUnitType");
      sKeys.put(188, "weightUnitTypeName");
    }
  }

  /**
   * Holder for the map from tag string to resource id that getLayoutId reads; its static
   * initializer runs on first access.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 28 equals the 28 tags below: one per layout, plus three extra folder tags
     * for dis_activity_order_for_goods. Several keys therefore share one value.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Keys use the same "folder/name_0" strings that getDataBinder compares. A tag added to a
      // switch case must also be added here, or getLayoutId returns 0 for it.
      sKeys.put("layout/dis_activity_boxing_set_0", com.example.distribution.activity.R.layout.dis_activity_boxing_set);
      sKeys.put("layout/dis_activity_build_wave_set_0", com.example.distribution.activity.R.layout.dis_activity_build_wave_set);
      sKeys.put("layout/dis_activity_combine_pick_set_0", com.example.distribution.activity.R.layout.dis_activity_combine_pick_set);
      sKeys.put("layout/dis_activity_combine_return_goods_by_original_order_set_0", com.example.distribution.activity.R.layout.dis_activity_combine_return_goods_by_original_order_set);
      sKeys.put("layout/dis_activity_freeze_mark_0", com.example.distribution.activity.R.layout.dis_activity_freeze_mark);
      // These four puts give dis_activity_order_for_goods four keys with the same value. Inverting
      // this map from id to tag would therefore keep only one of the four tags.
      sKeys.put("layout-ja/dis_activity_order_for_goods_0", com.example.distribution.activity.R.layout.dis_activity_order_for_goods);
      sKeys.put("layout-in/dis_activity_order_for_goods_0", com.example.distribution.activity.R.layout.dis_activity_order_for_goods);
      sKeys.put("layout/dis_activity_order_for_goods_0", com.example.distribution.activity.R.layout.dis_activity_order_for_goods);
      sKeys.put("layout-en/dis_activity_order_for_goods_0", com.example.distribution.activity.R.layout.dis_activity_order_for_goods);
      sKeys.put("layout/dis_activity_order_for_goods_set_0", com.example.distribution.activity.R.layout.dis_activity_order_for_goods_set);
      sKeys.put("layout/dis_activity_order_return_to_w_set_0", com.example.distribution.activity.R.layout.dis_activity_order_return_to_w_set);
      sKeys.put("layout/dis_activity_pack_re_weigh_0", com.example.distribution.activity.R.layout.dis_activity_pack_re_weigh);
      sKeys.put("layout/dis_activity_pack_re_weigh_set_0", com.example.distribution.activity.R.layout.dis_activity_pack_re_weigh_set);
      sKeys.put("layout/dis_activity_package_register_0", com.example.distribution.activity.R.layout.dis_activity_package_register);
      sKeys.put("layout/dis_activity_package_register_set_0", com.example.distribution.activity.R.layout.dis_activity_package_register_set);
      sKeys.put("layout/dis_activity_query_receiver_order_0", com.example.distribution.activity.R.layout.dis_activity_query_receiver_order);
      sKeys.put("layout/dis_activity_quick_replenishment_set_0", com.example.distribution.activity.R.layout.dis_activity_quick_replenishment_set);
      sKeys.put("layout/dis_activity_repair_set_0", com.example.distribution.activity.R.layout.dis_activity_repair_set);
      sKeys.put("layout/dis_activity_return_by_summary_set_0", com.example.distribution.activity.R.layout.dis_activity_return_by_summary_set);
      sKeys.put("layout/dis_activity_single_pick_set_0", com.example.distribution.activity.R.layout.dis_activity_single_pick_set);
      sKeys.put("layout/dis_activity_split_pack_set_0", com.example.distribution.activity.R.layout.dis_activity_split_pack_set);
      sKeys.put("layout/dis_activity_stock_allocate_set_0", com.example.distribution.activity.R.layout.dis_activity_stock_allocate_set);
      sKeys.put("layout/dis_activity_summary_return_goods_to_warehouse_set_0", com.example.distribution.activity.R.layout.dis_activity_summary_return_goods_to_warehouse_set);
      sKeys.put("layout/dis_activity_wave_pick_task_0", com.example.distribution.activity.R.layout.dis_activity_wave_pick_task);
      sKeys.put("layout/dis_activity_weigh_register_0", com.example.distribution.activity.R.layout.dis_activity_weigh_register);
      sKeys.put("layout/dis_activity_weigh_register_set_0", com.example.distribution.activity.R.layout.dis_activity_weigh_register_set);
      sKeys.put("layout/dis_fragment_link_goods_0", com.example.distribution.activity.R.layout.dis_fragment_link_goods);
      sKeys.put("layout/dis_fragment_top_limit_0", com.example.distribution.activity.R.layout.dis_fragment_top_limit);
    }
  }
}
