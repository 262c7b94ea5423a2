/*
 * Turns the root view of either of this module's two layouts into its binding object, and maps tag
 * strings and local property ids back to layout ids and names. getDataBinder translates the
 * resource layout id into a local case number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the
 * view's tag before building the binding. Unknown layouts yield null or 0, and collectDependencies
 * lists three further mappers.
 */
package df.jky.pda.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import df.jky.pda.common.databinding.CommonActivityReceiveBoxingSetBindingImpl;
import df.jky.pda.common.databinding.CommonRouterItemGoodsAttrSetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_COMMONACTIVITYRECEIVEBOXINGSET = 1;

  private static final int LAYOUT_COMMONROUTERITEMGOODSATTRSET = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local case numbers start at 1 and
   * callers test for > 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(df.jky.pda.common.R.layout.common_activity_receive_boxing_set, LAYOUT_COMMONACTIVITYRECEIVEBOXINGSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(df.jky.pda.common.R.layout.common_router_item_goods_attr_set, LAYOUT_COMMONROUTERITEMGOODSATTRSET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from another module is absent, get gives 0, the branch is skipped and null is
    // returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails here with a RuntimeException before any tag
      // comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONACTIVITYRECEIVEBOXINGSET: {
          // Only this exact tag is accepted; any other tag throws IllegalArgumentException, and
          // calling equals on the literal works for a tag of any type.
          if ("layout/common_activity_receive_boxing_set_0".equals(tag)) {
            return new CommonActivityReceiveBoxingSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_activity_receive_boxing_set is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONROUTERITEMGOODSATTRSET: {
          if ("layout/common_router_item_goods_attr_set_0".equals(tag)) {
            return new CommonRouterItemGoodsAttrSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_router_item_goods_attr_set is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked first so views[0] is never read from an empty array.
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
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives null from HashMap.get, which becomes 0 here instead of being unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Keys are the local ids 0 to 26; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new df.jky.pda.rfid.DataBinderMapperImpl());
    result.add(new df.jky.pda.router.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "aisle");
      sKeys.put(3, "aisleId");
      sKeys.put(4, "attrName");
      sKeys.put(5, "cameraPosition");
      sKeys.put(6, "cameraStyleType");
      sKeys.put(7, "cameraType");
      sKeys.put(8, "cameraVideoPositionBeanJsonStr");
      sKeys.put(9, "code");
      sKeys.put(10, "config");
      sKeys.put(11, "genBoxType");
      sKeys.put(12, "genBoxTypeStr");
      sKeys.put(13, "name");
      sKeys.put(14, "openCameraFunction");
      sKeys.put(15, "orderMode");
      sKeys.put(16, "orderModeStr");
      sKeys.put(17, "orderType");
      sKeys.put(18, "orderTypeStr");
      sKeys.put(19, "printOpp");
      sKeys.put(20, "printOppStr");
      sKeys.put(21, "printOrder");
      sKeys.put(22, "show");
      sKeys.put(23, "toCameraPosition");
      sKeys.put(24, "value");
      sKeys.put(25, "videoPosition");
      sKeys.put(26, "vo");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/common_activity_receive_boxing_set_0", df.jky.pda.common.R.layout.common_activity_receive_boxing_set);
      sKeys.put("layout/common_router_item_goods_attr_set_0", df.jky.pda.common.R.layout.common_router_item_goods_attr_set);
    }
  }
}
