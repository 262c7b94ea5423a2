/*
 * Inflates the common_item_goods_picture_info layout, or wraps one already inflated, and keeps its
 * LinearLayout root, two ImageViews and one TextView in final fields. Both inflate overloads hand
 * the root to bind, which finds the three views by id and builds the binding only when all are
 * found. Otherwise it throws a NullPointerException naming the first missing resource.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonItemGoodsPictureInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelPic;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final TextView tvRule;

  private CommonItemGoodsPictureInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDelPic, @NonNull ImageView ivGoodsImage, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.ivDelPic = ivDelPic;
    this.ivGoodsImage = ivGoodsImage;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemGoodsPictureInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemGoodsPictureInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the result is always the inflated root; a non-null parent
    // only sets the root's layout parameters.
    View root = inflater.inflate(R.layout.common_item_goods_picture_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemGoodsPictureInfoBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, report its resource name.
    int id;
    // id holds each view's id before its lookup, so the error names the view that stopped the
    // chain: with iv_del_pic present and iv_goods_image absent, the message ends in
    // ":id/iv_goods_image".
    missingId: {
      id = R.id.iv_del_pic;
      ImageView ivDelPic = rootView.findViewById(id);
      if (ivDelPic == null) {
        break missingId;
      }

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = rootView.findViewById(id);
      if (ivGoodsImage == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // The two ImageView arguments share a type, so swapping ivDelPic and ivGoodsImage here would
      // still compile but bind the wrong views to the fields.
      return new CommonItemGoodsPictureInfoBinding((LinearLayout) rootView, ivDelPic, ivGoodsImage,
          tvRule);
    }
    // getResourceName returns the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
