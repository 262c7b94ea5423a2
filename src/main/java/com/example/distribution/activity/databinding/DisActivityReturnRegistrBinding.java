/*
 * Binds the dis_activity_return_registr layout. inflate creates the view tree and passes its root
 * to bind, which looks up five child ids in order, wraps the included title_content section in a
 * RouterActivitySearchBinding, and stores the references through the private constructor. A
 * missing id stops bind with a NullPointerException naming that id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;
import df.jky.pda.router.widget.InputEditText;

public final class DisActivityReturnRegistrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView chooseLogistic;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding of the included title_content section rather than a raw view.
   */
  @NonNull
  public final RouterActivitySearchBinding titleContent;

  @NonNull
  public final InputEditText tvLogistics;

  private DisActivityReturnRegistrBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull ImageView chooseLogistic,
      @NonNull RecyclerView recyclerView, @NonNull RouterActivitySearchBinding titleContent,
      @NonNull InputEditText tvLogistics) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.chooseLogistic = chooseLogistic;
    this.recyclerView = recyclerView;
    this.titleContent = titleContent;
    this.tvLogistics = tvLogistics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityReturnRegistrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityReturnRegistrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the layout's own root that
    // bind expects. The caller's flag is applied by addView below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dis_activity_return_registr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityReturnRegistrBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chooseLogistic;
      ImageView chooseLogistic = rootView.findViewById(id);
      if (chooseLogistic == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_content;
      View titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }
      // Created before tv_logistics is checked, so if tv_logistics is missing this binding is
      // discarded and tv_logistics is the id reported.
      RouterActivitySearchBinding binding_titleContent = RouterActivitySearchBinding.bind(titleContent);

      id = R.id.tv_logistics;
      InputEditText tvLogistics = rootView.findViewById(id);
      if (tvLogistics == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root raises ClassCastException
      // here.
      return new DisActivityReturnRegistrBinding((LinearLayout) rootView, btnSubmit, chooseLogistic,
          recyclerView, binding_titleContent, tvLogistics);
    }
    // id still holds the last id tried, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
