/*
 * Holds one version-check result: the server version number, a force-upgrade flag, and
 * gray-release settings whose member and group strings are split and matched against the cached
 * user by the upgrade model.
 */
package df.jky.pda.router.upgrade.bean;

/**
 * Describe:版本数据
 */
public class VersionBean {

    /**
     * Compared against the installed version in UpgradeModel.processVersion; for values of 10 or
     * more, its digits above the last one decide between a major and a minor upgrade.
     */
    private int version;
    // 是否强制升级 目前统一取true
    private boolean isForce = true;

    /**
     * 是否开启灰度发布
     */
    private boolean grayReleaseEnable;
    /**
     * 灰度发布的成员
     */
    private String grayReleaseMembers;
    /**
     * 灰度发布的组id
     */
    private String groupNo;

    public VersionBean() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }

    public boolean isGrayReleaseEnable() {
        return grayReleaseEnable;
    }

    public void setGrayReleaseEnable(boolean grayReleaseEnable) {
        this.grayReleaseEnable = grayReleaseEnable;
    }

    public String getGrayReleaseMembers() {
        return grayReleaseMembers;
    }

    public void setGrayReleaseMembers(String grayReleaseMembers) {
        this.grayReleaseMembers = grayReleaseMembers;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }
}
