/*
 * Backs a box-list screen: it inflates one layout, binds a scan field, a list, two buttons, count
 * and weight labels, a button bar and a clear label, and exposes them through the
 * ReceiveBoxListView getters. It wires no listeners itself, so all interaction goes through the
 * ReceiveBoxListPresenter that getPresenter creates. init must run before the getters return
 * views.
 */
package jky.df.pda.goodslocation.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ReceiveBoxListPresenter;
import jky.df.pda.goodslocation.view.ReceiveBoxListView;

public class ReceiveBoxListActivity extends BaseActivity implements ReceiveBoxListView {
    private RecyclerView rlGoodsList;
    private ScanEditText scanEditText;
    private Button btContinueBoxing, btReceive;
    private TextView tvBoxsCount, tvBoxsWeight, tvClear;
    private LinearLayout layoutConfirm;
    
    @Override
    public int renderUi() {
        return R.layout.location_activity_receive_boxing_list;
    }
    
    @Override
    public void init() {
        // Reuses the title string of the receive-and-boxing screen.
        setTitleText(Util.getString(R.string.common_receive_and_boxing));
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        rlGoodsList = (RecyclerView) bindView(R.id.recyclerView);
        tvBoxsCount = (TextView) bindView(R.id.tv_boxs_count);
        tvBoxsWeight = (TextView) bindView(R.id.tv_boxs_weight);
        btContinueBoxing = (Button) bindView(R.id.bt_continue_boxing);
        btReceive = (Button) bindView(R.id.bt_receive);
        layoutConfirm = (LinearLayout) bindView(R.id.layoutConfirm);
        // No click listeners are set here; the continue and receive buttons and the clear label
        // respond only if the presenter attaches handlers through the getters below.
        tvClear = (TextView) bindView(R.id.tv_clear);
    }
    
    @Override
    public ReceiveBoxListPresenter getPresenter() {
        // Each call builds a new presenter instance.
        return new ReceiveBoxListPresenter();
    }
    
    @Override
    public RecyclerView getList() {
        return rlGoodsList;
    }
    
    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }
    
    @Override
    public Button getBtnContinue() {
        return btContinueBoxing;
    }
    
    @Override
    public Button getBtnReceive() {
        return btReceive;
    }
    
    @Override
    public TextView getBoxsCountView() {
        return tvBoxsCount;
    }
    
    @Override
    public TextView getBoxsWeightView() {
        return tvBoxsWeight;
    }
    
    @Override
    public LinearLayout getLayoutBtn() {
        return layoutConfirm;
    }
    
    @Override
    public TextView getTvClearView() {
        return tvClear;
    }
}
