/*
 * Binds the ten views of the common_activity_auto_creat_sn layout to final fields: a save button,
 * four input fields, a rules container and four text labels. Calls flow from inflate to bind to
 * the private constructor. bind checks each id in the order the fields are declared and throws
 * with the resource name of the first one it cannot find, so a half-filled binding is never
 * returned.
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
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;
import df.jky.pda.router.widget.InputEditText;

public final class CommonActivityAutoCreatSnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final InputEditText etJoiner;

  @NonNull
  public final InputEditText etPrefix;

  @NonNull
  public final InputEditText etSerialNumberLength;

  @NonNull
  public final InputEditText etSnNumber;

  @NonNull
  public final LinearLayout llRulesInfo;

  @NonNull
  public final TextView tvCodeSegment1;

  @NonNull
  public final TextView tvCodeSegment2;

  @NonNull
  public final TextView tvDateFormat;

  @NonNull
  public final TextView tvVolume;

  /**
   * Every argument arrives already null-checked by bind; the constructor only stores them.
   */
  private CommonActivityAutoCreatSnBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSave, @NonNull InputEditText etJoiner,
      @NonNull InputEditText etPrefix, @NonNull InputEditText etSerialNumberLength,
      @NonNull InputEditText etSnNumber, @NonNull LinearLayout llRulesInfo,
      @NonNull TextView tvCodeSegment1, @NonNull TextView tvCodeSegment2,
      @NonNull TextView tvDateFormat, @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etJoiner = etJoiner;
    this.etPrefix = etPrefix;
    this.etSerialNumberLength = etSerialNumberLength;
    this.etSnNumber = etSnNumber;
    this.llRulesInfo = llRulesInfo;
    this.tvCodeSegment1 = tvCodeSegment1;
    this.tvCodeSegment2 = tvCodeSegment2;
    this.tvDateFormat = tvDateFormat;
    this.tvVolume = tvVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityAutoCreatSnBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with no parent and no attachment, so the returned root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityAutoCreatSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach. The parent only guides layout params, and the
    // explicit addView below does the attaching; that call fails if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.common_activity_auto_creat_sn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityAutoCreatSnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup so that, on any break, it names exactly the view that
    // was null.
    missingId: {
      id = R.id.btnSave;
      AppCompatButton btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etJoiner;
      InputEditText etJoiner = rootView.findViewById(id);
      if (etJoiner == null) {
        break missingId;
      }

      id = R.id.etPrefix;
      InputEditText etPrefix = rootView.findViewById(id);
      if (etPrefix == null) {
        break missingId;
      }

      id = R.id.etSerialNumberLength;
      InputEditText etSerialNumberLength = rootView.findViewById(id);
      if (etSerialNumberLength == null) {
        break missingId;
      }

      id = R.id.etSnNumber;
      InputEditText etSnNumber = rootView.findViewById(id);
      if (etSnNumber == null) {
        break missingId;
      }

      id = R.id.ll_rules_info;
      LinearLayout llRulesInfo = rootView.findViewById(id);
      if (llRulesInfo == null) {
        break missingId;
      }

      id = R.id.tvCodeSegment1;
      TextView tvCodeSegment1 = rootView.findViewById(id);
      if (tvCodeSegment1 == null) {
        break missingId;
      }

      id = R.id.tvCodeSegment2;
      TextView tvCodeSegment2 = rootView.findViewById(id);
      if (tvCodeSegment2 == null) {
        break missingId;
      }

      id = R.id.tvDateFormat;
      TextView tvDateFormat = rootView.findViewById(id);
      if (tvDateFormat == null) {
        break missingId;
      }

      id = R.id.tvVolume;
      TextView tvVolume = rootView.findViewById(id);
      if (tvVolume == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root cast here throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new CommonActivityAutoCreatSnBinding((LinearLayout) rootView, btnSave, etJoiner,
          etPrefix, etSerialNumberLength, etSnNumber, llRulesInfo, tvCodeSegment1, tvCodeSegment2,
          tvDateFormat, tvVolume);
    }
    // Converts the failing numeric id to its full resource name for the message. For example, a
    // missing etPrefix is reported by that name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
