/*
 * Stores, reads and clears error log records in the local Realm database through RealmUtil.
 * Inserting trims the table so it never keeps more than a fixed number of records. Each write
 * method opens the realm, catches any Throwable so that a failure only yields false, and then
 * closes it.
 */
package df.jky.pda.common.uploadlog.dao;

import df.jky.pda.common.bean.realmbean.LogDataDTO;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.LogUtil;

import java.util.List;

public class LogDataDao {

    /**
     * Upper bound on stored records; the insert that pushes the count above it removes one record.
     */
    private static final int MAX_LOG_COUNT = 50;

    /**
     * 添加日志
     *
     * @param logData 日志数据
     */
    public static boolean addLog(final LogDataDTO logData) {
        boolean result = false;
        RealmUtil.open();
        try {
            result = RealmUtil.insert(logData);
            long logCount = RealmUtil.count(LogDataDTO.class);
            LogUtil.i("UploadLog", "logCount:" + logCount);
            // Example: the 51st insert makes the count 51, so the record with the smallest
            // timestamp is deleted and the count returns to 50. Only one record is removed per
            // insert.
            if (logCount > MAX_LOG_COUNT) {
                // The trim runs in its own transaction, separate from the insert, so the insert
                // result stands even if the trim throws.
                RealmUtil.realm().beginTransaction();
                RealmUtil.realm().where(LogDataDTO.class)
                        .sort("timestamp")
                        .findAll()
                        .deleteFirstFromRealm();
                RealmUtil.realm().commitTransaction();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Placed after the try block so the realm is closed even when an exception was caught.
        RealmUtil.close();
        return result;
    }

    public static boolean deleteLogs() {
        boolean result = false;
        RealmUtil.open();
        try {
            // Removes every LogDataDTO record, not just those read for the last upload.
            result = RealmUtil.deleteAll(LogDataDTO.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        RealmUtil.close();
        return result;
    }

    /**
     * 获取所有的日志记录
     *
     * @param callBack 回调
     */
    public static void getAllLog(final CallBack<List<LogDataDTO>> callBack) {
        RealmUtil.open();
        try {
            // Results are delivered through the callback from RealmUtil rather than returned, so
            // the caller continues inside onSuccess.
            RealmUtil.getAllLog(callBack);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
