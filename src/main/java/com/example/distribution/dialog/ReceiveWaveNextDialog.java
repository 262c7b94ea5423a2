/*
 * Shows a list of wave tasks and passes the tapped task to the caller's callback before
 * dismissing. initData may come before or after onCreate: the data field is handed to the adapter
 * when onCreate builds it, and an adapter that already exists gets the new list directly. The tap
 * handler calls the callback without a check, so setOnItemClickCallBack must be called before any
 * row can be tapped.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.ReceiveWaveNextAdapter;
import com.example.distribution.bean.wavetask.WaveTaskBean;

import df.jky.pda.base.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class ReceiveWaveNextDialog extends BaseDialog {
    private final Activity activity;
    private RecyclerView recycleView;
    private ReceiveWaveNextAdapter adapter;
    /**
     * Starts as an empty list so the adapter built in onCreate gets a non-null list even if
     * initData was never called.
     */
    private List<WaveTaskBean> data = new ArrayList<>();
    private OnItemClickCallBack onItemClickCallBack;

    public interface OnItemClickCallBack {
        void onItemClick(WaveTaskBean bean);
    }

    public ReceiveWaveNextDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_receive_wave_next, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        adapter = new ReceiveWaveNextAdapter(data);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads from this dialog's data field, which initData keeps the same as the adapter's
            // list.
            onItemClickCallBack.onItemClick(data.get(position));
            dismiss();
        });
    }

    public void initData(List<WaveTaskBean> data) {
        this.data = data;
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }
}
