/*
 * Buffers user actions in memory and reports them to the server in batches, with an option to
 * report a single action at once. A single instance comes from a lazily created holder. Actions
 * saved through saveUserAction are pushed to the front of a list capped at twenty. After init
 * registers a minute-tick receiver, every fifth tick sends the whole list through
 * UserEventPresenter, and the list is emptied only when that upload succeeds. Methods touching the
 * list are synchronized on the instance.
 */
package df.jky.pda.common.userevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import df.jky.pda.common.userevent.bean.UserActionBean;
import df.jky.pda.common.userevent.presenter.UserEventPresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserEventManager {
    private final UserEventPresenter mPresenter;
    /**
     * Newest first; it holds at most USER_ACTION_MAX_SIZE entries after each save.
     */
    private final List<UserActionBean> mUserActionList;

    public static final int USER_ACTION_MAX_SIZE = 20;

    private UserEventManager() {
        mPresenter = new UserEventPresenter();
        // Initial capacity of 10 is half the cap; the list grows if more actions arrive.
        mUserActionList = new ArrayList<>(USER_ACTION_MAX_SIZE / 2);
    }

    public void init(final Context context) {
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            // Counted in minute ticks, so with 5 the batch goes out on ticks 5, 10, 15 and so on.
            private static final int UPLOAD_LOG_INTERVAL = 5;//上传记录间隔的分钟数
            private int timeSeconds;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    timeSeconds++;
                    LogUtil.i("UserEvent", "timeSeconds=" + timeSeconds);
                    if (timeSeconds % UPLOAD_LOG_INTERVAL == 0) {
                        // Exceptions from the upload are caught here so a failure does not escape
                        // the receiver.
                        try {
                            uploadUserAction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Registered on the application context; calling init more than once would register
        // another receiver and another counter.
        context.getApplicationContext().registerReceiver(mBroadcastReceiver, timeFilter);
    }

    public static UserEventManager getInstance() {
        // The holder class is loaded on first call, so the instance is created lazily and only
        // once by the class loader.
        return UserEventManagerHolder.S_MANAGER;
    }

    /**
     * 记录用户Action,不立即上报,等到达5分钟间隔之后再统一上报
     *
     * @param userAction Action枚举
     */
    public synchronized void saveUserAction(UserAction userAction) {
        saveUserAction(userAction.getModuleCode(), userAction.getModuleName(), userAction.getEventCode(), userAction.getEventName());
    }

    private synchronized void saveUserAction(String actionModule, String moduleName, String eventCode, String eventName) {
        UserActionBean userAction = new UserActionBean(actionModule, moduleName, eventCode, eventName);
        // Any exception while storing is printed and dropped, so callers never see a failure.
        try {
            saveUserAction(userAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    synchronized void saveUserAction(final UserActionBean userAction) {
        //最新的在前面
        mUserActionList.add(0, userAction);

        // Example: with 20 entries, a new save makes 21, and the last element, the oldest, is
        // removed to return to 20.
        if (mUserActionList.size() > USER_ACTION_MAX_SIZE) {//超过数量上限，删除最早的数据
            mUserActionList.remove(mUserActionList.size() - 1);
        }
    }

    synchronized void uploadUserAction() {
        // An empty list sends nothing; a failed upload keeps the entries for the next fifth tick.
        if (mUserActionList.size() > 0) {
            // The live list is handed to the presenter, not a copy.
            mPresenter.uploadUserAction(mUserActionList, new CallBack<Object>() {
                @Override
                public void onSuccess(final Object response) {
                    mUserActionList.clear();
                }
            });
        }
    }

    /**
     * 立即记录用户Action,并上报
     *
     * @param userAction 用户Action枚举
     * @param actionPage 用户事件发生的界面名称
     */
    public synchronized void reportUserActionImmediately(UserAction userAction, final String actionPage) {
        // Unlike the buffered path, this bean also carries the page name, and it never enters the
        // list or the cap.
        final UserActionBean userActionBean = new UserActionBean(userAction.getModuleCode(), userAction.getModuleName(),
                userAction.getEventCode(), userAction.getEventName(), actionPage);
        // The response is ignored; neither success nor failure changes any state.
        mPresenter.uploadUserAction(Collections.singletonList(userActionBean), new CallBack<Object>() {
            @Override
            public void onSuccess(final Object response) {

            }
        });
    }

    /**
     * Holds the single instance; the private constructor means it can only be created here.
     */
    private static class UserEventManagerHolder {
        private static final UserEventManager S_MANAGER = new UserEventManager();
    }
}
