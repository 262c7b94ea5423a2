package df.jky.pda.common.warehouseclassification.view;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;

/**
 * 数量分布视图
 */
public interface QuantityDistributionView extends AppBaseView {
    /**
     * 获取提交按钮
     */

    AppCompatButton getBtnSubmit();

    /**
     * 获取数量分布列表
     */
    RecyclerView getRecyclerView();
}
