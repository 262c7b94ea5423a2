/*
 * Wraps the dis_activity_pick_and_send_by_check layout in a class with a final field per required
 * view: a confirm button, a RecyclerView, a ProductProgressBar, three layouts and several
 * TextViews, all under a LinearLayout root. inflate builds the tree and hands it to bind. bind
 * looks up all eleven ids in a fixed order, and the first one not found ends the lookup and is
 * reported in a NullPointerException, so a returned object has no null field.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;

public final class DisActivityPickAndSendByCheckBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which callers attach or pass to setContentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  /**
   * Only the view is stored; no adapter or layout manager is set here, so the caller must supply
   * both before any rows can show.
   */
  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final RelativeLayout layoutOrderLogstic;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutProgress;

  /**
   * Only the reference to this ProductProgressBar is stored; any progress values come from the
   * caller.
   */
  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView tvCheckCount;

  @NonNull
  public final TextView tvLogsticTag;

  @NonNull
  public final TextView tvOrderLogsticNo;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderTag;

  private DisActivityPickAndSendByCheckBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull RecyclerView goodsList,
      @NonNull RelativeLayout layoutOrderLogstic, @NonNull LinearLayout layoutParent,
      @NonNull LinearLayout layoutProgress, @NonNull ProductProgressBar pbProgress,
      @NonNull TextView tvCheckCount, @NonNull TextView tvLogsticTag,
      @NonNull TextView tvOrderLogsticNo, @NonNull TextView tvOrderNo, @NonNull TextView tvOrderTag) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.goodsList = goodsList;
    this.layoutOrderLogstic = layoutOrderLogstic;
    this.layoutParent = layoutParent;
    this.layoutProgress = layoutProgress;
    this.pbProgress = pbProgress;
    this.tvCheckCount = tvCheckCount;
    this.tvLogsticTag = tvLogsticTag;
    this.tvOrderLogsticNo = tvOrderLogsticNo;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderTag = tvOrderTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityPickAndSendByCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityPickAndSendByCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the call returns the layout's own root for bind; adding it to
    // the parent happens below.
    View root = inflater.inflate(R.layout.dis_activity_pick_and_send_by_check, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityPickAndSendByCheckBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order. For example, if bt_confirm and goods_list exist but
      // layout_order_logstic does not, the error names layout_order_logstic and the remaining
      // eight ids are skipped.
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.goods_list;
      RecyclerView goodsList = rootView.findViewById(id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.layout_order_logstic;
      RelativeLayout layoutOrderLogstic = rootView.findViewById(id);
      if (layoutOrderLogstic == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      LinearLayout layoutParent = rootView.findViewById(id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_check_count;
      TextView tvCheckCount = rootView.findViewById(id);
      if (tvCheckCount == null) {
        break missingId;
      }

      id = R.id.tv_logstic_tag;
      TextView tvLogsticTag = rootView.findViewById(id);
      if (tvLogsticTag == null) {
        break missingId;
      }

      id = R.id.tv_order_logstic_no;
      TextView tvOrderLogsticNo = rootView.findViewById(id);
      if (tvOrderLogsticNo == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = rootView.findViewById(id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_tag;
      TextView tvOrderTag = rootView.findViewById(id);
      if (tvOrderTag == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new DisActivityPickAndSendByCheckBinding((LinearLayout) rootView, btConfirm, goodsList,
          layoutOrderLogstic, layoutParent, layoutProgress, pbProgress, tvCheckCount, tvLogsticTag,
          tvOrderLogsticNo, tvOrderNo, tvOrderTag);
    }
    // Turns the id kept from the failed lookup into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
