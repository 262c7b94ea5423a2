/*
 * Wraps the app_activity_set_speech layout: a LinearLayout root containing two ToggleButtons, an
 * AppCompatButton, an InputEditText, three nested LinearLayouts, a SeekBar and two TextViews.
 * Either inflate overload builds the tree and calls bind. bind finds all ten views by ID in
 * declaration order and only then constructs the holder, so each public field is non-null.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.R;
import df.jky.pda.router.widget.InputEditText;

public final class AppActivitySetSpeechBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ToggleButton comes from the com.zcw.togglebutton library, not android.widget. The element with
   * this ID must be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ToggleButton btnOpenSpeech;

  @NonNull
  public final ToggleButton btnPushMessage;

  @NonNull
  public final AppCompatButton btnSpeechTest;

  @NonNull
  public final InputEditText etSpeechText;

  @NonNull
  public final LinearLayout layoutSpeech;

  @NonNull
  public final LinearLayout layoutSpeechAnnouncer;

  @NonNull
  public final LinearLayout layoutSpeechSpeed;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvSpeechAnnouncer;

  @NonNull
  public final TextView tvSpeechSpeed;

  /**
   * Takes the root and all ten children. Because it is private, callers outside the class cannot
   * supply views that bind has not checked.
   */
  private AppActivitySetSpeechBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnOpenSpeech, @NonNull ToggleButton btnPushMessage,
      @NonNull AppCompatButton btnSpeechTest, @NonNull InputEditText etSpeechText,
      @NonNull LinearLayout layoutSpeech, @NonNull LinearLayout layoutSpeechAnnouncer,
      @NonNull LinearLayout layoutSpeechSpeed, @NonNull SeekBar seekBar,
      @NonNull TextView tvSpeechAnnouncer, @NonNull TextView tvSpeechSpeed) {
    this.rootView = rootView;
    this.btnOpenSpeech = btnOpenSpeech;
    this.btnPushMessage = btnPushMessage;
    this.btnSpeechTest = btnSpeechTest;
    this.etSpeechText = etSpeechText;
    this.layoutSpeech = layoutSpeech;
    this.layoutSpeechAnnouncer = layoutSpeechAnnouncer;
    this.layoutSpeechSpeed = layoutSpeechSpeed;
    this.seekBar = seekBar;
    this.tvSpeechAnnouncer = tvSpeechAnnouncer;
    this.tvSpeechSpeed = tvSpeechSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivitySetSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivitySetSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root. With true, the inflater would
    // return parent, and bind would search the parent instead.
    View root = inflater.inflate(R.layout.app_activity_set_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivitySetSpeechBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // One labelled block serves every lookup: each failed lookup breaks out with id already set,
    // so a single throw statement covers all ten views. For example, if only tv_speech_speed is
    // absent, the first nine lookups succeed and id ends as R.id.tv_speech_speed.
    missingId: {
      id = R.id.btnOpenSpeech;
      ToggleButton btnOpenSpeech = rootView.findViewById(id);
      if (btnOpenSpeech == null) {
        break missingId;
      }

      id = R.id.btnPushMessage;
      ToggleButton btnPushMessage = rootView.findViewById(id);
      if (btnPushMessage == null) {
        break missingId;
      }

      id = R.id.btn_speech_test;
      AppCompatButton btnSpeechTest = rootView.findViewById(id);
      if (btnSpeechTest == null) {
        break missingId;
      }

      id = R.id.et_speech_text;
      InputEditText etSpeechText = rootView.findViewById(id);
      if (etSpeechText == null) {
        break missingId;
      }

      id = R.id.layout_speech;
      LinearLayout layoutSpeech = rootView.findViewById(id);
      if (layoutSpeech == null) {
        break missingId;
      }

      id = R.id.layout_speech_announcer;
      LinearLayout layoutSpeechAnnouncer = rootView.findViewById(id);
      if (layoutSpeechAnnouncer == null) {
        break missingId;
      }

      id = R.id.layout_speech_speed;
      LinearLayout layoutSpeechSpeed = rootView.findViewById(id);
      if (layoutSpeechSpeed == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_speech_announcer;
      TextView tvSpeechAnnouncer = rootView.findViewById(id);
      if (tvSpeechAnnouncer == null) {
        break missingId;
      }

      id = R.id.tv_speech_speed;
      TextView tvSpeechSpeed = rootView.findViewById(id);
      if (tvSpeechSpeed == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast needs a LinearLayout root.
      return new AppActivitySetSpeechBinding((LinearLayout) rootView, btnOpenSpeech, btnPushMessage,
          btnSpeechTest, etSpeechText, layoutSpeech, layoutSpeechAnnouncer, layoutSpeechSpeed,
          seekBar, tvSpeechAnnouncer, tvSpeechSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers never receive a partly
    // bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
