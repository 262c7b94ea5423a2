package df.jky.pda.common.receivegoodssetting.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.router.base.AppBaseView;

/**
 * Lets code holding only this interface reach the receive-goods settings widgets. Most rows come
 * as a LinearLayout paired with a TextView prompt, and each toggle has its own getter. Whoever
 * calls a getter shares the widget with the implementing screen, so any state set on it shows on
 * screen at once. The three RecyclerViews hold the order info, label and receipt lists.
 */
public interface ReceiveGoodsSetView extends AppBaseView {
    /**
     * 视频功能
     *
     * @return
     */
    ToggleButton getBtnVideoFunction();

    /**
     * 视频设备 - 布局
     *
     * @return
     */
    LinearLayout getLayoutCameraType();

    /**
     * 视频设备 - 提示
     *
     * @return
     */
    TextView getTvCameraType();

    /**
     * 相机通道 - 布局
     *
     * @return
     */
    LinearLayout getLayoutCameraAisle();

    /**
     * 相机通道 - 提示
     *
     * @return
     */
    TextView getTvCameraAisle();

    /**
     * 视频设备摄像头位置
     *
     * @return
     */
    LinearLayout getLayoutCameraPosition();

    /**
     * 摄像头位置 - 提示
     *
     * @return
     */
    TextView getTvCameraPosition();

    /**
     * 相机视频位置 - 布局
     *
     * @return
     */
    LinearLayout getLayoutCameraVideoPosition();

    /**
     * 相机视频位置 - 提示
     *
     * @return
     */
    TextView getTvCameraVideoPosition();

    /**
     * 预览
     *
     * @return
     */
    TextView getTvPreview();

    /**
     * 收货方式
     *
     * @return
     */
    LinearLayout getLayoutReceiveType();

    /**
     * 收货方式 - 提示
     *
     * @return
     */
    TextView getTvReceiveType();

    /**
     * 相机开关
     *
     * @return
     */
    ToggleButton getBtnCamera();

    /**
     * 启用推荐位收货
     *
     * @return
     */
    ToggleButton getBtnReceiveByRecommendPosition();

    /**
     * 显示订单详情
     *
     * @return
     */
    ToggleButton getBtnShowOrderInfo();

    /**
     * 订单信息数据
     *
     * @return
     */
    RecyclerView getOrderInfoRecyclerView();

    /**
     * 是否直接打印
     *
     * @return
     */
    LinearLayout getLayoutPrint();

    /**
     * 直接打印提示
     *
     * @return
     */
    TextView getTvPrintType();

    /**
     * 指定批次
     *
     * @return
     */
    ToggleButton getBtnAppointedBatch();

    /**
     * 标签
     *
     * @return
     */
    LinearLayout getLabelLayout();

    /**
     * 扫描模式 - 提示
     *
     * @return
     */
    TextView getTvScanMode();

    /**
     * 多单位转换
     *
     * @return
     */
    ToggleButton getBtnUnitSwitch();

    /**
     * 启用打印标签
     *
     * @return
     */
    ToggleButton getBtnPrintLabel();

    /**
     * 收货后打印
     */
    ToggleButton getBtnPrint();

    /**
     * 请选择标签
     *
     * @return
     */
    RecyclerView getLabelRecyclerView();

    /**
     * 小票
     *
     * @return
     */
    ToggleButton getBtnReceiptInformation();

    /**
     * 小票数据
     *
     * @return
     */
    RecyclerView getReceiptRecyclerView();

    /**
     * 打印时间
     *
     * @return
     */
    TextView getTvPrintingTime();

    /**
     * 多库位管理
     *
     * @return
     */
    ToggleButton getBtnMultiplePositions();
}
