/*
 * Holds typed references to the views of the location_activity_working_in_warehouse_detail layout,
 * whose root is a RelativeLayout. inflate turns the layout resource into a view tree and passes
 * its root to bind, which looks up twenty child views by ID: an ImageView, a Button and eighteen
 * TextViews. A binding is built only when every lookup succeeds; otherwise bind throws and names
 * the first ID it could not find. All fields are final, so each one refers to the same view for as
 * long as the binding lives.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityWorkingInWarehouseDetailBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dispatcher;

  @NonNull
  public final TextView goodsAllCount;

  @NonNull
  public final TextView goodsFinishedCount;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView goodsSpec;

  @NonNull
  public final TextView makeTime;

  @NonNull
  public final TextView maker;

  @NonNull
  public final TextView negativeNum;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView positiveNum;

  @NonNull
  public final TextView rawNo;

  @NonNull
  public final TextView relNo;

  @NonNull
  public final TextView relNoType;

  @NonNull
  public final Button reportBtn;

  @NonNull
  public final TextView reporter;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskPrice;

  /**
   * Private so that the only way to get an instance is through bind, which supplies the twenty
   * views only after checking each one for null.
   */
  private LocationActivityWorkingInWarehouseDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dispatcher, @NonNull TextView goodsAllCount,
      @NonNull TextView goodsFinishedCount, @NonNull ImageView goodsImage,
      @NonNull TextView goodsName, @NonNull TextView goodsNo, @NonNull TextView goodsSpec,
      @NonNull TextView makeTime, @NonNull TextView maker, @NonNull TextView negativeNum,
      @NonNull TextView orderNo, @NonNull TextView orderStatus, @NonNull TextView positiveNum,
      @NonNull TextView rawNo, @NonNull TextView relNo, @NonNull TextView relNoType,
      @NonNull Button reportBtn, @NonNull TextView reporter, @NonNull TextView taskName,
      @NonNull TextView taskPrice) {
    this.rootView = rootView;
    this.dispatcher = dispatcher;
    this.goodsAllCount = goodsAllCount;
    this.goodsFinishedCount = goodsFinishedCount;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.goodsNo = goodsNo;
    this.goodsSpec = goodsSpec;
    this.makeTime = makeTime;
    this.maker = maker;
    this.negativeNum = negativeNum;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.positiveNum = positiveNum;
    this.rawNo = rawNo;
    this.relNo = relNo;
    this.relNoType = relNoType;
    this.reportBtn = reportBtn;
    this.reporter = reporter;
    this.taskName = taskName;
    this.taskPrice = taskPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityWorkingInWarehouseDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and does not attach, leaving placement of
    // getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityWorkingInWarehouseDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the value returned is the layout's own root,
    // which bind needs for its cast. When a parent is given it still supplies layout parameters.
    View root = inflater.inflate(R.layout.location_activity_working_in_warehouse_detail, parent, false
        );
    // parent is @Nullable, but it must not be null when attachToParent is true, since addView is
    // then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityWorkingInWarehouseDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in this fixed order, and each one writes its ID into id first. The first
    // null result breaks out of the block, so id names exactly that view. For example, if
    // reportBtn were missing, sixteen lookups succeed, the seventeenth breaks out, and the
    // exception names reportBtn.
    missingId: {
      id = R.id.dispatcher;
      TextView dispatcher = rootView.findViewById(id);
      if (dispatcher == null) {
        break missingId;
      }

      id = R.id.goodsAllCount;
      TextView goodsAllCount = rootView.findViewById(id);
      if (goodsAllCount == null) {
        break missingId;
      }

      id = R.id.goodsFinishedCount;
      TextView goodsFinishedCount = rootView.findViewById(id);
      if (goodsFinishedCount == null) {
        break missingId;
      }

      id = R.id.goodsImage;
      // The generic findViewById casts at this assignment, so a view with this ID that is not an
      // ImageView throws ClassCastException instead of breaking out.
      ImageView goodsImage = rootView.findViewById(id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      id = R.id.makeTime;
      TextView makeTime = rootView.findViewById(id);
      if (makeTime == null) {
        break missingId;
      }

      id = R.id.maker;
      TextView maker = rootView.findViewById(id);
      if (maker == null) {
        break missingId;
      }

      id = R.id.negativeNum;
      TextView negativeNum = rootView.findViewById(id);
      if (negativeNum == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = rootView.findViewById(id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.positiveNum;
      TextView positiveNum = rootView.findViewById(id);
      if (positiveNum == null) {
        break missingId;
      }

      id = R.id.rawNo;
      TextView rawNo = rootView.findViewById(id);
      if (rawNo == null) {
        break missingId;
      }

      id = R.id.relNo;
      TextView relNo = rootView.findViewById(id);
      if (relNo == null) {
        break missingId;
      }

      id = R.id.relNoType;
      TextView relNoType = rootView.findViewById(id);
      if (relNoType == null) {
        break missingId;
      }

      id = R.id.reportBtn;
      // Same rule as above: the view under reportBtn must be a Button or a subclass of one.
      Button reportBtn = rootView.findViewById(id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.reporter;
      TextView reporter = rootView.findViewById(id);
      if (reporter == null) {
        break missingId;
      }

      id = R.id.taskName;
      TextView taskName = rootView.findViewById(id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.taskPrice;
      TextView taskPrice = rootView.findViewById(id);
      if (taskPrice == null) {
        break missingId;
      }

      // Reached only when all twenty views are present. The root passed to bind must be a
      // RelativeLayout, or this cast throws ClassCastException.
      return new LocationActivityWorkingInWarehouseDetailBinding((RelativeLayout) rootView,
          dispatcher, goodsAllCount, goodsFinishedCount, goodsImage, goodsName, goodsNo, goodsSpec,
          makeTime, maker, negativeNum, orderNo, orderStatus, positiveNum, rawNo, relNo, relNoType,
          reportBtn, reporter, taskName, taskPrice);
    }
    // getResourceName yields the full package:type/name string of the missing ID, giving the
    // exception a readable name in place of the numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
