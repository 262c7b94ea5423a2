/*
 * Accessors only: each returns a live widget, so whatever a caller changes on it shows on the page
 * at once.
 */
package df.jky.pda.common.shelfsetting.view;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

/**
 * The shelving local-setting page's widgets, read and set by ShelfSettingPresenter.
 */
public interface ShelfSettingView extends AppBaseView {

    EditText getEtSourcePosition();

    LinearLayout getLiShelfToConfirm();

    ToggleButton getBtnShelfToConfirm();

    ToggleButton getBtnShelfBoxLimit();

    ToggleButton getBtnGoodsDetail();

    /**
     * Two lists share the RecyclerView type, so callers must take care to pick the right getter.
     */
    RecyclerView getRecyclerView();

    RecyclerView getFunctionListView();
}
