/*
 * Binds the views of the common_activity_receive_goods_set layout, whose root must be a
 * LinearLayout, into one object with a final field per view. Both inflate methods inflate the
 * layout and hand its root to bind, and bind can also be called directly with a root inflated
 * elsewhere. bind looks up thirty-one child views by id in a fixed order. It stops and throws at
 * the first one that is absent, and otherwise passes them all to the private constructor. A
 * returned binding therefore has every field set to a view under its root, which getRoot gives
 * back.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;

/**
 * 收货设置
 */
public final class CommonActivityReceiveGoodsSetBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, held as a LinearLayout after the cast there, and read
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ten ToggleButton fields from here through btnVideoFunction each come from one id in bind.
   * Most of those ids are the snake_case form of the field name, but btnPrint is found by
   * R.id.btn_Print and btnPrintLabel by R.id.btnPrintLabel, so renaming an id in the layout means
   * changing that lookup too.
   */
  @NonNull
  public final ToggleButton btnAppointedBatch;

  @NonNull
  public final ToggleButton btnCamera;

  @NonNull
  public final ToggleButton btnInputReceiptInformation;

  @NonNull
  public final ToggleButton btnMultiplePositions;

  @NonNull
  public final ToggleButton btnPrint;

  @NonNull
  public final ToggleButton btnPrintLabel;

  @NonNull
  public final ToggleButton btnReceiveByRecommendPosition;

  @NonNull
  public final ToggleButton btnShowOrderInfo;

  @NonNull
  public final ToggleButton btnUnitSwitch;

  @NonNull
  public final ToggleButton btnVideoFunction;

  /**
   * labelLayout and labelRecyclerView are found by ids spelled exactly like the fields, unlike the
   * snake_case ids used for the layout_ fields below.
   */
  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final RecyclerView labelRecyclerView;

  /**
   * Each declared field type must match the view class in the layout. findViewById returns a
   * generic type that is cast on assignment in bind, so a mismatch fails there with
   * ClassCastException rather than returning null.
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
  public final LinearLayout layoutPrintType;

  @NonNull
  public final LinearLayout layoutReceiveType;

  /**
   * Both RecyclerView fields here are found by ids identical to their field names,
   * R.id.orderInfoRecyclerView and R.id.receiptRecyclerView.
   */
  @NonNull
  public final RecyclerView orderInfoRecyclerView;

  @NonNull
  public final RecyclerView receiptRecyclerView;

  /**
   * The nine TextView fields from here through tvScanMode come from tv_ snake_case ids and are the
   * last lookups in bind, so one of them is reported missing only when every earlier view was
   * found.
   */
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
  public final TextView tvPrintingType;

  @NonNull
  public final TextView tvReceiveType;

  @NonNull
  public final TextView tvScanMode;

  /**
   * Private, so bind is the only caller, and bind calls it only after all thirty-one lookups have
   * returned non-null views. The constructor itself just stores the references and checks nothing.
   */
  private CommonActivityReceiveGoodsSetBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnAppointedBatch, @NonNull ToggleButton btnCamera,
      @NonNull ToggleButton btnInputReceiptInformation,
      @NonNull ToggleButton btnMultiplePositions, @NonNull ToggleButton btnPrint,
      @NonNull ToggleButton btnPrintLabel, @NonNull ToggleButton btnReceiveByRecommendPosition,
      @NonNull ToggleButton btnShowOrderInfo, @NonNull ToggleButton btnUnitSwitch,
      @NonNull ToggleButton btnVideoFunction, @NonNull LinearLayout labelLayout,
      @NonNull RecyclerView labelRecyclerView, @NonNull LinearLayout layoutCameraAisle,
      @NonNull LinearLayout layoutCameraPosition, @NonNull LinearLayout layoutCameraType,
      @NonNull LinearLayout layoutCameraVideoPosition, @NonNull LinearLayout layoutPrint,
      @NonNull LinearLayout layoutPrintTime, @NonNull LinearLayout layoutPrintType,
      @NonNull LinearLayout layoutReceiveType, @NonNull RecyclerView orderInfoRecyclerView,
      @NonNull RecyclerView receiptRecyclerView, @NonNull TextView tvCameraAisle,
      @NonNull TextView tvCameraPosition, @NonNull TextView tvCameraType,
      @NonNull TextView tvCameraVideoPosition, @NonNull TextView tvPreview,
      @NonNull TextView tvPrintingTime, @NonNull TextView tvPrintingType,
      @NonNull TextView tvReceiveType, @NonNull TextView tvScanMode) {
    this.rootView = rootView;
    this.btnAppointedBatch = btnAppointedBatch;
    this.btnCamera = btnCamera;
    this.btnInputReceiptInformation = btnInputReceiptInformation;
    this.btnMultiplePositions = btnMultiplePositions;
    this.btnPrint = btnPrint;
    this.btnPrintLabel = btnPrintLabel;
    this.btnReceiveByRecommendPosition = btnReceiveByRecommendPosition;
    this.btnShowOrderInfo = btnShowOrderInfo;
    this.btnUnitSwitch = btnUnitSwitch;
    this.btnVideoFunction = btnVideoFunction;
    this.labelLayout = labelLayout;
    this.labelRecyclerView = labelRecyclerView;
    this.layoutCameraAisle = layoutCameraAisle;
    this.layoutCameraPosition = layoutCameraPosition;
    this.layoutCameraType = layoutCameraType;
    this.layoutCameraVideoPosition = layoutCameraVideoPosition;
    this.layoutPrint = layoutPrint;
    this.layoutPrintTime = layoutPrintTime;
    this.layoutPrintType = layoutPrintType;
    this.layoutReceiveType = layoutReceiveType;
    this.orderInfoRecyclerView = orderInfoRecyclerView;
    this.receiptRecyclerView = receiptRecyclerView;
    this.tvCameraAisle = tvCameraAisle;
    this.tvCameraPosition = tvCameraPosition;
    this.tvCameraType = tvCameraType;
    this.tvCameraVideoPosition = tvCameraVideoPosition;
    this.tvPreview = tvPreview;
    this.tvPrintingTime = tvPrintingTime;
    this.tvPrintingType = tvPrintingType;
    this.tvReceiveType = tvReceiveType;
    this.tvScanMode = tvScanMode;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and stays detached; the
   * caller has to add getRoot() to a view tree itself.
   */
  @NonNull
  public static CommonActivityReceiveGoodsSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityReceiveGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root, which is what
    // bind needs, instead of the parent. A non-null parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.common_activity_receive_goods_set, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate methods end here, so freshly inflated layouts go through the same missing-view
    // check as roots passed to bind directly.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, and the lookups follow the constructor
   * parameters, which are in alphabetical order of field name. rootView must be a LinearLayout, or
   * the cast at the end throws ClassCastException.
   */
  @NonNull
  public static CommonActivityReceiveGoodsSetBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // The block cannot end normally on success because its last statement returns. The code after
    // it runs only after a break, with id still holding the failed lookup.
    missingId: {
      id = R.id.btn_appointed_batch;
      ToggleButton btnAppointedBatch = rootView.findViewById(id);
      if (btnAppointedBatch == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      // Example: if the layout has btn_appointed_batch but not btn_camera, the first lookup
      // succeeds and this one returns null. id stays R.id.btn_camera, and the message names that
      // resource.
      ToggleButton btnCamera = rootView.findViewById(id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_input_receipt_information;
      ToggleButton btnInputReceiptInformation = rootView.findViewById(id);
      if (btnInputReceiptInformation == null) {
        break missingId;
      }

      id = R.id.btn_multiple_positions;
      ToggleButton btnMultiplePositions = rootView.findViewById(id);
      if (btnMultiplePositions == null) {
        break missingId;
      }

      // The resource id here has a capital P, unlike the other btn_ ids.
      id = R.id.btn_Print;
      ToggleButton btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btnPrintLabel;
      ToggleButton btnPrintLabel = rootView.findViewById(id);
      if (btnPrintLabel == null) {
        break missingId;
      }

      id = R.id.btn_receive_by_recommend_position;
      ToggleButton btnReceiveByRecommendPosition = rootView.findViewById(id);
      if (btnReceiveByRecommendPosition == null) {
        break missingId;
      }

      id = R.id.btn_show_order_info;
      ToggleButton btnShowOrderInfo = rootView.findViewById(id);
      if (btnShowOrderInfo == null) {
        break missingId;
      }

      id = R.id.btn_unit_switch;
      ToggleButton btnUnitSwitch = rootView.findViewById(id);
      if (btnUnitSwitch == null) {
        break missingId;
      }

      id = R.id.btn_video_function;
      ToggleButton btnVideoFunction = rootView.findViewById(id);
      if (btnVideoFunction == null) {
        break missingId;
      }

      id = R.id.labelLayout;
      LinearLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.labelRecyclerView;
      RecyclerView labelRecyclerView = rootView.findViewById(id);
      if (labelRecyclerView == null) {
        break missingId;
      }

      id = R.id.layout_camera_aisle;
      LinearLayout layoutCameraAisle = rootView.findViewById(id);
      if (layoutCameraAisle == null) {
        break missingId;
      }

      id = R.id.layout_camera_position;
      LinearLayout layoutCameraPosition = rootView.findViewById(id);
      if (layoutCameraPosition == null) {
        break missingId;
      }

      id = R.id.layout_camera_type;
      LinearLayout layoutCameraType = rootView.findViewById(id);
      if (layoutCameraType == null) {
        break missingId;
      }

      id = R.id.layout_camera_video_position;
      LinearLayout layoutCameraVideoPosition = rootView.findViewById(id);
      if (layoutCameraVideoPosition == null) {
        break missingId;
      }

      id = R.id.layout_print;
      LinearLayout layoutPrint = rootView.findViewById(id);
      if (layoutPrint == null) {
        break missingId;
      }

      id = R.id.layout_print_time;
      LinearLayout layoutPrintTime = rootView.findViewById(id);
      if (layoutPrintTime == null) {
        break missingId;
      }

      id = R.id.layout_print_type;
      LinearLayout layoutPrintType = rootView.findViewById(id);
      if (layoutPrintType == null) {
        break missingId;
      }

      id = R.id.layout_receive_type;
      LinearLayout layoutReceiveType = rootView.findViewById(id);
      if (layoutReceiveType == null) {
        break missingId;
      }

      id = R.id.orderInfoRecyclerView;
      RecyclerView orderInfoRecyclerView = rootView.findViewById(id);
      if (orderInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.receiptRecyclerView;
      RecyclerView receiptRecyclerView = rootView.findViewById(id);
      if (receiptRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_camera_aisle;
      TextView tvCameraAisle = rootView.findViewById(id);
      if (tvCameraAisle == null) {
        break missingId;
      }

      id = R.id.tv_camera_position;
      TextView tvCameraPosition = rootView.findViewById(id);
      if (tvCameraPosition == null) {
        break missingId;
      }

      id = R.id.tv_camera_type;
      TextView tvCameraType = rootView.findViewById(id);
      if (tvCameraType == null) {
        break missingId;
      }

      id = R.id.tv_camera_video_position;
      TextView tvCameraVideoPosition = rootView.findViewById(id);
      if (tvCameraVideoPosition == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_printing_time;
      TextView tvPrintingTime = rootView.findViewById(id);
      if (tvPrintingTime == null) {
        break missingId;
      }

      id = R.id.tv_printing_type;
      TextView tvPrintingType = rootView.findViewById(id);
      if (tvPrintingType == null) {
        break missingId;
      }

      id = R.id.tv_receive_type;
      TextView tvReceiveType = rootView.findViewById(id);
      if (tvReceiveType == null) {
        break missingId;
      }

      id = R.id.tv_scan_mode;
      TextView tvScanMode = rootView.findViewById(id);
      if (tvScanMode == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeeded; the cast ties the binding to a
      // LinearLayout root.
      return new CommonActivityReceiveGoodsSetBinding((LinearLayout) rootView, btnAppointedBatch,
          btnCamera, btnInputReceiptInformation, btnMultiplePositions, btnPrint, btnPrintLabel,
          btnReceiveByRecommendPosition, btnShowOrderInfo, btnUnitSwitch, btnVideoFunction,
          labelLayout, labelRecyclerView, layoutCameraAisle, layoutCameraPosition, layoutCameraType,
          layoutCameraVideoPosition, layoutPrint, layoutPrintTime, layoutPrintType, layoutReceiveType,
          orderInfoRecyclerView, receiptRecyclerView, tvCameraAisle, tvCameraPosition, tvCameraType,
          tvCameraVideoPosition, tvPreview, tvPrintingTime, tvPrintingType, tvReceiveType,
          tvScanMode);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // shows which layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding; when several views are missing, only
    // the first in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
