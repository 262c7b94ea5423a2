/*
 * Holds the settings of one camera as a mutable bean: identity and sharing fields, connection data
 * for the device (account, address, port, channel, stream and cloud keys), a playback address and
 * an overlay string. Apart from getName, which IHeadPopup requires and which reports cameraStands
 * rather than name, each method only stores or returns one field. The int and String fields can be
 * filled through their setters in any order. Nothing here checks or converts a value, so parsing
 * and validation fall to the callers.
 */
package df.jky.pda.common.bean;

public class CameraPositionBean implements IHeadPopup {

    private String id;
    private String name;
    private String recordReserve ;
    /**
     * authed, wawaji and shared are kept as String, not boolean, so an unset value is null and any
     * text that is supplied is stored unchanged; callers must compare against the exact values
     * they expect.
     */
    private String authed ;
    private String wawaji ;
    private String shared ;
    private String url ;
    private String sharedLink ;
    /**
     * cameraStands is also the value returned by getName, so it is what any IHeadPopup caller sees
     * as this item's name.
     */
    private String cameraStands;
    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecordReserve() {
        return recordReserve;
    }

    public void setRecordReserve(String recordReserve) {
        this.recordReserve = recordReserve;
    }

    public String getAuthed() {
        return authed;
    }

    public void setAuthed(String authed) {
        this.authed = authed;
    }

    public String getWawaji() {
        return wawaji;
    }

    public void setWawaji(String wawaji) {
        this.wawaji = wawaji;
    }

    public String getShared() {
        return shared;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSharedLink() {
        return sharedLink;
    }

    public void setSharedLink(String sharedLink) {
        this.sharedLink = sharedLink;
    }

    public String getCameraStands() {
        return cameraStands;
    }

    public void setCameraStands(String cameraStands) {
        this.cameraStands = cameraStands;
    }

    /**
     * Returns cameraStands, not the name field: a value passed to setName is stored but does not
     * change what this method returns, so to change this label call setCameraStands.
     */
    @Override
    public String getName() {
        return cameraStands;
    }

    /** 摄像头类型 0萤石云1昵微云 */
    private int cameraType;

    /** 设备类型-1集宝 */
    private int deviceType;
    /** 集宝账号(设备号) */
    private String deviceAccount;
    /** 集宝密码 */
    private String devicePasssword;
    /** 竹百IP */
    private String deviceIp;
    /** 竹百端口 */
    private String devicePort;
    /** 摄像头通道号,昵微云摄像头id */
    private String deviceChannel;
    /** 集宝清晰度RTSP码(1,2),萤石云playAccount */
    private String deviceRtsp;
    /** 设备业务方参考规则id,昵微云摄像头密码 */
    private String deviceRefRuleId;
    /** 昵微云Appkey */
    private String deviceAppkey;
    /** 昵微云Secret */
    private String deviceSecret;
    /** 昵微云视频地址 */
    private String devicePlayUrl;
    /** OSD 水印 */
    private String osdStr;
    /**pda桌面自定义参数 socket 端口*/
    private String pdaDevicePort;

    /**
     * cameraType is a primitive int, so a bean whose setter was never called reads 0, which per
     * the field comment selects the first camera type; an absent value cannot be told apart from
     * an explicit 0.
     */
    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * deviceType likewise reads 0 when unset, not the -1 code named in its field comment, so that
     * code is present only if it was set explicitly.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceAccount() {
        return deviceAccount;
    }

    public void setDeviceAccount(String deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    public String getDevicePasssword() {
        return devicePasssword;
    }

    public void setDevicePasssword(String devicePasssword) {
        this.devicePasssword = devicePasssword;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    /**
     * The port is a String with no range or digit check here, so a caller must parse it and handle
     * a non-numeric or null value itself.
     */
    public String getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public String getDeviceChannel() {
        return deviceChannel;
    }

    public void setDeviceChannel(String deviceChannel) {
        this.deviceChannel = deviceChannel;
    }

    public String getDeviceRtsp() {
        return deviceRtsp;
    }

    public void setDeviceRtsp(String deviceRtsp) {
        this.deviceRtsp = deviceRtsp;
    }

    public String getDeviceRefRuleId() {
        return deviceRefRuleId;
    }

    public void setDeviceRefRuleId(String deviceRefRuleId) {
        this.deviceRefRuleId = deviceRefRuleId;
    }

    public String getDeviceAppkey() {
        return deviceAppkey;
    }

    public void setDeviceAppkey(String deviceAppkey) {
        this.deviceAppkey = deviceAppkey;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getDevicePlayUrl() {
        return devicePlayUrl;
    }

    public void setDevicePlayUrl(String devicePlayUrl) {
        this.devicePlayUrl = devicePlayUrl;
    }

    public String getOsdStr() {
        return osdStr;
    }

    public void setOsdStr(String osdStr) {
        this.osdStr = osdStr;
    }

    public String getPdaDevicePort() {
        return pdaDevicePort;
    }

    public void setPdaDevicePort(String pdaDevicePort) {
        this.pdaDevicePort = pdaDevicePort;
    }
}
