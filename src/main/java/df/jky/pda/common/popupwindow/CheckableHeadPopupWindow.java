/*
 * Popup of items, each with a checkbox whose taps change the item's check state directly. When the
 * popup closes, the checked items are collected in list order and handed to the result listener.
 * The caller therefore reads the choice on dismiss rather than on each tap.
 */
package df.jky.pda.common.popupwindow;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.ICheckableHeadPopup;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CheckableHeadPopupWindow<T extends ICheckableHeadPopup> extends BasePopupWindow<T> {
    private OnCheckResultListener<T> mOnCheckResultListener;

    public CheckableHeadPopupWindow(final List<T> list) {
        super(list);
        setWidth(200);
        setOnDismissListener(() -> {
            if (mOnCheckResultListener != null) {
                // Builds a new list on each dismiss; when nothing is checked, the listener gets an
                // empty list, not null.
                List<T> resultList = new ArrayList<>();
                for (T t : list) {
                    if (t.isCheck()) {
                        resultList.add(t);
                    }
                }
                mOnCheckResultListener.onResult(resultList);
            }
        });
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getAdapter(List<T> list) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_checkable_head_popupwindow, list) {
            @Override
            protected void convert(BaseViewHolder helper, final T item) {
                TextView tvContext = helper.getView(R.id.tv_context);
                CheckBox checkBox = helper.getView(R.id.checkbox);
                tvContext.setText(item.getName());
                checkBox.setChecked(item.isCheck());
                // Listeners are set again on every bind because views are recycled, so each one
                // refers to the item currently shown.
                checkBox.setOnClickListener(v -> item.setCheck(checkBox.isChecked()));
                // Tapping the label clicks the checkbox, which toggles it and runs the listener
                // above.
                tvContext.setOnClickListener(v -> checkBox.performClick());
            }
        };
    }

    public void setOnCheckResultListener(OnCheckResultListener<T> onCheckResultListener) {
        mOnCheckResultListener = onCheckResultListener;
    }

    public interface OnCheckResultListener<T> {
        void onResult(List<T> list);
    }
}
