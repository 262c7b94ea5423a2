/*
 * Main screen contract for outbound checking: a RecyclerView of lines, a scan field, weight and
 * packing controls, note and reminder rows, a progress bar and several show/hide layouts. Most
 * members return widgets; setOrderNo, getOrderNo and setCheckedCount instead carry the current
 * order number and checked count as strings, whose storage is up to the implementer.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface OutStoreCheckView extends AppBaseView {
    RecyclerView getList();
    TextView getInspectionedCountView();
    Button getBtnConfirm();
    EditText getViewPackageWeight();
    ScanEditText getScanEdit();
    TextView getWeightUnitView();
    Button getBtAddPack();

    View getButtonLayout();
    Button getBtHangOrder();
    Button getBtTakeOrders();
    TextView getMaterials();
    LinearLayout getLayoutMaterials();
    /**
     * The order number is passed as a String in both directions, so callers comparing it against
     * scanned input should compare strings.
     */
    void setOrderNo(String orderNo);
    String getOrderNo();
    TextView getCustomerNoteView();
    LinearLayout getLayoutCustomerNote();
    TextView getCustomerServiceNotesView();
    LinearLayout getLayoutCustomerServiceNotes();

    TextView getAdditionalNotesView();
    LinearLayout getLayoutAdditionalNotes();

    TextView getOrderTag();
    TextView getTextViewPicker();
    /**
     * Two separate ImageViews, a show icon and a hide icon, sit next to getLayoutAssistInfo;
     * whoever switches the panel's visibility has to update both icons.
     */
    ImageView getAssistInfoShowView();
    ImageView getAssistInfoHideView();
    LinearLayout getLayoutAssistInfo();
    LinearLayout getLayoutPicker();
    LinearLayout getLayoutRegistPicker();
    LinearLayout getLayoutRegistPacker();
    LinearLayout getLayoutWeight();
    /**
     * ProductProgressBar is a widget from df.jky.pda.common rather than Android's ProgressBar;
     * getLayoutProgress returns its container.
     */
    ProductProgressBar getPbProgress();
    LinearLayout getLayoutProgress();
    TextView getRegistPickerView();
    TextView getRegistPackerView();

    TextView getInspectionedCountClearView();
    LinearLayout getLayoutInspectionedCount();
    /**
     * Takes the count as a String, so formatting the number is left to the caller.
     */
    void setCheckedCount(String count);

    TextView getCollectionPositionView();
    LinearLayout getLayoutCollectionPosition();

    TextView getSpecialReminderView();
    LinearLayout getLayoutSpecialReminder();


    RecyclerView getOrderMarkList();
    LinearLayout getLayoutOrderMark();
    View getPendingOrderLayout();
}
