/*
 * Base for one scan step that accepts a single barcode. The first non-empty barcode is stored and
 * handed to the subclass's searchAction, and later barcodes pass through until reset() clears the
 * stored one.
 */
package jky.df.pda.goodslocation.model;

import android.text.TextUtils;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.SourcePositionBean;

/**
 * 这个是上架管理扫码查询操作继承的公共组件,只能在数据处理类中调用
 */
public abstract class IPositionModel extends PositionBaseModel {
    private String pName = null;

    /**
     * 搜索
     *
     * @return true 表示成功 ,  false表示失败
     */
    boolean search(String s, DFHttpCallBack<DFResponse<SourcePositionBean>> callBack) {
        // 先进行相关的查询规则判断
        if (TextUtils.isEmpty(s)) {
            callBack.onError(Util.getString(R.string.location_barcode_cannot_empty));
            return false;
        }
        // Returning false after starting the request makes scanSearch stop at this step. Returning
        // true means this step is already filled and the barcode moves on to the next one.
        if (TextUtils.isEmpty(pName)) {
            pName = s;
            searchAction(s,callBack);
            return false;
        } else {
            // 若pName已经不为空,直接返回,让这个方法只能搜索一次
            return true;
        }
    }

    public void reset() {
        pName = null;
    }

    /**
     * 扫码搜索操作,继承的组件需要重写此方法即可
     */
    protected abstract void searchAction(String barcode, DFHttpCallBack<DFResponse<SourcePositionBean>> callBack);
}
