/*
 * Lets the user choose how an out-of-stock item is handled: mark only, mark and move to wait-pick,
 * or mark and move to single-pick. The choice is reported through OnSubmitClickListener as one of
 * the three type strings. Which options are shown, and whether the report-register button appears,
 * depends on the combine-pick flags, the cached member name and the accurate-store setting, all
 * read from DFCacheHelper. The last submitted choice is saved under MARK_OUT_KEY and checked again
 * by default the next time the dialog opens.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.StringDef;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.router.storage.DFCacheHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择缺货的操作类型对话框
 */
public class MarkOutOfStockDialog extends BaseDialog {

    /**
     * Preference key that stores the last submitted type string.
     */
    private static final String MARK_OUT_KEY = "mark_out_key";

    /**
     * 只标记缺货
     */
    public static final String TYPE_MARK_ONLY                   = "markOnly";
    /**
     * 标记并移入待拣
     */
    public static final String TYPE_MARK_AND_MOVE_TO_WAIT_PICK = "markAndMoveToWaitPick";
    /**
     * 标记并移入单拣
     */
    public static final String TYPE_MARK_AND_MOVE_TO_SINGLE_PICK = "markAndMoveToSinglePick";

    private final OnSubmitClickListener listener;
    private final OnRepRegisterClickListener registerClickListener;
    /**
     * True when marking stock out during combined picking, which hides the single-pick option. The
     * two shorter constructors pass false for both combine flags.
     */
    private final boolean combinePickMarkOut;
    //合并拣货生成波次
    private final boolean combinePickTypeWave;

    public interface OnSubmitClickListener {
        void onSubmit(@MarkOutType String type);
    }

    public interface OnRepRegisterClickListener {
        void onRepRegister();
    }

    /**
     * Source-retention marker that limits annotated strings to the three TYPE_ constants for lint
     * checks; it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_MARK_ONLY, TYPE_MARK_AND_MOVE_TO_WAIT_PICK, TYPE_MARK_AND_MOVE_TO_SINGLE_PICK})
    @interface MarkOutType {
    }

    public MarkOutOfStockDialog(final Activity activity, final OnSubmitClickListener listener) {
        this(activity, listener, null);
    }

    /**
     * Without a register listener, tapping report-register does nothing.
     */
    public MarkOutOfStockDialog(final Activity activity, OnSubmitClickListener listener, final OnRepRegisterClickListener registerClickListener) {
        this(activity, false, false, listener, registerClickListener);
    }

    public MarkOutOfStockDialog(final Activity activity, final boolean combinePickMarkOut, final boolean combinePickTypeWave, final OnSubmitClickListener listener, final OnRepRegisterClickListener registerClickListener) {
        super(activity);
        this.combinePickMarkOut = combinePickMarkOut;
        this.combinePickTypeWave = combinePickTypeWave;
        this.listener = listener;
        this.registerClickListener = registerClickListener;
        // init reads the flags and listeners, so it must run after they are assigned. It looks up
        // views from the layout that onCreate installs.
        init();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_mark_out_of_stock);
        setGravity(Gravity.CENTER);
    }

    private void init() {
        TextView btnRepRegister = findViewById(R.id.tvRepRegister);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        TextView btnSubmit = findViewById(R.id.tv_submit);

        final RadioButton markAndTransfer = findViewById(R.id.markAndWeedOut);
        final RadioButton markAndMoveToSinglePick = findViewById(R.id.markAndMoveToSinglePick);
        final RadioButton onlyMark = findViewById(R.id.onlyMark);

        // In combine mode single-pick is always hidden. If the mode is also wave, wait-pick is
        // hidden too, which leaves mark-only as the sole option. The register button is shown only
        // for an accurate store.
        if (combinePickMarkOut) {
            //合并拣货标记缺货 没有移入单拣
            markAndMoveToSinglePick.setVisibility(View.GONE);
            if (combinePickTypeWave) {
                //移入待拣
                markAndTransfer.setVisibility(View.GONE);
            }
            if (DFCacheHelper.isStoreAccurate()) {
                //精确通道展示报告登记
                btnRepRegister.setVisibility(View.VISIBLE);
            } else {
                btnRepRegister.setVisibility(View.GONE);
            }
            onlyMark.setText("仅标记缺货");
        } else {
            // 仅对以下会员账号开放报告登记
            List<String> memberLists = new ArrayList<>(Arrays.asList("667788", "jackyun_dev", "420001", "450001", "440001", "666666", "jackyun"));
            // Outside combine mode the register button is shown only when the member is in the
            // list and the store is accurate. Otherwise its visibility stays as the layout defines
            // it.
            if (memberLists.contains(DFCacheHelper.getMemberName()) && DFCacheHelper.isStoreAccurate()) {
                btnRepRegister.setVisibility(View.VISIBLE);
            }
            // For this member both move options are hidden, which matches the forced mark-only
            // default below.
            if ("667788".equals(DFCacheHelper.getMemberName())) {
                markAndTransfer.setVisibility(View.GONE);
                markAndMoveToSinglePick.setVisibility(View.GONE);
            }
        }

        // A wave combine or the restricted member forces mark-only, since it is the only visible
        // option. Otherwise the saved choice is used, defaulting to wait-pick; in combine mode a
        // saved single-pick falls back to wait-pick. An unknown saved value checks nothing.
        @MarkOutType String type = ((combinePickMarkOut && combinePickTypeWave)
                || (!combinePickMarkOut && "667788".equals(DFCacheHelper.getMemberName()))) ? TYPE_MARK_ONLY :
                DFCacheHelper.getString(MARK_OUT_KEY, TYPE_MARK_AND_MOVE_TO_WAIT_PICK);
        // Example: in combine mode without wave, a saved single-pick value is changed to wait-pick
        // here, because the single-pick radio is hidden in that mode.
        if (combinePickMarkOut && TYPE_MARK_AND_MOVE_TO_SINGLE_PICK.equals(type)) {
            type = TYPE_MARK_AND_MOVE_TO_WAIT_PICK;
        }
        switch (type) {
            case TYPE_MARK_AND_MOVE_TO_WAIT_PICK:
                markAndTransfer.setChecked(true);
                break;
            case TYPE_MARK_AND_MOVE_TO_SINGLE_PICK:
                markAndMoveToSinglePick.setChecked(true);
                break;
            case TYPE_MARK_ONLY:
                onlyMark.setChecked(true);
                break;
        }

        btnCancel.setOnClickListener(v -> dismiss());
        // Dismisses first, then saves the checked type so it is checked by default next time, then
        // calls the submit listener. If no radio is checked, nothing is saved or reported.
        btnSubmit.setOnClickListener(v -> {
            dismiss();
            @MarkOutType String select;
            if (markAndTransfer.isChecked()) {
                select = TYPE_MARK_AND_MOVE_TO_WAIT_PICK;
                DFCacheHelper.setPrefString(MARK_OUT_KEY, select);
                listener.onSubmit(select);
            } else if (markAndMoveToSinglePick.isChecked()) {
                select = TYPE_MARK_AND_MOVE_TO_SINGLE_PICK;
                DFCacheHelper.setPrefString(MARK_OUT_KEY, select);
                listener.onSubmit(select);
            } else if (onlyMark.isChecked()) {
                select = TYPE_MARK_ONLY;
                DFCacheHelper.setPrefString(MARK_OUT_KEY, select);
                listener.onSubmit(select);
            }
        });

        // The register listener is optional because the two-argument constructor passes null.
        btnRepRegister.setOnClickListener(view -> {
            if (registerClickListener != null)
                registerClickListener.onRepRegister();
        });
    }

}
