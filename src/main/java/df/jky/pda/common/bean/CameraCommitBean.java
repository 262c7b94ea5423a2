/*
 * Collects the fields sent when committing a camera operation: step, stands, type, video and
 * picture names, camera IP, start time and device channel. Every field except the boxed cameraType
 * is a String, and all start null.
 */
package df.jky.pda.common.bean;

/**
 * Description: 视频操作提交Bean
 */
public class CameraCommitBean {
    /**
     * operateStep : 1111
     * cameraStands : 1111
     * cameraType : 1
     * videoName : 11
     * pictureName : 1111
     * cameraIp : 11
     * startTime : 1111
     * deviceChannel : 1111
     */

    private String operateStep;
    private String cameraStands;
    /**
     * Boxed Integer, so an unset type stays null; unboxing it to int while null throws
     * NullPointerException.
     */
    private Integer cameraType;
    private String videoName;
    private String pictureName;
    private String cameraIp;
    /**
     * The start time is text, as in the sample, and is not parsed or checked here.
     */
    private String startTime;
    private String deviceChannel;

    public String getOperateStep() {
        return operateStep;
    }

    public void setOperateStep(String operateStep) {
        this.operateStep = operateStep;
    }

    public String getCameraStands() {
        return cameraStands;
    }

    public void setCameraStands(String cameraStands) {
        this.cameraStands = cameraStands;
    }

    public Integer getCameraType() {
        return cameraType;
    }

    public void setCameraType(Integer cameraType) {
        this.cameraType = cameraType;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    /**
     * The IP is a free string; no format is checked.
     */
    public String getCameraIp() {
        return cameraIp;
    }

    public void setCameraIp(String cameraIp) {
        this.cameraIp = cameraIp;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The channel is kept as a String even when it holds digits.
     */
    public String getDeviceChannel() {
        return deviceChannel;
    }

    public void setDeviceChannel(String deviceChannel) {
        this.deviceChannel = deviceChannel;
    }
}
