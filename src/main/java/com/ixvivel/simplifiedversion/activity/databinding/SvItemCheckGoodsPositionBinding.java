/*
 * Binds the goods-position row layout to typed fields for the position text and its type text. The
 * inflate overloads load the layout, optionally add it to a parent, and pass its root to bind.
 * bind finds both TextViews by id under the LinearLayout root and either returns a binding holding
 * them or throws NullPointerException with the missing view's resource name.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvItemCheckGoodsPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView svTvGoodsPosition;

  @NonNull
  public final TextView svTvGoodsPositionType;

  private SvItemCheckGoodsPositionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView svTvGoodsPosition, @NonNull TextView svTvGoodsPositionType) {
    this.rootView = rootView;
    this.svTvGoodsPosition = svTvGoodsPosition;
    this.svTvGoodsPositionType = svTvGoodsPositionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvItemCheckGoodsPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemCheckGoodsPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the row itself; the parent still shapes
    // its layout parameters.
    View root = inflater.inflate(R.layout.sv_item_check_goods_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvItemCheckGoodsPositionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of the labeled block skips the return, so control reaches the throw with id set
    // to the lookup that failed.
    missingId: {
      id = R.id.sv_tv_goods_position;
      TextView svTvGoodsPosition = (TextView) rootView.findViewById(id);
      if (svTvGoodsPosition == null) {
        break missingId;
      }

      id = R.id.sv_tv_goods_position_type;
      TextView svTvGoodsPositionType = (TextView) rootView.findViewById(id);
      if (svTvGoodsPositionType == null) {
        break missingId;
      }

      return new SvItemCheckGoodsPositionBinding((LinearLayout) rootView, svTvGoodsPosition,
          svTvGoodsPositionType);
    }
    // getResourceName gives the full package:type/entry name of the failed id, which is then
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
