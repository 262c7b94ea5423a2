/*
 * Holds typed references to the views of the reader settings layout, whose root is a
 * NestedScrollView: two toggle buttons, three input fields, several text views, two layouts and a
 * test-read button. inflate always inflates detached, adds the root to the parent only on request,
 * then delegates to bind. bind checks the eleven required children in a fixed order and either
 * builds the binding or throws, naming the first one that is absent.
 */
package df.jky.pda.rfid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.rfid.R;
import df.jky.pda.router.widget.InputEditText;

public final class RfidActivityRfidSetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView deviceType;

  @NonNull
  public final InputEditText endCount;

  @NonNull
  public final InputEditText focus;

  @NonNull
  public final ToggleButton isDecode;

  /**
   * isOpen and isDecode use the imported third-party ToggleButton widget, not the platform
   * ToggleButton.
   */
  @NonNull
  public final ToggleButton isOpen;

  @NonNull
  public final LinearLayout openLayout;

  @NonNull
  public final TextView rawContent;

  @NonNull
  public final LinearLayout rfidSetLayout;

  @NonNull
  public final TextView sliceContent;

  @NonNull
  public final InputEditText startCount;

  @NonNull
  public final Button testRead;

  private RfidActivityRfidSetBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView deviceType, @NonNull InputEditText endCount, @NonNull InputEditText focus,
      @NonNull ToggleButton isDecode, @NonNull ToggleButton isOpen,
      @NonNull LinearLayout openLayout, @NonNull TextView rawContent,
      @NonNull LinearLayout rfidSetLayout, @NonNull TextView sliceContent,
      @NonNull InputEditText startCount, @NonNull Button testRead) {
    this.rootView = rootView;
    this.deviceType = deviceType;
    this.endCount = endCount;
    this.focus = focus;
    this.isDecode = isDecode;
    this.isOpen = isOpen;
    this.openLayout = openLayout;
    this.rawContent = rawContent;
    this.rfidSetLayout = rfidSetLayout;
    this.sliceContent = sliceContent;
    this.startCount = startCount;
    this.testRead = testRead;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RfidActivityRfidSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RfidActivityRfidSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root itself, which bind
    // needs; when attachToParent is true the root is added afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.rfid_activity_rfid_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RfidActivityRfidSetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor arguments; id is updated before every
    // search, so a break leaves it at the missing view's ID.
    missingId: {
      id = R.id.deviceType;
      TextView deviceType = rootView.findViewById(id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.endCount;
      InputEditText endCount = rootView.findViewById(id);
      if (endCount == null) {
        break missingId;
      }

      id = R.id.focus;
      InputEditText focus = rootView.findViewById(id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.isDecode;
      ToggleButton isDecode = rootView.findViewById(id);
      if (isDecode == null) {
        break missingId;
      }

      id = R.id.isOpen;
      ToggleButton isOpen = rootView.findViewById(id);
      if (isOpen == null) {
        break missingId;
      }

      id = R.id.open_layout;
      LinearLayout openLayout = rootView.findViewById(id);
      if (openLayout == null) {
        break missingId;
      }

      id = R.id.rawContent;
      TextView rawContent = rootView.findViewById(id);
      if (rawContent == null) {
        break missingId;
      }

      id = R.id.rfidSetLayout;
      LinearLayout rfidSetLayout = rootView.findViewById(id);
      if (rfidSetLayout == null) {
        break missingId;
      }

      id = R.id.sliceContent;
      TextView sliceContent = rootView.findViewById(id);
      if (sliceContent == null) {
        break missingId;
      }

      id = R.id.startCount;
      InputEditText startCount = rootView.findViewById(id);
      if (startCount == null) {
        break missingId;
      }

      id = R.id.testRead;
      Button testRead = rootView.findViewById(id);
      if (testRead == null) {
        break missingId;
      }

      // This cast assumes the layout's top element is a NestedScrollView; a different root type
      // fails here with a ClassCastException rather than the missing-view error.
      return new RfidActivityRfidSetBinding((NestedScrollView) rootView, deviceType, endCount,
          focus, isDecode, isOpen, openLayout, rawContent, rfidSetLayout, sliceContent, startCount,
          testRead);
    }
    // Only reached after a break; getResourceName gives the package:type/entry form of the ID,
    // which is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
