/*
 * Reuses the print-label layout to show entries through PrintLogisticsHandoverOrderAdapter. On
 * submit, it requires at least one bean whose isChoose is true. It then passes the whole list,
 * chosen and unchosen entries alike, to the listener and dismisses. setLabelBeanList uses the
 * adapter created in onCreate, so it must be called after onCreate.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.adapter.PrintLogisticsHandoverOrderAdapter;
import df.jky.pda.common.bean.PrintLabelBean;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.util.ContextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印物流交接单弹窗
 */
public class PrintLogisticsHandoverOrderDialog extends BaseDialog {

    private final Activity activity;
    private List<PrintLabelBean> labelBeanList;
    private PrintLogisticsHandoverOrderAdapter labelAdapter;
    private OnSubmitListener mSubmitListener;
    private CheckBox cbLabel;
    private TextView tvTitle;

    public PrintLogisticsHandoverOrderDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_print_label, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        labelBeanList = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);

        cbLabel = findViewById(R.id.cbLabel);
        tvTitle = findViewById(R.id.tv_title);

        tvCancel.setOnClickListener(v -> dismiss());
        // An empty list counts as nothing chosen. In that case the toast is shown and the dialog
        // stays open. The listener runs before dismiss.
        tvSubmit.setOnClickListener(v -> {
            boolean isNotChooseAll = true;
            for (PrintLabelBean bean : labelBeanList) {
                if (bean.isChoose()) {
                    isNotChooseAll = false;
                    break;
                }
            }
            if (isNotChooseAll) {
                ToastUtil.toastFail(ContextHelper.getString(R.string.dialog_select_at_least_one));
                return;
            }
            mSubmitListener.onSubmit(labelBeanList);
            dismiss();
        });
        // The checkbox only triggers an adapter refresh; this class stores no state from it.
        cbLabel.setOnCheckedChangeListener((buttonView, isChecked) -> labelAdapter.notifyDataSetChanged());
        labelAdapter = new PrintLogisticsHandoverOrderAdapter(labelBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(labelAdapter);
    }

    /**
     * The same list goes to both the field and the adapter. The submit check therefore reads
     * isChoose from the instance the rows display.
     */
    public void setLabelBeanList(List<PrintLabelBean> labelBeanList) {
        this.labelBeanList = labelBeanList;
        labelAdapter.setNewData(labelBeanList);
    }

    public void setSubmitListener(OnSubmitListener onSubmitListener) {
        this.mSubmitListener = onSubmitListener;
    }

    /**
     * 提交接口
     */
    public interface OnSubmitListener {
        void onSubmit(List<PrintLabelBean> list);
    }
}
