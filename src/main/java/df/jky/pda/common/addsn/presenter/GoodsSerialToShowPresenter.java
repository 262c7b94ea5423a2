/*
 * Shows a read-only list of serial numbers passed in through the activity intent. init reads a
 * Bundle stored under EXTRA_SN_INFO and takes the string list under EXTRA_SN_LIST. It shows that
 * list's size as the total and binds the list to the view's RecyclerView, one row per serial. An
 * adapter observer recomputes the total whenever the adapter reports a full data change. The
 * confirm button is hidden in every case, so the screen only displays.
 */
package df.jky.pda.common.addsn.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.view.GoodsAddSerialView;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查看序列号
 */
public class GoodsSerialToShowPresenter extends BasePresenter<GoodsAddSerialView> {
    //序列号列表信息
    public static final String EXTRA_SN_INFO = "snInfo";
    //序列号列表
    public static final String EXTRA_SN_LIST = "snList";

    /**
     * Starts empty so a list exists even when the intent has no bundle; init replaces it with the
     * list from the bundle.
     */
    private List<String> snList = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> sourceAdapter;

    @Override
    public void init() {

        Bundle bundle = getView().getActivity().getIntent().getBundleExtra(EXTRA_SN_INFO);
        if (bundle != null) {
            snList = bundle.getStringArrayList(EXTRA_SN_LIST);
            getView().getSnTotal().setText(Util.getString(R.string.common_count_sum) + snList.size());

            sourceAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_serial, snList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    // The row label is the 1-based position in parentheses, e.g. adapter position
                    // 0 shows "( 1 )"; the serial itself goes into the second text view.
                    helper.setText(R.id.tv_serail_no, "( " + (helper.getAdapterPosition() + 1) + " )");
                    helper.setText(R.id.tv_batch_no, item);
                }
            };

            getView().getSerialList().addItemDecoration(ItemDecorationUtil.snDivider());
            getView().getSerialList().setAdapter(sourceAdapter);
            getView().getSerialList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));

            // RecyclerView calls onChanged for full data-set notifications, not for item-range
            // ones, so only notifyDataSetChanged refreshes the total.
            sourceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    getView().getSnTotal().setText(ContextHolder.getString(R.string.common_count_sum) + snList.size());
                }
            });
        }
        getView().getConfirmBtn().setVisibility(View.GONE);
    }


}
