/*
 * Resolves this module's four data binding layouts to their binding classes and converts between
 * layout ids, layout tag strings and binding property names. getDataBinder first maps an app
 * layout id to a local number through INTERNAL_LAYOUT_ID_LOOKUP, then requires the root view's tag
 * to equal that layout's "layout/..._0" string before constructing the matching binding.
 * getLayoutId reads the tag-to-layout table in InnerLayoutIdLookup, convertBrIdToString reads the
 * name table in InnerBrLookup, and collectDependencies lists the mappers of other modules. Each
 * table is static and filled once when its class is initialized.
 */
package jky.df.pda.goodslocation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jky.df.pda.goodslocation.databinding.LocationActivityArrivalRegSetBindingImpl;
import jky.df.pda.goodslocation.databinding.LocationActivityMoveStockSettingBindingImpl;
import jky.df.pda.goodslocation.databinding.LocationActivityOccupyLocationSetBindingImpl;
import jky.df.pda.goodslocation.databinding.LocationActivityUnboxingSetBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this mapper does not know.
   */
  private static final int LAYOUT_LOCATIONACTIVITYARRIVALREGSET = 1;

  private static final int LAYOUT_LOCATIONACTIVITYMOVESTOCKSETTING = 2;

  private static final int LAYOUT_LOCATIONACTIVITYOCCUPYLOCATIONSET = 3;

  private static final int LAYOUT_LOCATIONACTIVITYUNBOXINGSET = 4;

  /**
   * Sized for the four layouts registered below; keys are R.layout ids and values are the local
   * numbers.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_activity_arrival_reg_set, LAYOUT_LOCATIONACTIVITYARRIVALREGSET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_activity_move_stock_setting, LAYOUT_LOCATIONACTIVITYMOVESTOCKSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_activity_occupy_location_set, LAYOUT_LOCATIONACTIVITYOCCUPYLOCATIONSET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_activity_unboxing_set, LAYOUT_LOCATIONACTIVITYUNBOXINGSET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module gets 0 here, skips the whole block and reaches the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails at once instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LOCATIONACTIVITYARRIVALREGSET: {
          // Matching is exact string equality, so a view tagged for a different layout, or with a
          // suffix other than _0, throws rather than binding the wrong class.
          if ("layout/location_activity_arrival_reg_set_0".equals(tag)) {
            return new LocationActivityArrivalRegSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_activity_arrival_reg_set is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONACTIVITYMOVESTOCKSETTING: {
          if ("layout/location_activity_move_stock_setting_0".equals(tag)) {
            return new LocationActivityMoveStockSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_activity_move_stock_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONACTIVITYOCCUPYLOCATIONSET: {
          if ("layout/location_activity_occupy_location_set_0".equals(tag)) {
            return new LocationActivityOccupyLocationSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_activity_occupy_location_set is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONACTIVITYUNBOXINGSET: {
          if ("layout/location_activity_unboxing_set_0".equals(tag)) {
            return new LocationActivityUnboxingSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_activity_unboxing_set is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // For every layout, known or not, this overload ends in null once the tag check passes; only
    // the single-view overload creates bindings.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null maps to 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/location_activity_unboxing_set_0" yields
    // R.layout.location_activity_unboxing_set; any string not among the four keys gives null from
    // the map and so returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry, such as any value above 42.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 4 matches the four mappers added below, and the list returns them in this
    // order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new df.jky.pda.common.DataBinderMapperImpl());
    result.add(new df.jky.pda.rfid.DataBinderMapperImpl());
    result.add(new df.jky.pda.router.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * Kept in a nested holder class, which Java initializes, filling this map, on the first access
     * to sKeys from getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/location_activity_arrival_reg_set_0", R.layout.location_activity_arrival_reg_set);
      sKeys.put("layout/location_activity_move_stock_setting_0", R.layout.location_activity_move_stock_setting);
      sKeys.put("layout/location_activity_occupy_location_set_0", R.layout.location_activity_occupy_location_set);
      sKeys.put("layout/location_activity_unboxing_set_0", R.layout.location_activity_unboxing_set);
    }
  }

  private static class InnerBrLookup {
    /**
     * Holds 43 names numbered 0 to 42 in the same character-code order as BR, but counted only
     * over these names, so the numbers differ from BR's: allowUnbox is 4 here and 6 in
     * BR.allowUnbox.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(43);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "aisle");
      sKeys.put(3, "aisleId");
      sKeys.put(4, "allowUnbox");
      sKeys.put(5, "attrName");
      sKeys.put(6, "autoBoxing");
      sKeys.put(7, "bean");
      sKeys.put(8, "boxCodeCreatedType");
      sKeys.put(9, "boxCodeCreatedTypeName");
      sKeys.put(10, "cameraPosition");
      sKeys.put(11, "cameraStyleType");
      sKeys.put(12, "cameraType");
      sKeys.put(13, "cameraVideoPositionBeanJsonStr");
      sKeys.put(14, "code");
      sKeys.put(15, "config");
      sKeys.put(16, "confirmMove");
      sKeys.put(17, "enterNote");
      sKeys.put(18, "genBoxType");
      sKeys.put(19, "genBoxTypeStr");
      sKeys.put(20, "moveAsMaxAssistUnit");
      sKeys.put(21, "name");
      sKeys.put(22, "openCameraFunction");
      sKeys.put(23, "orderMode");
      sKeys.put(24, "orderModeStr");
      sKeys.put(25, "orderType");
      sKeys.put(26, "orderTypeStr");
      sKeys.put(27, "printOpp");
      sKeys.put(28, "printOppStr");
      sKeys.put(29, "printOrder");
      sKeys.put(30, "regType");
      sKeys.put(31, "regTypeText");
      sKeys.put(32, "selectStorageUnit");
      sKeys.put(33, "show");
      sKeys.put(34, "showPositionGoods");
      sKeys.put(35, "sortType");
      sKeys.put(36, "sortTypeHelper");
      sKeys.put(37, "toCameraPosition");
      sKeys.put(38, "unboxedToReturnStock");
      sKeys.put(39, "unitSwitch");
      sKeys.put(40, "value");
      sKeys.put(41, "videoPosition");
      sKeys.put(42, "vo");
    }
  }
}
