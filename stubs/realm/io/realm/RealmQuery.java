// Stand-in for Realm's RealmQuery: conditions on one model class of the in-memory Realm, run by
// findAll/findFirst/count, or by findAllAsync on the caller's Looper.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    /** A test on one stored object. */
    interface Match {
        boolean test(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Match> conditions = new ArrayList<>();
    private Field sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Objects whose field holds exactly this text (null matches null). */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        final Field field = Realm.field(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was STRING, expected " + field.getType().getSimpleName() + ".");
        }
        conditions.add(object -> Objects.equals(Realm.readField(field, object), value));
        return this;
    }

    private boolean matches(Object object) {
        for (Match m : conditions) {
            if (!m.test(object)) {
                return false;
            }
        }
        return true;
    }

    /** Orders the results by the field, ascending (text compares character by character). */
    public RealmQuery<E> sort(String fieldName) {
        sortField = Realm.field(clazz, fieldName);
        if (!Comparable.class.isAssignableFrom(sortField.getType()) && !sortField.getType().isPrimitive()) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted.");
        }
        return this;
    }

    public RealmResults<E> findAll() {
        // These results are filled once here; unlike Realm's live results, they never change after
        // later commits.
        RealmResults<E> results = new RealmResults<>(realm, clazz);
        run(results.keys, results.objects);
        return results;
    }

    private void run(List<Object> keys, List<E> objects) {
        realm.select(clazz, this::matches, keys, objects);
        if (sortField == null) {
            return;
        }
        Integer[] order = new Integer[objects.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        java.util.Arrays.sort(order, (a, b) -> compare(Realm.readField(sortField, objects.get(a)), Realm.readField(sortField, objects.get(b))));
        List<Object> sortedKeys = new ArrayList<>();
        List<E> sortedObjects = new ArrayList<>();
        for (int i : order) {
            sortedKeys.add(keys.get(i));
            sortedObjects.add(objects.get(i));
        }
        keys.clear();
        keys.addAll(sortedKeys);
        objects.clear();
        objects.addAll(sortedObjects);
    }

    /** Nulls first, then natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** Returns empty results at once and fills them on a later pass of this thread's Looper. */
    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async queries need a Looper thread.");
        }
        final RealmResults<E> results = new RealmResults<>(realm, clazz);
        // The query runs once. Unlike Realm, these results are not rerun after later commits, so
        // listeners hear only this load.
        new Handler(looper).post(() -> {
            if (realm.isClosed()) {
                return;
            }
            List<Object> keys = new ArrayList<>();
            List<E> objects = new ArrayList<>();
            run(keys, objects);
            results.load(keys, objects);
        });
        return results;
    }
}
