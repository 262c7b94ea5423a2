/*
 * Shows four check boxes for choosing how failed QC goods are handled, letting at most one be
 * checked and mapping that choice to int codes 0 to 4. The same tap rule runs on every box: the
 * CheckBox toggles, the others are cleared if it is now checked, and getResult goes to the
 * optional listener. Unlike QcResultView, it reads no XML attributes and all four boxes stay
 * visible. setResult lets code set the choice silently, without any callback.
 */
package jky.df.pda.goodslocation.mrp_material_qc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import jky.df.pda.goodslocation.R;

/**
 * 不合格处理方案展示View
 */
public class QcUnPassProcessView extends FrameLayout {

    /**
     * Codes shared by getResult, setResult and the listener; 0 means nothing is chosen.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_CONCESSION_RECEIVE = 1;
    public static final int RESULT_SELECT_IN_ALL = 2;
    public static final int RESULT_RETURN_ALL = 3;
    public static final int RESULT_REVIEW_DEFECTIVE_PRODUCTS = 4;

    private CheckBox concessionReceive;
    private CheckBox selectInAll;
    private CheckBox returnAll;
    private CheckBox reviewDefectiveProducts;
    private OnCheckChangeListener onCheckChangeListener;


    /**
     * Every constructor ignores the attributes apart from passing them to the superclass and then
     * inflates the same layout.
     */
    public QcUnPassProcessView(Context context) {
        super(context);
        init(context);
    }

    public QcUnPassProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QcUnPassProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Finds all four boxes before wiring any listener, because each handler touches the other
     * three.
     */
    private void init(Context context) {
        inflate(context, R.layout.location_widget_qc_process, this);
        concessionReceive = findViewById(R.id.concessionReceive);
        selectInAll = findViewById(R.id.selectInAll);
        returnAll = findViewById(R.id.returnAll);
        reviewDefectiveProducts = findViewById(R.id.reviewDefectiveProducts);
        // Runs after the box toggles; checking concessionReceive clears the other three and
        // reports 1, while unchecking it reports 0.
        concessionReceive.setOnClickListener(view -> {
                    if (concessionReceive.isChecked()) {
                        selectInAll.setChecked(false);
                        returnAll.setChecked(false);
                        reviewDefectiveProducts.setChecked(false);
                    }
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(getResult());
                    }
                }
        );
        // Checking selectInAll clears the other three and reports 2.
        selectInAll.setOnClickListener(view -> {
                    if (selectInAll.isChecked()) {
                        concessionReceive.setChecked(false);
                        returnAll.setChecked(false);
                        reviewDefectiveProducts.setChecked(false);
                    }
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(getResult());
                    }
                }
        );
        // Checking returnAll clears the other three and reports 3.
        returnAll.setOnClickListener(view -> {
                    if (returnAll.isChecked()) {
                        concessionReceive.setChecked(false);
                        selectInAll.setChecked(false);
                        reviewDefectiveProducts.setChecked(false);
                    }
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(getResult());
                    }
                }
        );
        // Checking reviewDefectiveProducts clears the other three and reports 4; each handler
        // repeats the same exclusivity step for its own box.
        reviewDefectiveProducts.setOnClickListener(view -> {
                    if (reviewDefectiveProducts.isChecked()) {
                        concessionReceive.setChecked(false);
                        selectInAll.setChecked(false);
                        returnAll.setChecked(false);
                    }
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(getResult());
                    }
                }
        );
    }

    /**
     * May be set or replaced at any time; handlers read the field on each tap, and null just means
     * no report.
     */
    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Returns the code of the first checked box in this order; because of the exclusivity rule, at
     * most one can be checked.
     */
    public int getResult() {
        if (concessionReceive.isChecked()) {
            return RESULT_CONCESSION_RECEIVE;
        } else if (selectInAll.isChecked()) {
            return RESULT_SELECT_IN_ALL;
        } else if (returnAll.isChecked()) {
            return RESULT_RETURN_ALL;
        } else if (reviewDefectiveProducts.isChecked()) {
            return RESULT_REVIEW_DEFECTIVE_PRODUCTS;
        }
        return RESULT_NONE;
    }

    /**
     * Unchecks everything and then checks the box for the given code; 0 or any unknown value
     * leaves all four unchecked, and the listener is not notified.
     */
    public void setResult(final int result) {
        concessionReceive.setChecked(false);
        selectInAll.setChecked(false);
        returnAll.setChecked(false);
        reviewDefectiveProducts.setChecked(false);
        switch (result) {
            case RESULT_CONCESSION_RECEIVE:
                concessionReceive.setChecked(true);
                break;
            case RESULT_SELECT_IN_ALL:
                selectInAll.setChecked(true);
                break;
            case RESULT_RETURN_ALL:
                returnAll.setChecked(true);
                break;
            case RESULT_REVIEW_DEFECTIVE_PRODUCTS:
                reviewDefectiveProducts.setChecked(true);
                break;
        }
    }

    /**
     * Receives the new RESULT_ code after each user tap on any of the four boxes.
     */
    public interface OnCheckChangeListener {
        void onCheckChange(final int result);
    }
}
