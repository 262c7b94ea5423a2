/*
 * Wraps one shared Realm instance used as a local cache. initRealm sets the default configuration,
 * open fetches the instance into mRealm, and the other methods use that field, so init and open
 * must come first and close last. Strings are stored as RealmDataBean rows keyed by id, and
 * objects are stored as their Gson JSON. Write helpers wrap each change in a transaction and
 * return false or cancel on failure. There are also generic insert, table clear and count helpers,
 * and a one-shot asynchronous log query.
 */
package df.jky.pda.common.util;

import android.content.Context;

import df.jky.pda.common.bean.realmbean.LogDataDTO;
import df.jky.pda.common.bean.realmbean.RealmDataBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

/**
 * 本地缓存数据库工具类
 */
public class RealmUtil {
    // 数据库名字固定拼接realm后缀
    private static final String DATABASE_NAME = DFCacheHelper.getMemberName() + ".realm";
    /**
     * Null until open succeeds. Realm instances belong to the thread that opened them, so every
     * method here must run on that thread.
     */
    public static Realm mRealm = null;

    /**
     * 初始化Realm并设置默认配置
     */
    public static void initRealm(Context context) {
        // 初始化Realm
        Realm.init(context);

        // 数据库版本管理,当修改RealmModule的时候，版本应该向上加1.
        RealmConfiguration mConfig = new RealmConfiguration.Builder()
                // 数据库版本名 加了realm后缀
                .schemaVersion(1).name(DATABASE_NAME)
                // 实体类结构与本地版本不一致时删除重建数据库
                .deleteRealmIfMigrationNeeded().build();
        // The file name comes from the member name read once when the class loads, so a later
        // change of member does not switch files.
        Realm.setDefaultConfiguration(mConfig);
    }

    public static void open() {
        try {
            // If fetching fails, mRealm keeps its old value (null on the first call), and later
            // methods fail inside their try blocks.
            mRealm = Realm.getDefaultInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Realm realm() {
        return mRealm;
    }

    public static void close() {
        // Leaves the field set, so calls after close act on a closed instance.
        if (mRealm != null) {
            mRealm.close();
        }
    }

    /**
     * 储入对象数据,gson方法
     * 
     * @param key id
     * @return true插入或更新成功
     */
    public static boolean saveOperateData(final String key, final Object o) {
        // The object is stored as its JSON string under key, replacing any earlier value for that
        // key.
        return insetString(key, GsonUtil.gsonString(o));
    }

    /**
     * 插入或更新数据,存的是字符串
     *
     * @param key id
     * @return true插入或更新成功
     */
    public static boolean insetString(String key, String value) {
        try {
            return insertOrUpdate(new RealmDataBean(key, value));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 数据库操作 --修改或插入（id重复会覆盖已有情况）
     *
     * @param o 写入对象 字段不全的Realm类有风险
     * @return 是否插入成功
     */
    private static boolean insertOrUpdate(final RealmObject o) {
        try {
            mRealm.beginTransaction();
            // A row with the same primary key is replaced instead of rejected.
            mRealm.insertOrUpdate(o);
            mRealm.commitTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mRealm.cancelTransaction();
            return false;
        }
    }

    /**
     * 删除的是字符串
     *
     * @param key id
     */
    public static void deleteString(String key) {
        try {
            deleteById(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库删除数据
     *
     * @param id 主键
     */
    private static void deleteById(final String id) {
        try {
            mRealm.beginTransaction();
            // Removes only the first row matching the id; when nothing matches, the empty
            // transaction still commits.
            mRealm.where(RealmDataBean.class).equalTo("id", id).findAll().deleteFirstFromRealm();
            mRealm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            mRealm.cancelTransaction();
        }
    }

    /**
     * 查找字符串数据库,并返回字符串数据
     *
     * @param key 主键id
     * @return 缓存字符串数据
     */
    public static String selectString(String key) {
        try {
            // A missing key and a failed query both return "", so callers cannot tell them apart
            // from a stored empty string.
            RealmDataBean bean = mRealm.where(RealmDataBean.class).equalTo("id", key).findFirst();
            if (bean != null) {
                return bean.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 数据库操作 --添加
     *
     * @param o 写入对象 字段不全的Realm类有风险
     * @return 是否插入成功
     */
    public static boolean insert(final RealmObject o) {
        try {
            mRealm.beginTransaction();
            // Unlike insertOrUpdate, Realm rejects a row whose primary key already exists; that
            // exception is caught and the method returns false.
            mRealm.insert(o);
            mRealm.commitTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mRealm != null && !mRealm.isClosed() && mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
        }
        return false;
    }

    /**
     * 数据库操作 --清空表数据
     *
     */
    public static boolean deleteAll(Class<? extends RealmObject> clazz) {
        try {
            mRealm.beginTransaction();
            mRealm.delete(clazz);
            mRealm.commitTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mRealm != null && !mRealm.isClosed() && mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
        }
        return false;
    }

    /**
     * 查询表的数据条数，出错返回-1
     *
     */
    public static long count(Class<? extends RealmObject> clazz) {
        try {
            // An empty table gives 0; -1 only signals an error.
            return mRealm.where(clazz).count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 异步查询本地log
     */
    public static void getAllLog(final CallBack<List<LogDataDTO>> callBack) {
        // Realm delivers asynchronous queries through a Looper, so this must be called on a thread
        // that has one.
        final RealmResults<LogDataDTO> results = mRealm.where(LogDataDTO.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<LogDataDTO>>() {
            @Override
            public void onChange(final RealmResults<LogDataDTO> element) {
                results.removeChangeListener(this); // 一次性的
                // Removes this and any other listener after the first delivery, so the callback
                // fires once with the loaded results.
                results.removeAllChangeListeners();
                callBack.onSuccess(element);
            }
        });
    }

}
