/*
 * Android screen that inflates the print-range layout and hands its list, logistics-type container
 * and three toggle buttons to a TemplateSetPresenter through the TemplateSetView getters. The
 * views are looked up in init, so each getter returns null until init has run. Filling the views
 * and reacting to them is left to the presenter.
 */
package df.jky.pda.common.cpclprint.activity;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;
import df.jky.pda.common.cpclprint.presenter.TemplateSetPresenter;
import df.jky.pda.common.cpclprint.view.TemplateSetView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

public class TemplateSetActivity extends BaseActivity implements TemplateSetView{

    RecyclerView recyclerView;
    LinearLayout layoutLogisticsType;
    ToggleButton btnLogisticsOrder;
    ToggleButton btnCn;
    ToggleButton btnPdd;

    @Override
    public TemplateSetPresenter getPresenter() {
        return new TemplateSetPresenter();
    }

    @Override
    public int renderUi() {
        return R.layout.common_activity_print_range;
    }

    @Override
    public void init() {
        // The title comes from a string resource, so it follows the device locale.
        setTitleText(Util.getString(R.string.common_print_range));
        recyclerView = findViewById(R.id.recyclerView);
        layoutLogisticsType = findViewById(R.id.layoutLogisticsType);
        btnLogisticsOrder = findViewById(R.id.btnLogisticsOrder);
        btnCn = findViewById(R.id.btnCn);
        btnPdd = findViewById(R.id.btnPdd);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public LinearLayout getLayoutLogisticsType() {
        return layoutLogisticsType;
    }

    @Override
    public ToggleButton getBtnLogisticsOrder() {
        return btnLogisticsOrder;
    }

    @Override
    public ToggleButton getBtnCn() {
        return btnCn;
    }

    @Override
    public ToggleButton getBtnPdd() {
        return btnPdd;
    }
}
