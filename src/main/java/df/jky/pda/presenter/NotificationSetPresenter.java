/*
 * Lets the notification settings screen read and write its switches: notification, right-side
 * back, floating ball and caching of operation data. SPUtil and FloatingBallCacheUtil hold these
 * values, so the presenter keeps no state of its own.
 */
package df.jky.pda.presenter;

import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.floatingball.FloatingBallCacheUtil;

public class NotificationSetPresenter extends BasePresenterImpl {

    public boolean isOpenNotification() {
        return SPUtil.isOpenNotification();
    }

    public void setOpenNotification(boolean openNotification) {
        SPUtil.setOpenNotification(openNotification);
    }

    public boolean isRightBack() {
        return SPUtil.isRightBack();
    }

    public void setOpenRightBack(boolean openRightBack) {
        SPUtil.setRightBack(openRightBack);
    }

    public boolean isOpenfloatBall() {
        return FloatingBallCacheUtil.isOpenfloatBall();
    }

    public void setOpenfloatBall(boolean openfloatBall) {
        FloatingBallCacheUtil.setfloatBall(openfloatBall);
    }

    public boolean isCacheOperateData() {
        // The true argument is passed to SPUtil as the value to use when nothing has been saved
        // yet.
        return SPUtil.isCacheOperateData(true);
    }

    public void setCacheOperateData(boolean cacheOperateData) {
        SPUtil.setCacheOperateData(cacheOperateData);
    }
}
