/*
 * Holds direct references to the four views of the app_activity_pda_authorize layout, whose root
 * is a LinearLayout. Both inflate overloads inflate the layout without attaching, add the root to
 * the parent by hand when asked, and then call bind. bind resolves each view by id and builds the
 * instance only if all four are present; otherwise it throws NullPointerException naming the first
 * missing id.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;
import df.jky.pda.router.widget.InputEditText;

public final class AppActivityPdaAuthorizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btAuthorization;

    @NonNull
    public final Button btCheckSerialNo;

    @NonNull
    public final TextView btnSetNet;

    @NonNull
    public final InputEditText etMember;

    private AppActivityPdaAuthorizeBinding(@NonNull LinearLayout rootView,
            @NonNull Button btAuthorization, @NonNull Button btCheckSerialNo,
            @NonNull TextView btnSetNet, @NonNull InputEditText etMember) {
        this.rootView = rootView;
        this.btAuthorization = btAuthorization;
        this.btCheckSerialNo = btCheckSerialNo;
        this.btnSetNet = btnSetNet;
        this.etMember = etMember;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppActivityPdaAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppActivityPdaAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_activity_pda_authorize, parent, false);
        // parent must be non-null when attachToParent is true. The root is added before bind runs,
        // so a missing view throws with the root already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppActivityPdaAuthorizeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Ids are checked in declaration order, and only the first missing one is reported.
            id = R.id.bt_authorization;
            Button btAuthorization = rootView.findViewById(id);
            if (btAuthorization == null) {
                break missingId;
            }

            id = R.id.bt_check_serial_no;
            Button btCheckSerialNo = rootView.findViewById(id);
            if (btCheckSerialNo == null) {
                break missingId;
            }

            id = R.id.btn_set_net;
            TextView btnSetNet = rootView.findViewById(id);
            if (btnSetNet == null) {
                break missingId;
            }

            id = R.id.et_member;
            InputEditText etMember = rootView.findViewById(id);
            if (etMember == null) {
                break missingId;
            }

            // Casting the root assumes bind was given a LinearLayout; any other root type throws
            // ClassCastException.
            return new AppActivityPdaAuthorizeBinding((LinearLayout) rootView, btAuthorization,
                    btCheckSerialNo, btnSetNet, etMember);
        }
        // Builds the error message from the resource name of the id at which the search stopped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
