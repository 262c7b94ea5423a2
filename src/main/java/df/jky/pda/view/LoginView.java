/*
 * Declares what a login screen exposes through AppBaseView: user, member and password fields plus
 * their entered text, the login button, three checkboxes, the QR code and icon images, and four
 * section layouts.
 */
package df.jky.pda.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import df.jky.pda.router.base.AppBaseView;

public interface LoginView extends AppBaseView {
    ImageView getIvLoginQrCode();

    CheckBox getcbWeChat();

    EditText getUserEdit();

    String getUserName();

    String getUserMember();

    EditText getEtUserMember();

    EditText getPwdEdit();

    String getPassWord();

    View getLoginBt();

    CheckBox getCheckRememberPwd();

    CheckBox getProtocolCb();
    
    LinearLayout getLayoutUser();
    
    LinearLayout getLayoutMember();
    
    LinearLayout getLayoutAccountNum();
    
    LinearLayout getLayoutQrCode();

    ImageView getIcIcon();
}
