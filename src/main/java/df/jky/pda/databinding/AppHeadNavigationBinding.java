/*
 * Inflates or binds the app_head_navigation layout and exposes eight children: a button, three
 * linear layouts, a recycler view and three text views. Both inflate overloads end in bind, which
 * finds each child by ID beneath the root. bind returns only after all eight lookups succeed, so
 * callers can use every field without null checks. A missing child ends binding with an exception
 * that names it.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppHeadNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoginOut;

  @NonNull
  public final LinearLayout layoutMember;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final LinearLayout layoutWarehouse;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvMember;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvWarehouse;

  /**
   * Arguments come in the same order as the lookups in bind. Swapping two of the same type, such
   * as the text views, would still compile but wire the wrong views to the fields.
   */
  private AppHeadNavigationBinding(@NonNull LinearLayout rootView, @NonNull Button btnLoginOut,
      @NonNull LinearLayout layoutMember, @NonNull LinearLayout layoutUser,
      @NonNull LinearLayout layoutWarehouse, @NonNull RecyclerView recyclerview,
      @NonNull TextView tvMember, @NonNull TextView tvUsername, @NonNull TextView tvWarehouse) {
    this.rootView = rootView;
    this.btnLoginOut = btnLoginOut;
    this.layoutMember = layoutMember;
    this.layoutUser = layoutUser;
    this.layoutWarehouse = layoutWarehouse;
    this.recyclerview = recyclerview;
    this.tvMember = tvMember;
    this.tvUsername = tvUsername;
    this.tvWarehouse = tvWarehouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppHeadNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppHeadNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root gets layout params from parent. addView then
    // attaches it, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.app_head_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppHeadNavigationBinding bind(@NonNull View rootView) {
    // Looks up each required view; breaks out with the ID of the first missing one.
    int id;
    // Eight lookups run in field order, btn_login_out first and tv_warehouse last, so when several
    // views are missing the message names the earliest.
    missingId: {
      id = R.id.btn_login_out;
      Button btnLoginOut = rootView.findViewById(id);
      if (btnLoginOut == null) {
        break missingId;
      }

      id = R.id.layout_member;
      // As with every lookup here, a view found under this ID but of another class throws
      // ClassCastException on assignment rather than being reported as missing.
      LinearLayout layoutMember = rootView.findViewById(id);
      if (layoutMember == null) {
        break missingId;
      }

      id = R.id.layout_user;
      LinearLayout layoutUser = rootView.findViewById(id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.layout_warehouse;
      LinearLayout layoutWarehouse = rootView.findViewById(id);
      if (layoutWarehouse == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_member;
      TextView tvMember = rootView.findViewById(id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_warehouse;
      TextView tvWarehouse = rootView.findViewById(id);
      if (tvWarehouse == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new AppHeadNavigationBinding((LinearLayout) rootView, btnLoginOut, layoutMember,
          layoutUser, layoutWarehouse, recyclerview, tvMember, tvUsername, tvWarehouse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
