/*
 * Turns the fast-shelve layout into a typed holder of its eleven required views under a
 * FrameLayout root. inflate builds the tree from the layout resource, adds it to a parent only on
 * request, and passes the root to bind. bind looks each child up by ID in a fixed order and builds
 * the instance only when all are present. Callers keep the instance and use its public final
 * fields, such as the two confirm buttons and the position list, or getRoot. A layout without any
 * one of the required IDs makes bind throw instead of returning a partial holder.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityFastShelveBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. It is typed FrameLayout because bind casts
   * the root view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final AppCompatButton btConfirmContinue;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout liSourcePositionContent;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final RecyclerView rvPositionList;

  @NonNull
  public final TextView shelfAll;

  @NonNull
  public final TextView tvDesPositionName;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvResetSourcePosition;

  @NonNull
  public final TextView tvSourcePositionName;

  private LocationActivityFastShelveBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull AppCompatButton btConfirmContinue,
      @NonNull FrameLayout flContent, @NonNull LinearLayout liSourcePositionContent,
      @NonNull LinearLayout llConfirm, @NonNull RecyclerView rvPositionList,
      @NonNull TextView shelfAll, @NonNull TextView tvDesPositionName,
      @NonNull TextView tvGoodsCount, @NonNull TextView tvResetSourcePosition,
      @NonNull TextView tvSourcePositionName) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btConfirmContinue = btConfirmContinue;
    this.flContent = flContent;
    this.liSourcePositionContent = liSourcePositionContent;
    this.llConfirm = llConfirm;
    this.rvPositionList = rvPositionList;
    this.shelfAll = shelfAll;
    this.tvDesPositionName = tvDesPositionName;
    this.tvGoodsCount = tvGoodsCount;
    this.tvResetSourcePosition = tvResetSourcePosition;
    this.tvSourcePositionName = tvSourcePositionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityFastShelveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityFastShelveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params for the
    // root. The separate addView below does the attaching, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.location_activity_fast_shelve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityFastShelveBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Checks run in field order and stop at the first failure. If both bt_confirm and
    // tv_goods_count are absent, only bt_confirm is named in the error.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.bt_confirm_continue;
      AppCompatButton btConfirmContinue = rootView.findViewById(id);
      if (btConfirmContinue == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.li_source_position_content;
      LinearLayout liSourcePositionContent = rootView.findViewById(id);
      if (liSourcePositionContent == null) {
        break missingId;
      }

      id = R.id.ll_confirm;
      LinearLayout llConfirm = rootView.findViewById(id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.rv_position_list;
      RecyclerView rvPositionList = rootView.findViewById(id);
      if (rvPositionList == null) {
        break missingId;
      }

      id = R.id.shelfAll;
      TextView shelfAll = rootView.findViewById(id);
      if (shelfAll == null) {
        break missingId;
      }

      id = R.id.tv_des_position_name;
      TextView tvDesPositionName = rootView.findViewById(id);
      if (tvDesPositionName == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = rootView.findViewById(id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_reset_source_position;
      TextView tvResetSourcePosition = rootView.findViewById(id);
      if (tvResetSourcePosition == null) {
        break missingId;
      }

      id = R.id.tv_source_position_name;
      TextView tvSourcePositionName = rootView.findViewById(id);
      if (tvSourcePositionName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast throws ClassCastException if the
      // root itself is not a FrameLayout.
      return new LocationActivityFastShelveBinding((FrameLayout) rootView, btConfirm,
          btConfirmContinue, flContent, liSourcePositionContent, llConfirm, rvPositionList,
          shelfAll, tvDesPositionName, tvGoodsCount, tvResetSourcePosition, tvSourcePositionName);
    }
    // Reached only through a break, so id names the view that was missing. getResourceName turns
    // it into the package-qualified resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
