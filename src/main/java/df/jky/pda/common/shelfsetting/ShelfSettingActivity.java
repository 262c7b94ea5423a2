/*
 * Screen for local shelf settings. It inflates its layout, looks up a source-position field,
 * several toggles, a goods layout and two lists, and hands them out through the ShelfSettingView
 * getters. It sets no listeners or values on these views itself; getPresenter supplies a
 * ShelfSettingPresenter as its counterpart. Every getter returns null until init has run, because
 * the fields are only filled there.
 */
package df.jky.pda.common.shelfsetting;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;
import df.jky.pda.common.shelfsetting.present.ShelfSettingPresenter;
import df.jky.pda.common.shelfsetting.view.ShelfSettingView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

/**
 * 描述：本地设置
 */

@Route(path = "/common/shelf_setting")
public class ShelfSettingActivity extends BaseActivity implements ShelfSettingView {

    private EditText etSourcePosition; //起始下架位
    private LinearLayout llShelfToConfirm;//上架确认
    private ToggleButton btnShelfToConfirm;//下架自动返回
    private ToggleButton btnShelfBoxLimit;//下架返回箱容量限制
    private LinearLayout layoutGoods;// 是否在事务界面显示任务商品列表
    private ToggleButton btnGoodsDetail;
    private RecyclerView recyclerView;//商品信息
    /**
     * Second list in the layout, handed out by getFunctionListView.
     */
    private RecyclerView functionList;

    @Override
    public int renderUi() {
        return R.layout.common_activity_shelf_setting;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_local_setting));
        // Sets a flag inherited from BaseActivity before the views are looked up.
        isLocalSettingActivity = true;
        etSourcePosition = findViewById(R.id.et_source_position);
        llShelfToConfirm = findViewById(R.id.ll_shelf_to_confirm);
        btnShelfToConfirm = findViewById(R.id.btn_shelf_to_confirm);
        btnShelfBoxLimit = findViewById(R.id.btn_shelf_box_limit);
        layoutGoods = findViewById(R.id.layout_goods);
        btnGoodsDetail = findViewById(R.id.btn_goods_detail);
        recyclerView = findViewById(R.id.recyclerView);
        functionList = findViewById(R.id.functionList);
    }

    @Override
    public ShelfSettingPresenter getPresenter() {
        // Each call builds a fresh ShelfSettingPresenter rather than returning a cached one.
        return new ShelfSettingPresenter();
    }

    @Override
    public EditText getEtSourcePosition() {
        return etSourcePosition;
    }

    /**
     * Returns the llShelfToConfirm layout under the getLiShelfToConfirm name that the view
     * interface declares.
     */
    @Override
    public LinearLayout getLiShelfToConfirm() {
        return llShelfToConfirm;
    }

    @Override
    public ToggleButton getBtnShelfToConfirm() {
        return btnShelfToConfirm;
    }

    @Override
    public ToggleButton getBtnShelfBoxLimit() {
        return btnShelfBoxLimit;
    }

    @Override
    public ToggleButton getBtnGoodsDetail() {
        return btnGoodsDetail;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public RecyclerView getFunctionListView() {
        return functionList;
    }
}
