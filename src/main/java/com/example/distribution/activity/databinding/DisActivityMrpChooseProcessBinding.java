/*
 * Holds typed references to the button, list and search field of the
 * dis_activity_mrp_choose_process layout, rooted at a LinearLayout. Both inflate overloads end in
 * bind, which resolves the three children by id in a fixed order. It throws a NullPointerException
 * naming the first one it cannot find, so a returned instance never carries a null view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.InputEditText;

public final class DisActivityMrpChooseProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final InputEditText searchEt;

  private DisActivityMrpChooseProcessBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull RecyclerView recyclerView,
      @NonNull InputEditText searchEt) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityMrpChooseProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so its XML layout
    // attributes are dropped until some caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityMrpChooseProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since attaching calls parent.addView
    // on it.
    View root = inflater.inflate(R.layout.dis_activity_mrp_choose_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityMrpChooseProcessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so the failure path reports the first missing child; for
    // example, a layout with button and recyclerView but no searchEt fails with the resource name
    // of R.id.searchEt.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEt;
      InputEditText searchEt = rootView.findViewById(id);
      if (searchEt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new DisActivityMrpChooseProcessBinding((LinearLayout) rootView, button,
          recyclerView, searchEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
