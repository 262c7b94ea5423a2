/*
 * Local settings screen for receiving goods. It inflates its layout, looks up each widget once in
 * init, and gives every widget out only through the ReceiveGoodsSetView getters. This class
 * attaches no listeners except the back button, so toggle and text behaviour must be wired
 * wherever the presenter or view interface uses these getters. Pressing back sets RESULT_OK with
 * an empty Intent and finishes, so no setting values travel back in the result.
 */
package df.jky.pda.common.receivegoodssetting;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;
import df.jky.pda.common.receivegoodssetting.present.ReceiveGoodsSetPresenter;
import df.jky.pda.common.receivegoodssetting.view.ReceiveGoodsSetView;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

/**
 * 收货配置界面
 */
public class ReceiveGoodsSetActivity extends BaseActivity implements ReceiveGoodsSetView {


    /*是否启用打印*/
    private ToggleButton btnPrint;

    /**
     * Print sub-options: when to print, what to print, and the layout that holds both rows.
     */
    private TextView tvPrintingTime;
    private TextView tvPrintType;
    private LinearLayout printLayout;

    /**
     * Current receive type and the row that holds it.
     */
    private TextView tvReceiveType;
    private LinearLayout layoutReceiveType;

    /*是否启用摄像机*/
    private ToggleButton btnCamera;
    /*收货录入信息*/
    private ToggleButton btnReceiptInformation;
    //请勾选需要录入收货信息：签收人、签收时间、物流公司、运单号、备注
    private RecyclerView receiptRecyclerView;

    //用于商品确认时，进行视频截图上传
    private ToggleButton btnVideoFunction;
    /**
     * Row and label for the camera position. The getters pass them out so the caller can show,
     * hide or fill them.
     */
    private LinearLayout layoutCameraPosition;
    private TextView tvCameraPosition;
    //摄像机标签打印
    private ToggleButton btnPrintLabel;
    /**
     * Label options list and its container, followed by the camera type, aisle and video position
     * rows with their labels.
     */
    private RecyclerView labelRecyclerView;
    private LinearLayout labelLayout;
    private LinearLayout layoutCameraType;
    private TextView tvCameraType;
    private LinearLayout layoutCameraAisle;
    private TextView tvCameraAisle;
    private LinearLayout layoutCameraVideoPosition;
    private TextView tvCameraVideoPosition;

    /**
     * Preview text view, given out only through getTvPreview.
     */
    private TextView tvPreview;


    private ToggleButton btnReceiveByRecommendPosition;//根据推荐上架位进行收货

    private ToggleButton btnUnitSwitch;//是否开启单位切换

    //多库位收货配置
    private ToggleButton btnMultiplePositions;//多库位收货
    //扫码设置
    private TextView tvScanMode;//扫码模式:逐件扫描 总件数扫描
    //指定批次
    private ToggleButton btnAppointedBatch;

    //显示订单信息
    private RecyclerView orderInfoRecyclerView;
    private ToggleButton btnShowOrderInfo;

    /**
     * Layout resource the base activity inflates before init looks up any view IDs in it.
     */
    @Override
    public int renderUi() {
        return R.layout.common_activity_receive_goods_set;
    }


    /**
     * Every field stays null until this method assigns it, so a getter called before init returns
     * null.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_local_setting));
        // Sets a flag inherited from BaseActivity. Its effect is decided there, not in this class.
        isLocalSettingActivity = true;
        btnPrint = findViewById(R.id.btn_Print);
        tvPrintingTime = findViewById(R.id.tv_printing_time);
        tvPrintType = findViewById(R.id.tv_printing_type);
        printLayout = findViewById(R.id.layout_print);
        tvReceiveType = findViewById(R.id.tv_receive_type);
        layoutReceiveType = findViewById(R.id.layout_receive_type);
        btnCamera = findViewById(R.id.btn_camera);
        btnReceiptInformation = findViewById(R.id.btn_input_receipt_information);
        // The receipt list comes through bindView, while every other view uses findViewById. Both
        // look up an ID in the inflated layout.
        receiptRecyclerView = bindView(R.id.receiptRecyclerView);

        btnVideoFunction = findViewById(R.id.btn_video_function);
        layoutCameraPosition = findViewById(R.id.layout_camera_position);
        tvCameraPosition = findViewById(R.id.tv_camera_position);
        btnPrintLabel = findViewById(R.id.btnPrintLabel);
        labelRecyclerView = findViewById(R.id.labelRecyclerView);
        labelLayout = findViewById(R.id.labelLayout);
        layoutCameraType = findViewById(R.id.layout_camera_type);
        tvCameraType = findViewById(R.id.tv_camera_type);
        layoutCameraAisle = findViewById(R.id.layout_camera_aisle);
        tvCameraAisle = findViewById(R.id.tv_camera_aisle);
        layoutCameraVideoPosition = findViewById(R.id.layout_camera_video_position);
        tvCameraVideoPosition = findViewById(R.id.tv_camera_video_position);
        tvPreview = findViewById(R.id.tv_preview);
        btnReceiveByRecommendPosition = findViewById(R.id.btn_receive_by_recommend_position);
        btnUnitSwitch = findViewById(R.id.btn_unit_switch);

        btnMultiplePositions = findViewById(R.id.btn_multiple_positions);
        tvScanMode = findViewById(R.id.tv_scan_mode);
        btnAppointedBatch = findViewById(R.id.btn_appointed_batch);
        orderInfoRecyclerView = findViewById(R.id.orderInfoRecyclerView);
        btnShowOrderInfo = findViewById(R.id.btn_show_order_info);

        //点击返回按钮，返回RESULT_OK并关闭页面
        getBack().setOnClickListener(v -> {
            // The result carries only RESULT_OK. The launching screen gets no changed values from
            // this Intent.
            setResult(Activity.RESULT_OK, new Intent());
            ReceiveGoodsSetActivity.this.finish();
        });

    }


    /**
     * Returns a new presenter on each call, so two calls never share presenter state.
     */
    @Override
    public ReceiveGoodsSetPresenter getPresenter() {
        return new ReceiveGoodsSetPresenter();
    }

