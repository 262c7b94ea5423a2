/*
 * Collects request error records into a local store and uploads them in batches on a timer. On
 * init, every request error reported by ReqErrHelper is turned into a LogDataDTO and saved through
 * LogDataDao. A receiver on the system minute tick then calls tryUploadLog every third tick. The
 * upload reads all stored records, converts them to upload beans, posts them, and deletes the
 * stored records when the server answers with code 200. A static flag shared across calls keeps a
 * second upload from starting while one is outstanding.
 */
package df.jky.pda.common.uploadlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import df.jky.pda.common.bean.realmbean.LogDataDTO;
import df.jky.pda.common.uploadlog.bean.UploadLogBean;
import df.jky.pda.common.uploadlog.dao.LogDataDao;
import df.jky.pda.common.uploadlog.presenter.UploadLogPresenter;
import df.jky.pda.common.uploadlog.util.LogDataUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.net.log.ReqErrHelper;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * 日志上传管理
 */
public class UploadLogManager {

    /**
     * Set before the stored records are read and cleared only in the upload's onComplete or in the
     * empty-list branch, so every later call returns early until one of those runs.
     */
    private static boolean isInReq;

    public static void init(final Context context) {
        // From here on, each error map from the request layer becomes a stored record via
        // buildLogDto and addLog.
        ReqErrHelper.setErrListener(stringStringMap -> addLog(LogDataUtil.buildLogDto(stringStringMap)));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        final BroadcastReceiver mTimeBroadcastReceiver = new BroadcastReceiver() {
            // ACTION_TIME_TICK arrives once a minute, so with an interval of 3 the upload runs on
            // ticks 3, 6, 9 and so on, about every three minutes.
            private static final int UPLOAD_LOG_INTERVAL = 3;
            private int timeSeconds;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    // The counter starts at 0 for this receiver instance and goes up once per
                    // tick, whatever its name says.
                    timeSeconds++;
                    LogUtil.i("UploadLog", "timeSeconds=" + timeSeconds);
                    if (timeSeconds % UPLOAD_LOG_INTERVAL == 0) {
                        UploadLogManager.tryUploadLog();
                    }
                }
            }
        };
        // Registered on the application context because the time tick can only be received by a
        // receiver registered in code, and this keeps it tied to the app rather than to one
        // screen.
        context.getApplicationContext().registerReceiver(mTimeBroadcastReceiver, intentFilter);
    }

    /**
     * 尝试上传日志
     */
    public static void tryUploadLog() {
        // With no login token the timer-driven upload is skipped entirely, and no callback is
        // involved.
        if (TextUtils.isEmpty(DFCacheHelper.getToken())) {
            return;
        }
        tryUploadLog(null);
    }

    /**
     * 尝试上传日志
     *
     * @param callBack 上传回调
     */
    public static void tryUploadLog(final CallBack<Void> callBack) {
        // A caller arriving while an upload is running gets only onComplete, with neither
        // onSuccess nor onFail.
        if (isInReq) {
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        isInReq = true;
        LogUtil.i("UploadLog", "tryUploadLog");
        UploadLogPresenter.getLogDtoList(new CallBack<List<LogDataDTO>>() {
            @Override
            public void onSuccess(List<LogDataDTO> logDtoList) {
                LogUtil.i("UploadLog", "logDtoList.size=" + (logDtoList == null ? 0 : logDtoList.size()));
                if (logDtoList != null && logDtoList.size() > 0) {
                    List<UploadLogBean> logDataBeans = LogDataUtil.buildUploadLogData(LogDataUtil.buildLogData(logDtoList));
                    // A null Context is passed to the HTTP callback, so nothing here is tied to a
                    // screen.
                    UploadLogPresenter.uploadLog(logDataBeans, new DFHttpCallBack<DFResponse<Object>>((Context) null) {
                        @Override
                        public void onSuccess(DFResponse<Object> rep) {
                            // Only code 200 counts as success; on it the whole stored log table is
                            // cleared, and if the first delete reports false it is tried once
                            // more.
                            if (rep.getCode() == 200) {
                                if (!LogDataDao.deleteLogs()) {
                                    LogDataDao.deleteLogs();
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(null);
                                }
                            } else {
                                // Any other code is turned into a message and sent through the
                                // same error path as a transport failure, so the stored records
                                // stay for the next attempt.
                                onError(ResponseUtil.error(rep));
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            LogUtil.e("UploadLog", msg);
                            if (callBack != null) {
                                callBack.onFail(msg);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            // The flag is reset after the caller's onComplete runs, so a callback
                            // that starts a new upload from onComplete will be turned away.
                            isInReq = false;
                        }
                    });

                } else {
                    // With nothing stored, the caller sees success followed by completion and the
                    // flag is released at once without any network call.
                    if (callBack != null) {
                        callBack.onSuccess(null);
                        callBack.onComplete();
                    }
                    isInReq = false;
                }
            }
        });
    }

    /**
     * 添加追日志
     *
     * @param logDataDTO 日志数据对象
     */
    public static void addLog(final LogDataDTO logDataDTO) {
        LogUtil.i("UploadLog", "addLog:" + logDataDTO);
        // If the first insert reports false, the same record is inserted a second time and the
        // second result is ignored.
        if (!LogDataDao.addLog(logDataDTO)) {
            LogDataDao.addLog(logDataDTO);
        }
    }

    /**
     * 清空日志数据
     */
    public static void clearLogs() {
        LogDataDao.deleteLogs();
    }
}
