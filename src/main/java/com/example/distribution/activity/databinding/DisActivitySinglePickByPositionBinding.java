/*
 * Gives typed access to the views of R.layout.dis_activity_single_pick_by_position, whose root
 * must be a LinearLayout: seventeen child views plus a nested RouterActivitySearchBinding from the
 * tv_context view. It looks up the same memo, list, reset and tv_context ids as the single pick by
 * goods binding, plus layout_current, nextPosition, prePosition, percentTv and position. inflate
 * produces the view tree and passes its root to bind. bind checks all eighteen ids in a fixed
 * order and calls the private constructor only when each is present, so every public field is
 * non-null. A missing id ends bind with a NullPointerException naming that resource.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

/**
 * Construction goes only through bind, and all fields are final, so each instance refers to one
 * fixed set of views.
 */
public final class DisActivitySinglePickByPositionBinding implements ViewBinding {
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
  public final LinearLayout layoutCurrent;

  /**
   * nextPosition and prePosition are both AppCompatButton lookups; a layout that declares either
   * id with a different view class would not match these field types.
   */
  @NonNull
  public final AppCompatButton nextPosition;

  @NonNull
  public final TextView orderTextView;

  @NonNull
  public final TextView percentTv;

  @NonNull
  public final TextView position;

  @NonNull
  public final AppCompatButton prePosition;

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
   * Binding of the subtree found under tv_context, stored in place of the view itself.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  /**
   * Reached only from bind after all eighteen lookups succeeded; each argument is assigned to its
   * field unchanged.
   */
  private DisActivitySinglePickByPositionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appendMemo, @NonNull LinearLayout appendMemoLayout,
      @NonNull TextView buyerMemo, @NonNull LinearLayout buyerMemoLayout,
      @NonNull CheckBox cbShowMemo, @NonNull ImageView icMore,
      @NonNull LinearLayout layoutCurrent, @NonNull AppCompatButton nextPosition,
      @NonNull TextView orderTextView, @NonNull TextView percentTv, @NonNull TextView position,
      @NonNull AppCompatButton prePosition, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout remarkLayout, @NonNull TextView reset, @NonNull TextView sellerMemo,
      @NonNull LinearLayout sellerMemoLayout, @NonNull RouterActivitySearchBinding tvContext) {
    this.rootView = rootView;
    this.appendMemo = appendMemo;
    this.appendMemoLayout = appendMemoLayout;
    this.buyerMemo = buyerMemo;
    this.buyerMemoLayout = buyerMemoLayout;
    this.cbShowMemo = cbShowMemo;
    this.icMore = icMore;
    this.layoutCurrent = layoutCurrent;
    this.nextPosition = nextPosition;
    this.orderTextView = orderTextView;
    this.percentTv = percentTv;
    this.position = position;
    this.prePosition = prePosition;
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
  public static DisActivitySinglePickByPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the new root is neither attached
    // nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySinglePickByPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching layout params while
    // still returning the layout's own root; the optional attach is then done by hand so bind
    // always sees that root.
    View root = inflater.inflate(R.layout.dis_activity_single_pick_by_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySinglePickByPositionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step stores its id in id before searching, so a break leaves id naming the view that
    // came back null. For example, if every view up to percentTv is found but position is not, the
    // check after the eleventh lookup breaks with id equal to R.id.position, and the later ids are
    // never examined.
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

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.nextPosition;
      AppCompatButton nextPosition = rootView.findViewById(id);
      if (nextPosition == null) {
        break missingId;
      }

      id = R.id.orderTextView;
      TextView orderTextView = rootView.findViewById(id);
      if (orderTextView == null) {
        break missingId;
      }

      id = R.id.percentTv;
      TextView percentTv = rootView.findViewById(id);
      if (percentTv == null) {
        break missingId;
      }

      id = R.id.position;
      // A field named position stores the TextView found under R.id.position; it is a view, not an
      // index.
      TextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      id = R.id.prePosition;
      AppCompatButton prePosition = rootView.findViewById(id);
      if (prePosition == null) {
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
      // Fetched as a plain View because only the binding built from it is kept.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      // Reached only after all eighteen lookups; the cast throws ClassCastException when the root
      // given to bind is not a LinearLayout.
      return new DisActivitySinglePickByPositionBinding((LinearLayout) rootView, appendMemo,
          appendMemoLayout, buyerMemo, buyerMemoLayout, cbShowMemo, icMore, layoutCurrent,
          nextPosition, orderTextView, percentTv, position, prePosition, recyclerView, remarkLayout,
          reset, sellerMemo, sellerMemoLayout, binding_tvContext);
    }
    // Maps the failing numeric id to its package:type/name resource name for a readable error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
