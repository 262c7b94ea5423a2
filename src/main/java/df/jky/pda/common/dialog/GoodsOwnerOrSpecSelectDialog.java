/*
 * Lets the user pick one entry from a list of strings that is either owners or specs. The same
 * list view and adapter serve both cases. A flag stored by setList is passed back with the clicked
 * position, so a single listener can tell which list was shown.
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
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsOwnerOrSpecSelectDialog extends BaseDialog {
    private TextView tvTitle;
    private OnItemClicklistener onItemClicklistener;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Stays true until setList is called with false.
     */
    private boolean ownerType = true;

    public GoodsOwnerOrSpecSelectDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_owner_spec_select, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        tvTitle = findViewById(R.id.tv_title);

        RecyclerView listView = findViewById(R.id.recycleview);
        listView.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext(), LinearLayoutManager.VERTICAL, false));
        List<String> datas = new ArrayList<>();
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_item_owner_spec_text, datas) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_context, item);
            }
        };
        // A click with no listener registered is ignored; the position indexes the list last
        // passed to setList.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClicklistener != null) {
                onItemClicklistener.itemClick(position, ownerType);
            }
        });
        listView.setAdapter(adapter);

        // Unlike some other dialogs, this one closes on a touch outside it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * @param type true: ownerlist false: spc
     */
    public void setList(List<String> list, boolean type) {
        this.ownerType = type;
        adapter.setNewData(list);
        show();
    }

    public void setOnItemClicklistener(OnItemClicklistener listener) {
        this.onItemClicklistener = listener;
    }

    public interface OnItemClicklistener {
        void itemClick(int position, boolean type);
    }

    public void setTitleText(String titleText) {
        tvTitle.setText(titleText);
    }
}
