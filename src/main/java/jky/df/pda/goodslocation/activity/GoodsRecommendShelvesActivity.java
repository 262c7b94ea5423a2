/*
 * Runs the recommended-shelving screen on the fast-shelve layout. init binds the widgets and gives
 * the position list a vertical layout manager. The GoodsShelvesView getters hand the widgets to a
 * GoodsRecommendShelvesPresenter. That presenter gets the reset, confirm and confirm-continue
 * clicks and opens the right-hand menu popup. Apart from the title string and presenter type, this
 * class matches GoodsShelvesActivity line for line.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.GoodsRecommendShelvesPresenter;
import jky.df.pda.goodslocation.view.GoodsShelvesView;

@FuncActivity
@Route(path = "/goods/recommendshelves")
public class GoodsRecommendShelvesActivity extends BaseActivity implements GoodsShelvesView {

    /**
     * Position list that getSourcesView exposes; its layout manager is set in init.
     */
    private RecyclerView positionList;

    private ScanEditText scanEditText;
    private TextView tvGoodsCount;
    private TextView tvSourcePositionName;
    private TextView tvDesPositionName;
    /**
     * Source position block, returned as a plain View by getPositionContent.
     */
    private LinearLayout liSourcePositionContent;
    private Button btConfirm;
    /**
     * Container that wraps the confirm and confirm-continue buttons, exposed through getLlConfirm.
     */
    private LinearLayout liConfirm;
    private Button btConfirmContinue;
    private TextView shelfAll;

    @Override
    public int renderUi() {
        return R.layout.location_activity_fast_shelve;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.location_goods_recommend_shelf_title));
        scanEditText = bindView(R.id.edt_goods_barcode);
        positionList = bindView(R.id.rv_position_list);
        // The reset control is kept local and has no getter; its only wiring is the presenter
        // click listener.
        TextView tvResetSourcePosition = bindView(R.id.tv_reset_source_position);
        tvGoodsCount = bindView(R.id.tv_goods_count);
        tvSourcePositionName = bindView(R.id.tv_source_position_name);
        tvDesPositionName = bindView(R.id.tv_des_position_name);
        liSourcePositionContent = bindView(R.id.li_source_position_content);
        btConfirm = bindView(R.id.bt_confirm);
        liConfirm = bindView(R.id.ll_confirm);
        btConfirmContinue = bindView(R.id.bt_confirm_continue);
        shelfAll = bindView(R.id.shelfAll);


        // A vertical linear layout manager is set here so the presenter only has to supply an
        // adapter.
        positionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // One presenter listens to three controls and must tell them apart by the clicked view.
        tvResetSourcePosition.setOnClickListener(presenter);
        btConfirm.setOnClickListener(presenter);
        btConfirmContinue.setOnClickListener(presenter);
        // The cast holds because getPresenter returns a GoodsRecommendShelvesPresenter.
        addRightButton(R.mipmap.common_ic_menu, view -> ((GoodsRecommendShelvesPresenter) presenter).showPopView(view));
    }

    @Override
    public GoodsRecommendShelvesPresenter getPresenter() {
        // Returns a new presenter on each call.
        return new GoodsRecommendShelvesPresenter();
    }

    @Override
    public RecyclerView getSourcesView() {
        return positionList;
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    @Override
    public View getPositionContent() {
        return liSourcePositionContent;
    }

    @Override
    public TextView getGoodsCount() {
        return tvGoodsCount;
    }

    @Override
    public TextView getSourceName() {
        return tvSourcePositionName;
    }

    @Override
    public TextView getDesName() {
        return tvDesPositionName;
    }

    @Override
    public Button getBtnConfirm() {
        return btConfirm;
    }

    @Override
    public LinearLayout getLlConfirm() {
        return liConfirm;
    }

    @Override
    public Button getBtnConfirmContinue() {
        return btConfirmContinue;
    }

    @Override
    public TextView getShelfAll() {
        // View bound from R.id.shelfAll, exposed to the presenter through getShelfAll.
        return shelfAll;
    }
}
