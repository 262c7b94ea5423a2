/*
 * Gives typed access to the views of R.layout.dis_activity_single_pick_by_goods, whose root must
 * be a LinearLayout: twelve child views, among them a RecyclerView, a CheckBox and three memo text
 * and layout pairs, plus a nested RouterActivitySearchBinding made from the tv_context view.
 * inflate creates the view tree and hands its root to bind. bind resolves all thirteen ids in a
 * fixed order before the private constructor runs, so a returned binding never holds a null field.
 * The first id that cannot be found stops the process with a NullPointerException naming that
 * resource.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

/**
 * Only bind creates instances, and all references are final, so a binding stays tied to the one
 * view tree it was built from.
 */
public final class DisActivitySinglePickByGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appendMemo;

  @NonNull
  public final LinearLayout appendMemoLayout;

  @NonNull
  public final TextView buyerMemo;

  @NonNull
  public final LinearLayout buyerMemoLayout;

  @NonNull
  public final CheckBox cbShowMemo;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final TextView orderTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TextView sellerMemo;

  @NonNull
  public final LinearLayout sellerMemoLayout;

  /**
   * Wraps the subtree found under tv_context in its own binding type instead of storing that view.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  /**
   * Only bind calls this, once every view has been found; arguments are stored unchanged.
   */
  private DisActivitySinglePickByGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appendMemo, @NonNull LinearLayout appendMemoLayout,
      @NonNull TextView buyerMemo, @NonNull LinearLayout buyerMemoLayout,
      @NonNull CheckBox cbShowMemo, @NonNull ImageView icMore, @NonNull TextView orderTextView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout remarkLayout,
      @NonNull TextView reset, @NonNull TextView sellerMemo, @NonNull LinearLayout sellerMemoLayout,
      @NonNull RouterActivitySearchBinding tvContext) {
    this.rootView = rootView;
    this.appendMemo = appendMemo;
    this.appendMemoLayout = appendMemoLayout;
    this.buyerMemo = buyerMemo;
    this.buyerMemoLayout = buyerMemoLayout;
    this.cbShowMemo = cbShowMemo;
    this.icMore = icMore;
    this.orderTextView = orderTextView;
    this.recyclerView = recyclerView;
    this.remarkLayout = remarkLayout;
    this.reset = reset;
    this.sellerMemo = sellerMemo;
    this.sellerMemoLayout = sellerMemoLayout;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySinglePickByGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySinglePickByGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot stays false so the inflater returns the
    // layout root, which bind needs, instead of returning the parent.
    View root = inflater.inflate(R.layout.dis_activity_single_pick_by_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySinglePickByGoodsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label turns each failed lookup into a jump to the throw below; because id is set before
    // each search, it names the first missing view. For example, a layout lacking only cbShowMemo
    // passes the first four checks and then breaks with id equal to R.id.cbShowMemo.
    missingId: {
      id = R.id.appendMemo;
      TextView appendMemo = rootView.findViewById(id);
      if (appendMemo == null) {
        break missingId;
      }

      id = R.id.appendMemoLayout;
      LinearLayout appendMemoLayout = rootView.findViewById(id);
      if (appendMemoLayout == null) {
        break missingId;
      }

      id = R.id.buyerMemo;
      TextView buyerMemo = rootView.findViewById(id);
      if (buyerMemo == null) {
        break missingId;
      }

      id = R.id.buyerMemoLayout;
      LinearLayout buyerMemoLayout = rootView.findViewById(id);
      if (buyerMemoLayout == null) {
        break missingId;
      }

      id = R.id.cbShowMemo;
      CheckBox cbShowMemo = rootView.findViewById(id);
      if (cbShowMemo == null) {
        break missingId;
      }

      id = R.id.ic_more;
      ImageView icMore = rootView.findViewById(id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.orderTextView;
      TextView orderTextView = rootView.findViewById(id);
      if (orderTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remarkLayout;
      LinearLayout remarkLayout = rootView.findViewById(id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.sellerMemo;
      TextView sellerMemo = rootView.findViewById(id);
      if (sellerMemo == null) {
        break missingId;
      }

      id = R.id.sellerMemoLayout;
      LinearLayout sellerMemoLayout = rootView.findViewById(id);
      if (sellerMemoLayout == null) {
        break missingId;
      }

      id = R.id.tv_context;
      // Kept as a plain View since only the nested binding created from it is stored.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      // Runs only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new DisActivitySinglePickByGoodsBinding((LinearLayout) rootView, appendMemo,
          appendMemoLayout, buyerMemo, buyerMemoLayout, cbShowMemo, icMore, orderTextView,
          recyclerView, remarkLayout, reset, sellerMemo, sellerMemoLayout, binding_tvContext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resolves the numeric id to its package:type/name form so the message tells which id the
    // inflated tree lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
