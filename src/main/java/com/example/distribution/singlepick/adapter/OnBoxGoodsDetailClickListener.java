/*
 * Called when a box row's pick count is tapped, with the outer goods, the tapped box and the outer
 * row's adapter position.
 */
package com.example.distribution.singlepick.adapter;

import com.example.distribution.singlepick.bean.BoxGoodsDetailBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;

/**
 * 箱规商品点击监听
 */

public interface OnBoxGoodsDetailClickListener {
    void onBoxGoodsDetailClick(PdaSinglePickBean goods, BoxGoodsDetailBean box, int position);
}
