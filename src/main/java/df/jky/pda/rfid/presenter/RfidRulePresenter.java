/*
 * Fetches the RFID encoding rule for a SKU through RfidRuleModel and reduces the response to the
 * first rule's detail list, which is passed to the caller's CallBack. No data, a null first rule
 * or a disabled rule all produce onSuccess(null), so callers must read null as having no rule.
 */
package df.jky.pda.rfid.presenter;

import df.jky.pda.rfid.model.RfidRuleModel;
import df.jky.pda.rfid.rule.bean.RfidRuleDetailBean;
import df.jky.pda.rfid.rule.bean.RuleBean;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * 简介：RFID编码规则
 */
public class RfidRulePresenter {

    private final BaseActivity mActivity;
    private final RfidRuleModel mModel;

    public RfidRulePresenter(BaseActivity activity) {
        mActivity = activity;
        mModel = new RfidRuleModel();
    }

    public void getRfidRule(String skuId, CallBack<List<RfidRuleDetailBean>> callBack) {
        mModel.getRfidRule(skuId, new DFHttpCallBack<DFResponse<List<RuleBean>>>(mActivity) {
            @Override
            public void onSuccess(DFResponse<List<RuleBean>> listDFResponse) {
                if (!listDFResponse.isSuccess()) {
                    // The caller's callBack is not called on this path; the failure goes to
                    // DFHttpCallBack's onError instead.
                    onError(ResponseUtil.error(listDFResponse));
                    return;
                }
                List<RuleBean> data = listDFResponse.getResult().getData();
                if (data == null || data.isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                // Only the first rule is used, and any later entries in the list are ignored.
                RuleBean ruleBean = data.get(0);
                // A rule whose isBlockup is 1 is reported the same way as having no rule at all.
                if (ruleBean == null || ruleBean.getIsBlockup() == 1) {
                    callBack.onSuccess(null);
                } else {
                    callBack.onSuccess(ruleBean.getCfgRfidRuleDetailList());
                }
            }
        });
    }
}
