// Stand-in for Realm's RealmObjectProxy: the type of generated managed proxies. This in-memory
// Realm makes no proxies (it stores copies), so no class implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
