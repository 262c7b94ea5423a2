/*
 * Shows queried package materials as rows, each with a goods-SKU name, a formatted count and a
 * delete control.
 */
package com.example.distribution.packageregister.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

public class QueryPackageMaterialAdapter extends BaseQuickAdapter<QueryPackMaterialBean, BaseViewHolder> {

    public QueryPackageMaterialAdapter(List<QueryPackMaterialBean> data) {
        super(R.layout.dis_item_query_pm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QueryPackMaterialBean item) {
        // Goods and SKU names are joined with a dash, the same way FixPackMaterialBean.getName
        // builds its label.
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()) + "-" + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.skuCount, CountUtil.countToStr(item.getSkuCount()));
        // Registering the delete view sends its taps to the adapter's item-child click listener
        // instead of the row's item click.
        helper.addOnClickListener(R.id.delete);
    }
}
