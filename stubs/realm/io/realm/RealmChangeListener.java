// Stand-in for Realm's RealmChangeListener: told when results it watches have (re)loaded.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
