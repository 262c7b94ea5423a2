package com.example.distribution.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Widgets of the pick-and-send screen. The four LinearLayout getters return parent rows rather
 * than single labels, so a whole row can be shown or hidden as one unit along with its text.
 */
public interface PickAndSendView extends AppBaseView {

    /**
     * 记单按钮
     * @return
     */
    TextView getTvSingle();

    /**
     * 拣货标签按钮
     * @return
     */
    TextView getTvBarcode();

    /**
     * 核对订单按钮
     * @return
     */
    TextView getTvCheckOrder();

    /**
     * 订单类型
     * @return
     */
    TextView getTvOrderType();

    /**
     * 订单编号
     * @return
     */
    TextView getTvOrderNo();

    /**
     * 订单数量
     * @return
     */
    TextView getTvOrderNum();

    /**
     * 物流单号的文本内容单号文本内容
     * @return
     */
    TextView getTvLogisticsNum();

    /**
     * 商品名称的3列文本内容的TextView
     * @return
     */
    TextView getTvGoodsName();


    /**
     * 位置的文本内容的的TextView
     * @return
     */
    TextView getTvLocation();

    /**
     * 扫描输入框
     * @return
     */
    ScanEditText getScanEditText();

    /**
     * 记单的父LinearLayout
     * @return
     */
    LinearLayout getLayout();

    /**
     * 物流单号的父LinearLayout
     * @return
     */
    LinearLayout getLayoutLogistic();

    /**
     * 商品数量的父LinearLayout
     * @return
     */
    LinearLayout getLayoutGoods();

    /**
     * 位置数量的父LinearLayout
     * @return
     */
    LinearLayout getLayoutLocation();
}
