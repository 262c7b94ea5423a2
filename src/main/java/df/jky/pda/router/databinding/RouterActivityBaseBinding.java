/*
 * Holds typed references to the views of the router_activity_base layout. inflate creates the
 * layout and hands it to bind, which looks up each required view by id, wraps the included title
 * layout in its own binding, and throws if any view is missing.
 */
package df.jky.pda.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.R;

public final class RouterActivityBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since bind casts the root itself rather than looking up a child.
   */
  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final TextView loadError;

  /**
   * Stored as the stub itself, not as the view it would inflate.
   */
  @NonNull
  public final ViewStub marqueeTextViewViewStub;

  @NonNull
  public final LinearLayout progressContent;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final FrameLayout routerActivityBaseContent;

  /**
   * Binding for the included title layout, not a plain view.
   */
  @NonNull
  public final RouterViewTitleBinding titleContent;

  private RouterActivityBaseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutContent, @NonNull TextView loadError,
      @NonNull ViewStub marqueeTextViewViewStub, @NonNull LinearLayout progressContent,
      @NonNull TextView progressText, @NonNull FrameLayout routerActivityBaseContent,
      @NonNull RouterViewTitleBinding titleContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.loadError = loadError;
    this.marqueeTextViewViewStub = marqueeTextViewViewStub;
    this.progressContent = progressContent;
    this.progressText = progressText;
    this.routerActivityBaseContent = routerActivityBaseContent;
    this.titleContent = titleContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, the same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static RouterActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so parent only supplies layout params and the view is
    // added below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.router_activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterActivityBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup so that, on a break, it names the view that was missing.
    missingId: {
      FrameLayout layoutContent = (FrameLayout) rootView;

      id = R.id.load_error;
      TextView loadError = rootView.findViewById(id);
      if (loadError == null) {
        break missingId;
      }

      id = R.id.marqueeTextViewViewStub;
      ViewStub marqueeTextViewViewStub = rootView.findViewById(id);
      if (marqueeTextViewViewStub == null) {
        break missingId;
      }

      id = R.id.progress_content;
      LinearLayout progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.router_activity_base_content;
      FrameLayout routerActivityBaseContent = rootView.findViewById(id);
      if (routerActivityBaseContent == null) {
        break missingId;
      }

      id = R.id.title_content;
      // Looked up as a plain View because it is the root of an included layout, which is bound on
      // the next line.
      View titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }
      RouterViewTitleBinding binding_titleContent = RouterViewTitleBinding.bind(titleContent);

      return new RouterActivityBaseBinding((FrameLayout) rootView, layoutContent, loadError,
          marqueeTextViewViewStub, progressContent, progressText, routerActivityBaseContent,
          binding_titleContent);
    }
    // Turns the failing id back into its resource name, such as package:id/load_error, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
