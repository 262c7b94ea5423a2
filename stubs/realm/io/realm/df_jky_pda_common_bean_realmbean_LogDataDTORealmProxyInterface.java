// Stand-in for the accessor interface Realm's annotation processor generates for LogDataDTO.
package io.realm;

public interface df_jky_pda_common_bean_realmbean_LogDataDTORealmProxyInterface {
    String realmGet$timestamp();

    void realmSet$timestamp(String value);

    String realmGet$userName();

    void realmSet$userName(String value);

    String realmGet$memberName();

    void realmSet$memberName(String value);

    String realmGet$hostIp();

    void realmSet$hostIp(String value);

    String realmGet$content();

    void realmSet$content(String value);

    String realmGet$url();

    void realmSet$url(String value);

    String realmGet$duration();

    void realmSet$duration(String value);

    String realmGet$errorType();

    void realmSet$errorType(String value);

    String realmGet$contextId();

    void realmSet$contextId(String value);

    String realmGet$resultCode();

    void realmSet$resultCode(String value);

    String realmGet$serviceType();

    void realmSet$serviceType(String value);

    String realmGet$errorId();

    void realmSet$errorId(String value);
}
