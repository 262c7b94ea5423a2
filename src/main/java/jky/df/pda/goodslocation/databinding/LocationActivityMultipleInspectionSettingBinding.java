/*
 * Gives typed references to the views of the multiple-inspection settings layout, whose root is a
 * ScrollView. inflate creates that tree and passes its root to bind. bind looks up each child by
 * resource ID and casts it, builds the holder once all are found, and otherwise throws an
 * exception naming the first missing ID. The scrollView field is not looked up: it is the root
 * itself, shared with rootView. The holder only stores references and sets no listeners, adapters,
 * text or visibility.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

/**
 * A view binding class for the {@code location_activity_multiple_inspection_setting}
 * layout resource file.
 */
public final class LocationActivityMultipleInspectionSettingBinding implements ViewBinding {
  /**
   * Root of the tree as handed to bind; the public scrollView field holds this same object.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * ToggleButton here is the imported com.zcw.togglebutton widget, not
   * android.widget.ToggleButton, so that library's API applies to every field of this type.
   */
  @NonNull
  public final ToggleButton btnFillingCount;

  @NonNull
  public final ToggleButton btnGoodsNumber;

  @NonNull
  public final ToggleButton btnInspectionCount;

  /**
   * Bound from R.id.btn_Print, the only ID in this layout with a capital letter. Resource names
   * are case-sensitive, so an ID of btn_print would not match this lookup.
   */
  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ToggleButton btnQuickCode;

  @NonNull
  public final ToggleButton btnUniversalCode;

  @NonNull
  public final ToggleButton btnVideoFunction;

  /**
   * The CheckBox fields are plain platform widgets; bind only finds them and sets neither their
   * checked state nor any listener.
   */
  @NonNull
  public final CheckBox cbPicker;

  /**
   * The InputEditText fields use the class from df.jky.pda.router.widget. bind casts to it, so the
   * layout must declare that class or a subclass under these IDs.
   */
  @NonNull
  public final InputEditText etCompleteCheckingCode;

  @NonNull
  public final InputEditText etResetCode;

  @NonNull
  public final InputEditText etUniversalCode;

  /**
   * The LinearLayout rows are bound as plain containers. bind does not change their visibility or
   * children, so any showing or hiding is left to the code that uses this holder.
   */
  @NonNull
  public final LinearLayout layoutCameraAisle;

  @NonNull
  public final LinearLayout layoutCameraPosition;

  @NonNull
  public final LinearLayout layoutCameraType;

  @NonNull
  public final LinearLayout layoutCameraVideoPosition;

  @NonNull
  public final LinearLayout layoutPrint;

  @NonNull
  public final LinearLayout layoutPrintTime;

  @NonNull
  public final LinearLayout layoutQuickCode;

  @NonNull
  public final LinearLayout layoutRegisteredPackerType;

  @NonNull
  public final LinearLayout layoutRegistrationType;

  @NonNull
  public final LinearLayout liOrderDetailShowCheck;

  @NonNull
  public final CheckBox logisticCB;

  @NonNull
  public final CheckBox packBoxCB;

  @NonNull
  public final CheckBox packListCB;

  @NonNull
  public final CheckBox postCB;

