/*
 * Binds dis_fragment_by_wave_policy, a RelativeLayout root that holds a build button, a strategy
 * chooser image, a title, a strategy name and type, and a scan input inside its LinearLayout. Both
 * inflate overloads create the view tree and hand its root to bind, which looks up all seven ids
 * in a fixed order. bind returns an instance only if every id resolves, so the public fields are
 * never null; otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.ScanEditText;

public final class DisFragmentByWavePolicyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buildWave;

  @NonNull
  public final ImageView chooseStrategy;

  @NonNull
  public final TextView fragmentTitle;

  @NonNull
  public final ScanEditText scanEditText;

  @NonNull
  public final LinearLayout scanLayout;

  @NonNull
  public final TextView strategyName;

  @NonNull
  public final TextView strategyType;

  private DisFragmentByWavePolicyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buildWave, @NonNull ImageView chooseStrategy,
      @NonNull TextView fragmentTitle, @NonNull ScanEditText scanEditText,
      @NonNull LinearLayout scanLayout, @NonNull TextView strategyName,
      @NonNull TextView strategyType) {
    this.rootView = rootView;
    this.buildWave = buildWave;
    this.chooseStrategy = chooseStrategy;
    this.fragmentTitle = fragmentTitle;
    this.scanEditText = scanEditText;
    this.scanLayout = scanLayout;
    this.strategyName = strategyName;
    this.strategyType = strategyType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentByWavePolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentByWavePolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the RelativeLayout root and not the parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dis_fragment_by_wave_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentByWavePolicyBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.buildWave;
      AppCompatButton buildWave = rootView.findViewById(id);
      if (buildWave == null) {
        break missingId;
      }

      id = R.id.chooseStrategy;
      ImageView chooseStrategy = rootView.findViewById(id);
      if (chooseStrategy == null) {
        break missingId;
      }

      id = R.id.fragmentTitle;
      TextView fragmentTitle = rootView.findViewById(id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.scanEditText;
      // ScanEditText is looked up like any other view, so the element with this id must be that
      // type or a subclass of it.
      ScanEditText scanEditText = rootView.findViewById(id);
      if (scanEditText == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      // The scan container is bound separately from the ScanEditText, so both must exist even if
      // only one is used.
      LinearLayout scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }

      id = R.id.strategyName;
      TextView strategyName = rootView.findViewById(id);
      if (strategyName == null) {
        break missingId;
      }

      // Unlike the other ids here, this one is spelled in snake case, so a change to the layout
      // must keep strategy_type as it is.
      id = R.id.strategy_type;
      TextView strategyType = rootView.findViewById(id);
      if (strategyType == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass; a root that is not a RelativeLayout
      // throws ClassCastException.
      return new DisFragmentByWavePolicyBinding((RelativeLayout) rootView, buildWave, chooseStrategy,
          fragmentTitle, scanEditText, scanLayout, strategyName, strategyType);
    }
    // id holds the first failed lookup. For example, if fragmentTitle and strategyName are both
    // absent, only fragmentTitle is reported, since the search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
