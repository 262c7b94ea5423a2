/*
 * Collects a parcel's length, width, height, volume and weight in a dialog that can hide the
 * volume or weight rows, and hands the raw field texts back through InputResultListener on submit.
 * The constructor fills the fields from an optional default bean, then attaches one
 * ValidateNumWatcher per field. Each watcher keeps its value between 0 and 99999999 with at most
 * two decimals. The three dimension watchers also recompute the volume field whenever one of them
 * changes. Cancel closes the dialog without calling the listener.
 */
package com.example.distribution.boxing.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.bean.InputVolumeWeightResultBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.util.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 录入长宽高，体积和重量
 */
public class InputVolumeWeightDialog extends BaseDialog {
    private EditText longEt;
    private EditText widthEt;
    private EditText heightEt;
    private EditText volumeEt;
    /**
     * These only choose whether the volume and weight rows are shown; fields in hidden rows are
     * still read on submit.
     */
    private final boolean recordVolume, recordWeight;
    private final InputResultListener listener;

    /**
     * The dialog cannot be closed by back press or an outside touch, only by its two buttons.
     * initData runs here and looks up views, so the content view from onCreate must already be set
     * by this point.
     */
    public InputVolumeWeightDialog(Activity activity,boolean recordVolume,boolean recordWeight, InputVolumeWeightResultBean defaultVal, InputResultListener listener) {
        super(activity);
        this.recordVolume = recordVolume;
        this.recordWeight = recordWeight;
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initData(defaultVal);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_input_volume_weight);
        setGravity(Gravity.CENTER);
    }

    private void initData(InputVolumeWeightResultBean defaultVal) {
        findViewById(R.id.volumeLayout).setVisibility(recordVolume ? View.VISIBLE : View.GONE);
        findViewById(R.id.weightLayout).setVisibility(recordWeight ? View.VISIBLE : View.GONE);
        longEt = (EditText) findViewById(R.id.longEt);
        widthEt = (EditText) findViewById(R.id.widthEt);
        heightEt = (EditText) findViewById(R.id.heightEt);
        volumeEt = (EditText) findViewById(R.id.volumeEt);
        EditText weightEt = (EditText) findViewById(R.id.weightEt);

        // Defaults are written before any watcher is attached, so they are neither range-checked
        // nor rounded, and a given volume is shown as is rather than recomputed.
        if(defaultVal != null){
            String length = StringUtil.val(defaultVal.getLength());
            longEt.setText(length);
            try {
                longEt.setSelection(length.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            widthEt.setText(StringUtil.val(defaultVal.getWidth()));
            heightEt.setText(StringUtil.val(defaultVal.getHeight()));
            volumeEt.setText(StringUtil.val(defaultVal.getVolume()));
            weightEt.setText(StringUtil.val(defaultVal.getWeight()));
        }
        // Only the three dimension watchers pass true. The volume watcher passes false, so writing
        // a computed volume into its field does not start another computation.
        longEt.addTextChangedListener(new ValidateNumWatcher(longEt,0,99999999.0,2,true));
        widthEt.addTextChangedListener(new ValidateNumWatcher(widthEt,0,99999999.0,2,true));
        heightEt.addTextChangedListener(new ValidateNumWatcher(heightEt,0,99999999.0,2,true));
        volumeEt.addTextChangedListener(new ValidateNumWatcher(volumeEt,0,99999999.0,2,false));
        weightEt.addTextChangedListener(new ValidateNumWatcher(weightEt,0,99999999.0,2,false));

        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        // Submit passes each field's current text unparsed, including fields in hidden rows, then
        // closes the dialog.
        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            InputVolumeWeightResultBean resultBean = new InputVolumeWeightResultBean();
            resultBean.setLength(getVal(longEt));
            resultBean.setWidth(getVal(widthEt));
            resultBean.setHeight(getVal(heightEt));
            resultBean.setVolume(getVal(volumeEt));
            resultBean.setWeight(getVal(weightEt));
            listener.onResult(resultBean);
            dismiss();
        });
    }

    private class ValidateNumWatcher extends TextWatcherImpl {
        private final EditText editText;
        private final double minVal;
        private final double maxVal;
        private final int dotNums;
        private final boolean calVolume;
        public ValidateNumWatcher(EditText editText, double minVal, double maxVal, int dotNums, boolean calVolume) {
            this.editText = editText;
            this.minVal = minVal;
            this.maxVal = maxVal;
            this.dotNums = dotNums;
            this.calVolume = calVolume;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing a field is accepted. For a dimension field it also empties the volume,
            // because onValueSet needs all three dimensions.
            if (TextUtils.isEmpty(s)) {
                onValueSet();
                return;
            }
            String source = s.toString();
            // The fallback of -1 is below the minimum of 0 that every watcher here uses, so it
            // lands in the out-of-range branch.
            double val = NumberUtil.parseDouble(source, -1);
            if(val < minVal || val > maxVal){
                Util.playFail();
                // 数量输入范围不正确。
                PrintUtil.toastMakeText(Util.getString(R.string.dis_input_validate_val) + ":(" + CountUtil.countToStr(minVal) + "~" + CountUtil.countToStr(maxVal) + ")");
                // Removes only the characters this change inserted: the text before start plus the
                // text after start + count. Example: typing a ninth 9 after 99999999 gives start 8
                // and count 1, so the field goes back to 99999999. The setText call re-enters
                // onTextChanged, which validates the shortened text again.
                String tmp = new StringBuilder()
                        .append(start > 0 ? source.subSequence(0, start) : "")
                        .append((count + start) < source.length() ? source.subSequence(start + count, source.length()) : "")
                        .toString();
                setTextAndSelection(editText, tmp);
                return;
            }

            final int what = dotNums;
            if(source.contains(".")){
                String[] arr = source.split("\\.");
                // A single dot with digits on both sides, or a leading dot as in .5, gives two
                // parts. Text like 12. (split drops the trailing empty part) or 1.2.3 does not
                // give two parts, and is accepted as typed.
                if(arr.length != 2){
                    onValueSet();
                    return;
                }
                if (arr[1].length() > what) {
                    // If taking away the count new characters leaves exactly dotNums decimals, one
                    // digit too many was typed, and count characters are cut from the end.
                    // Example: 1.23 plus a typed 4 gives 1.234, and 3 − 1 = 2, so the field
                    // returns to 1.23.
                    if((arr[1].length() - count) == what){
                        Util.playFail();
                        //保留两位小数
                        PrintUtil.toastMakeText(String.format(editText.getContext().getString(R.string.dis_weight_register_keep_two_points),what));
                        String tmp = source.substring(0, source.length() - count);
                        setTextAndSelection(editText, tmp);
                    }else{
                        // Any other overflow, such as pasting 1.236 in one change, is rounded half
                        // up to dotNums places, giving 1.24.
                        BigDecimal bigDecimal = NumberUtil.toBigDecimal(source).setScale(what, RoundingMode.HALF_UP);

                        String tmp = bigDecimal.toString();
                        setTextAndSelection(editText, tmp);
                    }
                }else {
                    onValueSet();
                }
            }else{
                onValueSet();
            }
        }

        private void setTextAndSelection(EditText editText, String tmp) {
            editText.setText(tmp);
            try {
                editText.setSelection(tmp.length());
                onValueSet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Volume is length × width × height rounded half down to two places; for example 2 × 3.5 ×
         * 4 gives 28.00. An empty dimension or a product above maxVal clears the volume instead.
         * Writing volumeEt runs that field's own watcher, which only validates.
         */
        protected void onValueSet(){
            if(!calVolume){
                return;
            }
            String lengthStr = getVal(longEt);
            String widthStr = getVal(widthEt);
            String heightStr = getVal(heightEt);
            if(TextUtils.isEmpty(lengthStr) || TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)){
                volumeEt.setText("");
                return;
            }
            BigDecimal lengthVal = NumberUtil.toBigDecimal(lengthStr);
            BigDecimal widthVal = NumberUtil.toBigDecimal(widthStr);
            BigDecimal heightVal = NumberUtil.toBigDecimal(heightStr);
            BigDecimal res = lengthVal.multiply(widthVal).multiply(heightVal).setScale(2, RoundingMode.HALF_DOWN);
            if(res.compareTo(NumberUtil.toBigDecimal(Double.valueOf(maxVal))) > 0){
                //体积不能超过最大值
                volumeEt.setText("");
                return;
            }
            volumeEt.setText(CountUtil.countToStr(res.doubleValue()));
        }
    }

    /**
     * Returns null only when the field has no editable text; otherwise it returns the text, which
     * may be empty.
     */
    private String getVal(EditText editText){
        Editable text = editText.getEditableText();
        if(text == null){
            return null;
        }
        return text.toString();
    }

    public interface InputResultListener{
        void onResult(InputVolumeWeightResultBean resultBean);
    }
}
