/*
 * Plain holder for four host strings: host, apiHost, spaceHost and hostIp. It can be built empty
 * and filled through setters, or filled at once by the four-argument constructor, whose argument
 * order matches the field order. No field is checked or given a default.
 */
package df.jky.pda.util.bean;

/**
 * 账号可用的服务域名, 用于连接失败时依次切换
 */
public class HostBean {

    private String host;
    private String apiHost;
    private String spaceHost;
    private String hostIp;

    public HostBean() {
    }

    public HostBean(String host, String apiHost, String spaceHost, String hostIp) {
        this.host = host;
        this.apiHost = apiHost;
        this.spaceHost = spaceHost;
        this.hostIp = hostIp;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getSpaceHost() {
        return spaceHost;
    }

    public void setSpaceHost(String spaceHost) {
        this.spaceHost = spaceHost;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }
}
