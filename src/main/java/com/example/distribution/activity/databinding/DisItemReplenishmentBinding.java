/*
 * Gives typed access to the views of the dis_item_replenishment layout: a RelativeLayout root
 * holding two ImageViews, six LinearLayout containers and nineteen TextViews. inflate creates the
 * layout and delegates to bind, and bind may also be called directly on a root that was already
 * inflated. bind requires every child to be present and resolves them one by one in the order the
 * fields are declared. The private constructor then fixes all references for the life of the
 * object.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemReplenishmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both wave state images are required by bind. The binding only holds them and never changes
   * their visibility or content itself.
   */
  @NonNull
  public final ImageView ivWaveStateMany;

  @NonNull
  public final ImageView ivWaveStateSingle;

  /**
   * Bound from the view with id layout. Only the Java field carries the layout_2 name.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * Each container, such as layoutCargoArea, is looked up separately from the similarly named text
   * field such as tvCargoArea, so the layout must define both ids.
   */
  @NonNull
  public final LinearLayout layoutCargoArea;

  @NonNull
  public final LinearLayout layoutRepairArea;

  @NonNull
  public final LinearLayout layoutReplenishmentMemo;

  @NonNull
  public final LinearLayout layoutReplenishmentPriority;

  @NonNull
  public final LinearLayout layoutSummary;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvCargoArea;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvGoods;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvGoodsType;

  @NonNull
  public final TextView tvHandover;

  @NonNull
  public final TextView tvLogistics;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvRepairArea;

  @NonNull
  public final TextView tvRepairName;

  @NonNull
  public final TextView tvReplenishmentCar;

  @NonNull
  public final TextView tvReplenishmentMemo;

  @NonNull
  public final TextView tvReplenishmentPriority;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvWaveCode;

  @NonNull
  public final TextView tvWaveType;

  /**
   * Many parameters share the TextView type, so the argument order in bind is the only thing tying
   * each view to its field. Reordering one side without the other would still compile but would
   * store views in the wrong fields.
   */
  private DisItemReplenishmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivWaveStateMany, @NonNull ImageView ivWaveStateSingle,
      @NonNull LinearLayout layout2, @NonNull LinearLayout layoutCargoArea,
      @NonNull LinearLayout layoutRepairArea, @NonNull LinearLayout layoutReplenishmentMemo,
      @NonNull LinearLayout layoutReplenishmentPriority, @NonNull LinearLayout layoutSummary,
      @NonNull TextView tvAreaName, @NonNull TextView tvCargoArea, @NonNull TextView tvCreate,
      @NonNull TextView tvCreateTime, @NonNull TextView tvGoods, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvGoodsType, @NonNull TextView tvHandover, @NonNull TextView tvLogistics,
      @NonNull TextView tvOrder, @NonNull TextView tvOrderNum, @NonNull TextView tvRepairArea,
      @NonNull TextView tvRepairName, @NonNull TextView tvReplenishmentCar,
      @NonNull TextView tvReplenishmentMemo, @NonNull TextView tvReplenishmentPriority,
      @NonNull TextView tvSummary, @NonNull TextView tvWaveCode, @NonNull TextView tvWaveType) {
    this.rootView = rootView;
    this.ivWaveStateMany = ivWaveStateMany;
    this.ivWaveStateSingle = ivWaveStateSingle;
    this.layout_2 = layout2;
    this.layoutCargoArea = layoutCargoArea;
    this.layoutRepairArea = layoutRepairArea;
    this.layoutReplenishmentMemo = layoutReplenishmentMemo;
    this.layoutReplenishmentPriority = layoutReplenishmentPriority;
    this.layoutSummary = layoutSummary;
    this.tvAreaName = tvAreaName;
    this.tvCargoArea = tvCargoArea;
    this.tvCreate = tvCreate;
    this.tvCreateTime = tvCreateTime;
    this.tvGoods = tvGoods;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsType = tvGoodsType;
    this.tvHandover = tvHandover;
    this.tvLogistics = tvLogistics;
    this.tvOrder = tvOrder;
    this.tvOrderNum = tvOrderNum;
    this.tvRepairArea = tvRepairArea;
    this.tvRepairName = tvRepairName;
    this.tvReplenishmentCar = tvReplenishmentCar;
    this.tvReplenishmentMemo = tvReplenishmentMemo;
    this.tvReplenishmentPriority = tvReplenishmentPriority;
    this.tvSummary = tvSummary;
    this.tvWaveCode = tvWaveCode;
    this.tvWaveType = tvWaveType;
  }

  /**
   * Returns the RelativeLayout root that callers place on screen. All the child fields live
   * beneath it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemReplenishmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached item view with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation, because the false literal stops
    // the inflater from attaching. Attaching happens below when requested, and then parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.dis_item_replenishment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemReplenishmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which goes into the error message.
    int id;
    // The lookups run in declaration order. For example, if the layout lacks tv_order, every
    // lookup up to tv_logistics succeeds, id is set to R.id.tv_order, findViewById returns null,
    // and the break skips the constructor call so the code after the block throws.
    missingId: {
      id = R.id.iv_wave_state_many;
      ImageView ivWaveStateMany = rootView.findViewById(id);
      if (ivWaveStateMany == null) {
        break missingId;
      }

      id = R.id.iv_wave_state_single;
      ImageView ivWaveStateSingle = rootView.findViewById(id);
      if (ivWaveStateSingle == null) {
        break missingId;
      }

      // Looked up under R.id.layout and stored through the layout2 local into the layout_2 field.
      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_cargo_area;
      LinearLayout layoutCargoArea = rootView.findViewById(id);
      if (layoutCargoArea == null) {
        break missingId;
      }

      id = R.id.layout_repair_area;
      LinearLayout layoutRepairArea = rootView.findViewById(id);
      if (layoutRepairArea == null) {
        break missingId;
      }

      id = R.id.layout_replenishment_memo;
      LinearLayout layoutReplenishmentMemo = rootView.findViewById(id);
      if (layoutReplenishmentMemo == null) {
        break missingId;
      }

      id = R.id.layout_replenishment_priority;
      LinearLayout layoutReplenishmentPriority = rootView.findViewById(id);
      if (layoutReplenishmentPriority == null) {
        break missingId;
      }

      id = R.id.layout_summary;
      LinearLayout layoutSummary = rootView.findViewById(id);
      if (layoutSummary == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so these text views may sit at any
      // depth under the RelativeLayout. If an id appears twice, the first view found is used.
      id = R.id.tv_area_name;
      TextView tvAreaName = rootView.findViewById(id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tv_cargo_area;
      TextView tvCargoArea = rootView.findViewById(id);
      if (tvCargoArea == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = rootView.findViewById(id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_goods;
      TextView tvGoods = rootView.findViewById(id);
      if (tvGoods == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_goods_type;
      TextView tvGoodsType = rootView.findViewById(id);
      if (tvGoodsType == null) {
        break missingId;
      }

      id = R.id.tv_handover;
      TextView tvHandover = rootView.findViewById(id);
      if (tvHandover == null) {
        break missingId;
      }

      id = R.id.tv_logistics;
      TextView tvLogistics = rootView.findViewById(id);
      if (tvLogistics == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_repair_area;
      TextView tvRepairArea = rootView.findViewById(id);
      if (tvRepairArea == null) {
        break missingId;
      }

      id = R.id.tv_repair_name;
      TextView tvRepairName = rootView.findViewById(id);
      if (tvRepairName == null) {
        break missingId;
      }

      id = R.id.tv_replenishment_car;
      TextView tvReplenishmentCar = rootView.findViewById(id);
      if (tvReplenishmentCar == null) {
        break missingId;
      }

      id = R.id.tv_replenishment_memo;
      TextView tvReplenishmentMemo = rootView.findViewById(id);
      if (tvReplenishmentMemo == null) {
        break missingId;
      }

      id = R.id.tv_replenishment_priority;
      TextView tvReplenishmentPriority = rootView.findViewById(id);
      if (tvReplenishmentPriority == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_wave_code;
      TextView tvWaveCode = rootView.findViewById(id);
      if (tvWaveCode == null) {
        break missingId;
      }

      id = R.id.tv_wave_type;
      TextView tvWaveType = rootView.findViewById(id);
      if (tvWaveType == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied only here, after all child lookups succeed. A root of
      // another type therefore passes every lookup and then fails with ClassCastException.
      return new DisItemReplenishmentBinding((RelativeLayout) rootView, ivWaveStateMany,
          ivWaveStateSingle, layout2, layoutCargoArea, layoutRepairArea, layoutReplenishmentMemo,
          layoutReplenishmentPriority, layoutSummary, tvAreaName, tvCargoArea, tvCreate,
          tvCreateTime, tvGoods, tvGoodsNum, tvGoodsType, tvHandover, tvLogistics, tvOrder,
          tvOrderNum, tvRepairArea, tvRepairName, tvReplenishmentCar, tvReplenishmentMemo,
          tvReplenishmentPriority, tvSummary, tvWaveCode, tvWaveType);
    }
    // The readable resource name, ending in id/ followed by the missing view's id name, makes a
    // layout that lacks a view fail at bind time with a message pointing at that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
