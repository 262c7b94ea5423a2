/*
 * Binds the forgot-password layout, a LinearLayout holding two Buttons, six InputEditText fields,
 * an ImageView, two inner LinearLayouts and two TextViews. inflate builds the tree from
 * R.layout.app_activity_forgot_pwd and passes the root to bind. bind finds all thirteen views by
 * id, stopping at the first absent one, and the private constructor stores them in public final
 * fields. layoutCheckCode and layoutSetPwd are both required, so bind succeeds only when both
 * exist in the tree, whatever their visibility.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;
import df.jky.pda.router.widget.InputEditText;

/**
 * 忘记密码
 */
public final class AppActivityForgotPwdBinding implements ViewBinding {
  /**
   * The same view bind was given, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final InputEditText etNewPwd;

  @NonNull
  public final InputEditText etNewPwdTwo;

  @NonNull
  public final InputEditText etPicCode;

  @NonNull
  public final InputEditText etSmsCode;

  @NonNull
  public final InputEditText etUserMember;

  @NonNull
  public final InputEditText etUsername;

  @NonNull
  public final ImageView ivPicCode;

  /**
   * Like every field here, found anywhere in the subtree under the root, because findViewById
   * searches descendants and not only direct children. Visibility does not affect the lookup.
   */
  @NonNull
  public final LinearLayout layoutCheckCode;

  @NonNull
  public final LinearLayout layoutSetPwd;

  @NonNull
  public final TextView tvGetSms;

  @NonNull
  public final TextView tvSendPrompt;

  private AppActivityForgotPwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull Button btnSubmit, @NonNull InputEditText etNewPwd,
      @NonNull InputEditText etNewPwdTwo, @NonNull InputEditText etPicCode,
      @NonNull InputEditText etSmsCode, @NonNull InputEditText etUserMember,
      @NonNull InputEditText etUsername, @NonNull ImageView ivPicCode,
      @NonNull LinearLayout layoutCheckCode, @NonNull LinearLayout layoutSetPwd,
      @NonNull TextView tvGetSms, @NonNull TextView tvSendPrompt) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSubmit = btnSubmit;
    this.etNewPwd = etNewPwd;
    this.etNewPwdTwo = etNewPwdTwo;
    this.etPicCode = etPicCode;
    this.etSmsCode = etSmsCode;
    this.etUserMember = etUserMember;
    this.etUsername = etUsername;
    this.ivPicCode = ivPicCode;
    this.layoutCheckCode = layoutCheckCode;
    this.layoutSetPwd = layoutSetPwd;
    this.tvGetSms = tvGetSms;
    this.tvSendPrompt = tvSendPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityForgotPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument inflate with no parent, so the root is attached nowhere and gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityForgotPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, parent must be non-null for the addView
    // below, and it then holds the root as a child.
    View root = inflater.inflate(R.layout.app_activity_forgot_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityForgotPwdBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // Thirteen lookups run in declaration order and the first null breaks to the error path. With
    // et_sms_code and tv_get_sms both missing, only et_sms_code is reported.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      // findViewById is generic, so the assignment casts the result to InputEditText. A view of
      // another class under this id throws ClassCastException.
      InputEditText etNewPwd = rootView.findViewById(id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_new_pwd_two;
      InputEditText etNewPwdTwo = rootView.findViewById(id);
      if (etNewPwdTwo == null) {
        break missingId;
      }

      id = R.id.et_pic_code;
      InputEditText etPicCode = rootView.findViewById(id);
      if (etPicCode == null) {
        break missingId;
      }

      id = R.id.et_sms_code;
      InputEditText etSmsCode = rootView.findViewById(id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.et_user_member;
      InputEditText etUserMember = rootView.findViewById(id);
      if (etUserMember == null) {
        break missingId;
      }

      id = R.id.et_username;
      InputEditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_pic_code;
      ImageView ivPicCode = rootView.findViewById(id);
      if (ivPicCode == null) {
        break missingId;
      }

      id = R.id.layout_check_code;
      LinearLayout layoutCheckCode = rootView.findViewById(id);
      if (layoutCheckCode == null) {
        break missingId;
      }

      id = R.id.layout_set_pwd;
      LinearLayout layoutSetPwd = rootView.findViewById(id);
      if (layoutSetPwd == null) {
        break missingId;
      }

      id = R.id.tv_get_sms;
      TextView tvGetSms = rootView.findViewById(id);
      if (tvGetSms == null) {
        break missingId;
      }

      id = R.id.tv_send_prompt;
      TextView tvSendPrompt = rootView.findViewById(id);
      if (tvSendPrompt == null) {
        break missingId;
      }

      // Reached only if all thirteen views were found. Casting the root to LinearLayout throws if
      // the layout's root is of another type.
      return new AppActivityForgotPwdBinding((LinearLayout) rootView, btnNext, btnSubmit, etNewPwd,
          etNewPwdTwo, etPicCode, etSmsCode, etUserMember, etUsername, ivPicCode, layoutCheckCode,
          layoutSetPwd, tvGetSms, tvSendPrompt);
    }
    // Resolves the last assigned id, the one that failed, to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
