/*
 * Records one user action: module and event codes with their names, an optional page and the
 * moment it happened. The time is taken in the constructor, so it marks when the bean was built,
 * not when it is sent or saved.
 */
package df.jky.pda.common.userevent.bean;

public class UserActionBean {
    private String actionPage;
    /**
     * Milliseconds since the epoch from System.currentTimeMillis; setActionTime can overwrite it.
     */
    private long actionTime;
    private String eventCode;
    private String eventName;
    private String moduleCode;
    private String moduleName;

    public String getActionPage() {
        return actionPage;
    }

    public void setActionPage(String actionPage) {
        this.actionPage = actionPage;
    }

    public long getActionTime() {
        return actionTime;
    }

    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public UserActionBean(String moduleCode, String moduleName, String eventCode, String eventName) {
        // Delegates with a null page, so actionPage stays null unless the five-argument form or
        // setActionPage is used.
        this(moduleCode, moduleName, eventCode, eventName, null);
    }

    public UserActionBean(String moduleCode, String moduleName, String eventCode, String eventName, String actionPage) {
        this.moduleCode = moduleCode;
        this.moduleName = moduleName;
        this.eventCode = eventCode;
        this.eventName = eventName;
        this.actionPage = actionPage;
        // Wall-clock time, so two beans made around a device clock change can carry out-of-order
        // times.
        this.actionTime = System.currentTimeMillis();
    }
}
