/*
 * Shows a list of goods in a centered dialog backed by a paged adapter, each row showing name,
 * spec and owner. The view and adapter are built in onCreate, so setData, addData, loadMoreFail,
 * getData and setTitle can only be used after that. setData and addData both decide, from the size
 * of the batch they receive, whether the adapter may request another page. A click listener set
 * before onCreate is kept in a field and applied by setData.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.bean.IGoodsBean;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/*
 * 描述：商品 列表
 */
public class GoodsListDialog<T extends IGoodsBean> extends BaseDialog {
    private TextView tvTitle;
    private RecyclerView recyclerView;
    /**
     * Built by getListAdapter during onCreate; it stays null until then.
     */
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Kept so a listener given before the adapter exists can still be attached later, in setData.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public GoodsListDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_list_base, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        recyclerView = findViewById(R.id.recycleview);
        tvTitle = findViewById(R.id.tv_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = getListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list must not be null. A batch under 50 items marks the end of paging, for example 30
     * items calls loadMoreEnd. Exactly 50 calls loadMoreComplete, so the adapter can ask for the
     * next page.
     */
    public void setData(List<T> list) {
        adapter.setNewData(list);
        // Reapplies the stored listener, which covers a listener set while the adapter was still
        // null.
        adapter.setOnItemClickListener(itemClickListener);
        if (list.size() < 50) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Appends a page and uses the same 50-item rule as setData to end or continue paging.
     */
    public void addData(List<T> list) {
        adapter.addData(list);
        if (list.size() < 50) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    public List<T> getData() {
        return adapter.getData();
    }

    public void loadMoreFail() {
        adapter.loadMoreFail();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnItemClicklistener(BaseQuickAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    /**
     * Has no effect before onCreate or with a null listener.
     */
    public void setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener listener) {
        if (adapter != null && listener != null) {
            adapter.setOnLoadMoreListener(listener, recyclerView);
        }
    }

    /**
     * Subclasses can override this to bind other row layouts; it is called once, from onCreate.
     */
    protected BaseQuickAdapter<T, BaseViewHolder> getListAdapter() {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_goods) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_name, StringUtil.val(item.getGoodsName()));
                // The spec and owner rows prefix their values with localized labels from string
                // resources.
                helper.setText(R.id.tv_sku_name, ContextHolder.getString(R.string.common_specs) + StringUtil.val(item.getSkuName()));
                helper.setText(R.id.tv_owner_name, ContextHolder.getString(R.string.common_owner) + StringUtil.val(item.getOwnerName()));
            }
        };
    }
}
