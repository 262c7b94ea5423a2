/*
 * Shows the task detail screen for counting inventory by task. init binds the scan field, the
 * paged goods view, the location and reset-position labels, the progress bar and layout, the
 * submit and next-position buttons, the owner row, the more icon, and the count and amount labels.
 * TaskDetailPresenter, built over a new HaveListModel, drives the screen. It reaches every widget
 * through the HaveListView getters, so the logic for scanning, moving between positions and
 * submitting lives with the presenter rather than here.
 */
package com.example.distribution.activity.inventory.inventorytask;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.presenter.inventory.inventorytask.TaskDetailPresenter;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.widget.ScanEditText;

//盘点按任务盘点任务明细
public class TaskDetailActivity extends BaseActivity implements HaveListView {

    /**
     * All of these fields are null until init runs, and the getters return them as they are.
     */
    private ScanEditText scanEditText;
    private  CustomViewPager viewPager;
    private TextView tvOnLocation;
    private TextView tvResetPosition;
    private ProductProgressBar pbProgress;
    private AppCompatButton btnSubmit;
    private AppCompatButton btnNextPosition;
    private LinearLayout layoutProgress;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;
    private ImageView icMore;
    private TextView tvCount;
    private TextView tvGoodsAmount;


    //创建 layout 资源对应的布局文件
    @Override
    public int renderUi() {
        return R.layout.dis_activity_have_list_inventory;
    }

    //与 UI 相关的初始化工作放在 init 中
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_inventory_task));
        scanEditText = findViewById(R.id.edt_goods_barcode);
        viewPager = findViewById(R.id.viewpager);
        tvOnLocation = findViewById(R.id.tv_on_location);
        tvResetPosition = findViewById(R.id.tv_reset_position);
        pbProgress = findViewById(R.id.pb_progress);
        btnSubmit = findViewById(R.id.btn_submit);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutOwner = findViewById(R.id.layout_owner);
        tvOwnerName = findViewById(R.id.tv_owner_name);
        icMore = findViewById(R.id.ic_more);
        btnNextPosition = findViewById(R.id.btnNextPosition);
        tvCount = findViewById(R.id.tv_count);
        tvGoodsAmount = findViewById(R.id.tv_goods_amount);

        // The hint joins three parts: the goods barcode/SN prompt, then the box label from
        // BoxUtil, then "/" and the goods description prompt. This tells the user that any of
        // those three codes can be scanned.
        scanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn)+
                BoxUtil.getBoxStr() + "/" +
                Util.getString(R.string.dis_description_of_goods));
    }
    //创建自己的 presenter
    @Override
    public BasePresenter<HaveListView> getPresenter() {
        // The return type is the generic BasePresenter<HaveListView>, but the object is always a
        // TaskDetailPresenter with its own new HaveListModel.
        return new TaskDetailPresenter(new HaveListModel());
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public TextView getTvOnLocation() {
        return tvOnLocation;
    }

    @Override
    public TextView getTvResetPosition() {
        return tvResetPosition;
    }

    @Override
    public ProductProgressBar getProgressBar() {
        return pbProgress;
    }

    @Override
    public AppCompatButton getBtnSubmit() {
        return btnSubmit;
    }

    @Override
    public AppCompatButton getBtnNextPosition() {
        return btnNextPosition;
    }

    @Override
    public LinearLayout getLayoutProgress() {
        return layoutProgress;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return layoutOwner;
    }

    @Override
    public TextView getTvOwnerName() {
        return tvOwnerName;
    }

    @Override
    public ImageView getIcMore() {
        return icMore;
    }

    @Override
    public TextView getTvCount() {
        return tvCount;
    }

    @Override
    public TextView getTvGoodsAmount() {
        return tvGoodsAmount;
    }
}
