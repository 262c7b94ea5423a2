/*
 * Holds direct references to the views of the app_activity_new_login layout, whose root is a
 * ScrollView, so callers reach each view through a final field instead of searching by id. Both
 * inflate overloads inflate that layout and hand the root to bind. bind looks up all seventeen
 * child views by id and passes them to the private constructor. An instance is created only when
 * every lookup succeeded; otherwise bind throws before construction, so none of the public fields
 * can hold null.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;
import df.jky.pda.router.widget.InputEditText;

public final class AppActivityNewLoginBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed only through getRoot; it is typed as
     * ScrollView because bind casts the root view to that class.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btLogin;

    @NonNull
    public final ImageView btnShowMember;

    @NonNull
    public final ImageView btnShowUser;

    @NonNull
    public final CheckBox cbRemPw;

    @NonNull
    public final CheckBox cbWeChat;

    @NonNull
    public final InputEditText etPassword;

    /**
     * The three InputEditText fields are typed with the app's own widget class, so bind needs
     * those ids to resolve to that class; any other view type there fails with ClassCastException
     * at the lookup.
     */
    @NonNull
    public final InputEditText etUserMember;

    @NonNull
    public final InputEditText etUsername;

    @NonNull
    public final ImageView icIcon;

    @NonNull
    public final ImageView ivLoginQrCode;

    @NonNull
    public final LinearLayout layoutAccountNum;

    @NonNull
    public final LinearLayout layoutMember;

    @NonNull
    public final LinearLayout layoutQrCode;

    @NonNull
    public final LinearLayout layoutUser;

    @NonNull
    public final CheckBox protocolCb;

    @NonNull
    public final TextView protocolText;

    @NonNull
    public final TextView tvForgetPwd;

    /**
     * Called only from bind, after every lookup has returned a view; it stores the views as given
     * and does no checks of its own.
     */
    private AppActivityNewLoginBinding(@NonNull ScrollView rootView, @NonNull Button btLogin,
            @NonNull ImageView btnShowMember, @NonNull ImageView btnShowUser,
            @NonNull CheckBox cbRemPw, @NonNull CheckBox cbWeChat,
            @NonNull InputEditText etPassword, @NonNull InputEditText etUserMember,
            @NonNull InputEditText etUsername, @NonNull ImageView icIcon,
            @NonNull ImageView ivLoginQrCode, @NonNull LinearLayout layoutAccountNum,
            @NonNull LinearLayout layoutMember, @NonNull LinearLayout layoutQrCode,
            @NonNull LinearLayout layoutUser, @NonNull CheckBox protocolCb,
            @NonNull TextView protocolText, @NonNull TextView tvForgetPwd) {
        this.rootView = rootView;
        this.btLogin = btLogin;
        this.btnShowMember = btnShowMember;
        this.btnShowUser = btnShowUser;
        this.cbRemPw = cbRemPw;
        this.cbWeChat = cbWeChat;
        this.etPassword = etPassword;
        this.etUserMember = etUserMember;
        this.etUsername = etUsername;
        this.icIcon = icIcon;
        this.ivLoginQrCode = ivLoginQrCode;
        this.layoutAccountNum = layoutAccountNum;
        this.layoutMember = layoutMember;
        this.layoutQrCode = layoutQrCode;
        this.layoutUser = layoutUser;
        this.protocolCb = protocolCb;
        this.protocolText = protocolText;
        this.tvForgetPwd = tvForgetPwd;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static AppActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the returned root is detached and its
        // layout attributes have no container to be resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root itself; when a
        // parent is given, it only supplies layout params.
        View root = inflater.inflate(R.layout.app_activity_new_login, parent, false);
        // Attaching is done by hand after inflation. parent must be non-null whenever
        // attachToParent is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been attached. A missing view therefore still throws, even
        // though the root is already inside the parent.
        return bind(root);
    }

    @NonNull
    public static AppActivityNewLoginBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first null, so only the first missing
            // id is reported even when several are absent; id always holds the id currently being
            // looked up.
            id = R.id.bt_login;
            Button btLogin = rootView.findViewById(id);
            if (btLogin == null) {
                break missingId;
            }

            id = R.id.btn_show_member;
            ImageView btnShowMember = rootView.findViewById(id);
            if (btnShowMember == null) {
                break missingId;
            }

            id = R.id.btn_show_user;
            ImageView btnShowUser = rootView.findViewById(id);
            if (btnShowUser == null) {
                break missingId;
            }

            id = R.id.cb_rem_pw;
            CheckBox cbRemPw = rootView.findViewById(id);
            if (cbRemPw == null) {
                break missingId;
            }

            id = R.id.cb_we_chat;
            CheckBox cbWeChat = rootView.findViewById(id);
            if (cbWeChat == null) {
                break missingId;
            }

            id = R.id.et_password;
            InputEditText etPassword = rootView.findViewById(id);
            if (etPassword == null) {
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

            id = R.id.icIcon;
            ImageView icIcon = rootView.findViewById(id);
            if (icIcon == null) {
                break missingId;
            }

            id = R.id.iv_login_qr_code;
            ImageView ivLoginQrCode = rootView.findViewById(id);
            if (ivLoginQrCode == null) {
                break missingId;
            }

            id = R.id.layout_account_num;
            LinearLayout layoutAccountNum = rootView.findViewById(id);
            if (layoutAccountNum == null) {
                break missingId;
            }

            id = R.id.layout_member;
            LinearLayout layoutMember = rootView.findViewById(id);
            if (layoutMember == null) {
                break missingId;
            }

            id = R.id.layout_qr_code;
            LinearLayout layoutQrCode = rootView.findViewById(id);
            if (layoutQrCode == null) {
                break missingId;
            }

            id = R.id.layout_user;
            LinearLayout layoutUser = rootView.findViewById(id);
            if (layoutUser == null) {
                break missingId;
            }

            id = R.id.protocolCb;
            CheckBox protocolCb = rootView.findViewById(id);
            if (protocolCb == null) {
                break missingId;
            }

            id = R.id.protocolText;
            TextView protocolText = rootView.findViewById(id);
            if (protocolText == null) {
                break missingId;
            }

            id = R.id.tv_forget_pwd;
            TextView tvForgetPwd = rootView.findViewById(id);
            if (tvForgetPwd == null) {
                break missingId;
            }

            // The cast assumes the view passed to bind is a ScrollView. Any other root type throws
            // ClassCastException here, after all seventeen lookups have succeeded.
            return new AppActivityNewLoginBinding((ScrollView) rootView, btLogin, btnShowMember,
                    btnShowUser, cbRemPw, cbWeChat, etPassword, etUserMember, etUsername, icIcon,
                    ivLoginQrCode, layoutAccountNum, layoutMember, layoutQrCode, layoutUser,
                    protocolCb, protocolText, tvForgetPwd);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form, so the message names the missing view: an absent tv_forget_pwd
        // is reported by that resource name rather than by its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
