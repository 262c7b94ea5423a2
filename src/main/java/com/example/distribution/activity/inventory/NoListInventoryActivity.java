/*
 * Activity registered with ARouter at /dis/noListInventory that holds the views of the
 * dis_activity_no_list_inventory layout and exposes them through NoListView to the
 * NoListInventoryPresenter from getPresenter. init looks up twenty views, some by findViewById
 * with a cast and the rest through bindView, and sets no text, hint or visibility on any of them.
 * Every getter returns its field unchanged, so each is null until init has run. Some getter names
 * differ from their field names, which matters when tracing a view from the presenter back to its
 * layout id.
 */
package com.example.distribution.activity.inventory;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.inventory.NoListInventoryPresenter;
import com.example.distribution.view.NoListView;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.widget.ScanEditText;

@FuncActivity
@Route(path = "/dis/noListInventory")
public class NoListInventoryActivity extends BaseActivity implements NoListView {

    private ScanEditText scanEditText;
    private RecyclerView recyclerView;
    private TextView tvOnLocation;
    private TextView tvReset;
    private AppCompatButton btnSubmit;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;
    private TextView tvGoodsAmount;
    private TextView tvResetPosition;
    private AppCompatButton btnNextPosition;
    private RelativeLayout layoutLocation;
    private TextView emptySpace;

    private EditText memoEt;
    private ImageView memoClear;
    private ImageView searchIv;
    private ImageView scanIv;

    /**
     * The row, label and selection icon for changing a type, returned by getLayoutChangeType,
     * getTvChangeType and getChangeTypeIv.
     */
    private LinearLayout layoutChangeType;
    private TextView changeTypeTv;
    private ImageView changeTypeSelectIv;
    private TextView tvChangePosition;

    @Override
    public int renderUi() {
        // Layout whose ids init looks up; findViewById returns null for an id absent from it,
        // which leaves the matching field null.
        return R.layout.dis_activity_no_list_inventory;
    }

    @Override
    public void init() {
        // Apart from the title, init only stores references: no hint is set on the scan field and
        // no view is hidden.
        setTitleText(Util.getString(R.string.dis_no_single_inventory));
        scanEditText = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        memoEt = (EditText) findViewById(R.id.memoEt);
        memoClear = (ImageView) findViewById(R.id.memoClear);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tvOnLocation = (TextView) findViewById(R.id.tv_on_location);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        btnSubmit = (AppCompatButton) findViewById(R.id.btn_submit);
        layoutOwner = (LinearLayout) findViewById(R.id.layout_owner);
        tvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        // From here on, lookups go through bindView, whose result is assigned to each typed field
        // without a cast.
        tvGoodsAmount = bindView(R.id.tv_goods_amount);
        tvResetPosition = bindView(R.id.tv_reset_position);
        btnNextPosition = bindView(R.id.btn_next_position);
        layoutLocation = bindView(R.id.layout_location);
        emptySpace = bindView(R.id.emptySpace);
        searchIv = bindView(R.id.searchIv);
        scanIv = bindView(R.id.scanIv);
        layoutChangeType = bindView(R.id.layoutChangeType);
        changeTypeTv = bindView(R.id.changeTypeTv);
        changeTypeSelectIv = bindView(R.id.changeTypeSelectIv);
        tvChangePosition = bindView(R.id.tv_change_position);
    }

    @Override
    public TextView getTvOwnerName() {
        return tvOwnerName;
    }

    @Override
    public TextView getTvGoodsAmount() {
        return tvGoodsAmount;
    }

    @Override
    public TextView getTvResetPosition() {
        return tvResetPosition;
    }

    @Override
    public AppCompatButton getBtnNextPosition() {
        return btnNextPosition;
    }

    @Override
    public RelativeLayout getLayoutLocation() {
        return layoutLocation;
    }

    @Override
    public TextView getEmptySpace() {
        return emptySpace;
    }

    @Override
    public EditText getMemoEt() {
        return memoEt;
    }

    @Override
    public ImageView getMemoClear() {
        return memoClear;
    }

    @Override
    public ImageView getSearchIv() {
        return searchIv;
    }

    @Override
    public ImageView getScanIv() {
        return scanIv;
    }

    @Override
    public LinearLayout getLayoutChangeType() {
        return layoutChangeType;
    }

    /**
     * Returns the field named changeTypeTv, looked up from R.id.changeTypeTv.
     */
    @Override
    public TextView getTvChangeType() {
        return changeTypeTv;
    }

    /**
     * Returns changeTypeSelectIv, looked up from R.id.changeTypeSelectIv.
     */
    @Override
    public ImageView getChangeTypeIv() {
        return changeTypeSelectIv;
    }

    @Override
    public TextView getTvChangePosition() {
        return tvChangePosition;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return layoutOwner;
    }

    @Override
    public BasePresenter<NoListView> getPresenter() {
        // A new presenter on each call; no reference to it is kept here.
        return new NoListInventoryPresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public TextView getTvOnLocation() {
        return tvOnLocation;
    }

    /**
     * tvReset, from R.id.tv_reset, is a different view from tvResetPosition, which comes from
     * R.id.tv_reset_position and is returned by getTvResetPosition.
     */
    @Override
    public TextView getTvReset() {
        return tvReset;
    }

    @Override
    public AppCompatButton getBtnSubmit() {
        return btnSubmit;
    }

}
