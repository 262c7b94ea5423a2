/*
 * Binds the location_item_goods_box layout. The inflate overloads create the layout and pass its
 * root to bind, which looks up four text views by id and returns an instance only when all four
 * are present. If any is absent, bind throws a NullPointerException naming that id.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemGoodsBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBatchNo;

  @NonNull
  public final TextView tvBoxCount;

  @NonNull
  public final TextView tvBoxNo;

  @NonNull
  public final TextView tvBoxPicked;

  private LocationItemGoodsBoxBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBatchNo,
      @NonNull TextView tvBoxCount, @NonNull TextView tvBoxNo, @NonNull TextView tvBoxPicked) {
    this.rootView = rootView;
    this.tvBatchNo = tvBatchNo;
    this.tvBoxCount = tvBoxCount;
    this.tvBoxNo = tvBoxNo;
    this.tvBoxPicked = tvBoxPicked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemGoodsBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemGoodsBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is true, the root is added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.location_item_goods_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemGoodsBoxBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the view that was not found.
    int id;
    // Lookups run in this order: batch no, box count, box no, box picked. With the first two
    // present and tv_box_no absent, id holds R.id.tv_box_no when the block is left.
    missingId: {
      id = R.id.tv_batch_no;
      TextView tvBatchNo = (TextView) rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      id = R.id.tv_box_count;
      TextView tvBoxCount = (TextView) rootView.findViewById(id);
      if (tvBoxCount == null) {
        break missingId;
      }

      id = R.id.tv_box_no;
      TextView tvBoxNo = (TextView) rootView.findViewById(id);
      if (tvBoxNo == null) {
        break missingId;
      }

      id = R.id.tv_box_picked;
      TextView tvBoxPicked = (TextView) rootView.findViewById(id);
      if (tvBoxPicked == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException at this point.
      return new LocationItemGoodsBoxBinding((LinearLayout) rootView, tvBatchNo, tvBoxCount,
          tvBoxNo, tvBoxPicked);
    }
    // Resolves the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
