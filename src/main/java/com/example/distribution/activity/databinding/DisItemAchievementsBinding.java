/*
 * Typed holder for the achievements list item: a LinearLayout root holding an add-user icon, an
 * add-role row, role and staff rows, the nameMore and roleMore images and two role text views.
 * inflate creates the item unattached, adds it to a parent only when asked, and passes it to bind.
 * bind resolves all eight children by id, and the holder exists only if every one is found, so its
 * fields are never null.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemAchievementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icAddUser;

  @NonNull
  public final LinearLayout layoutAddRole;

  @NonNull
  public final RelativeLayout layoutRole;

  @NonNull
  public final RelativeLayout layoutStaff;

  @NonNull
  public final ImageView nameMore;

  @NonNull
  public final ImageView roleMore;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvRoleName;

  private DisItemAchievementsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icAddUser, @NonNull LinearLayout layoutAddRole,
      @NonNull RelativeLayout layoutRole, @NonNull RelativeLayout layoutStaff,
      @NonNull ImageView nameMore, @NonNull ImageView roleMore, @NonNull TextView tvRole,
      @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.icAddUser = icAddUser;
    this.layoutAddRole = layoutAddRole;
    this.layoutRole = layoutRole;
    this.layoutStaff = layoutStaff;
    this.nameMore = nameMore;
    this.roleMore = roleMore;
    this.tvRole = tvRole;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView afterwards. A null
    // parent with attachToParent true fails at that addView.
    View root = inflater.inflate(R.layout.dis_item_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemAchievementsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order from ic_add_user to tv_role_name, and id is reassigned before
    // each one. When a view is absent, the break leaves id on that view and the message names it.
    // For example, it names layout_staff if the first three were found.
    missingId: {
      id = R.id.ic_add_user;
      ImageView icAddUser = (ImageView) rootView.findViewById(id);
      if (icAddUser == null) {
        break missingId;
      }

      id = R.id.layout_add_role;
      LinearLayout layoutAddRole = (LinearLayout) rootView.findViewById(id);
      if (layoutAddRole == null) {
        break missingId;
      }

      id = R.id.layout_role;
      RelativeLayout layoutRole = (RelativeLayout) rootView.findViewById(id);
      if (layoutRole == null) {
        break missingId;
      }

      id = R.id.layout_staff;
      RelativeLayout layoutStaff = (RelativeLayout) rootView.findViewById(id);
      if (layoutStaff == null) {
        break missingId;
      }

      id = R.id.nameMore;
      ImageView nameMore = (ImageView) rootView.findViewById(id);
      if (nameMore == null) {
        break missingId;
      }

      id = R.id.roleMore;
      ImageView roleMore = (ImageView) rootView.findViewById(id);
      if (roleMore == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = (TextView) rootView.findViewById(id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = (TextView) rootView.findViewById(id);
      if (tvRoleName == null) {
        break missingId;
      }

      // The cast requires the item's root to be a LinearLayout. Each child cast above likewise
      // throws ClassCastException if the view with that id has another type.
      return new DisItemAchievementsBinding((LinearLayout) rootView, icAddUser, layoutAddRole,
          layoutRole, layoutStaff, nameMore, roleMore, tvRole, tvRoleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
