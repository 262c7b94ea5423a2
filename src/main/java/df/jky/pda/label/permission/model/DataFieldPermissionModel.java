/*
 * Asks the server for the current user's data field permissions and reports through callBack
 * whether one named field is visible.
 */
package df.jky.pda.label.permission.model;

import android.content.Context;

import df.jky.pda.label.permission.bean.DataFieldBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

/**
 * 数据字段权限
 */
public class DataFieldPermissionModel {
    /**
     * 根据用户id查询
     *
     * @param context   上下文
     * @param dataField 数据字段
     * @param callBack  结果回调
     */
    public static void listDataFieldByUserId(Context context, final String dataField, final CallBack<Boolean> callBack) {
        // callBack is called on every outcome without a null check, so it must not be null.
        PDAPermissionModel.listDataFieldByUserId(new DFHttpCallBack<DFResponse<DataFieldBean>>(context, false) {
            @Override
            public void onSuccess(DFResponse<DataFieldBean> response) {
                if (response.getCode() == 200) {
                    DataFieldBean dataFieldBean = response.getResult().getData();
                    // Visibility is false when the data is null, when its visible value is null,
                    // or when that value does not contain dataField.
                    boolean isVisible = dataFieldBean != null && dataFieldBean.getVisible() != null && dataFieldBean.getVisible().contains(dataField);
                    callBack.onSuccess(isVisible);
                } else {
                    // A non-200 code reaches the caller as onFail, carrying the message built by
                    // ResponseUtil.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                callBack.onFail(errorMsg);
            }
        });
    }
}
