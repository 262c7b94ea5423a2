/*
 * Dialog listing update notes, one string per row. onCreate builds an empty adapter over a
 * scrolling list using the app_item_update_text row layout. setTitle later supplies the rows, and
 * the submit button dismisses the dialog.
 */
package df.jky.pda.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.R;
import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialog extends BaseDialog {
    private final Activity activity;
    /**
     * Assigned only in onCreate, so setTitle works only after onCreate has run.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    public UpdateDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * create dialog
     */
    protected void onCreate() {
        //set view
        setContentView(R.layout.app_dialog_update, -2, -2);
        // Centers the dialog on screen.
        setGravity(Gravity.CENTER);
        MaxHeightRecyclerView recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recyclerView);
        Button submit = (Button) findViewById(R.id.submit);
        //add listener
        submit.setOnClickListener(v -> dismiss());
        // The list starts empty; rows appear only once setTitle is called.
        ArrayList<String> mData = new ArrayList<>();
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.app_item_update_text, mData) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                // tv_context is the root text view of app_item_update_text, so each row just shows
                // its string.
                helper.setText(R.id.tv_context, item);
            }

        };
        // The layout manager uses the stored activity as its context and stacks rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Despite the name, this replaces the adapter's rows with updateList instead of setting a
     * title.
     */
    public void setTitle(List<String> updateList) {
        //set data

        adapter.setNewData(updateList);
    }
}
