/*
 * Edits the split settings for an inventory count order: four on/off toggles and three numeric
 * limits. The settings are loaded once from SplitPdSetUtil.getConfig into mSetBean. Toggle changes
 * write straight into that bean, and each count label opens a count dialog whose confirm updates
 * both the label and the bean. Cancel dismisses without saving. Split saves the bean and passes a
 * copy to the listener but leaves the dialog open, so the listener receives the dialog in order to
 * close it.
 */
package df.jky.pda.dialog.inventory;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.dialog.SetCountDialog;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.inventory.bean.SplitPdSetBean;
import df.jky.pda.dialog.inventory.util.SplitPdSetUtil;
import df.jky.pda.router.util.NumberUtil;

/**
 * 编辑 拆分盘点单的拆单设置
 */
public class SplitPdOrderSetDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Called without a null check when Split is tapped, so it must be non-null.
     */
    private final OnSplitSetListener mOnSplitSetListener;

    /**
     * The working settings, changed in place by the toggles and the count dialogs until Split
     * saves them.
     */
    private final SplitPdSetBean mSetBean;

    private TextView positionCount, goodsCount, goodsKindCount, tvCancel, tvSplit;

    public SplitPdOrderSetDialog(Activity activity, OnSplitSetListener splitSetListener) {
        super(activity);
        mOnSplitSetListener = splitSetListener;
        mSetBean = SplitPdSetUtil.getConfig();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_split_pd_order_set, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    private void initView() {
        ToggleButton area = findViewById(R.id.area);
        ToggleButton channel = findViewById(R.id.channel);
        ToggleButton shelves = findViewById(R.id.shelves);
        ToggleButton positionType = findViewById(R.id.positionType);
        positionCount = findViewById(R.id.positionCount);
        goodsCount = findViewById(R.id.goodsCount);
        goodsKindCount = findViewById(R.id.goodsKindCount);
        tvCancel = findViewById(R.id.tvCancel);
        tvSplit = findViewById(R.id.tvSplit);

        // Each toggle is set to its saved state before any change listener is attached, so this
        // initial setup does not write back into the bean.
        if (mSetBean.isAreaChecked()) {
            area.setToggleOn();
        } else {
            area.setToggleOff();
        }

        if (mSetBean.isChannelChecked()) {
            channel.setToggleOn();
        } else {
            channel.setToggleOff();
        }

        if (mSetBean.isShelvesChecked()) {
            shelves.setToggleOn();
        } else {
            shelves.setToggleOff();
        }

        if (mSetBean.isPositionTypeChecked()) {
            positionType.setToggleOn();
        } else {
            positionType.setToggleOff();
        }

        // These labels also serve as the starting value of each count dialog, because setCount
        // parses the label's text.
        positionCount.setText(String.valueOf(mSetBean.getPositionCount()));
        goodsCount.setText(String.valueOf(mSetBean.getGoodsCount()));
        goodsKindCount.setText(String.valueOf(mSetBean.getGoodsKindCount()));

        area.setOnToggleChanged(mSetBean::setAreaChecked);
        channel.setOnToggleChanged(mSetBean::setChannelChecked);
        shelves.setOnToggleChanged(mSetBean::setShelvesChecked);
        positionType.setOnToggleChanged(mSetBean::setPositionTypeChecked);

        positionCount.setOnClickListener(this);
        goodsCount.setOnClickListener(this);
        goodsKindCount.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSplit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == positionCount) {
            // Position count is bounded to 1..4999. intValue drops any fraction, so a confirmed
            // 12.7 is shown and stored as 12.
            setCount(positionCount, 4999, 1, count -> {
                int intCount = count.intValue();
                positionCount.setText(String.valueOf(intCount));
                mSetBean.setPositionCount(intCount);
            });
        } else if (v == goodsCount) {
            // Goods count uses the same lower bound of 1 but a much larger upper bound of 9999999.
            setCount(goodsCount, 9999999, 1, count -> {
                int intCount = count.intValue();
                goodsCount.setText(String.valueOf(intCount));
                mSetBean.setGoodsCount(intCount);
            });
        } else if (v == goodsKindCount) {
            setCount(goodsKindCount, 4999, 1, count -> {
                int intCount = count.intValue();
                goodsKindCount.setText(String.valueOf(intCount));
                mSetBean.setGoodsKindCount(intCount);
            });
        } else if (v == tvCancel) {
            dismiss();
        } else if (v == tvSplit) {
            // The settings are saved before the listener runs, so they are stored even if the
            // listener throws. The listener gets mSetBean.copy() rather than the working object
            // itself.
            SplitPdSetUtil.saveConfig(mSetBean);
            mOnSplitSetListener.onSplitSet(this, mSetBean.copy());
        }
    }

    /**
     * initCount comes from the label text. Because the double bounds are concatenated with "", the
     * tips show them as "1.0" and "4999.0".
     */
    private void setCount(final TextView textView, final double maxCount, final double minCount, final SetCountDialog.OnButtonClickListener onButtonClickListener) {

        double initCount = NumberUtil.parseDouble(textView.getText() + "");
        String lessTip = String.format(getContext().getString(R.string.dialog_less_tip_format), minCount + "");
        String largeTip = String.format(getContext().getString(R.string.dialog_large_tip_format), maxCount + "");

        DialogUtil.setCount(getContext(), initCount, maxCount, minCount, lessTip, largeTip, onButtonClickListener);

    }

    /**
     * Invoked only from the Split button, with this dialog and the copied settings.
     */
    public interface OnSplitSetListener {

        void onSplitSet(Dialog dialog, SplitPdSetBean mSetBean);

    }

}
