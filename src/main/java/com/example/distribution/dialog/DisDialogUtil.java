/*
 * Static entry points that each build one dialog, load its data and show it. Every method first
 * returns when the activity is finishing. The two methods that return their dialog give null in
 * that case, so callers must check for null before use.
 */
package com.example.distribution.dialog;

import android.app.Activity;

import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveLackOrderBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;

import java.util.List;
import java.util.Set;

public class DisDialogUtil {

    /**
     * 显示缺货行号选择弹窗
     *
     * @param activity
     * @param waveDetailList
     */
    public static OutOfStockRowNoDialog showOfStockRowNo(final Activity activity, final List<WaveDetailListBean> waveDetailList, Set<OutOfStockListBean> inventoryOutOfStockList,
                                                         int type,
                                                         OutOfStockRowNoDialog.OnSubmitClickListener onSubmitClickListener) {

        if (activity.isFinishing()) {
            return null;
        }
        // The listener goes in through the constructor. initAdapter then fills the rows and
        // setTitleAndHint picks text by type, and show comes last, after the data is in place.
        OutOfStockRowNoDialog outOfStockRowNoDialog = new OutOfStockRowNoDialog(activity, onSubmitClickListener);
        outOfStockRowNoDialog.initAdapter(waveDetailList, inventoryOutOfStockList);
        outOfStockRowNoDialog.setTitleAndHint(type);
        outOfStockRowNoDialog.show();
        // The dialog is handed back so the caller keeps a handle to it while it is open.
        return outOfStockRowNoDialog;
    }


    public static void showSelectFieldDialog(final Activity activity,
                                             final String waveDetails,
                                             double outOfStockQuantity,
                                             SelectFieldDialog.OnSubmitClickListener onSubmitClickListener) {
        if (activity.isFinishing()) {
            return;
        }
        SelectFieldDialog dialog = new SelectFieldDialog(activity, onSubmitClickListener);
        // waveDetails is a String here, unlike the list the combined-pick dialog takes;
        // SelectFieldDialog receives it and outOfStockQuantity as they came.
        dialog.setWaveDetails(waveDetails, outOfStockQuantity);
        dialog.show();
    }


    /**
     * 显示波次缺货行号弹窗
     *
     * @param activity
     * @param waveDetailList
     */
    public static WaveOutOfStockRowNoDialog picingWaveShowOfStockRowNo(final Activity activity, final List<WaveLackOrderBean> waveDetailList) {

        if (activity.isFinishing()) {
            return null;
        }
        // This dialog is built without any submit listener, only with the activity.
        WaveOutOfStockRowNoDialog dialog = new WaveOutOfStockRowNoDialog(activity);
        dialog.initAdapter(waveDetailList);
        dialog.setTitleAndHint();
        dialog.show();
        return dialog;
    }


    /**
     * 弹出下一个波次任务的选择弹窗
     *
     * @param activity
     */
    public static void receiveWaveNextDialog(final Activity activity, final List<WaveTaskBean> dataList, ReceiveWaveNextDialog.OnItemClickCallBack onItemClickCallBack) {
        if (activity.isFinishing()) {
            return;
        }
        ReceiveWaveNextDialog dialog = new ReceiveWaveNextDialog(activity);
        dialog.initData(dataList);
        // The item callback is attached after the data and before show, so it is in place when the
        // dialog appears.
        dialog.setOnItemClickCallBack(onItemClickCallBack);
        dialog.show();
    }


}
