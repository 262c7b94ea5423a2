/*
 * Declares the widget getters that any implementing view must supply on top of AppBaseView: three
 * toggle buttons, one RecyclerView and one LinearLayout.
 */
package df.jky.pda.common.cpclprint.view;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

public interface TemplateSetView extends AppBaseView {

    ToggleButton getBtnPdd();

    ToggleButton getBtnCn();

    RecyclerView getRecyclerView();

    LinearLayout getLayoutLogisticsType();

    ToggleButton getBtnLogisticsOrder();
}
