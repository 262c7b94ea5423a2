/*
 * Runs the store selection screen, registered with ARouter at "/app/selectStore". init binds the
 * views and makes the presenter the click listener for the confirm button and the selector text.
 * The list, the store-name field and the pull-to-refresh layout are handed to the presenter
 * through the SelectStoreView getters. reload lets the base class reset the screen first, then
 * asks the presenter to load again.
 */
package df.jky.pda.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import df.jky.pda.R;
import df.jky.pda.presenter.SelectStorePresenter;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.view.SelectStoreView;

@Route(path = "/app/selectStore")
public class SelectStoreActivity extends BaseActivity implements SelectStoreView {

    private Button sure;
    private TextView tvSelectStore;
    private RecyclerView menuList;
    private EditText editTextStoreName;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void init() {
        sure = (Button) bindView(R.id.bt_sure);
        tvSelectStore = (TextView) bindView(R.id.tv_select_store);
        menuList = (RecyclerView) bindView(R.id.rv_menu_list);
        editTextStoreName = (EditText) bindView(R.id.et_store);
        swipeRefreshLayout = (SwipeRefreshLayout) bindView(R.id.pull_to_refresh);

        // presenter is the object the base class got from getPresenter. If it is still null here,
        // these views get no listener.
        sure.setOnClickListener(presenter);
        tvSelectStore.setOnClickListener(presenter);
        setTitleText(getString(R.string.app_select_store_title));
        // The floating ball stays hidden on this screen.
        isCanShowFloatingBall = false;
    }

    @Override
    public SelectStorePresenter getPresenter() {
        return new SelectStorePresenter();
    }

    @Override
    public int renderUi() {
        return R.layout.app_activity_select_store;
    }

    @Override
    public TextView getSelectView() {
        return tvSelectStore;
    }

    @Override
    public Button getSureButton() {
        return sure;
    }

    @Override
    public RecyclerView getMenuList() {
        return menuList;
    }

    @Override
    public EditText getWarehouseNameEditView() {
        return editTextStoreName;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return swipeRefreshLayout;
    }

    @Override
    public void reload(View view) {
        // The base reload runs first, then the presenter refetches data.
        super.reload(view);
        presenter.onReload();
    }
}
