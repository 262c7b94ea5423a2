/*
 * Shows a list of label print entries in a RecyclerView and lets the user edit each row's print
 * count, start number or end number. Each edit goes through DialogUtil.setCount and is written
 * back into the bean. A checkbox switches between sn mode and normal mode. The mode is kept in
 * isSnMode, which the adapter, the title and the submit logic all read. On submit, each bean is
 * rewritten so its count and number range agree with the chosen mode, and the same list is handed
 * to the submit listener. onCreate builds the adapter, so setLabelBeanList has to be called after
 * it.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.adapter.PrintLabelAdapter;
import df.jky.pda.common.bean.PrintLabelBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 打印标签弹窗
 */
public class PrintLabelDialog extends BaseDialog {

    private final Activity activity;
    private PrintLabelAdapter labelAdapter;
    /**
     * Starts as an empty list in onCreate and is replaced by setLabelBeanList. The adapter is
     * given this same instance, so the positions in item-click callbacks index into it directly.
     */
    private List<PrintLabelBean> labelBeanList;
    private OnSubmitListener mSubmitListener;
    private CheckBox cbLabel;
    private TextView tvTitle;
    /**
     * Starts false in onCreate. It is read when the adapter is built, when the checkbox changes
     * and when the user submits.
     */
    private AtomicBoolean isSnMode;// 是否是sn出标，true：sn出标，false：普通出标

    public PrintLabelDialog(Activity activity) {
        super(activity);
        this.activity = activity;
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
        isSnMode = new AtomicBoolean(false);
        // The dialog is dismissed first, then the beans are rewritten in place. In sn mode the
        // count comes from the inclusive range, so start 5 and end 12 give a count of 8. In normal
        // mode the range becomes 1..count, so a count of 3 gives start 1 and end 3.
        tvSubmit.setOnClickListener(v -> {
            dismiss();
            // 按sn出标时由起止号算出打印数量，否则按打印数量从1开始编号
            if (isSnMode.get()) {
                for (PrintLabelBean bean : labelBeanList) {
                    bean.setPrintCount(bean.getEndNumber() - bean.getStartNumber() + 1);
                }
            } else {
                for (PrintLabelBean bean : labelBeanList) {
                    bean.setStartNumber(1);
                    bean.setEndNumber(bean.getPrintCount());
                }
            }
            mSubmitListener.onSubmit(labelBeanList);
        });
        // A toggle updates the mode, the title and the adapter. The adapter refresh uses an
        // overload that passes the new mode, so the rows can change what they show.
        cbLabel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isSnMode.set(isChecked);
            setTitleText();
            labelAdapter.notifyDataSetChanged(isSnMode.get());
        });
        // The adapter is built over the empty list and in normal mode. Later data arrives through
        // setNewData in setLabelBeanList.
        labelAdapter = new PrintLabelAdapter(labelBeanList, isSnMode.get());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            PrintLabelBean bean = labelBeanList.get(position);
            if (view1.getId() == R.id.tvCount) {
                // The current count is passed with the bounds 1000 and 1 and two tip messages. The
                // Double the callback returns is cut to an int before it is stored.
                DialogUtil.setCount(activity, Double.valueOf(bean.getPrintCount()), 1000D, 1D,
                        activity.getString(R.string.dialog_print_label_less_tip),
                        activity.getString(R.string.dialog_print_label_large_tip), count -> {
                            bean.setPrintCount(count.intValue());
                            labelAdapter.notifyDataSetChanged();
                        });

            } else if (view1.getId() == R.id.tvStartCount) {
                DialogUtil.setCount(activity, Double.valueOf(bean.getStartNumber()), 1000D, 1D,
                        activity.getString(R.string.dialog_print_label_less_tip),
                        activity.getString(R.string.dialog_print_label_large_tip), count -> {
                            // A new start is refused only when an end is already set (greater than
                            // 0) and the start would exceed it. With end 10, a start of 11 is
                            // refused, while a start of 10 is accepted.
                            if (bean.getEndNumber() > 0 && count > bean.getEndNumber()) {
                                ToastUtil.toastFail(R.string.dialog_start_num_cannot_large_end_num);
                                return;
                            }
                            bean.setStartNumber(count.intValue());
                            labelAdapter.notifyDataSetChanged();
                        });
            } else if (view1.getId() == R.id.tvEndCount) {
                DialogUtil.setCount(activity, Double.valueOf(bean.getEndNumber()), 1000D, 1D,
                        activity.getString(R.string.dialog_print_label_less_tip),
                        activity.getString(R.string.dialog_print_label_large_tip), count -> {
                            // A new end below a set start is refused, but an equal end is allowed.
                            // Start 5 with end 5 gives a count of 1 in sn mode.
                            if (bean.getStartNumber() > 0 && count < bean.getStartNumber()) {
                                ToastUtil.toastFail(R.string.dialog_end_num_cannot_large_equal_start_num);
                                return;
                            }
                            bean.setEndNumber(count.intValue());
                            labelAdapter.notifyDataSetChanged();
                        });
            }
        });
    }

    /**
     * Does nothing when the list is empty. The checkbox is shown and the title is set only when
     * the first entry's function name equals the fixed literal. Otherwise the checkbox visibility
     * and the title are left as they are.
     */
    private void setTitleText() {
        if (CollectionUtil.isEmpty(labelBeanList)) {
            return;
        }
        if ("\u9a8c\u8d27".equals(labelBeanList.get(0).getFunctionName())) {
            cbLabel.setVisibility(View.VISIBLE);
            if (isSnMode.get()) {
                tvTitle.setText(activity.getString(R.string.dialog_printtag_mode_index));
            } else {
                tvTitle.setText(activity.getString(R.string.dialog_printtag_mode_normal));
            }
        }
    }

    /**
     * Fills zero fields before display. An end of 0 becomes the print count and a start of 0
     * becomes 1, so count 4 with start 0 and end 0 becomes the range 1..4. Fields that are already
     * non-zero are kept.
     */
    public void setLabelBeanList(List<PrintLabelBean> labelBeanList) {
        this.labelBeanList = labelBeanList;
        for (PrintLabelBean bean : labelBeanList) {
            if (0 == bean.getEndNumber()) {
                bean.setEndNumber(bean.getPrintCount());
            }
            if (0 == bean.getStartNumber()) {
                bean.setStartNumber(1);
            }
        }
        labelAdapter.setNewData(labelBeanList);
        setTitleText();
    }

    public void setSubmitListener(OnSubmitListener onSubmitListener) {
        this.mSubmitListener = onSubmitListener;
    }

    /**
     * 提交接口
     */
    public interface OnSubmitListener {
        /**
         * Receives the dialog's own list after the mode rewrite on submit, not a copy made here.
         */
        void onSubmit(List<PrintLabelBean> list);
    }
}
