/*
 * Lists the goods culled from a wave pick and waits for the user to acknowledge them. Touching
 * outside the dialog and pressing back both fail to close it, so the submit button is the only way
 * out. Submit closes the dialog and then notifies the listener.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavetask.WaveCullGoodsAdapter;
import com.example.distribution.bean.wave.WavePickCullingBean;

import df.jky.pda.base.dialog.BaseDialog;

import java.util.List;

/**
 * 波次拣货剔除商品弹窗
 */
public class WaveCullGoodsDialog extends BaseDialog {

    /**
     * Called without a null check when submit is tapped, so it must be non-null.
     */
    private final OnSubmitListener mOnSubmitListener;

    public WaveCullGoodsDialog(Activity context, final List<WavePickCullingBean> orderBeans, final OnSubmitListener onSubmitListener) {
        super(context);
        this.mOnSubmitListener = onSubmitListener;
        initView(orderBeans);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_wave_cull_goods, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        // Together with the back-key handling below, this leaves submit as the only action that
        // closes the dialog.
        setCanceledOnTouchOutside(false);
    }

    private void initView(final List<WavePickCullingBean> orderBeans) {
        // The dialog closes before onSubmit runs, so the listener sees it already dismissed.
        findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            dismiss();
            mOnSubmitListener.onSubmit();
        });
        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        WaveCullGoodsAdapter cancelWaveOrderAdapter = new WaveCullGoodsAdapter(orderBeans, getContext());
        recycleView.setAdapter(cancelWaveOrderAdapter);
    }

    // 屏蔽返回键，其余按键不处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }
}
