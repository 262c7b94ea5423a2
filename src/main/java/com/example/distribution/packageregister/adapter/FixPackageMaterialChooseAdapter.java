/*
 * Lists package-material choices in a RecyclerView, one dis_item_pm_choose row per
 * FixPackMaterialBean, labelled with the bean's combined name.
 */
package com.example.distribution.packageregister.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.packageregister.bean.FixPackMaterialBean;

import java.util.List;

public class FixPackageMaterialChooseAdapter extends BaseQuickAdapter<FixPackMaterialBean, BaseViewHolder> {
    public FixPackageMaterialChooseAdapter(List<FixPackMaterialBean> allPackMaterialBeans) {
        super(R.layout.dis_item_pm_choose, allPackMaterialBeans);

    }

    @Override
    protected void convert(BaseViewHolder helper, FixPackMaterialBean item) {
        // getName joins the goods name and SKU property name with a dash, so "Box" and "Large"
        // show as "Box-Large".
        helper.setText(R.id.pmName, item.getName());
    }
}
