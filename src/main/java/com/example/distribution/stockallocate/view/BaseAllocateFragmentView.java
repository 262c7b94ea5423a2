/*
 * Defines what an allocation screen must expose to its logic. This covers the chosen in-warehouse
 * and owner, the rule that refuses SNs not in the warehouse, remark text and progress display, and
 * the list, button, scan field and position widgets. goToAddOutSn hands off to SN entry.
 */
package com.example.distribution.stockallocate.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

public interface BaseAllocateFragmentView {
    /**
     * Warehouse the stock is allocated into, read together with getOwnerBean when building
     * requests such as goToAddOutSn.
     */
    WareHouseBean getInWarehouseBean();

    UserOwnerBean getOwnerBean();

    /**
     * PDA强制要求客户导入条码时，扫码仓库中不存在的SN会受到限制，无法入库
     * 例:仓库中商品A有SN为abc,删除SN后仓库中不存在SN:abc，PDA禁止商品A选择该SN
     */
    boolean isRefuseNotInWarehouseSn();

    /**
     * 选择主条码商品
     */
    void selectMainBarcodeGoods(List<?> optionsList);

    /**
     * 重置备注
     */
    void resetRemarkView();

    /**
     * 显示进度条
     */
    void showProgress(boolean b);

    /**
     * @return 备注文本
     */
    String getRemarkTexts();

    /**
     * @return 商品SN列表布局
     */
    RecyclerView getRecyclerView();

    /**
     * @return 按钮
     */
    Button getButton();

    /**
     * @return 扫描编辑框
     */
    ScanEditText getScanEditText();

    /**
     * Text view showing the selected position; getPositionLayout returns its enclosing layout.
     */
    TextView getPositionView();

    BaseActivity getBaseActivity();

    View getPositionLayout();

    /**
     * Passes the SKU, scanned SN, selected position, owner, warehouse and in-position IDs, two
     * string lists and the refusal flag together in one call.
     */
    void goToAddOutSn(String sku, String sn, String selectPosition, String ownerId,
                      String warehouseId, String inPositionId, ArrayList<String> stringsTemp,
                      ArrayList<String> arrayList, boolean isRefuseNotInWarehouseSn);

}
