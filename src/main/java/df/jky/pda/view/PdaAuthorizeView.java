/*
 * Declares the authorization screen parts reachable through AppBaseView: two buttons, a
 * network-setting TextView and the member EditText.
 */
package df.jky.pda.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import df.jky.pda.router.base.AppBaseView;

public interface PdaAuthorizeView extends AppBaseView {

    Button getAuthBtn();

    Button getCheckSn();

    TextView getBtnSetNet();

    EditText getMember();
}
