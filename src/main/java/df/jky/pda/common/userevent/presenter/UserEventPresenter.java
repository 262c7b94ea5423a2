/*
 * Connects the model's HTTP upload of user actions to the app's generic CallBack. A response whose
 * isSuccess is true passes its result data on. A response whose isSuccess is false becomes an
 * error message and goes through onError. Completion is passed on unchanged.
 */
package df.jky.pda.common.userevent.presenter;

import df.jky.pda.common.userevent.bean.UserActionBean;
import df.jky.pda.common.userevent.model.UserEventModel;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.util.ContextHelper;

import java.util.List;

public class UserEventPresenter {

    private final UserEventModel mModel = new UserEventModel();

    public void uploadUserAction(final List<UserActionBean> userActionBeans, final CallBack<Object> callBack) {

        // The HTTP callback is built from the application-wide context from ContextHelper, not
        // from a caller's activity, so the presenter works without a screen reference.
        mModel.uploadUserAction(userActionBeans, new DFHttpCallBack<DFResponse<Object>>(ContextHelper.getContext(), false) {

            @Override
            public void onSuccess(DFResponse<Object> objectDFResponse) {
                if (objectDFResponse.isSuccess()) {
                    callBack.onSuccess(objectDFResponse.getResult().getData());
                } else {
                    String errorMsg = ResponseUtil.error(objectDFResponse);
                    // Routing through onError instead of calling callBack.onFail directly gives
                    // server-reported failures and transport errors the same single failure path.
                    onError(errorMsg);
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }

        });
    }
}
