/*
 * Gives typed access to the dis_activity_allocate_choose_goods_sn layout: a confirm button, a
 * RecyclerView and an included search layout wrapped in its own binding. Both inflate overloads
 * end in bind. bind checks the three ids in order, then either returns a binding over a
 * LinearLayout root or throws naming the first missing id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityAllocateChooseGoodsSnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton confirm;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Held as RouterActivitySearchBinding because tv_context is an included layout; the binding is
   * built in bind from that view.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  private DisActivityAllocateChooseGoodsSnBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton confirm, @NonNull RecyclerView recyclerview,
      @NonNull RouterActivitySearchBinding tvContext) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.recyclerview = recyclerview;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityAllocateChooseGoodsSnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView; the inflater call itself does
   * not attach, because it is given false.
   */
  @NonNull
  public static DisActivityAllocateChooseGoodsSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_allocate_choose_goods_sn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityAllocateChooseGoodsSnBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Failure path: a break leaves the block with id naming the absent view; for example, if
    // confirm exists but recyclerview does not, id is R.id.recyclerview when the message is built.
    missingId: {
      id = R.id.confirm;
      AppCompatButton confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // Built before the constructor call, so the binding receives the wrapper of the included
      // layout in place of the raw view.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      // The cast assumes the root is a LinearLayout, and throws ClassCastException otherwise.
      return new DisActivityAllocateChooseGoodsSnBinding((LinearLayout) rootView, confirm,
          recyclerview, binding_tvContext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
