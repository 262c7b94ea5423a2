/*
 * Declares the store-selection screen parts reachable through AppBaseView: a RecyclerView list, a
 * selection TextView, a warehouse-name EditText, a confirm Button and a SwipeRefreshLayout for
 * pull-to-refresh.
 */
package df.jky.pda.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import df.jky.pda.router.base.AppBaseView;

public interface SelectStoreView extends AppBaseView {
    RecyclerView getMenuList();
    TextView getSelectView();
    EditText getWarehouseNameEditView();
    Button getSureButton();
    SwipeRefreshLayout getRefreshView();
}