    /**
     * This getter and the ones after it return the views found in init, with no copying or checks,
     * as ReceiveGoodsSetView requires.
     */
    @Override
    public ToggleButton getBtnPrint() {
        return btnPrint;
    }

    @Override
    public ToggleButton getBtnCamera() {
        return btnCamera;
    }

    @Override
    public LinearLayout getLayoutPrint() {
        return printLayout;
    }

    @Override
    public TextView getTvPrintingTime() {
        return tvPrintingTime;
    }

    @Override
    public TextView getTvPrintType() {
        return tvPrintType;
    }

    @Override
    public TextView getTvReceiveType() {
        return tvReceiveType;
    }

    @Override
    public LinearLayout getLayoutReceiveType() {
        return layoutReceiveType;
    }


    @Override
    public ToggleButton getBtnReceiptInformation() {
        return btnReceiptInformation;
    }

    /**
     * Receipt information list that sits under the receipt toggle.
     */
    @Override
    public RecyclerView getReceiptRecyclerView() {
        return receiptRecyclerView;
    }

    @Override
    public LinearLayout getLayoutCameraPosition() {
        return layoutCameraPosition;
    }

    @Override
    public TextView getTvCameraPosition() {
        return tvCameraPosition;
    }

    @Override
    public LinearLayout getLayoutCameraType() {
        return layoutCameraType;
    }

    @Override
    public TextView getTvCameraType() {
        return tvCameraType;
    }

    @Override
    public ToggleButton getBtnVideoFunction() {
        return btnVideoFunction;
    }

    @Override
    public LinearLayout getLayoutCameraVideoPosition() {
        return layoutCameraVideoPosition;
    }

    @Override
    public TextView getTvCameraVideoPosition() {
        return tvCameraVideoPosition;
    }

    @Override
    public LinearLayout getLayoutCameraAisle() {
        return layoutCameraAisle;
    }

    @Override
    public TextView getTvCameraAisle() {
        return tvCameraAisle;
    }

    @Override
    public TextView getTvPreview() {
        return tvPreview;
    }

    @Override
    public ToggleButton getBtnPrintLabel() {
        return btnPrintLabel;
    }

    /**
     * Label list and its container, kept apart from the print-label toggle.
     */
    @Override
    public RecyclerView getLabelRecyclerView() {
        return labelRecyclerView;
    }

    @Override
    public LinearLayout getLabelLayout() {
        return labelLayout;
    }

    /**
     * Toggle for receiving by the recommended shelf position.
     */
    @Override
    public ToggleButton getBtnReceiveByRecommendPosition() {
        return btnReceiveByRecommendPosition;
    }

    @Override
    public ToggleButton getBtnUnitSwitch() {
        return btnUnitSwitch;
    }

    /**
     * Toggles for multi-position receiving, followed by the scan mode label.
     */
    @Override
    public ToggleButton getBtnMultiplePositions() {
        return btnMultiplePositions;
    }


    @Override
    public TextView getTvScanMode() {
        return tvScanMode;
    }


    @Override
    public ToggleButton getBtnAppointedBatch() {
        return btnAppointedBatch;
    }

    /**
     * Order info toggle and its list, the last pair in the view interface.
     */
    @Override
    public ToggleButton getBtnShowOrderInfo() {
        return btnShowOrderInfo;
    }

    @Override
    public RecyclerView getOrderInfoRecyclerView() {
        return orderInfoRecyclerView;
    }
}
