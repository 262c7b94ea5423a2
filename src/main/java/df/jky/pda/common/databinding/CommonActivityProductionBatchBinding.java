/*
 * Holds the production-batch screen's view tree and its named children: an add-batch text view, a
 * submit button, a RecyclerView and the content layout. inflate builds the tree and passes it to
 * bind, which looks up the children by id and throws with the name of the first absent one. Unlike
 * the other children, llContent is the root itself. It needs no lookup and can never be reported
 * missing.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonActivityProductionBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain TextView, not a button class, so callers get only TextView methods through
   * this field.
   */
  @NonNull
  public final TextView btnAddBatch;

  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * Same object as rootView, exposed under its layout name.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView recyclerView;

  private CommonActivityProductionBatchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddBatch, @NonNull AppCompatButton btnSubmit,
      @NonNull LinearLayout llContent, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnAddBatch = btnAddBatch;
    this.btnSubmit = btnSubmit;
    this.llContent = llContent;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityProductionBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityProductionBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand, so the returned root is the layout's root rather
    // than parent. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.common_activity_production_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityProductionBatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_add_batch;
      TextView btnAddBatch = rootView.findViewById(id);
      if (btnAddBatch == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root is reused rather than searched for, so id is not updated here and no missing-view
      // report can name it. A root that is not a LinearLayout fails this cast with
      // ClassCastException.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CommonActivityProductionBatchBinding((LinearLayout) rootView, btnAddBatch,
          btnSubmit, llContent, recyclerView);
    }
    // id still holds the id of the lookup that broke out of the block; it is turned into its
    // resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
