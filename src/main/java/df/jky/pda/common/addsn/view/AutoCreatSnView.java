/*
 * Accessors a presenter uses to read the auto-create serial inputs (count, prefix, date format,
 * joiner, length), the two code segment labels and the save button.
 */
package df.jky.pda.common.addsn.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import df.jky.pda.router.base.AppBaseView;

public interface AutoCreatSnView extends AppBaseView {
    EditText getEtSnNumber();

    EditText getEtPrefix();

    TextView getTvDateFormat();

    EditText getEtJoiner();

    EditText getEtSerialNumberLength();

    TextView getTvCodeSegment1();

    TextView getTvCodeSegment2();

    Button getBtnSave();
}
