/*
 * Shows three check boxes for a QC result that act as one choice and maps them to int codes 0 to
 * 3. Each tap first lets the box toggle, then clears the other two if the tapped box is now
 * checked, and reports getResult to the optional listener. Tapping the checked box again clears it
 * and reports RESULT_NONE. The showPart attribute, which defaults to true, hides the middle box,
 * and setResult changes the boxes without calling the listener.
 */
package jky.df.pda.goodslocation.mrp_material_qc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import jky.df.pda.goodslocation.R;

public class QcResultView extends FrameLayout {

    /**
     * Codes returned by getResult and accepted by setResult; 0 means no box is checked.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_QUALIFIED = 1;
    public static final int RESULT_PART_QUALIFIED = 2;
    public static final int RESULT_UNQUALIFIED = 3;

    private CheckBox tvQualified;
    private CheckBox tvPartQualified;
    private CheckBox tvUnQualified;
    /**
     * Taken from the showPart XML attribute; it stays true when the view is built in code with no
     * attributes.
     */
    private boolean showPart = true;
    private OnCheckChangeListener onCheckChangeListener;


    public QcResultView(Context context) {
        super(context);
        init(context, null);
    }

    public QcResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QcResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from every constructor, so the three boxes exist before any other method is called.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read before inflating, and the TypedArray is recycled right after
            // use.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.QcResultView);
            showPart = typedArray.getBoolean(R.styleable.QcResultView_showPart, true);
            typedArray.recycle();
        }
        inflate(context, R.layout.location_widget_qc_result, this);
        tvQualified = findViewById(R.id.tvQualified);
        tvPartQualified = findViewById(R.id.tvPartQualified);
        tvUnQualified = findViewById(R.id.tvUnQualified);
        // The click listener fires after the CheckBox has toggled itself, so isChecked is the new
        // state; for example, tapping an unchecked tvQualified checks it, clears the other two and
        // reports 1.
        tvQualified.setOnClickListener(view -> {
                    if (tvQualified.isChecked()) {
                        tvPartQualified.setChecked(false);
                        tvUnQualified.setChecked(false);
                    }
                    // The listener is optional and may be set at any time, so every handler checks
                    // it for null.
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(getResult());
                    }
                }
        );
        tvPartQualified.setOnClickListener(view -> {
                    if (tvPartQualified.isChecked()) {
                        tvQualified.setChecked(false);
                        tvUnQualified.setChecked(false);
                    }
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(getResult());
                    }
                }
        );
        tvUnQualified.setOnClickListener(view -> {
                    if (tvUnQualified.isChecked()) {
                        tvQualified.setChecked(false);
                        tvPartQualified.setChecked(false);
                    }
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(getResult());
                    }
                }
        );
        // The middle box is only hidden; code 2 still works in setResult, so setResult(2) checks a
        // box the user cannot see.
        if (!showPart) {
            tvPartQualified.setVisibility(View.GONE);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Returns the code of the first checked box in a fixed order; tap handling and setResult keep
     * at most one box checked.
     */
    public int getResult() {
        if (tvQualified.isChecked()) {
            return RESULT_QUALIFIED;
        } else if (tvPartQualified.isChecked()) {
            return RESULT_PART_QUALIFIED;
        } else if (tvUnQualified.isChecked()) {
            return RESULT_UNQUALIFIED;
        }
        return RESULT_NONE;
    }

    /**
     * Clears all three boxes first so that at most one ends up checked; an unknown code such as 5
     * leaves all three unchecked.
     */
    public void setResult(final int result) {
        tvQualified.setChecked(false);
        tvPartQualified.setChecked(false);
        tvUnQualified.setChecked(false);
        switch (result) {
            case RESULT_QUALIFIED:
                tvQualified.setChecked(true);
                break;
            case RESULT_PART_QUALIFIED:
                tvPartQualified.setChecked(true);
                break;
            case RESULT_UNQUALIFIED:
                tvUnQualified.setChecked(true);
                break;
        }
    }

    /**
     * Receives one of the RESULT_ codes after each user tap, including 0 when a tap cleared the
     * only checked box.
     */
    public interface OnCheckChangeListener {
        void onCheckChange(final int result);
    }
}
