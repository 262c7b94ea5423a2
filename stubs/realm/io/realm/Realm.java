// Stand-in for Realm's Realm: the real one runs on a native core that cannot load on the JVM.
// This keeps each named database in memory for the life of the process: a table per model class
// holding copies of the inserted objects keyed by their @PrimaryKey field, written only inside a
// transaction (one writer at a time, rolled back by cancelTransaction), and read by RealmQuery.
// As with the real one, getDefaultInstance hands a thread the same instance each time, counting
// the opens, and close only closes it after as many closes.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final Map<String, Database> DATABASES = new HashMap<>();
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> THREAD_INSTANCES = ThreadLocal.withInitial(HashMap::new);

    private final Database database;
    private final String name;
    private int openCount = 1;
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> rollback;
    private boolean closed;

    /** One named database: its tables and the lock that lets one transaction write at a time. */
    static final class Database {
        final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
    }

    private Realm(String name, Database database) {
        this.name = name;
        this.database = database;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Unlike Realm, whose init sets a default configuration, this stub throws here until
        // setDefaultConfiguration has been called.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        String name = defaultConfiguration.getRealmFileName();
        Map<String, Realm> opened = THREAD_INSTANCES.get();
        Realm realm = opened.get(name);
        if (realm != null) {
            realm.openCount++;
            return realm;
        }
        Database database = DATABASES.get(name);
        if (database == null) {
            database = new Database();
            DATABASES.put(name, database);
        }
        realm = new Realm(name, database);
        opened.put(name, realm);
        return realm;
    }

    @Override
    public void close() {
        if (closed || --openCount > 0) {
            return;
        }
        THREAD_INSTANCES.get().remove(name);
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isInTransaction() {
        return rollback != null;
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        database.writeLock.lock();
        synchronized (database) {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : database.tables.entrySet()) {
                copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
            rollback = copy;
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        // Unlike Realm, committing notifies no change listeners and does not refresh results
        // already found; only a findAllAsync load calls listeners.
        rollback = null;
        database.writeLock.unlock();
    }

    /** Undoes every write since beginTransaction. */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (database) {
            database.tables.clear();
            database.tables.putAll(rollback);
        }
        rollback = null;
        database.writeLock.unlock();
    }

    /** Stores a copy of the object; a second object with the same primary key is refused. */
    public void insert(RealmObject object) {
        write(object, false);
    }

    /** Stores a copy of the object, replacing the one with the same primary key. */
    public void insertOrUpdate(RealmObject object) {
        write(object, true);
    }

    private void write(RealmObject object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        Field primaryKey = primaryKeyField(object.getClass());
        Object key = primaryKey == null ? new Object() : readField(primaryKey, object);
        synchronized (database) {
            LinkedHashMap<Object, RealmObject> table = table(object.getClass());
            if (!update && primaryKey != null && table.containsKey(key)) {
                throw new IllegalArgumentException("Primary key value already exists: " + key + " ('" + object.getClass().getSimpleName() + "')");
            }
            table.put(key, copyOf(object));
        }
    }

    /** Removes every object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (database) {
            table(clazz).clear();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    // ---- used by RealmQuery and RealmResults ----

    /** Keys and copies of the stored objects of a class that pass the test, in insertion order. */
    <E extends RealmObject> void select(Class<E> clazz, RealmQuery.Match match, List<Object> keys, List<E> objects) {
        checkOpen();
        synchronized (database) {
            for (Map.Entry<Object, RealmObject> e : table(clazz).entrySet()) {
                if (match.test(e.getValue())) {
                    keys.add(e.getKey());
                    // Each result is a detached copy. Unlike Realm's managed objects, setting its
                    // fields changes nothing stored and needs no transaction, so changes must be
                    // written back with insertOrUpdate.
                    objects.add(clazz.cast(copyOf(e.getValue())));
                }
            }
        }
    }

    boolean remove(Class<?> clazz, Object key) {
        checkInTransaction();
        synchronized (database) {
            LinkedHashMap<Object, RealmObject> table = table(clazz);
            if (!table.containsKey(key)) {
                return false;
            }
            table.remove(key);
            return true;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only closure is checked. Realm also throws when an instance is used on a thread other than
     * the one that opened it, which this stub allows.
     */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = database.tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            database.tables.put(clazz, table);
        }
        return table;
    }

    // ---- fields ----

    static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : storedFields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field f : storedFields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject copyOf(RealmObject source) {
        try {
            Constructor<? extends RealmObject> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            RealmObject copy = constructor.newInstance();
            for (Field f : storedFields(source.getClass())) {
                f.set(copy, f.get(source));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A model class needs a public no-argument constructor: " + source.getClass().getName(), e);
        }
    }
}
