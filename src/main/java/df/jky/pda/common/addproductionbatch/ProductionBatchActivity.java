/*
 * Android screen for adding production batch numbers, reached through the
 * "/common/addProductionBatch" route. The activity only inflates the layout, binds its views in
 * init, sets the title and hands them out through ProductionBatchView getters.
 * ProductionBatchPresenter, created in getPresenter, drives the list, the add button and the
 * submit button through those getters.
 */
package df.jky.pda.common.addproductionbatch;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.addproductionbatch.presenter.ProductionBatchPresenter;
import df.jky.pda.common.addproductionbatch.view.ProductionBatchView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

/**
 * 页面描述：生产管理 添加 生产批号
 */
@Route(path = "/common/addProductionBatch")
public class ProductionBatchActivity extends BaseActivity implements ProductionBatchView {

    private RecyclerView recyclerView;
    private LinearLayout llContentView;
    /**
     * Held as a TextView; only its click and text are needed through the view interface.
     */
    private TextView btnAddBatch;
    private AppCompatButton btnSubmit;

    @Override
    public int renderUi() {
        return R.layout.common_activity_production_batch;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recyclerView);
        btnAddBatch = findViewById(R.id.btn_add_batch);
        btnSubmit = findViewById(R.id.btn_submit);
        // Unlike the other three views, this one is looked up through the base class's bindView.
        llContentView = (LinearLayout) bindView(R.id.ll_content);
        setTitleText(Util.getString(R.string.common_batch_add_title));
    }

    @Override
    public ProductionBatchPresenter getPresenter() {
        // Builds a fresh presenter on each call rather than returning a cached one.
        return new ProductionBatchPresenter();
    }

    @Override
    public TextView getBtnAddBatch() {
        return btnAddBatch;
    }

    @Override
    public AppCompatButton getBtnSubmit() {
        return btnSubmit;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public LinearLayout getLlContentView() {
        return llContentView;
    }
}
