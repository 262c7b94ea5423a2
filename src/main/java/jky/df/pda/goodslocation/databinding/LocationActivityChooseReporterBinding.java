/*
 * Binds the views of the location_activity_choose_reporter layout to typed fields: a Button, a
 * RecyclerView and an InputEditText search field under a LinearLayout root. inflate creates the
 * tree from the layout and delegates to bind. bind resolves each child by ID in a fixed order. It
 * either returns a holder whose fields are all non-null or throws, naming the first ID it could
 * not find.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

/**
 * 选择上报人页面
 */
public final class LocationActivityChooseReporterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final InputEditText searchEt;

  private LocationActivityChooseReporterBinding(@NonNull LinearLayout rootView,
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
  public static LocationActivityChooseReporterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This single-argument form inflates with no parent, so the root's layout parameters from the
    // XML are not applied against a container, and the root is left for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityChooseReporterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_activity_choose_reporter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityChooseReporterBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one breaks out to report its ID.
    int id;
    // The order of the lookups decides which ID is reported: if both button and searchEt were
    // absent, the message names button, since the first failed check breaks out.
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

      return new LocationActivityChooseReporterBinding((LinearLayout) rootView, button,
          recyclerView, searchEt);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name, so the exception
    // text identifies the view in the layout rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
