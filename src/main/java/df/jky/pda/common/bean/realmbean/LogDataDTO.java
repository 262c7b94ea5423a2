/*
 * Persists a log record in Realm as twelve String columns, keyed by timestamp. Every public getter
 * and setter forwards to the matching realmGet$/realmSet$ method instead of touching the field. A
 * Realm proxy subclass can therefore override those accessors and serve stored data, while a plain
 * unmanaged instance just reads and writes its own fields. The no-argument constructor injects the
 * proxy's object context before any accessor runs. toString uses the same accessors, so it prints
 * the stored values for managed and unmanaged instances alike.
 */
package df.jky.pda.common.bean.realmbean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.df_jky_pda_common_bean_realmbean_LogDataDTORealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class LogDataDTO  extends RealmObject implements df_jky_pda_common_bean_realmbean_LogDataDTORealmProxyInterface {

    /**
     * Primary key: two records that carry the same timestamp string cannot be stored as two
     * separate rows, so each log needs a distinct timestamp.
     */
    @PrimaryKey
    private String timestamp;
    /**
     * Every column, including duration and resultCode, is kept as plain text; nothing here parses
     * the values or checks their range.
     */
    private String userName;
    private String memberName;
    private String hostIp;
    private String content;
    private String url;
    private String duration;
    private String errorType;
    private String contextId;
    private String resultCode;
    private String serviceType;
    private String errorId;

    /**
     * Realm needs this public no-argument constructor, and a proxy subclass runs it too. Injecting
     * the object context at this point lets the proxy's accessors find their row before anything
     * reads or writes.
     */
    public LogDataDTO() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$timestamp rather than the field, so a managed proxy returns the
     * persisted value; each other getter follows the same pattern.
     */
    public String getTimestamp() {
        return realmGet$timestamp();
    }

    /**
     * Writes through realmSet$, so a managed proxy persists the change. Realm accepts that only
     * inside a write transaction, and it rejects changing the primary key of a record it already
     * manages.
     */
    public void setTimestamp(String timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getMemberName() {
        return realmGet$memberName();
    }

    public void setMemberName(String memberName) {
        realmSet$memberName(memberName);
    }

    public String getHostIp() {
        return realmGet$hostIp();
    }

    public void setHostIp(String hostIp) {
        realmSet$hostIp(hostIp);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getDuration() {
        return realmGet$duration();
    }

    public void setDuration(String duration) {
        realmSet$duration(duration);
    }

    public String getErrorType() {
        return realmGet$errorType();
    }

    public void setErrorType(String errorType) {
        realmSet$errorType(errorType);
    }

    public String getContextId() {
        return realmGet$contextId();
    }

    public void setContextId(String contextId) {
        realmSet$contextId(contextId);
    }

    public String getResultCode() {
        return realmGet$resultCode();
    }

    public void setResultCode(String resultCode) {
        realmSet$resultCode(resultCode);
    }

    public String getServiceType() {
        return realmGet$serviceType();
    }

    public void setServiceType(String serviceType) {
        realmSet$serviceType(serviceType);
    }

    public String getErrorId() {
        return realmGet$errorId();
    }

    public void setErrorId(String errorId) {
        realmSet$errorId(errorId);
    }


    @Override
    public String toString() {
        // Joins every column through the accessors. A null column prints as the text null between
        // the quotes, for example timestamp='null'.
        return "LogDataDTO{" +
                "timestamp='" + realmGet$timestamp() + '\'' +
                ", userName='" + realmGet$userName() + '\'' +
                ", memberName='" + realmGet$memberName() + '\'' +
                ", hostIp='" + realmGet$hostIp() + '\'' +
                ", content='" + realmGet$content() + '\'' +
                ", url='" + realmGet$url() + '\'' +
                ", duration='" + realmGet$duration() + '\'' +
                ", errorType='" + realmGet$errorType() + '\'' +
                ", contextId='" + realmGet$contextId() + '\'' +
                ", resultCode='" + realmGet$resultCode() + '\'' +
                ", serviceType='" + realmGet$serviceType() + '\'' +
                ", errorId='" + realmGet$errorId() + '\'' +
                '}';
    }

    /**
     * The realmGet$/realmSet$ pairs below implement the proxy interface for the unmanaged case;
     * they touch only the plain fields, and a proxy subclass replaces them with storage-backed
     * versions.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$contextId() {
        return contextId;
    }

    @Override
    public String realmGet$duration() {
        return duration;
    }

    @Override
    public String realmGet$errorId() {
        return errorId;
    }

    @Override
    public String realmGet$errorType() {
        return errorType;
    }

    @Override
    public String realmGet$hostIp() {
        return hostIp;
    }

    @Override
    public String realmGet$memberName() {
        return memberName;
    }

    @Override
    public String realmGet$resultCode() {
        return resultCode;
    }

    @Override
    public String realmGet$serviceType() {
        return serviceType;
    }

    @Override
    public String realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    /**
     * The setters store the reference as given, with no null or format check, so null is accepted
     * for any column here, the primary key included.
     */
    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$contextId(String contextId) {
        this.contextId = contextId;
    }

    @Override
    public void realmSet$duration(String duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$errorId(String errorId) {
        this.errorId = errorId;
    }

    @Override
    public void realmSet$errorType(String errorType) {
        this.errorType = errorType;
    }

    @Override
    public void realmSet$hostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    @Override
    public void realmSet$memberName(String memberName) {
        this.memberName = memberName;
    }

    @Override
    public void realmSet$resultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void realmSet$serviceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public void realmSet$timestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
