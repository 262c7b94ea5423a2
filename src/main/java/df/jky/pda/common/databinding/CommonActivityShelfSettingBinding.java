/*
 * Binds the common_activity_shelf_setting layout, a LinearLayout root, to nine child views: three
 * ToggleButtons, an InputEditText, two RecyclerViews and three LinearLayouts. Both inflate methods
 * inflate the layout and pass its root to bind. bind looks the views up by id in the order of the
 * constructor parameters and throws on the first one it cannot find. Only bind reaches the private
 * constructor, so every field of a returned binding is a view under its root.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;
import df.jky.pda.router.widget.InputEditText;

/**
 * 上架设置
 */
public final class CommonActivityShelfSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnGoodsDetail;

  @NonNull
  public final ToggleButton btnShelfBoxLimit;

  @NonNull
  public final ToggleButton btnShelfToConfirm;

  /**
   * Found by R.id.et_source_position and held as the InputEditText class from another package. The
   * view in the layout must be that class or a subclass, since the lookup result is cast to it in
   * bind.
   */
  @NonNull
  public final InputEditText etSourcePosition;

  /**
   * functionList and recyclerView are found by ids spelled exactly like the fields, while the
   * other fields use snake_case ids.
   */
  @NonNull
  public final RecyclerView functionList;

  @NonNull
  public final LinearLayout layoutField;

  @NonNull
  public final LinearLayout layoutGoods;

  @NonNull
  public final LinearLayout llShelfToConfirm;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the references only; bind has already checked each one for null.
   */
  private CommonActivityShelfSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnGoodsDetail, @NonNull ToggleButton btnShelfBoxLimit,
      @NonNull ToggleButton btnShelfToConfirm, @NonNull InputEditText etSourcePosition,
      @NonNull RecyclerView functionList, @NonNull LinearLayout layoutField,
      @NonNull LinearLayout layoutGoods, @NonNull LinearLayout llShelfToConfirm,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnGoodsDetail = btnGoodsDetail;
    this.btnShelfBoxLimit = btnShelfBoxLimit;
    this.btnShelfToConfirm = btnShelfToConfirm;
    this.etSourcePosition = etSourcePosition;
    this.functionList = functionList;
    this.layoutField = layoutField;
    this.layoutGoods = layoutGoods;
    this.llShelfToConfirm = llShelfToConfirm;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityShelfSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityShelfSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; a given
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.common_activity_shelf_setting, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityShelfSettingBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // Example: if btn_goods_detail and btn_shelf_box_limit are present but btn_shelf_to_confirm
      // is not, the third lookup breaks out with id set to R.id.btn_shelf_to_confirm. That name
      // then appears in the message.
      id = R.id.btn_goods_detail;
      ToggleButton btnGoodsDetail = rootView.findViewById(id);
      if (btnGoodsDetail == null) {
        break missingId;
      }

      id = R.id.btn_shelf_box_limit;
      ToggleButton btnShelfBoxLimit = rootView.findViewById(id);
      if (btnShelfBoxLimit == null) {
        break missingId;
      }

      id = R.id.btn_shelf_to_confirm;
      ToggleButton btnShelfToConfirm = rootView.findViewById(id);
      if (btnShelfToConfirm == null) {
        break missingId;
      }

      id = R.id.et_source_position;
      InputEditText etSourcePosition = rootView.findViewById(id);
      if (etSourcePosition == null) {
        break missingId;
      }

      id = R.id.functionList;
      RecyclerView functionList = rootView.findViewById(id);
      if (functionList == null) {
        break missingId;
      }

      id = R.id.layout_field;
      LinearLayout layoutField = rootView.findViewById(id);
      if (layoutField == null) {
        break missingId;
      }

      id = R.id.layout_goods;
      LinearLayout layoutGoods = rootView.findViewById(id);
      if (layoutGoods == null) {
        break missingId;
      }

      id = R.id.ll_shelf_to_confirm;
      LinearLayout llShelfToConfirm = rootView.findViewById(id);
      if (llShelfToConfirm == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; throws ClassCastException if rootView is not
      // a LinearLayout.
      return new CommonActivityShelfSettingBinding((LinearLayout) rootView, btnGoodsDetail,
          btnShelfBoxLimit, btnShelfToConfirm, etSourcePosition, functionList, layoutField,
          layoutGoods, llShelfToConfirm, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
