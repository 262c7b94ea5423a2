/*
 * Binds a list of GoodsAttrSetBean rows into a RecyclerView through data binding, with one
 * common_router_item_goods_attr_set view per entry. The adapter keeps the caller's list by
 * reference, so edits to that list appear only after the caller notifies the adapter.
 */
package df.jky.pda.common.goodsconfig.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.databinding.CommonRouterItemGoodsAttrSetBinding;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetBean;

import java.util.List;

/**
 * 商品详情显示字段设置Adapter
 */
public class GoodsSetAdapter extends RecyclerView.Adapter<GoodsSetAdapter.ItemViewHolder> {
    /**
     * Caller-owned list, which may be null; getItemCount reports a null list as zero rows.
     */
    private final List<GoodsAttrSetBean> mList;

    public GoodsSetAdapter(List<GoodsAttrSetBean> list) {
        mList = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonRouterItemGoodsAttrSetBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.common_router_item_goods_attr_set, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final GoodsAttrSetBean bean = mList.get(position);
        holder.getBinding().setConfig(bean);
        // Applies the new bean at once rather than on the next frame, so a recycled row never
        // shows the previous item's values while scrolling.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the generated binding so onBindViewHolder can reuse it without looking up views again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private CommonRouterItemGoodsAttrSetBinding binding;

        ItemViewHolder(CommonRouterItemGoodsAttrSetBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setBinding(CommonRouterItemGoodsAttrSetBinding binding) {
            this.binding = binding;
        }

        CommonRouterItemGoodsAttrSetBinding getBinding() {
            return binding;
        }
    }
}
