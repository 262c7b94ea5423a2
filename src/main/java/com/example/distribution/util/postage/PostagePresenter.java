package com.example.distribution.util.postage;

import android.content.Context;

import com.example.distribution.util.postage.bean.PostageBean;
import com.example.distribution.util.postage.bean.PostageParamBean;

import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * Describe : 管理获取运费的Presenter
 */
public class PostagePresenter {

    /**
     * 获取运费
     *
     * @param context          上下文
     * @param postageParamBean 请求参数
     * @param callBack         回调
     */
    public static void getPostage(Context context, final PostageParamBean postageParamBean, final CallBack<List<PostageBean>> callBack) {
        // Adapts the DFResponse callback into the app's generic CallBack. contextId and subCode
        // are first copied onto the caller's callback. On code 200 the data list is delivered; any
        // other code is turned into a message by ResponseUtil and routed through onError to
        // onFail.
        PostageModel.getPostage(postageParamBean, new DFHttpCallBack<DFResponse<List<PostageBean>>>(context) {
            @Override
            public void onSuccess(DFResponse<List<PostageBean>> list) {
                // These two values are set before the code check, so the caller has them on both
                // the success path and the failure path.
                callBack.setContextId(list.getResult().getContextId());
                callBack.setSubCode(list.getSubCode());
                if (list.getCode() == 200) {
                    callBack.onSuccess(list.getResult().getData());
                } else {
                    // Non-200 codes reuse onError, so business failures and errors reported to
                    // onError both end in callBack.onFail.
                    onError(ResponseUtil.error(list));
                }
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onFail(errorMessage);
            }
        });
    }
}