  /**
   * Only the RecyclerView reference is bound here. No adapter or layout manager is set, and a
   * RecyclerView shows no items until both are supplied.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final ToggleButton registeredDistributor;

  @NonNull
  public final ToggleButton registeredPacker;

  /**
   * The same object as rootView, typed as ScrollView. bind takes it from the root rather than
   * looking it up by ID, so this field can never be the missing view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToggleButton tbShowOrderInfo;

  @NonNull
  public final TextView tvCameraAisle;

  @NonNull
  public final TextView tvCameraPosition;

  @NonNull
  public final TextView tvCameraType;

  @NonNull
  public final TextView tvCameraVideoPosition;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvPrintingTime;

  @NonNull
  public final TextView tvRegisteredPackerType;

  @NonNull
  public final TextView tvRegistrationType;

  /**
   * Typed only as View, so bind neither casts it nor can fail with ClassCastException for this ID.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind. Each argument is stored unchanged into the field of
   * the same name, and scrollView and rootView arrive as the same reference.
   */
  private LocationActivityMultipleInspectionSettingBinding(@NonNull ScrollView rootView,
      @NonNull ToggleButton btnFillingCount, @NonNull ToggleButton btnGoodsNumber,
      @NonNull ToggleButton btnInspectionCount, @NonNull ToggleButton btnPrint,
      @NonNull ToggleButton btnQuickCode, @NonNull ToggleButton btnUniversalCode,
      @NonNull ToggleButton btnVideoFunction, @NonNull CheckBox cbPicker,
      @NonNull InputEditText etCompleteCheckingCode, @NonNull InputEditText etResetCode,
      @NonNull InputEditText etUniversalCode, @NonNull LinearLayout layoutCameraAisle,
      @NonNull LinearLayout layoutCameraPosition, @NonNull LinearLayout layoutCameraType,
      @NonNull LinearLayout layoutCameraVideoPosition, @NonNull LinearLayout layoutPrint,
      @NonNull LinearLayout layoutPrintTime, @NonNull LinearLayout layoutQuickCode,
      @NonNull LinearLayout layoutRegisteredPackerType, @NonNull LinearLayout layoutRegistrationType,
      @NonNull LinearLayout liOrderDetailShowCheck, @NonNull CheckBox logisticCB,
      @NonNull CheckBox packBoxCB, @NonNull CheckBox packListCB, @NonNull CheckBox postCB,
      @NonNull RecyclerView recycleview, @NonNull ToggleButton registeredDistributor,
      @NonNull ToggleButton registeredPacker, @NonNull ScrollView scrollView,
      @NonNull ToggleButton tbShowOrderInfo, @NonNull TextView tvCameraAisle,
      @NonNull TextView tvCameraPosition, @NonNull TextView tvCameraType,
      @NonNull TextView tvCameraVideoPosition, @NonNull TextView tvPreview,
      @NonNull TextView tvPrintingTime, @NonNull TextView tvRegisteredPackerType,
      @NonNull TextView tvRegistrationType, @NonNull View view) {
    this.rootView = rootView;
    this.btnFillingCount = btnFillingCount;
    this.btnGoodsNumber = btnGoodsNumber;
    this.btnInspectionCount = btnInspectionCount;
    this.btnPrint = btnPrint;
    this.btnQuickCode = btnQuickCode;
    this.btnUniversalCode = btnUniversalCode;
    this.btnVideoFunction = btnVideoFunction;
    this.cbPicker = cbPicker;
    this.etCompleteCheckingCode = etCompleteCheckingCode;
    this.etResetCode = etResetCode;
    this.etUniversalCode = etUniversalCode;
    this.layoutCameraAisle = layoutCameraAisle;
    this.layoutCameraPosition = layoutCameraPosition;
    this.layoutCameraType = layoutCameraType;
    this.layoutCameraVideoPosition = layoutCameraVideoPosition;
    this.layoutPrint = layoutPrint;
    this.layoutPrintTime = layoutPrintTime;
    this.layoutQuickCode = layoutQuickCode;
    this.layoutRegisteredPackerType = layoutRegisteredPackerType;
    this.layoutRegistrationType = layoutRegistrationType;
    this.liOrderDetailShowCheck = liOrderDetailShowCheck;
    this.logisticCB = logisticCB;
    this.packBoxCB = packBoxCB;
    this.packListCB = packListCB;
    this.postCB = postCB;
    this.recycleview = recycleview;
    this.registeredDistributor = registeredDistributor;
    this.registeredPacker = registeredPacker;
    this.scrollView = scrollView;
    this.tbShowOrderInfo = tbShowOrderInfo;
    this.tvCameraAisle = tvCameraAisle;
    this.tvCameraPosition = tvCameraPosition;
    this.tvCameraType = tvCameraType;
    this.tvCameraVideoPosition = tvCameraVideoPosition;
    this.tvPreview = tvPreview;
    this.tvPrintingTime = tvPrintingTime;
    this.tvRegisteredPackerType = tvRegisteredPackerType;
    this.tvRegistrationType = tvRegistrationType;
    this.view = view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and stays detached.
   */
  @NonNull
  public static LocationActivityMultipleInspectionSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityMultipleInspectionSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is the new layout itself. parent is still
    // used to build layout parameters that suit its type.
    View root = inflater.inflate(R.layout.location_activity_multiple_inspection_setting, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws while the root is already in parent.
    return bind(root);
  }

  /**
   * findViewById searches the given view and its descendants, so any tree passed here must hold
   * every ID below, and its root must be a ScrollView.
   */
  @NonNull
  public static LocationActivityMultipleInspectionSettingBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing ends in an exception naming its ID.
    int id;
    // Each break exits this block with id holding the ID that failed. The end of the block
    // returns, so the error code below runs only after a break.
    missingId: {
      // Lookups follow field declaration order, which decides which ID is reported when several
      // are absent. For example, if both btn_quick_code and tv_preview are missing, the message
      // names btn_quick_code.
      id = R.id.btn_filling_count;
      // The cast precedes the null check. A view with this ID but another class throws
      // ClassCastException instead of reaching the missing-view message.
      ToggleButton btnFillingCount = (ToggleButton) rootView.findViewById(id);
      if (btnFillingCount == null) {
        break missingId;
      }

      id = R.id.btn_goods_number;
      ToggleButton btnGoodsNumber = (ToggleButton) rootView.findViewById(id);
      if (btnGoodsNumber == null) {
        break missingId;
      }

      id = R.id.btn_inspection_count;
      ToggleButton btnInspectionCount = (ToggleButton) rootView.findViewById(id);
      if (btnInspectionCount == null) {
        break missingId;
      }

      id = R.id.btn_Print;
      ToggleButton btnPrint = (ToggleButton) rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_quick_code;
      ToggleButton btnQuickCode = (ToggleButton) rootView.findViewById(id);
      if (btnQuickCode == null) {
        break missingId;
      }

      id = R.id.btn_universal_code;
      ToggleButton btnUniversalCode = (ToggleButton) rootView.findViewById(id);
      if (btnUniversalCode == null) {
        break missingId;
      }

      id = R.id.btn_video_function;
      ToggleButton btnVideoFunction = (ToggleButton) rootView.findViewById(id);
      if (btnVideoFunction == null) {
        break missingId;
      }

      id = R.id.cb_picker;
      CheckBox cbPicker = (CheckBox) rootView.findViewById(id);
      if (cbPicker == null) {
        break missingId;
      }

      id = R.id.et_complete_checking_code;
      InputEditText etCompleteCheckingCode = (InputEditText) rootView.findViewById(id);
      if (etCompleteCheckingCode == null) {
        break missingId;
      }

      id = R.id.et_reset_code;
      InputEditText etResetCode = (InputEditText) rootView.findViewById(id);
      if (etResetCode == null) {
        break missingId;
      }

      id = R.id.et_universal_code;
      InputEditText etUniversalCode = (InputEditText) rootView.findViewById(id);
      if (etUniversalCode == null) {
        break missingId;
      }

      id = R.id.layout_camera_aisle;
      LinearLayout layoutCameraAisle = (LinearLayout) rootView.findViewById(id);
      if (layoutCameraAisle == null) {
        break missingId;
      }

      id = R.id.layout_camera_position;
      LinearLayout layoutCameraPosition = (LinearLayout) rootView.findViewById(id);
      if (layoutCameraPosition == null) {
        break missingId;
      }

      id = R.id.layout_camera_type;
      LinearLayout layoutCameraType = (LinearLayout) rootView.findViewById(id);
      if (layoutCameraType == null) {
        break missingId;
      }

      id = R.id.layout_camera_video_position;
      LinearLayout layoutCameraVideoPosition = (LinearLayout) rootView.findViewById(id);
      if (layoutCameraVideoPosition == null) {
        break missingId;
      }

      id = R.id.layout_print;
      LinearLayout layoutPrint = (LinearLayout) rootView.findViewById(id);
      if (layoutPrint == null) {
        break missingId;
      }

      id = R.id.layout_print_time;
      LinearLayout layoutPrintTime = (LinearLayout) rootView.findViewById(id);
      if (layoutPrintTime == null) {
        break missingId;
      }

      id = R.id.layout_quick_code;
      LinearLayout layoutQuickCode = (LinearLayout) rootView.findViewById(id);
      if (layoutQuickCode == null) {
        break missingId;
      }

      id = R.id.layout_registered_packer_type;
      LinearLayout layoutRegisteredPackerType = (LinearLayout) rootView.findViewById(id);
      if (layoutRegisteredPackerType == null) {
        break missingId;
      }

      id = R.id.layout_registration_type;
      LinearLayout layoutRegistrationType = (LinearLayout) rootView.findViewById(id);
      if (layoutRegistrationType == null) {
        break missingId;
      }

      id = R.id.li_order_detail_show_check;
      LinearLayout liOrderDetailShowCheck = (LinearLayout) rootView.findViewById(id);
      if (liOrderDetailShowCheck == null) {
        break missingId;
      }

      id = R.id.logisticCB;
      CheckBox logisticCB = (CheckBox) rootView.findViewById(id);
      if (logisticCB == null) {
        break missingId;
      }

      id = R.id.packBoxCB;
      CheckBox packBoxCB = (CheckBox) rootView.findViewById(id);
      if (packBoxCB == null) {
        break missingId;
      }

      id = R.id.packListCB;
      CheckBox packListCB = (CheckBox) rootView.findViewById(id);
      if (packListCB == null) {
        break missingId;
      }

      id = R.id.postCB;
      CheckBox postCB = (CheckBox) rootView.findViewById(id);
      if (postCB == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = (RecyclerView) rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.registered_distributor;
      ToggleButton registeredDistributor = (ToggleButton) rootView.findViewById(id);
      if (registeredDistributor == null) {
        break missingId;
      }

      id = R.id.registered_packer;
      ToggleButton registeredPacker = (ToggleButton) rootView.findViewById(id);
      if (registeredPacker == null) {
        break missingId;
      }

      // Taken from the root itself, with no lookup or null check. If the root is not a ScrollView,
      // this cast throws ClassCastException before the lookups that follow, so views missing after
      // this point are never reported for such a root.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tb_show_order_info;
      ToggleButton tbShowOrderInfo = (ToggleButton) rootView.findViewById(id);
      if (tbShowOrderInfo == null) {
        break missingId;
      }

      id = R.id.tv_camera_aisle;
      TextView tvCameraAisle = (TextView) rootView.findViewById(id);
      if (tvCameraAisle == null) {
        break missingId;
      }

      id = R.id.tv_camera_position;
      TextView tvCameraPosition = (TextView) rootView.findViewById(id);
      if (tvCameraPosition == null) {
        break missingId;
      }

      id = R.id.tv_camera_type;
      TextView tvCameraType = (TextView) rootView.findViewById(id);
      if (tvCameraType == null) {
        break missingId;
      }

      id = R.id.tv_camera_video_position;
      TextView tvCameraVideoPosition = (TextView) rootView.findViewById(id);
      if (tvCameraVideoPosition == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = (TextView) rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_printing_time;
      TextView tvPrintingTime = (TextView) rootView.findViewById(id);
      if (tvPrintingTime == null) {
        break missingId;
      }

      id = R.id.tv_registered_packer_type;
      TextView tvRegisteredPackerType = (TextView) rootView.findViewById(id);
      if (tvRegisteredPackerType == null) {
        break missingId;
      }

      id = R.id.tv_registration_type;
      TextView tvRegistrationType = (TextView) rootView.findViewById(id);
      if (tvRegistrationType == null) {
        break missingId;
      }

      id = R.id.view;
      // No cast is made, so a view of any class carrying this ID satisfies the lookup.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root already passed the earlier ScrollView cast, so this cast cannot fail. rootView
      // and scrollView then receive the same reference.
      return new LocationActivityMultipleInspectionSettingBinding((ScrollView) rootView,
          btnFillingCount, btnGoodsNumber, btnInspectionCount, btnPrint, btnQuickCode,
          btnUniversalCode, btnVideoFunction, cbPicker, etCompleteCheckingCode, etResetCode,
          etUniversalCode, layoutCameraAisle, layoutCameraPosition, layoutCameraType,
          layoutCameraVideoPosition, layoutPrint, layoutPrintTime, layoutQuickCode,
          layoutRegisteredPackerType, layoutRegistrationType, liOrderDetailShowCheck, logisticCB,
          packBoxCB, packListCB, postCB, recycleview, registeredDistributor, registeredPacker,
          scrollView, tbShowOrderInfo, tvCameraAisle, tvCameraPosition, tvCameraType,
          tvCameraVideoPosition, tvPreview, tvPrintingTime, tvRegisteredPackerType,
          tvRegistrationType, view);
    }
    // Reached only through a break. getResourceName gives the package:type/name form of the failed
    // id, so a missing tb_show_order_info gives a message ending in id/tb_show_order_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
