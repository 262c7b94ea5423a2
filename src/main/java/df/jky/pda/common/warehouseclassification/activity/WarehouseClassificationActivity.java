/*
 * Shows goods whose quantities are split across warehouses, with its input handed over through
 * static fields instead of intent extras. Callers fill those fields with setGoodsList or
 * setTwoGoodsList before starting the screen, and the static getters let other code read them back
 * while the screen is open. Because the fields are static, every instance shares them and the most
 * recent setter call wins. init reads the title extra, keeps it for getFunTitle and binds the list
 * and submit button, which the view interface hands out.
 */
package df.jky.pda.common.warehouseclassification.activity;

import androidx.annotation.StringDef;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.warehouseclassification.presenter.WarehouseClassificationPresenter;
import df.jky.pda.common.warehouseclassification.view.QuantityDistributionView;
import df.jky.pda.router.base.BaseActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class WarehouseClassificationActivity extends BaseActivity implements QuantityDistributionView {

    /**
     * 移库
     */
    public static final String MOVE_STOCK = "MOVE_STOCK";
    /**
     * 换货
     */
    public static final String STOCK_EXCHANGE = "STOCK_EXCHANGE";
    /**
     * 单据拣货
     */
    public static final String SINGLE_PICK = "SINGLE_PICK";
    /**
     * 质检
     */
    public static final String QUALITY_INSPECTION = "QUALITY_INSPECTION";
    /**
     * 预约盘点
     */
    public static final String ORDER_INVENTORY = "ORDER_INVENTORY";
    /**
     * 非预约盘点
     */
    public static final String NO_ORDER_INVENTORY = "No_ORDER_INVENTORY";
    /**
     * 快速调拨(精确)
     */
    public static final String QUICK_DELIVERY_BY_PRECISE = "QUICK_DELIVERY_BY_PRECISE";
    /**
     * 快速调拨(非精确)
     */
    public static final String QUICK_DELIVERY_BY_IMPRECISE = "QUICK_DELIVERY_BY_IMPRECISE";
    /**
     * 快速拨位
     */
    public static final String QUICK_ALLOCATE = "QUICK_ALLOCATE";
    /**
     * 盘点回显（非养老平台盘点）
     */
    public static final String CHECK_GOODS = "CHECK_GOODS";
    /**
     * 养老平台精确盘点关联盘点
     */
    public static final String IMPRECISE_CHECK_GOODS = "IMPRECISE_CHECK_GOODS";
    /**
     * 养老平台非精确盘点关联盘点
     */
    public static final String IMPRECISE_ORDER_INVENTORY = "IMPRECISE_ORDER_INVENTORY";
    /**
     * 养老平台非精确盘点非关联盘点
     */
    public static final String IMPRECISE_NO_ORDER_INVENTORY = "IMPRECISE_NO_ORDER_INVENTORY";
    /**
     * 养老平台精确拣货来自（出库）
     */
    public static final String IMPRECISE_SINGLE_PICK = "IMPRECISE_SINGLE_PICK";

    /**
     * 生成收货单
     */
    public static final String RECEIVE_GOODS = "RECEIVE_GOODS";
    /**
     * 生成收货单的来源，如果没有来源，传null，如果是销售退货传“Ass_order_return”
     */
    public static final String FROM_ASS_ORDER_RETURN = "Ass_order_return";
    /**
     * Outbound or single goods list, null until a setter runs and replaced by each setGoodsList or
     * setTwoGoodsList call.
     */
    private static List<ClassificationBean> goodsList;
    /**
     * Inbound goods list, written only by setTwoGoodsList and setInGoodsInfo; setGoodsList leaves
     * it alone, so a list from an earlier setTwoGoodsList call is still returned by
     * getInGoodsInfo.
     */
    private static List<ClassificationBean> inGoodsList;
    /**
     * Source of the request: the three-argument setGoodsList resets it to null, and
     * setTwoGoodsList does not touch it.
     */
    private static String fromPage = null;
    private static String operatingType;// 操作类型 ，用于从该页面跳转下一页时，进行判断是那个功能跳转来的使用
    /**
     * Source-retention annotation, so lint checks arguments against the listed constants but
     * nothing is enforced at runtime.
     */
    @StringDef({
            WarehouseClassificationActivity.MOVE_STOCK
            , WarehouseClassificationActivity.STOCK_EXCHANGE
            , WarehouseClassificationActivity.SINGLE_PICK
            , WarehouseClassificationActivity.QUALITY_INSPECTION
            , WarehouseClassificationActivity.ORDER_INVENTORY
            , WarehouseClassificationActivity.NO_ORDER_INVENTORY
            , WarehouseClassificationActivity.QUICK_DELIVERY_BY_PRECISE
            , WarehouseClassificationActivity.QUICK_ALLOCATE
            , WarehouseClassificationActivity.QUICK_DELIVERY_BY_IMPRECISE
            , WarehouseClassificationActivity.IMPRECISE_CHECK_GOODS
            , WarehouseClassificationActivity.IMPRECISE_NO_ORDER_INVENTORY
            , WarehouseClassificationActivity.IMPRECISE_ORDER_INVENTORY
            , WarehouseClassificationActivity.RECEIVE_GOODS
            , WarehouseClassificationActivity.IMPRECISE_SINGLE_PICK
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface WarehouseClassificationType {
    }

    // 更新数据，用于特定功能提交成功后，特定页面的内容更新
    private static String updateData;
    // 功能标题
    private static String mtitle;
    private AppCompatButton btnSubmit;
    private RecyclerView recyclerview;

    /**
     * 初始化分仓库分配数量的数据
     *
     * @param goodsInfo     商品相关信息
     * @param updateData    要更新的页面的内容
     * @param operatingType 操作类型 ，用于从该页面跳转下一页时，进行判断是那个功能跳转来的使用
     */
    public static void setGoodsList(List<ClassificationBean> goodsInfo, String updateData, @WarehouseClassificationType String operatingType) {
        // Passes null as fromPage, which clears any source left by an earlier four-argument call.
        setGoodsList(goodsInfo, updateData, operatingType, null);
    }

    public static void setGoodsList(List<ClassificationBean> goodsInfo, String updateData, @WarehouseClassificationType String operatingType, String fromPage) {
        goodsList = goodsInfo;
        WarehouseClassificationActivity.updateData = updateData;
        WarehouseClassificationActivity.operatingType = operatingType;
        WarehouseClassificationActivity.fromPage = fromPage;
    }

    /**
     * 初始化分仓库分配数量的数据
     *
     * @param goodsList     出库商品相关信息
     * @param inGoodsList   入库商品相关信息
     * @param updateData    要更新的页面的内容
     * @param operatingType 操作类型 ，用于从该页面跳转下一页时，进行判断是那个功能跳转来的使用
     */
    public static void setTwoGoodsList(List<ClassificationBean> goodsList, List<ClassificationBean> inGoodsList, String updateData, @WarehouseClassificationType String operatingType) {
        // Unlike setGoodsList, this keeps the previous fromPage value.
        WarehouseClassificationActivity.goodsList = goodsList;
        WarehouseClassificationActivity.inGoodsList = inGoodsList;
        WarehouseClassificationActivity.updateData = updateData;
        WarehouseClassificationActivity.operatingType = operatingType;
    }


    /**
     * 获取要分配数量的商品相关信息
     */
    public static List<ClassificationBean> getGoodsInfo() {
        return goodsList;
    }

    /**
     * 获取要分配数量的商品相关信息
     */
    public static List<ClassificationBean> getInGoodsInfo() {
        return inGoodsList;
    }


    /**
     * Replaces only the inbound list and leaves the outbound list, updateData and operatingType as
     * they are.
     */
    public static void setInGoodsInfo(List<ClassificationBean> inGoodsList) {
        WarehouseClassificationActivity.inGoodsList = inGoodsList;
    }

    /**
     * 获取要更新的页面的内容
     */
    public static String getUpdateData() {
        return updateData;
    }

    /**
     * 获取操作类型
     */
    @WarehouseClassificationType
    public static String getOperatingType() {
        return operatingType;
    }

    /**
     * 获取标题
     */
    public static String getFunTitle() {
        // Null until init has run at least once; afterwards it holds the title of the most
        // recently opened instance.
        return mtitle;
    }

    public static String getFromPage() {
        return fromPage;
    }

    @Override
    public int renderUi() {
        return R.layout.common_activity_warehouse_classification;
    }

    @Override
    public void init() {
        // The title comes from the "TITLE" extra and is null if the caller omits it; it is also
        // kept statically for getFunTitle.
        String strExtra = getIntent().getStringExtra("TITLE");
        setTitleText(strExtra);
        mtitle = strExtra;

        recyclerview = bindView(R.id.recyclerview);
        btnSubmit = bindView(R.id.btn_submit);

        setSwipeBackEnable(false);
    }

    @Override
    public WarehouseClassificationPresenter getPresenter() {
        // Returns a new presenter on each call; when BaseActivity calls this is decided there.
        return new WarehouseClassificationPresenter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Null until init has bound the views.
        return recyclerview;
    }

    @Override
    public AppCompatButton getBtnSubmit() {
        return btnSubmit;
    }
}
