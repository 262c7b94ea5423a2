/*
 * Interface that a settings screen implements so other code can reach its widgets: three layouts,
 * a scan-type text view, four toggle switches and two lists, on top of the AppBaseView members.
 */
package df.jky.pda.common.checkgoodsetting.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

public interface CheckGoodsSetView extends AppBaseView {

    LinearLayout getLabelLayout();

    LinearLayout getLayoutGoodsScanType();

    TextView getTvGoodsScanType();

    ToggleButton getBtnPrintLabel();

    ToggleButton getBtnShowGoodsInfo();

    ToggleButton getBtnAnnouncePickingPosition();

    ToggleButton getHideZeroStock();

    LinearLayout getGoodsInfoLayout();

    RecyclerView getGoodsInfoRecyclerView();

    RecyclerView getLabelRecyclerView();
}
