/*
 * Observable data-binding model for notification switches. Each setter stores its value and then
 * calls notifyPropertyChanged with a fixed numeric id, so that views bound to the matching
 * @Bindable getter refresh. The toast style text is transient, so serializers that skip transient
 * fields, such as Java serialization, leave it out.
 */
package df.jky.pda.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class NotificationSetVo extends BaseObservable {
    /**
     * 开启通知
     */
    private boolean isOpen;
    /**
     * 开启来单提醒
     */
    private boolean isRightBack;
    /**
     * 开启悬浮球
     */
    private boolean isOpenfloatBall;
    /**
     * 缓存上次扫描数据
     */
    private boolean cacheOperateData;

    /**
     * 新消息通知样式
     */
    private transient String toastStyleText;

    @Bindable
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
        // The id passed here must match the generated binding id for isOpen, or views bound to it
        // won't refresh; each of the other setters follows the same rule with its own id.
        notifyPropertyChanged(80);
    }

    @Bindable
    public boolean isRightBack() {
        return isRightBack;
    }

    public void setRightBack(boolean rightBack) {
        isRightBack = rightBack;
        notifyPropertyChanged(154);
    }

    @Bindable
    public boolean isOpenfloatBall() {
        return isOpenfloatBall;
    }

    public void setOpenfloatBall(boolean openfloatBall) {
        isOpenfloatBall = openfloatBall;
        notifyPropertyChanged(83);
    }

    @Bindable
    public boolean isCacheOperateData() {
        return cacheOperateData;
    }

    public void setCacheOperateData(boolean cacheOperateData) {
        this.cacheOperateData = cacheOperateData;
        notifyPropertyChanged(23);
    }

    @Bindable
    public String getToastStyleText() {
        return toastStyleText;
    }

    public void setToastStyleText(String toastStyleText) {
        this.toastStyleText = toastStyleText;
        notifyPropertyChanged(203);
    }
}
