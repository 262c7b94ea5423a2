/*
 * Binds the location_dialog_handwritten_signature layout: a LinearLayout root with a nested
 * LinearLayout, a LinePathView and four TextViews. inflate passes the built tree to bind. bind
 * resolves the six views in order and throws on the first missing one, so a constructed binding
 * has every field set. The LinePathView comes from this module's widget package and is handed back
 * as found, with no setup here.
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
import jky.df.pda.goodslocation.widget.LinePathView;

public final class LocationDialogHandwrittenSignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBtn;

  /**
   * Must be a LinePathView in the layout; another view type with this id makes the cast in bind
   * throw ClassCastException.
   */
  @NonNull
  public final LinePathView signatureView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSignAgain;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances exist only after bind has checked all six views.
   */
  private LocationDialogHandwrittenSignatureBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBtn, @NonNull LinePathView signatureView,
      @NonNull TextView tvCancel, @NonNull TextView tvSave, @NonNull TextView tvSignAgain,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutBtn = layoutBtn;
    this.signatureView = signatureView;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
    this.tvSignAgain = tvSignAgain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogHandwrittenSignatureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static LocationDialogHandwrittenSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself, so bind gets the LinearLayout and not the
    // parent.
    View root = inflater.inflate(R.layout.location_dialog_handwritten_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogHandwrittenSignatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookup order is layoutBtn, signatureView, tv_cancel, tv_save, tv_sign_again, tvTitle; id
    // keeps whichever failed first.
    missingId: {
      id = R.id.layoutBtn;
      LinearLayout layoutBtn = (LinearLayout) rootView.findViewById(id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.signatureView;
      LinePathView signatureView = (LinePathView) rootView.findViewById(id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = (TextView) rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_sign_again;
      TextView tvSignAgain = (TextView) rootView.findViewById(id);
      if (tvSignAgain == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the bound view to be a LinearLayout.
      return new LocationDialogHandwrittenSignatureBinding((LinearLayout) rootView, layoutBtn,
          signatureView, tvCancel, tvSave, tvSignAgain, tvTitle);
    }
    // The message carries the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
