// Stand-in for Realm's RealmObject: the base of stored model classes. The in-memory Realm stores
// copies of their fields, so an instance is never tied to a database.
package io.realm;

public abstract class RealmObject {
}
