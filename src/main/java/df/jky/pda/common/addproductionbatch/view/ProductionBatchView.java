/*
 * Getters for the production batch page's add button, submit button, batch list and content
 * container.
 */
package df.jky.pda.common.addproductionbatch.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;

/**
  * 页面描述：生产批号
  */
public interface ProductionBatchView extends AppBaseView {

    TextView getBtnAddBatch();

    AppCompatButton getBtnSubmit();

    RecyclerView getRecyclerView();

    LinearLayout getLlContentView();
}
