/*
 * Binds the more-functions layout, a LinearLayout root with eight child views of mixed types.
 * These include a CheckBox, a RecyclerView and the project's ScanEditText and ImageListView
 * widgets. inflate builds the tree from R.layout.app_activity_function_more and hands the root to
 * bind. bind resolves the eight views by id into final fields and throws at the first one that is
 * absent.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;
import df.jky.pda.router.widget.ImageListView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 更多功能
 */
public final class AppActivityFunctionMoreBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final CheckBox edit;

  @NonNull
  public final ImageListView imageListView;

  @NonNull
  public final RelativeLayout myFuncLayout;

  /**
   * bind only locates this list. It shows nothing until the caller supplies an adapter and a
   * layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScanEditText searchEt;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView subTitle;

  private AppActivityFunctionMoreBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearText, @NonNull CheckBox edit,
      @NonNull ImageListView imageListView, @NonNull RelativeLayout myFuncLayout,
      @NonNull RecyclerView recyclerView, @NonNull ScanEditText searchEt,
      @NonNull LinearLayout searchLayout, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.edit = edit;
    this.imageListView = imageListView;
    this.myFuncLayout = myFuncLayout;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
    this.searchLayout = searchLayout;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityFunctionMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and takes no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityFunctionMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and addView below does the attaching. That call needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_activity_function_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityFunctionMoreBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // The lookups run clearText, edit, imageListView, myFuncLayout, recyclerView, searchEt,
    // searchLayout, subTitle. A null at any step jumps to the error path, and later ids are never
    // checked.
    missingId: {
      id = R.id.clearText;
      ImageView clearText = rootView.findViewById(id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.edit;
      CheckBox edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.imageListView;
      // The assignment casts the found view to the project widget type. A view of another class
      // under this id, or under searchEt, throws ClassCastException.
      ImageListView imageListView = rootView.findViewById(id);
      if (imageListView == null) {
        break missingId;
      }

      id = R.id.myFuncLayout;
      RelativeLayout myFuncLayout = rootView.findViewById(id);
      if (myFuncLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEt;
      ScanEditText searchEt = rootView.findViewById(id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      // Reached only when all eight views are found. The root must be a LinearLayout or this cast
      // throws.
      return new AppActivityFunctionMoreBinding((LinearLayout) rootView, clearText, edit,
          imageListView, myFuncLayout, recyclerView, searchEt, searchLayout, subTitle);
    }
    // If searchEt is absent, id holds R.id.searchEt here and the message ends with :id/searchEt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
