/*
 * Maps this module's layout resources to their generated binding classes, and converts between
 * layout tags, layout resource ids and binding property names. getDataBinder looks up the resource
 * id in INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds the matching binding.
 * getLayoutId and convertBrIdToString read the two nested lookup tables. Every table is filled
 * once in a static initializer and only read after that. collectDependencies returns mappers from
 * four other packages for the data-binding runtime to consult as well.
 */
package com.ixvivel.simplifiedversion.activity;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivel.simplifiedversion.activity.databinding.SvActivityOrderForGoodsBindingImpl;
import com.ixvivel.simplifiedversion.activity.databinding.SvActivityOrderForGoodsSetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout that does not belong to this module.
   */
  private static final int LAYOUT_SVACTIVITYORDERFORGOODS = 1;

  private static final int LAYOUT_SVACTIVITYORDERFORGOODSSET = 2;

  /**
   * The keys are layout resource ids and the values are the local ids above. The capacity of 2
   * matches the two layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sv_activity_order_for_goods, LAYOUT_SVACTIVITYORDERFORGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sv_activity_order_for_goods_set, LAYOUT_SVACTIVITYORDERFORGOODSSET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id from another module yields 0 here, which skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error, not as a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SVACTIVITYORDERFORGOODS: {
          // Only this exact tag is accepted. Any other tag on a known layout raises
          // IllegalArgumentException instead of falling through to null.
          if ("layout/sv_activity_order_for_goods_0".equals(tag)) {
            return new SvActivityOrderForGoodsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sv_activity_order_for_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_SVACTIVITYORDERFORGOODSSET: {
          if ("layout/sv_activity_order_for_goods_set_0".equals(tag)) {
            return new SvActivityOrderForGoodsSetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sv_activity_order_for_goods_set is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the id, which is not an error at this point.
    return null;
  }

  /**
   * In this multi-root variant, a null or empty array returns null before any lookup. A known
   * layout whose first view has a null tag still throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no layouts, so after the tag check both known layouts fall through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0. For example, "layout/sv_activity_order_for_goods_set_0"
    // yields R.layout.sv_activity_order_for_goods_set, while any other string yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id outside 0 to 30, so callers get null rather than an
    // exception.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new df.jky.pda.common.DataBinderMapperImpl());
    result.add(new df.jky.pda.rfid.DataBinderMapperImpl());
    result.add(new df.jky.pda.router.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds 31 entries, ids 0 through 30, with the names in character-code order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(31);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "aisle");
      sKeys.put(3, "aisleId");
      sKeys.put(4, "attrName");
      sKeys.put(5, "bean");
      sKeys.put(6, "cameraPosition");
      sKeys.put(7, "cameraStyleType");
      sKeys.put(8, "cameraType");
      sKeys.put(9, "cameraVideoPositionBeanJsonStr");
      sKeys.put(10, "code");
      sKeys.put(11, "config");
      sKeys.put(12, "genBoxType");
      sKeys.put(13, "genBoxTypeStr");
      sKeys.put(14, "name");
      sKeys.put(15, "openCameraFunction");
      sKeys.put(16, "orderMode");
      sKeys.put(17, "orderModeStr");
      sKeys.put(18, "orderTyep");
      sKeys.put(19, "orderType");
      sKeys.put(20, "orderTypeStr");
      sKeys.put(21, "pieceByPiece");
      sKeys.put(22, "printOpp");
      sKeys.put(23, "printOppStr");
      sKeys.put(24, "printOrder");
      sKeys.put(25, "printTag");
      sKeys.put(26, "show");
      sKeys.put(27, "toCameraPosition");
      sKeys.put(28, "value");
      sKeys.put(29, "videoPosition");
      sKeys.put(30, "vo");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps each accepted tag string to its layout resource id, using exactly the two tags that
     * getDataBinder accepts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/sv_activity_order_for_goods_0", R.layout.sv_activity_order_for_goods);
      sKeys.put("layout/sv_activity_order_for_goods_set_0", R.layout.sv_activity_order_for_goods_set);
    }
  }
}
