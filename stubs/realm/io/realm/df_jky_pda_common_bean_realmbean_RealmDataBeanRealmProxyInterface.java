// Stand-in for the accessor interface Realm's annotation processor generates for RealmDataBean.
package io.realm;

public interface df_jky_pda_common_bean_realmbean_RealmDataBeanRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$data();

    void realmSet$data(String value);
}
